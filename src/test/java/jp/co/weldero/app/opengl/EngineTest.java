/*
 * Drives the drawing classes frame by frame with explicit clock values and counts the sprites each
 * frame draws. It covers when animation targets, effects, the combo display and sequences start,
 * draw and end, the press and release rules of buttons, and which frames the texture atlas holds.
 * Every test starts with a fresh atlas. Listener callbacks are recorded in calls, so the order of
 * starts and ends can be checked as a list.
 */
package jp.co.weldero.app.opengl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.Device;
import host.GLStandIn;

import jp.co.weldero.app.ButtonListener.ButtonListenerInterface;
import jp.co.weldero.app.MyRenderer;
import jp.co.weldero.app.effect.Effect;
import jp.co.weldero.app.texture.TexturePacker;

import net.elbedex.sphinx.R;
import net.elbedex.sphinx.effect.EHuman;
import net.elbedex.sphinx.effect.ETimeUp;
import net.elbedex.sphinx.effect.EYajirushi;
import net.elbedex.sphinx.score.SphinxCombo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {

	/**
	 * Supplies the GL10 handle and a sprites counter, which drawn() resets and reads.
	 */
	private final GLStandIn gl = new GLStandIn();
	private final List<String> calls = new ArrayList<String>();
	private TexturePacker tp;

	@Before
	public void atlas() {
		// The atlas is also stored in MyRenderer.tp1, because the effects and the combo below are
		// built without an atlas argument.
		tp = new TexturePacker(gl.gl, RuntimeEnvironment.getApplication().getResources(), R.drawable.sphinx_all, "sphinx_all.plist");
		MyRenderer.tp1 = tp;
	}

	private GLAnimationTarget target(final String name, float seconds) {
		// Only the duration comes from the caller: a 1.0 s target drawn first at 5000 ms shows
		// until 5999 ms.
		GLAnimationTarget at = GLHelper.CreateGLAnimationTarget(tp, "suna.png", seconds, new Rect(0, 0, 100, 100),
				new int[] { 10, 20, 10, 20 }, 0, 90, 1, 0);
		// Records "name start" and "name end" in calls; repeats are not recorded.
		at.setAnimationListener(new AnimationListenerInterface() {
			public void onAnimationStart() {
				calls.add(name + " start");
			}

			public void onAnimationEnd() {
				calls.add(name + " end");
			}

			public void onAnimationRepeat() {
			}
		});
		return at;
	}

	/** Sprites drawn by one frame of o at ctime. */
	private int drawn(Object o, long ctime) {
		// The counter accumulates, so it is zeroed first and the result is one frame's sprites.
		gl.sprites = 0;
		if (o instanceof GLFixObj) ((GLFixObj) o).draw(gl.gl, ctime);
		else if (o instanceof GLSequence) ((GLSequence) o).draw(gl.gl, ctime);
		else if (o instanceof Effect) ((Effect) o).draw(gl.gl, ctime);
		else ((SphinxCombo) o).draw(gl.gl, ctime);
		return gl.sprites;
	}

	@Test
	public void animationClockStartsAtTheFirstDrawAfterPrimingAndEndsOnce() {
		GLAnimationTarget at = target("a", 1.0f);
		// A target that has not been started draws nothing.
		assertEquals(0, drawn(at, 0));
		at.StartAnimation();
		// The clock starts at the first draw after StartAnimation, so 5000 ms is time zero and a 1
		// s run covers 5000 to 5999 ms. At 6000 ms the run is over, and the later draw at 9000 ms
		// adds no second end.
		assertEquals(1, drawn(at, 5000));
		assertEquals(1, drawn(at, 5999));
		assertEquals(0, drawn(at, 6000));
		assertEquals(0, drawn(at, 9000));
		assertEquals(Arrays.asList("a start", "a end"), calls);

		// primed again: a new run from its next draw
		at.StartAnimation();
		// Restarting begins a new run at the next draw, 20000 ms, and records a second start.
		assertEquals(1, drawn(at, 20000));
		assertEquals(Arrays.asList("a start", "a end", "a start"), calls);
	}

	@Test
	public void drawFlagsDecideTheFramesBeforeTheStartAndAfterTheEnd() {
		ETimeUp timeUp = new ETimeUp();
		// Before start and after its end, the time-up effect draws nothing.
		assertEquals("time-up hidden during play", 0, drawn(timeUp, 0));
		timeUp.start();
		assertEquals(1, drawn(timeUp, 1000));
		assertEquals("time-up hidden after it ends", 0, drawn(timeUp, 2000));

		EHuman human = new EHuman("human.png", 100, 300, true);
		assertEquals(0, drawn(human, 0));
		human.start();
		drawn(human, 1000);
		// Unlike the time-up effect, the figure keeps drawing after its movement ends.
		assertEquals("a figure stays after it arrives", 1, drawn(human, 5000));

		GLAnimationTarget at = target("a", 1.0f);
		// With the start draw flag set, a target draws even before it has been started.
		at.setStartDrawFlag(true);
		assertEquals(1, drawn(at, 0));
	}

	@Test
	public void comboRowsSlideInWhenTheComboReachesThreeNotAtPriming() {
		SphinxCombo combo = new SphinxCombo();
		combo.init();
		for (int i = 0; i < 3; i++) combo.add(1);
		// The third added hit makes the combo three, which begins the slide-in.
		assertEquals(SphinxCombo.State.SHOW_ANIME, combo.state);
		// Draw times are set a minute past the current uptime clock. The slide draws four sprites
		// at t and at t + 500, and by t + 1000 it has settled to SHOWING.
		long t = SystemClock.uptimeMillis() + 60000;
		assertEquals(4, drawn(combo, t));
		assertEquals(4, drawn(combo, t + 500));
		drawn(combo, t + 1000);
		assertEquals(SphinxCombo.State.SHOWING, combo.state);
		// init while the combo is shown starts the slide-out instead of removing the combo at
		// once. Two more frames bring it to NOT_SHOWN.
		combo.init();
		assertEquals(SphinxCombo.State.HIDE_ANIME, combo.state);
		drawn(combo, t + 2000);
		drawn(combo, t + 3000);
		assertEquals(SphinxCombo.State.NOT_SHOWN, combo.state);
	}

	@Test
	public void aHitScrollsTheArrowsWithThePushedOutOne() throws ReflectiveOperationException {
		EYajirushi arrows = new EYajirushi();
		// At rest three arrows draw. A hit draws a fourth, the one pushed out, until the scroll
		// ends by 1200 ms.
		assertEquals(3, drawn(arrows, 0));
		arrows.start(1);
		assertEquals(4, drawn(arrows, 1000));
		drawn(arrows, 1100);
		assertEquals(3, drawn(arrows, 1200));

		// below a combo of ten, hits never line up three equal arrows
		EYajirushi.Yajirushi[] row = (EYajirushi.Yajirushi[]) Device.field(arrows, EYajirushi.class, "yajirushi_array");
		for (int i = 0; i < 200; i++) {
			arrows.start(1);
			assertFalse(row[0].filename.equals(row[1].filename) && row[1].filename.equals(row[2].filename));
		}
	}

	@Test
	public void buttonReleasesOnlyInsideAfterAPressInside() {
		// Builds a button from the atlas and gives it a normal and a pressed texture.
		GLButton b = GLHelper.CreateGLButton(tp, "button01.png", 100, 100, 0, 50, 50);
		b.setTexture("button01.png", "button02.png");
		b.setListener(new ButtonListenerInterface() {
			public void DownButton() {
				calls.add("down");
			}

			public void UpButton() {
				calls.add("up");
			}

			public void MoveButton() {
				calls.add("move");
			}
		});
		// Down at (110, 90) is inside the button and shows the pressed texture. A move and an up
		// inside fire move and up, and restore the normal texture.
		b.touch(event(MotionEvent.ACTION_DOWN), 110, 90);
		assertEquals("button02.png", b.file);
		b.touch(event(MotionEvent.ACTION_MOVE), 112, 90);
		b.touch(event(MotionEvent.ACTION_UP), 112, 90);
		assertEquals("button01.png", b.file);
		assertEquals(Arrays.asList("down", "move", "up"), calls);

		calls.clear();
		// A press inside released outside fires only down. A press outside released inside fires
		// nothing. In both cases the normal texture stays.
		b.touch(event(MotionEvent.ACTION_DOWN), 100, 100);
		b.touch(event(MotionEvent.ACTION_UP), 200, 100);
		b.touch(event(MotionEvent.ACTION_DOWN), 200, 100);
		b.touch(event(MotionEvent.ACTION_UP), 100, 100);
		assertEquals("button01.png", b.file);
		assertEquals(Arrays.asList("down"), calls);
	}

	private static MotionEvent event(int action) {
		// The event carries only the action. touch() takes the position as separate arguments.
		return MotionEvent.obtain(0, 0, action, 0, 0, 0);
	}

	@Test
	public void sequencePlaysItsTargetsInOrderForItsCycles() {
		// Targets of 0.1 s and 0.2 s over two cycles play for 0.6 s. Drawn from 1000 ms, each
		// frame up to 1500 ms shows one sprite, and 1600 ms shows none.
		GLSequence s = new GLSequence();
		s.add(target("a", 0.1f));
		s.add(target("b", 0.2f));
		s.setCycle(2);
		assertEquals(0, drawn(s, 0));
		s.start();
		for (long t = 1000; t <= 1500; t += 100) {
			assertEquals(1, drawn(s, t));
		}
		assertEquals(0, drawn(s, 1600));
		assertEquals(Arrays.asList("a start", "a end", "b start", "b end", "a start", "a end", "b start", "b end"), calls);
	}

	@Test
	public void atlasHoldsAFrameForEveryImageTheGameDraws() {
		// Every frame name the game draws must be in the plist atlas, including the generated
		// digit, combo, sphinx, arrow and direction names.
		List<String> names = new ArrayList<String>(Arrays.asList("bg.jpg", "time.png", "combo.png", "combo_moji.png",
				"suna.png", "timeup.png", "miss.png", "button01.png", "button02.png", "button03.png", "icon00.png",
				"icon01.png", "icon_exit.png", "help1.png", "help2.png", "title_logo.png", "title_eff.png",
				"round_soft_out.png", "human.png", "human2.png", "button_start.png", "button_ranking.png",
				"button_help.png", "button_info.png", "button_sound_on.png", "button_sound_off.png",
				"button_retry.png", "button_menu.png", "button_entry.png"));
		for (int i = 0; i < 10; i++) {
			names.add(i + ".png");
			names.add("combo_" + i + ".png");
		}
		for (int i = 0; i < 6; i++) names.add("sphinx0" + i + ".png");
		for (String c : new String[] { "aka", "ao", "cha", "midori", "mizu", "murasaki", "pink" }) names.add("yajirushi_" + c + ".png");
		for (String w : new String[] { "left", "migi", "right", "hidari" }) {
			names.add(w + "_aka.png");
			names.add(w + "_ao.png");
		}
		assertTrue(tp.file_nameList.containsAll(names));
		for (String name : names) {
			FloatBuffer f = tp.getTexCoords(name);
			// top left, top right, bottom left, bottom right inside the texture
			assertTrue(name, 0 <= f.get(0) && f.get(0) < f.get(2) && f.get(2) <= 1 && f.get(4) == f.get(0));
			assertTrue(name, 0 <= f.get(1) && f.get(1) < f.get(5) && f.get(5) <= 1 && f.get(3) == f.get(1));
		}
		// the plist gives bg.jpg an 80x120 frame of the 1024x1024 atlas
		FloatBuffer bg = tp.getTexCoords("bg.jpg");
		// An 80 px wide frame of a 1024 px atlas spans 80/1024 = 0.078125 in u.
		assertEquals(80 / 1024f, bg.get(2) - bg.get(0), 1e-6);
		assertEquals(120 / 1024f, bg.get(5) - bg.get(1), 1e-6);

		// With no plist the texture is one frame named after the drawable entry and covers the
		// whole image, so the bottom-right u at index 6 is 1.
		TexturePacker single = new TexturePacker(gl.gl, RuntimeEnvironment.getApplication().getResources(), R.drawable.help, null);
		assertEquals(Arrays.asList("help"), single.file_nameList);
		assertNotNull(single.getTexCoords("help"));
		assertEquals(1.0f, single.getTexCoords("help").get(6), 0);
	}
}
