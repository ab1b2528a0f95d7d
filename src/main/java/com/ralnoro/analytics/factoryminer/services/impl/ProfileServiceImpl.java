package com.ralnoro.analytics.factoryminer.services.impl;

import com.ralnoro.analytics.factoryminer.persistence.entity.ChampionVariableEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.DatasourceEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.MiningAlgorithmEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ModelEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileMetadataEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileSegmentEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileTargetEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectFlowEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ReportFitStatisticDataEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.RetrainDataEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.RetrainFitStatisticDataEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.specification.DatasourceSpecification;
import com.ralnoro.analytics.factoryminer.persistence.entity.specification.ProfileSpecification;
import com.ralnoro.analytics.factoryminer.persistence.repository.DatasourceRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.MiningAlgorithmRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ProfileMetadataRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ProfileRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ProfileSegmentRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ProfileTargetRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ProjectRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.RetrainDataRepository;
import com.ralnoro.analytics.factoryminer.rest.controller.BaseController;
import com.ralnoro.analytics.factoryminer.services.LockStatus;
import com.ralnoro.analytics.factoryminer.services.ModelService;
import com.ralnoro.analytics.factoryminer.services.ProfileHelper;
import com.ralnoro.analytics.factoryminer.services.ProfileSegmentService;
import com.ralnoro.analytics.factoryminer.services.ProfileService;
import com.ralnoro.analytics.factoryminer.services.ProjectService;
import com.ralnoro.analytics.factoryminer.services.ProjectVariableMetadataService;
import com.ralnoro.analytics.factoryminer.services.RB;
import com.ralnoro.analytics.factoryminer.services.SASService;
import com.ralnoro.analytics.factoryminer.services.SettingService;
import com.ralnoro.analytics.factoryminer.services.TransactionHelperTwoService;
import com.ralnoro.analytics.factoryminer.services.common.AccessDeniedException;
import com.ralnoro.analytics.factoryminer.services.common.DuplicateResourceException;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.common.ResourceNotFoundException;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.domain.Profile;
import com.ralnoro.analytics.factoryminer.services.domain.ProfileMetadata;
import com.ralnoro.analytics.factoryminer.services.domain.ProfileSegment;
import com.ralnoro.analytics.factoryminer.services.domain.ProfileTarget;
import com.ralnoro.analytics.factoryminer.services.mapper.ProfileMapper;
import com.ralnoro.analytics.factoryminer.services.mapper.ProfileMetadataMapper;
import com.ralnoro.analytics.factoryminer.services.mapper.ProfileTargetMapper;
import com.ralnoro.analytics.factoryminer.services.processor.ProfileMetadataProcessor;
import com.ralnoro.analytics.factoryminer.services.processor.ProfileSegmentProcessor;
import com.ralnoro.analytics.factoryminer.services.processor.ProfileTargetProcessor;
import com.ralnoro.analytics.factoryminer.services.util.NameValuePair;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * This class is the implementation of the profile service.
 * 
 */
@Service
@Transactional
public class ProfileServiceImpl extends AbstractService<Profile> implements ProfileService {

    /**
     * Every public method runs in a transaction from the class annotation. The find methods narrow
     * it to read only.
     */
    private static final Logger logger = Logger.getLogger(ProfileServiceImpl.class);
    /**
     * The model service to interact with the model service.
     */
    @Autowired
    private ModelService modelService;
    /**
     * The profile helper.
     */
    @Autowired
    private ProfileHelper profileHelper;
    /**
     * The profile segment service.
     */
    @Autowired
    private ProfileSegmentService profileSegmentService;
    /**
     * The project variable metadata service.
     */
    @Autowired
    private ProjectVariableMetadataService projectVariableMetadataService;
    /**
     * The project service.
     */
    @Autowired
    private ProjectService projectService;
    /**
     * The SAS service.
     */
    @Autowired
    private SASService sasService;
    /**
     * The setting service.
     */
    @Autowired
    private SettingService settingService;
    /**
     * The transaction helper for model status.
     */
    @Autowired
    private TransactionHelperTwoService transactionHelperTwoService;
    /**
     * The data source repository to look up data sources.
     */
    @Autowired
    private DatasourceRepository datasourceRepository;
    /**
     * The mining algorithm repository to look up mining algorithms.
     */
    @Autowired
    private MiningAlgorithmRepository miningAlgorithmRepository;
    /**
     * The profile repository to provide create, delete and query of profiles by accessing the underline dao.
     */
    @Autowired
    private ProfileRepository profileRepository;
    /**
     * The profile metadata repository to provide create, delete and query of profile metadata by accessing the underline dao.
     */
    @Autowired
    private ProfileMetadataRepository profileMetadataRepository;
    /**
     * The profile segment repository to provide create, delete and query of profile segments by accessing the underline dao.
     */
    @Autowired
    private ProfileSegmentRepository profileSegmentRepository;
    /**
     * The profile target repository to provide create, delete and query of profile targets by accessing the underline dao.
     */
    @Autowired
    private ProfileTargetRepository profileTargetRepository;
    /**
     * The project repository to look up projects.
     */
    @Autowired
    private ProjectRepository projectRepository;
    /**
     * The re-train data repository to look up re-train data.
     */
    @Autowired
    private RetrainDataRepository retrainDataRepository;
    /**
     * The profile mapper to convert to/from profile and profile entity.
     */
    @Autowired
    private ProfileMapper profileMapper;
    /**
     * The profile target mapper to convert to/from profile target and profile target entity.
     */
    @Autowired
    private ProfileTargetMapper profileTargetMapper;
    /**
     * The profile metadata mapper to convert to/from profile metadata and profile metadata entity.
     */
    @Autowired
    private ProfileMetadataMapper profileMetadataMapper;
    /**
     * The lock status helper.
     */
    @Autowired
    private LockStatus lockStatusHelper;

