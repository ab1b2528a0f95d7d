/*
 * Carries the outcome of a locking action on a campaign group: whether the action completed, which
 * group it concerned, the caller's view and edit permissions, and whether the group or its members
 * are locked and by whom. It is a plain serializable bean with no logic besides toString, so
 * callers fill it through setters and read it through getters in any order.
 */
package com.ralnoro.analytics.mo.model.moma;

import java.io.Serializable;

public class MOMACampaignGroupLockingResultDO implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean actionCompleted = false;
	private String campaignGroupId = "";
	private String campaignGroupName = "";
	/**
	 * Permission flags start true, so a result reports full permission unless a caller clears a
	 * flag; the completion and lock flags start false and the strings start empty rather than
	 * null.
	 */
	private boolean hasViewPermissionOnCampaignGroup = true;
	private boolean hasEditPermissionOnCampaignGroup = true;
	private boolean hasEditPermissionOnMembers = true;

	private boolean campaignGroupOrMembersLocked = false;
	private String lockedBy = "";

	public boolean isActionCompleted() {
		return actionCompleted;
	}
	public void setActionCompleted(boolean actionCompleted) {
		this.actionCompleted = actionCompleted;
	}
	public String getCampaignGroupId() {
		return campaignGroupId;
	}
	public void setCampaignGroupId(String campaignGroupId) {
		this.campaignGroupId = campaignGroupId;
	}
	public String getCampaignGroupName() {
		return campaignGroupName;
	}
	public void setCampaignGroupName(String campaignGroupName) {
		this.campaignGroupName = campaignGroupName;
	}
	public boolean isHasViewPermissionOnCampaignGroup() {
		return hasViewPermissionOnCampaignGroup;
	}
	public void setHasViewPermissionOnCampaignGroup(boolean hasViewPermissionOnCampaignGroup) {
		this.hasViewPermissionOnCampaignGroup = hasViewPermissionOnCampaignGroup;
	}
	public boolean isHasEditPermissionOnCampaignGroup() {
		return hasEditPermissionOnCampaignGroup;
	}
	public void setHasEditPermissionOnCampaignGroup(boolean hasEditPermissionOnCampaignGroup) {
		this.hasEditPermissionOnCampaignGroup = hasEditPermissionOnCampaignGroup;
	}
	public boolean isHasEditPermissionOnMembers() {
		return hasEditPermissionOnMembers;
	}
	public void setHasEditPermissionOnMembers(boolean hasEditPermissionOnMembers) {
		this.hasEditPermissionOnMembers = hasEditPermissionOnMembers;
	}
	public boolean isCampaignGroupOrMembersLocked() {
		return campaignGroupOrMembersLocked;
	}
	/**
	 * One flag covers both the group and its members, so this object alone cannot tell which of
	 * the two holds the lock.
	 */
	public void setCampaignGroupOrMembersLocked(boolean lockedMembers) {
		this.campaignGroupOrMembersLocked = lockedMembers;
	}
	public String getLockedBy() {
		return lockedBy;
	}
	public void setLockedBy(String lockedBy) {
		this.lockedBy = lockedBy;
	}


	/**
	 * Emits bracketed, space-separated key=value pairs in a fixed order; a fresh instance prints
	 * "[action-completed=false campaign-group-id= campaign-group-name=
	 * has-view-permission-on-campaign-group=true ...]", with empty strings showing nothing after
	 * the equals sign.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		sb.append("action-completed=" + actionCompleted);
		sb.append(" campaign-group-id=" + campaignGroupId);
		sb.append(" campaign-group-name=" + campaignGroupName);
		sb.append(" has-view-permission-on-campaign-group="	+ hasViewPermissionOnCampaignGroup);
		sb.append(" has-edit-permission-on-campaign-group="	+ hasEditPermissionOnCampaignGroup);
		sb.append(" has-edit-permission-on-members=" + hasEditPermissionOnMembers);
		sb.append(" campaign-group-or-members-locked=" + campaignGroupOrMembersLocked);
		sb.append(" locked-by=" + lockedBy);

		sb.append("]");
		return sb.toString();
	}
}
