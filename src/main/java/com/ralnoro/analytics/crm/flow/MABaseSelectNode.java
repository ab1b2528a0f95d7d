package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.custdata.client.DataPatternFilterInterface;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.custdata.ejb.MACellResultData;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeExecutionAttributeList;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.sql.SQLExpressionDOCore;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;

import java.util.ArrayList;
import java.util.List;

abstract class MABaseSelectNode extends MASQLNode
{
	public MABaseSelectNode(MAFlow maFlow, String nodeID) throws ApplicationException {
		super(1, maFlow, nodeID);
	}

	/**
	 * get name-value attributes for the node
	 */
	@Override
	public NodeAttributeList getNodeAttributeList(boolean forDiagram) throws ApplicationException {

		NodeAttributeList nodeAttrs = new NodeAttributeList();
		NodeDataDO ndo = this.getNodeDataDO();
		
		// A node that is not ready gets only a single not-initialized row, with no filter
		// attributes.
		if (!FlowUtility.isReadyToBuildQuery(ndo, this.getCIFlow().getFlowType()))
		{
			nodeAttrs.add(FlowResources.getResource("NodeDocReport.NotInitialized.txt"), "");
		}
		else
		{
			nodeAttrs=addStandardAttributes(nodeAttrs,forDiagram);
			
			nodeAttrs=getNodeHelper().addFilterAttributes(nodeAttrs,forDiagram);					
		}
		
		return nodeAttrs;
	}

	/**
	 * Get Node Execution Attributes list
	 */
	@Override
	public List getNodeExecutionAttributeList() throws ApplicationException {

		NodeExecutionAttributeList nodeXAttrs = new NodeExecutionAttributeList();
		NodeDataDO nodeDataDO = this.getNodeDataDO();
		
		// Node state 2 gets the same insufficient-information row as a node that is not ready to
		// build a query.
		if (!FlowUtility.isReadyToBuildQuery(nodeDataDO, this.getCIFlow().getFlowType())
				|| 2 == nodeDataDO.getNodeState())
		{
			nodeXAttrs.add("", FlowResources
					.getResource("AuditLogReport.InsufficientInfo.txt"));
			return nodeXAttrs;
		}
		
		//don't attempt to generate the audit log/SQL if upstream
		//nodes haven't been run yet
		if (doUpstreamNodesNeedExecuting())
		{
			nodeXAttrs.add("", FlowResources.getResource("AuditLogReport.UpstreamNodesNotRun.txt"));
			return nodeXAttrs;
		}
		
		try
		{
			// The flag is cleared in the finally block, so it never stays set if building or
			// generating either query throws.
			this.setIsGeneratingAuditLog(true);
	
			StringBuffer sql = new StringBuffer();
			MAQueryInterface maq = null;
			
			//include the SQL for the hidden node as well, but only if this is not the initial node of the flow
			if (this.needsHiddenTable() && !this.isInitialNode())
			{
				// The hidden node's SQL comes first, followed by a newline, so the report lists it
				// ahead of this node's own SQL.
				DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
				
				//first we build/add the SQL for the hidden node
				DataPatternFilterInterface dpf = dpml.createDataPatternFilter(this.getSID(), SQLExpressionDOCore.buildNodeDataExpression(this.getSID(), nodeDataDO));				
				maq = this.buildSingleNodeMAQuery(this.getMAFlow().getUser(), false,  dpf);
				// Each query is marked for SQL generation only before execute(), and its text is
				// then read back with getSql().
				maq.setSqlGenerationOnly(true);
				maq.execute();

				sql.append(maq.getSql());
				sql.append("\n");				 
			}			
			
			//second, add the SQL for the query node itself
			maq = this.buildMAQuery(this.getMAFlow().getUser(), false,  null, this.getNodeDataDO(), false, false, false, new NodeRunContext());			
			maq.setSqlGenerationOnly(true);
			maq.execute();
			sql.append(maq.getSql());	

			
			nodeXAttrs.add(FlowResources.getResource("SelectNodeDocReport.SQL.txt"), sql.toString());
		}
		finally
		{
			this.setIsGeneratingAuditLog(false);
		}
		return nodeXAttrs;
	}

