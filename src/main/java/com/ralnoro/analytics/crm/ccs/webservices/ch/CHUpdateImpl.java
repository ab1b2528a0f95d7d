/*
 * Implements the contact-history update service; most of its operations reject every call with a
 * RemoteException. Bulk update, the two offer-arbitration operations and testService do real work.
 * Each working operation except testService first checks service health, then authenticates the
 * caller, then validates its arguments. It then gathers the inputs into a string map keyed by
 * column-style names and submits that map to ExecutionTicketGenerator under a queue code. Failures
 * at any stage reach the caller as a RemoteException that carries the health monitor's,
 * authenticator's, validator's or CICommonException's message. The logger is fetched lazily, and
 * one CHDataValidator instance serves every call on this object.
 */
package com.ralnoro.analytics.crm.ccs.webservices.ch;

import com.ralnoro.analytics.crm.ccs.common.ExecutionTicketGenerator;
import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.ccs.common.health.HealthMonitor;
import com.ralnoro.analytics.crm.ccs.common.health.ServiceHealth;
import com.ralnoro.analytics.crm.ccs.common.logging.Log;
import com.ralnoro.analytics.crm.ccs.common.logging.LoggingManager;
import com.ralnoro.analytics.crm.ccs.common.validators.CHDataValidator;
import com.ralnoro.analytics.crm.ccs.common.validators.DateValidator;
import com.ralnoro.analytics.crm.ccs.common.validators.DynamicCHValidator;
import com.ralnoro.analytics.crm.ccs.webservices.CICommonAuthenticator;

import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang.time.StopWatch;

/**
 * Class implementation of the services defined in {@link CHUpdate}
 * interface
 * 
 */

public class CHUpdateImpl implements CHUpdate {

	/**
	 * Logger for this class.
	 */
	private Log						log				= null;

	/**
	 * Data Validator class.
	 */
	CHDataValidator					validator		= new CHDataValidator();

	/**
	 * {@inheritDoc}
	 */
	public String doCHTricklingInsert(String userName, String pwd, String[] subjectIds, String rspTracking, Calendar contactDtTime, String chStatusCode) throws RemoteException {
		// The three plain trickling-insert date variants reject the call, and all of them use the
		// same doCHTricklingInsert() message.
		throw new RemoteException("doCHTricklingInsert() is not supported in CH");
	}

	/**
	 * {@inheritDoc}
	 */
	public String doCHTricklingInsertWithLongDate(String userName, String pwd, String[] subjectIds, String rspTracking, long contactDtTimeLong, String chStatusCode) throws RemoteException {
		throw new RemoteException("doCHTricklingInsert() is not supported in CH");
	}

	/**
	 * {@inheritDoc}
	 */
	public String doCHTricklingInsertWithDoubleDate(String userName, String pwd, String[] subjectIds, String rspTracking, double contactDtTimeDouble, String chStatusCode) throws RemoteException {
		throw new RemoteException("doCHTricklingInsert() is not supported in CH");
	}

