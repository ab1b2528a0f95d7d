package com.ralnoro.analytics.timeseries.interval;

import java.io.Serializable;

public enum Alignment implements Serializable {

    DEFAULT, BEGINNING, MIDDLE, ENDING, SAME;

    /**
     * Converts a String to an Alignment and returns the Alignment.
     * 
     * Use Alignment.toString() to convert an Alignment to a String. This method does case insensitive String comparison.
     * If no match is found, then it returns null.
     * 
     * @param str name of an Alignment or an abbreviation
     * @return Alignment that matches the String. If no match is found, then null is returned.
     */
    public static Alignment getAlignmentFromString(String str) {
    	
    	if (str == null) return null;
    	
    	// A one-character string matches the first letter of a constant name (D, B, M, E or S),
    	// ignoring case. Any other length, including the empty string, must match a whole name.
    	if (str.length() == 1) {
    		for (Alignment aln : values()) {
    			if (str.equalsIgnoreCase(aln.name().substring(0,1))) {
    				return aln;
    			}
    		}
    	}
    	else {
    		for (Alignment aln : values()) {
    			if (str.equalsIgnoreCase(aln.name())) {
    				return aln;
    			}
    		}
    	}
    	
        // No match was found ...
        return null;
    }

    /**
     * Returns the name of this enum constant; DEFAULT is reported as BEGINNING.
     */
    @Override
    public String toString() {
        String super_toString = super.toString();
        
        // DEFAULT prints as BEGINNING, so getAlignmentFromString(DEFAULT.toString()) returns
        // BEGINNING rather than DEFAULT.
        if ("DEFAULT".equals(super_toString)) {
            return "BEGINNING";
        }
        
        return super_toString;
    }
}
