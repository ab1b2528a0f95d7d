package com.ralnoro.analytics.crm.util;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ListStringUtils
{

    public ListStringUtils()
    {
        super();
    }
    
    
    /**
     * determine if an input List<String> includes an input String
     * @param List<String> list
     * @param String string
     * @return boolean true or false
     */
    public static boolean listContainsString(List<String> list, String string) {
        // Null-aware match: a null entry matches a null search string. A null or empty list gives
        // false.
        if (list == null || list.size() == 0) {
            return false;
        }
        for (String listString : list) {
            if (listString != null) {
                if (listString.equals(string)) {
                    return true;
                }
            }
            else {
                if (string == null) {
                    return true;
                }
            }            
        }
        return false;
        
    }
    
    /**
     * return the position of a String in a List<String>
     * @param List<String> list
     * @param String string
     */
    @SuppressWarnings("unchecked")
    public static int findLocation(List list, String string) throws ApplicationException {
        // Unlike listContainsString, a null or empty list throws here.
        if (list == null || list.size() == 0) {
            throw new ApplicationException("empty list in findLocation");
        }
        Iterator iter = list.iterator();
        // Zero-based index of the first match.
        int location = 0;
        while (iter.hasNext()) {
            Object o = iter.next();
            // Every element up to the match must be a String, including no nulls. Elements after
            // the match are not checked.
            if (!(o instanceof String)) {
                throw new ApplicationException("Object of type other than String in findLocation list");
            }
            String listString = (String) o;
            // A null search string never matches, so it ends in the not-found exception.
            if (listString.equals(string)) {
                // location is index
                return location;
            }
            location++;
        }
        StringBuffer errMess = new StringBuffer();
        errMess.append("String ").append(string).append(" not found in input list");
        throw new ApplicationException(errMess.toString());
    }   
    
    
    /**
     * if two lists of the same type have the same elements (maybe in a different order),
     *    return true or false based on this order determination
     * @return boolean
     */
    public static <T> boolean areListEntriesReordered( List<T> list1, List<T> list2 ) 
    throws ApplicationException {
        // Equal lists in the same order give false. The same distinct elements in another order
        // give true, and anything else throws. Duplicates are ignored, so [a,a,b] and [b,a] give
        // true.
        if (list1.equals(list2)) {
            return false;
        }
        else {
            Set<T> set1 = new HashSet<T>(list1);
            Set<T> set2 = new HashSet<T>(list2);
            if (set1.equals(set2)) {
                return true;
            }
            else {
                throw new ApplicationException("lists do not match " + list1 + " " + list2);
            }
        }
    }
}
