/*
 * Checks the rate prompt. A launch counter in the default preferences sets Global.showRateFlag
 * when it reads zero. The dialog's three buttons either close it for now or stop it for good.
 */
package net.elbedex.sphinx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import host.Device;

import jp.co.weldero.app.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RateTest {

	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	private boolean dialogShows() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing();
	}

	@Test
	public void theLaunchCounterSetsTheFlagOnZeroAndCyclesToNine() throws Exception {
		new Device();
		assertFalse(Global.showRateFlag);
		// A first launch stores 5 and leaves the flag off.
		assertEquals(5, prefs.getInt("rateCount", -1));
		// A stored 0 sets the flag and becomes 1. A stored 9 wraps to 0 without setting it.
		prefs.edit().putInt("rateCount", 0).commit();
		new Device();
		assertTrue(Global.showRateFlag);
		assertEquals(1, prefs.getInt("rateCount", -1));
		prefs.edit().putInt("rateCount", 9).commit();
		new Device();
		assertFalse(Global.showRateFlag);
		assertEquals(0, prefs.getInt("rateCount", -1));
	}

	@Test
	public void laterClosesForNowWhileRateAndNoThanksStopItForGood() throws Exception {
		// Preferences are cleared per pass, so rate (button1) and no thanks (button3) are each
		// tested from the same start.
		for (String never : new String[] { "button1", "button3" }) {
			prefs.edit().clear().putInt("rateCount", 0).commit();
			Device d = new Device();
			d.main.showRageDialog();
			d.frame();
			assertTrue(dialogShows());
			// Later (button2) closes the dialog without setting rateNeverShow, so it can be shown
			// again.
			d.click("button2");
			assertFalse(dialogShows());

			d.main.showRageDialog();
			d.frame();
			d.click(never);
			assertFalse(dialogShows());
			assertTrue(prefs.getBoolean("rateNeverShow", false));
			// Only rate opens the store page. No thanks opens nothing.
			assertEquals(never.equals("button1") ? "market://details?id=net.elbedex.sphinx " : "", d.opened);
			d.main.showRageDialog();
			d.frame();
			assertFalse(dialogShows());

			// Once never-show is set, even a counter at zero leaves the flag off.
			prefs.edit().putInt("rateCount", 0).commit();
			new Device();
			assertFalse(Global.showRateFlag);
		}
	}
}
