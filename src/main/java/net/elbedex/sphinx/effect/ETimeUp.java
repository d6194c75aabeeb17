/*
 * Plays a single time-up animation and uses can_interrupt as a gate: start() launches it only
 * while the flag is true and then clears it, and allow_interrupting() opens it again.
 */
package net.elbedex.sphinx.effect;

import android.graphics.Rect;

import javax.microedition.khronos.opengles.GL10;

import jp.co.weldero.app.MyRenderer;
import jp.co.weldero.app.effect.Effect;
import jp.co.weldero.app.opengl.GLAnimationTarget;
import jp.co.weldero.app.opengl.GLHelper;

public class ETimeUp extends Effect {
    private GLAnimationTarget        atSand;
	
	public boolean can_interrupt;//タイムアップエフェクトを開始してよいかどうか

	public ETimeUp(){
        Rect r = new Rect(320, 479, 320, 479);
        int[] s = {250+282, 250+282, 177, 177};
        this.atSand = GLHelper.CreateGLAnimationTarget(MyRenderer.tp1, "timeup.png", 1.0f, r, s, 0.0f, 0.0f, 1.0f, 1.0f);
        this.atSand.endDrawFlag = false;
        this.can_interrupt=true;//最初は開始を受け付ける
    }
	public GLAnimationTarget getAt(){
		return atSand;
	}
	public void allow_interrupting (){//タイムアップ終わったんで次のタイムアップ始めてよい
		this.can_interrupt=true;
	}
	@Override
	public void start(){
		// A second start() before allow_interrupting() is ignored, so a running animation is not
		// restarted.
		if(this.can_interrupt==true){
			atSand.StartAnimation();//タイムアップスタート！
			this.can_interrupt=false;//アニメーション終わるまで受け付けない
		}
	}    

	@Override
	public void draw(GL10 gl, long ctime) {
		this.atSand.draw(gl, ctime);
	}
}
