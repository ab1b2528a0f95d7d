package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.client.ExportManagerFactory;
import com.ralnoro.analytics.crm.export.client.ExportManagerInterface;
import com.ralnoro.analytics.crm.export.client.SeedsDO;
import com.ralnoro.analytics.crm.export.ejb.ExportProxyHelper;
import com.ralnoro.analytics.crm.flow.client.ExportNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.ExportNodeDataVO;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.InputNodeDescriptorDO;
import com.ralnoro.analytics.crm.flow.client.InputNodeDescriptorVO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeDO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.flow.client.NodeExecutionAttributeList;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.ma.client.TableConciseVO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;

public class MAExportNode extends MAExportBaseNode implements MANodeCopyPaste, PastePostReconnectionUpdate
{
	
	public MAExportNode(MAFlow maFlow, String nodeID) throws ApplicationException
	{
		super(15, maFlow, nodeID);
		
		setNodeDataDO(new ExportNodeDataDO(getNodeID(), getNodeName()));
        /* Make sure channel codes are always stored properly for new export nodes */
        if (nodeID == null)
        {
            /* This is a new node, so make sure any new export definitions are setup to write the correct
             * Channel Codes and skip Any Channel Code processing during lazy creation of missing channel codes */
            ExportNodeDataDO endDO = getExportNodeDataDO();
            // Only a brand-new node (null id) is flagged, so reloadSetup never migrates channel
            // codes for it. Nodes loaded by id keep their stored flag and are migrated lazily in
            // reloadSetup.
            if (endDO != null && !endDO.isChannelCodesUpdated())
            	endDO.setChannelCodesUpdated(true);
        }

    }

    public void resetPreviewExportTables()
    {
        exportPreviewTables = null;
    }
	
    public NodeDataDO refreshNodeData(NodeDataDO nodeData, String userID, boolean updateCounts) throws ApplicationException
    {
        if (updateCounts)
        {
            /* UI shouldn't enable Update Counts for unexecutable nodes, so just double check. */
            ProblemReport problemReport = validateNodeIsExecutable(nodeData, false, true, null);
            if (ProblemReport.hasProblems(problemReport))
                throw new UserException(problemReport);
            
            boolean async = false;
            TaskSequence maTasks = null;
            boolean forceExecution = false;      
            boolean tryToProduceExports = false;
            if (FlowContext.isGenPreviewExportTables())
                tryToProduceExports = true;
            NodeRunContext runContext = new NodeRunContext();
            // Runs the private overload synchronously with no task sequence, so run creates and
            // executes its own sync refresh sequence. Passing nodeData lets it install the
            // refreshed copy for getNodeDataDO to return.
            run (userID, async, maTasks, forceExecution, tryToProduceExports, updateCounts, nodeData, runContext);
            nodeData = super.refreshNodeData(nodeData, userID, updateCounts);
            /* don't reset node state here, as node state is managed elsewhere */
            int origNodeState = this.simpleGetNodeDataDO().getNodeState();
            getNodeDO().setNodeState(origNodeState);
        }
        else
        {
            nodeData = super.refreshNodeData(nodeData, userID, updateCounts);
        }
        return nodeData;
    }

    public List<String> run(String userId, boolean async, TaskSequence maTasks, boolean forceExecution, boolean tryToProduceExports, NodeRunContext runContext) throws ApplicationException
    {
        boolean updateCounts = false;
        NodeDataDO nodeData = null;
        return run(userId, async, maTasks, forceExecution, tryToProduceExports, updateCounts, nodeData, runContext);
    }    
	
