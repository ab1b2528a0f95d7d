package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.custdata.client.DataPatternFilterInterface;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.MATableSetInterface;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.sql.SQLExpressionDOCore;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;

import java.io.InvalidClassException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Build and manage the SQL for a single MAFlow Node
 */
public abstract class MASQLNode extends MANode {

protected boolean _realAsyncExecution;
	
  /**
   * Construct a MASQLNode
   */
  public MASQLNode(int n, MAFlow f, String nodeID) throws ApplicationException {
    super(n, f, nodeID);
  }





  //
  // --- DataPatternBase/Precedence (Flow Manager)
  //
  

  /**
   * Build, store and return the DataPatternBaseAndPrecedence for the Node with given NodeDataDO
   */
  protected DataPatternBaseAndPrecedence getDataPatternBaseAndPrecedence(
    NodeDataDO nodeData,
    String userID,
    boolean async,
    TaskSequence maTasks
  ) throws ApplicationException {
    // The pattern is always rebuilt, and the stored value is returned.
    setDataPatternBaseAndPrecedence( createDataPatternBaseAndPrecedence(nodeData, userID, async, maTasks) );
    return _dataPatternBaseAndPrecedence;
  }

  /**
   * Create and return the DataPatternBaseAndPrecedence for the Node
   */
  protected DataPatternBaseAndPrecedence getDataPatternBaseAndPrecedence(
    String userID,
    boolean async,
    TaskSequence maTasks
  ) throws ApplicationException {
    return getDataPatternBaseAndPrecedence( getNodeDataDO(), userID, async, maTasks);
  }

  /**
   * Store the DataPatternBaseAndPrecedence of the Node
   */
  protected void setDataPatternBaseAndPrecedence( DataPatternBaseAndPrecedence dpbap ) {
    _dataPatternBaseAndPrecedence = dpbap;
  }


  /*
   * DataPatternFilter/Precedence (Flow Manager)
   */


  /**
   *  Build, store and return the DataPatternFilterAndPrecedence for the given NodeDataDO.
   */  
  protected DataPatternFilterAndPrecedence getDataPatternFilterAndPrecedence(
    NodeDataDO nodeData,
    String userID,
    boolean async,
    TaskSequence maTasks,
    boolean forceExecution,
    boolean produceExports,
    NodeRunContext runContext    
  ) throws ApplicationException {
    // The filter is always rebuilt, and the stored value is returned.
    setDataPatternFilterAndPrecedence(
      createDataPatternFilterAndPrecedence(nodeData, userID, async, maTasks, forceExecution, produceExports, runContext)
	);
    return _dataPatternFilterAndPrecedence;
  }

  /**
   * Build, store and return the DataPatternFilterAndPrecedence for the Node's current NodeDataDO.
   * An InvalidClassException is wrapped and thrown when the Node is neither a MABaseSelectNode nor a MALogicNode.
   */
  protected DataPatternFilterAndPrecedence getDataPatternFilterAndPrecedence(
    String userID,
    boolean async,
    TaskSequence maTasks,
    boolean forceExecution,
    boolean produceExports,
    NodeRunContext runContext
  ) throws ApplicationException {
    return getDataPatternFilterAndPrecedence( getNodeDataDO(), userID, async, maTasks, forceExecution, produceExports, runContext);
  }


  /**
   * Set the DataPatternFilterAndPrecedence for the Node
   */
  protected void setDataPatternFilterAndPrecedence( DataPatternFilterAndPrecedence dpfap ) {
    _dataPatternFilterAndPrecedence = dpfap;
  }


  /**
   * Set whether audit logging has been requested.
   * While it is set, a synchronous build does not execute the hidden table query.
   */
  protected void setIsGeneratingAuditLog (boolean generating) {
	  // Only the synchronous build reads this flag.
	  _isGeneratingAuditLog = generating;
  }  

  /**
   * Return whether audit logging has been requested.
   */
  private boolean isGeneratingAuditLog() {
	  return _isGeneratingAuditLog;
  }
  
