package com.ralnoro.analytics.crm.persistence.objects;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;

import java.util.List;

/**
 * 
 * Bundles together a campaign, its definition, its flow and the flow's nodes.
 * 
 */

public class CampaignBundle extends BaseDO {

    private static final long serialVersionUID = 1L;

    CampaignDefinitionDO _cddo;

    CampaignDO _crddo;

    String _flowId;

    FlowDO _flowDO;

    List _nodes;

    /**
     * Stores the given references unchecked and uncopied, so any of them may be null. The getters
     * return the same objects, including the nodes list.
     */
    public CampaignBundle(CampaignDO crddo, String flowId, CampaignDefinitionDO cddo, FlowDO flowDO, List nodes) {
        _crddo = crddo;
        _cddo = cddo;
        _flowId = flowId;
        _flowDO = flowDO;
        _nodes = nodes;
    }

    /**
     * Returns the CampaignDO that was passed in as crddo.
     */
    public CampaignDO getCampRefDataDO() {
        return _crddo;
    }

    public CampaignDefinitionDO getCampaignDefinitionDO() {
        return _cddo;
    }

    public String getFlowId() {
        return _flowId;
    }

    public FlowDO getFlowDO() {
        return _flowDO;
    }

    public List getNodes() {
        return _nodes;
    }

    /** Moves the flow's nodes and notes to their places in the newer flowcharting editor (see MigrationHelper). */
    public boolean migrateNodePositions(boolean force5X, boolean force6X, boolean migrateXYPositions) {
        return MigrationHelper.migratePositions(this, force5X, force6X, migrateXYPositions);
    }

}
