package com.ralnoro.analytics.crm.flow;
import com.ralnoro.analytics.crm.cm.client.ImportDetailsDO;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.CIFlowInterface;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.IBProcessNode;
import com.ralnoro.analytics.crm.flow.inbound.ReplyNode;
import com.ralnoro.analytics.crm.flow.inbound.StartNode;
import com.ralnoro.analytics.crm.flow.inbound.SubDiagramNode;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StartNodeDataDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.objects.CampaignBundle;
import com.ralnoro.analytics.crm.persistencemanagers.FlowPersistenceManager;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * CIFlow defines the super class for flow based campaigns and Real Time Decision Manager flows.
 * 
 */
public abstract class CIFlow implements CIFlowInterface, FlowEventListener {

 private FlowDO _flowDO;

 private Boolean _flowModified = false;

  public String getCampaignDescription() throws ApplicationException {
    if (getCampaign() != null) {
      return getCampaign().getDescription();
    } 
    return null;
  }

  public String getFlowName() throws ApplicationException {
    if (getFlowDOBrief() != null) {
      return getFlowDOBrief().getName();
    } 
    return null;
  }

  /*
  * Validate that the campaign or real time decision manager flow is not in use
  * 
  * @param id the id of the campaign or flow
  * @param name the name of the campaign or flow
  * @throws ApplicationException if an application exception has occured
  */ 
 public void validateCampaignOrDiagramNotInUse(String id, String name) 
   throws ApplicationException {
   
   MASessionInterface maSession = getMASession();
   MAUser user = maSession.getMAUser();
   PersistenceSessionDO psdo = MASessionHelper.getMASession(getSessionId()).getPersistenceSessionDO();
   FlowPersistenceManager persistor = new FlowPersistenceManager(psdo);
   // The in-use check goes by id alone. The current user appears only in the log message, so a
   // flow held by this same user is also reported as in use.
   if (persistor.isObjectOutForUpdate(id)) {
     StringBuilder stb = new StringBuilder(120);
     stb.append("User ");
     stb.append(user);
     stb.append(" tried to overwrite campaign ");
     stb.append(name);
     stb.append(" which is currently open for update");
     getLog().warn(stb);
     throw new UserException(ErrorCode.CAMP_OR_DIAGRAM_IN_USE, new Serializable[] {name});
   }
 }

  public Boolean isMAFlow() {
    return this instanceof MAFlow;
  }

  public Boolean isRDMFlow() {
    return this instanceof IBFlow;
  }

    
  /**
   * Update the campaign or flow if it has unique key fields that need fixing up.
   * @throws ApplicationException if an application exception has occured
   */
  public void updateUniqueValues() throws ApplicationException {
      
    // Skip the updates when a campaign has no flow DO
    //
    if ((getCampaignDO() != null) && (getFlowDOBrief() == null)) {
      return;
    }
      
    // Generate a new campaign code if the fixup status requires it
    //
    if (getFlowDOBrief().getFixupStatus().isNeedsCodeFixup()) {
      generateNewCampaignCode();
    }

    // Give the current user edit rights and ownership if the fixup status requires it
    //
    if (getFlowDOBrief().getFixupStatus().isNeedsRoleFixup()) {
      // The role list is changed in place and then set back, so the current user gets edit rights
      // alongside any existing roles.
      List userRoles = getUserRoles();
      UserAndGroupDO.setEditForUser(userRoles, getUserName());
      setUserRoles(userRoles);

      MAUser user = MASessionHelper.getMASession(getSID()).getMAUser();
      // Ownership passes to the session's user whenever a role fixup is needed.
      getFlowDOBrief().setOwner(user.getUserName());
    }
  }

  /**
   * Sets the validation errors for the campaign
   * 
   * @param pr a problem report of the validation errors
   */
  public void setWarningErrorMessage(ProblemReport pr) throws ApplicationException {
    if (getFlowDOBrief() != null) {
      getFlowDOBrief().setWarningErrorMessage(pr);
    }
  }

