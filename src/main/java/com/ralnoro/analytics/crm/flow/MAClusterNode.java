package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.custdata.client.MADataPatternBaseInterface;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.client.SubjectMetaData;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.ClusterStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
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
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Derived from MANonSQLNode. This class performs the "stored
 * process" invocations to enable the cluster analysis functionality.
 */
public class MAClusterNode extends MANonSQLNode {

    /**
     * Constructor. Sets up an empty cluster node definition. NB:
     * Unique Node ID must already exist before the node is created.
     * 
     * @param maFlow
     * @param nodeID
     * @throws ApplicationException 
     */
    public MAClusterNode( MAFlow maFlow, String nodeID ) throws ApplicationException {
        // The node data object is built after the superclass constructor so it can take the node
        // ID and name from the base node. It starts with an empty cluster list, never null,
        // because markDirty and getPotential iterate that list without a null check.
        super( 2, maFlow, nodeID );

        // initialize the node definition to default values
        ClusterNodeDataDO cnddo = new ClusterNodeDataDO( getNodeID(), getNodeName() );
        cnddo.setClusterList( new ArrayList() );
        setNodeDataDO( cnddo );
    }

    /**
     * Get the potential values for this node type. This value is used on the
     * UI side to assist in generating default values for group names, and for
     * color template values
     * 
     * @return
     * @throws ApplicationException 
     */
    public List getPotential() throws ApplicationException {
        // Builds one potential group per cluster, in cluster-list order. Each group is named after
        // its cluster and has the cluster description as its only selected variable. An empty
        // cluster list gives an empty result.
        List lstRetPot = new ArrayList();
        // get the list of variables, use them to name the groups and templates
        // for consistency
        ClusterNodeDataDO cnddo = (ClusterNodeDataDO) this.getMAFlow().getNodeReference( this.getNodeID() ).getNodeDataDO();
        List lstClusterList = cnddo.getClusterList();
        Iterator it = lstClusterList.iterator();

        while ( it.hasNext() ) {
            ClusterDO cdo = (ClusterDO) it.next();
            PotentialGroup objPotGrp = new PotentialGroup();
            objPotGrp.setGroupName( cdo.getClusterName() );
            List selVars = new ArrayList();
            selVars.add( cdo.getVarDescription() );
            objPotGrp.setSelVars( selVars );
            lstRetPot.add( objPotGrp );
        } // while it.hasNext...
        return lstRetPot;
    } // getPotential()

    /**
     * Change node name. Updates node data definition object name, then calls
     * parent class method
     * 
     * @param newName
     * @throws ApplicationException 
     */
    public void setNodeName( String newName ) throws ApplicationException {
        // The null check covers any call made before the constructor has set the node data object.
        // The node name is also kept on the data object so the two stay in step.
        ClusterNodeDataDO cnddo = (ClusterNodeDataDO) getNodeDataDO();
        if ( cnddo != null ) cnddo.setNodeName( newName );
        // call parent to set the 'node name' field
        super.setNodeName( newName );
    }