  /**
   * Build and return the DataPatternBaseAndPrecedence for the given MANode's nodeDataDO.
   * @param nodeData 
   * @param userID 
   * @param async 
   * @param maTasks 
   * @throws ApplicationException 
   */
  protected abstract DataPatternBaseAndPrecedence createDataPatternBaseAndPrecedence(
    NodeDataDO nodeData,
    String userID,
    boolean async,
    TaskSequence maTasks
  ) throws ApplicationException;

  /**
   * Build the DataPatternFilterAndPrecedence for the given nodeData from the filters of the
   * ancestor nodes and the rules of this node.
   * For a MABaseSelectNode that needs a hidden table, the query that creates the hidden table
   * is added to the task sequence (async) or executed, and the filter is then built on that table.
   * A count query is added to the task sequence when needed.
   *
   * @param forceSQLCounts Set forceSQLCounts to true when calculating the count for one node. Default is false
   */
  protected DataPatternFilterAndPrecedence createDataPatternFilterAndPrecedence(
    NodeDataDO nodeData,
    String userID,
    boolean async,
    TaskSequence maTasks,
    boolean forceSQLCounts,
    boolean produceExports,
    NodeRunContext runContext
  ) throws ApplicationException {
    if (getLog().isDebugEnabled()) {
      StringBuffer stb = new StringBuffer(120);
      stb.append("Building DPF for node ");
      stb.append( getNodeName() );
      stb.append("/");
      stb.append( getNodeID() );
      stb.append(", forceExecution=");
      stb.append(forceSQLCounts);
      stb.append(", produceExports=");
      stb.append(produceExports);      
      getLog().debug(stb);
    }
    
    // Ancestors are built before this node, so any task they add to maTasks comes before the tasks
    // this node adds. Export nodes are skipped and do not constrain this node.
    List ancestorBaseOrFilterPrecedence =  getAncestorDPFs(nodeData, userID, async, maTasks, forceSQLCounts, produceExports, runContext);

    // One extra slot for this node's own filter, which is appended when ancestors exist.
    List ancestorDPFs = new ArrayList(ancestorBaseOrFilterPrecedence.size()+1);

    // This stays null when no ancestor has precedent tasks and no hidden table is needed. It is
    // then passed as null to the count query and to the result.
    List precedentTaskList = null;

    //
    // Collect the ancestor interfaces and their precedent tasks
    //
    Iterator iter = ancestorBaseOrFilterPrecedence.iterator();
    while (iter.hasNext()) {
      // getDPForTS() may return a DataPatternFilterAndPrecedence. That class is returned where a
      // DataPatternBaseAndPrecedence is declared, so every entry fits this cast.
      DataPatternBaseAndPrecedence dpbap = (DataPatternBaseAndPrecedence)iter.next();
      ancestorDPFs.add( dpbap.getInterface() );

      List precedentTasks = dpbap.getPrecedentTaskList();
      if (null != precedentTasks) {
        if (null == precedentTaskList) {
          // The first list is copied, so the later addAll calls never change an ancestor's own
          // list.
          precedentTaskList = new ArrayList(precedentTasks);
        } else {
          precedentTaskList.addAll(precedentTasks);
        }
      }
    } // next BaseOrFilter

    DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();

    DataPatternFilterInterface dpf = null;
    if (this instanceof MABaseSelectNode) {
      dpf = dpml.createDataPatternFilter( getSID(), SQLExpressionDOCore.buildNodeDataExpression(getSID(), nodeData) );

      //
      // Does this MASelectNode NEED a Hidden Table?
      if ( needsHiddenTable()  &&  (!isInitialNode())  ) {

        // The hidden table path needs a non-null list so its query name can be added as a
        // precedent.
        if (null == precedentTaskList) {
          precedentTaskList = new ArrayList(1);
        }

        // The hidden table query is built only once per task sequence, and only while no cached
        // table exists yet.
        if ( (! isHiddenSQLInTaskSequence())
             &&  ( (null == _cachedSingleNodeTable) || (! _cachedSingleNodeTable.isExists()) ) ) {

          // Create a Query that creates the hidden table and add it as a Precedent Task
          //
          MAQueryInterface singleNodeQuery = buildSingleNodeMAQuery(userID, async, dpf);
          // The table descriptor is set by buildSingleNodeMAQuery(). If it or the query is null,
          // the node keeps the filter without a hidden table.
          if (null != _cachedSingleNodeTable   &&  null != singleNodeQuery) {
            if (async) {
              // In async mode the query is queued and the flag set, so a second build in the same
              // sequence does not queue it again. The task name below makes the later count query
              // wait for it.
              maTasks.add(singleNodeQuery);
              setHiddenSQLInTaskSequence(true);

              precedentTaskList.add(getSingleNodeQueryName());
              
            } else if(!isGeneratingAuditLog()) {
          	  // The hidden table query is not executed while the audit log is generated
          	  singleNodeQuery.execute();
          	  // In sync mode the query runs now. postSyncExecutionUpdate() marks the cached table
          	  // as existing only when the result is OK.
          	  postSyncExecutionUpdate(singleNodeQuery, getNodeDataDO());
            }
          } else {    
            // Log an ERROR message and process this DPI in the old way.
            getLog().error("Unable to create hidden table for Rule, proceeding with old method.");
            
          }
        } else if ( isHiddenSQLInTaskSequence()
                    &&  null != _cachedSingleNodeTable  &&  (! _cachedSingleNodeTable.isExists()) ) {
          // The hidden table query is already queued in this sequence, so wait for it as well.
          precedentTaskList.add(getSingleNodeQueryName());
        }

        // The filter is rebuilt on the hidden table even before an async query has filled it. That
        // is safe only because the table's query name was added as a precedent task above.
        if (null != _cachedSingleNodeTable) {
          // Wrap this dpf in a table set on the hidden table and build a new filter on it
          //
          MATableSetInterface ts = dpml.createTableSet(getSID(), _cachedSingleNodeTable.getTableName(), nodeData.getSubjectID());
          DataPatternBaseAndPrecedence dpip = new DataPatternBaseAndPrecedence();
          dpip.setDataPatternBaseInterface(ts);
          dpip.setPrecedentTaskList( new ArrayList(0) );
          ts.setInterface(dpf);

          // The new filter selects from the hidden table set, which wraps this node's own rule
          // filter.
          dpf = dpml.createDataPatternFilter( getSID(), SQLExpressionDOCore.convertDPBToSQLExDO(ts) );
        }
      }

     
      // ancestorDPFs is never null here. With ancestors, this node's filter is ANDed with theirs;
      // with none, it stands alone.
      if ( ancestorDPFs != null  &&  !ancestorDPFs.isEmpty() ) {
        ancestorDPFs.add(dpf);

        dpf = dpml.createDataPatternFilter( getSID(), SQLExpressionDOCore.buildLogicalExpression(nodeData, "and", ancestorDPFs) );
      }
    } else if (this instanceof MALogicNode) {
      // A logic node hands the ancestor filters to the expression builder itself.
      dpf = dpml.createDataPatternFilter( getSID(), SQLExpressionDOCore.buildNodeDataExpression(getSID(), nodeData, ancestorDPFs) );
    } else {
      // Any other subclass cannot build a filter and fails here.
      throw new ApplicationException(new InvalidClassException(this.getClass().getName()));
    }

    // dpfi is set only when no hidden table is cached. With a hidden table it keeps its earlier
    // value, which is null after cancelUpdateNode() or releaseOutputTable(). createTS() installs
    // dpfi into the table set.
    if (null == _cachedSingleNodeTable) {
      dpfi = dpf;
    }

    //
    // Add the count query to the task sequence when needed
    //
    buildSQLNodeCountSQL(dpf, precedentTaskList, forceSQLCounts, maTasks);

    
    DataPatternFilterAndPrecedence dpfap = new DataPatternFilterAndPrecedence();
    dpfap.setDataPatternFilterInterface(dpf);
    dpfap.setPrecedentTaskList(precedentTaskList);
    return dpfap;
  }


