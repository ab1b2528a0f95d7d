/*
 * Copies a campaign for a web-service request. It validates the input, logs in under the requested
 * business context, checks that the target name is free and that the source exists, and opens the
 * source campaign. If a campaign group is given, it loads and checks the group. It then makes sure
 * the target folder exists, saves the campaign there under the new name and adds it to the group.
 * ApplicationException and RemoteException are converted through the helper, and nested finally
 * blocks close the campaign, then the group, then the user session, so each cleanup step is
 * reached even if an earlier one throws.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.operations;

import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingIntegrationBaseStory;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignGroupType;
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
 * This operation performs to copy campaign 
 * 
 */
public class CopyCampaignOperation extends MarketingIntegrationBaseStory
{

	/*
	 * Copies a campaign to a target folder under a new name, optionally
	 * adding the copy to a campaign group. Performs various validations.
	 */
	public CopyCampaignOutput execute(CopyCampaign copyCampaign) throws MarketingExceptionHolder
	{
		// The stopwatch is stopped in the innermost finally, so the time covers cleanup as well,
		// but it is only logged on the normal return path.
		StopWatch stopWatch = new StopWatch();
		stopWatch.start();

		MarketingIntegrationLog.logTrace(">> Into CopyCampaign");
		CopyCampaignOutput copyCampaignOutput = new CopyCampaignOutput();
		// These are declared outside the try so the finally blocks can reach them, and they stay
		// null until that step succeeds.
		MAUser mauser = null;
		CampaignInterface ci = null;
		String campaignId = null;
		FolderDO tarFolder = null;
        CampaignGroupDO campaignGroup = null;
		try
		{
			CopyCampaingInputDataType inputData = copyCampaign.getCopyCampaignInput();
			// Input is checked before any login call, so a malformed request fails before the
			// business context is switched.
			validateCopyCampaignInput(inputData);


			// Need to validate the workflow type on source campaign.
			String sourceFlowType = MarketingIntegrationHelper.validateCampaignType(inputData.getCampaignType());
			// Current user
			String sourceBusinessContext = inputData.getBusinessContext();
			// This user is passed to every later lookup and is handed to closeUserSession in the
			// innermost finally.
			mauser = loginAndSwitchBusinessContextByName(sourceBusinessContext);

			// Source information
			String sourceCampaignName = inputData.getSourceName();
			String sourceFolderName = inputData.getSourceFolder();

			// Target information
			String targetCampaignName = inputData.getTargetCampaign();
			String targetFolderName = inputData.getTargetFolder();

			// Check if Campaign already exists in the target folder.
			boolean campaignExists = campaignExists(mauser, targetFolderName, targetCampaignName, sourceFlowType);
			// The target is checked before the source, so an occupied target name is reported even
			// when the source is also missing.
			if (campaignExists)
			{
			    String flowType = MarketingIntegrationHelper.getLocalizedFlowType(sourceFlowType);
				Object[] values = { flowType, targetCampaignName, targetFolderName };
				MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues("Campaign.copy.targetExist", values);
			}

            // The source is looked up by name and flow type before it is opened, which gives a
            // specific not-exist message instead of a failure from the open call.
            boolean campaignExistInSource = campaignExists(mauser, sourceFolderName, sourceCampaignName, sourceFlowType);
            if(!campaignExistInSource)
            {

                String flowType = MarketingIntegrationHelper.getLocalizedFlowType(sourceFlowType);
                Object[] values = { flowType, sourceCampaignName, sourceFolderName };
                MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues("Campaign.copy.sourceNotExist", values);
            }
			FolderDO sourceFolderDO = validateFolderParameter(mauser, sourceFolderName, sourceBusinessContext);
			ci = getCampaignInterface(mauser, sourceCampaignName, sourceFolderDO, sourceFlowType, true,true);
			campaignId = ci.getCampaignId();
			// initialize and validate the campaign group
			if (MarketingIntegrationHelper.isCampaignGroupSpecified(inputData))
			{
			    CampaignGroupType cgt = inputData.getCampaignGroup().getValue();
                // The group is loaded and validated before the save, so a campaign that cannot
                // join the group stops the copy before anything is written.
                campaignGroup = loadCampaignGroup(mauser, cgt,false);
                validateCampaignCanBeAddedToGroup(mauser, ci, campaignGroup,true);
			}

			// create target folder DO and create the folder if it does not exist
			tarFolder = createFolderDO(mauser, targetFolderName);
			// The false argument makes this a plain existence test whose result decides whether
			// the folder is created next.
			boolean folderExists = MarketingIntegrationHelper.getInstance().validateFolderExists(mauser, tarFolder, false);
			if (folderExists == false)
			{
				MarketingIntegrationHelper.getInstance().createFolder(tarFolder, mauser);
			}

			// save as to the target location
			boolean preserveSourceCodes = MarketingIntegrationHelper.getBoolean(MarketingIntegrationHelper.getBooleanMember(inputData, "RetainCodes"));
			// The copy is written before the group add, so a failure while adding to the group
			// leaves the copy already saved.
			ci.saveCampaignAs(null, targetCampaignName, tarFolder, preserveSourceCodes);
			// perform add group
			if (campaignGroup != null)
			{
				// The interface returned by the add replaces ci, so the finally block closes that
				// instance.
				ci = addCampaignToGroup(mauser, ci, campaignGroup, true);
			}
			

			// Constructing operation status
			OperationStatus os = new OperationStatus();
			String statusText = MarketingIntegrationResources.getResource("Status.Complete.txt");
			os.setStatusText(statusText);
			os.setStatus(ResponseCodes.STATUS_WS_SUCCESSFUL);
			copyCampaignOutput.setOperationStatus(os);
		} catch (ApplicationException e)
		{
			MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
		} catch (RemoteException e)
		{
			MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
		} finally
		{
			try
			{
				if (ci != null)
				{
					try
					{
						// Close the campaign
						ci.closeCampaign();
					} catch (RemoteException e)
					{
						MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
					} catch (ApplicationException e)
					{
						MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
					}
				}

			} catch (Exception e)
			{
				// A MarketingExceptionHolder is rethrown unchanged so it is not wrapped a second
				// time, and any other exception is converted.
				if (e instanceof MarketingExceptionHolder)
				{
					throw (MarketingExceptionHolder) e;
				}
				MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
			} finally
			{
				try
				{
				    // Close campaign group
	                closeCampaignGroup(mauser, campaignGroup);
				} catch (Exception e)
				{
					if (e instanceof MarketingExceptionHolder)
					{
						throw (MarketingExceptionHolder) e;
					}
					MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
				} finally
				{
					// This runs in the deepest finally, so the session is closed whatever happened
					// while closing the campaign or the group.
					closeUserSession(mauser, getCiJavaSessionHolderId());
					stopWatch.stop();
				}
			}
		}

		MarketingIntegrationLog.logTrace("<< Out of " + "copyCampaign " + stopWatch.toString());
		return copyCampaignOutput;
	}

