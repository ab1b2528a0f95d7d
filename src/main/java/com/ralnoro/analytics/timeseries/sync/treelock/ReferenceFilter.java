/*
 * Accepts a lock when its location and the reference agree on every level both have, then decides
 * by length. Equal lengths are accepted per self, shorter ones per ancestors, and longer ones per
 * descendants.
 */
package com.ralnoro.analytics.timeseries.sync.treelock;

/**
 * Accepts the locks at a reference location, above it (its ancestors) or below it (its
 * descendants), as chosen.
 */
public class ReferenceFilter implements HierarchalLockFilter
{
    private final String[] reference;
    private final boolean self;
    private final boolean ancestors;
    private final boolean descendants;
    private final boolean ignoreCase;

    public ReferenceFilter(String[] reference, boolean self, boolean ancestors, boolean descendants, boolean ignoreCase)
    {
        this.reference = reference.clone();
        this.self = self;
        this.ancestors = ancestors;
        this.descendants = descendants;
        this.ignoreCase = ignoreCase;
    }

    public boolean accept(HierarchalLock lock)
    {
        // With reference ["a","b"], a lock on ["a"] agrees on its one level and is shorter, so
        // ancestors decides. A lock on ["a","c","d"] fails at the second level and is rejected.
        int n = Math.min(reference.length, lock.location.length);
        for (int i = 0; i < n; i++)
        {
            if (ignoreCase ? !reference[i].equalsIgnoreCase(lock.location[i]) : !reference[i].equals(lock.location[i]))
            {
                return false;
            }
        }
        if (lock.location.length == reference.length)
        {
            return self;
        }
        return lock.location.length < reference.length ? ancestors : descendants;
    }
}