    /**
     * A SAS format string with parameterized values which will sub in the values into the macro invocation
     */
    private static final String GENERATE_PROFILE = "%%dmwb_fctry_profile(Path=%%nrbquote(%s), Name=%%nrbquote(%s));";

    /**
     * A SAS format string with parameterized values which will sub in the values into the macro invocation
     */
    private static final String REBUILD_PROFILE = "%%dmwb_fctry_rebuild(Data=%%nrbquote(%s), Path=%%nrbquote(%s), Name=%%nrbquote(%s));";

    /**
     * Create a new instance of ProfileServiceImpl.
     */
    public ProfileServiceImpl() {
        logger.trace("Create ProfileServiceImpl");
    }

    /**
     * Find an existing profile.
     * 
     *@param projectId The project identifier.
     *@param profileId The profile identifier.
     *@return The profile for the identifier.
     *@throws FactoryMinerException is thrown when the profile is not found for the identifier.
     */
    @Override
    public Profile find(String projectId, String profileId) throws FactoryMinerException {
        // This overload always requires the current user to hold the project lock.
        logger.trace("find(projectId=" + projectId + ", profileId=" + profileId + ")");
        // Delegate to perform the operation.
        Profile profile = find(projectId, profileId, true);
        // Return the result of the operation.
        logger.trace("find(projectId=" + projectId + ", profileId=" + profileId + ") completed, returning profile=" + profile);
        return profile;
    }

