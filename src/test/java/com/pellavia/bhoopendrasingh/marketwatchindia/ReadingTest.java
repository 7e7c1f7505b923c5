/*
 * Drives the reading screens in Robolectric against the NewsBackend server that Backend.device
 * starts. Each test first creates a user with Backend.user, which also gives the phone that user's
 * device id, so the latest call decides whose account every later screen sees. Backend.offline
 * stops the server for one screen to show the error path, and device(null) removes the device id.
 * Robolectric only records the activity a screen starts, so a test builds the next screen itself
 * with open, from the intent that Backend.opened returns.
 */
package com.pellavia.bhoopendrasingh.marketwatchindia;

import static com.pellavia.bhoopendrasingh.marketwatchindia.Backend.device;
import static com.pellavia.bhoopendrasingh.marketwatchindia.Backend.offline;
import static com.pellavia.bhoopendrasingh.marketwatchindia.Backend.opened;
import static com.pellavia.bhoopendrasingh.marketwatchindia.Backend.toasted;
import static com.pellavia.bhoopendrasingh.marketwatchindia.Backend.user;
import static com.pellavia.bhoopendrasingh.marketwatchindia.ShellTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** From the Commodity tab to the news text, and the About Us and Contact Us tabs. */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

	@Test
	public void mainmenuListsCategoriesAndOpensOne() throws Exception {
		// The menu request sends no user data, so all three categories appear whatever this user
		// chose.
		user("4001", "9000040010", true, true, "[1]");
		MainmenuActivity menu = Robolectric.setupActivity(MainmenuActivity.class);
		ListView list = menu.findViewById(R.id.listviewMainCategory);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Bullion", list.getAdapter().getItem(0));
		// Position 2 is the third row, so the extras come from index 2 of the menu's id and name
		// lists: idm "3" and the third name.
		shadowOf(list).performItemClick(2);
		Intent sub = opened(menu, SubmenuActivity.class);
		assertEquals("3", sub.getStringExtra("idm"));
		assertEquals("कृषि जिंस", sub.getStringExtra("catnm"));
	}

	@Test
	public void submenuListsSubcategoriesOfSubscribersOnly() throws Exception {
		user("4002", "9000040020", true, true, "[1]");
		Intent bullion = new Intent().putExtra("idm", "1").putExtra("catnm", "Bullion");
		SubmenuActivity submenu = open(SubmenuActivity.class, bullion);
		assertEquals("Bullion", text(submenu.findViewById(R.id.txtHeading)));
		ListView list = submenu.findViewById(R.id.listviewSubCategory);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Future Gold", text(list.getAdapter().getView(0, null, list).findViewById(R.id.subcategoryName)));
		shadowOf(list).performItemClick(1);
		Intent news = opened(submenu, NewslistActivity.class);
		assertEquals("12", news.getStringExtra("sid"));
		assertEquals("Spot Silver", news.getStringExtra("sctName"));
		assertEquals("1", news.getStringExtra("mid"));
		assertEquals("Bullion", news.getStringExtra("mctName"));

		// A second user without a subscription replaces the device id; the same Bullion intent now
		// sends the screen back to TabhostActivity with a toast.
		user("4003", "9000040030", true, false, "[1]");
		opened(open(SubmenuActivity.class, bullion), TabhostActivity.class);
		toasted("Subscription expired, please contact admin");

		assertEquals("Could not connect to database",
				text(offline(SubmenuActivity.class, bullion).findViewById(R.id.resultView)));
		// With no device id the screen also falls back to TabhostActivity.
		device(null);
		opened(open(SubmenuActivity.class, bullion), TabhostActivity.class);
	}

	@Test
	public void listsubmenuFindsUserByLineNumberAndOpensNewestNews() throws Exception {
		user("4004", "9000040040", true, true, "[3]");
		Intent agri = new Intent().putExtra("idm", "3").putExtra("catnm", "कृषि जिंस");
		// This screen looks the user up by the SIM's line-1 number, which lineNumber sets before
		// the screen is built.
		ListsubmenuActivity submenu = open(ListsubmenuActivity.class, lineNumber("9000040040", agri));
		ListView list = submenu.findViewById(R.id.listviewSubCategory);
		assertEquals("गेहूं", list.getAdapter().getItem(0));
		shadowOf(list).performItemClick(0);
		DescriptionActivity description = open(DescriptionActivity.class, opened(submenu, DescriptionActivity.class));
		assertEquals("मंडियों में आवक घटने से गेहूं के भाव 40 रुपये प्रति क्विंटल बढ़े।",
				text(description.findViewById(R.id.txtDescription)));

		user("4005", "9000040050", true, true, null);
		// A user with no chosen categories is sent to CategoryChoiceActivity instead.
		opened(open(ListsubmenuActivity.class, lineNumber("9000040050", agri)), CategoryChoiceActivity.class);
		// a SIM that does not tell its number
		opened(open(ListsubmenuActivity.class, lineNumber(null, agri)), MainmenuActivity.class);
	}

	/**
	 * Sets the line-1 number on the shadowed TelephonyManager and hands back the intent unchanged,
	 * so it can wrap open's argument; the number stays set for the rest of the test.
	 */
	private static Intent lineNumber(String mobile, Intent intent) {
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setLine1Number(mobile);
		return intent;
	}

	@Test
	public void newslistCutsLongHeadlinesAndChecksTheCategory() throws Exception {
		user("4006", "9000040060", true, true, "[1, 2]");
		NewslistActivity newslist = open(NewslistActivity.class, news("1", "11"));
		ListView list = newslist.findViewById(R.id.listViewNewsList);
		assertEquals(2, list.getAdapter().getCount());
		String headline = "Gold futures gain 0.8 percent on a weaker rupee and firm overseas cues in early trade";
		// The headline is longer than 62 characters, so the row shows its first 62 followed by
		// "...".
		assertEquals(headline.substring(0, 62) + "...",
				text(list.getAdapter().getView(0, null, list).findViewById(R.id.listnewsName)));
		shadowOf(list).performItemClick(0);
		assertEquals("102", opened(newslist, DescriptionActivity.class).getStringExtra("nwsId"));

		// User 4006 chose categories 1 and 2: category 2's subcategory 22 gives the empty-list
		// toast, while category 3, not chosen, sends the screen to TabhostActivity.
		open(NewslistActivity.class, news("2", "22"));
		toasted("No Update Found");
		opened(open(NewslistActivity.class, news("3", "31")), TabhostActivity.class);
		toasted("Invalid Subscription, please contact Admin");

		assertEquals("Could not connect to database",
				text(offline(NewslistActivity.class, news("1", "11")).findViewById(R.id.resultView)));
		device(null);
		opened(open(NewslistActivity.class, news("1", "11")), TabhostActivity.class);
	}

	/**
	 * Fills the four extras the news screens read, naming the categories "Main <id>" and "Sub
	 * <id>"; news("1", "11") gives "Main 1" and "Sub 11", which the description screen shows back
	 * as headings.
	 */
	private static Intent news(String mainCatId, String subCatId) {
		return new Intent().putExtra("mid", mainCatId).putExtra("sid", subCatId)
				.putExtra("mctName", "Main " + mainCatId).putExtra("sctName", "Sub " + subCatId);
	}

	@Test
	public void descriptionShowsNewsAndLeadsOn() throws Exception {
		user("4007", "9000040070", true, true, "[1]");
		DescriptionActivity description = open(DescriptionActivity.class, news("1", "11").putExtra("nwsId", "101"));
		assertEquals("Main 1", text(description.findViewById(R.id.txtMainCat)));
		assertEquals("Sub 11", text(description.findViewById(R.id.txtSubCat)));
		assertEquals("Gold futures opened flat on MCX as traders waited for the US jobs data.",
				text(description.findViewById(R.id.txtDescription)));
		description.findViewById(R.id.saveImg).performClick();
		// The save screen receives the id under the key "nswId", not "nwsId".
		assertEquals("101", opened(description, SaveNewsActivity.class).getStringExtra("nswId"));
		description.findViewById(R.id.listImg).performClick();
		opened(description, ListSavedNewsActivity.class);
		description.findViewById(R.id.imgHome).performClick();
		opened(description, TabhostActivity.class);
	}

	@Test
	public void aboutAndContactShowTheBackendsTexts() throws Exception {
		user("4008", "9000040080", true, true, "[1]");
		assertEquals("Market Watch India brings the news of India's commodity markets to your phone. "
				+ "मार्केट वॉच इंडिया: जिंस बाजार की खबरें।",
				text(Robolectric.setupActivity(AboutusActivity.class).findViewById(R.id.txtAboutDescprition)));
		assertEquals("Market Watch India, Pellavia, New Delhi. Write to us at contact@marketwatchindia.example",
				text(Robolectric.setupActivity(ContactusActivity.class).findViewById(R.id.txtContactDescription)));
	}

	/**
	 * setup takes the activity through create, start and resume, so work done in onCreate, such as
	 * a server request, has finished when this returns.
	 */
	static <T extends Activity> T open(Class<T> activity, Intent intent) {
		return Robolectric.buildActivity(activity, intent).setup().get();
	}
}
