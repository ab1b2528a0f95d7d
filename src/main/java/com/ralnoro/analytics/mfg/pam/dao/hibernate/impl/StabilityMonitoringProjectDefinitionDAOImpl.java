/*
 * Reads and writes stability monitoring project definitions through Hibernate criteria and HQL on
 * the current session, and converts between the entity and its DTO with
 * StabilityMonitoringProjectDefinitionDAOHelper. The DAOs for stable periods, explanatory
 * variables, model associations, target variables and score information are injected into fields
 * and handed out through getters, so callers can reach them through this DAO. Saving writes the
 * parent definition first and then each of its stable periods. Fetching a full definition loads
 * stable periods and explanatory variables with separate queries and adds them to the entity's
 * collections. Scheduling and unscheduling set the DTO's scheduled flag and write it through
 * updateBasicDefinition on the DAO obtained from PAMSpringBeanLocator; scheduling also stores the
 * score information whose running mode is 1.
 */
package com.ralnoro.analytics.mfg.pam.dao.hibernate.impl;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.aspect.MonitorMethod;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.util.TransactionalDaoClass;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.StabilityMonitoringProjectDefinitionDAO;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.StabilityMonitoringProjectExplanatoryVariableDAO;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.StabilityMonitoringProjectModelAssociationDAO;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.StabilityMonitoringProjectScoreInfoDAO;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.StabilityMonitoringProjectStablePeriodDAO;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.StabilityMonitoringProjectTargetVariableDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringProjectDefinition;
import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringProjectExplanatoryVariable;
import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringProjectStablePeriod;
import com.ralnoro.analytics.mfg.pam.model.dto.StabilityMonitoringProjectDefinitionDTO;
import com.ralnoro.analytics.mfg.pam.model.dto.StabilityMonitoringProjectScoreInfoDTO;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.LockMode;
import org.hibernate.LockOptions;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The Class StabilityMonitoringProjectDefinitionDAOImpl.
 */
