package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.client.MANodeID;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.custdata.client.DataPatternFilterInterface;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.MATableSetInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.StoredProcessException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.DiscreteLineItemDO;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.IntervalLineItemDO;
import com.ralnoro.analytics.crm.flow.client.MapNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeTypes;
import com.ralnoro.analytics.crm.flow.client.RefinementNodeDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SortByDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.sql.SQLExpressionDOCore;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.task.ejb.TaskManagerHelper;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Base for the nodes of an MAFlow. Count fields use -1 for "not counted". Node states follow
 * updateNodeState: 1 running, 2 not ready, 3 runnable, 4 paused, 5 locked, and 0 for the rest.
 */
public abstract class MANode extends CINode {
	private boolean _inTaskSequence;
	/**
	 * Stays -1 until a count exists.
	 */
	private long _droppedCount = -1;
	private Date _dateLastRun;
	protected static final String MA_TABLES_ROOT = "MATables.";
	protected static final String TABLES_SOUT = "SOUT";
	protected static final String TABLES_TEMP = "_TEMP";

	private boolean _runRequestedImmediate;
	private DataPatternBaseAndPrecedence _ts;
	private boolean _forceCount = false;
	/**
	 * null until the first query is added.
	 */
	private List _wideTableQueries = null;
	private volatile boolean _refreshUpdateCounts = false;
	/**
	 * Shared by all nodes and changed only inside getNextUniqueCount.
	 */
	private static int _uniqueCount = 0;
	/**
	 * null until the node first needs its number.
	 */
	private Integer _myUniqueCount = null;
	private static final String UNIQUE_MARKER = "_UNQ_";
	private static final int MAX_UNIQUE_COUNT = 0xFFFF;
	private static final String ALWAYS_RUN_LINK_KEY_LATEST = "com.ralnoro.ci.alwaysrunlinknode.cis.latest";
	private static final String ALWAYS_RUN_LINK_KEY_LATEST_OPTIMIZATION_GROUP = "com.ralnoro.ci.alwaysrunlinknode.optgrp.latest";
	private static Boolean _siteAlwaysRunLinkNodeLatest = null;
	private static Boolean _siteAlwaysRunLinkNodeLatestOptimizationGroup = null;
	private Boolean _isRunLinkNodeLatest = null;
	private Boolean _isLoadedInCampaignGroupOptimizationAlwaysRunLinks = null;

	/**
	 * return values for checkAllInputSubjectsSane() method
	 */
	protected enum SubjectSanity {
		/** The input node IDs all refer to nodes with the same subject */
		OK,
		/** Though the inputs are the same subject, that subject is not defined yet */
		NOT_DEFINED,
		/** The input nodes refer to nodes with different subjects */
		MISMATCH
	}
	
	/**
	 * Creates an instance of MANode and assigns the new instance to an MA diagram
	 * 
	 * @param nodeType
	 *            type of the node
	 * @param maFlow
	 *            Instance of the MAflow to which the new node will be assigned
	 * @param nodeID
	 *            id of the node
	 * @throws ApplicationException
	 */
	public MANode(int nodeType, MAFlow maFlow, String nodeID) throws ApplicationException {
		super(nodeType, maFlow, nodeID);
		// Must stay ahead of the other steps here. The result is cached on the node at the first
		// call and may depend on the call stack at that moment, so calling it now records whether
		// the node is being created inside a campaign group optimization export.
		isLoadedInCampaignGroupOptimizationAlwaysRunLinks();
		// setMemberTableDO below reads the head node ID through getMAFlow when there is no
		// NodeDataDO yet, so the flow has to be set first.
		setMAFlow(maFlow);
		setDirty(true);
		markNotInTaskSequence();
		// State 2 is the not-ready state; updateNodeState recomputes it later.
		setNodeState(2);

		// MARootNode keeps its member table.
		if (!(this instanceof MARootNode))
			setMemberTableDO(null);

		setRefreshedNodeDataDO(null);
		setRunRequested(false);
		setDateLastRun(null);
		// Here -1 means never counted.
		setTotalCount(-1);
	}

	/**
	 * requestorNodeID is not used; the result equals getMemberTableDO().
	 */
	public MemberTableDO getMemberTableDO(String requestorNodeID) throws ApplicationException {
		if (getNodeDataDO() == null)
			return null;
		else
			return getNodeDataDO().getMemberTableDO();
	}

	public MemberTableDO getMemberTableDO() throws ApplicationException {
		if (getNodeDataDO() == null)
			return null;
		else
			return getNodeDataDO().getMemberTableDO();
	}

	public void setMemberTableDO(MemberTableDO memberTableDO) throws ApplicationException {
		/*
		 * This method is called from the constructor, where the node may not have a NodeDataDO yet, so a missing NodeDataDO is only logged.
		 */

		if (getNodeDataDO() != null)
			getNodeDataDO().setMemberTableDO(memberTableDO);
		else {
			String rootNode = getMAFlow().getHeadNodeID();
			// The warning applies only to setting a non-null table on a node other than the head.
			// Clearing the table, as the constructor does, is silent. This path reads the head ID
			// through getMAFlow, so the flow must already be set.
			if (getLog().isWarnEnabled() && memberTableDO != null && getNodeID() != null && !getNodeID().equals(rootNode)) {
				StringBuffer stb = new StringBuffer(80);
				stb.append("Null NodeDataDO when setting member table on node ");
				stb.append(getNodeName());
				stb.append("/");
				stb.append(getNodeID());
				getLog().warn(stb);
			}
		}
	}

	/**
	 * Runs this node only when it is not already in a task sequence and is dirty, forced, or has
	 * no table yet. Otherwise it returns the current table and precursor tasks as they are.
	 * forceCount is always cleared on the way out.
	 */
	public MemberTableDescriptor getMemberTableDescriptor(String userID, String requestorNodeID, boolean async, TaskSequence maTasks,
			boolean forceExecution, boolean produceExports, NodeRunContext runContext) throws ApplicationException {
		List precursorTaskList = null;
		boolean isDirty = isDirty() || forceExecution;
		String tableName = null;

		MemberTableDO memberTableDO = getMemberTableDO();
		if (memberTableDO != null) {
			tableName = memberTableDO.getTableName();
			precursorTaskList = memberTableDO.getPrecursorTaskList();
		}
		boolean tableNameWasNull = (tableName == null);
		if (tableNameWasNull) {
			// The new table is attached before run so run can fill it in. If run leaves no table,
			// the call fails with CodingException.
			memberTableDO = getMAFlow().getNewMemberTableDO();
			setMemberTableDO(memberTableDO);
			/*
			 * If we're an SQL node, and if this node has already been run and has a count, then that count will be reported correctly to the campaign client if
			 * we force the count to be run.
			 */
			if (this instanceof MASQLNode && getTotalCount() > -1)
				setForceCount(true);
		}

		if (!isInTaskSequence() && (isDirty || tableNameWasNull)) {
			// The precursor task list returned by run replaces the one held by the table; the base
			// run returns null.
			precursorTaskList = run(userID, async, maTasks, forceExecution, produceExports, runContext);
			memberTableDO = getMemberTableDO();
			if (null == memberTableDO) {
				throw new CodingException("null memberTableDO, most likely someone calling markDirty() where they shouldn't be");
			}
			memberTableDO.setPrecursorTaskList(precursorTaskList);
		}
		setForceCount(false);
		MemberTableDescriptor memberTableDescriptor = new MemberTableDescriptor(memberTableDO, precursorTaskList, false);
		return memberTableDescriptor;
	}

	/**
	 * Record the dropped subject count for this node.
	 * 
	 * @param count
	 *            The dropped subject count for this node.
	 */
	public void setDroppedCount(long count) {
		_droppedCount = count;
	}

	/**
	 * Return the dropped subject count for this MA Node. If negative, it hasn't been run.
	 * 
	 * @return the dropped subject count for the MA node
	 */
	public long getDroppedCount() {
		return _droppedCount;
	}

	/**
	 * Return the dropped subject count for this node.
	 * 
	 * @param requestorNodeID
	 *            requestor node id
	 * 
	 * @return the dropped subject count for this node
	 * 
	 * @throws ApplicationException
	 *             if an error occurs
	 */
	public long getDroppedCount(String requestorNodeID) throws ApplicationException {
		return _droppedCount;
	}

	/**
	 * Runs only when dirty, so forceExecution has no effect on a clean node. Returns -1 when no
	 * count exists.
	 */
	public long getCount(String userID, String requestorNodeID, boolean async, TaskSequence maTasks, boolean forceExecution) throws ApplicationException {
		if (isDirty())
			getMemberTableDescriptor(userID, requestorNodeID, async, maTasks, forceExecution, false, new NodeRunContext());
		return getTotalCount();
	}

	@Override
	public void addInputNode(String upstreamNodeID) throws ApplicationException {
		// Links from the head node carry no subject, so they skip all subject checks.
		if (!upstreamNodeID.equals(getMAFlow().getHeadNodeID())) {
			MANode node = getMAFlow().getMANodeReference(upstreamNodeID);
			// testSubject is the upstream tree's subject or the undefined marker. goodSubject is
			// what this node accepts, and it falls back to testSubject when this side has no
			// subject of its own.
			String testSubject = node.getAcceptableSubject("sAsSubjectNotDefined", false, getInitialTraversedNodes(true));
			String goodSubject = getAcceptableSubject(testSubject, true);
			// If the upstream tree has no subject, it takes ours when we have one. The link itself
			// is added further down.
			if ("sAsSubjectNotDefined".equals(testSubject)) {
				/* the upstream tree has no subject yet, give it ours */
				if (!"sAsSubjectNotDefined".equals(goodSubject))
					node.propagateTreeSubject(goodSubject);
			} else {
				// A real mismatch throws before the link exists, so the graph is left unchanged.
				if (!goodSubject.equals(testSubject))
					throw new UserException(ErrorCode.NONMATCHING_SUBJECTS);
				if (testSubject == goodSubject && !"sAsSubjectNotDefined".equals(goodSubject)) {
					// The upstream node is marked traversed in advance so the subject walk from
					// here does not go back into the tree the subject came from. The link is added
					// first so the walk can see it.
					Set traversedNodes = getInitialTraversedNodes(false);
					traversedNodes.add(upstreamNodeID);
					super.addInputNode(upstreamNodeID);
					propagateTreeSubject(true, goodSubject, traversedNodes);
				}
			}
		}
		// Avoids a duplicate entry when the branch above has already added the link.
		if (!getInputNodeIDList().contains(upstreamNodeID))
			super.addInputNode(upstreamNodeID);
		if (!_skipSetNodeState)
			setNodeState(updateNodeState());
	}

	@Override
	public void removeInputNode(String node) throws ApplicationException {
		// The link is removed first so the lost-subject search can no longer reach through it.
		// Head links never supplied a subject, so removing one needs no check.
		super.removeInputNode(node);
		if (!node.equals(getMAFlow().getHeadNodeID()))
			checkForLostSubject(true);
	}

	@Override
	public void removeOutputNode(String nodeid) throws ApplicationException {
		super.removeOutputNode(nodeid);
		// The root node is left out of the subject check.
		if (!isRootNode())
			checkForLostSubject(false);
	}

	/**
	 * If the tree, searched without trusting dependant nodes, no longer supplies a subject on this
	 * side, the undefined marker is pushed through the connected tree so dependant nodes drop the
	 * subject they held.
	 */
	protected void checkForLostSubject(boolean fromInput) throws ApplicationException {
		String treeSubject = findTreeSubject(false, fromInput);
		if ("sAsSubjectNotDefined".equals(treeSubject))
			propagateTreeSubject(fromInput, "sAsSubjectNotDefined", getInitialTraversedNodes(false));
	}

	public List<String> run(String userId, boolean async, TaskSequence maTasks, boolean forceExecution, boolean produceExports,
			NodeRunContext runContext) throws ApplicationException {
		setWarningMessages(null);
		return null;
	}

	public void setRunState(boolean async) throws ApplicationException {
		// Only async runs change anything. The node shows 1 only for an immediate request, and the
		// ancestors are locked either way.
		if (async) {
			if (isRunRequestedImmediate()) {
				setNodeState(1);
				signalNodeTextChanged();
			}
			markAncestorsLocked();
		}
	}

	public MANode getOnlyInputNode() throws ApplicationException {
		return (MANode) super.getOnlyInputCINode();
	}

	@Override
	public void updateNodeDataDO(String userID, NodeDataDO nodeData) throws ApplicationException {
		// A refreshed NodeDataDO with a real count (not -1) that the new data matches lets the
		// node take that count as a finished run instead of executing again.
		NodeDataDO refreshDO = getRefreshedNodeDataDO();
		getNodeDataDO().getNodeState();
		if (refreshDO != null && -1 != refreshDO.getTotalCount() && nodeData.isLikeOldNodeDataDO(refreshDO)) {
			getLog().debug("Have a NodeDataDO left over from recent refreshNodeDataDO() that we can use in lieu of executing it again",
					new Object[] { getNodeName(), getNodeID() });
			markClean();
			setNodeState(3);
			setTotalCount(refreshDO.getTotalCount());
			setNodeDataDO(nodeData);
			updateTotalCounts(refreshDO.getTotalCount());
			setDroppedCount(refreshDO.getDroppedCount());
			getNodeDO().setDroppedCount(refreshDO.getDroppedCount());
			setRunRequested(true);
			propagateNodeStateChange(getNodeID(), getNodeDO().getNodeState());
			polluteDownstream();
		}
		// The new data is still compared with the previous data. A meaningful change drops all
		// counts to -1 and marks the node dirty.
		NodeDataDO oldDO = getNodeDataDO();
		setNodeDataDO(nodeData);
		if (!nodeData.isLikeOldNodeDataDO(oldDO)) {
			getLog().debug("User made meaningful changes in NodeDataDO", new Object[] { getNodeName(), getNodeID() });
			updateTotalCounts(-1);
			markDirty();
			setRunRequested(false);
			propagateNodeStateChange(getNodeID(), getNodeDO().getNodeState());
		}
		// Every NodeDataDO must carry a name. The check runs only after the data has been stored.
		if (getNodeDataDO().getNodeName() == null)
			throw new CodingException("Nodes must have a name");
		if (!getNodeDataDO().getNodeName().equals(oldDO.getNodeName()))
			setNodeName(getNodeDataDO().getNodeName());
		// The refreshed data is cleared here, so it can be reused at most once.
		setRefreshedNodeDataDO(null);
		signalNodeTextChanged();
	}

	@Override
	public void markDirty(boolean markChildren, boolean forExecution, Set<String> dirtyNodes) throws ApplicationException {
		// The dirtyNodes set stops repeat visits when the walk reaches a node by more than one
		// path.
		if (dirtyNodes.contains(getNodeID()))
			return;
		super.markDirty(markChildren, forExecution, dirtyNodes);

		/* reset all the counts */
		NodeDO nodeDO = getNodeDO();
		if (null != nodeDO) {
			nodeDO.setCount(-1);
			nodeDO.setExcludeCount(-1);
			nodeDO.setDroppedCount(-1);
		}
		if (getNodeDataDO() != null) {
			getNodeDataDO().setTotalCount(-1);
			getNodeDataDO().setDroppedCount(-1);
		}
		setRunRequested(false);
		setRefreshedNodeDataDO(null);
		// Releasing the table also drops the cached TS, so both are rebuilt on the next run.
		releaseOutputTable();
		if (!_skipSetNodeState)
			setNodeState(updateNodeState());
		if (markChildren)
			polluteDownstream(forExecution, dirtyNodes);
		// If _skipSetNodeState left a runnable 3 in place, it drops to 0 because a dirty node has
		// no current count.
		if (getNodeDO().getNodeState() == 3)
			setNodeState(0);
		signalNodeTextChanged();
	}

	public boolean isInTaskSequence() {
		return _inTaskSequence;
	}

	public void setInTaskSequence(boolean inTaskSequence) {
		_inTaskSequence = inTaskSequence;
	}

	public void markInTaskSequence() throws ApplicationException {
		// 1 when an immediate run was requested, else 5; isExecuting treats both as busy.
		_inTaskSequence = true;
		if (isRunRequestedImmediate())
			setNodeState(1);
		else
			setNodeState(5);
	}

	public void markNotInTaskSequence() throws ApplicationException {
		_inTaskSequence = false;
		// The precursor tasks belonged to the sequence just left, so they are cleared from the
		// table.
		MemberTableDO memberTableDO = getMemberTableDO();
		if (memberTableDO != null)
			memberTableDO.setPrecursorTaskList((List) null);
	}

