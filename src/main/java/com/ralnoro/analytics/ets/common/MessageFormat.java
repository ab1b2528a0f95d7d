package com.ralnoro.analytics.ets.common;

import java.util.Locale;

public class MessageFormat extends java.text.MessageFormat {

    /*
     * Ensure that SAS code is properly formatted. For example, does not escape
     * a single quote that is already escaped.
     */
    public static String escape(String s) {
        // If a doubled quote appears anywhere, the string is left as it is. Otherwise every quote
        // is doubled, so the pattern "it's {0}" formats with a literal "it's".
        String es = s;
        // Does not escape a single quote that is already escaped.
        if ((es != null) && (es.contains("''"))) {
            // Don't escape
        } else if ((es != null) && (es.contains("'"))) {
            es = es.replace("'", "''");
        }
        return es;
    }

    public MessageFormat(String pattern) {
        super(escape(pattern));
    }

    public MessageFormat(String pattern, Locale aLocale) {
        super(escape(pattern), aLocale);
    }

    public void applyPattern(String pattern) {
        super.applyPattern(escape(pattern));
    }

}
