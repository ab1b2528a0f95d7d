package com.ralnoro.analytics.modelmanager.core.types;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The status of a lifecycle task or milestone. Each value has a number, its place in VALUES, which is also its hash code: the
 * repository stores a value as that number.
 */
public final class Status implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final Status NOT_STARTED = new Status(0, "Not Started");
    public static final Status STARTED = new Status(1, "Started");
    public static final Status COMPLETED = new Status(2, "Completed");
    public static final Status APPROVED = new Status(3, "Approved");

    /** All values, in the order of their numbers. */
    public static final List VALUES = Collections.unmodifiableList(Arrays.asList(new Status[] { NOT_STARTED, STARTED, COMPLETED, APPROVED }));

    private final int value;
    private final String name;

    private Status(int value, String name)
    {
        this.value = value;
        this.name = name;
    }

    public int getValue()
    {
        return value;
    }

    public String getName()
    {
        return name;
    }

    /** The value of a number, or null when no value has it. */
    public static Status get(int value)
    {
        return value >= 0 && value < VALUES.size() ? (Status) VALUES.get(value) : null;
    }

    /** The value of a name, or null when no value has it. */
    public static Status get(String name)
    {
        for (int i = 0; i < VALUES.size(); i++)
        {
            Status v = (Status) VALUES.get(i);
            if (v.name.equals(name))
            {
                return v;
            }
        }
        return null;
    }

    public int hashCode()
    {
        return value;
    }

    public boolean equals(Object o)
    {
        return o instanceof Status && ((Status) o).value == value;
    }

    public String toString()
    {
        return name;
    }

    /** A value read from a stream is the one of its number. */
    private Object readResolve()
    {
        return get(value);
    }
}
