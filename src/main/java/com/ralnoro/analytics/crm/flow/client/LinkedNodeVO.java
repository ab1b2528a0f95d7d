package com.ralnoro.analytics.crm.flow.client;

import java.util.List;

/**
 * Client value object for a diagram node with the nodes linked to it: the nodes whose output
 * moves to it and the nodes that its output moves to (LinkedNodeDO.toLinkedNodeVO).
 */
public class LinkedNodeVO extends NodeVO {

    private static final long serialVersionUID = 1L;

    public List<LinkedNodeVO> inputNodes;

    public List<LinkedNodeVO> outputNodes;
}
