/*
 * Runs one stored process on the calling thread and then reports its outcome. run collects output
 * in a CIStoredProcessResultHandler and passes it to handleResults. handleResults chooses success
 * or failure from either a caught CICommonException or the handler's flags. When the stored
 * process reports to JMS, handleResults also looks up the ticket's status message, posts an error
 * report when needed, and then posts the final status. postExecuteJob is a hook that runs
 * afterwards.
 */
package com.ralnoro.analytics.crm.ccs.ccsservice.tasks;

import com.ralnoro.analytics.crm.ccs.ccsservice.sp.AbstractStoredProcess;
import com.ralnoro.analytics.crm.ccs.ccsservice.sp.CIStoredProcessResultHandler;
import com.ralnoro.analytics.crm.ccs.ccsservice.sp.StoredProcessRunner;
import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.ccs.common.jms.MessagingUser;
import com.ralnoro.analytics.crm.ccs.common.logging.Log;
import com.ralnoro.analytics.crm.ccs.common.logging.LoggingManager;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.time.StopWatch;

/**
 * A {@link Runnable} that executes a Stored Process and reports its execution
 * status.
 * 
 *  
 */
public class CIStoredProcessTask implements Runnable {

    private Log log = null;

    /**
     * The process and the ticket are fixed at construction; the ticket keys every status and error
     * message.
     */
    AbstractStoredProcess storedProcess = null;

    String executionTicket = null;

    public CIStoredProcessTask(AbstractStoredProcess storedProcess,
            String executionTicket) {
        this.storedProcess = storedProcess;
        this.executionTicket = executionTicket;
    }

    public final void run() {

        StopWatch watch = new StopWatch();
        watch.start();
        CIStoredProcessResultHandler resultsHandler = new CIStoredProcessResultHandler();

        // handle getting results
        CICommonException cice = null;
        // Marks that handleResults finished on the success path, so finally reports again only
        // after a failure.
        boolean haveResults = false;
        try {
            callStoredProcess(this.storedProcess, resultsHandler);
            // If handleResults throws here, the finally block calls it again with that exception,
            // so the ticket is reported as failed.
            handleResults(resultsHandler, this.executionTicket, null);
            haveResults = true;
        } catch (CICommonException e) {
            cice = e;
        } finally {
            try {
                // If an unchecked exception escapes, cice is still null, so the status comes from
                // the handler's flags; the exception then propagates, and the timing log and
                // postExecuteJob are skipped.
                if (haveResults == false) {
                    handleResults(resultsHandler, this.executionTicket, cice);
                }
            } catch (CICommonException e) {
                getLog().error("Error executing stored process", e);
            }
        }

        if (getLog().isDebugEnabled()) {
            getLog().debug(
                    "Time taken to execute stored process "
                            + storedProcess.getStoredProcessName() + " : -> "
                            + watch.toString());
        }
        // The watch is never reset, so the second timing includes execution, result handling and
        // this hook.
        postExecuteJob();
        if (getLog().isDebugEnabled()) {
            getLog().debug("Time taken to post execute " + watch.toString());
        }
    }

    /**
     * Empty hook that run calls after results are handled.
     */
    public void postExecuteJob() {
        return;
    }

