/*
 * Lookups share one rule: contains and remove go through indexOf, and indexOf and lastIndexOf scan
 * with same, so a comparator set at any time changes what each of them treats as equal.
 */
package com.ralnoro.analytics.risk.c_shared.util;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * A list of strings whose look-ups (contains, indexOf, lastIndexOf, remove) compare with a
 * comparator that can be set; with no comparator they use equals.
 */
public class ListWithSettableComparator extends ArrayList<String> {

    private Comparator _comparator;

    public ListWithSettableComparator() {
        this(null);
    }

    public ListWithSettableComparator(Comparator comparator) {
        _comparator = comparator;
    }

    public Comparator getComparator() {
        return _comparator;
    }

    public void setComparator(Comparator comparator) {
        _comparator = comparator;
    }

    /**
     * A null matches only null, so the comparator never sees null; with
     * String.CASE_INSENSITIVE_ORDER, "abc" matches "ABC".
     */
    private boolean same(Object a, Object b) {
        if (a == null || b == null) return a == b;
        return _comparator == null ? a.equals(b) : _comparator.compare(a, b) == 0;
    }

    @Override
    public boolean contains(Object o) {
        return indexOf(o) >= 0;
    }

    @Override
    public int indexOf(Object o) {
        for (int i = 0; i < size(); i++)
            if (same(get(i), o)) return i;
        return -1;
    }

    @Override
    public int lastIndexOf(Object o) {
        for (int i = size() - 1; i >= 0; i--)
            if (same(get(i), o)) return i;
        return -1;
    }

    @Override
    public boolean remove(Object o) {
        int i = indexOf(o);
        if (i < 0) return false;
        // The int argument calls ArrayList.remove(int), not this method, so only the first match
        // is removed and there is no recursion.
        remove(i);
        return true;
    }
}
