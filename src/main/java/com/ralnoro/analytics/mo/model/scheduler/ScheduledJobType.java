/*
 * Optimization and refresh are two singleton job kinds, each with an int code. The is-methods
 * compare by identity. readResolve maps deserialized copies back to the constant with the same
 * code, so those checks still hold.
 */
package com.ralnoro.analytics.mo.model.scheduler;

import java.io.Serializable;

/**
 * The kind of a scheduled job: an optimization of a scenario or a refresh of input data.
 */
public class ScheduledJobType implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final int OPTIMIZATION_JOB_CODE = 1;
    public static final int REFRESH_JOB_CODE = 2;

    public static final ScheduledJobType OPTIMIZATION_JOB = new ScheduledJobType(OPTIMIZATION_JOB_CODE);
    public static final ScheduledJobType REFRESH_JOB = new ScheduledJobType(REFRESH_JOB_CODE);

    /**
     * This must follow the two constants, since static fields initialize in order; readResolve
     * searches it.
     */
    private static final ScheduledJobType[] ALL = { OPTIMIZATION_JOB, REFRESH_JOB };

    private final int code;

    private ScheduledJobType (int code)
    {
        this.code = code;
    }

    public int getCode ()
    {
        return code;
    }

    public boolean isOptimizationJob ()
    {
        return this == OPTIMIZATION_JOB;
    }

    public boolean isRefreshJob ()
    {
        return this == REFRESH_JOB;
    }

    /** Read back as the same constant. */
    private Object readResolve ()
    {
        for (int i = 0; i < ALL.length; i++) {
            if (ALL[i].code == code) {
                return ALL[i];
            }
        }
        // An unknown code keeps the copy, and both is-methods reject it.
        return this;
    }
}
