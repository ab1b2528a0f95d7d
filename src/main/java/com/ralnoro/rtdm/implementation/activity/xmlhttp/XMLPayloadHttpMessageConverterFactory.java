package com.ralnoro.rtdm.implementation.activity.xmlhttp;

/**
 * Makes the message converter that writes the request and reads the response of an XML/HTTP
 * activity's method.
 */
public interface XMLPayloadHttpMessageConverterFactory
{
    XMLPayloadHttpMessageConverter createXMLPayloadHttpMessageConverter(String methodName);
}
