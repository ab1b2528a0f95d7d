/*
 * Exposes web-service operations that check service health, validate contact-history input and
 * pass it to an execution ticket generator under a queue code. doBulkUpdate runs the health check
 * and trust key authentication first, then validates the two URIs and requests a "CHBU" ticket.
 * The two trickling operations let a DynamicCHValidator check the input and fill a column map,
 * consulting the environment's package and treatment caches only when recordHistory is true. They
 * submit to "CHTI" or "DTTI" depending on whether the package hash is already cached. All
 * collaborators are injected through setters and must be set before an operation runs; failures
 * surface as CHUpdateExceptionHolder carrying the underlying message.
 */
package com.ralnoro.analytics.crm.ccs.webservices.ch;

import com.ralnoro.analytics.crm.ccs.ccsservice.service.CICommonEnvironment;
import com.ralnoro.analytics.crm.ccs.common.ExecutionTicketGenerator;
import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.ccs.common.health.HealthMonitor;
import com.ralnoro.analytics.crm.ccs.common.health.ServiceHealth;
import com.ralnoro.analytics.crm.ccs.common.validators.CHDataValidator;
import com.ralnoro.analytics.crm.ccs.common.validators.DynamicCHValidator;
import com.ralnoro.analytics.crm.ccs.webservices.CICommonAuthenticator;
import com.ralnoro.analytics.crm.ccs.webservices.ch.client.CHUpdateExceptionHolder;
import com.ralnoro.analytics.crm.ccs.webservices.ch.client.CHUpdateInterface;
import com.ralnoro.text.SASDateTimeFormat;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.time.StopWatch;
import org.apache.log4j.Logger;

/**
 * Implementation of the {@link CHUpdateInterface }.
 */
public class CHUpdateImpl implements CHUpdateInterface {

	private static Logger log = Logger.getLogger(CHUpdateImpl.class);

	/**
	 * One validator instance serves every call, and getMessage is read right after a failed
	 * validate call, so the message reported is the one from that most recent validation on this
	 * instance.
	 */
	CHDataValidator validator = new CHDataValidator();
	private HealthMonitor healthMonitor;
	private ExecutionTicketGenerator executionTicketGenerator;
	private CICommonAuthenticator authenticator;
	private CICommonEnvironment environment;

	public CICommonEnvironment getEnvironment() {
		return environment;
	}

	public void setEnvironment(CICommonEnvironment environment) {
		this.environment = environment;
	}

	/**
	 * Logs, at debug level only, each UDF list's size and its elements; a null UDF list is
	 * skipped, and a null treatmentSK list is reported with length 0.
	 */
	private void printAllTheArrays(List<String> treatmentSK, List<String> charUDFNameValue, List<String> numUDFNameValue,
			List<String> dateUDFNameValue) {
		if (getLog().isDebugEnabled()) {
			
			String [] udfNames=new String[]{"Char","Num","Date"};
			
			// Positions line up with udfNames, so index 1 pairs the label "Num" with
			// numUDFNameValue.
			Object [] udfArrays = new Object[]{charUDFNameValue, numUDFNameValue, dateUDFNameValue};

			for(int i=0;i<3;i++){
			if (udfArrays[i] != null) {
				
				List<String> tempList = (List<String>) udfArrays[i];
				
				
				getLog().debug(udfNames[i] + " Array's length is ::" + tempList.size()
						+ " and the TreatmentSK array's length is ::" + (treatmentSK != null ? treatmentSK.size() : 0));

				for (int j = 0; j < tempList.size(); j++) {
					getLog().debug(j + " Element of the "+ udfNames[i] +" Array is " + tempList.get(j));
				}
				
			}
			}

		}
	}

	/**
	 * Standard getter.
	 * 
	 * @return s the Health Monitor
	 */
	public HealthMonitor getHealthMonitor() {
		return healthMonitor;
	}

	/**
	 * Standard setter.
	 * 
	 * @param healthMonitor the health monitor
	 */
	public void setHealthMonitor(HealthMonitor healthMonitor) {
		this.healthMonitor = healthMonitor;
	}

	/**
	 * Execution ticket generator.
	 * 
	 * @return ExecutionTicketGenerator
	 */
	public ExecutionTicketGenerator getExecutionTicketGenerator() {
		return executionTicketGenerator;
	}

	public void setExecutionTicketGenerator(ExecutionTicketGenerator executionTicketGenerator) {
		this.executionTicketGenerator = executionTicketGenerator;
	}

	public CICommonAuthenticator getAuthenticator() {
		return authenticator;
	}

	public void setAuthenticator(CICommonAuthenticator authenticator) {
		this.authenticator = authenticator;
	}

