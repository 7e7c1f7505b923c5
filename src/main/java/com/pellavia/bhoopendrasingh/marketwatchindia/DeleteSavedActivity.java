/*
 * Deletes one saved news item. onCreate takes the "nwsId" extra and the device id, then
 * delSavedNews posts them as form fields in a blocking call. Whatever the body, it returns to
 * ListSavedNewsActivity, with a failure toast for "1" and a success toast otherwise. A request
 * error is only logged, leaving the del_news layout showing.
 */
package com.pellavia.bhoopendrasingh.marketwatchindia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class DeleteSavedActivity extends Activity {
	String newsIdx, deviceId;

	protected void onCreate(Bundle savedInstaneState) {
		super.onCreate(savedInstaneState);

		setContentView(R.layout.del_news);
		// Permitting everything lets the blocking POST in delSavedNews run on the UI thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		Intent i = getIntent();
		String newsId = i.getStringExtra("nwsId");
		
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Concatenating with "" turns a null device id into the text "null".
		String imei = "" + telephonyManager.getDeviceId();
		
		// These values are stored in fields because delSavedNews reads them rather than taking
		// parameters.
		newsIdx = newsId;
		deviceId = imei;

		delSavedNews();

	}

	public void delSavedNews() {
		// The initial capacity of 1 is only a hint; the list grows to hold both pairs.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("txtNewsId", newsIdx));
		nameValuePairs.add(new BasicNameValuePair("txtPersonDeviceId",
				deviceId));

		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(
					"http://newsportal.example/newsmb/andrd/delSavedNwsActn.php");
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			final String response = httpClient
					.execute(httpPost, responseHandler);
			try {
				// Both branches navigate to the same list screen; only the toast differs.
				if (response.equals("1")) {
					String msg = "Sorry! please try again";
					Toast.makeText(getApplicationContext(), msg,
							Toast.LENGTH_SHORT).show();
					Intent intentSub2 = new Intent(
							DeleteSavedActivity.this,
							ListSavedNewsActivity.class);

					startActivity(intentSub2);
				} else {
					String msg = "Deleted Successfully";
					Toast.makeText(getApplicationContext(), msg,
							Toast.LENGTH_SHORT).show();
					Intent intentSub2 = new Intent(
							DeleteSavedActivity.this,
							ListSavedNewsActivity.class);

					startActivity(intentSub2);
				}

			} catch (Exception e) {
				e.printStackTrace();

			}
		} catch (Exception e) {
			Log.d("HTTPCLIENT", e.getLocalizedMessage());

		}

	}

	/**
	 * Adds nothing beyond the superclass.
	 */
	protected void onDestroy() {
		super.onDestroy();
	}

}
