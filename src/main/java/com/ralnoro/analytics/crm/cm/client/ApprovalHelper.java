package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Provides methods to manage an ApprovalStepDO.
 */
public class ApprovalHelper {

    /**
     * Rejects the approval of a campaign.
     * 
     * @param campaign
     *            the campaign being rejected.
     * @param userId
     *            the ID of the user that is rejecting the campaign
     * @param description
     *            a description of the approval action
     */
    public static void rejectApproval(CampaignDO campaign, String userId,
            String description) {
        // The history entry is appended before the status is restored. Restoring uses whatever
        // previous status was recorded, which stays null unless one was set.
        performApprovalStep(campaign, userId, description,
                ApprovalEntryDO.APPROVAL_REJECTED);
        ApprovalStepDO step = getApprovalStepFromCampaign(campaign);
        // now fix the status on the campaign...
        if (step.isResetStatusOnReject()) {
            campaign.setCampaignStatus(step.getPreviousCampaignStatus());
        }
    }

    /**
     * Resets the approval for the campaign. This allows another attempt to
     * request approval.
     * 
     * @param campaign
     *            the campaign being rejected.
     * @param userId
     *            the ID of the user that is modifying the approval step.
     * @param description
     *            a description of the approval action
     */
    public static void resetApproval(CampaignDO campaign, String userId,
            String description) {
        // A reset is logged as APPROVAL_REQUIRED and restores the previous status under the same
        // flag as a reject.
        performApprovalStep(campaign, userId, description,
                ApprovalEntryDO.APPROVAL_REQUIRED);
        ApprovalStepDO step = getApprovalStepFromCampaign(campaign);
        // now fix the status on the campaign...
        if (step.isResetStatusOnReject()) {
            campaign.setCampaignStatus(step.getPreviousCampaignStatus());
        }
    }

    /**
     * Requests approval for the campaign.
     * 
     * @param campaign
     *            the campaign being modified.
     * @param userId
     *            the ID of the user that is modifying the approval step.
     * @param description
     *            a description of the approval action
     */
    public static void requestApproval(CampaignDO campaign, String userId,
            String description) {
        performApprovalStep(campaign, userId, description,
                ApprovalEntryDO.APPROVAL_REQUESTED);
        ApprovalStepDO step = getApprovalStepFromCampaign(campaign);
        // The two status ids skipped are the ones requestApproval and completeApproval set
        // themselves. Example: a campaign in status X is requested, so previous becomes X and
        // status becomes "_15". A second request keeps previous as X.
        if (step.isResetStatusOnReject()) {
            // remember the status unless it is one set by the approval process
            if (!campaign.getStatusId().equals("__2")
                    && !campaign.getStatusId().equals("_15")) {
                step.setPreviousCampaignStatus(campaign.getStatusId());
            }
        }
        // The status changes whether or not resetStatusOnReject is set.
        campaign.setCampaignStatus("_15");
    }

    /**
     * Completes the approval step on the campaign.
     * 
     * @param campaign
     *            the campaign being modified.
     * @param userId
     *            the ID of the user that is modifying the approval step.
     * @param description
     *            a description of the approval action
     */
    public static void completeApproval(CampaignDO campaign, String userId,
            String description) {
        performApprovalStep(campaign, userId, description,
                ApprovalEntryDO.APPROVAL_COMPLETE);
        ApprovalStepDO step = getApprovalStepFromCampaign(campaign);
        if (step.isResetStatusOnReject()) {
            // remember the status unless it is one set by the approval process
            if (!campaign.getStatusId().equals("__2")
                    && !campaign.getStatusId().equals("_15")) {
                step.setPreviousCampaignStatus(campaign.getStatusId());
            }
        }
        // The status changes whether or not resetStatusOnReject is set.
        campaign.setCampaignStatus("__2");
    }

    /**
     * Precondition: the campaign has an approval step whose history list is non-null, or a
     * NullPointerException is thrown.
     */
    private static void performApprovalStep(CampaignDO campaign, String userId,
            String description, String process) {
        ApprovalEntryDO entry = new ApprovalEntryDO(userId, process, description);
        ApprovalStepDO step = getApprovalStepFromCampaign(campaign);
        List history = step.getApprovalHistory();
        // The index is taken before the add, so entries get 0, 1, 2 in order; a third entry gets
        // index 2.
        entry.setEntryIndex(step.getApprovalHistory().size());
        history.add(entry);
    }

    /**
     * Copies the approval users from the campaign definition to the campaign.
     * 
     * @param definition
     *            the definition to copy from.
     * @param camp
     *            the campaign to copy to.
     */
    public static void copyApprovalUsersToCampaign(
            CampaignDefinitionDO definition, CampaignDO camp) {
        ApprovalStepDO step = null;
        // A step is created only when all three conditions hold. Otherwise the campaign's step is
        // set to null, replacing any existing one.
        if (definition.getApprovers() != null && definition.isApprovalRequired()
                && definition.getCheckListItemByType("approv") != null) {
            step = new ApprovalStepDO();
            // The definition's approver list is shared, not copied. The new history list is empty,
            // and resetStatusOnReject keeps its default of true.
            step.setApprovalUsers(definition.getApprovers());
            step.setApprovalHistory(new ArrayList());
        }
        camp.setApprovalStep(step);
    }

