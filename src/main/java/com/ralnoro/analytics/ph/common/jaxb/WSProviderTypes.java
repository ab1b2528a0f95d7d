package com.ralnoro.analytics.ph.common.jaxb;

/**
 * The providers of a web service client.
 */
public enum WSProviderTypes
{
    HTTPCLIENT;

    public java.lang.String value()
    {
        return name();
    }

    public static WSProviderTypes fromValue(java.lang.String v)
    {
        return valueOf(v);
    }
}
