package com.ralnoro.analytics.mo.services.impl;

import com.ralnoro.analytics.mo.configmanager.Configuration;
import com.ralnoro.analytics.mo.db.DBQueryManager;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.inputdata.CommunicationAttribute;
import com.ralnoro.analytics.mo.model.report.CreateReportRequest;
import com.ralnoro.analytics.mo.model.report.CreateReportResult;
import com.ralnoro.analytics.mo.model.report.Report;
import com.ralnoro.analytics.mo.model.report.ReportFilter;
import com.ralnoro.analytics.mo.model.report.ReportFilterType;
import com.ralnoro.analytics.mo.model.report.ReportFilterValue;
import com.ralnoro.analytics.mo.model.report.ReportFontPreferences;
import com.ralnoro.analytics.mo.model.report.ReportMeasureFilterType;
import com.ralnoro.analytics.mo.model.report.ReportType;
import com.ralnoro.analytics.mo.model.report.ReportsModel;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.model.scenario.ScenarioStatus;
import com.ralnoro.analytics.mo.model.storedprocess.ResultPackageFileContent;
import com.ralnoro.analytics.mo.server.WorkspaceConnection;
import com.ralnoro.analytics.mo.server.WorkspaceConnectionFactory;
import com.ralnoro.analytics.mo.storedprocess.ReportStoredProcess;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * The report generator class takes responsibility for generating report objects and compositional information.  It
 * delegates some of the responsibilities to other classes and components, such as the db query manager and the
 * report stored process.  SQL connections are obtained from a possibly pooled workspace connection.
 */
public class ReportGenerator implements IReportGenerator {

	/**
	 * The constrained list differs from the unconstrained one only by the leading constraint
	 * summary table. The order here is the order returned to callers.
	 */
	private static final ReportType[] CONSTRAINED_COMPARISON_REPORT_TYPES = {
		ReportType.CONSTRAINT_SUMMARY_TABLE, ReportType.OBJECTIVE_SUMMARY_TABLE, 
		ReportType.OFFER_SUMMARY_TABLE, ReportType.OFFER_SUMMARY_GRAPH
	};
	
	private static final ReportType[] UNCONSTRAINED_COMPARISON_REPORT_TYPES = {
		ReportType.OBJECTIVE_SUMMARY_TABLE, 
		ReportType.OFFER_SUMMARY_TABLE, ReportType.OFFER_SUMMARY_GRAPH
	};
	
	// Configuration object
	private Configuration configuration;
	
	// DB query manager
	private DBQueryManager dbQueryManager;
	
	// Stored process
	private ReportStoredProcess reportStoredProcess;
	
	// Workspace connection factory
	private WorkspaceConnectionFactory workspaceConnectionFactory;
	
	/**
	 * Constructs a new report generator.
	 */
	public ReportGenerator() {
		// All dependencies arrive through the setters after construction. Until they are set,
		// every field is null.
		;
	}
	
	/**
	 * Gets the configuration object injected by the spring framework.
	 * @return Configuration object.
	 */
	public Configuration getConfiguration() {
		
		return this.configuration;
	}
	
	/**
	 * Sets the configuration object injected by the spring framework.
	 * @param configuration Configuration object.
	 */
	public void setConfiguration(Configuration configuration) {
		
		this.configuration = configuration;
	}
	
	/**
	 * Gets the dbQueryManager injected by the spring framework.
	 * @return DBQueryManager.
	 */
	public DBQueryManager getDbQueryManager() {
		
		return this.dbQueryManager;
	}
	
	/**
	 * Sets the dbQueryManager injected by the spring framework.
	 * @param dbQueryManager DBQueryManager.
	 */
	public void setDbQueryManager(DBQueryManager dbQueryManager) {
		
		this.dbQueryManager = dbQueryManager;
	}
	
	/**
	 * Gets the reportStoredProcess injected by the spring framework.
	 * @return ReportStoredProcess.
	 */
	public ReportStoredProcess getReportStoredProcess() {
		
		return this.reportStoredProcess;
	}
	
	/** 
	 * Sets the reportStoredProcess injected by the spring framework.
	 * @param reportStoredProcess ReportStoredProcess.
	 */
	public void setReportStoredProcess(ReportStoredProcess reportStoredProcess) {
		
		this.reportStoredProcess = reportStoredProcess;
	}
	
	/** 
	 * Gets the workspaceConnectionFactory injected by the spring framework.
	 * @return WorkspaceConnectionFactory.
	 */
	public WorkspaceConnectionFactory getWorkspaceConnectionFactory() {

		return this.workspaceConnectionFactory;
	}
	
	/** 
	 * Sets the workspaceConnectionFactory injected by the spring framework.
	 * @param workspaceConnectionFactory WorkspaceConnectionFactory.
	 */
	public void setWorkspaceConnectionFactory(
			WorkspaceConnectionFactory workspaceConnectionFactory) {
		
		this.workspaceConnectionFactory = workspaceConnectionFactory;
	}
	
	/**
	 * Creates the report XML document by calling the report stored process.
	 * @param workspaceConnection WorkspaceConnection.
	 * @param createReportRequest CreateReportRequest.
	 * @return CreateReportResult.
	 * @throws MOException
	 */
	public CreateReportResult createReportXMLDocument(	WorkspaceConnection workspaceConnection, CreateReportRequest createReportRequest) throws MOException {
		
		CreateReportResult response = new CreateReportResult();
		
		// A result is accepted only when it is a success or a warning and it also has at least one
		// file content entry. A success with no content falls through to the error branch.
		ResultPackageFileContent resultPackage = reportStoredProcess.createReportXMLDocument(workspaceConnection, createReportRequest);
		// Note: A stored process can return an 'Execution Warning' which is
		// different to returning a non-zero error code.
		if( (resultPackage.getReturnValue().isSuccess() || resultPackage.getReturnValue().isWarning()) && 
				resultPackage.getFileContent() != null && resultPackage.getFileContent().length > 0 ) {
			
			// The warning key is read from the error code field of the return value. That field
			// carries the warning code as well as the error code.
			if(resultPackage.getReturnValue().isWarning()) {
				String warningCode = resultPackage.getReturnValue().getErrorCode();
				response.setWarningKey(warningCode);
			}
			
			// Only the first file content entry is used as the report XML. Any further entries are
			// ignored.
			String reportXMLDocument = resultPackage.getFileContent()[0];
			response.setReportXMLDocument(reportXMLDocument);
		}
		else {
			// This branch covers both real errors and successes that returned no content. In
			// either case no XML document is set.
			String errorCode = resultPackage.getReturnValue().getErrorCode();
			response.setErrorKey(errorCode);
		}
		
		return response;
	}
	
