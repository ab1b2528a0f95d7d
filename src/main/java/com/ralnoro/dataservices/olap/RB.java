package com.ralnoro.dataservices.olap;

import java.util.ResourceBundle;

/** The OLAP data services' own messages (written from their callers): the bundle Resources beside these classes, read by a class's key prefix and a key. */
class RB {

    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.ralnoro.dataservices.olap.Resources");

    static String getStringResource(String prefix, String key) {
        return BUNDLE.getString(prefix + key);
    }
}
