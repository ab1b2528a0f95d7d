package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.cm.client.ReportExportConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.ReportExportDO;
import com.ralnoro.analytics.crm.cm.client.ReportExportManagerFactory;
import com.ralnoro.analytics.crm.cm.client.ReportExportManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.MATableSetInterface;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocal;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalFactory;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.custdata.ejb.VerifyTablesStoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeExecutionAttributeList;
import com.ralnoro.analytics.crm.flow.client.ReportLinkNodeDataDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConst;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocalFactory;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.task.ejb.TaskManagerHelper;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.MAUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The Marketing Automation (MA) Flow Report Link Node
 */
public class MAReportLinkNode extends MANonSQLNode implements CINodeCopyPaste, MarketingCellNode {
	
	//cached refresh value.  Calls to fetchReportExportConciseDO will often be done, so this shaves some time.
	private ReportExportConciseInfoDO _cachedConcise = null;
	/** 
	 * Set while the audit log SQL is being generated.
	 */
	private boolean _generatingAuditLog = false;
	/**
	 * Whether or not the map existence check failed.
	 */
	private boolean _mapExistsCheckFailed = false;
	
	public MAReportLinkNode(MAFlow maFlow, String nodeID) throws ApplicationException {
		super(18, maFlow, nodeID);
		
		ReportLinkNodeDataDO lnddo = new ReportLinkNodeDataDO(getNodeID(), getNodeName());
		setNodeDataDO(lnddo);
		MarketingCellNodeCoreHelper.generateCellCodeIfAutogen(this);
	}

	/**
	 * Set whether or not we're generating an audit log.
	 * @param generating If we're generating an audit log.
	 */
	private final void setGeneratingAuditLog(boolean generating) {
		_generatingAuditLog = generating;
	}
	
	/**
	 * If we're generating an audit log.
	 * @return If we're generating an audit log.
	 */
	private final boolean isGeneratingAuditLog() {
		return _generatingAuditLog;
	}
	
	/**
	 * Sets if the map existence check failed.
	 * @param failed If it failed.
	 */
	private final void setMapExistsCheckFailed(boolean failed) {
		_mapExistsCheckFailed = failed;
	}

	/**
	 * If the check failed.
	 * @return If the info map existence check failed.
	 */
	private final boolean isMapExistsCheckFailed() {
		return _mapExistsCheckFailed;
	}
	
	@Override
	public ProblemReport reloadSetup(ProblemReport problemReport) throws ApplicationException {
		// Hook up vectors
		problemReport = super.reloadSetup(problemReport);
		
		//Ensure Report Link Node is updated when new report export is used
		boolean markDirty = false;
		ReportLinkNodeDataDO rnddo = getReportLinkNodeDataDO();
		//On flow import, force the report link data to look the report export whose name is saved in the xml.
		if(rnddo != null) {
			// The import lookup runs only when no export ID survived, by the folder and name saved
			// in the flow.
			if(rnddo.isImported()) {
				String exportId = rnddo.getReportExportId();
				if( exportId == null || exportId.length() == 0) {

					// This lookup matches the name case-sensitively; if it finds nothing, the
					// fields stay unchanged.
					ReportExportConciseInfoDO concise = getReportExportConciseInfo( rnddo.getReportExportFolder(), rnddo.getReportExportName());
					if( concise != null) {
						rnddo.setReportExportDescription(concise.getDescription());
						rnddo.setReportExportId(concise.getId());
						rnddo.setReportExportQueryType(concise.getQueryType());
						rnddo.setReportExportFolder(concise.getFolder());
						rnddo.setReportExportResultSet(concise.getResultSet());
					}
				}
			}
			//Always reset imported flag to false on reload to ensure only done on flow import.
			rnddo.setImported(false);
		}
		
		if(null != rnddo) {
			boolean hasReportExport = !BaseDO.nullOrEmpty(rnddo.getReportExportId());
			
			// Runs before the concise is read. It overwrites the stored ID, subject, query type
			// and count with the current export's values, or clears them when the export can't be
			// found. hasReportExport was taken before this, so a cleared link still reaches the
			// unable-to-fetch problem below.
			checkForReportExportChanges(rnddo);
			if( hasReportExport){
				// Comes from the cache when an earlier call already filled it; a null result is
				// never cached, so each call after a failed lookup asks the report export manager
				// again.
				ReportExportConciseInfoDO concise = fetchCachedConcise();
				if(null == concise) {
					//Unable to fetch the concise info.
					MAProblem problem = new MAProblem("userException", ErrorCode.REPORTLINK_UNABLE_TO_FETCH, getNodeID(), getNodeName() );
					problemReport = ProblemReport.addProblem(problem, problemReport );
				} else {
					problemReport = validateSubjectCompatible(concise, problemReport);
					//Update info map exists cached flag.
					setMapExistsCheckFailed(!checkMapExists(concise));
					
					//Break links and set subject
					breakLinksAndPropagate(concise.getSubject());
					
					//Update state.
					setNodeState(updateNodeState());
					//Add problem if map is missing
					if(isMapExistsCheckFailed()) {
						String[] args = { concise.getInfoMap() };
						MAProblem problem = new MAProblem("userException", ErrorCode.REPORTLINK_INFOMAP_MISSING, getNodeID(), getNodeName(), args);
						problemReport = ProblemReport.addProblem(problem, problemReport );
					}
				}
				// mark flow dirty if we noticed anything wrong.
				if (ProblemReport.hasProblems(problemReport)) {
					markDirty = true;
				}	
				if (markDirty){
					markDirty();
				}
			}
		}
		
		ProblemReport pr = MarketingCellNodeCoreHelper.checkNodeForMigration(this);
		if(ProblemReport.hasProblems(pr)) {
			problemReport = ProblemReport.addAll(pr, problemReport);
		}
		return problemReport;
	}	
	/**
	 * Run the node, either adding its query to the task sequence or executing it synchronously.
	 */
	@Override
	public List<String> run(String userId, boolean async, TaskSequence maTasks,
			boolean forceExecution, boolean produceExports) throws ApplicationException {
		List<String> tasksToWaitOn = super.run(userId, async, maTasks, forceExecution, produceExports);
		MAQueryInterface maQuery = null;
		//If we are not being run in a sequence at the moment, run or build ourselves,
		// otherwise assume we are already all set.  We will run or execute as we're told.
		if( !async || !super.isInTaskSequence()) {
			// A synchronous run, or an async run not yet queued, builds the query. An async node
			// already in the sequence builds nothing.
			if(!async) {
				//Synchronous runs get their own task sequence.
				maTasks = new TaskSequence( getSID(), TaskType.TASK_TYPE_NOEVENT) ;
			}
			MemberTableDO memberTableDO = getMAFlow().getNewMemberTableDO();
			setMemberTableDO(memberTableDO);
			
			ReportLinkNodeDataDO ndo = getReportLinkNodeDataDO();
			ReportExportDO exportDO = fetchReportExportDO(ndo);
			maQuery = buildQuery(getSID(), maTasks, exportDO, ndo);
			
			// Marked so that the same async sequence does not build this node a second time.
			if(async) {
				//Mark that we were put in the task sequence...  so we don't run again.
				markInTaskSequence();				
			} else if(null != maQuery) { // Execute synchronously
				TaskManagerHelper.executeSync(getSID(), maTasks);
				postSyncExecutionUpdate(maQuery, getNodeDataDO());
				postExecutionUpdate( maQuery.getCount());
				// A negative count means no filled member table, so the node stays dirty.
				if( maQuery.getCount() >= 0) {
					// mark clean if we created a filled-in member table
					markClean();
				}
			}
		}
		getLog().debug("In MAReportLink node " + getNodeName() + ", think the member table name is " + getMemberTableName());
		
		// Once a query was built, only its name is waited on, replacing the list from the super
		// call.
		if( maQuery != null){
			tasksToWaitOn = new ArrayList<String>(1);
			tasksToWaitOn.add(maQuery.getName());
		}
		return tasksToWaitOn;
	}

