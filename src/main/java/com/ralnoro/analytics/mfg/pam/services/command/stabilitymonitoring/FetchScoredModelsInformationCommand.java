/*
 * Fetches score information for every model of one project in a given running mode with a single
 * DAO call, keeping the list for getModelScoreInfoInformation once runCommand has run.
 */
package com.ralnoro.analytics.mfg.pam.services.command.stabilitymonitoring;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.model.dto.StabilityMonitoringProjectModelScoreInfoDTO;

import java.util.List;

/**
 * This command fetches information about scored models.
 *
 */
public class FetchScoredModelsInformationCommand extends CommandBase {
	
	private String projectId;
	private int runningMode;
	List<StabilityMonitoringProjectModelScoreInfoDTO> modelScoreInfoInformation;

	@Override
	protected void runCommand() throws PAMException {
		
		// The list is whatever the DAO returns for this project id and running mode; the getter
		// returns null if the command has not run.
		modelScoreInfoInformation = PAMSpringBeanLocator.getStabilityMonitoringProjectModelScoreInfoDAO().findAllModelsScoreInformation(projectId, runningMode);
		
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public void setRunningMode(int runningMode) {
		this.runningMode = runningMode;
	}

	public List<StabilityMonitoringProjectModelScoreInfoDTO> getModelScoreInfoInformation() {
		return modelScoreInfoInformation;
	}
}
