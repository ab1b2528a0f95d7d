/*
 * Counts how often one character appears in a string.
 */
package com.ralnoro.analytics.simulation;

/**
 * String helpers.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static int countOccurrences(String text, char c) {
        int count = 0;
        // A null text ends the loop at once, so it yields 0; for example, "a,b,c" with ',' gives
        // 2.
        for (int i = 0; text != null && i < text.length(); i++) {
            if (text.charAt(i) == c) {
                count++;
            }
        }
        return count;
    }
}