	@Override
	public MemberTableDescriptor getMemberTableDescriptor(String userID, String requestorNodeID,
			boolean async, TaskSequence maTasks, boolean forceExecution, boolean produceExports, NodeRunContext runContext)
			throws ApplicationException {
		List precursorTaskList = null;
		MemberTableDO tableDO = null;
		MemberTableDescriptor memberTableDescriptor = null;

		//dirty case
		boolean isDirty = this.isDirty();
		if (isDirty) 
		{
			List tasks = run(userID, async, maTasks, true, forceExecution, produceExports, runContext);
			// The run's tasks become precursors only for an async run. A synchronous run passes
			// null, which makes the descriptor reuse the precursor list already stored on the
			// table.
			if (async) precursorTaskList = tasks;
			memberTableDescriptor = createMemberTableDescriptor(precursorTaskList);
		} 
		else 
		{
			//up-to-date case, make sure there is a table
			tableDO = getMemberTableDO();
			if(tableDO == null) 
			{
				// When no table exists yet, the returned tasks are used as precursors whether or
				// not the run is async.
				precursorTaskList = run(userID, async, maTasks, true, forceExecution, produceExports, runContext);
				memberTableDescriptor = createMemberTableDescriptor(precursorTaskList);
			} 
			else 
			{
				memberTableDescriptor = createMemberTableDescriptor(precursorTaskList);
			}
		}
		
		return memberTableDescriptor;
	}

	/**
	 * Creates and attaches a member table if the node has none. A null list keeps the table's
	 * stored precursors, and a non-null list replaces them. The force-count flag is always
	 * cleared.
	 */
	private MemberTableDescriptor createMemberTableDescriptor(List precursorTaskList) throws ApplicationException {
		MemberTableDescriptor memberTableDescriptor;
		MemberTableDO tableDO = getMemberTableDO();
		
		if(tableDO == null) {
			tableDO = this.getMAFlow().getNewMemberTableDO();
			setMemberTableDO(tableDO);
		}
		
		if (precursorTaskList == null) {
			precursorTaskList = tableDO.getPrecursorTaskList();
		} else {
			tableDO.setPrecursorTaskList(precursorTaskList);
		}
		
		//since getMemberTableDescriptor has been called, this isn't the clean call		
		memberTableDescriptor = new MemberTableDescriptor(tableDO, precursorTaskList, false);			
		
		this.setMemberTableDO(tableDO);

		
		//force count is reset unconditionally
		this.setForceCount(false);
		return memberTableDescriptor;
	}
	
	public abstract List run(String userID, boolean async, TaskSequence maTasks, boolean createTableName, boolean forceExecution, boolean produceExports,
			NodeRunContext runContext) throws ApplicationException;	

	/**
	 * We know this will be using a select query
	 * @throws ApplicationException 
	 */
	public List createTaskToWaitOnList(String nodeName, String tableName, MAQueryInterface maQuery) throws ApplicationException 
	{
		this.getLog().debug("In " + nodeName + ", we think the member table name is " + tableName);
		
		// Returns null both for a null query and for an unnamed one, so callers must handle a null
		// wait list.
		if (maQuery == null) return null;
		List tasksToWaitOn = null;
		
		//the query's task is added to the wait list whenever it has a name, so that a task
		//asking for this member table is not started before the table has been created
		if (maQuery.getName() != null)
		{
			tasksToWaitOn = new ArrayList(1);
			tasksToWaitOn.add(maQuery.getName());
		}
		
		return tasksToWaitOn;
	}

	
	public MAQueryInterface buildMAQuery(String userID, boolean async, TaskSequence maTasks,  NodeDataDO nodeDataDO, boolean createTableName, boolean forceExecution, boolean produceExports,
			NodeRunContext runContext)
			throws ApplicationException {	
		
		MAQueryInterface maQuery = WebAppContext.getDataPatternManagerBean().createMAQuery(this.getSID());
        
		DataPatternFilterAndPrecedence dpfap = this.createDataPatternFilterAndPrecedence(nodeDataDO, userID, async, maTasks, forceExecution, produceExports, runContext);
		DataPatternFilterInterface dpf = dpfap.getDataPatternFilterInterface();
		
		maQuery.setInterface(dpf);

		maQuery.setSubjectId(nodeDataDO.getSubjectID());
		
		//Get the count if an immediate run, a forced count or a count refresh was asked for
		if (this.isRunRequestedImmediate() || this.getForceCount() || this.isRefreshUpdateCounts())
		{
			maQuery.setSupportGettingCount(true);
		}
		//If the output of this node is requested by someone downstream and a table is being created,
		//then get the count
		else if (this.isRunRequested() && createTableName) 
		{
			maQuery.setSupportGettingCount(true);
		}
			
		MemberTableDO memberTableDO;
		// Only when a table name is requested is a new member table made and put on the node data;
		// otherwise the node data keeps whatever table it already holds.
		if(createTableName) {
			memberTableDO = this.getMAFlow().getNewMemberTableDO();
			nodeDataDO.setMemberTableDO(memberTableDO);
			String tableName = memberTableDO.getTableName();
			maQuery.setMember(tableName);
		}
		
		// createTaskToWaitOnList uses this unique name as the entry that downstream tasks wait on.
		maQuery.setName(this.getUniqueTaskName());
		
		setQueryProperties(maQuery);		
		
		List<MemberTableDO> tablesToDelete;		
		//make sure the query knows the member table it produced
		tablesToDelete = new ArrayList<MemberTableDO>(1);
		// Without createTableName this is the table already held by the node data, which may be
		// null.
		tablesToDelete.add(nodeDataDO.getMemberTableDO());
		maQuery.setTablesCreatedByTask(tablesToDelete);
		
		// The execution rule depends on the precedent tasks collected while building the filter.
		maQuery.setExeRule(FlowUtility.getExecutionRule(dpfap.getPrecedentTaskList()));
		
		return maQuery;
	}
	
