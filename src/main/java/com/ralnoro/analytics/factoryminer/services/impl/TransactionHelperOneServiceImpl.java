/*
 * Runs two project operations, each in a new transaction (REQUIRES_NEW) when called through the
 * Spring proxy, so their database writes commit or roll back separately from the caller's
 * transaction. processProfileSegmentRetrain reads the segment summary table from a workspace
 * session through a ProfileSegmentProcessor. It then creates or updates profile segment entities,
 * matching them by segment id. updateProject records the project's current run criteria and
 * applies the update through ProjectService. If the minimum event rate or observation count
 * changed, it asks TransactionHelperTwoService to set the excluded flag, then returns the project
 * as re-read from the repository.
 */
package com.ralnoro.analytics.factoryminer.services.impl;

import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileSegmentEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectEntity;
import com.ralnoro.analytics.factoryminer.persistence.repository.JobRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ModelRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ProfileRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ProfileSegmentRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ProjectRepository;
import com.ralnoro.analytics.factoryminer.rest.controller.BaseController;
import com.ralnoro.analytics.factoryminer.services.EnumerationService;
import com.ralnoro.analytics.factoryminer.services.JobService;
import com.ralnoro.analytics.factoryminer.services.ModelService;
import com.ralnoro.analytics.factoryminer.services.ProfileSegmentService;
import com.ralnoro.analytics.factoryminer.services.ProjectService;
import com.ralnoro.analytics.factoryminer.services.RB;
import com.ralnoro.analytics.factoryminer.services.SASService;
import com.ralnoro.analytics.factoryminer.services.TransactionHelperOneService;
import com.ralnoro.analytics.factoryminer.services.TransactionHelperTwoService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.common.ResourceNotFoundException;
import com.ralnoro.analytics.factoryminer.services.domain.ProfileMetadata;
import com.ralnoro.analytics.factoryminer.services.domain.ProfileSegment;
import com.ralnoro.analytics.factoryminer.services.domain.Project;
import com.ralnoro.analytics.factoryminer.services.mapper.ProfileMetadataMapper;
import com.ralnoro.analytics.factoryminer.services.mapper.ProjectMapper;
import com.ralnoro.analytics.factoryminer.services.processor.ProfileSegmentProcessor;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * This service is used to submit a partial transaction to update the project and then
 * call another service to do the rest of the work.
 *
 */
