package com.pellavia.bhoopendrasingh.marketwatchindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import newsbackend.NewsBackend;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Test helper: plays the device, and sets users up through the backend's stand-in. */
final class Backend {

	/** The phone in use has this device id; the stand-in runs. */
	static void device(String deviceId) throws Exception {
		NewsBackend.start();
		Application app = RuntimeEnvironment.getApplication();
		// getDeviceId needs READ_PHONE_STATE; a null id plays a device that has none, such as a
		// tablet.
		shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(deviceId);
	}

	/** A registered user, verified, subscribed and with categories chosen as asked. */
	static void user(String deviceId, String mobile, boolean verified, boolean subscribed, String categoryIds)
			throws Exception {
		device(deviceId);
		post("regisActn.php", "txtPersonName=Test&txtPersonMobile=" + mobile + "&txtPersonDeviceId=" + deviceId);
		if (verified) {
			post("verifyActn.php", "mobile=" + mobile + "&verifycode=" + NewsBackend.smsCode(mobile));
		}
		if (subscribed) {
			NewsBackend.subscribe(mobile);
		}
		if (categoryIds != null) {
			post("updateClientCatActn.php", "ids=" + categoryIds + "&txtPersonDeviceId=" + deviceId);
		}
	}

	/** Opens the screen while the backend's server is down. */
	static <T extends Activity> T offline(Class<T> activity, Intent intent) throws Exception {
		// finally restarts the backend even if opening the screen throws, so later steps in the
		// same test find it running.
		NewsBackend.stop();
		try {
			return ReadingTest.open(activity, intent);
		} finally {
			NewsBackend.start();
		}
	}

	/**
	 * The form is sent exactly as given, so its values must already be URL-encoded. The reply body
	 * is returned as text.
	 */
	static String post(String endpoint, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://newsportal.example/newsmb/andrd/" + endpoint)
				.openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static void toasted(String text) {
		assertTrue("no toast \"" + text + "\", last: " + ShadowToast.getTextOfLatestToast(), ShadowToast.showedToast(text));
	}

	/** The activity that this one started next, checked against the one expected. */
	static Intent opened(Activity activity, Class<?> expected) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		// Class names are compared so that a missing next activity fails as an expected/actual
		// mismatch, not a NullPointerException.
		assertEquals(expected.getName(), next == null ? null : next.getComponent().getClassName());
		return next;
	}
}
