package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocal;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.MultiSelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.sql.ExecBooleanDataMigration;
import com.ralnoro.analytics.crm.sql.MultiSelectAggregateMigration;
import com.ralnoro.analytics.crm.sql.SQLExpressionDOCore;
import com.ralnoro.analytics.crm.sql.UpdateCalcItems;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.LogicNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExpressionDO;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The MAMultiSelectNode is very similar to the MASelectNode. Both inherit 
 * from the abstract base class MABaseSelectNode. The intent of this was to 
 * factor the code which was duplicated in the MASelectNode and the 
 * MAMultiSelectNode classes.  Now all code common to both of these classes
 * lives in the MABaseSelectNode class.
 */
public class MAMultiSelectNode extends MABaseSelectNode implements CINodeCopyPaste  {
	/**
	 * Counts gathered while refreshing the node.
	 */
	private class CountValues {
		/**
		 * calculateCounts copies only totalCount from this holder onto the node data.
		 */
		long completeConditionalCount = 0;
		long completeUnconditionalCount = 0;
		long totalCount = 0;
	}

	/**
	 * Creates a multi select node in the given flow with empty node data.
	 */
	public MAMultiSelectNode(MAFlow maFlow, String nodeID) throws ApplicationException {
		// The base constructor must run first, because the empty node data below is keyed by the
		// node ID and name it sets.
		super(maFlow, nodeID);
		setNodeDataDO(new MultiSelectNodeDataDO(this.getNodeID(), this.getNodeName()));
		// The member table starts out unset.
		setMemberTableDO(null);
	}

	@Override
	public List getNodeGroupDescriptions() throws ApplicationException {
		return getNodeHelper().getNodeGroupDescriptions();
	}

	/**
	 * Execute the node.
	 * @see com.ralnoro.analytics.crm.flow.MANode#run()
	 */
	@Override
	public List<String> run(String userId, boolean async, TaskSequence maTasks, boolean forceExecution, boolean produceExports) throws ApplicationException {
		// Delegates with createTableName set to false.
		return run(userId, async, maTasks, false, forceExecution, produceExports);
	}

	@Override
	public List<String> run(String userId, boolean async, TaskSequence maTasks, boolean createTableName, boolean forceExecution, boolean produceExports) throws ApplicationException {
		List<String> tasksToWaitOn = null;
		MAQueryInterface maQuery = null;
		// The base run goes first; the list it returns is replaced at the end by the list built
		// from this node's own query.
		tasksToWaitOn = super.run(userId, async, maTasks, forceExecution, produceExports);
		MultiSelectNodeDataDO msnddo = (MultiSelectNodeDataDO) getNodeDataDO();
		// Problems found here leave the node dirty in state 2 and reach the user as a
		// UserException; nothing is queued or executed.
		ProblemReport problemReport = validateNodeIsExecutable(msnddo, async, true, null);
		if (ProblemReport.hasProblems(problemReport)) {
			markDirty();
			setNodeState(2);
			throw new UserException(problemReport);
		}
		// A synchronous run always executes. An asynchronous run queues the query only if this
		// node is not already in the task sequence.
		if (!async || !super.isInTaskSequence()) {
			// BEGIN NODE EXECUTION
			setNodeState(3);
			signalNodeTextChanged();
			maQuery = super.buildMAQuery(userId, async, maTasks, msnddo, createTableName, forceExecution, produceExports);
			if (async) {
				getLog().debug("Added Multiselect node " + getNodeName() + " to task sequence.");
				maTasks.add(maQuery);
				// Marking the node keeps a later asynchronous run from queuing the same node
				// again.
				markInTaskSequence();
			} else {
				maQuery.execute();
				// Results are read only after execute() returns, so the count passed on is the one
				// from this run.
				postSyncExecutionUpdate(maQuery, msnddo);
				postExecutionUpdate(maQuery.getCount());
			}
		}
		// maQuery is still null when the node was already queued, so the wait list is then built
		// without a query.
		tasksToWaitOn = createTaskToWaitOnList(getNodeName(), getMemberTableName(), maQuery);
		return tasksToWaitOn;
	}

