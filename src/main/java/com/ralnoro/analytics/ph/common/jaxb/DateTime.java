package com.ralnoro.analytics.ph.common.jaxb;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * One value of a message or table: a date and time; a missing value is null.
 */
public class DateTime
{
    protected XMLGregorianCalendar val;

    public XMLGregorianCalendar getVal()
    {
        return val;
    }

    public void setVal(XMLGregorianCalendar value)
    {
        this.val = value;
    }
}
