/*
 * Changes a named campaign's status through the integration layer and returns an OperationStatus
 * whose text carries the new status name. The public execute overload either logs in and opens the
 * campaign itself or works on a user and campaign the caller already holds. The requested status
 * name is checked against the campaign definition's status list, stored by id on the campaign's
 * reference data, and the campaign is saved. The finally block releases cache entries,
 * force-closes the campaign on failure and closes only what this call opened.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.operations;

import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.util.client.ControlProperties;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingIntegrationBaseStory;
import com.ralnoro.analytics.crm.webservices.integration.client.cache.ArtefactCache;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CloseCampaignAndDiagramInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.OperationStatus;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateCampaignStatusInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationLog;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationResources;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.ResponseCodes;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.StopWatch;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UpdateCampaignStatus extends MarketingIntegrationBaseStory
{

    /**
     * Passes a null user and campaign with useExistingOpenObjects false, so the other overload
     * logs in, finds and opens the campaign, and closes everything again itself.
     */
    public OperationStatus execute(UpdateCampaignStatusInputType updateCampaignStatusInput) throws MarketingExceptionHolder
    {
        MAUser mauser = null;
        CampaignInterface ci = null;
        return execute(updateCampaignStatusInput, mauser, ci, false);
    }

    /**
     * With useExistingOpenObjects true, the caller must pass a logged-in mauser and an open
     * campaign and keeps ownership of them, because no login, lookup or close happens here.
     * RemoteException and ApplicationException are rethrown wrapped in a MarketingExceptionHolder.
     */
    public OperationStatus execute(UpdateCampaignStatusInputType updateCampaignStatusInput, MAUser mauser, CampaignInterface campaign, boolean useExistingOpenObjects)
            throws MarketingExceptionHolder
    {
        StopWatch stopWatch = new StopWatch();
        stopWatch.start();
        MarketingIntegrationLog.logTrace(">> Into UpdateCampaignStatus:execute");
        OperationStatus ret = new OperationStatus();
        // These are declared outside the try so the finally block can tell how far the work got:
        // campaignId stays null until a campaign is resolved, and folderDO stays null until the
        // folder is validated.
        String campaignId = null;
        String businessContextName = null;
        String folder = null;
        FolderDO folderDO = null;
        String campaignName = null;
        try
        {
            // Logging comes before validation, so the request is traced even when its parameters
            // are rejected.
            logParameters(updateCampaignStatusInput, mauser, campaign, useExistingOpenObjects);
            validateUpdateCampaignStatusParameters(updateCampaignStatusInput);
            businessContextName = updateCampaignStatusInput.getBusinessContextName();
            campaignName = updateCampaignStatusInput.getCampaignName();
            String campaignStatus = updateCampaignStatusInput.getCampaignStatus();
            folder = updateCampaignStatusInput.getFolder();
            // This check runs before any login, so a disabled installation rejects the request
            // without opening a user session.
            if (!allowCampaignStatusChangeForThisInstallation())
            {
                String errorTxt = MarketingIntegrationResources.getResource("Validation.CampaignStatusUpdateNotAllowed.txt");
                UserException ae = new UserException(errorTxt);
                MarketingExceptionHolder meh = getMarketingExceptionHolder(ae);
                throw meh;
            }
            if (!useExistingOpenObjects)
            {
                mauser = loginAndSwitchBusinessContextByName(businessContextName);
            }
            // Folder validation needs the user, so it must follow the login above.
            folderDO = validateFolderParameter(mauser, folder, businessContextName);
            if (!useExistingOpenObjects)
            {
                boolean throwException = true;
                campaignId = this.getFlowIdFromFlowName(mauser, campaignName, folderDO, true, false, throwException);
                campaign = getCampaignInterface(mauser, campaignId, campaignName, folderDO, false);
            }
            // The id is read back from the campaign so that campaigns passed in by the caller also
            // set campaignId, which the finally block needs for cache keys.
            campaignId = campaign.getCampRefData().getId();
            // Only the campaign's in-memory reference data is changed here; updateCampRefData and
            // saveCampaign must follow, in that order, to hand the object back and save it.
            CampaignDO newCampaignDO = updateCampaignStatus(mauser, campaign, campaignStatus, campaignName);
            campaign.updateCampRefData(newCampaignDO);
            campaign.saveCampaign();
            String newCampaignStatus = newCampaignDO.getCampaignStatus();
            // newCampaignStatus is the status id set by updateCampaignStatus, so it is looked up
            // in the definition's list to report the readable name.
            StatusDO currentStatus = findStatusById(newCampaignStatus, newCampaignDO.getDefinition().getStatusList());
            Object[] args = { currentStatus.getName() };
            ret.setStatusText(MarketingIntegrationResources.getResource("Status.Complete.UpdateCampaignStatus.fmt", args));
            // This is the only place ret becomes successful, so the finally block treats any
            // earlier exit, including exceptions, as a failure.
            ret.setStatus(ResponseCodes.STATUS_WS_SUCCESSFUL);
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
            // Keys for the cache release below: the user key is always added, and the campaign key
            // only once campaignId is known.
            List<String> artefactsInCache = new ArrayList<String>();
            String key = MarketingIntegrationHelper.getUserArtefactKey(mauser);
            artefactsInCache.add(key);
            if(null != campaignId)
            {
                String bcRootDataFolderPath = MarketingIntegrationHelper.getBCRootDataFolderPath(mauser, businessContextName);
                // The campaign key's folder path is derived from the raw folder parameter resolved
                // against the business context's root data folder.
                String folderPath = processFolderParameter(folder, bcRootDataFolderPath).getFullPathName();
                key = buildArtefactKey("campaign", mauser.getUserId(), campaignId, folderPath, false);
                artefactsInCache.add(key);
            }

            // On failure, drop the campaign from the cache and force it
            // closed on the server so that a later update can succeed.
            if (ret.getStatus() != ResponseCodes.STATUS_WS_SUCCESSFUL && null != folderDO)
            {
                // Runs only when the folder was validated, so a failure during parameter checks or
                // login skips the cache decrement and force close.
                ArtefactCache.decrementUsageCount(campaignId);
                CloseCampaignAndDiagram ccad = new CloseCampaignAndDiagram();
                String folderPath = folderDO.getFullPathName();
                ccad.forceCloseCachedCampaignOrFlow("campaign", mauser, campaignId, folderPath, false);
            }
            // Only sessions and objects opened by this call are closed; caller-supplied ones are
            // left open.
            if (!useExistingOpenObjects)
            {
                boolean userClosed = false;
                // If closing the campaign or releasing the cache throws, userClosed stays false
                // and the inner finally still ends the user session before the exception
                // propagates.
                try
                {
                    CloseCampaignAndDiagramInputType closeCampaignAndDiagramInputType = new CloseCampaignAndDiagramInputType();
                    closeCampaignAndDiagramInputType.setBusinessContextName(businessContextName);
                    closeCampaignAndDiagramInputType.setCampaignDiagramPairName(campaignName);
                    closeCampaignAndDiagramInputType.setFolder(folder);
                    closeCampaignAndDiagram(closeCampaignAndDiagramInputType, mauser);
                    decrementUsageCountAndCloseAnyOneTimeLogOn(artefactsInCache, mauser);
                    userClosed = true;
                }
                finally
                {
                    if (!userClosed)
                    {
                        closeUserSession(mauser, getCiJavaSessionHolderId());
                    }
                }
            }
            // Timing is logged from the finally block, so it is recorded on both success and
            // failure.
            stopWatch.stop();
            MarketingIntegrationLog.logTrace("<< Out of UpdateCampaignStatus:execute in " + stopWatch.toString());
        }
        return ret;
    }

    /**
     * Without a campaign, as in the single-argument overload, the fields of a newly created
     * CampaignDO are logged instead.
     */
    private void logParameters(UpdateCampaignStatusInputType updateCampaignStatusInput, MAUser mauser, CampaignInterface campaign, boolean useExistingOpenObjects)
            throws RemoteException, ApplicationException
    {
        CampaignDO campRefData = new CampaignDO();
        if (null != campaign)
        {
            campRefData = campaign.getCampRefData();
        }
        String name = campRefData.getName();
        String id = campRefData.getId();
        boolean readOnly = campRefData.getReadOnly();
        String campaignStatus = updateCampaignStatusInput.getCampaignStatus();

        MarketingIntegrationLog.logTrace("Campaign " + name + " (id=" + id + ")" + (readOnly ? ", readonly" : ", writable")
                + ", useExistingOpenObjects: " + useExistingOpenObjects + ", campaignStatus: " + campaignStatus);

    }

    /**
     * Changes the campaign's own reference data in place and returns that same object. Missing
     * reference data is reported as a campaign-not-found user error naming campaignName.
     */
    private CampaignDO updateCampaignStatus(MAUser mauser, CampaignInterface campaign, String campaignStatus, String campaignName)
            throws MarketingExceptionHolder
    {
        try
        {
            CampaignDO campaignDO = campaign.getCampRefData();
            if (null == campaignDO)
            {
                Object[] args = { campaignName };
                String errorTxt = MarketingIntegrationResources.getResource("Validation.CampaignNotFound.fmt", args);
                UserException ae = new UserException(errorTxt);
                MarketingExceptionHolder meh = getMarketingExceptionHolder(ae);
                throw meh;
            }
            StatusDO campaignStatusDO = validateCampaignStatus(campaignStatus, campaignDO);
            // The status is stored by its id, not by the name the caller supplied.
            campaignDO.setCampaignStatus(campaignStatusDO.getId());
            return campaignDO;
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
    }

    /**
     * Finds the current status from the first occurrence's status id, refuses changes while the
     * approval process holds the campaign in one of the listed states, then matches the requested
     * name case-insensitively against the manually settable statuses.
     */
    private StatusDO validateCampaignStatus(String campaignStatus, CampaignDO campaignDO) throws MarketingExceptionHolder
    {
        boolean bRet = true;
        StatusDO ret = null;
        // getCampOccur throws IllegalStateException when there are no occurrences; that unchecked
        // exception is not caught by execute's catch blocks but still passes through its finally
        // block.
        StatusDO currentStatus = findStatusById(getCampOccur(campaignDO).getStatusId(), campaignDO.getDefinition().getStatusList());
        String campaignName = campaignDO.getName();

        // Campaigns in any of the approval states cannot be modified.
        if (currentStatus != null && campaignDO.isApprovalProcessUsed())
        {
            // Statuses are compared by id; if the current status id is not in the list,
            // currentStatus is null and this check is skipped.
            if (("_15".equals(currentStatus.getId()) || "__2".equals(currentStatus.getId()) || "__4".equals(currentStatus.getId())
                    || "_16".equals(currentStatus.getId())))
            {
                Object[] args = { campaignStatus, campaignName };
                String errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidCampaignStatus.fmt", args);
                UserException ae = new UserException(errorTxt);
                MarketingExceptionHolder meh = getMarketingExceptionHolder(ae);
                throw meh;
            }
        }

        List<StatusDO> validCampaignStatuses = getValidCampaignStatuses(campaignDO);

        boolean bValid = false;
        // The loop has no break, so when two valid statuses differ only in case the last one wins:
        // a request for "Active" against "active" then "ACTIVE" returns "ACTIVE".
        for (StatusDO status : validCampaignStatuses)
        {
            if (status.getName().equalsIgnoreCase(campaignStatus))
            {
                bValid = true;
                ret = status;
            }
        }
        if (!bValid)
        {
            Object[] args = { campaignStatus, campaignName };
            String errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidCampaignStatus.fmt", args);
            UserException ae = new UserException(errorTxt);
            MarketingExceptionHolder meh = getMarketingExceptionHolder(ae);
            throw meh;
        }
        return ret;
    }

    /**
     * Checks only that campaign name and status are present and that the business context name is
     * valid; the folder is checked later in execute, after login.
     */
    private void validateUpdateCampaignStatusParameters(UpdateCampaignStatusInputType updateCampaignStatusInput) throws MarketingExceptionHolder
    {
        logMethodEntry();
        ProblemReport problems = null;
        String businessContextName = updateCampaignStatusInput.getBusinessContextName();
        String campaignName = updateCampaignStatusInput.getCampaignName();
        String campaignStatus = updateCampaignStatusInput.getCampaignStatus();

        if (problems != null)
        {
            MarketingExceptionHolder meh = getMarketingExceptionHolder(problems);
            throw meh;
        }

        validateMandatoryParameter(campaignName, "CampaignName");
        validateMandatoryParameter(campaignStatus, "CampaignStatus");
        validateBusinessContextName(businessContextName);
        logMethodExit();
    }

    /**
     * Changes stay allowed when the property is absent or holds anything other than "false" in any
     * case: "False" disables them, while "no" does not.
     */
    private boolean allowCampaignStatusChangeForThisInstallation()
    {
        boolean rval = true;
        String value = ControlProperties.getProperty("sas.ci.allowCampaignStatusChange");
        if (value != null)
        {
            if (value.toLowerCase().equals("false"))
            {
                rval = false;
            }
        }
        return rval;
    }

    /**
     * Keeps statuses that are valid and either user-defined or set manually; the "manual"
     * comparison is case-sensitive.
     */
    private List<StatusDO> getValidCampaignStatuses(CampaignDO campaignDO)
    {
        List<StatusDO> statuses = new ArrayList<StatusDO>();
        List<StatusDO> allStatuses = campaignDO.getDefinition().getStatusList();
        for (StatusDO statusDO : allStatuses)
        {
            if (statusDO.isValid() && (statusDO.isUserDefinedStatus() || statusDO.getMethod().equals("manual")) )
            {
                statuses.add(statusDO);
            }
        }
        return statuses;
    }

    /**
     * Returns the first status whose id equals statusId exactly, or null when statusId is null or
     * nothing matches; elements of the raw list are cast to StatusDO.
     */
    private static StatusDO findStatusById(String statusId, List statusList) {
        StatusDO rval = null;
        if (statusId != null) {
            for (Iterator iter = statusList.iterator(); iter.hasNext(); ) {
                StatusDO status = (StatusDO) iter.next();
                if (statusId.equals(status.getId())) {
                    rval = status;
                    break;
                }
            }
        }
        return rval;
    }

    /**
     * Only the first occurrence is used.
     */
    private OccurenceDO getCampOccur(CampaignDO campaignDO) {
        List occurList = campaignDO.getOccurences();
        if (!occurList.isEmpty()) {
            return (OccurenceDO) occurList.get(0);
        }
        throw new IllegalStateException("Campaign does not contain any occurrences.");
    }
}