    /**
     * Checks that each required field is present and that the campaign names are valid, then
     * applies the same checks to the group name and folder only when a group value is supplied. A
     * null group wrapper and a wrapper holding a null value both skip those checks.
     */
    private void validateCopyCampaignInput(CopyCampaingInputDataType inputData) throws MarketingExceptionHolder
    {
        String businessContext = inputData.getBusinessContext();
        String sourceCampaignName = inputData.getSourceName();
        String sourceFolderName = inputData.getSourceFolder();
        String targetCampaignName = inputData.getTargetCampaign();
        String targetFolderName = inputData.getTargetFolder();
        validateMandatoryParameter(businessContext, "BusinessContext");
        validateMandatoryParameter(sourceCampaignName, "SourceName");
        validateMandatoryParameter(sourceFolderName, "SourceFolder", true);
        validateIsValidCIName(sourceCampaignName, "SourceName");        
        validateMandatoryParameter(targetCampaignName, "TargetCampaign");
        validateIsValidCIName(targetCampaignName, "TargetCampaign");
        validateMandatoryParameter(targetFolderName, "TargetFolder", true);

        // check group type and folder 
        CampaignGroupType campaignGroupToUse = null;

        if (inputData.getCampaignGroup() != null )
        {
            campaignGroupToUse = inputData.getCampaignGroup().getValue();
        }
        if(campaignGroupToUse != null)
        {
            String campaignGroupName = campaignGroupToUse.getCampaignGroupName();
            String campaignGroupFolderName = campaignGroupToUse.getCampaignGroupFolder();
            validateMandatoryParameter(campaignGroupName, "CampaignGroupName");
            validateIsValidCIName(campaignGroupName, "CampaignGroupName");
            validateMandatoryParameter(campaignGroupFolderName, "CampaignGroupFolder", true);
        }
    }
}
