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
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeEntryType;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeType;
import com.ralnoro.analytics.ph.common.jaxb.CodeNodeType;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.jaxb.EventVariableToProcessVariableMapType;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ForwardingNodeType;
import com.ralnoro.analytics.ph.common.jaxb.StartNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.ReplyNodeType;
import com.ralnoro.analytics.ph.common.jaxb.TransitionType;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;

public class StartNode extends IBNode implements RunTimeGenerationInterface, IBNodeCopyPaste {
    private EventDataDO _changedEvent = null;
    private boolean _eventChangedSinceSave = false;
    private boolean _eventPhysicalNameChangedSinceSave = false;
    private static String UNCONDITIONAL_RULE = "true";
    /**
     * Each rule converts both the campaign date and the simulation date into the client time zone
     * before comparing them. STARTED (LE) and NOT_STARTED (GT) are exact complements, and so are
     * EXPIRED (LT) and NOT_EXPIRED (GE).
     */
    private static String CAMPAIGN_STARTED = "getDateInTimeZone(_CAMPAIGN_START_DATE, getClientTimeZoneID()) LE getDateInTimeZone(getEventSimulationDate(), getClientTimeZoneID())";
    private static String CAMPAIGN_EXPIRED = "getDateInTimeZone(_CAMPAIGN_END_DATE, getClientTimeZoneID()) LT getDateInTimeZone(getEventSimulationDate(), getClientTimeZoneID())";
    private static String CAMPAIGN_NOT_STARTED = "getDateInTimeZone(_CAMPAIGN_START_DATE, getClientTimeZoneID()) GT getDateInTimeZone(getEventSimulationDate(), getClientTimeZoneID())";
    private static String CAMPAIGN_NOT_EXPIRED = "getDateInTimeZone(_CAMPAIGN_END_DATE, getClientTimeZoneID()) GE getDateInTimeZone(getEventSimulationDate(), getClientTimeZoneID())";

    /**
     * Treatment table fixed columns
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
    /**
     * The column names differ from the constant names: "COUNT" and "PROCESSED_DTTM".
     */
    public static final String TREATMENT_COUNT = "COUNT";
    public static final String TREATMENT_PREP_DATE = "PROCESSED_DTTM";
    
    /**
     * StartNode -  Default constructor for the <code>StartNode</code> object
     * 
     * @param ibFlow - The IBFlow that this node resides in
     * @param nodeID - The unique id for this node
     * @throws ApplicationException - An error occurred creating the node
     */
    public StartNode(IBFlow ibFlow, String nodeID) throws ApplicationException {
	    super(51, ibFlow, nodeID );
	    // The node data is created after the superclass constructor so that it can use the node ID
	    // and name. Registration comes last, so the flow sees a node that already has data.
	    StartNodeDataDO sndo = new StartNodeDataDO(this.getNodeID(), this.getNodeName());
	    setNodeDataDO((NodeDataDO)sndo);
	    getCIFlow().register(this);
    }

    /**
     * getEventDO - Retrieve the Event DataObject
     * 
     * @return com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO
     * @throws ApplicationException An error occurred retrieving the NodeDataDO
     */
    public EventDataDO getEventDO() throws ApplicationException {
        // Assumes the node data is a StartNodeDataDO.
        StartNodeDataDO nodeData = (StartNodeDataDO) getNodeDataDO();
        return nodeData.getEvent();
    }

    /**
     * getProvideErrorValues - Retrieve the ProvideErrorValues flag.
     * 
     * @return boolean
     * @throws ApplicationException An error occurred retrieving the NodeDataDO
     */
    public boolean getProvideErrorValues() throws ApplicationException {
        return getStartNodeDataDO().getProvideErrorValues();
    }

    /**
     * getOnlyInputNode - Retrieve the only input node for this node.
     * 
     * @return null, since the start node is always the first node in the flow and has no inputs
     */
    public IBNode getOnlyInputNode() throws ApplicationException {
    	return null;
    }

    /**
     * getChangedEvent - Retrieve the Event that was altered since the design server brought the companion
     * into existence.  Note: returns null if <code>isEventChangedSinceSave</code> returns false.
     *
     * @return EventDataDO
     */
    public EventDataDO getChangedEvent() {
        return _changedEvent;
    }

    /**
     * isEventChangedSinceSave - Returns true if the design server found that the event changed in a non-compatible
     * way since providing the companion with that event.  Non-compatible alterations include: Moving the variables to
     * a different level, and adding/removing variables.
     *
     * @return boolean
     */
    public boolean isEventChangedSinceSave() {
        return _eventChangedSinceSave;
    }

    /**
     * isEventPhysicalNameChangedSinceSave - Returns true if the design server found that the event physical name
     * no longer matches.  This essentially means that the event has likely been deleted, but there is possibly an
     * event with a matching name.
     *
     * @return boolean
     */
    public boolean isEventPhysicalNameChangedSinceSave() {
        return _eventPhysicalNameChangedSinceSave;
    }

    /**
     * resetChangedEvent - Reset the flag indicating the event has been updated to match the save database version.
     */
    public void resetChangedEvent() {
        _changedEvent = null;
        _eventChangedSinceSave = false;
        _eventPhysicalNameChangedSinceSave = false;
    }

    /**
     * reloadSetup - reload the variable's label and/or default value.
     * Reloads the event information
     * 
     * @param problemReport - The errors found so far
     * 
     * @return A problemReport containing the errors found thus far
     * 
     * @throws ApplicationException An error occurred reloading the node
     */
    public ProblemReport	reloadSetup(ProblemReport problemReport) throws ApplicationException {
        problemReport = super.reloadSetup(problemReport);
        // Treatment campaigns have no event to reload.
        if ( !getIBFlow().getDecisionCampaignType().equals("decisionTreatmentCampaign")) {
	        StartNodeDataDO nodeData = (StartNodeDataDO) this.getNodeDataDO();
	        EventDataDO currentEvent = null;
	        boolean nodeHasEvent = false;
	        if (nodeData != null) {
	                currentEvent = getEventDO();
	                if(currentEvent != null) {
	                        nodeHasEvent = (currentEvent.getId() != null);
	                }                
	        }
	        // A node without an event, or with an event that has no ID, returns the superclass
	        // report unchanged.
	        if ( !nodeHasEvent) {
	        	return problemReport;
	        }
			// A timeout equal to the default timeout is reset to -1 so the default is used
			if (currentEvent.getDefaultTimeout() == currentEvent.getTimeout()) {
			    currentEvent.setTimeout(-1l);
			}
	        // The stored event is looked up by physical name, not by ID.
	        try {
	            MAUser user = MASessionHelper.getMASession(getSID()).getMAUser();
	            InboundAssetsInterface inboundAssets =  InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(user);
	            EventDataDO persistedEvent = inboundAssets.loadEvent(getSID(), currentEvent.getPhysicalName());
	            // When the stored event no longer exists, the node's own copy is saved as the
	            // event and no problem is reported.
	            if ( persistedEvent == null) {
	                getLog().warn("The " + currentEvent.getName() + " event no longer exists.  Creating one using tear-off copy");
	                inboundAssets.saveEvent(getSID(), currentEvent, true);
	            } else {
	                // The request and reply checks run independently, so both can add a problem.
	                // The stored event and the flag stay set until resetChangedEvent runs.
	                if ( !FlowUtility.isVariablesAlike(persistedEvent.getRequestVars(), currentEvent.getRequestVars())) {
	                    getLog().warn("The event request variables have changed since this diagram was last opened." );
	                    _changedEvent = persistedEvent;
	                    _eventChangedSinceSave = true;
	                    MAProblem problem = new MAProblem("userException", ErrorCode.EVENT_REQUEST_VARS_CHANGED, this.getNodeID(), this.getNodeName());
	                    problemReport = ProblemReport.addProblem(problem, problemReport);
	                }
	                if ( !FlowUtility.isVariablesAlike(persistedEvent.getReplyVars(), currentEvent.getReplyVars())) {
	                    getLog().warn("The event reply variables have changed since this diagram was last opened." );
	                    _changedEvent = persistedEvent;
	                    _eventChangedSinceSave = true;
	                    MAProblem problem = new MAProblem("userException", ErrorCode.EVENT_REPLY_VARS_CHANGED, this.getNodeID(), this.getNodeName());
	                    problemReport = ProblemReport.addProblem(problem, problemReport);
	                }
	                // The default timeout and the timeout-enabled flag are taken over from the
	                // stored event silently, without a problem being reported.
	                if ( currentEvent.getDefaultTimeout() != persistedEvent.getDefaultTimeout() ) {
	                    currentEvent.setDefaultTimeout(persistedEvent.getDefaultTimeout());
	                    nodeData.setEvent(currentEvent);
	                }
	                if ( currentEvent.isTimeoutEnabled() != persistedEvent.isTimeoutEnabled() ) {
	                    currentEvent.setTimeoutEnabled(persistedEvent.isTimeoutEnabled());
	                    nodeData.setEvent(currentEvent);
	                }
	                
	                if ( !currentEvent.getName().equals(persistedEvent.getName()) ) {
	                	_changedEvent = persistedEvent;
	                	_eventChangedSinceSave = true;
		                MAProblem problem = new MAProblem("userException", ErrorCode.EVENT_RENAMED, this.getNodeID(), this.getNodeName());
		                problemReport = ProblemReport.addProblem(problem, problemReport);
		            }
	                // The node data is updated only when the helper reports that some variable
	                // changed.
	                if ( FlowUtility.updateEventVariablesFromPersistence( currentEvent, persistedEvent ) ) {
	                	nodeData.setEvent(currentEvent);
	                }
	            }            	        	
	        } catch (RemoteException exception) {	        	
	            throw new ApplicationException("Error loading event when reloading node data, event ID: " + currentEvent.getId() + 
	                    ", node ID: " + this.getNodeID() + ", node name: " + this.getNodeName(), exception);  
	        }
        }
        return problemReport;
    }

