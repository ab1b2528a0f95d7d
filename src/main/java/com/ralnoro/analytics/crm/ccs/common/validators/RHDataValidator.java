/*
 * Checks the inputs of one response history record and, separately, the parameters of two bulk
 * loads, recording the reason for a failure in message for getMessage. validateTricklingData
 * rejects the first null among its required arguments, then runs field checks in sequence. Most of
 * these are guarded as retValue && check, so after the first failure later length and numeric
 * checks are skipped and set no message. The date check, the per-treatment null warnings and the
 * all-null treatment check run regardless and can still overwrite message. getLog creates the Log
 * on first use, for those warnings.
 */
package com.ralnoro.analytics.crm.ccs.common.validators;

import com.ralnoro.analytics.crm.ccs.common.error.ErrorCode;
import com.ralnoro.analytics.crm.ccs.common.logging.Log;
import com.ralnoro.analytics.crm.ccs.common.logging.LoggingManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * To validate the Response History Data
 */
public class RHDataValidator {

	private String message;
	/**
	 * Created lazily by getLog, so it stays null until a null treatment code is logged.
	 */
	private Log log = null;

	public RHDataValidator() {
		super();
	}

	public String getMessage() {
		return message;
	}

	/**
	 * The null checks stop at the first null among subjectIds, responseTrackingCode,
	 * responseCodes, responseDateTime, treatments and inferredResponseFlag; the two external IDs
	 * may be null.
	 */
	public boolean validateTricklingData(String[] subjectIds, String responseTrackingCode, String[] responseCodes, Object responseDateTime, String[] treatments, String inferredResponseFlag, String responseChannelCode, String externalResponseInfoID1, String externalResponseInfoID2) {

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
				if (responseCodes == null) {
					this.message = ErrorCode.getErrorMessage("invalidemptydata", new String[] { "responseCodes" }); //$NON-NLS-1$
					retValue = false;
				}
				else
					if (responseDateTime == null) {
						this.message = ErrorCode.getErrorMessage("invalidemptydata", new String[] { "responseDateTime" }); //$NON-NLS-1$
						retValue = false;
					}
					else
						if (treatments == null) {
							this.message = ErrorCode.getErrorMessage("invalidemptydata", new String[] { "treatments" }); //$NON-NLS-1$
							retValue = false;
						}
						else
							if (inferredResponseFlag == null) {
								this.message = ErrorCode.getErrorMessage("invalidemptydata", new String[] { "inferredResponseFlag" }); //$NON-NLS-1$
								retValue = false;
							}
							else {

								if (subjectIds.length == 0) {
									this.message = ErrorCode.getErrorMessage("invalidminlengthfordata", new String[] { "subjectIds", Arrays.asList(subjectIds).toString(), "1" }); //$NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$
									retValue = false;
								}
								else
									if (((responseCodes.length != treatments.length) && (responseCodes.length != 1))) {
										retValue = false;
										this.message = ErrorCode.getErrorMessage("invalidresponsecodedata"); //$NON-NLS-1$
									}

								responseTrackingCode = responseTrackingCode.trim();
								// Length is checked before the numeric parse, so a code of the
								// wrong length reports the range message rather than the integer
								// one.
								retValue = (retValue && (isLengthProper(responseTrackingCode, "responseTrackingCode", 5, 14, retValue))); //$NON-NLS-1$

								String tempMessageForIntegralCheck = ErrorCode.getErrorMessage("invaliddata", new String[] { "responseTrackingCode", responseTrackingCode, "Integer value" }); //$NON-NLS-1$

								retValue = (retValue && isIntegral(responseTrackingCode, tempMessageForIntegralCheck, retValue));

								String responseCD = ""; //$NON-NLS-1$

								for (int responseIndex = 0; responseIndex < responseCodes.length; responseIndex++) {
									responseCD = responseCodes[responseIndex];
									// The retValue guard keeps an earlier failure's message;
									// setting retValue false here also short-circuits the next
									// line, so isLengthProper never trims a null code.
									if (retValue && (responseCD == null)) {
										this.message = ErrorCode.getErrorMessage("invalidemptydata", new String[] { "responseCD" }); //$NON-NLS-1$
										retValue = false;
									}
									// A minimum of 0 never fails, so this only enforces at most 30
									// characters after trimming.
									retValue = (retValue && (isLengthProper(responseCD, "responseCD", 0, 30, retValue))); //$NON-NLS-1$
								}

								// Not guarded by retValue, so a bad date overwrites an earlier
								// message even after another failure.
								retValue = isDateOK(responseDateTime, ErrorCode.getErrorMessage("invaliddata", new String[] { "responseDateTime", responseDateTime.toString(), "Calendar/long/double" }), retValue); //$NON-NLS-1$

								String ttmtCD = ""; //$NON-NLS-1$
								List ttmtCDNullList = new ArrayList();

								for (int treatmentindex = 0; treatmentindex < treatments.length; treatmentindex++) {

									ttmtCD = treatments[treatmentindex];
									// A null treatment code alone does not fail validation: it is
									// counted, and its index goes into message and a warning log
									// entry.
									if (ttmtCD != null) {
										retValue = (retValue && (isLengthProper(ttmtCD, "ttmtCD", 0, 32, retValue))); //$NON-NLS-1$
									}
									else {
										ttmtCDNullList.add(treatments[treatmentindex]);

										this.message = ErrorCode.getErrorMessage("treatmenttrackingcdnull", new String[] { treatmentindex + "" });
										getLog().warn("RHDataValidator.validateTricklingData::Error::" + this.message); //$NON-NLS-1$
									}
								}

								// fails only when every treatment tracking code is null
								if (treatments.length == ttmtCDNullList.size()) {
									retValue = false;
									this.message = ErrorCode.getErrorMessage("alltreatmenttrackingcdnull");
								}

								inferredResponseFlag = inferredResponseFlag.trim();
								// Requires exactly one character after trimming.
								retValue = (retValue && (isLengthProper(inferredResponseFlag, "inferredResponseFlag", 1, 1, retValue))); //$NON-NLS-1$

								// Each external ID is skipped when null, otherwise limited to 32
								// characters after trimming.
								if (externalResponseInfoID1 != null) {
									externalResponseInfoID1 = externalResponseInfoID1.trim();
									retValue = (retValue && (isLengthProper(externalResponseInfoID1, "externalResponseInfoID1", 0, 32, retValue))); //$NON-NLS-1$
								}

								if (externalResponseInfoID2 != null) {
									externalResponseInfoID2 = externalResponseInfoID2.trim();
									retValue = (retValue && (isLengthProper(externalResponseInfoID2, "externalResponseInfoID2", 0, 32, retValue))); //$NON-NLS-1$
								}
							}

		return retValue;
	}

