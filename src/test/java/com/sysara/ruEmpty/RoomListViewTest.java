package com.sysara.ruEmpty;

import static com.sysara.ruEmpty.Screens.idle;
import static com.sysara.ruEmpty.Screens.openSearch;
import static com.sysara.ruEmpty.Screens.select;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

// Searches Camden's shipped data (data/schedule.txt) from the search screen. Armitage Hall on
// Monday: 101 is occupied 9:00-10:00 and 13:00-14:00, 102 8:00-12:00, 205 has no classes.
@RunWith(RobolectricTestRunner.class)
public class RoomListViewTest {

	private static final int MONDAY = 0, TUESDAY = 1, WEDNESDAY = 2;
	private static final int ALL_BUILDINGS = 0, ARMITAGE_HALL = 1;
	private static final String NO_ROOMS = "No rooms match your search criteria.";

	@Before
	public void saturday() {
		Screens.setClock(Calendar.SATURDAY, 10, 30);
	}

	@After
	public void realClock() {
		TimeZone.setDefault(null);
	}

	// Searches as a user does; minimum and the from/to positions count five-minute slots from
	// 8:00 AM, and a minimum of 0 leaves the range alone.
	private static RoomListView search(int day, int building, boolean vacant, int minimum, int from, int to) {
		SearchView search = openSearch(6).get();
		select(search.daySpinner, day);
		select(search.buildingSpinner, building);
		(vacant ? search.availableCheckBox : search.occupiedCheckBox).setChecked(true);
		search.seekBar.setProgress(minimum);
		idle();
		if (minimum > 0) {
			select(search.fromSpinner, from);
			select(search.toSpinner, to);
		}
		search.search.performClick();
		return Robolectric.buildActivity(RoomListView.class, shadowOf(search).getNextStartedActivity()).setup().get();
	}

	private static RoomListView search(int day, int building, boolean vacant) {
		return search(day, building, vacant, 0, 0, 0);
	}

	// All rows, or with bold only the building headers and room numbers.
	private static List<TextView> rows(RoomListView list, boolean bold) {
		List<TextView> rows = new ArrayList<TextView>();
		for (int i = 0; i < list.layout.getChildCount(); i++) {
			TextView row = (TextView) list.layout.getChildAt(i);
			if (!bold || row.getTypeface() != null && row.getTypeface().getStyle() == Typeface.BOLD) {
				rows.add(row);
			}
		}
		return rows;
	}

	private static List<String> texts(RoomListView list, boolean bold) {
		List<String> texts = new ArrayList<String>();
		for (TextView row : rows(list, bold)) {
			texts.add(row.getText().toString());
		}
		return texts;
	}

	private static List<Integer> colours(RoomListView list) {
		List<Integer> colours = new ArrayList<Integer>();
		for (TextView row : rows(list, true)) {
			colours.add(row.getCurrentTextColor());
		}
		return colours;
	}

	// With no minimum every room is listed.
	@Test
	public void oneBuildingListsItsRoomsWithThatDaysTimes() {
		assertEquals(Arrays.asList("101", "9:00 AM - 10:00 AM\n1:00 PM - 2:00 PM\n", "102", "8:00 AM - 12:00 PM\n",
				"205", "No classes scheduled\n"), texts(search(MONDAY, ARMITAGE_HALL, false), false));
		assertEquals(Arrays.asList("101", "8:00 AM - 9:00 AM\n10:00 AM - 1:00 PM\n2:00 PM - 12:00 AM\n", "102",
				"12:00 PM - 12:00 AM\n", "205", "No classes scheduled\n"), texts(search(MONDAY, ARMITAGE_HALL, true), false));
		// Wednesday 9:00 to 10:00 every room of the building is taken.
		assertEquals(Arrays.asList(NO_ROOMS), texts(search(WEDNESDAY, ARMITAGE_HALL, false, 1, 12, 24), false));
	}

	@Test
	public void allBuildingsGivesAHeaderPerBuildingWithAMatchingRoom() {
		// Monday 8:00 to 12:00 for an hour: Fine Arts Complex has no such room.
		assertEquals(Arrays.asList("Armitage Hall", "101", "205", "Business and Science Building", "120"),
				texts(search(MONDAY, ALL_BUILDINGS, false, 12, 0, 48), true));
		assertEquals(Arrays.asList(NO_ROOMS), texts(search(WEDNESDAY, ALL_BUILDINGS, false, 1, 12, 24), false));
	}

	@Test
	public void minimumVacancyNeedsThatManyFreeSlotsInARowWithinTheRange() {
		// 9:30 to 11:00: 101 is free 10:00 to 11:00, twelve slots that end exactly at "to".
		assertEquals(Arrays.asList("101", "205"), texts(search(MONDAY, ARMITAGE_HALL, false, 12, 18, 36), true));
		// One slot short.
		assertEquals(Arrays.asList("205"), texts(search(MONDAY, ARMITAGE_HALL, false, 13, 18, 36), true));
		// 8:00 to 11:00: twelve free slots, the 9:00 class, twelve more; no run of thirteen.
		assertEquals(Arrays.asList("205"), texts(search(MONDAY, ARMITAGE_HALL, false, 13, 0, 36), true));
	}

	@Test
	public void todayPutsRoomsFreeNowFirstInGreen() {
		Screens.setClock(Calendar.MONDAY, 10, 30);
		RoomListView today = search(MONDAY, ARMITAGE_HALL, false);
		assertEquals("NOTE: Times listed are times rooms are occupied.\n(GREEN: Available | RED: Occupied)",
				today.note.getText().toString());
		assertEquals(Arrays.asList("101", "205", "102"), texts(today, true));
		assertEquals(Arrays.asList(Color.GREEN, Color.GREEN, Color.RED), colours(today));

		RoomListView tuesday = search(TUESDAY, ARMITAGE_HALL, false);
		assertEquals("NOTE: Times listed are times rooms are occupied.", tuesday.note.getText().toString());
		assertEquals(Arrays.asList("101", "102", "205"), texts(tuesday, true));
		assertEquals(Arrays.asList(Color.BLACK, Color.BLACK, Color.BLACK), colours(tuesday));
	}
}
