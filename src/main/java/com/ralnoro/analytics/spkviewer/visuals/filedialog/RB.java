package com.ralnoro.analytics.spkviewer.visuals.filedialog;

import com.ralnoro.analytics.eminer.util.ChainedResourceBundle;

import java.util.ResourceBundle;

public class RB {

    /**
     * The RB to use with the utility classes
     */
    public static ResourceBundle RB = new ChainedResourceBundle(new ResourceBundle[]{ResourceBundle.getBundle("com.ralnoro.analytics.spkviewer.visuals.filedialog")},true );
    
    /**
     * Get string from the utility resource bundle
     * @param key
     * @return String
     */
    public static String getString(String key) {
        // ResourceBundle.getString throws MissingResourceException when the key is found in no
        // bundle.
        return RB.getString(key);
    }
    
}
