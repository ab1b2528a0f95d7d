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

/* Base class for nodes that select members based on some criteria.
 */
abstract class MABaseSelectNode extends MASQLNode {

	public MABaseSelectNode(MAFlow maFlow, String nodeID) throws ApplicationException {
		super( 1, maFlow, nodeID );
	}

	@Override
	public NodeAttributeList getNodeAttributeList(boolean forDiagram) throws ApplicationException {
		NodeAttributeList nodeAttrs = new NodeAttributeList();
		NodeDataDO nodeData = getNodeDataDO();
		
		// Full attributes are listed only once the node can build a query for this flow type;
		// otherwise the report shows a single not-initialized entry.
		if ( FlowUtility.isReadyToBuildQuery( nodeData, getCIFlow().getFlowType() )) {
			nodeAttrs = addStandardAttributes( nodeAttrs, forDiagram );
			nodeAttrs = getNodeHelper().addFilterAttributes( nodeAttrs, forDiagram );
		}
		else {
			// otherwise report NOT INITIALIZED
			nodeAttrs.add( FlowResources.getResource("NodeDocReport.NotInitialized.txt"), "");
		}
		return nodeAttrs;
	}

	/**
	 * return an attribute list containing information for the Execution Audit Log report
	 * @return  a List containing String arrays containing the heading text and body text for each audit log entry
	 * @throws ApplicationException
	 */
	@Override
	public List getNodeExecutionAttributeList() throws ApplicationException {
		NodeExecutionAttributeList nodeXAttrs = new NodeExecutionAttributeList();
		NodeDataDO nodeData = getNodeDataDO();
		// Audit SQL is produced only when the query can be built and the node state is not 2; any
		// other case falls to the insufficient-info entry.
		if (FlowUtility.isReadyToBuildQuery( nodeData, getCIFlow().getFlowType()) && 2 != nodeData.getNodeState()) {
			// When upstream nodes still need executing, only a notice is added and no SQL is
			// generated.
			if (doUpstreamNodesNeedExecuting()) { // tell the user what's missing and leave
				nodeXAttrs.add("", FlowResources.getResource("AuditLogReport.UpstreamNodesNotRun.txt"));
			}
			else { // go with it
				MAQueryInterface maq;
				try {
					// The flag is cleared in the finally block, so it never stays set if building
					// or executing a query throws.
					setIsGeneratingAuditLog(true);
					StringBuffer sql = new StringBuffer();
					maq = null;
					// For a non-initial node that needs a hidden table, the single-node query's
					// SQL comes first in the audit text, followed by a newline and then the node's
					// own query.
					if (needsHiddenTable() && !isInitialNode()) {
						DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
						DataPatternFilterInterface dpf = dpml.createDataPatternFilter(getSID(), SQLExpressionDOCore.buildNodeDataExpression(getSID(),nodeData));
						maq = buildSingleNodeMAQuery(this.getMAFlow().getUser(), false, dpf);
						// Both queries are executed in SQL-generation-only mode because the audit
						// log needs only the statement text from getSql().
						maq.setSqlGenerationOnly(true);
						maq.execute();
						sql.append(maq.getSql());
						sql.append("\n");
					}
					// createTableName is false here, so building the audit query never assigns a
					// new member table to the node data.
					maq = buildMAQuery(this.getMAFlow().getUser(), false, null, getNodeDataDO(), false, false, false, new NodeRunContext());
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
		else { // otherwise report NOT INITIALIZED
			nodeXAttrs.add( "", FlowResources.getResource("AuditLogReport.InsufficientInfo.txt"));
		}
		return nodeXAttrs;
	}

	@Override
	public MemberTableDescriptor getMemberTableDescriptor(String userID, String requestorNodeID, boolean async, TaskSequence maTasks, boolean forceExecution, boolean produceExports, NodeRunContext runContext ) throws ApplicationException {
		List precursorTaskList = null;
		MemberTableDescriptor memberTableDescriptor = null;
		boolean isDirty = isDirty();
		if ( isDirty ){
			// A dirty node is always rerun. Its task list is kept only for async runs, so a
			// synchronous run falls back to the list already stored on the member table.
			List tasks = run(userID, async, maTasks, true, forceExecution, produceExports, runContext);			
			if ( async ) {
				precursorTaskList = tasks;
			}
			memberTableDescriptor = createMemberTableDescriptor(precursorTaskList);
		}
		else {
			// If this node is CLEAN, we should have a MemberTableDO which represents 
			// the member table we already created in a previous run.
			// if it is missing for some reason we need to rerun the node:
			MemberTableDO tableDO = getMemberTableDO();
			if ( tableDO == null ){
				// A clean node that has lost its member table is rerun. Here the run's task list
				// is passed on even for synchronous runs.
				precursorTaskList = run(userID, async, maTasks, true, forceExecution, produceExports, runContext);
				memberTableDescriptor = createMemberTableDescriptor(precursorTaskList);
			}
			else {
				// With a null list, the descriptor reuses the precursor tasks already stored on
				// the member table.
				memberTableDescriptor = createMemberTableDescriptor(precursorTaskList);
			}
		}
		return memberTableDescriptor;
	}
	
	/**
	 * Ensures the node owns a MemberTableDO. A null list reads the stored precursor list, and a
	 * non-null list replaces it.
	 */
	private MemberTableDescriptor createMemberTableDescriptor(List precursorTaskList) throws ApplicationException {
		// create a MemberTableDescriptor for use by our parent
		MemberTableDO memberTableDO = getMemberTableDO();
		if ( memberTableDO == null ){
			memberTableDO = getMAFlow().getNewMemberTableDO();
			setMemberTableDO( memberTableDO );
		}
		if ( precursorTaskList == null ){
			precursorTaskList = memberTableDO.getPrecursorTaskList();
		}
		else {
			memberTableDO.setPrecursorTaskList(precursorTaskList);
		}
		MemberTableDescriptor memberTableDescriptor 
			= new MemberTableDescriptor(memberTableDO, precursorTaskList, false);
		setMemberTableDO( memberTableDO );
		// A forced count lasts only until a descriptor is produced; buildMAQuery reads it to
		// decide count support.
		setForceCount(false);
		return memberTableDescriptor;
	}

	public abstract List run( 
			String userID,
			boolean async, 
			TaskSequence maTasks, 
			boolean createTableName,
			boolean forceExecution,
			boolean produceExports, 
			NodeRunContext runContext ) throws ApplicationException;
	
	/**
	 * Return 'this' node's precursorTask list, to allow children to wait on it. Return null if 'this' node didn't create
	 * a task.
	 *
	 * @return a group of task IDs for the precursor tasks
	 */
	public List createTaskToWaitOnList (String nodeName, String tableName, MAQueryInterface maQuery ) throws ApplicationException {
		// Returns null when there is no query or the query has no name. Otherwise it returns a
		// one-element list holding that name.
		getLog().debug( "In "+ nodeName +", we think the member table name is " + tableName );

		// nothing to do if we don't have anything to wait on!
		if ( maQuery == null ) {
			return null;
		}

		// make sure we have a list to return to our parent to wait on:
		List tasksToWaitOn = null;

		// since all the new query is created, it will have a name only if it created a task. This name may be for a set of tasks!
		if ( maQuery.getName() != null ){
			tasksToWaitOn = new ArrayList(1);
			tasksToWaitOn.add(maQuery.getName());
		}

		// return the List of task IDs which this node just created.
		return tasksToWaitOn;
	}

	public MAQueryInterface buildMAQuery(
		String userID,
		boolean async, 
		TaskSequence maTasks,
		NodeDataDO nodeDataDO, 
		boolean createTableName, 
		boolean forceExecution, 
		boolean produceExports, 
		NodeRunContext runContext ) throws ApplicationException {

		DataPatternFilterAndPrecedence dpfap = null;
		DataPatternFilterInterface dpf = null;

		DataPatternManagerBean pfManager = WebAppContext.getDataPatternManagerBean();
		MAQueryInterface maQuery = pfManager.createMAQuery( getSID() );
		
		// The precedence built here also supplies the precedent task list used for the execution
		// rule at the end.
		dpfap = createDataPatternFilterAndPrecedence( nodeDataDO, userID, async, maTasks, forceExecution, produceExports, runContext   );
		dpf = dpfap.getDataPatternFilterInterface();
		maQuery.setInterface( dpf );
		maQuery.setSubjectId(nodeDataDO.getSubjectID());

		// set this for reentrant nodes:
		if ( isRunRequestedImmediate() || getForceCount() || isRefreshUpdateCounts() ){
			maQuery.setSupportGettingCount( true );
		}
		else if ( isRunRequested() && createTableName ){
			maQuery.setSupportGettingCount( true );
		}

		// Unless our caller tells us to, 
		// DON'T  support creating a detail output table for this node
		// i.e. we can continue in memory for CI and just keep track of current counts and options
		if ( createTableName  ){
			// create the name of our member table but don't actually build the table yet:
			MemberTableDO memberTableDO = getMAFlow().getNewMemberTableDO();
			// This replaces any member table already on the given node data with a new one.
			nodeDataDO.setMemberTableDO( memberTableDO );
			String tableName = memberTableDO.getTableName();
			maQuery.setMember(tableName);
		}
		
		// set the query name to be the node name
		maQuery.setName( getNodeID() );
		
		setQueryProperties( maQuery );
		
		// register the node's member table as created by this task
		List<MemberTableDO> tablesToDelete = new ArrayList(1);
		// The registered table is whatever the node data holds now, including the one just
		// assigned when createTableName is true.
		tablesToDelete.add(nodeDataDO.getMemberTableDO());
		maQuery.setTablesCreatedByTask(tablesToDelete);
		
		maQuery.setExeRule( FlowUtility.getExecutionRule( dpfap.getPrecedentTaskList() ));

		return maQuery;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.flow.MANode#removeInputNode(java.lang.String)
	 */
	@Override
	public void removeInputNode(String node) throws ApplicationException {
		// remove the input node from the input node list:
		super.removeInputNode( node );
		// see if the node state changes, say from DISCONNECTED to INITIALIZED:
		setNodeState( updateNodeState() );
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.flow.MANode#updateNodeDataDO(java.lang.String, com.ralnoro.analytics.crm.flow.client.NodeDataDO)
	 */
	@Override
	public void updateNodeDataDO(String UserID, NodeDataDO nodeData) throws ApplicationException {
		// nodeData must carry a non-null subject ID, since equals is called on it.
		String subjectID = nodeData.getSubjectID();
		
		nodeData.setWarningErrorMessage( null );
		
		boolean subjectChanged = false;
		
		// When the subject changes, mismatched links are broken before the new subject is
		// propagated through the tree.
		if ( ! subjectID.equals( getOutputSubjectID() ) ){
			subjectChanged = true;
			setSubjectID( subjectID );
			
			breakLinksOnTreeSubjectMismatch(subjectID);
			
			propagateTreeSubject( subjectID );
		}

		// This is thrown before super.updateNodeDataDO, so the rejected node data is never stored.
		if ( nodeData.getExcludeFlag() && isSplitNodeSplittingOnID(getNodeID()) ) {
			getLog().error( "USER ERROR: User tried to set the exclude flag on a select node being used to control a split." );
			throw new UserException( ErrorCode.EXCLUDE_EXCLUDED );
		}
				
		// The node is marked dirty only for a subject change, and never during a refresh.
		if ( !hasRefreshNodeDataDO() ) {
			// don't mark dirty on a refresh
			if ( subjectChanged ) {
				markDirty();
			}

		}
		
		super.updateNodeDataDO( UserID, nodeData );
	}

	@Override
	protected void updateAfterAsynchExecution( MAResultData maResultData ) throws ApplicationException {
		if ( maResultData instanceof MACellResultData ){
		// for nodes which create multiple tables, we can NOT use just the default update because it does not have any information
		// about what is actually going on.
		// Examples include the MASplitNode and any other node which has multiple children.
		}
		else {
			super.updateAfterAsynchExecution(maResultData);
		}
	}
	
	@Override
	protected DataPatternBaseAndPrecedence createDataPatternBaseAndPrecedence( 
			NodeDataDO basePatternDO,
			String userID, 
			boolean async, 
			TaskSequence maTasks ) throws ApplicationException {
	
		return null;	
		//return a null here. It will replaced with a precedence interface that
		//includes the precedence calculated by the 
		//createDataPatternBaseAndPrecedence() in the MASQLNode class.
	}

	@Override
	protected boolean isSupportsBeingInitial() throws ApplicationException {
		return true;
	}
	
	@Override
	protected boolean isDependantSubjectNode( boolean forInput ) throws ApplicationException {
		return false;
	}

	@Override
	protected void setAllowedUISubjects(NodeDataDO nodeDO)
			throws ApplicationException {
		super.setAllowedUISubjects(nodeDO);
		
		// Input subject falls back to output subject, and both end up equal. Example: input
		// "sAsSubjectNotDefined" with output "X" gives "X" for both. An output of null or
		// "SASSubjectMatchesInput" gives "sAsSubjectNotDefined".
		String subject = nodeDO.getValidInputSubject();
		if ( null == subject || "sAsSubjectNotDefined".equals( subject ) ) {
			subject = nodeDO.getValidOutputSubject();
			if ( null == subject || "SASSubjectMatchesInput".equals( subject ) ) {
				subject = "sAsSubjectNotDefined";
			}
		}
		nodeDO.setValidInputSubject( subject );
		nodeDO.setValidOutputSubject( subject );

	}
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.flow.MANode#removeOutputNode(java.lang.String)
	 */
	@Override
	public void removeOutputNode(String node) throws ApplicationException {
		// The ID is removed from the output list directly before checking whether the subject is
		// lost.
		getOutputNodeIDList().remove(node);
		checkForLostSubject(false);		
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.flow.MANode#sanityCheck(com.ralnoro.analytics.crm.error.client.ProblemReport)
	 */
	@Override
	public ProblemReport sanityCheck(ProblemReport problemReport) throws ApplicationException {
		problemReport = super.sanityCheck(problemReport);
		return problemReport;
	}


}
