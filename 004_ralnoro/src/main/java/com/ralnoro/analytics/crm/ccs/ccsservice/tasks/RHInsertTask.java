package com.ralnoro.analytics.crm.ccs.ccsservice.tasks;

import com.ralnoro.analytics.crm.ccs.ccsservice.service.CICommonEnvironment;
import com.ralnoro.analytics.crm.ccs.ccsservice.sp.AbstractStoredProcess;
import com.ralnoro.analytics.crm.ccs.ccsservice.sp.rh.RHStoredProcess;
import com.ralnoro.analytics.crm.ccs.common.ExecutionTicketGenerator;
import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.ccs.common.error.ErrorCode;
import com.ralnoro.analytics.crm.ccs.common.health.ServiceHealth;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

import org.apache.log4j.Logger;

/**
 * Timer task that takes the oldest "RHBI" execution ticket and hands one message's bulk insert
 * parameters to the RH stored process pool. TaskManager runs it every TIME_WAIT_INTERVAL.
 */
public class RHInsertTask extends CICommonAbstractTimerTask {

	private static Logger log = Logger.getLogger(RHInsertTask.class);
	private final ExecutionTicketGenerator generator;
	private final TaskManager taskManager;
	private final CICommonEnvironment environment;

	public RHInsertTask(ExecutionTicketGenerator generator, TaskManager taskManager, CICommonEnvironment environment) {
		super("B","UPOPDTTM", "TIME_WAIT",environment);
		this.generator = generator;
		this.taskManager = taskManager;
		this.environment = environment;
	}

	@Override
	public void checkIfICanExecuteAndThenPullMessagesAndCallStoredProcessNow() throws CICommonException {
		// Stays null while the metadata provider is not ready, so no message is polled and queued
		// data waits for a later run.
		Object[] ticketAndSPData = null;
		try {
			// check the bcmetadataprovider's health state (-1003 = ready)
			if(environment.getHealthMonitor().getServiceStatus(ServiceHealth.SERVICE_BCMETADATAPROVIDER) == -1003){
	
				// check the queue and pull out all messages of the correct execution ticket type for this destination type
				ticketAndSPData = extractExecTicketAndSPDataFromMessage();
				// Slot 1 is null when the polled record has neither bulk key. That record has
				// already left the queue, and it is dropped without a stored process call.
				if (ticketAndSPData != null && ticketAndSPData[1] != null){
					// call the stored process
					this.callStoredProcess(ticketAndSPData[1], (String)ticketAndSPData[0]);
				}
			}
			else{
				log.debug(ErrorCode.getErrorMessage("bcunavail"));
			}
		} catch (CICommonException exc) {
			// Only CICommonException is caught here. Anything else thrown from a
			// scheduleAtFixedRate task cancels all its later runs.
			log.error("Error occurred inside RHInsertTask.checkIfICanExecuteAndThenPullMessagesAndCallStoredProcess().", exc);
		}
	}

	/**
	 * Returns {ticket, String[] parameters} for a single message of the oldest "RHBI" ticket, or
	 * null when there is no ticket or queue. Each run polls one message, so a ticket holding three
	 * messages needs three runs.
	 */
	private Object[] extractExecTicketAndSPDataFromMessage() throws CICommonException {
		// execution ticket and stored process parameters
		Object[] retValue = null;

		// pull out the update data for this ticket
		ExecutionTicketGenerator.ExecutionTicketData data = generator.getExecutionTicketThatIsOldest("RHBI");

		// get the queue
		Queue<Map<String, String>> queue = null;
		if (data != null) {
			// get the queue
			queue = data.getQueue();
		}
		if (queue != null) {

			// Allocated before the key check, so an unrecognised record gives a two-slot array
			// with both slots null.
			retValue = new Object[2];

			// get the message
			Map<String, String> record = data.getQueue().poll();

			// get parameters as appropriate depending on the data
			if (record != null && record.containsKey("BULK_UPD_DATA_LOCATION")) {
				// Two-element form: data location, then XML map location.
				String[] spData = new String[2];

				// set the execution ticket
				retValue[0] = data.getExecutionTicket();
				// mark the status as executing for the status queue
				updateStatusAsExecutinginStatusQueue((String) retValue[0]);
				// pass in the data location and the xml map location
				spData[0] = record.get("BULK_UPD_DATA_LOCATION");
				spData[1] = record.get("BULK_UPD_XMLMAP_LOCATION");

				retValue[1] = spData;
			} else if (record != null && record.containsKey("BULK_DATA_LIB_REF")) {
				// Three-element form: libref, clear flag, input table name.
				String[] spData = new String[3];

				// set the execution ticket
				retValue[0] = data.getExecutionTicket();
				// mark the status as executing for the status queue
				updateStatusAsExecutinginStatusQueue((String) retValue[0]);
				// pass in the libref, the clear flag and the input table name
				spData[0] = record.get("BULK_DATA_LIB_REF");
				spData[1] = record.get("BULK_CLEAR_INPUT_SET");
				spData[2] = record.get("BULK_INPUT_TABLE_NAME");

				retValue[1] = spData;
			}
		}
		return retValue;
	}

	/**
	 * Both parameter forms are String[], and both pass data[0] and data[1] to RHStoredProcess. Any
	 * other type leaves storedProcess null, and nothing is submitted.
	 */
	private void callStoredProcess(Object spData, String ticket) throws CICommonException {
		AbstractStoredProcess storedProcess = null;
		// depending on the parameters passed in, it should construct the
		// correct stored process
		if (spData instanceof String[]) {
			String[] data = (String[])(String[]) spData;
			storedProcess = new RHStoredProcess(getUpdateMode(), getAction(), data[0], data[1], getEnvironment().getBcMetadataProvider().getBCMetadataWithoutTableTag());
		}
		if (storedProcess != null) {
			// create a task based on the appropriate stored process and submit
			CIStoredProcessTask task = new CIStoredProcessTask(storedProcess, ticket, getEnvironment(), taskManager.getSessionManager());
			// If TaskManager has no pool under "RH", the task is dropped without error.
			taskManager.submitStoredProcessTask("RH", task);
		}
	}

	@Override
	//inserting the status into cache
	protected void updateStatusAsExecutinginStatusQueue(String executionTicket) {
		// Status entry keyed by the ticket. The cast works because HashMap is Serializable.
		Map<String, String> dataMapForStatus = new HashMap<String, String>();
		dataMapForStatus.put("EXECUTION_TICKET", executionTicket);
		dataMapForStatus.put("EXECUTION_STATUS", "status.executing");
		environment.statusCache.put(executionTicket, (Serializable) dataMapForStatus);
	}
		
}
