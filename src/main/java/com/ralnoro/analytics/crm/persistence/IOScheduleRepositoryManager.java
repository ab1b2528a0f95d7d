/*
 * Builds, submits, deletes and inspects scheduled flows of jobs in the metadata repository, going
 * through the scheduler API. Most public methods follow the same pattern: resolve the default
 * repository ID from the session, create a fresh object store from the configuration folder's
 * root, do their work, then dispose the store in a finally block. The persistence session supplies
 * the scheduling server name and credentials. createScheduleFlow returns a flow ID, which the
 * submit, delete, details and time-event methods take as input. Remote, service and metadata
 * exceptions are wrapped in ApplicationException.
 */
package com.ralnoro.analytics.crm.persistence;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.OMRFolderUtil;
import com.ralnoro.analytics.crm.schedule.client.JobDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleFlowDO;
import com.ralnoro.analytics.crm.schedule.client.SchedulingInfoDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.metadata.remote.JFJob;
import com.ralnoro.metadata.remote.Job;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.scheduler.api.oma.BatchJob;
import com.ralnoro.scheduler.api.oma.DeployedFlow;
import com.ralnoro.scheduler.api.oma.DeployedJob;
import com.ralnoro.scheduler.api.oma.FileEvent;
import com.ralnoro.scheduler.api.oma.MetaUtilities;
import com.ralnoro.scheduler.api.oma.SubmitFlow;
import com.ralnoro.scheduler.api.oma.TimeEvent;
import com.ralnoro.scheduler.api.oma.TriggerEvent;
import com.ralnoro.scheduler.api.servers.Scheduler;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.FileEventInfo;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.model.TimeEventInfo;
import com.ralnoro.scheduler.model.TriggerEventInfo;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * IOScheduleRepositoryManager provides a wrapper class for the meta job and
 * flow repository related methods in the scheduler api
 * 
 */
public class IOScheduleRepositoryManager extends MAPersistenceManagerBase {

	/**
	 * Separator used by fixRepositoryId; only the part after its first occurrence is kept.
	 */
	protected final static char DOT = '.';

	/**
	 * Constructor that takes the session object as a parameter
	 * 
	 * @param persistenceSessionDO
	 *            encapsulation of user session related information
	 * 
	 */
	public IOScheduleRepositoryManager(PersistenceSessionDO persistenceSessionDO)
			throws ApplicationException {
		// The base class keeps the session, and its getLog later reads the session ID from it, so
		// the session must not be null before logging.
		super(persistenceSessionDO);

	}

