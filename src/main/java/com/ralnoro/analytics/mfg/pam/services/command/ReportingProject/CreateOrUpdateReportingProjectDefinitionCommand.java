/*
 * Saves a reporting project definition, either as a new entry or as an update, as chosen by the
 * updateMode flag. On create it rejects a duplicate name for the current user and stamps the
 * creation date, status and not-deleted flag; after the save it registers a ReportingCollection
 * public type for the project. On update it stamps stage modification dates instead. In both
 * modes, stages with a run command id are flagged, the modified date is set, and the DTO returned
 * by the DAO replaces the held one, so the getter yields the persisted version.
 */
package com.ralnoro.analytics.mfg.pam.services.command.ReportingProject;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.PublicTypeObjectCreateExecutor;
import com.ralnoro.analytics.mfg.pam.model.dto.rp.ReportingProjectDefinitionDTO;
import com.ralnoro.analytics.mfg.pam.model.dto.rp.ReportingProjectStageDTO;

import java.util.Date;
import java.util.List;

public class CreateOrUpdateReportingProjectDefinitionCommand extends CommandBase {

	private ReportingProjectDefinitionDTO reportingProjectDefinitionDTO;
	/**
	 * Defaults to create mode, and only the two-argument constructor or setUpdateMode switches it
	 * to update.
	 */
	private boolean updateMode =  false;
	
	public CreateOrUpdateReportingProjectDefinitionCommand() {}
	public CreateOrUpdateReportingProjectDefinitionCommand(ReportingProjectDefinitionDTO reportingProjectDefinition) {
		this.reportingProjectDefinitionDTO = reportingProjectDefinition;
	}
	public CreateOrUpdateReportingProjectDefinitionCommand(ReportingProjectDefinitionDTO reportingProjectDefinition, boolean updateMode) {
		this.reportingProjectDefinitionDTO = reportingProjectDefinition;
		this.updateMode =  updateMode;
	}

	
	/**
	 * When called from runCommand, this uses the DTO that the save returned, because it runs after
	 * that DTO has replaced the original.
	 */
	public void createPublicType() throws Exception {
		PublicTypeObjectCreateExecutor createExec = createInformationServiceExecutor(PublicTypeObjectCreateExecutor.class);
		createExec.setContainerInterface(this);
		createExec.setDatabaseKey(reportingProjectDefinitionDTO.getProjectDefinitionId());
		createExec.setObjectName(reportingProjectDefinitionDTO.getProjectDefinitionName());
		createExec.setObjectType("ReportingCollection");
		createExec.execute();
	} 

	@Override
	protected void runCommand() throws PAMException {
		try {
			// The owner name must be set before the duplicate check, because the checker reads it
			// from this same DTO at the time of the check.
			reportingProjectDefinitionDTO.setPersonOmrName(getUserUniqueName());
			CreateReportingProjectDefinitionBusinessRulesChecker busRuleChecker = new CreateReportingProjectDefinitionBusinessRulesChecker(PAMSpringBeanLocator.getReportingProjectDefinitionDAO(), reportingProjectDefinitionDTO);

			//Do not perform these validation checks in an update operation
			Date markupDate = new Date();			
			if ( !this.updateMode ) {

				if ( busRuleChecker.isDuplicateNameExists() ) {
					throw new PAMException("There is another Reporting Project with the same name. Please provide an unique name for Reporting Project");
				}
				
				//Markup additional info about this new entry
				reportingProjectDefinitionDTO.setProjectDefinitionCreatedDateTime(markupDate);
				reportingProjectDefinitionDTO.setProjectDefinitionStatusCode("INPROGRESS");
				reportingProjectDefinitionDTO.setIsMarkedDeletedFlag("N");
				
			} 
			//set stages project defn modified date
			List<ReportingProjectStageDTO> reportingProjectStagesList = reportingProjectDefinitionDTO.getReportingProjectStages();
			//set stage modification date
			Date date = new Date();
			if(reportingProjectStagesList != null ){
				for (ReportingProjectStageDTO repProjectStage : reportingProjectStagesList ) {
					if ( this.updateMode ) {
						repProjectStage.setStageModifiedDateTime(date);
					}
					if(repProjectStage.getRunCommandId() != null){					
						repProjectStage.setRunCmdStageIdExists(true);
					}
				}
			}		
			
			//Re-Markup additional info about persisted data
			reportingProjectDefinitionDTO.setProjectDefinitionModifiedDateTime(markupDate);				
			reportingProjectDefinitionDTO = PAMSpringBeanLocator.getReportingProjectDefinitionDAO().saveProjectDefinition(reportingProjectDefinitionDTO);
			
			if ( !this.updateMode ) { 
				createPublicType();
			}
		} catch ( Exception ex ) {
			// Every failure, including the duplicate-name PAMException above, is wrapped in a new
			// PAMException that carries the original as its cause.
			throw new PAMException(ex);
		}
	}

	public void setReportingProjectDefinition(ReportingProjectDefinitionDTO reportingProjectDefinition) {
		this.reportingProjectDefinitionDTO = reportingProjectDefinition;
	}

	public ReportingProjectDefinitionDTO getReportingProjectDefinition() {
		return this.reportingProjectDefinitionDTO;
	}
	
	public void setUpdateMode(boolean updateMode) {
		this.updateMode = updateMode;
	}
	
	public boolean isUpdateMode() {
		return this.updateMode;
	}
}
