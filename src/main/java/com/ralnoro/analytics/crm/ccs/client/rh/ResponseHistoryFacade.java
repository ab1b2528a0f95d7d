/*
 * Wraps the RHUpdate web service so callers get plain ticket strings and a single checked
 * exception type. The constructor builds one session-keeping stub through RHUpdateServiceLocator.
 * Each insert method checks its arguments with the shared RHDataValidator, calls the matching stub
 * operation and returns the ticket it replies with. Validation failures and RemoteExceptions are
 * both logged and rethrown as CICommonException, so a caller can tell them apart only by message.
 * The two update operations never reach the service, and main runs one sample trickling insert.
 */
package com.ralnoro.analytics.crm.ccs.client.rh;

import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.ccs.common.logging.Log;
import com.ralnoro.analytics.crm.ccs.common.logging.LoggingManager;
import com.ralnoro.analytics.crm.ccs.common.validators.RHDataValidator;
import com.ralnoro.analytics.crm.ccs.webservices.CIUpdate;
import com.ralnoro.text.SASDateTimeFormat;

import java.rmi.RemoteException;
import java.util.Calendar;

/**
 * This is the facade class provided to user of the RHUpdate service Users of this can invoke methods
 * over this class, handling all exceptions which is done in this class so that user's job will be simpler.
 */
@SuppressWarnings({"all"})
public class ResponseHistoryFacade {

	// Built once in the constructor and cast to RHUpdateStub on every call, which is the type the
	// locator's getRHUpdate returns, so session state kept by the stub carries across calls.
	private CIUpdate binding;

	// Null until the first getLog call; always read it through getLog.
	private Log _log;

	private static final String serviceName = "/ccs/services/RHUpdate";

	// One validator per facade, shared by all insert methods; its getMessage is read right after a
	// failed validate call to build the exception text.
	private RHDataValidator validator = new RHDataValidator();

	// The base URL gets "/ccs/services/RHUpdate" appended, so it should be host and port with no
	// trailing slash or path. Any failure here, including a stub that the locator cannot build, is logged
	// and rethrown as CICommonException.
	public ResponseHistoryFacade(String serviceLocationURL) throws CICommonException {
		try {
			RHUpdateServiceLocator serviceLocator = new RHUpdateServiceLocator();
			// The address must be set before getRHUpdate, which parses the stored address into a
			// URL at call time; a malformed result comes back as ServiceException and lands in the
			// catch below.
			serviceLocator.setRHUpdateEndpointAddress(serviceLocationURL + serviceName);
			binding = serviceLocator.getRHUpdate();

			((RHUpdateStub) binding).setMaintainSession(true);
		}
		catch (Exception ex) {
			getLog().error("Could not contact web service RHUpdate", ex);
			throw new CICommonException("Could not contact web service RHUpdate", ex);
		}
	}

	// Validates the trickle data locally, then sends it to the service and returns the ticket
	// string. The user name and password are not validated here. On a validation failure no remote
	// call is made.
	public String doRHTricklingInsert(String userName, String password,
			String[] subjectIds, String responseTrackingCode,
			String[] responseCodes, Calendar responseDateTime,
			String[] treatments, String inferredResponseFlag,
			String responseChannelCode, String externalResponseInfoID1, String externalResponseInfoID2)
			throws CICommonException
	{
		getLog().debug("Inside ResponseHistoryFacade.doRHTricklingInsert :- userName:'" + userName);
		String ticket = null;
		try {
            if (!validator.validateTricklingData(subjectIds,responseTrackingCode,responseCodes,responseDateTime,
                    treatments,inferredResponseFlag,responseChannelCode, externalResponseInfoID1, externalResponseInfoID2)) {
                getLog().error("Data Validation Failed @ ResponseHistoryFacade.doRHTricklingInsert [MESSAGE:::" + validator.getMessage() + "]");
                throw new CICommonException(validator.getMessage());
            }
			// The ticket is returned exactly as the stub gives it back.
			ticket = ((RHUpdateStub) binding).doRHTricklingInsert(userName,password,subjectIds,responseTrackingCode,responseCodes,responseDateTime,
					treatments,inferredResponseFlag,responseChannelCode, externalResponseInfoID1, externalResponseInfoID2);
			return ticket;
		}
        catch (RemoteException e) {
			getLog().error("Could not invoke operation RHUpdate#doRHTricklingInsert",e);
            throw new CICommonException("Could not invoke operation RHUpdate#doRHTricklingInsert",e);
		}
	}

