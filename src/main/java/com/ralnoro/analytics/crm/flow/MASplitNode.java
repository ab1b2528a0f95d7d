/*
 * Divides the members arriving from a single input node into output groups, one line item (cell)
 * per group. Groups can be filled by requested counts or percents, by the values or clusters of an
 * upstream controlling node, or by a data item held in a hidden select node. Dialog edits pass
 * through refreshNodeData and updateNodeDataDO, which rebuild the line items, keep the group map
 * in _groupNodeMap in step, and recreate or relink output cells. A run goes from run to
 * executeSplit to buildMAQuery, which may first add a wide-table precursor query and then builds a
 * split stored-process query. Results come back through postSyncExecutionUpdate or
 * updateAfterAsynchExecution, and both feed updateTotals and updateCalculatedValues.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.custdata.client.IntervalVarDataDO;
import com.ralnoro.analytics.crm.custdata.client.MADataPatternBaseInterface;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.custdata.ejb.MASplitResultData;
import com.ralnoro.analytics.crm.custdata.ejb.SplitStoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.CellLineItem;
import com.ralnoro.analytics.crm.flow.client.ClusterDO;
import com.ralnoro.analytics.crm.flow.client.ClusterNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.DiscreteLineItemDO;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.HistogramValueVO;
import com.ralnoro.analytics.crm.flow.client.IntervalLineItemDO;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.flow.client.NodeExecutionAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeGroupDescriptionDO;
import com.ralnoro.analytics.crm.flow.client.SelectCriteriaVO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.SortByDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeDataVO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeLineItemVO;
import com.ralnoro.analytics.crm.flow.ejb.FlowBean;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.sql.SQLExpressionDOCore;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.ListStringUtils;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A split node represents a node that splits an upstream population of members into groups. 
 * The split node can optionally be controlled by attached SelectNode or Cluster node in the flow.
 * <p>
 * The management of the split node depends on the split type
 * and whether the upstream node is a select or cluster node.
 * <p>
 * It sports line items (cell definitions), some of which are set by the user and some of which 
 * are retrieved by polling the controlling node.
 */
public class MASplitNode extends MACellGeneratingNode implements MANodeCopyPaste {
    /**
     * Group map built by the node helper from the current line items. It is replaced wholesale,
     * never merged, on each save or cell recreation, and it is passed to
     * createLineItemListFromHiddenNode whenever line items are rebuilt from a controlling node.
     */
    private Map _groupNodeMap = new HashMap();
    /**
     * Group map computed during refreshNodeData and held until the next updateNodeDataDO. If that
     * save matches the refreshed data, it becomes the live _groupNodeMap and is then set back to
     * null.
     */
    private Map _refreshGroupMap = null;
    /**
     * Starts false and is set true at the end of updateNodeDataDO, reloadSetup and paste. Until
     * then, markDirty neither sets the dirty flag nor calls checkForChangeToSplitOnNode.
     */
    private boolean _splitNodeSetup = false;
    // If True merge will be driven from the split table 
    // (which will update the select node table) or else it will be
    // driven from the select node
    private boolean _mergeDirectionFromSplit = true;

    
    /**
	 * Constructor 
     * 
     * @param maFlow the enclosing flow instance
     * @param nodeID the id of this node
     * @throws ApplicationException
	 */
	public MASplitNode(MAFlow maFlow, String nodeID) throws ApplicationException {
		super(7, maFlow, nodeID);
        // New nodes start as a counts split with empty line item and criteria lists, no
        // controlling node, no selected criteria and the have-split-criteria flag cleared.
        SplitNodeDataDO snddo = new SplitNodeDataDO(getNodeID(), getNodeName());
        snddo.setSplitType("counts");
        snddo.setLineItems(new ArrayList());
        snddo.setSplitCriteriaList(new ArrayList());  
        snddo.setSelectedSplitCriteria(null);
        snddo.setSplitOnNodeID(null);
        this.setDoNotHaveSplitCriteria(snddo);    
        // set the new nodeDataDO so that things will not get out of sync
        setNodeDataDO(snddo);
	}
    
    /**
     * Only a data-item split owns an attached hidden node, so any other split type, or a node with
     * no data yet, returns without change. For a data-item split, the split-on ID is resolved to a
     * node reference and handed to the node helper for deletion.
     */
    public void deleteAttachedSelectNodeQuietly() throws ApplicationException {

        SplitNodeDataDO snddo = getSplitNodeDataDO();
        if (null == snddo) {
            return;
        }
        if ("dataItem".equals(snddo.getSplitType())) {
            String nodeId = snddo.getSplitOnNodeID();
            CINode node = getNodeReference(nodeId);
            getNodeHelper().deleteAttachedNodeQuietly(node);
        }
    }

    /**
     * This method will execute the node's logic. Generally a node will build a query
     * to be executed at the DBMS and will then signal FlowBean that a query needs to
     * be run by adding the query to the current task list.
     * 
     * @return the names of the tasks to wait on.  
     */
    @Override
    public List<String> run(String userId, boolean async, TaskSequence maTasks, boolean forceExecution, boolean produceExports, NodeRunContext runContext) throws ApplicationException {
        
        // Validation comes first. On problems, the node is marked dirty, put in state 2 and the
        // report is raised as a UserException, so no upstream work is queued and no query is
        // built.
        ProblemReport problemReport = validateNodeIsExecutable(getNodeDataDO(),
                                                               async, true,  null);
        if (ProblemReport.hasProblems(problemReport))
        {
            markDirty();
            setNodeState(2); 
            throw new UserException(problemReport);
        }
        
        // The superclass run supplies the task names of upstream work. The split query's own name
        // is appended below, so callers wait on both.
        List<String> precursorTaskList = super.run(userId, async, maTasks, forceExecution, produceExports, runContext);
        setRunRequested(true);
        // executeSplit returns null when an async run finds the node already in a task sequence.
        MAQueryInterface maQuery = executeSplit(userId, async, maTasks, (SplitNodeDataDO)getNodeDataDO(), forceExecution, produceExports, runContext);
        // A synchronous run has already executed inside executeSplit, so its counts can be read
        // straight from the query's stored-process results here.
        if (!async) {
            long count = postSyncExecutionUpdate(maQuery, getNodeDataDO());
            postExecutionUpdate(count);
        }
       
        if (maQuery != null) {
            if (precursorTaskList == null) {
               precursorTaskList = new ArrayList<>(1);
           }
           precursorTaskList.add(maQuery.getName());
        }
        else if (getCurrentQueryID() != null){
            if (precursorTaskList == null) {
               precursorTaskList = new ArrayList<>(1);
           }
           precursorTaskList.add(getCurrentQueryID());   
        }

        return precursorTaskList;        
    }

    
    /**
     * method for executing a split node given the node data for the split node.
     * used by the run method and by refresh Node Data.
     * @param userId
     * @param maTasks
     * @param snddo
     * @throws ApplicationException
     */
    private MAQueryInterface executeSplit(String userId, boolean async, TaskSequence maTasks, SplitNodeDataDO snddo, boolean forceExecution, boolean produceExports, NodeRunContext runContext) throws ApplicationException {
        MAQueryInterface maQuery = null;
        
        // Work happens for every synchronous call, but an async call is skipped when the node is
        // already in a task sequence, so a queued node is not queued again. In that case null is
        // returned.
        if (!async || !isInTaskSequence()) {
            // IF the async request is coming directly from the user, set the node state to queued
            // otherwise, this method was called from a another method responding the the current state of the flow.
                   
            if(async)
            {
                // If this method is leading to the execution of an asynchronous task, make sure to lock and queue
                // any ancestors, so that field changes that might occur will not cause them to become dirty
                // while this task is running.
                if (isRunRequestedImmediate()) {
                    setNodeState(1);
                }
                markAncestorsLocked();
            }
            
            // Each line item gets a member table before the query is built, because the split
            // stored process writes into those tables as its outputs. Line items with the same
            // group name share one table.
            setOutputCellsMemberTableDO( snddo.getLineItems() ); 
            // A refresh passes no task sequence, so a synchronous sequence is created here and is
            // run by executeSyncRefreshTaskSequence below.
            if (null == maTasks) {
                maTasks = createSyncRefreshTaskSequence();
            }
            maQuery = buildMAQuery(userId, true, maTasks, snddo, forceExecution, produceExports, runContext);
            
            // For async runs, the query is only queued and the node is flagged as in a task
            // sequence. The query name becomes the current query ID, which
            // updateAfterAsynchExecution clears when results arrive.
            if (async) {
                String msg = "Added split node "+getNodeName()+" to task sequence.";
                getLog().info(msg);
                maTasks.add(maQuery);
                markInTaskSequence();
                setCurrentQueryID(maQuery.getName());
                MemberTableDO memberTableDO = new MemberTableDO(); 
                memberTableDO.setPrecursorTaskList(maQuery.getName());
            }
            else {
                // The split query is appended after any wide-table precursor already in the
                // sequence. The whole sequence is then executed before returning, so results are
                // ready for postSyncExecutionUpdate.
                maTasks.add(maQuery);
                executeSyncRefreshTaskSequence(maTasks);
            }
        }
        return maQuery;
    }
 

    /**
     * Builds the split stored-process query for the current line items. buildExtendedInputTable
     * supplies the input member table: it either queues or runs a wide-table query carrying the
     * extra variables the split needs, or uses the input node's own table. The split type then
     * picks the builder. The query's execution rule comes from the precursor task names in the
     * descriptor, so it waits on the wide-table query or on upstream tasks.
     */
    private MAQueryInterface buildMAQuery( String userID, boolean async, TaskSequence maTasks, SplitNodeDataDO snddo, boolean forceExecution, boolean produceExports, NodeRunContext runContext) throws ApplicationException {

        // A split needs exactly one input node. If getOnlyInputNode returns null, the build stops
        // with an ApplicationException.
        MANode inputNode = getOnlyInputNode();
        if (inputNode == null) {
            throw new ApplicationException("Cannot find input node for split");
        }
        
        // One SplitStoredProcessData object collects all arguments. buildExtendedInputTable adds
        // the input table descriptor and the type-specific builder adds the rest, so the same
        // instance must be passed to both.
        SplitStoredProcessData  splitData = new SplitStoredProcessData(getSID());
        
        MemberTableDescriptor memberTableDescriptor = buildExtendedInputTable(userID, async, maTasks, snddo, false, splitData, forceExecution, produceExports, runContext);
        MemberTableDO procInputMemberTableDO = null;
        if (memberTableDescriptor != null) {
            procInputMemberTableDO = memberTableDescriptor.getMemberTableDO();
        }
        
        MAQueryInterface query = null;
        String splitType = snddo.getSplitType();
        // previousNode and dataItem splits share the value-based builder, and counts and percents
        // share the size-based one. comboNode and any unknown type stop with a CodingException.
        if (splitType.equals("previousNode") || splitType.equals("dataItem")) {
            query = buildMAQuerySplitByNodeValue(userID, procInputMemberTableDO, async, maTasks, snddo, splitData);
        } 
        else if (splitType.equals("counts") || splitType.equals("percents")) {
            query = buildMAQueryCountOrPercent(userID, procInputMemberTableDO, splitType, snddo, maTasks, async, splitData);
        }       
        else if (splitType.equals("comboNode")) {
            throw new CodingException("Split by Combination of Nodes not yet implemented");
        }
        else {
            throw new CodingException("Unexpected Split Type: "+splitType);
        }

        query.setExeRule(FlowUtility.getExecutionRule(memberTableDescriptor.getPrecursorTaskList()));
        query.setSubjectId(getInputSubjectID());
        setQueryProperties(query);
        return query;
    }         

    /**
     * Builds a split that sends each member to the output table paired with a value, interval or
     * cluster of the controlling node. The controlling data comes from the live split-on node for
     * previousNode, or from the embedded hidden select data for dataItem. Input items must line up
     * one-to-one with this node's line items, and the two lists are walked in step.
     */
    private MAQueryInterface buildMAQuerySplitByNodeValue(String userID, MemberTableDO ancestorMemberTableDO, boolean async, TaskSequence maTasks, SplitNodeDataDO snddo, SplitStoredProcessData splitData) throws ApplicationException {
        MAQueryInterface maQuery = null;

        DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
        
        NodeDataDO splitOnNodeDataDO = null;
        if( snddo.getSplitType().equals( "previousNode" ) ) 
        {
            MANode splitOnNode = getSplitOnNode(snddo);
            if( null != splitOnNode )
            {
                splitOnNodeDataDO = splitOnNode.getNodeDataDO();
            }
        }
        else if( snddo.getSplitType().equals( "dataItem" ) ) {
            splitOnNodeDataDO = snddo.getSplitOnNodeDataDO();
        }
        else {
            throw new CodingException("BuildMAQuerySplitByNodeValue called for incorrect split type: "+snddo.getSplitType());
        }
        
        List lineItems = snddo.getLineItems();

        List inputLineItems = null;
        boolean isFilter = false;
        boolean isDiscrete = false;
        
        // Select data of the controller. It is null when the controller is unset or is not a
        // select node.
        SelectNodeDataDO splitNodeData = getSplitOnSelectNodeDataDO(snddo);

        // previousNode gets its input items from getInputLineItems, which also handles cluster
        // controllers. dataItem takes the selected line items of the embedded select data
        // directly.
        if( snddo.getSplitType().equals("previousNode") ){
            inputLineItems = getInputLineItems( snddo, splitOnNodeDataDO);
        }
        else {
            inputLineItems = ((SelectNodeDataDO)snddo.getSplitOnNodeDataDO()).getSelectedLineItems();
        }
        // A size mismatch means the controller changed its groups after the cells were made. The
        // cells are rebuilt, nodes are reset as runnable and the user is told, so no query is
        // built on stale pairings. For example, 4 line items against 5 selected values fail here.
        if (inputLineItems.size() != lineItems.size()) {
            recreateCells(snddo, null);
            resetNodesRunnable(true);
            throw new UserException(ErrorCode.CLUSTER_COUNT_CHANGED);
        }
         
        // additional information needed to determine how to create output table
        List outTableList = new ArrayList();
        List varValueList = new ArrayList();
        // A controller of type 1, whose data is treated as select data, makes this a filter split
        // on a variable. Anything else is handled as a cluster split.
        if ((splitOnNodeDataDO != null) && (splitOnNodeDataDO.getNodeType() == 1)) {
            // we split on a select node, we will be splitting on the variable
            isFilter = true;
            isDiscrete = splitNodeData.isDiscreteVariable();
            // For interval variables, the date type is sent only when the variable's metadata type
            // is Date; other interval variables clear it to null. Discrete variables pass the
            // select node's pattern flag instead.
            if (!isDiscrete) {
                // We also need to know if we split on a part of a date          
                
                SelectNodeDataDO selNodeDataDO = ( SelectNodeDataDO) snddo.getSplitOnNodeDataDO();
                String varInfoID = selNodeDataDO.getVarInfoId();
                VarInfoDO varInfoDO = dpml.getVarInfo( getSID(), varInfoID );
                if( varInfoDO.getType().equals("Date") )
                {
                    splitData.setDateType( selNodeDataDO.getDateType() );
                }
                else
                {
                    splitData.setDateType( null );
                }
            }
            else {
                splitData.setPatternMatch(splitNodeData.isPattern());
            }
        }
        
        splitData.setIsCluster(!isFilter);
        
        // Only i is tested; the size check above ensures j has as many entries. Each pass pairs a
        // line item's output table with the input item in the same position, cast by kind:
        // discrete, interval or cluster.
        for (Iterator i = lineItems.iterator(), j = inputLineItems.iterator() ; i.hasNext(); ) {
            SplitNodeLineItemDO snlido = (SplitNodeLineItemDO)i.next();
            outTableList.add(snlido.getMemberTableDO());
            if (isFilter) {
                if (isDiscrete) {
                    DiscreteLineItemDO lineItemDO = (DiscreteLineItemDO)j.next();
                    varValueList.add(lineItemDO);
                }
                else {
                    IntervalLineItemDO lineItemDO = (IntervalLineItemDO)j.next();
                    varValueList.add(lineItemDO);                               
                }
            }
            else {
               ClusterDO clusterDO = (ClusterDO)j.next();
               varValueList.add(clusterDO);
            }
        } 
        
        splitData.setInputTable(ancestorMemberTableDO);
        splitData.setOutputTableList(outTableList);
        splitData.setSortVarList(snddo.getSortByList());
     
        // Interval filters use the varInterval technique, while discrete filters and clusters use
        // var. Cluster splits name the fixed variable _CLUSTER as the split variable.
        if (isFilter) {
            if (isDiscrete) {
                splitData.setTechnique( "var" );
            }
            else {
                splitData.setTechnique( "varInterval" );                
            }
            SelectNodeDataDO selectNodeDataDO = getSplitOnSelectNodeDataDO(snddo);
            splitData.setSplitVar(selectNodeDataDO.getVarInfoId());            
        }
        else {
            splitData.setTechnique("var");
            splitData.setSplitVar("_CLUSTER");
        }
        
        // Limiting groups passes the maximum to the stored process and turns deduplication on.
        // Without a limit, deduplication is off.
        if (snddo.isLimitGroups()) {
            splitData.setMaxGroups(snddo.getMaxGroups());
            splitData.setDedup(true);               
        }
        else {
            splitData.setDedup(false);
        }
        splitData.setSplitVarValueList(varValueList);
        splitData.setPriorityOrder(snddo.getPrioritiesOrder());
        splitData.setSubject(getInputSubjectID());
        
        // The stored process is created from the filled argument object and wrapped in a query
        // with a unique task name. The query's own member table is listed as a table created by
        // the task.
        StoredProcessInterface spi = dpml.createStoredProcess(getSID(), splitData);
        maQuery = dpml.createMAQuery(getSID());
        maQuery.setStoredProcess(spi);
        maQuery.setName(getUniqueTaskName());
        setQueryProperties(maQuery);

        List tablesToDelete = new ArrayList(1);
        tablesToDelete.add(new MemberTableDO(maQuery.getMember()));
        maQuery.setTablesCreatedByTask(tablesToDelete);
    
        return maQuery;
    }

        
    /**
     * Builds a split that fills groups by requested size rather than by value. Each line item adds
     * one output table and one size entry: a proportion for percents, or a count for counts.
     */
    private MAQueryInterface buildMAQueryCountOrPercent( String userID, MemberTableDO ancestorMemberTableDO, String countOrPercent, SplitNodeDataDO snddo, TaskSequence maTasks, boolean async, SplitStoredProcessData splitData) throws ApplicationException {
        MAQueryInterface maQuery = null;

        List lineItems = snddo.getLineItems();
        DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
        
        Iterator i = lineItems.listIterator();
        // create temporary lists that we will need to pass to the stored process
        List outTableList = new ArrayList();
        List outCountList = new ArrayList();
        double totPctAskedFor = 0.0d;
        while (i.hasNext()) {
            SplitNodeLineItemDO snlido =( SplitNodeLineItemDO)i.next();
            // Percent requests become proportions, and an infinite entry gets 100 minus the total
            // asked for by the entries before it. Example: requests 30, 20 and infinite give
            // proportions 0.3, 0.2 and 0.5. Any request other than the string infinite must be a
            // Double here.
            if( countOrPercent.equals( "percents" ) )
            {
                double pct = 0.0d;
                Object requiredPercent = snlido.getRequiredPercent();
                if (requiredPercent.equals("infinite")) {
                    pct = 100.0d - totPctAskedFor;
                }
                else {
                    pct = ((Double)requiredPercent).doubleValue();
                }
                double proportion = pct/100.0d;
                Double proportionValue = new Double(proportion);
                outCountList.add(proportionValue);
                totPctAskedFor += pct;
            }                    
            else
            {
                // An infinite count is replaced by the node helper's maximum remainder count, so
                // that group takes whatever remains, up to that limit.
                Object count = snlido.getRequiredCount();
                if (count.equals("infinite")) {
                    count = new Long(getNodeHelper().getSplitMaxRemainderCount());
                }
                outCountList.add(count);
            }    
            outTableList.add(snlido.getMemberTableDO());
        }    
          
        splitData.setInputTable(ancestorMemberTableDO);
        splitData.setOutputTableList(outTableList);
        splitData.setSortVarList(snddo.getSortByList());

        // The first sort variable whose metadata says it has many rows for the node's subject
        // turns deduplication on, and the search stops there. Sort entries without a variable
        // reference or variable ID are skipped.
        boolean hasManyRows = false;
        List<SortByDO> sortItems = snddo.getSortByList();
        if (null != sortItems && !sortItems.isEmpty()) {
            for (SortByDO item : sortItems) {
                if (    (null != item.getVarRef())
                     && (null != item.getVarRef().getVarInfoId())
                     )
                {
                    VarInfoDO varDO = dpml.getVarInfo( getSID(), item.getVarRef().getVarInfoId() );
                    if (    (null != varDO)
                         && varDO.isManyRowsFor(snddo.getSubjectID())
                    ) {
                        hasManyRows = true;
                        break;
                    }
                }
            }
        }
        splitData.setDedup(hasManyRows);
        
        String splitType = snddo.getSplitType();
        if( splitType.equals( "counts" ) )
        {
            splitData.setTechnique( "count" );
            splitData.setCountList(outCountList);
        }
        else 
        {
            splitData.setTechnique( "percent" );
            splitData.setPercentList(outCountList);
        }
        
        // Counts and percents have no split variable, so a placeholder name is sent. The node's
        // assignment function is passed through unchanged.
        splitData.setAssignmentFunction(snddo.getAssignmentFunction());
        splitData.setSplitVar("NotUsed");
        splitData.setSubject(getInputSubjectID());
        StoredProcessInterface spi = dpml.createStoredProcess(getSID(), splitData);
        maQuery = dpml.createMAQuery(getSID());
        maQuery.setStoredProcess(spi);
        
        maQuery.setName(getUniqueTaskName());
        setQueryProperties(maQuery);

        List tablesToDelete = new ArrayList(1);
        tablesToDelete.add(new MemberTableDO(maQuery.getMember()));
        maQuery.setTablesCreatedByTask(tablesToDelete);
    
        return maQuery;        
    }
    
