package com.ralnoro.analytics.crm.flow.report;

import java.util.List;

/**
 * Encapsulate builder result.
 *
 */
public class ReportBuilderResult {

	/**
	 * List of ReportedErrorMessages
	 */		  
	private List<ReportedErrorMessage> _reportedErrorMessages;

	/**
	* The resources within the workflow report
	*/
	private List _resources;

	/**
	 * Class Constructor
	 * @param resources  List of resources within report
	 * @param errorMessages List of ReportedErrorMessages
	 */
	public ReportBuilderResult(List resources, List<ReportedErrorMessage> errorMessages) {
		// Both lists are stored as given. The getters return the same references, so a change made
		// by the caller or the receiver is seen by both.
		_resources = resources;
		_reportedErrorMessages = errorMessages;
	}

	/**
	 * returns the resources within the workflow report
	 * @return list of resources
	 */
	public List getResources() {
		return _resources;
	}

	/**
	 * returns the list of reported error messages
	 * @return  List of ReportedErrorMessages
	 */
	public List<ReportedErrorMessage> getReportedErrorMessages() {
		return _reportedErrorMessages;
	}
}
