/*
 * Drains trickling-insert tickets of one type, chosen from the queue name, into batches and hands
 * each batch to a stored process task in TaskManager's pool for the destination; TaskManager
 * schedules one instance per queue every 10 seconds. Each run checks that the business context
 * metadata provider reports ready (-1003), then repeats checkForTricklingRecordsInQueueAndExecute,
 * which pulls via extractTicketAndMessage and submits via executeStoredProcess, until a pass pulls
 * nothing. Pulling waits until the oldest ticket holds enough messages or enough attempts have
 * passed, using the inherited attempt counter and message threshold. For the DT queue, each new
 * treatment XML, keyed by package hash, goes to the DT stored process, and its records are queued
 * again under a CHTI ticket once that process has run.
 */
package com.ralnoro.analytics.crm.ccs.ccsservice.tasks;

import com.ralnoro.analytics.crm.ccs.ccsservice.service.CICommonEnvironment;
import com.ralnoro.analytics.crm.ccs.ccsservice.sp.AbstractStoredProcess;
import com.ralnoro.analytics.crm.ccs.ccsservice.sp.ch.CHStoredProcess;
import com.ralnoro.analytics.crm.ccs.ccsservice.sp.dt.DTStoredProcess;
import com.ralnoro.analytics.crm.ccs.ccsservice.sp.pstt.PSTTStoredProcess;
import com.ralnoro.analytics.crm.ccs.ccsservice.sp.rh.RHStoredProcess;
import com.ralnoro.analytics.crm.ccs.common.ExecutionTicketGenerator;
import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.ccs.common.error.ErrorCode;
import com.ralnoro.analytics.crm.ccs.common.health.ServiceHealth;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import net.sf.ehcache.Element;

import org.apache.commons.lang.time.StopWatch;
import org.apache.log4j.Logger;

public class TricklingInsertTimeWaitTask extends CICommonAbstractTimerTask {

	private static Logger log = Logger.getLogger(TricklingInsertTimeWaitTask.class);
	private final String queueName;
	private final String destinationType;
	private String executionTicketFor;
	private final ExecutionTicketGenerator generator;
	private final TaskManager taskManager;
	private final CICommonEnvironment environment;

	public TricklingInsertTimeWaitTask(String queueName, String destinationType, ExecutionTicketGenerator generator, TaskManager taskManager, CICommonEnvironment environment) {
		super("T","UPOPDTTM", "RECORD_WAIT", environment);
		this.queueName = queueName;
		this.destinationType = destinationType;
		// A queue name outside these four leaves executionTicketFor null, so the generator is
		// asked for a null ticket type.
		if (queueName.equals("CICommonDTTricklingInsertQueue"))
			executionTicketFor = "DTTI";
		else if (queueName.equals("CICommonCHTricklingInsertQueue"))
			executionTicketFor = "CHTI";
		else if (queueName.equals("CICommonPrtTmtTricklingInsertQueue"))
			executionTicketFor = "PTTI";
		else if (queueName.equals("CICommonRHTricklingInsertQueue"))
			executionTicketFor = "RHTI";
		this.generator = generator;
		this.taskManager = taskManager;
		this.environment = environment;
	}

	@Override
	public void checkIfICanExecuteAndThenPullMessagesAndCallStoredProcessNow() throws CICommonException {

		// Measures the whole drain loop; it is never stopped, so the trace line prints the elapsed
		// time so far.
		StopWatch watch = new StopWatch();
		watch.start();
		
		try {
			// check the bcmetadataprovider's health state (-1003 = ready)
			if(environment.getHealthMonitor().getServiceStatus(ServiceHealth.SERVICE_BCMETADATAPROVIDER) == -1003){

				//increase the attempts
				while (checkForTricklingRecordsInQueueAndExecute()) {
					// Called with true after every pass that pulled a batch, and once with false
					// after the pass that pulled nothing, so the inherited counter sees both
					// outcomes of each run.
					this.incrementNumberOfAttempts(true);
				}
				this.incrementNumberOfAttempts(false);
				if (log.isTraceEnabled()){
					log.trace("Time taken for trickling task: "+ watch);
				}
			}
			else{
				log.debug(ErrorCode.getErrorMessage("bcunavail"));
			}
		} catch (CICommonException e) {
			log.error("Error executing trickling insert", e);
		}
	}
	

