package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.StoredProcessException;
import com.ralnoro.analytics.crm.flow.client.FlowStateID;
import com.ralnoro.analytics.crm.flow.client.FlowStateInfoDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.client.TaskStatus;
import com.ralnoro.analytics.crm.task.ejb.Task;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.task.ejb.TaskSequencePostProcessor;
import com.ralnoro.analytics.crm.util.SystemCheck;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Handle after-execution processing for TaskSequences. Meant
 * to be called from TaskSequence.process().
 *
 */
public class FlowExportPostProcessor extends TaskSequencePostProcessor
{
    /**
     * Serializable attribute-name used to store the counts map in the MA session.
     */
    public static final String SESSION_STORED_COUNTS = "FlowExportPostProcessorCounts";

    /** Default serialVersionUID */
    private static final long serialVersionUID = 1L;

    /** SID used by this object to lookup resources in MA and to generate exceptions */
    private SID _sid;

    /** Log reference used for logging messages from this object */
    private transient Log _log = null;

    /** Structure used to maintain reference info about loaded FlowState flows */
    private List<LoadedFlow> _flowList = null;

    /** Reference to MAConfig bean, using for looking up MAFlows by FlowState */
    MAConfigBean _maConfig = null;

    /**
     * Structure used to maintain reference info about loaded FlowState flows, this
     * allows us to find which Flow contains a given NodeID.
     *
     */
    private class LoadedFlow
    {
        /**
         * The flow whose nodes are listed in containedNodes.
         */
        MAFlow flow;
        /**
         * Node IDs known to belong to this flow. getMAFlow adds IDs found after the cache was
         * built.
         */
        Set<String> containedNodes;
    }

    /**
     * Main constructor to create a processor to a manage given User session.
     * @param sid The SID identifying the User whose session this object should
     *     perform post-processing in
     */
    public FlowExportPostProcessor(final SID sid)
    {
        // The SID selects which active flow states getMAFlow caches, and it is used for logging
        // and session access.
        _sid = sid;
    }

