package com.ralnoro.analytics.crm.webservices.integration.client.operations;

import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingIntegrationBaseStory;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.OperationStatus;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.PublishValues;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationLog;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationResources;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.ResponseCodes;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Web-service operation that publishes one campaign, optionally as a clean publish, and reports
 * the outcome as an OperationStatus.
 */
public class PublishOperation extends MarketingIntegrationBaseStory {
    
    private final static String KEYWORD_PUBLISH = "PUBLISH";
    private final static String KEYWORD_CLEAN = "CLEAN";
    private final static String KEYWORD_CAMPAIGN = "CAMPAIGN";

    /**
     * Holder for a success flag and a message. It starts as unsuccessful with an empty message.
     */
    public class Result {
        private boolean _success = false;
        private String _message = "";
        
        public void setSuccess(boolean success) {
            _success = success;
        }
        
        public boolean isSuccess() {
            return _success;
        }
        
        public void setMessage(String message) {
            _message = message;
        }
        
        /**
         * Never returns null: a message set to null reads back as "".
         */
        public String getMessage() {
            if(_message != null) {
                return _message;
            }
            return "";
        }
    }

    /**
     * Inputs are checked before any login. The status text depends on the clean flag and is only
     * built once the publish has returned without throwing.
     */
    public OperationStatus execute(PublishValues publishValues) throws MarketingExceptionHolder {
        MarketingIntegrationLog.logTrace(">> Into MarketingIntegrationService:publish");

        validatePublishValues(publishValues);
        
        String businessContextName =  publishValues.getBusinessContextName();
        String folder =  publishValues.getFolder();
        String objectName =  publishValues.getCampaignName();
        boolean clean = isTrue(publishValues.isClean());
        
        this.doPublish(businessContextName, folder, objectName, clean);
        
        String successTxt = null;
        // Fills the resource text's placeholders: the campaign name is first and the folder
        // second.
        Object args[] = {objectName, folder};
        if(clean) {
            successTxt = MarketingIntegrationResources.getResource("Publish.Clean.Successful.txt", args);
        } else {
            successTxt = MarketingIntegrationResources.getResource("Publish.Successful.txt", args);
        }
        OperationStatus os = new OperationStatus();
        os.setStatus(ResponseCodes.STATUS_WS_SUCCESSFUL);
        os.setStatusText(successTxt);
        
        MarketingIntegrationLog.logTrace("<< Out of MarketingIntegrationService:publish");
        
        return os;
    }
    
    /**
     * Publish the specified campaign.
     * 
     * @param contextName the business context name
     * @param folder the folder containing the campaign
     * @param objectName the campaign name for which to perform the publish
     * @param isClean indicates whether the performed publish is a clean publish
     * @throws MarketingExceptionHolder If errors are encountered
     */
    public void doPublish(String contextName, String folder, String objectName, boolean isClean) throws MarketingExceptionHolder {

        boolean doPublish = true;

        boolean isCampaign = true;

                    if (isCampaign) {
                        if (doPublish) {
                            doPublishCampaign(contextName, folder, objectName, isClean);
                        }
                    }
    }
    

    
    /**
     * Performs the publish operation on a campaign, then releases the cached artefacts and
     * closes the user session if it was not closed by that release.
     * @param businessContextName Name of the Business Context within which the operation is performed
     * @param folder Name of the folder containing the Campaign
     * @param campaignName Name of the campaign
     * @param isClean to indicate if the Campaign is to be cleaned or not
     * @throws MarketingExceptionHolder
     */
    private void doPublishCampaign(String businessContextName, String folder, String campaignName, boolean isClean) throws MarketingExceptionHolder {

        // The login is outside the try, so a failed login skips the cleanup below. Everything
        // after a successful login is covered by the finally.
        MAUser mauser = loginAndSwitchBusinessContextByName(businessContextName);
        // Stays null unless the campaign lookup succeeds. The finally uses this to decide whether
        // a campaign key must be released.
        String campaignId = null;
        CampaignDO campRefData = null;
        CampaignInterface campaign = null;
        //need to know whether to close user or not on a one time log on
        try {
            FolderDO folderDO = validateFolderParameter(mauser, folder, businessContextName);
            boolean throwException = true;
            campaignId = getFlowIdFromFlowName(mauser, campaignName, folderDO, true, false, throwException);
            boolean doLock = false;
            // The campaign is opened with doLock false.
            campaign = getCampaignInterface(mauser, campaignId, campaignName, folderDO, doLock);
            doPublishCampaign(campaign, isClean);
        }
        catch (RemoteException e) {
            // Checked errors are rethrown as MarketingExceptionHolder, the only exception this
            // method declares.
            MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
            throw meh;
        }
        catch (ApplicationException e) {
            MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
            throw meh;
        }
        finally {
            // Set only once the usage-count release has returned. If that release throws, the
            // inner finally closes the session directly so it is not left open.
            boolean userClosed = false;
            try {
                // The user's key is always released. The campaign key is added only when the
                // campaign id was resolved.
                List<String> artefactsInCache = new ArrayList<String>();
                String key = MarketingIntegrationHelper.getUserArtefactKey(mauser);
                artefactsInCache.add(key);
                if (null != campaignId) {
                    String bcRootDataFolderPath = MarketingIntegrationHelper.getBCRootDataFolderPath(mauser, businessContextName);
                    // The folder path is rebuilt from the business context root, so the campaign
                    // key is formed from the user id, campaign id and full folder path.
                    String folderPath = this.processFolderParameter(folder, bcRootDataFolderPath).getFullPathName();
                    key = buildArtefactKey("campaign", mauser.getUserId(), campaignId, folderPath, false);
                    artefactsInCache.add(key);
                }
                this.decrementUsageCountAndCloseAnyOneTimeLogOn(artefactsInCache, mauser);
                userClosed = true;
            }
            catch (MarketingExceptionHolder meh) {
                // Any exception raised in this cleanup replaces one already propagating from the
                // try block.
                throw meh;
            }
            finally {
                if (!userClosed) {
                    this.closeUserSession(mauser, this.getCiJavaSessionHolderId());
                }
            }
        }
    }
    
    /**
     * Performs the publish operation on the given Campaign.
     * @param campaignInterface CampaignInterface object for a given Campaign
     * @param isClean to indicate if the Campaign is to be cleaned or not
     * @throws MarketingExceptionHolder
     */
    public void doPublishCampaign(CampaignInterface campaignInterface, boolean isClean) throws MarketingExceptionHolder {
        try {
            if (isClean) {
                campaignInterface.publishClean();
            }
            else {
                campaignInterface.publish();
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
    }
    
    /**
     * Convenience entry for callers holding a CampaignInterface. It uses a fresh instance per call
     * and does no session handling.
     */
    public static void publishCampaign(CampaignInterface campaignInterface, boolean isClean) throws MarketingExceptionHolder {
        PublishOperation publisher = new PublishOperation();
        publisher.doPublishCampaign(campaignInterface, isClean);
    }
    
    /**
     * Only the business context and campaign name are checked here. The folder is checked after
     * login by validateFolderParameter.
     */
    private void validatePublishValues(PublishValues publishValues) throws MarketingExceptionHolder {

        String businessContextName = publishValues.getBusinessContextName();
        String campaignName = publishValues.getCampaignName();

        validateBusinessContextName(businessContextName);
        validateMandatoryParameter(campaignName,"Campaign Name");
    }

}
