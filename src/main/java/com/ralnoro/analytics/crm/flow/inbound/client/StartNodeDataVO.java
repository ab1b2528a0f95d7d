package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.flow.client.NodeDataVO;

import java.util.List;

/**
 * The data of an inbound flow's start node as the client edits it: the event that starts the flow
 * and the flow's input variables.
 */
public class StartNodeDataVO extends NodeDataVO {

    private static final long serialVersionUID = 1L;

    public EventVO event;
    public List<IBVariableVO> inputVariables;
}