	/**
	 * Reloads the node setup: restores the parent references in the SQL
	 * expression tree, refreshes its variable references and folds any
	 * aggregate expression back into the SQL expression.
	 * @param problemReport
	 * @throws ApplicationException
	 */
	@Override
	public ProblemReport reloadSetup(ProblemReport problemReport) throws ApplicationException {
		// Base setup is reloaded first; this node's expressions are adjusted afterwards.
		problemReport = super.reloadSetup(problemReport);
		MultiSelectNodeDataDO msnddo = (MultiSelectNodeDataDO) getNodeDataDO();
		if (msnddo != null) {
			SQLExpressionDO sqlDO = msnddo.getSQLExpression();
			if (sqlDO != null) {
				// refresh parent references of all children
				AbstractNodeDO rootNode = sqlDO.getRootNode();
				if (rootNode != null) {
					// Parent links are rebuilt from the child lists before the expression tree is
					// walked below.
					setParentOfChildrenOn(rootNode);
				}
				SQLExpressionDOCore.refreshVarRefDO(getSID(), sqlDO);
				ExecBooleanDataMigration execIf = new ExecBooleanDataMigration(getSID());
				sqlDO.executeOnNodes(execIf);
			}
			//Denormalize the aggregateExpression. It should be set to null
			unMigrateAggregateExpressions(msnddo);
		}
		return problemReport;
	}

	/**
	 * Set parent of all the children to the passed node. Perform this
	 * recursively.
	 * 
	 * @param node
	 */
	private void setParentOfChildrenOn(AbstractNodeDO node) {
		// Depth first; leaves stop the recursion because their iterator is empty. The recursion is
		// as deep as the tree.
		Iterator iter = node.children();
		while (iter.hasNext()) {
			// set parent on
			AbstractNodeDO child = (AbstractNodeDO) iter.next();
			child.setParent(node);
			//recursively iterate through the subchildren.
			setParentOfChildrenOn(child);
		}
	}

