package com.ralnoro.analytics.timeseries.sync.treelock;

import java.io.Serializable;

/**
 * One level of a lock tree: its name and whether names on it compare ignoring case.
 */
public class HierarchalLockLevel implements Serializable
{
    private static final long serialVersionUID = 1L;

    public final String name;
    public final boolean ignoreCase;

    public HierarchalLockLevel(String name, boolean ignoreCase)
    {
        this.name = name;
        this.ignoreCase = ignoreCase;
    }
}
