package com.ralnoro.bidata.query.filter.expression.function;

import com.ralnoro.bidata.util.EqualsUtil;

/**
 * unknown is the fallback value when text matches no keyword.
 */
public enum FilterKeyword {
    ALL, NONE, MIN, MAX, LEADING, TRAILING, LEADING_AND_TRAILING, FIRST, LAST, DOUBLE, DATE, TIME, DATETIME, unknown;
    
    /**
     * check if "value" is a valid filter keyword
     * 
     * @param testValue
     * @return
     */
    public static boolean isFilterKeyword(String testValue) {

        if (testValue != null) {
            for (FilterKeyword operand : FilterKeyword.values()) {
                // The text is compared with the constant names, so "unknown" itself counts as a
                // keyword here.
                if (EqualsUtil.areEquals(testValue, operand.toString())) {
                    return true;
                }
            } // endfor each Keyword
        } // end if value not null

        return false;
    }
    
    /**
     * Check if "testValue" is valid keyword. Returns the keyword as enum, else unknown
     *
     * @param testValue
     * @return
     */
    public static FilterKeyword getFilterKeyword(String testValue) {

        if (testValue != null) {
            for (FilterKeyword operand : FilterKeyword.values()) {
                if (EqualsUtil.areEquals(testValue, operand.toString())) {
                    return operand;
                }
            } // endfor each Keyword
        } // end if value not null

        // Null or unmatched text gives unknown, never null.
        return unknown;
    }    
    
}
