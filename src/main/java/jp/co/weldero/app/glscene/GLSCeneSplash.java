/*
 * The splash scene builds a logo sprite from the first texture pack. Its draw notes the time of
 * its first frame, and once TIME ms have passed it posts EV_Splash_end on every frame after that.
 * CallBack turns that event into the top menu. Touches are ignored, and keys return true.
 */
package jp.co.weldero.app.glscene;

import android.view.KeyEvent;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

import jp.co.weldero.app.Global;
import jp.co.weldero.app.Log;
import jp.co.weldero.app.MyRenderer;
import jp.co.weldero.app.opengl.GLFixObj;
import jp.co.weldero.app.opengl.GLHelper;
import jp.co.weldero.app.opengl.GLScene;
import jp.co.weldero.app.state.EventData;
import jp.co.weldero.app.state.GLEvent;
import jp.co.weldero.app.state.MainProc;
import jp.co.weldero.app.state.StateData;

/**
 * The first scene: shows the logo for TIME ms from its first frame, then leads to the top menu.
 */
public class GLSCeneSplash extends GLScene {

	private static final String TAG = "GLSCeneSplash";
	private static final long TIME = 2000;

	public int LOGO[] = {320, 480, 0, 480, 480};
	private GLFixObj fob_logo;
	// 最初に描いた時刻 (-1: まだ)
	private long m_start = -1;

	public GLSCeneSplash() {
		fob_logo = GLHelper.CreateMyFixObjINT(MyRenderer.tp1, Global.txlogo, LOGO[0], LOGO[1], LOGO[2], LOGO[3], LOGO[4]);
	}

	@Override
	public void draw(GL10 gl, long ctime) {
		// The clock starts at the first drawn frame, not at construction, because the scene is
		// built in onSurfaceCreated before it is shown.
		if (m_start == -1) {
			m_start = ctime;
		}
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		fob_logo.draw(gl, ctime);
		// For example, with a first frame at 5000 ms, posts start at 7000 ms and repeat each frame
		// until the state changes.
		if (ctime - m_start >= TIME) {
			MainProc.post1(EventData.Event.EV_Splash_end);
		}
	}

	@Override
	public void touch(MotionEvent event, float x, float y) {
	}

	@Override
	public StateData.State CallBack(GLEvent e) {
		Log.v(TAG, "CallBack " + e.event);
		if (e.event == EventData.Event.EV_Splash_end) {
			return StateData.State.TOPMENU_SCENE;
		}
		// Any other event keeps the splash on screen.
		return StateData.State.NON_SCENE;
	}

	@Override
	public boolean key(KeyEvent e) {
		return true;
	}
}
