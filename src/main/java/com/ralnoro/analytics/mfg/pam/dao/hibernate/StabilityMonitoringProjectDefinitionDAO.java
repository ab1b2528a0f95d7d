/*
 * Declares the persistence operations for stability monitoring project definitions keyed by String
 * IDs. Besides lookups by name, owner, ID list and deleted flag, it hands out five child DAOs:
 * target variables, stable periods, explanatory variables, model associations and score
 * information. Callers therefore reach a project's related records through this one interface.
 * Saves, updates, the post-fitting refresh, and scheduling or unscheduling take DTOs and may throw
 * PAMException. Lock and status updates take only a definition ID.
 */
package com.ralnoro.analytics.mfg.pam.dao.hibernate;

import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringProjectDefinition;
import com.ralnoro.analytics.mfg.pam.model.dto.StabilityMonitoringProjectDefinitionDTO;

import java.util.List;

public interface StabilityMonitoringProjectDefinitionDAO
        extends
        GenericHibernateDAO<StabilityMonitoringProjectDefinition, String> {

    /**
     * The entity form takes the deleted flag as a char, while the DTO form further down takes a
     * boolean and may throw any Exception.
     */
    public List<StabilityMonitoringProjectDefinition> findAllStabilityMonitoringWithSpecifiedIDsAndDeletedFlag (
            List<String> projectIDs, char deletedFlag);
    
    public List<StabilityMonitoringProjectDefinition> findAllProjectsByName(
            String projectName);

    public List<StabilityMonitoringProjectDefinition> findAllProjectsByNameAndOwner (
            String stabilityMonitoringProjectName, String stabilityMonitoringProjectOwner);

    public StabilityMonitoringProjectTargetVariableDAO getStabilityMonitoringProjectTargetVariableDAO();

    public StabilityMonitoringProjectStablePeriodDAO getStabilityMonitoringProjectStablePeriodDAO();

    public StabilityMonitoringProjectExplanatoryVariableDAO getStabilityMonitoringProjectExplanatoryVariableDAO();

    public StabilityMonitoringProjectModelAssociationDAO getStabilityMonitoringProjectModelAssociationDAO();

    public StabilityMonitoringProjectScoreInfoDAO getStabilityMonitoringProjectScoreInfoDAO();

    public StabilityMonitoringProjectDefinitionDTO saveProjectDefinition(
            StabilityMonitoringProjectDefinitionDTO projectDefinition) throws PAMException;
    
    public StabilityMonitoringProjectDefinitionDTO updateBasicDefinition (StabilityMonitoringProjectDefinitionDTO projectDefinition) throws PAMException;

    public StabilityMonitoringProjectDefinitionDTO updateAndRefreshProjectAfterFitting(StabilityMonitoringProjectDefinitionDTO source) throws PAMException;

    public List<StabilityMonitoringProjectDefinitionDTO> findAllStabilityMonitoringProjectsWithSpecifiedIDsAndDeletedFlag (List<String> projectIDs, boolean deletedFlag) throws Exception;
    
    public StabilityMonitoringProjectDefinition fetchFullDefinition(String projectDefinitionId) throws PAMException;
    
    /**
     * Returns a Boolean object rather than a primitive, so the type allows a null result.
     */
    public Boolean findProjectLockStatus (String projectDefinitionId);

    public void updateProjectLockStatus (String projectDefinitionId);

    public void updateProjectStatus (String projectDefinitionId);

    public List<StabilityMonitoringProjectDefinitionDTO> findAllDeletedStabilityMonitoringProjects() throws Exception;
    
    /**
     * Unlike fetchFullDefinition, which takes only the ID, this form adds a boolean parameter
     * named lockProjectDefinition.
     */
    public StabilityMonitoringProjectDefinition fetchProjectWithoutAssociation(String projectDefinitionId,
                                                                boolean lockProjectDefinition);
    
    /**
     * Scheduling and unscheduling both take the whole DTO and may throw PAMException.
     */
    public void scheduleProject (StabilityMonitoringProjectDefinitionDTO dto) throws PAMException;
    
    public void unScheduleProject (StabilityMonitoringProjectDefinitionDTO dto) throws PAMException;
    
    public List<StabilityMonitoringProjectDefinition> findAllScheduledStabilityMonitoringProjects() throws Exception;

}
