/*
 * Checks the tab container and the notification paths. Both notification tests find the posted
 * notification by createNotificationActivity.uniqueId, the id GCMReceiver also posts under. They
 * build the next screen from the intent saved in its PendingIntent.
 */
package com.pellavia.bhoopendrasingh.marketwatchindia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tabs and the notifications. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

	@Test
	public void tabhostAddsCommodityAboutAndContactTabs() {
		TabHost host = Robolectric.setupActivity(TabhostActivity.class).getTabHost();
		assertTab(host, "commodityTab", "Commodity", MainmenuActivity.class);
		assertTab(host, "aboutTab", "About Us", AboutusActivity.class);
		assertTab(host, "contactTab", "Contact Us", ContactusActivity.class);
	}

	private static void assertTab(TabHost host, String tag, String label, Class<?> opens) {
		// Looks a tab up by tag and checks its indicator label and the activity its content intent
		// names.
		TabHost.TabSpec spec = shadowOf(host).getSpecByTag(tag);
		assertEquals(label, shadowOf(spec).getIndicatorLabel());
		assertEquals(opens.getName(), shadowOf(spec).getContentAsIntent().getComponent().getClassName());
	}

	@Test
	public void notificationButtonPostsNotificationThatOpensMainmenu() {
		createNotificationActivity activity = Robolectric.setupActivity(createNotificationActivity.class);
		// The button posts a notification whose tap leads to MainmenuActivity.
		activity.findViewById(R.id.txtButton).performClick();
		assertEquals(MainmenuActivity.class.getName(), posted().getComponent().getClassName());
	}

	@Test
	public void pushedMessageNotificationOpensItsDetail() {
		Application app = RuntimeEnvironment.getApplication();
		// A push message as the push service would deliver it, addressed to the app's package and
		// with text that mixes both kinds of line break.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
				.addCategory(app.getPackageName())
				.putExtra("mctName", "Bullion").putExtra("sctName", "Gold")
				.putExtra("msg", "Gold up\nSilver down\r\nCopper flat"));
		// The broadcast is only delivered once the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();

		NotificationdetailActivity detail = Robolectric
				.buildActivity(NotificationdetailActivity.class, posted()).setup().get();
		assertEquals("Bullion", text(detail.findViewById(R.id.txtMainCat)));
		assertEquals("Gold", text(detail.findViewById(R.id.txtSubCat)));
		// Each line break, whether a bare newline or carriage return plus newline, becomes one
		// space in the detail text.
		assertEquals("Gold up Silver down Copper flat", text(detail.findViewById(R.id.txtDescription)));
	}

	/** The intent of the notification that the app posted. */
	private static Intent posted() {
		NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
		Notification n = shadowOf(nm).getNotification(createNotificationActivity.uniqueId);
		return shadowOf(n.contentIntent).getSavedIntent();
	}

	/**
	 * Reads the text of a view passed as Object, so callers can pass findViewById results without
	 * a cast.
	 */
	static String text(Object view) {
		return ((TextView) view).getText().toString();
	}
}
