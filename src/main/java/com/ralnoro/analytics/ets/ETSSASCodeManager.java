package com.ralnoro.analytics.ets;

import com.ralnoro.analytics.ets.common.SASCodeManager;

public class ETSSASCodeManager {

    /**
     * Holds the location of the sascode directory
     */
    private static String CODEREPOSITORY = null;

    /**
     * Returns the SAS code in the given file of this package's sascode directory.
     * 
     * @param filename
     * @return String
     */
    public static String getSASCode(String filename) {
        // Computed on first use from this class name and reused after that:
        // "com.ralnoro.analytics.ets.ETSSASCodeManager" gives "com/ralnoro/analytics/ets/sascode".
        if (CODEREPOSITORY == null) {
            // use class name to construct relative path name
            CODEREPOSITORY = SASCodeManager.getCodeRelativePath(ETSSASCodeManager.class);
        }
        return SASCodeManager.getSASCode(CODEREPOSITORY, filename);
    }

}
