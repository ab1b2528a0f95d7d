/*
 * Implements a prioritization flow node that splits the subjects from several input nodes into
 * ranked output cells: one line item per input, plus an optional remainder row for subjects left
 * over. Line items live in the node data. run and refreshNodeData hand them to buildMAQuery, which
 * gets one input table per non-remainder item from buildExtendedInputTable (either a wide table
 * holding sort variables or the upstream node's own table), creates an output table per item and
 * wraps everything in one stored-process query. Results come back by position through
 * updateFromResults, so makeRemainderRowLast must run before the query is built. Editing methods
 * keep the remainder row, unique output names and linked output cells in step with the line items;
 * markDirty resets cached counts to -1, and the copy-paste methods remap line item IDs after a
 * paste.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.custdata.client.MADataPatternBaseInterface;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocal;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalFactory;
import com.ralnoro.analytics.crm.custdata.ejb.MAPrioritizeResultData;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.custdata.ejb.PrioritizeStoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeExecutionAttributeList;
import com.ralnoro.analytics.crm.flow.client.PrioritizeNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.PrioritizeNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.SortByDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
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
 * The prioritization node distributes subjects among a number of segments
 * by priority and sends them to the appropriate output segments.
 */
public class MAPrioritizeNode extends MACellGeneratingNode  implements CINodeCopyPaste {

    /**
     * Suffix classes that parseCellNameType assigns to a cell name from its last parenthesized
     * part; createInitialCellName switches on them to decide where a new suffix goes and how much
     * of the old one can be replaced.
     */
    private final static int INPUT_NAME_UNKNOWN = -1;
    private final static int INPUT_NAME_NOPAREN = 0;
    private final static int INPUT_NAME_NNN = 1;
    private final static int INPUT_NAME_PNNN = 2;
    private final static int INPUT_NAME_NON_NUMERIC = 3;
    /**
     * A suffix made of this letter followed only by digits is classed INPUT_NAME_PNNN.
     * createInitialCellName inserts the letter into names derived from an input node, and keeps it
     * when it is already there.
     */
    private final static String PLANNING_INDICATOR = "P";

    /**
     * Records where the replaceable suffix sits in a cell name, as a start index and a length into
     * the name buffer, plus its class. makeCellNameUnique rewrites that region in place and
     * updates the length after each attempt, so a descriptor must stay paired with the buffer it
     * describes. A length of 0 means there is no region to replace yet.
     */
    private class NameDescriptor {
        private int _suffixType = INPUT_NAME_UNKNOWN;
        private int _suffixStart = -1;
        private int _suffixLength = -1;

        public NameDescriptor() {}

        protected int getSuffixType() {
            return _suffixType;
        }

        protected void setSuffixType(int suffixType) {
            this._suffixType = suffixType;
        }

        protected int getSuffixStart() {
            return _suffixStart;
        }

        protected void setSuffixStart(int suffixStart) {
            this._suffixStart = suffixStart;
        }

        protected int getSuffixLength() {
            return _suffixLength;
        }

        protected void setSuffixLength(int suffixLength) {
            this._suffixLength = suffixLength;
        }

    }

    /**
     * Installs an empty PrioritizeNodeDataDO built from the node ID and name the superclass
     * constructor set up, so the casts of getNodeDataDO to PrioritizeNodeDataDO throughout this
     * class hold from the start.
     */
    public MAPrioritizeNode(MAFlow maFlow, String nodeID) throws ApplicationException {
        super(16, maFlow, nodeID);
        setNodeDataDO(new PrioritizeNodeDataDO(getNodeID(), getNodeName()));
    }


    @Override
    public List<String> run(String userId, boolean async, TaskSequence maTasks, boolean forceExecution, boolean produceExports) throws ApplicationException {
        // Validation runs before the parent's run, with logging on and no earlier report, but its
        // problems are only acted on after the parent's run has returned.
        ProblemReport problemReport = validateNodeIsExecutable(getNodeDataDO(), async, true, null);

        List<String> tasksToWaitOn = super.run(userId, async, maTasks, forceExecution, produceExports);
        if (ProblemReport.hasProblems(problemReport)) {
            // mark the node as being in error before reporting the problems
            markDirty();
            setNodeState(2);
            throw new UserException(problemReport);
        }
        PrioritizeNodeDataDO pnddo = (PrioritizeNodeDataDO)getNodeDataDO();
        // The prioritization query itself is built and then queued or executed by the overload
        // below; its task list replaces the one the parent returned.
        tasksToWaitOn = this.run(userId, async, maTasks, pnddo, forceExecution, produceExports);

        return tasksToWaitOn;

    }


    /**
     * Builds the query only when running synchronously or when the node is not yet in the task
     * sequence. An asynchronous call for a node already queued builds nothing and returns the name
     * of the query queued earlier. The returned list holds the single task name callers must wait
     * on, or is null when nothing was built and no query is pending.
     */
    public List<String> run(String userId, boolean async, TaskSequence maTasks, PrioritizeNodeDataDO pnddo, boolean forceExecution, boolean produceExports) throws ApplicationException {

        MAQueryInterface maQuery = null;



        if ((!async) || (!isInTaskSequence())){

            // Line items are passed to the stored process by position, and updateFromResults maps
            // the returned counts back by position, so the remainder row must sit last before the
            // query is built.
            makeRemainderRowLast();

            // Output cell names are made unique and the output cells created or updated before the
            // query is built, so the cells exist by the time buildMAQuery attaches fresh output
            // tables to the line items.
            handleCellGeneration(getNodeDataDO());

            maQuery = buildMAQuery(userId, (PrioritizeNodeDataDO)getNodeDataDO(), async, maTasks, false, forceExecution, produceExports);
            if (async) {

                // Queued rather than executed. The node is marked as in the sequence and remembers
                // the query name; later asynchronous calls return that name instead of building
                // again, and updateAfterAsynchExecution clears it when the results arrive.
                maTasks.add(maQuery);
                markInTaskSequence();
                setCurrentQueryID(maQuery.getName());
                MemberTableDO memberTableDO = new MemberTableDO();
                memberTableDO.setPrecursorTaskList(maQuery.getName());




            }
            else {

                // Synchronous path: the results are applied to the stored node data at once, and
                // its total count is passed on for post-execution handling.
                maQuery.execute();
                NodeDataDO nddo = getNodeDataDO();
                postSyncExecutionUpdate(maQuery, nddo);
                postExecutionUpdate(nddo.getTotalCount());
            }
        }

        List<String> tasksToWaitOn = null;

        if (maQuery != null) {
            tasksToWaitOn = new ArrayList<String>(1);
            tasksToWaitOn.add(maQuery.getName());
        } else {
            // No query was built on this call, so fall back to a query queued by an earlier call,
            // if there is one.
            if (getCurrentQueryID() != null) {
                tasksToWaitOn = new ArrayList<String>(1);
                tasksToWaitOn.add(getCurrentQueryID());
            }
        }

        return tasksToWaitOn;
    }

    /**
     * Works on the node data passed in, which may differ from the stored data. Counts are
     * recomputed by a synchronous query only when updateCounts is set, and validation problems
     * stop the call only in that case; the parent refresh runs either way.
     */
    @Override
    public NodeDataDO refreshNodeData(NodeDataDO nodeData, String userID, boolean updateCounts)
    throws ApplicationException {
        MAQueryInterface maQuery;

        ProblemReport problemReport = validateNodeIsExecutable(nodeData, false, true, null);


        if (updateCounts) {

            if (ProblemReport.hasProblems(problemReport)) {
                throw new UserException(problemReport);
            }

            // Renames clashing output cell names in the passed data before the query is built from
            // it.
            makeAllCellNamesUnique(nodeData);
            
            // Built with async false and no task sequence, so any wide tables are produced by
            // executing their queries directly inside buildExtendedInputTable rather than queueing
            // them.
            maQuery = buildMAQuery(userID, (PrioritizeNodeDataDO)nodeData, false, null, false,false,false);

            maQuery.execute();

            postSyncExecutionUpdate(maQuery, nodeData);
        }

        nodeData = super.refreshNodeData(nodeData, userID, updateCounts);

        return nodeData;
    }

