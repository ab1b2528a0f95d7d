package com.ralnoro.analytics.crm.ccs.common.error;

import com.ralnoro.analytics.crm.ccs.common.ResourceHelper;

import java.util.ResourceBundle;

/**
 * This class is responsible for getting the user-facing error messages. The
 * ErrorCode label constants are public static final declarations that are used
 * to pull the correct user-facing error message from the resource catalog.
 * 
 */
public final class ErrorCode {

	/**
	 * ResourceHelper is given this class's fully qualified name, and every key below is looked up
	 * through it. Key values must match the catalog exactly, including case, as with
	 * "StpResultsError" and the dotted XMLUtility keys.
	 */
	private static final ResourceHelper RH = new ResourceHelper(ErrorCode.class
			.getName());

	/**
	 * A stored process invocation error occurred
	 */
	public static final String STORED_PROCESS_INVOCATION_ERROR = "storedprocesserror";

	/**
	 * An error occured decoding the stp response
	 */
	public static final String ERROR_GETTING_STP_RESULTS = "errorgettingstpresults";

	/**
	 * The stored process successfully ran but it did not produce expected
	 * results
	 */
	public static final String STP_RESULTS_ERROR = "StpResultsError";

	/**
	 * A generic error with an unidentified cause
	 */
	public static final String GENERIC_ERROR = "genericerror";

	/**
	 * No messages were found in the destination
	 */
	public static final String NO_ERROR_NOMESSAGES_IN_DESTINATION = "nomessagesindestination";

	/**
	 * Data in the service is lost/not found for follow-up processing
	 */
	public static final String DATA_LOST = "datalost";

	/**
	 * The business context (BC) returned is unavailable and hence we cannot
	 * proceed further
	 */
	public static final String BC_UNAVAILABLE = "bcunavail";

	/**
	 * A system error has occurred trying to login to the web application
	 * service
	 */
	public static final String LOGIN_ERROR = "loginerror";

	/**
	 * The data supplied for SAS to process is invalid and hence we cannot
	 * proceed further
	 */
	public static final String INVALID_DATA = "invaliddata";

	/**
	 * The Subject ID is invalid and hence we cannot proceed further
	 */
	public static final String INVALID_SUBJECT_ID = "invalidsubject";

	/**
	 * A minimum length was specified for the data and the supplied value was
	 * less than this minimum length.
	 */
	public static final String INVALID_MIN_LENGTH_FOR_DATA = "invalidminlengthfordata";

	/**
	 * Data is not within a specified closed range.
	 */
	public static final String INVALID_RANGE_FOR_DATA = "invalidrangefordata";

	/**
	 * Data cannot be an empty value.
	 */
	public static final String INVALID_EMPTY_DATA = "invalidemptydata";

	/**
	 * Data is not in response codes list.
	 */
	public static final String INVALID_RESPONSE_CODE_DATA = "invalidresponsecodedata";

	/**
	 * The services are unavailable to process the ongoing request
	 */
	public static final String SERVICE_UNAVAILABLE = "serviceunavailable";

	/**
	 * Could not connect to metareposistory
	 */
	public static final String COULD_NOT_CONNECT_TO_MACORE = "couldnotconnecttomacore";

	/**
	 * Business Context Metadata not defined
	 */
	public static final String BCMETADATA_NOT_AVAILABLE = "bcmetadatanotavailable";

	/**
	 * CICommon environment is null
	 */
	public static final String CICOMMON_ENV_NOT_AVAILABLE = "cicommonenvnotavailable";

	/**
	 * JMS Factory is not available
	 */
	public static final String JMS_FACTORY_NOT_AVAILABLE = "jmsfactorynotavailable";

	/**
	 * Session manager is not available
	 */
	public static final String SESSION_MANAGER_NOT_AVAILABLE = "sessionmanagernotavailable";

	/**
	 * Task manager is not available
	 */
	public static final String TASK_MANAGER_NOT_AVAILABLE = "taskmanagernotavailable";

	/**
	 * A task is not available
	 */
	public static final String TASK_NOT_AVAILABLE = "tasknotavailable";

	public static final String TREATMENTSK_ARRAY_NULL_OR_EMPTY = "treatmentskarraynullorempty";

	public static final String INVALID_TREATMENTSK_ARRAY = "invalidtreatmentskarray";

	public static final String ALL_DYNAMIC_TREATMENT_UDFS_NULL = "alldynamictreatmentudfsnull";

	/**
	 * The elements in the udf array and dynamic treatment udf arrays mismatch
	 */
	public static final String NON_NULL_UDF_LENGTH_MISMATCH = "nonnulludflengthmismatch";

	/**
	 * A dynamic treatment has no udfs
	 */
	public static final String INVALID_TREATMENT_WITH_NO_UDF = "invalidtreamentwithnoudf";

	/**
	 * The data supplied for a numeric udf is invalid
	 */
	public static final String INVALID_DATA_FOR_NUM_UDF = "invaliddatafornumudf";

	/**
	 * A string udf attribute's value cannot be empty
	 */
	public static final String INVALID_EMPTY_VALUE_FOR_UDF = "invalidemptyvalueforudf";

	public static final String INVALID_DATE_FORMAT = "invaliddateformat";
	/**
	 * The same userdefined field is repeated in both the Treatment and Contexts
	 */
	public static final String DUPLICATE_UDF_NAME = "duplicateudfname";

