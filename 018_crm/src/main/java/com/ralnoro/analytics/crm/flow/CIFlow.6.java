package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.VarDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.TaskDPVarProvider;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocal;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.CIFlowInterface;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.InputNodeDescriptorDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeGroupDO;
import com.ralnoro.analytics.crm.flow.client.NoteDO;
import com.ralnoro.analytics.crm.flow.client.ReportOptionsDO;
import com.ralnoro.analytics.crm.flow.inbound.IBRootNode;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocalFactory;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.MAUtil;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class CIFlow implements CIFlowInterface, FlowEventListener {
   
    /**
     * Notes are kept by note ID. The map is transient, so it is rebuilt from the brief FlowDO's
     * note list by populateNoteMap.
     */
    private transient Map _noteMap = new HashMap(23);

    
    
	/**
     * Called when a node is being deleted to remove it from the node groups.  If a node group's node list
     * is reduced to less than two entries after removing the node that node group will also be removed from
     * the flow.
     * 
     * @param nodeID the node ID of the node to be removed from all node groups
     *                         
     * @throws ApplicationException
     */
    protected void removeNodeFromNodeGroupMaps(String nodeID) throws ApplicationException {

        // Nothing to do for an empty node ID or when the flow has no node groups.
        if (nodeID == null || nodeID.length() == 0 || this.getNodeGroupMap() == null || this.getNodeGroupMap().size() == 0) {
            return;
        }

        //iterate over a copy of the group IDs as removing a node group may modify the map
        Map<String,NodeGroupDO> nodeGroupMap = this.getNodeGroupMap();
        // Copy the keys first, because removeNodeGroup may remove entries from the map while this
        // loop is still walking it.
        Collection<String> nodeGroupIDs = new HashSet(nodeGroupMap.keySet());
        
        for (String nodeGroupID : nodeGroupIDs) {
            NodeGroupDO nodeGroupDO = nodeGroupMap.get(nodeGroupID);
            if (nodeGroupDO == null) {
                continue;
            }
            List groupNodeIdList = nodeGroupDO.getNodeIdList();
            if (groupNodeIdList != null) {
                // make it possible to remove elements from list structure while iterating
                Iterator nodeIdIter = groupNodeIdList.iterator();
                while (nodeIdIter.hasNext()) {
                    String groupNodeId = (String)nodeIdIter.next();
                    if (nodeID.equals(groupNodeId)) {
                        // Remove through the iterator; removing from the list directly during the
                        // walk would fail on the next call to next().
                        nodeIdIter.remove();

                        if (getLog().isDebugEnabled()) {
                            StringBuffer errMess = new StringBuffer(80);
                            errMess.append("Removed node with node ID ");
                            errMess.append(nodeID);
                            errMess.append(" from node group ");
                            errMess.append(nodeGroupDO.getGroupName());
                            getLog().debug(errMess);
                        }

                        // A group must keep at least two nodes. Removing one member from a
                        // two-node group therefore dissolves the whole group.
                        if (nodeGroupDO.getNodeIdList() == null || nodeGroupDO.getNodeIdList().size() < 2) {
                            removeNodeGroup(nodeGroupID);
                            if (getLog().isDebugEnabled()) {
                                StringBuffer errMess = new StringBuffer(80);
                                errMess.append("Removing node group ");
                                errMess.append(nodeGroupDO.getGroupName());
                                errMess.append(" because after removing a node from the group it contains less than 2 nodes");
                                getLog().debug(errMess);
                            }
                        }
                    }
                }

            }
        }
    }
    
    /**
     * Returns the first node in reference-list order that is either kind of root node, or null if
     * none is found.
     */
    private CINode findHeadNode() {
    	CINode headNode = null;
    	if (this.getNodeReferenceList() != null) {
    		Iterator nodeIter = this.getNodeReferenceList().iterator();
    		while (nodeIter.hasNext()) {
    			CINode node = (CINode)nodeIter.next();
    			if (node instanceof IBRootNode || node instanceof MARootNode) {
    				headNode = node;
    				break;
    			}
    		}
    	}
    	return headNode;
    }

    protected void flowDOCampaignSetup(Campaign campaign) throws ApplicationException {
        // Does nothing when there is no campaign or no brief FlowDO.
        if (campaign == null || getFlowDOBrief() == null) {
            return;
        }
        FlowDO fd = getFlowDOBrief();
        fd.setCampaignId(campaign.getId());
    }

    public void updateCampRefData (CampaignDO data) throws ApplicationException {
        if (this.getCampaign() != null) {
            this.getCampaign().updateCampRefData(data);
        }
    }
    
    public void updateCheckListItemStatus(String itemId, String status) 
    throws ApplicationException
    {
        assertCanModify();
        CampaignDO campaignData = this.getCampaignDO();
        CampaignDefinitionDO campDef = campaignData.getDefinition();
        if (campDef != null) {
            CheckListItemDO item = campDef.getCheckListItemById(itemId);
            // An unknown item ID is ignored, and the flow is then not marked modified.
            if (item != null) {
                item.setStatus(status);
                setFlowModified(true);
            }
        }
    }
    

    /**
     * Determines whether the flow is ReadOnly.  If it is then an ErrorCode.READ_ONLY_VIOLATION exception is
     * thrown.  Methods performing operations on a flows data which should not happen on a ReadOnly flow 
     * should call this method and if an exception is thrown that exception should be propagated up from the
     * method, preventing the operation from happening.
     * 
     * @throws UserException thrown with ErrorCode.READ_ONLY_VIOLATION if flow is ReadOnly
     *
     */
    protected void assertCanModify() throws UserException {
        if (this.isOpenedReadOnly()) {
            this.logAndThrowReadOnlyViolationException();
        }
    }

    public void closeCampaign() throws ApplicationException {
        
        //here we need to figure out if our campaign instance is the initial instance
        //save copies of our initial flow's ID and state before freeing resources
        String initialFlowID = this.getInitialFlowID();
        boolean isInitialFlow = this.isInitialFlow();
        this.freeResources();
        
        //now if this campaign is the initial instance we have to remove the entries from the session map
        if (isInitialFlow) {
            this.removeLinkedFlowsFromSessionMap(initialFlowID);
        }
    }

    /**
     * Gets the display in portal flag for the user identified in the
     * session context.
     * 
     * @return Boolean - The display in portal flag for the user represented
     *                   by the session this code is running in.
     * @throws ApplicationException
     */
    public Boolean getDisplayInPortal() throws ApplicationException {
        String userName = this.getUserName();
        List userRoles = this.getUserRoles();
        for (int i = 0; i < userRoles.size(); i++) {
            UserAndGroupDO userAndGroupDO = (UserAndGroupDO)userRoles.get(i);
            String name = userAndGroupDO.getName();
            if (name.equals(userName)) {
                return (userAndGroupDO.getViewInPortal());
            }
        }
        // A user with no entry in the role list is reported as not displaying in the portal.
        return false;    
    }
    /**
     * sets the display in portal flag for the user identified in the
     * session context.
     * @param bool - Boolean 
     * @throws ApplicationException
     */
    public void setDisplayInPortal(Boolean bool) throws ApplicationException {
        String userName = this.getUserName();
        List userRoles = this.getUserRoles();
        for (int i = 0; i < userRoles.size(); i++) {
            UserAndGroupDO userAndGroupDO = (UserAndGroupDO)userRoles.get(i);
            String name = userAndGroupDO.getName();
            if (name.equals(userName)) {
                userAndGroupDO.setViewInPortal(bool);  
                break;
            }
        }
        // The role list is written back even when no entry matched the user.
        this.setUserRoles(userRoles);
    }
    
    public String lockedBy() {
        if (this.getCampaign() != null) {
            return this.getCampaign().lockedBy();
        }
        return null;
    }

    /**
     * Gets the list of terminal node IDs for the all flow nodes that are in an executable
     * state.
     * 
     * @return List - listed of terminal node IDs that are in an executable state
     * @throws ApplicationException 
     */
    protected List getExecutableTerminalNodeIDList() throws ApplicationException {
        return getTerminalNodeIDList(true);
    }

    /**
     * Gets the list of terminal node IDs for all flow nodes.
     * 
     * @return List - listed of terminal node IDs for all nodes in the flow, regardless
     *                of whether the nodes are in an executable state.
     * @throws ApplicationException 
     */
    protected List getCompleteTerminalNodeIDList() throws ApplicationException {
        return getTerminalNodeIDList(false);
    }

    /**
     * Returns null when the flow has no node list, and an empty list when no node qualifies.
     * Hidden nodes and the two excluded node types are never reported. A terminal node is one with
     * no output nodes.
     */
    protected List getTerminalNodeIDList(Boolean executableOnly) throws ApplicationException {
        List allNodes = this.getNodeReferenceList();
        List terminalNodes = null;
        if (allNodes != null) {
            terminalNodes = new ArrayList();
            Iterator nodeIterator = allNodes.iterator();
            while (nodeIterator.hasNext()) {
                CINode ciNode = (CINode) nodeIterator.next();
                // exclude 'hidden' nodes
                if (ciNode.isHiddenNode() == false) {
                    if (ciNode.getNodeType() != 1002 && ciNode.getNodeType() != 1004) {
                        List children = ciNode.getOutputNodeIDList();
                        if (children == null || children.size() == 0) {
                            // With executableOnly false, every terminal node is included whatever
                            // its execution state.
                            if ( (executableOnly && ciNode.isExecutableOrExecuting()) || (executableOnly == false)) {
                                terminalNodes.add(ciNode.getNodeID());
                            }
                        }
                    }
                }
            }
        }
        return terminalNodes;
    }

    public Boolean isFlowCampaign() {
        return getCampaignDO() != null;
    }

    public void setReadOnly(Boolean readOnly) throws ApplicationException {
        if (getFlowDOBrief() != null) {
            getFlowDOBrief().setReadOnly(readOnly);
        }
        // The opened-read-only state is cleared whatever value is passed. Only the FlowDO flag
        // takes the argument.
        this.setOpenedReadOnly(false);
    }

    public void setFolder(FolderDO folderDO) throws ApplicationException {
        if (getFlowDOBrief() != null) {
            getFlowDOBrief().setFolderDO(folderDO);
        }
    }
    
    /**
     * Find the complete set of ancestor nodes on a directed flow
     *  between a source and target node.
     *  
     *  @param ndo - the source node
     *  @param paths - the complete set of paths
     *  @param ancestors - the set of ancestor nodes 
     *  @param targetNodeID - the ID of the target node
     *  @throws ApplicationException 
     */
    public void findPaths(NodeDO ndo, List paths, List ancestors, String targetNodeID) throws ApplicationException {
        //add the source node to the set of ancestors
        ancestors.add(ndo.getId());
        CINode node = this.getNodeReference(ndo.getId());
        List outputNodeIDList = node.getOutputNodeIDList(); 
        if (outputNodeIDList != null) {
            Iterator iter = outputNodeIDList.iterator();
            while (iter.hasNext()) {
                String nodeID = (String)iter.next();
                CINode outputNode = this.getNodeReference(nodeID);
                //matched the target node - store the path
                if (outputNode.getNodeID().equals(targetNodeID)) {
                    // The stored path runs from the source to the target's parent and does not
                    // include the target itself. It is safe to keep this list because every other
                    // branch recurses on its own copy, so this list is never extended again.
                    paths.add(ancestors);
                }
                else {
                    // Each child gets its own copy of the ancestors. Sibling branches then cannot
                    // add their nodes to each other's paths.
                    List ancestorsNew = new ArrayList();
                    ancestorsNew.addAll(ancestors);
                    findPaths(outputNode.getNodeDO(), paths, ancestorsNew, targetNodeID);
                }
            }
        }
    }
    
	/**
	 * Return the complete set of DataPatterns known by the inbound business events
	 * flow diagram.
	 * 
	 * @param context - context for the DataPattern
	 * @return List - the complete set of valid DataPatterns
	 * @throws ApplicationException
	 */
    public abstract List<DataPatternDO> getDataPatterns(SID sid, DataPatternContextDO context) throws ApplicationException;
    
	/**
	 * Gets the variable information for a variable of a data pattern.
	 * 
	 * @param sid
	 * @param dataPatternName
	 * @param varName
	 * @throws ApplicationException
	 */
	public abstract VarInfoDO getVarInfo(SID sid, String dataPatternName, String varName) throws ApplicationException;
	
	/**
	 * Returns a VarDataDO for a particular key value.
	 * 
	 * @param sid
	 * @param dataPatternName
	 * @param varName
	 * @param keyValue
	 * @throws ApplicationException
	 */
	public abstract VarDataDO getVarData(SID sid, String dataPatternName, String varName, String keyValue) throws ApplicationException;

    protected void dumpNodeNames() throws ApplicationException {
        if (getLog() == null || !getLog().isDebugEnabled()) {
            return;
        }

        // One debug line for the header, then one per node. The buffer is emptied after each line
        // so it can be reused.
        if (this.getNodeReferenceList() != null) {
            StringBuffer stb = new StringBuffer(120);
            stb.append("Node ID/Name Map for Campaign ");
            stb.append(this.getCampaignName());
            stb.append(" / Diagram ");
            stb.append(this.getName());
            stb.append(":");
            getLog().debug(stb);
            stb.setLength(0);
            Iterator iter = this.getNodeReferenceList().iterator();
            while (iter.hasNext()) {
                CINode ciNode = (CINode)iter.next();
                if (ciNode != null) {
                    stb.append("Node ");
                    stb.append(ciNode.getNodeID());
                    stb.append(" : ");
                    stb.append(ciNode.getNodeName());
                    getLog().debug(stb);
                    stb.setLength(0);
                }
            }
        }
    }

    public void migrateFlow() throws ApplicationException {            
        FlowDO fdo = this.getFlowDO();
        if (null != fdo) {
            // Only stamps the flow with the latest version number. Nothing else in the flow's
            // content is changed here.
            fdo.setVersionNumber(BaseDO.getLatestVersionNumber());      
        }
    }

	public abstract CalculatedItemDO getCalculatedItemDO(SID sid, VarInfoDO varInfo) throws ApplicationException;

    public MAReportDO createReport(ReportOptionsDO reportOptionsDO) throws ApplicationException {
        assertCanModify();

        MAReportDO rv = null;
        
        try {
            TaskDPVarProvider ctxt = new TaskDPVarProvider(this.getSessionId());
            // The report builder reads this context from the session. The finally block removes it
            // even if building throws, so the attribute never outlives this call.
            this.getMASession().setAttribute("SYNC_EXECUTION_CONTEXT", ctxt);
            rv = new ConsolidatedReportBuilder(this).createConsolidatedReport(reportOptionsDO);
        } finally {
            this.getMASession().removeAttribute("SYNC_EXECUTION_CONTEXT");
        }
        return rv;
    }
    
    public MAReportDO updateReport(ReportOptionsDO reportOptionsDO, MAReportDO report) throws ApplicationException {
        assertCanModify();
        return new ConsolidatedReportBuilder(this).updateConsolidatedReport(reportOptionsDO, report);
    }

    protected static CIFlow loadCIFlowViaCampaign(SID sid, String campaignID, FolderDO flowFolder)
            throws ApplicationException {
        CIFlow flow = null;
        Campaign campaign = new Campaign(sid, campaignID, flowFolder, true, true);
        if (campaign != null) {
            flow = campaign.getCIFlow();
        }
        return flow;
    }

    /**
     * Validates the expression of a calculated item.
     * 
     * @param sid
     * @param calculatedItem
     */
    public abstract ProblemReport validateExpression(SID sid, CalculatedItemDO calculatedItem)
    throws ApplicationException;

    /*  Builds a new node group map: each group gets a new ID and its node IDs are translated
     *  through nodeIdMap.
     */
    protected void updateNodeGroupMap(Map nodeIdMap) throws ApplicationException {
        // Each group gets a fresh ID, and its node IDs are translated through nodeIdMap. Old group
        // IDs do not survive into the new map.
        Map newNodeGroupMap = new HashMap(this.getNodeGroups().size());
        if (this.getNodeGroups() != null) {
            Iterator groupIterator = this.getNodeGroups().iterator();
            while (groupIterator.hasNext()) {
                NodeGroupDO ngdo = (NodeGroupDO)groupIterator.next();
                List oldGroupNodeList = ngdo.getNodeIdList();
                List newGroupNodeList = new ArrayList(oldGroupNodeList.size());
                if (oldGroupNodeList != null) {
                    Iterator nodeIterator = oldGroupNodeList.iterator();
                    while (nodeIterator.hasNext()) {
                        String oldNodeID = (String)nodeIterator.next();
                        String newNodeID = (String)nodeIdMap.get(oldNodeID);
                        // Every grouped node must have an entry in nodeIdMap. One missing mapping
                        // aborts the rebuild, and the map is not replaced.
                        if (newNodeID == null) {
                            throw new CodingException("Unable to find new ID for node in group list ");
                        }
                        newGroupNodeList.add(newNodeID);
                    }
                }
                //now reset the nodeIDList and complete the map
                ngdo.setId(this.getUUID());
                ngdo.setNodeIdList(newGroupNodeList);
                newNodeGroupMap.put(ngdo.getId(), ngdo);
            }
            this.setNodeGroupMap(newNodeGroupMap);
        }
    }

    /**
     * Generates new surrogate keys for the campaign and for every node of the flow.
     */
    public void generateNewlSurrogateKeys() throws ApplicationException {
        // The campaign key is regenerated first, then each node's keys. The campaign step does
        // nothing unless this is a campaign flow with a loaded campaign.
        this.generateNewCampaignSK();
        List nodeRefList = this.getNodeReferenceList();
        if (nodeRefList != null) {
            Iterator nodeIter = nodeRefList.iterator();
            while (nodeIter.hasNext()) {
                CINode ciNode = (CINode)nodeIter.next();
                ciNode.generateNewSurrogateKeys();
            }
        }

    }

    public List getAllCommunicationReferences() throws ApplicationException {
        // Default of null, meaning no references are collected at this level.
        return null;
    }

    public List getAllReplyReferences() throws ApplicationException {
        return null;
    }

    private void generateNewCampaignCode() throws ApplicationException {
        this.generateNewCampaignCode(this.getCampaignDO());
    }

    private void generateNewCampaignCode(CampaignDO campaignDO) throws ApplicationException {
        String code = null;
        if (campaignDO != null) {
            if (this.getCampaign().isCampaignCodeAutogenerated() == true && campaignDO != null
                    && campaignDO.getSurrogateKeyNbr() != null) {
                code = MAConfigLocalFactory.getMAConfig().getNextCampaignCode(this.getSID(),
                        campaignDO.getSurrogateKeyNbr());
            }
            campaignDO.setCode(code);
        }
    }

    /**
     *  For the specified FlowDO sets the flags indicating whether the contact history and/or response tables are mapped.
     *  
     *  @param flowDO the FlowDO
     */
    protected void updateTableMapping(FlowDO flowDO) throws ApplicationException {

        if (flowDO != null) {
            DataPatternManagerLocal dpml = MAUtil.getDataPatternManagerLocal();

            // The null second argument is passed through to both checks as is.
            flowDO.setContactHistoryMapped(new Boolean(dpml.isContactHistoryMapped(getSID(), null)));
            flowDO.setResponseTableMapped(new Boolean(dpml.isResponseTableExists(getSID(), null)));

            if (this.getLog().isDebugEnabled()) {
                StringBuffer stb = new StringBuffer(80);
                stb.append("Updating table existence flags in FlowDO for Flow ");
                stb.append(flowDO.getName());
                stb.append("', ContactHistoryMapped: ");
                stb.append(flowDO.isContactHistoryMapped());
                stb.append("', ResponseTableMapped: ");
                stb.append(flowDO.isResponseTableMapped());
                this.getLog().debug(stb);
            }
        }
    }

    /**
     *  Sets the flags for contact history or response table mapping in the FlowDO.
     */
    public void updateTableMapping() throws ApplicationException {
        updateTableMapping(this.getFlowDOBrief());
    }

    /**
     * Refreshes the checklist status, pends the resulting events and fixes up the node group
     * highwater mark.  The given problem report is returned unchanged.
     */
    public ProblemReport reloadSetup(ProblemReport problemReport) throws ApplicationException {

        // The problem report is passed through unchanged, so callers get back the same object they
        // supplied.
        this.updateChecklistStatusAndPendEvents();
        this.fixupNodeGroupHighwaterMark();
        return problemReport;
    }

    /**
     * Run all the tasks that can only make sense when the flow has been saved.
     */
    public void postSave() throws ApplicationException {

        // Clear the post-load save flag first. Then the checklist update pends its events before
        // the pending notifications are sent.
        setNeedsSavePostLoad(false);
        this.updateChecklistStatusAndPendEvents();

        sendPendingNotifications();

    }

    public Boolean isPublishAvailable() throws ApplicationException {
        // Stays false when there is no user or the user has no business context.
        Boolean available = false;
        MAUser user = getMAUser();
        if (user != null) {
            BusinessContextDO context = user.getBusinessContext();
            if (context != null) {
                available = context.isPublishAvailable();
            }
        }
        return available;
    }

    protected void logAndThrowReadOnlyViolationException(String extraInfo) throws UserException {
        UserException ue = new UserException(ErrorCode.READ_ONLY_VIOLATION);
        StackTraceElement[] ste = ue.getStackTrace();
        String thisElementInfo = ste[0] == null ? null : ste[0].toString();
        // The exception is created in this method, so ste[0] is this method and ste[1] is its
        // caller. When entered through the no-argument overload, ste[1] is that overload rather
        // than the code that attempted the change.
        String callingElementInfo = ste[1] == null ? null : ste[1].toString();
        
        StringBuffer stb = new StringBuffer();
        stb.append("User tried to save id = ");
        stb.append(this.getId());
        stb.append(" in ");
        stb.append(thisElementInfo);
        stb.append(" called from ");
        stb.append(callingElementInfo);
        if (extraInfo != null) {
            stb.append(", extra info: ");
            stb.append(extraInfo);
        }
        if (this.getLog().isErrorEnabled()) {
            this.getLog().error(stb);
        }
        throw ue;
    }

    protected void logAndThrowReadOnlyViolationException() throws UserException {
        logAndThrowReadOnlyViolationException(null);
    }

    protected void logAndThrowDeletedDefinitionException(String extraInfo) throws UserException {
        UserException ue = new UserException(ErrorCode.DELETED_NODE_DEFINITION);
        StackTraceElement[] ste = ue.getStackTrace();
        String thisElementInfo = ste[0] == null ? null : ste[0].toString();
        String callingElementInfo = ste[1] == null ? null : ste[1].toString();

        this.getLog().error(
                              "User tried to add node with definition id = " + this.getId()
                                      + " in " + thisElementInfo
                                      + " called from " + callingElementInfo
                                        + (extraInfo != null && !extraInfo.equals("") ? ", extra info: " + extraInfo : ""));
        ue.printStackTrace();
        throw ue;
    }

    /** 
     * Removes input node descriptors whose nodes no longer exist in the flow.
     * 
     * @param inputNodeDOList
     * @throws ApplicationException
     */
    public void removeDeletedNodes(List inputNodeDOList) throws ApplicationException {
        // Entries are removed from the caller's list in place. Only descriptors whose node ID no
        // longer resolves to a node are removed.
        if (inputNodeDOList != null) {
            Iterator iter = inputNodeDOList.iterator();
            while (iter.hasNext()) {
                InputNodeDescriptorDO iNode = (InputNodeDescriptorDO)iter.next();
                CINode ciNode = this.getNodeReference(iNode.getNodeID());
                if (ciNode == null) {
                	if (this.getLog().isDebugEnabled()) {
                		StringBuffer stb = new StringBuffer(80);
						stb.append("Unable to find input node with ID ");
						stb.append(iNode.getNodeID());
						stb.append(" and name ");
						stb.append(iNode.getNodeName());
						stb.append(". Removing it from the input node list");
                		this.getLog().debug(stb);
                	}
                    iter.remove();
                }
            }
        }
    }

    protected void generateNewCampaignSK() throws ApplicationException {
        if (this.isFlowCampaign() && this.getCampaign() != null) {
            MAConfigLocal maConfig =
                MAConfigLocalFactory.getMAConfig();
            Long oldSK = null;
            oldSK = this.getCampaign().getSurrogateKeyNbr();
            // The old key is kept only so it can be logged beside the new one.
            this.getCampaign().setSurrogateKeyNbr(maConfig.getNextSK(FlowConst.SKCAMPAIGN, this.getSID()));
            if (this.getLog().isDebugEnabled()) {
                StringBuffer stb = new StringBuffer(120);
                stb.append("generated new surrogate key for campaign ");
                stb.append(this.getCampaign().getName());
                stb.append(", old SK was ");
                stb.append(oldSK);
                stb.append(", new SK is ");
                stb.append(this.getCampaign().getSurrogateKeyNbr());
                getLog().debug(stb);
            }
        }
    }

    public void dumpFlowSKs(StringBuffer stb) throws ApplicationException {
        // Writes nothing unless debug logging is on and the flow has nodes.
        if (!this.getLog().isDebugEnabled() || this.getNodeReferenceList() == null) {
            return;
        }

        Iterator nodeIter = this.getNodeReferenceList().iterator();
        while (nodeIter.hasNext()) {
            CINode ciNode = (CINode)nodeIter.next();
            if (ciNode != null) {
                ciNode.dumpSKs(stb);
            }
        }

    }

    public NoteDO createNote(Integer x, Integer y) throws ApplicationException {
        // Notes check the read-only flag on the brief FlowDO, not the opened-read-only state that
        // assertCanModify checks.
        if (this.getFlowDOBrief().isReadOnly()) {
            this.logAndThrowReadOnlyViolationException("User tried to create note in readonly diagram");
        }
        NoteDO note = new NoteDO(getUuidGenerator().getUUID());
        note.setX(x);
        note.setY(y);
        _noteMap.put(note.getId(), note);
        setFlowModified(true);
        return note;
    }

    public List getAllNotes() throws ApplicationException {
        // Returns a snapshot, so changes to the returned list do not affect the flow. The order
        // follows the hash map and is not insertion order.
        return new ArrayList(_noteMap.values());
    }

    public void removeNote(String noteId) throws ApplicationException {
        if (this.getFlowDOBrief().isReadOnly()) {
            this.logAndThrowReadOnlyViolationException("User tried to remove note in readonly diagram");
        }
        _noteMap.remove(noteId);
        setFlowModified(true);
    }

    public void updateNote(NoteDO note) throws ApplicationException {
        if (this.getFlowDOBrief().isReadOnly()) {
            this.logAndThrowReadOnlyViolationException("User tried to update note in readonly diagram");
        }
        // Replaces the stored note with the same ID. A note with an ID not yet known is added as a
        // new note.
        _noteMap.put(note.getId(), note);
        setFlowModified(true);
    }

    private void populateNoteMap() {
        // Clears the map first, so notes that exist only in memory are dropped when it is rebuilt.
        _noteMap.clear();
        List notes = this.getFlowDOBrief().getNoteList();
        if (notes != null) {
            Iterator iter = notes.iterator();
            while (iter.hasNext()) {
                NoteDO note = (NoteDO)iter.next();
                _noteMap.put(note.getId(), note);
            }
        }
    }

    public long getInputNodeCount(String nodeID) throws ApplicationException {
        // Default when no count is available. Subclasses that can count nodes override this.
        return -1L;
    }

    /**
     * Utility method to determine if the string is present in the
     * list of strings.
     * 
     * @param string - The string to look for in the list of strings.
     * @param list - list of strings to search.
     * @return Boolean
     * @throws ApplicationException
     */
    protected Boolean isStringInList(String string, List list) throws ApplicationException {
        // A null string or null list gives false rather than an error.
        if (list != null && string != null) {
            Iterator iter = list.iterator();
            while (iter.hasNext()) {
                Object o = iter.next();
                // Any element that is not a String, including null, is treated as a coding error.
                // Only elements before the first match are checked.
                if (o instanceof String) {
                    if (string.equals((String)o)) {
                        return true;
                    }
                }
                else {
                    StringBuffer errMess = new StringBuffer(120);
                    errMess.append("isStringInList called with list containing non-string element in Flow: ");
                    errMess.append(this.getName());
                    this.getLog().error(errMess);
                    throw new CodingException(errMess.toString());
                }
            }
        }
        return false;
    }

}
