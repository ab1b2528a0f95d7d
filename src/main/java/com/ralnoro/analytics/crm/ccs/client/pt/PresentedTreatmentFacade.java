package com.ralnoro.analytics.crm.ccs.client.pt;

import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.ccs.common.logging.Log;
import com.ralnoro.analytics.crm.ccs.common.logging.LoggingManager;
import com.ralnoro.analytics.crm.ccs.common.validators.PTDataValidator;
import com.ralnoro.analytics.crm.ccs.webservices.pt.PTUpdate;

import java.rmi.RemoteException;

/**
 * Wraps the PTUpdate stub. Every operation logs on entry and turns a RemoteException into a
 * CICommonException. Only the three trickling inserts validate their input before sending; the
 * updates, bulk calls and test call pass their arguments through as given.
 */
public class PresentedTreatmentFacade {

		/**
		 * This is appended to the caller's base URL as is. A trailing slash on that URL would
		 * therefore produce a double slash in the service path.
		 */
		private static final String serviceName = "/ccs/services/PTUpdate";
		/**
		 * Set once in the constructor and shared by every operation on this facade.
		 */
		PTUpdate binding;
		/**
		 * Filled on first use by getLog(), never in a field initializer.
		 */
		Log log;
		/**
		 * After a failed validateTricklingData call, getMessage() supplies the text of the thrown
		 * exception.
		 */
		private PTDataValidator validator = new PTDataValidator();

    /**
     * Constructor
     * SAS CRM Building Blocks web services facade class
     * @param serviceLocationURL
     * <p>Important:-No Trailing slashes at the end of the URL.</p>
     * <br/>
     * String serviceLocationURL = "http://localhost:9080";
     * @throws CICommonException
     */
    public PresentedTreatmentFacade(String serviceLocationURL) throws CICommonException {
        String endpoint = null;
        try {
        	getLog().info("Starting PresentedTreatmentFacade");
            PTUpdateServiceLocator serviceLocator = new PTUpdateServiceLocator();
            endpoint = (serviceLocationURL + serviceName);
            serviceLocator.setPTUpdateEndpointAddress(endpoint);
            // getPTUpdate throws when the stub cannot be built, and lands in the catch. A
            // constructed facade therefore always holds a stub that keeps its HTTP session across
            // calls.
            binding = serviceLocator.getPTUpdate();
            ((PTUpdateStub) binding).setMaintainSession(true);
        } catch (Exception vEx) {
            // Every setup failure is logged and rethrown as one CICommonException. This includes a
            // malformed address and a stub that cannot be built.
            getLog().error("Could not contact web service PTUpdate", vEx);
            throw new CICommonException("Could not contact web service PTUpdate", vEx);
        }
    }

 /**
     * Validates the data and inserts presented treatments through the PTUpdate service.
     * @param userName
     * @param password
     * @param subjectIds
     *             1-dimensional string array whose elements are text customer id values.
     * @param responseTrackingCode identifies the presented treatment
     * @param presentedTreatmentTime
     * @param treatments whose elements are text treatment basecodes.
     * @param externalPresentedInfoId1
     * @param externalPresentedInfoId2
     * @return String representation of a ticket
     */
    public String doTricklingInsert(String userName, String password,
                                                      String[] subjectIds,
                                                      String responseTrackingCode,
                                                      java.util.Calendar presentedTreatmentTime,
                                                      String[] treatments,
                                                      String externalPresentedInfoId1,
                                                      String externalPresentedInfoId2) throws CICommonException {
    	   // Only the user name is logged, never the password.
    	   getLog().debug("Inside PresentedTreatmentFacade.doTricklingInsert :- userName:'" + userName);
    	   String ticket=null;;
        try {
        	// Validation runs before any network call. On failure nothing is sent, and the
        	// validator's message becomes the exception text.
        	if(!validator.validateTricklingData(subjectIds,
        			 						responseTrackingCode,
        			 						presentedTreatmentTime,
        			 						treatments)){

        		getLog().error("Data Validation Failed @ PresentedTreatmentFacade.doTricklingInsert [MESSAGE:::" + validator.getMessage() + "]");
        		// This is thrown inside the try, but it is not a RemoteException, so it leaves the
        		// method unwrapped.
        		throw new CICommonException(validator.getMessage());
        	}
        	// The public name doTricklingInsert maps to the remote operation doPTTricklingInsert.
        	// SOAP faults arrive as RemoteException and are wrapped below.
        	ticket= ((PTUpdateStub) binding).doPTTricklingInsert(userName, password, subjectIds,
                                                           responseTrackingCode, presentedTreatmentTime,
                                                treatments, externalPresentedInfoId1,
                                                                                                             externalPresentedInfoId2);
                return  ticket;
        } catch (java.rmi.RemoteException e) {
            getLog().error("Could not invoke operation PTUpdate#doTricklingInsert", e);
            throw new CICommonException("Could not invoke operation PTUpdate#doTricklingInsert", e);
        }
    }