	/**
	 * Returns a copy of this node's data, linked to the given report export.
	 * @param reportExportConcise  Report Export Concise.
	 * @return						A new copy of the report link with the target report export.
	 * @throws ApplicationException 
	 */
	public ReportLinkNodeDataDO setReportLinkNodeReportExport( ReportExportConciseInfoDO reportExportConcise) throws ApplicationException {
		ReportLinkNodeDataDO nodeDataDO = null;
		try {
			// The node's own data stays untouched; the caller gets a linked copy.
			nodeDataDO = (ReportLinkNodeDataDO) this.getNodeDataDO().clone();
		} catch (CloneNotSupportedException ce) {
			throw new ApplicationException( "Clone not supported exception: ", ce);
		}
		
		updateReportNodeExportLink(nodeDataDO, reportExportConcise);
		
		// Make node name base on report export name
		StringBuffer reportExportNameToBuffer = new StringBuffer(30);
		reportExportNameToBuffer.append(FlowResources.getResource("linkNode.linkTo.txt")).append(" ").append(reportExportConcise.getName() );
		String nodeName = getMAFlow().makeNameUnique(reportExportNameToBuffer.toString(), 18);
		nodeDataDO.setNodeName(nodeName);
		
		ProblemReport pr = null;
		//Validate Subject Compatible and put into pr.
		pr = validateSubjectCompatible(reportExportConcise, pr);
		
		//If the report export is in an error state, collect its problems.
		if(reportExportConcise.getStatus() == 1) {
			ReportExportDO details = fetchReportExportDO(nodeDataDO);
			if(null != details && ProblemReport.hasProblems(details.getProblems())) {
				pr = ProblemReport.addAll(details.getProblems(), pr);
			} else {
				MAProblem problem = new MAProblem("userException", ErrorCode.REPORTLINK_UNKNOWN_ERROR,  nodeDataDO.getNodeId(), nodeDataDO.getNodeName());
				pr = ProblemReport.addProblem(problem, pr);
			}
		}
		
		if(ProblemReport.hasProblems(pr)) {
			// Collected problems are thrown, so setRefreshedNodeDataDO below runs only on success.
			throw new UserException(pr);
		}
		setRefreshedNodeDataDO(null);
		return nodeDataDO;
	}
	
	/**
	 * Pulls data out of the ReportExportConciseInfoDO and stuffs it into the target node.
	 * @param nodeDataDO	DO to be modified.
	 * @param reportExportConcise	DO to be queried.
	 */
	public void updateReportNodeExportLink(ReportLinkNodeDataDO nodeDataDO, ReportExportConciseInfoDO reportExportConcise){
		if(null == nodeDataDO) return;
		
		// With no export the link falls back to defaults: count -1 (unknown) and subject
		// "sAsSubjectNotDefined".
		if( null == reportExportConcise) {
			nodeDataDO.setReportExportId( null);
			nodeDataDO.setReportExportName( null);
			nodeDataDO.setReportExportDescription( null );
			nodeDataDO.setReportExportQueryType(0);
			nodeDataDO.setReportExportFolder( null);
			nodeDataDO.setReportExportCount(-1);
			nodeDataDO.setSubjectID("sAsSubjectNotDefined");
			nodeDataDO.setReportExportResultSet(null);
		} else {
			nodeDataDO.setReportExportId(reportExportConcise.getId());
			nodeDataDO.setReportExportName(reportExportConcise.getName());
			nodeDataDO.setReportExportDescription(reportExportConcise.getDescription());
			nodeDataDO.setReportExportQueryType(reportExportConcise.getQueryType());
			nodeDataDO.setReportExportFolder( reportExportConcise.getFolder()  );
			nodeDataDO.setReportExportCount( reportExportConcise.getCount());
			nodeDataDO.setSubjectID(reportExportConcise.getSubject());
			nodeDataDO.setReportExportResultSet(reportExportConcise.getResultSet());
			// Only a static export without exclusion gives a member count before running.
			if ((reportExportConcise.getQueryType()==1)&&(!nodeDataDO.getExcludeFlag())) {
				nodeDataDO.setTotalCount(reportExportConcise.getCount());
			}
		}
		//The static table's existence has to be validated again; assume it exists until then.
		nodeDataDO.setValidatedStaticTableExists(false);
		nodeDataDO.setStaticTableExists(true);
	}
	
	
	/**
	 * This methods determines if the underlying report export was replaced with a new object
	 * or changed.  This method will dirty the node if a change is noted.
	 * 
	 * The following items are checked:
	 * <li> ID
	 * <li> SubjectID
	 * <li> Query Type
	 * <li> Count
	 * 
	 * @throws ApplicationException
	 */
	private void checkForReportExportChanges(ReportLinkNodeDataDO ndo) throws ApplicationException {
		if(null == ndo ) return;
		boolean markDirty = false;
		// Without an ID no lookup is made and the link is cleared. When the lookup finds a
		// different ID by folder and name, the export counts as replaced.
		ReportExportConciseInfoDO concise = null == ndo.getReportExportId() ? null : fetchReportExportConciseDO(ndo);
		if( null == concise ) {
			//Report Export could not be found.  Clear it out.
			updateReportNodeExportLink( ndo, null);
			markDirty = true;
		} else {
			if(!ndo.getReportExportId().equals(concise.getId())) {
				markDirty = true;
				getLog().warn(getNodeName() + ": The target report export was replaced with a new Object.");
			}
			if(!ndo.getSubjectID().equals(concise.getSubject())) {
				markDirty = true;
				getLog().warn(getNodeName() + ": Subject changed from " + ndo.getSubjectID() + " to " + concise.getSubject() )  ;
			}
			if( ndo.getReportExportQueryType() != concise.getQueryType()) {
				markDirty = true;
				getLog().warn(getNodeName() + ": Query Type changed from " + ndo.getReportExportQueryType() + " to " + concise.getQueryType() )  ;
			}
			if( ndo.getReportExportCount() != concise.getCount()) {
				markDirty = true;
				getLog().warn(getNodeName() + ": Count changed from " + ndo.getReportExportCount() + " to " + concise.getCount() )  ;
			}			
		}
		// The stored link always takes the export's current values, whether or not a change was
		// noted.
		updateReportNodeExportLink(ndo, concise);
		
		if(markDirty) {
			markDirty();
		}
	}
	
	/**
	 * Throws an exception if this node is not a report link node.
	 * @return	ReportLinkNodeDataDO
	 */
	private final ReportLinkNodeDataDO getReportLinkNodeDataDO() throws ApplicationException {
		return (ReportLinkNodeDataDO) getNodeDataDO();
	}

	/**
	 * Report link node does not need subject to be set from upstream
	 */
	@Override
	protected boolean isDependantSubjectNode(boolean forInput)
			throws ApplicationException {
		return false;
	}
	
	@Override
	protected void updateAfterAsynchExecution(MAResultData maResultData)
			throws ApplicationException {
		// A successful hidden exclusion query skips the super update, so its result is never
		// applied to this node; failures still go through the super update.
		if( maResultData != null && maResultData.getProperties() != null
				&& "hidden_table".equals(maResultData.getProperties().get("query_type"))
				&& maResultData.getResultsOK()) {
			return;
		}
		super.updateAfterAsynchExecution(maResultData);
	}