    /**
     * validateNodeIsExecutable - Determine if a IBNode is in a valid state that allows it
     * to be executed.  Such as:  has all its requirements been set up properly.
     * 
     * @param ndo nodeDataDO
     * @param async - Indicate whether this is an async node
     * @param logExceptions - Indicate whether the errors should be logged
     * @param problemReport - Any problems found so far
     * @param campaignName the name of the campaign being validated
     * 
     * @return A problemReport containing the errors found thus far
     * 
     * @throws ApplicationException - An error occurred reloading the node
     */
    public ProblemReport	validateNodeIsExecutable(NodeDataDO ndo, boolean async, boolean logExceptions, ProblemReport problemReport, String campaignName) throws ApplicationException {
    	String[] args = new String[1];
    	args[0] = getNodeName();
        StartNodeDataDO startNodeDataDO = (StartNodeDataDO)ndo; 
        // Treatment campaigns have no event. Only their input variable names are checked.
        if ( !getIBFlow().getDecisionCampaignType().equals("decisionTreatmentCampaign")) {
	        EventDataDO currentEvent = null;
	        boolean nodeHasEvent = false;
	        if (startNodeDataDO != null) {
	                currentEvent = getEventDO();
	                if(currentEvent != null) {
	                        nodeHasEvent = (currentEvent.getId() != null);
	                }                
	        }
	        if ( !nodeHasEvent) {
	            if (logExceptions) {
	                getLog().error("The start node does not have an event", getNodeName(), this.getNodeID() );
	            }
	            MAProblem problem = new MAProblem("userException", ErrorCode.NO_EVENT, this.getNodeID(), this.getNodeName(),args,campaignName);
	            problemReport = ProblemReport.addProblem(problem, problemReport);
	        } else {
	            // A problem is raised when the timeout is enabled but neither the timeout nor the
	            // default is above zero. Example: timeout -1 with default 0 is a problem, while
	            // timeout -1 with default 30 is not.
	            if ( currentEvent.isTimeoutEnabled() && currentEvent.getTimeout() <= 0 && currentEvent.getDefaultTimeout() <= 0 ) {
	                MAProblem problem = new MAProblem("userException", ErrorCode.EVENT_TIMEOUT_NOT_SET, this.getNodeID(), this.getNodeName(),args,campaignName);
	                problemReport = ProblemReport.addProblem(problem, problemReport);
	            }
	            List<IBVariableDO> replyVars = currentEvent.getReplyVars();
	            if ( replyVars != null ) {
	            	// Error values are validated only when the node provides them and the event
	            	// has reply variables.
	            	if ( startNodeDataDO.getProvideErrorValues() ) {
		            	problemReport = VarHelper.validateErrorValues( getIBFlow(), replyVars, getNodeID(), getNodeName(), problemReport, getLog(), campaignName);
		        	}
	            }
	        }
        } else {
        	problemReport = this.validateInputVariables(logExceptions, campaignName);
        }
        return problemReport;
    }

    /**
     * getStartNodeDataDO - retrieve the NodeDataDO for this node.
     * @return com.ralnoro.analytics.crm.flow.client.NodeDataDO
     * @throws ApplicationException An error occurred retrieving the NodeDataDO
     */
    protected StartNodeDataDO getStartNodeDataDO() throws ApplicationException {
        return (StartNodeDataDO)this.getNodeDataDO();
    }

    /**
     * getNodeAttributeList - retrieve the NodeAttributeList for this node
     * 
     * @param forDiagram - Determines if the data is required for
     * an existing diagram (if true, then a new set of input
     * variables will not have to be calculated); or for a tool
     * tip (a new set of input variables should be calculated).
     * 
     * @return The node attributes as a NodeAttributeList
     * 
     * @throws ApplicationException An error occurred retrieving the NodeDataDO
     */
    public NodeAttributeList getNodeAttributeList(boolean forDiagram) throws ApplicationException {
        NodeAttributeList nodeAttrs = super.getNodeAttributeList(forDiagram);
        StartNodeDataDO nodeData = (StartNodeDataDO) this.getNodeDataDO();
        EventDataDO event = nodeData.getEvent();
        // A flow of any other type matches neither block, so it keeps only the attributes from the
        // superclass.
        if ( getIBFlow().getDecisionCampaignType().equals("decisionCampaign") ) {
	        if ( event != null ) {
	        	nodeAttrs.add(FlowResources.getResource("IBNode.Event.txt"), event.getName());
	            String timeout = "";
	            // The node timeout is shown when it is 0 or more, otherwise the default timeout,
	            // otherwise an empty string. Example: timeout -1 with default 30 shows 30.
	            if ( event.getTimeout() >= 0 ) {
	                timeout = TextFormatter.formatNumber(event.getTimeout());
	            } else if ( event.getDefaultTimeout() >= 0 ) {
	                timeout = TextFormatter.formatNumber(event.getDefaultTimeout());
	            }
	            nodeAttrs.add(FlowResources.getResource("IBNode.EventTimeoutEnabled.txt"), event.isTimeoutEnabled());
	            nodeAttrs.add(FlowResources.getResource("IBNode.EventTimeout.txt"), timeout );
	            
	            // Add live counts
	            nodeAttrs = addLiveCountsAttributes(nodeAttrs, forDiagram);
	
	            // Add request vars
	            List requestVars = event.getRequestVars();
	            if ( requestVars != null ) {
	        		nodeAttrs.add(FlowResources.getResource("IBNode.RequestVariables.txt"), "", true);
	            	Iterator requestVarIt = requestVars.iterator();
	                while (requestVarIt.hasNext()) {
	                    IBVariableDO variable = (IBVariableDO) requestVarIt.next();
	                	nodeAttrs = addVariableAttributes(nodeAttrs, variable);
	                	nodeAttrs.add(FlowResources.getResource("IBVariable.Level.txt"), 
                				FlowUtility.convertValue("VariableLevel.", variable.getLevel()), 2);
	                }
	            }
	
	            // Add the reply variables
	            List replyVars = event.getReplyVars();
	            if ( replyVars != null ) {
	            	nodeAttrs.add(FlowResources.getResource("IBNode.ReplyVariables.txt"), "", true);
	            	Iterator replyVarIt = replyVars.iterator();
	                while (replyVarIt.hasNext()){
	                    IBVariableDO variable = (IBVariableDO) replyVarIt.next();
	                    nodeAttrs = addVariableAttributes(nodeAttrs, variable);
	                	nodeAttrs.add(FlowResources.getResource("IBVariable.ErrorValue.txt"), variable.getErrorValue(), 2);
	                	nodeAttrs.add(FlowResources.getResource("IBVariable.Required.txt"), variable.isRequired(), 2);
	                }
	            }
	        } else {
	        	nodeAttrs.add(FlowResources.getResource("IBNode.Event.txt"), "");
	        }
	        nodeAttrs.add(FlowResources.getResource("IBStartNode.ProvideErrorValues.txt"), 
	        		nodeData.getProvideErrorValues());
        } 
        if ( getIBFlow().getDecisionCampaignType().equals("decisionTreatmentCampaign")) {
        	nodeAttrs = addLiveCountsAttributes(nodeAttrs, forDiagram);

            List<IBVariableDO> inputVars = nodeData.getInputVariables();
        	if (inputVars != null) {
	        	nodeAttrs.add(FlowResources.getResource("IBStartNode.InputVariables.txt"), "" );
	        	Iterator<IBVariableDO> iter = inputVars.iterator();
	        	while (iter.hasNext()) {
	        		IBVariableDO variable = iter.next();
	        		nodeAttrs = addVariableAttributes(nodeAttrs, variable);
                	nodeAttrs.add(FlowResources.getResource("IBVariable.Required.txt"), variable.isRequired(), 2);
	        	}
        	}
        }
        // The list is stored on the NodeDO as well as returned.
        getNodeDO().setNodeAttributes(nodeAttrs);
        return nodeAttrs;
    }