	protected void updateAfterAsynchExecution(MAResultData maResultData) throws ApplicationException {
		// Not for refresh-update mode; a call in that mode is treated as a coding error.
		if (isRefreshUpdateCounts())
			throw new CodingException("Unexpected call to updateAFterAsyncExecution");
		try {
			// Order: validate, write the count into the NodeDataDO, leave the task sequence, free
			// running or locked ancestors, then apply the counts.
			validateResults(maResultData);
			updateFromResults(maResultData, getNodeDataDO());
			markNotInTaskSequence();
			resetNodesRunnable(true);
			Map queryPropMap = maResultData.getProperties();
			// Only the presence of "skipUpdateCounts" matters; any non-null value, even "false",
			// skips postExecutionUpdate.
			if (queryPropMap == null || queryPropMap.get("skipUpdateCounts") == null)
				postExecutionUpdate(maResultData);
		} catch (StoredProcessException spe) {
			// On failure the node is dirty again, and running or locked neighbours in both
			// directions are reset.
			markDirty();
			resetNodesRunnable();
			// A stored-process failure with no error code or message of its own is reported as
			// SQL_ERROR naming this node.
			if (maResultData.getMAErrorCode() == null && maResultData.getErrorMessage() == null) {
				Serializable[] args = { getNodeName() };
				getLog().error("An error has occurred processing the query for node: " + getNodeName());
				throw new UserException(ErrorCode.SQL_ERROR, args);
			}
			throw spe;
		} catch (Exception ae) {
			markDirty();
			resetNodesRunnable();
			StringBuffer errMess = new StringBuffer(256);
			errMess.append("Failure updating after async execution in node ");
			errMess.append(getNodeName());
			errMess.append(":");
			errMess.append(maResultData.getReturnCodes());
			getLog().error(errMess);
			// UserException and ApplicationException pass through unchanged; anything else is
			// wrapped.
			if (ae instanceof UserException)
				throw (UserException) ae;
			if (ae instanceof ApplicationException)
				throw (ApplicationException) ae;
			throw new ApplicationException(ae);
		}
	}

	/**
	 * A count of -1 means unknown: the node is not marked clean, no run date is set, and the
	 * exclude and dropped counts return to -1. Any other value marks the node clean and stamps the
	 * current time.
	 */
	public void updateTotalCounts(long totalCount) throws ApplicationException {
		if (totalCount != -1) {
			Date now = new Date();
			markClean();
			setDateLastRun(now);
		}
		// Must be set before calculateExcludeCount, which reads getTotalCount.
		setTotalCount(totalCount);
		// The exclude count is computed only when the exclude flag is set.
		if (getNodeDataDO().getExcludeFlag() && totalCount != -1)
			getNodeDO().setExcludeCount(calculateExcludeCount());
		else
			getNodeDO().setExcludeCount(-1);
		getNodeDO().setExclude(getNodeDataDO().getExcludeFlag());
		if (totalCount != -1) {
			long drpCnt = calculateDroppedCount();
			setDroppedCount(drpCnt);
			getNodeDO().setDroppedCount(drpCnt);
		} else {
			setDroppedCount(-1);
			getNodeDO().setDroppedCount(-1);
		}
	}

	protected long calculateExcludeCount() throws ApplicationException {
		// An upstream count of 1000 with 250 at this node gives 750. When the upstream count is
		// -1, -1 is returned.
		long upstreamCount = getTotalUpstreamCount(null);
		long thoseDropped;
		if (upstreamCount != -1) {
			long totalCount = getTotalCount();
			thoseDropped = upstreamCount - totalCount;
		} else {
			thoseDropped = upstreamCount;
		}
		return thoseDropped;
	}

	protected long calculateDroppedCount() throws ApplicationException {
		return -1;
	}

	protected long getTotalUpstreamCount(String subjectId) throws ApplicationException {
		// Sums the inputs' counts. The first input's count is taken as it is, and later ones only
		// when above 0, so 400, 0, 300 gives 700. If the first input is the head node or does not
		// resolve, nothing is summed. Only a result of -1 falls back to the subject's total count.
		long totalCount = -1;
		List upstreamNodes = getInputNodeDOs();
		int nNodes = upstreamNodes.size();
		if (nNodes > 0) {
			String nodeId = getInputNodeIDList().get(0);
			MANode upstream = getMAFlow().getMANodeReference(nodeId);
			if (upstream != null && !upstream.getNodeID().equals(getMAFlow().getHeadNodeID())) {
				totalCount = upstream.getTotalCount();
				for (int i = 1; i < nNodes; i++) {
					upstream = getMAFlow().getMANodeReference(getInputNodeIDList().get(i));
					if (upstream != null) {
						long upstreamCount = upstream.getTotalCount();
						if (upstreamCount > 0)
							totalCount += upstreamCount;
					}
				}
			} else if (getLog().isDebugEnabled()) {
				getLog().debug("Using total subject count due to single root upstream node - node name: " + getNodeName() + ", node id: " + getNodeID()
						+ " in flow " + getMAFlow().getFlowName());
			}
		} else if (getLog().isErrorEnabled()) {
			getLog().error("Using total subject count due to no upstream nodes from which to calculate total upstream count - node name: " + getNodeName()
					+ ", node id: " + getNodeID() + " in flow " + getMAFlow().getFlowName());
		}

		/* fall back to the total count of the subject */
		if (totalCount == -1) {
			DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
			// A null or undefined subjectId is replaced by this node's own subject.
			if (null == subjectId || "sAsSubjectNotDefined".equals(subjectId))
				subjectId = getNodeDataDO().getSubjectID();
			totalCount = dpml.getTotalSubjectCount(getMAFlow().getMASession().getSessionId(), subjectId);
		}
		if (getLog().isDebugEnabled()) {
			getLog().debug("Calculated total upstream count of " + totalCount + " - node name: " + getNodeName() + ", node id: " + getNodeID()
					+ ", in flow " + getMAFlow().getFlowName());
		}
		return totalCount;
	}

	public void updateUniqueValues(boolean updateNodeID, Map<String, String> calcItemIDMap) throws ApplicationException {
		super.updateUniqueValues(updateNodeID);
		updateReferencedItemIDs(calcItemIDMap);
	}

	public void updateReferencedItemIDs(Map<String, String> itemIDs) throws ApplicationException {
		NodeHelper.updateSortByDOListCalculatedItems(getNodeDataDO().getSortByList(), itemIDs, getSID());
	}

	protected void releaseOutputTable() throws ApplicationException {
		String memberTable = getMemberTableName();
		if (memberTable != null) {
			getLog().debug("Releasing table " + memberTable);
			setMemberTableDO(null);
		}
		// The TS is cleared even when there was no table.
		setTS(null);
	}

	public boolean isExecuting() {
		// States 1 and 5 count as executing.
		return getNodeDO().getNodeState() == 1 || getNodeDO().getNodeState() == 5;
	}

	/**
	 * Adds this node's name once when its type is in SPLITTABLE_TYPES and it is not an exclude
	 * node; names, not IDs, are de-duplicated. Types 1002, 11, 14 and 18 stop the walk upward.
	 */
	protected List getSplittableList(List splitters, Set<String> visitedNodes) throws ApplicationException {
		int nodeType = getNodeType();
		for (int i = 0; i < NodeTypes.SPLITTABLE_TYPES.length; i++) {
			if (nodeType == NodeTypes.SPLITTABLE_TYPES[i]) {
				if (!getNodeDataDO().getExcludeFlag()) {
					String nodeName = getNodeName();
					if (!splitters.contains(nodeName))
						splitters.add(nodeName);
				}
				break;
			}
		}

		/* collect from the ancestors unless this node type stops the search */
		if (nodeType != 1002 && nodeType != 11 && nodeType != 14 && nodeType != 18) {
			List<String> ancestors = getInputNodeIDList();
			for (String ancestorID : ancestors) {
				if (!visitedNodes.contains(ancestorID)) {
					splitters = getMAFlow().getMANodeReference(ancestorID).getSplittableList(splitters, visitedNodes);
					// An ancestor is marked visited after its own walk, so a second path to it is
					// skipped.
					visitedNodes.add(ancestorID);
				}
			}
		}
		return splitters;
	}

	/*************************************************************************************************************************************************************
	 * Test the Node to see if it is an initial node or if it has inputs
	 * 
	 * @return true if the node is an initial node, false otherwise
	 * @throws ApplicationException
	 */
	/************************************************************************************************************************************************************/
	@Override
	protected boolean isInitialNode() throws ApplicationException {
		boolean initial = false;

		// Initial means no inputs, or a single input that does not resolve to a node.
		if (getInputNodeIDList().size() > 0) {
			/* see if the only input does not resolve to a node */
			if (getInputNodeIDList().size() == 1 && getOnlyInputNode() == null) {
				initial = true;
			}
		} else {
			initial = true;
		}

		return initial;
	}

	/*************************************************************************************************************************************************************
	 * Returns the MemberTableDO of the parent Node
	 * 
	 * @return the MemberTableDO of the parent Node
	 */
	/************************************************************************************************************************************************************/
	protected MemberTableDO getAncestorMemberTableDO() throws ApplicationException {
		MemberTableDO memberTableDO = null;

		if (getOnlyInputNode() != null)
			memberTableDO = getOnlyInputNode().getMemberTableDO();

		return memberTableDO;
	}

	/*************************************************************************************************************************************************************
	 * Get the member table of the parent node, running the parent node if it is out of date.
	 * 
	 * @param userID
	 * @param requestorNodeID
	 * @param async
	 * @param maTasks
	 * @param forceExecution
	 * @return Ancestors member table
	 * @throws ApplicationException
	 */
	/************************************************************************************************************************************************************/
	protected MemberTableDO getAncestorMemberTableDO(String userID, String requestorNodeID, boolean async, TaskSequence maTasks, boolean forceExecution,
			boolean produceExports, NodeRunContext runContext) throws ApplicationException {
		MemberTableDO memberTableDO = null;

		// May run the parent node through getMemberTableDescriptor.
		if (getOnlyInputNode() != null) {
			MemberTableDescriptor memberTableDescriptor = getOnlyInputNode().getMemberTableDescriptor(userID, requestorNodeID, async, maTasks,
					forceExecution, produceExports, runContext);
			if (memberTableDescriptor != null)
				memberTableDO = memberTableDescriptor.getMemberTableDO();
		}

		return memberTableDO;
	}

	/*************************************************************************************************************************************************************
	 * Populates the downstream nodes with the total count data.
	 * 
	 * @param nodeID
	 * @param totalCount
	 * @throws ApplicationException
	 */
	/************************************************************************************************************************************************************/
	protected void propagateExecutionUpdate(String nodeID, long totalCount) throws ApplicationException {
		/* pass the count to the output nodes */
		Iterator iter = getOutputNodeIDList().iterator();
		// Every output node receives the count; the base acceptCountFromUpstream ignores it.
		while (iter.hasNext()) {
			String outputNodeID = (String) iter.next();
			MANode node = getMAFlow().getMANodeReference(outputNodeID);
			node.acceptCountFromUpstream(nodeID, totalCount);
		}
	}

	/**
	 * Does nothing in the base class.
	 */
	protected void acceptCountFromUpstream(String nodeID, long totalCount) throws ApplicationException {
	}

	/*************************************************************************************************************************************************************
	 * This method propagates a state change to all downstream nodes.
	 * 
	 * @param nodeState
	 *            The state to be propagated
	 * @throws ApplicationException
	 */
	/************************************************************************************************************************************************************/
	public void forcePropagateStateChange(int nodeState) throws ApplicationException {
		/* set the state */
		setNodeState(nodeState);

		/* get the output nodes */
		Iterator iter = getOutputNodeIDList().iterator();
		// There is no visited set, so a node reached by several paths is set once per path.
		while (iter.hasNext()) {
			MANode node = getMAFlow().getMANodeReference((String) iter.next());
			node.forcePropagateStateChange(nodeState);
		}
	}

	/*************************************************************************************************************************************************************
	 * Computes the state of the node. A running or locked node keeps its state. A node with problems is not ready. A clean node whose run was requested is
	 * runnable, or stays paused. Otherwise the node is in state 0.
	 * 
	 * @throws ApplicationException
	 */
	/************************************************************************************************************************************************************/
	@Override
	protected int updateNodeState() throws ApplicationException {
		/* prepare for return */
		int currentNodeState = getNodeDO().getNodeState();

		if (currentNodeState != 5 && currentNodeState != 1) {
			// Validation runs without logging and starts from an empty report each time.
			if (ProblemReport.hasProblems(validateNodeIsExecutable(getNodeDataDO(), false, false, null))) {
				/*
				 * we have a problem with this node, make sure it is "not ready"
				 */
				return 2;
			} else {
				/*
				 * if the node's run is requested and it is not dirty, it is runnable. if the node is in paused state then leave it as is.
				 */
				if (isRunRequested() && !isDirty()) {
					if (4 == currentNodeState) {
						return currentNodeState;
					}
					return 3;
				} else {
					return 0;
				}
			}
		} else
			return currentNodeState;
	}

	/*************************************************************************************************************************************************************
	 * If the node has parents and any of them are not good, the worst state of any parent is returned.
	 * 
	 * @throws ApplicationException
	 */
	/************************************************************************************************************************************************************/
	@Override
	protected int getWorstAncestorState() throws ApplicationException {
		/* the ancestors are considered good unless proven otherwise */
		int ancestorsState = 3;

		boolean haveAncestors = false;

		Iterator iter = getInputNodeIDList().iterator();
		String rootNodeID = getMAFlow().getHeadNodeID();
		while (iter.hasNext()) {
			String ancestorID = (String) iter.next();

			if (!ancestorID.equals(rootNodeID)) {
				haveAncestors = true;
				MANode maNode = getMAFlow().getMANodeReference(ancestorID);
				/*
				 * get the state of the parent node and make sure it's "worst" state is kept.
				 */
				if (maNode != null) {
					int ancestorNodeState = maNode.getNodeDO().getNodeState();
					// Running (1) or locked (5) ancestors are skipped, so they never make the
					// result worse.
					if (ancestorNodeState == 5 || ancestorNodeState == 1) {
						continue;
					}
					// How the running result changes: once it is 2 it stays 2; from 0 only an
					// ancestor in state 2 changes it; from 3 or 4 it simply takes the ancestor's
					// state. So later ancestors overwrite 3 and 4. Ancestors in states 3, 0, 4
					// give 3, then 0, then stay 0; states 4, 3 end at 3; any 2 ends at 2.
					switch (ancestorsState) {
					case 0:
						/* only a not ready ancestor makes this worse */
						if (ancestorNodeState == 2) {
							ancestorsState = ancestorNodeState;
						}
						break;
					case 1:
					case 5: {
						MANode ancestorNode = getMAFlow().getMANodeReference(ancestorID);
						getLog().debug("getWorstAncestorState called on a node in 'running' state - ancestor node name: " + ancestorNode.getNodeName()
								+ ", ancestor node id: " + ancestorNode.getNodeID());
						break;
					}
					case 2:
						/*
						 * already at a worst condition
						 */
						break;
					case 3:
					case 4:
						ancestorsState = ancestorNodeState;
						break;
					default:
						throw new ApplicationException("Unknown node state in getWorstAncestorState():" + Integer.toString(ancestorNodeState));
					}
				}
			}
		}

		/* we have no ancestors, but are not an initial node */
		if (!haveAncestors)
			ancestorsState = 2;

		// A node with no inputs, or only the head node as input, has already been forced to 2 at
		// this point.
		return ancestorsState;
	}

	@Override
	protected String getOutputSubjectID() throws ApplicationException {
		if (getNodeDataDO() != null)
			return getNodeDataDO().getSubjectID();
		else
			return "sAsSubjectNotDefined";
	}

	protected String getInputSubjectID() throws ApplicationException {
		/*
		 * By default the input subject is the same as the output subject; subclasses may override this.
		 */
		return getOutputSubjectID();
	}

	protected void setInputSubjectID(String subjectID) throws ApplicationException {
		/*
		 * See comment in getInputSubjectID()
		 */
		setSubjectID(subjectID);
	}

	@Override
	public void setSubjectID(String subjectID) throws ApplicationException {
		NodeDataDO nodeDataDO = getNodeDataDO();
		if (nodeDataDO != null) {
			String oldSubject = nodeDataDO.getSubjectID();
			if (oldSubject == null ? subjectID != null : !oldSubject.equals(subjectID))
				getLog().debug("Subject id updated - old value: " + oldSubject + ", new value: " + subjectID, new Object[] { getNodeName(), getNodeID() });
		}
		super.setSubjectID(subjectID);
	}

	protected void breakLinkToUpstreamNode(String upstreamNodeID) throws ApplicationException {
		MANode upstreamNode = getMAFlow().getMANodeReference(upstreamNodeID);
		// The upstream side is cut first; removeInputNode then checks whether this node lost its
		// subject.
		upstreamNode.removeOutputNode(getNodeID());
		removeInputNode(upstreamNodeID);

		/* break the visual link */
		signalUI(101, getNodeID(), getNodeName());
	}

