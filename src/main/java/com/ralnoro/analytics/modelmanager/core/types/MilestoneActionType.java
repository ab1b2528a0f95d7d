package com.ralnoro.analytics.modelmanager.core.types;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * What a milestone action does to the project's models. Each value has a number, its place in VALUES, which is also its hash code: the
 * repository stores a value as that number.
 */
public final class MilestoneActionType implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final MilestoneActionType UNINITIALIZED = new MilestoneActionType(0, "Uninitialized");
    public static final MilestoneActionType SET_CHAMPION = new MilestoneActionType(1, "SetChampion");
    public static final MilestoneActionType DECLARE_PRODUCTION = new MilestoneActionType(2, "DeclareProduction");
    public static final MilestoneActionType RETIRE_CHAMPION = new MilestoneActionType(3, "RetireChampion");

    /** All values, in the order of their numbers. */
    public static final List VALUES = Collections.unmodifiableList(Arrays.asList(new MilestoneActionType[] { UNINITIALIZED, SET_CHAMPION, DECLARE_PRODUCTION, RETIRE_CHAMPION }));

    private final int value;
    private final String name;

    private MilestoneActionType(int value, String name)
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
    public static MilestoneActionType get(int value)
    {
        return value >= 0 && value < VALUES.size() ? (MilestoneActionType) VALUES.get(value) : null;
    }

    /** The value of a name, or null when no value has it. */
    public static MilestoneActionType get(String name)
    {
        for (int i = 0; i < VALUES.size(); i++)
        {
            MilestoneActionType v = (MilestoneActionType) VALUES.get(i);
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
        return o instanceof MilestoneActionType && ((MilestoneActionType) o).value == value;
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
