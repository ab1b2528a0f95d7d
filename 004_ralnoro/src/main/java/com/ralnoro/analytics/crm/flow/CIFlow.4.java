package com.ralnoro.analytics.crm.flow;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.CIFlowInterface;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDOHelper;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.NodeTypes;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.SystemCheck;
import com.ralnoro.ci.services.common.util.CollectionUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.TreeSet;

public abstract class CIFlow implements CIFlowInterface, FlowEventListener {

    /** The flow's data object. */
    private FlowDO _flowDO;
    
    /** key = nodeRefId, value = CINode */
    private transient HashMap<String, CINode> _nodeReferenceMap;

    /** key = nodeName, value = CINode */
    private transient HashMap<String, CINode> _nameReferenceMap;

    /**
     * Used when adding a node to Flow, so the kind of add (normal or copy and paste)
     * is known to the node.
     */
    public enum CreateType {
        NORMAL, COPYANDPASTE
    }

    /**
     *   Creates/registers the calculated items of the flow in the DataPattern
     *   and stores the returned ids on the calculated item DOs.
     */
    protected void registerCalculatedItems() throws ApplicationException {
    	// Only MA flows register calculated items; other flows return without touching the data
    	// pattern.
    	if (this instanceof MAFlow) {
	        DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
	        List calcDataItemList = this.getFlowDOBrief().getCalculatedDataItemList();
	        this.getLog().debug("Checking data items in flow: " + CollectionUtil.hasEntries(calcDataItemList));
	        if (CollectionUtil.hasEntries(calcDataItemList)) {
	            List varInfoDO = dpml.createCalculatedItems(this.getSID(),calcDataItemList, this.getId());
	            ListIterator dIter = calcDataItemList.listIterator();
	            Iterator vIter = varInfoDO.iterator();
	            while (dIter.hasNext()) {
	                CalculatedItemDO calcDO = (CalculatedItemDO)dIter.next();
	                // Returned ids are matched to items by position: the first VarInfoDO id goes
	                // to the first calculated item, and so on. If three items are sent and two ids
	                // come back, the third item is logged as unregistered and keeps its previous
	                // id. Extra returned entries are ignored.
	                if (vIter.hasNext()) {
	                    VarInfoDO viDO = (VarInfoDO)vIter.next();
	                    calcDO.setId(viDO.getId());
	                } else {
	                    this.getLog().error("Did not register Calculated Item: " + calcDO.getName());
	                }
	            }
	        }
    	}
    }

    /**
     *   Returns the CampaignDO of the campaign containing this flow, or null if there is none.
     */
    public CampaignDO getCampaignDO() {
        if (this.getCampaign() != null) {
            return this.getCampaign().getCampaignDO();
        } else {
            return null;
        }
    }

    /**
    * This is part of interface CIFlowInterface.
    * see {@link com.ralnoro.analytics.crm.flow.client.CIFlowInterface#getCampRefData}.
    */
    public CampaignDO getCampRefData() throws ApplicationException {
        return this.getCampaignDO();
    }

    /**
     * Returns the brief campaign DO of the campaign containing this flow, or null if there is none.
     */
    public CampaignDO getCampaignDOBrief() throws ApplicationException {
        if (this.getCampaign() != null) {
            return this.getCampaign().getCampRefData();
        } else {
            return null;
        }
    }

    /**
     * Returns the campaign code associated with this flow.
     */
    public String getCampaignCode() {
        if (this.getCampaign() != null) {
            return this.getCampaign().getCode();
        }
        else {
            return null;
        }
    }

    /**
     * 
     * @return campaign definition for the campaign associated with this flow.
     */
    public CampaignDefinitionDO getCampaignDefinition() {
        if (this.getCampaign() != null) {
            return this.getCampaign().getDefinition();
        }
        else {
            return null;
        }
    }

    /**
     * Clears the node maps and the list of immediately linked flows.
     */
    public void releaseFlowSessionReferences() throws ApplicationException{
        if (_nameReferenceMap != null) {
            _nameReferenceMap.clear();
        }
        if ( _nodeReferenceMap != null) {
            _nodeReferenceMap.clear();
        }
        if (this.getImmediateLinkedFlows() != null) {
            // The linked flow list is cleared after both node maps.
            this.getImmediateLinkedFlows().clear();
        }
    }