    /**
     * Refresh the NodeData From the data in the persistence store
     * 
     * @param data The NodeDataDO to refresh
     * 
     * @return The refreshed NodeDataDO
     * @throws ApplicationException An error occurred refreshing the NodeDataDO
     */
    public NodeDataDO refreshNodeData( NodeDataDO data ) throws ApplicationException {
    	// Any warning left from an earlier refresh is cleared first. Each subdiagram that uses the
    	// same event physical name overwrites the message, so only the last match in map iteration
    	// order is kept.
    	StartNodeDataDO nodeData = (StartNodeDataDO) data;
    	nodeData.setWarningErrorMessage(null);
    	Map subdiagramEvents = getIBFlow().getSubdiagramEvents();
    	if(subdiagramEvents != null ){ 
	    	Iterator iter = subdiagramEvents.keySet().iterator();
	    	while ( iter.hasNext() ) {
	    		Object key = iter.next();
	    		String subdiagramNodeName = key.toString();
	    		EventDataDO subdiagramEvent = (EventDataDO) subdiagramEvents.get(key);
	    		if ( subdiagramEvent.getPhysicalName().equals(nodeData.getEventPhysicalName())) {
	    			String [] args = new String[1];
	    			args[0] = subdiagramNodeName;
	        		nodeData.setWarningErrorMessage(
	    				ProblemReport.addProblem(new MAProblem("userException", ErrorCode.SUBDIAGRAM_INVALID_EVENT, null, null, args), null));	
	    		}
	    	}
	    }
    	// This runs after the subdiagram check, so the warning is based on the stored physical
    	// name and not on a reloaded event.
    	ensureEventMatchesNodeData(nodeData);
    	return nodeData;
    }
    
    /**
     * Updates the NodeDataDO into this node with the passed in NodeDataDO
     * 
     * @param userID The ID of the user
     * @param nodeData The new NodeDataDO that will be used in place of current one
     * @throws ApplicationException An error occurred updating the nodeDataDo
     */
    public void updateNodeDataDO(String userID, NodeDataDO nodeData) throws ApplicationException {
        // The old node data is read before super.updateNodeDataDO replaces it. It is needed both
        // to detect changes and to pass the old event when firing.
        StartNodeDataDO oldNodeData = (StartNodeDataDO) this.getNodeDataDO();
    	StartNodeDataDO newNodeData = (StartNodeDataDO) nodeData;
    	boolean eventChanged = false; 
    	boolean inputVariablesChanged = false;
    	
  		// A change of physical name counts only when both names are set. Clearing the event does
  		// not set eventChanged here.
  		if ( oldNodeData.getEventPhysicalName() != null && newNodeData.getEventPhysicalName() != null ) {
  	    	if ( !oldNodeData.getEventPhysicalName().equals(newNodeData.getEventPhysicalName()) ){
  	    		//the event has been changed
  	    		eventChanged = true;
  	    	}
  		}
  		
  		if ( oldNodeData.getEventPhysicalName() == null && newNodeData.getEvent() != null ) {
  			//oldEvent did not exist, and have one, new event has been set
  			eventChanged = true;
  		}
  		
  		// Check if event physical names are the same but the event itself has changed
  		if ( !eventChanged ) {
  			// When the physical name is unchanged, the node's event is compared with the stored
  			// one. A request-variable difference short-circuits the reply check. Either difference
  			// records the stored event and sets the since-save flag.
  			try{
	  			EventDataDO currentEvent = oldNodeData.getEvent();
	  			if ( currentEvent != null ) {
		            MAUser user = MASessionHelper.getMASession(getSID()).getMAUser();
		            InboundAssetsInterface inboundAssets =  InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(user);
		            EventDataDO persistedEvent = inboundAssets.loadEvent(getSID(), currentEvent.getPhysicalName());
		            if ( persistedEvent != null ) {
		                if ( !FlowUtility.isVariablesAlike(persistedEvent.getRequestVars(), currentEvent.getRequestVars())) {
		                	eventChanged = true;
		                	_eventChangedSinceSave = true;
		                    _changedEvent = persistedEvent;
		                }
		                
		                if ( !eventChanged ) {
		                	if ( !FlowUtility.isVariablesAlike(persistedEvent.getReplyVars(), currentEvent.getReplyVars())) {
				            	eventChanged = true;
				                _eventChangedSinceSave = true;
				                _changedEvent = persistedEvent;
				            }
		                }
		            }
	    		}
	  		} catch (RemoteException exception) {
	            throw new ApplicationException("Error matching event with node data.", exception);  
	      	}
  		}  
  		if( getIBFlow().getDecisionCampaignType().equals("decisionTreatmentCampaign") ) {
	  		List<IBVariableDO> oldInputVariables = oldNodeData.getInputVariables();
	  		List<IBVariableDO> newInputVariables = newNodeData.getInputVariables();
	  		// Change is judged by List.equals, that is, element by element with
	  		// IBVariableDO.equals. A null list on either side counts as no change.
	  		if( oldInputVariables != null && newInputVariables != null && !newInputVariables.equals(oldInputVariables) ) {
	  			//the input variables have been changed
	  			inputVariablesChanged = true;
	  		}
  		}
	  	// The new data is installed before any notification, so listeners already see it.
	  	super.updateNodeDataDO(userID,nodeData);		
    	
    	MASessionHelper.getMASession(this.getSID());
        try {   
			// The flow context brackets the updates and the notifications. end runs in finally, so
			// it also runs when an update or a fire throws.
			FlowContext.begin();
		    // Order: event replies are refreshed first, then reply node states, and only then are
		    // listeners told about the change with the old and new event.
		    if(eventChanged) {
				getIBFlow().updateAllEventRepliesWithCurrentEvent();
				getIBFlow().updateAllReplyNodeStates();
				getCIFlow().fire(this.getNodeID(), "event changed", oldNodeData.getEvent(), newNodeData.getEvent());
		    }
		    if(inputVariablesChanged) {
		    	getCIFlow().fire(this.getNodeID(), "event changed");
		    }
	    }
        finally {
        	FlowContext.end();
        }
    	
    	
    }

    private void ensureEventMatchesNodeData(StartNodeDataDO startNodeDataDO) throws ApplicationException {
	    String eventPhysicalName = startNodeDataDO.getEventPhysicalName();
		EventDataDO event = startNodeDataDO.getEvent();
		
		// The event is reloaded only when a physical name is set and the event is missing or has a
		// different name. The node then holds whatever loadEvent returned, which may be null.
		if( eventPhysicalName != null && (event == null || !eventPhysicalName.equals(event.getPhysicalName())) ){
		    try {
		        MAUser user = MASessionHelper.getMASession(getSID()).getMAUser();
	            InboundAssetsInterface inboundAssets =  InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(user);
	            EventDataDO updatedEvent = inboundAssets.loadEvent(getSID(), eventPhysicalName);
		       	startNodeDataDO.setEvent(updatedEvent);
		    } catch (RemoteException exception) {
		        throw new ApplicationException("Error matching event with node data, event name: " + 
		                eventPhysicalName + ", node ID: " + this.getNodeID() + ", node name: " + this.getNodeName(), exception);  
		    }
		}
		return;
    }

