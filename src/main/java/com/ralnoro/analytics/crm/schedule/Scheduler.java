package com.ralnoro.analytics.crm.schedule;

import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExtractDefinitionDO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.persistence.IOScheduleRepositoryManager;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.schedule.client.SchedulingInfoDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.scheduler.model.TimeEventInfo;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Static entry points for creating, submitting, deleting and querying schedule flows.
 * <p>
 * Each call obtains the persistence session of the caller and delegates to an
 * IOScheduleRepositoryManager.
 */
@SuppressWarnings("rawtypes")
public class Scheduler {


	/**
	 * Create a schedule flow for the campaign. The Schedule flow id is returned 
	 * if created and null otherwise.
	 * 
	 * @param sid
	 * @return schedule flow id
	 * @throws ApplicationException Thrown if the schedule flow can not be 
	 * created or another error occurs.
	 */
	public static String createScheduleFlowForCampaign(SID sid, CampaignDO campaignData) throws ApplicationException {
		// The flow is assembled before the session is looked up. Each call uses a new repository
		// manager and keeps no state between calls.
		CampaignFlow scheduleflow = new CampaignFlow(campaignData);
		// The persistence session comes from the caller's MA session. Every entry point in this
		// class resolves it the same way from the sid.
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		IOScheduleRepositoryManager persistor = new IOScheduleRepositoryManager(psdo);
		// A null return means no flow was created. The AndSubmit variants rely on this to skip
		// submission.
		return persistor.createScheduleFlow(scheduleflow);
	}

	/**
	 * Create a schedule flow for a list of CommunicationDOs in a CampaignDO. The Schedule flow id is returned if created and null otherwise.
	 * 
	 * @param sid
	 * @param campaignData
	 * @param communications
	 * @return scheduleFlowId
	 * @throws ApplicationException
	 */
	public static String createScheduleFlowForCommunications(SID sid, CampaignDO campaignData, List communications) throws ApplicationException {
		// Same steps as createScheduleFlowForCampaign, with the flow built from the campaign and
		// the given communications list.
		CampaignFlow scheduleflow = new CampaignFlow(campaignData, communications);
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		IOScheduleRepositoryManager persistor = new IOScheduleRepositoryManager(psdo);
		return persistor.createScheduleFlow(scheduleflow);
	}

	/**
	 * Create a schedule flow for a single CommunicationDO in a CampaignDO. 
	 * The Schedule flow id is returned if created and null otherwise.
	 * 
	 * @param sid
	 * @param campaignData
	 * @param communicationData
	 * @return scheduleFlowId
	 * @throws ApplicationException
	 */
	public static String createScheduleFlowForCommunication(SID sid, CampaignDO campaignData, CommunicationDO communicationData) throws ApplicationException {
		CampaignFlow scheduleflow = new CampaignFlow(campaignData, communicationData);
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		IOScheduleRepositoryManager persistor = new IOScheduleRepositoryManager(psdo);
		return persistor.createScheduleFlow(scheduleflow);
	}

	/**
	 * Create a schedule flow for a OccurenceDO that is part of a CommunicationDO in a 
	 * CampaignDO. The Schedule flow id is returned if created and null otherwise.
	 * 
	 * @param sid
	 * @param campaignData
	 * @param communicationData
	 * @param occurrenceData
	 * @return scheduleFlowId
	 * @throws ApplicationException
	 */
	public static String createScheduleFlowForCommunicationOccurrence(SID sid, CampaignDO campaignData, CommunicationDO communicationData, OccurenceDO occurrenceData) throws ApplicationException {
		CampaignFlow scheduleflow = new CampaignFlow(campaignData, communicationData, occurrenceData);
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		IOScheduleRepositoryManager persistor = new IOScheduleRepositoryManager(psdo);
		return persistor.createScheduleFlow(scheduleflow);
	}

