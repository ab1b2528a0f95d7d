/*
 * Looks up localized strings in a resource bundle with one fixed base name, either for the default
 * locale or for a given locale. When no entry exists, it returns the key itself, so a missing
 * translation shows up as its key instead of an exception.
 */
package com.ralnoro.analytics.factoryminer.services.mapper;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class RB {

    /**
     * Successful lookups are logged at trace level, and fallbacks to the key at debug level.
     */
    private static Logger logger = Logger.getLogger(RB.class);
    private static final String ResourcePackage = "com.ralnoro.analytics.factoryminer.services.mapper.Resources";
    /**
     * This bundle is loaded once when the class initializes. If no bundle exists for the base
     * name, getBundle throws at that point, and class initialization fails.
     */
    public static final ResourceBundle DEFAULT_RB = ResourceBundle.getBundle(ResourcePackage,
        Locale.getDefault());

    public static String getString(String key) {
        try {
            String rtnVal = DEFAULT_RB.getString(key);
            logger.trace(
                "getString(" + key + ") returns: " + "'" + rtnVal + "' from '" + DEFAULT_RB.getLocale()
                    + "'");
            return rtnVal;
        } catch (MissingResourceException e) {
            logger.debug("getString(" + key + ") returns: " + "'" + key + "'");
            return key;
        }
    }

    /**
     * The bundle is fetched on every call. getBundle falls back through parent locales and the
     * default locale. A missing bundle or key is caught the same way, and the key is returned.
     */
    public static String getString(String key, Locale locale) {
        try {
            ResourceBundle rb = ResourceBundle.getBundle(ResourcePackage,
                locale);
            String rtnVal = rb.getString(key);
            logger.trace(
                "getString(" + key + ", " + locale.toString() + ") returns: " + "'" + rtnVal
                    + "' from '" + rb.getLocale() + "'");
            return rtnVal;
        } catch (MissingResourceException e) {
            logger.debug(
                "getString(" + key + ", " + locale.toString() + ") returns: " + "'" + key + "'");
            return key;
        }
    }
}
