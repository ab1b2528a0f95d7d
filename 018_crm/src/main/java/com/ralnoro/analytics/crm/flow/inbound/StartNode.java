/*
 * Models the start node of an inbound flow diagram, which holds the event the flow answers (or,
 * for decision treatment campaigns, a list of input variables) inside a StartNodeDataDO.
 * reloadSetup, updateNodeDataDO, validate and validateNodeIsExecutable each load the event again
 * from the inbound assets service by ID. They compare its request and reply variables, name and
 * timeout settings with the node's cached copy, then report differences as problems in a
 * ProblemReport. reloadSetup and updateNodeDataDO also record differences in three shared fields
 * that callers read through getters and clear with resetChangedEvent. doMainRunTimeCalls turns the
 * event into runtime JAXB objects: request mappings, process variables, default assignments and
 * the start node's transitions.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsFactory;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.CINodeClipboardEntry;
import com.ralnoro.analytics.crm.flow.CINodeCopyPaste;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationEventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StartNodeDataDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocalFactory;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.variables.VarHelper;
import com.ralnoro.rtdm.designserver.jaxb.AssignmentNodeEntryType;
import com.ralnoro.rtdm.designserver.jaxb.AssignmentNodeType;
import com.ralnoro.rtdm.designserver.jaxb.EV2PVMapType;
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;
import com.ralnoro.rtdm.designserver.jaxb.FlowNodeType;
import com.ralnoro.rtdm.designserver.jaxb.ForwardingNodeType;
import com.ralnoro.rtdm.designserver.jaxb.ObjectFactory;
import com.ralnoro.rtdm.designserver.jaxb.TransitionType;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;

/**
 * Acts as an IBNode in the design flow, as a generator of runtime nodes and as a copy-paste
 * target; every accessor casts the generic node data to StartNodeDataDO, which the constructor
 * installs.
 */
public class StartNode extends IBNode implements RunTimeGenerationInterface, CINodeCopyPaste
{
  /**
   * Event loaded from the inbound assets service that differs from the node's cached event; set by
   * reloadSetup and updateNodeDataDO, and null again after resetChangedEvent.
   */
  private EventDataDO _changedEvent = null;
  /**
   * Set when the stored event is missing, renamed, or has different request or reply variables.
   */
  private boolean _eventChangedSinceSave = false;
  /**
   * Set only when the lookup by ID found nothing but the lookup by name found an event.
   */
  private boolean _eventUUIDChangedSinceSave = false;

  /**
   *
   * @param ibFlow
   * @param nodeID
   * @throws ApplicationException
   */
  public StartNode(IBFlow ibFlow, String nodeID) throws ApplicationException
  {
    // The node data is created after super returns, because getNodeID and getNodeName read state
    // that the base constructor sets up; the new data starts with no event.
    super(51, ibFlow, nodeID);
    //Create an empty StartNodeDataDO
    setNodeDataDO(new StartNodeDataDO(getNodeID(), getNodeName()) );
  }

  /**
   *
   */
  public EventDataDO getEventDO() throws ApplicationException
  {
    // The result may be null when no event is assigned, and callers test for that before using it.
    StartNodeDataDO nodeData = (StartNodeDataDO)getNodeDataDO();
    return (nodeData.getEvent());
  }

  /**
   *
   * @return
   * @throws ApplicationException
   */
   public boolean getProvideErrorValues() throws ApplicationException
    {
        // Same cast as getStartNodeDataDO; the flag decides whether reply-variable error values
        // are validated and remapped.
        return ((StartNodeDataDO)getStartNodeDataDO()).getProvideErrorValues();
    }

  /**
   * Start node doesn't have an input node.
   *
   * @return null
   */
  @Override
  public IBNode getOnlyInputNode() throws ApplicationException
  {
    // The start node is the entry of the flow, so callers walking inputs must handle null.
    return null;
  }

  /**
   * Retrieve the changed event to be used to update this startnode's data.
   * @return changed event
   */
  public EventDataDO getChangedEvent()
  {
    return _changedEvent;
  }

  /**
   * Returns true if there is a changed event to use to replace this startnode's data
   * @return true if changed event
   */
  public boolean isEventChangedSinceSave()
  {
    return _eventChangedSinceSave;
  }
  /**
   * Event UUID cached in flow doesnt match RDM.
   */
 public boolean isEventUUIDChangedSinceSave(){
    return _eventUUIDChangedSinceSave;
 }
  /** Reset the event changed flags. */
  public void resetChangedEvent()
  {
		// Clears all three fields together, so the next reloadSetup or updateNodeDataDO starts
		// from a clean state.
		_changedEvent = null;
    _eventChangedSinceSave = false;
    _eventUUIDChangedSinceSave = false;
  }

