package com.ralnoro.analytics.mfg.queue.jobmgmt;

import com.ralnoro.analytics.mfg.queueapi.client.ExecutionQueueInfo;
import com.ralnoro.analytics.mfg.queueapi.client.LogicalServerCounts;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingConfigurationException;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Maintains all the task queues that are running for this application context.
 * There are typically one or more execution queues and producer/consumer queues
 * (a queue of available tasks is maintained; one for each logical server type).
 */
public class ExecutionQueueManager {
	/**
	 * Logger shared by all managers in the JVM.
	 */
	private static Logger _logger = Logger.getLogger(ExecutionQueueManager.class.getName());
	private List<ExecutionQueue> _allExecQueues = null;
	/**
	 * Slot i holds the interactive supplier for server type code i+1; codes are 1-based, slots
	 * 0-based.
	 */
	private TaskSupplierInterface[] _taskSuppliersInteractive = null;  // indexed by server (LS) type
	/**
	 * Same indexing as the interactive array. Batch and interactive work for one server type never
	 * share a supplier.
	 */
	private TaskSupplierInterface[] _taskSuppliersBatch = null;  // indexed by server (LS) type

	/**
	 * Constructor - pass in all the execution queues
	 */
	public ExecutionQueueManager(List<ExecutionQueue> execQueues) {
		_allExecQueues = execQueues;
	}
	
	/**
	 * create an interactive and batch task supplier for each server type (in a loop
	 * associate with each exec queue).
	 * also validate everything and give message if invalid config
	 */
	public void initialize() throws QueuingException {
		try {
			// create interactive task supplier for each LS type
			int serverTypeCount = ConfigManager.getServerTypeCount();
			// Example: 3 server types give codes 1..3 in slots 0..2, so each supplier is built
			// with slot + 1.
			_taskSuppliersInteractive = new TaskSupplierInterface[serverTypeCount];
			for (int supplierTypeIdx = 0; supplierTypeIdx < _taskSuppliersInteractive.length; supplierTypeIdx++) {
				_taskSuppliersInteractive[supplierTypeIdx] = new TaskSupplier(supplierTypeIdx + 1); 
			}
			// batch task suppliers for each LS type
			_taskSuppliersBatch = new TaskSupplierInterface[serverTypeCount];
			for (int supplierTypeIdx = 0; supplierTypeIdx < _taskSuppliersBatch.length; supplierTypeIdx++) {
				_taskSuppliersBatch[supplierTypeIdx] = new TaskSupplier(supplierTypeIdx + 1);
			}
			// give each ExecutionQueue a TaskSupplier (based on LS type)
			boolean batchQueuesPresent = false;
			int execQueueCount = _allExecQueues.size();
			for (int execQueueIdx = 0;  execQueueIdx < execQueueCount;  execQueueIdx++) {
				ExecutionQueue execQueue = _allExecQueues.get(execQueueIdx);
				// Codes outside 1..server type count throw here, not return null. Every failure is
				// wrapped at the catch below.
				TaskSupplierInterface taskSupplier = getTaskSupplierByType(execQueue.getServerType(), execQueue.getIsInteractiveTaskQueue());
				if (taskSupplier == null) {
					throw new IllegalArgumentException("Invalid server type used when starting execution queues [" + execQueue.getServerType() + "]");
				}
				// hook execution queues to their task suppliers
				execQueue.setTaskSupplier(taskSupplier);
				// Recorded so batch suppliers are validated only when some queue actually does
				// batch work.
				if (!execQueue.getIsInteractiveTaskQueue()) batchQueuesPresent = true;
			}
			// Runs after the hook-up loop, since it checks the links that loop creates.
			validateQueuesAndSuppliers(batchQueuesPresent);
		}
		catch (Exception e) {
			// Configuration errors and runtime errors alike reach callers as a QueuingException.
			throw new QueuingException("Failed to initialize execution queue mananger", e);
		}
	}
	
	/**
	 * verify the task suppliers have execution queues, then for each queue, verify it has a task supplier
	 */
	private void validateQueuesAndSuppliers(boolean batchQueuesPresent) throws QueuingConfigurationException {
		// Every server type must have at least one interactive queue. Batch suppliers face the
		// same rule, but only when any batch queue exists.
		checkTaskSuppliers(_taskSuppliersInteractive, true); 
		if (batchQueuesPresent) {
			checkTaskSuppliers(_taskSuppliersBatch, false);
		}
		// also check each individual execution queue to make sure it has a task supplier
		int cnt = _allExecQueues.size();
		for (int i = 0; i < cnt; i++) {
			ExecutionQueue execQueue = _allExecQueues.get(i);
			if (!execQueue.hasTaskSupplier()) {
				int serverTypeIdx = execQueue.getServerType();
				String message = "Execution queue has no task supplier. Make sure you've specified the correct application context name for queue.appserverN.serverContext." +
					" Server type: " + ConfigManager.getServerTypeName(serverTypeIdx) + ", Work type: " + (execQueue.getIsInteractiveTaskQueue() ? "Interactive" : "Batch");
				throw new QueuingConfigurationException(message);
			}
		}
	}
	
