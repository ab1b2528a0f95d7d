/*
 * Reads and writes reporting project stages, each tied to a parent project definition by its ID.
 * The finders build Hibernate Criteria on the parent's ID path, and some use projections that
 * return raw Object[] rows or a row count instead of entities. Saves and updates turn a stage DTO
 * into a new entity whose parent is an ID-only placeholder, pass it to the inherited persist,
 * update or merge, and convert the result back with the public static convertToDTOObject. Status
 * changes and deletes by name use bulk HQL that returns the affected row count.
 */
package com.ralnoro.analytics.mfg.pam.dao.hibernate.impl;

import com.ralnoro.analytics.mfg.pam.common.aspect.MonitorMethod;
import com.ralnoro.analytics.mfg.pam.common.util.TransactionalDaoClass;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.ReportingProjectStageDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.ReportingProjectDefinition;
import com.ralnoro.analytics.mfg.pam.model.domain.ReportingProjectStage;
import com.ralnoro.analytics.mfg.pam.model.domain.ReportingProjectStageId;
import com.ralnoro.analytics.mfg.pam.model.domain.ReportingProjectStageRunCmdInfo;
import com.ralnoro.analytics.mfg.pam.model.dto.rp.ReportingProjectStageDTO;
import com.ralnoro.svcs.form.PromptLoader;

import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

