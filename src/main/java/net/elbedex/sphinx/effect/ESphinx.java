/*
 * Draws a sprite character whose pose is picked each frame from a State value, or a looping
 * three-target GLSequence while in S5. start(Hand_State) moves from S0 to S1 for RIGHT or S3 for
 * LEFT and sets a deadline. Outside S5, draw() calls dalay() on every frame, which moves S1 or S3
 * on to S2 or S4 after the first deadline and back to S0 after a second one. The listener gets
 * onAnimationStart, onAnimationEnd and onAnimationRepeat at those three points. start() switches
 * to the sequence, and init() returns to S0 and restarts the sequence.
 */
package net.elbedex.sphinx.effect;

import android.graphics.Point;
import android.graphics.Rect;

import javax.microedition.khronos.opengles.GL10;

import jp.co.weldero.app.Log;
import jp.co.weldero.app.MyRenderer;
import jp.co.weldero.app.effect.Effect;
import jp.co.weldero.app.opengl.AnimationListenerInterface;
import jp.co.weldero.app.opengl.GLAnimationTarget;
import jp.co.weldero.app.opengl.GLFixObj;
import jp.co.weldero.app.opengl.GLHelper;
import jp.co.weldero.app.opengl.GLSequence;

public class ESphinx extends Effect {
    /**
     * S1 then S2 are the two timed steps for the right hand and S3 then S4 the steps for the left;
     * S0 is the idle pose and S5 hands drawing to sequence.
     */
    public enum State{
        S0,
        S1,
        S2,
        S3,
        S4,
        S5,
    };
    public enum Hand_State{
        RIGHT,
        LEFT,
    }
    private static final String TAG = "ESphinx";
    Hand_State hand_state;
    private State state;

    private GLFixObj fob_sphinx0;
    private GLFixObj fob_sphinx1;
    private GLFixObj fob_sphinx2;
    private GLFixObj fob_sphinx3;
    private GLFixObj fob_sphinx4;
    private GLSequence sequence;

    /**
     * Time of the last frame drawn outside S5; deadlines are set from it, so they count from the
     * previous frame rather than from the moment start is called.
     */
    private long m_ctime;
    /**
     * Pending deadline for leaving S1 or S3, or -1 when none is pending; d_ctime3 does the same
     * for the return to S0.
     */
    private long d_ctime1;
    private long d_ctime3;

    /**
     * Shared layout for all five still sprites: indexes 0 and 1 come from T_SPHINX, 3 and 4 from
     * S_SPHINX, and index 2 is never assigned, so it stays 0.
     */
    public int[] F_SPHINX = new int[5];
    public Point T_SPHINX = new Point(320,480);
    public Point S_SPHINX = new Point(640,960);

    public ESphinx(){
        super();
        Log.v(TAG,"ESphinx");

        F_SPHINX[0] = T_SPHINX.x;
        F_SPHINX[1] = T_SPHINX.y;
        F_SPHINX[3] = S_SPHINX.x;
        F_SPHINX[4] = S_SPHINX.y;

        d_ctime1 = -1;
        d_ctime3 = -1;
        state = State.S0;
        String filename = "sphinx00.png";
        this.fob_sphinx0 = GLHelper.CreateMyFixObjINT(MyRenderer.tp1, filename,
                F_SPHINX[0], F_SPHINX[1], F_SPHINX[2], F_SPHINX[3], F_SPHINX[4]);
        filename = "sphinx01.png";
        this.fob_sphinx1 = GLHelper.CreateMyFixObjINT(MyRenderer.tp1, filename,
                F_SPHINX[0], F_SPHINX[1], F_SPHINX[2], F_SPHINX[3], F_SPHINX[4]);
        filename = "sphinx02.png";
        this.fob_sphinx2 = GLHelper.CreateMyFixObjINT(MyRenderer.tp1, filename,
                F_SPHINX[0], F_SPHINX[1], F_SPHINX[2], F_SPHINX[3], F_SPHINX[4]);
        filename = "sphinx03.png";
        this.fob_sphinx3 = GLHelper.CreateMyFixObjINT(MyRenderer.tp1, filename,
                F_SPHINX[0], F_SPHINX[1], F_SPHINX[2], F_SPHINX[3], F_SPHINX[4]);
        filename = "sphinx04.png";
        this.fob_sphinx4 = GLHelper.CreateMyFixObjINT(MyRenderer.tp1, filename,
                F_SPHINX[0], F_SPHINX[1], F_SPHINX[2], F_SPHINX[3], F_SPHINX[4]);

        GLAnimationTarget at1;
        GLAnimationTarget at2;
        GLAnimationTarget at3;

        float time = 0.05f;
        float deg = 0.0f;
        filename = "sphinx05.png";
        // Zero-size rectangle at the T_SPHINX point (320,480), shared by all three targets.
        Rect r = new Rect(F_SPHINX[0], F_SPHINX[1], F_SPHINX[0], F_SPHINX[1]);
        // The values are 640,640,960,768 here, then 640,640,768,1056 and 640,640,1056,960, so each
        // array's third value equals the previous array's fourth and the chain ends back at 960.
        int[] sizes1 = {
                (int)(F_SPHINX[3]*1.0),
                (int)(F_SPHINX[3]*1.0),
                (int)(F_SPHINX[4]*1.0),
                (int)(F_SPHINX[4]*0.8)
        };
        at1 = GLHelper.CreateGLAnimationTarget(MyRenderer.tp1, filename, time, r, sizes1, deg, deg, 1.0f, 1.0f);
        at1.setStartDrawFlag(false);
        at1.setEndDrawFlag(false);
        int[] sizes2 = {
                (int)(F_SPHINX[3]*1.0),
                (int)(F_SPHINX[3]*1.0),
                (int)(F_SPHINX[4]*0.8),
                (int)(F_SPHINX[4]*1.1)
        };
        at2 = GLHelper.CreateGLAnimationTarget(MyRenderer.tp1, filename, time, r, sizes2, deg, deg, 1.0f, 1.0f);
        at2.setStartDrawFlag(false);
        at2.setEndDrawFlag(false);
        int[] sizes3 = {(int) (F_SPHINX[3] * 1.0), (int) (F_SPHINX[3] * 1.0), (int) (F_SPHINX[4] * 1.1), (int) (F_SPHINX[4] * 1.0)};
        at3 = GLHelper.CreateGLAnimationTarget(MyRenderer.tp1, filename, time, r, sizes3, deg, deg, 1.0f, 1.0f);
        at3.setStartDrawFlag(false);
        at3.setEndDrawFlag(false);

        sequence = new GLSequence();
        sequence.add(at1);
        sequence.add(at2);
        sequence.add(at3);
        sequence.setCycle(2);
    }

