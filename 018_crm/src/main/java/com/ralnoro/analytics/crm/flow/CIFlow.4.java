package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.CIFlowInterface;
import com.ralnoro.analytics.crm.flow.client.CodeNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.task.ejb.TaskManagerLocalFactory;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class CIFlow implements CIFlowInterface, FlowEventListener {
	
    /**
     * Linked flows are registered in the session under the initial flow id. Linking the same flow
     * twice under that id is rejected.
     */
    public void addLinkedFlow(CIFlow flow) throws ApplicationException {
    	if ( null == flow ) {
    		final StringBuffer errMess = new StringBuffer(120);
    		errMess.append("CIFlow#addLinkedFlow called with null CIFlow, linking Flow name = ");
    		errMess.append(getFlowName());
    		getLog().error(errMess);
    		throw new ApplicationException(errMess);
    	}
    	else if ( null != getMASession().getLinkedCIFlow(getInitialFlowID(), flow.getFlowID()) ) {
    		//log error, the flow has already been linked
    		final StringBuffer errMess = new StringBuffer(120);
    		errMess.append("CIFlow#addLinkedFlow called to add a link to a flow that has already been linked,");
    		errMess.append(" linked Flow name = ");
    		errMess.append(flow.getFlowName());
    		errMess.append(", linking Flow name = ");
    		errMess.append(getFlowName());
    		getLog().error(errMess);
    		throw new ApplicationException(errMess);
    	}
    	else {
	    	getMASession().addLinkedFlow(getInitialFlowID(), flow);
    	}
    }
    
    /**
     * Returns null without a session lookup when either id is null.
     */
    public CINode getNodeInLinkedFlows(String nodeID, String initialFlowID) throws ApplicationException {
    	 CINode ciNode=null;
    	if(nodeID!=null && initialFlowID!=null){
        	ciNode=getMASession().getNodeInLinkedFlows(nodeID,initialFlowID); 
         }
    	 return ciNode;
    }
		
    /**
     * Returns null, not an empty list, when there are no link nodes or none resolve. Only flows
     * already registered in the session under this flow's initial flow id are returned. Duplicates
     * are removed by equals.
     */
    public List getImmediateLinkedFlows() throws ApplicationException {
		List ciFlowRefList = null;
    	//get all of the link node references in the flow
    	List linkNodeRefList = getNodeReferenceList(11);
    	if ( null != linkNodeRefList ) {
    		Iterator linkNodeRefListIter = linkNodeRefList.iterator();
    		while ( linkNodeRefListIter.hasNext() ) {
    			// Every node in the type 11 reference list is expected to be an MALinkNode that
    			// carries LinkNodeDataDO.
    			final MALinkNode linkNode =  (MALinkNode) linkNodeRefListIter.next();
    			LinkNodeDataDO lnddo = (LinkNodeDataDO) linkNode.getNodeDataDO();
    			final String linkedFlowID = lnddo.getFlowId();
    			// A link node with no flow id set yet is skipped.
    			if ( null != linkedFlowID ) {
    				final CIFlow linkedFlowReference = getMASession().getLinkedCIFlow(getInitialFlowID(),linkedFlowID);
    				if (null != linkedFlowReference) {
    					if ( null == ciFlowRefList ) {
    						ciFlowRefList = new ArrayList();
    					}
    					if ( !ciFlowRefList.contains(linkedFlowReference) ) {
    						ciFlowRefList.add(linkedFlowReference);
    					}
    				}
    			}
    		}
    	}
    	return ciFlowRefList;
    }        
    
	/**
	 * Does nothing when the flow has no brief DO.
	 */
	public void setId(String flowID) throws ApplicationException {
		FlowDO flowDO = this.getFlowDOBrief();
		if(flowDO!=null){
			flowDO.setId(flowID);  
		}
		 
	}
    
    /**
     * This method will return a list of FlowDO objects for all flows linked,
     * directly or indirectly, to this flow.
     * @return list of linked flows
     * @throws ApplicationException
     */
    public List getLinkedFlows() throws ApplicationException {
    	List flowList = new ArrayList();
    	buildLinkedFlowIDList(flowList,this);    	
    	return flowList;
    }


       
    protected List getLinkedFlowList() throws ApplicationException {    	
    	//Subclasses may override this to supply a different linked flow list.
    	return getImmediateLinkedFlows();
 	  } 
    
    /**
     * Depth-first walk over linked flows. Each flow's brief DO is added once, matched by id, but
     * the walk continues into a flow even when it is already listed. The starting flow is added
     * only if some link leads back to it.
     */
    private void buildLinkedFlowIDList(List flowList, CIFlow ciFlow) throws ApplicationException {
    	if ( null != ciFlow.getLinkedFlowList() ) {
    		Iterator iter = ciFlow.getLinkedFlowList().iterator();
    		while ( iter.hasNext() ) {
    			CIFlow linkedFlow = (CIFlow) iter.next();
    			String linkedFlowId = linkedFlow.getId();
    			if ( ! listContainsFlow(flowList,linkedFlowId) ) {
    				flowList.add(linkedFlow.getFlowDOBrief());
    			}
    			buildLinkedFlowIDList(flowList,linkedFlow);
    		}
     	}
    }
    
    /**
     * Entries must be FlowDO. flowId is the receiver of equals, so a null id inside the list
     * simply does not match.
     */
    private Boolean listContainsFlow(List flowList, String flowId) {
    	Boolean rval = Boolean.FALSE;	    			
    	
		Iterator iter = flowList.iterator();
    	while ( iter.hasNext() ) {
    		String id = ((FlowDO) iter.next()).getId();
    		if ( flowId.equals(id) ) {
    			rval = Boolean.TRUE;
    			break;
    		}
    	}    	
    	return rval;
    	
    }
	  
    public void closeFlow() throws ApplicationException {
    	if ( getLog().isDebugEnabled()) {
    		final StringBuffer stb = new StringBuffer(80);
    		stb.append("Closing Flow ");
    		stb.append(getName()); // Could use getFlowID here
    		stb.append(", about to free resources");
    		getLog().debug(stb);
    	} 
    	
    	//get a reference to the initial flow id before flow resources are freed    	
    	final String initialFlowID = getInitialFlowID();
    	// Read before freeResources for the same reason as the initial flow id. The linked flows
    	// are released only when the initial flow is closed.
    	final boolean isInitialFlow = this.isInitialFlow();
    	
    	//first, free any memory references to nodes in the flow.
    	this.freeResources();
    	
    	if ( isInitialFlow ) {
    		//we need to free all resources on the linked flows,
    		//which have been added to the list of CIFlow references for the session.
    		removeLinkedFlowsFromSessionMap(initialFlowID);    		
    	}
    	
    }
    
    /**
     * Copy and Paste a flow node into this flow. A new node of the same node type is created
     * and the given node data is pasted into it.
     *
     * @param nodeData - Node data of source node.
     * @return the new node
     * @throws ApplicationException 
     */
    public NodeDO copyAndAddNode(NodeDataDO nodeData) throws ApplicationException{
        // The same read-only check runs again inside createAndAddNode. Checking here first stops
        // the flow from being marked modified in a read-only flow.
        if (getFlowDOBrief().isReadOnly()){
			logAndThrowReadOnlyViolationException("User tried to copy & add node in readonly diagram");

        }
        setFlowModified(Boolean.TRUE);
        
        //create node
        NodeDO nodeDO=createAndAddNode(nodeData.getNodeType());
        
        //fill contents
        CINode node=getCINodeLocal(nodeDO.getId());
        // The pasted data overwrites the data of the freshly created node, and only the node type
        // comes from nodeData. The result is getNodeDO, not the UI form returned by
        // createAndAddNode.
        node.pasteNodeDataDO(nodeData);
       
        return node.getNodeDO();
		
    }
    
    
    /**
     * create and add a node with given nodeType#
     * @param nodeType : new created node type
     * @return newly created node object
     * @throws ApplicationException
     */
    public NodeDO createAndAddNode(int nodeType) throws ApplicationException {
    	CINode ciNode = null;
    	CINodeFactory ciNodeFactory = new CINodeFactory();
    	
    	ciNode = ciNodeFactory.createCINode(nodeType, this);
    	
    	return createAndAddNode(ciNode);
    }
    
    
    /**
     * create and add a node from the given node definition
     * @param nodeDefId : node definition id
     * @return newly created node object
     * @throws ApplicationException
     */
    public NodeDO createAndAddNode(String nodeDefId) throws ApplicationException {
    	CINodeFactory ciNodeFactory = new CINodeFactory();
    	CINode ciNode = ciNodeFactory.createCINode(nodeDefId, this);
    	
    	NodeDO nodeDO = createAndAddNode(ciNode);
    	
    	// Output cells are generated here only for node type 100 in a flow of type "maFlow". The
    	// node must already be added, because its data is read back through the flow by node id.
    	if (ciNode.getNodeType() == 100 && "maFlow".equals(this.getFlowType()) ) {    		
    		getLog().debug("Checking to see if output cells need to be auto-generated for custom node :- "+ciNode.getNodeName());
    		// Check to see if we should be auto-generating the output cell for this CUSTOM Node
    		CodeNodeDataDO cnddo = (CodeNodeDataDO)this.getNodeData(ciNode.getNodeID());
    		if ((cnddo.getStoredProcDetail()!=null) && (cnddo.getStoredProcDetail().getNumberOfOutputCells()>0) ) {
    			getLog().debug("Auto-generating the output cells for custom node "+ciNode.getNodeName());
    			// Reapplies the node's own current data so that updateNodeDataDO runs its
    			// output-cell generation.
    			ciNode.updateNodeDataDO(getUser(), this.getNodeData(ciNode.getNodeID()));
    		} else if (cnddo.getStoredProcDetail()==null) {
    			getLog().debug("Not auto-generating output cells for custom node "+ciNode.getNodeName()+" because StoredProcDetailDO is null.");
    		} else {	
    			getLog().debug("Not auto-generating output cells for custom node "+ciNode.getNodeName()+" because SP("+cnddo.getStoredProcDetail().getName()+") doesn't support Auto-Cell generation.");
    		}
    	}
    	
    	return nodeDO;
    }
    
    /**
     * Adds the given node to this flow, linked from the head node. This method can be
     * overriden by the subclasses, if there is any subclass-specific behavior with respect
     * to adding a node.
     * @param ciNode
     * @return the node for the UI
     * @throws ApplicationException 
     */

    protected NodeDO createAndAddNode(CINode ciNode) throws ApplicationException {
    	//check if it is readonly diagram
        if (getFlowDOBrief().isReadOnly()){
        	logAndThrowReadOnlyViolationException("User tried to add new node in readonly diagram");
        }
        
        if(ciNode==null){
        	// A null node from the factory is treated as a deleted definition. The read-only check
        	// comes first, so a read-only flow reports that error instead.
        	logAndThrowDeletedDefinitionException("User tried to add a node with a deleted node definition");
        }
        
        setFlowModified(Boolean.TRUE);

        String nodeID = ciNode.getNodeID();
        // A new node always starts as a child of the head node. It is detached from the head once
        // it gets a real upstream link in addNodeLink or addNodeLinks.
        ciNode.addInputNode(getHeadNode().getNodeID());
        getHeadNode().addOutputNode(nodeID);
        addNode(ciNode);
		
		return ciNode.getNodeDOForUI();
    }
    
	/**
	 * update node data
	 * @param ciNode : node which is to be updated
	 * @param nodeData : new node data
	 * @throws ApplicationException 
	 */
	public void updateNode(CINode ciNode, NodeDataDO nodeData) throws ApplicationException {		
		if (getFlowDOBrief().isReadOnly()){
			logAndThrowReadOnlyViolationException("User tried to modify node in readonly diagram");
        }
		// switch the message proxy to manual caching unless it already is:
		final Boolean needsFlush = !getMessageProxy().isManualCaching();
		try {
			if (needsFlush){
				this.getMessageProxy().setMode(1);
			}
			setFlowModified(Boolean.TRUE);
			String nodeID = nodeData.getNodeId();
			if (ciNode == null){
				final StringBuffer errMsg = new StringBuffer();
				errMsg.append("Attempt to update NodeData for nonexistent node with ID: ")
					  .append(nodeID).append(" and node name: ").append(nodeData.getNodeName());
				getLog().error(errMsg.toString());
				throw new CodingException(errMsg.toString());
			} 
			else {
				String userID = getUser();
				ciNode.updateNodeDataDO(userID, nodeData);		
			}			
		} finally {
			if (needsFlush){
				this.getMessageProxy().flushAndResetMode();
			}
		}
	}

	public void addNodeLink(String fromNodeID, String toNodeID)	throws ApplicationException {		
		addNodeLink(fromNodeID,toNodeID,false);
	}
	
	public void addNodeLink(String fromNodeID, String toNodeID,boolean pasteOverride)
			throws ApplicationException {
		if (getFlowDOBrief().isReadOnly()){
			logAndThrowReadOnlyViolationException("User tried to add a link in readonly diagram");
		}
		setFlowModified(Boolean.TRUE);
		CINode upstreamNode = getNodeReference(fromNodeID);
		CINode downstreamNode = getNodeReference(toNodeID);
		if (upstreamNode==null || downstreamNode==null){
			StringBuffer errMsg = new StringBuffer();
			errMsg.append("Attempt to link nonexistent node or nodes");
			getLog().error(errMsg);
			throw new ApplicationException(errMsg.toString());
		}
		else if (fromNodeID.equals(toNodeID)) {
			final StringBuffer errMess = new StringBuffer();
			errMess.append("User tried to link a node to itself");
			getLog().error(errMess);
			throw new UserException(ErrorCode.SELF_LINK);
		} 
		else {
			final StringBuffer nodeDetails = new StringBuffer(80);
			nodeDetails.append("upstream node name: ");
			nodeDetails.append(upstreamNode.getNodeName());
			nodeDetails.append(", upstream node id: ");
			nodeDetails.append(upstreamNode.getNodeID());
			nodeDetails.append(", downstream node name: ");
			nodeDetails.append(downstreamNode.getNodeName());
			nodeDetails.append(", downstream node id: ");
			nodeDetails.append(downstreamNode.getNodeID());
			// The loop check comes before the subject check, so a link that fails both reports
			// INVALID_LINK.
			if (isFlowLooping(fromNodeID, toNodeID)==true){
				nodeDetails.insert(0,"User tried to create a loop in a diagram - ");
				getLog().error(nodeDetails);
				throw new UserException(ErrorCode.INVALID_LINK);
			} 
			else if (!isLinkValid(upstreamNode,downstreamNode)) {
				nodeDetails.insert(0,"User tried to link nodes with nonmatching subjects - ");
				getLog().error(nodeDetails);
				throw new UserException(ErrorCode.NONMATCHING_SUBJECTS);
			}
			else {
				if (getLog().isDebugEnabled()) {
					nodeDetails.insert(0,"Adding node link - ");
					getLog().debug(nodeDetails);
				}
				upstreamNode.addOutputNode(downstreamNode.getNodeID());
				downstreamNode.addInputNode(upstreamNode.getNodeID());				
				
				//always remove first if the downstream node contains the start node
				//we only want to allow the start node to reside in the input list when it is the only node in this list.
				//so we will always remove the start node from the input list followed by an unlink of this 
				//downstream node from the start node
				if(downstreamNode.inputNodesContains(getHeadNode().getNodeID())){
					downstreamNode.removeInputNode(getHeadNode().getNodeID());
					getHeadNode().removeOutputNode(toNodeID);	
				}
			}
		}
	}
	
	/**
	 * Each upstream link is validated and added in turn. If a later id fails the loop or validity
	 * check, the outputs already added stay in place, and the downstream input list is not
	 * updated.
	 */
	public void addNodeLinks(String[] fromNodeIDs, String toNodeID) throws ApplicationException {
		if (getFlowDOBrief().isReadOnly()){
			logAndThrowReadOnlyViolationException("User tried to add a link in readonly diagram");
		}
		setFlowModified(Boolean.TRUE);

		final CINode downstreamNode = getNodeReference(toNodeID);
		if (downstreamNode==null)	{
			final StringBuffer errMsg = new StringBuffer();
			errMsg.append("Attempt to link nonexistent node or nodes");
			getLog().error(errMsg);
			throw new ApplicationException(errMsg.toString());
		} else {
			for (int i = 0; i < fromNodeIDs.length; i++) {
				if (fromNodeIDs[i]!=null && !toNodeID.equals(fromNodeIDs[i])) {
					CINode upstreamNode = getNodeReference(fromNodeIDs[i]);
					
					final StringBuffer nodeDetails = new StringBuffer(80);
					nodeDetails.append("upstream node name: ");
					nodeDetails.append(upstreamNode.getNodeName());
					nodeDetails.append(", upstream node id: ");
					nodeDetails.append(upstreamNode.getNodeID());
					nodeDetails.append(", downstream node name: ");
					nodeDetails.append(downstreamNode.getNodeName());
					nodeDetails.append(", downstream node id: ");
					nodeDetails.append(downstreamNode.getNodeID());
					if (isFlowLooping(fromNodeIDs[i], toNodeID)==true){
						nodeDetails.insert(0,"User tried to create a loop in a diagram - ");
						getLog().error(nodeDetails);
						throw new UserException(ErrorCode.INVALID_LINK);
					} 
					else if (!isLinkValid(upstreamNode,downstreamNode)) {
						nodeDetails.insert(0,"User tried to link nodes with nonmatching subjects - ");
						getLog().error(nodeDetails);
						throw new UserException(ErrorCode.NONMATCHING_SUBJECTS);
					}
					else {
						if (getLog().isDebugEnabled()) {
							nodeDetails.insert(0,"Adding node link - ");
							getLog().debug(nodeDetails);
						}
						upstreamNode.addOutputNode(downstreamNode.getNodeID());
					}
				}
			}
			// Inputs are added only after every upstream node has passed its checks. The head link
			// is dropped afterwards, so the node is never left with no inputs.
			downstreamNode.addInputNodes(fromNodeIDs);			
			//always remove first if the downstream node contains the start node
			//we only want to allow the start node to reside in the input list when it is the only node in this list.
			//so we will always remove the start node from the input list followed by an unlink of this 
			//downstream node from the start node
			if(downstreamNode.inputNodesContains(getHeadNode().getNodeID())){
				downstreamNode.removeInputNode(getHeadNode().getNodeID());
				getHeadNode().removeOutputNode(toNodeID);	
			}
		}
	}                                                      	
	
	/**
	 * Links that start at the head node are never checked for loops. The head node is the
	 * placeholder parent of every unlinked node, so any check would fail on it.
	 */
	private Boolean isFlowLooping(String fromNodeID, String toNodeID) throws ApplicationException {
		Boolean rval = Boolean.FALSE;
		//we won't check if we are adding the start node to a new node. There is an assumption here that we will
		//always add the start node to the parent of the first node. We will allow this one to slip through. 
		if(! getHeadNode().getNodeID().equals(fromNodeID)){		
			rval=isFlowLooping(fromNodeID, toNodeID,null);
		}
		return rval;
	}

	/**
	 * Walks upstream from fromNodeID through input links. Reaching toNodeID means toNode already
	 * feeds fromNode, so adding from->to would close a cycle. One set of visited ids is shared by
	 * the whole recursion, so each node is expanded at most once even where branches merge.
	 */
	private Boolean isFlowLooping(String fromNodeID, String toNodeID,Set<String> traversedNodes) throws ApplicationException {
		Boolean rval = Boolean.FALSE;		
		if(null != fromNodeID && null != toNodeID){
			CINode node=getNodeReference(fromNodeID);
			if(null == node) return rval;
			// The first call passes null; the set is created here and then handed down to every
			// recursive call.
			traversedNodes=node.initIfNull(traversedNodes);
			
			traversedNodes.add(fromNodeID);	
			//check rolling backwards
			List inputNodes=node.getInputNodeIDList();
			//if the number of input nodes is zero then we have hit the beginning of the flow, no looping is possible here.
			if(null == inputNodes || inputNodes.isEmpty())return rval;
			String nodeID=null; 
			for(int i=0;i<inputNodes.size();i++){
				nodeID=(String)inputNodes.get(i); 
				//we don't process if we have already traversed this node in our rolling back of the from nodes
				
				
				if(traversedNodes.contains(nodeID)) continue;
				//if the to node is one of the first input nodes we have looped around.
				if(toNodeID.equals(nodeID))return Boolean.TRUE;		
				//if the recursive call returns true then the fromNode is an output node of toNode and we have looping
				if(isFlowLooping(nodeID, toNodeID, traversedNodes)== Boolean.TRUE) return Boolean.TRUE;
			}				
		}
		return rval;
	}
	
	/**
	 * Default for the base class: every link is rejected here, so addNodeLink and addNodeLinks
	 * throw NONMATCHING_SUBJECTS unless a subclass overrides this.
	 */
	public Boolean isLinkValid(CINode fromNode,CINode toNode) throws ApplicationException{	
		return Boolean.FALSE;
	}
	
	public Boolean isCalculatedDataItemInUse(String varInfoID) throws ApplicationException {
		Boolean rval = Boolean.FALSE;
		if (null != varInfoID) {			
			Iterator iter = getNodeReferenceList().iterator();
			while ( iter.hasNext() ) {
				CINode node = (CINode) iter.next();
				//select nodes only exist in MA flow
				if(! this.isMAFlow()) continue;
				if (node instanceof MASelectNode) {
					SelectNodeDataDO nodeData = (SelectNodeDataDO) node.getNodeDataDO();
					if ( nodeData!=null && varInfoID.equals(nodeData.getVarInfoId()) ) {
						rval = Boolean.TRUE;
						break;
					}
				}
			}			 		
		} else {
			// A null id is treated as a programming error, not as "not in use".
			throw new CodingException("null input to isCalculatedDataItemInUse()");
		}
		return rval;
	}
	
	  /**
	   * This method will remove the specified node link between the nodes.
	   * @param fromNodeID upstream node id
	   * @param toNodeID downstream node id
	   */
	  public void removeNodeLink(String fromNodeID, String toNodeID) throws ApplicationException {
		if (getFlowDOBrief().isReadOnly()){
			logAndThrowReadOnlyViolationException("User tried to remove link in readonly diagram");
        }

		// A null id or a self link falls through to the REMOVE_INVALID_LINK error below.
		if(null != fromNodeID && null != toNodeID && ! fromNodeID.equals(toNodeID)){	
			final Boolean needsManualFlush = ! getMessageProxy().isManualCaching();
            try {
            	if(needsManualFlush){
	            	// set msg proxy into manual caching mode so the removal of outdated msgs can
	            	// be handled correctly in functions called below (removeDeletedNodesFromGroup() etc.)
	            	getMessageProxy().setMode(1);
            	}
            		
            	setFlowModified(Boolean.TRUE);
           	
            	CINode upstreamNode = getNodeReference(fromNodeID);
            	CINode downstreamNode = getNodeReference(toNodeID);
            	// Ids that match no node pass the argument check and then fall through silently.
            	// The flow has already been marked modified and the finally block still restores
            	// caching.
            	if(null != upstreamNode && null != downstreamNode){
            		
            	// make sure we are not attempting to remove a link from a running node 
            	if ( isMAFlow() && (((MANode) upstreamNode).isExecuting() || ((MANode) downstreamNode).isExecuting()) ) {
            		throw new UserException(ErrorCode.REMOVE_LINK_RUNNING_NODE);
            	}
            	
            	// Make sure we're not trying to remove the link for a RESPONSE node:
            	if (downstreamNode instanceof MAResponseNode) {
            		throw new UserException(ErrorCode.DELETE_RESPONSE_NODE);
            	}
            	
            	//if we try to remove a output cell from an outbound node, IGNORE the request here and
            	//ask user to delete the whole flow if needed to be removed. 
            	if(
            		(
            			downstreamNode.getNodeType()==10
            			|| downstreamNode.getNodeType()==56 )
            		&& (
            			upstreamNode.getNodeType()==16
            			||upstreamNode.getNodeType()==7
            			||upstreamNode.getNodeType()==54
            			)
            		) {
            		throw new UserException(ErrorCode.REMOVE_OUTPUT_CELL);
            	}
        		
        		if ( getLog().isDebugEnabled() ) {
        			final StringBuffer stb = new StringBuffer(255);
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
    			
    			
    			
    			// Keeps the rule that a node with no other inputs hangs from the head node. This
    			// is the reverse of what addNodeLink does when it drops the head link.
    			if(downstreamNode.getInputNodeDOs().isEmpty()){    			
    				downstreamNode.addInputNode(getHeadNode().getNodeID());		
    			}
    			//check if this node's parent now has no output. If so the parent node need get update.
    			signalNodesDirty(downstreamNode);
    			
    			//in the case they were in a group
    			removeDeletedNodesFromGroup();
    			
				TaskManagerLocalFactory.getTaskManager().fireFlowEvent(getMASession().getSessionId(),106,this.getId());
            	}
            }
            finally {
            	if(needsManualFlush){
    				// turn off manual caching and flush the message queue
    				getMessageProxy().flushAndResetMode();
    			}
            }
            return;
		}
		final StringBuffer errMess = new StringBuffer();
		errMess.append("User tried to remove link between two nodes but one was null");
		getLog().error(errMess);
		throw new UserException(ErrorCode.REMOVE_INVALID_LINK);
	}
	  
	public void removeNodeLinks(String[] fromNodeIDs, String toNodeID) throws ApplicationException {
		if (getFlowDOBrief().isReadOnly()){
			logAndThrowReadOnlyViolationException("User tried to remove link in readonly diagram");
        }

		if(fromNodeIDs!=null && toNodeID!=null){	
			final Boolean needsManualFlush = ! getMessageProxy().isManualCaching();
            try {
            	if(needsManualFlush){
	            	// set msg proxy into manual caching mode so the removal of outdated msgs can
	            	// be handled correctly in functions called below (removeDeletedNodesFromGroup() etc.)
	            	getMessageProxy().setMode(1);
            	}
            		
            	setFlowModified(Boolean.TRUE);
           	
            	CINode downstreamNode = getNodeReference(toNodeID);
            	// An unknown downstream id returns quietly instead of throwing. The finally block
            	// still flushes if this call turned caching on.
            	if(downstreamNode==null){
            		return;
            	}
            	if (downstreamNode instanceof MAResponseNode) {
            		throw new UserException(ErrorCode.DELETE_RESPONSE_NODE);
            	}
            	
        		for (int i=0; i<fromNodeIDs.length; i++) {
        			if (fromNodeIDs[i]!=null && !toNodeID.equals(fromNodeIDs[i])) {
        				CINode upstreamNode = getNodeReference(fromNodeIDs[i]);
                    	if(upstreamNode == null)
                    		continue;
                    	// make sure we are not attempting to remove a link from a running node
        		    	if ( isMAFlow() && (((MANode) upstreamNode).isExecuting() || ((MANode) downstreamNode).isExecuting()) ) {
        		    		throw new UserException(ErrorCode.REMOVE_LINK_RUNNING_NODE);
        		    	}                    	
        		        
                    	//if we try to remove a output cell from an outbound node, IGNORE the request here and
                    	//ask user to delete the whole flow if needed to be removed. 
                    	if(
                    		(
                    			downstreamNode.getNodeType()==10
                    			|| downstreamNode.getNodeType()==56 )
                    		&& (
                    			upstreamNode.getNodeType()==16
                    			||upstreamNode.getNodeType()==7
                    			||upstreamNode.getNodeType()==54
                    			)
                    		) {
                    		throw new UserException(ErrorCode.REMOVE_OUTPUT_CELL);
                    	}
                		
                		if ( getLog().isDebugEnabled() ) {
                			final StringBuffer stb = new StringBuffer(255);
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
        		}     
    			//remove links first then check if disconnected to start node
        		downstreamNode.removeInputNodes(fromNodeIDs);

    			if(downstreamNode.getInputNodeDOs().isEmpty()){    			
    				downstreamNode.addInputNode(getHeadNode().getNodeID());		
    			}
    			//check if this node's parent now has no output. If so the parent node need get update.
    			signalNodesDirty(downstreamNode);
    			
    			//in the case they were in a group
    			removeDeletedNodesFromGroup();
    			
				TaskManagerLocalFactory.getTaskManager().fireFlowEvent(getMASession().getSessionId(),106,this.getId());
            	
            }
            finally {
            	if(needsManualFlush){
    				// turn off manual caching and flush the message queue
    				getMessageProxy().flushAndResetMode();
    			}
            }
            return;
		}
		final StringBuffer errMess = new StringBuffer();
		errMess.append("User tried to remove link between two nodes but one was null");
		getLog().error(errMess);
		throw new UserException(ErrorCode.REMOVE_INVALID_LINK);
	}	
}
