package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.custdata.client.DataPatternFilterInterface;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.MATableSetInterface;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.sql.SQLExpressionDOCore;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;

import java.io.InvalidClassException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * MASQLNode is base class for Nodes that use SQL
 *
 */
public abstract class MASQLNode extends MANode {
	protected boolean _realAsyncExecution;
	DataPatternBaseAndPrecedence _dataPatternBaseAndPrecedence;
	DataPatternFilterAndPrecedence _dataPatternFilterAndPrecedence;
	boolean _isCountSQLInTaskSequence = false;
	boolean _isHiddenSQLInTaskSequence = false;
	boolean _isGeneratingAuditLog = false;
	MemberTableDO _cachedSingleNodeTable = null;
	
	// This should only be set within createDataPatternFilterAndPrecedence() and used
	// within createTS()
	DataPatternFilterInterface dpfi = null;	
	
	
	// Set while the DPFs of the ancestor nodes are being built, so that
	// markDirty() keeps the runRequestedImmediate flag of this node.
	boolean buildingQueryUpstream = false;
	
	// Constructor
	//
	// @param maFlow
	// @param nodeID
    public MASQLNode(int nodeType, MAFlow maFlow, String nodeID) throws ApplicationException {
		super(nodeType, maFlow, nodeID);
	}


	
	/**
	 * The filter is rebuilt on every call rather than read from the cache; the cached field only
	 * holds the result of the last build.
	 */
	protected DataPatternBaseAndPrecedence getDataPatternBaseAndPrecedence(NodeDataDO nodeData, String userID, boolean async, TaskSequence maTasks) throws ApplicationException {
		this.setDataPatternBaseAndPrecedence(this.createDataPatternBaseAndPrecedence(nodeData, userID, async, maTasks));
		return this._dataPatternBaseAndPrecedence;
	}
	
	protected DataPatternBaseAndPrecedence getDataPatternBaseAndPrecedence(String userID, boolean async, TaskSequence maTasks) throws ApplicationException {
		NodeDataDO nodeData = getNodeDataDO();
		return this.getDataPatternBaseAndPrecedence(nodeData, userID, async, maTasks);
	}

	
	protected void setDataPatternBaseAndPrecedence(DataPatternBaseAndPrecedence dpbap) {
		this._dataPatternBaseAndPrecedence = dpbap;
	}
	
	
	protected DataPatternFilterAndPrecedence getDataPatternFilterAndPrecedence(NodeDataDO nodeData, String userID, boolean async, TaskSequence maTasks, boolean forceExecution, boolean produceExports, NodeRunContext runContext) throws ApplicationException {
		this.setDataPatternFilterAndPrecedence(this.createDataPatternFilterAndPrecedence(nodeData, userID, async, maTasks, forceExecution, produceExports, runContext));
		return this._dataPatternFilterAndPrecedence;
	}

	
	protected DataPatternFilterAndPrecedence getDataPatternFilterAndPrecedence(String userID, boolean async, TaskSequence maTasks, boolean forceExecution, boolean produceExports, NodeRunContext runContext) throws ApplicationException {
		NodeDataDO nodeData = getNodeDataDO();		
		return this.getDataPatternFilterAndPrecedence(nodeData, userID, async, maTasks, forceExecution, produceExports, runContext);
	}

	protected void setDataPatternFilterAndPrecedence(DataPatternFilterAndPrecedence dpfap) {
		this._dataPatternFilterAndPrecedence = dpfap;
	}	
	
	protected void setIsGeneratingAuditLog(boolean generating) {
		this._isGeneratingAuditLog = generating;
	}
	