    private SplitNodeDataDO getSplitNodeDataDO() throws ApplicationException {
        return(( SplitNodeDataDO ) getNodeDataDO());
    }

    
    /**
     * Returns the MemberTable (if there was one created when saving this node) and
     * a list of task names that could have produced the MemberTable.
     * @return a descriptor holding the member table and the task names that might
     * have been used to create it.  
     */
  @Override
  public MemberTableDescriptor getMemberTableDescriptor(String userID, String requestorNodeID, boolean async, TaskSequence maTasks, boolean forceExecution, boolean produceExports, NodeRunContext runContext) throws ApplicationException {

        // A downstream cell asks for its table by its own node ID. If this node is dirty or has no
        // line items yet, it runs first, and the run's task names become the precursors the caller
        // must wait on. Otherwise the precursor list stays null.
        List precursorTaskList = null;
        MemberTableDO memberTableDO = null;
        if (isDirty() || (getSplitNodeDataDO().getLineItems().isEmpty())) {
            precursorTaskList = run(userID, async, maTasks, forceExecution, produceExports, runContext);
        }

        // find the line item for the requestor
        List lineItemList = getSplitNodeDataDO().getLineItems();
        // The requestor is matched against each line item's cell ID, ignoring case, and the first
        // match wins. No match leaves the table null in the returned descriptor.
        for (Iterator i = lineItemList.iterator(); i.hasNext();) {
            SplitNodeLineItemDO lido = (SplitNodeLineItemDO)i.next();
            String testNodeID = lido.getCellId();
            if ((testNodeID != null) && (testNodeID.equalsIgnoreCase(requestorNodeID))) {
                memberTableDO = lido.getMemberTableDO();
                break;
            }
        }

        // A matched table without a name cannot be read. The node is marked dirty and reset, so
        // the next request runs it again. The error names the requesting cell node when the flow
        // knows it, and otherwise gives its ID.
        if (memberTableDO != null && memberTableDO.getTableName() == null) {
        	// Initialize bogus state so that when we are called again, we realize things are bogus
        	markDirty();
            resetNodesRunnable();
        	StringBuffer stb = new StringBuffer(120);
        	stb.append("Unable to find table for cell node ");
        	MANode maNode = getMAFlow().getMANodeReference(requestorNodeID);
        	if (maNode == null) {
        		stb.append(requestorNodeID);
        	}
        	else {
        		stb.append(maNode.getNodeName());
        	}
        	getLog().error(stb.toString());
            throw new ApplicationException(stb.toString());
        }
      
        MemberTableDescriptor memberTableDescriptor = new MemberTableDescriptor(memberTableDO, precursorTaskList, false);

        return memberTableDescriptor;
    }
       
  /**
   * Applies a dialog edit without saving it. It resolves a split type change, rebuilds line items
   * when they differ from the baseline, and can run the split synchronously to get counts. A clone
   * of the result is kept as refreshed node data, so updateNodeDataDO can tell whether the save
   * matches what was last refreshed.
   */
  @Override
  public NodeDataDO refreshNodeData( NodeDataDO nodeData, String userID, boolean updateCounts ) throws ApplicationException {

        SplitNodeDataDO snddo = ( SplitNodeDataDO ) nodeData;
        setLineItemIDs(snddo);

        // read the new node data
        String newSplitType = snddo.getSplitType();
        // set previous node data to old node data
        SplitNodeDataDO oldSnddo = getRefreshedNodeDataDO();
        // The baseline is the last refreshed data if a refresh happened since the last save, and
        // otherwise the saved node data, so repeated refreshes are compared with each other.
        if( null == oldSnddo )
        {
            oldSnddo = ( SplitNodeDataDO ) getNodeDataDO();
        }
        
        // If the split type has been changed, remove the old control node
        // and its associated line items.
        if (!newSplitType.equals(oldSnddo.getSplitType())) {
           snddo.setLineItems(null);    
           snddo.setSplitOnNodeID(null);
           snddo.setSplitOnNodeDataDO( null );
        }
        
        
        // A data-item split without a usable subject takes it from the embedded select data before
        // anything is cloned or compared.
        updateSubjectIfNecessary(snddo);
        
        try
        {
            // The edit is stored as refreshed data right away, so this copy is what remains when
            // the method returns early for a new data-item split below.
            setRefreshedNodeDataDO( ( SplitNodeDataDO ) snddo.clone() );
        }
        catch( CloneNotSupportedException e )
        {
            throw new CodingException( "Split node unclonable:", e );
        }

    
        // This block applies only when the split type changed. Counts and percents drop their line
        // items unless counts are being fetched. A switch to dataItem with no controller creates a
        // hidden select node, stores its data and ID, and returns at once with empty line items.
        if (newSplitType != null 
           && !newSplitType.equals(oldSnddo.getSplitType())) {
            if (   (newSplitType.equals("counts")   
                    || newSplitType.equals("percents"))
                 && !updateCounts) {
                // delete the line items if we are not retrieving count data
                snddo.setLineItems(null); 
                snddo.setSplitOnNodeDataDO( null );
            }
            if (snddo.getSplitOnNodeID() == null && newSplitType.equals("dataItem")) {
                MASelectNode selectNode = createHiddenSelectNode();
                selectNode.setHiddenNode(true);
                snddo.setSplitOnNodeDataDO(selectNode.getNodeDataDO());
                snddo.setSplitOnNodeID(selectNode.getNodeID());
                snddo.setLineItems(new ArrayList());
                return snddo;
            }
        }
        
        // Refreshes the list of node names the user may pick to split on, taken from the single
        // input node.
        updateControllingNodeList(snddo);
        
        // if line items have changed, need to create new ones and change the cell information
        if (hasLineItemsChanged(snddo, oldSnddo)) {
            createNewLineItemList(snddo, oldSnddo);
            snddo.setTotalCount(-1);
        }
        
        // Make sure we have updated the groupMap so that it reflects any changes since the last time the refresh was saved or the dialog was displayed
        setRefreshGroupMap(getNodeHelper().buildGroupMap(snddo));
        
        
        // A count refresh validates first, then runs the split synchronously with its own task
        // sequence and writes per-line-item counts into nodeData. The superclass refresh runs
        // afterwards either way.
        if (updateCounts) {
            ProblemReport problemReport = validateNodeIsExecutable(nodeData, false, true,  null);
            if (ProblemReport.hasProblems(problemReport))
            {
                throw new UserException(problemReport);
            }
                
            MAQueryInterface maQuery = executeSplit(userID, false, null, (SplitNodeDataDO) nodeData, false, false, new NodeRunContext()); 
            postSyncExecutionUpdate(maQuery, nodeData);
        }
       
        nodeData = super.refreshNodeData(nodeData, userID, updateCounts);
        
        // readyToUpdateCounts is true only when validation returns a null report.
        snddo.setReadyToUpdateCounts(( null == validateNodeIsExecutable(nodeData, false, false, null) ));
        //save a clone of this snddo to be used to compare the line item table during update.
        try
        {
            setRefreshedNodeDataDO( ( SplitNodeDataDO ) nodeData.clone() );
        }
        catch( CloneNotSupportedException e )
        {
            // ignored; the earlier refreshed copy is kept
        }
        return nodeData;
    }

    
    /**
     * Update the node from the query that was generated for it.
     * 
     * @param maQuery the executed query associated with this split node
     * @param nodeData the node data for the node 
     * @throws ApplicationException
     */
    @Override
    public long postSyncExecutionUpdate(MAQueryInterface maQuery, NodeDataDO nodeData) throws ApplicationException {
       
        // Reads the split results from the stored process attached to the executed query. A failed
        // run sets the total to -1, clears the last-run date and raises the stored-process error.
        // A good run copies per-line-item counts into the node data. The return value is the
        // upstream count from the stored process, which run passes to postExecutionUpdate.
        SplitNodeDataDO snddo = ( SplitNodeDataDO ) nodeData;
        
        SplitStoredProcessData splitStoredProcessData = ( SplitStoredProcessData)maQuery.getStoredProcess().getData();

        MASplitResultData splitResults = ( MASplitResultData ) splitStoredProcessData.getResultInstance();
        // verify results are good
        validateResults(splitResults);
        if (!splitResults.getResultsOK()) {
        	snddo.setTotalCount( -1 );
        	snddo.setLastRunOn(null);
        	throw FlowUtility.getStoredProcessException( splitResults, getLog() );
        }
        else
        {
            updateTotals(splitResults, snddo, false);
        }
        return splitResults.getCount();
    }

    
    /**
     * Mark the node dirty, resetting the actual counts and member tables of the line items.
     * @param markChildren if true mark children nodes, otherwise don't
     * @throws ApplicationException
     */
    @Override
    public void markDirty( boolean markChildren, boolean forExecution, Set dirtyNodes ) throws ApplicationException {
        // The controller is rechecked only once the node has been set up and has a split type.
        // Every line item then loses its actual counts and member table, so results from an
        // earlier run are not reported.
        String splitType = getSplitType();
        if (splitType != null) {
            if (isSplitNodeSetup()) {
                setDirty(true);
                checkForChangeToSplitOnNode(null);   
            }
        }
        if (getNodeDataDO() != null) {
        	resetActualCounts(getSplitNodeDataDO());
        	removeMemberTables(getSplitNodeDataDO());
        }
        super.markDirty( markChildren, forExecution, dirtyNodes );
    }

    
    /**
     * Saves a dialog edit, and the order of steps matters. Cell codes are validated and cell
     * positions saved before anything changes. Then an abandoned hidden select node is deleted,
     * criteria and group names are checked, and cells are reconciled with the line items. The
     * superclass then stores the data, after which subject, priority checks, state and cell
     * positions are handled.
     */
    @Override
    public void updateNodeDataDO( String userID, NodeDataDO nodeData ) throws ApplicationException 
    {
        SplitNodeDataDO newSnddo = ( SplitNodeDataDO ) nodeData;
        ProblemReport pr = getNodeHelper().validateLineItemsCellCodeDefined( newSnddo,  true, null );
        if( null != pr && pr.hasProblems()  )
        {
            throw new UserException( pr );
        }
        
        SplitNodeDataDO oldSnddo = ( SplitNodeDataDO ) getNodeDataDO();
        
        // Positions of existing cell nodes are recorded before any cell can be deleted or
        // recreated. restoreCellPositions puts them back at the end for cells that still match by
        // name, input and outputs.
        saveCellPositions(oldSnddo);
        // if we are changing from data item to something else we need to delete the entire select node
        String oldSplitType = oldSnddo.getSplitType();
        boolean refreshAndUpdateCausedMarkClean = false;
        if (oldSplitType != null &&
                oldSplitType.equals("dataItem")) {
            
            String newSplitType = newSnddo.getSplitType();
            if (newSplitType != null && !newSplitType.equals("dataItem")) {
                deleteAttachedSelectNodeQuietly();
            }
        }
        
        // make sure we have a split criteria
        if (newSnddo.getSplitType().equals("previousNode"))
        {
            // A previousNode split must name its controlling node, and the save is refused
            // otherwise.
            if( newSnddo.getSelectedSplitCriteria() == null )
            {
                throw new UserException( ErrorCode.NO_SPLIT_CRITERIA );
            }
        }
        
        // check for duplicate names entered on cell tables
        makeGroupNamesUnique(newSnddo, oldSnddo);
        
        if (newSnddo.getSplitType().equals("previousNode")) {
            // make sure there is a valid set (upstream nodes) to split on
            // If not, do not modify the flow or update the flow state
            if (!hasValidNode(nodeData.getNodeId())) {
                throw new UserException ( ErrorCode.INVALID_UPSTREAM_NODES_TO_SPLIT );
            }
        }
        updateSubjectIfNecessary(newSnddo);
        
        // check if a refresh was done before this update
        SplitNodeDataDO refreshNodeDataDO = getRefreshedNodeDataDO();
        // When the save matches the refresh, the group map computed during that refresh becomes
        // current and is cleared. The flag set here keeps the priority check at the end from
        // marking the node dirty again.
        if( null != refreshNodeDataDO )
        {  
            // if there was a refresh and that refresh was the same as this save, the node is clean
            if( newSnddo.isLikeOldNodeDataDO( refreshNodeDataDO ) )
            {   
                getNodeHelper().updateCellExistence( newSnddo, oldSnddo );
                setGroupNodeMap( getRefreshGroupMap() );
                setRefreshGroupMap( null );
                markClean();
                refreshAndUpdateCausedMarkClean = true;
            }
            else
            {
                // The save differs from what was refreshed, so the group map is rebuilt from the
                // saved line items and the node becomes dirty.
                Map newGroupMap = getNodeHelper().buildGroupMap(newSnddo);
                getNodeHelper().updateCellExistence(newSnddo, oldSnddo);
                markDirty();
                // Don't leave the cells out of synch with the node structure
                setGroupNodeMap(newGroupMap);

                // the links have not been updated for the refresh, so signal a link update
                signalUI(102);
            }
        }
        else
        {
            // Without a prior refresh, unchanged data only needs cells reconciled. A previousNode
            // split that moved to a different controller also gets its split-on node rechecked.
            if( newSnddo.isLikeOldNodeDataDO( oldSnddo ) )
            {
                if ("previousNode".equals(newSnddo.getSplitType())
                        && (newSnddo.getSplitOnNodeID() != null)
                        && !newSnddo.getSplitOnNodeID().equals(oldSnddo.getSplitOnNodeID())) {
                    // if we are moving from one upstream node to another, it is possible that
                    // the cell node ports are not connected to anything yet
                    checkForChangeToSplitOnNode(null);
                }
                getNodeHelper().updateCellExistence(newSnddo, oldSnddo);
            }
            else
            {
                // update the newGroupMap for any changes that might need positions later
                Map newGroupMap = getNodeHelper().buildGroupMap(newSnddo);
                // update the link between the cells to this node and it's old outputNodes.
                getNodeHelper().updateCellExistence(newSnddo, oldSnddo);

                // Update the split-on node's data for a data item split
                NodeDataDO newSplitOnSnddo = newSnddo.getSplitOnNodeDataDO();
                if ("dataItem".equals(newSnddo.getSplitType())
                        && newSplitOnSnddo instanceof SelectNodeDataDO) {
                    MANode maNode = getSplitOnNode(newSnddo);
                    if (null != maNode) {
                        maNode.updateNodeDataDO(getCIFlow().getUser(), newSplitOnSnddo);
                    }
                }

                setGroupNodeMap(newGroupMap);

                //this data has changed on a save without a previous refresh, so we update the object.
                signalUI( 102 );
            }
        }

        // Cells are relinked or unlinked only when the available-for-linking flag flipped between
        // old and new data; the flag's new value is passed as well.
        boolean outputCellsLinkAvailabilityChanged = false;
        if( oldSnddo.isOutputCellsAvailableForLinking() != newSnddo.isOutputCellsAvailableForLinking() )
        {
        	outputCellsLinkAvailabilityChanged = true;
        }
        getNodeHelper().updateOutputCellsFromLineItems( ((SplitNodeDataDO)nodeData).getLineItems(), outputCellsLinkAvailabilityChanged, newSnddo.isOutputCellsAvailableForLinking() );

        // Subject dependence is captured before the superclass save, because the saved data can
        // change it. A node that became dependent propagates the undefined-subject marker when its
        // tree has no subject. A node that became independent takes its subject from its split-on
        // data.
        boolean wasDependantSubject = isDependantSubjectNode(true);
        String oldSubject = getSubjectID();
        
        super.updateNodeDataDO( userID, nodeData );

        if (isDependantSubjectNode(true) != wasDependantSubject) {
            if ( isDependantSubjectNode(true) ) {
                String treeSubject = findTreeSubject(false, true);
                if ("sAsSubjectNotDefined".equals(treeSubject)) {
                    propagateTreeSubject("sAsSubjectNotDefined");
                }
            }
            else {
                if (newSnddo.getSplitOnNodeDataDO() != null) {
                    setSubjectID(newSnddo.getSplitOnNodeDataDO().getSubjectID());
                }
            }
        }
        // A new subject breaks links to nodes of another subject and spreads the subject through
        // the tree.
        if (!getSubjectID().equals(oldSubject)) {
            breakLinksOnTreeSubjectMismatch(getSubjectID());
            propagateTreeSubject(getSubjectID());
        }
        
        // A change in priority order means the node needs running.
        if(    (newSnddo.isLimitGroups()) 
            && !refreshAndUpdateCausedMarkClean 
            && ((newSnddo.getSplitOnNodeDataDO() instanceof SelectNodeDataDO) && (oldSnddo.getSplitOnNodeDataDO() instanceof SelectNodeDataDO)) )
        {
            SelectNodeDataDO newSelectNodeDataDO = (SelectNodeDataDO) newSnddo.getSplitOnNodeDataDO();
            SelectNodeDataDO oldSelectNodeDataDO = (SelectNodeDataDO) oldSnddo.getSplitOnNodeDataDO();
            if( getNodeHelper().hasSelectNodeLineItemPrioritiesChanged(oldSelectNodeDataDO.getLineItems(), newSelectNodeDataDO.getLineItems(), oldSelectNodeDataDO.isDiscreteVariable()))
            {
                markDirty();
            }
        }
        
        // State is recomputed from the saved data. A clean node in state 3 or 4 also pushes its
        // counts to its output cells.
        setNodeState( updateNodeState() );
        if( nodeData != null )
        {
            getNodeHelper().setInitialNodeDataUpdateDone( newSnddo, true );
        }
        
        if( !isDirty() && ( ( getNodeState() == 3 ) || ( getNodeState() == 4 ) ) )
        {
            updateOutputCellCounts(nodeData, true);
        }
        
        restoreCellPositions();
        
        // The refreshed copy is discarded, so a later save without a new refresh compares against
        // the saved data. From here on the node counts as set up.
        setRefreshedNodeDataDO(null);
        setSplitNodeSetup(true);

    }
    
