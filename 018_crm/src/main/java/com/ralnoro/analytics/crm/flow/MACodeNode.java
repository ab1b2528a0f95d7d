/*
 * Runs either user-written code or a selected stored process as one node of a flow, reading member
 * tables from its input nodes and writing one member table of its own or, when the stored process
 * asks for them, one table per generated output cell. Edits arrive through refreshNodeData and
 * updateNodeDataDO: the first rebuilds the output line items when the stored process changes and
 * keeps a snapshot, and the second uses that snapshot and the hasStoredProcessChanged flag to
 * delete, create, rename and relink cells, then clears both. Execution goes from run to
 * executeCode, which builds a macro variable export query and the node's own query and either
 * executes them at once or queues them. Results come back through updateFromResults and
 * updateAfterAsynchExecution, which record counts and the subjects the code reports; subject
 * changes are then pushed along the node's links.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.SpecialValues;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.ListValueDisplayDO;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.CodeNodeMacroVarExportStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.CodeStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocal;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalFactory;
import com.ralnoro.analytics.crm.custdata.ejb.MACodeResultData;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.UserProcStoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.StoredProcessException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.CodeNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.CodeNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.CustomNodeDefinitionDO;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeDO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeExecutionAttributeList;
import com.ralnoro.analytics.crm.flow.client.StoredProcDetailDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.task.ejb.TaskManagerHelper;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.client.ControlProperties;
import com.ralnoro.prompts.InvalidPromptValueException;
import com.ralnoro.prompts.PromptUtil;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.BaseDefinitionRange;
import com.ralnoro.prompts.definitions.PromptDefinition;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Allows user defined code to be executed against a table of members.
 */
public class MACodeNode extends MACellGeneratingNode implements CINodeCopyPaste 
{
	/**
	 * Starting code for a new node: the template resource is filled with the four names inTable,
	 * inSubjectId, outTable and outSubjectId, in that order, and the constructor copies the result
	 * into each new node's code text.
	 */
	protected final static String initCode = FlowResources.getResource("CodeNodeTemplate.Code.fmt", new Object[]{"inTable", "inSubjectId", "outTable", "outSubjectId"});
	
	/**
	 * Copy of the node data taken at the end of each refreshNodeData call. The next refresh
	 * compares against it to detect a stored process change, and when it is null the live node
	 * data is compared instead. updateNodeDataDO and getNodeDataDOForUI set it back to null so the
	 * comparison starts again from the stored data.
	 */
	private CodeNodeDataDO prevCodeNodeDataDO = null;
	/**
	 * Set by refreshNodeData when the selected stored process was added, removed or renamed, then
	 * read by updateNodeDataDO and handleCellGeneration to delete, recreate and rename the
	 * generated cells. It is reset at the end of updateNodeDataDO and in getNodeDataDOForUI, so it
	 * carries a change from one refresh to the following update and no further.
	 */
	private boolean hasStoredProcessChanged = false;
	/**
	 * Set by setCustomNode once it has built at least one line item for a custom node's stored
	 * process; handleCellGeneration then creates those cells even though no stored process change
	 * was seen, and clears the flag so they are created once.
	 */
	private boolean needToAddCustomNodeAutoCells = false;
	
	ErrorCode _executionErrorCode = null;
	
	/**
	 * Last variable name read from a subject assignment in the user code by
	 * getSubjectIDFromUserCode; validateNodeIsExecutable resets it to null at the start of each
	 * validation.
	 */
	String _SASVarName = null;
	
    /**
     * Create an empty MACodeNode with a given ID in a given MAFlow
     * @param maFlow The MAFlow that this node belongs to
     * @param nodeID The nodeID to be assigned for this node
     * @throws ApplicationException
     */
	public MACodeNode(MAFlow maFlow,String nodeID) throws ApplicationException
	{
		super(13, maFlow, nodeID);
        // create NodeDataDO
		setNodeDataDO(new CodeNodeDataDO(getNodeID(),getNodeName()));
		CodeNodeDataDO cnddo = (CodeNodeDataDO)getNodeDataDO();
		// Every new node starts with the template code, so an unedited node already has code text
		// for the subject parsing and for the document report.
		cnddo.setCodeText(MACodeNode.initCode);
	}

	/**
	 * Refreshes the given node data, regenerating the output line items when the stored process changed
	 * and executing the node when counts are to be updated.
	 * @param inNodeData
	 * @param userID
	 * @param updateCounts
	 * @return
	 */
	public NodeDataDO refreshNodeData(NodeDataDO inNodeData, String userID, boolean updateCounts) throws ApplicationException 
	{
		// Refresh runs in three stages: rebuild the output line items when the stored process
		// differs from the comparison base, optionally validate and execute synchronously to
		// update counts, then let the superclass refresh and take a new snapshot. The incoming
		// data is changed in place and then passed through the superclass, whose result is
		// returned.
		CodeNodeDataDO cnddo     = (CodeNodeDataDO)inNodeData;
		
		// The comparison base is the snapshot from the previous refresh; on the first refresh
		// after an update or a UI fetch it is the node's current data.
		CodeNodeDataDO oldNodeData = getPrevCodeNodeDataDO();
		if( oldNodeData==null ) oldNodeData = getCodeNodeDataDO();
		
		getLog().debug("Refreshing NodeData for Code Node ::  inSubject = '" + cnddo.getInputSubjectID() 
       							+ "' , outSubject = '" + cnddo.getSubjectID() + "' , New SP = '" 
       							+ cnddo.getStoredProcDetail() + "' , Old SP = '" + oldNodeData.getStoredProcDetail() 
       							+ "', updateCounts = '" + updateCounts + "'");
		
		// Only a change of stored process rebuilds the line items; editing the prompts or cell
		// names of the same stored process keeps the line items supplied in the incoming data.
		if(storedProcessChanged(cnddo,oldNodeData))
		{
			// The flag outlives this call: updateNodeDataDO uses it to delete the old generated
			// cells and handleCellGeneration to create and rename the new ones.
			hasStoredProcessChanged = true;
			// When the stored process was removed, spdo is null and this empty list clears all
			// line items.
			List newItems = new ArrayList();
			
			StoredProcDetailDO spdo = cnddo.getStoredProcDetail();
			if ( spdo != null )
			{
				MAFlow flow = getMAFlow();
				
				// make sure we dont try to generate a large number of cells 
				int maxCellsAllowed = 1000;
				try
				{
					// The limit comes from the sas.ci.process.split.limit property with 1000 as
					// default; a value that is not a number is logged and replaced by 1000.
					maxCellsAllowed = Integer.parseInt(ControlProperties.getProperty("sas.ci.process.split.limit", "1000"));
				}
				catch(NumberFormatException nfe)
				{
					maxCellsAllowed = 1000;
					getLog().warn("Invalid value provided for 'sas.ci.process.split.limit' vm argument. Value = "+ControlProperties.getProperty("sas.ci.process.split.limit"));
				}
				
				// Capping rewrites the stored process detail itself, so later calls such as
				// areOutputCellsManuallyGenerated see the reduced count. For example, a process
				// asking for 1500 cells under the default limit gets 1000 line items.
				if (spdo.getNumberOfOutputCells() > maxCellsAllowed)
				{
					getLog().warn("Number of cells requested by SP ("+ spdo.getName()+ ") = "
							+ spdo.getNumberOfOutputCells() + ". Max allowed = "+maxCellsAllowed+". So restricting the output cells to "+maxCellsAllowed+"." 
							+ " \n This limit of max cells can be increased by passing the required limit as 'sas.ci.process.split.limit' vm argument.");
					
					spdo.setNumberOfOutputCells(maxCellsAllowed);
				}
				
				// Each cell name is the resource text followed by a suffix from the flow in
				// brackets; the item gets no cell ID or member table here, and the cells
				// themselves are created later by handleCellGeneration.
				for (int i = 0; i < spdo.getNumberOfOutputCells(); i++)
				{
					CodeNodeLineItemDO item = new CodeNodeLineItemDO();
					String cellName = FlowResources.getResource("CodeNodeDocReport.OutCellName.txt") + "("
										+ flow.getNextProcessNodeGeneratedCellSuffix() + ")";
					item.setCellName(cellName);
					newItems.add(item);
				}
			}
			cnddo.setOutputCellLineItems(newItems);
		}
		
		// Counts are updated only on request, and then synchronously: validation problems are
		// thrown to the caller before any query is built.
		if ( updateCounts )
		{
			ProblemReport problemReport = validateNodeIsExecutable(inNodeData, false, true, null);
            if(ProblemReport.hasProblems(problemReport)) throw new UserException(problemReport);

			// A node without generated cells writes to one member table of its own, so a fresh
			// table is taken before execution.
			if ( areOutputCellsManuallyGenerated(cnddo))
			{
				MemberTableDO memberTableDO;
				memberTableDO = getMAFlow().getNewMemberTableDO();
				cnddo.setMemberTableDO(memberTableDO);
			}
			
			// Prompt values are turned into FieldInfoDOs just before execution, because
			// buildMAQuerySelectedProc passes the stored process its parameters from the
			// FieldInfoDO list, not from the prompt values.
			if (cnddo.getStoredProcDetail() != null && cnddo.getStoredProcDetail().getPromptValues() != null
					&& cnddo.getStoredProcDetail().getPromptValues().getPromptValues() != null)
			{
				PromptValuesInterface promptValues = cnddo.getStoredProcDetail().getPromptValues();
				List<FieldInfoDO> fieldInfoDOs = createFieldInfoDOsFromPromptValues(cnddo, promptValues);
				cnddo.getStoredProcDetail().setFieldInfoDOs(fieldInfoDOs);
			}

			// With async false, executeCode builds and runs both queries at once, so maQuery is
			// non-null here and postSyncExecutionUpdate can read its results.
			MAQueryInterface maQuery = executeCode(userID, false, null, cnddo, false, false);
			postSyncExecutionUpdate(maQuery, inNodeData);
		}

		inNodeData = super.refreshNodeData(inNodeData, userID, updateCounts);		
		try
		{
			// The clone becomes the comparison base for the next refresh, so a second refresh with
			// the same stored process does not rebuild the line items again. Data that cannot be
			// cloned is reported as an ApplicationException.
			setPrevCodeNodeDataDO((CodeNodeDataDO)cnddo.clone());
		}
		catch(CloneNotSupportedException e)
		{
			throw new ApplicationException("Code node unclonable:", e);
		}
		
		return inNodeData;
	}	
	
	/**
	 * True if a stored process was added, removed or replaced by one with a different name.
	 * @param newNodeData
	 * @param oldNodeData
	 * @return
	 */
	private boolean storedProcessChanged(CodeNodeDataDO newNodeData, CodeNodeDataDO oldNodeData) throws ApplicationException
	{
	
		// Only presence and name are compared. Example: old null and new "Split" gives true; old
		// "Split" and new "Split" with other prompt values gives false; both null gives false.
		boolean rval = false;
	
		StoredProcDetailDO newStoredProc = newNodeData.getStoredProcDetail();
		StoredProcDetailDO oldStoredProc = oldNodeData.getStoredProcDetail();
		
		if (newStoredProc == null && oldStoredProc != null )
		{
			rval = true;
		}
		else if (newStoredProc != null && oldStoredProc == null)
		{
			rval = true;
		}
		else if (newStoredProc == null && oldStoredProc == null)
		{
			rval = false;
		}
		else if ( !newStoredProc.getName().equals(oldStoredProc.getName()) )
		{
			rval = true;
		}
		
		return rval;
	}
	
	/**
	 * This method is called after a stored proc has been run. A stored process failure without an
	 * error code or message is reported as a SQL error.
	 * @param maQuery
	 * @param nodeData
	 */
	public long postSyncExecutionUpdate(MAQueryInterface maQuery, NodeDataDO nodeData) throws ApplicationException
	{
		long retVal = -1;

		try{
			// The percentages are refreshed only after the superclass update succeeds, since they
			// are computed from the line item counts and the node total.
			retVal = super.postSyncExecutionUpdate(maQuery, nodeData);
			
			// do any updating that is specific to codeNodes (currently only calculated values need update)
			updateCalculatedValues((CodeNodeDataDO)nodeData);
			
		} catch(StoredProcessException spe){
			// The stored process data's result instance tells whether the failure came with its
			// own error code or message. Without either, the exception is replaced by a
			// user-facing SQL_ERROR naming this node and its message goes only to the log; with
			// either, the exception is rethrown unchanged.
			MAResultData maResultData = null;
			StoredProcessInterface spi = maQuery.getStoredProcess();
			StoredProcessData storedProcessData = (StoredProcessData)spi.getData();
			maResultData = storedProcessData.getResultInstance();
			if( maResultData.getMAErrorCode() == null && maResultData.getErrorMessage() == null ) {
				Serializable[] args = new Serializable[]{ getNodeName() };
				getLog().error( "An error has occurred processing the query for node: " + getNodeName() + ". ErrorMessage = "+spe.getMessage() );
				throw new UserException( ErrorCode.SQL_ERROR, args );
			} else {
				throw spe;
			}
			
		}
		
		return retVal;
	}

	/**
	 * Run or Execute method of MA Nodes
	 */
	public List<String> run(String userId, boolean async, TaskSequence maTasks, boolean forceExecution, boolean produceExports) throws ApplicationException
	{
		// Execution first validates, then lets the superclass run, then executes this node's code;
		// on a synchronous run the results, totals and subject propagation are applied before
		// returning.
		getLog().debug("Procees Node execution mode : "+ (async?" ASYNC ":" SYNC ") ); 
		
		// Validation failures leave the node marked dirty and in state 2 before the UserException
		// is thrown.
		ProblemReport problemReport = validateNodeIsExecutable(getNodeDataDO(), async, true, null);
		if (ProblemReport.hasProblems(problemReport))
		{
			markDirty();
			setNodeState(2);
			throw new UserException(problemReport);
		}
		
		// The superclass result is kept only as a fallback; it is replaced below when this node
		// has a new query or a current query ID.
		List<String> tasksToWaitOn = super.run(userId, async, maTasks, forceExecution, produceExports);

		// Manual output nodes get a fresh member table per run; nodes with generated cells get one
		// table per line item in executeCode instead.
		if (areOutputCellsManuallyGenerated((CodeNodeDataDO)getNodeDataDO()))
		{
			setMemberTableDO(getMAFlow().getNewMemberTableDO());
		}

		// executeCode returns null when the run is asynchronous and the node is already in a task
		// sequence; then nothing new is queued.
		MAQueryInterface maQuery = executeCode(userId, async, maTasks, (CodeNodeDataDO)getNodeDataDO(), forceExecution, produceExports);
		
		NodeDataDO nddo = getNodeDataDO();
		// On a synchronous run the order matters: the results are applied first, the total count
		// is recorded, then links to downstream nodes with a different subject are broken and the
		// new output subject is pushed down the output tree.
		if (!async)
		{
			postSyncExecutionUpdate(maQuery, nddo);
	        postExecutionUpdate(nddo.getTotalCount());
	        breakLinksOnOutputTreeSubjectMismatch(new TraversedSubjectNodes(nddo.getSubjectID()));
	        propagateTreeSubject(true,nddo.getSubjectID(),getOutputNodeIDList(),getInitialTraversedNodes(true));

		}
		
		// The returned list names the task callers must wait on: the new query's name, or else the
		// query already queued for this node, or else whatever the superclass returned.
		if (maQuery != null) 
		{
			tasksToWaitOn = new ArrayList<String>(1);
			tasksToWaitOn.add(maQuery.getName());
		}
		else if (getCurrentQueryID() != null) 
		{
			tasksToWaitOn = new ArrayList<String>(1);
			tasksToWaitOn.add(getCurrentQueryID());
		}
		return tasksToWaitOn;
	}

