/*
 * Copies an existing campaign to a new name and folder within one business context, as a
 * web-service operation. execute validates the request, logs in and switches business context,
 * checks whether the target already exists and whether the source exists, opens the source
 * campaign, makes sure the target folder exists, and saves the campaign under the target name.
 * Checked ApplicationException and RemoteException failures are handed to
 * MarketingIntegrationHelper.throwMarketingExceptionHolder. Cleanup is ordered: the campaign
 * interface is closed first, then the user session, and the stopwatch stops last, so the measured
 * time includes cleanup.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.operations;

import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingIntegrationBaseStory;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CopyCampaign;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CopyCampaignOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CopyCampaingInputDataType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.OperationStatus;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationLog;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationResources;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.ResponseCodes;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.StopWatch;

import java.rmi.RemoteException;

/**
 * This class implements the copyCampaign operation
 *
 */
public class CopyCampaignOperation extends MarketingIntegrationBaseStory
{

    public CopyCampaignOperation()
    {
		super();
    }

    /**
     * Copies a campaign to a target name and folder
     *
     *@param copyCampaign       The parameter object
     *@return CopyCampaignOutput The return value object
     *@exception MarketingExceptionHolder Represents a business error of the operation
     */
    public CopyCampaignOutput execute(CopyCampaign copyCampaign) throws com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder
    {
        // The watch starts before any work, so the exit trace covers validation, remote calls and
        // cleanup.
        StopWatch stopWatch = new StopWatch();
        stopWatch.start();
        MarketingIntegrationLog.logTrace(">> Into CopyCampaign");

        CopyCampaignOutput copyCampaignOutput = new CopyCampaignOutput();
        // These are declared outside the try so the finally blocks can see what was opened; each
        // stays null until its step succeeds, and closeUserSession receives mauser even while it
        // is still null.
        MAUser mauser = null;
        CampaignInterface ci = null;
        String campaignId = null;
        FolderDO targetFolderDO = null;
        try
        {
            // 1) Validate Input Parameters
            CopyCampaingInputDataType inputData = copyCampaign.getCopyCampaignInput();
            // Checks only the business context, source name, target name and campaign type;
            // neither folder is checked here.
            validateCopyCampaignInput(inputData);

            //2) Log in to CI .
            String campaignType = MarketingIntegrationHelper.validateCampaignType(inputData.getCampaignType());
            String businessContextName = inputData.getBusinessContext();
            mauser = loginAndSwitchBusinessContextByName(businessContextName);
            //3) check the target campaign doesn't already exist and the source campaign does.

            String sourceName = inputData.getSourceName();
            String sourceFolder = inputData.getSourceFolder();
            String targetName = inputData.getTargetCampaign();
            String targetFolder = inputData.getTargetFolder();

            // Both existence checks use the same user and validated campaign type, and both run
            // before any campaign interface is opened.
            boolean targetExists = campaignExists(mauser, targetFolder, targetName, campaignType);
            if (targetExists)
			{
                String campaignTypeLocalized = MarketingIntegrationHelper.getLocalizedFlowType(campaignType);
                // The values are passed in the order name, folder, localized campaign type, the
                // same order used for the source message below.
                Object values[] = {targetName, targetFolder,campaignTypeLocalized};
                MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues("Campaign.copy.targetExist", values);
            }
            boolean sourceExists = campaignExists(mauser, sourceFolder, sourceName, campaignType);
            if (!sourceExists)
            {
                String campaignTypeLocalized = MarketingIntegrationHelper.getLocalizedFlowType(campaignType);
                Object values[] = {sourceName, sourceFolder,campaignTypeLocalized};
                MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues("Campaign.copy.sourceNotExist", values);
             }
            // The source folder is resolved only after both existence checks; the FolderDO
            // returned here, not the folder string, is used to open the campaign.
            FolderDO sourceFolderDO = validateFolderParameter(mauser, sourceFolder, businessContextName);
            //4) get a campaign interface of the source campaign
            ci = getCampaignInterface(mauser, sourceName, sourceFolderDO, campaignType, true, true);
            campaignId = ci.getCampaignId();
            //5) create a target folderDO instance and ensure it exists, creating it if necessary.
            targetFolderDO = createFolderDO(mauser, targetFolder);
            boolean targetFolderExists = MarketingIntegrationHelper.getInstance().validateFolderExists(mauser, targetFolderDO,
                false);
            if (!targetFolderExists)
            {
                MarketingIntegrationHelper.getInstance().createFolder(targetFolderDO, mauser);
            }
            //6) save as
            boolean retainCodes = MarketingIntegrationHelper.getBoolean(inputData.isRetainCodes());
            // The copy is written through the source campaign's interface with a null first
            // argument; retainCodes is the request flag passed through
            // MarketingIntegrationHelper.getBoolean.
            ci.saveCampaignAs(null, targetName, targetFolderDO, retainCodes);
            //7) set the return values - this is just the OperationStatus object
            OperationStatus os = new OperationStatus();
            String successTxt = MarketingIntegrationResources.getResource("Status.Complete.txt");
            os.setStatusText(successTxt);
            os.setStatus(ResponseCodes.STATUS_WS_SUCCESSFUL);
            copyCampaignOutput.setOperationStatus(os);

        } catch (com.ralnoro.analytics.crm.error.client.ApplicationException e)
        {
            MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
        }catch (java.rmi.RemoteException e)
        {
            MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
        }
        finally
        {
            // Wrapping the close lets a MarketingExceptionHolder from closeCampaign pass through
            // unchanged while any other exception is converted; the inner finally still closes the
            // session and stops the watch.
            try
            {
                if (ci != null)
                {
                    try
                    {
                        ci.closeCampaign();
                    }
                    catch (java.rmi.RemoteException e)
                    {
                        MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
                    }
                    catch (com.ralnoro.analytics.crm.error.client.ApplicationException e)
                    {
                        MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
                    }
                }
            }
            catch (Exception e)
            {
                if (e instanceof MarketingExceptionHolder)
                {
                    throw (MarketingExceptionHolder)e;
                }
                MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
            }
            finally
            {
                // Runs even when closing the campaign failed, so the user session is released on
                // every path.
                closeUserSession(mauser,getCiJavaSessionHolderId());
                stopWatch.stop();
            }
        }
        // Reached only on a normal return, so a failed call logs no exit trace.
        MarketingIntegrationLog.logTrace("<< Out of copyCampaign " + stopWatch.toString());
        return copyCampaignOutput;
    }


    /**
     * Only these four inputs are checked; execute resolves the source folder after the existence
     * checks and creates the target folder if it is absent.
     */
    private void validateCopyCampaignInput(CopyCampaingInputDataType inputData) throws MarketingExceptionHolder
    {
        String businessContext = inputData.getBusinessContext();
        String sourceName = inputData.getSourceName();
        String targetCampaign = inputData.getTargetCampaign();
        String campaignType = inputData.getCampaignType();

        //Validation
        validateMandatoryParameter(businessContext, "Business Context");

        validateMandatoryParameter(sourceName, "Source Name");
        validateIsValidCIName(sourceName, "Source Name");

        validateMandatoryParameter(targetCampaign, "Target Campaign");
        validateIsValidCIName(targetCampaign, "Target Campaign");

        // Its return value is ignored here; execute calls it again and keeps the result.
        MarketingIntegrationHelper.validateCampaignType(campaignType);

    }

}
