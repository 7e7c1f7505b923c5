/*
 * Saves a news item for this device on the server as soon as the screen opens, with no user input.
 * onCreate lifts the StrictMode thread policy, then posts the "nswId" extra and the phone's device
 * ID as a form on the main thread. Reply "0" toasts success and opens ListSavedNewsActivity; any
 * other reply opens TabhostActivity. Any exception shows a retry toast and leaves this screen
 * showing the save_news layout.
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

public class SaveNewsActivity extends Activity
{
	/**
	 * Holds the device ID text read in onCreate, used only for the form pair.
	 */
	String deviceId;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	 	super.onCreate(savedInstanceState);
	 	setContentView(R.layout.save_news);
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
	 	
	 	Intent i = getIntent();
		// getting news id (nid) from intent
		String nid = i.getStringExtra("nswId");
				
		TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		// Concatenating with "" turns a null ID into the text "null", so this pair never gets a
		// null value.
		final String imei = ""+ telephonyManager.getDeviceId();
		
		deviceId=imei;
		//forwarding to server side
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
        nameValuePairs.add(new BasicNameValuePair("nid", nid));
        nameValuePairs.add(new BasicNameValuePair("txtPersonDeviceId", deviceId));
        
			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost("http://news-portal.example/mb/andrd/saveClientNewsActn.php");
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	              
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				String s = httpClient.execute(httpPost, responseHandler);
				
				// Success here is "0", while the registration and verification screens treat "1"
				// as success.
				if (s.equals("0")) { 
					
					// Toast to tell about successful submission
	  	            	String msg = "Saved Successfully";
	  	            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	  	          // Neither branch finishes this activity, so Back returns to it.
	  	          Intent i2 = new Intent(this, ListSavedNewsActivity.class);
					 startActivity(i2);
				}
					
				else 
				{
					startActivity(new Intent(this, TabhostActivity.class));
				}
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "Sorry! please try again", Toast.LENGTH_SHORT).show();
			}
	}
}
