package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.client.MANodeID;
import com.ralnoro.analytics.crm.custdata.client.DataPatternFilterInterface;
import com.ralnoro.analytics.crm.custdata.client.LogicalOperatorType;
import com.ralnoro.analytics.crm.custdata.client.MADataPatternBaseInterface;
import com.ralnoro.analytics.crm.custdata.client.MAMapInterface;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.MATableSetInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectMetaData;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.custdata.ejb.MACellResultData;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.custdata.ejb.MapLimitStoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.DiscreteLineItemDO;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.HistogramValueVO;
import com.ralnoro.analytics.crm.flow.client.InputNodeDescriptorDO;
import com.ralnoro.analytics.crm.flow.client.IntervalLineItemDO;
import com.ralnoro.analytics.crm.flow.client.MapNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MapNodeDataVO;
import com.ralnoro.analytics.crm.flow.client.MapNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.MapToSubjectVO;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.MultiSelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.flow.client.NodeExecutionAttributeList;
import com.ralnoro.analytics.crm.flow.client.RefinementNodeDO;
import com.ralnoro.analytics.crm.flow.client.SelectCriteriaVO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.SortByDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.sql.ExecSetNodeParentage;
import com.ralnoro.analytics.crm.sql.ExecSetTableSubject;
import com.ralnoro.analytics.crm.sql.SQLExpressionDOCore;
import com.ralnoro.analytics.crm.sql.UpdateCalcItems;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.FilterNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExpressionDO;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.ci.services.common.util.CollectionUtil;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * Flow node that maps members of a from subject onto a to subject. It can optionally limit the
 * mapped records and restrict the output to the rows also found in selected refinement nodes.
 */
public class MAMapNode extends MANonSQLNode implements MANodeCopyPaste, PastePostReconnectionUpdate {

	/**
	 * Both suffixes are appended after "_" to task names to mark a task as intermediate.
	 */
	public static final String MAP_EXT = "MAP"; // does not include delimiter
	public static final String LIM_EXT = "LIM"; // does not include delimiter


	/**
	 * Flag is true when a set of rules exist
	 */
	boolean _haveRules = false;



	/**
	 * Cached by setRelationship; read through getRelationship.
	 */
	String _relationship = null;	

	/**
	 * Constructor
	 * 
	 * @param maFlow
	 * @param nodeID
	 * @throws ApplicationException
	 *             in case of errors.
	 */
	public MAMapNode(MAFlow maFlow, String nodeID) throws ApplicationException {
		super(14, maFlow, nodeID);
		// The node data starts as a fresh map node data object for this node's ID and name.
		setNodeDataDO(new MapNodeDataDO(getNodeID(), getNodeName()));
	}

	/**
	 * Reload setup
	 * 
	 * @param problemReport
	 *            the problemReport
	 * @return A problem report
	 */
	@Override
	public ProblemReport reloadSetup(ProblemReport problemReport)
			throws ApplicationException {

		// Migration has to run before the parentage pass, because it can replace the node's SQL
		// expression.
		problemReport = super.reloadSetup(problemReport);
		problemReport = migrateLineItems(getMapNodeDataDO(), problemReport);

		// Fix the SQLExpressions to handle serialization now for NestedOperandNodeDO.setParent
		MapNodeDataDO mnddo = getMapNodeDataDO();
		if (null != mnddo && null != mnddo.getSQLExpression()) {
			// In mnddo.getSQLExpression, each nested operand nodes knows its parent.
			ExecSetNodeParentage parentExec = new ExecSetNodeParentage();
			mnddo.getSQLExpression().executeOnNodes(parentExec);

		}
		
		// The refinement list is rebuilt once the expression and node data are in place.
		regenerateRefinementNodeLists();

		return problemReport;
	}

	private ProblemReport migrateLineItems(
			MapNodeDataDO mnddo, ProblemReport problemReport) throws ApplicationException {
		// Old-style line items are converted into an SQL expression only once. They are set to
		// null afterwards so later reloads skip this step, and the flow is marked modified so the
		// converted form gets saved.
		if (null != mnddo.getLineItems() && !mnddo.getLineItems().isEmpty()) {
			SQLExpressionDO newExpr = SQLExpressionDOCore.convertDPBToSQLExDO(createDPFOld(mnddo.getLineItems(), mnddo));
			fillFormattedValues(newExpr.getRootNode());
			mnddo.setSQLExpression(newExpr);
			mnddo.setLineItems(null);
			
			Serializable[] args = { this.getNodeName() };
			ProblemReport.addProblem(new MAProblem(
					"userException",
					ErrorCode.MIGRATED_MAP_LINEITEMS, getNodeID(), getNodeName(),
					args), problemReport);
			getCIFlow().setFlowModified(true);
		}
		return problemReport;
	}
	/**
	 * Walks logic nodes recursively and fills in formatted values on every filter leaf; a null
	 * node ends the walk.
	 */
	private static void fillFormattedValues(AbstractNodeDO node) 
	{
		if (null == node){
			return;
		}
		if (node.isLogicNode()) {
			List<AbstractNodeDO> children = node.getChildren();
			if (null != children) {
				for (AbstractNodeDO child : children) {
					fillFormattedValues(child);
				}
			}
		} else if (node.isFilterNode()) {
			FilterNodeDO filter = (FilterNodeDO) node;
			filter.setFormattedValues(filter.getValues(filter.getValues()));
		}
	}

	/**
	 * Runs the node
	 * 
	 * @param userId
	 *            the user name
	 * @param async
	 *            asynchronous (true) or synchronous (false) mode
	 * @param maTasks
	 *            the task sequence to add the node to
	 * @param forceExecution
	 *            Boolean is true iff the request is to force execution of all
	 *            dependent nodes to this node (even if they've been executed
	 *            previously). Boolean is false otherwise.
	 * @param produceExports
	 * @param runContext
	 * @return Execution tasks the node depends on
	 * @throws ApplicationException
	 */
	@Override
	public List<String> run(String userId, boolean async, TaskSequence maTasks,
			boolean forceExecution, boolean produceExports, NodeRunContext runContext)
			throws ApplicationException {

		List<String> tasksToWaitOn = super.run(userId, async, maTasks,
				forceExecution, produceExports, runContext);

		MAQueryInterface maQuery = null;

		if (async && super.isInTaskSequence())
		{
			if (super.isInTaskSequence())
			{
				if (getMemberTableDO() == null)
				{
					// Got a problem.  the noderunning status was set, but we didn't make a query
					// for this node.  We'll just throw here. 
					StringBuffer errMess = new StringBuffer();
					errMess.append("null MemberTableDO when node is marked as already in task sequence - node ");
					errMess.append(getNodeName());
					getLog().error(errMess);
					throw new ApplicationException(errMess.toString());
				}
				tasksToWaitOn = getMemberTableDO().getPrecursorTaskList();
			}
		}
		else
		{

			MapNodeDataDO mnddo = (MapNodeDataDO) getNodeDataDO();

			if(null != mnddo.getSQLExpression())
			{
				setHaveRules();
			}
			else
			{
				setDoNotHaveRules();
			}

			ProblemReport problemReport = validateNodeIsExecutable(getNodeDataDO(), async, true,
					null);
			if (ProblemReport.hasProblems(problemReport)) {
				markDirty();
				// FIXME Should we mark predecessors dirty too?
				setNodeState(2);
				throw new UserException(problemReport);
			}

			setMemberTableDO(getMAFlow().getNewMemberTableDO());
			
			InputNodeDescriptorDO newRefNode = updateRefinementNode(mnddo.getRestrictOutputNode());
			mnddo.setRestrictOutputNode(newRefNode);
			
			boolean restrictOutput = isRestrictOutputAvailable(mnddo);
			
			maQuery = buildMAQuery(userId, (MapNodeDataDO)getNodeDataDO(), async, maTasks, forceExecution, produceExports, runContext);

			// The map query only supports getting the count when there is
			// neither a limit nor a refine output task after it
			if ((!hasLimit((MapNodeDataDO) getNodeDataDO()) && !restrictOutput) )
			{
				maQuery.setSupportGettingCount(true);
			}
			else
			{
				maQuery.setIsPrecursor(true);
			}
			
			String previousTask = maQuery.getName();

			// Check for SP task parms set here
			MAQueryInterface limitQuery = null;
			// The map, limit and refine tasks form a chain in which each task reads the table
			// written by the one before. Before each later task is built, the current member table
			// is captured as that task's input, and a fresh member table becomes its output.
			// Reordering these steps would make a task read and write the same table.
			if (hasLimit((MapNodeDataDO) getNodeDataDO())) {

				MemberTableDO procInputMemberTableDO = getNodeDataDO()
						.getMemberTableDO();
				// The limit data must be built while the map query's member table is still
				// current, because that table is the limit's input. It must also be built after
				// buildMAQuery, which sets the from-subject variable list it reads.
				MapLimitStoredProcessData mapLimitData = getMapLimitData(maQuery, procInputMemberTableDO,(MapNodeDataDO)getNodeDataDO());

				// Limiting -- reset the memberTable to force the optional table
				// creation code
				setMemberTableDO(getMAFlow().getNewMemberTableDO());
				limitQuery = buildLimitMAQuery(userId, procInputMemberTableDO,(MapNodeDataDO)getNodeDataDO(), previousTask, mapLimitData);
				previousTask = limitQuery.getName();
				
				if( restrictOutput ) {
					// query of map with limit set to true but have
					// a restrict output task still to be run so set map node to be a precursor and handle
					// partition.
					// Note: map node query does not support getCount in this case so update counts need to be done later
					// since not building actual limit table.
					limitQuery.setIsPrecursor( true );
				}
			}
			MAQueryInterface refineQuery = null;
			if( restrictOutput ){
				MemberTableDO inputMemberTableDO = getNodeDataDO().getMemberTableDO();
				setMemberTableDO(getMAFlow().getNewMemberTableDO());

				refineQuery = buildNodeRefineQuery(userId, 
						inputMemberTableDO, 
						getMapNodeDataDO(), 
						previousTask,
						maTasks, 
						async, // use passed in flag
						forceExecution, 
						produceExports,  
						runContext); 
				refineQuery.setSupportGettingCount( true ); //support call to getCount.				

			}

			if (async) {
				getLog().info("Added map node " + getNodeName() + " to task sequence.");
				/*
				 * Set up all of the info for the task sequence
				 */

				maTasks.add(maQuery);

				if (hasLimit((MapNodeDataDO) getNodeDataDO())) {
					maTasks.add(limitQuery);
				}
				if( restrictOutput ){
					// add refine (restrict output) task
					maTasks.add(refineQuery);
				}
				/*
				 * If we have a restrict output rule, the refine query will
				 * execute and have a getCount, otherwise, if we have a limit,
				 * the limit query will execute and getCount
				 */

				/*
				 * Set up the Precessor tasks for this node -> Need to set up
				 * the precedent Task lists
				 */

				tasksToWaitOn = new ArrayList<String>(1);

				// Callers wait only on the last task of the chain, because only that task carries
				// the node's count.
				if( restrictOutput ){
					// use the refineQuery name, since has count
					tasksToWaitOn.add(refineQuery.getName());
					
				}else if( hasLimit(mnddo) ){
					// use the limit query since has count
					tasksToWaitOn.add(limitQuery.getName());
				}else{
					// otherwise use the map query
					tasksToWaitOn.add(maQuery.getName());
					
				}

				markInTaskSequence();

			}

			else {
				// making sure we're executing in the correct time sequence

				maQuery.execute();

				MAQueryInterface execQuery = maQuery;

				long execCount = maQuery.getCount();

				if (hasLimit((MapNodeDataDO) getNodeDataDO())) {
					limitQuery.execute();
					// update count from limit query
					execQuery = limitQuery;
					// The limit query is not set to support a count, so the count comes from the
					// node data.
					execCount = getNodeDataDO().getTotalCount();
				}

				if( restrictOutput ){
					refineQuery.execute();
					// update count from refine query
					execQuery = refineQuery;
					execCount = refineQuery.getCount();
				}

				postSyncExecutionUpdate(execQuery, getNodeDataDO());


				postExecutionUpdate(execCount);
			}

		}
		
		return tasksToWaitOn;
	}

	@Override
	public NodeDataDO refreshNodeData(NodeDataDO nodeData, String userID,
			boolean updateCounts) throws ApplicationException {
		if(((MapNodeDataDO)nodeData).isContainsInvalidFieldReference()) {
			((MapNodeDataDO)nodeData).setContainsInvalidFieldReference(false);
		}
		setRefreshedNodeDataDO(nodeData);
		if (updateCounts) {
			TaskSequence maTasks = this.createSyncRefreshTaskSequence();
			
			MapNodeDataDO mnddo = (MapNodeDataDO) nodeData;

			setRelationship(mnddo);
			if(null != mnddo.getSQLExpression()) {
				setHaveRules();
			}
			else {
				setDoNotHaveRules();
			}

			// Validation runs with the to subject set as the node's subject; the node's own
			// subject is put back afterwards.
			String currentSubject = getSubjectID(); 
			getNodeDataDO().setSubjectID( mnddo.getToSubjectId() ); 

			ProblemReport problemReport = validateNodeIsExecutable(nodeData, false, true, null);

			getNodeDataDO().setSubjectID( currentSubject ); 

			if (ProblemReport.hasProblems(problemReport)) {
				throw new UserException(problemReport);
			}
			InputNodeDescriptorDO newRefNode = updateRefinementNode(mnddo.getRestrictOutputNode());
			mnddo.setRestrictOutputNode(newRefNode);
			

			MemberTableDO memberTableDO = getMAFlow().getNewMemberTableDO();

			nodeData.setMemberTableDO(memberTableDO);
			
			// need to pass in a run context for branched rule runs even though its not used.
			NodeRunContext runContext = new NodeRunContext();

			// Refresh always builds the tasks in async mode so they can run as one task sequence.
			// maQuery is reassigned to each later task, so the post-execution update below sees
			// the last task of the chain.
			MAQueryInterface maQuery = buildMAQuery(userID,
					(MapNodeDataDO) nodeData, true, maTasks, false, false, runContext);

			boolean restrictOutput = isRestrictOutputAvailable(mnddo);

			if (hasLimit((MapNodeDataDO) nodeData) || restrictOutput) {
				// query will not support get count since a post process has been defined
				maQuery.setIsPrecursor(true );
			} else {
				maQuery.setSupportGettingCount(true);
			}
			maTasks.add(maQuery);

			String previousTask = maQuery.getName();
			if (hasLimit((MapNodeDataDO) nodeData)) {
				MemberTableDO procInputMemberTableDO = nodeData
						.getMemberTableDO();
				MapLimitStoredProcessData mapLimitData = getMapLimitData(maQuery, procInputMemberTableDO,(MapNodeDataDO)nodeData);

				nodeData.setMemberTableDO(getMAFlow().getNewMemberTableDO());

				maQuery = buildLimitMAQuery(userID,procInputMemberTableDO,mnddo,previousTask,mapLimitData); 

				maTasks.add(maQuery);
				previousTask = maQuery.getName();
				
				if( restrictOutput ) {
					// query of map with limit set to true but have
					// a restrict output task so set map node to be a precursor and handle
					// partition.
					// Note: map node query does not support getCount in this case so update counts need to be done later
					maQuery.setIsPrecursor(true);
				}
			}

			if( restrictOutput ){
				MemberTableDO inputMemberTableDO = nodeData.getMemberTableDO();
				
				nodeData.setMemberTableDO(getMAFlow().getNewMemberTableDO());

				maQuery = buildNodeRefineQuery(userID,
						inputMemberTableDO,
						mnddo,
						previousTask,
						maTasks,
						true, // always run async for refresh
						false, // do not force all dependent nodes be forced to execute
						false, //  cannot produce any export outputs
						runContext
				);	

				maTasks.add(maQuery);
				// support getting count for refine query (does select count)
				maQuery.setSupportGettingCount( true ); //support call to getCount.		
			}

			executeSyncRefreshTaskSequence(maTasks);

			postSyncExecutionUpdate(maQuery, nodeData);
		}
		nodeData = super.refreshNodeData(nodeData, userID, updateCounts);
		return nodeData;
	}

