package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;

/**
 * A node saved in one piece: the node, its node data, and the flow and campaign that hold it.
 */
public class NodeInfoBundleDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    private final NodeDO _nodeDO;
    private final NodeDataDO _nodeDataDO;
    private final FlowDO _flowDO;
    private final CampaignDO _campaignDO;

    public NodeInfoBundleDO(NodeDO nodeDO, NodeDataDO nodeDataDO, FlowDO flowDO, CampaignDO campaignDO) {
        _nodeDO = nodeDO;
        _nodeDataDO = nodeDataDO;
        _flowDO = flowDO;
        _campaignDO = campaignDO;
    }

    public NodeDO getNodeDO() {
        return _nodeDO;
    }

    public NodeDataDO getNodeDataDO() {
        return _nodeDataDO;
    }

    public FlowDO getFlowDO() {
        return _flowDO;
    }

    public CampaignDO getCampaignDO() {
        return _campaignDO;
    }
}
