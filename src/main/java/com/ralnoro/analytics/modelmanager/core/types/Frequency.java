package com.ralnoro.analytics.modelmanager.core.types;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * How often a task runs. Each value has a number, its place in VALUES, which is also its hash code: the
 * repository stores a value as that number.
 */
public final class Frequency implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final Frequency UNINITIALIZED = new Frequency(0, "Uninitialized");

    /** All values, in the order of their numbers. */
    public static final List VALUES = Collections.unmodifiableList(Arrays.asList(new Frequency[] { UNINITIALIZED }));

    private final int value;
    private final String name;

    private Frequency(int value, String name)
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
    public static Frequency get(int value)
    {
        return value >= 0 && value < VALUES.size() ? (Frequency) VALUES.get(value) : null;
    }

    /** The value of a name, or null when no value has it. */
    public static Frequency get(String name)
    {
        for (int i = 0; i < VALUES.size(); i++)
        {
            Frequency v = (Frequency) VALUES.get(i);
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
        return o instanceof Frequency && ((Frequency) o).value == value;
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
