package com.ralnoro.analytics.crm.ccs.common.validators;

import com.ralnoro.analytics.crm.ccs.common.error.ErrorCode;

import java.util.Arrays;
import java.util.Calendar;

/**
 * This type contains the methods to validate the attributes in CHData
 */
public class CHDataValidator {
	private String message;

	/**
	 * Returns the message, if there was any error during the validation of fields in CHData.
	 * 
	 * @return A detailed error message, if there was any error during the validation of fields in CHData; <B>null</B>
	 *             otherwise.
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * This validates few attributes in CHData
	 * 
	 * @param subjectIds
	 *            a list of CRM SubjectIDs
	 * 
	 * @param responseTrackingCode
	 *            the Response Tracking Code
	 * 
	 * @param statusCode
	 *            the Status Code
	 * 
	 * @param contactDateTime
	 *            the Date/Time at which the data is recorded
	 * 
	 * @return <B>true</B> if the data is valid; <B>false</B> otherwise.
	 */
	public boolean validateTricklingData(String[] subjectIds, String responseTrackingCode, String statusCode,
	        Object contactDateTime) {
		message = null;
		boolean retValue = true;

		// Null checks stop at the first missing argument, so only that one is reported; an empty
		// responseTrackingCode is left to the format checks below.
		if (subjectIds == null) {
			message = ErrorCode.getErrorMessage("invalidemptydata", new String[] { "subjectIds" });
			retValue = false;
		} else if (responseTrackingCode == null) {
			message = ErrorCode.getErrorMessage("invalidemptydata", new String[] { "responseTrackingCode" });
			retValue = false;
		} else if (statusCode == null || statusCode.trim().length() <= 0) {
			message = ErrorCode.getErrorMessage("invalidemptydata", new String[] { "statusCode" });
			retValue = false;
		} else if (contactDateTime == null) {
			message = ErrorCode.getErrorMessage("invalidemptydata", new String[] { "contactDateTime" });
			retValue = false;
		} else {
			// From here every check runs, so several can fail together; message keeps only the
			// last failure, for example the range error when responseTrackingCode is "abc".
			if (subjectIds.length == 0) {
				message = ErrorCode.getErrorMessage("invalidminlengthfordata",
				        new String[] { "subjectIds", Arrays.asList(subjectIds).toString(), "1" });
				retValue = false;
			}

			try {
				// The parsed value is discarded; this does not trim, so " 12345" fails here even
				// though it passes the trimmed length check below.
				Long.parseLong(responseTrackingCode);
			} catch (NumberFormatException nfe) {
				message = ErrorCode.getErrorMessage("invaliddata", new String[] { "responseTrackingCode",
				        responseTrackingCode, "Integer value" });
				retValue = false;
			}

			// Length is counted after trimming and must be 5 to 14 inclusive; a sign counts, so
			// "-1234" passes both checks.
			if ((responseTrackingCode.trim().length() < 5) || (responseTrackingCode.trim().length() > 14)) {
				message = ErrorCode.getErrorMessage("invalidrangefordata", new String[] { "responseTrackingCode",
				        responseTrackingCode, "5", "14" });
				retValue = false;
			}

			// Blank values were already rejected, so statusCode must hold 1 to 3 characters after
			// trimming.
			if (statusCode.trim().length() > 3) {
				retValue = false;
				message = ErrorCode.getErrorMessage("invalidrangefordata", new String[] { "statusCode",
				        statusCode, "0", "3" });
			}

			// Calendar, Long and Double pass as they are; a String must parse as a long or else a
			// double, so "1.5E12" passes, while any other type, such as Integer, fails.
			if (!(contactDateTime instanceof Calendar || contactDateTime instanceof Long || contactDateTime instanceof Double)) {
				if (contactDateTime instanceof String) {
					try {
						Long.parseLong((String) contactDateTime);
					} catch (NumberFormatException nfe) {
						try {
							Double.parseDouble((String) contactDateTime);
						} catch (NumberFormatException nfe2) {
							retValue = false;
							message = ErrorCode.getErrorMessage("invaliddata", new String[] { "contactDateTime",
							        contactDateTime.toString(), "Calendar/long/double" });
						}
					}
				} else {
					retValue = false;
					message = ErrorCode.getErrorMessage("invaliddata", new String[] { "contactDateTime",
					        contactDateTime.toString(), "Calendar/long/double" });
				}
			}
		}
		return retValue;
	}

	/**
	 * This validates that the given data and mapping URIs are not empty.
	 * 
	 * @param dataXMLURI
	 *            the URI of the data XML
	 * 
	 * @param mapXMLURI
	 *            the URI of the mapping XML
	 * 
	 * @return <B>true</B> if the data is valid; <B>false</B> otherwise.
	 */
	public boolean validateBulkDataParameters(String dataXMLURI, String mapXMLURI) {
		// Cleared first so that a successful call leaves getMessage returning null; only the first
		// empty URI is reported.
		message = null;
		boolean retValue = true;

		if (dataXMLURI == null || dataXMLURI.trim().length() < 1) {
			retValue = false;
			message = ErrorCode.getErrorMessage("invalidemptydata", new String[] { "dataURL" });
		} else if (mapXMLURI == null || mapXMLURI.trim().length() < 1) {
			retValue = false;
			message = ErrorCode.getErrorMessage("invalidemptydata", new String[] { "mapURL" });
		}

		return retValue;
	}
}