	/**
	 * Null node data counts as having no split criteria.
	 */
	public boolean hasSplitCriteria(SplitNodeDataDO snddo) throws ApplicationException {
		if (snddo != null) {
			return(snddo.getHaveSplitCriteria());
		}
		return(false);
	}
		
	public void setHaveSplitCriteria(SplitNodeDataDO snddo, boolean haveSplitCriteria) {
		if (snddo != null) {
		   snddo.setHaveSplitCriteria(haveSplitCriteria);
		}
	}
	
	private void setDoNotHaveSplitCriteria(SplitNodeDataDO snddo) {
		setHaveSplitCriteria(snddo, false);
	}
	
	/**
	 * Split type is read through the node helper. markDirty and acceptNodeStateChange treat a null
	 * result as not yet configured.
	 */
	private String getSplitType() throws ApplicationException {
        return(getNodeHelper().getSplitType( getNodeDataDO() ));
	}
	
    /**
     * Get the specified member counts for this node. If criteria is provided, then
     * pass through count for the specified node.
     * @param nodeIdCriteria
     * @throws ApplicationException
     */
    @Override
    public long getTotalCount(String nodeIdCriteria) throws ApplicationException {
        // Without a criteria ID, this returns the stored total, which is -1 when unknown. With an
        // ID, a dirty node first runs synchronously. Then the actual counts of all line items
        // whose cell ID equals the criteria exactly are summed, and no match gives 0.
        SplitNodeDataDO snddo = getSplitNodeDataDO();

        if (nodeIdCriteria == null) {
            return(snddo.getTotalCount());
        }
        else {
            if (isDirty()) {
                run(getMAFlow().getUser(), false, null, false, false, new NodeRunContext());
            }
        	long count = 0;
            List lineItemList = snddo.getLineItems();
            if (lineItemList != null) {
                for (Iterator i = lineItemList.iterator(); i.hasNext();) {
                    SplitNodeLineItemDO lido = (SplitNodeLineItemDO)i.next();
                    String thisNodeID = lido.getCellId();
                    if ((thisNodeID != null) && (thisNodeID.equals(nodeIdCriteria))) {
                        count += lido.getActualCount();
                    }
                }
            }
            return(count);
        }
    }
    
    
    // return the member table for the cell that is assoc with passed in cell node
    @Override
    public MemberTableDO getMemberTableDO(String requestorNodeID) throws ApplicationException {
        // Falls back to the node-level member table when there are no line items or no line item's
        // cell ID matches. Unlike getMemberTableDescriptor, it never runs the node.
        SplitNodeDataDO snddo = getSplitNodeDataDO();
        MemberTableDO memberTableDO = snddo.getMemberTableDO();
        
        List lineItemList = snddo.getLineItems();
        boolean found = false;
        if ((lineItemList == null)) {
            return(memberTableDO);
        }
        for (Iterator i = lineItemList.iterator(); i.hasNext() && !found;) {
            SplitNodeLineItemDO lido = (SplitNodeLineItemDO)i.next();
            String thisNodeID = lido.getCellId();
            if ((thisNodeID != null) && (thisNodeID.equals(requestorNodeID))) {
                memberTableDO = lido.getMemberTableDO();
                found = true;
            }
        }  
        
        return(memberTableDO);
    }
    
       
    /**
     * Builds the names a previousNode split may split on. The input node's own name comes first
     * when that node is of type 2, followed by whatever its getSplittableList reports, starting
     * from empty accumulators. Null is returned when there is no single input node, and
     * updateControllingNodeList turns that into an empty list.
     */
    private List getValidCriteria( List nodes ) throws ApplicationException
    {
        List myValids = null;
         MANode maNode = getOnlyInputNode();
         if( null != maNode )
         {
             myValids = new ArrayList();
             if( 2 == maNode.getNodeType() )
             {
                 myValids.add( maNode.getNodeName() );
             }
             myValids.addAll( maNode.getSplittableList(new ArrayList<String>(), new HashSet<String>()) );
         }
         return( myValids );
    }     
      
    /**
     * Prepares node data for the dialog. Counts and percents splits lose any controller reference
     * and attached hidden node. Metadata, the controller list and line items from the output cells
     * are refreshed in place. A node that is not subject-dependent gets a clone carrying the
     * subject found from the tree, so the stored data keeps its own subject.
     */
    @Override
    public NodeDataDO getNodeDataDOForUI() throws ApplicationException
    {
         SplitNodeDataDO nddo = ( SplitNodeDataDO ) super.getNodeDataDO();
         if( nddo.getSplitType().equals( "percents" ) 
            || nddo.getSplitType().equals( "counts" ) )
         {
            nddo.setSplitOnNodeDataDO( null );
            nddo.setSplitOnNodeID( null );
            deleteAttachedSelectNodeQuietly();
         }
         if( nddo.getSplitType().equals( "previousNode" ) )
         {
             boolean notValid = false;
             String controlNodeID = nddo.getSplitOnNodeID();
             if( null == controlNodeID )
             {
                 notValid = true;
             }
             if( ( controlNodeID != null ) && ( !isNodeMyAncestor( controlNodeID ) ) )
             {
                 notValid = true;
             }
         }
         reloadMetadata(nddo);
         updateControllingNodeList(nddo);
         updateLineItemsFromOutputCells( nddo );
         
         if (!isDependantSubjectNode(true)) {
             try {
                nddo = (SplitNodeDataDO)nddo.clone();
            }
            catch( CloneNotSupportedException e ) {
                throw new ApplicationException(e);
            }
            nddo.setSubjectID(findOtherTreeSubject());
         }
         
         nddo.setReadyToUpdateCounts(( null == validateNodeIsExecutable(nddo, false, false, null) ));
        
         //when getting UI DO we don't want to hold on to the refresh info anymore as it is
         //likely to have changed and not been refreshed
        setRefreshedNodeDataDO(null);
         return(nddo);      
      }
    
     // return the node that that controls this split
    private MANode getSplitOnNode( SplitNodeDataDO snddo ) throws ApplicationException {
        // Only a previousNode split resolves to a flow node here. dataItem returns null, and
        // counts or percents are treated as a coding error, so callers must check the type first.
        if (snddo.getSplitType() == null) {
            throw new CodingException("Split Type null when looking for 'split on' node");
        }
        if( snddo.getSplitType().equals( "previousNode" ) )
        {
            return(getMAFlow().getMANodeReference(getSplitOnNodeID(snddo)));
        }   
        else if( snddo.getSplitType().equals( "dataItem" ) )
        {
            return(null);                   
        }
        else
        {
            StringBuffer errMess = new StringBuffer(120);
            errMess.append("Invalid split type when looking for 'split on' node: ").append(snddo.getSplitType());
            getLog().error(errMess.toString());
            throw new CodingException(errMess.toString());   
        }
    }
    
    protected String getSplitOnNodeID(SplitNodeDataDO snddo) {
        return(snddo.getSplitOnNodeID());
    }
    
    public String getSplitOnNodeID() throws ApplicationException {
        String splitOnNodeID = null;
        SplitNodeDataDO snddo = getSplitNodeDataDO();
        if (snddo != null) {
            splitOnNodeID = snddo.getSplitOnNodeID();
        }
        return splitOnNodeID;
    }
    
    public void setSplitOnNodeID(String nodeID) throws ApplicationException {
        SplitNodeDataDO snddo = getSplitNodeDataDO();
        if (snddo != null) {
            snddo.setSplitOnNodeID( nodeID );
        }
    }
    
    @Override
    protected Set<String> propagateNameChange(Set<String> alreadyVisitedNodes, String nodeID, String nodeName) throws ApplicationException {
        // The visited set stops repeat visits. If the renamed node is the controller, the selected
        // split criteria is updated, because createNewLineItemList looks the controller up by that
        // name.
        if (alreadyVisitedNodes.contains(getNodeID())) {
            return(alreadyVisitedNodes);
        }
        SplitNodeDataDO snddo = (SplitNodeDataDO) getNodeDataDO();
        String splitOnNodeID = getSplitOnNodeID(snddo);
        if ((splitOnNodeID != null) && (splitOnNodeID).equals(nodeID)) {
            snddo.setSelectedSplitCriteria(nodeName);
        }
        return(super.propagateNameChange(alreadyVisitedNodes, nodeID, nodeName));
    }
    
    
   
    /**
     * Stops with an ApplicationException when the stored process failed. For a previousNode split
     * on a controller of type 2, the number of results must equal the number of line items
     * exactly. Otherwise results are copied by position and the loop ends when the results run
     * out.
     */
    private SplitNodeDataDO updateTotals(MASplitResultData splitResults, SplitNodeDataDO snddo, boolean regenerateOutputCells) throws ApplicationException {
        List splitLineItems = snddo.getLineItems();
        List resultCounts = splitResults.getCounts();
        boolean storedProcOK = splitResults.getResultsOK();
        if (!storedProcOK) {
            throw new ApplicationException("Split Stored Process Failed");
        }
        else {
           if (snddo.getSplitType().equals("previousNode")) {
               MANode splitOnNode = getSplitOnNode(snddo);
               if (splitOnNode.getNodeType() == 2) {
                   if (splitLineItems.size() != resultCounts.size()) {
                       throw new ApplicationException("Cluster node generated incorrect # of clusters, expected "+
                           Integer.toString(splitLineItems.size())+" but got "+Integer.toString(resultCounts.size()));
                   }
               }
            }
        }

        Iterator i, j;
        // Example: results 400 and 600 on two line items set actual counts 400 and 600. With an
        // upstream total of 1000, updateCalculatedValues then gives 40 and 60 percent.
        for (i = resultCounts.iterator(), j = splitLineItems.iterator(); i.hasNext();) {
            Long splitCount = (Long)i.next();
            SplitNodeLineItemDO splitLineItem = (SplitNodeLineItemDO)j.next();
            splitLineItem.setActualCount(splitCount.longValue());
        }
        long upstreamCount = splitResults.getCount();
        snddo.setTotalCount(upstreamCount);  
        updateCalculatedValues(snddo);
        
        return(snddo);
    }
    
    /**
     * updates node and cell counts after asynchronous execution 
     * @throws ApplicationException
     */
    @Override
    protected void updateAfterAsynchExecution(MAResultData maResultData) throws ApplicationException {

        // Handles the results of a queued run. The current query ID is cleared first so run no
        // longer reports it. If a cluster controller's cluster count changed since queuing, cells
        // are rebuilt and the user is told. Failed results mark the node dirty, clear the totals
        // and push -1 counts to the cells before raising the error. Good results update totals,
        // mark clean, set state and pass the count to the superclass.
        try
        {
            setCurrentQueryID(null);
            if (maResultData != null) {
                if (maResultData instanceof MASplitResultData) 
                {
                    SplitNodeDataDO snddo = (SplitNodeDataDO)getNodeDataDO();
                    if (snddo.getSplitType().equals("previousNode")) {
                        MANode splitNode = getMAFlow().getMANodeReference(snddo.getSplitOnNodeID());
                        if (splitNode.getNodeType() == 2) {
                            List splitLineItems = snddo.getLineItems();
                            ClusterNodeDataDO cnddo = (ClusterNodeDataDO)splitNode.getNodeDataDO();
                            List clusterList = cnddo.getClusterList();
                            if ((splitLineItems == null) || (clusterList == null)) {
                                String errMess = "Either clusterList or SplitList is null";
                                getLog().error(errMess);
                                throw new ApplicationException(errMess);
                            }
                            if (splitLineItems.size() != clusterList.size()) {
                                markDirty();
                                recreateCells(snddo, null);
                                getLog().info("Number of clusters changed during async execution, making downstream split on prev cluster invalid");
                                throw new UserException(ErrorCode.CLUSTER_COUNT_CHANGED);
                                
                            }
                        }   
                    }  
                    MASplitResultData splitResults = ( MASplitResultData ) maResultData;
                    
                    if (!splitResults.getResultsOK()) {
                    	snddo.setLastRunOn(null);
                    	snddo.setTotalCount( -1 );
                        markDirty();  // Keep nodestate from clearing.  Making sure this is set by the time updateOutputCellCounts is called.
                    	updateOutputCellCounts(snddo, true);
                    	throw FlowUtility.getStoredProcessException( maResultData, getLog() );
                    }
                    snddo = updateTotals(splitResults, snddo, true);
                    updateTotalCounts(snddo.getTotalCount());
                    
                    snddo.setLastRunOn(getDateLastRun());
                    markClean();    
                    // With the run-requested flag set, the node moves to state 3 and signals a
                    // text change; otherwise it goes to state 0.
                    if( isRunRequested() )
                    {
                        setNodeState( 3 );
                        signalNodeTextChanged();
                    }
                    else
                    {
                        setNodeState( 0 );
                    }
                    updateOutputCellCounts(snddo, true);
                    maResultData.setCount(getTotalCount());
                    super.updateAfterAsynchExecution(maResultData);
                }
                else if (!maResultData.getResultsOK()) {
                    Serializable[] args = new Serializable[] { getNodeName() };
                    getLog().error("An error has occurred processing the wide table query for node: " + getNodeName());
                    throw new UserException(ErrorCode.WIDE_TABLE_ERROR, args);
                }
            }
        } 
        catch (ApplicationException ae) {
            // Any failure leaves the node dirty and reset before the error is logged with the
            // result's return codes and rethrown, so the next request runs it again.
            markDirty();
            resetNodesRunnable();
            StringBuffer errMess = new StringBuffer(256);
            errMess.append("Failure updating after async execution in node ");
            errMess.append(getNodeName());
            errMess.append(maResultData.getReturnCodes());
            getLog().error(errMess);
            throw ae;
        }
    }
    