    private List<String> run(String userId, boolean async, TaskSequence maTasks, boolean forceExecution, boolean produceExports, boolean updateCounts, NodeDataDO refreshNodeDataDO, NodeRunContext runContext) throws ApplicationException
    {
        /* When the run context says this export node needs to execute, the export
         * queries are generated even if exports were not requested for this run.
         */
        if (runContext.exportNodeNeedsToExecute())
            produceExports = true;
        
        /* now detect inability to run that is specific to export node */
        ProblemReport pr = null;
        // Export-specific checks run only when exports are to be produced, preview table
        // generation is off and the node has no export definition. In that case
        // validateExportNodeIsExecutable always adds EXPORT_NO_EXPORTDEFS, so the run is always
        // refused here.
        if (!produceExports || FlowContext.isGenPreviewExportTables() || isHasExportDefinition())
        {
            /* continue as usual */
        }
        else
        {
            pr = validateNodeIsExecutable(this.getExportNodeDataDO(), async, true, pr);
            pr = validateExportNodeIsExecutable(pr);
            if (ProblemReport.hasProblems(pr))
            {
                // fail immediately with user exception
                StringBuilder stb = new StringBuilder();
                stb.append("refusing to execute export node ");
                stb.append(getNodeName());
                stb.append(" in campaign ");
                stb.append(getCampaignName());
                stb.append(" because it does not have a complete export definition");
                getLog().warn(stb);        
                throw new UserException(pr);
            }
        }
        // While a refresh with update counts is in progress, getNodeDataDO returns the refreshed
        // copy, so it must be set before anything reads node data. The public run overload passes
        // updateCounts false and null data, so calling it during such a refresh always throws.
        if (isRefreshUpdateCounts())
        {
            if (updateCounts && refreshNodeDataDO != null)
            {
                setRefreshedNodeDataDO(refreshNodeDataDO);
            }
            else
            {
                // this is a bug
                StringBuilder stb = new StringBuilder();
                stb.append("Node ");
                stb.append(getNodeName());
                stb.append(" in campaign ");
                stb.append(getFlowName());
                stb.append(" run method called for sync update counts but refreshNodeDataDO is null");
                getLog().error(stb);
                throw new ApplicationException(stb);
            }
        }
        // A run that produces exports needs the flow to be modifiable. This check happens before
        // super.run, so nothing is queued for a flow that cannot be changed.
        if (produceExports)
            getMAFlow().assertCanModify();  
	    List<String> tasksToWaitOn = super.run(userId, async, maTasks, forceExecution, produceExports, runContext);

        MAQueryInterface maQuery = null;
        MemberTableDescriptor upstreamMemberTableDescriptor = null;
        // The queries are built only for a synchronous run or the first visit in a task sequence.
        // markInTaskSequence below makes later asynchronous calls in the same sequence skip this
        // block, so no duplicate export queries are added.
        if(!async || !super.isInTaskSequence()) {
            try {
                ProblemReport problemReport = validateNodeIsExecutable(getNodeDataDO(), async, true, null);
                if (ProblemReport.hasProblems(problemReport))
                {
                    // fail immediately with user exception
                    markDirty();
                    // State 2 is the same state updateNodeState assigns when export validation
                    // finds problems.
                    setNodeState(2);
                    throw new UserException(problemReport);
                }
                
                // A null sequence means a synchronous caller. A sync refresh sequence is created
                // here so that getDPForTS and maTasks.add below always have a sequence to add to.
                if(maTasks == null)
                    maTasks = createSyncRefreshTaskSequence();
        		
                MANode inputNode = getOnlyInputNode();

                /* determine target data tables for export data item selection.
                 * if input node is a cell node, then allow user to select data items from fields in the input table,
                 * otherwise, for other types of input node, allow user to select data items from the auto-generated 
                 * report sub-group tables.
                 */            

                MarketingCellNodeDataDO cellDO = null;
                if(inputNode instanceof MarketingCellNode)
                {
                    cellDO = (MarketingCellNodeDataDO)inputNode.getNodeDataDO(); 
                }
                List exportData = ((ExportNodeDataDO)getNodeDataDO()).getExportDOList();
                boolean hasExportDef = exportData != null && exportData.size() > 0;
                DataPatternBaseAndPrecedence dpbap = inputNode.getDPForTS(userId, true, maTasks, forceExecution, produceExports, runContext);                
                MemberTableDescriptorPlusWhereClause upstreamMemberTableDescriptorPlusWhereClause = null;
                // The upstream query and table built here determine the member table and
                // refinement where clause that every export query selects from.
                upstreamMemberTableDescriptorPlusWhereClause = buildWideningQuery(exportData, dpbap, userId, async, maTasks, "ExecByUI", 0, inputNode.getNodeID(), forceExecution, produceExports, runContext, cellDO);
                upstreamMemberTableDescriptor = upstreamMemberTableDescriptorPlusWhereClause.getMemberTableDescriptor();
                
                // Pick up any precedence tasks include dependent on refinement, this make sure we can wait for those upstream task complete
                List<String> precedenceTaskList = null;
                if (upstreamMemberTableDescriptor != null)
                    precedenceTaskList = upstreamMemberTableDescriptor.getPrecursorTaskList();
                
                // Loops in current TCO need precedence to make sure no concurrent running can mess up shared resource. 
                if (precedenceTaskList != null
                        && !precedenceTaskList.isEmpty()
                        && maTasks != null) // If tasks is null, then we running sync, and there is no need to compare 
                {
                    // Precedent tasks missing from the current sequence are dropped only when the
                    // input is a select node that is not dirty. A dirty select node keeps them,
                    // because it may still need to run. This edits the list returned by
                    // getPrecursorTaskList in place, and that same list is passed to every export
                    // query below.
                    List<String> remDepList = new ArrayList<>();
                    for (String precedentTask : precedenceTaskList)
                    {
                        if (maTasks.getTask(precedentTask) == null
                                && (inputNode instanceof MASelectNode && !inputNode.isDirty())) // Make sure we keep the dependent tasks incase this select node need an update.
                        {
                            remDepList.add(precedentTask);
                        }
                    }
                    if (!remDepList.isEmpty())
                    {
                        getLog().debug("Remove dependent tasks that are not in current sequence: " + remDepList);
                        for (String remDep : remDepList)
                        {
                            precedenceTaskList.remove(remDep);
                        }
                    }
                }
                
                CellExportInfo cellDescriptor = new CellExportInfo(upstreamMemberTableDescriptor, cellDO, upstreamMemberTableDescriptorPlusWhereClause.getRefinementWhereClause());
                int loopCount = 0;
                MemberTableDO memberTableToCreate = null;
                // Every definition gets its own query, but only the last one creates the node's
                // new member table; earlier queries pass null. With three definitions, loopCount
                // goes 1, 2, 3 and only the query built with loopCount 3 receives
                // memberTableToCreate.
                if(hasExportDef)
                {
                    // The preview list is rebuilt from scratch on every run that has definitions.
                    // resetPreviewExportTables clears it, and toNodeDataVO hands out whatever is
                    // held at the time.
                    exportPreviewTables = new ArrayList<>();
                    Iterator exportDefinitionIterator = exportData.iterator();
                    while(exportDefinitionIterator.hasNext())
                    {
                        loopCount++;
                        ExportDO exportDO = (ExportDO)exportDefinitionIterator.next();
                        if(!exportDefinitionIterator.hasNext())
                        {
                            // A new member table replaces the node's previous one before the last
                            // query is built, so that query creates the table the node now points
                            // at.
                            setMemberTableDO( getMAFlow().getNewMemberTableDO() );
                            memberTableToCreate = getMemberTableDO();
                        }
                        ExportCccInfo cccInfo = new ExportCccInfo(getSID());
                        List cccIdMap = new ArrayList(1);
                        FlowExportUtilities.buildNodeExportCccData(exportDO, cccInfo, cccIdMap, this, cellDescriptor, null, FlowUtility.getListExportDelimiterValue(getSID()));

                        // pass export reporting campaign data to export query
                        String campCode = null;
                        String reportingVersion = null;
                        CampaignDO campDO = getCampaignDO();
                        String leaf = null;
                        if(campDO != null)
                        {
                            campCode = campDO.getCode();
                            if(campDO.getFolder() != null)
                                leaf = campDO.getFolder().getLeaf();
                            reportingVersion = Integer.toString(campDO.getCurrentReportingVersionNumber());
                        }

                        maQuery = FlowExportUtilities.buildExportQueryAllParameters
                                (   getMAFlow().getSID(), getMAFlow().getUser(), null, exportDO,
                                    cccInfo, cccIdMap, getMAFlow().getCampaignID(), getMAFlow().getId(),
                                    getNodeID(), !produceExports, memberTableToCreate,
                                    null, loopCount, null, null, null,
                                    getNodeDataDO().getSubjectID(), precedenceTaskList, null, null,
                                    campCode, reportingVersion, getCampaignName(),leaf);
                        getLog().info("Added export definition " + exportDO.getName() + " for node " + getNodeName() + " to task sequence.");
                        setQueryProperties(maQuery);


                        // generate export previews
                        // list the actual SAS tables that will be produced when export definitions are run.
                        // create a preview table object for each table.
                        List<MemberTableDO> tablesCreatedByTask = maQuery.getTablesCreatedByTask();
                        String maTablesLibraryName = WebAppContext.getMAConfigBean().getMATablesLibref(getSID());
                        for(MemberTableDO mtdo: tablesCreatedByTask)
                        {
                            String tableName = mtdo.getTableName();
                            // Only tables whose physical name starts with "EXP_" become preview
                            // entries. The display name joins the definition and destination, for
                            // example definition "Q1" with destination "Mail" gives "Q1 (Mail)".
                            if(null != tableName && tableName.startsWith("EXP_"))
                            {
                                TableConciseVO tcvo = new TableConciseVO();
                                tcvo.name = exportDO.getName()+" ("+exportDO.getDestinationName()+")";
                                tcvo.libName = maTablesLibraryName;
                                tcvo.physicalName = tableName;
                                tcvo.description = exportDO.getName();
                                exportPreviewTables.add(tcvo);
                                getMAFlow().getTableFactory().cacheTableName(tableName);
                            }
                        }
                        maTasks.add(maQuery);
                    }
                }
                else
                {
                    ExportCccInfo cccInfo = new ExportCccInfo(getSID());
                    setMemberTableDO( getMAFlow().getNewMemberTableDO() );   // Set before building the query so that query in upstream node selects from
                    memberTableToCreate = getMemberTableDO();                // this table when this node is being run during initial paste
                    List cccIdMap = new ArrayList(1);

                    // Without an export definition the query reads the upstream member table
                    // directly, so a missing descriptor or member table is an application error
                    // here rather than a user problem.
                    if(cellDescriptor.getTableDescriptor() == null || cellDescriptor.getTableDescriptor() == null || cellDescriptor.getTableDescriptor().getMemberTableDO() == null)
                    {
                        StringBuffer errMess = new StringBuffer(120);
                        errMess.append("Null table name for input cell: ");
                        errMess.append(cellDescriptor.getCellName());
                        getLog().error(errMess);
                        throw new ApplicationException(errMess.toString());                
                    }

                    ExportTableDescriptor td = new ExportTableDescriptor(cellDescriptor, null, null, null, null, null);
                    FlowKeyValuePair kvp = new FlowKeyValuePair(null, td);
                    cccInfo.getTableList().add(kvp);

                    String subjectID = null;
                    if(getNodeDataDO() != null){
                        subjectID = getNodeDataDO().getSubjectID();
                    }
                    maQuery = FlowExportUtilities.buildExportQuery(getMAFlow().getSID(), getMAFlow().getUser(), null, null, cccInfo,
                                                                   cccIdMap, getMAFlow().getCampaignID(), getMAFlow().getId(), getNodeID(), true, memberTableToCreate,
                                                                   null, loopCount, null, null, subjectID, precedenceTaskList);
                    getLog().info("Added export without export definition for node " + getNodeName() + " to task sequence.");
                    maTasks.add(maQuery);
                }
            }
            catch(ApplicationException ae)
            {
                markDirty();
                resetNodesRunnable();
                getMAFlow().unlockAllNodesInTaskSequence(maTasks);
                getLog().error(ae.getLocalizedMessage());
                throw ae;
            }
        }
        markInTaskSequence();
        
        // This node's queries are picked out by their "node_id" property before the sequence runs,
        // so postSyncExecutionUpdate can be applied to them afterwards. Every task is cast to
        // MAQueryInterface, so a task of any other type fails with ClassCastException.
        if(!async){
            List<MAQueryInterface> maQueries = new ArrayList<MAQueryInterface>();
            for (Object maQuery2 : maTasks) {
                // should all be query objects
                MAQueryInterface maQuery1 = (MAQueryInterface)maQuery2;
                Map queryProps = maQuery1.getProperties();
                if(queryProps != null && getNodeID().equals(queryProps.get("node_id"))) {
                    maQueries.add(maQuery1);
                }
            }
            executeSyncRefreshTaskSequence(maTasks);
            for(MAQueryInterface query: maQueries){
                Map queryProps = query.getProperties();
                if(queryProps != null && getNodeID().equals(queryProps.get("node_id"))) {
                    postSyncExecutionUpdate(query, getNodeDataDO());
                }
            }
        }
        // When queries were built, the returned list is replaced by one name: the last query
        // added, which is the one that creates the member table. Otherwise the task names from
        // super.run are returned unchanged.
        if(maQuery != null)
        {
            tasksToWaitOn = new ArrayList<String>(1);
            tasksToWaitOn.add(maQuery.getName());
        }
        return tasksToWaitOn;
    }
	
