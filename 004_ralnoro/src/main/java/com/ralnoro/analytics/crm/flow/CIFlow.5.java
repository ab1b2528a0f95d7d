package com.ralnoro.analytics.crm.flow;
import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.CIFlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeGroupDO;
import com.ralnoro.analytics.crm.flow.client.NodeGroupVO;
import com.ralnoro.analytics.crm.flow.client.NodeLinkVO;
import com.ralnoro.analytics.crm.flow.client.NodeVO;
import com.ralnoro.analytics.crm.flow.client.NoteVO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.ma.client.SequenceCache;
import com.ralnoro.analytics.crm.ma.ejb.SequenceGenerator;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base diagram logic shared by flow types. Every mutating operation checks the read-only flag
 * first and wraps its changes in message caching. Node links are kept on both ends: the upstream
 * node's outputs and the downstream node's inputs.
 */
public abstract class CIFlow implements CIFlowInterface, FlowEventListener
{

    /**
     * Updates the given node's {@link NodeDataDO}.
     * 
     * @param ciNode the CINode that will be updated
     * @param nodeData the node data
     */
    public void updateNode(CINode ciNode, NodeDataDO nodeData) throws ApplicationException 
    {
        if ( getFlowDOBrief().isReadOnly() )
        {
	        logAndThrowReadOnlyViolationException("User tried to modify node in readonly diagram");
	    }
	    
        Object reservation = null;
        try
        {
            // Every requestMessageCaching is paired with flushAndResetMode in a finally block, so
            // the caching mode is restored even when a step throws. The reservation may still be
            // null if the request itself threw.
            reservation = getMessageProxy().requestMessageCaching(false);
            setFlowModified(true);
            String nodeID = nodeData.getNodeId();
            // The missing-node check is inside the try block, so the message cache is still
            // flushed when it throws.
            if ( null == ciNode)
            {
                StringBuilder errMsg = new StringBuilder();
                errMsg.append("Attempt to update NodeData for nonexistent node with ID: ");
                errMsg.append(nodeID);
                errMsg.append(" and node name: ");
                errMsg.append(nodeData.getNodeName());
                getLog().error(errMsg.toString());
                throw new CodingException(errMsg.toString());
            }
            String userID = getUser();
            ciNode.updateNodeDataDO(userID, nodeData);
        }
        finally
        {
            getMessageProxy().flushAndResetMode(reservation);
        }
    }


    /**
     * Cancels an update of the given node's {@link NodeDataDO}.
     * 
     * @param nodeID the ID of the node that will be updated
     */
    public void cancelUpdateNode(String nodeID) throws ApplicationException 
    {
        CINode ciNode = getNodeReference(nodeID);
        // An unknown node ID is silently ignored.
        if (null != ciNode)
        {
            ciNode.cancelUpdateNode();
        }
    }

    /**
     * Adds a link between two nodes.
     * 
     * @param fromNodeID the ID of the upstream node in the link
     * @param toNodeID the ID of the downstream node in the link
     */
    public final void addNodeLink(String fromNodeID, String toNodeID)
            throws ApplicationException {
        addNodeLink(fromNodeID, toNodeID, false);
    }

