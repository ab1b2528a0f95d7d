package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.custdata.client.DataPatternFilterInterface;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocal;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalFactory;
import com.ralnoro.analytics.crm.custdata.ejb.MACellResultData;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.MultiSelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeExecutionAttributeList;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.sql.SQLExpressionDOCore;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * MABaseSelectNode is the base class for the select-type nodes.
 */
abstract class MABaseSelectNode extends MASQLNode
{

	/**
	 * @param maFlow
	 * @param nodeID
	 * @throws ApplicationException
	 */
	public MABaseSelectNode(MAFlow maFlow, String nodeID) throws ApplicationException {
		super(1, maFlow, nodeID);
	}

	/**
	 * Obtain a List of attributes for this Select filter node.  This information consists of
	 * the standard attributes which are true for any node (such as node type and input/output relationships)
	 * as well as the filter attributes of this node.  Sub-class implementations should
	 * sub-class this method and augment the returned list by adding any sub-class specific attributes.
	 * @return List list of NodeAttributes
	 * @throws ApplicationException
	 */
	public List getNodeAttributeList() throws ApplicationException   {
		NodeAttributeList nodeAttrs = new NodeAttributeList();
		// Attributes are reported only once the query can be built; otherwise the list holds a
		// single "not initialized" entry with an empty value.
		if (isReadyToBuildQuery(getNodeDataDO())) {
			nodeAttrs = addStandardAttributes(nodeAttrs);
			nodeAttrs = getNodeHelper().addFilterAttributes(nodeAttrs);

		}
		else {
			nodeAttrs.add(FlowResources.getResource("SelectNodeDocReport.NodeNotInitialized.txt"), "");
		}

		return nodeAttrs;

	}


	/**
	 * Provide the list of NodeExecutionAttributes known about this filter node. These consist of
	 * any values which become known only when the member table is generated, such as the SQL
	 * generated.
	 * Sub-class implementations should sub-class this method and augment the returned list
	 * by adding their own any sub-class execution attributes.
	 * @return List list of NodeExecutionAttributes
	 * @throws ApplicationException
	 */
	public List getNodeExecutionAttributeList() throws ApplicationException {

		NodeExecutionAttributeList nodeXAttrs = new NodeExecutionAttributeList();
		NodeDataDO nodeData = getNodeDataDO();
		// A node in state 2 is reported like a node that is not ready: only the insufficient-info
		// message, with no SQL.
		if (!isReadyToBuildQuery(nodeData) ||
				(2 == nodeData.getNodeState())){

			nodeXAttrs.add("", FlowResources.getResource("AuditLogReport.InsufficientInfo.txt"));
		}
		else {
			// SQL is not generated while upstream nodes still need to run; a notice is reported in
			// its place.
			if (doUpstreamNodesNeedExecuting()) {
				nodeXAttrs.add("", FlowResources.getResource("AuditLogReport.UpstreamNodesNotRun.txt"));
			}
			else {
				try {
					// The audit-log flag is cleared in the finally block, so a failure while
					// building or running a query never leaves the node in audit-log mode.
					setIsGeneratingAuditLog(true);
					StringBuffer sql = new StringBuffer();
					MAQueryInterface maq = null;
					// the SQL of the hidden table precedes the node's own SQL
					if (needsHiddenTable() && (!isInitialNode())) {
						DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
						DataPatternFilterInterface dpf = dpml.createDataPatternFilter(getSID(),
								SQLExpressionDOCore.buildNodeDataExpression(getSID(), nodeData));
						maq = buildSingleNodeMAQuery(getMAFlow().getUser(), false, dpf, null);

						// With SQL generation only, execute() just produces the text read by
						// getSql().
						maq.setSqlGenerationOnly(true);
						maq.execute();
						sql.append(maq.getSql());
						sql.append("\n");
					}
					// No task sequence and no new table name are given, so the node data keeps its
					// current member table.
					maq = buildMAQuery(getMAFlow().getUser(),
							false,
							null, getNodeDataDO(),
							false, // don't create a member table name, just get the sql
							false,	// don't force execution of tasks
							false  // don't produce exports
					);
					maq.setSqlGenerationOnly(true);
					maq.execute();
					sql.append(maq.getSql());
					nodeXAttrs.add(FlowResources.getResource("SelectNodeDocReport.SQL.txt"), sql.toString());
				}
				finally {
					setIsGeneratingAuditLog(false);
				}
			}
		}
		return nodeXAttrs;

	}


