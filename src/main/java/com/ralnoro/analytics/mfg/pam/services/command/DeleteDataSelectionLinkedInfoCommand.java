/*
 * Removes the linked info stored for one data selection by passing that selection's ID to a
 * linked-info DAO. The DAO is not injected: it is reached through the data selection DAO returned
 * by PAMSpringBeanLocator. The definition must be set through setDataSelectionDefinition before
 * execute, as the data selection delete command does.
 */
package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionDefinition;

/**
 * This command will delete model linked info relate DataSelectionDefintion instance.
 * 
 */
public class DeleteDataSelectionLinkedInfoCommand extends CommandBase {
	
	/**
	 * Starts null, and runCommand reads its ID without a check, so running before the setter
	 * fails.
	 */
	private DataSelectionDefinition dataSelectionDefinition = null;	

	/**
	 * Delete linked model scoring info by DataSelection ID
	 */
	@Override
	protected void runCommand() throws PAMException {
		String dataSelectionId = null;
			
		dataSelectionId= this.dataSelectionDefinition.getDataSelectionId();
		
		// Deletes by ID only, so the rest of the definition object is not consulted.
		PAMSpringBeanLocator.getDataSelectionDefinitionDAO()
			                .getDataSelectionLinkedInfoDAO()
			                .deleteDataSelectionLinkedInfoById(dataSelectionId);
	}

	public DataSelectionDefinition getDataSelectionDefinition() {
		return dataSelectionDefinition;
	}

	public void setDataSelectionDefinition(
			DataSelectionDefinition dataSelectionDefinition) {
		this.dataSelectionDefinition = dataSelectionDefinition;
	}

}