	/**
	 * Creates the types of reports that will be created.
	 * @param scenarioIds Scenario ids. 
	 * @param inputDataIds Input data ids corresponding to the scenario ids.
	 * @return Report types.
	 */
	public ReportType[] createReportTypes(int[] scenarioIds, int[] inputDataIds) throws MOException {
		
		ReportType[] reportTypes = null;
		WorkspaceConnection workspaceConnection = null;
		
		try {
		
			// This method takes its own pooled connection and always returns it in the finally
			// block. The report-building methods below instead use a connection the caller opened,
			// and they leave it open.
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();
			
			// Exactly one id means a single-scenario report. Zero or several ids take the
			// comparison path. For an empty array that path yields the constrained list, because
			// the all-scenarios check is vacuously true.
			if(scenarioIds.length == 1) {
				// Create the report types for a single scenario
				reportTypes = createSingleScenarioReportTypes(sqlConnection, scenarioIds[0]);
			}
			else {
				// Create the report types for a comparison 
				reportTypes = createComparisonReportTypes(sqlConnection, scenarioIds, inputDataIds);
			}
		}
		finally {
			// This runs even when getting the pooled connection threw. In that case
			// workspaceConnection is still null when it is passed to close.
			workspaceConnectionFactory.close(workspaceConnection);
		}
		
		return reportTypes;
		
	}
	
	/** 
	 * Creates the report types for a single scenario.
	 * @param sqlConnection SQL Connection.
	 * @param scenarioId Scenario id.
	 * @return Report types.
	 * @throws MOException
	 */
	private ReportType[] createSingleScenarioReportTypes(Connection sqlConnection, int scenarioId) throws MOException {
		
		ArrayList reportTypesList = new ArrayList();
		
		// Get the scenario
		Scenario scenario = dbQueryManager.getScenario(sqlConnection, scenarioId);
		
		// Set up the report types
		if(scenario.getOptimizationParameters().isApplyAgentConstraints()) {
			// Add agent capacity table to the report types.
			reportTypesList.add(ReportType.AGENT_CAPACITY_TABLE);
		}
		
		// The single-scenario check uses containsActiveConstraints. The comparison types and
		// createConstraintSummaryTableReport use containsActiveAggregateConstraints, so the
		// offered types and the generated constraint report rest on different queries.
		if(dbQueryManager.containsActiveConstraints(sqlConnection, scenarioId)) {
			// Add constraint summary table to report types
			reportTypesList.add(ReportType.CONSTRAINT_SUMMARY_TABLE);
		}
		
		// Add the objective summary table report type.
		reportTypesList.add(ReportType.OBJECTIVE_SUMMARY_TABLE);
		
		// Add offer summary table and offer summary graph to report types
		reportTypesList.add(ReportType.OFFER_SUMMARY_TABLE);
		reportTypesList.add(ReportType.OFFER_SUMMARY_GRAPH);
		
		// Is sensitivity analysis to be run and is analytical optimization being used?
		if(scenario.getOptimizationParameters().isCreateSensitivityAnalysis() && configuration.isAnalyticalOptimization()) {
			
			// Need to check for binding, non-ratio constraints.
			ArrayList bindingConstraintsAsFilterValues = dbQueryManager.getBindingNonRatioConstraintsAsFilterValues(sqlConnection, scenarioId);
			// The same binding, non-ratio constraint query gates the sensitivity filter in
			// createReportFilters and the report in createSensitivityAnalysisReport. Keep all
			// three conditions aligned, or a type may be offered that has no filter or report.
			if(!bindingConstraintsAsFilterValues.isEmpty()) {
				// Add sensitivity analysis graph to the report types.
				// Do not create the report definition for sensitivity analysis until a constraint has been chosen.
				reportTypesList.add(ReportType.SENSITIVITY_ANALYSIS);
			}
			
		}
		
		// Range analysis needs all three conditions: a secondary objective, range analysis
		// requested, and analytical optimization configured. createScenarioReportsModel uses the
		// same test.
		if(scenario.getOptimizationParameters().isUseSecondaryObjective() && scenario.getOptimizationParameters().isPerformRangeAnalysis() && configuration.isAnalyticalOptimization()) {
			// Add range analysis graph to the report types.
			reportTypesList.add(ReportType.RANGE_ANALYSIS_GRAPH);
		}
		
		// The list order is fixed: agent capacity, constraint summary, objective summary, offer
		// table, offer graph, sensitivity, range analysis. Optional entries are left out without
		// changing the relative order.
		return ((ReportType[]) reportTypesList.toArray(new ReportType[reportTypesList.size()]));
	
	}
	
	/**
	 * Creates the report types for a comparison report.
	 * @param sqlConnection SQL Connection.
	 * @param scenarioIds Scenario ids.
	 * @param inputDataIds Input data ids.
	 * @return Report types.
	 * @throws MOException
	 */
	private ReportType[] createComparisonReportTypes(Connection sqlConnection, int[] scenarioIds, int[] inputDataIds) throws MOException {
		
		// Imported scenarios are skipped by this check. A comparison made up only of imported
		// scenarios therefore gets the constrained types, including the constraint summary table.
		boolean containsConstrainedScenarios = isActiveAggregateConstraintsAppliedToAllNonImportedScenarios(sqlConnection, scenarioIds);
		// The shared static array is returned without copying. A caller that writes into it
		// changes the report types for every later comparison.
		ReportType[] comparisonReportTypes = containsConstrainedScenarios ? CONSTRAINED_COMPARISON_REPORT_TYPES :
			UNCONSTRAINED_COMPARISON_REPORT_TYPES;
		
		return comparisonReportTypes;
		
	}

