/*
 * Checks an SMS verification code. The user types a mobile number and a code, and a tap posts both
 * to the server on the main thread, which the StrictMode thread policy set in onCreate allows.
 * Input must be exactly ten and six characters long, or an alert is shown and no request is sent.
 * Reply "1" toasts success and opens CategoryChoiceActivity. Any other reply only shows a toast,
 * so the user can edit the input and retry.
 */
package com.pellavia.bhoopendrasingh.marketwatchindia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class SmsverificationActivity extends Activity {
	
	AlertDialogManager alert = new AlertDialogManager();
	Button submit;
	EditText vCod;
	EditText mobileNo;
	/**
	 * These are fields because the anonymous listener assigns them; they keep the last submitted
	 * values.
	 */
	String vercod;
	String mobile;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_verify);
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		vCod=(EditText)findViewById(R.id.txtVerification);
		mobileNo=(EditText)findViewById(R.id.txtVerifyMobile);
		submit=(Button)findViewById(R.id.txtVerifyButton);
		
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 vercod = vCod.getText().toString();
				 mobile = mobileNo.getText().toString();
				// Only lengths are checked. "9876543210" with "123456" passes, "12345a" passes as
				// a six-character code, and a nine-digit number shows the alert.
				if(mobile.length() == 10 && vercod.length() == 6) {
					//forwarding to server side
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
					nameValuePairs.add(new BasicNameValuePair("mobile", mobile));
					nameValuePairs.add(new BasicNameValuePair("verifycode", vercod));
		              
		              try {
		                    HttpClient httpClient = new DefaultHttpClient();
		                    HttpPost httpPost = new HttpPost("http://news-portal.example/mb/andrd/verifyActn.php");
		                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		                    
		                    ResponseHandler<String> responseHandler = new BasicResponseHandler();
		                    // A status of 300 or above makes BasicResponseHandler throw, which the
		                    // catch below handles like any other failure.
		                    String rspns = httpClient.execute(httpPost, responseHandler);
		                    if(rspns.equals("1")) {
		                    	String msg = "Verify Successfully";
				  	            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
				  	            // This screen is not finished, so Back returns to the form.
				  	            Intent i = new Intent(getApplicationContext(),CategoryChoiceActivity.class);
							    startActivity(i);
		                    } else if(rspns.equals("0")) {
		                    	String msg = "Sorry! please try again";
				  	            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
		                    } else if(rspns.equals("2")) {
		                    	String msg = "Invalid verification";
				  	            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
		                    } else if(rspns.equals("3")) {
		                    	String msg = "Invalid verification";
				  	            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
		                    }else {
		                    	// Any other reply, including an empty body, ends up here.
		                    	String msg = "invalid varification code !";
				  	            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
		                    }
		              }
		              catch (Exception e) {
		                    
		                    // Errors are only printed, so the user sees no message after a failed
		                    // request.
		                    e.printStackTrace();
		              }
				}
				else
			    {
			    	alert.showAlertDialog(SmsverificationActivity.this, "Verification Error!",
                        "Please enter 10 digit mobile no. & 6 digit verification code as sent on your mobile", false);
			    }
			}
		});
		
	}

}