	@Override
	public String doBulkUpdate(String tstid, String ts, String xmlDataURI, String xmlMAPURI) throws CHUpdateExceptionHolder{
		// Health and authentication come before parameter validation, so an unhealthy service or a
		// bad trust key is rejected before the URIs are examined.
		sanityCheck(tstid, ts);
		
		if (!validator.validateBulkDataParameters(xmlDataURI, xmlMAPURI)) {
			getLog().error("Data Validation Failed @ CHUpdateImpl.doBulkUpdate [MESSAGE:::" + validator.getMessage() + "]");
			throw new CHUpdateExceptionHolder(validator.getMessage());
		}
		
		// LinkedHashMap keeps the data location ahead of the XML map location when the generator
		// iterates the entries.
		Map<String, String> mapData = new LinkedHashMap<String, String>();
		try{
			mapData.put("BULK_UPD_DATA_LOCATION", xmlDataURI);
			mapData.put("BULK_UPD_XMLMAP_LOCATION", xmlMAPURI);
			// The generated ticket is returned to the caller; a CICommonException from the
			// generator is rewrapped with its message only.
			return getExecutionTicketGenerator().getExecutionTicket("CHBU", mapData); 
		} catch (CICommonException vEx) {
			getLog().error("Exception thrown from doBulkUpdate : ", vEx);
			throw new CHUpdateExceptionHolder(vEx.getMessage());
		}
	}
	
	/**
	 * Authenticate the given tstid/trustkey combination.
	 * @param tstid the tstid
	 * @param ts the trustkey
	 * @throws CHUpdateExceptionHolder if authentication failed
	 */
	private void validateTrustKey(String tstid, String ts) throws CHUpdateExceptionHolder {
		//Do the authentication while timing it.
		StopWatch watch = new StopWatch();

		// The watch starts on every call but is stopped only when debug logging is on.
		watch.start();

		// Requires an injected authenticator; a false result becomes an exception with the fixed
		// text "Failed authentication.", while the tstid goes only to the error log.
		boolean loggedIn = authenticator.authenticateTrustKey(tstid, ts);

		if(getLog().isDebugEnabled()) {
			watch.stop();
		}

		if (!loggedIn) {
			getLog().error("Authentication failed in " + this.getClass().getName() + " for tstid: " + tstid);
			throw new CHUpdateExceptionHolder("Failed authentication.");
		}
	}

	/**
	 * Ensures the task services are running.
	 * 
	 * @throws CHUpdateExceptionHolder
	 */
	private void checkHealth() throws CHUpdateExceptionHolder {
		HealthMonitor healthMonitor = getHealthMonitor();

		if (!healthMonitor.areServicesAvailable()) {
			// The reason text, fetched with the argument false, becomes both the log entry and the
			// exception message.
			String reasonForFailure = healthMonitor.getReasonForTheServicesNotBeingAvailable(false);
			getLog().error("Health check failed from CHUpdateImpl : " + reasonForFailure);
	
			throw new CHUpdateExceptionHolder(reasonForFailure);
		}
	}

	/**
	 * Do a <code>checkHealth()</code> followed by a <code>validateTrustKey()</code>.
	 * @param tstid the tstid
	 * @param ts the trustkey
	 * @throws CHUpdateExceptionHolder on any failure
	 */
	private void sanityCheck(String tstid, String ts) throws CHUpdateExceptionHolder {
		// Health is checked first, so authentication is not attempted while services are reported
		// unavailable.
		checkHealth();
		validateTrustKey(tstid, ts);
	}

	@Override
	public boolean testService() throws CHUpdateExceptionHolder {
		// Throws if the services as a whole are unavailable; otherwise returns true only when both
		// the trickling-insert wait task and the CH update task report available.
		checkHealth();

		return getHealthMonitor().isServiceAvailable(ServiceHealth.SERVICE_TRICKLINGINSERTTIMEWAITTASK)
				&& getHealthMonitor().isServiceAvailable(ServiceHealth.SERVICE_CHUPDATETASK);
	}

	private Logger getLog() {
		return log;
	}

