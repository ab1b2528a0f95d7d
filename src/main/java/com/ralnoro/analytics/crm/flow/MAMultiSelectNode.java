/*
 * Runs and edits a select node that filters a flow's subjects by a tree of SQL criteria, with an
 * optional separate aggregate expression. Validation checks the expressions and the upstream node,
 * then the base class builds a query that is either queued on an async task sequence or executed
 * at once, and its count is recorded. For the UI, node data is converted to and from value
 * objects: the UI's None rule becomes an Any rule plus an exclude flag on the stored expression.
 * The node also builds a sorted tree of type-compatible right-hand-side variables (data items,
 * custom details, tags, campaign attributes), which runSelectCriteria checks variable operands
 * against before counting. Copy/paste, migration of older node data and split-criteria extraction
 * all read and write the one node data object held by the base class.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.DataPatternVO;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.VarInfoBriefDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoBriefVO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoVO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.HistogramValueVO;
import com.ralnoro.analytics.crm.flow.client.MultiSelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.flow.client.SelectCriteriaDiscreteValueVO;
import com.ralnoro.analytics.crm.flow.client.SelectCriteriaGroupVO;
import com.ralnoro.analytics.crm.flow.client.SelectCriteriaIntervalValueVO;
import com.ralnoro.analytics.crm.flow.client.SelectCriteriaVO;
import com.ralnoro.analytics.crm.flow.client.SelectCriteriaValueVO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataVO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeSelectCriteriaVO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.sql.ExecBooleanDataMigration;
import com.ralnoro.analytics.crm.sql.ExecCheckRules;
import com.ralnoro.analytics.crm.sql.ExecSetNodeParentage;
import com.ralnoro.analytics.crm.sql.MultiSelectAggregateMigration;
import com.ralnoro.analytics.crm.sql.SQLExpressionDOCore;
import com.ralnoro.analytics.crm.sql.UpdateCalcItems;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.LogicNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExpressionDO;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.nls.collator.SASCollator;
import com.ralnoro.nls.collator.SASCollatorFactory;
import com.ralnoro.nls.collator.SASStringComparator;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MAMultiSelectNode extends MABaseSelectNode implements MANodeCopyPaste {

	/**
	 * Result holder for calculateLineItemCounts. calculateCounts copies only totalCount onto the
	 * node data.
	 */
	private class CountValues {
		long completeConditionalCount		= 0;
		long completeUnconditionalCount	= 0;
		long totalCount						= 0;
	}

	/**
	 * A new node starts with an empty data object keyed by its ID and name, and with no member
	 * table.
	 */
	public MAMultiSelectNode(MAFlow maFlow, String nodeID) throws ApplicationException
	{
		super(maFlow, nodeID);
		setNodeDataDO(new MultiSelectNodeDataDO(getNodeID(), getNodeName()));
		setMemberTableDO(null);
	}

	public List getNodeGroupDescriptions() throws ApplicationException {
		return getNodeHelper().getNodeGroupDescriptions();
	}

	/**
	 * Same as the longer overload with createTableName set to false.
	 */
	public List<String> run(String userId, boolean async, TaskSequence maTasks, boolean forceExecution,
			boolean produceExports, NodeRunContext runContext) throws ApplicationException
	{
		return run(userId, async, maTasks, false, forceExecution, produceExports, runContext);
	}

	public List<String> run(String userId, boolean async, TaskSequence maTasks, boolean createTableName, boolean forceExecution,
			boolean produceExports, NodeRunContext runContext) throws ApplicationException
	{
		MAQueryInterface maQuery = null;
		// The base run happens first; its list is replaced by the one built at the end of this
		// method.
		List<String> tasksToWaitOn = super.run(userId, async, maTasks, forceExecution, produceExports, runContext);

		MultiSelectNodeDataDO msnddo = (MultiSelectNodeDataDO) getNodeDataDO();

		// Problems stop the run: the node is marked dirty and set to state 2 before the
		// UserException is thrown.
		ProblemReport problemReport = validateNodeIsExecutable(msnddo, async, true, null);
		if (ProblemReport.hasProblems(problemReport)) {
			markDirty();
			setNodeState(2);
			throw new UserException(problemReport);
		}

		// A query is built when running synchronously, or when the node is not yet in the task
		// sequence. markInTaskSequence below then keeps a later async run from queuing it again.
		if (!async || !super.isInTaskSequence() ) {
			setNodeState(3);
			signalNodeTextChanged();

			maQuery = super.buildMAQuery(userId, async, maTasks, msnddo, createTableName, forceExecution, produceExports, runContext);

			// Async runs only queue the query. The sync branch executes it and applies its count
			// right away.
			if (async) {
				getLog().debug("Added Multiselect node " + getNodeName() + " to task sequence.");
				maTasks.add(maQuery);
				markInTaskSequence();

			} else {
				// Execute the statement.
				maQuery.execute();
				postSyncExecutionUpdate(maQuery, msnddo);
				postExecutionUpdate(maQuery.getCount());

			}
		}

		// When no query was built, maQuery is still null here and is passed on as null.
		tasksToWaitOn = createTaskToWaitOnList(getNodeName(),getMemberTableName(), maQuery);
		return tasksToWaitOn;
	}

	public ProblemReport reloadSetup(ProblemReport problemReport) throws ApplicationException {
		// Base setup is reloaded first, then the multi-select expressions are repaired on top of
		// it.
		problemReport = super.reloadSetup(problemReport);

		MultiSelectNodeDataDO msnddo = (MultiSelectNodeDataDO) getNodeDataDO();
		if (msnddo != null) {
			SQLExpressionDO sqlDO = (msnddo).getSQLExpression();
			if (null != sqlDO) {
				// Parent links are set on the expression tree before the var-ref refresh and the
				// boolean migration walk it.
				ExecSetNodeParentage parentExec = new ExecSetNodeParentage();
				sqlDO.executeOnNodes(parentExec);

				// updates name strings for var and data refs
				SQLExpressionDOCore.refreshVarRefDO(getSID(), sqlDO);
				// converts IF function args to booleans
				ExecBooleanDataMigration execIf = new ExecBooleanDataMigration(
						getSID());
				sqlDO.executeOnNodes(execIf);
			}

			// Folds any aggregate expression into the main one, so after a reload only
			// getSQLExpression holds criteria.
			unMigrateAggregateExpressions(msnddo);
		}

		return problemReport;
	}

	/**
	 * Builds a problem report for running the node. Missing criteria and failed expression checks
	 * are reported first; only when none are found is the upstream node's state checked. Var-ref
	 * validity is checked in every case.
	 */
	public ProblemReport validateNodeIsExecutable(NodeDataDO nodeData, boolean async, boolean logExceptions,
			ProblemReport problemReport) throws ApplicationException {
		MultiSelectNodeDataDO msnddo = (MultiSelectNodeDataDO) nodeData;
		ProblemReport tmpProblems = null;

		// Ensure that:
		//    there is some criteria
		//    and, the upstream node, if any, is ready to update counts
		if (msnddo == null) {
			tmpProblems = ProblemReport
					.addProblem(new MAProblem("userException",
							ErrorCode.EXECUTE_NO_VAR, getNodeID(),
							getNodeName()), problemReport);
		} else {
			SQLExpressionDO sqlExpression = msnddo.getSQLExpression();
			SQLExpressionDO aggrExpression = msnddo.getAggregateSQLExpression();

			// Both expressions null means nothing was selected. If only one is present, only that
			// one is checked.
			if ((null == sqlExpression) && (null == aggrExpression)) {
				tmpProblems = ProblemReport.addProblem(new MAProblem(
						"userException", ErrorCode.EXECUTE_NO_VAR,
						getNodeID(), getNodeName()), problemReport);
			}

			else if (null == sqlExpression) {
				tmpProblems = SQLExpressionDOCore.isExpressionSane(getSID(), getCampaignDO(), aggrExpression, getNodeID(), getNodeName());
			}
			else if (null == aggrExpression) {
				tmpProblems = SQLExpressionDOCore.isExpressionSane(getSID(), getCampaignDO(), sqlExpression, getNodeID(), getNodeName());
			}
			else {
				// With both present, the aggregate is checked first and the main expression only
				// if the aggregate passed, so problems from at most one of them are reported.
				tmpProblems = SQLExpressionDOCore.isExpressionSane(getSID(), getCampaignDO(), aggrExpression, getNodeID(), getNodeName());
				if (null == tmpProblems) {
					tmpProblems = SQLExpressionDOCore.isExpressionSane(getSID(), getCampaignDO(), sqlExpression, getNodeID(), getNodeName());
				}
			}

		}

		if (null != tmpProblems) {
			if (logExceptions) {
				getLog().error("Node Name:" + getNodeName() + ", Node ID:"
						+ getNodeID()
						+ " - tried to multi execute select node without first selecting a variable or value for a variable");
			}
			problemReport = ProblemReport.addAll(tmpProblems, problemReport);
		} else {
			MANode upstreamNode = getOnlyInputNode();
			// Ensures that count was re-computed for the nodes we depend on.
			if (upstreamNode != null) {
				// An upstream node in state 2 blocks this node with EXECUTE_PREV_NOT_READY.
				if (upstreamNode.getNodeState() == 2) {
					if (logExceptions) {
						getLog().error("Node Name:" + getNodeName() + ", Node ID:" + getNodeID()
								+ " - tried to execute multi select node but immediate ancestor node(s) not ready to update counts");
					}
					problemReport = ( problemReport == null ? new ProblemReport() : problemReport );
					problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.EXECUTE_PREV_NOT_READY,
							getNodeID(), getNodeName()), problemReport);
				}
			}
		}

		// Runs even when problems were already found, so its problems are added to the same
		// report.
		problemReport = validateExecutableVarRefsValid(nodeData, problemReport);
		return problemReport;
	}

	protected DataPatternFilterAndPrecedence createDataPatternFilterAndPrecedence(String userID, boolean async, TaskSequence maTasks,
																				  boolean forceExecution, boolean produceExports, NodeRunContext runContext)
			throws ApplicationException
	{
		// Uses the node's current data object.
		return createDataPatternFilterAndPrecedence(getNodeDataDO(), userID, async, maTasks, forceExecution, produceExports, runContext);
	}

	/**
	 * Validates first and throws on problems. Upstream nodes that can't run give a total count of
	 * -1 and state 2 without running anything. With updateCounts, runs a count query and stores
	 * the results; without it, defers to the base class.
	 */
	public NodeDataDO refreshNodeData(NodeDataDO nodeData, String userID, boolean updateCounts) throws ApplicationException {
		ProblemReport problemReport = validateNodeIsExecutable(nodeData, false, true, null );
		if (ProblemReport.hasProblems(problemReport) ) {
			throw new UserException(problemReport);
		}
		if ( nonRunnableNodesUpstream() ) {
			nodeData.setTotalCount(-1L);
			setNodeState(2);
			return nodeData;
		}
		MultiSelectNodeDataDO multiSelectNodeDataDO = (MultiSelectNodeDataDO) nodeData;
		// An excluding node cannot be the node a split node splits on.
		if (multiSelectNodeDataDO.getExcludeFlag()) {
			if (isSplitNodeSplittingOnID(getNodeID())) {
				getLog().error("USER ERROR: User attempted to split on a multi select node whose exclude flag was checked"
						);
				throw new UserException(ErrorCode.EXCLUDE_EXCLUDED);
			}
		}
		if (updateCounts) {
			calculateCounts(multiSelectNodeDataDO, userID);
			multiSelectNodeDataDO.setLastRunOn(new Date());
			if (multiSelectNodeDataDO.getExcludeFlag()) {
				// Dropped count is the upstream total minus this node's total, e.g. 1000 upstream
				// and 300 here give 700; non-excluding nodes get -1.
				multiSelectNodeDataDO.setDroppedCount(getTotalUpstreamCount(multiSelectNodeDataDO.getSubjectID()) - multiSelectNodeDataDO.getTotalCount());
			} else {
				multiSelectNodeDataDO.setDroppedCount(-1L);
			}
			signalNodeTextChanged();
			// The updated object is stored as the refreshed data only after the counts and the
			// dropped count are set.
			setRefreshedNodeDataDO(multiSelectNodeDataDO);
		} else {
			nodeData = super.refreshNodeData(nodeData, userID, updateCounts);
		}
		return nodeData;
	}

	private void calculateCounts(MultiSelectNodeDataDO multiSelectNodeDataDO, String userID) throws ApplicationException {
		CountValues counts = calculateLineItemCounts(multiSelectNodeDataDO, userID);
		multiSelectNodeDataDO.setTotalCount(counts.totalCount);
	}

	/**
	 * Runs the node's query synchronously on a fresh refresh task sequence. The query is built as
	 * async so it lands on that sequence, and is then executed there with the sequence.
	 */
	private CountValues calculateLineItemCounts(MultiSelectNodeDataDO multiSelectNodeDataDO, String userID) throws ApplicationException {
		// Add calculation to sync task sequence.
		CountValues cv = new CountValues();
		TaskSequence ts = createSyncRefreshTaskSequence();
		if (multiSelectNodeDataDO.getExcludeFlag()) {
			// For an excluding node, the input node is asked to run immediately as part of this
			// refresh.
			if (null != getOnlyInputNode()) {
				MANode inputNode = getOnlyInputNode();
				inputNode.setRunRequestedImmediate(true);
			}
		}
		MAQueryInterface maQuery = super.buildMAQuery(userID, true, ts,  multiSelectNodeDataDO, false, false, false, new NodeRunContext());
		ts.add(maQuery);
		executeSyncRefreshTaskSequence(ts);

		// After executing, extract counts
		long counts = maQuery.getCount();
		cv.totalCount = counts;

		DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
		// The total subject count for the node's subject is stored in the holder but not applied
		// by calculateCounts.
		cv.completeUnconditionalCount = dpml.getTotalSubjectCount(getSID(), multiSelectNodeDataDO.getSubjectID());
		return cv;
	}

	public NodeDataDO getNodeDataDOForUI() throws ApplicationException {
		// Only the main expression's var-ref names are refreshed for the UI copy, not the
		// aggregate's.
		MultiSelectNodeDataDO rv = (MultiSelectNodeDataDO) super.getNodeDataDOForUI();
		if (null != rv && null != rv.getSQLExpression()) {
			SQLExpressionDOCore.refreshVarRefDO(getSID(), rv.getSQLExpression());
		}
		return rv;
	}

	/**
	 * Searches only the main SQL expression; an aggregate expression is not checked.
	 */
	public boolean isCalculatedDataItemInUse(String varInfoID) throws ApplicationException {
		MultiSelectNodeDataDO msnddo = (MultiSelectNodeDataDO) getNodeDataDO();
		if ( null != msnddo && null != msnddo.getSQLExpression()) {
			return SQLExpressionDOCore.containsVarInfoID(msnddo.getSQLExpression(), varInfoID);
		}
		return false;
	}

	/**
	 * updateReferencedItemIDs
	 *
	 * Replaces the data item IDs referenced by this node using the given
	 * map of old to new IDs.
	 *
	 * @param itemIDs map of old to new data item IDs
	 * @throws ApplicationException
	 */
	public void updateReferencedItemIDs(Map<String, String> itemIDs) throws ApplicationException {
		// Nothing is remapped when there is no node data, no expression or no map, but the base
		// class is still updated.
		if (getMultiSelectNodeDataDO() != null && (getMultiSelectNodeDataDO()).getSQLExpression() != null && itemIDs != null) {
			UpdateCalcItems updateCalcItems = new UpdateCalcItems(itemIDs, getSID());
			getMultiSelectNodeDataDO().getSQLExpression().executeOnNodes(updateCalcItems);
		}
		super.updateReferencedItemIDs(itemIDs);
	}

	private MultiSelectNodeDataDO getMultiSelectNodeDataDO() throws ApplicationException {
		if (getNodeDataDO() != null) {
			return (MultiSelectNodeDataDO) getNodeDataDO();
		}
		return null;
	}

	/**
	 * Return an indication of whether or not this node needs to build
	 * a hidden table representing a conditional count.
	 *
	 *
	 */
	boolean needsHiddenTable() throws ApplicationException {
		MultiSelectNodeDataDO msnddo = getMultiSelectNodeDataDO();

		if (null == msnddo) {
			return false;
		}

		if (null != msnddo.getAggregateSQLExpression() ||
			msnddo.getExcludeFlag()) {
			return true;
		}

		else if (null != msnddo.getSQLExpression() &&
				 null != msnddo.getSQLExpression().getRootNode() &&
				 null !=  msnddo.getSQLExpression().getRootNode().getRule() &&
				 !"Any".equals(msnddo.getSQLExpression().getRootNode().getRule())) {
			return true;
		}

		return false;
	}

	/**
	 * Clears the aggregate SQL expression from the node if its root node is null.
	 *
	 */
	public void updateNodeDataDO( String UserID, NodeDataDO nodeData ) throws ApplicationException {
		MultiSelectNodeDataDO msdo = ((MultiSelectNodeDataDO)nodeData);

		// An aggregate expression whose root node is null is dropped before the base update stores
		// the data.
		if (null != msdo.getAggregateSQLExpression()) {
			if (null == msdo.getAggregateSQLExpression().getRootNode()) {
				msdo.setAggregateSQLExpression(null);
			}
		}

		super.updateNodeDataDO(UserID, nodeData);
	}

	/**
	 * Convert aggregate select node content into regular MultiSelect expressions
	 *
	 * @param msnddo Node data object
	 * @throws ApplicationException
	 */
	private void unMigrateAggregateExpressions(MultiSelectNodeDataDO msnddo) throws ApplicationException {
		if (null != msnddo.getAggregateSQLExpression()) {

			// With no usable main expression, the aggregate expression simply becomes the main
			// one.
			if (null == msnddo.getSQLExpression() || null == msnddo.getSQLExpression().getRootNode()) {
				msnddo.setSQLExpression(msnddo.getAggregateSQLExpression());
			}

			else {
				// Otherwise both roots are joined with "and". Example: main "A or B" with
				// aggregate "C" becomes (A or B) and C; logic roots are marked as explicit groups
				// first, so the "or" keeps its grouping.
				List iqAggregates = new ArrayList(2);
				AbstractNodeDO rootNode = msnddo.getSQLExpression().getRootNode();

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

			msnddo.setAggregateSQLExpression(null);
		}
	}

	/**
	 * Find aggregate expressions.
	 *
	 * @param msnddo Node data object
	 * @throws ApplicationException
	 */
	private void migrateAggregateExpressions(MultiSelectNodeDataDO msnddo) throws ApplicationException {
		boolean debugForce = false; // set to true for testing

		if (null != msnddo.getSQLExpression() &&
			null == msnddo.getAggregateSQLExpression() &&
			(debugForce || !BaseDO.getLatestVersionNumber().equals(msnddo.getVersionNumber()))) {
			try {
				MultiSelectAggregateMigration migrationHelper = new MultiSelectAggregateMigration(getSID(), msnddo.getSQLExpression());

				// Both expressions are replaced only when the helper reports that it created the
				// split structures. If it throws, the error is logged and the expressions stay as
				// they were.
				if (migrationHelper.createMigratedStructures()) {
					msnddo.setSQLExpression(migrationHelper.getNonAggregateExpr());
					msnddo.setAggregateSQLExpression(migrationHelper.getAggregateExpr());
				}
			}

			catch (ApplicationException e) {
				getLog().error(e); // Move on, just don't get to set the aggregate expr
			}
		}
	}

	/**
	 * sanityCheck collects the problems found in the node
	 *
	 * @param problemReport the collector for the node problems
	 * @return the updated collector of the node problems
	 * @throws ApplicationException
	 */
	public ProblemReport sanityCheck(ProblemReport problemReport) throws ApplicationException {
		// Adds no multi-select checks of its own to the base sanity check.
		problemReport = super.sanityCheck(problemReport);
		return problemReport;
	}

	public ProblemReport updateFromOldNodeDescriptor(CINodeClipboardEntry nodeDescriptor, int xOffset, int yOffset,
			Map<CINodeID, CINodeID> old2NewNodeIDMap, ProblemReport pr) throws ApplicationException {
		// The base update runs first; the copied node's data is then applied to this pasted node.
		ProblemReport pr2 = super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, yOffset, old2NewNodeIDMap, pr);

		// operate on the values found here.
		MultiSelectNodeDataDO pasteNodeDDO = getMultiSelectNodeDataDO();
		MultiSelectNodeDataDO copyNodeDDO = (MultiSelectNodeDataDO) nodeDescriptor.getNodeDataDO();

		pasteNodeDDO.updateDataForNodePaste(copyNodeDDO);

		// To execute or not to execute...
		int newNodeState = updateNodeState();
		setNodeState(newNodeState);

		return pr2;
	}

	public NodeCopyDescription validateCopyable(List<CINodeID> copySetNodes) throws ApplicationException {
		// The base result is returned unchanged.
		NodeCopyDescription copydes = super.validateCopyable(copySetNodes);
		// Nothing disqualifies node for copying (yet)

		return copydes;
	}

	public CINodeClipboardEntry createSingleCopyPasteDescriptor(List<CINodeID> copySetNodes, List<CINodeClipboardEntry> currentClipboard)
			throws ApplicationException {
		// Returns null when this node is already on the clipboard, so it is not added twice.
		if ((null != currentClipboard) && CINode.isNodeAlreadyInClipboard(getNodeID(), currentClipboard)) {
			return null;
		}

		CINodeClipboardEntry nodeClipboardEntry = null;

		NodeCopyDescription nodeCopyDescription = validateCopyable(copySetNodes);
		// A non-copyable node gets an empty entry, which still carries the copy problems below.
		if (nodeCopyDescription.isCopyable()) {
			nodeClipboardEntry = super.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);
		} else {
			nodeClipboardEntry = new CINodeClipboardEntry();
		}

		if (ProblemReport.hasProblems(nodeCopyDescription.getProblemReport())) {
			nodeClipboardEntry.setProblemReport(ProblemReport.addAll(nodeCopyDescription.getProblemReport(), nodeClipboardEntry.getProblemReport()));
		}

		return nodeClipboardEntry;
	}

	/**
	 * Convert a node data to SelectNodeDataVO
	 */
	public NodeDataVO toNodeDataVO(SID sid, NodeDataDO nodeDataDO) throws ApplicationException {
		SelectNodeDataVO result = new SelectNodeDataVO();
		// Base fields are filled first; criteria, rule and subject are then set on top.
		nodeDataDO.updateNodeDataVO(result); // update the base class

		MultiSelectNodeDataDO inputDO = (MultiSelectNodeDataDO) nodeDataDO;

		result.criteria = SQLExpressionDOCore.getSelectCriteria(this, inputDO.getSQLExpression());
		try {
			// A failure while computing RHS variables is logged, not thrown, so the UI still gets
			// the criteria.
			addRHSVariables(result.criteria);
		} catch (Throwable t) {
			getLog().error("toNodeDataVO(): computeRHSVariables is failing with an exception. ", t);
		}
		if (null != inputDO.getSQLExpression() && null != inputDO.getSQLExpression().getRootNode()) {
			result.rule = inputDO.getSQLExpression().getRootNode().getRule();
		}
		// An excluding node is shown to the UI with the None rule.
		if (inputDO.getExcludeFlag()) {
			result.rule = "None";
		} else if (null == result.rule) {
			result.rule = "Any";
		}
		
		// Fills in an undefined subject. Example: the subject is undefined and the valid input
		// subject is "Customer", so it becomes "Customer". If the input is also undefined, the
		// output subject is used unless it is undefined or "SASSubjectMatchesInput".
		if ("sAsSubjectNotDefined".equalsIgnoreCase(result.subjectID)) {
			if ( "sAsSubjectNotDefined".equalsIgnoreCase(result.validInputSubject) ) {
				String outputSubject = result.validOutputSubject;
				if ( !"sAsSubjectNotDefined".equalsIgnoreCase(outputSubject) && !"SASSubjectMatchesInput".equalsIgnoreCase(outputSubject) ) {
					result.subjectID = outputSubject;
				}
			}
			else {
				result.subjectID = result.validInputSubject;
			}
		}

		return result;
	}

	/**
	 * Walks criteria groups recursively and attaches RHS variables to each criterion.
	 */
	private void addRHSVariables(List<BaseVO> baseVOs) throws ApplicationException {
		for (BaseVO baseVO: baseVOs) {
			if (baseVO instanceof SelectCriteriaVO) {
				SelectCriteriaVO selCriteriaVO = (SelectCriteriaVO)baseVO;
				selCriteriaVO.rhsVariables = computeRHSVariables(selCriteriaVO);
			} else if (baseVO instanceof SelectCriteriaGroupVO) {
				SelectCriteriaGroupVO groupVO = (SelectCriteriaGroupVO)baseVO;
				addRHSVariables(groupVO.children);
			}
		}
	}

	/**
	 * Converts the VO that is retrieved by UI and converts it to NodeDataDO and sets on appropriate
	 * node in IQ.
	 */
	public NodeDataDO updateNodeDataDO(SID sid, NodeDataVO nodeDataVO) throws ApplicationException {
		MultiSelectNodeDataDO nodeDataDO;

		try {
			nodeDataDO = (MultiSelectNodeDataDO)getNodeDataDO().clone();
		} catch (CloneNotSupportedException e) {
			// CloneNotSupportedException is rethrown unchecked.
			throw new RuntimeException(e);
		}

		SelectNodeDataVO newVO = (SelectNodeDataVO) nodeDataVO;
		// Criteria metadata is mapped before the base fields are copied from the VO.
		newVO.criteria = mapSelectedCriteriaMetadata(newVO.criteria);
		// Set the base class properties first
		nodeDataDO.updateDataDO(nodeDataVO, sid);

		// In state 3 the clone's member table is dropped.
		if (3 == nodeDataDO.getNodeState()) {
			nodeDataDO.setMemberTableDO(null);
		}

		SQLExpressionDO sqlExpression = nodeDataDO.getSQLExpression();
		// A node with no expression yet gets an empty one for the update to fill.
		if (sqlExpression == null) {
			sqlExpression = new SQLExpressionDO();
			nodeDataDO.setSQLExpression(sqlExpression);
		}

		SQLExpressionDOCore.updateSQLExpression(this, newVO.rule, newVO.criteria, sqlExpression);
		// For compatibility with all the code that knows about exclude rule
		// the SQLExpression will again get an Any rule and ExcludeFlag set to true
		if ("None".equals(newVO.rule)) {
			if (null != sqlExpression.getRootNode()) {
				sqlExpression.getRootNode().setRule("Any");
			}
			nodeDataDO.setExcludeFlag(true);
		} else {
			nodeDataDO.setExcludeFlag(false);
		}
		return nodeDataDO;
	}

	public SelectCriteriaVO getSelectCriteriaMetadata(SelectCriteriaVO criteria) throws ApplicationException {
		return SQLExpressionDOCore.getSelectCriteriaMetadata(this, criteria);
	}

	/**
	 * Builds a criterion for a data item and subject. If RHS computation fails it is logged and
	 * the criterion is returned without it.
	 */
	public SelectCriteriaVO createSelectCriteria(String dataItemId, String subjectId) throws ApplicationException {
		SelectCriteriaVO criteriaVO = SQLExpressionDOCore.createSelectCriteria(this, dataItemId, subjectId);
		try {
			criteriaVO.rhsVariables = computeRHSVariables(criteriaVO);
		} catch (Throwable t) {
			getLog().error("createSelectCriteria(): computeRHSVariables is failing with an exception. ", t);
		}
		return criteriaVO;
	}

	/**
	 * Compiles the type compatible right hand side variables for the criteria:
	 * data items, custom details, tags and campaign attributes.
	 * 
	 * @param criteriaVO
	 * @return List<BaseVO>
	 * @throws ApplicationException
	 */
	private List<BaseVO> computeRHSVariables(SelectCriteriaVO criteriaVO) throws ApplicationException {
		ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", 
				LocaleHolder.get() == null ? Locale.getDefault() : LocaleHolder.get());
		
		List<DataPatternDO> dpDOs;
		try {
			// A remote failure is logged and rethrown as an ApplicationException naming the flow
			// ID.
			DataPatternManagerInterface dpMgr = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(getMAFlow().getMAUser());
			dpDOs = dpMgr.getDataPatterns(getSID(), getFlowID());
		} catch (RemoteException e) {
			StringBuilder errMess = new StringBuilder();
			errMess.append("Error retrieving data patterns for flow ID: ");
			errMess.append(getFlowID());
			getLog().error(errMess.toString());
			throw new ApplicationException(errMess.toString());
		}
		
		// There is no single root node for all data patterns, so define one
		// to contain them, named from the resource bundle.
		List<BaseVO> dpVOs = new ArrayList<>();
		List<Object> tempList = new ArrayList<>();

		for (DataPatternDO dpDO : dpDOs) {
			DataPatternVO dpVO = dpDO.toDataPatternVO(null, false, null, true);
			tempList.add(dpVO);
		}
		// Non-calculated data patterns are placed under the synthetic "DataItems" root.
		// Calculated-item folders stay top-level entries.
		DataPatternVO dataItemRoot = new DataPatternVO();
		dataItemRoot.id = "DataItems";
		dataItemRoot.name = resource.getResource("DataItem.defaultName.txt");
		dataItemRoot.description = resource.getResource("DataItem.defaultName.txt");
		dataItemRoot.children = new ArrayList<>();
		dpVOs.add(dataItemRoot);
		for (Object dpVO : tempList) { 
			if (dpVO instanceof DataPatternVO) {
				if (!((DataPatternVO)dpVO).isCalculatedItemFolder) {
					((DataPatternVO)dpVO).parent = dataItemRoot;
					dataItemRoot.children.add((DataPatternVO)dpVO);
				}
				else {
					dpVOs.add((DataPatternVO)dpVO);
				}
			}
		}

		// Use any corresponding VarInfos to filter the data patterns to only fields that match the variable selected in LHS. 
		List<BaseVO> dataItemDpVOs = filterDataPatterns(dpVOs, criteriaVO.dataItem); 
		List<BaseVO> rhsVariables = new ArrayList<>();
		rhsVariables.addAll(dataItemDpVOs); 

		// Custom Details...
		Campaign camp = getMAFlow().getCampaign();
		CampaignDefinitionDO campaignDefinition = camp.getDefinition();
		// With no campaign definition, neither custom details nor campaign attributes are offered.
		if (campaignDefinition != null) {
			Map<String, DataPatternVO>rangeFields = new HashMap<>();
			if (campaignDefinition.getCustomDetailPages() != null) {
				
				DataPatternVO topCdDpVO = new DataPatternVO();
				topCdDpVO.id = "CustomDetails";
				topCdDpVO.name = resource.getResource("Export.tree.customDetails.txt");
				topCdDpVO.description = resource.getResource("Export.tree.customDetails.txt");
				topCdDpVO.children = new ArrayList<>();
				
				DataPatternVO topTagDpVO = new DataPatternVO();
				topTagDpVO.id = "CustomDetailTags";
				topTagDpVO.name = resource.getResource("Export.tree.Tags.txt");
				topTagDpVO.description = resource.getResource("Export.tree.customDetailTags.txt");
				topTagDpVO.children = new ArrayList<>();
				
				List<CustomDetailPageDO> pages = campaignDefinition.getCustomDetailPages();
				Locale clientLocale = LocaleHolder.get() == null ? Locale.getDefault() : LocaleHolder.get();
				// One folder per custom detail page. rangeFields collects range-type folders for
				// the current page and is cleared at the end of each page.
				for (CustomDetailPageDO page : pages) {
					DataPatternVO pageDpVO = new DataPatternVO();
					pageDpVO.id = page.getPageId(); 
					pageDpVO.name = page.getPageLabel();
					pageDpVO.description = resource.getResource("Export.tree.customDetails.txt");
					pageDpVO.children = new ArrayList<>();
					
					List<FieldInfoDO> details = campaignDefinition.getPromptBasedUserDefinedFields(page.getPageLabel(), null);
					if (details != null) {
						for (FieldInfoDO info : details) {
							VarInfoVO varInfoVO = info.toVarInfoVO(page.getPageLabel(), ".");
							
							if (typeMatch(varInfoVO, criteriaVO.dataItem)) {
								// range data types are grouped under a folder per display label
								if (info.getDataType() == 10 || info.getDataType() == 11) {
									if (!rangeFields.containsKey(info.getDisplayLabel())) {
										DataPatternVO rangeDpVO = new DataPatternVO();
										rangeDpVO.id = info.getName(); 
										rangeDpVO.name = info.getDisplayLabel();
										rangeDpVO.description = info.getDisplayLabel();
										rangeDpVO.children = new ArrayList<>();
										rangeFields.put(info.getDisplayLabel(), rangeDpVO);
									}
									DataPatternVO temp = rangeFields.get(info.getDisplayLabel());
									if (temp != null) {
										temp.children.add(varInfoVO);
									}	
								} else {
									pageDpVO.children.add(varInfoVO);
								}

								// Interval bounds that refer to this page's field get their
								// display name rebuilt. It is the custom-details label, the page
								// name and the field's localized display label, joined with ".".
								List<SelectCriteriaValueVO> values = criteriaVO.values;
								if (null != values && values.size() > 0) {
									for (SelectCriteriaValueVO valueVO : values) {
										if (valueVO instanceof SelectCriteriaIntervalValueVO) {
											Object minValue = ((SelectCriteriaIntervalValueVO)valueVO).minValue;
											Object maxValue = ((SelectCriteriaIntervalValueVO)valueVO).maxValue;
											if ((null != minValue ) && (minValue instanceof VarInfoBriefVO)) {
												VarInfoBriefVO briefVO = (VarInfoBriefVO) minValue;
												if ((briefVO.customDetailItem) && 
												    page.getPageLabel().equals(briefVO.customDetailPageName) &&
												    info.getName().equals(briefVO.id)) {
													briefVO.nameWithSourceContext = resource.getResource("Export.tree.customDetails.txt") + "." +
																					briefVO.customDetailPageName + "." + info.getDisplayLabel(clientLocale);							
												}
											}
											if ((null != maxValue ) && (maxValue instanceof VarInfoBriefVO)) {
												VarInfoBriefVO briefVO = (VarInfoBriefVO) maxValue;
												if ((briefVO.customDetailItem) && 
												    page.getPageLabel().equals(briefVO.customDetailPageName) &&
													info.getName().equals(briefVO.id)) {
													briefVO.nameWithSourceContext = resource.getResource("Export.tree.customDetails.txt") + "." +
																					briefVO.customDetailPageName + "." + info.getDisplayLabel(clientLocale);								
												}											
											}
										}
									}
								}
							}

							// A field's tag is offered in the tags folder whenever the tag itself
							// type-matches, even if the field did not.
							FieldInfoTagDO tag = info.getTag();

							if (tag != null) {
								varInfoVO = tag.toVarInfoVO(".");
								if (typeMatch(varInfoVO, criteriaVO.dataItem)) {
									topTagDpVO.children.add(varInfoVO);
								}
							}
						}
					}

					if (rangeFields.size() > 0) {
						pageDpVO.children.addAll(rangeFields.values());
					}
					rangeFields.clear();
					topCdDpVO.children.add(pageDpVO);
				} // end for CustomDetailPageDO
				// Both folders are added whenever the campaign has pages, even if no field or tag
				// matched.
				rhsVariables.add(topCdDpVO);
				rhsVariables.add(topTagDpVO);
			} // end if there are any CustomDetailPageDO's
			
			// Campaign name, code and description are offered only for Char data items.
			if ("Char".equals(criteriaVO.dataItem.varType)) {
				DataPatternVO topCampDpVO = new DataPatternVO();
				topCampDpVO.id = "Campaign";
				topCampDpVO.name = resource.getResource("Export.tree.campaignAttribItem.txt");
				topCampDpVO.description = resource.getResource("Export.tree.campaignAttribItem.txt");
				
				List<VarInfoVO> campAttribVarInfoVOs = new ArrayList<>();
				String campNameResource = resource.getResource("Export.tree.campaignName.txt");
				String campNameDescrResource = resource.getResource("Export.tree.campaignNameDescription.txt");
				String campCodeResource = resource.getResource("Export.tree.campaignCode.txt");
				String campCodeDescrResource = resource.getResource("Export.tree.campaignCodeDescription.txt");
				String campDescrResource = resource.getResource("Export.tree.campaignDescription.txt");
				String campDescrDescrResource = resource.getResource("Export.tree.campaignDescriptionDescription.txt");
				
				campAttribVarInfoVOs.add(campAttribToVarInfoVO("CampaignNameAttributeItemId", 
																	campNameResource, 
																	campNameDescrResource, topCampDpVO.name));
				campAttribVarInfoVOs.add(campAttribToVarInfoVO("CampaignCodeAttributeItemId", 
																	campCodeResource, 
																	campCodeDescrResource, topCampDpVO.name));
				campAttribVarInfoVOs.add(campAttribToVarInfoVO("CampaignDescriptionAttributeItemId", 
																	campDescrResource, 
																	campDescrDescrResource, topCampDpVO.name));
				if (null == topCampDpVO.children) {
					topCampDpVO.children = new ArrayList<>();
				}
				topCampDpVO.children.addAll(campAttribVarInfoVOs);
				rhsVariables.add(topCampDpVO);
			}
		}

		// Sort the RHS folders by name in the client locale
		Collections.sort(rhsVariables, new LabelComparator(LocaleHolder.get() == null ? Locale.getDefault() : LocaleHolder.get()));
		return rhsVariables;
	}
	
	/**
	 * Builds a Char campaign-attribute variable whose source context is parentName + "." +
	 * attribName.
	 */
	private VarInfoVO campAttribToVarInfoVO(String attribId, String attribName, String attribDescr, String parentName) {
		VarInfoVO campAttribVarInfoVO = new VarInfoVO();
		campAttribVarInfoVO.id = attribId;
		campAttribVarInfoVO.name = attribName;
		campAttribVarInfoVO.description = attribDescr;
		campAttribVarInfoVO.varType = "Char";
		campAttribVarInfoVO.campaignAttribItem = true;
		campAttribVarInfoVO.nameWithSourceContext = parentName + "." + attribName;
		campAttribVarInfoVO.source = "CampaignAttributeItem";
		return campAttribVarInfoVO;
	}

    /**
     * Filters the tree in place, recursively. Folders are always kept, even when all their
     * children are removed. Variables are kept only when typeMatch accepts them, and kept ones get
     * a dotted source-context name. Entries of any other type are dropped.
     */
    public List<BaseVO> filterDataPatterns(List<BaseVO> dpOrVarVOs, VarInfoBriefVO lhsVarInfoBriefVO) {
        List<BaseVO> resultObjs = new ArrayList<>();
        for (Object dpOrVarVO : dpOrVarVOs) {
            if (dpOrVarVO instanceof DataPatternVO) { 
                DataPatternVO dpVO = (DataPatternVO)dpOrVarVO;
                List<BaseVO> filteredChildren = filterDataPatterns(dpVO.children, lhsVarInfoBriefVO);
                dpVO.children = filteredChildren;
            	resultObjs.add(dpVO);
            }
            else if (dpOrVarVO instanceof VarInfoVO) {
            	VarInfoVO varInfoVO = (VarInfoVO)dpOrVarVO;
                if (typeMatch(varInfoVO, lhsVarInfoBriefVO)) {
                    DataPatternVO dpVO = varInfoVO.dataPattern;
                    if (dpVO != null) {
                        varInfoVO.nameWithSourceContext = buildSourceContext(varInfoVO.name, dpVO, ".");
                    }
                    resultObjs.add(varInfoVO);
                }
            }
        } 
        return resultObjs;
    }
    
	/**
	 * Prefixes contextTail with the names of the data pattern and its
	 * ancestors, joined by the separator.
	 *
	 * @param contextTail
	 * @param dpVO
	 * @param separator
	 * @return String
	 */
	private String buildSourceContext(String contextTail, DataPatternVO dpVO, String separator) {
		if (dpVO == null) {
			return contextTail;
		} else {
			String parentContextTail = dpVO.name + separator +  contextTail;
			return buildSourceContext(parentContextTail, dpVO.parent, separator);
		}
	}

	/*
	 * If the LHS is an aggregate type, then there should be NO RHS of
	 * type data pattern because you cannot use data patterns at all and
	 * RHS type should match LHS type.
	 *
	 * If LHS is not aggregate, RHS members to the same data pattern field
	 * must match on type and level.
	 */
	private static boolean typeMatch(VarInfoBriefVO rhsVarVO, VarInfoBriefVO lhsVarVO) {
		if (! (rhsVarVO != null && rhsVarVO.varType != null &&
		        lhsVarVO != null && lhsVarVO.level != null && lhsVarVO.varType != null
		          && !rhsVarVO.aggregate)) {
		    return false;
		}
		boolean doesMatch = false;
		
		boolean rhsCustomDetailOrTag = rhsVarVO.source.equals("CampaignTag") || rhsVarVO.source.equals("CampaignCustomDetail");
		// Only custom details and tags may lack a level; any other RHS without a level fails here.
		if (!rhsCustomDetailOrTag && rhsVarVO.level == null) {
			return doesMatch;
		}

		if (lhsVarVO.aggregate) {
			if (rhsCustomDetailOrTag) {
				if (lhsVarVO.varType.equals(rhsVarVO.varType) ||
						(lhsVarVO.varType.equals("Date") && rhsVarVO.varType.equals("Numeric"))) {
					doesMatch = true;
				}
			}
		}
		else {
			if (rhsCustomDetailOrTag) {
				if (lhsVarVO.varType.equals(rhsVarVO.varType) ||
						(lhsVarVO.varType.equals("Date") && rhsVarVO.varType.equals("Numeric"))) {
					doesMatch = true;
				}
			} else if ((lhsVarVO.varType.equals(rhsVarVO.varType) &&
				   lhsVarVO.level.equals(rhsVarVO.level))) {
				doesMatch = true;
			} else if ((lhsVarVO.varType.equals("Date") && lhsVarVO.level.equals("Interval") &&
                    rhsVarVO.varType.equals("Numeric") && rhsVarVO.level.equals("Interval"))) {
				doesMatch = true;
			}
		}
		return doesMatch;
	}

	public List<HistogramValueVO> getHistogramMetadata(SelectCriteriaVO criteria) throws ApplicationException {
		return SQLExpressionDOCore.getHistogramMetadata(getSID(), criteria);
	}

	/**
	 * Every RHS variable in the criterion's values must still be in criteria.rhsVariables, and its
	 * current custom value is resolved. Missing custom-detail values are collected and thrown
	 * together as a UserException. A missing tag value throws at once. Counts are computed only
	 * when no problems were found.
	 */
	public SelectCriteriaVO runSelectCriteria(SelectCriteriaVO criteria) throws ApplicationException, RemoteException {
		ProblemReport pr = new ProblemReport();
		if (null != criteria && null != criteria.values) {
			for (SelectCriteriaValueVO value : criteria.values) {
				if (value instanceof SelectCriteriaDiscreteValueVO) {
					SelectCriteriaDiscreteValueVO discreteItem = (SelectCriteriaDiscreteValueVO) value;
					if (discreteItem.actualValue instanceof VarInfoBriefVO) {
						VarInfoBriefVO varVO = (VarInfoBriefVO) discreteItem.actualValue;
						ProblemReport pr2 = isRhsVariableValid((VarInfoBriefVO) discreteItem.actualValue, criteria.rhsVariables);
						if (pr2.hasProblems()) {
							pr = ProblemReport.addAll(pr2, pr);
						} else {
							// The resolved value is written onto the operand itself, so the count
							// calculation sees it.
							varVO.customValue = FieldInfoDO.getValue(getCustomDetailOrTag(varVO));
							if (varVO.customValue == null) {
								// Only custom details and tags are reported when empty; a null
								// value from any other source passes silently.
								if ("CampaignCustomDetail".equals(varVO.source)) {
									Serializable[] args = {varVO.customDetailPageName +
									"." + varVO.name};
									pr.addProblem(new MAProblem("userException", ErrorCode.CUSTOM_DETAIL_NO_VALUE, null, null, args));
								}
								else if ("CampaignTag".equals(varVO.source)) {
									Serializable[] args = {varVO.nameWithSourceContext};
									throw new ApplicationException (ErrorCode.CUSTOM_TAG_NO_VALUE, args);
								}
							}
						}
					}
				} else if (value instanceof SelectCriteriaIntervalValueVO) {
					// Interval values check their min and max bounds separately, with the same
					// rules as discrete values.
					SelectCriteriaIntervalValueVO intervalItem = (SelectCriteriaIntervalValueVO)value;
					if (intervalItem.minValue instanceof VarInfoBriefVO) {
						VarInfoBriefVO varVO = (VarInfoBriefVO) intervalItem.minValue;
						ProblemReport pr2 = isRhsVariableValid(varVO, criteria.rhsVariables);
						if (pr2.hasProblems()) {
							pr = ProblemReport.addAll(pr2, pr);
						} else {
							varVO.customValue = FieldInfoDO.getValue(getCustomDetailOrTag(varVO));
							if (varVO.customValue == null ) {
								if ("CampaignCustomDetail".equals(varVO.source)) {
									Serializable[] args = {varVO.customDetailPageName + "." + varVO.name};
									pr.addProblem(new MAProblem("userException", ErrorCode.CUSTOM_DETAIL_NO_VALUE, null, null, args));
								}
								else if ("CampaignTag".equals(varVO.source)) {
									Serializable[] args = {varVO.nameWithSourceContext};
									throw new ApplicationException (ErrorCode.CUSTOM_TAG_NO_VALUE, args);
								}
							}
						}
					}
					if (intervalItem.maxValue instanceof VarInfoBriefVO) {
						VarInfoBriefVO varVO = (VarInfoBriefVO) intervalItem.maxValue;
						ProblemReport pr2 = isRhsVariableValid(varVO, criteria.rhsVariables);
						if (pr2.hasProblems()) {
							pr = ProblemReport.addAll(pr2, pr);
						} else {
							varVO.customValue = FieldInfoDO.getValue(getCustomDetailOrTag(varVO));
							if (varVO.customValue == null) {
								if ("CampaignCustomDetail".equals(varVO.source)) {
									Serializable[] args = {varVO.customDetailPageName + "." + varVO.name};
									pr.addProblem(new MAProblem("userException", ErrorCode.CUSTOM_DETAIL_NO_VALUE, null, null, args));
								}
								else if ("CampaignTag".equals(varVO.source)) {
									Serializable[] args = {varVO.nameWithSourceContext};
									throw new ApplicationException (ErrorCode.CUSTOM_TAG_NO_VALUE, args);
								}
							}
						}
					}
				}
			}
		}
		if (ProblemReport.hasProblems(pr)) {
			throw new UserException(pr);
		}
		SelectCriteriaVO vo = getNodeHelper().calculateLineItemCounts(criteria);
		// The result keeps the caller's RHS tree so the UI does not need to compute it again.
		vo.rhsVariables = criteria.rhsVariables;
		return vo;
	}

	/**
	 * Custom details are looked up by page name and ID, taking the first match; tags by name.
	 * Returns null without a campaign definition or for any other source.
	 */
	private FieldInfoDO getCustomDetailOrTag(VarInfoBriefVO varVO) {
		FieldInfoDO info = null;
		CampaignDefinitionDO campDef = getCIFlow().getCampaignDefinition();
		if (campDef != null) {
			if ("CampaignCustomDetail".equals(varVO.source)) {
				List<FieldInfoDO> infos = campDef.getPromptBasedUserDefinedFields(varVO.customDetailPageName, varVO.id);
				if (infos != null && infos.size() > 0) {
					info = infos.get(0);
				}
			}
			else if ("CampaignTag".equals(varVO.source)) {
				info = campDef.getTaggedUserDefinedField(varVO.name);
			}
		}
		return info;
	}

	/**
	 * Destack list of DataPatternVOs where leaves are VarInfoVOs, to find the VarInfoVO that
	 * matches the varInfoBriefVO being tested.
	 *
	 * @param vo VarInfoBriefVO
	 * @param rhsVariables ArrayList
	 * @return ProblemReport
	 */
	private ProblemReport isRhsVariableValid(VarInfoBriefVO vo, List rhsVariables) {
		ProblemReport pr = new ProblemReport();
		if (null != vo) {
			if (null == rhsVariables || rhsVariables.isEmpty()) {
				Serializable[] args = {vo.nameWithSourceContext};
				pr.addProblem(new MAProblem("userException", ErrorCode.RHS_VALUE_INCOMPATIBLE, null, null, args));
			} else {
				boolean found = false;
				for (Object rhsItem : rhsVariables) {
					if (isVariableInList(vo, rhsItem)) {
						found = true;
						break;
					}
				}
				if (!found) {
					Serializable[] args = {vo.nameWithSourceContext};
					pr.addProblem(new MAProblem("userException", ErrorCode.RHS_VALUE_INCOMPATIBLE, null, null, args));
				}
			}
		}

		return pr;
	}

	/**
	 * Custom detail items are matched with isSameCustomDetailItem, other variables by their
	 * source-context name. Any non-VarInfoVO is treated as a DataPatternVO and its children are
	 * searched recursively.
	 */
	private boolean isVariableInList(VarInfoBriefVO vo, Object rhsItem) {
		if (rhsItem instanceof VarInfoVO) {
			VarInfoVO temp = (VarInfoVO)rhsItem;
			if (temp.customDetailItem) {
				if (VarInfoBriefDO.isSameCustomDetailItem(temp, vo)) {
					return true;			
				}
			} else if (temp.nameWithSourceContext.equals(vo.nameWithSourceContext)) {
				return true;			
			}
		} else {
			DataPatternVO temp = (DataPatternVO)rhsItem;
			if (temp.children != null) {
				for (Object child : temp.children) {
					if (isVariableInList(vo, child)) {
						return true;			
					}
				}
			}
		}
		return false;
	}

	/**
	 * One-time migration of an excluding node, guarded by the migrated flag. If any rule in the
	 * tree is None, the root rule becomes None and the exclude flag stays. Otherwise the root is
	 * wrapped in a "not" node and the exclude flag is cleared.
	 */
	public void migrateMultiSelectWithExcludeFlag() throws ApplicationException {
		MultiSelectNodeDataDO msnddo = getMultiSelectNodeDataDO();

		// If it wasn't migrated yet and there's an excludeFlag, make the rules negative.
		if (! msnddo.getIsMigrated() && msnddo.getExcludeFlag() && null != msnddo.getSQLExpression()) {
			AbstractNodeDO rootNode = msnddo.getSQLExpression().getRootNode();
			if (null != rootNode) {
				SQLExpressionDO sqlExpr = msnddo.getSQLExpression();
				
				
				ExecCheckRules egr = new ExecCheckRules(getSID(), msnddo.getSubjectID());
				sqlExpr.executeOnNodes(egr);
				if (egr.containsRule("None")) {
					rootNode.setRule("None");
				} else {
					LogicNodeDO lNode = new LogicNodeDO("not");
					// The old root is marked as an explicit group, so the "not" applies to the
					// whole group.
					if (rootNode instanceof LogicNodeDO) {
						((LogicNodeDO)rootNode).setExplicitGroup(true);
					}
					lNode.addNode(rootNode);
					sqlExpr.setRootNode(lNode);
					msnddo.setExcludeFlag(false);
				}
			}
			// Marked migrated even when there was no root node, so the check runs only once.
			msnddo.setIsMigrated(true);
			simpleSetNodeDataDO(msnddo);
		}
	}

	/**
	 * Migrates the node data of a select node into this node.
	 * 
	 * @param node
	 * @param migrationProperties
	 * @throws ApplicationException
	 */
	public void migrateFromOtherNodeDataDO(CINode node, Map<String, String> migrationProperties) throws ApplicationException {
		if (null != simpleGetNodeDataDO() && node instanceof MASelectNode) {
			super.migrateFromOtherNodeDataDO(node, migrationProperties);
			MultiSelectNodeDataDO myDO = getMultiSelectNodeDataDO();
			SQLExpressionDO expression = SQLExpressionDOCore.migrateNodeDataDO(this, (SelectNodeDataDO)node.getNodeDataDO());
			myDO.setSQLExpression(expression);
			// Same None-to-Any-plus-exclude mapping as updateNodeDataDO uses for UI data.
			if (null != expression && (null != expression.getRootNode()) && "None".equals(expression.getRootNode().getRule())) {
				expression.getRootNode().setRule("Any");
				myDO.setExcludeFlag(true);
			} else {
				myDO.setExcludeFlag(false);
			}
		} else {
			throw new IllegalStateException();
		}
	}

	/**
	 * True when either the main or the aggregate expression refers to the given custom detail
	 * page.
	 */
	public boolean containsCustomDetailsOrTags(
			String customDetailPage) throws ApplicationException {
		boolean contains = false;
		MultiSelectNodeDataDO msnddo = (MultiSelectNodeDataDO) getNodeDataDO();
		if ( msnddo != null) {
			SQLExpressionDO nonAggregate = msnddo.getSQLExpression();
			SQLExpressionDO aggregate = msnddo.getAggregateSQLExpression();
			if (null != nonAggregate) {
				contains = SQLExpressionDOCore.containsCustomDetailsOrTags(nonAggregate, customDetailPage);
			}
			if (null != aggregate) {
				contains = contains || SQLExpressionDOCore.containsCustomDetailsOrTags(aggregate, customDetailPage);
			}
		}
		return contains;
	}

	/**
	 * Fills custom detail and tag values into a clone, leaving the node's data unchanged. If
	 * cloning fails, the trace is printed and null is returned.
	 */
	public MultiSelectNodeDataDO updateNodeDataWithCustomDetailAndTagValues() throws ApplicationException {
		MultiSelectNodeDataDO msnddo = null;
		if ( getNodeDataDO() != null) {
			try {
				msnddo = (MultiSelectNodeDataDO)getNodeDataDO().clone();
				SQLExpressionDO nonAggregate = msnddo.getSQLExpression();
				SQLExpressionDO aggregate = msnddo.getAggregateSQLExpression();
				if (null != nonAggregate) {
					SQLExpressionDOCore.updateCustomDetailAndTagsWithValues(getCIFlow().getCampaignDefinition(), nonAggregate.getRootNode());
				}
				if (null != aggregate) {
					SQLExpressionDOCore.updateCustomDetailAndTagsWithValues(getCIFlow().getCampaignDefinition(), aggregate.getRootNode());
				}
			}
			catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}			
		}
		return msnddo;
	}

	/**
	 * True when either expression uses the campaign attribute.
	 */
	public boolean containsCampaignAttribute(String attribId) throws ApplicationException {
		boolean contains = false;
		MultiSelectNodeDataDO msnddo = (MultiSelectNodeDataDO) getNodeDataDO();
		if ( msnddo != null) {
			SQLExpressionDO nonAggregate = msnddo.getSQLExpression();
			SQLExpressionDO aggregate = msnddo.getAggregateSQLExpression();
			if (null != nonAggregate) {
				contains = SQLExpressionDOCore.containsCampaignAttribute(nonAggregate, attribId);
			}
			if (null != aggregate) {
				contains = contains || SQLExpressionDOCore.containsCampaignAttribute(aggregate, attribId);
			}
		}
		return contains;
	}

	/**
	 * Same as the custom-detail variant, but for one campaign attribute: values go into a clone,
	 * and null is returned if cloning fails.
	 */
	public MultiSelectNodeDataDO updateNodeDataWithCampaignAttributeValues(String attribId) throws ApplicationException {
		MultiSelectNodeDataDO msnddo = null;
		if ( getNodeDataDO() != null) {
			try {
				msnddo = (MultiSelectNodeDataDO)getNodeDataDO().clone();
					SQLExpressionDO nonAggregate = msnddo.getSQLExpression();
					SQLExpressionDO aggregate = msnddo.getAggregateSQLExpression();
					if (null != nonAggregate) {
						SQLExpressionDOCore.updateCampaignAttributeWithValue(attribId, getCIFlow().getCampaignDO(), nonAggregate.getRootNode());
					}
					if (null != aggregate) {
						SQLExpressionDOCore.updateCampaignAttributeWithValue(attribId,getCIFlow().getCampaignDO(), aggregate.getRootNode());
					}				
			}
			catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}			
		}
		return msnddo;
	}
    
    /**
     * Returns null when there is no data, when the node excludes, or when a given defined subject
     * differs from the node's subject. It also returns null when there is no root node or no
     * split-suitable criterion. A null or undefined subject skips the subject check.
     */
    protected SelectNodeSelectCriteriaVO getSplitCriteria(String subjectId) throws ApplicationException {
    	MultiSelectNodeDataDO nddo = getMultiSelectNodeDataDO();
    	
    	if (null == nddo || nddo.getExcludeFlag()) {
    		return null;
    	}

		if (!"sAsSubjectNotDefined".equals(subjectId) &&
			 null  != subjectId &&
			!subjectId.equals(nddo.getSubjectID())) {
			return null;
		}    	

    	SQLExpressionDO expr = nddo.getSQLExpression();
    	if (null != expr && null != expr.getRootNode()) {
			SelectCriteriaVO splitCriteria = SQLExpressionDOCore.getSplitSuitableSelectCriteria(this, expr, true);

			if (null == splitCriteria) {
				return null;
			}

    		SelectNodeSelectCriteriaVO currentVO = new SelectNodeSelectCriteriaVO();
    		
    		currentVO.dataItemName = splitCriteria.dataItem.name;
    		currentVO.selectCriteria = splitCriteria;
    		currentVO.selectNodeName = getNodeName();
    		currentVO.subjectId = getSubjectID();

    		return currentVO;
    	}

    	return null;
    }


	/**
	 * Orders RHS folders by name using a locale collator.
	 */
	private class LabelComparator implements Comparator<Object> {
		private final SASStringComparator comparator;

		public LabelComparator(Locale locale) {
			this.comparator = SASCollatorFactory.createCollator(locale);
			// Strength 0 is set only when the factory returns a SASCollator.
			if (comparator instanceof SASCollator) {
				SASCollator collator = (SASCollator) comparator;
				collator.setStrength(0);
			}
		}

		@Override
		public int compare(Object o1, Object o2) {
			if (null == o1 || null == o2) {
				// Nulls sort after all non-null entries.
				return (null == o1 && null == o2) ? 0 : ((null == o1) ? 1 : -1); // null values at end of list
			} else if (o1 instanceof DataPatternVO && o2 instanceof DataPatternVO) {
				// Current Locale sort, ignoring upper./lower case
				return this.comparator.compare(((DataPatternVO) o1).name, ((DataPatternVO) o2).name);
			}
			return 0;
		}
	}
}
