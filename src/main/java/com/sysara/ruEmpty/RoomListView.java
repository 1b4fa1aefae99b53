/*
 * Shows the rooms that match a search whose parameters come from Backend's static getters: day
 * code, minimum free run, slot range, whether to list free or occupied times, and either one
 * building or, when that is null, the searched campus. The campus case lists buildings sorted by
 * name, each followed by its matching rooms, and leaves out buildings with none. getValidRooms
 * filters a building's rooms through timeRequirementsMet and sorts them, and displayRooms appends
 * one number label and one time list per room. When the searched day is today, rooms are coloured
 * green or red and free rooms are listed first.
 */
package com.sysara.ruEmpty;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysara.ruEmpty.model.Backend;
import com.sysara.ruEmpty.model.Building;
import com.sysara.ruEmpty.model.Campus;
import com.sysara.ruEmpty.model.Room;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RoomListView extends Activity {

	LinearLayout layout;
	TextView note;

	private Building building;
	private int minTime;
	private int fromIndex;
	private int toIndex;
	private int dayCode;
	private boolean currentDay;
	private boolean showClasses;
	private Campus campus;
	    
	/**
	 * These sizes are static, so every instance shares them; each onCreate sets them again before
	 * any view is built.
	 */
	private static int buildingTextSize;
	private static int roomTextSize;
	private static int timeTextSize;
	
	SharedPreferences settings_preferences;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_view);
       
        building = Backend.getBuilding();
        dayCode = Backend.getDay();
        layout = findViewById(R.id.layout);        
		note = findViewById(R.id.note);	
	
		// Only the exact LARGE size bucket gets the bigger text; small, normal and extra-large
		// screens all get the smaller set.
		if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)	== Configuration.SCREENLAYOUT_SIZE_LARGE){
			buildingTextSize = 30;
			roomTextSize = 20;
			timeTextSize = 20;
		}else{
			buildingTextSize = 20;
			roomTextSize = 15;
			timeTextSize = 15;
		}
	
		// displayRooms uses this to choose between the occupied and the vacant time lists.
		showClasses = !Backend.getShowAvailable();
		
		minTime = Backend.getMinTime();
		fromIndex = Backend.getFromIndex();
		toIndex = Backend.getToIndex();
		
		// Calendar.SUNDAY is 1 and MONDAY is 2, so Monday gives 0 and Friday 4, matching the codes
		// displayRooms turns into M through F; Saturday gives 5 and Sunday -1.
		int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
		currentDay = dayCode == dayOfWeek;
	   	
		// The colour legend appears only for today because displayRooms colours room numbers only
		// in that case.
		if(currentDay){
			if(Backend.getShowAvailable())
				note.setText("NOTE: Times listed are times rooms are available.\n(GREEN: Available | RED: Occupied)");
			else
				note.setText("NOTE: Times listed are times rooms are occupied.\n(GREEN: Available | RED: Occupied)");
		}else{
			if(Backend.getShowAvailable())
				note.setText("NOTE: Times listed are times rooms are available.");
			else
				note.setText("NOTE: Times listed are times rooms are occupied.");
		}

		// A null building means a campus-wide search.
		if(building == null){
			campus = Backend.getSearchedCampus();
			boolean buildingAdded = false;
			
			Collection<Building> buildings = campus.getBuildingMap().values();
			List<Building> buildingList = new ArrayList<Building>(); 			

			for(Building bldg : buildings){
				buildingList.add(bldg);
			}
			
			Collections.sort(buildingList, new Comparator<Building>(){
				@Override
				public int compare(Building lhs, Building rhs) {
					return lhs.getBuildingName().compareTo(rhs.getBuildingName());
				}});
				
			for(Building bldg : buildingList){
				List<Room> roomList = getValidRooms(bldg);
				// A building with no matching rooms gets no header at all.
				if(roomList.size() != 0){
					TextView buildingName = new TextView(this);
				    buildingName.setText(bldg.getBuildingName());
				    buildingName.setTextSize(buildingTextSize);
				    buildingName.setTypeface(null, Typeface.BOLD);
				    buildingName.setGravity(Gravity.CENTER_HORIZONTAL);
				    buildingName.setPadding(20, 5, 0, 20);
				    buildingName.setTextColor(Color.BLACK);
				    layout.addView(buildingName);
				    displayRooms(roomList);
				    buildingAdded = true;
				}
			}
			
			// One message for the whole campus appears only when no building had a matching room.
			if(!buildingAdded){
				TextView noRooms = new TextView(this);
			    noRooms.setText("No rooms match your search criteria.");
			    noRooms.setTextSize(roomTextSize);
			    noRooms.setTypeface(null, Typeface.BOLD_ITALIC);
			    noRooms.setPadding(35, 10, 0, 0);
			    layout.addView(noRooms);
			}
		}
		else{
			List<Room> roomList = getValidRooms(building);
			displayRooms(roomList);
		}
    }
	
	public List<Room> getValidRooms(Building building){
		List<Room> roomList = new ArrayList<Room>(); 
		Collection<Room> rooms = building.getRoomMap().values();
			
		for(Room room : rooms){
			// In this schedule true marks a taken slot; timeRequirementsMet looks for a long
			// enough run of false slots.
			boolean[] schedule = room.getSchedule(dayCode);
			if(timeRequirementsMet(schedule))
				roomList.add(room);
		}
		
		if(currentDay){
			// For today, available rooms come before occupied ones and each group is ordered by
			// room number; for example, occupied 101 and available 205 come out as 205, then 101.
			Collections.sort(roomList, new Comparator<Room>(){
				@Override
				public int compare(Room lhs, Room rhs) {	
					if(lhs.isAvailable(dayCode)&&rhs.isAvailable(dayCode))
						return lhs.getRoomNumber().compareTo(rhs.getRoomNumber());
					else if(lhs.isAvailable(dayCode))	
						return -1;
					else if(rhs.isAvailable(dayCode))
						return 1;
					return lhs.getRoomNumber().compareTo(rhs.getRoomNumber());
				}
			});
		}

		else{
			Collections.sort(roomList, new Comparator<Room>(){
				@Override
				public int compare(Room lhs, Room rhs) {	
					return lhs.getRoomNumber().compareTo(rhs.getRoomNumber());
				}
			});
		}
		
		return roomList;

	}

	public void displayRooms(List<Room> roomList){
		// The campus path never passes an empty list, so this message shows only for a single
		// chosen building.
		if(roomList.size() == 0){
			TextView noRooms = new TextView(this);
		    noRooms.setText("No rooms match your search criteria.");
		    noRooms.setTextSize(roomTextSize);
		    noRooms.setTypeface(null, Typeface.BOLD_ITALIC);
		    noRooms.setPadding(35, 10, 0, 0);
		    layout.addView(noRooms);
		    return;
		}
		
		for(Room room : roomList){
				TextView roomNumber = new TextView(this);
			    roomNumber.setText(room.getRoomNumber());
			    roomNumber.setTextSize(roomTextSize);
			    roomNumber.setTypeface(null, Typeface.BOLD);
			    roomNumber.setPadding(30, 5, 0, 0);
			    
				if(currentDay){				    
						if(room.isAvailable(dayCode))
							roomNumber.setTextColor(Color.GREEN);
						else
							roomNumber.setTextColor(Color.RED);
				}else{
					roomNumber.setTextColor(Color.BLACK);
				}
				
					layout.addView(roomNumber);
				
			    TextView roomTimes = new TextView(this);
			    roomTimes.setTextSize(timeTextSize);
			    roomTimes.setPadding(65, 10, 0, 0);
			    
			    StringBuilder sb = new StringBuilder();
			    
			    String day;
			    		    
			    // Codes 0 to 3 map to M, T, W and TH, and any other code maps to F.
			    if(dayCode == 0)
			    	day = "M";
			    else if(dayCode == 1)
			    	day = "T";
			    else if(dayCode == 2)
			    	day = "W";
			    else if(dayCode == 3)
			    	day = "TH";
			    else
			    	day = "F";
			    
			    ArrayList<String> times;
			    
				if(showClasses){
				    times = room.getRoomOccupiedAvailability().get(day);
				}else{
					times = room.getRoomVacantAvailability().get(day);
				}
			    
				// A null list means the room's map has no entry for this day letter.
				if(times == null)
					sb.append("No classes scheduled\n");
				else{
				    for(String time : times) {
				    	sb.append(time+"\n");
				    }
				}
			    
				roomTimes.setText(sb.toString());			    
			    
				layout.addView(roomTimes);
		}
	}
	
	// True when the schedule has at least minTime consecutive free slots between fromIndex and toIndex.
	public boolean timeRequirementsMet(boolean[] schedule){
		// A minTime of 0 turns the filter off, so every room passes.
		if(minTime != 0){
			int minTimeCount = 0;
			// toIndex is exclusive, and indices outside the array throw. For example, with minTime
			// 2, fromIndex 0, toIndex 4 and schedule [false, true, false, false], the run count
			// goes 1, 0, 1, 2, so the method returns true at i = 3.
			for(int i = fromIndex; i < toIndex; i++){
				if(schedule[i])
					minTimeCount = 0;
				else{
					minTimeCount++;
					if(minTimeCount >= minTime)
						return true;
				}
			}
			return false;
		}
		return true;
	}
	             
}
