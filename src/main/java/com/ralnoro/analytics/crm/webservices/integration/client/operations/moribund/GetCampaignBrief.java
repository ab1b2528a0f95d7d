package com.ralnoro.analytics.crm.webservices.integration.client.operations.moribund;

import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingIntegrationBaseStory;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignBriefBudget;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignScheduleSettingType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CustomDetails;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.GetCampaignBriefInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.GetCampaignBriefOutputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.GetCampaignBriefTreatment;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ValueLabelType;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationResources;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Builds the campaign brief for one campaign, found by business context, folder and campaign name.
 * Every checked failure reaches the caller as a MarketingExceptionHolder.
 */
public class GetCampaignBrief extends MarketingIntegrationBaseStory {
    /**
     * This is an implementation of the getCampaignBrief operation in the Marketing Automation Integration Web service
     *
     * @param getCampaignBriefInput - input parameter containing information for get campaign brief operation
     * @return                      - GetCampaignBriefOutputType campaign brief info if successfull or SOAPFault if any exception occurs
     */
    public GetCampaignBriefOutputType execute(GetCampaignBriefInputType getCampaignBriefInput) throws
            MarketingExceptionHolder {
        logMethodEntry();
        // Replaced on success. Every failure path throws, so this empty instance is never
        // returned.
        GetCampaignBriefOutputType returnValue = new GetCampaignBriefOutputType();
        //validate the input and fail if any mandatory parameters are missing
        validateGetCampaignBriefInputTypeParameters(getCampaignBriefInput);
        //Extract input elements
        String businessContextName = getCampaignBriefInput.getBusinessContextName();
        String campaignName = getCampaignBriefInput.getCampaignName();
        String folder = getCampaignBriefInput.getFolder();
        //Login and switch to bc
        MAUser mauser = loginAndSwitchBusinessContextByName(businessContextName);
        // Declared outside the try so the finally block can see it. It stays null if the lookup
        // fails, and then only the user key is released.
        String campaignId = null;
        try {
            //Check the folder path passed in exists
            FolderDO folderDO = validateFolderParameter(mauser, folder, businessContextName);
            //Get campaignId for the passed in campaignName
            boolean throwException = true;
            campaignId = getFlowIdFromFlowName(mauser, campaignName, folderDO, true, false, throwException);
            //Get the Campaign Interface
            CampaignInterface campaign = getCampaignInterface(mauser, campaignId, campaignName, folderDO, true);
            // A null reference object means the campaign was not found. The error message names
            // the campaign as requested.
            CampaignDO campRefData = campaign.getCampRefData();
            //If the campaign does not exist then throw the appropriate exception
            if (null == campRefData) {
                Object[] args = new Object[]{campaignName};
                String errorTxt = MarketingIntegrationResources.getResource("Validation.CampaignNotFound.fmt", args);
                UserException ae = new UserException(errorTxt);
                MarketingExceptionHolder meh = getMarketingExceptionHolder(ae);
                throw meh;
            }
            //Got everything we need, create campaign brief
            returnValue = getCampaignBrief(mauser, campRefData);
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
            // Runs on success and on failure alike. The user artefact key is always released, and
            // the campaign key only once campaignId was set.
            String key = getUserArtefactKey(getCredentials());
            artefactsInCache.add(key);
            if (null != campaignId) {
                String bcRootDataFolderPath = MarketingIntegrationHelper.getBCRootDataFolderPath(mauser, businessContextName);
                //Process the passed in folder, prepend the rootDataFolderPath and make into a FolderDo
                String folderPath = processFolderParameter(folder, bcRootDataFolderPath).getFullPathName();
                // The key is built from the user id, the campaign id and the full folder path with
                // the business context root prepended. It therefore depends on the same folder
                // string the request supplied.
                key = buildArtefactKey("campaign", mauser.getUserId(), campaignId, folderPath, true);
                artefactsInCache.add(key);
            }
            // Releasing both keys together keeps the usage counts and any one-time logon in step
            // for every call.
            decrementUsageCountAndCloseAnyOneTimeLogOn(artefactsInCache, mauser);
            logMethodExit();
        }
        return returnValue;
    }

