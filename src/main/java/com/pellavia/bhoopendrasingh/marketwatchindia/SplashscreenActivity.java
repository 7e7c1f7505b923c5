/*
 * Decides where a launch goes. onCreate posts the phone's device ID to a user-check endpoint and
 * routes by the reply after a two-second pause. The request runs synchronously on the main thread,
 * so the StrictMode thread policy is relaxed right after enableDefaults. Each routed case starts a
 * worker thread that sleeps, starts the next activity and finishes this one. Reply "1" or "2"
 * leads to TabhostActivity, "4" to SmsverificationActivity, and anything else to RegisterActivity;
 * a network or protocol failure toasts and finishes at once.
 */
package com.pellavia.bhoopendrasingh.marketwatchindia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.io.IOException;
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

@SuppressWarnings("deprecation")
public class SplashscreenActivity extends Activity {
	
	String deviceID;
	
@Override
	 protected void onCreate(Bundle savedInstanceState)
	 {
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.splash_screen);
	  
	  // enableDefaults sets both the thread and VM policies. The next call replaces only the
	  // thread policy, so the VM checks stay on.
	  StrictMode.enableDefaults();
	  
	  // the user check below runs on the main thread
	  StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
			  .permitAll().build();
			StrictMode.setThreadPolicy(policy);
	  
	  final TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
	  
      // A null device ID becomes the text "null" here.
      final String imei = ""+ telephonyManager.getDeviceId();
      deviceID=imei;
     
	try {
		List<NameValuePair> nameValuePairp = new ArrayList<NameValuePair>(1);
		nameValuePairp.add(new BasicNameValuePair("txtPersonDeviceId", deviceID));
		HttpClient httpClient = new DefaultHttpClient();
		
		HttpPost httpPost = new HttpPost("http://news-portal.example/mb/andrd/usrchkActn.php");
		
		httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairp));
			
		ResponseHandler<String> responseHandler = new BasicResponseHandler();
	    // A non-2xx status throws from the handler and reaches the ClientProtocolException catch.
	    final String res = httpClient.execute(httpPost, responseHandler);
	    
	    if(res.equals("1")){
	    
	    	// Sleeping on a separate thread keeps the main thread free to draw the splash during
	    	// the wait. startActivity and finish are then called from this worker thread.
	    	Thread thread=new Thread(){
				   public void run(){
					   try{
						   sleep(2000);
						   
						   Intent ig=new Intent(getBaseContext(),TabhostActivity.class);
						   startActivity(ig);
						   finish();
						   
						   }
					   catch(Exception e){
					   }
				   }
			   };
			   thread.start();
		} else if(res.equals("2")){
			// An expired subscription still routes to the tab host after the toast; the reply only
			// adds a warning.
			Toast.makeText(getApplicationContext(), "Subscription Exipred, please contact admin", Toast.LENGTH_SHORT).show();
	    	Thread thread2=new Thread(){
				   public void run(){
					   try{
						   sleep(2000);
						   Intent ih=new Intent(getBaseContext(),TabhostActivity.class);
						   startActivity(ih);
						   finish();
						   
						   }
					   catch(Exception e){
					   }
				   }
			   };
			   thread2.start();
		}
	     else if(res.equals("4")){
	    	 Toast.makeText(getApplicationContext(), "Verification not completed", Toast.LENGTH_SHORT).show();
		    	Thread thread2=new Thread(){
					   public void run(){
						   try{
							   sleep(2000);
							   // Reply "4" sends the user to the code entry screen instead of the
							   // tabs.
							   Intent ih=new Intent(getBaseContext(),SmsverificationActivity.class);
							   startActivity(ih);
							   finish();
							   
							   }
						   catch(Exception e){
						   }
					   }
				   };
				   thread2.start();
			}
	   else{
	    	
	    Thread thread3=new Thread(){
  	   public void run(){
  		   try{
  			   sleep(2000);
  			   
  			   Intent ik=new Intent(getBaseContext(),RegisterActivity.class);
  			   startActivity(ik);
  			   finish();
  			   
  			   }
  		   catch(Exception e){
  		   }
  	   }
     };
     thread3.start();}
     
	} catch (ClientProtocolException e) {
		e.printStackTrace();
		Toast.makeText(getApplicationContext(), "Network connection fail!", Toast.LENGTH_SHORT).show();
		// The entry screen closes with no retry offered.
		finish();
	} catch (IOException e) {
		e.printStackTrace();
		Toast.makeText(getApplicationContext(), "Network connection fail!", Toast.LENGTH_SHORT).show();
		finish();
	}
	  }
}