@TransactionalDaoClass
@MonitorMethod
public class StabilityMonitoringProjectDefinitionDAOImpl extends GenericHibernateDAOImpl<StabilityMonitoringProjectDefinition, String> implements
        StabilityMonitoringProjectDefinitionDAO {

    /**
     * Used by saveProjectDefinition and fetchFullDefinition, and returned by its getter.
     */
    @Autowired
    private StabilityMonitoringProjectStablePeriodDAO stabilityMonitoringProjectStablePeriodDAO;

    /**
     * Used by fetchFullDefinition to load explanatory variables by project id.
     */
    @Autowired
    private StabilityMonitoringProjectExplanatoryVariableDAO stabilityMonitoringProjectExplanatoryVariableDAO;

    /**
     * Used by updateAndRefreshProjectAfterFitting to reload the model associations after the
     * update.
     */
    @Autowired
    private StabilityMonitoringProjectModelAssociationDAO stabilityMonitoringProjectModelAssociationDAO;

    /**
     * Only handed out through its getter in this class.
     */
    @Autowired
    private StabilityMonitoringProjectTargetVariableDAO stabilityMonitoringProjectTargetVariableDAO;

    /**
     * Handed out through its getter, which is how scheduleProject reaches it via the DAO from
     * PAMSpringBeanLocator.
     */
    @Autowired
    private StabilityMonitoringProjectScoreInfoDAO stabilityMonitoringProjectScoreInfoDAO;

    @Override
    public List<StabilityMonitoringProjectDefinition> findAllStabilityMonitoringWithSpecifiedIDsAndDeletedFlag(final List<String> projectIdList,
            final char deletedFlag) {

        // The char argument is compared as its one-character string, and the result is ANDed with
        // membership of projectId in the given list; for example, '1' with ids [a, b] matches rows
        // whose flag is "1" and whose id is a or b.
        final Criterion criterion = Restrictions.and(Restrictions.eq("isMarkedDeletedFlag", String.valueOf(deletedFlag)), Restrictions.in("projectId",
                projectIdList));
        return findByCriteria(criterion);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.mfg.pam.dao.hibernate.StabilityMonitoringProjectDefinitionDAO#findAllProjectsByName(java.lang.String)
     */
    @Override
    public List<StabilityMonitoringProjectDefinition> findAllProjectsByName(final String projectName) {
        // ilike matches without regard to case, and with no % in the argument it matches the whole
        // name, so "Line A" finds "line a" but not "Line AB". Deleted projects are not filtered
        // out here.
        final Criterion criterion = Restrictions.ilike("projectName", projectName);
        return findByCriteria(criterion);

    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.mfg.pam.dao.hibernate.StabilityMonitoringProjectDefinitionDAO#findAllProjectsByNameAndOwner(java.lang.String, java.lang.String)
     */
    @Override
    public List<StabilityMonitoringProjectDefinition> findAllProjectsByNameAndOwner(final String projectName, final String ownerName) {
        // Owner and project name are both matched without regard to case. A project counts as not
        // deleted when its flag is either null or false, so rows with no flag set are still
        // returned.
        final Criterion criterion = Restrictions.and(
                Restrictions.and(Restrictions.ilike("personOmrName", ownerName), Restrictions.ilike("projectName", projectName)),
                Restrictions.or(Restrictions.isNull("isMarkedDeletedFlag"), Restrictions.eq("isMarkedDeletedFlag", false)));
        return findByCriteria(criterion);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.mfg.pam.dao.hibernate.StabilityMonitoringProjectDefinitionDAO#getStabilityMonitoringProjectStablePeriodDAO()
     */
    @Override
    public StabilityMonitoringProjectStablePeriodDAO getStabilityMonitoringProjectStablePeriodDAO() {

        return stabilityMonitoringProjectStablePeriodDAO;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.mfg.pam.dao.hibernate.StabilityMonitoringProjectDefinitionDAO#getStabilityMonitoringProjectExplanatoryVariableDAO()
     */
    @Override
    public StabilityMonitoringProjectExplanatoryVariableDAO getStabilityMonitoringProjectExplanatoryVariableDAO() {

        return stabilityMonitoringProjectExplanatoryVariableDAO;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.mfg.pam.dao.hibernate.StabilityMonitoringProjectDefinitionDAO#getStabilityMonitoringProjectModelAssociationDAO()
     */
    @Override
    public StabilityMonitoringProjectModelAssociationDAO getStabilityMonitoringProjectModelAssociationDAO() {

        return stabilityMonitoringProjectModelAssociationDAO;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.mfg.pam.dao.hibernate.StabilityMonitoringProjectDefinitionDAO#getStabilityMonitoringProjectScoreInfoDAO()
     */
    @Override
    public StabilityMonitoringProjectScoreInfoDAO getStabilityMonitoringProjectScoreInfoDAO() {
        return stabilityMonitoringProjectScoreInfoDAO;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.mfg.pam.dao.hibernate.StabilityMonitoringProjectDefinitionDAO#saveProjectDefinition(com.ralnoro.analytics.mfg.pam.model.dto.StabilityMonitoringProjectDefinitionDTO)
     */
    @Override
    public StabilityMonitoringProjectDefinitionDTO saveProjectDefinition(final StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProjectDefinitionDTO)
            throws PAMException {

        // The full DTO is converted to an entity and persisted first, and the later steps read the
        // instance that persist returns.
        final StabilityMonitoringProjectDefinition stabilityMonitoringProjectDefinition = persist(StabilityMonitoringProjectDefinitionDAOHelper
                .convertFullDefinitionDTOToDomainObject(stabilityMonitoringProjectDefinitionDTO));
        // Each stable period held by the persisted definition is then persisted separately through
        // its own DAO, after the parent has been written.
        for (final StabilityMonitoringProjectStablePeriod stabilityPeriod : stabilityMonitoringProjectDefinition.getStablePeriods()) {

            stabilityMonitoringProjectStablePeriodDAO.persist(stabilityPeriod);
        }

        // The returned DTO is built from the persisted entity, not from the caller's DTO.
        return StabilityMonitoringProjectDefinitionDAOHelper.convertFullDomainObjectToDTO(stabilityMonitoringProjectDefinition);

    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.mfg.pam.dao.hibernate.StabilityMonitoringProjectDefinitionDAO#updateBasicDefinition(com.ralnoro.analytics.mfg.pam.model.dto.StabilityMonitoringProjectDefinitionDTO)
     */
    @Override
    public StabilityMonitoringProjectDefinitionDTO updateBasicDefinition(final StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProjectDefinitionDTO)
            throws PAMException {

        try {

            // Uses the base conversion, unlike the full conversion in saveProjectDefinition, and
            // builds the result from the entity that update returns.
            StabilityMonitoringProjectDefinition project = StabilityMonitoringProjectDefinitionDAOHelper
                    .convertBaseDefinitionToDomainObject(stabilityMonitoringProjectDefinitionDTO);
            project = update(project);
            return StabilityMonitoringProjectDefinitionDAOHelper.convertBaseProjectDefinitionToDTO(project);

        } catch (final Exception ex) {

            // Any failure, including a PAMException, is wrapped in a new PAMException with the
            // original as its cause.
            throw new PAMException(ex);
        }

    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.mfg.pam.dao.hibernate.StabilityMonitoringProjectDefinitionDAO#updateAndRefreshProjectAfterFitting(com.ralnoro.analytics.mfg.pam.model.dto.StabilityMonitoringProjectDefinitionDTO)
     */
    @Override
    public StabilityMonitoringProjectDefinitionDTO updateAndRefreshProjectAfterFitting(StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProjectDefinitionDTO)
            throws PAMException {

        try {

            // The parameter is replaced by the DTO that updateBasicDefinition returns, so the
            // object returned is not the caller's.
            stabilityMonitoringProjectDefinitionDTO = updateBasicDefinition(stabilityMonitoringProjectDefinitionDTO);
            // Model associations are reloaded from the database by project id and set on the
            // returned DTO, replacing whatever the caller sent.
            stabilityMonitoringProjectDefinitionDTO.setModelAssociations(stabilityMonitoringProjectModelAssociationDAO
                    .findModelAssociationsListByProjectId(stabilityMonitoringProjectDefinitionDTO.getProjectId()));
            return stabilityMonitoringProjectDefinitionDTO;

        } catch (final Exception ex) {

            // Failures, including the PAMException from updateBasicDefinition, are wrapped once
            // more.
            throw new PAMException(ex);
        }

    }

    @Override
    public List<StabilityMonitoringProjectDefinitionDTO> findAllStabilityMonitoringProjectsWithSpecifiedIDsAndDeletedFlag(final List<String> projectIdList,
            final boolean deletedFlag) throws Exception {

        // Here the deleted flag is compared as a boolean, unlike the char-based finder above.
        final Criterion criterion = Restrictions.and(Restrictions.eq("isMarkedDeletedFlag", deletedFlag), Restrictions.in("projectId", projectIdList));
        final List<StabilityMonitoringProjectDefinition> projectList = findByCriteria(criterion);

        // Stays null when nothing matches, so callers get null rather than an empty list.
        List<StabilityMonitoringProjectDefinitionDTO> projectDTOList = null;

        if (projectList != null && projectList.size() > 0) {

            projectDTOList = new ArrayList<StabilityMonitoringProjectDefinitionDTO>();

            for (final StabilityMonitoringProjectDefinition project : projectList) {

                // Each DTO is built in four steps: base fields first, then target variable, model
                // associations and scoring information. Each helper call returns the DTO that is
                // passed to the next.
                StabilityMonitoringProjectDefinitionDTO smDefDTO = StabilityMonitoringProjectDefinitionDAOHelper.convertBaseProjectDefinitionToDTO(project);
                smDefDTO = StabilityMonitoringProjectDefinitionDAOHelper.convertTargetVariableToDTOObject(smDefDTO, project);
                smDefDTO = StabilityMonitoringProjectDefinitionDAOHelper.convertModelAssociationsToDTOObject(smDefDTO, project);
                smDefDTO = StabilityMonitoringProjectDefinitionDAOHelper.convertScoringInformationToDTOObject(smDefDTO, project);

                projectDTOList.add(smDefDTO);
            }

        }
        return projectDTOList;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.mfg.pam.dao.hibernate.StabilityMonitoringProjectDefinitionDAO#fetchFullDefinition(java.lang.String)
     */
    @Override
    public StabilityMonitoringProjectDefinition fetchFullDefinition(final String projectId) throws PAMException {

        // Expects an existing id; the project id of the loaded entity is used for both child
        // queries.
        final StabilityMonitoringProjectDefinition persistedProject = findById(projectId);
        final List<StabilityMonitoringProjectStablePeriod> stablePeriods = stabilityMonitoringProjectStablePeriodDAO
                .findStabilityMonitoringProjectStablePeriodListById(persistedProject.getProjectId());
        // Stable periods that are found are added to the entity's collection. When there are none,
        // Hibernate.initialize loads the collection anyway, so it can still be read after the
        // session is gone.
        if (stablePeriods.size() > 0) {

            persistedProject.getStablePeriods().addAll(stablePeriods);

        } else {

            Hibernate.initialize(persistedProject.getStablePeriods());
        }

        // Explanatory variables follow the same rule: add the rows found, or initialize the empty
        // collection.
        final List<StabilityMonitoringProjectExplanatoryVariable> expVars = stabilityMonitoringProjectExplanatoryVariableDAO
                .findStabilityMonitoringProjectExplanatoryVariableListById(persistedProject.getProjectId());
        if (expVars.size() > 0) {

            persistedProject.getExplanatoryVariables().addAll(expVars);

        } else {

            Hibernate.initialize(persistedProject.getExplanatoryVariables());
        }

        return persistedProject;

    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.mfg.pam.dao.hibernate.StabilityMonitoringProjectDefinitionDAO#fetchProjectWithoutAssociation(java.lang.String, boolean)
     */
    @Override
    public StabilityMonitoringProjectDefinition fetchProjectWithoutAssociation(final String projectId, final boolean lock) {

        // HQL with a named parameter. Only the definition itself is loaded; no child rows are
        // queried here.
        final String queryString = "from StabilityMonitoringProjectDefinition where proj_id=:sm_proj_id";

        // uniqueResult returns null when no row matches and throws when more than one row does.
        final StabilityMonitoringProjectDefinition project = (StabilityMonitoringProjectDefinition) getSessionFactory().getCurrentSession().createQuery(queryString)
                .setString("sm_proj_id", projectId).uniqueResult();

        // A lock is requested only when the caller asks for one and a row was found.
        if (lock && project != null) {

            // PESSIMISTIC_WRITE asks the database for a write lock on the row, typically SELECT
            // ... FOR UPDATE, held until the current transaction ends, so concurrent writers wait.
            final LockOptions lockOpts = new LockOptions(LockMode.PESSIMISTIC_WRITE);

            getSessionFactory().getCurrentSession().buildLockRequest(lockOpts).lock(project);
        }

        return project;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.mfg.pam.dao.hibernate.StabilityMonitoringProjectDefinitionDAO#findProjectLockStatus(java.lang.String)
     */
    @Override
    public Boolean findProjectLockStatus(final String projectDefinitionId) {
        final StabilityMonitoringProjectDefinition persistedProject = findById(projectDefinitionId);
        // The value is returned as a Boolean object, so if the entity holds null, null is passed
        // through.
        return persistedProject.getProjectLock();
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.mfg.pam.dao.hibernate.StabilityMonitoringProjectDefinitionDAO#updateProjectLockStatus(java.lang.String)
     */
    @Override
    public void updateProjectLockStatus(final String projectDefinitionId) {
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.mfg.pam.dao.hibernate.StabilityMonitoringProjectDefinitionDAO#updateProjectStatus(java.lang.String)
     */
    @Override
    public void updateProjectStatus(final String projectStatus) {
    }

    @Override
    public List<StabilityMonitoringProjectDefinitionDTO> findAllDeletedStabilityMonitoringProjects() throws Exception {
        // Only rows whose flag is true match; rows with a null flag are not counted as deleted.
        final Criterion criterion = Restrictions.eq("isMarkedDeletedFlag", true);
        final List<StabilityMonitoringProjectDefinition> projectList = findByCriteria(criterion);

        // Null, not an empty list, when no deleted project exists.
        List<StabilityMonitoringProjectDefinitionDTO> projectDTOList = null;

        if (projectList != null && projectList.size() > 0) {

            projectDTOList = new ArrayList<StabilityMonitoringProjectDefinitionDTO>();

            for (final StabilityMonitoringProjectDefinition project : projectList) {

                // Same four-step conversion as in
                // findAllStabilityMonitoringProjectsWithSpecifiedIDsAndDeletedFlag.
                StabilityMonitoringProjectDefinitionDTO smDefDTO = StabilityMonitoringProjectDefinitionDAOHelper.convertBaseProjectDefinitionToDTO(project);
                smDefDTO = StabilityMonitoringProjectDefinitionDAOHelper.convertTargetVariableToDTOObject(smDefDTO, project);
                smDefDTO = StabilityMonitoringProjectDefinitionDAOHelper.convertModelAssociationsToDTOObject(smDefDTO, project);
                smDefDTO = StabilityMonitoringProjectDefinitionDAOHelper.convertScoringInformationToDTOObject(smDefDTO, project);

                projectDTOList.add(smDefDTO);
            }

        }
        return projectDTOList;
    }

    @Override
    public void scheduleProject(final StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProjectDTO) throws PAMException {
        // The caller's DTO is changed in place before it is written through updateBasicDefinition.
        stabilityMonitoringProjectDTO.setIsScheduledFlag(true);
        PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO().updateBasicDefinition(stabilityMonitoringProjectDTO);
        // update the scoring information DB by using the stabilityMonitoringProjectScoreInfoDAO
        StabilityMonitoringProjectScoreInfoDTO scheduledScoreInfo = null;

        // Picks the first score information entry with running mode 1; any later entries with that
        // mode are ignored.
        for (final StabilityMonitoringProjectScoreInfoDTO scoreInfo : stabilityMonitoringProjectDTO.getScoringInformation()) {

            if (scoreInfo.getRunningMode() == 1) {

                scheduledScoreInfo = scoreInfo;
                break;
            }
        }

        // If no entry has mode 1, this throws after the scheduled-flag update has already been
        // issued.
        if (scheduledScoreInfo == null)
         {
            throw new PAMException("Unable to retrieve scheduled score information");
        }

        // The selected entry is added or updated for this project through the score info DAO.
        PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO().getStabilityMonitoringProjectScoreInfoDAO()
                .addOrUpdateScoreInformation(stabilityMonitoringProjectDTO.getProjectId(), scheduledScoreInfo);
    }

    @Override
    public void unScheduleProject(final StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProjectDTO) throws PAMException {

        // Only the scheduled flag is cleared; score information is left as it is.
        stabilityMonitoringProjectDTO.setIsScheduledFlag(false);
        PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO().updateBasicDefinition(stabilityMonitoringProjectDTO);
    }

    @Override
    public List<StabilityMonitoringProjectDefinition> findAllScheduledStabilityMonitoringProjects() throws Exception {
        // A project is returned only when its status code is exactly "COMPLETE" and
        // scheduledForScoring is true.
        final Criterion criterion = Restrictions.and(Restrictions.eq("projectStatusCode", "COMPLETE"), Restrictions.eq("scheduledForScoring", true));
        final List<StabilityMonitoringProjectDefinition> projectList = findByCriteria(criterion);

        return projectList;
    }

    @Override
    public StabilityMonitoringProjectTargetVariableDAO getStabilityMonitoringProjectTargetVariableDAO() {
        return stabilityMonitoringProjectTargetVariableDAO;
    }
}
