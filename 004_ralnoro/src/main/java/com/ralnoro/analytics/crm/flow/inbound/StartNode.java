/*
 * Models the entry node of an inbound decision flow. It holds the node's event, or the input
 * variables in "decisionTreatmentCampaign" flows, in a StartNodeDataDO, and keeps that event in
 * step with the persisted copy. It also validates the node, describes it for the diagram and turns
 * it into the first nodes of the runtime flow definition. Load and save paths (reloadSetup, both
 * updateNodeDataDO methods, refreshNodeData) compare the node's event with the copy loaded through
 * the inbound assets service and record differences in the change fields until resetChangedEvent
 * clears them. Copy/paste support moves the event or input variables between flows of either
 * campaign type.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.cm.InboundAssets;
import com.ralnoro.analytics.crm.cm.InboundAssetsProxyImpl;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsFactory;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.CINodeClipboardEntry;
import com.ralnoro.analytics.crm.flow.FlowEvent;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationEventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableVO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueVO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StartNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StartNodeDataVO;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.UnconditionalNodeTransitions;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.TableVariable;
import com.ralnoro.analytics.crm.notification.client.NotificationDO;
import com.ralnoro.analytics.crm.notification.client.NotificationEventDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.XMLUtil;
import com.ralnoro.analytics.crm.util.client.CINameValidator;
import com.ralnoro.analytics.crm.util.client.CINameValidatorImpl;
import com.ralnoro.analytics.crm.variables.VarHelper;
import com.ralnoro.ci.services.common.util.DateUtil;
import com.ralnoro.ci.services.common.util.LocalDateTimeDTO;
import com.ralnoro.rtdm.designserver.jaxb.AssignmentNodeEntryType;
import com.ralnoro.rtdm.designserver.jaxb.AssignmentNodeType;
import com.ralnoro.rtdm.designserver.jaxb.CodeNodeType;
import com.ralnoro.rtdm.designserver.jaxb.DataTypes;
import com.ralnoro.rtdm.designserver.jaxb.EV2PVMapType;
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;
import com.ralnoro.rtdm.designserver.jaxb.FlowNodeType;
import com.ralnoro.rtdm.designserver.jaxb.ForwardingNodeType;
import com.ralnoro.rtdm.designserver.jaxb.GV2PVMapType;
import com.ralnoro.rtdm.designserver.jaxb.ObjectFactory;
import com.ralnoro.rtdm.designserver.jaxb.ReplyNodeType;
import com.ralnoro.rtdm.designserver.jaxb.TransitionType;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;

public class StartNode extends IBNode implements RunTimeGenerationInterface,IBNodeCopyPaste {
   
/**
 * Persisted copy of the event, recorded when reloadSetup or updateNodeDataDO finds that its
 * variables or name differ from the node's copy; it stays set until resetChangedEvent.
 */
private EventDataDO _changedEvent = null;
/**
 * Set together with _changedEvent whenever a difference is found, and cleared only by
 * resetChangedEvent.
 */
private boolean _eventChangedSinceSave = false;
/**
 * Cleared together with the other change fields by resetChangedEvent.
 */
private boolean _eventPhysicalNameChangedSinceSave = false;
/**
 * Rule text for transitions that always fire; also the starting value of both campaign date rules
 * in doMainRunTimeCalls before any dates are applied.
 */
private static String UNCONDITIONAL_RULE = "true";
/**
 * Runtime-expression rules that compare the campaign processing dates, converted to the client
 * time zone, with the event simulation date. STARTED and NOT_STARTED are complements, as are
 * NOT_EXPIRED and EXPIRED; doMainRunTimeCalls combines them according to which dates the campaign
 * has.
 */
