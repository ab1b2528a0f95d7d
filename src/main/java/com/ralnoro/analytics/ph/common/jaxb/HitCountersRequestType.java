package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * A request on hit counters: all of events, all of flows and nodes, or those of the ids given.
 */
public class HitCountersRequestType
{
    protected boolean allEvents;
    protected boolean allFlowsAndNodes;
    protected List<Long> id;

    public boolean isAllEvents()
    {
        return allEvents;
    }

    public void setAllEvents(boolean value)
    {
        this.allEvents = value;
    }

    public boolean isAllFlowsAndNodes()
    {
        return allFlowsAndNodes;
    }

    public void setAllFlowsAndNodes(boolean value)
    {
        this.allFlowsAndNodes = value;
    }

    public List<Long> getId()
    {
        if (id == null) {
            id = new ArrayList<Long>();
        }
        return id;
    }
}
