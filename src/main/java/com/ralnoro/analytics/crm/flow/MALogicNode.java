package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.LogicNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.LogicNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeExecutionAttributeList;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.ci.services.common.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A logic node combines the populations of its input nodes with one operator. Its node data holds
 * one line item per input, and only included items take part in the query.
 */
public class MALogicNode extends MASQLNode implements MANodeCopyPaste {
	public MALogicNode(
        int nodeType,
        MAFlow maFlow,
        String nodeID
	) throws ApplicationException {
		super(nodeType, maFlow, nodeID);
		
		// Every logic node starts with a non-null, empty line item list.
		LogicNodeDataDO lddo = new LogicNodeDataDO(getNodeID(), getNodeName());
		setNodeDataDO(lddo);
		List<LogicNodeLineItemDO> lstAllLineItems = new ArrayList<LogicNodeLineItemDO>();
		lddo.setLineItems(lstAllLineItems);

        /**
         * By default the Logic Node's operator type will be Unspecified.  If the flow
         * that the Logic Node is in is not older than 4.3, the default operator type
         * for AND or OR nodes is taken from the flow context.
         */
		if (lddo.getOperatorType().equals("Unspecified") &&
            (!maFlow.getFlowDOBrief().isPreviousTo("4.3"))) {
			// Type 4 takes the flow's AND default, and every other type takes the OR default.
			if(nodeType == 4)
				lddo.setOperatorType(maFlow.getContext().getLogicAndNodeOperateType());
			else
				lddo.setOperatorType(maFlow.getContext().getLogicOrNodeOperateType());
		}
	}
    
	public List<String> run(
		String userId,
		boolean async,
		TaskSequence maTasks,
		boolean forceSQLExecution,
		boolean produceExports,
		NodeRunContext runContext
	) throws ApplicationException {
		MAQueryInterface maQuery = null;
		// This superclass result survives only when no query is built here; once one is, the list
		// is replaced by that single query's name.
		List<String>tasksToWaitOn = super.run(userId, async, maTasks, forceSQLExecution, produceExports, runContext);
		
		// The node is validated and run here when the call is synchronous or the node is not yet
		// in a task sequence. An async call for a node already queued only returns what the
		// superclass returned.
		if (!async || !super.isInTaskSequence()) {
			ProblemReport problemReport = validateNodeIsExecutable(getNodeDataDO(), async, true, null);
       	    if(ProblemReport.hasProblems(problemReport)) {
	               markDirty();
	               // changing state here to match the UI, so that user does not have to save the flow for the runability changes to be reflected back.
	               setNodeState(2);
		           throw new UserException(problemReport);
                }
            
			maQuery = runLogicNode((LogicNodeDataDO)getNodeDataDO(), userId, async, maTasks, forceSQLExecution, produceExports, runContext);

			// Don't wait for a MAQuery inside a TS to execute before making counts
			if(!async) {
				// Counts are read only after a synchronous run, because an async run has only
				// queued the query.
				postSyncExecutionUpdate(maQuery, getNodeDataDO());
				postExecutionUpdate(maQuery.getCount());
			}
		}
		
		if(maQuery != null){
			tasksToWaitOn = new ArrayList<String>(1);
			tasksToWaitOn.add(maQuery.getName());
			if(async){
				final MemberTableDO memberTableDO = getMemberTableDO();
				if(memberTableDO != null){
					// Whatever later reads this member table must wait for the query that fills
					// it, so the query name is recorded as its precursor.
					memberTableDO.setPrecursorTaskList(maQuery.getName());
				}
			}
		}
		
		return tasksToWaitOn;
	}