	/**
	 * Create a schedule flow for a diagram. The Schedule flow id is returned 
	 * if created and null otherwise.
	 * 
	 * @param sid
	 * @return schedule flow id
	 * @throws ApplicationException Thrown if the schedule flow can not be 
	 * created or another error occurs.
	 */
	public static String createScheduleFlowForDiagram(SID sid, FlowDO flowData) throws ApplicationException {
		DiagramFlow scheduleflow = new DiagramFlow(flowData);
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		IOScheduleRepositoryManager persistor = new IOScheduleRepositoryManager(psdo);
		return persistor.createScheduleFlow(scheduleflow);
	}

	/**
	 * Create a flow for a campaign group. Returns the flow id.
	 * 
	 * @param sid
	 * @param group
	 * @param campListNoSched 
	 * @return the created flow id.
	 */

	public static String createScheduleFlowForCampaignGroup(SID sid, CampaignGroupDO group, List campListNoSched)
	throws ApplicationException, RemoteException {
		// Unlike the other flows, the group flow also receives the sid. campListNoSched is handed
		// over as is.
		CampaignGroupFlow flow = new CampaignGroupFlow(group, campListNoSched, sid);
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		IOScheduleRepositoryManager persistor = new IOScheduleRepositoryManager(psdo);
		return persistor.createScheduleFlow(flow);
	}
	
	/**
	 * Creates a flow for one campaign within a group, via CampaignScheduledFlow, and returns its
	 * id. Nothing is submitted here.
	 */
	public static String createScheduleFlowForCampaignGroupMember(SID sid, CampaignGroupDO group, CampaignDO campaign)
	throws ApplicationException {
		CampaignScheduledFlow flow = new CampaignScheduledFlow(group, campaign);
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		IOScheduleRepositoryManager persistor = new IOScheduleRepositoryManager(psdo);
		return persistor.createScheduleFlow(flow);
	}
	

	/**
	 * Campaign extracts are no longer supported; always throws.
	 * 
	 * @param sid
	 * @return never returns
	 * @throws UnsupportedOperationException Always.
	 */
	public static String createScheduleFlowForExtract(SID sid, ExtractDefinitionDO extractData) throws ApplicationException {
		// Throws before any session lookup, so sid and extractData are never read.
		throw new UnsupportedOperationException ("Campaign extracts are no longer supported.");
	}

	/**
	 * Campaign extracts are no longer supported; always throws.
	 * 
	 * @param sid
	 * @return never returns
	 * @throws UnsupportedOperationException Always.
	 */
	public static String createScheduleFlowForExtractAndSubmit(SID sid, ExtractDefinitionDO extractData) throws ApplicationException {
		// Throws before any session lookup or submission.
		throw new UnsupportedOperationException ("Campaign extracts are no longer supported.");
	}

	/**
	 * Create a schedule flow for training a self-learner. The Schedule flow id 
	 * is returned if created and null otherwise.
	 * 
	 * @param sid
	 * @return schedule flow id
	 * @throws ApplicationException Thrown if the schedule flow can not be 
	 * created or another error occurs.
	 */
	public static String createScheduleFlowForSelfLearnerTraining(SID sid, ProcessDO process) throws ApplicationException {
		// The self-learner flow carries a single SelfLearnerJob, added in its constructor.
		SelfLearnerFlow selfLearnerFlow = new SelfLearnerFlow(process);
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		IOScheduleRepositoryManager persistor = new IOScheduleRepositoryManager(psdo);
		return persistor.createScheduleFlow(selfLearnerFlow);
	}
	
	/**
	 * Submit a schedule flow. Must pass in a valid scheduleFlowId. 
	 * 
	 * @param sid
	 * @param scheduleFlowId
	 * @throws ApplicationException Thrown if the schedule flow can not be 
	 * submitted or another error occurs.
	 */
	public static void submitScheduleFlow(SID sid, String scheduleFlowId) throws ApplicationException {		
		// This method does no check of its own on the id before handing it to the repository
		// manager.
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		IOScheduleRepositoryManager persistor = new IOScheduleRepositoryManager(psdo);
		persistor.submitScheduleFlow(scheduleFlowId);
	}