  /**
   * Forget the cached hidden table and filter, then cancel the update.
   */
  @Override
public void cancelUpdateNode() throws ApplicationException {
    // The cache is cleared before MANode cancels the update.
    _cachedSingleNodeTable = null;
    dpfi = null;
    super.cancelUpdateNode();
  }


  /**
   * Return a list of DataPatternFilters and DataPatternBases for the ancestors of this Node.
   * Export nodes and nodes in state 2 are skipped.
   * @param nodeData
   * @param userID
   * @param async
   * @param maTasks
   * @param runContext
   * @throws ApplicationException
   */
  protected List getAncestorDPFs(
    NodeDataDO nodeData,
    String userID,
    boolean async,
    TaskSequence maTasks,
    boolean forceSQLExecution,
	boolean produceExports,
    NodeRunContext runContext
    ) throws ApplicationException
  {
    List ancestorDPFs = new ArrayList();



    if (getInputNodeIDList() != null) {
      Iterator i = getInputNodeIDList().iterator();
      while (i.hasNext()) {
        String nodeID = (String)i.next();
        MANode maNode = getMAFlow().getMANodeReference(nodeID);
        int nodeType = maNode.getNodeType();


        // Nodes of type 1002 and nodes in state 2 give no filter to this node.
        if ( (nodeType != 1002)  && (maNode.getNodeDO().getNodeState() != 2) ) {


          //
          // Set a flag to let markDirty() know a query is being built
          // upstream, so that it keeps the immediate run flag.
          //
          buildingQueryUpstream = true;
          // The flag is reset in finally, so an exception upstream cannot leave markDirty()
          // keeping the run flag.
          try {
          	ancestorDPFs.add( maNode.getDPForTS(userID,async,maTasks, forceSQLExecution, produceExports, runContext) );
          } finally {
            buildingQueryUpstream = false;
          }

        }
      }
    }

    return ancestorDPFs;
  }



