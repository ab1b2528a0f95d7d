package com.ralnoro.analytics.mfg.pam.services.command.ReportingProject;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMExceptionCode;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.ReportingProjectDefinitionDAO;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.ReportingProjectStageDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.ReportingProjectDefinition;
import com.ralnoro.analytics.mfg.pam.model.domain.ReportingProjectStage;
import com.ralnoro.analytics.mfg.pam.model.dto.rp.ReportingProjectStageDTO;
import com.ralnoro.analytics.mfg.pam.model.dto.rp.StoredProcessDTO;
import com.ralnoro.analytics.mfg.pam.model.dto.rp.StoredProcessEditModeDTO;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;
import com.ralnoro.services.storedprocess.metadata.StoredProcessInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is used to fetch the list of stored process which are linked with
 * a specified reporting project definition.
 *
 */
public class FetchReportingProjectStagesListForExistingDefinitionCommand
		extends CommandBase {

	/**
	 * projectDefinitionId selects both the saved stages and the definition whose folder of stored
	 * processes is scanned.
	 */
	public FetchReportingProjectStagesListForExistingDefinitionCommand(
			String projectDefinitionId) {
		this.projectDefinitionId = projectDefinitionId;
	}

	private String projectDefinitionId;
	private StoredProcessEditModeDTO storedProcessEditModeDTO = new StoredProcessEditModeDTO();
	private String folder;

	/**
	 * Gets list of stored process along with its details like existing
	 * links between a set of stored process with each other to create linear
	 * nature of pipeline which is defined in reporting project definition.
	 * 
	 * *Note:*
	 * getStoredProcessEditModeDTO() returns DTO consists of warnings
	 * messages
	 * 
	 */
	@Override
	protected void runCommand() throws PAMException {

		// Local holder pairing a saved stage's status code with whether the stage may be selected
		// in the UI.
		class StageStatusInfo {
			Boolean isStageEnabledInUI;
			String StageStatus;

			StageStatusInfo(Boolean isStageEnabledInUI, String StageStatus) {
				this.isStageEnabledInUI = isStageEnabledInUI;
				this.StageStatus = StageStatus;
			}
		}

		try {
			//get current user profile
			UserContextInterface userContext = PAMSpringBeanLocator
					.getPlatformServicesBean().getLoggedInUserContext();

			ReportingProjectDefinitionDAO reportingProjectDefinitionDAO = PAMSpringBeanLocator
					.getReportingProjectDefinitionDAO();

			// Each row is an Object[] of stage name then status code. Only COMPLETE and ERROR
			// stages are made selectable.
			List stageNameAndStatusList = reportingProjectDefinitionDAO
					.getReportingProjectStageDAO()
					.findReportingProjectStageNameAndStatusListByProjectDefinitionId(
							projectDefinitionId);
			// Keyed by stage name, so a repeated name keeps the last row's status. Entries are
			// removed as matching stored processes are found, and whatever remains afterwards is
			// treated as deleted.
			Map<String, StageStatusInfo> stageNamesMap = new HashMap<String, StageStatusInfo>();

			for (Object obj : stageNameAndStatusList) {
				Object[] row = (Object[]) obj;
				String statusCode = (String) row[1];
				Boolean isStageEnabledInUI;

				if (statusCode.equals("COMPLETE")
						|| statusCode.equals("ERROR"))
					isStageEnabledInUI = true;
				else
					isStageEnabledInUI = false;

				StageStatusInfo statusInfo = new StageStatusInfo(
						isStageEnabledInUI, statusCode);

				stageNamesMap.put((String) row[0], statusInfo);

			}

			// Fetch reportingProjectDefinition details
			ReportingProjectDefinition reptProjectDef = reportingProjectDefinitionDAO
					.findById(projectDefinitionId);
			// Fetch folder where the reportingProjectDefinition's stored
			// processes are in.
			this.folder = reptProjectDef.getProjectDefinitionFolder();

			// The suffix is appended to the field before the path is parsed, so this.folder keeps
			// the "(Folder)" ending after the command runs.
			folder += "(Folder)";
			PathUrl path = PathUrl
					.newPathUrlFromAbsolutePath(userContext.getAuthServer(),
							folder);

			// Fetch the stored processes in the folder specified
			FolderInterface folder = (FolderInterface) PAMSpringBeanLocator
					.getPlatformServicesBean().getInformationServiceInstance()
					.getObjectByPath(userContext, path);
			List<MetadataInterface> stpList = folder
					.getItemsByType("StoredProcess");

			List<StoredProcessDTO> storedProcessDTOList = new ArrayList<StoredProcessDTO>();

			/*
			 * Warning messages that would be displayed to the user. These
			 * messages are not errors as such, but provide the details on the
			 * updates that will be to reporting project definition
			 */
			List<String> newSTPList = null;
			// The warning lists stay null until their first entry, so the DTO receives null rather
			// than an empty list when there is nothing to report.
			List<String> deletedSTPList = null;
			List<String> unRecognizableSTPList = null;

			boolean isNewDependentSTPAdded = false;
			// -1 means no new stored process with an Integer pam_order default was found. Only the
			// first one met in folder order is recorded, which is not necessarily the lowest
			// order.
			int firstNewlyAddedDependentStoredProcessPamOrder = -1;

			/* Having list of stored process, get their prompts */
			for (MetadataInterface mdi : stpList) {

				StoredProcess2Interface storedProcess = (StoredProcess2Interface) (((StoredProcessInterface) mdi)
						.newServiceObject());
				PromptDefinitionInterface[] promptDefs = storedProcess
						.getParameters();
				boolean pamOrderPresent = false;

				String stpName = mdi.getName();
				// Stored processes are matched to saved stages by name only.
				boolean isSavedStage = stageNamesMap.containsKey(stpName);

				if (promptDefs.length > 0) {
					/*
					 * The prompt type is dynamic when the pam_promptXML prompt
					 * has a default value
					 */
					boolean promptDynamic = false;
					StoredProcessDTO spDTO = new StoredProcessDTO();

					for (int j = 0; j < promptDefs.length; j++) {
						PromptDefinitionInterface currentPrompt = promptDefs[j];
						String promptName = currentPrompt.getPromptName();

						// If there is a pam_order prompt, that means it is a
						// reporting dependent stored process
						if (promptName
								.equalsIgnoreCase("pam_order")) {
							pamOrderPresent = true;
							// A pam_order prompt with no default value still gets the stored
							// process listed, but a new one is then not added to newSTPList, so no
							// stage is persisted for it.
							if (currentPrompt.isDefaultValueSet()) {
								Object promptValue = currentPrompt
										.getDefaultValue();
								/*
								 * Only an Integer prompt value is taken as the
								 * order number
								 */
								if (promptValue instanceof Integer) {
									spDTO.setOrderNo(((Integer) currentPrompt
											.getDefaultValue()).intValue());

									// New stored processes are added to newSTPList and later
									// persisted as NOT_STARTED stages.
									if (!isSavedStage) {
										if (newSTPList == null) {
											newSTPList = new ArrayList<String>();
										}
										// Add the new STP to warning messages
										newSTPList.add(stpName);

										/*
										 * The new STP is a dependent STP.
										 * Remember the order no of the first
										 * one found.
										 */
										if (!isNewDependentSTPAdded) {
											isNewDependentSTPAdded = true;
											firstNewlyAddedDependentStoredProcessPamOrder = ((Integer) promptValue)
													.intValue();
										}
									} else {
										// A saved stage keeps the selectability derived from its
										// stored status.
										spDTO.setEnableSelectionUI(stageNamesMap
												.get(stpName).isStageEnabledInUI);
									}
								} else {
									// A non-Integer default still marks a new stored process as
									// new, but it can never become the first new dependent order.
									if (!isSavedStage) {
										if (newSTPList == null) {
											newSTPList = new ArrayList<String>();
										}
										// Add the new STP to warning messages
										newSTPList.add(stpName);
									}
								}
							}
						} else if (promptName
								.equalsIgnoreCase("pam_promptXML")) {
							if (currentPrompt.isDefaultValueSet())
								promptDynamic = true;
						}
					}

					if (pamOrderPresent) {
						if (isSavedStage) {
							spDTO.setIsNewSTP(false);
							StageStatusInfo statusInfo = stageNamesMap
									.get(stpName);
							spDTO.setStatus(statusInfo.StageStatus);
							// Removing the entry keeps this stage out of the deleted list.
							stageNamesMap.remove(stpName);
						}
						spDTO.setName(stpName);
						spDTO.setDescription(mdi.getDescription());
						spDTO.setPathURL(mdi.getPathUrl().toString());

						// 1 = static prompt type, 2 = dynamic prompt type
						spDTO.setPromptType(
								!promptDynamic ? 1 : 2);
						storedProcessDTOList.add(spDTO);
						stageNamesMap.remove(stpName);
					} else {
						// A saved stage whose stored process has no pam_order prompt, or no
						// prompts at all, is reported as unrecognizable. It is removed from the
						// map, so it is not deleted from the database.
						if (isSavedStage) {
							stageNamesMap.remove(stpName);
							if (unRecognizableSTPList == null) {
								unRecognizableSTPList = new ArrayList<String>();
							}
							unRecognizableSTPList.add(stpName);
						}
					}
				} else {
					if (isSavedStage) {
						stageNamesMap.remove(stpName);
						if (unRecognizableSTPList == null) {
							unRecognizableSTPList = new ArrayList<String>();
						}
						unRecognizableSTPList.add(stpName);
					}
				}
			}

			/*
			 * If there are some STP that are in Saved Stages and not in the
			 * current STP folder, consider them as deleted STPs
			 */

			// Add the deleted STPs to warning messages
			if (stageNamesMap.size() > 0) {
				if (deletedSTPList == null) {
					deletedSTPList = new ArrayList<String>();
				}

				// Every name still in the map had no matching stored process in the folder.
				for (Map.Entry<String, StageStatusInfo> stageInfo : stageNamesMap
						.entrySet()) {
					deletedSTPList.add(stageInfo.getKey());
				}
			}

			/*
			 * Sort the stored procedure in the ascending order based on the
			 * order number.
			 * 
			 * The first stage that is not "COMPLETE" is enabled; if it is the
			 * first newly added dependent STP, all stages after it are
			 * disabled and reset to "NOT_STARTED"
			 */

			Collections.sort(storedProcessDTOList);

			// After the ascending sort, stages with order <= 0 and COMPLETE stages are skipped.
			// The first other stage is enabled and the loop stops, unless its order equals the
			// first new dependent order, in which case every later ordered stage is disabled and
			// set to NOT_STARTED. For example, with orders 1 and 2 COMPLETE and 3 in ERROR, stage
			// 3 is enabled and stage 4 keeps its status.
			boolean disableAllAfterFirstNewlyAddedDependentStoredProc = false;

			for (StoredProcessDTO stpDTO : storedProcessDTOList) {
				if (stpDTO.getOrderNo() <= 0) {
					continue;
				}

				if (disableAllAfterFirstNewlyAddedDependentStoredProc) {
					stpDTO.setEnableSelectionUI(false);
					stpDTO.setStatus("NOT_STARTED");
				} else {
					if (stpDTO.getStatus().equals(
							"COMPLETE")) {
						continue;
					} else {
						stpDTO.setEnableSelectionUI(true);
						if (stpDTO.getOrderNo() == firstNewlyAddedDependentStoredProcessPamOrder) {
							disableAllAfterFirstNewlyAddedDependentStoredProc = true;
						} else {
							break;
						}
					}
				}
			}

			// Deletes the stages whose stored processes are no longer in the
			// folder;
			// Creates the new ones

			ReportingProjectStageDAO reportingProjectStageDAO = PAMSpringBeanLocator
					.getReportingProjectDefinitionDAO()
					.getReportingProjectStageDAO();

			// Deletions are run before inserts. Each stage is deleted by definition id and stage
			// name.
			if (deletedSTPList != null && deletedSTPList.size() > 0) {
				for (String stageName : deletedSTPList) {

					reportingProjectStageDAO
							.deleteStageByPrjectDefinitionIDAndStageName(
									projectDefinitionId, stageName);

				}
			}

			if (newSTPList != null && newSTPList.size() > 0) {
				for (String stageName : newSTPList) {

					// Only the id is set on this definition, as the link from the new stage to the
					// existing definition.
					ReportingProjectDefinition prjDefPOJO = new ReportingProjectDefinition();
					prjDefPOJO.setProjectDefinitionId(projectDefinitionId);
					ReportingProjectStage stageNew = new ReportingProjectStage();
					stageNew.setReportingProjectDefinition(prjDefPOJO);
					stageNew.setStageName(stageName);
					stageNew.setStageStatusCode("NOT_STARTED");
					stageNew.setStageCreatedDateTime(new Date());
					stageNew.setStageModifiedDateTime(new Date());
					reportingProjectStageDAO.persist(stageNew);

				}

				/*
				 * If a new dependant stored processes are added, reset all the
				 * subsequent stages with "NOT_STARTED" status
				 */
				if (firstNewlyAddedDependentStoredProcessPamOrder > 0) {
					// This runs only when new stages were persisted and an Integer order above
					// zero was found. Stages fetched with setFromOrder set to that order get
					// NOT_STARTED, with the report time and prompt id cleared.
					FetchReportingProjectCompletedStageMetadata fetchCompletedStageMetadata = new FetchReportingProjectCompletedStageMetadata(
							projectDefinitionId);
					fetchCompletedStageMetadata
							.setFromOrder(firstNewlyAddedDependentStoredProcessPamOrder);
					fetchCompletedStageMetadata.execute();
					List<ReportingProjectStageDTO> stages = fetchCompletedStageMetadata
							.getReportingProjectStageDTOList();

					if (stages.size() > 0) {
						for (ReportingProjectStageDTO stage : stages) {
							stage.setStageStatusCode("NOT_STARTED");
							stage.setStageModifiedDateTime(new Date());
							stage.setStageReportModifiedDateTime(null);
							stage.setPromptId(null);

							UpdateReportingProjectStage updateStage = new UpdateReportingProjectStage(
									stage, true);
							updateStage.execute();

						}
					}
				}

			}

			storedProcessEditModeDTO
					.setStoredProcessDTOList(storedProcessDTOList);
			storedProcessEditModeDTO.setWarningMessagesNewSTP(newSTPList);
			storedProcessEditModeDTO
					.setWarningMessagesDeletedSTP(deletedSTPList);
			storedProcessEditModeDTO
					.setWarningMessagesUnRecognizableSTP(unRecognizableSTPList);

		} catch (Exception ex) {
			// Any exception from the steps above is wrapped with this code.
			throw new PAMException(
					PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FETCH_REPT_PRJ_STATUS_TXT,
					ex);
		}
	}

	/**
	 * Holds the ordered stage list and the three warning lists. Each list is null when it had no
	 * entries.
	 */
	public StoredProcessEditModeDTO getStoredProcessEditModeDTO() {
		return storedProcessEditModeDTO;
	}

}
