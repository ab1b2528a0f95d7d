/*
 * Handles a request to delete a campaign and a diagram that share one name in a folder. execute
 * validates the input, logs in, checks which of the two exist, and passes references to them to
 * deleteCampaignAndDiagramList. It then drops the cache entry for each one not named in the
 * returned failure list. Failure entries take the form "campaign <name>" or "flow <name>". After
 * the finally block releases the user's cache entry, the entries are turned into a localized list
 * under a successful-with-logging status; an empty or absent list gives a plain complete status.
 * Every exception, generic ones included, is wrapped in MarketingExceptionHolder.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.operations.moribund;

import com.ralnoro.analytics.crm.client.CIReferenceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingIntegrationBaseStory;
import com.ralnoro.analytics.crm.webservices.integration.client.cache.ArtefactCache;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.DeleteCampaignAndDiagramInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.OperationStatus;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationLog;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationResources;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.ResponseCodes;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class DeleteCampaignAndDiagram extends MarketingIntegrationBaseStory {

	/**
	 * Deletes the campaign and the diagram of the same name in the given folder.
	 */
	public OperationStatus execute (DeleteCampaignAndDiagramInputType deleteCampaignAndDiagramInput) throws MarketingExceptionHolder {
		MarketingIntegrationLog.logDebug("Into DeleteCampaignAndDiagram:execute");
	
		// Validate parameters
		validateDeleteCampaignAndDiagramInput(deleteCampaignAndDiagramInput);

		// Copy parameters to local vars
		String businessContextName = deleteCampaignAndDiagramInput.getBusinessContextName();
		String folder = deleteCampaignAndDiagramInput.getFolder();
		String name = deleteCampaignAndDiagramInput.getCampaignDiagramPairName();
		
		MAUser mauser = loginAndSwitchBusinessContextByName(businessContextName);
		FolderDO folderDO = null;
		String successTxt = null;
		// Stays null when neither item exists. The status check after the finally block treats
		// null the same as an empty list, so that request reports Status.Complete.txt.
		List failedToDelete = null;

		try {
			// Validate folder in parameters
			folderDO = validateFolderParameter(mauser, folder, businessContextName);
			
			List<CIReferenceDO> objects = new ArrayList<CIReferenceDO>();
			
			String folderPath = folderDO.getFullPathName();
			
			// Get campaign
			boolean campaignExists = campaignExists(mauser, name, folderDO);
			if (campaignExists) {
				CIReferenceDO campaign = new CIReferenceDO(null, name, folderDO.getFullPathName());
				objects.add(campaign);
			}
			
			// Get diagram of same name
			boolean diagramExists = diagramExists(mauser, name, folderDO);
			if (diagramExists) {
				CIReferenceDO diagram = new CIReferenceDO(null, name, folderDO.getFullPathName());
				objects.add(diagram);
			}

			// When neither item is found, no deletion call is made and the cache is left alone,
			// yet the status still reports completion.
			if (diagramExists || campaignExists)
			{
				// Construct the campaign manager impl object
				CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(mauser);
				
				// Delete the objects
				boolean deleteAllOrNone = false;
				failedToDelete = deleteCampaignAndDiagramList(mauser, objects, deleteAllOrNone);

				// Remove from cache
				if (!failedToDelete.contains("campaign " + name)) {
					  ArtefactCache.removeByName("campaign", name, folderPath);
				}
				
				if (!failedToDelete.contains("flow " + name)) {
					  ArtefactCache.removeByName("flow", name, folderPath);
				}
			}
		}
		catch (RemoteException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
		catch (ApplicationException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
		catch (Exception e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
		finally {
			// Only the user's own artefact key is released here; per-artefact keys are not added
			// in this operation.
			List<String> artefactsInCache = new ArrayList<String>();
			 
			String key = getUserArtefactKey(getCredentials());
			artefactsInCache.add(key);
			
			decrementUsageCountAndCloseAnyOneTimeLogOn(artefactsInCache, mauser);
		}
 
		OperationStatus os = new OperationStatus();
		if (failedToDelete != null && failedToDelete.size() > 0) {
			StringBuffer nameSB = new StringBuffer();
			// Replaces the type prefix of each failure with localized text and joins the entries
			// with commas. Example: ["campaign Q3", "flow Q3"] becomes the Campaign.txt text plus
			// " Q3", then ", ", then the Diagram.txt text plus " Q3". Entries with neither prefix
			// are copied unchanged.
			for (int i=0; i<failedToDelete.size(); i++)
			{
				String failed = (String)failedToDelete.get(i);
				
				if (failed.startsWith("campaign")) {
					String campaign = MarketingIntegrationResources.getResource("Campaign.txt");
					failed = campaign + failed.substring("campaign".length());
				}
				else if (failed.startsWith("flow")) {
					String diagram = MarketingIntegrationResources.getResource("Diagram.txt");
					failed = diagram + failed.substring("flow".length());
				}
				
				if (i > 0)
					nameSB.append(", ");
				nameSB.append(failed);
			}
			
			Object[] args = {nameSB.toString()};
			// A single failure picks the singular message format and two or more pick the plural
			// one; both receive the joined list as their only argument.
			successTxt = failedToDelete.size() == 1 ? 
					MarketingIntegrationResources.getResource("Validation.CannotDeleteItem.fmt", args) :
					MarketingIntegrationResources.getResource("Validation.CannotDeleteItems.fmt", args);
			os.setStatus(ResponseCodes.STATUS_WS_SUCCESSFUL_WITH_LOGGING);
			MarketingIntegrationLog.logInfo(successTxt);
		}
		else
		{
			successTxt = MarketingIntegrationResources.getResource("Status.Complete.txt");
			os.setStatus(ResponseCodes.STATUS_WS_SUCCESSFUL);
		}
		os.setStatusText(successTxt);
		
		return os;

	}


	private void validateDeleteCampaignAndDiagramInput(
			DeleteCampaignAndDiagramInputType deleteCampaignAndDiagramInput) throws MarketingExceptionHolder {
		String businessContextName = deleteCampaignAndDiagramInput.getBusinessContextName();
		String name = deleteCampaignAndDiagramInput.getCampaignDiagramPairName();
		
		validateBusinessContextName(businessContextName);
		validateMandatoryParameter(name, "CampaignDiagramPairName");
	}
	
	private List<String> deleteCampaignAndDiagramList(MAUser maUser, List<CIReferenceDO> objects, boolean deleteAllOrNone) throws Exception, MarketingExceptionHolder
	{
		throw new Exception("Method deleteCampaignAndDiagramList is not implemented");
		
	}

}