	@Override
	public void removeInputNode(String node) throws ApplicationException {
		super.removeInputNode(node);
		// the node state may change once an input is removed
		setNodeState(updateNodeState());
	}
	
	@Override
	public void updateNodeDataDO(String UserID, NodeDataDO nodeData)
			throws ApplicationException 
	{
		// The incoming subject ID must not be null, because equals() is called on it below.
		String subjectID = nodeData.getSubjectID();
		nodeData.setWarningErrorMessage(null);
		
		//remember whether the subject has changed and propagate that up and down the tree
		boolean subjectChanged=false;
		
		// Check if user selected a subject and we need to propagate it up and
		// down tree
		if(!subjectID.equals(this.getOutputSubjectID())) {
			subjectChanged = true;
			
			setSubjectID(subjectID);

			//if on a branch, check if other nodes on the branch need to be decheckered
			breakLinksOnTreeSubjectMismatch(subjectID);

			this.propagateTreeSubject(subjectID);				
		}

		// Did user set the exclude flag on the select used to control
		// splitting?
		if (nodeData.getExcludeFlag()
				&& this.isSplitNodeSplittingOnID(this.getNodeID())) {
			this.getLog().error(
					"USER ERROR: User tried to set the exclude flag on a "
							+ "select node being used to control a split.");
			throw new UserException(ErrorCode.EXCLUDE_EXCLUDED);
		}

		// mark dirty when the subject changed and there is no refresh node data
		if (!this.hasRefreshNodeDataDO() && subjectChanged) {
			this.markDirty();
		}

		// The base update runs last, after the subject change and dirty marking.
		super.updateNodeDataDO(UserID,nodeData);
	}

	/**
	 * Select nodes may start a flow, which is why the hidden-table SQL above is skipped for the
	 * initial node.
	 */
	@Override
	protected boolean isSupportsBeingInitial() throws ApplicationException
	{
		return true;
	}

	/**
	 * Returns null, so nothing on a select node may rely on a data pattern base.
	 */
	@Override
	protected DataPatternBaseAndPrecedence createDataPatternBaseAndPrecedence(NodeDataDO nodeData,
			String userID, boolean async, TaskSequence maTasks)
			throws ApplicationException  {
		//not needed for select nodes
		return null;
	}
	
	@Override
	protected boolean isDependantSubjectNode(boolean forInput) throws ApplicationException
	{
		return false;
	}
	
	@Override
	protected void setAllowedUISubjects(NodeDataDO nodeDO) throws ApplicationException
	{
		super.setAllowedUISubjects(nodeDO);
		
		//FOR SELECT NODE, the input and output subjects should always be the same ,
		//Therefore the valid input subjects can be assigned to
		//the valid output subjects.
		
		String subject = nodeDO.getValidInputSubject();
		
		//use the input subject if defined, otherwise the output subject
		if (null == subject || "sAsSubjectNotDefined".equals(subject))
		{
			subject = nodeDO.getValidOutputSubject();
			if (null == subject || "SASSubjectMatchesInput".equals(subject))
			{
				//THIS will show up in the UI!!!!
				subject = "sAsSubjectNotDefined";
			}
		}	
		
		nodeDO.setValidInputSubject(subject);
		nodeDO.setValidOutputSubject(subject);
	}

	
	@Override
	public void removeOutputNode(String node) throws ApplicationException {
		// The base implementation is not called here. The ID is removed directly and the subject
		// is then rechecked.
		getOutputNodeIDList().remove(node);
		checkForLostSubject(false);
	}

	
	@Override
	public ProblemReport sanityCheck(ProblemReport problemReport) throws ApplicationException {
		problemReport = super.sanityCheck(problemReport);
		return problemReport;
	}
	
	@Override
	protected void updateAfterAsynchExecution(MAResultData maResultData) throws ApplicationException
	{
		//if this is a cell query, we don't do anything here, since we don't have an output table
		if(maResultData instanceof MACellResultData) 
		{
			return;
		}
		
		super.updateAfterAsynchExecution(maResultData);
	}

}