	private MAQueryInterface buildMAQuery(String userID, MapNodeDataDO mapNodeDataDO,
			boolean async, TaskSequence maTasks,boolean forceExecution, boolean produceExports,
			NodeRunContext runContext)
	throws ApplicationException {
		MAQueryInterface maQuery;
		DataPatternManagerBean dpml = null;
		List<?> precedentTaskList = null;

		dpml = WebAppContext.getDataPatternManagerBean();

		// setRelationship must run before getRelationship and hasLimit, which both read the cached
		// _relationship.
		setRelationship(mapNodeDataDO);
		String relationship = getRelationship();

		MAMapInterface maMap = dpml.createMAMap(getSID());
		
		boolean isEquivalent = "Equivalent".equals(relationship);

		// The chosen subject rule applies only when duplicates are removed and the relationship is
		// neither OneToMany, OneToOne nor Equivalent. Every other case uses rule 1. A subject rule
		// value other than the four listed leaves the map's rule unset.
		if (relationship.equals("OneToMany") 
				|| relationship.equals("OneToOne")
				|| isEquivalent
				|| !mapNodeDataDO.getRemoveDups()) {
			maMap.setSubjectRule(1);
		} else {

			String subjectRule = mapNodeDataDO.getSubjectRule();
			if (subjectRule.equals("Any")) {
				maMap.setSubjectRule(1);
			} else if (subjectRule.equals("MoreThanOne")) {
				maMap.setSubjectRule(2);
			} else if (subjectRule.equals("One")) {
				maMap.setSubjectRule(3);
			} else if (subjectRule.equals("None")) {
				maMap.setSubjectRule(4);
			}

		}

		maMap.setFromSubjectId(mapNodeDataDO.getFromSubjectId());

		/*
		 * Get the MA Node that is the only input node - only 1 input node
		 * should be allowed per connected group
		 */
		DataPatternFilterInterface dpf = null;
		MANode upstreamNode = getOnlyInputNode();

		// A SQL upstream node hands over its filter directly, and the map gets a freshly generated
		// input table name. Every other upstream node is wrapped in a new filter so that the map
		// can set its count on it.
		if (!isEquivalent && upstreamNode instanceof MASQLNode) {

			
			DataPatternFilterAndPrecedence dpfap =
				((MASQLNode)upstreamNode).getDataPatternFilterAndPrecedence(userID,
					async, maTasks, forceExecution, produceExports, runContext);
			dpf = dpfap.getDataPatternFilterInterface();
			precedentTaskList = dpfap.getPrecedentTaskList();
			maMap.setInputTableName(getMAFlow().getTableFactory().generateTableName());
		} else {
			MADataPatternBaseInterface upstreamDPF = null;
			
			
			// If it is not a DataPatternFilter or TableSet, wrap the lowest level node OBJECT in a DataPatternFilter
			// and put it on the DataPatternFilter var of the MAMap.
			if (upstreamNode != null) {
				DataPatternBaseAndPrecedence dpbap = null;
				
				// For an Equivalent mapping, the upstream table set is cloned at both levels
				// before its subject is changed, so the upstream node's own table set keeps its
				// subject. The map then treats the to subject as its from subject as well.
				if (isEquivalent) {
					dpbap = upstreamNode.getTS(userID, async, maTasks,
							forceExecution, produceExports, runContext);
					try {
						dpbap = dpbap.clone();
						MATableSetInterface ts = (MATableSetInterface) dpbap.getInterface();
						ts = (MATableSetInterface) ts.clone();
						ts.setSubjectId(mapNodeDataDO.getToSubjectId());
						dpbap.setDataPatternBaseInterface(ts);
						
						maMap.setFromSubjectId(mapNodeDataDO.getToSubjectId());
					} catch (CloneNotSupportedException e) {
						throw new CodingException(e);
					}
				}
				else {
					dpbap = upstreamNode.getDPForTS(userID, async, maTasks,
						forceExecution, produceExports, runContext);
				}
				upstreamDPF = dpbap.getInterface();

				
				List<MADataPatternBaseInterface>dpfList =
					new ArrayList<MADataPatternBaseInterface>();
				dpfList.add(upstreamDPF);

				// Build a new DataPatternFilter around this one and send it on down.
				// This will allow the map code to set its count on a DataPatternFilter that
				// doesn't have any children at all.
				SQLExpressionDO sqlExpression = SQLExpressionDOCore.convertDPBToSQLExDO(
						upstreamDPF);
				dpf =  dpml.createDataPatternFilter(getSID(), sqlExpression);

				precedentTaskList = dpbap.getPrecedentTaskList();
			}
		}
		maMap.setFromObject(dpf);

		// At this point in the code, both for OneToMany and ManyToMany, the DPF
		// has been set above.
		// So if we are OneToMany or ManyToMany then setToObject. We make the
		// assumption that
		// in the current GUI, there is no way to enter values in the left/right
		// side when
		// OneToMany or ManyToMany. If that ever changes, this code may have to
		// change.
		maMap.setToSubjectId(mapNodeDataDO.getToSubjectId());

		maQuery = null;
		maQuery = dpml.createMAQuery(getSID());

		maQuery.setSubjectId(mapNodeDataDO.getToSubjectId());

		String taskName = getUniqueTaskName();
		// The "_MAP" suffix marks this task as intermediate whenever a limit or refine task will
		// follow. updateAfterAsynchExecution skips the results of such tasks.
		if(hasLimit(mapNodeDataDO) || isRestrictOutputAvailable(mapNodeDataDO)){
			taskName = taskName+ "_"+MAP_EXT; 
		}
		maQuery.setName(taskName);
		
		// The mapping rules are applied only when duplicates are removed (see hasRules) and the
		// relationship is OneToMany or ManyToMany.
		if (hasRules() && (relationship.equalsIgnoreCase("OneToMany") || relationship.equalsIgnoreCase("ManyToMany"))) {
			DataPatternFilterInterface DPF = null;
			DPF = createDPF(mapNodeDataDO);
			maMap.setToObject(DPF);
		}

		// With a limit, the map output must also carry the sort variables found in neither
		// subject, because the limit task sorts on them.
		if (hasLimit(mapNodeDataDO)) {
			List<VarInfoDO> combinedList = getOutputVarsList(mapNodeDataDO, false);

			List<VarInfoDO> sortVars = getSortVars(mapNodeDataDO);
			if (sortVars != null) {
				combinedList.addAll(sortVars);
			}

			maMap.setFromSubjectVarList(combinedList);
		}

		maQuery.setInterface(maMap);

		if (mapNodeDataDO.getMemberTable() == null) {

			mapNodeDataDO.setMemberTableDO(getMAFlow().getNewMemberTableDO());

		}

		maQuery.setMember(mapNodeDataDO.getMemberTable());

		setQueryProperties(maQuery);

		// We need to set the tables that will have to be deleted by this query
		// - this query creates a temp table
		List<MemberTableDO> tablesToDelete = new ArrayList<MemberTableDO>(1);
		tablesToDelete.add(mapNodeDataDO.getMemberTableDO());
		maQuery.setTablesCreatedByTask(tablesToDelete);

		maQuery.setExeRule(FlowUtility.getExecutionRule(precedentTaskList));

		return maQuery;
	}

	private MAQueryInterface buildLimitMAQuery(String userID,
			MemberTableDO inputMemberTableDO, MapNodeDataDO mapNodeDataDO,
			String previousTask, MapLimitStoredProcessData mapLimitData) throws ApplicationException {
		List precedentTaskList;
		MAQueryInterface maQuery;


		DataPatternManagerBean dpml =
			WebAppContext.getDataPatternManagerBean();

		maQuery = dpml.createMAQuery(getSID());

		StoredProcessInterface spi = dpml.createStoredProcess(getSID(), mapLimitData);

		mapLimitData.setInputTable(inputMemberTableDO);
		mapLimitData.setOutputTable(mapNodeDataDO.getMemberTableDO());

		mapLimitData.setLimit(mapNodeDataDO.getRecordLimit());
		mapLimitData.setSubject(mapNodeDataDO.getToSubjectId());
		mapLimitData.setSortVarList(mapNodeDataDO.getSortByList());
		mapLimitData.setFromSubject(mapNodeDataDO.getFromSubjectId());

		maQuery.setStoredProcess(spi);

		String taskName = getUniqueTaskName();
		// The limit task is intermediate only when a refine task follows it; otherwise it keeps
		// the plain name and its result updates the node.
		if(isRestrictOutputAvailable(mapNodeDataDO)){
			taskName = taskName +"_"+LIM_EXT; 
		}
		maQuery.setName(taskName);

		maQuery.setMember(mapNodeDataDO.getMemberTable());

		// output variables of both the from and the to subject
		maQuery.setOutputVarsList(getOutputVarsList(mapNodeDataDO, true));

		List<MemberTableDO> tablesToDelete = new ArrayList<MemberTableDO>(1);
		tablesToDelete.add(mapNodeDataDO.getMemberTableDO());
		maQuery.setTablesCreatedByTask(tablesToDelete);

		// set up the execution rule
		precedentTaskList = new ArrayList<String>(1);
		precedentTaskList.add(previousTask);
		maQuery.setExeRule(FlowUtility.getExecutionRule(precedentTaskList));

		setQueryProperties(maQuery);

		return maQuery;
	}

	private MAQueryInterface buildNodeRefineQuery(String userID,  
			MemberTableDO inputTableDO, 
			MapNodeDataDO mapNodeDataDO, 
			String previousTask,
			TaskSequence maTasks,
			boolean async,
			boolean forceCounts, 
			boolean produceExports, 
			NodeRunContext runContext) throws ApplicationException {
		MAQueryInterface maQuery;


		DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();

		maQuery = dpml.createMAQuery(getSID());

		maQuery.setSubjectId( mapNodeDataDO.getToSubjectId() );

		String taskName = getUniqueTaskName();
		maQuery.setName(taskName);

		DataPatternFilterAndPrecedence dpfap =
			createDataPatternFilterAndPrecedence( userID, 
					inputTableDO, 
					mapNodeDataDO, 
					async, 
					maTasks, 
					forceCounts, 
					produceExports, 
					runContext );

		// set the filter on the query
		maQuery.setInterface(dpfap.getDataPatternFilterInterface());

		if (mapNodeDataDO.getMemberTable() == null) {
			mapNodeDataDO.setMemberTableDO(getMAFlow().getNewMemberTableDO());
		}
		maQuery.setMember(mapNodeDataDO.getMemberTable());

		setQueryProperties(maQuery);				

		List<MemberTableDO> tablesToDelete = new ArrayList<MemberTableDO>(1);
		tablesToDelete.add(mapNodeDataDO.getMemberTableDO());
		maQuery.setTablesCreatedByTask(tablesToDelete);



		// setup the precedence of the refine (restrict) node - use the map query task name
		List<String> precedentTaskList = new ArrayList<String>(1);
		precedentTaskList.add(previousTask);
		maQuery.setExeRule(FlowUtility.getExecutionRule(precedentTaskList));		

		return maQuery;
	}



	/**
	 * Build a list of data pattern filters with execution rules for the
	 * selected refinement (restrict output) nodes.
	 *
	 * @param userID
	 * @param async
	 * @param mapNodeDataDO node data holding the restrict output selection
	 * @param maTasks
	 * @param forceExecution
	 * @param produceExports
	 * @param runContext
	 * @return List list of data pattern filters and task lists
	 * @throws ApplicationException
	 */
	private List<DataPatternBaseAndPrecedence> filterSelectedRefinementNodes( 
			String userID,
			boolean async,
			MapNodeDataDO mapNodeDataDO,
			TaskSequence maTasks, 
			boolean forceExecution, 
			boolean produceExports, 
			NodeRunContext runContext) 
	throws ApplicationException {

		if( mapNodeDataDO == null){
			return null;
		}

		List<String> selectedNames = null; // for debug 
		List<DataPatternBaseAndPrecedence> outDpfList = null;

		List<String> refineSelected = getSelectedRefinementNodeIDList(mapNodeDataDO.getRestrictOutputNode());

		if (refineSelected != null) {

			for (String nodeID : refineSelected) {
				MANode maNode = getMAFlow().getMANodeReference(nodeID);
				int nodeType = maNode.getNodeType();

				// Refinement nodes of type 1002 and nodes in state 2 are skipped. The result is
				// null when no node qualifies.
				if ((nodeType != 1002) && (maNode.getNodeDO().getNodeState() != 2)) {
					
					DataPatternBaseAndPrecedence dpfp =
							maNode.getDPForTS(userID,
									async, 
									maTasks, 
									forceExecution, 
									produceExports, 
									runContext);
					
					MADataPatternBaseInterface dpbi = dpfp.getInterface();
					// The subject is set on each refinement filter or table set to that node's own
					// output subject, so each is queried in its own subject.
					if (dpbi instanceof MATableSetInterface) {
						((MATableSetInterface)dpbi).setSubjectIdForQuery(maNode.getOutputSubjectID());
					}
					else if( dpbi instanceof DataPatternFilterInterface ) {
						DataPatternFilterInterface dpfi = (DataPatternFilterInterface)dpbi;
						if( dpfi.isSQLExpression()) {
							
							// Force a subject to be set on the children.
							ExecSetTableSubject ests = new ExecSetTableSubject(maNode.getOutputSubjectID());
							dpfi.getSQLExpression().executeOnNodes(ests);
						}
					}
					if( outDpfList == null ){
						outDpfList = new ArrayList<DataPatternBaseAndPrecedence>();
					}
					// build up list of data pattern filters with execution rules 
					outDpfList.add(dpfp);

					// see if debug on before building up a list for debug output
					if (getLog().isDebugEnabled()) {
						if( selectedNames == null ){
							selectedNames = new ArrayList<String>();
						}
						selectedNames.add(maNode.getNodeName());
					}
				}
			}
		}

		// debug for logging which refinement nodes are built
		if (getLog().isDebugEnabled()) {
			getLog().debug("Using selected refine (restrict) node names for "+mapNodeDataDO.getNodeName()+": "+selectedNames);
		}		

		return outDpfList;

	}

	private DataPatternFilterAndPrecedence createDataPatternFilterAndPrecedence( 
			String userID,
			MemberTableDO inputTableDO, 
			MapNodeDataDO mapNodeDataDO, 
			boolean async, 
			TaskSequence maTasks, 
			boolean forceCounts, 
			boolean produceExports, 
			NodeRunContext runContext ) throws ApplicationException {

		if (getLog().isDebugEnabled()) {
			StringBuffer stb = new StringBuffer(120);

			stb.append("Building refine (restrict) DPF for node ").append(getNodeName());
			stb.append("/").append(getNodeID());
			stb.append(", forceExecution=").append(forceCounts);
			stb.append(", produceExports=").append(produceExports);
			getLog().debug( stb );
		}		

		// ----------------------------------------------------------------------
		// Take list of selected refinement nodes and build their data pattern filters

		List<DataPatternBaseAndPrecedence> refineDPFList =
			filterSelectedRefinementNodes( 
					userID, 
					async ,
					mapNodeDataDO,
					maTasks, 
					forceCounts, 
					produceExports, 
					runContext);

		// ----------------------------------------------------------------------
		// Get list of all input data pattern filters and their precendence lists
		//  by including the selected refinement nodes.

		List<MADataPatternBaseInterface> ancestorDPFs = 
			new ArrayList<MADataPatternBaseInterface>(refineDPFList==null?0:refineDPFList.size() );

		List precedentTaskList = null;
		if( refineDPFList != null ) {

			// copy all dpf interfaces to the operand list
			for( DataPatternBaseAndPrecedence dpbap : refineDPFList ) {
				ancestorDPFs.add( dpbap.getInterface() );

				// The precedent task lists of all refinement nodes are concatenated in order. The
				// list stays null when none of them has one.
				List<?> precedentTasks = dpbap.getPrecedentTaskList();

				// build up all precedent task lists for the refine nodes
				if( null != precedentTasks ){
					if( null == precedentTaskList ){
						precedentTaskList = new ArrayList<Object>(precedentTasks);
					}else{
						precedentTaskList.addAll(precedentTasks);
					}
				}
			}
		}


		if( CollectionUtil.isEmpty(refineDPFList) ){
			getLog().warn("Refine (restrict) output nodes list for " 
					+ mapNodeDataDO.getNodeName() 
					+ " is empty: " 
					+ refineDPFList );
		}

		// ----------------------------------------------------------------------
		// now tweak the operand to use for the Logical expression handler

		String useOpType = null;
		// "intersect" is treated as "and" and "union" as "or". Any other value falls back to
		// "and"; the warning is logged only with several operands, since one operand needs no
		// operator.
		String opType = mapNodeDataDO.getRestrictOutputRule();

		if( "and".equalsIgnoreCase(opType) || "intersect".equalsIgnoreCase(opType) ){
			useOpType =  "and";

		}else if( "or".equalsIgnoreCase(opType) || "union".equalsIgnoreCase(opType)  ){
			useOpType = "or";

		}else{
			useOpType = "and"; // default
			// for debug add a warning on invalid operator
			if( ancestorDPFs.size() > 1 ){
				getLog().warn("Restrict output operator rule for "
						+ mapNodeDataDO.getNodeName() 
						+ " is not valid: "
						+ opType
						+ " - using default : "+useOpType);
			}

		}

		if (getLog().isDebugEnabled()) {
			StringBuffer stb = new StringBuffer(120);

			stb.append("DPF for refine (restrict) on node ")
				.append(mapNodeDataDO.getNodeName())
				.append(" (").append(mapNodeDataDO.getNodeId()).append(")");
			stb.append(", operation=").append( opType ).append(" (").append( useOpType ).append(")");
			stb.append(", DPF refine=").append( refineDPFList == null ? -1: refineDPFList.size() );
			stb.append(", all refine=").append( ancestorDPFs.size() );
			stb.append(", precedent tasks=").append(precedentTaskList==null?-1:precedentTaskList.size());
			getLog().debug(stb);
		}	

		// ----------------------------------------------------------------------
		// build the selected refinement data pattern filter node 

		DataPatternManagerBean dpml =	WebAppContext.getDataPatternManagerBean();

		SQLExpressionDO selectRefineExpr = SQLExpressionDOCore.buildLogicalExpression(
				getSID(), 
				mapNodeDataDO, 
				useOpType, // "and", "or" 
				ancestorDPFs );

		// ----------------------------------------------------------------------
		// Do an AND of the result and the input table

		MATableSetInterface tableSet = dpml.createTableSet(getSID(), 
				inputTableDO.getTableName(), 
				mapNodeDataDO.getToSubjectId() );

		// The combined refinement expression is ANDed with the previous task's table, so refining
		// can only remove rows from that table.
		List selectRefineExprList = new ArrayList<SQLExpressionDO>(2);
		selectRefineExprList.add( tableSet );
		selectRefineExprList.add( selectRefineExpr );

		SQLExpressionDO nodeRefineExp = SQLExpressionDOCore.buildLogicalExpression(
				getSID(), mapNodeDataDO,
				"and",	selectRefineExprList );

		SQLExpressionDOCore.collapseExpression(getSID(), nodeRefineExp);
		// ----------------------------------------------------------------------

		DataPatternFilterInterface dpf =  dpml.createDataPatternFilter(getSID(),
				nodeRefineExp);

		// ----------------------------------------------------------------------

		// Package the results and return
		DataPatternFilterAndPrecedence dpfap = new DataPatternFilterAndPrecedence();

		dpfap.setDataPatternFilterInterface(dpf);
		dpfap.setPrecedentTaskList(precedentTaskList);

		// ----------------------------------------------------------------------

		return dpfap;
	}