	public void pasteNodeDataDO(NodeDataDO nodeData) throws ApplicationException
	{
        // this is a shallow copy.  the copied-and pasted
        // export node shares the child objects
		ExportNodeDataDO pastedNodeData = (ExportNodeDataDO)nodeData;
		ExportNodeDataDO existingNodeData = (ExportNodeDataDO)getNodeDataDO();
		existingNodeData.setExportDOList(pastedNodeData.getExportDOList());
		existingNodeData.setSeeds(pastedNodeData.getSeeds());
		existingNodeData.setNodeDescription(pastedNodeData.getNodeDescription());
	}
	
	public static ExportManagerInterface getExportManagerInterface() throws ApplicationException
	{
		ExportManagerInterface exportManagerInterface = null;
		try
		{
			// RemoteException is rethrown as ApplicationException, so callers handle a single
			// checked type.
			exportManagerInterface = ExportManagerFactory.getInstance().getBusinessInterfaceImpl(null);
		}
		catch (RemoteException e)
		{
			throw new ApplicationException("could not get ExportManagerInterface", e);
		}
		return exportManagerInterface;
	}        
	
	public void updateNodeDataDO(String userID, NodeDataDO nodeData) throws ApplicationException
	{
        ProblemReport pr = null;
        pr = validateExportAndInputSubjectMatch(nodeData, pr);
        ExportNodeDataDO exportNodeDataDO = (ExportNodeDataDO)nodeData;
        
        /* Check format offsets etc. */
        pr = validateExportFormats(exportNodeDataDO, pr);
        // Passing false allows a missing or empty definition list while editing. Each definition
        // present must still have line items and a supported output type.
        pr = validateNoInvalidExportDefs(exportNodeDataDO.getExportDOList(), pr, false);
        if (ProblemReport.hasProblems(pr))
        {
            throw new UserException(pr);
        }
        // All validation happens before super.updateNodeDataDO, so rejected data is never applied.
        super.updateNodeDataDO(userID, nodeData);
		setNodeState( updateNodeState() );
	}

