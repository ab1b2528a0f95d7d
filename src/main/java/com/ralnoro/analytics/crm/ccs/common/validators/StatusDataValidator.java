package com.ralnoro.analytics.crm.ccs.common.validators;

import com.ralnoro.analytics.crm.ccs.common.error.ErrorCode;

/**
 * To validate the data of the Status requests: the execution ticket, and the error code of an error report.
 */
public class StatusDataValidator {

	private String message;

	public StatusDataValidator() {
		super();
	}

	public String getMessage() {
		return message;
	}

	public boolean validateExecutionStatusData(String executionTicket) {
		if (executionTicket == null || executionTicket.trim().length() == 0) {
			this.message = ErrorCode.getErrorMessage("invalidemptydata", new String[] { "executionTicket" }); //$NON-NLS-1$
			return false;
		}
		return true;
	}

	public boolean validateErrorReportData(String executionTicket, String errorCode) {
		if (!validateExecutionStatusData(executionTicket)) {
			return false;
		}
		if (errorCode == null || errorCode.trim().length() == 0) {
			this.message = ErrorCode.getErrorMessage("invalidemptydata", new String[] { "errorCode" }); //$NON-NLS-1$
			return false;
		}
		return true;
	}
}
