package com.ralnoro.analytics.mfg.pam.services.command.stabilitymonitoring;

import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringProjectDefinition;
import com.ralnoro.analytics.mfg.pam.model.dto.StabilityMonitoringProjectDefinitionDTO;
import com.ralnoro.analytics.mfg.pam.model.dto.StabilityMonitoringProjectScoreInfoDTO;

/**
 * Interface definition for helper classes to manage a Stability Monitoring Project Definition. The
 * operations are meant to be done in individual transactions so that the project definition is kept
 * in a consistent state.
 */
public interface StabilityMonitoringProjectDefinitionHelper {

	/**
	 * This operation is to update a Stability Monitoring Project definition after fitting. It
	 * updates the basic properties of the project from the DTO.
	 * 
	 * @param stabilityMonitoringProjectDefinitionDTO Project definition with updated properties to be updated.
	 * @return Project definition which is updated.
	 * @throws PAMException If any error occurs.
	 */
	public abstract StabilityMonitoringProjectDefinitionDTO updateProjectAfterFitting(
			StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProjectDefinitionDTO) throws PAMException;

	/**
	 * This operation is to save a new Stability Monitoring Project definition.
	 * 
	 * @param stabilityMonitoringProjectDefinitionDTO The DTO whose information should be saved as a
	 *            database entry.
	 *            
	 * @return The project definition that was persisted after saving to database.
	 * @throws PAMException Thrown if the domain object has not been properly created.
	 */
	public abstract StabilityMonitoringProjectDefinitionDTO saveProjectBeforeFitting(
			StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProjectDefinitionDTO) throws PAMException;
	

	/**
	 * Save the updated project definition to database.
	 * 
	 * @param projectDefinition The project definition to save.
	 * @param updateTargetVariable Whether to update the target variable information
	 * @return Project definition which is updated after the complete operation.
	 * @throws PAMException If any error occurs.
	 */
	public StabilityMonitoringProjectDefinition updateProjectDefinition(StabilityMonitoringProjectDefinition projectDefinition,
			boolean updateTargetVariable) throws PAMException;

	/**
	 * Update the model association information of the project definition.
	 * 
	 * @param stabilityMonitoringProjectDefinitionDTO The DTO to be used for updating the project definition.
	 *            
	 * @throws PAMException If any error occurs.
	 */
	public abstract void updateModelAssociationInformation(
			StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProjectDefinitionDTO) throws PAMException;

	/**
	 * Update the project identity details for field modified details.
	 * 
	 * @param stabilityMonitoringProjectDefinitionDTO The DTO to be used for updating the project definition.
	 *            
	 * @throws PAMException If any error occurs.
	 */
	public void updateProjectIdentityDetails(StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProjectDefinitionDTO) throws PAMException;

	/**
	 * Acquire the lock on the project and update the last fit date and project status before
	 * fitting.
	 * 
	 * @param stabilityMonitoringProjectDefinitionDTO Project definition which needs to be updated.
	 * @return boolean whether the update was successful.
	 * @throws PAMException If any error occurs in updating the property values.
	 */
	public abstract boolean updateProjectLockAndStatusBeforeFitting(
			StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProjectDefinitionDTO) throws PAMException;
	
	/**
	 * Release the project lock and save the score information after scoring. This method needs to be
	 * called later after the step of updateProjectLockAndStatusBeforeScoring.
	 * 
	 *
	 * @param stabilityMonitoringProjectDefinition Project definition which needs to be updated.
	 * @param scoreInfo The score information to save.
	 * @throws PAMException If any error in updating the correct property values to be updated.
	 */
	public void updateProjectAfterScoring(final StabilityMonitoringProjectDefinition stabilityMonitoringProjectDefinition,
			final StabilityMonitoringProjectScoreInfoDTO scoreInfo) throws PAMException;

	/**
	 * Acquire lock for the project and update the project with the modified score information
	 * 
	 * @param projectId the id for the stability monitoring project for which scoring has to be carried out.
	 * @param scoreInfo The score information to save.
	 * @return the project definition for which the lock is acquired.
	 * @throws PAMException
	 */
	public StabilityMonitoringProjectDefinition updateProjectLockAndStatusBeforeScoring(
			String projectId, StabilityMonitoringProjectScoreInfoDTO scoreInfo)
			throws PAMException;

}
