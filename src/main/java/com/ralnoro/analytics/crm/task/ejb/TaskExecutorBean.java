package com.ralnoro.analytics.crm.task.ejb;

import com.ralnoro.analytics.crm.client.DebugProperty;
import com.ralnoro.analytics.crm.cm.PublisherBase;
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

import java.util.Map;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;

/**
 * Message driven bean that executes a task sequence, or a single task of a
 * task sequence, identified by the received message.
 */

public class TaskExecutorBean
    extends AbstractMessageDrivenBean
    implements MessageListener {

  
  /** As required for serializable classes. */
  private static final long serialVersionUID = 2L;

  /**
   * Payload is an Object[]: [0] the SID, [1] the task sequence id, [2] an optional task name.
   * Other message types or payloads are ignored without error.
   */
  @Override
public void onMessage(Message msg) {
    // Declared outside the try so the catch block can log through the SID's own log when the SID
    // was read before the failure.
    SID sid = null;

    try {
        // Suspend pub-sub pseudo sync
        PublisherBase.setPublishPseudoSyncThisThread(false);
    
        // Check the message and extract the IDs
        if (msg != null && msg instanceof ObjectMessage) {
            ObjectMessage objMsg = (ObjectMessage) msg;
    
            if ((objMsg.getObject() instanceof Object[])) {
                Object [] msgData = (Object[]) objMsg.getObject();
                sid = (SID) msgData[0];
                String taskSeqId = (String) msgData[1];
                String taskName = null;
                // A two-element payload, or a null third element, means the whole sequence is run.
                if (msgData.length > 2) {
                    // Task name may be null
                    taskName = (String) msgData[2];
                }
    
                if (taskName != null) {
                    // We must execute a task
                    executeTask(sid, taskSeqId, taskName);
                    
                    // Continue processing task sequence (for parallel task sequences)
                    submitFurtherTasks(sid, taskSeqId);
                }
                else {
                    // We must execute a task sequence
                    executeTaskSequence(sid, taskSeqId);
                }
            }
        }
    }
    catch (Exception e) {
        // Unexpected error
        // If there is a coding error, this shouldn't be retried, so we ack the message
        if (e instanceof CodingException) {
            // Only a CodingException acknowledges the message here; other exceptions are logged
            // and the message is left unacknowledged.
            try {
                msg.acknowledge();
            }
            catch (JMSException jmse) {
                jmse.printStackTrace();
            }
        }
        // Can't do much if there was an error
        try {
            // Falls back to the class-named log when the failure happened before the SID was read.
            Log log;
                if (sid != null) {
                    log = getLog(sid);
                } else {
                    log = LoggingService.getInstance().getLog(getClass()
                        .getName());
                }
                log.error("Task execution error.", e);
            } catch (Exception e2) {
                System.err
                    .println("Error: TaskExecutorBean failed to access log. The cause is:");
                // Prints the original processing exception, not the logging failure e2.
                e.printStackTrace();
            }
        }
    finally {
        // Ensure we reenable pub-sub pseudo sync
        try {
            // Runs on every path so the thread never keeps pseudo sync disabled; Throwable is
            // caught so the finally block cannot throw out of onMessage.
            PublisherBase.setPublishPseudoSyncThisThread(true);
        }
        catch (Throwable t) {
            // ignored
        }
    }
    
}
    
    /**
     * Executes the task.
     *          
     * @param sid SID context
     * @param taskSeqId
     * @param taskName
     * @throws CodingException 
     */
    private void executeTask(SID sid, String taskSeqId, String taskName) throws CodingException {
        // Stays null unless detailed events are on and the lookup succeeded, which also gates the
        // 405 event below.
        TaskManagerLocal taskManager = null;

        // Look up the task sequence
        TaskCache taskCache = TaskCache.getInstance(sid);
        TaskSequence taskSeq = taskCache.getTaskSequence(taskSeqId);
        // Thrown as a CodingException so onMessage acknowledges the message rather than leaving it
        // for retry.
        if (taskSeq == null) {
            // Not found, this may be because the task sequence was killed
            throw new CodingException("Task sequence " + taskSeqId + " not found.");
        }
        
        // Look up the task
        Task task = taskSeq.getTask(taskName);
        if (task == null) {
            // typo? Just in case, we eat the message.
            throw new CodingException("Task " + taskName + " not found in sequence " + taskSeq.getName());
        }
        
        // Reused for both the begin and finished messages; nodeName is only resolved when info
        // logging is on at the start.
        StringBuffer stb = new StringBuffer();
        String nodeName = null;
        if(getLog(sid).isInfoEnabled()) {
            // Only MAQueryInterface tasks can supply a node name, taken from their "node_name"
            // property.
            if(task instanceof MAQueryInterface) {
                try {
                    Map propMap = ((MAQueryInterface)task).getProperties();
                    if(propMap != null) {
                        nodeName = (String)propMap.get("node_name");
                    }
                } catch(ApplicationException ae) {
                    // keep it null
                }
            }
            stb.append("Begin running task ");
            stb.append(taskName);
            if(nodeName != null) {
                stb.append(", created by node ");
                stb.append(nodeName);
            }
            getLog(sid).info(stb);
        }
        
        if (taskSeq.isSendDetailedTaskEvents()) {
            try {
                taskManager = TaskManagerLocalFactory.getTaskManager();
                // 404: task running event
                taskManager.fireTaskEvent(sid, 404, taskSeqId, taskName);
            }
            catch (InfrastructureException e) {
                getLog(sid).warn("Error while sending 'RUNNING' detailed task event: ", e);
            }
        }
        
        // Execute the task
        task.executeFromTaskManagement();
        
        // Reached only when the task returned normally; an exception from the task skips this log
        // line and the 405 event.
        if(getLog(sid).isInfoEnabled()) {
            stb.setLength(0);
            stb.append("Task ");
            stb.append(taskName);
            if(nodeName != null) {
                stb.append(", created by node ");
                stb.append(nodeName);
            }
            stb.append(" finished with status ");
            stb.append(task.getStatus());
            getLog(sid).info(stb);
        }
        
        if (taskSeq.isSendDetailedTaskEvents() && null != taskManager) {
            // 405: task completed event
            taskManager.fireTaskEvent(sid, 405, taskSeqId, taskName);
        }

    }

    private void executeTaskSequence(SID sid, String taskSeqId) throws CodingException {
        

        // Look up the cached task sequence
        TaskCache taskCache = TaskCache.getInstance(sid);
        TaskSequence taskSeq = taskCache.getTaskSequence(taskSeqId);
        // Unlike executeTask, a missing sequence here is not treated as an error.
        if (taskSeq == null) {
            // Not found, this may be because the task sequence was killed
            return;
        }
        
        SID tsid = taskSeq.getSID();
        
        try {
            // See if we should enable detailed task events
            //  this is done via session debug in the MA Config
            MAConfigLocal configIf = MAConfigLocalFactory.getMAConfig();
            // Uses the SID stored on the sequence, not the one from the message.
            Object v = configIf.getSessionDebugValue(tsid, DebugProperty.SEND_TASK_DETAILED_MESSAGES);
            // Any non-null debug value turns detailed events on, whatever the value is. The flag
            // is set before the sequence runs, so later executeTask calls see it.
            if (null != v) {
                taskSeq.setSendDetailedTaskEvents(true);
                getLog(tsid).debug("Configured Task Sequence " + taskSeq.getName() + " to send detailed task messages to the client.");
            }
        }
        catch (Exception e) {
            // Ignore at least for now
            getLog(sid).warn("Unexpected error executing task sequence (continuing) " + taskSeq.getName(), e);
        }

        getLog(sid).info("Begin running task sequence " + taskSeq.getName());
            
        // Checked after the events flag and begin log; a mismatch drops the cached sequence and
        // throws a CodingException so the message is acknowledged.
        if (!sid.equals(tsid)) {
            // Not a matching task sequence, this may be because the task sequence was
            // killed and a new one was started. In this event, we remove the task sequence reference.
            taskCache.removeTaskSequence(taskSeqId);
            throw new CodingException("SID in message doesn't match SID in task sequence, task sequence ignored: " + taskSeqId);
        }
        
        // Execute the task sequence
        TaskManagerHelper.executeTaskSequence(taskSeq);
    }
    
    private void submitFurtherTasks(SID sid, String taskSeqId) throws ApplicationException {
        // Look up the cached task sequence
        TaskCache taskCache = TaskCache.getInstance(sid);
        TaskSequence taskSeq = taskCache.getTaskSequence(taskSeqId);
        if (taskSeq != null) {
            // All of the sequence's tasks become pending; nothing is submitted if the sequence is
            // no longer cached.
            taskSeq.executeTasksParallel();
        }
    }
    
    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.crm.ejb.AbstractMessageDrivenBean#getLog(com.ralnoro.analytics.crm.security.client.SID)
     */
    @Override
    protected Log getLog(SID sid) {
        Log log = super.getLog(sid);
        
        // Prepend the thread identification to the log messages.
        if (null != log) {
            // Every log obtained through this bean prepends the thread identifier; a null log is
            // returned unchanged.
            log.enablePrependThreadIdentifier();
        }
         
       return log;
    }


}
