package com.ralnoro.analytics.timeseries.sync.treelock;

/**
 * Accepts the locks of one owner (or, with include false, of every other owner), optionally only
 * those granted by one process.
 */
public class OwnerFilter implements HierarchalLockFilter
{
    private final String owner;
    private final boolean include;
    private final String process;

    public OwnerFilter(String owner, boolean include, String process)
    {
        this.owner = owner;
        this.include = include;
        this.process = process;
    }

    public boolean accept(HierarchalLock lock)
    {
        if (process != null && !process.equals(lock.process))
        {
            return false;
        }
        return String.valueOf(owner).equals(String.valueOf(lock.owner)) == include;
    }
}
