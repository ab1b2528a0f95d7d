package com.ralnoro.analytics.eminer.visuals.transformation;

import com.ralnoro.analytics.eminer.util.ChainedResourceBundle;

import java.util.ResourceBundle;

/**
 * @exclude This class is used to retrieve messages from the Resource Bundle.
 * 
 */
class RB {

    /**
     * The {@link ResourceBundle} for this class.
     */
    public final static ResourceBundle RB = new ChainedResourceBundle(new ResourceBundle[] {
            ResourceBundle
                    .getBundle("com.ralnoro.analytics.eminer.visuals.transformation.PropertyBundle"),
            ResourceBundle.getBundle("com.ralnoro.analytics.eminer.PropertyBundle") }, true);

    /**
     * Return a SAS String for the given key in the ResourceBundle.
     * 
     * @param key
     *            - String ResourceBundle key
     * @return the String for the key in the bundle.
     */
    public static String getString(String key) {
        // Inside this class the name RB refers to the static field, so this calls the
        // ResourceBundle's getString, not this method again.
        return RB.getString(key);
    }

}
