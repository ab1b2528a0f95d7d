package com.ralnoro.bidata.messages;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The data services' texts (the bundle <code>com/ralnoro/bidata/messages/Resources.properties</code>), read by key
 * in the caller's locale.
 */
public final class RB
{
    private static final String BUNDLE = "com.ralnoro.bidata.messages.Resources";

    private RB()
    {
    }

    /**
     * The text of the key in the locale (the default locale when it is <code>null</code>).
     */
    public static String getStringResource(String key, Locale locale)
    {
        return ResourceBundle.getBundle(BUNDLE, locale == null ? Locale.getDefault() : locale, RB.class.getClassLoader()).getString(key);
    }
}
