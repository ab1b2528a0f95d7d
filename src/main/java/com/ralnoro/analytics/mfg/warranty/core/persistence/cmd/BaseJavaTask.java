/*
 * Base for plain Java tasks in a queued job: execute() runs the subclass's doExecute() and
 * publishes any non-null result as an inter-task result. Any exception is recorded on the task as
 * its execution error rather than thrown.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.cmd;

import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.task.TaskJava;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

public abstract class BaseJavaTask
    extends TaskJava
{

    public BaseJavaTask(JobInterface owningJob)
    {
        super(owningJob);
    }

    public void execute()
        throws QueuingException
    {
        try
        {
            Object result = doExecute();            
            // A null result means nothing is published for later tasks.
            if (result != null)
            {
                insertInterTaskResult(result);
            }
        }
        catch (Exception e)
        {
            super.setExecutionError(e);
        }
    }

    protected abstract Object doExecute() throws WarrantyException, QueuingException;
  
}
