package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseVO;

/**
 * Client value object of a node that can refine an input node, and whether it is selected (see
 * RefinementNodeDO).
 */
public class RefinementNodeVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public boolean selected;

    public boolean upstream;

    public String subjectID;

    public int nodeType;

    public String nodeID;

    public String nodeName;

    public String nodeDescription;
}
