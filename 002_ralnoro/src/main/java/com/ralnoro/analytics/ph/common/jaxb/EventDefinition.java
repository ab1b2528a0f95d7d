package com.ralnoro.analytics.ph.common.jaxb;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * The definition of an event: its name, description, creation and modification times, and the variables of its request and reply messages.
 */
public class EventDefinition
{
    protected java.lang.String name;
    protected java.lang.String description;
    protected XMLGregorianCalendar created;
    protected XMLGregorianCalendar modified;
    protected MessageType requestMessage;
    protected MessageType replyMessage;

    public java.lang.String getName()
    {
        return name;
    }

    public void setName(java.lang.String value)
    {
        this.name = value;
    }

    public java.lang.String getDescription()
    {
        return description;
    }

    public void setDescription(java.lang.String value)
    {
        this.description = value;
    }

    public XMLGregorianCalendar getCreated()
    {
        return created;
    }

    public void setCreated(XMLGregorianCalendar value)
    {
        this.created = value;
    }

    public XMLGregorianCalendar getModified()
    {
        return modified;
    }

    public void setModified(XMLGregorianCalendar value)
    {
        this.modified = value;
    }

    public MessageType getRequestMessage()
    {
        return requestMessage;
    }

    public void setRequestMessage(MessageType value)
    {
        this.requestMessage = value;
    }

    public MessageType getReplyMessage()
    {
        return replyMessage;
    }

    public void setReplyMessage(MessageType value)
    {
        this.replyMessage = value;
    }
}