	/**
	 * Creates the report filters.
	 * @param createReportRequest Create report request.
	 * @return Report filters.
	 */
	public ReportFilter[] createReportFilters(CreateReportRequest createReportRequest) throws MOException {
		
		ReportFilter[] reportFilters = null;
		WorkspaceConnection workspaceConnection = null;
		
		try {
			
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();
			
			ReportType reportType = createReportRequest.getReportType();
			
			// For any report type other than offer summary or sensitivity analysis, null is
			// returned. A sensitivity request with no binding constraints also returns null.
			if(reportType.isOfferSummaryTable() || reportType.isOfferSummaryGraph()) {

				ArrayList communicationAttributes = null;
				ReportFilter communicationFilter = null;
				ReportFilter measureFilter = null;
				
				if(createReportRequest.isComparison()) {
						
					communicationAttributes = getCommonCharacterCommunicationAttributes(workspaceConnection.getSQLConnection(), createReportRequest.getInputDataIds());
				}
				else {
					
					// There should only be one input data id associated with a non-comparison request.
					int inputDataId = createReportRequest.getInputDataIds()[0];
				
					// A non-comparison request uses only the first input data id. Any others are
					// ignored.
					communicationAttributes = dbQueryManager.getCharacterCommunicationAttributes(sqlConnection, inputDataId);
				}
				
				// Create communication filter.
				communicationFilter = createCommunicationFilter(communicationAttributes);
				
				// Does the data use the analytical optimizer?
				boolean nonPriorityOptimization = configuration.isAnalyticalOptimization() && isAnyInputDataUsingNonPriorityOptimization(sqlConnection, createReportRequest.getInputDataIds());
				
				// When both filters are present, the communication filter is always at index 0 and
				// the measure filter at index 1. The private graph builder and the comparison
				// graph builder follow the same order.
				if(createReportRequest.getReportType().isOfferSummaryGraph() && nonPriorityOptimization) {
					
					// Get measure attributes for the input data.
					// Create measure filter.
					ArrayList measureAttributes = getMeasureAttributes(createReportRequest.isUseSecondaryObjective(), createReportRequest.isRoiDefined());
					measureFilter = createMeasureFilter(measureAttributes);
					
					reportFilters = new ReportFilter[2];
					reportFilters[0] = communicationFilter;
					reportFilters[1] = measureFilter;
					
				}
				else {
					
					reportFilters = new ReportFilter[1];
					reportFilters[0] = communicationFilter;
				}
			}
			else if(reportType.isSensitivityAnalysisGraph()) {
			
				// There should only be one scenario associated with a sensitivity analysis graph.
				int scenarioId = createReportRequest.getScenarioIds()[0];
				// Only the first scenario id is queried. A sensitivity request is expected to
				// carry a single scenario.
				ArrayList bindingConstraintsAsFilterValues = dbQueryManager.getBindingNonRatioConstraintsAsFilterValues(sqlConnection, scenarioId);
				if(!bindingConstraintsAsFilterValues.isEmpty()) {
					
					ReportFilter constraintFilter = createConstraintFilter(bindingConstraintsAsFilterValues);
					reportFilters = new ReportFilter[1];
					reportFilters[0] = constraintFilter;
				}
			}
		}
		finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
		
		return reportFilters;
	}
	
	/**
	 * Creates a reports model for the completed scenario.
	 * @return ReportsModel object.
	 */
	public ReportsModel createScenarioReportsModel(WorkspaceConnection workspaceConnection, Scenario scenario, Locale locale, ReportFontPreferences reportFontPreferences) throws MOException {
		
		ReportsModel reportsModel = new ReportsModel();
		
		boolean comparison = false;
		int userId = scenario.getUserId();
		int inputDataId = scenario.getInputDataId();
		int[] scenarioIds = {scenario.getId()};
		
		// Agent capacity table report, if applicable.
		if(scenario.getOptimizationParameters().isApplyAgentConstraints()) {
			Report agentCapacityTableReport = createAgentCapacityTableReport(workspaceConnection, userId, inputDataId, scenarioIds, locale, reportFontPreferences);
			// This may be null when the input data has no agent information.
			reportsModel.setAgentCapacityTableReport(agentCapacityTableReport);
		}
		
		// Constraint summary table report (always created)
		Report constraintSummaryTableReport = createConstraintSummaryTableReport(workspaceConnection, comparison, userId, scenarioIds, locale, reportFontPreferences);
		// The constraint summary report is always set. When aggregate constraints are missing it
		// is an empty Report, with no type, document or scenario ids.
		reportsModel.setConstraintSummaryTableReport(constraintSummaryTableReport);
		
		// Objective summary table report
		Report objectiveSummaryTableReport = createObjectiveSummaryTableReport(workspaceConnection, comparison, userId, scenarioIds, locale, reportFontPreferences);
		reportsModel.setObjectiveSummaryTableReport(objectiveSummaryTableReport);
		
		Connection sqlConnection = workspaceConnection.getSQLConnection();
		ArrayList communicationAttributes = dbQueryManager.getCharacterCommunicationAttributes(sqlConnection, inputDataId);
		boolean useSecondaryObjective = scenario.getOptimizationParameters().isUseSecondaryObjective();
		// The ROI measure depends on the scenario's compute-ROI flag. Comparison callers pass
		// roiDefined in directly instead.
		boolean roiDefined = scenario.getOptimizationParameters().isComputeRoi();
		ArrayList measureAttributes = getMeasureAttributes(useSecondaryObjective, roiDefined);
		
		ReportFilter communicationFilter = createCommunicationFilter(communicationAttributes);
		// The table and the graph share the same communication filter. The measure filter may
		// still be dropped by the graph builder when no input data uses non-priority optimization.
		ReportFilter measureFilter = createMeasureFilter(measureAttributes);
		
		// Offer summary table report
		Report offerSummaryTableReport = createOfferSummaryTableReport(scenarioIds, communicationFilter);
		reportsModel.setOfferSummaryTableReport(offerSummaryTableReport);
		
		// Offer summary graph
		Report offerSummaryGraphReport = createOfferSummaryGraphReport(sqlConnection, scenarioIds, communicationFilter, measureFilter);
		reportsModel.setOfferSummaryGraphReport(offerSummaryGraphReport);
		
		// Sensitivity analysis
		if(scenario.getOptimizationParameters().isCreateSensitivityAnalysis() && configuration.isAnalyticalOptimization()) {
			// Need to check for binding, non ratio constraints.
			Report sensitivityAnalysisReport = createSensitivityAnalysisReport(workspaceConnection, scenarioIds);
			// This may be null when the scenario has no binding, non-ratio constraints, even
			// though sensitivity analysis was requested.
			reportsModel.setSensitivityAnalysisReport(sensitivityAnalysisReport);
		}
		
		// Range analysis
		if(scenario.getOptimizationParameters().isUseSecondaryObjective() && scenario.getOptimizationParameters().isPerformRangeAnalysis() && configuration.isAnalyticalOptimization()) {
			Report rangeAnalysisReport = createRangeAnalysisReport(workspaceConnection, comparison, userId, scenarioIds, locale, reportFontPreferences);
			reportsModel.setRangeAnalysisReport(rangeAnalysisReport);
		}
		
		return reportsModel;
	}
	