    /**
     * Adds a link between two nodes.
     * 
     * @param fromNodeID ID of the upstream node in the link
     * @param toNodeID ID of the downstream node in the link
     * @param pasteOverride paste override flag
     */
    public void addNodeLink(String fromNodeID, String toNodeID,
            boolean pasteOverride) throws ApplicationException {
        if ( getFlowDOBrief().isReadOnly() )
        {
	        logAndThrowReadOnlyViolationException("User tried to add a link in readonly diagram");
	    }
	    
        setFlowModified(true);
        CINode upstreamNode = getNodeReference(fromNodeID);
        CINode downstreamNode = getNodeReference(toNodeID);
        // All validation happens before any node is changed, so a rejected link leaves both nodes
        // untouched. The order is existence, self link, loop, then subject match.
        if (upstreamNode == null || downstreamNode == null)
        {
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("Attempt to link nonexistent node or nodes");
            getLog().error(errMsg);
            throw new ApplicationException(errMsg.toString());
        }
        
        //determine if this operation is a self-link
        if (fromNodeID.equals(toNodeID)) {
            StringBuilder errMess = new StringBuilder();
            errMess.append("User tried to link a node to itself");
            getLog().error(errMess.toString());
            throw new UserException(ErrorCode.SELF_LINK);
        }
        
        StringBuilder nodeDetails = new StringBuilder(80);
        nodeDetails.append("upstream node name: ");
        nodeDetails.append(upstreamNode.getNodeName());
        nodeDetails.append(", upstream node id: ");
        nodeDetails.append(upstreamNode.getNodeID());
        nodeDetails.append(", downstream node name: ");
        nodeDetails.append(downstreamNode.getNodeName());
        nodeDetails.append(", downstream node id: ");
        nodeDetails.append(downstreamNode.getNodeID());
        
        if (isFlowLooping(fromNodeID, toNodeID)) {
            nodeDetails.insert(0, "User tried to create a loop in a diagram - ");
            getLog().error(nodeDetails);
            throw new UserException(ErrorCode.INVALID_LINK); 
        }
        
        if (!isLinkValid(upstreamNode, downstreamNode)) {
            nodeDetails.insert(0, "User tried to link nodes with nonmatching subjects - ");
            getLog().error(nodeDetails);
            throw new UserException(ErrorCode.NONMATCHING_SUBJECTS); 
        }
        
        if(getLog().isDebugEnabled()) {
            nodeDetails.insert(0, "Adding node link - ");
            getLog().debug(nodeDetails);
        }
        
        Object reservation = null;
        try
        {
            reservation = getMessageProxy().requestMessageCaching(false);
            upstreamNode.addOutputNode(downstreamNode.getNodeID());
            downstreamNode.addInputNode(upstreamNode.getNodeID());
            // Once a node has a real upstream link, its placeholder link from the head node is
            // dropped on both ends. removeNodeLink and removeNodeLinks add it back when a node's
            // last input is removed, so every node except the head keeps at least one input.
            if (downstreamNode.inputNodesContains(getHeadNode().getNodeID()))
            {
                downstreamNode.removeInputNode(getHeadNode().getNodeID());
                getHeadNode().removeOutputNode(toNodeID);
            }
        }
        finally
        {
            getMessageProxy().flushAndResetMode(reservation);
        }
    }


    /**
     * Add links between a set of nodes and a single node
     * @param fromNodeIDs Array of upstream node IDs
     * @param toNodeID ID of the downstream node
     */
    public void addNodeLinks(String[] fromNodeIDs, String toNodeID) throws ApplicationException {
        if ( getFlowDOBrief().isReadOnly() )
        {
	        logAndThrowReadOnlyViolationException("User tried to add a link in readonly diagram");
	    }
	    
	    // A null source array or target ID makes the call a no-op.
	    if (null == fromNodeIDs || null == toNodeID) {
	        return;
	    }
	    List<NodeLinkVO> addLinkList = new ArrayList<NodeLinkVO>(fromNodeIDs.length);
	    for (String fromID : fromNodeIDs) {
	        NodeLinkVO newVO = new NodeLinkVO();
	        newVO.linkFromId = fromID;
	        newVO.linkToId = toNodeID;
	        addLinkList.add(newVO);
	    }
	    // Delegating to addLinks means TOO_MANY_LINKS rejections are skipped and sequence numbers
	    // are fetched once for the batch.
	    addLinks(addLinkList);
    	
    	
    }

