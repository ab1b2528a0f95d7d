package com.ralnoro.analytics.modelmanager.core.types;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The state of a project version. Each value has a number, its place in VALUES, which is also its hash code: the
 * repository stores a value as that number.
 */
public final class VersionState implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final VersionState UNDER_DEVELOPMENT = new VersionState(0, "Under Development");
    public static final VersionState FROZEN = new VersionState(1, "Frozen");
    public static final VersionState PRODUCTION = new VersionState(2, "Production");
    public static final VersionState RETIRED = new VersionState(3, "Retired");

    /** All values, in the order of their numbers. */
    public static final List VALUES = Collections.unmodifiableList(Arrays.asList(new VersionState[] { UNDER_DEVELOPMENT, FROZEN, PRODUCTION, RETIRED }));

    private final int value;
    private final String name;

    private VersionState(int value, String name)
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
    public static VersionState get(int value)
    {
        return value >= 0 && value < VALUES.size() ? (VersionState) VALUES.get(value) : null;
    }

    /** The value of a name, or null when no value has it. */
    public static VersionState get(String name)
    {
        for (int i = 0; i < VALUES.size(); i++)
        {
            VersionState v = (VersionState) VALUES.get(i);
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
        return o instanceof VersionState && ((VersionState) o).value == value;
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
