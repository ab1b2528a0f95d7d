package com.ralnoro.analytics.mfg.pam.services.command.stabilitymonitoring;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMExceptionCode;
import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringProjectDefinition;
import com.ralnoro.analytics.mfg.pam.model.dto.StabilityMonitoringProjectDefinitionDTO;
import com.ralnoro.analytics.mfg.pam.model.dto.StabilityMonitoringProjectModelAssociationDTO;
import com.ralnoro.analytics.mfg.pam.model.dto.StabilityMonitoringProjectScoreInfoDTO;

import java.util.Date;

import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Transactional implementation of {@link StabilityMonitoringProjectDefinitionHelper}.
 */
public class StabilityMonitoringProjectDefinitionHelperImpl implements StabilityMonitoringProjectDefinitionHelper {

    /**
     * {@inheritDoc}
     * @throws PAMException If any error occurs in transferring the data
     */
	@Override
	@Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW, isolation = Isolation.READ_COMMITTED)
	public StabilityMonitoringProjectDefinitionDTO updateProjectAfterFitting(
			StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProjectDefinitionDTO)
			throws PAMException {
		// REQUIRES_NEW runs this in its own transaction, so the update commits when the method
		// returns, independently of any transaction of the caller.
		return PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO().updateBasicDefinition(stabilityMonitoringProjectDefinitionDTO);
	}
  
	/**
     * {@inheritDoc}
     * @throws PAMException If any error occurs in transferring the data
     */
	@Override
	@Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW, isolation = Isolation.READ_COMMITTED)
	public StabilityMonitoringProjectDefinitionDTO saveProjectBeforeFitting(
			StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProjectDefinitionDTO)
			throws PAMException {
		//Mark the project as running before it gets created
		stabilityMonitoringProjectDefinitionDTO.setProjectStatusCode("RUNNING");
		// The status is set before the command runs, so the project is created already marked
		// RUNNING.
		CreateStabilityMonitoringProjectCommand smProject = new CreateStabilityMonitoringProjectCommand(stabilityMonitoringProjectDefinitionDTO);
		smProject.execute();
		return smProject.getStabilityMonitoringProjectDefinition();
	}


	/**
	 * Refuses to save when the stored project is locked, but never takes the lock itself. With
	 * rollbackFor = Exception, a failure of any kind also undoes the target variable update.
	 */
	@Override
	@Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW, isolation = Isolation.SERIALIZABLE, rollbackFor = Exception.class)
	public StabilityMonitoringProjectDefinition updateProjectDefinition(
			StabilityMonitoringProjectDefinition projectDefinition, boolean updateTargetVariable) throws PAMException {
		StabilityMonitoringProjectDefinition projectDefinitionShallow = null;
		try {
			projectDefinitionShallow = PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO().
					findById(projectDefinition.getProjectId(), true);
		} catch (Exception ex) {
			// A failed lookup is reported with the same lock failure code as a locked project.
			throw new PAMException(PAMExceptionCode.PAMEXCEPTION_UNABLE_TO_ACQUIRE_LOCK_ON_PROJECT_TXT);
		}
		if ((projectDefinitionShallow.getProjectLock() == true)) {
			throw new PAMException(PAMExceptionCode.PAMEXCEPTION_UNABLE_TO_ACQUIRE_LOCK_ON_PROJECT_TXT);
		}
		
		// Clear the session before saving the updated value in the database.
		PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO().clear();
		// The target variable is written only when requested, and before the project itself.
		if (updateTargetVariable) {
			PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO().getStabilityMonitoringProjectTargetVariableDAO()
					.update(projectDefinition.getTargetVariable());
		}
		// The caller's object is what gets saved; the copy loaded above served only for the lock
		// check.
		return PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO().saveOrUpdate(
				projectDefinition);
	}
	
	   /**
    * {@inheritDoc}
    * @throws PAMException If any error occurs in transferring the data
    */
	@Override
	@Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW, isolation = Isolation.SERIALIZABLE, rollbackFor = Exception.class)
	public void updateModelAssociationInformation(
			StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProjectDTO)
			throws PAMException {
		// If there is no matching unlocked project then exception has to be thrown
		if (getUnlockedProject(stabilityMonitoringProjectDTO) == null) {
			// A locked project, or one that cannot be fetched, is reported as a lock failure. The
			// lock is checked here but not taken.
			throw new PAMException(PAMExceptionCode.PAMEXCEPTION_UNABLE_TO_ACQUIRE_LOCK_ON_PROJECT_TXT);
		}
    	// The status starts as INCOMPLETE and becomes COMPLETE only if at least one association is
    	// selected for scoring, so an empty list stays INCOMPLETE. For example, with three
    	// associations where only the second is selected, the loop stops at the second and the
    	// status is COMPLETE.
    	stabilityMonitoringProjectDTO.setProjectStatusCode("INCOMPLETE");
    	stabilityMonitoringProjectDTO.setProjectModifiedDate(new Date());
    	
    	/*
    	 *  Check if at least one of the models has been selected for scoring. Based on that the
    	 *  project status has to be decided.
    	 */
    	for (StabilityMonitoringProjectModelAssociationDTO projectModelAssociation : stabilityMonitoringProjectDTO.
    			getModelAssociations()) {
    		if (projectModelAssociation.getSelectedForScoring()) {
		    	stabilityMonitoringProjectDTO.setProjectStatusCode("COMPLETE");
		    	break;
    		}
    	}
		//Clear the persistence context before the update.
		PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO().clear();
		
    	//Update the model associations
    	PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO().
    		getStabilityMonitoringProjectModelAssociationDAO().updateIncludeModelForScoring(
    				stabilityMonitoringProjectDTO.getProjectId(), stabilityMonitoringProjectDTO.getModelAssociations());
    	
    	//Update the project with new status
    	PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO().
    	    	updateBasicDefinition(stabilityMonitoringProjectDTO);
	}

	@Override
	@Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW, isolation = Isolation.SERIALIZABLE, rollbackFor = Exception.class)
	public void updateProjectIdentityDetails(
			StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProjectDTO)
			throws PAMException {
		// If there is no matching unlocked project then exception has to be thrown
		if (getUnlockedProject(stabilityMonitoringProjectDTO) == null) {
			throw new PAMException(PAMExceptionCode.PAMEXCEPTION_UNABLE_TO_ACQUIRE_LOCK_ON_PROJECT_TXT);
		}
    	// Only the modified date is set here; every other field is written from the DTO as given.
    	stabilityMonitoringProjectDTO.setProjectModifiedDate(new Date());
		//Clear the persistence context before the update.
		PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO().clear();

    	PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO().
	    	updateBasicDefinition(stabilityMonitoringProjectDTO);
	}

	
	/**
	 * Gets the stability monitoring project definition with lock, only if the lock is not set.
	 * 
	 * @param projectDefinitionDTO The project definition DTO for which the lock is checked
	 * @return The project definition, or null if the lock is set or it cannot be fetched.
	 */
	private StabilityMonitoringProjectDefinition getUnlockedProject(
			StabilityMonitoringProjectDefinitionDTO projectDefinitionDTO) {
		// Reads the lock flag but never sets it. Any exception while fetching gives null, the same
		// as a locked project, so callers cannot tell the two cases apart.
		StabilityMonitoringProjectDefinition projectDefinition = null;
		try {
			projectDefinition = PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO().
					fetchProjectWithoutAssociation(projectDefinitionDTO.getProjectId(), true);
		} catch (Exception ex) {
			return null;
		}
		if (projectDefinition == null || projectDefinition.getProjectLock()) {
			return null;
		}	
		return projectDefinition;
	}
	
	/**
	 * Acquire the lock for a stability monitoring project definition corresponding to the project
	 * id passed.
	 * 
	 * @param projectId The project id of the stability monitoring project definition for which the
	 * 	lock has to be acquired.
	 * @return The stability monitoring project definition domain object for which lock has been acquired. 
	 * @throws PAMException Thrown when lock cannot be acquired.
	 */
	private StabilityMonitoringProjectDefinition acquireProjectLock(String projectId) throws PAMException {
		StabilityMonitoringProjectDefinition projectDefinition = null;
		try {
			projectDefinition = PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO().
					findById(projectId, true);
		} catch (Exception ex) {
			throw new PAMException(PAMExceptionCode.PAMEXCEPTION_UNABLE_TO_ACQUIRE_LOCK_ON_PROJECT_TXT);
		}
		if (projectDefinition.getProjectLock()) {
			throw new PAMException(PAMExceptionCode.PAMEXCEPTION_UNABLE_TO_ACQUIRE_LOCK_ON_PROJECT_TXT);
		}
		// The flag is set only on the loaded object. It reaches the database only through the
		// caller's merge, which both callers perform.
		projectDefinition.setProjectLock(true);
		return projectDefinition;
	}
  
  /**
     * {@inheritDoc}
     * @throws PAMException If any error occurs in transferring the data
     */
	@Override
	@Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW, isolation = Isolation.SERIALIZABLE, rollbackFor = Exception.class)
	public boolean updateProjectLockAndStatusBeforeFitting(
			StabilityMonitoringProjectDefinitionDTO projectDefinitionDTO)
			throws PAMException {
    	// Either returns true or throws. A locked project throws a PAMException with the lock
    	// failure code.
    	StabilityMonitoringProjectDefinition projectDefinition = null;
    	try {
    		projectDefinition = acquireProjectLock(projectDefinitionDTO.getProjectId());
    	} catch (PAMException ex) {
    		throw ex;
    	}
		
    	//Set the status to running and take over the last fit date from the DTO
    	projectDefinition.setProjectStatusCode("RUNNING");
    	// The same merge writes the lock flag set by acquireProjectLock, together with the RUNNING
    	// status and the last fit date.
    	projectDefinition.setLastFitDateTime(projectDefinitionDTO.getLastFitDateTime());
		// Save the updated value in the database.
		PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO().
			merge(projectDefinition);
		return true;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws PAMException If any error occurs in transferring the data
	 */
	@Override
	@Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW, isolation = Isolation.READ_COMMITTED)
    public void updateProjectAfterScoring(final StabilityMonitoringProjectDefinition stabilityMonitoringProjectDefinition,
    		final StabilityMonitoringProjectScoreInfoDTO scoreInfo)
                    throws PAMException {
		// Before scoring the project lock must have been set so releasing it at the end of scoring
    	stabilityMonitoringProjectDefinition.setProjectLock(false);
    	// The lock is cleared without checking who set it, so this call must follow
    	// updateProjectLockAndStatusBeforeScoring on the same project.
    	PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO().update(stabilityMonitoringProjectDefinition);
    	

		//Flush the update before clearing the persistence context
		PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO().flush();
		// After clearing, all the managed objects are detached from the persistence context and
		// later changes to them are not persisted.
		PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO().clear();
    	
    	//Add the model score information
    	PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO().
    		getStabilityMonitoringProjectScoreInfoDAO().addOrUpdateScoreInformation(stabilityMonitoringProjectDefinition
    				.getProjectId(), scoreInfo);
    }

	/**
	 * {@inheritDoc}
	 * 
	 * @throws PAMException If any error occurs in transferring the data
	 */
	@Override
	@Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW, isolation = Isolation.READ_COMMITTED,
		rollbackFor = Exception.class)
	public StabilityMonitoringProjectDefinition updateProjectLockAndStatusBeforeScoring(
		String projectId, StabilityMonitoringProjectScoreInfoDTO scoreInfo) throws PAMException {
        
        // acquireLockForScoring is called directly on this object and runs within this method's
        // transaction, so the lock and the score information commit or roll back together.
        StabilityMonitoringProjectDefinition projectDefinition = acquireLockForScoring(projectId);
        
		// Save the score information for the locked project
		PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO().
			getStabilityMonitoringProjectScoreInfoDAO().addOrUpdateScoreInformation(projectId, scoreInfo);
		
		// The returned definition is detached, because the session was cleared after the merge,
		// and it still has the lock set. Passing it to updateProjectAfterScoring releases the
		// lock.
		return projectDefinition;
	}
	
	/**
	 * Acquire the lock on the project for scoring and save it to the database.
	 * 
	 * @param projectId the project id for which the score has to be carried out.
	 * @return the project definition for which score has to be carried out.
	 * 
	 * @throws PAMException If any error occurs in transferring the data
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED, isolation = Isolation.SERIALIZABLE, rollbackFor = Exception.class)
	public StabilityMonitoringProjectDefinition acquireLockForScoring(String projectId)
		throws PAMException {
		// If the lock cannot be taken, the PAMException propagates and nothing is merged.
		StabilityMonitoringProjectDefinition projectDefinition = null;
		try {
			projectDefinition = acquireProjectLock(projectId);
		} catch (PAMException ex) {
			throw ex;
		}
		// This merge is what persists the lock set by acquireProjectLock.
		PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO().merge(projectDefinition);
        //Flush the merge before clearing the persistence context
        PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO().flush();
		// Clearing discards changes that have not been flushed, which is why the flush comes
		// first. After this, the returned object is detached.
		PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO().clear();
		return projectDefinition;
	}
}
