/*
 * Serves localized strings, integers and message formatters from one shared bundle held in
 * defaultBundle. The static methods all read from that shared bundle. Instance methods read from
 * their own bundle first and then fall back to the shared one. Missing strings come back as an
 * empty string instead of null, and integer lookups turn a missing or non-numeric value into a
 * caller-supplied default.
 */
package com.ralnoro.iquery.util.impl;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.util.RBBase;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

@SASScope
public class IQUtilResourceBundle extends RBBase {

    private static final Logger _logger = Logger.getLogger("IQDataServicesResourceBundle.class");

    @SASScope
    public static MessageFormatter getMessageFormatter(String resourceName, Object[] args) {
        // The formatter keeps the bundle and key rather than the resolved text, so the template is
        // looked up only when a locale is supplied to the formatter.
        return new RBMessageFormatter(defaultBundle, resourceName, args);
    }

    @SASScope
    public static MessageFormatter getMessageFormatter(String resourceName) {
        return getMessageFormatter(resourceName, null);
    }

    @SASScope
    public static MessageFormatter getMessageFormatter(ExpressionInterface expr) {
        // The literal "{0}" becomes the resource name handed to the formatter, with the expression
        // as its single argument.
        return getMessageFormatter("{0}", new Object[] { expr });
    }

    /**
     * Every static lookup and formatter in this class uses this instance; it is created during
     * class initialization, after _logger.
     */
    private static IQUtilResourceBundle defaultBundle = new IQUtilResourceBundle();
    private static final String EMPTY_STR = "";

    @SASScope
    protected IQUtilResourceBundle() {
        super();
    }

    @SASScope
    public IQUtilResourceBundle(String source) {
        super(source);
    }

    @SASScope
    public IQUtilResourceBundle(String source, Locale locale) {
        super(source);
        // Only this constructor calls _getResources with an explicit locale while the object is
        // being built.
        _getResources(locale);
    }

    @SASScope
    public static String getStringResource(final String classKey, final String subKey) {
        String result = defaultBundle._getStringResource(classKey + subKey);
        // A null from the bundle is mapped to EMPTY_STR, so these static lookups never return
        // null.
        if (result == null) result = EMPTY_STR;
        return result;
    }

    @SASScope
    public static String getStringResource(final String key) {
        String result = defaultBundle._getStringResource(key);
        if (result == null) result = EMPTY_STR;
        return result;
    }

    /**
     * Returns 0 if key not found
     */
    @SASScope
    public static int getIntResource(String key) {
        return getIntResource(key, 0);
    }

    /**
     * Returns notFoundReturnValue if key not found
     */
    @SASScope
    public static int getIntResource(String key, int notFoundReturnValue) {
        int result = Integer.MIN_VALUE;
        try {
            String strValue = getStringResource(key);
            // A missing key arrives here as "", and Integer.parseInt("") throws
            // NumberFormatException, so the default is returned; for example
            // getIntResource("absent", 7) yields 7, and a value such as " 12" with spaces also
            // falls back.
            result = Integer.parseInt(strValue);
        }
        catch (java.util.MissingResourceException mre) {
            result = notFoundReturnValue;
            _logger.debug("Missing Resource (" + key + ")");
        }
        catch (NumberFormatException nfe) {
            result = notFoundReturnValue;
            _logger.debug("Numeric format exception " + nfe.getMessage());
        }
        return result;
    }

    @SASScope
    public static ResourceBundle getResources() {
        return defaultBundle._getResources();
    }

    /**
     * Retrieves message String from string resource then apply the arguments and return it.
     * 
     * @param key
     * @param args arguments in which you want to insert in the message.
     * @return message string with arguments applied in it
     */
    @SASScope
    public static String getMessageString(String key, Object[] args) {
        String pattern = getStringResource(key);
        return MessageFormat.format(pattern, args);
    }

    @SASScope
    public String getString(final String classKey, final String subKey) {
        String key = classKey + subKey;
        String result = _getStringResource(key);
        // Falls back to the shared default bundle, which returns "" rather than null, so getString
        // never returns null.
        if (result == null) result = getStringResource(key);
        return result;
    }

    @SASScope
    public String getString(final String key) {
        String result = _getStringResource(key);
        if (result == null) result = getStringResource(key);
        return result;
    }

    /**
     * Returns 0 if key not found
     */
    @SASScope
    public int getInt(String key) {
        return getInt(key, 0);
    }

    /**
     * Returns notFoundReturnValue if key not found
     */
    @SASScope
    public int getInt(String key, int notFoundReturnValue) {
        int result = Integer.MIN_VALUE;
        try {
            String strValue = getString(key);
            // Because getString never returns null, a missing key shows up as an empty string and
            // goes straight to the default instead of causing a parse failure.
            if (strValue.length() > 0) result = Integer.parseInt(strValue);
            else result = notFoundReturnValue;
        }
        catch (java.util.MissingResourceException mre) {
            result = notFoundReturnValue;
            _logger.debug("Missing Resource (" + key + ")");
        }
        catch (NumberFormatException nfe) {
            result = notFoundReturnValue;
            _logger.debug("Numeric format exception " + nfe.getMessage());
        }
        return result;
    }

    @SASScope
    public ResourceBundle getResourceBundle() {
        return _getResources();
    }

    /**
     * Retrieves message string from string resource then apply the arguments and return it.
     * 
     * @param key
     * @param args arguments in which you want to insert in the message.
     * @return message string with arguments applied in it
     */
    @SASScope
    public String messageString(String key, Object[] args) {
        String pattern = _getStringResource(key);
        // Same fallback as getString; a key missing from both bundles formats the empty pattern
        // and yields "".
        if (pattern == null) pattern = getStringResource(key);
        return MessageFormat.format(pattern, args);
    }

    public static String getStringResource(String key, Locale locale) {
        // Locale-specific lookup on the shared bundle; like the other static lookups, it returns
        // an empty string on a miss.
        String result = defaultBundle._getStringResource(key, locale);
        if (result == null) result = EMPTY_STR;
        return result;
    }

    public static String getMessageString(String key, Object[] args, Locale locale) {
        String pattern = getStringResource(key, locale);
        return MessageFormat.format(pattern, args);
    }
}