    /**
     * Retrieve the List of IBVariableDO objects that are referenced by
     * this IBNode.
     * 
     * @return a List of IBVariableDO objects that are referenced by
     * this IBNode or null if this IBNode does not reference any IBVariableDO objects
     * 
     * @throws ApplicationException An error occurred retrieving the variables
     */
    public List getReferencedVariablesInNode() throws ApplicationException {
    	//not implemented for the Start Node
        return null;
    }
    
    /**
     * getInputVariables - retrieve the list of input variables.
     * @return A list of defined input variables or null if the inputs are not defined
     * @throws ApplicationException A general exception thrown by the API
     */
    public List<IBVariableDO> getInputVariables() throws ApplicationException {
    	if ( this.getStartNodeDataDO() == null ){
	    	return null;
    	}
    	return this.getStartNodeDataDO().getInputVariables();
    }
    
    /**
     * Return the list of available variables for use in the companion nodes.
     * 
     * @return A List of IBVariableDO objects
     * 
     * @throws ApplicationException An error occurred retrieving the variables
     */
    public List getNodeVariables() throws ApplicationException {
        // Never returns null: when there are no variables the result is a new empty list.
        // Treatment campaigns take the flow's start node input variables rather than this node's.
        List nodeVariables = new ArrayList();
        List vars = null;
        if ( this.getIBFlow().getDecisionCampaignType().equals("decisionTreatmentCampaign") ) {
	        vars = getIBFlow().getStartNodeInputVariables();
        } else {
        	if ( this.getEventDO() != null ) {
        		vars = this.getEventDO().getRequestVars();
        	}
        }
        if ( vars != null ){
	        nodeVariables.addAll(vars);
        }
        return nodeVariables;
    }