    /**
     * Node executes itself and dependents
     * 
     * @param userId -
     *            ID of user performing the execute
     * @param async - If true, tasks will be run
     * @param maTasks the task sequence under construction for the current node.
     * @param forceExecution - If true, then execution is performed on the node
     *        regardless of the node state
     * @param produceExports - If true, export files are generated for the
     *        campaign
     * @param runContext - Context in which node running is occurring
     * @return the parent's list of tasks to wait on, or the task name of the MAQuery just created.
     * @throws ApplicationException 
     */
    public List<String> run( String userId, boolean async, TaskSequence maTasks, boolean forceExecution, boolean produceExports,
                             NodeRunContext runContext ) throws ApplicationException {

        MAQueryInterface maQuery = null;

        // The superclass runs first and supplies the upstream task names. These are returned
        // unchanged when this node is already part of the asynchronous sequence.
        List<String> tasksToWaitOn = super.run( userId, async, maTasks, forceExecution, produceExports, runContext );

        // Build the query unless it is already part of the asynchronous task sequence
        if ( !async || !super.isInTaskSequence() ) {
            // Validate Node before running:
            // - Normally, we flag an error that prevents saving the db.
            // - For certain situations, the problem report will be tagged with a
            // 'warning', and the db saves.
            ProblemReport problemReport = this.validateNodeIsExecutable( this.getNodeDataDO(), async, true, null );
            if ( ProblemReport.hasProblems( problemReport ) ) {
                // A failed validation leaves the node dirty and in state 2 before throwing.
                // getNodeExecutionAttributeList reports state 2 as having no query information.
                markDirty();
                setNodeState( 2 );
                throw new UserException( problemReport );
            }

            // Execute the node
            ClusterNodeDataDO clnddo = (ClusterNodeDataDO) this.getNodeDataDO();
            // The cluster list is resized to the current cluster count before the query is built.
            // Growing adds numbered clusters, and at least one entry is flagged as the outlier
            // cluster.
            clnddo.setClusterList( createDefaultClusterList( clnddo.getNumClusters(), clnddo.getClusterList() ) );

            // UI should initialize a subject. If not, find it from inbound node
            String subjectID = clnddo.getSubjectID();
            MANode inputNode = getOnlyInputNode();
            // When there is a single input node, its subject overrides whatever subject the UI
            // stored on this node.
            if ( inputNode != null ) {
                subjectID = inputNode.getNodeDataDO().getSubjectID();
                clnddo.setSubjectID( subjectID );
            }

            // Build the query and set it up so that it can be added to the
            // common task structure
            //
            // Temporary/surrogate member table will only be used during this method,
            // so it doesn't need to be saved in ClusterNodeDataDO
            this.setMemberTableDO( this.getMAFlow().getNewMemberTableDO() );
            // Building the query also creates the wide-table query. In async mode that wide query
            // is added to maTasks here, before this node's query is added below, so it comes first
            // in the sequence.
            maQuery = this.buildMAQuery( userId, (ClusterNodeDataDO) this.getNodeDataDO(), async, maTasks, false, forceExecution,
                                         produceExports, runContext );

            if ( async ) {
                maTasks.add( maQuery );
                this.markInTaskSequence();
            } else {
                // In synchronous mode the wide-table query has already executed inside
                // buildMAQuery, so the table it creates exists before this query runs.
                maQuery.execute();
                postSyncExecutionUpdate( maQuery, getNodeDataDO() );
                postExecutionUpdate( maQuery.getCount() );
            }
        }

        // This array of ids to wait on is being passed along to the
        // child. The child will add the current nodeID, and then pass
        // the array along on down to its child node.
        //
        if ( maQuery != null ) {
            // Downstream nodes wait only on this node's query name, not on the parent's list. This
            // query's own execution rule already depends on the wide-table task.
            tasksToWaitOn = new ArrayList( 1 );
            tasksToWaitOn.add( maQuery.getName() );
        }
        return tasksToWaitOn;
    }

    /**
     * Build MA query *
     * 
     * @param userID
     * @param clusterNodeDataDO
     * @param async
     * @param maTasks
     * @param sqlGenerationOnly
     * @param runContext
     * @return
     * @throws ApplicationException 
     */
    private MAQueryInterface buildMAQuery( String userID, ClusterNodeDataDO clusterNodeDataDO, boolean async,
                                           TaskSequence maTasks, boolean sqlGenerationOnly, boolean forceExecution,
                                           boolean produceExports, NodeRunContext runContext ) throws ApplicationException {

        DataPatternManagerBean dpml = null;
        dpml = WebAppContext.getDataPatternManagerBean();

        // The query and the stored-process data are both tied to the same SID, so the stored
        // process created below belongs to this query.
        MAQueryInterface maQuery = dpml.createMAQuery( getSID() );

        ClusterStoredProcessData clusterData = new ClusterStoredProcessData( this.getSID() );

        // Make sure upstream query and wide table creation task is created
        MemberTableDescriptor wideTableDescriptor = widenWithClusterVariables( userID, clusterNodeDataDO.getSubjectID(),
                                                                               clusterData, async, maTasks, sqlGenerationOnly,
                                                                               forceExecution, produceExports, runContext );
        // The wide table becomes the stored process input. It holds the upstream rows plus the
        // cluster and subject variables.
        if ( wideTableDescriptor != null ) {
            // This is now the wide table (it was the input table before)
            clusterData.setInputTable( wideTableDescriptor.getMemberTableDO() );
        } else {
            // this is a case where the input node does not change the population
            clusterData.setInputTable( null );
        }

        maQuery.setSubjectId( getInputSubjectID() );
        // Rows are preserved, the same as in the wide-table query.
        maQuery.setPreserveRows( true );
        maQuery.setName( getUniqueTaskName() );

        // The output table member:
        String outputTableName = clusterNodeDataDO.getMemberTable();
        maQuery.setMember( outputTableName );
        // The node's member table is both the query's member and the single stored-process output
        // table.
        clusterData.setOutputTable( clusterNodeDataDO.getMemberTableDO() );

        List outs = new ArrayList();
        outs.add( clusterNodeDataDO.getMemberTableDO() );
        clusterData.setOutputTableList( outs );

        clusterData.setSubjectVar( clusterNodeDataDO.getSubjectID() );

        // Build the values into the correct Data Object before creating the
        // MAQuery
        int numClust = clusterNodeDataDO.getNumClusters();
        // The stored process receives the cluster count exactly as stored on the node.
        // validateNodeIsExecutable rejects counts below 1 before a run.
        clusterData.setClusterCount( numClust );

        StoredProcessInterface spi = dpml.createStoredProcess( getSID(), clusterData );
        maQuery.setStoredProcess( spi );
        

        // Set the tables to be deleted after the MAQuery is finished
        List tablesToDelete = new ArrayList( 1 );
        tablesToDelete.add( clusterNodeDataDO.getMemberTableDO() );

        // The output member table is registered as created by this task.
        maQuery.setTablesCreatedByTask( tablesToDelete );
        /**
         * Common properties need to be set before being passed to the tbx
         */
        setQueryProperties( maQuery );

        // Set the execution rule based upon the precursor task list
        maQuery.setExeRule( FlowUtility.getExecutionRule( wideTableDescriptor.getPrecursorTaskList() ) );

        return maQuery;
    }

