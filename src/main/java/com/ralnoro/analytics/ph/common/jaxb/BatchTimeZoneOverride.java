package com.ralnoro.analytics.ph.common.jaxb;

/**
 * Where a batch job takes the client time zone from.
 */
public enum BatchTimeZoneOverride
{
    NONE,
    GLOBAL,
    COLUMN;

    public java.lang.String value()
    {
        return name();
    }

    public static BatchTimeZoneOverride fromValue(java.lang.String v)
    {
        return valueOf(v);
    }
}