	/**
	 * Create a schedule flow for the campaign and submit it if one was created. 
	 * The Schedule flow id is returned if created and null otherwise.
	 * 
	 * @param sid
	 * @return schedule flow id
	 * @throws ApplicationException Thrown if the schedule flow can not be 
	 * created or another error occurs.
	 */
	public static String createScheduleFlowForCampaignAndSubmit(SID sid, CampaignDO campaignData) throws ApplicationException {
		// Create and submit are separate repository calls. If submission throws, nothing here
		// deletes the created flow, and its id never reaches the caller.
		String flowId = createScheduleFlowForCampaign(sid, campaignData);
		boolean submitted = false;
		// A null id means nothing was created, so nothing is submitted and null is returned.
		if (flowId != null) {
			submitScheduleFlow(sid, flowId);
		}
		return flowId;
	}

	/**
	 * Create a schedule flow for a list of CommunicationDOs in a CampaignDO and submit it. The Schedule flow id is returned if created and null otherwise.
	 * 
	 * @param sid
	 * @param campaignData
	 * @param communications
	 * @return scheduleFlowId
	 * @throws ApplicationException
	 */
	public static String createScheduleFlowForCommunicationsAndSubmit(SID sid, CampaignDO campaignData, List communications) throws ApplicationException {
		// Submitted only when an id came back. A failing submit leaves the new flow in place.
		String flowId = createScheduleFlowForCommunications(sid, campaignData, communications);
		boolean submitted = false;
		if (flowId != null) {
			submitScheduleFlow(sid, flowId);
		}
		return flowId;
	}

	/**
	 * Create a schedule flow for a single CommunicationDO in a CampaignDO and submit it. 
	 * The Schedule flow id is returned if created and null otherwise.
	 * 
	 * @param sid
	 * @return schedule flow id
	 * @throws ApplicationException Thrown if the schedule flow can not be 
	 * created or another error occurs.
	 */
	public static String createScheduleFlowForCommunicationAndSubmit(SID sid, CampaignDO campaignData, CommunicationDO communicationData) throws ApplicationException {
		// Submitted only when an id came back. A failing submit leaves the new flow in place.
		String flowId = createScheduleFlowForCommunication(sid, campaignData, communicationData);
		boolean submitted = false;
		if (flowId != null) {
			submitScheduleFlow(sid, flowId);
		}
		return flowId;
	}

	/**
	 * Create a schedule flow for a single OccurenceDO that is part of a CommunicationDO in a CampaignDO and submit it. 
	 * The Schedule flow id is returned if created and null otherwise.
	 * 
	 * @param sid
	 * @return schedule flow id
	 * @throws ApplicationException Thrown if the schedule flow can not be 
	 * created or another error occurs.
	 */
	public static String createScheduleFlowForCommunicationOccurrenceAndSubmit(SID sid, CampaignDO campaignData, CommunicationDO communicationData, OccurenceDO occurrenceData) throws ApplicationException {
		// Submitted only when an id came back. A failing submit leaves the new flow in place.
		String flowId = createScheduleFlowForCommunicationOccurrence(sid, campaignData, communicationData, occurrenceData);
		boolean submitted = false;
		if (flowId != null) {
			submitScheduleFlow(sid, flowId);
		}
		return flowId;
	}

	/**
	 * Create a schedule flow for a diagram and submit it if one was created. 
	 * The Schedule flow id is returned if created and null otherwise.
	 * 
	 * @param sid
	 * @return schedule flow id
	 * @throws ApplicationException Thrown if the schedule flow can not be 
	 * created or another error occurs.
	 */
	public static String createScheduleFlowForDiagramAndSubmit(SID sid, FlowDO flowData) throws ApplicationException {
		// Submitted only when an id came back. A failing submit leaves the new flow in place.
		String flowId = createScheduleFlowForDiagram(sid, flowData);
		boolean submitted = false;
		if (flowId != null) {
			submitScheduleFlow(sid, flowId);
		}
		return flowId;
	}

