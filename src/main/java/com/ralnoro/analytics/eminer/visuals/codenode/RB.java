package com.ralnoro.analytics.eminer.visuals.codenode;

import com.ralnoro.analytics.eminer.util.ChainedResourceBundle;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;

import java.util.ResourceBundle;

/**
 * Provides access to a resource bundle for the code node. 
 * Uses the VisualUtilities resource bundle as a fallback.
 */
public class RB {
    
    /**
     * Resource bundle chaining the PropertyBundle.properties and the one from
     * visual utilities as fallback.
     */
    public static ResourceBundle RB = new ChainedResourceBundle(
            new ResourceBundle[] {
                ResourceBundle.getBundle(
                    "com.ralnoro.analytics.eminer.visuals.codenode.PropertyBundle"),
                    VisualUtilities.RB
            }, true
    ); 
    
    /**
     * Returns the localized resource string associated with the given key.
     * 
     * @param key the resource key to localize
     * @return the localized string
     */
    public static String getString(String key) {
        // Keys missing from the code node bundle are looked up in VisualUtilities.RB.
        // ResourceBundle.getString throws MissingResourceException when no bundle in the chain
        // resolves the key.
        return RB.getString(key);
    }
}
