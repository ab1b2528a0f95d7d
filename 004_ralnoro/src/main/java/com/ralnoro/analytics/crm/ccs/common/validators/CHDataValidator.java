/*
 * Checks the inputs of trickling and bulk data calls. Each check returns false on failure and
 * keeps the reason in message, which the caller reads through getMessage afterwards.
 */
package com.ralnoro.analytics.crm.ccs.common.validators;

import com.ralnoro.analytics.crm.ccs.common.error.ErrorCode;

import java.util.List;

public class CHDataValidator {
	private String message;

	public String getMessage() {
		return message;
	}

	public boolean validateTricklingData(List<String> subjectIds,
			String responseTrackingCode, String statusCode) {
		// Cleared first, so a message from an earlier call on this instance never outlives a
		// passing check.
		message = null;
		boolean retValue = true;
		if (statusCode.trim().length() <= 0) {
			message = ErrorCode.getErrorMessage("invalidemptydata",
					new String[] { "statusCode" });
			retValue = false;
		} else {
			// Trimmed lengths 5 through 19 pass. A 4-character code such as ABCD fails, and the
			// message carries the range 5 to 19.
			if (responseTrackingCode.trim().length() < 5
					|| responseTrackingCode.trim().length() > 19) {
				message = ErrorCode.getErrorMessage("invalidrangefordata",
						new String[] {
								"responseTrackingCode",
								responseTrackingCode,
								String.valueOf(5),
								String.valueOf(19) });
				retValue = false;

			}
			// Runs even after a tracking code failure, so when both checks fail the status code
			// message is the one kept.
			if (statusCode.trim().length() > 3) {
				retValue = false;
				message = ErrorCode.getErrorMessage("invalidrangefordata",
						new String[] { "statusCode",
								statusCode, String.valueOf(0), String.valueOf(3) });
			}
		}
		return retValue;
	}
	
	public boolean validateBulkDataParameters(String dataXMLURI, String mapXMLURI) {
		message = null;
		boolean retValue = true;
		if (dataXMLURI.trim().length() < 1) {
			retValue = false;
			message = ErrorCode.getErrorMessage("invalidemptydata", new String[] {
					"dataURL" });
		} else if (mapXMLURI.trim().length() < 1) {
			retValue = false;
			message = ErrorCode.getErrorMessage("invalidemptydata", new String[] {
					"mapURL" });
		}
		return retValue;
	}

}
