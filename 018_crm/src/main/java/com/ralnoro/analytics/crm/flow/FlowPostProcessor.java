package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.CommunicationExportPublishData;
import com.ralnoro.analytics.crm.cm.Publisher;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.StoredProcessException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.task.client.TaskStatus;
import com.ralnoro.analytics.crm.task.ejb.Task;
import com.ralnoro.analytics.crm.task.ejb.TaskManagerLocal;
import com.ralnoro.analytics.crm.task.ejb.TaskManagerLocalFactory;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.task.ejb.TaskSequencePostProcessor;
import com.ralnoro.analytics.crm.util.SystemCheck;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Post-processor for a MAFlow. This is the class which takes the results
 * of a asynchrnous execution and executes the updateAfterAsynchExecution
 * with those results against the nodes that created the TaskSequence of
 * queries.
 * Also when the process completes without errors it fires the flow
 * execution completed event.
 */
public class FlowPostProcessor extends TaskSequencePostProcessor {

  private static final long serialVersionUID = 1L;
  
  /**
   * Transient, so it is not carried through serialization, while _sid is; after deserialization
   * getMAFlow() returns null.
   */
  private transient MAFlow _maFlow;
  private SID _sid;

  /**
   * Transient and lazily rebuilt by getLog(), so a deserialized instance gets its logger back on
   * first use.
   */
  private transient Log _log = null;
  
  public FlowPostProcessor(SID sid, MAFlow maFlow) {
    _sid = sid;
    _maFlow = maFlow;
  }
  