	private boolean checkForTricklingRecordsInQueueAndExecute() throws CICommonException {

		// Date.toString has the form "EEE MMM dd HH:mm:ss zzz yyyy", so characters 10 to 19 are
		// the time of day with its leading space; it is used only in debug logs.
		String timeStamp = (new Date().toString()).substring(10, 19);
		// execution ticket
		ExecutionTicketGenerator.ExecutionTicketData oldestExecutionTicket;
		
		// This ticket is used only to see whether a queue exists and to read its message count in
		// extractTicketAndMessage.
		oldestExecutionTicket = generator.checkExecutionTicketThatIsOldest(executionTicketFor);
				
		StoredProcessExtractedData ticketAndSPData = new StoredProcessExtractedData();

		Queue<Map<String, String>> queue = null;
		
		if (oldestExecutionTicket != null) {
			queue = oldestExecutionTicket.getQueue();
		}
		if (oldestExecutionTicket != null && queue != null) {
			// there is something valid for us to process!

			try {

				// The extracted lists stay null when the threshold and attempt checks both fail,
				// which makes this method return false.
				ticketAndSPData = this.extractTicketAndMessage(ticketAndSPData, oldestExecutionTicket, queueName, getUpdateMode());
				
				// New treatment data wins over plain records: the DT stored process runs first,
				// and its task queues the records for CH afterwards.
				if (ticketAndSPData.storedProcessTreatmentData != null && ticketAndSPData.storedProcessTreatmentData.size() > 0) {

					if (log.isDebugEnabled())
						log.debug("About to call SP For :- " + ticketAndSPData.executionTicket + "(" + ticketAndSPData.storedProcessTreatmentData.size() + " Records) :: " + getUpdateMode() + "::" + getWaitType() + " @ " + timeStamp);
					this.executeStoredProcess(ticketAndSPData, "DT", queueName);
					
				} else if (ticketAndSPData.storedProcessData != null && ticketAndSPData.storedProcessData.size() > 0 && destinationType != "DT") {
					if (log.isDebugEnabled())
						log.debug("About to call SP For :- " + ticketAndSPData.executionTicket + "(" + ticketAndSPData.storedProcessData.size() + " Records) :: " + getUpdateMode() + "::" + getWaitType() + " @ " + timeStamp);
					this.executeStoredProcess(ticketAndSPData, destinationType, queueName);
					//for DT without new treatments the records go to the CH stored process instead of the DT one
				} else if (ticketAndSPData.storedProcessData != null && ticketAndSPData.storedProcessData.size() > 0 && destinationType == "DT") {
					this.executeStoredProcess(ticketAndSPData, "CH", queueName);
				}
			} catch (CICommonException exc) {
				log.error("Error occurred inside TricklingInsertTimeWaitTask.checkForTricklingRecordsInQueueAndExecute().", exc);
				// if an exception occurs, just return back
			}
		} else {
			log.trace("NULL ticket for: "+ executionTicketFor);
		}
		// True whenever a batch was pulled, even if no message qualified and both lists are empty;
		// false when no ticket, no queue or no threshold hit, which ends the caller's loop.
		return (ticketAndSPData.storedProcessData != null || ticketAndSPData.storedProcessTreatmentData != null);
	}

