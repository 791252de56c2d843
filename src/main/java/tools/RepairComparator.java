/*
 * Orders repairs by the dates parsed from their date strings, later dates first; equal or
 * otherwise unordered dates compare as 0.
 */
package tools;

import java.util.Comparator;

import modelo.Repair;

public class RepairComparator implements Comparator<Repair> 
{
		@Override 
	    public int compare(Repair o1, Repair o2) 
	    {           
		     if(ToolsDate.string2date(o1.getFecha()).compareTo(ToolsDate.string2date(o2.getFecha()))==1)
	             return -1;
		     if(ToolsDate.string2date(o2.getFecha()).compareTo(ToolsDate.string2date(o1.getFecha()))==1)
	             return 1;
	         return 0;
	    }
}
