/*
 * Robolectric tests that play the game through Device and check its sound. Effects are read from
 * the SoundPool shadow behind MySe's private mPool, and music from the MediaPlayer in MyBgm's
 * private mBgm. Each test builds its own Device, which relaunches the game and resets its statics,
 * but the sound setting survives a relaunch.
 */
package net.elbedex.sphinx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;

import host.Device;

import jp.co.weldero.app.Global;
import jp.co.weldero.app.score.GameScore;
import jp.co.weldero.app.sound.MyBgm;
import jp.co.weldero.app.sound.MySe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {

	/**
	 * Read anew on each call, because resume replaces the player; a held reference would point at
	 * the released one.
	 */
	private static MediaPlayer player() throws ReflectiveOperationException {
		return (MediaPlayer) Device.field(Global.myBgm, MyBgm.class, "mBgm");
	}

	private static boolean playing() throws ReflectiveOperationException {
		return player().isPlaying();
	}

	@Test
	public void hitsPlayTheCorrectSoundThenTheComboSoundAndAMissItsOwn() throws Exception {
		Device d = new Device();
		ShadowSoundPool pool = shadowOf((SoundPool) Device.field(Global.mySe, MySe.class, "mPool"));
		Global.first = false;
		d.waitMs(2100);
		d.tap(320, 580);
		// Three hits in a row play the correct sound but not yet the combo sound; the fourth hit
		// below adds it.
		for (int i = 0; i < 3; i++) d.tap(GameTest.hitX(), 769);
		assertTrue(pool.wasResourcePlayed(R.raw.se_seikai1));
		assertFalse(pool.wasResourcePlayed(R.raw.se_combo));
		d.tap(GameTest.hitX(), 769);
		assertTrue(pool.wasResourcePlayed(R.raw.se_combo));
		assertFalse(pool.wasResourcePlayed(R.raw.se_miss3));
		d.tap(GameTest.missX(), 769);
		assertTrue(pool.wasResourcePlayed(R.raw.se_miss3));

		// sound off: silent
		d.back();
		d.tap(390, 100);
		// Forgets earlier plays, so the check below sees only sounds played with sound off.
		pool.clearPlayed();
		d.tap(320, 580);
		d.tap(GameTest.hitX(), 769);
		// The hit still scores 50, so the silence comes from the setting and not from a missed
		// tap.
		assertEquals(50, GameScore.score);
		assertFalse(pool.wasResourcePlayed(R.raw.se_seikai1));
	}

	@Test
	public void musicFollowsTheSoundSettingAcrossPausesAndRestarts() throws Exception {
		Device d = new Device();
		assertTrue(playing());
		MediaPlayer before = player();
		d.controller.pause();
		assertFalse(playing());
		d.controller.resume();
		assertTrue(playing());
		assertEquals("the last resume's player is released", ShadowMediaPlayer.State.END, shadowOf(before).getState());

		d.waitMs(2100);
		d.tap(390, 100);
		assertEquals(0, Global.m_vol);
		assertFalse(playing());
		// A new Device starts with no controller, so it would not close this activity itself.
		d.controller.pause().stop().destroy();

		d = new Device();
		// The muted setting outlives the relaunch, and the same tap turns music back on.
		assertEquals(0, Global.m_vol);
		assertFalse(playing());
		d.waitMs(2100);
		d.tap(390, 100);
		assertTrue(playing());
	}
}