	private boolean isGeneratingAuditLog() {
		return this._isGeneratingAuditLog;
	}


 
	protected abstract DataPatternBaseAndPrecedence createDataPatternBaseAndPrecedence(NodeDataDO nodeData, String userID, boolean async, TaskSequence maTasks) throws ApplicationException;

	
	/**
	 * Combines the ancestors' filters and their precedent task names with this node's own
	 * expression, then queues the count query when one is due.
	 */
	protected DataPatternFilterAndPrecedence createDataPatternFilterAndPrecedence(NodeDataDO nodeData, String userID, boolean async, TaskSequence maTasks, boolean forceSQLCounts, boolean produceExports, NodeRunContext runContext) throws ApplicationException {
		if (this.getLog().isDebugEnabled()) {
			StringBuffer stb = new StringBuffer(120);			
			stb.append("Building DPF for node ");
			stb.append(this.getNodeName());
			stb.append("/");
			stb.append(this.getNodeID());
			stb.append(", forceExecution=");
			stb.append(forceSQLCounts);
			stb.append(", produceExports=");
			stb.append(produceExports);
			this.getLog().debug(stb);
		}
		
		// Get ancestor data-pattern-filters (etc.)
		List ancestorBaseOrFilterPrecedence = this.getAncestorDPFs(nodeData, userID, async, maTasks, forceSQLCounts, produceExports, runContext);
		
		// Separate precedents from what's left of DPFs
		List ancestorDPFs = new ArrayList(ancestorBaseOrFilterPrecedence.size()+1);
		// This stays null when no ancestor has precedents, and null is what reaches
		// buildSQLNodeCountSQL and the returned object.
		List precedentTaskList = null;
		for (Iterator iter = ancestorBaseOrFilterPrecedence.iterator(); iter.hasNext(); ) {
			DataPatternBaseAndPrecedence dpbap = (DataPatternBaseAndPrecedence)iter.next();
			ancestorDPFs.add(dpbap.getInterface());
			
			List precedentTasks = dpbap.getPrecedentTaskList();
			if (null != precedentTasks) {
				if (null == precedentTaskList) {
					// The first list is copied, so the addAll calls that follow never change an
					// ancestor's own list.
					precedentTaskList = new ArrayList(precedentTasks);
				}
				else {
					precedentTaskList.addAll(precedentTasks);
				}
			}
		}
		
		// Get ready to return an instance of DataPatternFilterAndPrecedence
		DataPatternFilterAndPrecedence dpfap = null;
		
		DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();		
		DataPatternFilterInterface dpf = null;
		if (this instanceof MABaseSelectNode) {			
			dpf = dpml.createDataPatternFilter(this.getSID(), SQLExpressionDOCore.buildNodeDataExpression(this.getSID(), nodeData));

			// Initial nodes are left out because getDPForTS hands them a table set instead of a
			// filter.
			if (this.needsHiddenTable() && !isInitialNode()) {
				// Create table instead of inline view 
				if (null == precedentTaskList) {
					precedentTaskList = new ArrayList(1);
				}
				
				//run hidden table query
				if (!this.isHiddenSQLInTaskSequence()) {
					// No new hidden query is made while the cached table is known to exist.
					if (null == this._cachedSingleNodeTable || !this._cachedSingleNodeTable.isExists()) {
						MAQueryInterface singleNodeQuery = this.buildSingleNodeMAQuery(userID, async, dpf);
						// A null cached table here means getNewMemberTableDO gave none, and the
						// inline filter is used instead.
						if (null != this._cachedSingleNodeTable && null != singleNodeQuery) {
							if (async) {
								maTasks.add(singleNodeQuery);
								this.setHiddenSQLInTaskSequence(true);
								// The hidden query becomes a precedent, so the count and
								// downstream queries wait for it. The flag stops it from being
								// queued twice.
								precedentTaskList.add(this.getSingleNodeQueryName());
							}
							else {
								//sync execution, skipped while generating the Audit Log
								if (!this.isGeneratingAuditLog()) {					
									// A successful run marks the cached table as existing through
									// postSyncExecutionUpdate.
									singleNodeQuery.execute();
									this.postSyncExecutionUpdate(singleNodeQuery, this.getNodeDataDO());
								}
							}
						}
						else {
							this.getLog().error("Unable to create hidden table for Rule, proceeding with old method.");
						}
					}
				}
				else if (null != this._cachedSingleNodeTable && !this._cachedSingleNodeTable.isExists()) {
					// The hidden table query is already queued in this sequence, so wait for it as well.
					precedentTaskList.add(this.getSingleNodeQueryName());
				}
				
				// Create data-pattern-filter using cached MemberTableDO
				if (null != this._cachedSingleNodeTable) {
					// The filter is rebuilt to read from the cached table, and the inline filter
					// is attached to that table set.
					MATableSetInterface ts = dpml.createTableSet(this.getSID(), this._cachedSingleNodeTable.getTableName(), nodeData.getSubjectID());
					DataPatternBaseAndPrecedence dpip = new DataPatternBaseAndPrecedence();
					dpip.setDataPatternBaseInterface(ts);
					dpip.setPrecedentTaskList(new ArrayList(0));
					ts.setInterface(dpf);
					dpf = dpml.createDataPatternFilter(this.getSID(), SQLExpressionDOCore.convertDPBToSQLExDO(ts));
				}
			}

			// The list is never null at this point. This node's filter goes last and is joined
			// with the ancestor filters by "and".
			if ((ancestorDPFs != null) && !ancestorDPFs.isEmpty()) {
				ancestorDPFs.add(dpf);
				dpf = dpml.createDataPatternFilter(this.getSID(), SQLExpressionDOCore.buildLogicalExpression(nodeData,"and",ancestorDPFs));

				// Try and get rid of excess precedence if it exists:
				// the ancestor inputs end up in the final SQL, so they
				// need not be precedents
				if (null != precedentTaskList) {
					List<String> inputNodes = nodeData.getInputNodes();
					if (null != inputNodes) {
						for (String inputNode : inputNodes) {
							// List.remove(Object) drops only the first match, so an input ID
							// listed twice as a precedent is still there once.
							if (precedentTaskList.remove(inputNode)) {
								this.getLog().debug("createDataPatternFilterAndPrecedence removed precedence " + inputNode + " for node ID:Name " + nodeData.getNodeId() + ":" + nodeData.getNodeName());
							}
						}
					}
				}
			}
		} else if (this instanceof MALogicNode) {
			dpf = dpml.createDataPatternFilter(this.getSID(),
					SQLExpressionDOCore.buildNodeDataExpression(this.getSID(), nodeData, ancestorDPFs));
		} else {//ERROR: should never get here
			// Only base select and logic nodes may build a filter; any other subclass fails here.
			throw new ApplicationException(new InvalidClassException(getClass().getName()));
		}
		
		// record the value of dpf without the input node ID list in case 
		// we use a cached table instead of an inline view
		if (null == this._cachedSingleNodeTable) {
			// When a cached table is in use, dpfi keeps its earlier value, which is the inline
			// filter that createTS later attaches.
			this.dpfi = dpf;
		}
		
		// Build SQL for DPF used by this node
		this.buildSQLNodeCountSQL(dpf, precedentTaskList, forceSQLCounts, maTasks);		

		// Build DPBAP ...
		dpfap = new DataPatternFilterAndPrecedence();
		dpfap.setDataPatternFilterInterface(dpf);
		dpfap.setPrecedentTaskList(precedentTaskList);

		// Return
		return dpfap;
	}



