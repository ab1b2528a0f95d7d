/*
 * Maps a report type to its localized display name by testing the type's predicates in turn.
 */
package com.ralnoro.analytics.mo.ui.labels;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.report.ReportType;

/**
 *	Helper class that contains the names for the report types.
 */
public class PublishReportNames {
	/**
	 * Each label is read once from Messages at class initialization.
	 */
	public static final String AGENT_CAPACITY_TABLE_LABEL = Messages.SelectReportPage_AGENT_CAPACITY_txt;
	public static final String CONSTRAINT_SUMMARY_TABLE_LABEL = Messages.SelectReportPage_CONSTRAINT_SUMMARY_txt;
	public static final String OBJECTIVE_SUMMARY_TABLE_LABEL = Messages.SelectReportPage_OBJECTIVE_SUMMARY_txt;
	public static final String OFFER_SUMMARY_TABLE_LABEL = Messages.SelectReportPage_OFFER_SUMMARY_TABLE_txt;
	public static final String OFFER_SUMMARY_GRAPH_LABEL = Messages.SelectReportPage_OFFER_SUMMARY_CHART_txt;
	public static final String SENSITIVITY_ANALYSIS_GRAPH_LABEL = Messages.SelectReportPage_SENSITIVITY_txt;
	public static final String RANGE_ANALYSIS_GRAPH_LABEL = Messages.SelectReportPage_RANGE_ANALYSIS_txt;
	
	/*=== STATIC HELPER METHODS ===*/
	
	/**
	 *	Method to get the report name corresponding to the report type
	 *
	 *@param reportType - the report type
	 *@return - the report name
	 */
	public static String getReportName(ReportType reportType) {
		String name = "";
		
        // Predicates are checked in this order and the first true one wins. If a type answered
        // true to two of them, the earlier label is used. A type for which none of the seven tests
        // is true gets the empty string from initialization.
        if (reportType.isAgentCapacityTable()) {
            name  = AGENT_CAPACITY_TABLE_LABEL;
        }
        else if (reportType.isConstraintSummaryTable()) {
            name  = CONSTRAINT_SUMMARY_TABLE_LABEL;
        }
        else if (reportType.isObjectiveSummaryTable()) {
            name  = OBJECTIVE_SUMMARY_TABLE_LABEL;
        }
        else if (reportType.isOfferSummaryTable()) {
            name  = OFFER_SUMMARY_TABLE_LABEL;
        }
        else if (reportType.isOfferSummaryGraph()) {
            name  = OFFER_SUMMARY_GRAPH_LABEL;
        }
        else if (reportType.isSensitivityAnalysisGraph()) {
            name  = SENSITIVITY_ANALYSIS_GRAPH_LABEL;
        }
        else if (reportType.isRangeAnalysisGraph()) {
            name  = RANGE_ANALYSIS_GRAPH_LABEL;
        }
		
		return name;
	}
	
}