    /**
     * * Responsible for updating the definition of this node from UI *
     * 
     * @param userID
     * @param nodeData
     * @throws ApplicationException 
     */
    public void updateNodeDataDO( String userID, NodeDataDO nodeData ) throws ApplicationException {

        // The incoming definition is compared with the refreshed stored definition. The cluster
        // count is compared with the current in-memory definition.
        ClusterNodeDataDO cnddo = (ClusterNodeDataDO) nodeData;
        ClusterNodeDataDO oldDDO = (ClusterNodeDataDO) this.getNodeDataDO();

        // If it's not the same, clear the old cluster list, if the number of
        // clusters has changed.
        if ( !cnddo.isLikeOldNodeDataDO( getRefreshedNodeDataDO() ) ) {
            // The per-cluster list is discarded only when the definition changed and the cluster
            // count differs. A later createDefaultClusterList call then rebuilds it at the new
            // size.
            if ( cnddo.getNumClusters() != oldDDO.getNumClusters() ) {
                cnddo.setClusterList( new ArrayList() );
            }
        }

        super.updateNodeDataDO( userID, nodeData );
        this.setNodeDataDO( nodeData );
    }

    /**
     * * Responsible for refreshing node's data if
     * updateCounts=true * Includes validating definition and executing
     * query *
     * 
     * @param nodeData
     * @param userID
     * @param updateCounts
     * @return
     * @throws ApplicationException 
     */
    public NodeDataDO refreshNodeData( NodeDataDO nodeData, String userID, boolean updateCounts ) throws ApplicationException {

        // Only execute when counts are to be updated
        if ( updateCounts ) {
            // Validate Node before running:
            // - Normally, we flag an error that prevents saving the db.
            // - For certain situations, the problem report will be tagged with a
            // 'warning', and the db saves.
            ProblemReport problemReport = this.validateNodeIsExecutable( nodeData, false, true, null );
            // Validation problems are thrown here without changing the node state, unlike run.
            if ( ProblemReport.hasProblems( problemReport ) ) { throw new UserException( problemReport ); }

            // Execute the node:

            // 1. create default cluster list, if required
            ClusterNodeDataDO cnddo = (ClusterNodeDataDO) nodeData;
            // Steps 1 and 2 change the passed-in nodeData, not necessarily the node's stored
            // definition.
            cnddo.setClusterList( createDefaultClusterList( cnddo.getNumClusters(), cnddo.getClusterList() ) );

            // 2. refresh subjectID from upstream node
            MANode maNode = this.getOnlyInputNode();
            // This requires exactly one input node; getOnlyInputNode's result is used without a
            // null check.
            String subjectID = maNode.getNodeDataDO().getSubjectID();
            nodeData.setSubjectID( subjectID );

            // 3. set up task sequence
            nodeData.setMemberTableDO( this.getMAFlow().getNewMemberTableDO() );
            // The query is built in async mode against a local task sequence. The wide-table query
            // is added to maTasks inside buildMAQuery, then the cluster query is added after it,
            // so both run in that order when the sequence executes.
            TaskSequence maTasks = createSyncRefreshTaskSequence();

            // 4. build the query for the task sequence
            MAQueryInterface maQuery = buildMAQuery( userID, (ClusterNodeDataDO) nodeData, true, maTasks, false, false, false, new NodeRunContext() );

            // 5. invoke the query,
            maTasks.add( maQuery );
            executeSyncRefreshTaskSequence( maTasks );
            // Results are written into the passed-in nodeData before the parent refresh sees it.
            postSyncExecutionUpdate( maQuery, nodeData );
        }

        // 6. let the parent refresh the node data
        nodeData = super.refreshNodeData( nodeData, userID, updateCounts );

        return nodeData;
    }