  /**
   * Gets the warning error message for the campaign or flow
   * 
   * @return the warning error message
   */
  public ProblemReport getWarningErrorMessage() {
    ProblemReport pr = null;
    if (getFlowDOBrief() != null) {
      pr = getFlowDOBrief().getWarningErrorMessage();
    }
    return pr;
  }

  /**
   * Return an indicator of whether the flow was modified since the last save.
   * 
   * @return TRUE if the flow has changed since the last save, otherwise FALSE
   * @throws ApplicationException if an application exception has occured
   */
  public Boolean isFlowModified() throws ApplicationException {
    // This reports only the in-memory flag, which starts false and changes only through
    // setFlowModified.
    return _flowModified;
  }

 
  /**
   * Set the indicator of whether the flow is modified.
   * 
   * @param mod TRUE if the flow has changed since the last save, otherwise FALSE
   * @throws ApplicationException if an application exception has occured
   */
  public void setFlowModified(Boolean mod) throws ApplicationException {
   
    // An event is fired on every change of the flag, in either direction, unless the current
    // user's client type is 12.
    if (mod != _flowModified) {
        // Fire a flow event (110) unless the user's client type is 12
        MAUser mauser = getMAUser();
        if (mauser == null || mauser.getClientType() != 12) {
        	WebAppContext.getTaskManagerBean().fireFlowEvent(getSID(), 110, getId());
        }
    }
    
    // The user and date are stamped only when the flag goes from unmodified to modified. Repeated
    // true calls keep the first stamp taken since the flag was last false.
    if (mod && !_flowModified) {
      if (getCampaign() != null) {
        getCampaign().setModifiedUser(getUserDisplayName());
      }
      setLastModifiedUser(getUserDisplayName());
      setLastModifiedDate(new Date());
    }
    // The flag is stored last, because both checks above compare against the previous value.
    _flowModified = mod;
  }

  /**
   * Set the last modified user and date without affecting the modified flag.
   * 
   * @param userName the user who last modified the flow
   * @param dt the date the flow was last modified
   * @throws ApplicationException if an application exception has occured
   */
  public void setModifiedUserAndDate(String userName, Date dt) throws ApplicationException {
    // Unlike setFlowModified, this fires no event and leaves the modified flag as it is.
    if (getCampaign() != null) {
      getCampaign().setModifiedUser(userName);
    }
    setLastModifiedUser(userName);
    setLastModifiedDate(dt);
  }

 


  /**
   * Mark this diagram as running
   */
  protected void lockFlow() {
    getFlowDOBrief().setExecuting(true);
  }
  
  /**
   * Indicate that this diagram is no longer running
   */
  protected void unlockFlow() {
    getFlowDOBrief().setExecuting(false);
  }

  /**
   * Indicate whether this flow is currently executing
   * 
   * @return TRUE if this flow is currently executing
   * @throws ApplicationException if an application exception has occured
   */
  protected Boolean isFlowExecuting() throws ApplicationException {
    return getFlowDO().isExecuting();
  }

  /**
   * Indicate whether this flow is ready for execution
   * 
   * @return TRUE if this flow is available for execution
   * @throws ApplicationException if an application exception has occured
   */
  protected Boolean isFlowExecutable() throws ApplicationException {
    return getFlowDO().isReadyForExecution();
  }

  /**
   * Indicate whether this flow is locked
   * 
   * @return TRUE if this flow is locked
   * @throws ApplicationException if an application exception has occured
   */
  protected Boolean isFlowLocked() throws ApplicationException {
    // A flow counts as locked exactly when it is executing; there is no separate lock state.
    return isFlowExecuting();
  }
  
