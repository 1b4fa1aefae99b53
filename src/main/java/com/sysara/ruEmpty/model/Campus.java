/*
 * Describes one campus by a name and an integer code, and holds its buildings both in a map keyed
 * by string and in a list of strings. The getters hand out the live collections, so callers fill
 * and read them directly, and nothing here keeps the map and list in step. toString returns the
 * name, so a Campus shows as its name wherever it is turned into text.
 */
package com.sysara.ruEmpty.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

// model for campus
public class Campus implements Serializable {

	private static final long serialVersionUID = 1L;

	// static campus identifiers for schedules/calculations
	public static final int NEW_BRUNSWICK = 0;
	/**
	 * Codes 0 to 7 are all distinct. Backend.getCampus compares only against CAMDEN (6), so any
	 * other code sent there resolves to Newark.
	 */
	public static final int COLLEGE_AVE = 1;
	public static final int BUSCH = 2;
	public static final int LIVINGSTON = 3;
	public static final int COOK_DOUGLASS = 4;
	public static final int DOWNTOWN_NB = 5;
	public static final int CAMDEN = 6;
	public static final int NEWARK = 7;
	
	private String campusName;
	private int campusCode;
	private HashMap<String, Building> buildingMap;
	private ArrayList<String> buildingList;

	public Campus(String campusName, int campusCode) {
		this.campusName = campusName;
		this.campusCode = campusCode;
		buildingMap = new HashMap<String, Building>();
		buildingList = new ArrayList<String>();
	}

	public String getCampusName() {
		return campusName;
	}

	public void setCampusName(String campusName) {
		this.campusName = campusName;
	}

	public int getCampusCode() {
		return campusCode;
	}

	public void setCampusCode(int campusCode) {
		this.campusCode = campusCode;
	}

	/**
	 * Returns the internal map itself rather than a copy, so entries a caller puts here change
	 * this campus.
	 */
	public HashMap<String, Building> getBuildingMap() {
		return buildingMap;
	}

	public ArrayList<String> getBuildingList() {
		return buildingList;
	}

	public String toString() {
		return campusName;
	}
	
}
