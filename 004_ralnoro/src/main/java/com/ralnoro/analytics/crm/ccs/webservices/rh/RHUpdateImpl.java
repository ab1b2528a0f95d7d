/*
 * Serves response-history update requests. A trickling insert validates per-response fields and
 * turns them into a column-keyed map, and a bulk insert takes two URIs; each hands its map to the
 * execution ticket generator under the task code RHTI or RHBI. Every public operation first asks
 * the health monitor whether services are up, and only the bulk path also checks the trust key
 * through the authenticator. Failures are logged and rethrown as RHUpdateExceptionHolder carrying
 * the underlying message. The health monitor, ticket generator and authenticator are injected
 * through setters and must be set before any request arrives.
 */
package com.ralnoro.analytics.crm.ccs.webservices.rh;

import com.ralnoro.analytics.crm.ccs.common.ExecutionTicketGenerator;
import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.ccs.common.health.HealthMonitor;
import com.ralnoro.analytics.crm.ccs.common.health.ServiceHealth;
import com.ralnoro.analytics.crm.ccs.common.validators.RHDataValidator;
import com.ralnoro.analytics.crm.ccs.webservices.CICommonAuthenticator;
import com.ralnoro.analytics.crm.ccs.webservices.rh.client.RHUpdateExceptionHolder;
import com.ralnoro.analytics.crm.ccs.webservices.rh.client.RHUpdateInterface;
import com.ralnoro.text.SASDateTimeFormat;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.time.StopWatch;
import org.apache.log4j.Logger;

/**
 * Implementation class for RH update interface.
 *
 */
public class RHUpdateImpl implements RHUpdateInterface {

	private static Logger log = Logger.getLogger(RHUpdateImpl.class);
	/**
	 * One validator instance serves every call; its getMessage() is read right after a failed
	 * validate call so that the message belongs to that validation.
	 */
	private final RHDataValidator validator = new RHDataValidator();

	public HealthMonitor healthMonitor;

	private ExecutionTicketGenerator executionTicketGenerator;

	private CICommonAuthenticator authenticator;

	/** When set, trickling validation failures are thrown even when history is recorded */
	private static boolean validateFails = Boolean.getBoolean("com.ralnoro.analytics.crm.ccs.webservices.rh.throwErrors");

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

	public CICommonAuthenticator getAuthenticator() {
		return authenticator;
	}

	public void setAuthenticator(CICommonAuthenticator authenticator) {
		this.authenticator = authenticator;
	}

	/*
	 * Authentication is skipped at this point.
	 */
	@Override
	public void doRHTricklingInsert(List<String> subjectids,
			String responseTrackingCode, String subjectIdCode,
			List<String> responseCodes, Date responseDateTime,
			List<String> treatments, String inferredResponseFlag,
			String responseChannelCode, boolean recordHistory,
			String externalResponseInfoID1, String externalResponseInfoID2)
			throws RHUpdateExceptionHolder {

		// The watch spans the health check, validation and submission, but the elapsed time is
		// only reported from the finally block, so an early validation exit logs no timing.
		StopWatch watch = new StopWatch();
		watch.start();
		checkHealth();

		if (!validator.validateTricklingData(subjectids,
				responseTrackingCode, subjectIdCode, responseCodes, treatments, inferredResponseFlag, responseChannelCode,
				externalResponseInfoID1, externalResponseInfoID2)){

			getLog()
					.error("Data Validation Failed @ RHUpdateImpl.doRHTricklingInsertGeneralized [MESSAGE:::"
							+ validator.getMessage() + "]");

			// A failed validation throws when history is not being recorded (a validation-only
			// call) or when the throwErrors system property is true. Otherwise the request is
			// dropped after the error log. Example: recordHistory=true with the property unset
			// gives a silent return.
			if( !recordHistory || validateFails ) {
				throw new RHUpdateExceptionHolder(validator.getMessage());
			}
			else {
				// the failure is only logged; the data is not submitted
				return;
			}
		}
		// Keys are target column names. List values are joined with "||", and the date becomes a
		// SAS datetime number through SASDateTimeFormat, stored with Double.toString.
		Map<String, String> insertData = new HashMap<>();
		try {
			insertData.put("RESPTRACKING_CD", responseTrackingCode);
			insertData.put("RESPONSE_CD", getArrayAsString(responseCodes));
			Double doubleDate = SASDateTimeFormat.javaDateToSASDateTime(responseDateTime.getTime());
			insertData.put("RESPONSE_DTTM", doubleDate.toString());
			insertData.put("TMTTRACKING_CD", getArrayAsString(treatments));
			insertData.put("INFERRED_RESPONSE_FLG", inferredResponseFlag);
			insertData.put("RESPONSE_CHANNEL_CD", responseChannelCode);
			insertData.put("EXTERNAL_RESPONSE_INFO_ID1",
					externalResponseInfoID1);
			insertData.put("EXTERNAL_RESPONSE_INFO_ID2",
					externalResponseInfoID2);
			// Each subject id gets its own numbered key starting at 1, so ids [a, b] become
			// SUBJECT_ID1=a and SUBJECT_ID2=b.
			for (int i = 0; i < subjectids.size(); i++) {
				insertData.put("SUBJECT_ID" + (i+1), subjectids.get(i));
			}
			// The map is built on both branches but only submitted when recordHistory is true;
			// with false the call only shows that the data would pass.
			if (recordHistory) {
				String ticket = getExecutionTicketGenerator()
						.getExecutionTicket("RHTI", insertData);

				if (log.isDebugEnabled()) {
					log.debug("RH ticket: " + ticket);
				}
			} else {

				getLog().debug("Validation only. Data not submitted.");
			}

		} catch (CICommonException vEx) {
			// Only CICommonException is translated here; runtime exceptions from building the map
			// or from the generator propagate unchanged.
			getLog().error("Error in Trickling update for RH", vEx);
			RHUpdateExceptionHolder re = new RHUpdateExceptionHolder(
					vEx.getMessage());
			throw re;
		} finally {
			// The watch is stopped only when debug is on, so the elapsed time is computed just
			// when it will be logged.
			if (getLog().isDebugEnabled()) {
				watch.stop();
				getLog().debug(
						"Time taken to process W/S request :->" + watch);
			}
		}

	}