@TransactionalDaoClass
@MonitorMethod
public class ReportingProjectStageDAOImpl extends GenericHibernateDAOImpl<ReportingProjectStage, ReportingProjectStageId> implements
        ReportingProjectStageDAO
{
    @Override
    public List<ReportingProjectStage> findReportingProjectStageListById(String projectDefinitionId)
    {
        // The property path reaches the parent definition's ID, so stages are matched by their
        // owning project without loading it; the list comes back in the order the database
        // returns.
        Criterion criterion = Restrictions.eq("reportingProjectDefinition.projectDefinitionId", projectDefinitionId);
        Criteria crit = getSessionFactory().getCurrentSession().createCriteria(ReportingProjectStage.class);
        crit.add(criterion);
        return crit.list();
    }
   
    @Override
    public List findReportingProjectStageNameAndStatusListByProjectDefinitionId(String projectDefinitionId)
    {
        Criterion criterion = Restrictions.eq("reportingProjectDefinition.projectDefinitionId", projectDefinitionId);
        Criteria crit = getSessionFactory().getCurrentSession().createCriteria(ReportingProjectStage.class);
        // With a two-property projection each list element is an Object[] holding stageName then
        // stageStatusCode, not a stage entity.
        crit.setProjection(Projections.projectionList().add(Projections.property("stageName")).add(Projections.property("stageStatusCode")));
        crit.add(criterion);
        return crit.list();
    }

    @Override
    public List findReportingProjectStageIDAndNameListByProjectDefinitionId(String projectDefinitionId)
    {
        Criterion criterion = Restrictions.eq("reportingProjectDefinition.projectDefinitionId", projectDefinitionId);
        Criteria crit = getSessionFactory().getCurrentSession().createCriteria(ReportingProjectStage.class);
        // Same shape as the name-and-status finder, but each Object[] holds stageId then
        // stageName.
        crit.setProjection(Projections.projectionList().add(Projections.property("stageId")).add(Projections.property("stageName")));
        crit.add(criterion);
        return crit.list();
    }    
    
    @Override
    public Set<ReportingProjectStage> findReportingProjectStageSetById(String projectDefinitionId)
    {
        // LinkedHashSet keeps the query order and drops stages that the stage class's equals
        // treats as duplicates.
        return new LinkedHashSet<ReportingProjectStage>(findReportingProjectStageListById(projectDefinitionId));
    }

    @Override
    public ReportingProjectStage findReportingProjectStageByName(String projectDefinitionId, String stageName)
    {
        Criterion criterion = Restrictions.and(Restrictions.eq("reportingProjectDefinition.projectDefinitionId", projectDefinitionId),
                Restrictions.ilike("stageName", stageName));
        // Name matching is case-insensitive; with several matches the first is returned, and with
        // none get(0) throws IndexOutOfBoundsException.
        return findByCriteria(criterion).get(0);
    }
    
    @Override
    public ReportingProjectStageDTO saveReportingProjectStage(ReportingProjectStageDTO reportingProjectStageDTO)
    {
        ReportingProjectStage stage = convertToDomainObject(reportingProjectStageDTO);
        // The stage is built fresh from the DTO, so its prompt XML and missing timestamps are
        // filled in before it is persisted.
        return convertToDTOObject(persist(stage));
    }
    
    @Override
    public ReportingProjectStageDTO updateReportingProjectStage(ReportingProjectStageDTO reportingProjectStageDTO, boolean mergeMode)
    {
        ReportingProjectStage stage = convertToDomainObject(reportingProjectStageDTO);
        // mergeMode chooses between the inherited update and merge for the freshly built stage;
        // either result is converted back to a DTO.
        if(!mergeMode)
        {
            return convertToDTOObject(update(stage));
        }
        return convertToDTOObject(merge(stage));
    }

    /**
     * Bulk update of a stage status given the list of stage IDs.
     * 
     * @param stageIDs
     *            List of stage IDs.
     * @param stageStatusCode
     *            New stage status.
     * @return number of rows updated.
     */
    @Override
    public int bulkUpdateStageStausByStageIds(List<Integer> stageIDs, String stageStatusCode)
    {
        String queryString = "UPDATE ReportingProjectStage SET stageStatusCode=:statusCode" + " WHERE stageId IN (:stageIds)";

        // setParameterList expands the ID list into the IN clause, e.g. [3, 7] sets two stages;
        // the bulk update skips the session, so stages already loaded keep their old status.
        return super.getSessionFactory().getCurrentSession().createQuery(queryString).setString("statusCode", stageStatusCode)
                .setParameterList("stageIds", stageIDs).executeUpdate();
    }
    
    @Override
    public long getCountOfStagesByStatus(String projectDefinitionId, String status, String logicalOperatorStatus)
    {
        // Only the exact string "=" selects equality; any other operator value, including null,
        // counts stages whose status differs, e.g. status DONE with "!=" counts stages not in
        // DONE. Stages with a null status match neither form in SQL.
        Criterion criterion = Restrictions.and(Restrictions.eq("reportingProjectDefinition.projectDefinitionId", projectDefinitionId),
                "=".equals(logicalOperatorStatus) ? Restrictions.eq("stageStatusCode", status) : Restrictions.ne(
                        "stageStatusCode", status));
        Criteria crit = getSessionFactory().getCurrentSession().createCriteria(ReportingProjectStage.class);
        crit.setProjection(Projections.rowCount());
        crit.add(criterion);
        // A rowCount projection yields one Long even when no stage matches, so get(0) returns 0
        // rather than failing.
        return (Long) crit.list().get(0);
    }

    private ReportingProjectStage convertToDomainObject(ReportingProjectStageDTO reportingProjectStageDTO)
    {
        // The parent is an ID-only placeholder that carries just the project definition ID for the
        // stage's link, with no other fields set.
        ReportingProjectDefinition prjDefPOJO = new ReportingProjectDefinition();
        prjDefPOJO.setProjectDefinitionId(reportingProjectStageDTO.getReportingProjectDefintionId());

        ReportingProjectStage stageNew = new ReportingProjectStage();
        
        stageNew.setStageId(reportingProjectStageDTO.getStageId());        
        stageNew.setReportingProjectDefinition(prjDefPOJO);
        stageNew.setStageName(reportingProjectStageDTO.getStageName());
        stageNew.setStageStatusCode(reportingProjectStageDTO.getStageStatusCode());

        String promptId = reportingProjectStageDTO.getPromptId();
        String promptValues;
        // Prompt XML comes from PromptLoader only for a non-empty prompt ID; otherwise param
        // values are stored as an empty string.
        if (promptId != null && promptId.length() > 0)
        {
            // Get prompt values to be saved.
            promptValues = PromptLoader.getPromptValuesXML(promptId);
        }
        else
        {
            promptValues = "";
        }

        stageNew.setStageParamValues(promptValues);

        // Missing created or modified times default to now; the report-modified time is copied
        // as-is and may be null.
        Date date = new Date();
        stageNew.setStageCreatedDateTime(reportingProjectStageDTO.getStageCreatedDateTime() == null ? date : reportingProjectStageDTO.getStageCreatedDateTime());
        stageNew.setStageModifiedDateTime(reportingProjectStageDTO.getStageModifiedDateTime() == null ? date : reportingProjectStageDTO.getStageModifiedDateTime());
        stageNew.setStageReportModifiedDateTime(reportingProjectStageDTO.getStageReportModifiedDateTime());
        // Command info exists only for a non-empty run command ID and is linked to the stage on
        // both sides; its stage ID is set only when the DTO's flag says so.
        if (reportingProjectStageDTO.getRunCommandId() != null && reportingProjectStageDTO.getRunCommandId().length() > 0)
        {
            ReportingProjectStageRunCmdInfo cmdInfo = new ReportingProjectStageRunCmdInfo();
            if(reportingProjectStageDTO.getRunCmdStageIdExists())
            {
                cmdInfo.setStageId(reportingProjectStageDTO.getStageId());
            }
            cmdInfo.setRunCommandId(reportingProjectStageDTO.getRunCommandId());
            cmdInfo.setReportingProjectStage(stageNew);
            stageNew.setRunCommandInfo(cmdInfo);
        }
        return stageNew;
    }

    /**
     * Static, so it needs no DAO state; the stage's parent must be non-null or reading the parent
     * ID throws NullPointerException. Prompt ID and param values are not copied back.
     */
    public static ReportingProjectStageDTO convertToDTOObject(ReportingProjectStage stageDomain)
    {
        ReportingProjectStageDTO stageDTO = new ReportingProjectStageDTO();
        stageDTO.setStageId(stageDomain.getStageId());
        stageDTO.setReportingProjectDefintionId(stageDomain.getReportingProjectDefinition().getProjectDefinitionId());
        stageDTO.setStageCreatedDateTime(stageDomain.getStageCreatedDateTime());
        stageDTO.setStageModifiedDateTime(stageDomain.getStageModifiedDateTime());        
        stageDTO.setStageReportModifiedDateTime(stageDomain.getStageReportModifiedDateTime());        
        stageDTO.setStageName(stageDomain.getStageName());        
        stageDTO.setStageStatusCode(stageDomain.getStageStatusCode());
        if (stageDomain.getRunCommandInfo() != null)
        {
            stageDTO.setRunCommandId(stageDomain.getRunCommandInfo().getRunCommandId());
        }
        return stageDTO;
    }

    @Override
    public int deleteStageByPrjectDefinitionIDAndStageName(String prjectDefinitionID, String stageName) {

        // Bulk HQL delete by project ID and exact stage name; it returns the number of rows
        // removed and bypasses any stages already loaded in the session.
        String queryString = "DELETE from ReportingProjectStage where PRJ_DEF_ID=:PROJECT_DEFINITION_ID AND STAGE_NM=:STAGE_NAME";
        return super.getSessionFactory().getCurrentSession().createQuery(queryString)
                .setString("PROJECT_DEFINITION_ID", prjectDefinitionID).setString("STAGE_NAME", stageName)
                .executeUpdate();
    }

}