    /**
     * Validates the data and inserts presented treatments through the PTUpdate service.
     * @param userName
     * @param password
     * @param subjectIds
     *             1-dimensional string array whose elements are text customer ids.
     * @param responseTrackingCode identifies the presented treatment
     * @param presentedTreatmentTime
     * @param treatments whose elements are text treatment basecodes.
     * @param externalPresentedInfoId1
     * @param externalPresentedInfoId2
     * @return String representation of a ticket
     */
    public String doPTTricklingInsertWithLongDate(String userName, String password,
                                                      String[] subjectIds,
                                                      String responseTrackingCode,
                                                      long presentedTreatmentTime,
                                                      String[] treatments,
                                                      String externalPresentedInfoId1,
                                                      String externalPresentedInfoId2) throws CICommonException {
    	   getLog().debug("Inside PresentedTreatmentFacade.doPTTricklingInsertWithLongDate :- userName:'" + userName);
    	   String ticket=null;;
        try {
        	// The long time is validated as its decimal string, while the stub receives the raw
        	// long. For example, 1234567890123L is checked as "1234567890123".
        	if(!validator.validateTricklingData(subjectIds,
	 						responseTrackingCode,
	 						presentedTreatmentTime + "",
	 						treatments)){

        		// The validation message is taken from the validator right after the failed check.
        		getLog().error("Data Validation Failed @ PresentedTreatmentFacade.doPTTricklingInsertWithLongDate [MESSAGE:::" + validator.getMessage() + "]");
        		throw new CICommonException(validator.getMessage());
        	}
        	// The time goes over the wire as a long, unchanged by the string conversion used for
        	// validation.
        	ticket= ((PTUpdateStub) binding).doPTTricklingInsertWithLongDate(userName, password, subjectIds,
                                                           responseTrackingCode, presentedTreatmentTime,
                                                treatments, externalPresentedInfoId1,
                                                                                                             externalPresentedInfoId2);
                return  ticket;
        } catch (java.rmi.RemoteException e) {
            getLog().error("Could not invoke operation PTUpdate#doPTTricklingInsertWithLongDate", e);
            throw new CICommonException("Could not invoke operation PTUpdate#doPTTricklingInsertWithLongDate", e);
        }
     }