    /**
     * Update results from asynch query *
     * 
     * @param maResultData
     * @throws ApplicationException 
     */
    public void updateAfterAsynchExecution( MAResultData maResultData ) throws ApplicationException {
        // The wide query produces a maResultData. Need to special case this
        if ( maResultData instanceof MAClusterResultData ) {
            // Only cluster results update this node. The other result expected here comes from the
            // wide-table query, and only its failure is acted on.
            super.updateAfterAsynchExecution( maResultData );
        } else {
            // A successful wide-table result is ignored.
            if ( maResultData.getResultsOK() == false ) {
                Serializable[] args = { getNodeName() };
                getLog().error( "An error has occurred processing the wide table query for node: " + getNodeName() );
                throw new UserException( ErrorCode.WIDE_TABLE_ERROR, args );
            }
        }
    } // updateAfterAsynchExecution()

    /**
     * Gets copy of definition DO object which is dedicated for UI use
     * 
     * @return ClusterNodeDataDO
     * @throws ApplicationException 
     */
    public NodeDataDO getNodeDataDOForUI() throws ApplicationException {
        // the cluster node supports editing information at the individual
        // group level, so the full definition is returned
        return super.getNodeDataDO();
    }

    /**
     * Creates a List of ClusterDO objects such that given <i>n</i> and a List
     * of ClusterDO <i>existingList</i> a List of uniquely named clusters of
     * size <i>n</i> will be returned containing the clusters from
     * <i>existingList</i>; where it overlaps the new list's cluster names, the
     * objects that came from the list will be given precedence. If the input List
     * is null, then a new one is created. The input list object will be modified.
     * 
     * @param n
     * @param existingList
     * @return
     */
    public static List createDefaultClusterList( int n, List existingList ) {
        List cdoList;
        // A null list is replaced by a new one; otherwise the caller's list is changed in place
        // and returned.
        if ( existingList == null ) {
            cdoList = new ArrayList();
        } else {
            cdoList = existingList;
        }
        ClusterDO cdo;
        // Surplus clusters are removed from the end, so the first n keep their names and data. For
        // example, a list of 5 with n = 3 removes indices 4 and 3, and n = 0 empties the list.
        if ( n < cdoList.size() ) {
            // remove the surplus clusters
            for ( int i = cdoList.size() - 1; i >= n; i-- ) {
                cdoList.remove( i );
            }
        } else if ( n > cdoList.size() ) {
            // find out if one of the clusters is an outlier
            int outlier = -1;
            for ( int i = 0; i < cdoList.size(); i++ ) {
                cdo = (ClusterDO) cdoList.get( i );
                if ( cdo.getIsOutlier() ) outlier = i;
            }
            boolean outlierLast = (outlier >= 0 && outlier == cdoList.size() - 1);
            int start;
            if ( outlierLast ) start = cdoList.size() - 1;
            else
                start = cdoList.size();
            // New clusters are numbered from their 1-based position. For example, a list of 2 with
            // n = 4 gets clusters numbered 3 and 4.
            for ( int i = start; i < n; i++ ) {
                // reuse the former outlier as a regular cluster, otherwise
                // create a new cluster
                if ( outlierLast && i == start ) {
                    cdo = (ClusterDO) cdoList.get( i );
                    cdo.setIsOutlier( false );
                } else {
                    cdo = new ClusterDO();
                }

                // the last cluster becomes the outlier cluster
                if ( outlierLast && i == n - 1 ) {
                    cdo.setClusterName( FlowResources.getResource( "ClusterNode.Outliers.txt" ) );
                    cdo.setIsOutlier( true );
                }

                // otherwise set it as a numbered cluster
                else cdo.setClusterName( FlowResources.getResource( "ClusterNode.ClusterName.fmt", new Object[] { Integer
                    .toString( i + 1 ) } ) );

                // set descriptive information
                cdo.setVarDescription( FlowResources.getResource( "ClusterNode.Description.fmt", new Object[] { cdo
                    .getClusterName() } ) );

                // Add the object to the list unless it is the reused one already in it
                if ( !outlierLast || !(i == start) ) {
                    cdoList.add( cdo );
                }
            }
        }
        // now we need to make sure there is at least one Outlier cluster;
        // if none was found, the last entry in the list becomes the outlier
        boolean outlierFound = false;
        // This loop reads indices 0 to n-1, which relies on the list holding exactly n entries by
        // this point. If no entry is flagged as outlier, the entry at n-1 is renamed and flagged.
        // When n is 0, no outlier is added.
        for ( int i = 0; i < n; i++ ) {
            cdo = (ClusterDO) cdoList.get( i );
            if ( cdo.getIsOutlier() ) {
                outlierFound = true;
            }
            if ( i == n - 1 && !outlierFound ) {
                cdo.setClusterName( FlowResources.getResource( "ClusterNode.Outliers.txt" ) );
                cdo.setIsOutlier( true );
            }
        }
        return cdoList;
    }

