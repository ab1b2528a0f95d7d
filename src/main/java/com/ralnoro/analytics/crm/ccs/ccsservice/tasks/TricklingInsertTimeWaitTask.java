package com.ralnoro.analytics.crm.ccs.ccsservice.tasks;

import com.ralnoro.analytics.crm.ccs.ccsservice.service.CICommonEnvironment;
import com.ralnoro.analytics.crm.ccs.ccsservice.sp.AbstractStoredProcess;
import com.ralnoro.analytics.crm.ccs.ccsservice.sp.ch.CHStoredProcess;
import com.ralnoro.analytics.crm.ccs.ccsservice.sp.dt.DTStoredProcess;
import com.ralnoro.analytics.crm.ccs.ccsservice.sp.pstt.PSTTStoredProcess;
import com.ralnoro.analytics.crm.ccs.ccsservice.sp.rh.RHStoredProcess;
import com.ralnoro.analytics.crm.ccs.common.ExecutionTicketGenerator;
import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.time.StopWatch;

/**
 * This class implements a timer task for trickling inserts
 */
public class TricklingInsertTimeWaitTask extends CICommonAbstractTimerTask{

	private String queueName;
	private String destinationType;
	private String executionTicketFor;


	/**
	 * Instantiates a new trickling insert time wait task.
	 * 
	 * @param queueName the queue name
	 * @param destinationType the destination type
	 */
	public TricklingInsertTimeWaitTask(String queueName, String destinationType){
		super("T", "UPOPDTTM",	"RECORD_WAIT");
		this.queueName = queueName;
		this.destinationType = destinationType;
		// An unlisted queue name leaves executionTicketFor null. TaskManager only passes these
		// four names.
		if (queueName.equals("CICommonDTTricklingInsertQueue")) {
			executionTicketFor = "DTTI";
		} else if (queueName.equals("CICommonCHTricklingInsertQueue")) {
			executionTicketFor = "CHTI";
		} else if (queueName.equals("CICommonPrtTmtTricklingInsertQueue")) {
			executionTicketFor = "PTTI";
		} else if (queueName.equals("CICommonRHTricklingInsertQueue")) {
			executionTicketFor = "RHTI";
		}
	}

	@Override
	public void checkIfICanExecuteAndThenPullMessagesAndCallStoredProcessNow() throws CICommonException {
		StopWatch watch = new StopWatch();
		watch.start();
		try {
			//keep calling this as long as you get > 0 messages
			while (checkForTricklingRecordsInQueueAndExecute()) {
				//increment attempts
				incrementNumberOfAttempts(true);
			}
			// The loop continues while each pass reaches the extraction branch, even if that pass
			// pulled zero messages. This call follows the final pass.
			incrementNumberOfAttempts(false);
			if (getLog().isDebugEnabled()) {
				getLog().debug("Time taken for trickling task: " + watch);
			}
		} catch(CICommonException e) {
			getLog().error("Error executing trickling insert" ,e);
		}
	}

	/**
	 * Check for trickling records in queue and execute.
	 * 
	 * @return true if messages were pulled from the ticket queue.
	 * 
	 * @throws CICommonException the cI common exception
	 */
	private boolean checkForTricklingRecordsInQueueAndExecute() throws CICommonException {
		// Date.toString() has the form "EEE MMM dd HH:mm:ss zzz yyyy". Characters 10 to 18 give a
		// leading space plus the time, e.g. " 14:03:22".
		String timeStamp = new Date().toString().substring(10, 19);
		// This ticket is used only for its count. Line 441 fetches the oldest ticket again before
		// its queue is drained.
		ExecutionTicketGenerator.ExecutionTicketData oldestExecutionTicket = ExecutionTicketGenerator.getExecutionTicketGenerator()
			.checkExecutionTicketThatIsOldest(executionTicketFor);

		StoredProcessExtractedData ticketAndSPData = new StoredProcessExtractedData(); 
		if (oldestExecutionTicket != null) {
			try {
				extractTicketAndMessage(ticketAndSPData, oldestExecutionTicket, queueName, getUpdateMode());
				// Treatment data wins. The DT process runs first, and the contact rows are
				// re-ticketed for CH afterwards by CIDynamicTreatmentStoredProcessTask.
				if (ticketAndSPData.storedProcessTreatmentData != null && ticketAndSPData.storedProcessTreatmentData.size() > 0) {
					if (getLog().isDebugEnabled()) {
						getLog().debug("About to call SP For :- " + ticketAndSPData.executionTicket +
								"(" + ticketAndSPData.storedProcessTreatmentData.size() + " Records) :: " + getUpdateMode() + "::" + getWaitType() + " @ " + timeStamp);
					}
    				executeStoredProcess(ticketAndSPData, "DT",  queueName);
    			} else if (ticketAndSPData.storedProcessData != null && ticketAndSPData.storedProcessData.size() > 0 && destinationType != "DT") {
    				if (getLog().isDebugEnabled()) {
    					getLog().debug("About to call SP For :- " + ticketAndSPData.executionTicket +
    							"(" + ticketAndSPData.storedProcessData.size() + " Records) :: " + getUpdateMode() + "::" + getWaitType() + " @ " + timeStamp);
    				}
    				executeStoredProcess(ticketAndSPData, destinationType,  queueName);
				} else if (ticketAndSPData.storedProcessData != null && ticketAndSPData.storedProcessData.size() > 0 && destinationType == "DT") {
				    // DT queue records carrying no treatment XML go straight to the CH stored
				    // process.
				    executeStoredProcess(ticketAndSPData, "CH",  queueName);
				}
			} catch (CICommonException exc) {
				getLog().error("Error occurred inside TricklingInsertTimeWaitTask.checkForTricklingRecordsInQueueAndExecute().", exc);
			}
		} else {
			getLog().debug("NULL ticket for: " + executionTicketFor);
		}
		// This is false only when no ticket exists or the thresholds were not met. Pulling zero
		// messages still returns true.
		return ticketAndSPData.storedProcessData != null || ticketAndSPData.storedProcessTreatmentData != null; 
	}

