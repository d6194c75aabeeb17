/*
 * Runs two three-stage sequences of the same sand image, both started in start() and drawn with
 * the same time in draw(). Every stage uses PNG alpha blending, sets the sequence flag and clears
 * its start and end draw flags.
 */
package net.elbedex.sphinx.effect;

import android.graphics.Rect;

import javax.microedition.khronos.opengles.GL10;

import jp.co.weldero.app.MyRenderer;
import jp.co.weldero.app.effect.Effect;
import jp.co.weldero.app.opengl.GLAnimationTarget;
import jp.co.weldero.app.opengl.GLHelper;
import jp.co.weldero.app.opengl.GLSequence;

/**
 * 砂嵐エフェクト
 *
 */
public class ESandStorm extends Effect
{
	private GLSequence seqSand1;
	private GLSequence seqSand2;

	public ESandStorm()
	{
		Rect r1,r2, r3;
		int[] s;

		// シーケンス
		r1 = new Rect(-266, 594, 213, 594);
		// The stages' left and right values are -266 and 213, then 213 and 213, then 213 and 905,
		// with y fixed at 594. Durations are 1.0, 1.5 and 1.0, so the middle stage is the longest.
		r2 = new Rect(213, 594, 213, 594);
		r3 = new Rect(213, 594, 905, 594);


		// This one array is passed to all six targets, so editing these values changes the sizes
		// given to every stage.
		s = new int[] { 449, 449, 532, 532 };

		GLAnimationTarget at1, at2, at3;
		at1 = GLHelper.CreateGLAnimationTarget(MyRenderer.tp1, "suna.png",
				1.0f, r1, s, 0, 0, 1.0f, 1.0f);
		at1.startDrawFlag = false;
		at1.endDrawFlag = false;
		at1.sequenceFlag = true;
		at1.setBlend(GLAnimationTarget.BLEND.PNG_ALPHA);

		at2 = GLHelper.CreateGLAnimationTarget(MyRenderer.tp1, "suna.png",
				1.5f, r2, s, 0, 0, 1.0f, 1.0f);
		at2.startDrawFlag = false;
		at2.endDrawFlag = false;
		at2.sequenceFlag = true;
		at2.setBlend(GLAnimationTarget.BLEND.PNG_ALPHA);

		at3 = GLHelper.CreateGLAnimationTarget(MyRenderer.tp1, "suna.png",
				1.0f, r3, s, 0, 0, 1.0f, 1.0f);
		at3.startDrawFlag = false;
		at3.endDrawFlag = false;
		at3.sequenceFlag = true;
		at3.setBlend(GLAnimationTarget.BLEND.PNG_ALPHA);

		seqSand1= new GLSequence();
		seqSand1.add(at1);
		seqSand1.add(at2);
		seqSand1.add(at3);


		Rect a1,a2, a3;
		// The second sequence begins at 905, where the first ends, and ends at -266, where the
		// first begins. Its middle stage holds at 328 rather than 213.
		a1 = new Rect(905, 594, 328, 594);

		a2 = new Rect(328, 594, 328, 594);

		a3 = new Rect(328, 594, -266, 594);

		at1 = GLHelper.CreateGLAnimationTarget(MyRenderer.tp1, "suna.png",
				1.0f, a1, s, 0, 0, 1.0f, 1.0f);
		at1.startDrawFlag = false;
		at1.endDrawFlag = false;
		at1.sequenceFlag = true;
		at1.setBlend(GLAnimationTarget.BLEND.PNG_ALPHA);

		at2 = GLHelper.CreateGLAnimationTarget(MyRenderer.tp1, "suna.png",
				1.5f, a2, s, 0, 0, 1.0f, 1.0f);
		at2.startDrawFlag = false;
		at2.endDrawFlag = false;
		at2.sequenceFlag = true;
		at2.setBlend(GLAnimationTarget.BLEND.PNG_ALPHA);

		at3 = GLHelper.CreateGLAnimationTarget(MyRenderer.tp1, "suna.png",
				1.0f, a3, s, 0, 0, 1.0f, 1.0f);
		at3.startDrawFlag = false;
		at3.endDrawFlag = false;
		at3.sequenceFlag = true;
		at3.setBlend(GLAnimationTarget.BLEND.PNG_ALPHA);

		seqSand2= new GLSequence();
		seqSand2.add(at1);
		seqSand2.add(at2);
		seqSand2.add(at3);




	}

	/**
	 * アニメーションを開始する
	 */
	public void start()
	{
		seqSand1.start();
		seqSand2.start();

	}

	/**
	 * 指定された時刻でアニメーションを実行する
	 *
	 * @param gl
	 * @param ctime 経過時刻(ミリ秒), 起動からの時間
	 */
	public void draw(GL10 gl, long ctime)
	{
		seqSand1.draw(gl, ctime);
		seqSand2.draw(gl, ctime);
	}

}
