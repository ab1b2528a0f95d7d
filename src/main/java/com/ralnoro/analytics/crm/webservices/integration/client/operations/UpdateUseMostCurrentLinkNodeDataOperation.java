package com.ralnoro.analytics.crm.webservices.integration.client.operations;

import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingIntegrationBaseStory;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignRLInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.OperationStatus;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateUseMostCurrentLinkNodeData;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateUseMostCurrentLinkNodeDataOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateUseMostCurrentLinkNodeDataType;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationLog;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationResources;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationValidationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.ResponseCodes;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.StopWatch;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;

/**
 * @sta.description
 * <p>
 * The UpdateUseMostCurrentLinkNodeData 
 * operation updates a selection campaign's link icons to use the 
 * most current data.
 * </p>
 * 
 * @sta.parameters
 * <div class="sceTable">
 *      <table style="font-size:100%">
 *	      <tr style="font-size:high">
 *			<td style="width:1px;font-weight:bold;white-space:nowrap;">Row</td>
 *			<td style="font-weight:bold">Prompt<br>Display&nbsp;Name<br>(Prompt&nbsp;Name)</td>
 *			<td style="font-weight:bold">Data Entry</td>
 *			<td style="font-weight:bold">Details</td>		
 *		  </tr>
 *
 *      <tr>
 *			<td><span class="checklist"></span></td>
 *			<td>The name of the business context to use.<br>(BusinessContextName)</td>
 *			<td>Text Box</td>
 * 			<td>
 *			</td>
 * 		</tr>
 * 
 * 	    <tr>
 *			<td><span class="checklist"></span></td>
 *			<td>The name of the existing selection campaign that 
 *              contains the link nodes to update.<br>(CampaignName)</td>
 *			<td>Text Box</td>
 * 			<td>
 *				
 *			</td>
 * 		</tr>
 * 	    <tr>
 *			<td></td>
 *			<td>The location of the selection campaign in the tree.
 *          <br>(Folder)</td>
 *			<td>Text Box</td>
 * 			<td>
 * 			</td>
 * 		</tr>
 * 
 * 		<tr>
 * 			<td><span class="checklist"></span></td>
 * 			<td>The new boolean value of the child node flag “use 
 *          most current data”, which applies to all linkIcons 
 *          in the updated campaign.<br>(UseMostCurrentLinkNodeData)</td>
 * 			<td>Text Box with values of 'true' and 'false'</td>
 * 			<td>
 * 			</td>
 * 		</tr>
 * 
 *      </table>
 *	 </div>
 *
 *
 *
 * @sta.returns Updates the “Use most current child node data” flag of the selection campaign.
 *
 * @sta.operation-name updateUseMostCurrentLinkNodeData
 */