	/**
	 * Creates the agent capacity table report for the specified input data and scenario ids.
	 * @param workspaceConnection Open workspace connection.
	 * @param inputDataId Input data id.
	 * @param scenarioIds Scenario ids.
	 * @param locale Locale.
	 * @return Agent capacity table report.
	 */
	public Report createAgentCapacityTableReport(WorkspaceConnection workspaceConnection, int userId, int inputDataId, int[] scenarioIds, Locale locale, ReportFontPreferences reportFontPreferences) throws MOException {
		
		Report report = null;
		// The caller owns the workspace connection. This method neither opens nor closes it.
		Connection sqlConnection = workspaceConnection.getSQLConnection();
		
		// Null is returned when the input data has no agent. No stored process call is made in
		// that case.
		if(dbQueryManager.isAgentInInputData(sqlConnection, inputDataId)) {
			
			report = new Report();
			
			// Create the request and call the stored process to generate the report.
			CreateReportRequest request = new CreateReportRequest();
			request.setUserId(userId);
			request.setScenarioIds(scenarioIds);
			request.setLocale(locale);
			request.setReportFontPreferences(reportFontPreferences);
			request.setReportType(ReportType.AGENT_CAPACITY_TABLE);
			
			ResultPackageFileContent resultPackageFileContent = reportStoredProcess.createReportXMLDocument(workspaceConnection, request);
			// On error, only the error key is set. The report type, document and scenario ids stay
			// unset.
			if( resultPackageFileContent.isError() ) {
				
				String errorCode = resultPackageFileContent.getReturnValue().getErrorCode();
				report.setErrorMessageKey(errorCode);
			}
			else {

				if( resultPackageFileContent.isWarning() ) {
					
					String warningCode = resultPackageFileContent.getReturnValue().getErrorCode();
					report.setWarningMessageKey(warningCode);
				}
				
				// A warning still fills in the document when content is present. With no content,
				// the report carries at most the warning key and has no type.
				if( resultPackageFileContent.getFileContent() != null ) {
					
					String reportXMLDocument = resultPackageFileContent.getFileContent()[0];
					
					// Populate the report object
					report.setReportType(ReportType.AGENT_CAPACITY_TABLE);
					report.setReportXMLDocument(reportXMLDocument);
					report.setScenarioIds(scenarioIds);
				}
			}
		}
		
		return report;
	}
	
	/**
	 * Creates the constraint summary table report for the specified scenario ids and conditions.
	 * @param workspaceConnection Workspace connection.
	 * @param comparison Comparison or single result.
	 * @param userId User id.
	 * @param scenarioIds Scenario ids.
	 * @param locale Locale.
	 * @return Constraint summary table report.
	 */
	public Report createConstraintSummaryTableReport(WorkspaceConnection workspaceConnection, boolean comparison, int userId, int[] scenarioIds, Locale locale, ReportFontPreferences reportFontPreferences) throws MOException {
		
		Report report = new Report();
		
		Connection sqlConnection = workspaceConnection.getSQLConnection();
		
		// Without active aggregate constraints on every non-imported scenario, the stored process
		// is not called. An empty Report is returned instead of null.
		if(isActiveAggregateConstraintsAppliedToAllNonImportedScenarios(sqlConnection, scenarioIds)) {
			
			// Create the request and call the stored process to generate the report.
			CreateReportRequest request = new CreateReportRequest();
			request.setComparison(comparison);
			request.setUserId(userId);
			request.setScenarioIds(scenarioIds);
			request.setLocale(locale);
			request.setReportFontPreferences(reportFontPreferences);
			request.setReportType(ReportType.CONSTRAINT_SUMMARY_TABLE);
			
			ResultPackageFileContent resultPackageFileContent = reportStoredProcess.createReportXMLDocument(workspaceConnection, request);
			
			if( resultPackageFileContent.isError() ) {
				
				String errorCode = resultPackageFileContent.getReturnValue().getErrorCode();
				report.setErrorMessageKey(errorCode);
			}
			else {
				
				if( resultPackageFileContent.isWarning() ) {
						
					String warningCode = resultPackageFileContent.getReturnValue().getErrorCode();
					report.setWarningMessageKey(warningCode);
				}
					
				if( resultPackageFileContent.getFileContent() != null ) {
						
					String reportXMLDocument = resultPackageFileContent.getFileContent()[0];
					
					// Populate the report object.
					report.setReportType(ReportType.CONSTRAINT_SUMMARY_TABLE);
					report.setReportXMLDocument(reportXMLDocument);
					report.setScenarioIds(scenarioIds);
				}
			}
		}
		
		return report;
	}
	
