/*
 * Runs a limit node in a flow, which caps how many members pass through from the node's single
 * upstream input, either to a fixed count or to a percentage of the upstream total. Validation
 * first checks the line items (one "totalCount" item holding a required count or percent).
 * buildMAQuery then builds a stored-process query whose input is either the upstream member table
 * or, when sort variables are set, a wide table made by a precursor query. That query runs at once
 * or is queued in a TaskSequence. After it runs, the per-line-item counts are written back and the
 * derived percentages are recalculated from the upstream total. The _sortOnlyChange flag is set
 * only while updateNodeDataDO applies an edit, so that markDirty keeps the existing line items
 * when only the sort order changed.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.custdata.client.MADataPatternBaseInterface;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocal;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalFactory;
import com.ralnoro.analytics.crm.custdata.ejb.LimitStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.MALimitResultData;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.LimitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.LimitNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeExecutionAttributeList;
import com.ralnoro.analytics.crm.flow.client.SortByDO;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as a non-SQL flow node that also takes part in copy and paste through the CINodeCopyPaste
 * contract.
 */
public class MALimitNode extends MANonSQLNode implements CINodeCopyPaste {
    /**
     * Working list that resetNodeDefinition replaces with freshly built line items and then hands
     * to the node data DO, so the DO holds this same list instance.
     */
    private ArrayList _limitLineItems = new ArrayList();
    /**
     * True only inside updateNodeDataDO, around the superclass update; markDirty reads it to
     * decide whether to rebuild the line items.
     */
    private boolean _sortOnlyChange = false;

    public MALimitNode(MAFlow maFlow, String nodeID) throws ApplicationException {

        // The constant 8 goes to the superclass unchanged; getNodeID and getNodeName below are
        // read only after the superclass constructor has set them.
        super(8, maFlow, nodeID);
        setNodeDataDO(new LimitNodeDataDO(getNodeID(), getNodeName()));
    }

    /**
     * When updateCounts is true, validates, assigns a new output member table, builds a
     * synchronous query, executes it and applies its results before the superclass refresh; with
     * updateCounts false only the superclass refresh runs.
     */
    public NodeDataDO refreshNodeData(NodeDataDO nodeData, String userID, boolean updateCounts) throws ApplicationException {
        if (updateCounts) {
            ProblemReport problemReport = validateNodeIsExecutable(nodeData, false, true, null);
            if (ProblemReport.hasProblems(problemReport))
                throw new UserException(problemReport);

            // Set the member table.
            LimitNodeDataDO lnddo =  (LimitNodeDataDO) nodeData;
            // The fresh member table becomes the limit process's output table, because
            // buildMAQuery reads nodeData.getMemberTableDO() for both the output table and the
            // delete-on-removal list.
            lnddo.setMemberTableDO(getMAFlow().getNewMemberTableDO());
            MAQueryInterface maQuery = buildMAQuery(getMAFlow().getUser(),(LimitNodeDataDO) nodeData, false, null, false, false, false);
            maQuery.execute();
            postSyncExecutionUpdate(maQuery, nodeData);
        }
        nodeData = super.refreshNodeData(nodeData, userID, updateCounts);
        return nodeData;
    }

    /**
     * Executes this node's query
     */
    public List<String> run(String userId, boolean async, TaskSequence maTasks, boolean forceExecution, boolean produceExports) throws ApplicationException {
        MAQueryInterface maQuery = null;
        // The superclass result is returned only when this call builds no query; otherwise it is
        // replaced by this node's query name at the end.
        List<String> tasksToWaitOn = super.run(userId, async, maTasks, forceExecution, produceExports);

        // Builds a query only for a synchronous call or when the node is not already queued; an
        // async call on a queued node leaves maQuery null.
        if ((!async) || (!super.isInTaskSequence())) {
            // Validate the current node data before building the query
            ProblemReport problemReport = validateNodeIsExecutable(getNodeDataDO(), async, true, null);
            if (ProblemReport.hasProblems((problemReport))){
                markDirty();
                // Uses the same state value that getNodeExecutionAttributeList treats as the error
                // state.
                this.setNodeState(2);
                throw new UserException(problemReport);
            }

            // Set the member table.
            setMemberTableDO(getMAFlow().getNewMemberTableDO());
            // Built after the new member table is set, so the query writes to that table rather
            // than a previous one.
            maQuery = buildMAQuery(userId, (LimitNodeDataDO)getNodeDataDO(), async, maTasks, false, forceExecution, produceExports);

            // Add query to task list, or execute it.
            if (async) {
                getLog().info("Added limit node " + getNodeName() + " to task sequence.");
                maTasks.add(maQuery);

                // Marking the node as queued makes later async run calls skip the block above, so
                // the same query is not added twice.
                markInTaskSequence();
            } else {
                maQuery.execute();
                NodeDataDO nddo = this.getNodeDataDO();
                postSyncExecutionUpdate(maQuery, nddo);
                // The total count passed here is read from the DO after postSyncExecutionUpdate
                // has applied the query results.
                postExecutionUpdate(nddo.getTotalCount());
            }
        }

        if (maQuery != null) {
            // Dependents wait on a single name, the limit query's name, which buildMAQuery sets to
            // this node's ID.
            tasksToWaitOn = new ArrayList<String>(1);
            tasksToWaitOn.add(maQuery.getName());
        }

        return tasksToWaitOn;
    }