    /**
     * doMainRunTimeCalls - Build the necessary run time elements (xml objects) that
     * represent the StartNode and add them to the run time flow object.
     * 
     * @param rtFlow - The run time flow object that will get the main calls appended
     * @param factory - The class used to create rtds elements from valid data
     * 
     * @return The NodeType object that can be used to continue building the flow.
     * 
     * @throws ApplicationException An error occurred building the NodeType
     * @throws JAXBException An error occurred building the NodeType
     */
    public FlowNodeType doMainRunTimeCalls(final FlowDefinition rtFlow, final ObjectFactory factory) throws ApplicationException, JAXBException {
		StartNodeType startNode = factory.createStartNodeType();
		startNode.setName(this.getNextAvailableRunTimeNodeName());
		startNode.setDisplayName(this.getName());
		startNode.setDescription(this.getDescription());

		// Set timeout for this in case it is set
		if (this.getEventDO() != null && this.getEventDO().isTimeoutEnabled()) {
			if (this.getEventDO().getTimeout() != -1) {
				rtFlow.setTimeoutEnabled(true);
				rtFlow.setTimeout(this.getEventDO().getTimeout());
			} else if (this.getEventDO().getDefaultTimeout() != -1) {
				rtFlow.setTimeoutEnabled(true);
				rtFlow.setTimeout(this.getEventDO().getDefaultTimeout());
			}
		}
		// The run-time chain is: start node, then default assignments, then initialTransitionNode,
		// then the next node and standardReplyContext. The default assignments node collects the
		// initial process variable values set below.
		AssignmentNodeType defaultAssignments = this.getNodeHelper().defaultAssignmentsNodeFromFlow(rtFlow, factory);

		List<EventVariableToProcessVariableMapType> requestMapList = rtFlow.getRequestMappings();
		List requestVars = null;
		requestVars = this.getNodeVariables();
		if (requestVars != null) {
			Iterator it = requestVars.iterator();
			while (it.hasNext()) {
				IBVariableDO eventVar = (IBVariableDO) it.next();
				EventVariableToProcessVariableMapType rm = factory.createEventVariableToProcessVariableMapType();
				String processVarName = this.getNodeHelper().getPVForIBVar(1, eventVar, null);
				// The process variable name is stored back on the variable object itself. That
				// same object is later used for the reply mappings and the auto additions.
				eventVar.setProcessVariableName(processVarName);
				rm.setCallee(processVarName);
				rm.setCaller(eventVar.getPhysicalName());
				requestMapList.add(rm);
				ProcessVariable rqpv = new ProcessVariable(processVarName, eventVar.getName(), 
						eventVar.getDescription(), eventVar.getType());
				rqpv.register(rtFlow, factory);
				if (eventVar.getIdentifier() != null) {
					IdentifierDO requestId = eventVar.getIdentifier();
					String identifierProcessVariable = this.getNodeHelper().getPVForIBVar(10, eventVar, null);
					ProcessVariable rqidpv = new ProcessVariable(identifierProcessVariable, requestId.getName(), 
							requestId.getDescription(), requestId.getType());
					rqidpv.register(rtFlow, factory);
					// The identifier's process variable is filled from the request process
					// variable at flow start.
					AssignmentNodeEntryType defaultAssign = factory.createAssignmentNodeEntryType();
					defaultAssign.setProcessVariableName(identifierProcessVariable);
					defaultAssign.setExpr(processVarName);
					defaultAssignments.getAssignments().add(defaultAssign); //A PV assign from the Request PV
				}
			}
		}

		List replyVars = null;
		if (this.getEventDO() != null) {
			replyVars = this.getEventDO().getReplyVars();
		}
		if (replyVars != null) {
			Iterator it = replyVars.iterator();
			while (it.hasNext()) {
				IBVariableDO replyVar = (IBVariableDO) it.next();
				String processVarName = this.getNodeHelper().getPVForIBVar(2, replyVar, null);
				ProcessVariable pv = new ProcessVariable(processVarName, replyVar.getName(), 
						replyVar.getDescription(), replyVar.getType());
				pv.register(rtFlow, factory);
				// Map the reply var to the PV for auto additions
				replyVar.setProcessVariableName(processVarName);
				if (replyVar.getIdentifier() != null) {
					IdentifierDO id = replyVar.getIdentifier();
					String identifierProcessVariable = this.getNodeHelper().getPVForIBVar(10, replyVar, null);
					ProcessVariable pvid = new ProcessVariable(identifierProcessVariable, id.getName(), 
							id.getDescription(), id.getType());
					pvid.register(rtFlow, factory);
				}
				// If the reply var has a default assign it
				IBVariableValueDO defaultValue = replyVar.getDefaultValue();
				if ( defaultValue != null ) {
					AssignmentNodeEntryType defaultAssign = factory.createAssignmentNodeEntryType();
					defaultAssign.setProcessVariableName(processVarName);
					String expression = this.getNodeHelper().expressionFromIBVariable(replyVar, defaultValue, getIBFlow());
					defaultAssign.setExpr(expression);
					defaultAssignments.getAssignments().add(defaultAssign); //A PV assign from the static value as defined in the event
				}
			}
		}
		// Set up the campaign start/end dates.
		String rule = UNCONDITIONAL_RULE;
		String campaignNotActiveRule = UNCONDITIONAL_RULE;
		Date startDate = null, endDate = null;
		LocalDateTimeDTO processingStartDate = getIBFlow().getCampaignDO().getProcessingStartDate();
		if (processingStartDate != null) {
			startDate = (Date) DateUtil.convertLocalDateTimeDTOToDate(processingStartDate);
		}

		// The name "_CAMPAIGN_START_DATE" must match the name used in the rule constants and in
		// the generated trace code. The variable is created and assigned even when the start date
		// is null.
		this.getNodeHelper().createAndAddPVToFlow("_CAMPAIGN_START_DATE", "Campaign Start Date", 4, false,
		        "Campaign Start Date", rtFlow, factory);

		AssignmentNodeEntryType assignment = factory.createAssignmentNodeEntryType();
		assignment.setProcessVariableName("_CAMPAIGN_START_DATE");
		assignment.setExpr(this.getNodeHelper().formatValueToString(startDate, true, "datetime"));
		defaultAssignments.getAssignments().add(assignment);
		// These assignments are unconditional, so the "true" values set just above never reach the
		// combination step below.
		rule = CAMPAIGN_STARTED;
		campaignNotActiveRule = CAMPAIGN_NOT_STARTED;

		LocalDateTimeDTO processingEndDate = getIBFlow().getCampaignDO().getProcessingEndDate();
		if (processingEndDate != null) {
			endDate = (Date) DateUtil.convertLocalDateTimeDTOToDate(processingEndDate);
		}
		this.getNodeHelper().createAndAddPVToFlow("_CAMPAIGN_END_DATE", "Campaign End Date", 4, false,
		        "Campaign End Date", rtFlow, factory);
		assignment = factory.createAssignmentNodeEntryType();
		assignment.setProcessVariableName("_CAMPAIGN_END_DATE");
		assignment.setExpr(this.getNodeHelper().formatValueToString(endDate, true, "datetime"));
		defaultAssignments.getAssignments().add(assignment);

		// With both dates the inactive rule is "not started OR expired". With only an end date it
		// is only "expired", and with no end date the start-only rules are kept. Example: start on
		// day 1, end on day 31, simulation day 32 gives end LT simulation, so the flow takes the
		// empty-reply branch. On day 31 itself, GE keeps the campaign active.
		if (startDate != null && endDate != null) {
			rule += (" AND " + CAMPAIGN_NOT_EXPIRED);
			campaignNotActiveRule += (" OR " + CAMPAIGN_EXPIRED);
		} else if (endDate != null) {
			rule = CAMPAIGN_NOT_EXPIRED;
			campaignNotActiveRule = CAMPAIGN_EXPIRED;
		}

		String campaignId = this.getCampaignDO().getId();
		CodeNodeType initialNode = factory.createCodeNodeType();
		initialNode.setName("initialTransitionNode");
		// Every statement of this generated script sits inside the TRACE check, which is closed by
		// the END below. The INFO and WARN prints about a campaign that has not started or has
		// ended therefore appear only when TRACE is enabled.
		StringBuilder loggingCode = new StringBuilder();
		loggingCode.append("IF (isPrintLevelEnabled('TRACE')) THEN DO;\n");		
		loggingCode.append("Datetime campaignStartDate;\n");
		loggingCode.append("Datetime campaignEndDate;\n");
		loggingCode.append("Datetime eventSimulationDate;\n");
		loggingCode.append("eventSimulationDate = getEventSimulationDate();\n");
		loggingCode.append("PRINT('TRACE', '---- Diagnostics ----');\n");
		loggingCode.append("PRINT('TRACE', 'Simulation Date = ' || TOSTRING(eventSimulationDate));\n");
		if ((startDate != null) && (startDate.toString() != null)) {
			loggingCode.append("campaignStartDate = getDateInTimeZone(_CAMPAIGN_START_DATE, getClientTimeZoneID());\n");
			loggingCode.append("PRINT('TRACE', 'Start Date = ' || TOSTRING(campaignStartDate));\n");
			loggingCode.append("IF campaignStartDate GT eventSimulationDate THEN\n");
			loggingCode.append("PRINT('INFO', 'Campaign ").append(campaignId).append(" not started.  Empty reply sent.');\n");
		}
		if ((endDate != null) && (endDate.toString() != null)) {
			loggingCode.append("campaignEndDate = getDateInTimeZone(_CAMPAIGN_END_DATE, getClientTimeZoneID());\n");
			loggingCode.append("PRINT('TRACE', 'End Date = ' || TOSTRING(campaignEndDate));\n");
			loggingCode.append("IF campaignEndDate LT eventSimulationDate THEN\n");
			loggingCode.append("PRINT('WARN', 'Campaign ").append(campaignId).append(" ended.  Empty reply sent.');\n");
		}
		loggingCode.append("END;");
		initialNode.setExpression(loggingCode.toString());
		rtFlow.getCodeNodes().add(initialNode);

		UnconditionalNodeTransitions.from(startNode).to(defaultAssignments);
		List<TransitionType> transitions = startNode.getTransitions();
		
		// Add transition to nextNode
		List outputNodes = this.getOutputNodes();
		// The missing-values reply and its transition are built only when at least one campaign
		// date is set. With neither date the flow has no inactive branch.
		if (startDate != null || endDate != null) {
			ReplyNodeType missingValuesReply = factory.createReplyNodeType();
			missingValuesReply.setName("ReplyNodeMissingValues");
			CodeNodeType codeNode = factory.createCodeNodeType();
			codeNode.setName("CodeNodeMissingValues");
			List<EventVariableToProcessVariableMapType> replyMappings = missingValuesReply.getReplyMappings();	
			
			/*
			 * When the campaign is inactive (not started yet or expired) an empty reply is sent
			 * through the missing values reply node. For a Treatment campaign the empty treatment
			 * tables are set up in a code node before that reply.
			 */
			if (isTreatmentCampaign()) {
				StringBuilder code = new StringBuilder();

				TableVariable.createDefaultTables(code);

				codeNode.setExpression(code.toString());
				EventVariableToProcessVariableMapType mapping = factory.createEventVariableToProcessVariableMapType();
				mapping.setCaller("Treatments");
				mapping.setCallee("_TREATMENTS");
				replyMappings.add(mapping);

				mapping = factory.createEventVariableToProcessVariableMapType();
				mapping.setCaller("CustomUDFs");
				mapping.setCallee("_TREATMENTS_CUSTOM_UDFS");
				replyMappings.add(mapping);

				mapping = factory.createEventVariableToProcessVariableMapType();
				mapping.setCaller("CustomUDFLists");
				mapping.setCallee("_TREATMENTS_CUSTOM_UDF_LISTS");
				replyMappings.add(mapping);

				List codeNodes = rtFlow.getCodeNodes();
				codeNodes.add(codeNode);
				UnconditionalNodeTransitions.from(codeNode).to(missingValuesReply);

			} else if (replyVars != null) {
				Iterator<IBVariableDO> variables = replyVars.iterator();
				while (variables.hasNext()) {
					IBVariableDO variable = variables.next();
					String processVariableName = this.getNodeHelper().getPVForIBVar(2,
					        variable, null);
					variable.setProcessVariableName(processVariableName);
					EventVariableToProcessVariableMapType process2reply = factory.createEventVariableToProcessVariableMapType();
					process2reply.setCaller(variable.getPhysicalName());
					process2reply.setCallee(processVariableName);
					replyMappings.add(process2reply);
				}
			}

			List replyList = rtFlow.getReplyNodes();
			replyList.add(missingValuesReply);
			// The inactive transition goes on initialTransitionNode ahead of the two "true"
			// transitions added below. That order is kept in the list.
			transitions = initialNode.getTransitions();
			TransitionType transitionExpiredReply = factory.createTransitionType();
			transitionExpiredReply.setName(this.getNodeHelper().getTransitionName("CodeNodeMissingValues"));
			// For treatment campaigns the inactive branch goes through the code node that builds
			// the empty tables. Otherwise it goes straight to the reply. The transition name is
			// based on "CodeNodeMissingValues" in both cases.
			transitionExpiredReply.setDestinationNodeName(isTreatmentCampaign() ? "CodeNodeMissingValues" : "ReplyNodeMissingValues");
			transitionExpiredReply.setRule(campaignNotActiveRule);
			transitions.add(transitionExpiredReply);
		}

		UnconditionalNodeTransitions.from(defaultAssignments).to(initialNode);
		transitions = initialNode.getTransitions();
		// Only the first output node is linked. The node must have at least one output, because
		// get(0) on an empty list throws.
		NodeDO nextNode = (NodeDO) outputNodes.get(0);
		TransitionType transition = factory.createTransitionType();
		transition.setDestinationNodeName(nextNode.getId());
		transition.setRule("true");
		transition.setName(this.getNodeHelper().getTransitionName(nextNode.getNodeName()));
		transitions.add(transition);

		// Now transition to the standardReplyContext
		transition = factory.createTransitionType();
		transition.setName(this.getNodeHelper().getTransitionName("standardReplyContext"));
		transition.setRule("true");
		transition.setDestinationNodeName("standardReplyContext");
		transitions.add(transition);

		rtFlow.setStartNode(startNode);
		return startNode;
	}

