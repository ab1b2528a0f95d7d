package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.cm.client.LocalContext;
import com.ralnoro.analytics.crm.cm.client.LocalContextImpl;

/**
 * <p>
 * Context for <b>information map load / refresh</b>, backed by a LocalContext.
 * Calls to begin/end should be balanced, using a try {begin(); } finally {end();} block.
 * </p>
 */
public class InformationMapLoadContext {

    /**
     * One static context shared by all callers of this class. Flags set with put apply only
     * between balanced begin and end calls.
     */
    private static final LocalContext context = new LocalContextImpl();
    
    public static int begin() {
        return context.begin();
    }

    public static int end() {
        return context.end();
    }

    public static boolean isLoadingDataPatterns() {
        // Returns false when the flag was never put.
        return context.getCastObject(Keys.LOADING_DATAPATTERNS, Boolean.FALSE);
    }
    
    /**
     * @param loadingDataPatterns whether data patterns are currently being loaded
     */
    public static void setLoadingDataPatterns(boolean loadingDataPatterns) {
        context.put(Keys.LOADING_DATAPATTERNS, Boolean.valueOf(loadingDataPatterns));
    }
    
    enum Keys {
        LOADING_DATAPATTERNS
    }
}