    /**
     * return a List of nodes of the type specified; type 99 matches all marketing cell nodes
     *
     * @param nodeType  the node type to look for
     */
    public List<NodeDataDO> getNodeList(Integer nodeType) throws ApplicationException {

        List<NodeDataDO> nodes = new ArrayList<NodeDataDO>();

        List<CINode> allNodes = this.getNodeReferenceList();
        for (CINode ciNode : allNodes) {
            // nodeType must not be null because it is unboxed. The value 99 matches every
            // marketing cell type as well as any node whose own type is 99.
            if (ciNode.getNodeType() == nodeType.intValue() || (nodeType.intValue() == 99 && MarketingCellNodeDataDOHelper.isMarketingCell(ciNode.getNodeType()))) {
                nodes.add(ciNode.getNodeDataDO());
            }
        }

        return nodes;
    }

 
    /**
     * Get the valid of the next default name that can be used when adding a node to the flow.
     */
    public String getNextDefaultNodeName (int nodeType) throws ApplicationException {
        MAConfigBean maConfig = WebAppContext.getMAConfigBean();
        String nodeDefID = null;
        NodeDefinitionConciseInfoDO ndo = maConfig.getNodeDefinitionConciseInfoDO(this.getMASession().getSessionId(), nodeType);
        // A node type without a concise definition is an error rather than a fallback name.
        if(ndo!=null){
        	nodeDefID = ndo.getId();
        	return this.getNextDefaultNodeName(nodeDefID);
        }else{
        	StringBuilder errMsg = new StringBuilder(80);
	    	errMsg.append("Unknown Node Type: ").append(nodeType);
			throw new ApplicationException(errMsg.toString());
        }
    }

    /**
     * Get the valid of the next default name that can be used when adding a node to the flow.
     * @param nodeDefID the node definition id
     */
    public String getNextDefaultNodeName (String nodeDefID) throws ApplicationException {

        // Generate the next name based on sequence
        DefaultNodeNameGenerator nameGen = this.getDefaultNodeNameGenerator();
        if (nameGen == null) {
            String errMess = "FlowSession asked for default name but doesn't have a node name generator object";
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }

        // Build the list of existing nodes
        Set<String> assignedNames = null;
        List<CINode> nodes = this.getNodeReferenceList();
        if ( null != nodes) {
            // A TreeSet drops duplicate node names. The set stays null when the node list is null,
            // and null is what the generator receives.
            assignedNames = new TreeSet<String>();
            for (CINode node : nodes) {
                assignedNames.add(node.getNodeName());
            }
        }

        return nameGen.getNextDefaultNodeName(nodeDefID, assignedNames);
    }

    /**
     * Make the node name unique (within the flow) by adding something if necessary.
     */
    public String makeNameUnique(String baseName, int nodeType) throws ApplicationException {

        // Generate the next name based on sequence
        DefaultNodeNameGenerator nameGen = this.getDefaultNodeNameGenerator();
        if (nameGen == null) {
            String errMess = "FlowSession asked for default name but doesn't have a node name generator object";
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }

        return nameGen.makeNameUnique(baseName, nodeType);
    }

    /**
     * Check for uniqueness among the nodes, the audience control groups and the AB test cells.
     */
    public Boolean isNodeNameUnique(String nodeName) throws ApplicationException{
        // Checks run in order: node names, then audience control group names, then AB test cell
        // names. The first clash returns false.
        if (this.getCINodeByName(nodeName) != null) {
            return false;
        }

        if (!this.isNameUniqueToAudienceControlGroups(nodeName)) {
            return false;
        }

        if (!this.isNameUniqueToCommABTestCells(nodeName)) {
            return false;
        }
        return true;
    }