    /**
     * Returns the controller's items in the order the split pairs them with line items. Select
     * data gives its selected line items. Cluster data gives its cluster list, defaulted when the
     * cluster node has a positive cluster count but no list yet. Any other controller type, or a
     * split type other than previousNode or dataItem, raises an ApplicationException.
     */
    private List getInputLineItems(SplitNodeDataDO snddo, NodeDataDO splitOnNodeDataDO) throws ApplicationException {
        List selectedLineItems = new ArrayList();
        
        if( (!snddo.getSplitType().equals("previousNode")) && (!snddo.getSplitType().equals("dataItem")) ) {
             throw new ApplicationException("getInputLineItems() called for not FlowConst.SPLIT_TYPE_PREV_NODE. ");
        }      
        if (splitOnNodeDataDO.getNodeType() == 1) {
            // splitting on a value from a select node
            // The DPF method used for making these splits only requires the
            // edit values of the select node, not their ranges or counts.
            // However, for categorical selects where edits cannot be made
            // the user can set min and max values for a column if the category
            // was coded as ranges.   
            return(((SelectNodeDataDO)splitOnNodeDataDO).getSelectedLineItems());
        }
        else if (splitOnNodeDataDO.getNodeType() == 2) { 
            ClusterNodeDataDO inputNodeData = (ClusterNodeDataDO)splitOnNodeDataDO;     

            List lineItems = extractClusterList(inputNodeData);
            int i = 0;
            // The clusters are copied into a new list rather than returning the cluster node's own
            // list.
            for (Iterator iterator = lineItems.iterator(); iterator.hasNext();) {
                ClusterDO lineItemDO = (ClusterDO)iterator.next();
                selectedLineItems.add(i++, lineItemDO);
                
            }
            return(selectedLineItems);  // return transient line item list for cluster
        }
        else {     
            throw new ApplicationException("getInputLineItems.getInputLineItems() called for not a filter node. ");
        }
    }


    /**
     * A wide input table is needed when a value split's controller holds select data, or when any
     * sort variable is set. Those variables must be present in the split's input. Example: a
     * counts split with one sort variable needs it, but the same split with no sort variables
     * reads the input node's table directly.
     */
    private boolean requireExtendedInputTable(SplitNodeDataDO nodeData) throws ApplicationException {
        boolean required = false;
        // if split a node on data item data generating table has data item and key data item !
        if( ( nodeData.getSplitType().equals("previousNode") || nodeData.getSplitType().equals("dataItem") )
            && ( nodeData.getSplitOnNodeDataDO() instanceof SelectNodeDataDO ) )
        {
            required = true;
        }
        else if ((nodeData.getSortByList() != null) && (nodeData.getSortByList().size() > 0)) {
            required = true;
        }
        return(required);
    }
    
    /**
     * Produces the split's input table and records its descriptor in splitData. When a wide table
     * is required, a precursor query named with suffix _W writes the needed variables into a new
     * member table, reading from the upstream node's data pattern. With sqlGenerationOnly the
     * query is only added to the wide-table query list. Otherwise it is queued for async runs or
     * executed at once. Without a wide table, the input node's own table and precursors are used.
     */
    private MemberTableDescriptor buildExtendedInputTable( String userID, boolean async, TaskSequence maTasks, SplitNodeDataDO nodeData, boolean sqlGenerationOnly, 
    		SplitStoredProcessData splitData, boolean forceExecution, boolean produceExports, NodeRunContext runContext) throws ApplicationException {
    	
    	
        List waitList = null;
        MAQueryInterface maQueryInterface = null;
        MemberTableDescriptor memberTableDescriptor = null;
        MemberTableDO memberTableDO = null;
        
        boolean required = requireExtendedInputTable(nodeData);
        
        if (required) {
            memberTableDO = getMAFlow().getNewMemberTableDO();
            DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
            
            List varsList = new ArrayList();
            
            // If we are splitting off a data item we need it
            if(    ( nodeData.getSplitType().equals("dataItem") )
                || ( nodeData.getSplitType().equals("previousNode") ) ) 
            {
            	// The split variable comes first, followed by every variable of the node's
            	// subject; both are added only when the controller has select data.
            	SelectNodeDataDO selectNodeDataDO = getSplitOnSelectNodeDataDO(nodeData);
            	if (selectNodeDataDO != null) {
                    String selectVarID = selectNodeDataDO.getVarInfoId();
                    VarInfoDO selectVarDO = dpml.getVarInfo( getSID(), selectVarID );
                    varsList.add(selectVarDO);
                 
                    String subjectID = nodeData.getSubjectID();
                    List varInfoDOs = dpml.getSubjectVariableList(getSID(), subjectID); 
                    for (int varInfoDOIndex=0;varInfoDOIndex<varInfoDOs.size();varInfoDOIndex++) {
                        VarInfoDO varInfoDO = (VarInfoDO)varInfoDOs.get(varInfoDOIndex );
                        varsList.add(varInfoDO);
                    } 
            	}
            }
            
            List sortDOList = nodeData.getSortByList();
            if (sortDOList != null) {
                for (Iterator i = sortDOList.iterator(); i.hasNext();) {
                    SortByDO sdo = (SortByDO)i.next();
                    VarInfoDO vido = dpml.getVarInfo( getSID(), sdo.getVarRef().getVarInfoId() );                    
                    varsList.add(vido);
                }               
            }
            // Also add subject too
            varsList.addAll(getSubjectVars());

            maQueryInterface = dpml.createMAQuery( getSID() );

            DataPatternBaseAndPrecedence dpbap = null;
            MADataPatternBaseInterface upstreamDPF = null;
            MANode upstreamNode = null;
            upstreamNode = getOnlyInputNode();
            // getDPForTS may add the upstream node's own work to maTasks. Its precedent task names
            // become this query's execution rule, so the wide table waits for upstream data.
            dpbap = upstreamNode.getDPForTS(userID, async, maTasks, forceExecution, produceExports, runContext);
            upstreamDPF = dpbap.getInterface();
            
            maQueryInterface.setInterface(upstreamDPF);

            maQueryInterface.setMember(memberTableDO.getTableName());
            maQueryInterface.setSubjectId(upstreamNode.getOutputSubjectID());
            maQueryInterface.setOutputVarsList(varsList);
            maQueryInterface.setName(getUniqueTaskName() + "_W");

            // Input descriptors are reset before the wide-table descriptor is added, so splitData
            // holds only this one.
            splitData.setInputTableDescriptor(null);
            splitData.addInputTableDescriptor(buildInputWideTableDescriptor(memberTableDO, varsList));
            
            setQueryProperties(maQueryInterface);
            maQueryInterface.setIsPrecursor(true);
            List tablesToDelete = new ArrayList(1);
            tablesToDelete.add(new MemberTableDO(maQueryInterface.getMember()));
            maQueryInterface.setTablesCreatedByTask(tablesToDelete);

            // The wide-table query's name is the wait list, so the split query's execution rule
            // waits on it.
            waitList = new ArrayList(1);
            waitList.add(maQueryInterface.getName());
            maQueryInterface.setExeRule(FlowUtility.getExecutionRule(dpbap.getPrecedentTaskList()));

            if (!sqlGenerationOnly) {
                if (async) {
                    maTasks.add(maQueryInterface);
                }
                else {
                    maQueryInterface.execute();
                }     
            }
            else
            {
                addWideTableQuery(maQueryInterface);
            }    
        }
        else if (!sqlGenerationOnly) {
            memberTableDescriptor = getOnlyInputNode().getMemberTableDescriptor(userID, getNodeID(), async, maTasks, forceExecution, produceExports, runContext);
            if (memberTableDescriptor != null) {
                memberTableDO = memberTableDescriptor.getMemberTableDO();
                waitList = memberTableDescriptor.getPrecursorTaskList();
            }
            else {
                memberTableDO = null;
                waitList = null;
            }
            splitData.setInputTableDescriptor(buildInputTableDescriptor());
        }
        else {
            memberTableDO = getOnlyInputNode().getMemberTableDO();
        }  
        return new MemberTableDescriptor(memberTableDO, waitList, true);
    }      

    	
    @Override
    public void setNodeDataDO( NodeDataDO nodeData ) throws ApplicationException {
        // The initial-update-done flag is cleared only when the incoming data is not alike to the
        // current data, per isLikeOldNodeDataDO.
        SplitNodeDataDO snddo = (SplitNodeDataDO)nodeData;
        boolean change = true;
        if (snddo != null) {
            SplitNodeDataDO oldSnddo = ( SplitNodeDataDO ) getNodeDataDO();
            if (oldSnddo != null && snddo.isLikeOldNodeDataDO( oldSnddo ) ) {
                change = false;
            }
        }
        if( change ) {
            getNodeHelper().setInitialNodeDataUpdateDone( ( SplitNodeDataDO ) nodeData, false );
        }
        super.setNodeDataDO( snddo );
    }
    /**
     * Derives actual percents from actual counts and fills in the other requested figure: a
     * requested percent for counts splits, a requested count for percents splits. A negative
     * actual count, or a total of 0 or less, leaves the percent at -1. Example: with a total of
     * 1000, an actual count of 250 gives 25.0 percent, and a requested count of 300 gives 30.0
     * percent, so a following infinite entry gets 70.
     */
    private void updateCalculatedValues(SplitNodeDataDO snddo) throws ApplicationException {
        long totalCount = snddo.getTotalCount();
        double totPctAskedFor = 0.0d;
        
        List lineItems = snddo.getLineItems();
        if (lineItems != null && lineItems.size() > 0) {
            int numGroups = lineItems.size();
            double [] percent = new double[numGroups];
            long [] count = new long[numGroups];
            
            Iterator itemIterator = lineItems.iterator();
            
            int index = 0;
            while(itemIterator.hasNext()) {
                SplitNodeLineItemDO splitLineItem = (SplitNodeLineItemDO)itemIterator.next();
                double actualPercent = -1d;
                long lineCount = splitLineItem.getActualCount(); 
                if (lineCount >= 0) {
                    if (totalCount > 0) {
                        actualPercent = ((double)100*(double)lineCount)/(double)totalCount;
                    }
                }
                percent[index] = actualPercent;
                count[index] = lineCount;
                splitLineItem.setActualPercent(actualPercent);
                if (snddo.getSplitType().equals("counts")) {
                    Object requiredPercent = "unset";
                    Object requiredCount = splitLineItem.getRequiredCount();
                    if (requiredCount.equals("infinite")) {
                        // Assume this is the last line item, so count should be what is left over
                        requiredPercent =  new Double((100.0d - totPctAskedFor));
                    }
                    else if (!requiredCount.equals("unset") && totalCount > 0) {
                         long required = ((Long)requiredCount).longValue();
                         double pct = (100.0d*(double)required)/(double)totalCount;
                         requiredPercent = new Double(pct);
                         totPctAskedFor += pct;
                    }  
                    splitLineItem.setRequiredPercent(requiredPercent); 
                }
                else if (snddo.getSplitType().equals("percents")){
                    // A requested percent of 12.5 on a total of 1000 gives Math.round(125.0), a
                    // count of 125; unset or infinite percents leave the count unset.
                    Object requiredCount = "unset";
                    Object requiredPercent = splitLineItem.getRequiredPercent();
                    if (!requiredPercent.equals("unset") && !requiredPercent.equals("infinite") && totalCount > 0) {
                         double required = ((Double)requiredPercent).doubleValue();
                         requiredCount = new Long(Math.round((required*totalCount)/100.0));
                    } 
                  
                    splitLineItem.setRequiredCount(requiredCount);
                }
                index ++;
            }
        }
       
    }
    /**
     * need to confirm that at least some of upstream ancestors of this node
     * are cluster or select nodes
     */
    private boolean hasValidNode(String nodeID)  throws ApplicationException {
        // Walks input links upward recursively and stops at the first ancestor of type 1 or 2. The
        // flow's head node has no ancestors to check and gives false.
        boolean isValidNode = false;
        if ( !getMAFlow().getHeadNodeID().equals(nodeID)) {
            for ( Iterator iter = this.getMAFlow().getMANodeReference(nodeID).getInputNodeIDList().iterator(); iter.hasNext() && !isValidNode;) {
                MANode ancestorNode = getMAFlow().getMANodeReference((String)iter.next());
                if (ancestorNode.getNodeType() == 2 || ancestorNode.getNodeType() == 1) {
                    isValidNode = true;
                }
                if (!isValidNode) {
                    isValidNode = hasValidNode(ancestorNode.getNodeID());
                }
            }
        }
        return(isValidNode);              
    }
    
