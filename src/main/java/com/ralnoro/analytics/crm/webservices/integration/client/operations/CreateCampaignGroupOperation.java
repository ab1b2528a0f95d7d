/*
 * Creates a campaign group from a web-service request. execute validates the input fields, logs in
 * and switches to the named business context, then calls createCampaignGroup. That method resolves
 * the campaign group definition, applies the code rules, rejects a duplicate name and saves a new
 * group in the target folder. Remote and application errors are rethrown as
 * MarketingExceptionHolder. The finally block in execute closes the user session on every exit
 * path and logs the elapsed time.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.operations;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingIntegrationBaseStory;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignGroupRLInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CreateCampaignGroup;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CreateCampaignGroupOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CreateCampaignGroupType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.OperationStatus;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationLog;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationResources;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationValidationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.ResponseCodes;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.StopWatch;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends MarketingIntegrationBaseStory, whose inherited helpers provide the login, folder checks,
 * service lookup, session closing and exception wrapping used throughout.
 */
public class CreateCampaignGroupOperation extends MarketingIntegrationBaseStory {

	public CreateCampaignGroupOutput execute(CreateCampaignGroup createCampaignGroup) throws MarketingExceptionHolder {
		// The stop watch starts first so that the trace in the finally block reports the full
		// duration, including time spent on failed requests.
		StopWatch stopWatch = new StopWatch();
		stopWatch.start();
		MarketingIntegrationLog.logTrace(">> Into CreateCampaignGroup:execute");

		MAUser mauser = null;
		String businessContextName = null;
		CreateCampaignGroupOutput ret = new CreateCampaignGroupOutput();
		// Starts as true so that the folder block in finally is skipped when the request fails
		// before the folder check has run.
		boolean campaignGroupFolderExists = true;
		String campaignGroupFolder = null;
		try {
			CreateCampaignGroupType createCampaignGroupInput = createCampaignGroup.getCreateCampaignGroupInput();
			// Validation runs before login, so malformed input is rejected without opening a user
			// session.
			validateAll(createCampaignGroupInput);

			CampaignGroupRLInputType campaignGroupRL = createCampaignGroupInput.getCampaignGroupRL();
			businessContextName = campaignGroupRL.getBusinessContextName();
			// The returned user carries the session id and business context that every later
			// service call relies on.
			mauser = loginAndSwitchBusinessContextByName(businessContextName);

			campaignGroupFolder = campaignGroupRL.getFolder();
			// Existence is recorded here, before createCampaignGroup resolves the folder with
			// creation enabled, so the output can later report whether the folder was new.
			campaignGroupFolderExists = validateFolderExists(mauser, businessContextName, campaignGroupFolder, false);

			CampaignGroupDO campaignGroupDO = createCampaignGroup(mauser, createCampaignGroupInput);
			// The code is read from the saved group, so it is the stored value whether or not the
			// request supplied one.
			String campaignGroupCode = campaignGroupDO.getCode();
			
			// ---------------------------------------------------------------------------
			// Set the successful output
			// ---------------------------------------------------------------------------

			OperationStatus os = new OperationStatus();

			String successTxt = MarketingIntegrationResources.getResource("Status.Complete.txt");
			os.setStatusText(successTxt);
			os.setStatus(ResponseCodes.STATUS_WS_SUCCESSFUL);

			Object[] args = { campaignGroupCode };

			// Formats the saved code, for example CG0042, as the argument of
			// CampaignGroup.Code.fmt and appends it as extra text after the status.
			String campaignGroupCodeTxt = MarketingIntegrationResources.getResource("CampaignGroup.Code.fmt", args);
			os.getExtraText().add(campaignGroupCodeTxt);

			// Only when the folder was absent at the earlier check is a second line added, naming
			// the folder by its requested path.
			if (!campaignGroupFolderExists) {
				Object[] args2 = { campaignGroupFolder };
				String folderCreatedTxt = MarketingIntegrationResources.getResource("Folder.Created.fmt", args2);
				os.getExtraText().add(folderCreatedTxt);
			}

			ret.setOperationStatus(os);

		} finally {
			// Runs after success as well as after failure whenever the folder was missing at the
			// check. It needs both the business context name and the folder path to have been
			// read, which means the request got past validateAll.
			if ((!campaignGroupFolderExists) && (null != businessContextName) && (null != campaignGroupFolder)) {
		
				// The requested folder path is resolved against the business context's root data
				// folder before the trace message is logged.
				String bcRootDataFolderPath = MarketingIntegrationHelper.getBCRootDataFolderPath(mauser, businessContextName);
		
				FolderDO folderDO = processFolderParameter(campaignGroupFolder, bcRootDataFolderPath);
				folderDO.getParentFolder();
				folderDO.getName();
				MarketingIntegrationLog.logTrace("Deleting folder (because it was just created): " + folderDO.getFullPathName());
			}
	
			// Runs on every exit path; mauser is still null here if validation or login threw.
			closeUserSession(mauser, getCiJavaSessionHolderId());
			
			stopWatch.stop();
			MarketingIntegrationLog.logTrace("<< Out of CreateCampaignGroup:execute in " + stopWatch.toString());
		}
		return ret;
	}
	
