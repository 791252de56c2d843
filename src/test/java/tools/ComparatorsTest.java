/*
 * Sorts 40 maintenances, repairs and refuelings, one generated date each, with their comparators
 * and checks that no entry is dated later than the one before it.
 */
package tools;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import modelo.Maintenance;
import modelo.Refueling;
import modelo.Repair;

/**
 * The list fragments sort with these comparators; 40 entries with mixed dates must come out newest
 * first, without "Comparison method violates its general contract".
 */
public class ComparatorsTest {

	@Test
	public void fortyEntriesWithMixedDatesSortNewestFirst() {
		List<Maintenance> maintenances = new ArrayList<>();
		List<Repair> repairs = new ArrayList<>();
		List<Refueling> refuelings = new ArrayList<>();
		for (int i = 0; i < 40; i++) {
			// The first field runs 1..28 and the second 1..12, and the year is only 2010 or 2013
			// because 3i mod 6 is 0 or 3; i = 5 gives "8/2/2013". The pattern repeats every 12
			// entries, so equal dates occur.
			String date = (1 + (i * 7) % 28) + "/" + (1 + (i * 5) % 12) + "/" + (2010 + (i * 3) % 6);
			maintenances.add(new Maintenance(1, date, 0, "", i));
			repairs.add(new Repair(1, date, "", 0, "", i));
			refuelings.add(new Refueling(i, 1, date, 0, 0, 0, "", i));
		}
		Collections.sort(maintenances, new MaintenanceComparator());
		Collections.sort(repairs, new RepairComparator());
		Collections.sort(refuelings, new RefuelingComparator());
		for (int i = 1; i < 40; i++) {
			// later is strict, so tied dates pass.
			assertFalse(later(maintenances.get(i).getFecha(), maintenances.get(i - 1).getFecha()));
			assertFalse(later(repairs.get(i).getFecha(), repairs.get(i - 1).getFecha()));
			assertFalse(later(refuelings.get(i).getDate(), refuelings.get(i - 1).getDate()));
		}
	}

	private static boolean later(String a, String b) {
		return ToolsDate.string2date(a).after(ToolsDate.string2date(b));
	}
}