    /**
     * Runs two passes over the sequence. The first reads each task's properties, keeps its results
     * and collects cell nodes. The second applies each kept result to its node. Per-task failures
     * become problems on the TaskSequence instead of stopping the loop.
     */
    @Override
    protected void doProcess(final TaskSequence taskSequence) throws ApplicationException
    {
        String taskSeqId = taskSequence.getId();
        boolean errorOccurred = false;

        WebAppContext.getTaskManagerBean();

        //1. Track the cell-nodes for later counting.
        List<MANode> cellNodes = new ArrayList<MANode>();
        // Keyed by node ID. It is stored in the session even when empty, so a run with no cell
        // nodes still replaces any earlier map.
        Map<String, Long>postProcessedCounts = new HashMap<String, Long>();

        // The finally block always stores the counts and unlocks the cached flows, even when the
        // second pass throws at the missing-node check.
        try
        {   // Simple try block to invoke a finally clause
            this.getLog().info("Post processing task sequence " + taskSequence.getName());

            // Results are kept in task order for the second pass, which reads each entry as an
            // MAResultData.
            @SuppressWarnings("rawtypes")
            ArrayList taskResult = new ArrayList(taskSequence.size());

            @SuppressWarnings("rawtypes")
            Iterator itr = taskSequence.iterator();
            while (itr.hasNext())
            {
                String nodeName = null;
                String nodeID = null;
                MANode node = null;
                MAFlow maFlow = null;

                // Catches Throwable so that one failing task records a problem and the remaining
                // tasks are still processed.
                try
                {   // Ensure we don't terminate this outer loop prematurely
                    Task t = (Task) itr.next();
                    Map propertyMap = null;

                    // Could be a MAQueryTask or an MAClearTempTablesTask
                    //   If a different type, then there's probably trouble somewhere...
                    if (t instanceof MAQueryInterface)
                    {
                        propertyMap = ((MAQueryInterface) t).getProperties();

                        if (propertyMap == null)
                        {
                            StringBuffer stb = new StringBuffer(60);
                            stb.append("Task ").append(t.getName()).append(" does not have a property map, being skipped in post-execution processing");
                            stb.append(nodeName);
                            this.getLog().warn(stb);
                        }
                        else
                        {
                            // Node ID rule: use node_id if present. Otherwise a query_type of
                            // "publish" or "moma_nodeless" becomes the ID, and any non-null
                            // moma_table_export forces "moma_nodeless".
                            nodeID = (String) propertyMap.get( "node_id" );
                            if ( null == nodeID )
                            {
                                String propType = (String) propertyMap.get("query_type");
                                if ( "publish".equals(propType) ||
                                     "moma_nodeless".equals(propType) )
                                {
                                    nodeID = propType;
                                }

                                if ( null != propertyMap.get( "moma_table_export") )
                                {
                                    nodeID = "moma_nodeless";
                                }
                            }
                            
                            // The continue also skips the problem check further down, so a failed
                            // task without an ID records nothing on the sequence.
                            if ( null == nodeID )
                            {
                                this.getLog().debug( "No node ID for task: " + t.getName() );
                                continue;
                            }
                            
                            nodeName = (String) propertyMap.get( "node_name" );

                            if ( "moma_nodeless".equals(nodeID) )
                            {
                                // For nodeless tasks, only MAResultData results are kept. Any
                                // other result type is dropped here.
                                Object result = t.getExecutionResult();
                                if (result instanceof MAResultData)
                                {
                                    taskResult.add(result);
                                    ((MAResultData)result).debugLog(this.getLog());
                                }
                            }
                            else
                            if ( "publish".equals(nodeID) )
                            {
                                // Publish tasks need no post-processing here
                            }
                            else
                            {
                                // look up the flow with this node so we can get the
                                // appropriate flow-state ID from which we can look up the node
                                maFlow = getMAFlow(nodeID);

                                // As with a missing ID, the continue skips problem propagation for
                                // this task.
                                if ( null == maFlow )
                                {
                                    this.getLog().error( "Unable to find Flow for nodeID: " + nodeID );
                                    continue;
                                }
                                
                                node = maFlow.getMANodeReference( nodeID );
                                
                                if (node == null)
                                {   // Problems!
                                    StringBuffer stb = new StringBuffer(60);
                                    stb.append("Unable to locate node ");
                                    stb.append(nodeID);
                                    stb.append("/");
                                    stb.append(nodeName);    // Might as well try to include this, too...
                                    this.getLog().error(stb);
                                    // This throw is caught by the per-task catch below. It becomes
                                    // a problem and the loop moves on to the next task.
                                    throw SystemCheck.createUserException(this.getSid(),stb);
                                }

                                if (this.getLog().isDebugEnabled())
                                {
                                    StringBuffer stb = new StringBuffer(120);
                                    stb.append("In processAsyncTask, processing taskID ");
                                    stb.append(taskSeqId).append(" for node ");
                                    stb.append(nodeName);
                                    stb.append(" of type ").append(node.getClass().getName());
                                    this.getLog().debug(stb.toString());
                                }

                                // Any non-null result is kept, whatever its type. Only
                                // MAResultData results get debug logging.
                                Object result = t.getExecutionResult();
                                if (result != null)
                                {   // A null result is not considered anomalous, as some tasks
                                    //   (like MAClearTempTablesTask) won't produce results but
                                    //   will be used by traditionally task-executing nodes (like
                                    //   MAIDTable in combination with MAFiltersExports).
                                    taskResult.add(result);
                                    if ( result instanceof MAResultData )
                                    {
                                        ((MAResultData)result).debugLog(this.getLog());
                                    }
                                }
                                else
                                if ( t.getStatus().equals( TaskStatus.NOT_EXECUTED ) )
                                {   // Null result means we might be dealing an unexecuted Task
                                    // Only a null result from a task with NOT_EXECUTED status
                                    // triggers cleanup. A null result with any other status leaves
                                    // the node untouched.
                                    node.executionCancelledCleanup( propertyMap );
                                }
                                
                                // Nodes of type 10, and nodes whose DO reports a marketing cell,
                                // are counted later. The same node may be added more than once;
                                // duplicates are skipped when the counts are built.
                                if ( 10 == node.getNodeType() )
                                {
                                    cellNodes.add( node );
                                }
                                else
                                {
                                    NodeDataDO nodeDataDO = node.getNodeDataDO();
                                    if ( nodeDataDO instanceof MarketingCellNodeDataDO )
                                    {
                                        MarketingCellNodeDataDO linkDataDO = (MarketingCellNodeDataDO) nodeDataDO;
                                        if ( linkDataDO.isMarketingCell() )
                                        {
                                            cellNodes.add( node );
                                        }
                                    }
                                }
                            }
                        }

                        // Any  problems with the Task execution should be propagated to the
                        //   TaskSequence's problem list, which will hang around and get
                        //   returned to the calling UI for display.
                        if (t.getProblem() != null
                            && t instanceof MAQueryInterface
                            && ((MAQueryInterface)t).getStoredProcess() == null)
                        {
                            // nodeID and nodeName may still be null here when the property map was
                            // missing.
                            MAProblem maProblem = new MAProblem( nodeID,
                                                                 nodeName,
                                                                 null,
                                                                 null,
                                                                 t.getProblem());
                            taskSequence.addProblem(maProblem);
                            // Only tasks whose getStoredProcess() is null are reported from this
                            // pass.
                            errorOccurred = true;
                            StringBuffer errMess = new StringBuffer(80);
                            errMess.append("Exception encountered while processing SAS execution results for ");
                            if ( maFlow != null )
                            {
                                errMess.append("diagram/campaign ").append( maFlow.getName() );
                            }
                            else
                            {
                                errMess.append("TaskSequence ");
                                errMess.append(taskSequence.getName());
                            }

                            if ( t instanceof MAQueryInterface )
                            {
                                errMess.append(", Task created by node ");
                                errMess.append( ((MAQueryInterface)t).getTaskNodeName() );
                            }
                            this.getLog().error(errMess);
                            this.getLog().dumpStack(t.getProblem(), "error");
                        }
                    }
                    else
                    {
                        // Tasks that are not MAQueryInterface are only logged. No problem is
                        // recorded and the sequence is not marked as failed.
                        if (this.getLog().isWarnEnabled())
                        {
                            StringBuffer errMess = new StringBuffer(80);
                            errMess.append("Unexpected Task type encountered, Task ").append(t.getName());
                            if ( maFlow != null )
                            {
                                errMess.append(" in diagram/campaign ").append( maFlow.getFlowName() );
                            }
                            this.getLog().warn(errMess);
                        }
                    }
                }
                catch (Throwable t)
                {
                    // Reached for anything thrown while handling one task, including the
                    // missing-node exception above. The values of nodeID, nodeName and maFlow at
                    // the time of the throw go into the report.
                    StringBuffer errMess = new StringBuffer(80);
                    errMess.append("Exception encountered while processing SAS execution results for ");
                    if ( maFlow != null )
                    {
                        errMess.append("diagram/campaign ").append( maFlow.getName() );
                    }
                    else
                    {
                        errMess.append("TaskSequence ").append(taskSequence.getName());
                    }
                    errMess.append(t.getMessage());
                    this.getLog().error(errMess, t);

                    // Stuff the just-thrown exception into the TaskSequence as a possible problem
                    MAProblem maProblem = new MAProblem( nodeID,
                                                         nodeName,
                                                         null,
                                                         null,
                                                         t );
                    taskSequence.addProblem(maProblem);
                    errorOccurred = true;
                }
            }

            // Second pass: apply each kept result to its node.
            Iterator i = taskResult.iterator();
            while (i.hasNext())
            {
                Object nextResult = i.next();
                if ( !(nextResult instanceof MAResultData) )
                {
                    this.getLog().warn( "Skipping result that is not an MAResultData: " + nextResult.getClass().getName() );
                    continue;
                }
                MAResultData maResult = (MAResultData)nextResult;
                String resultName = maResult.getName();
                Map propertyMap = maResult.getProperties();

                String nodeName = null;
                String nodeID = null;
                if (propertyMap != null)
                {
                    // This differs from the first pass. A query_type of "publish" is not mapped
                    // here, and moma_table_export overrides node_id even when node_id is present.
                    nodeID = (String)propertyMap.get("node_id");
                    nodeName = (String)propertyMap.get("node_name");

                    if ( null == nodeID &&
                         "moma_nodeless".equals( propertyMap.get("query_type") ) )
                    {
                        nodeID = "moma_nodeless";
                    }
                    
                    if ( null != propertyMap.get( "moma_table_export") )
                    {
                        nodeID = "moma_nodeless";
                    }
                }
                else
                {   // derive node ID from name of SasResult
                    // Without a property map, the node ID is taken from the result name through
                    // MANode.getNodeIDBase.
                    nodeID = MANode.getNodeIDBase(resultName);
                }

                if ( "moma_nodeless".equals( nodeID ) )
                {
                    // A failed nodeless result adds a problem with no node ID or name.
                    // errorOccurred is left unchanged.
                    if ( ! maResult.getResultsOK() )
                    {
                        MAProblem problem = createProblemFromThrowable(FlowUtility.getStoredProcessException( maResult, this.getLog()) );
                        taskSequence.addProblem(problem);
                    }
                }
                else
                if ( "publish".equals( nodeID ) )
                {
                    // Publish results need no post-processing here
                }
                else
                {
                    // Only reachable for results with no derivable ID. Such results are logged and
                    // skipped.
                    if ( null == nodeID )
                    {
                        this.getLog().error( "No node ID for maResult: " + maResult.getName() );
                        continue;
                    }
                    
                    // look up the flow with this node so we can get the
                    // appropriate flow-state ID from which we can look up the node
                    MAFlow maFlow = getMAFlow(nodeID);

                    if ( null == maFlow )
                    {
                        this.getLog().error( "Unable to find Flow for nodeID: " + nodeID );
                        continue;
                    }
                    
                    MANode node = maFlow.getMANodeReference(nodeID);

                    if (node == null)
                    {   // Problems!
                        StringBuffer stb = new StringBuffer(60);
                        stb.append("Unable to locate node ").append(nodeID);
                        stb.append(" / ").append(nodeName);    // Might as well try to include this, too...
                        this.getLog().error(stb);
                        // This throw is outside any per-result try, so it ends the second pass and
                        // leaves doProcess. The finally block still runs.
                        throw SystemCheck.createUserException(this.getSid(),stb);
                    }

                    // The node's own name replaces the value from the property map for logging and
                    // problem reports.
                    nodeName = node.getNodeName();
                    if (this.getLog().isDebugEnabled())
                    {
                        StringBuffer stb = new StringBuffer(120);
                        stb.append("In processAsyncTask, processing taskID ");
                        stb.append(taskSeqId).append(" for node ");
                        stb.append(nodeName);
                        stb.append(" of type ").append(node.getClass().getName());
                        this.getLog().debug(stb.toString());
                    }

                    // update this node with the results of the execution.
                    try
                    {   // Problems in one node are put into the TaskSequence's
                        // problem list so the remaining results still get processed.
                        this.getLog().info( "Begin update after async execution for node " + nodeName );
                        // Wrapped so that one node's failure records a problem and the remaining
                        // results are still applied.
                        node.updateAfterAsynchExecution(maResult);
                    }
                    catch (Throwable ae)
                    {
                        MAProblem maProblem = createProblemFromThrowable(ae, nodeID, nodeName);
                        if (maProblem == null )
                        {
                            this.getLog().warn( "Null error report created from exception ", ae);
                        }
                        else
                        {
                            taskSequence.addProblem(maProblem);
                        }
                        // Marked dirty after a failed update, whether or not a problem object was
                        // created.
                        node.markDirty();
                        errorOccurred = true;

                        StringBuffer errMess = new StringBuffer(120);
                        errMess.append("processAsyncTask - error in post-async execution processing node ");
                        errMess.append(nodeName);
                        this.getLog().error(errMess.toString(), ae);
                    }
                }
            }
        }
        finally
        {

            // 2. Prefetch the counts, this allows us to avoid having repeat count-hits
            //    back to the SAS Stored Process server.
            if ( null != cellNodes )
            {
                // The first stored entry per node ID wins, so getTotalCount is not called again for
                // a node whose count is stored. A failed count is logged and skipped.
                // Example: cell nodes [A, B, A] give two calls and a map with keys
                // A and B.
                for ( MANode cellNode : cellNodes )
                {   // traverse the cell nodes and save the count-value for
                    //    the node. We put the details of the count into a map
                    //    which we will deposit in the session for later use.
                    if ( postProcessedCounts.containsKey( cellNode.getNodeID() ) )
                    {   // Skip nodes we've already encountered...
                        continue;
                    }
                    try
                    {
                        postProcessedCounts.put( cellNode.getNodeID(), cellNode.getTotalCount() );
                    }
                    catch ( Exception e )
                    {
                        this.getLog().error( e.getLocalizedMessage(), e );
                    }
                }
            }

            // Replaces whatever map is already stored under SESSION_STORED_COUNTS for this
            // session.
            try
            {
                // Here's where we store the counts...
                MASessionHelper.getMASession(this.getSid()).setAttribute( SESSION_STORED_COUNTS, postProcessedCounts );
            }
            catch ( Exception e )
            {
                // Failing to store the counts shouldn't prevent processing
                //   from completing, so just log it.
                this.getLog().error( e.getLocalizedMessage(), e );
            }

            // Here's where we clean up, ensuring all flows are unlocked.
            if ( null != _flowList )
            {
                // Unlocks every flow cached by getMAFlow, not only the flows touched by this
                // sequence. If getMAFlow was never called, _flowList is null and nothing is
                // unlocked.
                for ( LoadedFlow lFlow : _flowList )
                {
                    lFlow.flow.unlockAllNodesInTaskSequence( taskSequence, false );
                }
            }
        }
    }

