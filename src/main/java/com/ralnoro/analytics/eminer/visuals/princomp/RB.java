/*
 * Loads the package's PropertyBundle once, when the class initializes, and returns its localized
 * text by key.
 */
package com.ralnoro.analytics.eminer.visuals.princomp;

import java.util.ResourceBundle;

public class RB {

    public static final ResourceBundle RB = ResourceBundle.getBundle("com.ralnoro.analytics.eminer.visuals.princomp.PropertyBundle");

    public static String getString(String key) {
        return RB.getString(key);
    }
}