	/**
	 * Runs this node if it is dirty or has no member table yet, and returns the descriptor
	 * of its member table.
	 *
	 * @param userID
	 * @param requestorNodeID
	 * @param async
	 * @param maTasks the TaskSequence to which the tasks will be added
	 * @param forceExecution
	 * @param produceExports
	 * @return MemberTableDescriptor of this node's member table
	 * @throws ApplicationException
	 */
	public MemberTableDescriptor getMemberTableDescriptor(
			String userID,
			String requestorNodeID,  // the nodeID of the node asking
			boolean async,
			TaskSequence maTasks,
			boolean forceExecution,
			boolean produceExports) throws ApplicationException {
		List precursorTaskList = null;
		MemberTableDescriptor memberTableDescriptor = null;

		// if we don't have a member table name, or we are dirty, execute a task, otherwise just update the member table descriptor
		boolean isDirty = isDirty();
		// A dirty node always runs. Its tasks become precursors only when async; in the
		// synchronous case null is passed, so the stored precursor list is kept.
		if (isDirty) {
			List tasks = run(userID,
					async,
					maTasks,
					true,
					forceExecution,
					produceExports);

			if (async) {
				precursorTaskList = tasks;
			}

			memberTableDescriptor = createMemberTableDescriptor(precursorTaskList);

		}
		else {
			MemberTableDO tableDO = getMemberTableDO();
			// A clean node with no member table also runs. Here the returned tasks are recorded as
			// precursors even when the run is synchronous.
			if (tableDO == null) {
				precursorTaskList = run(userID,
						async,
						maTasks,
						true,
						forceExecution,
						produceExports);
				memberTableDescriptor = createMemberTableDescriptor(precursorTaskList);
			}
			else {
				//Don't create a new taskList.  No task to wait on because this one has already run.
				memberTableDescriptor = createMemberTableDescriptor(precursorTaskList);

			}
		}
		return memberTableDescriptor;
	}

	/**
	 * make sure the member table and its precursor task list are current
	 *
	 * @param precursorTaskList A taskList of one MAQuery or null (if we already have a member table name or don't need to wait)
	 * @return MemberTableDescriptor containing the info
	 * @throws ApplicationException
	 */
	private MemberTableDescriptor createMemberTableDescriptor(List precursorTaskList) throws ApplicationException {


		// The member table object is created lazily, so the descriptor never wraps null.
		MemberTableDO memberTableDO = getMemberTableDO();
		if (memberTableDO == null) {
			memberTableDO = getMAFlow().getNewMemberTableDO();
			setMemberTableDO(memberTableDO);
		}

		// A null list means nothing new to wait on and the stored precursor list is reused. A
		// non-null list replaces the stored one.
		if (precursorTaskList == null) {
			precursorTaskList = memberTableDO.getPrecursorTaskList();
		}
		else {
			memberTableDO.setPrecursorTaskList(precursorTaskList);
		}

		MemberTableDescriptor memberTableDescriptor =  new MemberTableDescriptor(memberTableDO,
				precursorTaskList,
				false);

		setMemberTableDO(memberTableDO);
		// We have just gotten the count if we are here. forceCount is not needed any more so turn it off.
		setForceCount(false);
		return memberTableDescriptor;
	}

	/**
	 * This method adds the task to get the member table name, and count by the node to the task sequence
	 * @param userID
	 * @param async
	 * @param maTasks
	 * @param createTableName
	 * @param forceExecution
	 * @param produceExports
	 * @return the tasks to wait on
	 * @throws ApplicationException
	 */
	public abstract List run(String userID,
			boolean async,
			TaskSequence maTasks,
			boolean createTableName,
			boolean forceExecution,
			boolean produceExports)
	throws ApplicationException;


	public List createTaskToWaitOnList(String nodeName, String tableName,MAQueryInterface maQuery) throws ApplicationException {
		getLog().debug("In " + nodeName + ", we think the member table name is " + tableName);

		// Returns null when there is no query or the query has no name. Otherwise the single entry
		// is the query name, not the table name.
		if (maQuery == null) {
			return null;
		}

		List tasksToWaitOn = null;
		if (maQuery.getName() != null) {
			tasksToWaitOn = new ArrayList<String>(1);
			tasksToWaitOn.add(maQuery.getName());
		}
		return tasksToWaitOn;
	}

