/*
 * Adds one stage to a reporting project. The stage DTO comes from the constructor or the setter,
 * running the command passes it to the project definition DAO, and the DTO the DAO returns
 * replaces the held one, so the getter yields the added stage after the run.
 */
package com.ralnoro.analytics.mfg.pam.services.command.ReportingProject;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.model.dto.rp.ReportingProjectStageDTO;

public class CreateReportingProjectStage extends CommandBase {

	private ReportingProjectStageDTO reportingProjectStage;
	
	public CreateReportingProjectStage() {
	}
	
	public CreateReportingProjectStage(ReportingProjectStageDTO reportingProjectStage) {
		this.reportingProjectStage = reportingProjectStage;
	}

	@Override
	protected void runCommand() throws PAMException {
		this.reportingProjectStage = PAMSpringBeanLocator.getReportingProjectDefinitionDAO().addStage(reportingProjectStage);
	}

	public void setReportingProjectStage(ReportingProjectStageDTO reportingProjectStage) {
		this.reportingProjectStage = reportingProjectStage;
	}

	public ReportingProjectStageDTO getReportingProjectStage() {
		return this.reportingProjectStage;
	}
	
}
