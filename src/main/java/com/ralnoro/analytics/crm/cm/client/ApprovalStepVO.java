package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.Date;
import java.util.List;

/**
 * A campaign's approval step as the client's approvals view shows it: the campaign, the names of
 * its approvers, the history of the step, whether the user may approve and whether the campaign is
 * read-only, and the campaign's current version, status and approval state.
 */
public class ApprovalStepVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String campaignId;
    public String campaignName;
    public List<String> approvers;
    public List<ApprovalEntryVO> approvalHistory;
    public String previousCampaignStatus;
    public boolean resetStatusOnReject;
    public boolean canApprove;
    public boolean readOnly;
    public int currentVersion;
    public StatusVO currentStatus;
    public String approvalState;
    public Date campaignDateModified;
    public String campaignWhoModified;
}
