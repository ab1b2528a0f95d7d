package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.cm.client.HoldOutControlGroupDO;
import com.ralnoro.analytics.crm.cm.client.ReportExportConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.ReportExportDO;
import com.ralnoro.analytics.crm.cm.client.ReportExportManagerFactory;
import com.ralnoro.analytics.crm.cm.client.ReportExportManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.MATableSetInterface;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.custdata.ejb.VerifySASObjectsStoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.flow.client.NodeExecutionAttributeList;
import com.ralnoro.analytics.crm.flow.client.ReportLinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.ReportLinkNodeDataVO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.FolderVO;
import com.ralnoro.analytics.crm.ma.client.MAConst;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.MAUtil;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MAReportLinkNode extends MANonSQLNode implements MANodeCopyPaste, MarketingCellNode
{
   /**
    * Filled lazily by fetchCachedConcise and reset by clearCachedConcise. It can hold an export
    * fetched before the node data last changed until it is cleared.
    */
   private ReportExportConciseInfoDO _cachedConcise =null;
	public MAReportLinkNode(MAFlow maFlow, String nodeID) throws ApplicationException
	{
		super(18, maFlow, nodeID);
		// Only a null nodeID creates fresh link data and generates a cell code. A given ID leaves
		// the node data as the superclass constructor set it.
		if (null == nodeID)
		{
			ReportLinkNodeDataDO lnddo = new ReportLinkNodeDataDO(getNodeID(),getNodeName());
			setNodeDataDO(lnddo);
			MarketingCellNodeCoreHelper.generateCellCodeIfAutogen(this);
		}
	}

	/**
	 * Set only while getNodeExecutionAttributeList generates audit SQL, and reset in its finally
	 * block.
	 */
	private boolean _generatingAuditLog = false;

	private final void setGeneratingAuditLog(boolean b)
	{
		_generatingAuditLog = b;
	}

	private final boolean isGeneratingAuditLog()
	{
		return _generatingAuditLog;
	}

	/**
	 * Last information map check result. verifyReportExportData reuses it for matching ids, and
	 * validateNodeForUI compares against it to detect a change.
	 */
	private boolean _mapExistsCheckFailed =false;

	private final void setMapExistsCheckFailed(boolean failed)
	{
		_mapExistsCheckFailed = failed;
	}

	private final boolean isMapExistsCheckFailed()
	{
		return _mapExistsCheckFailed;
	}


	
	//
	// Node Overrides
	//-----------------------------------------------------------------------
	/**
	 * <B>LifeCycle function :: reloadSetup:</B>
	 * Check Node for Any Out of Date Conditions, update or revert as necessary.
	 *
	 * IF:  The node's import flag is set BUT the Export Id is null, look up
	 *      the export by folder and name and refresh its data.
	 * If: The linked export cannot be fetched or its information map is
	 *     missing, report it and mark the node dirty.
	 *
	 * @param problemReport ProblemReport
	 * @throws ApplicationException
	 * @return ProblemReport
	 */
	//
	// <Summary External="true"/>
	public ProblemReport reloadSetup(ProblemReport problemReport) throws ApplicationException
	{
		problemReport = super.reloadSetup(problemReport);
		boolean markDirty = false;
		ReportLinkNodeDataDO rnddo =  getReportLinkNodeDataDO();
		if (null != rnddo)
		{
			if ( rnddo.isImported() )
			{
				String exportId = rnddo.getReportExportId();
				if (null==exportId || exportId.length() ==0) //<-- this should rarely happen, if ever
				{
					ReportExportConciseInfoDO concise = getReportExportConciseInfo(rnddo.getReportExportFolder(),rnddo.getReportExportName());
					if (null != concise )
					{
						//-- we have it, so just set the data
						rnddo.setReportExportDescription(concise.getDescription());
						rnddo.setReportExportId(concise.getId());
						rnddo.setReportExportQueryType(concise.getQueryType());
						rnddo.setReportExportFolder(concise.getFolder());
						rnddo.setReportExportResultSet(concise.getResultSet());
					}
				}
			}
			// The import flag is cleared whether or not the folder/name lookup found anything, so
			// that lookup runs at most once per import.
			rnddo.setImported(false);
		}
		
		if (null != rnddo)
		{
			// Read before checkForReportExportChanges, which clears the id when the export is
			// gone. A node that had a link still reaches the fetch below and gets an
			// unable-to-fetch problem instead of being silently unlinked.
			boolean hasReportExport = (!BaseDO.nullOrEmpty(rnddo.getReportExportId()));

			checkForReportExportChanges(rnddo);

			if (hasReportExport)
			{
				ReportExportConciseInfoDO concise = fetchCachedConcise();
				if (null == concise)
				{
					MAProblem problem = new MAProblem("userException",ErrorCode.REPORTLINK_UNABLE_TO_FETCH,getNodeID(),getNodeName());
					problemReport = ProblemReport.addProblem(problem, problemReport);
				}
				else
				{
					problemReport=validateSubjectCompatible(concise, problemReport);
					setMapExistsCheckFailed(!checkMapExists(concise));
					breakLinksAndPropagate(concise.getSubject());
					setNodeState(updateNodeState());
					if(isMapExistsCheckFailed())
					{
						String args[] = { concise.getInfoMap()};
						MAProblem problem = new MAProblem(
											"userException",
											ErrorCode.REPORTLINK_INFOMAP_MISSING, 
											getNodeID(),
											getNodeName(),
											args);
						problemReport = ProblemReport.addProblem(problem, problemReport);					
					}
				}
				if(ProblemReport.hasProblems(problemReport))
				{
					markDirty = true;
				}
				if(markDirty )
				{
					markDirty();
				}
			}
		}
		ProblemReport pr = MarketingCellNodeCoreHelper.checkNodeForMigration(this);
		if(ProblemReport.hasProblems(pr))
		{
			problemReport = ProblemReport.addAll(pr, problemReport);
		}
		return problemReport;
	}

	//
	// <Summary External="true"/>
	public List<String> run(final String userId, final boolean async, TaskSequence maTasks, final boolean forceExecution, final boolean produceExports, final NodeRunContext runContext) 
        throws ApplicationException
	{
		List<String> tasksToWaitOn = super.run(userId, async, maTasks, forceExecution, produceExports, runContext);
		MAQueryInterface maQuery = null;

		// Work is done for every synchronous run and for the first asynchronous request only. Once
		// the node is in a task sequence, later async calls just return the superclass task list.
		if (!async || !super.isInTaskSequence())
		{
			if (!async)
			{
				// update campaignCode before running
				maTasks = new TaskSequence(getSID(),TaskType.TASK_TYPE_NOEVENT);
				getMAFlow().setCampCode(maTasks);
			}
			// buildQuery reads nodeData.getMemberTable(), so the new member table must be set
			// before the node data is read and the query built.
			MemberTableDO memberTableDO = getMAFlow().getNewMemberTableDO();
			setMemberTableDO(memberTableDO);
			ReportLinkNodeDataDO ndo = getReportLinkNodeDataDO();
			
			ReportExportDO exportDO = fetchReportExportDO(ndo);
			maQuery = buildQuery(getSID(),maTasks, exportDO, ndo);
			if (async)
			{
				markInTaskSequence();
			}
			else if(null != maQuery)
			{
				executeSyncRefreshTaskSequence(maTasks);
				postSyncExecutionUpdate(maQuery, getNodeDataDO());
				postExecutionUpdate( maQuery.getCount() ); 
				// A negative count leaves the node not clean.
				if(maQuery.getCount() >= 0)
				{
					markClean();
				}
			}
		}

		getLog().debug("In MAReportLink node " + getNodeName() + ", think the member table name is " + getMemberTableName());
		// Replaces the superclass list with this query's name, so downstream nodes wait for this
		// member table. When nothing was built, the superclass list is returned unchanged.
		if(maQuery != null)
		{
			// return the workTableNames which should then be waited on so the next node knows to wait on member table existence before beginning.
			tasksToWaitOn = new ArrayList<String>(1);
			tasksToWaitOn.add(maQuery.getName());
		}
		return tasksToWaitOn;
	}
	//<Summary External="true"/>
	public ReportLinkNodeDataDO setReportLinkNodeReportExport(ReportExportConciseInfoDO reportExportConcise) throws ApplicationException
	{
		ReportLinkNodeDataDO nodeDataDO = null;
		try
		{
			nodeDataDO = (ReportLinkNodeDataDO) getNodeDataDO().clone();
		}
		catch(CloneNotSupportedException ce)
		{
			throw new ApplicationException("Clone not supported exception: ", ce);
		}
		updateReportNodeExportLink(nodeDataDO,reportExportConcise);
		/* sets the setLinkToNodeName */
		StringBuffer reportExportNameToBuffer = new StringBuffer(30);
		reportExportNameToBuffer.append(FlowResources.getResource("linkNode.linkTo.txt")).append(" ").append(reportExportConcise.getName());
		// make this name unique
		String nodeName = getMAFlow().makeNameUnique(reportExportNameToBuffer.toString(), 18);
		nodeDataDO.setNodeName(nodeName);
      ProblemReport pr = null;
      pr=validateSubjectCompatible(reportExportConcise, pr);
      // Status 1 always yields a problem, either the export's own problems or
      // REPORTLINK_UNKNOWN_ERROR, so such an export always makes this call throw.
      if (reportExportConcise.getStatus()==1)
      {
         ReportExportDO details = fetchReportExportDO(nodeDataDO);
         if (null != details && ProblemReport.hasProblems(details.getProblems()) )
         {
            pr = ProblemReport.addAll(details.getProblems(),pr);
         }
         else
         {
            MAProblem problem =
               new MAProblem("userException",ErrorCode.REPORTLINK_UNKNOWN_ERROR,nodeDataDO.getNodeId(),nodeDataDO.getNodeName());
            pr = ProblemReport.addProblem(problem,pr);
         }
      }
		if (ProblemReport.hasProblems(pr) )
		{
			throw new UserException(pr);
		}
		setRefreshedNodeDataDO(null);
		return nodeDataDO;
	}
   
	/**
	 * A null export resets every link field to the unlinked state: count -1, query type 0 and the
	 * undefined-subject id. The total count copies the export count only for a static (type 1)
	 * export without exclude. Example: a static export of 500 rows gives 500, or -1 with exclude
	 * on. A null nodeDataDO is ignored.
	 */
	public void updateReportNodeExportLink(ReportLinkNodeDataDO nodeDataDO, ReportExportConciseInfoDO reportExportConcise) 
	{
		if (null == nodeDataDO )
			return;
		if (null == reportExportConcise)
		{
			nodeDataDO.setReportExportId(null);
			nodeDataDO.setReportExportName(null);
			nodeDataDO.setReportExportDescription(null);
			nodeDataDO.setReportExportQueryType(0);//dynamic -catchall
			nodeDataDO.setReportExportFolder(null);
			nodeDataDO.setReportExportCount(-1);
			nodeDataDO.setSubjectID("sAsSubjectNotDefined");
			nodeDataDO.setReportExportResultSet(null);
		}
		else
		{
			nodeDataDO.setReportExportId(reportExportConcise.getId());
			nodeDataDO.setReportExportName(reportExportConcise.getName());
			nodeDataDO.setReportExportDescription(reportExportConcise.getDescription());
			nodeDataDO.setReportExportQueryType(reportExportConcise.getQueryType());
			nodeDataDO.setReportExportFolder(reportExportConcise.getFolder());
			nodeDataDO.setReportExportCount(reportExportConcise.getCount());
			nodeDataDO.setSubjectID(reportExportConcise.getSubject());
			nodeDataDO.setReportExportResultSet(reportExportConcise.getResultSet());
         if(reportExportConcise.getQueryType() == 1 && !nodeDataDO.getExcludeFlag())
         {
            nodeDataDO.setTotalCount(reportExportConcise.getCount());
         }
         else
         {
            nodeDataDO.setTotalCount(-1);
         }
		}
         // Either way the static table is marked present but unvalidated, so the next
         // validateStaticTableExists checks it again.
         nodeDataDO.setValidatedStaticTableExists(false);
         nodeDataDO.setStaticTableExists(true);
	}

	/**
	 * Compares the stored link with the current export and marks the node dirty on any change of
	 * id, subject, query type or count. The stored fields are then overwritten with the export's
	 * values, or cleared when the export is gone.
	 */
	private void checkForReportExportChanges(ReportLinkNodeDataDO ndo) throws ApplicationException
	{
		if (null == ndo)
			return;

		boolean markDirty = false;
		/*
		 * Fetch By ID
		 * If the report export has been deleted, ReportExportConciseInfoDO is null
		 */
		ReportExportConciseInfoDO concise = (null==ndo.getReportExportId() ? null:fetchReportExportConciseDO(ndo));
		if (null==concise)
		{
			//-- something is very wrong here.  The report export is null, cant locate this report export,
			//   its gone, deleted.
			updateReportNodeExportLink(ndo,null);
			markDirty=true;

		}
		else //-- we did find something
		{
			//-- id
			if (!ndo.getReportExportId().equals(concise.getId()) )
			{
				markDirty=true;
				getLog().warn(getNodeName() + ": The target report export was replaced with a new Object.");
			}
			//-- if subject IDs are different, run validate on the inputs
			if (!ndo.getSubjectID().equals(concise.getSubject()))
			{
				markDirty=true;
				getLog().warn(getNodeName() + ": Subject changed from " + ndo.getSubjectID() + " to " + concise.getSubject());
			}
			//-- if query types are different, warn - this could really mess up the flow now
			if (ndo.getReportExportQueryType() != concise.getQueryType())
			{
				markDirty=true;
				getLog().warn(getNodeName()  + ": Query Type changed from " + ndo.getReportExportQueryType() + " to " + concise.getQueryType());
			}

			//-- if counts are out of sync, just warn
			if (ndo.getReportExportCount() != concise.getCount())
			{
				markDirty=true;
				getLog().warn(getNodeName()  + ": Count changed from " + ndo.getReportExportCount() + " to " + concise.getCount());
			}
		} //else

		//--		
		updateReportNodeExportLink(ndo,concise);

		if (markDirty)
		{
			markDirty();
		}
	} //method checkForReportExportChanges

	private final ReportLinkNodeDataDO getReportLinkNodeDataDO() throws ApplicationException
	{
		return (ReportLinkNodeDataDO) getNodeDataDO();
	}	
	
	protected boolean isDependantSubjectNode(boolean forInput) throws ApplicationException
	{
		return false;
	}

	//
	//---------------------------------------------
	private MAQueryInterface buildQuery(SID sid, TaskSequence sequence, ReportExportDO linkDO, ReportLinkNodeDataDO nodeData)
	throws ApplicationException
	{
		return buildQueryHelper(sid,sequence, linkDO, nodeData, false);
	}
	//
	private MAQueryInterface buildQueryHelper(SID sid, TaskSequence sequence, ReportExportDO linkDO, ReportLinkNodeDataDO nodeData, boolean isHiddenTable)
	throws ApplicationException
	{
		DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();

		MAQueryInterface maQuery = dpml.createMAQuery(getSID());
		// The hidden query name is the task name plus "_H", e.g. "<task>_H", and must stay
		// distinct from the visible query's.
		maQuery.setName( ( isHiddenTable ? getExcludeQueryName() : getUniqueTaskName() ) );
		List<String> precursorTasks = new ArrayList<String>(1);
		if (1 == linkDO.getQueryType())
		{
			String reportLibref = getReportTableLibref();
			// Static exports are read from the MASTATIC libref, the same one doesStaticTableExist
			// checks, so both must stay in step.
			String tableName = reportLibref + "." + linkDO.getResultSet();
						
			if(isHiddenTable)
			{
				MemberTableDO memberTableDO = getMAFlow().getNewMemberTableDO();
				maQuery.setMember(memberTableDO.getTableName());
			}
			else
			{
				maQuery.setMember(nodeData.getMemberTable());
			}
			
				
			
			if(nodeData.getExcludeFlag() && !isHiddenTable)
			{
				MAQueryInterface subQuery = buildQueryHelper(sid,sequence, linkDO, nodeData, true);
				MATableSetInterface maTSExclude = dpml.createTableSet(getSID(), subQuery.getMember(),linkDO.getSubject());
				maTSExclude.setIsNotIn(true);
				maQuery.setInterface(maTSExclude);
				precursorTasks.add(subQuery.getName());
				// add the tableset.
				maQuery.setInterface(maTSExclude);
			}
			else
			{
				MATableSetInterface maTS = dpml.createTableSet(getSID(),tableName,linkDO.getSubject());	
		        // add the tableset.
				maQuery.setInterface(maTS);
			}
			
		}
		else if (0 == linkDO.getQueryType())
		{	
			if(isHiddenTable)
			{
				MemberTableDO memberTableDO = getMAFlow().getNewMemberTableDO();
				maQuery.setMember(memberTableDO.getTableName());
			}
			else
			{
				maQuery.setMember(nodeData.getMemberTable());
			}
		
			
			
			if(nodeData.getExcludeFlag() && !isHiddenTable)
			{
				MAQueryInterface subQuery = buildQueryHelper(sid,sequence, linkDO, nodeData, true);
				MATableSetInterface maTS = dpml.createTableSet(getSID(), subQuery.getMember(),linkDO.getSubject());
				maTS.setIsNotIn(true);
				maQuery.setInterface(maTS);
				precursorTasks.add(subQuery.getName());
			}
			else
			{
				// A dynamic export without exclude runs the export's serialized query directly.
				maQuery.setSerializedQuery(linkDO.getQuery());
			}

		}
		else if(2 == linkDO.getQueryType())
		{
			// TEST_SQL exports are not supported.
			throw new CodingException("TEST_SQL not supported yet.");
		}
		maQuery.setSubjectId( linkDO.getSubject() );
		if ( !isHiddenTable )
		{
			// Counts are requested only for the visible query.
			maQuery.setSupportGettingCount(true);
		}
		List tablesToDelete = new ArrayList(1);
		tablesToDelete.add(getMemberTableDO());
		maQuery.setTablesCreatedByTask(tablesToDelete);		

		// set query properties.
		setQueryProperties(maQuery);
		// if this is a hidden table then we want to overwrite the query type so that we do not mark node clean. 
		if (isHiddenTable)
		{
			Map propMap = maQuery.getProperties();
			// The "hidden_table" marker is what updateAfterAsynchExecution and
			// postSyncExecutionUpdate test to keep the hidden query's result from updating the
			// node, so the key and value must match theirs.
			propMap.put("query_type", "hidden_table");	
		}
		
		// set execution rule.
		maQuery.setExeRule(FlowUtility.getExecutionRule(precursorTasks));
		
		sequence.add(maQuery);
		return maQuery;
	}
	
	/**
	 * @see {@link MANode#updateAfterAsynchExecution} for parameter descriptions
	 */
	protected void updateAfterAsynchExecution(MAResultData maResultData) throws ApplicationException
	{
	    //IMPORTANT: if it's only a hidden table that's done executing then
	    // don't update the node; make it wait for the next node tree refresh to
	    // do that.
	    // This is so that the node will remain flagged as "RUNNING" and keep
	    // refreshing when you click the refresh tree button.
	    if(null != maResultData && null != maResultData.getProperties() && 
	          "hidden_table".equals(maResultData.getProperties().get("query_type")) && 
	           maResultData.getResultsOK() )
	    {
	        return;
	    }
	    else
	    {
	        super.updateAfterAsynchExecution(maResultData);
	    }
	}
	
	/**
	 * This method is called after running a query to give the MANode a chance
	 * to update it's state.
	 */
	public long postSyncExecutionUpdate(
	    MAQueryInterface maQuery,
	    NodeDataDO nodeData)
	throws ApplicationException
	{
	    if(null != maQuery)
	    {
	        boolean isHiddenTable = false;
	        if(maQuery.getProperties() != null && 
	                "hidden_table".equals(maQuery.getProperties().get("query_type")) )
	        {
	            isHiddenTable=true;
	        }
	        
	       
	        if (maQuery.getExecutionResult() instanceof MAResultData)
	        {
	            MAResultData execResult = (MAResultData)maQuery.getExecutionResult();
	            execResult.setNodeName(getNodeName());
	            
	            if (execResult.getResultsOK() )
	            {
	                nodeData.setTotalCount(execResult.getCount());
	                return (isHiddenTable ? -1 : execResult.getCount());
	            }
	            else
	            {
	                if(null != maQuery.getProblem())
	                {
	                    if( maQuery.getProblem() instanceof UserException )
	                    {
	                        throw maQuery.getProblem();
	                    }
	                    else if(null != maQuery.getProblem().getMessage())
	                    {
	                        throw new UserException(maQuery.getProblem().getMessage());
	                    }                                    
	                }	                                
	            }
	        }
	    }
	    return super.postSyncExecutionUpdate(maQuery, nodeData);
	}

	/**
	 * Returns the name for the query which filters by the excluded table
	 */
	public String getExcludeQueryName()
	{
	    String excludeQueryName = getUniqueTaskName()+"_H";
	    return excludeQueryName;
	}

	/**
	 * Looks up by id first, with failures only logged, then by folder and name. The name match is
	 * case-insensitive and takes the first hit. Returns null when both fail. A RemoteException
	 * while getting the manager is rethrown as ApplicationException.
	 */
	private ReportExportConciseInfoDO fetchReportExportConciseDO(ReportLinkNodeDataDO dataDO) throws ApplicationException
	{
		if ( null == dataDO )
			return null;
		ReportExportManagerInterface remi = null;
		try
		{
			remi = ReportExportManagerFactory.getInstance().getBusinessInterfaceImpl(getMAFlow().getMAUser());
		}
		catch(RemoteException e)
		{
			throw new ApplicationException(e);
		}
		//
		ReportExportConciseInfoDO rv = null;
		if (null != dataDO.getReportExportId() )
		{
			try
			{
				rv = remi.getReportExportConciseInfo(getSID(),dataDO.getReportExportId());
			}
			catch(ApplicationException e)
	        {
	           getLog().debug("Unable to fetch ReportExport: " + dataDO.getReportExportId() );
	        }
		}
		if   (
			   null == rv 
			&& null != dataDO.getReportExportFolder()
			&& null != dataDO.getReportExportName()
		   )
		{
			try
			{
				List<ReportExportConciseInfoDO> list = remi.getReportExportsConciseInfo(getSID(),dataDO.getReportExportFolder());
				if (null != list )
				{
					for (ReportExportConciseInfoDO item : list)
					{
						if (item.getName().equalsIgnoreCase(dataDO.getReportExportName()))
						{
							//its a match
							rv = item;
							break;
						} //if name match
					} //for...
				} //if ! null list
			} //try 
			catch(Exception e)
			{
				getLog().debug("Unable to fetch ReportExportDO by name/folder.", new Object[]{e});
			}
		}
		if (null == rv)
		{
			/*
			 * Nothing was found by ID or by name/folder; log the lookup
			 * details and return null.
			 */
			StringBuilder builder = new StringBuilder(1024);
			builder.append("Unable to fetch ReportExport by name or by ID:");
			builder.append("\nID:     ").append(dataDO.getReportExportId());
			builder.append("\nName:   ").append(dataDO.getReportExportName());
			builder.append("\nFolder: ").append( 
							null == dataDO.getReportExportFolder() 
							? null : dataDO.getReportExportFolder().getFullPathName() );
			getLog().debug(builder.toString());
		}
		
		return rv;
		
	}
	//
	private ReportExportDO fetchReportExportDO(ReportLinkNodeDataDO dataDO) throws ApplicationException
	{
		ReportExportConciseInfoDO concise = fetchReportExportConciseDO(dataDO);
		if (null != concise )
		{
			ReportExportManagerInterface remi = null;
			try
			{
				remi = ReportExportManagerFactory.getInstance().getBusinessInterfaceImpl(getMAFlow().getMAUser());
			}
			catch(RemoteException e)
			{
				throw new ApplicationException(e);
			}
			return remi.getReportExport(getSID(),concise.getId(),true);
		}
		return null;
	}
	//
	private ProblemReport verifyReportExportData(ReportLinkNodeDataDO dataDO, ProblemReport pr) throws ApplicationException
	{
		if (!ProblemReport.hasProblems(pr) )
		{
			//-- try to fetch it
			ReportExportConciseInfoDO testDO = null;
			if (null!= dataDO)
			{
				/*
				 * If the the node data we currently have matches that in the flow, 
				 * pull form the current cached copy.
				 */
				ReportLinkNodeDataDO ndo = getReportLinkNodeDataDO();
				boolean mapExistsCheckFailed = false;
				// The cached export and map check result are reused only when dataDO has the same
				// ids as the node's own data. Otherwise both are fetched and checked afresh.
				if (null != ndo && ndo.areSameIDs(dataDO))
				{
					testDO = fetchCachedConcise();
					mapExistsCheckFailed=isMapExistsCheckFailed();
					
				}
				else
				{
					testDO = fetchReportExportConciseDO(dataDO);
					mapExistsCheckFailed=!checkMapExists(testDO);
				}
				//-- something exists
				if (null != testDO)
				{
					if (!dataDO.getSubjectID().equals(testDO.getSubject()))
					{
						String[] args = { dataDO.getNodeName() };
						MAProblem problem = new MAProblem(
									"userException",
									ErrorCode.REPORTLINK_SUBJECT_MISMATCH, 
									dataDO.getNodeId(),
									dataDO.getNodeName(),
									args);
						pr = ProblemReport.addProblem(problem, pr);
					}
					else if (   dataDO.getReportExportQueryType() == 1
							 && dataDO.getValidatedStaticTableExists()
							 && !dataDO.getStaticTableExists() ) 
					{
						//-- looks like the merge of the target report export with the
						//   cluster has destroyed the temporary static table in ma
						//   issue a warning
						MAProblem problem = 
							new MAProblem("userException", 
											ErrorCode.MASTATIC_TABLE_MISSING,
											dataDO.getNodeId(),
											dataDO.getNodeName());
						pr = ProblemReport.addProblem(problem,pr);
						
					}
					else if ( (dataDO.getReportExportQueryType() == 0) && mapExistsCheckFailed)
					{
					    String args[] = {testDO.getInfoMap()};
						MAProblem problem = new MAProblem(
											"userException",
											ErrorCode.REPORTLINK_INFOMAP_MISSING, 
											dataDO.getNodeId(),
											dataDO.getNodeName(),
											args);
						pr = ProblemReport.addProblem(problem, pr);		
					}
                    if (testDO.getStatus()== 1)
                    {
                       ReportExportDO details = fetchReportExportDO(dataDO);
                       if (null != details && ProblemReport.hasProblems(details.getProblems() ))
                       {
                          pr = ProblemReport.addAll(details.getProblems(), pr);
                       }
                       else
                       {
                          MAProblem problem =
                             new MAProblem("userException",
                                ErrorCode.REPORTLINK_UNKNOWN_ERROR,
                                dataDO.getNodeId(),
                                dataDO.getNodeName());
                          pr = ProblemReport.addProblem(problem,pr);
                       }
                    }
                   pr = validateSubjectCompatible(testDO, pr);

				} // if testDO != null

				if (null == testDO)
				{
					MAProblem problem =
						new MAProblem("userException",ErrorCode.REPORTLINK_UNABLE_TO_FETCH,dataDO.getNodeId(),dataDO.getNodeName());
					pr = ProblemReport.addProblem(problem,pr);
				} //if testDO == null

			} //if nodeDataDO !-null
		}
		return pr;
	}
	
	/**
	 * Called by the UI to get error info for display in the UI.  
	 * All Nodes should override this method.
	 * 
	 * @param nodeDataDO NodeDataDO -The data cut off the wire
     * @param async boolean
     * @param logExceptions boolean
	 * @return ProblemReport
	 * @throws ApplicationException
	 */
	//
	// <Summary External="true"/> 
	public ProblemReport validateNodeForUI(NodeDataDO nodeData, boolean async, boolean logExceptions, ProblemReport problemReport) throws ApplicationException
	{
		//-- lookup info map.
		
		ReportExportConciseInfoDO conciseDO = fetchCachedConcise();
		boolean mapCheckFailed = isMapExistsCheckFailed();
		setMapExistsCheckFailed(!checkMapExists(conciseDO));
		ProblemReport pr =  super.validateNodeForUI(nodeData, async, logExceptions, problemReport);
		if(mapCheckFailed != isMapExistsCheckFailed())
		{
			markDirty();
		}
		return pr;
	}
	
	/*
	 * Checks that the information map of a dynamic export can be found.
	 */
	private boolean checkMapExists(ReportExportConciseInfoDO testDO) throws ApplicationException
	{
	    if(null == testDO)
	    {
	        return true;
	    }
	    if(testDO.getQueryType() == 1)
	    {
	        return true;
	    }
		try
		{
			DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
			if(null == testDO.getInfoMap())
			{
				return false;
			}
			dpml.validateInformationMapUrl(getSID(), testDO.getInfoMap());
			return true;
		}
		catch (ApplicationException e )
		{
			getLog().error(e.getLocalErrorString(), e);
			return false;
		}
	}
	/**
	 * Fetches the concise export DO once for re-use
	 * @return
	 * @throws ApplicationException
	 */
	public ReportExportConciseInfoDO fetchCachedConcise() throws ApplicationException
	{
		// A null lookup result is not cached, so every call retries until an export is found.
		if (null==_cachedConcise)
			_cachedConcise = fetchReportExportConciseDO(getReportLinkNodeDataDO());
		return _cachedConcise;

	}
	/**
	 * Required prior to fetches after saving
	 */
	public void clearCachedConcise()
	{
		_cachedConcise=null;
	}
	/**
	     * <B>Impact so far:</B><BR>
	     * If the subject attached to the target flow changes, this method causes the flow, 
	     * including this node, to break downstream links whose subject is not compatible. 
	     * The flow is then marked dirty which propagates to all downstream flows.
	     * 
	     * If the subject attached to the target flow does not change, the node remains the 
	     * same. If the subject is not equal to NO_TREE_SUBJECT_ATTACHED break link incompatible 
	     * trees. If there is no subject change and subject is equal to NO_TREE_SUBJECT_ATTACHED 
	     * still break links, but only if the output has differing subjects, along with other 
	     * node state updates.
	     * @see MANode#updateNodeDataDO
     */
	//
	// <Summary External="true"/> 
	/*
	 *  If import from folder and Id is supplied get the actual report export and record some meta information about the export, 
	 *  otherwise Update the meta information about the report export and validate. 
	 *  Upstream link nodes will remain coherent.
	 *
	 *  Determine the cuts given the subject associated (or lack thereof) with the report, 
	 *  and update the link accordingly.  Associate the subject to the flow if the flow 
	 *  does not have a subject and this report export does.  In this case there will never 
	 *  be a cut on the links immediate to this node.  The exception to this rule is if 
	 *  the graph is not pure and a forreign reference is detected, the a severing of 
	 *  depending links is required.
   */ 
	public void updateNodeDataDO(String UserID,NodeDataDO nodeData) throws ApplicationException
	{
		//-- this method is way to confusing and needs some cleanup
		boolean subjectChanged = false;
		// The cache is cleared here and again before super.updateNodeDataDO, so fetchCachedConcise
		// after the save reads the export for the data just stored.
		clearCachedConcise();
		ReportLinkNodeDataDO ndo=(ReportLinkNodeDataDO)nodeData;
		String newSubject = ndo.getSubjectID();
			validateStaticTableExists(ndo,null);
		ndo.makeMarketingCellAndAvailForLinkingConsistent();

		/*
		 * check for subject change.  If change update:
		 *        - field result <Summary External="true"/> 
   		 *        - node subject
   		 *        - remove all outputs conflicting outputs
   		 *        - set all subject upstream of this node
   		 *        - set all subjects down stream  until the first 
   		 * NOTE:  MASAS quries are lazily executed and do not use subject information
   		 */
		if (!getSubjectID().equalsIgnoreCase(newSubject))
		{
			subjectChanged = true;
			setSubjectID(newSubject);
		 	/*
			 * 	Ancestor Links will need to be marked for rerun and re-evaluated
			 *  as a result of setTreeSubject
		 	 */
			breakLinksOnTreeSubjectMismatch(newSubject);
			propagateTreeSubject(newSubject);
		}

		// Marked dirty only when the subject changed and no refreshed node data is pending.
		if (  !hasRefreshNodeDataDO() && subjectChanged )
		{
			markDirty();
		}
		
		MarketingCellNodeCoreHelper.validatePotentialMarketingCellNodeConnections(this,nodeData);

		clearCachedConcise();

		super.updateNodeDataDO(UserID,nodeData);
		/*
		 * This is sneaky behavior and should just be broken up into separate methods 
		 * or broken out in a larger method that calls each in turn... 
		 */
		if (
			   ( 3 != ndo.getNodeState() ) //which is correct not equals
		    && -1 != ndo.getReportExportCount()
			&& !ndo.getExcludeFlag()
			&& 1 == ndo.getReportExportQueryType()
			&& ndo.getValidatedStaticTableExists()
			&& ndo.getStaticTableExists()
		)
		{
			setTotalCount(ndo.getReportExportCount());
			markClean();
		}
		
		// Always try to break links when a report export is reference.
		// This is to avoid having links broken if the subject is changed afterwards.
		ReportExportConciseInfoDO testDO = fetchCachedConcise();
		setMapExistsCheckFailed(!checkMapExists(testDO));

		// make sure this node updates its outputs so that the subject can be set correctly on them
		updateImmediateDownstreamCommNodes(false);

		int newNodeState = updateNodeState();
		/*
		 * This node can be a cell with unmatched children which hoses it initial state. 
		 * How do we compensate? Also, just because it validates does that mean we need a new model?
		 * Doesn't rereun actually mean rerunning?  
		 * 
		 */				
		setNodeState(newNodeState);
		// make sure this node updates its outputs so that the subject can be set correctly on them
		updateImmediateDownstreamCommNodes(false);
	} //updated node data do

	//<Summary External="true"/>
	public ProblemReport validateNodeIsExecutable(NodeDataDO nodeData,
	boolean async,
	boolean logExceptions,
	ProblemReport problemReport)
	throws ApplicationException
	{

		ProblemReport temp = new ProblemReport();

		if (nodeData instanceof ReportLinkNodeDataDO)
		{
			/*
			 * Check to make sure we have a report export to link to.  
			 * If we have a flow with this, then its imported.  There 
			 * shouldn't be an issue with export IDs changing or anything
			 * loke that.
			 */
			ReportLinkNodeDataDO castDO = (ReportLinkNodeDataDO) nodeData;
			// A missing export id returns at once, skipping the cell code and superclass checks.
			if ( null == castDO.getReportExportId() || castDO.getReportExportId().length() == 0 )
			{
				MAProblem problem = new MAProblem("userException",ErrorCode.REPORTLINK_NO_EXPORT_SELECTED,castDO.getNodeId(),castDO.getNodeName());
				temp.addProblem(problem);
			}
			if (ProblemReport.hasProblems(temp))
			{
				problemReport = ProblemReport.addAll(problemReport, temp);
				return problemReport;
			}
		}
		
		//add a check for cellCode for marketing cell node type 
		String cellCode = nodeData.getNodeCode();
		// A cell code of only whitespace counts as missing.
		if(isMarketingCell() && (cellCode == null || cellCode.trim().length() == 0))
		{
			if(logExceptions)
			{
				getLog().error("A cell code has not been entered", getNodeName(), getNodeID());
			}
			problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.NO_CELL_CODE, getNodeID(), getNodeName()), problemReport);
		}
		
		problemReport = super.validateNodeIsExecutable(nodeData,async,logExceptions,problemReport);
		// The export is verified only when no earlier check, including ones passed in, found a
		// problem; nodeData must be a ReportLinkNodeDataDO.
		if (!ProblemReport.hasProblems(problemReport))
		{
			problemReport = verifyReportExportData((ReportLinkNodeDataDO)nodeData,problemReport);
		} //if !ProblemReport.getHasProblems
			return problemReport;
	}
	
	//
	// <Summary External="true"/>
	public ProblemReport validateNodeIsReady(NodeDataDO nodeData,
		boolean async,
		boolean logExceptions,
		ProblemReport problemReport)
	throws ApplicationException
	{
		if (nodeData instanceof ReportLinkNodeDataDO)
		{
			/*
			 * Check to make sure we have a report export to link to.  
			 * If we have a flow with this, then its imported.  There 
			 * shouldn't be an issue with export IDs changing or anything
			 * loke that.
			 */
			ReportLinkNodeDataDO castDO = (ReportLinkNodeDataDO) nodeData;
			if ( null == castDO.getReportExportId() || castDO.getReportExportId().length() == 0 )
			{
				MAProblem problem = new MAProblem("userException",ErrorCode.REPORTLINK_NO_EXPORT_SELECTED,castDO.getNodeId(),castDO.getNodeName());
				problemReport = ProblemReport.addProblem(problem,problemReport);
			}
		} //if instanace of castDO
		// Problems passed in also stop the checks here.
		if (ProblemReport.hasProblems(problemReport))
			return problemReport;

		problemReport = super.validateNodeIsExecutable(nodeData,async,logExceptions,problemReport);
		if (!ProblemReport.hasProblems(problemReport))
		{
			problemReport = verifyReportExportData((ReportLinkNodeDataDO)nodeData,problemReport);
		}
		return problemReport;
	}
         //
         // <Summary External="true"/>
	public NodeDataDO refreshNodeData(NodeDataDO nodeData, String userID, boolean updateCounts) throws ApplicationException
	{
		ReportLinkNodeDataDO ndo = (ReportLinkNodeDataDO) nodeData;

		validateStaticTableExists(ndo,null);

		
		// this is required so that if the report link node is subject to a taskSequence, it can update the member table before looking to insert new query data.
		if(updateCounts)
		{
			// Count refresh requires a ready node and throws a UserException listing the problems
			// otherwise.
			ProblemReport problemReport = validateNodeIsReady(nodeData, false, true, null);
			if (ProblemReport.hasProblems(problemReport))
			{
				throw new UserException(problemReport);
			}          
           
			ReportExportDO exportDO =  fetchReportExportDO(ndo);
			
            MemberTableDO memberTableDO = getMAFlow().getNewMemberTableDO();
            ndo.setMemberTableDO(memberTableDO);
            
        	// The queries are built into a separate sequence and then appended to the executed
        	// one. This lets the loop below visit only this node's queries, the hidden one first,
        	// so the visible query's count is the one left on nodeData.
        	TaskSequence sequence = new TaskSequence(getSID(), TaskType.TASK_TYPE_NOEVENT);
            TaskSequence maTasks = createSyncRefreshTaskSequence();
            // update campaignCode before running.
            getMAFlow().setCampCode(maTasks);
            getMAFlow().setCampCode(sequence);

            buildQuery(getSID(), sequence, exportDO, ndo);
            maTasks.addAll(sequence);
   
            executeSyncRefreshTaskSequence(maTasks);
            for(MAQueryInterface t:(Iterable<MAQueryInterface>) sequence)
            {
            	/*TODO: refactor this method.  It ignores return values and exceptions.  
            	 * That is bad.
            	 */
            	postSyncExecutionUpdate(t, nodeData);
            }
		}
 		// Dropped count is the subject total minus the node total. Example: 10000 subjects with
 		// 2500 remaining gives 7500. This runs on the stored total even when counts are not
 		// refreshed.
 		if (nodeData.getExcludeFlag())
		{
			DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
			long total = dpml.getTotalSubjectCount(getMAFlow().getMASession().getSessionId(), nodeData.getSubjectID());
			long dropped = total - nodeData.getTotalCount();
			nodeData.setDroppedCount(dropped);
		}

		return super.refreshNodeData(nodeData, userID,updateCounts);
	}
	//
	protected Set<String> propagateNameChange(Set<String> alreadyVisitedNodes, String nodeID, String nodeName) throws ApplicationException
	{
	    // Stops when this node was already visited. Otherwise the control group number is reset to
	    // 0 before the name change propagates.
	    if(alreadyVisitedNodes.contains(getNodeID()))
	    {
	        return alreadyVisitedNodes;
	    }
	    setCellControlGroupNumber(0);
	    
	    return super.propagateNameChange(alreadyVisitedNodes, nodeID, nodeName);
	}	
	/**
	* Update the node state.
	* 		Keep the current state if this node is in state 5 or 1.
	* 		Otherwise, begin with evaluating node based on 
	* being in a valid configuration. If an invalid configuration, transition to
	* a state indicating this.
	* 		If run has been requested and the node is not dirty, allow node to
	* motion to waiting (or stay done), else keep edited until ran.
	* @throws ApplicationException
	* @return int
	*/
	protected int updateNodeState() throws ApplicationException
	{
		int currentNodeState = getNodeDO().getNodeState();

		// States 5 and 1 are kept as they are. Otherwise problems give 2, a requested run on a
		// clean node gives 3 (or keeps 4), and anything else gives 0.
		if (  5 == currentNodeState || 
                      1 == currentNodeState )
		{
			return currentNodeState;
		}
			

		//- verify integrety of this node in context of all other nodes
		ProblemReport pr = super.validateNodeIsExecutable(getNodeDataDO(), false, false, null);
		
		if (ProblemReport.hasProblems(pr))
		{
			return 2;
		}
		
		if (isRunRequested() && !isDirty() )
		{	
			if (4 == currentNodeState)
				return currentNodeState;
			return 3;
		}
		else
			return 0;
	}
	private String getReportTableLibref() 
	    throws ApplicationException
	{
	    return MAConst.LibRef.MASTATIC.name();
	}
    protected boolean isSupportsBeingInitial() throws ApplicationException
    {
        return true;
    }
    
    // copy-paste methods.
	public ProblemReport updateFromOldNodeDescriptor(CINodeClipboardEntry nodeDescriptor,
			int xOffset,
			int yOffset,
			Map<CINodeID,CINodeID> old2NewNodeIDMap, ProblemReport pr) throws ApplicationException
	{
        ProblemReport pr2 = super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, yOffset, old2NewNodeIDMap, pr);

        ReportLinkNodeDataDO pasteNodeDDO = getReportLinkNodeDataDO();
        ReportLinkNodeDataDO copyNodeDDO = (ReportLinkNodeDataDO) nodeDescriptor.getNodeDataDO();

        pasteNodeDDO.acquirePastedProperties(copyNodeDDO);
        
        MarketingCellNodeCoreHelper.updatePastedNodeFromOldNode(this, copyNodeDDO);

		int newNodeState = updateNodeState();
		setNodeState(newNodeState);

		return pr2;
	}
	
	public CINodeClipboardEntry createSingleCopyPasteDescriptor(List<CINodeID> copySetNodes, List<CINodeClipboardEntry> currentClipboard)
	throws ApplicationException
	{
		// Don't try NodeCopyDescription, etc., if this node is already in the clipboard
		if((currentClipboard != null) && (CINode.isNodeAlreadyInClipboard(getNodeID(), currentClipboard)))
			return null;

        CINodeClipboardEntry nodeClipboardEntry = null;

		// validate that this node's parent(s) are in the copySetNodes
		NodeCopyDescription nodeCopyDescription = validateCopyable(copySetNodes);
		// A node that cannot be copied still gets an entry carrying its problems. Null is returned
		// only when the node is already in the clipboard.
		if(nodeCopyDescription.isCopyable())
		{
			nodeClipboardEntry = super.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);
		}
		else
		{
            nodeClipboardEntry = new CINodeClipboardEntry();
		}
		if(ProblemReport.hasProblems(nodeCopyDescription.getProblemReport()))
		{
			nodeClipboardEntry.setProblemReport(ProblemReport.addAll(nodeCopyDescription.getProblemReport(), nodeClipboardEntry.getProblemReport()));
		}
		return nodeClipboardEntry;	            
	}
	//
	// <Summary External="true"/> 
	public NodeAttributeList getNodeAttributeList(boolean forDiagram) throws ApplicationException
	{
		ReportLinkNodeDataDO linkNodeData = getReportLinkNodeDataDO();
		ReportExportConciseInfoDO concise = fetchCachedConcise();
		NodeAttributeList nodeAttrs;
		if(linkNodeData!=null && null != concise)
		{
			nodeAttrs = super.getNodeAttributeList(forDiagram);
			nodeAttrs.add(FlowResources.getResource("ReportLinkNodeDocReport.SourceReportExport.txt"), linkNodeData.getReportExportName());
			nodeAttrs.add(FlowResources.getResource("MANodeDocReport.Description.txt"), linkNodeData.getReportExportDescription(), 1, false);
			nodeAttrs.add(FlowResources.getResource("ReportLinkNodeDocReport.LinkedExportFolder.txt"), MAUtil.getShortenedFolderName(getSID(), linkNodeData.getReportExportFolder()), 1, false);
			// Static detection uses the export's current query type, while the type label uses the
			// stored one. An unknown stored type shows as empty text.
			boolean isStatic = 1 == concise.getQueryType();
			if ( isStatic  )
			{
				nodeAttrs.add(FlowResources.getResource("ReportLinkNodeDocReport.ExportCount.txt"), linkNodeData.getReportExportCount(), 1, false);
			}
			String type = null;
			switch (linkNodeData.getReportExportQueryType())
			{
			    case 0: type="Dynamic"; break;
			    case 1: type="Static"; break;
			    case 2: type="TestSQL"; break;
			}
			// TODO: Resource bundles do not support a null resource, but the table export
			// process allows this.  Adding a caveat before making a change to this resource
			// concerning whether or not a null resource should be accepted.
			nodeAttrs.add(FlowResources.getResource("ReportLinkNodeDocReport.QueryType.txt"), null == type ? "" :
			    FlowResources.getResource("ReportLinkNodeDocReport.QueryType." + type + ".txt"), 
			    1, 
			    false);
			if(isStatic)
				{
			// The stored result set falls back to the export's, then to "".
			String resultSet = linkNodeData.getReportExportResultSet();
			if(null == resultSet)
			{
				resultSet = concise.getResultSet();
				if(null == resultSet)
				{
					resultSet = "";
				}
			}
			nodeAttrs.add(FlowResources.getResource("ReportLinkNodeDocReport.Table.txt"), resultSet);
			}
			nodeAttrs = MarketingCellNodeCoreHelper.getDocReportAttributes(this, nodeAttrs);
			nodeAttrs.add(FlowResources.getResource("ReportLinkNodeDocReport.ExcludeFlag.txt"), linkNodeData.getExcludeFlag());
		}
		else
		{
			nodeAttrs = new NodeAttributeList();
			nodeAttrs.add(FlowResources.getResource("NodeDocReport.NotInitialized.txt"),"");
		}
		return nodeAttrs;
	}
	//
	/**
	 * getNodeExecutionAttributeList
	 *
	 * Returns a list of node name/value pairs and any table construction sql are
	 * returned for inclusion in the audit log.
	 *
	 * @return List<String,String>
	 * @throws ApplicationException
	 * @throws UserException
	 */
	public List getNodeExecutionAttributeList() throws ApplicationException
	{
		NodeExecutionAttributeList nodeXAttrs = new NodeExecutionAttributeList();
		NodeDataDO nodeData = getNodeDataDO();
		// State 2 yields only the insufficient-information line.
		if (2 != nodeData.getNodeState())
		{
			if (doUpstreamNodesNeedExecuting())
			{
				nodeXAttrs.add("", FlowResources.getResource("AuditLogReport.UpstreamNodesNotRun.txt"));
			}
			else
			{
				boolean revertMemberTable = false;
				try
				{
					setGeneratingAuditLog(true);
					StringBuffer sql = new StringBuffer();
					TaskSequence maTasks = new TaskSequence(getSID(),TaskType.TASK_TYPE_NOEVENT);
					// A temporary member table is set only when none exists and is removed again
					// in the finally block.
					if (null == getMemberTable())
					{
						revertMemberTable = true;
						MemberTableDO memberTableDO = getMAFlow().getNewMemberTableDO();
						setMemberTableDO(memberTableDO);
					}
					ReportLinkNodeDataDO ndo = getReportLinkNodeDataDO();
					ReportExportDO exportDO =  fetchReportExportDO(ndo);
					
			        buildQuery(getSID(),maTasks,exportDO, ndo);
					if(maTasks.size() > 0)
					{
						// Only SQL is generated; with exclude on, the hidden and visible queries'
						// SQL appear in sequence order, one per line.
						for (MAQueryInterface t : (Iterable<MAQueryInterface>) maTasks)
						{
							t.setSqlGenerationOnly(true);
							t.setSupportGettingCount(false); // save costs by not getting counts we don't need.
							t.execute();
							sql.append(t.getSql());
							sql.append('\n');
						}
					}
					nodeXAttrs.add(FlowResources.getResource("MANodeDocReport.SQL.txt"), sql.toString());
				}
				finally
				{
					setGeneratingAuditLog(false);
					if (revertMemberTable)
					{
						setMemberTableDO(null);
					}
				}
			}
		}
		else
		{
			nodeXAttrs.add("", FlowResources.getResource("AuditLogReport.InsufficientInfo.txt"));
		}
		return nodeXAttrs;
	}


	
	/**
	 * <B>Impact so far:</B><BR>
	 * If the subject attached to the target flow does not change, this method causes 
	 * the flow, including this node, to break downstream links whose subject is not 
	 * compatible. The flow is then marked dirty which propagates to all downstream flows.
	 * @see MANode#updateNodeDataDO
    */

	//
	void breakLinksAndPropagate(String subjectID) throws ApplicationException
	{
		if (null == subjectID)
			subjectID = "sAsSubjectNotDefined";
		// An export without a subject breaks no links.
		if (!subjectID.equals("sAsSubjectNotDefined"))
		{
		 	/*
			 * 	Ancestor Links will need to be marked for rerun and re-evaluated
		 	 */
			breakLinksOnOutputTreeSubjectMismatch(new TraversedSubjectNodes(subjectID));
		}
		
		/*
		* If this Report Export is still without a subject, and the 
		* tree subject is set...do not propagate
		*/
		if (!subjectID.equals("sAsSubjectNotDefined")
			|| "sAsSubjectNotDefined".equals(findTreeSubject(false, true)) ) 
		{
			propagateTreeSubject(true, subjectID,getOutputNodeIDList(), getInitialTraversedNodes(true));
		}
	}
	
	public void removeOutputNode(String node) 
            throws ApplicationException
	{
		MarketingCellNodeCoreHelper.removeControlGroupName(this, node);
		super.getOutputNodeIDList().remove(node);
		
        /*
         * If the target flow is null, blank the subject.       
         *  
         */
		ReportExportConciseInfoDO concise = 
						this.fetchCachedConcise();
		// The subject is reset to undefined whenever the linked export cannot be fetched.
		if (null==concise)
		{
			this.setSubjectID("sAsSubjectNotDefined");
		}	
		
		MarketingCellNodeCoreHelper.updateSKIfNewNodeIsCampaignOutputNode(this, node);
		
		MarketingCellNodeCoreHelper.resetControlGroupNumber(this);
	}			
	
   /**
    * Get the node data prepared for the user interface.  The underlying node's
    * information should not be changed but validated and any inferred
    * information should be added to the data object when there is not
    * exact data member or when the inferred data is so simple that it is
    * not desirable to add the redundant information to the object in
    * the persistent store.
    * 
    * Ancestor link nodes are regenrated in this method.
    * 
    */
   public NodeDataDO getNodeDataDOForUI() 
   	throws ApplicationException
   {
	   MarketingCellNodeCoreHelper.generateAncestorLinkNodeList(this);	   			
	   
	   NodeDataDO nddo=super.getNodeDataDOForUI();
	    return nddo;
   
   }
    /**
     * This method returns the MemberTableDescriptor for the subject that
     * this node is processing or if global will return the
     * MemberTableDescriptor of the member table that this node produces
     * or if none of the described cases apply it will throw an error.
     * 
     * The caller of this method must have no reference to the underlying
     * bean MemberTableDescriptor af flows are executed any bean
     * implementation that does not keep a MemberTableDescriptor in memory
     * will throw an error when the flow is executing.
     * 
     */
    public MemberTableDescriptor getMemberTableDescriptor(
        final String userID,
        String requestorNodeID,
        boolean async,
        TaskSequence maTasks,
        boolean forceExecution,
        boolean produceExports,
        boolean refByLinkNode,
        final NodeRunContext runContext)
    throws ApplicationException
    {
        return MarketingCellNodeCoreHelper.getMemberTableDescriptor
            (this, userID, requestorNodeID,async,maTasks,forceExecution,produceExports,refByLinkNode, runContext);
    }
   public String getCommunicationCode() throws ApplicationException
   {
   	if(getNodeDataDO() == null) return null;
   	return getReportLinkNodeDataDO().getCommunicationCode();
   }
   public String getMemberTable() throws ApplicationException
   {
   	if(getNodeDataDO() == null) return null;
   	return getNodeDataDO().getMemberTable();
   }
   public MarketingCellNodeDataDO getMarketingCellNodeDataDO() throws ApplicationException
   {
   	return (MarketingCellNodeDataDO)getNodeDataDO();
   }
   
   public Long getSurrogateKeyNbr() throws ApplicationException
   {
   	return MarketingCellNodeCoreHelper.getSurrogateKeyNbr(this);
   }
  
   public String getTrackingCode() throws ApplicationException
   {
   	return MarketingCellNodeCoreHelper.getTrackingCode(this);
   }
   public boolean isCellAvailableForLinking() throws ApplicationException
   {
   	return MarketingCellNodeCoreHelper.isCellAvailableForLinking(this);
   }
   public boolean isCellSharedWithCI360() throws ApplicationException
   {
   	return false; // currently all outputs are handled the same -- cci-found/cci-not-found.
   }
   public boolean isControlGroup() throws ApplicationException
   {
   	if(getNodeDataDO() == null) return false;
   	return getReportLinkNodeDataDO().isControlGroup();
   }
    /**
     * This is the list of CIContact direct ancestor link nodes which are
     * used in the calculation of the execution order of the marketing
     * cells.
     * 
     * @return List of NodeDataDO
     */
    public List<NodeDataDO> getAncestorLinkNodes() throws ApplicationException
    {
        return MarketingCellNodeCoreHelper.getAncestorLinkNodes(this);
    }
    public boolean isMarketingCell() throws ApplicationException
    {
        return MarketingCellNodeCoreHelper.isPotentialMarketingCellNode(this);
    }
    /**
     * This method updates every directly downstream CIContact Node in
     * the peer group. 
     * For Marketing Cell this method updates the Marketing Cell Record 
     * For Report Link Node this method only updates MAs Internal objects 
     * and does not update any data stored on this node.
     */
    public void updateImmediateDownstreamCommNodes(boolean inPostLoadMigration)
    throws ApplicationException
    {
        MarketingCellNodeCoreHelper.updateMarketingOutputNodes(this, inPostLoadMigration);
    }
    public void generateNewSurrogateKeys() throws ApplicationException
    {
		MarketingCellNodeDataDO marketingCellNodeDataDO = getMarketingCellNodeDataDO();
		Long oldSK = null;

		// The old key is captured before regeneration so the debug log can show both.
		if(marketingCellNodeDataDO != null && null != marketingCellNodeDataDO.getSurrogateKeyNbr())
		{
			oldSK = (marketingCellNodeDataDO == null ? null : new Long(marketingCellNodeDataDO.getSurrogateKeyNbr().longValue()));	
		}

    	MarketingCellNodeCoreHelper.generateNewSurrogateKeys(this);

    	if(getLog().isDebugEnabled())
		{
			StringBuilder stb = new StringBuilder(120);
			stb.append("generated new surrogate key for flow ");
			stb.append(getFlowName());
			stb.append(", cell " );
			stb.append(getNodeName());
			stb.append(",old SK was ");
			stb.append(oldSK);
			stb.append(", new SK is ");
			stb.append(marketingCellNodeDataDO.getSurrogateKeyNbr());
	        getLog().debug(stb);
		}
    }
    public void addOutputNode(String downstreamNodeID)
    throws ApplicationException
    {
    	MarketingCellNodeCoreHelper.validatePotentialDownstreamNode(this, downstreamNodeID);
    	super.addOutputNode(downstreamNodeID);
		MarketingCellNodeCoreHelper.updateSKIfNewNodeIsCampaignOutputNode(this, downstreamNodeID);
    }
	public void setSurrogateKeyNbr(Long surrogateKeyNbr) throws ApplicationException
	{
   		MarketingCellNodeCoreHelper.setSurrogateKeyNbr(this, surrogateKeyNbr);
	}
	public Long getCachedSurrogateKeyNbr() throws ApplicationException
	{
		return MarketingCellNodeCoreHelper.getCachedSurrogateKeyNbr(this);
	}
	public void setAncestorLinkNodes(List<NodeDataDO> ancestorLinkNodeDOList) throws ApplicationException
	{
		MarketingCellNodeCoreHelper.setAncestorLinkNodes(this, ancestorLinkNodeDOList);
	}
	public void setCellAvailableForLinking(boolean availableForLinking)
		throws ApplicationException
	{
		MarketingCellNodeCoreHelper.setCellAvailableForLinking(this, availableForLinking);
	}
	public void setCachedSurrogateKeyNbr(Long surrogateKey) throws ApplicationException
	{
		MarketingCellNodeCoreHelper.setCachedSurrogateKeyNbr(this, surrogateKey);
	}
	public void setCommunicationCode(String communicationCode) throws ApplicationException
	{
		MarketingCellNodeCoreHelper.setCommunicationCode(this, communicationCode);
	}
	public void setControlGroup(boolean isControlGroup) throws ApplicationException
	{
		MarketingCellNodeCoreHelper.setControlGroup(this, isControlGroup);
	}
	public void setMarketingCell(boolean isMarketingCell) throws ApplicationException
	{
		MarketingCellNodeCoreHelper.setMarketingCell(this, isMarketingCell);
	}
	/**
	 * <B>Impact So Far:</B><BR>
	 * Updates the export data on the node.
	 * This method only marks the cached static table flag and returns.
	 * @param exists true if the export's static table has been verified to exist
	 * @param target The nodeDataDO to save the export details to; the node's own data if null
	 */
	public void setStaticTableExists(boolean exists,ReportLinkNodeDataDO target) 
		throws ApplicationException
	{
		if (null==target)
			target = getReportLinkNodeDataDO();
		if (null == target)
			return;
		// Setting the validated flag makes validateStaticTableExists skip the check next time. A
		// null target falls back to the node's data, and is ignored if that is null too.
		target.setValidatedStaticTableExists(true);
		target.setStaticTableExists(exists);
	}
	/**
	 * <B>Impact So Far:</B><BR>
	 * Get the exports meta data before call.
	 * @param target
	 * @param concise -may be null
	 * @throws ApplicationException 
	 */
    private void validateStaticTableExists(ReportLinkNodeDataDO target,ReportExportConciseInfoDO concise) 
    	throws ApplicationException
	{

		try
		{
			if (null == target )
				return;
			// Checks at most once until the validated flag is reset. An unknown answer (null) is
			// treated as existing. Any ApplicationException becomes a UserException with
			// REPORTLINK_PROCESSING_FAILED and the original message.
			if (!target.getValidatedStaticTableExists())
			{
				Boolean exists = doesStaticTableExist(target,concise);
				if (null==exists)
				{
					exists = true;
				}
				setStaticTableExists(exists,target);
			}
		}
		catch(ApplicationException ae)
		{
			getLog().error("Call to validate static tables failed:",ae);
			
			String reason = ErrorCodeHelper.getErrorMessage(ae);			
			ProblemReport problemReport = ProblemReport.addProblem(new 
						MAProblem("userException", ErrorCode.REPORTLINK_PROCESSING_FAILED, 
						this.getNodeID(), this.getNodeName(), new Serializable[] {reason}), null);			
			throw new UserException(problemReport);
		}
			
	}
	/**
	 * Returns null when there is no target, no export, or the export is not static. Returns false
	 * when the full export cannot be loaded or has no result set, and true for a blank table name.
	 * Otherwise a stored process checks MASTATIC.<table>.
	 */
	private Boolean doesStaticTableExist(ReportLinkNodeDataDO target,ReportExportConciseInfoDO concise) 
		throws ApplicationException
	{
		if (null==target)
			return null;

		if (null==concise)
			concise = fetchReportExportConciseDO(target);
		if (null==concise)
			return null;

		if (concise.getQueryType()!=1)
			return null;
		String tableName =  null;
		if (concise.getResultSet()!=null && concise.getResultSet().length()!=0)
			 tableName = concise.getResultSet(); 
		else
		{
			ReportExportDO loadFromDAV = fetchReportExportDO(target);
			if (null==loadFromDAV)
			{
				getLog().error("Unable to load ReportExport from DAV");
				return false;
			}
			if (loadFromDAV.getResultSet()==null || loadFromDAV.getResultSet()==null)
			{
				getLog().error("No ResultSet on RexportExport in DAV");
				return false;
			}
			tableName = loadFromDAV.getResultSet();
		}
		if (!MAUtil.isStringAllBlank(tableName))
		{
			VerifySASObjectsStoredProcessData spData = new VerifySASObjectsStoredProcessData(getSID());
			spData.addTable(MAConst.LibRef.MASTATIC,tableName);
			spData.execute();
			return spData.getResultInstance().getInvalidTables().isEmpty();
		}
		return true;
	}
	
	/*
	 * Looks up a report export in the given folder by name.
	 */
	public ReportExportConciseInfoDO getReportExportConciseInfo(FolderDO folder, String name) throws ApplicationException
	{
	    ReportExportConciseInfoDO matched = null;
	    if ( name != null )
	    {
	    	try
			{
				MAUser user = getMAFlow().getMAUser();
				ReportExportManagerInterface reportExportMgr =
				ReportExportManagerFactory.getInstance().getBusinessInterfaceImpl(user);
				List reportExports = reportExportMgr.getReportExportsConciseInfo(getSID(), folder);
				if (reportExports != null)
				{
					for (Object obj : reportExports)
					{
						if (obj instanceof ReportExportConciseInfoDO)
						{
							ReportExportConciseInfoDO concise = (ReportExportConciseInfoDO)obj;
							if (name.equals(concise.getName()))
							{
								matched = concise;
								break;
							}
						}
					}
				}
			}
	        catch (RemoteException re )
	        {
	            throw new ApplicationException(re);
	        }        
	    }
	    return matched;
	}
	public void updateUniqueValues(boolean updateNodeID, Map calcItemIDMap) throws ApplicationException
	{
		super.updateUniqueValues(updateNodeID);
		ReportLinkNodeDataDO reportLinkNodeDataDO = getReportLinkNodeDataDO();
		if(reportLinkNodeDataDO != null)
		{
		reportLinkNodeDataDO.setCachedSurrogateKeyNbr(null);
		}
		// the cellcode from the old flow is copied into the new flow, and is copied here by super.updateUniqueValues().
		// unless the old cellcode is unique in the new flow, we want to generate a unique code.
		if (getCIFlow().getFlowDOBrief().getFixupStatus().isNeedsCodeFixup())
		{
			MarketingCellNodeCoreHelper.generateCellCode(this, WebAppContext.getMAConfigBean());
		}
	}
	private ProblemReport validateSubjectCompatible(ReportExportConciseInfoDO conciseDO, ProblemReport pr) throws ApplicationException
	{
		if (null == conciseDO)
			return pr;
		/*
		 * A null subject id in Report Export is not a mistake.  
		 * It simply means that the report export has not been constrained
		 * to any one subject
		 */
		String subjectId = 
			null == conciseDO.getSubject()
			? "sAsSubjectNotDefined"
			: conciseDO.getSubject();
		DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
		if( null == dpml.getSubject(getSID(), subjectId) )
		{
			MAProblem problem =
				new MAProblem("userException",
					ErrorCode.REPORTLINK_INCOMPATIBLE_BC,
					getNodeID(),
					getNodeName());
			pr = ProblemReport.addProblem(problem,pr);
		}
		return pr;
	}
	public int getCellControlGroupNumber() throws ApplicationException
    {
        return MarketingCellNodeCoreHelper.getMarketingCellControlGroupDisambiguationNumber(this);
    }
    public void setCellControlGroupNumber(int newNumber) throws ApplicationException
    {
        MarketingCellNodeCoreHelper.setMarketingCellControlGroupDisambiguationNumber(this,newNumber);
    }

	public NodeDataDO updateNodeDataDO(SID sid, NodeDataVO nodeDataVO) throws ApplicationException {
		ReportLinkNodeDataDO reportLink = (ReportLinkNodeDataDO)super.updateNodeDataDO(sid, nodeDataVO);
		ReportLinkNodeDataVO reportLinkVO = (ReportLinkNodeDataVO)nodeDataVO;
		// When a target is given, the link fields are taken from the export with that id.
		if (reportLinkVO.target != null) {
			ReportExportConciseInfoDO reportConcise = 
				WebAppContext.getReportExport().getReportExportConciseInfo(sid, reportLinkVO.target.id);			
			updateReportNodeExportLink(reportLink, reportConcise);
		}
		return reportLink;
	}

	public NodeDataVO toNodeDataVO(SID sid, NodeDataDO nodeDataDO) throws ApplicationException {
		ReportLinkNodeDataVO nodeDataVO = (ReportLinkNodeDataVO)super.toNodeDataVO(sid, nodeDataDO);
		ReportLinkNodeDataDO reportLink = (ReportLinkNodeDataDO)nodeDataDO;
		
		// gathers data for report export name, query type, count, subject, description, result set, and folder path.
		if (reportLink.getReportExportId() != null) {
			ReportExportConciseInfoDO reportConcise = 
				WebAppContext.getReportExport().getReportExportConciseInfo(sid, reportLink.getReportExportId());
			String rootFolderPath = getMAFlow().getMAUser().getBusinessContext().getRootDataFolderPath();
			nodeDataVO.target = reportConcise.toReportLinkTargetVO(rootFolderPath, getMAFlow().getMASession().getLocale());
			// folders need to have their pathName set
			FolderDO folderDO = reportLink.getReportExportFolder();
			// The folder path is replaced by the shortened name only when the node stores a
			// folder.
			if (folderDO != null) {
				FolderVO folder = nodeDataVO.target.folder;
				folder.pathName = MAUtil.getShortenedFolderName(getSID(), folderDO); 
			}
		}
		
		return nodeDataVO;
	}

	public HoldOutControlGroupDO getHoldoutControlGroupDO() throws ApplicationException
	{
		return null;
	}

	public void prepareForSaveAs() throws ApplicationException
	{
		super.prepareForSaveAs();
		MarketingCellNodeCoreHelper.prepareForSaveAs(this);
	}

	public MAQueryInterface generateMAQueryForS3Upload(MemberTableDO memberTableDO,
			String taskName) throws ApplicationException
	{
		return null;
	}

}
