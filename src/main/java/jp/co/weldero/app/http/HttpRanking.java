/*
 * postResultInBackground runs the post on a new thread. postResult sends name, score and uuid as a
 * UTF-8 form body, then reads the reply line by line. It stores numbered total and daily lists
 * into BaseActivity's static arrays. Any exception is logged, and the arrays are assigned only
 * after the whole reply is read, so a failure leaves them as they were.
 */
package jp.co.weldero.app.http;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import jp.co.weldero.app.BaseActivity;
import jp.co.weldero.app.Log;

/**
 * Posts a result to the game's ranking server, which answers its total and daily lists, one
 * line "total" or "daily", name and score each, separated by tabs, best first.
 */
public class HttpRanking {

	private static final String TAG = "HttpRanking";

	public static void postResultInBackground(final String name, final int score, final String uuid, final int game_id) {
		new Thread(new Runnable() {
			public void run() {
				postResult(name, score, uuid, game_id);
			}
		}).start();
	}

	static void postResult(String name, int score, String uuid, int game_id) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://games.example/app/ranking.php?g=" + game_id).openConnection();
			// Waits up to 7 s to connect and 10 s for each read.
			c.setConnectTimeout(7000);
			c.setReadTimeout(10000);
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = c.getOutputStream();
			// URLEncoder escapes the name and uuid; the score is a plain int.
			out.write(("name=" + URLEncoder.encode(name, "UTF-8") + "&score=" + score
					+ "&uuid=" + URLEncoder.encode(uuid, "UTF-8")).getBytes("UTF-8"));
			out.close();

			ArrayList<String> total = new ArrayList<String>();
			ArrayList<String> daily = new ArrayList<String>();
			BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), "UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				String[] f = line.split("\t");
				// Any first field other than "total" goes to the daily list.
				ArrayList<String> list = f[0].equals("total") ? total : daily;
				// For example, the line total\tABC\t120 read as the third total row becomes "3.
				// ABC 120". A line with fewer than three fields throws and is caught below, which
				// drops the whole reply.
				list.add((list.size() + 1) + ". " + f[1] + " " + f[2]);
			}
			in.close();
			// These static fields are written from the background thread.
			BaseActivity.m_result_total_array = total.toArray(new String[0]);
			BaseActivity.m_result_daily_array = daily.toArray(new String[0]);
		} catch (Exception e) {
			Log.v(TAG, "post failed: " + e);
		}
	}
}
