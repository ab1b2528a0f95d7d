/*
 * Declares the remote operations on reports: listing report descriptions, fetching the full
 * description of one report by its path, deploying or removing the sample reports, and pruning or
 * searching the reports tree. Every method takes a session string first and reports any failure as
 * a CheckedExceptionWrapper.
 */
package com.ralnoro.analytics.forecasting.midtier.api.remote;

import com.ralnoro.analytics.forecasting.client.api.reports.FullReportDescription;
import com.ralnoro.analytics.forecasting.client.api.reports.ReportDescription;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

public interface RemoteReportServiceInterface {
	
	public ReportDescription[] getReportDescriptions(String sessionId) throws CheckedExceptionWrapper;
	public FullReportDescription getFullReportDescription(String sessionId, String reportPath) throws CheckedExceptionWrapper;
	public void deploySampleReports(String sessionId, boolean overwrite) throws CheckedExceptionWrapper;
	public void removeSampleReports(String sessionId, boolean allVersions) throws CheckedExceptionWrapper;
	public void pruneReportsTree(String sesionId) throws CheckedExceptionWrapper;
	public void searchReportsTree(String sesionId) throws CheckedExceptionWrapper;

}
