package com.ralnoro.analytics.crm.webservices.integration.client.operations.moribund;

import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingIntegrationBaseStory;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CommunicationNameAndCode;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListCampaignCommunicationsInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListCampaignCommunicationsOutputType;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationResources;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Returns the names and codes of the communications in the campaign specified by the CampaignName in the ListCampaignCommunicationsInputType parameter.
 * 
 */
public class ListCampaignCommunications extends MarketingIntegrationBaseStory
{

    /**
     * Validates the input, logs in, resolves the campaign and returns the name and code of each
     * communication. Once login succeeds, the finally block releases the cached artefacts and any
     * one-time session, whether or not the lookup worked.
     */
    public ListCampaignCommunicationsOutputType execute(final ListCampaignCommunicationsInputType listCampaignCommunicationsInput)
                    throws MarketingExceptionHolder
    {
    	ListCampaignCommunicationsOutputType campaignCommunications = new ListCampaignCommunicationsOutputType();
    	
        /* STEP 1: VALIDATE ALL INPUT PARAMETERS */
    	validateListCampaignCommunicationsInputTypeParameters(listCampaignCommunicationsInput);
       	
    	// get the input parameters
        String businessContextName = listCampaignCommunicationsInput.getBusinessContextName();
        String campaignName = listCampaignCommunicationsInput.getCampaignName();
        String folder = listCampaignCommunicationsInput.getFolder();

        /* STEP 2: LOGIN TO MA USING THE SUPPLIED ELEVATED CREDENTIALS */
        MAUser mauser = loginAndSwitchBusinessContextByName(businessContextName);
        // Login runs before the try, so a failed login skips the cleanup below. campaignId stays
        // null until the lookup succeeds, and the finally block uses that to decide whether a
        // campaign cache key exists to release.
        String campaignId = null;
        try
        {
	        /* STEP 3: VALIDATE THE SUPPLIED FOLDER IF ANY AND OBTAIN A FOLDER DO */
	        FolderDO folderDO = validateFolderParameter(mauser, folder, businessContextName);

	        /* STEP 4: GET THE FLOW ID GIVEN THE FLOW NAME AND FOLDER, EXCEPTION IF NOT FOUND */
	        boolean throwException = true;
	        campaignId = getFlowIdFromFlowName(mauser, campaignName, folderDO, true, false, throwException);

	        /* STEP 5: GET THE CAMPAIGN FROM THE CAMPAIGN ID TO ENSURE IT'S A MA Communication Flow AND NOT A Selection Campaign */
	        CampaignInterface campaign = getCampaignInterface(mauser, campaignId, campaignName, folderDO, true);

	        /* STEP 5: ENSURE THE CAMPAIGN IS A COMMUNICATIONS CAMPAIGN - The webservice does not support operations on Selection Campaigns */
	        if (!campaign.getCampRefData().getFlowType().equals("maFlow"))
	        {
	        	// Campaign must be a MA Communications not a Selection Campaign
	        	String errorTxt = MarketingIntegrationResources.getResource("Validation.SelectionCampaignOnly.txt");
	        	// Wrapping the UserException means callers only ever see MarketingExceptionHolder.
	        	// The finally block still runs on this path.
	        	UserException e = new UserException(errorTxt);
	        	throw getMarketingExceptionHolder(e);
	        }

	        // STEP 6: Obtain all communications from this campaign
	        List<CommunicationDO> communications = campaign.getAllCommunications();

	        // STEP 7: Build the output structures given the list of discovered communications
	        if ( null != communications)
	        {
	        	// A null list leaves the output's list empty rather than null. Entries keep the
	        	// order the campaign returns them in.
	        	for (CommunicationDO communication : communications)
	        	{
	        		CommunicationNameAndCode communicationNameAndCode = new CommunicationNameAndCode();
	        		communicationNameAndCode.setCommunicationName(communication.getName());
	        		communicationNameAndCode.setCommunicationCode(communication.getCode());
	        		
	        		campaignCommunications.getList().add(communicationNameAndCode);
	        	}
	        }
	        	        
        }
        catch (RemoteException e)
        {
        	MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
            throw meh;
        }
        catch (ApplicationException e)
        {
        	MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
            throw meh;
        }
        finally
        {
        	// The user artefact key is always added, on success and on failure alike.
        	List<String> artefactsInCache = new ArrayList<String>(); 
        	
        	String key = getUserArtefactKey(getCredentials());
        	artefactsInCache.add(key);
        	
        	if (null != campaignId)
        	{
	        	// Need to evict the campaign from OM Cache as well
	        	String bcRootDataFolderPath = MarketingIntegrationHelper.getBCRootDataFolderPath(mauser, businessContextName);
	        	// The path is rebuilt from the raw folder parameter because folderDO only exists
	        	// inside the try block.
	        	String folderPath = (processFolderParameter(folder, bcRootDataFolderPath)).getFullPathName();
	        	
	        	key = buildArtefactKey("campaign", mauser.getUserId(), campaignId, folderPath, true);
	        	artefactsInCache.add(key);	        	
        	}
        	
        	// Evict from Cache OR if One Time Logon is Set, close the session
        	decrementUsageCountAndCloseAnyOneTimeLogOn(artefactsInCache, mauser);
        }

        // Reached only when no exception was thrown.
        return campaignCommunications;
    }
    
    /**
     * Validates all the input parameters for the ListCampaignCommunicationsInputType object. 
     *  
     * @param listCampaignCommunicationsInput
     * @throws MarketingExceptionHolder
     */
    private void validateListCampaignCommunicationsInputTypeParameters(ListCampaignCommunicationsInputType listCampaignCommunicationsInput) throws MarketingExceptionHolder
    {
    	// The campaign name is mandatory and the business context must exist. The folder is not
    	// checked here; it is validated after login, once a user is available.
    	ProblemReport problems = null;
    	
    	// get all global input parameters
        String businessContextName = listCampaignCommunicationsInput.getBusinessContextName();
        String campaignName = listCampaignCommunicationsInput.getCampaignName();
        
        /* Check if there were any problems found previously */
        if (problems != null)
    	{
    		MarketingExceptionHolder meh = getMarketingExceptionHolder (problems);
    		throw meh;
    	}

        // STEP 1: VALIDATE ALL INPUT PARAMETERS 
        // Campaign Name and Business Context name are Mandatory
        validateMandatoryParameter(campaignName, "CampaignName");
        
        // Business Context must exist
        validateBusinessContextName(businessContextName);
    }    
    
}
