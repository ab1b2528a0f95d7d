package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * A node that sends the reply of the flow's event.
 */
public class ReplyNodeType extends ForwardingNodeType
{
    protected List<EventVariableToProcessVariableMapType> replyMappings;

    public List<EventVariableToProcessVariableMapType> getReplyMappings()
    {
        if (replyMappings == null) {
            replyMappings = new ArrayList<EventVariableToProcessVariableMapType>();
        }
        return replyMappings;
    }
}
