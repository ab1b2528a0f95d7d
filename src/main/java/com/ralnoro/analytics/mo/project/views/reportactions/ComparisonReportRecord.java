package com.ralnoro.analytics.mo.project.views.reportactions;

import com.ralnoro.analytics.mo.model.report.ReportType;

/**
 * Class used to cache the information describing a rendered comparison report:
 * the report type and the scenarios it was run on.
 *
 */
public class ComparisonReportRecord { 
	
	/**
	 * The ID of this record
	 */
	private int id;
	
	/**
	 * The scenario IDs that this comparison report was run on
	 */
	private int[] scenarioIds;
	
	/**
	 * The comparison report type
	 */
	private ReportType reportType;
	
	/**
	 * Gets the ID of this record
	 * @return
	 */
	public int getId() {
		return id;
	}
	
	/**
	 * Gets the comparison report type
	 * @return
	 */
	public ReportType getReportType() {
		return reportType;
	}
	
	/**
	 * Gets the scenario IDs in this record
	 * @return
	 */
	public int[] getScenarioIds() {
		return scenarioIds;
	}
	
	/**
	 * Sets the ID of this record
	 * @param id
	 */
	public void setId(int id) {
		this.id = id;
	}
	
	/**
	 * Sets the report type of this record
	 * @param reportType
	 */
	public void setReportType(ReportType reportType) {
		this.reportType = reportType;
	}
	
	/**
	 * Sets the scenario IDs for this record
	 * @param scenarioIds
	 */
	public void setScenarioIds(int[] scenarioIds) {
		this.scenarioIds = scenarioIds;
	}	
}
