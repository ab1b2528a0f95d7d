package com.ralnoro.analytics.crm.ccs.client.ch;

import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.ccs.common.logging.Log;
import com.ralnoro.analytics.crm.ccs.common.logging.LoggingManager;
import com.ralnoro.analytics.crm.ccs.common.validators.CHDataValidator;
import com.ralnoro.analytics.crm.ccs.webservices.CIUpdate;

import java.rmi.RemoteException;
import java.util.Calendar;

/**
 * Facade class for Contact History update operations.  This is a facade for
 * both Trickling and Bulk Updates. Performs very basic validations
 * on the parameters before sending them to webservice
 *
 */
public class ContactHistoryFacade {

    /**
     * Assigned only in the constructor; each operation casts it to CHUpdateStub before calling.
     */
    CIUpdate binding;
    /**
     * Path of the update service, appended to the base URL passed to the constructor.
     */
    private static final String serviceName = "/ccs/services/CHUpdate";
    /**
     * There is one validator per facade, shared by every method. The message read after a failed
     * check comes from its most recent validation.
     */
    CHDataValidator validator = new CHDataValidator();
    // created lazily by getLog()
    Log log;

    /**
     * Creates a new instance of ContactHistoryFacade class.
     * Basic implementation for constructor
     * @param serviceLocationURL base URL of the Contact History services
     */
    public ContactHistoryFacade(
            String serviceLocationURL) {
        // Any exception while building the stub, including a ClassCastException from the cast
        // below, is only logged by its message and never rethrown, so the constructor always
        // returns. If the failure comes before binding is assigned, binding stays null, and each
        // operation then throws CICommonException.
        try {
            CHUpdateServiceLocator serviceLocator = new CHUpdateServiceLocator();
            // The base URL is joined to serviceName by plain concatenation. A base of "X" gives
            // the endpoint "X/ccs/services/CHUpdate". A base that already ends with a slash yields
            // a double slash, and a null base yields "null/ccs/services/CHUpdate".
            serviceLocator.setCHUpdateEndpointAddress(serviceLocationURL + ContactHistoryFacade.serviceName);
            // The cast on the next line assumes the locator returns a CHUpdateStub.
            // setMaintainSession(true) asks the stub to keep its HTTP session between calls, so
            // all operations through one facade share it.
            binding = serviceLocator.getCHUpdate();
            ((CHUpdateStub) binding).setMaintainSession(true);

        } catch (Exception ex) {
            getLog().error(ex.getMessage());
        }

    }

    /**
     * This is a facade method used to call Contact History Update Service that
     * inserts multiple rows of contact data into the Contact History database.
     * Basic validations are performed on the input parameters
     *
     * @param userName String name of user who calls this service
     * @param password String password of user who calls this service
     * @param xmlDataURI String URI location of data document
     * @param xmlMAPURI String URI location of map document
     *
     * @return String success/failure message
     * @throws com.ralnoro.analytics.crm.ccs.common.error.CICommonException Throws Contact Interaction Common Exception if there is a remote
     * exception or if there is a invalid validation.
     */
    public String doBulkInsert(String userName, String password, String xmlDataURI,
            String xmlMAPURI) throws CICommonException {
        // Only userName goes to the debug log. The password never appears in any log line in this
        // class.
        getLog().debug("Inside ContactHistoryFacade.doBulkInsert :- userName:'" + userName);
        // Only the two URIs are validated; userName and password are passed through unchecked. A
        // failed check throws before any remote call, with the validator's message and no cause.
        if (validator.validateBulkDataParameters(xmlDataURI, xmlMAPURI)) {
            try {

                // The cast requires binding to be a CHUpdateStub. Runtime exceptions from the cast
                // or the stub are not caught here and reach the caller unwrapped.
                return getStub().doBulkInsert(userName, password, xmlDataURI, xmlMAPURI);
            } catch (RemoteException ex) {
                // The RemoteException is logged with its stack trace and then wrapped as the
                // cause. The caller therefore gets a CICommonException, never the raw
                // RemoteException.
                getLog().error("Remote exception for doBulkInsert", ex);
                throw new CICommonException("Could not invoke operation CHUpdate#doBulkInsert", ex);
            }
        } else {
            // getMessage() reports the outcome of the validate call just made on this instance's
            // validator, so no other validator call may come in between.
            throw new CICommonException(validator.getMessage());
        }
    }