	/**
	 * Returns the group as saved by the service. The steps run in a fixed order: resolve the
	 * definition, check the code rules, reject a duplicate name in an existing folder, resolve or
	 * create the folder, then create and save. Any RemoteException or ApplicationException from
	 * these steps is rethrown as a MarketingExceptionHolder.
	 */
	private CampaignGroupDO createCampaignGroup(MAUser mauser, CreateCampaignGroupType createCampaignGroupInput) throws MarketingExceptionHolder {
		CampaignGroupDO ret = null;
		SID sid = mauser.getSessionId();
		CampaignGroupServiceInterface cgsi = getCampaignGroupServiceInterface(mauser);
		try {
			// -------------------------------------------------------------------------------
			// Get user entered params (separated from the input JAXB wrappers)
			// -------------------------------------------------------------------------------
			
			// 1. Get definition metadata
			String campaignGroupDefinition = createCampaignGroupInput.getCampaignGroupDefinition();
			String campaignGroupDefinitionFolder = createCampaignGroupInput.getCampaignGroupDefinitionFolder();
			
			CampaignGroupRLInputType campaignGroupRL = createCampaignGroupInput.getCampaignGroupRL();
			String businessContextName = campaignGroupRL.getBusinessContextName();
			CampaignGroupDefinitionDO campaignGroupDefinitionDO = getCampaignGroupDefinitionDO(mauser, campaignGroupDefinition, campaignGroupDefinitionFolder, businessContextName);
			// The business context comes from the logged-in user, so it reflects the switch made
			// in execute.
			BusinessContextDO businessContext = mauser.getBusinessContext();

			// 2. Get campaign group metadata
			String campaignGroupCode = createCampaignGroupInput.getCampaignGroupCode();
			String campaignGroupName = campaignGroupRL.getCampaignGroupName();
			String campaignGroupFolder = campaignGroupRL.getFolder();

			// Code rules are checked before the folder is resolved with creation enabled and
			// before anything is saved, so a rejected code stops the request early.
			validateCampaignGroupCode(campaignGroupName, campaignGroupDefinitionDO, businessContext, campaignGroupCode);
			
			// Check whether the folder already exists
			boolean campaignGroupFolderExists = validateFolderExists(mauser, businessContextName, campaignGroupFolder, false);

			// A duplicate can only exist in a folder that is already there, so the name lookup is
			// skipped when the folder is new.
			if (campaignGroupFolderExists) {
				CampaignGroupDO campaignGroupDO = null;
				try {
					// A lookup failure is swallowed and treated the same as not found, which
					// leaves campaignGroupDO null.
					campaignGroupDO = getCampaignGroupDO(mauser, campaignGroupName, campaignGroupFolder, businessContextName, true);
				} catch (MarketingExceptionHolder meh) {
				}
				if (null != campaignGroupDO) {
					// campaignGroupDO was found in folder
					Object[] args = { campaignGroupDO.getName(), campaignGroupFolder };
					// Throws when a group with this name is already in the folder, for example
					// name Spring in folder /Promo. This operation therefore refuses to add a
					// second group with the same name there.
					MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues("Validation.Invalid.CampaignGroupName.fmt", args);
					
				}

			}

			boolean createFolderIfItDoesNotExist = true;
			// Passing true for createFolderIfItDoesNotExist lets this call supply the folder even
			// when the earlier check found it missing.
			FolderDO campaignGroupFolderDO = validateFolderParameter(mauser, campaignGroupFolder, businessContextName, createFolderIfItDoesNotExist);
			// ===================================================================
			// Create and Saving the Campaign Group
			// ===================================================================

			CampaignGroupDO campaignGroup = cgsi.createCampaignGroup(sid, campaignGroupDefinitionDO);
			campaignGroup.setName(campaignGroupName);
			// A null or empty code leaves the group's code as the service created it;
			// validateCampaignGroupCode has already checked that this case is allowed.
			if ((null != campaignGroupCode) && (!campaignGroupCode.equals(""))) {
				// Use the specified campaign group code
				campaignGroup.setCode(campaignGroupCode);
			}
			campaignGroup.setFolder(campaignGroupFolderDO);

			// The object returned by saveCampaignGroup, not the local one, becomes the result.
			ret = cgsi.saveCampaignGroup(sid, campaignGroup);
				
			
		} catch (RemoteException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		} catch (ApplicationException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
		
		return ret;
	}
	

	private void validateCampaignGroupCode(String campaignGroupName,  CampaignGroupDefinitionDO campaignGroupDefinitionDO, BusinessContextDO businessContext, String campaignGroupCode) throws MarketingExceptionHolder {

		boolean areCampaignGroupCodesAutoGenerated = areCampaignGroupCodesAutoGenerated(campaignGroupDefinitionDO, businessContext);
		boolean canCampaignGroupCodesBeEdited = canCampaignGroupCodesBeEdited(campaignGroupDefinitionDO, businessContext);
		if ((! areCampaignGroupCodesAutoGenerated) && ((null == campaignGroupCode) || (campaignGroupCode.equals("")))){
			// Without auto generation a code must be supplied
			Object[] args = {campaignGroupName };
			String errorTxt = MarketingIntegrationResources.getResource("Validation.NoCampaignGroupCodeSpecific.fmt",args);
			UserException ae = new UserException(errorTxt);
			MarketingExceptionHolder meh = getMarketingExceptionHolder(ae);
			throw meh;
		} else {  // Codes can not be edited, and we have passed an editor value. 
			if ((!canCampaignGroupCodesBeEdited)) {
				if ((null != campaignGroupCode) && (!campaignGroupCode.equals(""))) {
					// A code has been specified
					Object[] args = {campaignGroupName };
					String errorTxt = MarketingIntegrationResources.getResource("Validation.CampaignGroupCodeNotEditable.fmt",args);
					UserException ae = new UserException(errorTxt);
					MarketingExceptionHolder meh = getMarketingExceptionHolder(ae);
					throw meh;
				}
			} 
			
			
		}
		
	}

	/**
	 * When the definition takes its code settings from the business context, the context's
	 * editability flag decides; otherwise the definition's own flag does.
	 */
	private boolean canCampaignGroupCodesBeEdited(CampaignGroupDefinitionDO campaignGroupDefinitionDO, BusinessContextDO businessContext) {
		if (campaignGroupDefinitionDO.isCodeSettingFromBC()) {					
			return businessContext.isUserCanEditCampaignGroupCodes();
		} else {
			return campaignGroupDefinitionDO.isCodeEditable();
		}

	}


	/**
	 * Uses the same choice of source as canCampaignGroupCodesBeEdited, applied to auto-generation.
	 */
	private boolean areCampaignGroupCodesAutoGenerated(CampaignGroupDefinitionDO campaignGroupDefinitionDO, BusinessContextDO businessContext) {
		boolean areCampaignGroupCodesAutoGenerated = false;
		if (campaignGroupDefinitionDO.isCodeSettingFromBC()) {					
			areCampaignGroupCodesAutoGenerated = businessContext.isAutoGenerateCampaignGroupCodes();
		} else {
			areCampaignGroupCodesAutoGenerated = campaignGroupDefinitionDO.isCodeAutoGenerated();
		}
		return areCampaignGroupCodesAutoGenerated;
	}

	private CampaignGroupDefinitionDO getCampaignGroupDefinitionDO(MAUser mauser, String campaignGroupDefinitionName, String campaignGroupDefinitionFolder, String businessContextName) throws MarketingExceptionHolder {

		CampaignGroupDefinitionDO selectedDef = null;
		String campaignGroupDefinitionId = null;
		SID sid = mauser.getSessionId();
		
		// Validate the definition folder
		FolderDO campaignGroupDefinitionFolderDO = MarketingIntegrationHelper.getInstance().validateFolderParameter(mauser, campaignGroupDefinitionFolder, businessContextName);
		
		try {
			// ===================================================================
			// Search for matching Campaign Group Definition
			// ===================================================================
			
			CampaignGroupServiceInterface cgsi = getCampaignGroupServiceInterface(mauser);
			// Fetches the concise list of all definitions and scans it in order. The first entry
			// whose name and folder both equal the requested ones wins, and only its id is kept.
			List<CampaignGroupDefinitionConciseInfoDO> allCampaignGroupDefinitionConcise = cgsi.getAllCampaignGroupDefinitionConcise(sid, false);
			for (CampaignGroupDefinitionConciseInfoDO cgcido : allCampaignGroupDefinitionConcise) {
				String name = cgcido.getName();
				if ((name.equals(campaignGroupDefinitionName)) && (campaignGroupDefinitionFolderDO.equals(cgcido.getFolder()))) {
					campaignGroupDefinitionId = cgcido.getId();
					break;
				}  
			}
			
			// Check if the Campaign Group Definition Id was found
			if (campaignGroupDefinitionId == null) {
				// The definition could not be resolved, so throw an error
				String errorTxt = null;
				// The message depends on whether a definition folder was given: with a folder,
				// both name and folder are formatted; otherwise only the name is.
				if ((null != campaignGroupDefinitionFolder) && (!campaignGroupDefinitionFolder.equals(""))) {
					Object[] args = { campaignGroupDefinitionName,campaignGroupDefinitionFolder };
					errorTxt = MarketingIntegrationResources.getResource("Validation.CampaignGroupDefinitionNotFound.fmt", args);
				} else {
					Object[] args = { campaignGroupDefinitionName};
					errorTxt = MarketingIntegrationResources.getResource("Validation.CampaignGroupDefinitionNotFoundNoFolder.fmt", args);
			
					
				}
				UserException ae = new UserException(errorTxt);
				MarketingExceptionHolder meh = getMarketingExceptionHolder(ae);
				throw meh;
			}
			
			// The full definition is loaded by id only after a match is found, so only one
			// definition is loaded.
			selectedDef = cgsi.loadCampaignGroupDefinition(sid, campaignGroupDefinitionId, true);
			
		} catch (RemoteException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		} catch (ApplicationException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		} 
		logMethodExit(5);
		return selectedDef;
	}
	

	// ===============================================
	// ----------------- Validation ------------------
	// ===============================================
	
	private void validateAll(CreateCampaignGroupType createCampaignGroupInput) throws MarketingExceptionHolder {

		// Collects the result of every check instead of stopping at the first, so
		// throwValidationExceptions receives the outcome of all seven checks together.
		List<String> errorMsgs = new ArrayList<String>();

		CampaignGroupRLInputType campaignGroupRL = createCampaignGroupInput.getCampaignGroupRL();
		
		String campaignGroupName = campaignGroupRL.getCampaignGroupName();
		errorMsgs.add(MarketingIntegrationValidationHelper.validateMandatoryParameter(campaignGroupName, "CampaignGroupName"));
		// The name is checked both for presence and for being a valid CI name, and both results
		// are recorded.
		errorMsgs.add(MarketingIntegrationValidationHelper.validateIsValidCIName(campaignGroupName, "CampaignGroupName"));

		String businessContextName = campaignGroupRL.getBusinessContextName();
		errorMsgs.add(MarketingIntegrationValidationHelper.validateBusinessContextName(businessContextName));

		String folder = campaignGroupRL.getFolder();
		errorMsgs.add(MarketingIntegrationValidationHelper.validateMandatoryParameter(folder, "Folder", true));

		String campaignGroupCode = createCampaignGroupInput.getCampaignGroupCode();
		// Only a basic check on the code happens here; the rules that depend on the definition and
		// business context run later in validateCampaignGroupCode.
		errorMsgs.add(MarketingIntegrationValidationHelper.validateCampaignGroupCodeBasic(campaignGroupCode));
		
		String campaignGroupDefinition = createCampaignGroupInput.getCampaignGroupDefinition();
		errorMsgs.add(MarketingIntegrationValidationHelper.validateMandatoryParameter(campaignGroupDefinition, "CampaignGroupDefinition"));

		String campaignGroupDefinitionFolder = createCampaignGroupInput.getCampaignGroupDefinitionFolder();
		errorMsgs.add(MarketingIntegrationValidationHelper.validateMandatoryParameter(campaignGroupDefinitionFolder, "CampaignGroupDefinitionFolder", true));
		
		MarketingIntegrationValidationHelper.throwValidationExceptions(errorMsgs);
	}



}
