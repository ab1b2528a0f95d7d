/*
 * Holds the full details of one campaign as public fields, with no behavior besides the
 * constructor. It extends LockableVO, and the constructor marks each instance with the object type
 * "campaign". Status is kept both as a StatusVO and as a display label, alongside the list of
 * statuses the campaign supports.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.ImageVO;
import com.ralnoro.analytics.crm.client.LockableVO;
import com.ralnoro.analytics.crm.ma.client.FolderVO;

import java.util.Date;
import java.util.List;
import java.util.Set;

public class CampaignDetailsVO extends LockableVO {
	/**
	 * Package-private, unlike the other fields, so only code in this package can read or set it.
	 */
	boolean generateDynamicClass;
	
	public String code;
	public boolean codeEditable;
	public Date dateCreated;
	public String owner;
	public FolderVO folder;
	public ImageVO image;

	public String flowId;
	public String flowType;
	public String campaignType;

	public String definitionId;
	public String definitionName;
	public String definitionFolderPathName;

	public Set<Integer> invalidNodeTypes;
	/**
	 * Offer counts and budget bounds are stored exactly as assigned, and this class itself never
	 * compares min against max.
	 */
	public int minNumOffers;
	public int maxNumOffers;
	public double minBudget;
	public double maxBudget;
	public boolean cellsDynamicWhenRefdByLink;
	public boolean commDynamicForExecuteComm;
	public boolean forceExecutionAllSQLNodes;
	public boolean restrictedCampaign;
	
	public boolean optimizationCampaign;
	public String optimizationMethod;
	public String optimizeStatus;

	public String currentRoleId;
	public List<PagesVO> pages;
	public List<CheckListStepVO> checklist;
	
	public HoldOutConfigVO holdOutConfig;
	public ChampionChallengerConfigVO championChallengerConfig;
	public List<StatusVO> supportedStatuses;
	public StatusVO status;
	public String statusLabel;
	public boolean allowManualStatusChange;
	public boolean thisVersionPublished;
	public boolean approvalCampaign;
    public Date lastRunDate;
    public Date lastDeployDate;
    public Date lastClearLiveCountsDate;
    public int activationState;
    public boolean saveNeeded;
	public boolean isApproved;
	public boolean memberOfGroup;
	public boolean memberOfOptimizationGroup;
	public boolean automaticLayoutNeeded;
	/**
	 * Sets the inherited objectType field after super() runs, so it replaces any value the parent
	 * constructor may have put there.
	 */
	public CampaignDetailsVO() {
        super();
        objectType = "campaign";
    }
}
