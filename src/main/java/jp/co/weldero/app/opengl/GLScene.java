package jp.co.weldero.app.opengl;

import android.view.KeyEvent;

import jp.co.weldero.app.state.GLEvent;
import jp.co.weldero.app.state.StateData;

/**
 * A scene of MainProc: handles the events posted to it and returns the state that follows.
 */
public abstract class GLScene extends GLBase {
	public abstract StateData.State CallBack(GLEvent e);
	public abstract boolean key(KeyEvent e);
}