	/**
	 * Determines whether all of the scenarios corresponding to the specified scenario ids have active aggregate constraints.
	 * @param sqlConnection SQL Connection to the database.
	 * @param scenarioIds The scenario ids.
	 * @return True if aggregate constraints have been applied to all non-imported scenarios, otherwise false.
	 */
	private boolean isActiveAggregateConstraintsAppliedToAllNonImportedScenarios(Connection sqlConnection, int[] scenarioIds) throws MOException {
		
		// Starting at true makes an empty id array return true.
		boolean containsActiveConstraints = true;
		
		for(int i=0; i<scenarioIds.length; i++) {
					
			ScenarioStatus status = dbQueryManager.getScenarioStatus(sqlConnection, scenarioIds[i]);
			// The status is checked first, so imported scenarios never reach the constraint query.
			// The loop stops at the first non-imported scenario without active aggregate
			// constraints.
			if( !status.isImported() && !dbQueryManager.containsActiveAggregateConstraints(sqlConnection, scenarioIds[i]) ) {
				
				containsActiveConstraints = false;
				break;
			}
		}
		
		return containsActiveConstraints;
	}
	
	/**
	 * Creates the objective summary table report for the specified scenario ids and conditions.
	 * @param workspaceConnection Open workspace connection.
	 * @param comparison Comparison will be true or false.
	 * @param userId User id.
	 * @param scenarioIds Scenario ids for the report.
	 * @param locale Locale.
	 * @return The objective summary table report.
	 */
	public Report createObjectiveSummaryTableReport(WorkspaceConnection workspaceConnection, boolean comparison, int userId, int[] scenarioIds, Locale locale, ReportFontPreferences reportFontPreferences) throws MOException {
		
		Report report = new Report();
		
		// Create the request and call the stored process to generate the report.
		CreateReportRequest request = new CreateReportRequest();
		request.setComparison(comparison);
		request.setUserId(userId);
		request.setScenarioIds(scenarioIds);
		request.setLocale(locale);
		request.setReportFontPreferences(reportFontPreferences);
		request.setReportType(ReportType.OBJECTIVE_SUMMARY_TABLE);
		
		ResultPackageFileContent resultPackageFileContent = reportStoredProcess.createReportXMLDocument(workspaceConnection, request);
		if( resultPackageFileContent.isError() ) {
			
			String errorCode = resultPackageFileContent.getReturnValue().getErrorCode();
			report.setErrorMessageKey(errorCode);
		}
		else {
			
			if( resultPackageFileContent.isWarning() ) {
					
				String warningCode = resultPackageFileContent.getReturnValue().getErrorCode();
				report.setWarningMessageKey(warningCode);
			}
				
			if( resultPackageFileContent.getFileContent() != null ) {
					
				String reportXMLDocument = resultPackageFileContent.getFileContent()[0];
				
				// Populate the report object.
				report.setReportType(ReportType.OBJECTIVE_SUMMARY_TABLE);
				report.setReportXMLDocument(reportXMLDocument);
				report.setScenarioIds(scenarioIds);
			}
		}
		
		return report;
	}
	
	/**
	 * Creates the offer summary table report.
	 * @param workspaceConnection Open workspace connection.
	 * @param inputDataId Input data id.
	 * @param scenarioIds Scenario ids.
	 * @return Offer summary table report.
	 */
	public Report createOfferSummaryTableReport(WorkspaceConnection workspaceConnection, int inputDataId, int[] scenarioIds) throws MOException {
		
		Connection sqlConnection = workspaceConnection.getSQLConnection();
		ArrayList communicationAttributes = dbQueryManager.getCharacterCommunicationAttributes(sqlConnection, inputDataId);
		ReportFilter communicationFilter = createCommunicationFilter(communicationAttributes);
		return createOfferSummaryTableReport(scenarioIds, communicationFilter);
	}
	
	/**
	 * Creates the offer summary table report for the specified scenario ids and conditions.
	 * @param scenarioIds Scenario ids.
	 * @param communicationFilter Communication filter.
	 * @return The offer summary table report.
	 */
	private Report createOfferSummaryTableReport(int[] scenarioIds, ReportFilter communicationFilter) {
		
		ReportFilter[] reportFilters = { communicationFilter };
		
		Report report = new Report();
		report.setReportType(ReportType.OFFER_SUMMARY_TABLE);
		report.setReportFilters(reportFilters);
		report.setScenarioIds(scenarioIds);
		
		return report;
	}
	
	/**
	 * Creates the offer summary graph report for the specified scenario ids and conditions.
	 * @param workspaceConnection Open workspace connection.
	 * @param inputDataId Input data id.
	 * @param useSecondaryObjective Use secondary objective or not.
	 * @param roiDefined Roi defined or not.
	 * @param scenarioIds Scenario ids for the report.
	 * @return The offer summary graph report.
	 */
	public Report createOfferSummaryGraphReport(WorkspaceConnection workspaceConnection, int inputDataId, boolean useSecondaryObjective, boolean roiDefined, int[] scenarioIds) throws MOException {
		
		Connection sqlConnection = workspaceConnection.getSQLConnection();
		ArrayList communicationAttributes = dbQueryManager.getCharacterCommunicationAttributes(sqlConnection, inputDataId);
		ArrayList measureAttributes = getMeasureAttributes(useSecondaryObjective, roiDefined);
		
		ReportFilter communicationFilter = createCommunicationFilter(communicationAttributes);
		ReportFilter measureFilter = createMeasureFilter(measureAttributes);
		
		return createOfferSummaryGraphReport(sqlConnection, scenarioIds, communicationFilter, measureFilter);
	}
	
