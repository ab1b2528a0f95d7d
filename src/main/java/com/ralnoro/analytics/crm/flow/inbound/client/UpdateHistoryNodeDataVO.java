package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.flow.client.NodeDataVO;

import java.util.List;

/**
 * The data of a contact and response history node as the client edits it: the channels and the
 * variables it records.
 */
public class UpdateHistoryNodeDataVO extends NodeDataVO {

    private static final long serialVersionUID = 1L;

    public List<String> channels;
    public List<IBVariableVO> variables;
}
