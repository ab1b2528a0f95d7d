package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocal;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.flow.client.CIFlowInterface;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.LinkedNodeDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeGroupDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.BranchNode;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.SubDiagramNode;
import com.ralnoro.analytics.crm.flow.inbound.client.SubDiagramNodeDataDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocalFactory;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.FlowPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.UserPreferencesCache;
import com.ralnoro.analytics.crm.prefs.client.ObjectRefDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.util.SystemCheck;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps the flow's attributes in a FlowDO and tracks whether they were changed in memory since the
 * last save. MA and inbound flows are handled as subclasses, and saveFlow casts to MAFlow or
 * IBFlow depending on isMAFlow().
 */
public abstract class CIFlow implements CIFlowInterface, FlowEventListener {
    /**
     * All the attributes of the flow are kept in this bean. When the Flow is asked to
     * persist itself, it returns the contents of this bean (with properties filled from
     * the attributes of the objects in the various collections). Likewise, when the
     * Flow is loaded, or when its attributes are changed, the stored DO is altered.
     */
    private FlowDO _flowDO;
    /**
     * This is a flag indicating that the flow has been modified in memory, but has not been persisted
     */
    private Boolean _flowModified = false;
    private UUID _uuidGenerator;
    /**
     * Transient, so it is not serialized; after deserialization it stays null until
     * setCINodeFactory is called again.
     */
    private transient CINodeFactory _ciNodeFactory = null;

    /**
     * Drop the ids of nodes that no longer exist in the flow from every node group.
     */
    private void removeDeletedNodesFromGroup() throws ApplicationException {
        // Every group is rewritten and updated, even when nothing was removed. Null entries and
        // ids that no longer resolve to a node are dropped, and a group left with no ids is kept.
        Map nodeGroups = getNodeGroupMap();
        Iterator nodeGroupIter = nodeGroups.entrySet().iterator();
        while (nodeGroupIter.hasNext()) {
            List newNodeIdList = new ArrayList();
            Map.Entry entry = (Map.Entry) nodeGroupIter.next();
            NodeGroupDO nodeGroupDO = (NodeGroupDO) entry.getValue();
            List nodesInGroup = nodeGroupDO.getNodeIdList();
            Iterator nodeIter = nodesInGroup.iterator();
            while (nodeIter.hasNext()) {
                Object node = nodeIter.next();
                if (node != null) {
                    String nodeId = node.toString();
                    CINode ciNode = getNodeReference(nodeId);
                    if (ciNode != null) {
                        newNodeIdList.add(nodeId);
                    }
                }
            }
            nodeGroupDO.setNodeIdList(newNodeIdList);
            updateNodeGroup(nodeGroupDO);
        }
    }

    /**
     * The diagram is empty when the head node has no output nodes.
     */
    public Boolean isDiagramEmpty() throws ApplicationException {
        // A missing head node or a null output list also count as empty.
        CINode rootNode = getHeadNode();
        if (rootNode == null) {
            return true;
        }
        List outputNodes = rootNode.getOutputNodeIDList();
        if (outputNodes == null) {
            return true;
        }
        return outputNodes.size() == 0;
    }

    /**
     * Returns null unless this is an MA flow and the id resolves to an MAExportBaseNode; an
     * unknown id also gives null.
     */
    public Map getUserDefinedFields(String nodeID) throws ApplicationException {
        CINode node = getNodeReference(nodeID);
        Map rval = null;
        if (isMAFlow() && node instanceof MAExportBaseNode) {
            MAExportBaseNode export = (MAExportBaseNode) node;
            rval = export.getUserDefinedFields();
        }
        return rval;
    }

    /**
     * Never creates anything at this level and always returns null.
     */
    public VarInfoDO createCalculatedDataItem(CalculatedItemDO calculatedItemDO) throws ApplicationException {
        return null;
    }

    /**
     * A null list is treated as a coding error, as is an id that matches no item. varInfoID must
     * not be null. Only the first item whose qualified id matches is removed.
     */
    public void deleteCalculatedDataItem(String varInfoID) throws ApplicationException {
        List calcDOList = getFlowDOBrief().getCalculatedDataItemList();
        if (calcDOList == null) {
            String errMess = "Attempt to delete calculated data item when list is empty.";
            getLog().error(errMess);
            throw new CodingException(errMess);
        }
        Iterator i = calcDOList.iterator();
        Boolean found = false;
        while (i.hasNext() && !found) {
            CalculatedItemDO calcDO = (CalculatedItemDO) i.next();
            if (varInfoID.equals(calcDO.getQualifiedId())) {
                i.remove();
                found = true;
            }
        }
        if (!found) {
            String errMess = "Unable to find calculated DO to delete it";
            getLog().error(errMess);
            throw new CodingException(errMess);
        }
    }

