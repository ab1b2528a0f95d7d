/*
 * Declares the report-building services; every method throws MOException on failure. Methods that
 * take a WorkspaceConnection work through the caller's connection, while createReportTypes and
 * createReportFilters take none. The summary and comparison reports take the user id and scenario
 * ids, and some also take input data ids, a locale and font preferences.
 */
package com.ralnoro.analytics.mo.services.impl;

import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.report.CreateReportRequest;
import com.ralnoro.analytics.mo.model.report.CreateReportResult;
import com.ralnoro.analytics.mo.model.report.Report;
import com.ralnoro.analytics.mo.model.report.ReportFilter;
import com.ralnoro.analytics.mo.model.report.ReportFontPreferences;
import com.ralnoro.analytics.mo.model.report.ReportType;
import com.ralnoro.analytics.mo.model.report.ReportsModel;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.server.WorkspaceConnection;

import java.util.Locale;

/**
 * Makes the reports of scenarios: their types, filters, definitions and XML documents.
 */
public interface IReportGenerator {

	CreateReportResult createReportXMLDocument(WorkspaceConnection workspaceConnection, CreateReportRequest createReportRequest) throws MOException;

	/**
	 * Works from scenario and input data ids alone, with no connection argument.
	 */
	ReportType[] createReportTypes(int[] scenarioIds, int[] inputDataIds) throws MOException;

	/**
	 * Filters are derived from the request alone, with no connection argument.
	 */
	ReportFilter[] createReportFilters(CreateReportRequest createReportRequest) throws MOException;

	ReportsModel createScenarioReportsModel(WorkspaceConnection workspaceConnection, Scenario scenario, Locale locale, ReportFontPreferences reportFontPreferences) throws MOException;

	/**
	 * The comparison flag travels with the scenario ids; the objective summary below has the same
	 * parameters.
	 */
	Report createConstraintSummaryTableReport(WorkspaceConnection workspaceConnection, boolean comparison, int userId, int[] scenarioIds, Locale locale, ReportFontPreferences reportFontPreferences) throws MOException;

	Report createObjectiveSummaryTableReport(WorkspaceConnection workspaceConnection, boolean comparison, int userId, int[] scenarioIds, Locale locale, ReportFontPreferences reportFontPreferences) throws MOException;

	Report createOfferSummaryTableComparisonReport(WorkspaceConnection workspaceConnection, int userId, int[] scenarioIds, int[] inputDataIds) throws MOException;

	Report createOfferSummaryGraphComparisonReport(WorkspaceConnection workspaceConnection, int userId, int[] scenarioIds, int[] inputDataIds, boolean useSecondaryObjective, boolean roiDefined) throws MOException;
}