	/**
	 * Return the count of the query.  The hidden exclusion query reports -1.
	 * On failure, the query's problem is thrown.
	 */
	@Override
	public long postSyncExecutionUpdate(MAQueryInterface maQuery, NodeDataDO nodeData)
			throws ApplicationException {
		if(null != maQuery) {
			boolean isHiddenTable = false;
			if( maQuery.getProperties() != null 
				 && "hidden_table".equals(maQuery.getProperties().get("query_type"))) {
				isHiddenTable = true;
			}
			
			if (maQuery.getExecutionResult() instanceof MAResultData) {
				MAResultData execResult = (MAResultData) maQuery.getExecutionResult();
				execResult.setNodeName(getNodeName());
				if(execResult.getResultsOK()) {
					// Also runs for the hidden query. Since that query runs first, the node's own
					// query overwrites the total count last.
					nodeData.setTotalCount(execResult.getCount());
					// -1 keeps the hidden query's count from being taken as the node's count.
					return isHiddenTable ? -1: execResult.getCount();
				} else if(null != maQuery.getProblem()) {
					// A UserException is rethrown unchanged; any other problem is wrapped by
					// message. A problem with a null message falls through to the super update.
					if (maQuery.getProblem() instanceof UserException) {
						throw maQuery.getProblem();
					} else if (null != maQuery.getProblem().getMessage() ) {
						throw new UserException(maQuery.getProblem().getMessage());
					}
				}
			}
		}
		return super.postSyncExecutionUpdate(maQuery, nodeData);
	}

	/**
	 * Create and build new query or queries (as part of a task sequence), to run on this node and 
	 * add them to the task sequence
	 * 
	 * @return query that has been built and added to the task sequence
	 * @throws ApplicationException
	 * @throws CodingException if query type is not supported
	 */
	private MAQueryInterface buildQuery(SID sid, TaskSequence sequence, ReportExportDO linkDO, ReportLinkNodeDataDO nodeData) throws ApplicationException {
		return buildQueryHelper( sid, sequence, linkDO, nodeData, false);
	}
	
	/**
	 * Builds the query for this node.  With exclusion, a hidden query is built first
	 * and the node's query selects the members not in it.
	 * @param sid
	 * @param sequence
	 * @param linkDO
	 * @param nodeData
	 * @param isHiddenTable
	 * @throws ApplicationException
	 */
	private MAQueryInterface buildQueryHelper(SID sid, TaskSequence sequence, ReportExportDO linkDO, ReportLinkNodeDataDO nodeData, boolean isHiddenTable) throws ApplicationException {
		DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
		MAQueryInterface maQuery = dpml.createMAQuery(getSID()); 
		maQuery.setName( isHiddenTable? getExcludeQueryName(): this.getNodeID() );
		List<String> precursorTasks = new ArrayList<String>(1);
		
		// Always qualify the result set with the libref.
		if( 1 == linkDO.getQueryType() ) {
			String reportLibref = getReportTableLibref();
			// The libref is the MASTATIC enum name, so a result set "custlist" gives
			// "MASTATIC.custlist".
			String tableName = reportLibref + "." + linkDO.getResultSet();
			
			if(isHiddenTable) {
				MemberTableDO memberTableDO = getMAFlow().getNewMemberTableDO();
				String tableName2 = memberTableDO.getTableName();
				maQuery.setMember(tableName2);
			} else {
				String memberTable = nodeData.getMemberTable();
				maQuery.setMember(memberTable);				
			}
			if( nodeData.getExcludeFlag() && !isHiddenTable) {
				// The recursive call adds the hidden query to the sequence before this query is
				// added below. Iterating the sequence therefore always runs the hidden query
				// first.
				MAQueryInterface subQuery = buildQueryHelper(sid, sequence, linkDO, nodeData, true);
				// Exclusion: the hidden query writes the export's members into its own new member
				// table, and this query keeps the subject's members NOT IN that table.
				MATableSetInterface maTSExclude= dpml.createTableSet(getSID(), subQuery.getMember(), linkDO.getSubject()); 
				maTSExclude.setIsNotIn(true);
				maQuery.setInterface(maTSExclude);
				// Makes the hidden query a precursor in the execution rule, so this query waits
				// for it when run as a task sequence.
				precursorTasks.add(subQuery.getName());
				maQuery.setInterface(maTSExclude);
			} else {
				MATableSetInterface maTS = dpml.createTableSet(getSID(), tableName, linkDO.getSubject());
				maQuery.setInterface(maTS);
			}
		} else if(0 == linkDO.getQueryType()) {
			if(isHiddenTable) {
				MemberTableDO memberTableDO = getMAFlow().getNewMemberTableDO();
				String tableName2 = memberTableDO.getTableName();
				maQuery.setMember(tableName2);
			} else {
				String memberTable = nodeData.getMemberTable();
				maQuery.setMember(memberTable);
			}
			if( nodeData.getExcludeFlag() && !isHiddenTable) {
				MAQueryInterface subQuery = buildQueryHelper(sid, sequence, linkDO, nodeData, true);
				MATableSetInterface maTS = dpml.createTableSet(getSID(), subQuery.getMember(), linkDO.getSubject());
				maTS.setIsNotIn(true);
				maQuery.setInterface( maTS);
				precursorTasks.add(subQuery.getName());
			} else {
				maQuery.setSerializedQuery( linkDO.getQuery() );
			}
		} else if(2 == linkDO.getQueryType()) {
			// Query types other than 0, 1 and 2 set no member table, interface or query, yet the
			// query is still added to the sequence.
			throw new CodingException("TEST_SQL not supported yet.");
		}
		maQuery.setSubjectId(linkDO.getSubject());
		//big optimization - don't count rows on the inner/exclude task.
		if(!isHiddenTable) {
			maQuery.setSupportGettingCount(true);	
		}
		List tablesToDelete = new ArrayList<String>(1);
		tablesToDelete.add(getMemberTableDO());
		maQuery.setTablesCreatedByTask( tablesToDelete );
		Map propMap = maQuery.getProperties();
		if(propMap == null) {
			propMap = new QueryPropMap();
			maQuery.setProperties(propMap);
		}
		propMap.put( "node_id", nodeData.getNodeId() );		
		propMap.put( "node_name", nodeData.getNodeName() );		
		propMap.put( "flow_id", getFlowID() );	
		if(isHiddenTable) {
			propMap.put("query_type", "hidden_table");
		}
		//appropriate dependencies on task.
		maQuery.setExeRule(FlowUtility.getExecutionRule(precursorTasks));
		sequence.add(maQuery);
		
		return maQuery;
	}

	/**
	 * Name of the hidden exclusion query.
	 * @return the query name
	 */
	public String getExcludeQueryName() {
		// For example, node ID "N12" gives "N12_H". This name is also what the node's query lists
		// as its precursor.
		return getNodeID() + "_H" ;
	}