	/*
	 * runLogicNode - method to actually run logic node 
	 */
	private MAQueryInterface runLogicNode(
            LogicNodeDataDO lnddo,
            String userId,
            boolean async,
            TaskSequence maTasks,
            boolean forceExecution,
            boolean produceExports,
            NodeRunContext runContext
    ) throws ApplicationException
    {
        MAQueryInterface maQuery;
                
        // Build first: the name, member and properties set below overwrite what buildMAQuery set,
        // so the name built from the line item node ID is replaced by the node's own unique task
        // name.
        maQuery = buildMAQuery(lnddo, userId, async, maTasks, forceExecution, produceExports, runContext);

        setForceCount(true); // logic node always wants its count

        // save name of memberTable input node used
        String memberName = getMemberTableName();
        // An empty member name falls back to the member table stored in the node data. If both are
        // empty, the empty name is kept.
        if (StringUtil.isEmpty(memberName))	// fall back to the member value saved in the node data
        	if (lnddo != null && !StringUtil.isEmpty(lnddo.getMemberTable()))
	            memberName = lnddo.getMemberTable();

        maQuery.setMember(memberName);
        maQuery.setName(getUniqueTaskName());
        setQueryProperties(maQuery);

        maQuery.setSubjectId(getInputSubjectID());
        // Called only for its warning on an Unspecified type; the returned value is ignored.
        getOperatorType(lnddo,true); // validate for warning 
        // Async runs only queue the query, and marking the node stops a later async run call from
        // queuing it again.
        if (async) {
            getLog().info("Added logic node " + getNodeName() + " to task sequence.");
            maTasks.add(maQuery);
           markInTaskSequence();
        } else {
            maQuery.execute();
        }

        return maQuery;
    }
    
    private MAQueryInterface buildMAQuery(
        LogicNodeDataDO lnddo, 
        String userID, 
        boolean async, 
        TaskSequence maTasks, 
        boolean forceExecution,
        boolean produceExports,
        NodeRunContext runContext) throws ApplicationException {

        DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
        MAQueryInterface maQuery = dpml.createMAQuery(getSID());

        DataPatternFilterAndPrecedence dpfap = null;

        dpfap = getDataPatternFilterAndPrecedence(
                            lnddo,
                            userID,
                            async,
                            maTasks,
                            forceExecution,
                            produceExports,
                            runContext);
                                    	
        maQuery.setName(getUniqueTaskName(lnddo.getNodeId()));
        maQuery.setInterface(dpfap.getDataPatternFilterInterface());
        
        maQuery.setSubjectId(getInputSubjectID());

        /*
         * The MAQuery supports getting counts when it is run synchronously,
         * immediately, with a forced count or execution, or when a run is requested.
         */
        if ((!async) || 
                isRunRequestedImmediate() ||
                getForceCount() ||
                forceExecution ||
                isRunRequested()) {
            maQuery.setSupportGettingCount(true);
        }

        // A member table is created only once; later builds reuse the one stored in the node data.
        if (lnddo.getMemberTableDO() == null)
            lnddo.setMemberTableDO(getMAFlow().getNewMemberTableDO());

        List tablesToDelete = new ArrayList(1); /* member table created by this query */
        tablesToDelete.add(lnddo.getMemberTableDO());

        maQuery.setTablesCreatedByTask(tablesToDelete);
        
        // The execution rule is derived from the precedent tasks collected from the included
        // inputs.
        maQuery.setExeRule(FlowUtility.getExecutionRule(dpfap.getPrecedentTaskList())); 
        
        setQueryProperties(maQuery);

        return maQuery;
    }
   /**
    * Inputs of type 1002 are linked through the superclass but get no line item, the same as in
    * rebuildLineItems. New items start included, with the input's current name and total count.
    */
   public void addInputNode(String node) throws ApplicationException {
        super.addInputNode(node);        
        LogicNodeDataDO lnddo = (LogicNodeDataDO)getNodeDataDO();
        MANode inputNode = getMAFlow().getMANodeReference(node);
        if(inputNode.getNodeType() != 1002){
	        LogicNodeLineItemDO lnlido = new LogicNodeLineItemDO(inputNode.getNodeID());
	        lnlido.setIncludeFlag(true);
	        NodeDataDO nodeDataDO = inputNode.getNodeDataDO();
	        lnlido.setDescription(nodeDataDO.getNodeName());
	        lnlido.setCount(nodeDataDO.getTotalCount());
	        lnddo.getLineItems().add(lnlido);
                getLog().debug("Input added to logic node - input node name: "+nodeDataDO.getNodeName()+", input node id: "+nodeDataDO.getNodeId(), getNodeName(), getNodeID());
        }
    }
    
