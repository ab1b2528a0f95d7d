/*
 * Describes which hit counters to start: two flags cover all events and all flows with their
 * nodes, and two lists name events and flows one by one. Each flow carries either its own
 * all-nodes flag or a node list. The lists are created lazily and have no setters, so callers fill
 * them by adding to the list a getter returns.
 */
package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * A request to start hit counters: of all events or flows, or of the events and flows named.
 */
public class StartHitCountersType
{
    /**
     * Primitive flags default to false, so an instance never set asks for no blanket counters.
     */
    protected boolean allEvents;
    protected boolean allFlowsAndNodes;
    protected List<java.lang.String> eventHitCounter;
    protected List<FlowHitCounter> flowHitCounter;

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

    public List<java.lang.String> getEventHitCounter()
    {
        // Created on the first call and kept, so later calls return the same list and changes to
        // it stay in this request.
        if (eventHitCounter == null) {
            eventHitCounter = new ArrayList<java.lang.String>();
        }
        return eventHitCounter;
    }

    public List<FlowHitCounter> getFlowHitCounter()
    {
        if (flowHitCounter == null) {
            flowHitCounter = new ArrayList<FlowHitCounter>();
        }
        return flowHitCounter;
    }

    /**
     * The hit counters of a flow: of all its nodes or of the nodes named.
     */
    public static class FlowHitCounter
    {
        protected java.lang.String name;
        protected boolean allNodes;
        protected List<java.lang.String> node;

        public java.lang.String getName()
        {
            return name;
        }

        public void setName(java.lang.String value)
        {
            this.name = value;
        }

        public boolean isAllNodes()
        {
            return allNodes;
        }

        public void setAllNodes(boolean value)
        {
            this.allNodes = value;
        }

        public List<java.lang.String> getNode()
        {
            if (node == null) {
                node = new ArrayList<java.lang.String>();
            }
            return node;
        }
    }
}
