/*
 * Splits the members of several input cells into prioritized output cells, one per line item, plus
 * an optional remainder cell, by running a single stored-process query. The line items in
 * PrioritizeNodeDataDO are the shared state. addInputNode and removeInputNode maintain them.
 * updateNodeDataDO and handleCellGeneration give them unique names and output cells. run and
 * refreshNodeData turn them into a query through buildMAQuery, which first builds a sorted wide
 * input table per line item when any sort is configured. updateFromResults writes the returned
 * counts back onto the items by position, and markDirty resets counts and tables, narrowing the
 * reset to one item while buildMAQuery is iterating.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.custdata.client.MADataPatternBaseInterface;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.custdata.ejb.MAPrioritizeResultData;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.custdata.ejb.PrioritizeStoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.CellLineItem;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.flow.client.NodeExecutionAttributeList;
import com.ralnoro.analytics.crm.flow.client.PrioritizeNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.PrioritizeNodeDataVO;
import com.ralnoro.analytics.crm.flow.client.PrioritizeNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.PrioritizeNodeLineItemVO;
import com.ralnoro.analytics.crm.flow.client.SortByDO;
import com.ralnoro.analytics.crm.flow.client.SortByVO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * Output cells belong to this node and are created from line items rather than from user links,
 * which is why getNodeDO turns off user output links.
 */
public class MAPrioritizeNode extends MACellGeneratingNode implements MANodeCopyPaste {
    
    /**
     * Classification of the last parenthetical group of a cell name, produced by parseCellNameType
     * and consumed by createInitialCellName. UNKNOWN is only the NameDescriptor default. NOPAREN
     * means no parentheses or parentheses in the wrong order, NNN means digits only (an empty
     * group counts), PNNN means the planning indicator followed by digits, and NON_NUMERIC means
     * anything else.
     */
    private static final int INPUT_NAME_UNKNOWN = -1;
    private static final int INPUT_NAME_NOPAREN = 0;
    private static final int INPUT_NAME_NNN = 1;
    private static final int INPUT_NAME_PNNN = 2;
    private static final int INPUT_NAME_NON_NUMERIC = 3;
    /**
     * Its length is used to move the suffix start past the indicator when a PNNN name is reused,
     * so only the digits after it are replaced.
     */
    private static final String PLANNING_INDICATOR = "P";
    
    /**
     * Mutable position record for the replaceable part of a name buffer: the start index and
     * length of the text inside the last parentheses. makeCellNameUnique overwrites that range
     * when the length is positive, or appends a new parenthetical group when the length is 0.
     */
    private class NameDescriptor {
        private int _suffixType = INPUT_NAME_UNKNOWN;
        private int _suffixStart = -1;
        private int _suffixLength = -1;

        public NameDescriptor() { }

        protected int getSuffixType() {
            return _suffixType;
        }

        protected void setSuffixType(int suffixType) {
            _suffixType = suffixType;
        }

        protected int getSuffixStart() {
            return _suffixStart;
        }

        protected void setSuffixStart(int suffixStart) {
            _suffixStart = suffixStart;
        }

        protected int getSuffixLength() {
            return _suffixLength;
        }

        protected void setSuffixLength(int suffixLength) {
            _suffixLength = suffixLength;
        }
    }
    /**
     * Non-null only while buildMAQuery handles one line item, and cleared in its finally block;
     * while it is set, markDirty resets just this item and returns before the base markDirty runs.
     */
    private PrioritizeNodeLineItemDO _currentlyRunningLineItemDO = null;
    
    /**
     * @param  maFlow   A reference to the current Flow, so traceability is maintained.
     * @param  nodeID   The nodeID this instance is reconstituting.
     *
     * @throws ApplicationException
     */
    public MAPrioritizeNode( MAFlow maFlow, String nodeID ) throws ApplicationException {
        super( 16, maFlow, nodeID );
        // The node data is replaced with a prioritize-specific DO so that every later cast to
        // PrioritizeNodeDataDO in this class holds.
        setNodeDataDO(new PrioritizeNodeDataDO(getNodeID(), getNodeName()));
        // Only the value "Disabled", in any letter case, turns remainder output off; a null or any
        // other setting leaves it on, because equalsIgnoreCase returns false for them.
        String remainderControl = maFlow.getContext().getPrioritizeNodeRemainder();
        boolean remainderDisabled = "Disabled".equalsIgnoreCase(remainderControl);
        PrioritizeNodeDataDO prioritizeNodeDataDO = getPrioritizeNodeDataDO();
        prioritizeNodeDataDO.setCreateRemainderOutput(!remainderDisabled);
    }

    /**
     * 
     * @return a List<String> of the task IDs to wait on for this generating node, or null
     *
     * @throws UserException
     * @see com.ralnoro.analytics.crm.flow.MANode#run(java.lang.String, boolean, com.ralnoro.analytics.crm.task.ejb.TaskSequence, boolean,
     * boolean, com.ralnoro.analytics.crm.flow.NodeRunContext)
     */
    @Override
    public List<String> run( String userId, boolean async, TaskSequence maTasks,
                       boolean forceExecution, 
                       boolean produceExports, 
                       NodeRunContext runContext ) throws ApplicationException {
        // Validation runs before the base run, but its result is acted on only after super.run
        // returns; on problems the node is marked dirty, set to state 2 (the state
        // getNodeExecutionAttributeList checks) and the report is thrown as a UserException.
        ProblemReport problemReport = validateNodeIsExecutable( getNodeDataDO(), async, true, null);

        List<String> tasksToWaitOn = super.run(userId, async, maTasks, forceExecution, produceExports, runContext);
        if (ProblemReport.hasProblems(problemReport)) {
            markDirty();
            this.setNodeState(2);
            throw new UserException(problemReport);
        }
        
        PrioritizeNodeDataDO pnddo = (PrioritizeNodeDataDO) getNodeDataDO();
        // The task list from super.run is discarded and replaced by the list for this node's own
        // prioritize query.
        tasksToWaitOn = run(userId, async, maTasks, pnddo, forceExecution, produceExports, runContext);

        return tasksToWaitOn;
    }

    /**
     * Run entry point for when the nodeDataDO is already available
     * @throws ApplicationException 
     */
    public List<String> run(String userId, 
                      boolean async, 
                      TaskSequence maTasks, 
                      PrioritizeNodeDataDO pnddo, 
                      boolean forceExecution, 
                      boolean produceExports, 
                      NodeRunContext runContext ) throws ApplicationException {
        // maQuery stays null when an async run finds the node already queued in the sequence; the
        // fallback below then returns the pending query ID, so no second query is built for the
        // same sequence.
        MAQueryInterface maQuery = null;
        if ( !async || !isInTaskSequence()) {
            // The remainder row is moved to the end because buildMAQuery lists output tables,
            // limits and cell sorts by line-item position, and cell generation must run first so
            // that every line item has an output cell before the query is built.
            makeRemainderRowLast();
            handleCellGeneration(getNodeDataDO());
            maQuery = buildMAQuery(userId, (PrioritizeNodeDataDO) getNodeDataDO(),async, maTasks, false, forceExecution, produceExports, runContext);
            if(async)
            {
                // The async path only queues the query; recording its name as the current query ID
                // lets later calls during the same sequence return it as the task to wait on.
                maTasks.add(maQuery);
                markInTaskSequence();
                setCurrentQueryID(maQuery.getName());
                MemberTableDO memberTableDO = new MemberTableDO();
                memberTableDO.setPrecursorTaskList(maQuery.getName());
            }
            else
            {
                // The sync path executes at once, copies the result counts into the node data and
                // then passes the total on through postExecutionUpdate.
                maQuery.execute();
                NodeDataDO nddo = getNodeDataDO();
                postSyncExecutionUpdate(maQuery,nddo);
                postExecutionUpdate(nddo.getTotalCount());                
            }
        }
                
        // The result is a one-element list holding the new query name or the pending query ID, or
        // null when neither exists.
        List<String> tasksToWaitOn = null;
        if(maQuery != null)
        {
            tasksToWaitOn = new ArrayList<String>(1);
            tasksToWaitOn.add(maQuery.getName());           
        }
        else if(this.getCurrentQueryID() != null)
        {
            tasksToWaitOn = new ArrayList<String>(1);
            tasksToWaitOn.add(getCurrentQueryID());
        }

        return tasksToWaitOn;
    }
    
    /**
     * Refreshes the node data, optionally recomputing the counts
     */
    @Override
    public NodeDataDO refreshNodeData(NodeDataDO nodeData, String userID, boolean updateCounts) throws ApplicationException
    {
        // Line item IDs are assigned before validation; validation problems only cause a failure
        // when counts are requested.
        setLineItemIDs((PrioritizeNodeDataDO) nodeData);
        ProblemReport problemReport = validateNodeIsExecutable(nodeData, false, true, null);
        if (updateCounts)
        {
            if (ProblemReport.hasProblems(problemReport))
            {
                throw new UserException(problemReport);
            }
            // A refresh builds the query in async mode into a separate refresh sequence, so
            // wide-table precursors and the prioritize query are queued together and then run
            // through executeSyncRefreshTaskSequence.
            TaskSequence maTasks = createSyncRefreshTaskSequence(); 
            // Rename cells that already exist but have changed names in the node data
            // Prevents node name clash exceptions while refreshing data
            makeAllCellNamesUnique(nodeData);
            // doNotBotherParents is false here, so the new output tables are stored on the line
            // items; exports and forced execution are off and a fresh run context is used.
            MAQueryInterface maQuery = buildMAQuery(userID, (PrioritizeNodeDataDO)nodeData, true, maTasks, false, false,false, new NodeRunContext());
            maTasks.add(maQuery);
            executeSyncRefreshTaskSequence(maTasks);
            // Counts from the query result are written into nodeData before the base refresh runs
            // on it.
            postSyncExecutionUpdate(maQuery,nodeData);
        }
        nodeData = super.refreshNodeData(nodeData, userID, updateCounts);
        return nodeData;
    }    
    
