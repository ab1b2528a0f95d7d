/*
 * Converts a managed object to and from text through UTF-8 bytes, using the marshaller and
 * unmarshaller that the base class holds. Writing marshals the object and decodes the resulting
 * bytes as UTF-8; reading encodes the text as UTF-8, unmarshals it and casts the result to a
 * managed object.
 */
package com.ralnoro.analytics.ph.common.objectstore.impl;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.RTDMMarshaller;
import com.ralnoro.analytics.ph.common.RTDMUnmarshaller;
import com.ralnoro.analytics.ph.common.jaxb.ManagedObjectType;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;

/**
 * The object's XML kept as plain text (UTF-8).
 */
public class SimpleXML2StringConverter extends XML2StringConverter
{
    public SimpleXML2StringConverter(RTDMMarshaller aMarshaller, RTDMUnmarshaller aUnmarshaller)
    {
        super(aMarshaller, aUnmarshaller);
    }

    @Override
    public ManagedObjectType convertFromString(String aText) throws RTDMException
    {
        try
        {
            // The cast throws ClassCastException when the unmarshalled root is not a managed
            // object, and a null text throws NullPointerException at getBytes.
            return (ManagedObjectType) getUnmarshaller().unmarshal(new ByteArrayInputStream(aText.getBytes("UTF-8")));
        }
        catch (UnsupportedEncodingException e)
        {
            // UTF-8 is a charset that every Java platform must support, so this branch is not
            // expected to run.
            throw new RTDMException("Unable to parse", e);
        }
        catch (RTDMException e)
        {
            // Attaches the whole input text to the exception before it is rethrown, so the failure
            // report shows the text that failed to parse.
            e.addContext("Unable to parse: " + aText);
            throw e;
        }
    }

    @Override
    public String convertToString(ManagedObjectType aObj) throws RTDMException
    {
        try
        {
            return getMarshaller().marshal(aObj).toString("UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new RTDMException(e);
        }
    }
}
