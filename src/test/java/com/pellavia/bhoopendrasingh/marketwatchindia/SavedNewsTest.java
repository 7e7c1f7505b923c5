/*
 * Follows saved news through its screens for one user at a time. SaveNewsActivity stores an id,
 * ListSavedNewsActivity lists what is stored, DescriptionSavedActivity shows one item, and
 * DeleteSavedActivity removes it. A direct post carrying txtPersonDeviceId=4102 saves news that
 * the delete screen can then remove for that user.
 */
package com.pellavia.bhoopendrasingh.marketwatchindia;

import static com.pellavia.bhoopendrasingh.marketwatchindia.Backend.device;
import static com.pellavia.bhoopendrasingh.marketwatchindia.Backend.offline;
import static com.pellavia.bhoopendrasingh.marketwatchindia.Backend.opened;
import static com.pellavia.bhoopendrasingh.marketwatchindia.Backend.post;
import static com.pellavia.bhoopendrasingh.marketwatchindia.Backend.toasted;
import static com.pellavia.bhoopendrasingh.marketwatchindia.Backend.user;
import static com.pellavia.bhoopendrasingh.marketwatchindia.ReadingTest.open;
import static com.pellavia.bhoopendrasingh.marketwatchindia.ShellTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Saving news, listing it, reading it again and deleting it. */
@RunWith(RobolectricTestRunner.class)
public class SavedNewsTest {

	@Test
	public void savedNewsIsListedAndReadAgain() throws Exception {
		user("4101", "9000041010", true, true, "[1]");
		Robolectric.setupActivity(ListSavedNewsActivity.class);
		// A user with nothing saved gets the empty-list toast.
		toasted("No Update Found");
		// Id 999 serves as one the save must not accept.
		open(SaveNewsActivity.class, new Intent().putExtra("nswId", "999"));
		assertFalse(ShadowToast.showedToast("Saved Successfully"));

		SaveNewsActivity save = open(SaveNewsActivity.class, new Intent().putExtra("nswId", "103"));
		toasted("Saved Successfully");
		// The save screen moves on to the saved list, which now holds news 103 alone.
		ListSavedNewsActivity saved = open(ListSavedNewsActivity.class, opened(save, ListSavedNewsActivity.class));
		ListView list = saved.findViewById(R.id.listViewSavedNewsList);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Silver slips on profit booking...",
				text(list.getAdapter().getView(0, null, list).findViewById(R.id.listsavednewsName)));
		shadowOf(list).performItemClick(0);

		DescriptionSavedActivity description = open(DescriptionSavedActivity.class,
				opened(saved, DescriptionSavedActivity.class));
		assertEquals("Spot silver fell 1.2 percent in Delhi as jewellers booked profits after last week's rally.",
				text(description.findViewById(R.id.txtDescription)));
		// The delete icon hands the shown item's id, 103, to DeleteSavedActivity.
		description.findViewById(R.id.imgDel).performClick();
		assertEquals("103", opened(description, DeleteSavedActivity.class).getStringExtra("nwsId"));

		assertEquals("Could not connect to database",
				text(offline(ListSavedNewsActivity.class, new Intent()).findViewById(R.id.resultView)));
		// With the server stopped, saving shows the retry toast.
		offline(SaveNewsActivity.class, new Intent().putExtra("nswId", "101"));
		toasted("Sorry! please try again");
		device(null);
		opened(Robolectric.setupActivity(ListSavedNewsActivity.class), TabhostActivity.class);
		// With no device id the save screen is only required to open without throwing.
		open(SaveNewsActivity.class, new Intent().putExtra("nswId", "101"));
	}

	@Test
	public void deletedNewsLeavesTheListOnce() throws Exception {
		user("4102", "9000041020", true, true, "[2]");
		// News 104 is saved directly under device id 4102, skipping the save screen.
		post("saveClientNewsActn.php", "nid=104&txtPersonDeviceId=4102");
		Intent delete = new Intent().putExtra("nwsId", "104");
		opened(open(DeleteSavedActivity.class, delete), ListSavedNewsActivity.class);
		toasted("Deleted Successfully");
		Robolectric.setupActivity(ListSavedNewsActivity.class);
		toasted("No Update Found");

		// Deleting the same id again fails, so a delete removes an item once.
		open(DeleteSavedActivity.class, delete);
		toasted("Sorry! please try again");
	}
}
