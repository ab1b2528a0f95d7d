/*
 * Adds a version-and-status field to CampaignDetailsVO so campaign details can travel in import
 * and export data. The copy constructor assigns the inherited fields of a CampaignDetailsVO one by
 * one, grouped into the campaign fields and the general object fields. It leaves versionAndStatus
 * for the caller to set.
 */
package com.ralnoro.analytics.crm.util.client.vos;

import com.ralnoro.analytics.crm.cm.client.CampaignDetailsVO;
import com.ralnoro.analytics.crm.cm.client.CampaignVersionAndStatusVO;

/**
 * 
 * Simple representation of the campaign meant for cross client/server communication and
 * contains information about details of campaign for import and export values
 * 
 * 
 */
public class CampaignDetailsDataVO extends CampaignDetailsVO {

	private static final long serialVersionUID = 1L;

	/**
	 * Neither constructor sets this field, so it is null until assigned.
	 */
	public CampaignVersionAndStatusVO versionAndStatus;
	
        public CampaignDetailsDataVO() {

        }
	/**
	 * Fields are assigned, not cloned, so collections such as pages, checklist and attachments are
	 * the same objects as in campVO. A null campVO throws a NullPointerException on the first
	 * read.
	 */
	public CampaignDetailsDataVO(CampaignDetailsVO campVO) {
	    this();
	    
	        //This are from the super class 
	        code =campVO.code;
		codeEditable =campVO.codeEditable;
		dateCreated =campVO.dateCreated;
		owner = campVO.owner;
		folder = campVO.folder;
		image =campVO.image;
		flowId =campVO.flowId;
		flowType =campVO.flowType;
                campaignType = campVO.campaignType;
		definitionId =campVO.definitionId;
		definitionName =campVO.definitionName;
		definitionFolderPathName =campVO.definitionFolderPathName;
		invalidNodeTypes =campVO.invalidNodeTypes;
		minNumOffers =campVO.minNumOffers;
		maxNumOffers =campVO.maxNumOffers;
		minBudget =campVO.minBudget;
		maxBudget =campVO.maxBudget;
		cellsDynamicWhenRefdByLink =campVO.cellsDynamicWhenRefdByLink;
		commDynamicForExecuteComm =campVO.commDynamicForExecuteComm;
		forceExecutionAllSQLNodes =campVO.forceExecutionAllSQLNodes;
		doNotPublishWhenNoComms =campVO.doNotPublishWhenNoComms;
		restrictedCampaign =campVO.restrictedCampaign;
		optimizationCampaign =campVO.optimizationCampaign;
		optimizationMethod =campVO.optimizationMethod;
		optimizeStatus =campVO.optimizeStatus;
		currentRoleId =campVO.currentRoleId;
		pages =campVO.pages;
		checklist =campVO.checklist;
		holdOutConfig =campVO.holdOutConfig;
		championChallengerConfig =campVO.championChallengerConfig;
		supportedStatuses =campVO.supportedStatuses;
		// status and statusLabel are copied separately, so the label is whatever campVO held and
		// is not recomputed from status.
		status =campVO.status;
		statusLabel =campVO.statusLabel;
		allowManualStatusChange =campVO.allowManualStatusChange;
		thisVersionPublished =campVO.thisVersionPublished;
		approvalCampaign =campVO.approvalCampaign;
		startDate =campVO.startDate;
		endDate =campVO.endDate;
		processingStartDate =campVO.processingStartDate;
		processingEndDate =campVO.processingEndDate;
		lastRunDate =campVO.lastRunDate;
		lastDeployDate =campVO.lastDeployDate;
		lastClearLiveCountsDate =campVO.lastClearLiveCountsDate;
		lastScheduleSyncDate =campVO.lastScheduleSyncDate;
		activationState =campVO.activationState;
		saveNeeded =campVO.saveNeeded;
		isApproved =campVO.isApproved;
		memberOfGroup =campVO.memberOfGroup;
		memberOfOptimizationGroup =campVO.memberOfOptimizationGroup;
		automaticLayoutNeeded =campVO.automaticLayoutNeeded;
		documentOnExecute =campVO.documentOnExecute;
		documentDetails =campVO.documentDetails;
		attachments =campVO.attachments;
                //abstract object fields
                id = campVO.id;
		// From here the fields come from the shared object base rather than campaign-specific
		// data, and readOnly and the lock fields are carried over unchanged.
		readOnly = campVO.readOnly;
		lockedBy = campVO.lockedBy;
		lockedReason = campVO.lockedReason;
		saved = campVO.saved;
                hidden = campVO.hidden;
                name = campVO.name;
                description = campVO.description;
		objectType = campVO.objectType;
		dateModified = campVO.dateModified;
		whoModified = campVO.whoModified;
		icon = campVO.icon;
		suppressUserReadOnlyWarning = campVO.suppressUserReadOnlyWarning;
		// This is the last copied field, and any field later added to CampaignDetailsVO or its
		// parents keeps its default here until it is also assigned in this constructor.
		saveInitiallyEnabled = campVO.saveInitiallyEnabled;
	}
}
