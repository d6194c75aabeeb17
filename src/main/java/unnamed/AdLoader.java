/*
 * A Runnable loop that fetches an ad while the view stays attached, builds a bitmap for it and
 * hands the result to the view's handler. Each pass checks the network, gets a reply (a fixed
 * sample in test mode, otherwise a request built from the view's ids), reads the fields with a
 * simple string split, and renders an image, text or image-plus-text banner. It then posts a
 * BitmapSwapper and a loaded or failed notifier, and waits the view's refresh seconds before the
 * next pass.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

import com.bribefen.adsta.AdView;

/**
 * 広告を読み込むクラス
 **/
public final class AdLoader implements Runnable {
	/** 広告を表示するAdView */
	final AdView adView;

	/** コンストラクタ */
	public AdLoader(AdView adView) {
		this.adView = adView;
	}

	/** 広告取得処理 */
	@Override
	public final void run() {
		// AdViewが有効な間、広告の取得を繰り返す
		while (AdView.isAttached(adView)) {

			// 広告取得フラグ
			boolean success = false;
			
			// ネットワーク環境が利用できる状態なのかの判定
			if (AdView.isNetworkAvailable(adView) == false) {
				// "inactive network!!"をデバックメッセージに出力
				AdView.logDebug(adView, "inactive network!!");
			} else {
				// Only OutOfMemoryError is caught here, so running out of memory while loading or
				// copying bitmaps counts as a failed pass and the loop goes on.
				try {
					// 広告情報
					int adtype = 0, adextype = 0;
					String clickurl = "";
					String imgurl = "";
					String fulltext = "";
					String exid = "";
					
					// apiリクエスト発行時に必要なパラメータ
					try {
						String api = String.format("http://adsta.jp/s/l/?id=%s&ua=%s&url=%s&ip=%s&enc=utf8&slot=%s&uid=%s",
								AdView.getMediaId(adView),
								AdView.getUserAgent(adView),
								AdView.getCarrierCode(adView),
								AdView.getIpAddress(adView),
								AdView.getSlotId(adView),
								AdView.getUid(adView));
						String text = "";
						// AdViewのフラグがテストモードの場合、既存のテキストを読み込む
						if (AdView.isTestMode(adView)) {
							String sample1 = "{\"type\": 2, \"image_url\": \"\", \"link_url\": \"http://admin.adsta.jp/\", \"text\": \"[TEST]ここに広告が表示されます\"}";
							String sample2 = "{\"type\": 2, \"image_url\": \"\", \"link_url\": \"http://admin.adsta.jp/\", \"text\": \"[TEST]クリックするとブラウザーが\n開きます\"}";
							String[] samples = { sample1, sample2 };
							// The slot index advances each pass, so test mode alternates the
							// samples: index 0 gives sample1, 1 gives sample2, 2 gives sample1
							// again.
							int index = AdView.getSlotIndex(adView);
							AdView.setSlotIndex(adView, index + 1);
							text = samples[index % samples.length];
						} else {
							// テキストを読み込む
							text = AdView.fetchText(adView, api);
							// If the view is detached during the fetch, the loop stops at once and
							// posts nothing.
							if (!AdView.isAttached(adView)) return;
						}
						
						// Fetchしてきたデータをデバッグ出力
						AdView.logDebug(adView, api);
						AdView.logDebug(adView, text);
						// Fetchしてきたデータを簡易的に解析
						String[] values = text.split(", \"", 10);
						for (String value : values) {
							String pair = value.replaceAll("[{}\"]", "").trim();
							// Skips the colon and the space after it: for type: 2, indexOf gives
							// 4, n is 5 and substring(6) is 2; a value with no room after the
							// colon stays empty.
							int n = pair.indexOf(':') + 1;
							String temp = "";
							if (n + 1 < pair.length()) {
								temp = pair.substring(n + 1);
							}
							AdView.logDebug(adView, temp);
							if (pair.startsWith("type")) {
								adtype = Integer.parseInt(temp);
							} else if (pair.startsWith("image_url")) {
								imgurl = temp;
							} else if (pair.startsWith("link_url")) {
								clickurl = temp;
							} else if (pair.startsWith("text")) {
								fulltext = AdView.unescapeText(adView, temp);
							} else if (pair.startsWith("adex_type")) {
								adextype = Integer.parseInt(temp);
							} else if (pair.startsWith("adex_id")) {
								exid = temp;
							}
						}
						AdView.logDebug(adView, String.format("type=[%d], image_url=[%s], link_url=[%s], fulltext=[%s], extype=[%d], exid=[%s]",
								adtype, imgurl, AdView.getClickUrl(adView), fulltext, adextype, exid));
					} catch (Exception ex) {
						Log.w("ADSTA", "invalid JSON error.");
						AdView.logDebug(adView, "JSON parse error!!");
						AdView.printError(adView, ex);
					}
					
					// fetchしてきたJSONのType毎に広告画像のbitmapデータを生成する
					Bitmap basemap = null;
					switch (adtype) {
					case 1: // TYPE-IMAGE
						basemap = AdView.loadBitmap(adView, imgurl);
						if (basemap != null) {
							basemap = basemap.copy(Bitmap.Config.ARGB_8888, true);
						}
						break;
					case 2: // TYPE-TEXT
						AdView.loadBanner(adView);
						if (AdView.getBannerBitmap(adView) != null) {
							// The copy is needed because Canvas draws only on mutable bitmaps, and
							// it leaves the shared banner bitmap unchanged.
							basemap = AdView.getBannerBitmap(adView).copy(Bitmap.Config.ARGB_8888, true);
						}
						if (basemap != null) {
							Canvas canvas = new Canvas(basemap);
							String[] lines = fulltext.split("\n");
							// A single line sits 12 lower; with two lines the first is placed at
							// the font ascent and the second 17 below it.
							canvas.drawText(lines[0], 24, -AdView.getPaint(adView).getFontMetrics().ascent + (lines.length > 1 ? 0 : 12), AdView.getPaint(adView));
							if (lines.length > 1) {
								canvas.drawText(lines[1], 24, 17 - AdView.getPaint(adView).getFontMetrics().ascent, AdView.getPaint(adView));
							}
						}
						break;
					case 5: // TYPE-IMAGE_TEXT
						AdView.loadBanner(adView);
						if (AdView.getBannerBitmap(adView) != null) {
							basemap = AdView.getBannerBitmap(adView).copy(Bitmap.Config.ARGB_8888, true);
							Bitmap bitmap = AdView.loadBitmap(adView, imgurl);
							if (bitmap != null && basemap != null) {
								Canvas canvas = new Canvas(basemap);
								// The icon goes at (4,4) and the text starts at x=48 instead of
								// 24; without an icon the whole ad is dropped.
								canvas.drawBitmap(bitmap, 4, 4, null);
								String[] lines = fulltext.split("\n");
								canvas.drawText(lines[0], 48, -AdView.getPaint(adView).getFontMetrics().ascent + (lines.length > 1 ? 0 : 12), AdView.getPaint(adView));
								if (lines.length > 1) {
									canvas.drawText(lines[1], 48, 17 - AdView.getPaint(adView).getFontMetrics().ascent, AdView.getPaint(adView));
								}
							} else {
								// アイコン画像が取得できなければ表示しない
								basemap = null;
							}
						}
						break;
					}
					
					// Fetch完了時にAdViewが有効か判定
					if (!AdView.isAttached(adView)) return;
					
					// 広告が取得された状態であれば、スワップ処理をポスト
					if (adtype != 6 && basemap != null) {
						// Type 6 is never shown even with a bitmap; otherwise the click target is
						// set now and the swap runs later on the handler's thread.
						AdView.setClickUrl(adView, clickurl);
						AdView.getHandler(adView).post(new BitmapSwapper(this, basemap));
						// 広告取得完了フラグをtrueに
						success = true;
					}
				} catch (OutOfMemoryError e) {
					// OutOfMemoryError忘れずcatchしにいく
				}
			}
			
			// AdViewが有効でなければ終了
			if (!AdView.isAttached(adView)) return;
			
			// Notifiers are posted only when a listener is set.
			if (AdView.getListener(adView) != null) {
				// 広告取得ができていたらAdLoadedNotifier
				// 取得できていなければAdFailedNotifier
				if (success) {
					AdView.getHandler(adView).post(new AdLoadedNotifier(this));
				} else {
					AdView.getHandler(adView).post(new AdFailedNotifier(this));
				}
			}
			
			// 次の広告取得まで待機
			for (int k = 0; k < AdView.getRefreshSeconds(adView) && AdView.isAttached(adView); k++) {
				// Sleeps one second per refresh second and rechecks attachment each time, so a
				// detached view ends the wait within about a second.
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
				}
			}
		}
	}
}
