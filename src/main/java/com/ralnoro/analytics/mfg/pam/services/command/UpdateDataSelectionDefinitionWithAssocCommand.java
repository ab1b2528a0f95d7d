/*
 * Applies a UI edit of a data selection definition together with its added, deleted and changed
 * facts, dimensions, contents and content data filters. createDataTransferObject repackages the
 * DTO's lists into per-kind maps keyed by integer codes, and runCommand hands these with the
 * definition to the DAO's updateDataSelectionDefinition in one call. Before that, runCommand uses
 * the business-rules checker to detect a rename and reject a duplicate name for the current user.
 * It also resets the status code to DEFINED unless the DTO's store-filtered-data-set flag is set.
 * A rename of the matching metadata object follows the save, and any failure is rewrapped into a
 * PAMException.
 */
package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMExceptionCode;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.PublicTypeObjectRenameExecutor;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.DataSelectionDefinitionDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionContent;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionContentDataFilter;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionDimension;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionFact;
import com.ralnoro.analytics.mfg.pam.model.dto.DataSelectionDefinitionUpdateDTO;
import com.ralnoro.analytics.mfg.pam.model.dto.DataSelectionDefinitionUpdateInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Update DataSelection definition command
 * 
 *
 */
public class UpdateDataSelectionDefinitionWithAssocCommand extends CommandBase {

	private DataSelectionDefinitionDAO dataSelectionDefinitionDAO;

	/**
	 * Holds the edited definition and the UI change lists; the command reads it but never
	 * reassigns it.
	 */
	private DataSelectionDefinitionUpdateDTO updateInfoDTO;

	/**
	 * Constructor
	 * 
	 * @param dataSelectionDefinitionDAO
	 *            DataSelection definition DAO
	 * 
	 * @param updateInfoDTO
	 *            Data transfer object which contains DataSelection definition
	 *            and DataSelection definition facts,dimensions, all associations
	 *            (till relationship level) which are updated by UI.
	 */
	public UpdateDataSelectionDefinitionWithAssocCommand(DataSelectionDefinitionDAO dataSelectionDefinitionDAO,
			DataSelectionDefinitionUpdateDTO updateInfoDTO) {
		this.dataSelectionDefinitionDAO = dataSelectionDefinitionDAO;
		this.updateInfoDTO = updateInfoDTO;
	}

	// Creates DTO object, the DataSelection definition and DataSelection defintion
	// associations
	// added, deleted, updated by UI
	private DataSelectionDefinitionUpdateInfo createDataTransferObject() {

		// The property-update flag is always set to true, so the definition's own fields are sent
		// even when no association changed.
		DataSelectionDefinitionUpdateInfo updateInfo = new DataSelectionDefinitionUpdateInfo();

		updateInfo.setDefinition(updateInfoDTO.getDataSelection());
		updateInfo.setIsUpdateDefinitionProperties(true);

		// A map gets an entry only for a non-empty list, so a null or empty list leaves its key
		// absent rather than mapped to an empty list; with no association changes, all four maps
		// are empty but non-null.
		Map<Integer, List<DataSelectionFact>> updateFacts = new HashMap<Integer, List<DataSelectionFact>>();
		Map<Integer, List<DataSelectionDimension>> updateDimensions = new HashMap<Integer, List<DataSelectionDimension>>();
		Map<Integer, List<DataSelectionContent>> updateContents = new HashMap<Integer, List<DataSelectionContent>>();
		Map<Integer, List<DataSelectionContentDataFilter>> updateContentDataFilters = new HashMap<Integer, List<DataSelectionContentDataFilter>>();

		if (updateInfoDTO.getAddedDimensions() != null && updateInfoDTO.getAddedDimensions().size() > 0) {
			List<DataSelectionDimension> dims = updateInfoDTO.getAddedDimensions();
			// The codes pair each list with its kind of change: dimensions use 4 and 5 for added
			// and deleted, facts 1 and 2, contents 7 and 8, and content data filters 10, 11 and 12
			// for added, deleted and updated.
			updateDimensions.put(4, dims);
		}

		if (updateInfoDTO.getDeletedDimensions() != null && updateInfoDTO.getDeletedDimensions().size() > 0) {
			List<DataSelectionDimension> dims = updateInfoDTO.getDeletedDimensions();
			updateDimensions.put(5, dims);
		}

		if (updateInfoDTO.getAddedFacts() != null && updateInfoDTO.getAddedFacts().size() > 0) {
			List<DataSelectionFact> facts = updateInfoDTO.getAddedFacts();
			updateFacts.put(1, facts);
		}

		if (updateInfoDTO.getDeletedFacts() != null && updateInfoDTO.getDeletedFacts().size() > 0) {
			List<DataSelectionFact> facts = updateInfoDTO.getDeletedFacts();
			updateFacts.put(2, facts);
		}

		if (updateInfoDTO.getAddedContents() != null && updateInfoDTO.getAddedContents().size() > 0) {
			List<DataSelectionContent> tags = updateInfoDTO.getAddedContents();
			updateContents.put(7, tags);
		}

		if (updateInfoDTO.getDeletedContents() != null && updateInfoDTO.getDeletedContents().size() > 0) {
			List<DataSelectionContent> tags = updateInfoDTO.getDeletedContents();
			updateContents.put(8, tags);
		}

		if (updateInfoDTO.getAddedContentDataFilters() != null
				&& updateInfoDTO.getAddedContentDataFilters().size() > 0) {
			List<DataSelectionContentDataFilter> filters = updateInfoDTO.getAddedContentDataFilters();
			updateContentDataFilters.put(10, filters);
		}

		if (updateInfoDTO.getDeletedContentDataFilters() != null
				&& updateInfoDTO.getDeletedContentDataFilters().size() > 0) {
			List<DataSelectionContentDataFilter> filters = updateInfoDTO.getDeletedContentDataFilters();
			updateContentDataFilters.put(11, filters);
		}

		// Only content data filters carry an updated list; the other kinds arrive solely as adds
		// and deletes.
		if (updateInfoDTO.getUpdatedContentDataFilters() != null
				&& updateInfoDTO.getUpdatedContentDataFilters().size() > 0) {
			List<DataSelectionContentDataFilter> filters = updateInfoDTO.getUpdatedContentDataFilters();
			updateContentDataFilters.put(12, filters);
		}

		updateInfo.setUpdateFacts(updateFacts);
		updateInfo.setUpdateDimensions(updateDimensions);
		updateInfo.setUpdateContents(updateContents);
		updateInfo.setUpdateContentDataFilters(updateContentDataFilters);

		return updateInfo;
	}

