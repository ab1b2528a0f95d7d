/*
 * Declares the persistence operations for reporting project definitions, which are keyed by String
 * IDs, on top of the generic Hibernate DAO. Lookups by name, owner, ID list and deleted flag
 * return either entities or DTOs. Saves and stage changes take DTOs and return DTOs. Callers can
 * work on stages either through addStage and updateStage here or through the stage DAO that this
 * interface hands out.
 */
package com.ralnoro.analytics.mfg.pam.dao.hibernate;

import com.ralnoro.analytics.mfg.pam.model.domain.ReportingProjectDefinition;
import com.ralnoro.analytics.mfg.pam.model.dto.rp.ReportingProjectDefinitionDTO;
import com.ralnoro.analytics.mfg.pam.model.dto.rp.ReportingProjectStageDTO;

import java.util.List;

public interface ReportingProjectDefinitionDAO
        extends
        GenericHibernateDAO<ReportingProjectDefinition, String> {

    public ReportingProjectDefinitionDTO saveProjectDefinition(
            ReportingProjectDefinitionDTO projectDefinition);
    
    public List<ReportingProjectDefinition> findAllReportingProjectsByName(String projectName);
    
    public List<ReportingProjectDefinition> findAllReportingProjectsByNameAndOwner (String projectName, String projectOwner);
    
    /**
     * This is the entity form of the ID-list and deleted-flag lookup; the method below takes the
     * same arguments and returns DTOs.
     */
    public List<ReportingProjectDefinition> findAllReportProjectsWithSpecifiedIDsAndDeletedFlag(final List<String> projectIDs, final char deletedFlag);
    
    public List<ReportingProjectDefinitionDTO> findAllDetachedReportProjectsWithSpecifiedIDsAndDeletedFlag(final List<String> projectIDs, final char deletedFlag);
    
    public ReportingProjectStageDTO addStage(ReportingProjectStageDTO stage);
    
    public int updateProjectDefinitionStatus(String projectDefinitionId, String projectStataus);
    
    public ReportingProjectStageDAO getReportingProjectStageDAO();
    
    /**
     * The boolean is passed on with the stage, and
     * ReportingProjectStageDAO.updateReportingProjectStage takes the same pair of arguments.
     */
    public ReportingProjectStageDTO updateStage (ReportingProjectStageDTO stage, boolean includeDetailedInformation);
    
    public List<ReportingProjectDefinitionDTO> findAllDeletedReportingProjects();
    
    public String findReportingProjectDefinitionStatus(String projectDefinitionId);
    
    public List<ReportingProjectDefinition> findAllReportingProjectsByNameAndOwnerExcludeSpecificID (String reportingProjectName, String reportingProjectOwner, String reportingProjectID);
    
    public List<ReportingProjectDefinitionDTO> findActiveAndDeletedReportingProjectDefinitionDTO(List<String> projectDefinitionIDs);
    
}