  /**
   * Mark this Node as dirty and clear its cached data pattern objects.
   * While a query is being built upstream, the immediate run flag is kept.
   *
   * @param markChildren
   */
  @Override
public void markDirty(boolean markChildren, boolean forExecution, Set dirtyNodes) throws ApplicationException {

    //
    // Remove DPInterfaces so they will be seen as changed
    //
    setDataPatternBaseAndPrecedence(null);
    setDataPatternFilterAndPrecedence(null);


    //
    // When building a Query upstream, remember the
    // setting of Immediate-Run before it gets cleared
    // so that we can restore it later.
    //
    boolean tempRunRequested = isRunRequestedImmediate();


    // MANode may clear the immediate run flag. It was saved above, so it can be restored.
    super.markDirty(markChildren, forExecution, dirtyNodes);


    //
    // Restore RunRequestedImmediate flag
    //
    if (buildingQueryUpstream) {
      getLog().debug("for node " + getNodeName() + ", setting runRequestedImmediate from " + isRunRequestedImmediate() + " to " + tempRunRequested);
      // The flag is restored only while an ancestor's filter is being built for this node.
      setRunRequestedImmediate(tempRunRequested);
    }


  }
  
  protected void setRealAsyncExecution(boolean forReal) {
	  _realAsyncExecution = forReal;
  }
  
  protected boolean isRealAsyncExecution() {
	  return _realAsyncExecution;
  }


  /**
   * Update the NodeDataDO if it has been replaced by a new NodeDataDO
   * with changes to the content of this node.
   * @param nodeData
   */
  @Override
  public void updateNodeDataDO(String UserID, NodeDataDO nodeData) throws ApplicationException
  {

    // The content changed only if the new data matches the refreshed data but not the current
    // data. Only then are the cached interfaces cleared and downstream nodes polluted.
    if (nodeData != null && ( nodeData.isLikeOldNodeDataDO(this.getRefreshedNodeDataDO())
    					      && !nodeData.isLikeOldNodeDataDO( this.getNodeDataDO() ))	
    	) {
    	
	      setDataPatternBaseAndPrecedence(null);
	      setDataPatternFilterAndPrecedence(null);
    
	      polluteDownstream();
	}
    
    

    super.updateNodeDataDO(UserID, nodeData);

    // The node state is recomputed after MANode has installed the new data.
    setNodeState(updateNodeState() );


  }



