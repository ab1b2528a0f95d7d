/*
 * Manages analysis projects across three stores: JPA entities, a matching object in the metadata
 * repository, and project files created or removed by macro code submitted through a workspace and
 * language service pair. Create and update build or move the metadata object before touching
 * database rows and delete it again when a later step fails. Each macro submission releases its
 * services in a finally block. Registration, batch retrain, retrain, profile, lock and read-only
 * state are moved by the status methods, several of them in their own REQUIRES_NEW transactions.
 * The read-only helpers check that same state before a project is frozen, and read paths keep only
 * projects on which the user has metadata Read and Write permission.
 */
package com.ralnoro.analytics.factoryminer.services.impl;

import com.ralnoro.analytics.factoryminer.persistence.entity.BatchRetrainProcessEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.BatchRetrainStatusEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.CampaignEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ChampionVariableEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.DatasourceEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.GlobalFlowEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.JobEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.JobTicketEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ModelEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileSegmentEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectFlowEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectVariableMetadataEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.RegistrationEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.RetrainStatusEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.SpecificationGlobalFlow;
import com.ralnoro.analytics.factoryminer.persistence.entity.specification.DatasourceSpecification;
import com.ralnoro.analytics.factoryminer.persistence.entity.specification.ModelSpecification;
import com.ralnoro.analytics.factoryminer.persistence.repository.BatchRetrainProcessRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.CampaignRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ChampionVariableRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.DatasourceRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.GlobalFlowRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.JobRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.JobTicketRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ModelRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ProfileSegmentRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ProjectRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ProjectVariableMetadataRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.RegistrationRepository;
import com.ralnoro.analytics.factoryminer.rest.controller.BaseController;
import com.ralnoro.analytics.factoryminer.services.BatchRetrainService;
import com.ralnoro.analytics.factoryminer.services.ChampionVariableService;
import com.ralnoro.analytics.factoryminer.services.DatasourceService;
import com.ralnoro.analytics.factoryminer.services.EnumerationService;
import com.ralnoro.analytics.factoryminer.services.JobService;
import com.ralnoro.analytics.factoryminer.services.LockStatus;
import com.ralnoro.analytics.factoryminer.services.ModelManagerService;
import com.ralnoro.analytics.factoryminer.services.ProfileSegmentService;
import com.ralnoro.analytics.factoryminer.services.ProjectService;
import com.ralnoro.analytics.factoryminer.services.ProjectTemplateService;
import com.ralnoro.analytics.factoryminer.services.RB;
import com.ralnoro.analytics.factoryminer.services.RoleService;
import com.ralnoro.analytics.factoryminer.services.SASService;
import com.ralnoro.analytics.factoryminer.services.SettingService;
import com.ralnoro.analytics.factoryminer.services.common.AccessDeniedException;
import com.ralnoro.analytics.factoryminer.services.common.DuplicateResourceException;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.common.ParameterInvalidException;
import com.ralnoro.analytics.factoryminer.services.common.ResourceCreationFailedException;
import com.ralnoro.analytics.factoryminer.services.common.ResourceLockedException;
import com.ralnoro.analytics.factoryminer.services.common.ResourceNotFoundException;
import com.ralnoro.analytics.factoryminer.services.common.ResourceReadOnlyException;
import com.ralnoro.analytics.factoryminer.services.domain.BatchRetrainStatus;
import com.ralnoro.analytics.factoryminer.services.domain.ChampionVariable;
import com.ralnoro.analytics.factoryminer.services.domain.DatasourceLibraryImportOptions;
import com.ralnoro.analytics.factoryminer.services.domain.Job;
import com.ralnoro.analytics.factoryminer.services.domain.JobTicket;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.domain.ModelManagerRegistration;
import com.ralnoro.analytics.factoryminer.services.domain.ModelManagerStatus;
import com.ralnoro.analytics.factoryminer.services.domain.ModelReportConfiguration;
import com.ralnoro.analytics.factoryminer.services.domain.Project;
import com.ralnoro.analytics.factoryminer.services.domain.ProjectStatus;
import com.ralnoro.analytics.factoryminer.services.domain.RegistrationStatus;
import com.ralnoro.analytics.factoryminer.services.mapper.BatchRetrainStatusMapper;
import com.ralnoro.analytics.factoryminer.services.mapper.JobMapper;
import com.ralnoro.analytics.factoryminer.services.mapper.JobTicketMapper;
import com.ralnoro.analytics.factoryminer.services.mapper.ProjectMapper;
import com.ralnoro.analytics.factoryminer.services.util.BatchRetrainStatusTransition;
import com.ralnoro.analytics.factoryminer.services.util.ControllerUtil;
import com.ralnoro.analytics.factoryminer.services.util.IdentityHelper;
import com.ralnoro.analytics.factoryminer.services.util.ParsedURL;
import com.ralnoro.factoryminerproject.metadata.smartobject.FactoryMinerProjectImpl;
import com.ralnoro.factoryminerproject.metadata.smartobject.FactoryMinerProjectInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.UserFolderType;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.favorites.FavoritesFactory;
import com.ralnoro.services.information.metadata.favorites.FavoritesFolder;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.util.Names;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;
import com.ralnoro.svcs.prefs.client.SASPreferences;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.text.Message;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.exception.ConstraintViolationException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Class-level rollbackFor makes a thrown FactoryMinerException roll back the transaction, on top
 * of Spring's default rollback on unchecked exceptions. Public methods called through the Spring
 * proxy run in that transaction unless their own annotation asks for REQUIRES_NEW. The create path
 * depends on this: it wraps every failure in FactoryMinerException so that the rows it saved are
 * undone, while the metadata object, which lives outside the database, is removed by hand.
 */
@Service
@Transactional(rollbackFor = FactoryMinerException.class)
public class ProjectServiceImpl extends AbstractService<Project> implements ProjectService
{

    private static final Logger logger = Logger.getLogger(ProjectServiceImpl.class);

    /**
     * Function value sent with a model manager registration: startRegistration uses Prediction
     * when the target variable's level is INTERVAL and Classification for every other level.
     */
    private static final String MM_FUNCTION_PREDICTION = "Prediction";
    private static final String MM_FUNCTION_CLASSIFICATION = "Classification";

    // Services
    @Autowired
    private ChampionVariableService championVariableService;

    @Autowired
    private EnumerationService enumerationService;

    /**
     * Cancels a job ticket's jobs. cancelJobTicket uses it directly, and cancelBatchRetrain uses
     * it when a batch retrain is stopped during its run-models step.
     */
    @Autowired
    private JobService jobService;

    /**
     * isConfigured() decides three things: whether findAll refreshes registration status, whether
     * startRegistration may run outside mock mode, and whether a batch retrain may register
     * models. getRegistrationStatus supplies the live status that updateRegistrationStatus and
     * cancelBatchRetrain read.
     */
    @Autowired
    private ModelManagerService modelManagerService;

    /**
     * Checks registerScope values and carries out the batch retrain work once startBatchRetrain
     * has reserved the project and set it to initializing.
     */
    @Autowired
    private BatchRetrainService batchRetrainService;

    /**
     * Turns each global favorite flow into a project flow when a project is created (see
     * copyFavoriteFlows).
     */
    @Autowired
    private ProjectTemplateService projectTemplateService;

    /**
     * After update changes the champion criterion, this service picks a new champion model for
     * each segment that already has one.
     */
    @Autowired
    private ProfileSegmentService profileSegmentService;

    /**
     * Creates a data source when a batch retrain names a library member for which no data source
     * row exists yet.
     */
    @Autowired
    private DatasourceService dataSourceService;

    /**
     * Resolves the ids of the SEGMENT and TARGET roles, which isBuildProfileAvailable and
     * getProjectStatus use to count variables holding each role.
     */
    @Autowired
    private RoleService roleService;

    /**
     * Adds the catalog-loading lines, obtains and releases workspace and language services,
     * submits code lists, and reads generated report files by path.
     */
    @Autowired
    private SASService sasService;

    /**
     * Supplies the default project path used in every macro call. It also supplies the defaults
     * that the validate methods write into a request's missing fields.
     */
    @Autowired
    private SettingService settingService;

    // Repositories
    @Autowired
    private CampaignRepository campaignRepository;

    @Autowired
    private ChampionVariableRepository championVariableRepository;

    @Autowired
    private DatasourceRepository datasourceRepository;

    /**
     * Read only by copyFavoriteFlows, which loads the global flows marked as favorites.
     */
    @Autowired
    private GlobalFlowRepository globalFlowRepository;

    @Autowired
    private ProjectRepository projectRepository;

    @Autowired
    private ModelRepository modelRepository;

    /**
     * Looks up profile segments by id. getJobTicket uses it to filter jobs by segment, and
     * createModelReportConfigTable uses it to build report rows.
     */
    @Autowired
    private ProfileSegmentRepository segmentRepository;

    /**
     * Job tickets are saved here when a project is created, and read again by getJobTicket,
     * cancelJobTicket and getProjectStatus.
     */
    @Autowired
    private JobTicketRepository jobTicketRepository;

    @Autowired
    private JobRepository jobRepository;

    @Autowired
    private ProjectVariableMetadataRepository projectVariableMetadataRepository;

    /**
     * Registration rows are saved through this repository apart from the project save. create,
     * setRegistrationStatus, updateRegistration, initializeRegistration and
     * updateRegistrationStatus each save the registration explicitly.
     */
    @Autowired
    private RegistrationRepository registrationRepository;

    /**
     * Reservation rows for batch retrains. startBatchRetrain inserts one per request and reports a
     * database integrity violation on that insert as a retrain already in progress.
     * updateBatchRetrainStatus removes the project's row on a complete or failed state, and
     * cancelBatchRetrain removes it as well.
     */
    @Autowired
    private BatchRetrainProcessRepository batchRetrainProcessRepository;

    // Mappers
    @Autowired
    private ProjectMapper projectMapper;

    @Autowired
    private JobTicketMapper jobTicketMapper;

    @Autowired
    private JobMapper jobMapper;

    @Autowired
    private BatchRetrainStatusMapper batchRetrainStatusMapper;

    // Other
    @Autowired
    private InformationServiceInterface informationService;

    /**
     * Lock checks for projects. verifyLockedByCurrentUser returns the stored ProjectEntity, which
     * callers then use in place of a separate repository read.
     */
    @Autowired
    private LockStatus lockStatusHelper;

    /**
     * User preferences. delete resets the six column-preference entries whose keys end in the
     * project id.
     */
    @Autowired
    private SASPreferences sasPreferences;

    /**
     * Gives the local session for the current Spring SecurityContext. Each metadata search,
     * rename, permission check and delete takes its user context from that session.
     */
    @Autowired
    private UserSessionFactory userSessionFactory;

    /**
     * Supplies the current user's RunAs group name. An empty string means no group: findAll then
     * skips group filtering, and create stores an empty group name.
     */
    @Autowired
    private IdentityHelper identityHelper;

    /**
     * Create-project macro call. The doubled percent signs become single ones after String.format.
     * Arguments are project path, quoted name, user id, export path and project id. For example,
     * path /opt/projects, name Churn, user u1, an empty export path and id 42 give %dmwb_project(
     * action=CREATE, Path=%nrbquote(/opt/projects), Name=%nrbquote(%qsysfunc(dequote('Churn'))),
     * userid=u1, ExportPath=%nrbquote(), id=42 );
     */
    private static final String CREATE_PROJECT = "%%dmwb_project( action=CREATE, Path=%%nrbquote(%s), Name=%%nrbquote(%s), userid=%s, ExportPath=%%nrbquote(%s), id=%s );";

    /**
     * Delete-project macro call, with the same path and quoted-name arguments as the create call.
     * It carries no user id or project id, so the project is addressed only by path and internal
     * name.
     */
    private static final String DELETE_PROJECT = "%%dmwb_project( action=DELETE, Path=%%nrbquote(%s), Name=%%nrbquote(%s) );";

    /**
     * Model report macro call. Its arguments are path, quoted internal name, quoted display name,
     * the config data set name, lowercased report rtype and the output type taken from the media
     * type. The report type doubles as the file extension that createModelReport reads back.
     */
    private static final String CREATE_MODEL_REPORT = "%%dmwb_fctry_modelreport( Path=%%nrbquote(%s), Name=%%nrbquote(%s), dispName=%%nrbquote(%s), modeldata=%%nrbquote(%s), rtype=%s, out=ModelReport, type=%s);";

    /**
     * One data set name serves two places: the data step in createModelReportConfigTable writes
     * it, and the report macro reads it, so both must change together.
     */
    private static final String MODEL_REPORT_CONFIG_DATA = "WORK.MODELDATA";

    public ProjectServiceImpl() {
        logger.trace("Create ProjectServiceImpl");
    }

    /**
     * The method name is matched ignoring case. "delete" in any case yields the two manage-project
     * capability names as one comma-separated string; every other name yields an empty string.
     * delete passes this same name and itself to checkAuthorizationForMethod before changing
     * anything.
     */
    @Override
    public String getCapabiltiesForMethod(String methodName)
    {
        String capabilitiesList = "";
        if (methodName.equalsIgnoreCase("delete"))
        {
            capabilitiesList += "PRIV_ManageAllProjects, PRIV_ManageGroupProjects";
        }

        return capabilitiesList;
    }

    /**
     * Same as find(id, true). The registration refresh in updateRegistrationStatus therefore
     * happens only for projects whose lock the current user holds.
     */
    @Override
    public Project find(String id) throws FactoryMinerException
    {
        logger.trace("find(projectId=" + id + ")");
        Project project = find(id, true);
        logger.trace("find(projectId=" + id + ") completed");

        return project;
    }

    /**
     * Loads the project and rejects unknown ids with ResourceNotFoundException. A user lacking
     * Read or Write on the project's metadata object gets AccessDeniedException. The method then
     * fills the per-status model counters, refreshes an in-progress registration where allowed,
     * and maps the entity to a Project. Although it is a read, it can save the registration row
     * through updateRegistrationStatus.
     */
    @Override
    public Project find(String id, boolean checkDownStreamProjectLock) throws FactoryMinerException
    {
        logger.trace("find(projectId=" + id + ", checkDownStreamProjectLock=" + checkDownStreamProjectLock + ")");
        ProjectEntity entity = projectRepository.findOne(id);

        if (entity == null)
        {
            String msg = MessageFormat.format(RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()),
                            ProjectEntity.class.getSimpleName(), id);
            logger.error(msg);
            throw new ResourceNotFoundException(msg);
        }
        // verify a user has permission to this project
        if (!userHasPermissionToProject(entity))
        {
            String msg = MessageFormat.format(
                            RB.getString("user.does.not.have.correct.metadata.permissions.for.project.fmt", BaseController.getClientsLocale()),
                            entity.getDisplayName());
            logger.error(msg);
            throw new AccessDeniedException(msg);
        }

        // Each row is a pair of run status name and model count for this project, and the matching
        // counter on the entity is set from it. For example, the row {"COMPLETED", 7L} sets
        // numCompletedModels to 7. Status names not listed below leave their counters as they
        // were.
        List<Object[]> runStatusList = projectRepository.getRunStatusList(entity.getId());
        for (Object[] runStatusRecord : runStatusList)
        {
            if (runStatusRecord[0].equals("CANCELED"))
            {
                entity.setNumCanceledModels((Long) runStatusRecord[1]);
            }
            else if (runStatusRecord[0].equals("COMPLETED"))
            {
                entity.setNumCompletedModels((Long) runStatusRecord[1]);
            }
            else if (runStatusRecord[0].equals("FAILED"))
            {
                entity.setNumFailedModels((Long) runStatusRecord[1]);
            }
            else if (runStatusRecord[0].equals("ERROR"))
            {
                entity.setNumErrorModels((Long) runStatusRecord[1]);
            }
            else if (runStatusRecord[0].equals("EXCLUDED"))
            {
                entity.setNumExcludedModels((Long) runStatusRecord[1]);
            }
            else if (runStatusRecord[0].equals("PAUSED"))
            {
                entity.setNumPausedModels((Long) runStatusRecord[1]);
            }
            else if (runStatusRecord[0].equals("RUN_NEEDED"))
            {
                entity.setNumRunNeededModels((Long) runStatusRecord[1]);
            }
            else if (runStatusRecord[0].equals("PAUSED"))
            {
                entity.setNumPausedModels((Long) runStatusRecord[1]);
            }
            else if (runStatusRecord[0].equals("SCHEDULED"))
            {
                entity.setNumScheduledModels((Long) runStatusRecord[1]);
            }
            else if (runStatusRecord[0].equals("RUNNING"))
            {
                entity.setNumRunningModels((Long) runStatusRecord[1]);
            }
        }

        // Runs before mapping so the returned Project carries the model manager's current
        // registration status. With checkDownStreamProjectLock true, the refresh runs only when
        // the current user holds the lock.
        updateRegistrationStatus(entity, checkDownStreamProjectLock);

        Project returnValue = projectMapper.domain(entity);
        logger.trace("find(projectId=" + id + ", checkDownStreamProjectLock=" + checkDownStreamProjectLock + ") completed");

