/*
 * Checks a response tracking code and a treatment list. The trimmed code must be 5 to 19
 * characters long and end with the two-character subject id code, and the treatment list must hold
 * at least one entry. A false return comes with message set by the last failing check.
 */
package com.ralnoro.analytics.crm.ccs.common.validators;

import com.ralnoro.analytics.crm.ccs.common.error.ErrorCode;

import java.util.List;

public class PTDataValidator {

	private String message;

	public PTDataValidator () {}

	public String getMessage() {
		return message;
	}

	/**
	 * responseTrackingCode and treatments must be non-null, because they are dereferenced
	 * directly; subjectIds is not read. For example, "ABCDE12" with code "12" passes when there is
	 * at least one treatment.
	 */
	public boolean validateTricklingData (List<String> subjectIds, String subjectIdCode, String responseTrackingCode, List<String> treatments)
	{
		boolean retValue  = true;
		responseTrackingCode = responseTrackingCode.trim();

		retValue = isLengthProper(responseTrackingCode,
				"responseTrackingCode", 5, 19, retValue);
		if (retValue)
		{
			// Runs only after the length check passed, so the code has at least two characters to
			// compare.
			if (!((responseTrackingCode.substring(responseTrackingCode.length() - 2)).equals(subjectIdCode)))
			{
				retValue = false;
				message = ErrorCode.getErrorMessage("invalidsubject", 
						new String[] {responseTrackingCode.substring(responseTrackingCode.length() - 2), subjectIdCode});
			}
		}
		if(treatments.size() <= 0)
		{
			retValue = false;
			message = ErrorCode.getErrorMessage("invalidminlengthfordata",
					new String[]{"treatments", treatments.toString(), "1"});
		}
		return retValue;
	}

	/**
	 * A max of -1 means no upper bound and selects the minimum-only message. The result is this
	 * check ANDed with the status passed in.
	 */
	private boolean isLengthProper(String data, String fieldName, int min, int max,
			boolean existingValidationStatus)
	{
		boolean retVal = true;
		if (data.trim().length() < min || (data.trim().length() > max && max != -1))
		{
			retVal = false; 
			if (max != -1)
			{
				message = ErrorCode.getErrorMessage(
						"invalidrangefordata", new String[] {fieldName, data,
						"" + min, "" + max });
			}
			else
			{
				message = ErrorCode.getErrorMessage(
						"invalidminlengthfordata", new String[] {fieldName, data,
						min+""});
			}
		}
		existingValidationStatus = existingValidationStatus && retVal;
		return existingValidationStatus;
	}
}
