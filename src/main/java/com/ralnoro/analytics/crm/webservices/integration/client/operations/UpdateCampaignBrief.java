package com.ralnoro.analytics.crm.webservices.integration.client.operations;

import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.webservices.integration.client.CredentialsType;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingIntegrationBaseStory;
import com.ralnoro.analytics.crm.webservices.integration.client.cache.ArtefactCache;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignBriefBudget;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignBriefTreatment;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignBriefType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CustomDetails;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.OperationStatus;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateCampaignBriefInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationResources;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.ResponseCodes;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.StringWithMissingFlag;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * @story Marketing Integration Webservices - Update Campaign Brief
 */

public class UpdateCampaignBrief extends MarketingIntegrationBaseStory
{	
	/**
	 * This method updates a Campaign Brief in Marketing Automation
	 * 
	 * @param UpdateCampaignBriefInputType updateCampaignBriefInput
	 * 	The updateCampaignBrief input object 
	 * 
	 * @return OperationStatus 
	 * Status of the operation. Also returns any additional information about the operation such as 
	 * warnings and errors
	 *
	 * @throws MarketingExceptionHolder
	 */
	public OperationStatus execute(UpdateCampaignBriefInputType updateCampaignBriefInput) throws MarketingExceptionHolder
	{
		// Passing a null user and campaign with useExistingOpenObjects false makes the other
		// overload log in, look up the campaign and close the session itself.
		return this.execute(updateCampaignBriefInput, null, null, false);		
	}
	