	private StoredProcessExtractedData extractTicketAndMessage(StoredProcessExtractedData retValue, ExecutionTicketGenerator.ExecutionTicketData executionTicketToPullMessages, String queueName, String destinationType) throws CICommonException {
		StopWatch watch = new StopWatch();
		watch.start();
		ExecutionTicketGenerator.ExecutionTicketData executionTicket;

		int maxNumberToStopFoolingAround = CICommonEnvironment.getCICommonEnvironment().getMaxAttemptsToStopFoolingAround();
		if(log.isDebugEnabled()) log.debug("Max attempts before calling STP = "+ maxNumberToStopFoolingAround +
				" :: Attempts so far = "+ this.numberOfAttemptsSoFar +
				" :: Message threshold = "+ messageTresholdForRecordWait+
				" :: Time Threshold = "+CICommonEnvironment.getCICommonEnvironment().getTimeThreshold());
		// pull messages once the threshold or the maximum number of attempts is reached
		if ( (executionTicketToPullMessages.getCount().get() >= messageTresholdForRecordWait)
			|| (this.numberOfAttemptsSoFar >= maxNumberToStopFoolingAround)
		) {
			// pull out the update data for this oldest ticket
			executionTicket = generator.getExecutionTicketThatIsOldest(executionTicketFor);

			// get the queue
			Queue<Map<String, String>> queue;

			//Map to hold the Message
			Map<String, String> message= null;

			Map<String, String> TreatmentsUDFXMLMessage= null;

			// get the message
			retValue.executionTicket = executionTicket.getExecutionTicket();
			retValue.storedProcessData = new LinkedList<Map<String, String>> ();
			retValue.storedProcessTreatmentData = new LinkedList<Map<String, String>> ();
			// Package hashes already taken in this batch; together with the package cache, it
			// keeps one treatment XML per hash. For example, three messages sharing an uncached
			// hash give one treatment entry.
			Set<String> batchSet = new HashSet<String>();

			// mark the status as executing
			this.updateStatusAsExecutinginStatusQueue(executionTicket.getExecutionTicket());
			
			queue = executionTicket.getQueue();
			// read entire queue if possible
			while ((queue != null) && ((message = queue.poll()) != null) ) {
				if (message != null) {
					if (queueName.equals("CICommonDTTricklingInsertQueue") && message.containsKey("TREATMENTS_UDF_XML")) {
						//Generate Only New TreamentsUDF here
						String packageHash =  message.get("PACKAGE_HASH_VAL").toString();
						// A hash found in the package cache has already been processed by an
						// earlier DT task, so its treatment XML is not sent again.
						if(!batchSet.contains(packageHash) && this.getEnvironment().getPackageCache().get(packageHash) == null) {
							batchSet.add(packageHash);
							// Removing the XML from the first message of each hash keeps that
							// large value out of the record later sent on to CH.
							String treatmentsUdfXML = message.remove("TREATMENTS_UDF_XML");
							if (treatmentsUdfXML != null) {
								TreatmentsUDFXMLMessage = new HashMap<String, String>();
								TreatmentsUDFXMLMessage.put("PACKAGE_HASH_VAL", packageHash);
								TreatmentsUDFXMLMessage.put("TREATMENTS_UDF_XML", treatmentsUdfXML);
								retValue.storedProcessTreatmentData.add(TreatmentsUDFXMLMessage);
							}
						}						
					}
					// Headers are removed so only data fields reach the stored process.
					message.remove("headers");
					// Messages without RESPTRACKING_CD have already been polled off the queue, so
					// they are dropped here.
					if (message.containsKey("RESPTRACKING_CD")){
						retValue.storedProcessData.add(message);
					}
				}
			}
		}

		watch.stop();
		if (retValue.storedProcessData != null && log.isDebugEnabled()){
			log.debug("Time taken to Check and pull ->"+ retValue.storedProcessData.size() +"<- messages from queue: "+ queueName +" : -> "+ watch.toString());
		}
		
		return retValue;
	}