    /**
     * Take the CampaignDo object passed in and create a GetCampaignBriefOutputType
     * object to return from the web service
     * @param mauser            - mauser object to use for logging in
     * @param campRefData       - CampaignDo object
     * @return                  - GetCampaignBriefOutputType object built using the campRefData object
     * @throws MarketingExceptionHolder
     */
    private GetCampaignBriefOutputType getCampaignBrief(MAUser mauser, CampaignDO campRefData) throws
            MarketingExceptionHolder {
        // Name, code, description, definition and status are copied straight from the reference
        // object. The definition must be non-null, because its name is read without a check.
        GetCampaignBriefOutputType returnValue = new GetCampaignBriefOutputType();
        String name = campRefData.getName();
        returnValue.setCampaignName(name);
        String code = campRefData.getCode();
        returnValue.setCampaignCode(code);
        String description = campRefData.getDescription();
        returnValue.setCampaignDescription(description);
//      get Campaign Definition
        CampaignDefinitionDO campaignDefinitionDO = campRefData.getDefinition();
        String definition = campaignDefinitionDO.getName();
        returnValue.setCampaignDefinition(definition);
//      get the status from the campRefData, don't create status objects
        String status = MarketingIntegrationHelper.getCampaignStatusName(campRefData);
        returnValue.setCampaignStatus(status);
        campaignDefinitionDO.getBriefData();
//      Get custom fields
        List userDefinedFields = MarketingIntegrationHelper.getPromptBasedUserDefinedFields(mauser.getSessionId(),
                getMAConfig(mauser), campRefData, getLocale());
        // A null UDF list leaves customDetails empty rather than failing.
        if (null != userDefinedFields) {
            //for each UDF, create a CustomDetails object and add to the list
            for (int i = 0; i < userDefinedFields.size(); i++) {
                FieldInfoDO fieldInfoDO = (FieldInfoDO)userDefinedFields.get(i);
                //Create a CustomDetails object
                CustomDetails customDetails = new CustomDetails();
                String customFieldName = fieldInfoDO.getName();
                customDetails.setCustomFieldName(customFieldName);
                int customFieldType = fieldInfoDO.getDataType();
                // The int data type code is passed through unchanged as a BigInteger.
                customDetails.setCustomFieldType(BigInteger.valueOf(customFieldType));
                //Get and add the value or values associated with the UDF
                if (MarketingIntegrationHelper.isGeneratesListValues(fieldInfoDO)) {
                    List<ValueLabelType> values = MarketingIntegrationHelper.getValueLabelTypes(mauser, fieldInfoDO);
                    for (ValueLabelType valueLabelType : values) {
                        customDetails.getCustomFieldValue().add(valueLabelType);
                    }
                } else {
                    ValueLabelType valueLabelType = MarketingIntegrationHelper.getValueLabelType(mauser, fieldInfoDO);
                    customDetails.getCustomFieldValue().add(valueLabelType);
                }
                //Finally add customDetails object to the returnValue
                returnValue.getCustomDetails().add(customDetails);
            }
        }
        CampaignBriefBudget budget = new CampaignBriefBudget();
        String strMaxBudget = MarketingIntegrationHelper.getNumberString(campRefData.getMaxBudget());
        // new BigDecimal throws NumberFormatException if the helper's string is not a plain
        // decimal. That is unchecked and is not among the exceptions caught in execute.
        BigDecimal maxBudget = new BigDecimal(strMaxBudget);
        budget.setMaxBudget(maxBudget);
        budget.setMaxOffers(BigInteger.valueOf(campRefData.getMaxNumOffers()));
        String strMinBudget = MarketingIntegrationHelper.getNumberString(campRefData.getMinBudget());
        BigDecimal minBudget = new BigDecimal(strMinBudget);
        budget.setMinBudget(minBudget);
        budget.setMinOffers(BigInteger.valueOf(campRefData.getMinNumOffers()));
        returnValue.setBudget(budget);
//      Create array of Treatments
        List treatmentUniverse = campRefData.getTreatmentUniverse();
        // A null treatment universe gives an empty treatment list.
        if (null != treatmentUniverse) {
            for (int i = 0; i < treatmentUniverse.size(); i++) {
                TreatmentDO treatmentDO = (TreatmentDO)treatmentUniverse.get(i);
//              Create Campaign Brief Treatment
                GetCampaignBriefTreatment campaignBriefTreatment = new GetCampaignBriefTreatment();
                campaignBriefTreatment.setTreatmentName(treatmentDO.getName());
                campaignBriefTreatment.setId(treatmentDO.getId());
                Date dateModified = treatmentDO.getDateModified();
                Long dateValue;
                // A missing modification date is sent as "0". Otherwise the value is milliseconds
                // since the epoch as a string, so a date 1000 ms after the epoch becomes "1000".
                if (dateModified == null) {
                    dateValue = 0L;
                } else {
                    dateValue = dateModified.getTime();
                }
                campaignBriefTreatment.setDateModified(dateValue.toString());
                campaignBriefTreatment.setTreatmentDescription(treatmentDO.getDescription());
                // Each treatment must have a folder, because getFolder() is dereferenced without a
                // check.
                campaignBriefTreatment.setTreatmentFolder(treatmentDO.getFolder().getFullPathName());
                campaignBriefTreatment.setTreatmentModifiedBy(treatmentDO.getWhoModified());
                LinkDO assetLink = treatmentDO.getAssetLink();
                // Without an asset link the reference is still set, as a ValueLabelType with
                // neither value nor label filled in.
                ValueLabelType valueLabelType = new ValueLabelType();
                if (null != assetLink) {
                    valueLabelType.setValue(assetLink.getLink());
                    valueLabelType.setLabel(assetLink.getLabel());
                }
                campaignBriefTreatment.setTreatmentReference(valueLabelType);
                campaignBriefTreatment.setTreatmentCode(treatmentDO.getCode());
                //Add this treatment to the return value list
                returnValue.getTreatment().add(campaignBriefTreatment);
            }
        }
        ScheduleDO schedule = campRefData.getSchedule();
        CampaignScheduleSettingType scheduleSetting = makeCampaignScheduleSettingType(mauser, schedule);
        returnValue.setSchedule(scheduleSetting);
        return returnValue;
    }

    /**
     * Method to validate the incoming input type and fail if any of the mandatory values are missing
     * @param getCampaignBriefInput    - the GetCampaignBriefInputType to be validated
     * @throws MarketingExceptionHolder
     */
    private void validateGetCampaignBriefInputTypeParameters(GetCampaignBriefInputType getCampaignBriefInput) throws
            MarketingExceptionHolder {
        // Only the campaign name and the business context name are checked here. The folder is
        // checked later by validateFolderParameter inside execute.
        ProblemReport problems = null;
        //Extract input parameters
        String businessContextName = getCampaignBriefInput.getBusinessContextName();
        String campaignName = getCampaignBriefInput.getCampaignName();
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
