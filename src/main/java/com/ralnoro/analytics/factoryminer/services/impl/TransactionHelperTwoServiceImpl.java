/*
 * Marks a project's models and jobs as needing a run, and recomputes whether each profile segment
 * of the project is excluded. Both public methods run in a new transaction (REQUIRES_NEW) and
 * first load the project by id, throwing ResourceNotFoundException if it is absent. The reset
 * method either updates every model and job of the project or hands the EXCLUDED ordinal to the
 * repositories alongside RUN_NEEDED. The exclusion method asks profileSegmentService whether each
 * segment is runnable. It pushes RUN_NEEDED or EXCLUDED to the jobs of the segment's models, then
 * saves the segment's new excluded flag.
 */
package com.ralnoro.analytics.factoryminer.services.impl;

import com.ralnoro.analytics.factoryminer.persistence.common.RunStatusEnum;
import com.ralnoro.analytics.factoryminer.persistence.entity.ModelEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileSegmentEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.RunStatusEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.specification.ModelSpecification;
import com.ralnoro.analytics.factoryminer.persistence.repository.JobRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ModelRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ProfileRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ProfileSegmentRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ProjectRepository;
import com.ralnoro.analytics.factoryminer.rest.controller.BaseController;
import com.ralnoro.analytics.factoryminer.services.EnumerationService;
import com.ralnoro.analytics.factoryminer.services.JobSchedulingService;
import com.ralnoro.analytics.factoryminer.services.JobService;
import com.ralnoro.analytics.factoryminer.services.ModelService;
import com.ralnoro.analytics.factoryminer.services.ProfileSegmentService;
import com.ralnoro.analytics.factoryminer.services.ProjectService;
import com.ralnoro.analytics.factoryminer.services.RB;
import com.ralnoro.analytics.factoryminer.services.SASService;
import com.ralnoro.analytics.factoryminer.services.TransactionHelperTwoService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.common.ResourceNotFoundException;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.domain.MiningAlgorithm;
import com.ralnoro.analytics.factoryminer.services.domain.Model;
import com.ralnoro.analytics.factoryminer.services.mapper.ProfileMetadataMapper;
import com.ralnoro.analytics.factoryminer.services.mapper.ProjectMapper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TransactionHelperTwoServiceImpl implements TransactionHelperTwoService {

	private static final Logger logger = Logger.getLogger(TransactionHelperTwoServiceImpl.class);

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
	@Autowired
	private JobSchedulingService jobSchedulingService;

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

	public TransactionHelperTwoServiceImpl() {
		super();
		logger.trace("Create TransactionHelperTwoServiceImpl");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void setModelAndJobRunStatusToRunNeeded(String projectId, Boolean evenForExcluded) throws FactoryMinerException {
		// Runs in its own transaction, so the status updates commit or roll back apart from the
		// caller's transaction. evenForExcluded must not be null, because the if statement unboxes
		// it.
		logger.trace("setModelAndJobRunStatusToRunNeeded(" + projectId + ", " + evenForExcluded + ")");
		ProjectEntity projectEntity = projectRepository.findOne(projectId);
		if (projectEntity == null) {
			String msg = MessageFormat.format(RB.getString("entity.does.not.exist.fmt", BaseController.getClientsLocale()), ProjectEntity.class.getSimpleName(), projectId);
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}

		if (evenForExcluded) {
			logger.debug("Setting the run status to RUN_NEEDED for all models in the project: " + projectId);
			RunStatusEntity runStatusEntity = enumerationService.toRunStatusEntity("RUN_NEEDED");
			modelRepository.updateProjectModelStatus(projectEntity, runStatusEntity);

			logger.debug("Setting the run status to RUN_NEEDED for all jobs in the project: " + projectId);
			RunStatusEnum runStatusEnum = RunStatusEnum.RUN_NEEDED;
			// Models get a RunStatusEntity looked up by the name "RUN_NEEDED", but jobs get the
			// enum's ordinal int. The value passed for jobs therefore depends on the declaration
			// order of RunStatusEnum.
			jobRepository.updateProjectJobStatus(projectEntity, runStatusEnum.ordinal());
		}
		else {
			logger.debug("Setting the run status to RUN_NEEDED for all non-excluded models in the project: " + projectId);
			modelRepository.setProjectModelStatusToRunNeeded(projectEntity);

			logger.debug("Setting the run status to RUN_NEEDED for all non-excluded jobs in the project: " + projectId);
			RunStatusEnum runStatusEnum = RunStatusEnum.RUN_NEEDED;
			RunStatusEnum excludedStatusEnum = RunStatusEnum.EXCLUDED;
			// Both the RUN_NEEDED and the EXCLUDED ordinals are handed to the job query. Like the
			// branch above, this ties the values to the order of the RunStatusEnum constants.
			jobRepository.setProjectJobStatusToRunNeeded(projectEntity, runStatusEnum.ordinal(), excludedStatusEnum.ordinal());
		}

		logger.trace("setModelAndJobRunStatusToRunNeeded(" + projectId + ", " + evenForExcluded + ") completed");
	}

	/**
	 * Recomputes the excluded flag of every segment in the project's profile. When
	 * projectRunCriteriaChanged is true, the jobs of the segment's models get a new status through
	 * updateModelRunStatusInSegment. projectRunCriteriaChanged must not be null where it is
	 * unboxed.
	 */
	@Override
	@Transactional(propagation=Propagation.REQUIRES_NEW)
	public void updateExcludedFlag(String projectId, Boolean projectRunCriteriaChanged) throws FactoryMinerException {
		logger.trace("updateExcludedFlag(" + projectId + ")");
		ProjectEntity projectEntity = projectRepository.findOne(projectId);
		if (projectEntity == null) {
			String msg = MessageFormat.format(RB.getString("entity.does.not.exist.fmt", BaseController.getClientsLocale()), ProjectEntity.class.getSimpleName(), projectId);
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}

		ProfileEntity profileEntity = projectEntity.getProfile();
		// The empty default means a project without a profile loops zero times and changes
		// nothing.
		List<ProfileSegmentEntity> segments = new ArrayList<ProfileSegmentEntity>();
		if (profileEntity != null) {
			segments = projectEntity.getProfile().getProfileSegments();
		}

		for (ProfileSegmentEntity profileSegmentEntity : segments) {
			// Null entries in the segment list are passed over without a status change or a save.
			if (profileSegmentEntity == null) {
				continue;
			}

			Boolean isSegmentRunnable = profileSegmentService.isSegmentRunnable(projectEntity, profileSegmentEntity);
			// This is a reference comparison with the Boolean.TRUE constant, so a null result from
			// isSegmentRunnable takes the non-runnable branch.
			if (isSegmentRunnable == Boolean.TRUE) {
				// A runnable segment that is already not excluded is skipped entirely: its jobs
				// are not touched and it is not saved again.
				if (profileSegmentEntity.isExcluded() == Boolean.FALSE) {
					logger.debug("Setting excluded flag to " + profileSegmentEntity.isExcluded() + " skipped for ProfileSegment " + profileSegmentEntity.getId() + "; it was already set.");
					continue;
				}else if(projectRunCriteriaChanged) {
					// The segment was excluded and is now runnable. When the criteria changed,
					// every model's job in it, baseline ones included, is set to RUN_NEEDED.
					updateModelRunStatusInSegment(projectEntity.getId(), profileSegmentEntity.getId(), RunStatusEnum.RUN_NEEDED);
				}
				profileSegmentEntity.setExcluded(Boolean.FALSE);
			}
			else {
				//Need to set the status on the previously runnable models
				List<ModelEntity> modelList = modelRepository.findAll(ModelSpecification.profileSegmentEquals(profileSegmentEntity));
				//Either update the status of the models in the segment or set the models to EXCLUDED
				if(projectRunCriteriaChanged) {
					// The helper skips models whose mining algorithm has the internal name
					// "Baseline". For a segment with three models, one of them baseline, two jobs
					// become EXCLUDED.
					updateModelRunStatusInSegment(projectEntity.getId(), profileSegmentEntity.getId(), RunStatusEnum.EXCLUDED);
				}else {
					//set every non-baseline model to excluded.
					for(ModelEntity me : modelList) {
						// Here the baseline test is the entity's isBaseline flag, not the
						// algorithm name the helper uses. Each remaining model's job and model
						// status go through jobSchedulingService.
						if(!me.isBaseline()) {
							jobSchedulingService.setJobAndModelStatus(me.getJobEntity().getId(), RunStatusEnum.EXCLUDED, RunStatusEnum.EXCLUDED.name());
						}
					}
				}
				// A non-runnable segment is reprocessed and saved on every call, even when it was
				// already excluded. This differs from the early skip in the runnable branch.
				profileSegmentEntity.setExcluded(Boolean.TRUE);
			}
			logger.debug("Setting excluded flag to " + profileSegmentEntity.isExcluded() + " for ProfileSegment " + profileSegmentEntity.getId());
			profileSegmentRepository.save(profileSegmentEntity);
		}

		logger.trace("updateExcludedFlag(" + projectId + ") completed");
	}

	/**
	 * Loads the segment's models through modelService with default ListOptions and writes the
	 * status string to each model's job. Baseline models are spared only when the target status is
	 * EXCLUDED.
	 */
	private void updateModelRunStatusInSegment(String projectId, String segmentId, RunStatusEnum runStatusEnum) throws FactoryMinerException{
		//Get the jobs and update their status.
		String status = runStatusEnum.toString();
		List<Model> modelList = modelService.findAll(projectId, segmentId, new ListOptions());
		for(Model model : modelList) {
			String jobId = model.getJobId();
			//Exclude baseline Models
			if(RunStatusEnum.EXCLUDED.equals(runStatusEnum)) {
				MiningAlgorithm miningAlgorithm = model.getMiningAlgorithm();
				if(miningAlgorithm!=null && "Baseline".equals(miningAlgorithm.getInternalName())) {
					continue;
				}
			}
			jobService.updateStatus(jobId, status);
		}
		
	}
}
