package jp.co.weldero.app.opengl;

import android.graphics.Rect;

import javax.microedition.khronos.opengles.GL10;

import jp.co.weldero.app.texture.TexturePacker;

/**
 * A sprite animated over a time: from (r.left, r.top) to (r.right, r.bottom), width s[0] to s[1],
 * height s[2] to s[3], angle and alpha from their first to their second value. StartAnimation
 * primes it and its clock starts at the first draw after that.
 */
public class GLAnimationTarget extends GLFixObj {

	public enum BLEND {
		NORMAL,
		ADD,
		PNG_ALPHA,
	}

	// 開始前に最初の姿を描くか
	public boolean startDrawFlag = false;
	// 終了後に最後の姿を描き続けるか
	public boolean endDrawFlag = false;
	public boolean sequenceFlag = false;

	private final long duration;
	private final Rect r;
	private final int[] s;
	private final float deg0, deg1, alpha0, alpha1;
	private BLEND blend = BLEND.NORMAL;
	private AnimationListenerInterface listener;

	// StartAnimation の後、まだ描かれていない
	private boolean primed = false;
	// -1: 一度も開始していない
	private long startTime = -1;
	private boolean ended = false;

	public GLAnimationTarget(TexturePacker tp, String file, float seconds, Rect r, int[] s,
			float deg0, float deg1, float alpha0, float alpha1) {
		super(tp, file, r.left, r.top, s[0], s[2]);
		this.duration = (long) (seconds * 1000);
		this.r = r;
		this.s = s;
		this.deg0 = deg0;
		this.deg1 = deg1;
		this.alpha0 = alpha0;
		this.alpha1 = alpha1;
	}

	public void setStartDrawFlag(boolean flag) {
		startDrawFlag = flag;
	}

	public void setEndDrawFlag(boolean flag) {
		endDrawFlag = flag;
	}

	public void setBlend(BLEND blend) {
		this.blend = blend;
	}

	public void setAnimationListener(AnimationListenerInterface listener) {
		this.listener = listener;
	}

	public void StartAnimation() {
		primed = true;
		ended = false;
	}

	/**
	 * Also sets the base rotation that the animated angle adds to.
	 */
	public void StartAnimation(float rotate, int x) {
		mInitRotate = rotate;
		StartAnimation();
	}

	boolean isEnded() {
		return ended;
	}

	@Override
	public void draw(GL10 gl, long ctime) {
		if (primed) {
			primed = false;
			startTime = ctime;
			if (listener != null) listener.onAnimationStart();
		}
		float t = 0;
		if (startTime == -1) {
			if (!startDrawFlag) return;
		} else {
			t = duration == 0 ? 1 : (float) (ctime - startTime) / duration;
			if (t >= 1) {
				t = 1;
				if (!ended) {
					ended = true;
					if (listener != null) listener.onAnimationEnd();
				}
				if (!endDrawFlag) return;
			}
		}

		switch (blend) {
		case ADD:
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
			break;
		case PNG_ALPHA:
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			break;
		default:
			break;
		}
		drawAt(gl, r.left + (r.right - r.left) * t, r.top + (r.bottom - r.top) * t,
				s[0] + (s[1] - s[0]) * t, s[2] + (s[3] - s[2]) * t,
				mInitRotate + deg0 + (deg1 - deg0) * t, alpha0 + (alpha1 - alpha0) * t);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}
}
