package jp.co.weldero.app.ranking;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import jp.co.weldero.app.common.R;

/**
 * The ranking screen: the local, total and daily lists of the extras "private", "total" and
 * "daily", one at a time, switched by the three logo buttons; the menu button closes it.
 */
public class RankingActivity extends Activity {

	private ListView list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ranking);
		list = (ListView) findViewById(R.id.listView1);

		int[] ids = { R.id.imageButton1, R.id.imageButton2, R.id.imageButton3 };
		String[] keys = { "private", "total", "daily" };
		for (int i = 0; i < ids.length; i++) {
			final String key = keys[i];
			findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					show(key);
				}
			});
		}
		findViewById(R.id.imageButton4).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		show(keys[0]);
	}

	private void show(String key) {
		list.setAdapter(new ArrayAdapter<String>(this, R.layout.ranking_cell, R.id.textView1,
				getIntent().getStringArrayExtra(key)));
	}
}