	/**
	 * Joins the values with "||".
	 */
	private String getArrayAsString(List<String> value) {
		// The separator goes between items only: [A, B, C] gives "A||B||C", [A] gives "A", and an
		// empty list gives an empty string.
		StringBuilder stBuffer = new StringBuilder();
		for (int i = 0; i < value.size(); i++) {
			stBuffer.append(value.get(i));
			if (i != value.size() - 1) {
				stBuffer.append("||");
			}
		}
		return stBuffer.toString();
	}

	@Override
	public String doBulkInsert(String tstid, String ts, String xmlDataURI,
			String xmlMAPURI) throws RHUpdateExceptionHolder {
		// Health is checked before the trust key, so an unhealthy service fails with the health
		// reason even when the credentials are bad.
		sanityCheck(tstid, ts);

		if (!validator.validateBulkDataParameters(xmlDataURI, xmlMAPURI)) {

			getLog().error(
					"Data Validation Failed @ RHUpdateImpl.doBulkInsert [MESSAGE:::"
							+ validator.getMessage() + "]");
			throw new RHUpdateExceptionHolder(validator.getMessage());
		}
		String ticket = null;
		Map<String, String> insertBulk = new HashMap<String, String>();
		try {
			insertBulk.put("BULK_UPD_DATA_LOCATION", xmlDataURI);
			insertBulk.put("BULK_UPD_XMLMAP_LOCATION", xmlMAPURI);
			ticket = getExecutionTicketGenerator().getExecutionTicket("RHBI",
					insertBulk);
		} catch (Exception vEx) {
			// Any exception from the generator, checked or runtime, becomes an
			// RHUpdateExceptionHolder that keeps only its message.
			getLog().error("Error in Bulk update for RH", vEx);
			throw new RHUpdateExceptionHolder(vEx.getMessage());

		}
		return ticket;
	}

	private void checkHealth() throws RHUpdateExceptionHolder {
		HealthMonitor healthMonitor = getHealthMonitor();
		if( !healthMonitor.areServicesAvailable()) {
			// The monitor's reason text becomes the message of the exception returned to the
			// caller.
			String reasonForFailure = healthMonitor.getReasonForTheServicesNotBeingAvailable(false);
			getLog().error("Health check failed from RHUpdateImpl : " + reasonForFailure);
			throw new RHUpdateExceptionHolder(reasonForFailure);
		}
	}

	private void validateTrustKey(String tstId, String ts)
			throws RHUpdateExceptionHolder {

		StopWatch watch = new StopWatch();
		watch.start();
		boolean loggedIn = authenticator
.authenticateTrustKey(tstId, ts);

		if (getLog().isDebugEnabled()) {
			watch.stop();
		}
		// The caller receives a generic message; the tstId appears only in the log.
		if (!loggedIn) {
			getLog().error(
					"Authentication failed in " + this.getClass().getName()
							+ " for tstId:" + tstId);
			throw new RHUpdateExceptionHolder("Failed authentication.");
		}
	}



	/**
	 * Checks service health, then the trust key.
	 */
	private void sanityCheck(String tstid, String ts)
			throws RHUpdateExceptionHolder {
		checkHealth();
		validateTrustKey(tstid, ts);
	}

	@Override
	public boolean testService() throws RHUpdateExceptionHolder {
		checkHealth();
		// The health check must pass first; the result then reports only whether the RH insert
		// task service is available.
		return getHealthMonitor().isServiceAvailable(
				ServiceHealth.SERVICE_RHINSERTTASK);
	}

	private Logger getLog() {
		return log;
	}
}
