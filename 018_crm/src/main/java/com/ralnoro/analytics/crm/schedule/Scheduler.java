package com.ralnoro.analytics.crm.schedule;

import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExtractDefinitionDO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.persistence.IOScheduleRepositoryManager;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.schedule.client.SchedulingInfoDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.scheduler.model.TimeEventInfo;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state: every method looks up the caller's persistence session from the SID and builds a
 * new IOScheduleRepositoryManager on it, so a new Scheduler can be made for each call.
 */
public class Scheduler {

	/**
	 * Create a schedule flow for a campaign
	 * 
	 * @param sid
	 *            SID
	 * @param campaignData
	 *            CampaignDO - the campaign
	 * @return (String) the schedule flow id of the flow that was created
	 * @exception ApplicationException
	 */
	public String createScheduleFlowForCampaign(SID sid, CampaignDO campaignData) throws ApplicationException {
		// The CampaignFlow constructor that is used decides the flow's scope. The overloads take
		// the whole campaign, a list of communications, one communication or one occurrence.
		CampaignFlow scheduleflow = new CampaignFlow(campaignData);
		// The persistence session is looked up on every call, so each method works in the session
		// of the given SID and keeps nothing between calls.
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		IOScheduleRepositoryManager persistor = new IOScheduleRepositoryManager(psdo);
		// The returned id is what submitScheduleFlow, deleteScheduledFlows and the lookup methods
		// take later.
		String schedFlowId = persistor.createScheduleFlow(scheduleflow);
		return schedFlowId;
	}
	
	/**
	 * Create a schedule flow for a campaign and a passed list of
	 * communications.
	 * 
	 * @param sid
	 *            SID
	 * @param campaignData
	 *            CampaignDO - the campaign. 
	 * @param communications
	 *            List of CommunicationDO - the list of communications that 
	 *            should be contained in the schedule flow.
	 *            @see CampaignFlow#CampaignFlow(CampaignDO, List)
	 * @return (String) the schedule flow id of the flow that was created
	 * @exception ApplicationException
	 */
	public String createScheduleFlowForCommunications(SID sid, CampaignDO campaignData, List communications) throws ApplicationException {
		// The communications list is passed on unchanged.
		CampaignFlow scheduleflow = new CampaignFlow(campaignData, communications);
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		IOScheduleRepositoryManager persistor = new IOScheduleRepositoryManager(psdo);
		String schedFlowId = persistor.createScheduleFlow(scheduleflow);
		return schedFlowId;
	}

	/**
	 * Create a schedule flow for a campaign and the passed communication.
	 * 
	 * @param sid
	 *            SID
	 * @param campaignData
	 *            CampaignDO - the campaign
	 * @param communicationData
	 *            CommunicationDO - the communication.
	 *            @see CampaignFlow#CampaignFlow(CampaignDO, CommunicationDO)
	 * @return (String) the schedule flow id of the flow that was created
	 * @exception ApplicationException
	 */
	public String createScheduleFlowForCommunication(SID sid, CampaignDO campaignData, CommunicationDO communicationData) throws ApplicationException {
		CampaignFlow scheduleflow = new CampaignFlow(campaignData, communicationData);
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		IOScheduleRepositoryManager persistor = new IOScheduleRepositoryManager(psdo);
		String schedFlowId = persistor.createScheduleFlow(scheduleflow);
		return schedFlowId;
	}
	
	/**
	 * Create a schedule flow for a communication occurrence
	 * 
	 * @param sid
	 *            SID
	 * @param campaignData
	 *            CampaignDO - the campaign
	 * @param communicationData
	 *            CommunicationDO - the communication 
	 * @param occurrenceData
	 * 			  OccurenceDO - the occurrence
	 * 	@see CampaignFlow#CampaignFlow(CampaignDO, CommunicationDO, OccurenceDO)
	 * @return (String) the schedule flow id of the flow that was created
	 * @throws ApplicationException 
	 */
	public String createScheduleFlowForCommunicationOccurrence(SID sid, CampaignDO campaignData, CommunicationDO communicationData, OccurenceDO occurrenceData) throws ApplicationException {
		// Builds a flow for the single occurrence of the communication.
		CampaignFlow scheduleflow = new CampaignFlow(campaignData, communicationData, occurrenceData);
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		IOScheduleRepositoryManager persistor = new IOScheduleRepositoryManager(psdo);
		String schedFlowId = persistor.createScheduleFlow(scheduleflow);
		return schedFlowId;
	}