    /**
     * Assembles one stored-process description for the whole node. It holds one input table per
     * non-remainder line item, one new output table per line item including the remainder, or a
     * dummy remainder table when no remainder row exists, plus per-cell sort lists, limits and
     * limit types. Every new output table is handed to the query as a table it created. Example:
     * items A, B and a remainder give input tables for A and B, sort keys cellSort0 and cellSort1,
     * and three output tables; without the remainder row there are two output tables plus the
     * dummy.
     */
    private MAQueryInterface buildMAQuery(String userID, PrioritizeNodeDataDO prioritizeNodeDataDO, boolean async, TaskSequence maTasks, boolean doNotBotherParents, boolean forceExecution, boolean produceExports)
    throws ApplicationException {

        PrioritizeStoredProcessData prioritizeData = new PrioritizeStoredProcessData(getSID());

        List inputMemberTableDescriptors = new ArrayList();
        List inputTables = new ArrayList();
        List outputTables  = new ArrayList();
        List precursorTaskList = null;
        List tablesToDelete = new ArrayList();
        Map cellSorts = new HashMap();
        MemberTableDescriptor wideTableDescriptor;

        // Cleared first because buildExtendedInputTable either sets the single input descriptor or
        // adds wide table descriptors as each line item is processed.
        prioritizeData.setInputTableDescriptor(null);

        List lineItems = prioritizeNodeDataDO.getLineItems();
        if (lineItems != null) {
            Iterator i = lineItems.iterator();
            int lineItemIndex = 0;
            boolean hasRemainderRow = false;
            while (i.hasNext()) {
                PrioritizeNodeLineItemDO lido = (PrioritizeNodeLineItemDO)i.next();
                // The remainder row gets no input table or sort list; it only receives an output
                // table below.
                if (lido.getIsRemainderRow()) {
                    hasRemainderRow = true;
                } else {
                    // doNotBotherParents becomes buildExtendedInputTable's sqlGenerationOnly flag,
                    // so in that mode no wide table query is run or queued and upstream tables are
                    // only read.
                    wideTableDescriptor = this.buildExtendedInputTable(userID, async, maTasks, prioritizeNodeDataDO, doNotBotherParents, lineItemIndex, prioritizeData, forceExecution, produceExports);
                    if (wideTableDescriptor != null) {
                        inputMemberTableDescriptors.add(wideTableDescriptor);
                        inputTables.add(wideTableDescriptor.getMemberTableDO());
                    }
                    // Keys use the position in the full list. With the remainder row last, the
                    // non-remainder items get keys 0 to n-1, matching the order of the input
                    // tables and of the limits.
                    cellSorts.put("cellSort" + lineItemIndex, lido.getOutputCellSortByList());

                    // Gathers the task names this query must wait for, such as a wide table query
                    // or upstream queries. Null entries are skipped, and the list stays null when
                    // there are none.
                    List precedentTasks = wideTableDescriptor.getPrecursorTaskList();
                    if (precedentTasks != null) {
                        Iterator taskIter = precedentTasks.iterator();
                        while (taskIter.hasNext()) {
                            Object precedentTask = taskIter.next();
                            if (precedentTask != null) {
                                if (precursorTaskList == null) {
                                    precursorTaskList = new ArrayList();
                                }
                                precursorTaskList.add(precedentTask);
                            }
                        }
                    }

                }
                // A fresh table is created on every build and replaces whatever table the line
                // item held, so getMemberTableDescriptor hands out the table from the latest
                // build.
                MemberTableDO outputCellMemberTableDO = getMAFlow().getNewMemberTableDO();
                lido.setOutputCellMemberTableDO(outputCellMemberTableDO);
                outputTables.add(outputCellMemberTableDO);
                tablesToDelete.add(outputCellMemberTableDO);

                lineItemIndex++;
            }

            // Without a remainder row the stored process still gets a table for leftover subjects;
            // it is deleted along with the other output tables.
            if (! hasRemainderRow) {
                MemberTableDO outputCellMemberTableDO = getMAFlow().getNewMemberTableDO();
                prioritizeData.setDummyRemainderTable(outputCellMemberTableDO);
                tablesToDelete.add(outputCellMemberTableDO);
                lineItemIndex++;                
            }
        }


        prioritizeData.setInputTableList(inputTables);
        prioritizeData.setOutputTableList(outputTables);

        prioritizeData.setSubject(getInputSubjectID());

        prioritizeData.setCellSortVarList(cellSorts);

        prioritizeData.setSortVarList(prioritizeNodeDataDO.getSortByList());

        // Limits and limit types are parallel lists over the non-remainder items in line item
        // order, the same order as the input tables.
        prioritizeData.setCellLimits(getLimits(prioritizeNodeDataDO));

        prioritizeData.setCellLimitsBy(getLimitsBy(prioritizeNodeDataDO));

        MAQueryInterface maQuery = null;

        DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();

        StoredProcessInterface spi = dpml.createStoredProcess(getSID(), prioritizeData);

        maQuery = dpml.createMAQuery(getSID());
        maQuery.setStoredProcess(spi);
        maQuery.setSubjectId(getInputSubjectID());
        maQuery.setName(getNodeID());

        // Node name and ID are recorded as query properties, and a property map is created when
        // the query has none.
        Map propMap = maQuery.getProperties();
        if (propMap == null) {
            propMap = new QueryPropMap();
            maQuery.setProperties(propMap);
        }
        propMap.put("node_name", getNodeName());
        propMap.put("node_id", getNodeID());

        // delete output tables when done
        maQuery.setTablesCreatedByTask(tablesToDelete);

        // The run rule is derived from the collected precursor tasks; the list is null when no
        // line item depended on another task.
        maQuery.setExeRule(FlowUtility.getExecutionRule(precursorTaskList));

        return maQuery;
    }


    /**
     * Before the data goes to the UI, line item input and output names, counts and codes are
     * refreshed from the live nodes with debug logging. The remainder row is then added or dropped
     * to match the remainder setting.
     */
    @Override
    public NodeDataDO getNodeDataDOForUI() throws ApplicationException {

        PrioritizeNodeDataDO nodeData = getPrioritizeNodeDataDO();

        // the UI is sent current input and output names
        updateLineItems(nodeData, true);

        synchronizeRemainderItem(nodeData);

        return nodeData;
    }

    /**
     * Makes the remainder row's presence follow isCreateRemainderOutput. Adding is a no-op when a
     * remainder row already exists, and removing drops every remainder row.
     */
    private static void synchronizeRemainderItem(PrioritizeNodeDataDO nodeData) throws ApplicationException {

        if (nodeData.isCreateRemainderOutput()) {
            addRemainderRow(nodeData);
        } else {
            removeRemainderRow(nodeData);
        }

    }

    /**
     * Order matters. The remainder row is synchronized before cells are generated from the line
     * items. The parent then stores the data, and only after that are stale output cells removed
     * against the stored line items. Finally, any non-remainder line item whose count is -1, the
     * value markDirty writes, marks the node dirty, and the node state is recomputed.
     */
    @Override
    public void updateNodeDataDO(String userID, NodeDataDO nodeData) throws ApplicationException {

        PrioritizeNodeDataDO pnddo = (PrioritizeNodeDataDO)nodeData;

        synchronizeRemainderItem(pnddo);

        handleCellGeneration(nodeData);

        super.updateNodeDataDO(userID, nodeData);
        
        verifyExistingOutputs();

        // If any output counts are -1, that indicates we need to rerun the prioritize node
        List lineItems = pnddo.getLineItems();
        if (lineItems != null) {
            Iterator iter = pnddo.getLineItems().iterator();
            PrioritizeNodeLineItemDO pnlido;
            while (iter.hasNext()) {
                pnlido = (PrioritizeNodeLineItemDO)iter.next();

                if (pnlido.getIsRemainderRow()) {
                    continue;
                }

                if (pnlido.getOutputCellCount() == -1) {
                    markDirty();
                    break;
                }
            }
        }

        setNodeState(updateNodeState());
    }


    /**
     * Compares the node's output node IDs with the output cell IDs named by the stored line items
     * and removes every output node that no line item refers to. The UI is signalled only when at
     * least one was removed.
     */
    private void verifyExistingOutputs() throws ApplicationException {
        // delete linked output cells which are _not_ represented in the line items
        PrioritizeNodeDataDO pnddo = getPrioritizeNodeDataDO();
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
        // IDs are gathered first and removed in a second loop, so no output cell is removed while
        // the output ID list is being iterated.
        List<String> removeIDs = null;
        List<String> outputIDs = getOutputNodeIDList();
        if (null != outputIDs)
        {
            removeIDs = new ArrayList<String>(outputIDs.size());
            for(String id : outputIDs)            
            {
                if (!expectedCellIDs.contains(id))
                {
                    removeIDs.add(id);
                }                
            }
        }

        if (null != removeIDs && !removeIDs.isEmpty())
        {
            for(String id: removeIDs)            
            {
                removeOutputCell(id);
            }
            signalUI(102);            
        }                       
    }