    /* 
     * Check for uniqueness only within Audience control groups.
     */
    public boolean isNameUniqueToAudienceControlGroups(String nodeName){
        if (this.getAudienceControlGroupNameGenerator() == null) {
            // No generator means no control group exists yet, so nothing can clash.
            return true; // no ControlGroup included in the diagram yet
        }
        return this.getAudienceControlGroupNameGenerator().isNameUnique(nodeName);
    }

    /**
     * Check for uniqueness of node name within AB test comm+audience+cell names, used for direct name check.
     * @param nodeName to be tested.
     * @return true if unique
     * @throws com.ralnoro.analytics.crm.error.client.ApplicationException
     */
    public boolean isNameUniqueToCommABTestCells(String nodeName) throws ApplicationException {
        return isNameUniqueToCommABTestCells(nodeName, null);
    }

    /**
     * Check for uniqueness of node name within AB test comm+audience+cell names, used for direct name check.
     * Cell names of the excluded test node are not compared.
     * @param nodeName to be tested.
     * @param abTestToExclude do not compare nodeName to any names it may have used within this testNode
     * @return true if unique
     * @throws com.ralnoro.analytics.crm.error.client.ApplicationException
     */
    public boolean isNameUniqueToCommABTestCells(String nodeName, String abTestToExclude) throws ApplicationException {
        List<MACommunicationNode> commNodes = this.getAllCommunicationReferences();
        Set<String> abCellNames = new HashSet<String>();
        if (commNodes != null) {
            for (MACommunicationNode commNode : commNodes) {
                CommunicationDO commDO = commNode.getCommunicationDO();

                if (commNode.hasABTestOptimization(commNode.getCommunicationDO())) {
                    List<AudienceDO> audDOs = commDO.getAudienceList();

                    if (audDOs != null) {
                        for (AudienceDO audDO : audDOs) {
                            if (audDO.isAbTestEnabled()) {
                            	// A null abTestToExclude never equals a node id, so every enabled
                            	// AB test's cells are compared.
                            	if(!audDO.getTestSplitNodeDataDO().getNodeId().equals(abTestToExclude)){//just skip if this is something 'excluded'
                            		for ( TestSplitNodeLineItemDO tsnli : audDO.getTestSplitNodeDataDO().getLineItemList()) {
                            			abCellNames.add(tsnli.getCellName());
                            		}
                            	}
                            }
                        }
                    }
                }
            }
        }
        // Cell names from all communications share one set, so a name used by any AB test cell
        // makes nodeName non-unique.
        return !abCellNames.contains(nodeName);
    }

    /**
     * 
     * @return the short description of the flow
     *
     */
    public String getDescription() {
        return _flowDO.getDescription();
    }

    public void setDescription(String description) {
        _flowDO.setDescription(description);
    }

    public String getName() {
        if (_flowDO != null) {
            return _flowDO.getName();
        }
        return null;
    }

    /**
     * Gets the list of potentially orphaned tables from the table factory; returns null if it cannot be retrieved.
     */
    public List getOrphanedTables() throws ApplicationException {
        try {
            return this.getTableFactory().getPotentiallyOrphanedTables();
        } catch (Exception e) {

            StringBuilder errMess = new StringBuilder(120);
            errMess.append("<TblMsg> ");
            errMess.append("Problem retrieving list of orphaned tables for campaign/diagram ");
            CampaignDO campaignDO = this.getCampaignDO();
            // The campaign prefix is left out when the flow has no campaign.
            if (campaignDO != null) {
                errMess.append(campaignDO.getName());
                errMess.append("/");
            }
            errMess.append(this.getFlowDOBrief().getName());
            errMess.append(", error: ");
            getLog().error(errMess, e);
            errMess.append("<TblMsg> ");
            getLog().error("Attempting to continue, some tables may be orphaned.");
            return null;
        }
    }

