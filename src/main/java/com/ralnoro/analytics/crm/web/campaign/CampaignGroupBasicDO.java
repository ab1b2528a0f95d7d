/*
 * Holds the summary data shown for a campaign group. This covers its code, description, owner,
 * scenario name, last run date, optimization summary and status, and its before and after
 * communication counts. It also holds the ids of member campaigns the current user may view. It is
 * a plain bean of getters and setters with no checks on the values.
 */
package com.ralnoro.analytics.crm.web.campaign;

import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;

import java.util.ArrayList;
import java.util.Date;

public class CampaignGroupBasicDO {

	private String              scenarioName;
	private Date				lastRunDate;
	private OptimizeSummaryDO	optimizationData;
	private String				code;
	private String				description;
	private String				owner;
    private String 				optimizeStatus;
    private Long 				communicationsBeforeCount;
    private Long 				communicationsAfterCount;
	/**
	 * Raw list whose element type is not fixed here; it defaults to null, unlike the id list
	 * below.
	 */
	private ArrayList 			communicationsCounts;
	private ArrayList<String> memberCampaignIdsICanView;
	
    /**
     * default ctor
     */
    public CampaignGroupBasicDO() {
    	// Text fields start as empty strings and the optimization summary as a new empty object,
    	// so callers that read them before any set get non-null values. scenarioName, lastRunDate
    	// and optimizeStatus are left null, and the three count fields are set to null explicitly.
    	this.code="";
    	this.description="";
    	this.owner="";
    	this.optimizationData = new OptimizeSummaryDO();
    	this.communicationsBeforeCount=null;
    	this.communicationsAfterCount = null;
    	this.communicationsCounts = null;
    	// The id list is created here and has no setter, so addToMemberCampaignIdsICanView is the
    	// only way this class offers to fill it.
    	memberCampaignIdsICanView = new ArrayList<String>();
    }
    
    public String getOptimizeStatus() {
		return optimizeStatus;
	}

	public void setOptimizeStatus(String optimizeStatus) {
		this.optimizeStatus = optimizeStatus;
	}

     public String getScenarioName() {
		return scenarioName;
	}

	public void setScenarioName(String name) {
		this.scenarioName = name;
	}

	public Date getLastRunDate() {
		return lastRunDate;
	}

	public void setLastRunDate(Date lastRunDate) {
		this.lastRunDate = lastRunDate;
	}

    
    /**
     * @return Returns the optimizationData.
     */
    public OptimizeSummaryDO getOptimizationData() {
        return optimizationData;
    }

    /**
     * @param in The optimizationData to set.
     */
    public void setOptimizationData(OptimizeSummaryDO in) {
        this.optimizationData = in;
    }

    
	public String getCode() {
        return code;
    }

    public void setCode(String in) {
        this.code = in;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String in) {
        this.description = in;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String in) {
        this.owner = in;
    }

	/**
	 * @return the communicationsCounts
	 */
	public ArrayList getCommunicationsCounts() {
		return communicationsCounts;
	}

	/**
	 * @param communicationCounts the communicationsCounts to set
	 */
	public void setCommunicationsCounts(ArrayList communicationCounts) {
		this.communicationsCounts = communicationCounts;
	}

	/**
	 * @return the communicationsAfterCount
	 */
	public Long getCommunicationsAfterCount() {
		return communicationsAfterCount;
	}

	/**
	 * @param communicationsAfterCount the communicationsAfterCount to set
	 */
	public void setCommunicationsAfterCount(Long communicationsAfterCount) {
		this.communicationsAfterCount = communicationsAfterCount;
	}

	/**
	 * @return the communicationsBeforeCount
	 */
	public Long getCommunicationsBeforeCount() {
		return communicationsBeforeCount;
	}

	/**
	 * @param communicationsBeforeCount the communicationsBeforeCount to set
	 */
	public void setCommunicationsBeforeCount(Long communicationsBeforeCount) {
		this.communicationsBeforeCount = communicationsBeforeCount;
	}
	
	/**
	 * Appends without checking, so the same id added twice appears twice.
	 */
	public void addToMemberCampaignIdsICanView(String memberCampaignId){
		this.memberCampaignIdsICanView.add(memberCampaignId);
	}
	/**
	 * Returns the live list rather than a copy, so changes the caller makes show up in this
	 * object.
	 */
	public ArrayList<String> getMemberCampaignIdsICanView(){
		return this.memberCampaignIdsICanView;
	}

}