    /**
     * This is a facade method used to call Contact History Update Service that
     * updates multiple rows of contact response data in the Contact History
     * database. Basic validations are performed on the input parameters
     * @param userName  String name of user who calls this service
     * @param password String password of user who calls this service
     * @param xmlDataURI String URI location of data document
     * @param xmlMAPURI String URI location of map document
     * @return String success/failure message
     * @throws com.ralnoro.analytics.crm.ccs.common.error.CICommonException Throws Contact Interaction Common Exception if there is a remote
     * exception or if there is a invalid validation.
     */
    public String doBulkUpdate(String userName, String password, String xmlDataURI,
            String xmlMAPURI) throws CICommonException {
        getLog().debug("Inside ContactHistoryFacade.doBulkUpdate :- userName:'" + userName);
        // As in doBulkInsert, only the two URIs are checked, and the check runs before any remote
        // call.
        if (validator.validateBulkDataParameters(xmlDataURI, xmlMAPURI)) {
            try {

                return getStub().doBulkUpdate(userName, password, xmlDataURI, xmlMAPURI);
            } catch (RemoteException ex) {
                getLog().error("Remote exception for doBulkUpdate", ex);
                throw new CICommonException("Could not invoke operation CHUpdate#doBulkUpdate", ex);
            }
        } else {
            throw new CICommonException(validator.getMessage());
        }
    }

    /**
     * This is a facade method used to call Contact History Update Service that
     * inserts a row of contact data into the Contact History database
     * Basic validations are performed on the input parameters
     *
     * @param userName String name of user who calls this service
     * @param password String password of user who calls this service
     * @param subjectIds String[] Hashtable of key-value pairs of keys used to
     *        identify treatment
     * @param responseTrackingCode String response tracking code
     * @param contactDateTime Calendar contact date and time using Calendar class
     * @param statusCode String status code
     * @return String success/failure message
     * @throws com.ralnoro.analytics.crm.ccs.common.error.CICommonException Throws Contact Interaction Common Exception if there is a remote
     * exception or if there is a invalid validation
     */
    public String doCHTricklingInsert(String userName, String password, String[] subjectIds,
            String responseTrackingCode, Calendar contactDateTime, String statusCode) throws CICommonException {
        getLog().debug("Inside ContactHistoryFacade.doCHTricklingInsert :- userName:'" + userName);
        // The validator takes statusCode before contactDateTime, while the service call below
        // takes statusCode last. responseTrackingCode and statusCode are both Strings, so swapping
        // them in either call would still compile.
        if (validator.validateTricklingData(subjectIds, responseTrackingCode, statusCode, contactDateTime)) {
            try {

                return getStub().doCHTricklingInsert(userName, password, subjectIds, responseTrackingCode, contactDateTime,
                        statusCode);
            } catch (RemoteException ex) {
                getLog().error("Remote exception for doCHTricklingInsert", ex);
                throw new CICommonException("Could not invoke operation CHUpdate#doCHTricklingInsert", ex);
            }
        } else {
            throw new CICommonException(validator.getMessage());
        }
    }

    /**
     * This is a facade method used to call Contact History Update Service that
     * inserts a contact data using double date into the Contact History database
     * Basic validations are performed on the input parameters
     * 
     * @param userName String name of user who calls this service
     * @param password String password of user who calls this service
     * @param subjectIds String[] Hashtable of key-value pairs of keys used to
     *        identify treatment
     * @param responseTrackingCode String response tracking code
     * @param contactDateTime double contact date and time using double data 
     * type of value with which Date initialized
     * @param statusCode String status code
     * @return String success/failure message
     * @throws com.ralnoro.analytics.crm.ccs.common.error.CICommonException Throws Contact Interaction Common Exception if there is a remote
     * exception or if there is a invalid validation
     */
    public String doCHTricklingInsertWithDoubleDate(String userName, String password, String[] subjectIds, String responseTrackingCode, double contactDateTime, String statusCode) throws CICommonException {
        getLog().debug("Inside ContactHistoryFacade.doCHTricklingInsertWithDoubleDate :- userName:'" + userName);
        // The double is turned into text only for validation; the service still receives the
        // original double. Double.toString switches to scientific notation from 10^7 upward, so
        // 1234567890123.0 is validated as "1.234567890123E12", not as a plain digit string.
        if (validator.validateTricklingData(subjectIds, responseTrackingCode, statusCode, contactDateTime + "")) {
            try {
                return getStub().doCHTricklingInsertWithDoubleDate(userName, password, subjectIds, responseTrackingCode,
                        contactDateTime, statusCode);
            } catch (RemoteException ex) {
                getLog().error("Remote exception for doCHTricklingInsertWithDoubleDate", ex);
                throw new CICommonException("Could not invoke operation CHUpdate#doCHTricklingInsertWithDoubleDate", ex);
            }
        } else {
            throw new CICommonException(validator.getMessage());
        }
    }
    
