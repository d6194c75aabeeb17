/*
 * Abstract score display contract: reset, add points, refresh digits, and draw through GL each
 * frame.
 */
package net.elbedex.sphinx.score;

import javax.microedition.khronos.opengles.GL10;

public abstract class Score {
	//コンボを初期化
	abstract public void init();

	//スコア加算コマンド
	abstract public void add(int add);

	//Numberを更新
	abstract public void update();

	abstract public void draw(final GL10 gl, long ctime);
}