    /**
     * Given a list of objects which are to be removed;
     * collects the warnings for the removal of each node among them.
     * 
     * @param objects A list of objects
     * @return A ProblemReport with the warnings, or null if there are none.
     */
    public ProblemReport getWarningsForRemovalOfDiagramObjects(List<? extends BaseVO> objects)
        throws ApplicationException {
        ProblemReport pr = null;
        
        if ( getFlowDOBrief().isReadOnly() )
        {
	        logAndThrowReadOnlyViolationException("User tried to remove objects in read only diagram");
	    }

        // Only NodeVO entries produce warnings. The report is threaded through each call so
        // warnings from all nodes accumulate in one ProblemReport.
        for (BaseVO obj : objects) {
            if (obj instanceof NodeVO) {
                String id = ((NodeVO)obj).id;
                pr = getWarningsForRemovalOfNode(id, pr);
            }
        }
        return pr;
    }
    
    /**
     * Removes diagram objects in the order they are in the list.
     * Failures are collected; if no object has been removed yet when a
     * failure occurs, the collected failures are logged and a
     * {@link UserException} is thrown.
     *
     * @param objects list of objects to remove
     *
     * @exception ApplicationException if an unexpected error occurs. Log is written to.
     */
    public void removeDiagramObjects(List<? extends BaseVO> objects)
        throws ApplicationException {

        if ( getFlowDOBrief().isReadOnly() )
        {
	        logAndThrowReadOnlyViolationException("User tried to remove objects in read only diagram");
	    }
        
        Object reservation = null;
        try
        {
            reservation = getMessageProxy().requestMessageCaching(false);
            boolean oneObjectSucceeded = false;
            List<ApplicationException> linkFailures = new LinkedList<ApplicationException>();
            if (objects != null) {
                for (BaseVO obj : objects) {
                    try {
                        if (null == obj) {
                            continue;
                        }
                        if (obj instanceof NodeVO) {
                            removeNode(((NodeVO) obj).id);
                        }
                        else if (obj instanceof NoteVO) {
                            removeNote(((NoteVO) obj).id);
                        } else if (obj instanceof NodeLinkVO) {
                            NodeLinkVO link = (NodeLinkVO)obj;
                            removeNodeLink(link.linkFromId, link.linkToId);
                        } else if (obj instanceof NodeGroupVO) {
                            removeNodeGroup(((NodeGroupVO)obj).id);
                        } else {
                            // Unknown object types become a collected failure through the catch
                            // below instead of escaping directly.
                            throw new IllegalArgumentException(obj.getClass().getName());
                        }
                        oneObjectSucceeded = true;
                    } catch (Exception e) {
                        ApplicationException localLinkFailure = new ApplicationException(
                                "Failure removing "+obj.toString(), e);
                        linkFailures.add(localLinkFailure);
                        if (getLog().isDebugEnabled(9)) {
                            getLog().debug(9, "Failure removing single object: "+obj.toString(), new Object[]{localLinkFailure});
                        }
                    }
                    // This check runs after every object, not only at the end. A failure on the
                    // first non-null object therefore throws FLEX_MATCH_NONE_SELECTED_DELETED at
                    // once. After one success, later failures are only collected and never thrown.
                    // A null entry exits the iteration through continue and skips the check.
                    if (!oneObjectSucceeded) {
                        for (ApplicationException e:linkFailures) {
                            getLog().error(e);
                        }
                        throw new UserException(ErrorCode.FLEX_MATCH_NONE_SELECTED_DELETED);
                    }
                }
            }
        }
        finally
        {
            getMessageProxy().flushAndResetMode(reservation);
        }
    }

