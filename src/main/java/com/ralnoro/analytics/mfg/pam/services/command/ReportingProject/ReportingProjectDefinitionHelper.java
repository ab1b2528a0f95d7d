package com.ralnoro.analytics.mfg.pam.services.command.ReportingProject;

import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.model.dto.rp.ReportingProjectStageDTO;

/**
 * Keeps a reporting project definition's job id, last run time and stage statuses in step with its
 * runs. One updateReportingProjectStatus overload clears the job id by definition id, and the
 * other copies a stage's modified time and job id.
 */
public interface ReportingProjectDefinitionHelper {
	
	
	/**
	 * Runs job which stores Job Id and Last Run Date Time in Reporting Project Definition table
	 */
	public abstract void checkReportingProjectDefinitionStatus(String rptProjectDefinitionId) throws PAMException ;
	

	/**
	 * Updates Reporting Project Definition table's 
	 * Reporting Job Id with NULL and Modified Date Time column with status 
	 */
	public abstract void updateReportingProjectStatus(String rptProjectDefinitionId) throws PAMException ;
	

	/**
	 * Updates Reporting Project Definition table's 
	 * last run date with stage's modified date time and Job Id
	 */
	public abstract void updateReportingProjectStatus(ReportingProjectStageDTO rptProjectStage) throws PAMException ;
	
	/**
	 * Resets the stage's status to 'NOT_STARTED' of dependant stages
	 * 
	 * @param rptProjectDefinitionId
	 * @param pamOrderNo
	 * @throws PAMException
	 */
	public abstract void resetDependentStages(String rptProjectDefinitionId, int pamOrderNo) throws PAMException ;
	
	/**
	 * Creates Reporting Project Definition's relationship with DataSelection and resets collection job Id
	 * 
	 * @param rptProjectDefinitionId 
	 * @param dataSelectionId
	 * @throws PAMException
	 */
	public abstract void createDataSelectionLinkedInfo(String rptProjectDefinitionId, String dataSelectionId) throws PAMException ;
	
	
}
