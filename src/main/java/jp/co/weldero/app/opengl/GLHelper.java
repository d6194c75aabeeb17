package jp.co.weldero.app.opengl;

import android.graphics.Rect;

import jp.co.weldero.app.texture.TexturePacker;

/**
 * Creators of the drawn objects. x, y are the centre and w, h the size on the logical 640x960
 * screen; z is always 0.
 */
public class GLHelper {

	public static GLFixObj CreateMyFixObjINT(TexturePacker tp, String file, int x, int y, int z, int w, int h) {
		return new GLFixObj(tp, file, x, y, w, h);
	}

	public static GLButton CreateGLButton(TexturePacker tp, String file, int x, int y, int z, int w, int h) {
		return new GLButton(tp, file, x, y, w, h);
	}

	public static GLAnimationTarget CreateGLAnimationTarget(TexturePacker tp, String file, float seconds,
			Rect r, int[] s, float deg0, float deg1, float alpha0, float alpha1) {
		return new GLAnimationTarget(tp, file, seconds, r, s, deg0, deg1, alpha0, alpha1);
	}
}
