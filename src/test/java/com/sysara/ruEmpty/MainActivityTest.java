/*
 * Drives the first screen under Robolectric. A campus button writes its code to the default shared
 * preferences and starts SearchView, and the ticked checkbox also keeps that code as savedCampus,
 * so a later launch opens the search at once. Each test reads back through preferences() and
 * checks the started intent.
 */
package com.sysara.ruEmpty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static SharedPreferences preferences() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * Takes the next queued started intent, so each call checks the one start caused by the latest
	 * click.
	 */
	private static void assertStartsSearch(MainActivity main) {
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(SearchView.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void eachCampusButtonStoresItsCampusAndStartsSearch() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		int[] buttons = {R.id.textViewNB, R.id.textViewCM, R.id.textViewNK};
		// Codes stored per button, in button order: 0 New Brunswick, 6 Camden, 7 Newark.
		int[] campuses = {0, 6, 7};
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			assertEquals(campuses[i], preferences().getInt("campus", -1));
			assertEquals(-1, preferences().getInt("savedCampus", -1));
			assertStartsSearch(main);
		}
	}

	@Test
	public void tickedBoxRemembersTheCampusAndUntickedForgetsIt() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		assertNull(shadowOf(main).getNextStartedActivity());
		main.findViewById(R.id.checkbox).performClick();
		main.findViewById(R.id.textViewNK).performClick();
		assertEquals(7, preferences().getInt("savedCampus", -1));
		assertStartsSearch(main);

		// With savedCampus 7 stored, a relaunch starts the search at once; its box is unticked, so
		// clicking Camden clears savedCampus and the third launch starts nothing.
		MainActivity relaunched = Robolectric.setupActivity(MainActivity.class);
		assertStartsSearch(relaunched);
		relaunched.findViewById(R.id.textViewCM).performClick();
		assertEquals(-1, preferences().getInt("savedCampus", 7));
		assertEquals(6, preferences().getInt("campus", -1));
		assertStartsSearch(relaunched);
		assertNull(shadowOf(Robolectric.setupActivity(MainActivity.class)).getNextStartedActivity());
	}

	@Test
	public void pictureFollowsTheSeason() {
		ImageView tree = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.imageView1);
		// Calendar months count from 0, so MAY is 4: December expects the winter tree, January to
		// May spring, June to November the campus picture.
		int month = Calendar.getInstance().get(Calendar.MONTH);
		int picture = month == Calendar.DECEMBER ? R.drawable.winter_tree
				: month <= Calendar.MAY ? R.drawable.spring : R.drawable.campus;
		assertEquals(picture, shadowOf(tree.getDrawable()).getCreatedFromResId());
	}
}