    /**
     * Copies per-cell counts onto the line items by position, stopping at the shorter list, and
     * stores their sum as the node count before the parent update. Example: counts 100, 40 and 60
     * for two cells and a remainder give a total of 200. A failed result marks the node dirty and
     * throws the stored-process error.
     */
    @Override
    public void updateFromResults(MAResultData maResultData, NodeDataDO nodeData) throws ApplicationException {

        if (maResultData.getResultsOK()) {

            PrioritizeNodeDataDO pnddo = (PrioritizeNodeDataDO)nodeData;

            MAPrioritizeResultData prioritizeResults = (MAPrioritizeResultData) maResultData;

            List prioritizeLineItems = pnddo.getLineItems();

            List prioritizeCellCounts = prioritizeResults.getCounts();

            long total = 0;

            Iterator i = prioritizeCellCounts.iterator();
            Iterator j = prioritizeLineItems.iterator();

            while (i.hasNext() && j.hasNext()) {

                Long cellCount = (Long)i.next();

                PrioritizeNodeLineItemDO prioritizeLineItem = (PrioritizeNodeLineItemDO)j.next();

                prioritizeLineItem.setOutputCellCount(cellCount.longValue());

                total += cellCount.longValue();
            }

            // the total of all output cell counts
            maResultData.setCount(total);

            super.updateFromResults(maResultData, nodeData);
        } else {
            markDirty();
            throw FlowUtility.getStoredProcessException(maResultData, getLog());
        }
    }

    /**
     * Only prioritization results update the node: the pending query ID is cleared, counts are
     * applied and pushed to the output cells, then the parent finishes. Any other result type is
     * only checked for failure; a successful one changes nothing here.
     */
    @Override
    protected void updateAfterAsynchExecution(MAResultData maResultData) throws ApplicationException{

        if (maResultData instanceof MAPrioritizeResultData) {
            setCurrentQueryID(null);
            PrioritizeNodeDataDO pnddo = (PrioritizeNodeDataDO)getNodeDataDO();
            updateFromResults(maResultData, pnddo);
            updateOutputCellCounts(pnddo);
            super.updateAfterAsynchExecution(maResultData);


        } else { // probably the wide table query
            if (!maResultData.getResultsOK()) {
                Serializable[] args = { getNodeName() };
                getLog().error("An error has occurred processing the wide table query for node: " + getNodeName());
                throw new UserException(ErrorCode.WIDE_TABLE_ERROR, args);
            }
        }

    }

    /**
     * Builds the documentation report: the linking setting, then, when line items exist, the node
     * sort attributes and one block per line item. Line item names and counts are refreshed
     * without logging first, and the remainder row is moved last so that it is reported last.
     */
    @Override
    public List getNodeAttributeList() throws ApplicationException {
        NodeAttributeList nodeAttrs;
        nodeAttrs = (NodeAttributeList) super.getNodeAttributeList();

        makeRemainderRowLast();

        PrioritizeNodeDataDO nodeData = (PrioritizeNodeDataDO)getNodeDataDO();

        nodeAttrs.add(FlowResources.getResource("PrioritizeNodeDocReport.CellsAvailableForLinking.txt"), nodeData.isOutputCellsAvailableForLinking());

        updateLineItems(nodeData, false);

        List lineItemList = nodeData.getLineItems();

        if (lineItemList == null) {
            nodeAttrs.add(FlowResources.getResource("PrioritizeNodeDocReport.NoPrioritizeNodeLineItemList.txt"), "");
        } else {

            nodeAttrs = addSortAttributes(nodeAttrs);

            Iterator i = lineItemList.iterator();
            while(i.hasNext()) {
                PrioritizeNodeLineItemDO li = (PrioritizeNodeLineItemDO)i.next();

                // The remainder row has no input, limit or sort list, so only its priority label,
                // cell code and count are reported.
                if (li.getIsRemainderRow()) {
                    nodeAttrs.add(FlowResources.getResource("PrioritizeNodeDocReport.Priority.txt"), FlowResources.getResource("PrioritizeNode.Remainder.txt"));
                    nodeAttrs.add(FlowResources.getResource("MANodeDocReport.OutputCellCode.txt"), li.getOutputCellCode(), 1);
                    nodeAttrs.add(FlowResources.getResource("PrioritizeNodeDocReport.OutputCellCount.txt"), li.getOutputCellCount(), 1);
                } else {
                    nodeAttrs.add(FlowResources.getResource("PrioritizeNodeDocReport.Priority.txt"), li.getPriority());
                    nodeAttrs.add(FlowResources.getResource("PrioritizeNodeDocReport.InputNodeName.txt"), li.getInputCellName(), 1);
                    nodeAttrs.add(FlowResources.getResource("PrioritizeNodeDocReport.InputNodeCount.txt"), li.getInputCellCount(), 1);
                    // Only the limit that applies is reported, percent or count, matching the
                    // choice getLimits makes for the stored process.
                    if (li.isPercents()) {
                        nodeAttrs.add(FlowResources.getResource("PrioritizeNodeDocReport.OutputCellRequiredPercent.txt"), li.getOutputCellRequiredPercent(), 1);
                    } else {
                        nodeAttrs.add(FlowResources.getResource("PrioritizeNodeDocReport.OutputCellRequiredCount.txt"), li.getOutputCellRequiredCount(), 1);
                    }

                    nodeAttrs = addCellSortAttributes(nodeAttrs, li);

                    nodeAttrs.add(FlowResources.getResource("PrioritizeNodeDocReport.OutputCellName.txt"), li.getOutputCellName(), 1);
                    nodeAttrs.add(FlowResources.getResource("MANodeDocReport.OutputCellCode.txt"), li.getOutputCellCode(), 1);
                    nodeAttrs.add(FlowResources.getResource("PrioritizeNodeDocReport.OutputCellCount.txt"), li.getOutputCellCount(), 1);
                }
            }

        }

        return nodeAttrs;
    }


    /**
     * Describes what would run without running it, and only when the node state is not 2 and no
     * upstream node needs executing. The query is built in SQL-generation mode into a throwaway
     * task sequence. The collected wide table queries and the stored process are then described,
     * and the nodes locked into that sequence are unlocked again.
     */
    @Override
    public List getNodeExecutionAttributeList() throws ApplicationException {
        NodeExecutionAttributeList nodeXAttrs;
        nodeXAttrs = new NodeExecutionAttributeList();

        if (getNodeState() != 2) {
            if (!doUpstreamNodesNeedExecuting()) {

                // Resets the wide table query list that buildExtendedInputTable fills in
                // SQL-generation mode, so only this build's queries are described.
                initializeWideTableQueries();

                TaskSequence maTasks = new TaskSequence(getSID(), TaskType.TASK_TYPE_FLOW);

                MAQueryInterface maQuery = buildMAQuery(getMAFlow().getUser(), (PrioritizeNodeDataDO) getNodeDataDO(), true, maTasks, true, false, false);

                nodeXAttrs = FlowUtility.addWideTableQueryAttributes(getWideTableQueries(), nodeXAttrs);
                nodeXAttrs.add(FlowUtility.getStoredProcessDescription(maQuery, true));

                getMAFlow().unlockAllNodesInTaskSequence(maTasks);

            } else {
                nodeXAttrs.add("", FlowResources.getResource("AuditLogReport.UpstreamNodesNotRun.txt"));
            }

        } else {
            nodeXAttrs.add("", FlowResources.getResource("AuditLogReport.InsufficientInfo.txt"));
        }



        return nodeXAttrs;
    }

    /**
     * generate output cells from a list of node line items and add
     * those objects to this object.
     * @throws ApplicationException
     */
    public void generateOutputCells(NodeDataDO nodeData) throws ApplicationException {

        getNodeHelper().createOutputCellsFromLineItems(nodeData);
        signalUI(102);
    }

