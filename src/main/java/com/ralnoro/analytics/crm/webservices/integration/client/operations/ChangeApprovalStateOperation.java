/*
 * Approves or denies a campaign's current approval step for a web-service request. execute
 * validates the input, logs on in the named business context, and resolves the folder and the
 * campaign. It then checks the user's permission against the campaign's approval step and passes
 * the approve or deny call to updateApprovalState. The returned status is marked successful only
 * when the state actually changed. A nested finally always releases the cached user artefact, and
 * the campaign's artefact too once a campaign id was found. Remote and application exceptions are
 * rethrown wrapped in MarketingExceptionHolder.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.operations;

import com.ralnoro.analytics.crm.cm.client.ApprovalHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SecurityManagerFactory;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.analytics.crm.webservices.integration.client.CredentialsType;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingIntegrationBaseStory;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignRLInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ChangeApprovalStateInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.OperationStatus;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationLog;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationResources;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.ResponseCodes;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.StopWatch;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * This class provides operations to implement the ChangeApprovalState functionality defined by
 * the MarketingIntegrationWebService. The information for this functionality is provided in
 * the ChangeApprovalStateInputType parameter. The 
 * information for the Changing Approval State is validated and then the campaign approvalStep
 * is updated, if conditions allow.
 *
 */
public class ChangeApprovalStateOperation extends MarketingIntegrationBaseStory {
	/**
	 * Approve or deny an approval, depending on the approval action
	 * specified in the input object.
	 * 
	 * @param changeApprovalState the changeApprovalState with all the
	 * necessary information to approve or deny an approval
	 * @return the operation status; it is set to successful only if the
	 * approval state was changed
	 */
	public OperationStatus execute(
			ChangeApprovalStateInputType changeApprovalState)
			throws MarketingExceptionHolder {
		StopWatch stopWatch = new StopWatch();
		stopWatch.start();
		MarketingIntegrationLog.logTrace(">> Into ChangeApprovalState:execute");
		OperationStatus ret = new OperationStatus();
		// Declared before the try so the finally block can read whatever was assigned before a
		// failure; campaignId stays null until the campaign lookup returns.
		MAUser mauser = null;
		String campaignId = null;
		String businessContextName = null;
		String folder = null;
		try {
			// Validate all of the input parameters
			validateChangeApprovalStateParameters(changeApprovalState);
			CampaignRLInputType campaignRL = changeApprovalState.getCampaignRL();
			businessContextName = campaignRL.getBusinessContextName();
			String campaignName = campaignRL.getCampaignName();
			folder = campaignRL.getFolder();
			String approvalAction = changeApprovalState.getApprovalAction();
			String description = changeApprovalState.getApprovalDescription();
			
			mauser = loginAndSwitchBusinessContextByName(businessContextName);


			// The folder is resolved first because the resulting FolderDO scopes the campaign name
			// lookup that follows.
			FolderDO folderDO = validateFolderParameter(mauser, folder, businessContextName);
			
			// With throwException set, a campaign name that cannot be found in the folder raises
			// an error instead of yielding a null id.
			boolean throwException = true;
			campaignId = getFlowIdFromFlowName(mauser, campaignName,
					folderDO, true, false, throwException);
			
			CampaignInterface campaign = getCampaignInterface(
					mauser, campaignId, campaignName, folderDO, false);
			
			// Check that the user is allowed to approve the current approval step
			SecurityManagerInterface secMgr = SecurityManagerFactory
					.getInstance().getBusinessInterfaceImpl(mauser);
			List groups = secMgr.getGroupsForUser(mauser.getSessionId(),
					mauser.getUserName());
			// The approval step comes from the campaign's reference data and is checked against
			// both the user name and the group list; a refusal aborts the request before any state
			// is touched.
			boolean canApprove = ApprovalHelper.canUserApprove(campaign
					.getCampRefData().getApprovalStep(), mauser.getUserName(),
					groups);
			
			if (!canApprove) {
				String errorTxt = MarketingIntegrationResources
						.getResource("CampaignApprovalsDialog.noPermission.txt");
				UserException ae = new UserException(errorTxt);
				MarketingExceptionHolder meh = getMarketingExceptionHolder(ae);
				throw meh;
			}
			
			// approvalAction has already passed validation, so it equals either the approve or the
			// deny resource text here.
			boolean stateChanged = updateApprovalState(mauser, campaign, approvalAction,
					description, campaignName);

			// Returns normal status if the approval state was changed;
			if (stateChanged) {
				ret.setStatusText(MarketingIntegrationResources
						.getResource("Status.Complete.txt"));
				ret.setStatus(ResponseCodes.STATUS_WS_SUCCESSFUL);
			}
		} catch (RemoteException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		} catch (ApplicationException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		} finally {
			// If releasing the artefacts throws, the inner finally still closes the user session,
			// and the original exception keeps propagating.
			boolean userClosed = false;
			try {
				List<String> artefactsInCache = new ArrayList<String>();
				String key = MarketingIntegrationHelper.getUserArtefactKey(mauser);
				// The user's artefact key is always released; the campaign key is added only once
				// the campaign id is known.
				artefactsInCache.add(key);
				if(null != campaignId) {
					// The folder path is rebuilt from the raw folder parameter because the
					// FolderDO from the try block is out of scope here.
					String bcRootDataFolderPath = MarketingIntegrationHelper.getBCRootDataFolderPath(mauser, businessContextName);
					String folderPath = processFolderParameter(folder, bcRootDataFolderPath).getFullPathName();
					// readOnly is false, so this key names the update-mode cache entry for the
					// campaign rather than the read-only one.
					key = buildArtefactKey("campaign", mauser.getUserId(), campaignId, folderPath, false /* for update */);
					artefactsInCache.add(key);
				}
				decrementUsageCountAndCloseAnyOneTimeLogOn(artefactsInCache, mauser);
				userClosed = true;
			} finally {
				if(!userClosed) {
					closeUserSession(mauser, getCiJavaSessionHolderId());
				}
			}
		}

		// Reached only on a normal return, so a thrown exception skips the timing trace.
		stopWatch.stop();
		MarketingIntegrationLog
				.logTrace("<< Out of ChangeApprovalState:execute"
						+ " in " + stopWatch.toString());
		return ret;
	}


