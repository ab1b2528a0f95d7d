/*
 * Names a batch job's states; value and fromValue convert by exact constant name.
 */
package com.ralnoro.analytics.ph.common.jaxb;

/**
 * The states of a batch job.
 */
public enum BatchJobStateType
{
    NOT_LOADED,
    INITIALIZING,
    IN_PROGRESS,
    COMPLETE,
    FATAL_ERROR;

    public java.lang.String value()
    {
        return name();
    }

    public static BatchJobStateType fromValue(java.lang.String v)
    {
        // An unknown name throws IllegalArgumentException.
        return valueOf(v);
    }
}
