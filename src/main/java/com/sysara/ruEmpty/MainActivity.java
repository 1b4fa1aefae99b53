/*
 * Lets the user pick one of three campuses, stores the choice in the default shared preferences
 * and opens SearchView. If an earlier visit saved a campus (a "savedCampus" value other than -1),
 * SearchView is started as soon as the screen is created. Each campus button writes "campus" on
 * every click and writes "savedCampus" only when the checkbox is ticked; otherwise it resets that
 * key to -1. The header image changes with the current month.
 */
package com.sysara.ruEmpty;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.sysara.ruEmpty.model.Campus;

import java.util.Calendar;

public class MainActivity extends Activity {


	CheckBox checkbox;
	Button newBrunswick;
	Button camden;
	Button newark;
	ImageView tree;
	Intent intent;
	SharedPreferences settings_preferences;
	SharedPreferences.Editor editor;
	private int savedCampus;
	private boolean saveLocation = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		checkbox = findViewById(R.id.checkbox);
		newBrunswick = findViewById(R.id.textViewNB);
		camden = findViewById(R.id.textViewCM);
		newark = findViewById(R.id.textViewNK);
		tree = findViewById(R.id.imageView1);

		intent = new Intent(this, SearchView.class);
		settings_preferences = PreferenceManager.getDefaultSharedPreferences(this);

		// -1 means no campus is remembered. startActivity does not end onCreate, so the rest of
		// this screen is still built behind SearchView.
		savedCampus = settings_preferences.getInt("savedCampus", -1);
		if(savedCampus != -1){
			startActivity(intent);
		}

		Calendar calendar = Calendar.getInstance();

		// December shows the winter tree and January through May the spring image; other months
		// keep the image set in the layout.
		if(calendar.get(Calendar.MONTH) == Calendar.DECEMBER)
			tree.setImageResource(R.drawable.winter_tree);
		else if(isSpring(calendar)){
			tree.setImageResource(R.drawable.spring);
		}

		selectLocation();

	}
	
	private static boolean isSpring(Calendar calendar){
		return calendar.get(Calendar.MONTH) == Calendar.JANUARY 
				|| calendar.get(Calendar.MONTH) == Calendar.FEBRUARY 
				|| calendar.get(Calendar.MONTH) == Calendar.MARCH 
				|| calendar.get(Calendar.MONTH) == Calendar.APRIL 
				|| calendar.get(Calendar.MONTH) == Calendar.MAY;
	}

	protected void selectLocation() {

		// One editor is shared by all three click handlers, and each handler calls apply after its
		// two writes.
		editor = settings_preferences.edit();
		
		newBrunswick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(saveLocation){
					// "savedCampus" is the remembered choice read at startup, while "campus" below
					// is written on every click; putting -1 when unticked clears a campus
					// remembered earlier.
					editor.putInt("savedCampus", Campus.NEW_BRUNSWICK);
				}else{
					editor.putInt("savedCampus", -1);
				}
				editor.putInt("campus", Campus.NEW_BRUNSWICK);
				editor.apply();
				startActivity(intent);
			}
		});


		camden.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(saveLocation){
					editor.putInt("savedCampus", Campus.CAMDEN);
				}else{
					editor.putInt("savedCampus", -1);
				}
				editor.putInt("campus", Campus.CAMDEN);
				editor.apply();
				startActivity(intent);
			}
		});


		newark.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(saveLocation){
					editor.putInt("savedCampus", Campus.NEWARK);
				}else{
					editor.putInt("savedCampus", -1);
				}
				editor.putInt("campus", Campus.NEWARK);
				editor.apply();
				startActivity(intent);
			}
		});

		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The flag is read only when a campus button is clicked, so ticking the box after
				// a click does not change the value already stored.
				if(isChecked){
					saveLocation = true;
				}
				else{
					saveLocation = false;
				}
			}
		});



	}

}
