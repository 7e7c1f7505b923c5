/*
 * Turns each pushed message into a status-bar notification. It reads the main and sub category
 * names and the text, and hands the text to CommonUtilities.displayMessage. It then posts a
 * notification titled "main : sub" whose tap opens NotificationdetailActivity with the same three
 * extras.
 */
package com.pellavia.bhoopendrasingh.marketwatchindia;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the news messages pushed through Google Cloud Messaging.
 */
public class GCMReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String mCatName = intent.getStringExtra("mctName");
		String sCatName = intent.getStringExtra("sctName");
		String msg = intent.getStringExtra("msg");

		CommonUtilities.displayMessage(context, msg);

		Intent intn = new Intent(context, NotificationdetailActivity.class);
		intn.putExtra("mctName", mCatName);
		intn.putExtra("sctName", sCatName);
		intn.putExtra("msg", msg);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses any matching PendingIntent and puts this
		// message's extras into it.
		PendingIntent pi = PendingIntent.getActivity(context, 0, intn, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification n = new Notification(R.drawable.icon, msg, System.currentTimeMillis());
		n.setLatestEventInfo(context, mCatName + " : " + sCatName, msg, pi);
		n.defaults = Notification.DEFAULT_ALL;
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(createNotificationActivity.uniqueId, n);
	}
}
