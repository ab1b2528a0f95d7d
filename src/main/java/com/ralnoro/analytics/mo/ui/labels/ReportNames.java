/*
 * Gives the display title for a report type, taken from Messages.
 */
package com.ralnoro.analytics.mo.ui.labels;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.report.ReportType;

/**
 * This class holds the mapping between a report type and its name.
 */
public class ReportNames {
	
	public final static String AGENT_CAPACITY_LABEL_txt = Messages.ReportNames_AGENT_CAPACITY_LABEL_txt;
	public final static String CONSTRAINT_SUMMARY_LABEL_txt = Messages.ReportNames_CONSTRAINT_SUMMARY_LABEL_txt;
	public final static String OBJECTIVE_SUMMARY_LABEL_txt = Messages.ReportNames_OBJECTIVE_SUMMARY_LABEL_txt;
	public final static String OFFER_SUMMARY_LABEL_txt = Messages.ReportNames_OFFER_SUMMARY_LABEL_txt;
	public final static String SENSITIVITY_ANALYSIS_LABEL_txt = Messages.ReportNames_SENSITIVITY_ANALYSIS_LABEL_txt;
	public final static String RANGE_ANALYSIS_LABEL_txt = Messages.ReportNames_RANGE_ANALYSIS_LABEL_txt;
	
	/**
	 * Checks the report type's predicates in order and uses the label of the first one that holds.
	 * The offer summary table and the offer summary graph both get OFFER_SUMMARY_LABEL_txt, so the
	 * title alone does not tell them apart. A type for which no predicate holds yields an empty
	 * string, and a null type throws NullPointerException.
	 */
	public static String getReportName(ReportType reportType) {
		String name = "";
		
		if (reportType.isAgentCapacityTable()) {
			name = AGENT_CAPACITY_LABEL_txt;
		} else if (reportType.isConstraintSummaryTable()) {
			name = CONSTRAINT_SUMMARY_LABEL_txt;
		} else if (reportType.isObjectiveSummaryTable()) {
			name = OBJECTIVE_SUMMARY_LABEL_txt;
		} else if (reportType.isOfferSummaryTable()) {
			name = OFFER_SUMMARY_LABEL_txt;
		} else if (reportType.isOfferSummaryGraph()) {
			name = OFFER_SUMMARY_LABEL_txt;
		} else if (reportType.isSensitivityAnalysisGraph()) {
			name = SENSITIVITY_ANALYSIS_LABEL_txt;
		} else if (reportType.isRangeAnalysisGraph()) {
			name = RANGE_ANALYSIS_LABEL_txt;
		}
		
		return name;
	}

}
