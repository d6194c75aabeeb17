/*
 * Builds two animation sequences in the constructor, three targets on icon00.png and two
 * additively blended targets on icon01.png, then starts both in start() and draws both with the
 * same time in draw(). Positions and sizes come from the public point fields, which are read only
 * while the constructor runs.
 */
package net.elbedex.sphinx.effect;

import android.graphics.Point;
import android.graphics.Rect;

import javax.microedition.khronos.opengles.GL10;

import jp.co.weldero.app.Log;
import jp.co.weldero.app.MyRenderer;
import jp.co.weldero.app.effect.Effect;
import jp.co.weldero.app.opengl.GLAnimationTarget;
import jp.co.weldero.app.opengl.GLHelper;
import jp.co.weldero.app.opengl.GLSequence;

public class EAngry extends Effect
{
	// ログ出力用タグ
	public static final String TAG = "ELv2flash";

	// アイコン表示位置
	public Point ORG_icon00 = new Point(370, 115);
	// フラッシュ光表示位置
	public Point ORG_icon01 = new Point(320, 480);
	// アイコンサイズ
	public Point S_icon = new Point(56, 56);

	// アニメーションシーケンス
	private GLSequence sq1;
	private GLSequence sq2;

	// 経過時間
	private long m_ctime;
	// 遅延処理の実行時刻 (-1 で無効)
	private long d_ctime1 = -1;


	/**
	 * コンストラクタ
	 */
	public EAngry()
	{
		float time;
		float deg;
		String filename;
		Rect r;
		int[] s;
		GLAnimationTarget at1, at2, at3;

		// 出現
		time = 0.5f;
		deg = 0;
		filename = "icon00.png";
		r = new Rect(ORG_icon00.x, ORG_icon00.y, ORG_icon00.x, ORG_icon00.y);
		// Each size array holds two values from S_icon.x, then two from S_icon.y. With 56 both
		// ways, this first one is 56, 84, 56, 84, since (int)(56 * 1.5) is 84.
		s = new int[] { (int) (S_icon.x * 1.0), (int) (S_icon.x * 1.5),
				(int) (S_icon.y * 1.0), (int) (S_icon.y * 1.5) };

		at1 = GLHelper.CreateGLAnimationTarget(MyRenderer.tp1, filename, time,
				r, s, deg, deg, 1.0f, 1.0f);
		at1.setStartDrawFlag(false);
		at1.setEndDrawFlag(false);

		// 表示
		s = new int[] { (int) (S_icon.x * 1.5), (int) (S_icon.x * 0.7),
				(int) (S_icon.y * 1.5), (int) (S_icon.y * 0.7) };

		at2 = GLHelper.CreateGLAnimationTarget(MyRenderer.tp1, filename, time,
				r, s, deg, deg, 1.0f, 1.0f);
		at2.setStartDrawFlag(false);
		at2.setEndDrawFlag(false);

		// 消える
		s = new int[] { (int) (S_icon.x * 0.7), (int) (S_icon.x * 0.7),
				(int) (S_icon.y * 0.7), (int) (S_icon.y * 0.7) };

		// The last stage passes 0 for time and ends its final float pair at 0.0f instead of 1.0f.
		// Its sizes stay at 39, because (int)(56 * 0.7) truncates 39.2.
		at3 = GLHelper.CreateGLAnimationTarget(MyRenderer.tp1, filename, 0,
				r, s, deg, deg, 1.0f, 0.0f);
		at3.setStartDrawFlag(false);
		at3.setEndDrawFlag(false);

		// シーケンスに追加
		sq1 = new GLSequence();
		sq1.add(at1);
		sq1.add(at2);
		sq1.add(at3);


		// ビックリ光フラッシュ発生
		time = 0.5f;
		deg = -50;
		filename = "icon01.png";
		// With ORG_icon01 at (320, 480), this Rect is (310, 180, 300, 190). Its right and bottom
		// values, 300 and 190, reappear as the left and top of the second stage's Rect.
		r = new Rect(ORG_icon01.x-10, ORG_icon01.y-300, ORG_icon01.x-20,
				ORG_icon01.y-290);
		// Sizes go from 0 to 39 here and from 39 to 84 in the next stage, so the two stages meet
		// at the same value.
		s = new int[] { (int) (S_icon.x * 0), (int) (S_icon.x * 0.7),
				(int) (S_icon.y * 0), (int) (S_icon.y * 0.7) };

		at1 = GLHelper.CreateGLAnimationTarget(MyRenderer.tp1, filename, time,
				r, s, deg, deg, 1.0f, 1.0f);
		at1.setStartDrawFlag(false);
		at1.setEndDrawFlag(false);

		// ビックリ光フラッシュ発光
		at1.setBlend(GLAnimationTarget.BLEND.ADD);
		r = new Rect(ORG_icon01.x-20, ORG_icon01.y-290, ORG_icon01.x-50,
				ORG_icon01.y-280);
		s = new int[] { (int) (S_icon.x * 0.7),
				(int) (S_icon.x * 1.5), (int) (S_icon.y * 0.7),
				(int) (S_icon.y * 1.5) };

		at2 = GLHelper.CreateGLAnimationTarget(MyRenderer.tp1, filename, time,
				r, s, deg, deg, 1.0f, 0.0f);
		at2.setStartDrawFlag(false);
		at2.setEndDrawFlag(false);
		at2.setBlend(GLAnimationTarget.BLEND.ADD);

		// シーケンスに追加
		sq2 = new GLSequence();
		sq2.add(at1);
		sq2.add(at2);

	}

	/**
	 * アニメーションを開始する
	 */
	public void start()
	{
		Log.v(TAG, "start");
		// The two sequences are started back to back in one call, and nothing here holds sq2 back
		// behind sq1.
		sq1.start();
		sq2.start();
	}

	/**
	 * 指定された時刻でアニメーションを実行する
	 *
	 * @param gl
	 * @param ctime 経過時刻(ミリ秒), 起動からの時間
	 */
	public void draw(GL10 gl, long ctime)
	{
		sq1.draw(gl, ctime);
		sq2.draw(gl, ctime);
	}

	private void dalay(long ctime)
	{
		m_ctime = ctime;

		// 遅延処理
		if ((d_ctime1 != -1) && (ctime > d_ctime1))
		{
			sq2.start();
			d_ctime1 = -1;
		}
	}
}