    /**
     * Return the collection of IdentifierDO objects determined from the request event
     * for this node.
     * 
     * @return a List of IdentifierDO objects used by this node.
     * @throws ApplicationException A general exception
     */
    public List<IdentifierDO> getIdentifiersForRequestVariables() throws ApplicationException {
        
        // Returns an unmodifiable list of the identifiers of request variables that have one, in
        // request order. Duplicates are kept. When there are none, the shared empty list is
        // returned.
        if(getEventDO() == null){
            return Collections.emptyList();
        }
        List requestVars = getEventDO().getRequestVars();
        if (requestVars == null) {
            return Collections.emptyList();
        }
        List<IdentifierDO> identifiers = new ArrayList<IdentifierDO>();
        
        Iterator it = requestVars.iterator();
        while (it.hasNext()) {
            IBVariableDO eventVar = (IBVariableDO) it.next();
            if(eventVar.getIdentifier() == null){
                continue;
            }
            identifiers.add(eventVar.getIdentifier());
        } 
                
        if(identifiers.isEmpty()){
            return Collections.emptyList();
        }else{
            return Collections.unmodifiableList(identifiers);
        }
    }

    /**
     * getGlobalIdentifiers - This should not be called for StartNode, but left here
     * for safety since this method does not make sense for start node, all needed data
     * comes from the event.
     * 
     * @param globalVariables not used
     * @return the list of identifiers required
     * @throws ApplicationException A general exception
     */
    protected List getGlobalIdentifiers(List globalVariables) throws ApplicationException {
        return Collections.EMPTY_LIST;
    }

    /**
     * validate - Do a validation of the start node to ensure no errors are present.
     * 
     * @return The ProblemReport indicating and errors found during validation
     * @param campaignName the name of the campaign being validated
     * @throws ApplicationException An error occured validating the node
     */
    public ProblemReport validate(String campaignName) throws ApplicationException {
        // Both the request variables and the standard reply's reply variables are compared against
        // the stored event, not against the node's own event. The reply check is skipped when the
        // event was deleted or when there is no standard reply.
        ProblemReport problemReport = super.validate(campaignName);
        if ( !getIBFlow().getDecisionCampaignType().equals("decisionTreatmentCampaign")) {
	    	String[] args = new String[1];
	        args[0] = getNodeName();
	        StartNodeDataDO nodeData = (StartNodeDataDO) this.getNodeDataDO();
	        EventDataDO currentEvent = nodeData.getEvent();
	        if (currentEvent != null) {
	            EventDataDO event = null;
	            try {
	                MAUser user = MASessionHelper.getMASession(getSID()).getMAUser();
	                InboundAssetsInterface inboundAssets =  InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(user);
	                event = inboundAssets.loadEvent(getSID(), currentEvent.getPhysicalName());
	                if (event == null) {
	                    getLog().error("The " + currentEvent.getName() + " event no longer exists", getNodeName(), this.getNodeID());
	                    MAProblem problem = new MAProblem("userException", ErrorCode.EVENT_DELETED, this.getNodeID(), this.getNodeName(), args, campaignName);
	                    problemReport = ProblemReport.addProblem(problem, problemReport);
	                } else {
	                    List<IBVariableDO> requestVars = event.getRequestVars();
	                    if ( !FlowUtility.isVariablesAlike(requestVars, currentEvent.getRequestVars())) {
	                        getLog().error("The event request variables have changed since this diagram was last opened", this.getNodeName(), this.getNodeID());                    
	    	                MAProblem problem = new MAProblem("userException", ErrorCode.EVENT_REQUESTVARS_CHANGED, this.getNodeID(), this.getNodeName(), args, campaignName);
	    	                problemReport = ProblemReport.addProblem(problem, problemReport);
	                    } 
	                }
	            } catch (RemoteException e) {
	                throw new ApplicationException(
	                        "Error loading event when validating node, event ID: " + currentEvent.getId() + ", node ID: " + this.getNodeID() +
	                        ", node name: " + this.getNodeName(), e);                
	            }
	                       
	            // Check if the standard reply is out of sync
	            StandardReplyDO standardReplyDO = getIBFlow().getStandardReply();
	            if( event != null && standardReplyDO != null) {
	                EventReplyDO eventReplyDO = standardReplyDO.getEventReply();
	                if(eventReplyDO != null) {
	                        List standardReplyReplyVars = eventReplyDO.getReplyVars();
		                    if ( !FlowUtility.isVariablesAlike(standardReplyReplyVars, event.getReplyVars())) {
		                        getLog().error("The event reply variables have changed since this diagram was last opened", this.getNodeName(), this.getNodeID());                    
		    	                MAProblem problem = new MAProblem("userException", ErrorCode.EVENT_REPLYVARS_CHANGED, this.getNodeID(), this.getNodeName(), args, campaignName);
		    	                problemReport = ProblemReport.addProblem(problem, problemReport);
		                    } 
	                }    
	            }            
	        }
        }
        return problemReport;
    }

    /**
     * This node does not contain nodes that can be excluded, so the passed in ProblemReport is returned,
     * since StartNodes can not be excluded.
     * 
     * @return The ProblemReport, untouched.
     * 
     * @param problemReport an existing ProblemReport instance
     * @throws ApplicationException a general exception
     */
    public ProblemReport sanityCheck(ProblemReport problemReport) throws ApplicationException {
    	return problemReport;
    }
    
    /**
     * createSingleCopyPasteDescriptor - create the copy paste descriptor
     * 
     * @param selectedNodes - list of selected node IDs
     * @param allNodeClipboardEntries - list of all node descriptors that have been created thus far
     * 
     * @return the node clipboard entry 
     * 
     * @throws ApplicationException - An error occurred in creating the node descriptor
     */
    public CINodeClipboardEntry createSingleCopyPasteDescriptor(List<CINodeID> selectedNodes, List<CINodeClipboardEntry> allNodeClipboardEntries) throws ApplicationException {
        CINodeClipboardEntry nodeClip = super.createSingleCopyPasteDescriptor(selectedNodes, allNodeClipboardEntries);
        if ( nodeClip.getNodeDataDO() instanceof StartNodeDataDO ) {
        	StartNodeDataDO nodeData = (StartNodeDataDO) nodeClip.getNodeDataDO();
        	// A notification is attached only when the flow holds one under the key "StartNode".
        	NotificationDO notificationDO = getIBFlow().getNotification(StartNode.class.getSimpleName());
	        if ( notificationDO != null ) {
	        	nodeData.setNotificationSource(notificationDO);
	        }
        }
        return nodeClip;
    }

