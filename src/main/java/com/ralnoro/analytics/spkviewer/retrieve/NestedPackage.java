package com.ralnoro.analytics.spkviewer.retrieve;

/**
 * A package held as an entry of another package.
 */
public class NestedPackage
{
    private Entry _entry;

    public NestedPackage(Entry entry)
    {
        _entry = entry;
    }

    public Entry getEntry()
    {
        return _entry;
    }
}
