/*
 * Remote service that lets a client start, list, cancel and watch stored-process jobs for the
 * current risk session, and load the prompt values those jobs need. Execution requests check every
 * stored-process path through the information service, build a job through the service handler and
 * hand it to the executor's per-user queue; each job goes back to the client as a plain map built
 * by createJobMap. startStatusListener attaches one listener per session to that queue. Each queue
 * event becomes a map, is enriched from the optional playpen, environment and report services, and
 * is pushed to the statusService destination. Calls that work on the current playpen need one open
 * in the session state manager and otherwise fail with an RmxException message key.
 */
package com.ralnoro.solutions.risk.rmx.flex;

import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.prompts.groups.PromptGroupInterface;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.storedprocess.metadata.StoredProcessInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.risk.common.NotificationLevel;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.risk.common.RiskSessionListener;
import com.ralnoro.solutions.risk.config.ApplicationTaskType;
import com.ralnoro.solutions.risk.config.ConfigurationResolver;
import com.ralnoro.solutions.risk.config.TaskDescriptor;
import com.ralnoro.solutions.risk.exec.AnalysisJob;
import com.ralnoro.solutions.risk.exec.AnalysisJobExecutor;
import com.ralnoro.solutions.risk.exec.AnalysisJobQueue;
import com.ralnoro.solutions.risk.exec.ExecutorNotAvailableException;
import com.ralnoro.solutions.risk.exec.JobQueueEvent;
import com.ralnoro.solutions.risk.exec.JobQueueListener;
import com.ralnoro.solutions.risk.exec.StoredProcessJob;
import com.ralnoro.solutions.risk.exec.StoredProcessJobRecorder;
import com.ralnoro.solutions.risk.exec.StoredProcessJobTask;
import com.ralnoro.solutions.risk.exec.TaskUtil;
import com.ralnoro.solutions.risk.flex.BlazeProxy;
import com.ralnoro.solutions.risk.flex.RiskSessionHolder;
import com.ralnoro.solutions.risk.foundation.FoundationHelper;
import com.ralnoro.solutions.risk.rmx.Playpen;
import com.ralnoro.solutions.risk.rmx.RdConfigurationPromptController;
import com.ralnoro.solutions.risk.rmx.RmxException;
import com.ralnoro.solutions.risk.rmx.SessionStateManager;
import com.ralnoro.solutions.risk.rmx.StoredProcessJobFactory;
import com.ralnoro.solutions.risk.rmx.UserEntityContext;