	/**
	 * Creates a Schedule flow in the meta data repository
	 * 
	 * @param flowData
	 *            definition of the flow and jobs in the flow
	 * @return the ID of the created flow
	 */
	public String createScheduleFlow(ScheduleFlowDO flowData)
			throws ApplicationException {
		if (getLog().isDebugEnabled()) {
			getLog().debug("Job [" + flowData.getName());
		}
		// Declared outside the try so the finally block can dispose it; it stays null if setup
		// fails before the store is created.
		MdObjectStore store = null;

		try {
			OMIRepositoryInterface repository = ((OMIRepositoryInterface) getPersistenceSessionDO()
					.getFoundationRepository());
			FolderInterface configFolder = OMRFolderUtil
					.getMAConfigFolder(this.getPersistenceSessionDO()
							.getServerInterface());
			Root root = (Root) configFolder.getRepositoryEntity();
			// A new object store is created for each call; every job and the flow are built in it,
			// and it lives until the finally block disposes it.
			store = root.getObjectStore().getFactory().createObjectStore();
			String repositoryId = repository.getDefaultRepositoryId();
			MAUser user = getPersistenceSessionDO().getMAUser();

			// This check comes after the store is created, so the finally block still disposes the
			// store. The folder is required because the flow and every job are placed in it.
			if (flowData.getFolder() == null) {
				throw new ApplicationException(
						"Folder not set on ScheduleFlowDO.");
			}
			FolderInterface fi = OMRFolderUtil.getOMRFolderInterface(repository
					.getServer(), flowData.getFolder().getFullPathName());
			Tree folder = (Tree) fi.getRepositoryEntity();
			List batchServers = MetaUtilities.getBatchServers(2, 10, store,
					repositoryId);
			// Uses the first batch server; an empty list raises a UserException carrying the
			// no-batch-servers error code.
			ServerComponent sc = (ServerComponent) assertBatchServer(batchServers);
			List scheduledServers = MetaUtilities.getSchedulerServers(100,
					store, repositoryId);
			// Picks the scheduler server whose name exactly equals the session's scheduling server
			// name.
			ServerComponent schedulerServer = (ServerComponent) assertScheduleServer(
					scheduledServers, getPersistenceSessionDO()
							.getSchedulingServerName());
			Scheduler scheduler = MetaUtilities
					.getSchedulingServer(schedulerServer);
			// Wraps the scheduler's class ID, which the trigger event info needs.
			SchedulerServerInfo schedulerInfo = new SchedulerServerInfo(
					scheduler.getClassId());
			TriggerEvent triggerEvent = null;

			// The scheduling server connection is opened only to build the trigger event; the
			// finally below closes it on both success and failure.
			try {
				assertSchedulingServerConnection(scheduler, schedulerServer);

				DisplayInfo evt = flowData.getTriggerEvent();
				TriggerEventInfo tei;
				// Only file and time events are accepted as the flow trigger. A null or any other
				// DisplayInfo fails; a null trigger, for example, gives the message "Unknown
				// trigger event type: null".
				if (evt instanceof FileEventInfo) {
					tei = new TriggerEventInfo((FileEventInfo) evt,
							schedulerInfo);
				} else if (evt instanceof TimeEventInfo) {
					tei = new TriggerEventInfo((TimeEventInfo) evt,
							schedulerInfo);
				} else {
					throw new CodingException("Unknown trigger event type: "
							+ evt);
				}
				triggerEvent = new TriggerEvent(tei, scheduler, store,
						fixRepositoryId(repositoryId));
			} catch (SchedulerException e) {
				// A SchedulerException from connecting or building the event is logged at debug
				// level and rethrown wrapped.
				getLog().debug("Problem connecting to scheduling server.", e);
				throw new ApplicationException(e);
			} finally {
				if (scheduler.isConnected())
					scheduler.closeConnection();
			}

			if (scheduler.isConnected())
				scheduler.closeConnection();

			// Lookups use the raw repository ID, while the objects being constructed receive the
			// shortened ID from fixRepositoryId.
			String flowName = MetaUtilities
					.replaceInvalidCharactersInFlowName(flowData.getName());

			List jobs = MetaUtilities.getJFJobList(flowName, true, store,
					repositoryId);

			// If any job already exists under the sanitized name, the current date is appended and
			// the result is sanitized again. For example, an existing "Weekly Mail" leads to
			// "Weekly Mail " plus the date text, which then goes through makeValidFlowName.
			if (jobs.size() > 0) {
				flowName = MetaUtilities.makeValidFlowName(flowName + ' '
						+ new Date());
			}
			DeployedFlow deployedFlow = new DeployedFlow(flowName, store,
					fixRepositoryId(repositoryId), schedulerServer);

			if (deployedFlow == null)
				throw new ApplicationException(
						"Unable to create meta schedule flow " + flowName);

			deployedFlow.setDescription(Native2Ascii(flowData.getDescription()));
			deployedFlow.setFolder(folder);
			deployedFlow.setTriggerEvent(triggerEvent);

			// Maps each processed JobDO to its DeployedJob so later jobs can find their parent. A
			// parent must therefore come before its child in flowData.getJobs(), and lookup relies
			// on JobDO's equals and hashCode.
			Map jobMap = new HashMap();
			Iterator iter = flowData.getJobs().iterator();
			while (iter.hasNext()) {
				JobDO jobData = (JobDO) iter.next();

				// Associate the session user with the job
				jobData.setUser(user);

				String jobName = jobData.getName();
				String jobObjName = MetaUtilities
						.replaceInvalidCharactersInFlowName(jobName);
				// Each job is created, placed in the folder and committed on its own before it is
				// added to the flow.
				Job job = MetaUtilities.createJobObject(jobObjName, store,
						fixRepositoryId(repositoryId), Native2Ascii(jobData
								.getDescription()));

				if (job == null) {
					throw new ApplicationException(
							"Unable to create meta job " + jobData.getName());
				}

				DeployedJob deployedJob = new DeployedJob(job, sc,
						Native2Ascii(jobData.getJobArgs()));
				deployedJob.setFolder(folder);

				if (!deployedJob.commitChanges()) {
					throw new ApplicationException(
							"Unable to commit meta job " + jobData.getName());
				}

				deployedFlow.addJobToFlow(deployedJob);
				jobMap.put(jobData, deployedJob);
				// Optional per-job event: file and time events are attached to this job; any other
				// type, including null, attaches nothing.
				DisplayInfo event = jobData.getEvent();
				if (event instanceof FileEventInfo) {
					try {
						FileEventInfo fei = (FileEventInfo) event;
						deployedFlow.addFileEvent(deployedJob, new FileEvent(
								scheduler.getClassId(), fei.getFileName(), fei
										.getEventType(), fei.getOperator(), fei
										.getValue()));
					} catch (SchedulerException e) {
						throw new ApplicationException(e);
					}
				} else if (event instanceof TimeEventInfo) {
					deployedFlow.addTimeEvent(deployedJob, new TimeEvent(
							(TimeEventInfo) event));
				}
				// A child whose parent was not already processed aborts the whole call, rather
				// than being silently left without the dependency.
				JobDO parentJob = jobData.getParentJob();
				if (parentJob != null) {
					DeployedJob parentDeployedJob = (DeployedJob) jobMap
							.get(parentJob);
					if (parentDeployedJob != null) {
						deployedFlow.addJobSimpleDependency(deployedJob,
								parentDeployedJob, jobData.getDependencyType(),
								"");
					} else {
						throw new ApplicationException("Parent job not found: "
								+ parentJob.getName());
					}
				}
			}

			// The flow is committed only after every job, event and dependency has been added; its
			// ID is returned as the handle for the other methods.
			if (!deployedFlow.commitChanges()) {
				throw new ApplicationException(
						"Unable to commit meta schedule flow " + flowName);
			}

			if (getLog().isDebugEnabled()) {
				getLog().debug(
						"Scheduling details for " + flowName + ": "
								+ flowData.getDescription());
			}

			return deployedFlow.getId();
		} catch (java.rmi.RemoteException e) {
			// The flow name is carried into the wrapped exception as context.
			throw new ApplicationException(flowData.getName(), e);
		} catch (com.ralnoro.services.ServiceException e) {
			throw new ApplicationException(flowData.getName(), e);
		} catch (com.ralnoro.metadata.remote.MdException e) {
			throw new ApplicationException(flowData.getName(), e);
		} finally {
			// Dispose failures are only logged, so they neither replace a returned result nor mask
			// an exception already in flight.
			if (store != null) {
				try {
					store.dispose();
				} catch (Exception e) {
					getLog().error("Problem while disposing metadata store", e);
				}
			}
		}
	}

