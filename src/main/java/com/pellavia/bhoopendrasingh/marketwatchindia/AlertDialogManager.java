package com.pellavia.bhoopendrasingh.marketwatchindia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertDialogManager {
	/**
	 * Shows an alert dialog with an OK button.
	 *
	 * @param status success (true) or failure (false) icon, none when null
	 */
	public void showAlertDialog(Context context, String title, String message, Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		if (status != null) {
			// A true status shows the info icon and false the alert icon; with null no icon is set
			// at all.
			alertDialog.setIcon(status ? android.R.drawable.ic_dialog_info : android.R.drawable.ic_dialog_alert);
		}
		// The listener is empty because pressing an AlertDialog button already dismisses the
		// dialog.
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertDialog.show();
	}
}