    /**
     * Assembles the limit stored process from the node data: the input table comes from
     * buildExtendedInputTable (wide or upstream), then limit-by, limit type, limits, sort
     * variables, output table and subject are copied in. With sqlGenerationOnly true, the
     * wide-table query is recorded rather than run or queued.
     */
    private MAQueryInterface buildMAQuery(String userID, LimitNodeDataDO nodeData, boolean async, TaskSequence maTasks, boolean sqlGenerationOnly, boolean forceExecution, boolean produceExports) throws ApplicationException {
        LimitStoredProcessData limitData = new LimitStoredProcessData(getSID());
        MemberTableDescriptor wideTableDescriptor = buildExtendedInputTable(userID, async, maTasks, nodeData, sqlGenerationOnly, limitData, forceExecution, produceExports);
        // A null descriptor leaves the stored process with no input table.
        if(wideTableDescriptor != null){
        	limitData.setInputTable(wideTableDescriptor.getMemberTableDO());
        }
        else{
        	limitData.setInputTable(null);
        }
        limitData.setLimitBy(nodeData.getLimitBy());
        limitData.setLimitType(nodeData.getLimitType());
        // Gives one limit per line item, for example [Integer 25] in percent mode or [Long 1000]
        // in count mode.
        limitData.setLimits(getLimits(nodeData));
        limitData.setSortVarList(nodeData.getSortByList());
        limitData.setOutputTable(nodeData.getMemberTableDO());
        limitData.setSubject(getInputSubjectID());
        limitData.setSupportMemberCount(false);

        DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
        StoredProcessInterface spi = dpml.createStoredProcess(getSID(), limitData);
        MAQueryInterface maQuery = null;

        maQuery = dpml.createMAQuery(getSID());

        // set this node's id and name in the query properties (for error messages)
        Map propertyMap = maQuery.getProperties();
        // A missing property map is created and attached first, then filled and set again, so the
        // query carries the node identity keys either way.
        if (propertyMap == null) {
            propertyMap = new QueryPropMap();
            maQuery.setProperties(propertyMap);
        }
        propertyMap.put("node_id", getNodeID());
        propertyMap.put("node_name", getNodeName());
        propertyMap.put("flow_id", getFlowID());
        maQuery.setProperties(propertyMap);


        maQuery.setStoredProcess(spi);
        maQuery.setMember(nodeData.getMemberTable());
        maQuery.setSubjectId(getInputSubjectID());
        // Naming the query with the node ID is what lets run return it as the task to wait on; the
        // wide-table query uses a suffixed name so the two never collide.
        maQuery.setName(getNodeID());

        // Set table to be deleted when MAQuery is removed.
        List tablesToDelete = new ArrayList(1);
        tablesToDelete.add(nodeData.getMemberTableDO());
        maQuery.setTablesCreatedByTask(tablesToDelete);

        // In the wide-table case, the precursor list is the wide-table query's name, so the limit
        // query is ordered after it; otherwise it is whatever the upstream descriptor reported.
        maQuery.setExeRule(FlowUtility.getExecutionRule(wideTableDescriptor.getPrecursorTaskList()));


        return maQuery;
    }


