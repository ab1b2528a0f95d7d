package com.ralnoro.analytics.timeseries.interval;

import java.util.Arrays;

/**
 * Represents a Time ID variable that contains keyword values.
 * 
 * If the Time ID value is unspecified, then the String value is set to null.
 *
 */
public class KeywordTimingValue extends TimingValue {

    private static final long serialVersionUID = 1L;
    
    public KeywordTimingValue() {		
	}
	
	public KeywordTimingValue getInstance() {
		return new KeywordTimingValue();
	}

	public KeywordTimingValue(String keyword, String[] customKeywords) throws TimeIntervalException {
		setValue(keyword, customKeywords);
	}
	
	public String toString() {
		return _keyword;
	}
	
	public Object getValue() {
		return _keyword;
	}
	
	/**
	 * The keyword is checked before assignment, so an invalid keyword throws and leaves the
	 * previous value in place. A null keyword throws NullPointerException instead of
	 * TimeIntervalException.
	 */
	public void setValue(String keyword, String[] customKeywords) throws TimeIntervalException  {
	    
	    if (keyword == null) {
	        throw new NullPointerException("Keyword argument is null in setValue(keyword).");
	    }
	    
	    // The keyword is stored in upper case, so inputs that differ only in case store the same
	    // keyword.
	    String ucKeyword = keyword.toUpperCase();
	    
	    if (getKeywordIndex(ucKeyword, customKeywords) >= 0) {
	        _keyword = ucKeyword;
	    }
	    else {
	    	throw new TimeIntervalException(TimeIntervalMessage.INVALID_EVENT_KEYWORD_P, new String[]{keyword});
	    }
	}
	
    /**
     * Arrays.binarySearch needs these arrays sorted in ascending order, or lookups can miss
     * entries. The search is also case-sensitive, unlike the custom keyword match.
     */
    private static final String[] DATE_KEYWORDS = getDateKeywords();
    
    private static final String[] HOLIDAY_KEYWORDS = getHolidayKeywords();
    
    /**
     * This array is parallel to INTV_MAX. A suffix after the underscore must lie between 1 and the
     * maximum at the same position, so for a date keyword HOUR, a suffix of 24 passes and 25
     * fails.
     */
    private static final String[] INTV_KEYWORDS = {"SECOND", "MINUTE", "HOUR", "WEEK", "TENDAY", "SEMIMONTH", "QTR", "SEMIYEAR"};
    private static final int[] INTV_MAX = {60, 60, 24, 53, 36, 24, 4, 2}; 
    
	public boolean isSpecified() {
		return (_keyword != null);
	}
	
	public void setToUnspecified() {
		_keyword = null;
	}
	
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		
		if (obj == null) {
			return false;
		}
		
		if (!(obj instanceof KeywordTimingValue)) {
			return false;
		}
		
		KeywordTimingValue ktv = (KeywordTimingValue) obj;
		String keyword = ktv.getStringValue();
		return (_keyword == null) ? (keyword == null) : _keyword.equals(keyword);
	}
	
    /**
     * Gets the index of a valid keyword in a keyword array.
     * @param keyword a user-specified keyword.
     * @param customKeywords an array of custom keywords, or null.
     * @return a nonnegative index if the keyword is a valid keyword; 
     * returns -1 if the keyword is not valid.
     *
     */
    public static int getKeywordIndex(String keyword, String[] customKeywords) {
        
        if (keyword == null) {
            throw new NullPointerException("Null argument not allowed in getKeywordIndex(keyword).");
        }
        
        
        // Ignore keywords after the first "_" (for example keyword = "CCYYMON_201102" gets equivalenced to the keyword = "CCYYMON")
        
        int underscorePos = keyword.indexOf('_');
        String kwdUpToUnderscore = (underscorePos >= 0) ? keyword.substring(0, underscorePos) : keyword;        
        
        // Holiday names are tried first, then custom keywords, then date keywords. The index
        // refers to whichever list matched, so equal indexes can come from different lists.
        int index = Arrays.binarySearch(HOLIDAY_KEYWORDS, kwdUpToUnderscore);
        
                   
        if (index >= 0) {
            return index;
        }
        
        if (customKeywords != null) {
            // Custom keywords match ignoring case, unlike the built-in lists.
            index = getArrayIndex(customKeywords, kwdUpToUnderscore);
            
            if (index >= 0) {
                return index;
            }
        }
        
                
        index = Arrays.binarySearch(DATE_KEYWORDS, kwdUpToUnderscore);
        
        // Performs a lightweight syntax-check of the keyword.
       
        if (underscorePos >= 0 && index >= 0) {
            // This is reached only for date keywords; holiday and custom keywords return earlier,
            // so their suffixes are never parsed. An empty or non-numeric suffix, such as _X,
            // makes the keyword invalid.
            int num;
            try {
                num = Integer.parseInt(keyword.substring(underscorePos+1));
            } catch (NumberFormatException e) {
                return -1;
            }
            if (num < 1) {
                return -1;
            }
                
            for (int i=0; i<INTV_KEYWORDS.length; i++) {
                if (kwdUpToUnderscore.equals(INTV_KEYWORDS[i])) {
                    // Check the max-value
                    if (num > INTV_MAX[i]) {
                        return -1;
                    }
                }
            }
        }                   
                        
        return index;
    }
    
    private static int getArrayIndex (String[] array, String value) {
        for (int i=0; i<array.length; i++) {
            if (value.equalsIgnoreCase(array[i])) {
                return i;
            }
        }
        
        return -1;
    }
    
	public int compareTo(TimingValue tv) {
		
		int result = 0;
		
		if (tv == null) {
			throw new NullPointerException("Cannot compare KeywordTimingValue with a null tv");
		} 
		else if (tv instanceof KeywordTimingValue) {
		    // Only positions in the built-in lists are compared; no custom keyword list is passed
		    // here.
		    int thisIndex = getKeywordIndex(_keyword, null);
		    int thatIndex = getKeywordIndex((String)((KeywordTimingValue) tv).getValue(), null);
		    result = thatIndex - thisIndex;
		}
		else {
			// We have the situation where a KeywordTimingValue is compared with a non-KeyworkTimingValue.
			// Some sort order must be preserved. Specify that the  KeywordTimingValue is *not* equal to
			// the non-KeywordTimingValue and comes later.
			result = Integer.MAX_VALUE;
		}
		
		return result;
	}
	
    public int hashCode() {
        return (_keyword == null) ? 0 : _keyword.hashCode();
    }

	public boolean sameTypeAs (Object object) {
		return (object instanceof KeywordTimingValue);
	}

}