    /**
     * Validates the data and inserts presented treatments through the PTUpdate service.
     * @param userName
     * @param password
     * @param subjectIds
     *             1-dimensional string array whose elements are text customer ids.
     * @param responseTrackingCode identifies the presented treatment
     * @param presentedTreatmentTime
     * @param treatments whose elements are text treatment basecodes.
     * @param externalPresentedInfoId1
     * @param externalPresentedInfoId2
     * @return String representation of a ticket
     */
    public String doPTTricklingInsertWithDoubleDate(String userName, String password,
                                                      String[] subjectIds,
                                                      String responseTrackingCode,
                                                      double presentedTreatmentTime,
                                                      String[] treatments,
                                                      String externalPresentedInfoId1,
                                                      String externalPresentedInfoId2) throws CICommonException {
    	   getLog().debug("Inside PresentedTreatmentFacade.doPTTricklingInsertWithDoubleDate :- userName:'" + userName);
    	   String ticket=null;
        try {
        	// The double is validated through Java's default string form. 1.5 is checked as "1.5",
        	// but values of ten million or more switch to exponent form, so 1e10 is checked as
        	// "1.0E10".
        	if(!validator.validateTricklingData(subjectIds,
	 						responseTrackingCode,
	 						presentedTreatmentTime + "",
	 						treatments)){

        		getLog().error("Data Validation Failed @ PresentedTreatmentFacade.doPTTricklingInsertWithDoubleDate [MESSAGE:::" + validator.getMessage() + "]");
        		throw new CICommonException(validator.getMessage());
        	}
        	// The stub receives the original double, not the string the validator saw.
        	ticket= ((PTUpdateStub) binding).doPTTricklingInsertWithDoubleDate(userName, password, subjectIds,
                                                           responseTrackingCode, presentedTreatmentTime,
                                                treatments, externalPresentedInfoId1,
                                                                                                             externalPresentedInfoId2);
                return  ticket;
        } catch (java.rmi.RemoteException e) {
            getLog().error("Could not invoke operation PTUpdate#doPTTricklingInsertWithDoubleDate", e);
            throw new CICommonException("Could not invoke operation PTUpdate#doPTTricklingInsertWithDoubleDate", e);
        }
    }

    /**
     * Updates presented treatments through the PTUpdate service.
     * @param userName
     * @param password
     * @param subjectIds
     *             1-dimensional string array whose elements are text customer ids.
     * @param responseTrackingCode identifies the presented treatment
     * @param presentedTreatmentTime
     * @param treatments whose elements are text treatment basecodes.
     * @return String representation of a ticket
     */
    public String doPTTricklingUpdate(String userName, String password,
                                                      String[] subjectIds,
                                                      String responseTrackingCode,
                                                      java.util.Calendar presentedTreatmentTime,
                                                      String[] treatments) throws CICommonException {
    	   getLog().debug("Inside PresentedTreatmentFacade.doPTTricklingUpdate :- userName:'" + userName);
        try {
            // No validation here, unlike the trickling inserts. Bad input is only rejected by the
            // service, if at all.
            return   ((PTUpdateStub) binding).doPTTricklingUpdate(userName, password, subjectIds,
                                                           responseTrackingCode, presentedTreatmentTime,
                                                treatments);
        } catch (java.rmi.RemoteException e) {
            getLog().error("Could not invoke operation PTUpdate#doPTTricklingUpdate", e);
            throw new CICommonException("Could not invoke operation PTUpdate#doPTTricklingUpdate", e);
        }
    }


    /**
     * Updates presented treatments through the PTUpdate service.
     * @param userName
     * @param password
     * @param subjectIds
     *             1-dimensional string array whose elements are text customer ids.
     * @param responseTrackingCode identifies the presented treatment
     * @param presentedTreatmentTime
     * @param treatments whose elements are text treatment basecodes.
     * @return String representation of a ticket
     */
    public String doPTTricklingUpdateWithLongDate(String userName, String password,
                                                      String[] subjectIds,
                                                      String responseTrackingCode,
                                                      long presentedTreatmentTime,
                                                      String[] treatments) throws CICommonException {
    	   getLog().debug("Inside PresentedTreatmentFacade.doPTTricklingUpdateWithLongDate :- userName:'" + userName);
        try {
            // Same as the Calendar update, but the time is sent as a long and is not checked
            // first.
            return   ((PTUpdateStub) binding).doPTTricklingUpdateWithLongDate(userName, password, subjectIds,
                                                           responseTrackingCode, presentedTreatmentTime,
                                                treatments);
        } catch (java.rmi.RemoteException e) {
            getLog().error("Could not invoke operation PTUpdate#doPTTricklingUpdateWithLongDate", e);
            throw new CICommonException("Could not invoke operation PTUpdate#doPTTricklingUpdateWithLongDate", e);
        }
    }