    /**
     *
     * @throws ApplicationException
     */
    @Override
    public void addInputNode(String node) throws ApplicationException {

        // After the parent links the input, a new line item is added unless the input node's type
        // is 1002. The item's priority is one above the current maximum, its input count and name
        // come from the input node, and its output cell name is derived from the input name and
        // made unique. The remainder row is then synchronized and the node state recomputed.
        super.addInputNode(node);

        PrioritizeNodeDataDO pnddo = (PrioritizeNodeDataDO) getNodeDataDO();

        MANode inputNode = (MANode)getMAFlow().getNodeReference(node);

        if (inputNode.getNodeType() != 1002) {

            if (pnddo.getLineItems() == null) {
                pnddo.setLineItems(new ArrayList());
            }

            PrioritizeNodeLineItemDO pnlido = new PrioritizeNodeLineItemDO(inputNode.getNodeID());
            NodeDataDO nodeDataDO = inputNode.getNodeDataDO();
            pnlido.setInputCellCount(nodeDataDO.getTotalCount());
            pnlido.setInputCellName(nodeDataDO.getNodeName());
            pnlido.setOutputCellName(createInitialCellName(nodeDataDO.getNodeName(), pnddo.getLineItems()));

            int maxPriority = pnddo.getMaxPriority();
            maxPriority++;
            pnlido.setPriority(maxPriority);

            pnddo.addLineItem(pnlido);

            synchronizeRemainderItem(pnddo);

            setNodeState(updateNodeState());

            getLog().debug("Input added to prioritize node - input node name: " + nodeDataDO.getNodeName() + ", input node id: " + nodeDataDO.getNodeId(), getNodeName(), getNodeID());
            signalUI(100);
        }

    }
    @Override
    public void removeInputNode(String node) throws ApplicationException {

        // Drops every line item fed by the removed input together with its output cell. Each later
        // non-remainder item moves up one priority and has its count reset to -1 so it is
        // recomputed. Example: priorities 1, 2 and 3 with the input of 2 removed become 1 and 2.
        // The remainder row is recognized by priority 9999, the value addRemainderRow gives it.
        super.removeInputNode(node);

        boolean nodeRemoved = false;
        //remove node from linked to all the line items
        PrioritizeNodeDataDO pnddo = (PrioritizeNodeDataDO)getNodeDataDO();
        List lineItems = pnddo.getLineItems();
        if (lineItems == null) {
            // A missing list is treated as empty, so the loop below needs no null check.
            lineItems = new ArrayList();
        }
        Iterator i = lineItems.iterator();
        while (i.hasNext()) {
            PrioritizeNodeLineItemDO lineItem = (PrioritizeNodeLineItemDO)i.next();
            String nodeID = lineItem.getInputCellId();
            if (node.equals(nodeID)) {
                String outputCellID = lineItem.getOutputCellId();
                removeOutputCell(outputCellID);
                //this is to avoid a ConcurrentModificationException
                i.remove();
                nodeRemoved = true;
            } else {
                //resequence the priorities on the remaining output cells
                if (nodeRemoved && lineItem.getPriority() != 9999) {
                    lineItem.setPriority(lineItem.getPriority() - 1);
                    lineItem.setOutputCellCount(-1L);
                }
            }
        }
        // insure that the remainder row exists or not depending upon user preferences
        synchronizeRemainderItem(pnddo);
        verifyExistingOutputs();
        setNodeState(updateNodeState());

    }

    /**
     * Renames output cell names in the passed data that clash with another line item or a flow
     * node name. Items already linked to an output cell are checked only when their name is not
     * found among the stored line items, so a name kept from before is left alone; unlinked items
     * are always checked.
     */
    private void makeAllCellNamesUnique(NodeDataDO nodeData) throws ApplicationException {
        PrioritizeNodeDataDO pnddo = (PrioritizeNodeDataDO)nodeData;
        PrioritizeNodeDataDO oldPnddo = (PrioritizeNodeDataDO)getNodeDataDO();
        if (pnddo.getLineItems() != null) {

            List lineItems =  pnddo.getLineItems();
            Iterator i = lineItems.iterator();
            while (i.hasNext()) {
                NameDescriptor nd;
                PrioritizeNodeLineItemDO pnlido = (PrioritizeNodeLineItemDO)i.next();
                String cellName = pnlido.getOutputCellName();
                if (pnlido.getOutputCellId() != null) {
                    if (oldPnddo.getLineItemByOutputCellName(cellName) == null) {
                        nd = parseCellNameType(cellName);
                        // The name is blanked first so the item does not clash with its own entry
                        // in the line item list during the uniqueness check.
                        pnlido.setOutputCellName("");
                        pnlido.setOutputCellName(makeCellNameUnique(cellName, lineItems, nd));
                    }
                } else {
                     nd = parseCellNameType(cellName);
                     pnlido.setOutputCellName("");
                     pnlido.setOutputCellName(makeCellNameUnique(cellName, lineItems, nd));
                }
            }
        }

    }

    private String makeCellNameUnique(String inputCellName, List lineItemList, NameDescriptor nd) throws ApplicationException {
        // The name is copied into a buffer with spare room for a suffix; nd must describe this
        // same name.
        StringBuffer cellName = new StringBuffer(inputCellName.length() + 6);

        cellName.append(inputCellName);

        return makeCellNameUnique(cellName, lineItemList, nd);

    }


    /**
     * Loops until the name matches neither another line item nor any node in the flow. Each
     * attempt draws a new suffix from the flow. With a suffix length of 0 a parenthesized suffix
     * is appended and becomes the suffix region; otherwise the suffix region is replaced in place.
     */
    private String makeCellNameUnique(StringBuffer cellName, List lineItemList, NameDescriptor nd) throws ApplicationException {
        while (! isOutputCellNameUnique(cellName.toString(), lineItemList)) {

            if (nd.getSuffixLength() == 0) {
                String suffix = getMAFlow().getNextPrioritizationSuffix();
                // The start points just past the opening parenthesis about to be appended, so
                // later attempts replace only the suffix text between the parentheses.
                nd.setSuffixStart(cellName.length() + 1);
                cellName.append("(").append(suffix).append(")");
                nd.setSuffixLength(suffix.length());
            } else {
                String suffix = getMAFlow().getNextPrioritizationSuffix();
                // Only the old suffix text is replaced; recording the new length keeps the region
                // exact when successive suffixes differ in length.
                cellName.replace(nd.getSuffixStart(), nd.getSuffixStart() + nd.getSuffixLength(), suffix);
                nd.setSuffixLength(suffix.length());

            }
        }
        return cellName.toString();
    }


    /**
     * Serves the output table of the line item whose output cell is the requestor. When the node
     * is dirty or the table has no name yet, the node is run first, and the run's task names
     * become the table's precursors so the requestor waits on them. With no matching line item the
     * descriptor holds no table and no tasks.
     */
    @Override
    public MemberTableDescriptor getMemberTableDescriptor(String userID, String requestorNodeID, boolean async, TaskSequence maTasks, boolean forceExecution, boolean produceExports)
    throws ApplicationException {

        List precursorTaskList = null;
        MemberTableDO memberTableDO = null;
        String tableName = null;

        // Read once, before any run below.
        boolean isDirty = isDirty();

        PrioritizeNodeLineItemDO lido = ((PrioritizeNodeDataDO)getNodeDataDO()).getLineItemByOutputID(requestorNodeID);
        if (lido != null) {
            memberTableDO = lido.getOutputCellMemberTableDO();
            if (memberTableDO != null) {
                tableName = memberTableDO.getTableName();
                precursorTaskList = memberTableDO.getPrecursorTaskList();
            }
            if (isDirty || (tableName == null)) {
                precursorTaskList = run(userID, async, maTasks, forceExecution, produceExports);
                // Read again because the run builds a new output table for the line item.
                memberTableDO = lido.getOutputCellMemberTableDO();
                memberTableDO.setPrecursorTaskList(precursorTaskList);
            }


        }

        MemberTableDescriptor memberTableDescriptor = new MemberTableDescriptor(memberTableDO, precursorTaskList, false);

        return memberTableDescriptor;
    }

    /**
     * Returns the names of the line items' output tables, skipping items without one, as after
     * markDirty has cleared them. Returns null when there are no line items.
     */
    List getLineItemTables() throws ApplicationException {
        ArrayList tables = null;
        List lineItems = ((PrioritizeNodeDataDO)getNodeDataDO()).getLineItems();
        if (lineItems != null) {
            tables = new ArrayList(lineItems.size());
            Iterator itr = lineItems.iterator();
            while (itr.hasNext()) {
                PrioritizeNodeLineItemDO lineItemDO = (PrioritizeNodeLineItemDO) itr.next();
                String tableName = lineItemDO.getOutputCellMemberTableName();
                if (tableName != null) {
                    tables.add(tableName);
                }
            }
        }
        return tables;
    }


    /**
     * Looks up the output table by the requesting output cell ID without running anything; returns
     * null when there is no node data or no line item matches.
     */
    @Override
    public MemberTableDO getMemberTableDO(String requestorNodeID) throws ApplicationException {

        if (getNodeDataDO() != null) {
            PrioritizeNodeLineItemDO lido = ((PrioritizeNodeDataDO)getNodeDataDO()).getLineItemByOutputID(requestorNodeID);
            if (lido != null) {
                return lido.getOutputCellMemberTableDO();
            }
        }

        return null;
    }


    /**
     * Returns the count of the line item whose output cell ID matches, or -1 when none does; the
     * count itself is also -1 after markDirty.
     */
    @Override
    public long getTotalCount(String requestorNodeID)
    throws ApplicationException {

        List lineItems = ((PrioritizeNodeDataDO)getNodeDataDO()).getLineItems();
        if (lineItems != null) {
            Iterator i = lineItems.iterator();
            while (i.hasNext()) {
                PrioritizeNodeLineItemDO lido = (PrioritizeNodeLineItemDO)i.next();
                if ((lido.getOutputCellId() != null) &&
                        (lido.getOutputCellId().equals(requestorNodeID))) {
                    return lido.getOutputCellCount();
                }
            }
        }

        return -1;
    }


