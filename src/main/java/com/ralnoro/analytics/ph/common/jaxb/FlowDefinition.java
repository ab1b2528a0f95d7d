/*
 * Holds a flow definition as a mutable bean. Scalar fields use plain getters and setters. Each
 * list field has only a getter, which creates an empty ArrayList on first call and then returns
 * that same live list, so callers build the definition by adding to what they get back. The
 * global-variable mappings are reached under two getter names that share one list.
 */
package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * The definition of a decision flow: the event that starts it, its process variables, the mapping of the event's variables onto them, its start node and its nodes by kind.
 */
public class FlowDefinition extends ManagedObjectType
{
    /**
     * These are primitives, so an unset definition has timeouts disabled and a timeout of 0. The
     * class never checks timeout against this flag.
     */
    protected boolean timeoutEnabled;
    protected long timeout;

    protected java.lang.String eventName;
    protected XMLGregorianCalendar activated;
    protected List<VariableDefinitionType> processVariables;
    protected List<EventVariableToProcessVariableMapType> requestMappings;
    protected List<GlobalVariableToProcessVariableMapType> globalVariableMappings;
    protected StartNodeType startNode;
    protected List<ActivityMethodCallNodeType> activityMethodCallNodes;
    protected List<CodeNodeType> codeNodes;
    protected List<AssignmentNodeType> assignmentNodes;
    protected List<ConcurrentWaitNodeType> concurrentWaitNodes;
    protected List<ReplyNodeType> replyNodes;
    protected List<SubFlowCallNodeType> subFlowCallNodes;

    public java.lang.String getEventName()
    {
        return eventName;
    }

    public void setEventName(java.lang.String value)
    {
        this.eventName = value;
    }

    public XMLGregorianCalendar getActivated()
    {
        return activated;
    }

    public void setActivated(XMLGregorianCalendar value)
    {
        this.activated = value;
    }

    /**
     * True only while activated is non-null, so setActivated(null) turns it back to false.
     */
    public boolean isSetActivated()
    {
        return activated != null;
    }

    /**
     * Never returns null. The first call makes the list and later calls return the same object.
     * Since there is no setter, adding to this list is the only way to fill it.
     */
    public List<VariableDefinitionType> getProcessVariables()
    {
        if (processVariables == null) {
            processVariables = new ArrayList<VariableDefinitionType>();
        }
        return processVariables;
    }

    public List<EventVariableToProcessVariableMapType> getRequestMappings()
    {
        if (requestMappings == null) {
            requestMappings = new ArrayList<EventVariableToProcessVariableMapType>();
        }
        return requestMappings;
    }

    public List<GlobalVariableToProcessVariableMapType> getGlobalVariableMappings()
    {
        if (globalVariableMappings == null) {
            globalVariableMappings = new ArrayList<GlobalVariableToProcessVariableMapType>();
        }
        return globalVariableMappings;
    }

    /**
     * Unlike the lists, startNode has no lazy default and stays null until setStartNode runs.
     */
    public StartNodeType getStartNode()
    {
        return startNode;
    }

    public void setStartNode(StartNodeType value)
    {
        this.startNode = value;
    }

    /**
     * Nodes are kept in one list per kind, and each list is created on first access in the same
     * way as getProcessVariables.
     */
    public List<ActivityMethodCallNodeType> getActivityMethodCallNodes()
    {
        if (activityMethodCallNodes == null) {
            activityMethodCallNodes = new ArrayList<ActivityMethodCallNodeType>();
        }
        return activityMethodCallNodes;
    }

    public List<CodeNodeType> getCodeNodes()
    {
        if (codeNodes == null) {
            codeNodes = new ArrayList<CodeNodeType>();
        }
        return codeNodes;
    }

    public List<AssignmentNodeType> getAssignmentNodes()
    {
        if (assignmentNodes == null) {
            assignmentNodes = new ArrayList<AssignmentNodeType>();
        }
        return assignmentNodes;
    }

    public List<ConcurrentWaitNodeType> getConcurrentWaitNodes()
    {
        if (concurrentWaitNodes == null) {
            concurrentWaitNodes = new ArrayList<ConcurrentWaitNodeType>();
        }
        return concurrentWaitNodes;
    }

    public List<ReplyNodeType> getReplyNodes()
    {
        if (replyNodes == null) {
            replyNodes = new ArrayList<ReplyNodeType>();
        }
        return replyNodes;
    }

    public List<SubFlowCallNodeType> getSubFlowCallNodes()
    {
        if (subFlowCallNodes == null) {
            subFlowCallNodes = new ArrayList<SubFlowCallNodeType>();
        }
        return subFlowCallNodes;
    }

    /**
     * Returns the very list that getGlobalVariableMappings holds, creating it if absent, so
     * changes made through either name show through the other.
     */
    public List<GlobalVariableToProcessVariableMapType> getGlobalVariableToProcessVariableMappings()
    {
        return getGlobalVariableMappings();
    }

    public boolean isTimeoutEnabled()
    {
        return timeoutEnabled;
    }

    public void setTimeoutEnabled(boolean value)
    {
        this.timeoutEnabled = value;
    }

    public long getTimeout()
    {
        return timeout;
    }

    /**
     * Stores any long, zero or negative included, without checking it.
     */
    public void setTimeout(long value)
    {
        this.timeout = value;
    }
}
