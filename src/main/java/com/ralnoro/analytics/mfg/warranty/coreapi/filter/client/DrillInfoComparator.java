package com.ralnoro.analytics.mfg.warranty.coreapi.filter.client;

import java.util.Comparator;

/**
 * Comparator to help assist with sorting DrillInformation based on multiple properties.
 */
public class DrillInfoComparator implements Comparator {

    public static final int COMPARE_DRILL_LEVELS   =    1;

    /**
     * COMPARE_DRILL_LEVELS is the only accepted value and anything else throws. The value is not
     * stored, and compare always uses drill level.
     */
    public DrillInfoComparator(int compareWhat) {
        switch (compareWhat) {
            case COMPARE_DRILL_LEVELS:
                break;
            // check for unsupported compare type
            default:
                throw new IllegalArgumentException("Unsupported compareWhat: "
                    + compareWhat);
         }
    }

    /**
     * Gives ascending drill level, for example 3 against 5 yields -2. The sign is right while the
     * two levels differ by less than 2^31.
     */
    public int compare(Object arg0, Object arg1) {
            return((DrillInformation)arg0).getDrillLevel() - 
                ((DrillInformation)arg1).getDrillLevel() ;
    }
}