	/**
	 * Build the MAQuery for this node
	 *
	 * @param userID
	 * @param inputMemberTableDescriptors
	 * @param async
	 * @param maTasks
	 * @param cnddo
	 * @param maTableHoldingMacroVariables
	 * @return
	 */
	private MAQueryInterface buildMAQuery(String userID, List inputMemberTableDescriptors, boolean async, TaskSequence maTasks, CodeNodeDataDO cnddo, String maTableHoldingMacroVariables) throws ApplicationException
	{
		// A node without a selected stored process runs its own code text; otherwise the named
		// stored process is run. The node_id and node_name properties are set here for either kind
		// of query.
		MAQueryInterface query = null;
		if (cnddo.getStoredProcDetail() == null){
			query = buildMAQueryUserCode(userID, inputMemberTableDescriptors, cnddo, maTableHoldingMacroVariables);
		} else {
			query = buildMAQuerySelectedProc(userID, inputMemberTableDescriptors, cnddo, maTableHoldingMacroVariables);
		}
		
		Map propMap = query.getProperties();
		if (propMap == null){
			propMap = new QueryPropMap();
			query.setProperties(propMap);
		}
		propMap.put( "node_name", getNodeName() );
		propMap.put( "node_id", getNodeID() );
		
		// The node's own member table is registered as the table this task creates; generated cell
		// tables are not added to this list.
		List tablesToDelete = new ArrayList(1);
		tablesToDelete.add(cnddo.getMemberTableDO());
		query.setTablesCreatedByTask(tablesToDelete); 
		
		query.setExeRule(FlowUtility.getExecutionRuleFromList(inputMemberTableDescriptors));//setting-up exe rule for MAQuery.
		
		return query;
	}

	private MAQueryInterface buildMAQueryUserCode(String userID, List inputMemberTableDescriptors, CodeNodeDataDO cnddo, String maTableHoldingMacroVariables) throws ApplicationException
	{
		// The user code is wrapped in a CodeStoredProcessData that reads the tables of every input
		// descriptor and writes to the node's single member table, with member counting turned
		// off.
		CodeStoredProcessData codeData = new CodeStoredProcessData( getSID() );
        DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
        MAQueryInterface maQuery = dpml.createMAQuery( getSID() );
        StoredProcessInterface spi =  dpml.createStoredProcess( getSID(), codeData );
        codeData.setInputTableList(getMemberTableDOsFromDescriptors(inputMemberTableDescriptors));
        List outTableList = new ArrayList();
        outTableList.add(cnddo.getMemberTableDO());
        codeData.setOutputTableList(outTableList);
        codeData.setCode(cnddo.getCodeText());
        codeData.setSupportMemberCount(false);
        
		String sasVarName = getSASVarName();
		List<VarInfoDO> subjectVariableList = dpml.getSubjectVariableList(getSID(), getInputSubjectID());
		// Each subject is passed as its variable names joined with a trailing space; for example,
		// variables CUST_ID and HH_ID give "CUST_ID HH_ID ".
		StringBuffer subjCols = new StringBuffer();
		for(VarInfoDO vido : subjectVariableList)
		{
			sasVarName = vido.getSasName();
			subjCols.append(sasVarName).append(" ");
		}
		codeData.setInSubjectID(subjCols.toString());
		// For user code the query's subject ID is this column list, while the display name is
		// looked up from the subject ID; an unknown ID gives an empty name.
		maQuery.setSubjectId( subjCols.toString() );
		codeData.setInSubjectName(getSubjectDisplayNameFromSubjectID(getInputSubjectID()));

		subjectVariableList = dpml.getSubjectVariableList(getSID(), cnddo.getSubjectID());
		subjCols = new StringBuffer();
		for(VarInfoDO vido : subjectVariableList)
		{
			sasVarName = vido.getSasName();
			subjCols.append(sasVarName).append(" ");
		}
		codeData.setOutSubjectID(subjCols.toString());
		codeData.setOutSubjectName(getSubjectDisplayNameFromSubjectID(cnddo.getSubjectID()));
        
		// setupCampCommMacros adds the flow's campaign code and the code of the first
		// communication input node, and the input table descriptor is attached after it.
		setupCampCommMacros(codeData);
		codeData.setInputTableDescriptor(buildInputTableDescriptor());

		getLog().debug("Setting the exported table name as the macro variable for Process Node: "+maTableHoldingMacroVariables);
		// The table name comes from the export query built just before in executeCode;
		// getNodeExecutionAttributeList passes null because it only describes the query.
		codeData.setMATableHoldingMacroVariables(maTableHoldingMacroVariables);
		maQuery.setStoredProcess( spi );
		// The query is named by the node ID, which run returns as the task to wait on and
		// executeCode records as the current query ID.
		maQuery.setName(  getNodeID()  );
		maQuery.setMember( cnddo.getMemberTable() );
		Map propMap = maQuery.getProperties();
		if (propMap == null){
			propMap = new QueryPropMap();
			maQuery.setProperties(propMap);
		}
		propMap.put("node_id", getNodeID());
		propMap.put("node_name", getNodeName());
		propMap.put("flow_id", getFlowID());
		
		return maQuery;
	}

	/**
	 * Build the custom SP for macro variable export for this node
	 * @param userID
	 * @param inputMemberTableDescriptors
	 * @param cnddo
	 * @return
	 * @throws ApplicationException
	 */
	private MAQueryInterface buildMAQueryForMacroVarExport(String userID, List inputMemberTableDescriptors, CodeNodeDataDO cnddo) throws ApplicationException
	{
		// A separate stored process writes this node's macro variables into a newly named table in
		// the library returned by getMATablesLibname; executeCode hands that table name to the
		// node's main query.
		MAQueryInterface maQuery = null;
		
		DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
		
		TableFactory tableFactory = getCIFlow().getTableFactory();
		
		// A table name is generated on every call, so each execution gets an export table name of
		// its own.
		String exportTableName = tableFactory.generateTableName();

		String matablesLibref = dpml.getMATablesLibname(getSID());
		CodeNodeMacroVarExportStoredProcessData macroVarExportSPData = new CodeNodeMacroVarExportStoredProcessData(getSID(), this, exportTableName, matablesLibref, cnddo);
		
	    StoredProcessInterface spi =  dpml.createStoredProcess( getSID(), macroVarExportSPData );
	    maQuery = dpml.createMAQuery(getSID());
	    maQuery.setStoredProcess(spi);
	    
	    return maQuery;
	}

	private MAQueryInterface buildMAQuerySelectedProc(String userID, List inputMemberTableDescriptors, 
				CodeNodeDataDO cnddo, String maTableHoldingMacroVariables) throws ApplicationException{

		// The selected stored process is run by name with the input tables, the node's member
		// table as both output table and sole entry of the output list, and one output table per
		// line item in line item order.
		StoredProcDetailDO storedProcDetail = cnddo.getStoredProcDetail();

		String procName = storedProcDetail.getName();
		UserProcStoredProcessData procData = new UserProcStoredProcessData( getSID(), procName );
		
		procData.setInputTableList(
				getMemberTableDOsFromDescriptors(inputMemberTableDescriptors));
		procData.setOutputTable(cnddo.getMemberTableDO());
		List outTableList = new ArrayList();
		outTableList.add(cnddo.getMemberTableDO());
		procData.setOutputTableList(outTableList);
		// executeCode gives every line item a fresh table through setOutputCellsMemberTableDO
		// before this runs; after markDirty the items hold null tables until then.
		procData.setOutputCellsTableList(getOutTableListFromLineItems(
				cnddo.getOutputCellLineItems()));
		
		procData.setSupportMemberCount(false);
		
		// An undefined or missing input subject falls back to the default subject ID for the
		// stored process's subject, while the display name and the query subject below still use
		// the raw input subject.
		String subjectID = getInputSubjectID();
		if ( subjectID == null || subjectID.equals( "sAsSubjectNotDefined" ) )
		{
			subjectID = getDefaultSubjectID();
		}
		procData.setSubject(subjectID);
		String sasVarName = null;
		DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
		List<VarInfoDO> subjectVariableList = dpml.getSubjectVariableList(getSID(), subjectID);
		StringBuffer subjCols = new StringBuffer();
		for(VarInfoDO vido : subjectVariableList)
		{
			sasVarName = vido.getSasName();
			subjCols.append(sasVarName).append(" ");
		}
		procData.setInSubjectID(subjCols.toString());
		procData.setInSubjectName(getSubjectDisplayNameFromSubjectID(getInputSubjectID()));
		
		subjectVariableList = dpml.getSubjectVariableList(getSID(), cnddo.getSubjectID());
		subjCols = new StringBuffer();
		for(VarInfoDO vido : subjectVariableList)
		{
			sasVarName = vido.getSasName();
			subjCols.append(sasVarName).append(" ");
		}
		procData.setOutSubjectID(subjCols.toString());
		procData.setOutSubjectName(getSubjectDisplayNameFromSubjectID(cnddo.getSubjectID()));
		
		List fieldInfoDOs = storedProcDetail.getFieldInfoDOs();
		// Multi-select prompt values are expanded into numbered parameters before being passed on;
		// see modifyFieldInfoDOsToHandleMultiSelectParams.
		fieldInfoDOs = modifyFieldInfoDOsToHandleMultiSelectParams(fieldInfoDOs);
		procData.setFieldInfoDOs(fieldInfoDOs);			
    
		setupCampCommMacros(procData);
		procData.setInputTableDescriptor(buildInputTableDescriptor());
		
		
		getLog().debug("Setting the exported table name as the macro variable for Process Node: "+maTableHoldingMacroVariables);
		procData.setMATableHoldingMacroVariables(maTableHoldingMacroVariables);
		
		MAQueryInterface maQuery = null;
		 
		StoredProcessInterface spi =  dpml.createStoredProcess( getSID(), procData );
		maQuery = dpml.createMAQuery( getSID() );
		maQuery.setStoredProcess(spi);
		
		maQuery.setMember( cnddo.getMemberTable() );
		maQuery.setSubjectId( getInputSubjectID() );
		maQuery.setName( getNodeID() );
		
		Map propMap = maQuery.getProperties();
		if (propMap == null){
			// A plain HashMap is used when the query has no properties, unlike the QueryPropMap
			// used for user code.
			propMap = new HashMap();
			maQuery.setProperties(propMap);
		}
		propMap.put("node_id", getNodeID());
		propMap.put("node_name", getNodeName());

		return maQuery;
	}
	
	/**
	 * The result is positional: entry i is the member table of line item i, including null when an
	 * item has no table yet.
	 */
	private List getOutTableListFromLineItems(List lineItems){
		Iterator j = lineItems.iterator();
		List outTableList = new ArrayList();
		while( j.hasNext() )
		{
			CodeNodeLineItemDO cnlido = (CodeNodeLineItemDO) j.next();
			outTableList.add(cnlido.getMemberTableDO());
		}
		return outTableList;
	}
	
	private List modifyFieldInfoDOsToHandleMultiSelectParams(List fieldInfoDOs) throws ApplicationException
	{
		/*
		 * Each FieldInfoDO holding a list of values is replaced by a copy with the original name
		 * and the first value. When the list has more than one value, a copy named <name>0 holding
		 * the number of values and copies named <name>1 .. <name>n holding each value are added too.
		 * All other FieldInfoDOs are passed through unchanged.
		 */
		
		if (fieldInfoDOs == null) return null;
		
		// Edge cases: an empty ArrayList adds nothing, so that parameter disappears; a single
		// value gives only the plain-named copy because tempList is dropped; values held in any
		// List type other than ArrayList pass through unexpanded. Example: REGION with [A, B]
		// gives REGION=A, REGION0=2, REGION1=A, REGION2=B.
		List retList = new ArrayList();
		
		List tempList = new ArrayList();
		FieldInfoDO newFieldInfoDO = null;
		
		Iterator iter = fieldInfoDOs.iterator();
		while(iter.hasNext()){
			FieldInfoDO fieldInfoDO = (FieldInfoDO) iter.next();
			
			Object val = fieldInfoDO.getValue();
			if ( val instanceof ArrayList )
			{
				ArrayList multiSelection = (ArrayList) val;
				try{
					int counter = 0; //counter for iteration
					
					Iterator valueIter = multiSelection.iterator();
					while(valueIter.hasNext()){
						Object nextDO = valueIter.next();
						Object value = nextDO;
						// A ListValueDisplayDO contributes its value, not the display object
						// itself.
						if(nextDO instanceof ListValueDisplayDO){
							ListValueDisplayDO listValueDisplayDO = (ListValueDisplayDO)nextDO;
							value = listValueDisplayDO.getValue();
						}
						// The plain-named copy is added at once with the first value; the numbered
						// copies wait in tempList until the count is known.
						if(counter == 0){
							newFieldInfoDO = (FieldInfoDO)fieldInfoDO.clone();
				
							newFieldInfoDO.setValue(value);
							newFieldInfoDO.setName(newFieldInfoDO.getName());
							
							retList.add(newFieldInfoDO);
						}
						
						newFieldInfoDO = (FieldInfoDO)fieldInfoDO.clone();
						newFieldInfoDO.setValue(value);
						newFieldInfoDO.setName(newFieldInfoDO.getName()+(++counter));
						tempList.add(newFieldInfoDO);
					}
					
					// The count parameter holds the number as a string, for example "3" for three
					// values, and is added before the numbered copies so retList reads name,
					// name0, name1 and so on.
					if(counter > 1){
						newFieldInfoDO = (FieldInfoDO)fieldInfoDO.clone();
						newFieldInfoDO.setValue(""+counter);
						newFieldInfoDO.setName(newFieldInfoDO.getName()+"0");
						
						retList.add(newFieldInfoDO);
						retList.addAll(tempList);
					}
				}catch (CloneNotSupportedException e) {
					getLog().error("The received DO is not cloneable");
					e.printStackTrace();
				}
				tempList.clear();
			}else{
				retList.add(fieldInfoDO);
			}
		}
		
		getLog().debug("The modifyFieldInfoDOsToHandleMultiSelectParams received a list with "
				+fieldInfoDOs.size()+" elements. Returning a list with "+retList.size()+" elements");

		return retList;	
	}	