    /**
     * Creates an MAProblem based on the passed-in Throwable.
     *
     * @param ae Throwable where the Problem will be constructed around/from
     * @return newly constructed problem based on the incoming Throwable
     */
    private MAProblem createProblemFromThrowable(Throwable ae) throws ApplicationException
    {
        // Builds the problem without node ID or name.
        return createProblemFromThrowable(ae, null, null);
    }

    /**
     * Creates an MAProblem based on the passed-in Throwable.
     *
     * @param ae Throwable where the Problem will be constructed around/from
     * @return newly constructed problem based on the incoming Throwable
     */
    private MAProblem createProblemFromThrowable(Throwable ae, String nodeID, String nodeName) throws ApplicationException
    {
        // Message fields are filled only when the throwable has a message. Vendor text is set only
        // if blank, and args are set only if absent. Example: a StoredProcessException gives args
        // of vendor code and message; any other throwable gives " " and message.
        MAProblem maProblem = new MAProblem( nodeID,
                                             nodeName,
                                             null,
                                             null,
                                             ae);
        if ( null != ae.getMessage() )
        {
            maProblem.setMessage(ae.getMessage());
            if ((maProblem.getVendorMessage() == null) || (maProblem.getVendorMessage().trim().length() == 0))
            {
                maProblem.setVendorMessage( ae.getMessage() );
                if (maProblem.getArgs() == null)
                {
                    Serializable[] args = new String[2];
                    if ( ae instanceof StoredProcessException )
                    {
                        args[0] = ((StoredProcessException) ae).getVendorCode();
                    }
                    else
                    {
                        args[0] = " ";
                    }
                    args[1] = ae.getMessage();
                    maProblem.setArgs(args);
                }
            }
        }
        return maProblem;
    }