  /**
   * Free any resources held by this campaign or flow
   * 
   * @param keepStaticLinks a boolean whether or not to keep the static links to the campaign 
   * when freeing resources
   * @throws CodingException if a system error occurs
   */
  protected void freeResources(boolean keepStaticLinks) throws CodingException {
    // Passing false releases every linked flow without condition, using the full freeResources
    // below.
    if (!keepStaticLinks) {
      freeResources();
    } else {
      try {
        PersistenceSessionDO psDO = getMASession().getPersistenceSessionDO();        
        FlowPersistenceManager persistor = new FlowPersistenceManager(psDO);
        if (getFlowDOBrief() != null) {
          try {
          List linkedFlows = getLinkedFlowList();
            if (linkedFlows != null) {
                Iterator iter = linkedFlows.iterator();
                while (iter.hasNext()) {
                    CIFlow flowLocal = (CIFlow)iter.next();
                    boolean unload = true;
                    // A linked flow is unloaded when its in-memory copy is dynamic on link.
                    // Otherwise the persisted setting decides, so a flow stays loaded only if both
                    // say it is not dynamic.
                    boolean memoryIsCellsDynamicWhenRefdByLink = flowLocal.isCellsDynamicWhenRefdByLink();
                    if (!memoryIsCellsDynamicWhenRefdByLink) {
                        FlowDO flowDO = flowLocal.getFlowDOBrief();
                        boolean persistedIsCellsDynamicWhenRefdByLink = isFlowDynamicOnLink(flowDO);
                        unload = persistedIsCellsDynamicWhenRefdByLink;
                    }
                    if (unload) {
                        LinkedFlowMapKey key = new LinkedFlowMapKey(getInitialFlowID(), flowLocal.getId());
                        // The key is removed from the delegating session when one exists, and from
                        // this flow's own session otherwise.
                        MASessionInterface userSession = FlowContext.getDelegatingSession(getSID());
                        if (userSession != null) {
                            userSession.removeLinkedFlow(key);
                        } else {
                            getMASession().removeLinkedFlow(key);
                        }
                        // keepStaticLinks is passed on, so nested linked flows get the same
                        // selective unloading.
                        flowLocal.closeFlow(keepStaticLinks);                            
                    }
                  }
                }
        
          } catch (Exception e) {
            // One failure stops the rest of the linked flows from being freed, but lock release
            // and session cleanup below still run.
            getLog().error("Problem finding or freeing linked flows", e);
          }

          try {
              // Only flows without a campaign that were not opened read-only release their
              // persisted object.
              if ((getCampaign() == null) && !getFlowDOBrief().isReadOnly()) {
                persistor.releaseObject(getFlowDOBrief().getId());
                if (getLog().isDebugEnabled()) {
                  getLog().debug("Freed lock for " + getFlowDOBrief().getName());
                }
              }
              // The flow DO is cleared even when no release was attempted.
              setFlowDO(null);
            } catch (Exception e) {
              getLog().error("Problem freeing flow", e);
            }
        }
        releaseFlowSessionReferences();

      } catch (Exception e) {
        // Errors are logged and never rethrown, so freeing resources cannot fail the caller.
        getLog().error("Problem freeing resources", e);
      }
    }
  }

  /**
   * Free any resources held by this campaign or flow
   */
  public void freeResources() {
    try {
      PersistenceSessionDO psDO = getMASession().getPersistenceSessionDO();        
      FlowPersistenceManager persistor = new FlowPersistenceManager(psDO);

      // Without a flow DO, linked flows and the lock are skipped, but session references are still
      // released below.
      if (getFlowDOBrief() != null) {
        try {
          List linkedFlows = getLinkedFlowList();
          if (linkedFlows != null) {
              Iterator iter = linkedFlows.iterator();
              while (iter.hasNext()) {
                  CIFlow flowLocal = (CIFlow)iter.next();
                  LinkedFlowMapKey key = new LinkedFlowMapKey(getInitialFlowID(), flowLocal.getId());
                  MASessionInterface userSession = FlowContext.getDelegatingSession(getSID());
                  if (userSession != null) {
                      userSession.removeLinkedFlow(key);
                  } else {
                       getMASession().removeLinkedFlow(key);
                  }
                  flowLocal.closeFlow();
              }
          }
        
        } catch (Exception e) {
          getLog().error("Problem finding or freeing linked flows", e);
        }
          
        try {
          if ((getCampaign() == null) && !getFlowDOBrief().isReadOnly()) {
            persistor.releaseObject(getFlowDOBrief().getId());
            if (getLog().isDebugEnabled()) {
              getLog().debug("Freed lock for " + getFlowDOBrief().getName());
            }
          }
          setFlowDO(null);
        } catch (Exception e) {
          getLog().error("Problem freeing flow", e);
        }
      }
      releaseFlowSessionReferences();

    } catch (Exception e) {
      getLog().error("Problem freeing resources", e);
    }
  }



