package com.ralnoro.analytics.mfg.warranty.queue;

import com.ralnoro.analytics.mfg.queueapi.client.ExecutionQueueInfo;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.LogicalServerCounts;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueuingConfigurationException;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueuingException;
import com.ralnoro.services.logging.LoggerInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages a group of execution queues and the task suppliers that feed them. Task suppliers exist per server type,
 * separately for interactive and batch work.
 */
public class ExecutionQueueManager {

	private LoggerInterface _logger = null;
	/**
	 * The caller's list is stored as is, so later changes to it are seen by every method.
	 */
	private List _allExecQueues = null; // list of ExecutionQueue objects
	private TaskSupplierInterface[] _taskSuppliersInteractive = null; // one entry per server type
	private TaskSupplierInterface[] _taskSuppliersBatch = null; // one entry per server type

	/**
	 * Constructor
	 * 
	 * @param execQueues List of ExecutionQueue objects to manage
	 * @param logger Queuing system logger
	 */
	public ExecutionQueueManager(List execQueues, LoggerInterface logger) {

		_allExecQueues = execQueues;
		_logger = logger;
	}

	/**
	 * Flow stage "Initialize"
	 * 
	 * Creates the task suppliers and connects each execution queue to its supplier
	 * 
	 */
	public void initialize() throws QueuingException {

		try {

			// 1. Create the work suppliers, one per server type code (codes start at 1)
			int serverTypeCount = ConfigManager.getServerTypeCount();
			// The array index is the server type code minus one: code 1 is at index 0, code N at
			// index N-1. Both arrays have the same length.
			_taskSuppliersInteractive = new TaskSupplierInterface[serverTypeCount];
			for (int supplierTypeIdx = 0; supplierTypeIdx < _taskSuppliersInteractive.length; ++supplierTypeIdx) {
				// A supplier is created for every type, even one no queue uses; checkTaskSuppliers
				// later rejects such suppliers unless the type is 7.
				_taskSuppliersInteractive[supplierTypeIdx] = new TaskSupplier(supplierTypeIdx + 1);
			}
			_taskSuppliersBatch = new TaskSupplierInterface[serverTypeCount];
			for (int supplierTypeIdx = 0; supplierTypeIdx < _taskSuppliersBatch.length; ++supplierTypeIdx) {
				_taskSuppliersBatch[supplierTypeIdx] = new TaskSupplier(supplierTypeIdx + 1);
			}

			// 2. Find the task supplier for each execution queue
			int execQueueCount = _allExecQueues.size();
			// Each queue gets the supplier for its server type and work type. Several queues with
			// the same pair share one supplier.
			for (int execQueueIdx = 0; execQueueIdx < execQueueCount; ++execQueueIdx) {
				ExecutionQueue execQueue = (ExecutionQueue) _allExecQueues.get(execQueueIdx);
				TaskSupplierInterface taskSupplier = this.getTaskSupplierByType(execQueue.getServerType(),
				    execQueue.getIsInteractiveTaskQueue());
				if (taskSupplier == null) {
					throw new IllegalArgumentException("Invalid server type used when starting execution queues [" + execQueue.getServerType() + "]");
				}
				execQueue.setTaskSupplier(taskSupplier);
			}

			// 3. Error check: every supplier needs a queue and every queue a supplier
			this.validateQueuesAndSuppliers();

		} catch (Exception e) {
			// Every failure is wrapped in QueuingException, including the unchecked exceptions
			// raised for an out-of-range server type.
			throw new QueuingException("Failed to initialize execution queue mananger", e);
		}
	}

	/**
	 * Validation method called by initialize(). Verifies there is an execution queue for each task supplier present in
	 * memory, and vice-versa. Only issues warnings for the table server type.
	 * 
	 * @throws QueuingConfigurationException
	 */
	private void validateQueuesAndSuppliers() throws QueuingConfigurationException {

		// Check for task suppliers without any queue
		this.checkTaskSuppliers(_taskSuppliersInteractive, true);
		// Suppliers are checked before queues. The first non-type-7 supplier without a queue
		// aborts initialization before any queue is checked.
		this.checkTaskSuppliers(_taskSuppliersBatch, false);

		// Check for queues that have no work supplier
		int cnt = _allExecQueues.size();
		for (int i = 0; i < cnt; ++i) {

			ExecutionQueue execQueue = (ExecutionQueue) _allExecQueues.get(i);

			if (!execQueue.hasTaskSupplier()) {

				// getServerType() is already the 1-based code, so it goes straight to
				// getServerTypeName. checkTaskSuppliers instead adds 1 to an array index.
				int serverTypeIdx = execQueue.getServerType();
				String message = "Execution queue has no task supplier. "
				    + "Make sure you've specified the correct application context name for queue.appserverN.serverContext. "
				    + "Server type: " + ConfigManager.getServerTypeName(serverTypeIdx)
				    + ", Work type: " + (execQueue.getIsInteractiveTaskQueue() ? "Interactive" : "Batch");

				// server type 7 is the table server
				if (serverTypeIdx != 7) {
					throw new QueuingConfigurationException(message);
				} else {
					// if a table server is NOT going to be used, then this will be treated only as a warning here
					_logger.warn(message + ". But check this in later releases, because Table Server may be required then (it is optional now)");
				}
			}
		}

		return;
	}