	/**
	 * Attempts to retrieve the ReportExportConcise info from DAV based on the report export id in the data object, or from look
	 * up on the folder and name.
	 * @param dataDO Object to check
	 * @return the ReportExportConcise.  This value may be null.
	 * @throws ApplicationException if a RemoteException was detected trying to access DAV.
	 * @see #fetchReportExportDO
	 */
	private ReportExportConciseInfoDO fetchReportExportConciseDO( ReportLinkNodeDataDO dataDO) throws ApplicationException{
		// Returns null when no export is found by ID or by folder and name; manager connection
		// failures throw instead.
		if(null == dataDO ) return null;
		ReportExportManagerInterface remi = null;
		try {
			remi = ReportExportManagerFactory.getInstance().getBusinessInterfaceImpl( getMAFlow().getMAUser() );
		} catch (RemoteException e) {
			throw new ApplicationException(e);		
		}
		
		//Now.. attempt to load the previously defined report export
		ReportExportConciseInfoDO rv = null;
		if( null != dataDO.getReportExportId()){
			try {
				rv = remi.getReportExportConciseInfo(this.getSID(), dataDO.getReportExportId());
			} catch (ApplicationException e) {
				getLog().debug("Unable to fetch ReportExport: " + dataDO.getReportExportId());
			}			
		}
		if( null == rv &&  null != dataDO.getReportExportFolder() && null != dataDO.getReportExportName()) {
			try {
				List<ReportExportConciseInfoDO> list = remi.getReportExportsConciseInfo(this.getSID(), dataDO.getReportExportFolder());
				if(null != list) {
					for(ReportExportConciseInfoDO item: list) {
						// The folder fallback matches names ignoring case and takes the first hit,
						// unlike getReportExportConciseInfo, which matches exact case.
						if(item.getName().equalsIgnoreCase( dataDO.getReportExportName())){
							rv = item;
							break;
						}
					}
				}
			} catch (Exception e) {
				getLog().debug("Unable to fetch ReportExportDO by name/folder.", e);
			}	
		}
		if(null == rv) {
			StringBuilder builder = new StringBuilder(1024);
			builder.append("Unable to fetch ReportExport by name or by ID:");
			builder.append("\nID:     ").append(dataDO.getReportExportId());
			builder.append("\nName:   ").append(dataDO.getReportExportName());
			builder.append("\nFolder: ").append(null == dataDO.getReportExportFolder()? null : dataDO.getReportExportFolder().getFullPathName());
			getLog().debug(builder.toString());
		}
		return rv;
	}
	
	/**
	 * Attempts to retrieve the ReportExport from DAV based on the report export id in the data object, or from look
	 * up on the folder and name.
	 * @param dataDO Base dataObject
	 * @return	Export
	 * @throws ApplicationException
	 * @see #fetchReportExportConciseDO
	 */
	private ReportExportDO fetchReportExportDO(ReportLinkNodeDataDO dataDO) throws ApplicationException{
		ReportExportConciseInfoDO concise = fetchReportExportConciseDO( dataDO);
		if(null != concise)	{
			ReportExportManagerInterface remi = null;
			try {
				remi = ReportExportManagerFactory.getInstance().getBusinessInterfaceImpl( getMAFlow().getMAUser() );
			} catch (RemoteException e) {
				throw new ApplicationException(e);		
			}
			// Loads by the concise's ID, which can differ from the stored ID when the concise was
			// found by folder and name.
			return remi.getReportExport(getSID(), concise.getId(), true);
		}
		return null;
	}
	/**
	 * This method gathers additional error information after low level checks against the data object have been made.
	 * Current error attributes validated:
	 * <li> Report Export should exist
	 * <li> DataPattern should exist as specified by the InformationMap attribute of the report export.
	 * <li> Static tables should exist
	 * <li> Report Export status should not be error.
	 * <li> Subject should be compatible.
	 **/
	private ProblemReport verifyReportExportData(ReportLinkNodeDataDO dataDO, ProblemReport pr) throws ApplicationException{
		// Only check if no previous error was detected.
		if(!ProblemReport.hasProblems(pr)) {
			ReportExportConciseInfoDO testDO = null;
			if(null != dataDO) {
				ReportLinkNodeDataDO ndo = getReportLinkNodeDataDO();
				boolean mapExistsCheckFailed = false;
				// For this node's own data the cached concise and the cached map flag are reused;
				// this spares remote lookups on every validation.
				if( null != ndo && ndo.areSameIDs( dataDO)){
					//We're validating against the node we're on, so use the previous check
					testDO = fetchCachedConcise();
					mapExistsCheckFailed = isMapExistsCheckFailed();
				} else {
					testDO = fetchReportExportConciseDO(dataDO);	
					mapExistsCheckFailed = !checkMapExists(testDO);
				}
				if( null != testDO) {
					//Check Subject ID
					if(! dataDO.getSubjectID().equals(testDO.getSubject())) {
						String[] args = { dataDO.getNodeName() };
						MAProblem problem = new MAProblem("userException", ErrorCode.REPORTLINK_SUBJECT_MISMATCH, dataDO.getNodeId(), dataDO.getNodeName(), args);
						pr = ProblemReport.addProblem(problem, pr);
					//Check Missing Static Table
					} else if(dataDO.getReportExportQueryType() == 1 && dataDO.getValidatedStaticTableExists() && !dataDO.getStaticTableExists()){
						MAProblem problem = new MAProblem("userException", ErrorCode.MASTATIC_TABLE_MISSING, dataDO.getNodeId(), dataDO.getNodeName());
						pr = ProblemReport.addProblem(problem, pr);
					//Check missing DataPattern
					} else if( dataDO.getReportExportQueryType() == 0 && mapExistsCheckFailed) {
						//Map does not exist
						String[] args = { testDO.getInfoMap() };
						MAProblem problem = new MAProblem("userException", ErrorCode.REPORTLINK_INFOMAP_MISSING, dataDO.getNodeId(), dataDO.getNodeName(), args);
						pr = ProblemReport.addProblem(problem, pr);
					}
					//Report Export should be in a state other than error.
					if(testDO.getStatus() == 1) {
						ReportExportDO details = fetchReportExportDO(dataDO);
						if(null != details && ProblemReport.hasProblems(details.getProblems())) {
							pr = ProblemReport.addAll(details.getProblems(), pr);
						} else {
							MAProblem problem = new MAProblem("userException", ErrorCode.REPORTLINK_UNKNOWN_ERROR,  dataDO.getNodeId(), dataDO.getNodeName());
							pr = ProblemReport.addProblem(problem, pr);
						}
					}
					pr = validateSubjectCompatible(testDO, pr);
				}
				if (null == testDO) {
					MAProblem problem = new MAProblem("userException", ErrorCode.REPORTLINK_UNABLE_TO_FETCH, dataDO.getNodeId(), dataDO.getNodeName() );
					pr = ProblemReport.addProblem(problem, pr );
				}
			} 
		}
		return pr;
	}

	/**
	 * Refreshes the info map existence check before validating; marks the node dirty if the result changed.
	 */
	@Override
	public ProblemReport validateNodeForUI(NodeDataDO nodeData, boolean async, boolean logExceptions, ProblemReport problemReport) throws ApplicationException {
		ReportExportConciseInfoDO conciseDO = fetchCachedConcise();
		// The old flag is read before the recheck so that a change in either direction marks the
		// node dirty.
		boolean mapCheckFailed = isMapExistsCheckFailed();
		setMapExistsCheckFailed( ! checkMapExists(conciseDO));
		ProblemReport pr = super.validateNodeForUI(nodeData, async, logExceptions,	problemReport);
		if(mapCheckFailed != isMapExistsCheckFailed()) {
			markDirty();
		}
		return pr;
	}
	
	/**
	 * Checks if the map exists for a target Report Export.
	 * @param testDO
	 * @return false if the information map is missing or invalid
	 * @throws ApplicationException
	 */
	private boolean checkMapExists(ReportExportConciseInfoDO testDO) throws ApplicationException {
		// A missing export counts as "map exists"; the missing export is reported on its own
		// elsewhere.
		if(null == testDO)  return true;
		//if a static table, don't care about the map.
		if(  testDO.getQueryType() ==  1) return true;
		try {
			DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
			if(null == testDO.getInfoMap()) return false;
			dpml.validateInformationMapUrl(this.getSID(), testDO.getInfoMap());
			return true;
		} catch (ApplicationException e) {
			getLog().error( e.getLocalErrorString(), e);
			return false;
		}
	}