  /**
   * Build SQL for count query if necessary and add it to the Task Sequence
   * @param dpf the DataPatternFilter to generate the count query for
   * @param precedentTaskList
   * @param forceSQLCounts boolean to indicate execution in all counts mode
   * @param maTasks
   * @throws ApplicationException
   */
  protected void buildSQLNodeCountSQL(DataPatternFilterInterface dpf, List precedentTaskList, boolean forceSQLCounts, TaskSequence maTasks) throws ApplicationException {
    // The count query is added at most once per task sequence. The node must be dirty, have one of
    // the three reasons to count, and be neither in the sequence nor already holding a count
    // query.
    if ( this.isDirty()
         &&  (forceSQLCounts || this.isHiddenSQLInTaskSequence() || this.isRunRequestedImmediate())
         &&  (!this.isInTaskSequence())  &&  (!this.isCountSQLInTaskSequence())
       )
    {
	    try {
	      // The query gets a clone, not the filter that is returned to the caller.
	      dpf = (DataPatternFilterInterface)dpf.clone();

	      DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
	      
          MAQueryInterface maQuery = dpml.createMAQuery(getSID());
	      maQuery.setInterface(dpf);
	      maQuery.setExport(false);
	      maQuery.setPreserveRows(false);
	      maQuery.setSubjectId(getInputSubjectID());
	      // For example, a unique task name T7 gives the count task T7_C.
	      maQuery.setName(getUniqueTaskName() + "_C");

          // Copy NodeDO settings
          setQueryProperties(maQuery);
	      
	      maQuery.setSupportGettingCount( true );

          maQuery.setOutputVarsList( dpml.getSubjectVariableList(getSID(), getInputSubjectID()) );
	      maQuery.setMember(null);
	      maQuery.setTablesCreatedByTask( null );
	      // The count query waits for every precedent task collected for this node, including the
	      // hidden table query.
	      maQuery.setExeRule( FlowUtility.getExecutionRule(precedentTaskList) );
	      maTasks.add(maQuery);

	      //
	      // So that we don't redo it later
	      //
	      this.setCountSQLInTaskSequence(true);
	    } catch (Exception e) {
	      // Any failure is only logged. The flag stays false, so a later build tries again.
	      getLog().warn("Unable to get count for " + this.getNodeName() + ":" + e);
	    }
    }
  }
  
  

  /**
   * Return true if the count query has been added to a Task Sequence
   */
  public boolean isCountSQLInTaskSequence() {
    return _isCountSQLInTaskSequence;
  }

  /**
   * Set whether the count query has been added to a Task Sequence
   */
  public void setCountSQLInTaskSequence(boolean isCountSQLInTaskSequence) {
    this._isCountSQLInTaskSequence = isCountSQLInTaskSequence;
  }


  /**
   * Return true if the hidden SQL statement has been assigned to the Task Sequence
   */
  public boolean isHiddenSQLInTaskSequence() {
    return _isHiddenSQLInTaskSequence;
  }

  /**
   * Set whether the hidden SQL statement has been assigned to a Task Sequence
   */
  public void setHiddenSQLInTaskSequence( boolean flag ) {
    _isHiddenSQLInTaskSequence = flag;
  }

  



  /**
   * Mark this Nodes parameters as NOT assigned in any Task Sequence
   */
  @Override
public void markNotInTaskSequence() throws ApplicationException {

    //
    // Clear flags that remember we put a hidden table and a count SQL into a Task Sequence
    //
    this.setCountSQLInTaskSequence(false);
    // Clearing both flags lets the next task sequence receive the hidden table query and the count
    // query again.
    this.setHiddenSQLInTaskSequence(false);

    super.markNotInTaskSequence();
  }