	@Override
	protected void runCommand() throws PAMException {
		try {
			// Built first so that the checker and the DAO both work on the same definition object
			// taken from the DTO.
			DataSelectionDefinitionUpdateInfo updateInfo = this.createDataTransferObject();

			boolean isNameModified = false;
			String oldName = null;
			// Unlike the plain update command, there is no name-validity check here, only the
			// rename and duplicate checks.
			DataSelectionDefinitionBusinessRulesChecker busRuleChecker = new DataSelectionDefinitionBusinessRulesChecker(
					dataSelectionDefinitionDAO, updateInfo.getDefinition());
			// Null means the name is unchanged; e.g. a rename from "A" to "B" yields "A", which
			// enables both the duplicate check and the rename after the save.
			oldName = busRuleChecker.getOldNameIfModified();
			isNameModified = (oldName != null);

			if (isNameModified == true) {
				// The checker already holds the definition, so only the user's unique name is
				// passed; the coded exception is wrapped by the catch below.
				if (busRuleChecker.isDuplicateNameExists(super.getUserUniqueName())) {
					throw new PAMException(PAMExceptionCode.PAMEXCEPTION_DS_DUP_NAME_TXT);
				}
			}
			// When the flag is false the status goes back to DEFINED before saving; when it is
			// true, the incoming status code is kept.
			if (!this.updateInfoDTO.isStoreFilteredDataSetFlag()) {
				updateInfo.getDefinition().setDataSelectionStatusCode("DEFINED");
			}
			// Runs on the definition before the DAO call, so its effect applies to what is saved;
			// the association changes travel separately in the maps.
			updateInfo.getDefinition().elliminateAssociations();
			dataSelectionDefinitionDAO.updateDataSelectionDefinition(updateInfo);

			if (isNameModified == true) {
				// The same metadata rename as in the plain update command, keyed by selection id,
				// from the old name to the saved definition's name; it runs only after the DAO
				// call returns.
				PublicTypeObjectRenameExecutor renameExec = new PublicTypeObjectRenameExecutor();
				renameExec.setDatabaseKey(updateInfo.getDefinition().getDataSelectionId());
				renameExec.setObjectType("PredictiveAssetMaintenanceDataSelectionDefinition");
				renameExec.setObjectName(oldName);
				renameExec.setObjectNewName(updateInfo.getDefinition().getDataSelectionName());
				renameExec.execute();
			}

		} catch (Exception e) {
			// Also rewraps the duplicate-name exception, so callers get this message with the
			// coded one as the cause.
			throw new PAMException("Failed to update DataSelection Definition", e);
		}

	}

}