    /** 
     * Method to return the attributes associated with the node
     * for printing.
     */
    @Override
    public NodeAttributeList getNodeAttributeList(boolean forDiagram) throws ApplicationException {
        
        // This gets the attributes common to all controlable nodes
        NodeAttributeList nodeAttrs = super.getNodeAttributeList(forDiagram);
        // Get the node data object to pull out the nodes attributes
        SplitNodeDataDO snddo =( SplitNodeDataDO )getNodeDataDO();
        nodeAttrs.add(FlowResources.getResource("SplitNodeDocReport.SplitType.txt"), 
                FlowUtility.convertValue("SplitType.", snddo.getSplitType()));
        
        if( snddo.getSplitType().equals( "dataItem" ) )
        {
            nodeAttrs = getNodeHelper().addFilterAttributes(nodeAttrs, forDiagram);   
        }
        nodeAttrs.add(FlowResources.getResource("SplitNodeDocReport.CellsAvailableForLinking.txt"), 
                    snddo.isOutputCellsAvailableForLinking());
            if (snddo.getSplitType().equals("previousNode")) {
                nodeAttrs.add(FlowResources.getResource("SplitNodeDocReport.SelectedSplitCriteria.txt"), 
                    snddo.getSelectedSplitCriteria());
            }

            if (snddo.getSplitType().equals("previousNode")
                || snddo.getSplitType().equals("dataItem")) {
                if (snddo.isLimitGroups()) {
                    if (forDiagram) {
                        nodeAttrs.add(FlowResources.getResource("SplitNodeDocReport.MaxGroupsDiagDoc.txt"), snddo.getMaxGroups());
                    }
                    else {
                        nodeAttrs.add(FlowResources.getResource("SplitNodeDocReport.MaxGroups.txt"), snddo.getMaxGroups());                   
                    }          
                }
            }
            else {
                if (forDiagram) {
                    nodeAttrs.add(FlowResources.getResource("SplitNodeDocReport.NumberGroups.txt"), snddo.getNumGroups());
                }  
            }
            if ((snddo.getSplitType().equals("counts")) || (snddo.getSplitType().equals("percents"))) {
                nodeAttrs = addSortAttributes(nodeAttrs, 0);
            }
            
            List lineItemList = snddo.getLineItems();
            for (Iterator i = lineItemList.iterator(); i.hasNext();) {
                SplitNodeLineItemDO lido = (SplitNodeLineItemDO)i.next();
                nodeAttrs.add(FlowResources.getResource("SplitNodeDocReport.GroupName.txt"), lido.getGroupName(), true);
                nodeAttrs.add(FlowResources.getResource("MANodeDocReport.OutputCellCode.txt"), lido.getCellCode(), 1, true);
                
                if (!snddo.getSplitType().equals("previousNode") &&  !snddo.getSplitType().equals("dataItem")) {
                    Object requiredCount = lido.getRequiredCount();
                    Object requiredPct = lido.getRequiredPercent();
                    if (requiredCount.equals("unset")) {
                        requiredCount = "";
                    }
                    if (requiredPct.equals("unset")) {
                        requiredPct = "";
                    }    
                    if (requiredCount.equals("infinite")) {
                        requiredCount = "*";
                    }
                    if (requiredPct.equals("infinite")) {
                        requiredPct = "*";
                    }
                    if (snddo.getSplitType().equals("counts")) {
                        nodeAttrs.add(FlowResources.getResource("SplitNodeDocReport.RequestedCount.txt"), 
                                requiredCount, 1, true);
                    }
                    else if (snddo.getSplitType().equals("percents")){
                        nodeAttrs.add(FlowResources.getResource("SplitNodeDocReport.RequestedPercent.txt"), 
                                requiredPct, 1, true);
                    }
                }
                else {
                    nodeAttrs.add(FlowResources.getResource("SplitNodeDocReport.Priority.txt"), Integer.toString(lido.getPriority()), 1, true);   
                    nodeAttrs.add(FlowResources.getResource("SplitNodeDocReport.Value.txt"), lido.getValue(), 1, true);
                }   
                nodeAttrs.add(FlowResources.getResource("SplitNodeDocReport.ActualCount.txt"), lido.getActualCount(), 1, true);
                nodeAttrs.add(FlowResources.getResource("SplitNodeDocReport.ActualPercent.txt"), lido.getActualPercent(), 1, true);
            }

            return(nodeAttrs);
    }  
    
   
    /**
     * Method to return the attributes regarding how the node's query was executed
     */
    @Override
    public List getNodeExecutionAttributeList() throws ApplicationException {
        // Describes the queries a run would build without running anything. A node that cannot
        // build a query, or is in state 2, reports insufficient information, and pending upstream
        // nodes are reported as such. Otherwise the wide-table and split queries are built against
        // a new task sequence in SQL-generation mode and their descriptions listed. Finally the
        // flow unlocks the nodes recorded in that sequence.
        NodeExecutionAttributeList  nodeXAttrs = new NodeExecutionAttributeList();

        if (!isReadyToBuildQuery() || 2 == getNodeState() ) {
            nodeXAttrs.add("", FlowResources.getResource("AuditLogReport.InsufficientInfo.txt"));
        }
        else {
            if (doUpstreamNodesNeedExecuting()) {
                nodeXAttrs.add("", FlowResources.getResource("AuditLogReport.UpstreamNodesNotRun.txt"));                   
            }
            else {
                // need to reset the things in the data pattern object so that
                // the stored proc will be recreated

                initializeWideTableQueries();

                SplitStoredProcessData splitData = new SplitStoredProcessData(getSID());
                MAQueryInterface maQuery = null;
    
                SplitNodeDataDO snddo = (SplitNodeDataDO)getNodeDataDO();
                String splitType = snddo.getSplitType();
                String username = getMAFlow().getUser();
                
                TaskSequence maTasks = new TaskSequence( getSID(), TaskType.TASK_TYPE_FLOW);
                getMAFlow().setCampCode(maTasks);
                
                // With sqlGenerationOnly set, buildExtendedInputTable only adds the wide-table
                // query to the list reported below; nothing is queued or executed.
                MemberTableDescriptor memberTableDescriptor = buildExtendedInputTable(getMAFlow().getUser(), true, maTasks, snddo, true, splitData, false, false, new NodeRunContext());
                MemberTableDO ancestorMemberTableDO = null;
                if (memberTableDescriptor != null) {
                    ancestorMemberTableDO = memberTableDescriptor.getMemberTableDO();
                }

                if (splitType.equals("comboNode")) {
                    String errMsg = "Split on combination of nodes not implemented";
                    getLog().error(errMsg);
                    throw new CodingException(errMsg);
                }
                else if (splitType.equals("counts") || splitType.equals("percents")) {
                    maQuery = buildMAQueryCountOrPercent(username, ancestorMemberTableDO, splitType, snddo, maTasks, true, splitData);
                }
                else if (splitType.equals("previousNode") || splitType.equals("dataItem")) {     
                    maQuery = buildMAQuerySplitByNodeValue(username, ancestorMemberTableDO, true, maTasks, snddo, splitData);
                    // Need to reset things so that node can successfully save
                    resetNodesRunnable(true);
                }
                else {
                    StringBuffer errMsg = new StringBuffer();
                    errMsg.append("unexpected split type: ").append(splitType);
                    getLog().error(errMsg);
                    throw new CodingException(errMsg.toString());
                }

                if (maQuery != null && maQuery.getStoredProcess() != null) {
                    // the call to buildExtendedInputTable above just provided the input descriptors and
                    // did not execute the wide table query
                    StoredProcessInterface spi = maQuery.getStoredProcess();
                    // Argument map validation is turned off on the split data before the
                    // stored-process description is produced.
                    splitData.setValidateArgsMap(false);

                    maQuery.setStoredProcess(spi);
  
                    maQuery.setSubjectId(getInputSubjectID()); // Needed after build
                    nodeXAttrs = FlowUtility.addWideTableQueryAttributes(getWideTableQueries(), nodeXAttrs);    
                    nodeXAttrs.add(FlowUtility.getStoredProcessDescription(maQuery, true));    
                }
                else {
                    nodeXAttrs.add("", FlowResources.getResource("AuditLogReport.InsufficientInfo.txt"));     
                }
                getMAFlow().unlockAllNodesInTaskSequence(maTasks);
            }
        }
        return(nodeXAttrs);
    }
    
    
    /**
     * A query needs a defined input subject, exactly one input node and a split type. If any is
     * missing, this returns false.
     */
    private boolean isReadyToBuildQuery() throws ApplicationException {
        if ("sAsSubjectNotDefined".equals(getInputSubjectID())) {
            return false;
        }
        MANode upstreamNode = getOnlyInputNode(); 
        if (upstreamNode == null) {
            return (false);
        }
        if( ( ( SplitNodeDataDO ) getNodeDataDO() ).getSplitType() == null ) {
            return false;
        }
        return(true);
    }
    
    
     
    /**
     * Returns the cluster node's own list, or a default list sized to the requested count when the
     * list is missing or empty and the count is positive. A count of 0 or less returns the list as
     * it is, possibly null.
     */
    private List extractClusterList(ClusterNodeDataDO clusterNodeDataDO) {

        int numGroupsRequired = clusterNodeDataDO.getNumClusters();
        List clusterList = clusterNodeDataDO.getClusterList();

        if (numGroupsRequired > 0) {
            if ((clusterList == null) || (clusterList.size() == 0)) {
                clusterList= MAClusterNode.createDefaultClusterList(numGroupsRequired, null);
            }
        } 
        
        return(clusterList);
    }
    
   
    protected void updateLineItemsFromOutputCells( SplitNodeDataDO snddo ) throws ApplicationException {
        getNodeHelper().updateLineItemsFromOutputCells( snddo );
    }

  @Override
  public void updateUniqueValues(boolean updateNodeID, Map calcIDMap) throws ApplicationException {
      // Every line item's member table is cleared. A data-item split also gives its embedded
      // select data a fresh UUID as both name and ID before the superclass assigns new unique
      // values.
      SplitNodeDataDO snddo = getSplitNodeDataDO();
      List lineItems = snddo.getLineItems();
      if (lineItems != null) {
          Iterator i = lineItems.iterator();
          while (i.hasNext()) {
              SplitNodeLineItemDO lido = (SplitNodeLineItemDO)i.next();
              lido.setMemberTableDO(null);
          }
      }
      if ("dataItem".equals(snddo.getSplitType())) {
          NodeDataDO nddo = snddo.getSplitOnNodeDataDO();
          if (nddo instanceof SelectNodeDataDO) {
              String name = getCIFlow().getUUID();
              nddo.setNodeName(name);
              nddo.setNodeId(name);
          }
      }
      super.updateUniqueValues(updateNodeID, calcIDMap);
  }
    
    
    @Override
    public ProblemReport validateNodeIsExecutable( NodeDataDO nodeData, boolean async, boolean logExceptions,  ProblemReport problemReport ) throws ApplicationException
    {
        // Helper checks run first and the superclass adds its own to the same report, so the
        // caller sees both sets of problems.
        problemReport = getNodeHelper().validateNodeIsExecutable( nodeData, logExceptions, problemReport, null );
        problemReport = super.validateNodeIsExecutable(nodeData, async, logExceptions, problemReport );
        return( problemReport );
    }




    /**
     * Count and percent line items are kept as given after their group names are made unique
     * against the current node data. Null data returns null, which createNewLineItemList treats as
     * having no line items.
     */
    private List createCountPctLineItemList(SplitNodeDataDO snddo) throws ApplicationException {
        if( ( null == snddo ) )
        {
            return(null);
        }
           
        makeGroupNamesUnique( snddo, ( SplitNodeDataDO ) getNodeDataDO() );
        return( snddo.getLineItems() );
    }


    /**
     * createNewLineItemList
     * Note.  oldSnddo is passed on to useExistingLineItemValues; when it is null
     * the current node data is used.
     * @param snddo
     * @param oldSnddo
     * @throws ApplicationException
     */
    private void createNewLineItemList(SplitNodeDataDO snddo, SplitNodeDataDO oldSnddo) throws ApplicationException {

        // Rebuilds the line item list for the split type. previousNode looks the controller up by
        // its selected criteria name and fails if no node has that name. dataItem builds the list
        // from the embedded select data, and counts and percents keep the user's items. With no
        // controller, the list becomes empty and the node table is cleared; otherwise the helper
        // carries values over from the old line items. Line item IDs are reassigned in every case.
        String splitType = snddo.getSplitType();
        List lineItems = null;
        
        if (splitType == null) {
            String errMess = "Null SplitType";
            getLog().error(errMess);
            throw new CodingException(errMess);
        }
        if (splitType.equals("previousNode")) {
            String controlNodeName = snddo.getSelectedSplitCriteria();
            if (controlNodeName == null) {
                // the user may have a split node whose input node is never connected to anything.
                lineItems = null;
            }
            else {
                MANode controlNode = getMAFlow().getNodeByName(controlNodeName);
                if (controlNode == null) {
                    StringBuffer errMess = new StringBuffer();
                    errMess.append("'Split on' node ").append(controlNodeName).append(" not found");
                    getLog().error(errMess);
                    throw new ApplicationException(errMess.toString());
                }
                else {
                    String controlNodeID = controlNode.getNodeID();
                    lineItems = createLineItemListFromHiddenNode(controlNodeID);   
                }
            }
        }    
        else if (splitType.equals("dataItem")) {
            NodeDataDO controlNodeDataDO = snddo.getSplitOnNodeDataDO();
            if (controlNodeDataDO == null) {
                // the user may have a split node whose input node is never connected to anything.
                lineItems = null;
            }
            else {
                int nodeType = controlNodeDataDO.getNodeType();
                lineItems = createLineItemListFromHiddenNode(snddo.getSplitOnNodeDataDO(), nodeType, snddo.getSplitOnNodeDataDO().getNodeName(), getGroupMap());
            }    
        }
 
        else if ((splitType.equals("counts") || splitType.equals("percents"))) {
            lineItems = createCountPctLineItemList(snddo);
        }
            
        if (lineItems == null) {
            // Need to create a list so that the rest of the code does not have to test for null;
            snddo.setLineItems(new ArrayList());
            snddo.setMemberTableDO(null);
        }
        else {
            if( null == oldSnddo )
            {
                oldSnddo = getSplitNodeDataDO();
            }
            useExistingLineItemValues(snddo, oldSnddo, lineItems, splitType);
            snddo.setLineItems(lineItems);  
        }
        setLineItemIDs( snddo );    
    }




    /**
     * Resolves the controller by ID and builds line items from its data, type and name using the
     * current group map. An unknown ID raises a CodingException.
     */
    private List createLineItemListFromHiddenNode(String nodeID) throws ApplicationException {
        // nodeID points to input of input node (upstream m-ancestor)  
        MANode controlNode = getMAFlow().getMANodeReference(nodeID);
        if( null == controlNode )
        {
            String errMess = "Invalid ID passed for 'split on' node";
            getLog().error(errMess);
            throw new CodingException(errMess);
        }
    
        return(createLineItemListFromHiddenNode(controlNode.getNodeDataDO(), controlNode.getNodeType(), controlNode.getNodeName(), getGroupMap()));
    }

    private List createLineItemListFromHiddenNode( 
            NodeDataDO nodeData, 
            int nodeType, 
            String nodeName, 
            Map groupMap ) 
     throws ApplicationException 
     {
        return(    getNodeHelper().createLineItemListFromHiddenNode(nodeData, nodeType, nodeName, groupMap) );
    }        




    @Override
    public void removeInputNode(String node) throws ApplicationException {
        // Losing an input can leave a previousNode controller outside this node's ancestry, so the
        // split-on node is rechecked. The node is then put in state 2 and its text refreshed,
        // whatever the split type.
        super.removeInputNode(node);
        SplitNodeDataDO snddo = (SplitNodeDataDO) getNodeDataDO();
        if (snddo.getSplitType() != null && snddo.getSplitType().equals("previousNode")) {
            checkForChangeToSplitOnNode(null);
        }
        setNodeState(2);
        
        signalNodeTextChanged();  
    }

    
    @Override
    public void propagateNodeStateChange(String nodeID, int nodeState) throws ApplicationException 
    {
        // Any state change passed down the flow triggers a recheck of the controller before the
        // change is forwarded.
        checkForChangeToSplitOnNode(null);
        super.propagateNodeStateChange(nodeID, nodeState);        
    }
    
    /**
     * Keeps a previousNode split in step with its controller; other split types return at once. A
     * controller that is no longer an ancestor and is gone, being deleted or of type 2 resets the
     * split and kills every output cell. For a select controller, a cleared variable deletes the
     * cells, a different variable recreates them, and other changes rebuild the line items. For a
     * cluster controller, changed cluster counts rebuild line items and cells.
     */
    private ProblemReport checkForChangeToSplitOnNode(ProblemReport problemReport) throws ApplicationException {
        SplitNodeDataDO snddo = (SplitNodeDataDO)getNodeDataDO();
         if (snddo.getSplitType() != null &&
                snddo.getSplitType().equals("previousNode")) {
             String controlNodeID = snddo.getSplitOnNodeID();
             
             if (controlNodeID == null) {
                 // if this is the case, the user has not yet saved valid info.
                 return(problemReport);
             }
             else if (!isNodeMyAncestor(controlNodeID)) {
                 MANode controlNode = getNodeReference(controlNodeID);
                 if (   (controlNode == null) 
                        || controlNode.isNodeBeingDeleted()
                        || controlNode.getNodeType() == 2) {
                     getSplitNodeDataDO().resetAfterSplitTypeChange();
                     killAllOutputCells();    
                     markDirty();
                 }
             }
             else {
                 MANode controlNode = getMAFlow().getMANodeReference(controlNodeID);
                 if (controlNode.getNodeType() == 1) {
                     SelectNodeDataDO currentControlNodeDDO = (SelectNodeDataDO)controlNode.getNodeDataDO();
                     SelectNodeDataDO oldControlNodeDDO = (SelectNodeDataDO)snddo.getSplitOnNodeDataDO();
                     if (oldControlNodeDDO != null && oldControlNodeDDO.getVarInfoId() != null) {
                         if (currentControlNodeDDO.getVarInfoId() == null) {
                             problemReport = getNodeHelper().deleteOutputCells(this, problemReport);  
                         }
                         else if (!oldControlNodeDDO.getVarInfoId().equals(currentControlNodeDDO.getVarInfoId())) {
                              problemReport = recreateCells(snddo, problemReport);
                         }
                         else if (!currentControlNodeDDO.isLikeOldNodeDataDO(oldControlNodeDDO)) {
                             // The data is cloned before rebuilding, because createNewLineItemList
                             // changes the current node data in place, and updateCellExistence
                             // needs the old line items to compare against.
                             SplitNodeDataDO oldSnddo = null;
                             try
                             {
                                 oldSnddo = ( SplitNodeDataDO ) getNodeDataDO().clone();
                             }
                             catch( CloneNotSupportedException e )
                             {
                                 throw new ApplicationException( "Split node unclonable:", e );
                             }
                             createNewLineItemList((SplitNodeDataDO) getNodeDataDO(), null);
                             Map newGroupMap = getNodeHelper().buildGroupMap((SplitNodeDataDO) getNodeDataDO());
                             getNodeHelper().updateCellExistence(( SplitNodeDataDO ) getNodeDataDO(), oldSnddo);
                             setGroupNodeMap(newGroupMap);
                         }      
                     }
                     else if (currentControlNodeDDO.getVarInfoId() != null) {
                         problemReport = recreateCells(snddo, problemReport);  
                     }   
                 }
                 else if (controlNode.getNodeType() == 2) {
                     ClusterNodeDataDO currentControlNodeDDO = (ClusterNodeDataDO)controlNode.getNodeDataDO();
                     ClusterNodeDataDO oldControlNodeDDO = (ClusterNodeDataDO)snddo.getSplitOnNodeDataDO();
                     if (oldControlNodeDDO == null 
                         || (currentControlNodeDDO.getNumClusters() != oldControlNodeDDO.getNumClusters())) {
                         SplitNodeDataDO oldSnddo = null;
                         try
                         {
                             oldSnddo = ( SplitNodeDataDO ) getNodeDataDO().clone();
                         }
                         catch( CloneNotSupportedException e )
                         {
                             throw new ApplicationException( "Split node unclonable:", e );
                         }
                         
                        // Cells are deleted first and the clone's line items are cleared, so
                        // updateCellExistence compares the new line items against none.
                        problemReport = getNodeHelper().deleteOutputCells(this, problemReport);
                        oldSnddo.setLineItems(null);
                        List newLineItems = createLineItemListFromHiddenNode(controlNode.getNodeID());
                        snddo.setLineItems(newLineItems);
                        Map newGroupMap = getNodeHelper().buildGroupMap(snddo);
                        getNodeHelper().updateCellExistence((SplitNodeDataDO) getNodeDataDO(), oldSnddo);
                        setGroupNodeMap(newGroupMap);
                         
                     }
                     else
                     {
                         problemReport = checkForChangesToNumberOfClusters(currentControlNodeDDO, snddo, problemReport);
                     } 
                 }      
                 // The controller's current data becomes the stored split-on data, so the next
                 // check compares against it.
                 snddo.setSplitOnNodeDataDO(controlNode.getNodeDataDO());  
                 
             }
             
             getNodeHelper().updateOutputCellsFromLineItems( snddo.getLineItems(), false, snddo.isOutputCellsAvailableForLinking());
             signalUI(100);
             return(problemReport);
        }
        else {
            return(problemReport);
        }
    }


