/*
 * Holds a campaign, its definition, a flow id, a flow object and a node list as one serializable
 * unit. Everything is set once in the constructor and there are no setters. Node-position
 * migration is delegated to MigrationHelper, which receives the whole bundle.
 */
package com.ralnoro.analytics.crm.persistence.objects;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;

import java.util.List;

public class CampaignBundle extends BaseDO
{
	private static final long serialVersionUID = 1L;

	CampaignDefinitionDO _cddo;
	CampaignDO _crddo;
	String _flowId;
	FlowDO _flowDO;
	/**
	 * Raw list; the element type is not fixed here.
	 */
	List _nodes;


	public CampaignBundle(CampaignDO crddo, String flowId, CampaignDefinitionDO cddo, FlowDO flowDO, List nodes)
	{
		_crddo=crddo;
		_cddo=cddo;
		_flowId=flowId;
		_flowDO=flowDO;
		_nodes=nodes;
	}

	public CampaignDO getCampRefDataDO() { return _crddo; }

	public CampaignDefinitionDO getCampaignDefinitionDO() { return _cddo; }

	public String getFlowId() { return _flowId; }

	public FlowDO getFlowDO() { return _flowDO; }

	public List getNodes() { return  _nodes; }

	/**
	 * Passes the three flags through unchanged and returns the helper's boolean result.
	 */
	public boolean migrateNodePositions(boolean force5X, boolean force6X, boolean migrateXPosition)
	{
		return MigrationHelper.migratePositions(this, force5X, force6X, migrateXPosition);
	}
}
