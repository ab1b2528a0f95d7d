package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.ImageVO;
import com.ralnoro.analytics.crm.client.LockableVO;
import com.ralnoro.analytics.crm.ma.client.FolderVO;
import com.ralnoro.ci.services.common.util.LocalDateTimeDTO;

import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * VO for Campaign object.
 */
public class CampaignDetailsVO extends LockableVO {
    /**
     * Change this value whenever the serialized form changes incompatibly, or stored or sent
     * instances stop deserializing.
     */
    private static final long serialVersionUID = 2l;

    {
        // Runs for every instance after the super constructor and before any constructor body, so
        // a constructor may still overwrite it.
        objectType = "campaign";
    }

    /**
     * Package-private, unlike the other fields, so only code in this package can read or set it.
     */
    boolean generateDynamicClass;

    public String code; // Campaign Code
    public boolean codeEditable; // campaign Code editable flag
    public Date dateCreated;
    public String owner;
    public FolderVO folder; // Folder where campaign is located
    public ImageVO image;
    public String flowId;
    public String flowType;
    public String campaignType;
    public String definitionId;
    public String definitionName;
    public String definitionFolderPathName; // folder path for campaign definition that the campaign is based on.
    public Set<Integer> invalidNodeTypes;

    /**
     * Nothing here checks that the minimum is at most the maximum; offer counts and budgets are
     * stored as given.
     */
    public int minNumOffers;
    public int maxNumOffers;
    public double minBudget;
    public double maxBudget;
    public boolean cellsDynamicWhenRefdByLink;
    public boolean commDynamicForExecuteComm;
    public boolean forceExecutionAllSQLNodes; // force-execution flag
    public boolean doNotPublishWhenNoComms;
    public boolean restrictedCampaign;

    // optimization
    public boolean optimizationCampaign;
    public String optimizationMethod;
    public String optimizeStatus;

    public String currentRoleId;

    // support for Custom Detail Pages
    public List<PagesVO> pages; // list of PagesVO (could be standard pages or custom detail pages)
    public List<CheckListStepVO> checklist;

    // support for hold out
    public HoldOutConfigVO holdOutConfig;

    // support for champion-challenger
    public ChampionChallengerConfigVO championChallengerConfig;

    // support for flexible status
    public List<StatusVO> supportedStatuses;
    public StatusVO status;
    public String statusLabel; // label to display status in UI
    public boolean allowManualStatusChange; // flag to indicate whether or not to allow manual status change in UI

    // To check whether the latest version of campaign is published
    public boolean thisVersionPublished;

    public boolean approvalCampaign;
    public Date startDate;
    public Date endDate;

    /**
     * Processing dates use LocalDateTimeDTO while the start, end and run dates use java.util.Date;
     * keep the types apart when mapping.
     */
    public LocalDateTimeDTO processingStartDate;
    public LocalDateTimeDTO processingEndDate;

    public Date lastRunDate;
    public Date lastDeployDate;
    public Date lastClearLiveCountsDate;
    public Date lastScheduleSyncDate;
    public int activationState;

    public boolean saveNeeded;

    public boolean isApproved;

    public boolean memberOfGroup; // Does campaign belong to a campaign group?
    public boolean memberOfOptimizationGroup; // Does campaign belong to a optimization group?
    
    public boolean automaticLayoutNeeded;

    public boolean documentOnExecute;
    public CreateDocumentVO documentDetails;
    public boolean attachments; // Does the campaign have attachments?

    // Whether saving is enabled when the campaign is shown (it has unsaved changes)
    public boolean saveInitiallyEnabled;
}
