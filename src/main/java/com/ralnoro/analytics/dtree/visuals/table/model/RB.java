/*
 * Loads this package's PropertyBundle once at class load. getString throws
 * MissingResourceException when a key is absent.
 */
package com.ralnoro.analytics.dtree.visuals.table.model;

import java.util.ResourceBundle;

class RB {
    public static final ResourceBundle RB = ResourceBundle
                                              .getBundle("com.ralnoro.analytics.dtree.visuals.table.model.PropertyBundle");

    public static String getString(String key) {
        return RB.getString(key);
    }
}
