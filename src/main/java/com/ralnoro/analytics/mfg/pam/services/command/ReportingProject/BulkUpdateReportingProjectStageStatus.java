/*
 * Sets one status on a batch of reporting project stages: the constructor captures the stage ids
 * and the status, and running the command passes both unchanged to the stage DAO in a single bulk
 * call.
 */
package com.ralnoro.analytics.mfg.pam.services.command.ReportingProject;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;

import java.util.List;

public class BulkUpdateReportingProjectStageStatus extends CommandBase {
	
	private String status;
	/**
	 * Both fields are fixed at construction, since there are no setters.
	 */
	private List<Integer> stageIds; 
	
	public BulkUpdateReportingProjectStageStatus(List <Integer>stageIds, String status) {
		this.stageIds = stageIds;
		this.status = status;
	}
	
	@Override
	protected void runCommand() throws PAMException {
		PAMSpringBeanLocator.getReportingProjectDefinitionDAO().getReportingProjectStageDAO().bulkUpdateStageStausByStageIds(this.stageIds, this.status);
	}

}