    /**
     * Updates this node more info about the execution of its query.
     */
    protected void updateAfterAsynchExecution(MAResultData maResultData) throws ApplicationException {

        // Limit results are handled by the superclass; for the wide table query only failures are reported.
        if (maResultData instanceof MALimitResultData) {
            super.updateAfterAsynchExecution(maResultData);
        } else {
            if (!maResultData.getResultsOK()) {
                Serializable[] args = {getNodeName()};
                getLog().error("An error has occurred processing the wide table query for node: " + getNodeName());
                throw new UserException(ErrorCode.WIDE_TABLE_ERROR, args);
            }
        }
    }


    /**
     * Sync query completed, update the DO from its results.
     *
     * @param maResultData
     * @param nodeData
     * @throws ApplicationException
     */
    public void updateFromResults(MAResultData maResultData, NodeDataDO nodeData) throws ApplicationException {
        // Copies the per-line-item counts from the stored-process result onto the DO's line items
        // by index, sums them into the result's count, and recalculates each item's derived
        // values. For example, counts [500] and unique counts [480] against one line item give
        // actualCount 500, uniqueCount 480 and a total of 500.
        if (maResultData.getResultsOK()) {
            MALimitResultData limitResults = (MALimitResultData)maResultData;
            LimitNodeDataDO dataDO = (LimitNodeDataDO)nodeData;
            List lineItems = dataDO.getLineItems();
            List counts = limitResults.getCounts();
            List uniqueCounts = limitResults.getUniqueCounts();

            int numberLineItems = lineItems.size();
            int numberCounts = counts.size();
            int numberUniqueCounts = uniqueCounts.size();

            // All three lists must be the same length, because the loop below pairs them purely by
            // position.
            if ((numberLineItems != numberCounts) || (numberLineItems != numberUniqueCounts))
                throw new ApplicationException("Inconsistent results data. Numbers of line items, counts and unique counts do not match");

            long total = 0;
            long uniqueTotal = 0;
            for (int i=0; i<lineItems.size(); i++) {
                LimitNodeLineItemDO lineItem  = (LimitNodeLineItemDO) lineItems.get(i);
                // Each count is expected to be a Long; the cast fails for any other element type.
                long count = ((Long) counts.get(i)).longValue();
                long uniqueCount = ((Long) uniqueCounts.get(i)).longValue();
                lineItem.setActualCount(count);
                lineItem.setUniqueCount(uniqueCount);
                total += count;
                uniqueTotal +=uniqueCount;
                // Recomputed after the actual count is set, so actualPercent reflects the new
                // count.
                updateCalculatedLineItemValues(lineItem, dataDO.isPercents());
            }
            // Only the plain count total goes on to the superclass, as the node's count.
            maResultData.setCount(total);
            super.updateFromResults(maResultData, nodeData);
        }
        else {
            // The node is marked dirty before the stored-process exception is built and thrown.
            markDirty();
            throw FlowUtility.getStoredProcessException(maResultData, getLog());
        }
    }


    /**
     * Returns the stored node data DO without any UI-specific change.
     */
    public NodeDataDO getNodeDataDOForUI() throws ApplicationException {
        return super.getNodeDataDO();
    }

    /**
     * Treats an edit as sort-only when both the current and incoming line item lists are non-null
     * and equal. It sets the flag for the duration of the superclass update, so any markDirty made
     * during that update keeps the line items, then recomputes the node state and clears the flag.
     */
    public void updateNodeDataDO(String userID, NodeDataDO nodeData) throws ApplicationException {

        boolean sortOnlyChange = true;
        LimitNodeDataDO lnddo = (LimitNodeDataDO) nodeData;
        
        // is this a sort only change made to the node
        // sort only if lineItems are the same
        if (getNodeDataDO() == null)
            sortOnlyChange = false;
        
        LimitNodeDataDO refreshDO = (LimitNodeDataDO)getNodeDataDO();
        if (lnddo.getLineItems() == null)
            sortOnlyChange = false;
        
        if (refreshDO.getLineItems() == null)
            sortOnlyChange = false;
        
        boolean areEqual = false;
        // List.equals compares the line items element by element in order, using
        // LimitNodeLineItemDO.equals. The both-null branch cannot leave the flag true, because the
        // null checks above have already cleared it.
        if ((refreshDO.getLineItems() == null && lnddo.getLineItems() == null)
        	|| ((refreshDO.getLineItems() != null) && (refreshDO.getLineItems()).equals(lnddo.getLineItems())))
        {
        	areEqual = true;
        }
        
        if (!areEqual)
            sortOnlyChange = false;
        
        this.setSortOnlyChange(sortOnlyChange);        
            
            super.updateNodeDataDO(userID, nodeData);
 
        // The state is recomputed after the superclass has applied the new data.
        this.setNodeState(this.updateNodeState());
        // The flag is cleared so that later markDirty calls reset the line items again.
        this.setSortOnlyChange(false);
    }

