package com.ralnoro.analytics.ph.common.jaxb;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * The header of an event's response: the correlation id of the event and when its processing started and completed.
 */
public class ResponseHeaderType
{
    protected java.lang.String correlationId;
    protected XMLGregorianCalendar startTime;
    protected XMLGregorianCalendar completionTime;

    public java.lang.String getCorrelationId()
    {
        return correlationId;
    }

    public void setCorrelationId(java.lang.String value)
    {
        this.correlationId = value;
    }

    public XMLGregorianCalendar getStartTime()
    {
        return startTime;
    }

    public void setStartTime(XMLGregorianCalendar value)
    {
        this.startTime = value;
    }

    public XMLGregorianCalendar getCompletionTime()
    {
        return completionTime;
    }

    public void setCompletionTime(XMLGregorianCalendar value)
    {
        this.completionTime = value;
    }
}