	/**
	 * No flow, or no inputs on a node that supports having none, gives OK, and so does any input
	 * that does not resolve. The head input counts only when the node supports being initial, and
	 * then it contributes this node's own subject. All other inputs must share one output subject,
	 * compared with case. No subject at all gives MISMATCH; the undefined marker gives
	 * NOT_DEFINED.
	 */
	protected SubjectSanity checkAllInputSubjectsSane(NodeDataDO nodeData) throws ApplicationException {
		/* without a flow there is nothing to compare */
		if (getMAFlow() == null)
			return SubjectSanity.OK;

		if (isSupportsNoInputs() && getInputNodeIDList().isEmpty())
			return SubjectSanity.OK;

		String subject = null;

		Iterator iter = getInputNodeIDList().iterator();
		while (iter.hasNext()) {
			MANode upstreamNode = getMAFlow().getMANodeReference((String) iter.next());
			if (upstreamNode == null)
				return SubjectSanity.OK;
			else if (getMAFlow().getHeadNodeID().equals(upstreamNode.getNodeID())) {
				if (isSupportsBeingInitial()) {
					subject = nodeData.getSubjectID();
				}
			} else {
				if (null == subject)
					subject = upstreamNode.getOutputSubjectID();
				else {
					if (!subject.equals(upstreamNode.getOutputSubjectID()))
						return SubjectSanity.MISMATCH;
				}
			}
		}
		if ("sAsSubjectNotDefined".equals(subject)) {
			return SubjectSanity.NOT_DEFINED;
		}

		return (null != subject ? SubjectSanity.OK : SubjectSanity.MISMATCH);
	}

