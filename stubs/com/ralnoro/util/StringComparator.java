package com.ralnoro.util;

import java.util.Comparator;

/**
 * Stand-in for the platform's string comparator (outside code): compares the objects' strings,
 * ignoring case where asked, in reverse order where asked.
 */
public class StringComparator implements Comparator<Object> {
    private final boolean ignoreCase;
    private final boolean descending;

    public StringComparator() {
        this(false, false);
    }

    public StringComparator(boolean ignoreCase, boolean descending) {
        this.ignoreCase = ignoreCase;
        this.descending = descending;
    }

    public int compare(Object a, Object b) {
        String s = String.valueOf(a), t = String.valueOf(b);
        int c = ignoreCase ? s.compareToIgnoreCase(t) : s.compareTo(t);
        return descending ? -c : c;
    }
}