public class UpdateUseMostCurrentLinkNodeDataOperation extends 
		MarketingIntegrationBaseStory {


    /**
     * Execute the operation.
     * 
     * @param updateUseMostCurrentLinkNodeData
     * @return the output holding the operation status
     * @throws MarketingExceptionHolder
     */
	public UpdateUseMostCurrentLinkNodeDataOutput execute(UpdateUseMostCurrentLinkNodeData 
			updateUseMostCurrentLinkNodeData ) throws MarketingExceptionHolder {
		
		StopWatch stopWatch = new StopWatch();
		stopWatch.start();
		MarketingIntegrationLog.logTrace(">> Into UpdateUseMostCurrentLinkNodeDataOperation:execute");										
			
		UpdateUseMostCurrentLinkNodeDataOutput ret = 
			new UpdateUseMostCurrentLinkNodeDataOutput();
			
		MAUser mauser = null;
	    CampaignInterface ci = null;
	    CampaignRLInputType campaignRL = null;
        try {
        	// Validation runs inside the try, before login, so the finally still runs with no
        	// campaign and no user session open.
        	validateAll( updateUseMostCurrentLinkNodeData );
        	
			UpdateUseMostCurrentLinkNodeDataType updateUseMostCurrentLinkNodeDataInput = updateUseMostCurrentLinkNodeData.
				getUpdateUseMostCurrentLinkNodeDataInput();
        	
        	campaignRL = 
				updateUseMostCurrentLinkNodeDataInput.getCampaignRL();
			
			String businessContextName = campaignRL.getBusinessContextName();
        	
			mauser = 
				loginAndSwitchBusinessContextByName( businessContextName );

			String campaignName = campaignRL.getCampaignName();
			
			String folder = campaignRL.getFolder();
			
	        FolderDO folderDO = validateFolderParameter(mauser, folder, businessContextName);
	
			// A non-null ci is what makes the finally close the campaign.
			ci = getCampaignInterface(mauser, campaignName, folderDO, "selectionCampaign", false, true);

			FlowInterface flow = ci.getFlow();
			FlowDO flowDO = flow.getFlowDO();

			JAXBElement<Boolean> JAXBcellsDynamicWhenRefdByLink = 
				updateUseMostCurrentLinkNodeDataInput.getUseMostCurrentLinkNodeData();
			// An absent element and an element holding null both give null here. validateAll has
			// already checked this same value as mandatory before login.
			Boolean cellsDynamicWhenRefdByLink = 
				(JAXBcellsDynamicWhenRefdByLink == null) ? 
					null: JAXBcellsDynamicWhenRefdByLink.getValue();			

			// The value is set on the flow's data object, then given back to the flow with
			// setFlowDO before doSave, so the save carries the change.
			flowDO.setCellsDynamicWhenRefdByLink(cellsDynamicWhenRefdByLink);
			flow.setFlowDO(flowDO);

			// Save the campaign
	    	doSave(ci);
				
			// The success status is built only after doSave returned without error.
			OperationStatus os = new OperationStatus();
	      String successTxt = MarketingIntegrationResources.
	    	getResource("Status.Complete.txt");
	      os.setStatusText(successTxt);
	      os.setStatus(ResponseCodes.STATUS_WS_SUCCESSFUL);
	      
	      ret.setOperationStatus(os);

		
		} catch (ApplicationException e) {
			MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
			
		} catch (RemoteException e) {
			MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
			
		} finally {
			// The campaign is closed only if it was opened. An exception thrown in this finally
			// replaces one already leaving the try block, so a close failure is what the caller
			// sees.
			try {
			    if (ci != null){
					try {
						ci.closeCampaign();
					} catch ( RemoteException re ) {
						MarketingIntegrationHelper.throwMarketingExceptionHolder(re);
					} catch (ApplicationException e) {
						MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
					}
			    }

			} catch (Exception e) {
				// A MarketingExceptionHolder from the close path is rethrown as is; any other
				// exception is converted.
				if (e instanceof MarketingExceptionHolder) {
					throw (MarketingExceptionHolder)e;

				} else {
					MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
				}

			} finally {
			    // This runs on every exit, so the user session is closed and the watch stopped
			    // even when closing the campaign fails. mauser is still null when the failure came
			    // before login.
			    closeUserSession( mauser, getCiJavaSessionHolderId() );
			    stopWatch.stop();
			}
		}

		// Logged after cleanup, with the time from the stopped watch.
		MarketingIntegrationLog.logTrace(
			"<< Out of UpdateUseMostCurrentLinkNodeDataOperation:execute" + 
			stopWatch.toString());
		
		return ret;
	}

    /**
     * Validate the incoming data.
     * 
     * @param updateUseMostCurrentLinkNodeData
     * @throws MarketingExceptionHolder
     */
	private void validate(UpdateUseMostCurrentLinkNodeData updateUseMostCurrentLinkNodeData ) 
		throws MarketingExceptionHolder {
		
		UpdateUseMostCurrentLinkNodeDataType updateUseMostCurrentLinkNodeDataInput = updateUseMostCurrentLinkNodeData.
			getUpdateUseMostCurrentLinkNodeDataInput();
		
		validateMandatoryParameter(updateUseMostCurrentLinkNodeDataInput, "UpdateUseMostCurrentLinkNodeDataInput");
		
		CampaignRLInputType campaignRL = 
			updateUseMostCurrentLinkNodeDataInput.getCampaignRL();
		
		
		JAXBElement<Boolean> JAXBuseMostCurrentLinkNodeData = 
			updateUseMostCurrentLinkNodeDataInput.getUseMostCurrentLinkNodeData();
		Boolean useMostCurrentLinkNodeData = 
			(JAXBuseMostCurrentLinkNodeData == null) ? 
				null: JAXBuseMostCurrentLinkNodeData.getValue();	
		
		validateCampaignRL(campaignRL);
		
		validateMandatoryParameter(useMostCurrentLinkNodeData, "UseMostCurrentLinkNodeData");
	}
	
	/**
     * Validate the incoming data.
     * 
     * @param updateUseMostCurrentLinkNodeData
     * @throws MarketingExceptionHolder
     */
	private void validateAll(UpdateUseMostCurrentLinkNodeData 
			updateUseMostCurrentLinkNodeData ) 
			throws MarketingExceptionHolder {
		
		// Messages from every check are collected and raised in one call, so a request with
		// several bad fields is rejected once with all reasons.
		List<String> errorMsgs = new ArrayList<String>();

		UpdateUseMostCurrentLinkNodeDataType updateUseMostCurrentLinkNodeDataInput = 
			updateUseMostCurrentLinkNodeData.getUpdateUseMostCurrentLinkNodeDataInput();
		
		errorMsgs.add(MarketingIntegrationValidationHelper.validateMandatoryParameter(updateUseMostCurrentLinkNodeDataInput, "UpdateUseMostCurrentLinkNodeDataInput"));		
		if (updateUseMostCurrentLinkNodeDataInput == null) {
			MarketingIntegrationValidationHelper.throwValidationExceptions(errorMsgs);
		}
		
		CampaignRLInputType campaignRL = 
			updateUseMostCurrentLinkNodeDataInput.getCampaignRL();
				
		JAXBElement<Boolean> JAXBuseMostCurrentLinkNodeData = 
			updateUseMostCurrentLinkNodeDataInput.getUseMostCurrentLinkNodeData();
		Boolean useMostCurrentLinkNodeData = 
			(JAXBuseMostCurrentLinkNodeData == null) ? 
				null: JAXBuseMostCurrentLinkNodeData.getValue();	
				
		// addAll is used because validateCampaignRL returns a list of messages for the campaign's
		// fields.
		errorMsgs.addAll(MarketingIntegrationValidationHelper.validateCampaignRL(campaignRL));
		
		errorMsgs.add(
			MarketingIntegrationValidationHelper.validateMandatoryParameter(useMostCurrentLinkNodeData, 
				"UseMostCurrentLinkNodeData"));
		
		MarketingIntegrationValidationHelper.throwValidationExceptions(errorMsgs);
	}
	
}