    /**
     * Rebuilds every line item as a new object that keeps only the required value matching the
     * limit-by mode, with actual count and percent set to -1 and the total taken from the upstream
     * node. For example, limit-by "count" with required count 1000 and upstream total 4000 gives
     * requiredCount 1000, requiredPercent -1 and totalCount 4000. The number of items is
     * preserved.
     */
    private void resetNodeDefinition(NodeDataDO nodeData) throws ApplicationException {
        // Allocate a new node data DO for the lineItems

        MANode upstreamNode = getOnlyInputNode();
        LimitNodeDataDO lnddo = (LimitNodeDataDO) nodeData;
        _limitLineItems = new ArrayList();
        List inputLines = lnddo.getLineItems();
        Iterator inputIterator = inputLines.listIterator();
        while (inputIterator.hasNext()) {
            LimitNodeLineItemDO LineItemDoIn = (LimitNodeLineItemDO) inputIterator.next();
            LimitNodeLineItemDO LineItemDONew = new LimitNodeLineItemDO();

            LineItemDONew.setActualCount(-1);
            LineItemDONew.setActualPercent(-1);

            // If we choose a limit by as count we reset the percent
            if (lnddo.getLimitBy().equals("count")){
            	 LineItemDONew.setRequiredPercent(-1);
            	 LineItemDONew.setRequiredCount(LineItemDoIn.getRequiredCount());
            }else{
            	 LineItemDONew.setRequiredPercent(LineItemDoIn.getRequiredPercent());
            	 LineItemDONew.setRequiredCount(-1);
            }

            // assign the total count only if we have an upstream node, else we set it to -1
            if (upstreamNode != null)
            {
            	LineItemDONew.setTotalCount(getOnlyInputNode().getTotalCount());
            }
            else
            {
            	LineItemDONew.setTotalCount(-1);
            }

            _limitLineItems.add(LineItemDONew);
        }

        // The DO now holds _limitLineItems, so later changes to that list show up in the DO.
        lnddo.setLineItems(_limitLineItems);
        setNodeDataDO(lnddo);
    }

    /**
     * Fills in whichever required figure the mode leaves open and computes the actual percent,
     * both against the upstream total. For a total of 2000: 25 percent gives a requiredCount of
     * 500; a required count of 300 gives round(15.0) = 15 percent; a count of 2500 is capped at
     * 100; an actual count of 500 gives 25.
     */
    private void updateCalculatedLineItemValues(LimitNodeLineItemDO lnlido, boolean isPercent) throws ApplicationException {

    	if(lnlido != null){
	        long totalCount = getOnlyInputNode().getTotalCount();
	        long requiredPercent = lnlido.getRequiredPercent();
	        
	        long requiredCount = lnlido.getRequiredCount();
	        
	        long actualCount = lnlido.getActualCount();
	        long actualPercent = lnlido.getActualPercent();
	
	        // With a total of zero or below, the required values are left exactly as stored.
	        if (totalCount > 0) {
	            if (isPercent){
	            	// Integer division truncates: a total of 999 at 10 percent gives 9990 / 100 =
	            	// 99.
	            	requiredCount = (totalCount * requiredPercent)/100;
	            }
	            else {
	                if(requiredCount >= totalCount)
	                    requiredPercent = 100;
	                
	                else{
	                	requiredPercent = Math.round(100d*requiredCount/totalCount);
	                }
	            }
	        }
	
	        // An actual count of zero or the -1 sentinel reports 0 percent.
	        if (actualCount > 0) {
	            actualPercent = Math.round(100d*actualCount/(double)totalCount);
	        } else
	            actualPercent = 0;
	
	        lnlido.setTotalCount(totalCount);
	        // The narrowing casts rely on percentages staying small; the computed ones fall in the
	        // range 0 to 100.
	        lnlido.setRequiredPercent((int)requiredPercent);
	        lnlido.setRequiredCount(requiredCount);
	        lnlido.setActualCount(actualCount);
	        lnlido.setActualPercent((int)actualPercent);
    	}
    }