	/**
	 * Head and unresolved inputs are skipped; the comparison ignores case.
	 */
	protected boolean isInputSubjectMismatch(String subjectID) throws ApplicationException {
		if (getInputNodeIDList().isEmpty() && isSupportsNoInputs())
			return false;

		Iterator iter = getInputNodeIDList().iterator();
		while (iter.hasNext()) {
			String id = (String) iter.next();
			MANode node = getMAFlow().getMANodeReference(id);
			if (node != null && !node.getNodeID().equals(getMAFlow().getHeadNodeID()) && !node.getSubjectID().equalsIgnoreCase(subjectID)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * In the base class the node is dependant on both sides, so it takes its subject from the
	 * tree.
	 */
	protected boolean isDependantSubjectNode(boolean forInput) throws ApplicationException {
		return true;
	}

	/*************************************************************************************************************************************************************
	 * This method changes the state of all ancestors of this node. It executes recursively until it reaches the Root Node.
	 * 
	 * @param newState
	 *            The state of the parent node.
	 * @throws ApplicationException
	 */
	/************************************************************************************************************************************************************/
	protected void changeAncestorsState(int newState) throws ApplicationException {
		// Sets its own state before the ancestors'. It does not go into not-ready (2) ancestors or
		// the head node, and it has no visited set.
		boolean blockLoadingOfLinkedFlowSession = true;
		/* get the ancestors for this node */
		Iterator iter = getInputNodeIDList().iterator();
		String rootID = getMAFlow().getHeadNodeID();

		/* set the node's state */
		setNodeState(newState);

		/* call this method in all of the ancestor nodes to the state passed to it */
		while (iter.hasNext()) {
			String nodeId = (String) iter.next();
			MANode ancestorNode = getMAFlow(nodeId, blockLoadingOfLinkedFlowSession).getMANodeReference(nodeId);

			/* no sense calling this method on the root node */
			if (!rootID.equals(ancestorNode.getNodeID())) {
				/* skip ancestors that are not ready */
				if (ancestorNode.getNodeDO().getNodeState() != 2) {
					ancestorNode.changeAncestorsState(newState);
				}
			}
		}
	}

	protected final void unlockRunningNodes() throws ApplicationException {
		unlockRunningNodes(null);
	}

	protected void unlockRunningNodes(Set<String> traversedNodes) throws ApplicationException {

		// Walks downstream only. Running or locked nodes become 3 when their run is requested and
		// a count exists, else 0. The traversed set prevents revisits.
		traversedNodes = initIfNull(traversedNodes);

		traversedNodes.add(getNodeID());

		if (getNodeDO().getNodeState() == 1 || getNodeDO().getNodeState() == 5) {
			markClean(); // can't just call isRunRequested() b/c a node could be run, then marked dirty, if we don't mark clean here
			markNotInTaskSequence();
			if (isRunRequested() && getTotalCount() >= 0) // if canceled before the node even starts running, then totalCount is still -1
				setNodeState(3);
			else
				setNodeState(0);
		}

		List<String> nextNodes = getOutputNodeIDList();

		if (null != nextNodes && !nextNodes.isEmpty()) {

			boolean blockLoadingOfLinkedFlowSession = true;

			for (String nodeId : nextNodes) {

				if (traversedNodes.contains(nodeId)) {

					continue;
				}

				MANode descendantNode = getMAFlow(nodeId, blockLoadingOfLinkedFlowSession).getMANodeReference(nodeId);
				descendantNode.unlockRunningNodes(traversedNodes);
			}
		}
	}

	protected final void resetNodesRunnable() throws ApplicationException {
		resetNodesRunnable(null);
	}

	protected void resetNodesRunnable(Set<String> traversedNodes) throws ApplicationException {

		traversedNodes = initIfNull(traversedNodes);

		// Both passes share one traversed set, so nodes met going upstream are not visited again
		// going downstream. This node itself is reset in the first pass.
		resetNodesRunnable(true, traversedNodes);
		resetNodesRunnable(false, traversedNodes);
	}

	protected void resetAncestorNodesRunnable(Set<String> traversedNodes) throws ApplicationException {

		traversedNodes = initIfNull(traversedNodes);

		resetNodesRunnable(true, traversedNodes);

	}

	protected final void resetNodesRunnable(boolean upstream) throws ApplicationException {
		resetNodesRunnable(upstream, null);
	}

	protected void resetNodesRunnable(boolean upstream, Set<String> traversedNodes) throws ApplicationException {

		traversedNodes = initIfNull(traversedNodes);

		traversedNodes.add(getNodeID());

		// Same rule as unlockRunningNodes, except that the node is not marked clean.
		if (getNodeDO().getNodeState() == 1 || getNodeDO().getNodeState() == 5) {
			if (isRunRequested() && getTotalCount() >= 0) // if canceled before the node even starts running, then totalCount is still -1
				setNodeState(3);
			else
				setNodeState(0);
			markNotInTaskSequence();
			signalNodeTextChanged();
		}

		List<String> nextNodes = upstream ? getInputNodeIDList() : getOutputNodeIDList();

		if (null != nextNodes && !nextNodes.isEmpty()) {

			boolean blockLoadingOfLinkedFlowSession = true;

			for (String nodeId : nextNodes) {

				if (traversedNodes.contains(nodeId)) {

					continue;
				}

				MANode descendantNode = getMAFlow(nodeId, blockLoadingOfLinkedFlowSession).getMANodeReference(nodeId);

				/*
				 * This node could belong to a different Flow, in which case it won't be found, and the return value will be null.
				 */
				if (null != descendantNode) {

					descendantNode.resetNodesRunnable(upstream, traversedNodes);
				}
			}
		}

	}

	protected void postExecutionUpdate(MAResultData maResultData) throws ApplicationException {
		if (maResultData != null)
			postExecutionUpdate(maResultData.getCount());
	}

	protected void postExecutionUpdate(long count) throws ApplicationException {
		postExecutionUpdate(count, count);
	}

	/**
	 * The node's own count is the full count, while downstream nodes receive noHoldoutCount.
	 * postExecutionUpdate(1000, 900) shows 1000 here and passes 900 on. With a single count, both
	 * values are the same.
	 */
	protected void postExecutionUpdate(long fullCount, long noHoldoutCount) throws ApplicationException {
		updateTotalCounts(fullCount);

		propagateExecutionUpdate(getNodeID(), noHoldoutCount);

		// State 3 follows when the run is requested, which the base isRunRequested always reports.
		markClean();
		setRunRequestedImmediate(false);

		/* if the run request flag is true when a node has run, it becomes runnable */
		if (isRunRequested()) {
			setNodeState(3);
		} else {
			setNodeState(0);
		}

		signalNodeTextChanged();
	}

	/**
	 * The general and immediate run requests share one field; the base isRunRequested ignores it.
	 */
	public void setRunRequested(boolean runRequested) throws ApplicationException {
		setRunRequestedImmediate(runRequested);
	}

	public void setRunRequestedImmediate(boolean runRequested) throws ApplicationException {

		if (_runRequestedImmediate != runRequested) {

			if (runRequested) {
				getLog().debug("RunRequestedImmediate set to true", new Object[] { getNodeName(), getNodeID() });
			} else {
				getLog().debug("RunRequestedImmediate set to false", new Object[] { getNodeName(), getNodeID() });
			}

		}

		_runRequestedImmediate = runRequested;
	}

	/**
	 * Methods which can be overridden if there is any other criteria which requires node execution.
	 * 
	 * @return true if the node's run is requested
	 */
	protected boolean isRunRequested() {
		// Always true in the base class; subclasses override it.
		return true;
	}

	/*************************************************************************************************************************************************************
	 * Whether an immediate run of this node has been requested.
	 * 
	 * @return Whether an immediate run has been requested.
	 */
	/************************************************************************************************************************************************************/
	protected boolean isRunRequestedImmediate() {
		return _runRequestedImmediate;
	}

	/*************************************************************************************************************************************************************
	 * Set the date last run - used when the node is cleaned.
	 * 
	 * @param dateLastRun
	 *            The date last run
	 */
	/************************************************************************************************************************************************************/
	public void setDateLastRun(Date dateLastRun) {
		_dateLastRun = dateLastRun;
	}

	/*************************************************************************************************************************************************************
	 * Get the date when this Node was last run
	 * 
	 * @return The last time the query has been run.
	 */
	/************************************************************************************************************************************************************/
	protected Date getDateLastRun() {
		return _dateLastRun;
	}

	/*************************************************************************************************************************************************************
	 * Must return the DataPatternForTS, if possible. If the NodeDO either A. hasn't been run yet or B. is dirty. Then the Node itself will have to execute to
	 * produce results, which it can then pass to the child node requesting the DataPatternForTS
	 * 
	 * @param userID
	 *            The user requesting execution of the SQL statement.
	 * @param async
	 *            If false, wait for the execution to complete.
	 * @param maTasks
	 *            Contains the list of MA Tasks assigned the user
	 * @param forceExecution
	 *            if true the node is run even if it is not dirty
	 * @param produceExports
	 *            Whether to create export tables or not
	 * @param runContext
	 *            The runContext that determines whether this is being run on not ready nodes
	 * @return The DataPatternForTS of SAS Custom Components or an SQL Query
	 * @throws ApplicationException
	 */
	/************************************************************************************************************************************************************/
	public DataPatternBaseAndPrecedence getDPForTS(String userID, boolean async, TaskSequence maTasks, boolean forceExecution, boolean produceExports,
			NodeRunContext runContext) throws ApplicationException {
		return getTS(userID, async, maTasks, forceExecution, produceExports, runContext);
	}

	/*************************************************************************************************************************************************************
	 * This method is used to mark this and all ancestor nodes "dirty"
	 * 
	 * @param maTasks
	 *            Collection of TaskSequence(s) started by this client - so far, used only to hold ancestor nodes that have been traversed
	 */
	/************************************************************************************************************************************************************/
	protected void markAncestorsDirty(TaskSequence maTasks) throws ApplicationException {
		Set ancestorNodes = null;
		Set dirtyNodes = null;

		// Sets taken from the task sequence are shared by all calls in it, so nodes handled in
		// earlier calls are skipped. Sets created here are not stored back.
		if (maTasks != null) {
			ancestorNodes = (Set) maTasks.getProperty("ancestorNodes");
			dirtyNodes = (Set) maTasks.getProperty("dirtyNodes");
		}

		/* if the ancestorNodes Set is null create it */
		if (ancestorNodes == null) {
			ancestorNodes = new TreeSet();
		}

		/* if the dirtyNodes Set is null create it */
		if (dirtyNodes == null) {
			dirtyNodes = new TreeSet();
		}

		markAncestorsDirty(ancestorNodes, dirtyNodes);
	}

	/*************************************************************************************************************************************************************
	 * This method is used to mark this and all ancestor nodes "dirty"
	 * 
	 * @param ancestors
	 *            Collection of ancestor nodes that have been traversed
	 * @param dirtyNodes
	 *            Collection of nodes that have been marked dirty
	 * @throws ApplicationException
	 */
	/************************************************************************************************************************************************************/
	protected void markAncestorsDirty(Set<String> ancestors, Set<String> dirtyNodes) throws ApplicationException {

		// Each node is handled once per ancestors set.
		if (ancestors.contains(getNodeID())) {
			return;
		}

		if (getLog().isDebugEnabled()) {
			StringBuffer buf = new StringBuffer(100);
			buf.append(" markAncestorsDirty(hitAncestorsNodes, markedDirtyNodes) ");
			buf.append('[').append(getNodeID()).append(", ").append(getNodeName()).append(']');
			getLog().debug(buf.toString());
		}

		ancestors.add(getNodeID());

		// Passes false, unlike the unlock, reset and lock walks, which pass true.
		boolean blockLoadingOfLinkedFlowSession = false;

		/* mark this node dirty */
		markDirty(true, false, dirtyNodes);

		/* get this nodes ancestors and recursively call the method */
		for (String nodeId : getInputNodeIDList()) {

			MANode maNode = getMAFlow(nodeId, blockLoadingOfLinkedFlowSession).getMANodeReference(nodeId);
			// markDirty with markChildren true also pollutes downstream. The walk does not enter
			// type 1002 nodes, which stay unmarked.
			if (maNode.getNodeType() != 1002)
				maNode.markAncestorsDirty(ancestors, dirtyNodes);

		}

	}

	/**
	 * Fresh sets on every call, so every ancestor is considered.
	 */
	protected void markAncestorsDirtyForExecutionBase() throws ApplicationException {
		Set<String> ancestors = getInitialTraversedNodes(false);
		Set<String> dirty = getInitialTraversedNodes(false);
		markAncestorsDirty(ancestors, dirty);
	}

	/*************************************************************************************************************************************************************
	 * This method is used to mark this and all ancestor nodes "dirty" for execution
	 * 
	 * @param ancestors
	 *            Collection of ancestor nodes that have been traversed
	 * @param dirty
	 *            Collection of nodes that have been marked dirty
	 * @throws ApplicationException
	 */
	/************************************************************************************************************************************************************/
	protected void markAncestorsDirtyForExecution(Set<String> ancestors, Set<String> dirty) throws ApplicationException {

		if (ancestors.contains(getNodeID())) {
			return;
		}

		ancestors.add(getNodeID());

		boolean blockLoadingOfLinkedFlowSession = false;

		/* mark this node dirty */
		markDirtyForExecution(dirty);

		/* get this nodes ancestors and recursively call the method */
		Iterator iter = getInputNodeIDList().iterator();
		while (iter.hasNext()) {
			String nodeId = (String) iter.next();
			MANode maNode = getMAFlow(nodeId, blockLoadingOfLinkedFlowSession).getMANodeReference(nodeId);
			if (maNode.getNodeType() != 1002)
				maNode.markAncestorsDirtyForExecution(ancestors, dirty);
		}

	}

	/*************************************************************************************************************************************************************
	 * This method is used to mark this and all ancestor nodes' run request status true
	 * 
	 * @throws ApplicationException
	 */
	/************************************************************************************************************************************************************/
	protected void markAncestorsRunRequested() throws ApplicationException {
		// There is no visited set: an ancestor reached by several paths is set once per path. Type
		// 1002 nodes are not entered.
		boolean blockLoadingOfLinkedFlowSession = true;
		/* mark this node true */
		setRunRequested(true);

		/* get this nodes ancestors and recursively call the method */
		Iterator iter = getInputNodeIDList().iterator();
		while (iter.hasNext()) {
			String nodeId = (String) iter.next();
			MANode maNode = getMAFlow(nodeId, blockLoadingOfLinkedFlowSession).getMANodeReference(nodeId);
			if (maNode.getNodeType() != 1002)
				maNode.markAncestorsRunRequested();
		}
	}

	/************************************************************************************************************************************************************
	 * This method returns true if any ancestor nodes include a TS filter.
	 * 
	 * @throws ApplicationException
	 ************************************************************************************************************************************************************/
	protected boolean containsTS() throws ApplicationException {
		// Types 1, 4, 5, 6 and 17 are MASQLNode and are asked in turn; 1002 is ignored; any other
		// type answers true at once. The loop ends when an SQL ancestor answers true.
		boolean hasNonSQLAncestor = false;
		boolean blockLoadingOfLinkedFlowSession = false;
		Iterator iter = getInputNodeIDList().iterator();
		while (iter.hasNext() && !hasNonSQLAncestor) {
			String nodeId = (String) iter.next();
			MANode ancestorNode = getMAFlow(nodeId, blockLoadingOfLinkedFlowSession).getMANodeReference(nodeId);

			switch (ancestorNode.getNodeType()) {
			case 1:
			case 4:
			case 5:
			case 6:
			case 17:
				hasNonSQLAncestor = hasNonSQLAncestor || ((MASQLNode) ancestorNode).containsTS();
				break;
			case 1002:
				break;
			default:
				return true;
			}

		}
		return hasNonSQLAncestor;
	}

	protected String getDefaultSubjectID() throws ApplicationException {
		/* get the default subject */
		DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
		SubjectDO subjectDO = dpml.getDefaultSubject(getSID());

		String subjectID = subjectDO.getId();

		return subjectID;
	}

	@Override
	public ProblemReport reloadSetup(ProblemReport problemReport) throws ApplicationException {
		problemReport = super.reloadSetup(problemReport);
		// A node saved as running or locked comes back in state 0 with no count.
		if (getNodeState() == 5 || getNodeState() == 1) {
			setNodeState(0);
			setTotalCount(-1); // so status bar doesn't show that data was refreshed
			getLog().debug("Corrected node in locked or running state:" + getNodeName());
		}

		return problemReport;
	}

	public boolean hasOneValidInput() throws ApplicationException {
		// The head node is not excluded, so a head input counts when it is not in state 2.
		Iterator iter = getInputNodeIDList().iterator();
		while (iter.hasNext()) {
			MANode upstreamNode = getMAFlow().getMANodeReference((String) iter.next());
			if (upstreamNode.getNodeDO().getNodeState() != 2)
				return true;
		}
		return false;
	}

	public final boolean isCampaignNodeUpstream() throws ApplicationException {
		return isCampaignNodeUpstream(null);
	}

	/**
	 * This version never answers true itself; it only walks the inputs, so a true answer comes
	 * from an override further up. Inputs that do not resolve are skipped.
	 */
	protected boolean isCampaignNodeUpstream(Set<String> traversedNodes) throws ApplicationException {

		traversedNodes = initIfNull(traversedNodes);

		traversedNodes.add(getNodeID());

		boolean blockLinkedLoad = true;
		List<String> inputNodeIDs = getInputNodeIDList();
		if (null != inputNodeIDs) {
			for (String id : inputNodeIDs) {
				if (traversedNodes.contains(id))
					continue;
				MANode node = getMAFlow(id, blockLinkedLoad).getMANodeReference(id);
				if (null != node && node.isCampaignNodeUpstream(traversedNodes))
					return true;
			}
		}
		return false;
	}

	/**
	 * Walks downstream with no visited set. True when any MASplitNode at or below this node splits
	 * on nodeID.
	 */
	protected boolean isSplitNodeSplittingOnID(String nodeID) throws ApplicationException {
		/* check if this is a split node */
		if (this instanceof MASplitNode) {
			/* get the node the split node is splitting on */
			String splitOnID = ((MASplitNode) this).getSplitOnNodeID((SplitNodeDataDO) getNodeDataDO());

			/* if the split is on the node passed into the method return true */
			if (splitOnID != null && splitOnID.equals(nodeID))
				return true;
		}

		/* get the downstream nodes */
		List outputNodes = getOutputNodeIDList();

		if (outputNodes != null) {
			/* for each output node call this method */
			Iterator iter = outputNodes.iterator();
			while (iter.hasNext()) {
				MANode maNode = getMAFlow().getMANodeReference((String) iter.next());
				if (maNode != null) {
					if (maNode.isSplitNodeSplittingOnID(nodeID)) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Only direct inputs are checked, and the head is skipped. A null input list gives false.
	 */
	protected boolean nonRunnableNodesUpstream() throws ApplicationException {
		List inputNodes = getInputNodeIDList();
		if (inputNodes == null)
			return false;

		boolean blockLoadingOfLinkedFlowSession = true;

		Iterator i = inputNodes.iterator();

		while (i.hasNext()) {

			String nodeID = (String) i.next();

			if (!nodeID.equals(getMAFlow().getHeadNodeID())) {
				MANode maNode = getMAFlow(nodeID, blockLoadingOfLinkedFlowSession).getMANodeReference(nodeID);
				int nodeState = maNode.getNodeDO().getNodeState();

				if (nodeState == 2) {
					return true;
				}
			}
		}

		return false;
	}

	public List getNodeGroupDescriptions() throws ApplicationException {
		List desc = new ArrayList();
		return desc;
	}

	protected List getValidInputs() throws ApplicationException {
		// Returns null when there are no inputs and an empty list when every input is not ready,
		// so callers can tell the two apart.
		List allInputs = getInputNodeIDList();
		if (allInputs.isEmpty())
			return null;
		List validInputs = new ArrayList();
		Iterator iter = allInputs.iterator();
		while (iter.hasNext()) {
			MANode maNode = getMAFlow().getMANodeReference((String) iter.next());
			if (maNode.getNodeDO().getNodeState() != 2) {
				validInputs.add(maNode.getNodeID());
			}
		}
		return validInputs;
	}

	/**
	 * Returns -1 when either value is 0 or negative; otherwise the percentage truncated to an int.
	 */
	protected int findPercent(long count, long total) {
		if (total > 0 && count > 0) {
			/* calculate the percentage */
			Double pct = new Double(Double.longBitsToDouble(count) / Double.longBitsToDouble(total) * 100);

			/* get the value as an int and return it */
			int intPct = pct.intValue();
			return intPct;
		}
		/* if it can't be calculated return -1 to indicate it isn't able to be found */
		return -1;

	}

	public String getDefaultAncestorTableName(NodeDataDO ndo) throws ApplicationException {

		// A null ndo is a coding error; a null subject gives null.
		if (ndo == null)
			throw new CodingException("null NodeDataDO passed in to getDefaultAncestorTableName()");

		if (ndo.getSubjectID() == null) {
			return null;
		}

		DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();

		/* get the table name of the subject */
		return dpml.getSubjectMetaData(getSID(), ndo.getSubjectID()).getTableName();
	}

	@Override
	public NodeAttributeList addStandardAttributes(NodeAttributeList nodeAttrs, boolean forDiagram) throws ApplicationException {
		/* get the node data do */
		NodeDataDO nodeData = getNodeDataDO();

		// Exclude and dropped counts of -1 are left out, and the count line appears only for the
		// diagram.
		NodeDO ndo = getNodeDO();
		long excludeCount = ndo.getExcludeCount();
		long droppedCount = ndo.getDroppedCount();

		/* get the subject */
		nodeAttrs.add(FlowResources.getResource("MANodeDocReport.Subject.txt"), getSubjectName(nodeData.getSubjectID()));

		/* get the last run date of the node and format it */
		nodeAttrs.add(FlowResources.getResource("MANodeDocReport.DateLastRun.txt"),
				TextFormatter.getLocalizedDateWithTimezone(nodeData.getLastRunOn()));

		/* if we're called from the diagram, add the count */
		if (forDiagram) {
			/* get the last count of the query */
			nodeAttrs.add(FlowResources.getResource("MANodeDocReport.NodeCount.txt"), nodeData.getTotalCount());
		}

		if (excludeCount != -1) {
			/* get the exclude count */
			nodeAttrs.add(FlowResources.getResource("MANodeDocReport.NodeExcludeCount.txt"), excludeCount);
		}

		if (droppedCount != -1) {
			nodeAttrs.add(FlowResources.getResource("MANodeDocReport.NodeDroppedCount.txt"), droppedCount);
		}

		/* get the node description */
		nodeAttrs.add(FlowResources.getResource("MANodeDocReport.Description.txt"), nodeData.getNodeDescription());

		return nodeAttrs;
	}

	protected NodeAttributeList addSortAttributes(NodeAttributeList nodeAttrs, int startLevel) throws ApplicationException {
		NodeDataDO nodeData = getNodeDataDO();
		List sortByList = nodeData.getSortByList();
		// An empty or missing sort list is reported as random order. Entries without a variable
		// are skipped.
		if (sortByList != null && sortByList.size() > 0) {
			nodeAttrs.add(FlowResources.getResource("MANodeDocReport.SortBy.txt"), "", startLevel, true);
			for (int i = 0; i < sortByList.size(); i++) {

				SortByDO sbdo = (SortByDO) sortByList.get(i);
				VarRefDO vrdo = sbdo.getVarRef();

				if (vrdo != null) {
					nodeAttrs.add(FlowResources.getResource("MANodeDocReport.SortVariable.txt"), vrdo.getVarName(), startLevel + 1, true);
					nodeAttrs.add(FlowResources.getResource("MANodeDocReport.SortOrder.txt"),
							FlowUtility.convertValue("SortOrder.", sbdo.getSortOrder()), startLevel + 1, true);
				}
			}
		} else {
			nodeAttrs.add(FlowResources.getResource("MANodeDocReport.SortBy.txt"), FlowResources.getResource("MANodeDocReport.SortByRandom.txt"),
					startLevel, false);
		}

		return nodeAttrs;
	}

	/************************************************************************************************************************************************************
	 * The node attribute lists reported for execution; none by default.
	 * 
	 * @return A list of NodeAttributeList (have a secondary title)
	 * @throws ApplicationException
	 ************************************************************************************************************************************************************/
	@Override
	public List getNodeExecutionAttributeList() throws ApplicationException {
		return new ArrayList();
	}

	/*************************************************************************************************************************************************************
	 * This method is used to lock all ancestor nodes
	 * 
	 * @throws ApplicationException
	 */
	/************************************************************************************************************************************************************/
	protected final void markAncestorsLocked() throws ApplicationException {
		markAncestorsLocked(null);
	}

	protected void markAncestorsLocked(Set<String> traversedNodes) throws ApplicationException {

		traversedNodes = initIfNull(traversedNodes);

		traversedNodes.add(getNodeID());

		List<String> inputNodes = getInputNodeIDList();

		if (null != inputNodes && !inputNodes.isEmpty()) {

			boolean blockLoadingOfLinkedFlowSession = true;

			for (String nodeId : inputNodes) {

				if (traversedNodes.contains(nodeId)) {

					continue;
				}

				MANode ancestorNode = getMAFlow(nodeId, blockLoadingOfLinkedFlowSession).getMANodeReference(nodeId);

				/*
				 * This node could belong to a different Flow, in which case it won't be found, and the return value will be null.
				 */
				if (null == ancestorNode) {
					continue;
				}

				// Not-ready ancestors are neither locked nor walked past. Unresolved ones are
				// skipped. State 5 is set only when not already present.
				int ancestorState = ancestorNode.getNodeState();

				if (ancestorState == 2) {
					continue;
				}

				if (ancestorState != 5) {
					ancestorNode.setNodeState(5);
				}

				ancestorNode.markAncestorsLocked(traversedNodes);
			}
		}
	}

	/**
	 * Test to see if the node or any of its ancestors is executing or locked.
	 * 
	 * @return true if this node or an ancestor of this node is currently executing
	 * @throws ApplicationException
	 */
	public final boolean isAncestorExecuting() throws ApplicationException {
		return isAncestorExecuting(getInitialTraversedNodes(false));
	}

	public boolean isAncestorExecuting(Set traversedNodes) throws ApplicationException {

		traversedNodes = initIfNull(traversedNodes);

		/* see if the node is already in a running or locked state */
		int nodeState = getNodeDO().getNodeState();
		// True at the first running or locked node on or above this one. A node joins the
		// traversed set only after all its ancestors are found idle. An input that does not
		// resolve is a CodingException here, unlike the walks that skip it.
		if (nodeState != 5 && nodeState != 1) {

			List inputNodes = getInputNodeIDList();
			if (inputNodes != null) {
				Iterator i = inputNodes.iterator();

				while (i.hasNext()) {

					String nodeID = (String) i.next();

					if (traversedNodes.contains(nodeID))
						continue;

					MANode maNode = getMAFlow().getMANodeReference(nodeID);
					if (maNode == null) {
						StringBuffer errMess = new StringBuffer(60);
						errMess.append("Error traversing tree, node ").append(nodeID).append(" not found");
						getLog().error(errMess.toString());
						throw new CodingException(errMess.toString());
					}

					if (maNode.isAncestorExecuting(traversedNodes))
						return true;
				}
			}

		} else {
			/* return true since the node is already running/locked */
			return true;
		}

		traversedNodes.add(getNodeID());

		/*
		 * otherwise the node is not running, nor has any of its ancestors been found running, so return false
		 */
		return false;
	}

	/************************************************************************************************************************************************************
	 * Remove all links to the input nodes of this node.
	 * 
	 * @throws ApplicationException
	 ************************************************************************************************************************************************************/
	public void removeAllInputLinks() throws ApplicationException {
		/* get the ancestors for this node */
		List inputNodes = getInputNodeIDList();

		if (inputNodes != null) {
			Iterator i = new ArrayList(inputNodes).iterator();

			/* remove the references in the ancestral nodes */
			while (i.hasNext()) {
				String nodeID = (String) i.next();

				// Links to the head stay. For other inputs, this node drops the input before the
				// upstream node drops its output.
				if (!nodeID.equals(getMAFlow().getHeadNodeID())) {
					MANode upstreamNode = getMAFlow().getMANodeReference(nodeID);
					removeInputNode(nodeID);
					upstreamNode.removeOutputNode(getNodeID());
				}
			}
		}

		/* if we were orphaned, link to the super ancestor */
		if ((inputNodes == null || getInputNodeIDList().isEmpty()) && !isRootNode()) {
			addInputNode(getMAFlow().getHeadNodeID());
			getMAFlow().getHeadNode().addOutputNode(getNodeID());
		}

		/* signal the UI that links were removed */
		signalUI(101);
	}

	protected boolean hasRefreshNodeDataDO() {
		return (getRefreshedNodeDataDO() != null);
	}

	@Override
	protected void acceptBriefChanged() throws ApplicationException {
		super.acceptBriefChanged();
		// The state is recomputed after the superclass has handled the change.
		setNodeState(updateNodeState());
	}

	public MapNodeDataDO findMapNodeTable(String subjectId) throws ApplicationException {
		MapNodeDataDO mapTableName = null;
		boolean found = false;
		// Depth-first over the inputs: a type 14 input whose subject equals subjectId (with case)
		// is returned; otherwise that input's own ancestors are searched. Returns null when none
		// matches.
		Iterator i = getInputNodeDOs().iterator();
		while (i.hasNext() && !found) {
			NodeDO nodeDO = (NodeDO) i.next();
			if (nodeDO.getNodeType() == 14) {
				MapNodeDataDO mapNodeData = (MapNodeDataDO) getMAFlow().getMANodeReference(nodeDO.getId()).getNodeDataDO();
				if (mapNodeData.getSubjectID().equals(subjectId)) {
					found = true;
					mapTableName = mapNodeData;
				}
			}
			if (!found) {
				mapTableName = (getMAFlow().getMANodeReference(nodeDO.getId())).findMapNodeTable(subjectId);
				found = mapTableName != null;
			}
		}
		return mapTableName;
	}

	public List getSubjectVars() throws ApplicationException {
		DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();

		// Uses the input subject, which may differ from the output subject in subclasses.
		return dpml.getSubjectVariableList(getSID(), getInputSubjectID());

	}

	public long postSyncExecutionUpdate(MAQueryInterface maQuery, NodeDataDO nodeData) throws ApplicationException {

		// Returns -1 when there is no result. With a stored process, updateFromResults throws on
		// failure; without one, a failed result marks the node dirty and throws.
		long count = -1;
		MAResultData maResultData = null;
		StoredProcessInterface spi = maQuery.getStoredProcess();
		if (spi != null) {
			StoredProcessData storedProcessData = (StoredProcessData) spi.getData();
			maResultData = storedProcessData.getResultInstance();
			validateResults(maResultData);
			updateFromResults(maResultData, nodeData);
		} else {
			maResultData = (MAResultData) maQuery.getExecutionResult();
			if (maResultData != null) {
				validateResults(maResultData);
				if (!maResultData.getResultsOK()) {
					markDirty();
					getLog().error("Error executing query", getNodeName(), getNodeID());
					throw FlowUtility.getStoredProcessException(maResultData, getLog());
				}
				nodeData.setTotalCount(maResultData.getCount());
			}
		}
		if (maResultData != null)
			count = maResultData.getCount();
		return count;

	}

	@Override
	public ProblemReport validateNodeIsExecutable(NodeDataDO nodeData, boolean async, boolean logExceptions, ProblemReport problemReport)
			throws ApplicationException {

		// An undefined subject is reported and the subject-match check is skipped. References are
		// checked in either case, and the superclass checks run last.
		if ("sAsSubjectNotDefined".equals(nodeData.getSubjectID())) {
			if (logExceptions & getLog().isDebugEnabled()) {
				StringBuffer errMess = new StringBuffer(120);
				errMess.append("In Diagram/Campaign ");
				errMess.append(getFlowName());
				errMess.append(", node ");
				errMess.append(nodeData.getNodeName());
				errMess.append(", node is not ready because it does not have a subject selected.");
				getLog().debug(errMess);
			}
			problemReport = ProblemReport.addProblem(
					new MAProblem("userException", ErrorCode.EXECUTE_NO_SUBJECT, getNodeID(), nodeData.getNodeName()), problemReport);
		} else
			problemReport = validateExecutableMatchingSubjects(nodeData, async, logExceptions, problemReport);

		problemReport = validateExecutableVarRefsValid(nodeData, problemReport);

		problemReport = super.validateNodeIsExecutable(nodeData, async, logExceptions, problemReport);
		return problemReport;
	}

	protected ProblemReport validateReferencedCalcItems(ProblemReport problemReport) throws ApplicationException {
		return validateReferencedCalcItems(problemReport, getReferencedVarRefDOs());
	}

	protected ProblemReport validateReferencedCalcItems(ProblemReport problemReport, List<VarRefDO> itemIDs) throws ApplicationException {
		if (null != itemIDs && !itemIDs.isEmpty()) {
			// IDs are de-duplicated so each item is looked up once. Lookup failures are logged and
			// add no problem.
			Set<String> uniqueIds = new HashSet<String>();
			for (VarRefDO refDO : itemIDs) {
				if (null != refDO.getVarInfoId())
					uniqueIds.add(refDO.getVarInfoId());
			}
			for (String itemID : uniqueIds) {
				try {
					VarInfoDO varDO = getCIFlow().getVarInfo(getSID(), itemID, getNodeID());

					if (varDO.isCalculatedItem() && !varDO.isValid()) {
						String[] args = new String[] { getNodeName(), VarRefDO.makeDisplayStringID(varDO.getName(), varDO.getId()) };

						problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.REPAIR_REFERENCED_MISSING_VARINFO,
								getNodeID(), getNodeName(), args), problemReport);
					}
				} catch (ApplicationException e) {
					getLog().error(e);
				}
			}
		}
		return problemReport;
	}

	protected ProblemReport validateDependentCalcItems(ProblemReport problemReport, NodeDataDO ndo, Set<String> traversedNodes) throws ApplicationException {
		// Checks this node and every ancestor once each, against each node's own referenced items.
		traversedNodes = initIfNull(traversedNodes);
		if (traversedNodes.contains(getNodeID()))
			return problemReport;
		traversedNodes.add(getNodeID());

		if (null != ndo) {
			problemReport = validateReferencedCalcItems(problemReport, ndo.getReferencedVarRefDO());
		}
		List<String> inputIDs = getInputNodeIDList();
		if (null == inputIDs)
			return problemReport;
		for (String id : inputIDs) {
			if (traversedNodes.contains(id))
				continue;
			MANode node = getMAFlow().getMANodeReference(id);
			if (null != node) {
				problemReport = node.validateDependentCalcItems(problemReport, node.getNodeDataDO(), traversedNodes);
			}
		}
		return problemReport;
	}

	protected ProblemReport validateExecutableMatchingSubjects(NodeDataDO nodeData, boolean async, boolean logExceptions, ProblemReport problemReport)
			throws ApplicationException {

		// Initial nodes have no inputs to match.
		if (isInitialNode())
			return problemReport;

		boolean subjectMismatch = false;

		SubjectSanity sanityCheck = checkAllInputSubjectsSane(nodeData);
		switch (sanityCheck) {
		case OK:
			/*
			 * The input nodes agree on a subject; they still have to be compared with this node's subject.
			 */
			if (isInputSubjectMismatch(nodeData.getSubjectID())) {
				subjectMismatch = true;
			}
			break;
		case MISMATCH:
			/*
			 * The input nodes have different subjects, so we have a mismatch.
			 */
			subjectMismatch = true;
			break;
		default:
			/*
			 * NOT_DEFINED: no subject is established yet, which is not treated as a mismatch.
			 */
			break;
		}

		if (subjectMismatch) {
			if (logExceptions & getLog().isDebugEnabled()) {
				StringBuffer errMess = new StringBuffer(120);
				errMess.append("In Diagram/Campaign ");
				errMess.append(getFlowName());
				errMess.append(", node ").append(nodeData.getNodeName());
				errMess.append(", node is not ready because of an input subject mismatch.");
				getLog().debug(errMess);
			}
			String[] args = { nodeData.getNodeName() };
			problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.LINKED_SUBJECT_MISMATCH, getNodeID(), nodeData
					.getNodeName(), args), problemReport);
		}
		return problemReport;
	}

	protected ProblemReport validateExecutableVarRefsValid(NodeDataDO nodeData, ProblemReport problemReport) throws ApplicationException {
		if (null != nodeData) {
			List<VarRefDO> referList = nodeData.getReferencedVarRefDO();
			if (null != referList && !referList.isEmpty()) {
				DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
				// A single problem names all invalid references together.
				List<VarRefDO> problemList = dpml.getInvalidVarInfoIDs(getSID(), getFlowID(), referList);
				Set<String> badIds = new HashSet<String>();
				if (null != problemList && !problemList.isEmpty()) {
					for (VarRefDO ref : problemList) {
						badIds.add(ref.getVarInfoId());
					}
					String[] args = new String[] { nodeData.getNodeName(), VarRefDO.makeDisplayString(problemList) };

					problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.REPAIR_REFERENCED_MISSING_VARINFO, nodeData
							.getNodeId(), nodeData.getNodeName(), args), problemReport);
				}
				// Every referenced item gets its valid flag set, so items that were invalid become
				// valid again once fixed.
				for (VarRefDO usedRef : referList) {
					usedRef.setValid(!badIds.contains(usedRef.getVarInfoId()));
				}
			}
		}
		return problemReport;
	}

	public void logDPF(List DPFs) throws ApplicationException {

		// Only the first entry is logged. A filter with sub-filters recurses into each of them,
		// and its own details are not logged. An entry that is not a filter must be an
		// MATableSetInterface.
		Object DPForTS = DPFs.get(0);
		List filterList = null;
		if (DPForTS instanceof DataPatternFilterInterface) {
			filterList = ((DataPatternFilterInterface) DPForTS).getFilterList();
		}
		if (filterList != null && filterList.size() != 0) {
			Iterator i = filterList.iterator();
			while (i.hasNext()) {
				Object upstreamDPForTS = i.next();
				List temp = new ArrayList();
				temp.add(upstreamDPForTS);
				logDPF(temp);
			}
		} else if (DPForTS instanceof DataPatternFilterInterface) {
			DataPatternFilterInterface dpf = (DataPatternFilterInterface) DPForTS;
			if (dpf.isSQLExpression()) {
				SQLExpressionDOCore.logSQLExpression(getSID(), dpf.getSQLExpression(), "", false);
			} else if (!dpf.isMultiSelect()) {
				SelectNodeDataDO snddo = dpf.getSelectNodeDataDO();
				getLog().debug(
						"Ancestor DPF - node name: " + snddo.getNodeName() + ", node id: " + snddo.getNodeId() + ", var info id: " + snddo.getVarInfoId()
								+ " - create missing group: " + snddo.getCreateMissingGroup() + ", exclude: " + snddo.getExcludeFlag() + ", discrete: "
								+ snddo.isDiscreteVariable(), new Object[] { getNodeName(), getNodeID() });

				Iterator lineItemIterator = snddo.getLineItems().iterator();
				getLog().debug("Ancestor DPF line items:", new Object[] { getNodeName(), getNodeID() });
				int index = 0;
				while (lineItemIterator.hasNext()) {
					// Discrete items are logged only when selected, and the index counts only
					// logged items.
					if (snddo.isDiscreteVariable()) {
						DiscreteLineItemDO discreteLineItemDO = (DiscreteLineItemDO) lineItemIterator.next();
						if (discreteLineItemDO.isSelected()) {
							getLog().debug("Line item " + index++ + ", value: " + discreteLineItemDO.getFormattedValue(),
									new Object[] { getNodeName(), getNodeID() });
						}
					} else {
						IntervalLineItemDO intervalLineItemDO = (IntervalLineItemDO) lineItemIterator.next();
						getLog().debug(
								"Line item " + index++ + ", lower bound: " + intervalLineItemDO.getLowerBound() + ", upper bound: "
										+ intervalLineItemDO.getUpperBound(), new Object[] { getNodeName(), getNodeID() });
					}
				}
			}
		} else {
			MATableSetInterface upstreamTableSet = (MATableSetInterface) DPForTS;
			getLog().debug("Ancestor tableset - table name: " + upstreamTableSet.getTableName() + ", subject id: " + upstreamTableSet.getSubjectId(),
					new Object[] { getNodeName(), getNodeID() });
		}
	}

	protected void setTS(DataPatternBaseAndPrecedence ts) {
		_ts = ts;
	}

	/**
	 * May run this node through getMemberTableDescriptor. Uses the NodeDataDO subject and leaves
	 * NOT IN unset, unlike createTS(MemberTableDO).
	 */
	protected DataPatternBaseAndPrecedence createTS(String userID, boolean async, TaskSequence maTasks, boolean forceExecution, boolean produceExports,
			NodeRunContext runContext) throws ApplicationException {
		DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
		MATableSetInterface ts = null;
		MemberTableDescriptor memberTableDescriptor = getMemberTableDescriptor(userID, null, async, maTasks, forceExecution, produceExports, runContext);
		String tableName = memberTableDescriptor.getTableName();
		ts = dpml.createTableSet(getSID(), tableName, getNodeDataDO().getSubjectID());
		DataPatternBaseAndPrecedence dpip = new DataPatternBaseAndPrecedence();
		dpip.setDataPatternBaseInterface(ts);
		dpip.setPrecedentTaskList(memberTableDescriptor.getPrecursorTaskList());
		return dpip;
	}

	protected DataPatternBaseAndPrecedence getTS(String userID, boolean async, TaskSequence maTasks, boolean forceExecution, boolean produceExports,
			NodeRunContext runContext) throws ApplicationException {
		// Always rebuilt, never served from the cached _ts.
		setTS(createTS(userID, async, maTasks, forceExecution, produceExports, runContext));
		return _ts;
	}

	public void checkForCalculatedDataItems(MANode maNode, String varInfoID) throws ApplicationException {
		// Walks only when this node is clean or maNode is the head. The first downstream node
		// using the item is marked dirty, which pollutes its own descendants, so that branch is
		// not walked further.
		if (!isDirty() || maNode.getNodeID().equals(getMAFlow().getHeadNodeID())) {
			/* get the downstream nodes */
			List outputNodes = maNode.getOutputNodeIDList();

			if (outputNodes != null) {
				/* for each output node call this method */
				Iterator iter = outputNodes.iterator();
				while (iter.hasNext()) {
					MANode node = getMAFlow().getMANodeReference((String) iter.next());

					if (node != null) {
						if (node.isCalculatedDataItemInUse(varInfoID)) {
							node.markDirty();
						} else {
							node.checkForCalculatedDataItems(node, varInfoID);
						}

					}
				}
			}
		}
	}

	public boolean isCalculatedDataItemInUse(String varInfoID) throws ApplicationException {

		boolean rval = false;
		NodeDataDO nodeData = getNodeDataDO();

		if (nodeData != null) {
			// The base class checks only the sort-by list; an entry without a VarRef is skipped.
			List sortByList = nodeData.getSortByList();
			if (sortByList != null && sortByList.size() > 0) {
				Iterator iter = sortByList.iterator();
				while (iter.hasNext()) {
					SortByDO sdo = (SortByDO) iter.next();
					if (sdo.getVarRef() != null && sdo.getVarRef().getVarInfoId().equals(varInfoID)) {
						rval = true;
						break;
					}
				}
			}
		}
		return rval;
	}

	protected List<RefinementNodeDO> copyRefinementNodeDOList(List<RefinementNodeDO> list) throws ApplicationException {

		// A null list returns null. A clone failure is logged and rethrown as
		// ApplicationException.
		if (list == null)
			return list;

		ArrayList<RefinementNodeDO> newList = new ArrayList<RefinementNodeDO>(list.size());
		Iterator<RefinementNodeDO> iter = list.iterator();

		while (iter.hasNext()) {
			RefinementNodeDO refinementNodeDO = iter.next();
			try {
				newList.add((RefinementNodeDO) refinementNodeDO.clone());
			} catch (CloneNotSupportedException cne) {
				StringBuffer errMess = new StringBuffer(80);
				errMess.append("Clone not supported on RefinementNodeDO: ");
				errMess.append(refinementNodeDO.getNodeName());
				errMess.append(", error message:");
				errMess.append(cne.getMessage());
				getLog().error(errMess);
				throw new ApplicationException(errMess.toString());
			}
		}

		return newList;
	}

	/*************************************************************************************************************************************************************
	 * Get the refinement node DO list of the upstream nodes with the given subject. The parameters List and Set are passed in so that the list of ancestors
	 * does not have to be retrieved every time.
	 * 
	 * @param addList
	 *            list of ancestors
	 * @param visitedNodes
	 *            set of visited nodes
	 * @param subjId
	 *            subject to match, or null for any subject
	 * @throws ApplicationException
	 */
	/************************************************************************************************************************************************************/
	protected void getSubjectRefinementNodeDOList(List<RefinementNodeDO> addList, Set<String> visitedNodes, String subjId) throws ApplicationException {
		/* mark as visited */
		visitedNodes.add(getNodeID());

		/* Only get upstream nodes if the node is not a stop node. */
		int nodeType = getNodeType();
		// Ancestors are added before this node, so the list runs from upstream down to here. A
		// null subjId accepts any subject; otherwise the output subject must match, ignoring case.
		if (nodeType != 1002) {

			List<String> myInputNodeList = getInputNodeIDList();
			if (myInputNodeList != null) {
				Iterator<String> inputNodeIterator = myInputNodeList.iterator();
				while (inputNodeIterator.hasNext()) {
					String inputNodeID = inputNodeIterator.next();

					/* Noop if the node has already been visited. */
					if (visitedNodes.contains(inputNodeID))
						continue;

					MANode inputNode = getMAFlow().getMANodeReference(inputNodeID);

					if (inputNode == null) {
						StringBuffer stb = new StringBuffer(80);
						stb.append("Cannot to locate node ");
						stb.append(inputNodeID);
						getLog().error(stb);
						continue;
					}
					inputNode.getSubjectRefinementNodeDOList(addList, visitedNodes, subjId);
				}
			}
		}

		/* If the node is a refinement candidate, add it */
		if (isNodeRefinementCandidate() && (subjId == null || subjId.equalsIgnoreCase(getOutputSubjectID())))
			addList.add(getRefinementNodeDO(true));
	}

	/************************************************************************************************************************************************************
	 * Find the node IDs of refinement nodes - limit to those that are available to be displayed.
	 * 
	 * @throws ApplicationException
	 ************************************************************************************************************************************************************/
	public List<String> getSelectedRefinementNodeIDList() throws ApplicationException {
		return null;
	}

	/**
	 * A selected node joins outputTree when one of its own selected refinement nodes is in
	 * restrictIDs, or when one of its inputs is in outputTree after those inputs have been
	 * examined. Each ID is examined once.
	 */
	private final void buildNodeUpstreamRefineOnDescenants(Set<String> outputTree, Set<String> restrictIDs, List<String> selectedIDs,
			Set<String> traversedNodes) throws ApplicationException {
		if (null != selectedIDs && null != restrictIDs) {
			for (String selectedID : selectedIDs) {
				if (selectedID == null)
					continue;
				if (!traversedNodes.contains(selectedID)) {
					traversedNodes.add(selectedID);

					MANode selectedNode = getNodeReference(selectedID);
					if (null != selectedNode) {
						List<String> refineNodes = selectedNode.getSelectedRefinementNodeIDList();
						if (refineNodes != null) {
							for (String refineNode : refineNodes) {
								if (refineNode == null)
									continue;
								if (restrictIDs.contains(refineNode)) {
									if (!outputTree.contains(selectedID)) {
										outputTree.add(selectedID);
									}
									break;
								}
							}
						}
						if (!outputTree.contains(selectedID)) {
							List<String> inputNodes = selectedNode.getInputNodeIDList();
							if (null != inputNodes) {

								buildNodeUpstreamRefineOnDescenants(outputTree, restrictIDs, inputNodes, traversedNodes);
								for (String inputNodeID : inputNodes) {
									if (inputNodeID == null)
										continue;
									if (outputTree.contains(inputNodeID)) {
										if (!outputTree.contains(selectedID)) {
											outputTree.add(selectedID);
										}
										break;
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Removes from refNodes every entry whose selections lead, directly or through ancestors, to
	 * this node or one of its descendants. Does nothing when refNodes is null or empty.
	 */
	public void filterUpstreamRefineOnDescenants(Set<String> descendants, List<RefinementNodeDO> refNodes) throws ApplicationException {

		if (refNodes != null && !refNodes.isEmpty()) {

			Set<String> outputTree = new HashSet<String>(getMAFlow().getNodeCount() * 2);

			Set<String> traversedNodes = getInitialTraversedNodes(false);

			List<String> refNodeIDs = new ArrayList<String>(refNodes.size());

			for (RefinementNodeDO refNode : refNodes) {
				if (refNode != null)
					refNodeIDs.add(refNode.getNodeID());
			}

			// Three descendants give room for four IDs, counting this node.
			int cnt = 1;
			if (descendants != null)
				cnt = cnt + descendants.size();
			Set<String> useDescendants = new HashSet<String>(cnt);
			useDescendants.add(getNodeID());
			if (descendants != null)
				useDescendants.addAll(descendants);

			buildNodeUpstreamRefineOnDescenants(outputTree, useDescendants, refNodeIDs, traversedNodes);

			Iterator<RefinementNodeDO> refNodesIter = refNodes.iterator();

			while (refNodesIter.hasNext()) {

				RefinementNodeDO refNode = refNodesIter.next();

				if (refNode != null && refNode.getNodeID() != null && outputTree.contains(refNode.getNodeID())) {
					refNodesIter.remove();
				}
			}
		}
	}

	/*************************************************************************************************************************************************************
	 * Get the list of refinement nodes for this node. Note that some Nodes have reference to refinement nodes in the sense that they show up in their ancestors.
	 * The parameters List and Set are passed in so that the list of ancestors does not have to be retrieved every time.
	 * 
	 * You can only refine on upstream selections.
	 * 
	 * @param addList
	 *            list of ancestors
	 * @param visitedNodes
	 *            set of visited nodes
	 * @throws ApplicationException
	 */
	/************************************************************************************************************************************************************/
	protected void getRefinementNodeDOList(List addList, Set visitedNodes) throws ApplicationException {
		/* mark as visited */
		visitedNodes.add(getNodeID());

		/* Only get upstream nodes if the node is not a stop node. */
		int nodeType = getNodeType();
		// Types 12, 1002, 101, 15 and 201 stop the walk upward but are still added themselves when
		// they are candidates.
		if (nodeType != 12 && nodeType != 1002 && nodeType != 101 && nodeType != 15 && nodeType != 201) {

			List myInputNodeList = getInputNodeIDList();
			if (myInputNodeList != null) {
				Iterator inputNodeIterator = myInputNodeList.iterator();
				while (inputNodeIterator.hasNext()) {
					String inputNodeID = (String) inputNodeIterator.next();
					/* Noop if the node has already been visited. */
					if (visitedNodes.contains(inputNodeID))
						continue;

					MANode inputNode = getMAFlow().getMANodeReference(inputNodeID);

					if (inputNode == null) {
						StringBuffer stb = new StringBuffer(80);
						stb.append("Unable to locate node ");
						stb.append(inputNodeID);
						getLog().error(stb);
						continue;
					}
					inputNode.getRefinementNodeDOList(addList, visitedNodes);
				}
			}
		}

		/* If the node is a refinement candidate, add it */
		if (isNodeRefinementCandidate())
			addList.add(getRefinementNodeDO(true));
	}

	/*************************************************************************************************************************************************************
	 * Whether this node is a refinement candidate.
	 * 
	 * @return true if this Node is a refinement candidate
	 */
	/************************************************************************************************************************************************************/
	protected boolean isNodeRefinementCandidate() throws ApplicationException {

		// Hidden nodes are never candidates.
		switch (getNodeType()) {
		case 1:
		case 4:
		case 5:
		case 8:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 17:
		case 18:
			return !isHiddenNode();
		default:
			return false;
		}
	}

	public boolean getForceCount() {
		return _forceCount;
	}

	public void setForceCount(boolean force) {
		_forceCount = force;
	}

	public void updateFromResults(MAResultData maResultData, NodeDataDO nodeData) throws ApplicationException {
		if (maResultData.getResultsOK()) {
			nodeData.setTotalCount(maResultData.getCount());
		} else {
			markDirty();
			throw FlowUtility.getStoredProcessException(maResultData, getLog());
		}
	}

	/************************************************************************************************************************************************************
	 * Determine whether any of the upstream nodes need to be executed for data
	 * 
	 * @return true if an upstream does need executing
	 * @throws ApplicationException
	 ************************************************************************************************************************************************************/
	public boolean doUpstreamNodesNeedExecuting() throws ApplicationException {
		boolean needsExecuting = false;

		// Skipped for states 3 and 4. Stops at the first predecessor that needs a run; type 1002
		// and not-ready predecessors are ignored. The base isExecutionNeeded is false.
		if (getNodeState() != 3 && getNodeState() != 4) {
			List predecessors = null;
			predecessors = getPredecessorNodeIDs();
			if (predecessors != null && predecessors.size() > 0) {
				Iterator i = predecessors.iterator();
				while (i.hasNext() && !needsExecuting) {
					String nodeID = (String) i.next();
					MANode maNode = getMAFlow().getMANodeReference(nodeID);
					if (maNode != null) {
						int nodeType = maNode.getNodeType();
						if (nodeType != 1002 && maNode.getNodeDO().getNodeState() != 2) {
							if (maNode.isExecutionNeeded()) {
								needsExecuting = true;
							}
						}
					}
				}
			}
		}
		return needsExecuting;
	}

	protected boolean isExecutionNeeded() throws ApplicationException {
		return false;
	}

	private boolean isNodeIDInRefinementNodeDOList(String probeNodeID, List refinementNodeDOList) {
		if (refinementNodeDOList == null || probeNodeID == null)
			return false;
		Iterator listIterator = refinementNodeDOList.iterator();
		RefinementNodeDO mergedRefinementNodeDO;
		while (listIterator.hasNext()) {
			mergedRefinementNodeDO = (RefinementNodeDO) listIterator.next();
			String listNodeID = mergedRefinementNodeDO.getNodeID();
			if (probeNodeID.equals(listNodeID)) {
				return true;
			}
		}
		return false;
	}

	protected RefinementNodeDO getRefinementNodeDO(boolean upstream) throws ApplicationException {
		return new RefinementNodeDO(false, upstream, getSubjectID(), getNodeType(), getNodeID(), getNodeName(), getNodeDescription());
	}

	protected boolean isLeafNode() throws ApplicationException {
		List outputNodes = getOutputNodes();
		return outputNodes == null || outputNodes.size() == 0;
	}

	/* a node whose output nodes are all not ready counts as a leaf */
	protected boolean isLeafOrVirtualLeafNode() throws ApplicationException {
		List<NodeDO> outputNodes = getOutputNodes();
		if (outputNodes != null && outputNodes.size() != 0) {
			for (NodeDO nodeDO : outputNodes) {
				if (2 != nodeDO.getNodeState())
					return false;
			}
			return true;
		}
		return true;
	}

	public String getMemberTableName() throws ApplicationException {
		String memberTable = null;
		MemberTableDO memberTableDO = getMemberTableDO();
		if (memberTableDO != null)
			memberTable = memberTableDO.getTableName();
		return memberTable;
	}

	public void setMemberTableName(String name) throws ApplicationException {
		if (name == null) {
			setMemberTableDO(null);
		} else {
			// A new table holds only the name, so any precursor task list is dropped.
			MemberTableDO memberTableDO = new MemberTableDO();
			memberTableDO.setTableName(name);
			setMemberTableDO(memberTableDO);
		}
	}

	@Override
	public boolean isHiddenNode() {
		if (getNodeDO() != null)
			return getNodeDO().isHiddenNode();
		return false;
	}

	@Override
	public void setHiddenNode(boolean isHiddenNode) {
		if (getNodeDO() != null)
			getNodeDO().setHiddenNode(isHiddenNode);
	}

	protected List getWideTableQueries() {
		return _wideTableQueries;
	}

	protected void addWideTableQuery(MAQueryInterface maQuery) {
		// Created lazily; getWideTableQueries returns null until the first add or after
		// initializeWideTableQueries.
		if (_wideTableQueries == null)
			_wideTableQueries = new ArrayList();
		_wideTableQueries.add(maQuery);
	}

	protected void initializeWideTableQueries() {
		_wideTableQueries = null;
	}

	protected void validateResults(MAResultData resultData) throws ApplicationException {
		/* SQL nodes only validate when their run was requested */
		if (this instanceof MASQLNode) {
			if (isRunRequested())
				resultData.validateResults();
		} else {
			resultData.validateResults();
		}
	}

	public List buildInputTableDescriptor() throws ApplicationException {
		// Returns null, not an empty list, when there are no inputs other than the head.
		List inputTableDescriptor = null;
		Iterator nodeIterator = getInputNodeIDList().iterator();
		while (nodeIterator.hasNext()) {
			String nodeID = (String) nodeIterator.next();
			MANode inputNode = getMAFlow().getMANodeReference(nodeID);
			String rootNode = getMAFlow().getHeadNodeID();
			if (!nodeID.equals(rootNode)) {
				InputTableDescriptor itd = new InputTableDescriptor(inputNode.getMemberTableDO(), inputNode.getSubjectVars(), inputNode.getNodeName());
				if (inputTableDescriptor == null)
					inputTableDescriptor = new ArrayList();
				inputTableDescriptor.add(itd);
			}
		}
		return inputTableDescriptor;
	}

	public InputTableDescriptor buildInputWideTableDescriptor(MemberTableDO wideTableDO, List expectedColumns) throws ApplicationException {
		InputTableDescriptor itd = new InputTableDescriptor(wideTableDO, expectedColumns, getNodeName());
		return itd;
	}

	public MAFlow getMAFlow() throws ApplicationException {
		// Throws rather than return a flow of another type.
		if (super.getCIFlow() instanceof MAFlow)
			return (MAFlow) getCIFlow();
		StringBuffer errMess = new StringBuffer();
		errMess.append("Requested MAFlow on a Flow that isn't an MAFlow in Flow ");
		errMess.append(getCIFlow().getFlowName());
		getLog().error(errMess);
		throw new ApplicationException(errMess.toString());
	}

	protected void setMAFlow(MAFlow maFlow) {
		super.setCIFlow(maFlow);
	}

	/**
	 * Every read rewrites the counts held in the NodeDataDO from this node's own fields, so values
	 * set directly on the NodeDataDO do not survive the next read. A dirty node always reports -1
	 * counts and no last-run date, whatever the NodeDataDO held before.
	 */
	@Override
	public NodeDataDO getNodeDataDO() throws ApplicationException {
		NodeDataDO nodeDataDO = super.getNodeDataDO();
		if (nodeDataDO != null) {
			/* keep the counts in the NodeDataDO in step with the node */
			if (isDirty()) {
				nodeDataDO.setTotalCount(-1);
				nodeDataDO.setDroppedCount(-1);
				nodeDataDO.setLastRunOn(null);
			} else {
				nodeDataDO.setTotalCount(getTotalCount());
				nodeDataDO.setDroppedCount(getDroppedCount());
				nodeDataDO.setLastRunOn(getDateLastRun());
			}
		}
		return nodeDataDO;
	}

	/**
	 * The count shown is this node's total only while its run is requested and it is clean;
	 * otherwise it is -1. The dropped count is copied only in the first case and otherwise left as
	 * it was.
	 */
	@Override
	public NodeDO getNodeDO() {
		NodeDO nodeDO = super.getNodeDO();
		if (nodeDO != null) {
			if (isRunRequested() && !isDirty()) {
				nodeDO.setCount(getTotalCount());
				nodeDO.setDroppedCount(getDroppedCount());
			} else {
				nodeDO.setCount(-1);
			}
		}
		return nodeDO;
	}

	public MAFlow getMAFlow(String nodeId, boolean blockLoad) throws ApplicationException {
		CIFlow ciFlow = super.getCIFlow(nodeId, blockLoad);
		// A null flow is returned as null; only a flow of another type throws.
		if (ciFlow != null && !(ciFlow instanceof MAFlow)) {
			StringBuffer errMess = new StringBuffer();
			errMess.append("MAFlow requested but flow type is NOT MAFlow, flow ");
			if (ciFlow == null)
				errMess.append("is null");
			else
				errMess.append(ciFlow.getFlowName());
			getLog().error(errMess);
			throw new ApplicationException(errMess.toString());
		}
		return (MAFlow) ciFlow;
	}

	@Override
	public NodeDataDO refreshNodeData(NodeDataDO nodeData, String userID, boolean updateCounts) throws ApplicationException {
		return super.refreshNodeData(nodeData, userID, updateCounts);
	}

	protected boolean hasCommAncestor() throws ApplicationException {
		return hasCommRelative(true);
	}

	protected final boolean hasCommDescendant() throws ApplicationException {
		return hasCommRelative(false);
	}

	private final boolean hasCommRelative(boolean upstream) throws ApplicationException {
		return hasCommRelative(upstream, null);
	}

	private boolean hasCommRelative(boolean upstream, Set<String> traversedNodes) throws ApplicationException {

		traversedNodes = initIfNull(traversedNodes);

		traversedNodes.add(getNodeID());

		List<String> immedRelatives = upstream ? getInputNodeIDList() : getOutputNodeIDList();

		if (null != immedRelatives && !immedRelatives.isEmpty()) {

			for (String nodeID : immedRelatives) {

				if (traversedNodes.contains(nodeID)) {

					continue;
				}

				MANode maNode = (MANode) getMAFlow().getNodeReference(nodeID);
				if (null != maNode) {

					// The first type 101 node found ends the walk with true.
					if (maNode.getNodeType() == 101) {
						return true;
					} else {
						if (maNode.hasCommRelative(upstream, traversedNodes)) {
							return true;
						}
					}
				}
			}
		}

		return false;
	}

	/**
	 * Test if any descendant of this node is an optimized communication node
	 *
	 * @return true if an optimized communication node descendant exists
	 */
	protected boolean hasOptimizedCommDescendant() throws ApplicationException {
		return hasOptimizedCommDescendant(null);
	}

	/**
	 * Test if any descendant of this node is an optimized communication node
	 *
	 * @param traversedNodes
	 *            nodes already visited
	 * @return true if an optimized communication node descendant exists
	 */
	private boolean hasOptimizedCommDescendant(Set<String> traversedNodes) throws ApplicationException {

		traversedNodes = initIfNull(traversedNodes);

		traversedNodes.add(getNodeID());

		List<String> immedChildren = getOutputNodeIDList();

		if (null != immedChildren && !immedChildren.isEmpty()) {

			for (String childNodeID : immedChildren) {

				if (traversedNodes.contains(childNodeID)) {

					continue;
				}
				/* Get the output node and check if it is a communication node */

				MANode childNode = (MANode) getMAFlow().getNodeReference(childNodeID);

				if (null != childNode) {

					// Type 101 nodes are MACommunicationNode. A non-optimized one is walked past
					// to its children.
					if (childNode.getNodeType() == 101) {

						// Have a comm node type. Make sure it is optimized. If it is,
						// then done, and return true.

						MACommunicationNode commNode = (MACommunicationNode) childNode;
						if (commNode.isOptimizedData()) {
							return true;
						}
					}
					// Node is not an optimized comm node, so recurse through its children.

					if (childNode.hasOptimizedCommDescendant(traversedNodes)) {

						// We have an optimized descendent

						return true;
					}
				}
			}
		}

		return false;
	}

	protected final boolean hasExportDescendant() throws ApplicationException {
		return hasExportDescendant(null);
	}

	private boolean hasExportDescendant(Set<String> traversedNodes) throws ApplicationException {

		traversedNodes = initIfNull(traversedNodes);

		traversedNodes.add(getNodeID());

		List<String> immedRelatives = getOutputNodeIDList();
		if (null != immedRelatives && !immedRelatives.isEmpty()) {
			for (String nodeID : immedRelatives) {
				if (traversedNodes.contains(nodeID))
					continue;
				MANode maNode = (MANode) getMAFlow().getNodeReference(nodeID);
				if (null != maNode) {
					// The first type 15 node found ends the walk with true.
					if (maNode.getNodeType() == 15) {
						return true;
					} else {
						if (maNode.hasExportDescendant(traversedNodes))
							return true;
					}
				}
			}
		}
		return false;
	}

	protected final boolean hasMultistageCommAncestor() throws ApplicationException {
		return hasMultistageCommAncestor(null);
	}

	protected boolean hasMultistageCommAncestor(Set<String> traversedNodes) throws ApplicationException {

		traversedNodes = initIfNull(traversedNodes);

		traversedNodes.add(getNodeID());

		List<String> ancestors = getInputNodeIDList();

		if (null != ancestors && !ancestors.isEmpty()) {

			for (String nodeID : ancestors) {
				if (traversedNodes.contains(nodeID))
					continue;
				MANode maNode = (MANode) getMAFlow().getNodeReference(nodeID);
				if (null != maNode) {
					// A type 101 ancestor that itself has a type 101 descendant makes this true.
					// hasCommDescendant starts a fresh walk, so it may pass back down through this
					// node.
					if (maNode.getNodeType() == 101) {
						if (maNode.hasCommDescendant())
							return true;
						else {
							if (maNode.hasMultistageCommAncestor(traversedNodes))
								return true;
						}
					} else {
						if (maNode.hasMultistageCommAncestor(traversedNodes))
							return true;
					}
				}
			}
		}

		return false;
	}

	protected final boolean hasOptimizedCommCousin() throws ApplicationException {
		return hasOptimizedCommCousin(null);
	}

	protected boolean hasOptimizedCommCousin(Set<String> traversedNodes) throws ApplicationException {

		traversedNodes = initIfNull(traversedNodes);

		traversedNodes.add(getNodeID());

		List<String> ancestors = getInputNodeIDList();

		if (null != ancestors && !ancestors.isEmpty()) {

			for (String nodeID : ancestors) {
				if (traversedNodes.contains(nodeID))
					continue;
				MANode maNode = (MANode) getMAFlow().getNodeReference(nodeID);
				if (null != maNode) {
					// Type 101 ancestors are neither checked nor climbed past. Every other
					// ancestor is asked, in a fresh walk, for an optimized descendant, which also
					// finds ones in sibling branches.
					if (maNode.getNodeType() == 101) {
						continue;
					} else {
						if (maNode.hasOptimizedCommDescendant())
							return true;
						else {
							if (maNode.hasOptimizedCommCousin(traversedNodes))
								return true;
						}
					}
				}
			}
		}

		return false;
	}

	protected DataPatternBaseAndPrecedence getTS() {
		return _ts;
	}

	/**
	 * Takes the subject from getSubjectID and sets NOT IN from the exclude flag; precursor tasks
	 * come from the table.
	 */
	protected DataPatternBaseAndPrecedence createTS(MemberTableDO memberTableDO) throws ApplicationException {
		DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
		MATableSetInterface ts = null;
		String tableName = memberTableDO.getTableName();
		ts = dpml.createTableSet(getSID(), tableName, getSubjectID());
		ts.setIsNotIn(getExcludeFlag());
		DataPatternBaseAndPrecedence dpip = new DataPatternBaseAndPrecedence();
		dpip.setDataPatternBaseInterface(ts);
		dpip.setPrecedentTaskList(memberTableDO.getPrecursorTaskList());
		return dpip;
	}

	/**
	 * Called when execution of the node is cancelled. Override to provide node specific cleanup.
	 * 
	 * @param propMap
	 * @throws ApplicationException
	 */
	protected void executionCancelledCleanup(Map propMap) throws ApplicationException {
	}

	/**
	 * This method traverses the downstream nodes recursively and updates the priority of the select node in all downstream split nodes.
	 */
	public void propagateSelectNodePriority(String selectNodeId) throws ApplicationException {
		// Get the downstream nodes
		List outputNodeIDList = getOutputNodeIDList();
		// There is no visited set, so a split node on several paths is updated once per path.
		if (outputNodeIDList != null) {
			Iterator iter = outputNodeIDList.iterator();

			while (iter.hasNext()) {
				String nodeID = (String) iter.next();
				MANode maNode = getMAFlow().getMANodeReference(nodeID);
				if (maNode != null) {
					if (maNode instanceof MASplitNode) {
						((MASplitNode) maNode).updatePriority(selectNodeId);
					}
					maNode.propagateSelectNodePriority(selectNodeId);
				}
			}
		}
	}

	protected String getAcceptableSubject(String defaultSubject, boolean isInput) throws ApplicationException {
		return getAcceptableSubject(defaultSubject, isInput, getInitialTraversedNodes(false));
	}

	protected String getAcceptableSubject(String defaultSubject, boolean isInput, Set traversedNodes) throws ApplicationException {

		/*
		 * A dependant node without a subject of its own on this side accepts the default subject.
		 */
		if (isDependantSubjectNode(isInput)) {
			// A dependant node with no subject on the asked side returns the default, for example
			// "S1", without looking at its tree. Otherwise it returns the tree's subject, trusting
			// dependant nodes, or "S1" if the tree has none.
			String compSubject = (isInput ? getInputSubjectID() : getOutputSubjectID());
			if ("sAsSubjectNotDefined".equals(compSubject)) {
				return defaultSubject;
			}
		}
		/* otherwise the subject of the tree decides */
		String treeSubject = findTreeSubject(true, isInput, traversedNodes);
		return ("sAsSubjectNotDefined".equals(treeSubject) ? defaultSubject : treeSubject);
	}

	protected boolean canAcceptInputSubject(String subjectID) throws ApplicationException {
		// The undefined marker is always acceptable. This input check ignores case;
		// canAcceptOutputSubject below compares exactly.
		return ("sAsSubjectNotDefined".equals(subjectID) || subjectID.equalsIgnoreCase(getAcceptableSubject(subjectID, true)));
	}

	protected boolean canAcceptOutputSubject(String subjectID) throws ApplicationException {
		return ("sAsSubjectNotDefined".equals(subjectID) || subjectID.equals(getAcceptableSubject(subjectID, false)));
	}

	public String findTreeSubject(boolean trustDependantNodes, boolean forInput) throws ApplicationException {
		return findTreeSubject(trustDependantNodes, forInput, getInitialTraversedNodes(false));
	}

	protected String findTreeSubject(boolean trustDepNodes, boolean forInput, Set traversedNodes) throws ApplicationException {
		/* This node has been traversed before if we've been called on it. */
		traversedNodes.add(getNodeID());

		/*
		 * Use this node's own subject if dependant nodes are trusted, or if this node is not dependant. With trustDepNodes false, the search goes into the
		 * ancestors and descendants before relying on the subjects of dependant nodes.
		 */
		if (trustDepNodes || !isDependantSubjectNode(forInput)) {
			// A null subject counts as undefined here, so the search moves on to the neighbours.
			String subjectID = (forInput ? getInputSubjectID() : getOutputSubjectID());
			if (null != subjectID && !"sAsSubjectNotDefined".equals(subjectID))
				return subjectID;
		}
		/*
		 * Look through the ancestors first, then the descendants.
		 */
		String subject = findTreeSubject(trustDepNodes, false, getInputNodeIDList(), traversedNodes);

		if (!"sAsSubjectNotDefined".equals(subject))
			return subject;

		// Outputs are asked about their input side and inputs about their output side, since that
		// is the side facing this node. Both searches share one traversed set, so each connected
		// node is asked at most once.
		subject = findTreeSubject(trustDepNodes, true, getOutputNodeIDList(), traversedNodes);

		if (!"sAsSubjectNotDefined".equals(subject))
			return subject;

		return "sAsSubjectNotDefined";
	}

	protected String findTreeSubject(boolean trustDepNodes, boolean forInput, List nodeIDs, Set traversedNodes) throws ApplicationException {
		String subject = null;

		/*
		 * Return the first defined subject found in the subtrees of the given nodes.
		 */
		Iterator iter = nodeIDs.iterator();
		while (iter.hasNext()) {
			String nodeID = (String) iter.next();

			/*
			 * Don't go into a subtree we've already been down.
			 */
			if (!traversedNodes.contains(nodeID)) {
				MANode node = getMAFlow().getMANodeReference(nodeID);
				if (null != node) {
					subject = node.findTreeSubject(trustDepNodes, forInput, traversedNodes);
					if (!"sAsSubjectNotDefined".equals(subject))
						return subject;
				}
			}
		}
		return "sAsSubjectNotDefined";
	}

	protected void propagateTreeSubject(String subjectID) throws ApplicationException {
		propagateTreeSubject(true, subjectID, getInitialTraversedNodes(false));
	}

	protected void propagateTreeSubject(boolean fromInput, String subjectID, Set traversedNodes) throws ApplicationException {
		/* We don't need to travel back over established nodes. */
		traversedNodes.add(getNodeID());

		// Arriving with fromInput true sets the input subject and always continues through the
		// inputs. It also sets the output subject and continues through the outputs, but only when
		// the node is dependant on its output side too. Arriving from the output side mirrors
		// this.
		boolean propagateUp = false;
		boolean propagateDown = false;
		/*
		 * A node dependant on the side the subject comes from takes the subject and passes it on; isDependantSubjectNode(true) allows travelling up and
		 * isDependantSubjectNode(false) allows travelling down.
		 */
		if (isDependantSubjectNode(fromInput)) {
			// changed stays false when the node already holds this subject. Returning then stops
			// the walk at nodes already updated, in addition to the traversed set.
			boolean changed = false;
			if (fromInput) {
				if (!subjectID.equals(getInputSubjectID())) {
					setInputSubjectID(subjectID);
					changed = true;
					propagateUp = true;
					propagateDown = isDependantSubjectNode(false);
					if (propagateDown)
						setSubjectID(subjectID);
				}
			} else {
				if (!subjectID.equals(getSubjectID())) {
					setSubjectID(subjectID);
					changed = true;
					propagateDown = true;
					propagateUp = isDependantSubjectNode(true);
					if (propagateUp)
						setInputSubjectID(subjectID);
				}
			}
			if (!changed)
				return; // We already knew about this change
			// The state is recomputed before markDirty because the subject decides whether the
			// missing-subject problem applies.
			setNodeState(updateNodeState());
			markDirty();
		} else {
			/*
			 * In this branch, the node is independant on both sides and passes the subject through only if it has none or the same one.
			 */
			if (!isDependantSubjectNode(!fromInput)) {
				// A node independent on both sides keeps its own subject. It lets the subject
				// through only when it has none or the same one. A node dependant only on the
				// other side stops the walk here.
				String compSubj = getSubjectID();
				if ("sAsSubjectNotDefined".equals(compSubj) || subjectID.equals(compSubj)) {
					propagateUp = true;
					propagateDown = true;
				}
			}
		}

		/*
		 * The subject may have been set from either direction. Travel up and/or down from this node.
		 */
		if (propagateUp)
			propagateTreeSubject(false, subjectID, getInputNodeIDList(), traversedNodes);
		// Outputs are entered with fromInput true because the subject reaches them through their
		// input link; inputs are entered with false.
		if (propagateDown)
			propagateTreeSubject(true, subjectID, getOutputNodeIDList(), traversedNodes);
	}

	protected void propagateTreeSubject(boolean fromInput, String subjectID, List targets, Set traversedNodes) throws ApplicationException {
		Iterator iter = targets.iterator();
		while (iter.hasNext()) {
			String nodeID = (String) iter.next();
			if (!traversedNodes.contains(nodeID)) {
				MANode node = getMAFlow().getMANodeReference(nodeID);
				if (null != node) {
					node.propagateTreeSubject(fromInput, subjectID, traversedNodes);
				}
			}
		}
	}

	protected boolean breakLinksOnTreeSubjectMismatch(String subjectID) throws ApplicationException {
		boolean brokenLinks = false;
		// One cache of matching and mismatching nodes serves both the input and output passes, so
		// a tree already checked from one side is not searched again.
		TraversedSubjectNodes traversedNodes = new TraversedSubjectNodes(subjectID);
		if (breakLinksOnInputTreeSubjectMismatch(traversedNodes))
			brokenLinks = true;
		if (breakLinksOnOutputTreeSubjectMismatch(traversedNodes))
			brokenLinks = true;
		return brokenLinks;
	}

	private boolean breakLinksOnSubjectMismatch(boolean nodesUpstream, List nodesToCheck, TraversedSubjectNodes traversedNodes) throws ApplicationException {
		/* Use local list, as we'll be modifying the link lists in memory. */
		List linksToBreak = new ArrayList(nodesToCheck.size());

		// Links are collected first and broken afterwards, because breaking changes the link lists
		// being read.
		Iterator iter = nodesToCheck.iterator();
		while (iter.hasNext()) {
			String nodeID = (String) iter.next();
			/* Don't break the link to head */
			if (traversedNodes.headNodeID.equals(nodeID))
				continue;
			/* We know for sure, that this is a mismatch. Break link and move on. */
			else if (traversedNodes.mismatchSet.contains(nodeID)) {
				linksToBreak.add(nodeID);
			}
			/* Nodes already known to match need no check. */
			else if (!traversedNodes.matchSet.contains(nodeID)) {
				MANode node = getMAFlow().getMANodeReference(nodeID);
				if (null != node) {
					Set curTravNodes = getInitialTraversedNodes(true);
					String subjectID = node.findTreeSubject(false, !nodesUpstream, curTravNodes);
					// An undefined subject counts as a match, and the comparison ignores case.
					// Every node on the searched tree takes the same verdict.
					if (!"sAsSubjectNotDefined".equals(subjectID) && !traversedNodes.checkSubject.equalsIgnoreCase(subjectID)) {
						/* Mark this link, and remember all traversed nodes as mismatched. */
						linksToBreak.add(nodeID);
						traversedNodes.mismatchSet.addAll(curTravNodes);
					} else {
						/*
						 * Remember all traversed nodes as matching.
						 */
						traversedNodes.matchSet.addAll(curTravNodes);
					}
				}
			}
		}

		iter = linksToBreak.iterator();
		while (iter.hasNext()) {
			String nodeID = (String) iter.next();
			if (nodesUpstream) {
				breakLinkToUpstreamNode(nodeID);
			} else /* the downstream node breaks its link to this node. */{
				MANode node = getMAFlow().getMANodeReference(nodeID);
				if (null != node) {
					node.breakLinkToUpstreamNode(getNodeID());
				}
			}
		}
		return !linksToBreak.isEmpty();
	}

	/* trees from input */
	protected boolean breakLinksOnInputTreeSubjectMismatch(TraversedSubjectNodes traversedNodes) throws ApplicationException {
		return breakLinksOnSubjectMismatch(true, getInputNodeIDList(), traversedNodes);
	}

	/* Trees from output */
	protected boolean breakLinksOnOutputTreeSubjectMismatch(TraversedSubjectNodes traversedNodes) throws ApplicationException {
		return breakLinksOnSubjectMismatch(false, getOutputNodeIDList(), traversedNodes);
	}

	/**
	 * checkSubject is the subject every tree must match; headNodeID is fixed when the object is
	 * created.
	 */
	protected class TraversedSubjectNodes {
		Set mismatchSet = getInitialTraversedNodes(false);
		Set matchSet = getInitialTraversedNodes(false);
		final String headNodeID;
		String checkSubject;

		TraversedSubjectNodes(String subject) throws ApplicationException {
			headNodeID = getMAFlow().getHeadNodeID();
			checkSubject = subject;
		}

	}

	public boolean isRootNode() {
		// A null ID is never the root.
		return (getNodeID() != null && getNodeID().equals(getCIFlow().getHeadNodeID()));
	}

	protected final List<VarRefDO> getReferencedVarRefDOs() throws ApplicationException {
		NodeDataDO ldo = getNodeDataDO();
		if (null == ldo)
			return null;
		return ldo.getReferencedVarRefDO();
	}

	protected final ProblemReport handleInvalidVarInfoIDs(ProblemReport problems, List<VarRefDO> invalidIDs) throws ApplicationException {
		if (null != invalidIDs && !invalidIDs.isEmpty()) {
			String[] args = new String[] { getNodeName(), VarRefDO.makeDisplayString(invalidIDs) };
			problems = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.REPAIR_REFERENCED_MISSING_VARINFO, getNodeID(), getNodeName(),
					args), problems);
			getLog().error("Node:" + args[0] + " referenced invalid DataItem ID(s): " + args[1]);

			/* create placeholder data items for the invalid ids */
			DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
			dpml.createDummyVarInfoDOs(getSID(), getCIFlow().getId(), invalidIDs);
		}
		return problems;
	}

	ProblemReport repairInvalidVarInfoIDs(ProblemReport problems, Set<String> changedNodes) throws ApplicationException {
		return repairInvalidVarInfoIDs(problems, getNodeDataDO(), changedNodes);
	}

	ProblemReport repairInvalidVarInfoIDs(ProblemReport problems, NodeDataDO ndo, Set<String> changedNodes) throws ApplicationException {
		// A null ndo changes nothing.
		if (ndo == null)
			return problems;
		List<VarRefDO> referList = ndo.getReferencedVarRefDO();
		if (null != referList && !referList.isEmpty()) {
			DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
			List<VarRefDO> problemList = dpml.getInvalidVarInfoIDs(getSID(), getFlowID(), referList);
			Set<String> badIdSet = new HashSet<String>();
			if (null != problemList && !problemList.isEmpty()) {
				problems = handleInvalidVarInfoIDs(problems, problemList);
				for (VarRefDO badRef : problemList) {
					badIdSet.add(badRef.getVarInfoId());
				}
			}
			boolean changed = false;
			for (VarRefDO usedRef : referList) {
				boolean preValid = usedRef.isValid();
				boolean isValid = !badIdSet.contains(usedRef.getVarInfoId());
				if (isValid != preValid) {
					usedRef.setValid(isValid);
					changed = true;
				}
			}
			// changedNodes gets this node only when some valid flag actually flipped; a null
			// changedNodes is allowed.
			if (changed && null != changedNodes)
				changedNodes.add(getNodeID());
		}
		return problems;
	}

	ProblemReport repairInvalidVarInfoIDsRecursive(ProblemReport problems, Set<String> changedNodes, NodeDataDO ndo, Set<String> traversedNodes)
			throws ApplicationException {
		// Walks this node and all ancestors once each.
		traversedNodes = initIfNullForRepairInvalidVarInfoIDsRecursive(traversedNodes);
		if (traversedNodes.contains(getNodeID()))
			return problems;
		traversedNodes.add(getNodeID());
		if (null != ndo) {
			problems = repairInvalidVarInfoIDs(problems, ndo, changedNodes);
		}
		List<String> inputIDs = getInputNodeIDList();
		if (null == inputIDs)
			return problems;
		for (String id : inputIDs) {
			if (traversedNodes.contains(id))
				continue;
			MANode node = getMAFlow().getMANodeReference(id);
			if (null != node) {
				problems = node.repairInvalidVarInfoIDsRecursive(problems, changedNodes, node.getNodeDataDO(), traversedNodes);
			}
		}
		return problems;
	}

	protected void setAllowedUISubjects(NodeDataDO nodeDO) throws ApplicationException {
		// Inputs are asked about their output side, outputs about their input side.
		nodeDO.setValidInputSubject(findTreeSubject(false, false, getInputNodeIDList(), getInitialTraversedNodes(true)));
		String outputSubject = findTreeSubject(false, true, getOutputNodeIDList(), getInitialTraversedNodes(true));
		/*
		 * If we have no output subject and the outputs lead back to this node through an undirected loop, the output subject must match the input.
		 */
		if ("sAsSubjectNotDefined".equals(outputSubject) && hasUndirectedTreeLoop_helper(true, getNodeID(), getOutputNodeIDList(), getInitialTraversedNodes(false))) {
			// The marker "SASSubjectMatchesInput" stands in for a subject and requires the output
			// subject to equal the input subject.
			outputSubject = "SASSubjectMatchesInput";
		}
		nodeDO.setValidOutputSubject(outputSubject);
	}

	/**
	 * Reaching the start node counts only when arriving through an input link (fromInput true),
	 * travelling downstream into it. The start node is never marked traversed, so it can be
	 * reached again.
	 */
	protected boolean hasUndirectedTreeLoop(boolean fromInput, String nodeId, Set traversedNodes) throws ApplicationException {
		/*
		 * If the traversal has come back to nodeId, it is undirectly connected.
		 */
		if (getNodeID().equals(nodeId))
			return fromInput;

		traversedNodes.add(getNodeID());

		/* If found loop above, propagate up */
		if (hasUndirectedTreeLoop_helper(false, nodeId, getInputNodeIDList(), traversedNodes))
			return true;

		if (hasUndirectedTreeLoop_helper(true, nodeId, getOutputNodeIDList(), traversedNodes))
			return true;

		return false;
	}

	protected final boolean hasUndirectedTreeLoop_helper(boolean fromInput, String nodeId, List nextTravelNodes, Set traversedNodes) throws ApplicationException {
		Iterator iter = nextTravelNodes.iterator();
		while (iter.hasNext()) {
			String nextNodeId = (String) iter.next();
			if (!traversedNodes.contains(nextNodeId)) {
				MANode nextNode = getMAFlow().getMANodeReference(nextNodeId);
				if (null != nextNode && nextNode.hasUndirectedTreeLoop(fromInput, nodeId, traversedNodes))
					return true;
			}
		}
		return false;
	}

	@Override
	public NodeDataDO getNodeDataDOForUI() throws ApplicationException {
		NodeDataDO nodeDO = super.getNodeDataDOForUI();
		if (nodeDO != null)
			setAllowedUISubjects(nodeDO);
		return nodeDO;	
	}

	@Override
	public NodeDataDO getNodeDataDOForVOUpdate() throws ApplicationException {
		// Refreshed data, when present, is used instead of the stored data.
		NodeDataDO rv = getRefreshedNodeDataDO();
		return null == rv ? super.getNodeDataDOForVOUpdate() : rv;
	}

	/**
	 * This method returns true if this node OR ANY OF IT'S DESCENDANTS are executing or are in a RUNNING state.
	 * 
	 * @return true if this node or a descendant is executing
	 * @throws ApplicationException
	 */
	protected final boolean isNodeOrChildExecuting() throws ApplicationException {
		int nodeState = getNodeState();
		// Membership in a task sequence counts as executing too.
		if (isInTaskSequence() || (nodeState == 5 || nodeState == 1)) {
			return true; // If we're running or in a TaskSequence aready, then do not re-run.
		}

		/*
		 * Still here? Then we need to do a scan of all of our child nodes if any of them are currently running or executing.
		 */

		Set<String> nodeIDs = buildOutputNodeTree();

		if (null != nodeIDs && !nodeIDs.isEmpty()) {

			for (String nodeID : nodeIDs) {

				MANode maNode = getMAFlow().getMANodeReference(nodeID);

				nodeState = maNode.getNodeState();
				if (maNode.isInTaskSequence() || (nodeState == 5 || nodeState == 1)) {
					return true;
				}
			}
		}

		/*
		 * If we're still here then we are ok, and none of our descendants are executing or running
		 */

		return false;
	}

	@Override
	public CINodeID getCINodeID() {
		return new MANodeID(getNodeID());
	}

	@Override
	public List<CINodeID> convertStringNodeIDListToCINodeIDList(List<String> stringNodeIDList) {
	
		if (stringNodeIDList == null)
			return null;
	
		List<CINodeID> maNodeIDList = new ArrayList<CINodeID>(stringNodeIDList.size());
	
		for (String stringNodeID : stringNodeIDList) {
	
			maNodeIDList.add(new MANodeID(stringNodeID));
		}
	
		return maNodeIDList;
	}

	@Override
	public MANode getNodeReference(String nodeID) throws ApplicationException {
		return (MANode) super.getNodeReference(nodeID);
	}

	@Override
	public void setNodeState(int newState) throws ApplicationException {
		super.setNodeState(newState);
		// Only refinement candidates notify the node helper of state changes.
		if (isNodeRefinementCandidate()) {
			getNodeHelper().updateStateIfSelectedROChangedState(getCINodeID());
		}
	}
	protected void validateStateForUpdateCounts() throws ApplicationException {
		int nodeState;
		// In refresh-update mode the refreshed data's state is checked, not the node's own. State
		// 2 is refused.
		if (isRefreshUpdateCounts()) {
			nodeState = getRefreshedNodeDataDO().getNodeState();
		} else {
			nodeState = getNodeState();
		}
		if (2 == nodeState) {
			StringBuilder stb = new StringBuilder();
			stb.append("Node ").append(getNodeName()).append(" in campaign or diagram ").append(getFlowName());
			stb.append(" run method called while it was in the NOT READY state");
			getLog().error(stb);
			throw new ApplicationException(stb);
		}

	}

	@NonNull
	public List<String> getPersistentTableNames() throws ApplicationException {

		// Never null; holds the member table name when there is one.
		List<String> rv = new ArrayList<String>(1);

		String tableName = getMemberTableName();

		if (tableName != null) {

			rv.add(tableName);
		}

		return rv;
	}

	@NonNull
	public List<String> getTemporaryTableNames() throws ApplicationException {

		// Always empty in the base class.
		List<String> rv = new ArrayList<String>(1);

		return rv;
	}

	/**
	 * The base class only walks the ancestors and reports ORPHANED_NODE for a null input list.
	 * MARootNode and already visited nodes are not entered.
	 */
	protected ProblemReport validateAncestorCommsExported(ProblemReport pr, Set<String> visitedNodes) throws ApplicationException {
		if (getInputNodeIDList() == null) {
			pr = ProblemReport.addProblem(new MAProblem("appException", ErrorCode.ORPHANED_NODE, getNodeID(), getNodeName()), pr);
		} else {
			for (String nodeID : getInputNodeIDList()) {
				if (visitedNodes.contains(nodeID))
					continue;
				visitedNodes.add(nodeID);
				MANode maNode = getNodeReference(nodeID);
				if (maNode != null && !(maNode instanceof MARootNode)) {
					pr = maNode.validateAncestorCommsExported(pr, visitedNodes);
				}
			}
		}
		return pr;
	}

	public void setRefreshUpdateCounts(boolean refreshUpdateCounts) {
		_refreshUpdateCounts = refreshUpdateCounts;
	}

	/**
	 * Whether this node's counts are being updated from a refresh.
	 */
	public boolean isRefreshUpdateCounts() {
		return _refreshUpdateCounts;
	}

	@NonNull
	public final TaskSequence createSyncRefreshTaskSequence() throws ApplicationException {

		TaskSequence ts = new TaskSequence(getSID(), TaskType.TASK_TYPE_FLOW);
		ts.setName(getNodeName());
		ts.setPostProcessor(new FlowPostProcessor(getSID(), getMAFlow()));
		// The sequence carries this node's ID under "RefreshedNodeId".
		ts.addProperty("RefreshedNodeId", getNodeID());
		getMAFlow().setCampCode(ts);
		return ts;
	}

	public final void executeSyncRefreshTaskSequence(TaskSequence maTasks) throws ApplicationException {

		// A null or empty sequence does nothing.
		if (null != maTasks && !maTasks.isEmpty()) {
			// Dependencies must be computed before the sequence is logged and run.
			maTasks.calculateAdditionalDependencies();
			FlowUtility.logTaskSequence(maTasks, getMAFlow(), getLog());
			TaskManagerHelper.executeSync(getSID(), maTasks);
			// Problems reported by the run become a UserException after it finishes.
			if (ProblemReport.hasProblems(maTasks.getProblemReport())) {
				throw new UserException(maTasks.getProblemReport());
			}
		}
	}

	@Override
	public void migrateFromOtherNodeDataDO(CINode node, Map<String, String> migrationProperties) throws ApplicationException {
		super.migrateFromOtherNodeDataDO(node, migrationProperties);
		// node must be an MANode, or the cast fails.
		MANode maNode = (MANode) node;
		setDroppedCount(maNode.getDroppedCount());
		setDirty(maNode.isDirty());
	}

	@Override
	protected String getFlowConstrainedSubjectID() throws ApplicationException {

		String subjectId;

		subjectId = getSubjectID();

		// Uses the node's own subject first. If that is null, it searches the input trees and then
		// the output trees, each with a fresh traversed set. The result is never null.
		if (null == subjectId) {
			Set curTravNodes = getInitialTraversedNodes(true);
			subjectId = findTreeSubject(false, true, curTravNodes);
			if ("sAsSubjectNotDefined".equals(subjectId)) {
				curTravNodes = getInitialTraversedNodes(true);
				subjectId = findTreeSubject(false, false, curTravNodes);
			}
			if (null == subjectId) {
				subjectId = "sAsSubjectNotDefined";
			}
		}

		return subjectId;
	}

	/**
	 * When loaded in an optimized campaign group, the task name gets the unique marker and a hexadecimal unique count appended.
	 */
	@Override
	public String getUniqueTaskName() {
		return getUniqueTaskName(getNodeID());
	}

	@Override
	public String getUniqueTaskName(String name) {

		// This should only be used when a campaign group is executed in the optimized mode

		if (isLoadedInCampaignGroupOptimizationAlwaysRunLinks()) {

			// Any failure leaves the plain name unchanged. The error is only logged, and standard
			// output is used if logging itself fails.
			try {
				int count = getMyUniqueCount();
				// The count is at most 0xFFFF, so "%04X" always gives exactly four upper-case hex
				// digits. Count 26 gives "001A", and the task name becomes the node ID followed by
				// "_UNQ_001A".
				String countString = String.format("%04X", count);
				name = name + UNIQUE_MARKER + countString;
			} catch (Exception e) {
				// lets not throw an error here.
				try {
					getLog().error(e);
				} catch (Exception e2) {
					String errorMessage = e.getMessage();
					System.out.println(errorMessage);
				}
			}
		}
		return name;
	}

	protected String getUniqueNodeName() {

		if (isLoadedInCampaignGroupOptimizationAlwaysRunLinks()) {

			int count = getMyUniqueCount();
			// Unlike the task name, this form carries a "0x" prefix, so count 26 gives "0x001A".
			String countString = String.format("0x%04X", count);
			return getNodeName() + UNIQUE_MARKER + countString;
		}
		return getNodeName();
	}

	/**
	 * Hands out node numbers from one counter shared by every MANode. It is synchronized so
	 * concurrent callers get distinct values. Values run from 1 to 0xFFFF (65535), and the call
	 * after 65535 yields 1 again, so a number repeats only after 65535 assignments.
	 */
	private static synchronized int getNextUniqueCount() {

		_uniqueCount++;

		// Keeps the value within four hex digits: 65535 is "FFFF", and the next call gives 1,
		// which is "0001".
		if (_uniqueCount > MAX_UNIQUE_COUNT) {

			_uniqueCount = 1;
		}

		return _uniqueCount;
	}

	/**
	 * A node takes its number once, on first use, so getUniqueTaskName and getUniqueNodeName
	 * always append the same number for the same node.
	 */
	private int getMyUniqueCount() {
		if (_myUniqueCount == null) {
			_myUniqueCount = getNextUniqueCount();
		}
		return _myUniqueCount;
	}

	/**
	 * @return true if this node is executing inside a campaign group with optimized data flows
	 */
	protected boolean isLoadedInCampaignGroupOptimizationAlwaysRunLinks() {

		// Computed once per node and cached. It stays false unless both site properties are
		// exactly "true"; only in that case is the call stack inspected.
		if (_isLoadedInCampaignGroupOptimizationAlwaysRunLinks == null) {

			_isLoadedInCampaignGroupOptimizationAlwaysRunLinks = Boolean.FALSE;

			/*
			 * Only when both site wide settings are enabled
			 */

			if (isSiteAlwaysRunLinkNode()) {

				if (isSiteRunLatestLinkOptimizationGroup()) {

					_isLoadedInCampaignGroupOptimizationAlwaysRunLinks = Boolean.valueOf(isLoadedInCampaignGroupOptimization());
				}
			}
		}

		return _isLoadedInCampaignGroupOptimizationAlwaysRunLinks.booleanValue();
	}

	/* inspects the call stack for the campaign group optimization export path */
	private boolean isLoadedInCampaignGroupOptimization() {

		// Decides from the current thread's call stack. Each of the four conditions counts once,
		// at the first frame that meets it, and the answer is true only when all four have been
		// seen. Frame order does not matter. Class names are compared without their package. Any
		// exception gives false.
		boolean inside = false;

		try {

			boolean conditions[] = { false, false, false, false };

			StackTraceElement stes[] = Thread.currentThread().getStackTrace();

			if (stes != null) {

				int count = 0;

				for (StackTraceElement ste : stes) {

					if (ste != null) {

						String className = ste.getClassName();

						int dotPos = className.lastIndexOf(".");

						if (dotPos >= 0) {
							className = className.substring(dotPos + 1);
						}

						String methodName = ste.getMethodName();

						if (!conditions[0]) {
							// Condition 1
							if (className.equals("CICampaignGroup")) {
								conditions[0] = true;
								count++;
							} else if (className.equals("CampaignGroupProxyImpl")) {
								conditions[0] = true;
								count++;
							}
						}

						if (!conditions[1]) {
							// Condition 2
							if (className.equals("OptimizationHelper")) {
								conditions[1] = true;
								count++;
							}
						}

						if (!conditions[2]) {
							// Condition 3
							if (className.equals("ExportManagerBean")) {
								conditions[2] = true;
								count++;
							}
						}

						if (!conditions[3]) {
							// Condition 4
							if (methodName.equals("buildExportTaskSequence")) {
								conditions[3] = true;
								count++;
							}
						}

					}

					// Each condition adds to count at most once, so count > 3 means all four are
					// met, and the scan stops there.
					if (count > 3) {

						inside = true;

						break;
					}
				}

			}

		} catch (Exception e) {

			try {
				getLog().error(e);
			} catch (Exception e2) {
				System.out.println(e.getMessage());
				System.out.println(e2.getMessage());
			}

		}

		return inside;
	}

	/**
	 * @return true if this AlwaysRunLinkNode feature is enabled site wide
	 * 
	 */
	private boolean isSiteAlwaysRunLinkNode() {

		// Cached in a static for the life of the class, so a change to the system property after
		// the first read is not seen. Only the exact lower-case string "true" turns the setting
		// on; a missing property or "TRUE" leaves it off.
		if (_siteAlwaysRunLinkNodeLatest == null) {
			String propString = System.getProperty(ALWAYS_RUN_LINK_KEY_LATEST);
			_siteAlwaysRunLinkNodeLatest = Boolean.valueOf("true".equals(propString));
		}
		return _siteAlwaysRunLinkNodeLatest.booleanValue();
	}

	/**
	 * @return true if this Optimization Group feature is enabled site wide
	 * 
	 */
	private synchronized boolean isSiteRunLatestLinkOptimizationGroup() {

		// Same static caching and exact "true" rule as isSiteAlwaysRunLinkNode, applied to the
		// optimization group property.
		if (_siteAlwaysRunLinkNodeLatestOptimizationGroup == null) {
			String propString = System.getProperty(ALWAYS_RUN_LINK_KEY_LATEST_OPTIMIZATION_GROUP);
			_siteAlwaysRunLinkNodeLatestOptimizationGroup = Boolean.valueOf("true".equals(propString));
		}
		return _siteAlwaysRunLinkNodeLatestOptimizationGroup.booleanValue();
	}

	/**
	 * @return true if the ALWAYS_RUN_LINK_KEY_LATEST setting is enabled and either the optimization group setting is enabled or the node is not loaded inside
	 *         a campaign group optimization
	 * 
	 */
	public boolean isRunLinkNodeLatest() {

		// Cached per node. With the site setting on and the optimization group setting off, the
		// answer depends on the call stack at the first call: it is true unless that call came
		// from inside a campaign group optimization.
		if (_isRunLinkNodeLatest == null) {

			_isRunLinkNodeLatest = Boolean.FALSE;

			if (isSiteAlwaysRunLinkNode()) {

				if (isSiteRunLatestLinkOptimizationGroup()) {
					_isRunLinkNodeLatest = Boolean.TRUE;

				} else if (!isLoadedInCampaignGroupOptimization()) {
					/*
					 * As long as we are not running inside a campaign group optimization
					 */

					_isRunLinkNodeLatest = Boolean.TRUE;
				}
			}
		}

		return _isRunLinkNodeLatest.booleanValue();
	}
}
