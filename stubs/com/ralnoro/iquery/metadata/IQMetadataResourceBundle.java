/*
 * Stand-in for the platform query engine's query metadata message bundle (com.ralnoro.iquery.metadata.IQMetadataResourceBundle), in the form of
 * 020's IQUtilResourceBundle: texts and message formatters by key from the bundle "Resources" beside this class (none
 * ships with the engine's parts, so a text reads empty and a formatter names its key, as the engine does for a key that is
 * missing; a text asked for in a given locale fails as a resource bundle lookup does, which the engine's enumerations
 * answer with their key).
 */
package com.ralnoro.iquery.metadata;

import com.ralnoro.iquery.util.impl.MessageFormatter;
import com.ralnoro.iquery.util.impl.RBMessageFormatter;
import com.ralnoro.util.RBBase;

import java.text.MessageFormat;
import java.util.Locale;

public class IQMetadataResourceBundle extends RBBase {

    public static final IQMetadataResourceBundle defaultBundle = new IQMetadataResourceBundle("Resources");

    public IQMetadataResourceBundle(String source) {
        super(source);
    }

    public IQMetadataResourceBundle(String source, Locale locale) {
        super(source);
    }

    /** The text of the key, or "" where the key is missing. */
    public static String getStringResource(String key) {
        Object text = defaultBundle.getResourceAsObject(key, String.class, null);
        return text == null ? "" : (String) text;
    }

    /** The text of the key in the locale; a missing key fails as a resource bundle lookup does (MissingResourceException). */
    public static String getStringResource(String key, Locale locale) {
        return defaultBundle._getStringResource(key, locale);
    }

    /** The message of the key with the arguments put in. */
    public static MessageFormatter getMessageFormatter(String key, Object... args) {
        return new RBMessageFormatter(defaultBundle, key, args);
    }

    /** The text of the key with the arguments put in. */
    public static String getMessageString(String key, Object... args) {
        return MessageFormat.format(getStringResource(key), args);
    }
}
