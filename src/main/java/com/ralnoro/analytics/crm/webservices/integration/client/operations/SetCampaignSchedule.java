package com.ralnoro.analytics.crm.webservices.integration.client.operations;

import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingIntegrationBaseStory;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignScheduleSettingType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.OperationStatus;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.SetCampaignScheduleInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationResources;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.ResponseCodes;
import com.ralnoro.analytics.crm.webservices.integration.client.services.ProgressLocationHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.services.Scheduler;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Resets a campaign's schedule from the input settings and saves the campaign.
 */
public class SetCampaignSchedule extends MarketingIntegrationBaseStory {
	
	/**
	 * Sets the campaign schedule, opening and closing the user session and campaign itself.
	 */
	public OperationStatus execute(ProgressLocationHolder locationHolder, SetCampaignScheduleInputType setCampaignScheduleInput)
            throws MarketingExceptionHolder {
		// With no user or campaign passed, the full overload logs in, opens the campaign and
		// releases both itself.
		return execute(locationHolder, setCampaignScheduleInput, null, null, false);
	}

	/**
	 * Execute method.
	 *
	 * @param setCampaignScheduleInput
	 * @return OperationStatus
	 * @throws MarketingExceptionHolder
	 */
	public OperationStatus execute(ProgressLocationHolder locationHolder, SetCampaignScheduleInputType setCampaignScheduleInput, MAUser mauser, CampaignInterface campaign, boolean useExistingOpenObjects) throws MarketingExceptionHolder {

		//Log Method Entry
		logMethodEntry();

		String campaignId = null;

		String businessContextName = setCampaignScheduleInput.getBusinessContextName();
		String campaignName = setCampaignScheduleInput.getCampaignName();
		String folder = setCampaignScheduleInput.getFolder();

		// With useExistingOpenObjects, the caller's user and campaign are used as given and remain
		// the caller's to release. The folder is still validated against that user.
		if (!useExistingOpenObjects) {
			// Login to SAS and switch business contexts
			mauser = loginAndSwitchBusinessContextByName(businessContextName);
		}

		// Validate the Folder Parameter
		FolderDO folderDO = validateFolderParameter(mauser, folder, businessContextName);

		if (!useExistingOpenObjects) {
			campaign = getCampaignInterface(mauser, campaignName, folderDO, false, true);
		}

		try {
			// Read first inside the try so the finally can release the campaign entry. A null
			// campaign leaves only the user entry to release.
			campaignId = campaign == null ? null : campaign.getCampRefData().getId();
			
			CampaignScheduleSettingType scheduleSettingType = setCampaignScheduleInput.getCampaignScheduleSetting();
			// The save below runs only if the reset returns normally.
			Scheduler.getInstance().resetSchedule(mauser, locationHolder, campaign, scheduleSettingType);

			// Everything was ok, save the changes
			doSave(campaign);
			
			//Log Method Exit
			logMethodExit();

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
		} finally {
			// Caller-supplied objects are left open and in the cache.
			if (!useExistingOpenObjects) {
				List<String> artefactsInCache = getArtefactsToRemove(mauser, campaignId, null, folder, businessContextName);
				// Remove the campaign and user from cache and if this is a one time log on then also close the users sas session
				decrementUsageCountAndCloseAnyOneTimeLogOn(artefactsInCache, mauser);
			}
			//Log Method Exit
			logMethodExit();
		}

		// Reached only when no exception escaped, so the returned status is always successful.
		OperationStatus os = new OperationStatus();

		String successTxt = MarketingIntegrationResources.getResource("Status.Complete.txt");
		os.setStatusText(successTxt);
		os.setStatus(ResponseCodes.STATUS_WS_SUCCESSFUL);

		return os;
	}
}