	@Override
	public void cancelUpdateNode() throws ApplicationException {
		// Clearing the table and dpfi makes the next build request a new member table.
		this._cachedSingleNodeTable = null;
		this.dpfi = null;
		super.cancelUpdateNode();
	}


	protected List getAncestorDPFs(NodeDataDO nodeData, String userID, boolean async, TaskSequence maTasks, boolean forceSQLExecution, boolean produceExports, NodeRunContext runContext) throws ApplicationException {

		List ancestorDPFs = new ArrayList();
		if (this.getInputNodeIDList() != null) {
			// Get DPFs (or precursor TS) from ancestor nodes
			for (Iterator i = this.getInputNodeIDList().iterator(); i.hasNext();) {
				String nodeID = (String) i.next();
				MANode maNode = this.getMAFlow().getMANodeReference(nodeID);
				int nodeType = maNode.getNodeType();
				// The root (type 1002) and ancestors in state 2 add nothing, neither a filter nor
				// any precedents.
				if (nodeType != 1002 && maNode.getNodeDO().getNodeState() != 2) {
					// Set while an ancestor builds, so that markDirty reached from there keeps
					// runRequestedImmediate. The finally block clears it even when the build
					// throws.
					this.buildingQueryUpstream = true;
					try {					
						ancestorDPFs.add(maNode.getDPForTS(userID, async, maTasks, forceSQLExecution, produceExports, runContext));
					}
					finally {
						this.buildingQueryUpstream = false;
					}
				}
			}
		}
		return ancestorDPFs;
	}

	
	@Override
	public void markDirty(boolean markChildren, boolean forExecution, Set dirtyNodes) throws ApplicationException {
		// Get rid of old cached DPF
		//
		this.setDataPatternBaseAndPrecedence(null);
		this.setDataPatternFilterAndPrecedence(null);
		
		
		// If we are building from upstream .. i.e. buildingQueryUpstream == true,
		// we want to remember the runRequestedImmediate flag and set it afterward,
		// otherwise marking dirty would reset it each time
		boolean tempRunRequested = this.isRunRequestedImmediate();
		
		// Mark dirty
		super.markDirty(markChildren, forExecution, dirtyNodes);
		
		if (this.buildingQueryUpstream) {
			this.getLog().debug("for node " + this.getNodeName() + ", setting runRequestedImmediate from " + this.isRunRequestedImmediate() + " to " + tempRunRequested);
			this.setRunRequestedImmediate(tempRunRequested);
		}
	}

	
	protected void setRealAsyncExecution(boolean forReal) {
		this._realAsyncExecution = forReal;
	}	
	protected boolean isRealAsyncExecution() {
		return this._realAsyncExecution;
	}
	
	
	@Override
	public void updateNodeDataDO(String UserID, NodeDataDO nodeData) throws ApplicationException {
		// Check what we're getting against last request and saved NodeDataDO
		if (null != nodeData && nodeData.isLikeOldNodeDataDO(this.getRefreshedNodeDataDO())) {
			// The caches are dropped only when the data matches the last refresh but differs from
			// the saved data.
			if (!nodeData.isLikeOldNodeDataDO(this.getNodeDataDO())) {
				// Drop the cached DPFs and mark downstream as dirty
				this.setDataPatternBaseAndPrecedence(null);
				this.setDataPatternFilterAndPrecedence(null);
				this.polluteDownstream();
			}
		}
		
		// Now we want to update the noedDO
		super.updateNodeDataDO(UserID, nodeData);
		
		// Determine the node state
		this.setNodeState(this.updateNodeState());
	}	
	
	
	