	/**
	 * Extract ticket and message.
	 * 
	 * @param retValue the ret value
	 * @param executionTicketToPullMessages the execution ticket to pull messages
	 * @param queueName the queue name
	 * @param destinationType the destination type
	 * 
	 * @return the stored process extracted data
	 * 
	 * @throws CICommonException the cI common exception
	 */
	@SuppressWarnings("unchecked")
	private StoredProcessExtractedData extractTicketAndMessage(StoredProcessExtractedData retValue, ExecutionTicketGenerator.ExecutionTicketData executionTicketToPullMessages, 
			String queueName, String destinationType) throws CICommonException {
		StopWatch watch = new StopWatch();
		watch.start();
		int maxNumberToStopFoolingAround = CICommonEnvironment.getCICommonEnvironment().getMaxAttemptsToStopFoolingAround();
		if (getLog().isDebugEnabled()) {
			getLog().debug("Max attempts before calling STP = " + maxNumberToStopFoolingAround + 
					" :: Attempts so far = " + numberOfAttemptsSoFar
					+ " :: Message threshold = " + messageTresholdForRecordWait + 
					" :: Time Threshold = " + CICommonEnvironment.getCICommonEnvironment().getTimeThreshold());
		}
		// Messages are pulled once the ticket holds enough messages, or once enough runs have
		// passed. For example, with a threshold of 100 and 40 queued messages, this waits until
		// the attempt count reaches the maximum.
		if (executionTicketToPullMessages.getCount().get() >= messageTresholdForRecordWait 
				|| numberOfAttemptsSoFar >= maxNumberToStopFoolingAround) {
			executionTicketToPullMessages = 
				ExecutionTicketGenerator.getExecutionTicketGenerator().getExecutionTicketThatIsOldest(executionTicketFor);
			Map<String, String> message 		= null;
			Map<String, String> treatmentsUDFXMLMessage = null;
			retValue.executionTicket 		= executionTicketToPullMessages.getExecutionTicket();
			retValue.storedProcessData 		= new LinkedList<Map<String, String>>();
			retValue.storedProcessTreatmentData 	= new LinkedList<Map<String, String>>();
			// If we are dealing with the DT trickling queue, we need a bucket for our Treatment xml messages.
			// Let's check the batch hash & if it doesn't exists, store and insert the message.					
			Set<String> batchSet = new HashSet<String>();
			// In this class the status update only logs.
			updateStatusAsExecutinginStatusQueue(executionTicketToPullMessages.getExecutionTicket());
			// One pass drains the ticket's entire queue.
			while ((message = executionTicketToPullMessages.getQueue().poll()) != null) {
				if (message != null) {
					if (queueName.equals("CICommonDTTricklingInsertQueue") && message.containsKey("TREATMENTS_UDF_XML")) {
						// Only the first message per PACKAGE_HASH_VAL in this batch adds a
						// treatment entry.
						String packageHash = message.get("PACKAGE_HASH_VAL").toString(); 
						if (!batchSet.contains(packageHash)) { 
							batchSet.add(packageHash);
							// Removing the XML keeps it off this message.
							String treatmentsUdfXML = message.remove("TREATMENTS_UDF_XML");
							if (treatmentsUdfXML != null) {
								treatmentsUDFXMLMessage = new HashMap<String, String>();
								treatmentsUDFXMLMessage.put("PACKAGE_HASH_VAL", packageHash);
								treatmentsUDFXMLMessage.put("TREATMENTS_UDF_XML", treatmentsUdfXML);
								retValue.storedProcessTreatmentData.add(treatmentsUDFXMLMessage);
							}
						}						
					}
					// We need to strip out the extra headers information sent around by JMS
					message.remove("headers");
					// Messages without RESPTRACKING_CD are dropped here after being polled. They
					// are not re-queued.
					if (message.containsKey("RESPTRACKING_CD")) {
						retValue.storedProcessData.add(message);
					}
				}
			}
		}
		watch.stop();
		// storedProcessData is null when the thresholds were not met, so the log line is skipped.
		if (retValue.storedProcessData != null && getLog().isDebugEnabled()) {
			getLog().debug("Time taken to Check and pull ->" + retValue.storedProcessData.size() + "<- messages from queue: " +
					queueName + " : -> " + watch.toString());
		}
		return retValue;
	}

