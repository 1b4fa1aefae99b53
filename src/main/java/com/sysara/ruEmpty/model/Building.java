/*
 * Holds a building's name and a map of its rooms that starts empty and is returned as is, so
 * callers add rooms in place; being Serializable, it is written out with its rooms.
 */
package com.sysara.ruEmpty.model;

import java.io.Serializable;
import java.util.HashMap;

// model for building
public class Building implements Serializable {

	private static final long serialVersionUID = 1L;

	private String buildingName;
	// rooms keyed by room number
	private HashMap<String, Room> roomMap;

	public Building(String buildingName) {
		this.buildingName = buildingName;
		roomMap = new HashMap<String, Room>();
	}

	public String getBuildingName() {
		return buildingName;
	}

	public HashMap<String, Room> getRoomMap() {
		return roomMap;
	}
}
