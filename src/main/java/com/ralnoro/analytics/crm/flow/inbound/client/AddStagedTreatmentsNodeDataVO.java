package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.flow.client.NodeDataVO;

import java.util.List;

/**
 * The data of an add staged treatments node as the client edits it: the channel (its client name),
 * the client names of the channels to choose from, the subject's variables, and whether a reply
 * node follows the node.
 */
public class AddStagedTreatmentsNodeDataVO extends NodeDataVO {

    private static final long serialVersionUID = 1L;

    public String channel;
    public List<String> allChannels;
    public List<IBVariableVO> subjectVariables;
    public boolean replyNodeAssociated;
}