	/**
	 * When useExistingOpenObjects is true, the caller must supply an open mauser and campaign, and
	 * this method neither logs in nor closes the user session. Cleanup runs on both the failure
	 * path and the normal path, and each path ends in logMethodExit.
	 */
	public OperationStatus execute(UpdateCampaignBriefInputType updateCampaignBriefInput, MAUser mauser, 
			CampaignInterface campaign, boolean useExistingOpenObjects) throws MarketingExceptionHolder
	{
		logMethodEntry();

		String campaignId = null;
		CampaignDO campaignDO = null;
		FolderDO folderDO = null;
		OperationStatus ret = new OperationStatus();
		CredentialsType credentials = null;
		String businessContextName = null;
		String folder = null;
		
		try
		{
			try
			{
				// Validation runs before login, so bad input fails before a session is opened.
				validateUpdateCampaignBriefParameters(updateCampaignBriefInput);
	
				businessContextName = updateCampaignBriefInput.getBusinessContextName();
	
	
				CampaignBriefType campaignBriefUpdate = updateCampaignBriefInput.getCampaignBrief();  
				String campaignName = updateCampaignBriefInput.getCampaignName();
				folder = updateCampaignBriefInput.getFolder();
	
				if (!useExistingOpenObjects)
					mauser = loginAndSwitchBusinessContextByName(businessContextName);
	
				// Get the folder DO and folder name.
				folderDO = validateFolderParameter(mauser, folder, businessContextName);
	
				if (!useExistingOpenObjects)
				{
					// Get the id of the diagram that we found in the called methods. 
					boolean throwException = true;
					// throwException is true, so an unknown campaign name ends in an exception
					// rather than a null id.
					campaignId = getFlowIdFromFlowName(mauser,campaignName,folderDO,true,false,throwException);
	
					// Get an instance of the campaign interface (CI class)
					campaign = this.getCampaignInterface(mauser, campaignId, campaignName, folderDO, false); 
				}
	
	
				// Get the campaign DO object associated with this campaign
				campaignDO = campaign.getCampRefData();
				// Takes the id from the campaign's own data, so the cache keys below match on both
				// the lookup path and the caller-supplied campaign path.
				campaignId = campaignDO.getId();
	
				if( null == campaignDO )
				{
					Object[] args = { campaignName }; 
					String errorTxt = MarketingIntegrationResources.getResource("Validation.CampaignNotFound.fmt", args);
					UserException ae = new UserException(errorTxt);
					MarketingExceptionHolder meh = getMarketingExceptionHolder(ae);
	
					throw meh;
				}
	
				// populate the campaign dataobject with the data from the input parameters
				CampaignDO newCampaignDO = populateCampaignDO(campaign,campaignDO,campaignBriefUpdate,mauser,businessContextName); 
				// The populated data is handed back to the interface and then saved.
				campaign.updateCampRefData(newCampaignDO);
	
				campaign.saveCampaign();
	
				// success
				ret.setStatusText(MarketingIntegrationResources.getResource("Status.Complete.txt"));
				// The status is set last, so any earlier failure leaves ret unsuccessful. The
				// cleanup uses this to decide whether to force-close the campaign.
				ret.setStatus(ResponseCodes.STATUS_WS_SUCCESSFUL);
	
			}
			catch(RemoteException e)
			{
				// RemoteException and ApplicationException are wrapped as
				// MarketingExceptionHolder, and the outer catch rethrows them after cleanup.
				MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
				throw meh;
			}
			catch(ApplicationException e)
			{
				MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
				throw meh;
			}
		}
		catch(Throwable e)
		{
			//special error case. Make sure that we close the campaign and user 
			//before passing the exception out of this method
			boolean userClosedOnError = false;
			// ret is never successful on this path, so the campaign is force-closed from the cache
			// whenever its id was found.
			try
			{
				List<String> artefactsInCache = new ArrayList<String>();
				
				//------------------------------------------------------------------
				//User
				String key = MarketingIntegrationHelper.getUserArtefactKey(mauser);
				// The user key is always listed, so the user entry is released along with any
				// campaign entry.
				artefactsInCache.add(key);
				
				//------------------------------------------------------------------
				//Flow
				if(null != campaignId)
				{
					String bcRootDataFolderPath = MarketingIntegrationHelper.getBCRootDataFolderPath(mauser, businessContextName);
					String folderPath = processFolderParameter(folder, bcRootDataFolderPath).getFullPathName();
					// The key must be built from the same parts (type, user id, campaign id,
					// resolved folder path) as when the campaign was cached, or the entry is not
					// matched.
					key = buildArtefactKey("campaign", mauser.getUserId(), campaignId, folderPath, false);
					artefactsInCache.add(key);
				}
				
				//------------------------------------------------------------------
				//Clean the cache
				//close it in the cache 
				if( ret.getStatus() != ResponseCodes.STATUS_WS_SUCCESSFUL && null != campaignId )
				{
					//decrement the usage count of the campaign in the cache
					ArtefactCache.decrementUsageCount(campaignId);
					//remove the campaign from the cache
					CloseCampaignAndDiagram ccad = new CloseCampaignAndDiagram();
					String folderPath = folderDO.getFullPathName();
					ccad.forceCloseCachedCampaignOrFlow("campaign", mauser, campaignId, folderPath, false);
				}

				//now close the user
				if (!useExistingOpenObjects)
				{
					// userClosedOnError is set only after this call returns. If anything above
					// throws, the finally falls back to closeUserSession, so a session opened here
					// is still closed.
					decrementUsageCountAndCloseAnyOneTimeLogOn(artefactsInCache, mauser);
					userClosedOnError = true; 
				}
			}
			finally
			{
				if(!userClosedOnError)
				{	
					if (!useExistingOpenObjects)
						this.closeUserSession(mauser, this.getCiJavaSessionHolderId());
				}
			}

			logMethodExit();
			// Rethrows the original throwable. The only checked exception the try can raise is
			// MarketingExceptionHolder, so Java's precise rethrow keeps the declared throws clause
			// valid.
			throw e;
		}

		{
			// Normal-path cleanup, mirroring the failure path. ret is successful here, so the
			// force-close branch is skipped and the campaign stays in the cache. Only
			// decrementUsageCountAndCloseAnyOneTimeLogOn runs.
			boolean userClosed = false;
			try
			{
				List<String> artefactsInCache = new ArrayList<String>();
				
				//------------------------------------------------------------------
				//User
				String key = MarketingIntegrationHelper.getUserArtefactKey(mauser);
				artefactsInCache.add(key);
				
				//------------------------------------------------------------------
				//Flow
				if(null != campaignId)
				{
					String bcRootDataFolderPath = MarketingIntegrationHelper.getBCRootDataFolderPath(mauser, businessContextName);
					String folderPath = processFolderParameter(folder, bcRootDataFolderPath).getFullPathName();
					key = buildArtefactKey("campaign", mauser.getUserId(), campaignId, folderPath, false);
					artefactsInCache.add(key);
				}
				
				//------------------------------------------------------------------
				//Clean the cache
				//close it in the cache 
				if( ret.getStatus() != ResponseCodes.STATUS_WS_SUCCESSFUL && null != campaignId )
				{
					//decrement the usage count of the campaign in the cache
					ArtefactCache.decrementUsageCount(campaignId);
					//remove the campaign from the cache
					CloseCampaignAndDiagram ccad = new CloseCampaignAndDiagram();
					String folderPath = folderDO.getFullPathName();
					ccad.forceCloseCachedCampaignOrFlow("campaign", mauser, campaignId, folderPath, false);
				}

				//now close the user
				if (!useExistingOpenObjects)
				{
					decrementUsageCountAndCloseAnyOneTimeLogOn(artefactsInCache, mauser);
					userClosed = true; 
				}
			}
			finally
			{
				if(!userClosed)
				{	
					if (!useExistingOpenObjects)
						this.closeUserSession(mauser, this.getCiJavaSessionHolderId());
				}
			}
		}
		
		logMethodExit();
		
		return ret;
	}

