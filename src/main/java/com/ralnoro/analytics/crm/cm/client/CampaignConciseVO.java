/*
 * Holds a short summary of one campaign as public fields, with less data than the detailed
 * campaign object. Status is a plain string here, not a StatusVO. The constructor sets code to an
 * empty string and the object type to "campaign".
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.ImageVO;
import com.ralnoro.analytics.crm.client.LockableVO;
import com.ralnoro.analytics.crm.ma.client.FolderVO;

import java.util.Date;

public class CampaignConciseVO extends LockableVO {
   
    /**
     * Fixed serialization version id, which stays the same across builds until someone changes it.
     */
    private static final long serialVersionUID = 1L;
    public FolderVO parentGroupFolder;
	public String parentGroupName;
	public String parentGroupId;
	public boolean restrictedCampaign;
	public String eventName;
	public String campaignType;
	public String approvalState;
	public FolderVO folder;
	public ImageVO image;
	public String code;
	public String owner;
    public boolean iOwn;
	public boolean iCanEdit;
	public boolean iCanApprove;
	public boolean approvalCampaign;
	public Date lastRunDate;
	public Date publishDate;
	public Date startDate;
	public Date endDate;
	/**
	 * Processing dates use LocalDateTimeDTO, while the other dates in this class are
	 * java.util.Date values.
	 */
	public com.ralnoro.ci.services.common.util.LocalDateTimeDTO processingStartDate;
	public com.ralnoro.ci.services.common.util.LocalDateTimeDTO processingEndDate;
    public boolean optimizable;
	public String flowId;
	public String flowType;
	public String status;
    public String statusLabel;
    
    
	public CampaignConciseVO() {
        super();
        // Starts code as an empty string, not null, so callers can use it without a null check.
        code = "";
        // Sets false explicitly, which is the same as the default for a boolean field.
        optimizable = false;
        objectType = "campaign";
    }

    // Whether the campaign has attachments
    public boolean attachments;
}