	/**
	 * Throws on the first supplier without consumer queues unless its type is 7. Type 7 only logs
	 * a warning, and the loop continues.
	 */
	private void checkTaskSuppliers(TaskSupplierInterface[] taskSuppliers, boolean isInteractive) throws QueuingConfigurationException {

		int cnt = taskSuppliers.length;

		for (int i = 0; i < cnt; ++i) {

			if (!taskSuppliers[i].hasConsumerQueues()) {

				// Converts the array index back to a code; index 6 is type 7, the only type that
				// just warns.
				int serverTypeIdx = i + 1;
				String message = "Task supplier has no execution queues. "
				    + "Server type: " + ConfigManager.getServerTypeName(serverTypeIdx)
				    + ", Work type: " + (isInteractive ? "Interactive" : "Batch");
				// server type 7 is the table server
				if (serverTypeIdx != 7) {
					throw new QueuingConfigurationException(message);
				} else {
					_logger.warn(message + ". But check this in later releases, because Table Server may be required then (it is optional now)");
				}
			}
		}
	}

	/**
	 * Returns the available task counts by server type
	 * 
	 * @param tasksByServer List to fill with available task count information
	 */
	public void getAvailableTasksByServerType(List tasksByServer) {

		// Appends to the given list without clearing it, adding two entries per server type. This
		// needs initialize() to have filled both arrays.
		TaskSupplierInterface tsi;

		// Interactive suppliers first, then batch suppliers, each in server type order
		int cnt = _taskSuppliersInteractive.length;
		for (int i = 0; i < cnt; ++i) {
			tsi = _taskSuppliersInteractive[i];
			// The counts object receives the 0-based index, so server type code 1 is reported as
			// 0.
			LogicalServerCounts counts =
			    new LogicalServerCounts(tsi.getServerTypeCode() - 1, tsi.getServerTypeName(), true, tsi.getAvailableTaskCount(),
			        tsi.getAvailableTaskCountMax());
			tasksByServer.add(counts);
		}
		int cnt1 = _taskSuppliersBatch.length;
		for (int i = 0; i < cnt1; ++i) {
			tsi = _taskSuppliersBatch[i];
			LogicalServerCounts counts =
			    new LogicalServerCounts(tsi.getServerTypeCode() - 1, tsi.getServerTypeName(), false, tsi.getAvailableTaskCount(),
			        tsi.getAvailableTaskCountMax());
			tasksByServer.add(counts);
		}
	}

	/**
	 * Returns a list of information about each of the configured execution queues
	 * 
	 * @return Information about the execution queues
	 */
	public List getConfiguredServerInformation() {

		// A new list on each call, with one entry per queue in the order of the managed list.
		List serverInfoList = new ArrayList();
		ExecutionQueue execQueue;
		ExecutionQueueInfo serverInfo;

		for (int execQueueIdx = 0; execQueueIdx < _allExecQueues.size(); ++execQueueIdx) {
			execQueue = (ExecutionQueue) _allExecQueues.get(execQueueIdx);
			serverInfo =
			    new ExecutionQueueInfo(execQueue.getServerContextName(), execQueue.getLogicalServerName(), execQueue.getMinThreads(), execQueue
			        .getMaxThreads(), execQueue.getRunningThreadCount(), execQueue.getRunningThreadMaxCount(), execQueue.getIsInteractiveTaskQueue());
			serverInfoList.add(serverInfo);
		}

		return serverInfoList;
	}

	/**
	 * Finds the appropriate task supplier for a server type.
	 * 
	 * @param serverType Warranty server type code
	 * @param isInteractive Designates whether the request is for an interactive task supplier or not. If true, find
	 *          interactive task supplier. Else, find batch task supplier.
	 * @return TaskSupplier for server type and batch designation
	 * @throws ArrayIndexOutOfBoundsException Invalid server type
	 * @throws QueuingConfigurationException Task supplier could not be located
	 */
	protected TaskSupplierInterface getTaskSupplierByType(int serverType, boolean isInteractive) throws QueuingConfigurationException {

		TaskSupplierInterface taskSupplier = null;

		// Valid codes are 1 to the server type count; with a count of 7, both 0 and 8 are
		// rejected. This is an unchecked exception.
		if (serverType <= 0 || serverType > ConfigManager.getServerTypeCount()) {
			throw new ArrayIndexOutOfBoundsException("No such task supplier exists for server type=" + serverType);
		}

		if (isInteractive) {
			taskSupplier = _taskSuppliersInteractive[serverType - 1];
		} else { // batch
			taskSupplier = _taskSuppliersBatch[serverType - 1];
		}
		if (taskSupplier == null) {
			throw new QueuingConfigurationException("Failed to find task supplier in producer/consumer model, server type=" + serverType + " interactive="
			    + isInteractive);
		}
		return taskSupplier;
	}

	/**
	 * Tells each execution thread in all execution queues to stop asap.
	 * 
	 */
	public void stopQueues() throws QueuingException {

		try {

			ExecutionQueue execQueue;

			// Each queue has its own try, so one failed shutdown is logged and the remaining
			// queues are still shut down.
			for (int i = 0; i < _allExecQueues.size(); ++i) {
				try {
					execQueue = (ExecutionQueue) _allExecQueues.get(i);
					execQueue.shutDown();
				} catch (Exception e) {
					_logger.error("Failed to clear execution queues: " + e.getLocalizedMessage());
				}
			}

		} catch (Exception e) {
			// Reached only for failures outside the per-queue handling.
			throw new QueuingException("Failed to stop the execution queues", e);
		}
	}
}