    /**
     * Produces the list of limits in line-item order, boxed as Integer percents or Long counts
     * depending on isPercents.
     */
    private List getLimits(LimitNodeDataDO lnddo) throws ApplicationException {

        List limits;
        limits = new ArrayList();
        List lineItems = lnddo.getLineItems();
        Iterator iterator = lineItems.iterator();
        boolean isPercent = lnddo.isPercents();
        LimitNodeLineItemDO lineItem;

        while (iterator.hasNext()) {
            lineItem = (LimitNodeLineItemDO) iterator.next();
            if (isPercent)
                limits.add(new Integer(lineItem.getRequiredPercent()));
            else
                limits.add(new Long(lineItem.getRequiredCount()));
            
        }
        return limits;
    }

    /**
     * @return a list of node characteristics displayed in the node properties report.
     * @throws ApplicationException
     */
    public List getNodeAttributeList() throws ApplicationException {
        NodeAttributeList nodeAttrs = (NodeAttributeList) super.getNodeAttributeList();
        LimitNodeDataDO nodeData = (LimitNodeDataDO) getNodeDataDO();
        // The "LimitBy." prefix is combined with the stored limit-by value for
        // FlowUtility.convertValue.
        nodeAttrs.add(FlowResources.getResource("LimitNodeDocReport.LimitBy.txt"), FlowUtility.convertValue("LimitBy.", nodeData.getLimitBy()));

        List lineItemList = nodeData.getLineItems();
        if (lineItemList != null && lineItemList.size() > 0) {
            LimitNodeLineItemDO lnlido = (LimitNodeLineItemDO) lineItemList.get(0);
            nodeAttrs.add(FlowResources.getResource("LimitNodeDocReport.TotalCount.txt"), lnlido.getTotalCount());
            nodeAttrs.add(FlowResources.getResource("LimitNodeDocReport.RequiredCount.txt"), lnlido.getRequiredCount());
            nodeAttrs.add(FlowResources.getResource("LimitNodeDocReport.RequiredPercent.txt"), lnlido.getRequiredPercent());
            nodeAttrs.add(FlowResources.getResource("LimitNodeDocReport.ActualCount.txt"), lnlido.getActualCount());
            nodeAttrs.add(FlowResources.getResource("LimitNodeDocReport.ActualPercent.txt"), lnlido.getActualPercent());
            nodeAttrs = addSortAttributes(nodeAttrs);
        }

        return nodeAttrs;
    }


    /**
     * Describes the SQL this node would run without executing it, by building the query with async
     * and sqlGenerationOnly both true against a throwaway TaskSequence. The wide-table queries
     * recorded during the build are listed, followed by the stored-process description.
     */
    public List getNodeExecutionAttributeList() throws ApplicationException {
        NodeExecutionAttributeList nodeXAttrs = new NodeExecutionAttributeList();

        if (getNodeDO().getNodeState() != 2) {
            if (!doUpstreamNodesNeedExecuting()) {
                // Runs before the build that adds wide-table queries through addWideTableQuery.
                initializeWideTableQueries();
                TaskSequence maTasks = new TaskSequence(getSID(), TaskType.TASK_TYPE_FLOW);
                try {
                    MAQueryInterface maQuery = buildMAQuery(getMAFlow().getUser(), (LimitNodeDataDO)getNodeDataDO(), true, maTasks, true, false, false);

                    // Any wide tables created for this node
                    nodeXAttrs = FlowUtility.addWideTableQueryAttributes(getWideTableQueries(), nodeXAttrs);
                    // SqlAttributes that describe the stored proc(s) for the main query
                    nodeXAttrs.add(FlowUtility.getStoredProcessDescription(maQuery, true));
                } finally {
                    // Called in finally, so the unlock for the temporary sequence runs even if
                    // building or describing throws.
                    getMAFlow().unlockAllNodesInTaskSequence(maTasks);
                }
            } else {
                // One or more upstream nodes have not been executed
                nodeXAttrs.add("", FlowResources.getResource("AuditLogReport.UpstreamNodesNotRun.txt"));
            }
        } else {
            // This node is in error state
            nodeXAttrs.add("", FlowResources.getResource("AuditLogReport.InsufficientInfo.txt"));
        }

        return nodeXAttrs;
    }


