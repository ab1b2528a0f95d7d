/*
 * Post-processes a finished task sequence that deleted occurrences of communication nodes.
 * doProcess first reserves message caching on the flow's message proxy, then walks the tasks
 * twice. The first pass collects MAResultData from publish and contact_history query tasks and
 * records problems for tasks that did not run or failed. The second pass acts on those results,
 * marking occurrences deleted after a good publish and rolling contact history back after a failed
 * one. A finally block then builds and runs a chain that flushes the proxy, clears the flow's
 * executing flag and, when no error was flagged, may tell the UI that execution completed.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.security.client.SID;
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
import java.util.Iterator;
import java.util.Map;

/**
 * The flow and the log are transient, so after deserialization _maFlow is null and _log is rebuilt
 * lazily from _sid by getLog.
 */
public class OccurrenceDeletionPostProcessor extends TaskSequencePostProcessor {

    private static final long serialVersionUID = 1L;
    private transient MAFlow _maFlow;
    private SID _sid;
    private transient Log _log = null;

    /**
     * A null log is allowed and is replaced on first use by getLog.
     */
    public OccurrenceDeletionPostProcessor(SID sid, MAFlow maFlow, Log log) {
        super();
        _sid = sid;
        _maFlow = maFlow;
        _log = log;
    }