    /**
     * Builds the single stored-process query. For each non-remainder line item, in list order, it
     * gets an input table (a wide sorted table or the upstream cell's own table), stores the
     * item's sort list under the key cellSort plus its index, and collects precursor task names.
     * Every line item, the remainder included, gets a fresh output table. When doNotBotherParents
     * is true the line items keep their current tables, and wide-table queries are only recorded,
     * as getNodeExecutionAttributeList needs.
     */
    private MAQueryInterface buildMAQuery(String userID, 
                                   PrioritizeNodeDataDO prioritizeNodeDataDO, 
                                   boolean async, 
                                   TaskSequence maTasks, 
                                   boolean doNotBotherParents, 
                                   boolean forceExecution, 
                                   boolean produceExports, 
                                   NodeRunContext runContext) throws ApplicationException 
    {
        // Build a prioritization query, including a list of sort orders 
        // for each of the cells
        PrioritizeStoredProcessData prioritizeData = new PrioritizeStoredProcessData(getSID());
        // Raw lists: the wide-table descriptors, the input tables, the output tables (one per line
        // item) and the tables the query task registers as created by it.
        List inputMemberTableDescriptors = new ArrayList();
        List inputTables = new ArrayList();
        List outputTables = new ArrayList();

        List precursorTaskList = null;
        List tablesToDelete = new ArrayList();
        Map cellSorts = new HashMap();
                
        // The single input descriptor is cleared first; on the path without a wide table,
        // buildExtendedInputTable sets it again.
        prioritizeData.setInputTableDescriptor(null);
                
        List lineItems = prioritizeNodeDataDO.getLineItems();
        if (lineItems != null) {
            // the code comes as a list of cell line items, which may be remainder type
            Iterator i = lineItems.iterator();
            // The index counts every line item, the remainder included, so it matches the list
            // position that buildExtendedInputTable reads; items [A, B, Remainder] produce
            // cellSort0 and cellSort1 and output tables at positions 0, 1 and 2.
            int lineItemIndex = 0;
            boolean hasRemainderRow = false;
            while (i.hasNext()) {
                PrioritizeNodeLineItemDO lido = (PrioritizeNodeLineItemDO) i.next();
                /*
                 * Tracked so that markDirty only resets the line item currently being built
                 */
                _currentlyRunningLineItemDO = lido;
                // The finally block clears the tracking field even when table building throws, so
                // a later markDirty resets all line items again.
                try {
                    if ( lido.getIsRemainderRow() ) {
                        hasRemainderRow = true;
                    }
                    else {
                        MemberTableDescriptor wideTableDescriptor = buildExtendedInputTable(userID, 
                                                                                            async, maTasks,
                                                                                            prioritizeNodeDataDO, 
                                                                                            doNotBotherParents, 
                                                                                            lineItemIndex, 
                                                                                            prioritizeData, forceExecution, produceExports, runContext);

                        // if the prioritization query requires a wide table then add the table descriptor
                        if (wideTableDescriptor != null) {

                            // Wide-table descriptors and their tables are kept in two parallel
                            // lists, in the order of the line items.
                            inputMemberTableDescriptors.add(wideTableDescriptor); // add the MemberTableDO to our inputMemberTableDescriptors list.
                            inputTables.add(wideTableDescriptor.getMemberTableDO()); // add the MemberTableDO to our inputTable list.
                        }
                        // The stored list may be null when the line item has no sort of its own;
                        // the node-level sort list is passed separately.
                        cellSorts.put("cellSort" + lineItemIndex, lido.getOutputCellSortByList());
                        
                        // collect precedent tasks, if they exist
                        List precedentTasks = wideTableDescriptor.getPrecursorTaskList();
                        // Precursor names are merged across line items and null entries are
                        // skipped; the list stays null when there is none, and getExecutionRule
                        // receives it as it is.
                        if (precedentTasks != null) {
                            Iterator itr = precedentTasks.iterator();
                            while (itr.hasNext()) {
                                Object o = itr.next();
                                if (o != null) {
                                    if (precursorTaskList == null) {
                                        precursorTaskList = new ArrayList();
                                    }
                                    precursorTaskList.add(o);
                                }
                            }
                        }
                    }

                    // Build a table for the output cell; it is only attached to the line item
                    // when the parents may be updated
                    MemberTableDO outputCellMemberTableDO = this.getMAFlow().getNewMemberTableDO();
                    // In description-only mode the new table is still listed as an output, but the
                    // line item keeps its existing table.
                    if (!doNotBotherParents) {
                        lido.setOutputCellMemberTableDO(outputCellMemberTableDO);
                    }
                    outputTables.add(outputCellMemberTableDO);
                    // Output tables are registered as created by the task, together with the wide
                    // tables registered by their own queries.
                    tablesToDelete.add(outputCellMemberTableDO);
                    lineItemIndex++;
                }
                finally
                {
                    _currentlyRunningLineItemDO = null;
                }
            }
            // the code line items do not contain a remainder table - provide one for the stored process call
            if ( !hasRemainderRow ) {
                // Without a remainder line item the stored process still gets a remainder output
                // table, set as the dummy remainder table and registered with the other created
                // tables.
                MemberTableDO outputCellMemberTableDO = this.getMAFlow().getNewMemberTableDO();
                prioritizeData.setDummyRemainderTable(outputCellMemberTableDO);
                tablesToDelete.add(outputCellMemberTableDO);
                lineItemIndex++;
            }
        }

        // Limits and limit types are built in the same order as the non-remainder line items, so
        // each entry lines up with an input table.
        prioritizeData.setInputTableList(inputTables);
        prioritizeData.setOutputTableList(outputTables);
        prioritizeData.setSubject(this.getInputSubjectID());
        prioritizeData.setCellSortVarList(cellSorts);
        prioritizeData.setSortVarList(prioritizeNodeDataDO.getSortByList());
        prioritizeData.setCellLimits(getLimits(prioritizeNodeDataDO));
        prioritizeData.setCellLimitsBy(getLimitsBy(prioritizeNodeDataDO));

        MAQueryInterface maQuery = null;
        
        // The stored process is wrapped in a query named with this node's unique task name; its
        // execution rule depends on whether any precursor task was collected.
        DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
        StoredProcessInterface spi = dpml.createStoredProcess( this.getSID(), prioritizeData );
        maQuery = dpml.createMAQuery(this.getSID());
        maQuery.setStoredProcess(spi);
        maQuery.setSubjectId(this.getInputSubjectID());
        maQuery.setName( getUniqueTaskName() );
        setQueryProperties(maQuery);
        maQuery.setTablesCreatedByTask(tablesToDelete);
        maQuery.setExeRule(FlowUtility.getExecutionRule(precursorTaskList));
        return maQuery;
    }
    
    /**
     * Gets the Node Data from the NDDO, updates it by reconciling with MANode data and
     * synchronizes the remainder row
     * 
     * @return NodeDataDO the data in the NDDO
     * @throws ApplicationException 
     */
    @Override
    public NodeDataDO getNodeDataDOForUI() throws ApplicationException {
        // Names, counts and codes are refreshed from the linked nodes, and the remainder row is
        // made to match the createRemainderOutput flag, before the data is returned.
        PrioritizeNodeDataDO nodeData = getPrioritizeNodeDataDO();
        updateLineItems(nodeData, false);
        synchronizeRemainderItem( nodeData );
        return nodeData;
    }
    
    /**
     * Calling it again changes nothing: adding stops when a remainder row already exists, and
     * removal drops every remainder row together with any null entries.
     */
    private static void synchronizeRemainderItem(PrioritizeNodeDataDO nodeData) throws ApplicationException {
        if (nodeData.isCreateRemainderOutput()) {
            // make sure remainder line item exists
            addRemainderRow(nodeData);
        }
        else
        {
            // make sure remainder line item is gone
            removeRemainderRow(nodeData);
        }
    }
    /**
     *   Sets the node data.
     *
     * @param  nodeData   The new nodeData value
     */
    @Override
    public void updateNodeDataDO(String userID, NodeDataDO nodeData) throws ApplicationException {
        // Rejects items without a cell code, aligns the remainder row, generates cells, stores the
        // data through the base class, removes output cells that no item references, marks the
        // node dirty if any non-remainder item lacks a count, and updates the linking availability
        // of the output cells.
        PrioritizeNodeDataDO pnddo = (PrioritizeNodeDataDO) nodeData;
        
        ProblemReport pr = this.getNodeHelper().validateLineItemsCellCodeDefined(pnddo, true, null);
        if( pr != null && pr.hasProblems() ) 
        {
            throw new UserException(pr);
        }
        // The old data is read before super.updateNodeDataDO replaces it, so a change in linking
        // availability can still be detected afterwards.
        PrioritizeNodeDataDO oldPnddo = (PrioritizeNodeDataDO) getNodeDataDO();
        
        synchronizeRemainderItem( pnddo );

        handleCellGeneration(nodeData);
        super.updateNodeDataDO(userID,nodeData);

        // verifyExistingOutputs reads the node's current data, so it has to follow the base update
        // that stores pnddo.
        verifyExistingOutputs();
        // check to see if any of the input cells need executing
        List lineItems = pnddo.getLineItems();
        if (lineItems != null) {
            Iterator iter = lineItems.iterator();
            while (iter.hasNext()) {
                PrioritizeNodeLineItemDO pnlido = (PrioritizeNodeLineItemDO) iter.next();
                // -1 is the count markDirty writes, so a non-remainder item with -1 has no result
                // yet and the whole node needs running.
                if (!pnlido.getIsRemainderRow() && (pnlido.getOutputCellCount() == -1)) {
                    // Cell is not executed - mark dirty
                    markDirty();
                    break;
                }
            }
        }

        boolean outputCellsLinkAvailabilityChanged = false;
        if (oldPnddo.isOutputCellsAvailableForLinking() != pnddo.isOutputCellsAvailableForLinking()) {
            outputCellsLinkAvailabilityChanged = true;
        }
        this.getNodeHelper().updateOutputCellsFromLineItems(pnddo.getLineItems(), outputCellsLinkAvailabilityChanged, 
                                                            pnddo.isOutputCellsAvailableForLinking());
        setNodeState(updateNodeState());
    }
    
    /**
     * Removes every ID in the node's output list that no line item references as its output cell,
     * then signals the UI with code 102; outputs {c1, c2, c3} with items pointing to c1 and c3
     * remove c2. IDs are collected first so the removal does not happen while the output list is
     * being iterated.
     */
    private void verifyExistingOutputs() throws ApplicationException
    {
        PrioritizeNodeDataDO pnddo = this.getPrioritizeNodeDataDO();
        List<PrioritizeNodeLineItemDO> list = pnddo.getLineItems();       
        Set<String> expectedCellIDs = new HashSet<String>();
        if (null != list)
        {         
            for(PrioritizeNodeLineItemDO item : list)
            {
                if (null != item.getOutputCellId())
                {
                    expectedCellIDs.add(item.getOutputCellId());
                }
            }
        }
        // check for pre-existing output cells which are not expected
        List<String> removeIDs = null;
        List<String> outputIDs = this.getOutputNodeIDList();
        if (null != outputIDs)
        {
            removeIDs = new ArrayList<String>(outputIDs.size());
            for(String id : outputIDs)
            {
                if (false == expectedCellIDs.contains(id))
                {
                    removeIDs.add(id);
                }
            }
        }
        if ((null != removeIDs) && (false == removeIDs.isEmpty()))
        {
            for(String id : removeIDs)
            {
                removeOutputCell(id);
            }
            this.signalUI(102);
        }
    }
    