	/**
	 * Execute stored process.
	 * 
	 * @param ticketAndSPData the ticket and sp data
	 * @param destinationType the destination type
	 * @param queueName the queue name
	 * 
	 * @throws CICommonException The standard CICommonException.
	 */
	private void executeStoredProcess(StoredProcessExtractedData ticketAndSPData, 
			String destinationType, String queueName) throws CICommonException {
		AbstractStoredProcess storedProcess = null;
		CIStoredProcessTask task = null;
		if (destinationType.equals("CH")) {
			getLog().debug("Submitting CH Stored process");
			storedProcess = new CHStoredProcess(getUpdateMode(), getAction(), ticketAndSPData.storedProcessData);
		} else if (destinationType.equals("PSTT")) {
			getLog().debug("Submitting PT Stored process");
			storedProcess = new PSTTStoredProcess(getUpdateMode(), getAction(), ticketAndSPData.storedProcessData);
		} else if (destinationType.equals("RH")) {
			getLog().debug("Submitting RH Stored process");
			storedProcess = new RHStoredProcess(getUpdateMode(), getAction(), ticketAndSPData.storedProcessData);
		}else if ("DT".equals(destinationType)) {
			getLog().debug("Submitting DT Stored process");
			storedProcess = new DTStoredProcess(getUpdateMode(), getAction(), ticketAndSPData.storedProcessTreatmentData);
			// The DT task's postExecuteJob turns each contact row into a CHTI ticket once the DT
			// process finishes.
			task = new CIDynamicTreatmentStoredProcessTask(storedProcess, ticketAndSPData.executionTicket, ticketAndSPData);
		}
		if (task == null && storedProcess != null) {
			task = new CIStoredProcessTask(storedProcess, ticketAndSPData.executionTicket);
		}
		// The pool is chosen by destinationType, so DT treatment work runs in the DT pool.
		TaskManager.getTaskManager().submitStoredProcessTask(destinationType, task);
	}
        

	/**
	 * Inner class to hold cross-method data required by trickling inserts.
	 */
	private class StoredProcessExtractedData {
		/** The execution ticket */
		public String executionTicket 						= null;
		/** The stored process bound data. */
		public List<Map<String, String>> 	storedProcessData 				= null;
		/** The stored process bound data for the Dynamic Treatments table. */
		public List<Map<String, String>> 	storedProcessTreatmentData 		= null;
	}
	
	/**
	 * The Class CIDynamicTreatmentStoredProcessTask.
	 */
	private class CIDynamicTreatmentStoredProcessTask extends CIStoredProcessTask {
		
		/** The extracted data. */
		private StoredProcessExtractedData extractedData;
		
		/**
		 * Instantiates a new cI dynamic treatment stored process task.
		 * 
		 * @param storedProcess the stored process
		 * @param executionTicket the execution ticket
		 * @param extractedData the extracted data
		 */
		public CIDynamicTreatmentStoredProcessTask(AbstractStoredProcess storedProcess, String executionTicket,
				StoredProcessExtractedData extractedData) {
			// The ticket comes from extractedData. The caller passes the same value, so the two
			// cannot differ.
			super(storedProcess, extractedData.executionTicket);
			this.extractedData = extractedData;
		}

		/**
		 * after the stored process executes
		 * create a execution ticket and trickle insert task for this data into the CH table.
		 */
		@Override
		public final  void postExecuteJob() {
	    	try {
		    	// Each contact row gets its own CHTI ticket, and the CH trickling task later picks
		    	// these up.
		    	for (Map<String, String> contactDataMap : extractedData.storedProcessData) {
					ExecutionTicketGenerator.getExecutionTicketGenerator().getExecutionTicket("CHTI", contactDataMap);
				}	
			} catch (CICommonException e) {
				getLog().error("Failure building CH task: ", e);
			}			
		}
	}

	@Override
	protected void updateStatusAsExecutinginStatusQueue(String executionTicket) {
		// Unlike RHInsertTask, no status message is sent; the status is only written to the log.
		if (getLog().isInfoEnabled()) {
			getLog().info("Ticket " + executionTicket + " " + "status.executing");
		}
	}
}
