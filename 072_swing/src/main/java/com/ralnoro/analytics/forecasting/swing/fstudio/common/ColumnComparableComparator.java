/*
 * Orders ColumnHolder entries by the value they wrap, so the sort decorators can rank table rows
 * by one column. Null values come first, then non-String values, then Strings. Strings are ranked
 * with a default-locale Collator, other Comparable values by their own compareTo, and anything
 * else by its toString text ignoring case.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common;

import java.text.Collator;
import java.util.Comparator;

/**
 * Column holder comparator.
 */
class ColumnComparableComparator implements Comparator 
{
    /**
     * Created once per comparator and reused for every String pair, so words are ranked by locale
     * rules rather than by raw character codes.
     */
    private Collator myCollator = Collator.getInstance();
    
    /**
     * Do comparison.
     */
    public int compare(Object o1, Object o2) 
    {
        // Both arguments must be ColumnHolder objects, or these casts throw ClassCastException.
        ColumnHolder h1 = (ColumnHolder)o1;
        ColumnHolder h2 = (ColumnHolder)o2;
        
        if (h1.value == null) 
        {
            return (h2.value == null) ? 0 : -1;
        } 
        else if (h2.value == null) 
        {
            return 1;
        } 
        else if ((h1.value instanceof String) != (h2.value instanceof String)) 
        {
            // A String and a non-String: non-Strings sort before Strings.
            return (h1.value instanceof String) ? 1 : -1;
        } 
        else if (h1.value instanceof Comparable) 
        {
            if(h1.value instanceof String){
                try 
                {
                    return myCollator.compare(h1.value.toString(), h2.value.toString());
                } 
                catch (ClassCastException ex) 
                {
				}
            }else{
               
            		try 
                {
					return ((Comparable) h1.value).compareTo(h2.value);
				} 
				catch (ClassCastException ex) 
				{
				}
			
            }
        } 
        else 
        {
            try 
            {
                return h1.value.toString().compareToIgnoreCase(h2.value.toString());
            } 
            catch (ClassCastException ex) 
            {
			}
        }
        
        // Also reached when compareTo throws for values of unrelated types, so those
        // pairs count as equal.
        return 0;
    }
}
