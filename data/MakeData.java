import com.sysara.ruEmpty.model.Building;
import com.sysara.ruEmpty.model.Campus;
import com.sysara.ruEmpty.model.Room;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Makes the app's schedule data from data/schedule.txt: src/main/res/raw/ruemptydata_nb (a
// Campus[] of the five New Brunswick campuses at index code - 1), ruemptydata_cm (Camden) and
// ruemptydata_nk (Newark). Run from the project root after `mvn compile`:
//   java -cp target/classes data/MakeData.java
public class MakeData {

	static final List<String> DAYS = Arrays.asList("M", "T", "W", "TH", "F");
	// Vacant times are listed from 8:00 AM (slot 96) to midnight (slot 288), as the search offers.
	static final int FIRST_SLOT = 96, LAST_SLOT = 288;

	public static void main(String[] args) throws IOException {
		Campus[] campuses = new Campus[7];
		Campus campus = null;
		Building building = null;
		Room room = null;
		for (String line : Files.readAllLines(Paths.get("data/schedule.txt"))) {
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\s+", 3);
			if (f[0].equals("campus")) {
				int code = Integer.parseInt(f[1]);
				campus = campuses[code - 1] = new Campus(f[2], code);
			} else if (f[0].equals("building")) {
				building = new Building(f[2]);
				campus.getBuildingMap().put(f[1], building);
				campus.getBuildingList().add(f[2] + " (" + f[1] + ")");
			} else if (f[0].equals("room")) {
				room = new Room(f[1]);
				building.getRoomMap().put(f[1], room);
			} else {
				addDay(room, line.split("\\s+"));
			}
		}
		write("ruemptydata_nb", Arrays.copyOf(campuses, 5));
		write("ruemptydata_cm", campuses[Campus.CAMDEN - 1]);
		write("ruemptydata_nk", campuses[Campus.NEWARK - 1]);
	}

	// Marks a day's classes in the schedule row and lists its occupied and vacant times.
	static void addDay(Room room, String[] f) {
		boolean[] schedule = room.getSchedule(DAYS.indexOf(f[0]));
		ArrayList<String> occupied = new ArrayList<String>();
		for (int i = 1; i < f.length; i++) {
			String[] times = f[i].split("-");
			int start = slot(times[0]), end = slot(times[1]);
			Arrays.fill(schedule, start, end, true);
			occupied.add(time(start) + " - " + time(end));
		}
		ArrayList<String> vacant = new ArrayList<String>();
		for (int start = FIRST_SLOT; start < LAST_SLOT; start++) {
			if (!schedule[start]) {
				int end = start;
				while (end < LAST_SLOT && !schedule[end]) {
					end++;
				}
				vacant.add(time(start) + " - " + time(end));
				start = end;
			}
		}
		room.getRoomOccupiedAvailability().put(f[0], occupied);
		room.getRoomVacantAvailability().put(f[0], vacant);
	}

	static int slot(String time) {
		String[] hm = time.split(":");
		return Integer.parseInt(hm[0]) * 12 + Integer.parseInt(hm[1]) / 5;
	}

	static String time(int slot) {
		int hour = slot / 12 % 24;
		return String.format("%d:%02d %s", (hour + 11) % 12 + 1, slot % 12 * 5, hour < 12 ? "AM" : "PM");
	}

	static void write(String name, Object data) throws IOException {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream("src/main/res/raw/" + name))) {
			out.writeObject(data);
		}
	}
}
