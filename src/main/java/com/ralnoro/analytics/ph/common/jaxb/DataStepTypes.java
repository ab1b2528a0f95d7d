package com.ralnoro.analytics.ph.common.jaxb;

/**
 * The types of DS2 method variables.
 */
public enum DataStepTypes
{
    CHAR,
    DOUBLE;

    public java.lang.String value()
    {
        return name();
    }

    public static DataStepTypes fromValue(java.lang.String v)
    {
        return valueOf(v);
    }
}