	/**
	 * Build the query for this Select Node.
	 * @param userID
	 * @param async
	 * @param maTasks  Contains the tasks that you need to wait on.
	 * @param nodeDataDO
	 * @param createTableName
	 * @param forceExecution
	 * @param produceExports
	 * @return the query
	 * @throws ApplicationException
	 */
	public MAQueryInterface buildMAQuery(String userID,
			boolean async,
			TaskSequence maTasks,
			NodeDataDO nodeDataDO,
			boolean createTableName,
			boolean forceExecution,
			boolean produceExports) throws ApplicationException {
		DataPatternFilterAndPrecedence dpfap = null;
		DataPatternFilterInterface dpf = null;
		MAQueryInterface maQuery = DataPatternManagerLocalFactory.getDataPatternManager().createMAQuery(getSID());

		dpfap = createDataPatternFilterAndPrecedence(nodeDataDO, userID, async, maTasks, forceExecution, produceExports);
		dpf = dpfap.getDataPatternFilterInterface();
		maQuery.setInterface(dpf);

		maQuery.setSubjectId(nodeDataDO.getSubjectID());

		// Count support is always on for an immediate run, a forced count or a synchronous call.
		// For any other async call it is on only when a run was requested and a table name is
		// being created.
		if (isRunRequestedImmediate() || getForceCount() || !async) {
			maQuery.setSupportGettingCount(true);
		}
		else {
			if (isRunRequested() && createTableName) {
				maQuery.setSupportGettingCount(true);
			}
		}

		// A new member table is attached to the node data, and its table name becomes the query's
		// member table.
		if (createTableName) {
			MemberTableDO memberTableDO = getMAFlow().getNewMemberTableDO();
			nodeDataDO.setMemberTableDO(memberTableDO);
			String tableName = memberTableDO.getTableName();
			maQuery.setMember(tableName);
		}

		// The query is named by the node ID. createTaskToWaitOnList returns this name as the task
		// to wait on.
		maQuery.setName(getNodeID());
		Map propMap = maQuery.getProperties();
		// A property map is created when the query has none, so the two puts below always have a
		// map.
		if (propMap == null) {
			propMap = new QueryPropMap();
			maQuery.setProperties(propMap);
		}
		propMap.put("node_name", getNodeName());
		propMap.put("node_id",getNodeID());
		// The task owns whichever member table the node data holds at this point: the new one when
		// createTableName is true, otherwise the existing one.
		List tablesToDelete = new ArrayList<MemberTableDO>(1);
		tablesToDelete.add(nodeDataDO.getMemberTableDO());
		maQuery.setTablesCreatedByTask(tablesToDelete);

		// The execution rule is derived from the precedent tasks gathered while building the
		// filter.
		maQuery.setExeRule(FlowUtility.getExecutionRule(dpfap.getPrecedentTaskList()));

		return maQuery;
	}
	/**
	 * Removes an input nodeID from this node and updates the node state.
	 *
	 * @param inputID the nodeID of the input node to remove from the inputNodeIDList
	 * @throws ApplicationException
	 */
	public void removeInputNode(String inputID) throws ApplicationException {
		// The node state depends on the remaining inputs, so it is recomputed after the removal.
		super.removeInputNode(inputID);

		// recompute the node state
		setNodeState(updateNodeState());
	}

	/**
	 * If the subject changed, the new subject is set, mismatching links are broken and the
	 * subject is propagated downstream. Then delegates to the superclass.
	 * @param UserID
	 * @param nodeData
	 * @throws ApplicationException
	 */
	public void updateNodeDataDO(String UserID, NodeDataDO nodeData) throws ApplicationException {
		// The subject ID must not be null, since equals() is called on it.
		String subjectID = nodeData.getSubjectID();
		// Any earlier warning or error message is cleared on every update.
		nodeData.setWarningErrorMessage(null);
		boolean subjectChanged = false;

		// The subject is set before links are checked and before it is propagated downstream, so
		// both steps see the new value.
		if (!subjectID.equals(getOutputSubjectID())) {
			subjectChanged = true;
			// first set the subject id.
			setSubjectID(subjectID);

			breakLinksOnTreeSubjectMismatch(subjectID);

			// set all downstream nodes to match the new subject
			propagateTreeSubject(subjectID);
		}

		// The exclude flag is rejected on a node that controls a split. Subject changes made above
		// have already taken effect when this exception is thrown.
		if (nodeData.getExcludeFlag()) {
			if (isSplitNodeSplittingOnID(getNodeID())) {
				getLog().error("USER ERROR: User tried to set the exclude flag on a " +
						"select node being used to control a split.");
				throw new UserException(ErrorCode.EXCLUDE_EXCLUDED);
			}
		}

		// If the subjectChanged, we are marking this node as dirty.
		// If the refreshNodeDataDO, we don't want to mark it dirty
		if (!hasRefreshNodeDataDO() && subjectChanged) {
			markDirty();
		}

		// The superclass update runs last, after the subject handling and the dirty marking.
		super.updateNodeDataDO(UserID, nodeData);
	}