    /**
     * Find an existing profile.
     * 
     *@param projectId The project identifier.
     *@param profileId The profile identifier.
     *@param checkDownStreamProjectLocking Specify whether the down stream projects should be locked.
     *@return The profile for the identifier.
     *@throws FactoryMinerException is thrown when the profile is not found for the identifier.
     */
    @Override
    @Transactional(readOnly = true)
    public Profile find(String projectId, String profileId, boolean checkDownStreamProjectLocking) throws FactoryMinerException {
        logger.trace("find(projectId=" + projectId + ", profileId=" + profileId + ", checkDownStreamProjectLocking=" + checkDownStreamProjectLocking + ")");
        // Find the entity which represents the profile.
        ProfileEntity profileEntity = this.profileRepository.findOne(profileId);
        if (profileEntity == null) {
            // The message is filled with the entity's simple class name and the requested id, in
            // the client's locale.
            String msg = MessageFormat.format(RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()), ProfileEntity.class.getSimpleName(), profileId);
            logger.error(msg);
            // If we didn't find the profile we throw a resource not found exception.
            throw new ResourceNotFoundException(msg);
        }
        // Obtain the project entity, verifying the project lock if requested.
        ProjectEntity projectEntity;
        // When the lock check is skipped, the project is read directly without verifying who holds
        // the lock.
        if (checkDownStreamProjectLocking) {
            projectEntity = this.lockStatusHelper.verifyLockedByCurrentUser(projectId);
        }
        else {
            projectEntity = this.projectRepository.findOne(projectId);
        }
        // Verify that the profile belongs to the specified project.
        ProfileEntity projectProfileEntity = projectEntity.getProfile();
        // The profile must be the one attached to the project. A project with no profile, or with
        // a different one, gives AccessDeniedException. Because the profile is looked up first, an
        // unknown profile id gives a not found error whatever the project.
        if (projectProfileEntity != null && profileId.equals(projectProfileEntity.getId())) {
            // Convert the entity to a domain object and we're good to go.
            Profile profile = this.profileMapper.domain(profileEntity);
            // Log trace message with the profile identifier and name.
            logger.trace("find(projectId=" + projectId + ", profileId=" + profileId + ", checkDownStreamProjectLocking=" + checkDownStreamProjectLocking + ") completed, returning profile=" + profile);
            // Return the domain object.
            return profile;
        }
        // Otherwise the profile does not belong to the specified project, so we track and report an error.
        else {
            throw new AccessDeniedException();
        }
    }

    /**
     * Find all registered profiles.
     *
     *@param projectId The project identifier.
     *@param listOptions The list options for the operation.
     *@return The list of registered profiles.
     *@throws FactoryMinerException is thrown if there is a failure to find the profiles.
     */
    @Override
    @Transactional(readOnly = true)
    public List<Profile> findAll(String projectId, ListOptions listOptions) throws FactoryMinerException {
        logger.trace("findAll(projectId=" + projectId + ", ListOptions)");
        // Obtain the project entity to verify the project is locked before reading the profiles.
        ProjectEntity projectEntity = this.lockStatusHelper.verifyLockedByCurrentUser(projectId);
        // Delegate to the repository to find the profiles for this project.
        List<ProfileEntity> entities = this.profileRepository.findAll(ProfileSpecification.projectEquals(projectEntity));
        // Convert the profile entities to domain profiles.
        List<Profile> rtnVal = this.profileMapper.domains(entities);
        if (logger.isDebugEnabled()) {
            StringBuilder builder = new StringBuilder(1024);
            builder.append("findAll() returns:");
            // An empty or null result is logged as " null".
            if (rtnVal == null || rtnVal.size() == 0) {
                builder.append(" null");
            }
            else {
                for (Profile obj : rtnVal) {
                    builder.append("\n  ").append(obj);
                }
            }
            logger.debug(builder.toString());
        }
        logger.trace("findAll(projectId=" + projectId + ", ListOptions) completed");
        // Return the results to the caller.
        return rtnVal;
    }

    /**
     * Create a profile for a project.  If a profile exists for the project, it will be deleted.
     * 
     *@param projectId The project identifier.
     *@return The created profile.
     *@throws FactoryMinerException is thrown when there is a problem creating the profile.
     */
    @Override
    public Profile create(String projectId) throws FactoryMinerException {
        logger.trace("create(projectId=" + projectId + ")");
        // Assume failure.
        String profileStatus = "ERROR";
        // Declare variables so they can be accessed by the catch clause.
        WorkspaceServiceInterface workspaceService = null;
        LanguageServiceInterface languageService = null;
        ProfileEntity profileEntity;
        // Obtain the project entity to verify the project is locked before persisting the profile.
        ProjectEntity projectEntity = this.lockStatusHelper.verifyLockedByCurrentUser(projectId);
        // check validation of missing buildProfileData
        if (!this.projectService.isBuildProfileAvailable(projectId)) {
            // This check comes before the status change, so a project without build profile data
            // keeps its previous profile status.
            String msg = MessageFormat.format(RB.getString("missing.profile.data.fmt", BaseController.getClientsLocale()), projectId);
            logger.error(msg);
            throw new FactoryMinerException(msg);
        }

        // Mark the profile status as running.
        projectService.setProfileStatus(projectId, "RUNNING");
        // Everything from here on runs after the status was set to RUNNING, so any failure resets
        // it to ERROR and releases the SAS services before rethrowing. Failures in the lock and
        // build data checks above happen earlier and leave the status unchanged with no services
        // obtained.
        try {
            // Get the existing if it exists and delete it to reset the profile.
            ProfileEntity profile = projectEntity.getProfile();
            // An existing profile is replaced only while none of the project's models have run.
            // Otherwise create fails, and the catch below sets the status to ERROR.
            if (profile != null) {
                // Verify that the models for this project have not been run already.
                if (this.projectService.haveModelsBeenRun(projectEntity.getId())) {
                    String msg = MessageFormat.format(RB.getString("profile.already.exists.for.project.fmt", BaseController.getClientsLocale()), projectId);
                    logger.error(msg);
                    throw new FactoryMinerException(msg);
                }
                // Delete the existing profile.
                projectEntity.setProfile(null);
                this.profileRepository.delete(profile);
            }


            workspaceService = this.sasService.getWorkspaceService();
            languageService = this.sasService.getLanguageService(workspaceService);
            List<NameValuePair> macros = new ArrayList<>();
            List<String> variables = new ArrayList<>();
            // The macro variable is seeded empty and also listed in variables so submitSASCode
            // returns its value after the run.
            macros.add(new NameValuePair("dmwb_profileType", ""));
            variables.add("dmwb_profileType");
            // Obtain the default project path.
            String path = this.settingService.getDefaultProjectPath();

            List<String> sasCodeLines = new ArrayList<>();
            this.sasService.addLoadCatalog(sasCodeLines);
            // Lines run in list order: catalog load, then the sample and partition macro, then the
            // profile macro. GENERATE_PROFILE writes its percent signs as %% because String.format
            // turns each %% into a single %.
            sasCodeLines.add(buildSamplePartitionSASCode(projectEntity));
            // Build SAS code and submit
            sasCodeLines.add(String.format(GENERATE_PROFILE, path, projectEntity.getName()));
            macros = this.sasService.submitSASCode(workspaceService, languageService, sasCodeLines, macros, variables, true);
            // Obtain the profile type from the SAS code results.
            String profileType = this.sasService.getMacroVariable("dmwb_profileType", macros);
            // Only the value SEGMENT, in any letter case, selects segment processing. Any other
            // value, including an empty or null result, goes to target processing.
            Boolean isSegment = "SEGMENT".equalsIgnoreCase(profileType);
            // Create the profile and persist it to the database.
            String profileId = this.profileHelper.createAndPersistProfile(projectId, profileType);
            // The profile is reloaded by id so the entity attached to the project is the persisted
            // one.
            profileEntity = this.profileRepository.findOne(profileId);
            // Attach the profile to the project.
            projectEntity.setProfile(profileEntity);
            if (isSegment) {
                processSegmentProfile(workspaceService, languageService, projectEntity, profileEntity);
            }
            else {
                processTargetProfile(workspaceService, languageService, projectEntity, profileEntity);
            }
        }
        catch (Throwable e) {
            // Set ProfileStatus to ERROR
            projectService.setProfileStatus(projectId, profileStatus);
            // Catching Throwable and rethrowing it compiles because the try block can only throw
            // FactoryMinerException or unchecked exceptions, and the same object is rethrown
            // unchanged. The project is reloaded only to log the status as it was stored.
            if (logger.isDebugEnabled()) {
                projectEntity = this.projectRepository.findOne(projectId);
                logger.debug("Set ProfileStatus to: " + projectEntity.getProfileStatus().getInternalName() + ", for projectId: " + projectId);
            }
            // Release the services.
            this.sasService.releaseServices(workspaceService, languageService);
            // Re-throw the exception.
            throw e;
        }
        // Set profileStatus to COMPLETED
        profileStatus = "COMPLETED";
        // COMPLETED is set only when profile processing and persistence both finished without
        // throwing.
        projectService.setProfileStatus(projectId, profileStatus);
        if (logger.isDebugEnabled()) {
            projectEntity = this.projectRepository.findOne(projectId);
            logger.debug("Set ProfileStatus to: " + projectEntity.getProfileStatus().getInternalName() + ", for projectId: " + projectId);
        }
        // Release the services.
        this.sasService.releaseServices(workspaceService, languageService);
        logger.info("Created profile for projectId=" + projectId);
        logger.trace("create(projectId=" + projectId + ") completed, profile=" + this.profileMapper.domain(profileEntity));
        // Return the profile to the caller.
        return this.profileMapper.domain(profileEntity);
    }

    /**
     * Perform a retrain operation for the data in a library, verifying the project locks.
     * <p>
     * To re-train a model, the profile is rebuilt (dmwb_fctry_rebuild).
     * 1) Create a new RetrainDataEntity record which includes the old DatasourceEntity and ModelsLastRunDate.
     * 2) Update the Project with the new DatasourceEntity
     * @param workspaceService The workspace service.
     * @param projectId The project identifier.
     * @param libname The name of the library.
     * @param memberName The name of the member.
     * @return The profile entity.
     * @throws FactoryMinerException is thrown when there is a failure processing the re-training operation.
     */
    @Override
    public ProfileEntity retrain(WorkspaceServiceInterface workspaceService, String projectId, String libname, String memberName) throws FactoryMinerException {
        logger.trace("retrain(projectId=" + projectId + ", libname=" + libname + ", memberName=" + memberName + ")");
        // Delegate to perform the operation.
        ProfileEntity profileEntity = retrain(workspaceService, projectId, libname, memberName, true);
        logger.trace("retrain(projectId=" + projectId + ", libname=" + libname + ", memberName=" + memberName + ") completed");
        return profileEntity;
    }

    /**
     * Perform a retrain operation for the data in a library.
     * 
     *@param workspaceService The workspace service.
     *@param projectId The project identifier.
     *@param libname The library name.
     *@param memName The member name.
     *@param checkDownStreamProjectLocks Specify whether the down stream projects should be locked.
     *@return The profile entity.
     *@throws FactoryMinerException is thrown when there is a failure processing the re-training operation.
     */
    @Override
    public ProfileEntity retrain(WorkspaceServiceInterface workspaceService, String projectId, String libname, String memName, boolean checkDownStreamProjectLocks) throws FactoryMinerException {
        logger.trace("retrain(workspaceService=" + workspaceService + ", projectId=" + projectId + ", libname=" + libname + ", memberName=" + memName + ", checkDownStreamProjectLocks=" + checkDownStreamProjectLocks + ")");
        // Obtain the project entity, verifying the project lock if requested.
        ProjectEntity projectEntity;
        // When the lock check is skipped, the project is read directly without verifying who holds
        // the lock.
        if (checkDownStreamProjectLocks) {
            projectEntity = this.lockStatusHelper.verifyLockedByCurrentUser(projectId);
        }
        else {
            projectEntity = this.projectRepository.findOne(projectId);
        }
        // Find out if old data source exists.
        String oldLibName = projectEntity.getDatasource().getLibname();
        String oldMemberName = projectEntity.getDatasource().getMemname();
        Specification<DatasourceEntity> specification = DatasourceSpecification.findByLibnameAndMemname(oldLibName, oldMemberName);
        // Exactly one data source must match the project's current libname and memname. Zero or
        // several matches both stop the retrain with DuplicateResourceException before any SAS
        // code is submitted.
        if (this.datasourceRepository.count(specification) != 1) {
            String msg = MessageFormat.format(RB.getString("no.entity.exists.with.libname.and.memname.fmt"), DatasourceEntity.class.getSimpleName(), oldLibName, oldMemberName);
            logger.error(msg);
            throw new DuplicateResourceException(msg);
        }
        // Get old data source entity.
        DatasourceEntity oldDatasource = this.datasourceRepository.findOne(specification);
        // rebuild Profile
        List<NameValuePair> macros = new ArrayList<>();
        List<String> variables = new ArrayList<>();
        macros.add(new NameValuePair("dmwb_profileType", ""));
        variables.add("dmwb_profileType");
        // Obtain the default project path.
        String path = this.settingService.getDefaultProjectPath();
        List<String> sasCodeLines = new ArrayList<>();
        this.sasService.addLoadCatalog(sasCodeLines);
        // Data is passed as libname.memName, for example MYLIB.SALES for libname MYLIB and memName
        // SALES. Unlike create, no sample and partition code is submitted before the rebuild.
        sasCodeLines.add(String.format(REBUILD_PROFILE, libname + "." + memName, path, projectEntity.getName()));
        // Build SAS code and submit
        macros = this.sasService.submitSASCode(workspaceService, sasCodeLines, macros, variables, true);
        // Obtain the profile type from the SAS code results.
        String profileType = this.sasService.getMacroVariable("dmwb_profileType", macros);
        Boolean isSegment = "SEGMENT".equalsIgnoreCase(profileType);
        // For now we don't know what to do if the profile is a target profile.
        if (isSegment == false) {
            throw new UnsupportedOperationException("Retraining of a ProfileTarget is not currently supported.");
        }
        else {
            // Set model run status to TO_BE_RUN
            this.transactionHelperTwoService.setModelAndJobRunStatusToRunNeeded(projectId, true);
            // Copy ChampionModel in ProfileSegment into RetrainData.
            for (ProfileSegmentEntity entity : projectEntity.getProfile().getProfileSegments()) {
                // Check if ChampionModel is null
                if (entity.getChampionModel() != null) {
                    // Each segment with a champion gets one retrain record. It holds the old data
                    // source, the champion model and a copy of each of the champion's fit
                    // statistics.
                    RetrainDataEntity retrainDataEntity = new RetrainDataEntity();
                    retrainDataEntity.setDatasource(oldDatasource);
                    retrainDataEntity.setModel(entity.getChampionModel());
                    retrainDataEntity.setParentProfileSegment(entity);
                    retrainDataEntity.setStats(new ArrayList<RetrainFitStatisticDataEntity>());
                    for (ReportFitStatisticDataEntity fitStatDataEntity : entity.getChampionModel().getFitStatisticData().values()) {
                        RetrainFitStatisticDataEntity retrainFSDataEntity = new RetrainFitStatisticDataEntity();
                        retrainDataEntity.getStats().add(retrainFSDataEntity);
                        // The run date is overwritten for every fit statistic, so it ends as the
                        // date of the last value the map yields. A champion with no fit statistics
                        // leaves it unset.
                        retrainDataEntity.setModelsLastRunDate(fitStatDataEntity.getLastModifiedDate().toDate());
                        retrainFSDataEntity.setParentRetrain(retrainDataEntity);
                        retrainFSDataEntity.setStat(fitStatDataEntity.getStat());
                        retrainFSDataEntity.setTarget(fitStatDataEntity.getTarget());
                        retrainFSDataEntity.setTest(fitStatDataEntity.getTest());
                        retrainFSDataEntity.setTrain(fitStatDataEntity.getTrain());
                        retrainFSDataEntity.setValidate(fitStatDataEntity.getValidate());
                    }
                    // The record is saved first, then added to the segment's retrain data, and
                    // then the segment is saved.
                    retrainDataEntity = this.retrainDataRepository.save(retrainDataEntity);
                    entity.getRetrainData().add(retrainDataEntity);
                    this.profileSegmentRepository.save(entity);
                }
            }
            // Copy ChampionModel in ProfileTarget into RetrainData.
            for (ProfileTargetEntity entity : projectEntity.getProfile().getProfileTargets()) {
                if (entity.getChampionModel() != null) {
                    // The same snapshot as for segments is taken for each target that has a
                    // champion.
                    RetrainDataEntity retrainDataEntity = new RetrainDataEntity();
                    retrainDataEntity.setDatasource(oldDatasource);
                    retrainDataEntity.setModel(entity.getChampionModel());
                    retrainDataEntity.setParentProfileTarget(entity);
                    retrainDataEntity.setStats(new ArrayList<RetrainFitStatisticDataEntity>());
                    // Copy the FitStatisticDataEntity.
                    for (ReportFitStatisticDataEntity fitStatDataEntity : entity.getChampionModel().getFitStatisticData().values()) {
                        RetrainFitStatisticDataEntity retrainFSDataEntity = new RetrainFitStatisticDataEntity();
                        retrainDataEntity.getStats().add(retrainFSDataEntity);
                        retrainDataEntity.setModelsLastRunDate(fitStatDataEntity.getLastModifiedDate().toDate());
                        retrainFSDataEntity.setParentRetrain(retrainDataEntity);
                        retrainFSDataEntity.setStat(fitStatDataEntity.getStat());
                        retrainFSDataEntity.setTarget(fitStatDataEntity.getTarget());
                        retrainFSDataEntity.setTest(fitStatDataEntity.getTest());
                        retrainFSDataEntity.setTrain(fitStatDataEntity.getTrain());
                        retrainFSDataEntity.setValidate(fitStatDataEntity.getValidate());
                    }
                    retrainDataEntity = this.retrainDataRepository.save(retrainDataEntity);
                    entity.getRetrainData().add(retrainDataEntity);
                    this.profileTargetRepository.save(entity);
                }
            }
            // Clear model results
            for (ProfileSegmentEntity entity : projectEntity.getProfile().getProfileSegments()) {
                // Results are cleared only after both snapshot loops above, so the retrain copies
                // are taken from each champion and its fit statistics as they were before
                // retraining.
                for (ModelEntity modelEntity : entity.getModels()) {
                    // Clear modelEntity results.
                    this.modelService.clearModelResults(modelEntity, checkDownStreamProjectLocks);
                }
                // Reset the champion model.
                if (entity.getChampionModel() != null) {
                    // A reset champion gets NaN as its statistic value and has its override flag
                    // cleared.
                    entity.setChampionModel(null);
                    entity.setChampionOverridden(Boolean.FALSE);
                    entity.setChampionStatisticValue(Double.NaN);
                }
                // Reset the excluded flag.
                entity.setExcluded(Boolean.FALSE);
                // Persist changes to the segment entity.
                this.profileSegmentRepository.save(entity);
            }
            // Targets
            for (ProfileTargetEntity entity : projectEntity.getProfile().getProfileTargets()) {
                for (ModelEntity modelEntity : entity.getModels()) {
                    // Clear modelEntity results.
                    this.modelService.clearModelResults(modelEntity, checkDownStreamProjectLocks);
                }
                // Reset the champion model.
                if (entity.getChampionModel() != null) {
                    // Targets are saved only when a champion was removed. The segment loop always
                    // saves because it also resets the excluded flag.
                    entity.setChampionModel(null);
                    // Persist changes to the target entity.
                    this.profileTargetRepository.save(entity);
                }
            }
        }
        // Update datasource
        Specification<DatasourceEntity> newSpec = DatasourceSpecification.findByLibnameAndMemname(libname, memName);
        DatasourceEntity newDatasource = this.datasourceRepository.findOne(newSpec);
        // The project is switched to the data source matching the new libname and memname only
        // after the old one has been recorded in the retrain snapshots.
        projectEntity.setDatasource(newDatasource);
        projectEntity = this.projectRepository.save(projectEntity);
        // Reload the project variable metadata.
        this.projectVariableMetadataService.reloadAfterRetrain(projectId, checkDownStreamProjectLocks);
        ProfileEntity profileEntity = projectEntity.getProfile();
        logger.trace("retrain(workspaceService=" + workspaceService + ", projectId=" + projectId + ", libname=" + libname + ", memberName=" + memName + ", checkDownStreamProjectLocks=" + checkDownStreamProjectLocks + ") completed");
        // Return the profile entity.
        return profileEntity;
    }

    /**
     * Process the segment profile and persist to the database.
     * 
     *@param workspaceService The workspace service.
     *@param languageService The language service.
     *@param projectEntity The project entity.
     *@param profileEntity The persisted profile entity.
     *@throws FactoryMinerException is thrown when there is a failure processing the profile.
     */
    private void processSegmentProfile(WorkspaceServiceInterface workspaceService, LanguageServiceInterface languageService, ProjectEntity projectEntity, ProfileEntity profileEntity) throws FactoryMinerException {
        // Both summary queries below read through the PROFILE libref, which is assigned to the
        // project's Results location in this session, so the assignment must come first.
        List<ProfileMetadata> metadata;
        // Assign lib ref in new session
        this.sasService.assignLibref(workspaceService, languageService, projectEntity.getName(), "Results", "PROFILE");
        // Retrieve profile metadata Dataset from workspace
        ProfileMetadataProcessor metaProcessor = new ProfileMetadataProcessor();
        // Read PROFILE.SEGMENTSUMMARYMETA Dataset for data
        this.sasService.doProcessResultSet(workspaceService, languageService, null, "select * from PROFILE.segmentsummarymeta", metaProcessor);
        // Obtain the metadata.
        metadata = metaProcessor.data;
        // Add the metadata to the profile.
        for (ProfileMetadata meta : metadata) {
            // Each metadata entity is saved as soon as it is linked to the profile.
            ProfileMetadataEntity entity = this.profileMetadataMapper.entity(meta);
            entity.setParent(profileEntity);
            // Save the entity.
            this.profileMetadataRepository.save(entity);
            profileEntity.getProfileMetadata().add(entity);
        }
        // Persist this in the database.
        profileEntity = this.profileRepository.save(profileEntity);
        // Retrieve profile segment dataset from workspace
        ProfileSegmentProcessor processor = new ProfileSegmentProcessor();
        // The segment summary columns are named from the metadata, so the metadata query above
        // must finish before the segment query below.
        processor.obtainSegmentColumnNames(metadata);
        // Read PROFILE.SEGMENTSUMMARY dataset
        this.sasService.doProcessResultSet(workspaceService, languageService, null, "select * from PROFILE.segmentsummary", processor);
        // Retrieve the data from the processor.
        List<ProfileSegment> segments = processor.data;
        // Loop through the segments to persist to the database.
        for (ProfileSegment segment : segments) {
            // Segments are created through the segment service using the project and profile ids
            // rather than being saved here directly.
            this.profileSegmentService.createProfileSegment(projectEntity.getId(), profileEntity.getId(), segment);
        }
        this.profileRepository.save(profileEntity);
    }

    /**
     * Process the target profile and persist to the database.
     * 
     *@param workspaceService The workspace service.
     *@param languageService The language service.
     *@param projectEntity The project entity.
     *@param profileEntity The persisted profile entity.
     *@throws FactoryMinerException is thrown when there is a failure processing the profile.
     */
    private void processTargetProfile(WorkspaceServiceInterface workspaceService, LanguageServiceInterface languageService, ProjectEntity projectEntity, ProfileEntity profileEntity) throws FactoryMinerException {
        List<ProfileMetadata> metadata;
        // Assign lib ref in new session
        this.sasService.assignLibref(workspaceService, languageService, projectEntity.getName(), "Results", "PROFILE");
        // Retrieve profile metadata Dataset from workspace
        ProfileMetadataProcessor metaProcessor = new ProfileMetadataProcessor();
        // Read PROFILE.TARGETSUMMARYMETA Dataset for data
        this.sasService.doProcessResultSet(workspaceService, languageService, null, "select * from PROFILE.targetsummarymeta", metaProcessor);
        // Obtain the metadata.
        metadata = metaProcessor.data;
        // Add the metadata to the profile.
        for (ProfileMetadata meta : metadata) {
            // Unlike the segment path, metadata entities are only added to the profile's
            // collection here. They get no save of their own before the profile save below.
            ProfileMetadataEntity entity = this.profileMetadataMapper.entity(meta);
            entity.setParent(profileEntity);
            profileEntity.getProfileMetadata().add(entity);
        }
        // Persist this in the database.
        profileEntity = this.profileRepository.save(profileEntity);
        // Retrieve profile target dataset from workspace
        ProfileTargetProcessor processor = new ProfileTargetProcessor();
        // Read PROFILE.TARGETSUMMARY dataset
        this.sasService.doProcessResultSet(workspaceService, languageService, null, "select * from PROFILE.targetsummary", processor);
        // Retrieve the data from the processor.
        List<ProfileTarget> targets = processor.data;
        // Loop through the targets to persist to the database.
        for (ProfileTarget target : targets) {
            createProfileTarget(projectEntity, profileEntity, target);
        }
        this.profileRepository.save(profileEntity);
    }

    /**
     * Create the profile target in the database.
     *
     *@param projectEntity The project entity which owns the profile target.
     *@param profileEntity The profile entity which owns the profile target.
     *@param domain The profile target domain object.
     *@return The persisted profile target.
     *@throws FactoryMinerException is thrown if there is a problem persisting the profile target.
     */
    private ProfileTarget createProfileTarget(ProjectEntity projectEntity, ProfileEntity profileEntity, ProfileTarget domain) throws FactoryMinerException {
        // obtains ChampionCriterion from projectService
        ChampionVariableEntity champion = this.projectService.getProjectChampionCriterion(projectEntity);
        // The champion statistic follows the partition setting: the validation name when
        // partitioning is on, the training name otherwise.
        String statName = projectEntity.isUsePartition() ? champion.getValidName() : champion.getTrainName();
        // Set the champion statistic name.
        domain.setChampionStatisticName(statName);
        // Convert the profile target to an entity.
        ProfileTargetEntity targetEntity = this.profileTargetMapper.entity(domain);
        // Get the champion model entity if available
        ModelEntity championModelEntity = targetEntity.getChampionModel();
        if (championModelEntity != null) {
            // The mining algorithm set by the mapper is replaced by the one loaded from the
            // repository with the same id, so the champion refers to the stored row.
            MiningAlgorithmEntity miningAlgorithmEntity = this.miningAlgorithmRepository.findOne(championModelEntity.getMiningAlgorithm().getId());
            championModelEntity.setMiningAlgorithm(miningAlgorithmEntity);
        }
        // Set the parent profile.
        targetEntity.setParent(profileEntity);
        profileEntity.getProfileTargets().add(targetEntity);
        // Persist the new profile target.
        targetEntity = this.profileTargetRepository.save(targetEntity);
        // Loop through the flows to create models.
        for (ProjectFlowEntity flowEntity : profileEntity.getProject().getFlows()) {
            // The target is saved before its models are created. One model is made per project
            // flow, and none when the project has no flows.
            targetEntity.getModels().add(this.modelService.create(projectEntity, targetEntity, flowEntity));
        }
        // Persist this back to the database.
        targetEntity = this.profileTargetRepository.save(targetEntity);
        // Return the domain object.
        return this.profileTargetMapper.domain(targetEntity);
    }

    /**
     * Build the SAS code to sample and partition the result set.
     * 
     *@param inputProjectEntity The project entity.
     *@return The SAS code as a string.
     */
    private String buildSamplePartitionSASCode(ProjectEntity inputProjectEntity) throws FactoryMinerException {
        // The call is built by appending rather than with String.format, so its percent signs are
        // single. Example with sampling by observation count and a partition:
        // %dmwb_samplePartition(path=%nrbquote(/p),name=%nrbquote(Proj),sample=Y,method=M,sizeType=OBS,sampleSize=500,partition=Y,train=60,valid=40).
        StringBuilder bldr = new StringBuilder("%dmwb_samplePartition(");
        // Obtain the default project path.
        String path = settingService.getDefaultProjectPath();
        // Append the path and name to the builder.
        bldr.append("path=%nrbquote(").append(path).append(")");
        bldr.append(",name=%nrbquote(").append(inputProjectEntity.getName()).append(")");
        // If we need to build a sample...
        if (inputProjectEntity.isUseSample()) {
            // Append the sample request.
            bldr.append(",sample=Y");
            // Append the sample method.
            bldr.append(",method=").append(inputProjectEntity.getSampleMethod());
            // Obtain the size type and size.
            String sizeType = inputProjectEntity.getSizeType();
            Double sampleSize = inputProjectEntity.getSampleSize();
            // Append the size type.
            bldr.append(",sizeType=").append(sizeType);
            // if size is "OBS" we append an int, else we append a double
            if ("OBS".equals(sizeType)) {
                // intValue truncates toward zero, so a stored 500.9 is passed as 500. When
                // sampling is on, a null sample size throws NullPointerException here or in the
                // format call below.
                bldr.append(",sampleSize=").append(sampleSize.intValue());
            }
            else {
                // The pattern keeps at most two decimals and drops trailing zeros: 12.5 gives
                // 12.5, 10.0 gives 10 and 0.256 gives 0.26. The decimal separator comes from the
                // default locale.
                DecimalFormat sampleSizeFormat = new DecimalFormat("#.##");
                bldr.append(",sampleSize=").append(sampleSizeFormat.format(sampleSize));
            }
        }
        else {
            // Otherwise we don't need to sample.
            bldr.append(",sample=N");
        }
        // If we are using a partition, append the partition sizes.
        if (inputProjectEntity.isUsePartition()) {
            bldr.append(",partition=Y");
            bldr.append(",train=").append(inputProjectEntity.getTrainPart());
            bldr.append(",valid=").append(inputProjectEntity.getValidationPart());
        }
        else {
            // Append the partition option with N.
            bldr.append(",partition=N");
        }
        bldr.append(")");
        // Return the macro call as a string.
        return bldr.toString();
    }
}