    /**
     * Derives an output cell name from the upstream name by marking it with the planning
     * indicator, then makes it unique. Examples: "Seg" becomes "Seg(P)"; "Seg(12)" becomes
     * "Seg(P12)" with suffix start 5 and length 2 over "12"; "Seg(P12)" keeps its text while its
     * suffix narrows to "12"; "Seg(ab)" becomes "Seg(P ab)" with no replaceable suffix. A null
     * upstream name is rejected.
     */
    private String createInitialCellName(String upstreamNodeName, List lineItemList)
    throws ApplicationException {
        if (upstreamNodeName == null) {
            throw new ApplicationException("Node upstream from prioritization node is nameless");
        }


        StringBuffer cellName = new StringBuffer(60);

        cellName.append(upstreamNodeName);


        NameDescriptor nd = parseCellNameType(cellName);


        switch (nd.getSuffixType()) {

        case INPUT_NAME_UNKNOWN:
        case INPUT_NAME_NOPAREN:

            cellName.append("(P)");
            nd.setSuffixStart(cellName.length() - 1);
            nd.setSuffixLength(0);

            break;



        case INPUT_NAME_PNNN:
            // The planning indicator is kept; only the number after it is the suffix.
            nd.setSuffixStart(nd.getSuffixStart() + PLANNING_INDICATOR.length());
            nd.setSuffixLength(nd.getSuffixLength() - PLANNING_INDICATOR.length());
            break;

        case INPUT_NAME_NNN:

            cellName.insert(nd.getSuffixStart(), "P");
            nd.setSuffixStart(nd.getSuffixStart() + 1);

            break;

        case INPUT_NAME_NON_NUMERIC:
            cellName.insert(nd.getSuffixStart(), "P ");
            nd.setSuffixStart(nd.getSuffixStart() + 1);
            nd.setSuffixLength(0);

            break;

        // Reached only when parseCellNameType returns a class not handled above.
        default:
            throw new CodingException("Invalid suffix type in input node name parsing");

        }

        return makeCellNameUnique(cellName, lineItemList, nd);
    }



    /**
     * A name counts as unique when it is not null, equals no line item's output cell name, and the
     * flow reports no node with that name.
     */
    private boolean isOutputCellNameUnique(String cellName, List lineItemList)
    throws ApplicationException {

        if (cellName == null) {return false;}

        if (lineItemList != null) {
            Iterator i = lineItemList.iterator();

            while (i.hasNext()) {
                PrioritizeNodeLineItemDO lido = (PrioritizeNodeLineItemDO)i.next();
                if (cellName.equals(lido.getOutputCellName())) {
                    return false;
                }
            }
        }

        return getMAFlow().isNodeNameUnique(cellName.toString());

    }




    /**
     * Parses a buffered copy, so the caller's string is left untouched.
     */
    private NameDescriptor parseCellNameType(String cellName) {
        StringBuffer stb = new StringBuffer(cellName.length() + 6);
        stb.append(cellName);
        return parseCellNameType(stb);
    }