	/**
	 * Create a schedule flow for a multi-flow
	 * 
	 * @param sid
	 *            SID
	 * @param flowData
	 *            FlowDO - the multi-flow
	 * @return (String) the schedule flow id of the flow that was created
	 * @exception ApplicationException
	 */
	public String createScheduleFlowForDiagram(SID sid, FlowDO flowData) throws ApplicationException {
		// Multi-flows use DiagramFlow rather than CampaignFlow, but they are persisted the same
		// way.
		DiagramFlow scheduleflow = new DiagramFlow(flowData);
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		IOScheduleRepositoryManager persistor = new IOScheduleRepositoryManager(psdo);
		String schedFlowId = persistor.createScheduleFlow(scheduleflow);
		return schedFlowId;
	}
	
	/**
	 * Create a schedule flow for a campaign group
	 * 
	 * @param sid
	 * @param group
	 * @param campListNoSched
	 * @throws ApplicationException
	 * @throws RemoteException
	 */
	public String createScheduleFlowForCampaignGroup(SID sid, CampaignGroupDO group, List campListNoSched) throws ApplicationException, RemoteException {
		// Unlike the other flows, CampaignGroupFlow also gets the SID and the list of campaigns
		// without a schedule. This is the only create method that declares RemoteException.
		CampaignGroupFlow flow = new CampaignGroupFlow(group, campListNoSched, sid);
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		IOScheduleRepositoryManager persistor = new IOScheduleRepositoryManager(psdo);
		String flowId = persistor.createScheduleFlow(flow);
		return flowId;
	}

	/**
	 * Create a schedule flow for a campaign group member
	 * 
	 */
	public String createScheduleFlowForCampaignGroupMember(SID sid, CampaignGroupDO group, CampaignDO campaign) throws ApplicationException {
		// Builds a flow for one campaign inside its group.
		CampaignScheduledFlow flow = new CampaignScheduledFlow(group, campaign);
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		IOScheduleRepositoryManager persistor = new IOScheduleRepositoryManager(psdo);
		String flowId = persistor.createScheduleFlow(flow);
		return flowId;
	}

	/**
	 * Campaign extracts are no longer supported; always throws.
	 * 
	 * @param sid
	 *            SID
	 * @param extractData
	 *            ExtractDefinitionDO - the extract
	 * @throws UnsupportedOperationException always
	 */
	public String createScheduleFlowForExtract(SID sid, ExtractDefinitionDO extractData) throws ApplicationException {
		// Throws an unchecked exception, so callers that only catch ApplicationException will not
		// catch it.
		throw new UnsupportedOperationException("Campaign extracts are no longer supported.");
	}

	/**
	 * Campaign extracts are no longer supported; always throws.
	 * 
	 * @param sid
	 *            SID
	 * @param extractData
	 *            ExtractDefinitionDO - the extract
	 * @throws UnsupportedOperationException always
	 */
	public String createScheduleFlowForExtractAndSubmit(SID sid, ExtractDefinitionDO extractData) throws ApplicationException {
		throw new UnsupportedOperationException("Campaign extracts are no longer supported.");
	}

	/**
	 * @param sid
	 *            SID
	 * @param scheduleFlowId
	 *           (String)
	 * @return (boolean) true if successful
	 * @throws ApplicationException 
	 */
	public boolean submitScheduleFlow(SID sid, String scheduleFlowId) throws ApplicationException {
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		IOScheduleRepositoryManager persistor = new IOScheduleRepositoryManager(psdo);
		// The boolean is passed back as it is, and no exception is raised when it is false.
		boolean success = persistor.submitScheduleFlow(scheduleFlowId);
		return success;
	}

