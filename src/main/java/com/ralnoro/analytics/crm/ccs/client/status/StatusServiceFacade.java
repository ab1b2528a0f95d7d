/*
 * Wraps the Status web service client. The constructor builds an Axis stub for the service path
 * under a given base URL. Each call then checks its ticket data with a validator before calling
 * the stub. Validation failures and RemoteExceptions are both logged and then surface as
 * CICommonException, so callers handle one exception type. The stub keeps its session across
 * calls, and every call on an instance shares the one binding and validator.
 */
package com.ralnoro.analytics.crm.ccs.client.status;

import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.ccs.common.logging.Log;
import com.ralnoro.analytics.crm.ccs.common.logging.LoggingManager;
import com.ralnoro.analytics.crm.ccs.common.validators.StatusDataValidator;
import com.ralnoro.analytics.crm.ccs.webservices.status.Status;

import java.rmi.RemoteException;

/**
 * Status Service Facade class.
 */
public class StatusServiceFacade {
    /**
     * PortType.
     */
    private Status binding;

	/**
	 * The service name.
	 */
    private final static String serviceName = "/ccs/services/Status";

    /**
	 * Validator for the request data.
	 */
    private StatusDataValidator validator = new StatusDataValidator();

    /**
     * Constructor.
     *
     * @param serviceLocationURL URL of the service.
     *
     * @exception CICommonException;
     */
    public StatusServiceFacade(String serviceLocationURL) throws CICommonException {
        try {
            StatusServiceLocator serviceLocator = new StatusServiceLocator();
            serviceLocator.setStatusEndpointAddress(serviceLocationURL + serviceName);
            binding = serviceLocator.getStatus();
            ((StatusStub) binding).setMaintainSession(true);
        } catch (Exception vEx) {
            // Any failure here is logged and rethrown wrapped, so no half-built facade is
            // returned. This includes a malformed URL or a stub that is not a StatusStub.
            getLog().error("Could not contact Status webservice ", vEx);
            throw new CICommonException("Could not contact Status webservice ", vEx);
        }
    }


    public String[] getStatusOfExecution(String userName, String password, boolean disposeStatus, String executionTicket) throws CICommonException {
		getLog().debug("Inside StatusServiceFacade.getStatusOfExecution :- userName:'" + userName);

        //validation of data
        try {
            // A failed check throws CICommonException with the validator's message; the catch
            // below only takes RemoteException, so that exception leaves the method unchanged.
            if (!validator.validateExecutionStatusData(executionTicket)) {
                getLog().error("Data Validation Failed @ StatusServiceFacade.getStatusOfExecution [MESSAGE:::" + validator.getMessage() + "]");
                throw new CICommonException(validator.getMessage());
            } else
               return ((StatusStub) binding).getStatusOfExecution(userName,  password, disposeStatus, executionTicket);
        } catch (java.rmi.RemoteException e) {
            getLog().error("Could not invoke operation Status#getStatusOfExecution", e);
            throw new CICommonException("Could not invoke operation Status#getStatusOfExecution. Reason : " + e.getMessage(), e);
        }
    }

    public String[] getErrorReport(String userName, String password, String executionTicket, String errorCode) throws CICommonException {
        getLog().debug("Inside StatusServiceFacade.getErrorReport :- userName:'" + userName);


        //validation of data
        try {
            // Same pattern as the status call, with the error code checked along with the ticket.
            if (!validator.validateErrorReportData(executionTicket, errorCode)) {
                getLog().error("Data Validation Failed @ StatusServiceFacade.getErrorReport [MESSAGE:::" + validator.getMessage() + "]");
                throw new CICommonException(validator.getMessage());
            } else
               return ((StatusStub) binding).getErrorReport(userName,  password, executionTicket, errorCode);
        } catch (java.rmi.RemoteException e) {
            getLog().error("Could not invoke operation Status#getErrorReport", e);
            throw new CICommonException("Could not invoke operation Status#getErrorReport. Reason : " + e.getMessage(), e);
        }
    }

    /**
    * log variable.
    */
	private Log _log;

	/**
	 * Creates the log on first use, keyed by the runtime class name, and reuses it afterward.
	 */
	private Log getLog() {
		if (_log == null)
			_log =  LoggingManager.getInstance().getLogForContext(this.getClass().getName());
		return _log;
	}


    /**
     * static main method for temporary testing purpose only.
     */
    public static void main(String[] args) throws RemoteException, CICommonException {
    	String ticketNumber = "RHBUPOP1179480229073";
        	// Targets a local base address and asks once for a ticket's status with disposeStatus
        	// false; the result is discarded.
        	StatusServiceFacade statusServiceFacade = new StatusServiceFacade("http://localhost:7001");
        	statusServiceFacade.getStatusOfExecution("demouser", "PASSWORD_PLACEHOLDER", false, ticketNumber);
    }
 }