	@Override
	public NodeDataDO getNodeDataDOForUI() throws ApplicationException {
		MapNodeDataDO rv = (MapNodeDataDO) super.getNodeDataDO();
		// The data is cloned before its from subject is replaced, so the stored node data keeps
		// its own value.
		if (isInitialNode() && !"sAsSubjectNotDefined".equals(rv.getFromSubjectId())) {
			try {
				rv = (MapNodeDataDO) rv.clone();
			} catch (CloneNotSupportedException e) {
				throw new ApplicationException(e);
			}
			rv.setFromSubjectId(getObjectiveFromSubject(rv));
		}
		setAllowedUISubjects(rv);
		
		if(rv.isContainsInvalidFieldReference()) {
			ProblemReport pr = new ProblemReport();
			pr = ProblemReport.addProblem(new MAProblem(
					"userException",
					ErrorCode.REPAIR_NODE_MISSING_MAP_FIELD, getNodeID(), getNodeName()), pr);
			rv.setWarningErrorMessage(pr);
			setNodeState(updateNodeState());
		}

		InputNodeDescriptorDO oldRefNode = rv.getRestrictOutputNode();
		InputNodeDescriptorDO newRefNode = updateRefinementNode(oldRefNode);
		List<String> oldSelected = null;
		List<String> newSelected = null;
		if(oldRefNode != null) {
			oldSelected = MapNodeDataDO.getSelectedRefineNodeIdsFromList(oldRefNode.getRefinementNodeList());
		}
		if(newRefNode != null) {
			newSelected = MapNodeDataDO.getSelectedRefineNodeIdsFromList(newRefNode.getRefinementNodeList());
		}
		// Regenerating the list can drop selected nodes that are no longer reachable; the node is
		// then marked dirty.
		if(!CollectionUtil.equals(oldSelected, newSelected)) {
			markDirty();
		}
		rv.setRestrictOutputNode(newRefNode);
		
		return rv;
	}


	/* 
	 * Only the selected refinement nodes are kept in the restrict output descriptor on save.
	 */
	@Override
	protected void prepareNodeForSave( ) throws ApplicationException{

		// Only selected refinement nodes are stored on save. On reload,
		// regenerateRefinementNodeLists rebuilds the full candidate list around them.
		MapNodeDataDO mapDO = getMapNodeDataDO();
		if( mapDO != null ) {

			// build a list of all selected input node refinements
			InputNodeDescriptorDO refNodes = mapDO.getRestrictOutputNode();

			InputNodeDescriptorDO selRefNodes = getSelectedRefinementNode(refNodes);
			mapDO.setRestrictOutputNode(selRefNodes);

		}

		super.prepareNodeForSave();
	}

	@Override
	public void updateNodeDataDO(String userID, NodeDataDO nodeData)
	throws ApplicationException {
		MapNodeDataDO mnddo = (MapNodeDataDO) nodeData;
		
		if ("sAsSubjectNotDefined".equals(mnddo.getFromSubjectId())) {
			// Can't save the node without a good FROM_SUBJECT_ID
			return;
		}
		
		if(mnddo.isContainsInvalidFieldReference()) {
			mnddo.setContainsInvalidFieldReference(false);
		}

		// The previous to subject must be read before the base update replaces the node data.
		String previousSubjectID = ((MapNodeDataDO)getNodeDataDO()).getToSubjectId();

		// The problem report returned by the migration is not used here.
		migrateLineItems(mnddo, null);
		
		super.updateNodeDataDO(userID, nodeData);
		if(null != mnddo.getSQLExpression()) {
			setHaveRules();
		}
		else {
			setDoNotHaveRules();
		}

		setRelationship(mnddo);
		nodeData.setSubjectID( mnddo.getToSubjectId() );

		// A new to subject breaks downstream links whose subject no longer matches, then pushes
		// the new subject downstream.
		if (!mnddo.getToSubjectId().equals(previousSubjectID)) 
		{
			breakLinksOnOutputTreeSubjectMismatch(new TraversedSubjectNodes(mnddo.getToSubjectId()) );

			propagateTreeSubject(true, mnddo.getToSubjectId(), 
					                getOutputNodeIDList(), 
					                getInitialTraversedNodes(true));
		}
		
		// Denote that the node has been succesfully configured.
		setNodeState(updateNodeState());
	}

	private String getRelationship() throws ApplicationException{

		return _relationship; // computed by setRelationship
	}
	
	private void setRelationship (MapNodeDataDO mapNodeDataDO) throws ApplicationException {
		DataPatternManagerBean dpMgr = WebAppContext.getDataPatternManagerBean();

		SubjectDO fromSubjectDO = dpMgr.getSubject(getSID(), mapNodeDataDO.getFromSubjectId());
		SubjectDO toSubjectDO = dpMgr.getSubject(getSID(), mapNodeDataDO.getToSubjectId());

		// If either subject cannot be found, _relationship keeps whatever value it had before.
		if (fromSubjectDO != null && toSubjectDO != null) {
			_relationship = fromSubjectDO.getSubjectRelationship(toSubjectDO);
		}
	}	

	private boolean hasRules()
	throws ApplicationException {

		MapNodeDataDO mapNodeDataDO = getMapNodeDataDO();
		// During a refresh with count updates, the data being refreshed takes precedence over the
		// stored node data.
		if(isRefreshUpdateCounts()) {
			NodeDataDO nodeDataDO = getRefreshedNodeDataDO();
			if(nodeDataDO instanceof MapNodeDataDO) {
				mapNodeDataDO = (MapNodeDataDO) nodeDataDO;
			}
		}
		// With duplicate removal off, the rules are never applied, whatever _haveRules says.
		if (mapNodeDataDO!=null && mapNodeDataDO.getRemoveDups()==false) {
			return false;
		}

		return _haveRules;
	}

	private void setHaveRules()
		{
		_haveRules = true;	
		}

	private void setDoNotHaveRules()
		{
		_haveRules = false;	
		}

	private DataPatternFilterInterface createDPF(MapNodeDataDO 	mapNodeDataDO)
	throws ApplicationException {
		DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();

		SQLExpressionDO sqlExpr = null;
		// The clone is what gets optimized, so the stored expression is never changed. On any
		// failure, an unoptimized clone is used instead.
		try {
			sqlExpr = (SQLExpressionDO)mapNodeDataDO.getSQLExpression().clone();
			int maxItemsForInQuery = DataPatternManager.getInstance().getMaxItemsForInQuery(getSID());
			SQLExpressionDOCore.optimizeExpression(getSID(), sqlExpr, maxItemsForInQuery);
		}
		catch(Exception e) {
			// Fall back to the unoptimized expression.
			getLog().error("Couldn't optimize MAP Line Items", e);
			try {
				sqlExpr = (SQLExpressionDO)mapNodeDataDO.getSQLExpression().clone();
			} catch (CloneNotSupportedException e2) {
				throw new ApplicationException( e2);
			}
		}
		return dpml.createDataPatternFilter(getSID(), sqlExpr);

	}

	/**
	 * Create the data pattern filter for the old style map line items.
	 * 
	 * @return A data pattern filter
	 * @param lineItemList
	 *            the line items to convert
	 * @param mapNodeDataDO
	 *            the map node data
	 * @throws ApplicationException
	 *             in the case of errors.
	 */
	private DataPatternFilterInterface createDPFOld(
			List<MapNodeLineItemDO> lineItemList, MapNodeDataDO mapNodeDataDO)
	throws ApplicationException {

		DataPatternManagerBean dpml = WebAppContext
		.getDataPatternManagerBean();

		/*
		 * A multi select node will contain only 1 row, whereas a select node
		 * can contain multiple rows. Because of this, we have to get the data
		 * pattern filter on a multi select node differently.
		 */
		if (lineItemList.size() == 0) {
			// If lineItemList is empty, we have a problem, because there were
			// no
			// rules.
			throw new ApplicationException(
					"lineItemList in MAMapNode.createDPF() is empty.");

		} else if (lineItemList.size() == 1) {

			NodeDataDO snddo = buildNodeDataDO(lineItemList, mapNodeDataDO
					.getToSubjectId());
			// now start building the DPF hierarchy
			if (snddo instanceof SelectNodeDataDO) {
				// build a dpf for the select node
				return dpml.createDataPatternFilter(getSID(), null,
						(SelectNodeDataDO) snddo);

			} else if (snddo instanceof MultiSelectNodeDataDO) {
				// build dpf for Multi select node
				return dpml.createDataPatternFilter(getSID(), null,
						(MultiSelectNodeDataDO) snddo);
			} else {
				throw new CodingException("Illegal class type: "
						+ snddo.getClass().getName());
			}

		} else {
			List<DataPatternFilterInterface> dpfList = new ArrayList<DataPatternFilterInterface>();
			List<String> opList = new ArrayList<String>();
			// Each line item adds its rule to opList. An item without a leading parenthesis
			// becomes its own filter. An item that opens a group is collected together with the
			// following items until the parenthesis level returns to 0. The group's outer
			// parentheses are stripped, and the group is converted recursively into a single
			// filter.
			ListIterator<MapNodeLineItemDO> iteratorLineItems = lineItemList
			.listIterator();
			while (iteratorLineItems.hasNext()) {
				MapNodeLineItemDO lineItem = iteratorLineItems.next();
				opList.add(lineItem.getRule());

				// This is where we fix up the dpf list for Map.

				if (lineItem.getLeftParen().length() == 0) {
					List<MapNodeLineItemDO> tempLineItemList = new ArrayList<MapNodeLineItemDO>();
					tempLineItemList.add(lineItem);
					dpfList.add(createDPFOld(tempLineItemList, mapNodeDataDO));
				} else {
					MapNodeLineItemDO clonedLineItem;
					try {
						clonedLineItem = (MapNodeLineItemDO) lineItem.clone();
					} catch (CloneNotSupportedException ce) {
						throw new ApplicationException(
								"Clone not supported for MapNodeLineItemDO");
					}

					int parenlevel = 0;

					// count up the left parens in this row.
					parenlevel += getParenCountInString("(",
							clonedLineItem.getLeftParen());
					parenlevel -= getParenCountInString(")",
							clonedLineItem.getRightParen());

					// Only the outermost opening parenthesis is removed. For example, a left paren
					// "((" becomes "(", so the inner group is parsed again by the recursive call.
					clonedLineItem.setLeftParen(clonedLineItem.getLeftParen()
							.substring(1));

					List<MapNodeLineItemDO> tempLineItemList = new ArrayList<MapNodeLineItemDO>();
					boolean matchingParenFound = (parenlevel == 0);
					if (matchingParenFound) {
						clonedLineItem.setRightParen(clonedLineItem.getRightParen()
								.substring(1));
					}

					tempLineItemList.add(clonedLineItem);
					while (!matchingParenFound) {
						if (iteratorLineItems.hasNext()) {
							lineItem = iteratorLineItems.next();
							try {
								clonedLineItem = (MapNodeLineItemDO) lineItem
								.clone();
							} catch (CloneNotSupportedException ce) {
								throw new ApplicationException(
										"Clone not supported for MapNodeLineItemDO");
							}

							parenlevel += getParenCountInString("(",
									clonedLineItem.getLeftParen());

							parenlevel -= getParenCountInString(")",
									clonedLineItem.getRightParen());

							// The group closes on the item that brings the level back to 0. One
							// closing parenthesis is stripped from that item, matching the one
							// removed from the first item.
							if (parenlevel == 0) {
								matchingParenFound = true;
								clonedLineItem.setRightParen(clonedLineItem
										.getRightParen()
										.substring(1));
							}
						} else { // iteration complete
							// Running out of items with the level not at 0 means the parentheses
							// do not match.
							if (parenlevel != 0)
								throw new UserException(
										ErrorCode.NONMATCHING_PARENTHESES);
						}
						tempLineItemList.add(clonedLineItem);
					}
					dpfList.add(createDPFOld(tempLineItemList, mapNodeDataDO));
				}
			}

			DataPatternFilterInterface currentDPF = null;
			// Just some quick checks here. If there's only one entry in
			// opList, then we're creating a filter and not a DPO...

			if (opList.size() > 1) {

				// The first item's rule has no predecessor to join, so it is dropped. The
				// remaining rules sit between consecutive filters.
				opList.remove(0);

				ListIterator<String> opLineItems = opList.listIterator();
				boolean opAllTheSame = true;
				String prevOp = opList.get(0);

				while (opLineItems.hasNext()) {
					String currentOp = opLineItems.next();
					if (!currentOp.equals(prevOp)) {
						opAllTheSame = false;
						break;
					}
				}

				// When every joining rule is the same, one flat filter is built over all operands.
				// The operator is AND if the rule text contains "AND" in any case, and OR
				// otherwise.
				if (opAllTheSame == true) {
					LogicalOperatorType lop = null;
					String operator = opList.get(0).toUpperCase(); // don't need
					// lineitems
					// #2 - N,
					// they'll
					// all be
					// same.
					if (operator.indexOf("AND") >= 0)
						lop = LogicalOperatorType.AND;
					else
						lop = LogicalOperatorType.OR;

					return dpml.createDataPatternFilter(getSID(), dpfList,
							null, lop);
				} else {
					// With mixed rules, the filters are folded from the left. For example, a, b, c
					// with rules r1, r2 give ((a r1 b) r2 c). Only the exact rule "andAny" gives
					// AND here; any other rule gives OR.
					Iterator<DataPatternFilterInterface> dpfIter = dpfList
					.iterator();

					Iterator<String> opIter = opList.iterator();

					LogicalOperatorType currentOp = null;

					currentDPF = dpfIter.next();
					String currentRule = opIter.next();

					if (currentRule.equals("andAny"))
						currentOp = LogicalOperatorType.AND;
					else
						currentOp = LogicalOperatorType.OR;

					while (dpfIter.hasNext()) {
						List<DataPatternFilterInterface> listOfTwo = new ArrayList<DataPatternFilterInterface>();
						listOfTwo.add(currentDPF);

						listOfTwo.add(dpfIter.next());
						currentDPF = dpml.createDataPatternFilter(getSID(),
								listOfTwo, null, currentOp);

						// advance current op
						if (opIter.hasNext()) {
							currentRule = opIter.next();

							if (currentRule.equals("andAny"))
								currentOp = LogicalOperatorType.AND;
							else
								currentOp = LogicalOperatorType.OR;
						}
					}

					return currentDPF;
				}
			} else {
				currentDPF = dpfList.get(0);
				return currentDPF;
			}
		}
	}

