package jp.co.weldero.app.opengl;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Plays its animation targets one after another, as many cycles as setCycle gives (one by
 * default). start() primes the first target.
 */
public class GLSequence {

	private ArrayList<GLAnimationTarget> targets = new ArrayList<GLAnimationTarget>();
	private int cycle = 1;
	// 再生中のターゲット (-1: 停止中)
	private int index = -1;
	private int count;

	public void add(GLAnimationTarget at) {
		targets.add(at);
	}

	public void setCycle(int cycle) {
		this.cycle = cycle;
	}

	public void start() {
		index = 0;
		count = 0;
		targets.get(0).StartAnimation();
	}

	public void draw(GL10 gl, long ctime) {
		while (index != -1) {
			GLAnimationTarget at = targets.get(index);
			at.draw(gl, ctime);
			if (!at.isEnded()) return;
			// 次のターゲットへ。最後なら次のサイクルへ
			if (++index == targets.size()) {
				index = ++count < cycle ? 0 : -1;
			}
			if (index != -1) targets.get(index).StartAnimation();
		}
	}
}