    AnimationListenerInterface animationListener = null;
    /**
     * Must be set before start(Hand_State) is called in S0, because that path and dalay() call the
     * listener directly.
     */
    public void setAnimationListener(AnimationListenerInterface animationListener){
        this.animationListener = animationListener;
    }
    public void init(){
        state = State.S0;
        sequence.start();
    }
    /**
     * From S0 this begins a hand pose; from any other state, including a pose still in progress or
     * S5, it drops back to S0 with no listener call. Both deadlines are cleared first, so an old
     * one cannot fire.
     */
    public void start(Hand_State hand_state){
        Log.v(TAG, "start " + state);
        this.hand_state = hand_state;

        d_ctime1 = -1;
        d_ctime3 = -1;
        if(state == State.S0){
            if(this.hand_state == Hand_State.RIGHT){
                state = State.S1;
            }else {
                state = State.S3;
            }
            // Example: with m_ctime at 5000, the first step fires on the first frame whose ctime
            // exceeds 5100.
            d_ctime1 = m_ctime + 100;
            animationListener.onAnimationStart();
        }else{
            state = State.S0;
        }
        Log.v(TAG, "start1/3 " + state);
    }
    @Override
    public void start(){
        // dalay() is skipped in S5, so m_ctime stops updating and any pending deadline stays
        // pending until the state leaves S5.
        state = State.S5;//sequence start
    }
    @Override
    public void draw(GL10 gl, long ctime) {
        // Runs before the switch, so a deadline that passes on this frame already changes which
        // sprite is drawn.
        if(state != State.S5){
            dalay(ctime);
        }
        switch (state){
            case S0 ://初期状態
                fob_sphinx0.draw(gl, ctime);
                break;
            case S1 ://右手
                fob_sphinx1.draw(gl, ctime);
                break;
            case S2 ://右手
                fob_sphinx2.draw(gl, ctime);
                break;
            case S3 ://左手
                fob_sphinx3.draw(gl, ctime);
                break;
            case S4 ://左手
                fob_sphinx4.draw(gl, ctime);
                break;
            case S5 ://sequence
                sequence.draw(gl, ctime);
                break;
        }
    }
    private void dalay(long ctime){
        m_ctime = ctime;
        // The comparison is strict, so a frame exactly at the deadline does not advance.
        if(d_ctime1 != -1 && ctime > d_ctime1){
            Log.v(TAG, "d_ctime1");
            if(hand_state == Hand_State.RIGHT){
                state = State.S2;
            }else{
                state = State.S4;
            }
            d_ctime1 = -1;
            animationListener.onAnimationEnd();
            // Set from this frame's time, so the second check below cannot fire in the same call;
            // the return to S0 comes on a later frame more than 100 past this one.
            d_ctime3 = m_ctime + 100;
        }
        if(d_ctime3 != -1 && ctime > d_ctime3){
            state = State.S0;
            d_ctime3 = -1;
            Log.v(TAG, "d_ctime3");
            animationListener.onAnimationRepeat();
        }
    }
}