    /**
     * Only the last "(" and the last ")" are looked at. For "Seg(12)" the result is start 4 and
     * length 2, which covers "12". A name with no "(" or with ")" before the last "(" gets
     * INPUT_NAME_NOPAREN and length 0. Otherwise digits only give INPUT_NAME_NNN, the planning
     * indicator followed by digits gives INPUT_NAME_PNNN, and anything else
     * INPUT_NAME_NON_NUMERIC.
     */
    private NameDescriptor parseCellNameType(StringBuffer cellName) {
        int locParen = cellName.lastIndexOf("(");
        int locStartSuffix = -1;
        int lenSuffix = 0;
        String suffix;
        int suffixType = INPUT_NAME_UNKNOWN;

        if (locParen < 0){
            suffixType = INPUT_NAME_NOPAREN;
            locStartSuffix = cellName.length() + 1;
            lenSuffix = 0;
        }else {
            int locCloseParen = cellName.lastIndexOf(")");
            if ( locCloseParen < locParen) {
                // closing paren before the opening one - no suffix to increment
                suffixType = INPUT_NAME_NOPAREN;
                locStartSuffix = cellName.length() - 1;
                lenSuffix = 0;
            } else {
                suffixType = INPUT_NAME_NON_NUMERIC;
                locStartSuffix = locParen+1;
                lenSuffix = locCloseParen - locParen - 1;
                suffix = cellName.substring(locStartSuffix, locStartSuffix + lenSuffix);
                // The pattern also matches an empty suffix, so "Seg()" is INPUT_NAME_NNN and
                // "Seg(P)" is INPUT_NAME_PNNN.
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




    /**
     * Adds an EXECUTE_NO_SUBJECT problem when the node has inputs but its input subject is still
     * the "sAsSubjectNotDefined" marker, logging it when asked. The parent's checks are then
     * appended to the same report.
     */
    @Override
    public ProblemReport validateNodeIsExecutable(NodeDataDO nodeData, boolean async, boolean logExceptions, ProblemReport problemReport)
    throws ApplicationException {
        if (hasInputNodes()) {
            if (getInputSubjectID().equals("sAsSubjectNotDefined")) {
                if (logExceptions) {
                    getLog().error("Node Name:" + getNodeName() + ", Node ID:" + getNodeID() +" - tried to execute prioritize node but prioritize node input subject ID is not defined");
                }
                problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.EXECUTE_NO_SUBJECT, getNodeID(), getNodeName()), problemReport);
            }
        }

        problemReport = super.validateNodeIsExecutable(nodeData, async, logExceptions, problemReport);

        return problemReport;
    }


    /**
     * Refreshes each line item from the live nodes: input name and count from the input node, and
     * output name and code from the output cell. Fields stay unchanged when the node cannot be
     * found. The logging flag only controls the debug trace.
     */
    public void updateLineItems(NodeDataDO nodeData, boolean doLogging) throws ApplicationException {
        PrioritizeNodeDataDO pnddo = (PrioritizeNodeDataDO)nodeData;
        int index = 0;

        if (pnddo.getLineItems() != null) {
            if (doLogging) {
                getLog().debug("Updating prioritize line item list", getNodeName(), getNodeID());
            }

            for(PrioritizeNodeLineItemDO lido : pnddo.getLineItems() ) {

                StringBuffer nodeDetails = (doLogging) ? new StringBuffer() : null;

                MANode inputNode = getMAFlow().getMANodeReference(lido.getInputCellId());

                if (inputNode != null) {
                    lido.setInputCellName(inputNode.getNodeName());
                    lido.setInputCellCount(inputNode.getTotalCount());
                    if (doLogging) {
                        nodeDetails.append(" - input node name: " + inputNode.getNodeName() +
                                           ", input node id: " + inputNode.getNodeID());
                    }
                }

                MANode outputNode = getMAFlow().getMANodeReference(lido.getOutputCellId());

                if (outputNode != null) {
                    lido.setOutputCellName(outputNode.getNodeName());
                    lido.setOutputCellCode(outputNode.getNodeCode());
                    if (doLogging) {
                        nodeDetails.append(", output node name: " + outputNode.getNodeName() +
                                           ", output node id: " + outputNode.getNodeID());
                    }
                }

                if (doLogging) {
                    // index advances only here, so it counts logged items and is unused when
                    // logging is off.
                    getLog().debug("Line item " + index++ + nodeDetails.toString());
                }

            }
        }
    }

    /**
     * Before the parent marks the node, every line item count is reset to -1 and its output table
     * dropped. updateNodeDataDO looks for the -1, and the missing table makes
     * getMemberTableDescriptor run the node again.
     */
    @Override
    public void markDirty(boolean markChildren, boolean forExecution, Set dirtyNodes) throws ApplicationException {

        // clear the cached counts and member tables of the line items
        PrioritizeNodeDataDO pnddo = (PrioritizeNodeDataDO)getNodeDataDO();
        List lineItems = pnddo.getLineItems();
        if (lineItems != null) {
            Iterator iter = lineItems.iterator();
            while (iter.hasNext()) {
                PrioritizeNodeLineItemDO lineItemDO = (PrioritizeNodeLineItemDO)iter.next();
                lineItemDO.setOutputCellCount(-1);
                lineItemDO.setOutputCellMemberTableDO(null);
            }
        }
        super.markDirty(markChildren, forExecution, dirtyNodes);
    }

    /**
     * Appends a remainder row with priority 9999 and the localized remainder name; the row has no
     * input cell.
     */
    private static void addRemainderRow(PrioritizeNodeDataDO pnddo) throws ApplicationException {
        
        if (pnddo.hasRemainderRow()) {
            return;
        }
        
        PrioritizeNodeLineItemDO pnlido = new PrioritizeNodeLineItemDO();
        pnlido.setIsRemainderRow(true);
        pnlido.setPriority(9999);
        pnlido.setOutputCellName(FlowResources.getResource("PrioritizeNode.Remainder.txt"));
        pnddo.addLineItem(pnlido);
    }


    /**
     * Removes every remainder row, and any null entries too, through the list iterator so the list
     * can be changed while it is walked.
     */
    private static void removeRemainderRow(PrioritizeNodeDataDO pnddo) throws ApplicationException {
        
        List<PrioritizeNodeLineItemDO> list = pnddo.getLineItems();
        
        if (null != list)
        {
            ListIterator<PrioritizeNodeLineItemDO> iter = list.listIterator();
            while(iter.hasNext())
            {
                PrioritizeNodeLineItemDO item = iter.next();
                if (null != item && !item.getIsRemainderRow())
                {
                    continue;
                }
                iter.remove();
            }
            
        }

    

    }

    /**
     * Gives one limit per non-remainder line item: an Integer percent when the item is in percent
     * mode, otherwise a Long count. Example: items set to 20 percent and to 500 subjects give [20,
     * 500], and getLimitsBy gives ["percent", "count"].
     */
    private List getLimits(PrioritizeNodeDataDO pnddo) throws ApplicationException{

        List limits = new ArrayList();

        List lineItems = pnddo.getLineItems();

        Iterator iterator = lineItems.iterator();

        while (iterator.hasNext()) {
            PrioritizeNodeLineItemDO lineItem = (PrioritizeNodeLineItemDO)iterator.next();
            if (!lineItem.getIsRemainderRow()) {      //note, filter out remainder item.

               boolean isPercent = lineItem.isPercents();
               if (isPercent) {
                   limits.add(new Integer(lineItem.getOutputCellRequiredPercent()));
               } else {
                   limits.add(new Long(lineItem.getOutputCellRequiredCount()));
               }

            }

        }
        return limits;
    }


    /**
     * Parallel to getLimits: the same items in the same order, each tagged "percent" or "count".
     */
    private List getLimitsBy(PrioritizeNodeDataDO pnddo) throws ApplicationException{

        List limitTypes = new ArrayList();

        List lineItems = pnddo.getLineItems();

        Iterator iterator = lineItems.iterator();

        while (iterator.hasNext()) {
            PrioritizeNodeLineItemDO lineItem = (PrioritizeNodeLineItemDO)iterator.next();

            if (!lineItem.getIsRemainderRow()) {     //note, filter out remainder item.

                boolean isPercent = lineItem.isPercents();
                if (isPercent) {
                    limitTypes.add("percent");
                } else {
                    limitTypes.add("count");
                }
            }
        }

        return limitTypes;
    }

    /*
     * Adds the sort by attributes of a line item to the node attribute list.
     */
    protected NodeAttributeList addCellSortAttributes(NodeAttributeList nodeAttrs, PrioritizeNodeLineItemDO pnlido) throws ApplicationException {


        // Adds a nested Sort By header at level 1 and one variable and order pair per sort entry
        // at level 2. Entries without a variable reference are skipped, and an empty or missing
        // list yields one blank pair.
        List sortByList = pnlido.getOutputCellSortByList();

        nodeAttrs.add(FlowResources.getResource("MANodeDocReport.SortBy.txt"), "", 1); //nested

        VarRefDO vrdo;
        SortByDO sbdo;
        if ( sortByList != null && sortByList.size() > 0) {

            for (int i=0 ; i<sortByList.size() ; i++){

                sbdo = (SortByDO)sortByList.get(i);
                vrdo = sbdo.getVarRef();

                if ( vrdo != null) {
                    nodeAttrs.add(FlowResources.getResource("MANodeDocReport.SortVariable.txt"), vrdo.getVarName(), 2); //nested
                    nodeAttrs.add(FlowResources.getResource("MANodeDocReport.SortOrder.txt"), FlowUtility.convertValue("SortOrder.", sbdo.getSortOrder()), 2); //nested

                }

            }
        }
        else {
            nodeAttrs.add(FlowResources.getResource("MANodeDocReport.SortVariable.txt"), "", 2); //nested
            nodeAttrs.add(FlowResources.getResource("MANodeDocReport.SortOrder.txt"), "", 2); //nested
        }
        return nodeAttrs;
    }


    /**
     * Produces the input table for one line item. When any sort list is set, a wide table query is
     * built over the upstream node's data with the sort and subject variables. Its descriptor is
     * added to the stored-process data and its name becomes the wait list; it is then queued,
     * executed, or only recorded when sqlGenerationOnly is set. Otherwise the upstream node
     * supplies its own table, running itself if needed, or, in SQL-generation mode, just its
     * current table.
     */
    private MemberTableDescriptor buildExtendedInputTable(String userID, boolean async, TaskSequence maTasks, PrioritizeNodeDataDO pnddo, boolean sqlGenerationOnly, int lineItemIndex, PrioritizeStoredProcessData prioritizeData, boolean forceExecution, boolean produceExports)
    throws ApplicationException {


        MAQueryInterface maQueryInterface = null;
        List precedentTaskList = null;
        List waitList = null;
        MemberTableDO memberTableDO = null;
        PrioritizeNodeLineItemDO pnlido = (PrioritizeNodeLineItemDO)pnddo.getLineItems().get(lineItemIndex);

        if (requireExtendedInputTable(pnddo)) {

            MemberTableDO wideTableDO = getMAFlow().getNewMemberTableDO();

            memberTableDO = wideTableDO;

            DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();

            List varsList = new ArrayList();

            List sortDOList = pnlido.getOutputCellSortByList();

            // A null item sort list falls back to the node-level list; an empty one does not.
            if (sortDOList == null) {
                sortDOList = pnddo.getSortByList();
            }

            if (sortDOList != null) {
                Iterator i = sortDOList.iterator();

                while (i.hasNext()) {
                    SortByDO sdo = (SortByDO)i.next();
                    // Each sort entry must carry a variable reference, since its info ID is read
                    // unconditionally.
                    VarInfoDO vido = dpml.getVarInfo(getSID(), sdo.getVarRef().getVarInfoId());
                    varsList.add(vido);
                }
            }

            // Sort variables come first, followed by the subject variables.
            varsList.addAll(getSubjectVars());

            maQueryInterface = dpml.createMAQuery(getSID());

            MADataPatternBaseInterface upstreamDPF = null;

            MANode upstreamNode = null;

            upstreamNode = getMAFlow().getMANodeReference(pnlido.getInputCellId());
            // Asking the upstream node for its data pattern may queue or run its own work; the
            // tasks it reports become preconditions of the wide table query.
            DataPatternBaseAndPrecedence dpbap = upstreamNode.getTS(userID, async, maTasks, forceExecution, produceExports);
            upstreamDPF = dpbap.getInterface();
            precedentTaskList = dpbap.getPrecedentTaskList();

            maQueryInterface.setInterface(upstreamDPF);
            maQueryInterface.setMember(wideTableDO.getTableName());
            maQueryInterface.setSubjectId(upstreamNode.getOutputSubjectID());
            maQueryInterface.setOutputVarsList(varsList);
            // Example: node N1 fed by upstream node U7 names its wide table query "N1_U7_W".
            maQueryInterface.setName(pnddo.getNodeId() + "_" + upstreamNode.getNodeID() + "_W");
            prioritizeData.addInputTableDescriptor(buildInputWideTableDescriptor(wideTableDO, varsList));

            Map propMap = maQueryInterface.getProperties();
            if (propMap == null) {
                propMap = new QueryPropMap();
                maQueryInterface.setProperties(propMap);
            }
            propMap.put("node_name", getNodeName());
            propMap.put("node_id", getNodeID());


            // The query is marked as a precursor and given the wide table as a table it created,
            // so the table belongs to this query.
            maQueryInterface.setIsPrecursor(true);


            List tablesToDelete = new ArrayList(1);
            tablesToDelete.add(wideTableDO);

            maQueryInterface.setTablesCreatedByTask(tablesToDelete);

            maQueryInterface.setExeRule(FlowUtility.getExecutionRule(precedentTaskList));


            // The prioritization query waits on this name through buildMAQuery's precursor list.
            waitList = new ArrayList(1);
            waitList.add(maQueryInterface.getName());

            if (! sqlGenerationOnly) {
                if (async) {
                    maTasks.add(maQueryInterface);

                } else {
                    maQueryInterface.execute();

                }

            } else {
                addWideTableQuery(maQueryInterface);
            }

        } else if (!sqlGenerationOnly) {
            // No wide table is needed, so the upstream node's own table is used and its precursor
            // tasks become the wait list.
            MemberTableDescriptor memberTableDescriptor = getMAFlow().getMANodeReference(pnlido.getInputCellId()).getMemberTableDescriptor(userID, getNodeID(), async, maTasks, forceExecution, produceExports);
            if (memberTableDescriptor != null) {
                memberTableDO = memberTableDescriptor.getMemberTableDO();
                waitList = memberTableDescriptor.getPrecursorTaskList();
            } else {
                memberTableDO = null;
                waitList = null;
            }

            prioritizeData.setInputTableDescriptor(buildInputTableDescriptor());

        } else {
         
            // SQL-generation mode only reads the upstream table already recorded for this node,
            // without running anything, so the wait list stays null.
            memberTableDO = getMAFlow().getMANodeReference(pnlido.getInputCellId()).getMemberTableDO(getNodeID());

        }

        // The returned descriptor is never null, though its table may be.
        return (new MemberTableDescriptor(memberTableDO, waitList, true));

    }


    // determines if a wide table query is needed
    private boolean requireExtendedInputTable(NodeDataDO nodeData) throws ApplicationException {

        // The answer is the same for every line item: once any sort list is set, every input goes
        // through a wide table.
        boolean required = false;

        if (nodeData.getSortByList() != null && nodeData.getSortByList().size() > 0) {
             required = true;
        }

        Iterator iter = ((PrioritizeNodeDataDO) nodeData).getLineItems().iterator();

        while (iter.hasNext()) {
            PrioritizeNodeLineItemDO pnlido = (PrioritizeNodeLineItemDO)iter.next();
            if (pnlido.getOutputCellSortByList() != null && pnlido.getOutputCellSortByList().size() > 0) {
                required = true;
                break;
            }

        }

        return required;

    }


    /*
     * Moves the remainder row, if any, to the end of the line item list.
     */
    private void makeRemainderRowLast() throws ApplicationException {

        PrioritizeNodeDataDO pnddo = (PrioritizeNodeDataDO)getNodeDataDO();
        List newLineItems = new ArrayList();

        if (pnddo.getLineItems() != null) {

            PrioritizeNodeLineItemDO remainderItem = null;

            Iterator iter = pnddo.getLineItems().iterator();
            while (iter.hasNext()) {
                PrioritizeNodeLineItemDO pnlido = (PrioritizeNodeLineItemDO)iter.next();
                if (pnlido.getIsRemainderRow()) {
                    remainderItem = pnlido;
                }  else {
                    newLineItems.add(pnlido);
                }
            }

            if (remainderItem != null) {
                newLineItems.add(remainderItem);
            }

        }

        // A new list is always set, so a null line item list becomes an empty one; the other items
        // keep their order.
        pnddo.setLineItems(newLineItems);
    }

    /**
     * Compares the passed data with the stored data. Names are made unique and output cells
     * created, then the helper updates the cells from the line items, told whether the linking
     * setting changed and what its new value is.
     */
    private void handleCellGeneration(NodeDataDO nddo) throws ApplicationException {

        PrioritizeNodeDataDO oldPnddo = (PrioritizeNodeDataDO)getNodeDataDO();

        PrioritizeNodeDataDO pnddo = (PrioritizeNodeDataDO) nddo;

        makeAllCellNamesUnique(nddo);

        generateOutputCells(nddo);

        boolean outputCellsLinkAvailabilityChanged = false;
        if (oldPnddo.isOutputCellsAvailableForLinking() != pnddo.isOutputCellsAvailableForLinking()) {
            outputCellsLinkAvailabilityChanged = true;
        }

        getNodeHelper().updateOutputCellsFromLineItems(pnddo.getLineItems(), outputCellsLinkAvailabilityChanged, pnddo.isOutputCellsAvailableForLinking());

        signalUI(102);

    }


    @Override
    public ProblemReport reloadSetup(ProblemReport problemReport) throws ApplicationException {


        problemReport = super.reloadSetup(problemReport);


        // After the parent reload and migration, getNodeDataDOForUI is called only for its side
        // effects: refreshed line item names and counts, and a remainder row that matches the
        // setting.
        problemReport = migrateNode(problemReport);

        getNodeDataDOForUI();

        return problemReport;
    }

    private ProblemReport migrateNode(ProblemReport problemReport) throws ApplicationException {

        // The version check has no effect; the report is returned unchanged.
        if ("5.1".equals(getVersionNumber())) {
            // nothing to migrate for version 5.1
        }

        return problemReport;

    }

    @Override
    public void killMe() throws ApplicationException {
        // Output cells are deleted before the parent tears down the node itself.
        getNodeHelper().deleteOutputCells(this, null);
        super.killMe();
    }

    /**
     * Updates the calculated item IDs referenced by the line item sort lists.
     * @param itemIDs map of calculated item IDs
     */
    @Override
    public void updateReferencedItemIDs(Map<String,String> itemIDs) throws ApplicationException
    {
        // Line item sort lists are updated only when the map and the line items exist and null
        // items are skipped; the parent update runs in every case.
        if (itemIDs != null && getPrioritizeNodeDataDO() != null && getPrioritizeNodeDataDO().getLineItems() != null)
        {
            List<PrioritizeNodeLineItemDO> lineItems = getPrioritizeNodeDataDO().getLineItems();
            for(PrioritizeNodeLineItemDO li : lineItems)
            {
                if (null == li)
                {
                    continue;
                }                
                NodeHelper.updateSortByDOListCalculatedItems(li.getOutputCellSortByList(), itemIDs, getSID());
            }            
        }
        super.updateReferencedItemIDs(itemIDs);
    }

    private PrioritizeNodeDataDO getPrioritizeNodeDataDO() throws ApplicationException
    {
        return (PrioritizeNodeDataDO)getNodeDataDO();
    }
    
    @Override
    public NodeDO getNodeDO() {
        
        NodeDO nodeDO = super.getNodeDO();
    
        if (null != nodeDO ) {        
            // Marks the node as not accepting user-drawn output links; its outputs are the cells
            // generated from the line items.
            nodeDO.setAcceptsUserOutputLinks(false);
        }
        
        return nodeDO;
    }

    @Override
    public ProblemReport sanityCheck(ProblemReport problemReport)
        throws ApplicationException {
    	       
        // No checks of its own are added beyond the parent's.
        problemReport = super.sanityCheck(problemReport);
        
        return problemReport;
    }
    
    @Override
    public ProblemReport updateFromOldNodeDescriptor(CINodeClipboardEntry nodeDescriptor, int xOffset, int yOffset,
        Map<CINodeID, CINodeID> old2NewNodeIDMap, ProblemReport pr) throws ApplicationException {
                        
        // Rebuilds the pasted node's line items from the copied node's data. Each copied item is
        // cloned and remapped to the pasted output cell and input node through old2NewNodeIDMap.
        // Items whose output cell existed but was not pasted are skipped, and items without an
        // output cell keep a null one. Non-remainder items whose input was not pasted are dropped
        // along with their output ID. The subject is reset to the undefined marker and the node
        // state recomputed.
        ProblemReport pr2 = super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, yOffset, old2NewNodeIDMap, pr);
        
        // Copy simple data items
        PrioritizeNodeDataDO pasteNodeDDO = this.getPrioritizeNodeDataDO();
        PrioritizeNodeDataDO copiedNodeDDO = (PrioritizeNodeDataDO) nodeDescriptor.getNodeDataDO();

        pasteNodeDDO.setCreateRemainderOutput(copiedNodeDDO.isCreateRemainderOutput());
        pasteNodeDDO.setOutputCellsAvailableForLinking(copiedNodeDDO.isOutputCellsAvailableForLinking());        
        
        List<PrioritizeNodeLineItemDO> copyLines = copiedNodeDDO.getLineItems();
        List<PrioritizeNodeLineItemDO> pasteLines = new ArrayList<PrioritizeNodeLineItemDO>(copyLines.size());
        
        for(PrioritizeNodeLineItemDO copyLine: copyLines){
        	CINodeID cpOutCellCIID = new CINodeID(copyLine.getOutputCellId());
            CINodeID pasteOutCellCIID = (CINodeID) old2NewNodeIDMap.get(cpOutCellCIID);
            if (pasteOutCellCIID == null) {
                if (cpOutCellCIID.getUuid() != null) {
                    // The output cell was not copied/pasted, so don't bother
                    // updating the line item
                    continue;
                } else {
                    // The line item has no output cell
                    pasteOutCellCIID = new CINodeID(null);
                }
            }
            
            PrioritizeNodeLineItemDO pasteLine;
			try
			{
				pasteLine = (PrioritizeNodeLineItemDO) copyLine.clone();
			} catch (CloneNotSupportedException e)
			{
				throw new ApplicationException("Clone not supported exception cloning PrioritizeNodeLineItemDataDO in node" + this.getNodeName(), e);
			}
        	
            
	
        	String pasteOutCellId = pasteOutCellCIID.getUuid();
        	pasteLine.setOutputCellId(pasteOutCellId);
        	
	        // The output ID is recorded in three places: the node data, the NodeDO and the node's
	        // own list. Each list is created first if missing, so all three stay in step.
	        if( pasteNodeDDO.getOutputNodes() == null ) {
                pasteNodeDDO.setOutputNodes(new ArrayList());
            }
            if (getNodeDO().getOutputNodes() == null) {
                getNodeDO().setOutputNodes(new ArrayList());
            }
            if (getOutputNodeIDList() == null) {
                this.setOutputNodes(new ArrayList());
            }
            if( pasteOutCellId != null ) {
                pasteNodeDDO.getOutputNodes().add(pasteOutCellId);
                getNodeDO().getOutputNodes().add(pasteOutCellId);
                getOutputNodeIDList().add(pasteOutCellId);
            }
            	        
            // Remainder rows have no input, so they are kept without any input remapping.
            if (!copyLine.getIsRemainderRow())
            {
                CINodeID cpInCellCIID = new CINodeID(copyLine.getInputCellId());
                CINodeID pasteInCellCIID = (CINodeID) old2NewNodeIDMap.get(cpInCellCIID);
                if (pasteInCellCIID == null) {
                    // The input cell was not copied/pasted, so the line item and its output
                    // cell are dropped
                    if( pasteOutCellId != null ) {
                        // Undoes the three additions made above before the item is dropped.
                        pasteNodeDDO.getOutputNodes().remove(pasteOutCellId);
                        getNodeDO().getOutputNodes().remove(pasteOutCellId);
                        getOutputNodeIDList().remove(pasteOutCellId);
                    }
                    continue;
                }
                String pasteInNodeId = pasteInCellCIID.getUuid();
                pasteLine.setInputCellId(pasteInNodeId);

                if( pasteNodeDDO.getInputNodes() == null ) {
                    pasteNodeDDO.setInputNodes(new ArrayList());
                }
                pasteNodeDDO.getInputNodes().add(pasteInNodeId);
            }
            pasteLines.add(pasteLine);
        }
        
        pasteNodeDDO.setLineItems(pasteLines);
        
        // The pasted node starts with its subject undefined, which validateNodeIsExecutable
        // reports as a problem while inputs exist.
        pasteNodeDDO.setSubjectID("sAsSubjectNotDefined");        
        int newNodeState = this.updateNodeState();
        setNodeState(newNodeState);
        return pr2;
    }

