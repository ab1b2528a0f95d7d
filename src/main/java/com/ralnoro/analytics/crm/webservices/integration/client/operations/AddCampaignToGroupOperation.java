/*
 * Adds an existing campaign to a campaign group on behalf of a web-service request. execute checks
 * the request through the inner ValidatedData, logs in under the requested business context,
 * resolves the campaign's folder, id and CampaignInterface, loads the target group, checks that
 * the campaign may join it, then performs the add and fills an OperationStatus with the success
 * code. Cleanup runs in nested finally blocks in a fixed order: close the campaign, close the
 * group, close the user session, stop the timer. Failures reach the caller through
 * MarketingExceptionHolder, the only checked exception execute declares.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.operations;

import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingIntegrationBaseStory;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.AddCampaignToGroup;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.AddCampaignToGroupInputDataType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.AddCampaignToGroupOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.OperationStatus;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationLog;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationResources;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationValidationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.ResponseCodes;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.StopWatch;

import java.rmi.RemoteException;

public class AddCampaignToGroupOperation extends MarketingIntegrationBaseStory {

	/**
	 * Helper class for parameter validation.
	 *
	 */
    private class ValidatedData {

    	/**
    	 * All five fields stay null until the public constructor assigns them from the request's
    	 * input data.
    	 */
    	String _businessContextName = null;
    	String _campaignFolder = null;
    	String _campaignName = null;
    	String _groupFolder = null;
    	String _groupName = null;
        
        //Prevent instantiation.
        @SuppressWarnings("unused")
        private ValidatedData() {}

        /**
         * Checks run in order: the request object, then its input block, then each field. So a
         * missing input block is reported before any field is looked at.
         */
        public ValidatedData(AddCampaignToGroup addCampaignToGroup) throws MarketingExceptionHolder {
        	validateMandatoryParameter(addCampaignToGroup, "AddCampaignToGroup");
            AddCampaignToGroupInputDataType inputData = addCampaignToGroup.getAddCampaignToGroupInput();
            validateMandatoryParameter(inputData, "AddCampaignToGroupInputDataType");
            _businessContextName = inputData.getBusinessContextName();
            // The business context name goes to its own validator instead of the plain null test
            // used for the other four fields.
            MarketingIntegrationValidationHelper.validateBusinessContextName(_businessContextName);
            _campaignFolder = inputData.getCampaignFolder();
            // validateMandatoryParameter is only reached when the value is null. Any non-null
            // folder or name is stored with no further check here.
            if ( null == _campaignFolder) {
            	validateMandatoryParameter(_campaignFolder, "CampaignFolder");
            }
            _campaignName = inputData.getCampaignName();
            if ( null == _campaignName ) {
            	validateMandatoryParameter(_campaignName, "CampaignName");
            }
            _groupFolder = inputData.getGroupFolder();
            if ( null == _groupFolder ) {
            	validateMandatoryParameter(_groupFolder, "GroupFolder");
            }
            _groupName = inputData.getGroupName();
            if ( null == _groupName ) {
            	validateMandatoryParameter(_groupName, "GroupName");
            }
        }
        
        public String getBusinessContextName() {
        	return _businessContextName;
        }
        
        public String getCampaignName() {
        	return _campaignName;
        }
        
        public String getCampaignFolder() {
        	return _campaignFolder;
        }

        public String getGroupName() {
        	return _groupName;
        }

        public String getGroupFolder() {
        	return _groupFolder;
        }

    }	
	

	/**
	 * Returns an output whose OperationStatus is set only after every step, including the add
	 * itself, has finished without an exception.
	 */
	public AddCampaignToGroupOutput execute(AddCampaignToGroup addCampaignToGroup) throws MarketingExceptionHolder {

		StopWatch stopWatch = new StopWatch();
		stopWatch.start();
		MarketingIntegrationLog.logTrace(">> Into AddCampaignToGroupOperation:execute");
		
		AddCampaignToGroupOutput ret = new AddCampaignToGroupOutput();

		// Declared outside the try so the finally blocks can see them. A value still null means
		// its step was never reached; for example, ci stays null if getCampaignInterface fails, so
		// closeCampaign is skipped.
		MAUser mauser = null;
		FolderDO campaignFolderDO = null;
		String campaignId = null;
		CampaignInterface ci = null;
		
		String businessContextName = null;
		String campaignFolder = null;
		String campaignName = null;
		String groupFolder = null;
		String groupName = null;
		
		CampaignGroupDO campaignGroupDO = null;
		
		try {
			
			// Initialize  the "working" variables, and validate the input parameters.
			ValidatedData validateData = new ValidatedData(addCampaignToGroup);
			// Copied into locals so the rest of execute works from the validated values rather
			// than from the request.
			businessContextName = validateData.getBusinessContextName();
			campaignFolder = validateData.getCampaignFolder();
			campaignName = validateData.getCampaignName();
			groupFolder = validateData.getGroupFolder();
			groupName = validateData.getGroupName();
			
			// Login, and switch to the business context asked for in the request.
			mauser = loginAndSwitchBusinessContextByName(businessContextName);
			
			// Validate the campaign folder.
			campaignFolderDO = validateFolderParameter(mauser, campaignFolder, businessContextName);
			
			// Get the id of the campaign.
			campaignId = getFlowIdFromFlowName(mauser, campaignName, campaignFolderDO, true, false, true);
			
			// Get an instance of the CampaignInterface for the campaign.
			ci = getCampaignInterface(mauser, campaignId, campaignName, campaignFolderDO, false);
			
			// Load the campaign reference data; the result is not used.
			ci.getCampRefData();	
			
			// Load the campaign group we are going to add the campaign to.
			campaignGroupDO = loadCampaignGroup(mauser, groupName, groupFolder, false);
			
			// Validate that the campaign can be added to the campaign group.
			validateCampaignCanBeAddedToGroup(mauser, ci, campaignGroupDO, false);
			
			// ci is replaced by the returned interface, so the finally block closes the instance
			// that addCampaignToGroup handed back.
			ci = addCampaignToGroup(mauser, ci, campaignGroupDO, true);
			
			// Prepare the response.
			OperationStatus os = new OperationStatus();
			// The status text comes from the resource bundle key Status.Complete.txt. The code is
			// ResponseCodes.STATUS_WS_SUCCESSFUL.
			String successTxt = MarketingIntegrationResources.getResource("Status.Complete.txt");
			os.setStatusText(successTxt);
			os.setStatus(ResponseCodes.STATUS_WS_SUCCESSFUL);
			ret.setOperationStatus(os);
			
			
		} catch (Exception e) {
			// A MarketingExceptionHolder is rethrown unchanged. Any other exception is passed to
			// throwMarketingExceptionHolder.
			if ( e instanceof MarketingExceptionHolder) {
				throw (MarketingExceptionHolder)e;
			}
			MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
		} finally {
			try {
				// Each cleanup step sits in the finally of the one before it, so the group and the
				// session are still closed even when closeCampaign throws.
				if (null != ci) {
					try {
						ci.closeCampaign();
					} catch (RemoteException e) {
						MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
					} catch (ApplicationException e) {
						MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
					}
				}
			} catch (Exception e) {
				if ( e instanceof MarketingExceptionHolder) {
					throw (MarketingExceptionHolder)e;
				}
				MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
			} finally {
				try {
					// Called even when loading the group failed, in which case campaignGroupDO is
					// still null.
					closeCampaignGroup(mauser, campaignGroupDO);
				} catch (Exception e) {
					if ( e instanceof MarketingExceptionHolder) {
						throw (MarketingExceptionHolder)e;
					}
					MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
				} finally {
					// Innermost step: the user session is closed and the stopwatch stopped
					// whatever happened in the steps before.
					closeUserSession(mauser, getCiJavaSessionHolderId());
					stopWatch.stop();
				}
			}
		}
		
		// Reached only on a normal exit, because every exception path above leaves through a
		// throw. The timing is therefore logged only for successful calls.
		MarketingIntegrationLog.logTrace("<< Out of AddCampaignToGroupOperation:execute"+stopWatch.toString());
		
		return(ret);

		
	}

}
