package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.List;

/**
 * This class manages the approval process in a CampaignDO.
 * It tracks who can approve the campaign and what steps
 * have been taken on the campaign.  It may also indicate
 * that we should not modify the status of the campaign
 * if it is rejected, so that, upon approval, we can return
 * to the current status of the campaign.
 */
public class ApprovalStepDO extends BaseDO {
    
    private static final long serialVersionUID = 1L;
    /**
     * When true, requestApproval and completeApproval record the prior status, and rejectApproval
     * and resetApproval restore it.
     */
    private boolean _resetStatusOnReject = true;
    /**
     * Stays null until a request or completion records it, or the setter is called.
     */
    private String _previousCampaignStatus;
    /**
     * Must be non-null before ApprovalHelper appends entries. copyApprovalUsersToCampaign starts
     * it as an empty ArrayList.
     */
    private List _approvalHistory;
    private List _approvalUsers;
    private List _stepDependacies;
    
    /**
     * Returns the history of actions taken on this step.
     * @returns List of ApprovalEntryDO
     */
    public List getApprovalHistory() {
        // Returns the list itself; ApprovalHelper appends entries to it directly.
        return _approvalHistory;
    }
    /**
     * Sets the history of actions taken on this step.
     * @param approvalHistory List of ApprovalEntryDO
     */
    public void setApprovalHistory(List approvalHistory) {
        this._approvalHistory = approvalHistory;
    }
    /**
     * Returns a list of users and user groups, one of which 
     * must approve the campaigns during this step.
     * @return List of UserAndGroupDO
     */
    public List getApprovalUsers() {
        return _approvalUsers;
    }

    /**
     * Sets the list of users and user groups, one of which 
     * must approve the campaigns during this step.
     * @param approvalUsers List of UserAndGroupDO
     */
    public void setApprovalUsers(List approvalUsers) {
        this._approvalUsers = approvalUsers;
    }

    /**
     * Returns the CampaignStatus that the CampaignDO was in 
     * before the process began.
     * @return String campaignStatus
     */
    public String getPreviousCampaignStatus() {
        return _previousCampaignStatus;
    }

    /**
     * Sets the CampaignStatus that the CampaignDO was in 
     * before the process began.
     * @param previousCampaignStatus String campaignStatus
     */
    public void setPreviousCampaignStatus(String previousCampaignStatus) {
        this._previousCampaignStatus = previousCampaignStatus;
    }    
    /**
     * Returns false if the CampaignDO should be kept in 
     * the "ready" status while the request for approval is 
     * in process.
     * @return boolean resetStatusOnReject indicating
     */
    public boolean isResetStatusOnReject() {
        // Defaults to true. ApprovalHelper reads this flag before recording and before restoring
        // the previous campaign status.
        return _resetStatusOnReject;
    }
    /**
     * Sets false if the CampaignDO should be kept in 
     * the "ready" status while the request for approval is 
     * in process.
     * @param resetStatusOnReject
     */
    public void setResetStatusOnReject(boolean resetStatusOnReject) {
        this._resetStatusOnReject = resetStatusOnReject;
    }
    
    /**
     * Returns a list of other approval steps that must be completed before 
     * the approval process can be started.
     * @return List of ApprovalStepDO
     */
    public List getStepDependacies() {
        return _stepDependacies;
    }
    /**
     * Sets a list of other approval steps that must be completed before 
     * the approval process can be started.
     * @param dependacies List of ApprovalStepDO
     */
    public void setStepDependacies(List dependacies) {
        this._stepDependacies = dependacies;
    }

    /**
     * the step as the client's approvals view shows it for the campaign: the approvers (the
     * users and groups with the edit flag, by name, as the desktop approvals dialog lists them), the
     * history where asked for, whether the user may approve and whether the campaign is read-only.
     */
    public ApprovalStepVO toDataVO(CampaignDO campaign, boolean canApprove, boolean readOnly, boolean includeHistory) {
        ApprovalStepVO vo = new ApprovalStepVO();
        vo.campaignId = campaign.getId();
        vo.campaignName = campaign.getName();
        vo.approvers = new java.util.ArrayList<String>();
        if (_approvalUsers != null) {
            for (Object user : _approvalUsers) {
                if (((com.ralnoro.analytics.crm.ma.client.UserAndGroupDO) user).getEdit()) {
                    vo.approvers.add(((com.ralnoro.analytics.crm.ma.client.UserAndGroupDO) user).getName());
                }
            }
        }
        if (includeHistory && _approvalHistory != null) {
            vo.approvalHistory = new java.util.ArrayList<ApprovalEntryVO>();
            for (Object entry : _approvalHistory) {
                ApprovalEntryDO entryDO = (ApprovalEntryDO) entry;
                ApprovalEntryVO entryVO = new ApprovalEntryVO();
                entryVO.entryIndex = entryDO.getEntryIndex();
                entryVO.status = entryDO.getStatus();
                entryVO.approverUserId = entryDO.getApproverUserId();
                entryVO.description = entryDO.getDescription();
                entryVO.dateStatusChanged = entryDO.getDateStatusChanged();
                vo.approvalHistory.add(entryVO);
            }
        }
        vo.previousCampaignStatus = _previousCampaignStatus;
        vo.resetStatusOnReject = _resetStatusOnReject;
        vo.canApprove = canApprove;
        vo.readOnly = readOnly;
        return vo;
    }
}
