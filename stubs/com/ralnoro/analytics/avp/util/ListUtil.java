/*
 * Stand-in for the platform desktop-application framework's list helper (com.ralnoro.analytics.avp.util.ListUtil).
 * Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.util;

import java.util.List;

public class ListUtil
{
    /** Whether both lists are null, or hold equal elements in the same order. */
    public static boolean elementsAreEqual(List a, List b)
    {
        if (a == null || b == null) return a == b;
        if (a.size() != b.size()) return false;
        for (int i = 0; i < a.size(); i++)
        {
            Object x = a.get(i), y = b.get(i);
            if (x == null ? y != null : !x.equals(y)) return false;
        }
        return true;
    }
}