    /**
     * This is a facade method used to call Contact History Update Service that
     * inserts a contact data using long date into the Contact History database
     * Basic validations are performed on the input parameters
     * 
     * @param userName String name of user who calls this service
     * @param password String password of user who calls this service
     * @param subjectIds String[] Hashtable of key-value pairs of keys used to
     *        identify treatment
     * @param responseTrackingCode String response tracking code
     * @param contactDateTime long contact date and time using long data 
     * type of value with which Date is initialized
     * @param statusCode String status code
     * @return String success/failure message
     * @throws com.ralnoro.analytics.crm.ccs.common.error.CICommonException Throws Contact Interaction Common Exception if there is a remote
     * exception or if there is a invalid validation
     */
    public String doCHTricklingInsertWithLongDate(String userName, String password, String[] subjectIds, String responseTrackingCode, long contactDateTime, String statusCode) throws CICommonException {
        getLog().debug("Inside ContactHistoryFacade.doCHTricklingInsertWithLongDate :- userName:'" + userName);
        // The long is turned into text only for validation, so 1234567890123L is validated as
        // "1234567890123" and a negative value keeps its minus sign. The service still receives
        // the long itself.
        if (validator.validateTricklingData(subjectIds, responseTrackingCode, statusCode, contactDateTime + "")) {
            try {
                return getStub().doCHTricklingInsertWithLongDate(userName, password, subjectIds, responseTrackingCode,
                        contactDateTime, statusCode);
            } catch (RemoteException ex) {
                getLog().error("Remote exception for doCHTricklingInsertWithLongDate", ex);
                throw new CICommonException("Could not invoke operation CHUpdate#doCHTricklingInsertWithLongDate", ex);
            }
        } else {
            throw new CICommonException(validator.getMessage());
        }
    }
    
    /**
     * This is a facade method used to call Contact History Update Service that
     * updates the contact data and response data into the Contact History
     * database. Basic validations are performed on the input parameters
     *
     * @param userName String name of user who calls this service
     * @param password String password of user who calls this service
     * @param subjectIds String[] Hashtable of key-value pairs of keys used to
     *        identify treatment
     * @param responseTrackingCode String response tracking code
     * @param contactDateTime Calendar contact date and time using Calendar class
     * @param statusCode String status code
     * @return String success/failure message
     * @throws com.ralnoro.analytics.crm.ccs.common.error.CICommonException Throws Contact Interaction Common Exception if there is a remote
     * exception or if there is a invalid validation
     */
    public String doCHTricklingUpdate(String userName, String password, String[] subjectIds,
            String responseTrackingCode, Calendar contactDateTime, String statusCode) throws CICommonException {
        getLog().debug("Inside ContactHistoryFacade.doCHTricklingUpdate :- userName:'" + userName);
        // The Calendar itself is validated here. The long and double overloads validate only a
        // String form of the date.
        if (validator.validateTricklingData(subjectIds, responseTrackingCode, statusCode, contactDateTime)) {
            try {

                return getStub().doCHTricklingUpdate(userName, password, subjectIds, responseTrackingCode, contactDateTime,
                        statusCode);
            } catch (RemoteException ex) {
                getLog().error("Remote exception for doCHTricklingUpdate", ex);
                throw new CICommonException("Could not invoke operation CHUpdate#doCHTricklingUpdate", ex);
            }
        } else {
            throw new CICommonException(validator.getMessage());
        }
    }
    
    /**
     * This is a facade method used to call Contact History Update Service that
     * updates the contact data and response data using double date into the Contact History
     * database. Basic validations are performed on the input parameters
     *
     * @param userName String name of user who calls this service
     * @param password String password of user who calls this service
     * @param subjectIds String[] Hashtable of key-value pairs of keys used to
     *        identify treatment
     * @param responseTrackingCode String response tracking code
     * @param contactDateTime double contact date and time using double data 
     * type of value with which Date object is initialized
     * @param statusCode String status code
     * @return String success/failure message
     * @throws com.ralnoro.analytics.crm.ccs.common.error.CICommonException Throws Contact Interaction Common Exception if there is a remote
     * exception or if there is a invalid validation
     */
    public String doCHTricklingUpdateWithDoubleDate(String userName, String password, String[] subjectIds, String responseTrackingCode, double contactDateTime, String statusCode) throws CICommonException {
        getLog().debug("Inside ContactHistoryFacade.doCHTricklingUpdateWithDoubleDate :- userName:'" + userName);
        // As in the double insert, the date is validated as its Double.toString text while the
        // double itself is sent.
        if (validator.validateTricklingData(subjectIds, responseTrackingCode, statusCode, contactDateTime + "")) {
            try {
                return getStub().doCHTricklingUpdateWithDoubleDate(userName, password, subjectIds, responseTrackingCode,
                        contactDateTime, statusCode);
            } catch (RemoteException ex) {
                getLog().error("Remote exception for doCHTricklingUpdateWithDoubleDate", ex);
                throw new CICommonException("Could not invoke operation CHUpdate#doCHTricklingUpdateWithDoubleDate", ex);
            }
        } else {
            throw new CICommonException(validator.getMessage());
        }
    }
    