	@Override
	public void doCHTricklingInsertForOfferArbitration(String packageSK, List<String> subjectIds,
			String responseTrackingCode, String statusCode, Date contactDateTime, List<String> treatmentSK,
			List<String> treatmentTrackingCode, List<String> contributingCellPackageSK, List<String> sequenceNumber,
			List<String> charUDFNameValue, List<String> numUDFNameValue, List<String> dateUDFNameValue,
			String udfSeparator, boolean recordHistory, String externalContactInfoId1, String externalContactInfoId2) throws CHUpdateExceptionHolder {

		// The watch exists only when debug is enabled at entry; the finally block stops it under
		// the same debug check.
		StopWatch watch = null;

		if(getLog().isDebugEnabled()) {
			watch = new StopWatch();

			watch.start();

			getLog().debug("Inside CHUpdateImpl.doCHTricklingInsertForOfferArbitration");
			printAllTheArrays(treatmentSK, charUDFNameValue, numUDFNameValue, dateUDFNameValue);
		}

		// Only the health check runs here; this operation performs no trust key authentication.
		checkHealth();

		// Subject ids, response tracking code and status code are checked before any map building,
		// so invalid input never reaches the dynamic validator.
		if (!validator.validateTricklingData(subjectIds, responseTrackingCode, statusCode)) {
			getLog().error("Data Validation Failed @ CHUpdateImpl.doCHTricklingInsertForOfferArbitration [MESSAGE:::" + validator.getMessage() + "]");
			throw new CHUpdateExceptionHolder(validator.getMessage());
		}

		try {
			Map<String, String> dataMap = new HashMap<String, String>();

			DynamicCHValidator dynamicCHValidator = new DynamicCHValidator(udfSeparator, treatmentTrackingCode);
			
			//loading map with common columns
			
			dataMap.put("RESPTRACKING_CD", responseTrackingCode);
			// contactDateTime must be non-null; its millisecond value is converted to a SAS
			// datetime number and stored as its string form.
			Double doubleDate = SASDateTimeFormat.javaDateToSASDateTime(
					contactDateTime.getTime());

			dataMap.put("CONTACT_DTTM", doubleDate.toString());

			dataMap.put("CHSTATUS_CD", statusCode);
			
			dataMap.put("EXTERNAL_CONTACT_INFO_ID1", externalContactInfoId1);
			dataMap.put("EXTERNAL_CONTACT_INFO_ID2", externalContactInfoId2);
			
			// Subject keys are numbered from 1, so subject ids ["a","b"] become SUBJECT_ID1=a and
			// SUBJECT_ID2=b.
			for (int index = 0; index < subjectIds.size(); index++) {
				dataMap.put("SUBJECT_ID" + (index + 1), subjectIds.get(index));
			}
			
			// The dynamic validator receives dataMap to add further columns. It gets the package
			// and treatment caches only when recordHistory is true, and null caches otherwise.
			if(!dynamicCHValidator.validateTricklingDataParameters(packageSK, responseTrackingCode, treatmentSK,
					contributingCellPackageSK,sequenceNumber, charUDFNameValue, numUDFNameValue, dateUDFNameValue, dataMap, true, 
					(recordHistory ? environment.getPackageCache() : null), 
					(recordHistory ? environment.getTreatmentCache() : null))){
				getLog().error("Data Validation Failed @ CHUpdateImpl.doCHTricklingInsertForOfferArbitration [MESSAGE:::" + dynamicCHValidator.getMessage() + "]");
				throw new CHUpdateExceptionHolder(dynamicCHValidator.getMessage());
			}
			else {
				// The treatment UDF XML is added only when the validator produced one, so the map
				// never holds a null for that key.
				String treatmentsUDFxml = dynamicCHValidator.getTreatmentUDFXML();
				if(treatmentsUDFxml != null) {
					dataMap.put("TREATMENTS_UDF_XML", treatmentsUDFxml);
				}
				
				if(getLog().isDebugEnabled()) {
					getLog().debug("Treatment udf xml is :- " + treatmentsUDFxml);
				}
			}
			
			List<String> treatmentTrackingCodes = dynamicCHValidator.getTreatmentHashValues();
			
			String queueToUse;
			
			// Selects "CHTI" when there are no treatment hash values, no package hash in the map,
			// or the package hash is already cached. Only a package hash that is present but not
			// cached, with treatment hashes available, selects "DTTI".
			if ((treatmentTrackingCodes == null) || (dataMap.get("PACKAGE_HASH_VAL") == null) 
					|| (environment.getPackageCache().get(dataMap.get("PACKAGE_HASH_VAL")) != null)) {
				if(getLog().isDebugEnabled()) {
					getLog().debug("Package hash " + dataMap.get("PACKAGE_HASH_VAL") + " in the cache.");
				}
				queueToUse = "CHTI";
			}
			else {
				if(getLog().isDebugEnabled()) {
					getLog().debug("Package hash " + dataMap.get("PACKAGE_HASH_VAL") + " not in the cache.");
				}
				queueToUse = "DTTI";
			}
			
			// With recordHistory false the input is validated and the queue chosen, but nothing is
			// submitted; the ticket is logged, not returned.
			if(recordHistory) {
				String execTicket = getExecutionTicketGenerator().getExecutionTicket(queueToUse, dataMap);

				if(getLog().isDebugEnabled()) {
					getLog().debug("CHUpdateImpl : doCHTricklingInsertForOfferArbitration : execTicket = " + execTicket);
				}
			}
			else {
				getLog().debug("Validation only. Data not submitted.");
			}
		} catch (CICommonException cEx) {
			// A CICommonException from the validator or the ticket generator is rewrapped with its
			// message only.
			getLog().error("Exception thrown from doCHTricklingInsertForOfferArbitration : ", cEx);
			throw new CHUpdateExceptionHolder(cEx.getMessage());
		} finally {
			if (getLog().isDebugEnabled()) {
				watch.stop();
				getLog().debug("Time Taken to process W/S request :->" + watch);
			}
		}
	}
	
