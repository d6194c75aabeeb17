/*
 * Abstract game contract on top of GLBase: effect and combo display, score updates, timing reset,
 * lifecycle steps (init, start, next, end) and key handling.
 */
package jp.co.weldero.app.game;

import android.view.KeyEvent;

import jp.co.weldero.app.opengl.GLBase;

public abstract class Game extends GLBase{

    public abstract void startEffect(int style);
    public abstract void startCOMB(int comb);
    public abstract void initTime();

    public abstract void updateScore(int score);
    public abstract void start();
    public abstract void end();
    public abstract void next();

    public abstract void init();
    public abstract boolean key(KeyEvent e);


}
