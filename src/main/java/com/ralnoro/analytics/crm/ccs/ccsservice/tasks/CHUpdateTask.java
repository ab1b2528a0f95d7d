/*
 * Takes one bulk CH update request per run from the oldest "CHBU" execution ticket and submits it
 * as a stored-process task. Each run polls at most one record from that ticket's queue. It then
 * marks the ticket as executing on the status queue, builds a CHStoredProcess from the record's
 * data and map locations, and hands it to TaskManager under "CH" wrapped in a CIStoredProcessTask.
 * Failures are logged rather than thrown.
 */
package com.ralnoro.analytics.crm.ccs.ccsservice.tasks;

import com.ralnoro.analytics.crm.ccs.ccsservice.sp.AbstractStoredProcess;
import com.ralnoro.analytics.crm.ccs.ccsservice.sp.ch.CHStoredProcess;
import com.ralnoro.analytics.crm.ccs.common.ExecutionTicketGenerator;
import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.ccs.common.jms.MessagingUser;

import java.util.HashMap;
import java.util.Map;

/**
 * An extension of {@link CICommonAbstractTimerTask} for running CH StoredProcess
 *  
 *  
 */
public class CHUpdateTask extends CICommonAbstractTimerTask {

    /**
     * With "TIME_WAIT", the inherited record threshold is 1 and the environment is not read.
     */
    public CHUpdateTask() {
        super("B", "USTADTTM",
                "TIME_WAIT");
    }

    @Override
    public void checkIfICanExecuteAndThenPullMessagesAndCallStoredProcessNow()
            throws CICommonException {
        // Element 0 is the execution ticket and element 1 the String[] of locations; element 1
        // stays null when no usable record was found, and then nothing is submitted.
        Object[] ticketAndSPData = null;
        try {

            ticketAndSPData = extractExecTicketAndSPDataFromMessage();

            if (ticketAndSPData[1] != null) {
                callStoredProcess(ticketAndSPData[1],
                        (String) ticketAndSPData[0]);
            }
        } catch (CICommonException exc) {
            // Errors are logged here instead of thrown, so the superclass run sees a normal
            // return.
            getLog().error(
                    "Error occurred inside CHUpdateTask"
                            + ".checkIfICanExecuteAndThenPullMessagesAndCallStoredProcess().",
                    exc);
        }
    }

    private Object[] extractExecTicketAndSPDataFromMessage()
            throws CICommonException {
        Object[] retValue = new Object[] { null, null };
        // Only the oldest ticket is looked at, and one record is polled, so each call submits at
        // most one stored process.
        ExecutionTicketGenerator.ExecutionTicketData data = ExecutionTicketGenerator.getExecutionTicketGenerator().getExecutionTicketThatIsOldest("CHBU");
        if (data != null) {
            Map<String, String> record = (Map) data.getQueue().poll();
            // Queue.poll has already removed the record, so a "Diagnostics" message is dropped
            // here and no ticket is returned.
            if (record != null && !"Diagnostics".equals(record.get("JMSType"))) {
                String[] spData = new String[2];
                retValue[0] = data.getExecutionTicket();
                // The ticket is marked executing before the stored process is built, so the status
                // is posted even if building it fails.
                updateStatusAsExecutinginStatusQueue((String) retValue[0]);
                getLog().debug("Inside extractExecTicketAndSPDataFromMessage "
                        + "for CH :- Ticket="
                        + retValue[0]);
                // A missing key leaves that location null; both values go unchanged to
                // CHStoredProcess.
                spData[0] = record
                        .get("BULK_UPD_DATA_LOCATION");
                spData[1] = record
                        .get("BULK_UPD_XMLMAP_LOCATION");
                retValue[1] = spData;
            }
        }
        return retValue;
    }

    private void callStoredProcess(Object spData, String ticket)
            throws CICommonException {
        getLog().debug(
                "Inside the callStoredProcess" + " with following spData ::: \n"
                        + spData);
        AbstractStoredProcess storedProcess = null;
        try {
            // spData is typed Object; for any other type storedProcess stays null and nothing is
            // submitted.
            if (spData instanceof String[]) {
                String[] data = (String[]) spData;
                storedProcess = new CHStoredProcess(
                        getUpdateMode(), getAction(), data[0],
                        data[1]);
            }

            if (storedProcess != null) {
                getLog().debug(
                        "submitting stored process = "
                                + storedProcess.getStoredProcessName());

                // The ticket travels with the task, so CIStoredProcessTask can report the final
                // status under it.
                CIStoredProcessTask task = new CIStoredProcessTask(
                        storedProcess, ticket);
                TaskManager taskManager = TaskManager.getTaskManager();
                taskManager.submitStoredProcessTask("CH",
                        task);
                getLog().debug("stored process submission complete.");
            }
        } catch (CICommonException vEx) {
            getLog().error("Failure building stored process.",
                    vEx);
        }
    }
    @Override
	protected void updateStatusAsExecutinginStatusQueue(String executionTicket) {

		// The selector, ticket plus JMSType "STATUS", is the same one
		// CIStoredProcessTask.handleResults uses to look up this message before posting the final
		// status.
		Map<String, String> selectorMapForStatus = new HashMap<String, String>();
		selectorMapForStatus.put("EXECUTION_TICKET", executionTicket);
		selectorMapForStatus.put("JMSType", "STATUS");
		Map<String, String> dataMapForStatus = new HashMap<String, String>();
		dataMapForStatus.put("EXECUTION_TICKET", executionTicket);
		dataMapForStatus.put("EXECUTION_STATUS", "status.executing");
		try {
			MessagingUser muForStatus = new MessagingUser(
					"CICommonExecutionStatusQueue",
					true);
			muForStatus.sendAMessageWithGivenMessageSelectorAttributes(
					dataMapForStatus, selectorMapForStatus);
		} catch (CICommonException e) {
			this.getLog().warn("Failure updating status queue. Is SASServer6 up?");
			this.getLog().debug("Trace from problem.", e);
		}
	}

}