@Service
public class TransactionHelperOneServiceImpl
    implements TransactionHelperOneService
{
    private static final Logger logger = Logger.getLogger(TransactionHelperOneServiceImpl.class);

    @Autowired
    private EnumerationService enumerationService;

    @Autowired
    private JobService jobService;

    @Autowired
    private ModelService modelService;

    @Autowired
    private ProfileSegmentService profileSegmentService;

    @Autowired
    private ProjectService projectService;

    @Autowired
    private SASService sasService;

    /** Transaction helper #2 */
    @Autowired
    private TransactionHelperTwoService transactionHelperTwoService;

    @Autowired
    private JobRepository jobRepository;

    @Autowired
    private ModelRepository modelRepository;

    @Autowired
    private ProfileRepository profileRepository;

    @Autowired
    private ProfileSegmentRepository profileSegmentRepository;

    @Autowired
    private ProjectRepository projectRepository;

    @Autowired
    private ProfileMetadataMapper profileMetadataMapper;

    @Autowired
    private ProjectMapper projectMapper;
 
    /**
     * Default constructor; logs a 'trace' message
     */
    public TransactionHelperOneServiceImpl() {
        super();
        logger.trace("Create TransactionHelperOneServiceImpl");
        return;
    }

    /**
     * Pulls the retrained segment summary for one profile and merges it into the stored segments
     * of that profile.
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)@Override
    public void processProfileSegmentRetrain(final WorkspaceServiceInterface workspaceService,
            final String projectId,
            final String profileId)
        throws FactoryMinerException
    {
        ProjectEntity projectEntity = this.projectRepository.findOne(projectId);
        ProfileEntity profileEntity = this.profileRepository.findOne(profileId);
        logger.trace("processSegmentProfileRetrain(WorkspaceServiceInterface, projectId=" + projectId + ", profileId=" + profileId + ")");
        LanguageServiceInterface languageService = this.sasService.getLanguageService(workspaceService);
    
        // Binds the PROFILE libref, using the project name and "Results", so that the query below
        // can read PROFILE.segmentsummary.
        this.sasService.assignLibref (workspaceService, languageService, projectEntity.getName(), "Results", "PROFILE");

        ProfileSegmentProcessor processor = new ProfileSegmentProcessor();
        // The processor must learn the segment column names from the profile metadata before the
        // result set is fed to it. That is why obtainSegmentColumnNames runs before the query.
        List<ProfileMetadata> metadata = this.profileMetadataMapper.domains(profileEntity.getProfileMetadata());
        processor.obtainSegmentColumnNames(metadata);

        List<ProfileSegment> segments = null;
        try {
            // The rows are gathered into processor.data while the result set is processed. They
            // are read only after the query returns normally.
            this.sasService.doProcessResultSet(workspaceService, languageService, null, "select * from PROFILE.segmentsummary", processor);
            segments = processor.data;
        }
        finally {
            // The language service is destroyed whether or not the query succeeded. A failure to
            // destroy it is only logged, so it cannot replace an exception thrown by the query.
            try {
                if (languageService != null) {
                    languageService.destroy();
                }
            } catch (GeneralServiceExceptionHolder e) {
                logger.error(e.getLocalizedMessage(), e);
            }
        }

        // Indexes the stored segments by segment id. If two stored segments share an id, the later
        // one in the collection replaces the earlier one in the map.
        Map<Integer, ProfileSegmentEntity> existingProfileSegmentEntities = new HashMap<Integer, ProfileSegmentEntity>();
        for (ProfileSegmentEntity profileSegmentEntity : profileEntity.getProfileSegments()) {
            existingProfileSegmentEntities.put(profileSegmentEntity.getSegmentId(), profileSegmentEntity);
        }
        // Segments whose id is already stored are updated, and new ids are created. Stored
        // segments that are missing from the new summary are left as they are.
        for (ProfileSegment segment : segments) {
            ProfileSegmentEntity profileSegmentEntity = existingProfileSegmentEntities.get(segment.getSegmentId());
            if (profileSegmentEntity == null) {
                this.profileSegmentService.createProfileSegment(projectEntity.getId(), profileEntity.getId(), segment);
            }
            else {
                this.profileSegmentService.updateProfileSegment(projectEntity.getId(), profileSegmentEntity, segment);
            }
        }

        return;
    }

    /**
     * Applies a project update and, if the run criteria changed, marks the project's results
     * through the second helper.
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)@Override
    public Project updateProject(Project domain)
        throws FactoryMinerException
    {
        logger.trace("updateProject(Project) " + domain + ")");

        String projectId = domain.getId();

        /* determine whether the settings that would adjust the criteria for the predictive models
         * have changed
         */
        Double minEventRate = null;
        Double minNObs = null;
        {
            // The stored project is read before the update so the old criteria can be compared. An
            // unknown id throws ResourceNotFoundException before anything is written.
            ProjectEntity projectEntity = this.projectRepository.findOne(projectId);
            if (projectEntity == null) {
                String msg = MessageFormat.format(RB.getString("entity.does.not.exist.fmt",
                        BaseController.getClientsLocale()), ProjectEntity.class.getSimpleName(), projectId);
                logger.error(msg);
                throw new ResourceNotFoundException(msg);
            }

            // The old values are copied into new Double objects before the update. This keeps the
            // comparison on the earlier numbers even if the update changes the entity read above.
            minEventRate = new Double(projectEntity.getMinEventRate().doubleValue());
            minNObs = new Double(projectEntity.getMinObservations().doubleValue());
        }

        /* update the project in the database */
        domain = this.projectService.update(domain);

        /* project run-critera has changed */
        boolean projectRunCriteriaChanged = !(minEventRate.equals(domain.getMinEventRate()) &&
                minNObs.equals(domain.getMinObservations()));
        logger.debug("projectRunCriteriaChanged = " + projectRunCriteriaChanged);

        // For example, a stored rate of 0.05 with a returned rate of 0.1 counts as changed, so the
        // excluded flag is set to TRUE. A rate of 0.05 returned unchanged with equal observations
        // does not trigger this. Double.equals also returns false for a null returned value.
        if (projectRunCriteriaChanged) {
            this.transactionHelperTwoService.updateExcludedFlag(projectId, Boolean.TRUE);
        }

        /* re-read the project from the database */
        domain = this.projectMapper.domain(this.projectRepository.findOne(projectId));
        return domain;
    }
}