	public void updateNodeDataDO(String	userID, NodeDataDO nodeData) throws ApplicationException {
		super.updateNodeDataDO(userID, nodeData);
		// !! SIDE EFFECT !! Updt model if any input disconnected
		boolean removedLinks = false; // UI might need to rebuild display
     	// Any line item sent with its include flag cleared counts as a disconnect: the link is
     	// removed in both directions and the item is dropped from the list.
     	List<LogicNodeLineItemDO> lineItems = ((LogicNodeDataDO)nodeData).getLineItems();
     	for (Iterator i = lineItems.iterator(); i.hasNext();) {
     	   	LogicNodeLineItemDO	lineItemDO = (LogicNodeLineItemDO) i.next();
            if(!lineItemDO.isIncludeFlag()){
            	String upstreamNodeID = lineItemDO.getNodeId();
            	MANode upstreamNode = getMAFlow().getMANodeReference(upstreamNodeID);
            	upstreamNode.removeOutputNode(getNodeID());
    			// The superclass removal can change dirty, run-requested and total count; they are
    			// saved here and restored below, so unchecking an input does not alter them.
    			boolean saveDirty = isDirty();
    			boolean saveRunRequested = isRunRequested();
    			long saveTotalCount = getTotalCount();
    			// Calling super skips this class's removeInputNode, which would remove items from
    			// the node data's line item list while this iterator is open, possibly on the same
    			// list; the item is dropped through the iterator below instead.
    			super.removeInputNode(upstreamNodeID);
    			setDirty(saveDirty); // override dirty propagation across a flow relationship (might be not dirty -> dirty)
    			setRunRequested(saveRunRequested);
    			setTotalCount(saveTotalCount); // UI uses this to build input line items

                i.remove();
                removedLinks = true;
            }
        }
            
     	// State is recomputed after removals, so dropping below two inputs yields state 2.
     	setNodeState(updateNodeState());

     	if(removedLinks)
	        signalUI(101);
	}
	
    /**
     * Make sure all line items are populated with updated info (ex. if a click refresh is pressed)
     * 
     * At least one line item must have its INCLUDE flag set when counts are updated.
     */
	public NodeDataDO refreshNodeData(
            NodeDataDO nodeData,
            String userID,
            boolean updateCounts
    ) throws ApplicationException {
        // Validation runs before anything else, so a node with one input is rejected even when
        // updateCounts is false.
        ProblemReport problemReport = validateNodeIsExecutable(nodeData, false, true, null);
        
        if (ProblemReport.hasProblems(problemReport)) {
            throw new UserException (problemReport);
        }
        
        // Becomes true when at least one line item is included; a null or empty list leaves it
        // false.
        boolean hasValidInput = false;
        LogicNodeDataDO lnddo = (LogicNodeDataDO) nodeData;
        List<LogicNodeLineItemDO> lineItems = lnddo.getLineItems();
        if (null != lnddo.getLineItems()) {
        	for(Iterator iterator = lineItems.iterator(); iterator.hasNext();) {
                LogicNodeLineItemDO lnlido = (LogicNodeLineItemDO) iterator.next();
                if (lnlido.isIncludeFlag()) {
                    hasValidInput = true;
                    break;
                }
            }
        }
        
        /** 
         * Adhere to updateCounts
         */
        if (updateCounts) {
            
            if( !hasValidInput ) {
                throw new UserException(ErrorCode.LOGIC_NODE_NO_INPUTS);
            }
			// Drop the cached filter when the included inputs differ from the current node data
			if(!isInputNodeListSame(lnddo, (LogicNodeDataDO)getNodeDataDO()))
				setDataPatternFilterAndPrecedence(null);
				
            /* Set immediate run requested on all input nodes */
            for (Iterator iterator = lineItems.iterator(); iterator.hasNext();) {
                LogicNodeLineItemDO lnlido = (LogicNodeLineItemDO) iterator.next();
                if (!lnlido.isIncludeFlag()) continue;
                MANode inputNode = getMAFlow().getMANodeReference(lnlido.getNodeId());
                if ( null == inputNode ) continue;
                inputNode.setRunRequestedImmediate(true);
            }

            TaskSequence maTasks = createSyncRefreshTaskSequence(); 
            // async is passed as true, so the query is only added to maTasks;
            // executeSyncRefreshTaskSequence then runs that sequence before any counts are read.
            MAQueryInterface maQuery = runLogicNode(lnddo, userID, true, maTasks, false, false, new NodeRunContext());
            executeSyncRefreshTaskSequence(maTasks);
			
            // Update line item counts from each included input node
            for( LogicNodeLineItemDO li : lineItems ) {
                if( li.isIncludeFlag() && !MAUtil.isStringAllBlank(li.getNodeId()) ) {
                    MANode maNode = getMAFlow().getMANodeReference(li.getNodeId());
                    long nodeCount = maNode.getCount(userID, getNodeID(), false, null, false);
                    li.setCount( nodeCount );
                }
            }
            // Cleared again after the refresh so nothing built from this nodeData is reused by a
            // later run.
            setDataPatternFilterAndPrecedence(null);
            postSyncExecutionUpdate(maQuery, nodeData); // refresh counts after sync request  from above
        }

        // The superclass refresh runs last, after the line item counts are set.
        nodeData = super.refreshNodeData(nodeData, userID, updateCounts);
        
        return nodeData;
	}

