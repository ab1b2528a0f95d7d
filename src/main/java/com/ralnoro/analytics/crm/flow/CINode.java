package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.CalculatedItemHelper;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.CellLineItem;
import com.ralnoro.analytics.crm.flow.client.CellLineItemProvider;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.HistogramValueVO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeDO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.flow.client.NodeExecutionAttributeDO;
import com.ralnoro.analytics.crm.flow.client.SelectCriteriaGroupVO;
import com.ralnoro.analytics.crm.flow.client.SelectCriteriaVO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeSelectCriteriaVO;
import com.ralnoro.analytics.crm.flow.client.SortByDO;
import com.ralnoro.analytics.crm.flow.client.SortByVO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.IBNode;
import com.ralnoro.analytics.crm.flow.inbound.IBRootNode;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.ListStringUtils;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.client.HtmlIconPathMigrator;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * <p/>
 * Abstract class.
 * <p/>
 * 
 * Abstract superclass extended by individual node types used to represent Cross-channel campaigns.
 * 
 * @see com.ralnoro.analytics.crm.flow.MANode
 * @see com.ralnoro.analytics.crm.flow.inbound.IBNode
 * 
 */
public abstract class  CINode implements FlowEventListener {
    public enum NodeConnectionType {
        INPUT, 
        OUTPUT; 
    }

    /**
     * Set by markDirty and setDirty and cleared by markClean. Setting it never dirties other
     * nodes.
     */
    private boolean _dirty;

    /**
     * Most methods use the flow without a null check, so a node must belong to a flow before use.
     */
    protected CIFlow _ciFlow;
	/**
	 * Holds ID, type, state, position and icons. getNodeDataDO copies state, position and icons
	 * from here on every call.
	 */
	private NodeDO _nodeDO;
    /**
     * May be null. Getters then return null or defaults, while most setters throw
     * ApplicationException.
     */
    private NodeDataDO _nodeDataDO;

	// IDs of the input and output nodes of this node.
    private List<String> _inputNodes;
	/**
	 * Never null after construction or the setters. These lists are shared by reference with
	 * callers and may be with the node data DO.
	 */
	private List<String> _outputNodes;

	/** debugging log */
	private Log _log = null;

	/**
	 * Set only by a counted refresh; cancelUpdateNode clears it.
	 */
	private NodeDataDO _refreshedNodeDataDO;

	// reposEntityKey is used for the task subsystem, this is how tasks refer to this node
	private String _reposEntityKey;

    // helper for text strings and similar
    private NodeHelper _nodeHelper;

    //Flag to indicate that the node is being deleted.
	private boolean _nodeBeingDeleted = false;

    /**
     * While true, single link changes skip their state recompute. The batch methods set it, reset
     * it in finally, and recompute once.
     */
    protected boolean _skipSetNodeState = false;
    /**
     * the number of records processed by this node; -1 when unknown
     */

    private long _totalCount;

    /**
     * <p/>
     * Constructor
     * <p/>
     * 
     */
    public CINode() {
    }
    
    /**
     * The flow must be set first, because a null nodeID draws a UUID from it. The NodeDO must
     * exist before setNodeType, which writes into it. Link lists start empty, and the node data DO
     * stays null until set.
     */
    public CINode(final int nodeType, final CIFlow ciFlow, final String nodeID) throws ApplicationException {
    	setCIFlow(ciFlow);

		String id = null;
    	if (nodeID == null) {
    		id = getCIFlow().getUUID();
    	} else {
    		id = nodeID;
    	}
    	
        setNodeDO(new NodeDO(id));
        setNodeType(nodeType);
    	
        setInputNodes(new ArrayList<String>());
        setOutputNodes(new ArrayList<String>());

        setNodeHelper(new NodeHelper(getCIFlow(), this));
    }

    /**
     * Passed as the cascade argument of markDirty.
     */
    protected static final boolean DIRTY_CHILDREN = true;

    /**
     * Also used where a plain false is meant: by markClean for the flag and by polluteDownstream()
     * as forExecution.
     */
    protected static final boolean DIRTY_SELF_ONLY = false;

    
    /**
     * Only stored and returned; nothing in this class reads it.
     */
    private boolean _customFieldListAlwaysLabel = false;

    public CIFlow getCIFlow() {
        return _ciFlow;
    }

    public void setCIFlow(final CIFlow ciFlow) {
        _ciFlow = ciFlow;
    }

    public String getNodeID() {
        return _nodeDO.getId();
    }

    /**
     * 
     * <p/>
     * The <CODE>getInputNodeIDList</CODE> method returns a list of all the incoming links to this
     * campaign cell.
     * 
     * @return List<String> list of node IDs
     */
    public List<String> getInputNodeIDList() {
        // Returns the live list; changing it changes this node's links directly.
        return _inputNodes;
    }
    

    /**
     * Linked-flow loading is not blocked here. Links that do not resolve are left out.
     */
    public List<NodeDO> getInputNodeDOs() throws ApplicationException{
    	return getNodeDOsFromIDs(_inputNodes);
    }
    
    /**
     * Set node data.
     * 
     * This also updates the NodeDO instance based on any changes made to the NodeDataDO. This is
     * important when the node name is changed on the Properties dialog, for example.
     * 
     * This method should be overridden by those subclasses that need to do more work.
     * 
     * @param nodeData
     *            NodeDataDO
     * @throws ApplicationException
     */
    public void setNodeDataDO(NodeDataDO nodeData) throws ApplicationException {

    	// Name and code are synced only when there is a current node data DO. On the first set the
    	// incoming values are taken as they are. This block reads nodeData without a null check,
    	// so null is only accepted when no node data is set yet.
    	if (getNodeDataDO() != null) {
	        // Update node name in node data DO.
	        String oldName = getNodeDataDO().getNodeName();
	        // setNodeName runs while the old node data DO is still active. It writes the name into
	        // the old DO and the NodeDO, and it can throw NODE_NAME_IN_USE before _nodeDataDO is
	        // replaced. A rejected rename therefore leaves the node on its previous data.
	        String newName = nodeData.getNodeName();
            // The node's name may be null if the node has just been created AND it is first change to node's version of node name.
            if (oldName == null) {
                // Update node name
                setNodeName(newName);
            } else {
                // Has the node name changed?
                if(!oldName.equals(newName)){
                    // Update node name
                    setNodeName(newName);
                }
            }

            // Update node code in node data DO.
            String oldCode = getNodeDataDO().getNodeCode();
            String newCode = nodeData.getNodeCode();
            // A null code in the incoming data never clears the existing code. setCode receives
            // the ID carried by nodeData, and that ID is what downstream nodes get in
            // propagateCodeChange.
            if (newCode != null){
            	if (!newCode.equals(oldCode)) {
	            	setCode(newCode, oldCode, nodeData.getNodeId());
            	}
            }
        }
    	
    	// Trim the name to protect the user from accidental spaces.
    	if(nodeData != null){
            nodeData.setNodeName(MAUtil.trimName(nodeData.getNodeName()));
        }
    	
    	// Update reference to active node data DO.
    	_nodeDataDO = nodeData;
    	
    	// The exclude flag is mirrored onto the NodeDO so both objects agree.
    	if ((_nodeDataDO != null) && (_nodeDO != null)) {
    		_nodeDO.setExclude(_nodeDataDO.getExcludeFlag());
    	}
    	
    	if (_nodeDataDO != null) {
    		// Turns off the refreshed-data flag that setRefreshedNodeDataDO sets, so a DO that
    		// arrived as refresh data becomes ordinary active data again.
    		_nodeDataDO.setRefreshNodeDataDO(false);
    	}
    }

    /**
     * Method to simply set the NodeData DO.
     * 
     * @param nodeData
     *            NodeDataDO
     */
    public void simpleSetNodeDataDO(NodeDataDO nodeData) throws ApplicationException {
        // Bypasses the name and code sync, trimming, exclude mirroring and refresh-flag reset done
        // by setNodeDataDO.
        _nodeDataDO = nodeData;
    }

    /**
     * Method to simply get the Node Data DO.
     */
    public NodeDataDO simpleGetNodeDataDO() {
        return _nodeDataDO;
    }

    /**
     * Get the node data, updated with the current state, position and icon paths of the NodeDO.
     * 
     * @return NodeDataDO node data
     * @throws ApplicationException
     */
	public NodeDataDO getNodeDataDO() throws ApplicationException {
		// Every call has a side effect: it overwrites state, X, Y and both icon paths in the node
		// data with the NodeDO values. The NodeDO holds the real values for those fields, and any
		// change made only in the node data is lost on the next get.
		NodeDO nodeDO = getNodeDO();
		NodeDataDO nodeDataDO = _nodeDataDO;

		// Update node data DO with current node state data.
		if (nodeDO != null && nodeDataDO != null) {
			nodeDataDO.setNodeState(nodeDO.getNodeState());
			nodeDataDO.setX(nodeDO.getX());
			nodeDataDO.setY(nodeDO.getY());
			nodeDataDO.setIconPath(nodeDO.getIconPath());
			nodeDataDO.setIconHtmlPath(nodeDO.getIconHtmlPath());
		}
		
		return nodeDataDO;
    }
    
    /**
     * Get node DO.
     * 
     * @return node DO
     */
    public NodeDO getNodeDO() {
        return _nodeDO;
    }

	/**
	 * Set node DO.
	 * 
	 * @param ndo
	 *            node DO
	 */
	public void setNodeDO(final NodeDO ndo) {

		// Store reference to active node DO.
		_nodeDO = ndo;
	}

    /**
     * nodeIDs must be non-null. Lookups run with linked-flow loading not blocked. IDs that do not
     * resolve are skipped, so the result can be shorter than the input.
     */
    protected List<NodeDO> getNodeDOsFromIDs( List<String> nodeIDs) throws ApplicationException{
    	
        boolean blockLoadingOfLinkedFlowSession = false;
        ArrayList<NodeDO> nodeDOs = new ArrayList<NodeDO>(nodeIDs.size());
        ListIterator<String> i = nodeIDs.listIterator();

        CINode ciNode = null;
        while (i.hasNext()) {
            String nodeId = i.next();
            // getCIFlow(nodeId, ...) always returns this node's own flow after the loading check,
            // so the lookup is in this flow.
            ciNode = getCIFlow(nodeId, blockLoadingOfLinkedFlowSession).getNodeReference(nodeId);
            if (ciNode != null) {
                nodeDOs.add(ciNode.getNodeDO());
            }
        }

        return nodeDOs;
    }
    
    /**
     * 
     * <p/>
     * The <CODE>setInputNodes</CODE> sets the list of nodes which are the source of incoming links
     * to this node.
     * <p/>
     * 
     * @param inputNodes
     *            list of Strings representing the {@link com.ralnoro.analytics.crm.flow.CINode}'s that
     *            are input nodes to this node
     */
    public void setInputNodes(List<String> inputNodes) {
        // Null becomes a new empty list, so the link list is never null. A non-null list is kept
        // by reference, not copied.
        if (inputNodes == null) {
            _inputNodes = new ArrayList<String>();
        } else {
            _inputNodes = inputNodes;
        }
    }

    /**
     * Returns the output nodes for the node to which this call is dispatched.
     * 
     * @return List<NodeDO> list of {@link NodeDO}'s
     */
    public List<NodeDO> getOutputNodes() throws ApplicationException{
    	return getNodeDOsFromIDs(_outputNodes);
    }

    /**
     * Get node data DO in format suitable for UI node properties dialog. Note that this is
     * generally the same as getNodeDataDO().
     * 
     * @return NodeDataDO
     */

    public NodeDataDO getNodeDataDOForUI() throws ApplicationException {
        return getNodeDataDO();
    }

    public String getNodeDescription() throws ApplicationException {
        if (getNodeDataDO() != null) {
            return getNodeDataDO().getNodeDescription();
        }
        return null;

    }

    /**
     * get the NodeDO object that has been set with the custom Node attributes of this node
     * 
     * @return NodeDO node data object
     * @throws ApplicationException
     */
    public NodeDO getNodeDOForUI() throws ApplicationException {

        // Any Throwable while building the attributes is logged and swallowed, and the NodeDO then
        // gets an empty list. The attributes are set on the node's own NodeDO, not on a copy.
        List<NodeAttributeDO> newList = new ArrayList<NodeAttributeDO>();
        NodeDO nodeDO = getNodeDO();
        try {
            List nodeAttributeList = getNodeAttributeList(false);
            if (nodeAttributeList != null) {
                newList.addAll(nodeAttributeList);
            }
        } catch (Throwable e) {
            getLog().error(
                    "Error getting node attributes, for node " + nodeDO.getNodeName() + ".", e);

        }

        nodeDO.setNodeAttributes(newList);
        return nodeDO;
    }

    /**
     * Null without node data. With the base addStandardAttributes it is null even when node data
     * exists.
     */
    public NodeAttributeList getNodeAttributeList(boolean forDiagram) throws ApplicationException {
        if (getNodeDataDO() != null) {
            NodeAttributeList nodeAttrs = new NodeAttributeList();
            // create the standard attribute list
            nodeAttrs = addStandardAttributes(nodeAttrs, forDiagram);
            return nodeAttrs;
        }
        return null;
    }

    /**
     * utility method used to retrieve a logger for this node's class
     */
    protected Log getLog() throws ApplicationException {
        // Created on first use from the session ID and runtime class, so the flow and its session
        // must be reachable then.
        if (_log == null) {
            LoggingService ls = LoggingService.getInstance();
            String className = this.getClass().getName();
            _log = ls.getLog(getSID(), className);
        }
        return _log;
    }

    protected SID getSID() throws ApplicationException {
        return getCIFlow().getMASession().getSessionId();
    }

    /**
     * 
     * <p/>
     * The <CODE>setNodeType</CODE> sets the type of this node.
     * <p/>
     * 
     * @param nodeType
     */
    public void setNodeType(final int nodeType) {
        // Requires a NodeDO; there is no null check.
        getNodeDO().setNodeType(nodeType);
    }

    /**
     * set the ID of this node in the NodeDO and the NodeDataDO.
     */

    public void setNodeID(final String nodeID) throws ApplicationException {
    	
    	// Update node ID in node DO.
        if (getNodeDO() != null) {
            getNodeDO().setId(nodeID);
        }
        
        // Update node ID in node data DO.
        if (getNodeDataDO() != null) {
            getNodeDataDO().setNodeId(nodeID);
        }
    }

    /**
     * gets the name of this node from the NodeDO that it holds
     * 
     * @return the name of this node
     */
    public String getNodeName() {
        String nodeName = null;
        if (getNodeDO() != null) {
            nodeName = getNodeDO().getNodeName();
        }
        return nodeName;
    }

    /**
     * set the node name
     */