    /**
     * Tell the communication and response nodes that the campaign's brief has changed.
     *
     */
    public void notifyCampaignBriefChanged() throws ApplicationException {
        List nodeTypes = new ArrayList();
        nodeTypes.add(NodeTypes.COMMUNICATION_KEY);
        nodeTypes.add(NodeTypes.RESPONSE_KEY);

        List<String> nodesToNotify = this.getNodesOfType(nodeTypes);
        for (Iterator i = nodesToNotify.iterator(); i.hasNext();) {
            String nodeID = (String)i.next();
            // Ids are resolved again; a node that no longer has a reference is skipped rather than
            // failing.
            CINode ciNode = this.getNodeReference(nodeID);
            if (ciNode != null) {
                ciNode.acceptBriefChanged();
            }
        }
    }

    /**
     * Get a list identifying nodes of the given types. The List of nodeTypes should contain instances of Integer.
     * @return a List of nodeIDs.
     */
    public List<String> getNodesOfType(List<Integer> nodeTypes) {
        List<String> nodesOfSpecifiedTypes = new ArrayList<String>();
        // An empty type list returns an empty result without scanning the diagram.
        if (!nodeTypes.isEmpty()) {
            List<CINode> nodesInDiagram = this.getNodeReferenceList();
            if (nodesInDiagram != null) {
                for (CINode ciNode : nodesInDiagram) {
                    Integer nodeType = new Integer(ciNode.getNodeType());
                    // contains uses Integer.equals, so nodeTypes must hold Integer values; a Long
                    // with the same value would not match.
                    if (nodeTypes.contains(nodeType)) {
                        nodesOfSpecifiedTypes.add(ciNode.getNodeID());
                    }
                }
            }
        }
        return nodesOfSpecifiedTypes;
    }

    /**
     * Returns the node data of the given node for the UI.
     *
     * @param nodeID  key of the node to get
     * @return NodeDataDO  derived from NodeDataDO and specific to the node type
     */
    public NodeDataDO getNodeData(String nodeID) throws ApplicationException {

        NodeDataDO nddo = null;
        CINode ciNode = this.getNodeReference(nodeID);
        if (ciNode == null) {
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("Unable to find node ").append(nodeID);
            this.getLog().error(errMsg.toString());
            // A missing node is reported as a user exception, not a null return.
            throw SystemCheck.createUserException(this.getSID(), errMsg);
        }
        nddo = ciNode.getNodeDataDOForUI(); // return a subclass of NodeDataDO

        return nddo;
    }

    public NodeDO getNode(String nodeID) throws ApplicationException {

        NodeDO ndo = null;
        // A null id yields null.
        if (nodeID != null) {
            CINode ciNode = this.getNodeReference(nodeID);
            if (ciNode != null) {
                ndo = ciNode.getNodeDOForUI(); // return the DO
                // In an MA flow every node is assumed to be an MANode, so the cast supplies the
                // total count.
                if (this instanceof MAFlow) {
                  ndo.setCount(((MANode)ciNode).getTotalCount());
                }
                if (ciNode.getNodeDataDO() != null) {
                    ndo.setSubjectID(ciNode.getNodeDataDO().getSubjectID());
                }
            } else {
                if (this.getLog().isDebugEnabled()) {
                    this.getLog().debug("returning dummy NodeDO for node " + nodeID);
                }
                // placeholder for a node that no longer exists
                ndo = new NodeDO();
                ndo.setCount(-1L);
                ndo.setId(nodeID);
                ndo.setNodeState(2);
                ndo.setNodeType(10);
                ndo.setNodeName("deleted");
                ndo.setX(0);
                ndo.setY(0);
            }
        }
        return ndo;
    }

    public NodeDataDO refreshNodeData(NodeDataDO nodeData) throws ApplicationException {
        // The single-argument form always refreshes everything.
        return refreshNodeData(nodeData, Boolean.valueOf(true));
    }

    public abstract NodeDataDO refreshNodeData(NodeDataDO nodeData, Boolean refreshAll) throws ApplicationException;

