/*
 * Checks the search screen against the shipped schedule data, with the clock fixed at Saturday
 * 10:30 before each test and restored after. Each test stores a campus code through
 * Screens.openSearch, then drives spinners, the seek bar and checkboxes, idling the main looper so
 * posted work runs before asserting. A search's effect is read back through Backend's static
 * getters and the next started activity.
 */
package com.sysara.ruEmpty;

import static com.sysara.ruEmpty.Screens.idle;
import static com.sysara.ruEmpty.Screens.openSearch;
import static com.sysara.ruEmpty.Screens.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.sysara.ruEmpty.model.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SearchViewTest {

	@Before
	public void saturdayHalfPastTen() {
		// "From" starts at the current time: 10:30 is position 30.
		Screens.setClock(Calendar.SATURDAY, 10, 30);
	}

	@After
	public void realClock() {
		// Null resets the default zone to the one the VM started with, so setClock's offset does
		// not leak into later tests.
		TimeZone.setDefault(null);
	}

	/**
	 * Collects every adapter item as text, not only the selected one.
	 */
	private static List<String> items(Spinner spinner) {
		SpinnerAdapter adapter = spinner.getAdapter();
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			items.add(adapter.getItem(i).toString());
		}
		return items;
	}

	@Test
	public void buildingSpinnerListsTheChosenCampusesBuildings() {
		SearchView camden = openSearch(6).get();
		// Camden (6) and Newark (7) hide the campus picker; New Brunswick (0) shows its five
		// campuses and starts on Busch, whose buildings are listed first.
		assertEquals(View.GONE, camden.campusSpinner.getVisibility());
		assertEquals(Arrays.asList("All Buildings", "Armitage Hall (ATG)", "Business and Science Building (BSB)",
				"Fine Arts Complex (FA)"), items(camden.buildingSpinner));
		assertEquals(Arrays.asList("All Buildings", "Hill Hall (HLA)", "Smith Hall (SMT)"),
				items(openSearch(7).get().buildingSpinner));

		SearchView newBrunswick = openSearch(0).get();
		assertEquals(View.VISIBLE, newBrunswick.campusSpinner.getVisibility());
		assertEquals(Arrays.asList("Busch", "College Avenue", "Cook/Douglass", "Downtown New Brunswick", "Livingston"),
				items(newBrunswick.campusSpinner));
		assertEquals(Arrays.asList("All Buildings", "Allison Road Classroom Building (ARC)", "Hill Center (HLL)"),
				items(newBrunswick.buildingSpinner));
		// Positions follow that list: 4 is Livingston and 2 is Cook/Douglass, and each pick
		// rebuilds the building list.
		select(newBrunswick.campusSpinner, 4);
		assertEquals(Arrays.asList("All Buildings", "Tillett Hall (TIL)"), items(newBrunswick.buildingSpinner));
		select(newBrunswick.campusSpinner, 2);
		assertEquals(Arrays.asList("All Buildings", "Hickman Hall (HCK)"), items(newBrunswick.buildingSpinner));
	}

	@Test
	public void showOptionsTogglesTheExtraOptions() {
		SearchView search = openSearch(0).get();
		// The panel starts at zero height; idle runs queued main-thread work before height and
		// label are read.
		assertEquals(0, search.extraOptions.getHeight());
		search.showOptions.performClick();
		idle();
		assertEquals("Hide Options", search.showOptions.getText().toString());
		assertTrue(search.extraOptions.getHeight() > 0);
		search.showOptions.performClick();
		idle();
		assertEquals("Show Options", search.showOptions.getText().toString());
		assertEquals(0, search.extraOptions.getHeight());
	}

	@Test
	public void minimumVacancyDrivesTheTimeRange() {
		SearchView search = openSearch(6).get();
		Spinner from = search.fromSpinner, to = search.toSpinner;
		// Positions are five-minute slots from 8:00 AM, so 192 is midnight; the range stays
		// disabled while the minimum is 0.
		assertEquals(30, from.getSelectedItemPosition());
		assertEquals(192, to.getSelectedItemPosition());
		assertFalse(from.isEnabled());

		// Progress counts slots too: 30 is shown as 02:30, and To becomes From plus minimum, 30 +
		// 30 = 60.
		search.seekBar.setProgress(30);
		idle();
		assertEquals("02:30", search.minTime.getText().toString());
		assertTrue(from.isEnabled() && to.isEnabled());
		assertEquals(60, to.getSelectedItemPosition());

		// "To" follows "from", pinned at the last slot, and the minimum shrinks to what is left.
		select(from, 180);
		// From 180 plus 30 would be 210, past 192, so To stays 192 and the minimum becomes 192 -
		// 180 = 12 slots, shown as 01:00.
		assertEquals(192, to.getSelectedItemPosition());
		assertEquals(12, search.seekBar.getProgress());
		assertEquals("01:00", search.minTime.getText().toString());

		// From 100 with minimum 12 puts To at 112; choosing To 100 shows a red error and puts To
		// back at 112.
		select(from, 100);
		assertEquals(112, to.getSelectedItemPosition());
		select(to, 100);
		assertEquals("'From' time must start before 'To' time", search.timeRange.getText().toString());
		assertEquals(Color.RED, search.timeRange.getCurrentTextColor());
		assertEquals(112, to.getSelectedItemPosition());
		// The error text is reset after a delay; advancing the looper two seconds runs it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("Set a time range", search.timeRange.getText().toString());
		assertEquals(Color.BLACK, search.timeRange.getCurrentTextColor());

		search.seekBar.setProgress(0);
		idle();
		assertEquals("Set a minimum vacancy time", search.minTime.getText().toString());
		assertFalse(from.isEnabled() || to.isEnabled());
		assertEquals(192, to.getSelectedItemPosition());
	}

	@Test
	public void vacantOrOccupiedStaysExclusiveAndIsRemembered() {
		// Vacant starts ticked; Occupied unticks it, and a second click on Occupied leaves it
		// ticked.
		SearchView search = openSearch(7).get();
		CheckBox vacant = search.availableCheckBox, occupied = search.occupiedCheckBox;
		assertTrue(vacant.isChecked());
		assertFalse(occupied.isChecked());
		occupied.performClick();
		assertFalse(vacant.isChecked());
		occupied.performClick();
		assertTrue(occupied.isChecked());
		// The choice reaches Backend and outlives the screen, so a new one opens with Occupied
		// ticked.
		search.search.performClick();
		assertFalse(Backend.getShowAvailable());

		SearchView again = openSearch(7).get();
		assertTrue(again.occupiedCheckBox.isChecked());
		assertFalse(again.availableCheckBox.isChecked());
	}

	@Test
	public void searchStoresTheSearchAndStartsTheRoomList() {
		ActivityController<SearchView> controller = openSearch(0);
		SearchView search = controller.get();
		// Building stays at All Buildings, which Backend reports as null.
		select(search.campusSpinner, 4);
		select(search.daySpinner, 3);
		search.seekBar.setProgress(6);
		idle();
		// Backend indexes count from midnight, 96 slots before 8:00 AM: From stays at 30, giving
		// 126, and To 50 gives 146.
		select(search.toSpinner, 50);
		search.occupiedCheckBox.performClick();
		search.search.performClick();

		assertEquals("Livingston", Backend.getSearchedCampus().getCampusName());
		assertNull(Backend.getBuilding());
		assertEquals(3, Backend.getDay());
		assertFalse(Backend.getShowAvailable());
		assertEquals(6, Backend.getMinTime());
		assertEquals(126, Backend.getFromIndex());
		assertEquals(146, Backend.getToIndex());
		assertFalse(search.search.isEnabled() || search.showOptions.isEnabled());
		assertEquals("Searching…", search.search.getText().toString());
		assertEquals(RoomListView.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());

		// Restarting, as on coming back from the room list, re-enables both buttons and restores
		// the label.
		controller.pause().stop().restart();
		assertTrue(search.search.isEnabled() && search.showOptions.isEnabled());
		assertEquals("Search", search.search.getText().toString());
		select(search.buildingSpinner, 1);
		search.search.performClick();
		assertEquals("Tillett Hall", Backend.getBuilding().getBuildingName());
	}
}