    @Override
    public void updateFromResults( MAResultData maResultData, NodeDataDO nodeData) throws ApplicationException 
    {
        // Counts are matched to line items by position, and the loop stops at the shorter list.
        // The sum becomes the result's total before the base update; counts [120, 40, 15] on items
        // [A, B, Remainder] set 120, 40 and 15 and a total of 175.
        if ( maResultData.getResultsOK() ) 
        {
            PrioritizeNodeDataDO pnddo = (PrioritizeNodeDataDO) nodeData;
            MAPrioritizeResultData prioritizeResults = (MAPrioritizeResultData) maResultData;
            List prioritizeLineItems = pnddo.getLineItems();
            List prioritizeCellCounts = prioritizeResults.getCounts();
            long total = 0L;
            Iterator i = prioritizeCellCounts.iterator();
            Iterator j = prioritizeLineItems.iterator();
            while (i.hasNext() && j.hasNext()) {
                Long cellCount = (Long) i.next();
                PrioritizeNodeLineItemDO prioritizeLineItem = (PrioritizeNodeLineItemDO) j.next();
                prioritizeLineItem.setOutputCellCount(cellCount.longValue());
                total += cellCount.longValue();
            }
            maResultData.setCount(total);
            super.updateFromResults(maResultData, nodeData);
        } else {
            // inform the user that the query submission has somehow failed
            this.markDirty();
            throw FlowUtility.getStoredProcessException( maResultData, getLog() );
        }
        
    }  

    @Override
    protected void updateAfterAsynchExecution( MAResultData maResultData) throws ApplicationException
    {
        // Only prioritize results carry cell counts. Any other result type arriving here is
        // checked only for failure, which is logged and thrown as WIDE_TABLE_ERROR with the node
        // name; a successful one is ignored.
        if(maResultData instanceof MAPrioritizeResultData)
        {
            // Clearing the current query ID means run no longer reports this query as a task to
            // wait on.
            this.setCurrentQueryID(null);

            PrioritizeNodeDataDO pnddo = (PrioritizeNodeDataDO) this.getNodeDataDO();
            updateFromResults(maResultData, pnddo);
            updateOutputCellCounts(pnddo,true);
            super.updateAfterAsynchExecution(maResultData); 
        }
        else if(!maResultData.getResultsOK())
        {
            Serializable[] args = new Serializable[1];
            args[0] = this.getNodeName();
            this.getLog().error("An error has occurred processing the wide table query for node: " + this.getNodeName());
            throw new UserException(ErrorCode.WIDE_TABLE_ERROR,args);
        }               
    }

    @Override
    public NodeAttributeList getNodeAttributeList(boolean forDiagram) throws ApplicationException {
        // The remainder row is reordered first so that the report lists it after the prioritized
        // items.
        makeRemainderRowLast();

        PrioritizeNodeDataDO nodeData = (PrioritizeNodeDataDO) getNodeDataDO();
        NodeAttributeList nodeAttrs;
        // The sentinel subject ID means no subject has been set yet, so the report shows only a
        // single not-initialized entry.
        if ("sAsSubjectNotDefined".equals(nodeData.getSubjectID())) {
            nodeAttrs = new NodeAttributeList();
            nodeAttrs.add( FlowResources.getResource("NodeDocReport.NotInitialized.txt"), "" );
        } else {
            nodeAttrs = super.getNodeAttributeList(forDiagram);

            nodeAttrs.add( FlowResources.getResource("PrioritizeNodeDocReport.CellsAvailableForLinking.txt"),
                    nodeData.isOutputCellsAvailableForLinking());
            
            // Line items are refreshed from the linked nodes so the report shows current names,
            // counts and codes.
            updateLineItems(nodeData, false);
            List lineItemList = nodeData.getLineItems();
            if (lineItemList == null) {
                nodeAttrs.add( FlowResources.getResource("PrioritizeNodeDocReport.NoPrioritizeNodeLineItemList.txt"), "" );
            } else {
                nodeAttrs = addSortAttributes(nodeAttrs, 0);
                Iterator i = lineItemList.iterator();
                while (i.hasNext()) {
                    PrioritizeNodeLineItemDO li = (PrioritizeNodeLineItemDO) i.next();
                    // Remainder rows report only their name, code and count; the other rows also
                    // report the input cell and, depending on isPercents, either the percent limit
                    // or the count limit.
                    if (li.getIsRemainderRow()) {
                        nodeAttrs.add( FlowResources.getResource("PrioritizeNodeDocReport.Priority.txt"),
                                FlowResources.getResource("PrioritizeNode.Remainder.txt") + " : " + li.getOutputCellName(), true );
                        
                        nodeAttrs.add(FlowResources.getResource("MANodeDocReport.OutputCellCode.txt"),
                                li.getOutputCellCode(), 1, true);
                        
                        // Report on an output Cell Count
                        nodeAttrs.add( FlowResources.getResource("PrioritizeNodeDocReport.OutputCellCount.txt"),
                                li.getOutputCellCount(),1, true );                        
                    } else {
                        // this is not a remainder Item
                        // Report on Priority
                        nodeAttrs.add( FlowResources.getResource("PrioritizeNodeDocReport.Priority.txt"),
                                li.getPriority() + " : " + li.getOutputCellName(), true );
                        
                        nodeAttrs.add( FlowResources.getResource("PrioritizeNodeDocReport.InputNodeName.txt"),
                                li.getInputCellName(), 1, true );
                        
                        nodeAttrs.add( FlowResources.getResource("PrioritizeNodeDocReport.InputNodeCount.txt"),
                                li.getInputCellCount(), 1, true );
                        
                        nodeAttrs.add( FlowResources.getResource("PrioritizeNodeDocReport.OutputCellCode.txt"),
                                li.getOutputCellCode(), 1, true );
                        
                        // Report on an output Cell Count
                        nodeAttrs.add( FlowResources.getResource("PrioritizeNodeDocReport.OutputCellCount.txt"),
                                li.getOutputCellCount(),1, true );

                        // Report on Optional Settings
                        if (li.isPercents() ) {
                            nodeAttrs.add( FlowResources.getResource("PrioritizeNodeDocReport.OutputCellRequiredPercent.txt"),
                                    li.getOutputCellRequiredPercent(),1, true );
                        } else {
                            nodeAttrs.add( FlowResources.getResource("PrioritizeNodeDocReport.OutputCellRequiredCount.txt"),
                                    li.getOutputCellRequiredCount(),1, true );
                        }
                    }
                }
            }
        }
        return nodeAttrs;
    }
    
    @Override
    public List getNodeExecutionAttributeList() throws ApplicationException {
        NodeExecutionAttributeList nodeXAttrs = new NodeExecutionAttributeList();
        // State 2 is the state run sets on a validation failure; in that state no query is built.
        if (getNodeState() == 2) {
            nodeXAttrs.add("", FlowResources.getResource("AuditLogReport.InsufficientInfo.txt"));
        } else {
            // When upstream nodes still need running, the description stops at that notice.
            if (doUpstreamNodesNeedExecuting()) {
                nodeXAttrs.add("", FlowResources.getResource("AuditLogReport.UpstreamNodesNotRun.txt"));
                return nodeXAttrs;
            }
            // Describes the query without running it: the collected wide-table queries are reset,
            // the query is built with doNotBotherParents set to true so wide queries are collected
            // and line items keep their tables, and the temporary sequence is then passed to
            // unlockAllNodesInTaskSequence.
            initializeWideTableQueries();
            TaskSequence maTasks = new TaskSequence(getSID(), TaskType.TASK_TYPE_FLOW);
            getMAFlow().setCampCode(maTasks);
            MAQueryInterface maQuery = buildMAQuery(getMAFlow().getUser(), (PrioritizeNodeDataDO)getNodeDataDO(), true, maTasks, true, false, false, new NodeRunContext() );
            nodeXAttrs = FlowUtility.addWideTableQueryAttributes(getWideTableQueries(), nodeXAttrs);
            nodeXAttrs.add(FlowUtility.getStoredProcessDescription(maQuery, true));
            this.getMAFlow().unlockAllNodesInTaskSequence(maTasks);
        }
        return nodeXAttrs;
    }

    

    /**
     * Generate output cells based on the line item info
     * @param nodeData the node data whose line items the cells are created from
     */
    public void generateOutputCells(PrioritizeNodeDataDO nodeData) throws ApplicationException {
        // Cells are created from the given data's line items, and the UI is then signalled with
        // code 102.
        this.getNodeHelper().createOutputCellsFromLineItems(nodeData);
        this.signalUI(102);
    }

    /**
     * Add an input node and a line item for it
     * @param node the ID of the input node
     */
    @Override
    public void addInputNode(String node) throws ApplicationException {
        // After the base link, creates a line item unless the input's node type is 1002. The item
        // copies the input's name and count, gets a unique initial output name built from the
        // input name, and takes the priority one above getMaxPriority; with a maximum of 2 the new
        // item gets priority 3.
        super.addInputNode(node);

        PrioritizeNodeDataDO pnddo = (PrioritizeNodeDataDO) getNodeDataDO();
        MANode inputNode = (MANode) this.getMAFlow().getNodeReference(node);
        if (inputNode.getNodeType() != 1002) {
            // ABT nodes get no line item in a prioritize node
            
            // No generation of output cells to do here
            if (pnddo.getLineItems() == null) {
                // The list is created on first use, because getLineItems may return null.
                pnddo.setLineItems(new ArrayList());
            }
            PrioritizeNodeLineItemDO pnlido = new PrioritizeNodeLineItemDO(inputNode.getNodeID());
            NodeDataDO nodeDataDO = inputNode.getNodeDataDO();
            pnlido.setInputCellCount(nodeDataDO.getTotalCount());
            pnlido.setInputCellName(nodeDataDO.getNodeName());
            pnlido.setOutputCellName( this.createInitialCellName(nodeDataDO.getNodeName(), pnddo.getLineItems()));
            int maxPriority = pnddo.getMaxPriority();
            maxPriority++;
            pnlido.setPriority(maxPriority);
            pnddo.addLineItem(pnlido);
            // The new item is appended after any existing remainder row; makeRemainderRowLast
            // restores the order before execution and reporting.
            synchronizeRemainderItem(pnddo);
            this.setNodeState( this.updateNodeState());
            this.getLog().debug("Input added to prioritize node - input node name: " + nodeDataDO.getNodeName() + ", input node id: " + nodeDataDO.getNodeId(),
                    new Object[] {this.getNodeName(), this.getNodeID()});
            this.signalUI(100);
        }
    }

