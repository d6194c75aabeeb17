/*
 * Declares the three callbacks a GLButton makes: press, drag while held and release.
 */
package jp.co.weldero.app;

/**
 * ボタン操作の通知
 */
public class ButtonListener {
	public interface ButtonListenerInterface {
		public void DownButton();
		public void UpButton();
		public void MoveButton();
	}
}
