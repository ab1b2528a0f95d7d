/*
 * Reads and writes reporting project definitions through Hibernate Criteria and HQL, and converts
 * between the entity and its DTO in both directions. The finder methods build Restrictions trees
 * and hand them to the inherited findByCriteria, and several of them wrap the results in DTOs that
 * carry no stages. Saving turns a DTO into a new entity, with stages and run command links, passes
 * it to saveOrUpdate, and converts the result back to a DTO that includes its stages. Stage-level
 * work goes to the injected stage DAO. Status changes use a bulk HQL update that also stamps the
 * modified time.
 */
package com.ralnoro.analytics.mfg.pam.dao.hibernate.impl;

import com.ralnoro.analytics.mfg.pam.common.aspect.MonitorMethod;
import com.ralnoro.analytics.mfg.pam.common.util.TransactionalDaoClass;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.ReportingProjectDefinitionDAO;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.ReportingProjectStageDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.ReportingProjectDefinition;
import com.ralnoro.analytics.mfg.pam.model.domain.ReportingProjectStage;
import com.ralnoro.analytics.mfg.pam.model.domain.ReportingProjectStageRunCmdInfo;
import com.ralnoro.analytics.mfg.pam.model.dto.rp.ReportingProjectDefinitionDTO;
import com.ralnoro.analytics.mfg.pam.model.dto.rp.ReportingProjectStageDTO;
import com.ralnoro.svcs.form.PromptLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The purpose of this Impl class is to work with reporting information, such as
 * Project Definitions and Stages.
 */
