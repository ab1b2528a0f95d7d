/*
 * Finishes a flow's task-sequence run in two passes. The first pass walks the tasks, keeps their
 * execution results and records problems and failed communication nodes. The second pass feeds
 * each kept result back into its node. The failed comm node IDs build up in the task-sequence
 * property "commNodeIDFailedList", which both passes share and which is handed to comm nodes whose
 * result succeeded. A finally block then writes the campaign execution history and runs a chain of
 * publish, unlock and completion runnables, so the nodes are unlocked and the cached messages are
 * flushed even when a pass throws.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.CampaignDOCoreHelper;
import com.ralnoro.analytics.crm.cm.CommunicationExportPublishData;
import com.ralnoro.analytics.crm.cm.Publisher;
import com.ralnoro.analytics.crm.cm.client.CampaignBriefDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.ejb.ExportCSVResultData;
import com.ralnoro.analytics.crm.custdata.ejb.MAControlGroupResultData;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.StoredProcessException;
import com.ralnoro.analytics.crm.flow.client.CampaignExecutionHistoryDO;
import com.ralnoro.analytics.crm.flow.client.CommOccurDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.client.ExecutableRunnable;
import com.ralnoro.analytics.crm.task.client.TaskStatus;
import com.ralnoro.analytics.crm.task.ejb.Task;
import com.ralnoro.analytics.crm.task.ejb.TaskManagerBean;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.task.ejb.TaskSequencePostProcessor;
import com.ralnoro.analytics.crm.task.queue.ChainedPostProcessor;
import com.ralnoro.analytics.crm.util.SystemCheck;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The FlowPostProcessor encapsulates the final analysis of a Task Sequence run for an MA flow. It provides post-processing of the
 * SAS execution results stored in the Task Sequence task results. The post-processor also determines the outcome of a Task Sequence
 * run and sends the appropriate events to the client.
 */
public class FlowPostProcessor extends TaskSequencePostProcessor {
	/**
	 * Kept out of serialization, so after the object is deserialized it is null and getMAFlow
	 * returns null until a new instance is built.
	 */
	private static final long serialVersionUID = 1L;
	private transient MAFlow _maFlow;
	private SID _sid;
    /**
     * Created lazily by getLog; being transient, it is rebuilt there after deserialization.
     */
    private transient Log _log = null;
 
	/**
	 * Constructor for the FlowPostProcessor class.
	 * 
	 * @param sid - The session ID.
     * @param maFlow - Marketing automation flow.
	 */
	public FlowPostProcessor(SID sid, MAFlow maFlow) {
		// Neither argument is checked; a null flow makes doProcess fail the first time it calls
		// getMAFlow().
		_sid = sid;
		_maFlow = maFlow;
	}

	/**
	 * Analyses a finished task sequence: collects results and problems, updates the nodes, records
	 * campaign history and then runs the post-processing chain. Exceptions thrown by the second
	 * pass leave the method only after the finally block has unlocked the nodes and fired its
	 * runnables.
	 */
	@Override
	protected void doProcess(TaskSequence taskSequence) throws ApplicationException {
	    
		// This check runs before the try block, so a null sequence throws without any of the
		// unlock or flush work in the finally block.
		if (taskSequence == null) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Null TaskSequence passed to FlowPostProcessor");
            getLog().error(errMess);
            throw new ApplicationException(errMess);
		}
        String taskSeqId = taskSequence.getId();
        // A missing "isExecuteCampaign" property counts as false, so no execution history or
        // occurrence record is built.
        Boolean executeCampaignProperty = (Boolean)    taskSequence.getProperty("isExecuteCampaign");
        boolean isExecuteCampaign = false;
        if(executeCampaignProperty != null)
        	isExecuteCampaign = executeCampaignProperty.booleanValue();
		boolean errorOccurred = false;

		TaskManagerBean taskMgr = WebAppContext.getTaskManagerBean();
		
		// We need to flush any messages which were cached during this postprocessing
		Object reservation = null;

		// A node whose ID matches this property still gets its result collected in the first pass,
		// but the second pass skips updateAfterAsynchExecution for it.
		String skipNodeId = (String)taskSequence.getProperty("RefreshedNodeId");

		// Execution time is the latest task finish time minus this start time; the end value is
		// raised task by task in the first pass.
		long taskSequenceStartTime = taskSequence.getStartTime();
		Date taskSequenceStartDate = taskSequence.getStartDate();
		long taskSequenceEndTime = 0;
		// Set once any comm node's result in the second pass is OK; it becomes the history's
		// at-least-partial-success flag.
		boolean isSuccessfulCommNode = false;
		CampaignExecutionHistoryDO campaignExecutionHistoryDO = null;
		// The history object exists only for campaign execution, and the finally block reads it
		// only under the same flag.
		if(isExecuteCampaign)
			campaignExecutionHistoryDO = new CampaignExecutionHistoryDO();
		// Holds CommunicationExportPublishData objects from tasks without problems; the publish
		// runnable is built only if it is non-empty.
		List commExportPublishData = new ArrayList();
		Runnable publishRunnable = null;

