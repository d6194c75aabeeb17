/*
 * The play scene turns on standard alpha blending for each frame and then passes drawing, touches
 * and keys to Global.game. CallBack sends the end of play and the start of the result to the
 * result scene. The menu button leads to the top menu, and any other event stays in play.
 */
package jp.co.weldero.app.glscene;

import android.view.KeyEvent;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

import jp.co.weldero.app.Global;
import jp.co.weldero.app.Log;
import jp.co.weldero.app.opengl.GLScene;
import jp.co.weldero.app.state.GLEvent;
import jp.co.weldero.app.state.StateData;

/**
 * The round: draws, touches and keys go to Global.game.
 */
public class GLSCenePlay extends GLScene {

	private static final String TAG = "GLSCenePlay";

	@Override
	public void draw(GL10 gl, long ctime) {
		gl.glEnable(GL10.GL_BLEND);
		// Each scene sets this blend function itself because GLAnimationTarget changes glBlendFunc
		// while drawing and resets it to this same function afterwards.
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		Global.game.draw(gl, ctime);
	}

	@Override
	public void touch(MotionEvent event, float x, float y) {
		Global.game.touch(event, x, y);
	}

	@Override
	public StateData.State CallBack(GLEvent e) {
		Log.v(TAG, "CallBack " + e.event);
		switch (e.event) {
		// Both events lead to RESULT_SCENE, whose own CallBack fills in the score when it gets
		// EV_ResultStart.
		case EV_PlayEnd:
		case EV_ResultStart:
			return StateData.State.RESULT_SCENE;
		case EV_MenuButton:
			return StateData.State.TOPMENU_SCENE;
		default:
			return StateData.State.PLAY_SCENE;
		}
	}

	@Override
	public boolean key(KeyEvent e) {
		// The game decides whether a key goes on. MyRenderer.dispatchKeyEvent returns this value
		// as it is.
		return Global.game.key(e);
	}
}
