/*
 * The result scene draws a background, a row of digit sprites and three buttons, and every touch
 * goes to all of the buttons. On EV_ResultStart, CallBack writes GameScore.score into the digits,
 * stores the score through the score helper and asks the UI thread to show the rating dialog.
 * Retry restarts the game and goes to play, while Menu and the Back key go to the top menu. Entry
 * opens name entry on the UI thread.
 */
package jp.co.weldero.app.glscene;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

import jp.co.weldero.app.BaseActivity;
import jp.co.weldero.app.Global;
import jp.co.weldero.app.Log;
import jp.co.weldero.app.MyRenderer;
import jp.co.weldero.app.opengl.GLButton;
import jp.co.weldero.app.opengl.GLFixObj;
import jp.co.weldero.app.opengl.GLHelper;
import jp.co.weldero.app.opengl.GLScene;
import jp.co.weldero.app.ranking.EnterNameActivity;
import jp.co.weldero.app.score.GameScore;
import jp.co.weldero.app.state.EventData;
import jp.co.weldero.app.state.GLEvent;
import jp.co.weldero.app.state.MainProc;
import jp.co.weldero.app.state.StateData;

/**
 * The result of a round: its score in Global.score_degit digits, then Retry, Menu and Entry (the
 * name entry that posts the score to the ranking).
 */
public class GLSCeneResult extends GLScene {

	private static final String TAG = "GLSCeneResult";

	/**
	 * Each layout array holds centre x, centre y, z, width and height on the 640x960 screen.
	 */
	public int BG[] = {320, 480, 0, 640, 960};
	// 数字1桁の中心の高さと大きさ
	public int DIGIT[] = {320, 400, 0, 60, 70};
	public int RETRY[] = {320, 580, 0, 350, 81};
	public int MENU[] = {320, 680, 0, 350, 81};
	public int ENTRY[] = {320, 780, 0, 350, 81};

	private GLFixObj fob_bg;
	// 上の桁から
	private GLFixObj[] digits;
	private GLButton[] buttons;

	public GLSCeneResult() {
		fob_bg = GLHelper.CreateMyFixObjINT(MyRenderer.tp1, Global.tx_bg, BG[0], BG[1], BG[2], BG[3], BG[4]);
		int n = Global.score_degit;
		digits = new GLFixObj[n];
		for (int i = 0; i < n; i++) {
			// The digits are centred on x 320 and spaced one digit width apart. For example, with
			// 4 digits, i=0 gives 320+(0-1.5)*60=230 and i=3 gives 320+1.5*60=410.
			int x = (int) (DIGIT[0] + (i - (n - 1) / 2.0f) * DIGIT[3]);
			// Every digit shows 0.png until EV_ResultStart sets the real score.
			digits[i] = GLHelper.CreateMyFixObjINT(MyRenderer.tp1, "0.png", x, DIGIT[1], DIGIT[2], DIGIT[3], DIGIT[4]);
		}
		buttons = new GLButton[] {
			GLSCeneTopMenu.button(RETRY, "button_retry.png", new GLSCeneTopMenu.OnUp() {
				public void UpButton() {
					Log.v(TAG, "retry UpButton");
					MainProc.post1(EventData.Event.EV_StartButton);
				}
			}),
			GLSCeneTopMenu.button(MENU, "button_menu.png", new GLSCeneTopMenu.OnUp() {
				public void UpButton() {
					Log.v(TAG, "menu UpButton");
					MainProc.post1(EventData.Event.EV_MenuButton);
				}
			}),
			GLSCeneTopMenu.button(ENTRY, "button_entry.png", new GLSCeneTopMenu.OnUp() {
				public void UpButton() {
					Log.v(TAG, "entry UpButton");
					// 名前入力の結果は BaseActivity.onActivityResult (requestCode 0) がスコアと共に送る
					Global.baseActivity.runOnUiThread(new Runnable() {
						public void run() {
							Global.baseActivity.startActivityForResult(
									new Intent(Global.baseActivity, EnterNameActivity.class), 0);
						}
					});
				}
			}),
		};
	}

	@Override
	public void draw(GL10 gl, long ctime) {
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		fob_bg.draw(gl, ctime);
		for (GLFixObj d : digits) {
			d.draw(gl, ctime);
		}
		for (GLButton b : buttons) {
			b.draw(gl, ctime);
		}
	}

	@Override
	public void touch(MotionEvent event, float x, float y) {
		for (GLButton b : buttons) {
			b.touch(event, x, y);
		}
	}

	@Override
	public StateData.State CallBack(GLEvent e) {
		Log.v(TAG, "CallBack " + e.event);
		switch (e.event) {
		case EV_ResultStart:
			int score = GameScore.score;
			// The loop fills from the last (ones) digit back, taking score % 10 each time. Score
			// 1234 over 4 digits gives 1,2,3,4. A shorter score gets leading zeros, and a longer
			// one loses its top digits.
			for (int i = digits.length - 1; i >= 0; i--) {
				digits[i].setTextureFile((score % 10) + ".png");
				score /= 10;
			}
			BaseActivity.m_scoreHelper.insert_score(GameScore.score);
			// A dialog has to be shown from the UI thread, so the request is handed to it.
			Global.baseActivity.runOnUiThread(new Runnable() {
				public void run() {
					Global.baseActivity.showRageDialog();
				}
			});
			return StateData.State.RESULT_SCENE;
		case EV_StartButton:
			// The game restarts before the switch, so the play scene draws a fresh round.
			Global.game.start();
			return StateData.State.PLAY_SCENE;
		case EV_MenuButton:
			return StateData.State.TOPMENU_SCENE;
		default:
			return StateData.State.RESULT_SCENE;
		}
	}

	@Override
	public boolean key(KeyEvent e) {
		// Back posts the menu event only on release, so one press causes one switch.
		if (e.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (e.getAction() == KeyEvent.ACTION_UP) {
				MainProc.post1(EventData.Event.EV_MenuButton);
			}
			// Returning false for both press and release keeps Back from reaching the activity, so
			// it cannot close the app from this screen.
			return false;
		}
		// Every other key returns true and so goes on to the activity.
		return true;
	}
}
