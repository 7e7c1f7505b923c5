/*
 * Shows the about text. onCreate relaxes the thread policy and then calls getAboutData, which
 * fetches the text with one blocking HTTP POST and shows it in the description view using the
 * Devanagari font bundled in the app's assets.
 */
package com.pellavia.bhoopendrasingh.marketwatchindia;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.widget.TextView;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class AboutusActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstaneState) {
		super.onCreate(savedInstaneState);
		
		setContentView(R.layout.about_us);
		// Permitting everything lets the synchronous network call in getAboutData run on the UI
		// thread, which the default policy on newer platform releases rejects.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		getAboutData();
				
	}

	public void getAboutData() {
		TextView txt = (TextView) findViewById(R.id.txtAboutDescprition);
		
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost("http://newsportal.example/newsmb/andrd/showAboutActn.php");
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			// BasicResponseHandler returns the body as a string and throws for a status of 300 or
			// more. Any failure is only logged, so the text view keeps its layout content.
			String response = httpClient.execute(httpPost, responseHandler);

			Typeface Hindi = Typeface.createFromAsset(getAssets(),"fonts/mangal.ttf");
			txt.setTypeface(Hindi);
			txt.setText(response);
		} catch (ClientProtocolException e) {
			Log.d("HTTPCLIENT", e.toString());
		} catch (Exception e) {
			Log.d("HTTPCLIENT", e.toString());

		}

	}
}
