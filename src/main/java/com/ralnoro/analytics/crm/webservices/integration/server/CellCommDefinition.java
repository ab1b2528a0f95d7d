/*
 * Mutable holder grouping a campaign cell code, a communication code, its definition, a display
 * name and a list of target nodes, set through the constructor and read or replaced through plain
 * accessors.
 */
package com.ralnoro.analytics.crm.webservices.integration.server;

import com.ralnoro.analytics.crm.webservices.integration.client.domain.TargetNodeType;

import java.util.ArrayList;
import java.util.List;

public class CellCommDefinition {

	private String campaignCellCode;
	private String campaignCommCode;
	private String campaignCommDefinition;
	private String cellCommName;
	/**
	 * Starts as an empty list, but the constructor and setTargetCells replace it with the caller's
	 * list reference, which may be null.
	 */
	private List<TargetNodeType> targetCells = new ArrayList<TargetNodeType>();
	         
	public CellCommDefinition(String campaignCellCode, String campaignCommCode,
			String campaignCommDefinition, String cellCommName, List<TargetNodeType> targetCells) {
		this.campaignCellCode = campaignCellCode;
		this.campaignCommCode = campaignCommCode;
		this.campaignCommDefinition = campaignCommDefinition;
		this.cellCommName = cellCommName;
		this.targetCells = targetCells;
	}

	public String getCellCommName() {
		return cellCommName;
	}

	public void setCellCommName(String cellCommName) {
		this.cellCommName = cellCommName;
	}
	
	public String getCampaignCellCode() {
		return campaignCellCode;
	}

	public void setCampaignCellCode(String campaignCellCode) {
		this.campaignCellCode = campaignCellCode;
	}

	public String getCampaignCommCode() {
		return campaignCommCode;
	}

	public void setCampaignCommCode(String campaignCommCode) {
		this.campaignCommCode = campaignCommCode;
	}

	public String getCampaignCommDefinition() {
		return campaignCommDefinition;
	}

	public void setCampaignCommDefinition(String campaignCommDefinition) {
		this.campaignCommDefinition = campaignCommDefinition;
	}

	public void setTargetCells(List<TargetNodeType> targetCells) {
		this.targetCells = targetCells;
	}

	/**
	 * Returns the stored list itself, so changes made through it show both here and to whoever
	 * passed the list in.
	 */
	public List<TargetNodeType> getTargetCells() {
		return targetCells;
	}

}