	/**
	 * Takes IOM name format, ie, local.repository_name and converts
	 * to jre name format.
	 * 
	 * @param repositoryId
	 *            id to fix
	 * 
	 * @return fixed repositoryId.
	 */
	protected String fixRepositoryId(String repositoryId) {
		// Returns the text after the first dot, or the input unchanged if there is none: "a.b.c"
		// gives "b.c" and "abc" stays "abc". A null ID fails on indexOf.
		int idx;
		String rv;
		if ((idx = repositoryId.indexOf(DOT)) > -1) {
			rv = repositoryId.substring(idx + 1);
			if (getLog().isDebugEnabled()) {
				getLog().debug(
						"Shortened repository ID from " + repositoryId + " to "
								+ rv);
			}
		} else {
			rv = repositoryId;
		}
		return rv;
	}

	/**
	 * An empty list raises InfrastructureException; with several entries the first is used and an
	 * info message is logged.
	 */
	protected Object assertRepository(List repositories)
			throws ApplicationException {
		if (repositories.size() < 1) {
			throw new InfrastructureException("No repository");
		}
		if (repositories.size() > 1) {
			getLog().info("More than one repository, using first in list");
		}
		return repositories.get(0);
	}

	/**
	 * Same selection rule as assertRepository, but an empty list raises a UserException with an
	 * error code meant for the caller.
	 */
	protected Object assertBatchServer(List batchServers)
			throws ApplicationException {
		if (batchServers.size() < 1) {
			throw new UserException(
					ErrorCode.NO_BATCH_SERVERS_AVAIL_FOR_SCHEDULING,
					"No batch servers");
		}

		if (batchServers.size() > 1) {
			if (getLog().isInfoEnabled())
				getLog().info("More than one batch server, using first in list");
		}

		return batchServers.get(0);
	}