	/**
	 * Picks the stored process from destinationType. CH, PSTT and RH get the plain record list,
	 * while DT gets only the treatment list and a task that runs follow-up work. The task goes to
	 * the TaskManager pool of the same name, and submitStoredProcessTask ignores names that have
	 * no pool.
	 */
	private void executeStoredProcess(StoredProcessExtractedData ticketAndSPData, String destinationType, String queueName) throws CICommonException {
		AbstractStoredProcess storedProcess = null;
		CIStoredProcessTask task = null;

		// depending on the parameters passed in, it should construct the correct stored process and call it.
		if (destinationType.equals("CH")) {
			log.debug("Submitting CH Stored process");
			storedProcess = new CHStoredProcess(getUpdateMode(), getAction(), ticketAndSPData.storedProcessData, getEnvironment().getBcMetadataProvider().getBCMetadataWithoutTableTag());
		} else if (destinationType.equals("PSTT")) {
			log.debug("Submitting PT Stored process");
			storedProcess = new PSTTStoredProcess(getUpdateMode(), getAction(), ticketAndSPData.storedProcessData, getEnvironment().getBcMetadataProvider().getBCMetadataWithoutTableTag());
		} else if (destinationType.equals("RH")) {
			log.debug("Submitting RH Stored process");
			storedProcess = new RHStoredProcess(getUpdateMode(), getAction(), ticketAndSPData.storedProcessData, getEnvironment().getBcMetadataProvider().getBCMetadataWithoutTableTag());
		} else if ("DT".equals(destinationType)) {
			log.debug("Submitting DT Stored process");
			storedProcess = new DTStoredProcess(getUpdateMode(), getAction(), ticketAndSPData.storedProcessTreatmentData, getEnvironment());
			task = new CIDynamicTreatmentStoredProcessTask(storedProcess, ticketAndSPData.executionTicket, ticketAndSPData);
		}

		// create a task based on the appropriate stored process and submit
		if (task == null && storedProcess != null) {
			task = new CIStoredProcessTask(storedProcess, ticketAndSPData.executionTicket, getEnvironment(), taskManager.getSessionManager());

		}
		
		taskManager.submitStoredProcessTask(destinationType, task);
	}

	//class created to hold the Extracted data
	//Extracted data is Treatment data and Non-Treatment Data
	private class StoredProcessExtractedData {
		
		public String executionTicket= null;
		/**
		 * Records with RESPTRACKING_CD, fed to the CH, PSTT or RH stored process, or for DT queued
		 * again under CHTI after the DT task.
		 */
		public List<Map<String, String>> storedProcessData = null;
		/**
		 * One entry per new package hash, holding PACKAGE_HASH_VAL and TREATMENTS_UDF_XML.
		 */
		public List<Map<String, String>> storedProcessTreatmentData = null;
	}
	
	/**
	 * Wraps the DT stored process so that follow-up work runs on the DT pool thread after the
	 * process has executed.
	 */
	private class CIDynamicTreatmentStoredProcessTask extends CIStoredProcessTask {
		private final StoredProcessExtractedData extractedData;

		public CIDynamicTreatmentStoredProcessTask(AbstractStoredProcess storedProcess, String executionTicket, StoredProcessExtractedData extractedData) {
			// The ticket comes from extractedData, not from the executionTicket argument; the two
			// are equal as called from executeStoredProcess.
			super(storedProcess, extractedData.executionTicket, TricklingInsertTimeWaitTask.this.getEnvironment(), TricklingInsertTimeWaitTask.this.taskManager.getSessionManager());

			this.extractedData = extractedData;
		}

		@Override
		public final void postExecuteJob() {
			Element packageHash = null;
			
			//put the package hash value in the cache 
			for(Map<String, String> entry:extractedData.storedProcessTreatmentData) {	
				// Marking each hash in the package cache stops later batches from sending the same
				// treatment XML (see the check in extractTicketAndMessage).
				packageHash = new Element(entry.get("PACKAGE_HASH_VAL").toString(), true);
				TricklingInsertTimeWaitTask.this.getEnvironment().getPackageCache().put(packageHash);
				if(TricklingInsertTimeWaitTask.log.isDebugEnabled()) {
					TricklingInsertTimeWaitTask.log.debug("Caching "+ entry.get("PACKAGE_HASH_VAL").toString());
				}	
			}
			
			
			// if the execution is completed, enqueue the message to the CH trickling queue
			try {
				
				// pass an array of records as maps to the generator
				for(Map<String, String> contactDataMap : extractedData.storedProcessData){
					// Each record becomes a new CHTI ticket entry, so the CH trickling task later
					// inserts it through the CH stored process.
					TricklingInsertTimeWaitTask.this.generator.getExecutionTicket("CHTI", contactDataMap);	
				}
				
			} catch (CICommonException e) {
				TricklingInsertTimeWaitTask.log.error("Failure building CH task: ", e);
			}
			
		}

	}

	@Override
	protected void updateStatusAsExecutinginStatusQueue(String executionTicket) {
		// Unlike RHInsertTask, which puts a status map into the environment's statusCache, this
		// override only logs at info level.
		if (log.isInfoEnabled()) {
			log.info("Ticket "+ executionTicket +" "+"status.executing");
		}
	}
}