	protected void buildSQLNodeCountSQL(DataPatternFilterInterface dpf, List precedentTaskList, boolean forceSQLCounts, TaskSequence maTasks) throws ApplicationException {
		// Now we get to expense of counts over this method
    	if (this.isDirty() && (forceSQLCounts || this.isHiddenSQLInTaskSequence() || this.isRunRequestedImmediate()) && !this.isInTaskSequence()
    			&& !this.isCountSQLInTaskSequence()) {
			try {
				// We don't want to modify dpf
				// Doing this to explicitly clone object
				dpf = (DataPatternFilterInterface)dpf.clone();				
				DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();				
				MAQueryInterface maQuery = dpml.createMAQuery(this.getSID());
				maQuery.setInterface(dpf);
				maQuery.setExport(false);
					
				maQuery.setPreserveRows(true);
				maQuery.setSubjectId(this.getInputSubjectID());					
				// Count queries are named with "_C" and hidden-table queries with "_HT", for
				// example "N1_C" and "N1_HT".
				maQuery.setName(getNodeID() + "_C");
				this.setQueryProperties(maQuery);
				maQuery.setSupportGettingCount(true);				
				maQuery.setOutputVarsList(dpml.getSubjectVariableList(this.getSID(), this.getInputSubjectID()));

				// The count query has no member table
				maQuery.setMember(null);
				maQuery.setTablesCreatedByTask(null);
				// Derived from the precedents, so the count query waits for them.
				maQuery.setExeRule(FlowUtility.getExecutionRule(precedentTaskList));
				
				maTasks.add(maQuery);
				this.setCountSQLInTaskSequence(true);				
    		} catch (Exception e) {
    			// Failures are logged and not rethrown; the node then goes on with no count
    			// queued.
    			this.getLog().warn("Unable to get count for " + this.getNodeName() + ":" + e);
    		}
    	}
	}


	public boolean isCountSQLInTaskSequence() {
		return this._isCountSQLInTaskSequence;
	}
	public void setCountSQLInTaskSequence(boolean isCountSQLInTaskSequence) {
		this._isCountSQLInTaskSequence = isCountSQLInTaskSequence;
	}

	public boolean isHiddenSQLInTaskSequence() {
		return this._isHiddenSQLInTaskSequence;
	}
	public void setHiddenSQLInTaskSequence(boolean flag) {
		this._isHiddenSQLInTaskSequence = flag;
	}
	

	
	@Override
	public void markNotInTaskSequence() throws ApplicationException {
		// Both flags are cleared so the next build can queue the count query and the hidden query
		// again.
		this.setCountSQLInTaskSequence(false);
    	this.setHiddenSQLInTaskSequence(false);    	
		super.markNotInTaskSequence();
	}

		
	protected boolean isTotalUpstreamCountNeedQuery() throws ApplicationException {
		return this.getExcludeFlag();
	}	
	
