/*
 * Turns campaign, communication, occurrence, diagram and campaign-group data into scheduler flows,
 * persists and submits them, and queries or deletes them by flow id. Most methods resolve a
 * persistence session from the SID through MASessionHelper, bind a new IOScheduleRepositoryManager
 * to it and make one call on it, so the class keeps no state between calls. The AndSubmit variants
 * first call the matching create method and submit only when it returns a non-null id. The
 * existence and submission checks send a one-element id list to getScheduleFlowInfo and read the
 * first result. getFlowSchedule chains the existence check, the time-event lookup and the
 * conversion to a ScheduleDO.
 */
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
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.schedule.client.SchedulingInfoDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.scheduler.model.TimeEventInfo;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class Scheduler
{
    /**
     * Wraps the whole campaign in a CampaignFlow and persists it; the returned string is the flow
     * id that submitScheduleFlow and the query methods take.
     */
    public static String createScheduleFlowForCampaign(SID sid, CampaignDO campaignData) throws ApplicationException
    {
    	// Build the scheduler flow objects
        CampaignFlow scheduleflow = new CampaignFlow(campaignData);
        
        // Generate the schedule flow structure and fill the schedule details for it
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        // A fresh manager is built per call, bound to the persistence data of the caller's
        // session, so nothing is shared between calls.
        IOScheduleRepositoryManager persistor = new IOScheduleRepositoryManager(psdo);
        return persistor.createScheduleFlow(scheduleflow);
    }

    /**
     * The communications list is raw and its element types are not checked here; it is handed
     * unchanged to the CampaignFlow constructor.
     */
    public static String createScheduleFlowForCommunications(SID sid, CampaignDO campaignData, List communications) throws ApplicationException
    {
    	// Build the scheduler flow objects
        CampaignFlow scheduleflow = new CampaignFlow(campaignData, communications);
        
        // generate the schedule flow structure and fill the schedule details for it
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        IOScheduleRepositoryManager persistor = new IOScheduleRepositoryManager(psdo);
        return persistor.createScheduleFlow(scheduleflow);
    }

    /**
     * Same path as the campaign variant, but the flow is built from the campaign and one
     * communication.
     */
    public static String createScheduleFlowForCommunication(SID sid, CampaignDO campaignData, CommunicationDO communicationData) throws ApplicationException
    {
    	// Build the scheduler flow objects
        CampaignFlow scheduleflow = new CampaignFlow(campaignData, communicationData);
        
    	// generate the schedule flow structure and fill the schedule details for it
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        IOScheduleRepositoryManager persistor = new IOScheduleRepositoryManager(psdo);
        return persistor.createScheduleFlow(scheduleflow);
    }
    
    /**
     * The flow is narrowed further to a single occurrence of the communication; persistence is the
     * same as in the other campaign variants.
     */
    public static String createScheduleFlowForCommunicationOccurrence(SID sid, CampaignDO campaignData, CommunicationDO communicationData, OccurenceDO occurrenceData) throws ApplicationException
    {
    	// Build the scheduler flow objects
        CampaignFlow scheduleflow = new CampaignFlow(campaignData, communicationData, occurrenceData);

    	// generate the schedule flow structure and fill the schedule details for it
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        IOScheduleRepositoryManager persistor = new IOScheduleRepositoryManager(psdo);
        return persistor.createScheduleFlow(scheduleflow);
    }
    
    /**
     * The DiagramFlow constructor stores the diagram and adds one DiagramJob for it before the
     * flow is persisted.
     */
    public static String createScheduleFlowForDiagram(SID sid, FlowDO flowData) throws ApplicationException
    {
    	// Manufacture a new flow to be submitted to the scheduler
        DiagramFlow scheduleflow = new DiagramFlow(flowData);

    	// generate the schedule flow structure and fill the schedule details for it
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        IOScheduleRepositoryManager persistor = new IOScheduleRepositoryManager(psdo);
        return persistor.createScheduleFlow(scheduleflow);
    }
    
    /**
     * Unlike the other flow types, CampaignGroupFlow receives the SID itself, and this method also
     * declares RemoteException.
     */
    public static String createScheduleFlowForCampaignGroup(SID sid, CampaignGroupDO group, List campListNoSched) throws ApplicationException, RemoteException
    {
        CampaignGroupFlow flow = new CampaignGroupFlow(group, campListNoSched, sid);        
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        IOScheduleRepositoryManager persistor = new IOScheduleRepositoryManager(psdo);
        return persistor.createScheduleFlow(flow);
    }
    
    public static String createScheduleFlowForCampaignGroupMember(SID sid, CampaignGroupDO group, CampaignDO campaign) throws ApplicationException
    {
        // Pairs the group with one member campaign rather than building a flow for the whole
        // group.
        CampaignScheduledFlow flow = new CampaignScheduledFlow(group, campaign);        
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        IOScheduleRepositoryManager persistor = new IOScheduleRepositoryManager(psdo);
        return persistor.createScheduleFlow(flow);
    }
    
    public static String createScheduleFlowForExtract(SID sid, ExtractDefinitionDO extractData) throws ApplicationException
    {
        // Both extract methods throw an unchecked UnsupportedOperationException whatever the
        // arguments, so callers that catch only ApplicationException will not catch it.
        throw new UnsupportedOperationException("Campaign extracts are no longer supported.");      
    }
    
    public static String createScheduleFlowForExtractAndSubmit(SID sid, ExtractDefinitionDO extractData) throws ApplicationException
    {
        throw new UnsupportedOperationException("Campaign extracts are no longer supported.");
    }

    /**
     * Submits a flow that was already persisted by one of the create methods, identified by the id
     * they returned.
     */
    public static void submitScheduleFlow(SID sid, String scheduleFlowId) throws ApplicationException
    {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        IOScheduleRepositoryManager persistor = new IOScheduleRepositoryManager(psdo);
        persistor.submitScheduleFlow(scheduleFlowId);    	
    }
    
    public static String createScheduleFlowForCampaignAndSubmit(SID sid, CampaignDO campaignData) throws ApplicationException
    {
    	String flowId = null;
    	boolean submitted = false;
    	
    	// Generate schedule flow
    	flowId = createScheduleFlowForCampaign(sid, campaignData);
    	// When creation yields null, nothing is submitted and null is returned. If submission
    	// throws, the exception propagates and the caller never receives the id of the flow that
    	// was already created.
    	if (flowId != null) {
    		// Submit the schedule flow to the scheduler
    		submitScheduleFlow(sid, flowId);
    	}

    	return flowId;
    }

    public static String createScheduleFlowForCommunicationsAndSubmit(SID sid, CampaignDO campaignData, List communications) throws ApplicationException
    {
    	String flowId = null;
    	boolean submitted = false;
    	
    	// Generate schedule flow
    	flowId = createScheduleFlowForCommunications(sid, campaignData, communications);
    	// Same create-then-submit order as the campaign variant, using the communications list.
    	if (flowId != null) {
    		// Submit the schedule flow to the scheduler
    		submitScheduleFlow(sid, flowId);
    	}

    	return flowId;
    }

    public static String createScheduleFlowForCommunicationAndSubmit(SID sid, CampaignDO campaignData, CommunicationDO communicationData) throws ApplicationException
    {
    	String flowId = null;
    	boolean submitted = false;
    	
    	// Generate schedule flow
    	flowId = createScheduleFlowForCommunication(sid, campaignData, communicationData);
    	// Same create-then-submit order, for a single communication.
    	if (flowId != null) {
    		// Submit the schedule flow to the scheduler
    		submitScheduleFlow(sid, flowId);
    	}

    	return flowId;
    }    

    public static String createScheduleFlowForCommunicationOccurrenceAndSubmit(SID sid, CampaignDO campaignData, CommunicationDO communicationData, OccurenceDO occurrenceData) throws ApplicationException
    {
    	String flowId = null;
    	boolean submitted = false;
    	
    	// Generate schedule flow
    	flowId = createScheduleFlowForCommunicationOccurrence(sid, campaignData, communicationData, occurrenceData);
    	// Same create-then-submit order, for one occurrence of a communication.
    	if (flowId != null) {
    		// Submit the schedule flow to the scheduler
    		submitScheduleFlow(sid, flowId);
    	}

    	return flowId;
    }
    
    public static String createScheduleFlowForDiagramAndSubmit(SID sid, FlowDO flowData) throws ApplicationException
    {
    	String flowId = null;
    	boolean submitted = false;
    	
    	// Manufacture a new flow to be submitted to the scheduler
    	flowId = createScheduleFlowForDiagram(sid, flowData);
    	// Same create-then-submit order, for a diagram flow.
    	if (flowId != null) {
    		// Submit the schedule flow to the scheduler
    		submitScheduleFlow(sid, flowId);
    	}

    	return flowId;
    }
    
    public static void deleteScheduledFlows(SID sid, List<String> scheduleFlowIds) throws ApplicationException
    {
    	// The SID is checked before the list, so a null SID with an empty list still throws rather
    	// than returning quietly.
    	if (sid == null)
    		throw new ApplicationException("Null SID passed to Scheduler.deleteScheduledFlows");
    	
    	// A null or empty id list returns without looking up a session or building a manager.
    	if ( scheduleFlowIds == null || scheduleFlowIds.size() == 0 )
    		return;
    	
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        IOScheduleRepositoryManager persistor = new IOScheduleRepositoryManager(psdo);
        persistor.deleteScheduleFlows(scheduleFlowIds);
    }

    /**
     * No argument checks are made here. The existence and submission checks build a one-id request
     * and read index 0 of the result, so they depend on the returned list holding an entry for
     * that id.
     */
    public static List getScheduleFlowInfo(SID sid, List scheduleFlowIds) throws ApplicationException
    {        
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        IOScheduleRepositoryManager persistor = new IOScheduleRepositoryManager(psdo);
        return persistor.getScheduleFlowsDetails(scheduleFlowIds);	
    }

    
    public static TimeEventInfo getScheduleFlowTimeEventInfo(SID sid, String scheduleFlowId) throws ApplicationException
    {
        TimeEventInfo retInfo = null;
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        IOScheduleRepositoryManager persistor = new IOScheduleRepositoryManager(psdo);
        // The manager is built before the existence check, and that check does its own session
        // lookup and info query. The method returns null for a null or empty id and for a flow
        // that does not exist.
        if ( scheduleFlowExists( sid, scheduleFlowId ) )
            retInfo = persistor.getTimeEventInfo(scheduleFlowId);
        
        return retInfo;
    }
    
    public static boolean scheduleFlowExists(SID sid, String scheduleFlowId) throws ApplicationException
    {
        // For example, an id of "" returns false at once, without querying the repository.
        if ( scheduleFlowId == null || scheduleFlowId.equals("") )
            return false;
        
        List scheduleFlowIds = new ArrayList();
        scheduleFlowIds.add( scheduleFlowId );
        List scheduleFlowInfoList = getScheduleFlowInfo( sid, scheduleFlowIds );
        // The cast assumes every entry returned by getScheduleFlowInfo is a SchedulingInfoDO.
        SchedulingInfoDO scheduleFlowInfo = (SchedulingInfoDO)scheduleFlowInfoList.get(0);
        return scheduleFlowInfo.getExists();
    }
    
     /**
	 * Determines if scheduled flow has been submitted.
	 * @param scheduleFlowId
     */
    public static boolean scheduleFlowSubmitted(SID sid, String scheduleFlowId) throws ApplicationException 
    {        
        // Unlike scheduleFlowExists, there is no null or empty guard here; the id goes straight
        // into the query.
        List scheduleFlowIds = new ArrayList();
        scheduleFlowIds.add( scheduleFlowId );
        List scheduleFlowInfoList = getScheduleFlowInfo( sid, scheduleFlowIds );
        SchedulingInfoDO scheduleFlowInfo = (SchedulingInfoDO)scheduleFlowInfoList.get(0);
        return scheduleFlowInfo.getSubmitted();
    }

    public static boolean fileEventsSupported (SID sid) throws ApplicationException  
    {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        IOScheduleRepositoryManager persistor = new IOScheduleRepositoryManager(psdo);
        // The answer comes from the repository manager bound to the caller's session.
        return persistor.fileEventsSupported();	
    }
    
    public static ScheduleDO getFlowSchedule(SID sid, String flowID) throws ApplicationException 
    {
     // For example, an empty flowID makes scheduleFlowExists return false, the time event stays
     // null and this method returns null instead of converting.
     TimeEventInfo timeEvent = getScheduleFlowTimeEventInfo(sid, flowID);
     if ( timeEvent != null )
        return ScheduleHelper.convertTimeEventInfoToMASchedule(timeEvent);
     else
        return null;   
    }
}
