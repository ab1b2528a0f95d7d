package com.ralnoro.analytics.crm.webservices.integration.client.operations;

import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingIntegrationBaseStory;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignRLInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.OperationStatus;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.SendCampaign;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationResources;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.ResponseCodes;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends a campaign by scheduling it through the scheduler software or deploying it for an
 * administrator. The cached user and campaign entries are released on both success and failure.
 */
public class SendCampaignOperation extends MarketingIntegrationBaseStory {

	/**
	 * Returns a successful status only when the schedule or deploy step and the save both
	 * complete. Any failure is rethrown after the same cleanup.
	 */
	public OperationStatus execute(SendCampaign sendCampaign) throws MarketingExceptionHolder {
		// Log Method Entry
		logMethodEntry();

		OperationStatus ret = new OperationStatus();

		// User Session
		MAUser mauser = null;
		String campaignId = null;
		String businessContextName = null;
		String folder = null;

		boolean userClosed;
		try {
			try {

				// Validate the SendCampaign parameters
				validateSendCampaignParameters(sendCampaign);

				CampaignRLInputType campaignRL = sendCampaign.getCampaignRL();
				businessContextName = campaignRL.getBusinessContextName();
				String campaignName = campaignRL.getCampaignName();
				folder = campaignRL.getFolder();
				String scheduleOption = sendCampaign.getScheduleOption();

				// Get ResendFlag
				Boolean resendFlag = isTrue(MarketingIntegrationHelper.getBooleanMember(sendCampaign, "ResendFlag"));
			    // An absent ResendFlag counts as a resend, so the existing-campaign-schedule-flow
			    // check in scheduleOrDeploy is skipped.
			    boolean resend = (resendFlag == null) ? true : resendFlag.booleanValue();

				// Login to SAS and switch business contexts
				mauser = loginAndSwitchBusinessContextByName(businessContextName);

				// Validate the Folder Parameter
				FolderDO folderDO = validateFolderParameter(mauser, folder, businessContextName);

				// Look up the campaign
				boolean throwException = true;
				// campaignId is set before the campaign is opened so that a later failure can also
				// release the campaign cache entry. While it is still null, only the user entry is
				// released.
				campaignId = getFlowIdFromFlowName(mauser, campaignName, folderDO, true, false, throwException);
				CampaignInterface campaign = getCampaignInterface(mauser, campaignId, campaignName, folderDO, false);

				// Check that the campaign does not use communication-based scheduling
				checkForCommunicationBasedScheduling(campaign);
				
				// Schedule or deploy the campaign depending on the schedule option
				String schedulerSoftware = MarketingIntegrationResources.getResource("SendCampaign.SchedulerSoftware.txt");
				// Comparison ignores case. Validation allows only this text or the administrator
				// text, and the administrator text deploys instead of scheduling.
				boolean schedule = (scheduleOption.equalsIgnoreCase(schedulerSoftware));
				// Runs before the save, so a rejected check leaves the campaign unsaved.
				scheduleOrDeploy(mauser, campaign, schedule, resend);

				// Save Campaign
				campaign.saveCampaign();

				ret.setStatusText(MarketingIntegrationResources.getResource("Status.Complete.txt"));
				ret.setStatus(ResponseCodes.STATUS_WS_SUCCESSFUL);

				// Needed for definite assignment, because the finally after the success cleanup
				// reads userClosed. It stays false until the release succeeds, so a failed release
				// still closes the session.
				userClosed = false;
			} catch (RemoteException e) {
				// The holder thrown here is caught by the outer Throwable handler, which cleans up
				// before rethrowing.
				MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
				// Throw the exception so that they know what this exception
				// is.
				throw meh;
			} catch (ApplicationException e) {
				MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
				// Throw the exception so that they know what this exception
				// is.
				throw meh;
			}
		} catch (Throwable e) {
			// Mirrors the success cleanup: if releasing the cache entries fails, the finally
			// closes the user session directly.
			boolean userClosedInCatch = false;
			try {
				List<String> artefactsInCache = new ArrayList<String>();
				String key = MarketingIntegrationHelper.getUserArtefactKey(mauser);
				artefactsInCache.add(key);

				// campaignId becomes non-null only after login succeeded, so mauser is set here.
				if (null != campaignId) {
					String bcRootDataFolderPath = MarketingIntegrationHelper.getBCRootDataFolderPath(mauser, businessContextName);
					String folderPath = processFolderParameter(folder, bcRootDataFolderPath).getFullPathName();
					key = buildArtefactKey("campaign", mauser.getUserId(), campaignId, folderPath, false);
					artefactsInCache.add(key);
				}
				decrementUsageCountAndCloseAnyOneTimeLogOn(artefactsInCache, mauser);
				userClosedInCatch = true;
			} finally {
				// Closing the user Session
				if (!userClosedInCatch) {
					closeUserSession(mauser, getCiJavaSessionHolderId());
				}
			}
			logMethodExit();
			// Rethrows the caught exception unchanged. Because e is never reassigned, Java's
			// precise rethrow lets this compile with only MarketingExceptionHolder declared.
			throw e;

		}

		// Releases the user entry, plus the campaign entry when the campaign was resolved.
		try {
			List<String> artefactsInCache = new ArrayList<String>();
			String key = MarketingIntegrationHelper.getUserArtefactKey(mauser);
			artefactsInCache.add(key);

			if (null != campaignId) {
				String bcRootDataFolderPath = MarketingIntegrationHelper.getBCRootDataFolderPath(mauser, businessContextName);
				String folderPath = processFolderParameter(folder, bcRootDataFolderPath).getFullPathName();
				key = buildArtefactKey("campaign", mauser.getUserId(), campaignId, folderPath, false);
				artefactsInCache.add(key);
			}
			decrementUsageCountAndCloseAnyOneTimeLogOn(artefactsInCache, mauser);
			userClosed = true;
		} finally {
			// Closing the user Session
			if (!userClosed) {
				closeUserSession(mauser, getCiJavaSessionHolderId());
			}
		}
		logMethodExit();

		return ret;
	}

