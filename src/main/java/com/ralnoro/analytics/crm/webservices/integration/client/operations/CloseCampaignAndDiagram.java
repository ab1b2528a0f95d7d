package com.ralnoro.analytics.crm.webservices.integration.client.operations;

import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.webservices.integration.client.CredentialsType;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingIntegrationBaseStory;
import com.ralnoro.analytics.crm.webservices.integration.client.cache.Artefact;
import com.ralnoro.analytics.crm.webservices.integration.client.cache.ArtefactCache;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CloseCampaignAndDiagramInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.OperationStatus;
import com.ralnoro.analytics.crm.webservices.integration.client.error.ArtefactInUseException;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationLog;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationResources;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.ResponseCodes;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.StopWatch;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * This class provides operations to implement the CloseCampaignAndDiagram
 * functionality defined by the
 * MarketingIntegrationWebService. The information for this functionality is
 * provided in the CloseCampaignAndDiagramInputType parameter. The information
 * for the Closing a Campaign And Diagram is validated and then the Campaign and Flow
 * (if present) is closed.
 * 
 */
public class CloseCampaignAndDiagram extends MarketingIntegrationBaseStory {
    /**
     * Execute the CloseCampaignAndDiagram functionality defined by the
     * MarketingIntegrationWebService.
     * 
     * @param closeCampaignAndDiagramInputType
     *            : the Diagram and Campaign to be closed
     * @return the operation status
     * @throws MarketingExceptionHolder any exception is a MarketingExceptionHolder exception
     */

    public OperationStatus execute(CloseCampaignAndDiagramInputType closeCampaignAndDiagramInputType) throws MarketingExceptionHolder {
        // This form always logs on itself and releases that logon when done.
        return execute(closeCampaignAndDiagramInputType, null, false);
    }
    
    /**
     * Execute the CloseCampaignAndDiagram functionality defined by the
     * MarketingIntegrationWebService.
     * 
     * @param closeCampaignAndDiagramInputType
     *            : the Diagram and Campaign to be closed
     * @param mauser the user to use when useExistingOpenObjects is set
     * @param useExistingOpenObjects whether to use the given user instead of logging on
     * @return the operation status
     * @throws MarketingExceptionHolder any exception is a MarketingExceptionHolder exception
     */

    public OperationStatus execute(CloseCampaignAndDiagramInputType closeCampaignAndDiagramInputType, MAUser mauser, boolean useExistingOpenObjects) throws MarketingExceptionHolder {
        // When useExistingOpenObjects is true, the given mauser is used as is and its logon is not
        // released here; the caller keeps that session.
        StopWatch stopWatch = new StopWatch();
        stopWatch.start();

        MarketingIntegrationLog.logTrace(">> Into CloseCampaignAndDiagram:execute");

        OperationStatus ret = new OperationStatus();

        CredentialsType credentials = null;

        try {
            // Validate all of the input parameters
            validateCloseCampaignAndDiagramParameters(closeCampaignAndDiagramInputType);

            String businessContextName = closeCampaignAndDiagramInputType.getBusinessContextName();
            String campaignDiagramPairName = closeCampaignAndDiagramInputType.getCampaignDiagramPairName();
            String folder = closeCampaignAndDiagramInputType.getFolder();

            if (!useExistingOpenObjects) {
                // Get the existing mauser or log on 
                mauser = loginAndSwitchBusinessContextByName(businessContextName);
            }

            // If this returns to us then all good
            FolderDO folderDO = validateFolderParameter(mauser, folder, businessContextName);

            // With no exception on a missing item, either id may be null: a pair with only a
            // campaign or only a diagram is still closed, and a name matching neither still
            // reports success.
            boolean throwException = false; // Don't throw an exception if campaign doesn't exist
            // Determine the flow Id and campaign id if present
            String campaignId = getFlowIdFromFlowName(mauser, campaignDiagramPairName, folderDO, true, false, throwException);
            String flowId = getFlowIdFromFlowName(mauser, campaignDiagramPairName, folderDO, false, true, throwException);
            String folderPath = folderDO.getFullPathName();

            // The campaign is closed before the flow. If closing the campaign fails, the flow is
            // still closed before the error is rethrown, so the diagram entry is not left cached.
            // If that flow close also throws, its exception replaces the original.
            if (null != campaignId) {
                try {
                    closeCampaignOrFlow("campaign", mauser, campaignId, folderPath);
                }
                catch (Exception e) {
                    if (null != flowId) {
                        closeCampaignOrFlow("flow", mauser, flowId, folderPath);
                    }
                    throw e;
                }
            }
            if (null != flowId) {
                closeCampaignOrFlow("flow", mauser, flowId, folderPath);
            }

            ret.setStatusText(MarketingIntegrationResources.getResource("Status.Complete.txt"));
            ret.setStatus(ResponseCodes.STATUS_WS_SUCCESSFUL);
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
            // Only the user key is released here; campaign and flow entries were already removed
            // or decremented by the close calls.
            List<String> artefactsInCache = new ArrayList<String>();
            String key = MarketingIntegrationHelper.getUserArtefactKey(mauser);
            artefactsInCache.add(key);
            // Skipped for a caller-supplied user so that the caller's usage of the logon is not
            // released.
            if (!useExistingOpenObjects) {
                decrementUsageCountAndCloseAnyOneTimeLogOn(artefactsInCache, mauser);
            }
                
            stopWatch.stop();
            MarketingIntegrationLog.logTrace("<< Out of CloseCampaignAndDiagram:execute");
        }

        return ret;
    }
    
