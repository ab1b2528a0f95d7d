/*
 * Mutable holder for the assignment list, which stays null until setAssignments is called. The
 * getter returns that same list object, so edits to it change this node's data.
 */
package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.flow.client.NodeDataDO;

import java.util.List;

/**
 * Node data of an inbound assignment node: the variables it assigns.
 */
public class AssignmentNodeDataDO extends NodeDataDO {

    private static final long serialVersionUID = 1L;

    public AssignmentNodeDataDO() {
    }

    public AssignmentNodeDataDO(String nodeId, String nodeName) {
        super(nodeId);
        setNodeName(nodeName);
    }

    private List<IBVariableDO> _assignments;

    public List<IBVariableDO> getAssignments() {
        return _assignments;
    }

    public void setAssignments(List<IBVariableDO> assignments) {
        _assignments = assignments;
    }
}