	/**
	 * Create a schedule flow for a self-learner training and submit it if one was 
	 * created. The Schedule flow id is returned if created and null otherwise.
	 * 
	 * @param sid
	 * @return schedule flow id
	 * @throws ApplicationException Thrown if the schedule flow can not be 
	 * created or another error occurs.
	 */
	public static String createScheduleFlowForSelfLearnerTrainingAndSubmit(SID sid, ProcessDO process)
	throws ApplicationException {
		// Submitted only when an id came back. A failing submit leaves the new flow in place.
		String flowId = createScheduleFlowForSelfLearnerTraining(sid, process);
		if (flowId != null) {
			submitScheduleFlow(sid, flowId);
		}
		return flowId;
	}	

	/**
	 * Delete the list of scheduled flows. Does nothing if the list is null or empty.
	 * 
	 * @param sid
	 * @param scheduleFlowIds The scheduled flow ids to delete.
	 * @throws ApplicationException Thrown if the sid is null or an error occurs deleting the schedule flows.
	 */
	public static void deleteScheduledFlows(SID sid, List<String> scheduleFlowIds) throws ApplicationException {
		// The sid is checked before the list, so a null sid throws even when there is nothing to
		// delete.
		if (sid == null) {
			throw new ApplicationException("Null SID passed to Scheduler.deleteScheduledFlows");
		}
		// A null or empty list returns without creating a repository manager.
		if (scheduleFlowIds == null || scheduleFlowIds.size() == 0) {
			return;
		}
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		IOScheduleRepositoryManager persistor = new IOScheduleRepositoryManager(psdo);
		persistor.deleteScheduleFlows(scheduleFlowIds);
	}

	/**
	 * Get the accompanying SchedulingInfoDOs for the 
	 * schedule flow ids passed in.
	 *
	 * @param sid The session ID of the caller.
	 * @param scheduleFlowIds The schedule flow ids to get flow information for
	 * @return The scheduleFlowInfos
	 * @throws ApplicationException Thrown if an error occurs getting the scheduling information.
	 */
	public static List getScheduleFlowInfo(SID sid, List scheduleFlowIds) throws ApplicationException {
		// Callers in this class expect one SchedulingInfoDO per requested id. scheduleFlowExists
		// and scheduleFlowSubmitted read index 0.
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		IOScheduleRepositoryManager persistor = new IOScheduleRepositoryManager(psdo);
		return persistor.getScheduleFlowsDetails(scheduleFlowIds);
	}

	/**
	 * Get the time event info for the flow id passed in.
	 * 
	 * @param sid The session ID of the caller.
	 * @param scheduleFlowId The id of the scheduled flow to get the time event info for.
	 * @return The time event info for the flow or null if the flow does not exist.
	 * @throws ApplicationException Thrown if an error occurs reading the flow.
	 */
	public static TimeEventInfo getScheduleFlowTimeEventInfo(SID sid, String scheduleFlowId) throws ApplicationException {
		// Stays null when the id is null, empty or names no existing flow.
		TimeEventInfo retInfo = null;
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		IOScheduleRepositoryManager persistor = new IOScheduleRepositoryManager(psdo);
		// The existence check goes through getScheduleFlowInfo with its own repository manager, so
		// this takes two repository reads.
		if (scheduleFlowExists(sid, scheduleFlowId))
			retInfo = persistor.getTimeEventInfo(scheduleFlowId);
		return retInfo;
	}