	/**
	 * Signals the UI to update the node text and passes the name change on,
	 * unless this node was already visited.
	 */
	protected Set<String> popagateNameChange(
            Set<String> alreadyVisitedNodes,
            String nodeID,
            String nodeName
    ) throws ApplicationException {

		// For efficiency stop propagation if this node is already in alreadyVisitedNodes
        if(alreadyVisitedNodes.contains(getNodeID())) {
            return alreadyVisitedNodes;
        }

		signalNodeTextChanged(); // force UI to update text label in diagram for display canvas and node title in dialog
		return super.propagateNameChange(alreadyVisitedNodes, nodeID, nodeName);
	}
	
	public NodeDataDO getNodeDataDOForUI() throws ApplicationException  {
		// Rebuild line item list based on the current inputs
		return rebuildLineItems();
	}

	/*
	 * A logic node with fewer than two inputs is invalid
	 */
 	protected int updateNodeState() throws ApplicationException	{
 		// Zero inputs also give state 2 here, while validateNodeIsExecutable reports only the
 		// one-input case.
 		if (getInputNodeIDList().size() < 2) return 2;
		return super.updateNodeState();
	}

	/*
	 * Collects the data patterns of all included, valid input nodes
	 */
    protected List getAncestorDPFs(
            NodeDataDO nodeData,
            String userID,
            boolean async,
            TaskSequence maTasks,
            boolean forceExecution,
            boolean produceExports,
            NodeRunContext runContext
    ) throws ApplicationException
    {
		if (! (nodeData instanceof LogicNodeDataDO) )
			throw new CodingException("!LogicNodeDataDO");
		
		LogicNodeDataDO lnddo = (LogicNodeDataDO)nodeData;
		List<DataPatternBaseAndPrecedence>	ancestorDPFs = new ArrayList<DataPatternBaseAndPrecedence>(); // all non-null ancestor DPFs to examine
        
        List<LogicNodeLineItemDO> inputNodes = lnddo.getLineItems();
        // Unlike getValidInputs, this returns an empty list, never null, when there are no line
        // items.
        if (null == inputNodes || 0 == inputNodes.size())
        	return ancestorDPFs; // empty

        for (LogicNodeLineItemDO	lnlido : inputNodes ) {
            if ( (null == lnlido ) || ( !lnlido.isIncludeFlag()) ) continue; // nothing to do

			String nodeID = lnlido.getNodeId();
	        
			MANode maNode = getMAFlow().getMANodeReference(nodeID);
			if (maNode == null) { // should not happen but protect against null pointer exception
				StringBuffer errMsg = new StringBuffer();
				errMsg.append("Unable to find input node of logical node: ").append(nodeID);
				getLog().error(errMsg.toString());
				throw new CodingException(errMsg.toString());
			}
			int	nodeType = maNode.getNodeType();
	        // do not get DPF for Example node or invalid node
			if(nodeType != 1002 && maNode.getNodeState() != 2) {
				MANode upstreamNode = getMAFlow().getMANodeReference(nodeID);
				DataPatternBaseAndPrecedence ancestorDPBAP = upstreamNode.getDPForTS(userID, async, maTasks, forceExecution, produceExports, runContext);
	            if (ancestorDPBAP != null) {
	                ancestorDPFs.add(ancestorDPBAP);  // does NOT check dup
	            }
			}
		}
		
		return ancestorDPFs; // may be empty	
	}

