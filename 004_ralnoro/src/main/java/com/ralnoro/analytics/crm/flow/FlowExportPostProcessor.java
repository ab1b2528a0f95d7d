/*
 * Post-processes a finished export task sequence in two passes. The first pass walks the tasks and
 * reads each query task's properties to find a node ID. From that ID it finds the loaded MAFlow
 * and node, runs cleanup for tasks that did not execute, and gathers execution results and
 * marketing cell nodes. The second pass passes each MAResultData result to its node's
 * updateAfterAsynchExecution and records failures as MAProblems on the sequence. Both passes share
 * a "commNodeIDFailedList" set kept in the sequence properties. Finally blocks always publish cell
 * counts and member table names to the MASession, unlock nodes in every loaded flow and release
 * each flow's message caching.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.StoredProcessException;
import com.ralnoro.analytics.crm.flow.client.FlowStateID;
import com.ralnoro.analytics.crm.flow.client.FlowStateInfoDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tied to the SID given to the constructor: logging, flow lookup and session attributes all use
 * it, and only flow states whose SID equals it are loaded.
 */
public class FlowExportPostProcessor extends TaskSequencePostProcessor {
	
    /** 
     * Key of the MASession attribute holding the Map of total counts of the marketing cell nodes
     * that were post processed.
     */
    public static final String SESSION_STORED_COUNTS = "FlowExportPostProcessorCounts";
    /**
     * Key of the MASession attribute holding a Map from cell node ID to member table name, written
     * in the same finally block as SESSION_STORED_COUNTS.
     */
    public static final String SESSION_STORED_MATABLENAMES = "FlowExportMATableNames";	

    private static final long 					serialVersionUID   = 1L;
    
    /**
     * Transient and created lazily by getLog, so after deserialization it is null and is rebuilt
     * on next use.
     */
    private transient Log 						_log       = null;    
    private SID 								_sid;

    /**
     * Stays null until the first getMAFlow call builds it, and is never rebuilt afterwards. The
     * finally block of doProcess unlocks nodes only in flows held here.
     */
    private List<LoadedFlow> 					_flowList  = null;
    /**
     * Filled lazily by getMAConfig from WebAppContext.
     */
    MAConfigBean 								_maConfig  = null;
    
    /**
     * Keeps the reservation returned by requestMessageCaching(true), so the same object can be
     * handed back to flushAndResetMode. Building one switches caching on, and doProcess releases
     * each one in its innermost finally block.
     */
    private static class MessageCacheState {
		private final Object reservation;
		private final CIFlow ciFlow;

		public MessageCacheState(CIFlow ciFlow) throws ApplicationException {
			this.ciFlow = ciFlow;
			reservation = ciFlow.getMessageProxy().requestMessageCaching(true); 
		}

		public void release() throws ApplicationException {
			ciFlow.getMessageProxy().flushAndResetMode(reservation); 
		}
		
	}
    
    /**
     * A flow plus the node IDs known to belong to it. The set starts from the flow's node
     * reference list and grows when getMAFlow finds a further node by asking the flow directly.
     */
    private class LoadedFlow {
    	MAFlow flow;
    	Set<String> containedNodes;
    }

    public FlowExportPostProcessor(SID sid){
        _sid = sid;
    }

