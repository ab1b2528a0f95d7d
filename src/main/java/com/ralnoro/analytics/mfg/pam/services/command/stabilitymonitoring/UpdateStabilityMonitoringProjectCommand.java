/*
 * Saves edits to an existing stability monitoring project from a DTO. runCommand converts the DTO
 * to a domain object, loads the stored full definition by its project id and copies the editable
 * fields onto it. It replaces the stored child collections with the incoming ones and hands the
 * result to the definition helper to persist. The persisted project is converted back and
 * overwrites projectDTO, so callers set the DTO, run the command, then read getProjectDTO for the
 * saved state.
 */
package com.ralnoro.analytics.mfg.pam.services.command.stabilitymonitoring;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.impl.StabilityMonitoringProjectDefinitionDAOHelper;
import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringProjectDefinition;
import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringProjectExplanatoryVariable;
import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringProjectModelAssociation;
import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringProjectScoreInfo;
import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringProjectStablePeriod;
import com.ralnoro.analytics.mfg.pam.model.dto.StabilityMonitoringProjectDefinitionDTO;

import java.util.Date;

public class UpdateStabilityMonitoringProjectCommand extends CommandBase {

	/**
	 * Serves as both input and output: runCommand replaces it with the DTO built from the saved
	 * project.
	 */
	private StabilityMonitoringProjectDefinitionDTO projectDTO;

	@Override
	protected void runCommand() throws PAMException {
		boolean updateTargetVariable = false;
		StabilityMonitoringProjectDefinition project =
				StabilityMonitoringProjectDefinitionDAOHelper.convertFullDefinitionDTOToDomainObject(projectDTO); 
		
		// The stored definition is the object actually updated, and the converted project only
		// supplies values. The next lines dereference it, so the id has to resolve to a stored
		// project.
		StabilityMonitoringProjectDefinition persistedProject = PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO().
				fetchFullDefinition(project.getProjectId());

		persistedProject.setProjectName(project.getProjectName());
		persistedProject.setProjectDescription(project.getProjectDescription());
		persistedProject.setProjectCreatedDate(project.getProjectCreatedDate());
		// The modified date is stamped with the current time instead of being taken from the DTO,
		// while the created date is copied from it.
		persistedProject.setProjectModifiedDate(new Date());	
		persistedProject.setProjectStatusCode(project.getProjectStatusCode());
		persistedProject.setIsMarkedDeletedFlag(project.getIsMarkedDeletedFlag());
		persistedProject.setIsScheduledFlag(project.getIsScheduledFlag());
		persistedProject.setIsSharedFlag(project.getIsSharedFlag());
		persistedProject.setAggregationMethodCode(project.getAggregationMethodCode());
		persistedProject.setPeriodicityIntervalCode(project.getPeriodicityIntervalCode());
		persistedProject.setPeriodicityNumber(project.getPeriodicityNumber());
		persistedProject.setApplyTestWhileFitting(project.getApplyTestWhileFitting());
		persistedProject.setFitEndDateTime(project.getFitEndDateTime());
		persistedProject.setFitStartDateTime(project.getFitStartDateTime());
		persistedProject.setLastFitDateTime(project.getLastFitDateTime());
		persistedProject.setProjectPageMark(project.getProjectPageMark());
		// Saving always releases the project lock, whatever the incoming value.
		persistedProject.setProjectLock(false);
		
		
		// Only a change in transformation code marks the target variable for update. The stored
		// code is the receiver of equals, so it has to be non-null.
		if(!persistedProject.getTargetVariable().getTransformationCode().
				equals(project.getTargetVariable().getTransformationCode())) {
			
			persistedProject.getTargetVariable().setTransformationCode(
					project.getTargetVariable().getTransformationCode());
				updateTargetVariable = true;								
		}
		
		// remove all exp vars and re-add them from incoming DTO
		
		persistedProject.getExplanatoryVariables().clear();
		
		// Clearing first and then re-adding each incoming entry drops from the stored project any
		// child missing from the DTO. The same pattern repeats for stable periods, model
		// associations and scoring information.
		for(StabilityMonitoringProjectExplanatoryVariable expVar : 
			project.getExplanatoryVariables()) {
			
				persistedProject.addExplanatoryVariable(expVar);
		}
		
		// remove all stable periods and re-add them from incoming DTO
		
		persistedProject.getStablePeriods().clear();
		
		for(StabilityMonitoringProjectStablePeriod sPeriod : 
			project.getStablePeriods()) {
			
				persistedProject.addStablePeriod(sPeriod);
		}

		// remove all model associations and re-add them from incoming DTO
		
		persistedProject.getModelAssociations().clear();
		
		for(StabilityMonitoringProjectModelAssociation modelAssoc : 
			project.getModelAssociations()) {
			
			 persistedProject.addModelAssociation(modelAssoc);
		}
		
		// remove all score info and re-add from incoming DTO
		
		persistedProject.getScoringInformation().clear();
		
		for(StabilityMonitoringProjectScoreInfo scoreInfo : 
			project.getScoringInformation()) {
			
				persistedProject.addScoringInformation(scoreInfo);
		}
		
		// The flag tells the helper whether the target variable changed. The project the helper
		// returns, not the local copy, is what gets converted back.
		persistedProject = PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionHelper().
				updateProjectDefinition(persistedProject, updateTargetVariable);
		
		this.projectDTO = StabilityMonitoringProjectDefinitionDAOHelper.
				convertFullDomainObjectToDTO(persistedProject);
	}

	public StabilityMonitoringProjectDefinitionDTO getProjectDTO() {
		return projectDTO;
	}

	public void setProjectDTO(StabilityMonitoringProjectDefinitionDTO projectDTO) {
		this.projectDTO = projectDTO;
	}
}