	/**
	 * A linear search returns the first server whose name equals serverName, case-sensitively. An
	 * empty list and a list with no match raise the same UserException, and a null serverName
	 * never matches.
	 */
	protected Object assertScheduleServer(List scheduleServers,
			String serverName) throws ApplicationException,
			java.rmi.RemoteException {

		ServerComponent scheduler = null;
		int size = scheduleServers.size();
		if (size < 1) {
			throw new UserException(
					ErrorCode.NO_SCHEDULE_SERVERS_AVAIL_FOR_SCHEDULING,
					"No schedule servers");
		}

		boolean found = false;
		for (int i = 0; i < size; i++) {
			scheduler = (ServerComponent) scheduleServers.get(i);
			if (scheduler.getName().equals(serverName)) {
				found = true;
				break;
			}
		}

		if (!found) {
			throw new UserException(
					ErrorCode.NO_SCHEDULE_SERVERS_AVAIL_FOR_SCHEDULING,
					"No schedule servers");
		}

		return scheduler;
	}

	/**
	 * Connection exceptions are caught only to keep their message. Success is judged by
	 * isConnected alone, so a scheduler that stays unconnected without any exception still fails.
	 * The message is logged and a UserException is thrown.
	 */
	protected void assertSchedulingServerConnection(Scheduler scheduler,
			ServerComponent scheduleServer) throws ApplicationException {

		StringBuffer logMsg = new StringBuffer("");
		String errMsg = "";

		try {
			scheduler.makeConnection(scheduleServer, this
					.getPersistenceSessionDO().getSchedulingServerUserId(),
					this.getPersistenceSessionDO()
							.getSchedulingServerPassword());
		} catch (SchedulerException e) {
			errMsg = e.getMessage();
		} catch (InvalidParameterException ipe) {
			errMsg = ipe.getMessage();
		}

		if (!scheduler.isConnected()) {
			logMsg
					.append("Connection to scheduling server could not be made : ");
			logMsg.append(errMsg);
			getLog().error(logMsg);
			throw new UserException(
					ErrorCode.NO_CONNECTION_TO_SCHEDULING_SERVER,
					"No connection to scheduling server");
		}
	}

	/**
	 * 
	 * @param ScheduleFlowId
	 *            ID of the flow to be submitted to the server
	 * @return Boolean indicating success or failure
	 */
	public boolean submitScheduleFlow(String ScheduleFlowId)
			throws ApplicationException {
		// Returns false if the flow cannot be found or batch submission fails; otherwise it
		// returns the result of the unvalidated commit.
		boolean retVal = true;
		MdObjectStore store = null;
		try {

			OMIRepositoryInterface repository = ((OMIRepositoryInterface) getPersistenceSessionDO()
					.getFoundationRepository());
			FolderInterface configFolder = OMRFolderUtil
					.getMAConfigFolder(this.getPersistenceSessionDO()
							.getServerInterface());
			Root root = (Root) configFolder.getRepositoryEntity();
			store = root.getObjectStore().getFactory().createObjectStore();

			String repositoryId = repository.getDefaultRepositoryId();
			JFJob jfJob = null;
			try {
				// A lookup error yields false instead of an exception; the finally still disposes
				// the store on this early return.
				jfJob = MetaUtilities.getJFJob(ScheduleFlowId, store,
						repositoryId);
			} catch (SchedulerException e) {
				return false;
			}

			if (jfJob == null) {
				return false;
			}

			final DeployedFlow deployedFlow = new DeployedFlow(jfJob, store);
			final com.ralnoro.scheduler.api.oma.SubmitFlow submitFlow = new SubmitFlow(
					deployedFlow);

			try {
				submitFlow.batchSubmit(getPersistenceSessionDO()
						.getSchedulingServerUserId(),
						getPersistenceSessionDO().getSchedulingServerPassword());
				// The submitted flag is set only after batchSubmit succeeds, and the commit at the
				// end of the method persists it.
				deployedFlow.setFlowSubmitted(true);
			} catch (SchedulerException e) {
				getLog()
						.error(
								"Problem while connecting to the schedule server",
								e);
				retVal = false;
			}
			if (retVal) {
				retVal = deployedFlow.commitChangesWithNoValidation();
			}
		} catch (java.rmi.RemoteException e) {
			throw new ApplicationException(e);
		} catch (com.ralnoro.services.ServiceException e) {
			throw new ApplicationException(e);
		} catch (com.ralnoro.metadata.remote.MdException e) {
			throw new ApplicationException(e);
		} finally {
			if (store != null) {
				try {
					store.dispose();
				} catch (Exception e) {
					getLog().error("Problem while disposing metadata store", e);
				}
			}
		}
		return retVal;
	}