    /**
     * The expected group count is the larger of the cluster node's requested count and its current
     * list size. Any difference from the number of split line items recreates the cells. Example:
     * 5 requested, a list of 6 and 5 line items compare 6 against 5 and trigger a rebuild.
     */
    private ProblemReport checkForChangesToNumberOfClusters(ClusterNodeDataDO cnddo, SplitNodeDataDO snddo, ProblemReport problemReport) throws ApplicationException {
        List currentClusterList = cnddo.getClusterList();
        int numClusters = cnddo.getNumClusters();
        if (currentClusterList.size() > numClusters) {
            numClusters = currentClusterList.size();
        }
        int numSplitCells = snddo.getLineItems().size();
        if (numSplitCells != numClusters) {
            problemReport = recreateCells(snddo, problemReport);
        }
        
        return(problemReport);

    }

    /**
     * Restores a loaded node. Versions before 5.1 are refused with INVALID_VERSION. A previousNode
     * split without stored controller data is relinked to the live node, and the group map and
     * line items are rebuilt from the output cells before the superclass reload. After that the
     * node counts as set up, and embedded select data is given node type 1.
     */
    @Override
    public ProblemReport reloadSetup( ProblemReport problemReport ) throws ApplicationException 
    {
        problemReport = migrateNode( problemReport );
        SplitNodeDataDO snddo = ( SplitNodeDataDO ) getNodeDataDO();
        if( snddo.getSplitType() != null && snddo.getSplitType().equals( "previousNode" ) 
                && ( snddo.getSplitOnNodeDataDO() == null ) ) {
            String splitOnNodeID = snddo.getSplitOnNodeID();
            if( splitOnNodeID != null ) {      
                MANode splitOnNode = getMAFlow().getMANodeReference(splitOnNodeID);
                if( splitOnNode != null ) {
                    snddo.setSplitOnNodeDataDO(splitOnNode.getNodeDataDO());
                }   
            }   
        }

        setGroupNodeMap(getNodeHelper().buildGroupMap( snddo ));
        getNodeHelper().updateLineItemsFromOutputCells( snddo );
        problemReport = super.reloadSetup( problemReport );
        setLineItemIDs( getSplitNodeDataDO());
        setSplitNodeSetup(true);
        deleteAttachedSelectNodeQuietly();

        if( ( snddo.getSplitOnNodeDataDO() != null ) && ( snddo.getSplitOnNodeDataDO() instanceof SelectNodeDataDO ) )
        {
            (snddo.getSplitOnNodeDataDO()).setNodeType( 1 );        	
        }
        return( problemReport );
    }
    

    /**
     * Deletes every output cell, rebuilds line items from scratch, reconciles cells against empty
     * node data and installs the new group map.
     */
    private ProblemReport recreateCells(SplitNodeDataDO snddo, ProblemReport problemReport) 
    throws ApplicationException 
    {
         problemReport = getNodeHelper().deleteOutputCells(this, problemReport);
         createNewLineItemList(snddo, null);
         SplitNodeDataDO emptySnddo = new SplitNodeDataDO();
         Map groupMap = getNodeHelper().buildGroupMap(snddo);
         getNodeHelper().updateCellExistence(snddo, emptySnddo);
         setGroupNodeMap( groupMap );
         return(problemReport);
    }

    /**
     * 
     * @param newSnddo - new split node data object
     * @param oldSnddo - old split node data object
     * @return true - if new line items is different from old line items
     */
    private boolean hasLineItemsChanged(SplitNodeDataDO newSnddo, SplitNodeDataDO oldSnddo) throws ApplicationException {
        return( getNodeHelper().hasLineItemsChanged( newSnddo, oldSnddo))  ;
    }

    @Override
    public void acceptNodeStateChange(String nodeID, int nodeState) throws ApplicationException 
    {
        // The controller is rechecked only when this node's recomputed state differs from its
        // current state and a split type is set. The change is passed to the superclass in every
        // case.
        int oldState = getNodeState();
        int newState = updateNodeState();
    	if( oldState != newState )
    	{
       		String splitType = getSplitType();
       		if( splitType != null)
       		{
       			checkForChangeToSplitOnNode( null );
       		}
    	}
    	super.acceptNodeStateChange( nodeID, nodeState );
    }

    public SelectNodeDataDO setFilterNodeVar( String varInfoID, String subjectID ) throws ApplicationException {
    	return( getNodeHelper().setFilterNodeVar( varInfoID, subjectID ) );
    }
    
    
    /**
     * For previousNode, this reads the live controller's data and returns null when no ID is set
     * or the controller is not a select node. For dataItem, it returns the embedded data as select
     * data, and other types give null.
     */
    private SelectNodeDataDO getSplitOnSelectNodeDataDO(SplitNodeDataDO splitNodeDataDO) throws ApplicationException {
        if (splitNodeDataDO.getSplitType().equals("previousNode")) {
        	String splitOnNodeID = splitNodeDataDO.getSplitOnNodeID();
        	if( splitOnNodeID == null )
        	{
        		return( null );
        	}
        	NodeDataDO nddo = getMAFlow().getMANodeReference( splitOnNodeID ).getNodeDataDO();
        	if( nddo instanceof SelectNodeDataDO)
        	{
        		return( ( SelectNodeDataDO ) getMAFlow().getMANodeReference( splitOnNodeID ).getNodeDataDO() );
        	}
	    	return( null );
        }
        else if (splitNodeDataDO.getSplitType().equals("dataItem")) {
            return(( SelectNodeDataDO)splitNodeDataDO.getSplitOnNodeDataDO());
        }
        else {
            return null;
        }
    }

    private Map getGroupMap() {
        return(_groupNodeMap);
    }

    private void setGroupNodeMap(Map map) {
        _groupNodeMap = map;
    }

    /**
     * Collects the table names of line items that have one. Line items that share a group name
     * also share a table, so a name can appear more than once.
     */
    List getLineItemTables() throws ApplicationException {
        SplitNodeDataDO snddo = getSplitNodeDataDO();
        List lineItems = snddo.getLineItems();
        ArrayList tables = new ArrayList(lineItems.size());
        Iterator itr = lineItems.iterator();
        while (itr.hasNext()) {
            SplitNodeLineItemDO lineItemDO = (SplitNodeLineItemDO)itr.next();
            String tableName = lineItemDO.getMemberTableName();
            if (tableName != null) {
                tables.add(tableName);
            }
        }
        return tables;
    }

    private void setRefreshGroupMap(Map map) {
        _refreshGroupMap = map;
    }
    
    private Map getRefreshGroupMap() {
        return(_refreshGroupMap);
    }
    
    private List useExistingLineItemValues(SplitNodeDataDO newSnddo, SplitNodeDataDO oldSnddo, List newLineItems, String splitType)  throws ApplicationException {
       return(getNodeHelper().useExistingLineItemValues(newSnddo, oldSnddo, newLineItems, splitType));
    }

    private ProblemReport migrateNode( ProblemReport problemReport ) throws ApplicationException 
    {
        // Nodes saved before version 5.1 cannot be loaded and are reported with their version and
        // name.
        if( isPreviousTo("5.1") )
        {
            Serializable[] args =
                new Serializable[]{
                    getVersionNumber(),
                    getNodeName() };
            throw new UserException( ErrorCode.INVALID_VERSION, args );
        }
        return( problemReport );
    }

    private void makeGroupNamesUnique(SplitNodeDataDO newSnddo, SplitNodeDataDO oldSnddo)    
    throws ApplicationException 
    {
        boolean allowGrouping = true;
        getNodeHelper().makeLineItemCellNamesUnique( newSnddo, oldSnddo, allowGrouping );
    }


    /**
     * Sets actual counts and percents to -1 and clears the derived requested figure: the percent
     * for counts splits, the count for percents splits. The user's own requests are left
     * unchanged.
     */
    public void resetActualCounts(SplitNodeDataDO snddo) {
    	if (snddo != null) {
    		String splitType = snddo.getSplitType();
    		if (snddo.getLineItems() != null) {
    			Iterator i = snddo.getLineItems().iterator();
    			while (i.hasNext()) {
    				SplitNodeLineItemDO lido = (SplitNodeLineItemDO)i.next();
    				lido.setActualCount(-1);
    				lido.setActualPercent(-1.0d);
    				if (splitType.equals("counts")) {
    					lido.setRequiredPercent("unset");
    				}
    				if (splitType.equals("percents")) {
    					lido.setRequiredCount("unset");
    				}
    			}
    		}
    	}
    }
    
    /**
     * Drops every line item's member table; null node data or a null list is ignored.
     */
    public void removeMemberTables(SplitNodeDataDO snddo) {
        if (snddo != null && snddo.getLineItems() != null) {
            Iterator i = snddo.getLineItems().iterator();
            while (i.hasNext()) {
                SplitNodeLineItemDO lido = (SplitNodeLineItemDO)i.next();
                lido.setMemberTableDO(null);
            }
        }
    }
    
    @Override
    public void killMe() throws ApplicationException {
    	// The hidden select node and all output cells are removed before the node itself.
    	deleteAttachedSelectNodeQuietly();
    	getNodeHelper().deleteOutputCells(this, null);
        super.killMe();
    }
    
    
    /**
     * Gives each line item a new member table from the flow, except that a line item whose group
     * name matches an earlier one reuses that earlier table. Example: groups A, B, A get tables
     * t1, t2, t1.
     */
    public void setOutputCellsMemberTableDO( List lineItems ) throws ApplicationException
    {
        List groupNameList = new ArrayList();
        List groupTableList = new ArrayList();
        Iterator iter = lineItems.iterator();
        while( iter.hasNext() )
        {
            MemberTableDO memberTableDO = null;
            SplitNodeLineItemDO snlido = ( SplitNodeLineItemDO ) iter.next();
            for( int index = 0; index < groupNameList.size(); index++ )
            {
                if( snlido.getGroupName().equals( groupNameList.get(index) ) )
                {
                    memberTableDO = (MemberTableDO)groupTableList.get(index);
                    snlido.setMemberTableDO( (MemberTableDO)groupTableList.get(index));
                    break;
                }
            }
            
            if( memberTableDO != null )
            {
                snlido.setMemberTableDO(memberTableDO);
            }
            else
            {
                memberTableDO = getMAFlow().getNewMemberTableDO();
                snlido.setMemberTableDO( memberTableDO );
                groupNameList.add( snlido.getGroupName() );
                groupTableList.add(snlido.getMemberTableDO());
            }
        }
    }
    
    /**
     * get the group descriptions for this nodes output,
     * @return a list of NodeGroupDescriptionDOs describing each output cell.
     * NodeGroupDescriptionDO has only cell name and a count. 
     *     
     */
    @Override
    public List getNodeGroupDescriptions() throws ApplicationException
    {
        List descList = new ArrayList();
        SplitNodeDataDO snddo = ( SplitNodeDataDO )getNodeDataDO();

        NodeGroupDescriptionDO descDO = new NodeGroupDescriptionDO();
        String splitType = getSplitType();
        String description = FlowUtility.convertValue("SplitType.",splitType);
        if ("counts".equals(splitType)) {
            descDO.setDescription(description);
            descDO.setCount(-1); 
            descList.add(descDO);
        }
        else if ("percents".equals(splitType)) {
            descDO.setDescription(description);
            descDO.setCount(-1); 
            descList.add(descDO);
        }
        else if ("dataItem".equals(splitType)) {
            descDO.setDescription(description);
            descDO.setCount(-1); 
            descList.add(descDO);
        }
        else if ("previousNode".equals(splitType)) {
            MANode splitOnNode = getSplitOnNode(snddo);
            if (splitOnNode.getNodeType() == 1) {
                SelectNodeDataDO selectNodeDataDO = (SelectNodeDataDO)snddo.getSplitOnNodeDataDO();
                String varInfoId = ( selectNodeDataDO != null ) ? selectNodeDataDO.getVarInfoId() : null;
                if (varInfoId != null) {
                    VarInfoDO vido =  _ciFlow.getVarInfo(getSID(), varInfoId, getNodeID());
                    String varName = vido.getName();
                    String desc = varName;
                    descDO.setDescription(desc);
                    descDO.setCount(-1); 
                    descList.add(descDO);
                }
            }
            else {
                ClusterNodeDataDO cnddo = (ClusterNodeDataDO)snddo.getSplitOnNodeDataDO();
                descDO.setDescription((cnddo!=null)?cnddo.getNodeName():null);
                descDO.setCount(-1); 
                descList.add(descDO);
            }
        }
        return descList;
    }
    
    /**
     * Applies only when this is a previousNode split on the given node, which is cast to a select
     * node. New line items are built from the controller, and each takes group name, cell code and
     * cell ID from the current item with the same value. The new list replaces the old one, and
     * the node becomes dirty, only when a matched value's priority differs. The UI is signalled
     * either way.
     */
    public void updatePriority(String nodeID) throws ApplicationException {
        if (getSplitType().equals("previousNode")) {
            SplitNodeDataDO splitNodeDataDO = (SplitNodeDataDO)getNodeDataDO();
            if (splitNodeDataDO.getSplitOnNodeID().equals(nodeID)) {
                boolean priorityChanged = false;
                List currentLineItems = splitNodeDataDO.getLineItems();
                
                MASelectNode controlNode = ( ( MASelectNode )getNodeReference(nodeID) );
                List newLineItems = createLineItemListFromHiddenNode(controlNode.getNodeID());
                for (Iterator newIter = newLineItems.iterator(); newIter.hasNext();) {
                    SplitNodeLineItemDO newLineItem = (SplitNodeLineItemDO)newIter.next();
                    for (Iterator currentIter = currentLineItems.iterator(); currentIter.hasNext();) {
                        SplitNodeLineItemDO currentLineItem = (SplitNodeLineItemDO)currentIter.next();
                        if (currentLineItem.getValue().equals(newLineItem.getValue())) {
                            if (currentLineItem.getPriority() != newLineItem.getPriority()) {
                                priorityChanged = true;
                            }
                            newLineItem.setGroupName(currentLineItem.getGroupName());
                            newLineItem.setCellCode(currentLineItem.getCellCode());
                            newLineItem.setCellId(currentLineItem.getCellId());
                            break;
                        }
                    }
                }
                if (priorityChanged) {
                    markDirty();
                    splitNodeDataDO.setLineItems(newLineItems);
                }
                signalUI(100);
            }
        }
    }
    
    @Override
    protected boolean isDependantSubjectNode(boolean forInput) throws ApplicationException {
        // A data-item split whose embedded select data has a defined subject has its own subject;
        // every other case depends on the tree.
        SplitNodeDataDO sDO = getSplitNodeDataDO();
        if (null != sDO && sDO.getSplitType().equals("dataItem") && sDO.getSplitOnNodeDataDO() != null) 
        {
            String subject = sDO.getSplitOnNodeDataDO().getSubjectID();
            if (    (null != subject)
                && !"sAsSubjectNotDefined".equals(subject)
                ) {
                return(false);
            }
        }
        return(true);
    }
    
    @Override
    protected String findTreeSubject(boolean trustDepNodes, boolean forInput, Set traversedNodes) throws ApplicationException
    {
        // A data-item split with its own defined subject answers for the tree and records itself
        // as traversed; otherwise the superclass search continues.
        SplitNodeDataDO snddo = getSplitNodeDataDO();
        if (    (null != snddo)
             && "dataItem".equals(snddo.getSplitType())
             && (null != snddo.getSplitOnNodeDataDO())
             && (null != snddo.getSplitOnNodeDataDO().getSubjectID())
             && !"sAsSubjectNotDefined".equals(snddo.getSplitOnNodeDataDO().getSubjectID())
           )
        {
            traversedNodes.add(getNodeID());
            return(snddo.getSplitOnNodeDataDO().getSubjectID());
        }
        return(super.findTreeSubject(trustDepNodes, forInput, traversedNodes));
    }
    
    /**
     * Searches input nodes first, then output nodes, sharing one traversed set across both
     * searches. Returns the undefined marker when neither search finds a subject.
     */
    private String findOtherTreeSubject() throws ApplicationException {
        Set traversedNodes = getInitialTraversedNodes(true);
        String subject;
        subject = findTreeSubject(false, false, getInputNodeIDList(),  traversedNodes);
        if (!"sAsSubjectNotDefined".equals(subject)) {
            return(subject);
        }
        subject = findTreeSubject(false, true, getOutputNodeIDList(),  traversedNodes);
        if (!"sAsSubjectNotDefined".equals(subject)) {
            return(subject);
        }
        return("sAsSubjectNotDefined");        
    }
    
    @Override
    public NodeDO getNodeDO() {
        // Split nodes do not accept user-drawn output links.
        NodeDO nodeDO = super.getNodeDO();
        if (null != nodeDO) {
            nodeDO.setAcceptsUserOutputLinks(false);
        }
        return(nodeDO);
    }
    
