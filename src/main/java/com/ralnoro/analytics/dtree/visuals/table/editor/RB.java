/*
 * Loads this package's PropertyBundle once, when the class initializes, and returns its strings by
 * key.
 */
package com.ralnoro.analytics.dtree.visuals.table.editor;

import java.util.ResourceBundle;

class RB {
    public static final ResourceBundle RB = ResourceBundle
            .getBundle("com.ralnoro.analytics.dtree.visuals.table.editor.PropertyBundle");

    public static String getString(String key) {
        return RB.getString(key);
    }
}