    protected int updateNodeState() throws ApplicationException
    {
    	int nodeState = super.updateNodeState();
    	// Nodes with definitions are validated on paths and contents, and any problem forces state
    	// 2. Here an empty definition list counts as a problem, unlike in updateNodeDataDO.
    	if (isHasExportDefinition()
    		&& getExportDOList()!=null)
    	{
    		ProblemReport pr = null;
    		pr = validateExportPaths(getExportDOList(), pr);
    		pr = validateNoInvalidExportDefs(getExportDOList(), pr, true);
    		if (ProblemReport.hasProblems(pr))
    			nodeState = 2;
    	}
    	else
    	{
    		// Mirrors setNodeState: a node without export definitions never reports state 3, only
    		// 4.
    		if (nodeState == 3)
    			nodeState = 4;
    	}
    	return nodeState;
    }

    public void setNodeState(int newState) throws ApplicationException
    {
    	// Export nodes store a state of 3 as state 4.
    	if (newState == 3)
    		newState = 4;
        super.setNodeState(newState);
    }

	public NodeAttributeList getNodeAttributeList(boolean forDiagram) throws ApplicationException
	{
		ExportNodeDataDO nodeData = (ExportNodeDataDO)getNodeDataDO();
		NodeAttributeList nodeAttrs = null;
		if(nodeData.getExportDOList() == null)
		{
			nodeAttrs = new NodeAttributeList();
			// A node whose definition list was never set shows only the "not initialized"
			// attribute. Parent attributes are omitted.
			nodeAttrs.add(FlowResources.getResource("NodeDocReport.NotInitialized.txt"), "");
		}
		else
		{
			nodeAttrs = super.getNodeAttributeList(forDiagram);
			List exportDefinitionList = nodeData.getExportDOList();
			if(exportDefinitionList != null)
			{
				nodeAttrs = addRefinementAttributes(getNodeDataDO(), nodeAttrs);
				Iterator i = exportDefinitionList.iterator();
				while(i.hasNext())
				{
					ExportDO xdo = (ExportDO)i.next();
					nodeAttrs = addExportDOAttributes(xdo, nodeAttrs, forDiagram, false);
				}
			}
		}
		return nodeAttrs;
	}
	
