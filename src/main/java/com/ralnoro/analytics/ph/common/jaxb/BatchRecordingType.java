package com.ralnoro.analytics.ph.common.jaxb;

/**
 * How a batch job writes its output table.
 */
public enum BatchRecordingType
{
    APPEND,
    OVERWRITE;

    public java.lang.String value()
    {
        return name();
    }

    public static BatchRecordingType fromValue(java.lang.String v)
    {
        return valueOf(v);
    }
}