	/**
	 * For a data-item split on an interval variable, reloads the variable's interval data into the
	 * embedded select data. Date variables split on a date part other than whole use the date-part
	 * data, and others use the plain variable data. Discrete variables, and select data without a
	 * variable, are left as they are.
	 */
	void reloadMetadata(SplitNodeDataDO snddo) throws ApplicationException{
		if ("dataItem".equalsIgnoreCase(snddo.getSplitType())){
			SelectNodeDataDO selNodeDataDO = ( SelectNodeDataDO )snddo.getSplitOnNodeDataDO();
			if (selNodeDataDO != null && !selNodeDataDO.isDiscreteVariable()){
				String varInfoId = selNodeDataDO.getVarInfoId();
				if (varInfoId!=null){
					VarInfoDO vido = WebAppContext.getDataPatternManagerBean().getVarInfo( getSID(), varInfoId );
					IntervalVarDataDO intervalVarDataDO = null;
					String dateType = selNodeDataDO.getDateType();
					if (    "Date".equalsIgnoreCase(vido.getType())
					     && !"whole".equalsIgnoreCase(dateType)
					     )
					{
						intervalVarDataDO = (IntervalVarDataDO)FlowBean.getDateVariableData( getSID(), varInfoId, dateType, selNodeDataDO.getSubjectID());
					}
					else{
						intervalVarDataDO = (IntervalVarDataDO) FlowBean.getVariableData(getSID(), selNodeDataDO, false);
					}
					selNodeDataDO.setVarData(intervalVarDataDO);
				}
			}
		}
	}
	
	/**
	 * Fills only a missing or undefined subject on a data-item split from its select data; an
	 * existing subject is left unchanged.
	 */
	private void updateSubjectIfNecessary(SplitNodeDataDO snddo) {
		if ("dataItem".equals(snddo.getSplitType())) {
			SelectNodeDataDO selectNodeDataDO = (SelectNodeDataDO)snddo.getSplitOnNodeDataDO();
			if (    selectNodeDataDO != null
			        && (    (null == snddo.getSubjectID())
				    || "sAsSubjectNotDefined".equals(snddo.getSubjectID())
				   )
			) {
				snddo.setSubjectID(selectNodeDataDO.getSubjectID());
			}
		}
	}
 
