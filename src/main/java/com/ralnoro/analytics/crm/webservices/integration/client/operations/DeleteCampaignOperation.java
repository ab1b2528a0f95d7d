/*
 * Deletes a named campaign from a folder of a business context and reports the result as an
 * operation status. execute validates the input, logs in to the business context and resolves the
 * folder. It then asks the campaign manager to delete the campaign and removes it from the
 * artefact cache only when the deletion succeeded. A campaign that was not deleted is reported
 * with the warning status instead of an error. Cleanup in a finally block decrements the user's
 * artefact usage count and closes any one-time logon, and falls back to closing the session
 * directly if that step fails.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.operations;

import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingIntegrationBaseStory;
import com.ralnoro.analytics.crm.webservices.integration.client.cache.ArtefactCache;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.DeleteCampaignInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.OperationStatus;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationLog;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationResources;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.ResponseCodes;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.StopWatch;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class DeleteCampaignOperation extends MarketingIntegrationBaseStory {


	/**
	 * Runs the same steps as execute, but logs in outside the try block and converts only
	 * RemoteException and ApplicationException.
	 */
	public  OperationStatus xxx_old_execute(DeleteCampaignInputType deleteCampaignInput) throws MarketingExceptionHolder   {
        MarketingIntegrationLog.logDebug("Into DeleteCampaign:execute");
		validateDeleteCampaignInput(deleteCampaignInput);
		
		String businessContextName = deleteCampaignInput.getBusinessContextName();
        String folder = deleteCampaignInput.getFolder();
        
        String name = deleteCampaignInput.getCampaignName();

		////////////////////////////////////////////////////////////////////////////////////////////
		// Login in and switch BC to the given BC
        MAUser mauser = loginAndSwitchBusinessContextByName(businessContextName);
	
        FolderDO folderDO = null;
        
        String successTxt =  null;
        boolean deleted = false;
		try {
			
	        folderDO = validateFolderParameter( mauser, folder, businessContextName);
            String folderPath = folderDO.getFullPathName();
		    CampaignManagerInterface campMgr = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(mauser);

	        deleted = deleteCampaign(campMgr, mauser, folderDO, name);
	        if( deleted){
	        	// The cache entry is removed only after a confirmed deletion, keyed by object
	        	// type, name and folder path.
	        	ArtefactCache.removeByName( "campaign", name, folderPath);
	        }
        } catch (RemoteException e) {
			// Create a Marketing Exception and throw
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		} catch (ApplicationException e) {
			// Create a Marketing Exception and throw
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		} finally {
			
			List<String> artefactsInCache = new ArrayList<String>();

			String key = getUserArtefactKey(getCredentials());
			artefactsInCache.add(key);
		
			decrementUsageCountAndCloseAnyOneTimeLogOn(artefactsInCache, mauser);
		
		}
		
		
		OperationStatus os = new OperationStatus();
		
		// A campaign that was not deleted still returns normally, with the warning status and a
		// message naming the campaign.
		if (!deleted) {
			Object[] args = new Object[1];
			args[0] = name;
			successTxt = MarketingIntegrationResources.getResource("Validation.CannotDeleteItem.fmt",args);
			os.setStatus(ResponseCodes.STATUS_WS_SUCCESSFUL_WITH_LOGGING); // Status = warning
			MarketingIntegrationLog.logInfo(successTxt);
		} else {
            successTxt = MarketingIntegrationResources.getResource("Status.Complete.txt");
            os.setStatus(ResponseCodes.STATUS_WS_SUCCESSFUL);
		}
        
        os.setStatusText(successTxt);
		
		return os;
		
	}

	
	public  OperationStatus execute(DeleteCampaignInputType deleteCampaignInput) throws MarketingExceptionHolder   {
		StopWatch stopWatch = new StopWatch();
		stopWatch.start();
		MarketingIntegrationLog.logTrace(">> Into DeleteCampaign:execute");
		// output
		OperationStatus os = new OperationStatus();

		// Starts as an empty string so the status message built in the finally block has a value
		// even if validation fails before the name is read.
		String name="";
		boolean deleted = false;
		// Input
		MAUser mauser  = null;
		try {
			 
			
			validateDeleteCampaignInput(deleteCampaignInput);
			
			String businessContextName = deleteCampaignInput.getBusinessContextName();
			String folder = deleteCampaignInput.getFolder();
			name = deleteCampaignInput.getCampaignName();
			
			////////////////////////////////////////////////////////////////////////////////////////////
			// Login in and switch BC to the given BC
			mauser = loginAndSwitchBusinessContextByName(businessContextName);

			FolderDO folderDO = null;

			// The folder is validated only after login, because the check needs the logged-in user
			// and business context.
			folderDO = validateFolderParameter( mauser, folder, businessContextName);
			String folderPath = folderDO.getFullPathName();
			
			CampaignManagerInterface campMgr = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(mauser);
	

			deleted = deleteCampaign(campMgr, mauser, folderDO, name);
			if( deleted){
				ArtefactCache.removeByName( "campaign", name, folderPath);
			}

		} catch (Exception e) { 
			// An exception that is already a MarketingExceptionHolder is rethrown unchanged, so it
			// is not wrapped a second time.
			if( e instanceof MarketingExceptionHolder){
				throw (MarketingExceptionHolder)e;
			}
			MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
		} finally {
			boolean userClosed = false;
			try {
				String successTxt;

				// The status is filled in even on the exception path, but it is returned only when
				// no exception is propagating.
				if (!deleted) {
					Object[] args = new Object[1];
					args[0] = name;
					successTxt = MarketingIntegrationResources.getResource("Validation.CannotDeleteItem.fmt",args);
					os.setStatus(ResponseCodes.STATUS_WS_SUCCESSFUL_WITH_LOGGING); // Status = warning
					MarketingIntegrationLog.logInfo(successTxt);
				} else {
					successTxt = MarketingIntegrationResources.getResource("Status.Complete.txt");
					os.setStatus(ResponseCodes.STATUS_WS_SUCCESSFUL);
				}

				os.setStatusText(successTxt);

				List<String> artefactsInCache = new ArrayList<String>();

				String key = getUserArtefactKey(getCredentials());
				artefactsInCache.add(key);

				decrementUsageCountAndCloseAnyOneTimeLogOn(artefactsInCache, mauser);
				// Set only after cleanup returns normally, so any failure before this point leaves
				// it false.
				userClosed = true;
				
			} catch (Exception e) { 
				if( e instanceof MarketingExceptionHolder){
					throw (MarketingExceptionHolder)e;
				}
				MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
			} finally {
				// Falls back to closing the session directly when the normal cleanup did not
				// complete.
				if( !userClosed){
					closeUserSession(mauser,getCiJavaSessionHolderId());			
				}			
				// Stopped and logged in the innermost finally, so the elapsed time is recorded on
				// both success and failure.
				stopWatch.stop();	
				
				MarketingIntegrationLog.logTrace("<< Out of DeleteCampaign:execute in "+stopWatch.toString());
				
			}
		}
		return os;
		

	}
	
	/**
	 * The argument must be non-null, because it is dereferenced without a check. The folder is not
	 * checked here; execute validates it after login.
	 */
	private void validateDeleteCampaignInput(
			DeleteCampaignInputType deleteCampaignInput) throws MarketingExceptionHolder {
		
        String businessContextName = deleteCampaignInput.getBusinessContextName();
		
        String name = deleteCampaignInput.getCampaignName();
        
         
         // validate that something has been provided in the businessContextName field
        this.validateBusinessContextName(businessContextName);
        
        // Campaign name is mandatory
        validateMandatoryParameter(name,"CampaignName");
	}
}
