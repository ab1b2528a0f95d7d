/*
 * Typesafe constants for the kind of task running on an optimization group, each built once around
 * a private int code. Callers compare them by identity through the isX methods. readResolve maps a
 * deserialized copy back onto the constant with the same code, so those identity checks keep
 * holding after serialization.
 */
package com.ralnoro.analytics.mo.model.moma;

import java.io.Serializable;

/**
 * The task of the CRM server that runs on an optimization group: none, an optimize-now or a refresh of the group.
 */
public class MOMATaskType implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final int NO_TASK_IN_PROGRESS_CODE = 1;
    public static final int OPTIMIZE_NOW_IN_PROGRESS_CODE = 2;
    public static final int REFRESH_OPTIMIZATION_GROUP_IN_PROGRESS_CODE = 3;

    public static final MOMATaskType NO_TASK_IN_PROGRESS = new MOMATaskType(NO_TASK_IN_PROGRESS_CODE);
    public static final MOMATaskType OPTIMIZE_NOW_IN_PROGRESS = new MOMATaskType(OPTIMIZE_NOW_IN_PROGRESS_CODE);
    public static final MOMATaskType REFRESH_OPTIMIZATION_GROUP_IN_PROGRESS = new MOMATaskType(REFRESH_OPTIMIZATION_GROUP_IN_PROGRESS_CODE);

    /**
     * This must stay below the three constants, because static fields initialize in textual order
     * and an earlier position would fill the array with nulls.
     */
    private static final MOMATaskType[] ALL = { NO_TASK_IN_PROGRESS, OPTIMIZE_NOW_IN_PROGRESS, REFRESH_OPTIMIZATION_GROUP_IN_PROGRESS };

    private final int code;

    private MOMATaskType (int code)
    {
        this.code = code;
    }

    public int getCode ()
    {
        return code;
    }

    public boolean isNoTaskInProgress ()
    {
        return this == NO_TASK_IN_PROGRESS;
    }

    public boolean isOptimizeNowInProgress ()
    {
        return this == OPTIMIZE_NOW_IN_PROGRESS;
    }

    public boolean isRefreshOptimizationGroupInProgress ()
    {
        return this == REFRESH_OPTIMIZATION_GROUP_IN_PROGRESS;
    }

    /** Read back as the same constant. */
    private Object readResolve ()
    {
        // A linear scan over three entries; for example, a stream carrying code 3 resolves to
        // REFRESH_OPTIMIZATION_GROUP_IN_PROGRESS.
        for (int i = 0; i < ALL.length; i++) {
            if (ALL[i].code == code) {
                return ALL[i];
            }
        }
        // An unknown code keeps the fresh instance, which none of the isX methods matches.
        return this;
    }
}
