package com.ralnoro.analytics.crm.flow;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.ImportDetailsDO;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.CIFlowInterface;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.IBProcessNode;
import com.ralnoro.analytics.crm.flow.inbound.IBRootNode;
import com.ralnoro.analytics.crm.flow.inbound.ReplyNode;
import com.ralnoro.analytics.crm.flow.inbound.StartNode;
import com.ralnoro.analytics.crm.flow.inbound.SubDiagramNode;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StartNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.SubDiagramNodeDataDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocalFactory;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.objects.CampaignBundle;
import com.ralnoro.analytics.crm.persistencemanagers.FlowPersistenceManager;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public abstract class CIFlow implements CIFlowInterface, FlowEventListener
{
    private FlowDO _flowDO;
    private transient TableFactory _tableFactory;

    /**
     * This only clears the frozen flag on the FlowDO. Nothing is saved here.
     */
    protected void unFreezeFlow()
    {
        getFlowDOBrief().setFrozen(false);
    }

    protected Boolean isFlowExecuting() throws ApplicationException
    {
        return getFlowDO().isExecuting();
    }

    protected Boolean isFlowExecutable() throws ApplicationException
    {
        return getFlowDO().isReadyForExecution();
    }

    protected Boolean isFlowFrozen()
    {
        return getFlowDOBrief().isFrozen();
    }

    protected Boolean isFlowLocked() throws ApplicationException
    {
        // Frozen is checked first. Because of the short circuit, getFlowDO() is not called for a
        // frozen flow.
        return isFlowFrozen() || isFlowExecuting();
    }

    public void freeResources()
    {
        // Each cleanup stage has its own catch, so a failure with linked flows does not stop the
        // flow itself from being freed. releaseFlowSessionReferences still runs unless getting the
        // session fails.
        try
        {
            PersistenceSessionDO psDO = getMASession().getPersistenceSessionDO();
            FlowPersistenceManager persistor = new FlowPersistenceManager(psDO);
            if (getFlowDOBrief() != null)
            {
                // clean up all linked flows if any
                try
                {
                    List linkedFlows = getLinkedFlowList();
                    if (linkedFlows != null)
                    {
                        Iterator iter = linkedFlows.iterator();
                        while (iter.hasNext())
                        {
                            // Each linked flow is removed from the session map under the key
                            // (initial flow ID, linked flow ID), then closed.
                            CIFlow flowLocal = (CIFlow) iter.next();
                            LinkedFlowMapKey key = new LinkedFlowMapKey(getInitialFlowID(), flowLocal.getId());
                            getMASession().removeLinkedFlow(key);
                            flowLocal.closeFlow();
                        }
                    }
                }
                catch (Exception e)
                {
                    getLog().error("Problem finding or freeing linked flows", e);
                }

                // clean up the flow
                try
                {
                    // only release the lock of a writable flow that is not part of a campaign
                    if (getCampaign() == null && !getFlowDOBrief().isReadOnly())
                    {
                        persistor.releaseObject(getFlowDOBrief().getId());
                        if (getLog().isDebugEnabled())
                        {
                            getLog().debug("Freed lock for " + getFlowDOBrief().getName());
                        }
                    }

                    // Once the FlowDO is null, a repeated freeResources call skips this block. If
                    // releaseObject throws, this line is skipped and the FlowDO stays set.
                    setFlowDO(null);
                }
                catch (Exception e)
                {
                    getLog().error("Problem freeing flow", e);
                }
            }

            releaseFlowSessionReferences();
        }
        catch (Exception e)
        {
            getLog().error("Problem freeing resources", e);
        }
    }

    public void doCreateDiagram(SID sid) throws ApplicationException
    {
        setOpenedReadOnly(false);
        // The head node must be in the node maps before postCreate and before anything looks up
        // the head.
        addNode(getHeadNode()); // create the Diagrams flowmaps so head may be found
        postCreate();
        FlowDO flowDO = getFlowDOBrief();
        flowDO.setOwner(getUserName());
        flowDO.setCreator(getUserName());
        flowDO.setCreationDate(new Date());
        // A newly created diagram starts out unmodified, even though owner, creator and date were
        // just set.
        setFlowModified(false);
    }

    /**
     * @param sid session id
     * @param flowID the flow id
     * @param folder folder
     * @param readOnly read only flag
     * @param flowDO flow data object
     * @param nodes a list of nodes
     * @param cleanupTablesOnExit cleanup tables when exit
     */
    public void doCreateDiagramFromDatastore(SID sid, String flowID, FolderDO folder, Boolean readOnly, FlowDO flowDO, List nodes,
            Boolean cleanupTablesOnExit) throws ApplicationException, UserException
    {
        ProblemReport problemReport = null;
        setOpenedReadOnly(readOnly);
        verifyValidVersion(); // ensure flow is current version

        createDummyDefaultNameGenerator();

        CampaignBundle cb = null;

        // Either the caller passes preloaded nodes together with their FlowDO, or the bundle is
        // loaded here by ID. In the second case the flowDO argument is ignored and the bundle's
        // FlowDO is used.
        if (null == nodes) // if not null the nodes have already been preloaded before this call
        {
            PersistenceSessionDO psDO = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
            FlowPersistenceManager persistor = new FlowPersistenceManager(psDO);

            cb = (CampaignBundle) persistor.loadObjectByID(flowID, isOpenedReadOnly());

            // If no bundle is found, the method returns with nothing set up: no FlowDO assigned,
            // no nodes, no head node.
            if (null == cb)
            {
                return;
            }
            nodes = cb.getNodes(); // now set the nodes
        }

        if (null == cb)
        {
            _flowDO = flowDO;
        }
        else
        {
            _flowDO = cb.getFlowDO();
        }
        // This ID is the root of linked-flow lookups. freeResources and getNodeReference key
        // linked flows by it.
        setInitialFlowID(getFlowID());

        problemReport = reloadSetup(problemReport);

        // node factory needs some of the below set up, so DONT move it
        setHeadNodeID(getFlowDOBrief().getHeadNodeID());
        getFlowDOBrief().setHeadNodeID(null);
        if (null != nodes)
        {
            makeCINodesFromDOs(nodes, getFlowDOBrief(), this, getCINodeFactory(), isOpenedReadOnly(), getFlowValidator());
        }

        setHeadNode(findHeadNode()); // must be right after makeCINodesFromDOs

        setDefaultNodeNameGenerator(new DefaultNodeNameGenerator(this, getFlowDOBrief().getNodeNameCountList()));

        mergeAndSetUserRoles(getUserRoles());

        getFlowDOBrief().setNodeNameCountList(null);
        createNodeGroupMap();
        getFlowDOBrief().setNodeGroupList(null);

        // load the notes
        populateNoteMap();
        getFlowDOBrief().setNoteList(null);

        // The fixup flag is read before resetToDefaults clears it; the saved value decides whether
        // fixupAfterLoad runs at the end of the load.
        boolean needsFixup = getFlowDOBrief().getFixupStatus().isNeedsFixupOnLoad(); // remember for later use
        getFlowDOBrief().getFixupStatus().resetToDefaults();
        registerCalculatedItems();

        // load bean attributes of all nodes
        CINode ciNode = null;
        // First pass: a node whose bean attributes fail to load with an ApplicationException is
        // removed from the node reference list and reported, and loading goes on. Any other
        // exception ends the whole load.
        Iterator iter = getNodeReferenceList().iterator();
        while (iter.hasNext())
        {
            try
            {
                ciNode = (CINode) iter.next();
                if (ciNode.getNodeType() == 101)
                {
                    ((MACommunicationNode) ciNode).checkInitialContactHistoryState();
                }
                loadBeanAttributesFromDOs(ciNode);
            }
            catch (ApplicationException e)
            {
                // The iterator's remove keeps the loop valid while the node is dropped.
                iter.remove(); // drop the faulty node and continue with the others
                StringBuffer errMess = new StringBuffer();
                errMess.append("Problem loading node ");
                errMess.append(ciNode.getNodeName());
                errMess.append(" (");
                errMess.append(ciNode.getNodeID());
                errMess.append("), continuing with other nodes.");

                getFlowValidator().reportProblem(errMess.toString(), e);
            }
        }

        // set up tables
        if (this instanceof MAFlow)
        {
            // Tables are built only for MAFlow, and only after the node bean attributes are
            // loaded.
            getTableFactory().update();
            logDiagramTables(getTableFactory().getNodeTableList());
        }

        // do MACellNode reloadSetup calls first
        if (this instanceof MAFlow)
        {
            // Cell nodes get their reloadSetup here, before all other nodes. The loop below skips
            // MACellNode, so each node gets exactly one reloadSetup call. The problem report is
            // passed through and replaced by each call's result.
            List maCellNodeList = ((MAFlow) this).getAllMACellNodeRefList();
            if (maCellNodeList != null)
            {
                Iterator cellIter = maCellNodeList.iterator();
                while (cellIter.hasNext())
                {
                    MACellNode maCellNode = (MACellNode) cellIter.next();
                    problemReport = maCellNode.reloadSetup(problemReport);
                }
            }
        }

        iter = getNodeReferenceList().iterator();

        // Second pass: here any Exception drops the node. Later steps, such as validation and the
        // start-node update, see only the nodes that survived.
        while (iter.hasNext())
        {
            try
            {
                ciNode = (CINode) iter.next();

                if (!(ciNode instanceof MACellNode))
                {
                    problemReport = ciNode.reloadSetup(problemReport);
                }

                // check to see if Process has changed
                if (ciNode instanceof IBProcessNode)
                {
                    IBProcessNode ibProcessNode = (IBProcessNode) ciNode;
                    // A full process change fires an event, merges the variable assignments and
                    // replaces the process. A change of only the UUID, library or table name
                    // patches those fields onto the current process.
                    if (ibProcessNode.isProcessChangedSinceSave() || ibProcessNode.isProcessUUIDChangedSinceSave() || ibProcessNode.isProcessLibnameChangedSinceSave()
                            || ibProcessNode.isProcessTableNameChangedSinceSave())
                    {
                        if (this instanceof IBFlow)
                        {
                            IBFlow ibFlow = (IBFlow) this;

                            ProcessNodeDataDO processNodeDataDO = (ProcessNodeDataDO) ibProcessNode.getNodeDataDO();
                            ProcessDO currentProcess = processNodeDataDO.getProcess();
                            ProcessDO changedProcess = ibProcessNode.getChangedProcess();

                            if (ibProcessNode.isProcessChangedSinceSave())
                            {
                                fire(ibProcessNode.getNodeID(), "process changed", changedProcess);
                                List<IBVariableDO> inputVars = ibFlow.updateVariableAssignments(changedProcess.getInputVariableList(), currentProcess.getInputVariableList(), false);
                                changedProcess.setInputVariableList(inputVars);
                                processNodeDataDO.setProcess(changedProcess);
                            }
                            else
                            {
                                if (currentProcess != null)
                                {
                                    currentProcess.setId(changedProcess.getId());
                                }

                                // if library name or table name has changed, we make a small localized change to nodeData
                                if (ibProcessNode.isProcessLibnameChangedSinceSave())
                                {
                                    currentProcess.setLibName(changedProcess.getLibName());
                                }

                                if (ibProcessNode.isProcessTableNameChangedSinceSave())
                                {
                                    currentProcess.setTableName(changedProcess.getTableName());
                                }
                            }
                            // keep node data up-to-date
                            ibProcessNode.refreshNodeData(processNodeDataDO);

                            // Only a full process change marks the flow modified, resets test case
                            // results and updates node states. A UUID, library or table name
                            // change updates the node data silently.
                            if (ibProcessNode.isProcessChangedSinceSave())
                            {
                                ibFlow.setFlowModified(true);
                                ibFlow.setResetTestCaseResults(true);
                                ibFlow.updateAllNodeStates();
                            }
                        }
                        // The change flags are cleared even when this flow is not an IBFlow, so
                        // the same change is not handled again.
                        ibProcessNode.resetChangedProcess();
                    }
                }

                // check to see if arbitration changed
                if (ciNode instanceof ReplyNode)
                {
                    ReplyNode replyNode = (ReplyNode) ciNode;
                    // A changed arbitration process updates the processes and marks the flow
                    // modified. A changed UUID alone updates the UUIDs without marking it
                    // modified.
                    if (replyNode.hasAnyArbitrationProcessesChanged() || replyNode.hasAnyArbitrationProcessesUUIDsChanged())
                    {
                        if (replyNode.hasAnyArbitrationProcessesChanged())
                        {
                            replyNode.updateArbitrationProcesses();
                        }
                        else
                        {
                            replyNode.updateArbitrationProcessesUUID();
                        }
                        ReplyNodeDataDO replyNodeDataDO = (ReplyNodeDataDO) replyNode.getNodeDataDO();
                        // keep node data up-to-date
                        replyNode.refreshNodeData(replyNodeDataDO);

                        if (replyNode.hasAnyArbitrationProcessesChanged())
                        {
                            IBFlow ibFlow = (IBFlow) this;
                            ibFlow.setFlowModified(true);
                        }

                        replyNode.resetChangedProcess();
                    }
                }

                // check to see if subdiagram event changed
                if (ciNode instanceof SubDiagramNode)
                {
                    SubDiagramNode subDiagramNode = (SubDiagramNode) ciNode;
                    if (subDiagramNode.isSubDiagramEventChangedSinceSave() || subDiagramNode.isSubDiagramEventUUIDChangedSinceSave())
                    {
                        IBFlow ibFlow = (IBFlow) this;
                        SubDiagramNodeDataDO subDiagramNodeDataDO = (SubDiagramNodeDataDO) subDiagramNode.getNodeDataDO();
                        EventDataDO currentSubDiagramEvent = subDiagramNodeDataDO.getSubdiagramEvent();
                        EventDataDO changedSubDiagramEvent = subDiagramNode.getChangedSubDiagramEvent();

                        // A full event change replaces the event, with request variable
                        // assignments merged from the old one. A UUID-only change copies just the
                        // new ID onto the current event.
                        if (subDiagramNode.isSubDiagramEventChangedSinceSave())
                        {
                            List<IBVariableDO> requestVars = ibFlow.updateVariableAssignments(changedSubDiagramEvent.getRequestVars(), currentSubDiagramEvent.getRequestVars(), false);
                            changedSubDiagramEvent.setRequestVars(requestVars);
                            subDiagramNodeDataDO.setSubdiagramEvent(changedSubDiagramEvent);
                        }
                        else if (currentSubDiagramEvent != null)
                        {
                            currentSubDiagramEvent.setId(changedSubDiagramEvent.getId());
                        }

                        if (subDiagramNode.isSubDiagramEventChangedSinceSave())
                        {
                            subDiagramNode.refreshNodeData(subDiagramNodeDataDO);
                            ibFlow.setFlowModified(true);
                            getLog().warn("Subdiagram event " + changedSubDiagramEvent.getName() + " has changed since the last save.");
                        }
                    }

                    // This runs for every SubDiagramNode, changed or not.
                    subDiagramNode.resetChangedSubDiagramEvent();
                }

            }
            catch (Exception e)
            {
                iter.remove(); // drop the faulty node and continue with the others
                StringBuffer errMess = new StringBuffer();
                errMess.append("Problem loading node ");
                errMess.append(ciNode.getNodeName());
                errMess.append(" (");
                errMess.append(ciNode.getNodeID());
                errMess.append("), continuing with other nodes.");

                getFlowValidator().reportProblem(errMess.toString(), e);
            }
        }

        // migrate inbound flow to latest version, if needed
        if (this instanceof IBFlow)
        {
            ((IBFlow) this).migrateFlow();
        }

        // validate after all nodes are loaded
        problemReport = getFlowValidator().validateAndRepair(getFlowDOBrief(), this, problemReport);

        // if the event used by the start node has changed, update the event variables
        if (this instanceof IBFlow)
        {
            IBFlow ibFlow = (IBFlow) this;

            StartNode startNode = ibFlow.getStartNode();
            if (startNode != null)
            {
                if (startNode.isEventChangedSinceSave() || startNode.isEventUUIDChangedSinceSave())
                {
                    StartNodeDataDO data = (StartNodeDataDO) startNode.getNodeDataDO();
                    EventDataDO currentEvent = startNode.getEventDO();
                    EventDataDO changedEvent = startNode.getChangedEvent();

                    // reattach from database if necessary
                    if (startNode.isEventChangedSinceSave())
                    {
                        try
                        {
                            MAUser user = MASessionHelper.getMASession(getSID()).getMAUser();
                            // The event is looked up by its stored ID first, then by the current
                            // event's name. A RemoteException here ends the load as an
                            // ApplicationException.
                            EventDataDO event = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(user).loadEvent(getSID(), data.getEventId(), true);
                            if (event == null)
                            {
                                event = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(user).loadEventByName(getSID(), currentEvent.getName(), true, false);
                            }
                            fire(startNode.getNodeID(), "event changed", event);
                        }
                        catch (RemoteException e)
                        {
                            throw new ApplicationException("Error matching event with node data.", e);
                        }
                    }

                    // Reply variable assignments are carried over only when both the old and the
                    // new event exist.
                    if (changedEvent != null && currentEvent != null)
                    {
                        List<IBVariableDO> replyVars = ibFlow.updateVariableAssignments(changedEvent.getReplyVars(), currentEvent.getReplyVars(), true);
                        changedEvent.setReplyVars(replyVars);
                    }

                    // update the event reply mappings
                    data.setEvent(changedEvent);
                    // When the event has gone, the node data keeps a null event and a null event
                    // ID.
                    String eventId = (changedEvent == null) ? null : changedEvent.getId();
                    data.setEventId(eventId);

                    // refresh the node data in the start node and the ibFlow
                    startNode.refreshNodeData(data);
                    ibFlow.refreshNodeData(data);

                    // Only a full event change pushes the event into all replies, updates node
                    // states and marks the flow modified. A UUID-only change just refreshes the
                    // node data.
                    if (startNode.isEventChangedSinceSave())
                    {
                        ibFlow.updateAllEventRepliesWithCurrentEvent();
                        ibFlow.updateAllNodeStates();
                        ibFlow.setFlowModified(true);

                        getLog().warn("Event " + currentEvent.getName() + " used by node " + startNode.getNodeName() + " has changed or been deleted since the last save.");
                    }

                    startNode.resetChangedEvent();
                }
                ImportDetailsDO importDetails = _flowDO.getImportDetails();
                // An imported flow is validated once, on its first open after migration. Setting
                // the flag stops later loads of this FlowDO from repeating it.
                if (importDetails != null && importDetails.getDateImported() != null && !importDetails.isOpenedPostMigration())
                {
                    ProblemReport validationProblems = ibFlow.validate(getSID());
                    problemReport = ProblemReport.addAll(validationProblems, problemReport);

                    importDetails.setOpenedPostMigration(true);
                }
            }
        }

        if (needsFixup)
        {
            // fixupAfterLoad must not leave the flow looking modified, so the modified state from
            // before the fixup is put back if it changed.
            boolean wasModified = isFlowModified();

            fixupAfterLoad();

            if (wasModified != isModified())
            {
                setFlowModified(wasModified); // so reset initial value
            }
        }

        // Load problems are shown as a warning rather than thrown, so the flow still opens.
        if (ProblemReport.hasProblems(problemReport))
        {
            setWarningErrorMessage(problemReport);
            setNeedsSavePostLoad(Boolean.FALSE);
        }

        if (this instanceof MAFlow)
        {
            ((MAFlow) this).setCleanupMemberTablesOnExit(cleanupTablesOnExit);
        }
    }

    protected void postCreate() throws ApplicationException
    {
        getFlowDOBrief().setFolderDO(null);
        // A new diagram's role list starts with just the creating user. That list is then merged
        // with the configured roles for this session.
        UserAndGroupDO gu = new UserAndGroupDO(getUserName(), true, true, false, true, null);
        List ul = new ArrayList();
        ul.add(gu);

        mergeAndSetUserRoles(ul);
    }

    /**
     * Raise an exception if a flow saved by an incompatible version is attempted to be opened.
     *
     * @exception com.ralnoro.analytics.crm.error.client.CodingException
     *            the flow has no version number or there is no list of compatible versions
     */
    protected void verifyValidVersion() throws ApplicationException
    {
        // The version must equal one entry of the compatible list exactly. A missing version or
        // list is a coding error, while an unmatched version is a user error.
        String version = getFlowDOBrief().getVersionNumber();
        List currentVersions = BaseDO.getCompatibleVersions();
        if (version == null || currentVersions == null)
        {
            String errMess = "FlowDO has no version number or no list of compatible versions";
            getLog().error(errMess);
            throw new CodingException(errMess);
        }
        Iterator i = currentVersions.iterator();
        while (i.hasNext())
        {
            if (version.equals( (String) i.next()))
            {
                return; // found a matching version, get out of here
            }
        }
        // didn't find matching version, throw exception
        getLog().info("User attempted to open a diagram saved by a version " + version + " Marketing Automation");
        throw new UserException(ErrorCode.DOWNREV_MIDTIER);
    }

    /**
     * The merged list replaces the roles stored on the FlowDO. This needs a FlowDO, or
     * setUserRoles throws.
     */
    private void mergeAndSetUserRoles(List userRoles) throws ApplicationException
    {
        MAConfigLocal config = MAConfigLocalFactory.getMAConfig();
        List merged = config.mergeUserRoles(getSessionId(), userRoles);
        setUserRoles(merged);
    }

    public List getUserRoles() throws ApplicationException
    {
        FlowDO flowDO = getFlowDOBrief();
        if (flowDO != null)
        {
            return flowDO.getUserRoles();
        }
        else
        {
            return null;
        }
    }

    public void setUserRoles(List userRoles) throws ApplicationException
    {
        if (getFlowDOBrief() != null)
        {
            getFlowDOBrief().setUserRoles(userRoles);
        }
        else
        {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Attempt to set user roles before diagram has a FlowDO, Campaign/Diagram ");
            errMess.append(getCampaignName());
            errMess.append(" / ");
            errMess.append(getFlowName());
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
        }
    }

    /**
     * The first MARootNode or IBRootNode in node list order becomes the head. A null list and a
     * list without a root both throw.
     */
    public void setHeadNode() throws ApplicationException
    {
        List nodeList = getNodeReferenceList();
        if (nodeList == null)
        {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Can't find a root node in flow: ");
            errMess.append(getCampaignName());
            errMess.append(", Node list is empty.");
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
        }

        // iterate thru the list to find the root node
        Iterator iter = nodeList.iterator();
        Boolean found = false;
        while (iter.hasNext())
        {
            CINode node = (CINode) iter.next();
            if (node instanceof MARootNode || node instanceof IBRootNode)
            {
                setHeadNode( (MARootNode) node);
                found = true;
                break;
            }
        }
        if (!found)
        {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Can't find a root node in flow: ");
            errMess.append(getCampaignName());
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
        }
    }

    /**
     * A null ID gives null. This flow's own nodes are searched before linked flows.
     */
    public CINode getNodeReference(String nodeID) throws ApplicationException
    {
        if (nodeID == null)
        {
            return null;
        }

        CINode ciNode = getCINodeLocal(nodeID);
        if (ciNode != null)
        {
            return ciNode;
        }

        // not in this flow's node list, may be in linked flow
        return getNodeInLinkedFlows(nodeID, getInitialFlowID());
    }

    /**
     * Use this where a missing node is an error, not an expected outcome.
     */
    public CINode getNodeNotNull(String nodeID) throws ApplicationException
    {
        CINode node = getNodeReference(nodeID);
        if (node == null)
        {
            StringBuffer errMess = new StringBuffer(40);
            errMess.append("Can't find node ").append(nodeID);
            getLog().error(errMess.toString());
            throw new ApplicationException(errMess.toString());
        }
        return node;
    }

    public TableFactory getTableFactory()
    {
        return _tableFactory;
    }

    public CINode getCINodeLocal(String nodeID) throws ApplicationException
    {
        // A standalone table generator session keeps no node maps, so any node lookup or add
        // throws.
        if (isTableGeneratorOnly())
        {
            StringBuffer stb = new StringBuffer();
            stb.append("Attempt to retrieve a node reference from a flowsession that is a standalone table generator, node ID ");
            stb.append(nodeID);
            getLog().error(stb);
            throw new ApplicationException(stb.toString());
        }

        // if the node ID is a multi-node reference, strip off the offset
        String baseNodeID = CINode.getNodeIDBase(nodeID);

        // look up the node in the node map for this flow
        CINode node = (CINode) getNodeReferenceMap().get(baseNodeID);
        return node;
    }

    public CINode getCINodeByName(String nodeName) throws ApplicationException
    {
        if (isTableGeneratorOnly())
        {
            StringBuffer stb = new StringBuffer();
            stb.append("Attempt to retrieve a node reference from a flowsession that is a standalone table generator, node Name ");
            stb.append(nodeName);
            getLog().error(stb);
            throw new ApplicationException(stb.toString());
        }
        // Returns null when no node has this name.
        CINode node = (CINode) getNameReferenceMap().get(nodeName);
        return node;
    }

    public void addNode(CINode ciNode) throws ApplicationException
    {
        String nodeID = ciNode.getNodeID();
        String nodeName = ciNode.getNodeDO().getNodeName();

        if (isTableGeneratorOnly())
        {
            StringBuffer stb = new StringBuffer();
            stb.append("Attempt to add a node reference from a flowsession that is a standalone table generator, node Name ");
            stb.append(nodeName);
            getLog().error(stb);
            throw new ApplicationException(stb.toString());
        }
        // Both checks run before either put, so the ID map and the name map always hold the same
        // nodes. A duplicate ID is a coding error, while a duplicate name is reported to the user
        // as NODE_NAME_IN_USE.
        if (getNodeReferenceMap().containsKey(nodeID))
        {
            StringBuffer errMess = new StringBuffer(120);
            errMess.append("Attempt to add node to Flowmap that's already in it - ID ");
            errMess.append(nodeID);
            errMess.append(", Name ");
            errMess.append(nodeName);
            getLog().error(errMess.toString());
            throw new ApplicationException(errMess.toString());
        }
        if (getNameReferenceMap().containsKey(nodeName))
        {
            StringBuffer errMess = new StringBuffer(120);
            errMess.append("Attempt to add node to Flowmap with a name that is already in use - ID ");
            errMess.append(nodeID);
            errMess.append(", Name ");
            errMess.append(nodeName);
            getLog().error(errMess.toString());
            throw new UserException(ErrorCode.NODE_NAME_IN_USE);
        }
        getNodeReferenceMap().put(nodeID, ciNode);
        getNameReferenceMap().put(nodeName, ciNode);
    }
}
