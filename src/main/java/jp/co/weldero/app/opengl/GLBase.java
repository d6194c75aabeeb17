package jp.co.weldero.app.opengl;

import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

/**
 * Something drawn every frame that takes touches in logical 640x960 coordinates.
 */
public abstract class GLBase {
	public abstract void draw(GL10 gl, long ctime);
	public abstract void touch(MotionEvent event, float x, float y);
}
