package jp.co.weldero.app;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

/**
 * The game's surface: hands its touches to the renderer.
 */
public class MyGLSurfaceView extends GLSurfaceView {

	MyRenderer mRenderer;

	public MyGLSurfaceView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mRenderer.touch(event);
		return true;
	}
}