    /**
     * Validates or refreshes the node's event data against the persisted event.
     * @param problemReport
     * @return problem report
     * @throws ApplicationException
     */
    @Override
    public ProblemReport reloadSetup(ProblemReport problemReport) throws ApplicationException
    {
      // The base class runs its checks first, and its report is the one extended below.
      problemReport = super.reloadSetup(problemReport);

      //Do event verification only if the campaign is not a decision treatment campaign
      if (!getIBFlow().getDecisionCampaignType().equals("decisionTreatmentCampaign") ) {
        StartNodeDataDO nodeData = (StartNodeDataDO)getNodeDataDO();

        EventDataDO currentEvent = null;
        boolean hasEvent = false;
        // hasEvent is true only when node data, an event and an event ID all exist; an event
        // without an ID counts as no event.
        if ( nodeData != null ) {
          currentEvent = getEventDO();
          if ( currentEvent != null ) {
            hasEvent = currentEvent.getId() != null;
          }
        }

        // A timeout equal to the default timeout is stored as -1.
        if (currentEvent != null && currentEvent.getDefaultTimeout() == currentEvent.getTimeout()) {
          currentEvent.setTimeout((long)-1);
        }

        if ( hasEvent ) {
          try {
            // The service comes from the session user, so the lookup runs with that user's view of
            // the repository.
            MAUser user = MASessionHelper.getMASession(getSID()).getMAUser();
            InboundAssetsInterface inboundAssets = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(user);
            EventDataDO persistedEvent = inboundAssets.loadEvent(getSID(),currentEvent.getId(), true, true);

            // If the ID no longer resolves, the event is looked up by name. A hit records only the
            // UUID flag and the found event; the checks below then compare against that event.
            if ( persistedEvent == null ) {
              persistedEvent = inboundAssets.loadEventByName(getSID(),currentEvent.getName(), true, true);
              if (persistedEvent != null) {
                _eventUUIDChangedSinceSave = true;
                _changedEvent = persistedEvent;
              }
            }

            // Neither the ID nor the name lookup found the event, so the node is flagged and an
            // EVENT_DOESNT_EXIST problem is added with the node and event names as arguments.
            if ( persistedEvent == null ) {
              getLog().error("The " + currentEvent.getName() + " event no longer exists." );
              _eventChangedSinceSave = true;

              Serializable args[] = new Serializable[2];
              args[0] = getNodeName();
              args[1] = currentEvent.getName();
              problemReport = ProblemReport.addProblem( new MAProblem("userException", ErrorCode.EVENT_DOESNT_EXIST, getNodeID(), getNodeName(), args), problemReport );
            }
            else {
              // Each comparison below runs on its own, so one reload can add several problems, and
              // _changedEvent ends up as the same persisted event in each case.
              if ( !FlowUtility.isVariablesAlike(persistedEvent.getRequestVars(), currentEvent.getRequestVars()) ) {
                getLog().warn("The event request variables have changed since this diagram was last opened.");
                _changedEvent = persistedEvent;
                _eventChangedSinceSave = true;
                problemReport = ProblemReport.addProblem( new MAProblem("userException", ErrorCode.EVENT_REQUEST_VARS_CHANGED, getNodeID(), getNodeName()), problemReport );
              }
              if ( !FlowUtility.isVariablesAlike(persistedEvent.getReplyVars(), currentEvent.getReplyVars())) {
                getLog().warn("The event reply variables have changed since this diagram was last opened.");;
                _changedEvent = persistedEvent;
                _eventChangedSinceSave = true;
                problemReport = ProblemReport.addProblem( new MAProblem("userException", ErrorCode.EVENT_REPLY_VARS_CHANGED, getNodeID(), getNodeName()), problemReport );
              }

              //Update default timeout
              if ( !(currentEvent.getDefaultTimeout() == persistedEvent.getDefaultTimeout()) )
              {
                // Update the event data object
                currentEvent.setDefaultTimeout(persistedEvent.getDefaultTimeout());
                nodeData.setEvent(currentEvent);
              }

              //Update isTimeoutEnabled
              if ( !(currentEvent.isTimeoutEnabled() == persistedEvent.isTimeoutEnabled() ) )
              {
                // Update the event data object
                currentEvent.setTimeoutEnabled(persistedEvent.isTimeoutEnabled());
                nodeData.setEvent(currentEvent);
              }

              

              //Tell user when event names have changed
              if (!currentEvent.getName().equals(persistedEvent.getName())) {
                _changedEvent = persistedEvent;
                _eventChangedSinceSave = true;
                problemReport = ProblemReport.addProblem( new MAProblem("userException", ErrorCode.EVENT_RENAMED, getNodeID(), getNodeName()), problemReport );
              }

              //update the start node's event variables from the persisted event
              boolean updateEvent = FlowUtility.updateEventVariablesFromPersistence(currentEvent, persistedEvent);
              if (updateEvent) {
                nodeData.setEvent(currentEvent);
              }
            }
          }
          catch ( RemoteException e ) {
            // Remote failures abort the reload and carry the event ID, node ID and name for
            // diagnosis.
            throw new ApplicationException("Error loading event when reloading node data, event ID: " + currentEvent.getId() + ", node ID: " + getNodeID()
                                           + ", node name: " + getNodeName(), e);
          }
        }
      }

      return problemReport;
    }