	/**
	 * buildNodeDataDO - Method called when multiple rules on a node need to be
	 * converted to a single rule. This will return only the first row, thus
	 * ignoring rules 2-n.
	 * 
	 * @param lineItem
	 *            - A collection of MapNodeLineItemDO objects
	 * @param toSubjectID
	 *            - the subject of the built node data
	 * 
	 */
	private NodeDataDO buildNodeDataDO(List<MapNodeLineItemDO> lineItem,
			String toSubjectID) throws ApplicationException {

		SelectNodeDataDO snddo = new SelectNodeDataDO(null);

		// Only build the first row.
		MapNodeLineItemDO mnlido = lineItem.get(0);

		VarRefDO varRefDO = mnlido.getVarRef();

		String varInfoID = varRefDO.getVarInfoId();

		VarInfoDO varInfoDO = WebAppContext.getDataPatternManagerBean()
		.getVarInfo(getSID(), varInfoID);

		snddo.setVarRefDO(new VarRefDO(varInfoDO));

		snddo.setSubjectID(toSubjectID);
		snddo.setDiscreteVariable(varRefDO.isDiscrete());

		// Strip the leading "and"/"or" from the rule.
		String rule = mnlido.getRule();

		// For example, "andAny" becomes "Any". Any rule not starting with "and" is assumed to
		// carry a two-character prefix.
		if (rule.startsWith("and")) {
			rule = rule.substring(3);
		} else {
			rule = rule.substring(2);
		}

		snddo.setSelectedRule(rule);

		String op = mnlido.getOperator();
		List<SelectNodeLineItemDO> lineItemList = new ArrayList<SelectNodeLineItemDO>();

		if (varInfoDO.isDiscrete()) {

			snddo.setHasNoMetaData(true);

			DiscreteLineItemDO discLineItem = new DiscreteLineItemDO();
			discLineItem.setValue(mnlido.getValue());
			discLineItem.setPriority(-1); // value has no effect
			discLineItem.setSelected(true); // value has no effect

			lineItemList.add(discLineItem);

			snddo.setLineItems(lineItemList);

		} else {

			IntervalLineItemDO intervalLineItemDO = new IntervalLineItemDO();

			boolean lowerBoundInclusive = true;
			boolean upperBoundInclusive = true;

			// Equality is expressed as an interval with the same lower and upper bound. An
			// operator not matched by any branch leaves both bounds unset, with both ends
			// inclusive.
			if (op.equals("equals") || op.equals("notEquals")) {
				intervalLineItemDO.setLowerBound(mnlido.getValue());
				intervalLineItemDO.setUpperBound(mnlido.getValue());
			} else if (op.equals("greaterThan") || op.equals("greaterThanEquals")) {
				intervalLineItemDO.setLowerBound(mnlido.getValue());
				intervalLineItemDO.setUpperBound("infinite");

				if (op.equals("greaterThanEquals")) {
					lowerBoundInclusive = true;
				} else {
					lowerBoundInclusive = false;
				}
			} else if (op.equals("inList") || op.equals("notInList")) {
				throw new CodingException(
						"Unsupported operator: " + op);
			} else if (op.equals("inRange") || op.equals("notInRange")) {

				// Range operators return here, before the exclude-flag step at the end of this
				// method. For "notInRange", the negation is therefore carried only by the operator
				// stored on the filter.
				List<?> lstRanges = (List<?>) mnlido.getValue();

				MultiSelectNodeDataDO rv = new MultiSelectNodeDataDO();
				rv.setSubjectID(toSubjectID);

				FilterNodeDO filter = new FilterNodeDO();
				filter.setVarRef(varRefDO);
				filter.setOperator(op);
				filter.setValues(lstRanges);
				filter.setSubjectId(toSubjectID);

				SQLExpressionDO rdo = new SQLExpressionDO();
				rdo.setRootNode(filter);
				rv.setSQLExpression(rdo);

				return rv;

			} else if (op.equals("isMissing") || op.equals("isNotMissing")) {
				// it's missing
				intervalLineItemDO.setMissingGroup(true);

				// tell the select node to create a missing group
				snddo.setCreateMissingGroup(true);
			} else if (op.equals("like") || op.equals("notLike")) {
				throw new CodingException(
						"Unsupported operator: " + op);
			} else if (op.equals("lessThan") || op.equals("lessThanEquals")) {
				intervalLineItemDO.setLowerBound("unset");
				intervalLineItemDO.setUpperBound(mnlido.getValue());

				if (op.equals("lessThanEquals")) {
					upperBoundInclusive = true;
				} else {
					upperBoundInclusive = false;
				}
			}

			intervalLineItemDO.setLowerBoundInclusive(lowerBoundInclusive);
			intervalLineItemDO.setUpperBoundInclusive(upperBoundInclusive);
			lineItemList.add(intervalLineItemDO);

			snddo.setLineItems(lineItemList);
		}

		// Negated operators exclude the matching values.
		if (op.equals("notEquals") || op.equals("notInList")
				|| op.equals("notInRange") || op.equals("isNotMissing")) {
			snddo.setExcludeFlag(true);

		}
		return snddo;
	}

	/**
	 * A one-character string counts as 1 whichever character it holds. For a longer string, the
	 * result is one past the last index at which the character occurs. For example, "((" counted
	 * for "(" gives 2, and "" gives 0.
	 */
	private int getParenCountInString(String charToCount, String stringToSearch) {
		int counter = 0;

		if (stringToSearch.length() == 1) {
			counter = 1;
		} else {
			while (stringToSearch.indexOf(charToCount, counter) != -1) {
				counter++;
			}
		}

		return counter;
	}

	@Override
	public void setSubjectID(String subjectID)
	throws ApplicationException {
		MapNodeDataDO mnddo = (MapNodeDataDO)getNodeDataDO();
		if ("sAsSubjectNotDefined".equals(subjectID)) {
			getNodeDataDO().setSubjectID(subjectID);
			getNodeDO().setSubjectID(subjectID);
			mnddo.setFromSubjectId("sAsSubjectNotDefined");
			mnddo.setToSubjectId("sAsSubjectNotDefined"); // could make it be this if there's only 1 option
		} else {
			getNodeDataDO().setSubjectID(mnddo.getToSubjectId());
			getNodeDO().setSubjectID(mnddo.getToSubjectId());
		}
	}

	/**
	 * Matches by node ID only. A null list, a null entry, or an entry with a null ID never
	 * matches.
	 */
	private boolean isListContains(List<RefinementNodeDO> rnDOList, RefinementNodeDO rnDO) 
	{
		if (rnDO == null || rnDO.getNodeID() == null || rnDOList==null)
			return false;

		boolean retVal = false;

		for (RefinementNodeDO currRnDO : rnDOList)
		{
			if (currRnDO == null)
				continue;

			if (rnDO.getNodeID().equals(currRnDO.getNodeID()))
			{
				retVal = true;
				break;
			}		
		} 

		return retVal;
	}

	/**
	 * Regenerate the selected refinement nodes list in the nodeDescriptor. 
	 * This uses the output subject of the node being edited, and traverses upstream
	 * adding all possible refinement nodes.
	 * 
	 * @param nodeDescriptor - The original nodeDescriptor, or null.
	 * @return InputNodeDescriptorDO - the new descriptor
	 * @throws ApplicationException - in case of errors.
	 */
	private InputNodeDescriptorDO updateRefinementNode(InputNodeDescriptorDO nodeDescriptor) 
	throws ApplicationException 
	{		
		// build a list of all selected input node refinements
		List<String> selectedRefNodes = new ArrayList<String>();
		if (nodeDescriptor != null)
		{
			List<RefinementNodeDO> inputNodeRefList = nodeDescriptor.getRefinementNodeList();
			if (inputNodeRefList !=null)
			{				
				for (RefinementNodeDO refNode: inputNodeRefList)
				{
					if (refNode != null && refNode.isSelected())
					{
						selectedRefNodes.add(refNode.getNodeID()==null?"":refNode.getNodeID());
					}
				}
			}
		}

		List<RefinementNodeDO> nonBranchRefinementNodes = 
			getMAFlow().getSubjectNonBranchRefinementNodes(getNodeID(), getOutputSubjectID());
		reduceToCompatibleRefinementNodes(nonBranchRefinementNodes);

		// we now have a list of NonBranch Nodes, based on the subject of the current node, so we can
		// fill the refinement node list with them.

		// Now add refinements for our inputs
		List<RefinementNodeDO> allRNDOList = new ArrayList<RefinementNodeDO>() ;
		List<String> inputNodes = getInputNodeIDList();
		if (inputNodes != null)
		{
			for (String nodeID: inputNodes)
			{
				MANode inputNode = getMAFlow().getMANodeReference(nodeID);
				if (inputNode != null && inputNode.getNodeType() != 1002)
				{
					List<RefinementNodeDO> inputRNDOList = new ArrayList<RefinementNodeDO>();
					inputNode.getSubjectRefinementNodeDOList(inputRNDOList, 
							inputNode.getInitialTraversedNodes(false),
							getOutputSubjectID());
					reduceToCompatibleRefinementNodes(inputRNDOList);

					for (RefinementNodeDO inRnDO : inputRNDOList)
					{
						if (!isListContains(allRNDOList, inRnDO) && inRnDO!=null && inRnDO.getNodeID() != null)
						{
							allRNDOList.add(inRnDO);
						}
					}

				}
			}
		}

		if (nonBranchRefinementNodes != null)
		{
			List<RefinementNodeDO> copyNonBranchRefinementNodes = copyRefinementNodeDOList(nonBranchRefinementNodes);
			for (RefinementNodeDO brRnDO : copyNonBranchRefinementNodes)
			{
				if (!isListContains(allRNDOList, brRnDO))
				{
					allRNDOList.add(brRnDO);
				}
			}
		}

		// Ensure that we don't allow ourselves to appear in our own refinement list
		Iterator<RefinementNodeDO> rndoIt = allRNDOList.iterator();
		// The node is removed from its own refinement list so that it can never refine its own
		// output.
		while(rndoIt.hasNext()) {
			RefinementNodeDO rndo = rndoIt.next();
			if (rndo != null && rndo.getNodeID() != null && 
					rndo.getNodeID().equals(getMapNodeDataDO().getNodeId())) {
				rndoIt.remove();
			}
		}
		
		InputNodeDescriptorDO inputNodeDescriptorDO = null;

		// Without node data no descriptor is built, and the result is null.
		if (getNodeDataDO() != null)
		{
			// Ensure that the refine output nodes we had before are still seleted in the new refine output nodes list we
			// created.
			for (RefinementNodeDO refNodeDO : allRNDOList)
			{
				boolean isSelected = (null != selectedRefNodes && selectedRefNodes.contains(refNodeDO.getNodeID()==null?"":refNodeDO.getNodeID()));
				refNodeDO.setSelected(isSelected);
			}

			// allRNDOList represents all of the refinement nodes available.  Create a new InputNodeDescriptorDO with the list.
			inputNodeDescriptorDO = new InputNodeDescriptorDO(getNodeID(),getNodeName(),
					getNodeDataDO().getNodeCode(),
					getNodeDataDO().getNodeDescription(),
					allRNDOList);
		}
		return inputNodeDescriptorDO;
	}

	/* Rebuild everything in the refinementNodeDOList in the MapNodeDataDO.InputNodeDescriptorDO.  
	 * Use this after ensuring that all nodeIDs and names are valid and up to date.
       */
	private void regenerateRefinementNodeLists() throws ApplicationException {
		MapNodeDataDO mapDO = getMapNodeDataDO();
		if(mapDO != null) {
			// Fix InputNodeDescriptorDO
			InputNodeDescriptorDO oldRefNodes = mapDO.getRestrictOutputNode();
			// When no restrict output descriptor is stored, none is created here.
			if(oldRefNodes != null) {
				mapDO.setRestrictOutputNode(updateRefinementNode(oldRefNodes));
			}
		}
	}
	private InputNodeDescriptorDO getSelectedRefinementNode(InputNodeDescriptorDO inputNodeDescriptorDO) 
	throws ApplicationException{
		InputNodeDescriptorDO newInputNodeDescriptorDO = null;

		if (inputNodeDescriptorDO != null)
		{			
			List<RefinementNodeDO> refinementNodeDOList = inputNodeDescriptorDO.getRefinementNodeList();			  
			if (refinementNodeDOList != null)
			{
				// The descriptor is cloned only once a selected entry is found, so the result is
				// null when nothing is selected. Selected entries are cloned and de-duplicated by
				// node ID.
				List<RefinementNodeDO> newRefinementNodeDOList = null;
				for (RefinementNodeDO refinementNodeDO : refinementNodeDOList)
				{
					if (refinementNodeDO != null && refinementNodeDO.isSelected())
					{
						if (newRefinementNodeDOList == null)
						{
							newRefinementNodeDOList = new ArrayList<RefinementNodeDO>();
						}
						if (newInputNodeDescriptorDO == null)
						{
							try {
								newInputNodeDescriptorDO = (InputNodeDescriptorDO) inputNodeDescriptorDO.clone();
							} catch (CloneNotSupportedException e) {
								throw new ApplicationException("Unable to clone InputNodeDescriptorDO: ", e);
							}
							newInputNodeDescriptorDO.setRefinementNodeList(newRefinementNodeDOList);
						}
						try {
							RefinementNodeDO newRefinementNodeDO = (RefinementNodeDO)refinementNodeDO.clone();
							if (!isListContains(newRefinementNodeDOList, newRefinementNodeDO))
							{
								newRefinementNodeDOList.add(newRefinementNodeDO);
							}
						} catch (CloneNotSupportedException e) {
							throw new ApplicationException("Unable to clone RefinementNodeDO: ", e);
						}
					}

				}
			}
		}
		return newInputNodeDescriptorDO;
	}

	/**
	 * Retrieve a list of all selected Refinement Output nodes. (i.e. All nodes in the UI that are checked in upstream refine selection column).
	 * @return List<RefinementNodeDO> List of refinement node DOs for selected nodes.
	 * @throws ApplicationException 
	 */
	private List<RefinementNodeDO>getAllSelectedRefineOutputNodes() throws ApplicationException {
		List<RefinementNodeDO>selectedRONodeList = null;

		InputNodeDescriptorDO refNode = getRefinementNode();
		if (refNode != null) {
			List<RefinementNodeDO> allRONodeList =  refNode.getRefinementNodeList();
			if (allRONodeList!= null) {
				for (RefinementNodeDO refNodeDO : allRONodeList) {
					if (refNodeDO.isSelected()) {
						if (selectedRONodeList==null) {
							selectedRONodeList = new ArrayList<RefinementNodeDO>();
						}
						selectedRONodeList.add(refNodeDO);
					}
				}
			}
		}
		return selectedRONodeList;
	}

	/**
	 * Retrieve a fully travsersed list of only the selected Refinement Output nodes.
	 * @return List<String> List of nodeIDs
	 * @throws ApplicationException 
	 */
	@Override
	public List<String> getSelectedRefinementNodeIDList()
	throws ApplicationException 
	{
		// retrieve the whole graph - graph is fully traversed.
		InputNodeDescriptorDO inputNodeDescriptorDO = getRefinementNode();
		if (inputNodeDescriptorDO == null) {
			return null;
		}

		List<String> refinementNodeIDList = getSelectedRefinementNodeIDList(inputNodeDescriptorDO);

		if (getLog().isDebugEnabled()) {
			StringBuffer nodeList = new StringBuffer();
			nodeList.append("Returning list of selected refinement nodes for node ");
			nodeList.append(getNodeName());
			nodeList.append(": ");
			nodeList.append(refinementNodeIDList);
		}
		return refinementNodeIDList;
	}