    /**
     * This is a facade method used to call Contact History Update Service that
     * updates the contact data and response data using long date into the Contact History
     * database. Basic validations are performed on the input parameters
     *
     * @param userName String name of user who calls this service
     * @param password String password of user who calls this service
     * @param subjectIds String[] Hashtable of key-value pairs of keys used to
     *        identify treatment
     * @param responseTrackingCode String response tracking code
     * @param contactDateTime long contact date and time using long data 
     * type of value with which Date object is initialized
     * @param statusCode String status code
     * @return String success/failure message
     * @throws com.ralnoro.analytics.crm.ccs.common.error.CICommonException Throws Contact Interaction Common Exception if there is a remote
     * exception or if there is a invalid validation
     */
    public String doCHTricklingUpdateWithLongDate(String userName, String password, String[] subjectIds, String responseTrackingCode, long contactDateTime, String statusCode) throws CICommonException {
        getLog().debug("Inside ContactHistoryFacade.doCHTricklingUpdateWithLongDate :- userName:'" + userName);
        // As in the long insert, the date is validated as its decimal text while the long itself
        // is sent.
        if (validator.validateTricklingData(subjectIds, responseTrackingCode, statusCode, contactDateTime + "")) {
            try {
                return getStub().doCHTricklingUpdateWithLongDate(userName, password, subjectIds, responseTrackingCode,
                        contactDateTime, statusCode);
            } catch (RemoteException ex) {
                getLog().error("Remote exception for doCHTricklingUpdateWithLongDate", ex);
                throw new CICommonException("Could not invoke operation CHUpdate#doCHTricklingUpdateWithLongDate", ex);
            }
        } else {
            throw new CICommonException(validator.getMessage());
        }
    }

    /**
     * This is a facade method used to call Contact History Update Service that
     * updates the contact data and response data using dynamic treatment into the Contact History
     * database. Validations are not performed on the input parameters
     * 
     * @param userName String name of user who calls this service
     * @param password String password of user who calls this service
     * @param subjectIds String[] Hashtable of key-value pairs of keys used to
     *        identify treatment
     * @param responseTrackingCode String response tracking code
     * @param statusCode String status code
     * @param contactDateTime Calendar contact date and time using calendar object
     * @param treatmentSKS String[] of external treatment keys. Only for valid offers
     * @param contactUDFsCharNameValue String[] list of character-contact UDFs of an 
     * external treatment. Only for valid offers
     * @param contactUDFsNumNameValue String[] list of number-contact UDFs of an 
     * external treatment valid offers
     * @param contactUDFsDateNameValue String[] list of date-contact UDFs of an 
     * external treatmentvalid offers
     * @return String[] if user passes in a non null or non blank parameter the function call 
     * will return a string array hash value otherwise it will return null
     * @throws com.ralnoro.analytics.crm.ccs.common.error.CICommonException Throws Contact Interaction Common Exception if there is a remote
     * exception
     */
    public String[] doCHDynamicTricklingInsert(String userName, String password, String[] subjectIds, String responseTrackingCode,String statusCode,Calendar contactDateTime,String[] treatmentSKS,String[] contactUDFsCharNameValue,String[] contactUDFsNumNameValue,String[] contactUDFsDateNameValue) throws CICommonException {
        getLog().debug("Inside ContactHistoryFacade.doCHDynamicTricklingInsert :- userName:'" + userName);
        try {
            // Nothing is checked locally in the dynamic methods, so null or empty arrays go
            // straight to the service. Here statusCode comes before contactDateTime, the reverse
            // of the validated trickling methods. The four trailing String[] arguments can be
            // swapped with each other without a compile error.
            return getStub().doCHDynamicTricklingInsert(userName, password, subjectIds, responseTrackingCode, statusCode,contactDateTime,treatmentSKS,contactUDFsCharNameValue,contactUDFsNumNameValue,contactUDFsDateNameValue);
        } catch (RemoteException ex) {
            getLog().error("Remote exception for doCHDynamicTricklingInsert", ex);
            throw new CICommonException("Could not invoke operation CHUpdate#doCHDynamicTricklingInsert", ex);
        }
    }
    