    /**
     * Removes a list of links and adds a list of links.
     *
     * @param removeLinks list of links to remove
     * @param addLinks list of links to add
     * @throws ApplicationException
     */
    public void redirectLinks(List<NodeLinkVO> removeLinks,
                              List<NodeLinkVO> addLinks)
        throws ApplicationException
    {
        if ( getFlowDOBrief().isReadOnly() )
        {
	        logAndThrowReadOnlyViolationException("User tried to redirect links in read only diagram");
	    }
	    
        Object reservation = null;
        SequenceCache sc = null;
        int v = -1;
        try
        {
            v = FlowContext.begin();
            // A sequence cache is created only when none is installed, so the outermost call owns
            // it. Only the owner, with sc non-null, calls fetchNeededNumbers; a nested addLinks
            // sees the existing cache and leaves sc null.
            if (null == FlowContext.getSequenceCache())
            {
                sc = SequenceGenerator.createSequenceCache(getSessionId());
                FlowContext.setSequenceCache(sc);
            }
            reservation = getMessageProxy().requestMessageCaching(false);

            removeDiagramObjects(removeLinks);
            try
            {
    	        addLinks(addLinks);
            }
            finally
            {
                // Runs even when adding links fails, so IDs reserved for links added before the
                // failure are still fetched.
                if (null != sc)
                {
                    sc.fetchNeededNumbers();
                }
            }
        }
        finally
        {
            // FlowContext.end is called only if begin returned, so a begin that throws is never
            // unbalanced by an end.
            if (v >= 0)
            {
                FlowContext.setSequenceCache(null);
                FlowContext.end();
            }
            getMessageProxy().flushAndResetMode(reservation);
        }

    }

    /**
     * Add a list of links, each link is modeled by a {@link NodeLinkVO}. Each item in
     * the list only needs {@link NodeLinkVO#linkFromId} and {@link NodeLinkVO#linkToId}
     * to be specified. Links rejected for having too many links are skipped.
     *
     * @param links list of links to add. list should contain {@link NodeLinkVO} items.
     * @exception ApplicationException if an error occurs relating to the diagram.
     */
    public void addLinks(List<NodeLinkVO> links) throws ApplicationException
    {
        if ( getFlowDOBrief().isReadOnly() )
        {
	        logAndThrowReadOnlyViolationException("User tried to add link in read only diagram");
        }
        Object reservation = null;
        SequenceCache sc = null;
        int v = -1;
        try
        {
            v = FlowContext.begin();
            // Same ownership rule as redirectLinks: only the call that installed the cache fetches
            // numbers and clears it.
            if (null == FlowContext.getSequenceCache()) {
                sc = SequenceGenerator.createSequenceCache(getSessionId());
                FlowContext.setSequenceCache(sc);
            }

            reservation = getMessageProxy().requestMessageCaching(false);

            try {
                for (NodeLinkVO link : links) {
                    try {
                        addNodeLink(link.linkFromId, link.linkToId);
                    } catch (UserException e) {
                        // TOO_MANY_LINKS rejections are skipped so the rest of the batch is still
                        // added. Any other UserException, such as a loop or self link, aborts the
                        // remaining links.
                        if ( !ErrorCode.TOO_MANY_LINKS.equals(e.getErrorCode()) ) {
                           throw e;
                        }
                    }
                }
            }
            finally {
                //try to obtain all new unique IDs
                if (null != sc) {
                   sc.fetchNeededNumbers();
                }
            }
        }
        finally {
            if (v >= 0) {
                FlowContext.setSequenceCache(null);
                FlowContext.end();
            }
            getMessageProxy().flushAndResetMode(reservation);
        }
    }
    
    /**
     * Checks whether the to node is reachable upstream from the from
     * node, i.e. whether adding the link would create a loop
     * @param fromNodeID
     * @param toNodeID
     * @return Boolean isLooping
     * @throws ApplicationException
     */
    private Boolean isFlowLooping(String fromNodeID, String toNodeID)
	        throws ApplicationException
	{
		//a link starting at the head node cannot create a loop
		if (!getHeadNode().getNodeID().equals(fromNodeID)) {
			return isFlowLooping(fromNodeID, toNodeID, null);
		} else return false;

	}
	
