/* Stand-in for the platform's resource loader (com.ralnoro.graphics.silk.util.ResourceLoader), HAND
 * written on java.util.ResourceBundle. */
package com.ralnoro.graphics.silk.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ResourceLoader {
    public ResourceLoader() { }

    /** The bundle, or null when there is none. */
    public static ResourceBundle loadBundle(String name) {
        try {
            return ResourceBundle.getBundle(name);
        } catch (MissingResourceException e) {
            return null;
        }
    }

    /** The bundle's string for key, else the default (or the key). */
    public static String getResourceString(Object bundle, String key, Object dflt) {
        if (bundle instanceof ResourceBundle && ((ResourceBundle) bundle).containsKey(key))
            return ((ResourceBundle) bundle).getString(key);
        return dflt != null ? dflt.toString() : key;
    }
}
