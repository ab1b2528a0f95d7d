package com.ralnoro.analytics.timeseries.commons;

import java.util.List;
import java.util.Locale;

/**
 * Picks the locale of an HTTP request from its Accept-Language header (most wanted first).
 */
public class LocaleNegotiator
{
    private final Locale locale;

    public LocaleNegotiator(String acceptLanguage, String acceptCharset)
    {
        Locale found = null;
        if (acceptLanguage != null && acceptLanguage.trim().length() > 0)
        {
            try
            {
                List<Locale.LanguageRange> ranges = Locale.LanguageRange.parse(acceptLanguage);
                for (Locale.LanguageRange range : ranges)
                {
                    if (!range.getRange().equals("*") && range.getWeight() > 0)
                    {
                        found = Locale.forLanguageTag(range.getRange());
                        break;
                    }
                }
            }
            catch (IllegalArgumentException ex)
            {
                found = null;
            }
        }
        this.locale = found;
    }

    /** The negotiated locale, or null when the header names none. */
    public Locale getLocale()
    {
        return locale;
    }
}