	public static final String INVALID_DATA_FOR_TREATMENT_SK = "invaliddatafortreatmentsk";

	public static final String ALL_TREATMENTS_ARE_INVALID = "alltreatmentsareinvalid";

	public static final String ALL_UDF_ARRAYS_NULL = "alludfarraysnull";

	/**
	 * A Treatment with no Tracking Code is present
	 */
	public static final String TREATMENT_TRACKING_CD_NULL = "treatmenttrackingcdnull";

	/**
	 * All Tracking Codes in each of the treatments are null
	 */
	public static final String ALL_TREATMENT_TRACKING_CD_NULL = "alltreatmenttrackingcdnull";

	/**
	 * Could not parse xml document
	 */
	public static final String XMLUTILITY_COULD_NOT_PARSE_DOC = "XMLUtility.couldnot.parse.document";

	/**
	 * Could not read xml document
	 */
	public static final String XMLUTILITY_COULD_NOT_READ = "XMLUtility.couldnot.read.document";

	/**
	 * Could not write xml document
	 */
	public static final String XMLUTILITY_COULD_NOT_WRITE = "XMLUtility.couldnot.write.document";

	/**
	 * Could not create xml document
	 */
	public static final String XMLUTILITY_COULD_NOT_CREATE_DOC = "XMLUtility.couldnot.create.document";

	/**
	 * The data supplied for SAS to process is invalid
	 */
	public static final String INVALID_NUMERIC_DATA = "invalidnumericdata";

	public static final String INVALID_FORMAT_FOR_NUMERIC_DATA = "invalidformatfornumericdata";

	public static final String MANDATORY_NUMERIC_ARRAY_NULL = "mandatorynumericarraynullorempty";
	
	public static final String NO_CONTRIBUTORS_FOR_HASHING = "nocontributorsforhashing";

	/**
	 * The user defined fields collection is greater than the number of treatments 
	 * present for the inbound request
	 */
	public static final String UDF_ELEMENTS_MORE_THAN_TREATMENTS = "udfelementsmorethantreatments";
	
	public static final String ALL_UDFS_NOT_NULL = "alludfsnotnull";
	/**
	 * Returns the java.util.ResourceBundle being used for the message
	 * resources.
	 * 
	 * @return  The resource bundle being used for the catalog of error messages
	 * @see ResourceBundle
	 */
	public static ResourceBundle getResourceBundle() {
		return RH.getResourceBundle();
	}

	/**
	 * Returns the error message corresponding to the String "key".
	 * 
	 * @param errorkey
	 *            The label to look up in the resource catalog
	 * @return The error message for the key, or the generic error message if
	 *         the key is null
	 */
	public static String getErrorMessage(String errorkey) {
		// A null key falls back to the GENERIC_ERROR text rather than failing the lookup.
		if (errorkey != null) {
			return RH.getResource(errorkey);
		}
		return RH.getResource(GENERIC_ERROR);
	}

	/**
	 * Returns the error message corresponding to the String "key". The
	 * replacement arguments are resolved.
	 * 
	 * @param errorkey
	 *            The label to look up in the resource catalog
	 * @param args
	 *            The replacement variables to plug into the message
	 * @return The error message with replacement variables {0},{1}
	 *         replaced by arguments
	 */
	public static String getErrorMessage(String errorkey, Object[] args) {
		// With no arguments, this delegates to the one-argument form, so no substitution is
		// attempted.
		if (args == null)
			return getErrorMessage(errorkey);
		if (errorkey != null) {
			return RH.getResource(errorkey, args);
		}
		// A null key still formats the generic message with the given arguments.
		return RH.getResource(GENERIC_ERROR, args);
	}

	/**
	 * Returns the externalized exception message, the internal
	 * exception message, or generic error message corresponding to the
	 * Throwable.
	 * 
	 * @param t
	 *            the throwable with possible ErrorCode message Id, message and
	 *            replacement arguments
	 * @return  the error message
	 */
	public static String getErrorMessage(Throwable t) {
		// Precedence for a CICommonException: the catalog message for its errorKey (formatted when
		// arguments exist); otherwise its own message; otherwise its cause's message. Any other
		// throwable uses getMessage(). The GENERIC_ERROR text is the last resort. t must not be
		// null, because a null fails instanceof and reaches t.getMessage().
		String errorMessage = null;
		if (t instanceof CICommonException) {
			CICommonException ex = (CICommonException) t;
			String ec = ex.getErrorKey();
			Object[] args = ex.getErrorArguments();
			if (ec != null) {
				if (args != null)
					errorMessage = getErrorMessage(ec, args);
				else
					errorMessage = getErrorMessage(ec);
			} else {
				errorMessage = ex.getMessage();
				if (errorMessage == null) {
					Throwable chained = ex.getCause();
					// Only an Exception cause is consulted; an Error cause leaves the message
					// null, so the generic text is used.
					if (chained instanceof Exception) {
						errorMessage = chained.getMessage();
					}
				}
			}
		} else
			errorMessage = t.getMessage();
		// Catches every path above that produced no text, for example an exception built with
		// neither a message nor a key.
		if (errorMessage == null)
			errorMessage = getErrorMessage(GENERIC_ERROR);
		return errorMessage;
	}

}
