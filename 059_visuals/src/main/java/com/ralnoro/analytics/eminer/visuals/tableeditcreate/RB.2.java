package com.ralnoro.analytics.eminer.visuals.tableeditcreate;

import com.ralnoro.analytics.eminer.visuals.Main;

import java.util.ResourceBundle;

class RB {

    /**
     * The bundle is resolved once, when this class is first loaded, using Main.clientLocale; a
     * later change to that locale does not reload it.
     */
    public static final ResourceBundle RB = ResourceBundle.getBundle("com.ralnoro.analytics.eminer.visuals.tableeditcreate.PropertyBundle", Main.clientLocale);

    /**
     * @see {@link ResourceBundle#getString(String)}
     *
     * @param key
     *        the key for the desired string
     * @return the string for the given key
     * @exception NullPointerException
     *            if <code>key</code> is <code>null</code>
     * @exception MissingResourceException
     *            if no object for the given key can be found
     * @exception ClassCastException
     *            if the object found for the given key is not a string
     */
    public static String getString(String key) {
        return RB.getString(key);
    }

}