    public void handleResults(CIStoredProcessResultHandler resultsHandler,
            String executionTicket, CICommonException cice)
            throws CICommonException {

        StopWatch watch = new StopWatch();
        watch.start();
        Map<String, String> dataMapForStatus = new HashMap<String, String>();

        // A caught exception always means failed. Otherwise: result OK and not special gives
        // success with notSpecialErrorCode; special gives success with specialErrorCode even when
        // the result is not OK; anything else gives failed with no SPECIAL_ERROR_CODE entry.
        if (cice != null) {
            dataMapForStatus.put(
                    "EXECUTION_STATUS",
                    "status.failed");
        } else if (resultsHandler.isResultOK()
                && !resultsHandler.isErrorCodeSpecial()) {
            dataMapForStatus.put(
                    "EXECUTION_STATUS",
                    "status.success");
            dataMapForStatus.put("SPECIAL_ERROR_CODE", "notSpecialErrorCode");
        } else if (resultsHandler.isErrorCodeSpecial()) {
            dataMapForStatus.put(
                    "EXECUTION_STATUS",
                    "status.success");
            dataMapForStatus.put("SPECIAL_ERROR_CODE", "specialErrorCode");
        } else {
            dataMapForStatus.put(
                    "EXECUTION_STATUS",
                    "status.failed");
        }
        // With reportToJMS false, only the status log below happens and no queue is touched.
        if (storedProcess.reportToJMS()) {
            MessagingUser muForStatus = new MessagingUser(
                    "CICommonExecutionStatusQueue",
                    true);

            Map<String, String> selectorMapForStatus = new HashMap<String, String>();
            Map<String, String> selectorMapForError = new HashMap<String, String>();
            Map<String, String> dataMapForError = new HashMap<String, String>();

            selectorMapForError
                    .put("EXECUTION_TICKET",
                            executionTicket);
            selectorMapForError.put(
                    "JMSType",
                    "ERROR_REPORT");
            dataMapForStatus
                    .put("EXECUTION_TICKET",
                            executionTicket);
            selectorMapForStatus
                    .put("EXECUTION_TICKET",
                            executionTicket);
            selectorMapForStatus
                    .put("JMSType",
                            "STATUS");
            // Looks up the ticket's STATUS message with the same selector CHUpdateTask uses to
            // post "status.executing", before the final status is sent under it.
            String selector = MessagingUser.createMessageSelector(
                    selectorMapForStatus, false);
            muForStatus
                    .getMessageOfGivenMessageSelectorAttributes(selector, -1L);
            if (cice != null) {
                String err = cice.getErrorKey();
                // An exception without an error key is reported as "storedprocesserror".
                if (err == null)
                    err = "storedprocesserror";
                MessagingUser muForError = new MessagingUser(
                        "CICommonExecutionStatusQueue",
                        true);
                selectorMapForError
                        .put("Error_Code",
                                err);
                dataMapForError
                        .put("Error_Code",
                                err);
                dataMapForError
                        .put("Error_Details",
                                cice.getStackTraceAsString());
                dataMapForError
                        .put("EXECUTION_TICKET",
                                executionTicket);
                muForError.sendAMessageWithGivenMessageSelectorAttributes(
                        dataMapForError, selectorMapForError);
                getLog().error(
                        "Sent an error message to "
                                + "CICommonExecutionStatusQueue"
                                + " with selector = " + selectorMapForError
                                + " &&& dataMap = " + dataMapForError);
            } else if (!resultsHandler.isResultOK()
                    || resultsHandler.isErrorCodeSpecial()) {
                String errorKey = "StpResultsError";
                MessagingUser muForError = new MessagingUser(
                        "CICommonExecutionStatusQueue",
                        true);
                selectorMapForError
                        .put("Error_Code",
                                errorKey);
                dataMapForError
                        .put("Error_Code",
                                errorKey);
                dataMapForError
                        .put("Error_Details",
                                resultsHandler.getExecutionErrorMessage()
                                        .toString());
                dataMapForError
                        .put("EXECUTION_TICKET",
                                executionTicket);
                muForError.sendAMessageWithGivenMessageSelectorAttributes(
                        dataMapForError, selectorMapForError);
                getLog().error(
                        "Sent an error message to "
                                + "CICommonExecutionStatusQueue"
                                + " with selector = " + selectorMapForError
                                + " &&& dataMap = " + dataMapForError);
                getLog().error(
                        "Stp error for executionTicket=(" + executionTicket
                                + ") is as follows\n"
                                + resultsHandler.getExecutionErrorMessage().toString());
            }
            // The final status is sent after any error report, under the same ticket and STATUS
            // selector.
            muForStatus.sendAMessageWithGivenMessageSelectorAttributes(
                    dataMapForStatus, selectorMapForStatus);
        }
        // Logged for every outcome, whether or not anything was sent to the queue.
        getLog().info("Final Status :- TicketNo: " + executionTicket
                        + " Status: "  + 
                        	dataMapForStatus
                        	.get("EXECUTION_STATUS"));
        if (getLog().isDebugEnabled()) {
            getLog().debug(
                    "Time taken to handle results " + watch.toString());
        }

    }

    protected void callStoredProcess(AbstractStoredProcess storedProcess,
            CIStoredProcessResultHandler resultsHandler)
            throws CICommonException {
        // runner.run() is a direct call, so the stored process finishes or throws before
        // handleResults runs.
        StoredProcessRunner runner = new StoredProcessRunner(storedProcess,
                resultsHandler);
        runner.run();
    }

    protected Log getLog() {
        if (log == null) {
            log = LoggingManager.getInstance().getLogForContext(
                    this.getClass().getName());
        }
        return log;
    }

}