	// Same flow as doRHTricklingInsert, but the response time is a long that the stub receives
	// unchanged.
	public String doRHTricklingInsertWithLongDate(String userName, String password,
			String[] subjectIds, String responseTrackingCode,
			String[] responseCodes, long responseDateTime,
			String[] treatments, String inferredResponseFlag,
			String responseChannelCode, String externalResponseInfoID1, String externalResponseInfoID2)
			throws CICommonException

	{
		getLog().debug("Inside ResponseHistoryFacade.doRHTricklingInsertWithLongDate :- userName:'" + userName);
		String ticket = null;
		try {
			// Concatenating with "" gives the validator the decimal text of the time, e.g. 1700
			// becomes "1700".
			if (!validator.validateTricklingData(subjectIds,responseTrackingCode,responseCodes,responseDateTime+"",
					treatments,inferredResponseFlag,responseChannelCode, externalResponseInfoID1,externalResponseInfoID2)) {
                getLog().error("Data Validation Failed @ ResponseHistoryFacade.doRHTricklingInsertWithLongDate [MESSAGE:::" + validator.getMessage() + "]");
                throw new CICommonException(validator.getMessage());
            }
			ticket = ((RHUpdateStub) binding).doRHTricklingInsertWithLongDate(userName,password,subjectIds,responseTrackingCode,responseCodes,
					responseDateTime,treatments,inferredResponseFlag,responseChannelCode, externalResponseInfoID1, externalResponseInfoID2);
			return ticket;
		}
        catch (RemoteException e) {
			getLog().error("Could not invoke operation RHUpdate#doRHTricklingInsertWithLongDate",e);
            throw new CICommonException("Could not invoke operation RHUpdate#doRHTricklingInsertWithLongDate",e);
		}
	}

	// Same flow with a double time, the form main builds with
	// SASDateTimeFormat.javaDateToSASDateTime.
	public String doRHTricklingInsertWithDoubleDate(String userName, String password, String[] subjectIds,
			String responseTrackingCode, String[] responseCodes, double responseDateTime,String[] treatments,
			String inferredResponseFlag, String responseChannelCode, String externalResponseInfoID1, String externalResponseInfoID2)
			throws CICommonException

	{
		getLog().debug("Inside ResponseHistoryFacade.doRHTricklingInsertWithDoubleDate :- userName:'" + userName);
		String ticket = null;
		try {
			// The validator sees Double's text form, e.g. 12.5 becomes "12.5", while 1.0E9 stays
			// in exponent notation as "1.0E9".
			if (!validator.validateTricklingData(subjectIds,responseTrackingCode,responseCodes,responseDateTime+"",
					treatments,inferredResponseFlag,responseChannelCode, externalResponseInfoID1, externalResponseInfoID2)) {
                getLog().error("Data Validation Failed @ ResponseHistoryFacade.doRHTricklingInsertWithDoubleDate [MESSAGE:::" + validator.getMessage() + "]");
                throw new CICommonException(validator.getMessage());
            }
			ticket = ((RHUpdateStub) binding).doRHTricklingInsertWithDoubleDate(userName,password,subjectIds,responseTrackingCode,responseCodes,
					responseDateTime,treatments,inferredResponseFlag,responseChannelCode, externalResponseInfoID1, externalResponseInfoID2);
			return ticket;
		}
        catch (RemoteException e) {
			getLog().error("Could not invoke operation RHUpdate#doRHTricklingInsertWithDoubleDate",e);
            throw new CICommonException("Could not invoke operation RHUpdate#doRHTricklingInsertWithDoubleDate",e);
		}
	}

	// Validates only the data and map URIs, then passes them to the service's bulk insert and
	// returns its ticket. Unlike the trickling methods, the RemoteException message is appended to
	// the CICommonException text.
	public String doBulkInsert(String userName, String password, String xmlDataURI,
			String xmlMAPURI) throws CICommonException
	{
		getLog().debug("Inside ResponseHistoryFacade.doBulkInsert :- userName:'" + userName);
		String ticket = null;
		try {
            if (!validator.validateBulkDataParameters(xmlDataURI,xmlMAPURI)) {
                getLog().error("Data Validation Failed @ ResponseHistoryFacade.doBulkInsert [MESSAGE:::" + validator.getMessage() + "]");
                throw new CICommonException(validator.getMessage());
            }
			ticket = ((RHUpdateStub) binding).doBulkInsert(userName, password, xmlDataURI, xmlMAPURI);
			return ticket;
		}
        catch (RemoteException e) {
			getLog().error("Could not invoke operation RHUpdate#doBulkInsert",e);
            throw new CICommonException("Could not invoke operation RHUpdate#doBulkInsert. Reason: "+e.getMessage(),e);
		}
	}