	public List getNodeExecutionAttributeList() throws ApplicationException
	{
		NodeExecutionAttributeList nodeXAttrs = new NodeExecutionAttributeList();

		// This sequence exists only so queries can be built to read their SQL. It is never
		// executed, and the nodes it locks are unlocked at the end.
		TaskSequence maTasks = new TaskSequence(getSID(), TaskType.TASK_TYPE_FLOW);  // needed to create queries
		getMAFlow().setCampCode(maTasks);  // Need for query to get DB
		try {
		List exportData = ((ExportNodeDataDO)getNodeDataDO()).getExportDOList();
		if(exportData == null)
		{
			nodeXAttrs.add("", FlowResources.getResource("AuditLogReport.InsufficientInfo.txt"));
		}
		else
		{
			MemberTableDescriptor upstreamMemberTableDescriptor = null;
			MemberTableDescriptorPlusWhereClause upstreamMemberTableDescriptorPlusWhereClause = null;
			MANode inputNode = getOnlyInputNode();
			// States 3 and 4 both count as "has run", because setNodeState stores 3 as 4.
			if(getNodeState() != 3 && getNodeState() != 4)
			{
				nodeXAttrs.add("", FlowResources.getResource("AuditLogReport.ExportNotRun.txt"));
			}
			else
			{
				initializeWideTableQueries();

				/* determine target data tables for export data item selection.
				 * if input node is a cell node, then allow user to select data items from fields in the input table,
				 * otherwise, for other types of input node, allow user to select data items from the auto-generated
				 * report sub-group tables.
				 */

				MarketingCellNodeDataDO cellDO = null;
				if(inputNode instanceof MarketingCellNode)
				{
					cellDO = (MarketingCellNodeDataDO)inputNode.getNodeDataDO();
				}
				boolean hasExportDef = exportData != null && exportData.size() > 0;
				DataPatternBaseAndPrecedence dpbap = inputNode.getDPForTS(getMAFlow().getUser(), true, maTasks, false, false, new NodeRunContext());
                upstreamMemberTableDescriptorPlusWhereClause = buildWideningQuery(exportData, dpbap, getMAFlow().getUser(), true, maTasks, "ExecByUI", 0, inputNode.getNodeID(), false, false, new NodeRunContext(), cellDO);
                upstreamMemberTableDescriptor = upstreamMemberTableDescriptorPlusWhereClause.getMemberTableDescriptor();
				List precedenceTaskList = null;
				if (upstreamMemberTableDescriptor != null)
				    precedenceTaskList = upstreamMemberTableDescriptor.getPrecursorTaskList();
				CellExportInfo cellDescriptor = new CellExportInfo(upstreamMemberTableDescriptor, cellDO, upstreamMemberTableDescriptorPlusWhereClause.getRefinementWhereClause());
				int loopCount = 0;
				MemberTableDO memberTableToCreate = null;
				if(hasExportDef)
				{
					Iterator exportDefinitionIterator = exportData.iterator();
					while(exportDefinitionIterator.hasNext())
					{
						loopCount++;
						ExportDO exportDO = (ExportDO)exportDefinitionIterator.next();
						if(!exportDefinitionIterator.hasNext())
						{
							setMemberTableDO( getMAFlow().getNewMemberTableDO() );
							memberTableToCreate = getMemberTableDO();
						}
						ExportCccInfo cccInfo = new ExportCccInfo(getSID());
						List cccIdMap = new ArrayList(1);
						FlowExportUtilities.buildNodeExportCccData(exportDO, cccInfo, cccIdMap, this, cellDescriptor, null, FlowUtility.getListExportDelimiterValue(getSID()));
						if (loopCount == 1)
							nodeXAttrs = FlowUtility.addWideTableQueryAttributes(getWideTableQueries(), nodeXAttrs);
						MAQueryInterface maQuery = FlowExportUtilities.buildExportQuery(getMAFlow().getSID(), getMAFlow().getUser(), null, exportDO, cccInfo,
																						cccIdMap, getMAFlow().getCampaignID(), getMAFlow().getId(), getNodeID(), false,
																						memberTableToCreate/*table to create*/, null, loopCount, null, null, null, precedenceTaskList);
						nodeXAttrs.add(FlowResources.getResource("ExportNodeDocReport.SQL.txt") + exportDO.getName(),
									   maQuery.getSql());
						nodeXAttrs.add(FlowUtility.getStoredProcessDescription(maQuery, true));
					}
				}
			}
		}
		} finally {
		getMAFlow().unlockAllNodesInTaskSequence(maTasks);
		}
		return nodeXAttrs;
	}
	
	public boolean isCalculatedDataItemInUse(String varInfoID) throws ApplicationException
	{
		boolean rval = false;
		List exportDefinitions = ((ExportNodeDataDO)getNodeDataDO()).getExportDOList();
		if(exportDefinitions != null)
		{
			Iterator iter = exportDefinitions.iterator();
			while(iter.hasNext())
			{
				ExportDO exportDO = (ExportDO)iter.next();
				ExportDefinitionDO exportDefinitionDO = exportDO.getExportDefinitionDO();
				List lineItems = exportDefinitionDO.getLineItems();

                if(lineItems != null)
				{
					ListIterator lineItemIterator = lineItems.listIterator();

					while(lineItemIterator.hasNext())
					{
						ExportDefinitionLineItemDO exportDefinitionLineItemDO = (ExportDefinitionLineItemDO)lineItemIterator.next();

						// A match ends only the scan of the current definition's line items. Later
						// definitions are still scanned, but the result cannot go back to false.
						if(exportDefinitionLineItemDO.getVarID().equals(varInfoID))
						{
							rval = true;
							break;
						}
                    }
				}
			}
		}
		if(rval)
		{
			return rval;
		}
		// The parent class is asked only when no export line item references the data item.
		return super.isCalculatedDataItemInUse(varInfoID);
	}
	
	public NodeDataDO getNodeDataDOForUI() throws ApplicationException
	{
        ExportNodeDataDO nodeDataDO = (ExportNodeDataDO)super.getNodeDataDOForUI();
        List oldRefNodeList = nodeDataDO.getRefinementNodeList();
        List newRefNodeList = updateRefinementNodeList(oldRefNodeList);
        // Marks the node dirty only when the refreshed refinement list differs from the stored
        // one. The refreshed list is stored either way.
        if (!isRefNodeListSame(oldRefNodeList, newRefNodeList))
        {
            markDirty();
        }
        nodeDataDO.setRefinementNodeList(newRefNodeList);
        return nodeDataDO;
	}
	
