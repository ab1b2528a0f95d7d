package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.List;

/**
 * Client value object of an input node of a node that refines what it takes (export, map): the
 * node and the nodes that can refine it (see InputNodeDescriptorDO).
 */
public class InputNodeDescriptorVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String nodeID;

    public String nodeName;

    public String code;

    public String description;

    public List<RefinementNodeVO> refinementNodeList;
}
