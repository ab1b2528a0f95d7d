package com.ralnoro.analytics.eminer.visuals.util;

import com.ralnoro.analytics.eminer.visuals.Main;

import java.util.ResourceBundle;

class RB {

    /**
     * Common localized bundle shared by all.
     */
    public static final ResourceBundle RB = 
        ResourceBundle.getBundle("com.ralnoro.analytics.eminer.visuals.util.PropertyBundle",
        Main.clientLocale);
    
    
    public static String getString(String key) {
        return RB.getString(key);
    }
}
