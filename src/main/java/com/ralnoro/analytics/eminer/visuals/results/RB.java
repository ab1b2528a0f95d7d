/*
 * Resolves localized text for the results views from a chained bundle built, in this order, from
 * the results package's PropertyBundle and the visuals package's PropertyBundle.
 */
package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.analytics.eminer.util.ChainedResourceBundle;

import java.util.ResourceBundle;

class RB {
    public static final ResourceBundle RB = new ChainedResourceBundle(new ResourceBundle[] { ResourceBundle.getBundle("com.ralnoro.analytics.eminer.visuals.results.PropertyBundle"), ResourceBundle.getBundle("com.ralnoro.analytics.eminer.visuals.PropertyBundle") });

    static public String getString(String key) {
        return RB.getString(key);
    }
}
