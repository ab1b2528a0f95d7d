package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.Date;

/**
 * Tracks a single approval step in a CampaignDO.
 */
public class ApprovalEntryDO extends BaseDO {
    /**
     * A fixed serialVersionUID keeps the serialized form compatible across builds of this class.
     */
    private static final long serialVersionUID = 1L;
    /**
     * A constant indicating that approval is required before the object gets
     * the named approval status.
     */
    public static final String APPROVAL_REQUIRED = "approvalRequired";
    /**
     * A constant indicating that approval has been requested from the approver.
     */
    public static final String APPROVAL_REQUESTED = "approvalRequested";
    /**
     * A constant indicating that that approval is complete.
     */
    public static final String APPROVAL_COMPLETE = "approvalComplete";
    /**
     * A constant indicating that approval has been rejected.
     */
    public static final String APPROVAL_REJECTED = "approvalRejected";
    /**
     * A constant indicating that approval has been reset.
     */
    public static final String APPROVAL_RESET = "approvalReset";
    /**
     * Defaults to 0. ApprovalHelper sets it to the history size before adding the entry, so it
     * matches the entry's list position.
     */
    private int _entryIndex;
    private String _approverUserId;
    /**
     * Holds one of the APPROVAL_ constants when written by ApprovalHelper. isApproved compares it
     * with APPROVAL_COMPLETE.
     */
    private String _status;
    private String _description;
    /**
     * Defaults to creation time, so entries built through either constructor are stamped when
     * created.
     */
    private Date _dateStatusChanged = new Date();
    
    /**
     * Creates an empty ApprovalEntryDO
     */
    public ApprovalEntryDO() {
    }
        
    /**
     * Constructs an ApprovalEntryDO with the given parameters.
     * 
     * @param userId
     *            the id of the user that approved the step
     * @param status
     *            the status the campaign has after the approval action
     * @param description
     *            a description of the approval step
     */
    public ApprovalEntryDO(String userId, String status, String description) {
        // this() keeps the field initializers applied, including the creation timestamp.
        this();
        _approverUserId = userId;
        _status = status;
        _description = description;
    }
    
    /**
     * Gets the approver's user ID.
     * 
     * @return String user's login name
     */
    public String getApproverUserId() {
        return _approverUserId;
    }
    /**
     * Sets the approver's user ID.
     * 
     * @param userId
     *            String user's login name
     */
    public void setApproverUserId(String userId) {
        this._approverUserId = userId;
    }
    /**
     * Gets the date the step was performed.
     * 
     * @return java.util.Date of the step
     */
    public Date getDateStatusChanged() {
        // Returns the stored Date instance itself, so changing it changes this entry.
        return _dateStatusChanged;
    }
    /**
     * Sets the date the step was performed.
     * 
     * @param statusChanged
     *            java.util.Date but should be the date of the step.
     */
    public void setDateStatusChanged(Date statusChanged) {
        this._dateStatusChanged = statusChanged;
    }
    /**
     * Gets the description of the approval step
     * 
     * @return String description of the step
     */
    public String getDescription() {
        return _description;
    }
    /**
     * Sets the description of the approval step
     * 
     * @param description
     *            String description of the step
     */
    public void setDescription(String description) {
        this._description = description;
    }
    /**
     * Gets the index of the step
     * 
     * @return int index of the entry in the approval history list
     */
    public int getEntryIndex() {
        return _entryIndex;
    }
    /**
     * Sets the index of the step
     * 
     * @param entryIndex
     *            int index of the entry in the approval history list
     */
    public void setEntryIndex(int entryIndex) {
        this._entryIndex = entryIndex;
    }
    /**
     * Gets the status of the campaign allowed by this approval step.
     * 
     * @return String the new campaign status
     */
    public String getStatus() {
        return _status;
    }
    /**
     * Sets the status of the campaign allowed by this approval step.
     * 
     * @param status
     *            String the new campaign status
     */
    public void setStatus(String status) {
        this._status = status;
    }
}
