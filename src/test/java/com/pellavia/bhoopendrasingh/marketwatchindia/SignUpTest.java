/*
 * Exercises sign-up against the NewsBackend server. RegistrationActivity stores a user,
 * SmsverificationActivity accepts only the code the backend generated for the mobile, and
 * CategoryChoiceActivity passes the ticked category ids to CategoryUpdateActivity for storing.
 * Screens are built with Robolectric, fields are filled with Backend.type, and outcomes are read
 * from toasts, dialogs and the next started activity.
 */
package com.pellavia.bhoopendrasingh.marketwatchindia;

import static com.pellavia.bhoopendrasingh.marketwatchindia.Backend.device;
import static com.pellavia.bhoopendrasingh.marketwatchindia.Backend.offline;
import static com.pellavia.bhoopendrasingh.marketwatchindia.Backend.opened;
import static com.pellavia.bhoopendrasingh.marketwatchindia.Backend.post;
import static com.pellavia.bhoopendrasingh.marketwatchindia.Backend.toasted;
import static com.pellavia.bhoopendrasingh.marketwatchindia.Backend.type;
import static com.pellavia.bhoopendrasingh.marketwatchindia.Backend.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import newsbackend.NewsBackend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Registration, SMS verification and the choice of categories, against the backend's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

	@Test
	public void registrationStoresNewUserOnceAndNeedsItsFields() throws Exception {
		device("3101");
		RegistrationActivity activity = Robolectric.setupActivity(RegistrationActivity.class);
		type(activity, R.id.txtPersonName, "Asha");
		type(activity, R.id.txtPersonMobile, "9000031010");
		activity.findViewById(R.id.txtRegistrationButton).performClick();
		toasted("Registration Successfully");
		opened(activity, SplashscreenActivity.class);

		// The second submit keeps the name and mobile typed before, so the backend reports the
		// user as existing even though the device id has changed.
		device(null); // a tablet has no device id
		activity.findViewById(R.id.txtRegistrationButton).performClick();
		toasted("User already exist!!!");

		// Clearing the name while the mobile stays filled isolates the name check.
		type(activity, R.id.txtPersonName, "");
		activity.findViewById(R.id.txtRegistrationButton).performClick();
		RegisterTest.alert("Registration Error!");
	}

	@Test
	public void smsVerificationTakesOnlyTheCodeSent() throws Exception {
		user("3201", "9000032010", false, false, null);
		SmsverificationActivity activity = Robolectric.setupActivity(SmsverificationActivity.class);
		// The code is read from the backend, which holds it for the mobile since Backend.user
		// registered it.
		String code = NewsBackend.smsCode("9000032010");
		type(activity, R.id.txtVerifyMobile, "9000032010");

		// A five-digit code draws the dialog, whatever the real code is.
		type(activity, R.id.txtVerification, "12345");
		activity.findViewById(R.id.txtVerifyButton).performClick();
		RegisterTest.alert("Verification Error!");

		// A six-digit code certain to differ from the real one: 222222 when the real code is
		// 111111, otherwise 111111.
		type(activity, R.id.txtVerification, code.equals("111111") ? "222222" : "111111");
		activity.findViewById(R.id.txtVerifyButton).performClick();
		toasted("Invalid verification");

		type(activity, R.id.txtVerification, code);
		activity.findViewById(R.id.txtVerifyButton).performClick();
		toasted("Verify Successfully");
		opened(activity, CategoryChoiceActivity.class);
	}

	@Test
	public void chosenCategoriesAreStored() throws Exception {
		user("3301", "9000033010", true, true, null);
		CategoryChoiceActivity choice = Robolectric.setupActivity(CategoryChoiceActivity.class);
		LinearLayout boxes = choice.findViewById(R.id.catLayout);
		assertEquals(3, boxes.getChildCount());
		assertEquals("Bullion", ((CheckBox) boxes.getChildAt(0)).getText().toString());

		choice.findViewById(R.id.txtSubmit).performClick();
		toasted("Please select your category");

		// Ticking boxes 0, 1 and 2 and then unticking box 1 leaves categories 1 and 3, so "idr"
		// carries "[1, 3]".
		boxes.getChildAt(0).performClick();
		boxes.getChildAt(1).performClick();
		boxes.getChildAt(2).performClick();
		boxes.getChildAt(1).performClick(); // unticked again
		choice.findViewById(R.id.txtSubmit).performClick();
		Intent update = opened(choice, CategoryUpdateActivity.class);
		assertEquals("[1, 3]", update.getStringExtra("idr"));

		opened(Robolectric.buildActivity(CategoryUpdateActivity.class, update).setup().get(), TabhostActivity.class);
		// The same update with the server stopped gives the retry toast.
		offline(CategoryUpdateActivity.class, update);
		toasted("Sorry! Please try again");
		// Direct news requests show the stored choice: category 2, not chosen, answers "4", while
		// category 3 returns a JSON array of news.
		assertEquals("4", post("listNewsActn.php", "txtcat=2&txtscat=21&txtPersonDeviceId=3301"));
		assertTrue(post("listNewsActn.php", "txtcat=3&txtscat=31&txtPersonDeviceId=3301").startsWith("[{"));
	}
}
