package com.ralnoro.analytics.forecasting.swing.fstudio.common;

import java.text.Collator;
import java.util.Comparator;

/**
 * This class is used to compare the values stored in ColumnHolders.
 * Values in column holders must be Comparable, be of a simple type, or
 * implement the toString method for them to be compared. In addition
 * non-simple objects in ColumnHolders will not be sorted
 */
class ColumnComparableComparator implements Comparator {

    /**
     * A collator used when Strings are compared to deal with
     * Locale-based ordering
     */
    private Collator myCollator = Collator.getInstance();

    /**
     * Compare the values stored in two ColumnHolders. If the 
     * values in the holder are Strings we use the custom collator 
     * rather than Strings compareTo method to handle different 
     * Locale-based ordering schemes. Otherwise we use the 
     * Comparables compareTo method or if the object does not
     * implement the Comparable interface we use the String
     * compareToIgnoreCase method. If the comparison throws a
     * ClassCastException we return 0
     *
     * @param holderOne the first ColumnHolder to compare
     * @param holderTwo the second ColumnHolder to compare
     * @return 0 if the values are equal, a negative value if the first 
     *         value is less than the second and a positive value if the first value is 
     *         greater than the second
     */
    public int compare(Object holderOne, Object holderTwo) {
        // Both arguments must be ColumnHolders; any other type throws ClassCastException here,
        // outside the try blocks.
        Object valueOne = ((ColumnHolder)holderOne).value;
        Object valueTwo = ((ColumnHolder)holderTwo).value;

        //check for null values
        if(valueOne == null) {
            // Nulls sort before every non-null value, and two nulls tie.
            if(valueTwo == null) { 
                //both are null return 0
                return 0;
            } else {
                //true value is greater than null
                //return -1 because one is null
                return -1;
            }
        } else if(valueTwo == null) {
            //valueOne is not null so it's greater than valueTwo
            return 1;
        } else if((valueOne instanceof String) != (valueTwo instanceof String)) {
            // A String and a non-String: non-Strings sort before Strings.
            return (valueOne instanceof String) ? 1 : -1;
        } else {
            //both are non-null
            if(valueOne instanceof Comparable) {
                // Both values are Strings here, compared with the collator.
                if(valueOne instanceof String) {
                    try {
                        return myCollator.compare(valueOne.toString(), valueTwo.toString());
                    } catch(ClassCastException e) {
                        //true value and other value are not the same type... return 0
                        //and do not sort on mixed values
                        return 0;
                    }
                } else {
                    // Returning 0 on a type mismatch makes mixed-type pairs tie, so a stable sort
                    // keeps their original order.
                    try {
                        Comparable comp = (Comparable)valueOne;
                        return comp.compareTo(valueTwo);
                    } catch(ClassCastException e) {
                        //true value and other value are not the same type... return 0
                        //and do not sort on mixed values
                        return 0;
                    }
                }
            } else {
                // Values that are not Comparable compare by toString text, ignoring case.
                try {
                    //try toString comparing with ignored case
                    return valueOne.toString().compareToIgnoreCase(valueTwo.toString());
                } catch(ClassCastException e) {
                    //true value and other value are not the same type... return 0
                    //and do not sort on mixed values
                    return 0;
                }
            }
        }
    }
}