    /**
     * This is a facade method used to call Contact History Update Service that
     * updates the contact data and response data into the Contact History
     * database. Validations are not performed on the input parameters
     * 
     * @param userName String name of user who calls this service
     * @param password String password of user who calls this service
     * @param subjectIds String[] Hashtable of key-value pairs of keys used to
     *        identify treatment
     * @param responseTrackingCode String response tracking code
     * @param statusCode String status code
     * @param contactDateTime long contact date and time using lon data type value
     * @param treatmentSKS String[] of external treatment keys. Only for valid offers
     * @param contactUDFsCharNameValue String[] list of character-contact UDFs of an 
     * external treatment. Only for valid offers
     * @param contactUDFsNumNameValue String[] list of number-contact UDFs of an 
     * external treatment valid offers
     * @param contactUDFsDateNameValue String[] list of date-contact UDFs of an 
     * external treatmentvalid offers
     * @return String[] if user passes in a non null or non blank parameter the function call 
     * will return a string array hash value otherwise it will return null
     * @throws com.ralnoro.analytics.crm.ccs.common.error.CICommonException Throws Contact Interaction Common Exception if there is a remote
     * exception
     */
    public String[] doCHDynamicTricklingInsertWithLongDate(String userName, String password, String[] subjectIds, String responseTrackingCode,String statusCode,long contactDateTime,String[] treatmentSKS,String[] contactUDFsCharNameValue,String[] contactUDFsNumNameValue,String[] contactUDFsDateNameValue) throws CICommonException {
        getLog().debug("Inside ContactHistoryFacade.doCHDynamicTricklingInsertWithLongDate :- userName:'" + userName);
        // There is no local validation: the long date and all arrays go to the service unchanged.
        try {
            return getStub().doCHDynamicTricklingInsertWithLongDate(userName, password, subjectIds, responseTrackingCode, statusCode,contactDateTime,treatmentSKS,contactUDFsCharNameValue,contactUDFsNumNameValue,contactUDFsDateNameValue);
        } catch (RemoteException ex) {
            getLog().error("Remote exception for doCHDynamicTricklingInsertWithLongDate", ex);
            throw new CICommonException("Could not invoke operation CHUpdate#doCHDynamicTricklingInsertWithLongDate", ex);
        }
    }
    
    /**
     * This is a facade method used to call Contact History Update Service that
     * updates the contact data and response data into the Contact History
     * database. Validations are not performed on the input parameters
     * 
     * @param userName String name of user who calls this service
     * @param password String password of user who calls this service
     * @param subjectIds String[] Hashtable of key-value pairs of keys used to
     *        identify treatment
     * @param responseTrackingCode String response tracking code
     * @param statusCode String status code
     * @param contactDateTime long contact date and time
     * @param treatmentSKS String[] of external treatment keys. Only for valid offers
     * @param contactUDFsCharNameValue String[] list of character-contact UDFs of an 
     * external treatment. Only for valid offers
     * @param contactUDFsNumNameValue String[] list of number-contact UDFs of an 
     * external treatment valid offers
     * @param contactUDFsDateNameValue String[] list of date-contact UDFs of an 
     * external treatmentvalid offers
     * @return String[] if user passes in a non null or non blank parameter the function call 
     * will return a string array hash value otherwise it will return null
     * @throws com.ralnoro.analytics.crm.ccs.common.error.CICommonException Throws Contact Interaction Common Exception if there is a remote
     * exception
     */
    public String[] doCHDynamicTricklingInsertWithDoubleDate(String userName, String password, String[] subjectIds, String responseTrackingCode,String statusCode,long contactDateTime,String[] treatmentSKS,String[] contactUDFsCharNameValue,String[] contactUDFsNumNameValue,String[] contactUDFsDateNameValue) throws CICommonException {
        // There is no local validation: every argument, null arrays included, is handed to the
        // service as given.
        getLog().debug("Inside ContactHistoryFacade.doCHDynamicTricklingInsertWithDoubleDate :- userName:'" + userName);
        try {
            return getStub().doCHDynamicTricklingInsertWithDoubleDate(userName, password, subjectIds, responseTrackingCode, statusCode,contactDateTime,treatmentSKS,contactUDFsCharNameValue,contactUDFsNumNameValue,contactUDFsDateNameValue);
        } catch (RemoteException ex) {
            getLog().error("Remote exception for doCHDynamicTricklingInsertWithDoubleDate", ex);
            throw new CICommonException("Could not invoke operation CHUpdate#doCHDynamicTricklingInsertWithDoubleDate", ex);
        }
    }