private static String CAMPAIGN_STARTED = "getDateInTimeZone(_CAMPAIGN_START_DATE, getClientTimeZoneID()) LE getDateInTimeZone(getEventSimulationDate(), getClientTimeZoneID())";
private static String CAMPAIGN_EXPIRED = "getDateInTimeZone(_CAMPAIGN_END_DATE, getClientTimeZoneID()) LT getDateInTimeZone(getEventSimulationDate(), getClientTimeZoneID())";
private static String CAMPAIGN_NOT_STARTED = "getDateInTimeZone(_CAMPAIGN_START_DATE, getClientTimeZoneID()) GT getDateInTimeZone(getEventSimulationDate(), getClientTimeZoneID())";
private static String CAMPAIGN_NOT_EXPIRED = "getDateInTimeZone(_CAMPAIGN_END_DATE, getClientTimeZoneID()) GE getDateInTimeZone(getEventSimulationDate(), getClientTimeZoneID())";
	
	/**
	 * Key and column names for treatment data; COUNT and PREP_DATE hold strings that differ from
	 * their constant names.
	 */
	public static final String TREATMENT_ID = "TREATMENT_ID";
	public static final String TREATMENT_DESC = "TREATMENT_DESC";
	public static final String TREATMENT_REF_URL = "TREATMENT_REF_URL";
	public static final String TREATMENT_REF_TEXT = "TREATMENT_REF_TEXT";
	public static final String TREATMENT_CODE = "TREATMENT_CODE";
	public static final String TREATMENT_NAME = "TREATMENT_NAME";
	public static final String TREATMENT_COLUMN = "TREATMENT_COLUMN";
	public static final String TREATMENT_SK = "TREATMENT_SK";
	public static final String TREATMENT_TRACKING_CODE = "TREATMENT_TRACKING_CODE";
	public static final String TREATMENT_CONTRIB_CELL_PACKAGE_SK = "TREATMENT_CONTRIB_CELL_PACKAGE_SK";
	public static final String TREATMENT_GUID = "TREATMENT_GUID";
	public static final String TREATMENT_FOLDER = "TREATMENT_FOLDER";
	public static final String TREATMENT_PARENT_FOLDER = "TREATMENT_PARENT_FOLDER";
	public static final String TREATMENT_COUNT = "COUNT";
	public static final String TREATMENT_PREP_DATE = "PROCESSED_DTTM";
	

    /**
     * Creates empty start-node data bound to this node's ID and name, then registers the node with
     * its CI flow. Methods across this class cast getNodeDataDO to StartNodeDataDO, so the node
     * data must stay of that type.
     */
    public StartNode(IBFlow ibFlow, String nodeID) throws ApplicationException{
        super(51,ibFlow,nodeID);
        setNodeDataDO(new StartNodeDataDO(getNodeID(), getNodeName()));
        getCIFlow().register(this);
    }
    
    /**
     * Returns null when the node data holds no event; doMainRunTimeCalls and
     * getIdentifiersForRequestVariables check for that before using it.
     */
    public EventDataDO getEventDO() throws ApplicationException {
        StartNodeDataDO nodeData = (StartNodeDataDO) getNodeDataDO();
        return nodeData.getEvent();
    }

    public boolean getProvideErrorValues() throws ApplicationException {
        return getStartNodeDataDO().getProvideErrorValues();
    }
    
    public IBNode getOnlyInputNode() throws ApplicationException{
    	// The start node has no input node.
    	return null;
    }
    
    /**
     * Persisted event recorded by the last change check, or null when no difference has been found
     * since the last resetChangedEvent.
     */
    public EventDataDO getChangedEvent() {
        return _changedEvent;
    }

    public boolean isEventChangedSinceSave() {
        return _eventChangedSinceSave;
    }
    
    public boolean isEventPhysicalNameChangedSinceSave() {
        return _eventPhysicalNameChangedSinceSave;
    }

    /**
     * Clears all three change fields. Nothing in this class clears them on its own, so a caller
     * must do so once a reported change has been handled.
     */
    public void resetChangedEvent() {
        _changedEvent = null;
        _eventChangedSinceSave = false;
        _eventPhysicalNameChangedSinceSave = false;
    }
    
    /**
     * Called when opening a save file.  Compares the event with the one in the repository
     * @exception ApplicationException
     */
    public ProblemReport reloadSetup(ProblemReport problemReport) throws ApplicationException {
    	// Runs the base reload first, so its problems come before those added below.
    	problemReport = super.reloadSetup(problemReport);

    	// Only compare the event for campaigns that are not treatment campaigns.
    	if(!getIBFlow().getDecisionCampaignType().equals("decisionTreatmentCampaign")) {
    		// The event marker is reset to 0, then set to 1 when the event had to be saved again,
    		// 2 when request variables differ and 3 when reply variables differ; the checks run in
    		// that order, so 3 overrides 2 when both differ.
    		StartNodeDataDO nodeData = (StartNodeDataDO) getNodeDataDO();

    		nodeData.setEventMarker(0);

    		EventDataDO currentEvent = null;
    		boolean hasEvent = false;        
        
    		// Test if there is an event
    		if (nodeData != null) {
    			currentEvent = this.getEventDO();
    			if (currentEvent != null) { hasEvent = (currentEvent.getId() != null); }
    		}

    		// A node with no event, or with an event that has no ID, is returned unchanged with no
    		// problem added.
    		if (!hasEvent) { return problemReport; }

    		// If timeout == defaultTimeout then set the timeout to -1.
        
    		if (currentEvent.getDefaultTimeout() == currentEvent.getTimeout())
    			currentEvent.setTimeout(-1);
        
    		// If node is assigned to an event, check to see if the event has changed since this runtime flow was last saved
    		try {
    			// Loads the persisted event by physical name as the session user. A
    			// RemoteException is rethrown as an ApplicationException carrying the event ID and
    			// the node ID and name.
    			MAUser user = MASessionHelper.getMASession(getSID()).getMAUser();
    			InboundAssetsInterface inboundAssets = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(user);
    			EventDataDO persistedEvent = inboundAssets.loadEvent(getSID(),currentEvent.getPhysicalName());
        	
    			// When no persisted event is found, the node's own copy is saved again and only a
    			// warning is logged; no problem is added to the report.
    			if (persistedEvent == null) {
    				getLog().warn("The "+currentEvent.getName()+" event no longer exists.  Creating one using tear-off copy");
            	
    				// If the start node event has been deleted then create a tear-off copy of the event.
    				inboundAssets.saveEvent(getSID(), currentEvent, true);
    				nodeData.setEventMarker(1);
                
    			} else {
    				// A difference in request or reply variables adds a problem and keeps the
    				// persisted event in _changedEvent for the caller.
    				if (!FlowUtility.isVariablesAlike(persistedEvent.getRequestVars(), currentEvent.getRequestVars())) {
    					getLog().warn("The event request variables have changed since this diagram was last opened.");
    					_changedEvent = persistedEvent;
    					_eventChangedSinceSave = true;
    					problemReport = ProblemReport.addProblem(new MAProblem("userException",ErrorCode.EVENT_REQUEST_VARS_CHANGED,getNodeID(),getNodeName()),problemReport);
    					nodeData.setEventMarker(2);
    				}
    				if (!FlowUtility.isVariablesAlike(persistedEvent.getReplyVars(), currentEvent.getReplyVars())) {
    					getLog().warn("The event reply variables have changed since this diagram was last opened.");
    					_changedEvent = persistedEvent;
    					_eventChangedSinceSave = true;
    					problemReport = ProblemReport.addProblem(new MAProblem("userException",ErrorCode.EVENT_REPLY_VARS_CHANGED,getNodeID(),getNodeName()),problemReport);
    					nodeData.setEventMarker(3);
    				}
    				// The default timeout and the timeout-enabled flag are taken from the
    				// persisted event without reporting anything, and the event is written back to
    				// the node data.
    				if (currentEvent.getDefaultTimeout() != persistedEvent.getDefaultTimeout()) {
    					currentEvent.setDefaultTimeout(persistedEvent.getDefaultTimeout());
    					nodeData.setEvent(currentEvent);
    				}
    				if (currentEvent.isTimeoutEnabled() != persistedEvent.isTimeoutEnabled()) {
    					currentEvent.setTimeoutEnabled(persistedEvent.isTimeoutEnabled());
    					nodeData.setEvent(currentEvent);
    				}
    				// A rename adds EVENT_RENAMED but leaves the event marker as it is.
    				if (!currentEvent.getName().equals(persistedEvent.getName())) {
    					_changedEvent = persistedEvent;
    					_eventChangedSinceSave = true;
    					problemReport = ProblemReport.addProblem(new MAProblem("userException",ErrorCode.EVENT_RENAMED,getNodeID(),getNodeName()),problemReport);
    				}
    				// Applies any other variable updates from the persisted event; the node data
    				// is rewritten only when that call reports a change.
    				if (FlowUtility.updateEventVariablesFromPersistence(currentEvent, persistedEvent)) {
    					nodeData.setEvent(currentEvent);
    				}
    			}
    		} catch (RemoteException e) {
    			throw new ApplicationException("Error loading event when reloading node data, " +
    					"event ID: " + currentEvent.getId() +
    					", node ID: " + getNodeID() +
    					", node name: " + getNodeName(), e);
    		}
    	}
    	return problemReport;
    }

    /**
     * For non-treatment flows, checks that an event is assigned, that an enabled timeout has a
     * positive value or default, and, when error values are provided, that the reply variables'
     * error values are valid. Treatment flows only check input variable names.
     */
    public ProblemReport validateNodeIsExecutable(NodeDataDO nodeData, boolean async, boolean logExceptions,ProblemReport problemReport,String flowName) throws ApplicationException {
	   	String[] args = {getNodeName()};
    	StartNodeDataDO startNodeDataDO = (StartNodeDataDO)nodeData;

        if(! getIBFlow().getDecisionCampaignType().equals("decisionTreatmentCampaign")) {
	        EventDataDO currentEvent = null;
	        boolean hasEvent = false;
	        if (startNodeDataDO != null) {
	            currentEvent = this.getEventDO();
	            if (currentEvent != null) {
	                hasEvent = (currentEvent.getId() != null);
	            }
	        }
	        if (!hasEvent) {
	            if (logExceptions) {
	                getLog().error("The start node does not have an event",getNodeName(),getNodeID());
	            }
	            problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.NO_EVENT,getNodeID(),getNodeName(),args,flowName),problemReport);
	        } else {
	            // Example: timeout enabled with timeout -1 and default 0 adds
	            // EVENT_TIMEOUT_NOT_SET; timeout -1 with default 30 passes.
	            if (currentEvent.isTimeoutEnabled() && currentEvent.getTimeout() <= 0 && currentEvent.getDefaultTimeout() <= 0) {
	                problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.EVENT_TIMEOUT_NOT_SET,getNodeID(),getNodeName(),args,flowName),problemReport);
	            }
		        List<IBVariableDO> replyVars = currentEvent.getReplyVars();
                if (replyVars != null && startNodeDataDO.getProvideErrorValues()) {
                    problemReport = VarHelper.validateErrorValues(getIBFlow(), replyVars, getNodeID(), getNodeName(), problemReport, getLog(), flowName);
                }
	        }
        } else {
        	// The treatment branch returns only the report built by validateInputVariables, which
        	// is null when every input variable name is valid.
        	problemReport = validateInputVariables(logExceptions, flowName);
        }
        
        return problemReport;
    }
    
    protected StartNodeDataDO getStartNodeDataDO() throws ApplicationException {
        return (StartNodeDataDO) getNodeDataDO();
    }
    
    /**
     * Builds the name/value rows shown for the node. "decisionCampaign" flows get the event name,
     * timeout settings, live counts and each request and reply variable; treatment flows get live
     * counts and input variables. The list is also stored on the node DO before it is returned.
     */
    public NodeAttributeList getNodeAttributeList(boolean forDiagram) throws ApplicationException {
        NodeAttributeList nodeAttrs = super.getNodeAttributeList(forDiagram);
        StartNodeDataDO nodeData = (StartNodeDataDO) getNodeDataDO();
        EventDataDO event = nodeData.getEvent();
        
        if(getIBFlow().getDecisionCampaignType().equals("decisionCampaign")) {
       	 if (event != null) {
            nodeAttrs.add(FlowResources.getResource("IBNode.Event.txt"),event.getName());
            // Shows the node's own timeout when it is non-negative, else the default when that is
            // non-negative, else an empty string. Example: timeout -1 and default 45 shows 45, as
            // formatted by TextFormatter.
            String timeout = "";
            if (event.getTimeout() >= 0) {
                timeout = TextFormatter.formatNumber(event.getTimeout());
            } else if (event.getDefaultTimeout() >= 0) {
                timeout = TextFormatter.formatNumber(event.getDefaultTimeout());
            }
            nodeAttrs.add(FlowResources.getResource("IBNode.EventTimeoutEnabled.txt"),event.isTimeoutEnabled());
            nodeAttrs.add(FlowResources.getResource("IBNode.EventTimeout.txt"),timeout);
            // Add in the live data counts attributes
            nodeAttrs = super.addLiveCountsAttributes(nodeAttrs, forDiagram);
            List requestVars = event.getRequestVars();
            if(requestVars != null) {
                nodeAttrs.add(FlowResources.getResource("IBNode.RequestVariables.txt"),"",true);
                Iterator requestVarIt = requestVars.iterator();
                while(requestVarIt.hasNext()) {
                    IBVariableDO variable = (IBVariableDO) requestVarIt.next();
                    nodeAttrs = addVariableAttributes(nodeAttrs, variable);
                    nodeAttrs.add(FlowResources.getResource("IBVariable.Level.txt"), FlowUtility.convertValue("VariableLevel.",variable.getLevel()), 2);
                }
            }
            List replyVars = event.getReplyVars();
            if(replyVars != null) {
                // Header row for the reply variables; each variable is followed by its error value
                // and required flag.
                nodeAttrs.add(FlowResources.getResource("IBNode.ReplyVariables.txt"),"",true);
                Iterator replyVarIt = replyVars.iterator();
                while(replyVarIt.hasNext()) {
                    IBVariableDO variable = (IBVariableDO) replyVarIt.next();
                    nodeAttrs = addVariableAttributes(nodeAttrs, variable);
                    nodeAttrs.add(FlowResources.getResource("IBVariable.ErrorValue.txt"), variable.getErrorValue(), 2);
                    nodeAttrs.add(FlowResources.getResource("IBVariable.Required.txt"), variable.isRequired(), 2);
                }
            }
        } else {
            // Flows of any type other than "decisionCampaign" get an empty event row.
            nodeAttrs.add(FlowResources.getResource("IBNode.Event.txt"),"");            
        }
        
        nodeAttrs.add(FlowResources.getResource("IBStartNode.ProvideErrorValues.txt"), nodeData.getProvideErrorValues());
        }
        
        // Only treatment flows reach this block, which adds their live counts and input variables.
        if(getIBFlow().getDecisionCampaignType().equals("decisionTreatmentCampaign")) {
    		// Add in the live data counts attributes
            nodeAttrs = super.addLiveCountsAttributes(nodeAttrs, forDiagram);
            
            List<IBVariableDO> inputVars = nodeData.getInputVariables();
            if(inputVars != null)
            {
            	nodeAttrs.add(FlowResources.getResource("IBStartNode.InputVariables.txt"), "");
				Iterator<IBVariableDO> iter = inputVars.iterator();
				while(iter.hasNext()) {
					IBVariableDO variable = iter.next();
					nodeAttrs = addVariableAttributes(nodeAttrs, variable);
					nodeAttrs.add(FlowResources.getResource("IBVariable.Required.txt"), variable.isRequired(), 2);
				}
            }
        }
    	  	
        getNodeDO().setNodeAttributes(nodeAttrs);
        return nodeAttrs;
    }

    /**
     * Warns when a subdiagram uses the same event as this node and makes sure
     * the node data event matches the node data event physical name.
     */
    public NodeDataDO refreshNodeData(NodeDataDO data) throws ApplicationException {
	   	// Clears any earlier warning, then sets one for each subdiagram whose event has the same
	   	// physical name as this node's. Each match replaces the previous warning, so only the last
	   	// match is kept.
	   	StartNodeDataDO nodeData = (StartNodeDataDO)data;
        nodeData.setWarningErrorMessage(null);

        Map subdiagramEvents =  getIBFlow().getSubdiagramEvents();
        if (subdiagramEvents != null) {
            Iterator iter = subdiagramEvents.keySet().iterator();
            while (iter.hasNext()) {
                Object key = iter.next();
                String subdiagramNodeName = (String)key.toString();
                // Map keys are turned into strings for the warning text, and the map values must
                // be EventDataDO.
                EventDataDO subdiagramEvent = (EventDataDO)subdiagramEvents.get(key);

                if (subdiagramEvent.getPhysicalName().equals(nodeData.getEventPhysicalName())) {
                    String args[] = new String[1];
                    args[0] = subdiagramNodeName;
                    nodeData.setWarningErrorMessage(ProblemReport.addProblem(new MAProblem("userException",ErrorCode.SUBDIAGRAM_INVALID_EVENT,null,null,args),null));     
                }
            }
        }
        // Runs last, so the returned data carries an event that matches its physical name.
        ensureEventMatchesNodeData(nodeData);
        return nodeData;
    }
    
    /**
     * Updates the node data and informs the flow when the event
     * or its variables have changed.
     *
     * @exception ApplicationException
     */
    public void updateNodeDataDO(String userID, NodeDataDO nodeData) throws ApplicationException {
    	// The event counts as changed when both physical names are set and differ, or when the old
    	// data had no physical name and the new data has an event. Example: old "EVT_A" to new
    	// "EVT_B" is a change; old "EVT_A" to new null is not.
    	StartNodeDataDO oldNodeData = (StartNodeDataDO) getNodeDataDO();
    	StartNodeDataDO newNodeData = (StartNodeDataDO) nodeData;
        boolean eventChanged = false;
        if (oldNodeData.getEventPhysicalName() != null && newNodeData.getEventPhysicalName() != null &&
        	!oldNodeData.getEventPhysicalName().equals(newNodeData.getEventPhysicalName())) {
        	eventChanged = true;
        }
        if (oldNodeData.getEventPhysicalName() == null && newNodeData.getEvent() != null) {
        	eventChanged = true;
        }

        // Otherwise the old event is compared with its persisted copy. A request-variable
        // difference is enough, so reply variables are only compared when the request variables
        // match.
        if (!eventChanged) {
            try {
                EventDataDO currentEvent = oldNodeData.getEvent();
                if (currentEvent != null) {
                    MAUser user = MASessionHelper.getMASession(getSID()).getMAUser();
                    InboundAssetsInterface inboundAssets = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(user);
                    EventDataDO persistedEvent = inboundAssets.loadEvent(getSID(), currentEvent.getPhysicalName());
                    // When no persisted event is found, eventChanged stays false.
                    if (persistedEvent != null) {
                        if (!FlowUtility.isVariablesAlike(persistedEvent.getRequestVars(), currentEvent.getRequestVars())) {
                            eventChanged = true;
                            _eventChangedSinceSave = true;
                            _changedEvent = persistedEvent;
                        }
                        if (!eventChanged) {
                            if (!FlowUtility.isVariablesAlike(persistedEvent.getReplyVars(), currentEvent.getReplyVars())) {
                                eventChanged = true;
                                _eventChangedSinceSave = true;
                                _changedEvent = persistedEvent;
                            }
                        }
                    }
                }
            } catch(RemoteException e) {
                throw new ApplicationException("Error matching event with node data.",e);
            }
        }
        // The base update runs first; the checks below then read the node data through the
        // getters.
        super.updateNodeDataDO(userID, nodeData);
        
        try{
        	// Everything between begin and end runs inside one FlowContext, and end sits in
        	// finally so it runs even when an update throws.
        	FlowContext.begin();
            // getInputVariables reads the node's stored data, while the rename flag comes from the
            // new data passed in.
            if(getInputVariables() != null && newNodeData.isInputVariablesRenamed()) {
            	// The input variables were renamed, check the diagram again
            	getIBFlow().isDiagramReady(null);
            }
        	
        	// Reply nodes are refreshed from the current event before the "event changed" notice
        	// passes both the old and new events to listeners.
        	if(eventChanged) {
	        	// The event changed, update the replies and inform the flow
	        	getIBFlow().updateAllEventRepliesWithCurrentEvent();
	    		getIBFlow().updateAllReplyNodeStates();
	        	getCIFlow().fire(getNodeID(), "event changed", oldNodeData.getEvent(), newNodeData.getEvent());
        	}
	    } finally {
	    	FlowContext.end();    		
	    }
    }
    
    /**
     * Loads the event named by the physical name when the data has a physical name but no event,
     * or an event with a different physical name. With no physical name, nothing is loaded.
     */
    private void ensureEventMatchesNodeData(StartNodeDataDO data) throws ApplicationException {
        String eventPhysicalName = data.getEventPhysicalName();
        EventDataDO event = data.getEvent();
        if(eventPhysicalName != null && (event == null || !eventPhysicalName.equals(event.getPhysicalName()))) {
            try {
                MAUser user = MASessionHelper.getMASession(getSID()).getMAUser();
                InboundAssetsInterface inboundAssets = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(user);

                EventDataDO updatedEvent = inboundAssets.loadEvent(getSID(), eventPhysicalName);
                data.setEvent(updatedEvent);
            } catch(RemoteException e) {
                throw new ApplicationException("Error matching event with node data, event name: " + eventPhysicalName +
                                                ", node ID: " + getNodeID() +
                                                ", node name: " + getNodeName(),e);
            }
       }
    }

    /**
     * Start nodes report no referenced variables and return null rather than an empty list, so
     * callers must handle null.
     */
    public List getReferencedVariablesInNode() throws ApplicationException {
        return null;
    }
    
    /**
     * Returns null when the node has no data or the data has no input variables.
     */
    public List<IBVariableDO> getInputVariables() throws ApplicationException {
    	if(getStartNodeDataDO() == null) {
    		return null;
    	} else {
    		return getStartNodeDataDO().getInputVariables();
    	}
    }

    
    /**
     * Returns a list of variables; for treatment campaigns the start node input
     * variables, otherwise the request variables of the event, if any.
     */
    public List getNodeVariables() throws ApplicationException {
        List nodeVariables = new ArrayList();
        List vars = null;
        
        if(getIBFlow().getDecisionCampaignType().equals("decisionTreatmentCampaign")) {
        
        	// Treatment flows read the input variables through the flow rather than from this
        	// node's data.
        	vars = getIBFlow().getStartNodeInputVariables();
        } else {
        	
	        if (this.getEventDO() != null) {
	            vars = this.getEventDO().getRequestVars();
	        }
        }
        
        // Copies into a new list, so callers can change the result without changing the source
        // list; with no variables an empty list is returned.
        if (vars != null) { nodeVariables.addAll(vars); }
        return nodeVariables;
    }

    /**
     * Adds this node's runtime form to rtFlow and returns the forwarding start node, which is also
     * set as rtFlow's start node. In order: flow timeout, separator globals, request and reply
     * variables feeding a default-assignments node, campaign date variables, a trace-logging code
     * node, and the transitions start → default assignments → initial code node → first output
     * node and standard reply context. An early reply is added when campaign dates are set.
     */
    public FlowNodeType doMainRunTimeCalls(FlowDefinition rtFlow, com.ralnoro.rtdm.designserver.jaxb.ObjectFactory factory)throws ApplicationException, JAXBException{
        // The runtime name comes from getNextAvailableRunTimeNodeName; the designer name and
        // description are kept only as display data.
        ForwardingNodeType startNode = factory.createForwardingNodeType();
        startNode.setName(getNextAvailableRunTimeNodeName());
        startNode.setDisplayName(getName());
        startNode.setDescription(getDescription());
        
        /* 
         * Load the timeout if there is one and if it is enabled.
        */
        
        if (getEventDO() != null && getEventDO().isTimeoutEnabled()) {
        	 // -1 marks an unset timeout, as reloadSetup stores when the timeout equals the
        	 // default; the default is used then. Example: timeout 10 sets 10; timeout -1 with
        	 // default 30 sets 30; both -1 leave the flow timeout untouched.
        	 if (getEventDO().getTimeout() != -1) {
				rtFlow.setTimeoutEnabled(true);
				rtFlow.setTimeout((long)getEventDO().getTimeout());
			} else if (getEventDO().getDefaultTimeout() != -1) {
				rtFlow.setTimeoutEnabled(true);
				rtFlow.setTimeout((long)getEventDO().getDefaultTimeout());
			}
			
        }
        
        // Each global variable is mapped to a process variable of the same name, and that process
        // variable is registered on the flow. The two separators here are added for every flow
        // type.
        GV2PVMapType trmtMapGlobal = factory.createGV2PVMapType();
        trmtMapGlobal.setCallee("_SAS_CAMPAIGN_TREATMENT_SEPARATOR");
        trmtMapGlobal.setCaller("_SAS_CAMPAIGN_TREATMENT_SEPARATOR");
        rtFlow.getGlobalVariableToProcessVariableMappings().add(trmtMapGlobal);

        ProcessVariable treatmentSep = new ProcessVariable("_SAS_CAMPAIGN_TREATMENT_SEPARATOR",
        													FlowResources.getResource("TreatmentSeparatorVariable.Name.txt"),
        													FlowResources.getResource("TreatmentSeparatorVariable.Description.txt"),
        													1);
        treatmentSep.register(rtFlow, factory);
        
        GV2PVMapType listMapGlobal = factory.createGV2PVMapType();
        listMapGlobal.setCallee("_SAS_CAMPAIGN_LIST_SEPARATOR");
        listMapGlobal.setCaller("_SAS_CAMPAIGN_LIST_SEPARATOR");
        rtFlow.getGlobalVariableToProcessVariableMappings().add(listMapGlobal);

        ProcessVariable listValueSep = new ProcessVariable("_SAS_CAMPAIGN_LIST_SEPARATOR",
        													FlowResources.getResource("ListUDFSeparatorVariable.Name.txt"),
        													FlowResources.getResource("ListUDFSeparatorVariable.Description.txt"),
        													1);
        listValueSep.register(rtFlow, factory);

        
        // set value separator global variable
        if(!isTreatmentCampaign()) {
	        // Non-treatment flows also get the value separator and the contact-rules-enabled flag,
	        // mapped and registered in the same way.
	        GV2PVMapType ccsMapGlobal = factory.createGV2PVMapType();
	        ccsMapGlobal.setCallee("_SAS_CCS_VALUE_SEPARATOR");
	        ccsMapGlobal.setCaller("_SAS_CCS_VALUE_SEPARATOR");
	        rtFlow.getGlobalVariableToProcessVariableMappings().add(ccsMapGlobal);

	        ProcessVariable ccsValueSep = new ProcessVariable("_SAS_CCS_VALUE_SEPARATOR",
	        													FlowResources.getResource("UDFSeparatorVariable.Name.txt"),
	        													FlowResources.getResource("UDFSeparatorVariable.Description.txt"),
	        													1);
	        ccsValueSep.register(rtFlow, factory);
        
	        // set contact rules enabled global variable
	
	        GV2PVMapType crEnabledMapGlobal = factory.createGV2PVMapType();
	        crEnabledMapGlobal.setCaller("_SAS_CONTACT_RULES_ENABLED");
	        crEnabledMapGlobal.setCallee("_SAS_CONTACT_RULES_ENABLED");
	        rtFlow.getGlobalVariableToProcessVariableMappings().add(crEnabledMapGlobal);
	        
	        ProcessVariable crEnabled = new ProcessVariable("_SAS_CONTACT_RULES_ENABLED",
	        												FlowResources.getResource("ContactRulesEnabledVariable.Name.txt"),
						   									FlowResources.getResource("ContactRulesEnabledVariable.Description.txt"),
						   									2);
	        crEnabled.register(rtFlow, factory);
        }
        

        // generate the 'default assignments' flow node from the one in the flow open for edit
        AssignmentNodeType defaultAssignments = getNodeHelper().defaultAssignmentsNodeFromFlow(rtFlow, factory);
        
        // Request and identifier assignments below are appended to the default-assignments node
        // built from the flow open for edit.
        List<EV2PVMapType> requestMapList = rtFlow.getRequestMappings();
        
        /* 
         * Load the request vars from the event, put them into the request mappings with the 
         * appropriate name and put the variables/names into the process variable map.
         */
        List requestVars = null;
        // getNodeVariables gives the input variables for treatment flows and the event's request
        // variables for other flows.
        requestVars = getNodeVariables();
        if (requestVars != null) {
            Iterator it = requestVars.iterator();
            while(it.hasNext()) {
                IBVariableDO eventVar = (IBVariableDO) it.next();
                
                EV2PVMapType rm = factory.createEV2PVMapType();
                // Each request variable maps its physical name (caller) to a generated process
                // variable (callee); the generated name is also stored on the variable itself.
                String processVarName = getNodeHelper().getPVForIBVar(1, eventVar, null);
                eventVar.setProcessVariableName(processVarName);
                rm.setCallee(processVarName);
                rm.setCaller(eventVar.getPhysicalName());
                requestMapList.add(rm);
                
                // post the ProcessVariable for the request variable to the jaxb structure
                ProcessVariable rqpv = new ProcessVariable(processVarName,eventVar.getName(),eventVar.getDescription(),eventVar.getType());
                // Registers a process variable under the generated name, carrying the event
                // variable's name, description and type.
                rqpv.register(rtFlow, factory);
                
                // A request variable with an identifier gets a second process variable for it,
                // assigned from the request process variable in the default assignments.
                if (eventVar.getIdentifier() != null) {
					IdentifierDO requestId = eventVar.getIdentifier();
					String identifierProcessVariable = getNodeHelper().getPVForIBVar(
							10, eventVar, null);
					ProcessVariable rqidpv = new ProcessVariable(
							identifierProcessVariable, requestId.getName(), 
							requestId.getDescription(), requestId.getType());
					rqidpv.register(rtFlow, factory);

					AssignmentNodeEntryType defaultAssign = factory.createAssignmentNodeEntryType();
					defaultAssign.setProcessVariableName(identifierProcessVariable);
					defaultAssign.setExpr(processVarName);
					defaultAssignments.getAssignments().add(defaultAssign);
                }
            }
        }
        
        /* 
         * Load the reply vars from the event, put them into the assignment node and put the variables/names 
         * into the process variable map.
         */
        List replyVars = null;
        // Reply variables come from the event, whatever the flow type.
        if (this.getEventDO() != null) {
            replyVars = this.getEventDO().getReplyVars();
        }
        
        if (replyVars != null) {
            

            Iterator it =replyVars.iterator();
            while(it.hasNext()) {
                IBVariableDO replyVar = (IBVariableDO) it.next();
                String processVarName = getNodeHelper().getPVForIBVar(2, replyVar, null);
                ProcessVariable pv = new ProcessVariable(processVarName, replyVar.getName(), replyVar.getDescription(), replyVar.getType());
                
                pv.register(rtFlow, factory);
                replyVar.setProcessVariableName(processVarName);
                
                // Reply identifiers are only registered; unlike request identifiers, they get no
                // assignment.
                if (replyVar.getIdentifier() != null) {
                    IdentifierDO id = replyVar.getIdentifier();
                    String identifierProcessVariable = getNodeHelper().getPVForIBVar(10, replyVar, null);
                    ProcessVariable pvid = new ProcessVariable(identifierProcessVariable, id.getName(), id.getDescription(), id.getType());
                    pvid.register(rtFlow, factory);
                }
                
                IBVariableValueDO defaultValue = replyVar.getDefaultValue();
                
                // Only reply variables with a default value get an assignment; the node helper
                // builds its expression from that value.
                if (defaultValue != null) {
                    
                    // put in the 'default assignment'
                    AssignmentNodeEntryType defaultAssign = factory.createAssignmentNodeEntryType();
                    defaultAssign.setProcessVariableName(processVarName);  
                    // set the default value
                    String expression = getNodeHelper().expressionFromIBVariable(replyVar, defaultValue, getIBFlow());
                    
                    defaultAssign.setExpr(expression);
                    defaultAssignments.getAssignments().add(defaultAssign);
                }
            }
        }

        String rule = UNCONDITIONAL_RULE;
        String campaignNotActiveRule = UNCONDITIONAL_RULE;

        // get the date boundaries of the campaign

        Date startDate = null;
        
        // Processing dates that are not set stay null. The date process variables are created and
        // assigned either way.
        LocalDateTimeDTO processingStartDate = getIBFlow().getCampaignDO().getProcessingStartDate();
        
        if(processingStartDate != null) {
        	startDate = (Date) DateUtil.convertLocalDateTimeDTOToDate(processingStartDate);
        }
        
        getNodeHelper().createAndAddPVToFlow("_CAMPAIGN_START_DATE", 
        									 "Campaign Start Date",
        									 4, false,
        									 "Campaign Start Date", rtFlow, factory);
        AssignmentNodeEntryType assignment = factory.createAssignmentNodeEntryType();
        assignment.setProcessVariableName("_CAMPAIGN_START_DATE");
        assignment.setExpr(getNodeHelper().formatValueToString(startDate, true, "datetime"));
        defaultAssignments.getAssignments().add(assignment);
        
        // Starting point for the date rules: with only a start date, the not-active rule is
        // CAMPAIGN_NOT_STARTED. The end-date checks below widen or replace it.
        rule = CAMPAIGN_STARTED;
        campaignNotActiveRule = CAMPAIGN_NOT_STARTED;
        
        Date endDate = null;
        
        LocalDateTimeDTO processingEndDate = getIBFlow().getCampaignDO().getProcessingEndDate();
        
        if(processingEndDate != null) {
        		endDate = (Date) DateUtil.convertLocalDateTimeDTOToDate(processingEndDate);
        }

        getNodeHelper().createAndAddPVToFlow("_CAMPAIGN_END_DATE", 
				 							 "Campaign End Date",
				 							 4, false,
				 							 "Campaign End Date", rtFlow, factory);

        assignment = factory.createAssignmentNodeEntryType();
        assignment.setProcessVariableName("_CAMPAIGN_END_DATE");
        assignment.setExpr(getNodeHelper().formatValueToString(endDate, true, "datetime"));
        defaultAssignments.getAssignments().add(assignment);
        
        // Examples: with start and end both set, the not-active rule is CAMPAIGN_NOT_STARTED OR
        // CAMPAIGN_EXPIRED; with only an end date it is CAMPAIGN_EXPIRED; with only a start date
        // it stays CAMPAIGN_NOT_STARTED; with neither, no early-reply transition is built, so it
        // goes unused.
        if (startDate != null && endDate != null) {
            rule += " AND " + CAMPAIGN_NOT_EXPIRED;
            campaignNotActiveRule += " OR " + CAMPAIGN_EXPIRED;
        } else if (endDate != null) {
            rule = CAMPAIGN_NOT_EXPIRED;
            campaignNotActiveRule = CAMPAIGN_EXPIRED;
        }

        /* 
    	   * Create the initial code node that logs the campaign dates
    	   */

       String campaignId = getCampaignDO().getId();

       // The initial code node only prints trace diagnostics when TRACE printing is enabled;
       // routing is done by its transitions, not by this code.
       CodeNodeType initialNode = factory.createCodeNodeType();
       initialNode.setName("initialTransitionNode");

       StringBuilder loggingCode = new StringBuilder();
       loggingCode.append("IF (isPrintLevelEnabled('TRACE')) THEN DO;\n");

       loggingCode.append("Datetime campaignStartDate;\n");
       loggingCode.append("Datetime campaignEndDate;\n");
       loggingCode.append("Datetime eventSimulationDate;\n");
       

       loggingCode.append("eventSimulationDate = getEventSimulationDate();\n");
       loggingCode.append("PRINT('TRACE', '---- Diagnostics ----');\n");
       loggingCode.append("PRINT('TRACE', 'Simulation Date = ' || TOSTRING(eventSimulationDate));\n");	        
       
       // Each date that is set adds lines that print it and, when the event date falls outside it,
       // print that the campaign sent an empty reply.
       if (startDate != null && startDate.toString() != null) {
           loggingCode.append("campaignStartDate = getDateInTimeZone(_CAMPAIGN_START_DATE, getClientTimeZoneID());\n");
           loggingCode.append("PRINT('TRACE', 'Start Date = ' || TOSTRING(campaignStartDate));\n");	        
           loggingCode.append("IF campaignStartDate GT eventSimulationDate THEN\n");
           loggingCode.append("PRINT('TRACE', 'Campaign ").append(campaignId).append(" not started.  Empty reply sent.');\n");	        
       }
       
       if (endDate != null && endDate.toString() != null) {
           loggingCode.append("campaignEndDate = getDateInTimeZone(_CAMPAIGN_END_DATE, getClientTimeZoneID());\n");
           loggingCode.append("PRINT('TRACE', 'End Date = ' || TOSTRING(campaignEndDate));\n");	        
           loggingCode.append("IF campaignEndDate LT eventSimulationDate THEN\n");
           loggingCode.append("PRINT('TRACE', 'Campaign ").append(campaignId).append(" ended.  Empty reply sent.');\n");	        
       }
       // Closes the DO block opened by the TRACE check.
       loggingCode.append("END;");

       initialNode.setExpression(loggingCode.toString());

    		
       List codeNodes = rtFlow.getCodeNodes();
       codeNodes.add(initialNode);
       
        // Start node → default assignments, with no condition.
        UnconditionalNodeTransitions.from(startNode).to(defaultAssignments);

        // get first node after the start node
        List<TransitionType> transitions = startNode.getTransitions();

        // The first output node is read with get(0) further down, so the node must have at least
        // one output node or an IndexOutOfBoundsException is thrown.
        List outputNodes = getOutputNodes();

        // An early-reply path exists only when the campaign has a start or an end date.
        if (startDate != null || endDate != null) {

            ReplyNodeType missingValuesReply = factory.createReplyNodeType();
            missingValuesReply.setName("ReplyNodeMissingValues");
            
            CodeNodeType codeNode = factory.createCodeNodeType();
            codeNode.setName("CodeNodeMissingValues");

            List<EV2PVMapType> replyMappings = missingValuesReply.getReplyMappings();

             // Treatment flows reply through a code node that fills the default treatment tables,
             // and those three tables are mapped to the reply. Other flows map each reply
             // variable's process variable straight to the reply.
             if (isTreatmentCampaign()) {
                // Reply with the default treatment tables

            	 StringBuilder code = new StringBuilder();
                 
            	 TableVariable.createDefaultTables(code);

                 codeNode.setExpression(code.toString());

                EV2PVMapType mapping = factory.createEV2PVMapType();
                mapping.setCaller("Treatments");
                mapping.setCallee("_TREATMENTS");
                replyMappings.add(mapping);

                mapping = factory.createEV2PVMapType();
                mapping.setCaller("CustomUDFs");
                mapping.setCallee("_TREATMENTS_CUSTOM_UDFS");
                replyMappings.add(mapping);

                mapping = factory.createEV2PVMapType();
                mapping.setCaller("CustomUDFLists");
                mapping.setCallee("_TREATMENTS_CUSTOM_UDF_LISTS");
                replyMappings.add(mapping);

                codeNodes = rtFlow.getCodeNodes();
                codeNodes.add(codeNode);

                // Transition from the code node that sets the default tables to the reply
                UnconditionalNodeTransitions.from(codeNode).to(missingValuesReply);        
            } else if (replyVars != null) {
                // Map all reply variables to the reply
                Iterator<IBVariableDO> variables = replyVars.iterator();
                while (variables.hasNext()) {
                    IBVariableDO variable = (IBVariableDO) variables.next();
                    
                    // The process variable name is generated again with the same arguments as for
                    // the default assignments and stored on the variable.
                    String processVariableName = getNodeHelper().getPVForIBVar(2, variable, null);
                    variable.setProcessVariableName(processVariableName);

                    EV2PVMapType process2reply = factory.createEV2PVMapType();
                    process2reply.setCaller(variable.getPhysicalName());
                    process2reply.setCallee(processVariableName);
                    replyMappings.add(process2reply);
                }
               
               }

                // The reply node is added to the flow for both flow types.
                List replyList = rtFlow.getReplyNodes();
                replyList.add(missingValuesReply);
            
             transitions = initialNode.getTransitions();
            TransitionType transitionExpiredReply = factory.createTransitionType();
            transitionExpiredReply.setName(getNodeHelper().getTransitionName("CodeNodeMissingValues"));
            // The transition is named after the code node in both cases but points at the code
            // node only for treatment flows. It goes into the initial node's transition list
            // before the unconditional transitions added below.
            transitionExpiredReply.setDestinationNodeName(isTreatmentCampaign() ? "CodeNodeMissingValues" : "ReplyNodeMissingValues");
            transitionExpiredReply.setRule(campaignNotActiveRule);
            transitions.add(transitionExpiredReply);

        }
 
        // Default assignments → initial code node, so the date variables are assigned before the
        // initial node's rules read them.
        UnconditionalNodeTransitions.from(defaultAssignments).to(initialNode);

        transitions = initialNode.getTransitions();
        // The first output node's ID becomes the destination; this transition and the one to the
        // standard reply context both use the "true" rule.
        NodeDO nextNode = (NodeDO) outputNodes.get(0);
        TransitionType transition = factory.createTransitionType();
        transition.setDestinationNodeName(nextNode.getId());
        transition.setRule("true");
        transition.setName(getNodeHelper().getTransitionName(nextNode.getNodeName()));
        transitions.add(transition);
       
        // Transition to the standard reply context
        transition = factory.createTransitionType();
        transition.setName(getNodeHelper().getTransitionName("standardReplyContext"));
        transition.setRule("true");
        transition.setDestinationNodeName("standardReplyContext");
        transitions.add(transition);
        
        rtFlow.setStartNode(startNode);
        return startNode;
    }
    
    
    /**
     * Returns the identifiers of the request variables of the event.
     *
     * @throws ApplicationException
     * @return List containing IdentifierDO objects
     */
    public List<IdentifierDO> getIdentifiersForRequestVariables()
    				throws ApplicationException {
        EventDataDO requestData;
        List requestVars;
        List<IdentifierDO> identifiers;
        IBVariableDO eventVar;
        
        if (getEventDO() == null ) {
            return Collections.emptyList();
        }
        
        requestData = getEventDO();
        requestVars = requestData.getRequestVars();
        
        if(requestVars == null) {
            return Collections.emptyList();
        }
        
        identifiers = new ArrayList<IdentifierDO>();
        
        for (Object o : requestVars) {
            eventVar = (IBVariableDO) o;
            
            if (eventVar.getIdentifier() == null) {
                continue;
            }
        
            identifiers.add(eventVar.getIdentifier());
        }
        
        // The no-event, no-variables and no-identifier cases all return the shared immutable empty
        // list; otherwise a read-only view over a new list is returned.
        if (identifiers.isEmpty() ) {
            return Collections.emptyList();
        }
        
        return Collections.unmodifiableList(identifiers);
    }


    
    /**
     * Start nodes contribute no global identifiers, whatever list is passed in.
     */
    protected List getGlobalIdentifiers(List globalVariables) throws ApplicationException {
    	return Collections.EMPTY_LIST;
	}
    
    /**
     * After the base validation, non-treatment flows with an event are checked against the
     * persisted event: a missing event adds EVENT_DELETED and changed request variables add
     * EVENT_REQUESTVARS_CHANGED. Reply variables are then compared between the flow's standard
     * reply and the persisted event, but only when both exist.
     */
    public ProblemReport validate(String flowName) throws ApplicationException {
    	ProblemReport problemReport = super.validate(flowName);

    	if(!getIBFlow().getDecisionCampaignType().equals("decisionTreatmentCampaign")) {
    		String args[] = new String[1];
    		args[0] = getNodeName();
    		StartNodeDataDO nodeData = (StartNodeDataDO) getNodeDataDO();
    		EventDataDO currentEvent = nodeData.getEvent();

    		// Compare the node's event with the persisted one, if there is an event.
    		if (currentEvent != null) {
    			EventDataDO event = null;
            
    			try {
    				MAUser user = MASessionHelper.getMASession(getSID()).getMAUser();
    				InboundAssetsInterface inboundAssets = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(user);
    				event = inboundAssets.loadEvent(getSID(),currentEvent.getPhysicalName());
            	
    				if (event == null) {
    					getLog().error("The "+currentEvent.getName()+" event no longer exists",getNodeName(),getNodeID());
    					problemReport = ProblemReport.addProblem(new MAProblem("userException",ErrorCode.EVENT_DELETED,getNodeID(),getNodeName(),args, flowName),problemReport);
    				} else {
       	
    					List<IBVariableDO> requestVars = event.getRequestVars();
    					if (!FlowUtility.isVariablesAlike(requestVars, currentEvent.getRequestVars())) {
    						getLog().error("The event request variables have changed since this diagram was last opened",getNodeName(),getNodeID());
    						problemReport = ProblemReport.addProblem(new MAProblem("userException",ErrorCode.EVENT_REQUESTVARS_CHANGED,getNodeID(),getNodeName(),args, flowName),problemReport);
    					}
    				}
    			} catch (RemoteException e) {
    				// A RemoteException is wrapped with the event ID and the node ID and name; the
    				// standard reply check below does not run then.
    				throw new ApplicationException("Error loading event when validating node, " +
    						"event ID: " + currentEvent.getId() +
    						", node ID: " + getNodeID() +
    						", node name: " + getNodeName(), e);
    			}
     
    			StandardReplyDO standardReplyDO = getIBFlow().getStandardReply();
    			// event is still null here when the persisted event was missing, and that skips
    			// this check.
    			if (event != null && standardReplyDO != null) {
    				EventReplyDO eventReplyDO = standardReplyDO.getEventReply();
    				if (eventReplyDO != null) {
    					List standardReplyReplyVars = eventReplyDO.getReplyVars();
    					if (!FlowUtility.isVariablesAlike(standardReplyReplyVars, event.getReplyVars())) {
    						getLog().error("The event reply variables have changed since this diagram was last opened",getNodeName(),getNodeID());
    						problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.EVENT_REPLYVARS_CHANGED,getNodeID(),getNodeName(),args, flowName),problemReport);
    					}
    				}
    			}
    		}
    	}
        return problemReport;
    }

    
    /**
     * Start nodes add no extra sanity checks; the report is returned unchanged.
     */
    public ProblemReport sanityCheck(ProblemReport problemReport) throws ApplicationException {
        return problemReport;
    }
    /**
     * Creates the clipboard entry for this node and attaches the deployment
     * notification's input variables changed event to it.
     */
    public CINodeClipboardEntry createSingleCopyPasteDescriptor(List<CINodeID> copySetNodes,
    															List<CINodeClipboardEntry> currentClipboard) 
    															throws ApplicationException {
        // Only the first deployment notification event of type "InputVariablesChanged" is
        // attached, so that updateFromOldNodeDescriptor can restore it when the node is pasted.
        CINodeClipboardEntry nodeClip = super.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);
        if (nodeClip.getNodeDataDO() instanceof StartNodeDataDO) {
            StartNodeDataDO nodeData = (StartNodeDataDO)nodeClip.getNodeDataDO();
            NotificationDO deploymentNotif = getIBFlow().getNotification("Deployment");
            if (deploymentNotif != null && deploymentNotif.getEvents() != null) {
                Iterator iterator = deploymentNotif.getEvents().iterator();
                while(iterator.hasNext()) {
                    NotificationEventDO notifEvent = (NotificationEventDO)iterator.next();
                    if ("InputVariablesChanged".equals(notifEvent.getNotificationType())) {
                        nodeData.setNotificationEventSource(notifEvent);
                        break;
                    }
                }
            }
        }
        return nodeClip;
    }

    /**
     * Copies the pasted node's settings into this node, adapting them to the target flow type,
     * then refreshes the flow's replies and fires "event changed". Exceptions raised after the
     * base update are added to the returned report instead of propagating.
     */
    public ProblemReport updateFromOldNodeDescriptor(CINodeClipboardEntry nodeDescriptor, int xOffset, int yOffset, 
            Map<CINodeID, CINodeID> old2NewNodeIDMap, Map<String, String> old2NewVarInfoIdMap, ProblemReport pr) throws ApplicationException {
        ProblemReport pr2 = super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, yOffset, old2NewNodeIDMap, old2NewVarInfoIdMap, pr);
        try {
            StartNodeDataDO pasteNodeData = (StartNodeDataDO)getNodeDataDO();
            StartNodeDataDO copyNodeData = (StartNodeDataDO)nodeDescriptor.getNodeDataDO();
            boolean targetIsDecisionTreatment = getIBFlow().getDecisionCampaignType().equals("decisionTreatmentCampaign");
            
            EventDataDO event = copyNodeData.getEvent();
            List<IBVariableDO> vars = copyNodeData.getInputVariables();
            
            pasteNodeData.setProvideErrorValues(copyNodeData.getProvideErrorValues());
            pasteNodeData.setSubjectID(copyNodeData.getSubjectID());
            // Treatment targets take the copied input variables or, when there are none, turn the
            // copied event's request variables into required input variables.
            if (targetIsDecisionTreatment) {
               

            	if(vars != null) {
                	pasteNodeData.setInputVariables(BaseDO.deepCopy(vars));

                } else if (event != null && event.getRequestVars() != null) {
                    // Turn the event request variables into input variables
                    pasteNodeData.setInputVariables(BaseDO.deepCopy(event.getRequestVars()));
                    // Each converted variable is renamed to its physical name and the rename is
                    // recorded. Example: a variable named "Customer Id" with physical name CUST_ID
                    // maps "events.Customer Id" to "inputVariables.CUST_ID".
                    for(IBVariableDO var: pasteNodeData.getInputVariables()) {
                        var.setRequired(true);
                        String origName = var.getName();
                        var.setName(var.getPhysicalName());
                        old2NewVarInfoIdMap.put("events." + origName, "inputVariables." + var.getPhysicalName());
                    }
                }
                // When the target flow has a deployment notification, a clone of the copied
                // notification event replaces the first "InputVariablesChanged" event in it. A
                // campaign event with code 205 is fired before the notification is saved.
                if (copyNodeData.getNotificationEventSource() != null) {
                    NotificationEventDO inputVarChangedEvent = copyNodeData.getNotificationEventSource().clone();
                    NotificationDO deploymentNotif = getIBFlow().getNotification("Deployment");
                    if (deploymentNotif != null && deploymentNotif.getEvents() != null) {
                       Iterator<NotificationEventDO> iter = deploymentNotif.getEvents().iterator();
                        while(iter.hasNext()) {
                           NotificationEventDO notifEvent = iter.next();
                            if ("InputVariablesChanged".equals(notifEvent.getNotificationType())) {
                                iter.remove();
                                break;
                            }
                        }
                        deploymentNotif.addEvent(inputVarChangedEvent);
                        WebAppContext.getTaskManagerBean().fireCampaignEvent(getSID(), 205, getCampaignDO().getId());
                        getIBFlow().updateNotification(deploymentNotif);
                    }
                }
            } else {
                // A complex event is not pasted into a restricted campaign: the event and its
                // physical name are cleared, a warning is added and the hidden modification flag
                // is set.
                if (event != null && event.isComplexType() && getCampaignDO().getDefinition().isRestrictedCampaign()) {
                    getLog().warn("Pasting a complex event into a restricted campaign, clearing the event");
                    event = null;
                    pasteNodeData.setEventPhysicalName(null);
                    
                    String args[] = { getNodeName() };
                    addWarningMessage(new MAProblem("nonMAException",ErrorCode.PASTE_REMOVING_COMPLEX_EVENT,getNodeID(),getNodeName(),args));
                    setHiddenModificationFlag(true);
                } else {
                    pasteNodeData.setEventPhysicalName(copyNodeData.getEventPhysicalName());
                }
                // Non-treatment targets never keep input variables, and the event is stored
                // through its clone().
                pasteNodeData.setInputVariables((List<IBVariableDO>)null);
                if (event != null) {
                    pasteNodeData.setEvent((EventDataDO)event.clone());
                }
            }
            
            // reset variable assignments
            resetVariableAssignments();
            
            // Event replies are refreshed only for non-treatment targets; reply node states and
            // the "event changed" notice apply to both flow types.
            if(!targetIsDecisionTreatment) {
            	 getIBFlow().updateAllEventRepliesWithCurrentEvent();
            } 
            getIBFlow().updateAllReplyNodeStates();
            getCIFlow().fire(getNodeID(), "event changed");

        } catch(Exception e2) {
            // The problem records the exception itself; changes made before the failure stay in
            // place.
            pr2 = ProblemReport.addProblem(new MAProblem(getNodeID(), getNodeName(), null, null, e2),pr2);
        }
        return pr2;
    }
    
    /**
     * Uses the non-short-circuit | so that the reply variable update runs even when the base
     * update has already returned true.
     */
    public boolean updateReferencedItemIDs(Map<CINodeID,CINodeID> old2NewNodeIDMap, 
            Map<String, String> old2NewVarInfoIdMap) throws ApplicationException {
        boolean ret = super.updateReferencedItemIDs(old2NewNodeIDMap, old2NewVarInfoIdMap);
        if (getIBFlow().getEvent() != null) {
            List<IBVariableDO> replyVars = getIBFlow().getEvent().getReplyVars();
            ret = ret | updateVarInfo(getIBFlow(), replyVars, old2NewNodeIDMap, old2NewVarInfoIdMap);
        }
        return ret;
    }
    
    /**
     * The cast throws ClassCastException when the stored event is a plain EventDataDO.
     */
    public ArbitrationEventDataDO getArbitrationEvent() throws ApplicationException {
        return (ArbitrationEventDataDO)((StartNodeDataDO) getNodeDataDO()).getEvent();
    }
    
    /**
     * Stores the arbitration event as the node's event; getArbitrationEvent reads it back with a
     * cast.
     */
    public void setArbitrationEvent(ArbitrationEventDataDO arbitrationEvent) throws ApplicationException { 
        ((StartNodeDataDO) this.getNodeDataDO()).setEvent(arbitrationEvent);
    }

    protected void setInitialNodeState() throws ApplicationException 
    {
    	if(getIBFlow().getDecisionCampaignType().equals("decisionTreatmentCampaign")) {
	    	 // For treatment campaigns node is always configured
	        setNodeState(100);
        } else {
        	super.setInitialNodeState();
        }
    }
    

	/**
	 * Removes any references to campaign level data items for variable 
	 * assignment when the flow is not a campaign flow.
	 * @throws ApplicationException 
	 * 
	 */
	private void resetVariableAssignments() throws ApplicationException {
		// Error values are removed only when they are flagged as campaign data items and the flow
		// is not a campaign flow. The warning and the hidden modification flag are set once,
		// however many values are removed.
		StartNodeDataDO nodeData = (StartNodeDataDO)getNodeDataDO();
		if (nodeData.getEvent() != null) {
			List<IBVariableDO> replyVars = nodeData.getEvent().getReplyVars();
			if (replyVars != null) {
				boolean isCampaign = getIBFlow().isFlowCampaign();
				boolean resetCampaignAssignments = false;
				for(Iterator<IBVariableDO> iter=replyVars.iterator(); iter.hasNext();) {
					IBVariableDO replyVar = iter.next();
					IBVariableValueDO errorValue = replyVar.getErrorValue();
					if (errorValue == null) { continue; }
					if ( ! isCampaign && errorValue.isCampaignVar() ) {
						resetCampaignAssignments = true;
						replyVar.setErrorValue(null);
					}
				}
				if (resetCampaignAssignments) {
					String args[] = { getNodeName() };
					addWarningMessage(new MAProblem("nonMAException", ErrorCode.PASTE_REMOVING_CAMPAIGN_DATA_ITEMS, getNodeID(), getNodeName(), args));
					setHiddenModificationFlag(true);
		            // The log message is built only when warn logging is enabled.
		            if (getLog().isWarnEnabled()) {
		            	StringBuilder stb = new StringBuilder();
		            	stb.append("Removing campaign error value assignments ");
		            	stb.append(" from node ");
		            	stb.append(getNodeName());
		            	stb.append(" since it has been pasted into a standalone diagram");
		            	getLog().warn(stb);
		            }
				}
			}
		}
	}
    
    /**
     * Builds the node data from the UI value object: after the base conversion it resolves the
     * event, copies reply error values by name and type, rebuilds the input variables and saves
     * new identifiers. The event and physical name set here replace those from the base
     * conversion; when the VO has no event, both end up null.
     */
    public NodeDataDO updateNodeDataDO(SID sid, NodeDataVO nodeDataVO)
				throws ApplicationException {
    	
    	StartNodeDataDO startNode = (StartNodeDataDO) super.updateNodeDataDO(sid, nodeDataVO);
    	
    	StartNodeDataVO startNodeVO = (StartNodeDataVO) nodeDataVO;
    	
    	EventDataDO event = startNode.getEvent();
    	String eventPhysicalName = null;
    	
		if (startNodeVO.event == null) {
			// The event has been removed
			
			event = null;
		} else { 
			// Treatment flows keep the event from the base conversion, but because
			// eventPhysicalName stays null they end with no physical name.
			if(!getIBFlow().getDecisionCampaignType().equals("decisionTreatmentCampaign")) {
				List<IBVariableVO> replyVOs = startNodeVO.event.replyVars;
			    
				// The event is reloaded when there is none, when its name differs from the UI's,
				// or when the UI sent no reply variables; the UI timeout is applied only when it
				// is non-negative. Otherwise the UI timeout, negative or not, is set on the
				// current event.
				if (event == null ||
				    !event.getName().equals(startNodeVO.event.name) ||
				     event.getName().equals(startNodeVO.event.name) && replyVOs == null) {
				    // The event has changed or the reply var error values have 
				    // been removed, reload the event
				    event = WebAppContext.getInboundAssets().loadEvent(sid, startNodeVO.event.physicalName);
				    
				    if (startNodeVO.event.timeout >= 0) {
				        event.setTimeout(startNodeVO.event.timeout);
				    }
				} else {
				    // The event is unchanged, but we need to set the timeout value
				    // to what is on the UI
				    event.setTimeout(startNodeVO.event.timeout);   
				}
				
				// reload the event when its name is unchanged
				if(event != null && startNodeVO.event != null && event.getName().equals(startNodeVO.event.name)) {
				    
				    // Any event whose name matches the UI's is loaded again here, so when the
				    // names agree the result is the persisted event plus the UI timeout if that
				    // timeout is non-negative.
				    event = WebAppContext.getInboundAssets().loadEvent(sid, startNodeVO.event.physicalName);
				    
				    if (startNodeVO.event.timeout >= 0) {
				        event.setTimeout(startNodeVO.event.timeout);
				    }
				    
				}
				
				if (event != null) {
				    eventPhysicalName = event.getPhysicalName();
				}
				List<IBVariableDO> reply = event.getReplyVars();
				
				// Error values are copied from UI reply variables that match a persisted reply
				// variable in both name and type; a matching UI variable without an error value
				// clears it. Reply variables with no match keep their loaded error values.
				if(reply != null && replyVOs != null) {
				    CIFlow ciFlow = getCIFlow();
				    for(int i=0; i<reply.size(); i++) {
				        IBVariableDO replyDO = reply.get(i);
				        for(IBVariableVO replyVO: replyVOs) {
				            if(replyVO.name != null && replyVO.name.equals(replyDO.getName())
				                    && replyVO.type == replyDO.getType()) {
				                IBVariableValueVO errorValue = replyVO.errorValue;
				                if(errorValue != null) {
				                    // The error value is converted through IBVariableHelper using
				                    // the node ID from the VO.
				                    replyDO.setErrorValue(IBVariableHelper.getValue(ciFlow, sid, startNodeVO.id, errorValue));
				                } else {
				                    replyDO.setErrorValue(null);
				                }
				            }
				        }
				    }
				}			
			}
		}
    	
    	// Input variables are rebuilt from the UI list whenever one is sent; an empty UI list
    	// gives an empty list.
    	if(startNodeVO.inputVariables != null)
    	{
    		List<IBVariableDO> varDOs = new ArrayList<IBVariableDO>();
    		startNode.setInputVariables(varDOs);
    		InboundAssets inboundAssets = WebAppContext.getInboundAssets();
    		for(IBVariableVO varVO: startNodeVO.inputVariables) {
    		    IBVariableDO varDO = new IBVariableDO();
    		    varDO.setName(varVO.name);
    		    varDO.setPhysicalName(varVO.physicalName);
    		    varDO.setDescription(varVO.description);
    		    if (varVO.identifier != null) {
                    // An unsaved identifier becomes a new IdentifierDO with type -1, named after
                    // the identifier or, when that name is blank, after the variable's physical
                    // name; e.g. name "  " with physical name CUST_ID gives CUST_ID. Saved
                    // identifiers are converted from the VO.
                    if (!varVO.identifier.saved) {
                        IdentifierDO identDO = new IdentifierDO();
                        if (varVO.identifier.name == null || varVO.identifier.name.trim().isEmpty()) {
                            identDO.setName(varVO.physicalName);
                        } else {
                            identDO.setName(varVO.identifier.name);
                        }
                        identDO.setType(-1);
                        varDO.setIdentifier(identDO);
                    } else {
                        varDO.setIdentifier(InboundAssetsProxyImpl.convertIdentifierVO(varVO.identifier));
                    }
	    		}
    		    varDO.setLevel(varVO.level);
    		    varDO.setRequired(varVO.required);
    		    varDO.setType(varVO.type);
    		    varDOs.add(varDO);
    		}
            // Saves only the identifiers that getNewIdentifiersNeeded picks out from the rebuilt
            // variables.
            inboundAssets.saveIdentifiers(sid, inboundAssets.getNewIdentifiersNeeded(sid, varDOs));
    	}
    	
    	startNode.setEvent(event);
    	startNode.setEventPhysicalName(eventPhysicalName);
    	
    	return startNode;
    }
    
    /**
     * Acts only when the node has an event. A campaign-wide "campaign definition changed" (no node
     * ID) updates the reply variables; a node "event changed" does the same and recomputes the
     * node state when the helper reports that it is needed.
     */
    public void handleEvent(FlowEvent event) throws ApplicationException {
        StartNodeDataDO nodeData = (StartNodeDataDO) getNodeDataDO();
        EventDataDO eventDataDO = nodeData.getEvent();
        if(eventDataDO != null) {
            if(event.getNodeId() == null) {
                // Campaign event has occurred
                if(event.getAction().equals("campaign definition changed")) {
                    getNodeHelper().handleVariableChangeEvent(event, eventDataDO.getReplyVars(), true);
                }
            } else if(event.getAction().equals("event changed")) {
                boolean updateNodeState = false;
                updateNodeState = getNodeHelper().handleVariableChangeEvent(event, eventDataDO.getReplyVars(), true);
                if(updateNodeState) {
                    setNodeState(updateNodeState());
                }
            }
        }
    }
    
    /**
     * Checks only when the node provides error values, and reads the flow's event rather than the
     * node's own copy. It looks for a reply variable whose error value has type code 11 and refers
     * to varInfoID, and stops at the first match.
     */
    protected boolean isCalculatedDataItemInUse(String varInfoID) throws ApplicationException {
        boolean used = false;
        
        if(((StartNodeDataDO)getNodeDataDO()).getProvideErrorValues()) {
            EventDataDO event = (EventDataDO) getIBFlow().getEvent();
            if (event != null) {
                List vars = event.getReplyVars();
                if (vars != null) {
                    Iterator it = vars.iterator();
                    while(it.hasNext() && !used) {
                        Object item = it.next();
                        if (item instanceof IBVariableDO) {
                            IBVariableValueDO value = ((IBVariableDO) item).getErrorValue();
                            if(value != null && value.getType() == 11) {
                                used = varInfoID.equals(value.getVarInfoId());
                            }
                        }
                    }
                }
            }
        }
        
        return used;
    }
    
    /**
     * Returns null when there are no input variables or every physical name passes isValidRdmName;
     * each invalid name adds its own problem.
     */
    private ProblemReport validateInputVariables(boolean logExceptions, String flowName) throws ApplicationException {
    	ProblemReport problemReport = null;

    	List<IBVariableDO> inputVariables = getInputVariables();
    
    	if (inputVariables != null) {
    		CINameValidator validator = new CINameValidatorImpl();
    		for (IBVariableDO var : inputVariables) {
    			if (!validator.isValidRdmName(var.getPhysicalName())){
    				String[] args = new String[] { var.getPhysicalName() };
    				if (logExceptions) {
    					getLog().error("The start node input variable name is not valid", getNodeName(), getNodeID());
    				}
    				problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.INPUT_VARIABLE_NAME_NOT_VALID, getNodeID(), getNodeName(), args, flowName), problemReport);
    			}
    		}
       	}
        return problemReport;
    }
    
   /**
    * Same test as the inline "decisionTreatmentCampaign" checks elsewhere in this class.
    */
   private boolean isTreatmentCampaign() throws ApplicationException {
	    	return getIBFlow().getDecisionCampaignType().equals("decisionTreatmentCampaign");
	 }
   
   /**
    * Pairs a column name with its data type and writes them as a { 'NAME', 'TYPE' } literal.
    */
   private static class TreatmentColumn {
       
       protected final String name;
       protected final DataTypes dataType;
       
       TreatmentColumn(String name, DataTypes dataType) {
           this.name = name;
           this.dataType = dataType;
       }
       
       void add(StringBuilder code) {
           // dataType is appended through its toString().
           code.append("{ '").append(formattedName()).append("', '").append(dataType).append("' }");
       }
       
       /**
        * Applies escapeDBCS, replaces each run of characters other than ASCII letters, digits and
        * underscore with a single underscore, then upper-cases. Example: if escapeDBCS returns
        * "Offer Code-1" unchanged, the result is "OFFER_CODE_1".
        */
       private String formattedName() {
           String escapedName = XMLUtil.escapeDBCS(name);
           return escapedName.replaceAll("[^A-Za-z0-9_]+", "_").toUpperCase();
       }
       
   }
   
}
