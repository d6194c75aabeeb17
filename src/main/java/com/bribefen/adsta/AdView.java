/*
 * Shows a banner ad as a RelativeLayout that holds a two-image ViewFlipper. At construction it
 * reads media, slot, alpha, debug and test settings from the app manifest's meta-data, and builds
 * a carrier code, install ID, user agent and local IP for use in requests. Attaching to a window
 * starts the refresh runnable on a new thread. Detaching clears the attached flag. The runnable
 * and other package code reach private state only through the static methods that take an AdView.
 * Downloaded images go into a single static cache shared by every instance. A tap opens the
 * current click URL.
 */
package com.bribefen.adsta;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Enumeration;

import unnamed.AdListener;
import unnamed.AdLoader;
import unnamed.InstallationId;
import unnamed.LruMap;

public class AdView extends RelativeLayout {

	// //////////////////////////////////////
	// 設定
	// //////////////////////////////////////
	private AdListener listener = null;

	/**
	 * These values are defaults, used when meta-data is absent or unreadable. initialize
	 * overwrites most of them, and setParam can later replace mediaId, slotId and debugOutput.
	 */
	private boolean debugOutput = false;
	private boolean testMode = false;
	/**
	 * Alpha applied to both flipper images. initialize turns any configured value below 128 back
	 * to 255.
	 */
	private int imageAlpha = 255;
	/**
	 * Nothing in this class assigns it, so getRefreshSeconds always reports 15 here.
	 */
	private int refreshSeconds = 15;
	private String mediaId = "test";
	private String slotId = "1";
	private String uid = "test";
	private String carrierCode = "test";
	/**
	 * Set through setClickUrl and read on tap. While it is still empty, a tap builds a URL made
	 * only of the uid query.
	 */
	private String clickUrl = "";
	private String ipAddress = "";
	private String userAgent = "Android_app";

	// //////////////////////////////////////
	// 内部使用
	// //////////////////////////////////////
	private boolean attached = false;
	private ViewFlipper imageFlipper;
	private Handler handler;
	private Paint paint;
	private Thread thread;

	/**
	 * Static, so every AdView in the process shares one cache keyed by image URL.
	 */
	private static LruMap imageCache = new LruMap();
	private Bitmap bannerBitmap;
	/**
	 * Element i records the bitmap put on flipper child i. Both start as 1x1 placeholders.
	 */
	private Bitmap[] bitmaps = new Bitmap[2];
	/**
	 * One runnable per view. Each attach runs this same object on a fresh thread.
	 */
	private Runnable refreshTask = new AdLoader(this);
	private ConnectivityManager connectivityManager;

	// Multi Slot
	private int slotIndex = 0;

