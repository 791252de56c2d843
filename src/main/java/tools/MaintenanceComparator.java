package tools;

import java.util.Comparator;

import modelo.Maintenance;

/**
 * Gives -1 when o1's date is later, 1 when o2's date is later, and 0 when both are the same day.
 */
public class MaintenanceComparator implements Comparator<Maintenance> {
    @Override
    public int compare(Maintenance o1, Maintenance o2) {
        int result = 0;

        if(ToolsDate.string2date(o1.getFecha()).compareTo(ToolsDate.string2date(o2.getFecha())) == 1){
            result = -1;
        } else if(ToolsDate.string2date(o2.getFecha()).compareTo(ToolsDate.string2date(o1.getFecha())) == 1){
            result = 1;
        }

        return result;
    }
}