  @Override
  protected void doProcess(TaskSequence taskSequence) throws ApplicationException {

    String taskSeqId = taskSequence.getId();
    
    boolean errorOccurred = false;
    
    // Get a reference to our task manager
    TaskManagerLocal taskMgr = TaskManagerLocalFactory.getTaskManager();
    
    // List of any communication export objects that might have been created
    List commExportPublishData = new ArrayList();

    // Captured once so the finally block resets the proxy mode only when this method changed it.
    boolean needsFlush = ! getMAFlow().getMessageProxy().isManualCaching();
    try {
    	if (needsFlush)
    		getMAFlow().getMessageProxy().setMode(1);
	    getLog().info("Post processing task sequence " + taskSequence.getName());
	    
	    // Now, we have to process the results.  We will collect the results in a list and then
	    // loop through processing them in the order in which they were executed.
	    ArrayList taskResult = new ArrayList(taskSequence.size());
	    Iterator itr = taskSequence.iterator();
	    while (itr.hasNext()) {
	      String nodeName = null;
	      String nodeID = null;
	      MANode node = null;
	      // Per-task try: a failure on one task, including a missing node below, becomes a problem
	      // on the sequence and the loop goes on with the next task.
	      try {
		      Task t = (Task)itr.next();
		      
		      Map propertyMap = null;
		      
		      // Figure out our type.  If it's an MAQueryInterface, then it's an MA task
		      if (t instanceof MAQueryInterface) {
	
		    	  propertyMap = ((MAQueryInterface)t).getProperties();					    	  
		    	  if (propertyMap == null) {
				    	  	StringBuffer stb = new StringBuffer(60);
				    	  	stb.append("Task ")
				    	  		.append(t.getName());
				    	  	stb.append(" does not have a property map, being skipped in post-execution processing");
				    	  	stb.append(nodeName);
				    	  	getLog().warn(stb);
		    	  } else {
					    nodeID = (String)propertyMap.get("node_id"); 
					    nodeName = (String)propertyMap.get("node_name");
		    
					    // Tasks tagged "publish" have no node, so their results are never queued;
					    // their publish data can still be collected below.
					    if (! "publish".equals(nodeID)) {
					    	node = getMAFlow().getMANodeReference(nodeID);
					        // Couldn't find node
					        if (node == null) {
					            StringBuffer stb = new StringBuffer(60);
					            stb.append("Unable to locate node ");
					            stb.append(nodeID).append("/");
					            stb.append(nodeName);
					            getLog().error(stb);
					            throw SystemCheck.createUserException(getSid(),stb);
					        } else {
					          if (getLog().isDebugEnabled()) {
					            StringBuffer stb = new StringBuffer(120);
					            stb.append("In processAsyncTask, processing taskID ");
					            stb.append(taskSeqId).append(" for node ");
					            stb.append(nodeName);
					            stb.append(" of type ").append(node.getClass().getName());
					            getLog().debug(stb.toString());
					          }
					          // We have both the node and the query result.  Add the result to our
					          // list for later processing.
					          Object result = t.getExecutionResult();                                                
					          // Only non-null results are queued. A null result with status
					          // NOT_EXECUTED means the task never ran, so the node undoes its
					          // preparation instead.
					          if (result != null) {
					        	  taskResult.add(result);
					        	  if (result instanceof MAResultData)
					        		  ((MAResultData)result).debugLog(getLog());
					          } else if (t.getStatus().equals(TaskStatus.NOT_EXECUTED)) {
					        	  // The task was cancelled before being executed
					        	  node.executionCancelledCleanup(propertyMap);
					          }
					        }
					      } 
		    	  }			    
				    // Handle a post-execution error of a task without a stored process.
				    // The error is added to the taskSequence problems list here.
				    if ((t.getProblem() != null) &&
				        (t instanceof MAQueryInterface) &&
				        (((MAQueryInterface)t).getStoredProcess() == null)) {
				      MAProblem maProblem = new MAProblem(nodeID, nodeName, null, null, 
				    		  t.getProblem());
				      taskSequence.addProblem(maProblem);
				      errorOccurred = true;
				      StringBuffer errMess = new StringBuffer(80);
				      errMess.append("Exception encountered while processing SAS execution results for ");
				      MAFlow maFlow = getMAFlow();
				      if (maFlow != null) {		      
				    	errMess.append("diagram/campaign ").append(maFlow.getName());
				      }
				      else {
				    	errMess.append("TaskSequence ");
				    	taskSequence.getName();
				      }
				      if (t instanceof MAQueryInterface)
				    	  errMess.append(", Task created by node ")
				    	  		.append(((MAQueryInterface)t).getTaskNodeName());
				      getLog().error(errMess);
				      getLog().dumpStack(t.getProblem(), "error");
				    }

		      // Collect any communication export publish data present in the property map.
		      if ((t.getProblem() == null) &&
		          (t instanceof MAQueryInterface) &&
		    	  (propertyMap != null)){
		        	Object publishDataObject = propertyMap.get(
		        			"CommunicationExportPublish");
		        	
		        	if ((publishDataObject != null) &&
		        		(publishDataObject instanceof CommunicationExportPublishData)) {
		        		commExportPublishData.add(publishDataObject);
		        	}
		      }		      
		    
	      } else {
		      // If we get something else, that's very unexpected.  Log a warning.
		      if (getLog().isWarnEnabled()) {
			      StringBuffer errMess = new StringBuffer(80);
			      
			      errMess.append("Unexpected Task type encountered, Task ")
			      	.append(t.getName());
			      if (getMAFlow() != null) {
			    	  errMess.append(" in diagram/campaign ")
			    	  	.append(getMAFlow().getFlowName());
			      }
			      getLog().warn(errMess);
		      }
	      }
	      
	      } catch (Throwable t) {
		      StringBuffer errMess = new StringBuffer(80);
		      errMess.append("Exception encountered while processing SAS execution results for ");
		      MAFlow maFlow = getMAFlow();
		      if (maFlow != null) {		      
		    	errMess.append("diagram/campaign ").append(maFlow.getName());
		      }
		      else {
			    	errMess.append("TaskSequence ");
			    	errMess.append(taskSequence.getName());
		      }
		      errMess.append(t.getMessage());
		      getLog().error(Log.handleLoggingWithThrowable(errMess, t));
		      MAProblem maProblem = new MAProblem(nodeID, nodeName, null, null, t);
		      taskSequence.addProblem(maProblem);
		      errorOccurred = true;
	      }
	    }
	    
	    Iterator i = taskResult.iterator();
	    while (i.hasNext()) {
	      // Every queued result is cast to MAResultData; any other type throws ClassCastException
	      // out of this method.
	      MAResultData maResult = (MAResultData)i.next();
	      String resultName = maResult.getName();

	      Map propertyMap = maResult.getProperties();
	      String nodeID = null;
	      String nodeName = null;
	      // Node ID comes from the property map when present, otherwise from the base of the
	      // result name.
	      if (propertyMap != null) {
	        nodeID = (String)propertyMap.get("node_id"); 
	        nodeName = (String)propertyMap.get("node_name");
	      } else {
	        // No property map; derive the node ID from the result name.
	        nodeID = MANode.getNodeIDBase(resultName);
	        nodeName = null;
	      }
	      if (! "publish".equals(nodeID)) {
		      MANode node = getMAFlow().getMANodeReference(nodeID);
		      // Couldn't find node
		      if (node == null) {
	              StringBuffer stb = new StringBuffer(60);
	              stb.append("Unable to locate node ").append(nodeID).append(" / ");
	              stb.append(nodeName);
	              getLog().error(stb);
	              // Not caught inside this loop. It leaves doProcess after the finally block, so
	              // the executing flag is not cleared and no completion event is fired.
	              throw SystemCheck.createUserException(getSid(),stb);
		      } else {
		    	// The node's own name replaces the one from the property map for the log and
		    	// problem entries below.
		    	nodeName = node.getNodeName();
		        if (getLog().isDebugEnabled()) {
		          StringBuffer stb = new StringBuffer(120);
		          stb.append("In processAsyncTask, processing taskID ");
		          stb.append(taskSeqId).append(" for node ");
		          stb.append(nodeName);
		          stb.append(" of type ").append(node.getClass().getName());
		          getLog().debug(stb.toString());
		        }
		        try {
	                getLog().info("Begin update after async execution for node " + nodeName);
	                node.updateAfterAsynchExecution(maResult);                               
		        } catch (Throwable ae) {	      
		          MAProblem maProblem = new MAProblem(nodeID, nodeName, null, null, ae);
		          if (ae.getMessage() != null) {
		            maProblem.setMessage(ae.getMessage());
		            // The vendor message and args are filled from the exception only when they are
		            // blank. args[0] is the vendor code for a StoredProcessException, otherwise a
		            // single space; args[1] is the message.
		            if (maProblem.getVendorMessage() == null ||
		                maProblem.getVendorMessage().trim().length() == 0) {
		              maProblem.setVendorMessage(ae.getMessage());
		              if (maProblem.getArgs() == null) {
		                Serializable[] args = new String[2];
		                // Make sure the args are properly set from a StoredProcessException.
		                if (ae instanceof StoredProcessException) {
		                  args[0] = ((StoredProcessException)ae).getVendorCode();
		                } else {
		                  args[0] = " ";
		                }
		                args[1] = ae.getMessage();
		                maProblem.setArgs(args);
		              }
		            }                     
		          }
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
		          getLog().error(Log.handleLoggingWithThrowable(errMess.toString(), ae));
		        }                     
		      }	    	  
	      }
	    }
	    
	    // If we have any communication export objects, publish them now that all the
	    // results have been processed.
	    if (commExportPublishData.size() > 0) {            	
	    	SID sid = getSid();
	    	Campaign campaign = getMAFlow().getCampaign();
	    	
	    	Publisher publisher = new Publisher(sid, campaign, commExportPublishData);
	    	publisher.publishCommunicationExports();
	    }
	    
	} finally {
      getMAFlow().unlockAllNodesInTaskSequence(taskSequence);            
      if (needsFlush)
    	  getMAFlow().getMessageProxy().flushAndResetMode();      
	}    

    // Set executing state in flow to false.  Do it before firing the event in case the event causes an
    // UI listener to immediately query the executing state.
	getMAFlow().getFlowDOBrief().setExecuting(false);            

    // If no error occurred, fire a flow event to indicate that this flow has finished running
    if (!errorOccurred && getMAFlow().isAsyncExecutionClean()) {
        
	      if (getLog().isDebugEnabled()) {
	        logAllNodeStates();
	      }
	      // The event code 103 is repeated in the debug message below; keep both in step.
	      taskMgr.fireFlowEvent(getMAFlow().getMASession().getSessionId(),
	                            103,
	                            getMAFlow().getId());
	      if (getLog().isDebugEnabled()) {
	        StringBuffer stb = new StringBuffer(120);
	        stb.append("FlowPostProcessor Fired event to signal UI with EXECUTION COMPLETED event type (");
	        stb.append(103).append("), flow ID ");
	        stb.append(getMAFlow().getId()).append(" and UserName ");
	        stb.append(getMAFlow().getMASession().getMAUser().getUserName());
	        getLog().debug(stb);
	      }
    }
  }
  