	/**
	 * Gets the ReportExportConcise for the Report Link object.  Intentionally cached, since most of this export's
	 * attributes will not change.  
	 * @return The cached ReportExportConcise object bound to this node.  May be null if a failure occurred.
	 * @throws ApplicationException
	 */
	public ReportExportConciseInfoDO fetchCachedConcise() throws ApplicationException {
		if( null == _cachedConcise){
			_cachedConcise = fetchReportExportConciseDO(	getReportLinkNodeDataDO());	
		}
		return _cachedConcise;
	}
	
	/**
	 * Update the node data DO, also unlinking our vector children.
	 * @param UserID	The user ID.
	 * @param nodeData	The Report Link Node DataDO
	 * @throws ApplicationException
	 */
	@Override
	public void updateNodeDataDO( String UserID, NodeDataDO nodeData) throws ApplicationException {
		// Cleared first so the later fetchCachedConcise reflects the export now on the node data.
		_cachedConcise = null;
		
		ReportLinkNodeDataDO ndo = (ReportLinkNodeDataDO) nodeData;
		String newSubject = ndo.getSubjectID();
		validateStaticTableExists(ndo, null);
		// reset to correct combinations
		ndo.makeMarketingCellAndAvailForLinkingConsistent();

		boolean subjectChanged = false;
		// The subject is compared ignoring case. A change breaks mismatched links in the tree
		// before the new subject is propagated.
		if( ! getSubjectID().equalsIgnoreCase( newSubject )) {
			subjectChanged = true;
			setSubjectID(newSubject);
			breakLinksOnTreeSubjectMismatch( newSubject);
			propagateTreeSubject(newSubject);
		}		
		// While refresh data is pending the node is not dirtied for a subject change.
		if(!hasRefreshNodeDataDO() && subjectChanged ) {
			markDirty();
		}
		
		MarketingCellNodeCoreHelper.validatePotentialMarketingCellNodeConnections( this, nodeData);
		super.updateNodeDataDO(UserID, nodeData);
		
		// check if we can pre-set the member table count
		if (3==ndo.getNodeState()) {
			// ignore
		} else if (-1==ndo.getReportExportCount()) {
			// ignore - don't know the count
		} else if (ndo.getExcludeFlag()) {
			// don't know the table count yet
		} else if (1 == ndo.getReportExportQueryType()){
			// Only a static export whose table was checked and found can preset its count and go
			// clean; dynamic exports always wait for a run.
			if(ndo.getValidatedStaticTableExists() && ndo.getStaticTableExists()) {
				setTotalCount(ndo.getReportExportCount());
				// we know the initial count right now
				markClean();
			}
		}
		ReportExportConciseInfoDO testDO = fetchCachedConcise();
		setMapExistsCheckFailed( ! checkMapExists(testDO));
		updateImmediateDownstreamCommNodes();

		int newNodeState = updateNodeState();
		setNodeState(newNodeState);
		updateImmediateDownstreamCommNodes();
	}
	
	/**
	 * Validates that the Report Export is good.
	 */
	@Override
	public ProblemReport validateNodeIsExecutable(NodeDataDO nodeData, boolean async,	boolean logExceptions, ProblemReport problemReport) throws ApplicationException {
		if(nodeData instanceof ReportLinkNodeDataDO) {
			ReportLinkNodeDataDO castDO = (ReportLinkNodeDataDO)nodeData;
			if(null == castDO.getReportExportId() || castDO.getReportExportId().length() == 0) {
				MAProblem problem = new MAProblem("userException", ErrorCode.REPORTLINK_NO_EXPORT_SELECTED, castDO.getNodeId() , castDO.getNodeName());
				problemReport = ProblemReport.addProblem(problem, problemReport);
			}			
		}
		//fail on missing report export.
		if(ProblemReport.hasProblems(problemReport)) {
			return problemReport;
		}
		//NodeName and other checks
		problemReport = super.validateNodeIsExecutable(nodeData, async, logExceptions,
				problemReport);
		//Use dao & datapattern checks
		if(!ProblemReport.hasProblems(problemReport)){
			problemReport = verifyReportExportData( (ReportLinkNodeDataDO)nodeData, problemReport);
		}
		
		return problemReport ;
	}

	/**
	 * Validates the static table and, if counts are requested, runs the query to update them.
	 */
	@Override
	public NodeDataDO refreshNodeData(NodeDataDO nodeData, String userID, boolean updateCounts) throws ApplicationException {
		
		ReportLinkNodeDataDO ndo = (ReportLinkNodeDataDO) nodeData;
		//Validate Report Export on refresh.
		validateStaticTableExists(ndo, null);
		if(updateCounts) {
			// Counts are only refreshed for an executable node; problems are thrown as a
			// UserException.
			ProblemReport problemReport = validateNodeIsExecutable(nodeData, false, true, null);
			if (ProblemReport.hasProblems(problemReport)) {
				throw new UserException(problemReport);
			}
			ReportExportDO exportDO = fetchReportExportDO(ndo);
			//Instantiate the member table.
			MemberTableDO memberTableDO = getMAFlow().getNewMemberTableDO();
			// The new member table is set on the passed data object, which the query builder reads
			// as the member target.
			ndo.setMemberTableDO(memberTableDO);
			TaskSequence sequence = new TaskSequence( getSID(), TaskType.TASK_TYPE_NOEVENT);
			buildQuery(getSID(), sequence, exportDO, ndo);
			// Runs in sequence order, so the hidden exclusion query executes before the node's
			// query.
			for( MAQueryInterface t: (Iterable<MAQueryInterface>) sequence) {
				t.execute();
				postSyncExecutionUpdate(t, nodeData);
			}
		}		
		return super.refreshNodeData(nodeData, userID, updateCounts);
	}	
	/**
	 * A marketing cell without a node code is reported as incomplete.
	 */
	@Override
	protected int updateNodeState() throws ApplicationException {
		int currentNodeState = super.updateNodeState();
		if( isMarketingCell()){
			MarketingCellNodeDataDO mcndo = getMarketingCellNodeDataDO();
			if(mcndo.getNodeCode() == null) {
				// A marketing cell without a node code is forced to state 2 whatever the super
				// state was.
				return 2;
			}
		}
		return currentNodeState;
	}

	/**
	 * Just hardcoded for now.  In the future there may be different delivery-to
	 * libraries so we'll keep the static get-tablename method. 
	 * @return
	 */
	private String getReportTableLibref() throws ApplicationException {
		return MAConst.LibRef.MASTATIC.name();
	}

	@Override
	protected boolean isSupportsBeingInitial() throws ApplicationException {
		return true;
	}

