/*
 * Plays the game through MainActivity on a Device. The tests cover the splash, the menus, help and
 * info, a round's scoring and miss lock, the time-up result and its follow-ups, back navigation,
 * and medals. Coordinates are screen taps: (320, 580) is Start, (110, 100) is help or exit, (250,
 * 100) is info, and the y of 769 is the play panels. Each test launches a new Device.
 */
package net.elbedex.sphinx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.Arrays;

import host.Device;

import jp.co.weldero.app.BaseActivity;
import jp.co.weldero.app.Global;
import jp.co.weldero.app.glscene.GLSCeneMedalGet;
import jp.co.weldero.app.ranking.EnterNameActivity;
import jp.co.weldero.app.score.GameScore;

import net.elbedex.sphinx.effect.EYajirushi;
import net.elbedex.sphinx.game.Sphinx;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The game's jobs through MainActivity, on the stand-in device.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	private Device d;

	@Before
	public void launch() throws Exception {
		d = new Device();
	}

	private boolean recommendationShows() {
		return Global.osusume.getVisibility() == View.VISIBLE;
	}

	/** Splash, then the top menu; on a later launch the first Start plays at once. */
	private void toTopMenu(boolean firstLaunch) throws InterruptedException {
		// The first-launch flag must be set before the splash ends. 2100 ms is enough to reach the
		// top menu.
		Global.first = firstLaunch;
		d.waitMs(2100);
		assertEquals("GLSCeneTopMenu", d.scene());
	}

	/** The panel that hits the lowest arrow: the left one when it points right. */
	static float hitX() throws ReflectiveOperationException {
		// Reads Sphinx's private arrow effect and picks x 99 when the lowest arrow points right,
		// otherwise 544.
		return ((EYajirushi) Device.field(Global.game, Sphinx.class, "eYajirushi")).isRight() ? 99 : 544;
	}

	static float missX() throws ReflectiveOperationException {
		// The other panel: 643 − 99 = 544 and 643 − 544 = 99.
		return 643 - hitX();
	}

	@Test
	public void launchShowsTheLogoThenTheTopMenuWithTheRecommendation() throws Exception {
		assertEquals("GLSCeneSplash", d.scene());
		// The splash draws a single sprite. The recommendation appears only once the top menu is
		// reached.
		assertEquals(1, d.gl.sprites);
		assertFalse(recommendationShows());
		assertNotNull(BaseActivity.adView);
		toTopMenu(true);
		assertTrue(recommendationShows());
		d.tap(250, 100);
		assertEquals("GLSCeneInfo", d.scene());
		assertFalse(recommendationShows());
	}

	@Test
	public void helpTurnsItsPageThenExitsAndInfoReturns() throws Exception {
		toTopMenu(false);
		d.tap(110, 100);
		assertEquals("GLSCeneHelp", d.scene());
		// page one covers the exit button's place: the first tap turns the page
		d.tap(110, 100);
		assertEquals("GLSCeneHelp", d.scene());
		d.tap(110, 100);
		assertEquals("GLSCeneTopMenu", d.scene());
		d.tap(250, 100);
		assertEquals("GLSCeneInfo", d.scene());
		d.tap(110, 100);
		assertEquals("GLSCeneTopMenu", d.scene());
		assertTrue(recommendationShows());
	}

	@Test
	public void firstStartOfTheFirstLaunchShowsTheHelpThenPlaysWithAFreshTimer() throws Exception {
		toTopMenu(true);
		d.tap(320, 580);
		assertEquals("GLSCeneInfo", d.scene());
		d.waitMs(300);
		// The time is taken before leaving help, so a start time no earlier than it shows the
		// timer began when play began, not at the earlier Start tap.
		long exit = System.currentTimeMillis();
		d.tap(110, 100);
		assertEquals("GLSCenePlay", d.scene());
		assertTrue((Long) Device.field(Global.game, Sphinx.class, "m_start_time") >= exit);

		d.back();
		d.tap(320, 580);
		assertEquals("the help shows only once", "GLSCenePlay", d.scene());
	}

	@Test
	public void roundScoresHitsAndAMissLocksThePanelsFor500ms() throws Exception {
		toTopMenu(false);
		d.tap(320, 580);
		assertEquals("GLSCenePlay", d.scene());
		assertEquals(0, GameScore.score);
		d.tap(hitX(), 769);
		d.tap(hitX(), 769);
		// Two hits give 100, so each is worth 50. After the miss, a hit within 500 ms scores
		// nothing, and one after 600 ms brings the score to 150.
		assertEquals(100, GameScore.score);
		d.tap(missX(), 769);
		d.tap(hitX(), 769);
		assertEquals("locked after the miss", 100, GameScore.score);
		d.waitMs(600);
		d.tap(hitX(), 769);
		assertEquals(150, GameScore.score);
	}

	@Test(timeout = 60000)
	public void timeUpEndsTheRoundAndTheResultLeadsOn() throws Exception {
		toTopMenu(false);
		// Set so that the result screen opens the rate dialog.
		Global.showRateFlag = true;
		d.tap(320, 580);
		d.tap(hitX(), 769);
		// After 24 s the round is still running. Polling in 100 ms steps then waits for time-up,
		// and the test timeout ends a round that never finishes.
		d.waitMs(24000);
		assertEquals("GLSCenePlay", d.scene());
		while (d.scene().equals("GLSCenePlay")) {
			d.waitMs(100);
		}
		assertEquals("GLSCeneResult", d.scene());
		assertEquals(50, GameScore.score);
		BaseActivity.m_scoreHelper.quary_score();
		// The finished round's 50 was saved to the local log and is its best row.
		assertEquals("1. 50", BaseActivity.m_scoreHelper.m_result_array[0]);
		assertTrue("the rate dialog", ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();

		// On the result screen, (320, 780) opens name entry and (320, 580) retries with the score
		// reset.
		d.tap(320, 780);
		assertTrue(d.screen instanceof EnterNameActivity);
		d.back();
		d.tap(320, 580);
		assertEquals("retry", "GLSCenePlay", d.scene());
		assertEquals(0, GameScore.score);
		d.back();
		d.back();
		assertEquals("GLSCeneTopMenu", d.scene());
	}

	@Test
	public void backLeavesPlayAndHelpAndInfoAndClosesTheAppOnTheTopMenu() throws Exception {
		toTopMenu(false);
		d.tap(320, 580);
		d.back();
		assertEquals("GLSCeneTopMenu", d.scene());
		d.tap(110, 100);
		d.back();
		assertEquals("GLSCeneTopMenu", d.scene());
		d.tap(250, 100);
		d.back();
		assertEquals("GLSCeneTopMenu", d.scene());
		assertFalse(d.main.isFinishing());
		d.back();
		assertTrue(d.main.isFinishing());
	}

	@Test
	public void aMedalIsPushedOnceAndHeldAcrossAPauseAndARelaunch() throws Exception {
		// A second call for the same medal does not push it again.
		Global.getMedal(Global.G_SPHINX);
		Global.getMedal(Global.G_SPHINX);
		assertEquals(Arrays.asList(Global.G_SPHINX), GLSCeneMedalGet.medal);
		// The medal survives a pause and resume and a full relaunch, while another medal stays
		// unset.
		d.controller.pause().resume();
		assertTrue(Global.medals[Global.G_SPHINX]);
		d.launch();
		assertTrue(Global.medals[Global.G_SPHINX]);
		assertFalse(Global.medals[Global.G_SUIKA]);
	}
}
