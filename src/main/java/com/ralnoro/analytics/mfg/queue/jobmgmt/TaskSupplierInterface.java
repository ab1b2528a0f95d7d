package com.ralnoro.analytics.mfg.queue.jobmgmt;

import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

/**********************************************************************************************
 * This interface controls the TaskInterface objects available for assignment.
 **********************************************************************************************/
public interface TaskSupplierInterface
{
    /**
     * @return a code corresponding to one of the configured physical server types
     */
    public int getServerTypeCode();

    /**
     * TaskSupplier then drops tasks passed to putTask.
     */
    public void stopTaskSupplier();

    public String getServerTypeName();
    
    /**
     * TaskSupplier wraps any failure in QueuingException and wakes threads waiting on the
     * supplier.
     */
    public void putTask(TaskInterface task)
           throws QueuingException;

    /**
     * Take the next available task for the given server context
     * @param serverContextName - server context the task must match, or null for any
     * @return the selected task, or null if none is available
     */
    public TaskInterface getNextTask(String serverContextName)
           throws QueuingException;

    /**
     * In TaskSupplier registration only feeds hasConsumerQueues.
     */
    public void registerConsumerQueue(ExecutionQueue execQueue);

    /**
     * True once at least one execution queue has registered.
     */
    public boolean hasConsumerQueues();
    
    /**
     * Return the number of tasks currently stored near the execution queues
     * @return current number of available tasks
     */
    public int getAvailableTaskCount();
    /**
     * Return the largest number of tasks that have been available for assignment
     * to execution queues at one time
     * @return highest number of available tasks stored near the execution queues
     */
    public int getAvailableTaskCountMax();
    
}//end of class
