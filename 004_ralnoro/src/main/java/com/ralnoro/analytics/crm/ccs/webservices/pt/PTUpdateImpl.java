package com.ralnoro.analytics.crm.ccs.webservices.pt;

import com.ralnoro.analytics.crm.ccs.common.Constants;
import com.ralnoro.analytics.crm.ccs.common.ExecutionTicketGenerator;
import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.ccs.common.health.HealthMonitor;
import com.ralnoro.analytics.crm.ccs.common.health.ServiceHealth;
import com.ralnoro.analytics.crm.ccs.common.validators.PTDataValidator;
import com.ralnoro.analytics.crm.ccs.webservices.pt.client.PTUpdateExceptionHolder;
import com.ralnoro.analytics.crm.ccs.webservices.pt.client.PTUpdateInterface;
import com.ralnoro.text.SASDateTimeFormat;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.time.StopWatch;
import org.apache.log4j.Logger;

/**
 * This class does trickling insert for Presented Treatment (PT) data</br>
 * 
 */
public class PTUpdateImpl implements PTUpdateInterface {

	private static Logger log = Logger.getLogger(PTUpdateImpl.class);

	private final PTDataValidator validator = new PTDataValidator();
	/**
	 * Read once when the class loads. Boolean.getBoolean is true only if the system property
	 * equals "true", ignoring case. Setting the property later has no effect.
	 */
	private static boolean validateFails = Boolean
			.getBoolean("com.ralnoro.analytics.crm.ccs.webservices.pt.throwErrors");

	private HealthMonitor healthMonitor;

	private ExecutionTicketGenerator executionTicketGenerator;

	public HealthMonitor getHealthMonitor() {
		return healthMonitor;
	}

	public void setHealthMonitor(HealthMonitor healthMonitor) {
		this.healthMonitor = healthMonitor;
	}

	public ExecutionTicketGenerator getExecutionTicketGenerator() {
		return executionTicketGenerator;
	}

	public void setExecutionTicketGenerator(
			ExecutionTicketGenerator executionTicketGenerator) {
		this.executionTicketGenerator = executionTicketGenerator;
	}

	/**
	 * Test service
	 * 
	 * @return boolean Web Service is available or no.
	 * @throws PTUpdateExceptionHolder
	 */
	@Override
	public boolean testService() throws PTUpdateExceptionHolder {

		checkHealth();

		return getHealthMonitor().isServiceAvailable(
				ServiceHealth.SERVICE_TRICKLINGINSERTTIMEWAITTASK);
	}

	/**
	 * This method does Trickling Insert into PT data store</br>
	 * 
	 * @param subjectIds
	 *            - IDs of the subject
	 * @param responseTrackingCode
	 *            - Response Trackng Code
	 * @param subjectIdCode
	 *            - ID of the subject
	 * @param presentedtDateTime
	 *            - Date of Presentation
	 * @param treatments
	 *            - List of treatments done
	 * @param recordHistory
	 *            - Submit the data; if false, only validate it
	 * @param externalPresentedInfoId1
	 *            - First external presented info ID
	 * @param externalPresentedInfoId2
	 *            - Second external presented info ID
	 * @throws PTUpdateExceptionHolder
	 */
	@Override
	public void doPTTricklingInsert(List<String> subjectIds,
			String responseTrackingCode, String subjectIdCode,
			Date presentedtDateTime, List<String> treatments,
			boolean recordHistory, String externalPresentedInfoId1,
			String externalPresentedInfoId2) throws PTUpdateExceptionHolder {

		final StopWatch watch = new StopWatch();
		watch.start();

		// The health check runs before validation, so an unavailable service fails first, even for
		// invalid input.
		checkHealth();
		if (!validator.validateTricklingData(subjectIds, subjectIdCode,
				responseTrackingCode, treatments)) {
			getLog().error(
					"Data Validation Failed @ PTUpdateImpl.doPTTricklingInsert "
							+ "[MESSAGE:::"+validator.getMessage()+"]");
			// Validation failure with recordHistory true and the property unset is only logged,
			// and the caller gets a normal return. A validation-only call (recordHistory false)
			// always throws.
			if(recordHistory && !validateFails){
				return;
			}
			throw new PTUpdateExceptionHolder(validator.getMessage());
		}

		// Only CICommonException is wrapped into the fault; runtime exceptions, such as a null
		// presentedtDateTime, propagate unwrapped.
		try {
			Map<String, String> dataMap = new HashMap<String, String>();
			dataMap.put("RESPTRACKING_CD",
					responseTrackingCode);
			// The date is stored as the string form of the converted Double. A null date fails
			// here.
			Double doubleDate = SASDateTimeFormat
					.javaDateToSASDateTime(presentedtDateTime.getTime());
			dataMap.put("PRESENTED_TREATMENT_DTTM",
					doubleDate.toString());
			dataMap.put("TMTTRACKING_CD", getArrayAsString(treatments));
			dataMap.put("EXTERNAL_PRESENTED_INFO_ID1",
					externalPresentedInfoId1);
			dataMap.put("EXTERNAL_PRESENTED_INFO_ID2",
					externalPresentedInfoId2);

			// Keys are numbered from 1. Three IDs give the prefix plus "1", "2" and "3"; an empty
			// list adds no subject keys.
			for (int jIndex = 0; jIndex < subjectIds.size(); jIndex++) {
				dataMap.put(Constants.XML_ELEMENT_SUBJECT_ID + (jIndex + 1), subjectIds.get(jIndex));
			}
			// Validation only for execute w/o writing to tables
			if(recordHistory){
			// The map reaches the ticket generator only when recordHistory is true.
			getExecutionTicketGenerator().getExecutionTicket("PTTI",
					dataMap);
			}else {
				getLog().debug("Validation only. Data not submitted.");
			}
		} catch (CICommonException vEx) {
			getLog().error("Error in trickling insert for PT", vEx);
			throw new PTUpdateExceptionHolder(vEx.getMessage());
		} finally {
			// The watch is stopped only when debug logging is on; otherwise it is left running and
			// discarded.
			if (getLog().isDebugEnabled()) {
				watch.stop();
				getLog().debug(
						"Time taken to process W/S request :->" + watch);
			}
		}

	}

	/*
	 * This method will calls the health check and throws exception if web
	 * service is not available
	 */
	private void checkHealth() throws PTUpdateExceptionHolder {
		// The monitor must be injected before any service call, or this throws
		// NullPointerException.
		HealthMonitor healthMonitor = getHealthMonitor();

		if (!healthMonitor.areServicesAvailable()) {
			String reasonForFailure = healthMonitor
					.getReasonForTheServicesNotBeingAvailable(false);
			getLog().error(
					"Health check failed from PTUpdateImpl : "
							+ reasonForFailure);
			throw new PTUpdateExceptionHolder(reasonForFailure);
		}
	}

	private Logger getLog() {
		return log;
	}

	/*
	 * Utility method to convert array contents to String
	 */
	private String getArrayAsString(List<String> value) {

		// Joins the elements with "||". For example, ["A","B","C"] gives "A||B||C", one element
		// gives no separator, and an empty list gives "".
		StringBuilder stBuffer = new StringBuilder();

		for (int index = 0; index < value.size(); index++) {
			stBuffer.append(value.get(index));
			if (index != (value.size() - 1)) {
				stBuffer.append("||");
			}
		}

		return stBuffer.toString();
	}
}
