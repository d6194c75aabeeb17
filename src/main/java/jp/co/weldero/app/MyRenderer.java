package jp.co.weldero.app;

import android.app.Activity;
import android.content.res.Resources;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.LinkedList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.co.weldero.app.glscene.GLSCeneHelp;
import jp.co.weldero.app.glscene.GLSCeneInfo;
import jp.co.weldero.app.glscene.GLSCenePlay;
import jp.co.weldero.app.glscene.GLSCeneResult;
import jp.co.weldero.app.glscene.GLSCeneSplash;
import jp.co.weldero.app.glscene.GLSCeneTopMenu;
import jp.co.weldero.app.opengl.GLScene;
import jp.co.weldero.app.state.MainProc;
import jp.co.weldero.app.state.StateData;
import jp.co.weldero.app.texture.TexturePacker;

/**
 * Draws the scene showing on the logical 640x960 screen, scaled to the surface height and centred.
 * Touches are kept until the next frame and handed to the scene on the GL thread; keys are
 * handled at once, in step with the frames.
 */
public class MyRenderer implements GLSurfaceView.Renderer {

	private static final String TAG = "MyRenderer";

	// 表示中のシーン
	public static GLScene m_Scene;
	public static TexturePacker tp1;
	public static TexturePacker tp2;
	// サーフェスの高さ(px)
	public static int m_h;

	private final Activity activity;
	// 論理座標 1 あたりの px と左端の位置
	private float m_scale = 1.0f;
	private float m_x0 = 0;
	private final LinkedList<MotionEvent> touches = new LinkedList<MotionEvent>();
	// 最後のキーの押下を受けたシーン
	private GLScene m_key_scene;

	public MyRenderer(Activity activity) {
		this.activity = activity;
	}

	public void setGLSurfaceView(MyGLSurfaceView view) {
		view.mRenderer = this;
	}

	@Override
	public synchronized void onSurfaceCreated(GL10 gl, EGLConfig config) {
		Log.v(TAG, "onSurfaceCreated");
		Global.gl = gl;
		Resources r = activity.getResources();
		tp1 = new TexturePacker(gl, r, Global.resid1, Global.plist1);
		tp2 = new TexturePacker(gl, r, Global.resid2, Global.plist2);

		MainProc.addGLScene(StateData.State.NON_SCENE, new GLSCeneSplash());
		MainProc.addGLScene(StateData.State.TOPMENU_SCENE, new GLSCeneTopMenu());
		MainProc.addGLScene(StateData.State.PLAY_SCENE, new GLSCenePlay());
		MainProc.addGLScene(StateData.State.RESULT_SCENE, new GLSCeneResult());
		MainProc.addGLScene(StateData.State.HELP_SCENE, new GLSCeneHelp(gl, r));
		MainProc.addGLScene(StateData.State.INFO_SCENE, new GLSCeneInfo(gl, r));
		MainProc.set_state(StateData.State.NON_SCENE);
	}

	@Override
	public synchronized void onSurfaceChanged(GL10 gl, int width, int height) {
		Log.v(TAG, "onSurfaceChanged " + width + "x" + height);
		m_h = height;
		m_scale = height / 960.0f;
		m_x0 = (width - 640 * m_scale) / 2;
		gl.glViewport((int) m_x0, 0, (int) (640 * m_scale), height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(0, 640, 960, 0, -1, 1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	@Override
	public synchronized void onDrawFrame(GL10 gl) {
		while (!touches.isEmpty()) {
			MotionEvent e = touches.poll();
			if (m_Scene != null) {
				m_Scene.touch(e, (e.getX() - m_x0) / m_scale, e.getY() / m_scale);
			}
			e.recycle();
		}
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		if (m_Scene != null) {
			m_Scene.draw(gl, System.currentTimeMillis());
		}
	}

	public synchronized void touch(MotionEvent event) {
		touches.add(MotionEvent.obtain(event));
	}

	/**
	 * A key's release goes on only to the scene that took its press: a release whose press
	 * changed the scene (Back in help) is not handed to the activity, so it cannot close the app.
	 */
	public synchronized boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			m_key_scene = m_Scene;
		} else if (m_key_scene != m_Scene) {
			return false;
		}
		return m_Scene == null || m_Scene.key(event);
	}

	public static void deleteTexture(int[] ids) {
		Global.gl.glDeleteTextures(ids.length, ids, 0);
	}
}
