package com.ralnoro.rtdm.implementation.activity.xmlhttp.config;

/**
 * Where a parameter of an XML/HTTP activity method travels: in the request's URI or in its body.
 */
public enum HttpParameterType
{
    URI,
    BODY
}