	/**
	 * Creates a schedule flow and submits it.
	 * 
	 * @param sid
	 *            SID
	 * @param campaignData
	 *            CampaignDO - the campaign
	 * @return (String) the schedule flow id of the flow that was created
	 * @throws ApplicationException
	 */
	public String createScheduleFlowForCampaignAndSubmit(SID sid, CampaignDO campaignData) throws ApplicationException {
		// Create and submit are two separate repository calls with two session lookups. If the
		// submit fails, the created flow stays unsubmitted.
		String flowId = createScheduleFlowForCampaign(sid, campaignData);
		// A null id skips the submit and is returned to the caller as null.
		if (flowId != null) {
			// The result of the submit is ignored, so a non-null return only proves the flow was
			// created.
			submitScheduleFlow(sid, flowId);
		}
		return flowId;
	}
	
	/**
	 * Creates a schedule flow for a list of communications and submits it.
	 * 
	 * @param sid
	 *            SID
	 * @param campaignData
	 *            CampaignDO - the campaign
	 * @return (String) the schedule flow id of the flow that was created
	 * @throws ApplicationException
	 */
	public String createScheduleFlowForCommunicationsAndSubmit(SID sid, CampaignDO campaignData, List communications) throws ApplicationException {
		String flowId = createScheduleFlowForCommunications(sid, campaignData, communications);
		if (flowId != null) {
			submitScheduleFlow(sid, flowId);
		}
		return flowId;
	}

	/**
	 * Creates a schedule flow and submits it.
	 * 
	 * @param sid
	 *            SID
	 * @param campaignData
	 *            CampaignDO - the campaign
	 * @param communicationData
	 *            CommunicationDO - the communication 
	 * @return (String) the schedule flow id of the flow that was created
	 * @throws ApplicationException
	 */
	public String createScheduleFlowForCommunicationAndSubmit(SID sid, CampaignDO campaignData, CommunicationDO communicationData) throws ApplicationException {
		String flowId = createScheduleFlowForCommunication(sid, campaignData, communicationData);
		if (flowId != null) {
			submitScheduleFlow(sid, flowId);
		}
		return flowId;
	}

	/**
	 * Creates a schedule flow and submits it.
	 * 
	 * @param sid
	 *            SID
	 * @param campaignData
	 *            CampaignDO - the campaign
	 * @param communicationData
	 *            CommunicationDO - the communication 
	 * @param occurrenceData
	 * 			OccurenceDO - the occurrence
	 * 
	 * @return (String) the schedule flow id of the flow that was created
	 * @throws ApplicationException
	 */
	public String createScheduleFlowForCommunicationOccurrenceAndSubmit(SID sid, CampaignDO campaignData, CommunicationDO communicationData, OccurenceDO occurrenceData) throws ApplicationException {
		String flowId = createScheduleFlowForCommunicationOccurrence(sid, campaignData, communicationData, occurrenceData);
		if (flowId != null) {
			submitScheduleFlow(sid, flowId);
		}
		return flowId;
	}

	/**
	 * Creates a schedule flow and submits it.
	 * 
	 * @param sid
	 *            SID
	 * @param flowData
	 *            FlowDO - the multi-flow
	 * @return (String) the schedule flow id of the flow that was created
	 * @throws ApplicationException
	 */
	public String createScheduleFlowForDiagramAndSubmit(SID sid, FlowDO flowData) throws ApplicationException {
		String flowId = createScheduleFlowForDiagram(sid, flowData);
		if (flowId != null) {
			submitScheduleFlow(sid, flowId);
		}
		return flowId;
	}


	/**
	 * @param sid
	 *            SID
	 * @param scheduleFlowIds
	 *            List (String)
	 * @throws ApplicationException 
	 */
	public void deleteScheduledFlows(SID sid, List scheduleFlowIds) throws ApplicationException {
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		IOScheduleRepositoryManager persistor = new IOScheduleRepositoryManager(psdo);
		// All ids are passed to the repository in a single call.
		persistor.deleteScheduleFlows(scheduleFlowIds);
	}