	/**
	 * Creates the offer summary graph report for the specified scenario ids and conditions.
	 * @param sqlConnection SQL Connection.
	 * @param scenarioIds Scenario ids.
	 * @param communicationFilter Communication filter.
	 * @param measureFilter Measure filter.
	 * @return The offer summary graph report.
	 */
	private Report createOfferSummaryGraphReport(Connection sqlConnection, int[] scenarioIds, ReportFilter communicationFilter, ReportFilter measureFilter) throws MOException {
		
		ReportFilter[] reportFilters = null;
		
		// Get the input data ids associated with the scenario ids.
		int[] inputDataIds = getInputDataIdsForScenarioIds(sqlConnection, scenarioIds);
		
		// Here the input data are looked up from the scenario ids. The caller's measure filter is
		// discarded unless analytical optimization is configured and at least one input data is
		// not using priority optimization.
		if(configuration.isAnalyticalOptimization() && isAnyInputDataUsingNonPriorityOptimization(sqlConnection, inputDataIds)) {
			
			// Add measure filter to the array
			reportFilters = new ReportFilter[2];
			reportFilters[0] = communicationFilter;
			reportFilters[1] = measureFilter;
		}
		else {
			
			reportFilters = new ReportFilter[1];
			reportFilters[0] = communicationFilter;
		}
		
		Report report = new Report();
		report.setReportType(ReportType.OFFER_SUMMARY_GRAPH);
		report.setReportFilters(reportFilters);
		report.setScenarioIds(scenarioIds);
		
		return report;
	}
	
	/**
	 * Creates the offer summary table comparison report.
	 * @param workspaceConnection Open workspace connection.
	 * @param userId User id.
	 * @param scenarioIds Scenario ids.
	 * @param inputDataIds Input data ids.
	 * @return The offer summary table comparison report.
	 */
	public Report createOfferSummaryTableComparisonReport(WorkspaceConnection workspaceConnection, int userId, int[] scenarioIds, int[] inputDataIds) throws MOException {
		
		// Get common character communication attributes for the input data ids.
		ArrayList communicationAttributes = getCommonCharacterCommunicationAttributes(workspaceConnection.getSQLConnection(), inputDataIds);
		ReportFilter communicationFilter = createCommunicationFilter(communicationAttributes);
		ReportFilter[] reportFilters = { communicationFilter };
		
		Report report = new Report();
		report.setComparisonReport(true);
		report.setReportType(ReportType.OFFER_SUMMARY_TABLE);
		report.setScenarioIds(scenarioIds);
		report.setReportFilters(reportFilters);
		
		return report;
	}
	
	/**
	 * Creates the offer summary graph comparison report.
	 * @param workspaceConnection Open workspace connection.
	 * @param userId User id.
	 * @param scenarioIds Scenario ids.
	 * @param inputDataIds Input data ids.
	 * @param useSecondaryObjective Whether to use secondary objective.
	 * @param roiDefined Whether ROI is defined.
	 * @return The offer summary graph comparison report.
	 */
	public Report createOfferSummaryGraphComparisonReport(WorkspaceConnection workspaceConnection, int userId, int[] scenarioIds, int[] inputDataIds, boolean useSecondaryObjective, boolean roiDefined) throws MOException {
		
		// Get common character communicaton attributes for the input data ids
		ArrayList communicationAttributes = getCommonCharacterCommunicationAttributes(workspaceConnection.getSQLConnection(), inputDataIds);
		ReportFilter communicationFilter = createCommunicationFilter(communicationAttributes);
		ReportFilter[] reportFilters = null;
		
		// The measure filter is built only when it will be used. Otherwise the report carries the
		// communication filter alone.
		if(configuration.isAnalyticalOptimization() && isAnyInputDataUsingNonPriorityOptimization(workspaceConnection.getSQLConnection(), inputDataIds)) {
			
			// Get measure attributes for the secondary objective(s) and ROI (if defined).
			ArrayList measureAttributes = getMeasureAttributes(useSecondaryObjective, roiDefined);
			ReportFilter measureFilter = createMeasureFilter(measureAttributes);
			
			// Add measure filter to the array
			reportFilters = new ReportFilter[2];
			reportFilters[0] = communicationFilter;
			reportFilters[1] = measureFilter;
		}
		else {
			
			reportFilters = new ReportFilter[1];
			reportFilters[0] = communicationFilter;
		}
		
		Report report = new Report();
		report.setComparisonReport(true);
		report.setReportType(ReportType.OFFER_SUMMARY_GRAPH);
		report.setScenarioIds(scenarioIds);
		report.setReportFilters(reportFilters);
		
		return report;
	}
	
	/**
	 * Gets the corresponding input data ids for the specified scenario ids.
	 * @param sqlConnection SQL Connection.
	 * @param scenarioIds Scenario ids.
	 * @return Array of input data ids.
	 */
	private int[] getInputDataIdsForScenarioIds(Connection sqlConnection, int[] scenarioIds) throws MOException {
		
		ArrayList inputDataIds = new ArrayList();
		
		for(int i=0; i<scenarioIds.length; i++) {
			// Ids are returned in the same order as the scenario ids. Duplicates are kept, one per
			// scenario.
			inputDataIds.add(Integer.valueOf(dbQueryManager.getInputDataIdUsingScenarioId(sqlConnection, scenarioIds[i])));
		}
		
		int[] inputDataIdsArray = new int[inputDataIds.size()];
		for(int i=0; i<inputDataIds.size(); i++) {
			Integer id = (Integer) inputDataIds.get(i);
			inputDataIdsArray[i] = id.intValue();
		}
		
		return inputDataIdsArray;
	}
	