    /**
     * Both the read-only and the update entries are closed because each is cached under its own
     * key. campaignId also carries a flow id when ciType is "flow".
     */
    private void closeCampaignOrFlow(String ciType, MAUser mauser, String campaignId, String folderPath)
            throws MarketingExceptionHolder {
        closeCachedCampaignOrFlow(ciType, mauser, campaignId, folderPath, true /*readonly*/);
        closeCachedCampaignOrFlow(ciType, mauser, campaignId, folderPath, false /*update*/);
    }

    private void closeCachedCampaignOrFlow(String ciType, MAUser mauser, String campaignId, String folderPath,
            boolean readOnly) throws MarketingExceptionHolder {
        closeCachedCampaignOrFlow(ciType, mauser, campaignId, folderPath, readOnly, false);
    }

    /**
     * Removes and closes the entry even when it is marked as in use by others.
     */
    protected void forceCloseCachedCampaignOrFlow(String ciType, MAUser mauser, String campaignId, String folderPath,
            boolean readOnly) throws MarketingExceptionHolder {
        closeCachedCampaignOrFlow(ciType, mauser, campaignId, folderPath, readOnly, true);
    }

    /**
     * The key is built from type, user id, id, folder path and readOnly, so these must match the
     * values used when the entry was cached or nothing is found.
     */
    private void closeCachedCampaignOrFlow(String ciType, MAUser mauser, String campaignId, String folderPath,
            boolean readOnly, boolean forceClose) throws MarketingExceptionHolder {
        String userId = mauser.getUserId();
        String key = buildArtefactKey(ciType, userId, campaignId, folderPath, readOnly);
        Artefact artefact = ArtefactCache.getWithNoTouch(key);
        // A missing entry means there is nothing to close and is not an error.
        if(null != artefact) {
            // If someone else is still using the cached item, only release our use of it unless forced to close.
            if (artefact.getInUseByOther() && !forceClose) { 
                MarketingIntegrationLog.logDebug("Artefact cache: Cached item still in use, key = " + MarketingIntegrationHelper.getKeyLogValue(key));
                ArtefactCache.decrementUsageCount(key);
            }
            else {
                try {
                    ArtefactCache.removeAndClose(key);
                }
                catch (ArtefactInUseException e) {
                    // Ignored
                }
            }
        }
    }
    
    /**
     * Closes a live interface directly, bypassing the cache. A null interface or a ciType other
     * than "campaign" or "flow" does nothing; an interface whose type does not match ciType fails
     * the cast.
     */
    public void closeCampaignOrFlow(String ciType, Serializable campaignOrFlowInterface)
    throws MarketingExceptionHolder {
        if (null != campaignOrFlowInterface) {
            try {
                if (ciType.equals("campaign")) {
                    CampaignInterface campaignInterface = (CampaignInterface) campaignOrFlowInterface;
                    MarketingIntegrationLog.logDebug("Closing campaign= " + campaignInterface.getCampRefData().getName()); 
                    campaignInterface.closeCampaign();
                }
                else if(ciType.equals("flow")) {
                    FlowInterface flowInterface = (FlowInterface) campaignOrFlowInterface;
                    MarketingIntegrationLog.logDebug("Closing flow= " + flowInterface.getFlowName()); 
                    flowInterface.closeFlow();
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
    }

    /**
     * This method validates the parameters passed in for the CloseCampaignAndDiagram operation.
     * 
     * @param closeCampaignAndDiagramInput the CloseCampaignAndDiagram path and name strings
     * @throws MarketingExceptionHolder any exception is a MarketingExceptionHolder exception
     */
    private void validateCloseCampaignAndDiagramParameters(
            CloseCampaignAndDiagramInputType closeCampaignAndDiagramInput) throws MarketingExceptionHolder {
        ProblemReport problems = null;

        String businessContextName = closeCampaignAndDiagramInput.getBusinessContextName();

        String campaignDiagramPairName = closeCampaignAndDiagramInput.getCampaignDiagramPairName();

        if (problems != null) {
            MarketingExceptionHolder meh = getMarketingExceptionHolder(problems);
            throw meh;
        }

        // Only the pair name and business context are checked here; the folder is checked after
        // logon by validateFolderParameter.
        validateMandatoryParameter(campaignDiagramPairName, "CampaignDiagramPairName");

        validateBusinessContextName(businessContextName);
    }

}
