package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.flow.client.NodeDataVO;

/**
 * The data of an inbound process node as the client edits it: its process and whether the user
 * changed the process in the node.
 */
public class ProcessNodeDataVO extends NodeDataVO {

    private static final long serialVersionUID = 1L;

    public ProcessVO process;
    public boolean userUpdatedProcessFlag;
}