    /**
     * Removes every calculated item cached for this flow id in the current session, but only when
     * the flow has a DO.
     */
    protected void deleteCachedCalcItems() throws ApplicationException {
        FlowDO flowDO = getFlowDOBrief();
        if (flowDO != null) {
            if (getLog().isDebugEnabled()) {
                getLog().debug("Deleting calculated data items cache");
            }
            DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
            dpml.deleteAllCalculatedItems(getMASession().getSessionId(), getId());
        }
    }

    /**
     * Requires a head node. The whole structure is built from the head down by
     * FlowLinkedDOBuilder.
     */
    public LinkedNodeDO getRootNode() throws ApplicationException {
        return getLinkedNodeRecursive(getHeadNode().getNodeID());
    }

    private LinkedNodeDO getLinkedNodeRecursive(String nodeID) throws ApplicationException {
        FlowLinkedDOBuilder builder = new FlowLinkedDOBuilder();
        return builder.getLinkedNodeDO(nodeID, this);
    }

    /**
     * Only the head node's id is expanded recursively; any other node gets just its direct input
     * and output nodes. An id that resolves to no node raises a user exception.
     */
    public LinkedNodeDO getLinkedNode(String nodeID) throws ApplicationException {
        LinkedNodeDO ndo = null;
        if (nodeID.equals(getHeadNode().getNodeID())) {
            ndo = getRootNode();
        } else {
            CINode man = getNodeReference(nodeID);
            if (man == null) {
                StringBuffer errMsg = new StringBuffer();
                errMsg.append("No Node Data Object for node ").append(nodeID);
                getLog().error(errMsg.toString());
                throw SystemCheck.createUserException(getSID(), errMsg);
            }
            ndo = new LinkedNodeDO(man.getNodeDOForUI());
            ndo.setInputNodes(man.getInputNodeDOs());
            ndo.setOutputNodes(man.getOutputNodes());
            ndo.setSubjectID(man.getNodeDataDO().getSubjectID());
        }
        return ndo;
    }

    public void attemptFlowResurrection() throws ApplicationException {}

    /**
     * An unknown node id gives a new empty list rather than null.
     */
    public List getNodeAttributeList(String nodeID) throws ApplicationException {
        CINode ciNode = getNodeReference(nodeID);
        if (ciNode == null) {
            return new ArrayList();
        }
        return ciNode.getNodeAttributeList();
    }

    protected CINodeFactory getCINodeFactory() {
        return _ciNodeFactory;
    }

    protected void setCINodeFactory(CINodeFactory ciNodeFactory) {
        _ciNodeFactory = ciNodeFactory;
    }

    /**
     * Each table name is logged as its own debug line, and the buffer is emptied after each one,
     * so only the first line carries the header. For ["A","B"] the lines are "Tables attached to
     * this diagram:  A" and "  B". A non-null empty list logs nothing.
     */
    protected void logDiagramTables(List tableNames) throws ApplicationException {
        if (getLog().isDebugEnabled()) {
            StringBuffer stb = new StringBuffer();
            stb.append("Tables attached to this diagram:");
            if (tableNames == null) {
                stb.append(" None");
                getLog().debug(stb);
            } else {
                Iterator tableIt = tableNames.iterator();
                while (tableIt.hasNext()) {
                    stb.append("  ");
                    stb.append((String) tableIt.next());
                    getLog().debug(stb);
                    stb.setLength(0);
                }
            }
        }
    }

    protected void loadBeanAttributesFromDOs(CINode node) throws ApplicationException {}

    /**
     * Initialize the state shared by every way of creating or opening a flow.
     */
    private void commonFlowSetup(SID sid, Boolean readOnly) throws ApplicationException {
        // Every call replaces the node reference and name maps with empty ones, so nodes
        // registered before this call are no longer reachable from this flow.
        _uuidGenerator = new UUID();
        _flowModified = false;
        // An MA flow always starts with member table cleanup on exit turned off.
        if (this instanceof MAFlow) {
            ((MAFlow) this).setCleanupMemberTablesOnExit(false);
        }
        setSID(sid);
        setNodeReferenceMap(new HashMap());
        setNameReferenceMap(new HashMap());
        _flowDO = new FlowDO(getUUID());
        setOpenedReadOnly(readOnly);
        setTableFactory(new TableFactory(this));
    }

