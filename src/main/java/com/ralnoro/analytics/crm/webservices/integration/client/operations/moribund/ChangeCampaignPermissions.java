/*
 * Changes which groups may edit and view a named campaign, as a web-service operation that returns
 * an OperationStatus. execute validates the input, logs in and switches to the named business
 * context, then resolves the folder and the campaign id. A missing or read-only campaign is
 * rejected with a user error; otherwise the groups are applied to the campaign's flow and the
 * campaign is saved. Remote and application failures are wrapped in MarketingExceptionHolder. Once
 * login has succeeded, the finally block releases the cached artefacts used and logs the elapsed
 * time, whatever the outcome.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.operations.moribund;

import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingIntegrationBaseStory;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ChangeCampaignPermissionsInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.OperationStatus;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationLog;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationResources;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.ResponseCodes;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.StopWatch;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class ChangeCampaignPermissions extends MarketingIntegrationBaseStory {

	public OperationStatus execute(ChangeCampaignPermissionsInputType ChangeCampaignPermissionsInput)
			 throws MarketingExceptionHolder {
		
		// Started before validation and login, so the traced time covers the whole call, including
		// a call that ends in an exception.
		StopWatch stopWatch = new StopWatch();
		stopWatch.start();
		MarketingIntegrationLog.logTrace(">> Into ChangeCampaignPermissions:execute");

		OperationStatus ret = new OperationStatus();
	 
		// Validate parameters
		validateChangeCampaignPermissionsParameters(ChangeCampaignPermissionsInput);

		// Copy parameters to local vars
		String businessContextName = ChangeCampaignPermissionsInput.getBusinessContextName();
		
		String campaignName = ChangeCampaignPermissionsInput.getCampaignName();
		String folder = ChangeCampaignPermissionsInput.getFolder();
		List<String> editGroup = ChangeCampaignPermissionsInput.getEditGroup();
		List<String> viewGroup = ChangeCampaignPermissionsInput.getViewGroup();
		
		// Login happens outside the try, so if it throws, the finally block is never entered and
		// no cache release is attempted for a user that was never obtained.
		MAUser mauser = loginAndSwitchBusinessContextByName(businessContextName);
		
		// Declared outside the try so the finally block can tell whether a campaign key must be
		// released; it stays null if folder validation or the lookup fails.
		String campaignId = null;
		try {
			// Validate folder in parameters
			FolderDO folderDO = validateFolderParameter(mauser, folder, businessContextName);
			 
			// throwException is passed as false. The null check below then turns a missing
			// campaign into the Validation.CampaignNotFound message, with the campaign name as its
			// only argument.
			boolean throwException = false;
			campaignId = getFlowIdFromFlowName(mauser, campaignName, folderDO, 
						true, // it is a campaign - so go straight for the campaign id rather than the diagram id
						false, // we don't know it isn't a version id...so do not turn off the versioning check
						throwException);
			
			if (null == campaignId) {
				Object[] args = { campaignName };
				String errorTxt = MarketingIntegrationResources.getResource("Validation.CampaignNotFound.fmt", args);
				UserException e = new UserException(errorTxt);
				MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
				throw meh;
			}

			CampaignInterface campaignInterface = null;
			// Passed as false because the campaign opened here is modified and saved further down.
			boolean readOnly = false;
			try {
				if (null != campaignId) {
					campaignInterface = getCampaignInterface(mauser, campaignId, campaignName, folderDO, readOnly);
				}
			}
			catch (MarketingExceptionHolder e) {
				throw e;
			}

			// The campaign's own read-only flag from its reference data. When it is set, the call
			// fails before any group is changed, so nothing is saved.
			boolean campaignReadOnly = false;
			if (null != campaignInterface) {
				CampaignDO campRefData = campaignInterface.getCampRefData();
				campaignReadOnly = campRefData.getReadOnly();
			}
			
			if (campaignReadOnly) {
				Object[] args = { campaignName };
				String errorTxt = MarketingIntegrationResources.getResource("Validation.CampaignReadOnlyMod.fmt", args);
				UserException e = new UserException(errorTxt);
				MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
				throw meh;
			}
			
			// The groups are applied to the campaign's flow first and saveCampaign stores the
			// campaign afterwards, so these two calls must keep their order.
			if (null != campaignInterface) {
				FlowInterface campaignflowInterface = campaignInterface.getFlow();
				updatePermissions(mauser, campaignflowInterface, editGroup, viewGroup);
				campaignInterface.saveCampaign();
			}
			  
			ret.setStatusText(MarketingIntegrationResources.getResource("Status.Complete.txt"));
			ret.setStatus(ResponseCodes.STATUS_WS_SUCCESSFUL);
		}
		catch (RemoteException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
		catch (ApplicationException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
		finally {
			// Keys of cached artefacts to release. The user's key is always added; the campaign
			// key is added only when an id was resolved, so a failed lookup releases just the user
			// entry.
			List<String> artefactsInCache = new ArrayList<String>();
			String key = getUserArtefactKey(getCredentials());
			artefactsInCache.add(key);
			String bcRootDataFolderPath = MarketingIntegrationHelper.getBCRootDataFolderPath(mauser, businessContextName);
			if (null != campaignId) {
				// The folder path is rebuilt from the raw folder parameter and the business
				// context's root data folder because folderDO is scoped to the try block.
				String folderPath = processFolderParameter(folder,bcRootDataFolderPath).getFullPathName();
				key = buildArtefactKey("campaign", mauser.getUserId(), campaignId, folderPath, false);
				artefactsInCache.add(key);
			}
			decrementUsageCountAndCloseAnyOneTimeLogOn(artefactsInCache, mauser);
			stopWatch.stop();
			MarketingIntegrationLog.logTrace("<< Out of ChangeCampaignPermissions:execute in " + stopWatch.toString());
		}
		return ret;
	}
	
	/**
	 * Checks the business context name and the mandatory CampaignName, and with atLeastOneRequired
	 * true demands at least one edit or view group. The folder is not checked here;
	 * validateFolderParameter checks it after login.
	 */
	protected void validateChangeCampaignPermissionsParameters(ChangeCampaignPermissionsInputType ChangeCampaignPermissionsInput) 
	throws MarketingExceptionHolder {
		String businessContextName = ChangeCampaignPermissionsInput.getBusinessContextName();
		String campaignName = ChangeCampaignPermissionsInput.getCampaignName();
		List<String> editGroups = ChangeCampaignPermissionsInput.getEditGroup();
		List<String> viewGroups = ChangeCampaignPermissionsInput.getViewGroup();
		
		validateBusinessContextName(businessContextName);
		validateMandatoryParameter(campaignName, "CampaignName");
		boolean atLeastOneRequired = true;
		validateGroupParameters(editGroups, viewGroups, atLeastOneRequired);
	}

}