	/**
	 * Returns whether any of the input data are using non-priority optimization (analytical optimization).
	 * @param sqlConnection SQL Connection.
	 * @param inputDataIds Array of input data ids. 
	 * @return True if any of the input data are using non-priority optimization.
	 */
	private boolean isAnyInputDataUsingNonPriorityOptimization(Connection sqlConnection, int[] inputDataIds) throws MOException {
		
		// An empty array returns false. The loop stops at the first input data not using priority
		// optimization.
		boolean nonPriorityOptimization = false;
		
		for(int i=0; i<inputDataIds.length; i++) {
			if(!dbQueryManager.isInputDataUsingPriorityOptimization(sqlConnection, inputDataIds[i])) {
				nonPriorityOptimization = true;
				break;
			}
		}
		
		return nonPriorityOptimization;
	}

	/**
	 * Creates the sensitivity analysis report for the specified scenario ids.
	 * @param workspaceConnection Open workspace connection.
	 * @param scenarioIds Array of scenario ids.
	 * @return Sensitivity analysis report.
	 */
	public Report createSensitivityAnalysisReport(WorkspaceConnection workspaceConnection, int[] scenarioIds) throws MOException {
		
		// Null is returned when no binding, non-ratio constraints exist. Only the first scenario
		// id is queried, but the whole array is stored on the report.
		Report report = null;
		
		// There should be only one scenario id associated with a sensitivity analysis graph.
		int scenarioId = scenarioIds[0];
		
		Connection sqlConnection = workspaceConnection.getSQLConnection();
		
		ArrayList bindingConstraintsAsFilterValues = dbQueryManager.getBindingNonRatioConstraintsAsFilterValues(sqlConnection, scenarioId);
		if(!bindingConstraintsAsFilterValues.isEmpty()) {
			
			ReportFilter constraintFilter = createConstraintFilter(bindingConstraintsAsFilterValues);
			
			ReportFilter[] reportFilters = { constraintFilter };
			
			report = new Report();
			report.setReportType(ReportType.SENSITIVITY_ANALYSIS);
			report.setReportFilters(reportFilters);
			report.setScenarioIds(scenarioIds);
		}
		
		return report;
	}
	
	/**
	 * Creates the range analysis report for the specified scenario ids and conditions.
	 * @param workspaceConnection Open workspace connection.
	 * @param comparison Comparison true or false.
	 * @param userId User id.
	 * @param scenarioIds Scenario ids for the report.
	 * @param locale Locale.
	 * @return The range analysis report.
	 */
	public Report createRangeAnalysisReport(WorkspaceConnection workspaceConnection, boolean comparison, int userId, int[] scenarioIds, Locale locale, ReportFontPreferences reportFontPreferences) throws MOException {
		
		Report report = new Report();
		
		// Create the request and call the stored process to generate the report.
		CreateReportRequest request = new CreateReportRequest();
		request.setComparison(comparison);
		request.setUserId(userId);
		request.setScenarioIds(scenarioIds);
		request.setLocale(locale);
		request.setReportFontPreferences(reportFontPreferences);
		request.setReportType(ReportType.RANGE_ANALYSIS_GRAPH);
		
		ResultPackageFileContent resultPackageFileContent = reportStoredProcess.createReportXMLDocument(workspaceConnection, request);
		if( resultPackageFileContent.isError() ) {
			
			String errorCode = resultPackageFileContent.getReturnValue().getErrorCode();
			report.setErrorMessageKey(errorCode);
		}
		else {
			
			if( resultPackageFileContent.isWarning() ) {
					
				String warningCode = resultPackageFileContent.getReturnValue().getErrorCode();
				report.setWarningMessageKey(warningCode);
			}
				
			if( resultPackageFileContent.getFileContent() != null ) {
					
				String reportXMLDocument = resultPackageFileContent.getFileContent()[0];
				
				// Populate the report object.
				report.setReportType(ReportType.RANGE_ANALYSIS_GRAPH);
				report.setReportXMLDocument(reportXMLDocument);
				report.setScenarioIds(scenarioIds);
			}
		}
		
		return report;
	}
	
	/**
	 * Finds and returns those character communication attributes that are common to all of the specified input data ids.
	 * @param sqlConnection SQL Connection.
	 * @param inputDataIds Input data ids.
	 * @return Array list containing attribute communication objects.
	 */
	private ArrayList getCommonCharacterCommunicationAttributes(Connection sqlConnection, int[] inputDataIds) throws MOException {
		
		// With no input data ids the map stays empty and an empty list is returned. With one
		// distinct id, every attribute of that input data is returned, merged by name.
		ArrayList commonAttributes = new ArrayList();
		
		// Remove duplicates from the input data ids list.
		ArrayList uniqueInputDataIds = new ArrayList();
		// Removing duplicate ids means each input data is queried only once. It does not change
		// the result, because the result is an intersection.
		for(int i=0; i<inputDataIds.length; i++) {
			if(!isValueInList(inputDataIds[i], uniqueInputDataIds)) {
				uniqueInputDataIds.add(new Integer(inputDataIds[i]));
			}
		}
		
		// Get character communication attributes for each input data
		ArrayList inputDataAttributeLists = new ArrayList();
		for(int i=0; i<uniqueInputDataIds.size(); i++) {
			Integer inputDataId = (Integer) uniqueInputDataIds.get(i);
			ArrayList attributes = dbQueryManager.getCharacterCommunicationAttributes(sqlConnection, inputDataId);
			inputDataAttributeLists.add(attributes);
		}
		
		// Create a communication attribute map containing all of the communication attributes found for all of
		// the input data, duplicate entries will be discarded.
		HashMap allCommunicationAttributesMap = new HashMap();
		for(int i=0; i<inputDataAttributeLists.size(); i++) {
			ArrayList attributes = (ArrayList) inputDataAttributeLists.get(i);
			for(int j=0; j<attributes.size(); j++) {
				CommunicationAttribute attribute = (CommunicationAttribute) attributes.get(j);
				// Attributes are keyed by lower-cased name, so names that differ only in case
				// count as one attribute. For example, if one input data has "Region" and
				// "Channel" and another has "region" and "Cost", the keys are "region", "channel"
				// and "cost", and only "region" is common to both.
				String key = attribute.getName().toLowerCase();
				// Only the first attribute seen for a name is kept. The returned attribute, and so
				// its id, comes from the earliest input data (in de-duplicated id order) that has
				// that name.
				if(allCommunicationAttributesMap.get(key) == null) {
					allCommunicationAttributesMap.put(key, attribute);
				}
			}	
		}
		
		// Iterate through the communication attributes and find those that are common to all of the input data
		Iterator iterator = allCommunicationAttributesMap.keySet().iterator();
		while(iterator.hasNext()) {
			String key = (String) iterator.next();
			CommunicationAttribute attribute = (CommunicationAttribute) allCommunicationAttributesMap.get(key);

			// Is the current communication attribute common to all of the input data?
			boolean isCommonAttribute = true;
			
			// Go through the lists of communication attributes associated with each of the input data
			for(int i=0; i<inputDataAttributeLists.size(); i++) {
				
				ArrayList attributes = (ArrayList) inputDataAttributeLists.get(i);
				
				// Attributes are matched by name, ignoring case, and never by id. Attributes with
				// the same name but different ids in different input data still count as common.
				if(!isCommunicationAttributeWithNameInList(attribute, attributes)) {
					isCommonAttribute = false;
					break;
				}
			}

			if(isCommonAttribute) {
				commonAttributes.add(attribute);
			}
		}
		
		return commonAttributes;
	}
	
