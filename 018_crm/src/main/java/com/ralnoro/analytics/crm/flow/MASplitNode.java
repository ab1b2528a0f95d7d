/*
 * Divides the records arriving from this node's single input node into output groups, one per line
 * item, each written to its own member table and linked to an output cell. The split is driven by
 * per-line-item counts or percents, by a user-chosen upstream node ("previousNode"), or by a
 * hidden select node owned by this node ("dataItem"). Execution fills a SplitStoredProcessData,
 * sometimes after a wide-table precursor query, wraps it in an MAQueryInterface, and either runs
 * it at once or queues it in a TaskSequence. Results return through postSyncExecutionUpdate or
 * updateAfterAsynchExecution and are written into line-item actual counts. UI edits pass through
 * refreshNodeData, which stores a cloned DO and a refresh group map, and then updateNodeDataDO,
 * which applies them. Changes to ancestors go through checkForChangeToSplitOnNode, and copy/paste
 * goes through the clipboard methods near the end.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.custdata.client.IntervalVarDataDO;
import com.ralnoro.analytics.crm.custdata.client.MADataPatternBaseInterface;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocal;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalFactory;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.custdata.ejb.MASplitResultData;
import com.ralnoro.analytics.crm.custdata.ejb.SplitStoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.ClusterDO;
import com.ralnoro.analytics.crm.flow.client.ClusterNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.DiscreteLineItemDO;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.IntervalLineItemDO;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeExecutionAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeGroupDescriptionDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SortByDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowBean;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.ListStringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MASplitNode extends MACellGeneratingNode implements CINodeCopyPaste {
    
    /**
     * Hidden select node that drives a "dataItem" split. refreshNodeData creates it, and
     * reloadSetup or a paste restores it. The deleteAttached methods and killMe remove it.
     * getSplitOnNode returns it for every "dataItem" split.
     */
    private MASelectNode _maSelectNode = null;
    /**
     * Never mutated here, only replaced whole whenever line items are rebuilt (recreateCells,
     * updateNodeDataDO, reloadSetup, checkForChangeToSplitOnNode). It is handed to the helper when
     * line items are built from a controlling node.
     */
    private Map _groupNodeMap = new HashMap();          // map, indexed by group name, containing Cell node references
    /**
     * Group map built during refreshNodeData. updateNodeDataDO promotes it to _groupNodeMap only
     * when the saved DO is like the refreshed one, and then clears it. Otherwise a fresh map is
     * built from the saved DO.
     */
    private Map _refreshGroupMap = null;
    /**
     * Holds a clone of the DO as last refreshed. The next refreshNodeData compares against it
     * instead of the stored DO, and updateNodeDataDO and getNodeDataDOForUI set it back to null.
     */
    private SplitNodeDataDO _prevSplitNodeDataDO = null; // used for refresh processing
    /**
     * In a counts split, a line item whose required count is FlowConst.INFINITE_BOUND is sent to
     * the stored process with this fixed count instead. For example, required counts 500 and
     * infinite become the count list [500, 99999999].
     */
    private static long REMAINDER_COUNT = 99999999;
    /**
     * Stays false until updateNodeDataDO, reloadSetup or a paste completes. markDirty only
     * rechecks the split-on node once it is true, so dirty marking during construction or loading
     * leaves the split-on node alone.
     */
    private boolean _splitNodeSetup = false;
  
    public MASplitNode( MAFlow maFlow, String nodeID ) throws ApplicationException {
        super(7, maFlow, nodeID);

        // A new node starts as a counts split with empty line item and criteria lists, no selected
        // criteria, no split-on node and the have-split-criteria flag cleared.
        SplitNodeDataDO snddo = new SplitNodeDataDO(getNodeID(), getNodeName() );
        snddo.setSplitType("counts");
        snddo.setLineItems(new ArrayList());
        snddo.setSplitCriteriaList(new ArrayList());
        snddo.setSelectedSplitCriteria(null);
        snddo.setSplitOnNodeID(null);
        setDoNotHaveSplitCriteria( snddo );
 
        // Passes through this class's setNodeDataDO override, which clears the initial-update-done
        // flag unless the new DO is like the current one.
        setNodeDataDO(snddo);
    }

    private void initialize( NodeDataDO nodeData ) throws ApplicationException {
        // Resets the node through the helper, discards any hidden select node and starts from an
        // empty group map, so no cell references from earlier data survive.
        getNodeHelper().initializeNode(nodeData);
        deleteAttachedSelectNodeQuietly();
    
        setGroupNodeMap(new HashMap());
    }
    
    /**
     * Deletes the hidden select node through the helper's quiet variant, then drops the reference
     * so that getHiddenNode returns null afterwards. It is called when a split leaves the
     * "dataItem" type and when the UI data is fetched for counts or percents splits.
     */
    public void deleteAttachedSelectNodeQuietly() throws ApplicationException {
        MANode selectNode = getHiddenNode();
        getNodeHelper().deleteAttachedNodeQuietly(selectNode);
        setHiddenNode(null);
    }
    
    /**
     * Same as the quiet variant but uses the helper's plain deleteAttachedNode. killMe uses it
     * when the whole split node is removed.
     */
    private void deleteAttachedSelectNode() throws ApplicationException {
        MANode selectNode = getHiddenNode();
        getNodeHelper().deleteAttachedNode(selectNode);
        setHiddenNode(null);
    }

    public List<String> run(String userId, boolean async, TaskSequence maTasks, boolean forceExecution, boolean produceExports)  throws ApplicationException {        
        // Validation runs before anything is queued or executed. On problems the node is marked
        // dirty, put into state 2 and a UserException carrying the report is thrown, so no partial
        // query is built.
        ProblemReport problemReport = validateNodeIsExecutable(getNodeDataDO(), async, true, null);
                
        if ( ProblemReport.hasProblems(problemReport) ) {
            markDirty();
            setNodeState(2);
            throw new UserException(problemReport);
        }

        // The superclass run happens first. Its returned task names are the start of the list this
        // method extends below.
        List<String> tasksToWaitOn = super.run(userId, async, maTasks, forceExecution, produceExports);
        
        setRunRequested(true);
        // Returns null when the call is asynchronous and this node is already in a task sequence;
        // otherwise it returns the built split query.
        MAQueryInterface maQuery = executeSplit(userId, async, maTasks, (SplitNodeDataDO)getNodeDataDO(),
                                                forceExecution, produceExports);

        // In synchronous mode executeSplit has already executed the query. postSyncExecutionUpdate
        // reads the results into the line items and returns the upstream total, which is passed on
        // to postExecutionUpdate.
        if (!async) {
            long count = postSyncExecutionUpdate(maQuery, getNodeDataDO());
            postExecutionUpdate(count);
        }

        // The caller gets the name of each task it must wait for. That is the new query's name
        // (the node ID) or, when no query was built because the node was already queued, the ID
        // recorded when it was queued.
        if (maQuery != null) {
            if ( tasksToWaitOn == null ) {
                tasksToWaitOn = new ArrayList(1);
            }

            tasksToWaitOn.add( maQuery.getName());
        }
        else if ( getCurrentQueryID() != null ) {
            if ( tasksToWaitOn == null ) {
                tasksToWaitOn = new ArrayList(1);
            }

            tasksToWaitOn.add( getCurrentQueryID() );
        }
        
        return tasksToWaitOn;
    }

    private MAQueryInterface executeSplit( String userId, boolean async, TaskSequence maTasks,
                                           SplitNodeDataDO snddo, boolean forceExecution, boolean produceExports) throws ApplicationException {

        MAQueryInterface maQuery = null;
        
        // The guard skips all work for an asynchronous call on a node that is already queued, so a
        // second request in the same sequence adds no duplicate task. A synchronous call always
        // builds and executes a query, so it never returns null.
        if ( !(async && isInTaskSequence()) ) {
            // State 1 is set only when an immediate run was requested. Ancestors are locked for
            // every asynchronous queueing.
            if ( async ) {
                 if ( isRunRequestedImmediate() ) {
                   setNodeState(1);
                 }
                 
                 markAncestorsLocked();     // add lock to all input nodes
            }

            // Must precede buildMAQuery. Both query builders copy each line item's member table
            // into the output table list, and this call assigns those tables with one new table
            // per distinct group name.
            setOutputCellsMemberTableDO(snddo.getLineItems());

            maQuery = buildMAQuery(userId, async, maTasks, snddo, forceExecution, produceExports);

            // The query is queued rather than run. markInTaskSequence makes the guard above skip
            // later requests, and the recorded query ID lets run report it as a task to wait for.
            if (async) {
                getLog().info("Added split node " + getNodeName() + " to task sequence.");
                maTasks.add(maQuery);
                markInTaskSequence();   // let other split nodes know that this node is in the task list
                // updateAfterAsynchExecution clears this ID again once the result arrives.
                setCurrentQueryID( maQuery.getName() );

                MemberTableDO memberTableDO = new MemberTableDO();
                memberTableDO.setPrecursorTaskList(maQuery.getName());
            }
            else {
                // synch version.  Execute query now.
                maQuery.execute();
            }
        }

        return maQuery;
    }

    private MAQueryInterface buildMAQuery(String userID, boolean async, TaskSequence maTasks,
                                          SplitNodeDataDO snddo, boolean forceExecution, boolean produceExports) throws ApplicationException {
        // The split reads from exactly one input node. Without one, no query can be built and an
        // ApplicationException is thrown.
        MANode inputNode = getOnlyInputNode();
        if (inputNode == null) {
            throw new ApplicationException("Cannot find input node for split");
        }
        
        // create and set up a new SplitStoredProcessData to represent the stored process's data for the task.
        SplitStoredProcessData splitData = new SplitStoredProcessData(getSID());

        // Get the input table
        MemberTableDescriptor memberTableDescriptor = buildExtendedInputTable(userID, async, maTasks, snddo, false, splitData, forceExecution, produceExports);

        // buildExtendedInputTable always returns a descriptor. Its table is either a new wide
        // table holding the extra columns or the input node's own member table, and it has also
        // set the input-table descriptor on splitData.
        MemberTableDO procInputMemberTableDO = null;
        if ( memberTableDescriptor != null ) {
            procInputMemberTableDO = memberTableDescriptor.getMemberTableDO();
        }
        MAQueryInterface query = null; 
        
        // "previousNode" and "dataItem" split on the values of a controlling node. "counts" and
        // "percents" split by size. "comboNode" and any other value end in a CodingException
        // before a query exists.
        String splitType = snddo.getSplitType();
        if (splitType.equals("previousNode") || splitType.equals("dataItem")) {
            query = buildMAQuerySplitByNodeValue(userID, procInputMemberTableDO, async, maTasks, snddo, splitData);             
        }
        else if (splitType.equals("counts") || splitType.equals("percents")) {
            query = buildMAQueryCountOrPercent(userID, procInputMemberTableDO, splitType, snddo, maTasks, async, splitData);
        }
        else {
            if ( splitType.equals("comboNode") ) {
                throw new CodingException("Split by Combination of Nodes not yet implemented");
            }
            
            throw new CodingException("Unexpected Split Type: " + splitType );
        }
        
        // The execution rule comes from the descriptor's precursor list. That list holds the wide
        // query's name when one was built, or the input node's precursor tasks otherwise, so the
        // split runs after whatever produces its input.
        query.setExeRule(FlowUtility.getExecutionRule(memberTableDescriptor.getPrecursorTaskList()));
        
        query.setSubjectId(getInputSubjectID());

        // Makes sure the query carries its node name and ID and the input subject. The two
        // builders already set these, so this only overwrites them with the same values.
        Map propMap = query.getProperties();
          if ( propMap == null ) {
            propMap = new QueryPropMap();
            query.setProperties(propMap);
          }

          propMap.put("node_name", getNodeName() );
          propMap.put("node_id", getNodeID() );

        return query;
    }

    private MAQueryInterface buildMAQuerySplitByNodeValue(String userID, MemberTableDO ancestorMemberTableDO, boolean async, TaskSequence maTasks, SplitNodeDataDO snddo, SplitStoredProcessData splitData) throws ApplicationException {
        MAQueryInterface maQuery = null;
        DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();

        MANode splitOnNode = null;
        
        // Picks the node whose values define the groups. For "previousNode" it is the flow node
        // referenced by the split-on ID, and for "dataItem" it is this node's hidden select node.
        if ( snddo.getSplitType().equals("previousNode") ) {
            splitOnNode = getSplitOnNode(snddo);
        } 
        else if ( snddo.getSplitType().equals("dataItem") ) {
            splitOnNode = getHiddenNode();
        }
        else {
            throw new CodingException("BuildMAQuerySplitByNodeValue called for incorrect split type: " +  snddo.getSplitType() );
        }

        List lineItems = snddo.getLineItems();
        List inputLineItems = null;
        boolean isFilter = false;
        boolean isDiscrete = false;
        
        // Select node data of the 'split on' node, if it is a filter node.
        SelectNodeDataDO splitNodeData = getSplitOnSelectNodeDataDO(snddo);       
     
        // For "previousNode" the controlling node supplies the items (selected line items of a
        // type 1 node, or the cluster list of a type 2 node). For "dataItem" they come from the
        // select DO stored on the split DO. Either way, the position of each item must match the
        // position of a split line item.
        if ( snddo.getSplitType().equals("previousNode") ) {
          inputLineItems = getInputLineItems(snddo, splitOnNode);
        }
        else {
          inputLineItems = ((SelectNodeDataDO)snddo.getSplitOnNodeDataDO()).getSelectedLineItems();
        }
        
        // Make sure that the line items between Filter node and Split node match.
        //  Treat this like a cluster, recreate the cells, then force a rerun.
        if ( inputLineItems.size() != lineItems.size() ) {
            recreateCells( snddo, null );
            resetNodesRunnable(true);
            throw new UserException(ErrorCode.CLUSTER_COUNT_CHANGED);
        }
        
        List outTableList = new ArrayList();
        List varValueList = new ArrayList();
        
        // For each line item, determine the requirements
        if ( splitOnNode.getNodeType() == 1 ) {
            isFilter = true;
            isDiscrete = splitNodeData.isDiscreteVariable();
            
            if (!isDiscrete) {
                SelectNodeDataDO selNodeDataDO = (SelectNodeDataDO)snddo.getSplitOnNodeDataDO();
                String varInfoID = selNodeDataDO.getVarInfoId();
                VarInfoDO varInfoDO = dpml.getVarInfo(getSID(), varInfoID);
               
                if (varInfoDO.getType().equals("Date")) {
                    splitData.setDateType(selNodeDataDO.getDateType());
                }
                else {
                    splitData.setDateType(null);
                }
            }
        }
        
        // Any controlling node that is not type 1 is treated as a cluster split.
        splitData.setIsCluster(!isFilter);
        
        // if there is an output line item for all input line items, then process.
        // Also create a list of var values.
        Iterator i = lineItems.iterator();
        Iterator j = inputLineItems.iterator();

        
        
        // first gather up the output tables
        while ( i.hasNext() ) {
            // Each input item is cast to the class that matches the branch (DiscreteLineItemDO,
            // IntervalLineItemDO or ClusterDO). A controlling node whose items are of another
            // class fails the cast here.
            SplitNodeLineItemDO snlido = (SplitNodeLineItemDO)i.next();
            outTableList.add( snlido.getMemberTableDO() );
            
            if ( isFilter ) {
                if (isDiscrete) {
                    DiscreteLineItemDO lineItemDO = (DiscreteLineItemDO)j.next();
                    varValueList.add( lineItemDO );
                }
                else {
                    IntervalLineItemDO lineItemDO = (IntervalLineItemDO)j.next();
                    varValueList.add( lineItemDO );
				}
            }
            else {
                ClusterDO clusterDO = (ClusterDO)j.next();
                varValueList.add( clusterDO );
            }
        }

        // Complete the set up of the splitData object.

        // Add base table
        splitData.setInputTable(ancestorMemberTableDO);

        // Add output table information.
        splitData.setOutputTableList(outTableList);

        // Add sort vars.
        splitData.setSortVarList( snddo.getSortByList() );
        
        // Discrete filters and clusters both use "var"; interval filters use "varInterval". The
        // split variable is the filter's variable ID, or the fixed column name "_CLUSTER" for
        // clusters.
        if ( isFilter ) {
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
            splitData.setTechnique( "var" );
            splitData.setSplitVar("_CLUSTER"); 
        }
        // Set up maximum groups, if in effect.
        if ( snddo.isLimitGroups() ) {
            splitData.setMaxGroups( snddo.getMaxGroups() );
            splitData.setDedup(true);  // needed when setting maxGroups
        }
        else
        {
            splitData.setDedup(false); // leave OFF if not setting maxGroups
        }
            
        // add the split var value list
        splitData.setSplitVarValueList(varValueList);
        // Add priority order
        splitData.setPriorityOrder( snddo.getPrioritiesOrder() );   //outputs in order of user-defined priority order        
        splitData.setSubject(getInputSubjectID());
        
        // At this point, the splitData should contain everything needed 
        // to create the final query and save it.

        // Create the stored process 
        StoredProcessInterface spi = dpml.createStoredProcess(getSID(), splitData);

        // This needs a new Task header - and a reference to the stored process data
        maQuery = dpml.createMAQuery(getSID());
        // The stored process is created from splitData, which is complete at this point. Changes
        // made to splitData after this call are not part of its creation.
        maQuery.setStoredProcess(spi);
        
        // The query is named after the node ID. run reports this name as a task to wait for, and
        // executeSplit records it as the current query ID.
        maQuery.setName( getNodeID() );
        
        Map propMap = maQuery.getProperties();
        if ( propMap == null ) {
          propMap = new QueryPropMap();
          maQuery.setProperties(propMap);
        }

        propMap.put("node_name", getNodeName() );
        propMap.put("node_id", getNodeID() );
        propMap.put("flow_id", getFlowID() );
        
        // The list of tables created by the task holds one MemberTableDO wrapping the query's
        // member, as the following comment describes.
        List tablesToDelete = new ArrayList(1);
        // Delete the output table if the query failed
          tablesToDelete.add( new MemberTableDO(maQuery.getMember()) );
        maQuery.setTablesCreatedByTask(tablesToDelete);
        
        return maQuery;
    }
    
    private MAQueryInterface buildMAQueryCountOrPercent(String userID, MemberTableDO ancestorMemberTableDO, String countOrPercent, SplitNodeDataDO snddo, TaskSequence maTasks, boolean async, SplitStoredProcessData splitData) throws ApplicationException {
        MAQueryInterface maQuery = null;
        List lineItems = snddo.getLineItems();
        DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();

        Iterator i = lineItems.listIterator();
        List outTableList = new ArrayList();
        List outCountList = new ArrayList();
        
        double totPctAskedFor = 0;
        
        // Builds one entry per line item in line-item order, so the count or proportion at
        // position k pairs with the output table at position k.
        while (i.hasNext()) {
            SplitNodeLineItemDO snlido = (SplitNodeLineItemDO)i.next();

            // A percent becomes a proportion between 0 and 1. An infinite bound takes 100 minus
            // the running total of earlier items. For example, 30, 20 and infinite give 0.30, 0.20
            // and 0.50. Any other value must be a Double.
            if ( countOrPercent.equals("percents") ) {
                double pct = 0;
                Object requiredPercent = snlido.getRequiredPercent();
                // The running total also includes the infinite item's share, so an infinite item
                // that is not last makes later infinite items get less. For example, infinite then
                // infinite gives 1.0 and then 0.0.
                if ( requiredPercent.equals(FlowConst.INFINITE_BOUND ) ) {
                    pct = 100.0 - totPctAskedFor;
                }
                else { 
                    pct = ((Double)requiredPercent).doubleValue();
                }
                double proportion = pct/100.0;
                Double Proportion = new Double(proportion);
                outCountList.add( Proportion );
                totPctAskedFor += pct;
            }
            else {
                // Counts pass through unchanged except the infinite bound, which is replaced by
                // REMAINDER_COUNT.
                Object count = snlido.getRequiredCount();
                if ( count.equals(FlowConst.INFINITE_BOUND ) ) {
                    count = new Long(REMAINDER_COUNT);
                }                
                outCountList.add( count );
            }
                    
            outTableList.add( snlido.getMemberTableDO() );
        }
        
        // Complete the set up of the splitData object.

        // Add base table
        splitData.setInputTable(ancestorMemberTableDO);

        // Add output table information.
        splitData.setOutputTableList(outTableList);

        // Add sort vars.
        splitData.setSortVarList( snddo.getSortByList() );

        // Dedup is turned on only when at least one sort variable has a many-rows relationship to
        // the node's subject. The scan stops at the first such variable and skips sort entries
        // without a variable ID.
        boolean hasManyRows = false;
            List<SortByDO> sortItems = snddo.getSortByList();
        
            if ( null != sortItems && !(sortItems.isEmpty()) ) {
               for ( SortByDO item : sortItems ) {
                   if ( null != item.getVarRef() && null != item.getVarRef().getVarInfoId() ) {
                       VarInfoDO varDO = 
                               dpml.getVarInfo(getSID(), item.getVarRef().getVarInfoId());
                       
                       if ( null != varDO && varDO.isManyRowsFor(snddo.getSubjectID())) {
                           // We have a many rows relationship, need to do deduping
                           hasManyRows = true;
                           break;
                       }
                   }
               }
            }
            
            // Unlike the split-by-value path, this path never sets max groups, and dedup depends
            // only on the sort variables found above.
            splitData.setDedup(hasManyRows);

            // Set up technique
            String splitType = snddo.getSplitType();
            
            // The technique decides which list the stored process reads. The same outCountList
            // holds Long counts for "count" and Double proportions for "percent".
            if ( splitType.equals("counts") ) {
                splitData.setTechnique( "count");
                splitData.setCountList( outCountList );
            }
            else {
                splitData.setTechnique( "percent");
                splitData.setPercentList( outCountList );
            }
            
            // Add assignment function
            splitData.setAssignmentFunction( snddo.getAssignmentFunction() );
            
            // Compensate for lack of value variable
            splitData.setSplitVar("NotUsed");       
            
            splitData.setSubject( getInputSubjectID() );
            
            // At this point, the splitData should contain everything needed 
            // to create the final query and save it.

            // Create the stored process 
            StoredProcessInterface spi = dpml.createStoredProcess(getSID(), splitData);

            // This needs a new Task header - and a reference to the stored process data
            maQuery = dpml.createMAQuery(getSID());
            // Stored process and query are created the same way as in the split-by-value path, but
            // this path does not set the isCluster flag or any value list.
            maQuery.setStoredProcess(spi);
            
            // The node-ID name lets run and executeSplit track the query, as in the other builder.
            maQuery.setName( getNodeID() );
            
            Map propMap = maQuery.getProperties();
            if ( propMap == null ) {
              propMap = new QueryPropMap();
              maQuery.setProperties(propMap);
            }

            propMap.put("node_name", getNodeName() );
            propMap.put("node_id", getNodeID() );
            propMap.put("flow_id", getFlowID() );
            
            List tablesToDelete = new ArrayList(1);
            // Delete the output table if the query failed
              tablesToDelete.add( new MemberTableDO(maQuery.getMember()) );
            maQuery.setTablesCreatedByTask(tablesToDelete);
              
        return maQuery;
    }


  /**
   * Every caller assumes the stored DO is a SplitNodeDataDO; any other DO fails this cast.
   */
  private SplitNodeDataDO getSplitNodeDataDO() throws ApplicationException {
      return (SplitNodeDataDO)getNodeDataDO();
  }
  
    /**
     * A downstream cell asks for its input table here. The node first runs if it is dirty or has
     * no line items yet, and the returned task names become the descriptor's precursor list.
     */
    public MemberTableDescriptor getMemberTableDescriptor( String userID, String requestorNodeID, boolean async, 
                                                           TaskSequence maTasks, boolean forceExecution, 
                                                           boolean produceExports ) throws ApplicationException {
        List precursorTaskList = null;
        MemberTableDO memberTableDO = null;
       
        // With async true the run only queues tasks, so the table named below may not be filled
        // until those tasks finish.
        if (isDirty() || getSplitNodeDataDO().getLineItems().isEmpty()) {
            precursorTaskList = run(userID, async, maTasks, forceExecution, produceExports);
        }
        
        // The cell ID match ignores case. When no line item belongs to the requesting cell, the
        // descriptor carries a null table.
        List lineItemList = getSplitNodeDataDO().getLineItems();
        Iterator i = lineItemList.iterator();

        while (i.hasNext()) {
            SplitNodeLineItemDO lido = (SplitNodeLineItemDO)i.next();
            String testNodeID = lido.getCellId();
            if (testNodeID != null && testNodeID.equalsIgnoreCase(requestorNodeID)) {
                memberTableDO = lido.getMemberTableDO();
                break;
            }
        }

        // A matching line item without a table name means no run has assigned one. The node is
        // marked dirty, nodes are reset, and an error naming the cell (or its ID when the node is
        // not found) is logged and thrown.
        if ( memberTableDO != null && memberTableDO.getTableName() == null ) {
            markDirty();
            resetNodesRunnable();
            StringBuffer stb = new StringBuffer(120);
            stb.append("Unable to find table for cell node ");
            MANode maNode = getMAFlow().getMANodeReference(requestorNodeID);

            if ( maNode == null ) {
                stb.append(requestorNodeID);
            }
            else {
                stb.append(maNode.getNodeName());
            }

            getLog().error(stb.toString());
            throw new ApplicationException(stb.toString());
        }
        
        MemberTableDescriptor memberTableDescriptor = 
          new MemberTableDescriptor(memberTableDO, precursorTaskList, false);
        return memberTableDescriptor;
    }
    
    public NodeDataDO refreshNodeData( NodeDataDO nodeData, String userID, boolean updateCounts ) throws ApplicationException {
        // Builds a preview of edited UI data without saving it. The result and the stored refresh
        // state are later applied or discarded by updateNodeDataDO.
        SplitNodeDataDO snddo = (SplitNodeDataDO)nodeData;
        String newSplitType = snddo.getSplitType();
        
        // Previous node data will be needed when the update occurs.  Build it
        // here so we can reuse it in updateNodeDataDO()
        SplitNodeDataDO oldSnddo = getPrevSplitNodeDataDO();
        // Comparing with the previously refreshed DO, when there is one, makes a second refresh in
        // a row detect changes against what the UI last saw rather than the saved data.
        if ( oldSnddo == null ) {
            oldSnddo = (SplitNodeDataDO)getNodeDataDO();
        }
        
        // Delete old info if split type has changed
        if (!newSplitType.equals(oldSnddo.getSplitType())) {
            // A change of split type invalidates line items and the controlling node, because both
            // depend on the type.
            snddo.setLineItems(null);
            snddo.setSplitOnNodeID(null);
            snddo.setSplitOnNodeDataDO(null);
        }
        // For a "dataItem" split without a defined subject, the hidden select DO's subject is
        // taken.
        updateSubjectIfNecessary(snddo);

      // Clone it for later use in true update processing.
        try {
            // The clone is stored before line items are regenerated, and the next refresh compares
            // against it.
            setPrevSplitNodeDataDO( (SplitNodeDataDO)snddo.clone() );
        }
        catch ( CloneNotSupportedException e ) {
            throw new ApplicationException("Split node unclonable:", e);
            
        }
        
        // Attach select node if split type is filter
        if (newSplitType != null && !newSplitType.equals(oldSnddo.getSplitType())) {
            // Remove line items if the new type is counts or percents because we don't want to copy the required 
            // count, required percent or selected line item data across split types.
            if ((newSplitType.equals("counts") || newSplitType.equals("percents")) && !updateCounts) {
                // Counts and percents lists are dropped so required counts or percents from
                // another split type are not reused. With updateCounts true they are kept.
                snddo.setLineItems(null);
                snddo.setSplitOnNodeDataDO(null);
            }

            // The early return below happens for every change to "dataItem" without a split-on ID,
            // whether or not the hidden node already existed. The controlling list, group map,
            // count update and superclass refresh are then skipped.
            if (snddo.getSplitOnNodeID() == null) {
                MASelectNode selectNode = getHiddenNode();
                // Create a new select node if it doesn't already exist.
                if ( newSplitType.equals("dataItem") ) {
                    // The hidden node is created only once. Later refreshes reuse it until
                    // updateNodeDataDO or getNodeDataDOForUI deletes it for another split type.
                    if (selectNode == null) {

                            MANodeFactory manf = new MANodeFactory();
                    
                            //Create a MANode and add it to the Flow.
                        selectNode = (MASelectNode)manf.createMANode(1, getMAFlow());
                        // The factory is asked for type 1 and the result is cast to MASelectNode.
                        // It is flagged hidden, takes this node's state and is added to the flow,
                        // so it exists as a real node.
                        selectNode.setHiddenNode(true);
                        setHiddenNode(selectNode);
                        
                        selectNode.setNodeState(getNodeState());
                        
                        // And force the ancestor flow to add this node as well.
                        getMAFlow().addNode(selectNode);
                        
                        // Even though the node data is really held by its parent, the 
                        // split node, we still need a node data DO.
                        snddo.setSplitOnNodeDataDO(selectNode.getNodeDataDO());
                        
                        // Set up the snddo so that it has the hidden node as its
                        // input node.
                        snddo.setSplitOnNodeID(selectNode.getNodeID());

                        // We don't want any existing line items
                        snddo.setLineItems( new ArrayList() );
                    }
                    // Returns the DO pointing at the hidden node with an empty line item list.
                    // Line items appear on a later refresh once the hidden filter has a variable.
                    return snddo;
                }
            }
        }
 
        // The controlling node list is refreshed before line items are rebuilt, so the UI sees the
        // current choice of controlling nodes.
        updateControllingNodeList(snddo);
        
          // Regenerate new line item list 
        if (hasLineItemsChanged(snddo, oldSnddo)) {
          // Line items are regenerated only when the helper reports a change, so unchanged items
          // keep their cell links and values.
          createNewLineItemList(snddo);
        }
        
        // Build the group map to apply when the update is saved.
        Map groupMap = getNodeHelper().buildGroupMap(snddo);

        // The group map is only staged here. It replaces _groupNodeMap in updateNodeDataDO if the
        // user saves the data unchanged.
        setRefreshGroupMap(groupMap);
        
        // Update the counts on the server if the user asked for it
        if (updateCounts) {
          // A count update requires the edited data to be executable. Problems are thrown at once
          // without running anything.
          ProblemReport problemReport = validateNodeIsExecutable( nodeData, false, true, null );
                
          if ( ProblemReport.hasProblems(problemReport) ) {
              throw new UserException(problemReport);
          }

          
          // Run the query and update the counts
          MAQueryInterface maQuery = executeSplit(userID, false, null, (SplitNodeDataDO)nodeData, false, false);
          // Runs the split synchronously outside any task sequence and writes counts straight into
          // nodeData's line items. executeSplit with async false always returns a query, so the
          // result passed here is non-null.
          postSyncExecutionUpdate(maQuery,nodeData);
        }
        
        // if select node attached to split node, update the node state
        if (newSplitType.equals("dataItem")) {
            // The hidden node's state follows validation of its data: 2 when validation returns
            // any report, 0 when it returns null. The state is then copied into the DO the UI
            // receives.
            MASelectNode selectNode = getHiddenNode();
            if (selectNode != null) {
                SelectNodeDataDO selectNodeDataDO = ((SelectNodeDataDO)snddo.getSplitOnNodeDataDO());
                if(selectNodeDataDO != null) {
                    if(selectNode.validateNodeIsExecutable(selectNodeDataDO, false, false, null) != null) {
                        selectNode.setNodeState(2);
                        
                    }
                    else {
                        selectNode.setNodeState(0);
                    }
                    ((SelectNodeDataDO)snddo.getSplitOnNodeDataDO()).setNodeState(selectNode.getNodeState());
                }
            }
        }
        
        // The superclass refresh runs after the split-specific work and can return a different DO
        // object.
        nodeData = super.refreshNodeData( nodeData, userID, updateCounts);
        
        // The flag is set on snddo, the object passed in, even if the superclass returned another
        // DO. It is true only when validation returns no report.
        snddo.setReadyToUpdateCounts(validateNodeIsExecutable( nodeData, false, false, null ) == null);
        
        return nodeData;
    }

    /**
     * Reads the results of a synchronous run. Every caller passes a query built by executeSplit
     * with async false, so maQuery is never null here.
     */
    public long postSyncExecutionUpdate(MAQueryInterface maQuery, NodeDataDO nodeData ) throws ApplicationException {
        SplitNodeDataDO snddo = (SplitNodeDataDO)nodeData;
        // The stored process data holds the result object after execution. It must be a
        // MASplitResultData, or the cast fails.
        SplitStoredProcessData splitStoredProcessData = (SplitStoredProcessData) maQuery.getStoredProcess().getData();
        MASplitResultData splitResults = (MASplitResultData)splitStoredProcessData.getResultInstance();

        validateResults(splitResults);
        // On a failed run the total becomes -1 and the last-run date is cleared before the
        // exception is thrown, so the DO does not keep stale totals.
        if (!splitResults.getResultsOK()) {
            markDirty();
            snddo.setTotalCount(-1);
            snddo.setLastRunOn(null);

            throw FlowUtility.getStoredProcessException(splitResults, getLog());
        }

        // On success updateTotals writes per-line actual counts and derived percents. The return
        // value is the upstream total, not the sum of the groups.
        updateTotals(splitResults, snddo, false);
        return splitResults.getCount();
    }
    
    public void markDirty(boolean markChildren, boolean forExecution, Set dirtyNodes) throws ApplicationException {
        // The split-on node is checked only after setup is complete, so dirty marking during load
        // or paste, before links are restored, does not reset the split.
        String splitType = getSplitType();
        if ( splitType != null && isSplitNodeSetup() ) {
            checkForChangeToSplitOnNode( null );
        }
        
        // Clearing counts and member tables makes the next run assign fresh tables through
        // setOutputCellsMemberTableDO and recompute every count.
        if (getNodeDataDO() != null) {
            resetActualCounts(getSplitNodeDataDO());
            removeMemberTables(getSplitNodeDataDO());
        }
        
        super.markDirty(markChildren, forExecution, dirtyNodes);
    }

    public void updateNodeDataDO(String userID, NodeDataDO nodeData ) throws ApplicationException {
        // If the old split type was "dataItem" and the new one is not,
        // delete the old hidden node.
        SplitNodeDataDO newSnddo = (SplitNodeDataDO)nodeData;
        // The stored DO is still the old one at this point. It is replaced only by the superclass
        // update further down.
        SplitNodeDataDO oldSnddo = (SplitNodeDataDO)getNodeDataDO();
        
        // Leaving "dataItem" for another split type removes the hidden select node, which no other
        // split type uses.
        String oldSplitType = oldSnddo.getSplitType();
        if (oldSplitType != null && oldSplitType.equals("dataItem")) {
            String newSplitType = newSnddo.getSplitType();
            if (newSplitType != null && !newSplitType.equals("dataItem")) {
                deleteAttachedSelectNodeQuietly();
            }
        }
        
        // Check for 'previousNode' selected without having split criteria (user left selected as none) 
        if (newSnddo.getSplitType().equals("previousNode") && newSnddo.getSelectedSplitCriteria() == null )
        {
            // A "previousNode" split cannot be saved without a selected controlling node.
            throw new UserException(ErrorCode.NO_SPLIT_CRITERIA);   
        }
        // Make sure the group names are unique
        makeGroupNamesUnique(newSnddo, oldSnddo);
        
        // Check for 'previousNode' selected without a valid upstream node 
        if ( newSnddo.getSplitType().equals("previousNode") && 
                !hasValidNode(nodeData.getNodeId())) {
            // hasValidNode walks upstream from this node. A "previousNode" split is rejected when
            // no ancestor is of type 1 or type 2.
            throw new UserException(ErrorCode.INVALID_UPSTREAM_NODES_TO_SPLIT);
        }
        
        // Done before the comparisons below so that a missing subject filled in from the hidden
        // select DO does not count as a user change.
        updateSubjectIfNecessary(newSnddo);
        
        // See if user is still looking at node data based on the node data
        // that was returned to the UI during a refresh.
        SplitNodeDataDO refreshNodeDataDO = (SplitNodeDataDO)getRefreshedNodeDataDO();
        // The refreshed DO exists only if refreshNodeData ran after the last save. It decides
        // whether the staged refresh group map can be reused.
        if (refreshNodeDataDO != null) {
            // The user saved the refreshed data unchanged. The staged group map replaces the live
            // one and the node is marked clean, so counts produced by a refresh with updateCounts
            // stay valid.
            if (newSnddo.isLikeOldNodeDataDO(refreshNodeDataDO)) {
                // User was only looking at this data so treat it like on open AND save takes
                // data built up during refresh processing and apply it to the node.
                getNodeHelper().updateCellExistence(newSnddo, oldSnddo);
                // The refresh map is cleared after use so that a later save without a refresh
                // never picks it up.
                setGroupNodeMap(getRefreshGroupMap());
                setRefreshGroupMap(null);
                // markClean keeps downstream cells from being invalidated for data the user only
                // viewed.
                markClean();
            }
            else {
                // The user has changed the node data DO after a refresh run.
                
                // First we need to resync the group list on the server with what the UI
                // has, then do the normal processing to accomplish the rest of the update.
                Map newGroupMap = getNodeHelper().buildGroupMap(newSnddo);
                // The user edited the data after refreshing. The staged map is discarded, a new
                // map is built from the saved data, the node is marked dirty, counts are reset and
                // the UI is told to reload (signal 102).
                getNodeHelper().updateCellExistence(newSnddo, oldSnddo);
            
                // Do normal data updates and processing
                super.markDirty();
                  
                // Reset all actual counts
                resetActualCounts(newSnddo);
                  
                // Force the group map with the one that reflects what the UI wants
                setGroupNodeMap(newGroupMap);
            
                // Only the refresh path that invalidates the node sends signal 102 here.
                signalUI(102);
            }
        }
        else {
            // User changed node data DO without doing a refresh.
            if (newSnddo.isLikeOldNodeDataDO(oldSnddo)) {
                // An unchanged save can still pick a different "previousNode" controlling node.
                // That case is rechecked so cells are rebuilt to match the new node.
                if ("previousNode".equals(newSnddo.getSplitType()) && 
                    (newSnddo.getSplitOnNodeID() != null) &&
                    (!newSnddo.getSplitOnNodeID().equals(oldSnddo.getSplitOnNodeID()))) {
                    checkForChangeToSplitOnNode( null );
                }
                
                getNodeHelper().updateCellExistence(newSnddo, oldSnddo);
            }
            else {
                // Not much to do here but plumb in the new DO and blow out item counts and percents.
                Map newGroupMap = getNodeHelper().buildGroupMap(newSnddo);
                // A changed save without a refresh rebuilds the group map from the new line items
                // and syncs the cells to it.
                getNodeHelper().updateCellExistence(newSnddo, oldSnddo);
                
                NodeDataDO newSplitOnSnddo = newSnddo.getSplitOnNodeDataDO();;
                
                // For "dataItem" the edited select DO is pushed into the hidden node through its
                // own updateNodeDataDO, so the hidden node and the split agree on the filter
                // definition.
                if ("dataItem".equals(newSnddo.getSplitType()) && (newSplitOnSnddo instanceof SelectNodeDataDO)) {
                    MANode maNode = getSplitOnNode(newSnddo);
                    // Update the hidden filter node with the new node data DO.
                    maNode.updateNodeDataDO(getCIFlow().getUser(), newSplitOnSnddo);
                }
                
                // Reset all actual counts
                resetActualCounts(newSnddo);
                
                // Set the new group map
                setGroupNodeMap(newGroupMap);
                
                // Signal the UI to refresh
                signalUI(102);
            }
        }
            
        // Only a change in the linking flag makes the helper rework the cells' link availability.
        // The line items are synced to the cells either way.
        boolean outputCellsLinkAvailabilityChanged = false;
        if ( oldSnddo.isOutputCellsAvailableForLinking() != newSnddo.isOutputCellsAvailableForLinking() ) {
            outputCellsLinkAvailabilityChanged = true;
        }
        
        getNodeHelper().updateOutputCellsFromLineItems(
        		((SplitNodeDataDO)nodeData).getLineItems(), 
        		outputCellsLinkAvailabilityChanged,
        		newSnddo.isOutputCellsAvailableForLinking() );
        
        // The dependent-subject status is captured before the superclass update so a change caused
        // by the save can be detected.
        boolean wasDependantSubject = isDependantSubjectNode( true );
        
        String oldSubject = getSubjectID();
        
        // The new DO becomes the stored node data here. Later calls to getNodeDataDO return it.
        super.updateNodeDataDO(userID, nodeData);
        
        // Becoming dependent: if the tree has no subject, that undefined marker is spread through
        // the tree. Becoming independent: the node takes the hidden select DO's subject.
        if ( isDependantSubjectNode( true ) != wasDependantSubject ) {
            if ( isDependantSubjectNode(true) ) {
                String treeSubject = findTreeSubject(false,true);
                
                if ( "sAsSubjectNotDefined".equals(treeSubject) ) {
                    propagateTreeSubject("sAsSubjectNotDefined");
                }
            }
            else {
                setSubjectID(newSnddo.getSplitOnNodeDataDO().getSubjectID());
            }
        }
                
        // After a subject change, links that no longer match the subject are broken and the new
        // subject is propagated through the tree.
        if ( !getSubjectID().equals(oldSubject) ) {
            breakLinksOnTreeSubjectMismatch( getSubjectID() );
            propagateTreeSubject( getSubjectID() );
        }
        
        // Remark node as dirty if nodes get re-prioritized
        if (newSnddo.isLimitGroups() && (newSnddo.getSplitOnNodeDataDO() instanceof SelectNodeDataDO)  &&
            (oldSnddo.getSplitOnNodeDataDO() instanceof SelectNodeDataDO)) {
            // With limited groups, a change to the filter's line-item priorities changes which
            // groups survive the max-groups cut, so the node must rerun.
            SelectNodeDataDO newSelectNodeDataDO = (SelectNodeDataDO)newSnddo.getSplitOnNodeDataDO();
            SelectNodeDataDO oldSelectNodeDataDO = (SelectNodeDataDO)oldSnddo.getSplitOnNodeDataDO();
            if (getNodeHelper().hasSelectNodeLineItemPrioritiesChanged(oldSelectNodeDataDO.getLineItems(), newSelectNodeDataDO.getLineItems(),
                oldSelectNodeDataDO.isDiscreteVariable())) {
                markDirty();
            }
        }
        
        // State and the initial-update-done flag are set after all earlier steps, so they reflect
        // the final data.
        setNodeState(updateNodeState());
        
        if (nodeData != null) {
            getNodeHelper().setInitialNodeDataUpdateDone((SplitNodeDataDO)nodeData, true);
        }
        // The refresh comparison point is discarded, and the next refresh compares against the
        // saved data.
        setPrevSplitNodeDataDO(null);
        
        // From now on markDirty also rechecks the split-on node.
        setSplitNodeSetup( true );
    }

    public boolean hasSplitCriteria(SplitNodeDataDO snddo) throws ApplicationException {
        if ( snddo != null ) {
            return snddo.getHaveSplitCriteria();
        }
        
        return false;
    }

    public void setHaveSplitCriteria(SplitNodeDataDO snddo, boolean haveSplitCriteria) {
        if ( snddo != null ) {
            snddo.setHaveSplitCriteria(haveSplitCriteria);
        }
    }
    
    private void setDoNotHaveSplitCriteria( SplitNodeDataDO snddo ) {
        setHaveSplitCriteria(snddo, false);
    }
  
    private String getSplitType()  throws ApplicationException {
        return getNodeHelper().getSplitType(getNodeDataDO());
    }
    
    /**
     * script is asking for the total count associated with a given outputCell
     * If the outputCell is null, return the unfiltered count
     * Otherwise, find the cell and return the count
     */
    public long getTotalCount(String requestorNodeID) throws ApplicationException {
        // Answers the script's count query. A null requestor returns the stored total at once
        // without running, even if the node is dirty.
        SplitNodeDataDO snddo = getSplitNodeDataDO();
        
        if (requestorNodeID == null) {
            return snddo.getTotalCount(); 
        }
        
        // A dirty node runs synchronously first, so the returned count reflects current data. This
        // can throw whatever run throws.
        if (isDirty()) {
          run(getMAFlow().getUser(), false, null, false, false);
        }
        
        long count = 0;
        
        // The counts of all line items whose cell ID equals the requestor exactly (case-sensitive)
        // are summed. For example, two line items on the same cell with 40 and 60 give 100. No
        // match gives 0, and unrun items hold -1.
        List lineItemList = snddo.getLineItems();
        if (lineItemList != null) {
            Iterator i = lineItemList.iterator();
            
            while (i.hasNext()) {
                SplitNodeLineItemDO lido = (SplitNodeLineItemDO)i.next();
                String thisNodeID = lido.getCellId();
                if (thisNodeID != null && thisNodeID.equals(requestorNodeID)) {
                    count += lido.getActualCount();
                }
            }
        }
        
        return count;
    }

    /**
     * Returns the table of the first line item linked to the requesting cell. Without a match it
     * returns the split DO's own member table, which may be null.
     */
    public MemberTableDO getMemberTableDO(String requestorNodeID) throws ApplicationException {
        SplitNodeDataDO snddo = getSplitNodeDataDO();
        MemberTableDO memberTableDO = snddo.getMemberTableDO();
        List lineItemList = snddo.getLineItems();
        boolean found = false;
        if (lineItemList != null) {
            Iterator i = lineItemList.iterator();
            
            while (i.hasNext() && !found) {
                SplitNodeLineItemDO lido = (SplitNodeLineItemDO)i.next();
                String thisNodeID = lido.getCellId();
                if (thisNodeID != null && thisNodeID.equals(requestorNodeID)) {
                    memberTableDO = lido.getMemberTableDO();
                    found = true;
                }
            }
        }
        
        return memberTableDO;
    }
    
    /**
     * Returns null when there is not exactly one input node. Otherwise it lists the names a
     * "previousNode" split may choose from: the input node's own name when it is type 2, followed
     * by its splittable list.
     */
    private List getValidCriteria( List nodes ) throws ApplicationException {
        List myValids = null;
        
        // Get the immediate input node if any.
        MANode maNode = getOnlyInputNode();
        
        if ( maNode != null ) {
            myValids = new ArrayList();

            if ( maNode.getNodeType() == 2 ) {
               // Add the cluster node as a valid.
                myValids.add( maNode.getNodeName() );
            }
            
            // Add all nodes that we can split on.
            myValids.addAll( maNode.getSplittableList(new ArrayList()) );
        }
        
        return myValids;
    }

    /**
     * Prepares the DO sent to the UI and, as a side effect, syncs stored state with the graph:
     * hidden nodes, controlling list and line items.
     */
    public NodeDataDO getNodeDataDOForUI() throws ApplicationException {
           // Works on the stored object, so the fixes below change the saved DO itself, unless it
           // is cloned further down.
           SplitNodeDataDO nddo = (SplitNodeDataDO)super.getNodeDataDO();

            // fix up percent and count DOs.
            if ( nddo.getSplitType().equals("percents")  ||
                 nddo.getSplitType().equals("counts") ) {
                // Counts and percents splits never use a controlling node, so any leftover
                // reference and hidden node are removed.
                nddo.setSplitOnNodeDataDO(null);
                nddo.setSplitOnNodeID(null);
                deleteAttachedSelectNodeQuietly();
            }
            
            if ( nddo.getSplitType().equals("previousNode")) {
                boolean notValid = false;
                String controlNodeID = nddo.getSplitOnNodeID();
                
                if ( controlNodeID == null ) {
                    notValid = true;
                }
                
                if ( controlNodeID != null ) {
                    if ( !isNodeMyAncestor(controlNodeID) ) {
                        notValid = true;
                    }
                }
            }
            
            // reload the interval variable metadata of the hidden filter node
            reloadMetadata(nddo);

            // get the most current controlling node list.
            updateControllingNodeList( nddo );
            
            // make sure line item list syncs with the output cells in the graph.
            updateLineItemsFromOutputCells( nddo );
           
            // find a subject, useful to set the subject on a copy/paste
            if ( !isDependantSubjectNode(true) ) {
                // The clone keeps the stored DO's subject unchanged. Only the copy sent to the UI
                // carries the subject found elsewhere in the tree.
                try {
                    nddo = (SplitNodeDataDO)nddo.clone();
                }
                catch ( CloneNotSupportedException e ) {
                   throw new ApplicationException(e);
                }
                                   
                // Searches upstream first and then downstream. Returns the undefined-subject
                // marker when neither direction yields a subject.
                nddo.setSubjectID( findOtherTreeSubject() );
            }
            
            // Marks whether the data the UI receives could be run as it stands. It is true only
            // when validation returns no report.
            nddo.setReadyToUpdateCounts(validateNodeIsExecutable( nddo, false, false, null ) == null);
            
            // getNodeDataDOForUI() is called when a regular data update happens which indicates that there are no needed refresh node data data.
            setPrevSplitNodeDataDO(null);
            
            // Clearing the previous refresh DO means the next refresh compares against the saved
            // data, not an earlier refresh.
            return nddo;
    }

    /**
     * Callers must only use this for "previousNode" or "dataItem". A null type or any other type
     * throws a CodingException.
     */
    private MANode getSplitOnNode(SplitNodeDataDO snddo) throws ApplicationException {
        // A null split type is treated as a programming error and throws a CodingException.
        if ( snddo.getSplitType() == null ) {
            throw new CodingException("Split Type null when looking for 'split on' node");
        }
        
        // The node is looked up by ID in the flow at call time, so a renamed controlling node is
        // still found.
        if ( snddo.getSplitType().equals("previousNode") ) {
            return getMAFlow().getMANodeReference(getSplitOnNodeID(snddo));
        }
        
        // For "dataItem" the split-on ID is not consulted here; the held hidden node reference is
        // returned instead.
        if ( snddo.getSplitType().equals("dataItem") ) {
            return getHiddenNode();  // the hidden node is ALWAYS the node to "split on"
        }

        // Any remaining type is logged and rejected, so counts or percents splits never reach a
        // controlling-node lookup.
        StringBuffer errMess = new StringBuffer(120);
        errMess.append("Invalid split type when looking for 'split on' node: ").append(snddo.getSplitType());
        getLog().error(errMess.toString());
        throw new CodingException(errMess.toString());
    }

    protected String getSplitOnNodeID(SplitNodeDataDO snddo) {
        return snddo.getSplitOnNodeID();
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
            snddo.setSplitOnNodeID(nodeID);
        }
    }
    
    /**
     * Function called to indicate that another node has changed names
     */
    protected void propagateNameChange(String nodeID, String nodeName) throws ApplicationException {
        // When the renamed node is this split's controlling node, the displayed criteria name is
        // updated so it matches the new name before the superclass spreads the change.
        SplitNodeDataDO snddo = (SplitNodeDataDO)getNodeDataDO();
        
        // Check to see if the selectedSplitCriteria needs to be updated.
        // That will be the case if "nodeID" matches the getSplitOnNode(snddo)
        String splitOnNodeID = getSplitOnNodeID(snddo);
        // Only an exact ID match updates the selected criteria name.
        if (splitOnNodeID != null && splitOnNodeID.equals(nodeID)) {
            snddo.setSelectedSplitCriteria(nodeName);
        }
        
        super.propagateNameChange(nodeID, nodeName);
    }

    /**
     * Writes a successful result into the DO: per-line actual counts in line-item order, the
     * upstream total on both the DO and the node, then derived percents and bounds.
     */
    private SplitNodeDataDO updateTotals(MASplitResultData splitResults, SplitNodeDataDO snddo, boolean regenerateOutputCells) throws ApplicationException {
        List splitLineItems = snddo.getLineItems();
        List resultCounts = splitResults.getCounts();
        boolean storedProcOK = splitResults.getResultsOK();
        
        // A failed result throws before any line item or total is touched, even though callers
        // have already checked it.
        if (!storedProcOK) {
            throw new ApplicationException("Split Stored Process Failed");
        }
        
        // For a "previousNode" split on a type 2 node, the number of result counts must equal the
        // number of line items. Otherwise the result cannot be mapped and an exception reports
        // both numbers.
        if (snddo.getSplitType().equals("previousNode")) {
            MANode splitOnNode = getSplitOnNode(snddo);
                
            if (splitOnNode.getNodeType() == 2) {
                if (splitLineItems.size() != resultCounts.size()) {
                    throw new ApplicationException("Cluster node generated incorrect # of clusters, expected " + 
                                                   Integer.toString(splitLineItems.size()) + " but got " +
                                                   Integer.toString(resultCounts.size()));
                }
            }
        }
        
        // Pairs result k with line item k. The loop follows the results, so every line item must
        // have a result at its position.
        Iterator i = resultCounts.iterator();
        Iterator j = splitLineItems.iterator();
        
        while (i.hasNext()) {
            Long splitCount = (Long)i.next();
            SplitNodeLineItemDO splitLineItem = (SplitNodeLineItemDO)j.next();
            splitLineItem.setActualCount(splitCount);
        }
        
        // The total is the upstream row count reported by the stored process, not the sum of the
        // group counts. Rows that fall in no group still count toward it.
        long upstreamCount = splitResults.getCount();
        snddo.setTotalCount(upstreamCount);
        setTotalCount(upstreamCount);
        
        updateCalculatedValues( snddo );
    
        return snddo;
    }
    
    /**
     * Called when a queued task for this node finishes. It handles both the split result and the
     * wide-table precursor result.
     */
    protected void updateAfterAsynchExecution(MAResultData maResultData) throws ApplicationException {
      try {
        // Cleared first so that a later run of this node no longer reports the finished query as
        // something to wait for.
        setCurrentQueryID(null);
        if ( maResultData != null ) {
            if ( maResultData instanceof MASplitResultData) {
            	// For a "previousNode" split on a type 2 node, the cluster count is compared
            	// again, because it may have changed while the task was queued.
            	SplitNodeDataDO snddo = (SplitNodeDataDO) getNodeDataDO();
          
              // Make sure upstream cluster node hasn't changed number of subnodes
              // If it has, then throw an exception and delete all downstream cells.
              if ( snddo.getSplitType().equals("previousNode") ) {
                  MANode splitNode = 
                    getMAFlow().getMANodeReference(snddo.getSplitOnNodeID());
                  
                  // A missing list is logged and raised as an error. A size change marks the node
                  // dirty, rebuilds the cells and throws CLUSTER_COUNT_CHANGED, so the stale
                  // result is never written.
                  if (splitNode.getNodeType() == 2) {
                      List splitLineItems = snddo.getLineItems();
                      ClusterNodeDataDO cnddo = 
                        (ClusterNodeDataDO)splitNode.getNodeDataDO();
                      List clusterList = cnddo.getClusterList();
                      
                      if (splitLineItems == null || clusterList == null) {
                          String errMess = "Either clusterList or SplitList is null";
                          getLog().error(errMess);
                          throw new ApplicationException(errMess);
                      }
                      
                      // For example, with 4 line items against a cluster list that now has 3
                      // entries, the cells are recreated for 3 groups and the user must run again.
                      if (splitLineItems.size() != clusterList.size()) {
                          markDirty();
                          recreateCells(snddo, null);
                          getLog().info("Number of clusters changed during async execution, making downstream split on prev cluster invalid");
                          throw new UserException(ErrorCode.CLUSTER_COUNT_CHANGED);
                      }
                  }
              }
              
              // Cast only after the instanceof check above, so a precursor result never reaches
              // this branch.
              MASplitResultData splitResults = (MASplitResultData) maResultData;
          
              // On failure the counts are cleared, everything downstream is invalidated and the
              // cells receive the cleared counts and the new state before the exception is raised.
              if (!splitResults.getResultsOK()) {
                  snddo.setLastRunOn(null);
                  snddo.setTotalCount(-1);
                  markDirty();  // invalidate everything downstream of this node. 
                  updateOutputCellCounts(snddo, true);
  
                throw FlowUtility.getStoredProcessException(maResultData, getLog());
              }
          
              // updateTotals returns the same DO it was given, so the reassignment keeps working
              // on the stored data.
              snddo = updateTotals(splitResults, snddo, true);
              updateTotalCounts(snddo.getTotalCount());
              // The last-run date comes from the node's run date, not the time this method runs.
              snddo.setLastRunOn(getDateLastRun());
                    
                markClean();
                // State 3 is set only when a run was requested. Otherwise the node returns to
                // state 0 even though its data is now current.
                if (isRunRequested()) {
                    setNodeState(3);
                    signalNodeTextChanged();
                }
                else {
                    setNodeState(0);
                }
              // Cells get the new counts and the node's state is propagated to them after the
              // state change above.
              updateOutputCellCounts(snddo, true);
              // The result object leaves here carrying the node's total before it is passed to the
              // superclass.
              maResultData.setCount(getTotalCount());
              super.updateAfterAsynchExecution(maResultData);
            }
            else if (!maResultData.getResultsOK()) {
                // Any other result type is treated as the wide-table precursor's result. Only a
                // failed one is acted on, by throwing WIDE_TABLE_ERROR with the node name.
                Serializable[] args =  {getNodeName()};
                getLog().error("An error has occurred processing the wide table query for node: " +getNodeName() );
                throw new UserException( ErrorCode.WIDE_TABLE_ERROR, args);
            }
        }
      }
        catch ( ApplicationException ae ) {
            // Every ApplicationException in this method, including the deliberate UserExceptions
            // above, marks the node dirty, resets runnable nodes, logs the return codes and is
            // rethrown unchanged.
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
     * Pushes line-item counts to the cells. When updateState is true it also propagates this
     * node's current state to them.
     */
    private void updateOutputCellCounts( SplitNodeDataDO snddo, boolean updateState) throws ApplicationException {
        
        updateOutputCellCounts(snddo);
        if (updateState) {
            // Make sure cell node's have their states set correctly.
            propagateNodeStateChange(getNodeID(), getNodeState());
        }
    }
  
    // Returns the line items of the 'split on' filter or cluster node
    private List getInputLineItems(SplitNodeDataDO snddo, MANode splitOnNode) throws ApplicationException {
        // Produces the controlling node's items in the order that split line items are matched to
        // them.
        List selectedLineItems = new ArrayList();
        
        // Only split-by-value types are accepted; counts or percents splits throw here.
        if (!snddo.getSplitType().equals("previousNode") && !snddo.getSplitType().equals("dataItem")) {
            throw new ApplicationException("getInputLineItems() called for not FlowConst.SPLIT_TYPE_PREV_NODE. ");
        }
        
        //only select nodes can drive filter
        if (splitOnNode.getNodeType() == 1) {
            // For type 1 the select DO's own list is returned, not a copy.
            return ((SelectNodeDataDO)splitOnNode.getNodeDataDO()).getSelectedLineItems();
        }
        else if (splitOnNode.getNodeType() == 2) {
                // For type 2 the clusters are copied into a new list. extractClusterList builds a
                // default list when the node declares clusters but has no definitions.
                ClusterNodeDataDO inputNodeData = (ClusterNodeDataDO)splitOnNode.getNodeDataDO();
                List lineItems = extractClusterList(inputNodeData);
                Iterator iterator = lineItems.iterator();
                
                int i=0;
                while (iterator.hasNext()) {
                    ClusterDO lineItemDO = (ClusterDO)iterator.next();
                        selectedLineItems.add(i++, lineItemDO);
                }
                return selectedLineItems;
        }
        else {
            throw new ApplicationException("getInputLineItems.getInputLineItems() called for not a filter node. ");
        }
    }
    
    /**
     * This method determines if building the extended input table is
     * required.  It is needed when splitting on a filter node, or when
     * the user has requested sort vars.
     * 
     * @param nodeData
     * @return true if the extended input table is needed, false otherwise
     */
    private boolean requireExtendedInputTable(SplitNodeDataDO nodeData) throws ApplicationException {
        // Default is false
        boolean required = false;
        
        // A split on node other than a cluster node requires
        // that we add its criteria to the flow.  
        // This is used when matching up line items to output table names.
        if (nodeData.getSplitType().equals("previousNode") ||
            nodeData.getSplitType().equals("dataItem")){
        
            // Splitting on a type 1 node needs the filter variable as a column in the input. A
            // type 2 node does not, unless there are sort variables.
            MANode splitOnNode = getSplitOnNode(nodeData);
            if ( splitOnNode.getNodeType() == 1 ) {
                required = true;
            }
        }
        
        // If the user requested any sort vars, there's need for an extended 
        // input table.
        if ( nodeData.getSortByList() != null && nodeData.getSortByList().size() > 0 ) {
            required = true;
        }
        
        // For example, a cluster split with no sort variables returns false, and the split then
        // reads the input node's own member table.
        return required;
    }
    
    private MemberTableDescriptor buildExtendedInputTable(String userID, boolean async, TaskSequence maTasks, 
        	                                    SplitNodeDataDO snddo, boolean sqlGenerationOnly, 
         
    		                                    SplitStoredProcessData splitData, boolean forceExecution, boolean produceExports) throws ApplicationException {
    	List waitList = null;
        MAQueryInterface maQueryInterface = null;
        MemberTableDescriptor memberTableDescriptor = null;
        MemberTableDO memberTableDO = null;
		
        // Three outcomes. A wide table is built when required. Otherwise the input node's
        // descriptor is fetched, or, during SQL generation only, just the input node's table is
        // read without running anything.
        boolean required = requireExtendedInputTable(snddo);
        
        // The wide table is a fresh member table owned by this node. The query that fills it
        // becomes the split's precursor.
        if (required) {
            memberTableDO = getMAFlow().getNewMemberTableDO();
            DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
            
            List varsList = new ArrayList();
            
            // The filter variable comes first in the column list, followed by every variable of
            // the split's subject.
            if (snddo.getSplitType().equals("dataItem") || snddo.getSplitType().equals("previousNode")) {
                SelectNodeDataDO selectNodeDataDO = getSplitOnSelectNodeDataDO(snddo);
               
                if (selectNodeDataDO != null) {
                    
                    // A type 1 controlling node supplies a select DO. When the wide table is
                    // required only for sort variables, this block is skipped.
                    String selectVarID = selectNodeDataDO.getVarInfoId();
                    VarInfoDO selectVarDO = dpml.getVarInfo(getSID(), selectVarID);
                    varsList.add( selectVarDO );
                   
                    // Columns come from the split DO's subject, not the input node's output
                    // subject used for the query below.
                    String subjectID = snddo.getSubjectID();
                    List varInfoDOs = dpml.getSubjectVariableList( getSID(), subjectID );
                    
                    for (int varInfoDOIndex = 0; varInfoDOIndex < varInfoDOs.size(); varInfoDOIndex ++) {
                        VarInfoDO varInfoDO = (VarInfoDO) varInfoDOs.get(varInfoDOIndex);
                        varsList.add(varInfoDO);
					}    
                }
            }
            
            // Each sort variable must carry a variable reference with an ID, which is looked up
            // for its column metadata.
            List sortDOList = snddo.getSortByList();
            
            if ( sortDOList != null ) {
                Iterator i = sortDOList.iterator();
                
                while ( i.hasNext() ) {
                  SortByDO sdo = (SortByDO)i.next();
                  VarInfoDO vido = dpml.getVarInfo(getSID(),
                                                   sdo.getVarRef().getVarInfoId());

                  varsList.add(vido);
                }
            }
            
            // The subject variables are appended last.
            varsList.addAll( getSubjectVars() );
            
            // The precursor query reads the upstream node's data pattern and writes the wide
            // table.
            maQueryInterface = dpml.createMAQuery(getSID());
            
            DataPatternBaseAndPrecedence dpbap = null;
            MADataPatternBaseInterface upstreamDPF = null;
        
            MANode upstreamNode = null;
        
            // getDPForTS can queue or run upstream work under the same async and force flags. Its
            // precedent task list becomes this query's execution rule.
            upstreamNode = getOnlyInputNode();
            dpbap = upstreamNode.getDPForTS(userID, async, maTasks, forceExecution, produceExports);
            upstreamDPF = dpbap.getInterface();
            maQueryInterface.setInterface( upstreamDPF );
            
            maQueryInterface.setMember(memberTableDO.getTableName());
            maQueryInterface.setSubjectId( upstreamNode.getOutputSubjectID() );
            maQueryInterface.setOutputVarsList(varsList);

            // The "_W" suffix keeps the precursor's name distinct from the split query, which uses
            // the bare node ID.
            maQueryInterface.setName( getNodeID() + "_W" );
            // The input descriptors are reset before the wide descriptor is added, so splitData
            // ends up with exactly one input descriptor.
            splitData.setInputTableDescriptor(null);
            splitData.addInputTableDescriptor(buildInputWideTableDescriptor(memberTableDO, varsList));
            
            Map propMap = maQueryInterface.getProperties();
            if ( propMap == null ) {
              propMap = new QueryPropMap();
              maQueryInterface.setProperties(propMap);
            }

            propMap.put("node_name", getNodeName() );
            propMap.put("node_id", getNodeID() );
            propMap.put("flow_id", getFlowID() );
               
            // Marks the query as a precursor; its name is the only entry in the wait list returned
            // to the caller.
            maQueryInterface.setIsPrecursor(true);

            List tablesToDelete = new ArrayList(1);
              // Delete the output table if the query failed
                tablesToDelete.add( new MemberTableDO(maQueryInterface.getMember()) );
              maQueryInterface.setTablesCreatedByTask(tablesToDelete);
                                                
            // The split query waits for this name through the execution rule set in buildMAQuery.
            waitList = new ArrayList(1);
            waitList.add( maQueryInterface.getName() );
            maQueryInterface.setExeRule(FlowUtility.getExecutionRule(dpbap.getPrecedentTaskList()));
               
            // During SQL generation only, the query is neither queued nor run. It is stored as a
            // wide-table query so the audit report can describe it.
            if (!sqlGenerationOnly) {
                  // Asynchronous mode queues the query in maTasks ahead of the split query.
                  // Synchronous mode executes it now, before the split is built.
                  if (async) {
                     //form the dependency list
                     maTasks.add(maQueryInterface);
                  }
                  else {
                     maQueryInterface.execute();
                  }
            }
               else {
                 addWideTableQuery(maQueryInterface);
         }
    }
    else if ( !sqlGenerationOnly ){
          // Get the normal member table instead of creating extended column member
       memberTableDescriptor = getOnlyInputNode().getMemberTableDescriptor( userID,
                                                                            getNodeID(),
                                                                            async,
                                                                            maTasks,
                                                                            forceExecution,
                                                                            produceExports );
       
        // The input node may run or queue work to produce its table. Its precursor list becomes
        // the wait list, and a null descriptor leaves both table and list null.
        if ( memberTableDescriptor != null ) {
          memberTableDO = memberTableDescriptor.getMemberTableDO();
          waitList = memberTableDescriptor.getPrecursorTaskList();
        }
        else {
          memberTableDO = null;
          waitList = null;
        }
        
        // Without a wide table the split uses the standard input descriptor from the superclass
        // helper.
        splitData.setInputTableDescriptor(buildInputTableDescriptor());
    }
        else {
          // SQL generation without a wide table only reads the input node's current table and adds
          // no wait list.
          memberTableDO = getOnlyInputNode().getMemberTableDO();
        }
        
        // Always returns a descriptor, so callers never get null even when table and wait list are
        // null.
        return new MemberTableDescriptor(memberTableDO, waitList, true);
    }
   
    /**
     * Any real change to the node data clears the initial-update-done flag. Passing null, or
     * having no current DO, counts as a change.
     */
    public void setNodeDataDO(NodeDataDO nodeData) throws ApplicationException {
        SplitNodeDataDO snddo = (SplitNodeDataDO)nodeData;
        
        boolean change = true;
        
        if ( snddo != null ) {
            SplitNodeDataDO oldSnddo = (SplitNodeDataDO)getNodeDataDO();
            
            if ( oldSnddo != null ) {
                if ( snddo.isLikeOldNodeDataDO(oldSnddo) ) {
                    // No change.  DON'T mark the node as changing.
                    change = false;
                }
            }
        }
        
        // Setting the same data again leaves the flag set, so a repeated save with identical data
        // does not look like a first update.
        if ( change ) {
            getNodeHelper().setInitialNodeDataUpdateDone((SplitNodeDataDO)nodeData, false);
        }
        
        super.setNodeDataDO(snddo);
    }
    
    /**
     * Recomputes fields derived from actual counts and the upstream total. Required counts are
     * derived from required percents, and the other way round.
     */
    private void updateCalculatedValues( SplitNodeDataDO snddo ) throws ApplicationException {
        long totalCount = snddo.getTotalCount();
        double totPctAskedFor = 0;
        
        List lineItems = snddo.getLineItems();
        if (lineItems != null && lineItems.size() > 0) {
            int numGroups = lineItems.size();
            double[] percent = new double[numGroups];
            long[]   count   = new long[numGroups];
            
            Iterator itemIterator = lineItems.iterator();
            int index = 0;
            
            while (itemIterator.hasNext()) {
                SplitNodeLineItemDO splitLineItem = (SplitNodeLineItemDO)itemIterator.next();
                // Actual percent is 100 times the line count over the total. It stays -1 when
                // either value is zero or negative. For example, 250 of 1000 gives 25.0.
                long lineCount = splitLineItem.getActualCount();
                double actualPercent = -1.0D;
                // The -1 sentinel matches what resetActualCounts writes, so an unrun line item and
                // an empty group both show -1.
                if (lineCount > 0 && totalCount > 0) {
                    actualPercent = (100d * lineCount) / totalCount;
                }
                percent[index] = actualPercent;
                count[index] = lineCount;
                splitLineItem.setActualPercent(actualPercent);
                
                // For counts splits each fixed count becomes a percent of the total. For example,
                // 200, 300 and infinite with a total of 1000 give 20, 30 and 50.
                if (snddo.getSplitType().equals("counts")) {
                    Object requiredPercent = FlowConst.UNSET_BOUND;
                    Object requiredCount = splitLineItem.getRequiredCount();
                    // Do percents on counts
                    if ( requiredCount.equals(FlowConst.INFINITE_BOUND) ) {
                        // The infinite item takes 100 minus the percents of earlier items only;
                        // items after it are not subtracted.
                        requiredPercent = new Double( 100d - totPctAskedFor );
                    }
                    else if (!requiredCount.equals(FlowConst.UNSET_BOUND) && totalCount > 0) {
                        // A fixed count must be a Long here, or the cast fails.
                        long required = ((Long)requiredCount).longValue();
                        double pct = (100d * required) / totalCount;
                        requiredPercent = new Double(pct);
                        totPctAskedFor += pct;
                    }
                    splitLineItem.setRequiredPercent(requiredPercent);
                }
                else if (snddo.getSplitType().equals("percents")) { 
                    Object requiredCount = FlowConst.UNSET_BOUND;
                    Object requiredPercent = splitLineItem.getRequiredPercent();
                
                    // For percents splits each fixed percent becomes a rounded count. For example,
                    // 12.5% of 1000 gives 125 and 33.3% of 10 gives 3. Infinite and unset percents
                    // leave the required count unset.
                    if (!requiredPercent.equals(FlowConst.UNSET_BOUND) && !requiredPercent.equals(FlowConst.INFINITE_BOUND) && totalCount > 0) {
                        // Do counts on percents
                        double required = ((Double)requiredPercent).doubleValue();
                        requiredCount = new Long(Math.round((required * totalCount) / 100d));
                    }
                    splitLineItem.setRequiredCount(requiredCount);
                }
                index++;
            }
        }
    }
    
    // Looks for a node up the chain that is a cluster or filter node
    private boolean hasValidNode( String nodeID ) throws ApplicationException {
        // Walks the input graph upward from nodeID depth-first. It stops at the head node and
        // returns true as soon as any ancestor is of type 1 or type 2.
        boolean isValidNode = false;
        
        // The head node has no inputs to search, so starting from it yields false.
        if (!getMAFlow().getHeadNodeID().equals(nodeID)) {
            Iterator iter = getMAFlow().getMANodeReference(nodeID).getInputNodeIDList().iterator();
            while (iter.hasNext() && !isValidNode) {
                MANode ancestorNode = getMAFlow().getMANodeReference((String)iter.next());
                // A matching input ends the loop at once. The recursion descends only through
                // inputs that did not match.
                if ( ancestorNode.getNodeType() == 2 || ancestorNode.getNodeType() == 1) {
                    isValidNode = true;
                }  
                
                if ( !isValidNode ) {
                    isValidNode = hasValidNode( ancestorNode.getNodeID() );
                }
            }
        }
        
        return isValidNode;
    }
    
    /**
     * Builds the node's documentation report. Which rows appear depends on the split type.
     */
    public List getNodeAttributeList() throws ApplicationException {
        NodeAttributeList nodeAttrs = (NodeAttributeList)super.getNodeAttributeList();        
        
        SplitNodeDataDO snddo = (SplitNodeDataDO)getNodeDataDO();
        
        nodeAttrs.add(FlowResources.getResource("SplitNodeDocReport.SplitType.txt"),
                            FlowUtility.convertValue("SplitType.", snddo.getSplitType()));
     
        // A "dataItem" split adds the hidden filter's attributes, and a "previousNode" split adds
        // the chosen controlling node name.
        if ( snddo.getSplitType().equals("dataItem") ) {
            nodeAttrs = getNodeHelper().addFilterAttributes(nodeAttrs);
        }
        
        if ( snddo.getSplitType().equals("previousNode") ) {    
            nodeAttrs.add(FlowResources.getResource("SplitNodeDocReport.SelectedSplitCriteria.txt"),
                          snddo.getSelectedSplitCriteria());
        }
        
       // Size-based splits show assignment function and group count. Value-based splits show the
       // max-groups limit only when it is enabled.
       if ( !snddo.getSplitType().equals("previousNode") && 
           !snddo.getSplitType().equals("dataItem")) {
            nodeAttrs.add(FlowResources.getResource("SplitNodeDocReport.AssignmentFunction.txt"), 
                            FlowUtility.convertValue("SplitNodeAssignment.", snddo.getAssignmentFunction()));
            
            nodeAttrs.add(FlowResources.getResource("SplitNodeDocReport.NumberGroups.txt"), snddo.getNumGroups());
        }
       else
       {
           // The Max Groups should be attached to the dataItem or previousNode, if it is set.
           if ( snddo.isLimitGroups() ) {
               nodeAttrs.add(FlowResources.getResource("SplitNodeDocReport.MaxGroups.txt"),
                             snddo.getMaxGroups() );
           }
        }
        
        // Sort attributes are reported only for counts and percents splits.
        if ( snddo.getSplitType().equals("counts") ||
                snddo.getSplitType().equals("percents") ) {
     
          // Add in the sort var attributes
          nodeAttrs = addSortAttributes( nodeAttrs );
        }
        
        nodeAttrs.add(FlowResources.getResource("SplitNodeDocReport.CellsAvailableForLinking.txt"), snddo.isOutputCellsAvailableForLinking());

        // Adds one block of rows per line item. The line item list must be non-null here.
        List lineItemList = snddo.getLineItems();
        Iterator i = lineItemList.iterator();
        
        while (i.hasNext()) {
        	SplitNodeLineItemDO lido = (SplitNodeLineItemDO)i.next();

        	nodeAttrs.add(FlowResources.getResource("SplitNodeDocReport.GroupName.txt"), lido.getGroupName());
                
            // Value-based splits report priority and value per group. Size-based splits report the
            // required count and percent instead.
            if (snddo.getSplitType().equals("previousNode") || snddo.getSplitType().equals("dataItem")) {
            	nodeAttrs.add(FlowResources.getResource("SplitNodeDocReport.Priority.txt"),
                                        Integer.toString(lido.getPriority()), 1);
            	nodeAttrs.add(FlowResources.getResource("SplitNodeDocReport.Value.txt"), lido.getValue(), 1);
            }
            else {
        	    Object requiredCount   = lido.getRequiredCount();
        	    Object requiredPct = lido.getRequiredPercent();
        	    
        	    // Unset bounds appear as empty text and infinite bounds as "*". For example, a
        	    // group with a 500 count and a derived unset percent shows 500 and an empty cell.
        	    if ( requiredCount.equals(FlowConst.UNSET_BOUND) ) {
        	        requiredCount = "";
        	    }
        	    
        	    if ( requiredPct.equals(FlowConst.UNSET_BOUND) ) {
        	        requiredPct = "";
        	    }
        	    
        	    if ( requiredCount.equals(FlowConst.INFINITE_BOUND) ) {
        	        requiredCount = "*";
        	    }
        	    
        	    if ( requiredPct.equals(FlowConst.INFINITE_BOUND) ) {
        	        requiredPct = "*";
        	    }

            	nodeAttrs.add(FlowResources.getResource("SplitNodeDocReport.RequiredCount.txt"), requiredCount, 1);
            	nodeAttrs.add(FlowResources.getResource("SplitNodeDocReport.RequiredPercent.txt"), requiredPct, 1);
            }
            
            nodeAttrs.add(FlowResources.getResource("SplitNodeDocReport.ActualCount.txt"), lido.getActualCount(), 1);
            nodeAttrs.add(FlowResources.getResource("SplitNodeDocReport.ActualPercent.txt"), lido.getActualPercent(), 1);
            nodeAttrs.add(FlowResources.getResource("MANodeDocReport.OutputCellCode.txt"), lido.getCellCode(), 1);
        }
        
        return nodeAttrs;
    }
    
    /**
     * Describes the query that would run, for the audit log, without executing anything. Queries
     * are built against a throwaway task sequence in SQL-generation mode.
     */
    public List getNodeExecutionAttributeList() throws ApplicationException {
        NodeExecutionAttributeList nodeXAttrs = new NodeExecutionAttributeList();
        
        // A node that cannot build a query, or is in state 2, gets the insufficient-information
        // row instead.
        if ( !isReadyToBuildQuery() || 2 == getNodeState()) {
            nodeXAttrs.add("",FlowResources.getResource("AuditLogReport.InsufficientInfo.txt"));
        }
        // Upstream nodes must not be dirty due to the fact that the execution rule
        // we'll be generating will be invalid if they are.
        else if ( doUpstreamNodesNeedExecuting() ) {
            nodeXAttrs.add("",FlowResources.getResource("AuditLogReport.UpstreamNodesNotRun.txt"));
        }
        else {
            // Starts a fresh list of wide-table queries, which buildExtendedInputTable fills
            // because SQL generation is on.
            initializeWideTableQueries();
            
            SplitStoredProcessData splitData =
                new SplitStoredProcessData(getSID());
            MAQueryInterface maQuery = null;

            SplitNodeDataDO snddo = (SplitNodeDataDO)getNodeDataDO();                        
            // The task sequence exists only for this description. Nothing added to it is run.
            TaskSequence maTasks = new TaskSequence(getSID(), TaskType.TASK_TYPE_FLOW);

            // The argument values async true and SQL generation true make the wide query be
            // recorded rather than queued or run.
            MemberTableDescriptor memberTableDescriptor =
                buildExtendedInputTable(getMAFlow().getUser(), true, maTasks, snddo, true, splitData, false, false);

            MemberTableDO ancestorMemberTableDO = null;
            if (memberTableDescriptor != null) {
                ancestorMemberTableDO = memberTableDescriptor.getMemberTableDO();
            }
            
            String splitType = snddo.getSplitType();
            String username = getMAFlow().getUser();
            
            // "comboNode" is rejected with a CodingException; no query is built for it.
            if (splitType.equals("comboNode")) {
                String errMsg = "Split on combination of nodes not implemented";
                getLog().error(errMsg);
                throw new CodingException(errMsg);
            }
            // Build proc
            else if (!splitType.equals("counts") && !splitType.equals("percents")) {            
                if (splitType.equals("previousNode") || splitType.equals("dataItem")) {
                    maQuery = buildMAQuerySplitByNodeValue(username, ancestorMemberTableDO, true, maTasks, snddo, 
                                                           splitData);
                    // True causes the INITDO flag to be set, forcing the stored process
                    // to be regenerated the next time it is run.
                    resetNodesRunnable(true);
                }
                else {
                    StringBuffer errMsg = new StringBuffer();
                    errMsg.append("unexpected split type: ").append(splitType);
                    getLog().error(errMsg);
                    throw new CodingException(errMsg.toString());
                }
            }
            else {
                maQuery = buildMAQueryCountOrPercent(username, ancestorMemberTableDO, splitType, snddo, 
                                                     maTasks, true, splitData);
            }
            
            // The query description is added only when a stored process exists. Otherwise the
            // insufficient-information row is used.
            if ( maQuery != null && maQuery.getStoredProcess() != null ) {
                // Make one last modification to the stored process.  
                StoredProcessInterface spi = maQuery.getStoredProcess();
                // Argument-map validation is turned off on splitData before the query is
                // described.
                splitData.setValidateArgsMap(false);
                maQuery.setStoredProcess(spi);
                maQuery.setSubjectId( getInputSubjectID() );
                
                // Add wide table query information to Audit Log report
                nodeXAttrs = FlowUtility.addWideTableQueryAttributes(getWideTableQueries(), nodeXAttrs);
                
                nodeXAttrs.add(FlowUtility.getStoredProcessDescription(maQuery, true));  
            }
            else {
              nodeXAttrs.add("",FlowResources.getResource("AuditLogReport.InsufficientInfo.txt"));                
            }
            
            // Releases any node locks recorded in the temporary task sequence while the
            // description was built.
            getMAFlow().unlockAllNodesInTaskSequence(maTasks);
        } 
        
        return nodeXAttrs;
    }
    
    /**
     * All three checks must pass: a defined input subject, exactly one input node, and a split
     * type. The first failing check returns false.
     */
    private boolean isReadyToBuildQuery() throws ApplicationException {
        // Subject id will be "sAsSubjectNotDefined" if CI can't decide which subject
        // applies to it.  This can happen if the user enters the parameters in the wrong
        // order.  
        if ( "sAsSubjectNotDefined".equals(getInputSubjectID()) ) {
        	return false;
        }
        
        MANode upstreamNode = getOnlyInputNode();
        if ( upstreamNode == null ) {
        	return false;
        }

        if ( ((SplitNodeDataDO)getNodeDataDO()).getSplitType() == null ) {
        	return false;
        }
        
        return true;
    }
  
    /**
     * Returns a list of clusters.
     * 
     * @param clusterNodeDataDO ClusterNodeDataDO that contains the clusterlist
     * @return List of clusters
     */
    private List extractClusterList(ClusterNodeDataDO clusterNodeDataDO) {
        // Make sure there are enough cluster list defs
        int numGroupsRequired = clusterNodeDataDO.getNumClusters();
        // For example, a node declaring 3 clusters with no definitions gets a default list of 3. A
        // node declaring 0 clusters with a null list returns null.
        List clusterList = clusterNodeDataDO.getClusterList();
        
        // If there _are_ no cluster definitions, then build a default list.
        if (numGroupsRequired > 0 && ((clusterList == null) || (clusterList.size() == 0))) {
            // The default list is built by MAClusterNode, so the split can set up cells before the
            // user defines the clusters.
            clusterList = MAClusterNode.createDefaultClusterList(numGroupsRequired,null);
        }
        
        return clusterList;
    }

    protected void updateLineItemsFromOutputCells( SplitNodeDataDO snddo ) throws ApplicationException {
    	getNodeHelper().updateLineItemsFromOutputCells(snddo);
    }
    
    /**
     * Line items drop their member tables before the superclass reassigns unique values, so no
     * line item keeps a table reference from before the reassignment.
     */
    public void updateUniqueValues(boolean updateNodeID, Map calcIDMap) throws ApplicationException
    {
    	SplitNodeDataDO snddo = getSplitNodeDataDO();
    	
      List lineItems = snddo.getLineItems();
    	if (lineItems != null) {
    		Iterator i = lineItems.iterator();
    		while (i.hasNext()) {
    			SplitNodeLineItemDO lido = (SplitNodeLineItemDO)i.next();
            lido.setMemberTableDO(null);
    		}
    	}
    	// The superclass step runs after the tables are cleared.
    	super.updateUniqueValues(updateNodeID, calcIDMap);
    }
    
    /**
     * Accumulates problems into one report: the split-specific checks through the helper first,
     * then the superclass checks. Callers treat a null result as executable.
     */
    public ProblemReport validateNodeIsExecutable( NodeDataDO nodeData, boolean async, 
                                                   boolean logExceptions, ProblemReport problemReport ) throws ApplicationException {
        problemReport = getNodeHelper().validateNodeIsExecutable(nodeData, logExceptions, problemReport);

        problemReport = super.validateNodeIsExecutable(nodeData, async, logExceptions, problemReport);

        return problemReport;
    }
    
    /**
     * Counts and percents splits keep the user's own line items. Group names are made unique
     * against the stored DO and the same list is returned. A null DO gives null.
     */
    private List createCountPctLineItemList(SplitNodeDataDO snddo) throws ApplicationException {
        List lineItemList = null;
        if ( snddo == null ) {
            return null;
        }
        else {
            // Make sure the group names are unique
        	makeGroupNamesUnique(snddo, (SplitNodeDataDO)getNodeDataDO());
        	lineItemList = snddo.getLineItems();
        }
        
        return lineItemList;
    }
    
    /**
     * Rebuilds line items for the current split type. Values the user already set on matching
     * stored items are carried over before the new list is installed.
     */
    private void createNewLineItemList(SplitNodeDataDO snddo) throws ApplicationException {
        String splitType = snddo.getSplitType();
        List lineItems = null;
        
        if ( splitType == null ) {
            String errMess = "Null SplitType";
            getLog().error(errMess);
            throw new CodingException(errMess);
        }
        
        // "previousNode" looks up the controlling node by its display name. A chosen name with no
        // matching node is an error, while no choice at all gives an empty list.
        if ( splitType.equals("previousNode") ) {
            String controlNodeName = snddo.getSelectedSplitCriteria();
            if (controlNodeName == null) {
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
                
                String controlNodeID = controlNode.getNodeID();
                lineItems = createLineItemListFromHiddenNode(controlNodeID);
            }
        }
        else if ( splitType.equals("dataItem") ) {
            // "dataItem" builds from the hidden select DO. A split with no hidden node yet gets an
            // empty list.
            MANode controlNode = getHiddenNode();
            if (controlNode == null) {
                lineItems = null;
            }
            else {
                // The type passed on follows the DO's class: 1 for a select DO, 2 for a cluster
                // DO. Any other class keeps 1001.
                int nodeType = 1001;
                if (snddo.getSplitOnNodeDataDO() instanceof SelectNodeDataDO) {
                  nodeType = 1;
                }
                else if (snddo.getSplitOnNodeDataDO() instanceof ClusterNodeDataDO) {
                  nodeType = 2;
                }
                
                lineItems = createLineItemListFromHiddenNode(snddo.getSplitOnNodeDataDO(), nodeType, snddo.getSplitOnNodeDataDO().getNodeName(), getGroupMap());
            }
        }
        else if ( splitType.equals("counts") || splitType.equals("percents") ) {
        	lineItems = createCountPctLineItemList(snddo);
        }
        
        // A null list leaves the split with no line items and no member table, ready to be filled
        // later.
        if (lineItems == null) {
            snddo.setLineItems(new ArrayList());
            snddo.setMemberTableDO(null);
        }
        else {
        	// The stored DO, not snddo, is the source of carried-over values, so the items being
        	// replaced supply them.
        	useExistingLineItemValues(snddo, getSplitNodeDataDO(), lineItems, splitType);
        	snddo.setLineItems(lineItems);
        }
    }
    
    /**
     * Used for any controlling node looked up by ID, including upstream "previousNode" nodes. An
     * unknown ID is a programming error.
     */
    private List createLineItemListFromHiddenNode(String nodeID) throws ApplicationException {
        MANode controlNode = getMAFlow().getMANodeReference(nodeID);
        
        if ( controlNode == null ) {
            String errMess = "Invalid ID passed for 'split on' node";
            getLog().error(errMess);
            throw new CodingException(errMess);
        }
        
        return createLineItemListFromHiddenNode(controlNode.getNodeDataDO(), controlNode.getNodeType(), controlNode.getNodeName(), getGroupMap());
    }
  
      /**
       * The group map lets the helper keep existing cell assignments for group names that survive
       * the rebuild.
       */
      private List createLineItemListFromHiddenNode(NodeDataDO nodeData, int nodeType, String nodeName, Map groupMap) throws ApplicationException {
          return getNodeHelper().createLineItemListFromHiddenNode(nodeData, nodeType, nodeName, groupMap);
      }
    
    /**
     * Losing an input can remove this split's controlling node from its ancestors, so a
     * "previousNode" split is rechecked and may be reset.
     */
    public void removeInputNode(String node) throws ApplicationException {
        super.removeInputNode( node );
        SplitNodeDataDO snddo = (SplitNodeDataDO)getNodeDataDO();
     
        // Only "previousNode" splits are rechecked; "dataItem" splits depend on their hidden node,
        // not on the input chain.
        if ( snddo.getSplitType() != null &&
            snddo.getSplitType().equals( "previousNode" ) ) {
            checkForChangeToSplitOnNode( null );
        }
        
        // The node always ends in state 2 after losing an input, and its displayed text is
        // refreshed.
        setNodeState(2);
        signalNodeTextChanged();
    }
    
    /**
     * The split-on check runs before the superclass spreads the state change, so cells are rebuilt
     * before any downstream node reacts.
     */
    public void propagateNodeStateChange(String nodeID, int nodeState) throws ApplicationException
    {
        checkForChangeToSplitOnNode( null );
        
        super.propagateNodeStateChange(nodeID, nodeState);
    }
    
    /**
     * Called when an ancestor node state has changed.
     * 
     * We're interested in whether any nodes have changed definitions from variable/interval to 
     * clusters/back and/or changed the node order.
     *
     */
    private ProblemReport checkForChangeToSplitOnNode( ProblemReport problemReport )
      throws ApplicationException {
        // If the old split on node was a filter node and it's gone, then lets
        // kill all the output cells.
        SplitNodeDataDO snddo = (SplitNodeDataDO) getNodeDataDO();

        // Only "previousNode" splits are checked; other split types return the report untouched.
        // The split DO keeps a snapshot of the controlling node's data, and the current data is
        // compared with that snapshot.
        if ( snddo.getSplitType() != null &&
                snddo.getSplitType().equals( "previousNode" ) ) {

            // No controlling node has been chosen yet, so there is nothing to compare.
            String controlNodeID = snddo.getSplitOnNodeID();
            
            if ( controlNodeID == null ) {
                return problemReport;
            }

            // A controlling node that is no longer an ancestor resets the split only when it is
            // gone or being deleted. If it still exists elsewhere in the flow, the split keeps it.
            if ( !isNodeMyAncestor( controlNodeID ) ) {
                // The node we split on is not my ancestor, is it still around sort of?
                MANode controlNode = getNodeReference(controlNodeID);
                
                // Reset order: clear split settings, delete every output cell, then mark dirty,
                // which clears line-item counts and tables.
                if ( controlNode == null || 
                    controlNode.isNodeBeingDeleted() ) {
                    // Reset the split node.
                    getSplitNodeDataDO().resetAfterSplitTypeChange();
                    killAllOutputCells();
                    markDirty();
                }
            }
            else {
                // Check to see if the 'split on' select node moves or updates
                MANode controlNode = getMAFlow().getMANodeReference( controlNodeID );
                
                // A type 1 controlling node is compared by filter variable. A removed variable
                // deletes the cells, a different variable recreates them, and any other difference
                // rebuilds line items but keeps cell links.
                if (controlNode.getNodeType() == 1) {
                    SelectNodeDataDO currentControlNodeDDO =
                    	(SelectNodeDataDO)controlNode.getNodeDataDO();
                    SelectNodeDataDO oldControlNodeDDO = (SelectNodeDataDO)
                    	snddo.getSplitOnNodeDataDO();
                    
                    // When the snapshot had no variable, cells are recreated only if the current
                    // node now has one.
                    if ( oldControlNodeDDO != null  && 
                    	oldControlNodeDDO.getVarInfoId() != null) {
                        
                    	// For example, the filter switched from variable A to none: all cells are
                    	// deleted. Switched from A to B: cells are rebuilt for B's values.
                    	if ( currentControlNodeDDO.getVarInfoId() == null ) {
                        // New input node does not support splitting.  Kill off all the output cells.
                            problemReport = getNodeHelper().deleteOutputCells(this, problemReport);
                        }
                        else if ( !oldControlNodeDDO.getVarInfoId().
                            equals(currentControlNodeDDO.getVarInfoId()) ) {
                            // New variable as the base for the filter node, rebuild cells
                            problemReport = recreateCells( snddo, problemReport );
                        }
                        else if ( !currentControlNodeDDO.isLikeOldNodeDataDO(oldControlNodeDDO) ) {

                            // Handle changes to filter node priority: update cell names but maintain connections
                            SplitNodeDataDO oldSnddo = null;
                            // The clone keeps the old line items so updateCellExistence can match
                            // old cells to new line items after the list is rebuilt.
                            try {
                                oldSnddo = (SplitNodeDataDO)getNodeDataDO().clone();
                            }
                            catch ( CloneNotSupportedException e ) {
                                throw new ApplicationException("Split node unclonable:", e);
                            }
                            
                            // The new line items reflect the filter's changed values or priorities
                            // and take over existing values from the stored DO.
                            createNewLineItemList( (SplitNodeDataDO)getNodeDataDO() );
                        
                            Map newGroupMap = getNodeHelper().buildGroupMap( (SplitNodeDataDO)getNodeDataDO() );
                            // Cells are matched between old and new items rather than deleted, so
                            // downstream links survive a priority change.
                            getNodeHelper().updateCellExistence( (SplitNodeDataDO)getNodeDataDO(), oldSnddo );
                            setGroupNodeMap(newGroupMap);
                            
                        }
                    }
                    else if ( currentControlNodeDDO.getVarInfoId() != null ) {
                        // The snapshot had no variable but the filter now has one, so cells are
                        // built for the first time.
                        problemReport = recreateCells( snddo, problemReport );
                    }
                } 
                else if ( controlNode.getNodeType() == 2 ) {
                    ClusterNodeDataDO currentControlNodeDDO = 
                        (ClusterNodeDataDO)controlNode.getNodeDataDO();
                    ClusterNodeDataDO oldControlNodeDDO = 
                        (ClusterNodeDataDO) snddo.getSplitOnNodeDataDO();
                    // The same declared cluster count leads to a closer check of the actual list
                    // size. A different count deletes all cells and rebuilds the line items from
                    // the cluster node.
                    if ( oldControlNodeDDO != null &&
                        currentControlNodeDDO.getNumClusters() == 
                        oldControlNodeDDO.getNumClusters() ) {
                    problemReport = checkForChangesToNumberOfClusters( 
                        currentControlNodeDDO, snddo, problemReport);
                    }
                    else {
                          // The clone's line items are set to null so that updateCellExistence
                          // treats every new line item as new.
                          SplitNodeDataDO oldSnddo = null;
                          try {
                              oldSnddo = (SplitNodeDataDO)getNodeDataDO().clone();
                          }
                          catch ( CloneNotSupportedException e ) {
                              throw new ApplicationException("Split node unclonable:", e);
                              
                          }

                          // Cells are deleted before new line items are made, so the cluster list
                          // can be rebuilt from scratch.
                          problemReport = getNodeHelper().deleteOutputCells(this, problemReport);
                          oldSnddo.setLineItems(null);
                        
                          // The rebuilt items come from the cluster node's current data, using a
                          // default list if it has none.
                          List newLineItems = createLineItemListFromHiddenNode(controlNode.getNodeID());
                          snddo.setLineItems(newLineItems);
                        
                          Map newGroupMap = getNodeHelper().buildGroupMap(snddo);
                          // The group map is built from the new items and installed after the
                          // cells are synced.
                          getNodeHelper().updateCellExistence((SplitNodeDataDO)getNodeDataDO(), oldSnddo);
                          setGroupNodeMap(newGroupMap);
                    }
                }
                // Split on node needs to be refreshed so that we can decide if we've been
                // overly arrogant about telling the user that a variable has changed.
                snddo.setSplitOnNodeDataDO(controlNode.getNodeDataDO());
            }
            
            // Resync the output cell structure with what's in the line item dos.
            // This is useful if the number of clusters changes.
            getNodeHelper().updateOutputCellsFromLineItems(snddo.getLineItems(), false, snddo.isOutputCellsAvailableForLinking());
            
            // Update the view.
            signalUI(100);

            // In this branch the split's snapshot has been replaced with the controlling node's
            // current data, the cells have been synced to the line items, and the UI has been
            // signalled (100).
            return problemReport;
        }
        
        return problemReport;
    }

    /**
     * The larger of the declared count and the actual list size counts as the cluster count. For
     * example, 4 declared clusters with a list of 5 gives 5, and a split with 4 cells is then
     * rebuilt.
     */
    private ProblemReport checkForChangesToNumberOfClusters( ClusterNodeDataDO cnddo, SplitNodeDataDO snddo,
        ProblemReport problemReport ) throws ApplicationException {
    	
        List currentClusterList = cnddo.getClusterList();
        int numClusters = cnddo.getNumClusters();
        
        if ( currentClusterList.size() > numClusters ) {
        	numClusters = currentClusterList.size();
        }
        
        int numSplitCells = snddo.getLineItems().size();
        
        // Any difference recreates every cell. Equal counts leave the cells unchanged.
        if ( numSplitCells != numClusters) {
            problemReport = recreateCells( snddo, problemReport );
        }
        
        return problemReport;
    }
    
    /**
     * Rebuilds transient state after the flow is loaded. Nodes saved before version 5.1 are
     * rejected first.
     */
    public ProblemReport reloadSetup( ProblemReport problemReport ) throws ApplicationException {
        problemReport = migrateNode(problemReport);
    
    
        // Object links are not restored by loading. They are rebuilt here from the stored IDs,
        // before the superclass reload.
        SplitNodeDataDO snddo = (SplitNodeDataDO)getNodeDataDO();
        // Reset node mapping of 'split on' node
        if (snddo.getSplitType() != null) {
            // A "previousNode" split reattaches the controlling node's data only if none is stored
            // and the node still exists.
            if ( snddo.getSplitType().equals("previousNode") ) {
                if (snddo.getSplitOnNodeDataDO() == null) {
                    String splitOnNodeID = snddo.getSplitOnNodeID();
                    if (splitOnNodeID != null) {
                        MANode splitOnNode = getMAFlow().getMANodeReference(splitOnNodeID);
                        if (splitOnNode != null) {
                            snddo.setSplitOnNodeDataDO(splitOnNode.getNodeDataDO());
                        }
                    }
                }
            }
            else if (snddo.getSplitType().equals("dataItem")) {
                // A "dataItem" split restores its hidden node from the split-on ID and casts it to
                // MASelectNode.
                if (getHiddenNode() == null ) {
                    if (snddo.getSplitOnNodeID() != null) {
                        setHiddenNode((MASelectNode)getMAFlow().getMANodeReference(snddo.getSplitOnNodeID()));
                    }
                }
            }
        }
        // Build group name map
        Map groupMap = getNodeHelper().buildGroupMap(snddo);
        // The group map is rebuilt from the loaded line items before they are synced with the
        // cells, so the sync sees current group names.
        setGroupNodeMap(groupMap);    
      
        // Sync the line items with the output cells
        getNodeHelper().updateLineItemsFromOutputCells(snddo);

        // The superclass reload runs after the split-specific restoration.
        problemReport = super.reloadSetup( problemReport );

        // From here on markDirty also checks the split-on node.
        setSplitNodeSetup( true );
        
        return problemReport;
    }
    
    private ProblemReport recreateCells( SplitNodeDataDO snddo, ProblemReport problemReport )
        throws ApplicationException {
        // Deletes all cells and rebuilds line items from scratch. updateCellExistence is given an
        // empty DO as the old state, so every line item gets a new cell.
        problemReport = getNodeHelper().deleteOutputCells(this, problemReport);
        createNewLineItemList(snddo);
        
        // Force old snddo to have an empty line item list.
        SplitNodeDataDO emptySnddo = new SplitNodeDataDO();
        
        // Rebuild the group list
        Map groupMap = getNodeHelper().buildGroupMap(snddo);

        // Resync the server side group list and make whole the node/group mapping
        getNodeHelper().updateCellExistence(snddo, emptySnddo);
        
        // The group map built from the new items replaces the old one after the cells exist.
        setGroupNodeMap(groupMap);
        
        return problemReport;
    }
    
    private boolean hasLineItemsChanged(SplitNodeDataDO newSnddo, SplitNodeDataDO oldSnddo) throws ApplicationException {
        return getNodeHelper().hasLineItemsChanged(newSnddo, oldSnddo);
    }
    
    /**
     * Recomputes the state without storing it. Only a real change triggers the split-on check
     * before the superclass handles the event.
     */
    public void acceptNodeStateChange(String nodeID, int nodeState) throws ApplicationException {
        int oldState = getNodeState();
        int newState = updateNodeState();
    
        // An unchanged computed state skips the split-on check.
        if (oldState != newState) {
            String splitType = getSplitType();
            if (splitType != null) {
                // If the old split on node was a filter node and it's gone, then lets
                // kill all the output cells.
                checkForChangeToSplitOnNode( null );
            }
        }
        
        super.acceptNodeStateChange(nodeID, nodeState);
    }

    public SelectNodeDataDO setFilterNodeVar(String varInfoID, String subjectID) throws ApplicationException {
    	return getNodeHelper().setFilterNodeVar( varInfoID, subjectID );  
    }
    
    public void setHiddenNode(MASelectNode selectNode) {
        _maSelectNode = selectNode;
    }
    
    public MASelectNode getHiddenNode() {
        return _maSelectNode;
    }
  
  /**
   * Returns the select DO that drives the split, or null. It is null when no controlling node is
   * set, when the node is not a select node, and for counts or percents splits.
   */
  private SelectNodeDataDO getSplitOnSelectNodeDataDO( SplitNodeDataDO splitNodeDataDO )   
      throws ApplicationException {
        if ( splitNodeDataDO.getSplitType().equals("previousNode") ) {
            String splitOnNodeID = splitNodeDataDO.getSplitOnNodeID();

            if (splitOnNodeID == null) {
                return null;
            }
            
            // The node is looked up by ID, so its data is the live DO of the flow node, not the
            // split's snapshot.
            NodeDataDO nddo = getMAFlow().getMANodeReference(splitOnNodeID).getNodeDataDO();
            if (nddo instanceof SelectNodeDataDO) {
              return (SelectNodeDataDO)getMAFlow().getMANodeReference(splitOnNodeID).getNodeDataDO();
            } else {
              // The node we split on is not a filter node
              return null;
            }
        }
        
        // For "dataItem" the split's own stored select DO is returned; it is cast without a type
        // check.
        if ( splitNodeDataDO.getSplitType().equals("dataItem") ) {
            return (SelectNodeDataDO)splitNodeDataDO.getSplitOnNodeDataDO();
        }

        return null;
    }

    
    private Map getGroupMap() {
        return _groupNodeMap;
    }
    
    private void setGroupNodeMap(Map map) {
        _groupNodeMap = map;
    }
    
    /**
     * Picks up the names of the member tables associated with each output
     * line item.
     * 
     * @return List of member table names as Strings, one per output line
     *         item/cell.
     */
    List getLineItemTables() throws ApplicationException {
        // Line items without a table name are skipped, so the list can be shorter than the line
        // item list. This happens after markDirty or removeMemberTables cleared the tables.
        SplitNodeDataDO snddo = getSplitNodeDataDO();
        List lineItems = snddo.getLineItems();
        ArrayList tables = new ArrayList(lineItems.size());
        SplitNodeLineItemDO lineItemDO;
        Iterator itr = lineItems.iterator();
        
        while ( itr.hasNext() ) {
            lineItemDO = (SplitNodeLineItemDO) itr.next();
            String tableName = lineItemDO.getMemberTableName();
            // Only non-null table names are added to the list.
            if ( tableName != null ) {
              tables.add( tableName );
            }
        }
        
        return tables;
    }

    private void setRefreshGroupMap(Map map) {
        _refreshGroupMap = map;
    }
    
    private Map getRefreshGroupMap() {
        return _refreshGroupMap;
    }
	
    /**
     * Delegates to the helper, which copies values from stored line items onto the new ones for
     * the given split type.
     */
    private List useExistingLineItemValues(SplitNodeDataDO newSnddo, SplitNodeDataDO oldSnddo, List newLineItems, String splitType) throws ApplicationException {  
    	return getNodeHelper().useExistingLineItemValues(newSnddo, oldSnddo, newLineItems, splitType);
  }

    /*
     * Reject nodes saved with a version before 5.1
     */
    private ProblemReport migrateNode(ProblemReport problemReport) throws ApplicationException {
    
    // Any node saved before version 5.1 stops the load with INVALID_VERSION, naming the saved
    // version and the node.
    if (isPreviousTo("5.1")) {
        Serializable[] args = {getVersionNumber(), getNodeName()};
        throw new UserException(ErrorCode.INVALID_VERSION, args);
    }
    
    return problemReport;
    }
  
      /**
       * Grouping is allowed on every call. Line items that end up sharing a group name then also
       * share one member table through setOutputCellsMemberTableDO.
       */
      private void makeGroupNamesUnique(SplitNodeDataDO newSnddo, SplitNodeDataDO oldSnddo) throws ApplicationException {
        boolean allowGrouping = true;
        
        getNodeHelper().makeLineItemCellNamesUnique(newSnddo, oldSnddo, allowGrouping);
      }
    
    /**
     * Resets the actual counts and percents of the line items, and the
     * derived required percents or counts.
     */
    public void resetActualCounts(SplitNodeDataDO snddo) {
        // A null DO or null line list does nothing. A non-null DO must have a split type.
        if (snddo != null) {
            String splitType = snddo.getSplitType();
            if (snddo.getLineItems() != null) {
                Iterator i = snddo.getLineItems().iterator();
                while ( i.hasNext() ) {
                    SplitNodeLineItemDO lido = (SplitNodeLineItemDO)i.next();
                    // -1 marks a count and percent as unknown until the next run.
                    lido.setActualCount(-1);
                    lido.setActualPercent(-1);
                    
                    // Only the derived bound is cleared: required percents in counts splits,
                    // required counts in percents splits. The values the user typed stay.
                    if (splitType.equals("counts")) {
                        lido.setRequiredPercent(FlowConst.UNSET_BOUND);
                    }
                    if (splitType.equals("percents")) {
                        lido.setRequiredCount(FlowConst.UNSET_BOUND);
                    }
                }
            }
        }
    }
    
    /**
     * Remove any existing member tables
     * 
     * @param snddo
     */
    public void removeMemberTables(SplitNodeDataDO snddo) {
        // After this, the next execution must assign tables again through
        // setOutputCellsMemberTableDO before a query is built.
        if ( snddo != null && snddo.getLineItems() != null ) {
            Iterator i = snddo.getLineItems().iterator();
            while ( i.hasNext() ) {
                SplitNodeLineItemDO lido = (SplitNodeLineItemDO)i.next();
            lido.setMemberTableDO(null);
            }
        }
    }

  private SplitNodeDataDO getPrevSplitNodeDataDO() {
    return _prevSplitNodeDataDO;
  }

  private void setPrevSplitNodeDataDO(SplitNodeDataDO splitNodeDataDO) {
    _prevSplitNodeDataDO = splitNodeDataDO;
  }
  
    /**
     * Removal order: the hidden select node, then every output cell, then the node itself through
     * the superclass.
     */
    public void killMe() throws ApplicationException {
        
        // The non-quiet delete is used here, unlike the quiet one used when the split type
        // changes.
        deleteAttachedSelectNode();
        
        getNodeHelper().deleteOutputCells(this, null);
        
        super.killMe();
    }

    /**
     * Assigns a new member table to each distinct group name. Line items with the same name share
     * it. For example, groups A, B and A get tables T1, T2 and T1.
     */
    public void setOutputCellsMemberTableDO(List lineItems) throws ApplicationException {
        List groupNameList = new ArrayList();
        List groupTableList = new ArrayList();

        Iterator iter = lineItems.iterator();

        while (iter.hasNext()) {
            MemberTableDO memberTableDO = null;

            SplitNodeLineItemDO snlido = (SplitNodeLineItemDO)iter.next();
            // Group names are compared exactly. Each line item must have a non-null group name.
            for (int index = 0; index < groupNameList.size(); index++) {
                if (snlido.getGroupName().equals((String) groupNameList.get(index))) {
                        memberTableDO  = (MemberTableDO) groupTableList.get(index);
                        snlido.setMemberTableDO((MemberTableDO) groupTableList.get(index));
                    break;
                }
            }
            
            // Tables from an earlier run are always replaced, so each execution writes to new
            // tables.
            if (memberTableDO != null) {
                snlido.setMemberTableDO(memberTableDO);
            }
            else {
                // The flow supplies a new member table for each group name seen for the first
                // time.
                memberTableDO = getMAFlow().getNewMemberTableDO();
                snlido.setMemberTableDO(memberTableDO);
                groupNameList.add(snlido.getGroupName());
                groupTableList.add(snlido.getMemberTableDO());
            }
        }

    }

    /**
     * Returns one description for the whole split, with count -1.
     */
    public List getNodeGroupDescriptions() throws ApplicationException {
        List descList = new ArrayList();
        SplitNodeDataDO snddo = (SplitNodeDataDO)getNodeDataDO();
        NodeGroupDescriptionDO descDO = new NodeGroupDescriptionDO();
  
        String splitType = getSplitType();
        String description = FlowUtility.convertValue("SplitType.", splitType);
        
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
            
            // A type 1 controlling node is described by its variable's name. When the filter has
            // no variable, the list stays empty.
            if (splitOnNode.getNodeType() == 1) {
                SelectNodeDataDO selectNodeDataDO = (SelectNodeDataDO)snddo.getSplitOnNodeDataDO();
                String varInfoId= selectNodeDataDO.getVarInfoId();
                // The variable name comes from the flow's lookup for this node.
                if(varInfoId != null) {
                    VarInfoDO vido = _ciFlow.getVarInfo(getSID(), varInfoId, getNodeID());
                    
          String varName = vido.getName();
                String desc = varName;
            descDO.setDescription(desc);
            descDO.setCount(-1);
            descList.add(descDO);
        }
            }
            else  {
              
                // Any other controlling node type is cast to ClusterNodeDataDO and described by
                // its node name.
                ClusterNodeDataDO cnddo = (ClusterNodeDataDO)snddo.getSplitOnNodeDataDO();
                descDO.setDescription(cnddo.getNodeName());
                descDO.setCount(-1);
                descList.add(descDO);
            }
            
        }
            
        
        return descList;    
  }

  /**
   * Reacts to a priority change on a filter node. It applies only when this is a "previousNode"
   * split whose controlling node has that ID; the split-on ID must be non-null.
   */
  public void updatePriority(String nodeID) throws ApplicationException {
      if (this.getSplitType().equals("previousNode")) {
          SplitNodeDataDO splitNodeDataDO = (SplitNodeDataDO) this.getNodeDataDO();
          // The split-on ID must be non-null here; it is compared with equals.
          if (splitNodeDataDO.getSplitOnNodeID().equals(nodeID)) {
            
            boolean priorityChanged = false;
            // create new line item list based on changes to filter node priorities
            List currentLineItems = splitNodeDataDO.getLineItems();
            MASelectNode controlNode = (MASelectNode)this.getNodeReference(nodeID);
            // Rebuilds items from the filter's current data, then copies group name, cell code and
            // cell ID from the current item with the same value, so cells stay linked.
            List newLineItems = this.createLineItemListFromHiddenNode(controlNode.getNodeID());
      
            Iterator newIter = newLineItems.iterator();
            while (newIter.hasNext()) {
                SplitNodeLineItemDO newLineItem = (SplitNodeLineItemDO)newIter.next();
                Iterator currentIter = currentLineItems.iterator();
                while (currentIter.hasNext()) {
                    SplitNodeLineItemDO currentLineItem = (SplitNodeLineItemDO)currentIter.next();
                    // For example, "East" moving from priority 1 to 2 sets the flag. New items
                    // with no matching value keep the fields the helper gave them.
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
            
            // The new list replaces the current one only when some priority changed. Otherwise it
            // is discarded and the node stays clean.
            if (priorityChanged) {
                this.markDirty();
                splitNodeDataDO.setLineItems(newLineItems);
            }
            
            // The UI is signalled (100) whenever the controlling node matched, changed or not.
            signalUI(100);
          }
      }
      
  }
  
    /**
     * Returns false only for a "dataItem" split whose hidden select DO has a defined subject.
     * Every other split gets its subject from the tree.
     */
    protected boolean isDependantSubjectNode(boolean forInput) throws ApplicationException {
        SplitNodeDataDO sDO = getSplitNodeDataDO();
        
        if ( null != sDO && sDO.getSplitType().equals("dataItem") &&
                sDO.getSplitOnNodeDataDO() != null ) {
            String subject = sDO.getSplitOnNodeDataDO().getSubjectID();
            
            // A null subject or the undefined marker leaves the node dependent.
            if ( null != subject && !"sAsSubjectNotDefined".equals(subject)) {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * A "dataItem" split with a defined hidden-DO subject answers the tree search itself and
     * records this node as visited. Otherwise the superclass searches.
     */
    protected String findTreeSubject(boolean trustDepNodes, boolean forInput, Set traversedNodes) throws ApplicationException {
        SplitNodeDataDO snddo = getSplitNodeDataDO();
        
        if ( null != snddo && "dataItem".equals(snddo.getSplitType()) &&
                null != snddo.getSplitOnNodeDataDO() && 
                null != snddo.getSplitOnNodeDataDO().getSubjectID() &&
                !"sAsSubjectNotDefined".equals(snddo.getSplitOnNodeDataDO().getSubjectID())) {
            // This node is recorded as visited, and the search does not continue past it.
            traversedNodes.add( getNodeID() );
            return snddo.getSplitOnNodeDataDO().getSubjectID();
        }
        
        return super.findTreeSubject(trustDepNodes, forInput, traversedNodes);
    }
    
  /**
   * Searches upstream first and then downstream, sharing one visited set so no node is checked
   * twice.
   */
  private String findOtherTreeSubject() throws ApplicationException {
        Set traversedNodes = getInitialTraversedNodes(true);
        
        // Traverse upstream
        String subject = findTreeSubject(false,false,getInputNodeIDList(), traversedNodes);
        
        // The first defined subject wins. If neither direction finds one, the undefined marker is
        // returned.
        if ( !"sAsSubjectNotDefined".equals(subject) ) {
            return subject;
        }
        
        // No luck, let's traverse downstream
        subject = findTreeSubject(false,true,getOutputNodeIDList(), traversedNodes);
        
        if ( !"sAsSubjectNotDefined".equals(subject) ) {
            return subject;
        }
        
        return "sAsSubjectNotDefined";
    }

    /**
     * The node description always reports that this node accepts no user output links.
     */
    public NodeDO getNodeDO() {
        NodeDO nodeDO = super.getNodeDO();
        
        if ( null != nodeDO ) {
            nodeDO.setAcceptsUserOutputLinks(false);
        }
        
        return nodeDO;
    }
   
    /**
     * Applies only to "dataItem" splits with an interval variable on the hidden filter. The
     * filter's value data is reloaded so interval bounds reflect current metadata.
     */
    void reloadMetadata(SplitNodeDataDO snddo) throws ApplicationException {
        if ( "dataItem".equalsIgnoreCase(snddo.getSplitType()) ) {
            SelectNodeDataDO selNodeDataDO = (SelectNodeDataDO)snddo.getSplitOnNodeDataDO();
          if (selNodeDataDO == null) {
            return;
          }
            // Discrete filters and filters without a variable are skipped.
            if ( !selNodeDataDO.isDiscreteVariable() ) {
                String varInfoId = selNodeDataDO.getVarInfoId();
                
                if ( varInfoId != null ) {
                    // reload the VarInfo.
                    VarInfoDO vido = DataPatternManagerLocalFactory.getDataPatternManager().getVarInfo( getSID(), varInfoId);

                    IntervalVarDataDO intervalVarDataDO = null;
                  String dateType = selNodeDataDO.getDateType();
                  // A date variable with any date type other than "whole" gets date-specific
                  // interval data. All other cases use the general variable data.
                  if ("Date".equalsIgnoreCase(vido.getType()) && 
                    !"whole".equalsIgnoreCase(dateType)) {                
                      intervalVarDataDO = (IntervalVarDataDO)FlowBean.getDateVariableData(getSID(), varInfoId, dateType, selNodeDataDO.getSubjectID());
                  }
                  else {
                      intervalVarDataDO = (IntervalVarDataDO)FlowBean.getVariableData(getSID(), selNodeDataDO, Boolean.valueOf(false));
                  }
                    selNodeDataDO.setVarData(intervalVarDataDO);
                }
            }
        }
    }
    
  /**
   * Fills a missing or undefined subject from the hidden select DO for "dataItem" splits. A
   * subject already defined is never overwritten.
   */
  private void updateSubjectIfNecessary(SplitNodeDataDO snddo) {
    if ("dataItem".equals( snddo.getSplitType()) ) {
        SelectNodeDataDO selectNodeDataDO = (SelectNodeDataDO)snddo.getSplitOnNodeDataDO();
        if ( selectNodeDataDO != null &&
             ( null == snddo.getSubjectID() ||
               "sAsSubjectNotDefined".equals( snddo.getSubjectID() ) ) ) {
          snddo.setSubjectID( selectNodeDataDO.getSubjectID() );
        }
    }
  }
  
  /**
   * Repairs a split whose controlling node is missing. A value-based split without a split-on ID,
   * or whose split-on node is gone, is reported and removed along with its hidden node and cells.
   */
  public ProblemReport sanityCheck(ProblemReport problemReport) throws ApplicationException {
        problemReport = super.sanityCheck(problemReport);

        // Check for a null split on node
        SplitNodeDataDO splitData = getSplitNodeDataDO();

        if (splitData != null) {
          String splitType = splitData.getSplitType();

          // Only value-based splits have a controlling node to check.
          if (splitType != null && (splitType.equals("previousNode") || 
                                    splitType.equals("dataItem"))) {
            String idOfNodeControllingTheSplit = splitData.getSplitOnNodeID();
            
            // Node ID of node that is controling the split should never be null
            if (idOfNodeControllingTheSplit == null) {
              // A null split-on ID is logged as a warning, reported with
              // REPAIR_NODE_SPLIT_ON_NODE_NOT_FOUND, and the node is removed.
              getLog().warn("The " + splitData.getNodeName() + 
                                 " split node has a null split-on node, removing the split node");
              
              Serializable[] args = {getNodeName()};
              
              problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.REPAIR_NODE_SPLIT_ON_NODE_NOT_FOUND,
                                                                     getNodeID(), getNodeName(), args), problemReport);
              
              // killMe deletes the hidden node, all output cells and this node.
              killMe();
            }
            else {
              // Make sure the node controlling the split 
              // still exists
              if (getCIFlow().getNodeReference(idOfNodeControllingTheSplit) == null) {
                // A split-on ID that no longer resolves gets the same report and removal.
                StringBuffer errMess = new StringBuffer();
                errMess.append("The " + splitData.getNodeName());
                errMess.append(" split node has a reference to a split-on node that no longer exists, removing ");
                errMess.append(idOfNodeControllingTheSplit);
                
                Serializable[] args = {getNodeName()};
                
                problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.REPAIR_NODE_SPLIT_ON_NODE_NOT_FOUND,
                                                                       getNodeID(), getNodeName(), args), problemReport);
                
                killMe();
              }
            }
            // For "dataItem" the split's copy of the filter data is pushed into the hidden node,
            // so both hold the same definition.
            if ( !splitType.equals("previousNode") && 
                 splitType.equals("dataItem") ) {
              // sync up the cell's copy of the 'hidden' node data with that of the select node
              MASelectNode hiddenSelectNode = (MASelectNode)this.getSplitOnNode((SplitNodeDataDO) this.getNodeDataDO());
              SelectNodeDataDO splitSelectNodeDataDOCopy = this.getSplitOnSelectNodeDataDO((SplitNodeDataDO) this.getNodeDataDO());
                
              if ( hiddenSelectNode != null && splitSelectNodeDataDOCopy != null ) {
                hiddenSelectNode.updateNodeDataDO(this.getCIFlow().getUser(),
                                                  splitSelectNodeDataDOCopy);
              }
            }
          }
        }

        return problemReport;
    }
    private boolean isSplitNodeSetup() {
      return _splitNodeSetup;
    }
    private void setSplitNodeSetup(boolean splitNodeSetup) {
      this._splitNodeSetup = splitNodeSetup;
    }
    
    /**
     * Finishes a paste. Fields the superclass does not copy are taken from the copied DO, and the
     * controlling node, cells and subject are remapped to the new node IDs.
     */
    public ProblemReport updateFromOldNodeDescriptor(CINodeClipboardEntry nodeDescriptor, int xOffset, int yOffset, Map<CINodeID, CINodeID> old2NewNodeIDMap, ProblemReport pr)  throws ApplicationException {
        // The superclass runs first and creates the pasted DO read below. Its problem report
        // collects any new problems.
        ProblemReport pr2 = super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, yOffset, old2NewNodeIDMap, pr);
        
        // The pasted DO is this node's stored DO; the copied DO comes from the clipboard entry.
        SplitNodeDataDO pasteSNDDO = (SplitNodeDataDO) this.getSplitNodeDataDO();
        SplitNodeDataDO copySNDDO = (SplitNodeDataDO) nodeDescriptor.getNodeDataDO(); 
        
        // go through and add other fields that are not auto-filled but need carrying over
        
        //assignmentFunction
        if ( copySNDDO.getAssignmentFunction() != null ) {
            pasteSNDDO.setAssignmentFunction(new String(copySNDDO.getAssignmentFunction()));
        }
        
        //controlGroupCreated
        pasteSNDDO.setControlGroupCreated(copySNDDO.isControlGroupCreated());
        
        //hasSplitCriteria
        pasteSNDDO.setHaveSplitCriteria(copySNDDO.isHaveSplitCriteria());
        
        //splitType
        if ( copySNDDO.getSplitType() != null ) {
            // The split type is copied as a new string when present.
            pasteSNDDO.setSplitType(new String(copySNDDO.getSplitType()));
        }
        
        //limitGroups
        pasteSNDDO.setLimitGroups(copySNDDO.isLimitGroups());
        
        //maxGroups
        pasteSNDDO.setMaxGroups(copySNDDO.getMaxGroups());

        //numGroups
        pasteSNDDO.setNumGroups(new Integer(copySNDDO.getNumGroups()));
        
        //selectedSplitCriteria
        if ( copySNDDO.getSelectedSplitCriteria() != null ) {
            pasteSNDDO.setSelectedSplitCriteria(new String(copySNDDO.getSelectedSplitCriteria()));
        }
        
        //controlGroupPercent
        pasteSNDDO.setControlGroupPercent(copySNDDO.isControlGroupPercent());
        
        //haveSplitCriteria
        pasteSNDDO.setHaveSplitCriteria(copySNDDO.isHaveSplitCriteria());
        
        //rebuildCells
        pasteSNDDO.setRebuildCells(copySNDDO.getRebuildCells());
        
        //splitOnNodeID
        if (copySNDDO.getSplitOnNodeID() != null ) {
        	pasteSNDDO.setSplitOnNodeID(new String(copySNDDO.getSplitOnNodeID()));
        }
        
        //initialNodeDataUpdateDone
        pasteSNDDO.setInitialNodeDataUpdateDone(copySNDDO.getInitialNodeDataUpdateDone());
        
        //readyToUpdateCounts
        pasteSNDDO.setReadyToUpdateCounts(copySNDDO.getReadyToUpdateCounts());
        
        //outputCellsAvailable for linking
        pasteSNDDO.setOutputCellsAvailableForLinking(copySNDDO.isOutputCellsAvailableForLinking());
        
        // set subject for those nodes that can set one themselves
        String splitType = copySNDDO.getSplitType();
        // A "dataItem" split keeps the copied subject from its own filter. Every other split
        // starts undefined until the tree supplies one.
        if ( "dataItem".equals(splitType) ) {
            pasteSNDDO.setSubjectID( copySNDDO.getSubjectID() );
        }
        else {
          pasteSNDDO.setSubjectID("sAsSubjectNotDefined");
        }
        
        // 'split on' node, hidden for a data item split
        if ( "dataItem".equals(splitType) ||
            "previousNode".equals(splitType) ) {
            // The old controlling node ID is wrapped in a CINodeID to look it up in
            // old2NewNodeIDMap, which is keyed by CINodeID.
            CINodeID oldSplitOnNodeCINodeID = new CINodeID(copySNDDO.getSplitOnNodeDataDO().getNodeId()) ;
            CINodeID newSplitOnNodeCINodeID = old2NewNodeIDMap.get(oldSplitOnNodeCINodeID);
            // The controlling node was not part of the pasted set. That is an error for
            // "dataItem", whose hidden node is always copied along by createCopyPasteDescriptor.
            if (newSplitOnNodeCINodeID == null) {
                // The 'split on' node was not copied. For a data item split it is
                // hidden and must have been copied.
                if ( "dataItem".equals(copySNDDO.getSplitType()) ) {
                    throw new ApplicationException ("unable to find new hidden 'split on data item' node' of split node " + getNodeName() );
                }
                
                // The node is non-hidden. If it still exists, leave the reference in as-is.
                
                if (getNodeReference(oldSplitOnNodeCINodeID.getUuid()) == null) {
                    // The 'split on' node was not copied and no longer exists, so
                    // reset the split node.
                    pasteSNDDO.setSplitOnNodeDataDO(copySNDDO.getSplitOnNodeDataDO());
                    // A "previousNode" controlling node that was neither copied nor still exists
                    // resets the split. A SPLIT_ON_NODE_NOT_COPIED problem is added, and the
                    // method returns early without copying line items.
                    pasteSNDDO.resetAfterSplitTypeChange();
                    
                    // Add an error message for the reason for this drastic action
                    Serializable[] args = {getNodeName(), copySNDDO.getSplitOnNodeDataDO().getNodeName()};
                    pr2 = ProblemReport.addProblem(new MAProblem("userException",
                              ErrorCode.SPLIT_ON_NODE_NOT_COPIED,
                              this.getNodeID(),
                              this.getNodeName(), args),
                                      pr2);

                    // Setup is marked complete even on this early return.
                    this.setSplitNodeSetup(true);
                    return pr2;
                }
                else {
                    // leave the split on node IDs & name alone, we didn't actually manage to create a copy
                    newSplitOnNodeCINodeID = oldSplitOnNodeCINodeID;
                }
            } 
            else {
                // A copied controlling node replaces the old ID, and its live data becomes the
                // split's snapshot. A missing reference is an error.
                String newSplitOnNodeID = newSplitOnNodeCINodeID.toString();
                pasteSNDDO.setSplitOnNodeID(newSplitOnNodeID);
                CINode splitOnNode =  this.getNodeReference(newSplitOnNodeID);
                if (splitOnNode == null) {
                    StringBuilder stb = new StringBuilder();
                    stb.append("Unable to obtain reference to new split on node in split node ");
                    stb.append(getNodeName());
                    throw new ApplicationException (stb.toString());
                }
                // We now have an active reference to the new 'split on' node
                pasteSNDDO.setSplitOnNodeDataDO(splitOnNode.getNodeDataDO());
                // If the new 'split on' node is hidden, as it will be in a filter split,
                // carry the reference over in our own MANode variable
                if ( "dataItem".equals(this.getSplitType()) ) {
                    // For "dataItem" the new node is held as the hidden node and removed from the
                    // head node's outputs, so it is not linked there.
                    this.setHiddenNode((MASelectNode) splitOnNode);
                    
                    //Let's make sure that we don't have the propagated node as output node
                    this.getCIFlow().getHeadNode().removeOutputNode(this.getSplitOnNodeID());
                }
            }
        }
        
        // split criteria list;
        List<String> splitCriteriaList = (List<String>)copySNDDO.getSplitCriteriaList();
        // The criteria list is copied into a new list of new strings.
        List<String> newSplitCriteriaList = new ArrayList<String>();
        if ( splitCriteriaList != null) {
            for(String nodeID : splitCriteriaList) {
                newSplitCriteriaList.add(new String(nodeID));
            }
        }
        pasteSNDDO.setSplitCriteriaList(newSplitCriteriaList);
        
        // line-item list - set the cell id of each line item from the new cell UUID
        // and register the new cells as output nodes
        List<SplitNodeLineItemDO> oldLineItemList = (List<SplitNodeLineItemDO>) copySNDDO.getLineItems();
        List<SplitNodeLineItemDO> newLineItemList = new ArrayList<SplitNodeLineItemDO>();
        if ( oldLineItemList != null ) {
            // Each line item is cloned and pointed at its pasted cell. A cell missing from the ID
            // map stops the paste with an ApplicationException.
            for ( SplitNodeLineItemDO splido : oldLineItemList ) {
                try {
                    SplitNodeLineItemDO newSNLIDO = (SplitNodeLineItemDO) splido.clone();
                    String oldCellNodeID = newSNLIDO.getCellId();
                    String newCellNodeID = null;
                    // must go from UUID to string type and back to UUID to keep them straight
                    CINodeID grumbleGrumble = new CINodeID(oldCellNodeID);
                    // The cell ID string is wrapped in a CINodeID because the map is keyed by
                    // CINodeID. The mapped value is turned back into a string for the line item.
                    CINodeID newGrumbleGrumble = old2NewNodeIDMap.get(grumbleGrumble);
                    if ( newGrumbleGrumble != null ) {
                        newCellNodeID = newGrumbleGrumble.toString();
                        newSNLIDO.setCellId(newCellNodeID);
                        newLineItemList.add(newSNLIDO);
                        if ( pasteSNDDO.getOutputNodes() == null ) {
                            pasteSNDDO.setOutputNodes(new ArrayList<String>());
                        }
                        // The new cell ID is added in three places: the pasted DO's output nodes,
                        // the node description's output nodes, and the node's output ID list. Only
                        // the last is checked for duplicates.
                        pasteSNDDO.getOutputNodes().add(newCellNodeID);
                        if ( this.getNodeDO().getOutputNodes() == null ) {
                        	this.getNodeDO().setOutputNodes(new ArrayList<String>());
                        }
                        this.getNodeDO().getOutputNodes().add(newCellNodeID);
                        if ( this.getOutputNodeIDList() == null ) {
                        	this.setOutputNodes(new ArrayList<String>());
                        }
                        // The cell ID is added to the node's output ID list only if it is not
                        // already there.
                        if ( !ListStringUtils.listContainsString(this.getOutputNodeIDList(), newCellNodeID) )  {
                        	this.getOutputNodeIDList().add(newCellNodeID);
                        }
                    } else {
                        // A line item whose cell was not copied cannot be remapped, so the paste
                        // fails with an ApplicationException.
                        throw new ApplicationException ("Unable to find generated node ID in old to new copy/paste map for split node " + this.getNodeName());
                    }                        
                } catch (CloneNotSupportedException e) {
                    throw new ApplicationException ("Clone not supported exception cloning SplitNodeLineItemDataDO in node" + this.getNodeName(), e);
                }
            }
        }
        pasteSNDDO.setLineItems(newLineItemList);
        
        // for previous-node split type, link the new controlling node to us; if there is
        // none, set the subject as unknown
        if ( "previousNode".equals(copySNDDO.getSplitType()) ) {
            // For "previousNode" the controlling node ID is remapped again, taking the UUID of the
            // mapped ID. Without a mapping the node's subject is set undefined.
            String oldControllingNodeID = copySNDDO.getSplitOnNodeID();
            String newControllingNodeID = null;
            if ( oldControllingNodeID != null) {
                CINodeID newControllingNodeCINodeID = old2NewNodeIDMap.get(new CINodeID(oldControllingNodeID));
                if (newControllingNodeCINodeID != null) {
                    // The controlling node's live data is attached only when the new node can be
                    // found.
                    newControllingNodeID = newControllingNodeCINodeID.getUuid();
                }
            }
            if (newControllingNodeID != null) {
                pasteSNDDO.setSplitOnNodeID(newControllingNodeID);
                CINode newControllingNode = this.getNodeReference(newControllingNodeID);
                if ( newControllingNode != null ) {
                    pasteSNDDO.setSplitOnNodeDataDO(newControllingNode.getNodeDataDO());
                }
            } else {
                // With no mapped controlling node, the node's own subject becomes the undefined
                // marker.
                this.setSubjectID("sAsSubjectNotDefined");
            }
        }
        
        // A "dataItem" split without a subject takes its hidden DO's subject. Then the state is
        // recomputed and setup is marked complete.
        this.updateSubjectIfNecessary(pasteSNDDO);
        this.setNodeState(this.updateNodeState());
      
        this.setSplitNodeSetup(true);
        return pr2;
    }


    /**
     * Builds clipboard entries in a fixed order: the hidden "dataItem" node first, then this node,
     * then each existing output cell. A node that cannot be copied contributes an empty entry.
     */
    public List<CINodeClipboardEntry> createCopyPasteDescriptor(List<CINodeID> copySetNodes,
        List<CINodeClipboardEntry> currentClipboard)
        throws ApplicationException {

        CINodeClipboardEntry nodeClipboardEntry = null;
        CINodeClipboardEntry splitOnClipboardEntry = null;
        List<CINodeClipboardEntry> generatedNodeCopyDescriptionList = null;

        // Validation decides whether this node can be copied. Its problems are merged into the
        // entry's own report.
        NodeCopyDescription nodeCopyDescription = this.validateCopyable(copySetNodes);
        
        if ( nodeCopyDescription.isCopyable() ) {
            nodeClipboardEntry = super.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);
            
            // Validation problems are merged into the node entry's report only when there are any.
            if ( ProblemReport.hasProblems(nodeCopyDescription.getProblemReport()) ) {
                ProblemReport pr = ProblemReport.addAll(nodeCopyDescription.getProblemReport(),
                        nodeClipboardEntry.getProblemReport());
                nodeClipboardEntry.setProblemReport(pr);
            }
        
            SplitNodeDataDO pasteSNDDO = (SplitNodeDataDO) nodeClipboardEntry.getNodeDataDO();
            SplitNodeDataDO copySNDDO = this.getSplitNodeDataDO();
            
            // add in 'split on' node
            String splitType = copySNDDO.getSplitType();
            // for a data item split, copy the hidden 'split on' node too
            if ( "dataItem".equals(splitType) ) {
                // Only "dataItem" splits add their controlling node, because it is hidden and
                // cannot be selected by the user.
                String splitOnNodeId = copySNDDO.getSplitOnNodeID();
                if ( splitOnNodeId != null ) {
                    // find the controlling node, get its copy/paste description and add it to our list
                    CINode splitOnNode = this.getCIFlow().getNodeReference(splitOnNodeId);
                    if ( splitOnNode != null ) {
                        splitOnClipboardEntry = splitOnNode.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);
                        // The copied node is marked hidden so that it remains hidden after the
                        // paste.
                        splitOnClipboardEntry.getNodeDO().setHiddenNode(true);
                    }
                }
            }

            // get our cells
            if (this.getOutputNodeIDList() != null) {
                // Every output cell that still resolves is copied with the split, whether or not
                // it was in the selected set.
                generatedNodeCopyDescriptionList = new ArrayList<CINodeClipboardEntry>();
                List<String> outputNodeIDList = this.getOutputNodeIDList();
                for ( String outputNodeID : outputNodeIDList ) {
                    CINode ciNode = this.getCIFlow().getNodeReference(outputNodeID);
                    if ( ciNode != null ) {
                        // get its copy/paste description and add it to our list
                        CINodeClipboardEntry generatedNodeClipboardEntry = ciNode.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);
                        if (generatedNodeClipboardEntry != null) {
                            generatedNodeCopyDescriptionList.add(generatedNodeClipboardEntry);                            
                        }
                    }
                }
            }
        } else {
            // A node that cannot be copied still contributes an entry, but an empty one without
            // cells or a hidden node.
            nodeClipboardEntry = new CINodeClipboardEntry();
        }
        
        // The hidden node's entry precedes this node's entry, and the cells follow.
        List<CINodeClipboardEntry> fullClipboardEntryList = new ArrayList<CINodeClipboardEntry>();
        if ( splitOnClipboardEntry != null ) {
            fullClipboardEntryList.add(splitOnClipboardEntry);
        }
        fullClipboardEntryList.add(nodeClipboardEntry);
        if ( generatedNodeCopyDescriptionList != null && generatedNodeCopyDescriptionList.size() > 0) {
            fullClipboardEntryList.addAll(generatedNodeCopyDescriptionList);
        }
        
        return fullClipboardEntryList;
    }

    /**
     * Runs after a paste. The subject is forwarded to the cells, each line item's group name is
     * taken from its cell's name, and counts are cleared unless the node is in state 3.
     */
    protected void updateLineItemFieldsAfterPaste()
        throws ApplicationException {
        
        // if we have a subject now, we ought to forward it to generated cells
        this.propagateTreeSubject(this.getSubjectID());
        // set each line item's group name to the output node's display name
        List<SplitNodeLineItemDO> lineItemDOList = this.getSplitNodeDataDO().getLineItems();
        // Every line item must point at an existing cell. A missing cell raises an
        // ApplicationException.
        for (SplitNodeLineItemDO splido : lineItemDOList) {
            CINode generatedCellNode = this.getCIFlow().getNodeReference(splido.getCellId());
            
            if ( generatedCellNode == null ) {
            	throw new ApplicationException ("Unable to find generated Cell node when updating split node line items after paste in node " + this.getNodeName());
            }

            // the split node subject determines the cell subject
            splido.setGroupName(generatedCellNode.getNodeName());
            generatedCellNode.setSubjectID(this.getSubjectID());
            
            // Treat a paste like an open: unless the state is done, throw away any generated values
            if ( this.getNodeState() != 3 ) {
                // -1 marks actual count, percent and unique count as unknown, matching
                // resetActualCounts.
                splido.setActualCount(-1);
                splido.setActualPercent(-1.0);
                splido.setUniqueCount(-1);
            }
        }     
    }

    /**
     * Deletes every output cell that still resolves. A null output list does nothing.
     */
    private void killAllOutputCells()
        throws ApplicationException {
        List<String> outputCells = this.getOutputNodeIDList();

        if ( outputCells == null ) {
            return;                
        }
        // Iterating backwards by index keeps the loop correct even if each killMe removes its ID
        // from this node's output list.
        for ( int i = outputCells.size() - 1; i >= 0; i-- ) {
            CINode ciNode = this.getNodeReference(outputCells.get(i));
            if ( ciNode != null ) {
                ciNode.killMe(true);
            }
        }
    }
    
  /**
   * Stores the valid controlling node names on the DO for the UI. When there is not exactly one
   * input node, an empty list is stored instead of null.
   */
  private void updateControllingNodeList(SplitNodeDataDO snddo) throws ApplicationException {
        List myValids = getValidCriteria(getInputNodeIDList());
        
        if ( myValids == null ) {
            myValids = new ArrayList();
        }
        snddo.setSplitCriteriaList( myValids );
    }

}