	@Override
	public ProblemReport updateFromOldNodeDescriptor( CINodeClipboardEntry nodeDescriptor,
			int xOffset, int yOffset, Map<CINodeID, CINodeID> old2NewNodeIDMap, ProblemReport pr ) throws ApplicationException {
		
		ProblemReport  pr2 = super.updateFromOldNodeDescriptor( nodeDescriptor, xOffset, yOffset, old2NewNodeIDMap, pr );
		
		// acquire pertinent content and props from copied node
		ReportLinkNodeDataDO pasteNodeDDO = getReportLinkNodeDataDO();
		ReportLinkNodeDataDO copyNodeDDO = (ReportLinkNodeDataDO) nodeDescriptor.getNodeDataDO();
		pasteNodeDDO.acquirePastedProperties(copyNodeDDO);
		MarketingCellNodeCoreHelper.updatePastedNodeFromOldNode( this, copyNodeDDO);
		// set updated node state
		int newNodeState = updateNodeState();
		setNodeState(newNodeState);
		return pr2;
	}
	/**
	 * Verify that the node is in copyable condition and return a node descriptor
	 * used for clipboard copy-paste
	 * raise a 'userException' if not copyable (by throwing or inserting into problem report)
	 */
	@Override
	public CINodeClipboardEntry createSingleCopyPasteDescriptor( List<CINodeID> copySetNodes
			, List<CINodeClipboardEntry> currentClipboard ) throws ApplicationException {
		CINodeClipboardEntry nodeClipboardEntry = null;
		NodeCopyDescription nodeCopyDescription = validateCopyable( copySetNodes );
		// A non-copyable node yields an empty entry that carries the problems rather than
		// throwing.
		if(  nodeCopyDescription.isCopyable()	) {			
			nodeClipboardEntry = super.createSingleCopyPasteDescriptor( copySetNodes, currentClipboard );
		} else {
			nodeClipboardEntry = new CINodeClipboardEntry();
		}
		if ( ProblemReport.hasProblems( nodeCopyDescription.getProblemReport()) ) {
			nodeClipboardEntry.setProblemReport( ProblemReport.addAll(nodeCopyDescription.getProblemReport(), nodeClipboardEntry.getProblemReport()));
		}
		return nodeClipboardEntry;
	}

	@Override
	public List getNodeAttributeList() throws ApplicationException {
		NodeAttributeList nodeAttrs = (NodeAttributeList) super.getNodeAttributeList();
		
		ReportLinkNodeDataDO linkNodeData = getReportLinkNodeDataDO();
		ReportExportConciseInfoDO concise = fetchCachedConcise();
		if(linkNodeData != null && null != concise) {
			nodeAttrs.add(FlowResources.getResource("ReportLinkNodeDocReport.TargetReportExport.txt"),"");
			nodeAttrs.add(FlowResources.getResource("ReportLinkNodeDocReport.LinkedExportName.txt"),linkNodeData.getReportExportName(), 1);
			nodeAttrs.add(FlowResources.getResource("ReportLinkNodeDocReport.LinkedExportFolder.txt"),MAUtil.getShortenedFolderName(this.getSID(), linkNodeData.getReportExportFolder()),1);
			boolean isStatic = 1 ==  concise.getQueryType();
			if(isStatic) {
				// The count is shown only for static exports.
				nodeAttrs.add(FlowResources.getResource("ReportLinkNodeDocReport.ExportCount.txt"),linkNodeData.getReportExportCount(),1);
			}
			String type = null;
			switch (linkNodeData.getReportExportQueryType()) {
				case 0:
					type = "Dynamic";
					break;
				case 1:
					type = "Static";
					break;
				case 2:
					type = "TestSQL";
					break;
			}
			// The label key is built from the type, e.g.
			// "ReportLinkNodeDocReport.QueryType.Static.txt"; an unknown type shows an empty
			// value.
			nodeAttrs.add(FlowResources.getResource("ReportLinkNodeDocReport.QueryType.txt"),null==type? "" : FlowResources.getResource("ReportLinkNodeDocReport.QueryType." + type + ".txt"),1);
			if( isStatic ) {
				// use node's result set first
				String resultSet = linkNodeData.getReportExportResultSet();
				// The node's result set takes precedence; the concise is the fallback, then an
				// empty string.
				if( null == resultSet) {
					//Fallback to concise
					resultSet = concise.getResultSet();
					if( null == resultSet) resultSet = "";
				}
				nodeAttrs.add(FlowResources.getResource("ReportLinkNodeDocReport.Table.txt"),resultSet);
			}
			nodeAttrs = (NodeAttributeList) MarketingCellNodeCoreHelper.getDocReportAttributes(this, nodeAttrs );
			nodeAttrs.add(FlowResources.getResource("ReportLinkNodeDocReport.ExcludeFlag.txt"),linkNodeData.getExcludeFlag());
		} else {
			// Don't have info
			nodeAttrs.add(FlowResources.getResource("ReportLinkNodeDocReport.NotInitialized.txt"),"");
		}
		return nodeAttrs;	}

	@Override
	public List getNodeExecutionAttributeList() throws ApplicationException {
		NodeExecutionAttributeList nodeXAttrs = new NodeExecutionAttributeList();
		NodeDataDO nodeData = getNodeDataDO();
		// State 2 nodes report insufficient info instead of SQL.
		if(2 != nodeData.getNodeState()) {
			if( doUpstreamNodesNeedExecuting()) {
				nodeXAttrs.add("",FlowResources.getResource("AuditLogReport.UpstreamNodesNotRun.txt"));				
			} else {
				boolean revertMemberTable = false;
				try {
					setGeneratingAuditLog(true);
					StringBuffer sql = new StringBuffer();
					// get SQL queries, then call 'SHOW(SQL) action on each one
					TaskSequence maTasks = new TaskSequence( getSID(), TaskType.TASK_TYPE_NOEVENT) ;
					
					// A temporary member table lets the SQL be generated; the finally block
					// removes it again so the node is left as it was.
					if( null == getMemberTable()){
						revertMemberTable = true;
						MemberTableDO memberTableDO = getMAFlow().getNewMemberTableDO();
						setMemberTableDO(memberTableDO);
						
					}
					
					ReportLinkNodeDataDO ndo = getReportLinkNodeDataDO();
					ReportExportDO exportDO = fetchReportExportDO(ndo);
					buildQuery(getSID(), maTasks, exportDO, ndo);				
					//Only generate the SQL of each query.
					if (maTasks.size()>0) {
						for( MAQueryInterface t: (Iterable<MAQueryInterface>) maTasks) {
							// Only SQL text is produced: nothing is executed against the data and
							// no count is requested. Each query's SQL ends with a newline, hidden
							// query first.
							t.setSqlGenerationOnly(true);
							t.setSupportGettingCount(false);
							t.execute();
							sql.append(t.getSql());
							sql.append('\n');
						}
						
					}
					nodeXAttrs.add(FlowResources.getResource("MANodeDocReport.SQL.txt"), sql.toString());
				} finally {
					// Reset in finally so a failure during SQL generation never leaves the flag
					// set.
					setGeneratingAuditLog(false);
					if( revertMemberTable) {
						setMemberTableDO(null);
					}
				}
			}
		} else {
			nodeXAttrs.add("",FlowResources.getResource("AuditLogReport.InsufficientInfo.txt"));
		}
		return nodeXAttrs;
	}
	
	/**
	 * Break any links whose subject mismatches and propagate the subject downstream.
	 * @param subjectID
	 * @throws ApplicationException
	 */
	void breakLinksAndPropagate(String subjectID) throws ApplicationException{
		if( null == subjectID ){
			subjectID = "sAsSubjectNotDefined";
		}
		// An undefined subject never breaks links.
		if( !subjectID.equals("sAsSubjectNotDefined")){
			breakLinksOnOutputTreeSubjectMismatch( new MANode.TraversedSubjectNodes(subjectID) );
		}
		// An undefined subject is propagated only when the tree's subject is also undefined, so an
		// unlinked node never wipes a subject that came from elsewhere.
		if( !subjectID.equals("sAsSubjectNotDefined") || "sAsSubjectNotDefined".equals(findTreeSubject(false, true))) {
			 propagateTreeSubject(true, subjectID, getOutputNodeIDList(), getInitialTraversedNodes(true));
		}
	}
	/**
	 * Removes the output node; the subject is reset if no report export is linked.
	 */
	@Override
	public void removeOutputNode( String node ) throws ApplicationException {
		getOutputNodeIDList().remove( node );
		// This may retry the export lookup, since a null concise is not cached.
		if (fetchCachedConcise() == null) {
			setSubjectID("sAsSubjectNotDefined");
		}
		MarketingCellNodeCoreHelper.updateSKIfNewNodeIsCampaignOutputNode(this, node);
	}