	/**
	 * Returns whether the specified id is found in the specified integer list.
	 * @param id Id to be found in the list
	 * @param list List of id values.
	 * @return True if found, otherwise false.
	 */
	private boolean isValueInList(int id, List list) {
		
		boolean found = false;
		
		for(int i=0; i<list.size(); i++) {
			Integer temp = (Integer)list.get(i);
			if(temp.intValue() == id) {
				found = true;
				break;
			}
		}

		return found;
	}
	
	/**
	 * Returns whether the specified communication attribute is found in the specified list.
	 * @param attribute Communication attribute to check.
	 * @param list List of communication attributes.
	 * @return True if found, otherwise false.
	 */
	private boolean isCommunicationAttributeWithNameInList(CommunicationAttribute attribute, List list) {
		
		boolean found = false;
		
		for(int i=0; i<list.size(); i++) {
			CommunicationAttribute temp = (CommunicationAttribute)list.get(i);
			if(temp.getName().equalsIgnoreCase(attribute.getName())) {
				found = true;
				break;
			}
		}

		return found;
	}
	
	/**
	 * Create a report filter for a set of communication attributes.
	 * @param communicationAttributes Communication attributes.
	 * @return Report filter.
	 */
	private ReportFilter createCommunicationFilter(ArrayList communicationAttributes) {
		
		ReportFilter reportFilter = new ReportFilter();
		reportFilter.setReportFilterType(ReportFilterType.COMMUNICATION);
		ArrayList filterValues = new ArrayList();
		// Filter values keep the order of the attribute list. An empty list gives a communication
		// filter with no values.
		for(int i=0; i<communicationAttributes.size(); i++) {
			CommunicationAttribute communicationAttribute = (CommunicationAttribute) communicationAttributes.get(i);
			ReportFilterValue filterValue = new ReportFilterValue();
			filterValue.setId(communicationAttribute.getId());
			filterValue.setName(communicationAttribute.getName());
			filterValues.add(filterValue);
		}
		reportFilter.setFilterValues(filterValues);
		
		return reportFilter;
	}
	
	/**
	 * Create a report filter for a set of measure filter types.  Used when creating offer summary graphs.
	 * @param measureAttributes List of report measure filter type.
	 * @return Report filter.
	 */
	private ReportFilter createMeasureFilter(ArrayList measureAttributes) {
		
		ReportFilter reportFilter = new ReportFilter();
		reportFilter.setReportFilterType(ReportFilterType.MEASURE);
		ArrayList filterValues = new ArrayList();
		for(int i=0; i<measureAttributes.size(); i++) {
			
			ReportMeasureFilterType measureAttribute = (ReportMeasureFilterType) measureAttributes.get(i);
			ReportFilterValue filterValue = new ReportFilterValue();
			// Measure filter values carry only the measure code as their id. No name is set.
			filterValue.setId(measureAttribute.getCode());
			filterValues.add(filterValue);
		}
		reportFilter.setFilterValues(filterValues);
		
		return reportFilter;
	}
	
	/**
	 * Builds a list of report measure filter type based on the specified measure attributes of interest.
	 * @param useSecondaryObjective Whether a secondary objective is used.
	 * @param roiDefined Whether ROI is defined.
	 * @return An array list containing report measure filter objects.
	 */
	private ArrayList getMeasureAttributes(boolean useSecondaryObjective, boolean roiDefined) {
		
		// The order is fixed as objective, optional secondary objective, offers, then optional
		// ROI. For example, with both flags true the list is OBJECTIVE, SECONDARY_OBJECTIVE,
		// OFFERS, ROI; with both false it is OBJECTIVE, OFFERS.
		ArrayList measureAttributes = new ArrayList();
		measureAttributes.add(ReportMeasureFilterType.OBJECTIVE);
		if(useSecondaryObjective) {
			measureAttributes.add(ReportMeasureFilterType.SECONDARY_OBJECTIVE);
		}
		measureAttributes.add(ReportMeasureFilterType.OFFERS);
		if(roiDefined) {
			measureAttributes.add(ReportMeasureFilterType.ROI);
		}
		
		return measureAttributes;
	}
	
	/**
	 * Constructs a constraint filter from the specified list of report filter values.
	 * @param filterValues List of report filter values.
	 * @return ReportFilter object for constraints.
	 */
	private ReportFilter createConstraintFilter(List filterValues) {
		
		ReportFilter constraintFilter = new ReportFilter();
		constraintFilter.setReportFilterType(ReportFilterType.CONSTRAINT);
		// The list from the constraint query is handed to the filter as it is. No new list is
		// built here.
		constraintFilter.setFilterValues(filterValues);
		
		return constraintFilter;
	}
}