    /**
     * Grants edit rights to the campaign users that are also approvers
     * with edit rights.
     * 
     * @param campaign
     *            the campaign whose approval users are checked.
     * @param campaignUsers
     *            a list of users and groups who are allowed to edit campaigns.
     */
    public static void allowEditForApprovalUsers(CampaignDO campaign,
            List campaignUsers) {
        // Approvers without edit rights never grant edit. Names are matched with case-sensitive
        // equals, across every pair of campaign user and approver.
        if (campaign.isApprovalProcessUsed()) {
            List approvalUsers = campaign.getApprovalStep().getApprovalUsers();
            for (Iterator campaignIt = campaignUsers.iterator(); campaignIt.hasNext();) {
                UserAndGroupDO campaignUser = (UserAndGroupDO) campaignIt.next();
                for (Iterator approvalIt = approvalUsers.iterator(); approvalIt.hasNext();) {
                    UserAndGroupDO approvalUser = (UserAndGroupDO) approvalIt.next();
                    if (approvalUser.getName().equals(campaignUser.getName()) &&
                        approvalUser.getEdit()) {
                        UserAndGroupDO.setEditForUser(campaignUsers,
                                approvalUser.getName());
                        UserAndGroupDO
                                .disallowCanBeEditedForUser(campaignUsers,
                                        approvalUser.getName());
                    }
                }
            }

        }
    }

    /**
     * Returns the latest ApprovalEntryDO for the given ApprovalStepDO.
     * 
     * @param step
     *            the ApprovalStepDO.
     * @return ApprovalEntryDO containing the latest step.
     */
    public static ApprovalEntryDO getLatestApprovalEntry(ApprovalStepDO step) {
        // A null step, or a missing or empty history, yields null.
        if (step == null) {
            return null;
        }

        List entries = step.getApprovalHistory();
        ApprovalEntryDO rval = null;
        if (entries != null && !entries.isEmpty()) {
            int index = entries.size() - 1;
            if (index >= 0) {
                rval = (ApprovalEntryDO) entries.get(index);
            }
        }
        return rval;
    }

    /**
     * Returns true if the given ApprovalStepDO has received final approval,
     * or if there is no ApprovalStepDO.
     * 
     * @param step the ApprovalStepDO.
     * @return true if final approval was received, false otherwise.
     */
    public static boolean isApproved(ApprovalStepDO step) {
        // No step at all counts as approved. A step with an empty history counts as not approved.
        boolean rval = false;
        if (step != null) {
            ApprovalEntryDO lastApproval = getLatestApprovalEntry(step);
            if (lastApproval != null) {
                rval = lastApproval.getStatus().equals(
                        ApprovalEntryDO.APPROVAL_COMPLETE);
            }
        } else {
            rval = true;
        }
        return rval;
    }

    /**
     * Returns the date approval was received, or null if the ApprovalStepDO
     * has not received approval.
     * 
     * @param step the ApprovalStepDO.
     * @return the date of approval.
     */
    public static Date getApprovalDate(ApprovalStepDO step) {
        Date rval = null;
        // For a null step isApproved is true but there is no latest entry, so null is returned.
        if (getLatestApprovalEntry(step) != null && isApproved(step)) {
            rval = getLatestApprovalEntry(step).getDateStatusChanged();
        }
        return rval;
    }

    /**
     * Returns the approver userId if the ApprovalStepDO has received approval.
     * The user Id will be null if the ApprovalStepDO did not receive approval.
     * 
     * @param step the ApprovalStepDO.
     * @return the userId of the approver.
     */
    public static String getApprovalUser(ApprovalStepDO step) {
        String rval = null;
        // For a null step isApproved is true but there is no latest entry, so null is returned.
        if (getLatestApprovalEntry(step) != null && isApproved(step)) {
            rval = getLatestApprovalEntry(step).getApproverUserId();
        }
        return rval;
    }

    /**
     * Returns true if the user can perform approvals.
     * 
     * @param step the ApprovalStepDO.
     * @param userId the userId of the user desiring to approve the step.
     * @param usersGroups the list of available groups the user belongs to.
     * @return true if the user has approval rights on the step, false otherwise.
     */
    public static boolean canUserApprove(ApprovalStepDO step, String userId,
            List<String> usersGroups) {
        if(step == null) {
            return false;
        }
        List<UserAndGroupDO> approvers = step.getApprovalUsers();
        if (approvers == null) {
            return false;
        }
        for (UserAndGroupDO approver : approvers) {
            // Only approvers with edit rights can approve. Group approvers match by name against
            // usersGroups, and user approvers match against userId.
            if (!approver.getEdit()) {
                continue;
            }
            if (approver.getIsAGroup()) {
                if (usersGroups == null) {
                    continue;
                }
                for (String approvalGroup : usersGroups) {
                    if (approver.getName().equals(approvalGroup)) {
                        return true;
                    }
                }
            } else {
                if (approver.getName().equals(userId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * This method is less exact in the defining of approval perogatives.
     * 
     * @param userId the userId to test for approval privileges.
     * @param users a list of String objects defining approving users.
     * @param groups a list of String objects defining approving groups.
     * @return true if the userId matches one of the users or one of the
     * group entries.
     */
    public static boolean canUserApproveConcise(String userId, List users,
            List groups) {
        // Stops at the first match. Each group entry is compared with userId itself, not with the
        // user's groups.
        boolean rval = false;
        if (users != null) {
            for (int i = 0; i < users.size() && !rval; i++) {
                String user = (String) users.get(i);
                rval = (user.equals(userId));
            }
        }
        if (groups != null) {
            for (int i = 0; i < groups.size() && !rval; i++) {
                String group = (String) groups.get(i);
                rval = (group.equals(userId));
            }
        }
        return rval;
    }

    /**
     * Returns the ApprovalStepDO of a campaign.
     * 
     * @param campaign
     *            the campaign whose approval step is returned.
     * @return ApprovalStepDO of the campaign
     */
    private static ApprovalStepDO getApprovalStepFromCampaign(
            CampaignDO campaign) {
        // May return null when the campaign has no approval step.
        return campaign.getApprovalStep();
    }
}
