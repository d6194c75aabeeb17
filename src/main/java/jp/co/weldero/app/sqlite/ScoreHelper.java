/*
 * Keeps a local log of round scores in a SQLite table. insert_score adds one row per score.
 * quary_score reads every row back, sorted by Global.use_asc_score, and stores the numbered
 * ranking lines in m_result_array for callers to read afterwards.
 */
package jp.co.weldero.app.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import jp.co.weldero.app.Global;

/**
 * The local score log: one row per finished round.
 */
public class ScoreHelper extends SQLiteOpenHelper {

	private static final String TABLE = "score";

	// クエリ結果 (ランキングの行、良い順)。記録が無ければ null
	public String[] m_result_array;

	public ScoreHelper(Context context) {
		// The database file is score.db at schema version 1.
		super(context, "score.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, score INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void insert_score(int score) {
		ContentValues v = new ContentValues();
		v.put("score", score);
		getWritableDatabase().insert(TABLE, null, v);
	}

	/**
	 * Fills m_result_array with the log, best first: highest first, or lowest first when
	 * Global.use_asc_score.
	 */
	public void quary_score() {
		Cursor c = getReadableDatabase().query(TABLE, new String[] { "score" }, null, null, null, null,
				"score " + (Global.use_asc_score ? "ASC" : "DESC"));
		// Cleared before the count check, so an empty table leaves null here rather than the
		// previous query's rows.
		m_result_array = null;
		if (c.getCount() > 0) {
			m_result_array = new String[c.getCount()];
			for (int i = 0; c.moveToNext(); i++) {
				// Ranks count from 1 in cursor order, so scores 100, 300 and 200 read in
				// descending order give "1. 300", "2. 200", "3. 100".
				m_result_array[i] = (i + 1) + ". " + c.getInt(0);
			}
		}
		c.close();
	}
}