	/** 
	 * Call-back method for post execution processing of an export task sequence
	 */
    @Override
    @SuppressWarnings({ "rawtypes", "unchecked" })
	protected void doProcess(TaskSequence taskSequence) throws ApplicationException {
    	String taskSeqId = taskSequence.getId();        
    	boolean errorOccurred = false;
    	String stringVal;
    	
        WebAppContext.getTaskManagerBean();
        // Keyed by flow ID, so caching is requested once per flow however many tasks refer to it.
        Map<String, MessageCacheState> cacheState = new HashMap<String, MessageCacheState>();
        // Can hold the same node more than once, one entry per task; the finally block counts each
        // node ID once.
        List<MANode> cellNodes = new ArrayList<MANode>();
        Map<String, Long> postProcessedCounts = new HashMap<String, Long>();
        Map<String, String> matablenames = new HashMap<String, String>();
        
        try {
            getLog().info("Post processing task sequence " + taskSequence.getName());
            // Results are only collected here and processed after every task has been examined.
            // This way the failed list built from not-executed tasks is complete before any node
            // is updated in the second pass.
            ArrayList taskResult = new ArrayList(taskSequence.size());
            
            for (final Iterator itr = taskSequence.iterator(); itr.hasNext();) {
            	/* Under try-catch so next task gets processed even if one throws an exception */
            	String nodeName = null;
            	String nodeID = null;
            	MANode node = null;
            	
            	MAFlow maFlow = null;
            	// Per-task guard: anything thrown, including the user exception for a missing
            	// node, becomes an MAProblem with whatever nodeID and nodeName were set so far,
            	// and the loop moves on.
            	try {
	                final Task t = (Task)itr.next();
	                Map propertyMap = null;
	
	                // Every query task ends at one of the continue statements or at the throw, so
	                // the warning at the end of the loop body is reached only by other task types.
	                if ((t instanceof MAQueryInterface)) {
	                	propertyMap = ((MAQueryInterface) t).getProperties();
	                	// If the task does not have properties, just skip it; there
	                	// is no way to associate a post-processor with it.
	                	if (null == propertyMap) {
	                		StringBuffer stb = new StringBuffer(60); 
	                		stb.append("Task ");
	                		stb.append(t.getName());
	                		stb.append(" does not have a property map, being skipped in post-execution processing");
	                		stb.append(nodeName);
	                		getLog().warn(stb);
	                	} else {
			                // Get the node ID
			                nodeID = (String) propertyMap.get("node_id");
			                // Without node_id, a query_type of "publish" or "moma_nodeless"
			                // becomes the ID. Any non-null moma_table_export value then overrides
			                // it, so query_type "publish" with moma_table_export set yields
			                // "moma_nodeless".
			                if (null == nodeID) {
			                	String propType = (String)propertyMap.get("query_type");
			                	if ("publish".equals(propType) || "moma_nodeless".equals(propType)) {
			                		nodeID = propType; // Todo: think about using constants here ...
			                	}
			                	if(null != propertyMap.get("moma_table_export")) {
			                		nodeID = "moma_nodeless";
			                	}
			                }

			                if (null == nodeID) {
			                	// a task without a node ID is skipped
			                	getLog().debug("No node ID for task: " + t.getName());
			                	continue;
			                }               

			                // Get the node name
			                nodeName = (String) propertyMap.get("node_name");
			                
			                // Nodeless results are kept only if they are MAResultData. Publish
			                // tasks add nothing and never load a flow.
			                if ("moma_nodeless".equals(nodeID)) {
			                	Object result = t.getExecutionResult();
			                	if (result instanceof MAResultData) {	                		
			                		taskResult.add(result);
			                		((MAResultData)result).debugLog(getLog());
			                	}
			                } else if ("publish".equals(nodeID)) {
			                } else {
				                // Get the CIFlow from the nodeID
				                maFlow = getMAFlow(nodeID);
				                
				                // A flow that cannot be found skips the task and also bypasses the
				                // problem check below.
				                if (null == maFlow) {
				                	getLog().error("Unable to find Flow for nodeID: " + nodeID);
				                    continue;
				                }
				                
				                // Taking note of all flows that have had their messages cached puts them in
				                // cache mode all the time they are loaded in memory (so just once per flow)
				                if(!cacheState.containsKey(maFlow.getId()))
				                	cacheState.put(maFlow.getId(), new MessageCacheState(maFlow));
				                
				                // Try to get a reference to the node, which cannot be assumed to exist!
				                node = maFlow.getMANodeReference(nodeID);
			                    // The exception thrown here is caught by the per-task catch, so it
			                    // is recorded as a problem and does not stop the loop.
			                    if(node == null){
			                    	StringBuffer stb = new StringBuffer(60);
			                        stb.append("Unable to locate node ");          
			                        stb.append(nodeID);
			                        stb.append("/");
			                        stb.append(nodeName);
			                        getLog().error(stb);
			                        throw SystemCheck.createUserException(getSid(), stb);
			                    }               
				
				                // Log progress
				                if(getLog().isDebugEnabled()){ 
					                StringBuffer stb = new StringBuffer(120);
					                stb.append("In processAsyncTask, processing taskID ");
					                stb.append(taskSeqId).append(" for node ");
					                stb.append(nodeName);
					                stb.append(" of type ").append(node.getClass().getName());
					                getLog().debug(stb.toString());
				                }
			
				                // Retrieve and process the result associated with the task
				                Object result = t.getExecutionResult();
				                // Any non-null result is kept, not only MAResultData ones; the
				                // second pass filters them.
				                if (result != null) {
				                    taskResult.add(result);
				
					                if(result instanceof MAResultData){
					                	((MAResultData)result).debugLog(getLog());	
					                }
				                } else {
				                	// A task with no result that was never executed lets its node
				                	// undo its preparations. For a node of type 101 without a true
				                	// count_only flag, the node ID is added to the failed set,
				                	// which is created as a synchronized set on first use.
				                	if(t.getStatus().equals(TaskStatus.NOT_EXECUTED)){
				                		node.executionCancelledCleanup(propertyMap);
				                		if (101 == node.getNodeType()) {
				                			if((propertyMap.get("count_only") == null || !((Boolean)propertyMap.get("count_only")))) {
				                				Set<String> failedComms = (Set<String>) taskSequence.getProperty("commNodeIDFailedList");
				                				if(failedComms == null) {
				                					failedComms = Collections.synchronizedSet(new HashSet<String>());
				                					taskSequence.addProperty("commNodeIDFailedList", failedComms);
				                				}
				                				failedComms.add(node.getNodeID());
				                			}
				                		}
					                		
				                	}
				                }
				
				                // Mark cell nodes that we have already loaded
				                if (10 == node.getNodeType()) {
				                	// Type 10 nodes are always collected. Other nodes are
				                	// collected only when their NodeDataDO is a
				                	// MarketingCellNodeDataDO that reports itself as a marketing
				                	// cell.
				                	cellNodes.add(node);
				                } else {
				                	// Verify if the node has a cell
				                	NodeDataDO nodeDataDO = node.getNodeDataDO();
				                	
				                	if (nodeDataDO instanceof MarketingCellNodeDataDO) {
				                		
					                	MarketingCellNodeDataDO linkDataDO = (MarketingCellNodeDataDO) nodeDataDO;
				                		
				                		if (linkDataDO.isMarketingCell()) {
				                			cellNodes.add(node);
				                		}
				                	}	
				                }
			                }
	                	}

						// A task problem is recorded here only when the task has no stored
						// process. The check also runs for tasks without a property map, which
						// then give a problem with null node ID and name.
						if ((t.getProblem() != null)) {
							if(t instanceof MAQueryInterface) {
								if(((MAQueryInterface)t).getStoredProcess() == null) { // no stored process
									MAProblem maProblem = new MAProblem(nodeID, nodeName, null, null, t.getProblem());
									taskSequence.addProblem(maProblem);						
									errorOccurred = true;
									StringBuffer errMess = new StringBuffer(80);
									errMess.append("Exception encountered while processing SAS execution results for ");
									if(maFlow != null){
										errMess.append("diagram/campaign ");
										errMess.append(maFlow.getName());
		            				} else {
		            					errMess.append("TaskSequence ");
		            					errMess.append(taskSequence.getName());
		            				}
									if(t instanceof MAQueryInterface) {
										errMess.append(", Task created by node ");
										errMess.append(((MAQueryInterface)t).getTaskNodeName());
									}
									getLog().error(errMess);
									getLog().dumpStack(t.getProblem(), "error");
								}
							}						
						}
						// Ends the handling of query tasks so they never reach the unexpected-type
						// warning.
						continue;
	                }

	                // Unexpected task types are only logged
	                if(getLog().isWarnEnabled()){
	                	StringBuffer errMess = new StringBuffer(80);
	                	errMess.append("Unexpected Task type encountered, Task ");
	                	errMess.append(t.getName());
	                	if(maFlow != null){
		               		errMess.append( " in diagram/campaign ");
		               		errMess.append(maFlow.getFlowName());
	                	}	                		
	                	getLog().warn(errMess);
	                }
                } catch (Throwable t) {
                	StringBuffer errMess = new StringBuffer(80);
                	errMess.append("Exception encountered while processing SAS execution results for ");
                	if(maFlow != null){
                		errMess.append("diagram/campaign ");
                		errMess.append(maFlow.getName());
                	} else {
                		errMess.append("TaskSequence ").append(taskSequence.getName());
                	}
                	errMess.append(t.getMessage());
                	getLog().error(errMess, t);
                	MAProblem maProblem = new MAProblem(nodeID, nodeName, null, null, t);
                	taskSequence.addProblem(maProblem);
                	errorOccurred = true;
                }
            }

            // Process the collected results
            for(Iterator i = taskResult.iterator(); i.hasNext();){
            	// The first pass adds any non-null node result, not only MAResultData ones, so
            	// other results are skipped here.
            	final Object nextResult = i.next();
            	// Skips non-MAResultData results with a warning.
            	if(!(nextResult instanceof MAResultData)){
            		getLog().warn("Skipping result that is not an MAResultData: " + nextResult.getClass().getName());
            		continue;
            	}
            	final MAResultData maResult = (MAResultData)nextResult;
            	
            	final String resultName = maResult.getName();
            	Map propertyMap = maResult.getProperties();            	
            	String nodeID = null;
            	String nodeName = null;
            	
            	// The node ID is derived again from the result's own properties. Here only
            	// "moma_nodeless" is taken from query_type. When the result has no property map,
            	// the ID comes from the base of the result name.
            	if (propertyMap != null) {
            		nodeID = (String) propertyMap.get("node_id");
            		nodeName = (String) propertyMap.get("node_name");
            		
            		if (null == nodeID && "moma_nodeless".equals(propertyMap.get("query_type"))) {
            			nodeID = "moma_nodeless";
            		}
            		if (null != propertyMap.get("moma_table_export")) {
                		nodeID = "moma_nodeless";
                	}
            	} else {
            		nodeID = MANode.getNodeIDBase(resultName);
            	}
            
            	// Nodeless results are not tied to any flow. A failed one becomes a problem built
            	// from the stored process exception extracted from the result, and is never passed
            	// to a node.
            	if ("moma_nodeless".equals(nodeID)) {
            		// Process moma_nodeless exceptions here
            		if (!maResult.getResultsOK()) {
            			
            			MAProblem problem = createProblemFromThrowable(FlowUtility.getStoredProcessException(maResult, getLog()));
            			taskSequence.addProblem(problem);
            			
            		}
            		continue;
            	}
            	
            	if ("publish".equals(nodeID)) {
            		
            	} else {
	            	if (null == nodeID) {
	            		getLog().error("No node ID for maResult: " + maResult.getName());
	            		continue;
	            	}
	            	
	            	// Served from the flow list cached during the first pass.
	            	final MAFlow maFlow = getMAFlow(nodeID);
	            	if (null == maFlow) {
	            		getLog().error("Unable to find Flow for nodeID: " + nodeID);
	            		continue;
	            	}
	                
	                // Try to get a reference to the node, which cannot be assumed to exist!
	                MANode node = maFlow.getMANodeReference(nodeID);
	                // This throw sits outside the per-result try, so it leaves doProcess and skips
	                // any remaining results; the outer finally blocks still run.
	                if(node == null){
	                	StringBuffer stb = new StringBuffer(60);
	                    stb.append("Unable to locate node ").append(nodeID);
	                    stb.append(" / ");
	                    stb.append(nodeName);
	                    getLog().error(stb);
	                    throw SystemCheck.createUserException(getSid(), stb);
	                }
	                // The node's own name replaces the property value for the logs and problems
	                // below.
	                nodeName = node.getNodeName();
	            	
		            // Log progress
	                if(getLog().isDebugEnabled()){
	                    StringBuffer stb = new StringBuffer(120);
	                    stb.append("In processAsyncTask, processing taskID ");
	                    stb.append(taskSeqId).append(" for node ");
	                    stb.append(nodeName);
	                    stb.append(" of type ").append(node.getClass().getName());
	                    getLog().debug(stb.toString());
	                }
	                // Decides whether the finally block below adds this node to the failed set.
	                boolean failedComm = false;
	                // Pass the result to the node and do update
	                try {
	                    getLog().info("Begin update after async execution for node " + nodeName);

	                    // For a type 101 node with a successful result, the failed set from the
	                    // first pass is put into the result's property map under the same key. The
	                    // map is created and set when the result has none, so
	                    // updateAfterAsynchExecution receives it through the result.
	                    Set<String> failedComms = (Set<String>) taskSequence.getProperty("commNodeIDFailedList");
	                    if(failedComms != null) {
	                    	if(101 == node.getNodeType()) {
	                    		if(maResult.getResultsOK()) {
		                    		Map queryPropMap = maResult.getProperties();
		                    		if(queryPropMap == null) {
		                    			queryPropMap =Collections.synchronizedMap(new HashMap());
		                    			maResult.setProperties(queryPropMap);
		                    		}
		                    		queryPropMap.put("commNodeIDFailedList", failedComms);	
	                    		}
	                    	}
	                    }
	                    	
	                    node.updateAfterAsynchExecution(maResult);
	
	                    // A type 101 node whose result failed counts as failed only when its
	                    // original property map has an execution_id.
	                    if ((101 == node.getNodeType()) && (null != propertyMap) && (!maResult.getResultsOK())) {
	                    	if(propertyMap.get("execution_id") != null)
	                    		failedComm = true;
	                    } 
	                    
	                 } catch (Throwable ae) {
	                	 // The same execution_id rule applies when the update throws. The node is
	                	 // then recorded as a problem and marked dirty, and the loop continues
	                	 // with the next result.
	                	 if ((101 == node.getNodeType()) && (null != propertyMap)) {
	                     	 if(propertyMap.get("execution_id") != null)
	                             failedComm = true;
	                     } 
		            	
	                    MAProblem maProblem = createProblemFromThrowable(ae, nodeID, nodeName);
	                    
	                    if (maProblem == null) {
	                    	getLog().warn("Null error report created from exception ", ae);
	                    } else {
	                        taskSequence.addProblem(maProblem);
	                    }
	
	                    node.markDirty();
	
	                    errorOccurred = true;
	                    
	                    StringBuffer errMess = new StringBuffer(120);
	                    errMess.append("processAsyncTask - error in post-async execution processing node ");
	                    errMess.append(nodeName);
	                    getLog().error(errMess.toString(), ae); 
	                } finally {
	                	// Runs after success or failure, so a failed node is listed even when its
	                	// update threw. The set is created here if the first pass never made it.
	                	if(failedComm) {
                			Set<String> failedComms = (Set<String>) taskSequence.getProperty("commNodeIDFailedList");
            				if(failedComms == null) {
            					failedComms = Collections.synchronizedSet(new HashSet<String>());
            					taskSequence.addProperty("commNodeIDFailedList", failedComms);
            				}
            				failedComms.add(node.getNodeID());	                	
	                	}
	                }          
            	}
            }
            
        }finally{
        	// Runs on normal completion and when a node lookup throws, so session data, unlocking
        	// and cache release always happen.
        	try{
        		// Populate a Map with counts for each node that was unpacked
        		if(null != cellNodes){
        			// The first stored entry per node ID wins, so a cell node listed several times
        			// is counted once. A failed count is logged and skipped.
        			for(MANode cellNode : cellNodes){
        				// The first stored count per node ID wins. A failing getTotalCount is
        				// logged and that node is left out, without stopping the others.
        				if(postProcessedCounts.containsKey(cellNode.getNodeID())){
        					continue;
        				}
        				
        				try{
        					postProcessedCounts.put(cellNode.getNodeID(), cellNode.getTotalCount());
        				} catch(Exception e) {
        					getLog().error(e.getLocalizedMessage(), e);
        				}
        			}
        		}
        		// Populate a Map with ma_table table names for each node that was unpacked
        		if(null != cellNodes){
        			for(MANode cellNode : cellNodes){
        				// Cells without a member table or table name are left out of the map.
        				if(matablenames.containsKey(cellNode.getNodeID())){
        					continue;
        				}
        				
                		MemberTableDO memberTableDO;
                    	memberTableDO = cellNode.getMemberTableDO();
                    	
                    	if(null != memberTableDO){
                    		stringVal = memberTableDO.getTableName();
                    		if(null != stringVal){
                    			matablenames.put(cellNode.getNodeID(), stringVal);
                    		}
                    	}
        			}
        		}
        		// Both maps are written even when empty. A failure storing the counts also skips
        		// storing the table names.
        		try{
        			MASessionHelper.getMASession(getSid()).setAttribute(SESSION_STORED_COUNTS, postProcessedCounts);
        			MASessionHelper.getMASession(getSid()).setAttribute(SESSION_STORED_MATABLENAMES, matablenames);
        		} catch(Exception e) {
        			getLog().error(e.getLocalizedMessage(), e);
        		}

		        // Unlock all nodes in the task sequence.
        		if(null != _flowList){
            		// Unlocks nodes in every flow loaded by getMAFlow, including flows that no
            		// task in this sequence reached.
            		for(LoadedFlow lFlow : _flowList){
            			lFlow.flow.unlockAllNodesInTaskSequence(taskSequence, false);
            		}
        		}
        	} finally {

        		// The inner finally releases caching even if unlocking throws. Each release has
        		// its own guard, so one failure does not keep other flows in cache mode.
        		for(MessageCacheState mcs: cacheState.values()) {
        			try {
        				mcs.release();
        			} catch(Throwable t) {
        				getLog().error("Failed to release cache state: ",t);
        			}
        		}
        	}
        }

    }
    
