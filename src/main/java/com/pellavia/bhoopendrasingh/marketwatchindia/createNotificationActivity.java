/*
 * Posts a test notification when the button is clicked; tapping the notification opens
 * MainmenuActivity through a PendingIntent.
 */
package com.pellavia.bhoopendrasingh.marketwatchindia;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class createNotificationActivity extends Activity implements View.OnClickListener {
	NotificationManager nm;
	/**
	 * Fixed id passed to notify, so each click replaces the earlier notification instead of adding
	 * another one.
	 */
	static final int uniqueId=1394885;
	@Override
	public void onCreate(Bundle savedInstantState)
	{
		super.onCreate(savedInstantState);
		setContentView(R.layout.create_notification);
		Button btn = (Button) findViewById(R.id.txtButton);
        btn.setOnClickListener(this);
        // nm must be set here before any click, since onClick calls nm.notify.
        nm=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
	}
	
	@Override
	public void onClick(View v) {
	Intent intn = new Intent(this ,MainmenuActivity.class);
	PendingIntent pi = PendingIntent.getActivity(this, 0, intn, 0);
	
	String body="this is a test message";
	String title="from Bob : ";
	
	Notification n =new Notification(R.drawable.icon,body,System.currentTimeMillis());
	
	n.setLatestEventInfo(this, title, body, pi);
	// DEFAULT_ALL turns on the default sound, vibration and lights.
	n.defaults=Notification.DEFAULT_ALL;
	nm.notify(uniqueId,n);
		
	}

}
