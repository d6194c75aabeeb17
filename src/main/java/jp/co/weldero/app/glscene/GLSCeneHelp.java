/*
 * Shows a two-page help screen that opens on page one and returns to the top menu. The constructor
 * builds the background and exit button from the first texture packer and both page images from
 * the second. Nothing is drawn until EV_SCeneStart sets cstate to S1; that event also stores the
 * packer it carries. Tapping page one switches to page two, where only the exit button is shown
 * and touchable. The exit button and the back key both post EV_ReturnButton, which frees that
 * packer's texture and answers TOPMENU_SCENE.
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

public class GLSCeneHelp extends GLScene{

	/**
	 * Both arrays are passed in order as the five numeric arguments of the GLHelper factories;
	 * both help pages use INFO.
	 */
	public int BG[] = {320, 480, 0,640,960};
	public int INFO[] = {320, 480, 0, 589,801};
	private GLFixObj fob_bg;
	public GLButton button;
	public GLButton fob_info1;
	public GLFixObj fob_info2;

	private static final String TAG = "GLSCeneInfo";
	/**
	 * Set to tp1 for the background and exit button, switched to tp2 in the constructor, then
	 * replaced by EV_SCeneStart with the packer whose texture EV_ReturnButton deletes.
	 */
	TexturePacker  m_tp  = MyRenderer.tp1;

	public enum CState {
		S0, S1
	}

	/**
	 * Stays S0 until the first EV_SCeneStart; this class never sets it back to S0.
	 */
	private CState cstate;

	private STATE state;


	// ONE: first help page, TWO: second help page with the exit button
	private enum STATE {
		ONE,
		TWO,
	}

	/**
	 * コンストラクタ
	 */


	public GLSCeneHelp(GL10 gl, Resources r){


		state = STATE.ONE;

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
				 // Resets to page one here as well, so the page shows correctly even before the
				 // next EV_SCeneStart.
				 state = STATE.ONE;
				 MainProc.post1(EventData.Event.EV_ReturnButton);

			 }
			 public void MoveButton() {
				 Log.v(TAG, "icon01 MoveButton");
			 }
		 });

		// Both page images come from the second packer, so they are created only after this
		// switch.
		m_tp = MyRenderer.tp2;
		filename = "help1.png";
		// Page one is a button so that a tap on it can turn the page; page two is a plain fixed
		// object.
		fob_info1 = GLHelper.CreateGLButton(m_tp, filename, INFO[0], INFO[1], INFO[2], INFO[3], INFO[4]);		fob_info1.setTexture(filename, filename);

		filename = "help2.png";
		fob_info2 =  GLHelper.CreateMyFixObjINT(m_tp, filename, INFO[0], INFO[1], INFO[2], INFO[3], INFO[4]);

		fob_info1.setListener(new ButtonListenerInterface(){
			 public void DownButton() {
				 Log.v(TAG, "info1 DownButton");
			 }
			 public void UpButton() {
				 Log.v(TAG, "info1 UpButton");
				 // Only the page flag changes; draw and touch follow it on their next call.
				 state = STATE.TWO;
			 }
			 public void MoveButton() {
				 Log.v(TAG, "info1 MoveButton");
			 }
		 });

	}


	/**
	 * 描画
	 * @param gl
	 */
	@Override
	public void draw(GL10 gl, long ctime){
		// Skips all drawing, including the blend setup, until the scene has been started.
		if (cstate == CState.S1){
			gl.glEnable(GL10.GL_BLEND);
			gl.glBlendFunc( GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);

			fob_bg.draw(gl, ctime);

			if(state == STATE.ONE){
				fob_info1.draw(gl, ctime);
			}else if(state == STATE.TWO){
				fob_info2.draw(gl, ctime);
				button.draw(gl, ctime);
			}
		}
	}


	/**
	 * タッチ処理: 表示中のページのボタンに渡す
	 */
	@Override
	public void touch(MotionEvent event, float render_x, float render_y){
		// Only the visible page's control gets touches, so the exit button cannot fire while page
		// one is shown.
		if(state == STATE.ONE){
			fob_info1.touch(event, render_x, render_y);
		}else if(state == STATE.TWO){
			button.touch(event, render_x, render_y);
		}
	}

	@Override
	public StateData.State CallBack(GLEvent e) {
		Log.v(TAG, "CallBack " + e.event );
		// This local is the scene to switch to and hides the page field, hence this.state below;
		// any other event keeps HELP_SCENE.
		StateData.State state = StateData.State.HELP_SCENE;
		switch(e.event){
		case EV_SCeneStart:

			// The event payload must be a TexturePacker, otherwise the cast throws.
			m_tp = (TexturePacker) e.o;
			cstate = CState.S1;
			this.state = STATE.ONE;
			state = StateData.State.HELP_SCENE;

			break;
		case EV_ReturnButton:

			// Frees the packer texture received at scene start before leaving.
			MyRenderer.deleteTexture(new int[] {m_tp.m_id});

			state = StateData.State.TOPMENU_SCENE;
			break;
		}

		return state;
	}


	@Override
	public boolean key(KeyEvent event) {
		// Takes the same exit path as the button, but plays no sound; the next opening starts
		// again from page one.
		MainProc.post1(EventData.Event.EV_ReturnButton);
		return false;
	}


}
