/*
 * Starts the local web server and puts two ad banners, slots 1 and 2, into one activity. For each
 * banner it waits until the placeholder image is replaced, then prints the image size, the colour
 * of its top-right pixel, and the parsed ad that the banner library logged. It then taps the
 * banner and prints the address of the activity that the tap starts. AdTest reuses waitForAd.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bribefen.adsta.AdView;

import host.WebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's ad banner example: places two adsta banners in an activity, against the stand-in
 * ad server, and prints what each shows and where a click on it goes.
 */
@RunWith(RobolectricTestRunner.class)
public class AdBannerExample {

	@Test
	public void banners() throws Exception {
		WebServer.start();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout layout = new LinearLayout(activity);
		activity.setContentView(layout);

		for (String slot : new String[] { "1", "2" }) {
			AdView ad = new AdView(activity);
			ad.setParam("media1", slot, true);
			// The log is cleared before the banner is added, so the lines read below come only
			// from this slot's banner.
			ShadowLog.clear();
			layout.addView(ad);
			Bitmap shown = waitForAd(ad);
			System.out.println("slot " + slot + ": " + shown.getWidth() + "x" + shown.getHeight()
					+ " image, colour #" + Integer.toHexString(shown.getPixel(shown.getWidth() - 1, 0) & 0xffffff));
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("adsta")) {
				// Newlines are escaped so each parsed ad prints on one line.
				if (item.msg.startsWith("type=")) System.out.println("  ad: " + item.msg.replace("\n", "\\n"));
			}
			long t = System.currentTimeMillis();
			// A down and an up at the same point make a tap, which starts an activity whose data
			// is the click address.
			ad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
			ad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
			System.out.println("  click opens " + shadowOf(activity).getNextStartedActivity().getData());
			// The banner is removed so the next slot's banner is the only one in the layout.
			layout.removeView(ad);
		}
	}

	/** Waits until the banner shows a bitmap larger than its 1x1 placeholder. */
	public static Bitmap waitForAd(AdView ad) throws InterruptedException {
		// Up to 500 tries with a 20 ms sleep each, about ten seconds, and the main looper is idled
		// every time so that posted UI updates run.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			ImageView shown = (ImageView) AdView.getImageFlipper(ad).getCurrentView();
			Bitmap b = ((BitmapDrawable) shown.getDrawable()).getBitmap();
			// Any width above 1 tells a real ad image from the 1x1 placeholder.
			if (b.getWidth() > 1) return b;
			Thread.sleep(20);
		}
		throw new AssertionError("no ad shown");
	}
}