	// Checks bulkDataLibRef, clearInputSet and inputTableName with
	// validateBulkDataLibrefParameters, then passes all three to the service unchanged;
	// clearInputSet stays a string.
	public String doRHBulkDataSetInsert(String userName, String password,
			String bulkDataLibRef, String clearInputSet, String inputTableName)
			throws CICommonException
	{
		getLog().debug("Inside ResponseHistoryFacade.doRHBulkDataSetInsert :- userName:'" + userName);
		String ticket = null;
		try {
			if (!validator.validateBulkDataLibrefParameters(bulkDataLibRef,clearInputSet,inputTableName)) {
                getLog().error("Data Validation Failed @ ResponseHistoryFacade.doRHBulkDataSetInsert [MESSAGE:::" + validator.getMessage() + "]");
                throw new CICommonException(validator.getMessage());
            }
			ticket = ((RHUpdateStub) binding).doRHBulkDataSetInsert(userName, password, bulkDataLibRef, clearInputSet, inputTableName);
			return ticket;
		}
        catch (RemoteException e) {
			getLog().error("Could not invoke operation RHUpdate#doRHBulkDataSetInsert",e);
            throw new CICommonException("Could not invoke operation RHUpdate#doRHBulkDataSetInsert. Reason: "+e.getMessage(),e);
		}
	}

	// Looks up the log for this class name on first use and caches it. This lets the constructor's
	// catch block log even though nothing has set _log yet.
	private Log getLog() {
		if (_log==null) {
			_log = LoggingManager.getInstance().getLogForContext(getClass().getName());
		}
		return _log;
	}
	// Always logs an error and throws UnsupportedOperationException without contacting the
	// service; callers get an unchecked exception here, not CICommonException.
	public String doTricklingUpdate(String userName, String password,
			String subjectIds, String responseTrackingCode, char statusCode,
			String contactDataTime) {
		getLog().error("RHUpdate#doTricklingUpdate is not Supported in this release");
		throw new UnsupportedOperationException("RHUpdate#doTricklingUpdate is not Supported in this release");
	}


	// Like doTricklingUpdate, this always throws UnsupportedOperationException and never reaches
	// the service.
	public String doBulkUpdate(String userName, String password, String xmlDataURI,
			String xmlMAPURI)
	{
		getLog().error("RHUpdate#doBulkUpdate is not Supported in this release");
		throw new UnsupportedOperationException("RHUpdate#doBulkUpdate is not Supported in this release");
	}

	// Returns whatever testService answers, so false comes back as a normal result; only a
	// RemoteException becomes CICommonException.
	public boolean testResponseHistoryServices() throws CICommonException {
		getLog().debug("Inside ResponseHistoryFacade.testResponseHistoryServices :- ");
		boolean retVal = false;
		try {
			retVal =  ((RHUpdateStub) binding).testService();
			return retVal;
		}
        catch (RemoteException ex) {
			getLog().error("Remote exception for testResponseHistoryServices",ex);
			throw new CICommonException("Could not invoke operation RHUpdate#testResponseHistoryServices",ex);
		}
	}

    // Runs one trickling insert against a service on localhost port 7001. The subject id is "ID"
    // plus the millisecond clock text from index 5 on, e.g. 1700000123456 gives "ID0123456". Any
    // failure leaves main as CICommonException.
    public static void main(String[] args) throws com.ralnoro.analytics.crm.ccs.common.error.CICommonException {
        ResponseHistoryFacade responseHistoryFacade =
                new ResponseHistoryFacade("http://localhost:7001");

        // default subject_ids
        String[] sub = {"ID" + (System.currentTimeMillis() + "").substring(5)};
        String respTrackingCode1 = "1111111332";
        String respTrackingCode2 = "1111111442";
        // default response_code
        String[] responseCodes = {"11", "22"};
        // Current time converted to the double form that doRHTricklingInsertWithDoubleDate takes.
        double responseDateTime = SASDateTimeFormat.javaDateToSASDateTime(System.currentTimeMillis());
        // default ttmt_sk
        String[] ttmtSK = {"1111","2222"};

        String inferredResponseFlag = "I";
        String trans_id_from_source_system_id = "TransIdFromSourceSystemId";
        String response_channel_code = "RCC";
        String externalResponseInfoID1 = "ExternalResponseInfoId1";
        String externalResponseInfoID2 = "ExternalResponseInfoId2";

        // Sends the sample with respTrackingCode1; the returned ticket is not kept.
        responseHistoryFacade.doRHTricklingInsertWithDoubleDate("demouser","PASSWORD_PLACEHOLDER",sub,respTrackingCode1,responseCodes,
                responseDateTime,ttmtSK,inferredResponseFlag,response_channel_code, externalResponseInfoID1, externalResponseInfoID2);
    }
}