    /**
     * Builds a problem with no node ID or name, as used for nodeless results.
     */
    private MAProblem createProblemFromThrowable(Throwable ae) throws ApplicationException {
    	return createProblemFromThrowable(ae, null, null);
    }
    /**
     * Fills in the message only when the throwable has one. A blank vendor message is then
     * replaced by that message, and missing args become {vendor code or " ", message}. For
     * example, a plain exception with message "table missing" gives args {" ", "table missing"}.
     */
    private MAProblem createProblemFromThrowable(Throwable ae, String nodeID, String nodeName) throws ApplicationException {
    	MAProblem maProblem = new MAProblem(nodeID, nodeName, null, null, ae);
    	
    	if (ae.getMessage() != null) {
    		maProblem.setMessage(ae.getMessage());
    	    
    	    /* Fill in the vendor message and the args when they are missing */
    	    if((maProblem.getVendorMessage() == null ) || (maProblem.getVendorMessage().trim().length() == 0) ) {
    	        maProblem.setVendorMessage(ae.getMessage());
    	        
    	        if(maProblem.getArgs() == null) {
    	          Serializable args[] = new String[2];
    	          
    	          /* add the vendor code if we have it */ 
    	          if (ae instanceof StoredProcessException) {
    	            args[0] = ((StoredProcessException)ae).getVendorCode();
    	          }
    	          else {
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
     * Lazy, so the SID and class name are resolved on first use.
     */
    private Log getLog() {
        if (_log == null) {
            LoggingService ls = LoggingService.getInstance();
            String className = this.getClass().getName();
            _log = ls.getLog(_sid, className);
        }
        return _log;
    }
    
    @SuppressWarnings("unused")
	private void logAllNodeStates() throws ApplicationException{

    }
    
    @SuppressWarnings("unchecked")
	private synchronized MAFlow getMAFlow(String nodeID) throws ApplicationException{
    	
    	if(null == _flowList){
    		_flowList = new ArrayList<LoadedFlow>();
    		List<FlowStateInfoDO> states = getMAConfig().getActiveFlowStateInfoDOList(getSid());
    		if(null != states){
    			for(FlowStateInfoDO fsIDO : states){
    				// Entries whose SID differs from this processor's are ignored.
    				if(!getSid().equals(fsIDO.getSid()))
    					continue;
    				
    				FlowStateID fsID = fsIDO.getFlowStateID();
    				
    				if(null == fsID)
    					continue;
    				
    				FlowBeanState flowBeanState = getMAConfig().getFlowBeanState(fsID);
    				
    				if(null == flowBeanState)
    					continue;
    				
    				if(!(flowBeanState.getCiflow() instanceof MAFlow))
    					continue;
    				
    				MAFlow flow = (MAFlow)flowBeanState.getCiflow();
    				
    				List<CINode> nodes = flow.getNodeReferenceList();
    				
    				// Flows without nodes are never added, so they are neither searched nor
    				// unlocked later.
    				if(null == nodes || nodes.isEmpty())
    					continue;
    				
    				Set<String> nodeIDs = new HashSet<String>();
    				
    				for(CINode node : nodes){
    					nodeIDs.add(node.getNodeID());
    				}
    				
    				LoadedFlow lFlow = new LoadedFlow();
    				lFlow.containedNodes = nodeIDs;
    				lFlow.flow = flow;
    				_flowList.add(lFlow);
    			}
    		}
    	}
    	
        if(null != _flowList){
        	
        	// Look at local cache
        	for(LoadedFlow flowRef : _flowList){
        		
        		if(flowRef.containedNodes.contains(nodeID))
        			return flowRef.flow;
        	}
        	
        	// Ask each flow for the node
        	for(LoadedFlow flowRef : _flowList){
        		if(null == flowRef.flow)
        			continue;
        		if(null != flowRef.flow.getMANodeReference(nodeID)){
        			// Remember the node for later lookups
        			flowRef.containedNodes.add(nodeID);
        			return flowRef.flow;
        		}
        	}
        }
        
        return null;
    }
    
    /**
     * Synchronized so concurrent callers share the one bean fetched from WebAppContext.
     */
    private synchronized MAConfigBean getMAConfig(){
    	if(null == _maConfig){
    		_maConfig = WebAppContext.getMAConfigBean();
    	}
    	
    	return _maConfig;
    }
    
	public SID getSid() {
		return _sid;
	}
}