    /**
     * Repairs value splits with a broken controller reference. A data-item split that has select
     * data but no split-on ID gives that data a fresh UUID as its ID and name. A previousNode
     * split with no ID, or whose controller no longer exists, is reported as a repair problem and
     * the split node is killed.
     */
    @Override
    public ProblemReport sanityCheck(ProblemReport problemReport) throws ApplicationException {
    problemReport=super.sanityCheck(problemReport);
        SplitNodeDataDO splitData = getSplitNodeDataDO();
        if (splitData != null) {
           String splitType = splitData.getSplitType();
            if (splitType != null && (splitType.equals("previousNode") || splitType.equals("dataItem"))) {
                String idOfNodeControllingTheSplit = splitData.getSplitOnNodeID();
                if (idOfNodeControllingTheSplit  == null)
                {
                    if("dataItem".equals(splitType)) {
                        if (null != splitData.getSplitOnNodeDataDO()) {
                            getLog().warn("The "+splitData.getNodeName() +" split node has a null split-on node id, correcting");
                            String newId = getCIFlow().getUUID();
                            splitData.getSplitOnNodeDataDO().setNodeId(newId);
                            splitData.getSplitOnNodeDataDO().setNodeName(newId);
                        }
                    }
                    else {
                        getLog().warn("The " + splitData.getNodeName() + " split node has a null split-on node, removing the split node");
                        Serializable[] args = new Serializable[]{getNodeName()};
                        problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.REPAIR_NODE_SPLIT_ON_NODE_NOT_FOUND, getNodeID(), getNodeName(), args), problemReport);
                        killMe();
                    }
                }
                else if (splitType.equals("previousNode") && (getCIFlow().getNodeReference(idOfNodeControllingTheSplit) == null)) {
                    // at this point, we know we were split on a node and that node is gone
                    StringBuffer errMess = new StringBuffer();
                    errMess.append("The " + splitData.getNodeName());
                    errMess.append(" split node has a reference to a split-on node that no longer exists, removing ");
                    errMess.append(idOfNodeControllingTheSplit);
                    Serializable[] args = new Serializable[]{getNodeName()};
                    problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.REPAIR_NODE_SPLIT_ON_NODE_NOT_FOUND, getNodeID(), getNodeName(), args), problemReport);
                    killMe();
                }
               if (splitType.equals("previousNode"))  {
               }
        }
       }
       return(problemReport);
    }
    
    private boolean isSplitNodeSetup() {
    	return(_splitNodeSetup);
    }
    
    private void setSplitNodeSetup(boolean splitNodeSetup) {
    	_splitNodeSetup = splitNodeSetup;
    }

	/**
	 * Completes a pasted split from its copied source; previousNode splits return after the
	 * superclass update. Other types copy their settings as fresh strings and take the subject
	 * only for data-item splits. The embedded select data gets a new UUID, and line items are
	 * rebuilt with cell IDs mapped through old2NewNodeIDMap. Each new cell is added to the node's
	 * output lists.
	 */
	@Override
	public ProblemReport updateFromOldNodeDescriptor( CINodeClipboardEntry nodeDescriptor, int xOffset, int yOffset, Map<CINodeID, CINodeID> old2NewNodeIDMap, ProblemReport pr ) throws ApplicationException {
		ProblemReport pr2 = super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, yOffset, old2NewNodeIDMap, pr);
		SplitNodeDataDO pasteSNDDO = getSplitNodeDataDO();
		SplitNodeDataDO copySNDDO = (SplitNodeDataDO)nodeDescriptor.getNodeDataDO();
		String splitType = copySNDDO.getSplitType();
		if( "previousNode".equals( splitType ) ){
			return pr2;
		}

		if( copySNDDO.getAssignmentFunction() != null ) {
			pasteSNDDO.setAssignmentFunction( new String(copySNDDO.getAssignmentFunction()) );
		}
		pasteSNDDO.setControlGroupCreated( copySNDDO.isControlGroupCreated() );
		pasteSNDDO.setHaveSplitCriteria( copySNDDO.isHaveSplitCriteria() );
		if( copySNDDO.getSplitType() != null ) {
			pasteSNDDO.setSplitType( new String(copySNDDO.getSplitType()) );
		}
		pasteSNDDO.setLimitGroups( copySNDDO.isLimitGroups() );
		pasteSNDDO.setMaxGroups( copySNDDO.getMaxGroups() );
		pasteSNDDO.setNumGroups(new Integer(copySNDDO.getNumGroups()));
		if( copySNDDO.getSelectedSplitCriteria() != null ) {
			pasteSNDDO.setSelectedSplitCriteria( new String(copySNDDO.getSelectedSplitCriteria()) );
		}
		pasteSNDDO.setControlGroupPercent( copySNDDO.isControlGroupPercent() );
		pasteSNDDO.setHaveSplitCriteria( copySNDDO.isHaveSplitCriteria() );
		pasteSNDDO.setRebuildCells( copySNDDO.getRebuildCells() );
		if( copySNDDO.getSplitOnNodeID() != null ) {
			pasteSNDDO.setSplitOnNodeID( new String(copySNDDO.getSplitOnNodeID()) );
		}
		pasteSNDDO.setInitialNodeDataUpdateDone( copySNDDO.getInitialNodeDataUpdateDone() );
		pasteSNDDO.setReadyToUpdateCounts( copySNDDO.getReadyToUpdateCounts() );
		pasteSNDDO.setOutputCellsAvailableForLinking( copySNDDO.isOutputCellsAvailableForLinking() );
		if ("dataItem".equals(splitType))
        {
            pasteSNDDO.setSubjectID( copySNDDO.getSubjectID() );
        }
		else
		{
		    pasteSNDDO.setSubjectID( "sAsSubjectNotDefined" );
		}
		// If the original node was a data Item node, we need to copy it
		if( "dataItem".equals( splitType ) ) {			
			NodeDataDO splitOnNodeDataDO = copySNDDO.getSplitOnNodeDataDO();
			if(null !=splitOnNodeDataDO ){
				String newNodeName = getMAFlow().getUUID();
				splitOnNodeDataDO.setNodeName(newNodeName);
				splitOnNodeDataDO.setNodeId(newNodeName);
				pasteSNDDO.setSplitOnNodeDataDO( splitOnNodeDataDO );
			}
		}
		// clone the split criteria list
		List<String> splitCriteriaList = copySNDDO.getSplitCriteriaList();
		List<String> newSplitCriteriaList = new ArrayList<String>();
		if( null != splitCriteriaList ){
			for (String nodeID : splitCriteriaList) {
				newSplitCriteriaList.add(new String(nodeID));
			}
		}
		pasteSNDDO.setSplitCriteriaList( newSplitCriteriaList );
		
		// clone and copy the line item list

		List<SplitNodeLineItemDO> oldLineItemList = copySNDDO.getLineItems();
		List<SplitNodeLineItemDO> newLineItemList = new ArrayList<SplitNodeLineItemDO>();
		if( null != oldLineItemList ){
			for (SplitNodeLineItemDO splido : oldLineItemList) {
				try {
					SplitNodeLineItemDO newSNLIDO = (SplitNodeLineItemDO) splido.clone();
					String oldCellNodeID = newSNLIDO.getCellId();
					String newCellNodeID = null;
					// Each copied line item must map to a newly pasted cell, or the paste fails.
					// The new cell ID is added to the node data's outputs, the node DO's outputs
					// and the node's own output list, the last without duplicates.
					CINodeID grumbleGrumble = new CINodeID( oldCellNodeID );
					CINodeID newGrumbleGrumble = old2NewNodeIDMap.get(grumbleGrumble);
					if( null != newGrumbleGrumble ){
						newCellNodeID = newGrumbleGrumble.toString();
						newSNLIDO.setCellId( newCellNodeID );
						newLineItemList.add( newSNLIDO );
					}
					else{
						throw new ApplicationException("Unable to find generated node ID in old to new copy/paste map for split node "+getNodeName() );
					}
					if( null == pasteSNDDO.getOutputNodes() ) {
						List<String> newOutputList = new ArrayList<String>();
						pasteSNDDO.setOutputNodes( newOutputList );
					}
					pasteSNDDO.getOutputNodes().add( newCellNodeID );
					if( null == getNodeDO().getOutputNodes() ) {
						List<String> newOutputList = new ArrayList<String>();
						getNodeDO().setOutputNodes( newOutputList );
					}
					getNodeDO().getOutputNodes().add(newCellNodeID);
					if( null == getOutputNodeIDList() ){
						List<String> newOutputList = new ArrayList<String>();
						setOutputNodes( newOutputList );
					}
					if( !ListStringUtils.listContainsString( getOutputNodeIDList(), newCellNodeID ) ){
						getOutputNodeIDList().add(newCellNodeID);
					}

				} catch (CloneNotSupportedException e) {
					throw new ApplicationException("Clone not supported exception cloning SplitNodeLineItemDataDO in node"+getNodeName(),e);
				}
			}
		}
		pasteSNDDO.setLineItems( newLineItemList );
		if(    ("previousNode".equals(  copySNDDO.getSplitType()))  )
		{
			String oldControllingNodeID = copySNDDO.getSplitOnNodeID();
			String newControllingNodeID = null;
			if(null != oldControllingNodeID ){
				CINodeID newControllingNodeCINodeID = old2NewNodeIDMap.get( oldControllingNodeID );
				if( null != newControllingNodeCINodeID ){
					newControllingNodeID = newControllingNodeCINodeID.getUuid();
				}
			}
			if( null != newControllingNodeID ){
				pasteSNDDO.setSplitOnNodeID( newControllingNodeID );
				CINode newControllingNode = getNodeReference(newControllingNodeID);
				if( null != newControllingNode ){
					pasteSNDDO.setSplitOnNodeDataDO( newControllingNode.getNodeDataDO() );
				}
			}
			else{
				setSubjectID( "sAsSubjectNotDefined" );
			}
		}
		updateSubjectIfNecessary(pasteSNDDO);
		setNodeState( updateNodeState() );
		setSplitNodeSetup(true);
		return( pr2 );
	}

	/**
	 * Builds clipboard entries for a copy, and a node already on the clipboard returns null. For a
	 * copyable node, the list holds the hidden select node's entry first for data-item splits,
	 * then this node, then its generated cells. A node that is not copyable contributes an empty
	 * entry.
	 */
	@Override
	public List<CINodeClipboardEntry> createCopyPasteDescriptor(List<CINodeID> copySetNodes, List<CINodeClipboardEntry> currentClipboard) throws ApplicationException {
		
		if ((currentClipboard != null)
             && CINode.isNodeAlreadyInClipboard(getNodeID(), currentClipboard)) {
			return null;
		}

		CINodeClipboardEntry nodeClipboardEntry = null;
		CINodeClipboardEntry splitOnClipboardEntry = null;
		List<CINodeClipboardEntry> generatedNodeCopyDescriptionList = null;
		NodeCopyDescription nodeCopyDescription = validateCopyable(copySetNodes);
		// If the node is copyable, then do the copy
		if (nodeCopyDescription.isCopyable()) {
			nodeClipboardEntry = super.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);
			if (ProblemReport.hasProblems(nodeCopyDescription.getProblemReport())) {
				nodeClipboardEntry.setProblemReport(ProblemReport.addAll(nodeCopyDescription.getProblemReport(), nodeClipboardEntry.getProblemReport()));
			}
			SplitNodeDataDO pasteSNDDO = (SplitNodeDataDO)nodeClipboardEntry.getNodeDataDO();
			SplitNodeDataDO copySNDDO = getSplitNodeDataDO();
			if ("dataItem".equals(copySNDDO.getSplitType())) {
				String splitOnNodeId = copySNDDO.getSplitOnNodeID();
				if (splitOnNodeId != null)
				{
					CINode splitOnNode = getCIFlow().getNodeReference(splitOnNodeId);
					if (splitOnNode != null) {
					    splitOnClipboardEntry = splitOnNode.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);
						splitOnClipboardEntry.getNodeDO().setHiddenNode(true);
					}
				}
			}

			// Handle generated nodes: the output cells of this split node.
			// If none of them were copied, the clipboard entry is marked so that a later
			// paste into the same flow knows what to do with the generated cells.

			if (getOutputNodeIDList() != null) {
				generatedNodeCopyDescriptionList = removeAndAddAutogeneratedCellsToBuffer(copySetNodes, currentClipboard);
				boolean noGenCellsCopied = true;
				List<String> outputNodeIDList = getOutputNodeIDList();
				// Determine if any of the cells actually got copied.
				for (String outputNodeID : outputNodeIDList) {
					for (CINodeID copyNodeID : copySetNodes) {
						if (!noGenCellsCopied) {
							break;
						}
						if (copyNodeID.getUuid().equals(outputNodeID)) {
							noGenCellsCopied = false;
							break;
						}
					}
				}
				// If none of the cells copied, add the property on node copy description to indicate that none should be pasted
				// on paste calls made in the same flow
				if (noGenCellsCopied) {
					// The flag tells a later paste in the same flow that none of this node's cells
					// were copied.
					nodeClipboardEntry.addAdditionalNodeProperty("NoGeneratedCellsCopied", "NoGeneratedCellsCopied");
				}
			}
		}
		else {
			nodeClipboardEntry = new CINodeClipboardEntry();
		}
		List<CINodeClipboardEntry> fullClipboardEntryList = new ArrayList<CINodeClipboardEntry>();
		if( null != splitOnClipboardEntry ){
			fullClipboardEntryList.add(splitOnClipboardEntry);
		}
		fullClipboardEntryList.add(nodeClipboardEntry);
		if (generatedNodeCopyDescriptionList != null && generatedNodeCopyDescriptionList.size() > 0) {
			// Add the copied cells to the list
			fullClipboardEntryList.addAll(generatedNodeCopyDescriptionList);
		}
		return fullClipboardEntryList;

	}

	 /**
     * Updates subject and group names of the line items from the generated cell nodes.
     * @throws ApplicationException 
     */
    @Override
    protected void updateLineItemFieldsAfterPaste() throws ApplicationException {
        
        // The subject is spread through the tree first. Each line item then takes its group name
        // from its generated cell, which also gets this node's subject. Unless the node is in
        // state 3, counts are reset to -1, and a missing cell fails the update.
        propagateTreeSubject(getSubjectID());
        
        List<SplitNodeLineItemDO> lineItemDOList = getSplitNodeDataDO().getLineItems();
        for(SplitNodeLineItemDO splido : lineItemDOList ){
            CINode generatedCellNode = getCIFlow().getNodeReference(splido.getCellId());
            if (generatedCellNode == null) {
                throw new ApplicationException( "Unable to find generated Cell node when updating split node line items after paste in node "+getNodeName() );
            }
            splido.setGroupName(generatedCellNode.getNodeName());
            generatedCellNode.setSubjectID(getSubjectID());
            if( getNodeState() != 3 ) {
            	splido.setActualCount(-1);
            	splido.setActualPercent(-1.0d);
            	splido.setUniqueCount(-1);
            }
        }
    }
    
    private void killAllOutputCells() throws ApplicationException {
    	List<String> outputCells = getOutputNodeIDList();
    	if (outputCells == null) {
    		return;
    	}
    	// Iterates backwards, so cells removed from the output list while being killed do not
    	// shift entries still to be visited. Unknown IDs are skipped.
    	for (int i = outputCells.size() -1; i >=  0;  i--) {
    		CINode ciNode = getNodeReference(outputCells.get(i));
    		if (ciNode != null) {
    			ciNode.killMe(true);
    		}
    	}
    }

    private void updateControllingNodeList(SplitNodeDataDO snddo) throws ApplicationException
    {
        // No input node gives an empty criteria list, so the stored list is not null.
        List myValids = getValidCriteria( getInputNodeIDList() );
        if( null == myValids )
        {
            myValids = new ArrayList();
        }
        snddo.setSplitCriteriaList( myValids );
    }
    
    
    /**
     * Converts a dialog value object into split node data. For data-item splits, the VO's criteria
     * are merged into a clone of the embedded select data, or into a new hidden select node's data
     * when there is none. Interval priorities are carried over by position, then VO priorities
     * matched by value are applied. Prioritised items are sorted, unmatched ones appended, and all
     * renumbered from 1.
     */
    @Override
    public NodeDataDO updateNodeDataDO(SID sid, NodeDataVO nodeDataVO) throws ApplicationException {
    	
    	SplitNodeDataVO splitNodeDataVO = (SplitNodeDataVO)nodeDataVO;
    	SplitNodeDataDO splitNodeDataDO = (SplitNodeDataDO) super.updateNodeDataDO(sid, nodeDataVO);
    	setLineItemIDs(splitNodeDataDO);
    	
    	if (null != splitNodeDataDO && "dataItem".equals(splitNodeDataDO.getSplitType())) {
    		SelectNodeDataDO mergeDO = (SelectNodeDataDO) splitNodeDataDO.getSplitOnNodeDataDO();
    		if (null == mergeDO) {
    			MASelectNode throwAwayNode = createHiddenSelectNode();
    			mergeDO = (SelectNodeDataDO) throwAwayNode.getNodeDataDO();
    		}
    		else {
    			try {
    				mergeDO = (SelectNodeDataDO) mergeDO.clone();
    			} catch (CloneNotSupportedException e) {
    				throw new CodingException(e);
    			}
    		}
    		SelectNodeDataDO targetDO = SQLExpressionDOCore.createSingleSelectNodeData(this, splitNodeDataVO.criteria, mergeDO);
    		
    		
    		SelectNodeDataDO selNodeDatDO = (SelectNodeDataDO) splitNodeDataDO.getSplitOnNodeDataDO();

    		// Interval items carry priority over by position, stopping at the shorter list.
    		// Example: old priorities 2, 1, 3 and two new items give the new items 2 and 1.
    		if ((null != targetDO) && (null != selNodeDatDO) && (null != targetDO.getLineItems())) {
    			List origLineItems = selNodeDatDO.getLineItems();
    			if (   (origLineItems != null)
    					&& !origLineItems.isEmpty()
    					&& origLineItems.get(0) instanceof IntervalLineItemDO ) 
    			{
    				List targetLineItemsList = targetDO.getLineItems();
    				int idx = 0;
    				for (Iterator intvLnItr = origLineItems.iterator(); intvLnItr.hasNext();) {
    					IntervalLineItemDO invtLnItemDO = (IntervalLineItemDO) intvLnItr.next();
    					if (idx < targetLineItemsList.size()) {
    						SelectNodeLineItemDO tgtItemDO = (SelectNodeLineItemDO) targetLineItemsList.get(idx);
    						tgtItemDO.setPriority(invtLnItemDO.getPriority());	
    					}
    					idx++;
    				}
    			}
    		}
    		
    		splitNodeDataDO.setSplitOnNodeDataDO(targetDO);
    		
			if ((null != targetDO) && (null != splitNodeDataVO.lineItems) && (null != targetDO.getLineItems())) {
				
				
				// Null VO items are skipped, and a later item with the same value overwrites an
				// earlier one.
				Map<String, Integer> priorityByValue = new HashMap<String, Integer>();
				for (SplitNodeLineItemVO liVO : splitNodeDataVO.lineItems) {
					if (null == liVO) continue;
					priorityByValue.put(liVO.value, liVO.priority);
				}
				List<SelectNodeLineItemDO> sortedItems = new ArrayList<SelectNodeLineItemDO>(targetDO.getLineItems().size());
				List<SelectNodeLineItemDO> unassignedItems = new ArrayList<SelectNodeLineItemDO>(targetDO.getLineItems().size());
				
				// Update priorities of lineItems in targetDO from those in the split VO, then sort.
				for (SelectNodeLineItemDO lineItem : (List<SelectNodeLineItemDO>) targetDO.getLineItems()) {
					if (null == lineItem) continue;
					
					Integer priority = null;
					if (lineItem instanceof DiscreteLineItemDO) {
						// This first case is when merge merges from the select table to the split table
						// in which case we want everything checked to be prioritized
						if (_mergeDirectionFromSplit) {
							priority = priorityByValue.get(((DiscreteLineItemDO)lineItem).getFormattedValue());
						}
						else {
							// The inputDataflow assigned to the split table is a merge of the selectTable
							// with the dialog Results.  In this case only those items that are specifically
							// checked in the new dialog proper get propagated to the split table.
							if (((DiscreteLineItemDO)lineItem).isSelected() && (lineItem.getPriority() != 0)) {
								priority = lineItem.getPriority();
							}
						}
						
					} 
					else if (lineItem instanceof IntervalLineItemDO) {
						// Interval items are matched by the display string built from the
						// variable's info and the date type, which must equal the value stored in
						// the VO.
						VarInfoDO varInfo = getCIFlow().getVarInfo(getSID(), targetDO.getVarInfoId(), getNodeID());
						String value = FilterHelper.getIntervalLineItemDisplayString((IntervalLineItemDO) lineItem, varInfo, targetDO.getDateType());
						priority = priorityByValue.get(value);
					}
					if (null != priority) {
						lineItem.setPriority(priority);
						sortedItems.add(lineItem);
					}
					else {
						unassignedItems.add(lineItem);
					}
				}
				
				//Sort list according to priority
				
				Collections.sort(sortedItems,new Comparator<SelectNodeLineItemDO>(){

					// Ascending priority; Collections.sort is stable, so items with equal priority
					// keep their list order.
					@Override
					public int compare(SelectNodeLineItemDO o1,
							SelectNodeLineItemDO o2) {
						return o1.getPriority()-o2.getPriority();
					}
					
				});
				
				// Example: priorities 3 and 1 plus one unmatched item sort to 1, 3, unmatched and
				// are renumbered 1, 2, 3.
				sortedItems.addAll(unassignedItems);
				
				//Assign priorities from 1 to n based on full list ordering
				
				int i=1;
				for (SelectNodeLineItemDO lineItem : sortedItems) {
					lineItem.setPriority(i++);
				}
			}
			splitNodeDataDO.reformatValues(); 
		}
		if (null != splitNodeDataDO) {
			// Line items are not left null, so callers can iterate them without a null check.
			if (null == splitNodeDataDO.getLineItems()) {
				splitNodeDataDO.setLineItems( new ArrayList(0) );
			}
		}
		return splitNodeDataDO;
	}
	
	@Override
	public NodeDataVO toNodeDataVO(SID sid, NodeDataDO nodeDataDO) throws ApplicationException {
		SplitNodeDataVO rv = (SplitNodeDataVO)super.toNodeDataVO(sid, nodeDataDO);
		if (rv != null) {
			SplitNodeDataDO splitDO = (SplitNodeDataDO)nodeDataDO;
			// Data-item splits also expose their embedded select data as select criteria, the
			// reverse of the merge in updateNodeDataDO(SID, NodeDataVO).
			if ("dataItem".equals(splitDO.getSplitType())) {
				rv.criteria = SQLExpressionDOCore.createSingleSelectCriteria(this, (SelectNodeDataDO)splitDO.getSplitOnNodeDataDO());
			}	
		}
		return rv;
	}

	@Override
	protected SplitNodeDataDO getRefreshedNodeDataDO() {
		return (SplitNodeDataDO)super.getRefreshedNodeDataDO();
	}

	@Override
	public List<? extends CellLineItem> getTableProvidingLineItems() throws ApplicationException {
		return getSplitNodeDataDO().getLineItems();
	}

	@Override
	boolean isUseLineItemCountForUpdate() {
		return false;
	}

    /**
     * These methods delegate to SQLExpressionDOCore or the node helper, passing this node or its
     * security ID.
     */
    @Override
    public SelectCriteriaVO getSelectCriteriaMetadata(SelectCriteriaVO criteria) throws ApplicationException {
        return SQLExpressionDOCore.getSelectCriteriaMetadata(this, criteria);
    }
    
    @Override
    public SelectCriteriaVO createSelectCriteria(String dataItemId, String subjectId) throws ApplicationException {
        return SQLExpressionDOCore.createSelectCriteria(this, dataItemId, subjectId);
    }
    
    @Override
    public List<HistogramValueVO> getHistogramMetadata(SelectCriteriaVO criteria) throws ApplicationException {
        return SQLExpressionDOCore.getHistogramMetadata(getSID(), criteria);
    }

    @Override
    public SelectCriteriaVO runSelectCriteria(SelectCriteriaVO criteria) throws ApplicationException , RemoteException {
    	return getNodeHelper().calculateLineItemCounts(criteria);
    }
	
	/**
	 * Creates a hidden select node whose name is its own new UUID. migrateSplitOnPrevious adds
	 * such a node to the flow explicitly.
	 */
	private MASelectNode createHiddenSelectNode() throws ApplicationException {
		String newNodeID = getMAFlow().getUUID();
		MANodeFactory manf = new MANodeFactory();
		MASelectNode selectNode = (MASelectNode)manf.createCINode(1, getMAFlow(), newNodeID, null, null);
		selectNode.setHiddenNode(true);
		selectNode.setNodeName(newNodeID);
		return selectNode;
	}

	/**
	 * Converts a previousNode split on select data into a data-item split. The split gets a hidden
	 * copy of that data, named and keyed by the new node's ID and added to the flow, and is then
	 * saved through updateNodeDataDO. Returns true only when converted; other types, or a
	 * controller without select data, return false.
	 */
	public boolean migrateSplitOnPrevious() throws ApplicationException {
		SplitNodeDataDO snddo = getSplitNodeDataDO();
		if (null != snddo && "previousNode".equals(snddo.getSplitType())) {
			if (!(snddo.getSplitOnNodeDataDO() instanceof SelectNodeDataDO)) {
				return false;
			}
			try {
				snddo.setSplitType("dataItem");
				MASelectNode selectNode = createHiddenSelectNode();
				SelectNodeDataDO newDO = (SelectNodeDataDO) snddo.getSplitOnNodeDataDO().clone();
				newDO.setNodeName(selectNode.getNodeID());
				newDO.setNodeId(selectNode.getNodeID());
				selectNode.setNodeDataDO(newDO);
				getMAFlow().addNode(selectNode);
				snddo.setSplitOnNodeDataDO(selectNode.getNodeDataDO());
				snddo.setSplitOnNodeID(selectNode.getNodeID());
				String userID = getMAFlow().getMAUser().getUserId();
				// The converted data is installed directly and then saved with a clone, so the old
				// and new data in that save are separate objects.
				simpleSetNodeDataDO(snddo);
				updateNodeDataDO(userID, (SplitNodeDataDO)snddo.clone());
			} catch (CloneNotSupportedException e) {
				throw new CodingException(e);
			}
			return true;
		}
		return false;
	}

	/**
	 * Returns the hidden select node's ID only for data-item splits, matched case-insensitively;
	 * any other node data gives null.
	 */
	public String getSplitByDataItemNodeID() {
		if (!(simpleGetNodeDataDO() instanceof SplitNodeDataDO)) return null;
		SplitNodeDataDO snddo = (SplitNodeDataDO) simpleGetNodeDataDO();
		if (!"dataItem".equalsIgnoreCase(snddo.getSplitType())) return null;
		return snddo.getSplitOnNodeID();
	}

    /**
     * Set Merge direction from refresh type
     * @param refreshType
     */
    private void updateMergeType(String refreshType) {
        // Only refreshSplitDataItemChange reverses the merge direction; any other type, including
        // null, restores the default.
        _mergeDirectionFromSplit = !"refreshSplitDataItemChange".equals(refreshType);
    }
    @Override
    public NodeDataVO refreshNodeData(NodeDataVO nodeData, String refreshType, String userID) throws ApplicationException {
        // Full dialog refresh: converts the VO, refreshes with counts only for the
        // refreshNodeCounts type, and converts back. The finally block restores the default merge
        // direction even when the refresh fails.
        try {
            updateMergeType(refreshType);
            NodeDataDO nddo = updateNodeDataDO(getSID(), nodeData);
            nddo = refreshNodeData(nddo, userID, "refreshNodeCounts".equals(refreshType));
            NodeDataVO ndvo = toNodeDataVO(getSID(), nddo);
            return ndvo;   
        }
        finally {
            updateMergeType(null);
        }
    }
	
    /**
     * Snapshot of a cell node's position, name, first input and outputs. Two snapshots are equal
     * when name, input and sorted output lists match, so a saved position goes back only to a cell
     * still wired the same way. A non-cell node yields a snapshot with a null name, which matches
     * nothing.
     */
    private class CellPosInfo {
        String _groupName = null;
        int _x = 0;
        int _y = 0;
        String _inputNode = null;
        List<String> _outputNodes = null;
        public CellPosInfo(CINode ciNode) {
            if (ciNode instanceof  MACellNode ) {
                MACellNode cellNode = (MACellNode) ciNode;
                NodeDO nodeDO = cellNode.getNodeDO();
                if (nodeDO != null) {
                    _x = nodeDO.getX();
                    _y = nodeDO.getY();
                    _groupName = nodeDO.getNodeName();
                    setInputNode(cellNode);
                    setOutputNodes(cellNode);
                }
            }
        }
        private void setInputNode (CINode ciNode) {
            if (ciNode != null) {
                List<String> inputNodes = ciNode.getInputNodeIDList();
                if (inputNodes != null && inputNodes.size() > 0) {
                    _inputNode = inputNodes.get(0);
                }
            }
        }
        private void setOutputNodes (CINode ciNode) {
            _outputNodes = new ArrayList<String>();
            if (ciNode != null) {
                List<String> source = ciNode.getOutputNodeIDList();
                if (source != null) {
                    _outputNodes.addAll(source);
                }
            }
        }
        @Override
        public boolean equals(Object other) {
            if (other instanceof CellPosInfo) {
                return isSameCell((CellPosInfo)other);
            }
            return false;
        }
        public boolean isSameCell(CellPosInfo otherCell) {
            boolean isSame = false;
            if (    (_groupName != null) && _groupName.equals(otherCell._groupName)
                 && (_inputNode != null) && _inputNode.equals(otherCell._inputNode)
                 && isOutputNodesSame(otherCell)
            ) {
                isSame = true;
            }
            return isSame;
        }
        private List<String>getOutputNodes() {
            if (_outputNodes == null) {
                _outputNodes = new ArrayList<String>();
            }
            // Sorting the output list in place makes the comparison independent of link order.
            Collections.sort(_outputNodes);
            return _outputNodes;
        }
        private boolean isOutputNodesSame(CellPosInfo other) {
            boolean isSame = false;
            if (    (other != null)
                 && (getOutputNodes().equals(other.getOutputNodes()))
            ) {
                isSame = true;
            }
            return isSame;
        }
    }
    /**
     * Filled by saveCellPositions at the start of each save and read by restoreCellPositions at
     * its end.
     */
    private List <CellPosInfo> _cellPosInfoList = new ArrayList <CellPosInfo> ();
    /**
     * Looks up each line item's cell by group name and records one snapshot per distinct cell.
     * Lookup and other exceptions are caught, so position bookkeeping never stops a save.
     */
    private void saveCellPositions(SplitNodeDataDO splitNode) {
            try {
                CIFlow flow = getCIFlow();
                _cellPosInfoList = new ArrayList <CellPosInfo> ();
                if (splitNode != null) {
                    List<SplitNodeLineItemDO> lineItems = splitNode.getLineItems();
                    if (lineItems != null) {
                        for (SplitNodeLineItemDO lineItem : lineItems) {
                            if (lineItem != null) {
                                lineItem.getCellId();
                                String groupName = lineItem.getGroupName();
                                 try {
                                    CINode ciNode = flow.getCINodeByName(groupName);
                                    if (ciNode instanceof  MACellNode ) {
                                        CellPosInfo cellPosInfo = new CellPosInfo(ciNode);
                                        if (!_cellPosInfoList.contains(cellPosInfo)) {
                                            _cellPosInfoList.add(cellPosInfo);
                                        }
                                    }
                                 } catch (ApplicationException e) {
                                    int i = 1;
                                }
                            }
                        }
                    }
                }
            }
            catch (Exception ex) {
                int i = 1;
            }
    }
    
    /**
     * Moves a cell back to its saved coordinates only when a cell of that name still has the same
     * input and outputs. Exceptions are caught, leaving positions as the save produced them.
     */
    private void restoreCellPositions() {
        try {
              if (_cellPosInfoList != null) {
                  CIFlow flow = getCIFlow();

                  for (CellPosInfo oldCellPosInfo : _cellPosInfoList) {
                      if (oldCellPosInfo != null) {
                          String groupName = oldCellPosInfo._groupName;
                          if (groupName != null) {
                              try {
                              CINode ciNode = flow.getCINodeByName(groupName);
                              CellPosInfo testInfo = new CellPosInfo(ciNode);
                              if (oldCellPosInfo.equals(testInfo)) {
                                    NodeDO nodeDO = ciNode.getNodeDO();
                                    nodeDO.setX(oldCellPosInfo._x);
                                    nodeDO.setY(oldCellPosInfo._y);
                              }
                              }
                             catch (ApplicationException e) {
                                   int i = 1;
                            }
                          }
                      }
                  }     
              }
        }
        catch (Exception ex) {
              int i = 1;
        }
      }

        
        
 }