	public AdView(Context context) {
		super(context);
		initialize(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public AdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}

	public void init(Activity activity) {
	}

	/**
	 * 設定
	 * 
	 * @param mediaId
	 *            メディアID
	 * @param slotId
	 *            広告枠ID
	 * @param debugOutput
	 *            {@link Log#d(String, String)}に出力するか
	 */
	public void setParam(String mediaId, String slotId, boolean debugOutput) {
		this.mediaId = mediaId;
		this.slotId = slotId;
		this.debugOutput = debugOutput;
	}

	/**
	 * Builds the view's configuration and child views. The layout steps run even when the settings
	 * reads fail.
	 */
	private void initialize(Context context) {

		try {
			connectivityManager = (ConnectivityManager) this.getContext().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

			// metaDataから読み込み
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// Each meta-data key is read in its own try. A null metaData bundle or a wrong type on
			// one key leaves that field at its default, and the other keys still load.
			try {
				mediaId = ai.metaData.getString("ADSTA_MEDIA_ID");
			} catch (Exception e) {
			}
			// getString yields null for an absent key, so fall back to the default media ID.
			if (mediaId == null)
				mediaId = "test";
			try {
				// The slot ID is stored as an int and kept as a string. An absent key gives "1".
				slotId = "" + ai.metaData.getInt("ADSTA_SLOT_ID", 1);
			} catch (Exception e) {
			}
			try {
				imageAlpha = ai.metaData.getInt("ADSTA_IMAGE_ALPHA", 255);
			} catch (Exception e) {
			}
			if (imageAlpha < 128)
				imageAlpha = 255;

			try {
				debugOutput = ai.metaData.getInt("ADSTA_DEBUG_OUTPUT", 0) != 0;
			} catch (Exception e) {
			}
			try {
				testMode = ai.metaData.getInt("ADSTA_TEST_MODE", 0) != 0;
			} catch (Exception e) {
			}

			Configuration con = getContext().getResources().getConfiguration();
			// Zero-padded MCC then MNC: mcc 1 and mnc 1 give "00101". If anything earlier in this
			// try threw, this line is skipped and the code stays "test".
			carrierCode = String.format("%03d%02d", con.mcc, con.mnc);

		} catch (Exception e) {
		}
		// These three run in order, so a failure in one leaves it and every later field at its
		// default.
		try {
			uid = InstallationId.getInstallationId(context);
			// A model of "ABC 1" on SDK 19 gives "Android_app_ABC+1_19", because URLEncoder turns
			// the space into "+".
			userAgent = String.format("Android_app_%s_%d", URLEncoder.encode(Build.MODEL, "UTF-8"), android.os.Build.VERSION.SDK_INT);
			// URL-encoded like the model: an IPv6 address carries a zone such as "%wlan0".
			ipAddress = URLEncoder.encode(findLocalIpAddress(), "UTF-8");
		} catch (Exception e) {
		}

		Display display = ((WindowManager) context.getSystemService(android.content.Context.WINDOW_SERVICE)).getDefaultDisplay();
		int screenSize = Math.min(display.getWidth(), display.getHeight());
		// The minimum image height scales 48 px per 320 px of the shorter screen side. A 480x800
		// display gives 48*480/320 = 72. The long arithmetic keeps the product from overflowing.
		int imageHeight = (int) (48L * screenSize / 320L);

		handler = new Handler();
		imageFlipper = new ViewFlipper(context);

		ViewGroup.LayoutParams lpFlipper = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Index 0 keeps the flipper beneath any children added to this layout later.
		addView(imageFlipper, 0, lpFlipper);
		imageFlipper.setInAnimation(context, android.R.anim.fade_in);
		imageFlipper.setOutAnimation(context, android.R.anim.fade_out);
		
		// ダミーを追加
		Bitmap bmp0 = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
		ImageView iv0 = new ImageView(context);
		iv0.setImageBitmap(bmp0);
		iv0.setScaleType(ScaleType.FIT_CENTER);
		iv0.setAlpha(imageAlpha);
		iv0.setMinimumHeight(imageHeight);
		RelativeLayout.LayoutParams lp0 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		imageFlipper.addView(iv0, 0, lp0);
		// The array index matches the flipper child index, so the loader can swap the bitmap of a
		// given child.
		bitmaps[0] = bmp0;
		
		Bitmap bmp = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
		ImageView iv = new ImageView(context);
		iv.setImageBitmap(bmp);
		iv.setScaleType(ScaleType.FIT_CENTER);
		iv.setAlpha(imageAlpha);
		iv.setMinimumHeight(imageHeight);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		imageFlipper.addView(iv, 1, lp);
		bitmaps[1] = bmp;

		// Not drawn with in this class. It is handed out through getPaint.
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setTextSize(15.0F);

	}

	/**
	 * バナーが破棄された場合に再ロード
	 */
	public static void loadBanner(AdView ad) {
		// Loads only while no banner is held. A failed load leaves null, so the next call tries
		// again.
		if (ad.bannerBitmap == null) {
			ad.bannerBitmap = ad.loadBitmap("http://adsta.jp/htdocs/image/txt_bg.gif");
		}
	}

	public static Bitmap loadBitmap(AdView ad, String url) {
		return ad.loadBitmap(url);
	}

	/**
	 * urlからBitmapを取得
	 */
	private Bitmap loadBitmap(String url) {
		Bitmap result = null;
		try {
			// A cache hit skips the network entirely.
			if (imageCache.containsKey(url)) {
				logDebug("use cache:" + url);
				result = (Bitmap) imageCache.get(url);
			} else {
				URL requestUrl = new URL(url);
				URLConnection urlConnection = requestUrl.openConnection();
				// Connect may wait up to 7 s and read up to 10 s before an exception ends the
				// attempt.
				urlConnection.setConnectTimeout(7000);
				urlConnection.setReadTimeout(10000);
				InputStream is = urlConnection.getInputStream();
				result = BitmapFactory.decodeStream(is);
				is.close();
				// Only successful decodes are cached. A null decode is returned as is and fetched
				// again next time.
				if (result != null) {
					imageCache.put(url, result);
					logDebug("set cache(" + imageCache.size() + "):" + url);
				}
			}

		} catch (Exception e) {
			// Any failure, including a bad URL or a timeout, yields null instead of throwing.
			printError(e);
			result = null;
		}
		return result;
	}

	public static String fetchText(AdView ad, String url) {
		return ad.fetchText(url);
	}

	/**
	 * urlからテキストを取得
	 */
	private String fetchText(String url) {
		String result = null;
		try {
			URL requestUrl = new URL(url);
			URLConnection urlConnection = requestUrl.openConnection();
			urlConnection.setConnectTimeout(7000);
			urlConnection.setReadTimeout(10000);
			BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));

			StringBuffer sb = new StringBuffer();
			String buffer;
			// readLine drops line endings, and a newline is appended after each line. A body of
			// "a", CRLF, "b" comes back as "a\nb\n", with a trailing newline.
			while ((buffer = in.readLine()) != null) {
				sb.append(buffer);
				sb.append("\n");
			}
			in.close();
			result = sb.toString();

		} catch (Exception e) {
			// On failure result stays null, so callers must check for null.
			printError(e);
		}
		return result;
	}

	/**
	 * ネットワーク接続チェック
	 */
	public static boolean isNetworkAvailable(AdView ad) {
		return ad.isNetworkAvailable();
	}

	private boolean isNetworkAvailable() {
		// Without a manager or an active network the result is false. Otherwise it is the active
		// network's isConnected. An exception leaves the initial true.
		boolean isConnected = true;
		try {
			if (connectivityManager != null) {
				NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
				if (ni != null) {
					return ni.isConnected();
				}
			}
			isConnected = false;
		} catch (Exception e) {
		}
		return isConnected;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
		// Each attach starts a new thread on the same refresh runnable.
		thread = new Thread(refreshTask);
		thread.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Only clears the flag and drops the reference. The running thread is not stopped here.
		if (thread != null) {
			attached = false;
			thread = null;
			return;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consuming DOWN is what makes the view receive the matching UP.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			return true;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			try {
				// With a clickUrl of "u", the intent URL is "u?uid=" followed by the install ID.
				String url = String.format("%s?uid=%s", clickUrl, uid);
				logDebug("click:" + url);
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				this.getContext().startActivity(i);
				return true;
			} catch (Exception e) {
			}
		}
		// Reached for other actions, or when building the URL or starting the activity threw.
		return super.onTouchEvent(event);
	}

	public static boolean isAttached(AdView ad) {
		return ad.attached;
	}

	public static String unescapeText(AdView ad, String text) {
		// Turns backslash-escape sequences into plain text. A backslash followed by n becomes a
		// real newline, and the b, f, r and t escapes are removed. Quoted quotes and doubled
		// backslashes collapse last, e.g. a\"b becomes a"b.
		return text.replaceAll("\\\\b", "").replaceAll("\\\\f", "").replaceAll("\\\\n", "\n").replaceAll("\\\\r", "").replaceAll("\\\\t", "")
				.replaceAll("\\\\\"", "\"").replaceAll("\\\\\\\\", "\\\\");
	}

	private String findLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					String hostAddress = inetAddress.getHostAddress();
					// Returns the first address that is neither loopback nor wildcard, so
					// interface enumeration order decides which one is reported.
					if (inetAddress.isLoopbackAddress() || inetAddress.isAnyLocalAddress()) {
						continue;
					}
					return hostAddress;
				}
			}
		} catch (Exception e) {
			printError(e);
		}
		// Used when no qualifying address exists or enumeration fails.
		return "127.0.0.1";
	}

	// //////////////////////////////////////
	// Multi Slot
	public static void setSlotIndex(AdView ad, int idx) {
		ad.slotIndex = idx;
	}

	public static int getSlotIndex(AdView ad) {
		return ad.slotIndex;
	}

	// Multi Slot
	// //////////////////////////////////////

	public static void logDebug(AdView ad, String str) {
		ad.logDebug(str);
	}

	private void logDebug(String str) {
		// Logs only when debug output is on. Null messages are ignored.
		if (debugOutput && str != null)
			Log.d("adsta", str);
	}

	public static void printError(AdView ad, Throwable e) {
		ad.printError(e);
	}

	private void printError(Throwable e) {
		if (debugOutput && e != null) {
			e.printStackTrace();
		}
	}

	public static ViewFlipper getImageFlipper(AdView ad) {
		return ad.imageFlipper;
	}

	public static Handler getHandler(AdView ad) {
		return ad.handler;
	}

	public static Bitmap getBannerBitmap(AdView ad) {
		return ad.bannerBitmap;
	}

	public static Paint getPaint(AdView ad) {
		return ad.paint;
	}

	public static int getRefreshSeconds(AdView ad) {
		return ad.refreshSeconds;
	}

	public static String getMediaId(AdView ad) {
		return ad.mediaId;
	}

	public static String getSlotId(AdView ad) {
		return ad.slotId;
	}

	public static String getUid(AdView ad) {
		return ad.uid;
	}

	public static String getCarrierCode(AdView ad) {
		return ad.carrierCode;
	}

	public static void setClickUrl(AdView ad, String url) {
		ad.clickUrl = url;
	}

	public static String getIpAddress(AdView ad) {
		return ad.ipAddress;
	}

	public static String getClickUrl(AdView ad) {
		return ad.clickUrl;
	}
	
	/**
	 * Returns the array itself, so writes by the caller change this view's record of the flipper
	 * bitmaps.
	 */
	public static Bitmap[] getBitmaps(AdView ad) {
		return ad.bitmaps;
	}
	
	public static boolean isTestMode(AdView ad) {
		return ad.testMode;
	}

	public static String getUserAgent(AdView ad) {
		return ad.userAgent;
	}

	public static AdListener getListener(AdView ad) {
		return ad.listener;
	}
	
	public void setListener(AdListener lis) {
		listener = lis;
	}

}
