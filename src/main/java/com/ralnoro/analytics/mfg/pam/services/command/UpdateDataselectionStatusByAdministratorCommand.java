/*
 * Command that sets the job status of one data selection definition, chosen by the id given at
 * construction, to "DEFINED" through the DAO.
 */
package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.DataSelectionDefinitionDAO;

public class UpdateDataselectionStatusByAdministratorCommand extends CommandBase{

	
	/**
	 * Id of the definition to update; set once by the constructor and passed unchanged to the DAO.
	 */
	String dataSelectionDefinitionId = null;
	
	public UpdateDataselectionStatusByAdministratorCommand(String dataSelectionDefinitionId){
		this.dataSelectionDefinitionId = dataSelectionDefinitionId;
	}
	
	@Override
	protected void runCommand() throws PAMException {
		DataSelectionDefinitionDAO dataSelectionDefinitionDAO = PAMSpringBeanLocator.getDataSelectionDefinitionDAO();
		// The status is a fixed literal, so every run writes "DEFINED" whatever the current status
		// is.
		dataSelectionDefinitionDAO.updateDataSelectionJobStatus(dataSelectionDefinitionId, "DEFINED");
	}

}
