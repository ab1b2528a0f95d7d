/*
 * Client form of a named diagram node group and whether it is expanded.
 */
package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.List;

/**
 * A group of nodes in a diagram.
 */
public class NodeGroupVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String id;
    public String groupName;
    public String description;
    public boolean expanded;
    /**
     * Ids of the member nodes.
     */
    public List<String> nodeIdList;
}