    /**
     * Validates that the node's event can be executed.
     * @param problemReport
     * @return problem report
     * @throws ApplicationException
     */
    @Override
    public ProblemReport validateNodeIsExecutable(NodeDataDO nodeData, boolean async, boolean logExceptions, ProblemReport problemReport) throws ApplicationException{
        // One-element argument array with the node name, shared by every problem this method
        // reports.
        String[] args = new String[1];
        args[0] = getNodeName();

        //Do event verification only if the campaign is not a decision treatment campaign
        StartNodeDataDO startNodeDataDO = (StartNodeDataDO)nodeData;
        if (!getIBFlow().getDecisionCampaignType().equals("decisionTreatmentCampaign") ) {
          EventDataDO currentEvent = null;
          boolean hasEvent = false;
          if ( startNodeDataDO != null ) {
            currentEvent = getEventDO();
            if ( currentEvent != null ) {
              hasEvent = currentEvent.getId() != null;
            }
          }

          // logExceptions only controls logging; the problem is added either way.
          if ( !hasEvent ) {
            if (logExceptions) {
              getLog().error("The start node does not have an event", getNodeName(), getNodeID());
            }
            problemReport = ProblemReport.addProblem( new MAProblem("userException", ErrorCode.NO_EVENT, getNodeID(), getNodeName(), args), problemReport );
          } 
          else {
            //Only care about error values for reply vars if they're being generated (not static values)
            List<IBVariableDO> replyVars = currentEvent.getReplyVars();
            // Error values matter only when the node supplies them for reply variables, so the
            // check runs only when provideErrorValues is set.
            if ( replyVars != null && startNodeDataDO.getProvideErrorValues() ) {
              problemReport = VarHelper.validateErrorValues(getSID(),getIBFlow(), replyVars, getNodeID(), getNodeName(), problemReport, getLog());
            }

            EventDataDO event = null;
            MAConfigLocalFactory.getMAConfig();
            try {
              MAUser user = MASessionHelper.getMASession(getSID()).getMAUser();
              InboundAssetsInterface inboundAssets = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(user);
              event = inboundAssets.loadEvent(getSID(),currentEvent.getId(), true);

              // A missing event ends this branch with EVENT_DELETED; the variable and
              // business-context checks need a loaded event.
              if ( event == null ) {
                if (logExceptions) {
                  getLog().error("The " + currentEvent.getName() + " event no longer exists", getNodeName(), getNodeID());
                }
                problemReport = ProblemReport.addProblem( new MAProblem("userException", ErrorCode.EVENT_DELETED, getNodeID(), getNodeName(), args), problemReport );
              }
              else {
                //Validate request vars
                List requestVars = event.getRequestVars();
                // Only request variables are compared here; reply variables are compared in
                // validate against the standard reply.
                if ( !FlowUtility.isVariablesAlike(requestVars, currentEvent.getRequestVars())) {
                  if (logExceptions) {
                    getLog().error("The event request variables have changed since this diagram was last opened", getNodeName(), getNodeID());
                  } 
                  problemReport = ProblemReport.addProblem( new MAProblem("userException", ErrorCode.EVENT_REQUESTVARS_CHANGED, getNodeID(), getNodeName(), args), problemReport );
                }

                //Validate that the event is associated with the diagrams business context
                if (!isEventAssociatedWithBusinessContext(event)) {
                  if (logExceptions) {
                    getLog().error("The " + currentEvent.getName() + " event is not associated with the current business context", getNodeName(), getNodeID());
                  }
                  problemReport = ProblemReport.addProblem( new MAProblem("userException", ErrorCode.NO_EVENT, getNodeID(), getNodeName(), args), problemReport );
                }
              }
            }
            catch ( RemoteException e ) {
              throw new ApplicationException("Error loading event when validating node, event ID: " + currentEvent.getId() + ", node ID: " + getNodeID()
                                             + ", node name: " + getNodeName(), e);
            }
          }
        }
        return problemReport;
    }

    public String getEventId() throws ApplicationException {
      return (getStartNodeDataDO().getEventId());
    }


  /**
   * Plain cast of the node data; a null from getNodeDataDO passes through.
   */
  protected StartNodeDataDO getStartNodeDataDO() throws ApplicationException
  {
    return (StartNodeDataDO)getNodeDataDO();
  }

  /**
   * Returns the name and description and event of the start node.
   *
   * @return the attribute list for this node
   */
  @Override
  public java.util.List getNodeAttributeList() throws ApplicationException
  {
    // Starts from the base attributes (name, description) and appends start-node rows; the same
    // list is stored on the node DO at the end.
    NodeAttributeList nodeAttrs = (NodeAttributeList)super.getNodeAttributeList();
    StartNodeDataDO nodeData = (StartNodeDataDO)getNodeDataDO();

    EventDataDO event = nodeData.getEvent();

    // Event rows appear only for "decisionCampaign" flows, and input-variable rows only for
    // "decisionTreatmentCampaign" flows; any other type gets only the base attributes.
    if (getIBFlow().getDecisionCampaignType().equals("decisionCampaign") ) {
        if ( event != null ) {
          nodeAttrs.add( FlowResources.getResource("IBNode.Event.txt"), event.getName() );

          // The explicit timeout wins when it is zero or more, otherwise the default is used. For
          // example, timeout -1 with default 45 shows 45, and both negative shows an empty string.
          String timeout = "";
          if ( event.getTimeout() >= 0 ) {
            timeout = TextFormatter.formatNumber(event.getTimeout());
          } else if ( event.getDefaultTimeout() >= 0 ) {
            timeout = TextFormatter.formatNumber(event.getDefaultTimeout());
          }
          

          nodeAttrs.add( FlowResources.getResource("IBNode.EventTimeoutEnabled.txt"), event.isTimeoutEnabled() );
          nodeAttrs.add( FlowResources.getResource("IBNode.EventTimeout.txt"), timeout );

          List requestVars = event.getRequestVars();
          if ( requestVars != null ) {
            // A header row with an empty value, followed by each variable's rows; the extra
            // argument 2 is passed for every per-variable detail row.
            nodeAttrs.add( FlowResources.getResource("IBNode.RequestVariables.txt"), "" );

            for (Iterator requestVarIt = requestVars.iterator(); requestVarIt.hasNext(); ) {
              IBVariableDO variable = (IBVariableDO)requestVarIt.next();
              nodeAttrs = addVariableAttributes(nodeAttrs, variable);
              nodeAttrs.add( FlowResources.getResource("IBVariable.Level.txt"), FlowUtility.convertValue("VariableLevel.", variable.getLevel()), 2 );
            }
          }

          List replyVars = event.getReplyVars();
          if ( replyVars != null ) {
            nodeAttrs.add( FlowResources.getResource("IBNode.ReplyVariables.txt"), "" );

            for (Iterator replyVarIt = replyVars.iterator(); replyVarIt.hasNext(); ) {
              IBVariableDO variable = (IBVariableDO)replyVarIt.next();
              nodeAttrs = addVariableAttributes(nodeAttrs, variable);
              nodeAttrs.add(FlowResources.getResource("IBVariable.ErrorValue.txt"), variable.getErrorValue(), 2 );
              nodeAttrs.add(FlowResources.getResource("IBVariable.Required.txt"), variable.isRequired(), 2 );
            }
          }
        }
        else {
          nodeAttrs.add( FlowResources.getResource("IBNode.Event.txt"), "" );
        }
        nodeAttrs.add( FlowResources.getResource("IBStartNode.ProvideErrorValues.txt"), nodeData.getProvideErrorValues() );
    }
    
    //Input Variables property for decisioning campaigns
    if (getIBFlow().getDecisionCampaignType().equals("decisionTreatmentCampaign")) {
      List<IBVariableDO> inputVars = nodeData.getInputVariables();
      if ( inputVars != null )  { 
        nodeAttrs.add(FlowResources.getResource("IBStartNode.InputVariables.txt"),  "");

        Iterator<IBVariableDO> iter = inputVars.iterator();
        while (iter.hasNext()) {
          IBVariableDO variable = iter.next();
          nodeAttrs = addVariableAttributes(nodeAttrs, variable);
          nodeAttrs.add(FlowResources.getResource("IBVariable.Required.txt"), variable.isRequired(), 2);
        }
      }
    }

    // Keeping the list on the node DO lets clients read the attributes without calling this method
    // again.
    getNodeDO().setNodeAttributes( nodeAttrs );
   
    return nodeAttrs;
  }

