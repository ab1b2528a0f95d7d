/*
 * Lists four resource kinds; value() and fromValue() map each constant to and from its own name,
 * so fromValue throws on any other string.
 */
package com.ralnoro.analytics.ph.common.jaxb;

/**
 * The kinds of system resources.
 */
public enum SystemResourceTypes
{
    JDBC_CONNECTION_RESOURCE,
    LIBRARY_RESOURCE,
    WEBSERVICE_CONNECTION_RESOURCE,
    HTTP_CONNECTION_RESOURCE;

    public java.lang.String value()
    {
        return name();
    }

    public static SystemResourceTypes fromValue(java.lang.String v)
    {
        return valueOf(v);
    }
}