	/**
	 * Deletes a list of flows from the metadata
	 * 
	 * @param scheduleFlowIds
	 *            List of flow Ids to delete
	 */
	public void deleteScheduleFlows(List scheduleFlowIds)
			throws ApplicationException {
		// IDs whose lookup fails or finds nothing are skipped silently. A failing connection or
		// repository error stops the loop, leaving earlier flows deleted.
		MdObjectStore store = null;
		try {

			OMIRepositoryInterface repository = ((OMIRepositoryInterface) getPersistenceSessionDO()
					.getFoundationRepository());
			FolderInterface configFolder = OMRFolderUtil
					.getMAConfigFolder(this.getPersistenceSessionDO()
							.getServerInterface());

			Root root = (Root) configFolder.getRepositoryEntity();
			store = root.getObjectStore().getFactory().createObjectStore();

			String repositoryId = repository.getDefaultRepositoryId();
			int size = scheduleFlowIds.size();
			for (int i = 0; i < size; i++) {
				String flowId = (String) scheduleFlowIds.get(i);
				JFJob jfjob = null;
				try {
					jfjob = MetaUtilities.getJFJob(flowId, store, repositoryId);
				} catch (SchedulerException e) {
				}

				if (jfjob != null) {
					final DeployedFlow deployedFlow = new DeployedFlow(jfjob,
							store);
					// Refresh loads the flow's jobs and submitted state before they are read
					// below.
					deployedFlow.refresh();

					List deployedJobs = deployedFlow.getJobs();
					int sizeJobs = deployedJobs.size();
					// Each job's contents are removed and the job deleted before the flow itself
					// is deleted.
					for (int j = 0; j < sizeJobs; j++) {
						DeployedJob job = (DeployedJob) deployedJobs.get(j);
						job.removeAll();
						job.delete();
					}

					// For a submitted flow, the flow's own scheduler is connected with the session
					// credentials and the submitted flag is cleared before deletion. A failed
					// connection throws here and aborts the remaining IDs.
					if (deployedFlow.isFlowSubmitted()) {
						List scheduledServers = MetaUtilities
								.getSchedulerServers(100,
										store, repositoryId);
						ServerComponent schedulerServer = (ServerComponent) assertScheduleServer(
								scheduledServers,
								getPersistenceSessionDO()
										.getSchedulingServerName());
						Scheduler scheduler = deployedFlow
								.getSchedulingServer();
						assertSchedulingServerConnection(scheduler,
								schedulerServer);
						deployedFlow.setFlowSubmitted(false);

						if (scheduler != null && scheduler.isConnected()) {
							scheduler.closeConnection();
						}
					}
					deployedFlow.delete();
				}
			}
		} catch (java.rmi.RemoteException e) {
			throw new ApplicationException(e);
		} catch (com.ralnoro.services.ServiceException e) {
			throw new ApplicationException(e);
		} catch (com.ralnoro.metadata.remote.MdException e) {
			throw new ApplicationException(e);
		} finally {
			if (store != null) {
				try {
					store.dispose();
				} catch (Exception e) {
					getLog().error("Problem while disposing metadata store", e);
				}
			}
		}
	}

