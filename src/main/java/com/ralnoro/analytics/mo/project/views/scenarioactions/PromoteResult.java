/*
 * Collects the outcome of promoting a scenario's solution: the promotion result, an optional
 * email-notification result, exceptions captured at separate stages, and campaign-group lock and
 * permission flags. A caller fills it through the setters while promoting, and the view reads it
 * back through the getters and the is...Successful checks. Several getters delegate to the held
 * PromotedSolutionResult or PromotedSolutionEmailNotificationResult, so that result must be set
 * before those getters are called.
 */
package com.ralnoro.analytics.mo.project.views.scenarioactions;

import com.ralnoro.analytics.mo.model.scenario.PromotedSolutionEmailNotificationResult;
import com.ralnoro.analytics.mo.model.scenario.PromotedSolutionResult;

public class PromoteResult {

	/**
	 * Stays null until setPromotedSolutionResult is called; isPromoteSuccessful treats null as
	 * failure, but the delegating getters below dereference it directly.
	 */
	private PromotedSolutionResult promotedSolutionResult;
	/**
	 * Only stored and returned; none of the success checks here read it.
	 */
	private boolean sendPromotedSolutionEmailNotification;
	private PromotedSolutionEmailNotificationResult promotedSolutionEmailNotificationResult;
	private Exception promoteException;
	private Exception promoteSolutionException;
	private Exception promotedSolutionEmailNotificationException;
	private boolean campaignGroupNoEditPermission;
	private boolean campaignGroupLocked;
	private String campaignGroupLockedBy = "";
	private Exception maPromoteNotificationException;
	
	public Exception getPromoteException() {
		return promoteException;
	}
	public void setPromoteException(Exception moException) {
		this.promoteException = moException;
	}
	public PromotedSolutionEmailNotificationResult getPromotedSolutionEmailNotificationResult() {
		return promotedSolutionEmailNotificationResult;
	}
	public PromotedSolutionResult getPromotedSolutionResult() {
		return promotedSolutionResult;
	}
	public void setPromotedSolutionEmailNotificationResult(PromotedSolutionEmailNotificationResult promotedSolutionEmailNotificationResult) {
		this.promotedSolutionEmailNotificationResult = promotedSolutionEmailNotificationResult;
	}
	public void setPromotedSolutionResult(PromotedSolutionResult promotedSolutionResult) {
		this.promotedSolutionResult = promotedSolutionResult;
	}
	
	public Exception getPromotedSolutionEmailNotificationException() {
		return promotedSolutionEmailNotificationException;
	}
	public Exception getPromoteSolutionException() {
		return promoteSolutionException;
	}
	public void setPromotedSolutionEmailNotificationException(Exception promotedSolutionEmailNotificationException) {
		this.promotedSolutionEmailNotificationException = promotedSolutionEmailNotificationException;
	}
	public void setPromoteSolutionException(Exception promoteSolutionException) {
		this.promoteSolutionException = promoteSolutionException;
	}
	public void setSendPromotedSolutionEmailNotification(boolean sendPromotedSolutionEmailNotification) {
		this.sendPromotedSolutionEmailNotification = sendPromotedSolutionEmailNotification;
	}
	
	/**
	 * True only when no promote exception and no maPromoteNotificationException were recorded, the
	 * campaign group is neither locked nor lacking edit permission, and a result exists and
	 * reports success. The null check on the result comes before its isPromoteSuccessful call, so
	 * a missing result yields false rather than an exception. promoteSolutionException and the
	 * email-notification fields do not affect this check.
	 */
	public boolean isPromoteSuccessful(){
		return promoteException==null && promotedSolutionResult!=null && promotedSolutionResult.isPromoteSuccessful() && maPromoteNotificationException ==null && !campaignGroupLocked && !campaignGroupNoEditPermission;
	}

	/**
	 * Delegates to the promotion result, which must already be set; unlike isPromoteSuccessful,
	 * this getter does no null check.
	 */
	public String getPromotedSolutionLibraryName(){
		return promotedSolutionResult.getPromotedSolutionLibraryName();
	}
	public String getPromotedSolutionDataSetName(){
		return promotedSolutionResult.getPromotedSolutionDataSetName();
	}
	public int getNumberCommunications(){
		return promotedSolutionResult.getNumberCommunications();
	}
	public String getInputDataLibraryName(){
		return promotedSolutionResult.getInputDataLibraryName();
	}
	public boolean isSendPromotedSolutionEmailNotification() {
		return sendPromotedSolutionEmailNotification;
	}
	/**
	 * Order matters: when an email exception was recorded, the short-circuit skips the result, so
	 * a missing result is tolerated only in that case; otherwise the result must be set.
	 */
	public boolean isSendPromotedSolutionEmailNotificationSuccessful(){
		return promotedSolutionEmailNotificationException == null && promotedSolutionEmailNotificationResult.isSentNotificationSuccessfully();
	}
	
	/**
	 * Like isEmptyNotifyEmailList, reads the email-notification result and requires it to be set.
	 */
	public String getPromoteUserGroupName(){
		return promotedSolutionEmailNotificationResult.getUserGroupName();
	}
	
	public boolean isEmptyNotifyEmailList(){
		return promotedSolutionEmailNotificationResult.isEmptyNotifyEmailList();
	}

	public boolean isInputDataCreatedByMA() {
		return promotedSolutionResult.isInputDataCreatedByMA();
	}

	public boolean isCampaignGroupNoEditPermission() {
		return campaignGroupNoEditPermission;
	}

	public void setCampaignGroupNoEditPermission(boolean campaignGroupNoEditPermission) {
		this.campaignGroupNoEditPermission = campaignGroupNoEditPermission;
	}
	
	public boolean isCampaignGroupLocked() {
		return campaignGroupLocked;
	}

	public void setCampaignGroupLocked(boolean campaignGroupLocked) {
		this.campaignGroupLocked = campaignGroupLocked;
	}
	
	public String getCampaignGroupLockedBy() {
		return campaignGroupLockedBy;
	}

	public void setCampaignGroupLockedBy(String campaignGroupLockedBy) {
		this.campaignGroupLockedBy = campaignGroupLockedBy;
	}

	public Exception getMaPromoteNotificationException() {
		return maPromoteNotificationException;
	}

	public void setMaPromoteNotificationException(Exception maPromoteNotificationException) {
		this.maPromoteNotificationException = maPromoteNotificationException;
	}

	/**
	 * Uses the same exception, lock and permission conditions as isPromoteSuccessful but ignores
	 * the promotion result, so it can be true while the promotion itself failed.
	 */
	public boolean isMaPromoteNotificationSuccessful() {
		return maPromoteNotificationException ==null && !campaignGroupLocked && !campaignGroupNoEditPermission;
	}
	
}