    /**
     * normally returns the nodeDataDO of this node except for when this node is in the middle of an update counts
     * refresh. in that case, this returns the refreshedNodeDataDO which is held in memory within the node.
     *
     * NB applications should not modify the returned nodeDataDO and should not use this method if the returned
     * nodeDataDO is to be modified and persisted.
     */
    public NodeDataDO getNodeDataDO() throws ApplicationException
    {

        if (isRefreshUpdateCounts())
        {
            return getRefreshedNodeDataDO();
        }
        else
        {
            return super.getNodeDataDO();
        }

    }
    
    public ProblemReport reloadSetup(ProblemReport problemReport)
    throws ApplicationException
    {
        problemReport = super.reloadSetup(problemReport);
        ExportNodeDataDO endDO = getExportNodeDataDO();
        // Channel codes are migrated at most once per node data. The flag is set even when there
        // are no export definitions, and null entries in the list are skipped.
        if (endDO != null && !endDO.isChannelCodesUpdated())
        {
            /* Make sure channel codes are correctly updated and all outdated channel codes are lazy-migrated. */
            MAConfigBean maConfig = WebAppContext.getMAConfigBean();
            List<ExportDO> expDOList = endDO.getExportDOList();
            if (expDOList != null)
            {
                ChannelCodesNodeHelper ccnh = new ChannelCodesNodeHelper(getSID(), maConfig);
                for(ExportDO expDO: expDOList)
                {
                    if (expDO != null)
                    {
                        ccnh.migrateChannelCodes(expDO.getBroadcast());
                    }
                }
            }
            endDO.setChannelCodesUpdated(true);
        }
        return problemReport;
    }

    public List<ExportDO> getExportDOList()
    throws ApplicationException
    {
    	// Null when the node has no node data, as well as when no export list was set.
    	if (getExportNodeDataDO()!=null)
    		return getExportNodeDataDO().getExportDOList();
    	else
    		return null;
    }
    
    private ExportNodeDataDO getExportNodeDataDO()
    throws ApplicationException
    {
    	return (ExportNodeDataDO)getNodeDataDO();
    }
    
    /**
     * Runs sanity check for a node.
     * @param problemReport a problem report object to add any problems found while checking this node to
     * @return a (possibly updated) problem report
     */
    public ProblemReport sanityCheck(ProblemReport problemReport)
    throws ApplicationException
    {
        /* Call super first */
        problemReport = super.sanityCheck(problemReport);
        /* Perform validation on export format types */
        problemReport = validateExportFormats((ExportNodeDataDO)getNodeDataDO(), problemReport);
        /* Remove Communication-Level fields, and Campaign-Level fields on non-Campaign flows, from the export defs */
        CleansedExportDOList cleansedExportDOList = removeCommCampExports(getExportDOList(), problemReport);
        // The cleansed list must be stored before updateNodeState, which validates
        // getExportDOList. The returned report already includes the format problems, because
        // problemReport was passed through removeCommCampExports.
        getExportNodeDataDO().setExportDOList(cleansedExportDOList.getExportDOList());
        /* Update the node state now that the export definitions are cleansed */
        setNodeState(updateNodeState());
        /* Return any problems we found */
        return cleansedExportDOList.getProblemReport();
    }

    /**
     * Retrieves the list of nodes acting as data refinement for the given node DO
     */
    public List<InputNodeDescriptorDO> getRefinementNodeList(NodeDataDO ndo) throws ApplicationException{
        // Returns null for any node data that is not export node data.
        if (ndo instanceof ExportNodeDataDO){
            return ((ExportNodeDataDO)ndo).getRefinementNodeList();
        }
        return null;
    }
// PastePostReconnectionUpdate

    /**
     * Performs updates to this node after the parent flow and campaign have been pasted, and
     * the node has been attached to other nodes.
     *
     * @param  nodeEntry               represents the copy entry for this node
     * @param  nodeEntryList           represents the entire list of CopyNodeEntries currently copy-and-pasted
     * @param  xOffset                 the horizontal offset of this node
     * @param  yOffset                 the vertical offset of this node
     * @param  old2NewNodeIDMap        mapping between old and new node ids
     * @param  campDefID               the current campaign definition id
     *
     * @return any problems found while filtering and validating the export definitions
     *
     * @exception  ApplicationException  General Framework Invocation Error
     */
    public ProblemReport pastePostReconnectionUpdate(CINodeClipboardEntry nodeEntry,
            List<CINodeClipboardEntry> nodeEntryList,
            int xOffset,
            int yOffset,
            Map<CINodeID,CINodeID> old2NewNodeIDMap,
            String campDefID) throws ApplicationException
    {
        ProblemReport pr = null;

        // Get the cut and paste nodes node data does for the current cut and pasted
        // node
        ExportNodeDataDO copyExportNodeDataDO = (ExportNodeDataDO)nodeEntry.getNodeDataDO();

        // Refinement references still point at the copied node ids. They are remapped through
        // old2NewNodeIDMap so they refer to the pasted nodes.
        getExportNodeDataDO().setRefinementNodeList(updateRefinementListAfterPaste(copyExportNodeDataDO.getRefinementNodeList(),old2NewNodeIDMap));

        // Filter the export definitions for the target campaign definition.
        pr = filterExportDefsAfterPaste(campDefID,pr);
        
        if (getExportDOList()!=null)
        {
	        ProblemReport xpProblemReport = null;
			xpProblemReport = validateExportPaths(getExportDOList(), xpProblemReport);
			if (ProblemReport.hasProblems(xpProblemReport))
			{
				// Path problems after a paste leave the node dirty in state 2 and are merged into
				// the report returned to the caller.
				markDirty();
				setNodeState(2);
				pr = ProblemReport.addAll(xpProblemReport, pr);
			}
        }

        return pr;

    }


