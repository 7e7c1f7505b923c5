/*
 * Registers the signed-up user for push messages and with the news server. onCreate keeps the
 * name, email and mobile passed in, registers two receivers, then asks the push service for a
 * registration id. The answer reaches mRegistrationReceiver, which calls register to post the
 * user's fields, the device id and that id as a form to SERVER_URL. The server's reply code picks
 * a message sent through displayMessage, which mHandleMessageReceiver appends to lblMessage; a "1"
 * also moves on to SplashscreenActivity. The receivers stay registered until onDestroy.
 */
package com.pellavia.bhoopendrasingh.marketwatchindia;

import static com.pellavia.bhoopendrasingh.marketwatchindia.CommonUtilities.DISPLAY_MESSAGE_ACTION;
import static com.pellavia.bhoopendrasingh.marketwatchindia.CommonUtilities.EXTRA_MESSAGE;
import static com.pellavia.bhoopendrasingh.marketwatchindia.CommonUtilities.SENDER_ID;
import static com.pellavia.bhoopendrasingh.marketwatchindia.CommonUtilities.SERVER_URL;
import static com.pellavia.bhoopendrasingh.marketwatchindia.CommonUtilities.TAG;
import static com.pellavia.bhoopendrasingh.marketwatchindia.CommonUtilities.displayMessage;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class MainActivity extends Activity {
	TextView lblMessage;
	String name, email, mobile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// the registration below runs on the main thread
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		// Without permitAll, the HTTP call that register makes on the main thread would throw
		// NetworkOnMainThreadException.
		StrictMode.setThreadPolicy(policy);

		lblMessage = (TextView) findViewById(R.id.lblMessage);

		// registering user details
		Intent i = getIntent();
		name = i.getStringExtra("name");
		email = i.getStringExtra("email");
		mobile = i.getStringExtra("mobile");

		// Both receivers are registered before the request goes out, so the registration answer
		// has a receiver when it arrives.
		registerReceiver(mHandleMessageReceiver, new IntentFilter(DISPLAY_MESSAGE_ACTION));
		registerReceiver(mRegistrationReceiver, new IntentFilter("com.google.android.c2dm.intent.REGISTRATION"));

		// ask the push service for a registration id
		Intent registrationIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
		registrationIntent.setPackage("com.google.android.gsf");
		// The "app" extra is a PendingIntent by which the push service identifies the calling
		// package.
		registrationIntent.putExtra("app", PendingIntent.getBroadcast(this, 0, new Intent(), 0));
		registrationIntent.putExtra("sender", SENDER_ID);
		startService(registrationIntent);
	}

	/**
	 * Sends the user's details and the push registration id to the server.
	 */
	void register(String regId) {
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Concatenating with "" turns a null device id into the text "null".
		String imei = "" + telephonyManager.getDeviceId();

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("txtPersonName", name));
		nameValuePairs.add(new BasicNameValuePair("txtPersonMobile", mobile));
		nameValuePairs.add(new BasicNameValuePair("txtPersonEmail", email));
		nameValuePairs.add(new BasicNameValuePair("txtPersonDeviceId", imei));
		nameValuePairs.add(new BasicNameValuePair("regId", regId));

		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(SERVER_URL);
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			String response = httpClient.execute(httpPost, responseHandler);
			// Reply codes: "1" registered, "2" already registered, "3" missing name or mobile; any
			// other body, such as "0" or an empty one, is treated as a network failure.
			if (response.equals("1")) {
				displayMessage(this, "Registration Successfully");
				Intent i = new Intent(getApplicationContext(), SplashscreenActivity.class);
				startActivity(i);
			} else if (response.equals("2")) {
				displayMessage(this, "User already exist!!!");
			} else if (response.equals("3")) {
				displayMessage(this, "Name and Mobile number should not be empty!");
			} else {
				displayMessage(this, "Network connection fail!");
			}
		} catch (Exception e) {
			// BasicResponseHandler throws for a status of 300 or above, so server errors land here
			// as well as I/O and encoding failures.
			Log.e(TAG, "Registration failed: " + e.toString());
			displayMessage(this, "Network connection fail!");
		}
	}

	/**
	 * The push service's answer: the registration id.
	 */
	private final BroadcastReceiver mRegistrationReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String regId = intent.getStringExtra("registration_id");
			// Without a registration_id in the answer, nothing is sent to the server.
			if (regId != null) {
				register(regId);
			}
		}
	};

	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String newMessage = intent.getExtras().getString(EXTRA_MESSAGE);
			// Each message goes on its own line; after a successful registration the label reads
			// "Registration Successfully" plus a newline.
			lblMessage.append(newMessage + "\n");
		}
	};

	@Override
	protected void onDestroy() {
		// Receivers registered in onCreate must be removed here, or Android reports them as leaked
		// when the activity is destroyed.
		unregisterReceiver(mHandleMessageReceiver);
		unregisterReceiver(mRegistrationReceiver);
		super.onDestroy();
	}
}
