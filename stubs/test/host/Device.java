package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Arrays;

import jp.co.weldero.app.BaseActivity;
import jp.co.weldero.app.Global;
import jp.co.weldero.app.MyGLSurfaceView;
import jp.co.weldero.app.MyRenderer;
import jp.co.weldero.app.glscene.GLSCeneMedalGet;
import jp.co.weldero.app.glscene.GLSCeneTopMenu;
import jp.co.weldero.app.score.GameScore;

import net.elbedex.sphinx.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Stand-in for the device and the GL host, under Robolectric (whose GL thread never runs): starts
 * MainActivity in a fresh process (again at each launch), gives its renderer a 640x960 surface
 * with the GL10 stand-in, draws frames in real time and carries out the user's actions. An
 * activity the game starts is shown as the screen until it finishes; then its result goes back to
 * MainActivity.
 */
public class Device {

	public ActivityController<MainActivity> controller;
	public MainActivity main;
	public final GLStandIn gl = new GLStandIn();
	private MyRenderer renderer;
	private View surface;
	// the Android screen showing over the game, and the intent that started it
	public Activity screen;
	private Intent screenIntent;
	public String opened = "";

	/** The device with the stand-in servers, whose ranking begins empty, and the game launched. */
	public Device() throws Exception {
		WebServer.start();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		launch();
	}

	/**
	 * The user closes the game, if it runs, and starts it from the launcher in a fresh process.
	 * What it stored (preferences, the score log) stays, and so do the servers.
	 */
	public void launch() throws ReflectiveOperationException {
		if (controller != null) {
			controller.pause().stop().destroy();
			// the process ends, and its open database with it
			BaseActivity.m_scoreHelper.close();
			idle();
		}
		screen = null;
		// a fresh process: the statics that launches change
		Global.first = true;
		Global.showRateFlag = false;
		Arrays.fill(Global.medals, false);
		GLSCeneMedalGet.medal.clear();
		GameScore.score = 0;
		GLSCeneTopMenu.ranking_busy_flag = false;
		BaseActivity.m_result_total_array = null;
		BaseActivity.m_result_daily_array = null;
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		renderer = (MyRenderer) field(main, BaseActivity.class, "mRenderer");
		surface = find(main.getWindow().getDecorView(), MyGLSurfaceView.class);
		renderer.onSurfaceCreated(gl.gl, null);
		renderer.onSurfaceChanged(gl.gl, 640, 960);
		frame();
	}

	public void frame() {
		gl.sprites = 0;
		renderer.onDrawFrame(gl.gl);
		idle();
	}

	/** Draws frames for ms milliseconds of real time. */
	public void waitMs(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		do {
			Thread.sleep(20);
			frame();
		} while (System.currentTimeMillis() < end);
	}

	/** A tap on the game at logical x, y: down in one frame, up in the next. */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	public void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		surface.dispatchTouchEvent(e);
		e.recycle();
		frame();
	}

	public void back() {
		if (dialog() != null) {
			dialog().onBackPressed();
		} else if (screen != null) {
			screen.onBackPressed();
		} else {
			main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}
		frame();
	}

	/** A click on the view of that id name on the screen or dialog showing. */
	public void click(String id) {
		view(id).performClick();
		idle();
	}

	public void type(String id, String text) {
		((EditText) view(id)).setText(text);
	}

	/** Carries out one action: tap X Y, wait MS, back, click ID, type ID TEXT or launch. */
	public void act(String action) throws Exception {
		String[] a = action.trim().split("\\s+", 3);
		switch (a[0]) {
		case "tap": tap(Float.parseFloat(a[1]), Float.parseFloat(a[2])); break;
		case "wait": waitMs(Long.parseLong(a[1])); break;
		case "back": back(); break;
		case "click": click(a[1]); break;
		case "type": type(a[1], a.length > 2 ? a[2] : ""); break;
		case "launch": launch(); break;
		default: throw new IllegalArgumentException("unknown action: " + action);
		}
	}

	public String scene() {
		return MyRenderer.m_Scene.getClass().getSimpleName();
	}

	/** A private field of an object, declared by class c. */
	public static Object field(Object o, Class<?> c, String name) throws ReflectiveOperationException {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** What the user sees. */
	public String show() {
		StringBuilder sb = new StringBuilder();
		if (main.isFinishing()) return "app closed";
		sb.append("scene=").append(scene())
				.append(" score=").append(GameScore.score)
				.append(" sprites=").append(gl.sprites)
				.append(" recommendation=").append(Global.osusume.getVisibility() == View.VISIBLE ? "visible" : "hidden");
		if (!opened.isEmpty()) sb.append("\n  opened ").append(opened);
		opened = "";
		if (dialog() != null) {
			sb.append("\n  dialog:").append(texts(dialog().getWindow().getDecorView()));
		}
		if (screen != null) {
			sb.append("\n  screen ").append(screen.getClass().getSimpleName()).append(':')
					.append(texts(screen.getWindow().getDecorView()));
		}
		return sb.toString();
	}

	/** Runs what is posted to the UI thread, opens the activities the game started, and hands back the result of a finished one. */
	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
		if (screen != null && screen.isFinishing()) {
			shadowOf(main).receiveResult(screenIntent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
			screen = null;
			shadowOf(Looper.getMainLooper()).idle();
		}
		Intent i;
		while ((i = shadowOf(main).getNextStartedActivity()) != null) {
			if (i.getComponent() != null) {
				screenIntent = i;
				try {
					screen = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
			} else {
				opened += i.getData() + " ";
			}
		}
	}

	/** The dialog showing, or null. */
	private static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	private View view(String id) {
		int res = main.getResources().getIdentifier(id, "id", main.getPackageName());
		View root = (dialog() != null ? dialog().getWindow() : screen.getWindow()).getDecorView();
		return root.findViewById(res);
	}

	private String texts(View v) {
		String id = v.getId() > 0 && v.getId() >>> 24 == 0x7f ? " " + main.getResources().getResourceEntryName(v.getId()) : "";
		if (v instanceof ListView) {
			ListView l = (ListView) v;
			StringBuilder rows = new StringBuilder();
			for (int i = 0; i < l.getAdapter().getCount(); i++) rows.append(i == 0 ? "" : " | ").append(l.getAdapter().getItem(i));
			return id + "[" + rows + "]";
		}
		if (v instanceof TextView) return id + "\"" + ((TextView) v).getText() + "\"";
		StringBuilder sb = new StringBuilder(id);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View v, Class<T> c) {
		if (c.isInstance(v)) return (T) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), c);
				if (t != null) return t;
			}
		}
		return null;
	}
}