    /**
     * Set new location for the given node.
     * @param nodeId Unique id of the node to be moved.
     * @param x New x-coordinate of the node.
     * @param y New y-coordinate of the node.
     * @return The nodeDO for the moved node.
     * @throws ApplicationException
     */
    public NodeDO setNodeLocation(String nodeId, Integer x, Integer y) throws ApplicationException {
        return this.setNodeLocation(this.getNodeReference(nodeId), x, y);
    }
    /**
     * @param ciNode Node object to be moved.
     * @param x New x-coordinate of the node.
     * @param y New y-coordinate of the node.
     * @return The nodeDO for the moved node.
     * @throws ApplicationException
     */
    private NodeDO setNodeLocation(CINode ciNode, Integer x, Integer y) throws ApplicationException {
        // A missing node returns null without marking the flow modified.
        if (null == ciNode) {
            return null;
        }
        // The flow is marked modified even when the node has no NodeDO to move.
        this.setFlowModified(true);
        NodeDO nodeDO = null;
        if (ciNode != null ) {
            nodeDO = ciNode.getNodeDO();
            if (nodeDO != null) {
                nodeDO.setX (x);
                nodeDO.setY (y);
            }
        }
        return nodeDO;
    }

    /**
     * Add a linked flow to the session's linked flows of the initial flow.
     * Fails if the flow is null or already linked.
     */
    public void addLinkedFlow(CIFlow flow) throws ApplicationException {
        // A null flow or a flow already linked under the same initial flow is an error, so each
        // linked flow is registered once per initial flow.
        if (flow == null) {
             StringBuilder errMess = new StringBuilder(120);
             errMess.append("CIFlow#addLinkedFlow called with null CIFlow, linking Flow name = ");
             errMess.append(this.getFlowName());
             this.getLog().error(errMess);
             throw new ApplicationException(errMess);
         }

        MASessionInterface userSession = FlowContext.getDelegatingSession(getSID());
        if (userSession.getLinkedCIFlow(this.getInitialFlowID(), flow.getFlowID()) != null) {
            StringBuilder errMess = new StringBuilder(120);
             errMess.append("CIFlow#addLinkedFlow called to add a link to a flow that has already been linked, linked Flow name = ");
             errMess.append(flow.getFlowName());
             errMess.append(", linking Flow name = ");
             errMess.append(this.getFlowName());
             this.getLog().error(errMess);
             throw new ApplicationException(errMess);
        }

        userSession.addLinkedFlow(this.getInitialFlowID(), flow);
    }

    /**
     * Get the node reference given its ID and the initial flow ID, looking in the flows linked to the initial flow.
     * Returns null if either id is null or the node can NOT be found.
     */
    public CINode getNodeInLinkedFlows(String nodeID, String initialFlowID) throws ApplicationException {
        CINode ciNode = null;
        // Both ids are required; either being null yields null without consulting the session.
        if (nodeID != null) {
            if (initialFlowID != null) {
                MASessionInterface userSession = FlowContext.getDelegatingSession(getSID());
                return userSession.getNodeInLinkedFlows(nodeID, initialFlowID);
            }
        }
        return ciNode;
    }

    /**
     * Returns the flows linked by the link nodes of this flow, without duplicates,
     * or null if there are none.
     */
    public List getImmediateLinkedFlows() throws ApplicationException {
        List ciFlowRefList = null;
        List linkNodeRefList = this.getNodeReferenceList(11);
        if (linkNodeRefList != null) {
            MASessionInterface userSession = FlowContext.getDelegatingSession(getSID());
            Iterator linkNodeRefListIter = linkNodeRefList.iterator();
            while (linkNodeRefListIter.hasNext()) {
                MALinkNode linkNode = (MALinkNode) linkNodeRefListIter.next();
                LinkNodeDataDO lnddo = (LinkNodeDataDO) linkNode.getNodeDataDO();
                String linkedFlowID = lnddo.getFlowId();
                if (linkedFlowID != null) {
                    // Linked flows are looked up in the session under the initial flow id, not
                    // this flow's id.
                    CIFlow linkedFlowReference = userSession.getLinkedCIFlow(this.getInitialFlowID(), linkedFlowID);
                    if (linkedFlowReference != null) {
                        if (ciFlowRefList == null) {
                            // The list is created lazily, so the method returns null rather than
                            // an empty list when no link node resolves to a flow.
                            ciFlowRefList = new ArrayList();
                        }
                        //this if statement gets rid of duplicates if same flow is linked twice
                        if (!ciFlowRefList.contains(linkedFlowReference)) {
                           ciFlowRefList.add(linkedFlowReference);
                        }
                    }
                }
            }
        }
        return ciFlowRefList;
    }