    /**
     * Creates a new "wide" table, by adding the cluster variables and the
     * subject variables onto the upstream table
     * 
     * @param subjectID
     * @param storedProcessData
     * @param async
     * @param maTasks
     * @param sqlGenerationOnly
     * @param runContext 
     * @return
     * @throws ApplicationException 
     */
    private MemberTableDescriptor widenWithClusterVariables( String userID, String subjectID,
                                                             ClusterStoredProcessData storedProcessData, boolean async,
                                                             TaskSequence maTasks, boolean sqlGenerationOnly, boolean forceExecution,
                                                             boolean produceExports, NodeRunContext runContext ) throws ApplicationException {

        // A new member table is created to hold the wide table for this build.
        MemberTableDO wideTableDO = this.getMAFlow().getNewMemberTableDO();

        DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();

        SubjectMetaData subjectMetaData = dpml.getSubjectMetaData( this.getSID(), subjectID );

        // Get the list of variables that have the Cluster Flag set
        List varsList = subjectMetaData.getClusterVarList();

        // Add the subject variables that are not cluster variables already
        List subjectVarList = dpml.getSubjectVariableList( this.getSID(), subjectID );

        Iterator sit = subjectVarList.iterator();
        // Subject variables are appended only if no cluster variable has the same ID. Cluster
        // variables therefore keep their lead position and no ID appears twice.
        while ( sit.hasNext() ) {

            VarInfoDO subjectVar = (VarInfoDO) sit.next();

            boolean found = false;
            Iterator vit = varsList.iterator();
            while ( !found && vit.hasNext() ) {
                VarInfoDO clusterVar = (VarInfoDO) vit.next();
                if ( clusterVar.getId().equals( subjectVar.getId() ) ) found = true;
            }

            if ( !found ) {
                varsList.add( subjectVar );
            }
        }

        // Need to retrieve the data pattern from the preceding node
        MAQueryInterface maQueryInterface = dpml.createMAQuery( this.getSID() );

        MADataPatternBaseInterface upstreamDPF = null;
        MANode upstreamNode = null;

        upstreamNode = this.getOnlyInputNode();
        // The upstream node supplies both its data pattern and the tasks this wide query must wait
        // on. In async mode, the upstream tasks are added to maTasks.
        DataPatternBaseAndPrecedence dpbap = upstreamNode.getDPForTS( userID, async, maTasks, forceExecution, produceExports,
                                                                      runContext );
        upstreamDPF = dpbap.getInterface();
        List precedentTaskList = dpbap.getPrecedentTaskList();

        maQueryInterface.setInterface( upstreamDPF );
        maQueryInterface.setMember( wideTableDO.getTableName() );
        maQueryInterface.setOutputVarsList( varsList );
        maQueryInterface.setPreserveRows( true );

        // The same variable list is the wide query's output and the cluster stored process's
        // input, so the two always match.
        storedProcessData.setClusterInputVars( varsList );

        maQueryInterface.setSubjectId( subjectID );
        // The _W suffix keeps the wide-table task name apart from the cluster query name built
        // from getUniqueTaskName.
        maQueryInterface.setName( this.getUniqueTaskName() + "_W" );

        /**
         * Common properties need to be set before being passed to the tbx
         */
        setQueryProperties( maQueryInterface );

        // Build the input wide table descriptor and set it into the stored process data
        storedProcessData.setInputTableDescriptor( null );
        storedProcessData.addInputTableDescriptor( this.buildInputWideTableDescriptor( wideTableDO, varsList ) );

        // Set the tables to be deleted after the MAQuery is finished
        List tablesToDelete = new ArrayList( 1 );
        tablesToDelete.add( wideTableDO );

        maQueryInterface.setTablesCreatedByTask( tablesToDelete );

        List waitList = new ArrayList( 1 );
        // The returned descriptor's wait list holds only the wide query's name, not the upstream
        // task names.
        waitList.add( maQueryInterface.getName() );

        // Set the execution rule based upon the precursor task list
        maQueryInterface.setExeRule( FlowUtility.getExecutionRule( precedentTaskList ) );

        // When only SQL is generated, the wide query is recorded for reporting and is never added
        // or executed. Otherwise it is queued as a precursor in async mode, or run immediately.
        if ( !sqlGenerationOnly ) {
            if ( async ) {
                maQueryInterface.setIsPrecursor( true );
                maTasks.add( maQueryInterface );
            } else {
                maQueryInterface.execute();
            }
        } else {
            addWideTableQuery( maQueryInterface );
        }

        StringBuffer stb = new StringBuffer(80);
        stb.append("Input Table: ").append(upstreamNode.getMemberTableName())
                .append(" - wide table: ").append(wideTableDO.getTableName())
                .append(" - output table: ").append(this.getMemberTableName());
        getLog().debug(stb);

        return new MemberTableDescriptor( wideTableDO, waitList, true );
    }

