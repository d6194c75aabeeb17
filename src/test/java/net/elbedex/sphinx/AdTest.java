/*
 * Covers the ad code. The recommendation web view on the top menu must load its page, open tapped
 * links and stay hidden after a load error. The banner must show the server's text and image ads,
 * skip an answer that does not parse, and show samples in test mode. Banners are read through the
 * placeholder wait shared with AdBannerExample and through the banner library's log lines.
 */
package net.elbedex.sphinx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bribefen.adsta.AdView;

import example.AdBannerExample;

import host.Device;
import host.WebServer;

import jp.co.weldero.app.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AdTest {

	@Test
	public void recommendationShowsOnTheTopMenuAndItsLinksOpenTheBrowser() throws Exception {
		Device d = new Device();
		// Launching the device creates Global.osusume and loads the recommendation page.
		ShadowWebView web = shadowOf(Global.osusume);
		assertTrue(web.getLastLoadedUrl().startsWith("http://games.example/app/ad.php?g=10&t="));
		WebViewClient client = web.getWebViewClient();
		// A game link is taken over by the app instead of loading in the view. The next frame
		// hands it on, and Device records it in opened.
		assertTrue(client.shouldOverrideUrlLoading(Global.osusume, "http://games.example/app/game.php?g=10"));
		d.frame();
		assertEquals("http://games.example/app/game.php?g=10 ", d.opened);

		// After 2100 ms the top menu shows the view at 640 by 85.
		d.waitMs(2100);
		FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) Global.osusume.getLayoutParams();
		assertEquals(85, p.height);
		assertEquals(640, p.width);
		assertTrue(d.show().contains("recommendation=visible"));

		// a page that fails to load is not shown
		client.onReceivedError(Global.osusume, -2, "no network", web.getLastLoadedUrl());
		d.tap(250, 100);
		d.tap(110, 100);
		assertTrue(d.show().contains("recommendation=hidden"));
	}

	/** A banner of that slot, with its debug output, placed in a new activity. */
	private static AdView banner(String slot) {
		// Each banner gets its own new activity, so the next started activity belongs to that
		// banner alone.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdView ad = new AdView(activity);
		ad.setParam("media1", slot, true);
		// The log is cleared before the banner is attached, so parsed() sees only this banner's
		// lines.
		ShadowLog.clear();
		activity.setContentView(ad);
		return ad;
	}

	private static String parsed() throws InterruptedException {
		// Polls up to 500 times at 20 ms for the first log line beginning "type=" or "JSON". A
		// parse error therefore also counts as an answer.
		for (int i = 0; i < 500; i++) {
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("adsta")) {
				if (item.msg.startsWith("type=") || item.msg.startsWith("JSON")) return item.msg;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no answer");
	}

	private static String click(AdView ad) {
		long t = System.currentTimeMillis();
		ad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		ad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		// A tap at (1, 1) and then the data string of the activity it started.
		return shadowOf((Activity) ad.getContext()).getNextStartedActivity().getDataString();
	}

	@Test
	public void bannerShowsTheTextAndImageAdsOfTheServerAndSkipsABadAnswer() throws Exception {
		WebServer.start();
		AdView text = banner("1");
		Bitmap shown = AdBannerExample.waitForAd(text);
		assertEquals("type=[2], image_url=[], link_url=[], fulltext=[Sphinx\nsale now], extype=[0], exid=[]", parsed());
		// Slot 1 returns a text ad, drawn over the banner background, whose click goes to the slot
		// 1 address.
		assertEquals("the text is drawn on the banner background", 0x203060, shown.getPixel(300, 0) & 0xffffff);
		assertTrue(click(text).startsWith("http://adsta.jp/c/media1/1?uid="));

		AdView image = banner("2");
		shown = AdBannerExample.waitForAd(image);
		assertTrue(parsed().startsWith("type=[1], image_url=[http://adsta.jp/htdocs/image/ad_image.png]"));
		assertEquals(0xE07000, shown.getPixel(300, 0) & 0xffffff);
		assertTrue(click(image).startsWith("http://adsta.jp/c/media1/2?uid="));

		AdView none = banner("3");
		// Slot 3's answer does not parse. After 200 ms and an idle looper, the 1-pixel placeholder
		// is still shown and the click address is empty.
		assertEquals("JSON parse error!!", parsed());
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ((BitmapDrawable) ((ImageView) AdView.getImageFlipper(none).getCurrentView()).getDrawable()).getBitmap().getWidth());
		assertEquals("", AdView.getClickUrl(none));
	}

	@Test
	public void testModeShowsTheBuiltInSamples() throws Exception {
		WebServer.start();
		Bundle meta = new Bundle();
		// The test mode meta-data is put into the package info before the banner is built, so even
		// slot 3 gets a built-in sample with its own click address.
		meta.putInt("ADSTA_TEST_MODE", 1);
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;

		AdView ad = banner("3");
		AdBannerExample.waitForAd(ad);
		assertTrue(parsed().contains("fulltext=[[TEST]ここに広告が表示されます]"));
		assertTrue(click(ad).startsWith("http://admin.adsta.jp/?uid="));
	}
}