import flex.messaging.MessageBroker;
import flex.messaging.messages.AsyncMessage;
import flex.messaging.util.UUIDUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class TaskExecutionService extends BlazeProxy<StoredProcessJobFactory> implements TaskExecutionServiceInterface
{

	private static Logger log = Logger.getLogger(TaskExecutionService.class);
	/**
	 * Shared by all instances and advanced only under a class lock, so generated job names do not
	 * repeat; it starts at 1 and only increases.
	 */
	private static int SEQUENCE = 1;
	
	private InformationServiceInterface _infoService;
	private AnalysisJobExecutor         _executor;
	private MessageBroker               _messageBroker;
	private StoredProcessJobRecorder    _jobRecorder;
	private PromptManager               _promptManager;
	private RdConfigurationPromptController _rdConfigurationPromptController;
	private SessionStateManager _sessionStateManager;
	private ConfigurationResolver _configurationResolver;
	private PlaypenService _playpenService;
	private RiskEnvironmentService _riskEnvironmentService;
	private ReportService _reportService;

	public void setMessageBroker(MessageBroker broker)
	{
		_messageBroker = broker;
	}

	public void setExecutor(AnalysisJobExecutor executor)
	{
		_executor = executor;
	}

	public void setJobRecorder(StoredProcessJobRecorder jobRecorder)
	{
		_jobRecorder = jobRecorder;
	}
	
	
	@Override
	public void startStatusListener()
	{
		// The session is captured here because the anonymous listeners below keep using it after
		// this call returns.
		final RiskSession session = getSession();
		// The session attribute acts as a guard, so repeated calls register at most one queue
		// listener per session.
		if (session.getAttribute("jobQueueListener") == null)
		{
			final AnalysisJobQueue _jobQueue = _executor.getUserQueue(session);
			JobQueueListener listener = new JobQueueListener()
			{

				@Override
				public void queueStatusChanged(JobQueueEvent event)
				{
					// Each event becomes a map with eventType, plus job when the job is a
					// StoredProcessJob, plus optional extra lists; a failure while fetching any
					// extra list is logged and the message is still sent without that key.
					Map<String,Object> eventMsg = new HashMap<String, Object>();
					String eventType = event.getEventType();
					eventMsg.put("eventType", eventType);
					AnalysisJob job = event.getJob();
					if (job instanceof StoredProcessJob)
					{
						eventMsg.put("job", createJobMap((StoredProcessJob)job));
					}
					if (job instanceof StoredProcessJob && ((StoredProcessJob)job).isAnalysisJob())
					{
						// Binds the captured session into RiskSessionHolder before calling the
						// playpen service, since this callback is driven by queue events and not
						// by a call into this service.
						RiskSessionHolder.setSession(session);
						if (_playpenService != null)
						{
							try
							{
								eventMsg.put("tasks", _playpenService.getTasks());
							}
							catch (Exception e)
							{
								log.error(e.getMessage(), e);
							}
						}
					}
					// Only newly added jobs trigger a refresh of the mapping tables.
					if ("job.added".equals(eventType) && _riskEnvironmentService != null)
					{
						try
						{
							eventMsg.put("mappingTables", _riskEnvironmentService.getMappingTables());
						}
						catch (Exception e)
						{
							log.error(e.getMessage(), e);
						}
					}
					// Report data is refreshed only on progress or completion events of
					// stored-process jobs whose progress is non-zero; analysis jobs add cubes only
					// when their CUBE_OUTPUT parameter is exactly YES, and other jobs add the
					// report list.
					if (_reportService != null && ("job.progressed".equals(eventType) || "job.completed".equals(eventType)) && job instanceof StoredProcessJob
							&& ((StoredProcessJob)job).getProgress() != 0.0f)
					{
						RiskSessionHolder.setSession(session);
						try
						{
							if (((StoredProcessJob)job).isAnalysisJob())
							{
								if ("YES".equals(((StoredProcessJob)job).getJobParameters().get("CUBE_OUTPUT")))
									eventMsg.put("cubes", _reportService.getCubes());
							}
							else
								eventMsg.put("reports", _reportService.getReports());
						}
						catch (Exception e)
						{
							log.error(e.getMessage(), e);
						}
					}
					String clientID = session.getId();
					AsyncMessage msg = new AsyncMessage();
					msg.getHeaders().put("sessionId", session.getId());
					msg.setDestination("statusService");
					msg.setClientId(clientID);
					msg.setMessageId(UUIDUtils.createUUID());
					msg.setTimestamp(System.currentTimeMillis());
					msg.setBody(eventMsg);
					_messageBroker.routeMessageToService(msg, null);
				}

			};
			// The listener is stored in the session before it is added to the queue; the session
			// listener below undoes both steps when the session is about to be destroyed.
			session.setAttribute("jobQueueListener", listener);
			_jobQueue.addQueueListener(listener);
			session.addSessionListener(new RiskSessionListener()
			{

				@Override
				public void sessionDestroyed(RiskSession destroyedSession)
				{
				}

				@Override
				public void sessionWillBeDestroyed(RiskSession destroyedSession, NotificationLevel level)
				{
					// Detaching stops events for the dying session, and clearing the attribute
					// removes the guard set when the listener was registered.
					_jobQueue.removeQueueListener(listener);
					destroyedSession.setAttribute("jobQueueListener", null);
				}
			});
		}
	}


	/**
	 * Loads job-level prompts for the analysis job-options task in the open playpen and returns
	 * only the holder id, not the prompt values.
	 */
	@Override
	public String loadAnalysisJobLevelOptions() throws Exception
	{
		RiskSession session = getSession();
		Playpen playpen = _sessionStateManager.getPlaypenContext(session);
		if (playpen == null) {
			throw new RmxException("rmx.no.playpen.open");
		}
		TaskDescriptor jobOptionsTask = TaskUtil.getAnalysisJobOptionsTask(session,_configurationResolver);

		PromptValuesHolder holder = _promptManager.loadJobLevelPrompts(session,jobOptionsTask,playpen);
		return holder.id; // return the id

	}

	/**
	 * Same as the analysis variant, but for the report job-options task, which needs no playpen,
	 * so null is passed in its place.
	 */
	@Override
	public String loadReportJobLevelOptions() throws Exception
	{
		RiskSession session = getSession();
		TaskDescriptor jobOptionsTask = TaskUtil.getReportJobOptionsTask(session, _configurationResolver);
		PromptValuesHolder holder = _promptManager.loadJobLevelPrompts(session,jobOptionsTask,null);
		return holder.id;
	}

	@Override
	public void clearPromptCache() throws Exception {
		RiskSession session = getSession();
		_promptManager.clearCache(session);
	}


	/**
	 * A null or empty list clears the session's prompt cache and returns null, not an empty map;
	 * otherwise the prompt manager loads prompts for every URL and returns its id map.
	 */
	@Override
	public Map<String, String> getPromptIdsForTasks(List<String> taskUrls) throws Exception
	{
		if(log.isDebugEnabled())  {
			log.debug("received taskUrls");

			if (taskUrls != null) {
				for (String taskUrl : taskUrls) {
					log.debug("taskUrl is " + taskUrl);
				}
			}
		}

		if ( (taskUrls == null) || (taskUrls.size() < 1)) {
			clearPromptCache();
			return null;
		}


		RiskSession session = getSession();
		return _promptManager.loadPromptsForTasks(session,taskUrls);
	}

	/**
	 * Converts each live job in the user's queue to the same map shape that execute returns.
	 */
	@Override
	public List<Map<String, Object>> getJobsForUser() throws Exception
	{
		RiskSession session = getSession();
		List<StoredProcessJob> jobs = getJobsForUser(session);
		List<Map<String,Object>> dtos = new ArrayList<Map<String,Object>>(jobs.size());
		for (StoredProcessJob job : jobs)
			dtos.add(createJobMap(job));
		return dtos;
	}

	/**
	 * Fails on the first path the information service cannot resolve, so no job is created when
	 * any path is wrong; a path that resolves to an object of another type fails the cast instead
	 * of giving the not-found message.
	 */
	private void validateStpPaths(UserContextInterface user, String[] stps) throws Exception {
		// validate that the stp exists before submitting!

		for (String path : stps) {
			StoredProcessInterface stp = (StoredProcessInterface) _infoService.getObjectByPath(user,new PathUrl(path));
			if (stp==null) {
				throw new IllegalArgumentException("Stored process :\n"+path+"\n not found.");
			}
		}
	}

	/**
	 * Runs stored processes with caller-supplied job parameters instead of cached prompts. A null
	 * map is replaced with a new one, and a missing JOB_NAME is filled from the shared counter and
	 * written into the caller's map; for example, the first two unnamed jobs become Job 1 and Job
	 * 2.
	 */
	@Override
	public Map<String, Object> execute(String[] stps, Map<String, String> jobParms) throws Exception
	{
		
		if (log.isDebugEnabled()) {
			log.debug("execute : ");
			for (String stp : stps) {
				log.debug("> "+stp);
			}
		}

		String jobName = null;
		if (jobParms != null)
			jobName = jobParms.get("JOB_NAME");
		else
			jobParms = new HashMap<String, String>();
		
		if (jobName == null)
		{
			synchronized (TaskExecutionService.class)
			{
				jobName = "Job " + SEQUENCE++;
			}
			jobParms.put("JOB_NAME",jobName);
		}

		RiskSession session = getSession();
		UserContextInterface user = FoundationHelper.getUserContext(session);
		// Validation runs after the name is assigned, so a call that fails validation still uses
		// up a sequence number.
		validateStpPaths(user,stps);

		
		StoredProcessJob job = getServiceHandler().createJob(session, stps, jobParms);
		_executor.execute(session, job);
		return createJobMap(job);
	}

	/**
	 * Runs stored processes using the session's cached job-level prompt values; an empty array is
	 * rejected before the session is read.
	 */
	@Override
	public Map<String,Object> execute(String[] stps) throws Exception {

		if (stps.length < 1)
			throw new IllegalArgumentException("No tasks were provided");

		if (log.isDebugEnabled()) {
			log.debug("execute : ");
			for (String stp : stps) {
				log.debug("> "+stp);
			}
		}

		RiskSession session = getSession();

		UserContextInterface user = FoundationHelper.getUserContext(session);
		validateStpPaths(user,stps);

		Playpen playpen = _sessionStateManager.getPlaypenContext(session);
		Map<String,PromptValuesHolder> promptsByStoredProcess = null;

		// send the prompts to the job server.
		if (_promptManager != null) {
			promptsByStoredProcess = _promptManager.getCache(session);
		}

		// The first path alone decides the task type: ANALYSIS and UTILITY need an open playpen
		// and the analysis options task, REPORT uses the report options task, and any other type
		// leaves jobOptionsTask null, so the job is created with null prompt values.
		TaskDescriptor sampleTask = _configurationResolver.getTaskDescriptor(getSession(),new PathUrl(stps[0]));
		ApplicationTaskType taskType = sampleTask.getTaskType();
		TaskDescriptor jobOptionsTask = null;
		if (taskType == ApplicationTaskType.ANALYSIS || taskType == ApplicationTaskType.UTILITY )
		{
			if (playpen == null) {
				throw new RmxException("rmx.no.playpen.open");
			}
			jobOptionsTask = TaskUtil.getAnalysisJobOptionsTask(session,_configurationResolver);
		}
		else if (taskType == ApplicationTaskType.REPORT)
			jobOptionsTask = TaskUtil.getReportJobOptionsTask(session,_configurationResolver);

		PromptValuesInterface promptValues = null;
		if (jobOptionsTask != null)
		{
			// A holder cached under the options task path is reused; otherwise the prompts are
			// loaded now, so execution does not depend on the client having loaded them first.
			PromptValuesHolder holder = promptsByStoredProcess.get(jobOptionsTask.getPath());
			if (holder == null)
				holder = _promptManager.loadJobLevelPrompts(session,jobOptionsTask,playpen);
			promptValues = holder.values;
		}

		StoredProcessJob job = getServiceHandler().createJob(session, stps, promptValues);
		// Executor unavailability is turned into an RmxException message key; any other failure is
		// logged and rethrown unchanged.
		try {
			_executor.execute(session, job);
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			if (e instanceof ExecutorNotAvailableException)
				throw new RmxException("rmx.executor.not.available");
			else
				throw e;
		}
		return createJobMap(job);
	}

	/**
	 * Flattens a job for the client: uid and id both carry the job id, start and end times of -1
	 * become null, and playpen and entity names appear only when set. Each task becomes a map of
	 * its code, name, times, status text and visible prompt properties.
	 */
	private Map<String,Object> createJobMap(StoredProcessJob job)
	{
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("uid", job.getId());
		map.put("id", job.getId());
		map.put("name", job.getName());
		map.put("status", job.getStatus());
		map.put("errors", job.getErrorCount());
		map.put("started", job.getStartTime() == -1 ? null : new Date(job.getStartTime()));
		map.put("ended", job.getEndTime() == -1 ? null : new Date(job.getEndTime()));
		Playpen playpen = job.getPlaypen();
		if (playpen != null)
			map.put("playpen",playpen.getName());
		UserEntityContext entity = job.getUserEntityContext();
		if (entity != null)
			map.put("entity",entity.getName());
		map.put("isAnalysisJob", job.isAnalysisJob());
		List<StoredProcessJobTask> tasks = job.getTasks();
		List<Map<String,Object>> taskList = new ArrayList<Map<String,Object>>(tasks.size());
		for (StoredProcessJobTask task : tasks)
		{
			Map<String,Object> taskMap = new HashMap<String,Object>();
			TaskDescriptor descriptor = task.getDescriptor();
			String code = descriptor.getCode();
			taskMap.put("code",code);
			taskMap.put("name",descriptor.getName()	);
			taskMap.put("started", task.getStartTime() == -1 ? null : new Date(task.getStartTime()));
			taskMap.put("ended", task.getEndTime() == -1 ? null : new Date(task.getEndTime()));
			taskMap.put("status", task.getStatus().toString());
			Map<String,String> props = createParamProperties(task.getParameters());
			// Removed before both puts; propertyKeys is the key set of this same map, so both
			// entries leave out the password parameter.
			props.remove("RSK_PASSWORD");
			taskMap.put("propertyKeys", props.keySet());
			taskMap.put("properties", props);
			taskList.add(taskMap);
		}
		map.put("tasks", taskList);
		return map;
	}



	/**
	 * Builds a name-to-text map from the prompts that are not hidden; null prompt values give an
	 * empty map. Any exception while reading one value, including a null value whose toString
	 * fails, puts the placeholder text for that prompt only.
	 */
	private Map<String, String> createParamProperties(PromptValuesInterface promptValues)
	{
		Map<String,String> result = new HashMap<String,String>();
		if (promptValues != null)
		{
			PromptGroupInterface promptGroup =  promptValues.getPromptGroup();
			List<PromptDefinitionInterface> prompts = promptGroup.getPromptDefinitions(true);
			Iterator<PromptDefinitionInterface> iter = prompts.iterator();
			while(iter.hasNext()) {
				PromptDefinitionInterface prompt = iter.next();
				if(!prompt.isHidden()) {
					try {
						String value = promptValues.getPromptValue(prompt).toString();
						result.put(prompt.getPromptName(), value);
					}catch(Exception pvnfe) {
						// value could not be read; show a placeholder instead
						result.put(prompt.getPromptName(), "<unable to show>");
					}
				}
			}
		}
		return result;
	}


	/**
	 * Searches only the current user's queue and cancels the first job with a matching id; an
	 * unknown id is ignored without error.
	 */
	@Override
	public void cancelJob(String jobId) throws Exception
	{
		RiskSession session = getSession();
		List<StoredProcessJob> jobs = getJobsForUser(session);
		for (StoredProcessJob job : jobs)
		{
			if (job.getId().equals(jobId))
			{
				job.cancel();
				break;
			}
		}
	}

	/**
	 * Returns two flags. analysisJobsExist is true only when re-enrichment is required and an
	 * analysis job in the user's queue belongs to the same playpen; for example, a required
	 * re-enrichment with only report jobs queued gives true and false.
	 */
	@Override
	public Map<String,Object> getPlaypenReEnrichmentStatus() throws Exception
	{
		RiskSession session = getSession();
		Playpen playpen = _sessionStateManager.getPlaypenContext(session);
		if (playpen == null)
			throw new RmxException("rmx.no.playpen.open");
		Map<String,Object> map = new HashMap<String, Object>();
		if (playpen.isReEnrichmentRequired(session))
		{
			map.put("reEnrichmentRequired", true);
			for (StoredProcessJob job : getJobsForUser(session))
			{
				if (playpen.equals(job.getPlaypen()) && job.isAnalysisJob())
				{
					map.put("analysisJobsExist",true);
					return map;
				}
			}
		}
		else
			map.put("reEnrichmentRequired", false);
		map.put("analysisJobsExist",false);
		return map;
	}

	/**
	 * Cancels each of this user's analysis jobs in the given playpen; jobs in other playpens and
	 * non-analysis jobs are left alone.
	 */
	private void cancelPlaypenJobs(Playpen playpen) throws Exception
	{
		RiskSession session = getSession();
		for (StoredProcessJob job : getJobsForUser(session))
			if (playpen.equals(job.getPlaypen()) && job.isAnalysisJob())
				job.cancel();
	}

	/**
	 * Does nothing unless the playpen needs re-enrichment; the playpen's analysis jobs are
	 * cancelled before reEnrichEntityDataMart is called.
	 */
	@Override
	public void reEnrichPlaypen() throws Exception
	{
		RiskSession session = getSession();
		Playpen playpen = _sessionStateManager.getPlaypenContext(session);
		if (playpen == null)
			throw new RmxException("rmx.no.playpen.open");
		if (playpen.isReEnrichmentRequired(session))
		{
			cancelPlaypenJobs(playpen);
			_playpenService.reEnrichEntityDataMart();
		}
	}

	public void setInformationService(InformationServiceInterface infoService)
	{
		_infoService = infoService;
	}

	/**
	 * Casts every job in the user's queue, so the queue must hold only StoredProcessJob instances;
	 * a new list is returned on each call.
	 */
	public List<StoredProcessJob> getJobsForUser(RiskSession session) throws Exception
	{
		List<AnalysisJob> ajobs = _executor.getUserQueue(session).getJobs();
		List<StoredProcessJob> jobs = new ArrayList<StoredProcessJob>(ajobs.size());
		for (AnalysisJob ajob : ajobs)
		{
			StoredProcessJob job = (StoredProcessJob)ajob;
			jobs.add(job);
		}
		return jobs;
	}



	public void setPromptManager(PromptManager manager) {
		_promptManager = manager;
	}


	/**
	 * Each stored entry gets a uid copied from its id, so it carries the same uid key as the live
	 * job maps from createJobMap.
	 */
	@Override
	public List<Map<String, Object>> getstoredJobList() throws Exception {
		List<Map<String,Object>> storedJobs = _jobRecorder.listEntries(getSession());
		for (Map<String, Object> job : storedJobs) {
			job.put("uid", job.get("id"));
		}
		return storedJobs;
	}

	@Override
	public void deleteJob(List<String> lst) throws Exception {
		_jobRecorder.removeEntries(getSession(), lst);
	}


	/**
	 * Loads RD configuration prompt values for the stored process in the open playpen, registers
	 * them with the prompt manager and returns only the holder id.
	 */
	@Override
	public String getRdConfigurationPromptIdForAnalysisTask(String stpId) throws Exception
	{
		RiskSession session = getSession();
		Playpen playpen = _sessionStateManager.getPlaypenContext(session);
		if (playpen == null)
			throw new RmxException("rmx.no.playpen.open");
		PromptValuesInterface pvi = _rdConfigurationPromptController.load(session, stpId, playpen);

		PromptValuesHolder holder = _promptManager.loadPromptsForStoredProcess(session,stpId,pvi);
		return holder.id; // return the id

	}

	/* (non-Javadoc)
	 * @see com.ralnoro.solutions.risk.rmx.flex.TaskExecutionServiceInterface#getRdConfigurationPromptControllerForAnalysisTask(java.lang.String)
	 */
	@Override
	public PromptValuesInterface getRdConfigurationPromptControllerForAnalysisTask(String stpId) throws Exception {

		RiskSession session = getSession();
		Playpen playpen = _sessionStateManager.getPlaypenContext(session);
		if (playpen == null)
			throw new RmxException("rmx.no.playpen.open");
		PromptValuesInterface pvi = _rdConfigurationPromptController.load(session, stpId, playpen);
		return pvi;
		
	}


	
	/**
	 * Registers the caller's prompt values with the prompt manager for the stored process and
	 * returns the whole holder, not just its id; an open playpen is required.
	 */
	@Override
	public PromptValuesHolder getRdConfigurationPromptsForAnalysisTask(String stpId, PromptValuesInterface pvi) throws Exception
	{
		RiskSession session = getSession();
		Playpen playpen = _sessionStateManager.getPlaypenContext(session);
		if (playpen == null)
			throw new RmxException("rmx.no.playpen.open");

		PromptValuesHolder holder = _promptManager.loadPromptsForStoredProcess(session,stpId,pvi);
		return holder;
	}
		
	

	/**
	 * @param controller the rdConfigurationPromptController to set
	 */
	public void setRdConfigurationPromptController(
			RdConfigurationPromptController controller) {
		_rdConfigurationPromptController = controller;
	}

	public void setSessionStateManager(SessionStateManager manager) {
		_sessionStateManager = manager;
	}

	/**
	 * @param resolver the configurationResolver to set
	 */
	public void setConfigurationResolver(ConfigurationResolver resolver) {
		_configurationResolver = resolver;
	}
	
	public void setPlaypenService(PlaypenService playpenService) {
		_playpenService = playpenService;
	}

	public void setRiskEnvironmentService(RiskEnvironmentService riskEnvironmentService) {
		_riskEnvironmentService = riskEnvironmentService;
	}

	public void setReportService(ReportService reportService) {
		_reportService = reportService;
	}



}