    /**
     * This is a facade method used to call Contact History Update Service that
     * returns hashvalues for dynamic treatment. Validations are not performed on the input parameters
     *
     * @param userName String name of user who calls this service
     * @param password String password of user who calls this service
     * @param responseTrackingCode String response tracking code
     * @param treatmentSKS String[] of external treatment keys. Only for valid offers
     * @param contactUDFsCharNameValue String[] list of character-contact UDFs of an
     * external treatment. Only for valid offers
     * @param contactUDFsNumNameValue String[] list of number-contact UDFs of an
     * external treatment valid offers
     * @param contactUDFsDateNameValue String[] list of date-contact UDFs of an
     * external treatmentvalid offers
     * @return String[] if user passes in a non null or non blank parameter the function call
     * will return a string array hash value otherwise it will return null
     * @throws com.ralnoro.analytics.crm.ccs.common.error.CICommonException Throws Contact Interaction Common Exception if there is a remote
     * exception
     */
    public String[] getCHDynamicTreatmentHashValues(String userName, String password, String responseTrackingCode,String[] treatmentSKS,String[] contactUDFsCharNameValue,String[] contactUDFsNumNameValue,String[] contactUDFsDateNameValue) throws CICommonException {
        getLog().debug("Inside ContactHistoryFacade.getCHDynamicTreatmentHashValues :- userName:'" + userName);
        try {
            // There is no local validation: responseTrackingCode and the four arrays go to the
            // service as given, null included.
            return getStub().getCHDynamicTreatmentHashValues(userName, password, responseTrackingCode, treatmentSKS,contactUDFsCharNameValue,contactUDFsNumNameValue,contactUDFsDateNameValue);
        } catch (RemoteException ex) {
            getLog().error("Remote exception for getCHDynamicTreatmentHashValues", ex);
            throw new CICommonException("Could not invoke operation CHUpdate#getCHDynamicTreatmentHashValues", ex);
        }
    }

    /**
     * This is a facade method used to call Contact History Update Service that
     * updates the contact data and response data into the Contact History
     * database. Validations are not performed on the input parameters
     *
     *@param userName String name of user who calls this service
     * @param password String password of user who calls this service
     * @param packageSK String CH treatment history key.
     * @param subjectIds String[] Hashtable of key-value pairs of keys used to
     *        identify treatment
     * @param responseTrackingCode String response tracking code
     * @param statusCode String status code
     * @param contactDateTime double contact date and time using double datatype
     * @param treatmentSKS String[] of external treatment keys. Only for valid offers
     * @param contributingCellPackageSKs String[] list of Offer Arbitration specific contact UDF - contributing cell package key
     * @param sequenceNumbers String[] list of Offer Arbitration specific contact UDF - sequence number
     * @param contactUDFsCharNameValue String[] list of character-contact UDFs of an
     * external treatment. Only for valid offers
     * @param contactUDFsNumNameValue String[] list of number-contact UDFs of an
     * external treatment valid offers
     * @param contactUDFsDateNameValue String[] list of date-contact UDFs of an
     * external treatmentvalid offers
     * @param externalContactInfoId1 String Key passed by composite
     * @param externalContactInfoId2 String Key passed by composite
     * @return String[] if user passes in a non null or non blank parameter the function call
     * will return a string array hash value otherwise it will return null
     * @throws com.ralnoro.analytics.crm.ccs.common.error.CICommonException Throws Contact Interaction Common Exception if there is a remote
     * exception
     */
    
    public String[] doCHTricklingInsertForOfferArbitrationWithDoubleDate(String userName, String password, String packageSK, String[] subjectIds, String responseTrackingCode, String statusCode, double contactDateTime, String[] treatmentSKS, String[] contributingCellPackageSKs, String[] sequenceNumbers, String[] contactUDFsCharNameValue, String[] contactUDFsNumNameValue, String[] contactUDFsDateNameValue, String externalContactInfoId1, String externalContactInfoId2) throws CICommonException {
        getLog().debug("Inside ContactHistoryFacade.doCHTricklingInsertForOfferArbitrationWithDoubleDate :- userName:'" + userName);
        try {
            // All fifteen arguments are positional and most are String or String[], so the order
            // must match the service signature exactly. packageSK sits right after password, and
            // the two external contact ids come last.
            return getStub().doCHTricklingInsertForOfferArbitrationWithDoubleDate(userName, password, packageSK, subjectIds, responseTrackingCode, statusCode, contactDateTime, treatmentSKS, contributingCellPackageSKs, sequenceNumbers, contactUDFsCharNameValue, contactUDFsNumNameValue, contactUDFsDateNameValue, externalContactInfoId1, externalContactInfoId2);

        } catch (RemoteException ex) {
            getLog().error("Remote exception for doCHTricklingInsertForOfferArbitrationWithDoubleDate", ex);
            throw new CICommonException("Could not invoke operation CHUpdate#doCHTricklingInsertForOfferArbitrationWithDoubleDate", ex);
        }

    }
    
    
     /**
     * This is a facade method used to call Contact History Update Service that
     * updates the contact data and response data into the Contact History
     * database. Validations are not performed on the input parameters
     *
     *@param userName String name of user who calls this service
     * @param password String password of user who calls this service
     * @param packageSK String CH treatment history key.
     * @param subjectIds String[] Hashtable of key-value pairs of keys used to
     *        identify treatment
     * @param responseTrackingCode String response tracking code
     * @param statusCode String status code
     * @param contactDateTime long contact date and time using long datatype
     * @param treatmentSKS String[] of external treatment keys. Only for valid offers
     * @param contributingCellPackageSKs String[] list of Offer Arbitration specific contact UDF - contributing cell package key
     * @param sequenceNumbers String[] list of Offer Arbitration specific contact UDF - sequence number
     * @param contactUDFsCharNameValue String[] list of character-contact UDFs of an
     * external treatment. Only for valid offers
     * @param contactUDFsNumNameValue String[] list of number-contact UDFs of an
     * external treatment valid offers
     * @param contactUDFsDateNameValue String[] list of date-contact UDFs of an
     * external treatmentvalid offers
     * @param externalContactInfoId1 String Key passed by composite
     * @param externalContactInfoId2 String Key passed by composite
     * @return String[] if user passes in a non null or non blank parameter the function call
     * will return a string array hash value otherwise it will return null
     * @throws com.ralnoro.analytics.crm.ccs.common.error.CICommonException Throws Contact Interaction Common Exception if there is a remote
     * exception
     */
   
