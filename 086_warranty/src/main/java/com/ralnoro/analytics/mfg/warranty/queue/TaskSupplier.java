/*
 * Holds the pool of tasks ready for one server type and hands them to execution queues. putTask
 * adds a task under the list's lock, updates the peak pool size, re-sorts the pool by
 * JobRequestQueue's priority and then calls notifyAll on the supplier. getNextTask scans the
 * sorted pool under the same lock, prefers tasks whose job has already started work, and removes
 * the task it returns. Registered consumer queues are only recorded and counted.
 */
package com.ralnoro.analytics.mfg.warranty.queue;

import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueuingException;

import java.util.ArrayList;
import java.util.List;

public class TaskSupplier implements TaskSupplierInterface {

	private int _serverTypeCode;
	
	private List _availableTasks = new ArrayList();
	/**
	 * Peak pool size; it only grows. For example, sizes 1, 2, 3, then a drop to 1 and a rise to 2
	 * leave it at 3.
	 */
	private int _maxAvailableTaskCount = 0;
	
	private List _registeredConsumerQueues = new ArrayList(); // ExecutionQueue

	
	public TaskSupplier(int serverTypeCode){
		_serverTypeCode = serverTypeCode;
	}
	
	public int getServerTypeCode() {
		return _serverTypeCode;
	}

	public String getServerTypeName() {
		return ConfigManager.getServerTypeName(_serverTypeCode);
	}

	public int getAvailableTaskCountMax() {
		return _maxAvailableTaskCount;
	}

	public int getAvailableTaskCount() {
		return _availableTasks.size();
	}

	public void putTask(TaskInterface task) throws QueuingException {
		synchronized(_availableTasks){
			try{
				task.getStatistics().setAvailableForAssignment();
				_availableTasks.add(task);

				// Track the largest number of available tasks at any given time
				int maxAvailableCount = _availableTasks.size();
				if (maxAvailableCount > _maxAvailableTaskCount){
					_maxAvailableTaskCount = maxAvailableCount;
				}
				
				// The sort uses the interactive flag of the task just added.
				JobRequestQueue.sortTasksByEnhancedPriority(_availableTasks, task.getOwningJob().getIsInteractive());
			} catch (Exception e){
				throw new QueuingException("Failed to insert new task into available pool", e);
			}
		}
		
		// Wake up any execution queues that are waiting on available tasks
		synchronized(this){
			notifyAll();
		}
	}

	/**
	 * Makes two passes while holding the list lock. It returns null when no task matches the
	 * server context.
	 */
	public TaskInterface getNextTask(String serverContextName) throws QueuingException {
		TaskInterface nextTask = null;
		synchronized(_availableTasks){
			try{
				// first pass attempts to select a task from a job that has already started work
				nextTask = selectNextTask(true, serverContextName);
				
				// maybe no existing job has a task available for this server context, so just get any available task
				if (nextTask == null){
					nextTask = selectNextTask(false, serverContextName);
				}
				
			} catch (Exception e){
				throw new QueuingException("Failed to insert new task into available pool", e);
			}
		}
		return nextTask;
	}
	
	/**
	 * Walks the pool from index 0 in priority order and takes the first task whose assigned
	 * context is null, whose caller context is null, or whose context equals the caller's ignoring
	 * case. When favorRunningJobs is set, the task's job must also have started work. The loop
	 * stops once a task is chosen, so removing it does not skip any element. Example: pool [A (job
	 * not started, context null), B (job started, context "x")] with caller "y": pass one rejects
	 * B for its context and A for its job, so pass two returns A.
	 */
	private TaskInterface selectNextTask(boolean favorRunningJobs, String serverContextName){
		TaskInterface nextTask = null;
		for (int taskIdx = 0; nextTask == null && taskIdx < _availableTasks.size(); taskIdx++){
			TaskInterface testTask = (TaskInterface)_availableTasks.get(taskIdx);
			String testServerContext = testTask.getAssignedServerContextName();
			boolean useNextTask = (favorRunningJobs ? testTask.getOwningJob().getIsWorkStarted() : true) && 
					(testServerContext == null || serverContextName == null || testServerContext.equalsIgnoreCase(serverContextName));
			if (useNextTask){
				nextTask = testTask;
				_availableTasks.remove(testTask);
			}
		}
		return nextTask;
	}

	public void registerConsumerQueue(ExecutionQueue execQueue){
		_registeredConsumerQueues.add(execQueue);
	}
	
	public boolean hasConsumerQueues(){
		return _registeredConsumerQueues.size() > 0;
	}
}