    @Override
    public NodeCopyDescription validateCopyable(List<CINodeID> copySetNodes) throws ApplicationException {

    	// The parent's description is returned even when it marks the node as not copyable, so
    	// callers upstream can still inspect it.
    	NodeCopyDescription copydes = super.validateCopyable(copySetNodes);
        
    	// Even if not copyable, return the NodeCopyDescription for upstream validation
        return copydes;
    }

    public NodeCopyDescription validateCellIsCopyable(List<CINodeID> copySetNodes) throws ApplicationException{

        // Calls the parent's check directly rather than the override above, which currently
        // returns the same result.
        NodeCopyDescription copydes = super.validateCopyable(copySetNodes);

        return copydes;
    }


    @Override
    public List<CINodeClipboardEntry> createCopyPasteDescriptor( List<CINodeID>copySetNodes, List<CINodeClipboardEntry>currentClipboard )
    throws ApplicationException 
    {
        // The node's clipboard entry always comes first. When the node is copyable and at least
        // one of its output cells is in the copy set, entries for all of its existing output cells
        // are appended, not only the selected ones. When it is not copyable, an empty entry stands
        // in for the node.
        CINodeClipboardEntry nodeClipboardEntry = null;
        List<CINodeClipboardEntry>generatedNodeCopyDescriptionList = null;

        NodeCopyDescription nodeCopyDescription = validateCopyable(copySetNodes);
        if (nodeCopyDescription.isCopyable()){

            // create NODE copy/paste descriptor
            nodeClipboardEntry = super.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);

            //combine validateCopyable problem report with any already associated with copy/paste descriptor
            if (ProblemReport.hasProblems(nodeCopyDescription.getProblemReport())) {
                // Problems found by validateCopyable are merged with any already on the entry.
                nodeClipboardEntry.setProblemReport(ProblemReport.addAll(nodeCopyDescription.getProblemReport(), nodeClipboardEntry.getProblemReport()));
            }


            //  create OUTPUT MACELLNode copy descriptors
            if (getOutputNodeIDList() != null){

                getPrioritizeNodeDataDO();

                generatedNodeCopyDescriptionList = new ArrayList<CINodeClipboardEntry>();

                List<String> outputNodeIDList = getOutputNodeIDList();

                boolean anOutputCellSelectedForCopy = false;

                for(CINodeID copyCINodeID : copySetNodes){

                    if(outputNodeIDList.contains(copyCINodeID.getUuid())){
                        anOutputCellSelectedForCopy = true;
                    }
                }

                // only if one or more OUTPUT cells are also selected for copy.
                if (anOutputCellSelectedForCopy){

                    for(String outputNodeID : outputNodeIDList){
                        CINode ciNode = getCIFlow().getNodeReference(outputNodeID);
                        if (ciNode != null) {
                            CINodeClipboardEntry generatedNodeClipboardEntry = ciNode.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);
                            if (generatedNodeClipboardEntry != null){
                                generatedNodeCopyDescriptionList.add(generatedNodeClipboardEntry);
                            }
                        }
                    }
                }
            }
        }
        else {
            nodeClipboardEntry = new CINodeClipboardEntry();
        }

        List<CINodeClipboardEntry> fullClipboardEntryList = new ArrayList<CINodeClipboardEntry>();

        fullClipboardEntryList.add(nodeClipboardEntry);

        if (generatedNodeCopyDescriptionList != null && generatedNodeCopyDescriptionList.size() > 0){
            fullClipboardEntryList.addAll(generatedNodeCopyDescriptionList);
        }

        return fullClipboardEntryList;
    }

    /**
     * Drops duplicate line items, synchronizes the line item cell names with
     * the pasted nodes and resets the priorities.
     *
     * @throws ApplicationException
     */
    protected void updateLineItemFieldsAfterPaste() throws ApplicationException{

        List<PrioritizeNodeLineItemDO> newLineItemDOList = new ArrayList<PrioritizeNodeLineItemDO>();
        List<PrioritizeNodeLineItemDO> lineItemDOList = getPrioritizeNodeDataDO().getLineItems();
        String lineOutputCellId = null;

        // The node's subject is propagated to its tree before the line items are reworked.
        propagateTreeSubject(getSubjectID());

        for(PrioritizeNodeLineItemDO prioLine : lineItemDOList){

            // The first item for each input cell is kept. Kept items take their names from the
            // pasted nodes, which must exist in the flow.
            if ( !isDuplicateLine(prioLine, newLineItemDOList)){

                lineOutputCellId = prioLine.getOutputCellId();

                // set OUT CELL name to clipboard DO name - make sure it's in synch.
                if (lineOutputCellId != null){
                    CINode pastedGenCellNode = getCIFlow().getNodeReference(lineOutputCellId);
                    prioLine.setOutputCellName(pastedGenCellNode.getNodeName());
                }

                // set input name to clipboard node DO name - make sure it's in synch.
                if (! prioLine.getIsRemainderRow()) {
                    CINode pastedInputNode = getCIFlow().getNodeReference(prioLine.getInputCellId());
                    prioLine.setInputCellName(pastedInputNode.getNodeName());
                }
                newLineItemDOList.add(prioLine);
            }
        }

        // reset line priorities
        int curPriority = 1;
        // Non-remainder items are renumbered from 1 in list order. Example: priorities 3, 5 and a
        // remainder become 1, 2 and the unchanged remainder.
        for(PrioritizeNodeLineItemDO prioLine : newLineItemDOList){
            if (! prioLine.getIsRemainderRow()) {
                prioLine.setPriority(curPriority++);
            }
        }

        getPrioritizeNodeDataDO().setLineItems(newLineItemDOList);
    }

    /**
     * Checks whether a line item with the same input cell is already in the list.
     */
    private boolean isDuplicateLine(PrioritizeNodeLineItemDO prioLine, List<PrioritizeNodeLineItemDO> newLineItemDOList) {

        for(PrioritizeNodeLineItemDO newLine : newLineItemDOList ){
            // Items with a null input cell, such as a remainder row, never count as duplicates.
            if ( (prioLine.getInputCellId() != null) &&
                 (prioLine.getInputCellId().equals(newLine.getInputCellId())) ){
                return true;
            }
        }
        return false;
    }


}