	private boolean isDateOK(Object responseDateTime, String errMessage, boolean existingValidationStatus) {
		boolean retValue = true;

		if (!((responseDateTime instanceof Calendar) || (responseDateTime instanceof Long) || (responseDateTime instanceof Double))) {
			if (responseDateTime instanceof String) {

				try {
					Long.parseLong(responseDateTime + ""); //$NON-NLS-1$
				}
				catch (NumberFormatException e) {
					try {
						Double.parseDouble(responseDateTime + ""); //$NON-NLS-1$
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

	public boolean validateBulkDataParameters(String dataXMLURI, String mapXMLURI) {
		// Cleared first, so message is null after a passing call; whitespace-only values count as
		// empty, and the data URI is checked before the map URI, with only the first failure
		// reported.
		this.message = null;
		boolean retValue = true;

		if ((dataXMLURI == null) || (dataXMLURI.trim().length() < 1)) {
			retValue = false;
			this.message = ErrorCode.getErrorMessage("invalidemptydata", new String[] { "dataURL" });
		}
		else
			if ((mapXMLURI == null) || (mapXMLURI.trim().length() < 1)) {
				retValue = false;
				this.message = ErrorCode.getErrorMessage("invalidemptydata", new String[] { "mapURL" });
			}

		return retValue;
	}

	public boolean validateBulkDataLibrefParameters(String bulkDataLibRef, String clearInputSet, String inputTableName) {
		// Same pattern with three parameters, checked in the order bulkDataLibRef, clearInputSet,
		// inputTableName.
		this.message = null;
		boolean retValue = true;

		if ((bulkDataLibRef == null) || (bulkDataLibRef.trim().length() < 1)) {
			retValue = false;
			this.message = ErrorCode.getErrorMessage("invalidemptydata", new String[] { "bulkDataLibRef" });
		}
		else
			if ((clearInputSet == null) || (clearInputSet.trim().length() < 1)) {
				retValue = false;
				this.message = ErrorCode.getErrorMessage("invalidemptydata", new String[] { "clearInputSet" });
			}
			else
				if ((inputTableName == null) || (inputTableName.trim().length() < 1)) {
					retValue = false;
					this.message = ErrorCode.getErrorMessage("invalidemptydata", new String[] { "inputTableName" });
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
		// Returns only the parse result; callers combine it with the running status themselves.
		return retVal;
	}

	private boolean isLengthProper(String data, String fieldName, int min, int max, boolean existingValidationStatus) {

		boolean retVal = true;

		// Lengths are measured after trimming; a max of -1 removes the upper bound and switches
		// the message to the minimum-only form.
		if ((data.trim().length() < min) || ((data.trim().length() > max) && (max != -1))) {
			retVal = false;
			if (max != -1) {
				this.message = ErrorCode.getErrorMessage("invalidrangefordata", new String[] { fieldName, data, (min + ""), (max + "") }); //$NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$
			}
			else {
				this.message = ErrorCode.getErrorMessage("invalidminlengthfordata", new String[] { fieldName, data, (min + "") }); //$NON-NLS-1$ $NON-NLS-2$
			}
		}

		return retVal;
	}

	/**
	 * Return a instance of the Log associated with the class.
	 * 
	 */
	private Log getLog() {
		if (log == null) {
			log = LoggingManager.getInstance().getLogForContext(this.getClass().getName());
		}
		return log;
	}

}
