/*
 * Saves a new tag explorer definition for the current user. runCommand rejects a name that the
 * rules checker reports as already used, then stamps the owner and timestamps. It then persists
 * the definition through the DAO and keeps the returned instance, which getTagExplorerDefinition
 * exposes afterwards. The DAO and the definition must both be set, by the constructor or the
 * setters, before the command runs.
 */
package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.TagExplorerDefinitionDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.TagExplorerDefinition;

import java.util.Date;

public class CreateTagExplorerDefinitionCommand extends CommandBase {
	
	private TagExplorerDefinition tagExplorerDefinition;
	private TagExplorerDefinitionDAO tagExplorerDefinitionDAO;

	public CreateTagExplorerDefinitionCommand(
			TagExplorerDefinitionDAO tagExplorerDefinitionDAO, TagExplorerDefinition tagExplorerDefinition){
		this.tagExplorerDefinition = tagExplorerDefinition;
		this.tagExplorerDefinitionDAO = tagExplorerDefinitionDAO;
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

	public void setTagExplorerDefinitionDAO(
			TagExplorerDefinitionDAO tagExplorerDefinitionDAO) {
		this.tagExplorerDefinitionDAO = tagExplorerDefinitionDAO;
	}

	@Override
	protected void runCommand() throws PAMException {
		try{
			
			TagExplorerDefinitionBusinessRulesChecker busRuleChecker = 
				new TagExplorerDefinitionBusinessRulesChecker(tagExplorerDefinitionDAO);
			
			// Any exception in this block, including this duplicate-name PAMException, is caught
			// below and reaches the caller wrapped under the save-failure message, with the
			// original as its cause.
			if (busRuleChecker.isDuplicateNameExists(tagExplorerDefinition.getTagExplorerName()))
				throw new PAMException("There is another Tag Explorer defintion with the same name. Please provide an unique name.");
		
			/* Set the OMRName to the current user, because we already checked for Duplicate TagExplorerDefinition */
			tagExplorerDefinition.setPersonOmrName(this.getUserUniqueName());

			/* Set the dates for this new TagExplorerDefinition */
			Date date = new Date();
			// Both timestamps share one Date instance, so a new definition starts with equal
			// created and modified times.
			tagExplorerDefinition.setTagExplorerCreatedDate(date);
			tagExplorerDefinition.setTagExplorerModifiedDate(date);

			// The field is replaced by what persist returns, so later reads of the definition see
			// the DAO's instance rather than the one passed in.
			tagExplorerDefinition = tagExplorerDefinitionDAO.persist(this.tagExplorerDefinition);

		}catch(Exception e){
			throw new PAMException("Failed to save Tag Explorer Definitions", e);
		}

	}

}