  /*
   * Overridden methods to get summary counts
   */

  
  protected boolean isTotalUpstreamCountNeedQuery() throws ApplicationException {
    // The upstream total is summed here only when the exclude flag is set.
    return getExcludeFlag();
  }

  
  /**
   * When the total upstream count needs a query, add up the total counts of the upstream nodes,
   * unless the first upstream node is missing or is the head node.
   * Otherwise the count of MANode is used.
   * @param subjectId passed on to MANode
   */
  @Override
protected long getTotalUpstreamCount(String subjectId) throws ApplicationException {
    long rv = (-1L);
    boolean callSuperFunction = true;

    if (isTotalUpstreamCountNeedQuery()) {
      List upstreamNodes = getInputNodeDOs();
      // This count comes from getInputNodeDOs(), but the IDs come from getInputNodeIDList(). Both
      // lists must have the same length and order.
      int nNodes = upstreamNodes.size();
      if ( 0 < nNodes ) {
        //
        // Ask for the total from the first
        //
        String nodeId = getInputNodeIDList().get(0);
        MANode upstream = getMAFlow().getMANodeReference(nodeId);

        // A missing first node, or one that is the head node, falls back to the MANode count.
        if ( (upstream != null) && (!upstream.getNodeID().equals(getMAFlow().getHeadNodeID())) ) {
          callSuperFunction = false;
          // The first node's total is always used. Later totals are added only when positive: 100,
          // then -1 and 50, gives 150.
          rv = upstream.getTotalCount();

          for (int i = 1;  i < nNodes;  i++) {
            upstream = getMAFlow().getMANodeReference( getInputNodeIDList().get(i) );
            if (upstream != null) {
              long upstreamCount = upstream.getTotalCount();
              if (upstreamCount > 0) {
                rv += upstreamCount;
              } // else UNK
            } 
          }
        }
      }
    }

    if (callSuperFunction) {
      rv = super.getTotalUpstreamCount(subjectId);
    }
    
    return rv;

  }


  /**
   * Accept the count of an upstream node. When the total upstream count needs a query and
   * the node is an input of this node, recalculate the exclude count.
   * @param nodeID
   * @param totalCount
   */
  @Override
protected void acceptCountFromUpstream(String nodeID, long totalCount) throws ApplicationException {

    super.acceptCountFromUpstream(nodeID, totalCount);

    if (isTotalUpstreamCountNeedQuery()) {

      List inputIDs = getInputNodeIDList();
      if (null != inputIDs) {
        Iterator iter = inputIDs.iterator();
        while (iter.hasNext()) {
          String inputID = (String)iter.next();
          // There is no break, so an input ID listed twice recalculates twice.
          if( inputID.equals(nodeID) ) {
            getNodeDO().setExcludeCount( calculateExcludeCount() );
            this.signalNodeTextChanged();
          }
        }
      }

    }
  }







  /*
   * Generate SQL Methods
   * --------------------
   */

  /**
   * Create and return a MAQuery that will create the hidden table for this MABaseSelectNode
   * <p>
   * This method does NOT execute the query, it only generates it.  The client is responsible
   * for calling query.execute().
   *
   * @param userID
   * @param async
   * @param dpf
   * @exception ApplicationException
   */
  protected MAQueryInterface buildSingleNodeMAQuery(
    String userID,
    boolean async,
    DataPatternFilterInterface dpf
    ) throws ApplicationException
  {
    /*
     *  Install Table definition if necessary
     */
    if (null == _cachedSingleNodeTable) {
      // The table descriptor is created once and reused until cancelUpdateNode() or
      // releaseOutputTable() clears it.
      _cachedSingleNodeTable = getMAFlow().getNewMemberTableDO();
    }


    MAQueryInterface query = WebAppContext.getDataPatternManagerBean().createMAQuery(getSID());
    query.setInterface(dpf);
    query.setSubjectId( dpf.getSubjectId() );
    query.setSupportGettingCount(true);

    query.setName( getSingleNodeQueryName() );

    query.setIsPrecursor( true );

    // Copy NodeDO settings
    setQueryProperties(query);

    //
    // Store properties for use in postSyncExecutionUpdate() and updateAfterAsynchExecution()
    //
    Map propMap = query.getProperties();
    // This marker is how postSyncExecutionUpdate() and updateAfterAsynchExecution() tell the
    // hidden table result apart.
    propMap.put("query_type", "hidden_table");

    query.setMember(_cachedSingleNodeTable.getTableName());

    // An empty precedent list means the hidden table query waits for no other task.
    query.setExeRule( FlowUtility.getExecutionRule(new ArrayList(0)) );

    return query;
  }


