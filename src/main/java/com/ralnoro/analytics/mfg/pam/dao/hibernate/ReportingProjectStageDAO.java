/*
 * Declares the persistence operations for reporting project stages, whose entities use the
 * composite key ReportingProjectStageId. Most lookups take a project definition ID and return the
 * stages as a List, as a Set, or as a single stage matched by name. Two lookups return raw,
 * untyped lists, so callers must cast each element themselves.
 */
package com.ralnoro.analytics.mfg.pam.dao.hibernate;

import com.ralnoro.analytics.mfg.pam.model.domain.ReportingProjectStage;
import com.ralnoro.analytics.mfg.pam.model.domain.ReportingProjectStageId;
import com.ralnoro.analytics.mfg.pam.model.dto.rp.ReportingProjectStageDTO;

import java.util.List;
import java.util.Set;

public interface ReportingProjectStageDAO
        extends
        GenericHibernateDAO<ReportingProjectStage, ReportingProjectStageId> {

    public List<ReportingProjectStage> findReportingProjectStageListById(String projectDefinitionId);

    public Set<ReportingProjectStage> findReportingProjectStageSetById(String projectDefinitionId);

    public ReportingProjectStageDTO saveReportingProjectStage(
            ReportingProjectStageDTO source);

    public ReportingProjectStageDTO updateReportingProjectStage (ReportingProjectStageDTO stage, boolean includeDetailedInformation);
    
    /**
     * Returns a long count and filters on a definition ID and a stage status, plus a third String
     * argument named calculateBy.
     */
    public long getCountOfStagesByStatus(String reportingProjectDefinitionID, String stageStatus, String calculateBy);
    
    public List findReportingProjectStageNameAndStatusListByProjectDefinitionId (String projectDefinitionId);

    public ReportingProjectStage findReportingProjectStageByName (String projectDefinitionId, String stageName);
    
    public List findReportingProjectStageIDAndNameListByProjectDefinitionId (String projectDefinitionId);
    
    /**
     * Stages are identified here by a list of Integer IDs, while the other methods take String
     * definition IDs.
     */
    public int bulkUpdateStageStausByStageIds(List<Integer> stageID, String status);
    
    public int deleteStageByPrjectDefinitionIDAndStageName (String projectDefinitionId, String stageName);
    
}