    /**
     * Remove an input node
     * 
     * @param node
     * @throws ApplicationException
     */
    @Override
    public void removeInputNode(String node) throws ApplicationException {
        // Removes every line item fed by the node, together with its output cell. Each later
        // non-remainder item moves up one priority and loses its count, so priorities stay without
        // gaps: priorities 1, 2 and 3 with item 2 removed become 1 and 2, and the former 3 must
        // run again.
        super.removeInputNode(node);
        
        boolean nodeRemoved = false;
        
        PrioritizeNodeDataDO pnddo = (PrioritizeNodeDataDO) getNodeDataDO();

        List lineItems = pnddo.getLineItems();
        // A null list is treated as empty so the loop does nothing; the stored data is not changed
        // by this.
        if (lineItems == null) {
            lineItems = new ArrayList();
        }
        Iterator i = lineItems.iterator();
        while (i.hasNext()) {
            PrioritizeNodeLineItemDO lineItem = (PrioritizeNodeLineItemDO) i.next();
            String nodeID = lineItem.getInputCellId();
            if ( node.equals(nodeID) ) {
                // remove one line item - keep going down list, remove all line items containing one of these inputs - there should only be 1
                String outputCellID = lineItem.getOutputCellId();
                removeOutputCell(outputCellID);
                i.remove();
                nodeRemoved = true;
            }
            else if (nodeRemoved && lineItem.getPriority() != 9999) {
                // re-number all priorities
                lineItem.setPriority(lineItem.getPriority() - 1);
                lineItem.setOutputCellCount(-1L);
            }
        }
        // don't forget the remainder code
        synchronizeRemainderItem(pnddo);

        // Also removes any output cell that no remaining line item references.
        verifyExistingOutputs();
        
        setNodeState(updateNodeState());
    }

    /**
     * Make output cell names unique by replacing or appending name suffixes
     */
    private void makeAllCellNamesUnique(NodeDataDO nodeData) throws ApplicationException 
    {
        // look for line item cells without an associated output cell and solve any cell name conflicts
        PrioritizeNodeDataDO pnddo = (PrioritizeNodeDataDO) nodeData;
        PrioritizeNodeDataDO oldPnddo = (PrioritizeNodeDataDO)this.getNodeDataDO();
        if (pnddo.getLineItems() != null) {
            List lineItems = pnddo.getLineItems();
            Iterator i = lineItems.iterator();
            while (i.hasNext()) {
                PrioritizeNodeLineItemDO pnlido = (PrioritizeNodeLineItemDO) i.next();
                String cellName = pnlido.getOutputCellName();
                if (pnlido.getOutputCellId() != null) 
                {
                    if( (oldPnddo.getLineItemByOutputCellName(cellName) == null) )
                    {
                        NameDescriptor nd = parseCellNameType(cellName);        
                        // The name is blanked first because the uniqueness check scans the same
                        // list, and the item would otherwise clash with its own name.
                        pnlido.setOutputCellName("");
                        pnlido.setOutputCellName(makeCellNameUnique(cellName, lineItems, nd));
                    }
                }               
                else
                {
                    NameDescriptor nd = parseCellNameType(cellName);        
                    pnlido.setOutputCellName("");
                    pnlido.setOutputCellName(makeCellNameUnique(cellName, lineItems, nd));
                }
            }
        }
    }

    
    /**
     * The name is copied into a buffer so the suffix edits in makeCellNameUnique can be made in
     * place.
     */
    private String makeCellNameUnique(String inputCellName, List lineItemList, NameDescriptor nd) throws ApplicationException {
        StringBuffer cellName = new StringBuffer(inputCellName.length() + 6);
        cellName.append(inputCellName);
        return makeCellNameUnique(cellName, lineItemList, nd);
    }
    
    /**
     * Loops until the name matches no line item and no node in the flow, drawing a new flow suffix
     * on each pass. With length 0 it appends '(' + suffix + ')' and records where the suffix
     * starts; after that it overwrites only that range. For 'Buyers(P12)' with start 8 and length
     * 2, the '12' is replaced each time. A name parsed by makeAllCellNamesUnique as 'Buyers(East)'
     * has start 7 and length 4, so 'East' itself is replaced.
     */
    private String makeCellNameUnique(StringBuffer cellName, List lineItemList, NameDescriptor nd) throws ApplicationException {
                
        while( !this.isOutputCellNameUnique(cellName.toString(), lineItemList) ) {
            if (nd.getSuffixLength() == 0) {
                String suffix = this.getMAFlow().getNextPrioritizationSuffix();
                nd.setSuffixStart(cellName.length() + 1);
                cellName.append("(")
                    .append(suffix)
                    .append(")");
                nd.setSuffixLength(suffix.length());
            } else {
                String suffix = this.getMAFlow().getNextPrioritizationSuffix();
                cellName.replace(nd.getSuffixStart(),
                                 nd.getSuffixStart() + nd.getSuffixLength(),
                                 suffix);
                nd.setSuffixLength(suffix.length());
            }
        }
        return cellName.toString();
    }
    
    /**
     *   Returns a table for the output cell. If the cell must be executed
     *   an associated query is run and its ID is returned so the parent nodes
     *   (flow root) can wait properly
     *
     * @param  requestorNodeID the node requesting the table
     * @return     The member table descriptor for the requesting output cell
     */
    @Override
    public MemberTableDescriptor getMemberTableDescriptor( String userID, 
                                                           String requestorNodeID, 
                                                           boolean async, 
                                                           TaskSequence maTasks,
                                                           boolean forceExecution,
                                                           boolean produceExports,
                                                           NodeRunContext runContext ) throws ApplicationException {
        
        // Finds the line item whose output cell is the requestor. When the node is dirty or that
        // item has no table name yet, the whole node is run and the run's wait list becomes the
        // precursors of the refreshed table. With no matching item, the descriptor holds a null
        // table and null precursors.
        List precursorTaskList = null;
        MemberTableDO memberTableDO = null;
        String tableName = null;
        boolean isDirty = isDirty();

        PrioritizeNodeLineItemDO lido = ((PrioritizeNodeDataDO)this.getNodeDataDO()).getLineItemByOutputID(requestorNodeID);
        if (lido != null)
        {
            memberTableDO = lido.getOutputCellMemberTableDO();
            if (memberTableDO != null) {
                tableName = memberTableDO.getTableName();
                precursorTaskList = memberTableDO.getPrecursorTaskList();
            }

            if ( isDirty || (tableName == null)) {
                // Table does not exist or is dirty and needs execution before this item is available
                precursorTaskList = this.run(userID,async,maTasks,forceExecution,produceExports,runContext);
                // the table for this node should have changed
                memberTableDO = lido.getOutputCellMemberTableDO();
                memberTableDO.setPrecursorTaskList(precursorTaskList);
            }
        }

        MemberTableDescriptor memberTableDescriptor = new MemberTableDescriptor(memberTableDO, precursorTaskList, false);
        return memberTableDescriptor;
    }

    /**
     *
     * @return     The List of output cell table names of the line items
     */
    List getLineItemTables() throws ApplicationException {
        // Returns null when there are no line items; items without a table name are skipped, so
        // positions in the result need not match the line items.
        ArrayList tables = null;
        List lineItems = ((PrioritizeNodeDataDO) getNodeDataDO()).getLineItems();
        if (lineItems != null) {
            tables = new ArrayList(lineItems.size());
            Iterator itr = lineItems.iterator();
            while (itr.hasNext()) {
                PrioritizeNodeLineItemDO lineItemDO = (PrioritizeNodeLineItemDO)itr.next();
                String tableName = lineItemDO.getOutputCellMemberTableName();
                if (tableName != null) {
                    tables.add(tableName);
                }
            }
        }

        return tables;
    }

    /**
     * Requests the member table for the given node from this node
     * @param requestorNodeID the ID of the node requesting its source table
     * @return the requested table or null if it does not exist
     */
    @Override
    public MemberTableDO getMemberTableDO(String requestorNodeID) throws ApplicationException {

        // Only looks up the line item's current table and never triggers execution; null when
        // there is no node data or no matching item.
        MemberTableDO result = null;
        if (this.getNodeDataDO() != null) {
            PrioritizeNodeLineItemDO lido = ((PrioritizeNodeDataDO)this.getNodeDataDO()).getLineItemByOutputID(requestorNodeID);
            if (lido != null) {
                result = lido.getOutputCellMemberTableDO();
            }
        }
        return result;
    }

    /**
     * Get the total count of a given node ID. This method allows a class to
     * 'ask' the 'asked' class for a total count of its own table, as some
     * classes break input and output traceability by dividing their
     * segments.
     *
     * @param requestorNodeID the node to request the information from
     *
     * @return   The totalCount value or -1L if it is not found
     */
    @Override
    public long getTotalCount( String requestorNodeID) throws ApplicationException {
        // The first item whose output cell matches wins; -1 is returned when none matches, the
        // same value an item has before it is run.
        List lineItems = ((PrioritizeNodeDataDO) getNodeDataDO()).getLineItems();
        if (lineItems != null) {
            Iterator i = lineItems.iterator();
            while (i.hasNext()) {
                PrioritizeNodeLineItemDO lido = (PrioritizeNodeLineItemDO) i.next();
                if ((lido.getOutputCellId() != null) && lido.getOutputCellId().equals(requestorNodeID)) {
                    return lido.getOutputCellCount();
                }
            }
        }
        return -1L;
    }
    