    /**
     * updateFromOldNodeDescriptor retrieve the data from the copy paste descriptor, fix up references - such as event references, etc
     * 
     * @param nodeDescriptor the descriptor
     * @param xOffset requested offset from start node
     * @param yOffset requested offset from start node
     * @param oldNode2NewNodeIDMap map of old to new node ids
     * @param oldNodeVar2NewNodeVarID map of old to new variable ids
     * @param existingProblemReport contains information about problems
     * @return - any problems from the update process
     * @throws ApplicationException general exception
     */
    public ProblemReport updateFromOldNodeDescriptor(CINodeClipboardEntry nodeDescriptor, int xOffset, int yOffset, 
	    Map<CINodeID,CINodeID> oldNode2NewNodeIDMap, Map<String,String> oldNodeVar2NewNodeVarID, 
	    ProblemReport existingProblemReport) throws ApplicationException {
        ProblemReport pr = super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, yOffset, oldNode2NewNodeIDMap, oldNodeVar2NewNodeVarID, existingProblemReport );
        try {
	        // The flags are copied in both branches. After that the target flow's type decides
	        // whether input variables or an event is pasted.
	        StartNodeDataDO pasteNodeData = (StartNodeDataDO) this.getNodeDataDO();
	        StartNodeDataDO copyNodeData = (StartNodeDataDO) nodeDescriptor.getNodeDataDO();
	        boolean targetIsDecisionTreatment = this.getIBFlow().getDecisionCampaignType().equals("decisionTreatmentCampaign");
	        EventDataDO event = copyNodeData.getEvent();
	        List<IBVariableDO> vars = copyNodeData.getInputVariables();
	        pasteNodeData.setProvideErrorValues(copyNodeData.getProvideErrorValues());
	        pasteNodeData.setSubjectID(copyNodeData.getSubjectID());
	        
	        if(targetIsDecisionTreatment) {
	        	if (vars != null) {
	        		pasteNodeData.setInputVariables(BaseDO.<IBVariableDO>deepCopy(vars));
	        	} else if (event != null && event.getRequestVars() != null) {
	        		//need to use the event's request vars if we previously
	        		// have not saved input vars
	        		pasteNodeData.setInputVariables(BaseDO.<IBVariableDO>deepCopy(event.getRequestVars()));
	        		//update node var id map - needed to update link var infos
		            for (IBVariableDO var: pasteNodeData.getInputVariables()) {
		            	var.setRequired(true);
		            	oldNodeVar2NewNodeVarID.put("events." + var.getName(), "inputVariables."+ var.getName());
		            }
	        	}
	        	if (copyNodeData.getNotificationSource() != null) {
	        		NotificationDO notification = copyNodeData.getNotificationSource().clone();
	        		this.getIBFlow().updateNotification(notification);
	        	}
	        } else {
		        // A complex event pasted into a restricted campaign is dropped. Its physical name
		        // is cleared, a warning is added and the hidden modification flag is set.
		        if ( event.isComplexType() && this.getCampaignDO().getDefinition().isRestrictedCampaign() ) {
		            this.getLog().warn("Pasting a complex event into a restricted campaign, clearing the event");
	            	event = null;
	            	pasteNodeData.setEventPhysicalName(null);
	            	String[] args = { this.getNodeName() };
	            	this.addWarningMessage(new MAProblem("nonMAException", ErrorCode.PASTE_REMOVING_COMPLEX_EVENT, this.getNodeID(), this.getNodeName(), args));
		            this.setHiddenModificationFlag(true);
		        } else {			        
		            // Copy the event physical name
			        pasteNodeData.setEventPhysicalName(copyNodeData.getEventPhysicalName());
		        }
	            pasteNodeData.setInputVariables((List<IBVariableDO>)null);
	            if(event != null) {
	            	pasteNodeData.setEvent((EventDataDO)event.clone());
	            }
	        }

        	// This runs for both campaign types. It needs the event already set above to find
        	// reply error values.
        	this.resetVariableAssignments();
        	
        	// Treatment flows have no event replies to refresh.
        	if(!targetIsDecisionTreatment) {
	        	this.getIBFlow().updateAllEventRepliesWithCurrentEvent();
        	}
        	this.getIBFlow().updateAllReplyNodeStates();
	        this.getCIFlow().fire(this.getNodeID(), "event changed");
        } catch (Exception exception) {
        	pr = ProblemReport.addProblem(new MAProblem(this.getNodeID(), this.getNodeName(), null, null, exception), pr );
        }
        return pr;
    }
    
    /**
     * Updates the referenced objectsIds with the new array of IDs.
     * 
     * @param old2NewNodeIDMap The mapping of old IDs to new IDs
     * @param oldNode2NewNodeVarIDMap The mapping variable names map 
     * @return true if the object has been modified, false if objects unchanged
     * @throws ApplicationException
     */
    public boolean updateReferencedItemIDs(Map<CINodeID,CINodeID> old2NewNodeIDMap, Map<String,String> oldNode2NewNodeVarIDMap )
    															throws ApplicationException {
    	boolean ret = super.updateReferencedItemIDs( old2NewNodeIDMap, oldNode2NewNodeVarIDMap );
    	if( this.getIBFlow().getEvent() != null ) {
	    	List<IBVariableDO> replyVars = this.getIBFlow().getEvent().getReplyVars();	    	
	    	// The flow's event reply variables are used here, not the event in this node's data. A
	    	// change in either call makes the result true.
	    	ret |= this.updateVarInfo(getIBFlow(), replyVars, old2NewNodeIDMap, oldNode2NewNodeVarIDMap );
    	}
    	return ret;
    }

    /**
     * getArbitrationEvent - returns arbitration specific event Data Element.
     * 
     * @return An ArbitrationEvent if one has been associated to this node.
     * @throws ApplicationException Any error that may occur
     */
    public ArbitrationEventDataDO getArbitrationEvent() throws ApplicationException {
		// The cast throws when the event is not an ArbitrationEventDataDO. A null event is
		// returned as null.
		return (ArbitrationEventDataDO)((StartNodeDataDO)getNodeDataDO()).getEvent();
    }

    /**
     * setArbitrationEvent - sets the arbitration specific event Data Element.
     * @param arbitrationEvent the arbitration event to set
     * @throws ApplicationException Any error that may occur
     */
    public void setArbitrationEvent(ArbitrationEventDataDO arbitrationEvent) throws ApplicationException {
		((StartNodeDataDO)getNodeDataDO()).setEvent(arbitrationEvent);
    }
    
    protected void setInitialNodeState() throws ApplicationException {
    	if( this.getIBFlow().getDecisionCampaignType().equals("decisionTreatmentCampaign")) {
    		//input variables don't have to yet be provided to have a completed node.
    		this.setNodeState(100);
    	} else {
    		super.setInitialNodeState();
    	}
    }
    
	/**
	 *	If the companion campaign that was just pasted happens to contain reply variable error values that are COMPANION_CAMPAIGN_DATA,
	 *   set those error values to null.
	 *	
	 */
	private void resetVariableAssignments() throws ApplicationException {
        StartNodeDataDO nodeData = (StartNodeDataDO) this.getNodeDataDO();
    	if( nodeData.getEvent() != null ) {
    		// Now loop thru and remove any reply var error values assigned to companion campaign data
    		List<IBVariableDO> replyVars = nodeData.getEvent().getReplyVars();
    		if(replyVars != null) {
    			boolean isCampaign = this.getIBFlow().isFlowCampaign();
    			boolean resetCampaignAssignments = false;
		    	Iterator<IBVariableDO> iter = replyVars.iterator();
		    	while(iter.hasNext()) {
		    		IBVariableDO replyVar = iter.next();
		    		IBVariableValueDO errorValue = replyVar.getErrorValue();
		    		// Error values taken from campaign data are cleared only when the flow is not
		    		// a campaign. One warning covers all cleared variables.
		    		if(errorValue != null && !isCampaign && errorValue.isCampaignVar()) {
		    			resetCampaignAssignments = true;
		    			replyVar.setErrorValue(null);
		    		}
		    	}
		    	if(resetCampaignAssignments) {
		    		String[] args = { this.getNodeName() };
		    		this.addWarningMessage(new MAProblem("nonMAException", ErrorCode.PASTE_REMOVING_CAMPAIGN_DATA_ITEMS, this.getNodeID(), this.getNodeName(), args));
		            this.setHiddenModificationFlag(true);
		            if( this.getLog().isWarnEnabled() ) {
		            	StringBuilder stb = new StringBuilder();
		            	stb.append("Removing campaign error value assignments ");
		            	stb.append(" from node ");
		            	stb.append(this.getNodeName());
		            	stb.append(" since it has been pasted into a standalone diagram");
		            	this.getLog().warn(stb);
		            }
		    	}
    		}
    	}
	}

    public NodeDataDO updateNodeDataDO( SID sid, NodeDataVO nodeDataVO ) throws ApplicationException {
    	StartNodeDataDO startNode = (StartNodeDataDO) super.updateNodeDataDO(sid, nodeDataVO);
    	StartNodeDataVO startNodeVO = (StartNodeDataVO) (Object) nodeDataVO;
    	
    	/*****  EVENT  *****/

    	EventDataDO event = startNode.getEvent();
    	String eventPhysicalName = null;
    	if ( startNodeVO.event != null ) {
    		List<IBVariableVO> replyVOs = startNodeVO.event.replyVars;
    		// The condition reduces to three things: an event exists, its name equals the name in
    		// the VO, and the VO carries reply variables. In that case only the timeout, including
    		// a negative one, is copied from the VO. Otherwise the event is reloaded by physical
    		// name.
    		if (event != null && event.getName().equals(startNodeVO.event.name) && (!event.getName().equals(startNodeVO.event.name) || replyVOs != null)) {
    			// same event, only the timeout is taken over
    			event.setTimeout(startNodeVO.event.timeout);
    		} else {
    			// No event previously defined or event name differs
    			event = WebAppContext.getInboundAssets().loadEvent(sid, startNodeVO.event.physicalName);
        		// A new event takes the VO timeout only when it is 0 or more, so a negative value
        		// keeps the loaded timeout.
        		if ( event != null && startNodeVO.event.timeout >= 0 ) {
        			// User has set timeout, assign it here...
        			event.setTimeout(startNodeVO.event.timeout);
        		}
    		}

    		// When the request or reply variable counts in the VO differ from the event's, the
    		// event is reloaded from the store. Example: 3 request variables stored against 4 in
    		// the VO triggers a reload.
    		if (event != null && startNodeVO.event != null && event.getName().equals(startNodeVO.event.name)) {
		        boolean refreshEvent = false;
		        List<IBVariableDO> requestVarsDO = event.getRequestVars();
		        List<IBVariableDO> replyVarsDO = event.getReplyVars();
		        List<IBVariableVO> requestVarsVO = startNodeVO.event.requestVars;
		        List<IBVariableVO> replyVarsVO = startNodeVO.event.replyVars;
		        if( requestVarsDO != null && requestVarsVO != null && requestVarsDO.size() != requestVarsVO.size() ) {
		            refreshEvent = true;
		         }
			     if ( replyVarsDO != null && replyVarsVO != null && replyVarsDO.size() != replyVarsVO.size() ) {
			     	refreshEvent = true;
			     }
			     if ( refreshEvent ) {
			     	event = WebAppContext.getInboundAssets().loadEvent(sid, startNodeVO.event.physicalName);
			     }
    		}
    		
    		if (event != null) {
	    		eventPhysicalName = event.getPhysicalName();
    		}

    		List <IBVariableDO> reply = event != null ? event.getReplyVars() : null;
    		if (reply != null && replyVOs != null) {
                CIFlow ciFlow = getCIFlow();
                // Error values are paired by position: reply variable i takes the error value of
                // reply VO i. The VO list must be at least as long as the event's reply list, or
                // get(i) throws. A null error value in the VO clears the one on the variable.
                for (int i=0; i<reply.size(); i++) {
                	IBVariableDO replyDO = reply.get(i);
                	IBVariableValueVO errorValue = replyVOs.get(i).errorValue;
			    	if(errorValue != null) {
				    	replyDO.setErrorValue(IBVariableHelper.getValue(ciFlow, sid, startNodeVO.id, errorValue));
				    }else {
				    	replyDO.setErrorValue(null);
				    }
    			}
    		}
    	} else {
    		// Without an event in the VO the node loses both its event and its physical name at
    		// the end of this method.
    		event = null;
    	}

    	/*****  INPUT VARIABLES  *****/

    	if (startNodeVO.inputVariables != null) {
    		List<IBVariableDO> varDOs = new ArrayList<IBVariableDO>();
    		startNode.setInputVariables(varDOs);
    		InboundAssets inboundAssets = WebAppContext.getInboundAssets();
    		for (IBVariableVO varVO: startNodeVO.inputVariables) {
    			IBVariableDO varDO = new IBVariableDO();
    			varDO.setName(varVO.name);
    			varDO.setPhysicalName(varVO.physicalName);
    			varDO.setDescription(varVO.description);
    			if (varVO.identifier != null) {
    				// An identifier that is not yet saved gets a new IdentifierDO of type -1. It
    				// is named from the VO, or from the variable's physical name when the VO name
    				// is null or blank.
    				if (!varVO.identifier.saved) {
    					IdentifierDO identDO = new IdentifierDO();
    					if (varVO.identifier.name != null && !varVO.identifier.name.trim().isEmpty()) {
    						identDO.setName(varVO.identifier.name);
    					}
    					else {
    						identDO.setName(varVO.physicalName);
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

			// New identifiers are saved only after every variable has been built.
			inboundAssets.saveIdentifiers(sid, inboundAssets.getNewIdentifiersNeeded(sid, varDOs));
    	}

    	startNode.setEvent(event);
    	// The physical name is taken from the event itself, so both are null together.
    	startNode.setEventPhysicalName(eventPhysicalName);
    	return startNode;
    }

    /**
     * Flow-wide events carry no node ID. Only "campaign definition changed" is handled among them,
     * and only "event changed" among node events.
     */
    public void handleEvent(FlowEvent event) throws ApplicationException {
    	if( event.getNodeId() == null ) {
    		if( event.getAction().equals("campaign definition changed") ) {
    			//an attribute of the campaign definition was modified - see what we need to do
    			this.handleCampaignDefinitionChange(event);
    		}
    	} else if( event.getAction().equals("event changed") ) {
    		//the event has been changed - the companion will need to know about it
    		this.handleEventChange(event);
    		//we might need to update our state if the number of variables on an event reply changes
        	this.setNodeState(this.updateNodeState());
    	}
    }
        
    private void handleEventChange( FlowEvent event ) throws ApplicationException {
        StartNodeDataDO nodeData = (StartNodeDataDO) this.getNodeDataDO();
        EventDataDO eventDataDO = nodeData.getEvent();
		// Without an event there are no reply variables to update.
		if( eventDataDO != null ) {
			this.getNodeHelper().handleEventChange(event, eventDataDO.getReplyVars(), true);
		}
    }
    
    private void handleCampaignDefinitionChange(FlowEvent event) throws ApplicationException {
        StartNodeDataDO nodeData = (StartNodeDataDO) this.getNodeDataDO();
        EventDataDO eventDataDO = nodeData.getEvent();
        if( eventDataDO != null ) {
			this.getNodeHelper().handleCampaignDefinitionChangeEvent(event, eventDataDO.getReplyVars(), true);
		}
    }
    
    protected boolean isCalculatedDataItemInUse(String varInfoID) throws ApplicationException {
    	boolean used = false;
    	// Only error values of calculated type on the flow's event reply variables count. The scan
    	// stops at the first match.
    	if(((StartNodeDataDO)this.getNodeDataDO()).getProvideErrorValues()==true) {
    		EventDataDO event = this.getIBFlow().getEvent();
    		if( event != null ) {
    			List vars = event.getReplyVars();
    			if( vars != null ) {
    				Iterator it = vars.iterator();
    				while( it.hasNext() && !used ) {
    					Object item = it.next();
    					if( item instanceof IBVariableDO ) {
    						IBVariableValueDO value = ((IBVariableDO)item).getErrorValue();
    						// 11 is the calculated value type
    						if( value != null && value.getType() == 11 ) {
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
     * Tests if the input variable name is valid
     * @param logExceptions - On if error should be logged
     * @param campaignName The name of the campaign being validate
     * @return ProblemReport, or null if no errors found
     */
    private ProblemReport validateInputVariables(boolean logExceptions, String campaignName) throws ApplicationException{
    	// Returns null when there are no input variables or all names are valid. Each invalid name
    	// adds its own problem.
    	ProblemReport problemReport = null;
    	List<IBVariableDO> inputVariables = this.getInputVariables();
    	if (inputVariables != null){
    		CINameValidator validator = new CINameValidatorImpl();
    		for (IBVariableDO var : inputVariables){
    			if ( !validator.isValidRdmName(var.getPhysicalName()) ){
    				String[] args = new String[1];
    				args[0] = var.getPhysicalName();
    		        if ( logExceptions ) {
    		        	getLog().error("The start node input variable name is not valid", getNodeName(), this.getNodeID() );
    		        }
    		        MAProblem problem = new MAProblem("userException", ErrorCode.INPUT_VARIABLE_NAME_NOT_VALID, this.getNodeID(), this.getNodeName(), args, campaignName);
    		        problemReport = ProblemReport.addProblem(problem, problemReport);
    	        } 
    		}    
    	}
    	return problemReport;
    }
        
	private boolean isTreatmentCampaign() throws ApplicationException {
		return getIBFlow().getDecisionCampaignType().equals("decisionTreatmentCampaign");
	}
	
	/**
	 * Writes one treatment column as "{ 'NAME', 'TYPE' }" into generated code.
	 */
	private static class TreatmentColumn {

		protected final String name;

		protected final DataTypes dataType;

		TreatmentColumn(String name, DataTypes dataType) {
			this.name = name;
			this.dataType = dataType;
		}

		void add(StringBuilder code) {
			code.append("{ '").append(formattedName()).append("', '").append(dataType).append("' }");
		}

		private String formattedName() {
			String escapedName = XMLUtil.escapeDBCS(name);
			// Each run of characters outside A-Z, a-z, 0-9 and _ becomes one underscore, and the
			// result is upper-cased. Example: "offer code-2" becomes "OFFER_CODE_2".
			return escapedName.replaceAll("[^A-Za-z0-9_]+", "_").toUpperCase();
		}
	}
	
}