	/**
	 * Select Nodes ignore cell results of an asynchronous execution.
	 *
	 * @param maResultData the result of an asynchronous execution
	 * @throws ApplicationException
	 */
	protected void updateAfterAsynchExecution(MAResultData maResultData) throws ApplicationException {

		// Only cell results are skipped; all other result types go to the superclass.
		if (maResultData instanceof MACellResultData ) {
			// nothing to update for cell results

		}
		else {
			super.updateAfterAsynchExecution(maResultData);
		}
	}

	/**
	 * Checks to see if there is sufficient information in this NodeDataDO to construct
	 * a valid query.  Sub-class should provide override and perform additional
	 * checking for node specific data.
	 * @param nodeData
	 * @return true if all of the standard select fields are being set by the user
	 */
	public boolean isReadyToBuildQuery(NodeDataDO nodeData) {
		// The node is not ready with no data, no subject, or the "sAsSubjectNotDefined" subject.
		// Type-specific checks follow.
		if (nodeData == null) {return false;}

		if (nodeData.getSubjectID() == null) {return false;}

		if (nodeData.getSubjectID().equals("sAsSubjectNotDefined")) {return false;}

		// Multi-select data uses its own readiness check, while single-select data needs a var
		// info ID.
		if (nodeData instanceof MultiSelectNodeDataDO) {
			MultiSelectNodeDataDO mnodeDataDO = (MultiSelectNodeDataDO)nodeData;
			if (!mnodeDataDO.isReadyToRunQuery()) {return false;}
		}
		else if (nodeData instanceof SelectNodeDataDO) {
			SelectNodeDataDO nodeDataDO = (SelectNodeDataDO)nodeData;
			if (nodeDataDO.getVarInfoId() == null) {return false;}
		}
		return true;
	}

	/**
	 * The Select Nodes do not implement this method, its override returns null.
	 */
	protected DataPatternBaseAndPrecedence createDataPatternBaseAndPrecedence(NodeDataDO nodeDataDO,
            String userID,
            boolean async,
            TaskSequence maTask) throws ApplicationException {
		return null;
	}

	/** Select Nodes can be considered as an "initial" or "source" node */
	protected boolean isSupportsBeingInitial() throws ApplicationException {
		return true;
	}

	/** All Select nodes are subject independent */
	protected boolean isDependantSubjectNode(boolean forInput) throws ApplicationException {
		return false;
	}

	/**
	 * Allows node subclass to test nodeDO and override its UI subject elements.
	 *
	 * Subject is set to the valid input subject if that is defined. If not, it is set to
	 * the valid output subject if that is set and does not just match the input, otherwise
	 * to the sAsSubjectNotDefined value. Input and output subject are both set to it.
	 * @param nodeDO
	 */
	protected void setAllowedUISubjects(NodeDataDO nodeDO) throws ApplicationException {
		super.setAllowedUISubjects(nodeDO);
		String subject = nodeDO.getValidInputSubject();
		// Example: input null and output "SASSubjectMatchesInput" gives "sAsSubjectNotDefined".
		// Input and output always end up with the same value.
		if ((null == subject) || ("sAsSubjectNotDefined".equals(subject))) {
			subject = nodeDO.getValidOutputSubject();
			if ((null == subject) || ("SASSubjectMatchesInput".equals(subject))) {
				subject = "sAsSubjectNotDefined";
			}
		}
		nodeDO.setValidInputSubject(subject);
		nodeDO.setValidOutputSubject(subject);
	}

	public void removeOutputNode(String node) throws ApplicationException {
		getOutputNodeIDList().remove(node);
		// The subject is rechecked because removing an output may leave the subject without a
		// source.
		checkForLostSubject(false);
	}

    @Override
    public ProblemReport sanityCheck(ProblemReport problemReport)
            throws ApplicationException {
        problemReport = super.sanityCheck(problemReport);
        return problemReport;
    }
}