    public void setNodeName(String newName) throws ApplicationException {
    	
    	// Null, or blank after trimming, is ignored without error, and so is a name equal to the
    	// current one. A free new name is written to NodeDO and node data. The name map,
    	// downstream propagation and change event follow only when there was a previous non-empty
    	// name.
    	if (newName != null) {
            // Trim name before processing.
            newName = MAUtil.trimName(newName);
            if(newName.length() > 0){
                // Set flag to identify whether the new name needs to be stored.
                boolean doChange = true;

                // The node's name may be null if the node has just been created AND it is first change to node's version of node name.
                String oldName = null;

                // Get node definition object - use object to get old name.
                NodeDO ndo = getNodeDO();

                // Get old name, if it exists.
                if (ndo != null) {

                    // Get old name.
                    oldName = ndo.getNodeName();
                    // Has the name changed?
                    if (oldName != null) {
                        // If the old and new names are the same then reject the update.
                        if (oldName.equals(newName)) {
                            doChange = false;
                        }
                    }
                }

                // Should the changes be applied to the object?
                if (doChange) {

                    // Is this name already in use?
                    if (getCIFlow().getCINodeByName(newName) != null) {
                        // Thrown before any field changes, so a rejected rename leaves NodeDO,
                        // node data and the name map as they were.
                        throw new UserException(ErrorCode.NODE_NAME_IN_USE);
                    }


                    // Update name in node definition object.
                    if (ndo != null) {
                        ndo.setNodeName(newName);
                    }

                    NodeDataDO nddo = getNodeDataDO();
                    if (nddo != null) {
                        nddo.setNodeName(newName);
                    }

                    // A node receiving its first name only has its fields set. It is not re-keyed
                    // in the name map and no change event is fired.
                    if (oldName != null && oldName.length() > 0) {
                        // If the old name and new name are different then modify
                        // the nameReferenceMap
                        if (!oldName.equals(newName)) {
                            // Call Flow method to check that the node (oldName) is
                            // in the map
                            if (getCIFlow().getCINodeByName(oldName) != null) {
                                // If it's the root node, don't bother logging
                                // the name change
                                String rootNode = getCIFlow().getHeadNodeID();
                                if (!ndo.getId().equals(rootNode)) {
                                    getLog().debug("Node name updated - old value: {0}, new value: {1}", new Object[]{oldName, newName});
                                }
                                // First remove the node from the map with the
                                // oldName as its reference
                                // Next add the node to the map with the newName
                                // as its reference
                                getCIFlow().removeNodeFromNameMap(oldName);
                                // The node is re-added only after its fields hold the new name.
                                // The traversal set that follows starts with the head node and
                                // without this node; propagateNameChange adds this node itself.
                                getCIFlow().addNodeToNameMap(this);

                                // get an set of nodeIds to use as a visited list during traversal
                                Set<String> traversedNodes = getInitialTraversedNodes(false);

                                // Navigate downstream to find nodes that have the old name
                                // as input
                                traversedNodes = propagateNameChange(traversedNodes, getNodeID(), newName);

                            }

                            // only notify about the change if this isn't a hidden node or a node of type 56
                            if ((getNodeType() != 56) && !isHiddenNode()) {
                            	// Nodes of type 56 and hidden nodes are renamed without firing
                            	// this event. The old name travels with the event.
                            	getCIFlow().fire(getNodeID(), "node changed", oldName);

                            	// Any flow that is not an MA flow is cast to IBFlow here, and its
                            	// VarInfoDO cache is cleared after a rename.
                            	if (! getCIFlow().isMAFlow()) {
                            		IBFlow ibFlow = (IBFlow) getCIFlow();
                            		ibFlow.clearVarInfoDOCache();
                            	}
                            }
                            
                        }
                    }
                }
            }
        }
    }

    /**
     * <p/>
     * The <CODE>propagateNameChange</CODE> method traverses from the current node downstream -
     * checks each node to see if is has a reference to the old name and if so updates the
     * reference with the new name.
     * <p/>
     * 
     * @throws ApplicationException
     */

    protected Set<String> propagateNameChange(Set<String> alreadyVisitedNodes, String nodeID, String nodeName) throws ApplicationException {

        // Have we already been here?
        if (!alreadyVisitedNodes.contains(getNodeID())) {
            alreadyVisitedNodes.add(getNodeID());
            List<String> outputNodeIDList = getOutputNodeIDList();
            // We expect a non-null list of of output nodes
            if (outputNodeIDList != null) {
                Iterator<String> outNodes = outputNodeIDList.iterator();
                while (outNodes.hasNext()) {
                    // Get a reference to the next node in the list.
                    String outputNodeID = outNodes.next();
                    CINode outputNode = getCIFlow().getNodeReference(outputNodeID);

                    alreadyVisitedNodes = outputNode.propagateNameChange(alreadyVisitedNodes, nodeID, nodeName);
                }
            }
        }
        return alreadyVisitedNodes;
    }

    /**
     * Set node code.
     * 
     * This method uses the new code to update this node's own node data DO, and then lets each of
     * this node's immediate downstream children react to the change through propagateCodeChange().
     * 
     * Subclasses can override this method to do any other processing that needs to be done when the
     * code changes, but they should generally call super.setCode(...).
     * 
     * @param newCode
     *            new code
     * @param oldCode
     *            old code
     */