    /**
     * After the input is removed, the line items are rebuilt, so their actual counts reset to -1
     * and their totals come from whatever input is left.
     */
    public void removeInputNode(String node) throws ApplicationException {
        super.removeInputNode(node);
        resetNodeDefinition(getNodeDataDO());
    }


    /**
     * Picks the input for the limit process. With sort variables set, it creates a wide-table
     * query over the upstream data pattern that outputs the sort variables plus the subject
     * variables; that query is a precursor with rows preserved, and it is executed, queued or only
     * recorded. Without sort variables, it uses the upstream member table descriptor. It returns
     * the chosen table and the tasks the limit query must wait on.
     */
    private MemberTableDescriptor buildExtendedInputTable(String userID, boolean async, TaskSequence maTasks,
                                                          LimitNodeDataDO lnddo, boolean sqlGenerationOnly,
                                                          LimitStoredProcessData limitData, boolean forceExecution, boolean produceExports) throws ApplicationException {
        MAQueryInterface maQueryInterface = null;
        List precedentTaskList = null;
        List waitList = null;
        MemberTableDO memberTableDO = null;

        if (requireExtendedInputTable(lnddo)) {
            // The wide table gets its own new member table, separate from the limit output table.
            MemberTableDO wideTableDO = getMAFlow().getNewMemberTableDO();
            memberTableDO = wideTableDO;

            DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
            List varsList = new ArrayList();
            List sortDOList = lnddo.getSortByList(); //as sortByDO
            
            if(sortDOList != null)
            {
	            Iterator i = sortDOList.iterator();
	            while (i.hasNext()) {
	                SortByDO sdo = (SortByDO) i.next();
	                // Each sort entry is resolved to its variable info through the variable
	                // reference ID.
	                VarInfoDO vido = dpml.getVarInfo(getSID(), sdo.getVarRef().getVarInfoId());
	                varsList.add(vido);
	            }
            }            
            // Subject variables are appended after the sort variables, so the output columns list
            // the sort variables first.
            varsList.addAll(this.getSubjectVars());
            maQueryInterface = dpml.createMAQuery(getSID());

            MADataPatternBaseInterface upstreamDPF = null;
            MANode upstreamNode = null;
            upstreamNode = getOnlyInputNode();

            // The upstream node supplies its data pattern and its own precedent tasks, using the
            // same async, task sequence and execution flags as this call.
            DataPatternBaseAndPrecedence dpbap = upstreamNode.getDPForTS(userID, async, maTasks, forceExecution, produceExports);
            upstreamDPF = dpbap.getInterface();
            precedentTaskList = dpbap.getPrecedentTaskList();
            maQueryInterface.setInterface(upstreamDPF);
            maQueryInterface.setMember(wideTableDO.getTableName());
            maQueryInterface.setSubjectId(upstreamNode.getOutputSubjectID());
            maQueryInterface.setOutputVarsList(varsList);
            maQueryInterface.setName(getNodeID() + "_W");

            // Clears any existing input descriptor before adding the single wide-table descriptor.
            limitData.setInputTableDescriptor(null);

            limitData.addInputTableDescriptor(buildInputWideTableDescriptor(wideTableDO, varsList));

            // The query which creates the extended input table is a precursor for the limit process
            maQueryInterface.setIsPrecursor(true);

            List tablesToDelete = new ArrayList(1);
            tablesToDelete.add(wideTableDO);
            maQueryInterface.setTablesCreatedByTask(tablesToDelete);

            // Execution is ordered after the upstream precedent tasks.
            maQueryInterface.setExeRule(FlowUtility.getExecutionRule(precedentTaskList));

            // keep rows with missing data
            maQueryInterface.setPreserveRows(true);

            // set this node's id and name in the query properties (for error messages)
            Map propertyMap = maQueryInterface.getProperties();
            if (propertyMap == null) {
                propertyMap = new QueryPropMap();
                maQueryInterface.setProperties(propertyMap);
            }
            propertyMap.put("node_id", getNodeID());
            propertyMap.put("node_name", getNodeName());
            maQueryInterface.setProperties(propertyMap);

            // Add this query to the list that the Limit node will wait on
            waitList = new ArrayList(1);
            waitList.add(maQueryInterface.getName());

            // There are three modes: queue into maTasks when async, execute now when synchronous,
            // or only record for description when sqlGenerationOnly.
            if (!sqlGenerationOnly) {
                if (async)
                    maTasks.add(maQueryInterface);
                else
                    maQueryInterface.execute();
            } else {
                addWideTableQuery(maQueryInterface);
            }
        } else {
            // No extended table necessary
            if (!sqlGenerationOnly) {
                // The upstream node may return no descriptor; then the input table and wait list
                // are both null.
                MemberTableDescriptor memberTableDescriptor = getOnlyInputNode().getMemberTableDescriptor(userID, getNodeID(), async, maTasks, forceExecution, produceExports);
                if(memberTableDescriptor !=null)
                {
                	memberTableDO = memberTableDescriptor.getMemberTableDO();
                	waitList = memberTableDescriptor.getPrecursorTaskList();
                }
                else
                {
                	memberTableDO = null;
                	waitList = null;
                }
                limitData.setInputTableDescriptor(buildInputTableDescriptor());
            } else {
                // In description mode, only the upstream table is read; no input descriptor is set
                // and there is no wait list.
                memberTableDO = getOnlyInputNode().getMemberTableDO();
            }
        }
        return new MemberTableDescriptor(memberTableDO, waitList, true);
    }


