package com.ralnoro.analytics.crm.flow.report;

/**
 * Reports error that are encountered while building the report
 *
 */
public class ReportedErrorMessage {

	/**
	 * Section of report where error occurred
	 */
	private String _section;

	/**
	 * Error Message
	 */
	private String _message;

	/**
	 * Class Constructor
	 * @param section  Section of report where error message occurred
	 * @param message  Error message
	 */
	public ReportedErrorMessage(String section, String message) {
		// Both fields are set only here and there are no setters, so a message does not change
		// after it is built.
		_section = section;
		_message = message;
	}

	/**
	 * Returns section of report
	 * @return Section of report where error message occurred
	 */
	public String getSection() {
		return _section;
	}

	/**
	 * Returns error message
	 * @return Error message
	 */
	public String getMessage() {
		return _message;
	}

}
