package com.ralnoro.analytics.timeseries.sync.treelock;

import java.io.Serializable;

/**
 * The levels of a lock tree, whether one owner may hold overlapping locks, and the root's name.
 */
public class HierarchalLockPolicy implements Serializable
{
    private static final long serialVersionUID = 1L;

    public final HierarchalLockLevel[] levels;
    public final boolean ownerMayOverlap;
    public final String rootName;

    public HierarchalLockPolicy(HierarchalLockLevel[] levels, boolean ownerMayOverlap, String rootName)
    {
        this.levels = levels;
        this.ownerMayOverlap = ownerMayOverlap;
        this.rootName = rootName;
    }

    /** Whether a location fits the tree: one to levels.length names, none null. */
    public boolean isValid(String[] location)
    {
        if (location == null || location.length == 0 || location.length > levels.length)
        {
            return false;
        }
        for (String name : location)
        {
            if (name == null)
            {
                return false;
            }
        }
        return true;
    }

    /** True when the two locks cover a common node and may not both be held. */
    public boolean conflicts(HierarchalLock a, HierarchalLock b)
    {
        if (ownerMayOverlap && String.valueOf(a.owner).equals(String.valueOf(b.owner)))
        {
            return false;
        }
        int n = Math.min(a.location.length, b.location.length);
        for (int i = 0; i < n; i++)
        {
            boolean same = levels[i].ignoreCase ? a.location[i].equalsIgnoreCase(b.location[i])
                : a.location[i].equals(b.location[i]);
            if (!same)
            {
                return false;
            }
        }
        return true;
    }
}
