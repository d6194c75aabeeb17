/*
 * Lists the scenes the game can show, plus a none value.
 */
package jp.co.weldero.app.state;

public class StateData {

	public enum State {
		NON_SCENE,
		TOPMENU_SCENE,
		PLAY_SCENE,
		RESULT_SCENE,
		HELP_SCENE,
		INFO_SCENE,
	}
}