  //Assumes nodeData parm is not null;
  @Override
  public NodeDataDO refreshNodeData(NodeDataDO data) throws ApplicationException
  {
    // The caller must pass non-null StartNodeDataDO; any earlier warning is cleared before it is
    // recomputed.
    StartNodeDataDO nodeData = (StartNodeDataDO)data;
    nodeData.setWarningErrorMessage(null);

    Map subdiagramEvents = getIBFlow().getSubdiagramEvents();

    //check if the node event is referenced in any of the other subflows
    if ( subdiagramEvents != null ) {
      // A warning is raised for each subdiagram whose event ID equals this node's event ID. Each
      // match calls the setter with a report started from null, so the stored message comes from
      // the last match.
      for (Iterator iter = subdiagramEvents.keySet().iterator(); iter.hasNext(); ) {
        Object key = iter.next();
        String subdiagramNodeName = key.toString();
        EventDataDO subdiagramEvent = (EventDataDO)subdiagramEvents.get(key);
        if ( subdiagramEvent.getId().equals(nodeData.getEventId()) ) {
          String[] args = new String[1];
          args[0] = subdiagramNodeName;
          nodeData.setWarningErrorMessage(ProblemReport.addProblem( new MAProblem("userException", ErrorCode.SUBDIAGRAM_INVALID_EVENT, null, null, args), null));
        }
      }
    }

    //Make sure current event associated with data matches id's event in DB
    ensureEventMatchesNodeData(nodeData);

    return nodeData;
  }

  /**
   * Over ride the default, so can check whether the event or the input variables
   * have changed before updating the node data.
   */
	@Override
	public void updateNodeDataDO(String userID, NodeDataDO nodeData) throws ApplicationException {
    //Important to check equality/changes here before base class updates the start node
	  boolean eventChanged = false;
    boolean inputVariablesChanged = false;
    // The old data must be read before super.updateNodeDataDO replaces it, otherwise old and new
    // could not be compared.
    StartNodeDataDO oldNodeData = (StartNodeDataDO)getNodeDataDO();
    StartNodeDataDO newNodeData = (StartNodeDataDO)nodeData;

		// compare old eventid with new eventid
    if (oldNodeData.getEventId() != null && newNodeData.getEventId() != null && !oldNodeData.getEventId().equals(newNodeData.getEventId()))  {
      eventChanged = true;
    }

    // An event has been newly assigned
    if (oldNodeData.getEventId() == null && newNodeData.getEvent() != null) {
      eventChanged = true;
    }

    //Redo the variable match against the persisted event prior to updating
    if (!eventChanged) {
      try {
        EventDataDO currentEvent = oldNodeData.getEvent();
        if ( currentEvent != null ) {
          MAUser user = MASessionHelper.getMASession(getSID()).getMAUser();
          InboundAssetsInterface inboundAssets = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(user);
          EventDataDO persistedEvent = inboundAssets.loadEvent(getSID(),currentEvent.getId(), true);
          if ( persistedEvent != null ) {
            if ( !FlowUtility.isVariablesAlike(persistedEvent.getRequestVars(), currentEvent.getRequestVars()) ) {
              eventChanged = true;
              _eventChangedSinceSave = true;
              _changedEvent = persistedEvent;
            }
            if (!eventChanged && !FlowUtility.isVariablesAlike(persistedEvent.getReplyVars(), currentEvent.getReplyVars()))  {
              eventChanged = true;
              _eventChangedSinceSave = true;
              _changedEvent = persistedEvent;
            }
          }
        }
      } catch (RemoteException e) {
          throw new ApplicationException("Error matching event with node data.", e);
        }
    }

    //Since Input variable property is only for decisioning campaigns; checking if property changed
    if (getIBFlow().getDecisionCampaignType().equals("decisionTreatmentCampaign")) {
      List<IBVariableDO> oldInputVariables = oldNodeData.getInputVariables();
      List<IBVariableDO> newInputVariables = newNodeData.getInputVariables();
      // A list that is null on either side is never counted as changed; otherwise List.equals
      // decides.
      if (oldInputVariables != null && newInputVariables != null && !newInputVariables.equals(oldInputVariables)) {
        inputVariablesChanged = true;
      }
    }

    //Call super to update the start node
		super.updateNodeDataDO(userID, nodeData);
    
    //based on whether there is a change, let the user know
		if (eventChanged) {
			// After the base update, reply nodes are rebuilt from the current event and the CI
			// flow is notified with "event changed".
			getIBFlow().updateAllEventRepliesWithCurrentEvent();
			getIBFlow().updateAllReplyNodeStates();
			getCIFlow().fire(getNodeID(), "event changed");
		}

    //Change the node's "Event" attribute during a valid input variables change
		if (inputVariablesChanged) { 
		  // Input-variable changes only send the notification; reply nodes are not rebuilt.
		  getCIFlow().fire(getNodeID(), "event changed");
    }
	}