		// The same node ID can land here more than once, for example a not-executed comm node that
		// also has a problem. Only whether the list is empty is tested later.
		List<String> unSuccessfulCommNodeSet = new ArrayList<String>();
		try {
			// Enable message caching to reduce a flurry of messages at the conclusion of processing
			reservation = getMAFlow().getMessageProxy().requestMessageCaching(true);
			getLog().info("Post processing task sequence " + taskSequence.getName());
	
			// Collects the non-null execution results in task order for the second pass.
			ArrayList taskResult = new ArrayList(taskSequence.size());
			Iterator itr = taskSequence.iterator();
			while (itr.hasNext()) {
				String nodeName = null;
				String nodeID = null;
				MANode node = null;
				boolean isCommNode = false;
				// Each task has its own try, so an exception on one task becomes a problem on the
				// sequence and the loop moves on to the next task.
				try {
					Task t = (Task) itr.next();
					Map propertyMap = null;
				
					// Only query tasks carry the property map that links a task to its node; any
					// other task type is only logged.
					if (t instanceof MAQueryInterface) {
						propertyMap = ((MAQueryInterface) t).getProperties();
						if (propertyMap == null) {
	                        StringBuffer stb = new StringBuffer(60);
	                        stb.append("Task ");
	                        stb.append(t.getName());
	                        stb.append(" does not have a property map, being skipped in post-execution processing");
	                        stb.append(nodeName);
                            getLog().warn(stb);
						} else {
						    // Example: tasks finishing at 1500 and then 1200 leave the end time at
						    // 1500.
						    long taskEnd = t.getFinishedTime();
						    if(taskEnd > taskSequenceEndTime)
						        taskSequenceEndTime = taskEnd;
						
						    nodeID = (String)propertyMap.get("node_id");
						    nodeName = (String) propertyMap.get("node_name");
						    node = getMAFlow().getMANodeReference(nodeID);
						    // Comm-node status decides whether failures are added to
						    // unSuccessfulCommNodeSet.
						    isCommNode = node != null && node instanceof MACommunicationNode;
						
						    // The "publish" ID has no node in the flow, so the lookup check and
						    // the result collection are skipped for it.
						    if (!"publish".equals(nodeID)) {
						        if (node == null) {
	                                StringBuffer stb = new StringBuffer(60);
	                                stb.append("Unable to locate node ");
	                                stb.append(nodeID);
	                                stb.append("/");
	                                stb.append(nodeName);
	                                getLog().error(stb);
	                                // This exception is caught by the per-task catch below, which
	                                // turns it into an MAProblem and sets errorOccurred.
	                                throw SystemCheck.createUserException(getSid(), stb);
						        }
						        if (getLog().isDebugEnabled()) {
	                                StringBuffer stb = new StringBuffer(120);
	                                stb.append("In processAsyncTask, processing taskID ");
	                                stb.append(taskSeqId).append(" for node ");
						            stb.append(nodeName);
						            stb.append(" of type ").append(node.getClass().getName());
						            getLog().debug(stb.toString());
						        }
						        Object result = t.getExecutionResult();
						        if (result != null) {
						        	taskResult.add(result);
                                    if (result instanceof MAResultData)
                                        ((MAResultData) result).debugLog(getLog());
						        } else {
						            // A task with no result and NOT_EXECUTED status has its node
						            // cleaned up. A task with no result and any other status only
						            // reaches the problem check below.
						            if (t.getStatus().equals(TaskStatus.NOT_EXECUTED)) {
						                //the task was not executed; this sometimes happens when there are execution dependencies in a flow and one of the upstream
						                //nodes in the path of the node in this task fails
						                node.executionCancelledCleanup(propertyMap);
						                if (isCommNode) {
						                    unSuccessfulCommNodeSet.add(node.getNodeID());
						                	// A missing "count_only" entry counts as false, so
						                	// only count-only runs keep the comm node out of the
						                	// shared failed list.
						                	if(propertyMap.get("count_only") == null || !(boolean)(Boolean)propertyMap.get("count_only")){
						                		Set<String> failedComms = (Set<String>)taskSequence.getProperty("commNodeIDFailedList");
                                                if(failedComms == null) {
                                                    // The synchronized set is created on first use and
                                                    // stored back on the sequence, so every later lookup
                                                    // of the property shares the same set.
                                                    failedComms = Collections.synchronizedSet(new HashSet<String>());
                                                    taskSequence.addProperty("commNodeIDFailedList", failedComms);
                                                }
						                	    failedComms.add(node.getNodeID());
						                	}
						                }
						            }
						        } 
						    }
						} // End else
						
						// Collect any communication export publish data from tasks that completed without problems
						if (t.getProblem() == null && t instanceof MAQueryInterface && propertyMap != null) {
							Object publishDataObject = propertyMap.get("CommunicationExportPublish");
							if((publishDataObject != null) && (publishDataObject instanceof CommunicationExportPublishData))
								commExportPublishData.add(publishDataObject);
						}
						
						// Identify the actual error to report for the task
						if (t.getProblem() != null) {
							// A query task without a stored process is always an error, whatever
							// its result holds.
							if (t instanceof MAQueryInterface && ((MAQueryInterface) t).getStoredProcess() == null) {
								logStoredProcessError(t, taskSequence, nodeID, nodeName);
							    errorOccurred = true;
								if (isCommNode)
									unSuccessfulCommNodeSet.add(nodeID);
							} else {
								// With a stored process, a null result is always an error. An
								// MAResultData is an error only when its logging is not suppressed
								// and it is not OK or carries a message. Any other result type is
								// not an error here.
								if (t.getExecutionResult() == null) {
									logStoredProcessError(t, taskSequence, nodeID, nodeName);
								    errorOccurred = true;
								} else if (t.getExecutionResult() instanceof MAResultData) {
								    MAResultData maResultData = (MAResultData) t.getExecutionResult();
								    if (!maResultData.isSuppressFlowPostProcessorErrorLogging() 
								            && (!maResultData.getResultsOK() || maResultData.getErrorMessage() != null)) {
								        logStoredProcessError(t, taskSequence, nodeID, nodeName);
								        errorOccurred = true;
								    }
								}
								
								// The comm node is marked unsuccessful whenever the task has a
								// problem, even when no error was logged for it.
								if(isCommNode)
									unSuccessfulCommNodeSet.add(nodeID);
							}
						}
					}
					else {
                        // Unrecognised task types add no problem and do not set errorOccurred.
                        if (getLog().isWarnEnabled()) {
                            StringBuffer errMess = new StringBuffer(80);
                            errMess.append("Unexpected Task type encountered, Task ");
                            errMess.append(t.getName());
                            if (getMAFlow() != null) {
                                errMess.append(" in diagram/campaign ");
                                errMess.append(getMAFlow().getFlowName());
                            }
                            getLog().warn(errMess);
                        }
                    }

				} catch (Throwable t) {
                    StringBuffer errMess = new StringBuffer(80);
                    errMess.append("Exception encountered while processing SAS execution results for ");
                    
                    MAFlow maFlow = getMAFlow();
                    if (maFlow != null) {
                        errMess.append("diagram/campaign ");
                        errMess.append(maFlow.getName());
                    } else {
                        errMess.append("TaskSequence ");
                        errMess.append(taskSequence.getName());
                    }

                    errMess.append(t.getMessage());
                    getLog().error(errMess, t);

					// Recording the problem on the sequence makes ProblemReport.hasProblems true,
					// which drives the campaign-message branch later.
					MAProblem maProblem = new MAProblem(nodeID, nodeName, null, null, t);
                    taskSequence.addProblem(maProblem);
					
                    errorOccurred = true;
					if (isCommNode)
						unSuccessfulCommNodeSet.add(nodeID);
				}
	
			}
	
	
			// Process execution for the node queries now
			Iterator i = taskResult.iterator();
	
			while (i.hasNext()) {
				// The cast requires every collected result to be an MAResultData; this loop has no
				// catch of its own outside the per-node update.
				MAResultData maResult = (MAResultData) i.next();
				String resultName = maResult.getName();
				Map propertyMap = maResult.getProperties();
				String nodeID = null;
				String nodeName = null;
                if (propertyMap != null) {
                    nodeID = (String)propertyMap.get("node_id");
                    nodeName = (String)propertyMap.get("node_name");
                } else {
                    // With no property map, the node ID is derived from the result name and the
                    // node name stays null.
                    nodeID = MANode.getNodeIDBase(resultName);
                    nodeName = null;
                }
                String queryType = propertyMap != null ? (String)propertyMap.get("query_type") : null;
                
                // Special handling for CI360 upload results
				if("tng_upl".equals(queryType)) {
					ExportCSVResultData exportCSVResultData = null;
					try {
						// A wrong result type becomes a user exception that names the node instead
						// of a raw ClassCastException.
						exportCSVResultData = (ExportCSVResultData) maResult;
					} catch (ClassCastException e) {
                        StringBuffer stb = new StringBuffer(60);
                        stb.append("Expecting but did not get maResult type ExportCSVResultData. ");
                        stb.append(nodeID);
                        stb.append(" / ");
                        stb.append(nodeName);
                        getLog().error(stb);
                        throw SystemCheck.createUserException(getSid(), stb);
					}
					
					String dataDescriptorId = exportCSVResultData.getDataDescriptorId();
					MANode node = getMAFlow().getMANodeReference(nodeID);
					if (node == null) {
                        StringBuffer stb = new StringBuffer(60);
                        stb.append("Unable to locate node ").append(nodeID);
                        stb.append(" / ");
                        stb.append(nodeName);
                        getLog().error(stb);
                        throw SystemCheck.createUserException(getSid(), stb);
					}

					NodeDataDO nodeDataDO = node.getNodeDataDO();
					boolean isCommNode = (node instanceof MACommunicationNode);
					boolean isCellNode = (nodeDataDO instanceof MarketingCellNodeDataDO);
					// For cell nodes the descriptor ID is stored only when one came back, and the
					// sharing status is set to "Shared" whatever the result.
					if (isCellNode) {
						MarketingCellNodeDataDO marketingCellNodeDataDO = (MarketingCellNodeDataDO) nodeDataDO;
						if (dataDescriptorId != null)
							marketingCellNodeDataDO.setDataDescriptorId(dataDescriptorId);
						// Since we uploaded data to CI360, set the status here explicitly
						marketingCellNodeDataDO.setCI360CellSharingStatus("Shared");
						node.setNodeDataDO(nodeDataDO);
					} else if (isCommNode) {
					    getLog().debug("doProcess() CI360 export task result processing.");
					    // Pass the failed comm list along with a successful result
						Set<String> failedComms = (Set<String>)taskSequence.getProperty("commNodeIDFailedList");
						// The shared failed list goes to the node only with a successful result; a
						// plain HashMap is created when the result has no properties.
						if(failedComms != null && maResult.getResultsOK()) {
							Map queryPropMap = maResult.getProperties();
							if(queryPropMap == null) {
								queryPropMap = new HashMap();
								maResult.setProperties(queryPropMap);
							}
							queryPropMap.put("commNodeIDFailedList", failedComms);
						}
						node.updateAfterAsynchExecution(maResult);			

		                // A failed result for an executed comm node puts the node into the failed list
					    if(propertyMap != null && !maResult.getResultsOK() && propertyMap.get("execution_id") != null) {

							failedComms = (Set<String>)taskSequence.getProperty("commNodeIDFailedList");
				        	if(failedComms == null) {
				        		failedComms = Collections.synchronizedSet(new HashSet<String>());
								taskSequence.addProperty("commNodeIDFailedList", failedComms);
				        	}
						    failedComms.add(node.getNodeID());
					    }
					} else {
                        StringBuffer stb = new StringBuffer(60);
                        stb.append("Expecting but did not get a NodedataDO type MarketingCellNodeDataDO");
                        stb.append(" or MANode type MACommunicationNode. ");
                        stb.append(nodeID);
                        stb.append(" / ");
                        stb.append(nodeName);
                        getLog().error(stb);
                        throw SystemCheck.createUserException(getSid(), stb);
                    }
					// Upload results skip the generic node update below.
					continue;
				}
				
				// The "publish" result has no node to update.
				if (!"publish".equals(nodeID)) {
					MANode node = getMAFlow().getMANodeReference(nodeID);
					if (node == null) {
                        StringBuffer stb = new StringBuffer(60);
                        stb.append("Unable to locate node ").append(nodeID);
                        stb.append(" / ");
                        stb.append(nodeName);
                        getLog().error(stb);
                        throw SystemCheck.createUserException(getSid(), stb);
					}
					// The name stored on the node replaces the one from the property map in the
					// later logs and problems.
					nodeName = node.getNodeName();
					boolean isCommNode = (node instanceof MACommunicationNode);
			    	if (getLog().isDebugEnabled()) {
                        StringBuffer stb = new StringBuffer(120);
                        stb.append("In processAsyncTask, processing taskID ");
                        stb.append(taskSeqId).append(" for node ");
                        stb.append(nodeName);
			    		stb.append(" of type ").append(node.getClass().getName());
			    		getLog().debug(stb.toString());
			    	}
					// The refreshed node is left unchanged, so an update it already received is
					// not applied twice.
					if (!node.getNodeID().equals(skipNodeId)) {
					    // Set inside the try or the catch and read in the finally, so the failed
					    // list is updated whether or not the update threw.
					    boolean failedComm = false;
					    try {
			                getLog().info("Begin update after async execution for node " + nodeName);
			                // The optimize flag is set only for the length of this update and is
			                // cleared in the finally block.
			                if (node instanceof MACommunicationNode)
			                	((MACommunicationNode)node).setOptimizeExecution(((MACommunicationNode)node).isOptimizedData());
	
			                Set<String> failedComms = (Set<String>)taskSequence.getProperty("commNodeIDFailedList");
							// Same hand-off as in the upload branch, but here a synchronized map
							// is created when the result has no properties.
							if(failedComms != null && isCommNode && maResult.getResultsOK()) {
								Map queryPropMap = maResult.getProperties();
								if(queryPropMap == null) {
									queryPropMap = Collections.synchronizedMap(new HashMap());
									maResult.setProperties(queryPropMap);
								}
								queryPropMap.put("commNodeIDFailedList", failedComms);
							}
							node.updateAfterAsynchExecution(maResult);
			                
						    // As in the upload branch, a failed result counts as a failed comm
						    // only when the properties carry an "execution_id".
						    if(isCommNode && propertyMap != null && !maResult.getResultsOK() && propertyMap.get("execution_id") != null)
						    	failedComm = true;

			                
			                // A control-group result with a warning adds a warning to the node; it
			                // does not set errorOccurred.
			                if (node instanceof MACommunicationNode && maResult instanceof MAControlGroupResultData) {
                                MAControlGroupResultData controlGroupResult = (MAControlGroupResultData)maResult;
                                if (controlGroupResult.isContainsWarningErrorMessage()) {
                                    if (getLog().isWarnEnabled()) {
                                        StringBuilder stb = new StringBuilder();
                                        stb.append(controlGroupResult.getCommName());
                                        stb.append(": The control group ");
                                        stb.append(controlGroupResult.getControlGroupName());
                                        stb.append(" was not populated because the requested control group size was too large to be populated using the available audience from the incoming cell.");
                                        stb.append(" The control group must be less than or equal to 50% of the total incoming cell population.");
                                        getLog().warn(stb.toString());
                                    }

			                        //ask the node to add a warning message; the behavior depends on the setting (fail or not fail)
			                        String[] args = new String[1];
			                        args[0] = controlGroupResult.getControlGroupName();
			                        ErrorCode errCode;
			                        // A setting of 0, which getCampControlGroupSetting also
			                        // returns when there is no campaign or brief, picks the "not
			                        // created" code; any other value picks the "not executed"
			                        // code.
			                        if (this.getCampControlGroupSetting() == 0) 
			                            errCode = ErrorCode.EXECUTE_CONTROL_GROUP_NOT_CREATED_SIZE_TOO_HIGH;
			                        else
			                            errCode = ErrorCode.EXECUTE_CONTROL_GROUP_NOT_EXECUTED_SIZE_TOO_HIGH;
			         
			                        MAProblem maProblem = new MAProblem("validationWarning", 
			                        			errCode, node.getNodeID(), node.getNodeName(), args);
			                        node.addWarningMessage(maProblem);
			                    }
			                }
			                

			                
                        	// Reached only when the update did not throw, so a comm node that
                        	// threw never counts as a success.
                        	if(isCommNode && maResult.getResultsOK())
                        		isSuccessfulCommNode = true;		                
					    } catch (Throwable t) {  
	                        // A comm node that threw joins the failed list only if its properties
	                        // carry an "execution_id", the same test as for a failed result.
	                        if(isCommNode && propertyMap != null && propertyMap.get("execution_id") != null)
	    				    	failedComm = true;
	
							String campName = null;
							String campId = null;
							
							MAFlow maFlow = getMAFlow();
							
							if (maFlow.getCampaignDO() != null) {
								campName = maFlow.getCampaignDO().getName();
								campId = maFlow.getCampaignDO().getId();
							}
							
							MAProblem maProblem;
							
							// With a campaign, the problem is built with the campaign ID and name
							// first and the node ID and name after; without one, the node ID and
							// name come first.
							if(campName != null) {
								maProblem = new MAProblem(campId, campName, nodeID, nodeName, t);
							} else {
								maProblem = new MAProblem(nodeID, nodeName, null, null, t);
							}
							
							// The exception message becomes the problem's message, and also its
							// vendor message if that is empty or blank.
							if(t.getMessage() != null) {
								maProblem.setMessage(t.getMessage());
								if (maProblem.getVendorMessage() == null || maProblem.getVendorMessage().trim().length() == 0) {
									maProblem.setVendorMessage(t.getMessage());
									
									// Make sure the problem carries args: the vendor code and the message
									if(maProblem.getArgs() == null) {
										// Args are filled only when none exist: the vendor code
										// for a StoredProcessException, otherwise a single space,
										// and then the exception message.
										Serializable[] args = new String[2];
										
										if(t instanceof StoredProcessException) {
											args[0] = ((StoredProcessException)t).getVendorCode();
										} else {
											args[0] = " ";
										}
										
										args[1] = t.getMessage();
										maProblem.setArgs(args);
									}
								}
									
									
							}
							
							if(maProblem == null) {
								getLog().warn("Null error report created from exception ", t);
							} else {
							    taskSequence.addProblem(maProblem);
							}

							// Marking the node dirty and setting errorOccurred makes this failure
							// count toward the campaign-message branch.
							node.markDirty();
		                    errorOccurred = true;

	                    	StringBuffer errMess = new StringBuffer(120);
	                    	errMess.append("processAsyncTask - error in post-async execution processing node ");
	                    	errMess.append(nodeName + " in campaign=" + campName);
	                    	getLog().error(errMess.toString(), t);
				    	} finally {
						    // Runs for comm nodes whether or not the update threw, so the optimize
						    // flag is always cleared.
						    if(node instanceof MACommunicationNode) {
						    	((MACommunicationNode)node).setOptimizeExecution(false);
						    	if(failedComm) {
						    		Set<String> failedComms = (Set<String>)taskSequence.getProperty("commNodeIDFailedList");
					        		if(failedComms == null) {
	            				   		failedComms = Collections.synchronizedSet(new HashSet<String>());
	        							taskSequence.addProperty("commNodeIDFailedList", failedComms);
					        		}
		        				    failedComms.add(node.getNodeID());
						    		
						    	}
						    }
				    	}
					} else {
                    	getLog().debug("Skipping updateAfterAsyncExecution for node " + nodeName);
					}
				}
			}
			// Problems added elsewhere on the sequence also count, so the error flag is not based
			// only on the problems seen in this method.
			if (!errorOccurred) {
			    errorOccurred = ProblemReport.hasProblems(taskSequence.getProblemReport());
			}
			
			// Publishing is deferred into a runnable so that it runs as the first step of the
			// chain built in the finally block.
			if(commExportPublishData.size() > 0) {
				final List finalPublishData = commExportPublishData;
				final SID sid = getSid();
				publishRunnable = new Runnable() {
					public void run() {
						try {
							Campaign campaign = getMAFlow().getCampaign();
							Publisher publisher = new Publisher(sid, campaign, finalPublishData);
							publisher.publishCommunicationExports();
						} catch (ApplicationException e) {
							getLog().error(e);
						}
					}
				};
			}

		} finally {
            
            // Record the execution details when a campaign was executed
		    Campaign campaign = getMAFlow().getCampaign();
            CampaignDO campaignDO = campaign != null ? campaign.getCampaignDO() : null;
		    // Each field used below is set only for campaign execution; otherwise the history
		    // stays null.
		    if(isExecuteCampaign) {
			    campaignExecutionHistoryDO.setUsedOptimizationData(campaign.isOptimizedData());
				if(unSuccessfulCommNodeSet != null && unSuccessfulCommNodeSet.size() > 0)
					campaignExecutionHistoryDO.setUnsuccessfulCommSet(unSuccessfulCommNodeSet);
				campaignExecutionHistoryDO.setAtLeastPartialSuccess(isSuccessfulCommNode);
			
	            // Create the occurrence record for this execution
		        OccurenceDO odo = new OccurenceDO();
                MASessionInterface session = MASessionHelper.getMASession(getSid());
	            odo.setUserName(session.getMAUser().getDisplayableUserName());
	            // The status ID is "_18" when any comm node was unsuccessful and "_10" otherwise.
	            if(unSuccessfulCommNodeSet != null && unSuccessfulCommNodeSet.size() > 0)
	            	odo.setStatusId("_18");
	            else
	            	odo.setStatusId("_10");	            	

                odo.setClientType(session.getMAUser().getClientType());
                // A client type of 0 is logged only at debug level; the value is stored unchanged.
                if (getLog().isDebugEnabled() && 0 == odo.getClientType()) {
                    getLog().debug("client type of unknown in FlowPostProcessor for TaskSequence " + taskSequence.getName());
                }
	            // Example: a start at 1000 and a latest finish at 4000 give an execution time of
	            // 3000.
	            odo.setExecutionTime(taskSequenceEndTime - taskSequenceStartTime);
	            odo.setExportDate(taskSequenceStartDate);

	            campaignExecutionHistoryDO.setExecutionRecord(odo);
	            // Lists the comm nodes whose state is now 4, so it relies on the second pass
	            // having updated the node states.
	            campaignExecutionHistoryDO.setSuccessfulCommunicationOccurrences(getSuccessfulCommOccurrences(campaign));
	        
	            // Without a campaign DO there is nothing to hold the history, so client update
	            // events are turned off.
	            if (campaignDO != null) {
	                campaignDO.setCampaignExecutionHistoryDO(campaignExecutionHistoryDO);
	            } else {
	                // No campaign DO to hold the history, so the client is not updated
	                taskSequence.setUpdateClientEvent(false);
	            }
			}
		
			
            // Copied into final locals so the anonymous runnables below can capture them.
            final TaskSequence finalTS = taskSequence;
            final Object finalReservation = reservation;
            // Unlocks the nodes and then ends the message caching requested at the start, so the
            // cached messages go out together.
            Runnable unlockRunnable = new Runnable() {
    			public void run() {
        			try {
        			    getMAFlow().unlockAllNodesInTaskSequence(finalTS);
        			    getMAFlow().getMessageProxy().flushAndResetMode(finalReservation);
        			} catch (ApplicationException e) {
                        getLog().error(e);
        			}
    			}
    		};


	        // Fire completion event to signal the flow executed
    		final boolean finalErrOccurred = errorOccurred;
            // Always clears the executing flag. The completion event fires only when there was no
            // error and the flow reports its async execution as clean.
            final Runnable doneExecutingRunnable = new Runnable() {
                public void run() {
                    getMAFlow().getFlowDOBrief().setExecuting(false);
                    // only fire the event if no error occurred and getMAFlow().isAsyncExecutionClean()
                    if (!finalErrOccurred && getMAFlow().isAsyncExecutionClean()) {
                        try {
                            if (getLog().isDebugEnabled()) {
                                logAllNodeStates();
                            }

                            // Signal the UI that execution completed
                            taskMgr.fireFlowEvent(getMAFlow().getMASession().getSessionId(), 103, 
                                  getMAFlow().getId());

                            if (getLog().isDebugEnabled()) {
                                StringBuilder stb = new StringBuilder(120);
                                stb.append("FlowPostProcessor Fired event to signal UI with EXECUTION COMPLETED event type (");
                                stb.append(103);
                                stb.append("), flow ID ");
                                stb.append(getMAFlow().getId());
                                stb.append(" and UserName ");
                                stb.append(getMAFlow().getMASession().getMAUser().getDisplayableUserName());
                                getLog().debug(stb);
                            }
                        } catch (ApplicationException e) {
                            getLog().error(e);
                        }
                    }
                }   
            };


            // A campaign message is posted only when an error occurred, the campaign DO exists and the client
            // is to be updated; the post-processing chain runs in either case.
            if (!errorOccurred || (campaignDO == null || (!taskSequence.isUpdateClientEvent()))) {
            	ExecutableRunnable postProcessing = buildRunnableChain(publishRunnable, unlockRunnable, doneExecutingRunnable);
            	postProcessing.run();
            } else {
				ProblemReport problems = taskSequence.getProblemReport();
				if (problems != null && problems.hasProblems()) {
					MAUser maUser = getMAFlow().getMAUser();
                    String userName = "unknown";
                    if (maUser != null) {
                        userName = maUser.getDisplayableUserName();
                        // Falls back to the login name when the displayable name is null or empty;
                        // if there is no user at all, "unknown" is used.
                        if (userName == null || userName.length() < 1) {
                            userName = maUser.getUserName();
                        }
                    }
					CampaignDOCoreHelper.newCampaignMessage(getSid(), campaignDO, "UpdateCountsFailed", userName, problems);
				}
            	ExecutableRunnable postProcessing = buildRunnableChain(publishRunnable, unlockRunnable, doneExecutingRunnable);
            	postProcessing.run();
            }
		}
	}

	/**
	 * Links the runnables from last to first, so the first non-null one is the head and runs
	 * first. Null entries are skipped: (null, unlock, done) gives unlock, then done. Returns null
	 * only when no runnable is given or all are null.
	 */
	private ExecutableRunnable buildRunnableChain(Runnable... runnables) {
		if(runnables.length == 0)
			return null;
		
		ChainedPostProcessor chainedPP = null;
		
		for(int i = runnables.length-1; i >= 0; i--) {
			if(null != runnables[i])
				chainedPP = new ChainedPostProcessor(getLog(), runnables[i], chainedPP);
		}
		
		return chainedPP;
	}

    /**
     * @return Log object
     */
    private Log getLog() {
        // The log is looked up on first use under the current session ID and this object's class
        // name.
        if (_log == null) {
            LoggingService ls = LoggingService.getInstance();
            String className = this.getClass().getName();
            _log = ls.getLog(_sid, className);
        }
        return _log;
    }
    
    /**
     * Logs the state of every node in the flow at debug level.
     * @throws ApplicationException
     */
    private void logAllNodeStates() throws ApplicationException {

        if (getLog().isDebugEnabled()) {
            getLog().debug("Logging all node states prior to sending EXECUTION COMPLETE msg");

            if (getMAFlow().getNodeReferenceList() == null) {
                getLog().debug("NULL NODE LIST");
            } else { 
                StringBuffer stb = new StringBuffer();
                
                stb.append("     State of node ");
                // Each line reuses the buffer, cut back to this prefix length before a node is
                // appended.
                int initialLth = stb.length();
                Iterator nodeIter = getMAFlow().getNodeReferenceList().iterator();
                while (nodeIter.hasNext()) {
                    stb.setLength(initialLth);
                    
                    MANode maNode = (MANode)nodeIter.next();
                    
                    // A null entry in the list still logs the bare prefix line.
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
                            // major NULL node DO problem
                            stb.append("node with null NodeDO encountered!!");
                        }
                    }
                    getLog().debug(stb);
                }
            }
        }
    }

	/**
	 * Method for getting the MAFlow object associated with this instance of FlowPostProcessor.
	 * 
	 * @return MAFlow - The MAFlow object associated with this instance of FlowPostProcessor.
	 */
	public MAFlow getMAFlow() {
		return _maFlow;
	}

	/**
	 * Method for getting the Session ID associated with this instance of FlowPostProcessor.
	 * 
	 * @return SID - The Session ID associated with this instance of FlowPostProcessor.
	 */
	public SID getSid() {
		return _sid;
	}

	/**
	 * Method for setting the Session ID associated with this instance of FlowPostProcessor.
	 * 
	 * @param sid - The Session ID to associate with this instance of FlowPostProcessor.
	 */
	public void setSid(SID sid) {
		_sid = sid;
	}
	
	/**
	 * Log error for a given stored process (task)
	 * 
	 * @param t
	 * @param taskSequence
	 * @param nodeID
	 * @param nodeName
	 * @throws ApplicationException
	 */
	private void logStoredProcessError(Task t, TaskSequence taskSequence, String nodeID, String nodeName) throws ApplicationException {
		ApplicationException ae;
         
		// the "cause" of the ApplicationException gives us a real error rather than an empty error
        if(t.getProblem().getCause() != null && t.getProblem().getCause() instanceof ProcessRunnerException)
        	ae = new ApplicationException(t.getProblem().getCause().getMessage());
        else
        	ae = t.getProblem();
        
		MAProblem maProblem = new MAProblem(nodeID, nodeName, null, null, ae);
        taskSequence.addProblem(maProblem);

    	StringBuffer errMess = new StringBuffer(80);
    	errMess.append("Exception encountered while processing SAS execution results for ");
    	MAFlow maFlow = getMAFlow();
        if (maFlow != null) {
	      	errMess.append("diagram/campaign ");
	      	errMess.append(maFlow.getName());
        } else {
        	errMess.append("TaskSequence ");
        	errMess.append(taskSequence.getName());
        }
        
        if (t instanceof MAQueryInterface) {
          	errMess.append(", Task created by node ");
          	errMess.append(((MAQueryInterface) t).getTaskNodeName());
        }
        
        getLog().error(errMess);
        getLog().dumpStack(t.getProblem(), "error");        
	}

	/**
	 * Returns the campaign brief's setting for a control group that is too small, or 0 when there
	 * is no campaign DO or no brief.
	 */
	private int getCampControlGroupSetting() {
	    CampaignDO campaignDO = getMAFlow().getCampaignDO();
        if (campaignDO == null) {
            return 0;
        }
        CampaignBriefDO campBrief = campaignDO.getDefinition().getBriefData();
        if (campBrief == null) {
            return 0;
        }
        return campBrief.getControlGroupTooSmallBehavior();
	}
	
	/**
	 * Builds one CommOccurDO from each comm node whose state is 4, using its most recent execution
	 * number, ID and name. Returns null when there is no campaign or no list, and an empty list
	 * when no node matches.
	 */
	private List<CommOccurDO> getSuccessfulCommOccurrences(Campaign campaign) throws ApplicationException {
		if(campaign == null)
			return null;
		
		List<MACommunicationNode> commNodeList = campaign.getAllCommunicationReferences();
		if(commNodeList == null)
			return null;
		
		List<CommOccurDO> successfulCommNodeList = new ArrayList<CommOccurDO>(commNodeList.size());
		for(MACommunicationNode commNode : commNodeList) {
			if(4 == commNode.getNodeState()) {
				CommOccurDO commOccurDO = new CommOccurDO(commNode.getMostRecentExecutionNumber(), commNode.getNodeID(), commNode.getNodeName());
				successfulCommNodeList.add(commOccurDO);
			}
		}
		return successfulCommNodeList;
	}

}
