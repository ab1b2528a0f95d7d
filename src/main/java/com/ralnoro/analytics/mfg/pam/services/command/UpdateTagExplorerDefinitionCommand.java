/*
 * Saves an edited tag explorer definition after rejecting a rename to a name already in use.
 * runCommand asks the business-rules checker whether the name changed for this id, and only then
 * whether another definition has the new name. It then stamps the modification date and the
 * current user onto the object and stores the DAO's returned copy in the field. Failures,
 * including the duplicate-name rejection, reach the caller as a PAMException wrapping the cause.
 */
package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.TagExplorerDefinitionDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.TagExplorerDefinition;

import java.util.Date;

/**
 * Update Tag explorer definition command
 * 
 *
 */
public class UpdateTagExplorerDefinitionCommand extends CommandBase {

	/**
	 * Reassigned to the DAO's update result, so reading it after a successful run gives the saved
	 * object.
	 */
	private TagExplorerDefinition tagExplorerDefinition;

	private TagExplorerDefinitionDAO tagExplorerDefinitionDAO;

	/**
	 * Constructor
	 * 
	 * @param tagExplorerDefinitionDAO
	 *            Tag explorer definition DAO
	 * @param tagExplorerDefinition
	 *            Tag Explorer definition
	 */
	public UpdateTagExplorerDefinitionCommand(TagExplorerDefinitionDAO tagExplorerDefinitionDAO,
			TagExplorerDefinition tagExplorerDefinition) {
		this.tagExplorerDefinitionDAO = tagExplorerDefinitionDAO;
		this.tagExplorerDefinition = tagExplorerDefinition;
	}

	public TagExplorerDefinition getTagExplorerDefinition() {
		return tagExplorerDefinition;
	}

	public void setTagExplorerDefinition(TagExplorerDefinition tagExplorerDefinition) {
		this.tagExplorerDefinition = tagExplorerDefinition;
	}

	public TagExplorerDefinitionDAO getTagExplorerDefinitionDAO() {
		return tagExplorerDefinitionDAO;
	}

	public void setTagExplorerDefinitionDAO(TagExplorerDefinitionDAO tagExplorerDefinitionDAO) {
		this.tagExplorerDefinitionDAO = tagExplorerDefinitionDAO;
	}

	@Override
	protected void runCommand() throws PAMException {
		try {
			TagExplorerDefinitionBusinessRulesChecker busRuleChecker = new TagExplorerDefinitionBusinessRulesChecker(
					tagExplorerDefinitionDAO);
			// This checker is built from the DAO alone and takes the id and name per call; the
			// duplicate lookup runs only for a renamed definition, so an unchanged name never
			// trips it.
			if (busRuleChecker.isNameModified(tagExplorerDefinition.getTagExplorerId(),
					tagExplorerDefinition.getTagExplorerName()) == true) {
				// Only the name is passed, with no user, unlike the data selection commands, which
				// pass the user's unique name.
				if (busRuleChecker.isDuplicateNameExists(tagExplorerDefinition.getTagExplorerName()) == true) {
					throw new PAMException(
							"There is another Tag Explorer defintion with the same name. Please provide an unique name.");
				}

			}
			tagExplorerDefinition.elliminateAssociations();
			// Stamped here with this JVM's current time, so any modified date sent in by the
			// caller is overwritten.
			tagExplorerDefinition.setTagExplorerModifiedDate(new Date());
			// Set the person that updated the explorer
			tagExplorerDefinition.setPersonOmrName(super.getUserUniqueName());
			// The date and user are set before this call, so they are part of what the DAO saves.
			tagExplorerDefinition = tagExplorerDefinitionDAO.update(tagExplorerDefinition);
		} catch (Exception e) {
			// Also catches the duplicate-name PAMException above and rewraps it with this message.
			throw new PAMException("Failed to update TagExplorer Definition", e);
		}

	}

}