	/**
	 * Returns the selected refinement nodes in the local graph. Warning, if refinement node
	 * is not in the graph it is dropped from the returned list.
	 * 
	 * @param inNodeDescDO the restrict output descriptor
	 * 
	 * @return List of selected refinement nodes in string format.
	 * 
	 * @throws ApplicationException in case of errors.
	 */
	private List<String> getSelectedRefinementNodeIDList(InputNodeDescriptorDO inNodeDescDO) throws ApplicationException 
	{                         

		// Selected nodes that no longer exist in the flow are logged and left out. The result is
		// null when nothing remains.
		if (inNodeDescDO == null) {
			return null;
		}

		List<String>  refinementNodeIDList = null;

		List<RefinementNodeDO> completeRefinementNodeList = inNodeDescDO.getRefinementNodeList();
		if (completeRefinementNodeList != null) 
		{
			for (RefinementNodeDO refNodeDO: completeRefinementNodeList) 
			{
				if (refNodeDO.isSelected()) 
				{
					MANode selectedRefinementNode = getMAFlow().getMANodeReference(refNodeDO.getNodeID());

					if (selectedRefinementNode != null) 
					{
						if (refinementNodeIDList == null) 
						{
							refinementNodeIDList = new ArrayList<String>();
						}

						refinementNodeIDList.add(refNodeDO.getNodeID());
					}
					else
					{
						StringBuffer errMess = new StringBuffer();
						errMess.append("Unable to locate refinement node: ");
						errMess.append(refNodeDO.getNodeName());
						errMess.append(", dropping it from the refinement set.");
						getLog().error(errMess);
					}
				}
			}
		}

		return refinementNodeIDList; 
	}

	private boolean isRestrictOutputAvailable( MapNodeDataDO mapNodeDataDO ) throws ApplicationException{

		// Restrict output needs both the flag and at least one selected refinement node that still
		// exists in the flow.
		if ( mapNodeDataDO != null && mapNodeDataDO.isRestrictOutput() ) {
			List<String> refinementNodeIDList =
				getSelectedRefinementNodeIDList(mapNodeDataDO.getRestrictOutputNode());

			return CollectionUtil.hasEntries(refinementNodeIDList);
		}
		return false;
	}

	/**
	 * Removes null entries and refinement nodes whose subject uses a different
	 * engine than this node's output subject.
	 */
	private void reduceToCompatibleRefinementNodes(
		List<RefinementNodeDO> list)
		throws ApplicationException
		{
		if( null == list )
			{
			return;
			}
		
		if ("sAsSubjectNotDefined".equalsIgnoreCase(getOutputSubjectID())) {
			return;
		}

		DataPatternManagerBean dpm = WebAppContext.getDataPatternManagerBean();
		SubjectMetaData mySubject = dpm.getSubjectMetaData(getSID(), getOutputSubjectID());

		if( null == mySubject ) {
			return;
		}

		// A very common subject will be tested many times; track it.
		Map<String,Boolean> goodBadSubject = new HashMap<String,Boolean>();

		goodBadSubject.put(mySubject.getSubjectId(), Boolean.TRUE);

		// A null engine on this node's subject compares as "". A target subject whose engine is
		// null therefore never matches and is dropped.
		String testEngine = (null==mySubject.getEngine()? "" : mySubject.getEngine());

		Iterator<RefinementNodeDO> iter = list.iterator();
		while (iter.hasNext()) {
			RefinementNodeDO rn = iter.next();

			if( null == rn ){
				iter.remove();

			}else{

				// Results are cached per subject ID, and this node's own subject is cached as
				// compatible. Entries with a null subject ID, or whose subject has no metadata,
				// are kept.
				Boolean b = goodBadSubject.get(rn.getSubjectID());

				if( null == b && null != rn.getSubjectID() ){

					SubjectMetaData targetSubject = dpm.getSubjectMetaData(getSID(), rn.getSubjectID());
					if( null != targetSubject ){

						b = testEngine.equalsIgnoreCase(targetSubject.getEngine());
						goodBadSubject.put( rn.getSubjectID(), b);

					}
				}

				// Engine mismatch: drop the refinement node.
				if( null != b && ! b.booleanValue() ){
					iter.remove();
				}
			}
		}
	}

	/**
	 * Get the refinment node
	 * 
	 * @param mapDO
	 * @return Returns the node for refinement
	 * @throws ApplicationException
	 */
	public InputNodeDescriptorDO getRefinementNode(MapNodeDataDO mapDO) throws ApplicationException {
		InputNodeDescriptorDO inputNode = null;
		if (mapDO != null) {
			inputNode =  mapDO.getRestrictOutputNode();
		}
		return inputNode;
	}

	/**
	 * Retrieve the list of nodes that had data selected (i.e. checked in RO column). 
	 * 
	 * @return InputNodeDescriptorDO - Nodes that are refineable.
	 * @throws ApplicationException
	 */
	public InputNodeDescriptorDO getRefinementNode() throws ApplicationException {
		MapNodeDataDO mapDO = getMapNodeDataDO();
		return getRefinementNode(mapDO);
	}