  /**
   * Loads the event when an ID is set but the cached event is missing or has another ID. For
   * example, ID "B" with a cached event of ID "A" loads B; whatever loadEvent returns, including
   * null, becomes the node's event.
   */
  private void ensureEventMatchesNodeData(StartNodeDataDO data) throws ApplicationException {
    String eventId = data.getEventId();
    EventDataDO event = data.getEvent();

    if ( eventId != null && (event == null || !eventId.equals(event.getId())) ) {
      try {
        MAUser user = MASessionHelper.getMASession(getSID()).getMAUser();
        InboundAssetsInterface inboundAssets = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(user);
        EventDataDO updatedEvent = inboundAssets.loadEvent(getSID(),eventId, true, true);
        data.setEvent(updatedEvent);
      } catch ( RemoteException e ) {
        throw new ApplicationException("Error matching event with node data, event ID: " + eventId + ", node ID: " + getNodeID() + ", node name: "
                                       + getNodeName(), e);
      }
    }
  }

  /**
   * @returns null
   */
  public List getReferencedVariablesInNode() throws ApplicationException
  {
    // Returns null rather than an empty list; callers must handle that.
    return null;
  }

  public List<IBVariableDO> getInputVariables() throws ApplicationException {
    // getStartNodeDataDO is called twice; the null check guards only the cast result.
    if (getStartNodeDataDO() == null) {
      return null;
    }
    return getStartNodeDataDO().getInputVariables();
  }

  /**
   * @returns the input variables or the event request variables of the node
   */
  @Override
  public List getNodeVariables() throws ApplicationException
  {
    // Always returns a new list, empty when there are no variables, so callers may modify it.
    List nodeVariables = new ArrayList();

    List<IBVariableDO> vars = null;
    // Treatment campaigns take the flow's start-node input variables; other flows use the event's
    // request variables, which may be absent.
    if (getIBFlow().getDecisionCampaignType().equals("decisionTreatmentCampaign"))  {
      vars = getIBFlow().getStartNodeInputVariables();
    } else {
      if (getEventDO() != null) {
        vars = getEventDO().getRequestVars();
      }
    }

    if (vars != null) {
      nodeVariables.addAll(vars);
    }
    return nodeVariables;
  }