    /**
     * Returns only those inputs that are checked within the LineItemRollup list of
     * the Logic Node.
     * 
     * @param lnddo - The LogicNodeDataDO data object.
     * 
     * @return IDs of the included input nodes that are not invalid, or null if there are no line items
     * @throws CodingException
     * @throws ApplicationException
     */
    protected List getValidInputs(LogicNodeDataDO lnddo) throws CodingException, ApplicationException {
        // The line item list must not be null here. An empty list gives null, while items that are
        // all excluded give an empty list, so callers must handle both.
        List allInputs = lnddo.getLineItems();
        
        // If empty then return no valid inputs.
        if( allInputs.isEmpty() ) {
            return null;
        }
        
        /*
         * Perform a selective retrieval of allInputs based upon
         * whether or not the Include checkbox is checked or not.
         * If checked then include within the returned List.
         */
        List validInputs = new ArrayList();
        Iterator iter = allInputs.iterator();
        while ( iter.hasNext() ) {
            LogicNodeLineItemDO lnlido = (LogicNodeLineItemDO)iter.next();
            if ( lnlido.isIncludeFlag() ) {
                MANode maNode = getMAFlow().getMANodeReference( lnlido.getNodeId() );
                if ( maNode == null ) { // should not happen but protect against null pointer exception
                    StringBuffer errMsg = new StringBuffer();
                    errMsg.append("Unable to find node listed as input of this logic node: ").append( lnlido.getNodeId() );
                    getLog().error(errMsg.toString()); 
                    throw new CodingException(errMsg.toString());
                }
           	    // Inputs in state 2 are left out quietly, while a missing node is an error.
           	    if (maNode.getNodeState() != 2)
           			validInputs.add( maNode.getNodeID() );
            }
        }

        return validInputs;
    }

    /**
     * Compares only list sizes and include flags, position by position; node IDs are not compared.
     * For example, [true, false] against [true, false] counts as the same even when the inputs
     * differ.
     */
    private boolean isInputNodeListSame(LogicNodeDataDO ndo1, LogicNodeDataDO ndo2) {
        if (ndo1 == null || ndo2 == null)
            return false;
        
        List<LogicNodeLineItemDO> l1 = ndo1.getLineItems();
        List<LogicNodeLineItemDO> l2 = ndo2.getLineItems();
        
        if (l1 == null || l2 == null)
            return false;
        if (l1.size() != l2.size())
            return false;
        
        Iterator<LogicNodeLineItemDO> i1 = l1.iterator();
        Iterator<LogicNodeLineItemDO> i2 = l2.iterator();
        while (i1.hasNext()) {
            LogicNodeLineItemDO lnlido1 = i1.next();
            LogicNodeLineItemDO lnlido2 = i2.next();
            if (lnlido1.isIncludeFlag() != lnlido2.isIncludeFlag())
                return false;
        }
        return true;
    }
 