	/**
	 * Runs the same dynamic validation without the subject, status and common columns. It submits
	 * to "DTTI" only when the package hash is absent from the package cache and recordHistory is
	 * true.
	 */
	@Override
	public void getCHTreatmentHashValuesForOfferArbitration(String packageSK, String responseTrackingCode, 
			List<String> treatmentSK, List<String> treatmentTrackingCode, 
			List<String> contributingCellPackageSK,List<String> sequenceNumber, 
			List<String> charUDFNameValue, List<String> numUDFNameValue, List<String> dateUDFNameValue,
			String udfSeparator, boolean recordHistory) throws CHUpdateExceptionHolder {

		StopWatch watch = null;

		if(getLog().isDebugEnabled()) {
			watch = new StopWatch();

			watch.start();

			getLog().debug("Inside CHUpdateImpl.getCHDynamicTreatmentHashValues");
			printAllTheArrays(treatmentSK, charUDFNameValue, numUDFNameValue, dateUDFNameValue);
		}

		checkHealth();
		
		// The validator fills this map, and the cache lookup below reads PACKAGE_HASH_VAL from it.
		Map<String, String> dataMap = new HashMap<String, String>();

		DynamicCHValidator dynamicCHValidator = new DynamicCHValidator(udfSeparator, treatmentTrackingCode);

		try {
			if (!dynamicCHValidator.validateTricklingDataParameters(packageSK, responseTrackingCode, treatmentSK, contributingCellPackageSK, sequenceNumber, 
					charUDFNameValue, numUDFNameValue, dateUDFNameValue, dataMap, true, 
					(recordHistory ? environment.getPackageCache() : null), 
					(recordHistory ? environment.getTreatmentCache() : null))) {
				getLog().error("Data Validation Failed @ CHUpdateImpl.getCHDynamicTreatmentHashValues [MESSAGE:::" + dynamicCHValidator.getMessage() + "]");
				throw new CHUpdateExceptionHolder(dynamicCHValidator.getMessage());
			}
			else if (environment.getPackageCache().get(dataMap.get("PACKAGE_HASH_VAL")) == null) {
				if(getLog().isDebugEnabled()) {
					getLog().debug("Package hash " + dataMap.get("PACKAGE_HASH_VAL") + " not in the cache.");
				}
				
				String treatmentsUDFxml = dynamicCHValidator.getTreatmentUDFXML();
				if(treatmentsUDFxml != null) {
					dataMap.put("TREATMENTS_UDF_XML", treatmentsUDFxml);
				}
				
				if(getLog().isDebugEnabled()) {
					getLog().debug("Treatment udf xml is :- " + treatmentsUDFxml);
				}
				
				// Only submit if told to do so.
				if(recordHistory) {
					String execTicket = getExecutionTicketGenerator().getExecutionTicket("DTTI", dataMap);

					if(getLog().isDebugEnabled()) {
						getLog().debug("CHUpdateImpl : getCHTreatmentHashValuesForOfferArbitration : execTicket = " + execTicket);
					}
				}
				else {
					getLog().debug("Validation only. Data not submitted.");
				}
			}
			else {
				// A cached package hash leads to no submission; the method returns after logging.
				if(getLog().isDebugEnabled()) {
					getLog().debug("Package hash " + dataMap.get("PACKAGE_HASH_VAL") + " in the cache.");
				}
			}
		} catch (CICommonException cEx) {
			// Errors from validation or ticket generation reach the caller as
			// CHUpdateExceptionHolder with the original message.
			getLog().error("Exception thrown from getCHDynamicTreatmentHashValues : ", cEx);
			throw new CHUpdateExceptionHolder(cEx.getMessage());
		} finally {
			if (getLog().isDebugEnabled()) {
				watch.stop();
				getLog().debug("Time Taken to process W/S request :->" + watch);
			}
		}
	}
}
