package com.raltenex.tvfans.business.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.raltenex.tvfans.R;

/**
 * The dialog Back opens on the tab host: "OK" closes the given activity.
 */
public class ExitActivityDialog {

	public void exitTip(final Activity activity) {
		new AlertDialog.Builder(activity).setTitle(R.string.exit_alert)
				.setMessage(R.string.exit_tvfans)
				.setPositiveButton(R.string.exit_ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								activity.finish();
							}
						}).setNegativeButton(R.string.exit_cancel, null).show();
	}
}