    public NodeAttributeList getNodeAttributeList(boolean forDiagram) throws ApplicationException {
    	NodeAttributeList nodeAttrs = super.getNodeAttributeList(forDiagram); // Add common attributes
    	
		// rebuildLineItems replaces the stored line item list, so building this report also resets
		// every include flag to true and drops any line item the user had unchecked.
		LogicNodeDataDO lnddo = (LogicNodeDataDO) rebuildLineItems();
    	
    	// operator type in display terms
		String opType = null;
		String operatorType = getOperatorType(lnddo,true);
		if (operatorType.equals("Unspecified")) {
			opType = FlowResources.getResource("LogicNodeDocReport.Unspecified.txt");
		} else {
	    	int nodeType = getNodeType();
	    	// Node types other than 4, 5 and 6 are rejected; only 4 and 5 have a second operator
	    	// variant.
	    	switch (nodeType) {
	    		case 4:
	    			if (operatorType.equals("IntersectAndNode"))
	    				opType = FlowResources.getResource("LogicNodeDocReport.INTERSECT.txt");
	    			else
	    				opType = FlowResources.getResource("LogicNodeDocReport.AND.txt");
	    			break; 
	    		case 5:
	    			if (operatorType.equals("UnionOrNode"))
	    				opType = FlowResources.getResource("LogicNodeDocReport.UNION.txt");
	    			else
	    				opType = FlowResources.getResource("LogicNodeDocReport.OR.txt");
	    			break; 
	    		case 6:
	    			opType = FlowResources.getResource("LogicNodeDocReport.XOR.txt");
	    			break; 
	    		default:
				 	String errMsg = "Invalid node type: " + nodeType;
					getLog().error(errMsg);
					throw new CodingException(errMsg);
	    	}
	    }
    	nodeAttrs.add(FlowResources.getResource("LogicNodeDocReport.OperationType.txt"), opType);
    	
     	// node inputs
     	List<LogicNodeLineItemDO> lineItems = lnddo.getLineItems();
        if (lineItems == null) {
        	nodeAttrs.add(FlowResources.getResource("LogicNodeDocReport.InputNodes.txt"), "");
        } else {
         	for(int i=0; i < lineItems.size(); i++) {
                LogicNodeLineItemDO lnlido = lineItems.get(i);
                // The first entry takes its name from the live input node and later ones from the
                // line item description; right after rebuildLineItems both hold the node name.
                if (i == 0) { 
                	// Add first list element to the title list content (which is in essence a description list)
                	nodeAttrs.add(FlowResources.getResource("LogicNodeDocReport.InputNodes.txt"), getMAFlow().getMANodeReference(lnlido.getNodeId()).getNodeName());
    	        } else {
    	        	nodeAttrs.add("", lnlido.getDescription()); // consecutive calls => now a list
    	        }
            } 
		}
    	
    	return nodeAttrs;
    }
    
    public List getNodeExecutionAttributeList() throws ApplicationException {
    	NodeExecutionAttributeList nodeXAttrs = new NodeExecutionAttributeList();
    	
    	// SQL is generated only for a node not in state 2 whose upstream nodes need no execution.
    	if (getNodeState() != 2) {
	    	if (!doUpstreamNodesNeedExecuting()) {
				TaskSequence maTasks = new TaskSequence(getSID(), TaskType.TASK_TYPE_FLOW);
				try {
				MAQueryInterface maQuery = buildMAQuery((LogicNodeDataDO)getNodeDataDO(), getMAFlow().getUser(), true, maTasks, false,false,new NodeRunContext());
				getMAFlow().setCampCode(maTasks);
				// The query runs in SQL-generation-only mode on a separate task sequence, only to
				// get the SQL text for this report.
				maQuery.setSqlGenerationOnly(true);
				maQuery.execute();
	            String operatorType = getOperatorType(getNodeDataDO(),true);
                if (operatorType.equals("Unspecified"))
					nodeXAttrs.add("", FlowResources.getResource("LogicNodeDocReport.TypeUnspecified.txt"));
		     	
           	    nodeXAttrs.add(FlowResources.getResource("LogicNodeDocReport.SQL.txt"), maQuery.getSql());
				} finally {
		     	getMAFlow().unlockAllNodesInTaskSequence(maTasks);
				}
			}
        	else
		     	nodeXAttrs.add("", FlowResources.getResource("AuditLogReport.UpstreamNodesNotRun.txt"));
    	}
        else
	     	nodeXAttrs.add("", FlowResources.getResource("AuditLogReport.InsufficientInfo.txt")); 
    	    		
    	return nodeXAttrs;
    }
 	/**
	 * Remove an input node and update the node data
	 */      
    public void removeInputNode(String node) throws ApplicationException {
        super.removeInputNode(node);
        LogicNodeDataDO lnddo = (LogicNodeDataDO)getNodeDataDO();
     	List lineItems = lnddo.getLineItems();
     	// Only the first line item with a matching ID is removed. Removing through the list is
     	// safe only because the loop breaks right after.
     	for(Iterator i = lineItems.iterator(); i.hasNext();) {
           LogicNodeLineItemDO lineItem = (LogicNodeLineItemDO) i.next();
			String nodeID = lineItem.getNodeId();
			if(node.equals(nodeID)){
				lineItems.remove(lineItem);
				break;
			}
        }
     }