	/**
	 * Every rejection comes before the single schedule or deploy call, so a failed check submits
	 * nothing. The group and permission checks apply to deploying as well as scheduling.
	 */
	private void scheduleOrDeploy(MAUser mauser, CampaignInterface campaign, boolean schedule, boolean resend)
			throws MarketingExceptionHolder {
		try {
			// Now (finally!) check that the scheduling can be performed

			// Check for missing CheckList Item
			CampaignDO cdo = campaign.getCampRefData();
			// A campaign without a "sched" checklist item is rejected before any other check.
			CheckListItemDO checkListItemByType = cdo.getDefinition().getCheckListItemByType("sched");
			if (null == checkListItemByType) {
				throwMarketingException("Validation.SendCampaign.cannotSchedule.txt");
			}

			// Check that the campaign does not use communication-based scheduling
			checkForCommunicationBasedScheduling(campaign);

			// For a campaign-level schedule, a past execution date is rejected. So is any
			// communication that already has a schedule flow, submitted or not, and both of those
			// cases give the same message.
			if (cdo.getIsScheduleUsed()) {
				// Is the execution date in the past?
				if (cdo.getSchedule().isExecutionInPast()) {
					String errorTxt = MarketingIntegrationResources
							.getResource("CampaignExecuteDialog.pastExportDate.txt");
					UserException e = new UserException(errorTxt);
					throw getMarketingExceptionHolder(e);
				}

				List<CommunicationDO> communications = campaign.getAllCommunications();
				for(CommunicationDO comm : communications) {
	        		String scheduleFlowId = comm.getScheduleFlowId();
	        		// Does a Schedule Flow for this communication already exist?
	        		if (scheduleFlowExists(mauser, scheduleFlowId)){
	        			// Has the Child Scheduled Flow been submitted?
	              		if (scheduleFlowSubmitted(mauser, scheduleFlowId)) {
	              			// This Scheduled Flow has already been created
	              			String errorTxt = MarketingIntegrationResources.getResource("CampaignExecuteDialog.childScheduleFlowExists.txt");
	              			UserException e = new UserException(errorTxt);
	              			throw getMarketingExceptionHolder(e);
	          			}
	              		else {
	              			// This Scheduled Flow has already been created
	              			String errorTxt = MarketingIntegrationResources.getResource("CampaignExecuteDialog.childScheduleFlowExists.txt");
	              			UserException e = new UserException(errorTxt);
	              			throw getMarketingExceptionHolder(e);
	              		}
	        		}
	        	}
			}

			// Is the Campaign a Member of a group?
			if (campaign.getCampRefData().isMemberOfGroup()) {
				String errorTxt = MarketingIntegrationResources
						.getResource("CampaignExecuteDialog.memberOfGroupMsg.txt");
				UserException e = new UserException(errorTxt);
				throw getMarketingExceptionHolder(e);
			}

			// Can the User Schedule Flows?
			if (!mauser.allowAction("MAScheduleCampaign")) {
				String errorTxt = MarketingIntegrationResources
						.getResource("Validation.SendCampaign.noSchedulePermissions.txt");
				UserException e = new UserException(errorTxt);
				throw getMarketingExceptionHolder(e);
			}

			// If we ARE NOT Resending the Campaign AND the Scheduled Flow
			// already exists
			if (!resend && scheduleFlowExists(mauser, cdo.getScheduleFlowId())) {
				// Has it been submitted?
				if (scheduleFlowSubmitted(mauser, cdo.getScheduleFlowId())) {
					String errorTxt = MarketingIntegrationResources
							.getResource("CampaignExecuteDialog.campaignScheduleFlowSubmitted.txt");
					UserException e = new UserException(errorTxt);
					throw getMarketingExceptionHolder(e);
				} else { // Not Submitted so already exists
					String errorTxt = MarketingIntegrationResources
							.getResource("CampaignExecuteDialog.campaignScheduleFlowExists.txt");
					UserException e = new UserException(errorTxt);
					throw getMarketingExceptionHolder(e);
				}
			}

			// If get this far we can attempt to Schedule the Campaign!
			if (schedule) {
				scheduleCampaign(campaign);
			} else {
				deployCampaign(campaign);
			}
		} catch (RemoteException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			// Throw the exception so that they know what this exception
			// is.
			throw meh;
		} catch (ApplicationException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			// Throw the exception so that they know what this exception
			// is.
			throw meh;
		} catch (Exception e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
	}

	private void validateSendCampaignParameters(SendCampaign sendCampaign) throws MarketingExceptionHolder {
		// List problems
		ProblemReport problems = null;

		CampaignRLInputType campaignRL = sendCampaign.getCampaignRL();
		// The message names the missing parameter as "CampaignRL".
		if (null == campaignRL) {
			Object[] args = { "CampaignRL" };
			String errorTxt = MarketingIntegrationResources.getResource("Validation.MissingMandatoryParameter.fmt", args);
			UserException e = new UserException(errorTxt);
			throw getMarketingExceptionHolder(e);
		}

		String businessContextName = campaignRL.getBusinessContextName();
		String campaignName = campaignRL.getCampaignName();

		String scheduleOption = sendCampaign.getScheduleOption();

		// Validate that the CampaignName is not null
		validateMandatoryParameter(campaignName, "CampaignName");

		validateBusinessContextName(businessContextName);

		// Validate that the ScheduleOption Code is not null
		validateMandatoryParameter(scheduleOption, "ScheduleOption");

		// Validate that the ScheduleOption is valid
		String schedulerSoftware = MarketingIntegrationResources.getResource("SendCampaign.SchedulerSoftware.txt");
		String administrator = MarketingIntegrationResources.getResource("SendCampaign.Administrator.txt");
		// The option must equal one of the two resource texts, ignoring case, and the error lists
		// both. A null option was already passed to validateMandatoryParameter above.
		if (!scheduleOption.equalsIgnoreCase(schedulerSoftware)
				&& !scheduleOption.equalsIgnoreCase(administrator)) {
			Object[] args = { schedulerSoftware, administrator };
			String errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidScheduleOption.fmt",
					args);
			UserException e = new UserException(errorTxt);
			throw getMarketingExceptionHolder(e);
		}
	}

	/**
	 * A campaign-level schedule schedules the whole campaign. Otherwise each communication is
	 * scheduled in list order, and an empty list schedules nothing without error.
	 */
	private void scheduleCampaign(CampaignInterface campaign) throws Exception {
		CampaignDO campaignData = campaign.getCampRefData();
		if (campaignData.getIsScheduleUsed()) {
			campaign.scheduleCampaign();
		} else {
			List commList = campaign.getAllCommunications();
			for (int i = 0; i < commList.size(); i++) {
				CommunicationDO comm = (CommunicationDO) commList.get(i);
				campaign.scheduleCommunication(comm.getId());
			}
		}
	}

	/**
	 * Uses the same split as scheduleCampaign, deploying instead of scheduling.
	 */
	private void deployCampaign(CampaignInterface campaign) throws Exception {
		CampaignDO campaignData = campaign.getCampRefData();
		if (campaignData.getIsScheduleUsed()) {
			campaign.deployCampaign();
		} else {
			List commList = campaign.getAllCommunications();
			for (int i = 0; i < commList.size(); i++) {
				CommunicationDO comm = (CommunicationDO) commList.get(i);
				campaign.deployCommunication(comm.getId());
			}
		}
	}
}