	@Override
	protected long getTotalUpstreamCount(String subjectId) throws ApplicationException {		
		long rv = -1;
		
		// Default
		boolean callSuperFunction = true;
		
		if (this.isTotalUpstreamCountNeedQuery()) {
			// Get list
			List upstreamNodes = this.getInputNodeDOs();
			// The size comes from getInputNodeDOs but the IDs come from getInputNodeIDList, so the
			// two lists must line up.
			int nNodes = upstreamNodes.size();
			if (0 < nNodes) {
				// Upstream
				// Pick first, then add the positive counts of the others
				String nodeId = (String)this.getInputNodeIDList().get(0);
				MANode upstream = this.getMAFlow().getMANodeReference(nodeId);
				if (upstream != null && !upstream.getNodeID().equals(this.getMAFlow().getHeadNodeID())) {
					// We're done ... no need to call super
					callSuperFunction = false;
					
					// The first input's count is taken as it is, and later inputs are added only
					// when positive. For example, counts 100, -1 and 50 give 150.
					rv = upstream.getTotalCount();
					for (int i=1; i<nNodes; i++) {
						upstream = this.getMAFlow().getMANodeReference((String)this.getInputNodeIDList().get(i));
						if (upstream != null) {
							long upstreamCount = upstream.getTotalCount();
							if (upstreamCount > 0) {
								
								rv += upstreamCount;
								
							}
						}
					}
				}
			}
			
		}
		
		// Fall back to the default
		if (callSuperFunction) {
			rv = super.getTotalUpstreamCount(subjectId);
		}
		
		// Return
		return rv;
	}
	
	@Override
	protected void acceptCountFromUpstream(String nodeID, long totalCount) throws ApplicationException {
		// Call base class
		super.acceptCountFromUpstream(nodeID, totalCount);
		
		// Perform exclude calculation only when the event was from an input node
		if (this.isTotalUpstreamCountNeedQuery()) {
			List inputIDs = this.getInputNodeIDList();
			if (null != inputIDs) {
				for (Iterator iter = inputIDs.iterator(); iter.hasNext(); ) {
					String inputID = (String)iter.next();
					// The loop does not stop at a match, so an input ID listed twice recalculates
					// the exclude count twice.
					if (inputID.equals(nodeID)) {						
						this.getNodeDO().setExcludeCount(calculateExcludeCount());
						this.signalNodeTextChanged();
					}
				}
			}
		}
	}
	
	
	protected MAQueryInterface buildSingleNodeMAQuery(String userID, boolean async, DataPatternFilterInterface dpf) throws ApplicationException {
		// Create new MemberTableDO
		if (null == this._cachedSingleNodeTable) {
			// The table is created once and reused until cancelUpdateNode or releaseOutputTable
			// clears it.
			this._cachedSingleNodeTable = this.getMAFlow().getNewMemberTableDO();
			if (null == this._cachedSingleNodeTable) {
				return null;
			}
		}
				
		//now we create the SAS_Query and associate it with the dataPattern		
		MAQueryInterface query = WebAppContext.getDataPatternManagerBean().createMAQuery(this.getSID());
		query.setInterface(dpf);
		query.setSubjectId(dpf.getSubjectId());
		query.setSupportGettingCount(true);
		query.setName(this.getSingleNodeQueryName());
		query.setIsPrecursor(true);
		this.setQueryProperties(query);
		Map propMap = query.getProperties();
		// This marker is how updateAfterAsynchExecution and postSyncExecutionUpdate tell
		// hidden-table results apart from other results.
		propMap.put("query_type", "hidden_table");
		query.setMember(this._cachedSingleNodeTable.getTableName());		
		query.setExeRule(FlowUtility.getExecutionRule(new ArrayList(0)));	
		
		return query;
	}
	
	
	
	private String getSingleNodeQueryName() {	
		return this.getNodeID() + "_HT";
	}
	
	
	@Override
	protected void releaseOutputTable() throws ApplicationException {
		this._cachedSingleNodeTable = null;
		this.dpfi = null;
		super.releaseOutputTable();
	}
	
	
	boolean needsHiddenTable() throws ApplicationException {
		// No hidden table by default
		return false;
	}

	
	
	@Override
	public DataPatternBaseAndPrecedence getDPForTS(String userID, boolean async, TaskSequence maTasks, boolean forceExecution, boolean produceExports, NodeRunContext runContext) throws ApplicationException {
		DataPatternBaseAndPrecedence rv;
		// An initial node with a hidden table gives its table set; all other nodes give their
		// filter.
		if (this.needsHiddenTable() && this.isInitialNode()) {
			// Return the table set
			rv = this.getTS(userID, async, maTasks, forceExecution, produceExports, runContext);
		} else {
			// Return the DPF;
			rv = this.getDataPatternFilterAndPrecedence(userID, async, maTasks, forceExecution, produceExports, runContext);
		} 
		return rv;
	}	
	