  public String[] doCHTricklingInsertForOfferArbitrationWithLongDate(String userName, String password, String packageSK, String[] subjectIds, String responseTrackingCode, String statusCode, long contactDateTime, String[] treatmentSKS, String[] contributingCellPackageSKs, String[] sequenceNumbers, String[] contactUDFsCharNameValue, String[] contactUDFsNumNameValue, String[] contactUDFsDateNameValue, String externalContactInfoId1, String externalContactInfoId2) throws CICommonException {
        getLog().debug("Inside ContactHistoryFacade.doCHTricklingInsertForOfferArbitrationWithLongDate :- userName:'" + userName);
        try {
            return getStub().doCHTricklingInsertForOfferArbitrationWithLongDate(userName, password, packageSK, subjectIds, responseTrackingCode, statusCode, contactDateTime, treatmentSKS, contributingCellPackageSKs, sequenceNumbers, contactUDFsCharNameValue, contactUDFsNumNameValue, contactUDFsDateNameValue, externalContactInfoId1, externalContactInfoId2);

        } catch (RemoteException ex) {
            getLog().error("Remote exception for doCHTricklingInsertForOfferArbitrationWithLongDate", ex);
            throw new CICommonException("Could not invoke operation CHUpdate#doCHTricklingInsertForOfferArbitrationWithLongDate", ex);
        }

    }
  
   /**
     * This is a facade method used to call Contact History Update Service that
     * updates the contact data and response data into the Contact History
     * database. Validations are not performed on the input parameters
     *
     *@param userName String name of user who calls this service
     * @param password String password of user who calls this service
     * @param packageSK String CH treatment history key.
     * @param subjectIds String[] Hashtable of key-value pairs of keys used to
     *        identify treatment
     * @param responseTrackingCode String response tracking code
     * @param statusCode String status code
     * @param contactDateTime Calendar contact date and time using Calendar datatype
     * @param treatmentSKS String[] of external treatment keys. Only for valid offers
     * @param contributingCellPackageSKs String[] list of Offer Arbitration specific contact UDF - contributing cell package key
     * @param sequenceNumbers String[] list of Offer Arbitration specific contact UDF - sequence number
     * @param contactUDFsCharNameValue String[] list of character-contact UDFs of an
     * external treatment. Only for valid offers
     * @param contactUDFsNumNameValue String[] list of number-contact UDFs of an
     * external treatment valid offers
     * @param contactUDFsDateNameValue String[] list of date-contact UDFs of an
     * external treatmentvalid offers
     * @param externalContactInfoId1 String Key passed by composite
     * @param externalContactInfoId2 String Key passed by composite
     * @return String[] if user passes in a non null or non blank parameter the function call
     * will return a string array hash value otherwise it will return null
     * @throws com.ralnoro.analytics.crm.ccs.common.error.CICommonException Throws Contact Interaction Common Exception if there is a remote
     * exception
     */
   