	/**
	 * @param sid
	 * @param scheduleFlowIds
	 * @return List (SchedulingInfoDO) in the same order as the ids in the
	 *         passed list
	 * @throws ApplicationException 
	 */
	public List getScheduleFlowInfo(SID sid, List scheduleFlowIds) throws ApplicationException {
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		IOScheduleRepositoryManager persistor = new IOScheduleRepositoryManager(psdo);
		// The result has one entry per id, in the same order as the ids. scheduleFlowExists and
		// scheduleFlowSubmitted depend on this when they read entry 0.
		return persistor.getScheduleFlowsDetails(scheduleFlowIds);
	}

	/**
	 * Returns the time event info of the schedule flow, or null if the flow
	 * does not exist.
	 */
	public TimeEventInfo getScheduleFlowTimeEventInfo(SID sid, String scheduleFlowId) throws ApplicationException {
		TimeEventInfo retInfo = null;
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		IOScheduleRepositoryManager persistor = new IOScheduleRepositoryManager(psdo);
		// The existence check is a separate repository query. A missing flow, or a null or empty
		// id, gives null rather than an error.
		if (scheduleFlowExists(sid, scheduleFlowId)) {
			retInfo = persistor.getTimeEventInfo(scheduleFlowId);
		}
		return retInfo;
	}
	
	/**
	 * Returns true if the given schedule flow id is for an existing schedule flow
	 * 
	 * @param sid
	 * 			The SID
	 * @param scheduleFlowId
	 * 			The id for a scheduled flow
	 * @return true if the schedule flow exists
	 * @throws ApplicationException 
	 */
	public boolean scheduleFlowExists(SID sid, String scheduleFlowId) throws ApplicationException {
		// A null or empty id returns false without calling the repository.
		if(scheduleFlowId == null || scheduleFlowId.equals("")){
			// The id is null or empty string so the flow does not exist
			return false;
		}
		
		// Call getScheduleFlowInfo to get the scheduling details
		List<String> scheduleFlowIds = new ArrayList<String>();
		scheduleFlowIds.add(scheduleFlowId);
		List scheduleFlowInfoList = getScheduleFlowInfo(sid, scheduleFlowIds);
		// Only one id was asked for, so entry 0 holds its details.
		SchedulingInfoDO scheduleFlowInfo = (SchedulingInfoDO)scheduleFlowInfoList.get(0);
		
		return scheduleFlowInfo.getExists();
	}
	
	/**
	 * Returns true if the given schedule flow has been submitted
	 * 
	 * @param sid
	 * 			The SID
	 * @param scheduleFlowId
	 * 			The id for a scheduled flow
	 * @return true if the schedule flow is submitted
	 * @throws ApplicationException When there is a problem querying the repository. 
	 */
	public boolean scheduleFlowSubmitted(SID sid, String scheduleFlowId) throws ApplicationException {
		// There is no null or empty check here, unlike scheduleFlowExists, so the id goes to the
		// repository as given.
		List<String> scheduleFlowIds = new ArrayList<String>();
		scheduleFlowIds.add(scheduleFlowId);
		List scheduleFlowInfoList = getScheduleFlowInfo(sid, scheduleFlowIds);
		SchedulingInfoDO scheduleFlowInfo = (SchedulingInfoDO)scheduleFlowInfoList.get(0);
		return scheduleFlowInfo.getSubmitted();
	}

	/**
	 * This method tells the client if it supports file events or not.
	 * 
	 * @param sid
	 * @return boolean - true if it does support file events
	 * @throws ApplicationException 
	 */
	public boolean fileEventsSupported(SID sid) throws ApplicationException {
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		IOScheduleRepositoryManager persistor = new IOScheduleRepositoryManager(psdo);
		// The answer comes from the repository manager of the caller's session.
		return persistor.fileEventsSupported();
	}
}
