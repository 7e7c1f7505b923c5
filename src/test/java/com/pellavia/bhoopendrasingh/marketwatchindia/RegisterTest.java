/*
 * Walks the sign-up form through to push registration. RegisterActivity validates the fields and
 * passes them to MainActivity. The test answers MainActivity's push request by broadcasting a
 * registration id, and the backend then holds that id for the mobile number. A second test checks
 * the form's reaction to having no network.
 */
package com.pellavia.bhoopendrasingh.marketwatchindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import newsbackend.NewsBackend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Sign-up through RegisterActivity and MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	@Test
	public void signUpRegistersTheUserWithItsPushId() throws Exception {
		Backend.device("3401");
		RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
		// A blank name and a five-digit mobile each raise a "Registration Error!" dialog;
		// assertNotSame proves the second dialog is new rather than the first one still being the
		// latest.
		submit(register, " ", "9000034010");
		AlertDialog blankName = alert("Registration Error!");
		submit(register, "Ravi", "98765");
		assertNotSame(blankName, alert("Registration Error!"));

		submit(register, "Ravi", "9000034010");
		Intent main = shadowOf(register).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("Ravi", main.getStringExtra("name"));
		assertEquals("ravi@example.com", main.getStringExtra("email"));
		assertEquals("9000034010", main.getStringExtra("mobile"));

		// MainActivity is built from the intent RegisterActivity started, so it reads the same
		// name, email and mobile.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		Intent request = shadowOf(activity).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", request.getAction());
		assertEquals("com.google.android.gsf", request.getPackage());
		assertEquals(CommonUtilities.SENDER_ID, request.getStringExtra("sender"));

		// the push service answers with the registration id
		activity.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION")
				.putExtra("registration_id", "APA91-3401"));
		// Idling the main looper delivers the broadcast to mRegistrationReceiver, whose register
		// call posts to the backend before this returns.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("APA91-3401", NewsBackend.regId("9000034010"));
		assertEquals("Registration Successfully\n", ShellTest.text(activity.findViewById(R.id.lblMessage)));
		Backend.opened(activity, SplashscreenActivity.class);
	}

	@Test
	public void registerWithoutNetworkShowsConnectionError() {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// No active network is the state ConnectionDetector.isConnectingToInternet reports as not
		// connected.
		shadowOf(cm).setActiveNetworkInfo(null);
		Robolectric.setupActivity(RegisterActivity.class);
		alert("Internet Connection Error");
	}

	private static void submit(Activity activity, String name, String mobile) {
		((EditText) activity.findViewById(R.id.txtPersonName)).setText(name);
		((EditText) activity.findViewById(R.id.txtPersonMobile)).setText(mobile);
		((EditText) activity.findViewById(R.id.txtEmail)).setText("ravi@example.com");
		activity.findViewById(R.id.txtRegistrationButton).performClick();
	}

	/**
	 * Checks the title of the most recent dialog and returns it, so a caller can compare dialogs.
	 */
	static AlertDialog alert(String title) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(dialog).getTitle());
		return dialog;
	}
}
