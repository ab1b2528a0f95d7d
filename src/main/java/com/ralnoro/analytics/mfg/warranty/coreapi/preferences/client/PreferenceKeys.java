package com.ralnoro.analytics.mfg.warranty.coreapi.preferences.client;

/**
 * Contains keys used for storage and retrieval of preferences 
 * 
 */
public interface PreferenceKeys {

    /**
     * Preference for user locale.
     */
    public static final String PREF_USER_LOCALE = "userLocale";
    
    /**
     * Preference for time period to keep inactive filter subsets 
     */
    public static final String PREF_PERIOD_BEFORE_INACTIVE_FILTER_SUBSET_IS_DELETED = 
        "periodBeforeInactiveFilterSubsetIsDeleted";
    
}