    public String[] doCHTricklingInsertForOfferArbitration(String userName, String password, String packageSK, String[] subjectIds, String responseTrackingCode, String statusCode, Calendar contactDateTime, String[] treatmentSKS, String[] contributingCellPackageSKs, String[] sequenceNumbers, String[] contactUDFsCharNameValue, String[] contactUDFsNumNameValue, String[] contactUDFsDateNameValue, String externalContactInfoId1, String externalContactInfoId2) throws CICommonException {
        getLog().debug("Inside ContactHistoryFacade.doCHTricklingInsertForOfferArbitrationWithLongDate :- userName:'" + userName);
        try {
            return getStub().doCHTricklingInsertForOfferArbitration(userName, password, packageSK, subjectIds, responseTrackingCode, statusCode, contactDateTime, treatmentSKS, contributingCellPackageSKs, sequenceNumbers, contactUDFsCharNameValue, contactUDFsNumNameValue, contactUDFsDateNameValue, externalContactInfoId1, externalContactInfoId2);

        } catch (RemoteException ex) {
            getLog().error("Remote exception for doCHTricklingInsertForOfferArbitrationWithLongDate", ex);
            throw new CICommonException("Could not invoke operation CHUpdate#doCHTricklingInsertForOfferArbitrationWithLongDate", ex);
        }

    }


    
     /**
     * This is a facade method used to call Contact History Update Service that
     * returns hashkeys for Offer Arbitration.
     *
     * @param userName String name of user who calls this service
     * @param password String password of user who calls this service
     * @param packageSK String  CH treatment history key.
     * @param responseTrackingCode String response tracking code
     * @param treatmentSKS String[] of external treatment keys. Only for valid offers
     * @param contributingCellPackageSKs String[] list of Offer Arbitration specific contact UDF - contributing cell package key
     * @param sequenceNumbers String[] list of Offer Arbitration specific contact UDF - sequence number
     * @param contactUDFsCharNameValue String[] list of character-contact UDFs of an
     * external treatment. Only for valid offers
     * @param contactUDFsNumNameValue String[] list of number-contact UDFs of an
     * external treatment valid offers
     * @param contactUDFsDateNameValue String[] list of date-contact UDFs of an
     * external treatmentvalid offers
     * @return String[] if user passes in a non null or non blank parameter the function call
     * will return a string array hash value otherwise it will return null
     * @throws com.ralnoro.analytics.crm.ccs.common.error.CICommonException Throws Contact Interaction Common Exception if there is a remote
     * exception
     */
     
    
  public String[] getCHTreatmentHashValuesForOfferArbitration(String userName, String password, String packageSK, String responseTrackingCode, String[] treatmentSKS, String[] contributingCellPackageSKs, String[] sequenceNumbers, String[] contactUDFsCharNameValue, String[] contactUDFsNumNameValue, String[] contactUDFsDateNameValue) throws CICommonException {
        getLog().debug("Inside ContactHistoryFacade.getCHDynamicTreatmentHashValues :- userName:'" + userName);
        try {
            // This has the same shape as getCHDynamicTreatmentHashValues, plus packageSK after
            // password and the contributing cell and sequence arrays after treatmentSKS. All of
            // these are positional Strings or String[].
            return getStub().getCHTreatmentHashValuesForOfferArbitration(userName, password, packageSK, responseTrackingCode, treatmentSKS, contributingCellPackageSKs, sequenceNumbers, contactUDFsCharNameValue, contactUDFsNumNameValue, contactUDFsDateNameValue);
        } catch (RemoteException ex) {
            getLog().error("Remote exception for getCHDynamicTreatmentHashValues", ex);
            throw new CICommonException("Could not invoke operation CHUpdate#getCHDynamicTreatmentHashValues", ex);
        }

    }
  /**
     * This is a facade method used to call Contact History Update Service that
     * checks Contact History Services are up running 
     * 
     *
     * @return boolean
     * @throws com.ralnoro.analytics.crm.ccs.common.error.CICommonException Throws Contact Interaction Common Exception if there is a remote
     * exception
     */
    public boolean testContactHistoryServices() throws CICommonException {
        getLog().debug("Inside ContactHistoryFacade.testContactHistoryServices :- ");
        boolean retVal = false;
        try {
            // The result is whatever the service reports. An unreachable or failing service does
            // not yield false; it surfaces as CICommonException. Callers probing availability must
            // therefore catch that exception as well as test the value.
            retVal = getStub().testService();
            return retVal;
        } catch (RemoteException ex) {
            getLog().error("Remote exception for testContactHistoryServices", ex);
            throw new CICommonException("Could not invoke operation CHUpdate#testContactHistoryServices", ex);
        }
    }
    
    
    private CHUpdateStub getStub() throws CICommonException {
        if (binding == null) {
            throw new CICommonException("CHUpdate service binding could not be created");
        }
        return (CHUpdateStub) binding;
    }

    /**
     * Returns the Log for this class, creating it on first use.
     * @return the Log instance
     */
    private Log getLog() {
        // The logger is created on first use, which can be from the constructor's catch block. It
        // is keyed by getClass().getName(), so an instance of a subclass logs under the subclass
        // name, not ContactHistoryFacade.
        if (log == null) {
            //  Get instance of logger
            log = LoggingManager.getInstance().getLogForContext(this.getClass().getName());
        }
        return log;
    }
    
}
