/*
 * Collects a name, mobile number and email and hands them to MainActivity as Intent extras, with
 * no network request of its own. onCreate first checks connectivity through ConnectionDetector.
 * With no connection it shows an alert and returns before the form is wired, so the button never
 * gets a listener. A tap passes only when the trimmed name is non-empty and the trimmed mobile has
 * exactly ten characters; it then starts MainActivity and finishes itself.
 */
package com.pellavia.bhoopendrasingh.marketwatchindia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class RegisterActivity extends Activity {
	Button btnRegister;
	EditText txtName;
	EditText txtMobile;
	EditText txtEmail;
	/**
	 * One helper shows every error dialog on this screen, each call passing false as the last
	 * argument.
	 */
	AlertDialogManager alert = new AlertDialogManager();
	 
	/**
	 * Built in onCreate from the application context, not from the activity.
	 */
	ConnectionDetector cd;
     
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        
        cd = new ConnectionDetector(getApplicationContext());
          // Check if Internet present
        if (!cd.isConnectingToInternet()) {
            // Internet Connection is not present
            alert.showAlertDialog(RegisterActivity.this,
                    "Internet Connection Error",
                    "Please connect to working Internet connection", false);
            // stop executing code by return
            return;
        }
          // Check if Server URL and GCM Sender ID is filled
        if ("http://news-portal.example/mb/register.php" == null || "YOUR_GCM_SENDER_ID" == null

                || "http://news-portal.example/mb/register.php".length() == 0 || "YOUR_GCM_SENDER_ID".length() == 0)
        {
            alert.showAlertDialog(RegisterActivity.this, "Configuration Error!",
                    "Please set your Server URL and GCM Sender ID", false);
              // stop executing code by return
            return;
        }
        
        txtName = (EditText) findViewById(R.id.txtPersonName);
        txtMobile = (EditText) findViewById(R.id.txtPersonMobile);
        txtEmail = (EditText) findViewById(R.id.txtEmail);
         
        btnRegister = (Button) findViewById(R.id.txtRegistrationButton);
        btnRegister.setOnClickListener(new View.OnClickListener() {
 
            public void onClick(View arg0)
            {
                  // Read EditText data
                String name = txtName.getText().toString();
                String email = txtEmail.getText().toString();
                String mobile = txtMobile.getText().toString();
               
                // The check counts characters, not digits. "98765 4321" has ten characters and
                // passes, while "+919876543210" fails. Email is never checked and may be empty.
                if (name.trim().length() > 0 &&  mobile.trim().length()==10)
                {
                    // Launch Main Activity
                    Intent i = new Intent(getApplicationContext(), MainActivity.class);
                   
                   // registering user details
                    i.putExtra("name", name);
                    i.putExtra("email", email);
                    i.putExtra("mobile", mobile);
                     
                    startActivity(i);
                    // Finishing removes the form from the back stack, so Back from MainActivity
                    // does not return here.
                    finish();
                }
                else
                {
                    // user didn't enter all details on Registration Screen
                    alert.showAlertDialog(RegisterActivity.this, "Registration Error!",
                            "Please enter your correct details", false);
                }
            }
        });
    }
}
