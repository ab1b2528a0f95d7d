package com.ralnoro.analytics.crm.ccs.ccsservice.sp;

import java.util.Comparator;
import java.util.Map;

/***********************************************************************
 * <P><B>Description:</B><BR>
 * XMLDataComparator Class
 * <P><B>Notes:</B><BR>
 * Input is map each compared by map size. 
 * The map size has a fixed length subtracted to compare the number of data elements.
 * Maps sort before non-map objects.
 ***********************************************************************/
public class XMLDataComparator
implements Comparator
{
	/**
	 * Fixed field counts that are subtracted from each map's size. Both sides lose the same
	 * amount, so the order matches the raw sizes. For example, sizes 9 and 7 with the CH length
	 * give 3 and 1, which still sorts the 7-entry map first.
	 */
	public static final int PT_FIXED_LENGTH = 5;
	public static final int CH_FIXED_LENGTH = 6;
	public static final int RH_FIXED_LENGTH = 8;
	
	private int fixedLength=CH_FIXED_LENGTH;
	
	public XMLDataComparator(int fixedLength)
	    {
		this.fixedLength=fixedLength;
	    }
    /**
     * Compares its two arguments for order. Returns a negative integer,
     * zero, or a positive integer as the first argument is less than, equal
     * to, or greater than the second. <p>
     *
     *
     * @param o1 the first object to be compared.
     * @param o2 the second object to be compared.
     * @return a negative integer, zero, or a positive integer as the
     * 	       first argument is less than, equal to, or greater than the
     *	       second.
     */
    
    @Override
    public int compare(Object o1, Object o2)
    {
    	
        // Two non-map arguments, nulls included, compare as equal.
        int retValue=0;
        
        if((o1 instanceof Map)==true && (o2 instanceof Map)==false)
         {
        	 retValue=-1;
         }
        
        else if((o2 instanceof Map)==true && (o1 instanceof Map)==false)
        {
       	 retValue=1;
        }
       
        else if(o1 instanceof Map && o2 instanceof Map)
        {
        	// The result can be negative when a map has fewer entries than the fixed length. This
        	// does not change the order.
        	Integer l1 = new Integer(((Map)o1).size()-fixedLength);
        	Integer l2 = new Integer(((Map)o2).size()-fixedLength);
	    	retValue=l1.compareTo(l2);
        }
        
        
        return retValue;
    }
}
