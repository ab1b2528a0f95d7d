package com.ralnoro.analytics.crm.webservices.integration.client.operations;

import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.webservices.integration.client.CredentialsType;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingIntegrationBaseStory;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignBriefBudgetNillable;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignPropertiesType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignRLInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CustomDetails;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.OperationStatus;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateCampaign;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateCampaignOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationResources;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.ResponseCodes;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.StringWithMissingFlag;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;

/**
 * Updates a campaign's code, description, budget, custom details and diagram execution flags, then
 * saves it.
 */
public class UpdateCampaignOperation extends MarketingIntegrationBaseStory {

	/**
	 * This method can be used to update a campaign in Marketing Automation. You should use one of
	 * the following input parameters
	 * 
	 * * Marketing Automation Name: This is the internal name given to the campaign. This is the
	 * name that was used when the campaign was created in Marketing Automation. There is also a
	 * campaign label. But you should supply the internal name of the campaign as the lookup
	 * parameter.
	 * 
	 * @param updateCampaign
	 * The update campaign input
	 * 
	 * @return UpdateCampaignOutput
	 * The output object returns the operationStatus
	 */
	public UpdateCampaignOutput execute(UpdateCampaign updateCampaign) throws MarketingExceptionHolder {
		return this.execute(updateCampaign, null, null, false);
	}