	/**
	 * Only the campaign name and business context name are checked. The campaign brief itself is
	 * not validated here.
	 */
	private void validateUpdateCampaignBriefParameters(UpdateCampaignBriefInputType updateCampaignBriefInput) throws MarketingExceptionHolder
	{
		ProblemReport problems = null;

		String businessContextName = updateCampaignBriefInput.getBusinessContextName();
		String campaignName = updateCampaignBriefInput.getCampaignName();
		CampaignBriefType campaignBrief = updateCampaignBriefInput.getCampaignBrief();


		//at this point if we have problems lets convert things and die..		
		if(problems != null)
		{
			MarketingExceptionHolder meh = getMarketingExceptionHolder(problems);
			throw meh;
		}

		//do the normal validation of the mandatory parameters
		this.validateMandatoryParameter(campaignName,"CampaignName");
		this.validateBusinessContextName(businessContextName);
	}


	/**
	 * Fields absent from the input keep their current values, except campaign status, which is
	 * reset when absent or blank. The same campaignDO is changed in place and returned.
	 */
	private CampaignDO populateCampaignDO(CampaignInterface campaign, CampaignDO campaignDO, CampaignBriefType campaignBrief, 
			MAUser mauser, String businessContextName) throws MarketingExceptionHolder
	{
		try
		{

			// Attributes and Elements on the diagram that currently exist. 
			// These just need to be updated.

			//campaign code - [may remain the same as existing campaign code]
			String campaignCode = campaignBrief.getCampaignCode();
			if(null != campaignCode)
			{
				// Trimming first turns an all-whitespace code into "", which is then ignored, so
				// the existing code is kept.
				campaignCode = campaignCode.trim();
			}
			StringWithMissingFlag swmf = populateValueFromString(campaignCode);
			if(!swmf.getIsMissingFromXML())
			{
				if(!swmf.getStringValue().equals(""))
				{
					campaignDO.setCode(swmf.getStringValue());
				}
			}

			// Campaign Status [may remain the same as existing campaign status] 
			String campaignStatus = campaignBrief.getCampaignStatus();
			// Unlike the other fields, status is not left alone when missing: both a missing and a
			// blank status set "__1".
			swmf = populateValueFromString(campaignStatus);
			if(!swmf.getIsMissingFromXML())
			{
				if(!swmf.getStringValue().equals(""))
				{
					campaignDO.setCampaignStatus(swmf.getStringValue());
				}
				else
				{
					//special case. If the client sets the campaign status to blank then it means go back to the default pop list value.
					campaignDO.setCampaignStatus("__1");
				}
			}
			else
			{
				//missing from the xml at all. Lets set it to the default pop list value
				campaignDO.setCampaignStatus("__1");
			}

			// [may remain the same as existing campaign description] 
			String campaignDescription = campaignBrief.getCampaignDescription();		
			// Description is applied whenever it is present, so an empty string is written as is
			// and clears it.
			swmf = populateValueFromString(campaignDescription);
			if(!swmf.getIsMissingFromXML())
			{
				campaignDO.setDescription(swmf.getStringValue());
			}

			// CustomDetails
			List<CustomDetails> customDetails = campaignBrief.getCustomDetails();
			if( null != customDetails )
			{	
				// An empty list is treated like an absent one and leaves custom details unchanged.
				if( customDetails.size() > 0 )
				{
					this.updateCustomDetails(campaignDO, mauser, customDetails); 
				}
			}


			CampaignBriefBudget campaignBriefBudget = campaignBrief.getBudget();
			if( null != campaignBriefBudget )
			{
				//Budget					
				Double doubleMinBudget = MarketingIntegrationHelper.getDouble(campaignBriefBudget.getMinBudget());			
				// Each budget field is set only when getDouble or getInt yields a value. Omitted
				// fields keep their existing values and cannot be reset here.
				if(null != doubleMinBudget )
				{
					campaignDO.setMinBudget(doubleMinBudget);		
				}

				Double doubleMaxBudget = MarketingIntegrationHelper.getDouble(campaignBriefBudget.getMaxBudget());
				if(null != doubleMaxBudget )
				{
					campaignDO.setMaxBudget(doubleMaxBudget);
				} 

				//Offers					
				Integer intMinNumOffers = MarketingIntegrationHelper.getInt(campaignBriefBudget.getMinOffers());
				if(null != intMinNumOffers )
				{
					campaignDO.setMinNumOffers(intMinNumOffers); 
				}

				Integer intMaxOffers = MarketingIntegrationHelper.getInt(campaignBriefBudget.getMaxOffers());
				if(null != intMaxOffers )
				{
					campaignDO.setMaxNumOffers(intMaxOffers);
				}
			}


			//TREATMENT		
			// - Process incoming treatments
			List<CampaignBriefTreatment> treatments = campaignBrief.getTreatment();				
			// Called even when the treatment list is null; updateTreatments receives it as given.
			updateTreatments(campaignDO,treatments,mauser, businessContextName);


			return campaignDO;
		}
		catch(IllegalArgumentException e)
		{
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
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
		// Example: null gives "missing", "null" gives an explicit null, and "" or "abc" are kept
		// as given.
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
}
