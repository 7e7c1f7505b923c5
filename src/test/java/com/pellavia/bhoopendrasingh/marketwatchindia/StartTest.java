package com.pellavia.bhoopendrasingh.marketwatchindia;

import static com.pellavia.bhoopendrasingh.marketwatchindia.Backend.device;
import static com.pellavia.bhoopendrasingh.marketwatchindia.Backend.offline;
import static com.pellavia.bhoopendrasingh.marketwatchindia.Backend.opened;
import static com.pellavia.bhoopendrasingh.marketwatchindia.Backend.toasted;
import static com.pellavia.bhoopendrasingh.marketwatchindia.Backend.user;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: SplashscreenActivity asks the backend about the device's user. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashScreenGoesOnByTheUsersState() throws Exception {
		device("3001");
		splashOpens(RegisterActivity.class);
		user("3002", "9000030020", false, false, null);
		splashOpens(SmsverificationActivity.class);
		toasted("Verification not completed");
		user("3003", "9000030030", true, false, null);
		splashOpens(TabhostActivity.class);
		toasted("Subscription Exipred, please contact admin");
		user("3004", "9000030040", true, true, null);
		splashOpens(TabhostActivity.class);
	}

	@Test
	public void splashScreenTakesATabletAndEndsWhenTheServerCantBeReached() throws Exception {
		device(null); // a tablet has no device id
		splashOpens(RegisterActivity.class);
		SplashscreenActivity splash = offline(SplashscreenActivity.class, null);
		toasted("Network connection fail!");
		assertTrue(splash.isFinishing());
	}

	private static void splashOpens(Class<?> next) throws InterruptedException {
		SplashscreenActivity splash = Robolectric.setupActivity(SplashscreenActivity.class);
		Thread.sleep(2500); // the splash moves on after two seconds
		shadowOf(Looper.getMainLooper()).idle();
		opened(splash, next);
	}
}
