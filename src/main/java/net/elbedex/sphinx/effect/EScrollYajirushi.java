/*
 * Animates four arrow images between the slots given by EYajirushi.F_YAJIRUSHI1 to 3. The
 * constructor builds four targets whose position and size values chain from one slot to the next.
 * start(...) gives each target a texture and rotation from an EYajirushi.Yajirushi and starts all
 * four together, and draw() draws them with the caller's time. The object registers itself as
 * listener on all four, and its end callback clears EYajirushi.isMoving. The file names given to
 * the constructor are replaced by start(...).
 */
package net.elbedex.sphinx.effect;

import android.graphics.Rect;

import javax.microedition.khronos.opengles.GL10;

import jp.co.weldero.app.Log;
import jp.co.weldero.app.MyRenderer;
import jp.co.weldero.app.effect.Effect;
import jp.co.weldero.app.opengl.AnimationListenerInterface;
import jp.co.weldero.app.opengl.GLAnimationTarget;
import jp.co.weldero.app.opengl.GLHelper;

public class EScrollYajirushi extends Effect implements AnimationListenerInterface
{

	// リスナー
	AnimationListenerInterface al = null;

	private static final String TAG = "EScrollYajirushi";
	// 手の方向
	Hand_State hand_state;

	// 経過時間
	private long m_ctime;

	// 遅延処理の実行時刻 (-1 で無効)
	private long d_ctime1 = -1;
	private long d_ctime3 = -1;

	// ステートマシン
	public enum Hand_State
	{
		RIGHT, LEFT
	}

	public enum State
	{
		S0, S1, S2, S3, S4, S5
	}

	private State state;

	// アニメーションオブジェクト
	private GLAnimationTarget at1;
	private GLAnimationTarget at2;
	private GLAnimationTarget at3;
	private GLAnimationTarget at4;

	/**
	 * コンストラクタ
	 */
	public EScrollYajirushi(String filename1, String filename2, String filename3)
	{
		Log.v(TAG, "ESphinx");

		d_ctime1 = -1;
		d_ctime3 = -1;
		state = State.S0;

		float time;
		float deg;
		Rect r;
		int[] s;

		// 1回目のアニメーション
		time = 0.1f;
		deg = 0;
		// Indices 0 and 1 of each slot array go into the Rect, and indices 3 and 4 into the size
		// array. This first stage begins at slot 1's y minus 100 and ends at slot 1, its sizes
		// growing from 0.7 of slot 1's size to the full size.
		r = new Rect(EYajirushi.F_YAJIRUSHI1[0], EYajirushi.F_YAJIRUSHI1[1] - 100,
				EYajirushi.F_YAJIRUSHI1[0], EYajirushi.F_YAJIRUSHI1[1]);
		s = new int[] {
				(int) (EYajirushi.F_YAJIRUSHI1[3] * 0.7),
				EYajirushi.F_YAJIRUSHI1[3],
				(int) (EYajirushi.F_YAJIRUSHI1[4] * 0.7),
				EYajirushi.F_YAJIRUSHI1[4] };

		at1 = GLHelper.CreateGLAnimationTarget(MyRenderer.tp1, filename1, time,
				r, s, deg, deg, 1.0f, 1.0f);
		at1.setStartDrawFlag(false);
		at1.setEndDrawFlag(false);
		// Each target is given this object as listener, which routes their callbacks to the
		// methods at the end of the class.
		at1.setAnimationListener(this);

		// 2回目のアニメーション
		r = new Rect(EYajirushi.F_YAJIRUSHI1[0], EYajirushi.F_YAJIRUSHI1[1],
				EYajirushi.F_YAJIRUSHI2[0], EYajirushi.F_YAJIRUSHI2[1]);
		s = new int[] { EYajirushi.F_YAJIRUSHI1[3],
				EYajirushi.F_YAJIRUSHI2[3],
				EYajirushi.F_YAJIRUSHI1[4],
				EYajirushi.F_YAJIRUSHI2[4] };

		at2 = GLHelper.CreateGLAnimationTarget(MyRenderer.tp1, filename2, time,
				r, s, deg, deg, 1.0f, 1.0f);
		at2.setStartDrawFlag(false);
		at2.setEndDrawFlag(false);
		at2.setAnimationListener(this);

		// 3回目のアニメーション
		r = new Rect(EYajirushi.F_YAJIRUSHI2[0], EYajirushi.F_YAJIRUSHI2[1],
				EYajirushi.F_YAJIRUSHI3[0], EYajirushi.F_YAJIRUSHI3[1]);
		s = new int[] {
				EYajirushi.F_YAJIRUSHI2[3],
				EYajirushi.F_YAJIRUSHI3[3],
				EYajirushi.F_YAJIRUSHI2[4],
				EYajirushi.F_YAJIRUSHI3[4] };

		at3 = GLHelper.CreateGLAnimationTarget(MyRenderer.tp1, filename3, time,
				r, s, deg, deg, 1.0f, 1.0f);
		at3.setStartDrawFlag(false);
		at3.setEndDrawFlag(false);
		at3.setAnimationListener(this);

		// 4回目のアニメーション
		r= new Rect(EYajirushi.F_YAJIRUSHI3[0], EYajirushi.F_YAJIRUSHI3[1], EYajirushi.F_YAJIRUSHI3[0],
				EYajirushi.F_YAJIRUSHI3[1]+200);
		s = new int[] {
				EYajirushi.F_YAJIRUSHI3[3],
				(int)(EYajirushi.F_YAJIRUSHI3[3]*1.2),
				EYajirushi.F_YAJIRUSHI3[4],
				(int)(EYajirushi.F_YAJIRUSHI3[4]*1.2)
		};

		// filename3 is only a placeholder texture here, since start(...) sets this target's
		// texture from the fourth argument.
		at4 = GLHelper.CreateGLAnimationTarget(MyRenderer.tp1, filename3, time,
				r, s, deg, deg, 1.0f, 1.0f);
		at4.setStartDrawFlag(false);
		at4.setEndDrawFlag(false);
		at4.setAnimationListener(this);
	}

