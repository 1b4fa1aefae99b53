/*
 * Keeps app-wide state in static fields that any caller can reach through static setter and getter
 * pairs: the loaded campuses, the chosen day, building, minimum time, index range and searched
 * campus. Because the fields are static, every part of the program shares one copy, and Java
 * serialization of a Backend instance does not write them. A getter returns null, zero or false
 * until its setter has run.
 */
package com.sysara.ruEmpty.model;

import java.io.Serializable;

// static variables for Backend
public class Backend implements Serializable {
	
	private static final long serialVersionUID = 1L;

	static Campus CAMDEN;
	static Campus NEWARK;
	/**
	 * New Brunswick is held as an array of campuses rather than one, and is read only through
	 * getNewBrunswick.
	 */
	static Campus[] NEW_BRUNSWICK;
	static int DAY;
	static Building BUILDING;
	static boolean showAvailable;
	
	static int minTime;
	static int fromIndex;
	static int toIndex;
	
	static Campus searchedCampus;
		
	public static void setCamden(Campus camden) {
		CAMDEN = camden;
	}
	
	public static void setNewark(Campus newark) {
		NEWARK = newark;
	}

	public static void setNewBrunswick(Campus[] nb) {
		NEW_BRUNSWICK = nb;
	}

	/**
	 * Only Campus.CAMDEN is tested. Every other code yields NEWARK: getCampus(6) returns CAMDEN,
	 * while getCampus(7), getCampus(0) or getCampus(3) all return NEWARK.
	 */
	public static Campus getCampus(int code) {
		if (code == Campus.CAMDEN){
			return CAMDEN;
		} else {
			return NEWARK;
		}
	}
	
	public static Campus[] getNewBrunswick() {
		return NEW_BRUNSWICK;
	}
	
	public static void setBuilding(Building b) {
		BUILDING = b;
	}
	
	public static Building getBuilding() {
		return BUILDING;
	}

	public static void setDay(int day) {
		DAY = day;
	}
	
	public static int getDay() {
		return DAY;
	}

	public static void setShowAvailable(boolean b) {
		showAvailable = b;
	}
	
	public static boolean getShowAvailable() {
		return showAvailable;
	}
	
	public static void setMinTime(int i) {
		minTime = i;
	}
	
	public static int getMinTime() {
		return minTime;
	}
	
	public static void setFromIndex(int i) {
		fromIndex = i;
	}
	
	public static int getFromIndex() {
		return fromIndex;
	}

	public static void setToIndex(int i) {
		toIndex = i;
	}
	
	public static int getToIndex() {
		return toIndex;
	}
	
	public static Campus getSearchedCampus() {
		return searchedCampus;
	}

	public static void setSearchedCampus(Campus c) {
		searchedCampus = c;
	}
	

}
