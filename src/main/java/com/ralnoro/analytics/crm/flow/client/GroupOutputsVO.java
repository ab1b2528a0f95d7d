package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.List;

/**
 * The result of grouping a node's outputs: the new group and the output nodes at their new places.
 */
public class GroupOutputsVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public NodeGroupVO group;
    public List<NodeVO> outputNodes;
}