	public void init()
	{
	}

	/**
	 * アニメーションを開始する
	 */
	public void start()
	{
	}

	/**
	 * アニメーションを開始する
	 */
	public void start(EYajirushi.Yajirushi yajirushi1, EYajirushi.Yajirushi yajirushi2, EYajirushi.Yajirushi yajirushi3,
			EYajirushi.Yajirushi yajirushi4)
	{
		// 矢印のセット
		at1.setTextureFile(yajirushi1.filename);
		// Each target takes the filename and rotate of its matching argument. All four arguments
		// must be non-null, because their fields are read directly.
		at1.StartAnimation(yajirushi1.rotate, 0);
		// 矢印のセット
		at2.setTextureFile(yajirushi2.filename);
		at2.StartAnimation(yajirushi2.rotate, 0);
		// 矢印のセット
		at3.setTextureFile(yajirushi3.filename);
		at3.StartAnimation(yajirushi3.rotate, 0);
		// 押し出された矢印のセット
		at4.setTextureFile(yajirushi4.filename);
		at4.StartAnimation(yajirushi4.rotate, 0);

	}

	/**
	 * 指定された時刻でアニメーションを実行する
	 *
	 * @param gl
	 * @param ctime 経過時刻(ミリ秒), 起動からの時間
	 */
	public void draw(GL10 gl, long ctime)
	{
		// All four are drawn every frame; start(...) supplies the texture and rotation of each,
		// the fourth being the arrow pushed out.
		at1.draw(gl, ctime);
		at2.draw(gl, ctime);
		at3.draw(gl, ctime);
		at4.draw(gl, ctime);
	}

	/**
	 * ディレイ処理
	 *
	 * @param ctime
	 */
	private void dalay(long ctime)
	{
		m_ctime = ctime;

		// 遅延処理
		if ((d_ctime1 != -1) && (ctime > d_ctime1))
		{
			Log.v(TAG, "d_ctime1");
			if(hand_state == Hand_State.RIGHT)
				state = State.S2;
			else
				state = State.S4;

			d_ctime1 = -1;
			al.onAnimationEnd();
			d_ctime3 = m_ctime + 100;
		}

		// 次のアニメーション送り出し
		if ((d_ctime3 != -1) && (ctime > d_ctime3))
		{
			state = State.S0;
			d_ctime3 = -1;
			Log.v(TAG, "d_ctime3");
			al.onAnimationRepeat();
		}

	}

	@Override
	public void onAnimationStart()
	{
	}

	/**
	 * アニメーションの終了時のコールバック
	 */
	@Override
	public void onAnimationEnd()
	{
		// The flag is shared through EYajirushi, and one end report from any of the four targets
		// is enough to clear it.
		EYajirushi.isMoving = false;
	}

	@Override
	public void onAnimationRepeat()
	{
	}
}