        return returnValue;
    }

    /**
     * Returns the projects the current user may open. That means metadata Read and Write
     * permission on each project, and, when the user has a RunAs group, a matching group name.
     */
    @Override
    public List<Project> findAll(ListOptions listOptions) throws FactoryMinerException
    {
        logger.trace("findAll()");
        // All rows are loaded and then filtered in memory. Iterator.remove is used so the list can
        // shrink while it is being walked. A permission lookup that throws aborts the whole
        // listing, because userHasPermissionToProject wraps its errors.
        List<ProjectEntity> entities = projectRepository.findAll();

        // verify that the current user has permissions to the project
        Iterator<ProjectEntity> projectEntityIterator = entities.iterator();
        while (projectEntityIterator.hasNext())
        {
            // Remove from list any project that the user does not have permissions
            ProjectEntity projectEntity = projectEntityIterator.next();
            if (!userHasPermissionToProject(projectEntity))
            {
                projectEntityIterator.remove();
            }
        }

        // If model manager has been configured we need to update the registration status for each project
        if (modelManagerService.isConfigured()) {
            // The registration refresh runs before the RunAs group filter below, so it also
            // reaches projects that the filter then drops.
            for (ProjectEntity entity : entities) {
                updateRegistrationStatus(entity, true);
            }
        }

        // Check for RunAs group membership
        String groupName = identityHelper.findUsersRunAsGroupName();
        // With a group name, only projects whose stored group equals it ignoring case are kept.
        // For example, group "analysts" keeps a project stored with "ANALYSTS" and drops one
        // stored with no group. With an empty name every permitted project is kept.
        if (!"".equals(groupName))
        {
            // Filter down to just the run as group
            projectEntityIterator = entities.iterator();
            while (projectEntityIterator.hasNext())
            {
                // Remove from list any project that does not belong to the users RunAs group.
                ProjectEntity entity = projectEntityIterator.next();
                if (!groupName.equalsIgnoreCase(entity.getGroupName()))
                {
                    projectEntityIterator.remove();
                }
            }
        }

        List<Project> rtnVal = projectMapper.domains(entities);
        // The listing is built only when debug logging is on, since it appends every returned
        // project.
        if (logger.isDebugEnabled())
        {
            StringBuilder builder = new StringBuilder(1024);
            builder.append("findAll() returns:");
            if (rtnVal == null || rtnVal.size() == 0)
            {
                builder.append(" null");
            }
            else if (rtnVal.size() > 0)
            {
                for (Project obj : rtnVal)
                {
                    builder.append("\n  ").append(obj);
                }
            }
            else
            {
                builder.append(" none");
            }
            logger.debug(builder.toString());
        }
        logger.trace("findAll() completed");

        return rtnVal;
    }

    /**
     * Validates the request and resolves the metadata folder. It then creates, in order: the
     * metadata object, the campaign, the project with registration and initial statuses, copies of
     * favorite flows, a job ticket, and the project files through the create macro. It returns the
     * saved project mapped back with its generated id.
     */
    @Override
    public Project create(Project domain) throws FactoryMinerException
    {
        logger.trace("create(project=" + domain + ")");
        // Add the groupName (if there is one) to the domain
        String groupName = identityHelper.findUsersRunAsGroupName();
        // The group name always comes from the caller's RunAs group and overwrites whatever the
        // request carried. A user without a group gets an empty string.
        domain.setGroupName(groupName);

        // Check the validity of the new project
        domain = validateProject(domain);
        // Creates the metadata object in its folder before any database row exists, and sets
        // domain's metadataId. The catch below uses that id to remove the object if a later step
        // fails. If this call itself throws, nothing has been created yet and there is nothing to
        // remove.
        domain.setMetadataPath(validateProjectMetadataPathForProjectCreation(domain));
        ProjectEntity projectEntity = null;

        // Every later step sits in this try so that any exception, checked or not, deletes the
        // metadata object. The exception is rethrown as FactoryMinerException, and the class-level
        // rollbackFor then rolls back the campaign, project, registration, flow and job ticket
        // rows saved here.
        try {
            CampaignEntity campaignEntity = new CampaignEntity();
            campaignEntity.setDisplayName(domain.getDisplayName());
            campaignEntity.setName(domain.getName());
            campaignEntity = campaignRepository.save(campaignEntity);
            if (campaignEntity == null)
            {
                String msg = MessageFormat.format(RB.getString("unable.to.find.saved.entity.fmt", BaseController.getClientsLocale()),
                                CampaignEntity.class.getSimpleName());
                logger.error(msg);
                throw new ResourceNotFoundException(msg);
            }

            // Relations and statuses are set on the mapped entity below, before its first save.
            projectEntity = projectMapper.entity(domain);
            // The datasource is matched by the request's library and member name. A null result
            // leaves the project without a datasource instead of failing the create.
            Specification<DatasourceEntity> dsSpec = DatasourceSpecification.findByLibnameAndMemname(domain.getLibname(),
                            domain.getMemberName());
            DatasourceEntity dsEntity = datasourceRepository.findOne(dsSpec);
            projectEntity.setDatasource(dsEntity);

            // A new project starts with profile building available and no retrain history. Its
            // statuses start as: registration notRegistered, retrain and batch retrain notStarted,
            // and profile NOT_RUN.
            projectEntity.setBuildProfileAvailable(Boolean.TRUE);
            projectEntity.setRetrainHistoryAvailable(Boolean.FALSE);

            projectEntity.setParent(campaignEntity);

            // The registration is attached to the project before the first save and is saved
            // through its own repository right after the project.
            RegistrationEntity registrationEntity = new RegistrationEntity();
            projectEntity.setRegistration(registrationEntity);
            registrationEntity.setRegistrationStatus(enumerationService.toRegistrationStatusEntity("notRegistered"));

            projectEntity.setRetrainStatus(enumerationService.toRetrainStatusEntity("notStarted"));
            projectEntity.setBatchRetrainStatus(enumerationService.toBatchRetrainStatusEntity("notStarted"));
            projectEntity.setProfileStatus(enumerationService.toProfileStatusEntity("NOT_RUN"));

            // set the class champion variable if one is specified
            ChampionVariable championVariable = domain.getChampionVariable();
            // validateProject replaces missing criteria with the configured defaults, so both
            // champion branches normally run. The request ids are resolved to the stored entities
            // here.
            if (championVariable != null)
            {
                ChampionVariableEntity championVariableEntity = championVariableRepository.findOne(championVariable.getId());
                projectEntity.setClassChampionVariable(championVariableEntity);
            }

            // set the interval champion variable if one is specified
            ChampionVariable intervalChampionVariable = domain.getIntervalChampionVariable();
            if (intervalChampionVariable != null)
            {
                ChampionVariableEntity championVariableEntity = championVariableRepository.findOne(intervalChampionVariable.getId());
                projectEntity.setIntervalChampionVariable(championVariableEntity);
            }

            // save the project and complete the relationship to campaign and set up the server
            projectEntity = projectRepository.save(projectEntity);
            // The project is saved first so it has an id. The campaign link, the flow copies and
            // the job ticket below all refer to this saved instance.
            registrationEntity = registrationRepository.save(registrationEntity);

            if (projectEntity == null)
            {
                String msg = MessageFormat.format(RB.getString("unable.to.find.saved.entity.fmt", BaseController.getClientsLocale()),
                                ProjectEntity.class.getSimpleName());
                logger.error(msg);
                throw new ResourceNotFoundException(msg);
            }

            // The campaign's project list and the project's parent link are both set, so the
            // campaign row is saved again with the new member.
            campaignEntity.getProjects().add(projectEntity);
            campaignRepository.save(campaignEntity);

            // Set the global favorite flows associated with the new project
            projectEntity.setFlows(copyFavoriteFlows(projectEntity));
            // Flow copies name the saved project as their parent, so they are attached only after
            // the first save and stored by this second save. With no favorite flows,
            // copyFavoriteFlows returns null and the flows field is set to null.
            projectEntity = projectRepository.save(projectEntity);

            // Each project gets one uncanceled job ticket at creation. getJobTicket,
            // cancelJobTicket, getProjectStatus and cancelBatchRetrain later reach it through the
            // project.
            JobTicketEntity jobTicketEntity = new JobTicketEntity();
            jobTicketEntity.setProjectEntity(projectEntity);
            jobTicketEntity.setCanceled(false);
            jobTicketEntity = jobTicketRepository.save(jobTicketEntity);
            if (jobTicketEntity == null)
            {
                String msg = MessageFormat.format(RB.getString("unable.to.find.saved.entity.fmt"), JobTicketEntity.class.getSimpleName());
                logger.error(msg);
                throw new ResourceNotFoundException(msg);
            }

            projectEntity.setJobTicketEntity(jobTicketEntity);
            projectRepository.save(projectEntity);

            // The create macro receives an empty export path.
            String exportPath = "";

            // build the SAS code to create the projects
            String path = settingService.getDefaultProjectPath();
            // The code list holds the catalog-loading lines followed by a single create call. The
            // project id passed is the one generated by the earlier save, so the files and the
            // database row share it.
            List<String> sasCodeLines = new ArrayList<String>();

            // add LOAD Catalog
            sasService.addLoadCatalog(sasCodeLines);
            sasCodeLines.add(String.format(CREATE_PROJECT, path, sasTextArgument(domain.getName()), lockStatusHelper.getCurrentUserid(), exportPath,
                            projectEntity.getId()));

            // Get a Workspace Service and Language Service
            WorkspaceServiceInterface workspaceService = null;
            LanguageServiceInterface languageService = null;
            // Both services start as null so the finally block can release whatever was obtained
            // before a failure. The release runs whether submission succeeds, fails, or the
            // services could not be obtained.
            try
            {
                workspaceService = sasService.getWorkspaceService();
                languageService = sasService.getLanguageService(workspaceService);

                sasService.submitSASCode(workspaceService, languageService, sasCodeLines, null, null, true);
            } finally
            {
                // close the language and workspace service
                sasService.releaseServices(workspaceService, languageService);
            }
        } catch (Exception e)
        {
            // If anything fails, then remove the project from metadata
            deleteMetadataPath(domain.getMetadataId());
            // Any failure, including a runtime one, is rethrown with its cause as
            // FactoryMinerException after the metadata object was removed.
            throw new FactoryMinerException(e);
        }

        // Mapping happens after the try, so the returned Project carries the generated id together
        // with the job ticket and flows attached above.
        Project rtnVal = projectMapper.domain(projectEntity);
        logger.info("Project displayName=" + rtnVal.getDisplayName() + " created (projectId = " + rtnVal.getId() + ")");
        logger.trace("create() completed, project=" + rtnVal);

        return rtnVal;
    }

    /**
     * Marked REQUIRES_NEW: called through the Spring proxy, it suspends any caller transaction and
     * commits or rolls back on its own. The project must exist and pass the lock check. When the
     * display name changes, only the metadata object and display name are renamed. Otherwise the
     * metadata path, datasource, criteria and settings are applied, while relations and lifecycle
     * state are kept from the stored entity.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public Project update(Project domain) throws FactoryMinerException
    {
        logger.trace("update(project=" + domain + ")");
        String projectId = domain.getId();
        if (!projectRepository.exists(projectId))
        {
            String msg = MessageFormat.format(RB.getString("entity.does.not.exist.fmt", BaseController.getClientsLocale()),
                            ProjectEntity.class.getSimpleName(), projectId);
            logger.error(msg);
            throw new ResourceNotFoundException(msg);
        }

        // The lock check returns the stored entity. That entity supplies the values the request
        // leaves out and is the base for the comparisons below.
        ProjectEntity oldEntity = lockStatusHelper.verifyLockedByCurrentUser(projectId);
        // Missing criteria are filled from the stored project before validation. Without this,
        // validateProject would replace a null with the configured default and quietly change the
        // project's criterion.
        if (domain.getChampionVariable() == null && oldEntity.getClassChampionVariable() != null)
        {
            domain.setChampionVariable(championVariableService.find(oldEntity.getClassChampionVariable().getId()));
        }
        if (domain.getIntervalChampionVariable() == null && oldEntity.getIntervalChampionVariable() != null)
        {
            domain.setIntervalChampionVariable(championVariableService.find(oldEntity.getIntervalChampionVariable().getId()));
        }
        domain = validateProject(domain);

        // save off the metadata details incase path changes
        String oldEntityMetadataPath = oldEntity.getMetadataPath();
        // The stored path, id and name are kept aside because the request and the mapped entity
        // may carry other values, and the metadata rollback below needs the originals.
        String oldEntityMetadataId = oldEntity.getMetadataId();
        String oldEntityProjectDisplayName = oldEntity.getDisplayName();

        // In the rename branch this mapped entity is replaced by the saved stored entity, so the
        // method returns the stored project carrying the new display name.
        ProjectEntity updatedProjectEntity = projectMapper.entity(domain);
        // A display name change is handled on its own: the metadata object is renamed first, then
        // only the display name is saved. Other fields in the same request, including a new
        // metadata path, are not applied in this branch.
        if (!oldEntityProjectDisplayName.equals(domain.getDisplayName()))
        {
            // rename metadata object
            renameProjectInMetadata(oldEntity, domain.getDisplayName());
            oldEntity.setDisplayName(domain.getDisplayName());
            updatedProjectEntity = projectRepository.save(oldEntity);
        }
        else
        {

            // A new metadata path creates a metadata object in the target folder first and deletes
            // the old one second. If deleting the old one throws, the new object is deleted and
            // the request's path and id are set back before the error is rethrown.
            if (!oldEntityMetadataPath.equals(domain.getMetadataPath()))
            {
                // If project metadata path has updated, create a new project metadata object in the new location
                domain.setMetadataPath(validateProjectMetadataPathForProjectCreation(domain));

                // We now need to delete the original metadata object
                try
                {
                    deleteMetadataPath(oldEntityMetadataId);
                } catch (FactoryMinerException e)
                {
                    // If this deletion fails, then swap the details back and remove the metadata path we created
                    deleteMetadataPath(domain.getMetadataId());
                    domain.setMetadataPath(oldEntityMetadataPath);
                    domain.setMetadataId(oldEntityMetadataId);
                    throw e;
                }
            }

            // The datasource is looked up again from the request's library and member, so changing
            // either one repoints the project. No match stores a null datasource.
            Specification<DatasourceEntity> dsSpec = DatasourceSpecification.findByLibnameAndMemname(domain.getLibname(),
                            domain.getMemberName());
            DatasourceEntity dsEntity = datasourceRepository.findOne(dsSpec);
            updatedProjectEntity.setDatasource(dsEntity);

            // Computed before the new criteria are attached, by comparing the request with the
            // stored project. A true result triggers champion reselection after the save.
            boolean needsNewChampionSelected = needsChampionRecalculation(domain, oldEntity);

            // if a champion variable is not specified then use what was already set
            ChampionVariable championVariable = domain.getChampionVariable();
            // A class criterion may be anything except _ASE_; verifyValidClassChampionCriterion
            // throws ResourceCreationFailedException for it.
            if (championVariable != null)
            {
                ChampionVariableEntity newChampionVariable = championVariableRepository.findOne(championVariable.getId());
                this.verifyValidClassChampionCriterion(newChampionVariable);
                updatedProjectEntity.setClassChampionVariable(newChampionVariable);
            }

            // if a champion variable is not specified then use what was already set
            championVariable = domain.getIntervalChampionVariable();
            // An interval criterion must be exactly _ASE_; any other criterion is refused.
            if (championVariable != null)
            {
                ChampionVariableEntity newChampionVariable = championVariableRepository.findOne(championVariable.getId());
                this.verifyValidIntervalChampionCriterion(newChampionVariable);
                updatedProjectEntity.setIntervalChampionVariable(newChampionVariable);
            }

            // Relations and lifecycle fields cannot be changed through update. Each is copied from
            // the stored entity so this save does not overwrite them with whatever the
            // request-built entity carries.
            updatedProjectEntity.setParent(oldEntity.getParent());
            updatedProjectEntity.setProfile(oldEntity.getProfile());
            updatedProjectEntity.setFlows(oldEntity.getFlows());
            updatedProjectEntity.setVariables(oldEntity.getVariables());
            updatedProjectEntity.setJobTicketEntity(oldEntity.getJobTicketEntity());
            updatedProjectEntity.setBuildProfileAvailable(oldEntity.isBuildProfileAvailable());
            updatedProjectEntity.setRetrainHistoryAvailable(oldEntity.isRetrainHistoryAvailable());
            updatedProjectEntity.setProfileStatus(oldEntity.getProfileStatus());

            updatedProjectEntity.setRetrainStatus(oldEntity.getRetrainStatus());
            updatedProjectEntity.setRegistration(oldEntity.getRegistration());
            // The registration object is shared with the stored entity, and its status is written
            // back with its current value.
            updatedProjectEntity.getRegistration().setRegistrationStatus(oldEntity.getRegistration().getRegistrationStatus());
            updatedProjectEntity.setLockedInSession(oldEntity.getLockedInSession());
            updatedProjectEntity.setPreferences(oldEntity.getPreferences());

            updatedProjectEntity = projectRepository.save(updatedProjectEntity);

            ProfileEntity updatedEntityProfile = updatedProjectEntity.getProfile();

            // Reselection runs only when a profile exists and the criterion for the target's level
            // changed, and only for segments that already have a champion. For example, changing
            // the class criterion on an INTERVAL-target project does not trigger it.
            if (updatedEntityProfile != null && needsNewChampionSelected)
            {
                // Project criterion has been updated
                // Recalculate champion for new criterion
                for (ProfileSegmentEntity segment : updatedEntityProfile.getProfileSegments())
                {
                    if (segment.getChampionModel() != null)
                    {
                        this.profileSegmentService.selectChampionModel(segment);
                    }
                }

            }
        }
        logger.info("Project displayName=" + domain.getDisplayName() + " updated (projectId = " + domain.getId() + ")");
        logger.trace("update(project=" + domain + ") completed");

        // Both branches return the entity that was last saved, mapped back to a Project.
        return projectMapper.domain(updatedProjectEntity);
    }

    /**
     * Requires an existing, unlocked project and the delete capability. It then removes the
     * project files through the delete macro, deletes the parent campaign and the metadata object,
     * and resets the six column preferences keyed by the project id.
     */
    @Override
    public void delete(String id) throws FactoryMinerException
    {
        logger.trace("delete(projectId=" + id + ")");
        if (!projectRepository.exists(id))
        {
            String msg = MessageFormat.format(RB.getString("entity.does.not.exist.fmt", BaseController.getClientsLocale()),
                            ProjectEntity.class.getSimpleName(), id);
            logger.error(msg);
            throw new ResourceNotFoundException(msg);
        }

        // locked projects cannot be deleted
        ProjectEntity projectEntity = projectRepository.findOne(id);
        // A null lock flag counts as unlocked; only an explicit true blocks deletion, with
        // ResourceLockedException.
        Boolean locked = projectEntity.isLocked();
        if (locked != null && locked)
        {
            throw new ResourceLockedException();
        }

        // Authorization is checked after the lock check and before any change, using the
        // capability list getCapabiltiesForMethod gives for "delete".
        checkAuthorizationForMethod("delete", this);

        // delete the project in the SAS repository
        String path = this.settingService.getDefaultProjectPath();

        // Get a Workspace Service and Language Service
        WorkspaceServiceInterface workspaceService = null;
        LanguageServiceInterface languageService = null;

        // Unlike create, the services are obtained inside the try, so a failure to obtain them
        // still reaches the release in finally.
        List<String> sasCodeLines = new ArrayList<String>();
        try
        {
            workspaceService = sasService.getWorkspaceService();
            languageService = sasService.getLanguageService(workspaceService);

            // add LOAD Catalog
            sasService.addLoadCatalog(sasCodeLines);

            // Example: path /opt/projects and name Churn give %dmwb_project( action=DELETE,
            // Path=%nrbquote(/opt/projects), Name=%nrbquote(%qsysfunc(dequote('Churn'))) );
            sasCodeLines.add(String.format(DELETE_PROJECT, path, sasTextArgument(projectEntity.getName())));
            sasService.submitSASCode(workspaceService, languageService, sasCodeLines, null, null, true);
        } finally
        {
            // close the language and workspace service
            sasService.releaseServices(workspaceService, languageService);

        }

        // The files are removed before any database or metadata change, so a failed submission
        // leaves the campaign, project row, metadata object and preferences in place. Here only
        // the parent campaign is deleted through a repository; the project row is not deleted
        // directly.
        CampaignEntity campaignEntity = projectEntity.getParent();
        this.campaignRepository.delete(campaignEntity);
        // The metadata object is removed after the database delete. deleteMetadataPath treats a
        // missing object as success.
        deleteMetadataPath(projectEntity.getMetadataId());

        // Delete user preferences related to this project ID
        List<String> prefNames = new ArrayList<String>();
        // Six keys are built, one for each of the train, profile and results column preferences in
        // their numeric and class forms. For id p42 the first key ends in
        // TrainColumnPreferences.Numeric.p42.
        prefNames.add("FactoryMiner.TrainColumnPreferences.Numeric." + id);
        prefNames.add("FactoryMiner.TrainColumnPreferences.Class." + id);
        prefNames.add("FactoryMiner.ProfileColumnPreferences.Numeric." + id);
        prefNames.add("FactoryMiner.ProfileColumnPreferences.Class." + id);
        prefNames.add("FactoryMiner.ResultsColumnPreferences.Numeric." + id);
        prefNames.add("FactoryMiner.ResultsColumnPreferences.Class." + id);

        // All six entries are reset in one call after the project itself is gone.
        sasPreferences.reset(prefNames);

        logger.info("Project displayName=" + projectEntity.getDisplayName() + " deleted (projectId = " + id + ")");
        logger.trace("delete(" + id + ") completed");
    }

    /**
     * Adds only logging around lockStatusHelper.verifyLockedByCurrentUser with the override flag.
     * Whether the lock is taken or an error is raised is decided there.
     */
    @Override
    public void openProject(String id, Boolean override) throws FactoryMinerException
    {
        logger.trace("openProject(projectId=" + id + ", override=" + override + ")");
        lockStatusHelper.verifyLockedByCurrentUser(id, override);
        logger.info("openProject for projectId=" + id + " successful");
        logger.trace("openProject(projectId=" + id + ", override=" + override + ") completed");
    }

    /**
     * Adds only logging around lockStatusHelper.unLock for the project id.
     */
    @Override
    public void closeProject(String id) throws FactoryMinerException
    {
        logger.trace("closeProject(projectId=" + id + ")");
        lockStatusHelper.unLock(id);
        logger.info("closeProject for projectId=" + id + " successful");
        logger.trace("closeProject(projectId=" + id + ") completed");
    }

    /**
     * Checks the lock, builds the model report config table plus the report macro call, submits
     * them, then reads back the generated file. The returned bytes are the file content, and a
     * null read is returned as is.
     */
    @Override
    public byte[] createModelReport(String projectId, String type, ModelReportConfiguration domain) throws FactoryMinerException
    {
        logger.trace("createModelReport(projectId=" + projectId + ", type=" + type + ")");
        // The media type's first twelve characters, the length of "application/", are dropped to
        // give the report type. For example, "application/pdf" gives "pdf". A type shorter than
        // twelve characters makes substring throw StringIndexOutOfBoundsException.
        String sasType = type.substring("application/".length());
        ProjectEntity projectEntity = lockStatusHelper.verifyLockedByCurrentUser(projectId);
        lockStatusHelper.verifyLockedByCurrentUser(projectEntity);

        // build the SAS code to create the model report
        List<String> sasCodeLines = this.createModelReportConfigTable(projectEntity, domain);
        String path = this.settingService.getDefaultProjectPath();
        sasService.addLoadCatalog(sasCodeLines);
        // rtype is passed lowercased, and the data set argument is WORK.MODELDATA, the table that
        // the datalines step at the head of this code list writes.
        sasCodeLines.add(String.format(CREATE_MODEL_REPORT, path, sasTextArgument(projectEntity.getName()),
                        sasTextArgument(projectEntity.getDisplayName()), MODEL_REPORT_CONFIG_DATA,
                        domain.getRtype().getKey().toLowerCase(), sasType));
        logger.debug(sasCodeLines);

        // Get a Workspace Service and Language Service
        WorkspaceServiceInterface workspaceService = null;
        LanguageServiceInterface languageService = null;
        try
        {
            workspaceService = sasService.getWorkspaceService();
            languageService = sasService.getLanguageService(workspaceService);
            sasService.submitSASCode(workspaceService, languageService, sasCodeLines, null, null, true);
        } finally
        {
            // close the language and workspace service
            sasService.releaseServices(workspaceService, languageService);
        }

        // The result is read from a fixed location under the project folder. For example, path
        // /opt/projects, name Churn and type pdf read /opt/projects/Churn/Results/ModelReport.pdf.
        String fullPath = String.format("%s/%s/Results/ModelReport.%s", path, projectEntity.getName(), sasType);
        // Unlike getModelReport, a null read here is returned to the caller rather than reported
        // as not found.
        byte[] retValue = sasService.readFile(fullPath);

        logger.trace("createModelReport(projectId=" + projectId + ", type=" + type + ") completed");
        return retValue;
    }

    /**
     * Reads a report left by an earlier createModelReport, using the same path layout, without
     * regenerating it. No lock is needed. An unknown project or a missing file throws
     * ResourceNotFoundException.
     */
    @Override
    public byte[] getModelReport(String projectId, String type) throws FactoryMinerException
    {
        logger.trace("getModelReport(projectId=" + projectId + ", type=" + type + ")");
        String sasType = type.substring("application/".length());
        ProjectEntity entity = projectRepository.findOne(projectId);

        // Check if the project is valid
        if (entity == null)
        {
            String msg = MessageFormat.format(RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()),
                            ProfileSegmentEntity.class.getSimpleName(), projectId);
            logger.error(msg);
            throw new ResourceNotFoundException(msg);
        }

        String path = this.settingService.getDefaultProjectPath();

        String fullPath = String.format("%s/%s/Results/ModelReport.%s", path, entity.getName(), sasType);

        byte[] retValue = sasService.readFile(fullPath);
        if (retValue == null)
        {
            String msg = RB.getString("model.report.does.not.exist.txt", BaseController.getClientsLocale());
            logger.error(msg);
            throw new ResourceNotFoundException(msg);
        }

        logger.trace("getModelReport(projectId=" + projectId + ", type=" + type + ") completed");
        return retValue;
    }

    /**
     * Returns a ticket's jobs in one of three modes. No segment and no job gives every job. A
     * segment restricts the result to jobs whose model belongs to it, or to one job of it when a
     * job id is also given. A job id alone gives just that job. Unknown project, ticket, segment
     * or job ids throw ResourceNotFoundException.
     */
    @Override
    public JobTicket getJobTicket(String projectId, String jobTicketId, String segmentId, String jobId) throws FactoryMinerException
    {
        logger.trace("getJobTicket(projectId=" + projectId + ", jobTicketId=" + jobTicketId + ", segmentId="
                        + (segmentId == null ? "null" : segmentId) + ", jobId=" + (jobId == null ? "null" : jobId) + ")");
        ProjectEntity entity = projectRepository.findOne(projectId);
        // Check if the project is valid
        if (entity == null)
        {
            String msg = MessageFormat.format(RB.getString("unable.to.find.entity.fmt"), ProjectEntity.class.getSimpleName(), projectId);
            logger.error(msg);
            throw new ResourceNotFoundException(msg);
        }

        JobTicketEntity jobTicketEntity = jobTicketRepository.findOne(jobTicketId);
        if (jobTicketEntity == null)
        {
            String msg = MessageFormat.format(RB.getString("unable.to.find.entity.fmt"), JobTicketEntity.class.getSimpleName(), jobTicketId);
            logger.error(msg);
            throw new ResourceNotFoundException(msg);
        }

        // The mapped ticket provides the jobs list that the branches below fill with mapped jobs.
        JobTicket rtnVal = jobTicketMapper.domain(jobTicketEntity);

        // If No segmentId & no jobId are provided return all jobs
        if (segmentId == null && jobId == null)
        {
            // Every job of the ticket is returned, in the order the ticket's job list holds them.
            for (JobEntity jobEntity : jobTicketEntity.getJobs())
            {
                rtnVal.getJobs().add(jobMapper.domain(jobEntity));
            }
        }
        else if (segmentId != null)
        {
            // if a segmentId is provided, then restrict to that segment
            ProfileSegmentEntity segmentEntity = segmentRepository.findOne(segmentId);

            // Check if the profile Segment is valid
            if (segmentEntity == null)
            {
                String msg = MessageFormat.format(RB.getString("unable.to.find.entity.fmt"), ProfileSegmentEntity.class.getSimpleName(),
                                segmentId);
                logger.error(msg);
                throw new ResourceNotFoundException(msg);
            }

            // If no job id specified just get job info for each model in the given segment
            JobEntity specifiedJobEntity = null;

            // check if invalid jobId provided
            if (jobId != null)
            {

                // A jobId matching no job row fails before any segment filtering takes place.
                specifiedJobEntity = jobRepository.findOne(jobId);
                if (specifiedJobEntity == null)
                {
                    String msg = MessageFormat.format(RB.getString("unable.to.find.entity.fmt"), JobEntity.class.getSimpleName(), jobId);
                    logger.error(msg);
                    throw new ResourceNotFoundException(msg);
                }
            }

            // Jobs are matched to the segment by reference on the model's parent segment, which
            // works because JPA keeps one instance per row within a persistence context. With a
            // jobId, only that job is added and the loop stops. Without one, every job of the
            // segment is added. Example: segment S holding jobs j1 and j2 with jobId j2 returns
            // [j2], while a jobId from another segment returns an empty list.
            List<JobEntity> jobList = jobTicketEntity.getJobs();
            Iterator<JobEntity> jobIter = jobList.iterator();
            boolean specificJobFound = false;
            while (jobIter.hasNext() && !specificJobFound)
            {
                JobEntity jobEntity = jobIter.next();
                if (jobEntity.getModelEntity().getSegmentParent() == segmentEntity)
                {
                    if (specifiedJobEntity != null && jobEntity.getId().equalsIgnoreCase(specifiedJobEntity.getId()))
                    {
                        rtnVal.getJobs().add(jobMapper.domain(jobEntity));
                        specificJobFound = true;
                    }
                    else if (specifiedJobEntity == null)
                    {
                        rtnVal.getJobs().add(jobMapper.domain(jobEntity));
                    }
                }
            }
        }
        else
        {
            // jobId to be used to specify a specific model
            JobEntity specifiedJobEntity = null;
            // check if invalid jobId provided
            if (null != jobId)
            {
                // Here segmentId is null and jobId is set, so this lookup always runs and
                // specifiedJobEntity is non-null in the loop below.
                specifiedJobEntity = jobRepository.findOne(jobId);
                if (specifiedJobEntity == null)
                {
                    String msg = MessageFormat.format(RB.getString("unable.to.find.entity.fmt"), JobEntity.class.getSimpleName(), jobId);
                    logger.error(msg);
                    throw new ResourceNotFoundException(msg);
                }
            }
            // The job must also be on this ticket: an existing job from another ticket yields an
            // empty jobs list. Ids are compared ignoring case, and the loop stops at the first
            // match.
            List<JobEntity> jobList = jobTicketEntity.getJobs();
            Iterator<JobEntity> jobIter = jobList.iterator();
            boolean specificJobFound = false;
            while (jobIter.hasNext() && !specificJobFound)
            {
                JobEntity jobEntity = jobIter.next();
                if (jobEntity.getId().equalsIgnoreCase(specifiedJobEntity.getId()))
                {
                    rtnVal.getJobs().add(jobMapper.domain(jobEntity));
                    specificJobFound = true;
                }
            }
        }

        logger.trace("getJobTicket(projectId=" + projectId + ", jobTicketId=" + jobTicketId + ", segmentId="
                        + (segmentId == null ? "null" : segmentId) + ", jobId=" + (jobId == null ? "null" : jobId) + ") completed, jobTicket = "
                        + rtnVal);
        return rtnVal;
    }

    /**
     * Delegates with checkDownStreamProjectLocks set to true.
     */
    @Override
    public JobTicket cancelJobTicket(String projectId, String jobTicketId, String segmentId, String jobId) throws FactoryMinerException
    {
        logger.trace("cancelJobTicket(projectId=" + projectId + ", jobTicketId=" + jobTicketId + ", segmentId="
                        + (segmentId == null ? "null" : segmentId) + ", jobId=" + (jobId == null ? "null" : jobId) + ")");
        JobTicket rtnVal = this.cancelJobTicket(projectId, jobTicketId, segmentId, jobId, true);
        logger.trace("cancelJobTicket(projectId=" + projectId + ", jobTicketId=" + jobTicketId + ", segmentId="
                        + (segmentId == null ? "null" : segmentId) + ", jobId=" + (jobId == null ? "null" : jobId) + ") completed, returning JobTicket = "
                        + rtnVal);
        return rtnVal;
    }

    /**
     * Requires an existing project and leaves the actual cancellation to jobService. The returned
     * ticket is the reloaded one with the canceled jobs appended.
     */
    @Override
    public JobTicket cancelJobTicket(String projectId, String jobTicketId, String segmentId, String jobId, boolean checkDownStreamProjectLocks)
                    throws FactoryMinerException
    {
        logger.trace("cancelJobTicket(projectId=" + projectId + ", jobTicketId=" + jobTicketId + ", segmentId="
                        + (segmentId == null ? "null" : segmentId) + ", jobId=" + (jobId == null ? "null" : jobId) + ", checkDownStreamProjectLocks="
                        + checkDownStreamProjectLocks + ")");
        ProjectEntity entity = projectRepository.findOne(projectId);
        // Check if the project is valid
        if (entity == null)
        {
            String msg = MessageFormat.format(RB.getString("unable.to.find.entity.fmt"), ProjectEntity.class.getSimpleName(), projectId);
            logger.error(msg);
            throw new ResourceNotFoundException(msg);
        }

        // The ticket is read again only after cancellation, so the returned ticket reflects what
        // jobService changed. The jobs it reported as canceled are added to the ticket's job list.
        List<Job> canceledJobList = jobService.cancelJobTicket(jobTicketId, segmentId, jobId, checkDownStreamProjectLocks);

        JobTicketEntity jobTicketEntity = jobTicketRepository.findOne(jobTicketId);
        JobTicket rtnVal = jobTicketMapper.domain(jobTicketEntity);

        rtnVal.getJobs().addAll(canceledJobList);
        logger.trace("cancelJobTicket(projectId=" + projectId + ", jobTicketId=" + jobTicketId + ", segmentId="
                        + (segmentId == null ? "null" : segmentId) + ", jobId=" + (jobId == null ? "null" : jobId) + ", checkDownStreamProjectLocks="
                        + checkDownStreamProjectLocks + ") completed, returning JobTicket = " + rtnVal);
        return rtnVal;
    }

    /**
     * Delegates with checkDownStreamProjectLocks set to true.
     */
    @Override
    public ModelManagerRegistration startRegistration(String projectId, Boolean isChampion, Boolean mockMode) throws FactoryMinerException
    {
        logger.trace("startRegistration(projectId=" + projectId + ", isChampion=" + isChampion + ", mockMode=" + mockMode + ")");
        ModelManagerRegistration returnedRegistration = this.startRegistration(projectId, isChampion, mockMode, true);
        logger.trace("startRegistration(projectId=" + projectId + ", isChampion=" + isChampion + ", mockMode=" + mockMode + ") completed");
        return returnedRegistration;
    }

    /**
     * Starts a model manager registration for the whole project and returns what the model manager
     * reports. The checks before it: a configured model manager unless in mock mode, an existing
     * project, the lock when requested, no registration already in progress, a built profile, and
     * a TARGET variable.
     */
    @Override
    public ModelManagerRegistration startRegistration(String projectId, Boolean isChampion, Boolean mockMode, Boolean checkDownStreamProjectLocks)
                    throws FactoryMinerException
    {
        // Both Boolean flags are unboxed below, so a null mockMode or checkDownStreamProjectLocks
        // throws NullPointerException. Mock mode skips only the configured check.
        logger.trace("startRegistration(projectId=" + projectId + ", isChampion=" + isChampion + ", mockMode=" + mockMode
                        + ", checkDownStreamProjectLocks=" + checkDownStreamProjectLocks + ")");
        // check if model manager has not been configured
        if (!mockMode && !this.modelManagerService.isConfigured())
        {
            String msg = RB.getString("model.manager.not.configured.txt");
            logger.error(msg);
            throw new ResourceNotFoundException(msg);
        }

        if (!projectRepository.exists(projectId))
        {
            String msg = MessageFormat.format(RB.getString("entity.does.not.exist.fmt", BaseController.getClientsLocale()),
                            ProjectEntity.class.getSimpleName(), projectId);
            logger.error(msg);
            throw new ResourceNotFoundException(msg);
        }

        ProjectEntity projectEntity;
        // With lock checking, the entity comes from lockStatusHelper; otherwise it is read
        // straight from the repository after the existence check above.
        if (checkDownStreamProjectLocks)
        {
            projectEntity = lockStatusHelper.verifyLockedByCurrentUser(projectId);
        }
        else
        {
            projectEntity = projectRepository.findOne(projectId);
        }

        // make sure that the registration is not in progress
        if (projectEntity.getRegistration().getRegistrationStatus() != null
                        && projectEntity.getRegistration().getRegistrationStatus()
                                        .equals(this.enumerationService.toRegistrationStatusEntity("inProgress")))
        {
            // Only an inProgress registration counts as a duplicate. Every other status, including
            // initializing and a null status, may start again.
            String msg = RB.getString("registration.in.progress.txt");
            logger.error(msg);
            throw new DuplicateResourceException(msg);
        }

        // Check that profile has been built
        ProfileEntity profile = projectEntity.getProfile();
        // A profile with at least one segment is required. The first segment supplies the target
        // name sent with the registration.
        if (profile == null || profile.getProfileSegments() == null || profile.getProfileSegments().isEmpty())
        {
            String msg = RB.getString("profile.not.built.txt");
            logger.error(msg);
            throw new ResourceCreationFailedException(msg);
        }
        // the target name is taken from the first segment
        String targetName = profile.getProfileSegments().get(0).getTargetName();

        ModelManagerRegistration registration = new ModelManagerRegistration();
        registration.setId(projectId);
        // The name joins display name and internal name, so "Churn" and "P001" give "Churn_P001".
        // Overwrite is "False" and the type is a fixed string.
        registration.setName(projectEntity.getDisplayName() + "_" + projectEntity.getName());
        registration.setDescription(projectEntity.getDescription());
        registration.setOverwrite("False");
        registration.setType("FMProject");
        registration.setTargetVar(targetName);

        // getTargetVariable throws ResourceCreationFailedException when no variable holds the
        // TARGET role, so registration needs both a profile and a target variable.
        ProjectVariableMetadataEntity targetVariable = this.getTargetVariable(projectEntity);

        // An INTERVAL target registers with the Prediction function; every other level registers
        // with Classification.
        String function = "INTERVAL".equals(targetVariable.getLevel().getInternalName()) ? MM_FUNCTION_PREDICTION : MM_FUNCTION_CLASSIFICATION;

        registration.setFunction(function);

        // add links to new registration instance
        registration.setLinks();
        // resolve links to current environment
        ControllerUtil.resolveLinks("application/json", registration.getLinks());

        registration.setMockMode(mockMode);

        // The model manager call comes before the project changes. The registerOnlyChampions flag
        // is stored only once that call returns without throwing.
        ModelManagerRegistration returnedRegistration = this.modelManagerService.startRegistration(registration);

        projectEntity.setRegisterOnlyChampions(isChampion);

        projectRepository.save(projectEntity);

        logger.trace("startRegistration(projectId=" + projectId + ", isChampion=" + isChampion + ", mockMode=" + mockMode
                        + ", checkDownStreamProjectLocks=" + checkDownStreamProjectLocks + ") completed");
        return returnedRegistration;
    }

    /**
     * Delegates with checkDownStreamProjectLock set to true.
     */
    @Override
    public RegistrationStatus getRegistration(String projectId) throws FactoryMinerException
    {
        logger.trace("getRegistration(projectId=" + projectId + ")");
        RegistrationStatus registrationStatus = this.getRegistration(projectId, true);
        logger.trace("getRegistration(projectId=" + projectId + ") completed");
        return registrationStatus;
    }

    /**
     * Goes through find, so permission is checked and an in-progress registration may be refreshed
     * first. It then returns the mapped project's registration status.
     */
    @Override
    public RegistrationStatus getRegistration(String projectId, boolean checkDownStreamProjectLock) throws FactoryMinerException
    {
        logger.trace("getRegistration(projectId=" + projectId + ", checkDownStreamProjectLock=" + checkDownStreamProjectLock + ")");
        Project project = this.find(projectId, checkDownStreamProjectLock);
        logger.trace("getRegistration(projectId=" + projectId + ", checkDownStreamProjectLock=" + checkDownStreamProjectLock + ") completed");
        return project.getRegistrationStatus();
    }

    /**
     * Delegates with checkDownStreamProjectLocks set to true.
     */
    @Override
    public void cancelRegistration(String projectId) throws FactoryMinerException
    {
        logger.trace("cancelRegistration(projectId=" + projectId + ")");
        this.cancelRegistration(projectId, true);
        logger.trace("cancelRegistration(projectId=" + projectId + ") completed");
    }

    /**
     * Moves a registration to cancelled. The project comes from the lock check or directly from
     * the repository, depending on the flag.
     */
    @Override
    public void cancelRegistration(String projectId, boolean checkDownStreamProjectLocks) throws FactoryMinerException
    {
        logger.trace("cancelRegistration(projectId=" + projectId + ", checkDownStreamProjectLocks=" + checkDownStreamProjectLocks + ")");
        ProjectEntity updatedEntity;
        if (checkDownStreamProjectLocks)
        {
            updatedEntity = lockStatusHelper.verifyLockedByCurrentUser(projectId);
        }
        else
        {
            updatedEntity = projectRepository.findOne(projectId);
        }

        // make sure that the registration is in progress or initializing
        if (updatedEntity.getRegistration().getRegistrationStatus() != null
                        && (updatedEntity.getRegistration().getRegistrationStatus()
                                        .equals(this.enumerationService.toRegistrationStatusEntity("inProgress"))
                                        || updatedEntity.getRegistration().getRegistrationStatus()
                                                        .equals(this.enumerationService.toRegistrationStatusEntity("initializing"))))
        {
            // Only inProgress or initializing can become cancelled. Any other status, or none,
            // throws ResourceNotFoundException and nothing is saved.
            updatedEntity.getRegistration().setRegistrationStatus(this.enumerationService.toRegistrationStatusEntity("cancelled"));
            projectRepository.save(updatedEntity);
        }
        else
        {
            String msg = MessageFormat.format(RB.getString("registration.not.in.progress.fmt", BaseController.getClientsLocale()),
                            ProjectEntity.class.getSimpleName(), projectId);
            throw new ResourceNotFoundException(msg);
        }
        logger.trace("cancelRegistration(projectId=" + projectId + ", checkDownStreamProjectLocks=" + checkDownStreamProjectLocks + ") completed");
    }

    /**
     * Checks the scope and makes sure the input data source exists. It then checks the lock,
     * reserves the project with a process row, sets the status to initializing, and hands the work
     * to batchRetrainService. The returned status is the initializing one, with the project id
     * set.
     */
    @Override
    public BatchRetrainStatus startBatchRetrain(String projectId, String libName, String memberName, String registerScope, String serverName,
                    int pollingIntervalInSeconds) throws FactoryMinerException
    {
        logger.trace("startBatchRetrain(" + "projectId=" + projectId + ", libName=" + libName + ", memberName=" + memberName + ", registerScope="
                        + registerScope + ", serverName=" + serverName + ")");

        // validate registerScope for valid values
        if (!batchRetrainService.isValidRegisterScope(registerScope))
        {
            String msg = MessageFormat.format(RB.getString("batch.retrain.invalid.register.scope.fmt", BaseController.getClientsLocale()),
                            registerScope);
            logger.error(msg);
            throw new ParameterInvalidException(msg);
        }

        // Scopes "all" and "champion" register models, so they need a configured model manager;
        // every other valid scope proceeds regardless. For example, scope "champion" with no model
        // manager goes to the else branch and throws ParameterInvalidException before anything is
        // created.
        if ((!"all".equals(registerScope) && !"champion".equals(registerScope))
                        || modelManagerService.isConfigured())
        {

            // Check if the selected registered data source already exists create if not;
            Specification<DatasourceEntity> newSpec = DatasourceSpecification.findByLibnameAndMemname(libName, memberName);
            // Zero matching data sources creates one from the library and member, and a failure
            // there is rethrown with the library and member in the message. Exactly one match is
            // used as is. More than one is rejected as not found.
            long count = datasourceRepository.count(newSpec);
            if (count == 0)
            {
                logger.info(Message.format(RB.getString("batch.retrain.create.new.data.source.fmt"), libName, memberName));
                DatasourceLibraryImportOptions options = new DatasourceLibraryImportOptions();
                options.setLibrary(libName);
                options.setName(memberName);
                try
                {
                    this.dataSourceService.create(options);
                } catch (FactoryMinerException e)
                {
                    logger.error(e.getMessage(), e);
                    String msg = MessageFormat.format(RB.getString("batch.retrain.error.creating.data.source.fmt", BaseController.getClientsLocale()),
                                    libName, memberName);
                    throw new FactoryMinerException(msg, e);
                }
            }
            else if (count > 1)
            {
                String msg = MessageFormat.format(RB.getString("no.entity.exists.with.libname.and.memname.fmt", BaseController.getClientsLocale()),
                                DatasourceEntity.class.getSimpleName(), libName, memberName);
                logger.error(msg);
                throw new ResourceNotFoundException(msg);
            }

            // Verify the project is locked
            lockStatusHelper.verifyLockedByCurrentUser(projectId);

            // Prepare the retrain (make sure there is no existing batch request).
            BatchRetrainProcessEntity batchRetrainProcessEntity = new BatchRetrainProcessEntity();
            // The process row is flushed at once, so a database integrity violation surfaces in
            // this try rather than at commit, and it is reported as a batch retrain already in
            // progress. The data source step above runs before the lock check and this
            // reservation.
            batchRetrainProcessEntity.setProjectId(projectId);
            try
            {
                batchRetrainProcessEntity = batchRetrainProcessRepository.saveAndFlush(batchRetrainProcessEntity);
            } catch (DataIntegrityViolationException e)
            {
                logger.debug("Cannot create batch retrain process id for project " + projectId);
                String msg = Message.format(RB.getString("batch.retrain.already.in.progress.fmt"), projectId);
                logger.error(msg, e);
                throw new DuplicateResourceException(msg);
            }

            // Status moves to initializing through updateBatchRetrainStatus, which first checks
            // that the transition from the current state is allowed.
            BatchRetrainStatusEntity batchRetrainStatusEntity = this.initializeBatchRetrain(projectId);

            // batchRetrainService receives the new process row id, data set, scope, server and
            // polling interval. This method returns the initializing status, not the outcome of
            // that work.
            batchRetrainService.doBatchRetrainOperation(projectId, batchRetrainProcessEntity.getId(), libName, memberName, registerScope, serverName,
                            pollingIntervalInSeconds);

            BatchRetrainStatus batchRetrainStatus = batchRetrainStatusMapper.domain(batchRetrainStatusEntity);
            batchRetrainStatus.setProjectId(projectId);

            logger.trace("startBatchRetrain(batchRetrainStatus=" + batchRetrainStatus + ") completed");

            return batchRetrainStatus;

        }
        else
        {
            // Batch registration fails here
            logger.debug("Batch retrain request includes model registration; however, model manager is not configured");
            String msg = RB.getString("batch.retrain.no.model.manager.error.txt", BaseController.getClientsLocale());
            logger.error(msg);
            throw new ParameterInvalidException(msg);
        }
    }

    /**
     * Requires the lock and a batch retrain in a running state. It releases the reservation, stops
     * the step that was active, and records canceled. A non-running state throws
     * ResourceNotFoundException.
     */
    @Override
    public void cancelBatchRetrain(String projectId) throws FactoryMinerException
    {
        logger.trace("cancelBatchRetrain(projectId=" + projectId + ")");
        ProjectEntity updatedEntity = lockStatusHelper.verifyLockedByCurrentUser(projectId);

        // make sure that the batch retrain is in progress
        if (updatedEntity.getBatchRetrainStatus() != null
                        && BatchRetrainStatusEntity.isRunningState(updatedEntity.getBatchRetrainStatus().getInternalName()))
        {
            // Remove any record of this project in the batch retrain process table.
            batchRetrainProcessRepository.removeByProjectId(projectId);

            // The finally block sets the status to canceled after the step-specific cleanup, even
            // when cancelling jobs or the registration throws; that exception still propagates
            // afterwards. The process row was removed just before, so a new batch retrain can be
            // reserved later.
            try
            {
                // if status indicates batch retrain has been initiated, then retrain models has possibly been initiated
                if ("inProgressRunModels".equals(updatedEntity.getBatchRetrainStatus().getInternalName()))
                {
                    logger.debug("Batch retrain for project " + projectId + " was running models.");
                    // job ticket entity should be associated with an active job ticket if jobs are still running - but in any case we should make sure none
                    // are running at CANCEL batch retrain
                    JobTicketEntity jobTicket = updatedEntity.getJobTicketEntity();
                    // The project's job ticket is cancelled only when it holds jobs; an empty job
                    // list means no run was started.
                    if (!jobTicket.getJobs().isEmpty())
                    {
                        // if jobs are not empty, then there there is a job run have been initiated
                        logger.debug("Jobs for project " + projectId + " are still running.  Attempt to cancel.");
                        jobService.cancelJobTicket(jobTicket.getId(), null, null);
                    }
                }
                else if ("inProgressRegisterModels".equalsIgnoreCase(updatedEntity.getBatchRetrainStatus().getInternalName()))
                {
                    logger.debug("Batch retrain for project " + projectId + " was registering models.");
                    // if the previous step was register models, then make sure that registration is complete.
                    ModelManagerStatus status = this.modelManagerService.getRegistrationStatus(projectId);
                    // The registration is cancelled only while the model manager's key is among
                    // the in-progress keys. cancelRegistration then checks the lock again and
                    // requires a stored status of inProgress or initializing.
                    if (BatchRetrainService.MODEL_MANAGER_REGISTER_IN_PROGRESS.contains(status.getKey()))
                    {
                        logger.debug("Model registration for project " + projectId + " is not complete.  Attempt to cancel.");
                        this.cancelRegistration(projectId);
                    }
                }
            } finally
            {
                // Set the batch retrain status for cancel should be after the other steps;
                logger.debug("Set the batch retrain status for project " + projectId + " canceled.");
                this.updateBatchRetrainStatus(projectId, "canceled");
            }

        }
        else
        {
            // A null status or any state outside the running states is reported as not found.
            String msg = MessageFormat.format(RB.getString("batch.retrain.not.in.progress.fmt", BaseController.getClientsLocale()),
                            ProjectEntity.class.getSimpleName(), projectId);
            throw new ResourceNotFoundException(msg);
        }
        logger.trace("cancelBatchRetrain(projectId=" + projectId + ") completed");
    }

    /**
     * Goes through find, so the same permission rule applies as when reading the project.
     */
    @Override
    public BatchRetrainStatus getBatchRetrainStatus(String projectId) throws FactoryMinerException
    {
        logger.trace("getBatchRetrainStatus(projectId=" + projectId + ")");
        Project project = this.find(projectId);
        logger.trace("getBatchRetrainStatus(projectId=" + projectId + ") completed");
        return project.getBatchRetrainStatus();
    }

    /**
     * Checks the transition from the current state before storing the new status, and returns the
     * stored status entity. Complete or failed states also clear the project's lock and remove its
     * process row. An unknown project throws ResourceNotFoundException.
     */
    @Override
    public BatchRetrainStatusEntity updateBatchRetrainStatus(String projectId, String batchRetrainStatus) throws FactoryMinerException
    {
        logger.trace("updateBatchRetrainStatus(projectId=" + projectId + ", batchRetrainStatus=" + batchRetrainStatus + ")");
        ProjectEntity updatedEntity = projectRepository.findOne(projectId);

        if (updatedEntity == null)
        {
            String msg = MessageFormat.format(RB.getString("entity.does.not.exist.fmt", BaseController.getClientsLocale()),
                            ProjectEntity.class.getSimpleName(), projectId);
            logger.error(msg);
            throw new ResourceNotFoundException(msg);
        }

        BatchRetrainStatusTransition.validateTransition(updatedEntity.getBatchRetrainStatus(), batchRetrainStatus);

        updatedEntity.setBatchRetrainStatus(this.enumerationService.toBatchRetrainStatusEntity(batchRetrainStatus));

        // Clearing the lock and the process row on a finished state is what lets startBatchRetrain
        // reserve the project again.
        if (BatchRetrainStatusEntity.COMPLETE_OR_FAILED_STATES.contains(batchRetrainStatus))
        {
            updatedEntity.unlock();
            batchRetrainProcessRepository.removeByProjectId(projectId);
        }

        projectRepository.save(updatedEntity);
        logger.trace("updateBatchRetrainStatus(projectId=" + projectId + ") completed " + "returns: " + updatedEntity.getBatchRetrainStatus());
        return updatedEntity.getBatchRetrainStatus();
    }

    /**
     * Marked REQUIRES_NEW, so through the proxy it commits apart from the caller's transaction. An
     * unknown project id is ignored without error. The registration row is saved explicitly before
     * the project.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void setRegistrationStatus(String projectId, String status) throws FactoryMinerException
    {
        logger.trace("setRegistrationStatus(projectId=" + projectId + ", status=" + status + ")");
        ProjectEntity projectEntity = projectRepository.findOne(projectId);

        if (projectEntity != null)
        {
            RegistrationEntity registration = projectEntity.getRegistration();

            registration.setRegistrationStatus(this.enumerationService.toRegistrationStatusEntity(status));

            this.registrationRepository.save(registration);
            projectRepository.save(projectEntity);
        }

        logger.trace("setRegistrationStatus(projectId=" + projectId + ", status=" + status + ") completed");
    }

    /**
     * Only an inProgress registration becomes completed. initializing, any other status and a null
     * status all throw ResourceNotFoundException.
     */
    @Override
    public void completeRegistration(String projectId) throws FactoryMinerException
    {
        logger.trace("completeRegistration(projectId=" + projectId + ")");
        ProjectEntity updatedEntity = projectRepository.findOne(projectId);
        if (updatedEntity == null)
        {
            String msg = MessageFormat.format(RB.getString("entity.does.not.exist.fmt", BaseController.getClientsLocale()),
                            ProjectEntity.class.getSimpleName(), projectId);
            logger.error(msg);
            throw new ResourceNotFoundException(msg);
        }

        // make sure that the registration is in progress
        if (updatedEntity.getRegistration().getRegistrationStatus() != null && updatedEntity.getRegistration().getRegistrationStatus()
                        .equals(this.enumerationService.toRegistrationStatusEntity("inProgress")))
        {
            updatedEntity.getRegistration().setRegistrationStatus(this.enumerationService.toRegistrationStatusEntity("completed"));
            projectRepository.save(updatedEntity);
        }
        else
        {
            String msg = MessageFormat.format(RB.getString("registration.not.in.progress.fmt", BaseController.getClientsLocale()),
                            ProjectEntity.class.getSimpleName(), projectId);
            throw new ResourceNotFoundException(msg);
        }

        logger.trace("completeRegistration(projectId=" + projectId + ") completed");
    }

    /**
     * Marked REQUIRES_NEW. Unlike setProfileStatus and setRegistrationStatus, an unknown project
     * throws ResourceNotFoundException here.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void setRetrainStatus(String projectId, String status) throws FactoryMinerException
    {
        logger.trace("setRetrainStatus(projectId=" + projectId + ", status=" + status + ")");

        ProjectEntity projectEntity = projectRepository.findOne(projectId);
        if (projectEntity == null)
        {
            String msg = MessageFormat.format(RB.getString("entity.does.not.exist.fmt", BaseController.getClientsLocale()),
                            ProjectEntity.class.getSimpleName(), projectId);
            logger.error(msg);
            throw new ResourceNotFoundException(msg);
        }

        projectEntity.setRetrainStatus(this.enumerationService.toRetrainStatusEntity(status));
        projectRepository.save(projectEntity);
        logger.trace("setRetrainStatus(projectId=" + projectId + ", status=" + status + ") completed");
    }

    /**
     * Marked REQUIRES_NEW. An unknown project id is ignored without error.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void setProfileStatus(String projectId, String status) throws FactoryMinerException
    {
        logger.trace("setProfileStatus(projectId=" + projectId + ", status=" + status + ")");
        ProjectEntity projectEntity = projectRepository.findOne(projectId);

        if (projectEntity != null)
        {
            projectEntity.setProfileStatus(this.enumerationService.toProfileStatusEntity(status));

            projectRepository.save(projectEntity);
        }

        logger.trace("setProfileStatus(projectId=" + projectId + ", status=" + status + ") completed");
    }

    /**
     * Copies status, description and version from the model manager registration onto the
     * project's registration and saves both rows. A missing project or registration throws
     * ResourceNotFoundException.
     */
    @Override
    public void updateRegistration(String projectId, ModelManagerRegistration registration) throws FactoryMinerException
    {
        logger.trace("updateRegistration(projectId=" + projectId + ")");
        ProjectEntity updatedEntity = projectRepository.findOne(projectId);
        if (updatedEntity == null)
        {
            String msg = MessageFormat.format(RB.getString("entity.does.not.exist.fmt", BaseController.getClientsLocale()),
                            ProjectEntity.class.getSimpleName(), projectId);
            logger.error(msg);
            throw new ResourceNotFoundException(msg);
        }

        RegistrationEntity registrationEntity = updatedEntity.getRegistration();

        if (registrationEntity == null)
        {
            String msg = "No registration entity found in project.";
            logger.error(msg);
            throw new ResourceNotFoundException(msg);
        }

        registrationEntity.setRegistrationStatus(this.enumerationService.toRegistrationStatusEntity(registration.getStatus()));
        registrationEntity.setDescription(registration.getDescription());
        // A completed or failed status ends the registration and clears the project's lock; any
        // other status leaves the lock as it was.
        if (("completed".equals(registration.getStatus())) || ("failed".equals(registration.getStatus())))
        {
            // registration is complete, so unlock the project
            updatedEntity.unlock();
        }
        registrationEntity.setRegistrationVersion(registration.getRegistrationVersion());
        this.registrationRepository.save(registrationEntity);
        projectRepository.save(updatedEntity);

        logger.trace("updateRegistration(projectId=" + projectId + ") completed");
    }

    /**
     * Marked REQUIRES_NEW. Sets the registration to initializing and clears its description
     * without looking at the current status; an unknown project throws ResourceNotFoundException.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void initializeRegistration(String projectId) throws FactoryMinerException
    {
        logger.trace("initializeRegistration(projectId=" + projectId + ")");
        ProjectEntity entity = projectRepository.findOne(projectId);
        // Check if the project is valid
        if (entity == null)
        {
            String msg = MessageFormat.format(RB.getString("entity.does.not.exist.fmt", BaseController.getClientsLocale()),
                            ProjectEntity.class.getSimpleName(), projectId);
            logger.error(msg);
            throw new ResourceNotFoundException(msg);
        }
        RegistrationEntity registration = entity.getRegistration();
        registration.setRegistrationStatus(this.enumerationService.toRegistrationStatusEntity("initializing"));
        registration.setDescription("");
        this.registrationRepository.save(registration);
        projectRepository.save(entity);
        logger.trace("initializeRegistration(projectId=" + projectId + ") completed");
    }

    /**
     * Delegates to updateBatchRetrainStatus with initializing, so a transition not allowed from
     * the current state throws.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public BatchRetrainStatusEntity initializeBatchRetrain(String inputProjectId) throws FactoryMinerException
    {
        logger.trace("initializeBatchRetrain(projectId=" + inputProjectId + ")");
        BatchRetrainStatusEntity newStatus = this.updateBatchRetrainStatus(inputProjectId, "initializing");
        logger.trace("initializeBatchRetrain(projectId=" + inputProjectId + ") completed " + "returns: " + newStatus);
        return newStatus;
    }

    /**
     * True as soon as any profile segment has a champion model; the search stops at the first one.
     * A missing project, a missing profile or no champion at all gives false.
     */
    @Override
    public boolean haveModelsBeenRun(String projectId)
    {
        logger.trace("haveModelsBeenRun(projectId=" + projectId + ")");
        boolean modelsHaveBeenRun = false;

        ProjectEntity projectEntity = projectRepository.findOne(projectId);
        if (projectEntity != null)
        {
            ProfileEntity profileEntity = projectEntity.getProfile();
            if (profileEntity != null)
            {
                Iterator<ProfileSegmentEntity> segmentIterator = profileEntity.getProfileSegments().iterator();

                while (segmentIterator.hasNext())
                {
                    ProfileSegmentEntity segmentEntity = segmentIterator.next();
                    if (segmentEntity.getChampionModel() != null)
                    {
                        // Set flag to true if a segment has a champion model
                        modelsHaveBeenRun = true;
                        break;
                    }
                }
            }
        }

        logger.trace("haveModelsBeenRun(projectId=" + projectId + ") completed, returns " + modelsHaveBeenRun);
        return modelsHaveBeenRun;
    }

    /**
     * True only when the project has at least one SEGMENT-role variable and at least one
     * TARGET-role variable. For example, a target without any segment variable gives false.
     */
    @Override
    public boolean isBuildProfileAvailable(String projectId) throws FactoryMinerException
    {
        logger.trace("isBuildProfileAvailable(projectId=" + projectId + ")");
        boolean foundTarget = false;
        boolean foundSegment = false;

        // Find list of segment variables
        String roleId = roleService.findEntityByName("SEGMENT").getId();
        List<String> roleIds = projectVariableMetadataRepository.getVariablesWithRole(projectId, roleId);
        if (roleIds.size() > 0)
        {
            foundSegment = true;
        }
        // Find list of target variables
        roleId = roleService.findEntityByName("TARGET").getId();
        roleIds = projectVariableMetadataRepository.getVariablesWithRole(projectId, roleId);
        if (roleIds.size() > 0)
        {
            foundTarget = true;
        }

        logger.trace("isBuildProfileAvailable(projectId=" + projectId + ") completed, returns " + (foundTarget && foundSegment));

        return (foundTarget && foundSegment);
    }

    /**
     * Collects profile id, whether target and segment roles are defined, and whether the job
     * ticket has been run. Build profile is marked available only when both roles are defined and
     * no run happened yet.
     */
    @Override
    public ProjectStatus getProjectStatus(String projectId) throws FactoryMinerException
    {
        logger.trace("getProjectStatus(projectId=" + projectId + ")");
        ProjectStatus rtnVal = new ProjectStatus();
        rtnVal.setProjectId(projectId);
        rtnVal.setProfileId(projectRepository.getProfileId(projectId));

        boolean foundTarget = false;
        boolean foundSegment = false;

        // Find list of segment variables
        String roleId = roleService.findEntityByName("SEGMENT").getId();
        List<String> roleIds = projectVariableMetadataRepository.getVariablesWithRole(projectId, roleId);
        if (roleIds.size() > 0)
        {
            foundSegment = true;
        }
        // Find list of target variables
        roleId = roleService.findEntityByName("TARGET").getId();
        roleIds = projectVariableMetadataRepository.getVariablesWithRole(projectId, roleId);
        if (roleIds.size() > 0)
        {
            foundTarget = true;
        }

        rtnVal.setTargetAndSegmentDefined(foundTarget && foundSegment);

        ProjectEntity projectEntity = projectRepository.findOne(projectId);
        if (projectEntity != null)
        {
            // The ticket is read again by the id held on the project. A missing ticket row throws
            // ResourceNotFoundException.
            JobTicketEntity jobTicketEntity = jobTicketRepository.findOne(projectEntity.getJobTicketEntity().getId());
            if (jobTicketEntity == null)
            {
                logger.error("No job ticket entity found for project ID = " + projectEntity.getId());
                String msg = MessageFormat.format(RB.getString("unable.to.find.associated.entity.fmt", BaseController.getClientsLocale()),
                                JobTicketEntity.class.getSimpleName(), ProjectEntity.class.getSimpleName());
                logger.error(msg);
                throw new ResourceNotFoundException(msg);
            }
            // Whether models have run comes from the job ticket here, not from segment champions
            // as in haveModelsBeenRun.
            rtnVal.setModelsHaveBeenRun(jobTicketEntity.hasBeenRun());
        }

        // When models have run or a role is missing, the build profile flag is left unset rather
        // than set to false.
        if (rtnVal.isModelsHaveBeenRun() == Boolean.FALSE && rtnVal.isTargetAndSegmentDefined())
        {
            rtnVal.setBuildProfileAvailable(Boolean.TRUE);
        }

        logger.trace("getProjectStatus(projectId=" + projectId + ") completed, returns projectStatus=" + rtnVal);
        return rtnVal;
    }

    /**
     * Marked REQUIRES_NEW. Unlocks every project locked in the given HTTP session and returns how
     * many were unlocked. A failure in the repository call is logged and 0 is returned, so callers
     * see no exception.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public Integer unlockAllProjects(String httpSessionId)
    {
        logger.trace("unlockAllProjects(httpSessionId=" + (httpSessionId == null ? "null" : httpSessionId) + ")");
        Integer numUnlocked = 0;
        try
        {
            numUnlocked = this.projectRepository.unlockProjectsForSession(httpSessionId);
        } catch (Exception e)
        {
            logger.error("Failed to unlock projects", e);
        }
        logger.trace("unlockAllProjects(httpSessionId=" + (httpSessionId == null ? "null" : httpSessionId) + ") completed");

        return numUnlocked;
    }

    /**
     * A null project throws FactoryMinerException, and a project without a TARGET variable throws
     * from getTargetVariable. An INTERVAL target returns the interval criterion; every other level
     * returns the class criterion.
     */
    @Override
    public ChampionVariableEntity getProjectChampionCriterion(ProjectEntity projectEntity) throws FactoryMinerException
    {
        if (projectEntity == null)
        {
            String msg = MessageFormat.format(RB.getString("parameter.cannot.be.null.fmt", BaseController.getClientsLocale()),
                            ProjectEntity.class.getSimpleName());
            FactoryMinerException e = new FactoryMinerException(msg);
            logger.error(msg, e);
            throw e;
        }
        logger.trace("getProjectChampionCriterion(projectId=" + projectEntity.getId() + ")");
        ProjectVariableMetadataEntity targetVariable = this.getTargetVariable(projectEntity);

        if ("INTERVAL".equals(targetVariable.getLevel().getInternalName()))
        {
            logger.trace("getProjectChampionCriterion(projectId=" + projectEntity.getId() + ") completed, target="
                            + projectEntity.getIntervalChampionVariable().toString());
            return projectEntity.getIntervalChampionVariable();
        }
        else
        {
            logger.trace("getProjectChampionCriterion(projectId=" + projectEntity.getId() + ") completed, target="
                            + projectEntity.getClassChampionVariable().toString());
            return projectEntity.getClassChampionVariable();
        }
    }

    /**
     * Finds the project's metadata object by id and places it in a named application history
     * folder of the user's favorites. Every failure is logged with its stack trace and rethrown as
     * FactoryMinerException.
     */
    @Override
    public void updateFavoritesMetadata(String projectId) throws FactoryMinerException
    {
        logger.trace("updateFavoritesMetadata(projectId=" + projectId + ")");

        // Find the projectxml metadata ID
        ProjectEntity entity = projectRepository.findOne(projectId);
        String metadataId = entity.getMetadataId();

        SecurityContext securityContext = SecurityContextHolder.getContext();
        SessionContextInterface localSession = userSessionFactory.getLocalSession(securityContext);

        try
        {
            UserContextInterface uci = localSession.getUserContext();

            Filter filter = new Filter("Id", 0, metadataId);

            // Search for the project.xml object
            List<?> projects = informationService.search(uci, filter);
            // An empty search result makes get(0) throw IndexOutOfBoundsException, which the catch
            // below wraps like any other failure.
            FactoryMinerProjectInterface mfProject = (FactoryMinerProjectInterface) projects.get(0);

            // Refresh Application History
            FavoritesFolder history = FavoritesFactory.getInstance(localSession).getApplicationHistory("VisualAnalytics");
            // The history is refreshed before it is edited. The project is removed and then added
            // again, and update() writes the changed folder.
            history.refresh();

            // Add the project to the application history
            history.removeFavorite(mfProject);
            history.addFavorite(mfProject);
            history.update();
        } catch (Exception ex)
        {
            // The stack trace is written out through a string writer, because the exception thrown
            // below carries only the message text and not the cause.
            logger.error(ex);
            StringWriter swriter = new StringWriter();
            PrintWriter pwriter = new PrintWriter(swriter);
            ex.printStackTrace(pwriter);

            logger.error(swriter.toString());

            throw new FactoryMinerException("Exception caught updating Hub favorites " + projectId + " : " + ex);
        }

        logger.trace("updateFavoritesMetadata(projectId=" + projectId + ") completed");
    }

    /**
     * Marked REQUIRES_NEW. Null input throws ParameterInvalidException. Otherwise the owning
     * project is resolved from the URL and setProjectReadOnlyHelper decides; the result is true
     * only when the flag was set.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public boolean setProjectReadOnly(ParsedURL inputParsedURL) throws ResourceReadOnlyException, ParameterInvalidException
    {
        logger.trace("setProjectReadOnly(projectId=" + (inputParsedURL == null ? "null" : inputParsedURL.getProjectId()) + ")");
        boolean returnValue = false;

        // Check if input is null
        if (inputParsedURL != null)
        {
            // Depending on the parsedURL type, set project to read-only based on the correct project id
            if (inputParsedURL.isProjectResource())
            {
                // Project resources use their own id. Model and job resources reach the id through
                // their owning project. An unknown model or job, one without a project, or any
                // other resource type leaves the result false.
                returnValue = setProjectReadOnlyHelper(inputParsedURL, inputParsedURL.getProjectId());
            }
            else if (inputParsedURL.isModelResource())
            {
                String modelId = inputParsedURL.getModelId();
                ModelEntity modelEntity = modelRepository.findOne(modelId);
                if (modelEntity != null)
                {
                    ProjectEntity projectEntity = modelEntity.getProject();
                    if (projectEntity != null)
                    {
                        returnValue = setProjectReadOnlyHelper(inputParsedURL, projectEntity.getId());
                    }
                }
            }
            else if (inputParsedURL.isJobResource())
            {
                String jobId = inputParsedURL.getJobId();
                JobEntity jobEntity = jobRepository.findOne(jobId);
                if (jobEntity != null)
                {
                    ProjectEntity projectEntity = jobEntity.getProjectEntity();
                    if (projectEntity != null)
                    {
                        returnValue = setProjectReadOnlyHelper(inputParsedURL, projectEntity.getId());
                    }
                }
            }

            logger.trace("setProjectReadOnly(projectId=" + (inputParsedURL == null ? "null" : inputParsedURL.getProjectId()) + ") completed, returns "
                            + returnValue);
            return returnValue;
        }
        else
        {
            String msg = MessageFormat.format(RB.getString("parameter.cannot.be.null.fmt", BaseController.getClientsLocale()), ParsedURL.class.getSimpleName());
            logger.error(msg);
            throw new ParameterInvalidException(msg);
        }
    }

    /**
     * Marked REQUIRES_NEW. Null input throws ParameterInvalidException. The project is resolved as
     * in setProjectReadOnly and its flag cleared. Unresolved ids and other resource types are
     * ignored without error.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void unsetProjectReadOnly(ParsedURL inputParsedURL) throws ParameterInvalidException
    {
        logger.trace("unsetProjectReadOnly(projectId=" + (inputParsedURL == null ? "null" : inputParsedURL.getProjectId()) + ")");

        // Check if input is null
        if (inputParsedURL != null)
        {
            // Depending on the parsedURL type, clear the read-only flag on the correct project id
            if (inputParsedURL.isProjectResource())
            {
                unsetProjectReadOnlyHelper(inputParsedURL.getProjectId());
            }
            else if (inputParsedURL.isModelResource())
            {
                String modelId = inputParsedURL.getModelId();
                ModelEntity modelEntity = modelRepository.findOne(modelId);
                if (modelEntity != null)
                {
                    ProjectEntity projectEntity = modelEntity.getProject();
                    if (projectEntity != null)
                    {
                        unsetProjectReadOnlyHelper(projectEntity.getId());
                    }
                }
            }
            else if (inputParsedURL.isJobResource())
            {
                String jobId = inputParsedURL.getJobId();
                JobEntity jobEntity = jobRepository.findOne(jobId);
                if (jobEntity != null)
                {
                    ProjectEntity projectEntity = jobEntity.getProjectEntity();
                    if (projectEntity != null)
                    {
                        unsetProjectReadOnlyHelper(projectEntity.getId());
                    }
                }
            }

            logger.trace("unsetProjectReadOnly(projectId=" + (inputParsedURL == null ? "null" : inputParsedURL.getProjectId()) + ") completed");
        }
        else
        {
            String msg = MessageFormat.format(RB.getString("parameter.cannot.be.null.fmt", BaseController.getClientsLocale()), ParsedURL.class.getSimpleName());
            logger.error(msg);
            throw new ParameterInvalidException(msg);
        }
    }

    /**
     * Utility method to force the read-only flag of a project.
     *
     * @param inputProjectId Project ID to force read-only flag on.
     * @param inputFlag Value for read-only flag.
     * @throws ResourceNotFoundException This exception is thrown if the project ID is invalid or the user has no permission to the project.
     */
    @Override
    public void forceReadOnlyFlag(String inputProjectId, Boolean inputFlag) throws ResourceNotFoundException, FactoryMinerException
    {
        logger.debug("closeProject(inputProjectId-\"" + inputProjectId + "\", inputFlag-\"" + inputFlag + "\")");
        ProjectEntity entity = this.projectRepository.findOne(inputProjectId);
        if (entity != null && userHasPermissionToProject(entity))
        {
            // The flag is set on the managed entity without an explicit save and is written when
            // the transaction flushes. A missing project and a user without permission get the
            // same not-found error.
            entity.setReadOnly(inputFlag);
        }
        else
        {
            String msg = MessageFormat.format(RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()),
                            ProjectEntity.class.getSimpleName(), inputProjectId);
            logger.error(msg);
            throw new ResourceNotFoundException(msg);
        }
    }

    // ///////////////////////////////////////////////////
    // Private Methods
    // ///////////////////////////////////////////////////
    private void renameProjectInMetadata(ProjectEntity projectEntity, String newProjectName) throws FactoryMinerException
    {

        // search the repository
        SecurityContext securityContext = SecurityContextHolder.getContext();
        // Renaming has three steps, each with its own error translation. It gets the user context,
        // searches metadata by the project's metadata id, then renames the first match and writes
        // it. Every failure becomes a FactoryMinerException carrying the same rename message, with
        // the cause only logged.
        SessionContextInterface localSession = userSessionFactory.getLocalSession(securityContext);
        UserContextInterface uci = null;

        List<?> projects = null;
        try
        {
            uci = localSession.getUserContext();
        } catch (IllegalStateException ise)
        {
            String msg = MessageFormat.format(RB.getString("unable.to.rename.project.error.fmt", BaseController.getClientsLocale()),
                            projectEntity.getDisplayName(), newProjectName);
            logger.error(msg + ", exception = " + ise);
            throw new FactoryMinerException(msg);
        } catch (RemoteException re)
        {
            String msg = MessageFormat.format(RB.getString("unable.to.rename.project.error.fmt", BaseController.getClientsLocale()),
                            projectEntity.getDisplayName(), newProjectName);
            logger.error(msg + ", exception = " + re);
            throw new FactoryMinerException(msg);
        }

        try
        {
            Filter filter = new Filter("Id", 0, projectEntity.getMetadataId());

            // Search for the old object
            projects = informationService.search(uci, filter);
        } catch (ServiceException se)
        {
            String msg = MessageFormat.format(RB.getString("unable.to.rename.project.error.fmt", BaseController.getClientsLocale()),
                            projectEntity.getDisplayName(), newProjectName);
            logger.error(msg + ", exception = " + se);
            throw new FactoryMinerException(msg);
        } catch (RemoteException re)
        {
            String msg = MessageFormat.format(RB.getString("unable.to.rename.project.error.fmt", BaseController.getClientsLocale()),
                            projectEntity.getDisplayName(), newProjectName);
            logger.error(msg + ", exception = " + re);
            throw new FactoryMinerException(msg);
        }

        try
        {
            // An empty search result and a null first element are both reported as the project not
            // being found in metadata.
            if (projects.isEmpty())
            {
                String msg = MessageFormat.format(RB.getString("unable.to.find.project.in.metadata.fmt", BaseController.getClientsLocale()),
                                projectEntity.getDisplayName());
                logger.error(msg);
                throw new FactoryMinerException(msg);
            }

            FactoryMinerProjectInterface mfProject = (FactoryMinerProjectInterface) projects.get(0);
            if (mfProject == null)
            {
                String msg = MessageFormat.format(RB.getString("unable.to.find.project.in.metadata.fmt", BaseController.getClientsLocale()),
                                projectEntity.getDisplayName());
                logger.error(msg);
                throw new FactoryMinerException(msg);
            }
            else
            {
                mfProject.setName(newProjectName);
                mfProject.update();
            }
        }
        // if the old object is not present
        catch (IndexOutOfBoundsException ex)
        {
            String msg = MessageFormat.format(RB.getString("unable.to.rename.project.error.fmt", BaseController.getClientsLocale()),
                            projectEntity.getDisplayName(), newProjectName);
            logger.error(msg + ", exception = " + ex);
            throw new FactoryMinerException(msg);
        } catch (RemoteException re)
        {
            String msg = MessageFormat.format(RB.getString("unable.to.rename.project.error.fmt", BaseController.getClientsLocale()),
                            projectEntity.getDisplayName(), newProjectName);
            logger.error(msg + ", exception = " + re);
            throw new FactoryMinerException(msg);
        } catch (ServiceException se)
        {
            String msg = MessageFormat.format(RB.getString("unable.to.rename.project.error.fmt", BaseController.getClientsLocale()),
                            projectEntity.getDisplayName(), newProjectName);
            logger.error(msg + ", exception = " + se);
            throw new FactoryMinerException(msg);
        }
    }

    /**
     * Determine if the current user has metadata read and write permission to the project
     *
     * @param projectEntity
     * @return
     * @throws FactoryMinerException
     */
    private boolean userHasPermissionToProject(ProjectEntity projectEntity) throws FactoryMinerException
    {
        // verify that current user has permission to the project
        boolean allow = false, hasRead = false, hasWrite = false;

        // Access needs both Read and Write on the project's metadata object, and each missing
        // permission is logged on its own. A project with no metadata object returns false and is
        // only logged. Any exception during the lookup is wrapped in FactoryMinerException.
        SecurityContext securityContext = SecurityContextHolder.getContext();
        SessionContextInterface localSession = userSessionFactory.getLocalSession(securityContext);

        try
        {
            UserContextInterface uci = localSession.getUserContext();
            Filter filter = new Filter("Id", 0, projectEntity.getMetadataId());

            List<?> projects = informationService.search(uci, filter);

            if (!projects.isEmpty())
            {
                FactoryMinerProjectInterface mfProject = (FactoryMinerProjectInterface) projects.get(0);
                if (mfProject != null)
                {
                    if (mfProject.isAuthorized("Read"))
                    {
                        hasRead = true;
                    }
                    else
                    {
                        logger.error("The user does not have metadata READ permission for the project named \"" + projectEntity.getDisplayName() + "\"");
                    }

                    if (mfProject.isAuthorized("Write"))
                    {
                        hasWrite = true;
                    }
                    else
                    {
                        logger.error(
                                        "The user does not have metadata WRITE permissions to open the project named \"" + projectEntity.getDisplayName() + "\"");
                    }

                    // the user must have Read AND Write permission to get a "true" result here
                    allow = hasRead && hasWrite;
                }
                else
                {
                    logger.error("No project found in metadata for the input project entity with an ID of \"" + projectEntity.getId() + "\"");
                }
            }
            else
            {
                logger.info("The project with an ID of \"" + projectEntity.getId()
                                + "\" is excluded because it exists in the repository but it does not exist in metadata.");
            }
        } catch (Exception ex)
        {
            throw new FactoryMinerException("Exception caught validating permissions for projectId " + projectEntity.getId() + " : " + ex);
        }
        return allow;
    }

    /**
     * Resolves the target folder, checks name and access there, creates the project's metadata
     * object in it, and returns the folder path. It changes project as it goes: metadataPath may
     * gain a leading slash and finally becomes the folder's own path, and metadataId becomes the
     * new object's id. Callers must delete that object if a later step fails, as create and update
     * do.
     */
    private String validateProjectMetadataPathForProjectCreation(Project project) throws FactoryMinerException
    {
        PathUrl pathUrl = null;

        SecurityContext securityContext = SecurityContextHolder.getContext();
        SessionContextInterface localSession = userSessionFactory.getLocalSession(securityContext);

        ServerInterface si;
        RepositoryInterface ri;

        try
        {
            UserContextInterface uci = localSession.getUserContext();
            si = uci.getAuthServer();
            ri = uci.getAuthRepository();
        } catch (RemoteException e)
        {
            String message = String.format("Error obtaining services needed to validate project metadata path: %s", project.getMetadataPath());
            logger.error(message);
            throw new ResourceCreationFailedException(message, e);

        } catch (ServiceException e)
        {
            String message = String.format("Error obtaining services needed to validate project metadata path: %s", project.getMetadataPath());
            logger.error(message);
            throw new ResourceCreationFailedException(message, e);
        }

        FolderInterface folder;

        try
        {
            if (project.getMetadataPath() == null)
            {
                // grab home folder
                folder = si.getHomeFolder(null, UserFolderType.MYFOLDER, null, true);
                // With no path given, the user's own MYFOLDER home folder is used, and its path
                // forms the URL for later messages.
                pathUrl = new PathUrl("SBIP://METASERVER/" + folder.getPath());
            }
            else
            {
                // A relative path gets a leading slash; for example, "Projects/Q3" becomes
                // "/Projects/Q3" and is looked up under the metadata server prefix. A folder that
                // does not resolve throws ResourceCreationFailedException.
                String metadataPath = project.getMetadataPath();

                // make sure metadata path starts with a slash. If not add the slash and set on project
                if (!metadataPath.startsWith("/"))
                {
                    metadataPath = "/" + metadataPath;
                    project.setMetadataPath(metadataPath);
                }

                // grab specified folder
                pathUrl = new PathUrl("SBIP://METASERVER" + project.getMetadataPath());
                folder = (FolderInterface) si.getObjectByPath(pathUrl);

                // Check if folder exists
                if (folder == null)
                {
                    String message = String.format("Project's metadata folder located at %s does not exist!", pathUrl.getAbsolutePath());
                    logger.error(message);
                    throw new ResourceCreationFailedException(message);
                }
            }
        } catch (RemoteException ex)
        {
            String message = "Error validating project metadata path: " + (pathUrl == null ? "null" : pathUrl.getAbsolutePath());
            logger.error(message);
            String exceptionMessage = String.format("Error: \"(%s)\" while validating project metadata path: %s", ex.getMessage(),
                            pathUrl == null ? "null" : pathUrl.getAbsolutePath());
            throw new ResourceCreationFailedException(exceptionMessage);
        } catch (ServiceException ex)
        {
            String message = "Error validating project metadata path: " + (pathUrl == null ? "null" : pathUrl.getAbsolutePath());
            logger.error(message);
            String exceptionMessage = String.format("Error: \"(%s)\" while validating project metadata path: %s", ex.getMessage(),
                            pathUrl == null ? "null" : pathUrl.getAbsolutePath());
            throw new ResourceCreationFailedException(exceptionMessage);
        }

        try
        {
            // Name and access checks run before anything is created, so a duplicate name or a
            // missing folder permission stops creation with no object written.
            validateProjectNameAndAccess(folder, project.getDisplayName());
        } catch (IllegalArgumentException ex)
        {
            // this is a server location or project name validation failure.
            throw new ResourceCreationFailedException(ex.getMessage());
        } catch (RemoteException ex)
        {
            String message = String.format("Error verifying user access to project metadata path: %s", pathUrl.getAbsolutePath());
            logger.error(message);
            String exceptionMessage = String.format("Error: \"(%s)\" while verifying user access to project metadata path: %s", ex.getMessage(),
                            pathUrl.getAbsolutePath());
            throw new ResourceCreationFailedException(exceptionMessage);
        } catch (ServiceException ex)
        {
            String message = String.format("Error verifying user access to project metadata path: %s", pathUrl.getAbsolutePath());
            logger.error(message);
            String exceptionMessage = String.format("Error: \"(%s)\" while verifying user access to project metadata path: %s", ex.getMessage(),
                            pathUrl.getAbsolutePath());
            throw new ResourceCreationFailedException(exceptionMessage);
        }

        try
        {
            // The object is created last. IllegalArgumentException, RemoteException and
            // ServiceException are all reported as ResourceCreationFailedException.
            createPublicObject(project.getDisplayName(), project, folder, ri);
        } catch (IllegalArgumentException ex)
        {
            // this is likely if the name is already in use as a project
            throw new ResourceCreationFailedException(ex.getMessage());
        } catch (RemoteException ex)
        {
            String message = String.format("Error creating public metadata object: %s", pathUrl.getAbsolutePath());
            logger.error(message);
            String exceptionMessage = String.format("Error: \"(%s)\" while creating public metadata object: %s", ex.getMessage(), pathUrl.getAbsolutePath());
            throw new ResourceCreationFailedException(exceptionMessage);
        } catch (ServiceException ex)
        {
            String message = String.format("Error creating public metadata object: %s", pathUrl.getAbsolutePath());
            logger.error(message);
            String exceptionMessage = String.format("Error: \"(%s)\" while creating public metadata object: %s", ex.getMessage(), pathUrl.getAbsolutePath());
            throw new ResourceCreationFailedException(exceptionMessage);
        }

        // Returns the path that createPublicObject wrote onto project, which is the folder's own
        // path.
        return project.getMetadataPath();
    }

    /**
     * Checks run only when Names.validateOMRObjectName accepts the name; for a name it rejects
     * with false, the duplicate and permission checks are skipped. Otherwise the first failing
     * check throws. The order is: same-named project in the folder, then ReadMetadata,
     * WriteMemberMetadata, Read and Write permission on the folder.
     */
    private void validateProjectNameAndAccess(FolderInterface folder, String projectName) throws AccessDeniedException, DuplicateResourceException,
                    ServiceException, RemoteException
    {

        // only check the folder when the project name is a valid metadata object name
        if (Names.validateOMRObjectName(projectName, true))
        {

            if (folder.hasDuplicate(projectName, "FactoryMiningProject"))
            {
                String msg = MessageFormat.format(RB.getString("project.already.exists.in.metadata.folder.fmt", BaseController.getClientsLocale()),
                                projectName, folder.getPath());
                logger.error(msg);
                throw new DuplicateResourceException(msg);
            }

            if (!folder.isAuthorized("ReadMetadata"))
            {
                String msg = MessageFormat.format(RB.getString("user.does.not.have.read.metadata.permission.to.metadata.folder.fmt",
                                BaseController.getClientsLocale()), folder.getPath());
                logger.error(msg);
                throw new AccessDeniedException(msg);
            }

            if (!folder.isAuthorized("WriteMemberMetadata"))
            {
                String msg = MessageFormat.format(RB.getString("user.does.not.have.write.member.metadata.permission.to.metadata.folder.fmt",
                                BaseController.getClientsLocale()), folder.getPath());
                logger.error(msg);
                throw new AccessDeniedException(msg);
            }

            if (!folder.isAuthorized("Read"))
            {
                String msg = MessageFormat.format(RB.getString("user.does.not.have.read.permission.to.metadata.folder.fmt",
                                BaseController.getClientsLocale()), folder.getPath());
                logger.error(msg);
                throw new AccessDeniedException(msg);
            }

            if (!folder.isAuthorized("Write"))
            {
                String msg = MessageFormat.format(RB.getString("user.does.not.have.write.permission.to.metadata.folder.fmt",
                                BaseController.getClientsLocale()), folder.getPath());
                logger.error(msg);
                throw new AccessDeniedException(msg);
            }
        }
    }

    /**
     * This method creates a public metadata object (i.e., project) in the specified folder. It also updates the specified project object with the
     * identifier and folder path.
     *
     * @param projectName name of new metadata object.
     * @param project model object that holds information about the project.
     * @param folder the folder to create the new metadata object.
     * @param ri The repository object used to create the FactoryMinerProjectImpl.
     *
     * @throws RemoteException On errors in creating the object in metadata or writing the folder contents.
     * @throws ServiceException On errors in creating the object in metadata or writing the folder contents.
     */
    private void createPublicObject(String projectName, Project project, FolderInterface folder, RepositoryInterface ri) throws RemoteException,
                    ServiceException
    {

        // create a new FactoryMiner Project object
        FactoryMinerProjectImpl fmProjectImpl = new FactoryMinerProjectImpl(ri, projectName, folder);

        // The new object is written first, then the folder, and only after both are its identifier
        // and the folder path copied onto project.
        fmProjectImpl.update();
        folder.update();

        // set project metadata pointers
        project.setMetadataId(fmProjectImpl.getIdentifier());
        project.setMetadataPath(folder.getPath());
    }

    /**
     * Copies every global flow matched by the favorites specification into a new project flow
     * owned by parent. With no favorites it returns null, not an empty list.
     */
    private List<ProjectFlowEntity> copyFavoriteFlows(ProjectEntity parent) throws FactoryMinerException
    {
        List<ProjectFlowEntity> rtnVal = new ArrayList<ProjectFlowEntity>();
        Iterable<GlobalFlowEntity> favoritesIterator = globalFlowRepository.findAll(SpecificationGlobalFlow.allFavorites(null));

        for (GlobalFlowEntity globalFlowEntity : favoritesIterator)
        {
            ProjectFlowEntity projectFlowEntity = this.projectTemplateService.copyFromGlobal(globalFlowEntity);
            projectFlowEntity.setParent(parent);
            rtnVal.add(projectFlowEntity);
        }
        if (rtnVal.size() < 1)
        {
            return null;
        }
        else
        {
            return rtnVal;
        }
    }

    /**
     * Builds code that writes WORK.MODELDATA from inline datalines, one comma-separated row of
     * segment id, model id and model name per completed model. For each selected segment the
     * champion comes first. Unless rtype is CHAMPION, the segment's other models follow, with the
     * champion skipped so it appears once. The list starts with its own catalog-loading lines.
     */
    private List<String> createModelReportConfigTable(ProjectEntity projectEntity, ModelReportConfiguration domain)
                    throws ResourceNotFoundException
    {
        List<String> sasCodeLines = new ArrayList<String>();
        // add LOAD Catalog
        sasService.addLoadCatalog(sasCodeLines);

        // create the modeldata table
        String reportConfigurationSASCode = "data " + MODEL_REPORT_CONFIG_DATA + ";\n" + //
                        "  infile datalines delimiter=',';\n" + //
                        "  missing _;\n" + //
                        "  length ModelId $32  ModelName $100;\n" + //
                        "  input SegmentServerId ModelId $ ModelName $;\n" + //
                        "  datalines;\n";
        // Rows are read with a comma delimiter into SegmentServerId, ModelId (up to 32 characters)
        // and ModelName (up to 100 characters).
        sasCodeLines.add(reportConfigurationSASCode);

        ProfileEntity profileEntity = projectEntity.getProfile();
        // The project must have a profile. A null segment list is rejected before any row is
        // written.
        if (profileEntity.getProfileSegments() == null)
        {
            String msg = RB.getString("segments.must.be.present.txt", BaseController.getClientsLocale());
            logger.error(msg);
            throw new ResourceNotFoundException(msg);
        }

        // Selection ids are looked up as profile segment ids, and rows follow their order.
        for (String id : domain.getSelectionIds())
        {
            ProfileSegmentEntity segment = segmentRepository.findOne(id);
            ModelEntity champion = segment.getChampionModel();
            if (champion != null)
                this.addModel(sasCodeLines, segment, champion);

            // rtype CHAMPION, in any case, limits the table to champions. For example, a segment
            // with champion m1 and completed models m2 and m3 gives rows m1, m2, m3 for other
            // types and only m1 for CHAMPION.
            if (!domain.getRtype().getKey().equalsIgnoreCase("CHAMPION"))
            {
                for (ModelEntity model : segment.getModels())
                {
                    if (champion != null && model.getId().equals(champion.getId()))
                        continue;

                    this.addModel(sasCodeLines, segment, model);
                }
            }
        }

        // A line holding just a semicolon ends the datalines, and run executes the step.
        sasCodeLines.add("  ;\n");
        sasCodeLines.add("run;\n");
        return sasCodeLines;
    }

    /**
     * Wraps a text value as a single-quoted SAS literal that the macro processor passes through as plain text.
     *
     * @param value text to pass as a macro argument
     * @return macro expression yielding the text value
     */
    private static String sasTextArgument(String value)
    {
        // Single quotes are doubled inside the literal. For example, Plant's Data becomes
        // %qsysfunc(dequote('Plant''s Data')). String.valueOf turns a null value into the text
        // null.
        return "%qsysfunc(dequote('" + String.valueOf(value).replace("'", "''") + "'))";
    }

    /**
     * Only models whose status internal name is COMPLETED, in any case, produce a row. For
     * example, segment id 3 and model id m7, with the name lookup giving Tree, yield the line "
     * 3,m7,Tree". The third field is what RB.getString returns for the model's name and the client
     * locale.
     */
    private void addModel(List<String> sasCodeLines, ProfileSegmentEntity segment, ModelEntity model)
    {
        if (model.getStatus().getInternalName().equalsIgnoreCase("COMPLETED"))
        {
            String str = String.format("    %s,%s,%s\n", segment.getSegmentId().toString(), model.getId(),
                            com.ralnoro.analytics.factoryminer.services.mapper.RB.getString(model.getName(), BaseController.getClientsLocale()));
            sasCodeLines.add(str);
        }
    }

    /**
     * This method performs validation of incoming project means for create and update project calls. Exceptions are thrown if validation fails.
     *
     * @param inputProject input Project object to validate
     */
    private Project validateProject(Project inputProject) throws FactoryMinerException
    {
        // Verify name
        this.validateProjectName(inputProject);
        // Verify options related to sample training data
        this.validateProjectSampleTrainingData(inputProject);
        // Verify options related to partition data
        this.validateProjectPartitionData(inputProject);
        // Verify options related to champion variables and depth
        this.validateProjectChampionVariableId(inputProject);
        // verify minimum event rate
        this.validateMinEventRate(inputProject);
        // verify minimum observations
        this.validateMinObservations(inputProject);

        // The same instance is returned after the checks above filled its missing fields with
        // defaults. The first failing check throws, and later checks do not run.
        return inputProject;
    }

    /**
     * This method perform validation related to the name string field
     *
     * @param inputProject
     * @throws ParameterInvalidException
     */
    private void validateProjectName(Project inputProject) throws FactoryMinerException
    {
        // Verify name
        String name = inputProject.getName();

        // Only null and empty names are rejected; a name made only of spaces passes.
        if (name == null)
        {
            String msg = MessageFormat.format(RB.getString("parameter.cannot.be.null.fmt", BaseController.getClientsLocale()), "name");
            logger.error(msg);
            throw new ParameterInvalidException(msg);
        }
        else if (name.isEmpty())
        {
            String msg = MessageFormat.format(RB.getString("parameter.cannot.be.empty.fmt", BaseController.getClientsLocale()), "name");
            logger.error(msg);
            throw new ParameterInvalidException(msg);
        }
    }

    /**
     * This method validates options related to sampling on the training data
     *
     * @param inputProject
     */
    private void validateProjectSampleTrainingData(Project inputProject) throws FactoryMinerException
    {
        // validate useSample, sampleMethod, sizeType, sampleSize
        // These only need to be included if sample should be used and values changed from system defaults
        // if not included, initialize to system defaults and validate.

        if (inputProject.isUseSample() == null)
        {
            // Sampling not specified. Initialize to default
            inputProject.setUseSample(settingService.getDefaultSamplingEnabledFlag());
        }

        // validate sample method
        String sampleMethod = inputProject.getSampleMethod();
        // The sample method must be DEFAULT, RANDOM or STRATIFIED, exactly and in that case. A
        // missing or empty value takes the configured default, which is not checked against this
        // list.
        if (sampleMethod == null || sampleMethod.isEmpty())
        {
            // Sample method was not previously specified, initialize to system default
            inputProject.setSampleMethod(settingService.getDefaultSampleMethod());
        }
        else
        {
            // Check if the input method is a supported method
            // "DEFAULT", "RANDOM", "STRATIFIED"
            List<String> validSampleMethod = Arrays.asList("DEFAULT", "RANDOM", "STRATIFIED");
            if (!validSampleMethod.contains(sampleMethod))
            {
                String msg = MessageFormat.format(RB.getString("invalid.template.property.value.error.fmt", BaseController.getClientsLocale()),
                                "sampleMethod", sampleMethod);
                logger.error(msg);
                throw new ParameterInvalidException(msg);
            }
        }

        // set the size of the sample
        // Verify sample size match, either percent or nobs
        String sizeType = inputProject.getSizeType();

        // The size type must be PERCENT or OBS exactly. A missing or empty value takes the
        // configured default approach, and the checks below use that value.
        if (sizeType == null || sizeType.isEmpty())
        {
            // Sample approach was not previously specified, initialize to system default
            sizeType = settingService.getDefaultSampleApproach();
            inputProject.setSizeType(sizeType);
        }
        else
        {
            // Check if the input method is a supported size type
            // PERCENT or OBS
            List<String> validSizeType = Arrays.asList("PERCENT", "OBS");
            if (!validSizeType.contains(sizeType))
            {
                String msg = MessageFormat.format(RB.getString("invalid.template.property.value.error.fmt", BaseController.getClientsLocale()),
                                "sizeType", sizeType);
                logger.error(msg);
                throw new ParameterInvalidException(msg);
            }
        }

        // set the size of the sample
        Double sampleSize = inputProject.getSampleSize();

        // A missing size takes the default that matches sizeType: the percentage through intValue,
        // the observation count through longValue. So a configured 12.5 percent would become 12.0.
        if (sampleSize == null)
        {
            // sample size was not previously specified, initialize based on default size type
            if (sizeType.equals("PERCENT"))
            {
                sampleSize = new Double(settingService.getDefaultSamplePercentage().intValue());
            }
            else
            {
                sampleSize = new Double(settingService.getDefaultSampleNObs().longValue());
            }
            inputProject.setSampleSize(sampleSize);
        }

        // Check if sampleSize value is valid given the sizeType

        if (sizeType.equals("PERCENT"))
        {
            // PERCENT allows 0 to 100 inclusive. Any other size type needs a non-negative whole
            // number. For example, 12.5 passes as PERCENT but fails as OBS, because 12.5 % 1 is
            // 0.5.
            if (sampleSize < 0 || sampleSize > 100)
            {
                // sizeType is percent, sample size must be between 0 and 100 inclusively
                String msg = MessageFormat.format(RB.getString("invalid.template.property.value.error.with.relationship.fmt", BaseController.getClientsLocale()),
                                "sizeType", sizeType, "sampleSize", sampleSize);
                logger.error(msg);
                throw new ParameterInvalidException(msg);
            }
        }
        else if (sampleSize < 0 || sampleSize % 1 != 0)
        {
            // sizeType is not percent, sample size must be a non-negative whole number
            String msg = MessageFormat.format(RB.getString("invalid.template.property.value.error.with.relationship.fmt", BaseController.getClientsLocale()),
                            "sizeType", sizeType, "sampleSize", sampleSize);
            logger.error(msg);
            throw new ParameterInvalidException(msg);
        }
    }

    /**
     * This method validates the input project relating to the options for partitioning the training data
     *
     * @param inputProject
     */
    private void validateProjectPartitionData(Project inputProject) throws FactoryMinerException
    {
        // Checks if partition was set
        if (inputProject.isUsePartition() == null)
        {
            // Only the partition flag is defaulted here. The part sizes below are checked whether
            // or not partitioning is turned on.
            inputProject.setUsePartition(settingService.getDefaultPartitionEnabledFlag());
        }

        // validate trainPart, valdPart
        // These only need to be included if partition should be used and values changed from system defaults
        // if not included, initialize to system defaults and validate.

        // set the size of the partition
        Long trainPart = inputProject.getTrainPart();

        if (trainPart == null)
        {
            // Set to default value
            trainPart = settingService.getDefaultPartitionTrainingPart();
            inputProject.setTrainPart(trainPart);
        }

        // trainPart must be at least 1 and validPart at least 0, both at most 3002399751580331. So
        // trainPart 0 is rejected while validPart 0 is accepted. validPart is defaulted and
        // checked only after trainPart passes.
        if (trainPart > 0 && trainPart <= 3002399751580331L)
        {
            // TrainPart size is valid, now proceed to check that ValidPart is valid
            Long validPart = inputProject.getValidationPart();

            if (validPart == null)
            {
                // Set to default value
                validPart = settingService.getDefaultPartitionValidationPart();
                inputProject.setValidationPart(validPart);
            }

            // Verify correct range values of the validation size
            if (validPart < 0 || validPart > 3002399751580331L)
            {
                String msg = MessageFormat.format(RB.getString("invalid.template.property.value.error.fmt", BaseController.getClientsLocale()), "validPart",
                                validPart);
                logger.error(msg);
                throw new ParameterInvalidException(msg);
            }
        }
        else
        {
            String msg = MessageFormat.format(RB.getString("invalid.template.property.value.error.fmt", BaseController.getClientsLocale()), "trainPart",
                            trainPart);
            logger.error(msg);
            throw new ParameterInvalidException(msg);
        }
    }

    /**
     * This method Validates the input project settings related to championship critia and depth
     *
     * @param inputProject
     */
    private void validateProjectChampionVariableId(Project inputProject) throws FactoryMinerException
    {
        // get champion variable from input project entity
        // Check if is valid for a nominal target.
        // If no value specified, set the Champion Variable for nominal target to default criterion
        ChampionVariable championVariable = inputProject.getChampionVariable();
        // A supplied class criterion whose internal name is DEFAULT is replaced by the configured
        // nominal criterion, looked up by name. A missing criterion gets that default too. Any
        // other supplied criterion is kept as given.
        if (championVariable != null)
        {
            // if the DEFAULT champion variable is specified then use the configured default
            this.championVariableService.find(championVariable.getId());
            ChampionVariableEntity championVariableEntity = this.championVariableService.findEntityById(championVariable.getId());
            if ("DEFAULT".equals(championVariableEntity.getInternalName()))
            {
                String championVariableId = this.championVariableService.findByName(this.settingService.getDefaultNominalCriterion()).getId();
                inputProject.setChampionVariable(this.championVariableService.find(championVariableId));
            }
        }
        else
        {
            // No champion variable specified, set to default value
            String championVariableId = this.championVariableService.findByName(this.settingService.getDefaultNominalCriterion()).getId();
            inputProject.setChampionVariable(this.championVariableService.find(championVariableId));
        }

        // Check if is valid for an interval target.
        // If no value specified, set the Champion Variable for interval target to default criterion
        championVariable = inputProject.getIntervalChampionVariable();
        // Same rule for the interval criterion, using the configured interval default.
        if (championVariable != null)
        {
            // if the DEFAULT champion variable is specified then use the configured default
            this.championVariableService.find(championVariable.getId());
            ChampionVariableEntity championVariableEntity = this.championVariableService.findEntityById(championVariable.getId());
            if ("DEFAULT".equals(championVariableEntity.getInternalName()))
            {
                String championVariableId = this.championVariableService.findByName(this.settingService.getDefaultIntervalCriterion()).getId();
                inputProject.setIntervalChampionVariable(this.championVariableService.find(championVariableId));
            }
        }
        else
        {
            // No champion variable specified, set to default value
            String championVariableId = this.championVariableService.findByName(this.settingService.getDefaultIntervalCriterion()).getId();
            inputProject.setIntervalChampionVariable(this.championVariableService.find(championVariableId));
        }

        // Verify depth is provided, if not, intialize to default
        String depth = inputProject.getDepth();
        // Depth is compared as text against 5, 10, 15 and 20, so "05" or "10 " is rejected. A
        // missing or empty depth takes the configured default in its toString form, which must
        // also be one of these.
        if (depth == null || depth.isEmpty())
        {
            depth = settingService.getDefaultDepth().toString();
            inputProject.setDepth(depth);
        }

        // Verify the input depth is a valid depth
        List<String> validDepth = Arrays.asList("5", "10", "15", "20");
        if (!validDepth.contains(depth))
        {
            String msg = MessageFormat.format(RB.getString("invalid.template.property.value.error.fmt", BaseController.getClientsLocale()), "depth",
                            depth);
            logger.error(msg);
            throw new ParameterInvalidException(msg);
        }
    }

    /**
     * This method validates the input project settings related to minimum number of observations
     *
     * @param inputProject
     */
    private void validateMinObservations(Project inputProject) throws FactoryMinerException
    {
        // verify minObservations is provided, if not, intialize to default
        Double minimumObservations = inputProject.getMinObservations();
        // A missing value takes the configured default, which must also be at least 1; for
        // example, 0.5 is rejected.
        if (minimumObservations == null)
        {
            minimumObservations = settingService.getDefaultMinimumSegmentNObs();
            inputProject.setMinObservations(minimumObservations);
        }

        // verify that the value of minimumObservations is at least one
        if (minimumObservations < 1)
        {
            // the input value is not valid, throw an exception
            String msg = MessageFormat.format(RB.getString("invalid.min.observations.fmt", BaseController.getClientsLocale()), minimumObservations);
            logger.error(msg);
            throw new ParameterInvalidException(msg);
        }
    }

    /**
     * This method validates the input project settings related to minimum event rate
     *
     * @param inputProject
     */
    private void validateMinEventRate(Project inputProject) throws FactoryMinerException
    {
        // verify minEventRate is provided, if not, intialize to default
        Double minimumEventRate = inputProject.getMinEventRate();
        // The allowed range is 0 to 1 inclusive, and it applies to defaults as well; for example,
        // 1.2 is rejected.
        if (minimumEventRate == null)
        {
            minimumEventRate = settingService.getDefaultMinimumSegmentEventRate();
            inputProject.setMinEventRate(minimumEventRate);
        }
        // verify that the value of minimumEventRate is between zero and one
        if (minimumEventRate < 0 || minimumEventRate > 1)
        {
            // the input value is not valid, throw an exception
            String msg = MessageFormat.format(RB.getString("invalid.min.event.rate.fmt", BaseController.getClientsLocale()), minimumEventRate);
            logger.error(msg);
            throw new ParameterInvalidException(msg);
        }
    }

    /**
     * Used internally to update the registration status information for a project;
     *
     * @param entity
     * @param checkDownStreamProjectLock
     * @throws FactoryMinerException
     */
    private void updateRegistrationStatus(ProjectEntity entity, boolean checkDownStreamProjectLock) throws FactoryMinerException
    {

        // Does nothing when there is no registration. Otherwise only an inProgress registration is
        // refreshed, and with checkDownStreamProjectLock true only when the current user holds the
        // lock. The model manager's status, description and key are then copied on and the
        // registration saved.
        RegistrationEntity registration = entity.getRegistration();
        if (registration == null)
        {
            return;
        }

        // make sure that the registration is in progress
        if ((registration.getRegistrationStatus() != null
                        && registration.getRegistrationStatus().equals(this.enumerationService.toRegistrationStatusEntity("inProgress")))
                        && (!checkDownStreamProjectLock || lockStatusHelper.currentUserHoldsTheLock(entity)))
        {
            ModelManagerStatus mmStatus = this.modelManagerService.getRegistrationStatus(entity.getId());
            registration.setRegistrationStatus(this.enumerationService.toRegistrationStatusEntity(mmStatus.getRegistrationStatus()));
            registration.setDescription(mmStatus.getDescription());
            registration.setKey(mmStatus.getKey());

            registrationRepository.save(registration);
        }
    }

    /**
     * Deletes and then writes the first metadata object matching the id. No match is not an error.
     * Any exception, including one from the search, is wrapped in FactoryMinerException naming the
     * metadata id.
     */
    private void deleteMetadataPath(String metadataId) throws FactoryMinerException
    {
        // "deregister" the metadataId (repoistory object) from the system
        // search the repository
        SecurityContext securityContext = SecurityContextHolder.getContext();
        SessionContextInterface localSession = userSessionFactory.getLocalSession(securityContext);

        try
        {
            UserContextInterface uci = localSession.getUserContext();

            Filter filter = new Filter("Id", 0, metadataId);

            // Search for the repository project object id
            List<?> projects = informationService.search(uci, filter);

            if (!projects.isEmpty())
            {
                FactoryMinerProjectInterface mfProject = (FactoryMinerProjectInterface) projects.get(0);
                if (mfProject != null)
                {
                    mfProject.delete();
                    mfProject.update();
                }
            }
        } catch (Exception ex)
        {
            throw new FactoryMinerException("Exception caught de-registering metadataId " + metadataId + " : " + ex);
        }
    }

    /**
     * Verifies the input champion variable for validity as a class champion - throws exception if not valid
     *
     * @param championVariableEntity
     * @throws FactoryMinerException
     */
    private void verifyValidClassChampionCriterion(ChampionVariableEntity championVariableEntity) throws FactoryMinerException
    {
        // _ASE_ is refused as a class criterion with ResourceCreationFailedException.
        if ("_ASE_".equals(championVariableEntity.getInternalName()))
        {
            final String msg = RB.getString("project.target.class.unsupported.txt", BaseController.getClientsLocale());
            logger.error(msg);
            throw new ResourceCreationFailedException(msg);
        }
    }

    /**
     * Verifies the input champion variable for validity as a interval champion - throws exception if not valid
     *
     * @param championVariableEntity
     * @throws FactoryMinerException
     */
    private void verifyValidIntervalChampionCriterion(ChampionVariableEntity championVariableEntity) throws FactoryMinerException
    {
        // Any interval criterion other than _ASE_ is refused with ResourceCreationFailedException.
        if (!"_ASE_".equals(championVariableEntity.getInternalName()))
        {
            final String msg = RB.getString("project.target.interval.unsupported.txt", BaseController.getClientsLocale());
            logger.error(msg);
            throw new ResourceCreationFailedException(msg);
        }
    }

    /**
     * Returns the first TARGET-role variable in the order the project's variables collection
     * yields them. With none, it throws ResourceCreationFailedException.
     */
    private ProjectVariableMetadataEntity getTargetVariable(ProjectEntity projectEntity) throws FactoryMinerException
    {
        List<ProjectVariableMetadataEntity> targets = new ArrayList<ProjectVariableMetadataEntity>();
        for (ProjectVariableMetadataEntity variableMetadataEntity : projectEntity.getVariables())
        {
            if ("TARGET".equals(variableMetadataEntity.getRole().getInternalName()))
            {
                targets.add(variableMetadataEntity);
            }
        }

        if (targets.size() < 1)
        {
            // no target variable defined for the project
            final String msg = RB.getString("project.target.not.found.txt", BaseController.getClientsLocale());
            logger.error(msg);
            throw new ResourceCreationFailedException(msg);

        }
        return targets.get(0);
    }

    /**
     * This method is used to determine if the current champion variable should be re-evaluated
     *
     * @param domain Update project request.
     * @param entity Current project
     * @return true if champion variable has changed and a profile exists.
     * @throws FactoryMinerException
     */
    private boolean needsChampionRecalculation(Project domain, ProjectEntity entity) throws FactoryMinerException
    {
        boolean needsNewChampionSelected = false;
        // if we have been built and the champion variable has changed then we need to re-evaluate the champion
        if (entity.getProfile() == null)
        {
            return false;
        }

        // Only the criterion matching the target's level is compared: interval for an INTERVAL
        // target, class for any other level. A null request value for that criterion gives false.
        // A project that has a profile but no TARGET variable throws here.
        ProjectVariableMetadataEntity targetVariable = this.getTargetVariable(entity);

        if ("INTERVAL".equals(targetVariable.getLevel().getInternalName()))
        {
            ChampionVariable championVariable = domain.getIntervalChampionVariable();
            if (championVariable != null)
            {
                ChampionVariableEntity newChampionVariable = championVariableRepository.findOne(championVariable.getId());
                needsNewChampionSelected = !newChampionVariable.equals(entity.getIntervalChampionVariable());
            }
        }
        else
        {
            ChampionVariable championVariable = domain.getChampionVariable();
            if (championVariable != null)
            {
                ChampionVariableEntity newChampionVariable = championVariableRepository.findOne(championVariable.getId());
                needsNewChampionSelected = !newChampionVariable.equals(entity.getClassChampionVariable());
            }
        }
        return needsNewChampionSelected;
    }

    /**
     * 
     * @param inputParsedURL ParsedURL object that contains information on the currently running process.
     * @param inputProjectId ID for the project that will be forced to read-only.
     * @return True if the "read-only" flag could be set. False otherwise.
     * @throws ResourceReadOnlyException This exception is thrown if there are any processes running for the given project ID.
     */
    private boolean setProjectReadOnlyHelper(ParsedURL inputParsedURL, String inputProjectId) throws ResourceReadOnlyException
    {
        boolean returnValue = false;
        // A null or empty id, or an unknown project, returns false without error.
        if (inputProjectId != null && !inputProjectId.isEmpty())
        {

            // Check if the project exists
            ProjectEntity projectEntity = projectRepository.findOne(inputProjectId);
            if (projectEntity != null)
            {
                // Without the exception flag, the project must not already be read-only, nor be in
                // a running batch retrain, have a registration initializing or in progress, or
                // have a scheduled or running model; then the flag is set and true returned. With
                // the exception flag, batch retrain, retrain inProgress and registration are
                // checked, the flag is left unchanged and false is returned.
                RegistrationEntity registrationEntity = projectEntity.getRegistration();
                // Check if exception flag is set
                if (!inputParsedURL.isException())
                {
                    // If exception flag not set check if the project is already read-only
                    if (projectEntity.isReadOnly())
                    {
                        String msg = RB.getString("project.read.only.flag.set.txt", BaseController.getClientsLocale());
                        logger.error(msg);
                        throw new ResourceReadOnlyException(msg);
                    }
                    // Check if project is batch retrain
                    checkIfBatchRetrainInProgress(projectEntity.getBatchRetrainStatus());
                    // Check if any models are registering
                    checkIfModelRegistrationInProgress(registrationEntity);
                    // Check if any models are scheduled or running
                    Page<ModelEntity> models = modelRepository.findAll(ModelSpecification.projectEqualsAndScheduledOrRunning(projectEntity), PageRequest.of(0, 1));
                    // Throw exception if any models are scheduled or running
                    if (models.hasContent())
                    {
                        String msg = RB.getString("project.read.only.models.scheduled.running.txt", BaseController.getClientsLocale());
                        logger.error(msg);
                        throw new ResourceReadOnlyException(msg);
                    }
                    else
                    {
                        // A page of size one is enough to tell whether any model is scheduled or
                        // running. The read-only flag set here is written at commit, with no
                        // explicit save.
                        projectEntity.setReadOnly(Boolean.TRUE);
                        returnValue = true;
                    }
                }
                else
                {
                    // Check if project is in a batch retrain process
                    checkIfBatchRetrainInProgress(projectEntity.getBatchRetrainStatus());
                    // Check if project is in a retrain process
                    RetrainStatusEntity retrainStatusEntity = projectEntity.getRetrainStatus();
                    // Only a retrain status named inProgress blocks; a null retrain status passes.
                    if (retrainStatusEntity != null && "inProgress".equals(retrainStatusEntity.getInternalName()))
                    {
                        String msg = RB.getString("project.read.only.retrain.in.progress.txt", BaseController.getClientsLocale());
                        logger.error(msg);
                        throw new ResourceReadOnlyException(msg);
                    }
                    // Check if the project has any models registering
                    checkIfModelRegistrationInProgress(registrationEntity);
                }
            }
        }

        return returnValue;
    }

    /**
     * Check if models in the project are in the "initializing" or "inProgress" state. Throws exception if they are in either state.
     * 
     * @param inputRegistrationEntity RegistrationEntity object for the given project.
     * @throws ResourceReadOnlyException This exception is thrown if there are any processes running for the given project ID.
     */
    private void checkIfModelRegistrationInProgress(RegistrationEntity inputRegistrationEntity) throws ResourceReadOnlyException
    {
        // A null registration passes. Otherwise the status's internal name initializing or
        // inProgress throws ResourceReadOnlyException.
        if (inputRegistrationEntity != null && ("initializing".equals(inputRegistrationEntity.getRegistrationStatus().getInternalName())
                        || "inProgress".equals(inputRegistrationEntity.getRegistrationStatus().getInternalName())))
        {
            String msg = RB.getString("project.read.only.registration.in.progress.txt", BaseController.getClientsLocale());
            logger.error(msg);
            throw new ResourceReadOnlyException(msg);
        }
    }

    /**
     * Check if the batch retrain process is running on this object. Throws exception if it is running.
     * 
     * @param batchRetrainStatusEntity BatchRetrainStatusEntity object for the given project.
     * @throws ResourceReadOnlyException This exception is thrown if there are any processes running for the given project ID.
     */
    private void checkIfBatchRetrainInProgress(BatchRetrainStatusEntity batchRetrainStatusEntity) throws ResourceReadOnlyException
    {
        // Running states are the ones BatchRetrainStatusEntity.isRunningState accepts; a null
        // status passes.
        if (batchRetrainStatusEntity != null && BatchRetrainStatusEntity.isRunningState(batchRetrainStatusEntity.getInternalName()))
        {
            String msg = RB.getString("project.read.only.batch.retrain.in.progress.txt", BaseController.getClientsLocale());
            logger.error(msg);
            throw new ResourceReadOnlyException(msg);
        }
    }

    /**
     * Set the read-only flag to false for the given input project ID.
     * 
     * @param inputProjectId Project ID to set the read-only flag to false.
     */
    private void unsetProjectReadOnlyHelper(String inputProjectId)
    {
        // Does nothing for a null or empty id or an unknown project. The cleared flag is written
        // when the transaction flushes, with no explicit save.
        if (inputProjectId != null && !inputProjectId.isEmpty())
        {
            ProjectEntity projectEntity = projectRepository.findOne(inputProjectId);
            if (projectEntity != null)
            {
                projectEntity.setReadOnly(Boolean.FALSE);
            }
        }

    }
}