   public ProblemReport validateNodeIsExecutable(NodeDataDO nodeData, boolean async, boolean logExceptions, ProblemReport problemReport) throws ApplicationException {
       // A logic node with only one input node is not valid
       if(getInputNodeIDList().size() == 1) {
           problemReport = ProblemReport.addProblem(
        		   new MAProblem("userException", ErrorCode.LOGIC_NODE_HAS_ONLY_ONE_INPUT_NODE, getNodeID(), getNodeName()),
        		   problemReport);
       }
       
       problemReport = super.validateNodeIsExecutable(nodeData, async, logExceptions, problemReport);
       return problemReport;
   }
   
    /**
     * Rebuild line item list based on current input nodes
     * @return Node data head with updated line item list
     * @throws ApplicationException 
     */
    private NodeDataDO rebuildLineItems() throws ApplicationException {
        long totalCount =0;
        LogicNodeDataDO nodeData = (LogicNodeDataDO)super.getNodeDataDO();
        if (nodeData != null) {
        	nodeData.setLineItems(new ArrayList());
            // For each input node
            for(Iterator inputNodeIterator = getInputNodeIDList().iterator(); inputNodeIterator.hasNext(); ) {
                // Get the corresponding node
                MANode inputNode = getMAFlow().getMANodeReference((String) inputNodeIterator.next());
                // Add a line item
                LogicNodeLineItemDO lnlido = new LogicNodeLineItemDO(inputNode.getNodeID());
                lnlido.setIncludeFlag(true);
                // Example nodes get no line item
                if(inputNode.getNodeType() != 1002) {
                // Fill in its fields
	                long inputCount = inputNode.getTotalCount();
	                lnlido.setCount(inputCount);
	                if (inputCount > 0) totalCount += inputCount; // do not add negative numbers
	                lnlido.setDescription(inputNode.getNodeName()); 
	                nodeData.getLineItems().add(lnlido);
                }
            }
        }
            
        return nodeData; 
    }

 	/**
 	 * A null type reads as Unspecified; warn only controls logging, not the returned value.
 	 */
 	private String getOperatorType(NodeDataDO	nodeData, boolean warn)	throws ApplicationException {
        String operatorType = ((LogicNodeDataDO)nodeData).getOperatorType();
        if (operatorType == null)
        	operatorType = "Unspecified"; // uninitialized
        if(operatorType.equals("Unspecified") && warn){
        	getLog().warn("Type unspecified, as a result SQL generated might not be as expected.  Ensure node has an appropriate Type set in the properties dialog", getNodeName(), getNodeID());
        }
        
        return operatorType;
    }

    /*
     * Not supported for a logic node; logs a warning and returns null.
     */
    protected DataPatternBaseAndPrecedence createDataPatternBaseAndPrecedence(
            NodeDataDO nodeData,
            String userID,
            boolean async,
            TaskSequence maTasks
    ) throws ApplicationException {

        getLog().warn("createDataPatternBaseAndPrecedence called on logic node", getNodeName(), getNodeID());
        return null;
    }

	public ProblemReport sanityCheck(ProblemReport problemReport) throws ApplicationException {
		
		problemReport = super.sanityCheck(problemReport);

		return problemReport;
	}

   /**
    * A logic node could also be a child of the node whose flags are being reset
    */	
	protected void resetNodesRunnable(boolean upstream, Set<String> traversedNodes) throws ApplicationException {
		// When resetting downstream, the upstream chain is also reset, sharing the same traversed
		// set.
		traversedNodes = initIfNull(traversedNodes); // protect against a null set
		super.resetNodesRunnable(upstream, traversedNodes);
		// traverse the one chain we don't already handle, the one other direction
		if (!upstream)
			super.resetNodesRunnable(true, traversedNodes);
	}