	/**
	 * Verify all task suppliers have at least one ExecutionQueue attached to them
	 */
	private void checkTaskSuppliers(TaskSupplierInterface[] suppliers, boolean isInteractive) throws QueuingConfigurationException {
		int cnt = suppliers.length;
		for (int i = 0; i < cnt; i++) {
			if (!suppliers[i].hasConsumerQueues()) {
				// Turn the 0-based slot back into the 1-based code used for the name lookup.
				int serverTypeIdx = i + 1;
				String message = "Task supplier has no execution queues. Server type: " + ConfigManager.getServerTypeName(serverTypeIdx) + ", Work type: " + 
					(isInteractive ? "Interactive" : "Batch");
				throw new QueuingConfigurationException(message);
			}
		}
	}
	
	/** 
	 * Get the count of tasks in the queue for each server type, for both
	 * interactive and batch tasks.  2 x total server types entries are added to the list.
	 * @param tasksByServer a list to which LogicalServerCounts elements will be added.
	 */
	public void getAvailableTasksByServerType(List<LogicalServerCounts> tasksByServer) {
		// interactive
		int cnt = _taskSuppliersInteractive.length;
		// Interactive entries go first, then batch. With N server types the list grows by 2N,
		// appended to whatever it already holds.
		for (int i = 0; i < cnt; i++) {
			TaskSupplierInterface tsi = _taskSuppliersInteractive[i];
			// Suppliers hold the 1-based code but LogicalServerCounts takes a 0-based index. Code
			// 2 becomes index 1.
			LogicalServerCounts counts = new LogicalServerCounts(tsi.getServerTypeCode() - 1, // convert LS code to type index
					tsi.getServerTypeName(), true, tsi.getAvailableTaskCount(), tsi.getAvailableTaskCountMax());
			tasksByServer.add(counts);
		}
		// batch
		int cnt1 = _taskSuppliersBatch.length;
		for (int i = 0; i < cnt1; i++) {
			TaskSupplierInterface tsi = _taskSuppliersBatch[i];
			LogicalServerCounts counts = new LogicalServerCounts(tsi.getServerTypeCode() - 1, // convert LS code to type index
					tsi.getServerTypeName(), false, tsi.getAvailableTaskCount(), tsi.getAvailableTaskCountMax());
			tasksByServer.add(counts);
		}
	}

	/**
	 * Get information about the logical servers configured for this application context.
	 * @return the server information
	 */
	public List<ExecutionQueueInfo> getConfiguredServerInformation() {
		List<ExecutionQueueInfo> serverInfoList = new ArrayList<ExecutionQueueInfo>();
		for (int execQueueIdx = 0; execQueueIdx < _allExecQueues.size(); execQueueIdx++) {
			ExecutionQueue execQueue = _allExecQueues.get(execQueueIdx);
			ExecutionQueueInfo serverInfo = new ExecutionQueueInfo(execQueue.getServerContextName(), execQueue.getLogicalServerName(),
				execQueue.getMinThreads(), execQueue.getMaxThreads(), execQueue.getRunningThreadCount(), execQueue.getRunningThreadMaxCount(),
				execQueue.getIsInteractiveTaskQueue());
			serverInfoList.add(serverInfo);
		}
		return serverInfoList;
	}
	
	/**
	 * Get the task supplier for a given server type.
	 * @param serverType the server type code of interest
	 * @param isInteractive true for the interactive supplier, false for the batch supplier
	 * @return the appropriate task supplier object
	 * @throws QueuingConfigurationException if no task supplier exists for the type
	 */
	protected TaskSupplierInterface getTaskSupplierByType(int serverType, boolean isInteractive) throws QueuingConfigurationException {
		TaskSupplierInterface taskSupplier = null;
		
		// Valid codes run from 1 to the server type count. The unchecked exception here differs
		// from the declared config exception below.
		if (serverType < 1 || serverType > ConfigManager.getServerTypeCount()) {
			throw new ArrayIndexOutOfBoundsException("No such task supplier exists for server type=" + serverType);
		}
		
		if (isInteractive) {
			taskSupplier = _taskSuppliersInteractive[serverType - 1];
			
		} else {
			taskSupplier = _taskSuppliersBatch[serverType - 1];
		}
		if (taskSupplier == null) { // shouldn't normally happen unless cfg is really bad
			throw new QueuingConfigurationException("Failed to find task supplier in producer/consumer model, server type=" + serverType + " interactive=" + isInteractive);
		}
		return taskSupplier;
	}
	
	/**
	 * Shut down the task suppliers and the execution queues.
	 */
	public void stopQueues() throws QueuingException {
		try {
			// Suppliers are stopped before the queues. An exception from a supplier skips every
			// queue shutdown and is wrapped below.
			stopTaskSuppliers(_taskSuppliersInteractive);
			stopTaskSuppliers(_taskSuppliersBatch);
			for (int i = 0; i < _allExecQueues.size(); i++) {
				// Each queue shutdown is guarded on its own, so one failure is logged and the
				// remaining queues still shut down.
				try {
					ExecutionQueue execQueue = _allExecQueues.get(i);
					execQueue.shutDown();  // shut down appserver specific queues/resources
				} catch (Exception e) {
					_logger.error("Failed to clear execution queues: " + e.getLocalizedMessage());
				}
			}
		} catch (Exception e) {
			throw new QueuingException("Failed to stop the execution queues", e);
		}
	}
	
	private void stopTaskSuppliers(TaskSupplierInterface[] suppliers) {
		for (int i = 0; i < suppliers.length; i++) {
			suppliers[i].stopTaskSupplier();
		}
	}
}
