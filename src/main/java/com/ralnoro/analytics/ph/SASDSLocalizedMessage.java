package com.ralnoro.analytics.ph;

import java.util.Locale;

/**
 * An exception whose message reads in the language asked for: US English for logs, the default
 * or a given locale for users.
 */
public interface SASDSLocalizedMessage
{
    String getUSMessage();

    String getLocalizedMessage();

    String getLocalizedMessage(Locale locale);
}
