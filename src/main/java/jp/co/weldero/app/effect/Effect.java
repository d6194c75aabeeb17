/*
 * Abstract base that declares start() and a per-frame draw taking GL and time.
 */
package jp.co.weldero.app.effect;

import javax.microedition.khronos.opengles.GL10;

/**
 * エフェクトの基底クラス
 */
public abstract class Effect {
	public abstract void start();
	public abstract void draw(GL10 gl, long ctime);
}