	/**
	 * intercept this message and generate the ancestor link node list
	 * from this node before returning the data
	 */
	@Override
	public NodeDataDO getNodeDataDOForUI() throws ApplicationException {
		MarketingCellNodeCoreHelper.generateAncestorLinkNodeList(this);
		NodeDataDO nddo = super.getNodeDataDOForUI();
		return nddo;
	}	

	/**
	 * Returns the member table descriptor.
	 * @return MemberTableDescriptor 
	 * @throws ApplicationException 
	 */
	public MemberTableDescriptor getMemberTableDescriptor( String userID, String requestorNodeID, boolean async,
			TaskSequence maTasks, boolean forceExecution, boolean produceExports, boolean refByLinkNode ) throws ApplicationException {
		return MarketingCellNodeCoreHelper.getMemberTableDescriptor(this, userID, requestorNodeID, async, maTasks,
				forceExecution, produceExports, refByLinkNode );
	}
	
	/**
	 * Return the the communication code for this node and any nodes downstream 
	 * if the control group info is set.
	 */
	public String getCommunicationCode() throws ApplicationException {
		// Without node data no code is available, so null is returned.
		if (getNodeDataDO() == null) {
			return null;
		}
		return getReportLinkNodeDataDO().getCommunicationCode();
	}

	/**
	 * Gets the name of the member table from this nodes nodeDataDO.
	 * @return	The name of the member table or null if the node doesn't have one.
	 */
	public String getMemberTable() throws ApplicationException {
		if (getNodeDataDO() == null) {
			return null;
		}
		return getNodeDataDO().getMemberTable();
	}

	/**
	 * Convenience method, returns the node data DO as a {@link MarketingCellNodeDataDO MarketingCellNodeDataDO}.
	 * @return
	 * @throws ApplicationException
	 */
	public MarketingCellNodeDataDO getMarketingCellNodeDataDO() throws ApplicationException{
		return (MarketingCellNodeDataDO) getNodeDataDO();
	}
	
	/**
	 * @return the surrogate key number of this marketing cell.
	 */
	public Long getSurrogateKeyNbr() throws ApplicationException {
		return MarketingCellNodeCoreHelper.getSurrogateKeyNbr(this);
	}

    /**
     * Returns link information (i.e. Compound CommunicationCode_treatmentCode, or
     * Cell Code) for the Marketing Cell.
     * @return the tracking code
     * @throws ApplicationException
     */
    public String getTrackingCode() throws ApplicationException {
        return MarketingCellNodeCoreHelper.getTrackingCode(this);
    }
    
    //cell available for linking API
    /**
     * Is the cell available for linking.
     * 
     * @return is the cell available for linking
     */
    public boolean isCellAvailableForLinking() throws ApplicationException {
    	return MarketingCellNodeCoreHelper.isCellAvailableForLinking(this);
    }
    //control group API
    /**
     * Is this a control group.
     * 
     * @return is this a control group
     */
    public boolean isControlGroup() throws ApplicationException {
		if (getNodeDataDO() == null) {
			return false;
		}
		return getReportLinkNodeDataDO().isControlGroup();
    }
    
	/**
	 * Get this Marketing Communication node's ancestors that are link nodes
	 * of interest.  These are link nodes that are involved in determining communication code 
	 * and control group info
	 */
	public List<NodeDataDO> getAncestorLinkNodes() throws ApplicationException {
		return MarketingCellNodeCoreHelper.getAncestorLinkNodes(this);
    }
	//check if this node is a Marketing Cell Node
	/**
	 * Based on the nodes this node is linked to, is this a Marketing Cell Node.
	 * 
	 * @return is this a Marketing Cell Node
	 */
	public boolean isMarketingCell() throws ApplicationException {
		return MarketingCellNodeCoreHelper.isPotentialMarketingCellNode(this);
    }
	//on change to the marketing cell node, go audit impact and update comm node codes if this marketing cell affects them
	public void updateImmediateDownstreamCommNodes() throws ApplicationException {
		MarketingCellNodeCoreHelper.updateCellCodeOfMarketingOutputNodes(this);
	}
	
    /**
     * Generate and assign newSurrogate keys for this node and downstream.
     * @throws ApplicationException
     */
	@Override
	public void  generateNewSurrogateKeys() throws ApplicationException {
		MarketingCellNodeDataDO marketingCellNodeDataDO = getMarketingCellNodeDataDO();
		Long oldSK = null;
		if( (marketingCellNodeDataDO != null) && (marketingCellNodeDataDO.getSurrogateKeyNbr() != null) ) {
			// Copied before regeneration because the same data object is read again afterwards for
			// the new key.
			oldSK = ( marketingCellNodeDataDO == null ? null : new Long( marketingCellNodeDataDO.getSurrogateKeyNbr().longValue() ) );
		}
		MarketingCellNodeCoreHelper.generateNewSurrogateKeys(this);		
		if (getLog().isDebugEnabled()) {
			StringBuilder stb = new StringBuilder(120);
			stb.append("generated new surrogate key for flow ");
			stb.append(getFlowName());
			stb.append(", cell ");
			stb.append(getNodeName());
			stb.append(",old SK was ");
			stb.append(oldSK);
			stb.append(", new SK is ");
			stb.append(marketingCellNodeDataDO.getSurrogateKeyNbr());
			getLog().debug(stb);						
		}
	}

	/**
	 * This method checks to ensure that we don't connect a Marketing Cell Node to a Marketing Communications
	 * Node in a non-linear fashion.  
	 * @param downstreamNodeID
	 * @throws ApplicationException
	 */
	@Override
	public void addOutputNode( String downstreamNodeID ) throws ApplicationException {
		// check that we don't connect a Marketing Cell Node to a Marketing Communications
		// Node in a non-linear fashion 
		MarketingCellNodeCoreHelper.validatePotentialDownstreamNode(this, downstreamNodeID);
		// Validated before the node is added, so a rejected downstream node is never linked.
		super.addOutputNode( downstreamNodeID );
		MarketingCellNodeCoreHelper.updateSKIfNewNodeIsCampaignOutputNode(this, downstreamNodeID);
	}

	/**
	 * Sets the surrogate key on the nodeDataDO.
	 * @param surrogateKeyNbr
	 * @throws ApplicationException
	 */
	public void setSurrogateKeyNbr( Long surrogateKeyNbr) throws ApplicationException {
		MarketingCellNodeCoreHelper.setSurrogateKeyNbr(this, surrogateKeyNbr);
	}

	/**
	 * Gets the surrogate key from the nodeDataDO.
	 * @return The key.
	 */
	public Long getCachedSurrogateKeyNbr() throws ApplicationException {
		return MarketingCellNodeCoreHelper.getCachedSurrogateKeyNbr(this);
	}

	/**
	 * Set the Cached Ancestor Link node list.
	 * @param ancestorLinkNodeDOList
	 */
	public void setAncestorLinkNodes( List<NodeDataDO> ancestorLinkNodeDOList) throws ApplicationException  {
		MarketingCellNodeCoreHelper.setAncestorLinkNodes(this, ancestorLinkNodeDOList);
	}

	/**
	 * Whether or not this cell is available for linking.
	 * @param availableForLinking
	 */
	public void setCellAvailableForLinking( boolean availableForLinking) throws ApplicationException {
		MarketingCellNodeCoreHelper.setCellAvailableForLinking(this, availableForLinking);
	}

