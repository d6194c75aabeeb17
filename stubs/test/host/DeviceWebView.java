package host;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Stand-in for the device's WebView provider, whose view delegate Robolectric leaves without a
 * handler: an attached WebView posts to the UI thread, as on a device.
 */
@Implements(WebView.class)
public class DeviceWebView extends ShadowWebView {

	@Implementation
	protected Handler getHandler() {
		return new Handler(Looper.getMainLooper());
	}
}
