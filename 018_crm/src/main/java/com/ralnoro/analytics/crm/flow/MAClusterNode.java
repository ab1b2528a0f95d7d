package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.custdata.client.MADataPatternBaseInterface;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.client.SubjectMetaData;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.ClusterStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocal;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalFactory;
import com.ralnoro.analytics.crm.custdata.ejb.MAClusterResultData;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.ClusterDO;
import com.ralnoro.analytics.crm.flow.client.ClusterNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeExecutionAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeGroupDescriptionDO;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MAClusterNode extends MANonSQLNode
  implements CINodeCopyPaste, PastePostReconnectionUpdate

{
  public MAClusterNode( MAFlow maFlow, String nodeID )
    throws ApplicationException
  {
    super( 2, maFlow, nodeID );
    ClusterNodeDataDO cnddo = new ClusterNodeDataDO( this.getNodeID(), this.getNodeName() );
    // Starts with an empty list so methods that iterate the cluster list work before any run.
    cnddo.setClusterList( new java.util.ArrayList() );
    this.setNodeDataDO( cnddo );
  }

  /**
   * Gets the potential groups for this node's list of clusters
   *
   * @return list of PotentialGroup objects
   */
  public List getPotential()
    throws ApplicationException
  {
    List lstRetPot = new ArrayList();

    // Build a potential group for each cluster of this node
    ClusterNodeDataDO cnddo = (ClusterNodeDataDO) this.getMAFlow().getNodeReference( this.getNodeID() ).getNodeDataDO();
    List lstClusterList = cnddo.getClusterList();
    Iterator it = lstClusterList.iterator();
    while ( it.hasNext() )
    {
      ClusterDO cdo = (ClusterDO) it.next();
      PotentialGroup objPotGrp = new PotentialGroup();
      objPotGrp.setGroupName( cdo.getClusterName() );
      List selVars = new ArrayList();
      // Each potential group uses the cluster's description as its single selected variable.
      selVars.add( cdo.getVarDescription() );
      objPotGrp.setSelVars( selVars );
      lstRetPot.add( objPotGrp );
    }

    return lstRetPot;
  }

  /**
   * Sets the name of the node.  Updates the name to the node data object.
   *
   * @param newName the name to set for the node
   */
  public void setNodeName( String newName )
    throws ApplicationException
  {
    ClusterNodeDataDO cnddo = (ClusterNodeDataDO) this.getNodeDataDO();
    // The node data can be null before the constructor has stored it.
    if ( cnddo != null ) {
        cnddo.setNodeName( newName );
    }
    super.setNodeName( newName );
  }

  /**
   * Calls the super class's run task, creates a MAQueryInterface for this node and either adds it to the task
   * sequence object (asynchronous) or executes it directly.
   * @param userID userID of the user who run the node
   * @param async specifies whether or not the node will be run in asynchronous mode
   * @param tasks TaskSequence object will containing Tasks objects waiting execution
   * @param forceExecution if true force this node (and all upstream nodes) to execute even if it is flagged not to run
   * @param produceExports if true this task should write export files if it is producing a model/score/code
   * @return List of Strings each representing the name (id) of a task that should be waited on that is started as a result
   *   of running this node.
   */
  public List<String> run( String userID, boolean async, TaskSequence tasks, boolean forceExecution, boolean produceExports )
    throws ApplicationException
  {
    MAQueryInterface maQuery = null;
    List<String> tasksToWaitOn = super.run( userID, async, tasks, forceExecution, produceExports );
    
    // In async mode the node is skipped once it is already queued in a task sequence. Sync runs
    // always build and execute the query.
    if( !async || !super.isInTaskSequence() )
    {
      // First perform validation to see if enough info to create query.
      ProblemReport problemReport = validateNodeIsExecutable( this.getNodeDataDO(), async, true , null );
      if (ProblemReport.hasProblems( problemReport )) {
        // Marking dirty resets the cluster counts to -1. State 2 is the same state that
        // getNodeExecutionAttributeList reports as having insufficient information.
        markDirty();  // get us back set to try again		
        setNodeState( 2 );
        throw new UserException(problemReport);
      }
      
      ClusterNodeDataDO clnddo = (ClusterNodeDataDO) this.getNodeDataDO();
      // The cluster list must match the requested count before the query is built, since the
      // results later replace it cluster by cluster.
      clnddo.setClusterList( createDefaultClusterList(clnddo.getNumClusters(), clnddo.getClusterList()) );

      String subjectID = clnddo.getSubjectID();
      // With a single input node, that node's subject overrides the one stored on this node.
      MANode inputNode = this.getOnlyInputNode();
      if( inputNode != null )
      {
        subjectID = inputNode.getNodeDataDO().getSubjectID();
        clnddo.setSubjectID( subjectID );
      }

      // A new member table must be set before buildMAQuery, which reads it as the output table and
      // as the table the task creates.
      this.setMemberTableDO( this.getMAFlow().getNewMemberTableDO() );

      maQuery = buildMAQuery( userID, (ClusterNodeDataDO)this.getNodeDataDO(), async, tasks, false, forceExecution, produceExports );

      if( async )
      {
        tasks.add( maQuery );
        markInTaskSequence();
      }
      else
      {
        maQuery.execute();      
        postSyncExecutionUpdate( maQuery, this.getNodeDataDO() );
        postExecutionUpdate( maQuery.getCount() );
      }
    }
    // When a query was built, the caller waits only on this node's query name, which replaces
    // whatever the parent returned.
    if ( maQuery != null ) {
        tasksToWaitOn=new ArrayList<String>(1);
        tasksToWaitOn.add(maQuery.getName());
    }
    return tasksToWaitOn;
  }

  private MAQueryInterface buildMAQuery( String userID, ClusterNodeDataDO clusterNodeDataDO, boolean async, TaskSequence maTasks, boolean sqlGenerationOnly, boolean forceExecution, boolean produceExports )
    throws ApplicationException
  {
    DataPatternManagerLocal dpml = null;
    dpml = DataPatternManagerLocalFactory.getDataPatternManager();

    MAQueryInterface maQuery = dpml.createMAQuery( this.getSID() );
    ClusterStoredProcessData clusterData = new ClusterStoredProcessData( this.getSID() );

    // This step runs before the cluster query is created. In async mode it queues the wide table
    // query ahead of the cluster query, which run adds afterwards.
    MemberTableDescriptor wideTableDescriptor = widenWithClusterVariables( userID, clusterNodeDataDO.getSubjectID(), clusterData,
                                                                           async, maTasks, sqlGenerationOnly, forceExecution, produceExports );

    if ( wideTableDescriptor != null ) {
        clusterData.setInputTable( wideTableDescriptor.getMemberTableDO() );
    } else {
        clusterData.setInputTable( null );
    }

    maQuery.setSubjectId( this.getInputSubjectID() );

    maQuery.setPreserveRows( true );
    // The cluster query is named by the node ID. The wide table query uses the node ID plus "_W",
    // so the two names stay distinct within one task sequence.
    maQuery.setName( getNodeID() );
    String outputTableName = clusterNodeDataDO.getMemberTable();
    maQuery.setMember( outputTableName );

    clusterData.setOutputTable( clusterNodeDataDO.getMemberTableDO() );
    List outs = new ArrayList();
    outs.add( clusterNodeDataDO.getMemberTableDO() );
    clusterData.setOutputTableList( outs );
    clusterData.setSubjectVar( clusterNodeDataDO.getSubjectID() );

    int numClust = clusterNodeDataDO.getNumClusters();

    clusterData.setClusterCount( numClust );

    StoredProcessInterface spi = dpml.createStoredProcess( this.getSID(), clusterData );
    maQuery.setStoredProcess( spi );

    List tablesToDelete = new ArrayList( 1 );
    tablesToDelete.add( clusterNodeDataDO.getMemberTableDO() );
    maQuery.setTablesCreatedByTask( tablesToDelete );

    Map propMap = maQuery.getProperties();

    // Some queries come back without a property map, so one is created before the node name and ID
    // are stored.
    if ( propMap == null) {
        propMap = new QueryPropMap();
        maQuery.setProperties( propMap );
    }

    propMap.put( "node_name", getNodeName() );
    propMap.put( "node_id", getNodeID() );
    
    // The precursor list holds the wide table query name, so the cluster query's execution rule
    // makes it wait for the wide query.
    maQuery.setExeRule( FlowUtility.getExecutionRule( wideTableDescriptor.getPrecursorTaskList() ) );

    return maQuery;
  }

  /**
   * Replaces the underlying data object for the node.  The cluster list is reset when the
   * number of clusters has changed.
   *
   * @param userID the user updating the node
   * @param nodeData the new node data object
   */
  public void updateNodeDataDO( String userID, NodeDataDO nodeData )
  	throws ApplicationException
  {
  	ClusterNodeDataDO cnddo = (ClusterNodeDataDO) nodeData;
  	ClusterNodeDataDO oldDDO = (ClusterNodeDataDO) this.getNodeDataDO();

    // The cluster list is reset only when the new data differs from the refreshed data and the
    // cluster count has changed. Otherwise the existing names and descriptions are kept.
    if( !cnddo.isLikeOldNodeDataDO( getRefreshedNodeDataDO() ) )
    {
  	  if( cnddo.getNumClusters() != oldDDO.getNumClusters() )
  		cnddo.setClusterList( new ArrayList() );	
    }
    
  	// parent sets things
  	super.updateNodeDataDO(userID, nodeData);
  	
  	// Set after the parent update so the node ends up holding the passed data object.
  	this.setNodeDataDO( nodeData );
  }
  
  /**
   * Refresh the node details and counts for this node
   * 
   * @return the updated node data DO for this node
   */
  public NodeDataDO refreshNodeData ( NodeDataDO nodeData, String userID, boolean updateCounts ) throws ApplicationException
  {
      // Mirrors the synchronous path of run: validate, size the cluster list, take the subject
      // from the input node, use a new member table, and execute the query directly.
      if ( updateCounts ) {
        // Run it again - same method as when the node is executed
        ProblemReport problemReport = validateNodeIsExecutable( nodeData, false, true , null );
        if (ProblemReport.hasProblems( problemReport )) {
          throw new UserException(problemReport);
        }
        ClusterNodeDataDO cnddo = (ClusterNodeDataDO) nodeData;
        cnddo.setClusterList( createDefaultClusterList(cnddo.getNumClusters(), cnddo.getClusterList()) );
        MANode maNode = this.getOnlyInputNode();
        String subjectID = maNode.getNodeDataDO().getSubjectID();
        nodeData.setSubjectID( subjectID );
        nodeData.setMemberTableDO( this.getMAFlow().getNewMemberTableDO() );
        MAQueryInterface maQuery = buildMAQuery( userID, (ClusterNodeDataDO) nodeData, false, (TaskSequence)null, false, false, false );
        maQuery.execute();
        postSyncExecutionUpdate( maQuery, nodeData );
      }
      nodeData = super.refreshNodeData( nodeData, userID, updateCounts );
      return nodeData;
  }

  /**
   * Delegates cluster results to the parent class.  Any other result comes from the
   * wide table query; a failed one is reported as an error.
   *
   * @param maResultData data returned from the completed MAQueryInterface
   *
   * @exception UserException if the wide table query failed
   */
  public void updateAfterAsynchExecution( MAResultData maResultData )
    throws ApplicationException
  {
    // Cluster results go to the parent. Any other result belongs to the wide table query, and a
    // successful one needs no update.
    if( maResultData instanceof MAClusterResultData )
    {
      super.updateAfterAsynchExecution( maResultData );
    }
    else
    {
      if( !maResultData.getResultsOK() )
      {
        Serializable args[]={this.getNodeName()};
        getLog().error("An error has occurred processing the wide table query for node: " + getNodeName() );
        throw new UserException( ErrorCode.WIDE_TABLE_ERROR , args );      
      }
    }
  }
  
  /**
   * Override of parent implementation to return the correct NodeDataDO.
   *
   * @return the NodeDataDO for this node
   */
  @Override
  public NodeDataDO getNodeDataDOForUI()
    throws ApplicationException
  {
  	NodeDataDO ndDO = super.getNodeDataDO();

  	return ndDO;
  }

  /**
   * Sizes the cluster list to exactly n entries and returns it. A non-null existingList is changed
   * in place and is the list returned. For n <= 0 every entry is removed. Otherwise the last of
   * the first n entries is the outlier cluster unless an earlier entry already holds the outlier
   * flag.
   */
  public static List createDefaultClusterList( int n, List existingList )
  {
    List cdoList;
    // If list is not sized correctly, adjust it and generate the default cluster DO's
    if ( existingList == null ) {
        cdoList = new ArrayList();
    } else {
        cdoList = existingList;
    }

    if (n < cdoList.size()) {
      for (int i = cdoList.size() - 1; i >= Math.max(n, 0) ; i--) {
         cdoList.remove(i);
      }
    } else if (n > cdoList.size()) {
      // See if an outlier
      int outlier = -1;
      for (int i=0; i < cdoList.size() ; i++ ) {
        ClusterDO cdo = (ClusterDO) cdoList.get( i );
        if (cdo.getIsOutlier() == true) {
           outlier = i;
        }
      }
      // We need to add new Clusters, if one is an outlier, it needs to be last in the list
      int start;
      boolean outlierLast = true;
      // The outlier object is reused only when it is the last entry. It then takes the first new
      // numbered slot, and a fresh outlier is appended at the end. For example, [cluster 1,
      // outliers] with n = 4 gives start = 1: the old outlier object is renamed for number 2, a
      // new entry for 3 is appended, and a new outlier is appended as entry 4.
      if ( outlier != -1 && outlier == cdoList.size() - 1 ) {
         start = cdoList.size() - 1;
      } else {
         start = cdoList.size() ;
         outlierLast = false;
      }
      for (int i=start; i < n ; i++) {
        ClusterDO cdo;
        if ( outlierLast && i == start ) {
          // must reuse
           cdo = (ClusterDO) cdoList.get( i );
           cdo.setIsOutlier( false );
        } else {
           cdo = new ClusterDO();
        }
        // Never true for i == start when outlierLast is set, because n > size means n >= start +
        // 2. The reused object therefore always becomes a numbered cluster.
        if ( outlierLast && i == (n - 1) ) {
           cdo.setClusterName( FlowResources.getResource("ClusterNode.Outliers.txt") );
           cdo.setIsOutlier( true );
        } else {
           cdo.setClusterName( FlowResources.getResource("ClusterNode.ClusterName.fmt" ,
                               new Object[] {Integer.toString( i + 1 )} ) );
        }
        cdo.setVarDescription( FlowResources.getResource("ClusterNode.Description.fmt" , new Object[] { cdo.getClusterName() } ) );
        // The reused outlier object is already in the list at index start, so adding it again
        // would duplicate it.
        if ( !outlierLast || i != start ) {
          cdoList.add( cdo );
        }
      }
    }

    boolean outlierFound = false;
    // After the resize above, the list holds at least n entries, so get(i) cannot go out of range.
    // Trimming can drop the only outlier, and this loop then gives entry n-1 the outlier name and
    // flag.
    for (int i=0; i < n ; i++ ) {
      ClusterDO cdo = (ClusterDO) cdoList.get( i );
      if (cdo.getIsOutlier() == true) {
          outlierFound = true;
      }
      // iff N clusters and no outliers, nth one gets outliers name and flag
      if ( (i == n - 1) && !outlierFound ) {
         cdo.setClusterName( FlowResources.getResource("ClusterNode.Outliers.txt") );
         cdo.setIsOutlier( true );
      }
    }

    return cdoList;
  }
  
  /**
   * Builds the wide table query that feeds the cluster stored process. It queues the query when
   * async, runs it at once when sync, or only records it when sqlGenerationOnly is set. It returns
   * a descriptor of the wide table whose wait list holds that query's name.
   */
  private MemberTableDescriptor widenWithClusterVariables( String userID, String subjectID, ClusterStoredProcessData storedProcessData, boolean async, TaskSequence maTasks, boolean sqlGenerationOnly, boolean forceExecution, boolean produceExports )
  throws ApplicationException
{
	MemberTableDO wideTableDO = this.getMAFlow().getNewMemberTableDO();

  DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
  SubjectMetaData subjectMetaData = dpml.getSubjectMetaData( this.getSID(), subjectID );
	List varsList = subjectMetaData.getClusterVarList();

  List subjectVarList = dpml.getSubjectVariableList( this.getSID(), subjectID );
  Iterator sit = subjectVarList.iterator();

  // Appends every subject variable whose ID is not already in the cluster variable list. Cluster
  // variables keep their order at the front, and no ID appears twice.
  while ( sit.hasNext() ) {
    VarInfoDO subjectVar = (VarInfoDO) sit.next();
    boolean found = false;
    Iterator vit = varsList.iterator();
    while ( !found && vit.hasNext() ) {
       VarInfoDO clusterVar = (VarInfoDO) vit.next();
       if ( clusterVar.getId().equals( subjectVar.getId() ) ) {
          found = true;
       }
    }
    if (!found) {
       varsList.add( subjectVar );
    }
  }

  MAQueryInterface maQueryInterface = dpml.createMAQuery( this.getSID() );

  // 1. Create queries to widen table
  MADataPatternBaseInterface upstreamDPF = null;
  MANode upstreamNode = null;
  
  upstreamNode = this.getOnlyInputNode();
  // The wide query depends on the upstream node's data pattern. Its precedent tasks decide when
  // the wide query may execute.
  DataPatternBaseAndPrecedence dpbap = upstreamNode.getDPForTS( userID, async, maTasks, forceExecution, produceExports );
  upstreamDPF = dpbap.getInterface();
  List<String> precedentTaskList = dpbap.getPrecedentTaskList();

  maQueryInterface.setInterface( upstreamDPF );
  maQueryInterface.setMember( wideTableDO.getTableName() );
  maQueryInterface.setOutputVarsList( varsList );
  maQueryInterface.setPreserveRows( true );
  storedProcessData.setClusterInputVars( varsList );

  maQueryInterface.setSubjectId( subjectID );

  maQueryInterface.setName( getNodeID() + "_W" );

  Map propMap = maQueryInterface.getProperties();
  if ( propMap == null) {
      propMap = new QueryPropMap();
      maQueryInterface.setProperties( propMap );
  }
  propMap.put( "node_name", getNodeName() );
  propMap.put( "node_id", getNodeID() );

  storedProcessData.setInputTableDescriptor(null);
  storedProcessData.addInputTableDescriptor( buildInputWideTableDescriptor( wideTableDO, varsList ) );

  List tablesToDelete = new ArrayList( 1 );
  tablesToDelete.add( wideTableDO );
  maQueryInterface.setTablesCreatedByTask( tablesToDelete );
  List waitList = new ArrayList( 1 );
  waitList.add( maQueryInterface.getName() );

  maQueryInterface.setExeRule( FlowUtility.getExecutionRule( precedentTaskList  ) );
  if ( !sqlGenerationOnly ) {
      if ( async ) {
         // The precursor flag tells the cluster query that this query must finish first.
         maQueryInterface.setIsPrecursor( true ); //Let cluster query know about this query
         maTasks.add( maQueryInterface );
      } else {
         maQueryInterface.execute();
      }
  } else {
      // When only SQL is generated, nothing is queued or executed. The query is kept for the
      // execution attribute report.
      addWideTableQuery( maQueryInterface );
  }

  
  StringBuffer stb = new StringBuffer(80);
  stb.append("Input Table: ").append(upstreamNode.getMemberTableName()).append(" - wide table: ").append(wideTableDO.getTableName()).append(" - output table: ").append(this.getMemberTableName());
  getLog().debug( stb );
  
  return new MemberTableDescriptor( wideTableDO, waitList, true );
}


  /**
   * Obtains the description of the node in called groups
   *
   * @return a descriptive list of the current node in the form of strings
   */
  public List getNodeGroupDescriptions()
      throws ApplicationException
  {
      // base class implentation
      List descList = super.getNodeGroupDescriptions();

      ClusterNodeDataDO cnddo = (ClusterNodeDataDO) this.getNodeDataDO();
      
      // A total count of -1 means no counts exist, so only the base descriptions are returned.
      if( this.getTotalCount() == -1 )
          return( descList );

      if( cnddo.getNumClusters() < 1 )
          return( descList );

      List clusterList = cnddo.getClusterList();

      if( clusterList == null )
        return( descList );

      Iterator i = clusterList.iterator();
      
      while( i.hasNext() )
      {
          ClusterDO cdo = (ClusterDO) i.next();

          NodeGroupDescriptionDO descDO = new NodeGroupDescriptionDO();
          
          // Populate the description information
          StringBuffer desc = new StringBuffer();
          desc.append(cdo.getClusterName());

          if( cdo.getVarDescription() != null )
              desc.append( " - " ).append( cdo.getVarDescription() );

          descDO.setDescription( desc.toString() );
          // Per-cluster counts are not shown here, so each cluster description gets -1.
          descDO.setCount( -1L );

          descList.add( descDO );
      }

      return( descList );
  }

  /**
   * Collect all of the Cluster node attributes which are to be displayed in the Node Documentation report
   *
   * @return a list of the generated node attributes
   * @throws ApplicationException passed on from data layer
   */
  public List getNodeAttributeList()
          throws ApplicationException
  {

      NodeAttributeList nodeAttrs = (NodeAttributeList) super.getNodeAttributeList();
      ClusterNodeDataDO nodeData = (ClusterNodeDataDO) getNodeDataDO();

      nodeAttrs.add( FlowResources.getResource("ClusterNodeDocReport.NumberofClusters.txt") , nodeData.getNumClusters() );

      java.util.Iterator iter = nodeData.getClusterList().iterator();
      ClusterDO cluster;

      while(iter.hasNext()){

          cluster = (ClusterDO) iter.next();
          nodeAttrs.add( FlowResources.getResource("ClusterNodeDocReport.ClusterName.txt")  , cluster.getClusterName()  );
          nodeAttrs.add( FlowResources.getResource("ClusterNodeDocReport.ClusterDescription.txt")  , cluster.getVarDescription() , 1 );
          nodeAttrs.add( FlowResources.getResource("ClusterNodeDocReport.ClusterCount.txt")    , cluster.getCount()  , 1 );

      }

      return nodeAttrs;
  }

  public List getNodeExecutionAttributeList()
          throws ApplicationException
  {
    NodeExecutionAttributeList nodeXAttrs = new NodeExecutionAttributeList();

    // Node state 2 is reported as insufficient information. Otherwise SQL is shown only when no
    // upstream node still needs to run.
    if( this.getNodeDO().getNodeState() != 2 )
    {
      if( !doUpstreamNodesNeedExecuting() )
      {
        // Clears earlier wide table queries so the report lists only the ones generated by this
        // call.
        initializeWideTableQueries();
        TaskSequence maTasks = new TaskSequence( getSID(), TaskType.TASK_TYPE_FLOW );
        // Passing sqlGenerationOnly = true means neither query is run. buildMAQuery never adds the
        // cluster query to maTasks. Any upstream tasks placed in this throwaway sequence are
        // unlocked below, because it is never executed.
        try {
        MAQueryInterface maQuery = buildMAQuery( this.getMAFlow().getUser(), (ClusterNodeDataDO) this.getNodeDataDO(), true, maTasks, true, false, false );
        nodeXAttrs = FlowUtility.addWideTableQueryAttributes( getWideTableQueries(), nodeXAttrs );
        nodeXAttrs.add( FlowUtility.getStoredProcessDescription( maQuery, true ) );
        } finally {
        getMAFlow().unlockAllNodesInTaskSequence( maTasks );
        }
      }
      else
      {
        nodeXAttrs.add( "", FlowResources.getResource("AuditLogReport.UpstreamNodesNotRun.txt") );
      }
    }
    else
    {
      nodeXAttrs.add( "", FlowResources.getResource("AuditLogReport.InsufficientInfo.txt") );
    }

    return nodeXAttrs;
  }

  /**
   * Remove the given node from the inputs for this node and reset the cluster list.
   *
   * @param destNode input node to remove
   */
  @Override
  public void removeInputNode( String destNode )
    throws ApplicationException
  {
  	// parents handle table info
  	ClusterNodeDataDO cnddo = (ClusterNodeDataDO) getNodeDataDO();
  	// Clusters depend on the input, so the list is cleared before the parent removes the input.
  	cnddo.setClusterList( new ArrayList() );
  	super.removeInputNode( destNode );
  }

   /**
   * Validates the NodeDataDO this node should be run with.  Checks that at least one cluster is
   * defined and that the subject has cluster variables, then lets the parent class check the rest.
   *
   * @param nodeData the NodeDataDO to check to see if we have the information to run
   * @param async whether this node will be scheduled to run asynchronously
   * @param logExceptions whether to log an error if there are not enough clusters
   * @param problemReport object which problems will be added to, a new one is created and returned if null is passed
   * @return ProblemReport containing messages suitable for the end user for any problems detected, or null if none
   * @exception ApplicationException if the node data is null or there is an underlying system problem
   */
  @Override
  public ProblemReport validateNodeIsExecutable( NodeDataDO nodeData,
                                                    boolean async,
                                                    boolean logExceptions,
                                                    ProblemReport problemReport )
      throws ApplicationException
  {
    ClusterNodeDataDO cnddo = (ClusterNodeDataDO) nodeData;
    if( cnddo == null )
      throw new ApplicationException( "Tried to validate cluster node is executable but passed null NodeDataDO" );
    
    // Must define at least 1 cluster
    if( cnddo.getNumClusters() < 1 )
    {
      if( logExceptions )
          getLog().error("Node Name:" + getNodeName() + ", Node ID:" + getNodeID() + " - tried to execute cluster node with not enough clusters" );
      
      // Problems are collected rather than thrown, so one report can carry both cluster problems
      // and the parent's. The result may be null when nothing is wrong.
      problemReport = ProblemReport.addProblem(
              new MAProblem( "userException" , ErrorCode.NOT_ENOUGH_CLUSTERS , getNodeID() , getNodeName() ) ,
              problemReport );
    }

    // The sentinel subject marks a node whose subject is not yet known, such as a freshly pasted
    // one. The cluster variable check is skipped until it is set.
    if( !"sAsSubjectNotDefined".equals( nodeData.getSubjectID() ) )
    {
      List varsList = getClusterVariableList( cnddo.getSubjectID() );
      if( ( varsList == null ) || ( varsList.isEmpty() ) )
      {
        getLog().info("Node Name:" + getNodeName() + ", Node ID:" + getNodeID() + " - No cluster variables found.  At least one data item in the information map must have the custom attribute UseInCluster=True before cluster node can be run.");
        problemReport = ProblemReport.addProblem(
                new MAProblem( "userException" , ErrorCode.NO_CLUSTER_VARIABLES , getNodeID() , getNodeName() ) ,
                problemReport );
      }
    }

    // Then, let parent class handle the rest of it
    problemReport = super.validateNodeIsExecutable( nodeData, async, logExceptions, problemReport );
    
    return problemReport;
  }

  /**
   * Updates the node data object for this node with the results from the
   * query that was run for it.
   * @param maResultData MAResultData object to use in the update
   */
  public void updateFromResults( MAResultData maResultData, NodeDataDO ddo )
      throws ApplicationException
  {
    super.updateFromResults( maResultData, ddo );

    // Assumes the result came from the cluster query. The cluster list is replaced by the clusters
    // in that result.
    MAClusterResultData resultData = (MAClusterResultData)maResultData;
    List clusters = resultData.getClusters();
    ((ClusterNodeDataDO)ddo).setClusterList( clusters );
  }

  /**
   * Marked clusters when changed so that the details are re-retrievd from. the stored process
   * Override of superclass implementation
   */
  public void markDirty( boolean markChildren, boolean forExecution, Set dirtyNodes )
    throws ApplicationException
  {
    // Counts are reset to -1 only when the node turns dirty, not on repeated calls. The
    // constructor's empty list keeps the iteration safe for a new node.
    if ( !isDirty() ) {
      //Sets cluster count to -1
      ClusterNodeDataDO cnddo = (ClusterNodeDataDO)this.getNodeDataDO();
      List lstClusterList = cnddo.getClusterList();
      Iterator it = lstClusterList.iterator();
      while ( it.hasNext() )
      {
        ClusterDO cdo = (ClusterDO) it.next();
        cdo.setCount(-1);
      }
    }

    // parent does everything else
    super.markDirty(markChildren, forExecution, dirtyNodes);	
  }

  /**
   * Retrieves the variables from a Subject that have been marked as cluster variables.
   *
   * @param subjectId The subject whose cluster variables should be retrieved.
   * @return A List of cluster variables.
   * @throws ApplicationException
   */
  private List getClusterVariableList( String subjectId )
          throws ApplicationException
  {
    DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
    SubjectMetaData subjectMetaData = dpml.getSubjectMetaData( this.getSID(), subjectId );
    return( subjectMetaData.getClusterVarList() );
  }


  public ProblemReport sanityCheck(ProblemReport problemReport) throws ApplicationException {
      
    problemReport = super.sanityCheck( problemReport );
    return problemReport;
  }

  
  /**
   * Updates this pasted node from the copied node descriptor.
   * 
   * @see com.ralnoro.analytics.crm.flow.CINodeCopyPaste#updateFromOldNodeDescriptor
   * @param nodeDescriptor - node clipboard entry containing the new node descriptor
   * @param xOffset - x offset for the node being pasted
   * @param yOffset - y offset for the node being pasted 
   * @param old2NewNodeIDMap 
   * @return ProblemReport - the problem report from the parent class
   * @throws ApplicationException
   */
  public ProblemReport updateFromOldNodeDescriptor( CINodeClipboardEntry nodeDescriptor,
                                                    int                  xOffset,
                                                    int                  yOffset,
                                                    Map<CINodeID, CINodeID> old2NewNodeIDMap,
                                                    ProblemReport        pr  ) 
    throws ApplicationException {

    ProblemReport pr2 = super.updateFromOldNodeDescriptor(  nodeDescriptor, xOffset, yOffset, old2NewNodeIDMap, pr );

    // get the nodeDataDO from the node we are pasting into
    ClusterNodeDataDO pasteNodeDDO = ((ClusterNodeDataDO)getNodeDataDO());

    // get the copied nodeDataDO from the node descriptor we are using to paste from
    ClusterNodeDataDO copiedNodeDDO = ((ClusterNodeDataDO)nodeDescriptor.getNodeDataDO());


    // carryover all values being copied to the new NodeDataDO being pasted
    pasteNodeDDO.updateDataForNodePaste( copiedNodeDDO );

    //mark the subjectid so that the cluster list gets created again in the paste
    pasteNodeDDO.setSubjectID("sAsSubjectNotDefined");

    // determine the current state of the node
    int newNodeState = updateNodeState();

    // set the node state
    setNodeState(newNodeState);

     return pr2;
  

  }

    /**
    * Validate whether the given node is copyable or not.
    *
    * @return NodeCopyDescription object that has node oid, node type and copyability and,
    *                             if the node is NOT copyable, 
    *                                the object should have problemReport
    */
    public NodeCopyDescription validateCopyable( List<CINodeID> copySetNodes ) throws ApplicationException {

      NodeCopyDescription copydes=super.validateCopyable(  copySetNodes );
        
      return copydes;
    }


  /**
   * Implements CINodeCopyPaste.createSingleCopyPasteDescriptor
   *
   * Creates a single node clipboard entry
   */
  public CINodeClipboardEntry createSingleCopyPasteDescriptor(List<CINodeID> copySetNodes, List<CINodeClipboardEntry> currentClipboard) throws ApplicationException
  {
    CINodeClipboardEntry nodeClipboardEntry = null;

    NodeCopyDescription nodeCopyDescription = validateCopyable( copySetNodes );

    if( nodeCopyDescription.isCopyable() )
    {
      nodeClipboardEntry = super.createSingleCopyPasteDescriptor( copySetNodes, currentClipboard );
    }
    else
    {
      // A node that cannot be copied still gets an empty entry, so the problem report below has
      // somewhere to go.
      nodeClipboardEntry = new CINodeClipboardEntry();
    }

    // Copy the problem report from the nodeCopyDescription
    if( ProblemReport.hasProblems( nodeCopyDescription.getProblemReport() ) )
      nodeClipboardEntry.setProblemReport( ProblemReport.addAll( nodeCopyDescription.getProblemReport(), nodeClipboardEntry.getProblemReport() ) );

    return nodeClipboardEntry;
  }

  /**
   * Implements PastePostReconnectionUpdate.pastePostReconnectionUpdate, the interface method
   * invoked after reconnecton.

   * @param nodeEntry
   * @param nodeEntryList List of CINodeClipboardEntry objects
   * @param xOffset - x offset amount to paste at
   * @param yOffset - y offset amount to paste at
   * @param old2NewNodeIDMap Map of old to new node IDs
   * @param campDefID - campaign definition ID
   * @return problem report
   */
  public ProblemReport pastePostReconnectionUpdate( CINodeClipboardEntry nodeEntry,
                                                    List<CINodeClipboardEntry> nodeEntryList,
                                                    int xOffset,
                                                    int yOffset,
                                                    Map<CINodeID, CINodeID > old2NewNodeIDMap,
                                                    String campDefID )
    throws ApplicationException
  {
    ProblemReport pr = null;

    ClusterNodeDataDO copyClusterDO = ((ClusterNodeDataDO)nodeEntry.getNodeDataDO());
    ClusterNodeDataDO pasteClusterDO = ((ClusterNodeDataDO)getNodeDataDO());

    // if the input has no subject defined, reset the cluster list
    if( getInputSubjectID().equals( "sAsSubjectNotDefined" ) ){

      pasteClusterDO.setClusterList( new java.util.ArrayList() );

    }

    return pr;
  }


      
}
