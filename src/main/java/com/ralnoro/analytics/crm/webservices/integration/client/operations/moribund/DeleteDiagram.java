/*
 * Deletes one named diagram from a folder in a business context. execute validates the input, logs
 * in, resolves the folder and calls deleteDiagram through the flow manager. Only when that returns
 * true is the diagram's cache entry dropped. The finally block releases the user's cache entry. A
 * false result is not an error: it yields a success-with-logging status and a cannot-delete
 * message.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.operations.moribund;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.FlowManagerFactory;
import com.ralnoro.analytics.crm.flow.client.FlowManagerInterface;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingIntegrationBaseStory;
import com.ralnoro.analytics.crm.webservices.integration.client.cache.ArtefactCache;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.DeleteDiagramInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.OperationStatus;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationLog;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationResources;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.ResponseCodes;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class DeleteDiagram extends MarketingIntegrationBaseStory {

    /**
     * Deletes the named diagram in the given folder.
     */
	public OperationStatus execute (DeleteDiagramInputType deleteDiagramInput) throws MarketingExceptionHolder {
		MarketingIntegrationLog.logDebug("Into DeleteDiagram:execute");
	
		// Validate parameters
		validateDeleteDiagramInput(deleteDiagramInput);

		// Copy parameters to local vars
		String businessContextName = deleteDiagramInput.getBusinessContextName();
		String folder = deleteDiagramInput.getFolder();
		String name = deleteDiagramInput.getDiagramName();
		
		MAUser mauser = loginAndSwitchBusinessContextByName(businessContextName);
		FolderDO folderDO = null;
		String successTxt = null;
		// Declared outside the try so the status built after the finally block can read it; that
		// code is reached only when no exception was thrown.
		boolean deleted = false;

		try {
			// Validate folder in parameters
			folderDO = validateFolderParameter(mauser, folder, businessContextName);
			
			String folderPath = folderDO.getFullPathName();
			
			FlowManagerInterface flowMgr = FlowManagerFactory.getInstance().getBusinessInterfaceImpl(mauser);

			// Delete diagram
			deleted = deleteDiagram(flowMgr, mauser, folderDO, name);
			// The cache entry, keyed by "flow", the name and the folder path, is removed only on a
			// successful delete, so a diagram that still exists keeps its cached entry.
			if (deleted) {
				// Remove from cache
				ArtefactCache.removeByName("flow", name, folderPath);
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
		finally {
			List<String> artefactsInCache = new ArrayList<String>();
			 
			String key = getUserArtefactKey(getCredentials());
			artefactsInCache.add(key);
			
			decrementUsageCountAndCloseAnyOneTimeLogOn(artefactsInCache, mauser);
		}
 
		OperationStatus os = new OperationStatus();
		// A diagram that was not deleted gets its name put into Validation.CannotDeleteItem.fmt
		// and logged at info level, but the caller still receives a success code,
		// STATUS_WS_SUCCESSFUL_WITH_LOGGING.
		if (!deleted) {
			Object[] args = {name};
			successTxt = MarketingIntegrationResources.getResource("Validation.CannotDeleteItem.fmt", args);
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

	/**
	 * Checks only the business context name and the mandatory DiagramName; the folder is checked
	 * after login by validateFolderParameter.
	 */
	private void validateDeleteDiagramInput(
			DeleteDiagramInputType deleteCampaignInput) throws MarketingExceptionHolder {
		String businessContextName = deleteCampaignInput.getBusinessContextName();
		String name = deleteCampaignInput.getDiagramName();
		
		validateBusinessContextName(businessContextName);
		validateMandatoryParameter(name, "DiagramName");
	}

}
