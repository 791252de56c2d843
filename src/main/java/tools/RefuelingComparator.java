package tools;

import java.util.Comparator;

import modelo.Refueling;

/**
 * Gives -1 only when o1's date is later and the result of compareTo is exactly 1, and 0 in every
 * other case.
 */
public class RefuelingComparator implements Comparator<Refueling> {
    @Override
    public int compare(Refueling o1, Refueling o2) {
        int result = 0;

        if(ToolsDate.string2date(o1.getDate()).compareTo(ToolsDate.string2date(o2.getDate())) == 1 ||
                ToolsDate.string2date(o1.getDate()).compareTo(ToolsDate.string2date(o2.getDate())) == 1){
            result = -1;
        }

        return result;
    }
}