    /**
     * Updates presented treatments through the PTUpdate service.
     * @param userName
     * @param password
     * @param subjectIds
     *             1-dimensional string array whose elements are text customer ids.
     * @param responseTrackingCode identifies the presented treatment
     * @param presentedTreatmentTime
     * @param treatments whose elements are text treatment basecodes.
     * @return String representation of a ticket
     */
    public String doPTTricklingUpdateWithDoubleDate(String userName, String password,
                                                      String[] subjectIds,
                                                      String responseTrackingCode,
                                                      double presentedTreatmentTime,
                                                      String[] treatments) throws CICommonException {
    	   getLog().debug("Inside PresentedTreatmentFacade.doPTTricklingUpdateWithDoubleDate :- userName:'" + userName);
        try {
            // Same as the Calendar update, but the time is sent as a double and is not checked
            // first.
            return   ((PTUpdateStub) binding).doPTTricklingUpdateWithDoubleDate(userName, password, subjectIds,
                                                           responseTrackingCode, presentedTreatmentTime,
                                                treatments);
        } catch (java.rmi.RemoteException e) {
            getLog().error("Could not invoke operation PTUpdate#doPTTricklingUpdateWithDoubleDate", e);
            throw new CICommonException("Could not invoke operation PTUpdate#doPTTricklingUpdateWithDoubleDate", e);
        }
    }


    /**
    * Bulk presented treatment insert
    *
    * @param userName The username that made the request
    * @param password The username's password
    * @param xmlDataURI The URI to the file containing the xml data
    * @param xmlMAPURI The URI to the file containing the mapping
    *
    * @return A String Ticket that can be used
    * to retrieve information about the status
    * of the operation
    *
    */
    public java.lang.String doBulkInsert(java.lang.String userName, java.lang.String password, java.lang.String xmlDataURI, java.lang.String xmlMAPURI)  throws CICommonException {
    	   getLog().debug("Inside PresentedTreatmentFacade.doBulkInsert :- userName:'" + userName);
        try{
                // Neither URI is checked locally. The ticket returned comes straight from the
                // service.
                return    ((PTUpdateStub) binding).doBulkInsert(userName, password, xmlDataURI,
                                          xmlMAPURI);
        } catch (java.rmi.RemoteException e) {
            getLog().error("Could not invoke operation PTUpdate#doBulkInsert",e);
            throw new CICommonException("Could not invoke operation PTUpdate#doBulkInsert",e);
        }
    }

    /**
    * Bulk presented treatment update
    *
    * @param userName The username that made the request
    * @param password The username's password
    * @param xmlDataURI The URI to the file containing the xml data
    * @param xmlMAPURI The URI to the file containing the mapping
    *
    * @return A String Ticket that can be used
    * to retrieve information about the status
    * of the operation
    *
    */
    public java.lang.String doBulkUpdate(java.lang.String userName, java.lang.String password, java.lang.String xmlDataURI, java.lang.String xmlMAPURI) throws CICommonException {
    	   getLog().debug("Inside PresentedTreatmentFacade.doBulkUpdate :- userName:'" + userName);
        try{
                // Same contract as doBulkInsert. Only the remote operation differs.
                return  ((PTUpdateStub) binding).doBulkUpdate(userName, password, xmlDataURI,
                                          xmlMAPURI);
        } catch (java.rmi.RemoteException e) {
            getLog().error("Could not invoke operation PTUpdate#doBulkUpdate",e);
            throw new CICommonException("Could not invoke operation PTUpdate#doBulkUpdate",e);
        }
    }

    /**
     * Allows you to test to make sure you can call the Presented Treatment services
     * @return true if the services can be called, or false if they can not.
     */
    public boolean testPresentedTreatmentServices() throws CICommonException {
    	   getLog().debug("Inside PresentedTreatmentFacade.testPresentedTreatmentServices :- ");
        // false means the service answered but reported itself unavailable. An unreachable service
        // throws instead of returning false.
        boolean retVal = false;
        try {
            retVal =   ((PTUpdateStub) binding).testService();
            return retVal;
        } catch (RemoteException vEx) {
          getLog().error("Remote exception for testPresentedTreatmentServices",vEx);
          throw new CICommonException("Could not invoke operation PTUpdate#testPresentedTreatmentServices",vEx);
        }
    }

    /**
     * The log is looked up on first use and cached. The context is the runtime class name, so a
     * subclass logs under its own name.
     */
    private Log getLog() {
        if(log == null){
        	log = LoggingManager.getInstance().getLogForContext(this.getClass().getName());
        }
        return log;
    }
}
