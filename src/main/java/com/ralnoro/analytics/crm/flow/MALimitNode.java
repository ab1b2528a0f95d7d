package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.custdata.client.MADataPatternBaseInterface;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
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
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Flow node that limits the members passed on from its input node.
 */
public class MALimitNode extends MANonSQLNode  implements 
   MANodeCopyPaste, PastePostReconnectionUpdate
{

   private boolean _sortOnlyChange = false;

   public MALimitNode(MAFlow maFlow, String nodeID) throws ApplicationException
   {
      super(8, maFlow, nodeID);
      setNodeDataDO(new LimitNodeDataDO(this.getNodeID(), this.getNodeName()));
   }

   /**
    * This method should be used to refresh the node data with new values
    * and counts.  It is assumed the user has verified it is ok to discard
    * any changes and refresh the data.
    *
    * @param nodeData A NodeDataDO with values to refresh.  The old counts
    *                 in this data is only used to reset the new values.  It
    *                 could be old node data or the current data.
    * @throws ApplicationException
    */
   public NodeDataDO refreshNodeData(NodeDataDO nodeData, String userID, boolean updateCounts)
           throws ApplicationException
   {
      if (updateCounts)
      {
         ProblemReport problemReport = validateNodeIsExecutable(nodeData, false, true, null);
         if (ProblemReport.hasProblems(problemReport))
         {
            throw new UserException(problemReport);
         }

         // The new output table is set on the data passed in, not on this node, and the
         // post-execution update goes to that same data.
         LimitNodeDataDO lnddo = (LimitNodeDataDO) nodeData;
         lnddo.setMemberTableDO(this.getMAFlow().getNewMemberTableDO());

         TaskSequence maTasks = createSyncRefreshTaskSequence();
         MAQueryInterface maQuery = buildMAQuery(this.getMAFlow().getUser(), (LimitNodeDataDO) nodeData, true,
                 maTasks, false, false, false, new NodeRunContext());
         // queued in task sequence
         maTasks.add(maQuery);

         executeSyncRefreshTaskSequence(maTasks);
         postSyncExecutionUpdate(maQuery, nodeData);
      }
      // go to super to finish refresh
      nodeData = super.refreshNodeData(nodeData, userID, updateCounts);
      return nodeData;
   }


   public List<String> run(String userId, boolean async, TaskSequence maTasks, boolean forceExecution, boolean produceExports, NodeRunContext runContext)
           throws ApplicationException
   {
      MAQueryInterface maQuery = null;
      List<String> tasksToWaitOn = super.run(userId, async, maTasks, forceExecution, produceExports, runContext);
      
      boolean taskExecuted = false;
      // A new query is built unless an asynchronous run already has this node in the task
      // sequence, which keeps the node from being queued twice.
      if ((!async) || (!super.isInTaskSequence()))
      {
         // Check node isnt empty
         ProblemReport problemReport = validateNodeIsExecutable(this.getNodeDataDO(), async, true, null);
         if (ProblemReport.hasProblems(problemReport))
         {
            // The node is marked dirty and given the state that getNodeExecutionAttributeList
            // reports as insufficient information, and only then is the exception thrown.
            this.markDirty();
            this.setNodeState(2);
            throw new UserException(problemReport);
         }

         this.setMemberTableDO(this.getMAFlow().getNewMemberTableDO());

         maQuery = buildMAQuery(userId, (LimitNodeDataDO) this.getNodeDataDO(), async, maTasks, false, forceExecution, produceExports, runContext);
         if (async)
         {
            this.getLog().info("Added limit node " + this.getNodeName() + " to task sequence.");
            maTasks.add(maQuery);
            this.markInTaskSequence();
         }
         else
         {
            maQuery.execute();
            NodeDataDO nddo = this.getNodeDataDO();
            postSyncExecutionUpdate(maQuery, nddo);
            postExecutionUpdate(nddo.getTotalCount());
            taskExecuted = true;
         }
      }
      // When this node built its own query, callers wait only on that query, not on the upstream
      // tasks. A synchronous run has already finished, so the list is left empty. If the node was
      // already queued, the upstream list is returned unchanged.
      if ( maQuery != null )  // this node built its own query
      {
          tasksToWaitOn = new ArrayList<String>();
          if (!taskExecuted)
          {
             tasksToWaitOn.add( maQuery.getName() );
          }
      }
      return tasksToWaitOn;
   }

   /**
    * Builds an MAQueryInterface.  The interface must be executed.
    */
   private MAQueryInterface buildMAQuery(String userID, LimitNodeDataDO nodeData, boolean async, TaskSequence maTasks, boolean sqlGenerationOnly, boolean forceExecution, boolean produceExports, NodeRunContext runContext) throws ApplicationException
   {
      LimitStoredProcessData limitData = new LimitStoredProcessData(this.getSID());

      //--- build the input table description and check for wide table
      MemberTableDescriptor wideTableDescriptor = buildExtendedInputTable(userID, async, maTasks, nodeData, sqlGenerationOnly, limitData, forceExecution, produceExports, runContext);
      if (wideTableDescriptor!=null)
      {
         limitData.setInputTable(wideTableDescriptor.getMemberTableDO());
      }
      else
      {
         limitData.setInputTable(null);
      }

      limitData.setLimitBy(nodeData.getLimitBy());
      limitData.setLimitType(nodeData.getLimitType());
      limitData.setLimits(getLimits(nodeData));
      limitData.setSortVarList(nodeData.getSortByList());

      // A new output table is created only when none is set yet.
      MemberTableDO outputTable = nodeData.getMemberTableDO();
      if (outputTable == null)
      {
         outputTable = this.getMAFlow().getNewMemberTableDO();
         nodeData.setMemberTableDO(outputTable);
      }
      limitData.setOutputTable(outputTable);
      limitData.setSubject(this.getInputSubjectID());
      limitData.setSupportMemberCount(false);

      DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
      StoredProcessInterface spi = dpml.createStoredProcess(this.getSID(), limitData);
      MAQueryInterface maQuery = null;
      maQuery = dpml.createMAQuery(this.getSID());
      
      this.setQueryProperties(maQuery);
      maQuery.setStoredProcess(spi);
      maQuery.setMember(nodeData.getMemberTable());
      maQuery.setSubjectId(this.getInputSubjectID());
      maQuery.setName(this.getUniqueTaskName());

      //---- register the output table as created by this task
      List tablesToDelete = new ArrayList(1);
      tablesToDelete.add( nodeData.getMemberTableDO() ) ;
      maQuery.setTablesCreatedByTask(tablesToDelete);
      // buildExtendedInputTable always returns a descriptor. Its precursor list (the wide-table
      // query, or the upstream tasks) decides when this query may run.
      maQuery.setExeRule( FlowUtility.getExecutionRule( wideTableDescriptor.getPrecursorTaskList() ) );

      return maQuery;
   }

   /**
    * Updates this node with information from the MAResultData provided.
    * The data can be any type of MAResultData, so it must be checked before
    * being cast.
    *
    * @param maResultData
    * @throws com.ralnoro.analytics.crm.error.client.ApplicationException
    */
   protected void updateAfterAsynchExecution(MAResultData maResultData) throws ApplicationException
   {
      // Results of the wide-table precursor query also arrive here. Only limit results go on to
      // super. Other results are only checked for failure and are otherwise ignored.
      if (maResultData instanceof MALimitResultData)
      {
         super.updateAfterAsynchExecution(maResultData);
      }
      else
      {
         // the large table failed. So fail the node
         if ( ! maResultData.getResultsOK() )
         {
            Serializable[] args = {getNodeName()};
            this.getLog().error("An error has occurred processing the wide table query for node: " + getNodeName() );
            throw new UserException(ErrorCode.WIDE_TABLE_ERROR, args);
         }
      }
   }

   /**
    * Must get the result data before calling super to set state and count.
    *
    * @param maResultData
    * @throws ApplicationException
    */
   public void updateFromResults(MAResultData maResultData, NodeDataDO nodeData) throws ApplicationException
   {
      if (maResultData.getResultsOK())
      {
         // A successful result is assumed to be limit results. Failed results never reach this
         // cast.
         MALimitResultData limitResults = (MALimitResultData) maResultData;
         LimitNodeDataDO dataDO = (LimitNodeDataDO) nodeData;

         List lineItems = dataDO.getLineItems();
         List counts = limitResults.getCounts();
         List uniqueCounts = limitResults.getUniqueCounts();      

         int numberLineItems = lineItems.size();
         int numberCounts = counts.size();
         int numberUniqueCounts = uniqueCounts.size();
         
         // The count lists must run parallel to the line items. A size mismatch is rejected before
         // any line item is changed.
         if (numberLineItems == numberCounts &&
             numberLineItems == numberUniqueCounts) 
         {
            // sum total count for all line items
            long total = 0;
            long uniqueTotal = 0;
 
            for (int i=0; i<lineItems.size(); i++)
            {
               LimitNodeLineItemDO lineItem = (LimitNodeLineItemDO) lineItems.get(i);
               long count = ((Long) counts.get(i)).longValue();
               long uniqueCount = ((Long) uniqueCounts.get(i)).longValue();
               lineItem.setActualCount(count);
               lineItem.setUniqueCount(uniqueCount);
               total= total + count;
               uniqueTotal = uniqueTotal + uniqueCount;
               updateCalculatedLineItemValues(lineItem, dataDO.isPercents() );
            }


           // Put the total back in the maResultData before the super update
            maResultData.setCount(total);
            super.updateFromResults(maResultData, nodeData);
         }
         else
         {
            throw new ApplicationException("Inconsistent results data. Numbers of line items, counts and unique counts do not match");
         }  
      }
      else
      {
         this.markDirty();
         throw FlowUtility.getStoredProcessException(maResultData, this.getLog());
      }
   }

   /**
    *    Returns the custom node data.  Makes sure that if there are no line-items
    * that we construct a default line-item.
    */
   public NodeDataDO getNodeDataDOForUI() throws ApplicationException
   {
      LimitNodeDataDO result = (LimitNodeDataDO) super.getNodeDataDO();
      MANode upstreamNode = getOnlyInputNode();
      List lineItems = result.getLineItems();
      // An empty or missing list gets one blank line item. More than one line item is rejected.
      if ((lineItems==null) || (lineItems.size()==0))
      {
         lineItems = new ArrayList(1);
         lineItems.add(new LimitNodeLineItemDO());  // blank default, awaiting valid input from user
         result.setLineItems(lineItems);
      }

      // At this point, we support only one line item
      if (lineItems.size()!=1)
      {
         throw new IllegalArgumentException("only one lineItem is supported");
      }

      LimitNodeLineItemDO lineItem = (LimitNodeLineItemDO) lineItems.get(0);

      // A change in the upstream total makes the stored actual values stale, so they are reset.
      // With no input node, every count is set to -1.
      if ( upstreamNode != null )  
       {

          //     check if totalCount needs updating and reset grid if change
         if ( upstreamNode.getTotalCount() != lineItem.getTotalCount())
         {
            lineItem.setTotalCount(upstreamNode.getTotalCount());
            lineItem.setActualCount(-1);
            lineItem.setActualPercent(-1);
         }
      }
      else
      {
         lineItem.setTotalCount(-1);
         lineItem.setActualCount(-1);
         lineItem.setActualPercent(-1);
      }


      return result;
   }

   /**
    * Overridden to record whether only the sort settings changed, so that the
    * line items are not reset while the new data is applied.
    */
   public void updateNodeDataDO(String userID, NodeDataDO nodeData) throws ApplicationException
   {
      // The update counts as sort-only only when the node already has data and both the old and
      // new line item lists are non-null and equal. Any other case clears the flag, so the line
      // items get reset.
      boolean sortOnlyChange = true;


      LimitNodeDataDO lnddo = (LimitNodeDataDO) nodeData;
      if (getNodeDataDO() == null)  // holds the original data
      {
          sortOnlyChange = false;
      }
      LimitNodeDataDO refreshDO = (LimitNodeDataDO)getNodeDataDO();

      //
      // Check reference to lineItems for null
      //
      if ( ( lnddo).getLineItems() == null )
      {
          sortOnlyChange = false;
      }
      if ( refreshDO.getLineItems() == null )
      {
          sortOnlyChange = false;
      }


      //
      // Check Line items reference change
      //

      boolean areEqual = false;

      // The lists are compared element by element with equals, so the result depends on how
      // LimitNodeLineItemDO defines equality.
      if ( ( (refreshDO.getLineItems() == null) && (lnddo.getLineItems() == null) ) ||
           (refreshDO.getLineItems() != null) && (refreshDO.getLineItems().equals(lnddo.getLineItems()))   )
      {
         areEqual = true;
      }

      if ( areEqual == false )
      {
          sortOnlyChange = false;
      }


      // The flag is read by markDirty, which skips resetting the line items while it is true. It
      // is set before super.updateNodeDataDO so that any markDirty run during the update sees it,
      // and it is cleared afterwards so that later markDirty calls reset the line items again.
      this.setSortOnlyChange(sortOnlyChange);

      super.updateNodeDataDO(userID, nodeData);
      setNodeState(updateNodeState());  // validate changes

      this.setSortOnlyChange(false);
   }

   private void resetNodeDefinition(NodeDataDO nodeData) throws ApplicationException
   {
        MANode upstreamNode = getOnlyInputNode();
        LimitNodeDataDO lnddo = (LimitNodeDataDO) nodeData;
        List inputLines = lnddo.getLineItems();
        Iterator inputIterator = inputLines.listIterator();
        while (inputIterator.hasNext())
        {
            LimitNodeLineItemDO LineItemDoIn = (LimitNodeLineItemDO) inputIterator.next();

            LineItemDoIn.setActualCount(-1);
            LineItemDoIn.setActualPercent(-1);

            // In count mode the required percent is cleared, and in percent mode the required
            // count is cleared.
            if (lnddo.getLimitBy().equals("count"))
            {
                LineItemDoIn.setRequiredPercent(-1);
                LineItemDoIn.setRequiredCount(LineItemDoIn.getRequiredCount() );
            }
            else  // by percent
            {
                LineItemDoIn.setRequiredPercent(LineItemDoIn.getRequiredPercent());
                LineItemDoIn.setRequiredCount(-1);
            }

            if (upstreamNode != null)
            {
                LineItemDoIn.setTotalCount(getOnlyInputNode().getTotalCount());
            }
            else
            {
                LineItemDoIn.setTotalCount(-1);
            }
        }
        // The changed data is stored as this node's data, whichever object was passed in.
        setNodeDataDO(lnddo);
   }
    
   /**
    * Given a line item 
    *    -- finds referenced total count in Source Data
    *    -- calculates percent equivalents for percent or count
    *    -- Updates actual percent
    *
    * Percents must be whole numbers.
    * Rules:
    *      isPercent = false  -- requiredCount drives
    *      isPercent = true   -- requiredPercent drives
    */

    private void updateCalculatedLineItemValues( LimitNodeLineItemDO lnlido, boolean isPercent ) throws ApplicationException
    {
        long totalCount = 0;
        long actualPercent = 0;
        long requiredPercent = 0;
        long requiredCount = 0;
        long actualCount   = 0;

        if (lnlido!=null)
        {
           // The total always comes from the single input node, not from the line item, so it
           // reflects the current upstream count.
           totalCount = this.getOnlyInputNode().getTotalCount();
           requiredPercent = lnlido.getRequiredPercent();
           requiredCount = lnlido.getRequiredCount();
           actualCount = lnlido.getActualCount();
           actualPercent = lnlido.getActualPercent();

           if (totalCount > 0)
           {
              if (isPercent)
              {  // Percent rules count,  truncate
                 // The percent drives the count, and integer division truncates. For example, 15%
                 // of 1234 is 18510 / 100 = 185, not 185.1.
                 requiredCount = (totalCount * requiredPercent ) / 100;
              }
              else  // [count] rules percent
              {
                 // The count drives the percent. A count at or above the total is capped at 100,
                 // and otherwise the value is rounded half up. For example, 333 of 1000 gives
                 // 33.3, which becomes 33, and 5 of 8 gives 62.5, which becomes 63.
                 if (requiredCount >= totalCount)
                 {
                     requiredPercent = 100;
                 }
                 else
                 {
                     // round to the nearest whole percent
                     double rawPercent = (100. * requiredCount / totalCount);
                     requiredPercent = Math.round(rawPercent);
                 }
              }
           }

           if (actualCount>0)
           {
              // The actual percent is rounded the same way. For example, 37 of 120 gives 30.83,
              // which becomes 31. A zero or negative actual count gives 0.
              actualPercent = Math.round(100. * actualCount / totalCount );
           }
           else
           {
              actualPercent = 0;
           }

           lnlido.setTotalCount(totalCount);
           lnlido.setRequiredPercent( (int) requiredPercent);
           lnlido.setRequiredCount(requiredCount);
           lnlido.setActualCount(actualCount);
           lnlido.setActualPercent( (int)actualPercent );
        }
    }

    /**
     * Builds the list of limits (required percents or required counts) from the line items.
     */
    private List getLimits(LimitNodeDataDO lnddo) throws ApplicationException
    {
       List limits = new ArrayList();
       List lineItems = lnddo.getLineItems();
       Iterator iterator = lineItems.iterator();
       boolean isPercent = lnddo.isPercents();

       while (iterator.hasNext())
       {
          LimitNodeLineItemDO lineItem = (LimitNodeLineItemDO) iterator.next();
          if (isPercent)
          {
             // Percent limits are passed as Integer and count limits as Long, so the element type
             // of the list depends on the mode.
             limits.add(new Integer( lineItem.getRequiredPercent() ) );
          }
          else
          {
             limits.add(new Long( lineItem.getRequiredCount()) ) ;
          }
       }
       return limits;
    }

   /**
    *    Overridden to add sort by variable information.
    */
   public NodeAttributeList getNodeAttributeList(boolean forDiagram) throws ApplicationException
   {
      LimitNodeDataDO nodeData = (LimitNodeDataDO) this.getNodeDataDO();
     
      // check for nodes whose subject is not yet initialized
      NodeAttributeList nodeAttrs;
      NodeDataDO nodeDO = this.getNodeDataDO();
      if ("sAsSubjectNotDefined".equals(nodeDO.getSubjectID())) {
        nodeAttrs = new NodeAttributeList();
        nodeAttrs.add(FlowResources.getResource("NodeDocReport.NotInitialized.txt"), "");
        return nodeAttrs;
      }  
      
      nodeAttrs = super.getNodeAttributeList(forDiagram);
      nodeAttrs.add(FlowResources.getResource("LimitNodeDocReport.LimitBy.txt"), FlowUtility.convertValue("LimitBy.", nodeData.getLimitBy()));

      List lineItemList = nodeData.getLineItems();
      // Only the first line item is reported, and sort attributes are added only when line items
      // exist.
      if ((lineItemList!=null) && (lineItemList.size()>0))
      {
         // only the first line item is shown
         LimitNodeLineItemDO lnlido = (LimitNodeLineItemDO) lineItemList.get(0);
         nodeAttrs.add(FlowResources.getResource("LimitNodeDocReport.TotalCount.txt"), lnlido.getTotalCount());
         if ( "count".equals(nodeData.getLimitBy()) )
         {
            nodeAttrs.add(FlowResources.getResource("LimitNodeDocReport.RequiredCount.txt"), lnlido.getRequiredCount());
            nodeAttrs.add(FlowResources.getResource("LimitNodeDocReport.ActualCount.txt"), lnlido.getActualCount());
         }
         else
         {
            nodeAttrs.add(FlowResources.getResource("LimitNodeDocReport.RequiredPercent.txt"), lnlido.getRequiredPercent());
            nodeAttrs.add(FlowResources.getResource("LimitNodeDocReport.ActualPercent.txt"), lnlido.getActualPercent());
         }

         nodeAttrs = addSortAttributes(nodeAttrs,0);
      }
      return nodeAttrs;
   }

   public List getNodeExecutionAttributeList() throws ApplicationException
   {
      NodeExecutionAttributeList nodeXAttrs = new NodeExecutionAttributeList();
      if (this.getNodeDO().getNodeState() != 2)
      {
         if (!this.doUpstreamNodesNeedExecuting())
         {
            // This starts the list of wide-table queries that the SQL-only build below records.
            initializeWideTableQueries();
            // This sequence only collects the queries to describe them and is never executed here.
            // The nodes placed in it are unlocked once the description is built.
            TaskSequence maTasks = new TaskSequence( this.getSID(), TaskType.TASK_TYPE_FLOW);   
            this.getMAFlow().setCampCode(maTasks);
            try
            {
            MAQueryInterface maQuery = buildMAQuery(this.getMAFlow().getUser(), (LimitNodeDataDO) this.getNodeDataDO(), true,
                 maTasks, true, false, false, new NodeRunContext());   
            nodeXAttrs = FlowUtility.addWideTableQueryAttributes( getWideTableQueries(), nodeXAttrs);
            nodeXAttrs.add( FlowUtility.getStoredProcessDescription(maQuery, true));
            }
            finally
            {
            this.getMAFlow().unlockAllNodesInTaskSequence(maTasks);
            }
         }
         else
         {
             nodeXAttrs.add("",FlowResources.getResource("AuditLogReport.UpstreamNodesNotRun.txt"));
         }
      }
      else
      {
          nodeXAttrs.add("",FlowResources.getResource("AuditLogReport.InsufficientInfo.txt"));
      }

      return nodeXAttrs;
   }

   /**
    * Disconnects the given node as an input to this node.  Also resets the
    * line items of this node.
    */
   public void removeInputNode(String node) throws ApplicationException
   {
      super.removeInputNode(node);
      // After a disconnect, the totals are taken from the remaining input, or set to -1 when there
      // is none.
      this.resetNodeDefinition(this.getNodeDataDO());
   }

   private MemberTableDescriptor buildExtendedInputTable(String userID, boolean async, TaskSequence maTasks, LimitNodeDataDO lnddo, boolean sqlGenerationOnly, LimitStoredProcessData limitData, boolean forceExecution, boolean produceExports, NodeRunContext runContext) throws ApplicationException {
      MAQueryInterface maQueryInterface = null;
      List precedentTaskList = null;
      List waitList = null;
      MemberTableDO memberTableDO = null;
      // A wide input table is built only when there are sort variables. It carries the sort
      // variables followed by the subject key variables, so the limit step can sort on them.
      if ( requireExtendedInputTable(lnddo)) 
      {
         MemberTableDO wideTableDO =  this.getMAFlow().getNewMemberTableDO();
         memberTableDO = wideTableDO;

         DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
         //--- output VarsList
         List varsList = new ArrayList();
         List sortDOList = lnddo.getSortByList();
         if (sortDOList != null) 
         {
            Iterator i = sortDOList.iterator();
            while (i.hasNext()) 
            {
               SortByDO sdo = (SortByDO) i.next();
               VarInfoDO vido = dpml.getVarInfo(this.getSID(), sdo.getVarRef().getVarInfoId());
               varsList.add(vido);
            }

         }
         // key or id variables from the subject
         varsList.addAll(this.getSubjectVars()); // add key or id variables from the subject
         maQueryInterface = dpml.createMAQuery(this.getSID());

         // Ask the node from which this node receives it's members for the 
         // Data pattern if the node has results else get it by executing the node's execution
         // instruction set (i.e. those instructions which need to be performed before this node is executed).
         //
         MADataPatternBaseInterface upstreamDPF = null;
         MANode upstreamNode = null;
         upstreamNode = getOnlyInputNode();
         
         // This may add upstream tasks to maTasks. The precedent list it returns sets the
         // execution rule of the wide-table query.
         DataPatternBaseAndPrecedence dpbap = upstreamNode.getDPForTS( userID, async, maTasks, forceExecution, produceExports, runContext);
         upstreamDPF = dpbap.getInterface();
         precedentTaskList = dpbap.getPrecedentTaskList();
         maQueryInterface.setInterface(upstreamDPF);
         maQueryInterface.setMember(wideTableDO.getTableName());
         maQueryInterface.setSubjectId(upstreamNode.getOutputSubjectID());
         maQueryInterface.setOutputVarsList(varsList);
         // The suffix keeps the wide-table query name distinct from the limit query name, which is
         // getUniqueTaskName() alone.
         maQueryInterface.setName(this.getUniqueTaskName() +"_W");

         // set limit input table descriptor
         limitData.setInputTableDescriptor( null );
         limitData.addInputTableDescriptor(buildInputWideTableDescriptor(wideTableDO,     varsList));

         maQueryInterface.setIsPrecursor(true);
         List tablesToDelete = new ArrayList(1);
         tablesToDelete.add(wideTableDO);
         maQueryInterface.setTablesCreatedByTask(tablesToDelete);
         
         maQueryInterface.setExeRule( FlowUtility.getExecutionRule( precedentTaskList ) );

         this.setQueryProperties(maQueryInterface);
         // The limit query waits on the wide-table query, which in turn waits on the upstream
         // tasks.
         waitList = new ArrayList(1);
         waitList.add( maQueryInterface.getName() );

         // When only SQL is being generated, the query is neither queued nor executed. It is only
         // recorded for getNodeExecutionAttributeList to describe.
         if (!sqlGenerationOnly)  
         {
            if (async)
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
            addWideTableQuery(maQueryInterface);
         }
      }
      else
      {
         MemberTableDescriptor memberTableDescriptor;
         // Without sort variables, the upstream member table is used directly. SQL-only generation
         // takes the upstream table as it stands, leaves the wait list null, and sets no input
         // table descriptor.
         if ( !sqlGenerationOnly )
         {
            //
            // Ask the node from which this node receives it's members for the table descriptor
            // if the node has results, or get it by executing the node's execution
            // instruction set.
            //
            memberTableDescriptor = getOnlyInputNode().getMemberTableDescriptor(userID, getNodeID(), async, maTasks, forceExecution, produceExports, runContext);
            if ( memberTableDescriptor != null )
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
         }
         else
         {
             memberTableDO = getOnlyInputNode().getMemberTableDO();
         }   
      }
      
      // The returned descriptor is never null, though its member table and wait list may be.
      return new MemberTableDescriptor(memberTableDO, waitList, true );
    }

   private boolean requireExtendedInputTable(NodeDataDO nodeData) throws ApplicationException
   {
      boolean required = false;
      // A sort variable is required only when the sort list is non-null and non-empty.
      if (nodeData.getSortByList() != null) {
         if (nodeData.getSortByList().size() > 0) {
            required = true;  // has a sort variable
         }
      }
      return required;
   }     
   
   /**
    * Validation that can be implemented for a particular node type.
    *
    * @param nodeData    The node data to validate
    * @param async
    * @param logErrors
    * @param problemReport
    * @return
    * @throws ApplicationException
    */
   public ProblemReport validateNodeIsExecutable(NodeDataDO nodeData, boolean async, boolean logErrors, ProblemReport problemReport) throws ApplicationException
   {
      boolean ok = true;
      LimitNodeDataDO lnddo = (LimitNodeDataDO) nodeData;
      List lineItems = lnddo.getLineItems();
      if (lineItems == null)
      {
         ok = false;
      }
      else if (lineItems.size() < 1)
      {
         ok = false;
      }

      String limitType = lnddo.getLimitType();
      boolean isPercents = lnddo.isPercents();

      if (limitType==null || lineItems == null) 
      { 
         ok = false;
      }
      else
      {
         // Only "totalCount" is implemented. Any other type throws a CodingException instead of
         // adding a problem, but only when there is at least one line item to loop over.
         for (int i = 0; i < lineItems.size(); i++)
         {
            LimitNodeLineItemDO lineItem = (LimitNodeLineItemDO) lineItems.get(i);
            if (limitType.equals("comboNode"))
            {
               throw new CodingException("Limit type not implemented " + limitType);  
            }
            else if (limitType.equals("previousNode"))
            {
               throw new CodingException("Limit type not implemented " + limitType);   
            }
            else if (limitType.equals("totalCells"))
            {
               throw new CodingException("Limit type not implemented " + limitType);   
            }
            else if (limitType.equals("totalCount"))
            {
               // Only the first line item is accepted. Percents must lie within 0 to 100 and
               // counts must not be negative.
               if (i>0)
               {
                 ok = false;  // only allow one line item for node type
               }
               else
               {
                  if (isPercents) 
                  {
                     int requiredPercents = lineItem.getRequiredPercent();
                     if (requiredPercents<0 || requiredPercents>100 )
                     {
                        ok = false;
                     }
                  }
                  else
                  {
                     long requiredCount = lineItem.getRequiredCount();
                     if (requiredCount < 0.0)
                     {
                        ok = false;
                     }
                  }
               }
            }
            else
            {
               throw new CodingException("Limit type not implemented " + limitType);   
            }

         }
      }
      if (!ok)
      {
         if (logErrors)
         {
            this.getLog().error("Node Name:" + this.getNodeName() + ", Node ID:" + this.getNodeID() + " - tried to execute limit node without any limit data");
         }
         problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.INVALID_LIMIT_DATA, getNodeID(), getNodeName()), problemReport);
      }

      // The base validation always runs, even after a limit problem, so every problem ends up in
      // the same report.
      problemReport = super.validateNodeIsExecutable(nodeData, async, logErrors, problemReport);

      return problemReport;
   }

   /**
    * Resets line items.
    */
   public void markDirty(boolean markChildren, boolean forExecution, Set dirtyNodes) throws ApplicationException
   {
      // Line items are reset on every markDirty except during a sort-only update.
      if (!isSortOnlyChange() )
      {
          resetNodeDefinition(this.getNodeDataDO());
      }

      super.markDirty(markChildren, forExecution, dirtyNodes);    
   }

   public boolean isSortOnlyChange()
   {
       return _sortOnlyChange;
   }
    public void setSortOnlyChange(boolean b)
    {
        _sortOnlyChange = b;
    }



    public ProblemReport sanityCheck(ProblemReport pr) throws ApplicationException
    {
        pr = super.sanityCheck(pr);

        return pr;
    }


    /** Updates the pasted node data from the copied node data
 * @param nodeDescriptor
 * @param xOffset
 * @param yOffset
 * @param old2NewNodeIDMap
 * @param pr
 * @return 
 * @throws com.ralnoro.analytics.crm.error.client.ApplicationException
      */

      public ProblemReport updateFromOldNodeDescriptor(CINodeClipboardEntry nodeDescriptor, int xOffset, int yOffset, Map<CINodeID, CINodeID> old2NewNodeIDMap, ProblemReport pr) throws ApplicationException
      {
         ProblemReport pr2 = super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, yOffset, old2NewNodeIDMap, pr);

         LimitNodeDataDO pasteNodeDDO = (LimitNodeDataDO) getNodeDataDO();
         LimitNodeDataDO copiedNodeDDO = (LimitNodeDataDO) nodeDescriptor.getNodeDataDO();
         // The pasted node takes the copied limit settings, and its state is then recomputed from
         // them.
         pasteNodeDDO.updateDataForNodePaste(copiedNodeDDO);

         int newNodeState = this.updateNodeState();
         this.setNodeState(newNodeState);

         return pr2;
      }


   /**
    * Validates the operation of copying the provided nodes.
    */
   public NodeCopyDescription validateCopyable(List<CINodeID> copySetNodes) throws ApplicationException
   {
      NodeCopyDescription copydes = super.validateCopyable(copySetNodes);
      return copydes;
   }


   /**
    * Returns a descriptor that has the information necessary to paste this node into
    * another location.  This method will return a copy paste descriptor if the copyable info
    * returned from the method is ok.  If it is not ok then the information is included in the
    * copy paste descriptor returned by this method.
    */
   public CINodeClipboardEntry createSingleCopyPasteDescriptor(List<CINodeID> copySetNodes, List<CINodeClipboardEntry> currentClipboard) throws ApplicationException
   {
      CINodeClipboardEntry nodeClipboardEntry = null;
      NodeCopyDescription nodeCopyDescription = validateCopyable(copySetNodes);

      // call super when ok
      if (nodeCopyDescription.isCopyable())
      {
         nodeClipboardEntry = super.createSingleCopyPasteDescriptor(copySetNodes,  currentClipboard);
      }
      else
      {
         // not copyable: empty entry that will carry the problem report
         nodeClipboardEntry = new CINodeClipboardEntry();
      }

      if (ProblemReport.hasProblems(nodeCopyDescription.getProblemReport()))
      {
         nodeClipboardEntry.setProblemReport(ProblemReport.addAll(nodeCopyDescription.getProblemReport(), nodeClipboardEntry.getProblemReport()));
      }

      return nodeClipboardEntry;
   }


  /**
   * Resets the total count of the pasted line items.
   */
   protected void updatePastedLineItems()  throws ApplicationException
  {
    // Pasted totals are set to -1 because the reconnected input may have a different count. This
    // runs only after reconnection.
    List<LimitNodeLineItemDO> pasteLineItems = ((LimitNodeDataDO) getNodeDataDO()).getLineItems();
    for( LimitNodeLineItemDO pasteLineItem: pasteLineItems)
    {
      pasteLineItem.setTotalCount(-1);
    }
  
  }
	
	public ProblemReport pastePostReconnectionUpdate(CINodeClipboardEntry nodeEntry, List<CINodeClipboardEntry> nodeEntryList, int xOffSet, int yOffSet, Map<CINodeID,CINodeID> oldId2NewId, String campaignDefId) throws ApplicationException
	{
		updatePastedLineItems();  
	  return null; 
	} 


}