    /*
     * Builds the initial output cell name from the upstream node name:
     * without a parenthetical suffix "(P)" is appended, otherwise the planning
     * indicator is inserted before the suffix. The name is then made unique.
     */
    private String createInitialCellName(String upstreamNodeName, List lineItemList) throws ApplicationException {
        // A null upstream name is rejected because the parse and the buffer edits below need text
        // to work on.
        if (upstreamNodeName == null) {
            throw new ApplicationException("Node upstream from prioritization node is nameless");
        }
        StringBuffer cellName = new StringBuffer(60);
        cellName.append(upstreamNodeName);
        NameDescriptor nd = parseCellNameType(cellName);

        switch (nd.getSuffixType()) {
        
        // A name without parentheses, such as 'Buyers', becomes 'Buyers(P)'; with length 0, a
        // later uniqueness pass appends a new group instead of editing inside '(P)'.
        case INPUT_NAME_UNKNOWN:
        case INPUT_NAME_NOPAREN:
            // nothing resembling a parenthetical expression
            // just append (P)
            cellName.append("(P)");
            nd.setSuffixStart(cellName.length() - 1);
            nd.setSuffixLength(0);
            break;
                        
        // 'Buyers(12)' parses with start 7 and length 2; inserting 'P' at 7 gives 'Buyers(P12)',
        // and the start moves to 8 so the digits stay the replaceable part. Empty parentheses land
        // here too, since an empty suffix matches the digit pattern.
        case INPUT_NAME_NNN:
            // insert planning indicator before the parenthetical expression
            cellName.insert(nd.getSuffixStart(), "P");
            nd.setSuffixStart(nd.getSuffixStart() +1);
            break;
                        
        // 'Buyers(P12)' is kept as it is; start 7 and length 3 become 8 and 2, so only '12' gets
        // replaced.
        case INPUT_NAME_PNNN:
            // upstream name already has a planning indicator
            nd.setSuffixStart(nd.getSuffixStart() + PLANNING_INDICATOR.length());
            nd.setSuffixLength(nd.getSuffixLength() - PLANNING_INDICATOR.length());
            break;
                        
        // 'Buyers(East)' becomes 'Buyers(P East)'; with length 0, a later uniqueness pass appends
        // a new group and leaves 'East' alone.
        case INPUT_NAME_NON_NUMERIC:
            // insert planning indicator before the non-numeric suffix
            cellName.insert(nd.getSuffixStart(), "P ");
            nd.setSuffixStart(nd.getSuffixStart() +1);
            nd.setSuffixLength(0);
            break;
        
        default:
            // Reached only when a suffix type outside the four handled constants appears.
            throw new CodingException("Invalid suffix type in input node name parsing");
        } // End switch(suffixType)

        // OK, see if this name is unique
        return makeCellNameUnique(cellName, lineItemList, nd);
    }

    /**
     * Helper method to determine if this output cell name is unique
     * @param lineItemList the list of line items
     * @param cellName the cell name to evaluate
     * @return true if cell name is unique
     */
    private boolean isOutputCellNameUnique(String cellName, List lineItemList) throws ApplicationException {
        // A null name never counts as unique. A name is checked against every line item's output
        // name and then against all node names in the flow, so a name that is unique within this
        // node can still be rejected.
        if (cellName == null) {
            return false;
        }

        if (lineItemList != null) {

            Iterator i = lineItemList.iterator();
            while (i.hasNext()) {
                PrioritizeNodeLineItemDO lido = (PrioritizeNodeLineItemDO) i.next();
                if (cellName.equals(lido.getOutputCellName())) {
                    return false;
                }
            }
        }
        return this.getMAFlow().isNodeNameUnique(cellName.toString());
    }
    
    private NameDescriptor parseCellNameType(String cellName) {
        StringBuffer stb = new StringBuffer(cellName.length() + 6);
        stb.append(cellName);
        return parseCellNameType(stb);
    }

    private NameDescriptor parseCellNameType(StringBuffer cellName) {
        // Only the last '(' is used, so in 'A(1)(2)' the group '(2)' is the suffix.
        int locParen = cellName.lastIndexOf("(");
        int locStartSuffix = -1;
        int lenSuffix = 0;
        int suffixType = INPUT_NAME_UNKNOWN;
        
        if (locParen < 0) {
            suffixType = INPUT_NAME_NOPAREN;
            // Here the start is one past the current length, which is where text will begin after
            // an appended '('.
            locStartSuffix = cellName.length() + 1;
            lenSuffix = 0;
        } else {
            // If this ends in a parenthetical expression
            int locCloseParen = cellName.lastIndexOf(")");
            // Only the last '(' and the last ')' are compared; in 'A(1)(x' the close parenthesis
            // at 3 comes before the open one at 4, so the name is treated as having no suffix.
            // Text after ')' is not examined, so 'Buyers(12) West' still yields the suffix '12' at
            // start 7.
            if (locCloseParen < locParen) {
                // Something funny with the parentheses
                suffixType = INPUT_NAME_NOPAREN;
                locStartSuffix = cellName.length() - 1;
                lenSuffix = 0;
            } else {
                suffixType = INPUT_NAME_NON_NUMERIC;
                locStartSuffix = locParen + 1;
                lenSuffix = locCloseParen - locParen - 1;
                String suffix = cellName.substring(locStartSuffix, locStartSuffix + lenSuffix);
                // The pattern \d* also matches an empty suffix, so '()' is classified as NNN.
                if (suffix.matches("\\d*")) {
                    suffixType = INPUT_NAME_NNN;
                } else if (suffix.startsWith(PLANNING_INDICATOR)
                        && suffix.substring(PLANNING_INDICATOR.length()).matches("\\d*")) {
                    suffixType = INPUT_NAME_PNNN;
                }
            }
        }
        
        NameDescriptor nd = new NameDescriptor();
        nd.setSuffixType(suffixType);
        nd.setSuffixStart(locStartSuffix);
        nd.setSuffixLength(lenSuffix);
        return nd;
    }
    