  /**
   * Create a brand new diagram and place a starting node in the diagram window
   * 
   * @param sid unique id of this session
   * @throws ApplicationException if an application exception has occured
   */
  public void doCreateDiagram(SID sid) throws ApplicationException {
    // A newly created diagram is always editable.
    setOpenedReadOnly(false);

    // The head node is added before postCreate, so subclass setup can rely on it being there.
    addNode(getHeadNode());
    postCreate();

    FlowDO flowDO = getFlowDOBrief();
    flowDO.setOwner(getUserName());
    flowDO.setCreator(getUserDisplayName());
    flowDO.setCreationDate(new Date());
    // A new diagram is marked migrated so that no fixups are applied on its first load.
    flowDO.getFixupStatus().markMigrationComplete();

    // The creation steps may mark the flow modified. This resets it, so a new diagram starts
    // unmodified.
    setFlowModified(false);
  }

  /**
   * Load an existing diagram from the datastore
   * 
   * @param sid unique id of this session
   * @param flowID the id of the flow to load
   * @param folder the folder the campaign or flow will be saved into
   * @param readOnly TRUE if this schedule should be open read only
   * @param flowDO the flow DO which will associate with this object. If null the flow DO will be loaded
   *  from the database with the full schedule
   * @param nodes the node DO list associated with this campaign. If null the campaign will be loaded from the
   *  database.
   * @param cleanupTablesOnExit TRUE if this campaign should cleanup its member tables upon exit
   *   (valid for Campaign Flows only)
   * @throws ApplicationException if an application exception has occured
   * @throws UserException if a user exception has occured 
   */
  public void doCreateDiagramFromDatastore(
      SID sid,
      String flowID,
      FolderDO folder,
      Boolean readOnly,
      FlowDO flowDO,
      List nodes,
      Boolean cleanupTablesOnExit)
      throws ApplicationException, UserException {
      
    ProblemReport problemReport = null;
    // The read-only flag must be set before loading, because loadObjectByID below is passed
    // isOpenedReadOnly().
    setOpenedReadOnly(readOnly);
    verifyValidVersion();
    createDummyDefaultNameGenerator();

    CampaignBundle cb = null;  
    //
    // If no nodes were passed in, load the flow DO and nodes from the datastore.
    // Return immediately if nothing could be loaded.
    //
    if (null == nodes) {  
      PersistenceSessionDO psDO = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
      FlowPersistenceManager persistor = new FlowPersistenceManager(psDO);
      cb =(CampaignBundle)persistor.loadObjectByID(flowID, isOpenedReadOnly());
      if (null == cb) {
        // When nothing is found, the method returns without setting the flow DO, head node or any
        // nodes, and no error is raised.
        return;
      }
      nodes = cb.getNodes();
    }  
    
    // Set the flow DO from the CampaignBundle or the passed-in flow DO
    //
    if (null == cb) {
     // When the caller supplies the nodes, the flow DO comes only from the flowDO argument; the
     // datastore is not read at all.
     _flowDO = flowDO;
    }
    else {
      _flowDO = cb.getFlowDO();
    }
    // The initial flow id is the first half of every LinkedFlowMapKey built in freeResources, so
    // it has to be recorded before any linked flows are opened.
    setInitialFlowID(getFlowID());

    setHeadNodeID(getFlowDOBrief().getHeadNodeID());
    // The head node id is moved off the DO onto the flow. The node name counts, node groups and
    // notes below follow the same pattern: each DO list is cleared once its in-memory structure
    // has been built.
    getFlowDOBrief().setHeadNodeID(null);
    if (null != nodes) {
      makeCINodesFromDOs(nodes, getFlowDOBrief(), this, getCINodeFactory(), isOpenedReadOnly(), getFlowValidator());
    }
    problemReport = reloadSetup(problemReport);

    // Set the head node
    setHeadNode(findHeadNode());

    // Set the default nodeNameGenerator
    setDefaultNodeNameGenerator(new DefaultNodeNameGenerator(this, getFlowDOBrief().getNodeNameCountList())); 
    setAudienceControlGroupNameGenerator(new AudienceControlGroupNameGenerator(this));

    // Set modified user role
    mergeAndSetUserRoles(getUserRoles());
    getFlowDOBrief().setNodeNameCountList(null);

    // Create node group map
    createNodeGroupMap();
    getFlowDOBrief().setNodeGroupList(null);

    // Create note map
    populateNoteMap();
    getFlowDOBrief().setNoteList(null);
 
    // Register any calculated items
    boolean needsFixup = getFlowDOBrief().getFixupStatus().isNeedsFixupOnLoad();
    // needsFixup has to be captured first, because resetToDefaults clears the fixup status that
    // the fixup step near the end depends on.
    getFlowDOBrief().getFixupStatus().resetToDefaults();
    registerCalculatedItems();

    // After initialization is complete, load the bean attributes into the nodes cells
    CINode ciNode = null;
    // A node that fails to load is removed from the reference list and reported to the validator,
    // and loading continues, so the flow may open with fewer nodes than were stored.
    Iterator iter = getNodeReferenceList().iterator();

    while (iter.hasNext()) {
      try {
        ciNode = (CINode)iter.next();
        // Check the contact history state of communication nodes (type 101)
        if (ciNode.getNodeType() == 101) {
          ((MACommunicationNode)ciNode).checkInitialContactHistoryState();
        }
        loadBeanAttributesFromDOs(ciNode);
      } catch (ApplicationException e) {
          // Drop the node that failed to load and report it
          iter.remove();
          StringBuilder errMess = new StringBuilder();
          errMess.append("Problem loading node ");
          errMess.append(ciNode.getNodeName());
          errMess.append(" (");
          errMess.append(ciNode.getNodeID());
          errMess.append("), continuing with other nodes.");
          getFlowValidator().reportProblem(errMess.toString(), e);
      }
    }

    // Load table data structure
    if (this instanceof MAFlow) {
        getTableFactory().update();
        
        logDiagramTables(getTableFactory().getNodeTableList());
    } 
 
    // Complete the MA Cell Node reload setup
    if (this instanceof MAFlow) {
        // Cell nodes get their reloadSetup here, before the general pass, which skips them so that
        // none is set up twice.
        List maCellNodeList = ((MAFlow) this).getAllMACellNodeRefList();
        if (maCellNodeList != null) {
          Iterator cellIter = maCellNodeList.iterator();
          while (cellIter.hasNext()) {
            MACellNode maCellNode = (MACellNode) cellIter.next();
            problemReport = maCellNode.reloadSetup(problemReport);
          }
        }
    }
    // Complete node reload setup
    iter = getNodeReferenceList().iterator();
    while (iter.hasNext()) {
      try {
        ciNode = (CINode)iter.next();
        // Skip MA Cell nodes because they have already been handled
        if (!(ciNode instanceof MACellNode)) {
          problemReport = ciNode.reloadSetup(problemReport);
        }
        
        // In RTDM, handle process changes for process nodes
        if (ciNode instanceof IBProcessNode) {
          IBProcessNode ibProcessNode = (IBProcessNode)ciNode;
          ibProcessNode.handleProcessChange();
        }

        // In RTDM, if arbitration processes changed, update the ones in the reply node
        if (ciNode instanceof ReplyNode) {
          ReplyNode replyNode = (ReplyNode) ciNode;
          // A real arbitration process change rebuilds the special processes and marks the flow
          // modified. A change to the process UUIDs alone only updates the UUIDs and leaves the
          // modified flag untouched.
          if ((replyNode.hasAnyArbitrationProcessesChanged()) || 
              (replyNode.hasAnyArbitrationProcessesUUIDsChanged())) {
            if (replyNode.hasAnyArbitrationProcessesChanged()) {
              replyNode.updateSpecialProcesses(true);
            } else {
              replyNode.updateSpecialProcessesUUID(true);
            }
            ReplyNodeDataDO replyNodeDataDO = (ReplyNodeDataDO)replyNode.getNodeDataDO();
            replyNode.refreshNodeData(replyNodeDataDO);
            if (replyNode.hasAnyArbitrationProcessesChanged()) {
              IBFlow ibFlow = (IBFlow)this;
              ibFlow.setFlowModified(true);
            }
            // The changed-process state is reset after each block, so the self-learner checks
            // below see the state as it stands after the arbitration update.
            replyNode.resetChangedProcess();
          }
        
          // In RTDM, if self-learner processes changed, update the ones in the reply node
          if ((replyNode.hasAnySelfLearnerProcessesChanged()) || 
              (replyNode.hasAnySelfLearnerProcessesUUIDsChanged())) {
            if (replyNode.hasAnySelfLearnerProcessesChanged()) {
              replyNode.updateSpecialProcesses(false);
            } else {
              replyNode.updateSpecialProcessesUUID(true);
            }
            ReplyNodeDataDO replyNodeDataDO = (ReplyNodeDataDO)replyNode.getNodeDataDO();
            replyNode.refreshNodeData(replyNodeDataDO);
            if (replyNode.hasAnySelfLearnerProcessesChanged()) {
              IBFlow ibFlow = (IBFlow)this;
              ibFlow.setFlowModified(true);
            }
            replyNode.resetChangedProcess();
          }
        }

        // In RTDM, if an embedded subdiagram has events changed, update the mapped events
        if (ciNode instanceof SubDiagramNode) {
          SubDiagramNode subDiagramNode = (SubDiagramNode)ciNode;
          subDiagramNode.handleEventChange();
        }

      } catch (Exception e) {
        // Drop the node that failed to load and report it
        iter.remove();
        StringBuilder errMess = new StringBuilder();
        errMess.append("Problem loading node ");
        errMess.append(ciNode.getNodeName());
        errMess.append(" (");
        errMess.append(ciNode.getNodeID());
        errMess.append("), continuing with other nodes.");
        getFlowValidator().reportProblem(errMess.toString(), e);
      }
    }

    try {
      // A missing sequence cache throws a CodingException that aborts the load. A UserException
      // from fetching numbers is only merged into the problem report.
      if (null == FlowContext.getSequenceCache()) {
        throw new CodingException("FlowContext.getSequenceCache() must not be null");
      }
      FlowContext.getSequenceCache().fetchNeededNumbers();
    } catch (UserException e) {
      problemReport = ProblemReport.addAll(e.getProblemReport(), problemReport);
    }

    if (this instanceof IBFlow) {
      ((IBFlow)this).migrateFlow();
    }
    
    // Validate the diagram during open.
    problemReport = getFlowValidator().validateAndRepair(getFlowDOBrief(), this, problemReport);

    // For RTDM only, check if the event of the start node has changed since the last save.
    // If so, update the event and its replies in the start node and mark the diagram
    // as modified.
    if (this instanceof IBFlow) {
      IBFlow ibFlow = (IBFlow)this;
      StartNode startNode = ibFlow.getStartNode();
      if (startNode != null) {
        // check for change to event or its physical name
        if (startNode.isEventChangedSinceSave() || startNode.isEventPhysicalNameChangedSinceSave()) {
          StartNodeDataDO data = (StartNodeDataDO) startNode.getNodeDataDO();
          EventDataDO currentEvent = startNode.getEventDO();
          EventDataDO changedEvent = startNode.getChangedEvent();
          // Reply variable assignments are merged only when both the old and the changed event are
          // present.
          if ((changedEvent != null) && (currentEvent != null)) {
              List <IBVariableDO> replyVars = ibFlow.updateVariableAssignments(changedEvent.getReplyVars(), currentEvent.getReplyVars(), true);
              changedEvent.setReplyVars(replyVars);
          }
          if (changedEvent != null) {
            data.setEvent(changedEvent); // update start node data in memory
            String eventPhysicalName = changedEvent == null ? null : changedEvent.getPhysicalName();
            data.setEventPhysicalName(eventPhysicalName); // also save the changed physical name
            // refresh node data in memory
            startNode.refreshNodeData(data);
            ibFlow.refreshNodeData(data);
            // A change to the physical name alone updates the start node data. Only a change to
            // the event itself refreshes the replies, clears the variable info cache and marks the
            // flow modified.
            if (startNode.isEventChangedSinceSave()) {
              ibFlow.updateAllEventRepliesWithCurrentEvent(); // also update all event replies
              ibFlow.clearVarInfoDOCache(); // need to update all var infos, because of event change
              ibFlow.setFlowModified(true); // force diagram to be modified as well
              getLog().warn("Event " + currentEvent.getName() + " used by node " + startNode.getNodeName() + " has changed or been deleted since the last save.");
            }
          }
          if (startNode.isEventChangedSinceSave()) {
            try {
              // fire an event change with the event as currently stored
              MAUser user = MASessionHelper.getMASession(getSID()).getMAUser();
              // The stored event is loaded fresh and fired along with the event the start node
              // held, so listeners get both. A RemoteException here aborts the whole load as an
              // ApplicationException.
              EventDataDO event = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(user).
                  loadEvent(getSID(), currentEvent.getPhysicalName());
              fire(startNode.getNodeID(), "event changed", currentEvent, event);
              if (this instanceof IBFlow) {
                  //after refreshing the replies we need to clear out the varInfoDOCache
                  ((IBFlow)this).clearVarInfoDOCache();
              }
            } catch (RemoteException e) {
              throw new ApplicationException("Error matching event with node data.", e);
            }
          }
          // The changed-event state is cleared whether or not a changed event was available, so
          // the same change is not handled again on this flow object.
          startNode.resetChangedEvent();
        }
            
        // For RTDM only, validate an imported diagram the first time it is opened after import,
        // unless it is being loaded from within a nested treatment campaign.
        ImportDetailsDO importDetails = _flowDO.getImportDetails();
        // Setting openedPostMigration makes this post-import validation run only on the first open
        // after an import.
        if (importDetails != null
            && importDetails.getDateImported() != null
            && !importDetails.isOpenedPostMigration()
            && !getCampaign().isLoadingNestedTreatmentCampaign()) {
          ProblemReport validationProblems = ibFlow.validate(getSID());
          problemReport = ProblemReport.addAll(validationProblems, problemReport);
          importDetails.setOpenedPostMigration(true);
        }
      }
    }

    // Now update the test cases with the up-to-date info from the persistence layer
    if (this instanceof IBFlow) {
        IBFlow ibFlow = (IBFlow)this;
        ibFlow.updateTestCasesFromPersistence();
    }
    
    problemReport = postLoadMigration(problemReport);

   // Run any fixups from the migration
    if (needsFixup) {
      // Fixups may change the modified state. If isModified() no longer matches the value read
      // before them, the flag is put back, so fixups on their own do not leave the flow marked
      // modified.
      boolean wasModified = isFlowModified();
      fixupAfterLoad();

      if (wasModified != isModified().booleanValue()) {
        setFlowModified(wasModified);
      }
    }

    // This ensures a default control group config exists
    if (getCampaignDO() != null &&
      ((getCampaignDO().getControlGroupConfigDO() == null) || 
       (getCampaignDO().getDefinition().getBriefData().getChampionChallengerConfigDO() 
           == null))) {
      problemReport = ControlGroupHelper.initializeCampaignControlGroupDefaultsForMigratedCampaign(
          getMASession().getBusinessContext(), getCampaignDO(), problemReport);
    }

    // If any problems were found then store them and ensure the flow is not saved after load
    if (ProblemReport.hasProblems(problemReport)) {
      setWarningErrorMessage(problemReport);
      setNeedsSavePostLoad(false);
    }
    
    if (this instanceof MAFlow){
      ((MAFlow)this).setCleanupMemberTablesOnExit(cleanupTablesOnExit);
    }
  }

  
}