    /**
     * An extended table is needed exactly when the sort list is non-null and non-empty.
     */
    private boolean requireExtendedInputTable(NodeDataDO nodeData) throws ApplicationException {
        boolean required = false;

        if (  (nodeData.getSortByList() != null)
                && (nodeData.getSortByList().size() > 0) ) {
            required = true;
        }
        return required;
    }

    /**
     * Checks the limit definition and adds one INVALID_LIMIT_DATA problem if any rule fails: no
     * line items, a null limit type, more than one "totalCount" item, a percent outside 0 to 100,
     * or a negative count. For example, 150 percent fails. A limit type other than "totalCount"
     * throws CodingException at once when at least one line item exists. Superclass validation
     * always runs afterwards and can add its own problems.
     */
    public ProblemReport validateNodeIsExecutable(NodeDataDO nodeData, boolean async, boolean logExceptions, ProblemReport problemReport) throws ApplicationException {

        boolean ok = true;
        LimitNodeDataDO lnddo = (LimitNodeDataDO) nodeData;
        List lineItems = lnddo.getLineItems();
        if (lineItems == null)
            ok = false;
        else if (lineItems.size() < 1)
            ok = false;

        String limitType = lnddo.getLimitType();
        boolean isPercents = lnddo.isPercents();
        if (limitType == null)
            ok = false;

        else {
            // Validate Line Items - there should only be one line item at this time
            LimitNodeLineItemDO lineItem;
            
            // The null guard lets a null list skip the loop, since ok is already false.
            for (int i=0; lineItems != null && i < lineItems.size(); i++) {
            	lineItem = (LimitNodeLineItemDO) lineItems.get(i);

                // validate for limit types
                if (limitType.equals("comboNode"))
                    throw new CodingException("Limit type not implemented " +limitType);

                else if (limitType.equals("previousNode"))
                    throw new CodingException("Limit type not implemented " +limitType);

                else if (limitType.equals("totalCells"))
                    throw new CodingException("Limit type not implemented " +limitType);

                else if (limitType.equals("totalCount")) {
                    // maximum of one limit count line item / percentage per limit node
                    if (i > 0){
                        // A second line item still goes through the range checks below, but the
                        // node is already invalid.
                        ok = false;
                    }

                    if (isPercents) {
                        // make sure requiredPercent is in the range of 0 - 100 percent
                        int requiredPercents = lineItem.getRequiredPercent();
                        if (requiredPercents < 0 || requiredPercents > 100)
                        	ok = false;
                    }
                    else {
                        // make sure count is not negative
                        long requiredCount = lineItem.getRequiredCount();
                        if (requiredCount < 0)
                        	ok = false;
                    }

                } else {
                    //Unrecognized limit type
                    throw new CodingException("Limit type not implemented " +limitType);
                }

            }   // end of for loop
        }

        if (!ok) {
            if (logExceptions)
                getLog().error("Node Name:"+this.getNodeName()+", Node ID:"+this.getNodeID()+" - tried to execute limit node without any limit data");
            // Only one problem is added, however many rules failed.
            problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.INVALID_LIMIT_DATA, getNodeID(),getNodeName()), problemReport);
        }

        problemReport = super.validateNodeIsExecutable(nodeData, async, logExceptions, problemReport);
        return problemReport;
    }


    /**
     * Unless the current change is sort-only, rebuilds the line items before the superclass marks
     * the node dirty, which discards the previous actual counts.
     */
    public void markDirty(boolean markChildren, boolean forExecution, Set dirtyNodes) throws ApplicationException{

        if (!isSortOnlyChange()){
            resetNodeDefinition(getNodeDataDO());}

        super.markDirty(markChildren, forExecution, dirtyNodes);
    }

    public boolean isSortOnlyChange() {
        return _sortOnlyChange;
    }

    public void setSortOnlyChange(boolean bool) {
        _sortOnlyChange = bool;
    }

    /**
     * Paste, delete, add new node - check invariants are intact for model
     * @param problemReport
     * @return
     * @throws ApplicationException
     */
    public ProblemReport sanityCheck(ProblemReport problemReport) throws ApplicationException {
        // Adds no limit-specific checks beyond those of the superclass.
        problemReport = super.sanityCheck(problemReport);

        return problemReport;
    }


    /**
     * After the superclass places the pasted node, copies the limit settings from the copied
     * node's DO into this node's DO, then recomputes the state. It returns the superclass problem
     * report.
     */
    public ProblemReport updateFromOldNodeDescriptor(CINodeClipboardEntry nodeDescriptor, int xOffset, int yOffset, Map<CINodeID, CINodeID> old2NewNodeIDMap, ProblemReport pr) throws ApplicationException {
        ProblemReport pr2 = super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, yOffset, old2NewNodeIDMap,pr);

        LimitNodeDataDO pasteNodeDDO = (LimitNodeDataDO)getNodeDataDO();
        LimitNodeDataDO copiedNodeDDO  = (LimitNodeDataDO)nodeDescriptor.getNodeDataDO();

        pasteNodeDDO.updateDataForNodePaste(copiedNodeDDO);

        int newNodeState = updateNodeState();
        this.setNodeState(newNodeState);
        return pr2;
    }

    /**
     * The copy decision is left entirely to the superclass.
     */
    public NodeCopyDescription validateCopyable(List<CINodeID> copySetNodes) throws ApplicationException {
        NodeCopyDescription copydes = super.validateCopyable(copySetNodes);
        return copydes;
    }

    /**
     * A copyable node gets the superclass clipboard entry; otherwise it gets an empty entry with
     * no node data. In both cases, any copy problems are merged into the entry's report.
     */
    public CINodeClipboardEntry createSingleCopyPasteDescriptor(List<CINodeID> copySetNodes, List<CINodeClipboardEntry> currentClipboard) throws ApplicationException {
        // Create nodeClipboardEntry
        CINodeClipboardEntry nodeClipboardEntry = null;
        // Set this node to copyable or not copyable based on decision logic
        NodeCopyDescription nodeCopyDescription = validateCopyable(copySetNodes);

        if (nodeCopyDescription.isCopyable()) {
            // CI Node
            nodeClipboardEntry = super.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);
        } else {
            // Create nodeClipboardEntry with no NodeDataDO
            nodeClipboardEntry= new CINodeClipboardEntry();
        }

        // Add in problem report
        if (ProblemReport.hasProblems(nodeCopyDescription.getProblemReport()))
            nodeClipboardEntry.setProblemReport(ProblemReport.addAll(nodeCopyDescription.getProblemReport(), nodeClipboardEntry.getProblemReport()));

        return nodeClipboardEntry;
    }


    /**
     * After paste, resets the total count of each line item to -1 so it is refreshed.
     */
    protected void updatePastedLineItems() throws ApplicationException {
        List<LimitNodeLineItemDO> pasteLineItems = ((LimitNodeDataDO)getNodeDataDO()).getLineItems();
        for (LimitNodeLineItemDO pasteLineItem : pasteLineItems) {
            // Uses the same -1 unknown-total sentinel that resetNodeDefinition uses when there is
            // no upstream node.
            pasteLineItem.setTotalCount(-1L);
        }
    }

}
