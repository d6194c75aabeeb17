/*
 * Wraps one animation target for a single figure image. The constructor builds it with a 0.2 time
 * and the end draw flag set, start() starts it and draw() draws it.
 */
package net.elbedex.sphinx.effect;

import android.graphics.Rect;

import javax.microedition.khronos.opengles.GL10;

import jp.co.weldero.app.MyRenderer;
import jp.co.weldero.app.effect.Effect;
import jp.co.weldero.app.opengl.GLAnimationTarget;
import jp.co.weldero.app.opengl.GLHelper;

public class EHuman extends Effect
{

	private String fileName;
	GLAnimationTarget atHuman;

	/**
	 * コンストラクタ
	 */
	public EHuman(String fileName, int x, int y,boolean right)
	{
		this.fileName = fileName;
		float tT = 0.2f;		// アニメの表示時間
		int[] s = { 65, 65, 100, 100 };

		Rect r;

		// right picks the side of the 240 offset: x = 35 gives Rect(-205, y, 35, y) when true and
		// Rect(275, y, 35, y) when false.
		if (right)
			r = new Rect(x - 240, y, x, y);
		else
			r = new Rect(x + 240, y, x, y);

		atHuman = GLHelper.CreateGLAnimationTarget(MyRenderer.tp1, fileName, tT, r, s, 0, 0, 1.0f,
				1.0f);
		atHuman.endDrawFlag = true;
	}

	/**
	 * アニメーションを開始する
	 */
	public void start()
	{
		atHuman.StartAnimation();
	}

	/**
	 * 指定された時刻でアニメーションを実行する
	 *
	 * @param gl
	 * @param ctime 経過時刻(ミリ秒), 起動からの時間
	 */
	public void draw(GL10 gl, long ctime)
	{

		atHuman.draw(gl, ctime);

	}

}
