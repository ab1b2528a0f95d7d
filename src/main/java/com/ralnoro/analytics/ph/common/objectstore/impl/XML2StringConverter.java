package com.ralnoro.analytics.ph.common.objectstore.impl;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.RTDMMarshaller;
import com.ralnoro.analytics.ph.common.RTDMUnmarshaller;
import com.ralnoro.analytics.ph.common.jaxb.ManagedObjectType;

/**
 * Turns a decision object into the text that the object store keeps, and that text back into the
 * object, with the given JAXB marshaller and unmarshaller.
 */
public abstract class XML2StringConverter
{
    private final RTDMMarshaller _marshaller;
    private final RTDMUnmarshaller _unmarshaller;

    protected XML2StringConverter(RTDMMarshaller aMarshaller, RTDMUnmarshaller aUnmarshaller)
    {
        _marshaller = aMarshaller;
        _unmarshaller = aUnmarshaller;
    }

    protected RTDMMarshaller getMarshaller()
    {
        return _marshaller;
    }

    protected RTDMUnmarshaller getUnmarshaller()
    {
        return _unmarshaller;
    }

    public abstract ManagedObjectType convertFromString(String aText) throws RTDMException;

    public abstract String convertToString(ManagedObjectType aObj) throws RTDMException;
}
