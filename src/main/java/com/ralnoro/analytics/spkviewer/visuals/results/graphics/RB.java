package com.ralnoro.analytics.spkviewer.visuals.results.graphics;

import java.util.ResourceBundle;

/** Use this to get to the resource bundle */
class RB {

    public static final ResourceBundle RB = ResourceBundle.getBundle(
        "com.ralnoro.analytics.spkviewer.visuals.results.graphics.PropertyBundle");
    
    public static String getString(String key) {
        return RB.getString(key);
    }
}
