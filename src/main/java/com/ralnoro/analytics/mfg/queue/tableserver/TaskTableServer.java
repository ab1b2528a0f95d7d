package com.ralnoro.analytics.mfg.queue.tableserver;

import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.task.Task;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

/**
 *  Base class for tasks that write, convert, or search tables on the table server.
 *
 */
public abstract class TaskTableServer extends Task implements TaskInterface, Runnable {

    /**
     * Construct a table server task
     *
     * @param owningJob Job owning this task
     */
    public TaskTableServer(JobInterface owningJob) {
        // Server type 2 is what ConfigManager.getServerTypeName receives. It is also the one-based
        // index used in job statistics, so it lands in slot 1 there.
        super(owningJob, 2);
    }

    /**
     * Redefine base class method to do execution against the table server.
     */
    @Override
    public abstract void execute() throws QueuingException;

    /**
     * Table server tasks never close their server connection themselves.
     */
    @Override
    public boolean isConnectionClosable() { return false; }
}
