package com.ralnoro.analytics.timeseries.sync.treelock;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A lock on one node of a tree of named resources. The location is the path from the root, one
 * name per level; a lock covers its node and every node below it.
 */
public class HierarchalLock implements Serializable
{
    private static final long serialVersionUID = 1L;

    /** The session that holds the lock. */
    public final String owner;
    /** Who the owner is, as shown to other users. */
    public final String description;
    /** The process that granted the lock. */
    public final String process;
    public final String[] location;

    public HierarchalLock(String owner, String description, String process, String[] location)
    {
        this.owner = owner;
        this.description = description;
        this.process = process;
        this.location = location.clone();
    }

    /** True when one location is a prefix of the other, so that one lock covers the other. */
    public boolean overlaps(HierarchalLock other, boolean ignoreCase)
    {
        int n = Math.min(location.length, other.location.length);
        for (int i = 0; i < n; i++)
        {
            if (ignoreCase ? !location[i].equalsIgnoreCase(other.location[i]) : !location[i].equals(other.location[i]))
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof HierarchalLock))
        {
            return false;
        }
        HierarchalLock l = (HierarchalLock) o;
        return String.valueOf(owner).equals(String.valueOf(l.owner)) && String.valueOf(process).equals(String.valueOf(l.process))
            && Arrays.equals(location, l.location);
    }

    @Override
    public int hashCode()
    {
        return Arrays.hashCode(location) * 31 + String.valueOf(owner).hashCode();
    }

    @Override
    public String toString()
    {
        return "lock " + Arrays.toString(location) + " owner=" + owner + " (" + description + ") process=" + process;
    }
}