  //creates the runtime start node, the default assignments and the transitions to the default assignments
  //and to the standard reply context
  public FlowNodeType doMainRunTimeCalls(FlowDefinition rtFlow, ObjectFactory factory) throws ApplicationException, JAXBException {
		// The runtime node gets a generated unique name, while the design name and description
		// become its display name and description.
		ForwardingNodeType startNode = factory.createForwardingNodeType();
		startNode.setName(getNextAvailableRunTimeNodeName());
		startNode.setDisplayName(getName());
		startNode.setDescription(getDescription());

    //set timeout info for flow
    if ( getEventDO() != null && getEventDO().isTimeoutEnabled() ) {
      if ( getEventDO().getTimeout() != -1 ) {
        rtFlow.setTimeoutEnabled(true);
        rtFlow.setTimeout(getEventDO().getTimeout());
      } else if ( getEventDO().getDefaultTimeout() != -1 ) {
        rtFlow.setTimeoutEnabled(true);
        rtFlow.setTimeout(getEventDO().getDefaultTimeout());
      }
    }
    // All default assignments built below are added to this one assignment node.
    AssignmentNodeType defaultAssignments = getNodeHelper().defaultAssignmentsNodeFromFlow(rtFlow, factory);  //have an assignment node

    // The list is taken from rtFlow and added to directly, so each request variable adds a mapping
    // to the runtime flow.
    List<EV2PVMapType> requestMapList = rtFlow.getRequestMappings();
    List requestVars = null;
    if ( getEventDO() != null ) {
      requestVars = getEventDO().getRequestVars();
    }

    //create input variables for the runtime flow
    if ( requestVars != null ) {
      for ( Iterator it = requestVars.iterator(); it.hasNext(); ) {
        IBVariableDO eventVar = (IBVariableDO)it.next();
        EV2PVMapType rm = factory.createEV2PVMapType();
        // The generated process-variable name is also written back onto the event's variable
        // object, so later generation steps can look it up there.
        String processVarName = getNodeHelper().getPVForIBVar(1, eventVar, null);   //get pv's for event vars
        eventVar.setProcessVariableName(processVarName);
        // The callee is the process variable and the caller is the variable's physical name.
        rm.setCallee(processVarName);
        rm.setCaller(eventVar.getPhysicalName());

        requestMapList.add(rm);
        getNodeHelper().createAndAddPVToFlow(eventVar, processVarName, rtFlow, factory);

        // For variables of type 4, an extra default assignment rewrites the process variable
        // through GETDATEINTIMEZONE with the client's time zone ID.
        if ( eventVar.getType() == 4) {
          AssignmentNodeEntryType dateAssign = factory.createAssignmentNodeEntryType();
          dateAssign.setProcessVariableName(processVarName);
          StringBuffer convertExpression = new StringBuffer();
          // use client timezone ID
          convertExpression.append("GETDATEINTIMEZONE(").append(processVarName).append(", GETCLIENTTIMEZONEID())");

          dateAssign.setExpr(convertExpression.toString());
          defaultAssignments.getAssignments().add(dateAssign);
        }

        // An identifier gets its own process variable, initialised from the request variable's
        // process variable by a default assignment.
        if ( eventVar.getIdentifier() != null ) {  //create a PV for the identifier
          String identifierProcessVariable = getNodeHelper().getPVForIBVar(10, eventVar, null);
          getNodeHelper().createAndAddPVToFlow(eventVar, identifierProcessVariable, rtFlow, factory);

          // set default value for the identifier
          AssignmentNodeEntryType defaultAssign = factory.createAssignmentNodeEntryType();
          defaultAssign.setProcessVariableName(identifierProcessVariable);
          defaultAssign.setExpr(processVarName);
          defaultAssignments.getAssignments().add(defaultAssign);
        }
      }
    }

    List replyVars = null;
    if ( getEventDO() != null ) {
      replyVars = getEventDO().getReplyVars();
    }

    if ( replyVars != null ) {
      for ( Iterator it = replyVars.iterator(); it.hasNext(); ) {
        IBVariableDO replyVar = (IBVariableDO)it.next();
        // Reply variables get process variables too. Their identifier variables get no assignment;
        // only a reply variable with a default value gets an assignment built from that value.
        String processVarName = getNodeHelper().getPVForIBVar(2, replyVar, null);
        replyVar.setProcessVariableName(processVarName);

        getNodeHelper().createAndAddPVToFlow(replyVar, processVarName, rtFlow, factory);    //create output variables for run time flow

        if ( replyVar.getIdentifier() != null ) {
          String identifierProcessVariable = getNodeHelper().getPVForIBVar(10, replyVar, null);
          getNodeHelper().createAndAddPVToFlow(replyVar, identifierProcessVariable, rtFlow, factory);
        }

            IBVariableValueDO defaultValue = replyVar.getDefaultValue();
            if (defaultValue != null) {   //create any default values
                AssignmentNodeEntryType defaultAssign = factory.createAssignmentNodeEntryType();
                defaultAssign.setProcessVariableName(processVarName);
                String expression = getNodeHelper().expressionFromIBVariable(replyVar, defaultValue, getIBFlow());
                defaultAssign.setExpr(expression);
                defaultAssignments.getAssignments().add(defaultAssign);
            }
    } //replyVar
  } //replyvars


    // The runtime start node has one transition, with rule "true", to the node named
    // "defaultAssignments".
    List<TransitionType> transitions = startNode.getTransitions();

    //create transitions for RTM flows
    TransitionType t = factory.createTransitionType();

    //triggers transition to default assignments
    t.setDestinationNodeName("defaultAssignments");
    t.setRule("true");

    t.setName(getNodeHelper().getTransitionName("defaultAssignments"));
    transitions.add(t);

    //transition for default assignments
    List outputNodes = getOutputNodes();
    // The defaultAssignments node first transitions to the first output node and then to
    // "standardReplyContext"; get(0) requires the start node to have at least one output node.
    transitions = defaultAssignments.getTransitions();
    NodeDO nextNode = (NodeDO)outputNodes.get(0);
    t = factory.createTransitionType();
    t.setDestinationNodeName(nextNode.getId());
    t.setRule("true");
    t.setName(getNodeHelper().getTransitionName(nextNode.getNodeName()));
    transitions.add(t);

    //create a transition to the standard reply context
    t = factory.createTransitionType();
    t.setName(getNodeHelper().getTransitionName("standardReplyContext"));
    t.setRule("true");
    t.setDestinationNodeName("standardReplyContext");
    transitions.add(t);

    // Registers this node as the runtime flow's start node; the same object is returned to the
    // caller.
    rtFlow.setStartNode(startNode);

    return startNode;
  }

  /**
   * Returns an empty list when there is no event, no request variables or no identifiers;
   * otherwise returns an unmodifiable list in request-variable order.
   */
  public List<IdentifierDO> getIdentifiersForRequestVariables() throws ApplicationException {
    if ( getEventDO() == null ) {
      return Collections.emptyList();
    }

    List requestVars = getEventDO().getRequestVars();
    if ( requestVars == null ) {
      return Collections.emptyList();
    }

    List<IdentifierDO> identifiers = new ArrayList<IdentifierDO>();

    for (Object o : requestVars) {
      IBVariableDO eventVar = (IBVariableDO) o;
      // Collect the identifier of each request var that has one
      if (eventVar.getIdentifier() == null) {
        continue;
      }
      IdentifierDO idVar = eventVar.getIdentifier();
      identifiers.add(idVar);
    }

    if (identifiers.isEmpty()) {
      return Collections.emptyList();
    } else {
      return Collections.unmodifiableList(identifiers);
    }
  }