	/**
	 * Update the information in this MACodeNode from the specified GUIFlowNodeData.
	 * @param nodeData
	 */
	public void updateNodeDataDO(String userID, NodeDataDO nodeData) throws ApplicationException
	{
		// Held as the previous data: the comparisons below look at it against the replacement to
		// decide between deleting generated cells, breaking links or keeping them.
		CodeNodeDataDO cndoWeHaveNow = this.getCodeNodeDataDO();
		CodeNodeDataDO cndoForReplace = (CodeNodeDataDO)nodeData;
		
		// Prompt values are converted to FieldInfoDOs before the superclass stores the data, so
		// the saved node keeps the parameter values in the form getNodeDO later restores from.
		if(cndoForReplace != null && cndoForReplace.getStoredProcDetail() != null 
				&& cndoForReplace.getStoredProcDetail().getPromptValues() != null
					&& cndoForReplace.getStoredProcDetail().getPromptValues().getPromptValues() != null)
		{
			PromptValuesInterface promptValues = cndoForReplace.getStoredProcDetail().getPromptValues();
			List<FieldInfoDO> fieldInfoDOs = createFieldInfoDOsFromPromptValues(cndoForReplace, promptValues);
			cndoForReplace.getStoredProcDetail().setFieldInfoDOs(fieldInfoDOs);
		}
		else
		{
			getLog().debug("Prompt values are null so no conversion to FieldInfoDOs inside MACodeNode#updateNodeDataDO()");
		}
		
		super.updateNodeDataDO(userID, nodeData);

		getLog().debug("Updating NodeDataDO for Code Node ::  inSubject = '" + cndoForReplace.getInputSubjectID() 
				+ "' , outSubject = '" + cndoForReplace.getSubjectID() + "' , Type = '"+cndoForReplace.getType()
				+ "' , Has SP Changed '" +  storedProcessChanged(cndoForReplace,cndoWeHaveNow)+"'");


		// A changed input can break the subject links, so propagate the subjects through the tree.
		breakLinksOnInputTreeSubjectMismatch(new TraversedSubjectNodes(getInputSubjectID()));
		// Subjects are propagated upstream first, then output links are broken according to
		// whether the old data had manual or generated outputs, then the output subject is
		// propagated downstream.
		propagateTreeSubject(false,getInputSubjectID(),getInputNodeIDList(),getInitialTraversedNodes(true));

        // With manual outputs any mismatched output link is broken; with generated cells the
        // generated-links variant is used instead.
        if(areOutputCellsManuallyGenerated(cndoWeHaveNow))
        {
        	breakLinksOnOutputTreeSubjectMismatch(new TraversedSubjectNodes(getSubjectID()));
        }
        else
        {
        	breakGeneratedLinksOnOutputTreeSubjectMismatch(new TraversedSubjectNodes(getSubjectID()));
        }
        
		propagateTreeSubject(true,getSubjectID(),getOutputNodeIDList(),getInitialTraversedNodes(true));
		
		// When the node switches to manual code or to another stored process, delete the generated cells.
		if ( cndoWeHaveNow != null && !areOutputCellsManuallyGenerated(cndoWeHaveNow) )
		{
	    	if ( cndoForReplace.getType().equals( "manual" ) || hasStoredProcessChanged )
	    	{
	    		getNodeHelper().deleteOutputCells(this, null);
	    	}
		}
	    else if(areOutputCellsManuallyGenerated(cndoWeHaveNow) && !areOutputCellsManuallyGenerated(cndoForReplace))
	    {
	    	// If previous DO had manual output cells and now it has automatic output cells
	    	// then the output links must be disconnected.
	    	List<String> outputNodeIDList = getOutputNodeIDList();
	    	if(outputNodeIDList!=null && outputNodeIDList.size()>0)
	    	{
	    		getLog().debug("Breaking the link from Process node ["+getNodeName()+"] to "+outputNodeIDList.size()+" downstream node(s) because now the selected SP has AUTO_GENERATED output cells.");
	    		int outputNodeCount = outputNodeIDList.size();
	    		// Each breakLinkToDownstreamNode call ends in removeOutputNode, which removes that
	    		// ID from the output list, so index 0 is always the next remaining link and the
	    		// loop runs once per link counted before removal.
	    		for(int i=0; i<outputNodeCount; i++)
	    		{
	    			String downstreamNodeId = (String)outputNodeIDList.get(0);
	    			breakLinkToDownstreamNode(downstreamNodeId);
	    		}
	    	}
	    }

		// After links and cells are settled, the node state is recomputed, cells are created or
		// updated, and the snapshot and flag are reset so the next refresh compares against the
		// stored data.
		setNodeState(updateNodeState());
        handleCellGeneration(cndoWeHaveNow, cndoForReplace);
        setPrevCodeNodeDataDO(null);
        hasStoredProcessChanged=false;
	}
	
	private void breakLinkToDownstreamNode(String downstreamNodeId) throws ApplicationException
	{
		// The link is removed at both ends: from this node's output list, which may also clear its
		// subjects, and from the downstream node's input list.
		MANode downStreamNode =  getMAFlow().getMANodeReference(downstreamNodeId);
		removeOutputNode(downstreamNodeId);
		downStreamNode.removeInputNode(getNodeID());
	}

	private List<FieldInfoDO> createFieldInfoDOsFromPromptValues(CodeNodeDataDO codeNodeDataDO, PromptValuesInterface promptValues) 
														throws ApplicationException
	{
		// One FieldInfoDO is built per prompt in visual order and named by the prompt name. Array
		// values are only expanded in the log text; the FieldInfoDO keeps the array object itself.
		Map<PromptDefinition, Object> promptValuesMap = promptValues.getPromptValues();
		List<PromptDefinition> promptDefinitions = PromptUtil.getVisualOrderOfDefinitions(promptValues, true);
		
		int counter = 0;
		List<FieldInfoDO> fieldInfoDOs = new ArrayList<FieldInfoDO>();
		StringBuffer promptValuesStringBuffer = new StringBuffer("Prompt values for Process Node ("+codeNodeDataDO.getNodeName()+")having SP '"
					+ codeNodeDataDO.getStoredProcDetail().getName()+"' are as follows :-  ");
		
		for(PromptDefinition promptDef : promptDefinitions)
		{
			if(promptValuesMap.get(promptDef) instanceof Object[])
			{
				promptValuesStringBuffer.append("\n  "+(++counter)+") "+promptDef+"  ==  "+arrayToString((Object[])promptValuesMap.get(promptDef))
						+"(Type: "+promptValuesMap.get(promptDef).getClass()+")");
			}
			else
			{
				promptValuesStringBuffer.append("\n  "+(++counter)+") "+promptDef+"  ==  "+promptValuesMap.get(promptDef)
							+"(Type: "+ ((promptValuesMap.get(promptDef)==null) ? "null" : promptValuesMap.get(promptDef).getClass())+")" );
			}

			FieldInfoDO promptValueFieldInfoDO = new FieldInfoDO();
			promptValueFieldInfoDO.setName(promptDef.getPromptName());
			Object promptValue = promptValuesMap.get(promptDef);
			
			// Special values are stored as their string form plus a data type code that getNodeDO
			// reads back: 7 for ALL, 9 for OTHER and 8 for NONE. Any other special value keeps
			// only its string and whatever data type the new FieldInfoDO has.
			if(promptValue instanceof SpecialValues)
			{
				SpecialValues specialPromptValue = (SpecialValues) promptValue;
				if(specialPromptValue.compareTo((SpecialValues.ALL)) == 0)
				{
					getLog().debug("Prompts special values 'ALL' received for prompt : "+promptDef.getPromptName());
					promptValueFieldInfoDO.setDataType(7);
				}
				else if(specialPromptValue.compareTo((SpecialValues.OTHER)) == 0)
				{
					getLog().debug("Prompts special values 'OTHER' received for prompt : "+promptDef.getPromptName());
					promptValueFieldInfoDO.setDataType(9);
				}
				else if(specialPromptValue.compareTo((SpecialValues.NONE)) == 0)
				{
					getLog().debug("Prompts special values 'NONE' received for prompt : "+promptDef.getPromptName());
					promptValueFieldInfoDO.setDataType(8);
				}
				else
				{
					getLog().debug(" Prompts Special Value received but its invalid, becuse it is something other than [ALL, NONE, OTHER] for "+ promptDef.getPromptName());
				}
				
				promptValueFieldInfoDO.setValue(specialPromptValue.toString());
			}
			else
			{
				promptValueFieldInfoDO.setValue( promptValue );
			}
			
			promptValueFieldInfoDO.setRequired(promptDef.isRequired());
			
			// A default is copied only when the prompt has one set; the label is taken for the JVM
			// default locale and left unset when there is none.
			if (promptDef.isDefaultValueSet())
			{
				promptValueFieldInfoDO.setDefaultValue(promptDef.getDefaultValue());
			}
			
			String label = promptDef.getPromptLabel(Locale.getDefault());
			if (label != null)
			{
				promptValueFieldInfoDO.setDisplayLabel(label);
			}
			
			if((Object)promptDef instanceof BaseDefinitionRange){
				promptValueFieldInfoDO.setRangeDO(true);
			}

			fieldInfoDOs.add(promptValueFieldInfoDO);		
		}
		getLog().debug(promptValuesStringBuffer.toString());
		getLog().debug("Total FieldInfoDOs created from PromptValues = "+fieldInfoDOs.size());
		return fieldInfoDOs;
	}

	/**
	 * Makes the generated cell names unique, creates the generated cells when needed and
	 * updates the existing generated cells from the line items.
	 * @param oldCodeNodeDataDO
	 * @param newCodeNodeDataDO
	 * @throws ApplicationException
	 */
	private void handleCellGeneration(CodeNodeDataDO oldCodeNodeDataDO, CodeNodeDataDO newCodeNodeDataDO)
			throws ApplicationException
	{
		// Names are made unique only for a stored process node that has line items, and before the
		// cells are created, so the created cells already carry the final names.
		if ( newCodeNodeDataDO.getType().equals("storedProc")
    			&& newCodeNodeDataDO.getStoredProcDetail() != null
    			&& newCodeNodeDataDO.getOutputCellLineItems() != null
    			&& newCodeNodeDataDO.getOutputCellLineItems().size()>0)
    	{
    		// Make sure the output line items do not clash with any existing names.
    		getLog().debug("About to make the output cell names unique (in case they are not) for process node ["+getNodeName()+"]");
    		makeCellNamesUnique(hasStoredProcessChanged,oldCodeNodeDataDO,newCodeNodeDataDO);
    	}

    	// Create the cells when a new stored process was selected or a custom node still needs its generated cells.
		if ( newCodeNodeDataDO.getStoredProcDetail() != null &&
		        (hasStoredProcessChanged || needToAddCustomNodeAutoCells) )
		{
			needToAddCustomNodeAutoCells = false;
		    getLog().debug("About to generate the output cells for process node ["+getNodeName()+"]");
		    getNodeHelper().createOutputCellsFromLineItems(newCodeNodeDataDO);
		    
		    // Log the newly generated outputcell details now
		    List outputCellLineItems = newCodeNodeDataDO.getOutputCellLineItems();
			if(outputCellLineItems!=null)
			{
				int size = outputCellLineItems.size();
				if(size > 0)
				{
					getLog().debug("Generated Output Cell Details are as follows :- ");
				}
				for(int i=0; i<size; i++)
				{
					CodeNodeLineItemDO lineItem = (CodeNodeLineItemDO) outputCellLineItems.get(i);
					if(lineItem != null)
					{
						getLog().debug("  [CellName: "+lineItem.getCellName()+" , CellCode: "
								+lineItem.getCellCode()+" , CellId: "+lineItem.getCellId()+"] "
											+" -> Count : "+lineItem.getActualCount()+"  &  "+((lineItem.getMemberTableDO()==null) ? "MATable: Null" : "MATable: "+lineItem.getMemberTableDO().getTableName()));
					}
				}
			}
		    
		    signalUI(102);
		} 
		else 
		{
	    	getLog().debug("Not generating output cells ::: SP = "+newCodeNodeDataDO.getStoredProcDetail()+" -- Has SP Changed : "+storedProcessChanged(newCodeNodeDataDO,oldCodeNodeDataDO));
	    }

	    // Existing generated cells are then updated from the line items on every call, and told
	    // whether link availability differs between the old and new data; the old data must be
	    // non-null here since its link availability is read.
	    if ( newCodeNodeDataDO.getType().equals("storedProc")
				&& newCodeNodeDataDO.getStoredProcDetail() != null
				&& newCodeNodeDataDO.getOutputCellLineItems() != null
				&& newCodeNodeDataDO.getOutputCellLineItems().size()>0)
		{
			boolean outputCellsLinkAvailabilityChanged = 
								newCodeNodeDataDO.isOutputCellsAvailableForLinking()!=oldCodeNodeDataDO.isOutputCellsAvailableForLinking();
			
			getNodeHelper().updateOutputCellsFromLineItems( newCodeNodeDataDO.getOutputCellLineItems(), outputCellsLinkAvailabilityChanged
						, newCodeNodeDataDO.isOutputCellsAvailableForLinking() );
		}
	}
	
	/**
	 * A line item is renamed only when the stored process changed, or when its name differs from
	 * the item at the same position in the old data; old items are compared only when both lists
	 * have the same length. Example: old [A, B] and new [A, C] renames only the second, and C
	 * becomes C(1) if a node named C exists.
	 */
	private void makeCellNamesUnique(boolean hasStoredProcessChanged, CodeNodeDataDO oldCodeNodeDataDO, CodeNodeDataDO newCodeNodeDataDO) throws ApplicationException
	{
		if(newCodeNodeDataDO==null || newCodeNodeDataDO.getOutputCellLineItems()==null || newCodeNodeDataDO.getOutputCellLineItems().size()==0)
		{
			return;
		}
		
		// Names handed out in this pass are tracked so two line items renamed in the same call
		// cannot get the same new name, since the flow has no nodes with those names yet.
		List<String> newlyAllottedCellNames = new ArrayList<String>();
		List outputCellLineItems = newCodeNodeDataDO.getOutputCellLineItems();
		List oldLineItems = null;
		boolean oldLineItemsComparable = oldCodeNodeDataDO!=null && oldCodeNodeDataDO.getOutputCellLineItems()!=null && oldCodeNodeDataDO.getOutputCellLineItems().size()==outputCellLineItems.size();
		
		if(oldCodeNodeDataDO != null) oldLineItems = oldCodeNodeDataDO.getOutputCellLineItems();
		
		int counter = 0;
		for (
			    Iterator i = outputCellLineItems.iterator();
			    i.hasNext();
			)
		{
			CodeNodeLineItemDO cnlido = (CodeNodeLineItemDO)i.next();
			CodeNodeLineItemDO cnlidoOld = oldLineItemsComparable ? (CodeNodeLineItemDO)oldLineItems.get(counter) : null;
			if(cnlido != null)
			{
				boolean isCellNameChangedComparedToOldDO = oldLineItemsComparable && cnlidoOld!=null && cnlidoOld.getCellName()!=null && !cnlidoOld.getCellName().equals(cnlido.getCellName()); 
				
				if(hasStoredProcessChanged || isCellNameChangedComparedToOldDO)
				{
					String uniqueName = getUniqueCellName(cnlido.getCellName(), newlyAllottedCellNames);
					cnlido.setCellName(uniqueName);
					newlyAllottedCellNames.add(uniqueName);
				}
			}
			counter++;
		}
	}
	
	/**
	 * Get a name based on the requested name that is unique.  This name will be based on the requested name with (<n>) as a 
	 * suffix to keep names unique.
	 * @param cellName
	 * @param newlyAllottedCellNames
	 * @return
	 * @throws ApplicationException
	 */
	private String getUniqueCellName(String cellName, List newlyAllottedCellNames) throws ApplicationException
	{
		// A null name stays null. The trimmed name is returned as it stands when no flow node and
		// no name handed out in this pass uses it; the bracket stripping below only shapes the
		// base used when numbering is needed.
		if(cellName==null) return null;

		String originalName = cellName;
		String newCellName = cellName.trim();
		cellName = cellName.trim();

		// The last '(' in the name is used, so a trailing bracketed number is dropped. For
		// example, "Cell(3)" gives the base "Cell", and "Cell(x)" is kept whole.
		if ( cellName.endsWith(")") && cellName.indexOf("(")!=-1) 
		{
			int lastBracketStart = cellName.lastIndexOf("(");
			String bracketContents = cellName.substring(lastBracketStart+1, cellName.length()-1);

			try
			{
				Integer.parseInt(bracketContents.trim());
				cellName = cellName.substring(0, lastBracketStart);
			}catch(Exception e) {}
		}
		
		
		// Numbering starts at 1 and goes up until a free name is found. Example: "Cell(3)" is
		// taken, the base is "Cell", "Cell(1)" is taken, so "Cell(2)" is returned; a taken
		// "Cell(x)" gives "Cell(x)(1)".
		if (getCIFlow().getCINodeByName(newCellName) != null || newlyAllottedCellNames.contains(newCellName))
		{
			int counter = 0;
			CIFlow ciFlow = getCIFlow();
			do{
				counter++;
				newCellName = cellName + "(" + counter + ")";
			}while(ciFlow.getCINodeByName(newCellName)!=null || newlyAllottedCellNames.contains(newCellName));
			getLog().debug("The output cell name is changed from '"+originalName+"' to '"+newCellName+"'");
		}
		
		return newCellName;
	}