	/**
	 * Get information about a list of flows
	 * 
	 * @param scheduleFlowIds
	 *            List of flows to query
	 * 
	 * @return List of SchedulingInfoDO's
	 */
	public List getScheduleFlowsDetails(List scheduleFlowIds)
			throws ApplicationException {

		// Produces one SchedulingInfoDO per input ID, in input order, including null or unknown
		// IDs. Those keep whatever exists and submitted values a new SchedulingInfoDO starts with.
		List flowDataList = new ArrayList();
		MdObjectStore store = null;
		try {
			OMIRepositoryInterface repository = ((OMIRepositoryInterface) getPersistenceSessionDO()
					.getFoundationRepository());
			FolderInterface configFolder = OMRFolderUtil
					.getMAConfigFolder(this.getPersistenceSessionDO()
							.getServerInterface());

			Root root = (Root) configFolder.getRepositoryEntity();
			store = root.getObjectStore().getFactory().createObjectStore();

			String repositoryId = repository.getDefaultRepositoryId();
			int size = scheduleFlowIds.size();
			for (int i = 0; i < size; i++) {
				SchedulingInfoDO flowInfo = new SchedulingInfoDO();
				String flowId = (String) scheduleFlowIds.get(i);
				flowInfo.setFlowId(flowId);

				JFJob jfjob = null;
				try {
					// A null ID skips the lookup, so it yields an entry that is not marked as
					// existing.
					if (flowId != null) {
						jfjob = MetaUtilities.getJFJob(flowId, store,
								repositoryId);
					}
				} catch (SchedulerException e) {
				}

				if (jfjob != null) {
					final DeployedFlow deployedFlow = new DeployedFlow(jfjob,
							store);
					// Refresh is needed so isFlowSubmitted reflects stored state.
					deployedFlow.refresh();

					flowInfo.setExists(true);
					flowInfo.setSubmitted(deployedFlow.isFlowSubmitted());
				}
				flowDataList.add(flowInfo);
			}
		} catch (java.rmi.RemoteException e) {
			throw new ApplicationException(e);
		} catch (com.ralnoro.services.ServiceException e) {
			throw new ApplicationException(e);
		} catch (com.ralnoro.metadata.remote.MdException e) {
			throw new ApplicationException(e);
		} finally {
			if (store != null) {
				try {
					store.dispose();
				} catch (Exception e) {
					getLog().error("Problem while disposing metadata store", e);
				}
			}
		}

		return flowDataList;
	}

	/**
	 * Gets the Date and Time Event Information for the specified schedule flow
	 * 
	 * @param scheduleFlowId
	 *            - the flow for which date & time information is needed
	 * @return TimeEventInfo - object containing the date and time information
	 * @throws ApplicationException
	 */
	public TimeEventInfo getTimeEventInfo(String scheduleFlowId)
			throws ApplicationException {
		// Returns null when the scheduler cannot supply the event; that error is logged rather
		// than thrown.
		TimeEventInfo timeEventInfo = null;
		MdObjectStore store = null;
		try {
			OMIRepositoryInterface repository = ((OMIRepositoryInterface) getPersistenceSessionDO()
					.getFoundationRepository());
			FolderInterface configFolder = OMRFolderUtil
					.getMAConfigFolder(this.getPersistenceSessionDO()
							.getServerInterface());

			Root root = (Root) configFolder.getRepositoryEntity();
			store = root.getObjectStore().getFactory().createObjectStore();

			String repositoryId = repository.getDefaultRepositoryId();

			BatchJob batchJob = new BatchJob(scheduleFlowId, store, repositoryId);
			if (batchJob != null) {
				// Credentials must be set before getTimeEvent, which reads the event through the
				// scheduling server.
				batchJob.setSchedulerCredentials(this
						.getPersistenceSessionDO().getSchedulingServerUserId(),
						this.getPersistenceSessionDO()
								.getSchedulingServerPassword());
				try {
					TimeEvent timeEvent = batchJob.getTimeEvent();
					timeEventInfo = timeEvent.getInfo();
				} catch (SchedulerException e) {
					getLog().error(
							"Problem connecting to the schedule server", e);
				}
			}
		} catch (java.rmi.RemoteException e) {
			throw new ApplicationException(e);
		} catch (com.ralnoro.services.ServiceException e) {
			throw new ApplicationException(e);
		} catch (com.ralnoro.metadata.remote.MdException e) {
			throw new ApplicationException(e);
		} finally {
			if (store != null) {
				try {
					store.dispose();
				} catch (Exception e) {
					getLog().error("Problem while disposing metadata store", e);
				}
			}
		}
		return timeEventInfo;
	}

