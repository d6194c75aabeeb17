package jp.co.weldero.app;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Asks for a rating on the layout Global.dialog: Global.b1 opens the store page and b3 declines,
 * both for good (rateNeverShow); b2 closes it for now.
 */
public class RateFragmentDialog extends DialogFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(Global.dialog, container, false);
		v.findViewById(Global.b1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				startActivity(new Intent(Intent.ACTION_VIEW, Global.uri_market));
				neverShow();
			}
		});
		v.findViewById(Global.b2).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				dismiss();
			}
		});
		v.findViewById(Global.b3).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				neverShow();
			}
		});
		return v;
	}

	private void neverShow() {
		Global.showRateFlag = false;
		PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("rateNeverShow", true).commit();
		dismiss();
	}
}