	/**
	 * Sets the input and output subject IDs of the given node data from the MA results, the user code or the input nodes.
	 * @param nodeData
	 */
	private void setAppropriateSubjectId(NodeDataDO nodeData) throws ApplicationException
	{
		// The output subject is chosen by priority: the subject resolved from the last results,
		// then for manual code a subject parsed from the code, then the first defined subject of
		// the input nodes, marked as inferred, else the undefined marker. The results subject is
		// consumed, reset to the marker after use, so later calls fall through to the other
		// sources.
		CodeNodeDataDO cnddo = (CodeNodeDataDO)nodeData;
		String inferredInputSubjectID = getInputSubjectIDFromInputNodes();
		String resultantSubjectId = cnddo.getResultantSubjectID(); 
		
		cnddo.setOutputSubjectInferred(false);

		String text = cnddo.getCodeText();
		String textOutputSubjectID = null;
		String textInputSubjectID = null;
		
		if (text != null && text.trim().length() > 0)
		{
			textOutputSubjectID = getOutputSubjectIDFromUserCode(cnddo);
			textInputSubjectID = getInputSubjectIDFromUserCode(cnddo);
		}
		
		// Set output subject id.
		// priority given to subject id derived from the MA results.
		getLog().debug("Setting Output subject ID for code node " + cnddo.getNodeName() + " ["+cnddo.getType()+" mode]. SubjectIdDerivedFromMAResults: " 
							+ resultantSubjectId + "   -   SubjectIdParsedFromCode: " + textOutputSubjectID+ "   -   InferredInputSubjectId: "+inferredInputSubjectID);
			
		if ( resultantSubjectId != null && !resultantSubjectId.equals( "sAsSubjectNotDefined" ) )
		{
			cnddo.setOutputSubjectID(resultantSubjectId);
			cnddo.setResultantSubjectID("sAsSubjectNotDefined");
		}
		else if (cnddo.getType().equals("manual")
					&& textOutputSubjectID != null 
						&& !textOutputSubjectID.equals( "sAsSubjectNotDefined" ))
		{
			// SubjectId found in code.  
			cnddo.setOutputSubjectID(textOutputSubjectID);
		}
		else if (inferredInputSubjectID != null && !inferredInputSubjectID.equals( "sAsSubjectNotDefined" ))
		{
			// If we found a subjectId from our inputs then set this subject as our subject
			cnddo.setOutputSubjectID(inferredInputSubjectID);
			cnddo.setOutputSubjectInferred(true);
		}
		else
		{
			cnddo.setOutputSubjectID( "sAsSubjectNotDefined" );
			getLog().debug("Setting output subject id = sAsSubjectNotDefined for code node = "+cnddo.getNodeName());
		}
		
		
		// Set in subject id.
		getLog().debug("Setting Input subject ID for code node " + cnddo.getNodeName() + " ["+cnddo.getType()+" mode]. SubjectIdParsedFromCode: " 
				+ textInputSubjectID + "   -   InferredInputSubjectId: "+inferredInputSubjectID);
		
		// The input subject changes only when a source is found: the code's own input subject for
		// manual code, otherwise the input nodes' subject; with neither it keeps its value.
		if (cnddo.getType().equals("manual")
			&& textInputSubjectID != null
				&& !textInputSubjectID.equals( "sAsSubjectNotDefined" ))
		{
				cnddo.setInputSubjectID(textInputSubjectID);
		}
		else if (  inferredInputSubjectID != null && !inferredInputSubjectID.equals( "sAsSubjectNotDefined" ) )
		{
			cnddo.setInputSubjectID(inferredInputSubjectID);
		}
		
	}
	
	private String getOutputSubjectForSanityCheck(NodeDataDO nodeData) throws ApplicationException
	{
		// Unlike setAppropriateSubjectId this only reports the expected output subject, by
		// priority display subject, results subject, then parsed code subject for manual code; it
		// does not consume the results subject but does reset the output-inferred flag to false.
		CodeNodeDataDO cnddo = (CodeNodeDataDO)nodeData;
		
		String retSubject = null;
		String resultantSubjectId = cnddo.getResultantSubjectID();
		String displaySubjectId = cnddo.getDisplaySubjectID();
		cnddo.setOutputSubjectInferred(false);

		String text = cnddo.getCodeText();
		String textOutputSubjectID = null;
		
		if (text != null && text.trim().length() > 0)
		{
			textOutputSubjectID = getOutputSubjectIDFromUserCode(cnddo);
		}
		
		getLog().debug("Sanity check subject ID for code node " + cnddo.getNodeName() + " ["+cnddo.getType()+" mode]. "
						+"\n  DisplaySubjectIdDerivedFromMAResults "+displaySubjectId
						+"\n  SubjectIdDerivedFromMAResults: " + resultantSubjectId
						+"\n  SubjectIdParsedFromCode: " + textOutputSubjectID );

		if ( displaySubjectId != null && !displaySubjectId.equals( "sAsSubjectNotDefined" ) )
		{
			retSubject = displaySubjectId;
		}
		else if ( resultantSubjectId != null && !resultantSubjectId.equals( "sAsSubjectNotDefined" ) )
		{
			retSubject = resultantSubjectId;
		}
		else if (cnddo.getType().equals("manual")
					&& textOutputSubjectID != null 
						&& !textOutputSubjectID.equals( "sAsSubjectNotDefined" ))
		{
			retSubject = textOutputSubjectID;
		}
		else
		{
			retSubject = "sAsSubjectNotDefined";
		}
		
		return retSubject;
	}
	
    /**
     * Update input and output subjects. Process nodes can change subjects
     * @param maResultData
     * @throws ApplicationException
     */
    protected void updateAfterAsynchExecution(MAResultData maResultData) throws ApplicationException
    {
        // Results of any other class are a programming error, so a CodingException is thrown
        // before the node is touched.
        if(!(maResultData instanceof MACodeResultData))
        {
            throw new CodingException("Received incorrect MA*ResultData class in process node updateAfterAsynchExecution.");
        }

        // The current query ID is cleared first, so run no longer reports this finished query to
        // wait on, even if the checks below throw.
        setCurrentQueryID(null);
        
		if (maResultData.getResultsOK())
		{
			// A result saying a status check was required but not done leaves the node dirty and
			// fails with MISSING_STATUS_TEST.
			if (!hasUserSTPStatusChecksBeenDone((MACodeResultData)maResultData))
			{
				markDirty();
				throw new UserException(ErrorCode.MISSING_STATUS_TEST);
			}
			
			long count = maResultData.getCount();
			// A negative count is replaced by the sum of the positive totals of input nodes other
			// than type 1002, when there is any, and the count is written back before the
			// superclass reads it.
			if(count<0 && getInputNodeIDList()!=null)
			{
				// Example: count -1 with inputs of totals 500 and 300 plus one input of type 1002
				// gives 800; if every counted input has a total of zero or less, the negative
				// count is written back unchanged.
				long upstreamTotal = 0;
				Iterator inputNodeIterator = getInputNodeIDList().iterator();
		        while(inputNodeIterator.hasNext())
		        {
		        	MANode inputNode = (MANode)getMAFlow().getMANodeReference((String)inputNodeIterator.next());
		        	if(inputNode.getNodeType()!=1002)
		        	{
			            long upstreamCount = inputNode.getTotalCount();
			            if(upstreamCount>0)
			            {
			            	upstreamTotal+=upstreamCount;
			            }
		        	}
		        }
				if(upstreamTotal>0)
				{
					count = upstreamTotal;
				}
				maResultData.setCount(count);
			}
		}
		
		// The percentages are recalculated after the superclass update, from the cell counts and
		// node total then stored.
		CodeNodeDataDO cnddo = (CodeNodeDataDO)getNodeDataDO();
        super.updateAfterAsynchExecution(maResultData);
        
        updateCalculatedValues(cnddo);
        
		// The output subject may have changed with the results, so mismatched downstream links are
		// broken and the new subject is propagated, as on a synchronous run.
		String newSubject = getNodeDataDO().getSubjectID();
		breakLinksOnOutputTreeSubjectMismatch(new TraversedSubjectNodes(newSubject));
		propagateTreeSubject(true,newSubject,getOutputNodeIDList(),getInitialTraversedNodes(true));
    }

	/**
	 * Builds the macro variable export query and the query for this node, then runs them
	 * or, when asynchronous, queues them.
	 */
	public MAQueryInterface executeCode(String userId, boolean async, TaskSequence maTasks, CodeNodeDataDO cnddo, boolean forceExecution, boolean produceExports)
			throws ApplicationException
	{
		getLog().debug("::: Inside MACodeNode.executeCode("+userId+","+async+","+maTasks+","+cnddo+","+forceExecution+","+produceExports+")");
		
		MAQueryInterface maQueryForMacroVarExport = null;
		MAQueryInterface maQuery = null;
		
		// Nothing is built when an asynchronous run finds the node already in a task sequence, and
		// null is returned; a synchronous call always builds and runs both queries.
		if ( !async || !super.isInTaskSequence() )
		{
			// For an input that is a process node with generated cells, getMemberTableDescriptor
			// in this class runs that node first when it is dirty or has no table yet.
			List inputMemberTableDescriptors = getInputMemberTableDescriptors(userId, async, maTasks, forceExecution, produceExports);

			// Creating the SP and MAQueryInterface for exporting macro variables
			maQueryForMacroVarExport = buildMAQueryForMacroVarExport(userId, inputMemberTableDescriptors, cnddo);
			StoredProcessInterface storedProcForMacroVarExport = maQueryForMacroVarExport.getStoredProcess();
			CodeNodeMacroVarExportStoredProcessData codeNodeMacroVarExportSPData = (CodeNodeMacroVarExportStoredProcessData) storedProcForMacroVarExport.getData();

			// Each line item gets a fresh member table before the query is built, because
			// buildMAQuerySelectedProc reads those tables into the output cell list.
			setOutputCellsMemberTableDO(cnddo.getOutputCellLineItems());
			
			// Creating the SP and MAQueryInterface for executing the process/User code or stored process.
			maQuery = buildMAQuery(userId, inputMemberTableDescriptors, async, maTasks, cnddo, codeNodeMacroVarExportSPData.getExportTableName());
			
			// Asynchronously, the export query is started at once in its own task sequence of type
			// TASK_TYPE_NOEVENT carrying the session ID, while the node's query is appended to the
			// caller's maTasks; the node then records the query name and marks itself as in a task
			// sequence, which stops a second queueing.
			if ( async ) 
			{
				Map propMap = new HashMap();
				propMap.put( "MASessionId", getSID() );

				TaskSequence taskSequence =new TaskSequence(getSID(),TaskType.TASK_TYPE_NOEVENT); // separate task sequence for the macro variable export
				
			    taskSequence.add(maQueryForMacroVarExport);
			    taskSequence.addAllProperties(propMap);
			    
			    // Start the task sequence that exports the macro variable values.
			    TaskManagerHelper.executeAsync(getSID(),taskSequence);
				
				getLog().info("Added process node export macro variables task to task sequence using TaskManagerHelper.");

				getLog().info("Added process node "+getNodeName()+" to task sequence. Also setting the current query Id as "+maQuery.getName());
				maTasks.add(maQuery);
				setCurrentQueryID(maQuery.getName());
				markInTaskSequence();
				
			}
			else
			{
				// Synchronously, the export query is executed before the node's query, which was
				// given the export table's name.
				getLog().debug("About to execute the Stored Process for exporting macro variables");
				maQueryForMacroVarExport.execute();

				getLog().debug("About to execute Process Node");
				maQuery.execute();
			}
		}
		
		return maQuery;
	}

	/**
	 * Returns true if the output or error is this node is dependant on the input subject or output subject.
	 */
	protected boolean isDependantSubjectNode(boolean forInput) throws ApplicationException
	{
		// For a custom node only the input side can be dependent, and only when its custom input
		// subject is undefined. For other nodes forInput is ignored: the node is dependent exactly
		// when its type is storedProc but no stored process is selected yet.
		CodeNodeDataDO nodeData = (CodeNodeDataDO)getNodeDataDO();
		if ( nodeData.isCustomNode() )
		{	if (!forInput) return false;
			if (nodeData.getCustomNodeInputSubjectID() != null && 
					!"sAsSubjectNotDefined".equals(nodeData.getCustomNodeInputSubjectID()) )
			{
				return false;
			}
			return true;
		}
		return  (( nodeData.getStoredProcDetail() == null 
					&& nodeData.getType().equals("storedProc") ));
	}
	