    /**
     * Gets list of String descriptions of following group, where each element
     * in the list is used in graphical display of node. <br>
     * Overridden for cluster nodes, which are more complicated...
     * 
     * @return List of NodeGroupDescriptionDO objects
     * @throws ApplicationException 
     */
    public List getNodeGroupDescriptions() throws ApplicationException {
        // get select counts
        List descList = super.getNodeGroupDescriptions();

        ClusterNodeDataDO cnddo = (ClusterNodeDataDO) this.getNodeDataDO();
        // A total count of -1 means there are no counts, so only the parent's descriptions are
        // returned.
        if ( this.getTotalCount() == -1 ) return descList;

        // sync with clusters
        if ( cnddo.getNumClusters() < 1 ) return descList;
        List clusterList = cnddo.getClusterList();
        if ( clusterList == null ) return descList;

        // for each cluster, create a description object
        NodeGroupDescriptionDO descDO;
        Iterator i = clusterList.iterator();
        ClusterDO cdo;
        while ( i.hasNext() ) {
            cdo = (ClusterDO) i.next();
            descDO = new NodeGroupDescriptionDO();
            StringBuffer desc = new StringBuffer();

            desc.append( cdo.getClusterName() );

            if ( cdo.getVarDescription() != null ) {
                desc.append( " - " ).append( cdo.getVarDescription() );
            }
            descDO.setDescription( desc.toString() );
            // Per-cluster counts are not shown here, so each description carries -1 as its count.
            descDO.setCount( -1 );
            descList.add( descDO );
        }
        return descList;
    }

    /**
     * Returns an ordered list of NodeAttribute objects that describe this node.
     * Uses default <i>name</i> values for summary entries. <br>
     * Overridden from MANonSQLNode for extra cluster info
     * 
     * @param forDiagram
     *        true if creating for diagram
     * @return NodeAttributeList object
     * @throws ApplicationException 
     */
    public NodeAttributeList getNodeAttributeList( boolean forDiagram ) throws ApplicationException {

        // build node attributes
        NodeAttributeList nodeAttrs;
        // The cluster list on the node's own data is filled in if it is empty but a positive
        // cluster count is set. Building this report can therefore change the node definition.
        ClusterNodeDataDO nodeData = (ClusterNodeDataDO) this.getNodeDataDO();
        
        // ensure clusterList is initialized correctly
        if ((nodeData.getClusterList() == null || nodeData.getClusterList().isEmpty()) && nodeData.getNumClusters() > 0)
            nodeData.setClusterList(MAClusterNode.createDefaultClusterList(nodeData.getNumClusters(), new ArrayList()));
        
         // With no clusters, the report shows only a "not initialized" entry and skips the
         // parent's attributes.
         if ((nodeData.getClusterList() == null || nodeData.getClusterList().isEmpty())) {
             nodeAttrs = new NodeAttributeList();
             nodeAttrs.add( FlowResources.getResource( "NodeDocReport.NotInitialized.txt" ), "" );
         } else {
             nodeAttrs = super.getNodeAttributeList( forDiagram );
             nodeAttrs.add( FlowResources.getResource( "ClusterNodeDocReport.NumberofClusters.txt" ), nodeData
                      .getNumClusters() );
              // list cluster name, description, and number of members attributes
              ClusterDO cluster;
              Iterator iter = nodeData.getClusterList().iterator();
              while ( iter.hasNext() ) {
                  cluster = (ClusterDO) iter.next();
                  nodeAttrs.add( FlowResources.getResource( "ClusterNodeDocReport.ClusterName.txt" ), cluster.getClusterName() );
                  nodeAttrs.add( FlowResources.getResource( "ClusterNodeDocReport.ClusterDescription.txt" ), cluster
                      .getVarDescription(), 1, false );
                  nodeAttrs.add( FlowResources.getResource( "ClusterNodeDocReport.ClusterCount.txt" ), cluster.getCount(),
                                 1, false );
              }
        }
        return nodeAttrs;
    }

