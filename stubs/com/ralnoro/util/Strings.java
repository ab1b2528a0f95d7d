package com.ralnoro.util;

/**
 * Stand-in for the platform's string helpers (outside code): comparing strings and finding a
 * string among others.
 */
public final class Strings {

    private Strings() {
    }

    /** The length of the string without its leading and trailing blanks. */
    public static int trimmedLength(String s) {
        return s.trim().length();
    }

    /** Whether the strings are equal, with case ignored and surrounding blanks trimmed as asked; two nulls are equal. */
    public static boolean equal(String a, String b, boolean ignoreCase, boolean trim) {
        if (a == null || b == null) return a == b;
        if (trim) {
            a = a.trim();
            b = b.trim();
        }
        return ignoreCase ? a.equalsIgnoreCase(b) : a.equals(b);
    }

    /** The index of the first of the strings equal to s, or -1. */
    public static int indexOf(String s, String[] strings) {
        if (strings == null) return -1;
        for (int i = 0; i < strings.length; i++)
            if (s == null ? strings[i] == null : s.equals(strings[i])) return i;
        return -1;
    }
}
