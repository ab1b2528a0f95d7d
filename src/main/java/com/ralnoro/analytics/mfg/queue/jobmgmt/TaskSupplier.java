package com.ralnoro.analytics.mfg.queue.jobmgmt;

import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.ArrayList;
import java.util.List;

/**********************************************************************************************
 * This class tracks TaskInterface objects available for assignment for one physical server type.
 **********************************************************************************************/
public class TaskSupplier
     implements TaskSupplierInterface
{
    private int _serverTypeCode;
    /**
     * Once set, putTask drops new tasks without error. Tasks already in the list can still be
     * taken.
     */
    private boolean _isShutDown = false;
    private List<TaskInterface> _availableTasks = new ArrayList<TaskInterface>();
    /**
     * High-water mark of the list size. It is never lowered.
     */
    private int _maxAvailableTaskCount = 0;

    /**
     * These queues are only counted here. This class never hands tasks to them.
     */
    private List<ExecutionQueue> _registeredConsumerQueues = new ArrayList<ExecutionQueue>();

    /*=========================================================================================*
     *                       P U B L I C   C O N S T R U C T O R S
     *=========================================================================================*/
    public TaskSupplier(int serverTypeCode)
    {
        _serverTypeCode = serverTypeCode;
    }

    /*=========================================================================================*
     *                          P U B L I C     M E T H O D S
     *=========================================================================================*/
    /**
     * @return a code corresponding to one of the configured physical server types
     */
    public int getServerTypeCode()
    {
        return _serverTypeCode;
    }

    public void stopTaskSupplier()
    {
        _isShutDown = true;
    }
    
    public String getServerTypeName()
    {
        return ConfigManager.getServerTypeName(_serverTypeCode);
    }

    /**
     * Return the largest number of tasks that have been available for assignment
     * to execution queues at one time
     * @return highest number of available tasks stored near the execution queues
     */
    public int getAvailableTaskCountMax()
    {
        return _maxAvailableTaskCount;
    }
    /**
     * Return the number of tasks currently stored near the execution queues
     * @return current number of available tasks
     */
    public int getAvailableTaskCount()
    {
        return _availableTasks.size();
    }

    public void putTask(TaskInterface task)
           throws QueuingException
    {
    	// After stopTaskSupplier the task is dropped and no waiting thread is woken.
    	if (!_isShutDown)
    	{
			synchronized (_availableTasks)
			{
				try
				{
	                task.getStatistics().setAvailableForAssignment();
		            _availableTasks.add(task);
		            int maxAvailableCount = _availableTasks.size();
		            if (maxAvailableCount > _maxAvailableTaskCount)
		                _maxAvailableTaskCount = maxAvailableCount;
		            // The whole list is re-sorted after each insert, using the new task's
		            // interactive flag. selectNextTask takes the first match in list order, so
		            // this order decides which task runs next.
		            JobRequestQueue.sortTasksByEnhancedPriority(_availableTasks, task.getOwningJob().getIsInteractive());
				}
				catch (Exception e)
        		{
        			throw new QueuingException("Failed to insert new task into available pool", e);
        		}
			} // end synchronized (_availableTasks)
			
	 		// The wake-up happens after the list lock is released. Waiting threads use this
	 		// supplier's monitor, not the list.
	 		synchronized (this)
			{
	            // Wake waiting threads so they see that a new task is available
	 			this.notifyAll();
			} // end synchronized(this)
    	} // end (not shutting down)
    } // end putTask

    /**
     * Take the next available task, preferring tasks of jobs whose work has already started
     * @param serverContextName - server context the task must match, or null for any
     * @return the selected task, or null if none is available
     */
    public TaskInterface getNextTask(String serverContextName)
           throws QueuingException
    {
        TaskInterface nextTask = null;
        synchronized (_availableTasks)
        {
            try
            {	
            	// First pass takes only tasks whose job has already started work, and the second
            	// takes any task. This lets jobs already running finish ahead of new ones.
            	nextTask = this.selectNextTask(true, serverContextName);
            	
                if (nextTask == null)
                	nextTask = this.selectNextTask(false, serverContextName);
            }
            catch (Exception e)
            {
                throw new QueuingException("Failed to insert new task into available pool", e);
            }
        }
        return nextTask;
    }
    
    /**
     * Get the most important Task currently available for 
     * either running work that has been started or 
     * starting brand new work.
     * @return Task 
     */
    private TaskInterface selectNextTask(boolean favorRunningJobs, String serverContextName)
    {
    	// The caller must hold the _availableTasks lock because the chosen task is removed from
    	// the list.
    	TaskInterface nextTask = null;
    	
    	for (int taskIdx = 0 ; (nextTask == null) && (taskIdx < _availableTasks.size()) ; taskIdx++)
    	{
    	    TaskInterface testTask = _availableTasks.get(taskIdx);
    	    
    	    // Consider if this physical server identification works or is desired
    	    String testServerContext = testTask.getAssignedServerContextName();
    	    
    	    // A null server context on either side matches anything; otherwise the names compare
    	    // case-insensitively.
    	    boolean useNextTask = (!favorRunningJobs || testTask.getOwningJob().getIsWorkStarted())
	       				        &&
	       				       (	
	       				    	(testServerContext == null)
	       				    	    ||
	       				    	(serverContextName == null)
	       				    	    ||
	       				        testServerContext.equalsIgnoreCase(serverContextName)
	       				       );
    	    
    	    if (useNextTask)
    	    {
    	    	nextTask = testTask;
    	    	// The loop condition stops on the first match, so removing during the index loop
    	    	// skips no candidate.
    	    	_availableTasks.remove(testTask);
    	    }
    	}    	
    	return nextTask;
    }

    public void registerConsumerQueue(ExecutionQueue execQueue)
    {
        _registeredConsumerQueues.add(execQueue);
    }

    public boolean hasConsumerQueues()
    {
        return _registeredConsumerQueues.size() > 0;
    }

}//end of class