	/**
	 * Set the cached surrogate key.
	 * @param surrogateKey The key to set.
	 */
	public void setCachedSurrogateKeyNbr( Long surrogateKey) throws ApplicationException  {
		MarketingCellNodeCoreHelper.setCachedSurrogateKeyNbr(this, surrogateKey);
	}

	/**
	 * Sets the communication code in the node data DO for propagation.
	 * @param communicationCode The code to set.
	 */
	public void setCommunicationCode(String communicationCode) throws ApplicationException   {
		MarketingCellNodeCoreHelper.setCommunicationCode(this, communicationCode);
	}

	/**
	 * Whether or not this is a control group for propagation.
	 * @param isControlGroup If it's a control group.
	 */
	public void setControlGroup(boolean isControlGroup) throws ApplicationException  {
		MarketingCellNodeCoreHelper.setControlGroup(this, isControlGroup);
	}

	/**
	 * Sets the is-marketing-cell flag on the node data DO.
	 * @param isMarketingCell If it's a marketing cell.
	 */
	public void setMarketingCell(boolean isMarketingCell) throws ApplicationException {
		MarketingCellNodeCoreHelper.setMarketingCell(this, isMarketingCell);
	}

	/**
	 * Set that the static table exists.
	 * @param v If the table exists.
	 * @param target The data to set on. If null, the node data DO is used.
	 */
	public void  setStaticTableExists(boolean v, ReportLinkNodeDataDO target) throws ApplicationException {
		if( null == target) {
			target = getReportLinkNodeDataDO();
		}
		if( null == target) return;
		
		// Setting a value always marks it as checked, which makes a later
		// validateStaticTableExists a no-op.
		target.setValidatedStaticTableExists(true);
		target.setStaticTableExists(v);
	}

	/**
	 * Validate that the static table exists, unless it was already validated.
	 * If the existence can't be determined, the table is assumed to exist.
	 * @param target		Data object to confirm.
	 * @param concise		Concise to help with the verification.
	 * @throws ApplicationException
	 */
	private void validateStaticTableExists(ReportLinkNodeDataDO target, ReportExportConciseInfoDO concise) throws ApplicationException {
		if( null == target) return;
		if( !target.getValidatedStaticTableExists()) {
			Boolean tableExists = doesStaticTableExist( target, concise);
			// An undetermined result, including a non-static export, is stored as "exists", so no
			// missing-table problem follows from it.
			if( null == tableExists) {
				tableExists = Boolean.TRUE;
			}
			setStaticTableExists( tableExists, target);
		}
	}
	
	/**
	 * This checks for the existence of the static table as outlined by a concise, if available. If not,
	 * a detailed is loaded from DAV and checked.
	 * @param concise Optional
	 * @return If the table exists, or null if it can't be determined or the export isn't static.
	 * @throws ApplicationException
	 */
	private Boolean doesStaticTableExist(ReportLinkNodeDataDO target, ReportExportConciseInfoDO concise  ) throws ApplicationException {
		if(null == target)return null ;

		if(null == concise) {
			concise = fetchReportExportConciseDO( target);	
		}
		
		
		if( null == concise) return null;
		if( concise.getQueryType() != 1) return null;
		ReportExportDO loadFromDAV = null;
		// If we have a resultSet name, use it -- don't incur the overhead of
		//    fetching the entire ReportExport object
		List<String> tableName = new ArrayList<String>(1);
		// The full export is loaded only when the concise has no result set name.
		if( concise.getResultSet() == null || concise.getResultSet().length() == 0) {
			loadFromDAV = fetchReportExportDO( target );
		
			if(null == loadFromDAV){
				getLog().error("Unable to load ReportExport from DAV");
				// An export that can't be loaded, or that has no result set, counts as a missing
				// table, not as undetermined.
				return false;
			}
			if(loadFromDAV.getResultSet() == null || loadFromDAV.getResultSet().length() == 0) {
				getLog().error("No ResultSet on RexportExport in DAV");
				return false;
			}
			tableName.add(loadFromDAV.getResultSet());
		}
	 	else {
	 		tableName.add(concise.getResultSet());
	 	}
		
		List<String> badTables = VerifyTablesStoredProcessData.getMissingTableNames(this.getSID(), tableName, MAConst.LibRef.MASTATIC);
		// A null list of missing tables is taken as "all exist".
		return null == badTables || badTables.isEmpty();
	}	
	
    /**
     * Retrieve the specified ReportExportConciseInfoDO from DAV. 
     * @param folder -- the location
     * @param name -- the report export name to find (case-senstive)
     */
    public ReportExportConciseInfoDO getReportExportConciseInfo( FolderDO folder, String name) throws ApplicationException {
    	ReportExportConciseInfoDO matched = null;
    	if( name != null) {
    		try {
	    		MAUser user = getMAFlow().getMAUser();
	    		ReportExportManagerInterface reportExportMgr = ReportExportManagerFactory.getInstance().getBusinessInterfaceImpl( user ) ;
	    		List reportExports = reportExportMgr.getReportExportsConciseInfo(getSID(), folder);
	    		if( reportExports != null) {
	    			for( Object obj : reportExports ) {
	    				if( obj instanceof ReportExportConciseInfoDO ) {
	    					ReportExportConciseInfoDO concise = (ReportExportConciseInfoDO) obj;
	    					// The name match is exact and case-sensitive, and the first match
	    					// wins. A null name returns null without asking the manager.
	    					if( name.equals( concise.getName())) {
	    						matched = concise;
	    						break;
	    					}
	    				}
	    			}
	    		}
    		} catch ( RemoteException re ) {
    			throw new ApplicationException( re );
    		}
    	}
    	return matched;
    }
	/**
	 * Update various IDs to reflect new items.  This will
	 * <li>call the super call to generate unique flowIDs</li>
	 * <li>update the DataDO object to ensure that it does not use the surrogate key on paste.</li>
	 * <li>updates the cell code if the flow's fixup status requires it.</li>
	 * @param updateNodeID		If we should update IDs.
	 * @param calcItemIDMap		Calc items to be changed?
	 * @throws ApplicationException
	 */
	@Override
	public void updateUniqueValues(boolean updateNodeID, Map calcItemIDMap) throws ApplicationException{
		super.updateUniqueValues(updateNodeID);
		ReportLinkNodeDataDO reportLinkNodeDataDO = getReportLinkNodeDataDO();
		if(reportLinkNodeDataDO != null) {
			//Ensure the user regens the code on a paste.
			reportLinkNodeDataDO.setCachedSurrogateKeyNbr( null);
		}
		if(getCIFlow().getFlowDOBrief().getFixupStatus().isNeedsCodeFixup()) {
			MarketingCellNodeCoreHelper.generateCellCode(this, MAConfigLocalFactory.getMAConfig());
		}
	}
	
	/**
	 * Checks that the subject of the Report Export conciseDO is known to the data pattern manager.<p>
	 * @param conciseDO  Detailed destination.
	 * @param pr
	 * @return	ProblemReport
	 * @throws ApplicationException
	 */
	private ProblemReport validateSubjectCompatible(ReportExportConciseInfoDO conciseDO, ProblemReport pr) throws ApplicationException{
		if(null == conciseDO) return pr;
		// A missing subject is checked as "sAsSubjectNotDefined", which still has to be known to
		// the data pattern manager.
		String subjectId = null == conciseDO.getSubject() ? "sAsSubjectNotDefined": conciseDO.getSubject(); 
		DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
		if( null == dpml.getSubject(getSID(), subjectId)) {
			MAProblem problem = new MAProblem("userException", ErrorCode.REPORTLINK_INCOMPATIBLE_BC, getNodeID(), getNodeName());
			pr = ProblemReport.addProblem(problem, pr);
		}
		return pr;
	}
}