	/**
	 * Get the time event info for the flow id passed in, using the given store 
	 * and repository id.
	 * 
	 * @param sid The session ID of the caller.
	 * @param scheduleFlowId The id of the scheduled flow to get the time event info for.
	 * @param store the metadata object store to use
	 * @param repositoryId the repository id to use
	 * @return The time event info for the flow or null if the flow does not exist.
	 * @throws ApplicationException Thrown if an error occurs reading the flow.
	 */
	public static TimeEventInfo getScheduleFlowTimeEventInfo(SID sid, String scheduleFlowId, MdObjectStore store, String repositoryId) throws ApplicationException {
		TimeEventInfo retInfo = null;
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		IOScheduleRepositoryManager persistor = new IOScheduleRepositoryManager(psdo);
		// The existence check does not use the given store and repositoryId. Only the time event
		// read uses them.
		if (scheduleFlowExists(sid, scheduleFlowId))
			retInfo = persistor.getTimeEventInfo(scheduleFlowId, store, repositoryId);
		return retInfo;
	}

	/**
	 * Return true if the scheduled flow with the passed in id exists, false otherwise.
	 * 
	 * @param sid
	 * @param scheduleFlowId
	 * @return boolean
	 * @throws ApplicationException
	 */
	public static boolean scheduleFlowExists(SID sid, String scheduleFlowId) throws ApplicationException {
		// A null or empty id answers false without any repository query.
		if (scheduleFlowId == null || scheduleFlowId.equals("")) {
			return false;
		}		
		// Wrapped in a one-element list because getScheduleFlowInfo works on lists of ids.
		List scheduleFlowIds = new ArrayList();
		scheduleFlowIds.add(scheduleFlowId);
		List scheduleFlowInfoList = getScheduleFlowInfo(sid, scheduleFlowIds);
		// Only the first entry is read. With one id requested, it is the entry for scheduleFlowId.
		SchedulingInfoDO scheduleFlowInfo = (SchedulingInfoDO) scheduleFlowInfoList.get(0);
		return scheduleFlowInfo.getExists();
	}

	/**
	 * Return true if the scheduled flow with the passed in id has been submitted.
	 * 
	 * @param sid
	 * @param scheduleFlowId
	 * @return boolean
	 * @throws ApplicationException
	 */
	public static boolean scheduleFlowSubmitted(SID sid, String scheduleFlowId) throws ApplicationException {
		// Unlike scheduleFlowExists, a null or empty id is not short-circuited here and goes to
		// the repository as is.
		List scheduleFlowIds = new ArrayList();
		scheduleFlowIds.add(scheduleFlowId);
		List scheduleFlowInfoList = getScheduleFlowInfo(sid, scheduleFlowIds);
		SchedulingInfoDO scheduleFlowInfo = (SchedulingInfoDO) scheduleFlowInfoList.get(0);
		return scheduleFlowInfo.getSubmitted();
	}

	/**
	 * Return true if file events are supported on this system.
	 * 
	 * @param sid
	 * @return boolean
	 * @throws ApplicationException
	 */
	public static boolean fileEventsSupported(SID sid) throws ApplicationException {
		// Answered by the repository manager for the caller's session. Nothing is stored here.
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		IOScheduleRepositoryManager persistor = new IOScheduleRepositoryManager(psdo);
		return persistor.fileEventsSupported();
	}

	/**
	 * Get the ScheduleDO for the given flowID, or null if the flow does not exist.
	 * @param sid
	 * @param flowID
	 * @return the schedule or null
	 * @throws ApplicationException
	 */
	public static ScheduleDO getFlowSchedule(SID sid, String flowID) throws ApplicationException {
		// A null time event covers both a missing flow and a null or empty id. Either way null is
		// returned.
		TimeEventInfo timeEvent = Scheduler.getScheduleFlowTimeEventInfo(sid, flowID);
		if (timeEvent != null) {
			return ScheduleHelper.convertTimeEventInfoToMASchedule(timeEvent);
		}
		return null;
	}
}
