/*
 * Holds a base instant and a calendar unit, and turns a long count into a date by adding that many
 * units to the base in UTC. The constructor parses the offset as an XML Schema date/time string
 * and maps the unit name to a Calendar field. getCalendar does the arithmetic, splitting counts
 * too large for the int argument of Calendar.add into chunks.
 */
package com.ralnoro.rtdm.implementation.activity.xmlhttp.config;

import java.io.Serializable;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

public class LongToDateInfo implements Serializable 
{
    private static final long serialVersionUID = -2000861153622653692L;

    private static final TimeZone UTC          = TimeZone.getTimeZone("UTC");
    
    private final XMLGregorianCalendar         _offset;
    private final int                          _field;
    
    public LongToDateInfo(final DatatypeFactory dataTypeFactory, final String offset, final String field)
    {
        _offset = dataTypeFactory.newXMLGregorianCalendar(offset); // Will throw IllegalArgumentException on wrong date format
        // Names are matched without regard to case, and DATE and DAY both map to Calendar.DATE.
        if ("YEAR".equalsIgnoreCase(field))
        {
            _field = Calendar.YEAR;
        }
        else if ("MONTH".equalsIgnoreCase(field))
        {
            _field = Calendar.MONTH;
        }
        else if ("DATE".equalsIgnoreCase(field))
        {
            _field = Calendar.DATE;
        }
        else if ("DAY".equalsIgnoreCase(field))
        {
            _field = Calendar.DATE;
        }
        else if ("HOUR".equalsIgnoreCase(field))
        {
            _field = Calendar.HOUR;
        }
        else if ("MINUTE".equalsIgnoreCase(field))
        {
            _field = Calendar.MINUTE;
        }
        else if ("SECOND".equalsIgnoreCase(field))
        {
            _field = Calendar.SECOND;
        }
        else if ("MILLISECOND".equalsIgnoreCase(field))
        {
            _field = Calendar.MILLISECOND;
        }
        else
        {
            throw new IllegalArgumentException(field + " is not supported.");
        }
    }
    
    public XMLGregorianCalendar getOffset()
    {
        return _offset;
    }

    public int getField()
    {
        return _field;
    }
    
    /**
     * Each call builds a fresh calendar, so the stored offset is never changed. Example: lVal
     * 5,000,000,000 gives count 2 and remainder 705,032,706, so two adds of 2,147,483,647 units
     * are followed by one of 705,032,706. For -5,000,000,000 the count is -2, the chunk is
     * negative, and the remainder is -705,032,706, because Java's remainder keeps the dividend's
     * sign.
     */
    public Calendar getCalendar(long lVal)
    {
        Calendar retVal = new GregorianCalendar(UTC);
        retVal.setTimeInMillis(_offset.toGregorianCalendar().getTimeInMillis());
        if (lVal > Integer.MAX_VALUE || lVal < -Integer.MAX_VALUE)
        {
            long count = lVal / Integer.MAX_VALUE;
            lVal = lVal % Integer.MAX_VALUE;
            int chunk = count < 0 ? -Integer.MAX_VALUE : Integer.MAX_VALUE;
            for (long i = 0; i < Math.abs(count); i++)
            {
                retVal.add(_field, chunk);
            }
        }
        // When the chunk loop ran, the remainder's magnitude is below Integer.MAX_VALUE, so intValue
        // keeps it exactly.
        retVal.add(_field, new Long(lVal).intValue());
        return retVal;
    }

    @Override
    public String toString() 
    {
        return "LongToDateInfo [_offset=" + _offset + ", _field=" + _field + "]";
    }
}