	@Override
	protected void updateAfterAsynchExecution(MAResultData rd) throws ApplicationException {
		// Hidden-table results never reach the base class update.
		if (rd != null && rd.getProperties() != null && "hidden_table".equals(rd.getProperties().get("query_type"))) {
			if (null == this._cachedSingleNodeTable) {
				this.getLog().warn("Unexpected Query Type without cached table: hidden_table");
			}
			else if (rd.getResultsOK()) {
				this._cachedSingleNodeTable.setExists(true);
			}
		}
		else {
			super.updateAfterAsynchExecution(rd);
		}
	}
	
	@Override
	protected boolean isExecutionNeeded() throws ApplicationException {
		boolean rv = super.isExecutionNeeded();
		if (!rv) {
			if (this.needsHiddenTable()) {
				// A count of -1 forces a run when a hidden table is needed, even though the base
				// class found no need.
				if (this.getNodeDO().getCount() == -1) {
					rv = true;
				}
			}
		}
		return rv;
	}
	
		
	// Override of base class to deal with hidden SQL:
	// if it executes successfully, the cached table is marked as existing
	@Override
	public long postSyncExecutionUpdate(MAQueryInterface maQuery, NodeDataDO nodeData) throws ApplicationException {
		long rv;
		
		// Check if this is a HIDDEN SQL Node
		MAResultData rd = (MAResultData)maQuery.getExecutionResult();
		// Every hidden-table branch returns -1 and skips the base class update.
		if (rd != null && rd.getProperties() != null && "hidden_table".equals(rd.getProperties().get("query_type"))) {
			if (null == this._cachedSingleNodeTable) {
				this.getLog().warn("Unexpected Query Type without cached table: hidden_table");
				rv = -1;
			}
			else if (rd.getResultsOK()) {
				this._cachedSingleNodeTable.setExists(true);
				rv = -1;
			}
			else {
				rv = -1;
			}
		}
		else {
			// Call base call to do this work ...
			rv = super.postSyncExecutionUpdate(maQuery, nodeData);
		}
		return rv;
	}
	
	
	@Override
	public long getCount(String userID, String requestorNodeID,boolean async, TaskSequence maTasks, boolean forceExecution) throws ApplicationException {
		if (this.isDirty()) {
			// If a downstream node is a cell node, use the base count;
			// otherwise run this node
			MAFlow flow = this.getMAFlow();
			// If any output is a cell node, the base count is used and this node is not run.
			for (Iterator iter = this.getOutputNodeIDList().iterator(); iter.hasNext(); ) {
				String nodeID = (String)iter.next();
				MANode node = flow.getMANodeReference(nodeID);
				if (node instanceof MACellNode) {
					return super.getCount(userID, requestorNodeID, async, maTasks, forceExecution);
				}
			}
			// The run never produces exports and uses a fresh run context.
			this.run(userID, async, maTasks, forceExecution, false, new NodeRunContext());
		}
		return this.getTotalCount();
	}

	
	
	/**
	 * Omit this check for refactored nodes
	 */
	@Override
	public ProblemReport sanityCheck(ProblemReport problemReport) throws ApplicationException {
		// Returns the report unchanged and does not call the superclass check.
		return problemReport;
	}
	
	
	/**
	 * The SQL Node Overrides this to set the DPF of the TS to the DPF cached at the 
	 * time of node execution
	 */
	@Override
	protected DataPatternBaseAndPrecedence createTS(String userID, boolean async, TaskSequence maTasks, boolean forceExecution, boolean produceExports, NodeRunContext runContext) throws ApplicationException {
		DataPatternBaseAndPrecedence rv = super.createTS(userID, async, maTasks, forceExecution, produceExports, runContext);
		MATableSetInterface ts = (MATableSetInterface)rv.getInterface();
		if (null != ts) {
			// dpfi is null if no filter has been built since the last clear, and then the table
			// set gets null.
			ts.setInterface(this.dpfi);
		}
		return rv;
	}
	 
	
	// Override ...
	@Override
	public List<String> getTemporaryTableNames() throws ApplicationException {
		List<String> rv = super.getTemporaryTableNames();
		
		// Need to handle our tables
		if (null != this._cachedSingleNodeTable) {
			if (null != this._cachedSingleNodeTable.getTableName()) {
				// Add to the list
				rv.add(this._cachedSingleNodeTable.getTableName());
			}
		}

		// Return
		return rv;
	}	
}