    /**
     *  This method updates the state of this node in accordance with the
     *  state of the given nodeDescriptor.
     *
     *  @param  nodeDescriptor           descriptor to use in copying the node data
     *  @param  xOffset                  the horizontal offset for this node
     *  @param  yOffset                  the vertical offset for this node
     *  @param  old2NewNodeIDMap         mapping of old node id to new node id
     *  @param  pr                       any ProblemReport generated until this method call
     *
     *  @exception  ApplicationException  General Framework Invocation Error
     */

    public ProblemReport updateFromOldNodeDescriptor(CINodeClipboardEntry nodeDescriptor, int xOffset,
                                               int yOffset, Map<CINodeID,CINodeID> old2NewNodeIDMap, ProblemReport pr)
        throws ApplicationException
    {
        ProblemReport pr2 = super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, yOffset, old2NewNodeIDMap, pr);
        // the only difference is that we put in a clone of the ExportDOList
        // and a clone of the Seeds
        try
        {
	        // Unlike pasteNodeDataDO, this clones the export definitions, seeds and node
	        // attributes, so the pasted node shares no mutable children with the copied one.
	        ExportNodeDataDO pasteExportNodeDataDO = getExportNodeDataDO();
	        ExportNodeDataDO copyExportNodeDataDO = (ExportNodeDataDO)nodeDescriptor.getNodeDataDO();
	
	         pasteExportNodeDataDO.setDateModified(new Date());
	        List<ExportDO> oldExportDOList = copyExportNodeDataDO.getExportDOList();
	        List<ExportDO> newExportDOList = null;
	        if(oldExportDOList != null)
	        {
	            newExportDOList = new ArrayList<ExportDO>(oldExportDOList.size());
	            for(ExportDO oldExportDO: oldExportDOList)
	            {
	                newExportDOList.add((ExportDO)oldExportDO.clone());
	            }
	        }
	        pasteExportNodeDataDO.setExportDOList(newExportDOList);
	        pasteExportNodeDataDO.setSeeds((SeedsDO)copyExportNodeDataDO.getSeeds().clone());
	
	        // copy the node attributes from the node descriptor
	
	        NodeDO copyNodeDO = nodeDescriptor.getNodeDO();
	        NodeDO pasteNodeDO = getNodeDO();
	        List<NodeAttributeDO> oldNodeAttributeDOList = copyNodeDO.getNodeAttributes();
	        List<NodeAttributeDO> newNodeAttributeDOList = null;
	        if(oldNodeAttributeDOList != null)
	        {
	            newNodeAttributeDOList = new ArrayList<NodeAttributeDO>(oldNodeAttributeDOList.size());
	            for(NodeAttributeDO oldNodeAttributeDO: oldNodeAttributeDOList)
	            {
	                newNodeAttributeDOList.add((NodeAttributeDO)oldNodeAttributeDO.clone());
	            }
	        }
	        pasteNodeDO.setNodeAttributes(newNodeAttributeDOList);
        } catch(Exception e)
        {
	        // Any failure while cloning, including null seeds, is recorded as a problem instead of
	        // thrown. Fields already set above stay as they are.
	        pr2 = ProblemReport.addProblem(new MAProblem(getNodeID(), getNodeName(), null, null, e), pr2);        	
        }
         return pr2;

    }
    
    public boolean isHasExportDefinition() throws ApplicationException
    {
    		// Returns false when the node has no node data, rather than failing.
    		if (getExportNodeDataDO()==null)
    			return false; // technically this should never happen
    		return getExportNodeDataDO().isHasExportDefinition();
    }
    

    /**
     * Communication-level fields are always removed. Campaign-level fields are removed only when
     * the flow is not a campaign flow, and each removal adds a problem. A definition with three
     * items, one of them communication-level, keeps two and adds one problem.
     */
    private CleansedExportDOList removeCommCampExports(List<ExportDO>exportDOList, ProblemReport problemReport)
        throws ApplicationException
    {
        if (exportDOList==null || exportDOList.size()==0)
            return new CleansedExportDOList(exportDOList, problemReport);
        List<ExportDO> cleanExportDOList = new ArrayList<ExportDO>(exportDOList.size());
        for (ExportDO exportDO : exportDOList)
        {
            List<ExportDefinitionLineItemDO> exportDefinitionLineItemDOList = exportDO.getLineItems();
            List<ExportDefinitionLineItemDO> newLineItemList = null;
            if (exportDefinitionLineItemDOList!=null && exportDefinitionLineItemDOList.size() > 0)
            {
                newLineItemList = new ArrayList<ExportDefinitionLineItemDO>(exportDefinitionLineItemDOList.size());
                for (ExportDefinitionLineItemDO exportDefinitionLineItemDO : exportDefinitionLineItemDOList )
                {
                    if (exportDefinitionLineItemDO.isFieldCommunicationLevel())
                    {
                        Serializable[] args = { exportDefinitionLineItemDO.getName(), exportDO.getName() };
                        problemReport
                            = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.EXPORT_COMM_FIELD, getNodeID(), getNodeName(), args), problemReport);
                    }
                    else if (exportDefinitionLineItemDO.isFieldCampaignLevel()
                        && !getCIFlow().isFlowCampaign())
                    {
                        Serializable[] args = { exportDefinitionLineItemDO.getName(), exportDO.getName() };
                        problemReport
                            = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.EXPORT_CAMP_FIELD, getNodeID(), getNodeName(), args), problemReport);
                    }
                    else
                        newLineItemList.add(exportDefinitionLineItemDO);
                }
            }
            // A definition left with no line items is reported but still kept in the returned
            // list. Its line items become null when it had none to begin with.
            if (newLineItemList==null || newLineItemList.size()==0)
            {
                Serializable[] args = { exportDO.getName() };
                problemReport
                    = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.EXPORT_EMPTY_EXPORTDEF, getNodeID(), getNodeName(), args), problemReport);
            }
            // Line items are replaced on the existing ExportDO objects. Only the list holding them
            // is new.
            exportDO.setLineItems(newLineItemList);
            cleanExportDOList.add(exportDO);
        }


        return  new CleansedExportDOList(cleanExportDOList, problemReport);
    }

    /**
    *
    * This method validates whether we got any export definitions that are deemed invalid
    * because they have no included fields
    *
    * @param  exportDOList              a list of ExportDO objects
    * @param  problemReport             any ProblemReport generated until this method call
    * @param  checkNoExportDefs         whether a missing or empty list is itself a problem
    *
    */
    private ProblemReport validateNoInvalidExportDefs(List<ExportDO> exportDOList, ProblemReport problemReport,
        boolean checkNoExportDefs
        )
        throws ApplicationException
    {
        // With checkNoExportDefs set, a missing or empty list gives a single EXPORT_NO_EXPORTDEFS
        // problem and skips the per-definition checks.
        if (checkNoExportDefs && (exportDOList==null || exportDOList.size()==0))
            problemReport
                = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.EXPORT_NO_EXPORTDEFS, getNodeID(), getNodeName()), problemReport);
        else if (exportDOList!=null)
        {
            // Check each export def
            for(ExportDO exportDO : exportDOList)
            {
                List<ExportDefinitionLineItemDO> exportDefinitionLineItemDOList = exportDO.getLineItems();
                if (exportDefinitionLineItemDOList==null || exportDefinitionLineItemDOList.size()==0)
                {
                    Serializable[] args = { exportDO.getName() };
                    problemReport
                        = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.EXPORT_EMPTY_EXPORTDEF, getNodeID(), getNodeName(), args), problemReport);
                }
                else // Carry out extra validation of populated definition
                {
                    /* Check for unsupported CI360 output type */
                    if (exportDO.getExportDefinitionDO().getOutputType() == 9)
                    {
                        problemReport
                            = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.EXPORT_CI360_OUTPUT_TYPE_NOT_SUPPORTED, getNodeID(), getNodeName()), problemReport);
                    }
                }
            }
        }
        
        return problemReport;
    }
    
    @Override
    public NodeDataDO updateNodeDataDO(SID sid, NodeDataVO nodeDataVO) throws ApplicationException
    {
    	ExportNodeDataDO result = (ExportNodeDataDO) super.updateNodeDataDO(sid, nodeDataVO);
                
    	ExportNodeDataVO exportNodeDataVO = (ExportNodeDataVO) nodeDataVO;

    	// update refinement node list
    	List<InputNodeDescriptorDO> inDescDOs = new ArrayList<InputNodeDescriptorDO>(1);
    	InputNodeDescriptorVO inDescVO = exportNodeDataVO.inputNode;
    	if (inDescVO!=null)
    	{
	    	InputNodeDescriptorDO inDescDO = new InputNodeDescriptorDO();
	    	inDescDO.updateFromVO(inDescVO);
	    	inDescDOs.add(inDescDO);
    	}
    	result.setRefinementNodeList(inDescDOs);
    	
    	// create exports
    	Locale locale = getCIFlow().getMASession().getLocale();
    	ExportProxyHelper helper = getExportHelper(result, sid, locale, true);
    	// Export definitions are rebuilt only when the node has a subject. Otherwise the list set
    	// by super.updateNodeDataDO is kept.
    	if(!getSubjectID().equals("sAsSubjectNotDefined"))
    		result.setExportDOList(getExportDOList(sid, null, result, exportNodeDataVO.exportList, helper));    	
        return result;
    }

    @Override
    public NodeDataVO toNodeDataVO(SID sid, NodeDataDO nodeDataDO) throws ApplicationException
    {
    	ExportNodeDataVO exportNode = (ExportNodeDataVO) super.toNodeDataVO(sid, nodeDataDO);
    	Locale locale = getCIFlow().getMASession().getLocale();
    	ExportProxyHelper helper = getExportHelper(nodeDataDO, sid, locale, false);
    	exportNode.availableFields = helper.getAvailableFields();
    	
    	List<ExportDO> exportDOs = ((ExportNodeDataDO) nodeDataDO).getExportDOList();
    	if (exportDOs!=null)
    	{
	    	MAConfigBean maConfig = WebAppContext.getMAConfigBean();
	        List<ChannelDefinitionDO> allChannels = maConfig.getAllChannelDefinitions(sid);
	        exportNode.exportList = new ArrayList<>(exportDOs.size());
	        String rootDataFolder = getCIFlow().getMAUser().getBusinessContext().getRootDataFolderPath();
	        for (ExportDO exportDO : exportDOs)
	        {
	        	exportNode.exportList.add(
	        			exportDO.toExportVO(allChannels, locale, rootDataFolder, new HashMap<>(), new HashMap<>()));
	        }
	        // Preview tables are attached only when the node has export definitions. They may be
	        // null before any run or after resetPreviewExportTables.
	        exportNode.exportPreviewTables = exportPreviewTables;
    	}
    	
    	return exportNode;
    }
    
    public ProblemReport validateExportNodeIsExecutable(ProblemReport problemReport) throws ApplicationException
    {
        // Adds EXPORT_NO_EXPORTDEFS only when the node has no export definition. Otherwise the
        // report is returned unchanged.
        if (!isHasExportDefinition())
        {
             problemReport
                 = ProblemReport.addProblem(new MAProblem("userException",
                                                                  ErrorCode.EXPORT_NO_EXPORTDEFS,
                                                                  getNodeID(),
                                                                  getNodeName()),
                                                    problemReport);
        }

        return problemReport;
    }


}