    /**
     * Return a List of SdfiNodeAttributes that provides details of this node.
     * This information will appear in the document and audit report in text
     * descriptive format. Order is important and groups will appear in the report
     * in the order they are added in this list.
     * @return
     * @throws ApplicationException
     */
    public List getNodeAttributeList() throws ApplicationException
    {
        // The report depends on the type: manual code lists the subjects and the trimmed code, or
        // the None text when the code is empty; a selected stored process lists name, description,
        // subjects, each prompt value and each output cell at nesting levels 1 to 3. A storedProc
        // node without a selected stored process adds nothing here.
        NodeAttributeList nodeAttrs = (NodeAttributeList)(List)super.getNodeAttributeList();
        NodeAttributeDO nodeAttr;
		CodeNodeDataDO nodeData = (CodeNodeDataDO)getNodeDataDO();

		String code = FlowResources.getResource("CodeNodeDocReport.None.txt");
		if ( "manual".equals( nodeData.getType() ))
		{

			String text = nodeData.getCodeText() ;
			if ( text  != null )
			{
				text = text.trim();
				if ( text.length() > 0 )
				{
					code = text;
				}
			}
			
			nodeAttrs.add(FlowResources.getResource("CodeNodeDocReport.FromSubjectID.txt"), getSubjectName(nodeData.getInputSubjectID()));
			nodeAttrs.add(FlowResources.getResource("CodeNodeDocReport.ToSubjectID.txt"), getSubjectName(nodeData.getSubjectID()));
			nodeAttr = new NodeAttributeDO(FlowResources.getResource("CodeNodeDocReport.Code.txt"), code);
			nodeAttr.setIsPreFormatted(true);
			nodeAttrs.add(nodeAttr);
		}
		else if ( nodeData.getStoredProcDetail() != null )
		{
			nodeAttrs.add(FlowResources.getResource("CodeNodeDocReport.Process.txt"),"",1);

			nodeAttrs.add(FlowResources.getResource("CodeNodeDocReport.StoredProcName.txt"),
					nodeData.getStoredProcDetail().getName(),2);
			
			nodeAttrs.add(FlowResources.getResource("CodeNodeDocReport.StoredProcDesc.txt"),
					nodeData.getStoredProcDetail().getDescription(),2);
			
			nodeAttrs.add(FlowResources.getResource("CodeNodeDocReport.FromSubjectID.txt"), getSubjectName(nodeData.getInputSubjectID()),2);

			nodeAttrs.add(FlowResources.getResource("CodeNodeDocReport.ToSubjectID.txt"), getSubjectName(nodeData.getSubjectID()),2);		

			PromptValuesInterface promptValues = nodeData.getStoredProcDetail().getPromptValues();
			if ( promptValues != null && promptValues.getPromptValues() != null )
			{
				Map<PromptDefinition, Object> promptValuesMap = promptValues.getPromptValues();
				List<PromptDefinition> promptDefinitions = PromptUtil.getVisualOrderOfDefinitions(promptValues, true);
				
				// The parameters sub-heading is added before the first prompt only, so a stored
				// process without prompts gets no empty heading.
				boolean subHeadingAlreadyAdded = false;
				for(PromptDefinition promptDef : promptDefinitions)
				{
					String label = promptDef.getPromptLabel(Locale.getDefault());
					Object value = promptValuesMap.get(promptDef);
					if(!subHeadingAlreadyAdded)
					{
						nodeAttrs.add(FlowResources.getResource("CodeNodeDocReport.StoredProcParameters.txt"),"",2);
						subHeadingAlreadyAdded = true;
					}
					nodeAttrs.add(label,value,3);		
				}
			}


			// Every line item contributes three rows: name, code and actual count, which is -1
			// while the counts are not valid.
			List outputCellLineItems = nodeData.getOutputCellLineItems();
			if ( outputCellLineItems.size() > 0 )
			{
				nodeAttrs.add(FlowResources.getResource("CodeNodeDocReport.OutCells.txt"),"",2);
				for(int i=0; i<outputCellLineItems.size(); i++)
				{
					CodeNodeLineItemDO lido = (CodeNodeLineItemDO)outputCellLineItems.get(i);
					nodeAttrs.add(FlowResources.getResource("CodeNodeDocReport.OutCellNameLabel.txt"),
								lido.getCellName(),3);

					nodeAttrs.add(FlowResources.getResource("CodeNodeDocReport.OutCellCode.txt"),
								lido.getCellCode(),3);

					nodeAttrs.add(FlowResources.getResource("CodeNodeDocReport.OutCellActualCount.txt"),
								lido.getActualCount(),3);
				}
			}
		}
		return nodeAttrs;
    }
    
    public List getNodeExecutionAttributeList() throws ApplicationException
    {
        NodeExecutionAttributeList nodeXAttrs = new NodeExecutionAttributeList();
        
        // A node in state 2, or one whose upstream nodes still need executing, gets one
        // explanatory row. Otherwise the node's query is built but not executed, with a throwaway
        // flow task sequence and no macro variable table, only to describe the stored process;
        // nodes in that sequence are unlocked afterwards.
        if(getNodeDO().getNodeState()==2)
        {
        	nodeXAttrs.add("",FlowResources.getResource("AuditLogReport.InsufficientInfo.txt"));
        }
        else
        {
	        if (doUpstreamNodesNeedExecuting())
	        {
	        	nodeXAttrs.add("",FlowResources.getResource("AuditLogReport.UpstreamNodesNotRun.txt"));
	        }
	        else
	        {
	        	TaskSequence maTasks = new TaskSequence(getSID(), TaskType.TASK_TYPE_FLOW);
				String userId = getMAFlow().getUser();
				List inputMemberTableDescriptors = getInputMemberTableDescriptors(userId, false, maTasks, false, false);
				
				MAQueryInterface maQuery = buildMAQuery(userId, inputMemberTableDescriptors, false, maTasks, (CodeNodeDataDO)getNodeDataDO(),null);
				
		        nodeXAttrs.add(FlowUtility.getStoredProcessDescription(maQuery, true));
		        
		        getMAFlow().unlockAllNodesInTaskSequence(maTasks);
	        }
        }
		
		return nodeXAttrs;
    }
	
	public void updateFromResults(MAResultData maResultData, NodeDataDO nodeData)
	        throws ApplicationException 
	{
		// Results are applied only when they are OK; in every case the sanity check below runs
		// before the superclass update.
		getLog().debug("Updating from results for Code Node ::  "+nodeData.getNodeName()+" ("+nodeData.getNodeId() +")");
		
		CodeNodeDataDO cnddo = (CodeNodeDataDO)nodeData;
		
		if (maResultData.getResultsOK())
		{
			if (!hasUserSTPStatusChecksBeenDone((MACodeResultData)maResultData))
			{
				throw new UserException(ErrorCode.MISSING_STATUS_TEST);
			}
			
			MACodeResultData codeResultData = (MACodeResultData)maResultData;
			
			getLog().debug("Subject IDs received by code node are in updateFromResults : I/P = "
					+cnddo.getInputSubjectID()+" & O/P = "+cnddo.getSubjectID());

			// The results subject is reset first so a run that reports no output subject does not
			// keep the one from the previous run.
			cnddo.setResultantSubjectID("sAsSubjectNotDefined");
			
			// Cell counts are assigned by position. Example: three line items with counts [10, 20]
			// get 10, 20 and -1, with a warning logged; extra counts are ignored.
			List outputCellCounts = codeResultData.getCellCounts();//returns all the output cell counts.
			List outCellLineItems = cnddo.getOutputCellLineItems();
			if(outCellLineItems!=null && outputCellCounts!=null)
			{
				if(outCellLineItems.size()!=outputCellCounts.size())
				{
					getLog().warn("The size of cell counts received and the number of generated cells dont match. Number of Cells="+outCellLineItems.size()+" wheras Number of cell counts="+outputCellCounts.size());
				}
				Iterator outputCellCountsIter = outputCellCounts.iterator();
				for(Iterator outCellLineItemsIter = outCellLineItems.iterator(); outCellLineItemsIter.hasNext();)
				{
					CodeNodeLineItemDO codeNodeLineItem = (CodeNodeLineItemDO) outCellLineItemsIter.next();
					if(outputCellCountsIter.hasNext()) codeNodeLineItem.setActualCount(((Long)outputCellCountsIter.next()).longValue());
					else codeNodeLineItem.setActualCount(-1);
					getLog().debug("Setting count for code node generated output cell["+codeNodeLineItem.getCellName()+" : "+codeNodeLineItem.getCellCode()+" : "+codeNodeLineItem.getCellId()+" : ] as "+codeNodeLineItem.getActualCount());
				}
			}
			
			// The total is -1 when the counts list is null or empty, otherwise the sum of all
			// entries; for example [100, 250] gives 350.
			long total = -1;
			total = -1;

			List lineCounts = codeResultData.getCounts();			
			if (lineCounts != null)
			{
				Iterator lineCountIterator = lineCounts.iterator();
				if (lineCountIterator.hasNext())
				{
					total = 0;
				}
				Long count;
				while (lineCountIterator.hasNext())
				{	
					count = (Long)lineCountIterator.next();
					total += count.longValue();
				}
			}
			
			maResultData.setCount(total);

			
			String outputSubjectID = codeResultData.getOutSubjectID();

			String displaySubjectID = codeResultData.getDisplaySubjectValue();
	
			getLog().debug("Subject ID received from code/SP execution:-  "
					+"outputSubjectID = "+outputSubjectID+" , displaySubjectID = "+displaySubjectID);

			// Get the resultant subject for our results.
			
			// an external ID specified be SAS SP
			if (displaySubjectID != null && !displaySubjectID.equals( "sAsSubjectNotDefined" ))
			{
				// get the internal subjectID from this external one.
				cnddo.setDisplaySubjectID(getSubjectIDFromSubjectName(displaySubjectID));
			}
			else
			{
				cnddo.setDisplaySubjectID( "sAsSubjectNotDefined" );
			}
			
			// a SAS name specified by SAS SP.
			if (outputSubjectID != null)
			{
				// get the internal subjectID from the SAS variable name.
				cnddo.setResultantSubjectID( getSubjectIDFromSasVar(outputSubjectID));
			}
		}
		
		// The expected subject is checked against the node's current output subject: a defined
		// expectation that differs throws an ApplicationException before the superclass applies
		// the results, and an undefined one skips the check.
		String sanityCheckSubject = getOutputSubjectForSanityCheck(nodeData);
		getLog().debug("Sanity Check Subject : "+sanityCheckSubject+". Process node actual subject : "+cnddo.getSubjectID());
		if(sanityCheckSubject!=null && !sanityCheckSubject.equals( "sAsSubjectNotDefined" ))
		{
			if(!sanityCheckSubject.equals(cnddo.getSubjectID()))
			{
				throw new ApplicationException("Sanity Check failed. Expected Subject: "+sanityCheckSubject+", Actual Subject: "+cnddo.getSubjectID());
			}
		}
		
		super.updateFromResults(maResultData,nodeData);

	}
	
	private String getSubjectIDFromSasVar(String sasVar) throws ApplicationException
	{
		// Subjects are scanned in the order the data manager returns them and the first one
		// holding a variable of that name wins, ignoring case; null means no match. Each subject
		// costs one variable list lookup.
		String subjectID = null;
		if (sasVar != null)
		{
			DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
			List subjects = dpml.getSubjects(getSID());
			for
			(
				int it = 0;
				it < subjects.size();
				it++
			)
			{
				SubjectDO subject = (SubjectDO)subjects.get(it);
				String thisSubjectID = subject.getId();
				String sasVarName;
				List subjectVariableList = dpml.getSubjectVariableList(getSID(), subject.getId());
				Iterator i = subjectVariableList.iterator();				
				while(i.hasNext())
				{
					VarInfoDO vido = (VarInfoDO)i.next();
					sasVarName = vido.getSasName();
					if (sasVar.equalsIgnoreCase(sasVarName))
					{
						subjectID = thisSubjectID;
						// Setting the index past the end stops the outer loop once the break
						// leaves the variable loop.
						it = subjects.size(); // we have our SubjectID now.
						break;
					}
				}
			}
		}
		return subjectID;
	}
	
	private String getSubjectIDFromSubjectName(String subject) throws ApplicationException
	{
		// A trimmed, case-insensitive match on subject names; the first match wins and null means
		// none.
		String subjectID = null;
		if (subject != null)
		{
			subject = subject.trim();
			DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
			
			List subjects = dpml.getSubjects(getSID());
			for
			(
				int it = 0;
				it < subjects.size();
				it++
			)
			{
				SubjectDO subjectDO = (SubjectDO)subjects.get(it);
				String thisSubjectID = subjectDO.getId();
				String subjectName = subjectDO.getName();	
				
				if (subject.equalsIgnoreCase(subjectName))
				{
					subjectID = thisSubjectID;
					break;
				}
			}
		}
		return subjectID;
	}
	
	private String getSubjectDisplayNameFromSubjectID(String subject) throws ApplicationException
	{
		// The empty string, not null, is returned for a null or unknown ID, so the stored process
		// data receives a name string in every case.
		String subjectName = "";
		if (subject != null)
		{
			subject = subject.trim();
			DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
			
			List subjects = dpml.getSubjects(getSID());
			for
			(
				int it = 0;
				it < subjects.size();
				it++
			)
			{
				SubjectDO subjectDO = (SubjectDO)subjects.get(it);
				String thisSubjectID = subjectDO.getId();
				String thisSubjectName = subjectDO.getName();	
				
				if (subject.equalsIgnoreCase(thisSubjectID))
				{
					subjectName = thisSubjectName;
					break;
				}
			}
		}
		return subjectName;
	}
	
	private boolean hasUserSTPStatusChecksBeenDone(MAResultData resultData) throws ApplicationException
	{
		// False only when a status check was required and not done; results needing no check pass.
		if (resultData.getStatusCheckRequired())
		{
			if (!resultData.getStatusCheckDone())
			{
				getLog().info("User stored process is missing call to %mastatus macro.  Stored process cannot complete.");
				return false;
			}
		}
		return true;
	}
    