	@Override
	public boolean isAncestorExecuting(Set traversedNodes)
	throws ApplicationException {
		traversedNodes = initIfNull(traversedNodes);
		if (super.isAncestorExecuting(traversedNodes))
		{
			return true;
		}

		List<String> refinementNodeList = getSelectedRefinementNodeIDList();
		if (refinementNodeList != null) {
			for (String nodeID: refinementNodeList) {

				// Asking for nodes that we have already visited?
				if (traversedNodes.contains(nodeID))
				{
					continue;
				}
				
				MANode maNode = getMAFlow().getMANodeReference(nodeID);

				if (maNode != null && maNode.isAncestorExecuting(traversedNodes)) {
					return true;
				}
			}
		}
		
		// The node is added to the traversed set only after the search; an early true return
		// leaves it out.
		traversedNodes.add(getNodeID());
		return false;
	}


	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.flow.MANode#resetNodesRunnable(boolean, java.util.Set)
	 */
	@Override
	protected void resetNodesRunnable(boolean upstream, Set<String> traversedNodes)
	throws ApplicationException {
		traversedNodes = initIfNull(traversedNodes);
		super.resetNodesRunnable(upstream, traversedNodes);
		
		// (Re-)generate our refinement node list
		InputNodeDescriptorDO refNode = updateRefinementNode(getRefinementNode());
		if (refNode != null) {
			List<String> selectedList = MapNodeDataDO.getSelectedRefineNodeIdsFromList(
					refNode.getRefinementNodeList());
			if (selectedList != null)
			{
				for (String nodeID: selectedList)
				{
					// Asking for nodes that we have already visited?
					if (nodeID == null || traversedNodes.contains(nodeID))
					{
						continue;
					}

					MANode maNode = getMAFlow().getMANodeReference(nodeID);
					// Only leaf refinement nodes are reset.
					if (maNode != null && maNode.isLeafNode())
					{
						maNode.resetNodesRunnable(upstream, traversedNodes);
					}
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.flow.MANode#markAncestorsLocked(java.util.Set)
	 */
	@Override
	protected void markAncestorsLocked(Set<String> traversedNodes) 
	throws ApplicationException {
		traversedNodes = initIfNull(traversedNodes);
		super.markAncestorsLocked(traversedNodes);
		
		InputNodeDescriptorDO refNode = updateRefinementNode(getRefinementNode());
		if (refNode != null) {
			List<String> selectedList = MapNodeDataDO.getSelectedRefineNodeIdsFromList(
					refNode.getRefinementNodeList());
			if (selectedList != null)
			{
				for (String nodeID: selectedList)
				{
					// Asking for nodes that we have already visited?
					if (nodeID == null || traversedNodes.contains(nodeID))
					{
						continue;
					}

					MANode maNode = getMAFlow().getMANodeReference(nodeID);
					if (maNode != null)
					{
						int ancestorState = maNode.getNodeState();

						// Nodes in state 2 are left alone and not followed further upstream. All
						// other nodes are set to state 5 and then followed.
						if (ancestorState == 2)
						{
							continue;
						}

						if (ancestorState != 5)
						{
							maNode.setNodeState(5);							
						}
						maNode.markAncestorsLocked(traversedNodes);
					}
				}
			}
		}
	}
	
    public NodeAttributeList addRefinementAttributes(InputNodeDescriptorDO refinementNode, NodeAttributeList nodeAttrs)
    throws ApplicationException
    {
    	if (refinementNode != null)
    	{
    		List<RefinementNodeDO> subRefinementNodeList = refinementNode.getRefinementNodeList();
    		if (subRefinementNodeList != null) {
    			// Selected nodes are listed at level 2, and their details at level 3.
    			int startLevel = 1;
				for (RefinementNodeDO refNodeDO : subRefinementNodeList)
				{
    				if (refNodeDO.isSelected())
    				{
    					nodeAttrs.add(FlowResources.getResource("MapNodeDocReport.RestrictUsing.txt"), refNodeDO.getNodeName(),
    							startLevel+1, true); 
    					nodeAttrs.add(FlowResources.getResource("MapNodeDocReport.RestrictSubject.txt"), 
    							getSubjectName(refNodeDO.getSubjectID()), 
    							startLevel+2,
    							true);
    					String nodeTypeName = FlowUtility.getNameFromNodeType(refNodeDO.getNodeType(),getMAFlow());
    					nodeAttrs.add(FlowResources.getResource("MapNodeDocReport.RetrictType.txt"), 
    							nodeTypeName,
    							startLevel+2, 
    							true);
    					nodeAttrs.add(FlowResources.getResource("MapNodeDocReport.RestrictUpstream.txt"), 
    							refNodeDO.isUpstream(),
    							startLevel+2,
    							true);    					
    				}
    			}
    		}
    	}
    	return nodeAttrs;
    }
	/**
	 * getAttributeList
	 * 
	 * @return A named value list of node attributes
	 */
	@Override
	public NodeAttributeList getNodeAttributeList(boolean forDiagram) throws ApplicationException {

		MapNodeDataDO nodeData = (MapNodeDataDO) getNodeDataDO();
		NodeAttributeList nodeAttrs;
		if ("sAsSubjectNotDefined".equals(nodeData.getFromSubjectId())) {
			nodeAttrs = new NodeAttributeList();
			nodeAttrs.add(FlowResources.getResource("NodeDocReport.NotInitialized.txt"), "");

		} else {

			nodeAttrs = super.getNodeAttributeList( forDiagram );

			// handle specialized attributes for this node
			nodeAttrs.add(FlowResources.getResource("MapNodeDocReport.FromSubjectID.txt"), 
					getSubjectName(nodeData.getFromSubjectId()));

			nodeAttrs.add(FlowResources.getResource("MapNodeDocReport.ToSubjectID.txt"), 
					getSubjectName(nodeData.getToSubjectId()));
	
			if (nodeData.getRemoveDups()) {
				nodeAttrs.add(FlowResources.getResource("MapNodeDocReport.RefineOutput.txt"), Boolean.valueOf(nodeData.getRemoveDups()),true);
		
				String subjectRuleStr = FlowUtility.convertValue("VariableRule.", nodeData.getSubjectRule());
				nodeAttrs.add(FlowResources.getResource("MapNodeDocReport.SubjectRule.txt"), subjectRuleStr, 1, true);
		
				// Automatically add any SortBy attributes
				nodeAttrs = addSortAttributes(nodeAttrs, 1);
				nodeAttrs.add(FlowResources.getResource("MapNodeDocReport.RecordLimit.txt"), nodeData.getRecordLimit(), 1, true);

				nodeAttrs = getNodeHelper().addFilterAttributes(nodeAttrs, forDiagram);

			}else{
				nodeAttrs.add(FlowResources.getResource("MapNodeDocReport.RefineOutput.txt"), nodeData.getRemoveDups());
			}
			
			if( nodeData.isRestrictOutput() ){

				nodeAttrs.add(FlowResources.getResource("MapNodeDocReport.RestrictOutput.txt"), Boolean.valueOf(nodeData.isRestrictOutput()),true);

				String opTypeTxt = null;

				// retrieve the selected list to get definitions of selected nodes
				InputNodeDescriptorDO refNode = updateRefinementNode(nodeData.getRestrictOutputNode());
				List<String> refinementNodeIDList = getSelectedRefinementNodeIDList(refNode);

				// An operator is shown only when more than one refinement node is selected.
				if( refinementNodeIDList != null && refinementNodeIDList.size() > 1 ){
					String opType = nodeData.getRestrictOutputRule();
					if( "and".equalsIgnoreCase(opType) || "intersect".equalsIgnoreCase(opType) ) {
						opTypeTxt = FlowResources.getResource("MapNodeDocReport.INTERSECT.txt");
					}else if( "or".equalsIgnoreCase(opType) || "union".equalsIgnoreCase(opType) ){
						opTypeTxt = FlowResources.getResource("MapNodeDocReport.UNION.txt");
					}else{
						opTypeTxt = FlowResources.getResource("MapNodeDocReport.Unspecified.txt");
					}
				}else{
					opTypeTxt = FlowResources.getResource("MapNodeDocReport.None.txt");
				}

				nodeAttrs.add(FlowResources.getResource("MapNodeDocReport.RestrictOperator.txt"), opTypeTxt,1, true);
				nodeAttrs = addRefinementAttributes(refNode, nodeAttrs);

			}else{
				nodeAttrs.add(FlowResources.getResource("MapNodeDocReport.RestrictOutput.txt"), nodeData.isRestrictOutput());
			}
		}
		return nodeAttrs;
	}

	/**
	 * Get execution attributes for MAMapNode.
	 * 
	 * @return the node execution attribute list
	 * @throws ApplicationException
	 *             in case of errors.
	 */
	@Override
	public List getNodeExecutionAttributeList()
	throws ApplicationException {

		NodeExecutionAttributeList nodeXAttrs = new NodeExecutionAttributeList();

		if (getNodeDO().getNodeState() != 2) {
			if (doUpstreamNodesNeedExecuting() == false ) {
					MapNodeDataDO mnddo = getMapNodeDataDO();
					if (mnddo != null) {

						InputNodeDescriptorDO newRefNode = updateRefinementNode(mnddo.getRestrictOutputNode());
						mnddo.setRestrictOutputNode(newRefNode);
					}

					// build task list here since used only to fully nest create table names for all unexecuted
					// nodes upstream of a not run map node

					/*
					 * We must simulate a taskList that may have been built
					 * using the dependency graph. Otherwise, MA code does not
					 * know in which sequence to run what, and you get an error.
					 */
					TaskSequence maTasks = new TaskSequence(getSID(), TaskType.TASK_TYPE_FLOW);
					getMAFlow().setCampCode(maTasks);

					// The queries here only generate SQL for display and are not run against data.
					// The task sequence exists only so that upstream table names resolve in order,
					// and its locks are released at the end.
					try {
					MAQueryInterface maQuery = buildMAQuery( getMAFlow().getUser(),
							(MapNodeDataDO) getNodeDataDO(), 
							true,// async task sequence is used 
							maTasks, 
							false,// do not force all dependent nodes be run for display of SQL 
							false, //  no export nodes produced 
							new NodeRunContext());

					maQuery.setSqlGenerationOnly(true);
					maQuery.execute();

					nodeXAttrs.add(FlowResources.getResource("MapNodeDocReport.SQL.txt"),
					maQuery.getSql());
					
					String previousTask = maQuery.getName();

					if (hasLimit((MapNodeDataDO) getNodeDataDO())) {
						MemberTableDO procInputMemberTableDO = getNodeDataDO().getMemberTableDO();
						// A fresh limit data object without an input table descriptor is enough,
						// because only the stored process description is read.
						MapLimitStoredProcessData mapLimitData = new MapLimitStoredProcessData(getSID());
						setMemberTableDO(getMAFlow().getNewMemberTableDO());

						MAQueryInterface limitQuery = buildLimitMAQuery(
								getMAFlow().getUser(), 
								procInputMemberTableDO, 
								mnddo, 
								previousTask,
								mapLimitData);
						// describe the stored process of the limit query
						nodeXAttrs.add(FlowUtility.getStoredProcessDescription(limitQuery,true));

						previousTask = limitQuery.getName();
					}

					if( mnddo != null && isRestrictOutputAvailable(mnddo)) {

						MemberTableDO inputMemberTableDO = getNodeDataDO().getMemberTableDO();
						setMemberTableDO(getMAFlow().getNewMemberTableDO());

						MAQueryInterface refineQuery = buildNodeRefineQuery(getMAFlow().getUser(),
								inputMemberTableDO, 
								mnddo, 
								previousTask, 
								maTasks, 
								true, // force async
								// do not force all dependent nodes to be run (for many merges will not run).
								false,  
								false, // no export nodes allowed in this context
								new NodeRunContext());

						refineQuery.setSqlGenerationOnly(true);
						refineQuery.execute();

						nodeXAttrs.add(FlowResources.getResource("MapNodeDocReport.SQL.txt"),
								refineQuery.getSql());
					}
					} finally {
						getMAFlow().unlockAllNodesInTaskSequence(maTasks);
					}

				} else {
					nodeXAttrs.add("", FlowResources.getResource("AuditLogReport.UpstreamNodesNotRun.txt"));
				}
		}
		else {
			nodeXAttrs.add("", FlowResources.getResource("AuditLogReport.InsufficientInfo.txt"));
		}
		return nodeXAttrs;
	}

	private boolean hasLimit(NodeDataDO nodeDataDO)
	throws ApplicationException {
		MapNodeDataDO mnddo = (MapNodeDataDO) nodeDataDO;
		
		boolean hasLimit = false;
		
		// A limit exists only when duplicates are removed, the relationship is OneToMany or
		// ManyToMany, and the record limit is above 0. This relies on setRelationship having run
		// beforehand.
		if (mnddo.getRemoveDups()
				&& (getRelationship().equalsIgnoreCase("OneToMany") || getRelationship().equalsIgnoreCase("ManyToMany")))
		{
			hasLimit = mnddo.getRecordLimit() > 0;
		}
		
		return hasLimit;
	}

	private List<VarInfoDO> getOutputVarsList(MapNodeDataDO mapNodeDataDO, boolean includeToSubjectId) throws ApplicationException 
	{
		DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
		
		List<VarInfoDO> varsList = new ArrayList<VarInfoDO>();

		List<VarInfoDO> varInfoDOs = dpml.getSubjectVariableList(getSID(), mapNodeDataDO.getFromSubjectId());
		for (int varInfoDOIndex = 0; varInfoDOIndex < varInfoDOs.size(); varInfoDOIndex++) 
		{
			VarInfoDO varInfoDO = varInfoDOs.get(varInfoDOIndex);
		  	varsList.add(varInfoDO);
		}
		
		// The from-subject variables come first. The to-subject variables are appended without
		// removing duplicates.
		if (includeToSubjectId) {
			varInfoDOs = dpml.getSubjectVariableList(getSID(), mapNodeDataDO.getToSubjectId());
			for (int varInfoDOIndex = 0; varInfoDOIndex < varInfoDOs.size(); varInfoDOIndex++) 
			{
				VarInfoDO varInfoDO = varInfoDOs.get(varInfoDOIndex);
			  	varsList.add(varInfoDO);
			}
		}

		return varsList;
	}

	/*
	 * Results of the intermediate map and limit tasks are skipped; only the
	 * final task of the node updates the node after execution.
	 */
	@Override
	protected void updateAfterAsynchExecution(MAResultData maResultData)
	throws ApplicationException 
	{
		try
		{
			if(maResultData instanceof MACellResultData) {
				if(!maResultData.getResultsOK()) {
			        Serializable[] args = { getNodeName() };
			        getLog().error("An error has occurred processing the query for node: " + getNodeName());
					throw new UserException(ErrorCode.SQL_ERROR, args );	
				}
			}
			// Intermediate tasks carry a "_MAP" or "_LIM" suffix only when a later task follows
			// them. The last task of the chain has no suffix, so only its result reaches the base
			// update. For example, with a limit and no refine, the map task is "<name>_MAP" and is
			// skipped, while the limit task is "<name>" and updates the node.
			String execCode = getNodeIDExt(maResultData.getName());
			if (execCode != null)
			{
				// for execCode == "MAP" -> rule partitioning has not run yet. getCount will be run later if refine output is on.
				// for execCode == "LIM" -> is called before refine output is run.		
				if (!execCode.equals(MAP_EXT) && !execCode.equals(LIM_EXT))
				{
					super.updateAfterAsynchExecution(maResultData);
				}
			} else {
				super.updateAfterAsynchExecution(maResultData);
			}
		}
		catch (ApplicationException ae )
		{
			markDirty();
			resetNodesRunnable();
			
			StringBuffer errMess = new StringBuffer(256);
			errMess.append("Failure updating after async execution in node ");
			errMess.append(getNodeName());
			errMess.append(":");
			errMess.append(maResultData.getReturnCodes());
			getLog().error(errMess);
			throw ae;
		}
	}

	/**
	 * The sort variables are the ones in the sort by list from the UI that are not
	 * in the to subject or the from subject variable list.  
	 * 
	 * @param mapNodeDataDO
	 * @return The list of sort variable descriptions.
	 * @throws ApplicationException
	 */
	private List<VarInfoDO> getSortVars(MapNodeDataDO mapNodeDataDO) throws ApplicationException {
		// Returns the sort variables whose names, compared case-insensitively, appear in neither
		// the to nor the from subject. The result is null when there is no sort list.
		List<VarInfoDO> varsList = null;
		if (mapNodeDataDO.getSortByList() != null && mapNodeDataDO.getSortByList().size()>0) {
			varsList = new ArrayList<VarInfoDO>(mapNodeDataDO.getSortByList().size());
			DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
			for (Iterator i = mapNodeDataDO.getSortByList().iterator(); i.hasNext ();) {
				SortByDO sdo = (SortByDO)i.next();
				VarInfoDO vido = dpml.getVarInfo(getSID(), sdo.getVarRef().getVarInfoId());
				boolean varFound = false;
				
				List<VarInfoDO> toVarInfoDOs = dpml.getSubjectVariableList(getSID(), mapNodeDataDO.getToSubjectId());
				for (int toVarInfoDOIndex = 0; toVarInfoDOIndex < toVarInfoDOs.size(); toVarInfoDOIndex++) 
				{
					VarInfoDO toVarInfoDO = toVarInfoDOs.get(toVarInfoDOIndex);
					
					if (toVarInfoDO.getName().equalsIgnoreCase(vido.getName())) {
						varFound = true;
						break;
					}
				}
				if (!varFound) {
					// check sort var against from subject.
					List<VarInfoDO> fromVarInfoDOs = dpml.getSubjectVariableList(getSID(), mapNodeDataDO.getFromSubjectId());
					for (int fromVarInfoDOIndex = 0; fromVarInfoDOIndex < fromVarInfoDOs.size(); fromVarInfoDOIndex++)
					{
						VarInfoDO toVarInfoDO = fromVarInfoDOs.get(fromVarInfoDOIndex);
						
						if (toVarInfoDO.getName().equalsIgnoreCase(vido.getName())) {
							varFound = true;
							break;
						}
					}
					if (!varFound) {
						varsList.add(vido);
					}
				}
			}
		}
		return varsList;
	}
	/**
	 * Validate that the refinement nodes in the list still reference existing nodes of this flow,
	 * removing the ones that don't.
	 * @param refinementList
	 * @param nodeName
	 * @param pr
	 * @return - ProblemReport with values added.
	 * @throws ApplicationException
	 */
	private ProblemReport validateRefinementNodes(List<RefinementNodeDO> refinementList, 
			String nodeName,
			ProblemReport pr) 
	throws ApplicationException {
        boolean hasProblem = false;
		if (refinementList != null) {
		  Iterator<RefinementNodeDO> itr = refinementList.iterator();
		  while (itr.hasNext()) {
			RefinementNodeDO refNodeDO = itr.next();
			String idOfRefNode = refNodeDO.getNodeID();
			boolean removeNode = false;

			// Entries with a null ID, or whose node no longer exists in the flow, are removed and
			// reported. Any removal marks the flow as modified.
			if (idOfRefNode == null) {
				hasProblem = true;
				removeNode = true;
				// we need to remove this node from the list since looks like one of the input nodes was deleted.
				StringBuffer errMess = new StringBuffer();
				errMess.append("Refinement node ");
				errMess.append(refNodeDO.getNodeName());
				errMess.append(" has a null nodeID, removing it.");
				getLog().error(errMess);		
			} else if (getCIFlow().getNodeReference( idOfRefNode ) == null ) {
				hasProblem = true;
				removeNode = true;
				// we need to remove this node from the list since looks like one of the input nodes was deleted.
				StringBuffer errMess = new StringBuffer();
				errMess.append("Refinement node ");
				errMess.append(refNodeDO.getNodeName());
				errMess.append(" , node ID [");
				errMess.append(idOfRefNode);
				errMess.append("] does not exist, removing it from refinement list.");

				getLog().error(errMess);		

			}
            if (removeNode) {
            	Serializable[] args = { nodeName, refNodeDO.getNodeName()};
            	pr = ProblemReport.addProblem(
            			new MAProblem("userException",
            					ErrorCode.REPAIR_NODE_AUDIENCE_NOT_FOUND,
            					refNodeDO.getNodeID(), refNodeDO.getNodeName(), args), pr);
            	// Remove the refinement node from our list.  Just skip it.
            	itr.remove();
            }
		  }
		}
		if (hasProblem) {
			getCIFlow().setFlowModified(true);
		}
		return pr;	
	}

	/**
	 * Validates the refinement nodes of an input node descriptor.
	 * @param inputNodeDescriptor
	 * @param nodeName
	 * @param pr
	 * @return - ProblemReport with values added.
	 * @throws ApplicationException
	 */
	private ProblemReport validateInputNodeList(
			InputNodeDescriptorDO inputNodeDescriptor,
			String nodeName,
			ProblemReport pr)
	throws ApplicationException 
	{
		if(inputNodeDescriptor != null) {
			pr = validateRefinementNodes(inputNodeDescriptor.getRefinementNodeList(), nodeName, pr);
		}
		return pr;
	}
	
	/* (non-Javadoc)
	 * Checks validity for nodes upstream of this node.
	 * @see com.ralnoro.analytics.crm.flow.MANode#validateDependentCalcItems(com.ralnoro.analytics.crm.error.client.ProblemReport, com.ralnoro.analytics.crm.custdata.client.dataobject.NodeDataDO, java.util.Set)
	 */
	@Override
	protected ProblemReport validateDependentCalcItems(ProblemReport problemReport,
			NodeDataDO ndo, Set<String> traversedNodes) throws ApplicationException {
		traversedNodes = initIfNull(traversedNodes);
		problemReport = super.validateDependentCalcItems(problemReport, ndo, traversedNodes);
		
		InputNodeDescriptorDO refNode = getRefinementNode((MapNodeDataDO) ndo);
		if (refNode != null) {
			List<String> selectedList = MapNodeDataDO.getSelectedRefineNodeIdsFromList(
					refNode.getRefinementNodeList());
			if (selectedList != null)
			{
				for (String nodeID: selectedList)
				{
					// Asking for nodes that we have already visited?
					if (nodeID == null || traversedNodes.contains(nodeID))
					{
						continue;
					}

					MANode maNode = getMAFlow().getMANodeReference(nodeID);
					if (maNode != null)
					{
						problemReport = maNode.validateDependentCalcItems(problemReport, maNode.getNodeDataDO(), traversedNodes);
					}
				}
			}
		}
		return problemReport;
	}
	private ProblemReport validateRefineOutputNodesExecutable(ProblemReport problemReport)
	throws ApplicationException {
		
		InputNodeDescriptorDO oldRefNode = getRefinementNode();
		InputNodeDescriptorDO newRefNode = updateRefinementNode(oldRefNode);
		if (newRefNode == null) {
			return problemReport;
		}
		
		List<RefinementNodeDO> refinementNodeDOList = newRefNode.getRefinementNodeList();
		if (refinementNodeDOList != null) {		
			for (RefinementNodeDO refinementNodeDO : refinementNodeDOList ) {
				if (refinementNodeDO != null && refinementNodeDO.isSelected()) {               
					CINode refinementNode = getNodeReference(refinementNodeDO.getNodeID());
					if (refinementNode != null && refinementNode.getNodeState() == 2) {

						Serializable[] args = { getNodeName(), refinementNode.getNodeName() };
						problemReport = ProblemReport.addProblem(
								new MAProblem("userException",
										ErrorCode.REFINE_OUTPUT_NODE_NOT_READY,
										getNodeID(), getNodeName(), args), problemReport);
					}            
				}
			}
		} 
		return problemReport;		
	}

	private InputNodeDescriptorDO updateRefinementListAfterPaste(InputNodeDescriptorDO copyInputNodeDescriptor, 
            Map<CINodeID, CINodeID> old2NewNodeIDMap) throws ApplicationException
    {
		InputNodeDescriptorDO updatedInputNodeDescriptor = null;
		// If the descriptor's input node was not pasted, the descriptor stays null. The
		// regeneration below then builds a full candidate list with nothing selected.
		if (copyInputNodeDescriptor != null)
		{
			// Find the node ID of the input of our refinements in the old nodeID Map
			String oldROInputNodeID = copyInputNodeDescriptor.getNodeID();

			MANodeID oldROMANodeID = new MANodeID(oldROInputNodeID);
			CINodeID newInputCINodeID = old2NewNodeIDMap.get(oldROMANodeID);
			if (newInputCINodeID != null)
			{
				// What we paste in is the old descriptor, but with the node ID of the new input node.
				try {
					updatedInputNodeDescriptor = (InputNodeDescriptorDO) copyInputNodeDescriptor.clone();
				} catch (CloneNotSupportedException e) {
					throw new ApplicationException("CloneNotSupportedException cloning InputNodeDescriptorDO in map node paste", e);
				}

				//Reset first layer of original InputNodeDescriptorDO to reference all new refinement'd nodes.
				updatedInputNodeDescriptor.setNodeID(newInputCINodeID.getUuid());

				// Now update the refinement nodes themselves.
				List<RefinementNodeDO>oldRefinementList = updatedInputNodeDescriptor.getRefinementNodeList();
				if(oldRefinementList != null)
				{
					for (RefinementNodeDO oldRefinementNodeDO : oldRefinementList)
					{
						//Grab the UUID node string:
						String oldRefinementNodeID = oldRefinementNodeDO.getNodeID();
						CINodeID oldRefinementCINodeID = new CINodeID(oldRefinementNodeID);
						//Check it against oldroNodeId/newroNodeId mapping.
						CINodeID pastedRefinementCINodeID = old2NewNodeIDMap.get(oldRefinementCINodeID);

						// A refinement node pasted along takes its new ID and name. A selected
						// node that was not pasted is deselected, a warning is added, and the node
						// is flagged as modified.
						if (pastedRefinementCINodeID != null)
						{
							//upate the UUID:
							oldRefinementNodeDO.setNodeID(pastedRefinementCINodeID.getUuid());
							//Grab the node name:
							MANode newRefinementNode = getNodeReference(pastedRefinementCINodeID.getUuid());
							oldRefinementNodeDO.setNodeName(newRefinementNode.getNodeName());							
						} else {
							//nodeID couldn't be found in mappings.  It might not have been pasted.
							if (oldRefinementNodeDO.isSelected())
							{
								//A selected but unmapped refinements node must be deselected here:
								oldRefinementNodeDO.setSelected(false);
								//Now we should be dirty as if someone updated and saved the node.
								setHiddenModificationFlag(true);								
								
								Serializable[] args = { oldRefinementNodeDO.getNodeName() };
								MAProblem maProblem = new MAProblem("userException",
										ErrorCode.REMOVING_RESTRICT_OUTPUT_NODE,
										getNodeID(), getNodeName(),
										args);

								addWarningMessage(maProblem);
								if (getLog().isWarnEnabled()) {
									getLog().warn(maProblem.toString());
								}

							}
						}
					}
				}
			}
		}
		// Regenerate the refinement list from the updated descriptor.
		InputNodeDescriptorDO newInputNodeDescriptor = 
			updateRefinementNode(updatedInputNodeDescriptor);	
		return newInputNodeDescriptor;
    }
	
	
	/**
	 * Update the target nodes once all branches have reconnected.
	 * This code updates the pasted refinement node IDs for map nodes.
	 */
	@Override
	public ProblemReport pastePostReconnectionUpdate(CINodeClipboardEntry nodeEntry,
			List<CINodeClipboardEntry>nodeEntryList,
			int xOffset,  int yOffset,
            Map<CINodeID, CINodeID> old2NewNodeIDMap,
			String campDefID) 
	throws ApplicationException {
		
		ProblemReport pr = null;
		MapNodeDataDO copyExportNodeDataDO = (MapNodeDataDO) nodeEntry.getNodeDataDO();
		getMapNodeDataDO().setRestrictOutputNode(
				updateRefinementListAfterPaste(copyExportNodeDataDO.getRestrictOutputNode(), old2NewNodeIDMap));
		return pr;
	}	

	/**
	 * Called when the state of an upstream node changes.  If the node whose state has changed is listed by us as a selected
	 * refinement output node, our state needs to be updated as well.
	 * 
	 * @param refineOutputCINodeID The CINodeID of the node whose state has changed.
	 * @throws ApplicationException
	 */
	public void updateStateIfSelectedROChangedState(CINodeID refineOutputCINodeID) 
	throws ApplicationException {
		List<RefinementNodeDO> selectedRefineOutputNodeList = getAllSelectedRefineOutputNodes();
		// Loop and find if the nodeID passed in is listed as a selected refine output node.
		if (selectedRefineOutputNodeList != null) {
			for(RefinementNodeDO refinementNodeDO : selectedRefineOutputNodeList) {
				if (refineOutputCINodeID.getUuid().equals(refinementNodeDO.getNodeID())) {
					setNodeState(updateNodeState());
				}
			}
		}
	}

	/*
	 *  (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.flow.MANode#validateNodeIsExecutable(NodeDataDO, boolean, boolean, com.ralnoro.analytics.crm.error.client.ProblemReport)
	 */
	@Override
	public com.ralnoro.analytics.crm.error.client.ProblemReport validateNodeIsExecutable(
			NodeDataDO nodeData, boolean async, boolean logExceptions, com.ralnoro.analytics.crm.error.client.ProblemReport problemReport)
	throws ApplicationException {


		MapNodeDataDO mnddo = (MapNodeDataDO)nodeData;
		
		// The subject checks are skipped for initial nodes; the report is created only when the
		// first problem is added.
		if(!isInitialNode()) {
			if ("sAsSubjectNotDefined".equals(mnddo.getFromSubjectId())) {
				if (logExceptions) {
					getLog().error("Node Name:" + getNodeName() + ", Node ID:"
							+ getNodeID()
							+ " - tried to execute map node but map node 'FROM' subject ID is undefined");
				}
				
				if (problemReport == null)
				{
					problemReport = new ProblemReport(); //no exceptions, so no exception report
				}
				problemReport = ProblemReport.addProblem(
						new MAProblem("userException",
								ErrorCode.LINKED_SUBJECT_MISMATCH,
								getNodeID(), getNodeName(), new String[]{getNodeName()}), problemReport);
			}

			if ("sAsSubjectNotDefined".equals(mnddo.getToSubjectId())) {
				if (logExceptions) {
					getLog().error("Node Name:" + getNodeName() + ", Node ID:"
							+ getNodeID()
							+ " - tried to execute map node but map node 'TO' subject ID is undefined");
				}
				
				if (problemReport == null)
				{
					problemReport = new ProblemReport(); //no exceptions, so no exception report
				}
				problemReport = ProblemReport.addProblem(new MAProblem("userException",
						ErrorCode.NO_OUTPUT_SUBJECT,
						getNodeID(), getNodeName()), problemReport);
			}
		}
		
		ProblemReport tmpProblem = null;
		if( null != mnddo.getSQLExpression() ) {
			tmpProblem = SQLExpressionDOCore.isExpressionSane(getSID(), getCampaignDO(), 
				mnddo.getSQLExpression(), getNodeID(), getNodeName());
		}

		if( null != tmpProblem) {
			if (logExceptions) {
				getLog().error("Node Name:" + getNodeName() + ", Node ID:"
						+ getNodeID()
						+ " - tried to multi execute select node without first selecting a variable or setting a value");
			}

			problemReport = ProblemReport.addAll(tmpProblem, problemReport);
			
		}

		problemReport = validateRefineOutputNodesExecutable(problemReport);
		
		problemReport = super.validateNodeIsExecutable(nodeData, async, logExceptions, problemReport);
		
		return problemReport;
	}

	/**
	 * Validate whether or not node is using the passed in calculated data item.
	 * 
	 * @return true if the calculated data item is used by this node
	 * @param varInfoID the VarInfoID uniquely identifying the calculated data item
	 */
	@Override
	public boolean isCalculatedDataItemInUse(String varInfoID) throws ApplicationException{
		
		boolean rval = false; //assume false....
		
		if ( SQLExpressionDOCore.containsVarInfoID(getMapNodeDataDO().getSQLExpression(),
			varInfoID)){
			rval = true;
		}
		if (rval){
			return rval;
		}
		return super.isCalculatedDataItemInUse(varInfoID);
	}
	
	
	/**
	 * Accept the state change only when the to subject is defined.
	 */
	@Override
	public void acceptNodeStateChange(String nodeID, int nodeState)
		throws ApplicationException
	{
		// While the to subject is undefined, state changes from other nodes are ignored.
		if(!((MapNodeDataDO)getNodeDataDO()).getToSubjectId().equals("sAsSubjectNotDefined")){
			super.acceptNodeStateChange(nodeID, nodeState);
		}
	}

	@Override
	protected String getInputSubjectID()
	throws ApplicationException {
		return ((MapNodeDataDO)getNodeDataDO()).getFromSubjectId();
	}
	
	@Override
	protected String getOutputSubjectID() 
	throws ApplicationException {
		return ((MapNodeDataDO)getNodeDataDO()).getToSubjectId();
	}
	
	private MapLimitStoredProcessData getMapLimitData(MAQueryInterface maQuery,
			MemberTableDO memberTableDO, MapNodeDataDO mnddo) throws ApplicationException 
			{
		MapLimitStoredProcessData mapLimitData = 
			new MapLimitStoredProcessData(getSID());
		
		// The expected columns are the from-subject list set on the map by buildMAQuery (which,
		// with a limit, includes extra sort variables), followed by the to-subject variables.
		List<VarInfoDO> expectedColumns =
			new ArrayList<VarInfoDO>(((MAMapInterface)maQuery.getInterface()).getFromSubjectVarList());
		DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
		List<VarInfoDO> toSubjectVarList = dpml.getSubjectVariableList(getSID(), mnddo.getToSubjectId());
		expectedColumns.addAll(toSubjectVarList);
		
		// wipe out the column list, since we don't need it for this particular SP.
		mapLimitData.setInputTableDescriptor(null);
		
		mapLimitData.addInputTableDescriptor(buildInputWideTableDescriptor(memberTableDO, expectedColumns));
		return mapLimitData;
			}
	
	/*
	 * Returns the variables of the output (to) subject.
	 * (Non-Javadoc)
	 * @see com.ralnoro.analytics.crm.flow.MANode#getSubjectVars()
	 */
	@Override
	public List getSubjectVars() throws ApplicationException {
	
		DataPatternManagerBean dpml =
			WebAppContext.getDataPatternManagerBean();
	
		return dpml.getSubjectVariableList(getSID(), getOutputSubjectID());
	}

	@Override
	public void removeInputNode(String node) throws ApplicationException {
		super.removeInputNode(node);
		setNodeState(updateNodeState());
	}


	@Override
	protected boolean isInputSubjectMismatch(String subjectID) throws ApplicationException {
		// None:  this is never set on, or used to calculate anything
		return false;
	}
	@Override
	protected boolean canAcceptOutputSubject(String subjectID)
	throws ApplicationException
	{
		// Any output subject is accepted while either side is undefined or the node is initial.
		// Otherwise the subject must equal the to subject, or be a valid output while nothing
		// downstream has fixed a subject.
		if ("sAsSubjectNotDefined".equals(subjectID) || isInitialNode() ||
				"sAsSubjectNotDefined".equals(getMapNodeDataDO().getToSubjectId()) ||
				"sAsSubjectNotDefined".equals(getMapNodeDataDO().getFromSubjectId())) {
			return true;
		}
		if (subjectID != null && subjectID.equals(getMapNodeDataDO().getToSubjectId())) {
			return true;
		}
		if (isValidOutputSubject(subjectID, getMapNodeDataDO()) && "sAsSubjectNotDefined".equals(findTreeSubject(false, true, getOutputNodeIDList(), getInitialTraversedNodes(true)))) {
			// has proper output subject and not conflicted with flow going elsewhere. 
			return true;
		}
		// can't change a filled node
		return false;
	}
	@Override
	public void removeOutputNode(String node) throws ApplicationException {
		String subjectToPreserve = null;
		MapNodeDataDO mnddo = getMapNodeDataDO();
		if (null != mnddo && mnddo.getRemoveDups()) {
			// prevent losing the node subject from our nodedata
			//   when user deletes links in the flow editor 
			subjectToPreserve = mnddo.getToSubjectId();
		}
		// The to subject is restored in finally, so it survives even when the base removal throws.
		try {
			super.removeOutputNode(node);
		} finally {
			if (null != subjectToPreserve) {
				MapNodeDataDO curDO = getMapNodeDataDO();
				if (null != curDO && curDO.getRemoveDups()) {
					// undo any damage from super
					curDO.setToSubjectId(subjectToPreserve);
				}
			}
		}
	}
	@Override
	public void addInputNode(String node) throws ApplicationException {
		MANode upNode = getMAFlow().getMANodeReference(node);
		if (null != upNode) {
			MapNodeDataDO mnddo = (MapNodeDataDO)getNodeDataDO();
			
			String upSubject = upNode.findTreeSubject(true, false, getInitialTraversedNodes(false));
			// for map, can't accept a subject that does not match our old inputs unless we have no
			// inputs at all.
			if (!"sAsSubjectNotDefined".equals(upSubject)) {
				// A different defined subject coming from upstream clears the from subject. A
				// later propagation then has to set it again.
				if (!upSubject.equals(mnddo.getFromSubjectId())) {
					mnddo.setFromSubjectId("sAsSubjectNotDefined");
				}
			}
			
		}

		super.addInputNode(node);
	}

	@Override
	public void addOutputNode(String node) throws ApplicationException {
		getMAFlow().getMANodeReference(node);
		super.addOutputNode(node);
		setNodeState(updateNodeState());
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.flow.MANonSQLNode#updateReferencedItemIDs(java.util.Map)
	 */
	@Override
	public void updateReferencedItemIDs(Map<String, String> itemIDs)
	throws ApplicationException {
		if ((itemIDs != null) && (getMapNodeDataDO() != null)) {
			DataPatternManagerBean dataPatternManagerBean = 
				WebAppContext.getDataPatternManagerBean();
			if (getMapNodeDataDO().getSortVarRef() != null) {
				String newFieldID =itemIDs.get(getMapNodeDataDO().getSortVarRef().getVarInfoId()) ;
				if (newFieldID != null) {
					VarInfoDO varInfoDO  = dataPatternManagerBean.getVarInfo(getSID(), newFieldID);
					getMapNodeDataDO().getSortVarRef().setVarInfoDO(varInfoDO);
				}
			}
			if (null != getMapNodeDataDO().getSQLExpression()) {
				UpdateCalcItems updateCalcItems = new UpdateCalcItems(itemIDs, getSID());
				getMapNodeDataDO().getSQLExpression().executeOnNodes(updateCalcItems);
			}
		}
		super.updateReferencedItemIDs(itemIDs);
	}
	
	private MapNodeDataDO getMapNodeDataDO() throws ApplicationException {
		if (getNodeDataDO() != null) {
			return (MapNodeDataDO) getNodeDataDO();
		} else {
			return null;
		}
	}

	/**
	 * Given the from subject, return the subjects that a map can map to.
	 * @param fromSubjectID
	 * @return List of related SubjectDOs, or null if there are none
	 * @throws ApplicationException
	 */
	private List<SubjectDO> getValidToSubjects(String fromSubjectID) throws ApplicationException {
		// The from subject itself is never included. The result is null when the from subject is
		// undefined or unknown, or when no other subject is related to it.
		List<SubjectDO> rval = null;
		
		DataPatternManagerBean dpMgr = WebAppContext.getDataPatternManagerBean();

		
		if (null != fromSubjectID && !"sAsSubjectNotDefined".equals(fromSubjectID)) {
			SubjectDO fromSubject = dpMgr.getSubject(getSID(), fromSubjectID);
			if (null == fromSubject) {
				return null;
			}
			else {
			
				List subjects = dpMgr.getSubjects(getSID());
				for (Iterator iter = subjects.iterator(); iter.hasNext();) {
					SubjectDO subject = (SubjectDO) iter.next();
										
					if( !subject.equals(fromSubject) && 
							fromSubject.getSubjectRelationship(subject) != "None" ) {
						
						if(rval == null){
							rval = new ArrayList();
						}
						rval.add(subject);
					}
				}
			}
		}

		return rval;
	}
	
	@Override
	protected void propagateTreeSubject(boolean fromInput, String subjectID, Set traversedNodes) throws ApplicationException {
		// An input subject equal to the current from subject changes nothing except clearing state
		// 2. Any other defined subject is either rejected, which clears the from subject, or
		// adopted together with a to subject recomputed from the outputs.
		if (fromInput) {
			// New subject from our input.  Our input and output can always pick up
			// this subject.  We may be sacrificing our output if it was bad,
			// but that's ok - you can pair one input subject with one output subject
			// at a time.

			if (getMapNodeDataDO().getFromSubjectId().equalsIgnoreCase(subjectID)) {
				// The new input is one we recognize.
				// Not our job to force downstream at this point.
				if (2 == getNodeState()) {
					markDirty();
					setNodeState(updateNodeState());
				}
			} else {
				// Ok, if it is different and we can't accept it, we will just call 
				// ourselves dirty and return.  We don't spread the subject downstream
				// unless these tests pass.
				if (!"sAsSubjectNotDefined".equalsIgnoreCase(subjectID))
				{
					if (!canAcceptInputSubject(subjectID, false)) {
						getMapNodeDataDO().setFromSubjectId("sAsSubjectNotDefined");
					} else {
					
						// set ourselves as having acceptable subject
						((MapNodeDataDO)getNodeDataDO()).setFromSubjectId(subjectID);
						
						String oldSubject = getMapNodeDataDO().getToSubjectId();
						String outputSubject = tryGetSubjectFromOutput(getMapNodeDataDO());
						
						getMapNodeDataDO().setToSubjectId(outputSubject);
						getMapNodeDataDO().setSubjectID(outputSubject);
						if (!oldSubject.equalsIgnoreCase(outputSubject) && !"sAsSubjectNotDefined".equals(outputSubject)) {
							// The output subject changed as well.
							if (getMapNodeDataDO().getRemoveDups() && !"sAsSubjectNotDefined".equals(oldSubject)) {
								// If we have refined away dupes, we MUST accept the same
								// output subject as before.
								throw new CodingException(new IllegalStateException());
							}
							breakLinksOnOutputTreeSubjectMismatch(new MANode.TraversedSubjectNodes(outputSubject));
							propagateTreeSubject(true, outputSubject, getOutputNodeIDList(), getInitialTraversedNodes(true));
						}
					}
				}
				markDirty();
				setNodeState(updateNodeState());
			}
		} else {
			// The output got filled.  It can't be a new subject we don't know about.
			if (canAcceptOutputSubject(subjectID)) {
				
				// An initial node does not keep a from subject once its output is set from
				// downstream.
				if (isInitialNode()) {
					getMapNodeDataDO().setFromSubjectId("sAsSubjectNotDefined");
				}
				
				if (!subjectID.equals(getMapNodeDataDO().getToSubjectId())) {
					getMapNodeDataDO().setToSubjectId(subjectID);
					getMapNodeDataDO().setSubjectID(subjectID);
					markDirty();
					setNodeState(updateNodeState());
				}
				// Push our output subject to the output nodes.
				propagateTreeSubject(true, subjectID, getOutputNodeIDList(), traversedNodes);
			} else {
				// something is wrong
				if (!getMapNodeDataDO().getFromSubjectId().equals("sAsSubjectNotDefined") &&
						!getMapNodeDataDO().getToSubjectId().equalsIgnoreCase(subjectID)) {
					// We no longer accept the from subject/to subject - big problem
					throw new CodingException(new IllegalStateException());
				}
			}
		}
	}
	
	@Override
	protected boolean canAcceptInputSubject(String subjectID)
	throws ApplicationException {
		return canAcceptInputSubject(subjectID, true);
	}
	
	protected boolean canAcceptInputSubject(String subjectID, boolean throwException)
		throws ApplicationException {
		if ("sAsSubjectNotDefined".equals(subjectID)) {
			return true;
		}
		
		MapNodeDataDO mnddo = getMapNodeDataDO();
		
		if (mnddo != null)
		{
			if ("sAsSubjectNotDefined".equals(mnddo.getToSubjectId())) {
				return true;
			}
		}
	
		// With duplicate removal on, the input subject must be related to the current to subject.
		// With it off, any input subject is accepted.
		if (null != mnddo && mnddo.getRemoveDups()) {
			// With refine on, the input subject must be related to our to subject.
			String targetID = mnddo.getToSubjectId();
			List<SubjectDO> subjects = getValidToSubjects(subjectID);
			if (null != subjects) {
				for (SubjectDO subj : subjects) {
					if (targetID.equalsIgnoreCase(subj.getId())) {
						return true;
					}
				}
			}
			if (throwException) {
				throw new UserException(ErrorCode.MAP_BAD_INPUT_SUBJECT);
			} else {
				return false;
			}
		}
		return true;	
	}
	
	@Override
	protected String findTreeSubject(boolean trustDepNodes, boolean forInput, Set traversedNodes)
	throws ApplicationException {		
		// The node adds itself to the traversed set first so that tree walks do not loop back
		// through it.
		traversedNodes.add(getNodeID());
		
		if (forInput) {
			// A bogus request - this is not a dependant subject node.
			if (trustDepNodes) {
				return getInputSubjectID();
			}
			return "sAsSubjectNotDefined";
		}
		
		// An initial node without duplicate removal does not report its own to subject. As in
		// every other case where the to subject is undefined, the subject is then looked up
		// downstream.
		if (!isInitialNode() || getMapNodeDataDO().getRemoveDups()) {
			String rv = "sAsSubjectNotDefined";
			rv = getOutputSubjectID();
			if (!"sAsSubjectNotDefined".equals(rv)) {
				return rv;
			}
		}
		return findTreeSubject(trustDepNodes, true, getOutputNodeIDList(), traversedNodes);
	}
	
	@Override
	protected boolean isDependantSubjectNode(boolean isInput) throws ApplicationException {
		// Only the output can be forced or detected
		return isInput;
	}

	@Override
	protected String getAcceptableSubject(String defaultSubject, boolean isInput)
			throws ApplicationException {
		MapNodeDataDO mnddo = getMapNodeDataDO();
		
		if (isInput) {
			if (!mnddo.getRemoveDups()) {
				// I can accept anything
				return defaultSubject;
			}
			if (!canAcceptInputSubject(defaultSubject, false)) {
				// This is wrong, but the best we can do without
				// connecting the input nodes.  Choose same subject
				// so at least we can save an unmapped connection
				return mnddo.getFromSubjectId();
			} else {
				return defaultSubject;
			}
		}

		if (!mnddo.getRemoveDups()) {
			// If I can't figure out who my input is, I can't craft an output
			if ("sAsSubjectNotDefined".equals(getObjectiveFromSubject(mnddo))) {
				return defaultSubject;
			}
		}
		
		if (isValidOutputSubject(defaultSubject, mnddo)) {
			return defaultSubject;
		}
		
		if ("sAsSubjectNotDefined".equals(defaultSubject)) {
			return mnddo.getToSubjectId();
		}
		// Not acceptable: report a subject that matches no real subject.
		return "sAsSubjectNotDefined_";
	}
	
	private boolean isValidOutputSubject(String subject, MapNodeDataDO nodeData)
	throws ApplicationException {
		if (!"sAsSubjectNotDefined".equals(subject)) {
			// With duplicate removal on, only the current to subject is valid. Otherwise any
			// subject related to the from subject is valid.
			if (nodeData.getRemoveDups()) {
				// With refine on, only the to subject is a valid output
				if (nodeData.getToSubjectId().equalsIgnoreCase(subject)) {
					return true;
				}
			} else {
				
				List<SubjectDO> acceptableSubjects = getValidToSubjects(nodeData.getFromSubjectId());
				if (null == acceptableSubjects) {
					return false;
				}
				
				for (Iterator<SubjectDO> iter = acceptableSubjects.iterator(); iter.hasNext();) {
					SubjectDO sdo = iter.next() ;
					if (subject.equalsIgnoreCase(sdo.getId())) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	private String tryGetSubjectFromOutput(MapNodeDataDO mnddo)
	throws ApplicationException {
		// Order of preference: the current to subject if it is still valid; otherwise a valid
		// subject found downstream; otherwise, when nothing downstream is defined, the first
		// related subject.
		if (isValidOutputSubject(mnddo.getToSubjectId(), mnddo)) {
			return mnddo.getToSubjectId();
		}
		
		if (!"sAsSubjectNotDefined".equals(mnddo.getFromSubjectId())) {
			String treeSubject = findTreeSubject(false, true, getOutputNodeIDList(), getInitialTraversedNodes(true));
			if ("sAsSubjectNotDefined".equals(treeSubject)) {
				List<SubjectDO> outSubjects = getValidToSubjects(mnddo.getFromSubjectId());
				// no really good candidates; take the first related subject
				if ((outSubjects != null) &&  !outSubjects.isEmpty()) {
					return outSubjects.get(0).getId();
				}
			} else {
				if (isValidOutputSubject(treeSubject, mnddo)) {
					return treeSubject;
				}
			}
		}
		return "sAsSubjectNotDefined";
	}

	/**
	 * If we have only the head node as our input, the from subject is undefined.
	 * Otherwise, we take it from our DataDO
	 * @param nodeData
	 * @return the from subject ID
	 * @throws ApplicationException
	 */
	private String getObjectiveFromSubject(MapNodeDataDO nodeData)
	throws ApplicationException {
		String headNodeID = getMAFlow().getHeadNodeID();
		boolean hasOnlyHeadNode = true;
		// An empty input list counts as "only the head node", so the from subject is reported as
		// undefined.
		Iterator<String> iter = getInputNodeIDList().iterator();
		while (hasOnlyHeadNode && iter.hasNext()) {
			if (!headNodeID.equals(iter.next())) {
				hasOnlyHeadNode = false;
			}
		}
		if (!hasOnlyHeadNode) {
			return nodeData.getFromSubjectId();
		}
		return "sAsSubjectNotDefined";
	}
	
	@Override
	protected boolean hasUndirectedTreeLoop(boolean fromInput, String nodeId, Set traversedNodes) throws ApplicationException
	{
	
		// Have we seen ourselves yet?
		traversedNodes.add(getNodeID());
		
		// The walk continues in the opposite direction from the one the call came from.
		List<String> nodesToUse = fromInput?getInputNodeIDList():getOutputNodeIDList();
	
		return super.hasUndirectedTreeLoop_helper(!fromInput, nodeId, nodesToUse, traversedNodes);	
	}
	
	
	/**
	* Adds problems for refinement nodes that no longer exist in the flow.
	*/
	@Override
	public ProblemReport sanityCheck(ProblemReport problemReport) throws ApplicationException {
		problemReport = super.sanityCheck(problemReport);
		
		problemReport = validateInputNodeList(getRefinementNode(), getNodeName(),problemReport);
		
		return problemReport;
	}
	
	
	@Override
	protected int updateNodeState()
	throws ApplicationException{
		int nodeState = super.updateNodeState();
		// An invalid field reference forces state 2 and stores it at once. A problem with the
		// refine output nodes only changes the returned state.
		if(((MapNodeDataDO)getNodeDataDO()).isContainsInvalidFieldReference()) {
			nodeState = 2;
			setNodeState(nodeState);
		}
		ProblemReport pr = null;
		pr = validateRefineOutputNodesExecutable(pr);
		if(ProblemReport.hasProblems(pr)) {
			nodeState = 2;
		}
		return nodeState;
	}
	
	/**
	 * When pasting, we have to do some special processing on RO info.
	 */
	@Override
	public ProblemReport updateFromOldNodeDescriptor(CINodeClipboardEntry nodeDescriptor, 
			int xOffset, int yOffset, Map<CINodeID, CINodeID> old2NewNodeIDMap,
			ProblemReport pr)
	throws ApplicationException
	{
		ProblemReport pr2 = super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, yOffset,
				old2NewNodeIDMap, pr);
		MapNodeDataDO pasteNodeDDO = getMapNodeDataDO();
		MapNodeDataDO  copiedNodeDDO = (MapNodeDataDO) nodeDescriptor.getNodeDataDO();
		pasteNodeDDO.updateDataForNodePaste(copiedNodeDDO);		
		
		// Now, we need to go in and see if the incoming node is still going to be
		// somewhere.  We could have wound up in another part of the flow or off the old 
		// alt flow.
		
		List<String> copiedInputNodes = copiedNodeDDO.getInputNodes();
		// Only the first copied input is checked. If it was not pasted along, or the copy had no
		// inputs, both subjects are reset to undefined.
		if(copiedInputNodes != null && copiedInputNodes.size() != 0){
			CINodeID inCiNodeId = new CINodeID(copiedInputNodes.get(0));
			CINodeID pasteInCiNodeId = old2NewNodeIDMap.get(inCiNodeId);
			if(pasteInCiNodeId == null) {
				pasteNodeDDO.setFromSubjectId("sAsSubjectNotDefined");
				pasteNodeDDO.setToSubjectId("sAsSubjectNotDefined");
			}
		}
		else {
			pasteNodeDDO.setFromSubjectId("sAsSubjectNotDefined");
			pasteNodeDDO.setToSubjectId("sAsSubjectNotDefined");			
			}
		
		int newNodeState = updateNodeState();
		setNodeState(newNodeState);
		return pr2;
	}
	@Override
	public NodeCopyDescription validateCopyable(List<CINodeID> copySetNodes) throws ApplicationException {

		NodeCopyDescription copydes = 
			super.validateCopyable(copySetNodes);
		return copydes;
	}
	
	/**
	 * Overriden createSingleCopyPasteDescriptor  
	 */
	@Override
	public CINodeClipboardEntry createSingleCopyPasteDescriptor(List<CINodeID> copySetNodes,
			List<CINodeClipboardEntry> currentClipboard)
	throws ApplicationException {
		
		// If we have the exact node on our 
		// clip board already (could have been accessed by a different input path),
		// we will just ignore the node. 
		if (currentClipboard != null && CINode.isNodeAlreadyInClipboard(getNodeID(), currentClipboard)) {
			return null; 
		}
		
		CINodeClipboardEntry nodeClipboardEntry = null;
	
			// base class must fill out some things.
			NodeCopyDescription nodeCopyDescription = 
				validateCopyable(copySetNodes);
			
			if (nodeCopyDescription.isCopyable()) {
				nodeClipboardEntry = 
					super.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);
			} else {
				nodeClipboardEntry = new CINodeClipboardEntry();
			}
			
			if (ProblemReport.hasProblems(nodeCopyDescription.getProblemReport())) {
				nodeClipboardEntry.setProblemReport(ProblemReport.addAll(
						nodeCopyDescription.getProblemReport(),
						nodeClipboardEntry.getProblemReport()));
			}

		return nodeClipboardEntry;
	}

	@Override
	public NodeDataVO toNodeDataVO(SID sid, NodeDataDO nodeDataDO) throws ApplicationException
	{
		MapNodeDataVO result = new MapNodeDataVO();
		MapNodeDataDO	mapNode = (MapNodeDataDO) nodeDataDO;
		
		nodeDataDO.updateNodeDataVO( result );		

		// now build the from subject list
		List<MapToSubjectVO> validSubjects = new ArrayList<MapToSubjectVO>(); 

		result.fromSubjectId = mapNode.getFromSubjectId();
		result.refineOutput = mapNode.getRemoveDups();
		result.subjectRule = mapNode.getSubjectRule();
		result.recordLimit = mapNode.getRecordLimit();
		result.validSubjects = validSubjects; 
		result.mappingCriteria = SQLExpressionDOCore.getSelectCriteria(this, mapNode.getSQLExpression());
		result.subjectID = mapNode.getToSubjectId();

		// With a known from subject, every other subject whose relationship to it is not "None" is
		// offered, together with that relationship. Without one, every subject is offered as
		// OneToOne.
		if ((result.fromSubjectId != null) && !result.fromSubjectId.equals("sAsSubjectNotDefined")) {

			List<SubjectDO> subjects = DataPatternManager.getInstance().getSubjects(sid);

			// look up the from subjectDO from the subjectId
			SubjectDO fromSubject = null;

			for (SubjectDO subject:subjects)
			{
				if (result.fromSubjectId.equals(subject.getId())) {
					fromSubject = subject;
					break;
				}
			}

			for (SubjectDO subject:subjects)
				{
					if (fromSubject != subject) {
						String relationship = fromSubject.getSubjectRelationship(subject);
						if (relationship != "None") {
							MapToSubjectVO mapSubject = new MapToSubjectVO();
							subject.updateSubjectVO(mapSubject);
							mapSubject.subjectRelationship = relationship;
							validSubjects.add(mapSubject);
						}
					}
				}
		}
		else {
			// just build a list
			List<SubjectDO> subjects = DataPatternManager.getInstance().getSubjects(sid);
			for (SubjectDO subject:subjects)
				{
					MapToSubjectVO mapSubject =  new MapToSubjectVO();
					subject.updateSubjectVO(mapSubject);
					// not sure that this is correct.  May need more work here.
					mapSubject.subjectRelationship = "OneToOne";
					validSubjects.add(mapSubject);
				}
			}

		result.restrictOutput = mapNode.isRestrictOutput();
		result.restrictOutputRule = mapNode.getRestrictOutputRule();
		
		InputNodeDescriptorDO refNode = mapNode.getRestrictOutputNode();
		if (refNode != null) {
			result.restrictOutputNode = refNode.toVO();
		}
		
		return result;
	}
	
	@Override
	public NodeDataDO updateNodeDataDO(SID sid, NodeDataVO nodeDataVO) throws ApplicationException
	{
		MapNodeDataDO mapNode = (MapNodeDataDO ) super.updateNodeDataDO(sid, nodeDataVO);
		MapNodeDataVO mapNodeVO = (MapNodeDataVO) nodeDataVO;

		// Make sure to mark the unusable fields as unusable.
		mapNodeVO.mappingCriteria = mapSelectedCriteriaMetadata(mapNodeVO.mappingCriteria);
		
		SQLExpressionDO sqlExpression = null;
		
		// Empty criteria clear the SQL expression, so the next run or update treats the node as
		// having no rules. Otherwise the existing expression is updated in place.
		if (mapNodeVO.mappingCriteria != null && mapNodeVO.mappingCriteria.size()>0 ){
			sqlExpression = mapNode.getSQLExpression();
			if (sqlExpression == null)
				sqlExpression = new SQLExpressionDO();
		}
		mapNode.setSQLExpression(sqlExpression);
		if (sqlExpression != null){
			// Extract the selection from the visualization criteria
			SQLExpressionDOCore.updateSQLExpression(this, null /* metadata for selected fields */, 
				mapNodeVO.mappingCriteria /* visualization criteria */, sqlExpression);
		}

		mapNode.setRemoveDups(mapNodeVO.refineOutput);
		mapNode.setSubjectRule(mapNodeVO.subjectRule);
		mapNode.setRecordLimit(mapNodeVO.recordLimit);
		mapNode.setToSubjectId(mapNodeVO.subjectID);

		mapNode.setRestrictOutput(mapNodeVO.restrictOutput);
		// Turning restrict output off clears both the rule and the descriptor. Turning it on
		// without a descriptor keeps the stored one.
		if(mapNodeVO.restrictOutput == true){
		   mapNode.setRestrictOutputRule(mapNodeVO.restrictOutputRule);
		
		   if (mapNodeVO.restrictOutputNode != null)
		     {
		   	    InputNodeDescriptorDO inDescDO = new InputNodeDescriptorDO();
		   	    inDescDO.updateFromVO(mapNodeVO.restrictOutputNode);
		   	    mapNode.setRestrictOutputNode(inDescDO);
		   	    }		   	
		}else{
			mapNode.setRestrictOutputRule(null);	
			mapNode.setRestrictOutputNode(null);
		}
		
		
		return mapNode;

	}

	@Override
	public SelectCriteriaVO getSelectCriteriaMetadata(SelectCriteriaVO criteria) throws ApplicationException{
		return SQLExpressionDOCore.getSelectCriteriaMetadata(this, criteria);
	}

	@Override
	public SelectCriteriaVO createSelectCriteria(String dataItemId, String subjectId) throws ApplicationException{
		return SQLExpressionDOCore.createSelectCriteria(this, dataItemId, subjectId);
	}

	@Override
	public List<HistogramValueVO> getHistogramMetadata(SelectCriteriaVO criteria) throws ApplicationException{
		return SQLExpressionDOCore.getHistogramMetadata(getSID(), criteria);
	}

	@Override
	public SelectCriteriaVO runSelectCriteria(SelectCriteriaVO criteria) throws ApplicationException, RemoteException{
		return getNodeHelper().calculateLineItemCounts(criteria);
	}
	
}
