package com.ralnoro.analytics.crm.ccs.common.error;

import com.ralnoro.analytics.crm.ccs.common.ResourceHelper;

import java.util.ResourceBundle;

/**
 * This class contains various error codes and corresponding error messages that
 * can be produced as a result of processing of CIG operation
 *
 */
public final class ErrorCode {

    /**
     * Messages are loaded through a ResourceHelper named after this class. The constants below are
     * lookup keys into it, not message text.
     */
    private static final ResourceHelper RH = new ResourceHelper(ErrorCode.class
        .getName());

    /**
     * This error code is returned when a stored process invocation fails.
     */
    public static final String STORED_PROCESS_INVOCATION_ERROR="storedprocesserror";

    /**
     * This error code is returned when error occurs while getting the
     * stored process results
     */
    public static final String ERROR_GETTING_STP_RESULTS="errorgettingstpresults";

    /**
     * This error code is returned for errors in the stored process results
     */
    public static final String STP_RESULTS_ERROR="StpResultsError";

    /**
     * This error code is returned when an unclassified error occurs.
     */
    public static final String GENERIC_ERROR = "genericerror";

    /**
     * This error code is returned when there are no messages in the destination.
     */
    public static final String NO_ERROR_NOMESSAGES_IN_DESTINATION = "nomessagesindestination";

    /**
     * This error message is used when login fails
     */
    public static final String LOGIN_ERROR = "loginerror";

    /**
     * This error message is used when data is invalid
     */
    public static final String INVALID_DATA = "invaliddata";

    /**
     * This error message is used when data values don't meet the minimum length
     */
    public static final String INVALID_MIN_LENGTH_FOR_DATA = "invalidminlengthfordata";

    /**
     * This error message is used when data values are beyond the allowed range
     */
    public static final String INVALID_RANGE_FOR_DATA = "invalidrangefordata";

    /**
     * This error message is used when any mandatory values are not entered
     */
    public static final String INVALID_EMPTY_DATA = "invalidemptydata";

    /**
     * This error message is used when responseCode is invalid
     */
    public static final String INVALID_RESPONSE_CODE_DATA = "invalidresponsecodedata";

    /**
     * This error message is used when the service is not available.
     */
    public static final String SERVICE_UNAVAILABLE = "serviceunavailable";

    public static final String COULD_NOT_CONNECT_TO_MACORE = "couldnotconnecttomacore";

    public static final String BCMETADATA_NOT_AVAILABLE = "bcmetadatanotavailable";

    public static final String CICOMMON_ENV_NOT_AVAILABLE = "cicommonenvnotavailable";

    public static final String JMS_FACTORY_NOT_AVAILABLE = "jmsfactorynotavailable";

    public static final String SESSION_MANAGER_NOT_AVAILABLE = "sessionmanagernotavailable";

    public static final String TASK_MANAGER_NOT_AVAILABLE = "taskmanagernotavailable";

    public static final String TASK_NOT_AVAILABLE = "tasknotavailable";
    
    public static final String TREATMENTSK_ARRAY_NULL_OR_EMPTY = "treatmentskarraynullorempty";
    
    public static final String INVALID_TREATMENTSK_ARRAY = "invalidtreatmentskarray";

    // Below constants are used for Dynamic treatment related error keys
    public static final String ALL_DYNAMIC_TREATMENT_UDFS_NULL = "alldynamictreatmentudfsnull";

    public static final String NON_NULL_UDF_LENGTH_MISMATCH = "nonnulludflengthmismatch";

    /**
     * Each string value is the exact bundle key. Changing one needs the matching resource entry
     * changed too.
     */
    public static final String INVALID_TREATMENT_WITH_NO_UDF = "invalidtreamentwithnoudf";    

    public static final String INVALID_DATA_FOR_NUM_UDF = "invaliddatafornumudf";

    public static final String INVALID_EMPTY_VALUE_FOR_UDF = "invalidemptyvalueforudf";

    public static final String INVALID_DATE_FORMAT = "invaliddateformat";

    public static final String DUPLICATE_UDF_NAME = "duplicateudfname";
    
    public static final String INVALID_DATA_FOR_TREATMENT_SK = "invaliddatafortreatmentsk";
    
