package com.sysara.ruEmpty;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Spinner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

// Test helper: fixes the local clock that the app reads and opens the search screen as the
// first screen leaves it, with the chosen campus stored.
final class Screens {

	// Moves the local time to the given weekday and time of the current week through a default
	// TimeZone whose offset takes the real time there, since Calendar.getInstance() and
	// new Date() read the real clock.
	static void setClock(int dayOfWeek, int hour, int minute) {
		long now = System.currentTimeMillis();
		Calendar local = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		local.setTimeInMillis(now);
		local.set(Calendar.DAY_OF_WEEK, dayOfWeek);
		local.set(Calendar.HOUR_OF_DAY, hour);
		local.set(Calendar.MINUTE, minute);
		local.set(Calendar.SECOND, 0);
		TimeZone.setDefault(new SimpleTimeZone((int) (local.getTimeInMillis() - now), "Test"));
	}

	static ActivityController<SearchView> openSearch(int campus) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.edit().putInt("campus", campus).apply();
		ActivityController<SearchView> search = Robolectric.buildActivity(SearchView.class).setup();
		idle();
		return search;
	}

	static void select(Spinner spinner, int position) {
		spinner.setSelection(position);
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
