/*
 * Builds the search screen that collects a day, a campus, a building, an optional minimum vacancy
 * length and a time window, then passes them to Backend and opens RoomListView. onCreate loads the
 * serialized campus data for the saved location, picks defaults from the clock and wires the
 * widgets through setListeners. The listeners share the fields below, where times are counted in
 * five-minute slots of the day, and they keep the seek bar, the 'From' spinner and the 'To'
 * spinner consistent with one another. The search button copies all of this state into Backend's
 * setters just before starting the next activity.
 */
package com.sysara.ruEmpty;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TextView;

import com.sysara.ruEmpty.model.Backend;
import com.sysara.ruEmpty.model.Campus;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SearchView extends Activity {
	
	/**
	 * Holds the New Brunswick campuses in the order the campus spinner maps into, indexed as
	 * campusCode - 1.
	 */
	private Campus[] NEW_BRUNSWICK;
	private Campus campus;
	/**
	 * fromIndex and toIndex are absolute slots (spinner position + 96), setTime is the minimum
	 * vacancy in slots, and campusCode holds a Campus constant once setCorrectCampus has run.
	 */
	private int day, campusCode, campusLocation, screenSize, fromIndex, toIndex, dayOfWeek, setTime;
	private String buildingCode;
	
	/**
	 * Static, so they outlive one activity instance; onCreate resets the two initialization flags
	 * so each new screen starts fresh.
	 */
	private static boolean fromError = false;
	private static boolean toError = false;
	private static boolean fromInitialized, toInitialized;
	
	Intent roomListIntent;
	
	LinearLayout extraOptions;
	TextView minTime, timeRange;
	Button showOptions, search;
	CheckBox availableCheckBox, occupiedCheckBox;
	Spinner daySpinner, campusSpinner, buildingSpinner, fromSpinner, toSpinner;
	SeekBar seekBar;
	SharedPreferences settings_preferences;
	SharedPreferences.Editor editor;
	
	private boolean showingOptions;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_view);
		
		fromInitialized = false;
		toInitialized = false;
		
		settings_preferences = PreferenceManager.getDefaultSharedPreferences(SearchView.this);
		editor = settings_preferences.edit();
		roomListIntent = new Intent(SearchView.this, RoomListView.class);
		
		campusLocation = settings_preferences.getInt("campus", -1);
		readData();
		
		extraOptions = findViewById(R.id.extraOptions);
		daySpinner = findViewById(R.id.daySpinner);
		campusSpinner = findViewById(R.id.campusSpinner);
		buildingSpinner = findViewById(R.id.buildingSpinner);
		fromSpinner = findViewById(R.id.fromSpinner);
		toSpinner = findViewById(R.id.toSpinner);
		availableCheckBox = findViewById(R.id.availableCheckBox);
		occupiedCheckBox = findViewById(R.id.occupiedCheckBox);
		minTime = findViewById(R.id.minTime);
		timeRange = findViewById(R.id.timeRange);
		showOptions = findViewById(R.id.showOptions);
		seekBar = findViewById(R.id.seekBar);
		search = findViewById(R.id.search);
		
		String currentTime = new SimpleDateFormat("HHmm").format(new Date());  //convert the current time to a string formatted with military time
		int hour = Integer.parseInt(currentTime.substring(0, 2));  //get the hour section
		int minute = Integer.parseInt(currentTime.substring(2));  //get the minute section
		// Counts five-minute slots since midnight, e.g. 14:37 gives 14 * 12 + 7 = 175, and the
		// spinner position is then 175 - 96 = 79.
		int currentTimeIndex = (hour * 12) + (minute/5);   //calculate current time
		// The spinners start at slot 96 (08:00), so times before that fall back to position 0.
		if (currentTimeIndex >= 96 && currentTimeIndex <= 288) {
			fromSpinner.setSelection(currentTimeIndex - 96);
		} else {
			fromSpinner.setSelection(0);
		}
		
		// Position 192 is slot 288, the end of the listed range.
		toSpinner.setSelection(192);
		
		fromSpinner.setEnabled(false);  //don't initially select a minimum vacancy time
		toSpinner.setEnabled(false);
		seekBar.setProgress(0);
		// 72 steps of five minutes allow a minimum vacancy of up to six hours.
		seekBar.setMax(72);
		// Calendar counts Sunday as 1 and Monday as 2, so Monday to Friday become 0 to 4 while
		// weekend days fall outside the check and keep the spinner's default.
		dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;  //get the present day of the current date
		if (dayOfWeek >= 0 && dayOfWeek < 5) {  //confirm that it is somewhere between monday and friday
			daySpinner.setSelection(dayOfWeek);  //if it is, select that day in the daySpinner
		}
		
		// The layout weights here match the collapsed state restored by the options toggle.
		if (campusLocation == Campus.NEW_BRUNSWICK) {  //if New Brunswick is selected, then load up the data with all campuses in New Brunswick
			NEW_BRUNSWICK = Backend.getNewBrunswick();
			daySpinner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 26));
			buildingSpinner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 27));
			campusSpinner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 27));
		} else {
			campus = Backend.getCampus(campusLocation);
			campusSpinner.setEnabled(false);
			campusSpinner.setVisibility(View.GONE);
		}
		// Used by the spinner listeners to enlarge the selected item's text on large screens.
		screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;  //get the screen size
		setListeners();
	}
	
	//enables all buttons when activity resumes and sets the preference for vacant or occupied times
	@Override
	protected void onStart() {
		// Re-enables the buttons that the search click disabled, so returning from the room list
		// leaves the screen usable again.
		super.onStart();
		showOptions.setEnabled(true);
		search.setEnabled(true);
		search.setText(R.string.search);
		// Defaults to vacant times when no preference has been saved yet.
		if (settings_preferences.getBoolean("showVacantTimes", true)) {
			availableCheckBox.setChecked(true);
		} else {
			occupiedCheckBox.setChecked(true);
		}
	}
	
	protected void setListeners() {
		// With a single campus the building list is fixed and can be filled now; for New Brunswick
		// it is filled each time a campus is picked.
		if (campusLocation != Campus.NEW_BRUNSWICK) {
			setBuildingAdapter();
		}
		showOptions.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles between two sets of layout weights, giving extraOptions a weight of 36
				// when shown and 0 when hidden.
				if (!showingOptions) {
					if (campusLocation == Campus.NEW_BRUNSWICK) {
						daySpinner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 15));
						buildingSpinner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 15));
						campusSpinner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 14));
					} else {
						daySpinner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 22));
						buildingSpinner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 22));
					}
					extraOptions.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 36));
					showOptions.setText(R.string.hideOptions);
					showingOptions = true;
				} else {
					if (campusLocation == Campus.NEW_BRUNSWICK) {
						daySpinner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 27));
						buildingSpinner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 27));
						campusSpinner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 26));
					} else {
						daySpinner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 40));
						buildingSpinner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 40));
					}
					extraOptions.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0));
					showOptions.setText(R.string.showOptions);
					showingOptions = false;
				}
			}
		});
		daySpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
					((TextView) parent.getChildAt(0)).setTextSize(25);
				} else {
					((TextView) parent.getChildAt(0)).setTextSize(20);
				}
				day = pos;
			}

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {}
        });
		// The campus spinner is disabled in onCreate for single-campus locations, so only New
		// Brunswick gets this listener.
		if (campusSpinner.isEnabled()) {
			campusSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
					if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
						((TextView) parent.getChildAt(0)).setTextSize(25);
					} else {
						((TextView) parent.getChildAt(0)).setTextSize(20);
					}
					campusCode = pos;
					// The position must be mapped to a Campus constant before setBuildingAdapter
					// indexes the campus array with it.
					setCorrectCampus();
					setBuildingAdapter();
				}
	
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {}
		    });
		}
		buildingSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				// Stores only the code parsed from the label, which search uses as the key into
				// the campus building map.
				buildingCode = getBuildingCode(parent.getItemAtPosition(pos).toString());
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				minTime.setTextColor(Color.BLACK);
				// Each step is five minutes, e.g. progress 30 gives 2 hours and 30 minutes, shown
				// as "02:30", and setTime = 2 * 12 + 6 = 30 slots.
				int hours = progress/12;
				int minutes = (progress % 12) * 5;
				setTime = hours * 12 + (minutes/5);
				String hour, minute; 
				if (hours < 10) {
					hour = "0" + hours;
				} else {
					hour = "" + hours;
				}
				if (minutes < 10) {
					minute = "0" + minutes;
				}
				else {
					minute = "" + minutes;
				}
				// A zero minimum disables the time window and widens it to the last slot.
				if (progress == 0) {
					minTime.setText(R.string.setMinTime);
					fromSpinner.setEnabled(false);
					toSpinner.setEnabled(false);
					toSpinner.setSelection(toSpinner.getCount() - 1);
				} else {
					minTime.setText(hour + ":" + minute);
					fromSpinner.setEnabled(true);
					toSpinner.setEnabled(true);
					// Moves the end of the window so it is at least the minimum length after the
					// start, clamped to the last position, e.g. start 150 with progress 60 gives
					// 210, which becomes 192.
					int setIndex = fromSpinner.getSelectedItemPosition() + setTime;
					if (setIndex > 192) {
						setIndex = 192;
					}
					toSpinner.setSelection(setIndex);
				}
				// Clears a leftover red range message once the user moves the seek bar.
				if (timeRange.getText().toString().startsWith("Time")) {
					timeRange.setText(R.string.setTimeRange);
					timeRange.setTextColor(Color.BLACK);
				}
			}
		});
		fromSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
					((TextView) parent.getChildAt(0)).setTextSize(20);
				}
				fromIndex = pos + 96;
				if (!fromError) {
					timeRange.setText(R.string.setTimeRange);
					timeRange.setTextColor(Color.BLACK);
				} else {
					// Delays the reset so an error message shown just before stays readable for
					// two seconds.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							timeRange.setText(R.string.setTimeRange);
							timeRange.setTextColor(Color.BLACK);
						}
					}, 2000);
				}
				fromError = false;
				// The first callback comes from the initial selection, so the end time is only
				// adjusted for later picks.
				if (fromInitialized) {
					int newToTimeIndex = pos + seekBar.getProgress();
					// When the minimum would run past the last slot, the end is pinned there and
					// the minimum shrinks to fit, e.g. position 180 with progress 24 gives 204, so
					// 'To' becomes 192 and progress becomes 12.
					if (newToTimeIndex > 192) {
						toSpinner.setSelection(192);
						seekBar.setProgress(192 - pos);
					} else {
						toSpinner.setSelection(newToTimeIndex);
					}
				}
				fromInitialized = true;
			}
			
            @Override
			public void onNothingSelected(AdapterView<?> arg0) {}
    	});
		toSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
					((TextView) parent.getChildAt(0)).setTextSize(20);
				}
				int oldToIndex = toIndex;
				toIndex = pos + 96;
				// A 'To' at or before 'From' is rejected: the message turns red, the previous
				// index is restored and the spinner is reset, which fires this listener again with
				// toError set.
				if (fromIndex >= toIndex && toInitialized) {
					timeRange.setText("'From' time must start before 'To' time");
					timeRange.setTextColor(Color.RED);
					toIndex = oldToIndex;
					toError = true;
					parent.setSelection(toIndex - 96);
				} else {
					if (!toError) {
						timeRange.setText(R.string.setTimeRange);
						timeRange.setTextColor(Color.BLACK);
					} else {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								timeRange.setText(R.string.setTimeRange);
								timeRange.setTextColor(Color.BLACK);
							}
						}, 2000);
					}
					toError = false;
					// Shortens the minimum vacancy so it never exceeds the chosen window; the seek
					// bar callback then realigns 'To' to the same value.
					if (toIndex - fromIndex < setTime) {
						seekBar.setProgress(toIndex - fromIndex);
					}
					toInitialized = true;
				}
			}
			
            @Override
			public void onNothingSelected(AdapterView<?> arg0) {}
    	});
		availableCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The two checkboxes act as a pair where exactly one stays checked: checking one
				// clears the other, and unchecking the only checked box re-checks it.
				if (isChecked) {
					occupiedCheckBox.setChecked(false);
				} else if (!occupiedCheckBox.isChecked()) {
					availableCheckBox.setChecked(true);
				}
			}
		});
		occupiedCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					availableCheckBox.setChecked(false);
				} else if (!availableCheckBox.isChecked()) {
					occupiedCheckBox.setChecked(true);
				}
			}
		});
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// New Brunswick searches use the campus picked in the spinner, while other
				// locations use the single loaded campus.
				if (campusLocation < Campus.CAMDEN) {
					Backend.setSearchedCampus(NEW_BRUNSWICK[campusCode - 1]);
					Backend.setBuilding(NEW_BRUNSWICK[campusCode - 1].getBuildingMap().get(buildingCode));
				} else {
					Backend.setSearchedCampus(campus);
					Backend.setBuilding(campus.getBuildingMap().get(buildingCode));
				}
				Backend.setDay(day);
				Backend.setShowAvailable(availableCheckBox.isChecked());
				Backend.setMinTime(seekBar.getProgress());
				Backend.setFromIndex(fromIndex);
				Backend.setToIndex(toIndex);
				// The buttons stay disabled until onStart runs again, so the search cannot be
				// started twice while the room list opens.
				showOptions.setEnabled(false);
				search.setEnabled(false);
				search.setText(R.string.searching);
				
				// Remembers the vacant/occupied choice so onStart restores it next time.
				editor.putBoolean("showVacantTimes", availableCheckBox.isChecked());
				editor.apply();
				
				startActivity(roomListIntent);
			}
		});
	}
	
	/**
	 * Rebuilds the building list from scratch, always with "All Buildings" first, so switching
	 * campus also resets the building selection.
	 */
	private void setBuildingAdapter() {
		List<String> buildingList = new ArrayList<String>();
		buildingList.add("All Buildings");
		if (campusLocation == Campus.NEW_BRUNSWICK) {
			buildingList.addAll(NEW_BRUNSWICK[campusCode - 1].getBuildingList());
		} else {
			buildingList.addAll(campus.getBuildingList());
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getBaseContext(),R.layout.spinner_text, buildingList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        buildingSpinner.setAdapter(dataAdapter);
	}
	
	//maps the campus spinner position to the index used in the New Brunswick data
	private void setCorrectCampus() {
		// Positions 0 to 4 map to the five New Brunswick campuses in spinner order, and any other
		// value is left as it is.
		if (campusCode == 0) {
			campusCode = Campus.BUSCH;
		} else if (campusCode == 1) {
			campusCode = Campus.COLLEGE_AVE;
		} else if (campusCode == 2) {
			campusCode = Campus.COOK_DOUGLASS;
		} else if (campusCode == 3) {
			campusCode = Campus.DOWNTOWN_NB;
		} else if (campusCode == 4) {
			campusCode = Campus.LIVINGSTON;
		}
	}
	
	//parses a string and returns the building code associated with that building
	private String getBuildingCode(String buildingInfo) {
		if (buildingInfo.equalsIgnoreCase("All Buildings")) {
			return "";
		} else {
			// Takes the text between the first "(" and the last character, e.g. "Some Hall (ABC)"
			// gives "ABC"; the label must end with ")" for this to work.
			return buildingInfo.substring(buildingInfo.indexOf("(") + 1, buildingInfo.length() - 1);
		}
	}
	
	//reads in data from saved files and hands it to Backend
	public void readData() {
		try {
			// Locations 6 and 7 each load a single Campus; any other location loads the whole New
			// Brunswick array. On any exception Backend keeps its previous values.
			if (campusLocation == Campus.CAMDEN) {
				InputStream is = getResources().openRawResource(R.raw.ruemptydata_cm);
				ObjectInputStream ois = new ObjectInputStream(is);
				campus = (Campus) ois.readObject();
				ois.close();
				Backend.setCamden(campus);
			} else if (campusLocation == Campus.NEWARK) {
				InputStream is = getResources().openRawResource(R.raw.ruemptydata_nk);
				ObjectInputStream ois = new ObjectInputStream(is);
				campus = (Campus) ois.readObject();
				ois.close();
				Backend.setNewark(campus);
			} else {
				InputStream is = getResources().openRawResource(R.raw.ruemptydata_nb);
				ObjectInputStream ois = new ObjectInputStream(is);
				// This resource holds an array, unlike the single Campus stored in the other two
				// resources, so the cast differs.
				NEW_BRUNSWICK = (Campus[]) ois.readObject();
				ois.close();
				Backend.setNewBrunswick(NEW_BRUNSWICK);
			}
		} catch (Exception e) {}
	}
}
