package com.ralnoro.analytics.ph.common.jaxb;

/**
 * How a batch job runs its events.
 */
public enum BatchThreadingType
{
    SINGLE_THREADED,
    MULTI_THREADED;

    public java.lang.String value()
    {
        return name();
    }

    public static BatchThreadingType fromValue(java.lang.String v)
    {
        return valueOf(v);
    }
}
