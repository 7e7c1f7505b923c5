/*
 * Saves the chosen categories. It reads the "idr" text sent by CategoryChoiceActivity and the
 * device id, then posts both as form fields in one blocking call. It opens TabhostActivity, or
 * returns to the category choice when the server answers "1". Any exception, including a status of
 * 300 or more, only shows a retry toast and keeps the thank-you layout.
 */
package com.pellavia.bhoopendrasingh.marketwatchindia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.widget.Toast;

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

public class CategoryUpdateActivity extends Activity {
	String deviceId, idss;
	ArrayList<String> idArrx = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstaneState) {
		super.onCreate(savedInstaneState);

		setContentView(R.layout.thankyou);
		// Permitting everything lets the blocking request below run on the UI thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		Intent inti = getIntent();
		// The ids arrive in list toString form, such as "[3, 7]", and are sent unchanged.
		String ids = inti.getStringExtra("idr");
		
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Concatenating with "" turns a null device id into the text "null" rather than a null
		// field value.
		String imei = "" + telephonyManager.getDeviceId();
		
		deviceId = imei;

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("ids", ids));
		nameValuePairs.add(new BasicNameValuePair("txtPersonDeviceId", deviceId));

		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(
					"http://newsportal.example/newsmb/andrd/updateClientCatActn.php");
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			final String response = httpClient.execute(httpPost, responseHandler);
			// Only the exact body "1" counts as failure. Every other body, including an empty one,
			// is treated as success.
			if (response.equals("1")) {
				String msg = "Sorry! Please try again";
				Toast.makeText(getApplicationContext(), msg,
						Toast.LENGTH_SHORT).show();
				Intent intentSub2 = new Intent(
						CategoryUpdateActivity.this,
						CategoryChoiceActivity.class);
				startActivity(intentSub2);
			} else {
				Intent intentSub2 = new Intent(
						CategoryUpdateActivity.this, TabhostActivity.class);
				startActivity(intentSub2);
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Sorry! Please try again", Toast.LENGTH_SHORT).show();
		}
	}

}
