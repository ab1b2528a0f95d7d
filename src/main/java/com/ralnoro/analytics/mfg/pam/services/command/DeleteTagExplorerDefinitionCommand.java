/*
 * Deletes one tag explorer definition by handing it to its DAO. Both are supplied through the
 * constructor or the setters. Unlike the data selection delete command, nothing is first marked as
 * deleted and no linked data or metadata is removed. Any exception from the DAO is wrapped in a
 * PAMException with the cause kept.
 */
package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.TagExplorerDefinitionDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.TagExplorerDefinition;

/**
 * This command will delete a Tag Explorer artifact
 * 
 */
public class DeleteTagExplorerDefinitionCommand extends CommandBase {
	  
	/**
	 * Both fields start null. If either is still null when runCommand runs, the resulting
	 * exception surfaces only as the wrapped PAMException.
	 */
	private TagExplorerDefinition tagExplorerDefinition = null;	
	private TagExplorerDefinitionDAO tagExplorerDefinitionDAO = null;
	
	public DeleteTagExplorerDefinitionCommand(TagExplorerDefinitionDAO TagExplorerDefinitionDAO,
			TagExplorerDefinition TagExplorerDefinition) {
		this.tagExplorerDefinitionDAO = TagExplorerDefinitionDAO;
		this.tagExplorerDefinition = TagExplorerDefinition;
	}
	
	/**
	 * @return the TagExplorerDefinition
	 */
	public TagExplorerDefinition getTagExplorerDefinition() {
		return tagExplorerDefinition;
	}

	/**
	 * @param TagExplorerDefinition the TagExplorerDefinition to delete
	 */
	public void setTagExplorerDefinition(
			TagExplorerDefinition TagExplorerDefinition) {
		this.tagExplorerDefinition = TagExplorerDefinition;
	}
	
	/**
	 * @return the TagExplorerDefinitionDAO
	 */
	public TagExplorerDefinitionDAO getTagExplorerDefinitionDAO() {
		return tagExplorerDefinitionDAO;
	}

	/**
	 * @param TagExplorerDefinitionDAO the TagExplorerDefinitionDAO to set
	 */
	public void setTagExplorerDefinitionDAO(
			TagExplorerDefinitionDAO TagExplorerDefinitionDAO) {
		this.tagExplorerDefinitionDAO = TagExplorerDefinitionDAO;
	}

	
	@Override
	protected void runCommand() throws PAMException {
		try{
			// One call removes the definition outright; there is no soft-delete path here.
			this.tagExplorerDefinitionDAO.delete(this.tagExplorerDefinition);
			
		} catch (Exception e) {
			throw new PAMException("Failed to delete DataSelection Definition", e);
		}
	}
	
}