	/**
	 * With useExistingOpenObjects true, validation, login and lookup are skipped. The caller keeps
	 * ownership of mauser and campaign, and the finally block does no cleanup. folder stays null
	 * in that case.
	 */
	public UpdateCampaignOutput execute(UpdateCampaign updateCampaign, MAUser mauser, CampaignInterface campaign, boolean useExistingOpenObjects) throws MarketingExceptionHolder
	{
		logMethodEntry();
		String campaignId = null;
		CampaignDO campaignDO = null;
		FolderDO folderDO = null;
		CredentialsType credentials = null; //user credentials
		String businessContextName = null;
		String folder = null;
		try{

			// validate the business context name and parameters.
			validateUpdateCampaignParameters(updateCampaign, useExistingOpenObjects);
			businessContextName = updateCampaign.getUpdateCampaignInput().getCampaignRL().getBusinessContextName();

			// login and change business contexts if required
			if (!useExistingOpenObjects)
				mauser = loginAndSwitchBusinessContextByName(businessContextName);

			if (!useExistingOpenObjects)
			{
				folder = updateCampaign.getUpdateCampaignInput().getCampaignRL().getFolder();
				// A null folder is normalised to "" before validateFolderParameter and before the
				// processFolderParameter call in the finally block.
				if (folder==null) folder = "";

				// Get the folder DO and folder name.
				folderDO = validateFolderParameter(mauser, folder, businessContextName);

				// Get the parameter values passed in. 
				CampaignRLInputType campaignRLInputType = updateCampaign.getUpdateCampaignInput().getCampaignRL();
				String campaignName = campaignRLInputType.getCampaignName();

				// Get the id of the diagram that we found in the above method. 
				boolean throwException = true;
				campaignId = getFlowIdFromFlowName(mauser,campaignName,folderDO,true,false,throwException);

				// Get an instance of the campaign interface (CI class)
				campaign = this.getCampaignInterface(mauser, campaignId, campaignName, folderDO, false); 
			}

			// Get the campaign DO object associated with this campaign
			campaignDO = campaign.getCampRefData();
			// campaignId is reassigned from the loaded data, so cleanup keys use the campaign's
			// own id.
			campaignId = campaignDO.getId();

			// populates the various properties of the campaign from the requested XML.
			populateCampaignDO(campaign,campaignDO,updateCampaign,mauser);

			// update diagram properties (same as campaign attributes).
			updateDiagramProperties(campaign,updateCampaign);

			// update the campaign
			campaign.updateCampRefData(campaignDO);

			// save the campaign.
			doSave(campaign);
		}
		catch(Exception e){
			// Any Exception, including runtime ones, leaves as MarketingExceptionHolder. Errors
			// pass through unwrapped, but the finally block still runs.
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
		finally{
			// Cleanup runs on success and failure, but only for sessions this method opened.
			// Unlike UpdateCampaignBrief, a failure does not force-close the campaign in the
			// cache.
			if (!useExistingOpenObjects)
			{
				boolean userClosed = false;
				
				try
				{
					List<String> artefactsInCache = new ArrayList<String>();
					
					//------------------------------------------------------------------
					//User
					String key = MarketingIntegrationHelper.getUserArtefactKey(mauser);
					// Only a non-null user key is passed on for release.
					if (key!=null) artefactsInCache.add(key);
					
					//------------------------------------------------------------------
					//Flow
					if(null != campaignId)
					{
						String bcRootDataFolderPath = MarketingIntegrationHelper.getBCRootDataFolderPath(mauser, businessContextName);
						String folderPath = processFolderParameter(folder, bcRootDataFolderPath).getFullPathName();
						// Key parts must match those used when the campaign was cached, or the
						// usage count is not decremented.
						key = buildArtefactKey("campaign", mauser.getUserId(), campaignId, folderPath, false);
						artefactsInCache.add(key);
					}
					
					decrementUsageCountAndCloseAnyOneTimeLogOn(artefactsInCache,mauser);
					
					// Set only after the release succeeds; otherwise the finally closes the
					// session directly.
					userClosed = true; 
				}
				finally
				{
					if(!userClosed)
					{	
						this.closeUserSession(mauser, this.getCiJavaSessionHolderId());
					}
				}
			}
			logMethodExit();
		}
		// Reached only when no exception was thrown, so the status is always successful. Failures
		// are reported by exception, never by status.
		UpdateCampaignOutput ret = new UpdateCampaignOutput();
		OperationStatus operationStatus = new OperationStatus();
		operationStatus.setStatus( ResponseCodes.STATUS_WS_SUCCESSFUL );

		String successTxt = MarketingIntegrationResources.getResource("Status.Complete.txt");
		operationStatus.setStatusText( successTxt );
		ret.setOperationStatus(operationStatus);

		return ret;
	}

	/**
	 * Nothing is checked when reusing open objects, because the name lookup and login are skipped.
	 */
	private void validateUpdateCampaignParameters(UpdateCampaign updateCampaign, boolean useExistingOpenObjects) throws MarketingExceptionHolder
	{
		if (!useExistingOpenObjects)
		{
			// --- validate and extract the parameters ---
			// Campaign name must be present. 
			CampaignRLInputType campaignRL = updateCampaign.getUpdateCampaignInput().getCampaignRL();
			this.validateMandatoryParameter(campaignRL,"CampaignRL"); 		
			
			String businessContextName = campaignRL.getBusinessContextName();
			String campaignName = campaignRL.getCampaignName();
	
			this.validateMandatoryParameter(campaignName,"CampaignName");
	
			this.validateBusinessContextName(businessContextName);
		}
	} 

	/**
	 * Unlike UpdateCampaignBrief, campaign status and treatments are left untouched.
	 */
	private void populateCampaignDO(CampaignInterface campaign, CampaignDO campaignDO, UpdateCampaign updateCampaign, MAUser mauser) throws MarketingExceptionHolder
	{

		CampaignPropertiesType campaignProperties = updateCampaign.getUpdateCampaignInput().getCampaignProperties();
		if( null != campaignProperties )
		{

			//campaign code 
			String campaignCode = campaignProperties.getCampaignCode(); 
			if(null != campaignCode)
			{
				campaignCode = campaignCode.trim();
			}
			StringWithMissingFlag swmf = populateValueFromString(campaignCode);
			if(!swmf.getIsMissingFromXML())
			{
				// An empty or all-whitespace code is written as "", unlike UpdateCampaignBrief,
				// which ignores it.
				campaignDO.setCode(swmf.getStringValue());
			}

			//campaignDescription
			String campaignDescription = campaignProperties.getCampaignDescription();
			swmf = populateValueFromString(campaignDescription);
			if(!swmf.getIsMissingFromXML())
			{
				campaignDO.setDescription(swmf.getStringValue());
			}

			//budgets
			setCampaignBudgetFields(campaignProperties.getBudget(), campaignDO);
		}


		// Custom details
		List<CustomDetails> customDetails = updateCampaign.getUpdateCampaignInput().getCustomDetails();
		if( null != customDetails )
		{	
			if( customDetails.size() > 0 )
			{
				this.updateCustomDetails(campaignDO, mauser, customDetails); 
			}
		}
	}

	/**
	 * This method will take a string and create a StringWithMissingFlag object
	 * from it to allow us to record whether it was missing from the xml or just left blank.
	 * 
	 * The special case where the incoming string is set to the word "null" will make
	 * the string object a genuine null 
	 * 
	 * @param value
	 * @return
	 */
	protected StringWithMissingFlag populateValueFromString(String value)
	{
		// Same mapping as in UpdateCampaignBrief: null means missing, "null" means an explicit
		// null, and anything else is kept.
		if(value == null)
		{
			return new StringWithMissingFlag(true); //is missing from xml
		}

		if(value.equals("null"))
		{
			return new StringWithMissingFlag(null);
		}

		return new StringWithMissingFlag(value);
	}

	/**
	 * This method will update the diagram properties, also known as the campaign
	 * properties. For example it allows a user to update the dynamic 
	 * calculation properties.
	 *
	 * @param campaign
	 * @param updateCampaign
	 * @throws MarketingExceptionHolder
	 */
	private void updateDiagramProperties(CampaignInterface campaign, UpdateCampaign updateCampaign) throws MarketingExceptionHolder
	{
		// get the addressable fields.
		CampaignPropertiesType campaignProperties = updateCampaign.getUpdateCampaignInput().getCampaignProperties(); 
		if( null != campaignProperties )
		{
			// A null result for a flag leaves that flow setting unchanged.
			Boolean runAllLinkNodesOnExecution = MarketingIntegrationHelper.getBooleanMember(campaignProperties, "RunAllLinkNodesOnExecution");
			Boolean runAllNodesOnCommunicationExecution = MarketingIntegrationHelper.getBooleanMember(campaignProperties, "RunAllNodesOnCommunicationExecution");
			Boolean runAllNodesOnExecution = MarketingIntegrationHelper.getBooleanMember(campaignProperties, "RunAllNodesOnExecution");

			// The flow is fetched and written back only when at least one flag is supplied.
			if( null != runAllLinkNodesOnExecution || null != runAllNodesOnCommunicationExecution || null != runAllNodesOnExecution )
			{
				FlowInterface flow = getFlowInterface(campaign);
				FlowDO flowDO = getFlowDO(flow);

				if( null != runAllLinkNodesOnExecution )
				{
					flowDO.setCellsDynamicWhenRefdByLink(runAllLinkNodesOnExecution);
				}
				if( null != runAllNodesOnCommunicationExecution )
				{
					flowDO.setCommDynamicForExecuteComm(runAllNodesOnCommunicationExecution);
				}
				if( null != runAllNodesOnExecution )
				{
					flowDO.setForceExecutionAllSQLNodes(runAllNodesOnExecution);
				}

				try 
				{
					// Written back before the caller's updateCampRefData and save.
					flow.setFlowDO(flowDO);
				}
				catch(RemoteException re){
					MarketingExceptionHolder meh = getMarketingExceptionHolder(re);
					throw meh;
				}
				catch(ApplicationException ae){
					MarketingExceptionHolder meh = getMarketingExceptionHolder(ae);
					throw meh;
				}
			}
		}
	}
	
	/**
	 * Note: Budget is maintained on the CampaignDO and not the FlowDO.
	 * 
	 * @param campaignBriefBudget
	 * @param campaignDO
	 */
	private void setCampaignBudgetFields(CampaignBriefBudgetNillable campaignBriefBudget, CampaignDO campaignDO) {

		// An absent element (null JAXBElement) leaves the field unchanged. A nil element sets -1.
		// Otherwise the value is converted. Example: absent MinBudget keeps the old value, xsi:nil
		// gives -1.0, and 2500 gives 2500.0.
		if ((campaignBriefBudget!=null) && (campaignDO!=null))  {
			
			double doubleMinBudget;
			double doubleMaxBudget;
			int intMinNumOffers;
			int intMaxOffers;

			// -----------------
			// Populate budget
			// -----------------
			// A nil value resets the field to -1.

			// Min Budget
			JAXBElement<BigDecimal> jaxbElMinBud = campaignBriefBudget.getMinBudget();
			if( jaxbElMinBud!=null )
			{
				doubleMinBudget = -1.0;
				BigDecimal value = jaxbElMinBud.getValue();
				if (value!=null)
				{
					doubleMinBudget = MarketingIntegrationHelper.getDouble(value);										
				}
				campaignDO.setMinBudget(doubleMinBudget);
			}


			// Max Budget
			JAXBElement<BigDecimal> jaxbElMaxBud = campaignBriefBudget.getMaxBudget();
			if( jaxbElMaxBud!=null )
			{
				doubleMaxBudget = -1.0; 
				BigDecimal value = jaxbElMaxBud.getValue();
				if (value!=null)
				{
					doubleMaxBudget = MarketingIntegrationHelper.getDouble(value);	
				}
				campaignDO.setMaxBudget(doubleMaxBudget);
			}

			// Min Number of Offers
			JAXBElement<BigInteger> jaxbElMinOff = campaignBriefBudget.getMinOffers();
			if( jaxbElMinOff != null )
			{
				intMinNumOffers = -1;
				BigInteger value = jaxbElMinOff.getValue();
				if (value!=null)
				{
					intMinNumOffers = MarketingIntegrationHelper.getInt(value);
				}
				campaignDO.setMinNumOffers(intMinNumOffers);
			}

			// Max Number of Offers
			JAXBElement<BigInteger> jaxbElMaxOff = campaignBriefBudget.getMaxOffers();
			if( jaxbElMaxOff != null )
			{
				intMaxOffers = -1;
				BigInteger value = jaxbElMaxOff.getValue();
				if (value!=null)
				{
					intMaxOffers = MarketingIntegrationHelper.getInt(value);
				}
				campaignDO.setMaxNumOffers(intMaxOffers);
			}
		}
	}
}
