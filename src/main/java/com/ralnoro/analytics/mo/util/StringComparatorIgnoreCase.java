package com.ralnoro.analytics.mo.util;

import java.util.Comparator;

/**
 * Orders strings without regard to case.
 */
public class StringComparatorIgnoreCase implements Comparator
{
    public int compare(Object o1, Object o2)
    {
        return String.CASE_INSENSITIVE_ORDER.compare((String) o1, (String) o2);
    }
}
