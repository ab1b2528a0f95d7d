package com.ralnoro.analytics.crm.report.client;

// plain string constants for the report types used by the report templates

public interface MAReportConst
{
	// report categories
	/** Used to specify a diagram report*/
	final String REPORT_TYPE_DIAGRAM_DOC = "diagramDocumentation";
	/**
	 * Report category keys. Each one names a whole kind of report, unlike the template part keys
	 * that follow.
	 */
	final String REPORT_TYPE_CAMPAIGN_SUMMARY = "campaignSummary";
	final String REPORT_TYPE_CONSOLIDATED = "consolidated";
	final String REPORT_TYPE_CELL_SIZING = "cellSizing";
	final String REPORT_TYPE_AUDIT_LOG = "auditLog";
	final String REPORT_TYPE_NODE_DETAILS = "nodeDetails";
	// template part categories
	/** Used for the diagram image part of the report*/
	final String REPORT_TYPE_DIAGRAM_IMAGE = "diagramImage";
	/**
	 * Template part keys name sections inside a report, not whole reports.
	 */
	final String REPORT_TYPE_HEADER = "header";
	final String REPORT_TYPE_SUMMARY = "summary";
	final String REPORT_TYPE_TEST_CASES = "testCase";
	final String REPORT_TYPE_SUBDIAGRAM = "subDiagram";
	final String REPORT_TYPE_INPUT_VARIABLES = "inputVariables";
	final String REPORT_TYPE_EXECUTION_HISTORY = "executionHistory";
	
	// report data type
	/** Used for html reports. */
	final String DATA_TYPE_HTML = "html";
	/** Used for PDF reports. */
	final String DATA_TYPE_PDF = "pdf";
	/** Used for image reports. */
	final String DATA_TYPE_IMAGE = "img";

	//report target object
	final String REPORT_TARGET_FLOW = "flow";
	/**
	 * Target object keys say what the report is about, a flow or a campaign.
	 */
	final String REPORT_TARGET_CAMPAIGN = "campaign";

}