  private String  getSingleNodeQueryName() {
    // For example, unique task name T7 gives T7_HT.
    String singleNodeQueryName = getUniqueTaskName() + "_HT";
    return singleNodeQueryName;
  }
    
    


  /**
   * Forget the cached hidden table and filter and release the output table
   */
  @Override
protected void releaseOutputTable() throws ApplicationException {
    // The cache is cleared before the output table is released, so a later build makes a new
    // descriptor.
    _cachedSingleNodeTable = null;
    dpfi = null;

    super.releaseOutputTable();
  }




  //
  // --- Private and Transient instance variables
  //





  /*
   * TABLE CACHE Variables
   * ---------------------
   */

  /**
   * Hidden table that stores the result of the rules of this node
   */
  MemberTableDO _cachedSingleNodeTable = null;

  /**
   * The DataPatternFilter built for this node while no hidden table is cached.
   * It is installed in the table set built by createTS().
   */
  DataPatternFilterInterface dpfi = null;  
  
  
  /**
   * True while the filters of the ancestor nodes are being built;
   * markDirty() then keeps the immediate run flag.
   */
  boolean buildingQueryUpstream = false;
  /**
   * Both cached results are cleared by markDirty() and, on changed content, by updateNodeDataDO().
   */
  DataPatternBaseAndPrecedence _dataPatternBaseAndPrecedence;
  DataPatternFilterAndPrecedence _dataPatternFilterAndPrecedence;
  
  /**
   * Set to true when the task that counts the rows
   * of this Node is added to a Task Sequence
   */
  boolean _isCountSQLInTaskSequence = false;
  /**
   * Set when the hidden table query is queued, and cleared by markNotInTaskSequence().
   */
  boolean _isHiddenSQLInTaskSequence = false;
  boolean _isGeneratingAuditLog = false;
  
  
  
  /*
   * Overridden methods
   * __________________________
   */
  @Override
protected void updateAfterAsynchExecution(MAResultData maResultData) throws ApplicationException {
    //
    // Check if the Hidden Table was populated
    //
    if (null != maResultData  &&  null != maResultData.getProperties()  &&  "hidden_table".equals(maResultData.getProperties().get("query_type"))) {
      if (null == _cachedSingleNodeTable) {
        getLog().warn("Unexpected Query Type without cached table: hidden_table");
      } else {
        if ( maResultData.getResultsOK() ) {
          // Without an OK result the table stays unmarked, and the next build creates its query
          // again.
          _cachedSingleNodeTable.setExists(true);
        }
      }
    } else {
      // Every result without the hidden table marker goes to MANode.
      super.updateAfterAsynchExecution(maResultData);
    }
  }

  @Override
protected boolean isExecutionNeeded() throws ApplicationException {
    boolean rv = super.isExecutionNeeded();
    if (! rv) {
    	//
        // A node that needs a hidden table and has no count yet must run
        //
    	if(needsHiddenTable() && getNodeDO().getCount() == -1) {
			rv = true;
		}
    }
    return rv;
  }

