/*
 * Covers the local score log list, name entry and the name it keeps, score posts to the ranking
 * server and the lists it returns, and the ranking screen. Every test starts on the top menu with
 * the first-launch help off. (320, 680) opens the ranking screen. awaitLists waits on
 * BaseActivity.m_result_total_array, so callers null it between posts.
 */
package net.elbedex.sphinx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.Device;

import jp.co.weldero.app.BaseActivity;
import jp.co.weldero.app.Global;
import jp.co.weldero.app.glscene.GLSCeneTopMenu;
import jp.co.weldero.app.http.HttpRanking;
import jp.co.weldero.app.ranking.EnterNameActivity;
import jp.co.weldero.app.ranking.RankingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The local score log, the name entry, the online ranking and the ranking screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreTest {

	private Device d;

	@Before
	public void launch() throws Exception {
		d = new Device();
		Global.first = false;
		// Past the splash, so taps reach the top menu.
		d.waitMs(2100);
	}

	private List<String> rows() {
		// Reads the rows the ranking screen's list shows.
		ListAdapter a = ((ListView) d.screen.findViewById(R.id.listView1)).getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < a.getCount(); i++) rows.add((String) a.getItem(i));
		return rows;
	}

	/** Waits for the ranking server's answer to a post. */
	private static void awaitLists() throws InterruptedException {
		// Waits up to 250 × 20 ms, about five seconds, until a post's total list arrives.
		for (int i = 0; i < 250 && BaseActivity.m_result_total_array == null; i++) Thread.sleep(20);
	}

	@Test
	public void localLogListsTheScoresBestFirstOrNoData() throws Exception {
		d.tap(320, 680);
		// With an empty log the screen shows a single "no data" row. imageButton4 closes it.
		assertEquals(Arrays.asList("no data"), rows());
		d.click("imageButton4");

		// Scores inserted as 100, 300, 200 are listed best first: 300, 200, 100.
		for (int score : new int[] { 100, 300, 200 }) BaseActivity.m_scoreHelper.insert_score(score);
		d.tap(320, 680);
		assertEquals(Arrays.asList("1. 300", "2. 200", "3. 100"), rows());
		Global.use_asc_score = true;
		try {
			BaseActivity.m_scoreHelper.quary_score();
			assertArrayEquals(new String[] { "1. 100", "2. 200", "3. 300" }, BaseActivity.m_scoreHelper.m_result_array);
		} finally {
			// Global is static and shared by all tests, so the flag is restored even when the
			// assertion fails.
			Global.use_asc_score = false;
		}
	}

	@Test
	public void nameEntryReturnsTheNameWhichIsKeptAndPostsTheScore() throws Exception {
		d.tap(320, 580);
		d.tap(GameTest.hitX(), 769);
		// Ends the round at once, after one hit worth 50.
		Global.game.end();
		assertEquals("GLSCeneResult", d.scene());

		d.tap(320, 780);
		assertTrue(d.screen instanceof EnterNameActivity);
		// button2 leaves entry and keeps the name PlayerName, which the next entry shows.
		d.click("button2");
		assertEquals("PlayerName", BaseActivity.m_name);
		d.tap(320, 780);
		assertEquals("PlayerName", ((EditText) d.screen.findViewById(R.id.editText1)).getText().toString());
		d.type("editText1", "Alice");
		d.click("button1");
		assertEquals("Alice", BaseActivity.m_name);
		awaitLists();
		// The post of the round's 50 under the entered name comes back as the only total row.
		assertArrayEquals(new String[] { "1. Alice 50" }, BaseActivity.m_result_total_array);

		d.tap(320, 780);
		assertEquals("Alice", ((EditText) d.screen.findViewById(R.id.editText1)).getText().toString());
	}

	@Test
	public void postedScoresComeBackInTheTotalAndDailyListsOfTheGame() throws Exception {
		// Three posts, the second for game 11. Only the two game 10 posts come back, ordered by
		// score, in both the total and the daily list.
		HttpRanking.postResultInBackground("Ann", 300, "u1", 10);
		awaitLists();
		BaseActivity.m_result_total_array = null;
		HttpRanking.postResultInBackground("Other game", 900, "u3", 11);
		awaitLists();
		BaseActivity.m_result_total_array = null;
		HttpRanking.postResultInBackground("Ben & Co", 500, "u2", 10);
		awaitLists();
		assertArrayEquals(new String[] { "1. Ben & Co 500", "2. Ann 300" }, BaseActivity.m_result_total_array);
		assertArrayEquals(new String[] { "1. Ben & Co 500", "2. Ann 300" }, BaseActivity.m_result_daily_array);
	}

	@Test
	public void rankingScreenSwitchesItsListsAndOpensOnceUntilItReturns() throws Exception {
		BaseActivity.m_result_total_array = new String[] { "1. Ann 300" };
		BaseActivity.m_result_daily_array = new String[] { "1. Ben 100" };
		// The screen opens on the local log, which is empty. imageButton2 shows the total list,
		// imageButton3 the daily list, and imageButton1 the log again.
		d.tap(320, 680);
		RankingActivity first = (RankingActivity) d.screen;
		// A second tap while the screen is open does not open another one.
		d.tap(320, 680);
		assertSame(first, d.screen);
		assertEquals(Arrays.asList("no data"), rows());
		d.click("imageButton2");
		assertEquals(Arrays.asList("1. Ann 300"), rows());
		d.click("imageButton3");
		assertEquals(Arrays.asList("1. Ben 100"), rows());
		d.click("imageButton1");
		assertEquals(Arrays.asList("no data"), rows());

		d.click("imageButton4");
		assertNull(d.screen);
		// Closing clears the busy flag, so the next tap opens a new screen.
		assertFalse(GLSCeneTopMenu.ranking_busy_flag);
		d.tap(320, 680);
		assertTrue(d.screen instanceof RankingActivity);
		assertFalse(first == d.screen);
	}
}
