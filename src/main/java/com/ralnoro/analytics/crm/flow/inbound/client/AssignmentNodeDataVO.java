package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.flow.client.NodeDataVO;

import java.util.List;

/**
 * The data of an inbound assignment node as the client edits it: the variables it assigns.
 */
public class AssignmentNodeDataVO extends NodeDataVO {

    private static final long serialVersionUID = 1L;

    public List<IBVariableVO> assignments;
}
