/*
 * The name entry screen fills its field with BaseActivity.m_name. OK finishes with RESULT_OK and
 * the typed text in "name", and Cancel finishes with RESULT_CANCELED and no data.
 */
package jp.co.weldero.app.ranking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import jp.co.weldero.app.BaseActivity;
import jp.co.weldero.app.common.R;

/**
 * Asks for the name the score is posted under: OK returns it in the extra "name".
 */
public class EnterNameActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enter_name);
		final EditText edit = (EditText) findViewById(R.id.editText1);
		edit.setText(BaseActivity.m_name);

		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent data = new Intent();
				// The text is returned exactly as typed, even when it is empty.
				data.putExtra("name", edit.getText().toString());
				setResult(RESULT_OK, data);
				finish();
			}
		});
		findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}
}
