/*
 * Checks an edited data selection definition, saves it, and renames its matching metadata object
 * when the name changed. runCommand builds a business-rules checker from the DAO and the held
 * definition, and rejects an invalid name. A non-null old name from the checker marks a rename,
 * which is then checked against the current user's other selections before the DAO update. The
 * rename executor runs only after the update call returns. Every failure, including the validation
 * rejections, reaches the caller as a PAMException with the generic message and the original as
 * its cause.
 */
package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.PublicTypeObjectRenameExecutor;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.DataSelectionDefinitionDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionDefinition;

/**
 * Update DataSelection definition command
 * 
 *
 */
public class UpdateDataSelectionDefinitionCommand extends CommandBase {

	/**
	 * The definition to save; runCommand replaces it with the object the DAO's update returns, so
	 * the getter then gives that result.
	 */
	private DataSelectionDefinition dataSelectionDefinition;

	private DataSelectionDefinitionDAO dataSelectionDefinitionDAO;

	/**
	 * Constructor
	 * 
	 * @param dataSelectionDefinitionDAO
	 *            DataSelection definition DAO
	 * @param dataSelectionDefinition
	 *            DataSelection definition
	 */
	public UpdateDataSelectionDefinitionCommand(DataSelectionDefinitionDAO dataSelectionDefinitionDAO,
			DataSelectionDefinition dataSelectionDefinition) {
		this.dataSelectionDefinitionDAO = dataSelectionDefinitionDAO;
		this.dataSelectionDefinition = dataSelectionDefinition;
	}

	public DataSelectionDefinition getDataSelectionDefinition() {
		return dataSelectionDefinition;
	}

	public void setDataSelectionDefinition(DataSelectionDefinition dataSelectionDefinition) {
		this.dataSelectionDefinition = dataSelectionDefinition;
	}

	public DataSelectionDefinitionDAO getDataSelectionDefinitionDAO() {
		return dataSelectionDefinitionDAO;
	}

	public void setDataSelectionDefinitionDAO(DataSelectionDefinitionDAO dataSelectionDefinitionDAO) {
		this.dataSelectionDefinitionDAO = dataSelectionDefinitionDAO;
	}

	// Renames the PTO
	private void renamePublicType(String oldName) throws Exception {
		// Keyed by the selection id, with the definition's current name as the new name, so this
		// must run after the definition holds the edited name; oldName is the name the checker
		// found before the edit.
		PublicTypeObjectRenameExecutor renameExec = new PublicTypeObjectRenameExecutor();
		renameExec.setDatabaseKey(dataSelectionDefinition.getDataSelectionId());
		renameExec.setObjectType("PredictiveAssetMaintenanceDataSelectionDefinition");
		renameExec.setObjectName(oldName);
		renameExec.setObjectNewName(dataSelectionDefinition.getDataSelectionName());
		renameExec.execute();
	}

	@Override
	protected void runCommand() throws PAMException {
		try {
			boolean isNameModified = false;
			String oldName = null;
			DataSelectionDefinitionBusinessRulesChecker busRuleChecker = new DataSelectionDefinitionBusinessRulesChecker(
					dataSelectionDefinitionDAO, dataSelectionDefinition);
			// Validity is checked before rename detection, so an invalid name stops the command
			// before any DAO call.
			if (!busRuleChecker.isNameValid()) {
				throw new PAMException("Data Selection name is not valid");
			}
			// Null means the name is unchanged; e.g. renaming "A" to "B" yields "A", which turns
			// on both the duplicate check and the later metadata rename.
			oldName = busRuleChecker.getOldNameIfModified();
			isNameModified = (oldName != null);

			if (isNameModified == true) {
				// Only renames are checked, scoped by the signed-in user's unique name, so saving
				// under an unchanged name never fails as a duplicate of itself.
				if (busRuleChecker.isDuplicateNameExists(super.getUserUniqueName(),
						dataSelectionDefinition.getDataSelectionName())) {
					throw new PAMException(
							"There is another Data Selection with the same name. Please provide an unique name for Data Selection");
				}
			}
			// Runs on the object before it is handed to the DAO, so its effect applies to what is
			// saved.
			dataSelectionDefinition.elliminateAssociations();
			dataSelectionDefinition = dataSelectionDefinitionDAO.update(dataSelectionDefinition);

			if (isNameModified == true) {
				// Reached only after the DAO update call has returned; if the rename throws, the
				// command still reports failure.
				renamePublicType(oldName);
			}

		} catch (Exception e) {
			// Also catches the PAMExceptions thrown above, so callers see this message with the
			// validation message as the cause.
			throw new PAMException("Failed to update DataSelection Definition", e);
		}

	}

}
