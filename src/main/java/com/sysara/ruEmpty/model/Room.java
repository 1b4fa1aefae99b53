package com.sysara.ruEmpty.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

// model for room
public class Room implements Serializable {

	private static final long serialVersionUID = 1L;

	// schedules are represented as boolean array; true represents occupied
	private boolean[][] schedule;
	private HashMap<String, ArrayList<String>> roomOccupiedAvailability;
	private HashMap<String, ArrayList<String>> roomVacantAvailability;
	private String roomNumber;

	public Room(String roomNumber) {
		this.roomNumber = roomNumber;
		roomOccupiedAvailability = new HashMap<String, ArrayList<String>>();
		roomVacantAvailability = new HashMap<String, ArrayList<String>>();
		
		/*
		 * 288 potential entries for each day: 12 per hour * 24 hours = 288 all initialized
		 * to false; room is available for book
		 */
		schedule = new boolean[5][288];
	}

	public String getRoomNumber() {
		return roomNumber;
	}

	public void setRoomNumber(String roomNumber) {
		this.roomNumber = roomNumber;
	}

	public HashMap<String, ArrayList<String>> getRoomOccupiedAvailability() {
		return roomOccupiedAvailability;
	}

	public HashMap<String, ArrayList<String>> getRoomVacantAvailability() {
		return roomVacantAvailability;
	}

	// every false entry represents willingness to allow event scheduling
	public boolean[] getSchedule(int day) {
		// Returns the row itself, so callers write occupancy straight into this room; day must be
		// 0 to 4.
		return schedule[day];
	}

	public String toString() {
		return roomNumber;
	}
	
	/**
	 * Reads the device's current local clock, so the answer changes during the day; a day outside
	 * 0 to 4 throws.
	 */
	public boolean  isAvailable(int day) {
		
		SimpleDateFormat formatter = new SimpleDateFormat("HHmm");
		String time = formatter.format(new Date());
		int hour = Integer.parseInt(time.substring(0,2));
		int minute = Integer.parseInt(time.substring(2));
		// Five-minute slot of the day, e.g. 13:47 gives 13*12 + 47/5 = 156 + 9 = 165; 23:59 gives
		// 287, the last slot.
		int timeIndex = hour*12+minute/5;
		return !schedule[day][timeIndex];
	}
}
