/*
 * Manages the life of model jobs: it looks them up, creates the job record for a model, puts jobs
 * on the project's job ticket and hands them to the schedulers, applies status reports from runs,
 * and cancels jobs on a ticket. Most public methods follow the same path: load the entity through
 * a repository, check that the current user holds the project lock, change model, job and project
 * state, then map the entities to the domain Job or JobTicket. Scheduling always clears the
 * project's build-profile flag and moves the affected models to a scheduled status before any
 * dispatch. Status changes go through one synchronized method, and cancelJobTicket sends every
 * cancel through that method while the ticket is marked as canceled.
 */
package com.ralnoro.analytics.factoryminer.services.impl;

import com.ralnoro.analytics.factoryminer.common.FCMRAuditorAware;
import com.ralnoro.analytics.factoryminer.persistence.common.ProfileStatusEnum;
import com.ralnoro.analytics.factoryminer.persistence.common.RunStatusEnum;
import com.ralnoro.analytics.factoryminer.persistence.entity.JobEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.JobTicketEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ModelEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.PreferenceEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileSegmentEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileTargetEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.RunStatusEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.specification.PreferenceSpecification;
import com.ralnoro.analytics.factoryminer.persistence.repository.JobRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.JobTicketRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ModelRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.PreferenceRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ProfileSegmentRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ProfileTargetRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ProjectRepository;
import com.ralnoro.analytics.factoryminer.rest.controller.BaseController;
import com.ralnoro.analytics.factoryminer.services.EnumerationService;
import com.ralnoro.analytics.factoryminer.services.JobSchedulingAsynchronousHelperService;
import com.ralnoro.analytics.factoryminer.services.JobSchedulingAsynchronousProcessorHelperService;
import com.ralnoro.analytics.factoryminer.services.JobSchedulingService;
import com.ralnoro.analytics.factoryminer.services.JobService;
import com.ralnoro.analytics.factoryminer.services.LockStatus;
import com.ralnoro.analytics.factoryminer.services.ModelService;
import com.ralnoro.analytics.factoryminer.services.ProfileSegmentService;
import com.ralnoro.analytics.factoryminer.services.RB;
import com.ralnoro.analytics.factoryminer.services.SettingService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.common.ResourceNotFoundException;
import com.ralnoro.analytics.factoryminer.services.domain.Job;
import com.ralnoro.analytics.factoryminer.services.domain.JobTicket;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.domain.Model;
import com.ralnoro.analytics.factoryminer.services.mapper.JobMapper;
import com.ralnoro.analytics.factoryminer.services.mapper.JobTicketMapper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class JobServiceImpl implements JobService 
{
     /**
      * Entry and exit of each public method are logged at trace level; the debug level lists
      * returned jobs.
      */
     private static final Logger logger = Logger.getLogger(JobServiceImpl.class);
     @Autowired
     private ModelService modelService;
     
     @Autowired
     private ProfileSegmentService segmentService;
     
	 /**
	  * Scheduling service that owns job-ticket membership, job and model status writes,
	  * cancellation and system-context dispatch.
	  */
	 @Autowired
	 private JobSchedulingService jobSchedulingService;
	 
	 @Autowired
	 private EnumerationService enumerationService;
	 
	 /**
	  * Asynchronous helper that dispatches single-model schedules (scheduleJob and
	  * scheduleJobForModel).
	  */
	 @Autowired
	 private JobSchedulingAsynchronousHelperService jobSchedulingAsynchronousHelperService;
	 
	 /**
	  * Asynchronous processor used when a whole profile is scheduled; it receives the placeholder
	  * job id.
	  */
	 @Autowired
	 private JobSchedulingAsynchronousProcessorHelperService jobSchedulingAsynchronousProcessorHelperService;
	 
	 /**
	  * Source of the cap on scheduling queues read by createJobDispatchList.
	  */
	 @Autowired
	 private SettingService settingService;
	 
	 /**
	  * Supplies the current auditor id, used for preference lookups and as the scheduling user
	  * when lock checks are skipped.
	  */
	 @Autowired
	 private FCMRAuditorAware auditor;
	 
	 @Autowired
	 private JobRepository jobRepository;
	 
	 @Autowired
	 private ProjectRepository projectRepository;
	 
	 @Autowired
	 private ProfileSegmentRepository segmentRepository;
	 
	 @Autowired
	 private ProfileTargetRepository targetRepository;
	 
	 @Autowired
	 private ModelRepository modelRepository;
	 
	 @Autowired
	 private JobTicketRepository jobTicketRepository;
	 
	 /**
	  * Preferences are read per project and user to get the server debug flag and debug options.
	  */
	 @Autowired
	 private PreferenceRepository preferenceRepository;
	 
	 @Autowired
	 private JobMapper jobMapper;
	 
	 @Autowired
	 private JobTicketMapper jobTicketMapper;
	 
	 /**
	  * Checks that a project is locked by the current user before its jobs are read or changed,
	  * and supplies that user's id for scheduling calls.
	  */
	 @Autowired
	 private LockStatus lockStatusHelper;
	 
	/**
	 * Default constructor.
	 */
	public JobServiceImpl()
	{
		super();
		logger.trace("Create JobServiceImpl");
	}
	
	/**
	 * Fails with ResourceNotFoundException and a localized message when no job has this id;
	 * otherwise the lock check must pass before the job is mapped and returned.
	 */
	@Override
	@Transactional(readOnly=true)
	public Job find(String jobId) throws FactoryMinerException 
	{
		logger.trace("find(" + jobId + ")");
	    JobEntity entity = jobRepository.findOne(jobId);
	    if(entity == null)
	    {
	        String msg = MessageFormat.format(RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()), JobEntity.class.getSimpleName(), jobId);
	    	logger.error(msg);
	    	throw new ResourceNotFoundException(msg);
	    }

	    // The project is reached through the job's model, so a job without a model cannot be
	    // looked up here.
	    ProjectEntity project = entity.getModelEntity().getProject();
	    
	    lockStatusHelper.verifyLockedByCurrentUser(project);

	    logger.trace("find(" + jobId + ") completed, returning job=" + jobMapper.domain(entity));
	    return jobMapper.domain(entity);
	}

	/**
	 * Collects job entities in one of three ways and maps them to domain jobs: with no projectId
	 * every stored job is returned; with a projectId and an id, the jobs of that segment's or
	 * target's models; with only a projectId, the jobs of every segment and then every target in
	 * the project's profile.
	 */
	@Override
	@Transactional(readOnly=true)
	public List<Job> findAll(String projectId, String id, ListOptions listOptions) throws FactoryMinerException
	{
		logger.trace("findAll(projectId = "+(projectId == null ? "null" : projectId)+", id = "+(id == null ? "null" : id)+", [ViewType/Sorting/Pagination info])");
		List<JobEntity> entities = new ArrayList<>();

		if(projectId != null)
		{
		    ProjectEntity projectEntity = projectRepository.findOne(projectId);
		    if(projectEntity == null)
		    {
		        String msg = MessageFormat.format(RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()), ProjectEntity.class.getSimpleName(), projectId);
		    	logger.error(msg);
		    	throw new ResourceNotFoundException(msg);
		    }
		    
		    // The lock is checked only once the project exists, and before any of its jobs are
		    // gathered.
		    lockStatusHelper.verifyLockedByCurrentUser(projectEntity);
			if(id != null)
			{
			    // The id may name either a segment or a target, so both repositories are queried.
			    ProfileTargetEntity targetEntity = targetRepository.findOne(id);
			    ProfileSegmentEntity segmentEntity = segmentRepository.findOne(id);
			    // Only when neither lookup finds the id is it an error; both misses are logged,
			    // and the exception carries the segment message.
			    if(targetEntity == null && segmentEntity == null)
			    {
			        String msg = MessageFormat.format(RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()), ProfileTargetEntity.class.getSimpleName(), id);
			    	logger.error(msg);
			        msg = MessageFormat.format(RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()), ProfileSegmentEntity.class.getSimpleName(), id);
			    	logger.error(msg);
			    	throw new ResourceNotFoundException(msg);
			    }
			    
			    // Segment jobs are added before target jobs; models that have no job are skipped.
			    if(segmentEntity != null)
			    {
				    for (ModelEntity modelEntity :segmentEntity.getModels()) 
				    {
				    	JobEntity entity = modelEntity.getJobEntity();
				    	if (entity != null)
				    	{
				    		entities.add(entity);
				    	}
				    }
			    }
			    if(targetEntity != null)
			    {
				    for (ModelEntity modelEntity :targetEntity.getModels()) 
				    {
				    	JobEntity jobEntity = modelEntity.getJobEntity();
				    	if (jobEntity != null)
				    	{
				    		entities.add(jobEntity);
				    	}
				    }
			    }
			}
			else
			{
				ProfileEntity profileEntity = projectEntity.getProfile();
				// Lets be a bit lenient here and treat this .. all Jobs for <no profile>.. to mean
				// the empty set, rather than say it is an error. Certainly, this is probably caused
				// by the consumer, but is not illegal usage.
				if (profileEntity != null)
				{
					for (ProfileSegmentEntity profileSegmentEntity: profileEntity.getProfileSegments())
					{
						for (ModelEntity modelEntity: profileSegmentEntity.getModels())
						{
							JobEntity jobEntity = modelEntity.getJobEntity();
							if (jobEntity != null)
							{
								entities.add(modelEntity.getJobEntity());
							}
						}
					}
					for (ProfileTargetEntity profileTargetEntity: profileEntity.getProfileTargets())
					{
						for (ModelEntity modelEntity: profileTargetEntity.getModels())
						{
							JobEntity jobEntity = modelEntity.getJobEntity();
							if (jobEntity != null)
							{
								entities.add(modelEntity.getJobEntity());
							}
						}
					}
				}
			}
		}
		else
		{
			// Without a project the id argument is not used and no lock is checked; every job in
			// the repository is returned.
			entities = jobRepository.findAll();
		}

	    List<Job> rtnVal = jobMapper.domains(entities);
	    // The listing is built only when debug logging is on; a null or empty result is logged as
	    // " null".
	    if (logger.isDebugEnabled())
	    {
			StringBuilder builder = new StringBuilder(1024);
			builder.append("findAll() returns:");
			if(rtnVal != null && rtnVal.size() != 0)
			{
			  for (Job obj: rtnVal)
			  {
				  builder.append("\n  ").append(obj);
			  }
			}
			else
			{
			  builder.append(" null");
			}
			logger.debug(builder.toString());
	    }
	    
	    logger.trace("findAll(projectId = "+(projectId == null ? "null" : projectId)+", id = "+(id == null ? "null" : id)+", [ViewType/Sorting/Pagination info]) completed");
		return rtnVal;
	}

	/**
	 * Builds a job that has never run, is in RUN_NEEDED status and has zero cleanup attempts,
	 * links it to the model and to the model's project, and returns the instance returned by save.
	 */
	@Override
	public JobEntity createJobEntity(ModelEntity modelEntity) throws FactoryMinerException 
	{
		logger.trace("createJobEntity(modelEntityId="+modelEntity.getId()+")");
		JobEntity jobEntity = new JobEntity();
		jobEntity.setHasEverBeenRun(Boolean.FALSE);
		jobEntity.setStatus(RunStatusEnum.RUN_NEEDED);
		//the forward link..
		jobEntity.setModelEntity(modelEntity);
		// Session key and JES job id start as empty strings, not null.
		jobEntity.setSessionKey("");
		jobEntity.setJesJobId("");
		jobEntity.setCleanupAttempts(0);
		//store the projectEntity on the job as well
		jobEntity.setProjectEntity(modelEntity.getProject());
		jobEntity = jobRepository.save(jobEntity);
		logger.trace("createJobEntity(modelEntityId="+modelEntity.getId()+") completed, returns jobEntity="+jobEntity);
		return jobEntity;
	}
	
	/**
	 * Schedules the model behind one job: after the lock check, a model whose status allows a run
	 * has its segment champion reset, is marked scheduled, has its job put on the project's
	 * ticket, and is handed alone to the asynchronous helper; any other model is only logged.
	 */
	@Override
    public JobTicket scheduleJob(String jobId, String serverName) throws FactoryMinerException
	{
		logger.trace("scheduleJob(jobId = "+jobId+", serverName="+serverName+")");
	    JobEntity entity = jobRepository.findOne(jobId);
	    if(entity == null)
	    {
	        String msg = MessageFormat.format(RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()), JobEntity.class.getSimpleName(), jobId);
	    	logger.error(msg);
	    	throw new ResourceNotFoundException(msg);
	    }

	    ModelEntity modelEntity = entity.getModelEntity();
	    ProjectEntity projectEntity = modelEntity.getProject();
	    
	    lockStatusHelper.verifyLockedByCurrentUser(projectEntity);

	    // The ticket is read before the project may be saved again below; its id is what the
	    // asynchronous helper receives.
	    JobTicketEntity jobTicketEntity = projectEntity.getJobTicketEntity();

	    JobEntity jobEntity = null;
	    
	    // A model in any status other than RUN_NEEDED, CANCELED, ERROR or FAILED leaves all state
	    // unchanged.
	    if(shouldModelBeScheduled(modelEntity))
	    {
	    	ProfileSegmentEntity segmentEntity = modelEntity.getSegmentParent();
	    	// Only models under a segment have a champion to reset; target models skip this step.
	    	if(segmentEntity != null)
	    	{
				segmentService.resetChampionIfNotOverridden(segmentEntity.getId());
	    	}

		    // The build-profile flag is cleared and saved only when it is set, so repeated calls
		    // write nothing further.
		    if (projectEntity.isBuildProfileAvailable())
		    {
		    	projectEntity.setBuildProfileAvailable(Boolean.FALSE);
		    	projectEntity = projectRepository.save(projectEntity);
		    }
		    
		    modelEntity.setStatus(enumerationService.toRunStatusEntity("SCHEDULED"));
			modelRepository.save(modelEntity);
	 
		    // The scheduling service returns the job entity once it is on the ticket.
		    jobEntity = jobSchedulingService.addJobEntityToJobTicket(projectEntity.getJobTicketEntity().getId(), modelEntity.getJobEntity().getId());
		    
		    List<String> modelIdList = new ArrayList<String>();
		    modelIdList.add(modelEntity.getId());
		   
		    logger.info("Scheduling modelId="+modelEntity.getId());
		    // The debug flag and options come from the current auditor's preferences for this
		    // project.
		    boolean serverDebugEnabled = isServerDebugEnabled(projectEntity);
            String debugOptions = getServerDebugOptionsString(projectEntity);
		    jobSchedulingAsynchronousHelperService.scheduleJob(serverName, jobTicketEntity.getId(), modelIdList, lockStatusHelper.getCurrentUserid(), serverDebugEnabled, debugOptions, null);
	    }
	    else
	    {   
	    	logger.info("model "+modelEntity.getName()+" will not be run; status is "+ modelEntity.getStatus().toString());
	    }
	    
	    JobTicket rtnVal = jobTicketMapper.domain(projectEntity.getJobTicketEntity());
	    
	    if(jobEntity != null)
	    {
	    	rtnVal.getJobs().add(jobMapper.domain(jobEntity));
	    }
	    logger.trace("scheduleJob(jobId = "+jobId+", serverName="+serverName+") completed, returns jobTicket="+jobTicketMapper.domain(projectEntity.getJobTicketEntity()));
	    return jobTicketMapper.domain(projectEntity.getJobTicketEntity());
	}

	/**
	 * Same as the four-argument form with lock checks on.
	 */
	@Override
	public JobTicket scheduleJobs(String projectId, String id, String serverName) throws FactoryMinerException 
	{
		logger.trace("scheduleJobs(projectId="+projectId+", id="+(id == null ? "null" : id)+", serverName="+serverName+")");
		JobTicket jobTicket = scheduleJobs(projectId, id, serverName, true);
		logger.trace("scheduleJobs(projectId="+projectId+", id="+(id == null ? "null" : id)+", serverName="+serverName+") completed, returns jobTicket="+jobTicket);
		return jobTicket;
	}

    /**
     * Schedules the models of one segment or target (id given) or of the whole profile (id null).
     * With checkDownStreamProjectLocks the project must be locked by the current user, whose id is
     * used for dispatch; without it the project is loaded directly and the auditor id is used.
     */
    @Override
	public JobTicket scheduleJobs(String projectId, String id, String serverName, boolean checkDownStreamProjectLocks) throws FactoryMinerException 
	{
		logger.trace("scheduleJobs(projectId="+projectId+", id="+(id == null ? "null" : id)+", serverName="+serverName+", checkDownStreamProjectLocks="+checkDownStreamProjectLocks+")");
    	ProjectEntity projectEntity;
    	String userid;
    	if (checkDownStreamProjectLocks)
    	{
    	   	projectEntity = lockStatusHelper.verifyLockedByCurrentUser(projectId);
        	userid = lockStatusHelper.getCurrentUserid();
    	}
    	else
    	{
    		projectEntity = projectRepository.findOne(projectId);
    		userid = auditor.getCurrentAuditor();
    	}

		List<JobEntity> jobEntityList = new ArrayList<JobEntity>();
	    JobTicketEntity jobTicketEntity = projectEntity.getJobTicketEntity();
	    // The ticket is mapped before any jobs are added; the jobs scheduled here are appended to
	    // this mapped copy.
	    JobTicket rtnVal = jobTicketMapper.domain(jobTicketEntity);
	    if(id != null)
	    {
		    ProfileTargetEntity targetEntity = targetRepository.findOne(id);
		    ProfileSegmentEntity segmentEntity = segmentRepository.findOne(id);
		    // Must fail here when the id names neither a segment nor a target, because
		    // getModelEntitiesForId assumes one of them exists.
		    if(targetEntity == null && segmentEntity == null)
		    {
		        String msg = MessageFormat.format(RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()), ProfileTargetEntity.class.getSimpleName(), id);
		    	logger.error(msg);
		        msg = MessageFormat.format(RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()), ProfileSegmentEntity.class.getSimpleName(), id);
		    	logger.error(msg);
		    	throw new ResourceNotFoundException(msg);
		    }
		    
		    //collect the models to schedule and add their jobs to the job ticket
		    List<ModelEntity> modelEntitiesToBeScheduled = getModelEntitiesForId(id);
	        // True makes getJobEntities put each job on the ticket instead of only collecting it.
	        boolean allowJobPersistanceUpdates = true;
		    jobEntityList.addAll(getJobEntities(jobTicketEntity, modelEntitiesToBeScheduled, allowJobPersistanceUpdates));
		    
		    if(projectEntity.isBuildProfileAvailable())
		    {
		    	projectEntity.setBuildProfileAvailable(Boolean.FALSE);
		    	projectEntity = projectRepository.save(projectEntity);
		    }
		    
		    // Model statuses for this segment or target are updated by the model service after
		    // their jobs are on the ticket and before any dispatch.
		    modelService.updateModelStatusForScheduling(projectId, id);
		    
		    logger.info("Scheduling jobs for projectId="+projectId+", id = "+id);
		    // When no model qualifies, nothing is dispatched and the ticket is returned with no
		    // added jobs.
		    if (modelEntitiesToBeScheduled != null && modelEntitiesToBeScheduled.size() > 0)
		    {
			    // Models are split into queues and each queue is dispatched in its own call; for
			    // example 5 models with a cap of 2 give queues [m0, m2, m4] and [m1, m3].
			    List<List<String>> jobDispatchList = createJobDispatchList(modelEntitiesToBeScheduled);
			    // Debug settings are read once, from the first model's project, and used for every
			    // queue.
			    ModelEntity modelEntity = modelEntitiesToBeScheduled.get(0);
			    boolean serverDebugEnabled = isServerDebugEnabled(modelEntity.getProject());
	            String debugOptions = getServerDebugOptionsString(modelEntity.getProject());
			    for (List<String> jobQueue : jobDispatchList)
			    {
			    	jobSchedulingService.scheduleJobsUnderSystemContext(serverName, jobTicketEntity.getId(), jobQueue, serverDebugEnabled, debugOptions, userid, null);
			    }
		    }
    	   
		    //everything is scheduled at this point
		    for (JobEntity jobEntity: jobEntityList)
		    {
		    	rtnVal.getJobs().add(jobMapper.domain(jobEntity));
		    }
	    }
	    else
	    {
	    	// Unlike findAll, a project with no profile is an error here, because there would be
	    	// nothing to schedule.
	    	ProfileEntity profileEntity = projectEntity.getProfile();
	    	//verify that they are scheduling something..
	    	if(profileEntity == null)
	    	{
		        String msg = MessageFormat.format(RB.getString("unable.to.find.associated.entity.fmt", BaseController.getClientsLocale()), ProfileEntity.class.getSimpleName(), ProjectEntity.class.getSimpleName());
		    	logger.error(msg);
		    	throw new ResourceNotFoundException(msg);
	    	}
	    	
		    if(projectEntity.isBuildProfileAvailable())
		    {
		    	projectEntity.setBuildProfileAvailable(Boolean.FALSE);
		    	projectEntity = projectRepository.save(projectEntity);
		    }
		    
		    // The returned ticket holds only this placeholder job; its id is passed to the
		    // asynchronous processor, which gathers and schedules the real jobs.
		    JobEntity dummyJobEntity = jobSchedulingService.createDummyJobEntity(projectId);
			jobSchedulingService.addJobEntityToJobTicket(jobTicketEntity.getId(), dummyJobEntity.getId());
		    rtnVal.getJobs().add(jobMapper.domain(dummyJobEntity));
		    
        	//this will run asynchronously...
	    	jobSchedulingAsynchronousProcessorHelperService.processAndScheduleJobs(projectId, serverName, userid, dummyJobEntity.getId());
	    }

	    logger.trace("scheduleJobs(projectId="+projectId+", id="+(id == null ? "null" : id)+", serverName="+serverName+", checkDownStreamProjectLocks="+checkDownStreamProjectLocks+") completed, returns jobTicket="+rtnVal);
	    return rtnVal;
	}

	/**
	 * Like scheduleJob but keyed by model id; a null id and an unknown id both end in
	 * ResourceNotFoundException. The returned ticket includes the model's job only when the model
	 * was scheduled.
	 */
	@Override
	public JobTicket scheduleJobForModel(String modelId, String serverName) throws FactoryMinerException 
	{
		logger.trace("scheduleJobForModel(modelId="+(modelId == null ? "null" : modelId)+", serverName="+serverName+")");
		ModelEntity modelEntity = null;
		if(modelId != null)
		{
			modelEntity = modelRepository.findOne(modelId);
		}
		
		if(modelEntity == null)
		{
	        String msg = MessageFormat.format(RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()), Model.class.getSimpleName(), modelId);
	    	logger.error(msg);
	    	throw new ResourceNotFoundException(msg);
		}
		
		JobEntity jobEntity = null;
		ProjectEntity projectEntity = modelEntity.getProject();
		
	    // The lock is checked before the ticket is read and before anything is changed.
	    lockStatusHelper.verifyLockedByCurrentUser(projectEntity);
	    
		JobTicketEntity jobTicketEntity = projectEntity.getJobTicketEntity();
		
	    if(shouldModelBeScheduled(modelEntity))
	    {
	    	ProfileSegmentEntity segmentEntity = modelEntity.getSegmentParent();
	    	if(segmentEntity != null)
	    	{
				segmentService.resetChampionIfNotOverridden(segmentEntity.getId());
	    	}
	    	
		    if(projectEntity.isBuildProfileAvailable())
		    {
		    	projectEntity.setBuildProfileAvailable(Boolean.FALSE);
		    	projectEntity = projectRepository.save(projectEntity);
		    }

		    modelEntity.setStatus(enumerationService.toRunStatusEntity("SCHEDULED"));
			// saveAndFlush writes the scheduled status to the database at once rather than at
			// commit, before the job joins the ticket and dispatch starts.
			modelRepository.saveAndFlush(modelEntity);
		    
		    jobEntity = jobSchedulingService.addJobEntityToJobTicket(jobTicketEntity.getId(), modelEntity.getJobEntity().getId());

		    List<String> modelIdList = new ArrayList<String>();
		    modelIdList.add(modelId);
		   
		    logger.info("Scheduling modelId="+modelId);
		    // The debug flag is read through the job's project and the options through the model's
		    // project.
		    boolean serverDebugEnabled = isServerDebugEnabled(jobEntity.getProjectEntity());
            String debugOptions = getServerDebugOptionsString(projectEntity);
		    jobSchedulingAsynchronousHelperService.scheduleJob(serverName, jobTicketEntity.getId(), modelIdList, lockStatusHelper.getCurrentUserid(), serverDebugEnabled, debugOptions, null);
	    }
	    else
	    {   
	    	logger.info("model "+modelEntity.getName()+" will not be run; status is "+ modelEntity.getStatus().toString());
	    }
	    
	    JobTicket rtnVal = jobTicketMapper.domain(jobTicketEntity);
	    
	    if(jobEntity != null)
	    {
	    	rtnVal.getJobs().add(jobMapper.domain(jobEntity));
	    }
	    
	    logger.trace("scheduleJobForModel(modelId="+(modelId == null ? "null" : modelId)+", serverName="+serverName+") completed, returning jobTicket="+rtnVal);
		return rtnVal;
	}
	

	/**
	 * Maps the stored job, replaces its status text and passes it to the synchronized overload. A
	 * missing job raises FactoryMinerException here rather than ResourceNotFoundException. The
	 * locally mapped job is returned, not the overload's result.
	 */
	@Override
	public Job updateStatus(String jobId, String status) throws FactoryMinerException 
	{
		logger.trace("updateStatus(jobId="+jobId+", status="+status+")");
	    Job job = null;

	    JobEntity jobEntity = jobRepository.findOne(jobId);
	    if(jobEntity == null)
	    {
	        String msg = MessageFormat.format(RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()), JobEntity.class.getSimpleName(), jobId);
	    	logger.error(msg);
	    	throw new FactoryMinerException(msg);
	    }
	    job = jobMapper.domain(jobEntity);
	    job.setStatus(status);

	    updateStatus(jobId, job);
	    logger.trace("updateStatus(jobId="+jobId+", status="+status+") completed, return job="+job);
	    return job;
	  }
	
	/*
	 * Status updates are serialized on this service instance.
	 */
	@Override
	public Job updateStatus(String jobId, Job job) throws FactoryMinerException
	{
		logger.trace("updateStatus(jobId="+jobId+", job="+job+")");
	    Job rtnVal = null;
	    // The status is read before the lock is taken; a null status changes nothing and the
	    // method returns null.
	    String status = job.getStatus();
	    
	    // The lookup and every change below run under this instance's monitor; cancelJobTicket
	    // re-enters it once for each job it cancels.
	    synchronized(this)
	    {
		    logger.info("updateStatus(jobId="+jobId+", status="+status+")");
		    JobEntity jobEntity = jobRepository.findOne(jobId);
		    if(jobEntity == null)
		    {
		        String msg = MessageFormat.format(RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()),
                                                          JobEntity.class.getSimpleName(), jobId);
		    	logger.error(msg);
		    	throw new FactoryMinerException(msg);
		    }
		    try
		    {

			    if(status != null)
			    {
			    	RunStatusEnum statusEnum = RunStatusEnum.toStatus(status);
			    	ModelEntity modelEntity = jobEntity.getModelEntity();
			    	
			    	// Every status except CANCELED goes through the guarded update; a cancel
			    	// request goes to the scheduling service instead.
			    	if(statusEnum != RunStatusEnum.CANCELED)
			    	{
			    		//a canceled job only accepts a reset to run needed; other updates are ignored
			    		if(!((jobEntity.getStatus().equals(RunStatusEnum.CANCELED))
			    			 && (!statusEnum.equals(RunStatusEnum.toStatus(RunStatusEnum.RUN_NEEDED.keyword)))))
			    		{
			    			// Job and model statuses are written together under the status name.
			    			jobSchedulingService.setJobAndModelStatus(jobId, statusEnum, statusEnum.name());
			    			
			    			// The fit statistics and score inputs cached here come from the
			    			// incoming Job argument, not from the stored entity.
			    			if(statusEnum.equals(RunStatusEnum.toStatus(RunStatusEnum.COMPLETED.keyword)))
			    			{
                                                 try {
                                                         modelService.cacheModelCompletedData(modelEntity.getId(),
                                                             job.getFitStats(), job.getScoreInputs());
                                                 } catch (Exception e) {
                                                         // if exception is thrown, log it and set the job and model status to ERROR so it can be retried
     						                         logger.error("Allowing model to be retried as exception caught attempting to read model completion data: "+e);
						                             jobSchedulingService.setJobAndModelStatus(jobId, RunStatusEnum.ERROR, RunStatusEnum.ERROR.name());
							
                                                  }
			    			}
			    			
			    			// COMPLETED, FAILED and ERROR end a run, so the job leaves its ticket;
			    			// a COMPLETED report whose caching failed still leaves, since
			    			// statusEnum stays COMPLETED.
			    			if(statusEnum.equals(RunStatusEnum.toStatus(RunStatusEnum.COMPLETED.keyword)) ||
			    					statusEnum.equals(RunStatusEnum.toStatus(RunStatusEnum.FAILED.keyword)) ||
			    					statusEnum.equals(RunStatusEnum.toStatus(RunStatusEnum.ERROR.keyword)))
			    			{
			    			//remove the job from its job ticket
			    			jobSchedulingService.removeJobEntityFromJobTicket(jobId);
			    			}
			    		}
			    		else
			    		{
							logger.debug("ignoring status("+statusEnum+") for job id ("+jobEntity.getId()+") since the job has been CANCELED");
			    		}
			    	    
			    	    // The stored job is mapped and returned even when the update was ignored
			    	    // because the job was canceled.
			    	    rtnVal = jobMapper.domain(jobEntity);
			    	}
			    	else
			    	{
			    		//cancel the job
			    		rtnVal = jobSchedulingService.cancelJob(jobEntity.getId());
			    	}
			    	//check if parent is segment or target and update if it is the case
			    	if(modelEntity.getSegmentParent() != null)
			    	{
			    		// The parent refresh runs for every non-null status, ignored or not: a
			    		// segment has its status recomputed by the segment service, while a target
			    		// takes the status text directly.
			    		segmentService.updateStatus(modelEntity.getSegmentParent().getId());
			    	}
			    	else if(modelEntity.getTargetParent() != null)
			    	{
			    		// The target status is converted from the raw status text, and no explicit
			    		// save is made; the change is on the entity loaded in this transaction.
			    		modelEntity.getTargetParent().setStatus(ProfileStatusEnum.toStatus(status.toString()));
			    	}
			    }

			    logger.debug("updateStatus(jobId="+jobId+", status="+status+") successful");
		    }
		    catch(Exception e)
		    {
			    // Any failure inside, including the service's own exceptions, is logged only at
			    // debug and rethrown wrapped in FactoryMinerException.
			    logger.debug("Exception caught:'" + e.getMessage() + "':");
			    throw new FactoryMinerException(e);
		    }
	    }
	    logger.trace("updateStatus(jobId="+jobId+", job="+job+") completed, returning job="+rtnVal);	
	    return rtnVal;
	  }

	/**
	 * Same as the four-argument form with the project lock required.
	 */
	@Override
	public List<Job> cancelJobTicket(String jobTicketId, String segmentId, String jobId) throws FactoryMinerException 
	{
		logger.trace("cancelJobTicket(jobTicketId= "+jobTicketId+", segmentId= "+(segmentId == null ? "null" : segmentId)+", jobId="+jobId+")");
		List<Job> canceledJobList = cancelJobTicket(jobTicketId, segmentId, jobId, true);
		logger.trace("cancelJobTicket(jobTicketId= "+jobTicketId+", segmentId= "+(segmentId == null ? "null" : segmentId)+", jobId="+jobId+") completed");
		return canceledJobList;
	}

    /**
     * Cancels jobs on a ticket and returns the domain jobs produced by each cancel. A jobId picks
     * only that job and segmentId is then not used; with neither, every job on the ticket is
     * canceled.
     */
    @Override
	public List<Job> cancelJobTicket(String jobTicketId, String segmentId, String jobId, boolean checkDownStreamProjectLocks) throws FactoryMinerException 
	{
		logger.trace("cancelJobTicket(jobTicketId= "+jobTicketId+", segmentId= "+(segmentId == null ? "null" : segmentId)+", jobId="+jobId+", checkDownStreamProjectLocks="+checkDownStreamProjectLocks+")");
	    // mark the JobTicket as canceled while its jobs are canceled
	    jobSchedulingService.markJobTicketAsCanceled(jobTicketId, true);

	    logger.info("Canceling jobTicketId="+jobTicketId);

	    // The ticket must exist; its project is used for the optional lock check.
	    JobTicketEntity jobTicketEntity = jobTicketRepository.findOne(jobTicketId);
	    List<Job> canceledJobList = new ArrayList<Job>();
	    ProjectEntity projectEntity = jobTicketEntity.getProjectEntity();
	    if (checkDownStreamProjectLocks)
	    {
		    //need project locks..
		    lockStatusHelper.verifyLockedByCurrentUser(projectEntity);
	    }
	    // Each selected job is canceled through updateStatus, so the cancel runs under the status
	    // monitor and the parent segment or target status is refreshed.
	    for(JobEntity jobEntity : jobTicketEntity.getJobs())
	    {
	    	if(jobId == null)
	    	{
		    	if(segmentId == null)
		    	{
			    	Job job = updateStatus(jobEntity.getId(), RunStatusEnum.CANCELED.toString());
			    	if(job != null)
			    	{
				    	canceledJobList.add(job);
			    	}
		    	}
		    	else
		    	{
				    // When filtering by segment, jobs whose model has no segment parent are
				    // skipped. Ids are matched ignoring case.
				    ProfileSegmentEntity segmentParent = jobEntity.getModelEntity().getSegmentParent();
				    if(segmentParent != null && segmentParent.getId().equalsIgnoreCase(segmentId))
			    	{
				    	Job job = updateStatus(jobEntity.getId(), RunStatusEnum.CANCELED.toString());
				    	if(job != null)
				    	{
				    		canceledJobList.add(job);
				    	}
			    	}
		    	}
	    	}
	    	else
	    	{
	    		// Job ids are compared ignoring case, as segment ids are.
	    		if(jobEntity.getId().equalsIgnoreCase(jobId))
	    		{
			    	Job job = updateStatus(jobEntity.getId(), RunStatusEnum.CANCELED.toString());
			    	if(job != null)
			    	{
			    		canceledJobList.add(job);
			    	}
	    		}
	    	}
	    }
	    
	    //clear the canceled mark on the JobTicket
	    jobSchedulingService.markJobTicketAsCanceled(jobTicketId, false);
	    
	    // The cancel list is built only for debug logging; an empty list is logged as "null".
	    if (logger.isDebugEnabled())
	    {
	    	String jobListString = null;
	    	if(canceledJobList.size() > 0)
	    	{
	    		jobListString = "";
	    		for (Job job: canceledJobList)
	    		{
	    			jobListString = jobListString + job.toString()+" ";
	    		}
	    	}
	    	else
	    	{
	    		jobListString = "null";
	    	}
	    	logger.debug("cancelJobTicket returning jobsList: "+jobListString);
	    }
	    logger.trace("cancelJobTicket(jobTicketId= "+jobTicketId+", segmentId= "+(segmentId == null ? "null" : segmentId)+", jobId="+jobId+", checkDownStreamProjectLocks="+checkDownStreamProjectLocks+") completed");
		return canceledJobList;
	}

	/**
	 * Runs in a new transaction that commits on its own, apart from the caller's. It sets the job
	 * to ERROR through updateStatus, which also updates the model, takes the job off its ticket
	 * and refreshes the parent status. Failures are logged and never thrown; the model argument is
	 * used only in log messages.
	 */
	@Override
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void resetStatusForSchedulingFailure(ModelEntity modelEntity, JobEntity jobEntity)
	{
	      logger.trace("resetStatusForSchedulingFailure(modelEntityId= "+modelEntity.getId()+", jobEntityId= "+jobEntity.getId()+")");
	      //this is the reverse of the state transition caused originally as the job was started..
		  try
		  {
	    this.updateStatus(jobEntity.getId(), RunStatusEnum.ERROR.toString());
	      }
	      catch (Exception e)
	      {
	          String msg = MessageFormat.format(RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()), RunStatusEntity.class.getSimpleName(), RunStatusEnum.CANCELED.toString());
	    	  logger.log(Level.ERROR, msg);
	      }
    	  logger.trace("resetStatusForSchedulingFailure(modelEntityId= "+modelEntity.getId()+", jobEntityId= "+jobEntity.getId()+") completed");
	}

    /**
     * Returns the models to schedule for a segment or target id. The caller must already know that
     * the id names one of them, since the target branch dereferences the target without a check.
     * For an excluded parent it also marks models and jobs as excluded as a side effect.
     */
    private List<ModelEntity> getModelEntitiesForId(String entityId) throws FactoryMinerException
    {
	    ProfileSegmentEntity segmentEntity = segmentRepository.findOne(entityId);
	    // A segment takes precedence: the target repository is queried only when no segment has
	    // this id.
	    ProfileTargetEntity targetEntity = segmentEntity == null ? targetRepository.findOne(entityId) : null;
	    List<ModelEntity> modelEntityList = new ArrayList<ModelEntity>();
	    	    
	    if(segmentEntity != null)
	    {
	    	//need to filter non baseline models if segment is excluded
	    	if(!segmentEntity.isExcluded())
	    	{
	    		// For a parent that is not excluded, every model whose status allows a run is
	    		// returned, in the order getModels gives.
	    		for (ModelEntity modelEntity: segmentEntity.getModels())
	    		{
	    			if(shouldModelBeScheduled(modelEntity))
	    			{
	    				modelEntityList.add(modelEntity);
	    			}
	    		}
	    	}
	    	else
	    	{
	    		//go the long route of updating status for all non-baseline models that havent been run yet.
	    		for(ModelEntity modelEntity : segmentEntity.getModels())
	    		{
	    			// In an excluded segment, baseline models are still scheduled when their
	    			// status allows it.
	    			if(modelEntity.isBaseline())
	    			{
	    				if(shouldModelBeScheduled(modelEntity))
	    				{
	    					modelEntityList.add(modelEntity);
	    				}
	    				continue;
	    			}
	    			else
	    			{
	    				// Non-baseline models that have already run are left as they are; only the
	    				// ones never run are marked excluded.
	    				if(modelEntity.hasEverBeenRun() == true)
	    				{
	    					continue;
	    				}
	    				modelService.markModelAsExcludedForScheduling(modelEntity.getId());
	    				
		    			try
		    			{
		    				JobEntity jobEntity = modelEntity.getJobEntity();
		    				// A non-baseline model without a job is an error, and any failure
		    				// while marking the job is also reported as ResourceNotFoundException,
		    				// without the original exception.
		    				if(jobEntity != null)
		    				{
		    					logger.debug("Excluding jobId="+jobEntity.getId()+" from scheduling since its segment is excluded.");
			    				jobSchedulingService.markJobAsExcludedForScheduling(jobEntity.getId());
		    				}
		    				else
		    				{
					            String msg = MessageFormat.format(RB.getString("unable.to.find.associated.entity.fmt", BaseController.getClientsLocale()), JobEntity.class.getSimpleName(), ModelEntity.class.getSimpleName());
		    			    	logger.error(msg);
		    			    	throw new ResourceNotFoundException(msg);
		    				}
		    			}
		    			catch(Exception e)
		    			{
				            String msg = MessageFormat.format(RB.getString("unable.to.find.associated.entity.fmt", BaseController.getClientsLocale()), JobEntity.class.getSimpleName(), ModelEntity.class.getSimpleName());
			    	    	logger.error(msg);
			    	    	throw new ResourceNotFoundException(msg);
		    			}
	    			}
	    		}
	    	}
	    	// The champion is reset only when at least one segment model will be scheduled; the
	    	// target path never resets one.
	    	if(!modelEntityList.isEmpty())
	    	{
	    		segmentService.resetChampionIfNotOverridden(segmentEntity.getId());
	    	}
	    }
	    else
	    {
	    	//check for target models for scheduling
	    	if(!targetEntity.isExcluded())
	    	{
	    		for (ModelEntity modelEntity: targetEntity.getModels())
	    		{
	    			if(shouldModelBeScheduled(modelEntity))
	    			{
	    				modelEntityList.add(modelEntity);
	    			}
	    		}
	    	}
	    	else
	    	{
	    		//go the long route of updating status for all non-baseline models.
	    		for(ModelEntity modelEntity : targetEntity.getModels())
	    		{
	    			// In an excluded target, baseline models are scheduled when allowed, as in the
	    			// segment path.
	    			if(modelEntity.isBaseline())
	    			{
	    				if(shouldModelBeScheduled(modelEntity))
	    				{
	    					modelEntityList.add(modelEntity);
	    				}
	    				continue;
	    			}

	    			// Unlike the segment path, this does not check whether the model has run
	    			// before, so every non-baseline target model is marked excluded.
	    			modelService.markModelAsExcludedForScheduling(modelEntity.getId());
	    			
	    			try
	    			{
	    				JobEntity jobEntity = modelEntity.getJobEntity();
	    				if(jobEntity != null)
	    				{
	    					logger.debug("Excluding jobId="+jobEntity.getId()+" from scheduling since its target is excluded.");
		    				jobSchedulingService.markJobAsExcludedForScheduling(jobEntity.getId());
	    				}
	    				else
	    				{
				            String msg = MessageFormat.format(RB.getString("unable.to.find.associated.entity.fmt", BaseController.getClientsLocale()), JobEntity.class.getSimpleName(), ModelEntity.class.getSimpleName());
			    	    	logger.error(msg);
			    	    	throw new ResourceNotFoundException(msg);
	    				}
	    			}
	    			catch(Exception e)
	    			{
			            String msg = MessageFormat.format(RB.getString("unable.to.find.associated.entity.fmt", BaseController.getClientsLocale()), JobEntity.class.getSimpleName(), ModelEntity.class.getSimpleName());
		    	    	logger.error(msg);
		    	    	throw new ResourceNotFoundException(msg);
	    			}
	    		}
	    	}
	    }
	    return modelEntityList;
    }
	
    /**
     * With doIndividualJobEntityUpdate set, each model's job is put on the ticket and the entity
     * returned by the scheduling service is collected; otherwise the models' jobs are collected as
     * they are. Output order follows the model list.
     */
    private List<JobEntity> getJobEntities(JobTicketEntity jobTicketEntity,  List<ModelEntity> modelEntityList, boolean doIndividualJobEntityUpdate)
    {		    
    	List<JobEntity> jobEntityList = new ArrayList<JobEntity>();
    	for (ModelEntity modelEntity : modelEntityList)
    	{
		    if(doIndividualJobEntityUpdate)
		    {
    		    jobEntityList.add(jobSchedulingService.addJobEntityToJobTicket(jobTicketEntity.getId(), modelEntity.getJobEntity().getId()));
		    }
		    else
		    {
		    	jobEntityList.add(modelEntity.getJobEntity());
		    }
    	}

    	return jobEntityList;
    }
    
    //helper method..
	private List<List<String>> createJobDispatchList(List<ModelEntity> modelEntityList)
	{
		// Spreads model ids over at most maxThreads queues; an empty model list gives no queues
		// and an empty result, since neither loop runs.
		List<List<String>> jobDispatchList = new ArrayList<List<String>>();	
		int numModelEntities = modelEntityList.size();
		
		// 100 is used when reading the setting throws.
		Integer maxThreads = 100;
		try
		{
			maxThreads = settingService.getJobMaxSchedulingThreads();
		}
		catch(Exception e)
		{
			logger.error("Using 100 as the maximum number of threads after this exception was caught: " + e);
		}
		
		// Queue count is the smaller of model count and the cap; for example 250 models with a cap
		// of 100 give 100 queues.
		int numQueues = numModelEntities < maxThreads ? numModelEntities : maxThreads;
		
		for(int i = 0; i < numQueues; i++)
		{
			List<String > jobQueue = new ArrayList<String>();
			jobDispatchList.add(i, jobQueue);
		}
		
		//round robin..
		for(int i = 0; i < numModelEntities; i++)
		{
			// Model i goes to queue i % numQueues; with 250 models and 100 queues, queues 0 to 49
			// get three ids and queues 50 to 99 get two.
			int remainder = i % numQueues;
			List<String > jobQueue = jobDispatchList.get(remainder);
			jobQueue.add(modelEntityList.get(i).getId());
		}
		
		return jobDispatchList;
	}
	
	/**
	 * The first preference with the exact key "debug" decides: a value of "true" in any case turns
	 * debug on and any other value turns it off. With no such preference the result is false.
	 */
	private boolean isServerDebugEnabled(ProjectEntity projectEntity) {
	    String userId = auditor.getCurrentAuditor();
	    List<PreferenceEntity> preferences =  preferenceRepository.findAll(PreferenceSpecification.findByProjectAndUserId(projectEntity, userId));
	    for(PreferenceEntity pref : preferences) {
	        if(pref.getKey().equals("debug")) {
		        return pref.getValue().equalsIgnoreCase("true") ? true : false;
		    }
	    }
	        // default to false if no preference set for debug
	    return false;
	}
	
	/**
	 * Returns the value of the first preference keyed exactly "debugOptions", or null if there is
	 * none; the value goes unchanged to the schedulers.
	 */
	private String getServerDebugOptionsString(ProjectEntity projectEntity) {
	    String userId = auditor.getCurrentAuditor();
	    List<PreferenceEntity> preferences =  preferenceRepository.findAll(PreferenceSpecification.findByProjectAndUserId(projectEntity, userId));
	    for(PreferenceEntity pref : preferences) {
	        if(pref.getKey().equals("debugOptions")) {
	            return pref.getValue();
	        }
	    }
	    // default to null if no preference set for debugOptions
	    return null;
	}
	    
	/**
	 * The model must have a status with an internal name, as both are dereferenced without checks.
	 */
	private boolean shouldModelBeScheduled(ModelEntity modelEntity)
	{
		String modelStatus = modelEntity.getStatus().getInternalName();
		boolean scheduleIt = false;
	    // models in RUN_NEEDED, CANCELED, ERROR or FAILED status should be scheduled;
	    // models in any other status are masked out using scheduleIt (=false) 
    	//  above as a default.
		if ((modelStatus.equalsIgnoreCase("RUN_NEEDED")) ||
		    (modelStatus.equalsIgnoreCase("CANCELED")) ||
		    (modelStatus.equalsIgnoreCase("ERROR")) ||
		    (modelStatus.equalsIgnoreCase("FAILED")))
    	{
			scheduleIt = true;
    	}
    	
		return scheduleIt;
		
	}
}