    /**
     * Control the structure for saving a flow and any nodes/node data. 
     * If a flowId is specified, the existing flow with that id is deleted before saving.
     * Returns the flow DO followed by the node DOs and node data DOs.
     */
    public List saveFlow(String flowId, String newName, FolderDO folder) throws ApplicationException {
        // The list to return at the end of the call
        List listToReturn = new ArrayList();
        StopWatch myWatch = startTimer();
        // Kept so the modified flag can be restored if the save fails; it is cleared at the start
        // of persistence.
        boolean wasModifiedBeforeSave = isModified();
        try {
            try {
                // Clear the deleted node data list before the save starts.
                setDeletedNodeDataDOList(null);
                FlowDO flowDO = getFlowDOBrief();
                validateCampaignOrDiagramNotInUse(flowId,flowDO.getName());
                prepareFlowForSave(flowDO);
                
                // pre-node-save notification
                if (getLog().isDebugEnabled()){
                    getLog().debug("Call pre-save prep method for each node");
                }
                // Runs before any DO is collected. Split nodes of type "percents" or "counts" drop
                // their attached select node, and branch nodes of type "percents" drop their
                // attached filter node. Each of these nodes must have a non-null split type.
                List nodeList = null;
                nodeList = getNodeReferenceList();
                if (nodeList != null) {
                    Iterator i = nodeList.iterator();
                    while(i.hasNext()) {
                        CINode ciNode = (CINode) i.next();
                        if (ciNode != null) {
                            ciNode.prepareNodeForSave();

                            // connections to the listen node in case of branch and split nodes should be deleted
                            if (ciNode instanceof MASplitNode) {
                                SplitNodeDataDO snddo = (SplitNodeDataDO) ciNode.getNodeDataDO();
                                if (snddo.getSplitType().equals("percents") || snddo.getSplitType().equals("counts")) {
                                    ((MASplitNode) ciNode).deleteAttachedSelectNodeQuietly();
                                }
                            }

                            if (ciNode instanceof BranchNode) {
                                SplitNodeDataDO snddo = (SplitNodeDataDO) ciNode.getNodeDataDO();
                                if (snddo.getSplitType().equals("percents")) {
                                    ((BranchNode) ciNode).deleteAttachedFilterNode(true);
                                }
                            }
                        }
                    }
                }

                
                getLog().debug("save node group and nodecount maps");
                
                // Store the node name counters on the flow
                flowDO.setNodeNameCountList(getDefaultNodeNameGenerator().getKeyValueList());
                
                if (getLog().isInfoEnabled()){
                    StringBuffer logMsg = new StringBuffer();
                    logMsg.append("Saving diagram ");
                    if (newName == null){
                        logMsg.append(flowDO.getName());
                    } else {
                        logMsg.append(newName);
                    }
                    logMsg.append(" in folder ");
                    if (folder == null){
                        logMsg.append(flowDO.getFolderDO().getName());
                    } else {
                        logMsg.append(folder.getName());
                    }
                    getLog().info(logMsg.toString());
                }
                
                splitTimer(myWatch,"Save preparation running time ");
                
                List userRoles = getUserRoles();
                
                if (getLog().isDebugEnabled()){
                    getLog().debug("The following users have read or edit access:");
                    Iterator iter = userRoles.iterator();
                    StringBuffer stb = new StringBuffer(80);
                    while  (iter.hasNext()){
                        UserAndGroupDO userAndGroupDO = (UserAndGroupDO) iter.next();
                        if (userAndGroupDO.hasRead() || userAndGroupDO.hasEdit()) {
                            stb.append("User: ");
                            stb.append(userAndGroupDO.getName());
                            stb.append(", read: ");
                            stb.append(userAndGroupDO.hasRead());
                            stb.append(", edit: ");
                            stb.append(userAndGroupDO.hasEdit());
                            getLog().debug(stb);
                            stb.setLength(0);
                        }
                    }
                }
                
                // persistence manager for the flow
                PersistenceSessionDO psdo = MASessionHelper.getMASession(getSID()).getPersistenceSessionDO();
                FlowPersistenceManager persistor = new FlowPersistenceManager(psdo);
                
                // Save-as: releases the object held under the current id, clears read-only,
                // renames the flow, moves it only if a folder is given, and grants edit to the
                // current user. Because read-only is cleared here, before the check below, a
                // save-as of a read-only diagram passes; a plain save of it throws.
                if (newName != null) {
                    // The graph is being saved under a new name.
                    if (isMAFlow()) {
                        ((MAFlow) this).resetTableCache();
                    }
                    persistor.releaseObject(flowDO.getId());
                    flowDO.setReadOnly(false);
                    flowDO.setName(newName);
                    if (folder != null) {
                        flowDO.setFolderDO(folder);
                    }
                    //set write priviledges to the current user.
                    UserAndGroupDO.setEditForUser(getUserRoles(), getUserName());
                }

                flowDO.setNodeGroupList(getNodeGroups());
                flowDO.setNoteList(getAllNotes());
                
                if (getFlowDOBrief().isReadOnly()) {
                    logAndThrowReadOnlyViolationException("User tried to save readonly diagram");
                }
                // Clear any warning message left on the flow
                if( null != flowDO ){
                    flowDO.setWarningErrorMessage(null);
                    this.setWarningErrorMessage(null);
                }
                FolderDO folderDO = flowDO.getFolderDO();
                // A flow must have a folder to be saved; this check comes after any folder set by
                // save-as.
                if (folderDO == null) {
                    String errMsg = "No FolderDO specified on the FlowDO.";
                    getLog().error(errMsg);
                    throw new CodingException(errMsg);
                }
                
                // update the last mod date and last mod user on the flow
                flowDO.setLastModDate(new Date());
                
                MAConfigLocal config = MAConfigLocalFactory.getMAConfig();
                // During a migration only the modification date changes; the last-mod user keeps
                // its previous value.
                if (!config.isMigrationInProgress(getSID())) {
                    flowDO.setLastModUser(getUserName());
                }
                
                flowDO.setSaved(true);
                if (isMAFlow()){
                    flowDO.setCommTableList(((MAFlow)this).getCommTableList());
                    Date dateLastRun = mostRecentNodeDateLastRun(this);
                    flowDO.setLastRunDate(dateLastRun);
                } else {
                    // Any flow that is not an MA flow must be an IBFlow, or this cast fails.
                    IBFlow ibFlow = (IBFlow) this;
                    flowDO.setStandardReply(ibFlow.getStandardReply());
                    flowDO.setTestCases(ibFlow.getTestCases());
                }              
                // Cleared before persistence starts; the catch block puts the value from before
                // the save back.
                setFlowModified(false);
                try {
                    // PERSISTENCE STARTS HERE!
                    // The flow is about to be reposited -- prepare for it!
                    if (flowId != null) {
                        // We are 'rewriting' the flow, so delete it from the repository
                        if (getLog().isDebugEnabled()){
                            getLog().debug("Delete existing flow");
                        }
                        persistor.deleteObject(flowId);
                        UserPreferencesCache.getInstance().removeObject(flowId);
                    }

                    getMASession().getOMRRepositoryName(); 
                    
                    // Order of the returned list: the flow DO first, then for each node its
                    // NodeDO, followed by its NodeDataDO when it has one.
                    listToReturn.add(getFlowDOBrief());

                    // Add Node objects to list
                    List nodes = getNodeReferenceList();
                    Iterator i = nodes.iterator();
                    while (i.hasNext())  {
                        CINode node = (CINode) i.next();
                        node.getNodeID();
                        node.getNodeType();
                        NodeDO nodeDO = node.getNodeDO();
                        NodeDataDO nodeDataDO = node.getNodeDataDO();
                        
                        // Capture any relevant information that's within-memory-only
                        Boolean runRequested = false;
                        Boolean dirty = false;
                        if (node instanceof MANode) {
                            runRequested = ((MANode) node).isRunRequested();
                            dirty = ((MANode) node).isDirty();
                            nodeDO.setDirty(dirty);
                            nodeDO.setRunRequested(runRequested);
                        }
                        // Some modifications are done at the NodeDO level, and some to the NodeDataDO level.
                        // Therefore, we save them to both.
                        if (nodeDataDO != null && nodeDO != null) {
                            nodeDataDO.setX(nodeDO.getX());
                            nodeDataDO.setY(nodeDO.getY());
                            nodeDataDO.setNodeState(nodeDO.getNodeState());
                            nodeDataDO.setNodeTags(nodeDO.getNodeTags());
                        }
                        
                        if (nodeDataDO != null) {
                            nodeDataDO.setInputNodes(node.getInputNodeIDList());
                            nodeDataDO.setOutputNodes(node.getOutputNodeIDList());
                            nodeDataDO.setDateModified(new Date());
                        }
                        
                        // Every node is expected to have a NodeDO; a null one fails here.
                        nodeDO.setOutputNodes(node.getOutputNodeIDList());
                        
                        // Do any node specific transforms
                        saveBeanAttributesFromDOs(node, nodeDataDO);
                        
                        userRoles = getUserRoles();

                        // cache selected items
                        // store items (lineitems) temporarily, will restore later
                        List selectNodeLineItems = new ArrayList();
                        if (node instanceof MASelectNode){
                            SelectNodeDataDO snddo = (SelectNodeDataDO) node.getNodeDataDO();
                            selectNodeLineItems = snddo.getLineItems();
                            ((MASelectNode) node).setSelectedItemsCache();
                        }
                        
                        // A link node with no target flow id is saved without a cell id or
                        // description.
                        if (node instanceof MALinkNode) {
                            LinkNodeDataDO lnddo = (LinkNodeDataDO) node.getNodeDataDO();
                            // if link diagram is not set, clean cell id and description
                            if ( lnddo.getFlowId() == null ){
                                lnddo.setCellId(null);
                                lnddo.setNodeDescription(null);
                            }
                        }
                        // A subdiagram node with no event is saved without its subdiagram id, name
                        // or description.
                        if (node instanceof SubDiagramNode) {
                            SubDiagramNodeDataDO nodeData = (SubDiagramNodeDataDO) node.getNodeDataDO();
                            // if no subdiagram event is set, clear the subdiagram reference
                            if (nodeData.getSubdiagramEvent() == null) {
                                nodeData.setSubdiagramId(null);
                                nodeData.setSubdiagramName(null);
                                nodeData.setNodeDescription(null);
                            }
                        }
                        if (node instanceof MarketingCellNode) {
                            MarketingCellNodeDataDO cnddo = (MarketingCellNodeDataDO) node.getNodeDataDO();
                            if (cnddo.isCellAvailableForLinking() ) {
                                // simulate grid updating and recalculating cell id
                                node.getNodeDataDOForUI();
                            }
                        }
                        
                        // temporarily store splitOnDO - and delete it so the split node does not get saved with a node data object
                        NodeDataDO splitOnNodeDataDO = null;
                        if (node instanceof MASplitNode) {
                            SplitNodeDataDO snddo = (SplitNodeDataDO) node.getNodeDataDO();
                            if (snddo.getSplitType().equals("previousNode")) {
                                splitOnNodeDataDO = snddo.getSplitOnNodeDataDO();
                                snddo.setSplitOnNodeDataDO(null);
                            }
                            if (snddo.getSplitType().equals("percents") || snddo.getSplitType().equals("counts")) {
                                snddo.setSplitOnNodeDataDO(null);
                                snddo.setSplitOnNodeID(null);
                            }
                        }

                        if (node instanceof BranchNode) {
                            SplitNodeDataDO snddo = (SplitNodeDataDO) node.getNodeDataDO();
                            if (snddo.getSplitType().equals("percents")) {
                                snddo.setSplitOnNodeDataDO(null);
                                snddo.setSplitOnNodeID(null);
                            }
                        }

                        // Add the node DOs to the returned list
                        nodeDO.setDirty(dirty);
                        // The list holds the node's own DO objects, so whatever is set on them
                        // after this point, such as restored line items or split-on data, is also
                        // visible through the returned list.
                        listToReturn.add(nodeDO);
                        if (nodeDataDO != null) {
                            listToReturn.add(nodeDataDO);
                        }                       
                        // The repository entity key is cleared on every node during the save.
                        node.setReposEntityKey(null);
                        
                        // restore items (lineitems)
                        if (node instanceof MASelectNode && selectNodeLineItems != null
                                && !selectNodeLineItems.isEmpty()){
                            SelectNodeDataDO snddo = (SelectNodeDataDO) node.getNodeDataDO();
                            snddo.setLineItems(selectNodeLineItems);
                            snddo.setNeedToSaveLineItems(false);
                        }
                        
                        if (node instanceof MASplitNode) {
                            SplitNodeDataDO snddo = (SplitNodeDataDO) node.getNodeDataDO();
                            if (snddo.getSplitType().equals("previousNode")) {
                                snddo.setSplitOnNodeDataDO(splitOnNodeDataDO);
                            }
                        }

                        if (getLog().isDebugEnabled()) {
                            StringBuffer stb = new StringBuffer(100);
                            stb.append("PERSISTENCE : Node ");
                            stb.append(node.getNodeName());
                            stb.append(" (");
                            stb.append(node.getNodeID());
                            stb.append(") has been resaved.");
                            getLog().debug(stb);
                        }
                        
                        // After the DOs are collected they are marked as not needing persistence
                        // and reattached to the node.
                        nodeDO.setNeedToPersist(false);
                        node.setNodeDO(nodeDO);
                        
                        if (null != nodeDataDO) {
                            nodeDataDO.setNeedToPersist(false);
                            node.setNodeDataDO(nodeDataDO);
                        }
                    }

                    // must save the current tablefactory after updating to include any new tables
                    if (isMAFlow()){
                        getTableFactory().update();
                    }
                    
                    // Only non-campaign flows are recorded as the user's last used diagram, keyed
                    // by business context name, flow id, name and folder.
                    if (!flowDO.isCampaign()){
                        // set the diagram last used
                        BusinessContextDO bcDO = getMASession().getBusinessContext();
                        ObjectRefDO objRef = new ObjectRefDO(bcDO.getName(), flowDO.getId(), flowDO.getName(), flowDO.getFolder(), "diagram"); 
                        UserPreferencesCache.getInstance().addObject(psdo.getMAUser(), objRef);
                    }
                    return listToReturn;
                } catch (Throwable e) { 
                    throw e;
                }
            } catch (Exception e) {
                //Only care about previous modification if an exception occurred.
                this.setFlowModified(wasModifiedBeforeSave);
                StringBuffer errMess = new StringBuffer();
                errMess.append("Diagram ");
                errMess.append(getName());
                errMess.append(" generated an exception while being saved, restoring 'modified' state");
                getLog().warn(errMess, e);
                //If exception is already an ApplicationException
                if (e instanceof ApplicationException) {
                    throw (ApplicationException) e;
                } else {
                    //If exception is of any other type
                    throw new ApplicationException(e);
                }
            }
        } finally {
            stopTimer(myWatch,"Flow DOs save complete in ", true);
        }
    }
    
