package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.custdata.client.IntervalVarDataDO;
import com.ralnoro.analytics.crm.custdata.client.MADataPatternBaseInterface;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.MATableSet;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.custdata.ejb.GroupsStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.MAFilterResultData;
import com.ralnoro.analytics.crm.custdata.ejb.MAGroupsResultData;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.DiscreteLineItemDO;
import com.ralnoro.analytics.crm.flow.client.IntervalLineItemDO;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowBean;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.sql.SQLTableSet;
import com.ralnoro.analytics.crm.sql.client.SQLExpressionDO;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Flow node that selects members by the values of a single variable.
 */
public class MASelectNode extends MABaseSelectNode implements
		MANodeCopyPaste {

	/**
	 * Helper class to contain count calculation values
	 */
	private class CountValues {
		/**
		 * -1 in any field means not computed. A totalCount of -1 also signals a failed query.
		 */
		long completeConditionalCount = 0;

		long completeUnconditionalCount = 0;

		long totalCount = 0;
	}

	private boolean _metadataBeenLoaded = false;

	/**
	 * Construct a Select node object.
	 * 
	 * @param maFlow
	 *            the parent flow
	 * @param nodeID
	 *            the node ID
	 * @throws ApplicationException
	 *             if something goes wrong
	 */
	public MASelectNode(MAFlow maFlow, String nodeID)
			throws ApplicationException {
		super(maFlow, nodeID);
		this.setNodeDataDO(new SelectNodeDataDO(this.getNodeID(),
				this.getNodeName()));
		// A new node has no member table until it runs.
		this.setMemberTableDO(null);
	}

	
	/**
	 * when a record is loaded, 
	 * fix up select node definitions (migrate mode)
	 */
	public ProblemReport reloadSetup(ProblemReport problemReport) throws ApplicationException {
		problemReport = super.reloadSetup(problemReport);
		
		// migrate fixup.
		SelectNodeDataDO myDDO = getSelectNodeDataDO();
		if(null != myDDO && null != myDDO.getVarInfoId() ){
			if(!myDDO.isDiscreteVariable()){
				
				if((myDDO.getLineItems()==null || 		// if we have no line items
						myDDO.getLineItems().isEmpty()) &&
						myDDO.getNodeState() != 2 ){
						markDirty();						// and the node state is not 2,
															// mark dirty.
				}
			} 
			else {
				
				VarInfoDO vido = WebAppContext.getDataPatternManagerBean().getVarInfo(getSID(), myDDO.getVarInfoId());
				// A boolean discrete variable is reloaded through getMetadata. There its line
				// items are matched by formatted value only, which brings them into line with the
				// current metadata items.
				if (vido.isBoolean()){ // converting to the new definition if necessary
					getMetadata(myDDO);	
				}
			}
		}
		
		// fixup sticky exclude flag
		if( null !=myDDO && myDDO.getExcludeFlag() && ("All".equals(myDDO.getSelectedRule()) || "None".equals(myDDO.getSelectedRule())) ){
			// Exclude combined with "All" selects the same members as "None", and exclude combined
			// with "None" selects the same members as "All". Clearing the flag and flipping the
			// rule keeps the selection while dropping the exclude flag.
			myDDO.setExcludeFlag(false);
			String newRule = "All".equals(myDDO.getSelectedRule())? "None": "All"; // flip rule
			myDDO.setSelectedRule(newRule);
		}
		
		// day and month intervals are migrated to inclusive bounds.
		if( null != myDDO 
				&& ("day".equals(myDDO.getDateType())
					|| "month".equals(myDDO.getDateType()) ) 
				&& null != myDDO.getLineItems()  && !myDDO.getLineItems().isEmpty() 
		){
			Iterator<IntervalLineItemDO> iter = myDDO.getLineItems().iterator();
			while(iter.hasNext()){
				IntervalLineItemDO ldo = iter.next();
				if ( ldo.isMissingGroup()) continue;
				// The text is captured before the bounds change so that the warning can show both
				// the old and the new form of a removed item.
				String oldValue = ""+ldo.toString();
				if(!ldo.isLowerBoundInclusive()){
					ldo.setLowerBoundInclusive(true);
					Double v = (Double)ldo.getLowerBound();
					// A day or month bound is a whole unit, so an exclusive bound moves one unit
					// inward to become inclusive. For example, exclusive (10, 15) becomes
					// inclusive [11, 14]. The missing-value group has no bounds to shift, so it is
					// skipped above.
					v = new Double(v.doubleValue()+1); 
					ldo.setLowerBound(v);
				}
				if(!ldo.isUpperBoundInclusive()){
					ldo.setUpperBoundInclusive(true);
					Double v = (Double)ldo.getUpperBound();
					v = new Double(v.doubleValue()-1); 
					ldo.setUpperBound(v);
				}
				Double lb = (Double)ldo.getLowerBound();
				Double ub = (Double)ldo.getUpperBound();
				// After the shift, a narrow interval can invert. For example, exclusive (10, 11)
				// becomes [11, 10]. Such an item selects nothing and is removed through the
				// iterator, which keeps the loop valid.
				if(lb.compareTo(ub)>0){
					StringBuffer errLog = new StringBuffer(512);
					errLog.append("\nRemoved Interval LineItem ");
					errLog.append(oldValue);
					errLog.append(", converted to ");
					errLog.append(ldo.toString());
					errLog.append("\nbecause it was invalid.");
					getLog().warn(errLog.toString());
					iter.remove();
				}
			}
			
			// Removing items can empty the list. A node with no line items is marked dirty unless
			// its state is already 2, as in the check near the top of this method.
			if((myDDO.getNodeState() != 2) && 	// node state is not 2
					(null == myDDO.getLineItems()  || 		// and we have no line items
							myDDO.getLineItems().isEmpty())  ){
						getLog().warn("Migration erased all line items.  Marking "+this.getNodeName()+" dirty.");
						markDirty();
			}
		}
 		
		return problemReport;
	}

	/**
	 * Runs this node without creating a member table.
	 * 
	 * @param userId
	 *            the user running the node
	 * @param async
	 *            - if true run in async mode
	 * @param maTasks
	 *            - created and passed in execution, null for synchronous execution
	 * @param forceExecution
	 *            only force queries to use temptable if requested
	 * @param produceExports
	 *            true indicates that exports should be generated
	 * @param runContext
	 *            context for tracking current execution
	 * @return task ids
	 * @exception ApplicationException
	 *                when an error occurs here
	 */
	public List<String> run(String userId, boolean async, TaskSequence maTasks, boolean forceExecution,
			boolean produceExports, NodeRunContext runContext) throws ApplicationException {
		return run(userId, async, maTasks, false, forceExecution, produceExports, runContext);
	}

	/**
	 * Runs this node, either synchronously or by adding its query to the task
	 * sequence. When possible, the count is taken from metadata.
	 * 
	 * @param userId
	 *            the user running the node
	 * @param async
	 *            - if true run in async mode
	 * @param maTasks
	 *            - created and passed in execution, null for synchronous execution
	 * @param createTableName
	 *            true if the member table should be materialized
	 * @param forceExecution
	 *            only force queries to use temptable if requested
	 * @param produceExports
	 *            true indicates that exports should be generated
	 * @param runContext
	 *            context for tracking current execution
	 * @return task ids
	 * @exception ApplicationException
	 *                when an error occurs here
	 */
	public List<String> run(String userId, boolean async, TaskSequence maTasks, boolean createTableName,
			boolean forceExecution, boolean produceExports, NodeRunContext runContext) throws ApplicationException {
		MAQueryInterface maQuery = null;

		final SelectNodeDataDO selectNodeDataDO = (SelectNodeDataDO) getNodeDataDO();
		// Validation runs before anything else. On failure the node is marked dirty, set to state
		// 2, and the problems are thrown to the user.
		ProblemReport problemReport = validateNodeIsExecutable(getNodeDataDO(), async, true, null);
		if (ProblemReport.hasProblems(problemReport)) {
			// something's not ok
			markDirty();
			setNodeState(2);
			throw new UserException(problemReport);
		}

		List<String> tasksToWaitOn;
		// Upstream nodes run first. The returned list is replaced at the end of the method.
		tasksToWaitOn = super.run(userId, async, maTasks, forceExecution, produceExports, runContext);
		// if this node has been clustered into a task sequence, and this is
		// the end node of that sequence
		// then it will have been configured at this point
		if (!async || super.isInTaskSequence() == false) {

			// check for accelerating running of select node
			final VarInfoDO varInfo = FlowBean.getVarInfoDO(getSID(), selectNodeDataDO.getVarInfoId());
			// Counting from metadata requires all of these: the node has no input, the selection
			// passes isMetaCountable, no member table is wanted, and the variable is not boolean
			// and has no metadata values flag.
			boolean canCountMetadata = isInitialNode() && isMetaCountable(selectNodeDataDO) && 
				// check for making member table:
				getMemberTableName() == null && !createTableName && 
				// if metadata is unavailable, run other way.
				!varInfo.isMetadataValues() && !varInfo.isBoolean();
			if (canCountMetadata) {
				// Metadata for a discrete variable is loaded on demand during a flow run. The load
				// can rebuild the line items, so it must come before the check for extra line
				// items.
				if (isRunRequested() && selectNodeDataDO.isDiscreteVariable() && !hasMetadataBeenLoaded()) {
					// If running the flow and we have a discrete variable
					// whose metadata was never loaded...
					getMetadata(selectNodeDataDO);
				}
				// Extra line items have no metadata count, so the sum would be incomplete.
				if (selectNodeDataDO.hasExtraLineItems()) {
					canCountMetadata = false; // can't count all values from metadata
				}
			}
			// metadata accelerated analysis
			if (canCountMetadata) {
				long totalCount = getTotalCountUsingMetadata();
				if (totalCount == -1)
				{
					getLog().warn("Metadata could not be retrieved for " + getNodeName());
					// Nothing to do except try the old way.
					canCountMetadata = false;
				} else {
					// set count as metadata can be used in those circumstances
					setRunRequested(true);
					DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
					maQuery = dpml.createMAQuery(getSID());
					maQuery.setName(getUniqueTaskName());
					maQuery.setCount(totalCount);
					setQueryProperties(maQuery);
					Map<String, String> propMap = maQuery.getProperties();
					// This property marks the query as a metadata count.
					// updateAfterAsynchExecution recognises it and replaces the result with a
					// filter result that carries only the count.
					propMap.put("query_type", "pass_count");
					if (async) {
						// An async query goes into maTasks, so maTasks must be non-null when async
						// is true.
						markInTaskSequence();
					}
				}
			}
			// standard non-accelerated analysis
			if (canCountMetadata == false) {
				if (async) {
					markInTaskSequence();
				}
				maQuery = super.buildMAQuery(userId, async, maTasks, selectNodeDataDO, createTableName, forceExecution, produceExports, runContext);
			}
			if (null == maQuery) {
				throw new CodingException("null maQuery");
			}
			if (async) {
				getLog().debug("Added select node " + getNodeName() + " to task sequence.");
				maTasks.add(maQuery);
			} else {
				// The following is executed if filter is being executed
				// synchronously
				maQuery.execute();
				postSyncExecutionUpdate(maQuery, getNodeDataDO());
				postExecutionUpdate(maQuery.getCount());
			}
		} // else this isn't the end of a cluster
		// The wait list is built from the query, and maQuery stays null when this node is inside a
		// cluster.
		tasksToWaitOn = createTaskToWaitOnList(getNodeName(), this.getMemberTableName(), maQuery);
		return tasksToWaitOn;
	}

	/**
	 * Sets the variable the node filters on.
	 * 
	 * @param varInfoID
	 *            - the ID of the variable
	 * @param subjectID
	 *            the ID of the subject for sub-dataItems
	 * @return the nodeDataDO
	 */
	public SelectNodeDataDO setFilterNodeVar(String varInfoID, String subjectID) throws ApplicationException {
		return getNodeHelper().setFilterNodeVar(varInfoID, subjectID);
	}

	/**
	 * Refreshes the node data; with updateCounts the counts and percents are
	 * recalculated.
	 */
	public NodeDataDO refreshNodeData(NodeDataDO nodeData, String userID, boolean updateCounts)
			throws ApplicationException {
		// no errors at first
		nodeData.setWarningErrorMessage(null);
		nodeData.setMemberTableDO(null);
		final SelectNodeDataDO selectNodeDataDO = (SelectNodeDataDO) nodeData;

		// Exception thrown if user attempts to do exclusive split on select
		// node
		// where split count was excluded
		if ((selectNodeDataDO.getExcludeFlag() == true) && (isSplitNodeSplittingOnID(this.getNodeID()))) {
			getLog().error("USER ERROR: User attempted to split on a select node whose exclude flag was checked");
			throw new UserException(ErrorCode.EXCLUDE_EXCLUDED);
		}

		if (updateCounts) {
			ProblemReport problemReport = validateNodeIsExecutable(nodeData, false, true, null);
			if (ProblemReport.hasProblems(problemReport)) {
				throw new UserException(problemReport);
			}

			// When an upstream node cannot run, the total is set to -1, meaning unknown, and the
			// method returns early without calling the parent refresh.
			if (this.nonRunnableNodesUpstream()) {
				nodeData.setTotalCount(-1);
				this.setNodeState(2);
				return nodeData;
			}

			// populate the count and percent fields
			CountValues cv = calculateCounts(selectNodeDataDO, userID);
			// A total of -1 from the count calculation signals a failed query.
			if (cv.totalCount == -1) {
				Serializable[] args = { getNodeName() };
				getLog().error("An error has occurred processing the query for node: " + getNodeName());
				throw new UserException(ErrorCode.SQL_ERROR, args);
			}
			selectNodeDataDO.setOutOfSynch(false);
		} else // not updating counts
		{
			refreshFilterData(selectNodeDataDO);
		}

		// The parent result is not returned. The caller gets back the object it passed in, with
		// counts updated.
		nodeData = super.refreshNodeData(nodeData, userID, updateCounts);
		return selectNodeDataDO;
	}

	/**
	 * Reloads the date variable data for date variables.
	 */
	private void refreshFilterData(SelectNodeDataDO nodeData) throws ApplicationException {
		
		VarInfoDO varInfo = null;
		
		varInfo = FlowBean.getVarInfoDO(getSID(),nodeData.getVarInfoId());
		if(varInfo.getType().equals("Date")){
			// The "Any" rule loads all date data. Any other rule passes the rule to narrow the
			// data.
			if(nodeData.getSelectedRule().equals("Any")){
				nodeData.setVarData((IntervalVarDataDO) FlowBean.getDateVariableData(getSID(),nodeData.getVarInfoId(),nodeData.getDateType(),nodeData.getSubjectID()));
			}else{
				nodeData.setVarData((IntervalVarDataDO) FlowBean.getDateVariableData(getSID(),nodeData.getVarInfoId(),nodeData.getDateType(),nodeData.getSubjectID(),nodeData.getSelectedRule(),Boolean.valueOf(false)));
			}
		}
	}
	
	/**
	 * creates a query to calculate the count of values within a partition
	 * 
	 * @param userID
	 *            String used to store query in table
	 * @param asyncExecution
	 *            true if execution is async
	 * @param tasks
	 *            the task sequence
	 * @param snddo
	 *            SelectNodeDataDO
	 * @return the query that will populate the counts
	 */
	private MAQueryInterface createConditionalCountQuery(String userID, boolean asyncExecution, TaskSequence tasks, SelectNodeDataDO snddo)
			throws ApplicationException {
		MADataPatternBaseInterface upstreamDPF = null;
		// set the data pattern filter for just previous node
		// then get the counts
		DataPatternBaseAndPrecedence dpbap = null;
		List precedentTasks = null;
		
		DataPatternManagerBean  dpml = WebAppContext.getDataPatternManagerBean();
		MAQueryInterface maQuery = dpml.createMAQuery(getSID());
		MANode upstreamNode = getOnlyInputNode();
		if (upstreamNode != null) {
			// The count is taken within the upstream node's data pattern, and the upstream
			// precedent tasks decide when this query may run.
			dpbap = upstreamNode.getDPForTS(userID, asyncExecution, tasks, false, false, new NodeRunContext());
			if (null != dpbap) {
				precedentTasks = dpbap.getPrecedentTaskList();
				upstreamDPF = dpbap.getInterface();
			}
		}
		// an upstream table set is converted to a SQL filter
		if (upstreamDPF instanceof MATableSet) {
			SQLTableSet tableSet = new SQLTableSet((MATableSet) upstreamDPF);
			SQLExpressionDO sqlExpr = new SQLExpressionDO();
			sqlExpr.setRootNode(tableSet);
			upstreamDPF = dpml.createDataPatternFilter(getSID(), sqlExpr);
		}
		maQuery.setInterface(upstreamDPF);
		maQuery.setSubjectId(snddo.getSubjectID());
		maQuery.setName(getUniqueTaskName());
		maQuery.setMember(null);
		setQueryProperties(maQuery);
		List tablesToDelete = new ArrayList(1);
		// The member table is registered as created by this task.
		tablesToDelete.add(snddo.getMemberTableDO());
		maQuery.setTablesCreatedByTask(tablesToDelete);
		maQuery.setExeRule(FlowUtility.getExecutionRule(precedentTasks));
		return maQuery;
	}

	/**
	 * creates a query to calculate the total count of a variable across all
	 * observations
	 * 
	 * @param userID
	 *            user id to identify this query in the query table
	 * @param nddo
	 *            Select Node Data Object
	 * @return a count query on the the variable
	 */
	private MAQueryInterface createUnConditionalCountQuery(String userID, SelectNodeDataDO nddo) throws ApplicationException {
		MAQueryInterface maQuery = WebAppContext.getDataPatternManagerBean().createMAQuery(getSID());
		// A null data pattern makes the count cover the whole subject population and not only the
		// upstream members.
		maQuery.setInterface(null);
		maQuery.setSubjectId(nddo.getSubjectID());
		maQuery.setName(getUniqueTaskName());
		maQuery.setMember(null);
		setQueryProperties(maQuery);
		return maQuery;
	}
	/**
	 * Convenience method for overriding createDataPatternFilterAndPrecedence
	 * and passing the node data directly.
	 * 
	 * @param userID the user running this task
	 * @param asyncExecution is this task running asynchronously
	 * @param tasks the tasks to run
	 * @param forceExecution only force queries to use temptable if requested
	 * @param produceExports true indicates that exports should be generated
	 * @param runContext the context
	 * @return the data pattern filter and precedence tasks
	 * @throws ApplicationException when something goes wrong
	 */
	protected DataPatternFilterAndPrecedence createDataPatternFilterAndPrecedence(String userID, boolean asyncExecution, TaskSequence tasks,
			boolean forceExecution, boolean produceExports, NodeRunContext runContext) throws ApplicationException {

		return createDataPatternFilterAndPrecedence((SelectNodeDataDO)getNodeDataDO(), userID, asyncExecution, 
				tasks, forceExecution,  produceExports,  runContext);
	}
	
	/**
	 * make equal sized groups of the input table using the "equalsize"
	 * technique of the groups stored process.
	 * 
	 * @param userID
	 *            - the user
	 * @param varInfoID
	 *            - name id of the variable used in the stored process
	 * @param nGroups - the number of groups
	 * @param fnddo the select node data
	 * @return list of groups returned by the stored process
	 */
	List makeEqualSizedGroups(String userID, String varInfoID, int nGroups, SelectNodeDataDO fnddo) throws ApplicationException {
		List retList = new ArrayList();

		/* Make the input and result data objects */
		GroupsStoredProcessData inputData = new GroupsStoredProcessData(this.getSID());
		MAGroupsResultData resultData = new MAGroupsResultData(this.getSID());

		/*
		 * Set the input table, group count, technique and variable for the
		 * input data object.
		 */
		MemberTableDO memberTableDO = this.getAncestorMemberTableDO(null, null, false, null, false,false, new NodeRunContext());
		
		inputData.setInputTable(memberTableDO);
		inputData.setOutputTableList(null);
		inputData.setRequestedGroups(nGroups);
		inputData.setTechnique("equalsize");
		inputData.setVarDO(FlowBean.getVariableInfo(getSID(), varInfoID));

		/* set up the sp & query */
		DataPatternManagerBean dpm = WebAppContext.getDataPatternManagerBean();
		MAQueryInterface maQuery = dpm.createMAQuery(getSID());
		StoredProcessInterface spi = dpm.createStoredProcess(getSID(), inputData);
		maQuery.setStoredProcess(spi);
		maQuery.setInterface(null);
		maQuery.setSubjectId(this.getInputSubjectID());
		maQuery.setMember(null);
		maQuery.setName(getUniqueNodeName());

		setQueryProperties(maQuery);
		// The stored process runs synchronously. Its groups are read right after execute, and a
		// failed result is thrown as a CodingException.
		maQuery.execute();
		
		StoredProcessData spd = (StoredProcessData)spi.getData();

		resultData =  (MAGroupsResultData)spd.getResultInstance();

		if (!resultData.getResultsOK()) {
			getLog().error("Equal Sized Group Stored Process failure on "+
					"MASelectNode.refreshNodeDataDO()");
			throw new com.ralnoro.analytics.crm.error.client.CodingException("Equal Sized Group Stored Process failure on "+
			"MASelectNode.refreshNodeDataDO()");
		} else if (resultData.getResultsOK()) {
			retList = resultData.getGroups();
		}

		return retList;				
	}

	/**
	 * fetches group definitions created by the groups stored process or logs
	 * the error to the server log
	 * 
	 * @param userID
	 *            - the user
	 * @param technique
	 *            - string indicating the type of grouping to perform
	 * @param varInfoID
	 *            - id of the variable used to find the groups
	 * @param nGroups
	 *            - the number of groups
	 * @param fnddo
	 *            the select node data
	 * @return list of groups returned by the stored process
	 */
	List makeSelectionIntervals(String userID, String technique, String varInfoID,
			int nGroups, SelectNodeDataDO fnddo) throws ApplicationException {
		List retList = new ArrayList();

		GroupsStoredProcessData inputData = new GroupsStoredProcessData(this.getSID());
		MAGroupsResultData resultData = new MAGroupsResultData(this.getSID());

		MemberTableDO memberTableDO = this.getAncestorMemberTableDO(null, 
				null, false, null, false,false, new NodeRunContext());

		inputData.setInputTable(memberTableDO);
		inputData.setOutputTableList(null);
		inputData.setRequestedGroups(nGroups);
		inputData.setTechnique(technique);
		inputData.setVarDO(FlowBean.getVariableInfo(getSID(), varInfoID));

		/* set up the sp & query */
		DataPatternManagerBean dpm = WebAppContext.getDataPatternManagerBean();
		MAQueryInterface maQuery = dpm.createMAQuery(getSID());
		StoredProcessInterface spi = dpm.createStoredProcess(getSID(), inputData);
		maQuery.setStoredProcess(spi);
		maQuery.setInterface(null);
		maQuery.setSubjectId(this.getInputSubjectID());
		maQuery.setMember(null);
		maQuery.setName(getUniqueNodeName());

		setQueryProperties(maQuery);
		maQuery.execute();
		
		StoredProcessData spd = (StoredProcessData)spi.getData();
		resultData =  (MAGroupsResultData)spd.getResultInstance();

		if (!resultData.getResultsOK()) {
			getLog().error("Stored Process failure");
			throw new com.ralnoro.analytics.crm.error.client.CodingException("Stored Process failure");
		} else {
			retList = resultData.getGroups();
		}
		return retList;
	}

	/**
	 * Determine if a filter can be counted from metadata. This is possible
	 * when the metadata count can be summed to get total observation count.
	 * 
	 * @param nodeDataDO
	 *            SelectNodeDataDO
	 * @return boolean
	 * @throws ApplicationException
	 */
	private boolean isMetaCountable(SelectNodeDataDO nodeDataDO) throws ApplicationException {
		boolean goodToGo = false;
		if (nodeDataDO != null) {
			// if select node rule is none or all then there is no need to
			// calculate counts using metadata
			if (!nodeDataDO.getSelectedRule().equals("Any")) {
				return false;
			}
			if (nodeDataDO.getExcludeFlag()) {
				return false;
			}
			if (nodeDataDO.isDiscreteVariable()) {
				// boolean variables are not counted from metadata
				if (FlowBean.getVariableInfo(getSID(), nodeDataDO.getVarInfoId()).isBoolean()) {
					return false;
				}
				// at most one selected item, or the variable is in the subject table
				if (!nodeDataDO.getHasNoMetaData() && (getNumberOfSelectedNullItems(nodeDataDO) <= 0)
						&& ((getNumberOfSelectedItems(nodeDataDO) <= 1) || isVariableInSubject(nodeDataDO))) {
					// Metadata must exist and no null value may be selected. Counts for several
					// selected values are summed only when the variable is in the subject table.
					goodToGo = true;
				}
			}
		}
		return goodToGo;
	}

	/**
	 * Get total count using metadata count for filter pattern
	 * 
	 * @return long
	 * @throws ApplicationException
	 */
	private long getTotalCountUsingMetadata() throws ApplicationException {
		long count = 0L;
		final SelectNodeDataDO snddo = (SelectNodeDataDO) getNodeDataDO();

		final List discreteLineItemList = snddo.getLineItems();
		for (final Iterator i = discreteLineItemList.iterator(); i.hasNext();) {
			final DiscreteLineItemDO discreteDO = (DiscreteLineItemDO) i.next();
			// An item counts when it is selected and exclude is off, or when it is unselected and
			// exclude is on. In run, isMetaCountable has already rejected exclude, so only
			// selected items reach the sum.
			if (discreteDO.isSelected() && !snddo.getExcludeFlag() || (!discreteDO.isSelected() && snddo.getExcludeFlag())) {
				// a negative count is kept only while nothing has been counted
				if (discreteDO.getCount() < 0 && count < 1) {
					count = discreteDO.getCount();
				} else {
					if (count < 0) {
						count = 0 ;
					}
					count += discreteDO.getCount();	
				}
			}
		}
		return count;
	}

	/**
	 * Counts the selected line items; every interval line item counts.
	 * 
	 * @ejb.interface-method tview-type="remote"
	 */
	protected int getNumberSelectedValues() throws ApplicationException {
		int count = 0;
		final SelectNodeDataDO snddo = (SelectNodeDataDO) getNodeDataDO();
		final Iterator iter = snddo.getLineItems().iterator();
		while (iter.hasNext()) {
			if (isVariableDiscrete(snddo)) {
				DiscreteLineItemDO lineItemDO = (DiscreteLineItemDO) iter.next();
				if (lineItemDO.isSelected()) {
					count++;

				}
			} else {
				iter.next();
				count++;
			}
		}
		return count;
	}

	/** returns true if the var associated with this select is discrete */
	protected boolean isVariableDiscrete(SelectNodeDataDO snddo) throws ApplicationException {
		return FilterHelper.isVariableDiscrete(this, snddo);
	}

	/**
	 * Sets the node data.
	 * 
	 * @param nodeData
	 *            the new node data DO
	 * @throws ApplicationException
	 *             if something goes wrong here
	 * 
	 * @ejb.interface-method tview-type="remote"
	 * @ejb.transaction type="RequiresNew"
	 */
	public void setNodeDataDO(NodeDataDO nodeData) throws ApplicationException {
		SelectNodeDataDO snddo = (SelectNodeDataDO)nodeData;
		// Migration runs before the parent stores the data, so the stored data always has a
		// VarRefDO when an id was present.
		inlineMigrateVarInfoID(snddo);
		super.setNodeDataDO(nodeData);
		// select none needs a sticky rule
		if("None".equals(snddo.getSelectedRule())){
			getNodeDO().setExclude(true);
		}
	}

	public void simpleSetNodeDataDO(NodeDataDO nodeData) throws ApplicationException {
		SelectNodeDataDO snddo =(SelectNodeDataDO)nodeData;
		inlineMigrateVarInfoID(snddo);
		super.simpleSetNodeDataDO(nodeData);
	}

	/**
	 * Persists the node data for Select node.
	 * 
	 * @param UserID
	 *            the user
	 * @param nodeData
	 *            the new node data DO
	 * @throws ApplicationException
	 *             if something goes wrong here
	 * 
	 * @ejb.interface-method tview-type="remote"
	 * @ejb.transaction type="RequiresNew"
	 */
	public void updateNodeDataDO(String UserID, NodeDataDO nodeData) throws ApplicationException {
		SelectNodeDataDO snddo = (SelectNodeDataDO)nodeData;
		inlineMigrateVarInfoID(snddo);
		// Get old nodeDataDO and check if rule has changed
		final SelectNodeDataDO oldSnddo = (SelectNodeDataDO) getNodeDataDO();
		String oldRule = oldSnddo.getSelectedRule();
		String newRule = snddo.getSelectedRule();
		// A rule change resets the line items without reloading metadata, unless refreshed node
		// data is already held.
		if (!this.hasRefreshNodeDataDO() && (newRule != null) && (!newRule.equals(oldRule))) {
			refreshLineItems(snddo, false);
		}

		// Check if the line item priorities have changed for the same variable
		boolean priorityChanged = false;
		// Priorities are compared only for the same variable, item by item in list order. A
		// different item count also counts as a change.
		if ((oldSnddo.getVarInfoId() != null) && (snddo.getVarInfoId() != null) && oldSnddo.getVarInfoId().equals(snddo.getVarInfoId())) {
			final List oldLineItems = oldSnddo.getLineItems();
			final List newLineItems = snddo.getLineItems();

			if (oldLineItems.size() != newLineItems.size()) {
				priorityChanged = true;
			} else {
				for (int i = 0; i < oldLineItems.size(); i++) {
					final SelectNodeLineItemDO oldLineItem = (SelectNodeLineItemDO) oldLineItems.get(i);
					final SelectNodeLineItemDO newLineItem = (SelectNodeLineItemDO) newLineItems.get(i);
					if (oldLineItem.getPriority() != newLineItem.getPriority()) {
						priorityChanged = true;
						break;
					}
				}
			}
		}
		super.updateNodeDataDO(UserID, nodeData);
		// Propagate the priority change to downstream select nodes
		if (priorityChanged) {
			// Downstream select nodes are updated after the parent has stored this node's data.
			propagateSelectNodePriority(getNodeID());
		}
	}

	/**
	 * Gets the node group descriptions for execution.
	 * 
	 * @ejb.interface-method tview-type="remote"
	 * @throws ApplicationException
	 */
	public List getNodeGroupDescriptions() throws ApplicationException {
		return this.getNodeHelper().getNodeGroupDescriptions();
	}

	/**
	 * Calculates the counts and percents of the line items of this Node
	 * 
	 * @param selectNodeDataDO
	 *            the node data DO
	 * @param userID
	 *            String used to store query in query table
	 * @throws ApplicationException
	 *             if something goes wrong here
	 */
	private CountValues calculateCounts(SelectNodeDataDO selectNodeDataDO, String userID) throws ApplicationException {
		final CountValues counts = calculateLineItemCounts(selectNodeDataDO, userID);
		selectNodeDataDO.setTotalCount(counts.totalCount);
		calculatePercents(selectNodeDataDO, counts);
		return counts;
	}

	/** In a Select Node, the null value for a discrete field can appear more 
	 * than once.  This does not modify the map passed in; only the first null
	 * key is counted in the sum.
	 * @param valueMap
	 * @return sum of the map values with dup nulls removed.
	 */
	private static long sumWithNullOnce(Map valueMap){
		long rv = 0;
		boolean seenNull = false;
		// Double.equals compares bit patterns, so NaN equals NaN here even though == would not.
		// This is why NaN can serve as a map key.
		final Double nullDouble = new Double(Double.NaN);
		
		for(Iterator it =  valueMap.keySet().iterator();it.hasNext();){
			boolean process = true;
			final Object key = it.next();
			// null may be an empty string or a double NaN.
			// treat them both the same
			if(key.equals("") || key.equals(nullDouble)){
				if(seenNull){
					// ignore the key/value pair
					process = false;
				}
				else {
					seenNull = true;
				}
			}
			if(process ){
				rv += (Long)valueMap.get(key);
			}
		}
		return rv;
	}
	
	/**
	 * Builds a regular expression from a wildcard value, treating every
	 * character other than the wildcards literally.
	 */
	private static String toWildcardRegex(String value) {
		final StringBuilder sb = new StringBuilder(value.length() * 2);
		for (int k = 0; k < value.length(); k++) {
			final char c = value.charAt(k);
			if (c == '?' || c == '_') {
				sb.append(".?");
			} else if (c == '*' || c == '%') {
				sb.append(".*");
			} else {
				sb.append(Pattern.quote(String.valueOf(c)));
			}
		}
		return sb.toString();
	}

	/**
	 * Calculates the counts of the line items of this Node
	 * 
	 * @param selectNodeDataDO
	 *            the node data DO
	 * @param userID
	 *            String used to store query in query table
	 * @throws ApplicationException
	 *             if something goes wrong here
	 */
	private CountValues calculateLineItemCounts(SelectNodeDataDO selectNodeDataDO, String userID) throws ApplicationException {
		final CountValues cv = new CountValues();
		boolean hasFoundMetaMissAndRun = false;
		Map countsMapForMix = null;
		MAQueryInterface maQueryForVar = null;

		if (!selectNodeDataDO.getSelectedRule().equals("Any")) {
			// reset counts and percents for all line items if rule is
			// All or None
			Iterator it = selectNodeDataDO.getLineItems().iterator();
			while (it.hasNext()) {
				if (isVariableDiscrete(selectNodeDataDO)) {
					final DiscreteLineItemDO dli = (DiscreteLineItemDO) it.next();
					dli.setCount(-1);
					dli.setConditionalCount(-1);
				} else {
					final IntervalLineItemDO ili = (IntervalLineItemDO) it.next();
					ili.setCount(-1);
					ili.setConditionalCount(-1);
				}
			}
			// run query to get number selected
			final MAQueryInterface maQuery = super.buildMAQuery(userID, false, null, selectNodeDataDO, false, false, false, new NodeRunContext());
			maQuery.setMember(this.getMemberTableName());

			maQuery.execute();
			
			// set counts to -1
			cv.completeConditionalCount = -1;
			cv.completeUnconditionalCount = -1;
			// set totalCount to number selected in query
			cv.totalCount = maQuery.getCount();
			return cv;
		}
		else {
			// refresh the line items from metadata if the refreshed rule is not Any
			final SelectNodeDataDO refreshDO = (SelectNodeDataDO) getRefreshedNodeDataDO();
			if (null != refreshDO && !refreshDO.getSelectedRule().equals("Any")) {
				refreshLineItems(selectNodeDataDO, true);
			}
		}
		
		// allows for cases where variable value contains a wildcard
		Pattern regexPattern     = null;
		boolean containsLike = false;
		// look through all of the line items for "like" patterns
		if (selectNodeDataDO.isPattern() && selectNodeDataDO.getHasNoMetaData()){
			
			Iterator it = selectNodeDataDO.getLineItems().iterator();
			while (it.hasNext()) {
				DiscreteLineItemDO dli       = (DiscreteLineItemDO) it.next();
				if (dli != null) {
					Object dliValue = dli.getValue();
					if (dliValue != null) {
						// the like characters are "?", "*", "_" and "%".
						final String stringValue = dliValue.toString();
						if ( (stringValue.indexOf('*') > -1) || (stringValue.indexOf('?') > -1) || (stringValue.indexOf('_') > -1) || (stringValue.indexOf('%') > -1))
							containsLike = true;
					}
				}
			}
		}

		// get the count not taking into account where this is in the flow
		final MAQueryInterface unconditionalQuery = createUnConditionalCountQuery(userID, selectNodeDataDO);
		Map unconditionalLineCounts = null;
		List unconditionalGroupCounts = null;

		if (isVariableDiscrete(selectNodeDataDO)) {
			
			/* 
			 * If there's a like statement, use the where clause query with the passed in string, and
			 * take that count as the count for the passed in string. 
			 */
			int numberOfLineItems = selectNodeDataDO.getLineItems().size();
			
			// With exactly one line item that holds a wildcard, the node's own filter query counts
			// the matches directly. That count then becomes the only entry in the unconditional
			// map.
			if ( (containsLike) && (numberOfLineItems == 1)) {
				
				try {
					
					// Only the clone has its exclude flag cleared. The query then counts the rows
					// that match the pattern rather than their complement, and the node's own data
					// is left unchanged.
					final SelectNodeDataDO queryDO = (SelectNodeDataDO) selectNodeDataDO.clone();
					queryDO.setExcludeFlag(false);
					final MAQueryInterface maQuery = super.buildMAQuery(userID, false, null, queryDO, false, false, false, new NodeRunContext());
					maQuery.setMember(this.getMemberTableName());
					
					maQuery.execute();
					
					// the count of the query is the count
					// for the individual line item the like statement applies to.
					long counts=maQuery.getCount();
					
					final DiscreteLineItemDO dlia = (DiscreteLineItemDO)selectNodeDataDO.getLineItems().get(0);
					Object lineValue = dlia.getValue();
					
					unconditionalLineCounts = new HashMap();
					unconditionalLineCounts.put(lineValue, new Long(counts));
					
				} catch (final CloneNotSupportedException cnse) {
					throw new CodingException(cnse);
				}
			}
			// this is the normal path.
			else {
				unconditionalLineCounts = unconditionalQuery.getDistinctCounts(selectNodeDataDO);
			}
		} else {
			unconditionalGroupCounts = unconditionalQuery.getGroupCounts(selectNodeDataDO);
			if (unconditionalGroupCounts != null && unconditionalGroupCounts.size() == 1) {
				Long cvL = (Long) unconditionalGroupCounts.get(0);
				// A one-element list holding -1 signals a failed query. The node is reset, and
				// every count in the result becomes -1, which refreshNodeData turns into an SQL
				// error.
				if (cvL.intValue() == -1) {
					selectNodeDataDO.setTotalCount(-1);
					selectNodeDataDO.setLastRunOn(null);
					getLog().error("Error in query execution while updating counts");
					cv.completeConditionalCount = -1;
					cv.completeUnconditionalCount = -1;
					cv.totalCount = -1;
					return cv;
				}
			}
		}
		int i = 0;
		for (final Iterator it = selectNodeDataDO.getLineItems().iterator(); it.hasNext();) {
			Object lineValue = null;
			if (isVariableDiscrete(selectNodeDataDO)) {
				final DiscreteLineItemDO dli = (DiscreteLineItemDO) it.next();
				if (dli != null) {
					regexPattern = null;
					lineValue = dli.getValue();
					// allows for cases where variable value contains a wildcard and 'contains' check box is checked
					if ((lineValue != null) && (containsLike)) {
						String stringValue = lineValue.toString();
						// modify stringValue for regexp
						stringValue = toWildcardRegex(stringValue);
						regexPattern = Pattern.compile(stringValue);
					}
				}
				if (lineValue == null) {
					// A null value is looked up under the NaN key, the form the count maps use for
					// the missing value.
					lineValue = new Double(Double.NaN);
				}
				boolean foundKey = unconditionalLineCounts.containsKey(lineValue);
				Long queryCount = null;
				long longCount = 0L;
				if (foundKey) {
					queryCount = (Long) unconditionalLineCounts.get(lineValue);
					// This applies to a selected non-metadata item on a variable that has
					// metadata. If the distinct count query reports zero or less, the value is
					// counted again from the node's own filter query.
					if (!dli.isMetadata() && !selectNodeDataDO.getHasNoMetaData()) {
						if(dli.isSelected()) {
							if(queryCount.intValue() <= 0){
								
								// The extra query runs at most once per call, and its map serves
								// every later item. A count of -1 from it is not written back, and
								// a value missing from it leaves queryCount null, so the item gets
								// 0.
								if(!hasFoundMetaMissAndRun){
									maQueryForVar  = super.buildMAQuery(userID, false, null, selectNodeDataDO, false, false, false, new NodeRunContext());
									String varIdForMix = selectNodeDataDO.getVarInfoId();
									if(maQueryForVar!=null){
										countsMapForMix = maQueryForVar.getDistinctCounts(varIdForMix);
										hasFoundMetaMissAndRun = true;
									}
								}
								if(countsMapForMix != null){
									queryCount = (Long)countsMapForMix.get(lineValue);
									if(queryCount != null && queryCount.intValue() != -1){
										// Writing the corrected count back into the map keeps it
										// in the completeUnconditionalCount sum computed after the
										// loop.
										unconditionalLineCounts.put(lineValue, queryCount);
									}
								}
							}
						}
					} 
				}
				else if(containsLike){
					// sum the counts of all string values matching the pattern
					final Set setMap = unconditionalLineCounts.keySet();
					final Iterator itSet = setMap.iterator();
					while (itSet.hasNext()) {
						final Object o = itSet.next();
						if (!(o instanceof String)) {
							continue;
						}
						final String item = (String) o;
						if (regexPattern == null) {
							getLog().error("contains operator is turned on, but no pattern was passed in... Count is 0");
							continue;
						}
						final Matcher match = regexPattern.matcher(item);
						if (match.matches()) {
							final Long qC = (Long) unconditionalLineCounts.get(item);
							longCount += qC.longValue();
						}
					}
					// if the count for all the matching items is greater than 0, then use that as the count
					// for the line item, otherwise, assume it's 0.
					if (longCount > 0) {
						queryCount = longCount;
					}
				}
				if (queryCount == null) {
					dli.setCount(0);
				} else {
					dli.setCount(queryCount.longValue());
				}
			} else {
				final IntervalLineItemDO ili = (IntervalLineItemDO) it.next();
				// Group counts are read by position, so the list must be in the same order as the
				// line items and hold one entry per interval item.
				ili.setCount(((Long) unconditionalGroupCounts.get(i)).longValue());
				i++;
			}
		}
		if (isVariableDiscrete(selectNodeDataDO)) {
			cv.completeUnconditionalCount = sumWithNullOnce(unconditionalLineCounts);
		} else {
			final DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
			// For an interval variable, the unconditional total is the whole subject count and not
			// a sum of group counts.
			cv.completeUnconditionalCount = dpml.getTotalSubjectCount(getSID(), selectNodeDataDO.getSubjectID());
		}
		// if this has no input then don't bother with conditional counts
		if (getOnlyInputNode() != null) {
			// get the counts taking into account where this is in the flow
			final MAQueryInterface conditionalQuery = createConditionalCountQuery(userID, false, null, selectNodeDataDO);
			Map conditionalLineCounts = null;
			List conditionalGroupCounts = null;
			if (isVariableDiscrete(selectNodeDataDO)) {
				conditionalLineCounts = conditionalQuery.getDistinctCounts(selectNodeDataDO);
			} else {
				conditionalGroupCounts = conditionalQuery.getGroupCounts(selectNodeDataDO);
			}

			i = 0;
			// the group counts are in the same order as the line items
			for (final Iterator it = selectNodeDataDO.getLineItems().iterator(); it.hasNext();) {
				if (isVariableDiscrete(selectNodeDataDO)) {
					Object lineValue = null;
					final DiscreteLineItemDO dli = (DiscreteLineItemDO) it.next();
					
					if (dli != null) {
						regexPattern     = null;
						lineValue   = dli.getValue();
						// allows for cases where variable value contains a wildcard and 'contains' check box is checked
						if ((lineValue != null) && (containsLike)) {
							String stringValue = lineValue.toString();
							// modify stringValue for regexp
							stringValue = toWildcardRegex(stringValue);
							regexPattern = Pattern.compile(stringValue);
						}						
					}
					if (lineValue == null)
						lineValue = new Double(Double.NaN);
					
					final boolean foundKey = conditionalLineCounts.containsKey(lineValue);
					Long queryCount = null;
					long longCount = 0L;
					if (foundKey) {
						queryCount = (Long) conditionalLineCounts.get(lineValue);
					}
					else if(containsLike){
						// sum the counts of all string values matching the pattern
						final Set setMap = conditionalLineCounts.keySet();
						final Iterator itSet = setMap.iterator();
						while (itSet.hasNext()) {
							final Object o = itSet.next();
							if (!(o instanceof String)) {
								continue;
							}
							final String item = (String) o;
							if (regexPattern == null) {
								getLog().error("contains operator is turned on, but no pattern was passed in... Count is 0");
								continue;
							}
							final Matcher match = regexPattern.matcher(item);
							if (match.matches()) {
								final Long qC = (Long) conditionalLineCounts.get(item);
								longCount += qC.longValue();
							}
						}
						// if the count for all the matching items is greater than 0, then use that as the count
						// for the line item, otherwise, assume it's 0.
						if (longCount > 0) {
							queryCount = longCount;
						}                                       
					}

					if (queryCount == null) {
						dli.setConditionalCount(0);
					} else {
						dli.setConditionalCount(queryCount.longValue());
					}
				} else {
					final IntervalLineItemDO ili = (IntervalLineItemDO) it.next();
					final Object cgcObj = conditionalGroupCounts.get(i);
					if (cgcObj == null) {
						ili.setConditionalCount(0);
					} else {
						ili.setConditionalCount(((Long) cgcObj).longValue());
					}
					i++;
				}
			}
			if (isVariableDiscrete(selectNodeDataDO)) {
				cv.completeConditionalCount = sumWithNullOnce(conditionalLineCounts);
			} else {
				// For an interval variable, the conditional total is the upstream node's count and
				// not a sum of group counts.
				cv.completeConditionalCount = getOnlyInputNode().getCount(userID, null, false, null, false);
			}
		} else {
			// don't need to bother running query as this has no parent - the
			// counts are the same as the unconditional counts
			for (final Iterator it = selectNodeDataDO.getLineItems().iterator(); it.hasNext();) {
				if (isVariableDiscrete(selectNodeDataDO)) {
					final DiscreteLineItemDO dli = (DiscreteLineItemDO) it.next();
					dli.setConditionalCount(dli.getCount());
				} else {
					final IntervalLineItemDO ili = (IntervalLineItemDO) it.next();
					ili.setConditionalCount(ili.getCount());
				}
			}
			cv.completeConditionalCount = cv.completeUnconditionalCount;
		}
		// determine the total count
		if((!containsLike) && isMetaCountable(selectNodeDataDO)) {
			// Conditional counts are used here because the total is taken within the upstream
			// population.
			final int uniqueCounts = getUniqueMetadataSelectedItemsCounts(selectNodeDataDO);
			// the total count is the sum of the selected metadata counts
			cv.totalCount = uniqueCounts;
			if (selectNodeDataDO.getExcludeFlag()) {
				// if exclude is checked
				// the total count would be the complete count less the total
				// count
				cv.totalCount = cv.completeConditionalCount - cv.totalCount;
			}
		} else {
			// run a query if the metadata count is not countable
			final MAQueryInterface maQuery = super.buildMAQuery(userID, false, null, selectNodeDataDO, false, false, false, new NodeRunContext());
			maQuery.setMember(this.getMemberTableName());

			maQuery.execute();
			cv.totalCount = maQuery.getCount();
		}
		return cv;
	}

	/**
	 * Calculates the percents of the line items of this Node
	 * 
	 * @param selectNodeDataDO
	 *            the node data DO
	 * @param counts
	 *            the complete counts
	 * @throws ApplicationException
	 *             if something broke
	 */
	private void calculatePercents(SelectNodeDataDO selectNodeDataDO, CountValues counts) throws ApplicationException {
		int percent;

		Iterator countIterator = selectNodeDataDO.getLineItems().iterator();

		// Under "All" or "None", calculateLineItemCounts returns -1 totals, so every percent is
		// reset to -1 and the division below never runs.
		if (!selectNodeDataDO.getSelectedRule().equals("Any")) {
			// reset percents for all line items if rule is All or None
			Iterator it = selectNodeDataDO.getLineItems().iterator();
			while (it.hasNext()) {
				if (isVariableDiscrete(selectNodeDataDO)) {
					final DiscreteLineItemDO discreteLineItemDO = (DiscreteLineItemDO) it.next();
					discreteLineItemDO.setConditionalPercent(-1);
					discreteLineItemDO.setPercent(-1);
				} else {
					final IntervalLineItemDO intervalLineItemDO = (IntervalLineItemDO) it.next();
					intervalLineItemDO.setConditionalPercent(-1);
					intervalLineItemDO.setPercent(-1);
				}
			}
			return;
		}

		while (countIterator.hasNext()) {
			final Object lineItem = countIterator.next();
			if (lineItem instanceof DiscreteLineItemDO) {
				final DiscreteLineItemDO discreteLineItemDO = (DiscreteLineItemDO) lineItem;
				// calculate conditional percent
				if (counts.completeConditionalCount > 0) {
					// The percent is rounded to the nearest whole number. For example, 1 of 3
					// gives 33 and 2 of 3 gives 67. A zero or negative total gives 0, which avoids
					// dividing by zero.
					double p = Math.round(100.0 * discreteLineItemDO.getConditionalCount() / counts.completeConditionalCount);
					percent = (int) p;
				} else {
					percent = 0;
				}
				discreteLineItemDO.setConditionalPercent(percent);

				// calculate percent taking into account the unconditional count
				if (counts.completeUnconditionalCount > 0) {
					double p = Math.round(100.0 * discreteLineItemDO.getCount() / counts.completeUnconditionalCount);
					percent = (int) p;
				} else {
					percent = 0;
				}
				discreteLineItemDO.setPercent(percent);

			} else if (lineItem instanceof IntervalLineItemDO) {
				final IntervalLineItemDO intervalLineItemDO = (IntervalLineItemDO) lineItem;
				// calculate conditional percent
				if (counts.completeConditionalCount > 0) {
					double p = Math.round(100.0 * intervalLineItemDO.getConditionalCount() / counts.completeConditionalCount);
					percent = (int) p;
				} else {
					percent = 0;
				}
				intervalLineItemDO.setConditionalPercent(percent);

				// calculate percent taking into account the unconditional count
				if (counts.completeUnconditionalCount > 0) {
					double p = Math.round(100.0 * intervalLineItemDO.getCount() / counts.completeUnconditionalCount);
					percent = (int) p;
				} else {
					percent = 0;
				}
				intervalLineItemDO.setPercent(percent);
			}
		}
	}

	/**
	 * Determines if the associated data item is defined at the subject level
	 * 
	 * @param selectNodeDataDO
	 *            the node data DO
	 * @return boolean true if the variable resides in the subject table
	 * @throws ApplicationException
	 *             for failures
	 */
	private boolean isVariableInSubject(SelectNodeDataDO selectNodeDataDO) throws ApplicationException {
		final DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
		final String varTable = dpml.getTableName(getSID(), selectNodeDataDO.getVarInfoId());
		final String subjectTable = dpml.getSubjectMetaData(getSID(), selectNodeDataDO.getSubjectID()).getTableName();

		if (varTable.equals(subjectTable)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Determines number of checked items in node data object
	 * 
	 * @param selectNodeDataDO
	 * @return int
	 */
	private int getNumberOfSelectedItems(SelectNodeDataDO selectNodeDataDO) {
		int n = 0;
		final Iterator countIterator = selectNodeDataDO.getLineItems().iterator();
		while (countIterator.hasNext()) {
			final Object lineItem = countIterator.next();
			if (lineItem instanceof DiscreteLineItemDO) {
				final DiscreteLineItemDO discreteLineItemDO = (DiscreteLineItemDO) lineItem;
				if (discreteLineItemDO.isSelected()) {
					n += 1;
				} // end if selected
			} else {
				n += 1;
			}
		}
		return n;
	}

	/**
	 * Counts the selected null items. Returns 0 for interval
	 * type variables
	 * 
	 * @param selectNodeDataDO
	 * @return int
	 */
	private int getNumberOfSelectedNullItems(SelectNodeDataDO selectNodeDataDO) {
		int n = 0;
		if (selectNodeDataDO.isDiscreteVariable()) {
			final Iterator countIterator = selectNodeDataDO.getLineItems().iterator();
			while (countIterator.hasNext()) {
				final Object lineItem = countIterator.next();
				if (lineItem instanceof DiscreteLineItemDO) {
					final DiscreteLineItemDO discreteLineItemDO = (DiscreteLineItemDO) lineItem;
					if (discreteLineItemDO.isSelected() && discreteLineItemDO.getValue() == null) {
						n += 1;
					}
				}
			}
		}
		return n;
	}

	/**
	 * Sums the conditional counts of the selected discrete line items,
	 * counting each non-null value once and skipping negative counts.
	 * 
	 * @param selectNodeDataDO
	 * @return unique metadata selected items counts
	 */
	private int getUniqueMetadataSelectedItemsCounts(SelectNodeDataDO selectNodeDataDO) {
		int n = 0;
		final List<Object> checkSelectItems = new ArrayList<Object>();
		final Iterator countIterator = selectNodeDataDO.getLineItems().iterator();
		while (countIterator.hasNext()) {
			Object lineItem = countIterator.next();
			if ((lineItem instanceof DiscreteLineItemDO) == false)
				continue;
			DiscreteLineItemDO discreteLineItemDO = (DiscreteLineItemDO) lineItem;
			if (!discreteLineItemDO.isSelected())
				continue;
			long dCount = discreteLineItemDO.getConditionalCount();
			Object itemObject = discreteLineItemDO.getValue();
			if(itemObject!=null){
				// Values are compared by their toString text, so a value repeated across items is
				// summed once. Null values and negative counts add nothing. For example, A(10),
				// A(10), B(-1), C(5) sum to 15.
				if (!checkSelectItems.contains(itemObject.toString())) {
					checkSelectItems.add(itemObject.toString());
					if (dCount >= 0) {
						// The long count is narrowed to int.
						n = (int) (n + dCount);
					}
				}
			}
		}
		return n;
	}

	/**
	 * @param selectNodeDataDO
	 * @return whether the selected line items contain a non-metadata item
	 */
	private boolean getNonMetadataMix(SelectNodeDataDO selectNodeDataDO) {
		boolean mixNonAndMetadata = false;
		final Iterator countIterator = selectNodeDataDO.getLineItems().iterator();
		while (countIterator.hasNext()) {
			Object lineItem = countIterator.next();
			if ((lineItem instanceof DiscreteLineItemDO) == false)
				continue;
			DiscreteLineItemDO discreteLineItemDO = (DiscreteLineItemDO) lineItem;
			if (!discreteLineItemDO.isSelected())
				continue;
			boolean nonMetadata = discreteLineItemDO.isMetadata();
			// if metadata is not set then it's non-metadata
			if (nonMetadata == false) {
				mixNonAndMetadata = true;
				break;
			}
		}
		return mixNonAndMetadata;
	}

	/**
	 * Gets the var data.
	 * 
	 * @param snddo
	 *            the select node data DO
	 * @param force
	 *            whether to bypass metadata
	 * @param isNoMetadata
	 *            whether the variable has no metadata
	 * @return the var data
	 * @throws ApplicationException
	 *             if there is a failure here
	 */
	private List getVarData(SelectNodeDataDO snddo, boolean force, boolean isNoMetadata) throws ApplicationException {
		return getNodeHelper().getVarData(snddo,force,isNoMetadata);
	}

	public NodeDataDO getNodeDataDOForUI() throws ApplicationException {
		final SelectNodeDataDO snddo = (SelectNodeDataDO) getNodeDataDO();
		// Metadata is loaded once, the first time the UI asks for the data.
		if (!hasMetadataBeenLoaded()) {
			getMetadata(snddo);
		}
		return super.getNodeDataDOForUI();
	}

	public ProblemReport validateNodeIsExecutable(NodeDataDO nodeData, boolean async, boolean logExceptions, ProblemReport problemReport)
			throws ApplicationException {
		problemReport =	this.getNodeHelper().validateNodeIsExecutable(nodeData,logExceptions, problemReport, null);
		problemReport = this.validateExecutableVarRefsValid(nodeData, problemReport);
		return problemReport;
	}

	public boolean isCalculatedDataItemInUse(String varInfoID) throws ApplicationException {
		final String varInfoId = ((SelectNodeDataDO) getNodeDataDO()).getVarInfoId();
		if (varInfoId != null && varInfoId.equals(varInfoID))
			return true;
		return super.isCalculatedDataItemInUse(varInfoID);
	}

	/**
	 * Maps the values of the metadata line items to their counts.
	 * 
	 * @param snddo
	 * @throws ApplicationException
	 *             , CodingException
	 * @return map of value to count
	 */
	private Map getLineItemCountsUsingMetadata(SelectNodeDataDO snddo) throws ApplicationException {
		final VarInfoDO vido = FlowBean.getVariableInfo(getSID(), snddo.getVarInfoId());

		// get counts
		final Map outMap = new HashMap();

		final List discreteLineItemList = snddo.getLineItems();
		for (final Iterator i = discreteLineItemList.iterator(); i.hasNext();) {
			final DiscreteLineItemDO discreteDO = (DiscreteLineItemDO) i.next();
			if (vido.getType().equalsIgnoreCase("Char")) {
				final boolean foundIt = outMap.containsKey(discreteDO.getValue().toString());
				// For a Char variable the key is the value's text. A -1 count does not replace an
				// entry already present, but any other count does.
				final long valueCount = discreteDO.getCount();
				if (valueCount == -1 && foundIt) {
					continue;
				}
				outMap.put(discreteDO.getValue().toString(), new Long(discreteDO.getCount()));
			} else {
				if (discreteDO.getValue() == null) {
					// A null numeric value is keyed by NaN and always overwrites the earlier
					// entry.
					outMap.put(new Double(Double.NaN), new Long(discreteDO.getCount()));
				} else {
					final boolean foundIt = outMap.containsKey(discreteDO.getValue());
					final long valueCount = discreteDO.getCount();
					if (valueCount == -1 && foundIt) {
						continue;
					}
					outMap.put(discreteDO.getValue(), new Long(discreteDO.getCount()));
				}
			}
		} // end for
		return outMap;
	}

	/**
	 * caches selected line items into a temp list
	 * @throws ApplicationException
	 */
	protected void setSelectedItemsCache() throws ApplicationException {
		final SelectNodeDataDO snddo = (SelectNodeDataDO)getNodeDataDO();
		if (snddo.isDiscreteVariable()) {
			List selectedValues = new ArrayList();
			if (null != snddo.getLineItems()) {
				final Iterator iter = snddo.getLineItems().iterator();
				while (iter.hasNext()) {
					final DiscreteLineItemDO lineItem = (DiscreteLineItemDO) iter.next();
					if (lineItem.isSelected()) {
						selectedValues.add(lineItem);
					}
				}
				// Only selected discrete items are cached, and the line items are cleared.
				// getMetadata rebuilds them later from the cache.
				snddo.setSelectedItemsCache(selectedValues);
				snddo.setLineItems(null);
			}
		}
	}

	/**
	 * getMetadata retrieves metadata from the database if exists, otherwise
	 * calculates from data
	 * 
	 * @param snddo -
	 *            the Node Item's Data Object
	 * @throws ApplicationException
	 */
	protected void getMetadata(SelectNodeDataDO snddo) throws ApplicationException {
		final List oldLineItemList = snddo.getLineItems();
		VarInfoDO vido = null;
		final String varInfoId = snddo.getVarInfoId();
		if (varInfoId != null) {
			vido = WebAppContext.getDataPatternManagerBean().getVarInfo(getSID(), snddo.getVarInfoId());

			List newLineItemList = new ArrayList();
			if (vido.isDiscrete()) {
				final List selectedItemsCache = snddo.getSelectedItemsCache();
				snddo.setHasNoMetaData(vido.isNoMetadata());
				if (!snddo.getHasNoMetaData()) {
					newLineItemList = getVarData(snddo, false, snddo.getHasNoMetaData());
					if (selectedItemsCache == null || selectedItemsCache.isEmpty()) {
						// replace the old metadata line items with new
						// ones while maintaining selection status
						for (Iterator i = (oldLineItemList == null ? new ArrayList() : oldLineItemList).iterator(); i.hasNext();) {
							final DiscreteLineItemDO oldLineItem = (DiscreteLineItemDO) i.next();
							if (oldLineItem.isSelected()) {
								for (Iterator j = newLineItemList.iterator(); j.hasNext();) {
									final DiscreteLineItemDO newLineItem = (DiscreteLineItemDO) j.next();
									final boolean doNothing = isLineItemValueTheSame(oldLineItem, newLineItem, vido.isBoolean());
									if (doNothing) {
										newLineItem.setSelected(true);
										// A matched selected item is marked non-metadata.
										// calculateLineItemCounts treats such items as candidates
										// for a recount when their queried count is zero or less.
										newLineItem.setIsMetadata(false);
										newLineItem.setPriority(oldLineItem.getPriority());
										newLineItem.setConditionalCount(oldLineItem.getConditionalCount());
										newLineItem.setConditionalPercent(oldLineItem.getConditionalPercent());
										break;
									} // end if
								} // end inner for
							} // end if
						} // end outer for
					}else {
						/*
						 * Keep the items the user selected, taken from the
						 * cache, by matching them with the new metadata items.
						 * Cached items without a match are added at the end.
						 */

						boolean fillInMetaValues = null == getOnlyInputNode() && !vido.isBoolean();
						
						for (Iterator i = newLineItemList.iterator(); i.hasNext();) {
							final DiscreteLineItemDO newLineItem = (DiscreteLineItemDO) i.next();							
							for(Iterator j = selectedItemsCache.iterator(); j.hasNext();){
								final DiscreteLineItemDO cacheLineItem = (DiscreteLineItemDO)j.next();
								
								final boolean doNothing = isLineItemValueTheSame(cacheLineItem, newLineItem, vido.isBoolean());
								if(doNothing){
									newLineItem.setSelected(true);
									newLineItem.setPriority(cacheLineItem.getPriority());
									
									// A count of -1 means the metadata has no count for the value,
									// so the cached figures are kept even when metadata would
									// normally fill them.
									if(!fillInMetaValues || newLineItem.getCount() == -1){
										newLineItem.setConditionalCount(cacheLineItem.getConditionalCount());
										newLineItem.setConditionalPercent(cacheLineItem.getConditionalPercent());
									}
									// The matched cache entry is removed so that it cannot match a
									// second new item. The break right after removal keeps the
									// inner iterator from being used on the changed list.
									selectedItemsCache.remove(cacheLineItem);
									break;
								}
							}

							// straight from the metadata, so we have the correct values.
							// Wait until after inner loop, so we have correct selected data.
							if(fillInMetaValues && newLineItem.getCount() != -1){
								newLineItem.setConditionalCount(newLineItem.getCount());
								newLineItem.setConditionalPercent(newLineItem.getPercent());
							}
						}
						// A cached selection with no metadata match is still kept, appended after
						// the metadata items.
						if (!selectedItemsCache.isEmpty()) { // cached items left without a match
							addRemainingItemsFromCache(selectedItemsCache, newLineItemList, vido);
						}
						// The cache is cleared once it has been merged into the line items.
						snddo.setSelectedItemsCache(null);
					}

					snddo.setLineItems(newLineItemList);
				} else { // mark the cached items as non-metadata if the variable is no-metadata
					// A variable without metadata keeps its line items as they are. Only the
					// cached items are marked non-metadata.
					if (selectedItemsCache != null && !selectedItemsCache.isEmpty()) {
						ListIterator iter = selectedItemsCache.listIterator();
						while (iter.hasNext()) {
							DiscreteLineItemDO lineItem = (DiscreteLineItemDO) iter.next();
							lineItem.setIsMetadata(false);
						}
					}
				}
			} else {
				IntervalVarDataDO intervalVarDataDO = null;
				final String dateType = snddo.getDateType();
				// A date variable binned by a unit other than "whole" loads date-binned data.
				// Every other interval variable loads general statistics.
				if(vido.getType().equals("Date") && !dateType.equals("whole")){
					intervalVarDataDO = (IntervalVarDataDO) FlowBean.getDateVariableData(getSID(),varInfoId,dateType,snddo.getSubjectID());
				}else{
					// get new stats
					intervalVarDataDO = (IntervalVarDataDO)FlowBean.getVariableData(getSID(),snddo, false);
				}
				snddo.setVarData(intervalVarDataDO);
			}
		}
		// The flag is set even when there is no variable. Later callers then skip loading until
		// the flag is reset.
		setMetadataBeenLoaded(true);
	}

	/**
	 * check if the discrete values from oldLineItem and from newLineItem are
	 * the same or not.
	 * @param oldLineItem DiscreteLineItemDO
	 * @param newLineItem DiscreteLineItemDO
	 * @param ignoreUnformValue compare only the formatted values
	 * @throws ApplicationException
	 */
	private boolean isLineItemValueTheSame(DiscreteLineItemDO oldLineItem, DiscreteLineItemDO newLineItem, boolean ignoreUnformValue) throws ApplicationException {
		boolean match = false;
		// Boolean items are matched on trimmed formatted text only.
		if(ignoreUnformValue){  // only the formatted value must match
			if(oldLineItem.getFormattedValue() != null && newLineItem.getFormattedValue() != null && oldLineItem.getFormattedValue().trim().equals(newLineItem.getFormattedValue().trim()))
				match = true;
		}else{
			// Otherwise the raw values must be equal. Two null values fall back to comparing
			// formatted text, and a null value never matches a non-null one.
			if(oldLineItem.getValue() != null && newLineItem.getValue() != null){
				if(oldLineItem.getValue().equals(newLineItem.getValue())){ // exact value match
					match = true;
				}
			}
			else if(oldLineItem.getValue() == null && newLineItem.getValue() == null && oldLineItem.getFormattedValue() != null && newLineItem.getFormattedValue() != null // fall back to the formatted values
					&& oldLineItem.getFormattedValue().trim().equals(newLineItem.getFormattedValue().trim()))
				match = true;
		}
		return match;
	}
	
	/**
	 * add the remaining items into newLineItemList from the selectedItemsCache
	 * list.
	 * @param selectedItemsCache List
	 * @param newLineItemList List
	 * @param varDO VarInfoDO
	 * @throws ApplicationException
	 */
	private void addRemainingItemsFromCache(List selectedItemsCache, List newLineItemList, VarInfoDO varDO) throws ApplicationException {
		// The count of an appended item is -1 when the variable has metadata values and 0
		// otherwise. Conditional figures are -1, meaning not computed.
		int count =  varDO.isMetadataValues()?-1:0;
		for (Iterator j = selectedItemsCache.iterator(); j.hasNext();) {
			DiscreteLineItemDO cacheLineItem = (DiscreteLineItemDO)j.next();
			cacheLineItem.setConditionalCount(-1);
			cacheLineItem.setCount(count);
			cacheLineItem.setConditionalPercent(-1);
			cacheLineItem.setPercent(0);
			cacheLineItem.setIsMetadata(false);
			// An appended item with no formatted text shows its raw value's text.
			if(cacheLineItem.getFormattedValue() == null && cacheLineItem.getValue() != null){
		 		cacheLineItem.setFormattedValue(cacheLineItem.getValue().toString());
		 	}
			newLineItemList.add(cacheLineItem);
		}
	}
	
	/**
	 * Update the Node dataDO line Items when the Node rule is changed from
	 * Any/All/None. Calls getVarData()
	 * 
	 * @param snddo
	 * @param useMetaValues
	 * @throws com.ralnoro.analytics.crm.error.client.ApplicationException
	 */
	private void refreshLineItems(SelectNodeDataDO snddo, boolean useMetaValues) throws ApplicationException {
		final VarInfoDO vido = FlowBean.getVariableInfo(getSID(), snddo.getVarInfoId());
		// Boolean variables are never matched against metadata values.
		if(vido.isBoolean()){
			useMetaValues = false;
		}
		if (vido.isDiscrete()) {
			final List lineItemList = snddo.getLineItems();
			snddo.setLineItems(null);
			final List metaLineItemList = useMetaValues ? getVarData(snddo, false, vido.isNoMetadata()) : null;
			// match the line items with the metadata items
			for (ListIterator lIter = lineItemList.listIterator(); lIter.hasNext();) {
				final DiscreteLineItemDO lItem = (DiscreteLineItemDO) lIter.next();
				// Every item has its counts and percents reset, whether or not it is replaced.
				lItem.resetCountsAndPercents();
				
				if(useMetaValues){
					for (ListIterator mIter = metaLineItemList.listIterator(); mIter.hasNext();) {
						final DiscreteLineItemDO metaLineItem = (DiscreteLineItemDO) mIter.next();
						
						// A matching metadata item replaces the old item in place and takes its
						// priority. Selection is carried over only in the on direction. The
						// metadata item is removed from the metadata list so it cannot replace a
						// second item.
						if (isLineItemValueTheSame(lItem, metaLineItem, false)) {
							if (lItem.isSelected())
								metaLineItem.setSelected(true);
							
							metaLineItem.setPriority(lItem.getPriority());
							lIter.set(metaLineItem);
							mIter.remove();
						}
					}
				}
			}
			snddo.setLineItems(lineItemList);
		} 

	}

	/**
	 * Resets the conditional counts and percents of the line items, then
	 * marks the node dirty.
	 */
	public void markDirty(boolean markChildren, boolean forExecution, Set dirtyNodes) throws ApplicationException {
		final SelectNodeDataDO snddo = (SelectNodeDataDO) getNodeDataDO();
		final List lineItems = snddo.getLineItems();
		if (lineItems != null) {
			final Iterator iter = lineItems.iterator();
			while (iter.hasNext()) {
				final SelectNodeLineItemDO lineItemDO = (SelectNodeLineItemDO) iter.next();
				// Conditional figures depend on upstream nodes, so they are reset to -1.
				// Unconditional counts are kept.
				lineItemDO.setConditionalCount(-1);
				lineItemDO.setConditionalPercent(-1);
			}
		}
		super.markDirty(markChildren, forExecution, dirtyNodes);
	}

	/**
	 * Gets whether the metadata has been loaded.
	 * 
	 * @return the metadata been loaded
	 */
	private boolean hasMetadataBeenLoaded() {
		return _metadataBeenLoaded;
	}

	/**
	 * Sets the metadata been loaded.
	 * 
	 * @param bool
	 *            the new metadata been loaded
	 */
	private void setMetadataBeenLoaded(boolean bool) {
		_metadataBeenLoaded = bool;
	}

	/**
	 * create line items from the selected items cache nodeDataDO
	 * 
	 * @param selectNodeDataDO
	 * @throws ApplicationException
	 *             , CodingException
	 */
	public void createLineItemsFromSelectedItemsCache(SelectNodeDataDO selectNodeDataDO) throws ApplicationException {
		// Only mess with the Select Nodes when we initially load data.
		// after they've asked for data, we do not want to overwrite it.
		if (selectNodeDataDO.isDiscreteVariable() && !hasMetadataBeenLoaded()) {
			
			List selectedItemsCache = selectNodeDataDO.getSelectedItemsCache();
			if (selectedItemsCache != null && !selectedItemsCache.isEmpty()) {
				selectNodeDataDO.setLineItems(selectedItemsCache);
			}
		}
	}
	
	/**
	 * @ejb.interface-method tview-type="remote"
	 */
	public void updateReferencedItemIDs(Map<String, String> itemIDs) throws ApplicationException {
		if (null != itemIDs) {
			// The map sends old var info ids to new ones. A target id with no variable leaves the
			// reference unchanged.
			String targetID = itemIDs.get(getSelectVarInfoID());
			if (null != targetID) {
				DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
				VarInfoDO varDO = dpml.getVarInfo(getSID(), targetID);
				if (null != varDO) {
					getSelectNodeDataDO().setVarRefDO(new VarRefDO(varDO));
				}
			}
		}
		super.updateReferencedItemIDs(itemIDs);
	}

	private String getSelectVarInfoID()throws ApplicationException{
		String ret = null;
		if (null != getNodeDataDO()) {
			ret = this.getSelectNodeDataDO().getVarInfoId();
		}
		return ret;
	}

	private SelectNodeDataDO getSelectNodeDataDO() throws ApplicationException{
		return (SelectNodeDataDO)this.getNodeDataDO();
	}

	protected boolean isSupportsNoInputs() throws ApplicationException{
		return true;
	}

	boolean needsHiddenTable() throws ApplicationException{
		String rule = null == this.getSelectNodeDataDO()?null:this.getSelectNodeDataDO().getSelectedRule();
		// Only the "All" and "None" rules need the hidden table.
		return "All".equals(rule) || "None".equals(rule);
	}

	protected void updateAfterAsynchExecution(MAResultData maResultData) throws ApplicationException {
		// A metadata count has no filter output, so only the SID, the OK flag and the count are
		// passed on to the parent.
		if(null != maResultData && "pass_count".equals(maResultData.getProperties().get("query_type"))){
			MAFilterResultData newResult = new MAFilterResultData(maResultData.getSid(), maResultData.getResultsOK());
			newResult.setCount(maResultData.getCount());
			maResultData = newResult;
		}
		super.updateAfterAsynchExecution(maResultData);
	}
	
	/** delegates the sanity check to the parent class
	 * @throws ApplicationException */
	public ProblemReport sanityCheck(ProblemReport problemReport ) throws ApplicationException {
		problemReport = super.sanityCheck(problemReport);
		return problemReport;
	}
	/**
	 * Migrates a Select Node saved with only a var info ID to one with a
	 * VarRefDO.
	 * 
	 * @param snddo the select node data
	 * @throws ApplicationException 
	 */
	private void inlineMigrateVarInfoID(SelectNodeDataDO  snddo) throws ApplicationException {
		// Migration runs only when the data has a var info id but no VarRefDO. Data that already
		// has one is left as it is.
		if( null != snddo && null == snddo.getVarRefDO() && null != snddo.getVarInfoId()) {
			VarRefDO newValue = null;
			String oldVarInfoId = snddo.getVarInfoId();
			try {
				VarInfoDO varInfo = getCIFlow().getVarInfo(this.getSID(), oldVarInfoId, getNodeID());
				newValue = new VarRefDO(varInfo);
			}
			catch (Exception  e) {
				getLog().warn("Inline Migration:Unable to find varInfoID, populating VarRefDO manually.", e);
				// When lookup fails, the id is cleared from the node data and kept only in the
				// hand-built VarRefDO, which is flagged as having no metadata.
				snddo.setVarInfoId(null);
				newValue = new VarRefDO();				
				newValue.setVarName(oldVarInfoId);
				newValue.setVarInfoId(oldVarInfoId);
				newValue.setDiscrete(this.isVariableDiscrete(snddo));
				// work out the type from the line items.
				String type    = "Char";
				String subType = "None";
				List<Object> items = null==snddo.getLineItems()?snddo.getSelectedItemsCache():snddo.getLineItems();

				// With no items, only the "whole" date type keeps the Char default. Any other date
				// type is taken as a Date variable.
				if (items.isEmpty()){
					if( "whole".equalsIgnoreCase(snddo.getDateType()) ) {
						// basically char-whole. default supportable state.
					}
					else {
						type="Date";
					}
				}
				else {
					
					// The type is inferred from the items. Each Date or Double value overwrites
					// the previous guess, and a String value leaves it unchanged. For example, a
					// Double item followed by a String item gives Numeric with subtype Integer.
					for( Object o: items){
						if (o instanceof DiscreteLineItemDO) {
							DiscreteLineItemDO li =(DiscreteLineItemDO) o;
							if (li.getValue() instanceof String) {
								//pass char
							}
							else if(li.getValue() instanceof Date) {
								type="Date";
								subType="Date";
							}
							else if(li.getValue() instanceof Double){
								type = "Numeric";
								subType = "Integer";
							}
						}
						else if (o instanceof IntervalLineItemDO) {
							IntervalLineItemDO li= (IntervalLineItemDO) o;
							if (li.getLowerBound() instanceof Date || li.getUpperBound() instanceof Date) {
								type= "Date";
								subType="Date";
							}
							else {
								type = "Numeric";
								subType = "Integer";
							}
						}
					}
				}
				newValue.setType(type);
				newValue.setSubType(subType);
				newValue.setNoMetadata(true);
			}
			
			snddo.setVarRefDO(newValue);			
		}
	}
	
	public void updateTotalCounts(long totalCount) throws ApplicationException {
		super.updateTotalCounts(totalCount);
		final SelectNodeDataDO snddo = this.getSelectNodeDataDO();
		if( null == snddo ){
			return; // not much we can do here.
		}
		if("None".equals(snddo.getSelectedRule())){
			getNodeDO().setExclude(true);
			// A total of -1 means unknown, so the exclude count is not recalculated.
			if( -1 != totalCount ){
				getNodeDO().setExcludeCount(this.calculateExcludeCount());
			}
		}
	}
	
	public NodeDO getNodeDOForUI() throws ApplicationException{
		final NodeDO ndo = super.getNodeDOForUI();
		if(null == ndo){
			return ndo;
		}
		final SelectNodeDataDO snddo = this.getSelectNodeDataDO();
		if( null == snddo ){
			return ndo;
		}
		if("None".equals(snddo.getSelectedRule())){
			ndo.setExclude(true);
		}
		return ndo;
	}	
	
	protected boolean isTotalUpstreamCountNeedQuery() throws ApplicationException {
		boolean rv = super.isTotalUpstreamCountNeedQuery();
		if(!rv){
			final SelectNodeDataDO snddo = this.getSelectNodeDataDO();
			
			if(null != snddo ){
				// The "None" rule also needs the upstream total.
				rv = "None".equals(snddo.getSelectedRule());
			}
		}
		return rv;
	}
	
	public CINodeClipboardEntry createSingleCopyPasteDescriptor(List<CINodeID> copySetNodes, List<CINodeClipboardEntry> currentClipboard) throws ApplicationException {
		//make sure node has not already been copied into clipboard
		if (null != currentClipboard && CINode.isNodeAlreadyInClipboard(getNodeID(), currentClipboard)) {
			return null;
		}
		CINodeClipboardEntry nodeClipboardEntry =null;
		NodeCopyDescription nodeCopyDescription = validateCopyable(copySetNodes);
		if (nodeCopyDescription.isCopyable()){
			nodeClipboardEntry = super.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);
			SelectNodeDataDO pasteSNDDO = (SelectNodeDataDO) nodeClipboardEntry.getNodeDataDO();
			SelectNodeDataDO originalSNDDO = getSelectNodeDataDO();
		}
		else {
			// A node that cannot be copied still returns an entry, which carries the copy
			// problems.
			nodeClipboardEntry = new CINodeClipboardEntry();
		}

		if(ProblemReport.hasProblems(nodeCopyDescription.getProblemReport())){
			nodeClipboardEntry.setProblemReport(ProblemReport.addAll(nodeCopyDescription.getProblemReport(), nodeClipboardEntry.getProblemReport()));
		}
		return nodeClipboardEntry;
	}
	
	public ProblemReport updateFromOldNodeDescriptor( CINodeClipboardEntry nodeDescriptor, int xOffset, int yOffset, Map<CINodeID, CINodeID> old2NewNodeIDMap , ProblemReport pr) throws ApplicationException{
		ProblemReport pr2 = super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, yOffset, old2NewNodeIDMap , pr);
		SelectNodeDataDO originalSNDDO = (SelectNodeDataDO) nodeDescriptor.getNodeDataDO();
		SelectNodeDataDO pasteSNDDO = this.getSelectNodeDataDO();
	
		pasteSNDDO.setCreateMissingGroup(originalSNDDO.getCreateMissingGroup());
		pasteSNDDO.setDateType(originalSNDDO.getDateType());
		pasteSNDDO.setDiscreteVariable(originalSNDDO.isDiscreteVariable());
		pasteSNDDO.setDistanceCriteria(originalSNDDO.getDistanceCriteria());
		pasteSNDDO.setHasNoMetaData(originalSNDDO.getHasNoMetaData());
		// Line items and the cache are deep-copied so that edits to the pasted node do not reach
		// the original. Var data and the VarRefDO are passed over as they are.
		pasteSNDDO.setLineItems(BaseDO.deepCopy(originalSNDDO.getLineItems()));
		pasteSNDDO.setNeedToSaveLineItems(originalSNDDO.getNeedToSaveLineItems());
		pasteSNDDO.setNumberOfGroups(originalSNDDO.getNumberOfGroups());
		pasteSNDDO.setOutOfSynch(originalSNDDO.isOutOfSynch());
		pasteSNDDO.setPattern(originalSNDDO.isPattern());
		pasteSNDDO.setRegExpString(originalSNDDO.getRegExpString());
		pasteSNDDO.setSelectedItemsCache(BaseDO.deepCopy(originalSNDDO.getSelectedItemsCache()));
		pasteSNDDO.setSelectedRule(originalSNDDO.getSelectedRule());
		pasteSNDDO.setSelectionMethod(originalSNDDO.getSelectionMethod());
		pasteSNDDO.setVarData(originalSNDDO.getVarData());
		pasteSNDDO.setVarRefDO(originalSNDDO.getVarRefDO()); // just reuse the 
															// variable we are using
		pasteSNDDO.setWildCardUseAvailable(originalSNDDO.getWildCardUseAvailable());
		if (isVariableDiscrete(pasteSNDDO) && (null == pasteSNDDO.getSelectedItemsCache() || pasteSNDDO.getSelectedItemsCache().isEmpty()))
		{
			this.setMetadataBeenLoaded(true);
		}		 // the line items were copied, so the metadata need not be reloaded.
		 // The node state is recomputed only after all data has been copied.
		 this.setNodeState(updateNodeState());
		return pr2;
	}

	public NodeCopyDescription validateCopyable(List<CINodeID> copySetNodes) throws ApplicationException {
		NodeCopyDescription copydes = super.validateCopyable(copySetNodes);
		return copydes;
	}

}
