package com.ralnoro.analytics.ph.common.objectstore.impl;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.ManagedObjectType;

import org.apache.log4j.Logger;

/**
 * XML <-> string conversion for Object Store that tries each delegate converter
 * in turn; conversion to string uses the first delegate.
 */
public class FallbackXML2StringConverter extends XML2StringConverter
{
    private static Logger _logger = Logger.getLogger(FallbackXML2StringConverter.class);
    private final XML2StringConverter[] _delegates;

    /**
     * Order matters: reads try the converters in this order, and writes always use the first one.
     * Writing needs at least one converter.
     */
    public FallbackXML2StringConverter(XML2StringConverter... converters)
    {
        // The delegates do all the marshalling, so this converter needs no marshaller or
        // unmarshaller of its own.
        super(null, null);
        _delegates = converters;
    }
    
    @Override
    public ManagedObjectType convertFromString(String aText) throws RTDMException
    {
        Exception last = null;

        for (XML2StringConverter delegate : _delegates)
        {
            try
            {
                return delegate.convertFromString(aText);
            }
            catch (Exception e)
            {
                // just fall out and try the next
                last = e;
                // Logged at debug level because a delegate failing is expected whenever the text
                // is in another delegate's format.
                _logger.debug(
                    "Could not convert " + aText, e);
            }
        }
        // Reached only when every delegate failed. The cause is the last delegate's failure, or
        // null if there are no delegates.
        throw new RTDMException("Could not convert " + aText, last);
    }

    @Override
    public String convertToString(ManagedObjectType aObj) throws RTDMException
    {
        // Stored text is always written in the first delegate's format, while reads accept any
        // delegate's format.
        return _delegates[0].convertToString(aObj);
    }

}
