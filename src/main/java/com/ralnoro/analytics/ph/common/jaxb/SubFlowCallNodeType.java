/*
 * Extends the schedulable node with the name of the event whose flow it calls and two mapping
 * lists of the same type, one for the request and one for the reply. Both lists are created on
 * first access and have no setters, so entries are added through the list each getter returns.
 */
package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * A node that calls the flow of another event, mapping process variables onto its request and reply.
 */
public class SubFlowCallNodeType extends SchedulableNodeType
{
    protected java.lang.String eventName;
    protected List<ProcessVariableToEventVariableMapType> requestMappings;
    protected List<ProcessVariableToEventVariableMapType> replyMappings;

    public java.lang.String getEventName()
    {
        return eventName;
    }

    public void setEventName(java.lang.String value)
    {
        this.eventName = value;
    }

    public List<ProcessVariableToEventVariableMapType> getRequestMappings()
    {
        if (requestMappings == null) {
            requestMappings = new ArrayList<ProcessVariableToEventVariableMapType>();
        }
        return requestMappings;
    }

    public List<ProcessVariableToEventVariableMapType> getReplyMappings()
    {
        if (replyMappings == null) {
            replyMappings = new ArrayList<ProcessVariableToEventVariableMapType>();
        }
        return replyMappings;
    }
}
