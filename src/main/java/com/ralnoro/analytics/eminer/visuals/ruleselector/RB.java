package com.ralnoro.analytics.eminer.visuals.ruleselector;

import java.util.ResourceBundle;

/**
 * Gives access to the localized strings of the rule selector.
 */
class RB {
    
    /**
     * Loaded once at class initialization; a missing bundle fails class loading.
     */
    public static final ResourceBundle RB = ResourceBundle.getBundle("com.ralnoro.analytics.eminer.visuals.ruleselector.PropertyBundle");
    
    public static String getString(String key) {
        return RB.getString(key);
    }
}