  /**
   * Finds the nodes executed in a task sequence.
   * @param taskSequence the list of tasks
   * @return a list of node IDs that were executed in
   *         the task sequence, skipping consecutive
   *         duplicate IDs.
   */
  private List extractIDsFromTaskSequence(List taskSequence) {
    List idList = new ArrayList();
    if (taskSequence != null) {
      String lastID = "";
      Iterator i = taskSequence.iterator();  
      while (i.hasNext()) {
        Task task = (Task)i.next();
        String nodeID = MANode.getNodeIDBase(task.getName());
        if (!lastID.equals(nodeID) && nodeID != null) {
          lastID = nodeID;
          idList.add(nodeID);
        }
      }      
    }
    return idList;
  }
  
  /**
   * Built on demand because _log is transient; the logger is bound to this instance's SID.
   */
  private Log getLog() {
	  if (_log == null) {
		  LoggingService ls = LoggingService.getInstance();
		  String className = this.getClass().getName();	    
		  _log = ls.getLog(_sid, className);
	  }
	  
	  return _log;
  }
  
  private void logAllNodeStates() throws ApplicationException {
    if (getLog().isDebugEnabled()) {
      getLog().debug("Logging all node states prior to sending EXECUTION COMPLETE msg");
      if (getMAFlow().getNodeReferenceList() == null)  {
        getLog().debug("NULL NODE LIST");
      } else {
        StringBuffer stb = new StringBuffer();
        stb.append("     State of node ");
        // The buffer keeps the fixed prefix and is cut back to it for each node, so a null node
        // logs just the prefix.
        int initialLth = stb.length();
        Iterator nodeIter = getMAFlow().getNodeReferenceList().iterator();
        while (nodeIter.hasNext()) {
          stb.setLength(initialLth);
          MANode maNode = (MANode)nodeIter.next();
          if (maNode != null) {
            if (maNode.getNodeDO() != null) {
              stb.append(maNode.getNodeDO().getId());
              stb.append(" state in NodeDO is ");
              stb.append(Integer.toString(maNode.getNodeDO().getNodeState()));
              if (maNode.getNodeDataDO() != null) {
                stb.append(", state in NodeDataDO is ");
                stb.append(Integer.toString(maNode.getNodeDataDO().getNodeState()));
              }
            } else {
              stb.append("node with null NodeDO encountered!!");
            }
          }
          getLog().debug(stb);
        }
      }
    }
  }

public MAFlow getMAFlow() {
	return _maFlow;
}

public SID getSid() {
	return _sid;
}
  
}
