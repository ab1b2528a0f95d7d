package com.ralnoro.analytics.mfg.pam.services.command.ReportingProject;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.i18n.I18NUtil;
import com.ralnoro.analytics.mfg.pam.common.sasexec.JESExecutor;
import com.ralnoro.analytics.mfg.pam.common.sasexec.JESTaskSpecSTP;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.JESParameter;
import com.ralnoro.analytics.mfg.pam.dao.ContentDAO;
import com.ralnoro.analytics.mfg.pam.dao.messaging.impl.ContentDAOImpl;
import com.ralnoro.prompts.PromptValueNotFoundException;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;
import com.ralnoro.services.storedprocess.metadata.StoredProcessInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.form.PromptModelCache;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Class that implements logic for running Reporting project stage
 */
public class RunStageCommand extends CommandBase {
	private String promptGroupId;
	private String storedProcessURL;
	private String reportingProjectDefinitionId;
	private String stageStatus;
	private Date contentModifiedDate;
	private String dataselectionId;

	/**
	 * Defaults to 1. It is read only in the finally block, together with the error flag, to choose
	 * which helper records the data selection link.
	 */
	private int runStageIndex = 1;

	private final static String GENERIC_FOLDER_DESC = "Reporting Project Folder";

	/**
	 * Constructor
	 * @param storedProcessURL
	 * @param reportingProjectDefinitionId
	 * @param promptGroupId
	 */
	public RunStageCommand(String storedProcessURL, String reportingProjectDefinitionId, String promptGroupId) {
		this.storedProcessURL = storedProcessURL;
		this.reportingProjectDefinitionId = reportingProjectDefinitionId;
		this.promptGroupId = promptGroupId;
		this.name = "MaintenanceAnalysisStepCommand";

	}

	@Override
	protected void runCommand() throws PAMException {
		PromptValuesInterface promptValues = null;
		PromptDefinitionInterface promptDefinition = null;
		ContentDAO contentDAO = null;
		String pakageName = null;
		boolean isErrorOccured = false;

		ReportingProjectDefinitionHelper reportingProjectDefinitionHelper = PAMSpringBeanLocator
		.getReportingProjectDefinitionHelper();

		/*
		 * Connect the Content server
		 */
		try {
			// A connection failure sets the status to ERROR and leaves before the try/finally
			// below, so no data selection link is recorded in that case.
			contentDAO = new ContentDAOImpl();
			contentDAO.connectToContentServer(PAMSpringBeanLocator.getPlatformServicesBean()
					.getSCSReportingProjectBaseURL(), PAMSpringBeanLocator.getPlatformServicesBean()
					.getInformationServiceInstance(), PAMSpringBeanLocator.getPlatformServicesBean()
					.getSasAdminUserContext(), null);
		} catch (Exception ex) {
			stageStatus = "ERROR";
			throw new PAMException(ex);
		}

		try {

			/*
			 * 1) CREATE RUN-TIME FOLDER FOR REPORTING PROJECT
			 */
			contentDAO.createFolder((FolderInterface) null, reportingProjectDefinitionId, GENERIC_FOLDER_DESC);

			/*
			 * 2) EXECUTE THE STORED PROCESS
			 */
			runStoredProcess();

			// If successful, set the status to COMPLETE
			stageStatus = "COMPLETE";

			/*
			 * 3) LOOK UP THE PACKAGE NAME AND OUTPUT FILE NAME OF THE REPORT
			 */
			promptValues = PromptModelCache.getPromptStorage(promptGroupId).promptValues;
			// The status is already COMPLETE here, but any failure in the lookups below resets it
			// to ERROR.
			promptDefinition = promptValues.getPromptDefinition("pam_resultPackage", true);
			pakageName = promptValues.getPromptValueAsString(promptDefinition);
			promptDefinition = promptValues.getPromptDefinition("pam_resultHTML", true);
			String outputFileName = null;
			// Only the HTML name lookup has its own catch. A missing package value goes to the
			// outer catch, which also sets ERROR.
			try {
				outputFileName = promptValues.getPromptValueAsString(promptDefinition);
			} catch (PromptValueNotFoundException ex) {
				stageStatus = "ERROR";
				throw new PAMException(ex);
			}

			/*
			 * Read the modified date of the output html on the content server
			 */
			String relativeURL = this.reportingProjectDefinitionId + "/" + pakageName + "/" + outputFileName;
			// For example, definition id "RP1", package "pkg" and file "out.html" give
			// "RP1/pkg/out.html".
			try {
				contentModifiedDate = contentDAO.getModifiedDateOfContent(relativeURL, true);
			} catch (Exception ex) {
				stageStatus = "ERROR";
				// This replaces the cause with a message naming the path. The outer catch then
				// wraps it in a PAMException.
				throw new Exception("Unable to access report output: " + relativeURL);
			}

		} catch (Exception ex) {
			// Every failure in steps 1 to 3 ends here. The flag steers the helper choice in the
			// finally block.
			stageStatus = "ERROR";
			isErrorOccured = true;
			throw new PAMException(ex);
		} finally {
			/**
			 * Retrieve Data Selection ID
			 */
			promptValues = PromptModelCache.getPromptStorage(promptGroupId).promptValues;
			// This runs on success and on failure, so a data selection link is recorded even when
			// the stage fails. A missing data selection value leaves no link to record.
			if (promptValues != null) {
				try {
					promptDefinition = promptValues.getPromptDefinition("pam_dataSelection",
							true);
					if (promptDefinition != null) {
						dataselectionId = promptValues.getPromptValueAsString(promptDefinition);
					}
				} catch (PromptValueNotFoundException ex) {
					dataselectionId = null;
				}
			}

			/**
			 * If there is a valid dataselectionId, create the data selection linked info
			 *
			 */
			if (reportingProjectDefinitionId != null && dataselectionId != null && !dataselectionId.trim().equals("")) {
				// The emptiness check uses the trimmed value, so a value of only spaces does not
				// pass it.
				dataselectionId = dataselectionId.trim();

				// On an error with a positive run index, the Spring-located helper is used.
				// Otherwise a new ReportingProjectDefinitionHelperImpl is created.
				if (isErrorOccured && runStageIndex > 0) {
					reportingProjectDefinitionHelper.createDataSelectionLinkedInfo(reportingProjectDefinitionId,
							dataselectionId);
				} else {
					(new ReportingProjectDefinitionHelperImpl()).createDataSelectionLinkedInfo(
							reportingProjectDefinitionId, dataselectionId);
				}
			}
		}

	}

