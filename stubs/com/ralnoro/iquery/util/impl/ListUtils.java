/*
 * Stand-in for the platform's com.ralnoro.iquery.util.impl.ListUtils (outside code that cannot be had here): list
 * helpers, the members that the suite's callers use.
 */
package com.ralnoro.iquery.util.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ListUtils
{
    /** A new list holding the values (null for null) */
    public static List newList(Collection values)
    {
        return values == null ? null : new ArrayList(values);
    }

    /** A new copy-on-write list holding the values (null for null) */
    public static List newCOWList(Collection values)
    {
        return values == null ? null : new java.util.concurrent.CopyOnWriteArrayList(values);
    }
}
