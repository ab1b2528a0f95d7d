package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.error.client.ProblemReportVO;
import com.ralnoro.analytics.crm.client.LockableVO;
import com.ralnoro.analytics.crm.ma.client.FolderVO;

import java.util.Date;
import java.util.List;

/**
 * Value object for one campaign group, with lock state inherited from LockableVO. All fields are
 * public, so nothing here checks what gets assigned.
 */
public class CampaignGroupVO extends LockableVO {
	
	/**
	 * The campaign group definition ID on which this campaign group is based.
	 */
	public String campGroupDefId;
	
	/**
	 * The campaign group definition name on which this campaign group is based.
	 */
	public String campGroupDefName;
	
	/**
	 * The folder path name for this campaign group.
	 */
	public String campGroupDefFolderPathName;

    /**
     * Holds the folder as an object alongside campGroupDefFolderPathName. Nothing here keeps the
     * two consistent.
     */
    public FolderVO folder;
    public String owner;
    public String code;
    /**
     * Defaults to false, so a VO built without setting it reads as a non-optimization group.
     */
    public boolean optimizationGroup; // whether it's optimization campaign group or not

    /**
     * Defaults to false until assigned.
     */
    public boolean scenariosSupported;
	public String optimizeStatus; //Optimize status C: Completed; R: Running; P :Preview Generated; Blank: Not yet run:
	public Date lastOptimizationDate; // the timestamp for last optimization date

	/**
	 * Min and max pairs are independent fields, and nothing in this class enforces min not
	 * exceeding max.
	 */
	public int minNumOffers;
	public int maxNumOffers;
	/**
	 * Budget limits are doubles while offer limits are ints, matching the getters and setters on
	 * CampaignGroupInterface.
	 */
	public double minBudget;
	public double maxBudget;

	/**
	 * These three lists are not initialised by the constructor, so they are null until set.
	 */
	public List<CustomDetailPageVO> customDetailPages;
	public List<PageVO> standardPages;
	public List<CheckListStepVO> checklist;

	/**
	 * The assignment comes after super(), so it replaces any objectType the parent constructor
	 * sets.
	 */
	public CampaignGroupVO(){
        super();
        this.objectType = "campaignGroup";
		
	}

	// Problems found while the group was loaded (null: none)
	public ProblemReportVO loadWarnings;
	public boolean containsCorruptMembers;
	// Whether the group holds attachments
	public boolean attachments;
	// Whether saving is enabled when the group is shown (it has unsaved changes)
	public boolean saveInitiallyEnabled;
}