	/**
	 * Matches the action text against the localized approve and deny resources and calls the
	 * corresponding campaign operation; its boolean result is returned. An action matching neither
	 * leaves stateChanged false, so the method returns false and execute reports no success.
	 */
	private boolean updateApprovalState(MAUser mauser, CampaignInterface campaign, String approvalState,
			String approvalText, String campaignName) throws MarketingExceptionHolder {
		boolean result = true;
		try {
			campaign.getCampRefData();
			
			boolean stateChanged = false;
			String approve = MarketingIntegrationResources
					.getResource("Approval.Approve.txt");
			String deny = MarketingIntegrationResources
					.getResource("Approval.Deny.txt");
			if (approvalState.equals(approve)) {
				stateChanged = approveCampaign(mauser, campaign, approvalText);
			}

			// Both comparisons are always evaluated; if the two resource texts were identical, the
			// deny result would overwrite the approve result.
			if (approvalState.equals(deny)) {
				stateChanged = denyCampaignApproval(mauser, campaign,
						approvalText);
			}
			result = stateChanged;

		} catch (RemoteException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		} catch (ApplicationException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
		
		return result;

	}
	
	/**
	 * This method validates the parameters passed in for the ChangeApprovalState operation.
	 * 
	 * @param changeApprovalState the ChangeApprovalStateInputType object
	 * @throws MarketingExceptionHolder any exception is a MarketingExceptionHolder exception
	 */
	private void validateChangeApprovalStateParameters(
			ChangeApprovalStateInputType changeApprovalState)
			throws MarketingExceptionHolder {
		// Checks the credentials, the mandatory campaign name and action, and the business context
		// name, then restricts the action to the two resource texts, throwing a
		// MarketingExceptionHolder on the first failure.
		ProblemReport problems = null;
		CredentialsType credentials = null;

		// campaignRL is dereferenced without a check, so it must be present in the input.
		CampaignRLInputType campaignRL = changeApprovalState.getCampaignRL();

		String businessContextName = campaignRL.getBusinessContextName();
		String campaignName = campaignRL.getCampaignName();
		String approvalAction = changeApprovalState.getApprovalAction();

		// Validate the credentials
		problems = validateCredentials(credentials);
		if (problems != null) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(problems);
			throw meh;
		}
		validateMandatoryParameter(campaignName, "CampaignName");
		validateMandatoryParameter(approvalAction, "ApprovalAction");
		validateBusinessContextName(businessContextName);

		
		String approve = MarketingIntegrationResources.getResource("Approval.Approve.txt");
		String deny = MarketingIntegrationResources.getResource("Approval.Deny.txt");

		// equals is case-sensitive, so an action that differs from both resource texts only in
		// letter case is rejected with the invalid-approval-state message.
		if (!approvalAction.equals(approve))
		{
			if (!approvalAction.equals(deny)) {
				String errorTxt = MarketingIntegrationResources
						.getResource("Validation.InvalidApprovalState.txt");
				UserException e = new UserException(errorTxt);
				throw getMarketingExceptionHolder(e);
			}
		}
	}
}
