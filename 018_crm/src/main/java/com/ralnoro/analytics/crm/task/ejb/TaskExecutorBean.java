package com.ralnoro.analytics.crm.task.ejb;

import com.ralnoro.analytics.crm.client.DebugProperty;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.ejb.AbstractMessageDrivenBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocalFactory;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;

/**
 * This class is the MDB and "handler" that runs tasks and task sequences
 * submitted through messages.
 *
 */

public class TaskExecutorBean extends AbstractMessageDrivenBean implements
        MessageListener {

    private static final long serialVersionUID = 2L;

    /**
     * Public constructor.
     */
    public TaskExecutorBean() {
    }

    /**
     * The payload must be an Object[] holding the SID at index 0, the sequence id at 1 and,
     * optionally, a task name at 2. Any other message is ignored without error.
     */
    public void onMessage(javax.jms.Message message) {
        SID sid = null;
        try {
            if (message != null && message instanceof ObjectMessage) {
                ObjectMessage objMsg = (ObjectMessage) message;
                Object content = objMsg.getObject();
                if (content instanceof Object[]) {
                    Object[] msgData = (Object[]) objMsg.getObject();

                    sid = (SID) msgData[0];
                    String taskSeqId = (String) msgData[1];

                    String taskName = null;
                    if (msgData.length > 2) {
                        taskName = (String) msgData[2];
                    }

                    // If a task name was sent in, run only that task
                    if (taskName != null) {
                        executeTask(sid, taskSeqId, taskName);
                        // This runs after executeTask, so the task's new status is already set
                        // when the remaining tasks are handed on.
                        submitFurtherTasks(sid, taskSeqId);
                    } // If only a sequence ID was sent in, run the whole
                    // sequence
                    else {
                        // Without a task name the whole sequence runs and no further submission
                        // follows.
                        executeTaskSequence(sid, taskSeqId);
                    }
                }
            }
        } catch (Exception e) {
            // Prevent looping log errors
            if (e instanceof CodingException) {
                try {
                    // Only a CodingException is acknowledged here; other exceptions are just
                    // logged.
                    message.acknowledge();
                } catch (JMSException jmse) {
                    jmse.printStackTrace();
                }
            }

            try {
                Log log;
                // The SID is still null if the failure came before it was read, so a log named
                // after the class is used instead.
                if (sid != null) {
                    log = getLog(sid);
                } else {
                    LoggingService ls = LoggingService.getInstance();
                    log = ls.getLog(getClass().getName());
                }

                log.error("Task execution error.", e);
            } catch (Exception e2) {
                System.err.println("Error: TaskExecutorBean failed to access log. The cause is:");
                // This prints the task error, not the logging failure, so the original cause is
                // not lost.
                e.printStackTrace();
            }
        }
    }

    /** 
     * Executes a single task.  Task sequence must exist in task cache. */
    private void executeTask(SID sid, String taskSeqId, String taskName)
            throws CodingException {
        TaskManagerLocal taskManager = null;
        TaskCache taskCache = TaskCache.getInstance(sid);
        TaskSequence taskSeq = taskCache.getTaskSequence(taskSeqId);

        if (taskSeq == null) {
            throw new CodingException("Task sequence " + taskSeqId +
                " not found.");
        }

        Task task = taskSeq.getTask(taskName);

        if (task == null) {
            throw new
              CodingException("Task " + taskName + " not found in sequence " +
                    taskSeq.getName());
        }

        StringBuffer stb = new StringBuffer();
        String nodeName = null;
        // The node name is looked up only when info logging is on. Otherwise it stays null and
        // neither progress message is built.
        if (getLog(sid).isInfoEnabled()) {
            if (task instanceof MAQueryInterface) {
                try {
                    Map propMap =
                        ((MAQueryInterface) task).getProperties();

                    if (propMap != null) {
                        nodeName = (String) propMap.get("node_name");
                    }
                } catch (ApplicationException ae) {
                    // The node name is optional; log without it
                }
            }

            stb.append("Begin running task ");
            stb.append(taskName);

            if (nodeName != null) {
                stb.append(", created by node ");
                stb.append(nodeName);
            }

            getLog(sid).info(stb);
        }

        // Does this task send messages to the client?
        if (taskSeq.isSendDetailedTaskEvents()) {
            // Save in a variable to send the completed message
            try {
                // taskManager is assigned only here, and the completion event below depends on it.
                // If this lookup itself fails, no completion event is sent.
                taskManager = TaskManagerLocalFactory.getTaskManager();
                taskManager.fireTaskEvent(sid, 404, taskSeqId,
                    taskName);
            } catch (InfrastructureException ie) {
                getLog(sid).warn(
                        "Error while sending 'RUNNING' detailed task event: ",
                        ie);
            }
        }

        // An exception from the task propagates, so neither the finish message nor the completion
        // event is produced.
        task.executeFromTaskManagement();

        if (getLog(sid).isInfoEnabled()) {
            // Reuses the buffer from the start message.
            stb.setLength(0);
            stb.append("Task ");
            stb.append(taskName);

            if (nodeName != null) {
                stb.append(", created by node ");
                stb.append(nodeName);
            }

            stb.append(" finished with status ");
            stb.append(task.getStatus());
            getLog(sid).info(stb);
        }

        // Send a message to the client
        if (taskSeq.isSendDetailedTaskEvents() && null != taskManager) {
            taskManager.fireTaskEvent(sid, 405, taskSeqId,
                taskName);
        }
    }

    private void executeTaskSequence(SID sid, String taskSeqId)
            throws CodingException {
        TaskCache taskCache = TaskCache.getInstance(sid);
        TaskSequence taskSeq = taskCache.getTaskSequence(taskSeqId);

        // Nothing to run if the task sequence is not cached
        if (taskSeq == null) {
            return;
        }

        // The debug setting is read with the sequence's own SID, and any non-null value enables
        // detailed events. A failure there is only logged.
        SID tsid = taskSeq.getSID();
        // Should this task sequence send detailed task messages?
        try {
            MAConfigLocal configIf = MAConfigLocalFactory.getMAConfig();
            Object v =
                configIf.getSessionDebugValue(tsid,
                    DebugProperty.SEND_TASK_DETAILED_MESSAGES);
            if (null != v) {
                taskSeq.setSendDetailedTaskEvents(true);
                getLog(tsid).debug("Configured Task Sequence " +
                    taskSeq.getName() +
                    " to send detailed task messages to the client.");
            }
        }
        catch (Exception e) {
            // Log the error and keep going
            getLog(sid).warn(
                    "Unexpected error executing task sequence (continuing) " +
                            taskSeq.getName(), e);
        }

        getLog(sid).info("Begin running task sequence " + taskSeq.getName());

        // Discard a task sequence whose SID does not match the message
        if (!sid.equals(tsid)) {
            // The sequence is removed from the cache before the CodingException, so any later
            // message for this id finds nothing and returns quietly.
            taskCache.removeTaskSequence(taskSeqId);

            throw
              new CodingException("SID in message doesn't match SID " +
                    "in task sequence, task sequence ignored: " +
                    taskSeqId);
        }

        TaskManagerHelper.executeTaskSequence(taskSeq);
    }

    private void submitFurtherTasks(SID sid, String taskSeqId)
            throws ApplicationException {
        TaskCache taskCache = TaskCache.getInstance(sid);
        TaskSequence taskSeq = taskCache.getTaskSequence(taskSeqId);

        // Nothing left to run if the sequence is no longer cached
        if (taskSeq == null) {
            return;
        }

        // Find the remaining tasks available to run in the sequence.
        List remainingTasks = new ArrayList(taskSeq);

        // The ArrayList is a separate copy, so changes to the sequence's contents during the run
        // do not alter the list passed here.
        taskSeq.executeTasksParallel(remainingTasks);

    }

    /**
     * Return the logger for this class, with the thread identifier prepended
     * to each message.
     *
     * @param sid
     *            The user's SID
     *
     * @return A log for the current session
     */
    @Override
    protected Log getLog(SID sid) {
        Log log = super.getLog(sid);

        // Prepend the thread identifier to logged messages
        if (null != log) {
            // This is applied on every call, so each fetched log has the prepend flag set.
            log.enablePrependThreadIdentifier();
        }

        return log;
    }
}
