package com.ralnoro.analytics.crm.webservices.integration.client.operations.moribund;

import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingIntegrationBaseStory;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.GetCampaignCodeInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationResources;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Returns only the campaign code of one campaign, found by business context, folder and campaign
 * name.
 */
public class GetCampaignCode extends MarketingIntegrationBaseStory {
    /**
     * This is an implementation of the GetCampaignCode operation in the Marketing Automation Integration Web service
     *
     * @param getCampaignCodeInput  - input parameter containing information for get campaign code operation
     * @return                      - String campaign code if successfull or SOAPFault if any exception occurs
     */
    public String execute(GetCampaignCodeInputType getCampaignCodeInput) throws MarketingExceptionHolder {
        logMethodEntry();
        //Validate the input and fail if any mandatory parameters are missing
        validateGetCampaignCodeInputTypeParameters(getCampaignCodeInput);
        //Extract input parameters
        String businessContextName = getCampaignCodeInput.getBusinessContextName();
        String campaignName = getCampaignCodeInput.getCampaignName();
        String folder = getCampaignCodeInput.getFolder();
        // Left unassigned: every path either assigns it in the try or throws, so the return after
        // finally is always reached with a value.
        String returnValue;
        //login and switch to the business context
        MAUser mauser = loginAndSwitchBusinessContextByName(businessContextName);
        // Kept outside the try so the finally block builds the campaign cache key only after an id
        // was resolved.
        String campaignId = null;
        try {
            //Check the folder path passed in exists
            FolderDO folderDO = validateFolderParameter(mauser, folder, businessContextName);
            //Get campaignId for the passed in campaignName
            boolean throwException = true;
            campaignId = getFlowIdFromFlowName(mauser, campaignName, folderDO, true, false, throwException);
            //Get the Campaign Interface for the passed in campaignName
            CampaignInterface campaign = getCampaignInterface(mauser, campaignId, campaignName, folderDO, true);
            //Get the Campaign Reference object
            CampaignDO campRefData = campaign.getCampRefData();
            //If the campaign does not exist then throw the appropriate exception
            if (null == campRefData) {
                Object[] args = new Object[]{campaignName};
                String errorTxt = MarketingIntegrationResources.getResource("Validation.CampaignNotFound.fmt", args);
                UserException ae = new UserException(errorTxt);
                MarketingExceptionHolder meh = getMarketingExceptionHolder(ae);
                throw meh;
            }
            //Got everything needed, get the campaign code from the camapign reference object
            returnValue = campRefData.getCode();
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
            //Remove the object from cache
            List<String> artefactsInCache = new ArrayList<String>();
            // Runs on success and on failure alike. The user key is always released, and the
            // campaign key only when campaignId was set.
            String key = getUserArtefactKey(getCredentials());
            artefactsInCache.add(key);
            if (null != campaignId) {
                String bcRootDataFolderPath = MarketingIntegrationHelper.getBCRootDataFolderPath(mauser, businessContextName);
                //Process the passed in folder, prepend the rootDataFolderPath and make into a FolderDO
                String folderPath = processFolderParameter(folder, bcRootDataFolderPath).getFullPathName();
                // The key uses the user id, the campaign id and the folder with the business
                // context root prepended, the same form as in GetCampaignBrief.
                key = buildArtefactKey("campaign", mauser.getUserId(), campaignId, folderPath, true);
                artefactsInCache.add(key);
            }
            decrementUsageCountAndCloseAnyOneTimeLogOn(artefactsInCache, mauser);
            logMethodExit();
        }
        // The code is returned without further checks, so whatever the reference object holds
        // reaches the caller unchanged.
        return returnValue;
    }

    /**
     * Method to validate a incoming input type and fail if any of the mandatory values are missing
     * @param getCampaignCodeInput     - the GetCampaignCodeInputType input object to be validated
     * @throws MarketingExceptionHolder
     */
    private void validateGetCampaignCodeInputTypeParameters(GetCampaignCodeInputType getCampaignCodeInput) throws
            MarketingExceptionHolder {
        // Only the campaign name and the business context name are checked here. The folder is
        // checked inside execute.
        ProblemReport problems = null;
        //Extract input parameters
        String businessContextName = getCampaignCodeInput.getBusinessContextName();
        String campaignName = getCampaignCodeInput.getCampaignName();
        //If problems are found at this point, throw the MarketingExceptionHolder now
        if (problems != null) {
            MarketingExceptionHolder meh = getMarketingExceptionHolder(problems);
            throw meh;
        }
        //Check the other input parameters for validity
        validateMandatoryParameter(campaignName, "CampaignName");
        validateBusinessContextName(businessContextName);
    }
}
