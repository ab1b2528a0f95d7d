package com.ralnoro.analytics.mo.model;

import java.util.Comparator;

/**
 * Orders named model objects by name, with or without case (with case by default); a null name
 * sorts first.
 */
public class NameableComparator implements Comparator
{
    private final boolean ignoreCase;

    public NameableComparator()
    {
        this(false);
    }

    public NameableComparator(boolean ignoreCase)
    {
        this.ignoreCase = ignoreCase;
    }

    public int compare(Object o1, Object o2)
    {
        String name1 = ((INameable) o1).getName();
        String name2 = ((INameable) o2).getName();
        if (name1 == null || name2 == null)
            return name1 == null ? (name2 == null ? 0 : -1) : 1;
        return ignoreCase ? name1.compareToIgnoreCase(name2) : name1.compareTo(name2);
    }
}