    public static final String ALL_TREATMENTS_ARE_INVALID = "alltreatmentsareinvalid";
    
    public static final String UNABLE_TO_LOAD_MD5 = "unabletoloadmd5";
    
    public static final String ALL_UDF_ARRAYS_NULL = "alludfarraysnull";
    
    public static final String TREATMENT_TRACKING_CD_NULL = "treatmenttrackingcdnull";

    public static final String ALL_TREATMENT_TRACKING_CD_NULL = "alltreatmenttrackingcdnull";

    /**
     * These keys use a dotted form, unlike the others; lookup matches them exactly as written.
     */
    public static final String XMLUTILITY_COULD_NOT_PARSE_DOC = "XMLUtility.couldnot.parse.document";

    public static final String XMLUTILITY_COULD_NOT_READ = "XMLUtility.couldnot.read.document";

    public static final String XMLUTILITY_COULD_NOT_WRITE = "XMLUtility.couldnot.write.document";

    public static final String XMLUTILITY_COULD_NOT_CREATE_DOC = "XMLUtility.couldnot.create.document";

    public static final String INVALID_NUMERIC_DATA = "invalidnumericdata";
    
    public static final String INVALID_FORMAT_FOR_NUMERIC_DATA = "invalidformatfornumericdata";

    /**
     * The key text is what matters for lookup, not the constant's name.
     */
    public static final String MANDATORY_NUMERIC_ARRAY_NULL = "mandatorynumericarraynullorempty";
    
    public static final String NO_CONTRIBUTORS_FOR_HASHING = "nocontributorsforhashing";
    
    public static final String UDF_ELEMENTS_MORE_THAN_TREATMENTS = "udfelementsmorethantreatments";
    
    public static final String ALL_UDFS_NOT_NULL = "alludfsnotnull";


    /**
     * Get the Resource Bundle object for error messages
     *
     * @return ResourceBundle
     */
    public static ResourceBundle getResourceBundle() {
        return RH.getResourceBundle();
    }

    /**
     * Gets the Error Message from Resource Bundle for the Error Code
     */
    public static String getErrorMessage(String errorkey) {
        // A null key falls back to the generic error message.
        if (errorkey != null) {
            return RH.getResource(errorkey);
        } else {
            return RH.getResource(GENERIC_ERROR);
        }
    }

    /**
     * Gets the Error Message from Resource Bundle for the Error Code and
     * populates with the supplied arguments
     */
    public static String getErrorMessage(String errorkey, Object[] args) {
        // Null arguments go to the one-argument form, so no argument substitution is attempted.
        if (args == null) {
            return getErrorMessage(errorkey);
        }
        if (errorkey != null) {
            return RH.getResource(errorkey, args);
        } else {
            return RH.getResource(GENERIC_ERROR, args);
        }
    }

    /**
     * Gets the error message in the throwable
     */
    public static String getErrorMessage(Throwable t) {
        // Message precedence: the error key with its arguments, then the key alone, then the
        // exception's own message, then its cause's message. If none of these yields a message,
        // the generic message is used.
        String errorMessage = null;
        if (t instanceof CICommonException) {
            CICommonException ex = (CICommonException) t;
            String ec = ex.getErrorKey();
            Object[] args = ex.getErrorArguments();
            if (ec != null) {
                if (args != null) {
                    errorMessage = getErrorMessage(ec, args);
                } else {
                    errorMessage = getErrorMessage(ec);
                }
            } else {
                errorMessage = ex.getMessage();
                if (errorMessage == null) {
                    Throwable chained = ex.getCause();
                    // Only a cause that is an Exception supplies a message; an Error cause is
                    // skipped.
                    if (chained instanceof Exception) {
                        errorMessage = chained.getMessage();
                    }
                }
            }
        } else {
            // t must be non-null. A null fails the instanceof test and lands here, where
            // getMessage throws.
            errorMessage = t.getMessage();
        }
        // Also covers a plain Throwable with no message and a CICommonException whose key, message
        // and cause all gave nothing.
        if (errorMessage == null) {
            errorMessage = getErrorMessage(GENERIC_ERROR);
        }
        return errorMessage;
    }

}