    /****************************************************************************
	 * 
	 *  Interface Copy/Paste Code for MANodeCopyPaste
	 * 
	 */

	public ProblemReport updateFromOldNodeDescriptor(
            CINodeClipboardEntry nodeDescriptor,
            int xOffset,
            int yOffset,
            Map<CINodeID, CINodeID> old2NewNodeIDMap,
            ProblemReport pr) throws ApplicationException {
		
		ProblemReport pr2 = super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, yOffset, old2NewNodeIDMap, pr);

		
	      //
         //  increment the cell code, if auto-generating
	     if(getCIFlow().isAutoGenerateCellCode()){
            MAConfigBean maConfig = WebAppContext.getMAConfigBean();
            getNodeDataDO().setNodeCode(maConfig.getNextCellCode(getSID()));
	      }
	     else{
	         // Without auto-generation, the copy keeps the clipboard entry's cell code.
	         getNodeDataDO().setNodeCode(nodeDescriptor.getNodeDataDO().getNodeCode());
	     }
	    
					    
		LogicNodeDataDO pasteCNDDO = getLogicNodeDataDO();
		LogicNodeDataDO clipboardCNDDO = (LogicNodeDataDO) nodeDescriptor.getNodeDataDO(); 
		// Line items and operator type come from the clipboard entry; the line item node IDs are
		// not remapped through old2NewNodeIDMap here.
		pasteCNDDO.setLineItems(new ArrayList(clipboardCNDDO.getLineItems()));
		pasteCNDDO.setOperatorType(clipboardCNDDO.getOperatorType());	
        // State is recomputed from the pasted node's own input list, not from the copied line
        // items.
        setNodeState(updateNodeState());
        
        return pr2;
	}
 	
	public NodeCopyDescription validateCopyable(List<CINodeID> copySetNodes) throws ApplicationException {
		
		NodeCopyDescription copydes = super.validateCopyable(copySetNodes);
		return copydes;
	}
	
	public boolean isGeneratedCell() throws ApplicationException {
		// True only when the single input is a split or prioritize node.
		return (getOnlyInputNode() != null) && (getOnlyInputNode() instanceof MASplitNode || getOnlyInputNode() instanceof MAPrioritizeNode);
	}
	
	public CINodeClipboardEntry createSingleCopyPasteDescriptor(
            List<CINodeID> copySetNodes,
            List<CINodeClipboardEntry> currentClipboard
    ) throws ApplicationException {

		// A node already on the clipboard yields null, so it is not added twice.
		if ((null!=currentClipboard) && ( CINode.isNodeAlreadyInClipboard(getNodeID(),currentClipboard) ))
			return null;
		
		CINodeClipboardEntry nodeClipboardEntry = null;
		
		NodeCopyDescription nodeCopyDescription = validateCopyable(copySetNodes);
		
		if (nodeCopyDescription.isCopyable()) {
			nodeClipboardEntry = super.createSingleCopyPasteDescriptor(copySetNodes,currentClipboard);
            LogicNodeDataDO clipboardCNDDO = (LogicNodeDataDO) nodeClipboardEntry.getNodeDataDO();
            LogicNodeDataDO originalCNDDO = getLogicNodeDataDO();
            clipboardCNDDO.setLineItems(new ArrayList(originalCNDDO.getLineItems()));
            clipboardCNDDO.setOperatorType(originalCNDDO.getOperatorType());
		} else {
			// A node that cannot be copied still returns an entry, holding only its problem
			// report.
			nodeClipboardEntry = new CINodeClipboardEntry();
		}

		if (ProblemReport.hasProblems(nodeCopyDescription.getProblemReport())) {
			nodeClipboardEntry.setProblemReport(
					ProblemReport.addAll(nodeCopyDescription.getProblemReport(), 
							 							 nodeClipboardEntry.getProblemReport()));
		}

		return nodeClipboardEntry;
	}
	
    private LogicNodeDataDO getLogicNodeDataDO() throws ApplicationException
    {
        return (LogicNodeDataDO)getNodeDataDO();
    }

}
