/*
 * Carries the settings of a flow node that points at a subdiagram: the subdiagram's id, name,
 * folder and event, plus a campaign id. These sit on top of the node data inherited from
 * NodeDataDO. Every field starts null and is filled through its setter, and nothing here checks or
 * links the values.
 */
package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

public class SubDiagramNodeDataDO extends NodeDataDO {

	private static final long serialVersionUID = 1L;

	private String _subdiagramId;
	private String _campaignId;
	private FolderDO _subdiagramFolder;
	private String _subdiagramName;
	private EventDataDO _subdiagramEvent;

	public SubDiagramNodeDataDO() {
		super();
	}

	public SubDiagramNodeDataDO(String nodeID) {
		super(nodeID);
	}

	/**
	 * Chains to the id constructor first, so the inherited node id is in place before the name is
	 * set through the inherited setter.
	 */
	public SubDiagramNodeDataDO(String nodeId, String nodeName) {
		this(nodeId);
		setNodeName(nodeName);
	}
	
	public String getSubdiagramId() {
		return _subdiagramId;
	}
	
	public void setSubdiagramId(String id) {
		_subdiagramId = id;
	}
	
	public FolderDO getSubdiagramFolder() {
		return _subdiagramFolder;
	}

	public void setSubdiagramFolder(FolderDO folder) {
		this._subdiagramFolder = folder;
	}

	public String getSubdiagramName() {
		return _subdiagramName;
	}

	public void setSubdiagramName(String name) {
		_subdiagramName = name;
	}
	
	public EventDataDO getSubdiagramEvent() {
		return _subdiagramEvent;
	}
	
	public void setSubdiagramEvent(EventDataDO event) {
		_subdiagramEvent = event;
	}

	/**
	 * @return Returns the campaignId.
	 */
	public String getCampaignId() {
		return _campaignId;
	}

	/**
	 * @param campaignId
	 *            The campaignId to set.
	 */
	public void setCampaignId(String campaignId) {
		this._campaignId = campaignId;
	}
}