	/**
	 * Walks upstream from fromNodeID through input links. If toNodeID is reached, it already feeds
	 * fromNodeID, so the new link would close a cycle. For example, with links A->B->C, a new link
	 * C->A finds A upstream of C and is rejected.
	 */
	private Boolean isFlowLooping(String fromNodeID, String toNodeID,
            Set<String> traversedNodes) throws ApplicationException
    {
		if (null == fromNodeID || null == toNodeID) return false;
        CINode node = getNodeReference(fromNodeID);

        if(null == node) return false;

        traversedNodes = node.initIfNull(traversedNodes);
        // fromNodeID is marked visited before its inputs are scanned, so a cycle already in the
        // graph cannot recurse forever.
        traversedNodes.add(fromNodeID);
        List<String> inputNodes = node.getInputNodeIDList();
        if (null == inputNodes || inputNodes.isEmpty()) return false;
        for(String nodeID : inputNodes)
        {
            // The visited check comes before the target check, so a node reached twice through
            // diamond-shaped links is expanded only once.
            if (traversedNodes.contains(nodeID)) continue;//don't revisit nodes that we already have
            if (toNodeID.equals(nodeID)) {
            	return true;
            }
            if(isFlowLooping(nodeID, toNodeID, traversedNodes)) {
            	return true;
            }
        }
        return false;
    }

    /**
     * Checks to see if a link from one node ID to another ID is valid
     * in the implementing system.
     * 
     * @param fromNode the upstream node
     * @param toNode the downstream node
     * @return true if a link between the nodes would be a valid link in this diagram
	 * false if the link would be invalid
     */
    public Boolean isLinkValid(CINode fromNode, CINode toNode) 
    	throws ApplicationException 
    {
        // The base implementation rejects every pairing, so addNodeLink throws
        // NONMATCHING_SUBJECTS for every link unless a subclass overrides this.
        return Boolean.FALSE; 
    }

    @Override
    public Boolean isCalculatedDataItemInUse(String varInfoID)
            throws ApplicationException {
        Boolean rval = false;
        if (varInfoID == null) {
            // A null ID is a programming error, not a user error, hence CodingException.
            throw new CodingException("null input to isCalculatedDataItemInUse()");
        }
        Iterator iter = getNodeReferenceList().iterator();
        while (iter.hasNext()) {
            CINode node = (CINode) iter.next();
            // The flow type check sits inside the loop, so for a non-MA flow every node is skipped
            // and the result is always false.
            if (!isMAFlow()) {
                continue;
            }
            // only select nodes are checked
            if ( !(node instanceof MASelectNode) ) {
                continue;
            }
            SelectNodeDataDO nodeData = (SelectNodeDataDO) ((CINode) node).getNodeDataDO();
            if (nodeData != null) {
                // The scan stops at the first select node that uses the item.
                if (varInfoID.equals(nodeData.getVarInfoId())) {
                    rval = true;
                    break;
                }
            }
        }
        return rval;
    }

    @Override
    public VarInfoDO createCalculatedDataItem(CalculatedItemDO calculatedItemDO) throws ApplicationException {
        // The base class creates nothing and returns null.
        return null;
    }
    
