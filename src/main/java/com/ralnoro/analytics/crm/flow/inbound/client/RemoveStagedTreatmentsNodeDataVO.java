package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.flow.client.NodeDataVO;

import java.util.List;

/**
 * The data of a remove staged treatments node as the client edits it: the subject's variables.
 */
public class RemoveStagedTreatmentsNodeDataVO extends NodeDataVO {

    private static final long serialVersionUID = 1L;

    public List<IBVariableVO> subjectVariables;
}