  protected java.util.List getGlobalIdentifiers(List globalVariables) throws ApplicationException {
    // The start node contributes no global identifiers, whatever variables are passed.
    return Collections.EMPTY_LIST;
  }

  /**
   * Validates the start node's event against the persisted event and the
   * standard reply.
   */
  @Override
  public ProblemReport validate() throws ApplicationException
  {
    // The base validation runs first and its report is extended.
    ProblemReport problemReport = super.validate();

    //Do event verification only if the campaign is not a decision treatment campaign
    if (!getIBFlow().getDecisionCampaignType().equals("decisionTreatmentCampaign")) {
      String[] args = new String[1];
      args[0] = getNodeName();

      StartNodeDataDO nodeData = (StartNodeDataDO)getNodeDataDO();
      EventDataDO currentEvent = nodeData.getEvent();
      if ( currentEvent != null ) {
        try {
          MAUser user = MASessionHelper.getMASession(getSID()).getMAUser();
          InboundAssetsInterface inboundAssets = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(user);
          // A null result means the event is gone; otherwise its persist state can still report
          // the event as changed or deleted.
          EventDataDO event = inboundAssets.loadEvent(getSID(),currentEvent.getId(), true, true);

          // event == null so it has been deleted from the repository
          if ( event == null ) {
            getLog().error("The " + currentEvent.getName() + " event no longer exists", getNodeName(), getNodeID());
            problemReport = ProblemReport.addProblem( new MAProblem("userException", ErrorCode.EVENT_DELETED, getNodeID(), getNodeName(), args), problemReport );
          }
          else if ("persistStateChanged".equals(event.getPersistState())) {
            getLog().debug("Event in RDM has changed", getName(), getNodeID());
            problemReport = ProblemReport.addProblem( new MAProblem("userException", ErrorCode.EVENT_CHANGED, getNodeID(), getNodeName(), args), problemReport );
          }
          else if ("persistStateDeleted".equals(event.getPersistState())) {
            getLog().debug("Event no longer exists in RDM", getName(), getNodeID());
            problemReport = ProblemReport.addProblem( new MAProblem("userException", ErrorCode.EVENT_DELETED, getNodeID(), getNodeName(), args), problemReport );
          }

          //If we use this event for the standard reply
          //Check here if the event reply vars have changed
          StandardReplyDO standardReplyDO = getIBFlow().getStandardReply();
          if (event != null && standardReplyDO != null) { 
            EventReplyDO eventReplyDO = standardReplyDO.getEventReply();
            if ( eventReplyDO != null ) {  
              List standardReplyReplyVars = eventReplyDO.getReplyVars();
              if ( !FlowUtility.isVariablesAlike(standardReplyReplyVars, event.getReplyVars())) {
                getLog().error("The event reply variables have changed since this diagram was last opened", getNodeName(), getNodeID());
                problemReport = ProblemReport.addProblem( new MAProblem("userException", ErrorCode.EVENT_REPLYVARS_CHANGED, getNodeID(), getNodeName(), args), problemReport );
              }
            }
          }
        }
        catch ( RemoteException e ) {
          throw new ApplicationException("Error loading event when validating node, event ID: " + currentEvent.getId() + ", node ID: " + getNodeID()
                                         + ", node name: " + getNodeName(), e);
        }
      }
    }
    return problemReport;
  }

   /**
    * Nothing is checked for the start node; the given report is returned as is.
    */
   @Override
   public ProblemReport sanityCheck(ProblemReport problemReport) throws ApplicationException {
      return problemReport;
   }

  /**
   * @inheritdoc
   */
  @Override
  public ProblemReport updateFromOldNodeDescriptor(CINodeClipboardEntry nodeDescriptor, int xOffset, int yOffset, Map<CINodeID, CINodeID> old2NewNodeIDMap, ProblemReport pr)
      throws ApplicationException {
    // The base class copies the shared node data first; then the event, its ID, the error-values
    // flag and the subject ID come from the copied node.
    ProblemReport pr2 = super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, yOffset, old2NewNodeIDMap, pr);
    try {
      final StartNodeDataDO pasteNodeData = (StartNodeDataDO)getNodeDataDO();
      final StartNodeDataDO copyNodeData = (StartNodeDataDO)nodeDescriptor.getNodeDataDO();
      pasteNodeData.setEventId(copyNodeData.getEventId());
      // The event is cloned and input variables are deep-copied so the pasted node shares no
      // mutable data with the source. Any exception here, including a missing event on the copied
      // data, becomes a problem in the returned report.
      pasteNodeData.setEvent((EventDataDO)copyNodeData.getEvent().clone());
      pasteNodeData.setProvideErrorValues(copyNodeData.getProvideErrorValues());
      pasteNodeData.setSubjectID(copyNodeData.getSubjectID());


      if (copyNodeData.getInputVariables() != null) {
        pasteNodeData.setInputVariables(BaseDO.deepCopy(copyNodeData.getInputVariables()));
      }

      // Error-value assignments that cannot apply in the target flow are removed before reply
      // nodes are rebuilt from the pasted event.
      resetVariableAssignments();

      final IBFlow ibFlow = getIBFlow();
      ibFlow.updateAllEventRepliesWithCurrentEvent();
      ibFlow.updateAllReplyNodeStates();
      getCIFlow().fire(getNodeID(), "event changed");
    } catch (Exception e) {
      pr2 = ProblemReport.addProblem(new MAProblem(getNodeID(), getNodeName(), null, null, e), pr2);
    }