    /**
     * Removes a link between two nodes from the diagram.
     * 
     * @param fromNodeID ID of the upstream node in the link
     * @param toNodeID ID of the downstream node in the link
     * @exception ApplicationException if an unexpected error occurs. log is written to
     */
    public void removeNodeLink(String fromNodeID, String toNodeID) throws ApplicationException
    {
        if ( getFlowDOBrief().isReadOnly() )
        {
	        logAndThrowReadOnlyViolationException("User tried to remove link in readonly diagram");
	    }
	    
        // Identical from and to IDs are rejected like nulls, because a self link can never exist.
        if(fromNodeID == null || toNodeID == null || fromNodeID.equals(toNodeID)) {
            StringBuilder errMess = new StringBuilder();
            errMess.append("User tried to remove link between two nodes but one was null");
            getLog().error(errMess.toString());
            throw new UserException(ErrorCode.REMOVE_INVALID_LINK);
        }

        Object reservation = null;
        try
        {
            reservation = getMessageProxy().requestMessageCaching(false);
            setFlowModified(true);
            CINode upstreamNode = getNodeReference(fromNodeID);
            CINode downstreamNode = getNodeReference(toNodeID);
    
            // Can only remove a link if both nodes exist
            if (upstreamNode != null && downstreamNode != null)
            {
                    // Do not allow deleting of link to a running node
                    if ( isMAFlow() && ( ( (MANode)upstreamNode ).isExecuting()
                                   || ( (MANode)downstreamNode ).isExecuting() ) ) {
                            throw new UserException(ErrorCode.REMOVE_LINK_RUNNING_NODE);
                    }
                    
                    if ( downstreamNode instanceof MAResponseNode ) {
                            throw new UserException(ErrorCode.DELETE_RESPONSE_NODE);
                    }

                    if ( (downstreamNode.getNodeType() == 10 || downstreamNode.getNodeType() == 56 )
                                    && (upstreamNode.getNodeType() == 16 || upstreamNode.getNodeType() == 7 
                                                    || upstreamNode.getNodeType() == 54)  ) {
                            throw new UserException(ErrorCode.REMOVE_OUTPUT_CELL);
                    }
    
                    if(getLog().isDebugEnabled()) {
                        StringBuilder stb = new StringBuilder(255);
                        stb.append("Removing node link - upstream node name: ");
                        stb.append(upstreamNode.getNodeName());
                        stb.append(", upstream node id: ");
                        stb.append(upstreamNode.getNodeID());
                        stb.append(", downstream node name: ");
                        stb.append(downstreamNode.getNodeName());
                        stb.append(", downstream node id: ");
                        stb.append(downstreamNode.getNodeID());
                        getLog().debug(stb);
                    }
                    upstreamNode.removeOutputNode(downstreamNode.getNodeID());
                    downstreamNode.removeInputNode(upstreamNode.getNodeID());
                    //link the node to the head node
                    //if the node has no input nodes left
                    if (downstreamNode.getInputNodeDOs().isEmpty()) {
                        // Re-attaches an orphaned node to the head node, the counterpart of the
                        // head-link removal in addNodeLink. Without it the node would have no
                        // inputs at all.
                        downstreamNode.addInputNode(getHeadNode().getNodeID());
                    }
                    //loop through the node groups and remove deleted nodes.
                    removeDeletedNodesFromGroup();
            }
        }
        finally
        {
            getMessageProxy().flushAndResetMode(reservation);
        }        
    }
    
