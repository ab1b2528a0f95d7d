package com.ralnoro.analytics.ph.common.jaxb;

/**
 * The definition of an event: a managed object (its name, description, creation and modification times) with the variables of its request and reply messages and its timeout.
 */
public class EventDefinition extends ManagedObjectType
{
    protected EventTypes type;
    protected MessageType requestMessage;
    protected MessageType replyMessage;
    protected java.lang.Boolean timeoutEnabled;
    protected java.lang.Long timeout;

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

    public boolean isTimeoutEnabled()
    {
        return timeoutEnabled != null && timeoutEnabled.booleanValue();
    }

    public void setTimeoutEnabled(java.lang.Boolean value)
    {
        this.timeoutEnabled = value;
    }

    public boolean isSetTimeoutEnabled()
    {
        return timeoutEnabled != null;
    }

    /** The timeout in milliseconds. */
    public long getTimeout()
    {
        return timeout == null ? 0L : timeout.longValue();
    }

    public void setTimeout(java.lang.Long value)
    {
        this.timeout = value;
    }

    public boolean isSetTimeout()
    {
        return timeout != null;
    }

    public EventTypes getType()
    {
        return type;
    }

    public void setType(EventTypes value)
    {
        this.type = value;
    }
}
