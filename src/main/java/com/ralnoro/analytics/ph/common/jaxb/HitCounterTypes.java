/*
 * Three counter kinds; value() gives the constant's own name.
 */
package com.ralnoro.analytics.ph.common.jaxb;

/**
 * What a hit counter counts.
 */
public enum HitCounterTypes
{
    EVENT,
    FLOW,
    NODE;

    public java.lang.String value()
    {
        return name();
    }

    /**
     * Throws IllegalArgumentException for an unknown or differently cased name, and
     * NullPointerException for null.
     */
    public static HitCounterTypes fromValue(java.lang.String v)
    {
        return valueOf(v);
    }
}