    /**
     * Provides the Execution Task information which is used to display the node
     * executions in the Audit Log and Report and in the Documentation Report.
     * This method provides a consistent set of methods for providing the needed
     * node execution task information.
     * 
     * @return A not-null List of attribute DOs, each of which is of type
     *         NodeExecutionAttribute<br>
     *         If we have query information, we return it, if not we build a
     *         reasonable statement
     * @throws ApplicationException 
     */
    public List getNodeExecutionAttributeList() throws ApplicationException {
        // Customize node execution report attributes for this node type.
        NodeExecutionAttributeList nodeXAttrs = new NodeExecutionAttributeList();

        // Unless the node is in state 2, build the set of attributes
        // describing the wide table and the stored process.
        //
        if ( getNodeDO().getNodeState() != 2 ) {

            // We need to check whether all of the upstream nodes have executed
            // By executed I mean 'has results', not that it has a specific
            // execution state. If one hasn't run, then we don't
            // generate the SQL.

            if ( !doUpstreamNodesNeedExecuting() ) {
                // Build the audit log report that matches the flow structure. It
                // will be returned to the UI. We build the task sequence without
                // executing the batches specified in the task sequence.
                //
                this.initializeWideTableQueries();
                // A throwaway task sequence is used only to generate SQL. sqlGenerationOnly is
                // true below, so nothing is executed or queued for the wide table.
                TaskSequence maTasks = new TaskSequence( this.getSID(), TaskType.TASK_TYPE_FLOW );
                getMAFlow().setCampCode( maTasks );
                // initializeWideTableQueries runs first, so getWideTableQueries below holds only
                // the wide query recorded by this build.
                try {
                MAQueryInterface maQuery = buildMAQuery( this.getMAFlow().getUser(), (ClusterNodeDataDO) getNodeDataDO(), true,
                                                         maTasks, true, false, false, new NodeRunContext() );

                // Add the wide table information if there is any
                nodeXAttrs = FlowUtility.addWideTableQueryAttributes( getWideTableQueries(), nodeXAttrs );
                // Collect the attributes for describing the MAQueryInterface task and
                // its stored process.
                nodeXAttrs.add( FlowUtility.getStoredProcessDescription( maQuery, true ) );

                } finally {
                // Unlock all the nodes as the SQL has been generated
                getMAFlow().unlockAllNodesInTaskSequence( maTasks );
                }

            } else {
                // Add a note that we cannot generate a MAQuery because one or
                // more preceding nodes have not been executed.
                nodeXAttrs.add( "", FlowResources.getResource( "AuditLogReport.UpstreamNodesNotRun.txt" ));
            }
        } else {
            // No query information is available for the node in this state.
            nodeXAttrs.add( "", FlowResources.getResource( "AuditLogReport.InsufficientInfo.txt" ) );
        }

        return nodeXAttrs;
    }

    /**
     * Removes the input node with the given nodeID from this node's input list.
     * Cluster node will nullify clusters
     * 
     * @param node
     * @throws ApplicationException 
     */
    public void removeInputNode( String node ) throws ApplicationException {
        // Clusters depend on the upstream data, so they are cleared before the input link is
        // removed.
        ClusterNodeDataDO cnddo = (ClusterNodeDataDO) this.getNodeDataDO();
        cnddo.setClusterList( new ArrayList() );
        super.removeInputNode( node );
    }