    return pr2;
  }

  /**
   * Replaces the old variable info item ids with new ones from the given map.
   */
  @Override
  public void updateReferencedItemIDs(Map<String, String> itemIDs) throws ApplicationException {
    // The base class remaps its own IDs first; then the reply variables of the flow's event are
    // remapped.
    super.updateReferencedItemIDs(itemIDs);

    if (this.getIBFlow().getEvent() != null) {
        List<IBVariableDO> replyVars = this.getIBFlow().getEvent().getReplyVars();
        updateVarInfoItemId(replyVars, itemIDs);
    }

      // Error values are remapped only when the node supplies them and the flow has an event.
      boolean needFaultPath = ((StartNodeDataDO)this.getNodeDataDO()).getProvideErrorValues();
      if (!needFaultPath || this.getIBFlow().getEvent() == null)
            return;
      List<IBVariableDO> replyVars = this.getIBFlow().getEvent().getReplyVars();
      if (replyVars == null)
            return;
      for (IBVariableDO v : replyVars) {
          if (null == v)
              continue;
          IBVariableValueDO value = v.getErrorValue();
          // Only error values of type 11 hold a variable-info ID. For example, with the map {old1
          // -> new1}, "old1" becomes "new1", and IDs missing from the map are left unchanged.
          if (null == value || 11 != value.getType())
              continue;
          String newID = itemIDs.get(value.getVarInfoId());
          if (null != newID)
              value.setVarInfoId(newID);
      }
  }

  /**
   * Returns the arbitration event for this start node.
   */
  public ArbitrationEventDataDO getArbitrationEvent() throws ApplicationException {
    // The cast fails with ClassCastException unless the stored event is an ArbitrationEventDataDO.
    return (ArbitrationEventDataDO)((StartNodeDataDO)getNodeDataDO()).getEvent();
  }

  /**
   * Set the arbitration event for this start node.
   */
  public void setArbitrationEvent(ArbitrationEventDataDO arbitrationEvent) throws ApplicationException {
    ((StartNodeDataDO)getNodeDataDO()).setEvent(arbitrationEvent);
  }

  @Override
  protected void setInitialNodeState() throws ApplicationException {

    // Treatment campaigns start in node state 100; other flows use the base class's initial state.
    if (getIBFlow().getDecisionCampaignType().equals("decisionTreatmentCampaign")) {
      setNodeState(100);
    } else {
      super.setInitialNodeState();
    }
  }

  /**
   * The error value is read before either clear, so one value can set both reset flags. Campaign
   * references are cleared only when the flow is not a campaign, while calculated-variable
   * references are always cleared. One warning is added per kind, however many variables were
   * cleared.
   */
  private void resetVariableAssignments() throws ApplicationException {
    final StartNodeDataDO nodeData = (StartNodeDataDO)getNodeDataDO();
    if (nodeData.getEvent() != null) {
      final List<IBVariableDO> replyVars = nodeData.getEvent().getReplyVars();
      if (replyVars != null) {
        final boolean isCampaign = getIBFlow().isFlowCampaign();
        boolean resetCampaignAssignments = false;
        boolean resetCalculatedVariableAssignments = false;
        for (Iterator<IBVariableDO> iter = replyVars.iterator(); iter.hasNext();) {
          final IBVariableDO replyVar = iter.next();
          final IBVariableValueDO errorValue = replyVar.getErrorValue();
          if (errorValue == null) {
            continue;
          }
          if (!isCampaign && errorValue.isCampaignVar()) {
            resetCampaignAssignments = true;
            replyVar.setErrorValue(null);
          }
          if (errorValue.isCalculatedVariable()) {
            resetCalculatedVariableAssignments = true;
            replyVar.setErrorValue(null);
          }
        }
        if (resetCampaignAssignments) {
          final String[] args = {getNodeName()};
          addWarningMessage(new MAProblem("nonMAException", ErrorCode.PASTE_REMOVING_CAMPAIGN_DATA_ITEMS, getNodeID(), getNodeName(), args));
          setHiddenModificationFlag(true);
          if (getLog().isWarnEnabled()) {
            final StringBuilder stb = new StringBuilder();
            stb.append("Removing campaign error value assignments ");
            stb.append(" from node ");
            stb.append(getNodeName());
            stb.append(" since it has been pasted into a standalone diagram");
            getLog().warn(stb);
          }
        }
        if (resetCalculatedVariableAssignments) {
          final String[] args = {getNodeName()};
          addWarningMessage(new MAProblem("nonMAException", ErrorCode.PASTE_REMOVING_CALCULATED_DATA_ITEMS, getNodeID(), getNodeName(), args));
          setHiddenModificationFlag(true);
          if (getLog().isWarnEnabled()) {
            final StringBuilder stb = new StringBuilder();
            stb.append("Removing calculated variable error value assignments ");
            stb.append(" from node ");
            stb.append(getNodeName());
            getLog().warn(stb);
          }
        }
      }
    }
  }

  /**
   * Returns true on the first business context whose ID equals the session's context ID; a null or
   * empty list gives false.
   */
  private boolean isEventAssociatedWithBusinessContext(EventDataDO event)
      throws ApplicationException
  {
    boolean ret = false;
    BusinessContextDO currentBusinessContext = getCIFlow().getMASession().getBusinessContext();
    List<BusinessContextConciseInfoDO> businessContexts = event.getBusinessContexts();
    if (businessContexts != null) {
      Iterator<BusinessContextConciseInfoDO> iter = businessContexts.iterator();
      while (iter.hasNext()) {
        BusinessContextConciseInfoDO businessContext = iter.next();
        if (businessContext.getId().equals(currentBusinessContext.getId())) {
          ret = true;
          break;
        }
      }
    }
    return ret;
  }
}
