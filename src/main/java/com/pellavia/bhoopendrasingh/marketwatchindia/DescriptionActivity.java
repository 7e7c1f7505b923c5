/*
 * Shows the full text of one news item. onCreate copies the intent extras and the device id into
 * fields, calls getData, then wires three image buttons: home opens TabhostActivity, while save
 * and saved-list both pass the news id under "nswId". getData posts the category ids, news id and
 * device id in one blocking call. It then either treats the body as a status code that routes to
 * another screen, or shows it as the article under the category names.
 */
package com.pellavia.bhoopendrasingh.marketwatchindia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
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

public class DescriptionActivity extends Activity {
	/**
	 * These fields are filled from the intent before getData runs, because getData reads them to
	 * build its request and headings.
	 */
	String mainCatId, subCatId, newsIdx, deviceId, mainCatName, subCatName;


	protected void onCreate(Bundle savedInstaneState) {
		super.onCreate(savedInstaneState);

		setContentView(R.layout.description);
		// Permitting everything lets the blocking request in getData run on the UI thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		ImageView img = (ImageView) findViewById(R.id.imgHome);
		ImageView saveImage = (ImageView) findViewById(R.id.saveImg);
		ImageView listImage = (ImageView) findViewById(R.id.listImg);
		Intent i = getIntent();
		// "mid" feeds mainCatId and "sid" feeds subCatId. The two name extras are only displayed
		// and never sent to the server.
		String sbid = i.getStringExtra("sid");
		String mnid = i.getStringExtra("mid");
		String mCatName = i.getStringExtra("mctName");
		String sCatName = i.getStringExtra("sctName");
		String newsId = i.getStringExtra("nwsId");
		
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String imei = "" + telephonyManager.getDeviceId();
		
		mainCatId = mnid;
		subCatId = sbid;
		deviceId = imei;
		mainCatName = mCatName;
		subCatName = sCatName;
		newsIdx = newsId;

		// getData is called before the listeners are set. A redirect it starts therefore does not
		// stop this method from wiring the buttons.
		getData();
		
		img.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "Loading..... please wait", Toast.LENGTH_SHORT).show();
				
				Intent intentMainCat = new Intent(getApplicationContext(),
						 TabhostActivity.class);
				
				startActivity(intentMainCat);
				
			}
		});
		
		listImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				Intent intentSav = new Intent(getApplicationContext(),
						ListSavedNewsActivity.class);
				
				// The field is read at click time, and the key is "nswId", not the "nwsId" this
				// activity itself receives.
				intentSav.putExtra("nswId", newsIdx);				
				startActivity(intentSav);
				
			}
		});
		
		saveImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				Intent intentSav = new Intent(getApplicationContext(),
						SaveNewsActivity.class);
				
				intentSav.putExtra("nswId", newsIdx);
				startActivity(intentSav);
				
			}
		});


	}

	public void getData() {
		TextView mCatNameText = (TextView) findViewById(R.id.txtMainCat);
		TextView sCatNameText = (TextView) findViewById(R.id.txtSubCat);
		TextView txtDs = (TextView) findViewById(R.id.txtDescription);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("txtmcat", mainCatId));
		nameValuePairs.add(new BasicNameValuePair("txtscat", subCatId));
		nameValuePairs.add(new BasicNameValuePair("txtNewsId", newsIdx));
		nameValuePairs.add(new BasicNameValuePair("txtPersonDeviceId",
				deviceId));

		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(
					"http://newsportal.example/newsmb/andrd/showDescpActn.php");
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			final String response = httpClient
					.execute(httpPost, responseHandler);

			try {
				// Status bodies: "1" and "4" return to TabhostActivity, "2" opens
				// SmsverificationActivity and "5" opens CategoryChoiceActivity, each with its own
				// toast. Any other body, such as "3" or an empty string, is displayed as the
				// description.
				if(response.equals("1")){
					String msg = "You are not permitted to enter here, please contact admin";
					Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
					
					Intent intentSub2 = new Intent(
							DescriptionActivity.this, TabhostActivity.class);
					startActivity(intentSub2);
				}
				
				else if(response.equals("2")){
					
					String msg = "Verification required";
					Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();

					Intent intentSub2 = new Intent(
							DescriptionActivity.this, SmsverificationActivity.class);
					startActivity(intentSub2);
				}
				
				else if(response.equals("4")){
					
					String msg = "Invalid Subscription, please contact Admin";
					Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
					
					Intent intentSub2 = new Intent(
							DescriptionActivity.this, TabhostActivity.class);
					startActivity(intentSub2);
				}
				
				else if(response.equals("5")){
					
					String msg = "Category Not Updated, Please Update Your Category";
					Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
					
					Intent intentSub2 = new Intent(
							DescriptionActivity.this, CategoryChoiceActivity.class);
					startActivity(intentSub2);
				}
				
				else{
				
				// The same font is applied to all three views so the headings and the body render
				// in the same script.
				Typeface Hindi = Typeface.createFromAsset(getAssets(),
						"fonts/mangal.ttf");
				mCatNameText.setTypeface(Hindi);
				mCatNameText.setText((mainCatName));

				sCatNameText.setTypeface(Hindi);
				sCatNameText.setText((subCatName));

				txtDs.setTypeface(Hindi);
				txtDs.setText((response));
				}

			} catch (Exception e) {
				// A failure while loading the font or setting the text is only printed; the views
				// keep whatever they already show.
				e.printStackTrace();

			}
		} catch (Exception e) {
			// Request errors, including a status of 300 or more, are only logged, and no redirect
			// happens.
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
