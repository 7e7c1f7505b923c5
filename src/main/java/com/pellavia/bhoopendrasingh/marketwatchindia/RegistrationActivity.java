/*
 * Registers a user with the server. A button tap posts name, mobile, email and the phone's device
 * ID as a form and acts on the plain-text reply. onCreate relaxes the StrictMode thread policy
 * first, because the post runs synchronously inside the click handler on the main thread. With no
 * connection it returns early with an alert, leaving the button without a listener. Reply "1"
 * opens SplashscreenActivity, "2" and "3" only show a toast, and any other text shows a
 * network-failure toast.
 */
package com.pellavia.bhoopendrasingh.marketwatchindia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Suppresses the deprecation warnings from the Apache HTTP client classes used in the click
 * handler.
 */
@SuppressWarnings("deprecation")
public class RegistrationActivity extends Activity {

	AlertDialogManager alert = new AlertDialogManager();
	ConnectionDetector cd;
	Button regButton;
	EditText personName;
	EditText personMobile;
	EditText personEmail;
	
	
	@Override
    protected void onCreate(final Bundle savedInstanceState)
    {
	  super.onCreate(savedInstanceState);
	  
	  // network calls below run on the main thread
	  StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
			  .permitAll().build();
			StrictMode.setThreadPolicy(policy);
	   
	  setContentView(R.layout.activity_registration);
	  
	  
	  cd = new ConnectionDetector(getApplicationContext());
	  // Check if Internet present
     if (!cd.isConnectingToInternet()) {
         // Internet Connection is not present
         alert.showAlertDialog(RegistrationActivity.this,
                 "Internet Connection Error",
                 "Please connect to working Internet connection", false);
         // stop executing code by return
         return;
     }
       // Check if Server URL and GCM Sender ID is filled
     if ("http://news-portal.example/mb/register.php" == null || "YOUR_GCM_SENDER_ID" == null

             || "http://news-portal.example/mb/register.php".length() == 0 || "YOUR_GCM_SENDER_ID".length() == 0)
     {
         alert.showAlertDialog(RegistrationActivity.this, "Configuration Error!",
                 "Please set your Server URL and GCM Sender ID", false);
           // stop executing code by return
         return;
     }
     
     personName = (EditText) findViewById(R.id.txtPersonName);
     personMobile = (EditText) findViewById(R.id.txtPersonMobile);
     personEmail = (EditText) findViewById(R.id.txtEmail);
	  regButton = (Button) findViewById(R.id.txtRegistrationButton);
	  // Fetched once here and captured by the listener, which reads the device ID again on each
	  // tap.
	  final TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
	  
	  regButton.setOnClickListener(new View.OnClickListener() {
		  InputStream is=null;

		@Override
	   public void onClick(View v)
	   {
		   // EditText.length() counts raw characters, so a name of only spaces passes here, unlike
		   // the trimmed check in RegisterActivity. Email may be empty.
		   if(personName.length() > 0 && personMobile.length() > 0) {
		   // Prefixing "" turns a null device ID into the text "null" rather than putting null in
		   // the form pair.
		   final String imei = "" + telephonyManager.getDeviceId();
		    
		   	String pName = ""+ personName.getText().toString();
		   	String pMobile = ""+ personMobile.getText().toString();
		   	String pEmail = ""+ personEmail.getText().toString();
	       
		   //forwarding to server side
	        	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
	        	// The keys become the field names in the URL-encoded body, for example
	        	// txtPersonName=A+B for the name "A B".
	        	nameValuePairs.add(new BasicNameValuePair("txtPersonName", pName));
	        	nameValuePairs.add(new BasicNameValuePair("txtPersonMobile", pMobile));
	        	nameValuePairs.add(new BasicNameValuePair("txtPersonEmail", pEmail));
	        	nameValuePairs.add(new BasicNameValuePair("txtPersonDeviceId", imei));
	              
	        	try {
	        		HttpClient httpClient = new DefaultHttpClient();
	        		HttpPost httpPost = new HttpPost("http://news-portal.example/mb/andrd/regisActn.php");
	        		httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	              
	        		ResponseHandler<String> responseHandler = new BasicResponseHandler();
	  	            // BasicResponseHandler returns the body as a string for a 2xx status. For
	  	            // status 300 or above it throws HttpResponseException, a
	  	            // ClientProtocolException, which lands in the first catch below.
	  	            final String response = httpClient.execute(httpPost, responseHandler);
	  	            // The match is exact, so a reply of "1\n" or " 1" falls through to the
	  	            // network-failure toast.
	  	            if(response.equals("1")) {
	  	            	// Toast to tell about successful submission
	  	            	String msg = "Registration Successfully";
	  	            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	  	            Intent i = new Intent(getApplicationContext(),SplashscreenActivity.class);
				    // This activity is not finished, so Back from the splash screen returns to the
				    // form.
				    startActivity(i);
	  	            }
	  	            else if(response.equals("2")) {
	  	            	String msg = "User already exist!!!";
	  	            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
					.show();
	  	            }
	  	            else if(response.equals("3")) {
	  	            	String msg = "Name and Mobile number should not be empty!";
	  	            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
					.show();
	  	            } 
	  	           
	  	            else {
	  	            	String msg = "Network connection fail!";
	  	            Toast.makeText(getApplicationContext(), msg,
					Toast.LENGTH_SHORT).show();
	  	            }
	        	} catch (ClientProtocolException e) {
	        		Log.e("ClientProtocol", "Log_tag");
	        		e.printStackTrace();
	        	} catch (IOException e) {
	        		Log.e("Log_tag", "IOException");
	        		e.printStackTrace();
	        	}
		   }
			else{
				// user didn't enter all details on Registration Screen
                alert.showAlertDialog(RegistrationActivity.this, "Registration Error!",
                        "Please enter your details", false);
			}
	  }
	  });
    }
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the menu resource; returning true makes the menu show.
		getMenuInflater().inflate(R.menu.menu_registration, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed with no action; other items go to the default handling.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
}
