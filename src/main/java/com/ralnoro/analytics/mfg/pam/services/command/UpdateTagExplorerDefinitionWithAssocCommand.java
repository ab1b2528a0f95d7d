/*
 * Saves a tag explorer definition together with its added and deleted associations, carried in a
 * TagExplorerDefinitionUpdateInfo. runCommand rejects a rename to a name another definition
 * already has. It then stamps the modification date and the current user on the embedded
 * definition and passes the whole update info to the DAO's updateTagExplorerDefinition. The
 * returned definition replaces the one inside the update info, so the caller can read the saved
 * result through getTagExplorerDefinitionUpdateInfo. Any failure is rewrapped as a PAMException.
 */
package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.TagExplorerDefinitionDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.TagExplorerDefinition;
import com.ralnoro.analytics.mfg.pam.model.dto.TagExplorerDefinitionUpdateInfo;

import java.util.Date;

/**
 * Update Tag explorer definition with associations operation command
 * 
 *
 */
public class UpdateTagExplorerDefinitionWithAssocCommand extends CommandBase {

	/**
	 * Holds both the definition and its association changes; runCommand replaces the definition
	 * inside it with the DAO's result.
	 */
	private TagExplorerDefinitionUpdateInfo tagExplorerDefinitionUpdateIno;

	private TagExplorerDefinitionDAO tagExplorerDefinitionDAO;

	/**
	 * Constructor
	 * 
	 * @param tagExplorerDefinitionDAO
	 *            Tag explorer defintion DAO
	 * @param upDateInfo
	 *            Tag explorer definition, which contains the associations which
	 *            are added/deleted to it.
	 */
	public UpdateTagExplorerDefinitionWithAssocCommand(TagExplorerDefinitionDAO tagExplorerDefinitionDAO,
			TagExplorerDefinitionUpdateInfo upDateInfo) {
		this.tagExplorerDefinitionDAO = tagExplorerDefinitionDAO;
		this.tagExplorerDefinitionUpdateIno = upDateInfo;
	}

	public TagExplorerDefinitionUpdateInfo getTagExplorerDefinitionUpdateInfo() {
		return tagExplorerDefinitionUpdateIno;
	}

	public void setTagExplorerDefinitionUpdateInfo(TagExplorerDefinitionUpdateInfo tagExplorerDefinitionUpdateIno) {
		this.tagExplorerDefinitionUpdateIno = tagExplorerDefinitionUpdateIno;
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
			// Same rule as the plain tag explorer update: the duplicate check runs only when the
			// checker reports that the name changed for this id.
			if (busRuleChecker.isNameModified(tagExplorerDefinitionUpdateIno.getTagExplorer().getTagExplorerId(),
					tagExplorerDefinitionUpdateIno.getTagExplorer().getTagExplorerName()) == true) {
				if (busRuleChecker.isDuplicateNameExists(
						tagExplorerDefinitionUpdateIno.getTagExplorer().getTagExplorerName()) == true) {
					throw new PAMException(
							"There is another Tag Explorer defintion with the same name. Please provide an unique name.");
				}
			}
			// Here the date and user are set before elliminateAssociations, the reverse of the
			// plain command; in both orders they precede the DAO call, so they are saved.
			tagExplorerDefinitionUpdateIno.getTagExplorer().setTagExplorerModifiedDate(new Date());
			// Set the person that updated the explorer
			tagExplorerDefinitionUpdateIno.getTagExplorer().setPersonOmrName(super.getUserUniqueName());
			// Called on the definition only; the added and deleted associations still reach the
			// DAO inside the update info object.
			tagExplorerDefinitionUpdateIno.getTagExplorer().elliminateAssociations();
			TagExplorerDefinition uptTagExplorer = tagExplorerDefinitionDAO
					.updateTagExplorerDefinition(tagExplorerDefinitionUpdateIno);
			// Reached only if the DAO call succeeds; on failure the update info keeps the edited,
			// unsaved definition with the new date and user already set.
			tagExplorerDefinitionUpdateIno.setTagExplorer(uptTagExplorer);
		} catch (Exception e) {
			// Also catches and rewraps the duplicate-name exception, keeping it as the cause.
			throw new PAMException("Failed to update TagExplorer Definition", e);
		}

	}

}