@TransactionalDaoClass
@MonitorMethod
public class ReportingProjectDefinitionDAOImpl extends GenericHibernateDAOImpl<ReportingProjectDefinition, String> implements
ReportingProjectDefinitionDAO
{
    /**
     * Injected by Spring; addStage, updateStage and the getter all hand stage work to it, so it
     * must be set before any of them run.
     */
    @Autowired
    private ReportingProjectStageDAO reportingProjectStageDAO;

    @Override
    public ReportingProjectStageDAO getReportingProjectStageDAO()
    {
        return reportingProjectStageDAO;
    }

    @Override
    public List<ReportingProjectDefinition> findAllReportingProjectsByName(String reportingProjectName)
    {
        // ilike matches case-insensitively and adds no wildcards, so "Sales" finds "SALES" but not
        // "Sales 2"; a % or _ passed in by the caller does act as a wildcard.
        Criterion criterion = Restrictions.ilike("projectDefinitionName", reportingProjectName);
        return findByCriteria(criterion);
    }

    @Override
    public int updateProjectDefinitionStatus(String projectDefinitionId, String status)
    {
        // Also stamps the modified time
        String queryString =
                "UPDATE ReportingProjectDefinition SET PRJ_DEF_STATUS_CD=:STATUS, PRJ_DEF_MODIFIED_DTTM=:MDFIED_TIME"
                        + " WHERE PRJ_DEF_ID=:PROJECT_DEFINITION_ID";

        // Bulk HQL update: it runs straight against the database and returns the number of rows
        // changed (0 if the ID is unknown), so a copy of the project already loaded in the current
        // session keeps its old status and time.
        return super.getSessionFactory().getCurrentSession().createQuery(queryString)
                .setString("PROJECT_DEFINITION_ID", projectDefinitionId).setTimestamp("MDFIED_TIME",new Date())
                .setString("STATUS", status).executeUpdate();
    }

    @Override
    /**
     * Adds the "and" criterion: isMarkedDeletedFlag = 'null' or 'N', so projects marked as deleted are excluded.
     */
    public List<ReportingProjectDefinition> findAllReportingProjectsByNameAndOwner(String reportingProjectName, String ownerName)
    {
        // Owner and name are both matched case-insensitively; the deleted-flag check sits in its
        // own or so that rows with a null flag count as not deleted.
        Criterion criterion = Restrictions.and(
                                    Restrictions.and(Restrictions.ilike("personOmrName", ownerName),Restrictions.ilike("projectDefinitionName", reportingProjectName)),
                                    Restrictions.or(Restrictions.isNull("isMarkedDeletedFlag"),Restrictions.eq("isMarkedDeletedFlag", "N"))
                                    );
        return findByCriteria(criterion);
    }
    
    @Override
    /**
     * Adds the "and" criterion: isMarkedDeletedFlag = 'null' or 'N', so projects marked as deleted are excluded.
     */
    public List<ReportingProjectDefinition> findAllReportingProjectsByNameAndOwnerExcludeSpecificID(String reportingProjectName, String ownerName, String excludeID)
    {
        // Same filter as findAllReportingProjectsByNameAndOwner plus a not-equal on the ID, so the
        // project with excludeID is never returned even when its name and owner match.
        Criterion criterion = Restrictions.and(
                                    Restrictions.and(
                                            Restrictions.and(Restrictions.ilike("personOmrName", ownerName), Restrictions.ilike("projectDefinitionName",reportingProjectName)), 
                                            Restrictions.ne("projectDefinitionId", excludeID)
                                            ),
                                    Restrictions.or(Restrictions.isNull("isMarkedDeletedFlag"),Restrictions.eq("isMarkedDeletedFlag", "N"))
                                    );
        return findByCriteria(criterion);
    }
    
    @Override
    public ReportingProjectDefinitionDTO saveProjectDefinition(ReportingProjectDefinitionDTO reportingProjectDefinitionDTO)
    {
        // A new entity is built from the DTO on every call, stages included, and the saved result
        // is converted back with relations so the returned DTO lists the stages and their run
        // command IDs.
        ReportingProjectDefinition reportingProjectDefinition = saveOrUpdate(convertToDomainObject(reportingProjectDefinitionDTO));
        return convertToDTO(reportingProjectDefinition, true);
    }

    @Override
    public List<ReportingProjectDefinition> findAllReportProjectsWithSpecifiedIDsAndDeletedFlag(List<String> reportingProjectIdList,
            char deletedFlag)
    {
        // The char flag becomes a one-letter string, e.g. 'N' becomes "N"; rows whose flag is null
        // never match the equality, whatever flag is passed.
        Criterion criterion = Restrictions.and(
                Restrictions.eq("isMarkedDeletedFlag", String.valueOf(deletedFlag)),
                Restrictions.in("projectDefinitionId", reportingProjectIdList));
        return findByCriteria(criterion);
    }

    @Override
    public List<ReportingProjectDefinitionDTO> findAllDetachedReportProjectsWithSpecifiedIDsAndDeletedFlag(List<String> reportingProjectIdList,
            char deletedFlag)
    {
        List<ReportingProjectDefinition> reportingProjectDefinitionList = findAllReportProjectsWithSpecifiedIDsAndDeletedFlag(reportingProjectIdList,
                deletedFlag);
        List<ReportingProjectDefinitionDTO> reportingProjectDefinitionDTOList = new ArrayList<ReportingProjectDefinitionDTO>();
        for (ReportingProjectDefinition reportingProjectDefinition : reportingProjectDefinitionList)
        {
            // false skips the stage set, so only the project's own fields are copied into each
            // DTO.
            reportingProjectDefinitionDTOList.add(convertToDTO(reportingProjectDefinition, false));
        }
        return reportingProjectDefinitionDTOList;
    }

    /**
     * Uses the "or" criterion: [isMarkedDeletedFlag = 'N' and projectDefinitionId in
     * {reportingProjectIdList}] or isMarkedDeletedFlag = 'null' or isMarkedDeletedFlag = 'Y'
     */ 
    public List<ReportingProjectDefinition> findAllReportingProjectDefinition(List<String> reportingProjectIdList)
    {
        // Worked example with IDs [A]: project A flagged N is returned, project B flagged N is
        // not, and every project flagged Y or with no flag is returned whatever its ID.
        Criterion criterion = Restrictions.or(
            Restrictions.and(
                Restrictions.eq("isMarkedDeletedFlag", "N"),
                Restrictions.in("projectDefinitionId", reportingProjectIdList)               
            ),
            Restrictions.or(
                Restrictions.isNull("isMarkedDeletedFlag"),
                Restrictions.eq("isMarkedDeletedFlag", "Y") 
            )             
        );

        return findByCriteria(criterion);
    }

    @Override
    public List<ReportingProjectDefinitionDTO> findActiveAndDeletedReportingProjectDefinitionDTO(List<String> reportingProjectIdList)
    {
        List<ReportingProjectDefinition> reportingProjectDefinitionList = findAllReportingProjectDefinition(reportingProjectIdList);

        List<ReportingProjectDefinitionDTO> reportingProjectDefinitionDTOList = new ArrayList<ReportingProjectDefinitionDTO>();
        for (ReportingProjectDefinition reportingProjectDefinition : reportingProjectDefinitionList)
        {
            // Converted without stages, like the other list finders.
            reportingProjectDefinitionDTOList.add(convertToDTO(reportingProjectDefinition, false));
        }
        return reportingProjectDefinitionDTOList;
    }

    /**
     * Builds a fresh, unsaved entity: every field of the DTO is copied over, and each stage DTO
     * becomes a new stage entity added to it.
     */
    private ReportingProjectDefinition convertToDomainObject(ReportingProjectDefinitionDTO rptDefDTO)
    {
        ReportingProjectDefinition prjDef = new ReportingProjectDefinition();
        prjDef.setProjectDefinitionId(rptDefDTO.getProjectDefinitionId());
        prjDef.setProjectDefinitionName(rptDefDTO.getProjectDefinitionName());
        prjDef.setProjectDefinitionDescription(rptDefDTO.getProjectDefinitionDescription());
        prjDef.setPersonOmrName(rptDefDTO.getPersonOmrName());
        prjDef.setIsMarkedDeletedFlag(rptDefDTO.getIsMarkedDeletedFlag());
        prjDef.setProjectDefinitionFolder(rptDefDTO.getProjectDefinitionFolder());
        prjDef.setProjectDefinitionCreatedDateTime(rptDefDTO.getprojectDefinitionCreatedDateTime());
        prjDef.setProjectDefinitionModifiedDateTime(rptDefDTO.getProjectDefinitionModifiedDateTime());
        prjDef.setProjectDefinitionStatusCode(rptDefDTO.getProjectDefinitionStatusCode());

        List<ReportingProjectStageDTO> reportingProjectStagesList = rptDefDTO.getReportingProjectStages();
        // One timestamp is taken before the loop, so every stage lacking a created or modified
        // time gets the same instant.
        Date date = new Date();
        if (reportingProjectStagesList != null)
        {
            String promptValues = "";
            for (ReportingProjectStageDTO repProjectStage : reportingProjectStagesList)
            {
                ReportingProjectStage stage = new ReportingProjectStage();
                stage.setStageId(repProjectStage.getStageId());                
                stage.setStageName(repProjectStage.getStageName());

                String promptId = repProjectStage.getPromptId();

                // Prompt XML is loaded per stage from PromptLoader only for a non-empty prompt ID.
                if (promptId != null && promptId.length() > 0)
                {
                    // Set prompt values
                    promptValues = PromptLoader.getPromptValuesXML(promptId);
                }
                else
                {
                    // promptValues lives outside the loop, so this reset keeps a stage without a
                    // prompt from inheriting the previous stage's XML; stage param values are
                    // never null.
                    promptValues = "";
                }

                stage.setStageParamValues(promptValues);
                stage.setStageCreatedDateTime(repProjectStage.getStageCreatedDateTime() == null ? date : repProjectStage.getStageCreatedDateTime());
                stage.setStageModifiedDateTime(repProjectStage.getStageModifiedDateTime() == null ? date : repProjectStage.getStageModifiedDateTime());
                // Unlike the two times above, the report-modified time gets no default and may
                // stay null.
                stage.setStageReportModifiedDateTime(repProjectStage.getStageReportModifiedDateTime());
                stage.setStageStatusCode(repProjectStage.getStageStatusCode());
                //set Stage and run command relationship using stageId
                if (repProjectStage.getRunCommandId() != null && repProjectStage.getRunCommandId().length() > 0)
                {
                    ReportingProjectStageRunCmdInfo cmdInfo = new ReportingProjectStageRunCmdInfo();
                    // The command info's stage ID is filled only when the DTO's flag says so;
                    // otherwise it is left unset.
                    if(repProjectStage.getRunCmdStageIdExists())
                    {
                        cmdInfo.setStageId(repProjectStage.getStageId());
                    }                    
                    cmdInfo.setRunCommandId(repProjectStage.getRunCommandId());
                    cmdInfo.setReportingProjectStage(stage);
                    stage.setRunCommandInfo(cmdInfo);
                }
                prjDef.addReportingProjectStage(stage);
            }
        }
        return prjDef;
    }

    /**
     * Copies the entity's own fields into a new DTO; with bIncludeRelations it also builds one
     * stage DTO per stage in the entity's set.
     */
    private ReportingProjectDefinitionDTO convertToDTO(ReportingProjectDefinition reportingProjectDefinition,
            boolean bIncludeRelations)
    {
        ReportingProjectDefinitionDTO rptPrjDefDTO = new ReportingProjectDefinitionDTO();
        rptPrjDefDTO.setProjectDefinitionId(reportingProjectDefinition.getProjectDefinitionId());
        rptPrjDefDTO.setProjectDefinitionName(reportingProjectDefinition.getProjectDefinitionName());
        rptPrjDefDTO.setProjectDefinitionDescription(reportingProjectDefinition.getProjectDefinitionDescription());
        rptPrjDefDTO.setPersonOmrName(reportingProjectDefinition.getPersonOmrName());
        rptPrjDefDTO.setIsMarkedDeletedFlag(reportingProjectDefinition.getIsMarkedDeletedFlag());
        rptPrjDefDTO.setProjectDefinitionFolder(reportingProjectDefinition.getProjectDefinitionFolder());
        rptPrjDefDTO.setProjectDefinitionCreatedDateTime(reportingProjectDefinition.getprojectDefinitionCreatedDateTime());
        rptPrjDefDTO.setProjectDefinitionModifiedDateTime(reportingProjectDefinition.getProjectDefinitionModifiedDateTime());
        rptPrjDefDTO.setProjectDefinitionStatusCode(reportingProjectDefinition.getProjectDefinitionStatusCode());

        if (bIncludeRelations)
        {
            Set<ReportingProjectStage> reportingProjectStagesSet = reportingProjectDefinition.getReportingProjectStages();
            List<ReportingProjectStageDTO> reportingProjectStagesList = new ArrayList<ReportingProjectStageDTO>();
            for (ReportingProjectStage repProjectStage : reportingProjectStagesSet)
            {
                ReportingProjectStageDTO stageDTO = new ReportingProjectStageDTO();
                stageDTO.setStageId(repProjectStage.getStageId());
                // The parent ID is taken from the DTO just filled in, which holds the same value
                // as the entity.
                stageDTO.setReportingProjectDefintionId(rptPrjDefDTO.getProjectDefinitionId());  
                stageDTO.setStageName(repProjectStage.getStageName());                
                stageDTO.setStageStatusCode(repProjectStage.getStageStatusCode());
                stageDTO.setStageCreatedDateTime(repProjectStage.getStageCreatedDateTime());
                stageDTO.setStageModifiedDateTime(repProjectStage.getStageModifiedDateTime());
                stageDTO.setStageReportModifiedDateTime(repProjectStage.getStageReportModifiedDateTime());
                // Stages without command info leave the DTO's run command ID unset; prompt ID and
                // param values are never copied back.
                if (repProjectStage.getRunCommandInfo() != null)
                {
                    stageDTO.setRunCommandId(repProjectStage.getRunCommandInfo().getRunCommandId());
                }
                reportingProjectStagesList.add(stageDTO);
            }
            // A project with no stages leaves the DTO's stage list unset rather than setting an
            // empty list.
            if (reportingProjectStagesList.size() > 0)
            {
                rptPrjDefDTO.setReportingProjectStages(reportingProjectStagesList);
            }
        }
        return rptPrjDefDTO;
    }

    @Override
    public ReportingProjectStageDTO addStage(ReportingProjectStageDTO stage)
    {
        return reportingProjectStageDAO.saveReportingProjectStage(stage);
    }

    @Override
    public ReportingProjectStageDTO updateStage(ReportingProjectStageDTO stage, boolean mergeMode)
    {
        // mergeMode is passed through unchanged; the stage DAO uses it to choose between update
        // and merge.
        return reportingProjectStageDAO.updateReportingProjectStage(stage, mergeMode);
    }

    @Override
    public List<ReportingProjectDefinitionDTO> findAllDeletedReportingProjects()
    {
        // Only rows flagged Y count; rows with a null flag are not returned here.
        Criterion criterion = Restrictions.eq("isMarkedDeletedFlag", "Y");
        List<ReportingProjectDefinition> reportingProjectDefinitionList = findByCriteria(criterion);

        List<ReportingProjectDefinitionDTO> reportingProjectDefinitionDTOList = new ArrayList<ReportingProjectDefinitionDTO>();
        for (ReportingProjectDefinition reportingProjectDefinition : reportingProjectDefinitionList)
        {
            reportingProjectDefinitionDTOList.add(convertToDTO(reportingProjectDefinition, false));
        }
        return reportingProjectDefinitionDTOList;
    }

    @Override
    public String findReportingProjectDefinitionStatus(String reportingProjectDefinitionId)
    {
        String projectDefinitionStatusCode = null;
        // ilike makes the ID match case-insensitive, and a % or _ in the ID acts as a wildcard, so
        // more than one row can come back.
        Criterion criterion = Restrictions.ilike("projectDefinitionId", String.valueOf(reportingProjectDefinitionId));
        List<ReportingProjectDefinition> reportingProjectDefinitionList = findByCriteria(criterion);
        // The loop keeps the status of the last row returned; with no match the method returns
        // null.
        for (ReportingProjectDefinition reportingProjectDefinition : reportingProjectDefinitionList)
        {
            projectDefinitionStatusCode = reportingProjectDefinition.getProjectDefinitionStatusCode();
        }
        return projectDefinitionStatusCode;
    }
}
