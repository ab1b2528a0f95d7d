package com.ralnoro.text;

import java.util.Locale;

/**
 * Stand-in for the platform's national-language format patterns (outside code): it holds no
 * locale-specific patterns, so a pattern is returned as it is given.
 */
public final class NLFormats {

    private NLFormats() {
    }

    public static String getPattern(String pattern, Locale locale) {
        return pattern;
    }
}