    /*
     * Before we can execute, a few things need to be true.
     * 1. our input subject ID must be set before we can execute.
     */
    @Override
    public ProblemReport validateNodeIsExecutable(NodeDataDO nodeData, boolean async, boolean logExceptions, ProblemReport problemReport) throws ApplicationException {

        // The problem is added only when the node has inputs and its subject is still the
        // not-defined sentinel; the base class's checks then add to the same report.
        if (this.hasInputNodes() && this.getInputSubjectID().equals("sAsSubjectNotDefined")) {
            if (logExceptions) {
                this.getLog().error("Node Name:" + this.getNodeName() + ", Node ID:" + getNodeID() + " - tried to execute prioritize node but prioritize node input subject ID is not defined");
            }
            problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.EXECUTE_NO_SUBJECT, this.getNodeID(), this.getNodeName()), problemReport);
        }
        problemReport = super.validateNodeIsExecutable(nodeData, async,logExceptions,problemReport);
        return problemReport;       
    }

    /**
     * Use the linked input and output nodes to refresh the names, counts and codes in the line items list.
     * 
     * @param nodeData
     * @throws ApplicationException
     */
    public void updateLineItems(NodeDataDO nodeData, boolean doLogging) throws ApplicationException {
        // For each item, the input node supplies the current name and count, and the output node
        // supplies the name and code. An ID that does not resolve leaves the stored values as they
        // are. The index in the log lines only advances when logging is on.
        PrioritizeNodeDataDO pnddo = (PrioritizeNodeDataDO) nodeData;
        MANode inputNode, outputNode;
        if (pnddo.getLineItems() != null) {
            int index = 0;
            if (doLogging) {
                this.getLog().debug("Updating prioritize line item list", new Object[] { this.getNodeName(), this.getNodeID() });
            }
            for (PrioritizeNodeLineItemDO lido : (List<PrioritizeNodeLineItemDO>) pnddo.getLineItems()) {
                StringBuffer nodeDetails = doLogging ? new StringBuffer() : null;
                inputNode = this.getMAFlow().getMANodeReference(lido.getInputCellId());
                if (inputNode != null) {
                    lido.setInputCellName(inputNode.getNodeName());
                    lido.setInputCellCount(inputNode.getTotalCount());
                    if (doLogging) {
                        nodeDetails.append(" - input node name: ").append(inputNode.getNodeName()).append(", input node id: ").append(inputNode.getNodeID());
                    }
                }
                // output cells may have been renamed or recoded
                outputNode = this.getMAFlow().getMANodeReference(lido.getOutputCellId());
                if (outputNode != null) {
                    lido.setOutputCellName(outputNode.getNodeName());
                    lido.setOutputCellCode(outputNode.getNodeCode());
                    if (doLogging) {
                        nodeDetails.append(", output node name: ").append(outputNode.getNodeName()).append(", output node id: ").append(outputNode.getNodeID());
                    }
                }
                if (doLogging) {
                    this.getLog().debug("Line item " + index++ + nodeDetails.toString());
                }
            }
        }
    }

    /**
     * Resets the line item counts and tables. While a line item is being built only that
     * line item is reset; otherwise all line items are reset and the node is marked dirty.
     * @param markChildren flag indicating whether to also invoke markDirty on all child nodes
     * @param forExecution - if true we need accurate node state and so try to restore
     *  state from serialized runtime state if it exists. If false, leave node state in 
     *  cache and mark it as dirty.
     */  
    @Override
    public void markDirty( boolean markChildren, boolean forExecution, Set dirtyNodes) throws ApplicationException {
    
        PrioritizeNodeDataDO pnddo = (PrioritizeNodeDataDO) this.getNodeDataDO();

        // While buildMAQuery is handling an item, only that item is reset, and the method returns
        // before super.markDirty, so neither this node nor its children are marked dirty by that
        // call.
        if ( this._currentlyRunningLineItemDO != null ) {
            this._currentlyRunningLineItemDO.setOutputCellCount(-1L);
            this._currentlyRunningLineItemDO.setOutputCellMemberTableDO(null);
            // we're done - all other line items must be up to date
            return;
        }

        List lineItems = pnddo.getLineItems();
        if (lineItems != null) {
            Iterator iter = lineItems.iterator();

            while (iter.hasNext()) {
                // process each output cell and set its count to -1
                PrioritizeNodeLineItemDO lineItemDO = (PrioritizeNodeLineItemDO) iter.next();
                // A -1 count and a null table make getMemberTableDescriptor run the node again,
                // because the table name is then null.
                lineItemDO.setOutputCellCount(-1L);
                lineItemDO.setOutputCellMemberTableDO(null);
            }
        }
        
        super.markDirty(markChildren, forExecution, dirtyNodes);

    } // END markDirty

    /**
     * The remainder item has no input cell and gets priority 9999, the value removeInputNode skips
     * when renumbering, together with the localized remainder name.
     */
    private static void addRemainderRow(PrioritizeNodeDataDO pnddo) throws ApplicationException {
        if (pnddo.hasRemainderRow()) {
            return ;
        }
        // add remainder code
        PrioritizeNodeLineItemDO pnlido = new PrioritizeNodeLineItemDO();
        pnlido.setIsRemainderRow(true);
        pnlido.setPriority(9999);
        pnlido.setOutputCellName( FlowResources.getResource("PrioritizeNode.Remainder.txt") );
        pnddo.addLineItem(pnlido);
    }
    
    private static void removeRemainderRow(PrioritizeNodeDataDO pnddo) throws ApplicationException
    {
        List<PrioritizeNodeLineItemDO> list = pnddo.getLineItems();
        if( null != list )
        {
            // The ListIterator's remove is used so entries can be dropped while the list is being
            // traversed.
            ListIterator<PrioritizeNodeLineItemDO> iter = list.listIterator();
            while(iter.hasNext()) 
            {
                PrioritizeNodeLineItemDO item = iter.next();
                if( (null == item) || (true == item.getIsRemainderRow()) )
                {
                    iter.remove(); // any null is removed as well
                }
            }
        }
    }

    /**
     * Gives one entry per non-remainder item, in list order: an Integer percent or a Long count,
     * chosen by isPercents. Items A (25 percent), B (count 500) and a remainder give limits [25,
     * 500].
     */
    private List getLimits(PrioritizeNodeDataDO pnddo) throws ApplicationException {
        List limits = new ArrayList();
        List lineItems = pnddo.getLineItems();
        Iterator iterator = lineItems.iterator();

        while(iterator.hasNext()) {
            PrioritizeNodeLineItemDO lineItem = (PrioritizeNodeLineItemDO) iterator.next();
            if(!lineItem.getIsRemainderRow()) {
                boolean isPercent = lineItem.isPercents();
                if(isPercent) {
                    limits.add(new Integer(lineItem.getOutputCellRequiredPercent()));
                } else {
                    limits.add(new Long(lineItem.getOutputCellRequiredCount()));
                }
            }
        }
        return limits;
    }

    /**
     * Gives the type tag matching each entry of getLimits at the same position; the example items
     * above give ['percent', 'count'].
     */
    private List getLimitsBy(PrioritizeNodeDataDO pnddo) throws ApplicationException {
        List limitTypes = new ArrayList();
        List lineItems = pnddo.getLineItems();
        Iterator iterator = lineItems.iterator();

        while(iterator.hasNext()) {
            PrioritizeNodeLineItemDO lineItem = (PrioritizeNodeLineItemDO) iterator.next();
            if(!lineItem.getIsRemainderRow()) {
                boolean isPercent = lineItem.isPercents();
                if(isPercent) {
                    limitTypes.add("percent");
                } else {
                    limitTypes.add("count");
                }
            }
        }
        return limitTypes;
    }
    
    protected NodeAttributeList addCellSortAttributes(NodeAttributeList nodeAttrs, PrioritizeNodeLineItemDO pnlido) throws ApplicationException {
        List sortByList = pnlido.getOutputCellSortByList();

        // Writes a heading, then a variable and order pair for each sort entry that has a variable
        // reference; without a sort list, one blank pair keeps the same report layout.
        nodeAttrs.add(FlowResources.getResource("MANodeDocReport.SortBy.txt"), "", 1, true);

        if(sortByList != null && sortByList.size() > 0) {
            for(int i=0;i < sortByList.size();i++) {
                SortByDO sbdo = (SortByDO) sortByList.get(i);
                VarRefDO vrdo = sbdo.getVarRef();
                if(vrdo != null) {
                    nodeAttrs.add(FlowResources.getResource("MANodeDocReport.SortVariable.txt"), vrdo.getVarName(), 2, true);
                    nodeAttrs.add(FlowResources.getResource("MANodeDocReport.SortOrder.txt") , FlowUtility.convertValue("SortOrder.", sbdo.getSortOrder()) , 2, true);
                }
            }
        } else {
            nodeAttrs.add(FlowResources.getResource("MANodeDocReport.SortVariable.txt"), "", 2, true);
            nodeAttrs.add(FlowResources.getResource("MANodeDocReport.SortOrder.txt") , "", 2, true);
        }

        return nodeAttrs;
    }
    
    /**
     * Takes one of three paths. If any sort is configured, a wide table is built from the upstream
     * data pattern with the sort and subject variables, and it is queued, executed or only
     * recorded. Otherwise the upstream cell's own table is requested, which may run that cell. In
     * description-only mode without sorting, the upstream table is only looked up. The descriptor
     * returned carries the table and the task names to wait on.
     */
    private MemberTableDescriptor buildExtendedInputTable( String userID, 
                                                              boolean async, 
                                                              TaskSequence maTasks, 
                                                              PrioritizeNodeDataDO pnddo, 
                                                              boolean sqlGenerationOnly, 
                                                              int lineItemIndex, 
                                                              PrioritizeStoredProcessData prioritizeData, 
                                                              boolean forceExecution, 
                                                              boolean produceExports,
                                                              NodeRunContext runContext) 
         throws ApplicationException {
        MAQueryInterface maQueryInterface = null;
        List precedentTaskList = null;
        List waitList = null;
        MemberTableDO memberTableDO = null;
        // lineItemIndex must be the item's position in the full list, remainder rows included, as
        // buildMAQuery counts it.
        PrioritizeNodeLineItemDO pnlido = (PrioritizeNodeLineItemDO) pnddo.getLineItems().get(lineItemIndex);
        
        // The check covers the whole node, so once any item or the node itself has a sort list,
        // every non-remainder item gets a wide table.
        if ( requireExtendedInputTable(pnddo) ) 
        {
            // Sorting is required, so a wide table is created in a separate query first
            // and then used as one of the input tables of the prioritize stored process.
            
            // build a wide table for input
            // NOTE: This table should be erased after we are done with it 
            MemberTableDO wideTableDO = this.getMAFlow().getNewMemberTableDO();
            memberTableDO = wideTableDO;
    
            // get direct access to the DPML in order to create an MAQuery and a StoredProcess object
            DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
            // Decide which vars to output to table
            List varsList = new ArrayList();
    
            // Needed for sorting !
            List sortDOList = pnlido.getOutputCellSortByList();
            // Only a null item list falls back to the node's sort list; an empty item list is used
            // as it is.
            if ( sortDOList == null ) { // no vars chosen for sorting. Using prioritize node values.
                sortDOList = pnddo.getSortByList(); // get sort values from the prioritize node
            }
            if ( sortDOList != null ) { // supply the sort variables to the stored process
                Iterator i = sortDOList.iterator();
                while (i.hasNext()) {
                    SortByDO sdo = (SortByDO) i.next();
                    // Variable info is fetched for each sort variable, and the subject variables
                    // are appended after them, so the wide table holds both.
                    VarInfoDO vido = dpml.getVarInfo(getSID(), sdo.getVarRef().getVarInfoId());
                    varsList.add(vido);
                }
            }
            varsList.addAll(getSubjectVars());
            
            maQueryInterface = dpml.createMAQuery(getSID());
            MADataPatternBaseInterface upstreamDPF = null;
    
            MANode upstreamNode = null;
            upstreamNode = this.getMAFlow().getMANodeReference(pnlido.getInputCellId());
            DataPatternBaseAndPrecedence dpbap;
            // The upstream node supplies its data pattern interface and its own precedent tasks;
            // the wide query's execution rule is built from those tasks.
            dpbap = upstreamNode.getTS(userID, async, maTasks, forceExecution,produceExports, runContext);
            upstreamDPF = dpbap.getInterface();
            precedentTaskList = dpbap.getPrecedentTaskList();
            
            maQueryInterface.setInterface(upstreamDPF);
            maQueryInterface.setMember(wideTableDO.getTableName());
            maQueryInterface.setSubjectId(upstreamNode.getOutputSubjectID());
            maQueryInterface.setOutputVarsList(varsList);
            maQueryInterface.setName(pnddo.getNodeId() + "_" + upstreamNode.getUniqueTaskName() + "_W");
    
            // The wide table is described to the stored process with the same variable list the
            // wide query outputs.
            prioritizeData.addInputTableDescriptor(this.buildInputWideTableDescriptor(wideTableDO,varsList));
            setQueryProperties(maQueryInterface);
            maQueryInterface.setIsPrecursor(true);
            
            List tablesToDelete = new ArrayList(1);
            tablesToDelete.add(wideTableDO);
            maQueryInterface.setTablesCreatedByTask(tablesToDelete);
            maQueryInterface.setExeRule(FlowUtility.getExecutionRule(precedentTaskList));
            
            waitList = new ArrayList(1);
            // The wide query's name is the only entry in the wait list, so the prioritize query
            // waits on it.
            waitList.add(maQueryInterface.getName());
            
            if(!sqlGenerationOnly) 
            {
                if(async) 
                {
                    maTasks.add(maQueryInterface);
                }
                else 
                {
                    maQueryInterface.execute();
                }
            }
            else
            {
                // In description-only mode the wide query is only collected for
                // getNodeExecutionAttributeList and is never queued or run.
                this.addWideTableQuery(maQueryInterface);
            }
        }
        else if(!sqlGenerationOnly)
        {
            // The input cell is asked for its table on this node's behalf, which may run that
            // cell. The descriptor list is rebuilt from all input nodes on every call, so the last
            // call's list is the one kept.
            MemberTableDescriptor memberTableDescriptor
                    = this.getMAFlow().getMANodeReference(pnlido.getInputCellId()).
                        getMemberTableDescriptor(userID, this.getNodeID(), async, maTasks, forceExecution, produceExports, runContext);
            if (memberTableDescriptor != null) 
            {
                memberTableDO = memberTableDescriptor.getMemberTableDO();
                waitList = memberTableDescriptor.getPrecursorTaskList();
            }
            else 
            {
                memberTableDO = null;
                waitList = null;
            }
            
            prioritizeData.setInputTableDescriptor(this.buildInputTableDescriptor());
        }
        else
        {
            // In description-only mode the table is looked up without any wait list.
            memberTableDO = this.getMAFlow().getMANodeReference(pnlido.getInputCellId()).getMemberTableDO(this.getNodeID());
        }       
        return new MemberTableDescriptor(memberTableDO, waitList, true);
    }
    
    /*
     Builds an InputTableDescriptor for each input node other than the flow's head node,
     holding the node's MemberTableDO and subject variables.
     */    

    @Override
    public List<InputTableDescriptor> buildInputTableDescriptor() 
        throws ApplicationException {
        // Returns null when there are no inputs or the only input is the flow's head node.
        // MACodeNode inputs use the variable list of their output subject from the data pattern
        // manager; other inputs use getSubjectVars.
        List<InputTableDescriptor> inputTableDescriptor = null;
        
        Iterator<String> nodeIterator = this.getInputNodeIDList().iterator();
        while (nodeIterator.hasNext()) {
            // Iterate over the input nodes collecting their MemberTableDO objects
            String nodeID = nodeIterator.next();
            MANode inputNode = this.getMAFlow().getMANodeReference(nodeID);
            String rootNode = this.getMAFlow().getHeadNodeID();
            if (!nodeID.equals(rootNode)) {      
                InputTableDescriptor itd = null;    
                if(inputNode instanceof MACodeNode)
                {
                    // code nodes take the subject variables of their output subject
                    DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
                    List outputSubjectVars = dpml.getSubjectVariableList(this.getSID(), inputNode.getOutputSubjectID());
                    itd = new InputTableDescriptor(inputNode.getMemberTableDO(),outputSubjectVars,inputNode.getNodeName());
                }
                else
                {
                    itd = new InputTableDescriptor(inputNode.getMemberTableDO(),inputNode.getSubjectVars(),inputNode.getNodeName());
                }

                if (inputTableDescriptor == null) {
                    inputTableDescriptor = new ArrayList<InputTableDescriptor>();
                }
                inputTableDescriptor.add(itd);
            }
        }
        return inputTableDescriptor;
    }
    
    private boolean requireExtendedInputTable(NodeDataDO nodeData) throws ApplicationException {
        // True when the node's sort list is non-empty or any line item has a non-empty sort list;
        // the loop stops at the first such item.
        boolean required = false;
        if ((nodeData.getSortByList() != null) && (nodeData.getSortByList().size() > 0)) {
            required = true;
        }
        Iterator iter = ((PrioritizeNodeDataDO) nodeData).getLineItems().iterator();
        while (iter.hasNext()) {
            PrioritizeNodeLineItemDO pnlido = (PrioritizeNodeLineItemDO) iter.next();
            if ((pnlido.getOutputCellSortByList() != null) && (pnlido.getOutputCellSortByList().size() > 0)) {
                required = true;
                break;
            }
        }
        return required;
    }
    
    /**
     * Moves the remainder line item, if any, to the end of the line item list
     * @throws ApplicationException 
     */
    private void makeRemainderRowLast() throws ApplicationException {
        // Non-remainder items keep their relative order, and the last remainder row seen is
        // appended. The list is always replaced, so a null list becomes empty, and only one
        // remainder row survives.
        PrioritizeNodeDataDO pnddo = (PrioritizeNodeDataDO) this.getNodeDataDO();
        List newLineItems = new ArrayList();
        PrioritizeNodeLineItemDO remainderItem;
        
        if (pnddo.getLineItems() != null) {
            Iterator iter = pnddo.getLineItems().iterator();
            remainderItem = null;
            while (iter.hasNext()) {
                PrioritizeNodeLineItemDO pnlido = (PrioritizeNodeLineItemDO) iter.next();
                if (pnlido.getIsRemainderRow()) {
                    remainderItem = pnlido;
                } else {
                    newLineItems.add(pnlido);
                }
            }
            if (remainderItem != null) {
                newLineItems.add(remainderItem);
            }
        }
        pnddo.setLineItems(newLineItems);
    }

    private void handleCellGeneration(NodeDataDO nddo) throws ApplicationException {
        PrioritizeNodeDataDO oldPnddo = (PrioritizeNodeDataDO) this.getNodeDataDO();
        PrioritizeNodeDataDO pnddo = (PrioritizeNodeDataDO) nddo;

        // Names are made unique before the cells are created, so the new cells do not clash with
        // existing node names; linking availability is flagged as changed only when the old and
        // new data differ.
        makeAllCellNamesUnique(nddo);
        generateOutputCells(pnddo);
        
        boolean outputCellsLinkAvailabilityChanged = false;
        if (oldPnddo.isOutputCellsAvailableForLinking() != pnddo.isOutputCellsAvailableForLinking()) {
            outputCellsLinkAvailabilityChanged = true;
        }
        this.getNodeHelper().updateOutputCellsFromLineItems(pnddo.getLineItems(), outputCellsLinkAvailabilityChanged,
                                                                 pnddo.isOutputCellsAvailableForLinking());

        this.signalUI(102);
    }
    
    @Override
    public ProblemReport reloadSetup(ProblemReport problemReport) throws ApplicationException 
    {
        // After the base reload, the line items are reconciled with their linked nodes and the
        // remainder setting, and their IDs are then assigned.
        problemReport = super.reloadSetup(problemReport);
        problemReport = migrateNode(problemReport);
        // reconcile the line items and the remainder row
        this.getNodeDataDOForUI();
        setLineItemIDs(this.getPrioritizeNodeDataDO());
        return problemReport;
    }
    
    private ProblemReport migrateNode(ProblemReport problemReport) throws ApplicationException
    {
        String oldVersion = this.getVersionNumber();
        if("5.1".equals(oldVersion))
        {
        }
        return problemReport;
    }

    @Override
    public void killMe() throws ApplicationException {
        // Generated output cells are deleted before the base class removes the node itself.
        this.getNodeHelper().deleteOutputCells(this, null);
        super.killMe();
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.flow.MANode#updateReferencedItemIDs(java.util.Map)
     */
    @Override
    public void updateReferencedItemIDs(Map<String,String> itemIDs) 
            throws ApplicationException {
        // Calculated-item IDs inside each item's sort list are remapped through itemIDs, and null
        // items are skipped; the base class remaps the remaining references.
        if(itemIDs != null) {
            if(this.getPrioritizeNodeDataDO() != null) {
                if(this.getPrioritizeNodeDataDO().getLineItems() != null) {
                    List<PrioritizeNodeLineItemDO> lineItems = this.getPrioritizeNodeDataDO().getLineItems();
                    for(PrioritizeNodeLineItemDO li : lineItems) {
                        if(null == li) {
                            continue;
                        }
                        NodeHelper.updateSortByDOListCalculatedItems(li.getOutputCellSortByList(), itemIDs, getSID());
                    }
                }
            }
        }
        super.updateReferencedItemIDs(itemIDs);
    }    

    private PrioritizeNodeDataDO getPrioritizeNodeDataDO() throws ApplicationException 
    {
        return (PrioritizeNodeDataDO) this.getNodeDataDO();
    }
    
    @Override
    public NodeDO getNodeDO()
    {
        // A null NodeDO is returned unchanged.
        NodeDO nodeDO = super.getNodeDO();
        // generating nodes by default accept output links,
        // the prioritize node does not accept user output links
        if(null != nodeDO)
        {
            nodeDO.setAcceptsUserOutputLinks(false);
        }
        return nodeDO;
    }    
    
    @Override
    public ProblemReport sanityCheck(ProblemReport problemReport) throws ApplicationException 
    {
        problemReport = super.sanityCheck(problemReport);
        return problemReport;
    }
        
    // store and retrieve nodes during copy paste
    @Override
    public ProblemReport updateFromOldNodeDescriptor(CINodeClipboardEntry nodeDescriptor, int xOffset, int yOffset, Map<CINodeID,CINodeID> old2NewNodeIDMap, ProblemReport pr) throws ApplicationException 
    {
        // Rebuilds line items for a pasted node from the copied node's data. A copied item is kept
        // only if its output cell was pasted or it had no output cell; its clone gets the new
        // output ID, which is added to three output lists. A non-remainder item also needs its
        // input pasted; otherwise the output ID just added is withdrawn and the item dropped. The
        // subject is reset to the not-defined sentinel, and the node state is recomputed.
        ProblemReport pr2 = super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, yOffset, old2NewNodeIDMap, pr);
        // break references to input nodes and output cells referenced from old nodeDO
        PrioritizeNodeDataDO pasteNodeDDO = this.getPrioritizeNodeDataDO();
        PrioritizeNodeDataDO copiedNodeDDO = (PrioritizeNodeDataDO) nodeDescriptor.getNodeDataDO();
        pasteNodeDDO.setCreateRemainderOutput(copiedNodeDDO.isCreateRemainderOutput());
        pasteNodeDDO.setOutputCellsAvailableForLinking(copiedNodeDDO.isOutputCellsAvailableForLinking());
        List<PrioritizeNodeLineItemDO> copyLines = copiedNodeDDO.getLineItems();
        List<PrioritizeNodeLineItemDO> pasteLines = new ArrayList<PrioritizeNodeLineItemDO>(copyLines.size());
        for(PrioritizeNodeLineItemDO copyLine : copyLines)
        {
            CINodeID cpOutCellCIID = new CINodeID(copyLine.getOutputCellId());
            // A missing mapping means the output cell was not pasted; only an item whose copied
            // output ID has no uuid is kept, with a null output ID.
            CINodeID pasteOutCellCIID = old2NewNodeIDMap.get(cpOutCellCIID);
            if(pasteOutCellCIID == null)
            {
                // copied line item is for an output cell which was not copied
                if(cpOutCellCIID.getUuid() != null)
                {
                    continue; // skip the line item
                }
                pasteOutCellCIID = new CINodeID(null); // allow the line item
            }
            
            // new line item for paste node
            PrioritizeNodeLineItemDO pasteLine;
            try
            {
                pasteLine = (PrioritizeNodeLineItemDO) copyLine.clone(); // clone the copy so the sort by list references are copied too
            }
            catch(CloneNotSupportedException e)
            {
                throw new ApplicationException("Clone not supported exception cloning PrioritizeNodeLineItemDataDO in node" + this.getNodeName(), e);
            }
    
            // obtain new output cell id
            String pasteOutCellId = pasteOutCellCIID.getUuid();
            pasteLine.setOutputCellId(pasteOutCellId);
            
            // update output node list in NodeDO and NodeDataDO and output node ID list
            if(pasteNodeDDO.getOutputNodes() == null)
            {
                pasteNodeDDO.setOutputNodes(new ArrayList<String>());
            }
            // The node data, the NodeDO and the node's own output list can each be null on their
            // own, so each one is created separately before the shared ID is added.
            if(this.getNodeDO().getOutputNodes() == null)
            {
                this.getNodeDO().setOutputNodes(new ArrayList<String>());
            }
            if(this.getOutputNodeIDList() == null)
            {
                this.setOutputNodes(new ArrayList<String>());
            }
            
            if(pasteOutCellId != null)
            {
                pasteNodeDDO.getOutputNodes().add(pasteOutCellId);
                this.getNodeDO().getOutputNodes().add(pasteOutCellId);
                this.getOutputNodeIDList().add(pasteOutCellId);
            }
            
            // create copy of remainder line item, but no input node for that one
            if(!copyLine.getIsRemainderRow())
            {
                CINodeID cpInCellCIID = new CINodeID(copyLine.getInputCellId());
                // copied line is associated with an input node
                CINodeID pasteInCellCIID = old2NewNodeIDMap.get(cpInCellCIID);
                // The input must be pasted too; this check comes after the output registration,
                // which is why the output ID is removed again from all three lists.
                if(pasteInCellCIID == null)
                {
                    // The skipped line item's output cell is not kept as an output either
                    if(pasteOutCellId != null)
                    {
                        pasteNodeDDO.getOutputNodes().remove(pasteOutCellId);
                        this.getNodeDO().getOutputNodes().remove(pasteOutCellId);
                        this.getOutputNodeIDList().remove(pasteOutCellId);
                    }
                    // prioritize node should have input node for all line items except remainder
                    continue; // skip the line item 
                }
                String pasteInNodeId = pasteInCellCIID.getUuid();
                pasteLine.setInputCellId(pasteInNodeId);
                
                if(pasteNodeDDO.getInputNodes() == null)
                {
                    pasteNodeDDO.setInputNodes(new ArrayList<String>());
                }
                // The new input ID is added to the node data's input list for each kept
                // non-remainder item.
                pasteNodeDDO.getInputNodes().add(pasteInNodeId);
            }
            pasteLines.add(pasteLine);
        }
        pasteNodeDDO.setLineItems(pasteLines);
        
        // The subject is reset so the pasted node has to get it again from its new inputs before
        // it can run.
        pasteNodeDDO.setSubjectID("sAsSubjectNotDefined");
        int newNodeState = updateNodeState();
        this.setNodeState(newNodeState);
        return pr2;
    }
    
    @Override
    public NodeCopyDescription validateCopyable(List<CINodeID> copySetNodes) throws ApplicationException 
    {
        NodeCopyDescription copydes = super.validateCopyable(copySetNodes);
        return copydes;
    }
    
    public NodeCopyDescription validateCellIsCopyable(List<CINodeID> copySetNodes) throws ApplicationException 
    {
        NodeCopyDescription copydes = super.validateCopyable(copySetNodes);
        return copydes;
    }
    
	@Override
	public List<CINodeClipboardEntry> createCopyPasteDescriptor(List<CINodeID> copySetNodes,List<CINodeClipboardEntry> currentClipboard) throws ApplicationException 
	{
		// Returns null when this node is already in the clipboard, for example through a generated
		// output. An uncopyable node gets an empty entry instead of failing the whole copy. A
		// copyable node gets its entry with the validation problems merged in, and when any
		// selected node is one of its output cells, the generated cells are collected and appended
		// after that entry.
		if(currentClipboard != null)
		{
			if(CINode.isNodeAlreadyInClipboard(this.getNodeID(), currentClipboard))
			{
				return null; // item is already in clipboard via auto generated output
			}
		}
		
		CINodeClipboardEntry nodeClipboardEntry = null;
		List<CINodeClipboardEntry> generatedNodeCopyDescriptionList = null;
		
		NodeCopyDescription nodeCopyDescription = validateCopyable(copySetNodes);
	        
		// Don't break the copy altogether just because of an invalid copy
		// Scenario where the input node for the node being pasted might not have been pasted
		if(nodeCopyDescription.isCopyable())
		{
			nodeClipboardEntry = super.createSingleCopyPasteDescriptor(copySetNodes,currentClipboard);		
			if(ProblemReport.hasProblems(nodeCopyDescription.getProblemReport())) {
			    nodeClipboardEntry.setProblemReport(ProblemReport.addAll(nodeCopyDescription.getProblemReport(), nodeClipboardEntry.getProblemReport()));
			}

			// when an output cell is selected for copying, the generated cells are added to the buffer
			if(this.getOutputNodeIDList() != null) {
			    generatedNodeCopyDescriptionList = new ArrayList<CINodeClipboardEntry>();            
                List<String> outputNodeIDList = this.getOutputNodeIDList();
                boolean anOutputCellSelectedForCopy = false;
                for(CINodeID copyCINodeID : copySetNodes) {
                    // Selected IDs are compared by uuid with this node's output list; one match is
                    // enough to bring in the generated cells.
                    if(outputNodeIDList.contains(copyCINodeID.getUuid())) {
                        anOutputCellSelectedForCopy = true;                        
                    }
                }
                if (anOutputCellSelectedForCopy) {
                    generatedNodeCopyDescriptionList = removeAndAddAutogeneratedCellsToBuffer(copySetNodes,currentClipboard);
                }
            }
		}
		else
		{
			nodeClipboardEntry = new CINodeClipboardEntry(); // node is rejected for copy
		}
		
		List<CINodeClipboardEntry> fullClipboardEntryList = new ArrayList<CINodeClipboardEntry>();
        fullClipboardEntryList.add(nodeClipboardEntry);
        if(generatedNodeCopyDescriptionList != null && generatedNodeCopyDescriptionList.size() > 0) {
            fullClipboardEntryList.addAll(generatedNodeCopyDescriptionList);
        } 
		
		return fullClipboardEntryList;
	}
	
	 // Override the default line item update method since Prioritize node line items
    // do not represent nodes with input and output nodes and thus must be handled
    // using differing logic.
    
	// This method also removes duplicate entries for prioritised nodes.
    @Override
    protected void updateLineItemFieldsAfterPaste() throws ApplicationException 
    {
        // After propagating the subject, drops every later item whose input ID repeats one already
        // kept; remainder rows have no input ID and are never dropped. Names are refreshed from
        // the pasted nodes, and non-remainder priorities are renumbered from 1 in list order.
        // Inputs X, Y, X and a remainder become X=1 and Y=2, and the remainder keeps its priority.
        List<PrioritizeNodeLineItemDO> newLineItemDOList = new ArrayList<PrioritizeNodeLineItemDO>();
        List<PrioritizeNodeLineItemDO> lineItemDOList = this.getPrioritizeNodeDataDO().getLineItems();
        // Propagate the subject through the tree
        this.propagateTreeSubject(this.getSubjectID());
        
        for(PrioritizeNodeLineItemDO prioLine : lineItemDOList)
        {
        	String lineOutputCellId = prioLine.getOutputCellId();
        	if( isDuplicateLine(prioLine,newLineItemDOList) )
        	{
        		// we have already processed this priority input node
        		continue; // do not process or add this duplicate line item
        	}
            
            // allow invalid output cell ids
            if(lineOutputCellId != null)
            {
                // A non-null output ID is expected to resolve to a pasted node, whose name then
                // replaces the copied one.
                CINode pastedGenCellNode = this.getCIFlow().getNodeReference(lineOutputCellId);
                prioLine.setOutputCellName(pastedGenCellNode.getNodeName());
            }
            
            if(!prioLine.getIsRemainderRow())
            {
                CINode pastedInputNode = this.getCIFlow().getNodeReference(prioLine.getInputCellId());
                prioLine.setInputCellName(pastedInputNode.getNodeName());
	        }
            newLineItemDOList.add(prioLine);
        }
        
        //Reassign the priorities
        int curPriority = 1;
        for(PrioritizeNodeLineItemDO prioLine : newLineItemDOList)
        {
            if(!prioLine.getIsRemainderRow())
            {
            	prioLine.setPriority(curPriority++);
            }
        }
        
        this.getPrioritizeNodeDataDO().setLineItems(newLineItemDOList);
              
    }
    
    private boolean isDuplicateLine(PrioritizeNodeLineItemDO prioLine,List<PrioritizeNodeLineItemDO> newLineItemDOList)
    {
    	for(PrioritizeNodeLineItemDO newLine : newLineItemDOList)
    	{
    	    // An item with a null input ID is never treated as a duplicate.
    	    if (prioLine.getInputCellId() != null)
    	    {
    	        if(prioLine.getInputCellId().equals(newLine.getInputCellId()))
    	        {
    	            return true;
    	        }
    	    }
    	}
    	return false;
    }
    
    @Override
	public NodeDataVO toNodeDataVO(SID sid, NodeDataDO nodeDataDO)
			throws ApplicationException {
		// Each item's sort list is converted separately, matching VO items to DO items by index;
		// items without a sort list leave their VO field as it is.
		PrioritizeNodeDataVO result = (PrioritizeNodeDataVO) super.toNodeDataVO(sid, nodeDataDO);
		List lineItemsDO = ((PrioritizeNodeDataDO) nodeDataDO).getLineItems();
		List lineItemsVO = result.lineItems;
		if (lineItemsDO != null)
			for(int i=0; i<lineItemsDO.size(); i++)
			{
				PrioritizeNodeLineItemDO lineItemDO = (PrioritizeNodeLineItemDO)lineItemsDO.get(i);
				List<SortByDO> sortByDO = lineItemDO.getOutputCellSortByList();
				if (sortByDO != null)
				{
					PrioritizeNodeLineItemVO lineItemVO = (PrioritizeNodeLineItemVO)lineItemsVO.get(i);
                    lineItemVO.limitSortByList = this.getCIFlow().getSortByVO(sortByDO);
				}
			}
			
		return result;
	}


	@Override
	public NodeDataDO updateNodeDataDO(SID sid, NodeDataVO nodeDataVO)
			throws ApplicationException {
		// IDs are assigned first, then each VO item's sort list is converted back onto the DO item
		// at the same index, including a null list.
		PrioritizeNodeDataDO result = (PrioritizeNodeDataDO) super.updateNodeDataDO(sid, nodeDataVO);
		setLineItemIDs(result);
		
		List lineItemsVO = ((PrioritizeNodeDataVO) nodeDataVO).lineItems;
		List lineItemsDO = result.getLineItems();
		if (lineItemsVO != null)
			for(int i=0; i<lineItemsVO.size(); i++)
			{
				PrioritizeNodeLineItemVO lineItemVO = (PrioritizeNodeLineItemVO)lineItemsVO.get(i);
				List<SortByVO> sortByVO = lineItemVO.limitSortByList;
				PrioritizeNodeLineItemDO lineItemDO = (PrioritizeNodeLineItemDO)lineItemsDO.get(i);
				lineItemDO.setOutputCellSortByList(populateSortByDO(sortByVO));
			}
			
		return result;
	}
	
	@Override
	public List<? extends CellLineItem> getTableProvidingLineItems()
			throws ApplicationException {
		// Returns every line item, the remainder row included, as the items that provide tables.
		return getPrioritizeNodeDataDO().getLineItems();
	}
	
	
} // END MAPrioritizeNode
