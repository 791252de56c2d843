package tools;

import java.util.Comparator;

import modelo.Maintenance;

/**
 * Gives -1 only when o1's date is later and the result of compareTo is exactly 1, and 0 in every
 * other case.
 */
public class MaintenanceComparator implements Comparator<Maintenance> {
    @Override
    public int compare(Maintenance o1, Maintenance o2) {
        int result = 0;

        if(ToolsDate.string2date(o1.getFecha()).compareTo(ToolsDate.string2date(o2.getFecha())) == 1 ||
                ToolsDate.string2date(o1.getFecha()).compareTo(ToolsDate.string2date(o2.getFecha())) == 1){
            result = -1;
        }

        return result;
    }
}
