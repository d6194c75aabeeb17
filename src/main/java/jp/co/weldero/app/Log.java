/*
 * Passes verbose log lines on to android.util.Log under the given tag.
 */
package jp.co.weldero.app;

/**
 * ログ出力: android.util.Log に渡す
 */
public class Log {
	public static void v(String tag, String msg) {
		android.util.Log.v(tag, msg);
	}
}