    /**
     * Determines whether the MA structure is such that this node can be executed. Does NOT lock the node
     * @param nodeData
     * @param interactive
     * @param logExceptions
     * @param problemReport
     * @return the problem report with any problems found added
     * @throws ApplicationException
     */
    public ProblemReport validateNodeIsExecutable(NodeDataDO nodeData, boolean interactive, boolean logExceptions, ProblemReport problemReport)
        throws ApplicationException
    {
    	// Checks are accumulated rather than stopped at the first: stored process selection,
    	// unsupported prompts and required values for non-manual nodes, ancestor readiness when
    	// getOnlyInputNode finds a node, and a defined output subject. The incoming report may be
    	// null; callers in this class test the result with ProblemReport.hasProblems.
    	setSASVarName(null);
    	CodeNodeDataDO cnddo = (CodeNodeDataDO)nodeData;
		if ( !cnddo.getType().equals("manual") )
		{
			// At most one of the three stored process checks applies: missing process, then
			// unsupported prompts, then required parameters, each tried only when the one before
			// did not match.
			if ( cnddo.getStoredProcDetail() == null )
			{
				if(logExceptions)
				{
					StringBuffer errMess = new StringBuffer(80);
					errMess.append("Node Name:");
					errMess.append(getNodeName());
					errMess.append(", Node ID:");
					errMess.append(getNodeID());
					errMess.append(" - tried to execute process node but no process has been selected");
					getLog().error(errMess);
				}
		
				problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.NO_PROCESS,
						getNodeID(), getNodeName()), problemReport);
			}
			else if ( StoredProcDetailDO.containsUnsupportedPrompts(cnddo.getStoredProcDetail().getPromptValues()))
			{
				getLog().warn("Unsupported Prompt types found in SP ("+ cnddo.getStoredProcDetail().getName()+")...");
				problemReport = ProblemReport.addProblem(new MAProblem("userException",
						ErrorCode.SP_UNSUPPORTED_PROMPTS, getNodeID(), getNodeName(), new String[]{cnddo.getStoredProcDetail().getName()}), problemReport);
			}
			else
			{
				List storedProcessParams = cnddo.getStoredProcDetail().getFieldInfoDOs();
				if ( storedProcessParams != null )
				{
					FieldInfoDO fieldInfoDO;
					Iterator iter = storedProcessParams.iterator();
					while(iter.hasNext())
					{
						fieldInfoDO = (FieldInfoDO)iter.next();

						// A required parameter without a value or default adds one problem each,
						// so several missing values give several problems naming the node.
						if ( fieldInfoDO.isRequired()
								&& !FlowUtility.isRequiredUDFHasValueOrDefault( fieldInfoDO ) )
						{
							String[] args = new String[1];
							args[0] = getNodeName();
							problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.REQUIRED_VARIABLE_NO_VALUE, getNodeID(), getNodeName(), args), problemReport);
						}
					}
				}
			}
		}
		
		if (getOnlyInputNode() != null)
		{
        
	        // Ensure that each ancestor node is ready to run
	        int ancestorsState = getWorstAncestorState();
	        if (ancestorsState == 2)
	        {
	        	if(logExceptions)
				{
					getLog().error("Node Name:" + getNodeName() + ", Node ID:" + getNodeID() + 
	                            " - tried to execute process node but immediate ancestor node(s) not ready to update counts");
				}
	            problemReport = ProblemReport.addProblem(new MAProblem("userException",  ErrorCode.EXECUTE_PREV_NOT_READY, getNodeID(), getNodeName()), problemReport);
	        }        
		}
		
		// A node whose output subject is still undefined cannot run, whether it uses manual code
		// or a stored process.
		if(cnddo.getSubjectID()==null || cnddo.getSubjectID().equals("sAsSubjectNotDefined"))
		{
			getLog().debug("Process Node output subject is not set, so adding a problem report inside validateNodeIsExecutable()");
	        problemReport = ProblemReport.addProblem(new MAProblem("userException",  ErrorCode.NO_OUTPUT_SUBJECT, getNodeID(), getNodeName()), problemReport);
		}
		
		return problemReport;
    }

    private String getInputSubjectIDFromUserCode(CodeNodeDataDO cnddo) throws ApplicationException
    {
    	return getSubjectIDFromUserCode(cnddo, "%LET INSUBJECTID", -1);
    }
    
    private String getOutputSubjectIDFromUserCode(CodeNodeDataDO cnddo) throws ApplicationException
    {
    	// Code may set the output subject to the input subject's variable, as in "%let
    	// outsubjectid=&insubjectid;"; then the input subject assignment is parsed instead.
    	String outSubject = getSubjectIDFromUserCode(cnddo, "%LET OUTSUBJECTID", -1);
    	if(outSubject!=null && outSubject.equals("&INSUBJECTID"))
    	{
    		outSubject = getSubjectIDFromUserCode(cnddo, "%LET INSUBJECTID", -1);
    		getLog().debug("The OUTSUBJECT ID is specified as &INSUBJECTID. INSUBJECTID = '"+outSubject+"'");
    	}
    	return outSubject;
    }
    
    private String getSubjectIDFromUserCode(CodeNodeDataDO cnddo, String searchString, int indexStart) throws ApplicationException
    {
    	// The code is searched in upper case, so the search strings are upper case and "%let
    	// insubjectid" matches too. Example: "%LET OUTSUBJECTID = cust_id;" yields CUST_ID, which
    	// getSubjectIDFromSasVar looks up ignoring case. A missing "=" or ";" after the match
    	// returns the undefined marker.
    	String subjectID = "sAsSubjectNotDefined";
    	int indexEnd = -1;

    	String userCode = cnddo.getCodeText().toUpperCase();
    	
    	// indexOf treats a start of -1 as 0, so the first call searches the whole code.
    	indexStart = userCode.indexOf(searchString, indexStart);
    	if (indexStart > -1)
    	{
        	String tempSearchString = "=";
    		indexStart = userCode.indexOf(tempSearchString, indexStart);
    		if (indexStart < 0) return subjectID;
        	indexStart += tempSearchString.length();
    		indexEnd = userCode.indexOf(";", indexStart);
    		if (indexEnd < 0) return subjectID;

    		String SASVarName =  userCode.substring(indexStart, indexEnd).trim();
    		// The last parsed name is kept in the node even when it resolves to no subject.
    		setSASVarName(SASVarName);
    		
    		// A reference ending in INSUBJECTID is returned as the literal "&INSUBJECTID" for
    		// getOutputSubjectIDFromUserCode to follow.
    		if(SASVarName!=null && SASVarName.startsWith("&") && SASVarName.endsWith("INSUBJECTID")) return "&INSUBJECTID";
    		
    		subjectID = getSubjectIDFromSasVar(SASVarName);
    		
    		// When the name matches no subject the search continues after this "=" for a later
    		// assignment with the same text; it ends when no further match is found.
    		if (subjectID == null || subjectID.equals("sAsSubjectNotDefined"))
    		{
    			subjectID = getSubjectIDFromUserCode(cnddo, searchString, indexStart);
    		}
    	}
    	
    	return subjectID;
    }
    
    private String getSASVarName() { return _SASVarName; }
    
    private void setSASVarName(String SASVarName) { _SASVarName = SASVarName; }
    
	/**
	 * Gets the MemberTableDescriptors from the input nodes of this node.
	 * @param userId
	 * @param async
	 * @param maTasks
	 * @throws ApplicationException
	 */
	private List getInputMemberTableDescriptors(String userId, boolean async, TaskSequence maTasks, boolean forceExecution, boolean produceExports)
			throws ApplicationException
	{
		// One descriptor per input node in input order, skipping nodes of type 1002, which
		// updateAfterAsynchExecution also leaves out of its count; async, maTasks and the force
		// and export flags are passed on to each input.
		List inputMemberTableDescriptors = new ArrayList();
        Iterator inputNodeIterator = getInputNodeIDList().iterator();
        MemberTableDescriptor memberTableDescriptor;
        MANode inputNode;
        while(inputNodeIterator.hasNext())
        {
        	inputNode = (MANode)getMAFlow().getNodeReference((String)inputNodeIterator.next());
        	if(inputNode.getNodeType()!=1002)
        	{
				memberTableDescriptor = inputNode.getMemberTableDescriptor(userId, null , async, maTasks, forceExecution, produceExports);
				inputMemberTableDescriptors.add(memberTableDescriptor);
        	}
        }
		return inputMemberTableDescriptors;
	}
	
	/**
	 * Update the node dateLastRun to the current date and ensure node is marked clean.
	 * @param totalCount
	 * @throws ApplicationException
	 */
    public void updateTotalCounts(long totalCount) throws ApplicationException
    {
        // The node is marked clean and stamped with the current time before the superclass records
        // the total.
        Date now = new Date();
        markClean();
        setDateLastRun(now);
        super.updateTotalCounts(totalCount);
    }
    
	/**
	 * get the memberTableDOs from the MemberTableDescriptors
	 *
	 * @param memberTableDescriptors
	 * @return
	 */

	private List getMemberTableDOsFromDescriptors(List memberTableDescriptors) throws ApplicationException
	{
		// Null descriptors are skipped, so the list can be shorter than the input node list; a
		// null list gives an empty one.
		List inputMemberTableDOs = new ArrayList();
		if ( memberTableDescriptors != null )
		{
			MemberTableDescriptor memberTableDescriptor;
			for(Iterator iter = memberTableDescriptors.iterator(); iter.hasNext(); )
			{
				memberTableDescriptor = (MemberTableDescriptor)iter.next();
				if ( memberTableDescriptor != null )
				{
					inputMemberTableDOs.add(memberTableDescriptor.getMemberTableDO());
				}
			}
		}
		return inputMemberTableDOs;
	}

	private void setupCampCommMacros( CodeStoredProcessData codeData ) throws ApplicationException
	{
		// The campaign code comes from the flow; the communication code is taken from the first
		// input node of type 101 and is left unset when there is none.
		codeData.setCampaignCode(getMAFlow().getCampaignCode());
		Iterator inputNodeIterator = getInputNodeIDList().iterator();
		while(inputNodeIterator.hasNext())
		{
			MANode inputNode = getMAFlow().getMANodeReference((String)inputNodeIterator.next());
			if(inputNode.getNodeType() == 101)
			{
				CommunicationDO commDO = (CommunicationDO)inputNode.getNodeDataDO();
				codeData.setCommunicationCode(commDO.getCode());
				break;
			}
		}
	}

	/**
	 * Any validation on result data specific to the node type.
	 * @param resultData
	 */
	protected void validateResults(MAResultData resultData)
	{
		// Nothing as yet.
	}
	
	public void setCustomNode(CustomNodeDefinitionDO nodeDef) throws ApplicationException {
		// The custom node's subjects come from its definition: a missing input subject becomes the
		// undefined marker, and a missing output subject leaves the output undefined but inferred,
		// so a later setInputSubjectID copies the input subject over; a defined output subject is
		// fixed.
		CodeNodeDataDO nddo = (CodeNodeDataDO)getNodeDataDO();
		nddo.setCustomNodeInputSubjectID( nodeDef.getSubjectIn() == null ? "sAsSubjectNotDefined" : nodeDef.getSubjectIn().getName() );
		nddo.setCustomNode(true);
		nddo.setBusinessContext(nodeDef.getBusinessContext());
		if( nodeDef.getSubjectIn() == null ) {
			nddo.setInputSubjectID( "sAsSubjectNotDefined" );
		} else {
			nddo.setInputSubjectID( nodeDef.getSubjectIn().getId() );
		}
		if( nodeDef.getSubjectOut() == null ) {
			nddo.setOutputSubjectID("sAsSubjectNotDefined");
			nddo.setOutputSubjectInferred(true);
		} else {
			nddo.setOutputSubjectInferred(false);
			nddo.setOutputSubjectID( nodeDef.getSubjectOut().getId() );
		}

		// The NodeDO's subject is kept in step with the data's subject when a NodeDO exists.
		if(getNodeDO() != null) {
			getNodeDO().setSubjectID(nddo.getSubjectID());
		}

		List newItems = new ArrayList();
		StoredProcDetailDO spdo = nodeDef.getStoredProcess();
		if ( spdo != null )
		{
			// The definition's stored process detail is used directly, so the capping below also
			// changes the definition's detail; the limit works as in refreshNodeData.
			nddo.setStoredProcDetail(spdo);
			MAFlow flow = getMAFlow();
			
			// make sure we dont try to generate a large number of cells 
			int maxCellsAllowed = 1000;
			try
			{
				maxCellsAllowed = Integer.parseInt(ControlProperties.getProperty("sas.ci.process.split.limit", "1000"));
			}
			catch(NumberFormatException nfe)
			{
				maxCellsAllowed = 1000;
				getLog().warn("Invalid value provided for 'sas.ci.process.split.limit' vm argument. Value = "+ControlProperties.getProperty("sas.ci.process.split.limit"));
			}
		
			if (spdo.getNumberOfOutputCells() > maxCellsAllowed)
			{
				getLog().warn("Number of cells requested by SP ("+ spdo.getName()+ ") = "
						+ spdo.getNumberOfOutputCells() + ". Max allowed = "+maxCellsAllowed+". So restricting the output cells to "+maxCellsAllowed+"." 
						+ " \n This limit of max cells can be increased by passing the required limit as 'sas.ci.process.split.limit' vm argument.");
				
				spdo.setNumberOfOutputCells(maxCellsAllowed);
			}
			
			for (int i = 0; i < spdo.getNumberOfOutputCells(); i++)
			{
				// The generated cells still have to be created for this custom node.
				needToAddCustomNodeAutoCells = true;
				CodeNodeLineItemDO item = new CodeNodeLineItemDO();
				String cellName = FlowResources.getResource("CodeNodeDocReport.OutCellName.txt") + "("
						+ flow.getNextProcessNodeGeneratedCellSuffix() + ")";
				item.setCellName(cellName);
				newItems.add(item);
			}
		}
		// Without a stored process the line items are cleared to an empty list.
		nddo.setOutputCellLineItems(newItems);
	}
	
	/**
	 * If this node has no input subject, takes the output subject of its single input node
	 * and reports the subject change.
	 */
	public ProblemReport reloadSetup(ProblemReport problemReport) throws ApplicationException
	{
		// After the superclass reload, a node without an input subject adopts its single input's
		// output subject when that is defined, marks the flow modified and reports
		// CODE_NODE_SUBJECT_CHANGED with the flow and node names.
		problemReport = super.reloadSetup(problemReport);
		
		CodeNodeDataDO cnddo = (CodeNodeDataDO)getNodeDataDO();
		if((cnddo.getInputSubjectID()==null || "sAsSubjectNotDefined".equals(cnddo.getInputSubjectID())) )
		{	
			CINode ciNode = getOnlyInputCINode();
			if(ciNode!=null && !"sAsSubjectNotDefined".equals(ciNode.getOutputSubjectID()))
			{
				// Take the subject of the input node.
				setInputSubjectID(ciNode.getOutputSubjectID());
				getCIFlow().setFlowModified(true);
				Serializable args[] = 
				{ getCIFlow().getName(), getNodeName()}; 
				problemReport = ProblemReport.addProblem( new MAProblem( "userException", ErrorCode.CODE_NODE_SUBJECT_CHANGED, getNodeID(), getNodeName(), args), problemReport);
			}
		}
		
		if(cnddo.isPreviousTo("5.3"))
		{
		}

		return problemReport;
	}
	
	/**
	 * Returns the stored input Subject ID for this node
	 */    
    protected String getInputSubjectID() throws ApplicationException 
    {
		// The undefined marker is returned only when the node has no data; otherwise the stored
		// value is returned as it is.
		String inputSubjectID = "sAsSubjectNotDefined";
		if (getNodeDataDO() != null)
		{
			inputSubjectID = getCodeNodeDataDO().getInputSubjectID();
		}
		
		return inputSubjectID;
	}

    /**
     * Returns the stored output Subject ID for this node
     */
    protected String getOutputSubjectID() throws ApplicationException {
        String outputSubjectID = "sAsSubjectNotDefined";
        if (getNodeDataDO() != null) {
            outputSubjectID = getCodeNodeDataDO().getOutputSubjectID();
        }
        return outputSubjectID;
    }
    
    /**
     * Sets the Subject ID for a node. For process nodes this sets the input subject ID.
     *
     * @param subjectID
     * @throws ApplicationException
     */
	public void setSubjectID(String subjectID) throws ApplicationException {
		// setInputSubjectID may also change the output subject, when that is inferred.
		setInputSubjectID(subjectID);
	}

    /**
     * Sets the output Subject ID for a node. Allows us to change Subject in PROCESS or BO_SPLIT nodes.
     *
     * @param outputSubjectID
     * @throws ApplicationException
     */
    public void setOutputSubjectID(String outputSubjectID) throws ApplicationException {
        // Null is refused with a logged ApplicationException. The value is written only when it
        // differs from the data's current subject, and unlike the input setter this does not mark
        // the node dirty.
        if (outputSubjectID == null) {
            StringBuffer stb = new StringBuffer(120);
    		stb.append("In campaign/diagram ");
    		stb.append(getFlowName());
    		stb.append(", process node ");
    		stb.append(getNodeName());
            stb.append(", attempted to set input subjectID to null ");
            getLog().error(stb);
            throw new ApplicationException(stb);
        }
        if (getNodeDataDO() != null) {

            if(getLog().isDebugEnabled()) {
        		StringBuffer stb = new StringBuffer(120);
        		stb.append("In campaign/diagram ");
        		stb.append(getFlowName());
        		stb.append(", process node ");
        		stb.append(getNodeName());
        		stb.append(", changing output subject from ");
        		stb.append(getCodeNodeDataDO().getOutputSubjectID());
        		stb.append(" to ");
        		stb.append(outputSubjectID);
        		getLog().debug(stb);
        	}

            if(!outputSubjectID.equals(getCodeNodeDataDO().getSubjectID())) {
                getCodeNodeDataDO().setOutputSubjectID(outputSubjectID);
            }
        }
    }

    /**
     * Sets the input Subject ID for a node. The output subject follows when it is inferred.
     *
     * @param inputSubjectID
     * @throws ApplicationException
     */
	public void setInputSubjectID(String inputSubjectID) throws ApplicationException {

		// Null is stored as the undefined marker. An unchanged value does nothing; a change marks
		// the node dirty and, when the output subject is inferred, copies the new input subject to
		// the output.
		if (inputSubjectID == null)
		{
			inputSubjectID = "sAsSubjectNotDefined";
		}

		if (getNodeDataDO() != null)
		{
			if(!inputSubjectID.equals( getCodeNodeDataDO().getInputSubjectID()))
			{
				if(getLog().isDebugEnabled()) {
                	StringBuffer stb = new StringBuffer(120);
                	stb.append("In campaign/diagram ");
                	stb.append(getFlowName());
                	stb.append(", process node ");
                	stb.append(getNodeName());
                	stb.append(", changing input subject from ");
                	stb.append(getCodeNodeDataDO().getInputSubjectID());
                	stb.append(" to ");
                	stb.append(inputSubjectID);
                	getLog().debug(stb);
                }
				getCodeNodeDataDO().setInputSubjectID(inputSubjectID);
				markDirty();
				
				if (isOutputSubjectInferred()) 
				{
					setOutputSubjectID(inputSubjectID);			
				}
			}
		}		
	}
	
	/**
	 * True if the output subject has been automatically defaulted to the mactch the one on the input node.
	 *
	 * @return
	 * @throws ApplicationException
	 */
	public boolean isOutputSubjectInferred() throws ApplicationException {
		// With no data the output subject counts as inferred.
		boolean inferred = true;
		if (getNodeDataDO() != null)
		{
			inferred = getCodeNodeDataDO().isOutputSubjectInferred();
		}
		return inferred;
	}

	private void setOutputSubjectInferred(boolean inferred) throws ApplicationException {
		if (getNodeDataDO() != null)
		{
			getCodeNodeDataDO().setOutputSubjectInferred(inferred);
		}
	}

    
    public CodeNodeDataDO getCodeNodeDataDO() throws ApplicationException{
		return (CodeNodeDataDO) getNodeDataDO();  
    }

	private String getInputSubjectIDFromInputNodes() throws ApplicationException {
	
		// The first input NodeDO with a defined subject wins; null, not the marker, means none was
		// found.
		String inputSubjectID = null;
		NodeDO ndo;
		List inputNodeDOList = getInputNodeDOs();
		if (inputNodeDOList != null)
		{
			Iterator iter = inputNodeDOList.iterator();
			while(iter.hasNext())
			{
				ndo = (NodeDO)iter.next();
				String inpSubjID = ndo.getSubjectID();
				if (inpSubjID != null && !"sAsSubjectNotDefined".equals(inpSubjID) )
				{
					inputSubjectID = inpSubjID;
					break;
				}
			}
		}

		return inputSubjectID;
	}	
	
	protected DataPatternBaseAndPrecedence getTS(String userID, boolean async, TaskSequence maTasks
	        , boolean forceExecution, boolean produceExports)
	            throws ApplicationException
	{
		// A downstream node asking for this node's data before its output subject is known gets
		// PROCESS_NODE_NO_SUBJECT naming this node, logged as a warning when enabled.
		if (getOutputSubjectID() == null || "sAsSubjectNotDefined".equals(getOutputSubjectID()))
		{
			if(getLog().isWarnEnabled()) {
                StringBuffer stb = new StringBuffer(120);
                stb.append("In campaign/diagram ");
                stb.append(getFlowName());
                stb.append(", process node ");
                stb.append(getNodeName());
                stb.append(", a downstream node has been executed before the process node has been executed to discover the subjectID./nExecute the process node" +
                		" before executing any downsteam nodes. ");
                getLog().warn(stb);
            }

            String[] args = new String[1];
            args[0] = getNodeName();
            throw new UserException(ErrorCode.PROCESS_NODE_NO_SUBJECT, args);
		}
		else
		{
			return super.getTS(userID, async, maTasks, forceExecution, produceExports);
		}
	}
	
	/**
	 * Remove the specified MANode as an output node of this node. Also handle the dependant subjectness of the node.
	 *
	 * @param node
	 * @throws ApplicationException
	 */
	public void removeOutputNode( String node ) throws ApplicationException {
		// After the link is removed, a node whose subject depends on its links has its subjects
		// reset to undefined through setInputSubjectID and setSubjectID, which both set the input
		// subject; checkForLostSubject then runs in either case.
		getOutputNodeIDList().remove(node);
		if (isDependantSubjectNode(false))
		{
			setInputSubjectID( "sAsSubjectNotDefined" );
			setSubjectID( "sAsSubjectNotDefined" );
		}
		checkForLostSubject(false);
	}

	/**
	 * As this method is now needed at a low level to check that StoredProc prompt values are still present, I've had to catch exceptions and mask them by not throwing at all.
	 *
	 * @return
	 */
	public NodeDO getNodeDO()
    {
        // Besides building the NodeDO, this restores stored process prompt values: when a
        // storedProc node's detail has no prompt values, the stored process is read again through
        // MAOMRQueries and the saved FieldInfoDO values are put back into its prompts. Each
        // failure caught below is logged and the NodeDO is returned without restoring.
        NodeDO nodeDO = super.getNodeDO();
        CodeNodeDataDO codeNodeDataDO =  (CodeNodeDataDO)simpleGetNodeDataDO();
        if(null != nodeDO) 
        {
            // Users may draw output links only when the cells are not generated by a stored
            // process.
            nodeDO.setAcceptsUserOutputLinks(areOutputCellsManuallyGenerated( codeNodeDataDO ));
        }
        
        if (	   codeNodeDataDO != null
        		&& codeNodeDataDO.getType() != null 
        		&& codeNodeDataDO.getType().equals("storedProc")
        		&& codeNodeDataDO.getStoredProcDetail() != null
        		&& codeNodeDataDO.getStoredProcDetail().getPromptValues() == null)
        {
        	SID _sid = null;
        	try
        	{
        		_sid = getSID();
        	}
        	catch(ApplicationException e1)
        	{
        		LoggingService ls = LoggingService.getInstance();
				String className = getClass().getName();
				Log _log = ls.getLog(className);
        		_log.error("Error getting SID in MACodeNode.getNodeDO() So unable to overwrite the default values for SP Prompts with user defined values while saving the flow.");
        		return nodeDO;
        	}

    		DataPatternManagerLocal dpml = null;
    		LoggingService ls = LoggingService.getInstance();
			String className = getClass().getName();
			Log _log = ls.getLog(_sid, className);
			try
			{
        		dpml = DataPatternManagerLocalFactory.getDataPatternManager();
        	}
        	catch(InfrastructureException ce)
        	{
        		_log.error("Unable to create DataPatternManager in MACodeNode, So unable to overwrite the default values for SP Prompts with user defined values while saving the flow.");
        		return nodeDO;
        	}
    		List subjects;
			try
			{
				subjects = dpml.getSubjects(_sid);
			}
			catch(ApplicationException e1)
			{
				_log.error("Error fetching subject in MACodeNode.getNodeDO(), So unable to overwrite the default values for SP Prompts with user defined values while saving the flow.");
				return nodeDO;
			}
			
        	StoredProcDetailDO nodeStoredProcDetailDO = codeNodeDataDO.getStoredProcDetail();
			StoredProcDetailDO omrStoredProcDetailDO;
			try
			{
				PersistenceSessionDO psdo = MASessionHelper.getMASession(_sid).getPersistenceSessionDO();
	        	omrStoredProcDetailDO = MAOMRQueries.getStoredProcess(psdo, nodeStoredProcDetailDO.getOmrId(), nodeStoredProcDetailDO.getName(), nodeStoredProcDetailDO.getFolder(), subjects);
			}
			catch(ApplicationException e1)
			{
				_log.error("Error fetching SP from OMR in MACodeNode.getNodeDO(), So unable to overwrite the default values for SP Prompts with user defined values while saving the flow.");
				return nodeDO;
			}
        	
			PromptValuesInterface promptValues = omrStoredProcDetailDO.getPromptValues();
			List<FieldInfoDO> fieldInfoDOs = nodeStoredProcDetailDO.getFieldInfoDOs();
			if (promptValues != null && promptValues.getPromptValues() != null && fieldInfoDOs != null)
			{
				_log.debug("Restoring the saved values back into the prompts. TotalValuesToRestore --> "+fieldInfoDOs.size());
				Map<PromptDefinitionInterface, Object> promptValuesMap = (Map)promptValues.getPromptValues();
				
				for (FieldInfoDO fieldInfoDO : fieldInfoDOs)
				{
					if(fieldInfoDO!=null && fieldInfoDO.getName()!=null && !fieldInfoDO.getName().equals(""))
					{
						// Fields are matched to prompts by name; data type codes 7, 9 and 8 become
						// ALL, OTHER and NONE again, reversing createFieldInfoDOsFromPromptValues,
						// and any other field puts back its stored value.
						PromptDefinitionInterface promptDefinition = promptValues.getPromptDefinition(fieldInfoDO.getName(), true);
						if(promptDefinition!=null)
						{
							if(fieldInfoDO.getDataType() == 7)
							{
								promptValuesMap.put(promptDefinition, SpecialValues.ALL);
							}
							else if(fieldInfoDO.getDataType() == 9)
							{
								promptValuesMap.put(promptDefinition, SpecialValues.OTHER);
							}
							else if(fieldInfoDO.getDataType() == 8)
							{
								promptValuesMap.put(promptDefinition, SpecialValues.NONE);
							}
							else
							{
								promptValuesMap.put(promptDefinition, fieldInfoDO.getValue());
							}

							_log.debug("Restored :"+fieldInfoDO.getName()+". Value = "+fieldInfoDO.getValue());
						}
						else
						{
							_log.debug("Unable to find prompt definition for "+fieldInfoDO.getName()+". So ignoring that");
						}
					}
					else if(fieldInfoDO==null)
					{
						_log.debug("Unable to restore because the fieldInfoDO is null");
					}
					else if(fieldInfoDO.getName()==null)
					{
						_log.debug("Unable to restore because fieldInfoDO.getName() returned null");
					}
					else if(fieldInfoDO.getName().equals(""))
					{
						_log.debug("Unable to restore because fieldInfoDO.getName() returned empty string");
					}
				}
				
				//Removing the READ ONLY prompts from PromptValuesMap
				Set<PromptDefinitionInterface> keySet = promptValuesMap.keySet();
				// Removing through the key set iterator removes the entry from the map, so fixed
				// prompts are left out of the values passed to setPromptValues.
				for (Iterator<PromptDefinitionInterface> i = keySet.iterator(); i.hasNext();)
				{
					PromptDefinitionInterface thePrompt = i.next();
					if(thePrompt.isFixed())
					{
						_log.debug("Removing the READ ONLY Prompt named '"+thePrompt.getPromptName()+"' from list of prompts whose default values are to be overwritten with User entered values");
						i.remove();
					}
				}
				try
				{
					promptValues.setPromptValues(promptValuesMap, Locale.getDefault());
				}
				catch (InvalidPromptValueException e)
				{
					_log.error("Error setting retreived prompt values in MACodeNode.getNodeDO(), So unable to overwrite the default values for SP Prompts with user defined values while saving the flow.", e);
					return nodeDO;
				}
				// The re-read prompt set is attached to the node's detail only after the values
				// are accepted, so the next call finds prompt values and skips the restore.
				nodeStoredProcDetailDO.setPromptValues(promptValues);
			}
			else
			{
				_log.warn("Prompt Values are null, so ignoring the FieldInfoDO to prompt values restoring part");
    		}
        }
        
        return nodeDO;
    }
	
	public void killMe() throws ApplicationException
	{
		// Generated cells are deleted with the node when the NodeDO does not accept user output
		// links, which is the case when a stored process generates them.
		NodeDO nodeDO = super.getNodeDO();
		
		if(!nodeDO.isAcceptsUserOutputLinks())
		{
			// Remove the generated cells of this node
			getNodeHelper().deleteOutputCells(this, null);
		}
		
		CodeNodeDataDO codeNodeDataDO =  (CodeNodeDataDO)getCodeNodeDataDO();
		
		// Clear the stored process prompt values.
		if(codeNodeDataDO!=null && codeNodeDataDO.getStoredProcDetail()!=null)
		{
			codeNodeDataDO.getStoredProcDetail().setPromptValues(null);
		}

		super.killMe();
	}

	/**
	 * If the SP is a stored one with generated cells then the cells are not manually generated. otherwise they are
	 * @param codeNodeDataDO 
	 * @return
	 */
	private boolean areOutputCellsManuallyGenerated(CodeNodeDataDO codeNodeDataDO)
	{
		// Null data counts as manual. Example: a storedProc node whose process asks for 4 cells
		// returns false; manual code, or a process with 0 cells, returns true.
		boolean retVal = true;
		
		if ( codeNodeDataDO != null 
			&& codeNodeDataDO.getType().equals( "storedProc")
			&& codeNodeDataDO.getStoredProcDetail() != null
			&& codeNodeDataDO.getStoredProcDetail().getNumberOfOutputCells() > 0)
		{
			retVal = false;
		}
		
		return retVal;
	}
	
	private void setOutputCellsMemberTableDO(List lineItems) throws ApplicationException
	{
		// Called before each execution, so every run writes its generated cells into newly
		// obtained tables rather than into the previous run's.
		Iterator iter = lineItems.iterator();
		while(iter.hasNext())
		{
			MemberTableDO memberTableDO = null;
			CodeNodeLineItemDO cnlido = (CodeNodeLineItemDO)iter.next();
	
			memberTableDO = getMAFlow().getNewMemberTableDO();
			cnlido.setMemberTableDO(memberTableDO);
		}
	}

    private void updateCalculatedValues(CodeNodeDataDO cnddo) throws ApplicationException
    {
    	// Example: a cell count of 250 of a node total of 1000 gives 25.0; a cell or node count of
    	// zero or less, including the -1 used for unknown, gives -1.
    	long totalCount = cnddo.getTotalCount();
    	
    	List lineItems = cnddo.getOutputCellLineItems();
    	
    	if(lineItems != null && lineItems.size()>0)
    	{
    		Iterator lineItemIterator = lineItems.iterator();
    		
    		while(lineItemIterator.hasNext()){
    			CodeNodeLineItemDO codeNodeLineItem = (CodeNodeLineItemDO)lineItemIterator.next();
    			
    			long cellCount = codeNodeLineItem.getActualCount();
    			
    			double actualPercent = -1;
    			if( cellCount>0 && totalCount>0)
    			{
    				actualPercent = (100.0*cellCount)/(totalCount);
    			}

    			getLog().debug("Updating the calculated vales for '"+codeNodeLineItem.getCellName()+"' : Setting  % as "+actualPercent+" (cell count = "+cellCount+"  &  totalCount= "+totalCount+")");
    			codeNodeLineItem.setActualPercent(actualPercent);
    		}
    	}
    }
    
	/**
	 * For Process nodes the total counts can be at the node level (when there are no cells) or
	 * at the cell level (when there are cells). If the method is called with null parameter
	 * then assume we want the node level. If its anything else then we will be interested in cell level.
	 *
	 * @param requestorNodeID
	 * @return
	 * @throws ApplicationException
	 */
	public long getTotalCount(String requestorNodeID) throws ApplicationException
	{		
		CodeNodeDataDO cnddo = getCodeNodeDataDO();
		// A cell request on a dirty node runs it synchronously first, so the returned count is
		// current. The requester's ID is matched against the line items' cell IDs, and a requester
		// that is not a generated cell gets the node total.
		if ( requestorNodeID == null )
		{
			return cnddo.getTotalCount();
		}
		else
		{
			if(isDirty()) {
				run( getMAFlow().getUser(), false, null, false, false );
			}
			long count = 0;
			boolean isGeneratedCell = false;
						
	    	List lineItemList =  cnddo.getOutputCellLineItems();
	      
	    	if (lineItemList != null)
	    	{
		        for ( Iterator i = lineItemList.iterator(); i.hasNext(); )
		        {
		            CodeNodeLineItemDO lido = (CodeNodeLineItemDO)i.next();
		            String thisNodeID = lido.getCellId();
		           
		            if ( thisNodeID != null && thisNodeID.equals( requestorNodeID ))
		            {
		            	count = lido.getActualCount();
		            	isGeneratedCell = true;
		                break;
		            }
		        }
	    	}
	    	
        	if ( !isGeneratedCell )
        	{
	        	// We have arrived at the initial input membertable to the process node.
        		count = cnddo.getTotalCount();
	        }

	        return count;
		}
	}
	
    private String arrayToString(Object array[]) {

        // Example: an array of "A" and null gives "[A , null]"; a null array gives null.
        if (array == null) {
            return null;
        }

        StringBuffer retVal = new StringBuffer("[");

        for (int i = 0; i < array.length; i++) {
            retVal.append("" + array[i]);

            if (i < (array.length - 1)) {
                retVal.append(" , ");
            }
        }

        retVal.append("]");

        return retVal.toString();
    }
	
    /**
     * Delegates to the inherited sanity check.
     */
    public ProblemReport sanityCheck(ProblemReport problemReport)
    	throws ApplicationException {

		problemReport = super.sanityCheck(problemReport);

	    return problemReport;
    }

	/**
	 * Propagates the output subject and copies the names and codes of the output cell nodes
	 * back into the line items of the given node data.
	 */
	public void updateLineItemsFromOutputCells(CodeNodeDataDO cnddo)
		throws ApplicationException {
		
		// The subject is propagated before the line items are read. Line items take the current
		// name and code of their cell node, so renames made on the cells show in the node data;
		// items whose cell node is not found keep their values.
		propagateTreeSubject(true,getSubjectID(),getOutputNodeIDList(),getInitialTraversedNodes(true));
    			
		if(cnddo==null || cnddo.getOutputCellLineItems()==null)
		{
			return;
		}
		
		for(CodeNodeLineItemDO lido : cnddo.getOutputCellLineItems())
		{
			MANode outputNode = (MANode)getMAFlow().getMANodeReference(lido.getCellId());
			if(outputNode!=null)
			{
				getLog().debug("Updating process node LineItems From OutputCells : Old Name="+lido.getCellName()+", New Name="+outputNode.getNodeName()+", Old Code="+lido.getCellCode()+", New Code="+outputNode.getNodeCode());
				lido.setCellName(outputNode.getNodeName());
				lido.setCellCode(outputNode.getNodeCode());
			}
		}
	}

	public void setPrevCodeNodeDataDO(CodeNodeDataDO prevCodeNodeDataDO)
	{
		this.prevCodeNodeDataDO = prevCodeNodeDataDO;
	}

	private CodeNodeDataDO getPrevCodeNodeDataDO()
	{
		return prevCodeNodeDataDO;
	}

	public NodeDataDO getNodeDataDOForUI() throws ApplicationException
	{
		// The snapshot and change flag are cleared so the next refresh compares against the data
		// the UI receives here, and the line items are brought in line with the cell nodes.
		setPrevCodeNodeDataDO(null);
		hasStoredProcessChanged = false;
		CodeNodeDataDO cnddo = (CodeNodeDataDO)super.getNodeDataDOForUI();
		updateLineItemsFromOutputCells(cnddo);
		return cnddo;
	}

	/** 
     * Clears the member tables, counts and percentages of the generated cells, then marks the node dirty.
     */
	public void markDirty(boolean markChildren,boolean forExecution,Set dirtyNodes) throws ApplicationException
	{
		// The generated cell counts are no longer valid.
		if(getNodeDataDO()!=null) {
			// Each line item loses its member table and gets -1 for count and percent, the values
			// used elsewhere for unknown, before the superclass marks the node.
			CodeNodeDataDO cnddo = (CodeNodeDataDO)getCodeNodeDataDO();
			if(cnddo!=null && cnddo.getOutputCellLineItems()!=null) {
				List lineItems = cnddo.getOutputCellLineItems();
				Iterator lineItemIter = lineItems.iterator();
				while(lineItemIter.hasNext()) {
					CodeNodeLineItemDO lineItem = (CodeNodeLineItemDO)lineItemIter.next();
					lineItem.setMemberTableDO(null);
					lineItem.setActualCount(-1);
					lineItem.setActualPercent(-1);
				}
			}
		}
		super.markDirty(markChildren, forExecution, dirtyNodes);
	}

	 
   /**
     * Returns the member table for the requesting generated cell, or the node's own member table otherwise.
     * @param requestorNodeID The nodeID of the requesting node
     * @return
     */
    public MemberTableDO getMemberTableDO(String requestorNodeID)  throws ApplicationException
    {

    	// The requester's ID is matched exactly, with case, against the cell IDs, unlike
    	// getMemberTableDescriptor, which ignores case; a non-matching or null requester gets the
    	// node's own table.
    	CodeNodeDataDO cnddo = getCodeNodeDataDO();
    	MemberTableDO memberTableDO = cnddo.getMemberTableDO();
    	
    	/* If there are cells produced by this code node then there will be a member table for each.
    	 * Otherwise there will be an input table from the one passed to this code node */
    	
    	List lineItemList =  cnddo.getOutputCellLineItems();

    	boolean found = false;
    	
        if (lineItemList != null)
        {
	        for ( Iterator i = lineItemList.iterator(); i.hasNext() && !found; )
	        {
	            CodeNodeLineItemDO lido = (CodeNodeLineItemDO)i.next();
	            String thisNodeID = lido.getCellId();
	           
	            if ( thisNodeID != null && thisNodeID.equals( requestorNodeID ))
	            {
	            	memberTableDO = lido.getMemberTableDO();
	            	found = true;
	                break;
	            }
	        }
        }
	        
    	return memberTableDO;
	}
    
    /**
     * 
     * @return returns a MemberTableDescriptor 
     * @throws ApplicationException
     */
    public MemberTableDescriptor getMemberTableDescriptor(String userID, String requestorNodeID, boolean async, TaskSequence maTasks, boolean forceExecution
    		, boolean produceExports) throws ApplicationException {
    	List precursorTaskList = null;
    	MemberTableDO memberTableDO = null;
    	String tableName = null;
    	MemberTableDescriptor memberTableDescriptor = null;
    	
    	// Dirtiness is read once before any run, since running the node changes it.
    	boolean isDirty = isDirty();
    	
		CodeNodeDataDO cnddo = (CodeNodeDataDO)getNodeDataDO();
		
		// With generated cells the descriptor is for the requesting cell's own table; otherwise
		// the superclass builds it.
		if(!areOutputCellsManuallyGenerated(cnddo)) {
    	
			List<CodeNodeLineItemDO> outputCellLineItems = cnddo.getOutputCellLineItems();
			CodeNodeLineItemDO lido = null;
			
			// Find the line item of the requesting generated cell
			for(CodeNodeLineItemDO lido1 : outputCellLineItems) {
				if(lido1 != null && lido1.getCellId() != null && lido1.getCellId().equalsIgnoreCase(requestorNodeID)) {
					lido = lido1;
					break;
				}
			}
	    	
			if(lido != null) {
				memberTableDO = lido.getMemberTableDO();
				
		   		if(memberTableDO != null) {
			   		tableName = memberTableDO.getTableName();
			   		precursorTaskList = memberTableDO.getPrecursorTaskList();
		   		}
	   		
   				// A dirty node, or a cell without a table yet, is run first; the item's table is
   				// read again afterwards because execution gives it a new one, and the tasks
   				// returned by run are attached as its precursors.
   				if(isDirty || tableName == null) {
   					
   					precursorTaskList = run(userID, async, maTasks, forceExecution, produceExports);
   					
   					memberTableDO = lido.getMemberTableDO();
   					memberTableDO.setPrecursorTaskList(precursorTaskList);
   				}
			}
    		
    		if(precursorTaskList != null) {
    			getLog().debug("The precursorTaskList for "+requestorNodeID+" = "+precursorTaskList);
    		}

    		// When no line item matches, the descriptor carries a null table and a null task list.
    		memberTableDescriptor = new MemberTableDescriptor(memberTableDO, precursorTaskList, false);
    		
    		return memberTableDescriptor;
		}
		else {
			memberTableDescriptor = super.getMemberTableDescriptor(userID, requestorNodeID, async, maTasks, forceExecution, produceExports);
			return memberTableDescriptor;
		}
    }
    
    /**
     * Updates the built process node from the old details upon a copy, clone, paste.
     */
	public ProblemReport updateFromOldNodeDescriptor(CINodeClipboardEntry nodeDescriptor, 
				int xOffset, int yOffset, Map<CINodeID, CINodeID> old2NewNodeIDMap, ProblemReport pr) throws ApplicationException {
		
		// The pasted node copies the source's code, type, subjects and custom flags and a clone of
		// its stored process detail, so the two nodes do not share one detail object.
		ProblemReport pr2 = super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, yOffset, old2NewNodeIDMap, pr);
		
		CodeNodeDataDO pasteNodeDDO = getCodeNodeDataDO();
		CodeNodeDataDO copyNodeDDO = (CodeNodeDataDO) nodeDescriptor.getNodeDataDO();
		
		try {
			if (copyNodeDDO.getStoredProcDetail() != null) {
				pasteNodeDDO.setStoredProcDetail((StoredProcDetailDO) copyNodeDDO.getStoredProcDetail().clone());
			} else {
				pasteNodeDDO.setStoredProcDetail(null);
			}
		} catch (CloneNotSupportedException e) {
			throw new ApplicationException("Clone not supported exception cloning StoredProcDetailDO in node" + getNodeName(), e);
		}

		pasteNodeDDO.setOutputCellsAvailableForLinking(copyNodeDDO.isOutputCellsAvailableForLinking());
		pasteNodeDDO.setCodeText(copyNodeDDO.getCodeText());
		pasteNodeDDO.setCustomNode(copyNodeDDO.isCustomNode());
		pasteNodeDDO.setType(copyNodeDDO.getType());
		pasteNodeDDO.setBusinessContext(copyNodeDDO.getBusinessContext());
		pasteNodeDDO.setCustomNodeInputSubjectID(copyNodeDDO.getCustomNodeInputSubjectID());
		pasteNodeDDO.setInputSubjectID(copyNodeDDO.getInputSubjectID());

		pasteNodeDDO.setOutputSubjectID(copyNodeDDO.getOutputSubjectID());
		pasteNodeDDO.setOutputSubjectInferred(copyNodeDDO.isOutputSubjectInferred());
		
		// Cell Linking Stuff!
		// Sort out output nodes. Parse cells and map output cells to new nodes
		List<CodeNodeLineItemDO> oldLineItemList = copyNodeDDO.getOutputCellLineItems();
		
		List<CodeNodeLineItemDO> newLineItemList = new ArrayList<CodeNodeLineItemDO>();
		if ( oldLineItemList != null ) {
			// Each line item is cloned and pointed at the pasted copy of its cell through
			// old2NewNodeIDMap, and that ID is added to the output lists of the node data, the
			// NodeDO and the node. A cell missing from the map stops the paste with an
			// ApplicationException.
			for(CodeNodeLineItemDO cnlido : oldLineItemList) {
				try {
					CodeNodeLineItemDO newCNLIDO = (CodeNodeLineItemDO) cnlido.clone();
					String oldCellNodeID = newCNLIDO.getCellId();
					String newCellNodeID = null;
					CINodeID grumbleGrumble = new CINodeID(oldCellNodeID);
					CINodeID newGrumbleGrumble = old2NewNodeIDMap.get(grumbleGrumble);
					if(newGrumbleGrumble!=null) {
						newCellNodeID = newGrumbleGrumble.toString();
						newCNLIDO.setCellId(newCellNodeID);
						newLineItemList.add(newCNLIDO);
						// Add the new nodes to the outputs.
						if(pasteNodeDDO.getOutputNodes()==null) {
							pasteNodeDDO.setOutputNodes(new ArrayList<String>());
						}
						pasteNodeDDO.getOutputNodes().add(newCellNodeID);
						
						if(getNodeDO().getOutputNodes()==null) {
							getNodeDO().setOutputNodes(new ArrayList<String>());
						}
						getNodeDO().getOutputNodes().add(newCellNodeID);
			
						if(getOutputNodeIDList()==null) {
							setOutputNodes(new ArrayList<String>());
						}
						getOutputNodeIDList().add(newCellNodeID);
					} else {
						throw new ApplicationException("Unable to find generated node ID in old to new copy/paste map for code node "+getNodeName());
					}
				} catch (CloneNotSupportedException e) {
					throw new ApplicationException("Clone not supported exception cloning SplitNodeLineItemDataDO in node" + 
						getNodeName(), e);
				}
			}
		}
 
		pasteNodeDDO.setOutputCellLineItems(newLineItemList);

		return pr2;
	}

	/**
	 * Create a list of CopyPasteDescriptors for each process generated cell.
	 * 
	 */
	public List<CINodeClipboardEntry> createCopyPasteDescriptor(List<CINodeID> copySetNodes,
			     List<CINodeClipboardEntry> currentClipboard) throws ApplicationException {
		
		// Main node.
		CINodeClipboardEntry nodeClipboardEntry = null;
		
		// Generated nodes.
		List<CINodeClipboardEntry> generatedNodeCopyDescriptionList = null;

		// Do output links mean that we cannot copy this node?
		// if we can't copy the node then we need not copy any of the generated children.
		// Create the empty NodeClipboardEntry with just our error.
		NodeCopyDescription nodeCopyDescription = validateCopyable(copySetNodes);

		// A node that cannot be copied yields one empty entry. A copyable node yields its own
		// entry, then one for each output node when its stored process has a non-zero cell count.
		if ( nodeCopyDescription.isCopyable() ) {

			nodeClipboardEntry = super.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);
			
			// Problems from the copy check are merged into the entry's own problem report.
			if(ProblemReport.hasProblems(nodeCopyDescription.getProblemReport())) {
				// We have a number of problems, so add these to any potentially existing ones.
				nodeClipboardEntry.setProblemReport(ProblemReport.addAll(nodeCopyDescription.getProblemReport(), nodeClipboardEntry.getProblemReport()));
			}

			CodeNodeDataDO pasteCNDDO = (CodeNodeDataDO)nodeClipboardEntry.getNodeDataDO();
			CodeNodeDataDO copyCNDDO = (CodeNodeDataDO)getCodeNodeDataDO();
			
			// Only a stored process with generated cells has generated children to copy.
			if(copyCNDDO.getStoredProcDetail() != null 
						&& copyCNDDO.getStoredProcDetail().getNumberOfOutputCells()!=0) {
				generatedNodeCopyDescriptionList = new ArrayList<CINodeClipboardEntry>();
				
				List<String> outputNodeIDList = getOutputNodeIDList();

				for ( String outputNodeID : outputNodeIDList ) {

					CINode ciNode = (CINode) getCIFlow().getNodeReference(outputNodeID);
					if (ciNode!=null) {
						CINodeClipboardEntry generatedNodeClipboardEntry = ciNode.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);
						if(generatedNodeClipboardEntry!=null) {
							generatedNodeCopyDescriptionList.add(generatedNodeClipboardEntry);
						}
					}
				}
			}

		} else {
			nodeClipboardEntry = new CINodeClipboardEntry();
		}
		
		List<CINodeClipboardEntry> fullClipboardEntryList = new ArrayList<CINodeClipboardEntry>();
		
		// The main entry is always first in the list, followed by any generated cell entries.
		fullClipboardEntryList.add(nodeClipboardEntry);
		// Add the other node cipboard entries for our generated nodes.
		// If this was not a viable clipboard entry then the children were never copied.
		if(generatedNodeCopyDescriptionList!=null && generatedNodeCopyDescriptionList.size()>0) {
			fullClipboardEntryList.addAll(generatedNodeCopyDescriptionList);
		}
		
		return fullClipboardEntryList;
	}

}
