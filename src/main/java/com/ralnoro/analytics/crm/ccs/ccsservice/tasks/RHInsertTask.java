/*
 * Timer task that, on each run, takes one record from the queue of the oldest "RHBI" execution
 * ticket, reports that ticket as executing on the JMS status queue, and submits a matching RH
 * stored process to the TaskManager's "RH" thread pool. The extract step returns a two-slot array
 * (ticket, argument array), and the submit step picks the RHStoredProcess constructor by the
 * array's length. A CICommonException is logged here and not rethrown.
 */
package com.ralnoro.analytics.crm.ccs.ccsservice.tasks;

import com.ralnoro.analytics.crm.ccs.ccsservice.sp.AbstractStoredProcess;
import com.ralnoro.analytics.crm.ccs.ccsservice.sp.rh.RHStoredProcess;
import com.ralnoro.analytics.crm.ccs.common.ExecutionTicketGenerator;
import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.ccs.common.jms.MessagingUser;

import java.util.HashMap;
import java.util.Map;

/**
 * Timetask executed by the {@link TaskManager}.
 * Takes the oldest bulk RH insert request ("RHBI" ticket) and submits the
 * matching RH stored process for it.
 */
public class RHInsertTask extends CICommonAbstractTimerTask{

	public RHInsertTask() {
		super("B",
			  "UPOPDTTM",
			  "TIME_WAIT");
	}

	@Override
	public void checkIfICanExecuteAndThenPullMessagesAndCallStoredProcessNow() throws CICommonException {
		Object[] ticketAndSPData = null; 
		try {
		    ticketAndSPData = extractExecTicketAndSPDataFromMessage();
		    // Slot 1 stays null when no ticket exists, its queue is empty, or the record has
		    // neither key, so nothing is submitted on that run.
		    if (ticketAndSPData[1] != null ) {
		        callStoredProcess(ticketAndSPData[1], (String)ticketAndSPData[0]);
		    }
		}catch(CICommonException exc) {
			getLog().error("Error occurred inside RHInsertTask.checkIfICanExecuteAndThenPullMessagesAndCallStoredProcess().", exc);
		}
	}
	
    private Object[] extractExecTicketAndSPDataFromMessage() throws CICommonException {
        Object[] retValue = new Object[2];
		ExecutionTicketGenerator.ExecutionTicketData data = ExecutionTicketGenerator.getExecutionTicketGenerator().getExecutionTicketThatIsOldest("RHBI");		
		if (data != null) {
		    // Only one record is polled per run, so any other records on the ticket's queue wait
		    // for later runs.
		    Map<String, String> record =  (Map)data.getQueue().poll();
			// A record carrying both keys takes this branch, because the data-location check comes
			// first.
			if (record != null && record.containsKey("BULK_UPD_DATA_LOCATION")) {
			    String[] spData = new String[2];
			    retValue[0] = data.getExecutionTicket();
			    // The executing status is sent before the stored process is even built or
			    // submitted.
			    updateStatusAsExecutinginStatusQueue((String)retValue[0]);
			    spData[0] = record.get("BULK_UPD_DATA_LOCATION");
	            spData[1] = record.get("BULK_UPD_XMLMAP_LOCATION");
	            retValue[1] = spData;
			} else if (record != null && record.containsKey("BULK_DATA_LIB_REF")) {
			    String[] spData = new String[3];
			    retValue[0] = data.getExecutionTicket();
				updateStatusAsExecutinginStatusQueue((String)retValue[0]);
			    spData[0] = record.get("BULK_DATA_LIB_REF");
	            spData[1] = record.get("BULK_CLEAR_INPUT_SET");
	            spData[2] = record.get("BULK_INPUT_TABLE_NAME");
	            retValue[1] = spData;
			}
		}
        return retValue;
	}
	
	private void callStoredProcess(Object spData, String ticket) throws CICommonException { 
		AbstractStoredProcess storedProcess = null;
		if (spData instanceof String[]) {
			String[] data = (String[])spData;
			// Three values mean a library-reference record, which uses the fixed "D" and
			// "UPOPDTTM" arguments. For example, ["lib", "Y", "tbl"] becomes RHStoredProcess("D",
			// "UPOPDTTM", "lib", "Y", "tbl"). Two values use this task's own update mode and
			// action instead.
			if (data.length == 3) {
			    storedProcess = new RHStoredProcess("D",
			                                        "UPOPDTTM",
			                                        data[0],
			                                        data[1],
			                                        data[2]);
			} else {
		        storedProcess = new RHStoredProcess(getUpdateMode(),  getAction(), data[0], data[1]);
			}
		}
		if (storedProcess != null) {
	        final CIStoredProcessTask task = new CIStoredProcessTask(storedProcess, ticket);
			// If no "RH" pool exists, for example after shutDown cleared the map,
			// submitStoredProcessTask drops the task without an error.
			TaskManager.getTaskManager().submitStoredProcessTask("RH", task);
		}
	}
		
	@Override
	protected void updateStatusAsExecutinginStatusQueue(String executionTicket) {
		// The selector map addresses the message by ticket and by the STATUS type, while the data
		// map carries the new status.
		Map<String, String> selectorMapForStatus = new HashMap<String, String>();
		selectorMapForStatus.put("EXECUTION_TICKET",	executionTicket);
		selectorMapForStatus.put("JMSType", "STATUS");
		Map<String, String> dataMapForStatus = new HashMap<String, String>();
		dataMapForStatus.put("EXECUTION_TICKET",	executionTicket);
		dataMapForStatus.put("EXECUTION_STATUS", "status.executing");
		try {
			MessagingUser muForStatus = new MessagingUser("CICommonExecutionStatusQueue", true);
			muForStatus.sendAMessageWithGivenMessageSelectorAttributes(dataMapForStatus, selectorMapForStatus);
		} catch (CICommonException e) {
			// The failure is only logged, so a status-queue outage does not stop the stored
			// process from being submitted.
			getLog().warn("Failure updating status queue. Is SASServer6 up?");
			getLog().debug("Trace from problem.", e);
		}
	}
}