    /**
     * Retrieves (or, if necessary, creates) the Log object used by this object
     * to log messages.
     *
     * @return Log reference for this object to use
     */
    private Log getLog()
    {
        // _log is transient, so after deserialization it is null and is rebuilt here on first use.
        if (_log == null)
        {
            LoggingService ls = LoggingService.getInstance();
            String className = this.getClass().getName();
            _log = ls.getLog(_sid,className);
        }
        return _log;
    }

    private void logAllNodeStates() throws ApplicationException
    {
    }

    /**
     * Attempt to a locate a flow object which contains a given node-id.
     *
     * @param nodeID String containing the unique ID of a node
     *
     * @return Returns flow object where given node loaded from, null if not found
     *
     * @throws ApplicationException Passed along from calls to MAConfigBean
     */
    private synchronized MAFlow getMAFlow( String nodeID ) throws ApplicationException
    {
        // Builds the flow cache once per object and reuses it on every later call, including calls
        // from later doProcess runs. Only flow states whose SID equals this SID, that have a state
        // ID, hold an MAFlow and contain at least one node, are cached.
        if ( null == _flowList )
        {   // Must construct the cached list
          _flowList = new ArrayList<LoadedFlow>();
          List<FlowStateInfoDO> states = getMAConfig().getActiveFlowStateInfoDOList(this.getSid());
          if (null != states)
          {   // Populate the flow list
              for ( FlowStateInfoDO fsIDO : states )
              {   // Traverse the flows related to the current session
                  if (this.getSid().equals(fsIDO.getSid()))
                  {   // related to this session...
                      FlowStateID fsID = fsIDO.getFlowStateID();
                      if (null == fsID)
                      {   // No state ID... Ignore it
                          continue;
                      }

                      FlowBeanState flowBeanState = getMAConfig().getFlowBeanState(fsID);
                      if (null == flowBeanState || !(flowBeanState.getCiflow() instanceof MAFlow))
                      {   // No state, or the flow isn't an MAFlow
                          continue;
                      }
                      MAFlow flow = (MAFlow) flowBeanState.getCiflow();

                      List<CINode> nodes = flow.getNodeReferenceList();
                      if ( null == nodes || nodes.isEmpty() )
                      {   // Not interested in the nodeless...
                          continue;
                      }

                      // Populate a list of node IDs, this is the contained set used for later comparison
                      Set<String> nodeIDs = new HashSet<String>();
                      for ( CINode node : nodes )
                      {
                          nodeIDs.add( node.getNodeID() );
                      }

                      LoadedFlow lFlow = new LoadedFlow();
                      lFlow.containedNodes = nodeIDs;
                      lFlow.flow = flow;
                      _flowList.add( lFlow );
                  }
              }
          }            
        }

        if (null != _flowList )
        {   // Looks like we've got a flow list to play with
            // Fast path: the cached ID sets.
            for ( LoadedFlow flowRef : _flowList )
            {   // best case, already know what flow contains this...
                if ( flowRef.containedNodes.contains( nodeID ) )
                {
                    return flowRef.flow;
                }
            }

            // Slow path: ask each cached flow directly. This finds nodes added after caching, and
            // records the ID so the next lookup takes the fast path. Flows created after caching
            // are never found.
            for ( LoadedFlow flowRef : _flowList )
            {   // The node hasn't been encountered yet, so it may have been
                // added since the list was built. Locate it, then add it to
                // the node-list reference.
                if ( null != flowRef.flow )
                {
                    if ( flowRef.flow.getMANodeReference( nodeID ) != null )
                    {
                        flowRef.containedNodes.add( nodeID );
                        return flowRef.flow;
                    }
                }
            }
        }
        // Null when no cached flow holds the node. Callers log this and skip the task or result.
        return null;
    }

    /**
     *
     * @return reference to a MAConfigBean which can be used for looking FlowState objects.
     */
    private synchronized MAConfigBean getMAConfig()
    {
        // Looked up once, then reused.
        if ( null == _maConfig )
        {
            _maConfig = WebAppContext.getMAConfigBean();
        }
        return _maConfig;
    }

    /**
     * Retrieve the SID associated with this object.
     *
     * @return the SID passed to the constructor
     */
    public SID getSid()
    {
        return _sid;
    }
}