    /**
     * Removes links between a set of nodes and a node.
     * 
     * @param fromNodeIDs IDs of the upstream nodes in the link
     * @param toNodeID ID of the downstream node in the link
     * @exception ApplicationException if an unexpected error occurs. log is written to
     */    
    public void removeNodeLinks(String[] fromNodeIDs, String toNodeID) throws ApplicationException {
        if ( getFlowDOBrief().isReadOnly() )
        {
	        logAndThrowReadOnlyViolationException("User tried to remove link in readonly diagram");
	    }
        if (fromNodeIDs == null || toNodeID == null) {
            StringBuilder errMess = new StringBuilder();
            errMess.append("User tried to remove link between two nodes but one was null");
            getLog().error(errMess.toString());
            throw new UserException(ErrorCode.REMOVE_INVALID_LINK);
        }

        Object reservation = null;
        try
        {
            reservation = getMessageProxy().requestMessageCaching(false);
            setFlowModified(true);
            CINode downstreamNode = getNodeReference(toNodeID);
    
            // Can only remove a link if both nodes exist
            if (downstreamNode == null) return;
            if ( downstreamNode instanceof MAResponseNode ) {
                    throw new UserException(ErrorCode.DELETE_RESPONSE_NODE);
            }

            for (int i = 0; i < fromNodeIDs.length; i++) {
                // Null, self-referencing and unknown upstream IDs are skipped individually instead
                // of failing the batch.
                if (fromNodeIDs[i] == null || toNodeID.equals(fromNodeIDs[i])) {
                    continue;
                }
                CINode upstreamNode = getNodeReference(fromNodeIDs[i]);
                if (upstreamNode == null) {
                    continue;
                }

                // Do not allow deleting of link to a running node
                if ( isMAFlow() && ( ( (MANode)upstreamNode ).isExecuting()
                               || ( (MANode)downstreamNode ).isExecuting() ) ) {
                        throw new UserException(ErrorCode.REMOVE_LINK_RUNNING_NODE);
                }

                if ( (downstreamNode.getNodeType() == 10 || downstreamNode.getNodeType() == 56 )
                                && (upstreamNode.getNodeType() == 16 || upstreamNode.getNodeType() == 7 
                                                || upstreamNode.getNodeType() == 54)  ) {
                        throw new UserException(ErrorCode.REMOVE_OUTPUT_CELL);
                }

                if(getLog().isDebugEnabled()) {
                    StringBuilder stb = new StringBuilder(255);
                    stb.append("Removing node link - upstream node name: ");
                    stb.append(upstreamNode.getNodeName());
                    stb.append(", upstream node id: ");
                    stb.append(upstreamNode.getNodeID());
                    stb.append(", downstream node name: ");
                    stb.append(downstreamNode.getNodeName());
                    stb.append(", downstream node id: ");
                    stb.append(downstreamNode.getNodeID());
                    getLog().debug(stb);
                }
                upstreamNode.removeOutputNode(downstreamNode.getNodeID());
            }
            // The downstream side is cleared in one call with the whole array, including IDs
            // skipped above.
            downstreamNode.removeInputNodes(fromNodeIDs);
            
            //link the node to the head node
            //if the node has no input nodes left
            if (downstreamNode.getInputNodeDOs().isEmpty()) {
                downstreamNode.addInputNode(getHeadNode().getNodeID());
            }
            //loop through the node groups and remove deleted nodes.
            removeDeletedNodesFromGroup();
            } 
        finally
        {
            getMessageProxy().flushAndResetMode(reservation);
        }        
    }

    /**
     * Rebuilds each group's member list, keeping only IDs that still resolve to a node. Null
     * entries are dropped. Every group is written back through updateNodeGroup, even when nothing
     * changed.
     */
    private void removeDeletedNodesFromGroup() throws ApplicationException {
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
                if (node == null) {
                    continue;
                }
                // Group entries are treated as IDs through toString, so any non-null element type
                // is accepted.
                String nodeId = node.toString();
                CINode ciNode = getNodeReference(nodeId);
                if (ciNode != null) {
                    newNodeIdList.add(nodeId);
                }
            }
            nodeGroupDO.setNodeIdList(newNodeIdList);            
            updateNodeGroup(nodeGroupDO);
        }
    }

    /**
     * Determines whether the flow is empty.
     * 
     * @return true, if it is empty.  Otherwise, false.
     */
    public Boolean isDiagramEmpty() throws ApplicationException
    {
        // A flow with no head node, or whose head has no outputs, counts as empty. Nodes are hung
        // from the head until they get a real upstream link, so a non-empty flow always has a head
        // output.
        CINode rootNode = getHeadNode();
        if(rootNode == null) {
            return true;
        }
        List outputNodes = rootNode.getOutputNodeIDList();
        if(outputNodes == null) {
            return true;
        }
        return (outputNodes.size() == 0);
    }


    /** {@inheritDoc} */
    public Map getUserDefinedFields(String nodeID) throws ApplicationException {
        CINode node = getNodeReference(nodeID);
        Map rval = null;
        // Only export nodes in an MA flow carry user-defined fields. Every other case returns
        // null, not an empty map.
        if (isMAFlow() && node instanceof MAExportBaseNode) {
            MAExportBaseNode export = (MAExportBaseNode) node;
            rval = export.getUserDefinedFields();
        }
        return rval;
    }

    public List<CalculatedItemDO> importCalculatedVariables(String nodeId, List<CalculatedItemDO>calcVars) throws ApplicationException {
        // Always throws in this class; only a subclass that overrides it accepts calculated
        // variables.
        throw new IllegalStateException("Tried to import calculated variables into an outbound flow");
    }
   
}