    /**
     * Checks that current definition is valid for purpose of running node. This
     * implementation checks both current node's definition and calls parent
     * method.
     * 
     * @param nodeData supplies the nodeDataDO
     * @param async
     *        true if being executed in task sequence
     * @param logExceptions
     *        true if exceptions log-worthy
     * @param problemReport
     *        pass null for new problem report, or incoming one to append to
     * @return ProblemReport object
     * @throws ApplicationException 
     */
    public ProblemReport validateNodeIsExecutable( NodeDataDO nodeData, boolean async, boolean logExceptions,
                                                   ProblemReport problemReport ) throws ApplicationException {

        ClusterNodeDataDO cnddo = (ClusterNodeDataDO) nodeData;
        // Missing node data is thrown at once as an ApplicationException rather than recorded in
        // the problem report.
        if (cnddo == null)
            throw new ApplicationException("Tried to validate cluster node is executable "
                                           +"but passed null NodeDataDO");

        //-- Number of Cluster Test -----------------------------
        if ( cnddo.getNumClusters() < 1 ) {
            if ( logExceptions ) {
                getLog().error( "Node Name:" + getNodeName() + ", Node ID:" + getNodeID()
                                + " - tried to execute cluster node with not enough clusters" );
            }
            // Problems are appended to any incoming report, so all checks run and their problems
            // are gathered together.
            problemReport = ProblemReport.addProblem( new MAProblem( "userException", ErrorCode.NOT_ENOUGH_CLUSTERS,
                                                                     getNodeID(), getNodeName() ), problemReport );
        }

        //-- Cluster Variables Test ---------------------------------
        // don't bother checking for variables when there's no subject yet
        if( !("sAsSubjectNotDefined".equals( nodeData.getSubjectID()))) {
            // The variable check is skipped while the subject ID is the undefined-subject marker.
            List varsList = getClusterVariableList( cnddo.getSubjectID() );
            if ( varsList == null || varsList.isEmpty() ) {
                getLog().info( "Node Name:" + getNodeName() + ", Node ID:" + getNodeID() 
                        + " - No cluster variables found.  At least one data item in the"
                        + " information map must have the custom attribute UseInCluster=True"
                        + " before cluster node can be run." );
                problemReport = ProblemReport.addProblem( new MAProblem( "userException", ErrorCode.NO_CLUSTER_VARIABLES,
                                                                         getNodeID(), getNodeName() ), problemReport );
            }
        }
        
        //-- Upstream link test - inherited from parent, so performed last

        problemReport = super.validateNodeIsExecutable( nodeData, async, logExceptions, problemReport );

        return problemReport;
    } // validateNodeIsExecutable()

        
    /**
     * Updates this MANode with data from the given result object. This
     * is called after asynchronous execution is complete.
     * 
     * @param maResultData results after asynchronous execution in DO form
     * @param nodeData object containing information from a particular node
     */
    public void updateFromResults(MAResultData maResultData, NodeDataDO nodeData) throws ApplicationException{
        
        // call parent method
        super.updateFromResults(maResultData, nodeData);
        // The cast requires cluster result data; any other result type throws ClassCastException
        // here. The cluster list is replaced wholesale by the result's clusters.
        MAClusterResultData resultData = (MAClusterResultData) maResultData;  
        
        // update the cluster list
        List clusters = resultData.getClusters();
        ((ClusterNodeDataDO)nodeData).setClusterList(clusters);
        
    } // updateFromResults(...)
        

    /**
     * Mark this node and downstream as dirty, allowing for certain types of
     * list objects to update their states.
     * For Cluster node:
     *  - if node is being marked dirty, reset all cluster counts to -1.
     * 
     * @param markChildren true if children are to be marked also
     * @param forExecution set self for execution   
     * @param dirtyNodes List or Set of Node keys that have been modified
     */
    public void markDirty( boolean markChildren, boolean forExecution, Set dirtyNodes ) throws ApplicationException {
        
        // Counts are reset only on the transition from clean to dirty, and before super.markDirty,
        // which may set the dirty flag. -1 matches the unknown count used in
        // getNodeGroupDescriptions.
        if ( !isDirty() ) { // did not dirty before
            ClusterNodeDataDO cnddo = (ClusterNodeDataDO)this.getNodeDataDO();
            List lstClusterList = cnddo.getClusterList();
            Iterator it = lstClusterList.iterator();
            ClusterDO cdo;
            while ( it.hasNext() ) {
                cdo = (ClusterDO) it.next();
                cdo.setCount( -1 );
            }
        }
        super.markDirty(markChildren, forExecution, dirtyNodes);
        
    } // markDirty(...)

    
    // ------------------------------------------------------------------------
    // private methods
    
    /**
     * Retrieves variables flagged with UseInCluster from the Information Map.
     * Variable data object list.
     * @throws ApplicationException 
     */
    private List getClusterVariableList(String subjectId) throws ApplicationException {
        DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();  
        SubjectMetaData subjectMetaData = dpml.getSubjectMetaData( this.getSID(), subjectId );

        // Get the list of variables that have the Cluster Flag set
        return subjectMetaData.getClusterVarList();
    }

    
    public ProblemReport sanityCheck( ProblemReport problemReport ) throws ApplicationException {
        
        // No checks specific to cluster nodes are added; the parent's report is returned
        // unchanged.
        problemReport = super.sanityCheck( problemReport );
        return problemReport;
    }
    
    
} // end class MAClusterNode
