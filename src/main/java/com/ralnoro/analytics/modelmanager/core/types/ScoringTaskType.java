package com.ralnoro.analytics.modelmanager.core.types;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Whether a scoring task is a test or a production run, and how it executes. Each value has a number, its place in VALUES, which is also its hash code: the
 * repository stores a value as that number.
 */
public final class ScoringTaskType implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final ScoringTaskType UNINITIALIZED = new ScoringTaskType(0, "Uninitialized");
    public static final ScoringTaskType TEST = new ScoringTaskType(1, "Test");
    public static final ScoringTaskType PRODUCTION = new ScoringTaskType(2, "Production");

    /** All values, in the order of their numbers. */
    public static final List VALUES = Collections.unmodifiableList(Arrays.asList(new ScoringTaskType[] { UNINITIALIZED, TEST, PRODUCTION }));

    /** The kinds of scoring task: test and production. */
    public static final List TYPE_VALUES = Collections.unmodifiableList(Arrays.asList(new ScoringTaskType[] { TEST, PRODUCTION }));

    /** The ways a scoring task executes. */
    public static final List EXECUTION_TYPE_VALUES = Collections.unmodifiableList(Arrays.asList(new ScoringTaskType[] { UNINITIALIZED, TEST, PRODUCTION }));

    private final int value;
    private final String name;

    private ScoringTaskType(int value, String name)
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
    public static ScoringTaskType get(int value)
    {
        return value >= 0 && value < VALUES.size() ? (ScoringTaskType) VALUES.get(value) : null;
    }

    /** The value of a name, or null when no value has it. */
    public static ScoringTaskType get(String name)
    {
        for (int i = 0; i < VALUES.size(); i++)
        {
            ScoringTaskType v = (ScoringTaskType) VALUES.get(i);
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
        return o instanceof ScoringTaskType && ((ScoringTaskType) o).value == value;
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