    /**
     * Reads the results of the occurrence deletion tasks of this task sequence
     * and records any problems in the task sequence.
     */
    @Override
    protected void doProcess(TaskSequence taskSequence) throws ApplicationException {

        // errorOccurred gathers failures from the first pass and its catch block; finalErrOccurred
        // is its snapshot so the anonymous runnable in the finally block can read it.
        Object reservation = null;
        Runnable unlockRunnable = null;
        boolean errorOccurred = false;
        final boolean finalErrOccurred;

        String taskSeqId = taskSequence.getId();

        // Looked up before the try block so the completion runnable in the finally block can
        // capture it.
        TaskManagerBean taskMgr = WebAppContext.getTaskManagerBean();
        Runnable publishRunnable = null;
        Runnable doneExecutingRunnable = null;
        // flush the message service for the diagram...
        try {
            // reservation also allows threads to nest synch blocks.
            reservation = getMAFlow().getMessageProxy().requestMessageCaching(true);

            getLog().info("Post processing task sequence " + taskSequence.getName());
            // Sized to the task count as an upper bound; it receives only MAResultData results of
            // publish and contact_history tasks.
            ArrayList<MAResultData> taskResult = new ArrayList<MAResultData>(taskSequence.size());

            // First pass: each task is handled inside its own try, so a throw for one task is
            // logged and recorded as a problem and the loop moves on to the next task.
            Iterator<Task> itr = taskSequence.iterator();
            while (itr.hasNext()) {
                // Reset for every task so the catch block reports the node of the current task, or
                // nulls if the failure came before its properties were read.
                String nodeName = null;
                String nodeID = null;
                String queryType = null;
                MACommunicationNode node = null;
                Integer occurrenceNumber = null;
                try {
                    Task t = itr.next();
                    Map propertyMap = null;
                    // Only query tasks carry the property map with node_id, node_name, query_type
                    // and occurrence_id; any other task type only produces a warning.
                    if (t instanceof MAQueryInterface) {

                        propertyMap = ((MAQueryInterface) t).getProperties();
                        // A missing map skips result collection, but the problem check further
                        // down still runs for this task with null node ID and name.
                        if (propertyMap == null) {
                            // got to have this, process the next one...
                            StringBuffer stb = new StringBuffer(60);
                            stb.append("Task ");
                            stb.append(t.getName());
                            stb.append(" does not have a property map, being skipped in post-execution processing");
                            stb.append(nodeName);
                            getLog().warn(stb);
                        } else {
                            // is this an export node, a check node,...?
                            nodeID = (String) propertyMap.get("node_id");
                            nodeName = (String) propertyMap.get("node_name");
                            queryType = (String) propertyMap.get("query_type");
                            // occurrence_id must hold an Integer or the cast throws, and the catch
                            // below turns that into a problem for this task.
                            occurrenceNumber = (Integer) propertyMap.get("occurrence_id");

                            // Other query types collect no result in this pass; only the problem
                            // check below applies to them.
                            if ("publish".equals(queryType) || "contact_history".equals(queryType)) {
                                // be sure to catch all publication errors in
                                // this routine
                                node = (MACommunicationNode) getMAFlow().getMANodeReference(nodeID);
                                // A missing node is logged and thrown as a user exception, which
                                // the per-task catch records as a problem and counts as an error.
                                if (node == null) {
                                    StringBuffer stb = new StringBuffer(60);
                                    stb.append("Unable to locate node ");
                                    stb.append(nodeID);
                                    stb.append("/");
                                    stb.append(nodeName);
                                    getLog().error(stb);
                                    throw SystemCheck.createUserException(getSid(), stb);
                                }

                                if (getLog().isDebugEnabled()) {
                                    StringBuffer stb = new StringBuffer(120);
                                    stb.append("In delete occurrence processAsyncTask, processing taskID ");
                                    stb.append(taskSeqId).append(" for node ");
                                    stb.append(nodeName);
                                    stb.append(", query type: ");
                                    stb.append(queryType);
                                    getLog().debug(stb.toString());
                                }

                                Object result = t.getExecutionResult();
                                // An MAResultData result is kept for the second pass; otherwise a
                                // task with status NOT_EXECUTED gets an UNDELETED_OCCURRENCES
                                // problem carrying its occurrence number. A task that ran but
                                // returned another result type adds nothing here.
                                if (result != null && result instanceof MAResultData) {
                                    taskResult.add((MAResultData) result);
                                    ((MAResultData) result).debugLog(getLog());
                                } else if (t.getStatus().equals(TaskStatus.NOT_EXECUTED)) {
                                   Serializable[] args = {occurrenceNumber};
                                    taskSequence.addProblem(new MAProblem("userException",
                                                                          ErrorCode.UNDELETED_OCCURRENCES,
                                                                          nodeID,
                                                                          nodeName,
                                                                          args));
                                }
                            }
                        }

                        // *** Do not force the process orchestrator to mark all
                        // tasks as failed if certain nodes in the diagram/campaign 
                        // fail, allow them to run independent of each other and
                        // log the error message associated with each problem node
                        if (t.getProblem() != null) {
                            // Three cases are checked in order: no stored process attached, no
                            // result at all, or an MAResultData reporting failure or an error
                            // message. Each case records the problem through logStoredProcessError
                            // and sets errorOccurred.
                            if ((t instanceof MAQueryInterface) && ((MAQueryInterface) t).getStoredProcess() == null) {
                                // no stored process is attached to the task
                                logStoredProcessError(t, taskSequence, nodeID, nodeName);

                                errorOccurred = true;
                                continue;
                            } else if (t.getExecutionResult() == null) {
                                // this could occur if the stored process itself
                                // failed, no ResultData returned
                                logStoredProcessError(t, taskSequence, nodeID, nodeName);

                                errorOccurred = true;
                                continue;
                            } else if (t.getExecutionResult() instanceof MAResultData) {
                                MAResultData maResultData = (MAResultData) t.getExecutionResult();
                                // When the result asks for suppression, the task's problem is not
                                // recorded here and errorOccurred is left as it was; a result that
                                // is OK and has no error message is likewise not recorded.
                                if (!maResultData.isSuppressFlowPostProcessorErrorLogging()) {
                                    // get the MAProblem encapsulated in
                                    // Task/TaskSequence
                                    if (!maResultData.getResultsOK() || maResultData.getErrorMessage() != null) {
                                        logStoredProcessError(t, taskSequence, nodeID, nodeName);

                                        errorOccurred = true;
                                    }
                                }
                            }
                        }

                    } else {
                        // Building the warning is skipped entirely when warn logging is off.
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
                    // Catches Throwable, including failed casts and the user exception above, so
                    // one bad task never stops the pass.
                    StringBuffer errMess = new StringBuffer(80);
                    errMess.append("Exception encountered while processing SAS execution results for occurrence deletion ");
                    MAFlow maFlow = getMAFlow();
                    if (maFlow != null) {
                        errMess.append("campaign ");
                        errMess.append(maFlow.getName());
                    } else {
                        errMess.append("TaskSequence ");
                        errMess.append(taskSequence.getName());
                    }
                    errMess.append(t.getMessage());
                    getLog().error(errMess, t);
                    // nodeID and nodeName hold whatever this task reached before failing, so
                    // either may be null.
                    MAProblem maProblem = new MAProblem(nodeID, nodeName, (String) null, (String) null, t);
                    taskSequence.addProblem(maProblem);
                    errorOccurred = true;
                }
            }

            // Second pass, outside the per-task try: a throw here leaves doProcess after the
            // finally block runs. Problems found here go into the task sequence but do not set
            // errorOccurred, so they do not block the completion event.
            for (MAResultData maResult : taskResult) {
                String name = maResult.getName();
                Map propertyMap = maResult.getProperties();
                String nodeID = null;
                String nodeName = null;
                String queryType = null;
                Integer occurrenceNumber = null;
                // A null map is only logged; nothing is added to the task sequence for this
                // result.
                if (propertyMap == null) {
                    StringBuilder errMess = new StringBuilder();
                    errMess.append("Invalid MAResultData in OccurrenceDeletionPostProcessor, property map is null: ");
                    errMess.append(maResult.toString());
                    getLog().error(errMess);
                } else {
                    nodeID = (String) propertyMap.get("node_id");
                    nodeName = (String) propertyMap.get("node_name");
                    queryType = (String) propertyMap.get("query_type");
                    occurrenceNumber = (Integer) propertyMap.get("occurrence_id");
                    // A good publish marks the occurrence deleted on its comm node and merges any
                    // returned problems; a failed publish adds a CDM_UPDATE_FAILED_DELETE_OCCUR
                    // problem with the occurrence number as its argument.
                    if ("publish".equals(queryType)) {
                        // be sure to catch all publication errors in this
                        // routine
                        if (maResult.getResultsOK()) {
                            MACommunicationNode commNode = (MACommunicationNode) getMAFlow().getMANodeReference(nodeID);
                            // Starts from a null ProblemReport; only a report that actually holds
                            // problems is merged into the sequence.
                            ProblemReport pr = commNode.markExecutionDeleted(occurrenceNumber, null);
                                if (ProblemReport.hasProblems(pr)) {
                                    taskSequence.addAll(pr);
                            }
                        } else {
                            // publish stored process failed
                            String[] errParams = { occurrenceNumber.toString() };
                            MAProblem cdmFailure = new MAProblem("spException",
                                                                 ErrorCode.CDM_UPDATE_FAILED_DELETE_OCCUR,
                                                                 nodeID,
                                                                 nodeName,
                                                                 errParams);
                            taskSequence.addProblem(cdmFailure);
                        }
                    } else if ("contact_history".equals(queryType) && !maResult.getResultsOK()) {
                        //un-delete occurrence in contact history
                        ProblemReport chProbs = unDeleteOccurrence(propertyMap, null);
                            // A failed contact history update is first rolled back through
                            // unDeleteOccurrence, and the CH_UPDATE_FAILED_DELETE_OCCUR problem is
                            // added whether or not the rollback worked; successful contact history
                            // results need no action.
                            if (ProblemReport.hasProblems(chProbs)) {
                                taskSequence.addAll(chProbs);
                        }
                        String[] errParams = { occurrenceNumber.toString() };
                        MAProblem cdmFailure = new MAProblem("spException",
                                                             ErrorCode.CH_UPDATE_FAILED_DELETE_OCCUR,
                                                             nodeID,
                                                             nodeName,
                                                             errParams);
                        taskSequence.addProblem(cdmFailure);

                    }
                }
            }

        } finally {
           
            // unlock the message handler.
            final TaskSequence finalTS = taskSequence;
            // Captured as final for the anonymous runnable; it stays null if requesting the
            // caching reservation threw, and flushAndResetMode then receives null.
            final Object finalReservation = reservation;

            // Flushes the messages cached under the reservation and restores the proxy's mode; an
            // ApplicationException is logged inside run and never propagates from it.
            unlockRunnable = new Runnable() {
                public void run() {
                    try {
                        getMAFlow().getMessageProxy().flushAndResetMode(finalReservation);
                    } catch (ApplicationException ae) {
                        getLog().error(ae);
                    }
                }
            };

            // Taken in finally, so it reflects errors from the first pass and from its catch
            // block, including when an exception is already propagating out of the try.
            finalErrOccurred = errorOccurred;
            // Always clears the flow's executing flag first. The EXECUTION COMPLETED event, type
            // 103, fires only when no error was flagged and the flow reports its async execution
            // as clean.
            doneExecutingRunnable = new Runnable() {
                public void run() {
                    getMAFlow().getFlowDOBrief().setExecuting(false);
                    if (!finalErrOccurred) {
                        if (getMAFlow().isAsyncExecutionClean()) {
                            // tell the UI...
                            try {
                                // The event is addressed by the session ID and the flow ID; a
                                // failure is logged, not rethrown.
                                taskMgr.fireFlowEvent(getMAFlow().getMASession().getSessionId(),
                                                      103,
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

                            } catch (ApplicationException ae) {
                                getLog().error(ae);
                            }
                        }
                    }
                }
            };

            // Null entries are skipped, so the chain is built with unlockRunnable at its head and
            // doneExecutingRunnable linked after it; it is run right away on this thread.
            ExecutableRunnable postProcessing = buildRunnableChain(publishRunnable, unlockRunnable, doneExecutingRunnable);
            // run here
            postProcessing.run();
        }
    }

    /**
     * Lazily builds the log from the logging service using _sid and this class's name, which
     * covers both a null constructor argument and the transient field being null after
     * deserialization.
     */
    private Log getLog() {
        LoggingService ls;

        if (_log == null) {
            ls = LoggingService.getInstance();
            String className = this.getClass().getName();
            _log = ls.getLog(_sid, className);
        }

        return _log;
    }

    /**
     * Uses the same bean lookup that doProcess performs directly.
     */
    protected TaskManagerBean getTaskManagerLocal() throws InfrastructureException {
        return WebAppContext.getTaskManagerBean();
    }

    private MAProblem buildProblemReport(Task task) throws ApplicationException {
        MAResultData maResultData = null;
        String errorMessage = null;
        String maErrorCode = null;
        String vendorErrorCode = null;
        String nodeName = null;
        String nodeID = null;

        Object resultData = task.getExecutionResult();
        if (resultData != null && resultData instanceof MAResultData) {
            maResultData = (MAResultData) resultData;
        }
        if (maResultData != null) {
            if (maResultData.getResultsOK()) {
                // nothing to see here, this node ran successfully
                return null;
            }
            errorMessage = maResultData.getErrorMessage();
            maErrorCode = maResultData.getMAErrorCode();
            vendorErrorCode = maResultData.getVendorErrorCode();
        }
        
        if (task instanceof MAQueryInterface) {
            MAQueryInterface maq = (MAQueryInterface) task;
            Map propMap = maq.getProperties();
            if (propMap != null) {
                nodeName = (String)propMap.get("node_name");
                nodeID = (String) propMap.get("node_id");
            }
        }
        
        return new MAProblem(nodeID, nodeName, (String) null, (String) null, (Throwable)FlowUtility.getStoredProcessException(maResultData, getLog()));
    }
    /**
     * @return the MAFlow
     */
    public MAFlow getMAFlow() {
        return _maFlow;
    }

    /**
     * @param maFlow the MAFlow to set
     */
    public void setMAFlow(MAFlow maFlow) {
        _maFlow = maFlow;
    }
   
    public SID getSid() {
        return _sid;
    }

    public void setSid(SID sid) {
        _sid = sid;
    }

    public void setLog(Log log) {
        _log = log;
    }
 
    /**
     * Error handling routine that consistently logs and installs the stored
     * process error into the task sequence.
     */
    private void logStoredProcessError(Task t, TaskSequence taskSequence, String nodeID, String nodeName) throws ApplicationException {
        // Requires t.getProblem() to be non-null, which doProcess checks before calling. A
        // ProcessRunnerException cause is rewrapped in a new ApplicationException holding only its
        // message; any other problem is recorded as it is.
        ApplicationException ae;
        if (t.getProblem().getCause() != null && t.getProblem().getCause() instanceof ProcessRunnerException) {
            // use only the message of the process runner failure
            ae = new ApplicationException(t.getProblem().getCause().getMessage());
        } else {
            ae = t.getProblem();
        }

        MAProblem maProblem = new MAProblem(nodeID, nodeName, (String) null, (String) null, ae);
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
        // Only query tasks can name the node that created them.
        if (t instanceof MAQueryInterface) {
            errMess.append(", Task created by node ");
            errMess.append(((MAQueryInterface) t).getTaskNodeName());
        }
        getLog().error(errMess);
        // The full stack of the task's original problem is dumped at error level, even when only
        // the cause's message was recorded.
        getLog().dumpStack(t.getProblem(), "error");
    }
    
    /**
     * Calls rollback from COMM node to a delete to the OCCUR table, try not let
     * system errors from reaching top controller, just append them as problems
     * 
     * @param propertyMap
     *            the properties of the failed result
     * @param pr
     *            the problem report to add problems to
     */
    private ProblemReport unDeleteOccurrence(Map propertyMap, ProblemReport pr) {
        // Problems are collected through ProblemReport.addProblem into pr, which may start as
        // null, and the resulting report is returned. ApplicationExceptions from the node lookup
        // and from the rollback become problems instead of being thrown, so the caller only
        // inspects the report.
        if (propertyMap == null) {
            StringBuilder errMess = new StringBuilder();
            errMess.append("Invalid MAResultData in unDeleteOccurrence, class OccurrenceDeletionPostProcessor, property map is null: ");
            getLog().error(errMess);
            pr = ProblemReport.addProblem(new MAProblem("appException", errMess.toString()), pr);
        } else {
            String nodeID = (String) propertyMap.get("node_id");
            String nodeName = (String) propertyMap.get("node_name");
            String queryType = (String) propertyMap.get("query_type");
            Integer occurrenceNumber = (Integer) propertyMap.get("occurrence_id");
            
            // The rollback is keyed by execution_id taken from the same property map.
            Integer executionNumber = (Integer) propertyMap.get("execution_id");
            MACommunicationNode commNode = null;
            try {
                // Looks the node up by a CINodeID built from node_id; a lookup failure returns at
                // once with a single appException problem.
                commNode = (MACommunicationNode) getMAFlow().getNodeReference(new CINodeID(nodeID));
            } catch(ApplicationException ae) {
                StringBuffer errMess = new StringBuffer();
                errMess.append("Application exception trying to find communication node when processing a 'delete occurrence' rollback for node: ");
                errMess.append(nodeName);
                errMess.append(", execution nunmber ");
                errMess.append(executionNumber);
                errMess.append(". Error message: ");
                errMess.append(ae.getMessage());
                getLog().error(errMess.toString());
                pr = ProblemReport.addProblem(new MAProblem("appException", errMess.toString()), pr);
                return pr;
            }
            // log it...
            if (commNode == null) {
                // A missing node becomes one problem and the method returns, so doProcess carries
                // on with the remaining results.
                StringBuilder stb = new StringBuilder();
                stb.append("Unable to find comm node when post-processing a failed comm node update for nodeID ");
                stb.append(nodeID);
                stb.append(", nodeName ");
                stb.append(nodeName);
                stb.append(". Continue processing results");
                getLog().error(stb.toString());
                MAProblem maProblem = new MAProblem("appException", stb.toString());
                pr = ProblemReport.addProblem(maProblem, pr);
                return pr;
            }
            try {
                // A failed rollback adds the exception's message as a problem rather than
                // propagating.
                commNode.unDeleteOccurrence(executionNumber);
            } catch (ApplicationException ae) {
                MAProblem maProblem = new MAProblem("appException", ae.getMessage());
                pr = ProblemReport.addProblem(maProblem, pr);
            }
        }
        return pr;
    }
    
    /**
     * Walks the arguments from last to first so each ChainedPostProcessor wraps the one built for
     * a later argument. For (a, b, c) with a null, the loop builds c's link first, then b's
     * pointing to it, and returns b's link. Returns null for no arguments or when every entry is
     * null.
     */
    private ExecutableRunnable buildRunnableChain(Runnable... runnables) {
        if (runnables.length == 0) {
            return null;
        }

        ChainedPostProcessor chainedPP = null;
        for (int i = runnables.length - 1; i >= 0; i--) {
            if (null != runnables[i]) {
                chainedPP = new ChainedPostProcessor(getLog(), runnables[i], chainedPP);
            }
        }

        return chainedPP;
    }
 }