    /**
     * Sets the id of the flow's FlowDO.
     *
     * @param flowID  the id to set
     */
    public void setId ( String flowID) throws ApplicationException {

        FlowDO flowDO = this.getFlowDOBrief();
        if (flowDO != null) {
            flowDO.setId(flowID);
        }
    }

    /**
     * Returns the FlowDOs of all flows linked directly or indirectly to this flow.
     *
     * @return the list of linked flows
     */
    public List getLinkedFlows() throws ApplicationException {
        List flowList = new ArrayList();
        buildLinkedFlowIDList(flowList, this);
        return flowList;
    }

    /**
     * Get the list of immediate linked flows.
     *
     * @return The linked flow list.
     */
    protected List getLinkedFlowList() throws ApplicationException {
        return getImmediateLinkedFlows();
    }

    /**
     * Build a list of linked flowDOs.
     *
     * @param flowList  The list of all linked flows.
     * @param ciFlow    The CIFlow being examined for linked flows to add.
     */
    private void buildLinkedFlowIDList(List flowList, CIFlow ciFlow) throws ApplicationException {
        // Walks the link graph depth first. A flow is added only the first time its id is seen,
        // but its own links are still visited on every visit.
        if (ciFlow.getLinkedFlowList() != null) {
           Iterator iter = ciFlow.getLinkedFlowList().iterator();
           while (iter.hasNext()) {
              CIFlow linkedFlow = (CIFlow)iter.next();
              String linkedFlowId = linkedFlow.getId();
              if (!listContainsFlow(flowList, linkedFlowId)) {
                 // Add the flow
                 flowList.add(linkedFlow.getFlowDOBrief());
              }
              // Get the list from the linked flow
              buildLinkedFlowIDList(flowList, linkedFlow);
           }
        }
    }

    private Boolean listContainsFlow(List flowList, String flowId) {
        Boolean rval = false;
        FlowDO flowDO;
        String id;
        Iterator iter = flowList.iterator();
        while (iter.hasNext()) {
            flowDO = (FlowDO)iter.next();
            id = flowDO.getId();
            // flowId is the receiver, so it must not be null. Entries whose id is null simply
            // never match.
            if (flowId.equals(id)) {
                rval = true;
                break;
            }
        }
        return rval;
    }

    /**
     *   Closes the flow, optionally keeping the static links, and returns the names of the tables last deleted.
     */
    protected List<String> closeFlow ( boolean keepStaticLinks) throws ApplicationException {
        if (!keepStaticLinks) {
            // Without static links kept, the full close runs, including removal of linked flows
            // for the initial flow.
            closeFlow();
        } else {
            if (this.getLog().isDebugEnabled()) {
                StringBuilder stb = new StringBuilder(80);
                stb.append("Closing Flow ");
                stb.append(getName());
                stb.append(", but keeping static linked flows.");
                this.getLog().debug(stb);
            }
            // The initial flow id and flag are read before resources are freed, so they reflect
            // the flow as it was before release.
            String initialFlowID = getInitialFlowID();
            boolean isInitialFlow = isInitialFlow();
            this.freeResources(keepStaticLinks);
            // if this is initial flow, need to clear any linked flows from the session map
            if (isInitialFlow) {
                this.removeLinkedFlowsFromSessionMap(initialFlowID);
            }
        }
        List<String> deletedTables = new ArrayList<String>();
        // The table names are copied into a new list. The result is empty, never null, when the
        // factory reports nothing.
        List<String> deleted = this.getTableFactory().getLastDeletedTableNames();
        if (deleted != null) {
            deletedTables.addAll(deleted);
        }

        return deletedTables;
    }