    /**
     * Only communication nodes are transformed here, and their NodeDataDO must be a
     * CommunicationDO.
     */
    protected void saveBeanAttributesFromDOs(CINode node, NodeDataDO nodeDataDO) throws ApplicationException {
        if (node instanceof MACommunicationNode) {            
            // communication node log specific attributes
            ((CommunicationDO)nodeDataDO).setStartedSessionUnplanned(((MACommunicationNode) node).didStartSessionUnplanned());
            ((CommunicationDO)nodeDataDO).setIDColVar(((MACommunicationNode) node).getIDColName());
        } else if (node instanceof MAExportNode) {
        } else if (node instanceof MASplitNode) {
        }

    }

    /**
     * Update a node on the diagram. This method is called from the application layer when it needs to notify 
     * the middle layer that some parameters of the node managed by nodeData need to be synced up in the 
     * backend (business logic)
     */
    public void updateNode(NodeDataDO nodeData) throws ApplicationException {
        // nodeData must not be null. An id that resolves to no node passes null on to the
        // two-argument updateNode.
        String nodeID = nodeData.getNodeId();
        CINode man = getNodeReference(nodeID);
        updateNode(man, nodeData);
    }

    /**Removes the node from both the node name map and the node reference map.
     * @param nodeID the ID of the node to be removed.
     */
    public void removeNodeFromMaps(String nodeID) throws ApplicationException {
        // remove from node name to node id map now too
        CINode ciNode = (CINode) getNodeReferenceMap().get(nodeID);
        // An unknown id is ignored. Otherwise the node is removed from the name map by its current
        // name, then from the reference map.
        if (ciNode != null) {
            String nodeName = ciNode.getNodeName();
            removeNodeFromNameMap(nodeName);
            getNodeReferenceMap().remove(nodeID);
        }
    }

}
