package com.ralnoro.analytics.modelmanager.core.types;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The kind of a model report. Each value has a number, its place in VALUES, which is also its hash code: the
 * repository stores a value as that number.
 */
public final class ReportType implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final ReportType UNINITIALIZED = new ReportType(0, "Uninitialized");
    public static final ReportType AD_HOC = new ReportType(1, "AdHoc");
    public static final ReportType DYNAMIC_LIFT = new ReportType(2, "DynamicLift");
    public static final ReportType USER_DEFINED = new ReportType(3, "UserDefined");
    /** The report of models with an interval target (prediction models); the constant's name is the callers'. */
    public static final ReportType INTERVAL_TARGET_REPOT = new ReportType(4, "IntervalTarget");
    /** The probability of default report. */
    public static final ReportType PD_REPORT = new ReportType(5, "PD");
    /** The loss given default report. */
    public static final ReportType LGD_REPORT = new ReportType(6, "LGD");

    /** All values, in the order of their numbers. */
    public static final List VALUES = Collections.unmodifiableList(Arrays.asList(new ReportType[] { UNINITIALIZED, AD_HOC, DYNAMIC_LIFT, USER_DEFINED,
        INTERVAL_TARGET_REPOT, PD_REPORT, LGD_REPORT }));

    private final int value;
    private final String name;

    private ReportType(int value, String name)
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
    public static ReportType get(int value)
    {
        return value >= 0 && value < VALUES.size() ? (ReportType) VALUES.get(value) : null;
    }

    /** The value of a name, or null when no value has it. */
    public static ReportType get(String name)
    {
        for (int i = 0; i < VALUES.size(); i++)
        {
            ReportType v = (ReportType) VALUES.get(i);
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
        return o instanceof ReportType && ((ReportType) o).value == value;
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