	/**
	 * The time event info of the flow, read through the given store and repository id (the
	 * caller's store is not disposed here).
	 */
	public TimeEventInfo getTimeEventInfo(String scheduleFlowId, MdObjectStore store,
			String repositoryId) throws ApplicationException {
		// Uses the caller's store as is. Only remote and metadata exceptions are wrapped here,
		// because no repository service lookup happens in this overload.
		try {
			BatchJob batchJob = new BatchJob(scheduleFlowId, store, repositoryId);
			batchJob.setSchedulerCredentials(getPersistenceSessionDO().getSchedulingServerUserId(),
					getPersistenceSessionDO().getSchedulingServerPassword());
			try {
				return batchJob.getTimeEvent().getInfo();
			} catch (SchedulerException e) {
				getLog().error("Problem connecting to the schedule server", e);
				return null;
			}
		} catch (java.rmi.RemoteException e) {
			throw new ApplicationException(e);
		} catch (com.ralnoro.metadata.remote.MdException e) {
			throw new ApplicationException(e);
		}
	}

	/**
	 * Determines whether the scheduler supports file dependencies
	 * 
	 * @return boolean file event supported
	 */
	public boolean fileEventsSupported() throws ApplicationException {
		// Stays false when no scheduler server matches the session's server name or no Scheduler
		// can be obtained for it. No connection is opened for this check.
		boolean rval = false;
		MdObjectStore store = null;
		try {
			OMIRepositoryInterface repository = ((OMIRepositoryInterface) getPersistenceSessionDO()
					.getFoundationRepository());
			FolderInterface configFolder = OMRFolderUtil
					.getMAConfigFolder(this.getPersistenceSessionDO()
							.getServerInterface());

			Root root = (Root) configFolder.getRepositoryEntity();
			store = root.getObjectStore().getFactory().createObjectStore();

			String repositoryId = repository.getDefaultRepositoryId();

			SchedulerServerInfo ssi = new SchedulerServerInfo(
					getPersistenceSessionDO().getSchedulingServerName(), "");
			ServerComponent sc = MetaUtilities.getSchedulerServer(ssi, store,
					repositoryId);
			if (sc != null) {
				Scheduler scheduler = MetaUtilities.getSchedulingServer(sc);
				if (scheduler != null) {
					rval = scheduler.isFileDependenciesEnabled();
				}
			}
		} catch (java.rmi.RemoteException e) {
			throw new ApplicationException(e);
		} catch (com.ralnoro.services.ServiceException e) {
			throw new ApplicationException(e);
		} catch (com.ralnoro.metadata.remote.MdException e) {
			throw new ApplicationException(e);
		} finally {
			if (store != null) {
				try {
					store.dispose();
				} catch (Exception e) {
					getLog().error("Problem while disposing metadata store", e);
				}
			}
		}
		return rval;
	}

	protected String Native2Ascii(String input) {
		StringBuffer buffer = new StringBuffer();
		char[] array = input.toCharArray();
		for (int j = 0; j < array.length; j++) {
			int n = (int) array[j];
			if (n >= 0x007F)
				buffer.append(toUnicodeFormat(array[j]));
			else
				buffer.append(array[j]);
		}
		return buffer.toString();
	}

	private String byteToHex(byte b) {
		// Returns hex String representation of byte b
		char hexDigit[] = {
				'0',
				'1',
				'2',
				'3',
				'4',
				'5',
				'6',
				'7',
				'8',
				'9',
				'a',
				'b',
				'c',
				'd',
				'e',
				'f'
		};
		// The mask is needed because a byte shifts with sign extension: (byte)0xE9 is -23, and -23
		// >> 4 is -2, which masked gives 0xE. The two characters are therefore "e9".
		char[] array = { hexDigit[(b >> 4) & 0x0f], hexDigit[b & 0x0f] };
		return new String(array);
	}

	/**
	 * Always returns four hex digits, two per byte: 'é' gives hi 0x00 "00" and lo 0xE9 "e9", so
	 * "00e9".
	 */
	private String charToHex(char c) {
		// Returns hex String representation of char c
		byte hi = (byte) (c >>> 8);
		byte lo = (byte) (c & 0xff);
		return byteToHex(hi) + byteToHex(lo);
	}

	private String toUnicodeFormat(char c) {
		String body = charToHex(c);
		String zeros = "000";
		return "\\u" + zeros.substring(0, 4 - body.length()) + body;
	}
}