    /*
     * Closes the flow: frees its resources and, for the initial flow, removes the linked flows from the session map.
     */
    public void closeFlow() throws ApplicationException {
        if (this.getLog().isDebugEnabled()) {
            StringBuilder stb = new StringBuilder(80);
            stb.append("Closing Flow ");
            stb.append(getName());
            stb.append(", about to free resources");
            this.getLog().debug(stb);
        }
        String initialFlowID = getInitialFlowID();
        boolean isInitialFlow = isInitialFlow();
        this.freeResources();
        // if this is initial flow, need to clear any linked flows from the session map
        if (isInitialFlow) {
            this.removeLinkedFlowsFromSessionMap(initialFlowID);
        }
    }


   /*
    * Creates a new node of the same type and pastes the given node data into it.
    */
    public NodeDO copyAndAddNode(NodeDataDO nodeData) throws ApplicationException {
        // A read-only diagram is rejected before the flow is marked modified or a node is created.
        if (getFlowDOBrief().isReadOnly()) {
            logAndThrowReadOnlyViolationException("User tried to copy & add node in readonly diagram");
        }

        setFlowModified(true);
        // The new node is created from the type alone, then the copied data is pasted into it. Its
        // id therefore comes from the new node, not from nodeData.
        NodeDO nodeDO = createAndAddNode(nodeData.getNodeType());

        // The node is looked up by the id just returned, so it must already be registered by
        // addNode.
        CINode node = this.getCINodeLocal(nodeDO.getId());
        node.pasteNodeDataDO(nodeData);

        return node.getNodeDO();
    }

    /**
     * Create and add a new node of the given type to the diagram.
     */
    public NodeDO createAndAddNode(int nodeType) throws ApplicationException {

        CINode ciNode = null;
        CINodeFactory ciNodeFactory = new CINodeFactory();
        ciNode = ciNodeFactory.createCINode(nodeType, this);

        // Nodes created by type start at 0,0 as a normal add.
        return createAndAddNode(ciNode, CreateType.NORMAL, 0, 0);
    }

    /**
     * Create and add the node specified by a nodeDefinition to the diagram.
     * @param nodeDefId
     */
    public NodeDO createAndAddNode(String nodeDefId) throws ApplicationException {
    	return createAndAddNode(nodeDefId, 0, 0);
    }

    /**
     * Create and add the node specified by a nodeDefinition to the diagram.
     * @param nodeDefId
     * @param x x loc of the node
     * @param y y loc of the node
     */
    public NodeDO createAndAddNode(String nodeDefId, int x, int y) throws ApplicationException {
    	CINodeFactory ciNodeFactory = new CINodeFactory();
        CINode ciNode = ciNodeFactory.createCINode(nodeDefId, this);
        NodeDO nodeDO = this.createAndAddNode(ciNode, CreateType.NORMAL, x, y);
        return nodeDO;
    }

    /**
     * Add the node (a CINode) to the diagram as a child of the head node, at the given location.
     */
    protected NodeDO createAndAddNode(CINode ciNode, CreateType type, int x, int y) throws ApplicationException {
        // Both guards run before any state changes, so a rejected add leaves the flow untouched.
        if (getFlowDOBrief().isReadOnly()) {
            logAndThrowReadOnlyViolationException("User tried to add new node in readonly diagram");
        }

        // A null node here comes from a factory that could not build the node definition.
        if (ciNode == null) {
            logAndThrowDeletedDefinitionException("User tried to add a node with a deleted node definition");
        }

        setFlowModified(true);
        // add it as a child node of the head node, establish the node linkages.
        String nodeID = ciNode.getNodeID();
        // The link is recorded on both ends: the new node lists the head node as input, and the
        // head node lists the new node as output.
        ciNode.addInputNode(getHeadNode().getNodeID());
        getHeadNode().addOutputNode(nodeID);
        // The node is linked before it is registered, and positioned after. Location is set
        // directly on the node object, so it does not depend on the lookup maps.
        addNode(ciNode);

        setNodeLocation(ciNode, Integer.valueOf(x), Integer.valueOf(y));
        // The create type tells the node whether this is a normal add or a copy and paste. It runs
        // last, so the node is already linked and positioned.
        ciNode.postCreateAndAddNode(type);

        return ciNode.getNodeDOForUI();
    }

}
