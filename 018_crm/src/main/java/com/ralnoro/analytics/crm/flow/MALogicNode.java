package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocal;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalFactory;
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
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocalFactory;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MALogicNode extends MASQLNode implements CINodeCopyPaste {

	/**
	 * MALogicNode Constructor
	 * @param nodeType
	 * @param maFlow
	 * @param nodeID
	 * @throws ApplicationException
	 */
	public MALogicNode(int nodeType, MAFlow maFlow, String nodeID) throws ApplicationException {
		super(nodeType, maFlow, nodeID);
		LogicNodeDataDO lddo = new LogicNodeDataDO(getNodeID(), getNodeName());
		setNodeDataDO(lddo);
		List lstAllLineItems = new ArrayList();
		lddo.setLineItems(lstAllLineItems);
		// Flows reported as previous to "4.3" keep "Unspecified", which later logs a warning.
		// Newer flows default to AND for node type 4, and OR for every other type, including 6.
		if (lddo.getOperatorType().equals("Unspecified") && !maFlow.getFlowDOBrief().isPreviousTo("4.3")) {
			if (nodeType == 4) {
				lddo.setOperatorType("LogicalAndNode");
			} else {
				lddo.setOperatorType("LogicalOrNode");
			}
		}
	}

	/**
	 * Execute the logic node in SQL.
	 */
	@Override
	public List<String> run(String userId, boolean async, TaskSequence maTasks, boolean forceSQLExecution, boolean produceExports) throws ApplicationException {
		MAQueryInterface maQuery = null;

		List<String> tasksToWaitOn = super.run(userId, async, maTasks, forceSQLExecution, produceExports);

		// Once an async run has put this node into a task sequence, repeat calls skip validation
		// and query building, so the node is never queued twice.
		if ( !async || !super.isInTaskSequence() ) {

			ProblemReport problemReport = validateNodeIsExecutable(getNodeDataDO(), async, true, null);
			if (ProblemReport.hasProblems(problemReport)) {
				// The node is marked dirty and set to state 2 before throwing, so a failed
				// validation leaves it needing a rerun.
				markDirty();
				setNodeState( 2 );
				throw new UserException(problemReport);
			}

			maQuery = runLogicNode((LogicNodeDataDO) getNodeDataDO(), userId, async, maTasks, forceSQLExecution, produceExports);

			if (!async) {
				postSyncExecutionUpdate(maQuery, getNodeDataDO());
				// The count is read only after a synchronous execute; an async query has not run
				// yet at this point.
				postExecutionUpdate(maQuery.getCount());
			}
			
		}

		// Add our task to the tasks to wait on.
		if (maQuery != null) {
			// When this node built a query, the list from super.run is replaced and callers wait
			// only on this node's own task.
			tasksToWaitOn = new ArrayList<String>(1);
			tasksToWaitOn.add(maQuery.getName());

			if (async) {
				MemberTableDO memberTableDO = getMemberTableDO();

				// If this node generated a member table, record the execution task as a precursor to any event that is fired when the
				// member table is dropped.
				if (memberTableDO != null) {
					// Any event fired when the member table is dropped must wait for this task to
					// finish.
					memberTableDO.setPrecursorTaskList(maQuery.getName());
				}
			}
		}

		return tasksToWaitOn;
	}


	private MAQueryInterface runLogicNode(LogicNodeDataDO lnddo, String userID, boolean async, TaskSequence maTasks, boolean forceExecution, boolean produceExports)
			throws ApplicationException {

		MAQueryInterface maQuery = buildMAQuery(lnddo, userID, async, maTasks, forceExecution, produceExports);
		// Set after buildMAQuery, so this flag affects later builds of this node, not the query
		// just built.
		setForceCount(true);
		maQuery.setMember(getMemberTableName());
		maQuery.setName(getNodeID());

		Map propMap = maQuery.getProperties();
		if (propMap == null) {
			propMap = new QueryPropMap();
			maQuery.setProperties(propMap);
		}
		// add the node identification to the query properties
		propMap.put("node_id", getNodeID());
		propMap.put("node_name", getNodeName() );
		propMap.put("flow_id", getFlowID());

		maQuery.setSubjectId(getInputSubjectID());
		// Log operator type being used for this node - note forcing warning if unspecified type
		getOperatorType(lnddo, true);

		if (async) {
			getLog().info("Added logic node " + getNodeName() + " to task sequence.");
			maTasks.add(maQuery);
			// This mark is what makes a later async call to run skip the body guarded by
			// isInTaskSequence.
			markInTaskSequence();
		} else {
			maQuery.execute();
		}

		return maQuery;
	}

	private MAQueryInterface buildMAQuery(LogicNodeDataDO lnddo, String userID, boolean async, TaskSequence maTasks, boolean forceExecution, boolean produceExports)
			throws ApplicationException {

		DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
		MAQueryInterface maQuery = dpml.createMAQuery(getSID());

		DataPatternFilterAndPrecedence dpfap = null;

		dpfap = getDataPatternFilterAndPrecedence(lnddo, userID, async, maTasks, forceExecution, produceExports);

		maQuery.setName(lnddo.getNodeId());
		maQuery.setInterface(dpfap.getDataPatternFilterInterface());

		maQuery.setSubjectId(getInputSubjectID());

		// Counting is supported for synchronous runs and whenever a run or count was asked for. A
		// plain async run in a sequence does not collect it.
		if ( !async || isRunRequestedImmediate() || getForceCount() || forceExecution || isRunRequested() ) {
			maQuery.setSupportGettingCount(true);
		}

		// The member table is recorded as created by this task.
		List tablesToDelete = new ArrayList(1);
		tablesToDelete.add(lnddo.getMemberTableDO());
		maQuery.setTablesCreatedByTask(tablesToDelete);

		// The execution rule depends on the precedent tasks gathered while building the filter.
		maQuery.setExeRule(FlowUtility.getExecutionRule(dpfap.getPrecedentTaskList()));

		Map propMap = maQuery.getProperties();
		if (propMap == null) {
			propMap = new QueryPropMap();
			maQuery.setProperties(propMap);
		}
		propMap.put("node_name", getNodeName() );
		propMap.put("node_id", getNodeID());
		propMap.put("flow_id", getFlowID());
	
		return maQuery;
	}
	

	
	
	/**
	 * This method adds the given input node to this node.
	 * 
	 * @param node
	 * @throws ApplicationException
	 */
	@Override
	public void addInputNode(String node) throws ApplicationException {
		super.addInputNode(node);

		LogicNodeDataDO lnddo = (LogicNodeDataDO) getNodeDataDO();
		MANode inputNode = getMAFlow().getMANodeReference(node);
		// inputs of node type 1002 are not added to the node data
		if( inputNode.getNodeType() == 1002){
			return;
		}
		LogicNodeLineItemDO lnlido = new LogicNodeLineItemDO(inputNode.getNodeID());
		lnlido.setIncludeFlag(true);
		NodeDataDO nodeDataDO = inputNode.getNodeDataDO();
		lnlido.setDescription(nodeDataDO.getNodeName());
		// The count is copied once, when the input is added. refreshNodeData updates it later.
		lnlido.setCount(nodeDataDO.getTotalCount());
		lnddo.getLineItems().add(lnlido);
		getLog().debug("Input added to logic node - input node name: " + nodeDataDO.getNodeName() + ", input node id: " + nodeDataDO.getNodeId(), getNodeName(), getNodeID());
	}

	/**
	 * This method updates the node data of this node and updates the states of the nodes which from input to this node.
	 * 
	 * @param userID
	 * @param nodeData
	 * @throws ApplicationException
	 */
	@Override
	public void updateNodeDataDO(String userID, NodeDataDO nodeData) throws ApplicationException {
		super.updateNodeDataDO(userID, nodeData);

		boolean removedLinks = false;
		List lineItems = ((LogicNodeDataDO) nodeData).getLineItems();

		// The iteration runs over the incoming node data, not the stored one. Unchecked items are
		// removed through the iterator so the loop can continue.
		for (Iterator i = lineItems.iterator(); i.hasNext();) {
			LogicNodeLineItemDO lineItemDO = (LogicNodeLineItemDO) i.next();
			if (!lineItemDO.isIncludeFlag()) {
				String upstreamNodeID = lineItemDO.getNodeId();
				MANode upstreamNode = getMAFlow().getMANodeReference(upstreamNodeID);
				// The link is dropped on the upstream side first, then on this side.
				upstreamNode.removeOutputNode(getNodeID());

				// Prevent this from updating the dirty flag/run requested flag. And don't update total count.
				boolean saveDirty = isDirty();
				boolean saveRunRequested = isRunRequested();
				long saveTotalCount = getTotalCount();

				super.removeInputNode(upstreamNodeID);

				setDirty(saveDirty);
				setRunRequested(saveRunRequested);
				setTotalCount(saveTotalCount);

				// Remove the line item from this node.
				i.remove();

				removedLinks = true;
			}
		}
		
		// The state is recomputed after removals, because dropping below two inputs forces state
		// 2.
		setNodeState(updateNodeState());
		
		if (removedLinks) {
			// The UI is signalled only when at least one link was actually removed.
			signalUI(101);
		}
	}

	/**
	 * This method calculates the and returns the current node data for this logic node.
	 * 
	 * @param nodeData
	 * @param userID
	 * @param updateCounts
	 * @return
	 * @throws ApplicationException
	 */
	@Override
	public NodeDataDO refreshNodeData(NodeDataDO nodeData, String userID, boolean updateCounts) throws ApplicationException {
		// Ensure the node is ready to be refreshed
		ProblemReport problemReport = validateNodeIsExecutable(nodeData, false, true, null);
		if ( ProblemReport.hasProblems(problemReport) ) {
			throw new UserException(problemReport);
		}

		LogicNodeDataDO lnddo = (LogicNodeDataDO) nodeData;
		boolean hasValidInput = false;
		List lineItems = lnddo.getLineItems();
		for (Iterator i = lineItems.iterator(); i.hasNext();) {
			LogicNodeLineItemDO lnlido = (LogicNodeLineItemDO) i.next();
			if (lnlido.isIncludeFlag()) {
				String inputNodeID = lnlido.getNodeId();
				// Items with a null or empty node ID are skipped and do not count as valid input.
				if (inputNodeID != null && !inputNodeID.equalsIgnoreCase("")) {
					MANode maNode = getMAFlow().getMANodeReference(inputNodeID);
					long nodeCount = maNode.getCount(userID, getNodeID(), false, null, false);
					lnlido.setCount(nodeCount);
					hasValidInput = true;
				}
			}
		}

		if (updateCounts) {
			if (!hasValidInput) {
				// A refresh that does not update counts is allowed with no valid input; only a
				// count update requires one.
				throw new UserException(ErrorCode.LOGIC_NODE_NO_INPUTS);
			}

			// If the input node list is different...then we shouldn't remove the table...just don't use the bad filter
			if (!isInputNodeListSame(lnddo, (LogicNodeDataDO) getNodeDataDO())) {
				setDataPatternFilterAndPrecedence(null);
			}
			MAQueryInterface maQuery = runLogicNode(lnddo, userID, false, null, false, false);
			// The filter is cleared again after the run, so the next run builds a fresh one.
			setDataPatternFilterAndPrecedence(null);
			postSyncExecutionUpdate(maQuery, nodeData);
		}

		nodeData = super.refreshNodeData(nodeData, userID, updateCounts);

		return nodeData;
	}

	/**
	 * Implementation of this method in MALogicNode simply calls signalNodeTextChanged and then super.propagateNameChange. The Logic Node displays its label
	 * based on its input nodes, so its text has to be refreshed when a name changes.
	 * 
	 */
	@Override
	protected void propagateNameChange(String nodeID, String nodeName) throws ApplicationException {
		// The label is built from input node names, so it is refreshed before the change spreads
		// further.
		signalNodeTextChanged();
		super.propagateNameChange(nodeID, nodeName);
	}

	
	/**
	 * Get node data without calculated counts, etc.
	 * @return
	 * @throws ApplicationException
	 */
	@Override
	public NodeDataDO getNodeDataDOForUI() throws ApplicationException {
		// The stored line items are replaced with fresh ones built from the current inputs, all
		// marked included.
		return rebuildLineItems();
	}


	@Override
	protected int updateNodeState() throws ApplicationException {

		// With zero or one input the node is always in state 2, whatever super would decide.
		if ( getInputNodeIDList().size() < 2 ) {
			return 2;
		} else {
			return super.updateNodeState();
		}
	}

	@Override
	protected List getAncestorDPFs(NodeDataDO nodeData, String userID, boolean async, TaskSequence maTasks, boolean forceExecution, boolean produceExports) throws ApplicationException {

		if (!(nodeData instanceof LogicNodeDataDO)) {
			// Every later step casts to LogicNodeDataDO, so other data types fail here with a
			// clear error.
			throw new CodingException("!LogicNodeDataDO");
		}

		LogicNodeDataDO lnddo = (LogicNodeDataDO) nodeData;

		List<DataPatternBaseAndPrecedence> ancestorDPFs = new ArrayList<DataPatternBaseAndPrecedence>();
		List<LogicNodeLineItemDO> inputNodes = lnddo.getLineItems();



		if ((inputNodes == null) || (inputNodes.size() == 0)) {
			// No line items gives an empty list, not null.
			return ancestorDPFs;
		}

		// Collect the data patterns of the included input nodes
		for ( LogicNodeLineItemDO lnlido : inputNodes )
		{
			if (null == lnlido) {
				continue;
			}
			if (!lnlido.isIncludeFlag()) {
				continue;
			}

			String nodeID = lnlido.getNodeId();
			MANode maNode = getMAFlow().getMANodeReference(nodeID);
			if (maNode == null) {
				StringBuffer errMsg = new StringBuffer();
				errMsg.append("Unable to find input node of logical node: ");
				errMsg.append(nodeID);
				getLog().error(errMsg.toString());
				throw new CodingException(errMsg.toString());
			}

			// get result dpd of upstream node
			int nodeType = maNode.getNodeType();
			// Type 1002 inputs and inputs in state 2 add no data pattern.
			if ((nodeType != 1002) && (maNode.getNodeState() != 2)) {
				MANode upstreamNode = getMAFlow().getMANodeReference(nodeID);

				DataPatternBaseAndPrecedence ancestorDPBAP = upstreamNode.getDPForTS(userID, async, maTasks, forceExecution, produceExports);
				if (ancestorDPBAP != null) {
					ancestorDPFs.add(ancestorDPBAP);
				}
			}
		}

		return ancestorDPFs;
	}


	/**
	 * Get the valid inputs for the logic node.
	 * 
	 * @param lnddo
	 * @return
	 * @throws CodingException
	 */
	protected List getValidInputs(LogicNodeDataDO lnddo) throws CodingException, ApplicationException {

		List allInputs = lnddo.getLineItems();
		if (allInputs.isEmpty()) {
			// Returns null when there are no line items but an empty list when none qualify, so
			// callers must handle both.
			return null;
		}

		List validInputs = new ArrayList();

		for (Iterator iter = allInputs.iterator(); iter.hasNext();) {

			LogicNodeLineItemDO lnlido = (LogicNodeLineItemDO) iter.next();

			if (!lnlido.isIncludeFlag()) {
				continue;
			}

			MANode maNode = getMAFlow().getMANodeReference(lnlido.getNodeId());
			if (maNode == null) {
				StringBuffer errMsg = new StringBuffer();
				errMsg.append("Unable to find node listed as input of this logic node: ");
				errMsg.append(lnlido.getNodeId());
				getLog().error(errMsg.toString());
				throw new CodingException(errMsg.toString());
			}

			// if the upstream node is in the insufficient info state then we ignore it
			if (maNode.getNodeState() == 2) {
				continue;
			}
			// Node IDs are collected, not the nodes themselves.
			validInputs.add(maNode.getNodeID());
		}

		return validInputs;
	}

	/**
	 * Checks to see if 2 LogicNodeDataDO objects have differences in their input node lists
	 * 
	 * @return
	 */
	private boolean isInputNodeListSame(LogicNodeDataDO ndo1, LogicNodeDataDO ndo2) {
		// A null object or list counts as different, which makes refreshNodeData drop the cached
		// filter.
		if (ndo1 == null || ndo2 == null)
			return false; // dunno if these are equal, but they're null

		List l1 = ndo1.getLineItems();
		List l2 = ndo2.getLineItems();

		if (l1 == null || l2 == null)
			return false; // dunno if these are equal, but they're null

		if (l1.size() != l2.size())
			return false; // have to have same length

		Iterator i1 = l1.iterator();
		Iterator i2 = l2.iterator();

		while (i1.hasNext()) {
			LogicNodeLineItemDO lnlido1 = (LogicNodeLineItemDO) i1.next();
			LogicNodeLineItemDO lnlido2 = (LogicNodeLineItemDO) i2.next();

			if (lnlido1.isIncludeFlag() != lnlido2.isIncludeFlag())
				return false; // differences here
		}

		return true;
	}

	/**
	 * Add type because we want "Logic Node:Type:Operatortype"
	 */
	@Override
	public List getNodeAttributeList() throws ApplicationException {
		NodeAttributeList nodeAttrs = (NodeAttributeList) super.getNodeAttributeList();

		LogicNodeDataDO lnddo = (LogicNodeDataDO) rebuildLineItems();

		String opType = null;
		String operatorType = getOperatorType(lnddo, true);

		// An unspecified type is reported before the node type is checked, so any node type is
		// accepted in that case.
		if (operatorType.equals("Unspecified")) {
			opType = FlowResources.getResource("LogicNodeDocReport.Unspecified.txt");
		} else {
			int nodeType = getNodeType();

			switch (nodeType) {
			case 4:
				if (operatorType.equals("IntersectAndNode")) {
					opType = FlowResources.getResource("LogicNodeDocReport.INTERSECT.txt");
				} else {
					opType = FlowResources.getResource("LogicNodeDocReport.AND.txt");
				}
				break;

			case 5:
				if (operatorType.equals("UnionOrNode")) {
					opType = FlowResources.getResource("LogicNodeDocReport.UNION.txt");
				} else {
					opType = FlowResources.getResource("LogicNodeDocReport.OR.txt");
				}
				break;

			case 6:
				opType = FlowResources.getResource("LogicNodeDocReport.XOR.txt");
				break;

			default:
				// Only node types 4, 5 and 6 have a label; any other type is an error.
				String errMsg = "Invalid node type: " + nodeType;
				getLog().error(errMsg);
				throw new CodingException(errMsg);
			}
		}

		nodeAttrs.add(FlowResources.getResource("LogicNodeDocReport.OperationType.txt"), opType);

		List lineItems = lnddo.getLineItems();
		if (lineItems == null) {
			nodeAttrs.add(FlowResources.getResource("LogicNodeDocReport.InputNodes.txt"), "");
		} else {
			for (int i = 0; i < lineItems.size(); i++) {
				LogicNodeLineItemDO lnlido = (LogicNodeLineItemDO) lineItems.get(i);

				if (i == 0) {
					// The first row takes the live name from the flow; later rows use the stored
					// description.
					nodeAttrs.add(FlowResources.getResource("LogicNodeDocReport.InputNodes.txt"), getMAFlow().getMANodeReference(lnlido.getNodeId()).getNodeName());
				} else {
					nodeAttrs.add("", lnlido.getDescription());
				}
			}
		}

		return nodeAttrs;
	}

	@Override
	public List getNodeExecutionAttributeList() throws ApplicationException {
		NodeExecutionAttributeList nodeXAttrs = new NodeExecutionAttributeList();

		if (getNodeState() != 2) {
			if (!doUpstreamNodesNeedExecuting()) {
				// A throwaway task sequence is built only to generate SQL. The query is never
				// added to a real sequence.
				TaskSequence maTasks = new TaskSequence(getSID(), TaskType.TASK_TYPE_FLOW);
				try {
				MAQueryInterface maQuery = buildMAQuery((LogicNodeDataDO) getNodeDataDO(), getMAFlow().getUser(), true, maTasks, false, false);
				maQuery.setSqlGenerationOnly(true);
				maQuery.execute();

				String operatorType = getOperatorType(getNodeDataDO(), true);

				if (operatorType.equals("Unspecified")) {
					nodeXAttrs.add("", FlowResources.getResource("LogicNodeDocReport.TypeUnspecified.txt"));// Warning about unspecified type
				}

				nodeXAttrs.add(FlowResources.getResource("LogicNodeDocReport.SQL.txt"), maQuery.getSql());
				} finally {
					// Nodes locked while building this sequence are released before returning.
					getMAFlow().unlockAllNodesInTaskSequence(maTasks);
				}
			} else {
				// SQL is shown only when no upstream node needs executing first.
				nodeXAttrs.add("", FlowResources.getResource("AuditLogReport.UpstreamNodesNotRun.txt"));
			}

		} else {
			nodeXAttrs.add("", FlowResources.getResource("AuditLogReport.InsufficientInfo.txt"));
		}
		
		return nodeXAttrs;
	}

	@Override
	public void removeInputNode(String node) throws ApplicationException {
		super.removeInputNode(node);

		LogicNodeDataDO lnddo = (LogicNodeDataDO) getNodeDataDO();

		List lineItems = lnddo.getLineItems();
		for (Iterator i = lineItems.iterator(); i.hasNext();) {
			LogicNodeLineItemDO lineItem = (LogicNodeLineItemDO) i.next();
			String nodeID = lineItem.getNodeId();
			// Only the first matching line item is removed. The loop stops right after the list is
			// changed, so the iterator is not advanced after the change.
			if (node.equals(nodeID)) {
				lineItems.remove(lineItem);
				break;
			}
		}
	}

	@Override
	public ProblemReport validateNodeIsExecutable(NodeDataDO nodeData, boolean async, boolean logExceptions, ProblemReport problemReport) throws ApplicationException {
		// Only exactly one input is reported here; zero inputs are caught through updateNodeState.
		if (getInputNodeIDList().size() == 1) {
			problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.LOGIC_NODE_HAS_ONLY_ONE_INPUT_NODE, getNodeID(),
					getNodeName()), problemReport);
		}

		// The single-input problem is added before the problems from super.
		problemReport = super.validateNodeIsExecutable(nodeData, async, logExceptions, problemReport);

		return problemReport;
	}

	/**
	 * Build a logic node data object from the current input nodes.
	 * 
	 * @return
	 * @throws ApplicationException
	 */
	private NodeDataDO rebuildLineItems() throws ApplicationException {
		long totalCount = 0;
		LogicNodeDataDO nodeData = (LogicNodeDataDO) super.getNodeDataDO();
		if (nodeData != null) {
			nodeData.setLineItems(new ArrayList());
			for (Iterator inputNodeIterator = getInputNodeIDList().iterator(); inputNodeIterator.hasNext();) {
				MANode inputNode = getMAFlow().getMANodeReference((String) inputNodeIterator.next());

				LogicNodeLineItemDO lnlido = new LogicNodeLineItemDO(inputNode.getNodeID());
				lnlido.setIncludeFlag(true);
				// Type 1002 inputs get no line item. A negative count is still stored on the item
				// but not added to totalCount.
				if( inputNode.getNodeType() != 1002){
					long inputCount = inputNode.getTotalCount();
					lnlido.setCount(inputCount);
					if (inputCount >= 0) {
						totalCount += inputCount;
					}
					lnlido.setDescription(inputNode.getNodeName());
					nodeData.getLineItems().add(lnlido);
				}
			
			}
		}
		return nodeData;
	}

	private String getOperatorType(NodeDataDO nodeData, boolean warn) throws ApplicationException {
		String operatorType = ((LogicNodeDataDO) nodeData).getOperatorType();

		// A null type is treated the same as "Unspecified".
		if (operatorType == null) {
			operatorType = "Unspecified";
		}

		if (operatorType.equals("Unspecified") && warn) {
			getLog().warn(
					"Type unspecified, as a result SQL generated might not be as expected.  Ensure node has an appropriate Type set in the properties dialog", getNodeName(),
					getNodeID());
		}

		return operatorType;
	}

	@Override
	protected DataPatternBaseAndPrecedence createDataPatternBaseAndPrecedence(NodeDataDO nodeData, String userID, boolean async, TaskSequence maTasks)
			throws ApplicationException {
		getLog().warn("createDataPatternBaseAndPrecedence called on logic node", getNodeName(), getNodeID());
		// No data pattern is produced here; this override always returns null and logs a warning.
		return null;
	}

	@Override
	public ProblemReport sanityCheck(ProblemReport problemReport) throws ApplicationException {
		problemReport = super.sanityCheck(problemReport);

		return problemReport;
	}

	/**
	 * Reset nodes runnable - flow. This logic node overrides the base method as follows: 1. Call super.resetNodesRunnable to mark this node, downstream nodes
	 * and upstream nodes that need to run. 2. When not already going upstream, call super.resetNodesRunnable(true, ...) as well so that the upstream nodes
	 * are checked too.
	 */
	@Override
	protected void resetNodesRunnable(boolean upstream, Set<String> traversedNodes) throws ApplicationException {
		// Reset this node and downstream nodes.
		traversedNodes = initIfNull(traversedNodes);
		super.resetNodesRunnable(upstream, traversedNodes);

		// Figure out if upstream nodes need to be run.
		if (!upstream) {
			// An upstream pass is added only when not already going upstream, so it is never
			// repeated.
			super.resetNodesRunnable(true, traversedNodes);
		}
	}

	
	


	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.flow.MANode#updateFromOldNodeDescriptor(com.ralnoro.analytics.crm.flow.CINodeClipboardEntry, int, int, java.util.Map, com.ralnoro.analytics.crm.error.client.ProblemReport)
	 */
	@Override
	public ProblemReport updateFromOldNodeDescriptor(CINodeClipboardEntry nodeDescriptor, int xOffset, int yOffset, Map<CINodeID, CINodeID> old2NewNodeIDMap, ProblemReport pr)
			throws ApplicationException {
		ProblemReport pr2 = super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, yOffset, old2NewNodeIDMap, pr);
		// if there are generate cell codes we need to generate new ones our own new ones here
		// the pk of the old node id might not be the same as the pk of the new node id
		if (getCIFlow().isAutoGenerateCellCode()) {
			final MAConfigLocal maConfig = MAConfigLocalFactory.getMAConfig();
			getNodeDataDO().setNodeCode(maConfig.getNextCellCode(getSID()));
		} else {
			getNodeDataDO().setNodeCode(nodeDescriptor.getNodeDataDO().getNodeCode());
		}

		LogicNodeDataDO pasteCNDDO = getLogicNodeDataDO();
		LogicNodeDataDO clipboardCNDDO = (LogicNodeDataDO) nodeDescriptor.getNodeDataDO();
		// The pasted node takes the clipboard's line items and operator type in place of those set
		// by the constructor.
		pasteCNDDO.setLineItems(new ArrayList(clipboardCNDDO.getLineItems()));
		pasteCNDDO.setOperatorType(clipboardCNDDO.getOperatorType());

		// Make sure that we are in the correct state after pasting
		setNodeState(updateNodeState());

		return pr2;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.flow.MANode#validateCopyable(java.util.List)
	 */
	@Override
	public NodeCopyDescription validateCopyable(List<CINodeID> copySetNodes) throws ApplicationException {
		NodeCopyDescription copydes = super.validateCopyable(copySetNodes);

		return copydes;
	}

	/**
	 * return true if this cell was automatically inserted between a controlled task node and another node
	 */
	public boolean isGeneratedCell() throws ApplicationException {
		// True only when the single input is a split or prioritize node.
		return ((getOnlyInputNode() != null) && (getOnlyInputNode() instanceof MASplitNode || getOnlyInputNode() instanceof MAPrioritizeNode));
	}

	/*
	 * inherit some of the base method
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.flow.MANode#createSingleCopyPasteDescriptor(java.util.List, java.util.List)
	 */
	@Override
	public CINodeClipboardEntry createSingleCopyPasteDescriptor(List<CINodeID> copySetNodes, List<CINodeClipboardEntry> currentClipboard) throws ApplicationException {
		CINodeClipboardEntry nodeClipboardEntry = null;
		NodeCopyDescription nodeCopyDescription = validateCopyable(copySetNodes);
		// A node that cannot be copied gets an empty entry that still carries the copy problems.
		if (nodeCopyDescription.isCopyable()) {
			nodeClipboardEntry = super.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);

			LogicNodeDataDO clipboardCNDDO = (LogicNodeDataDO) nodeClipboardEntry.getNodeDataDO();
			LogicNodeDataDO originalCNDDO = getLogicNodeDataDO();
			clipboardCNDDO.setLineItems(new ArrayList(originalCNDDO.getLineItems()));
			clipboardCNDDO.setOperatorType(originalCNDDO.getOperatorType());

		} else {
			nodeClipboardEntry = new CINodeClipboardEntry();

		}
		// Copy problems are merged into the entry's own problem report in both branches.
		if (ProblemReport.hasProblems(nodeCopyDescription.getProblemReport())) {
			nodeClipboardEntry.setProblemReport(ProblemReport.addAll(nodeCopyDescription.getProblemReport(), nodeClipboardEntry.getProblemReport()));
		}
		return nodeClipboardEntry;
	}

	private LogicNodeDataDO getLogicNodeDataDO() throws ApplicationException {
		return (LogicNodeDataDO) getNodeDataDO();
	}
}
