package com.pellavia.bhoopendrasingh.marketwatchindia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start (not a test): opens the launcher activity that the manifest names,
 * in Robolectric, which stands in for the device, against the news backend's stand-in,
 * and says where the app goes from there.
 * Run it with: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		// the device, with its id, and the backend's stand-in
		Backend.device("356938035643809");
		Application app = RuntimeEnvironment.getApplication();

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Builds whatever class the launch intent names, so the start screen is taken from the
		// manifest rather than chosen here.
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		System.out.println("Market Watch India shows " + activity.getLocalClassName());

		// Waits, then runs the tasks due on the main looper before the toast and the next activity
		// are read.
		Thread.sleep(2500);
		shadowOf(Looper.getMainLooper()).idle();
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		}
		Intent next = shadowOf(activity).getNextStartedActivity();
		if (next != null) {
			// getShortClassName starts with a dot for classes in the app's package; substring(1)
			// drops it.
			System.out.println("then opens " + next.getComponent().getShortClassName().substring(1));
		}
	}
}
