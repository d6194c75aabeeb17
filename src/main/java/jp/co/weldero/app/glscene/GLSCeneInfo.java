/*
 * Shows a one-page info screen with a background, an info image and an exit button. The info image
 * is built from the first file name of the texture packer that comes with either EV_SCeneStart or
 * EV_HelpFromStart. Drawing begins only after one of those events sets cstate to S1. The exit
 * button (with a sound) and the back key both post EV_ReturnButton, which frees the packer
 * texture. The return goes back to play, after resetting the game's time, if the screen was opened
 * by EV_HelpFromStart, and to the top menu otherwise.
 */
package jp.co.weldero.app.glscene;

import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

import jp.co.weldero.app.ButtonListener.ButtonListenerInterface;
import jp.co.weldero.app.Global;
import jp.co.weldero.app.Log;
import jp.co.weldero.app.MyRenderer;
import jp.co.weldero.app.opengl.GLButton;
import jp.co.weldero.app.opengl.GLFixObj;
import jp.co.weldero.app.opengl.GLHelper;
import jp.co.weldero.app.opengl.GLScene;
import jp.co.weldero.app.state.EventData;
import jp.co.weldero.app.state.GLEvent;
import jp.co.weldero.app.state.MainProc;
import jp.co.weldero.app.state.StateData;
import jp.co.weldero.app.texture.TexturePacker;

public class GLSCeneInfo extends GLScene{

	public int BG[] = {320, 480, 0,640,960};
	public int INFO[] = {320, 480, 0, 589,801};
	private GLFixObj fob_bg;
	/**
	 * Null until a start event builds it, which is why draw waits for S1.
	 */
	private GLFixObj fob_info;
	private GLButton button;

	private static final String TAG = "GLSCeneInfo";
	TexturePacker  m_tp  = MyRenderer.tp1;

	public enum CState {
		/**
		 * Only S0 and S1 are assigned in this class.
		 */
		S0, S1, S2, S3, S4
	}

	// true when the scene was opened from the start of a game; returning resumes play
	private boolean helpFromStart = false;

	private CState cstate;

	/**
	 * コンストラクタ
	 */
	public GLSCeneInfo(GL10 gl,  Resources r){


		cstate = CState.S0;

		Log.v(TAG, "GLSCeneInfo");

		String filename;
		filename = Global.tx_bg;
		fob_bg =  GLHelper.CreateMyFixObjINT(m_tp, filename, BG[0], BG[1], BG[2], BG[3], BG[4]);

		filename = "icon_exit.png";
		button = GLHelper.CreateGLButton(m_tp, filename, ObjData.B1[0], ObjData.B1[1], ObjData.B1[2], ObjData.B1[3], ObjData.B1[4]);
		button.setTexture(filename, filename);
		button.setListener(new ButtonListenerInterface(){
			 public void DownButton() {
				 Log.v(TAG, "icon01 DownButton");
			 }
			 public void UpButton() {
				 Log.v(TAG, "icon01 UpButton");
				 Global.mySe.se_play(0);
				 MainProc.post1(EventData.Event.EV_ReturnButton);

			 }
			 public void MoveButton() {
				 Log.v(TAG, "icon01 MoveButton");
			 }
		 });
	}


	/**
	 * 描画
	 * @param gl
	 */
	@Override
	public void draw(GL10 gl, long ctime) {
		if (cstate == CState.S1){
			gl.glEnable(GL10.GL_BLEND);
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);

			fob_bg.draw(gl, ctime);
			fob_info.draw(gl, ctime);
			button.draw(gl, ctime);
		}
	}

	/**
	 * タッチ処理: 戻るボタンに渡す
	 */
	@Override
	public void touch(MotionEvent event, float render_x, float render_y) {
		// Touches reach the button whatever cstate is.
		button.touch(event, render_x, render_y);
	}

	@Override
	public StateData.State CallBack(GLEvent e) {
		Log.v(TAG, "CallBack " + e.event );
		StateData.State state = StateData.State.INFO_SCENE;
		switch(e.event){
		case EV_SCeneStart:

			m_tp = (TexturePacker) e.o;
			String filename;
			// Needs a non-empty file_nameList; only its first entry is shown.
			filename = m_tp.file_nameList.get(0);
			fob_info = GLHelper.CreateMyFixObjINT(m_tp, filename, INFO[0], INFO[1], INFO[2], INFO[3], INFO[4]);
			cstate = CState.S1;
			state = StateData.State.INFO_SCENE;
			break;
		case EV_ReturnButton:
			MyRenderer.deleteTexture(new int[] {m_tp.m_id});
			// Clears the flag so a later opening from the menu returns to the top menu, and calls
			// initTime before play resumes.
			if(helpFromStart){
				helpFromStart = false;
				Global.game.initTime() ;
				state = StateData.State.PLAY_SCENE;
			}else{
				state = StateData.State.TOPMENU_SCENE;
			}

			break;

		// Same setup as EV_SCeneStart, but it also records that the return should go to play.
		case EV_HelpFromStart:


			helpFromStart = true;
			m_tp = (TexturePacker) e.o;
			String helpFile;
			helpFile = m_tp.file_nameList.get(0);
			fob_info = GLHelper.CreateMyFixObjINT(m_tp, helpFile, INFO[0], INFO[1], INFO[2], INFO[3], INFO[4]);
			cstate = CState.S1;
			state = StateData.State.INFO_SCENE;
			break;
		}

		return state;
	}


	@Override
	public boolean key(KeyEvent e) {
		// Leaves by the same event as the exit button, without its sound.
		MainProc.post1(EventData.Event.EV_ReturnButton);
		return false;
	}


}
