/*
 * Carries two untyped lists, flow diagrams and campaigns, both starting empty from the
 * constructor. Null items are skipped on add, and a null list is replaced with a new one first.
 * Campaigns can only be added one at a time, since their setter is private.
 */
package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;

import java.util.ArrayList;
import java.util.List;

public class ActiveFlowListsDO extends BaseDO {
	private List _diagramList;
	private List _campaignList;

	public ActiveFlowListsDO() {
		setCampaignList(new ArrayList());		
		setDiagramList(new ArrayList());		
	}


	public List getDiagramList() {
		return _diagramList;
	}

	/**
	 * Null is accepted here; the next addDiagramToList then starts a fresh list.
	 */
	public void setDiagramList(List diagramList) {
		_diagramList=diagramList;
	}

	public List getCampaignList() {
		return _campaignList;
	}

	private void setCampaignList(List campaignList) {
		_campaignList=campaignList;
	}

	public void addCampaignToList(CampaignDO campaignDO) {
		if (campaignDO != null) {
			if(_campaignList == null){
				setCampaignList(new ArrayList());
			}
			// Stored as is, so duplicates are kept.
			_campaignList.add(campaignDO);
		}
	}

	public void addDiagramToList(FlowDO flowDO) {
		if (flowDO != null) {
			if(_diagramList == null){
				setDiagramList(new ArrayList());
			}
			_diagramList.add(flowDO);
		}
	}



}