	/**
	 * {@inheritDoc}
	 */
	public String[] doCHDynamicTricklingInsert(String userName, String pwd, String[] subjectIds, String rspTracking, String chStatusCode, Calendar contactDtTime, String[] treatmentSKs, String[] charUDFNameValue, String[] numUDFNameValue, String[] dateUDFNameValue) throws RemoteException {
		// The dynamic trickling-insert variants are likewise rejected for every date form.
		throw new RemoteException("doCHDynamicTricklingInsert() is not supported in CH");
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String[] doCHDynamicTricklingInsertWithLongDate(String userName, String pwd, String[] subjectIds, String rspTracking, String chStatusCode, long contactDtTimeLong, String[] treatmentSKs, String[] charUDFNameValue, String[] numUDFNameValue, String[] dateUDFNameValue) throws RemoteException {
		throw new RemoteException("doCHDynamicTricklingInsert() is not supported in CH");
	}

	/**
	 * {@inheritDoc}
	 */
	public String[] doCHDynamicTricklingInsertWithDoubleDate(String userName, String pwd, String[] subjectIds, String rspTracking, String chStatusCode, double contactDtTimeDouble, String[] treatmentSKs, String[] charUDFNameValue, String[] numUDFNameValue, String[] dateUDFNameValue) throws RemoteException {
		throw new RemoteException("doCHDynamicTricklingInsert() is not supported in CH");
	}
	
	/**
	 * Runs only when debug logging is on. Each non-null UDF array is logged as a length line, with
	 * the treatment array's length or 0 when that is null, followed by one line per element. For
	 * example, a Char array of two entries gives three lines. A null UDF array is skipped
	 * silently.
	 */
	private void printAllTheArrays(String[] treatmentSK, String[] charUDFNameValue, String[] numUDFNameValue, String[] dateUDFNameValue) {
		
		// Print all the arrays first
		if (getLog().isDebugEnabled()) {
			
			String[] udfNames = new String[]{"Char", "Num", "Date"};
			Object[] udfArrays = new Object[]{charUDFNameValue, numUDFNameValue, dateUDFNameValue};
			
			// The bound of 3 matches both the label array and the UDF array list, so a new UDF
			// kind must be added to both.
			for (int j=0; j<3; j++) {
				if (udfArrays[j] != null ) {
					String[] udfArray = (String[])udfArrays[j];
					getLog().debug(udfNames[j] + " Array's length is ::" + udfArray.length + " and the TreatmentSK array's length is ::" + (treatmentSK != null ? treatmentSK.length : 0));
					for (int i=0; i<udfArray.length; i++) {
						getLog().debug(i + " Element of the " + udfNames[j] + " Array is " + udfArray[i]);
					}
				}
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public String doBulkUpdate(String userName, String password, String xmlDataURI, String xmlMAPURI) throws RemoteException {
		
		// Health and credentials are checked before the URIs, so an outage or a bad login is
		// reported ahead of any parameter error. The user name and password are used only here.
		sanityCheck(userName, password);

		if (!validator.validateBulkDataParameters(xmlDataURI, xmlMAPURI)){
			getLog().error("Data Validation Failed @ CHUpdateImpl.doBulkUpdate [MESSAGE:::" + validator.getMessage() + "]");
			throw new RemoteException(validator.getMessage());
		}

		// LinkedHashMap keeps insertion order, so the data location always comes before the map
		// location when the map is iterated.
		Map<String, String> mapData = new LinkedHashMap<String, String>();
		try{
			mapData.put("BULK_UPD_DATA_LOCATION", xmlDataURI);
			mapData.put("BULK_UPD_XMLMAP_LOCATION", xmlMAPURI);
			
			// The bulk request is queued under the code "CHBU", and the ticket string is returned
			// to the caller.
			return ExecutionTicketGenerator.getExecutionTicketGenerator().getExecutionTicket("CHBU", mapData);
			
		} catch(CICommonException vEx){
			// Only the message survives into the RemoteException; the full cause is visible in
			// this log entry alone.
			getLog().error("Exception thrown from doBulkUpdate : ", vEx);			throw new RemoteException(vEx.getMessage());
		}

	}

	/**
	 * {@inheritDoc}
	 */
	public String doBulkInsert(String userName, String password, String xmlDataURI, String xmlMAPURI) throws RemoteException {
		throw new RemoteException("doBulkInsert() is not supported in CH");
	}
	
	/**
	 * Validate the user with the SAS providers.
	 * @param userName
	 * @param password
	 * @throws RemoteException If the authentication failed.
	 */
	private void validateUser(String userName, String password) throws RemoteException {

		// Timing covers building the authenticator and the authenticateUser call. The watch is
		// stopped and reported only when debug logging is on.
		StopWatch watch = new StopWatch();
		
		watch.start();
		CICommonAuthenticator authenticator = new CICommonAuthenticator();
		boolean loggedIn = authenticator.authenticateUser(userName, password);
		//Get the log start/end login execution time
		if (getLog().isDebugEnabled()) {
			watch.stop();
			getLog().debug("Time taken to authenticate user " + userName + " :->" + watch );			
		}		

		// A failed login surfaces the authenticator's own message to the caller.
		if (!loggedIn) {
			getLog().error("Authentication failed in " + this.getClass().getName() + " for user:" + userName);
			throw new RemoteException(authenticator.getMessage());
		}
	}
	
	/**
	 * Check the health of the services.
	 * @throws RemoteException If the services are not available.
	 */
	private void checkHealth() throws RemoteException {
		
		HealthMonitor healthMonitor = HealthMonitor.getHealthMonitor();
		
		// When the monitor reports services unavailable, its reason text becomes both the log
		// entry and the RemoteException message.
		if (!healthMonitor.areServicesAvailable()) {
			String reasonForFailure = healthMonitor.getReasonForTheServicesNotBeingAvailable(false);
			getLog().error("Health check failed from CHUpdateImpl : " + reasonForFailure);
			throw new RemoteException(reasonForFailure);
		}
	}
	
	/**
	 * Conducts the following in the specified order,
	 * 1. Checks for health of the services.
	 * 2. Validates the user, if the user is a valid user.
	 * @param userName
	 * @param password
	 * @throws RemoteException If anyone of the check fails.
	 */
	private void sanityCheck(String userName, String password) throws RemoteException {
		
		// Health is checked first, so authentication is never attempted while services are down.
		checkHealth();
		
		validateUser(userName, password);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean testService() throws RemoteException {

		// Throws when the services as a whole are down. Otherwise it returns true only if both the
		// trickling-insert wait task and the CH update task are available. No authentication is
		// done.
		checkHealth();

		return (HealthMonitor.getHealthMonitor().isServiceAvailable(ServiceHealth.SERVICE_TRICKLINGINSERTTIMEWAITTASK) && HealthMonitor.getHealthMonitor().isServiceAvailable(ServiceHealth.SERVICE_CHUPDATETASK));
	}

	/**
	 * Get the log.
	 * @return
	 */
	private Log getLog() {
		// The first call looks up the logger for this class name and caches it in the field.
		if (log == null) {
			log = LoggingManager.getInstance().getLogForContext(this.getClass().getName());
		}

		return log;
	}

	public String[] getCHDynamicTreatmentHashValues(String userName, String pwd, String rspTracking, String[] TreatmentSK, String[] charUDFNameValue, String[] numUDFNameValue, String[] dateUDFNameValue) throws RemoteException {
		throw new RemoteException("getCHDynamicTreatmentHashValues() is not supported in CH");
	}

	public String[] doCHTricklingInsertForOfferArbitrationWithLongDate(String userName, String pwd, String packageSK, String[] subjectIds, String rspTracking, String chStatus, long contactDtTime, String[] treatmentSKs, String[] contributingCellPackageSKs, String[] sequenceNos, String[] charUDFNameValue, String[] numUDFNameValue, String[] dateUDFNameValue, String externalContactInfoId1, String externalContactInfoId2) throws RemoteException {
		throw new RemoteException("doCHTricklingInsertForOfferArbitrationWithLongDate() is not supported in CH");
	}

	public String[] doCHTricklingInsertForOfferArbitrationWithDoubleDate(String userName, String pwd, String packageSK, String[] subjectIds, String rspTracking, String chStatus, double contactDtTime, String[] treatmentSKs, String[] contributingCellPackageSKs, String[] sequenceNos, String[] charUDFNameValue, String[] numUDFNameValue, String[] dateUDFNameValue, String externalContactInfoId1, String externalContactInfoId2) throws RemoteException {
		throw new RemoteException("doCHTricklingInsertForOfferArbitrationWithDoubleDate() is not supported in CH");
	}

	public String[] doCHTricklingInsertForOfferArbitration(String userName, String pwd, 
			String packageSK, String[] subjectIds, String rspTracking, String chStatus, Calendar contactDtTime, 
			String[] treatmentSKs, String[] contributingCellPackageSKs, String[] sequenceNos,
			String[] charUDFNameValue, String[] numUDFNameValue, String[] dateUDFNameValue, 
			String externalContactInfoId1, String externalContactInfoId2)
	throws RemoteException {

		String[] toReturn = null;

		// Execution time log
		StopWatch watch = null;
		// The stopwatch exists only if debug was on at entry. The finally block stops it under the
		// same check.
		if (getLog().isDebugEnabled()) {
			watch = new StopWatch();
			watch.start();
			getLog().debug("Inside CHUpdateImpl.doCHTricklingInsertForOfferArbitration");
	
			printAllTheArrays(treatmentSKs, charUDFNameValue, numUDFNameValue, dateUDFNameValue);
		}
		
		// After health and login, this checks the subject ids, response tracking code, status and
		// contact date before any map is built.
		sanityCheck(userName, pwd);
		if (!validator.validateTricklingData(subjectIds, rspTracking, chStatus, contactDtTime)){
			getLog().error("Data Validation Failed @ CHUpdateImpl.doCHTricklingInsertForOfferArbitration [MESSAGE:::" + validator.getMessage() + "]");
			throw new RemoteException(validator.getMessage());
		}

		try{ 
			Map<String, String> dataMap = new HashMap<String, String>();			
			DynamicCHValidator dynamicCHValidator = new DynamicCHValidator();

			dataMap.put("RESPTRACKING_CD", rspTracking);
			// The Calendar is stored as the string form that DateValidator produces, since every
			// map value is a String.
			dataMap.put("CONTACT_DTTM", DateValidator.getDateString(contactDtTime));
			dataMap.put("CHSTATUS_CD", chStatus);			
			dataMap.put("EXTERNAL_CONTACT_INFO_ID1", externalContactInfoId1);
			dataMap.put("EXTERNAL_CONTACT_INFO_ID2", externalContactInfoId2);
			

			// Subject ids are keyed from 1, so {"s1","s2"} becomes SUBJECT_ID1="s1" and
			// SUBJECT_ID2="s2".
			for (int i=0; i<subjectIds.length; i++) {
				dataMap.put("SUBJECT_ID"+(i+1), subjectIds[i]);
			}			
			
			// dataMap is passed to the validator, which can add entries to it. PACKAGE_HASH_VAL is
			// never put by this method, so it is present later only if the validator added it.
			if(dynamicCHValidator.validateTricklingDataParameters(packageSK, rspTracking, treatmentSKs, contributingCellPackageSKs, sequenceNos, charUDFNameValue, numUDFNameValue, dateUDFNameValue,dataMap, true)){

				String treatmentsUDFxml = dynamicCHValidator.getTreatmentUDFXML();
				// The UDF XML key is added only when the validator produced XML.
				if (treatmentsUDFxml != null) {
					dataMap.put("TREATMENTS_UDF_XML", treatmentsUDFxml);
				}

				if (getLog().isDebugEnabled()) {
					getLog().debug("Treatment udf xml is :- " + treatmentsUDFxml);
				}
			}else{
				getLog().error("Data Validation Failed @ CHUpdateImpl.doCHTricklingInsertForOfferArbitration [MESSAGE:::" + dynamicCHValidator.getMessage() + "]");
				throw new RemoteException(dynamicCHValidator.getMessage());
			}
			
			
			toReturn = dynamicCHValidator.getTreatmentHashValues();			
			String queueToUse; 
			// Queue choice: "DTTI" only when the validator returned hash values and also set
			// PACKAGE_HASH_VAL. Otherwise "CHTI" is used; for example, a set package hash with
			// null hash values still goes to "CHTI".
			if (toReturn != null && dataMap.get("PACKAGE_HASH_VAL") != null) {
			
				if (getLog().isDebugEnabled()) {
					getLog().debug("Package hash " + dataMap.get("PACKAGE_HASH_VAL") + " not in the cache.");
				}
				queueToUse="DTTI";
			} else {

				if (getLog().isDebugEnabled()) {
					getLog().debug("Package hash " + dataMap.get("PACKAGE_HASH_VAL") + " in the cache.");
				}
				queueToUse = "CHTI";
			}
			
			// The ticket is only logged. The caller receives the treatment hash values from the
			// validator, which may be null.
			String execTicket = ExecutionTicketGenerator.getExecutionTicketGenerator().getExecutionTicket(queueToUse, dataMap);

			if (getLog().isDebugEnabled()) {
				getLog().debug("CHUpdateImpl : doCHTricklingInsertForOfferArbitration : execTicket = " + execTicket);
			} 

			return toReturn;
		} catch(CICommonException cEx){
			getLog().error("Exception thrown from doCHTricklingInsertForOfferArbitration : ", cEx);
			throw new RemoteException(cEx.getMessage());
		} finally {
			// Runs on success and on every exception, so the elapsed time is logged even for
			// rejected requests.
			if (getLog().isDebugEnabled()) {
				watch.stop();
				getLog().debug("Time Taken to process W/S request :->" + watch);
			}
		}
	}

	/**
	 * Performs the same health and login checks as sanityCheck, but does not validate subject ids,
	 * status or date. The map starts empty, so it holds only what the validator adds plus any UDF
	 * XML. On success it always queues to "DTTI" and returns the validator's hash values.
	 */
	public String[] getCHTreatmentHashValuesForOfferArbitration(String userName, String pwd, 
			String packageSK, String rspTracking, String[] treatmentSKs, String[] contributingCellPackageSKs,
			String[] sequenceNos, String[] charUDFNameValue, String[] numUDFNameValue, String[] dateUDFNameValue)
	throws RemoteException {
		//Execution time log
		StopWatch watch = null;
		if (getLog().isDebugEnabled()) {
			watch = new StopWatch();
			watch.start();
			getLog().debug("Inside CHUpdateImpl.getCHDynamicTreatmentHashValues");

			printAllTheArrays(treatmentSKs, charUDFNameValue, numUDFNameValue, dateUDFNameValue);
		} 

		checkHealth();		

		validateUser(userName, pwd);

		Map<String, String> dataMap = new HashMap<String, String>();
		DynamicCHValidator dynamicCHValidator = new DynamicCHValidator();
		String execTicket=null;

		try{

			if(dynamicCHValidator.validateTricklingDataParameters(packageSK, rspTracking, treatmentSKs, contributingCellPackageSKs, sequenceNos, charUDFNameValue, numUDFNameValue, dateUDFNameValue,dataMap, true)){

				if (getLog().isDebugEnabled()) {
					getLog().debug("Package hash " + dataMap.get("PACKAGE_HASH_VAL") + " not in the cache.");
				}
				
				String treatmentsUDFxml = dynamicCHValidator.getTreatmentUDFXML();
				if (treatmentsUDFxml != null) {
					dataMap.put("TREATMENTS_UDF_XML", treatmentsUDFxml);
				}

				if (getLog().isDebugEnabled()) {
					getLog().debug("Treatment udf xml is :- " + treatmentsUDFxml);
				}

				// The queue code here is fixed at "DTTI", unlike the insert path, which can fall
				// back to "CHTI".
				execTicket = ExecutionTicketGenerator.getExecutionTicketGenerator().getExecutionTicket("DTTI", dataMap);
				if (getLog().isDebugEnabled()) {
					getLog().debug("CHUpdateImpl : getCHTreatmentHashValuesForOfferArbitration : execTicket = " + execTicket);
				}
			} else {
				getLog().error("Data Validation Failed @ CHUpdateImpl.getCHDynamicTreatmentHashValues [MESSAGE:::" + dynamicCHValidator.getMessage() + "]");
				throw new RemoteException(dynamicCHValidator.getMessage());
			}

			// The ticket is discarded; only the hash values computed during validation are
			// returned.
			return dynamicCHValidator.getTreatmentHashValues();
		} catch(CICommonException cEx){
			getLog().error("Exception thrown from getCHDynamicTreatmentHashValues : ", cEx);
			throw new RemoteException(cEx.getMessage());
		} finally {
			if (getLog().isDebugEnabled()) {
				watch.stop();
				getLog().debug("Time Taken to process W/S request :->" + watch );
			}			
		}
	}

	public String doCHTricklingUpdate(String userName, String pwd, String[] subjectIds, String rspTracking, Calendar contactDtTime, String chStatusCode) throws RemoteException {
		// The trickling-update variants reject every call, each naming its own method in the
		// message.
		throw new RemoteException("doCHTricklingUpdate() is not supported in CH");
	}

	public String doCHTricklingUpdateWithLongDate(String userName, String pwd, String[] subjectIds, String rspTracking, long contactDtTime, String chStatus) throws RemoteException {
		throw new RemoteException("doCHTricklingUpdateWithLongDate() is not supported in CH");
	}

	public String doCHTricklingUpdateWithDoubleDate(String userName, String pwd, String[] subjectIds, String rspTracking, double contactDtTime, String chStatus) throws RemoteException {
		throw new RemoteException("doCHTricklingUpdateWithDoubleDate() is not supported in CH");
	}
}