	/**
	 * Checks whether the node can be executed: its expressions must be set and
	 * sane, and the upstream node must be ready. Returns the problems found,
	 * added to the passed problem report.
	 * @throws ApplicationException 
	 */
	@Override
	public ProblemReport validateNodeIsExecutable(NodeDataDO nodeData, boolean async, boolean logExceptions, ProblemReport problemReport) throws ApplicationException {
		MultiSelectNodeDataDO msnddo = (MultiSelectNodeDataDO) nodeData;
		// tmpProblems holds only expression problems; whether it is set decides if the upstream
		// check runs.
		ProblemReport tmpProblems = null; // Problems with a temporary problem
		// report object
		if (msnddo == null) {
			tmpProblems = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.EXECUTE_NO_VAR, this.getNodeID(), this
					.getNodeName()), problemReport);
		} else {
			SQLExpressionDO sqlExpression = msnddo.getSQLExpression();
			SQLExpressionDO aggrExpression = msnddo.getAggregateSQLExpression();
			// Either expression alone is enough. With both, the aggregate is checked first and the
			// SQL expression only if the aggregate is sane, so problems from at most one
			// expression are reported.
			if (null == sqlExpression && null == aggrExpression) {
				tmpProblems = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.EXECUTE_NO_VAR, this.getNodeID(), this
						.getNodeName()), problemReport);
			} else if (null == sqlExpression) {
				tmpProblems = SQLExpressionDOCore.isExpressionSane(aggrExpression, getNodeID(), getNodeName());
			} else if (null == aggrExpression) {
				tmpProblems = SQLExpressionDOCore.isExpressionSane(sqlExpression, getNodeID(), getNodeName());
			} else {
				tmpProblems = SQLExpressionDOCore.isExpressionSane(aggrExpression, getNodeID(), getNodeName());
				if (null == tmpProblems) {
					tmpProblems = SQLExpressionDOCore.isExpressionSane(sqlExpression, getNodeID(), getNodeName());
				}
			}
		}
		if (null != tmpProblems) {
			if (logExceptions)
				getLog().error(
						"Node Name:" + this.getNodeName() + ", Node ID:" + this.getNodeID()
								+ " - tried to multi execute select node without first selecting a variable or value for a variable");
			problemReport = ProblemReport.addAll(tmpProblems, problemReport);
		} else {
			// The upstream check runs only when the expressions passed; an upstream node in state
			// 2 blocks execution.
			MANode upstreamNode = getOnlyInputNode();
			if (upstreamNode != null && upstreamNode.getNodeState() == 2) {
				if (logExceptions) {
					getLog().error(
							"Node Name:" + this.getNodeName() + ", Node ID:" + this.getNodeID()
									+ " - tried to execute multi select node but immediate ancestor node(s) not ready to update counts");
				}
				if (problemReport == null) {
					problemReport = new ProblemReport();
				}
				problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.EXECUTE_PREV_NOT_READY, this
						.getNodeID(), this.getNodeName()), problemReport);
			}
		}
		// Variable references are checked on every path, so their problems add to any found above.
		problemReport = validateExecutableVarRefsValid(nodeData, problemReport);
		return problemReport;
	}

	protected DataPatternFilterAndPrecedence createDataPatternFilterAndPrecedence(String userID, boolean async, TaskSequence maTasks, boolean forceExecution, boolean produceExports)
			throws ApplicationException {
		return createDataPatternFilterAndPrecedence(getNodeDataDO(), userID, async, maTasks, forceExecution, produceExports);
	}

	/**
	 * Refreshes the NodeDataDO in the Workflow tree.
	 * @param nodeData
	 * @throws ApplicationException
	 */
	@Override
	public NodeDataDO refreshNodeData(NodeDataDO nodeData, String userID, boolean updateCounts) throws ApplicationException {
		// An invalid node is rejected before any upstream check or query.
		ProblemReport problemReport = validateNodeIsExecutable(nodeData, false, true, null);
		if (ProblemReport.hasProblems(problemReport)) {
			throw new UserException(problemReport);
		}
		if (nonRunnableNodesUpstream()) {
			// Upstream nodes that cannot run: the total count is set to -1 and the node to state
			// 2, and no query runs.
			nodeData.setTotalCount(-1L);
			setNodeState(2);
			return nodeData;
		}
		MultiSelectNodeDataDO multiSelectNodeDataDO = (MultiSelectNodeDataDO) nodeData;
		// Make sure the exclude flag is not checked on any complete strands
		if (multiSelectNodeDataDO.getExcludeFlag() && isSplitNodeSplittingOnID(getNodeID())) {
			getLog().error("USER ERROR: User attempted to split on a multi select node whose exclude flag was checked");
			throw new UserException(ErrorCode.EXCLUDE_EXCLUDED);
		}
		// Only the counting path stamps lastRunOn and stores the refreshed data here; without
		// updateCounts the base class does the refresh and no query runs in this class.
		if (updateCounts) {
			calculateCounts(multiSelectNodeDataDO, userID);
			multiSelectNodeDataDO.setLastRunOn(new java.util.Date());
			signalNodeTextChanged();
			setRefreshedNodeDataDO(multiSelectNodeDataDO);
		} else {
			nodeData = super.refreshNodeData(nodeData, userID, updateCounts);
		}
		return nodeData;
	}

	/**
	 * Calculates the new counts for Multi-Select and Unconditional nodes.
	 * @param multiSelectNodeDataDO - multiselect or unconditional node data
	 * @throws ApplicationException
	 */
	private void calculateCounts(MultiSelectNodeDataDO multiSelectNodeDataDO, String userID) throws ApplicationException {
		CountValues counts = calculateLineItemCounts(multiSelectNodeDataDO, userID);
		multiSelectNodeDataDO.setTotalCount(counts.totalCount);
	}

	/* -------------------------------------------------
	 * This method runs the node query to get the total
	 * count and looks up the total subject count.
	 * Returns the counts in a CountValues object.
	 * -------------------------------------------------
	 */
	private CountValues calculateLineItemCounts(MultiSelectNodeDataDO multiSelectNodeDataDO, String userID) throws ApplicationException {
		CountValues cv = new CountValues();
		// Synchronous query with no task sequence, no table creation and no exports; the member
		// table is set on it before it runs.
		MAQueryInterface maQuery = super.buildMAQuery(userID, false, null, multiSelectNodeDataDO, false, false, false);
		maQuery.setMember(getMemberTableName());
		maQuery.execute();
		long counts = maQuery.getCount();
		cv.totalCount = counts;
		// if we are completely unconditional, then the total count is just the
		// total subject count
		DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
		cv.completeUnconditionalCount = dpml.getTotalSubjectCount(getSID(), multiSelectNodeDataDO.getSubjectID());
		return cv;
	}

	@Override
	public NodeDataDO getNodeDataDOForUI() throws ApplicationException {
		MultiSelectNodeDataDO rv = (MultiSelectNodeDataDO) super.getNodeDataDOForUI();
		// Variable references are refreshed on the copy returned for the UI; when there is no node
		// data or no SQL expression, it is returned as it is.
		if (null != rv && null !=rv.getSQLExpression())
			SQLExpressionDOCore.refreshVarRefDO(getSID(), rv.getSQLExpression());
		return rv;
	}

	/**
	 * Check if var ( determined by varInfoID) is used in the SQL expression
	 * of this node.
	 * @see com.ralnoro.analytics.crm.flow.CINode#isCalculatedDataItemInUse(java.lang.String)
	 * @param varInfoID
	 * @return true if referenced, otherwise false
	 */
	@Override
	public boolean isCalculatedDataItemInUse(String varInfoID) throws ApplicationException {
		MultiSelectNodeDataDO msnddo = (MultiSelectNodeDataDO) getNodeDataDO();
		// With no node data or no SQL expression, the item is reported as not in use.
		if (null != msnddo && null != msnddo.getSQLExpression()) {
			return SQLExpressionDOCore.containsVarInfoID(msnddo.getSQLExpression(), varInfoID);
		}
		return false;
	}

	/**
	 * This method takes in and updates the 
	 * DataItems that were merged and their FDRs
	 * Key: Old Var Info ID, Value: New Var Info ID
	 * 
	 * @param itemIDs Key: oldVarInfoID, Value: newVarInfoID
	 */
	@Override
	public void updateReferencedItemIDs(Map<String, String> itemIDs) throws ApplicationException {
		//update the calculated id's
		if (getMultiSelectNodeDataDO() != null && getMultiSelectNodeDataDO().getSQLExpression() != null && itemIDs != null) {
			// The IDs are remapped in the SQL expression tree before the base class remaps its own
			// references; a null map skips this step but is still passed on.
			UpdateCalcItems updateCalcItems = new UpdateCalcItems(itemIDs, getSID());
			getMultiSelectNodeDataDO().getSQLExpression().executeOnNodes(updateCalcItems);
		}
		super.updateReferencedItemIDs(itemIDs);
	}

	/**
	 * Returns null instead of casting when no node data is set.
	 */
	private MultiSelectNodeDataDO getMultiSelectNodeDataDO() throws ApplicationException {
		if (getNodeDataDO() != null) {
			return (MultiSelectNodeDataDO) getNodeDataDO();
		} else {
			return null;
		}
	}

	@Override
	boolean needsHiddenTable() throws ApplicationException {
		// A hidden table is needed exactly when an aggregate expression is present.
		return (null != getMultiSelectNodeDataDO().getAggregateSQLExpression());
	}

	/**
	 * Overridden to remove empty aggregateExpression. 
	 * @param nodeData
	 * @throws ApplicationException
	 */
	@Override
	public void updateNodeDataDO(String UserID, NodeDataDO nodeData) throws ApplicationException {
		MultiSelectNodeDataDO msdo = (MultiSelectNodeDataDO) nodeData;
		// An aggregate expression with no root node is dropped before the base class takes the
		// data, so a stored aggregate always has a tree.
		if (null != msdo.getAggregateSQLExpression() && null == msdo.getAggregateSQLExpression().getRootNode()) {
			msdo.setAggregateSQLExpression(null);
		}
		super.updateNodeDataDO(UserID, nodeData);
	}

	/**
	 * Merges the AggregateSQLExpression back into the SQLExpression, joining
	 * both with "and", and clears the AggregateSQLExpression.
	 * @param msnddo
	 */
	private void unMigrateAggregateExpressions(MultiSelectNodeDataDO msnddo) throws ApplicationException {
		if (null != msnddo.getAggregateSQLExpression()) {
			if (null == msnddo.getSQLExpression() || null == msnddo.getSQLExpression().getRootNode()) {
				// With no SQL expression, or one without a root node, the aggregate tree is moved over as it is, without
				// grouping.
				msnddo.setSQLExpression(msnddo.getAggregateSQLExpression());
			} else {
				// Order is SQL expression first, then aggregate.
				List iqAggregates = new ArrayList(2);
				AbstractNodeDO rootNode = msnddo.getSQLExpression().getRootNode();
				// Both roots become explicit groups, so each side stays a unit under the new
				// "and". Example: the trees for "a or b" and "sum(x) > 5" become [a or b] and
				// [sum(x) > 5].
				if (rootNode.isLogicNode()) {
					((LogicNodeDO) rootNode).setExplicitGroup(true);
				}
				iqAggregates.add(rootNode);
				rootNode = msnddo.getAggregateSQLExpression().getRootNode();
				if (rootNode.isLogicNode()) {
					((LogicNodeDO) rootNode).setExplicitGroup(true);
				}
				iqAggregates.add(rootNode);
				msnddo.setSQLExpression(SQLExpressionDOCore.buildLogicalExpression(msnddo, "and", iqAggregates));
			}
			// Cleared on both paths, so afterwards the whole condition lives in the SQL
			// expression.
			msnddo.setAggregateSQLExpression(null);
		}
	}
	
	
	
	/**
	 * Migrates the SQLExpression to AggregateSQLExpression and non-Aggregate SQLExpression
	 * @param msnddo
	 */
	private void migrateAggregateExpressions(MultiSelectNodeDataDO msnddo) throws ApplicationException {
		//Lets honor debugForce for now. It will force to do migration every time.
		boolean debugForce = false;

		// Splits only when an SQL expression exists, no aggregate has been split out yet, and the
		// data's version number differs from the latest; data that has already been split is not
		// split again.
		if (null != msnddo.getSQLExpression() && null == msnddo.getAggregateSQLExpression() && (debugForce || !BaseDO.getLatestVersionNumber().equals(msnddo.getVersionNumber()))) {
			try {
				MultiSelectAggregateMigration migrationHelper = new MultiSelectAggregateMigration(getSID(), msnddo.getSQLExpression());
				// The expressions are replaced only when the helper reports that it built the
				// split structures.
				if (migrationHelper.createMigratedStructures()) {
					msnddo.setSQLExpression(migrationHelper.getNonAggregateExpr());
					msnddo.setAggregateSQLExpression(migrationHelper.getAggregateExpr());
				}
			} catch (ApplicationException e) {
				// A failed migration is logged, not thrown.
				getLog().error(e);
			}
		}
	}
	@Override
	public ProblemReport sanityCheck(ProblemReport problemReport) throws ApplicationException {
		problemReport = super.sanityCheck(problemReport);
		return problemReport;
	}
	/**
	 * Update this node's data information from the descriptor of the copied node.
	 */
	@Override
	public ProblemReport updateFromOldNodeDescriptor(CINodeClipboardEntry nodeDescriptor, int xOffset, int yOffset, Map<CINodeID, CINodeID> old2NewNodeIDMap, ProblemReport pr)
			throws ApplicationException {
		// The base paste runs first, then this node's data is filled from the copied node's data.
		ProblemReport pr2 = super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, yOffset, old2NewNodeIDMap, pr);
		MultiSelectNodeDataDO pasteNodeDDO = (MultiSelectNodeDataDO) getMultiSelectNodeDataDO();
		MultiSelectNodeDataDO copyNodeDDO = (MultiSelectNodeDataDO) nodeDescriptor.getNodeDataDO();
		pasteNodeDDO.updateDataForNodePaste(copyNodeDDO);
		// The state is recomputed after the copy, so it reflects the pasted data.
		int newNodeState = updateNodeState();
		setNodeState(newNodeState);
		return pr2;
	}
	/**
	 * Check whether this node can be copied along with the given set of nodes.
	 * @param copySetNodes the nodes being copied
	 */
	@Override
	public NodeCopyDescription validateCopyable(List<CINodeID> copySetNodes) throws ApplicationException {
		NodeCopyDescription copydes = super.validateCopyable(copySetNodes);
		return copydes;
	}
	@Override
	public CINodeClipboardEntry createSingleCopyPasteDescriptor(List<CINodeID> copySetNodes, List<CINodeClipboardEntry	> currentClipboard) throws ApplicationException{
		CINodeClipboardEntry nodeClipboardEntry = null;
		NodeCopyDescription nodeCopyDescription = this.validateCopyable(copySetNodes);
		// A node that cannot be copied still gets an empty entry, so the caller always receives
		// one that carries the copy problems.
		if(nodeCopyDescription.isCopyable()){
			nodeClipboardEntry = super.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);
		}else{
			nodeClipboardEntry = new CINodeClipboardEntry();
		}
		// add the problems from the copy description
		if(ProblemReport.hasProblems(nodeCopyDescription.getProblemReport())){
			// The copy problems are added to any problems the entry already has.
			nodeClipboardEntry.setProblemReport(ProblemReport.addAll(nodeCopyDescription.getProblemReport(), nodeClipboardEntry.getProblemReport()));
		}
		return nodeClipboardEntry;
	}
}