  /**
   * If the query created the Hidden Table, mark the cached table as existing and return -1.
   * Otherwise let MANode process the result of the query.
   */
  @Override
public long postSyncExecutionUpdate(MAQueryInterface maQuery, NodeDataDO nodeData)
    throws ApplicationException
  {
	// A hidden table result always returns -1, because that query gives no member count.
	long count = -1;

    MAResultData maResultData = (MAResultData) maQuery.getExecutionResult();
    if (null != maResultData    &&  null != maResultData.getProperties()  &&  "hidden_table".equals(maResultData.getProperties().get("query_type"))) {
        if (null == _cachedSingleNodeTable) {
            getLog().warn("Unexpected Query Type without cached table: hidden_table");
        } else {
            if ( maResultData.getResultsOK() ) {
              _cachedSingleNodeTable.setExists(true);
            } 
        }
    }  else {
    	
      count = super.postSyncExecutionUpdate( maQuery, nodeData );
     }
    
    
    return count;
  }

  /*
   * Searchable Attribute Accessors
   * ------------------------------
   */

	/**
	   * Get the number of rows in the member table after assuring the node is properly run.
	   * @param userID the userID of the user that initiated the request
	   * @param requestorNodeID the nodeID of the maNode requesting the counts.
	   * @param async If true and execution is needed, submit a task, otherwise run sync.
	   * @param forceExecution if true force execution
	   * @return the total number of rows in the member table after executing this node
	   * @throws ApplicationException
	   */
	  @Override
	  public long getCount(String userID, String requestorNodeID, boolean async, TaskSequence maTasks, boolean forceExecution) throws ApplicationException {
	    if (this.isDirty()) {
	      MAFlow flow = getMAFlow();
	      Iterator iter = getOutputNodeIDList().iterator();
	      while( iter.hasNext()) {
	        String nodeID = (String)iter.next();
	        MANode node = flow.getMANodeReference( nodeID );
	        // If any output is a cell node, MANode handles the count.
	        if (node instanceof MACellNode) {
	        	return super.getCount(userID, requestorNodeID, async, maTasks, forceExecution);
	        }
	      }
	      // No output is a cell node, so run this node itself
	      run(userID, async, maTasks, forceExecution, false, new NodeRunContext());
	    }
	    // Once the node is run or clean, the cached total is returned.
	    return getTotalCount();
	  }


	  /*
	   * Methods that check for Problems
	   * -------------------------------
	   */

	  /**
	   * No checks are made for this node type.
	   *
	   * @param problemReport the problemReport to accumulate problem information
	   * @return the problemReport passed in, unchanged
	   * @throws ApplicationException
	   */
	  @Override
	public ProblemReport sanityCheck(ProblemReport problemReport) throws ApplicationException {
	    return problemReport;
	  }

@Override
protected DataPatternBaseAndPrecedence createTS(String userID, boolean async, TaskSequence maTasks,
		boolean forceExecution, boolean produceExports, NodeRunContext runContext) throws ApplicationException {

	DataPatternBaseAndPrecedence rv = super.createTS(userID, async, maTasks, forceExecution, produceExports, runContext);
	MATableSetInterface ts = (MATableSetInterface)rv.getInterface();
	if (null != ts) {
		// dpfi may be null, for instance after the hidden table cache was released.
		ts.setInterface(this.dpfi);
	}
	return rv;
}

@Override
public List<String> getTemporaryTableNames() throws ApplicationException {
	List<String> rv = super.getTemporaryTableNames();
	
	// Add, if set, the hidden table name
	if ( null != _cachedSingleNodeTable  &&  null != _cachedSingleNodeTable.getTableName()) {
		// The hidden table is reported along with the other temporary tables.
		rv.add( _cachedSingleNodeTable.getTableName() );
	}
	
	return rv;
}


  boolean needsHiddenTable() throws ApplicationException {
    // With false, none of the hidden table branches run. Subclasses change this by overriding.
    return false;
  }

  @Override
  public DataPatternBaseAndPrecedence getDPForTS(String userID, boolean async, TaskSequence maTasks,
      boolean forceExecution, boolean produceExports, NodeRunContext runContext) throws ApplicationException {
    // An initial node that needs a hidden table gives its table set to children instead of a
    // filter.
    if (needsHiddenTable() && isInitialNode()) {
      return getTS(userID, async, maTasks, forceExecution, produceExports, runContext);
    }
    return getDataPatternFilterAndPrecedence(userID, async, maTasks, forceExecution, produceExports, runContext);
  }


}
