package tools;

import java.util.Comparator;

import modelo.Refueling;

/**
 * Gives -1 when o1's date is later, 1 when o2's date is later, and 0 when both are the same day.
 */
public class RefuelingComparator implements Comparator<Refueling> {
    @Override
    public int compare(Refueling o1, Refueling o2) {
        int result = 0;

        if(ToolsDate.string2date(o1.getDate()).compareTo(ToolsDate.string2date(o2.getDate())) == 1){
            result = -1;
        } else if(ToolsDate.string2date(o2.getDate()).compareTo(ToolsDate.string2date(o1.getDate())) == 1){
            result = 1;
        }

        return result;
    }
}