    public void setCode(String newCode, String oldCode, String nodeID ) throws ApplicationException {
    	// Null, or blank after trimming, is ignored, and comparison uses the trimmed value. This
    	// needs a node data DO. Only immediate downstream nodes are told; going further is up to
    	// their propagateCodeChange.
    	if (newCode != null) {
            newCode = MAUtil.trimName(newCode);
            if (newCode.length() > 0) {

                // Has the code changed at all
                if (!newCode.equals(oldCode)) {

                    // Update code in this node's node data DO.
                    NodeDataDO nddo = getNodeDataDO();
                    nddo.setNodeCode(newCode);

                    List<String> downstreamIDs = getOutputNodeIDList();
                    if (downstreamIDs != null) {
                        // Notify all immediate downstream nodes of the new code.
                        for (String downstreamNodeID : downstreamIDs) {

                            if (downstreamNodeID != null) {
                                CINode downstreamNode = getNodeReference(downstreamNodeID);
                                if (downstreamNode != null) {
                                    // Downstream nodes receive the ID passed in, not necessarily
                                    // this node's ID.
                                    downstreamNode.propagateCodeChange(nodeID);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Propagate code change. No-op by default.
     * 
     * @param nodeID
     *            node ID
     * @throws ApplicationException
     */
    protected void propagateCodeChange(String nodeID) throws ApplicationException {
    }

    /**
     * The <CODE>getOutputNodeIDList</CODE> returns the list of nodes which are the destination of
     * outgoing links from this campaign cell.
     * 
     * @return List<String> list of node IDs
     */
    public List<String> getOutputNodeIDList() {
        // Returns the live list, as getInputNodeIDList does.
        return _outputNodes;
    }

    /**
     * The <CODE>setOutputNodes</CODE> sets the list of nodes which are the destination of outgoing
     * links from this campaign cell.
     * 
     * @param outputNodes
     *            list of Strings representing the CINode's that are output nodes to this node
     */
    public void setOutputNodes(List<String> outputNodes) {

        if (outputNodes == null) {
            _outputNodes = new ArrayList<String>();
        } else {
            _outputNodes = outputNodes;
        }
    }

    public int getNodeType() {
        return getNodeDO().getNodeType();
    }

    /**
     * 
     * <p/>
     * The <CODE>outputNodesContains</CODE> returns true if the string is the id of one of this
     * node's output nodes.
     * <p/>
     * 
     * @return boolean indicating if the string <CODE>nodeID</CODE> is in the list of output nodes
     */
    public boolean outputNodesContains(String nodeID) {
        return _outputNodes.contains(nodeID);
    }

    /**
     * <p/>
     * The <CODE>getCIFlow</CODE> method returns the {@link CIFlow} object associated with this
     * node, after checking whether the flow linked to the given nodeID needs loading.
     * 
     * @param nodeId
     *            nodeID that we are interested in
     * @param blockLoad
     *            set true if you want to block root node detection from loading a child flow into
     *            our session
     * @throws ApplicationException
     * @returns CIFlow the flow instance that has the nodeID
     */
    public CIFlow getCIFlow(String nodeId, boolean blockLoad) throws ApplicationException {
        // Whatever the check does, the return value is always this node's own flow.
        FlowUtility.doesLinkedFlowNeedLoading(this, nodeId, blockLoad, getLog());
        return getCIFlow();
    }

    /**
	 * Hook; no-op by default.
	 * 
	 */
    protected void acceptBriefChanged() throws ApplicationException { }

    /**
     * Refresh node data.
     * 
     * @param nodeData
     *            new node data
     * @param userID
     *            user ID
     * @param updateCounts
     *            true to update counts, false to skip
     * @return node data
     * @throws ApplicationException
     */
	public NodeDataDO refreshNodeData(NodeDataDO nodeData, String userID,
			boolean updateCounts) throws ApplicationException {

        // With updateCounts, nodeData is used before any null check, so null is only accepted when
        // updateCounts is false. The stamped object is also kept as the refreshed data and flagged
        // as such.
        if (updateCounts) {
            nodeData.setLastRunOn(new Date());
            signalNodeTextChanged();

            // remember the refreshed data so we can return it in refresh message
            setRefreshedNodeDataDO(nodeData);
        }

        // make sure we always return the current state
		if (nodeData != null && getNodeDO() != null) {
			// The state is always taken from the NodeDO so the client never gets the state carried
			// in the incoming object.
			nodeData.setNodeState(getNodeDO().getNodeState());
		}
		return nodeData;
    }

    /**
     * Refresh node data.
     * 
     * @param nodeData
     *            new node data
     * @param refreshType refresh type
     * @param userID
     *            user ID
     * @return node data
     * @throws ApplicationException
     */
	public NodeDataVO refreshNodeData(NodeDataVO nodeData,
			String refreshType, String userID) throws ApplicationException {

		if (nodeData != null && getNodeDO() != null) {
			nodeData.nodeState = getNodeDO().getNodeState();
		}
		return nodeData;
	}

    /**
     * Refresh node data.
     * 
     * @param nodeData
     *            new node data
     * @param refreshType refresh type
     * @param refreshID ID of child item to use. May be null in many cases.
     * @param userID
     *            user ID
     * @return node data
     * @throws ApplicationException
     */
	public NodeDataVO refreshNodeData(NodeDataVO nodeData,
			final String refreshType, String refreshID,
			String userID) throws ApplicationException {

		if (nodeData != null && getNodeDO() != null) {
			nodeData.nodeState = getNodeDO().getNodeState();
		}
		return nodeData;
	}

    /**
     * signalNodeTextChanged
     * <p/>
     */
    public void signalNodeTextChanged() throws ApplicationException {
        // Suppressed node-changed events send nothing.
        if (! FlowContext.isNodeChangedEventSuppressed()) {
            signalUI(100);
        }
    }

        /**
         * signalUI
         * <p>
         * @param messageID message type to send
         */

    protected void signalUI(final int messageID) throws ApplicationException {
        signalUI(messageID, getNodeID(), getNodeName() );
    }

    /**
     * Message 100 is dropped while node-changed events are suppressed, and all other messages are
     * always sent. Nodes of type 1002 send nothing. ID and name are passed explicitly so a node
     * being deleted can still report after leaving the flow maps.
     */
    protected void signalUI(int messageID, String nodeID, String nodeName) throws ApplicationException {
        // node text changed events are dropped while they are suppressed
        if (100 == messageID && FlowContext.isNodeChangedEventSuppressed()) {
            return;
        }
        if (getNodeType() != 1002) {

            if (getLog().isDebugEnabled()) {
                StringBuffer stb = new StringBuffer(120);
                    stb.append("From node ");
                    stb.append(getNodeName());
                    stb.append(", Session ID ");
                    stb.append(getCIFlow().getSID().asString());
                    stb.append( ", calling Task subsystem to send JMS event type ");
                    stb.append( messageID);

                    getLog().debug(stb);
            }          
            // The debug text is built only when debug logging is on.
            getCIFlow().getMessageProxy().sendMessageForNode(messageID, nodeID, nodeName);
        }
    }

    /** Update the node name if it differs from the current one.
     * 
     * @param newName
     * @throws ApplicationException
     */
    protected void updateNodeName( String newName) throws ApplicationException {
    	
        // Null is ignored. setNodeName repeats the same-name check after trimming, so names that
        // differ only by surrounding spaces also end as no-ops.
        if (newName != null) {
            String oldName = getNodeName();
            if (oldName == null) {
                setNodeName(newName);
            } else {
                // Has the node name changed?
                if(!newName.equals(oldName)){
                    // Update node name
                    setNodeName(newName);
                }
            }
        }
    }
    /**
     * Setter method: - The method sets the new node data
     * 
     * @param nodeDataDO
     *            the new instance of nodeDataDO object
     */

    protected void setRefreshedNodeDataDO( final NodeDataDO nodeDataDO) {
        // Flags the object as refreshed data; null clears the reference.
        _refreshedNodeDataDO = nodeDataDO;

		if (_refreshedNodeDataDO != null) {
			_refreshedNodeDataDO.setRefreshNodeDataDO(true);
		}
    }

    /**
     * Getter method: - The method gets the new node data refreshed with the last runtime stats
     * 
     * @return _nodeData : object of type nodeDataDO
     */
    protected NodeDataDO getRefreshedNodeDataDO() {
        return _refreshedNodeDataDO;
    }

    /**
     * 
     * <p/>
     * The <CODE>addInputNode</CODE> method verifies the proposed link is not already present and
     * adds it to the list of upstream nodes for this node.
     * <p/>
     * 
     * @param upstreamNodeID
     *            id of the upstream node to add.
     * @throws ApplicationException
     */
    public void addInputNode(String upstreamNodeID) throws ApplicationException {
        // A link already present throws UserException TOO_MANY_LINKS; it is not added twice. The
        // link is added to this node only. The caller must add the matching output link on the
        // upstream node.
        if (!ListStringUtils.listContainsString(getInputNodeIDList(), upstreamNodeID)){

            // Clear the node cache
            Map<String, List<String>> cache = FlowContext.getGuaranteedUpstreamNodes();

			// The guaranteed-upstream cache is dropped whole on any link change, since any entry
			// may now be stale. A null cache stays null.
			if (cache != null) {
				FlowContext.setGuaranteedUpstreamNodes(new HashMap<String, List<String>>());
			}
            
            // The node data DO receives this node's input list object before the new link is
            // appended to it.
            if (simpleGetNodeDataDO() != null) {
                simpleGetNodeDataDO().setInputNodes(getInputNodeIDList());
            }
            // Add the new link
            getInputNodeIDList().add(upstreamNodeID);

            // Replaces the head-node link once a real input exists. Example: inputs [head]; adding
            // "A" gives [head, A], then [A], and the head node's output list loses this node.
            // Adding the head node itself skips this block and the state recompute, but the node
            // is still marked dirty.
            String rootNode = getCIFlow().getHeadNodeID();
            if (!upstreamNodeID.equals(rootNode)) {
                if (getInputNodeIDList().contains(rootNode) && getInputNodeIDList().size() > 1) {
                    // remove RootNode from the list
                    getInputNodeIDList().remove(rootNode);
                    // and remove the node from root node's output list
                    getCIFlow().getNodeReference(rootNode).removeOutputNode(getNodeID());
                }
                if (!_skipSetNodeState) {
                    setNodeState(updateNodeState());
                }
            }
            markDirty();
        }
        else {
            throw new UserException(ErrorCode.TOO_MANY_LINKS);
        }
    }

    /**
     * Adds links in order and silently skips ones already present. Any other UserException stops
     * the loop. The per-link state recompute is suppressed and reset in finally, and the state is
     * recomputed once at the end, only when no exception escaped. The array must be non-null.
     */
    public void addInputNodes( String[] upstreamNodeIDs) throws ApplicationException{
        try {
            _skipSetNodeState = true;
            for (int i = 0; i < upstreamNodeIDs.length; i++) {
                try{
                    addInputNode(upstreamNodeIDs[i]);
                } catch (UserException e) {
                    if (!e.getErrorCode().equals(ErrorCode.TOO_MANY_LINKS)) {
                        throw e;
                    }
                }
            }
        } finally {
            _skipSetNodeState = false;
        }
        setNodeState(updateNodeState());
        
    }



    /**
     * <p/>
     * The <CODE>removeOutputNode</CODE> method is designed to remove a downstream node from this
     * nodes list. The purpose of this method is will be to only change this node's list of output
     * nodes, and the removal of the reference from this nodes input list in the output node will
     * not happen.
     * <p/>
     * 
     * @param node
     * @throws ApplicationException
     */
    public void removeOutputNode(final String node) throws ApplicationException {

        // Removes every occurrence, walking backwards so the remaining indexes stay valid. Only
        // this node's list changes; the other node's input list is untouched. A null list or null
        // ID is ignored.
        if (getOutputNodeIDList() == null || node == null) {
            return;
        }

        List<String> out = getOutputNodeIDList();
        for (int i = out.size() - 1; i >= 0; i--) {
            if (node.equals(out.get(i))) {
                out.remove(i);
            }
        }

        // If you no longer have output nodes or input nodes set subjectID back to initial subjectID
        if(!hasOutputNodes() && !hasInputNodes()){
            // When only a head-node link or no link at all is left, the subject falls back to the
            // placeholder "sAsSubjectNotDefined".
            setSubjectID("sAsSubjectNotDefined");
        }
    }

    /**
     * <p/>
     * The <CODE>addOutputNode</CODE> method adds a node id to the output list of this node.
     * <p/>
     * 
     * @param node
     *            the ID of the node to add.
     * @throws ApplicationException
     */
    public void addOutputNode(final String node) throws ApplicationException {

        // A duplicate link throws TOO_MANY_LINKS. The node data DO is given this node's output
        // list only when it has none yet.
        if (ListStringUtils.listContainsString(getOutputNodeIDList(), node)) {
            throw new UserException(ErrorCode.TOO_MANY_LINKS);
        }

        if (simpleGetNodeDataDO() != null && simpleGetNodeDataDO().getOutputNodes() == null) {
            simpleGetNodeDataDO().setOutputNodes(getOutputNodeIDList());
        }
        getOutputNodeIDList().add(node);
    }

    /**
     * Re-order input nodes. - Set new node order in both this node and its NodeDataDO.
     * 
     * @return true if updated and false if NOT
     */
    protected boolean reorderInputNodes(List<String> newOrderOfNodes) throws ApplicationException {

        // Is this node order the same as the prior saved order?
        if (ListStringUtils.areListEntriesReordered(getInputNodeIDList(), newOrderOfNodes)) {

                // Both this node and its node data DO keep the caller's list object, and a node
                // data DO is required.
                setInputNodes(newOrderOfNodes);
            simpleGetNodeDataDO().setInputNodes(newOrderOfNodes);
            return true;

        } else {
            return false;
        }
    }

    /**
     * Re-order output node order from new display order. - Set new node order in both this node
     * and its NodeDataDO.
     * 
     * @return true if updated and false if NOT.
     */
    protected boolean reorderOutputNodes(List<String> newOrderOfNodes) throws ApplicationException {

        // Is this node order the same as the prior saved order?
        if (ListStringUtils.areListEntriesReordered(getOutputNodeIDList(), newOrderOfNodes)) {

                setOutputNodes(newOrderOfNodes);
            simpleGetNodeDataDO().setOutputNodes(newOrderOfNodes);
            return true;

        } else {
            return false;
        }
    }

    /**
     * <p/>
     * The <CODE>updateNodeDataDO</CODE> method takes data from the UI and applies it to the node.
     * No-op by default.
     * <p/>
     * 
     * @param UserID
     *            the ID of the user sending the update message.
     * @param nodeDataDO
     *            data instance sent from the UI.
     * @throws ApplicationException
     */
    public void updateNodeDataDO(String UserID, NodeDataDO nodeDataDO) throws ApplicationException {
    }

    /**
     * Cancel outstanding node update.
     */
	public void cancelUpdateNode() throws ApplicationException {

		// Clear reference to temporary node data DO.
		setRefreshedNodeDataDO(null);
	}

    /**
     * <p/>
     * The <CODE>inputNodesContains</CODE> returns true if the string is the id of one of this
     * node's input nodes.
     * <p/>
     * 
     * @param node
     *            id of the upstream node
     * @return boolean indicating if the string <CODE>node</CODE> is already an input node.
     */
    public boolean inputNodesContains(String node) throws ApplicationException {
        return ListStringUtils.listContainsString(getInputNodeIDList(), node);
    }

    /**
     * <p/>
     * The <CODE>removeInputNode</CODE> method will remove a node's id from the list of upstream
     * nodes. If no input remains, the root node is linked as input instead.
     * <p/>
     * 
     * @param node
     *            id of the node to remove
     * @throws ApplicationException
     */
    public void removeInputNode(String node) throws ApplicationException {

        // Clear the node cache

        Map<String, List<String>> cache = FlowContext.getGuaranteedUpstreamNodes();

        // Removes one occurrence of the link, after resetting the guaranteed-upstream cache. When
        // no input is left, the node is linked to the head node in both directions. addOutputNode
        // on the head node throws TOO_MANY_LINKS if the head node already lists this node.
        // Removing the head-node link does not dirty the node or recompute its state. node must be
        // non-null.
        if (cache != null) {
            FlowContext.setGuaranteedUpstreamNodes(new HashMap<String, List<String>>());
        }

        // The node data DO gets the input list object before the removal.
        if (simpleGetNodeDataDO() != null) {
            simpleGetNodeDataDO().setInputNodes(getInputNodeIDList());
        }

        // Remove link.
        getInputNodeIDList().remove(node);

        // If input list empty add root node reference.
        if (getInputNodeIDList().isEmpty()) {
            // add RootNode to the list
            addInputNode(getCIFlow().getHeadNodeID());
            // and add the node as output of root node list
            getCIFlow().getHeadNode().addOutputNode(getNodeID());
        }

        // Don't mark as dirty if you're removing the link to root node - it isn't important.
        if (!node.equals(getCIFlow().getHeadNodeID())) {
            markDirty();

            if (!_skipSetNodeState) {
                setNodeState(updateNodeState());
            }
        }
    }

	/**
	 * No exception is caught here. The first failing removal stops the loop and skips the final
	 * state recompute, while the suppression flag is still reset in finally.
	 */
	public void removeInputNodes(String[] upstreamNodeIDs) throws ApplicationException {
		try {
			_skipSetNodeState = true;
	        for (int i = 0; i < upstreamNodeIDs.length; i++) {
	            removeInputNode(upstreamNodeIDs[i]);
	        }
		} finally {
			_skipSetNodeState = false;
		}
		setNodeState(updateNodeState());
	}

    /**
     * <p/>
     * The <CODE>reloadSetup</CODE> method rejects nodes older than version 5.1 and migrates the
     * HTML icon paths of the node. Root nodes are left alone.
     * <p/>
     * 
     * @param problemReport
     *            the problemReport object used to return setup troubles back to the end user.
     * 
     * @throws ApplicationException
     */
    public ProblemReport reloadSetup(ProblemReport problemReport) throws ApplicationException {

        // Root nodes return before the version check, so they are never rejected as too old. Every
        // other node needs a node data DO, because isPreviousTo reads it directly.
        if ((this instanceof MARootNode) || (this instanceof IBRootNode)) {
            return problemReport;
        }

        if (isPreviousTo("5.1")) {
            Serializable[] args = { getVersionNumber(), getNodeName() };
            throw new UserException(ErrorCode.INVALID_VERSION, args);
        }

        // Icon paths are migrated on both objects so NodeDO and node data stay consistent.
        HtmlIconPathMigrator.getInstance().updateNodeHtmlIcon(getNodeDO());
        HtmlIconPathMigrator.getInstance().updateNodeDataHtmlIcon(getNodeDataDO());

        return problemReport;
    }

    /**
     * Set the node state in NodeDO and in related NodeDataDO instance.
     * 
     * <p > This method will also notify all downstream nodes. Make sure not to call this method
     * multiple times without any change in node state. > p
     * 
     * 
     * @param newState
     *            node state
     */
    public void setNodeState(int newState) throws ApplicationException {
    // Does nothing when the state is unchanged. Otherwise the order is NodeDO, then node data,
    // then downstream nodes through acceptNodeStateChange, then the UI signal. Downstream nodes
    // recompute their own state rather than copy this one.
    if (getNodeDO().getNodeState() != newState) {
        getLog().debug(
            "Node state updated - old value: " + getNodeDO().getNodeState() +
            ", new value: " + newState,
            new Object[]{getNodeName(), getNodeID()});

        // Set new state in NodeDO.
        getNodeDO().setNodeState(newState);

        // Update NodeDataDO as well, if it exists.
        if (getNodeDataDO() != null) {
            getNodeDataDO().setNodeState(newState);
        }

        // Pass the message along to downstream children
        propagateNodeStateChange(getNodeID(), newState);

        signalNodeTextChanged();
        }
    }

    /**
     * <p/>
     * The <CODE>pasteNodeDataDO</CODE> method takes data of type <CODE>NodeDataDO</CODE>
     * copied from a different flow, and pastes these settings into this node. No-op by default.
     * <p/>
     * 
     * @param nodeData
     *            the new node data
     * @throws ApplicationException
     */
    public void pasteNodeDataDO(NodeDataDO nodeData) throws ApplicationException {
    }

    /**
     * <p/>
     * The <CODE>prepareNodeForSave</CODE> method prepares the node before it is saved.
     * No-op by default.
     * 
     * @throws ApplicationException
     * 
     **/
    protected void prepareNodeForSave() throws ApplicationException {
    }

    /**
     * 
     * <p/>
     * The <CODE>isMANode</CODE> returns true if node is an MANode
     * <p/>
     * 
     * @return boolean. true if node is an MANode
     */
    public boolean isMANode() {
        return (this instanceof MANode);
    }

    /**
     * 
     * <p/>
     * The <CODE>isIBNode</CODE> returns true if node is a member of interaction builder CIFlow
     * hierarchy.
     * <p/>
     * 
     * @return boolean. true if node is an IBNode
     */
    public boolean isIBNode() {
        return (this instanceof IBNode);
    }

    /**
     * <p/>
     * The <CODE>setReposEntityKey</CODE> sets the reposEntityKey of this campaign cell. This is
     * used by the task subsystem to refer to this node.
     * <p/>
     * 
     * @param reposEntityKey
     */
    public void setReposEntityKey(String reposEntityKey) {
        _reposEntityKey = reposEntityKey;
    }

    public String getReposEntityKey() {
        return _reposEntityKey;
    }

    /**
     * 
     * <p/>
     * The <CODE>getNodeIDBase</CODE> method returns the 'base' part of the node ID, which is
     * everything before the first '_'. Returns null if it receives a null argument. If the nodeID is
     * not null, but does not contain a '_', then we just return the original nodeID.
     * <p/>
     * 
     * @param nodeID
     * @return String
     */
    public static String getNodeIDBase(String nodeID) {
        // Examples: "abc_def_1" gives "abc", "abc" gives "abc", and "_x" gives "". The result is
        // null only for a null argument.
        String rv = null;

        if (null != nodeID) {
            int locUnderscore = nodeID.indexOf("_");
            if (locUnderscore >= 0) {
                try {
                    rv = nodeID.substring(0, locUnderscore);
                } catch (java.lang.StringIndexOutOfBoundsException e) {
                    StringBuffer sb = new StringBuffer("Problem with nodeID.substring: locUnderscore=");
                    sb.append(locUnderscore);
                    sb.append(", nodeID=");
                    sb.append(nodeID);
                    System.err.println(sb.toString());
                    e.printStackTrace();
                    throw e;
                }
            } else {
                rv = nodeID;
            }
        }
        return rv;
    }

    /**
     * 
     * <p/>
     * The <CODE>getNodeIDExt</CODE> method returns the last part of the node ID, which might be
     * the same as the base. Returns whatever is after the first '_' in the nodeID. Returns null if
     * it receives a null argument.
     * <p/>
     * 
     * @param nodeID
     * @return String
     */
    protected static String getNodeIDExt(String nodeID) {
        if (null == nodeID) {
            return null;
        }
        // Returns everything after the first '_'. "abc_def_1" gives "def_1". Without '_' the index
        // is -1 + 1 = 0, so the whole ID comes back: "abc" gives "abc". "abc_" gives "".
        return nodeID.substring(nodeID.indexOf("_") + 1, nodeID.length());
    }

    /**
     * 
     * <p/>
     * The <CODE>getWarningsForRemovalOfNode</CODE> method is a method that checks a node to see if
     * any constraints are built on that node's data. The method returns a problem report that
     * contains a list of any results needing to be included in a message.
     * <p/>
     * 
     * @return ProblemReport with a list of warnings.
     * @throws ApplicationException
     * 
     **/

    public ProblemReport getWarningsForRemovalOfNode(final ProblemReport problemReport) throws ApplicationException {
        return problemReport;
    }

    /**
     * 
     * <p/>
     * The <CODE>getWarningsForUpdateNodeData</CODE> method is a method that checks a node to see if
     * any constraints are built on that node's data. The method returns a problem report that
     * contains a list of any results needing to be included in a message.
     * <p/>
     * 
     * @param nodeDataDO
     *            the new nodeDataDO
     * @return ProblemReport with a list of warnings.
     * @throws ApplicationException
     * 
     **/

    public ProblemReport getWarningsForUpdateNodeData(NodeDataDO nodeDataDO, ProblemReport problemReport) throws ApplicationException {
        return problemReport;
    }

    public void killMeQuietly() throws ApplicationException {
        killMe( false); // not a dying scream
    }
    
    public void killMe() throws ApplicationException{
    	killMe( true);   // dying scream
    }
    
    /**
     * The ID and name are read first so the final UI message can still carry them after the node
     * has left the flow's maps. State 2 is written directly on the NodeDO, bypassing setNodeState,
     * so no propagation and no UI signal happen here. Upstream nodes drop this node from their
     * outputs. Downstream nodes drop it from their inputs, and those left without inputs are
     * linked to the head node by removeInputNode.
     */
    public void killMe( boolean dyingScream) throws ApplicationException{
        setNodeBeingDeleted(true);

        String me = getNodeID();
    	String myName = this.getNodeName();

    	// Mark the node as killable.
    	getNodeDO().setNodeState(2);

    	//1. get input nodes and pass this nodeID to their remove output node routine.
    	List<String> nodes=getInputNodeIDList();
    	ListIterator<String> i=nodes.listIterator();
    	while (i.hasNext()){
    		// Get a reference to the next node in the list.
    		String nodeId = i.next();			

    		CINode inode=getCIFlow().getNodeReference(nodeId);
    		
    		if(inode!=null){
    			inode.removeOutputNode(me);
    		}
    	}

    	//2. get output nodes and pass this nodeID to their remove input node routine.
    	nodes=getOutputNodeIDList();
    	i=nodes.listIterator();
        // FlowContext.end() is in finally so the context is closed even when a downstream removal
        // throws. In that case map removal and the UI message do not happen.
        try {
    	    FlowContext.begin();
    	    while (i.hasNext()){
    		    // Get a reference to the next node in the list.
    		    String nodeId = i.next();			

    		    CINode inode=getCIFlow().getNodeReference(nodeId);
    		    if(inode!=null){
                	inode.removeInputNode(me);
    		    }
    	    }
        } finally {
            FlowContext.end();
        }

    	if (this instanceof MANode){
			MANode manode=(MANode)this;
			manode.releaseOutputTable();
		}

    	// remove the node from the flow's maps
    	getCIFlow().removeNodeFromMaps(me);
        getCIFlow().removeNodeFromNodeGroupMaps(me);
        
        // killMeQuietly passes false, so no UI message goes out. The node is still unlinked and
        // removed from the maps.
        if (dyingScream) {
            signalUI(108, me, myName);
        }
    }

    
    
    /**
     * This setter and the three after it log and throw ApplicationException when there is no node
     * data DO; they never create one.
     */
    public void setNodeCode(String nodeCode) throws ApplicationException {
        NodeDataDO nodeDataDO = getNodeDataDO();
        if (nodeDataDO == null) {
            StringBuffer errMess = new StringBuffer();
            errMess
                    .append("Attempt to set node code on a node that has no nodeDataDO, node ");
            errMess.append(getNodeName());
            errMess.append(" in diagram ");
            errMess.append(getCIFlow().getName());
            getLog().error(errMess);            
            throw new ApplicationException(errMess.toString());
        }
                
        nodeDataDO.setNodeCode(nodeCode);
    }

    public void setDateModified(Date date) throws ApplicationException {
        NodeDataDO nodeDataDO = getNodeDataDO();
        if (nodeDataDO == null) {
            StringBuffer errMess = new StringBuffer();
            errMess
                    .append("Attempt to set date modified on a node that has no nodeDataDO, node ");
            errMess.append(getNodeName());
            errMess.append(" in diagram ");
            errMess.append(getCIFlow().getName());
            getLog().error(errMess);            
            throw new ApplicationException(errMess.toString());
        }
                
        nodeDataDO.setDateModified(date);
    }

    public void setNodeDescription(String description) throws ApplicationException {
        NodeDataDO nodeDataDO = getNodeDataDO();
        if (nodeDataDO == null) {
            StringBuffer errMess = new StringBuffer();
            errMess
                    .append("Attempt to set description on a node that has no nodeDataDO, node ");
            errMess.append(getNodeName());
            errMess.append(" in diagram ");
            errMess.append(getCIFlow().getName());
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
        }
                
        nodeDataDO.setNodeDescription(description);
    }

    public void setNodeTags(List nodeTags) throws ApplicationException {
        NodeDataDO nodeDataDO = getNodeDataDO();
        if (nodeDataDO == null) {
            StringBuffer errMess = new StringBuffer();
            errMess
                    .append("Attempt to set nodeTags on a node that has no nodeDataDO, node ");
            errMess.append(getNodeName());
            errMess.append(" in diagram ");
            errMess.append(getCIFlow().getName());
            getLog().error(errMess);            
            throw new ApplicationException(errMess.toString());
        }
                
        nodeDataDO.setNodeTags(nodeTags);
    }

    /**
     * Without node data nothing happens. Otherwise node data always takes the value. The NodeDO
     * update and UI signal happen only on a real change, compared null-safely: null to "X" counts
     * as a change, and null to null does not.
     */
    public void setSubjectID(String subjectID) throws ApplicationException {
        NodeDataDO nodeDataDO = getNodeDataDO();
        
        if (nodeDataDO != null) {
        
            nodeDataDO.setSubjectID(subjectID);
            String oldNodeDOSubjectID = getNodeDO().getSubjectID();
            if ((( oldNodeDOSubjectID == null) && (subjectID != null)) || 
                    ((oldNodeDOSubjectID != null) && (! (oldNodeDOSubjectID.equals(subjectID)))) ) {
                
                getNodeDO().setSubjectID(subjectID);
                
                signalNodeTextChanged();
            }
        }
    }

    /**
     * This method is often overridden on a per class basis, unlike most of the other helper
     * methods.
     * 
     * @throws ApplicationException
     * 
     * @returns CINode of the only incoming node ignoring the RootNode
     */
    public CINode getOnlyInputCINode() throws ApplicationException {
        // Looks only at the first input, even if there are more. Returns null when there are no
        // inputs, when the ID does not resolve, or when it is the head node.
        boolean blockLoadingOfLinkedFlowSession = false;
        CINode upstream = null;

        if (getInputNodeIDList().size() > 0) {
            String nodeId = getInputNodeIDList().get(0);

            upstream = getCIFlow(nodeId, blockLoadingOfLinkedFlowSession).getNodeReference(nodeId);
            if (upstream != null) {
                // Is it the rootNode?
                if (upstream.getNodeID().equals(getCIFlow().getHeadNodeID())) {
                    upstream = null;
                }
            }
        }

        return upstream;
    }

    /**
     * 
     * 
     * @returns true if this node has inputs other than the RootNode
     */
    protected boolean hasInputNodes() throws ApplicationException {
        // A single head-node link does not count as an input. [head] gives false, [A] gives true,
        // and [head, A] gives true, because any list of two or more counts.
        boolean hasem = false;
        List<String> iNodes = getInputNodeIDList();
        if (iNodes.size() > 0) {
            if (iNodes.size() > 1) {
                hasem = true;
            } else {
                String ancestorID = iNodes.get(0);
                if (!ancestorID.equals(getCIFlow().getHeadNodeID())) {
                    hasem = true;
                }
            }
        }
        return hasem;
    }

	/**
	 * Convenience method. 
	 * 
	 * @return containing campaign DO.
	 */
    public CampaignDO getCampaignDO() throws ApplicationException {
        CIFlow ciFlow = getCIFlow();
        if (ciFlow != null) {
            return ciFlow.getCampaignDO();
        }

        return null;
    }
    /**
     * 
     * @returns true if this node has any output nodes
     */
    protected boolean hasOutputNodes() {
        // Relies on the output list never being null.
        return (getOutputNodeIDList().size() > 0);
    }

    /**
     * Determines whether the given node can be reached from this node, upstream or downstream.
     * 
     * @return true if the node is connected
     * @throws ApplicationException
     */
    public final boolean isNodeConnected(final String nodeID, boolean upstream) throws ApplicationException {
        // The head node is neither matched nor traversed, so asking about the head node's ID
        // always gives false. A null target or a null entry in a link list throws CodingException.
        // A link to a missing node is logged and skipped.
        return isNodeConnectedH(nodeID, upstream, null);
    }

    /** support method - hides the protected traversedNodes from callers */
    protected boolean isNodeConnectedH(final String nodeID, boolean upstream, Set<String> traversedNodes) throws ApplicationException {
        if (nodeID == null) {
            throw new CodingException("searching for null neighbor");
        }

        // get an set of nodeIds to use as a visited list during traversal
        traversedNodes = initIfNull(traversedNodes);

        // traversedNodes is a hashset, so no need to check for duplicates, just put.
        traversedNodes.add(getNodeID());

        String rootNodeID = getCIFlow().getHeadNodeID();

        List<String> neighbors = null;
        if (upstream) {
            neighbors = getInputNodeIDList();
        } else {
            neighbors = getOutputNodeIDList();
        }

        if (neighbors == null) {
            return false;
        }

        Iterator<String> iter = neighbors.iterator();
        while (iter.hasNext()) {
            String neighborID = iter.next();
            if (neighborID == null) {
                throw new CodingException("null in list of neighbor");
            } else if (neighborID.equals(rootNodeID)) {
                continue;
            } else if (nodeID.equals(neighborID)) {
                return true;
            } else {
                if (!traversedNodes.contains(neighborID)) {
                    CINode neighbor = getCIFlow().getNodeReference(neighborID);

                    if (neighbor == null) {
                        // A reference to a missing node; log a warning and ignore it.
                        getLog().warn("Missing neighbor (corrupt campaign): " + neighborID);
                    } else {

                        // Recurse one level down
                        if (neighbor.isNodeConnectedH(nodeID, upstream, traversedNodes)) {
                            return true;
                        }
                    }

                }
            }
        }

        // If we got all the way down here it's not connected
        return false;
    }

    /**
     * 
     * <p/>
     * The <CODE>isNodeMyDescendant</CODE> method determines if the selected node is downstream of
     * this node.
     * 
     * @param nodeID
     *            ID of the node to see if it's my decendant
     * @return true if I can reach this node via output nodes
     * @throws ApplicationException
     */
    public boolean isNodeMyDescendant(final String nodeID) throws ApplicationException {
        return isNodeConnected(nodeID, false);
    }

    /**
     * <p/>
     * The <CODE>isNodeMyAncestor</CODE> method determines if the selected node is upstream of this
     * node.
     */
    public boolean isNodeMyAncestor(final String nodeID) throws ApplicationException {
        return isNodeConnected(nodeID, true);
    }

    public Date getDateModified() throws ApplicationException {
        if (getNodeDataDO() != null) {
            return getNodeDataDO().getDateModified();
        }
        return null;
    }

    public Date getLastRunOn() throws ApplicationException {
        if (getNodeDataDO() != null) {
            return getNodeDataDO().getLastRunOn();
        }
        return null;
    }

    public int getNodeState() {

        NodeDO ndo = getNodeDO();
        // default states when there is no NodeDO
        if (ndo == null) {
            // Default states when there is no NodeDO: 2 for MA nodes and 101 otherwise. Paste uses
            // the same defaults.
            if (isMANode()) {
                return 2;
            }
            return 101;
        }

        return ndo.getNodeState();
    }

    /**
     * Check whether the version of this node is previous to version supplied by argument.
     * 
     * @param version
     *            version number string
     * @return true if this node is prior, false otherwise
     */
    public boolean isPreviousTo(String version) {
        // Requires a node data DO; there is no null check.
        return _nodeDataDO.isPreviousTo(version);
    }

    public boolean isSplitControlNode() throws ApplicationException {
        if (getNodeDataDO() != null) {
            return getNodeDataDO().isSplitControlNode();
        }
        return false;
    }

    public String getNodeCode() throws ApplicationException {
        String nodeCode = null;
        if (null != _nodeDataDO) {
        	nodeCode = _nodeDataDO.getNodeCode();
        }
        return nodeCode;
    }


	/**
	 * These three setters write straight to the node data DO and require it to be set.
	 */
	public void setSortByList(List<SortByDO> sortByList) throws ApplicationException {
		_nodeDataDO.setSortByList(sortByList);
	}

	public void setSplitters(List splitters) {
		_nodeDataDO.setSplitters(splitters);
	}

    public void setNodeDataDOTotalCount(long count) {
        _nodeDataDO.setTotalCount(count);
    }

    /**
     * @return the node description or null if not set.
     */
	public String getDescription() throws ApplicationException {
		if (getNodeDataDO() != null) {

			return getNodeDataDO().getNodeDescription();
		}
		return null;
    }

    /**
     * Set node description.
     * 
     * @param description
     *            node description
     */
    public void setDescription(String description) throws ApplicationException {
        if (getNodeDataDO() != null) {
            getNodeDataDO().setNodeDescription(description);
        } else {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Tried to set node description on a node that doesn't have a NodeDataDO: ");
            errMess.append(getNodeName());
            errMess.append(", Description: ");
            errMess.append(description);
            
            getLog().error(errMess);
            
            throw new ApplicationException(errMess.toString());
        }
    }

    /**
     * Build list of predecessor node IDs.
     * 
     * @return non-null possibly empty list of predecessor node IDs
     * @throws ApplicationException
     */
    public final List<String> getPredecessorNodeIDs() throws ApplicationException {

        // Default return value.
        List<String> predecessors = null;
        // Built from a HashSet, so list order is arbitrary. The head node and IDs that do not
        // resolve are never included.
        Set<String> localPredecessors = buildInputNodeTree();

        if (null != localPredecessors && !localPredecessors.isEmpty()) {
            // Build list.
            predecessors = new ArrayList<String>(localPredecessors.size());
            predecessors.addAll(localPredecessors);

        }
        else {
            // If there are no predecessors then return empty list.
            predecessors = new ArrayList<String>(0);
        }
        // Return list of predecessors.
        return predecessors;
    }

	protected String getOutputSubjectID() throws ApplicationException {
		if (getNodeDataDO() != null) {
			return getNodeDataDO().getSubjectID();
		}
		// Same placeholder subject used by getSubjectID and removeOutputNode.
		return "sAsSubjectNotDefined";
	}

    /**
     * Return value of hidden node flag for this node - from corresponding NodeDO.
     * 
     * @return value of hidden node flag for this node
     */
    public boolean isHiddenNode() {

        if (getNodeDO() != null) {
            return getNodeDO().isHiddenNode();
        }

        return false;
    }

    /**
     * Set hidden node flag for this node - from corresponding NodeDO.
     */
    public void setHiddenNode(boolean isHiddenNode) {

        if (getNodeDO() != null) {
            getNodeDO().setHiddenNode(isHiddenNode);
        }
    }

    /**
     * Get node helper to help out with text strings, etc.
     * 
     * @return node helper
     */
    public NodeHelper getNodeHelper() {
        return _nodeHelper;
    }

    /**
     * Set node helper to help out with text strings, etc.
     * 
     * @param nodeHelper
     *            node helper
     */
    public void setNodeHelper(NodeHelper nodeHelper) {
        _nodeHelper = nodeHelper;
    }

	/**
	 * Get node exclude flag.
	 * 
	 * @return flag indicating whether node is to be excluded
	 * @throws ApplicationException
	 */

	public boolean getExcludeFlag() throws ApplicationException {
    	if (getNodeDataDO() != null) {
    		return getNodeDataDO().getExcludeFlag();
        }
    	return false;
	}

    /**
     * @param nodeSelect
     *            - NodeDataDO Object
     * @param async
     *            - true or false
     * @param logExceptions
     *            - true or false
     * @param problemReport
     *            - problem Report Object
     * @return problem Report
     */
    public ProblemReport validateNodeIsExecutable(NodeDataDO nodeSelect, boolean async, boolean logExceptions, ProblemReport problemReport) throws ApplicationException {
        return validateNodeIsExecutable(nodeSelect, async, logExceptions, problemReport, null);
    }

    /**
     * @param nodeSelect
     *            - NodeDataDO Object
     * @param async
     *            - true or false
     * @param logExceptions
     *            - true or false
     * @param problemReport
     *            - problem Report Object
     * @param flowName
     * 			  - name of the flow containing the node
     * @return problem Report
     */
    public ProblemReport validateNodeIsExecutable(NodeDataDO nodeSelect, boolean async, boolean logExceptions, ProblemReport problemReport, String flowName) throws ApplicationException {
        // nodeSelect must be non-null; it supplies the name for the messages. Both checks can add
        // a problem. A node with an empty input list and both support flags false gets two
        // problems. MA nodes and other nodes report different error codes, and the non-MA ancestor
        // problem uses the ID from nodeSelect.
        ProblemReport pR = problemReport;

        String[] args = new String[1];
        args[0] = nodeSelect.getNodeName();

        // Error checking the node.
        // This node needs to have a previous node.
        boolean gotInstructions = false;
        if (getInputNodeIDList().size() == 0) {
            gotInstructions = isSupportsNoInputs();
            if (!gotInstructions) {
                if (isMANode()) {
                    pR = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.EXECUTE_NO_INPUT_NODE, getNodeID(), nodeSelect.getNodeName()), pR);
                } else {
                    pR = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.INVALID_INITIAL_NODE, getNodeID(), nodeSelect.getNodeName(), args, flowName), pR);
                }
            }
        }

        if (!isSupportsBeingInitial()) {

            // Do we have input nodes other than the root node?
            if (!hasInputNodes()) {
                if (isMANode()) {
                    pR = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.EXECUTE_NO_INPUT_NODE, getNodeID(), nodeSelect.getNodeName()), pR);
                } else {
                    pR = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.INVALID_INITIAL_NODE, getNodeID(), nodeSelect.getNodeName(), args, flowName), pR);
                }
            } else {
                // The base getWorstAncestorState returns 3, which is neither 2 nor 101, so without
                // an override this never reports a not-ready ancestor.
                int ancestorNodeState = getWorstAncestorState();
                if ((ancestorNodeState == 2) || (ancestorNodeState == 101)) {
                    if (isMANode()) {
                        pR = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.EXECUTE_PREV_NOT_READY, getNodeID(), nodeSelect.getNodeName()), pR);
                    } else {
                        pR = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.PREV_IBNODE_NOT_READY, nodeSelect.getNodeId(), nodeSelect.getNodeName(), args, flowName), pR);
                    }
                }
            }
        }

        // return the ProblemReport!
        return pR;
    }

	/**
	 * Traverse to root, compute worst state found.
	 */
	protected int getWorstAncestorState() throws ApplicationException {
		// Default state; subclasses compute the real one.
		return 3;
	}

    /**
     * Propagate node state change to all downstream children.
     * 
     * @param nodeID
     *            node ID of node from which node state change originates
     * @param nodeState
     *            state of node from which the change originated
     * @throws ApplicationException
     */
	public void propagateNodeStateChange(String nodeID, int nodeState)
			throws ApplicationException {
        // Goes through the output nodes.
        Iterator<String> iter = (getOutputNodeIDList()).iterator();

        // Pass the state change down the node chain.
	    while (iter.hasNext()) {
	        // An output ID that does not resolve is skipped.
	        CINode node = getCIFlow().getNodeReference(iter.next());
	        if (node != null) {
	            node.acceptNodeStateChange(nodeID, nodeState);
	        }
	    }
    }

    /**
     * Accept node state change from parent node.
     * 
     * This method re-evaluates node state through updateNodeState(), and propagates to
     * downstream nodes if it changed.
     * 
     * @param nodeID
     *            node ID of node from which node state change originates
     * @param nodeState
     *            state of node from which the change originated
     * @throws ApplicationException
     */
	public void acceptNodeStateChange(String nodeID, int nodeState)
			throws ApplicationException {
		// setNodeState already sends a real change downstream. The second propagation here sends
		// the new state again. A downstream node whose recomputed state no longer changes stops
		// there, and that is what ends the cascade.
		int oldState = getNodeState();
		int newState = updateNodeState();

		// Are we propagating, or not?
		if (oldState != newState) {
			setNodeState(newState);
			propagateNodeStateChange(getNodeID(), getNodeDO().getNodeState());
		}
    }

    /**
     * Compute this node's state.
     * 
     * @return new node state
     * @throws ApplicationException
     */
    protected abstract int updateNodeState() throws ApplicationException;

    /**
     * Add variable info to node attributes.
     *
     * @param nodeAttrs NodeAttributeList
     * @param varInfoID variable info ID
     * @param depth Depth 
     * @param forDiagram true for display inside the flow diagram; false to generate report
     * @return the NodeAttributeList.
     * @throws ApplicationException
     */
    protected NodeAttributeList addVariableAttributes(NodeAttributeList nodeAttrs, String varInfoID, int depth, boolean forDiagram) throws ApplicationException {

        // Has requested variable been defined?
        if (null == varInfoID) {
            // A null variable ID leaves the list unchanged. An ID that does not resolve also adds
            // nothing; only the non-MA path logs a warning for it.
            return nodeAttrs;
        }
        
        // Get variable info metadata.
        VarInfoDO vido=null;
        // Get variable info DO.
        if (this instanceof MANode) {
            // MA nodes read variable info from the data pattern manager. Other nodes read it
            // through the flow, which is cast to IBFlow, with this node's ID as context.
            vido = WebAppContext.getDataPatternManagerBean().getVarInfo(getSID(), varInfoID);
        } else {
            IBFlow ibFlow = (IBFlow)getCIFlow();
            vido = ibFlow.getVarInfo(getSID(), varInfoID, getNodeID());
            if (null == vido) {
                getLog().warn("VarInfoId not found : " + varInfoID);
            }
        }
        String varName = null;
        String dpName = null;
        String sasName = null;
        String varType = null;
        String varLevel = null;
        String varPrec = null;
        String sasFmt = null;
        if (null != vido) {
            // Now get all the properties.
            varName = vido.getName();
            sasName = vido.getSasName();
            sasFmt = vido.getSasFormat();
            varType = vido.getType();
            varLevel = vido.getLevel();
            Double dPrec = vido.getPrecision();
            if (null != dPrec) {
                varPrec = dPrec.toString();          
            }	
            DataPatternDO dpdo = vido.getDataPattern();
            if (null != dpdo) {
                dpName = dpdo.getName();
            }	
            
            // The MA report form is one line at depth 0, for example "Customers/Age". A missing
            // data pattern name prints as "null". The diagram form puts the variable at the given
            // depth and its details one level deeper.
            if ( (!forDiagram) && (this instanceof MANode) ) {
                // single entry: data pattern name followed by variable name
                nodeAttrs.add(FlowResources.getResource("MANodeDocReport.Variable.txt"), dpName +"/" +varName, 0, false);
            }
            else {
                // These will be shown as sub-bullets.
                
                nodeAttrs.add(FlowResources.getResource("MANodeDocReport.Variable.txt"), varName, depth);
                depth += 1;
                nodeAttrs.add(FlowResources.getResource("MANodeDocReport.DPName.txt"),dpName, depth);
                
                // Make it easy to find variable by name in the database.
                if (this instanceof MANode) {
                    nodeAttrs.add(FlowResources.getResource("MANodeDocReport.PhysicalColumn.txt"), sasName, depth);
                }
                
                nodeAttrs.add(FlowResources.getResource("MANodeDocReport.Type.txt"), FlowUtility.convertValue("VariableType.",varType), depth);
                nodeAttrs.add(FlowResources.getResource("MANodeDocReport.Level.txt"), FlowUtility.convertValue("VariableLevel.",varLevel), depth);
                if (this instanceof MANode) {
                    nodeAttrs.add(FlowResources.getResource("MANodeDocReport.Precision.txt"), varPrec, depth);
                    nodeAttrs.add(FlowResources.getResource("MANodeDocReport.SASFormat.txt"), sasFmt, depth);
                    if ( vido.isCalculatedItem()) {
                        CalculatedItemDO ciDO = getCIFlow().getCalculatedItemDO(getSID(), vido);
                        // A missing calculated item or null expression shows as "". Only a
                        // non-null expression is converted to its UI form.
                        String expression = (null == ciDO ? "" : ciDO.getExpression());
                        String UIexpression = ""; 
                        if (null == expression) {
                            UIexpression = "";
                        }
                        else {
                            UIexpression = CalculatedItemHelper.convertToUiExpression(expression , getSID());
                            getLog().debug("addVariableAttributes(): converted expression from \"" + expression + "\" to \"" + UIexpression + "\"" );
                        }
                        nodeAttrs.add(FlowResources.getResource("MANodeDocReport.ItemExpression.txt"), UIexpression, depth);
                    }
                }
            }
        }
        return nodeAttrs;
    }

    /**
     * Add standard node attributes to attribute collection.
     * 
     * @param forDiagram
     *            true for display inside the flow diagram, false for the api method
     * 
     * @return collection of attributes; null by default
     */
    public NodeAttributeList addStandardAttributes(NodeAttributeList attrList, 
            boolean forDiagram) throws ApplicationException {
        // The base version returns null, and getNodeAttributeList passes that null on.
        return null;
    }

    /**
     * Return node execution attribute list. This can be overriden by nodes that need
     * additional attributes for execution.
     * 
     * @return non-null possibly empty list of attributes
     */
	public List<NodeExecutionAttributeDO> getNodeExecutionAttributeList()
			throws ApplicationException {
		return new ArrayList<NodeExecutionAttributeDO>();
    }

    /**
     * Get executable flag for this node.
     * 
     * @return true if it is currently possible to execute this node locally; false otherwise
     */
    protected boolean isExecutable() throws ApplicationException {

        // IB nodes are executable in any state but 101, and MA nodes in any state but 2, 5 and 1.
        // Any other node kind logs a warning and is never executable.
        int nodeState = getNodeState();

        if (this instanceof IBNode) {
            return (nodeState != 101);
        } else if (this instanceof MANode) {
            return (nodeState != 2
                 && nodeState != 5
                 && nodeState != 1);
        } else{
            if (getLog().isWarnEnabled()) {
                StringBuffer errMess = new StringBuffer();
                errMess.append("Unknown node type encountered in CINode.isExecutable(), class type is ");
                errMess.append(getClass().getName());

                getLog().warn(errMess);
            }
        }

        return false;
    }

    /**
     * Get either executable or "already executing" flag for this node.
     *
     * This is used to check for duplicate attempts to execute the same node.
     * 
     * @return true if it is currently possible to execute this node locally; false otherwise
     */
    protected boolean isExecutableOrExecuting() throws ApplicationException {

        // Differs from isExecutable only for MA nodes: states 5 and 1 pass here and only state 2
        // is excluded.
        int nodeState = getNodeState();

        if (this instanceof IBNode) {
            return (nodeState != 101);
        } else if (this instanceof MANode) {
            return (nodeState != 2);
        } else{
            if (getLog().isWarnEnabled()) {
                StringBuffer errMess = new StringBuffer();
                errMess.append("Unknown node type encountered in CINode.isExecutable(), class type is ");
                errMess.append(getClass().getName());

                getLog().warn(errMess);
            }
        }

        return false;
    }

    /**
     * updateUniqueCrossNodeValues - reset all values for this node that refer to other nodes.
     * Counterpart to updateUniqueValues. No-op by default.
     * <p>
     * 
     * @param nodeIdMap
     *            map of old nodeIDs to their new equiv
     * @throws ApplicationException
     */

    public void updateUniqueCrossNodeValues(Map<String, String> nodeIdMap) throws ApplicationException {
    }
    
    /**
     * Reset all UUIDs for this node where they have to differ over each flow.
     * Counterpart to updateUniqueCrossNodeValues().
     * <p>
     * This implementation optionally changes the node ID and then invokes generateNewSurrogateKeys()
     * if the flow needs surrogate key fixup.
     * 
     * @param updateNodeID flag
     * 
     * @throws ApplicationException
     */
    public void updateUniqueValues(boolean updateNodeID) throws ApplicationException {

        // The new node ID comes from the flow's UUID source. Surrogate keys are regenerated only
        // when the flow brief's fixup status asks for it, so the flow must have a brief.
        if (updateNodeID) {
            setNodeID(getCIFlow().getUUID());
        }
        
        if (getCIFlow().getFlowDOBrief().getFixupStatus().isNeedsSKFixup()) {
            generateNewSurrogateKeys();
        }
    }

    /**
     * Loop through data structures on this node, replace each SK with a new one.
     * @throws ApplicationException
     */
    protected void generateNewSurrogateKeys() throws ApplicationException { }
    
    /**
     * Loop through data structures on this node, append all SKs to StringBuffer. 
     * @throws ApplicationException
     */
    @Deprecated
    public void dumpSKs(StringBuffer stb) throws ApplicationException { }

    public void dumpSKs(StringBuilder sb) throws ApplicationException { }

    /**
     * Convenience method to get a reference to a node in the owning flow
     * 
     * @param nodeID
     *            nodeID to lookup
     * @return CINode requested
     * @throws ApplicationException
     */
    public CINode getNodeReference(String nodeID) throws ApplicationException {
        // Null when the node has no flow.
        CINode ciNode = null;

        if (getCIFlow() != null) {
            ciNode = getCIFlow().getNodeReference(nodeID);
        }

        return ciNode;
    }

    /**
     * Convenience method to get the flowname that a node belongs to
     * 
     * @return String flow name or null if not found
     */
    public String getFlowName() {
        if (getCIFlow() != null) {
            return getCIFlow().getName();
        }

        return null;
    }

    /**
     * get a handle to the ID of the controlling flow for this node
     * 
     * @return String flowID or null if couldn't be found
     */
    public String getFlowID() throws ApplicationException {
        if (getCIFlow() != null) {
            return getCIFlow().getFlowID();
        }

        return null;
    }

    /**
     * 
     * <p/>
     * Will return true if the subject of oldNodeDataDO is the same as the subject of newNodeDataDO
     * else it will return false.
     * 
     * @param oldNodeDataDO,
     *            the old node data DO
     * @param newNodeDataDO,
     *            the new node data DO
     * @return true if the subjects match
     */
    protected boolean isSubjectSame(NodeDataDO oldNodeDataDO, NodeDataDO newNodeDataDO) {
        // Do we have an old Node Data DO?
        if (((oldNodeDataDO == null) && (newNodeDataDO != null)) || ((oldNodeDataDO != null) && (newNodeDataDO == null))) {
            return false;
        }

        // Do the old and new IDs match?
        if (oldNodeDataDO != null) {
            // Both null counts as the same subject, and exactly one null as different. The old
            // DO's subject ID must be non-null, since equals is called on it.
            if (!oldNodeDataDO.getSubjectID().equals(newNodeDataDO.getSubjectID())) {
                return false;
            }
        }
        return true;
    }

    /**
     * 
     * @return String - subjectID of this node
     */

    public String getSubjectID() throws ApplicationException {
        // The placeholder is returned only when there is no node data; a node data DO may still
        // return null.
        String subjectID = "sAsSubjectNotDefined";
        if (getNodeDataDO() != null) {
            subjectID = getNodeDataDO().getSubjectID();
        }
        
        return subjectID;
    }

    /**
     * 
     * isInitialNode
     * <p>
     * <p> This method determines if a node has the MARootNode as its only input.
     * 
     * @return true if initial
     * @throws ApplicationException
     */
    protected boolean isInitialNode() throws ApplicationException {
        // A null input list counts as initial. Otherwise there must be exactly one input, and
        // getOnlyInputCINode must resolve it to an MARootNode.
        List inputList = getInputNodeIDList();

        if (inputList == null) {
            return true;
        }

        // Possible Initial
        if (inputList.size() == 1 && getOnlyInputCINode() != null && getOnlyInputCINode() instanceof MARootNode) {
            return true;
        }

        return false;
    }

    @Override
    public void handleEvent(FlowEvent event) throws ApplicationException {
    }

    // Node supports being the first node in a flow so you do not require an input node
    protected boolean isSupportsBeingInitial() throws ApplicationException {
        return false;
    }

    // Node supports executing without input nodes
    protected boolean isSupportsNoInputs() throws ApplicationException {
        return false;
    }


    /**
     * <p/>
     * The <CODE>getSelectedAncestorNodeDataDOList</CODE> method collects the NodeDataDO's of
     * all ancestor nodes of the given node type.
     * <p/>
     * 
     * @param ancestorSearchDescriptor
     *            the descriptor collecting visited nodes and found NodeDataDO's.
     * @param nodeType
     *            node type to look for
     * @throws ApplicationException
     */
    public AncestorSearchDescriptor getSelectedAncestorNodeDataDOList( AncestorSearchDescriptor ancestorSearchDescriptor, int nodeType) throws ApplicationException {

        // Any Input nodes?
        List<String> myInputs = getInputNodeIDList();

        // Linked-flow loading is blocked for these lookups. The head node and already visited
        // nodes are skipped. An ID is marked visited only once it resolves, then the search
        // recurses depth first. Matches are added in that traversal order.
        if (myInputs == null || myInputs.isEmpty()) {
            return ancestorSearchDescriptor;
        }

        boolean blockLoadingOfLinkedFlowSession = true;

        Iterator<String> i = myInputs.iterator();
        while (i.hasNext()) {
            // Get the ID of the next node in the list.
            String nodeId = i.next();

            // Skip the root Node.
            if (nodeId.equals(getCIFlow().getHeadNodeID())) {
                continue;
            }

            // Have we been here already?
            if (ancestorSearchDescriptor.isVisited(nodeId)) {
                continue;
            }

            CINode node = getCIFlow(nodeId, blockLoadingOfLinkedFlowSession).getNodeReference(nodeId);

            if (node != null) {
                // Add this to our traversal list.
                ancestorSearchDescriptor.addNodeIDToVisited(nodeId);

                // Is this the node we're looking for.
                if (nodeType == node.getNodeType()) {
                    ancestorSearchDescriptor.addNodeDataDO(node.getNodeDataDO());
                    if (getLog().isDebugEnabled()) {
                        StringBuffer msg = new StringBuffer();
                        msg.append("Just added node ");
                        msg.append(node.getNodeName());
                        msg.append(" to list of ancestor nodes of type ");
                        msg.append(nodeType);
                        getLog().debug(msg);
                    }
                }

                // Recurse on the node.
                ancestorSearchDescriptor = node.getSelectedAncestorNodeDataDOList(ancestorSearchDescriptor, nodeType);
            }
        }

        return ancestorSearchDescriptor;

    }

    // The following three methods can be called initially
    // to initialize.
    public Set<String> getInitialTraversedNodes(boolean withThis) throws ApplicationException {
        // Capacity is twice the flow's node count with a floor of 2: 10 nodes give 20 and 1 node
        // gives 4. The head node is pre-seeded so no traversal started from this set ever enters
        // or marks the head node.
        int nodeCount = getCIFlow().getNodeCount();
        if (nodeCount < 2) {
            nodeCount = 2;
        }
        Set<String> traversedNodes = new HashSet<String>(2 * nodeCount);
        // add the root node to the list - it is easier to do it there so that
        // it doesn't need to be added when traversal is done during recursion
        traversedNodes.add(getCIFlow().getHeadNodeID());

        if (withThis) {
            traversedNodes.add(getNodeID());
        }

        return traversedNodes;
    }

    public Set<String> getInitTraversedNodes() throws ApplicationException {
        return (initIfNull(null));
    }

    /**
     * Null gets a fresh visited set seeded with the head node; a given set is used as is.
     */
    protected final Set<String> initIfNull(Set<String> traversedNodes) throws ApplicationException {
        return null == traversedNodes ? getInitialTraversedNodes(false) : traversedNodes;
    }

    /**
     * Only when no set is passed, the call comes from campaign execution, and the flow is an
     * MAFlow with a campaign, the visited set comes from the campaign. That lets several nodes
     * share one set. In every other case a fresh set seeded with the head node is used.
     */
    protected final Set<String> initIfNullForRepairInvalidVarInfoIDsRecursive(Set<String> traversedNodes) throws ApplicationException {
        if (null == traversedNodes && originatesInCampOrCommExecution()) {
            CIFlow ciFlow = getCIFlow();
            if (ciFlow instanceof MAFlow) {
                Campaign campaign = ciFlow.getCampaign();
                if (null != campaign) {
                    traversedNodes = campaign.initIfNullForRepairInvalidVarInfoIDsRecursive(null);
                }
            }
        }
        traversedNodes = initIfNull(traversedNodes);
        return traversedNodes;
    }

    /**
     * Decides by inspecting the current thread's stack, not by any flag. A frame whose class name
     * ends in ".Campaign" and whose method appears in EXECUTION_METHODS gives true. Any Throwable
     * while reading the stack gives false, so the caller falls back to a fresh visited set.
     */
    private boolean originatesInCampOrCommExecution() {
        boolean match = false;
        try {
            StackTraceElement[] elements = Thread.currentThread().getStackTrace();

            for (StackTraceElement element : elements) {
                // Look on the calling stack for one of the Campaign execution methods.

                String className = element.getClassName();
                if (className.endsWith(".Campaign")) {
                    String methodName = element.getMethodName();
                    // This is a substring test on one space-separated string, not a lookup in a
                    // list. Any method name that occurs inside the string matches, so "execute" or
                    // "Campaign" would count as well as the four full names.
                    if (EXECUTION_METHODS.contains(methodName)) {
                        match = true;
                        break;
                    }
                } 
            }
        } catch (Throwable t) {
                    // we really don't care about this, just keep
                    // going with the null traversed list
        }
        return match;
        }

    /**
     * One space-separated string, matched with String.contains.
     */
    private static final String EXECUTION_METHODS = "executeCommunication executeCampaign exportCampaign executeCommunicationList";

    /**
     * Get node version. Note that this information is derived from the NodeDO attribute.
     * 
     * @return node version number
     */
    public String getVersionNumber() throws ApplicationException {

        // Default return value.
        String versionNumber = null;

        // Get node version from NodeDO if it exists.
        if (getNodeDO() != null) {

            versionNumber = getNodeDO().getVersionNumber();
        }

        return versionNumber;
    }


    /**
     * Builds list of CINode element IDs downstream of current node.
     * Depends on correct set up of output node reference lists in each node.
     *
     * Return value is always non-null.
     *
     * @return non-null set of nodes.
     */
    @NonNull
    public Set<String> buildOutputNodeTree() throws ApplicationException {

        // Downstream walks do not skip the head node. Only resolved IDs are added.
        Set<String> outputTree = new HashSet<String>(getCIFlow().getNodeCount() * 2);
        buildNodeTree(outputTree, getOutputNodeIDList(), false);
        return outputTree;
    }
    /**
     * Builds list of CINode element IDs upstream of current node.
     * Depends on correct set up of input node reference list in each node.
     *
     * Return value is always non-null.
     *
     * @return non-null set of nodes.
     */
    @NonNull
    public Set<String> buildInputNodeTree() throws ApplicationException {

        Set<String> inputTree = new HashSet<String>(getCIFlow().getNodeCount() * 2);
        buildNodeTree(inputTree, getInputNodeIDList(), true);
        return inputTree;
    }

    /**
     * Adds the CINode element IDs upstream of current node to the given set.
     * Depends on correct set up of input node reference list in each node.
     *
     * Correctly handles multiple visit prevention.
     * @param outputTree non-null set of nodes to add upstream nodes to.
     * @throws ApplicationException ApplicationException
     */
    public void addToInputNodeTree(@NonNull Set<String> outputTree) throws ApplicationException {
        // A set that already holds IDs works as both visited list and barrier: those nodes and
        // everything reachable only through them are not walked.
        buildNodeTree(outputTree, getInputNodeIDList(), true);
    }
    /**
     * Searches tree upstream of current node until root node. If a node belongs to the intersect set it is included in
     * the edge set. The edge set is the set of all such nodes which are closest to the startnode. Multiple visit prevention
     * is handled correctly.
     *
     * @param barrierNodes if encountered stop processing cease for that branch of graph. May be empty non-null set.
     * @param intersectSet search set. Any nodes which are part of this search set will be treated as found.
     * @return never null set of nodes that were intersect but closest to the start node for the traversal.
     * @throws ApplicationException ApplicationException
     */
    @NonNull
    public Set<String> findIntersectingUpstreamEdgeNodes(@NonNull Set<String> barrierNodes, @NonNull Set<String> intersectSet) throws ApplicationException {
        // Walks upstream from this node and never enters the head node or any barrier node. A node
        // found in intersectSet is added to the result and its own upstream is not searched.
        // Example: links A -> B -> C, start at C, intersectSet {A, B}: the result is {B}. A
        // missing head node ID throws ApplicationException wrapping IllegalStateException.
        Set<String> traversedNodes = getInitialTraversedNodes(false);
        String headNodeID = getCIFlow().getHeadNodeID();
        if (null == headNodeID) {
            throw new ApplicationException(new IllegalStateException());
        }
        Set<String> edgeNodes = new HashSet<String>();
        findIntersectingUpstreamEdgeNodesHelper(barrierNodes, intersectSet, traversedNodes, edgeNodes, headNodeID);
        return edgeNodes;
    }

    private void findIntersectingUpstreamEdgeNodesHelper(@NonNull Set<String> barrierNodes, @NonNull Set<String> intersectSet, @NonNull Set<String> traversedNodes, @NonNull Set<String> edgeNodes, @NonNull String headNodeID) throws ApplicationException {

        for (String s : MAUtil.nonNullList(getInputNodeIDList())) {
            if (!headNodeID.equals(s) && !barrierNodes.contains(s)) {
                if (!traversedNodes.contains(s)) {
                    // The ID is marked visited before it is resolved. In a diamond the first path
                    // to reach a node wins, and an ID that does not resolve is not tried again.
                    traversedNodes.add(s); // avoid repeated visits
                    CINode ref = getNodeReference(s);
                    if (null != ref) {

                        if (intersectSet.contains(s)) {
                            edgeNodes.add(s); // special, add to our return set
                        } else {
                            ref.findIntersectingUpstreamEdgeNodesHelper(barrierNodes, intersectSet, traversedNodes, edgeNodes, headNodeID); // regular, keep navigating upstream
                        }
                    }
                }
            }
        }
    }

    /**
     *
     * Builds list of node ids in the node tree represented by the node id list argument.
     * @param outputTree input/output arg - non-null set of nodes to add.
     * @param nodeIDs list of node to find connected nodes for.
     * @param upstream should the tree build proceed backwards from the start node and upstream?
     * @throws ApplicationException on error
     */
    private void buildNodeTree(Set<String> outputTree, List<String> nodeIDs, final boolean upstream) throws ApplicationException {

        // Upstream walks skip the head node; downstream walks do not. An ID already in the set is
        // not walked again, which stops cycles and diamonds. Only IDs that resolve to a node are
        // added.
        if (null == nodeIDs || nodeIDs.isEmpty()) {
            return;
        }

        String headNodeID = getCIFlow().getHeadNodeID();
        for (String outID : nodeIDs) {
            if ((!upstream || !headNodeID.equals(outID)) && !outputTree.contains(outID)) {
                CINode node = getCIFlow().getNodeReference(outID);
                if (null != node) {
                    outputTree.add(outID); // only add if it resolves
                    List<String> nodes = upstream ? node.getInputNodeIDList() : node.getOutputNodeIDList();
                    node.buildNodeTree(outputTree, nodes, upstream);
                }
            }
        }
    }

    public abstract ProblemReport sanityCheck(ProblemReport pr) throws ApplicationException;
    

    /**
     * Needs both a NodeDO and a node data DO, because both are cloned. The link lists are copied
     * into fresh lists so the clipboard entry never shares a list with the live node. The cloned
     * NodeDO and node data share the same new output list. The input links also become the entry's
     * precedent list as CINodeIDs.
     */
    public CINodeClipboardEntry createSingleCopyPasteDescriptor(List<CINodeID> copySetNodes,
                                                                List<CINodeClipboardEntry> currentClipboard)
                            throws ApplicationException {

        // Clone required parts.
        NodeDO newNodeDO = null;
        NodeDataDO newNodeDataDO = null;

        try {
            newNodeDO = (NodeDO) getNodeDO().clone();
        } catch (CloneNotSupportedException ce) {
            throw new ApplicationException("Unable to clone NodeDO", ce);
        }


        try {
            newNodeDataDO = (NodeDataDO) getNodeDataDO().clone();
        } catch (CloneNotSupportedException ce) {
            throw new ApplicationException("Unable to clone NodeDataDO", ce);
        }
        List<String> oldInputNodeIDList = getInputNodeIDList();
        if (oldInputNodeIDList != null) {
            List<String> newInputNodeList = new ArrayList<String>(oldInputNodeIDList.size());
            for (String nodeID : oldInputNodeIDList) {
                newInputNodeList.add(nodeID);
            }
            newNodeDataDO.setInputNodes(newInputNodeList);
        }
        List<String> oldOutputNodeIDList = getOutputNodeIDList();
        if (oldOutputNodeIDList != null) {
            List<String> newOutputNodeList = new ArrayList<String>(oldOutputNodeIDList.size());
            for (String nodeID : oldOutputNodeIDList) {
                newOutputNodeList.add(nodeID);
            }
            newNodeDataDO.setOutputNodes(newOutputNodeList);
            newNodeDO.setOutputNodes(newOutputNodeList);

        }
        CINodeClipboardEntry nodeClip = new CINodeClipboardEntry(newNodeDO, newNodeDataDO);
        List<CINodeID>  precedentList = new ArrayList<CINodeID>();

        // The node converts its string input node IDs into CINodeIDs
        if (getInputNodeIDList() != null) {
            precedentList.addAll(convertStringNodeIDListToCINodeIDList(getInputNodeIDList()));
            nodeClip.setNodePrecedentList(precedentList);
        }

        return nodeClip;
    }


    /**
     * Runs on the freshly created node and takes values from the clipboard entry. The descriptor
     * must be non-null and carry both a NodeDO and a node data DO, since both are read without
     * checks. The pasted name is kept if free, otherwise made unique for this node type. Links,
     * code and last-run date are cleared. State is reset to the per-kind default. Position shifts
     * by the offsets: x 100 with xOffset 40 becomes 140.
     */
    public ProblemReport updateFromOldNodeDescriptor(CINodeClipboardEntry nodeDescriptor,
                                                     int xOffset,
                                                     int yOffset,
                                                     Map<CINodeID, CINodeID> old2NewNodeIDMap,
                                                     ProblemReport pr)
                                throws ApplicationException {

        if ( (nodeDescriptor != null) &&
             (nodeDescriptor.getNodeDO() != null) &&
             (nodeDescriptor.getNodeDataDO() == null) ){
            // descriptor without a NodeDataDO; nothing is done here
        }

        NodeDO oldNodeDO = nodeDescriptor.getNodeDO();
        NodeDataDO newNodeDataDO = getNodeDataDO();
        NodeDataDO oldNodeDataDO = nodeDescriptor.getNodeDataDO();
        NodeDO newNodeDO = getNodeDO();
        // copy attributes
        String oldName = newNodeDO.getNodeName();
        newNodeDO.setNodeAttributes(oldNodeDO.getNodeAttributes());

        // Check for name uniqueness and update the nameReferenceMap
        String newNodeName = oldNodeDO.getNodeName();
        if (getCIFlow().getCINodeByName(newNodeName) != null) {
            newNodeName = getCIFlow().makeNameUnique(newNodeName,getNodeType());
        } else {
            getCIFlow().updateNameNumberTable(getNodeType(), newNodeName);
        }
        newNodeDO.setNodeName(newNodeName);
        newNodeDataDO.setNodeName(newNodeName);
        getCIFlow().updateNameReferenceMapDuringPaste(oldName,newNodeName,this);

        // Clear the input and output node links
        newNodeDataDO.setInputNodes(null);
        // The NodeDO's output list is cleared as well, so the pasted node carries no link copied
        // from its source. Links are rebuilt later from the mapped precedent list.
        newNodeDataDO.setOutputNodes(null);
        newNodeDO.setOutputNodes(null);


        // Set node tag -from old to new
        List<String> oldTagList = oldNodeDO.getNodeTags();
        List<String> newTagList = null;
        if (oldTagList != null) {
            newTagList = new ArrayList<String>(oldTagList.size());
            for (String oldTag : oldTagList) {
                newTagList.add(oldTag);
            }
        }
        newNodeDO.setNodeTags(newTagList);

        // These are the new values
        newNodeDO.setX(oldNodeDO.getX() + xOffset); // NodeDO
        newNodeDO.setY(oldNodeDO.getY() + yOffset); // NodeDO

        // State 2 for MA nodes and 101 otherwise, the same defaults getNodeState uses when there
        // is no NodeDO.
        if (isMANode()) {
            newNodeDO.setNodeState(2);
        } else {
            newNodeDO.setNodeState(101);
        }
        newNodeDO.setCount(oldNodeDO.getCount());
        newNodeDO.setExclude(oldNodeDO.isExclude());
        newNodeDO.setExcludeCount(oldNodeDO.getExcludeCount());
        newNodeDO.setLabel(oldNodeDO.getLabel());
        newNodeDO.setDirty(oldNodeDO.getDirty());
        newNodeDO.setGeneratedNode(oldNodeDO.isGeneratedNode());
        newNodeDO.setHiddenNode(oldNodeDO.isHiddenNode());
        newNodeDO.setSubjectID(oldNodeDO.getSubjectID());
        newNodeDataDO.setSubjectID(oldNodeDataDO.getSubjectID());
        newNodeDO.setIconPath(oldNodeDO.getIconPath());
        newNodeDO.setExcludeIconPath(oldNodeDO.getExcludeIconPath());
        newNodeDO.setIconHtmlPath(oldNodeDO.getIconHtmlPath());

        // pasted node has no code
        newNodeDataDO.setNodeCode(null);
        newNodeDataDO.setExcludeFlag(oldNodeDataDO.getExcludeFlag());

        // retain the description
        newNodeDataDO.setNodeDescription(oldNodeDataDO.getNodeDescription());

        // Set node tag in NodeDataDO -from old to new
        oldTagList = oldNodeDO.getNodeTags();
        newTagList = null;
        if (oldTagList != null) {
            newTagList = new ArrayList<String>(oldTagList.size());
            for (String oldTag : oldTagList) {
                newTagList.add(oldTag);
            }
        }
        newNodeDataDO.setNodeTags(newTagList);

        List<SortByDO> oldSortByList = oldNodeDataDO.getSortByList();
        List<SortByDO> newSortByList = null;
        if (oldSortByList != null) {
            newSortByList = new ArrayList<SortByDO>(oldSortByList.size());
            for (SortByDO oldSortBy : oldSortByList) {
                newSortByList.add(oldSortBy);
            }
        }
        newNodeDataDO.setSortByList(newSortByList);
        newNodeDataDO.setTotalCount(oldNodeDataDO.getTotalCount());
        newNodeDataDO.setDroppedCount(oldNodeDataDO.getDroppedCount());

        if (isMANode()) {
            newNodeDataDO.setNodeState(2);
        } else {
            newNodeDataDO.setNodeState(101);
        }

        newNodeDataDO.setNodeType(oldNodeDataDO.getNodeType());

        //validInput and validOutput are subjects
        newNodeDataDO.setLastRunOn(null);
        newNodeDataDO.setValidInputSubject(oldNodeDataDO.getValidInputSubject());
        newNodeDataDO.setValidOutputSubject(oldNodeDataDO.getValidOutputSubject());

        setNodeDataDOTotalCount(oldNodeDataDO.getTotalCount());

        return pr;
    }



    /**
     * <p/>
     * Instances of this method should use the <code>copySetNodes</code> to determine if what the
     * user has asked for is all copyable.
     * 
     * @param copySetNodes
     *            the set of nodes that the user has asked to copy.
     * @return NodeCopyDescription with any error messages.
     * @throws ApplicationException
     */

    public NodeCopyDescription validateCopyable(List<CINodeID> copySetNodes) throws ApplicationException {
        return (new NodeCopyDescription(true, null));
    }

    /**
     * Return the CINodeID for this node
     * @returns CINodeID based on this nodes info
     */
    public abstract CINodeID getCINodeID();

    /**
     * Convert a list of String nodeIDs to list of CINodeIDs
     * @param nodeIDs list of Strings
     * @return list of CINodeIDs
     */
    public abstract List<CINodeID> convertStringNodeIDListToCINodeIDList(List<String> nodeIDs);


    /**
     * <p/>
     * Checks whether this node can be copied; nodes that are not {@link CINodeCopyPaste} get a
     * problem added to the returned description.
     *
     * @param nodeID
     *            the node being checked
     * @param copySetNodes
     *            the set of nodes that the user has asked to copy.
     * @return NodeCopyDescription with any error messages.
     * @throws ApplicationException
     */

    public NodeCopyDescription validateCellIsCopyable(CINodeID nodeID, List<CINodeID> copySetNodes) throws ApplicationException {
        // Every node class that does not implement CINodeCopyPaste gets a
        // PASTE_NOT_SUPPORTED_THIS_NODE_TYPE problem.
        NodeCopyDescription nodeCopyDescription = new NodeCopyDescription(true, null);

        if (!(this instanceof CINodeCopyPaste)) {
            String[] args = { getNodeName() };
            MAProblem notCopyable = new MAProblem("userException", ErrorCode.PASTE_NOT_SUPPORTED_THIS_NODE_TYPE, getNodeID(), getNodeName(), args);
            nodeCopyDescription.addProblem(notCopyable, false);
        }
        return nodeCopyDescription;
    }

    /**
     * Check for the node in the passed in list of CINodeClipboardEntry's
     * @param nodeID to look for
     * @return true if found, else false
     */
    public static boolean isNodeAlreadyInClipboard( String nodeID, List<CINodeClipboardEntry> currentClipboard)
                                                        throws ApplicationException {

        // A null ID or null clipboard gives false.
        boolean found = false;

        if (nodeID == null) {
            return false;
        }

        if (currentClipboard != null) {
            for (CINodeClipboardEntry ciNodeClipboardEntry : currentClipboard) {
                if (nodeID.equals(ciNodeClipboardEntry.getNodeID())) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    /**
     *
     * <p/>
     * Creates the {@link CINodeClipboardEntry} clone(s) needed for supporting paste for the {@link
     * CINode} instance this method was called on. Returns null if the node is already in the
     * clipboard.
     *
     * @param copySetNodes
     *            the set of nodes that the user has declared a desire to copy.
     * @param currentClipboard
     *            The condition of the clipboard at the time of the clip request.
     *
     * @return List<CINodeClipboardEntry> a list of entries for the clipboard.
     * @throws ApplicationException
     */
    public List<CINodeClipboardEntry> createCopyPasteDescriptor( List<CINodeID> copySetNodes,
                                                                 List<CINodeClipboardEntry> currentClipboard)
                            throws ApplicationException {

        // Returns null, not an empty list, when the node is already on the clipboard. It returns
        // an empty list when no entry could be built.
        if ((currentClipboard!=null) &&
            (isNodeAlreadyInClipboard( getNodeID(), currentClipboard))){
            return null;
        }

        List<CINodeClipboardEntry> myList = new ArrayList<CINodeClipboardEntry>(1);

        CINodeClipboardEntry ciNodeClipboardEntry = createSingleCopyPasteDescriptor(copySetNodes,
                                                                                    currentClipboard);
        if (ciNodeClipboardEntry != null) {
            myList.add(ciNodeClipboardEntry);
        }

        return myList;
    }

    /**
     * Returns true if a node of the passed in NodeDO's type may be pasted to a diagram.
     * Node types 101 and 12, and type 10 with sub type 1, may not.
     *
     * @param node NodeDO of a node type to try to paste.
     * @return true if valid for paste otherwise false
     *
     */
    public static boolean isNodePasteableToDiagram(NodeDO node) {
        // Node types 101 and 12 are rejected, and type 10 only with sub type 1.
        int nodeType = node.getNodeType();
        int nodeSubType = node.getNodeSubType();
        boolean result = true;

        if ((101 == nodeType) || (12 == nodeType)) {
            result = false;
        } else if ((10 == nodeType) &&
                   (1 == nodeSubType)) {
            result = false;
        }

        return result;
    }

    /**
     * Convenience method.
     * 
     * @return true if flow is campaign or instance of campaign; false otherwise
     */
    public boolean isFlowCampaign() {
        return getCIFlow().isFlowCampaign();
    }
    public boolean isRetainCodesDuringPaste() throws ApplicationException {
        if (getCIFlow() == null) {
            return false;
        }
        return getCIFlow().isRetainCodesDuringPaste();
    }

    public ProblemReport getWarningMessages() {
        if (getNodeDO() == null) {
            return null;
        }
        return getNodeDO().getWarningMessages();
    }

    public void setWarningMessages(ProblemReport warningMessages) {
        if (getNodeDO() == null) {
            return;
        }
        getNodeDO().setWarningMessages(warningMessages);
    }

    public void appendWarningMessages(ProblemReport warningMessages) throws ApplicationException {
        if (getNodeDO() == null) {
            return;
        }
        getNodeDO().appendWarningMessages(warningMessages);
    }

    public void addWarningMessage(MAProblem maProblem) {
        if (getNodeDO() == null) {
            return;
        }
        getNodeDO().addWarningMessage(maProblem);
    }

    public boolean isHiddenModificationFlag() {
        if (getNodeDO() == null) {
            return false;
        }
        return getNodeDO().isHiddenModificationFlag();
    }

    /**
     * Convenience method to get the campaign code 
     * 
     * @return campaign code
     * @throws ApplicationException
     */

	public String getCampaignCode() throws ApplicationException {
        if (getCIFlow() == null) {
            return null;
        }
        return getCIFlow().getCampaignCode();
    }

    public void setHiddenModificationFlag(boolean hiddenModificationFlag) {
        if (getNodeDO() == null) {
            return;
        }
        getNodeDO().setHiddenModificationFlag(hiddenModificationFlag);
    }

	/**
	 * Convenience method to get the campaign name 
	 * 
	 * @return campaign name
	 */
    public String getCampaignName() throws ApplicationException {
        if (getCIFlow() == null) {
            return null;
        }
        return getCIFlow().getCampaignName();
    }
    /**
     * Method to get the campaign name or the flow name
     * depending on the whether the diagram is a campaign flow or just flow
     * 
     * @return campaign or flow name
     * @throws ApplicationException if a data problem occurs
     */

    public String getCampaignOrFlowName() throws ApplicationException {
        if (getCIFlow() == null) {
            return null;
        }
        if (getCIFlow().isFlowCampaign()) {
            return getCampaignName();
        }
        return getFlowName();
    }
    /**
     * Node validation handler for the UI.
     * 
     * 
     * @param nodeSelect
     *            node data DO
     * @param async
     *            asynchronous execution
     * @param logExceptions
     *            whether exceptions should be logged
     * @param pR
     *            problem report
     * @return problem report
     */
	public ProblemReport validateNodeForUI(NodeDataDO nodeSelect,
			boolean async, boolean logExceptions, ProblemReport pR)
			throws ApplicationException {

		return validateNodeIsExecutable(nodeSelect, async, logExceptions, pR);
	}

    /**
     * Walks backwards because each removeOutputNode call shrinks the list. Only this node's side
     * of each link is removed, and the subject may fall back to the placeholder.
     */
    public void removeAllOutputNodes() throws ApplicationException {
        List<String> outputCells = getOutputNodeIDList();            
        if (outputCells != null) {
            for (int i = outputCells.size() - 1; i >= 0; i--) {
                String nodeID = outputCells.get(i);
                removeOutputNode(nodeID);
            }
        }
    }

    /** Create a NodeDataVO from associated NodeDataDO.
     * @param sid of user
     * @param nodeDataDO reference to object from which to set NodeDataVO values.
     * @return non-null NodeDataVO
     * @throws ApplicationException
     */
    public NodeDataVO toNodeDataVO(SID sid, NodeDataDO nodeDataDO) throws ApplicationException {

        // Requires a flow and a business context. The conversion uses the DO passed in, not this
        // node's own.
        String rootDataFolder = getCIFlow().getBusinessContextDO().getRootDataFolderPath();
        return  nodeDataDO.toNodeDataVO(sid, rootDataFolder);

    }

    
    public NodeDataDO getNodeDataDOForVOUpdate() throws ApplicationException {
        return getNodeDataDO();
    }

    /**
     * Works on a clone of getNodeDataDOForVOUpdate(), so this node's own data is not changed. The
     * caller has to apply the returned copy. The sort list is rebuilt from the VO only when the VO
     * is non-null.
     */
    public NodeDataDO updateNodeDataDO(SID sid, NodeDataVO nodeDataVO) throws ApplicationException {

        NodeDataDO copy = null;
        try {
            copy = (NodeDataDO)getNodeDataDOForVOUpdate().clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e); // should never happen
        }

        copy.updateDataDO(nodeDataVO, sid);

        if (null != nodeDataVO) {
            copy.setSortByList(populateSortByDO(nodeDataVO.sortByList));
        }

        return copy;
    }

    
    protected boolean isNodeBeingDeleted() {
        return _nodeBeingDeleted;
    }

    private void setNodeBeingDeleted(boolean state) {
        _nodeBeingDeleted = state;
    }
    /**
     * Return the business context that the flow for this node is for.
     * @return BusinessContextDO meta data
     */
    public BusinessContextDO getBusinessContextDO() throws ApplicationException {
        if (getCIFlow() == null) {
            return null;        
        }
        return getCIFlow().getBusinessContextDO();
    }


    /**
     * Populate metadata of the given select criteria. Returns the criteria unchanged by default.
     *
     * @return the criteria
     * @throws ApplicationException
     */
    public SelectCriteriaVO getSelectCriteriaMetadata(SelectCriteriaVO criteria) throws ApplicationException {
        return criteria;
    }

    /** Return histograms for a SelectCriteriaVO. Empty by default.
     *
     * @param criteria reference to criteria to get metadata for
     * @return non-null collection of HistogramValueVO.
     * @throws ApplicationException ApplicationException
     */
    public List<HistogramValueVO> getHistogramMetadata(SelectCriteriaVO criteria) throws ApplicationException {
        return new ArrayList<HistogramValueVO>();
    }

    /** Attach metadata to the criteria in the list, recursing into groups and removing null entries.
     *
     * @param criteria collection of BaseVOs, may be null.
     * @return the same list
     * @throws ApplicationException ApplicationException
     */
    public List<BaseVO> mapSelectedCriteriaMetadata(List<BaseVO> criteria) throws ApplicationException {

        // Works in place on the caller's list. Null entries are removed through the iterator, so
        // no ConcurrentModificationException occurs. Groups are handled recursively and their
        // children lists replaced.
        if (null != criteria) {
            ListIterator<BaseVO> iter = criteria.listIterator();
            while (iter.hasNext()) {

                BaseVO bvo = iter.next();
                if (null == bvo) {
                    iter.remove();

                } else if (bvo instanceof SelectCriteriaVO) {
                    // The return value is ignored, so an override of getSelectCriteriaMetadata
                    // must fill in the passed criteria object itself rather than return a new one.
                    getSelectCriteriaMetadata((SelectCriteriaVO) bvo);

                } else if (bvo instanceof SelectCriteriaGroupVO) {
                    SelectCriteriaGroupVO group = (SelectCriteriaGroupVO) bvo;
                    group.children =  mapSelectedCriteriaMetadata(group.children);
                }
            }
        }

        return criteria;
    }

    /** This method is complementary to {@link #getSelectCriteriaMetadata}.
     *
     * @param dataItemId 
     * @param subjectId 
     * @return criteria; null by default
     * @throws ApplicationException ApplicationException
     */
    public SelectCriteriaVO createSelectCriteria(String dataItemId, String subjectId) throws ApplicationException {
        return null;
    }

    /** 
     * @param criteria
     * @return initialized criteria
     * @throws ApplicationException
     * @throws RemoteException
     */
    public SelectCriteriaVO runSelectCriteria(SelectCriteriaVO criteria) throws ApplicationException,  RemoteException {
        return criteria;
    }


    /**
     * @param sortBy the list of SortByVO's, may be null
     * @return list of SortByDO's
     * @throws ApplicationException
     */
    protected List<SortByDO> populateSortByDO(List<SortByVO> sortBy) throws ApplicationException {

        // Null input gives an empty list, never null. Entries without a data item or data item ID
        // are dropped. Each remaining entry is resolved through the flow with this node's ID as
        // context. A null entry in the list is not tolerated.
        if (null == sortBy) {
            return new ArrayList<SortByDO>(0);

        } else {
            List<SortByDO> sortByDOList = new ArrayList<SortByDO>(sortBy.size());
            CIFlow flow = getCIFlow();
            SID sid = getSID();
            String myID = getNodeID();

            for (SortByVO sortByVO : sortBy) {
                // skip entries without a data item
                if ((null != sortByVO.dataItem) && (null != sortByVO.dataItem.id)) {
                    VarRefDO varRef = new VarRefDO(flow.getVarInfo(sid, sortByVO.dataItem.id, myID));
                    SortByDO sortByDO = new SortByDO(varRef, sortByVO.sortOrder);
                    sortByDOList.add(sortByDO);
                }
            }

            return sortByDOList;
        }
    }


    /** If a node needs to do some further processing after it is created and added to the flow.
     *
     * @throws ApplicationException ApplicationException
     */
    public void postCreateAndAddNode(final CIFlow.CreateType type) throws ApplicationException {
    }



    /**
     * A missing property map is replaced by a new QueryPropMap. The node type is written under two
     * keys. Flow ID and campaign code may be null when the flow has none. The map is always handed
     * back through setProperties, including when it was modified in place.
     */
    public void setQueryProperties(@NonNull MAQueryInterface iface) throws ApplicationException {
        Map properties = iface.getProperties();
        if (null == properties) {
            properties = new QueryPropMap();
        }
        properties.put("node_name", getNodeName());
        properties.put("node_id", getNodeID());
        properties.put("flow_id",getFlowID());
        properties.put("monitorIcon", Integer.toString(getNodeType()));
        properties.put("node_type",Integer.toString(getNodeType()));
        properties.put("campaign_code", getCampaignCode());

        iface.setProperties(properties);
    }

    /**
     * Hook for cleanup before a "save as". No-op by default.
     */
    public void prepareForSaveAs() throws ApplicationException {
    }

    /**
     * Function to replace a nodeID value in the input or output node ID list
     * @param oldID String
     * @param newID String
     */
    public ProblemReport replaceInputOutputNodeRef(String oldID, String newID, NodeConnectionType nodeConnectionType, ProblemReport problemReport) throws ApplicationException {

        // Replaces the first occurrence of oldID in the chosen link list. The new ID goes to the
        // end of the list, not into the old slot: [A, B, C] with B replaced by X becomes [A, C,
        // X]. Only this node's list changes; the node on the other side of the link is untouched.
        // A null connection type throws, and any value other than INPUT means the output list.
        ProblemReport pR = problemReport;

        if (nodeConnectionType == null) {
            StringBuilder stb = new StringBuilder(80);
            stb.append("In node ");
            stb.append(getNodeName());
            stb.append(" CINode#replaceOutputNodeRef called with null nodeConnectionType");
            getLog().error(stb);
            throw new ApplicationException(stb);
        }
        
        String inOut = null;
        if (NodeConnectionType.INPUT.equals(nodeConnectionType)) {
            inOut = "input";
        }
        else {
            inOut = "output";
        }
        
        if (oldID == null || newID == null){
            String[] args = {getNodeName(), inOut, oldID, newID};
            MAProblem maProblem = new MAProblem("appException", ErrorCode.NULL_REPLACEMENT_ID, getNodeID(), getNodeName(), args);
            pR = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.NULL_REPLACEMENT_ID, getNodeID(), getNodeName(), args), pR);
            getLog().error(maProblem);
            return pR;
        }
        
        List<String> nodeIDList = null;
        if (NodeConnectionType.INPUT.equals(nodeConnectionType)) {
            nodeIDList = getInputNodeIDList();
        }
        else {
            nodeIDList = getOutputNodeIDList();
        }
        
        if (nodeIDList != null) {
            Iterator<String> iter = nodeIDList.iterator();
            int index = 0;
            while (iter.hasNext()){
                String outputNodeID = iter.next();
                if (oldID.equals(outputNodeID)){
                    // The method returns straight after changing the list, so the iterator is
                    // never advanced past a structural change.
                    nodeIDList.remove(index);
                    nodeIDList.add(newID);
                    return pR;
                }
                index++;
            }
        }

        //Couldn't find the old node ID to replace
        String[] args = {getNodeName(), inOut, oldID, newID};
        MAProblem maProblem = new MAProblem("appException", ErrorCode.NULL_REPLACEMENT_ID, getNodeID(), getNodeName(), args);
        pR = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.INVALID_REPLACEMENT_ID, getNodeID(), getNodeName(), args), pR);
        getLog().error(maProblem);

        return pR;
    }


    /**
     * Called on a new node to take over the data of another node.
     *
     * @param node           reference to oldNode we need to take the NodeDataDO from
     * @param migrationProperties label and icon values for the new node
     * @throws ApplicationException ApplicationException
     */
    public void migrateFromOtherNodeDataDO(CINode node, Map<String,String> migrationProperties) throws ApplicationException {

        // This node must already have a node data DO, set through simpleSetNodeDataDO, and the old
        // node must have one too. Label and icon values come from migrationProperties, and a
        // missing key yields null. Name, description, subject, counts, member table, state and
        // copies of both link lists come from the old node's data.
        NodeDataDO newDO = simpleGetNodeDataDO();
        NodeDataDO oldDO = node.getNodeDataDO();

        List<String> inputNodes = (null == oldDO.getInputNodes() ? new ArrayList<String>() : new ArrayList<String>( oldDO.getInputNodes()));
        List<String> outputNodes = (null == oldDO.getOutputNodes() ? new ArrayList<String>() : new ArrayList<String>( oldDO.getOutputNodes()));

        newDO.setLabel(migrationProperties.get( "MigrateLabel"));
        newDO.setIconPath(migrationProperties.get( "MigrateIconPath"));
        newDO.setIconHtmlPath(migrationProperties.get( "MigrateIconHtmlPath"));
        newDO.setExcludeIconPath(migrationProperties.get( "MigrateExcludeIconPath"));
        
        newDO.setTotalCount(oldDO.getTotalCount());
        newDO.setDroppedCount(oldDO.getDroppedCount());
        newDO.setNodeName(oldDO.getNodeName());
        newDO.setNodeDescription(oldDO.getNodeDescription());
        newDO.setSubjectID(oldDO.getSubjectID());

        // Give the new node all of the original nodes inputs and output
        newDO.setInputNodes(inputNodes);
        newDO.setOutputNodes(outputNodes);

        newDO.setMemberTableDO(oldDO.getMemberTableDO());

        newDO.setNodeState(oldDO.getNodeState());

        // the cloned NodeDO gets the new node type and icons
        NodeDO nodeDO; 
        try {
            // The NodeDO is a clone of the old node's, so ID, name and position carry over, but
            // type and icon paths are taken from the new node data.
            nodeDO = (NodeDO) node.getNodeDO().clone();
        } catch (CloneNotSupportedException e) {
            throw new CodingException( e);
        }
        nodeDO.setNodeType( newDO.getNodeType());
        nodeDO.setIconPath(newDO.getIconPath());
        nodeDO.setExcludeIconPath(newDO.getExcludeIconPath());
        nodeDO.setIconHtmlPath(newDO.getIconHtmlPath());
        setNodeDO( nodeDO);

        // simpleSetNodeDataDO skips the name and code sync of setNodeDataDO. setInputNodes and
        // setOutputNodes then store the same list objects the node data holds, so node and node
        // data share their link lists.
        simpleSetNodeDataDO(newDO);
        setInputNodes(inputNodes);
        setOutputNodes(outputNodes);

        setNodeDataDOTotalCount(newDO.getTotalCount());

    }

    /**
     * Just like getPredecessorNodeIDs(), except it returns a list of the node names.
     *
     * @return a list of predecessor names
     * @throws ApplicationException ApplicationException
     */
    final public List<String> getPredecessors() throws ApplicationException {
        // Linked-flow loading is blocked. Every ID comes from buildNodeTree, which only adds IDs
        // that resolved, and order is arbitrary.
        Set<String> nodeIds = buildInputNodeTree();
        List<String> predecessors = null;
        if (null != nodeIds && !nodeIds.isEmpty()) {
            boolean blockLinked = true;
            predecessors = new ArrayList<String>(nodeIds.size());
            for (String nodeId : nodeIds) {
                CINode node = getCIFlow(nodeId, blockLinked).getNodeReference(nodeId);
                predecessors.add(node.getNodeName());
            }
        } else {
            predecessors = new ArrayList<String>(0);
        }
        return predecessors;
    }

    /**
     * Default implementation for convenience; safe to override if you want.
     **
     * @throws ApplicationException ApplicationException
     */
    protected void setLineItemIDs(CellLineItemProvider clido) throws ApplicationException {
        // Only line items without an ID get a new UUID from the flow; existing IDs and null items
        // are left as they are.
        if (null == clido) return;
        List<? extends CellLineItem> lineItems = clido.getCellLineItems();
        if (null == lineItems) return;
        for (CellLineItem li : lineItems) {
            if (null != li) {
                if (null == li.getLineItemId()) {
                    li.setLineItemId(getCIFlow().getUUID());
                }
            }
        }
    }

    /**
     * Method to set the number of recs processed by this node.
     *
     * @param count integer
     */
    public void setTotalCount(long count) {
        _totalCount = count;
    }

    /**
     * Method to get the number of recs processed by this node.
     *
     * This method returns the value stored in memory.
     *
     * @return long the current total count processed, may be -1 if unknown
     */
    public long getTotalCount() {
        return  _totalCount;
    }

    /**
     * Nodes that need to dynamically calculate the currently distributed audience will override this method.
     *
     *
     * @param requestorNodeID
     * @return the total count
     * @throws ApplicationException
     */
    public long getTotalCount(String requestorNodeID) throws ApplicationException {
            // The base version ignores the requestor and returns the stored count.
            return _totalCount;
    }



            /**
     * Indicates if this node is in a 'dirty' state.
     *
     * @return boolean - indicating if node is in a dirty state
     */
    public boolean isDirty() {
        return (_dirty);
    }

    /**
     *
     * <p/>
     * The <CODE>markDirty</CODE> marks this node as being dirty.
     * <p/>
     *
     * @throws ApplicationException
     */

    public void markDirty() throws ApplicationException {
        // Cascade defaults to true. Walking the children is left to overrides of
        // markDirty(boolean, boolean, Set).
        markDirty(DIRTY_CHILDREN);
    }

    public final void markDirty(boolean dirtyChildren) throws ApplicationException {
        markDirty(dirtyChildren, false);
    }
    
    public final void markDirty(boolean dirtyChildren, boolean forExecution) throws ApplicationException {
        // Each call starts a fresh visited set seeded with the head node.
        markDirty(dirtyChildren, forExecution, getInitialTraversedNodes(false));
    }

    /**
     * Mark this node dirty and reset its total count. Subclasses may cascade to children.
     *
     * This method serves as the delegation point for all dirtying.
     * @param cascade
     * @param dirtyNodes - visit list for repeated node - not to be null
     * @throws ApplicationException 
     */
    public void markDirty(boolean cascade, boolean forExecution, Set<String> dirtyNodes) throws ApplicationException {

        // Visited before? If yes, exit.

        if (dirtyNodes.contains(getNodeID())) {
            return;
        }
        // dirtyNodes must be non-null. The node is recorded before any work, so a cascade that
        // comes back to it stops at once. This base version only flags this node; children are
        // dirtied only by an override.
        dirtyNodes.add(getNodeID());


        getLog().debug("Marking node dirty - ({1}, {0})", new Object[]{getNodeName(), getNodeID()});
        setDirty(true);
        // -1 marks the count as unknown until the node is counted again.
        setTotalCount(-1);
    }

    /**
     * Convenience method for use by callers who only want node marked dirty for execution, no screen refresh.
     *
     * @param dirtyNodes - visit list for repeated node - not to be null
     * @throws ApplicationException 
     */
    protected void markDirtyForExecution(Set<String> dirtyNodes) throws ApplicationException {
        markDirty(DIRTY_CHILDREN, true, dirtyNodes);
    }

    /**
     *
     * <p/>
     * The <CODE>markClean</CODE> marks this node as being clean
     * <p/>
     *
     *
     * @throws ApplicationException
     */
    public void markClean() throws ApplicationException {
        getLog().debug("Marking node clean", new Object[]{getNodeName(), getNodeID()});
        // Clears only the flag; the total count stays at whatever markDirty left, -1 included.
        _dirty = DIRTY_SELF_ONLY;
    }

    /**
     * Sets the 'dirty' flag, or state, of this object.
     *
     * This method does not cascade dirtiness downstream.
     *
     * @param dirty  The dirty flag or state
     *
     *
     */
    public void setDirty(boolean dirty) {
        _dirty = dirty;
    }

    /**
     *
     * <p/>
     * The <CODE>polluteDownstream</CODE> marks all nodes downstream from this node as being dirty.
     * <p/>
     *
     */
    public void polluteDownstream() throws ApplicationException {
        // Passes false as the forExecution argument. This node is not added to the visited set and
        // is not itself marked dirty.
        polluteDownstream(DIRTY_SELF_ONLY, getInitialTraversedNodes(false));
    }

    /**
     * Propagates the 'dirty' state to all children of the current node.
     * @param forExecution - true if propagation is for execution
     * @param dirtyNodes - visit list for repeated node - not to be null
     */
    public void polluteDownstream(boolean forExecution, Set dirtyNodes) throws ApplicationException {

        List<String> outputNodes = getOutputNodeIDList();

        Iterator<String> i = outputNodes.iterator();
        while (i.hasNext()) {
            // Get a reference to the next node in the list.
            String nodeID = i.next();


            // Skip node if visited before.
            if (dirtyNodes.contains(nodeID)) {
                continue;
            }

            CINode node = getCIFlow().getNodeReference(nodeID);
            
            if (node != null) {
                // The execution path calls markDirtyForExecution, which cascades with forExecution
                // true. The other path cascades with forExecution false.
                if (forExecution) {
                    node.markDirtyForExecution(dirtyNodes);
                }
                else {
                    node.markDirty(DIRTY_CHILDREN, false, dirtyNodes);
                }
            }
        }
    }

    /** 
	 * Returns whether all output nodes are Code nodes (recursively) 
	 * @returns true if all nodes downstream are Code nodes, otherwise false.
	 * @throws ApplicationException
	 */
	public boolean hasAllCodeNodesDownstream() throws ApplicationException {
		// A null or empty output list counts as all-code. An output ID that does not resolve fails
		// the instanceof test and gives false. There is no visited set, so a node shared by
		// several paths is checked once per path.
		if (getOutputNodeIDList() == null) {
			return true;
		}
		
		boolean hasAllCodeNodes = hasAllCodeNodesDownstream(getOutputNodeIDList());
		return hasAllCodeNodes;   
	}

	/** 
	 * Returns whether all given nodes and their outputs are code nodes (recursively)
	 * @params outputNodeIdList A list of node IDs to be checked
	 * @returns true if all code nodes, otherwise false.
	 * @throws ApplicationException
	 */
	private boolean hasAllCodeNodesDownstream(List<String> outputNodeIdList) throws ApplicationException {
		
		if(outputNodeIdList == null) {
			return true;
		}
		
		for(String anOutputNodeID : outputNodeIdList) {
			CINode anOutputNode = getCIFlow().getNodeReference(anOutputNodeID);
			
			// As soon as we discover that an output node 
			// is *not* a Code node, we know all 
			// outputs are not Code nodes
			if (!(anOutputNode instanceof MACodeNode)) {
				return false;
			}
			
			// Now recursively check its output
			if (!hasAllCodeNodesDownstream(anOutputNode.getOutputNodeIDList())) {
				return false;
			}
		}
		
		return true;
	}

    /**
     * Lays out the output nodes of this node relative to it, using the flow's layout direction.
     * 
     */
    public void autoLayoutOutputNodes() throws ApplicationException {
        
        // Without a flow brief the empty direction is passed on, and the helper for that value is
        // used.
        String layoutDirection = (null == getCIFlow() || null == getCIFlow().getFlowDOBrief() ? ""
                : getCIFlow().getFlowDOBrief().getLayoutDirection());
        
        NodePositionHelper npm = NodePositionHelpers.direction(layoutDirection);
        npm.layoutNodesRelative(this, getCIFlow().getNodeReferenceList());
    }

    /** Split criteria for a node, if appropriate; null by default. 
     * @param subjectId string
     */
    protected SelectNodeSelectCriteriaVO getSplitCriteria(String subjectId) throws ApplicationException {
        return null;
    }

    /** Get constrained subject ID.
     * @return subject ID
     * @throws ApplicationException
     */
    protected String getFlowConstrainedSubjectID() throws ApplicationException {
        return getSubjectID();
    }

    protected boolean isHasChildren() {
        return getOutputNodeIDList() != null && getOutputNodeIDList().size() > 0;
    }

     /**
      * Method to resolve the subject id to a string to be used in flow client
      * @param subjectID string value
      * @return subjectName, string value for the id passed
      * @throws ApplicationException
      */
    protected String getSubjectName(String subjectID) throws ApplicationException {
        String rval = "";

        // A blank ID gives "" without a lookup, and so does an unknown subject.
        if (StringUtils.isNotBlank(subjectID)) {
            DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
            SubjectDO subjectDO = dpml.getSubject(getSID(), subjectID);
            if (subjectDO != null) {
                rval = subjectDO.getName();
            }
        }

        return rval;
    }

    public void cleanupTemporaryOrphanedTableReferences() {
    }

    /**
     * Set the custom field list always label flag.
     * 
     * @param customFieldListAlwaysLabel boolean
     */
    public void setCustomFieldListAlwaysLabel(boolean customFieldListAlwaysLabel) {
        _customFieldListAlwaysLabel = customFieldListAlwaysLabel;
    }

    public boolean isCustomFieldListAlwaysLabel() {
        return _customFieldListAlwaysLabel;
    }


    public String getUniqueTaskName() {
        // Non-MA nodes use their node ID as the task name.
        if (this instanceof MANode) {
            return ((MANode) this).getUniqueTaskName();
        }

        // other nodes use the node ID as unique task name
        return getNodeID();
    }

    /**
     * For non-MA nodes the name argument is ignored.
     */
    public String getUniqueTaskName(String name) {
        if (this instanceof MANode) {
            return ((MANode) this).getUniqueTaskName(name);
        }

        return getNodeID();
    }
    
   
}
