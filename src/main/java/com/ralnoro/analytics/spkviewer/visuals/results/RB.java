package com.ralnoro.analytics.spkviewer.visuals.results;

import com.ralnoro.analytics.eminer.util.ChainedResourceBundle;

import java.util.ResourceBundle;

/**
 * <code>RB</code> is a wrapper class for localizing any messages used by the classes
 * in this package using the <code>PropertyBundle.properties</code> files.
 */
class RB {

    /**
     * <code>PropertyBundle</code> is a locale-specific resource bundle for the
     * viewer tools package. Will use whatever locale is the default Locale.
     */
    public static final ResourceBundle RB = new ChainedResourceBundle(new ResourceBundle[] {
        ResourceBundle.getBundle("com.ralnoro.analytics.spkviewer.visuals.results.PropertyBundle"),
    	ResourceBundle.getBundle("com.ralnoro.analytics.spkviewer.visuals.PropertyBundle")
        });

    /**
     * Returns the resource bundle entry for key <key>
     * @param key The key to the value you want.
     * @return The resource bundle entry for key <key>
     */
    public static String getString(String key) {
        return RB.getString(key);
    }
}
