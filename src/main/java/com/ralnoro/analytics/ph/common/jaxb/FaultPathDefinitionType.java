/*
 * Describes one fault path as data: its name, the name of its start node, and its nodes in six
 * lists by node kind. Each list is created on first access and returned live, so nodes are added
 * through the getters. The start node is held by name only, and nothing here checks that it names
 * a node in any list.
 */
package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * A fault path of a flow: the nodes that run when a node of the flow fails.
 */
public class FaultPathDefinitionType
{
    protected java.lang.String startNodeName;
    protected java.lang.String name;
    /**
     * Nodes are split by kind, so the path's full node set is the union of all six lists.
     */
    protected List<ActivityMethodCallNodeType> activityMethodCallNodes;
    protected List<CodeNodeType> codeNodes;
    protected List<AssignmentNodeType> assignmentNodes;
    protected List<ConcurrentWaitNodeType> concurrentWaitNodes;
    protected List<ReplyNodeType> replyNodes;
    protected List<SubFlowCallNodeType> subFlowCallNodes;

    public java.lang.String getName()
    {
        return name;
    }

    public void setName(java.lang.String value)
    {
        this.name = value;
    }

    public List<ActivityMethodCallNodeType> getActivityMethodCallNodes()
    {
        // A fresh path has all six lists null; calling any getter, even only to read, creates an
        // empty list.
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

    public java.lang.String getStartNodeName()
    {
        return startNodeName;
    }

    public void setStartNodeName(java.lang.String value)
    {
        this.startNodeName = value;
    }
}
