/*
 * Checks the inputs of one presentation trickle record and reports whether they are acceptable.
 * The reason for the latest failure is kept in message, for getMessage to read after the call.
 * validateTricklingData first rejects the first null argument it meets, then runs the remaining
 * checks one after another. Each helper takes the running status and returns it ANDed with its own
 * result, so one failure keeps the result false while later checks still run and may overwrite
 * message.
 */
package com.ralnoro.analytics.crm.ccs.common.validators;

import com.ralnoro.analytics.crm.ccs.common.error.ErrorCode;

import java.util.Arrays;
import java.util.Calendar;

/**
 * To validate the Presentation Trickle Data
 */
public class PTDataValidator {

	/**
	 * Set only by failing checks; a passing call leaves it as it was.
	 */
	private String message;

	public PTDataValidator() {
		super();
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Null checks run in the order subjectIds, responseTrackingCode, presentedDateTime,
	 * treatments, and the first null ends validation with only that field named.
	 */
	public boolean validateTricklingData(String[] subjectIds, String responseTrackingCode, Object presentedDateTime, String[] treatments) {
		boolean retValue = true;

		if (subjectIds == null) {
			this.message = ErrorCode.getErrorMessage("invalidemptydata", new String[] { "subjectIds" }); //$NON-NLS-1$
			retValue = false;
		}
		else
			if (responseTrackingCode == null) {
				this.message = ErrorCode.getErrorMessage("invalidemptydata", new String[] { "responseTrackingCode" }); //$NON-NLS-1$
				retValue = false;
			}
			else
				if (presentedDateTime == null) {
					this.message = ErrorCode.getErrorMessage("invalidemptydata", new String[] { "presentedDateTime" }); //$NON-NLS-1$
					retValue = false;
				}
				else
					if (treatments == null) {
						this.message = ErrorCode.getErrorMessage("invalidemptydata", new String[] { "treatments" }); //$NON-NLS-1$
						retValue = false;
					}
					else {

						if (subjectIds.length == 0) {
							this.message = ErrorCode.getErrorMessage("invalidminlengthfordata", new String[] { "subjectIds", Arrays.asList(subjectIds).toString(), "1" }); //$NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$
							retValue = false;
						}

						// Trimmed first so both the numeric parse and the 5 to 14 length range
						// apply without surrounding spaces; for example " 12345 " passes while
						// "1234" fails the range.
						responseTrackingCode = responseTrackingCode.trim();
						String tempMessageForIntegralCheck = ErrorCode.getErrorMessage("invaliddata", new String[] { "responseTrackingCode", responseTrackingCode, "Integer value" }); //$NON-NLS-1$
						// Runs even after an earlier failure and on its own failure replaces that
						// message; Long.parseLong accepts a leading sign, so "-1234" is five
						// characters and passes both checks.
						retValue = isIntegral(responseTrackingCode, tempMessageForIntegralCheck, retValue);
						retValue = isLengthProper(responseTrackingCode, "responseTrackingCode", 5, 14, retValue); //$NON-NLS-1$
						retValue = isDateOK(presentedDateTime, ErrorCode.getErrorMessage("invaliddata", new String[] { "presentedDateTime", presentedDateTime.toString(), "Calendar/long/double" }), retValue); //$NON-NLS-1$

						if (treatments.length <= 0) {
							retValue = false;
							this.message = ErrorCode.getErrorMessage("invalidminlengthfordata", new String[] { "treatments", Arrays.asList(treatments).toString(), "1" }); //$NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$
						}

					}

		return retValue;
	}

	private boolean isIntegral(String data, String errMessage, boolean existingValidationStatus) {
		boolean retVal = true;
		try {
			Long.parseLong(data);

		}
		catch (NumberFormatException e) {
			this.message = errMessage;
			retVal = false;
		}
		return (existingValidationStatus && retVal);
	}

	private boolean isLengthProper(String data, String fieldName, int min, int max, boolean existingValidationStatus) {

		boolean retVal = true;

		// Lengths are measured after trimming; a max of -1 means no upper bound, and then the
		// message names only the minimum.
		if ((data.trim().length() < min) || ((data.trim().length() > max) && (max != -1))) {
			retVal = false;
			if (max != -1) {
				this.message = ErrorCode.getErrorMessage("invalidrangefordata", new String[] { fieldName, data, (min + ""), (max + "") }); //$NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$
			}
			else {
				this.message = ErrorCode.getErrorMessage("invalidminlengthfordata", new String[] { fieldName, data, (min + "") }); //$NON-NLS-1$ $NON-NLS-2$
			}
		}

		return (existingValidationStatus && retVal);
	}

	private boolean isDateOK(Object presentedDateTime, String errMessage, boolean existingValidationStatus) {
		boolean retValue = true;

		// Calendar, Long and Double pass as they are; a String passes if it parses as a long or
		// else as a double, such as "1.5E12"; any other type, Integer included, fails.
		if (!((presentedDateTime instanceof Calendar) || (presentedDateTime instanceof Long) || (presentedDateTime instanceof Double))) {
			if (presentedDateTime instanceof String) {

				try {
					Long.parseLong(presentedDateTime + ""); //$NON-NLS-1$
				}
				catch (NumberFormatException e) {
					try {
						Double.parseDouble(presentedDateTime + ""); //$NON-NLS-1$
					}
					catch (NumberFormatException e1) {
						retValue = false;
						this.message = errMessage;
					}

				}

			}
			else {
				retValue = false;
				this.message = errMessage;
			}
		}

		return (existingValidationStatus && retValue);
	}

}