	/**
	 * Running Stored process
	 * @throws Exception
	 */
	private void runStoredProcess() throws Exception {
		try {
			PathUrl path = new PathUrl(storedProcessURL);
			UserContextInterface uc = PAMSpringBeanLocator.getPlatformServicesBean().getSasAdminUserContext();
			String userId = PAMSpringBeanLocator.getPlatformServicesBean().getPublishUser();
			String password = PAMSpringBeanLocator.getPlatformServicesBean().getPublishUserPassword();

			// retrieve prompt values
			PromptValuesInterface promptValues = PromptModelCache.getPromptStorage(promptGroupId).promptValues;

			// populate webdav url
			PromptDefinitionInterface def = promptValues.getPromptDefinition(
					"pam_WEBDAV_URL", true);
			// The WebDAV URL, user and password are written into the cached prompt values for this
			// group before the task receives them. The values stay in the cache afterwards.
			promptValues.setPromptValue(def, PAMSpringBeanLocator.getPlatformServicesBean()
					.getSCSReportingProjectBaseURL());

			// populate webdav user
			def = promptValues.getPromptDefinition("pam_WEBDAV_USER", true);
			promptValues.setPromptValue(def, userId);

			// populate webdav password
			def = promptValues.getPromptDefinition("pam_WEBDAV_PWD", true);
			promptValues.setPromptValue(def, password);

			// Build the job executor
			JESExecutor jobExe = createJobExecutor();

			JESTaskSpecSTP stpTask = new JESTaskSpecSTP("RUNSTAGESTP", path.getName(), path.getDisplayPath());

			// Prompts are dynamic when a prompt XML value is present
			boolean isDynamicPrompt = true;
			// Prompts count as dynamic only when pam_promptXML has a value. A missing value is the
			// only thing that turns the mode off.
			def = promptValues.getPromptDefinition("pam_promptXML", true);
			try {
				promptValues.getPromptValueAsString(def);
			} catch (PromptValueNotFoundException ex) {
				isDynamicPrompt = false;
			}

			stpTask.setPromptValues(promptValues);

			if (isDynamicPrompt) {
				// In dynamic mode only, the stored process's declared parameters are read from
				// metadata. Their names limit which current prompt values become macro variables.
				StoredProcessInterface stp = (StoredProcessInterface) PAMSpringBeanLocator.getPlatformServicesBean()
						.getInformationServiceInstance().getObjectByPath(uc, path);
				StoredProcess2Interface storedProcess = (StoredProcess2Interface) stp.newServiceObject();
				PromptDefinitionInterface[] promptDefs = storedProcess.getParameters();

				// Build prompt name list
				List<String> storedProcessStaticPrompts = new ArrayList<String>();
				for (PromptDefinitionInterface prompt : promptDefs) {
					storedProcessStaticPrompts.add(prompt.getPromptName());
				}

				// build macro string containing the current values of the
				// STP prompts
				Map<String, String> macroVariables = ReportingProjectPromptUtils.getMacroVariableForNonFixedValues(storedProcessStaticPrompts,
						promptValues, null, true, I18NUtil.getLocale());

				for (Map.Entry<String, String> entry : macroVariables.entrySet()) {
					String key = entry.getKey();
					String value = entry.getValue();
					System.out.println("Key= " + key);

					JESParameter param = new JESParameter(key, value);
					stpTask.addParameter(param);
				}
			}

			// add the message macro
			JESParameter param = new JESParameter("pam_message");
			// This is added in both modes, with a name only, after any dynamic parameters.
			stpTask.addParameter(param);

			// execute the job
			jobExe.addTask(stpTask);
			jobExe.execute();

		} catch (Exception e) {
			throw e;
		}

	}

	/**
	 * Method to get the result of stage status
	 * @return Stage status
	 */
	public String getStageStatus() {
		return stageStatus;
	}

	/**
	 * Method to get result of the date on which content is modified
	 * @return Date on which content is modified
	 */
	public Date getContentModifiedDate() {
		return contentModifiedDate;
	}

	/**
	 * Method to get data selection ID
	 * @return Data selection
	 */
	public String getDataselectionId() {
		return dataselectionId;
	}

	/**
	 * @param runStageIndex index of the stage run
	 */
	public void setRunStageIndex(int runStageIndex) {
		this.runStageIndex = runStageIndex;
	}

}
