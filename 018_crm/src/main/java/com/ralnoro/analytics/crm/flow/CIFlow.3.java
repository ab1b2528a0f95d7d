package com.ralnoro.analytics.crm.flow;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocal;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.CIFlowInterface;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDOHelper;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;
import com.ralnoro.analytics.crm.flow.client.NodeGroupDO;
import com.ralnoro.analytics.crm.flow.client.NodeTypes;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.IBRootNode;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocalFactory;
import com.ralnoro.analytics.crm.util.SystemCheck;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public abstract class CIFlow implements CIFlowInterface, FlowEventListener {

    private FlowDO _flowDO; 

    private Boolean _openedReadOnly = Boolean.FALSE;
    
    private transient Map _nodeGroupMap = new HashMap(23);

    private transient HashMap _nodeReferenceMap;
    
    private transient HashMap _nameReferenceMap;
    
    private transient DefaultNodeNameGenerator _defaultNodeNameGenerator = null;
    
    private transient TableFactory _tableFactory;

    private Boolean _isTableGeneratorOnly = Boolean.FALSE;

    private transient CINode _headNode;

    // Fallback head node ID, returned when no head node reference is set.
    private String _headNodeID;
    
    private UUID _uuidGenerator;



    public void removeNode(String nodeID) throws ApplicationException {
        if (getFlowDOBrief().isReadOnly()) {
            logAndThrowReadOnlyViolationException("User tried to remove node in readonly diagram");
        }

        Boolean allowDelete = Boolean.TRUE;
        CINode deadNode = getNodeReference(nodeID);
        if (deadNode != null) {
            remove(deadNode);
            
            if (deadNode instanceof MAResponseNode) {
                // The node is passed to remove() before the checks below, so it is gone from the
                // flow even when allowDelete ends up false and killMe() is skipped. A response
                // node is only killed when it is an initial node, and a type 10 or 56 node is not
                // killed when its single input is of type 16, 7 or 54.
                allowDelete = deadNode.isInitialNode();
            } else if (deadNode.getNodeType() == 10 
            		|| deadNode.getNodeType() == 56) {
                CINode upstreamNode = deadNode.getOnlyInputCINode();
                if (upstreamNode != null) {
                    if (upstreamNode.getNodeType() == 16
                        || upstreamNode.getNodeType() == 7
                        || upstreamNode.getNodeType() == 54) {
                        allowDelete = Boolean.FALSE;
                    }
                }
            }
            if (allowDelete) {
                setFlowModified(Boolean.TRUE);
                if (isRDMFlow()) {
                    ((IBFlow) this).setResetTestCaseResults(Boolean.TRUE);
                }
                if (isMAFlow()) {
                    // released before killMe() is called
                    ((MANode) deadNode).releaseOutputTable();
                }
                // Mode 1 is set only for the duration of killMe(). The finally block flushes and
                // resets the proxy even when killMe() throws, so later messages are not left in
                // mode 1.
                try {
                    getMessageProxy().setMode(1);
                    deadNode.killMe();
                } finally {
                    getMessageProxy().flushAndResetMode();
                }
            }
        }
    }



    public void removeNodeFromNameMap(String nodeName) throws ApplicationException {
        // Standalone table-generator sessions keep no name map, so this throws instead of touching
        // it. A null name is ignored.
        if (isTableGeneratorOnly()) {
            StringBuffer stb = new StringBuffer();
            stb.append("Attempt to retrieve a node reference from a flowsession that is a standalone table generator, node Name ");
            stb.append(nodeName);
            getLog().error(stb);
            throw new ApplicationException(stb.toString());
        }
        if (nodeName != null) {
            getNameReferenceMap().remove(nodeName);
        }
    }
    
    public void addNodeToNameMap(CINode ciNode) throws ApplicationException {
        if (ciNode == null) {
            StringBuffer stb = new StringBuffer();
            stb.append("Attempt to add a null node to the name map");
            getLog().error(stb);
            throw new ApplicationException(stb.toString());
        }
        if (isTableGeneratorOnly()) {
            StringBuffer stb = new StringBuffer();
            stb.append("Attempt to retrieve a node reference from a flowsession that is a standalone table generator, node Name ");
            stb.append(ciNode.getNodeName());
            getLog().error(stb);
            throw new ApplicationException(stb.toString());
        }
        String nodeName = ciNode.getNodeDO().getNodeName();
        // A duplicate name throws NODE_NAME_IN_USE and leaves the existing mapping unchanged. The
        // key comes from the NodeDO name, while the log message uses getNodeName().
        if (!getNameReferenceMap().containsKey(nodeName)) {
            getNameReferenceMap().put(nodeName, ciNode);
        } else {
            getLog().error("Attempt to add 2nd node with same name - " + nodeName);
            throw new UserException(ErrorCode.NODE_NAME_IN_USE);
        }
    }
    
    public List getNodeReferenceList() {
        if (getNodeReferenceMap() == null) {
            return null;
        }
        // A new list is returned, so changing it does not affect the map. The result is null when
        // the map has not been set.
        Collection c = getNodeReferenceMap().values();
        List nodeList = new ArrayList();
        nodeList.addAll(c);
        return nodeList;
    }

    public Boolean isElement(String nodeID) {
        // This returns false for a null ID or an unset map instead of throwing.
        if (getNodeReferenceMap() == null || nodeID == null) {
            return Boolean.FALSE;
        }
        return getNodeReferenceMap().containsKey(nodeID);
    }
    
    
    // --------------------------------------------------------------
    // private and protected access methods
    // --------------------------------------------------------------
    protected Boolean isTableGeneratorOnly() throws ApplicationException {
        return _isTableGeneratorOnly;
    }
    
    public String getUser() throws ApplicationException {
        return getMAUser().getUserName();
    }
    
    protected DefaultNodeNameGenerator getDefaultNodeNameGenerator() {
        return _defaultNodeNameGenerator;
    }
    protected void setDefaultNodeNameGenerator(DefaultNodeNameGenerator defaultNodeNameGenerator) {
        _defaultNodeNameGenerator = defaultNodeNameGenerator;
    }
    
    private HashMap getNameReferenceMap() {
        return _nameReferenceMap;
    }
    private void setNameReferenceMap(HashMap nameReferenceMap) {
        _nameReferenceMap = nameReferenceMap;
    }
    private HashMap getNodeReferenceMap() {
        return _nodeReferenceMap;
    }
    private void setNodeReferenceMap(HashMap nodeReferenceMap) {
        _nodeReferenceMap = nodeReferenceMap;
    }
    private void setTableFactory(TableFactory tableFactory) {
        _tableFactory = tableFactory;
    }
    
    // --------------------------------------------------------------
    // getter/setter methods for node groups
    // --------------------------------------------------------------
    public NodeGroupDO createNodeGroup(List nodeIDList) throws ApplicationException {
    	return createNodeGroup(nodeIDList,false);
    }
    
    private NodeGroupDO createNodeGroup(List nodeIDList,boolean isPaste) throws ApplicationException {
        //make sure each node id is removed from any existing group it might already be a member of
        if (nodeIDList != null) {
            // Each listed node is first taken out of any group it already belongs to, so grouping
            // through this method never leaves a node in two groups. A null list skips this and
            // creates a group with a null ID list.
            for (Iterator iter = nodeIDList.iterator(); iter.hasNext();) {
                String nodeID = (String)iter.next();
                removeNodeFromNodeGroupMaps(nodeID);        
            }
        }
        
        // The generator is used directly here rather than through getUUID(), so a missing
        // generator fails without the logged ApplicationException that getUUID() gives.
        NodeGroupDO group = new NodeGroupDO(getUuidGenerator().getUUID());
        if (!isPaste){
        	//create a default name that is unique within the diagram
        	String groupName;
        	long groupNumber;
        	// Group numbers are drawn until the formatted name clashes with no node and no other
        	// group. The new group's own ID is passed so the group does not conflict with itself.
        	do {
        		groupNumber = getFlowDO().getNextNodeGroupNbr();
        		groupName = FlowResources.getResource("flow.defaultGroupName.fmt", new Object[]{Long.toString(groupNumber)});
        	} while (!isNodeNameUnique(groupName, group.getId()));
         	group.setGroupName(groupName);
        }
        else{
        	//placeholder generic name for a paste operation
        	String groupName = FlowResources.getResource("flow.defaultGroupName.fmt",
        			new Object[] {Long.toString(9999999L)});
        	group.setGroupName(groupName);
        }
        group.setNodeIdList(nodeIDList);
        _nodeGroupMap.put(group.getId(), group);
        setFlowModified(Boolean.TRUE);
        return group;
    }



    public void removeNodeGroup(String groupID) throws ApplicationException {
    		// The flow is marked modified even if no group had this ID.
    		_nodeGroupMap.remove(groupID);
            setFlowModified(Boolean.TRUE);
    }



    public void updateNodeGroup(NodeGroupDO group) throws ApplicationException {
        _nodeGroupMap.put(group.getId(), group);
        setFlowModified(Boolean.TRUE);
    }



    public List getNodeGroups() throws ApplicationException {
        return new ArrayList(_nodeGroupMap.values());
    }



    public NodeGroupDO getNodeGroup(String groupID) throws ApplicationException {    
        return (NodeGroupDO)getNodeGroupMap().get(groupID);
    }
    
    protected Boolean isOpenedReadOnly() {
        // The campaign's read-only state takes precedence. Without a campaign, a true
        // _openedReadOnly wins, and otherwise the flow brief decides.
        if (getCampaign() != null) {
            return getCampaign().isReadOnly();
        } else {
        	if (_openedReadOnly.booleanValue() == Boolean.TRUE.booleanValue()) {
        		return _openedReadOnly;
        	} else {
        		return getFlowDOBrief().isReadOnly();
        	}
        }
    }
    
    public Map getNodeGroupMap() {
        return _nodeGroupMap;
    }



    public void setNodeGroupMap(Map newMap) {
        _nodeGroupMap = newMap;
    }
    
    

    public void createNodeGroupMap() throws ApplicationException {
        List<NodeGroupDO> nodeGroupList = getFlowDOBrief().getNodeGroupList();
        int listSize = 20;
        // The capacity is 20, or the group count plus 20 when there are more than 20 groups. For
        // example, 35 groups give a capacity of 55. If group IDs repeat, the later group replaces
        // the earlier one.
        if (nodeGroupList != null && listSize < nodeGroupList.size()) {
            listSize = nodeGroupList.size() + 20;
        }

        
        Map nodeGroupMap = new HashMap(listSize);
        if (nodeGroupList != null) {
            Iterator i = nodeGroupList.iterator();
            while (i.hasNext()) {
                NodeGroupDO ngDO = (NodeGroupDO)i.next();
                nodeGroupMap.put(ngDO.getId(), ngDO);
            }
        }
        // The whole map is replaced, which drops any groups held only in memory.
        setNodeGroupMap(nodeGroupMap);    
    }

    /**
     * Creates a DefaultNodeNameGenerator whose key values are all set to a
     * placeholder number.
     * 
     * @throws ApplicationException
     */
	protected void createDummyDefaultNameGenerator() throws ApplicationException {
		// A generator is built once only to obtain its key list. It is rebuilt from that list
		// after every value has been set to 9999.
		setDefaultNodeNameGenerator(new DefaultNodeNameGenerator(this));
		List keyList = getDefaultNodeNameGenerator().getKeyValueList();
		for (Iterator i = keyList.iterator(); i.hasNext();) {
			FlowKeyValuePair kvp = (FlowKeyValuePair) i.next();
			kvp.setValue(new Integer(9999));			
		}
		setDefaultNodeNameGenerator(new DefaultNodeNameGenerator(this, keyList));
	}

    protected void signalNodesDirty(CINode node) throws ApplicationException {
        // The all-node message is sent only when the node has downstream nodes.
        if (node.hasOutputNodes()) {
            getMessageProxy().sendAllNodeMessage(106);
        }
    }
    
    /** 
     * Returns list of nodes of the specified type;
     * 99 returns all marketing cell nodes in the diagram
     * 
     * @param nodeType type of node
     */
    public List getNodeReferenceList(int nodeType) throws ApplicationException {
        List nodes = new ArrayList();
        // This expects the node reference map to be set, since getNodeReferenceList() returns null
        // when it is not.
        List allNodes = getNodeReferenceList();
        for (Iterator i = allNodes.listIterator(); i.hasNext();) {
            CINode ciNode = (CINode) i.next();
            int node = ciNode.getNodeType();
            // With 99, the type comparison is replaced by the marketing-cell test.
            if (nodeType == 99) {
                if (MarketingCellNodeDataDOHelper.isMarketingCell(node)) {
                    nodes.add(ciNode);
                }
            } else if (node == nodeType) {
                nodes.add(ciNode);
            }
        }
        return nodes;
    }
    


    public Boolean isNodeNameUnique(String nodeName, String nodeID) throws ApplicationException {
        Boolean unique = Boolean.TRUE;
        CINode node = getCINodeByName(nodeName);
        if (node != null) {
            // With a null ID, any node holding the name counts as a clash. A match on the caller's
            // own ID means the name belongs to the object being renamed.
            if (nodeID == null) {
                unique = Boolean.FALSE;
            } else if (!nodeID.equals(node.getNodeID())) {
                unique = Boolean.FALSE;
            }
        }

        //also check if we have a group with the same name
        if (unique) {
            Iterator groupIter = getNodeGroups().iterator();
            while (groupIter.hasNext()) {
                NodeGroupDO nodeGroup = (NodeGroupDO) groupIter.next();
                if (nodeGroup.getGroupName().equals(nodeName)) {
                    //now we need to see if nodeID matches the id of the group, if so we can exit safely
                    if (nodeID == null) {
                        unique = Boolean.FALSE;
                    } else if (!nodeID.equals(nodeGroup.getId())) {
                        unique = Boolean.FALSE;
                    }
                    break;
                }
            }
        }
        
        return unique;
    }
    
    public CINode getHeadNode() {
        return _headNode;
    }



    public void setHeadNode(CINode node) throws ApplicationException {
        // Hard-coded restriction on which nodes we can assign as head, currently MARoot/IBRoot
        if (node == null || !(node instanceof MARootNode || node instanceof IBRootNode)) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Attempt to set the head node to null or a non-root node in diagram ");
            errMess.append(getName());
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
        }
        _headNode = node;
    }   
    
    public String getHeadNodeID() {
    	String id = null;
    	// A live head node's ID takes precedence over the stored _headNodeID.
    	if (getHeadNode() != null) {
    		id = getHeadNode().getNodeID();
    	} else {
    		id = _headNodeID;
    	}
    	return id;
    }    
    protected void setHeadNodeID(String headNodeID) {
        _headNodeID = headNodeID;
    }
    
    protected UUID getUuidGenerator() {
        return _uuidGenerator;
    }
    
    
    //--------------------------------------------------------------
    //-- Interface Implementations 
    //--------------------------------------------------------------
    public String getUUID() throws ApplicationException {
        // This guards against use before the UUID generator is assigned.
        if (getUuidGenerator() == null) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("getUUID called before a UUID generator has been created");
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
        }
        return getUuidGenerator().getUUID();
    }
    
    public MemberTableDO getNewMemberTableDO() throws ApplicationException {
        MemberTableDO memberTableDO = new MemberTableDO(getTableFactory().generateTableName());
        return memberTableDO;
    }

    protected void registerCalculatedItems() throws ApplicationException {
    	if (this instanceof MAFlow) {
    		
    		DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
    		
			List calcDataItemList = getFlowDOBrief().getCalculatedDataItemList();
			if (calcDataItemList != null) {
	    		List varInfoDO = dpml.createCalculatedItems(getSID(),
	    				calcDataItemList, getId());
	    		Iterator vIter = varInfoDO.iterator();
	    		// Returned VarInfoDOs are matched to calculated items by position. Items beyond
	    		// the returned list are logged and keep their old ID. Extra returned entries are
	    		// ignored.
	    		for (ListIterator dIter = calcDataItemList.listIterator(); dIter.hasNext();) {
	    			CalculatedItemDO calcDO = (CalculatedItemDO) dIter.next();
	    			if (vIter.hasNext()) {
	    				VarInfoDO viDO = (VarInfoDO) vIter.next();
	    				calcDO.setId(viDO.getId());
	    			} else {
	    				getLog().error("Did not register Calculated Item: " + calcDO.getName());
	    			}
	    		}
			}
    	}
    }
    
    public CampaignDO getCampaignDO() {
        if (getCampaign() != null) {
            return getCampaign().getCampaignDO();
        }
        return null;
    }
    
    public CampaignDO getCampRefData() throws ApplicationException {
        return getCampaignDO();
    }

    public CampaignDO getCampaignDOBrief() throws ApplicationException {
        if (getCampaign() != null) {
            return getCampaign().getCampRefData();
        }
        return null;
    }
    
    public String getCampaignCode() {
        if (getCampaign() != null) {
            return getCampaign().getCode();
        }
        return null;
    }
    
    public CampaignDefinitionDO getCampaignDefinition() {
        if (getCampaign() != null) {
            return getCampaign().getDefinition();
        }
        return null;
    }


    public void releaseFlowSessionReferences() throws ApplicationException {
        // by clearing the reference from the name and node maps, we reduce our memory footprint,
        // by freeing up all session references to the CINodes in the flow.
        if (_nameReferenceMap != null) {
            _nameReferenceMap.clear();
        }
        if (_nodeReferenceMap != null) {
            _nodeReferenceMap.clear();
        }

        if (getImmediateLinkedFlows() != null)  {
            getImmediateLinkedFlows().clear();
        }
    }

    public List getNodeList(Integer nodeType) throws ApplicationException {
        List nodes = new ArrayList();
        List allNodes = getNodeReferenceList();
        for (Iterator i = allNodes.listIterator(); i.hasNext();) {
            CINode ciNode = (CINode) i.next();
            // A node is kept if its type equals nodeType exactly, or if nodeType is 99 and the
            // node is a marketing cell. NodeDataDOs are returned, not CINodes. A null nodeType
            // throws a NullPointerException.
            if (ciNode.getNodeType() != nodeType.intValue()
                && (nodeType.intValue() != 99 || !MarketingCellNodeDataDOHelper.isMarketingCell(ciNode.getNodeType()))) {
                // if not the type we are looking for, don't add to list
                continue;
            }

            nodes.add(ciNode.getNodeDataDO());
        }
        return nodes;
    }

    public String getNextDefaultNodeName(int nodeType) throws ApplicationException {
        MAConfigLocal maConfig = MAConfigLocalFactory.getMAConfig();
        String nodeDefID = null;
        NodeDefinitionDO ndo = maConfig.getNodeDefinition(getMASession().getSessionId(), nodeType);
        if (ndo != null) {
            nodeDefID = ndo.getId();
            // An unknown node type throws, because no definition ID is available to name it from.
            return getNextDefaultNodeName(nodeDefID);
        } else {
                StringBuffer errMsg = new StringBuffer(80);
                errMsg.append("Unknown Node Type: ").append(nodeType);
                throw new ApplicationException(errMsg.toString());
        }
    }

    public String getNextDefaultNodeName(String nodeDefID) throws ApplicationException {
        DefaultNodeNameGenerator nameGen = getDefaultNodeNameGenerator();
        if (nameGen == null) {
            String errMess = "FlowSession asked for default name but doesn't have a node name generator object";
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }

        String nodeName = nameGen.getNextDefaultNodeName(nodeDefID);

        // The first name plus at most 1001 regenerations are tried. The check throws on the 1002nd
        // regeneration, and that name is discarded.
        int i = 0; //prevent infinite loop
        while (!isNodeNameUnique(nodeName, null)) {
            nodeName = nameGen.getNextDefaultNodeName(nodeDefID);
            if (i++ > 1000) {
                throw new ApplicationException("Infinite loop generating default node name");
            }
        }
        return nodeName;
    }

    public String makeNameUnique(String baseName, int nodeType) throws ApplicationException {
        DefaultNodeNameGenerator nameGen = getDefaultNodeNameGenerator();
        if (nameGen == null) {
            String errMess = "FlowSession asked for default name but doesn't have a node name generator object";
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }

        return nameGen.makeNameUnique(baseName, nodeType);
    }


    /**
     * Unlike the two-argument form, this checks node names only and ignores group names.
     */
    public Boolean isNodeNameUnique(String nodeName) throws ApplicationException {
        return (getCINodeByName(nodeName) == null);
    }


    public String getDescription() {
        // This requires _flowDO to be set, unlike getName(), which returns null when it is not.
        return _flowDO.getDescription();
    }

    public void setDescription(String description) {
        _flowDO.setDescription(description);
    }

    public String getName() {
        if (_flowDO != null) {
            return _flowDO.getName();
        }
        else {
           return null; 
        }
    }    
    
    public List getOrphanedTables() throws ApplicationException {
        // Any failure is logged and null is returned, so callers must handle a null list.
        try {
            return getTableFactory().getPotentiallyOrphanedTables();      
        } catch (Exception e) {
            // the error is logged and processing continues
            
            StringBuffer errMess = new StringBuffer(120);
            errMess.append("<TblMsg> ");
            errMess.append("Problem retrieving list of orphaned tables for campaign/diagram ");

            CampaignDO campaignDO = getCampaignDO();
            if (campaignDO != null) {
                errMess.append(campaignDO.getName());
                errMess.append("/");
            }
            errMess.append(getFlowDOBrief().getName());
            errMess.append(", error: ");
            getLog().error(errMess, e);
            errMess.append("<TblMsg> ");
            getLog().error("Attempting to continue, some tables may be orphaned.");
            return null;
        }
    }
    
    public void notifyCampaignBriefChanged() throws ApplicationException {
        List nodeTypes = new ArrayList();
        nodeTypes.add(NodeTypes.COMMUNICATION_KEY);
        nodeTypes.add(NodeTypes.RESPONSE_KEY);
        // IDs are gathered first and each one is resolved again. Nodes that can no longer be
        // resolved are skipped.
        List nodesToNotify = getNodesOfType(nodeTypes);

        for (Iterator i = nodesToNotify.iterator(); i.hasNext();) {
            CINode ciNode = getNodeReference((String)i.next());
            if (ciNode != null) {
                ciNode.acceptBriefChanged();
            }
        }
    }

    protected List getNodesOfType(List nodeTypes) {
        List nodesOfSpecifiedTypes = new ArrayList();

        if (!nodeTypes.isEmpty()) {
            List nodesInDiagram = getNodeReferenceList();

            for (Iterator i = nodesInDiagram.iterator(); i.hasNext();) {
                CINode ciNode = (CINode) i.next();
                Integer nodeType = new Integer(ciNode.getNodeType());
                // The type is boxed before the lookup, so nodeTypes must hold Integer values for
                // any match. An empty list returns an empty list without scanning.
                if (nodeTypes.contains(nodeType)) {
                    nodesOfSpecifiedTypes.add(ciNode.getNodeID());
                }               
            }
        }
        
        return nodesOfSpecifiedTypes;
    }
    
	public NodeDataDO getNodeData(String nodeID) throws ApplicationException {
		NodeDataDO nddo = null;
		CINode ciNode = getNodeReference(nodeID);
		if (ciNode == null) {
			StringBuffer errMsg = new StringBuffer();
			errMsg.append("Unable to find node ").append(nodeID);
			getLog().error(errMsg.toString());
			// An unknown node ID is reported as a user exception rather than returning null.
			throw SystemCheck.createUserException(getSID(), errMsg);
		}

		nddo = ciNode.getNodeDataDOForUI();

		return nddo;
	}
    
	public NodeDO getNode(String nodeID) throws ApplicationException {
		NodeDO ndo = null;
		if (nodeID != null) {
			CINode ciNode = getNodeReference(nodeID);
			if (ciNode != null) {
				ndo = ciNode.getNodeDOForUI();
				// In an MA flow every node is a MANode, so the count is taken from the node's
				// total.
				if (this instanceof MAFlow) {
					ndo.setCount(((MANode) ciNode).getTotalCount());
				}
				if (ciNode.getNodeDataDO() != null) {
					ndo.setSubjectID(ciNode.getNodeDataDO().getSubjectID());
				}
			} else {
				//this logging will only occur if log level is set DEBUG
				if (getLog().isDebugEnabled()) {
					getLog().debug(
							"returning dummy NodeDO for node " + nodeID);
				}
				//dummy NodeDO for a node that no longer exists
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
        return refreshNodeData(nodeData, true);
    }    
    
    public abstract NodeDataDO refreshNodeData(NodeDataDO nodeData, Boolean refreshFromDB) throws ApplicationException;
    
    public NodeDO setNodeLocation(String nodeId, Integer x, Integer y) throws ApplicationException {
        // The flow is marked modified even when the node is missing, and in that case null is
        // returned. Otherwise the node's own NodeDO is updated in place.
        setFlowModified(Boolean.TRUE);
        NodeDO nodeDO = null;
        CINode ciNode = getNodeReference(nodeId);
        if (ciNode != null) {
            nodeDO = ciNode.getNodeDO();  
        }
        
        if (nodeDO != null) {
            nodeDO.setX(x);
            nodeDO.setY(y);
        }
        return nodeDO;
    }
}
