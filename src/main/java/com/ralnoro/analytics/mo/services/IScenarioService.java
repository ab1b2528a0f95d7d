/*
 * Declares the scenario operations: creating, copying, renaming, saving and deleting scenarios,
 * and listing optimization jobs. It also covers scheduling and running optimizations, promoting
 * and publishing solutions, building comparison reports, and exporting and importing scenarios.
 * Most methods address a scenario by integer id and declare MOException, but the two
 * stopOptimization overloads declare none. Several listings return raw ArrayList or List, so
 * callers cast the elements.
 */
package com.ralnoro.analytics.mo.services;

import com.ralnoro.analytics.mo.exceptions.CampaignGroupLockedException;
import com.ralnoro.analytics.mo.exceptions.CampaignGroupNoEditPermissionException;
import com.ralnoro.analytics.mo.exceptions.LibraryAlreadyExistsException;
import com.ralnoro.analytics.mo.exceptions.MAException;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.exceptions.SASCodeFailedException;
import com.ralnoro.analytics.mo.model.measure.ValidateMeasureRequest;
import com.ralnoro.analytics.mo.model.measure.ValidateMeasureResult;
import com.ralnoro.analytics.mo.model.publish.PublishReportsRequest;
import com.ralnoro.analytics.mo.model.report.CreateReportRequest;
import com.ralnoro.analytics.mo.model.report.CreateReportResult;
import com.ralnoro.analytics.mo.model.report.Report;
import com.ralnoro.analytics.mo.model.report.ReportFilter;
import com.ralnoro.analytics.mo.model.report.ReportFontPreferences;
import com.ralnoro.analytics.mo.model.report.ReportType;
import com.ralnoro.analytics.mo.model.requests.OptimizeMessageRequest;
import com.ralnoro.analytics.mo.model.scenario.CopyScenarioResult;
import com.ralnoro.analytics.mo.model.scenario.CreateScenarioResult;
import com.ralnoro.analytics.mo.model.scenario.ExportFileStatus;
import com.ralnoro.analytics.mo.model.scenario.ImportScenarioResults;
import com.ralnoro.analytics.mo.model.scenario.OptimizationJob;
import com.ralnoro.analytics.mo.model.scenario.PromotedSolutionEmailNotificationResult;
import com.ralnoro.analytics.mo.model.scenario.PromotedSolutionResult;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.model.scenario.ScenarioStatus;
import com.ralnoro.analytics.mo.model.storedprocess.ImportSolutionResult;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValueDO;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public interface IScenarioService {

	boolean isNameUnique(String name, int projectId) throws MOException;

	String getScenarioName(int scenarioId) throws MOException;

	ScenarioStatus getScenarioStatus(int scenarioId) throws MOException;

    /**
     * The boolean tells the implementation whether histograms and formatted measures are created
     * along with the scenario.
     */
    CreateScenarioResult createScenario(Scenario scenario, boolean createHistogramsAndDateOfficeFormattedMeasures) throws MOException;

    /**
     * The source scenario is named by id and the target by destinationProjectId, so a copy can be
     * placed in another project.
     */
    CopyScenarioResult copyScenario(int id, String implementation, String name, int destinationProjectId, int userId) throws MOException;

    void renameScenario(Scenario scenario, String name, String description) throws MOException;

    StoredProcessReturnValueDO deleteScenarios(List ids) throws MOException;

    String getProjectNameUsingScenarioId(int scenarioId) throws MOException;

    Scenario getScenario(int id) throws MOException;

    /**
     * This overload also takes the input data id, a Locale and font preferences, the same kinds of
     * inputs the comparison report methods use.
     */
    Scenario getScenario(int id, int inputDataId, Locale locale, ReportFontPreferences reportFontPreferences) throws MOException;

    /**
     * Job listings come in pairs, mine plus shared or mine only, and each pair has an overload
     * that takes a sort direction string.
     */
    ArrayList getMyAndSharedOptimizationJobs() throws MOException;

    ArrayList getMyOptimizationJobs() throws MOException;

    ArrayList getMyAndSharedOptimizationJobs(String sortDirection) throws MOException;

    ArrayList getMyOptimizationJobs(String sortDirection) throws MOException;

    /**
     * Scheduled jobs follow the same pattern, split into all jobs and the caller's own.
     */
    ArrayList getAllScheduledOptimizationJobs() throws MOException;

    ArrayList getMyScheduledOptimizationJobs() throws MOException;

    ArrayList getAllScheduledOptimizationJobs(String sortDirection) throws MOException;

    ArrayList getMyScheduledOptimizationJobs(String sortDirection) throws MOException;

    void updateScenarioStatusForScheduledJobsCanceledInSMC() throws MOException;

    ArrayList getInputDataMeasures(int inputDataId) throws MOException;

    ArrayList getNumericInputDataMeasures(int inputDataId) throws MOException;

    /**
     * Prepopulated constraints and contact policies are keyed by the input data id rather than by
     * a scenario id.
     */
    ArrayList getPrepopulatedConstraints(int inputDataId) throws MOException;

    /**
     * Returns bare int ids of constraints for the given scenario rather than constraint objects.
     */
    int[] getInfeasibleConstraintIds(int scenarioId) throws MOException;

    ArrayList getPrepopulatedContactPolicies(int inputDataId) throws MOException;

    ArrayList getPrepopulatedBlockingContactPolicies(int inputDataId) throws MOException;

    StoredProcessReturnValueDO saveScenario(Scenario scenario) throws MOException;

    StoredProcessReturnValueDO validateDeleteMeasure(Scenario scenario, String measureName) throws MOException;

    /**
     * Besides MOException it declares SASCodeFailedException, so callers can handle a failure of
     * SAS code separately.
     */
    ValidateMeasureResult validateCalculatedMeasure(ValidateMeasureRequest validationRequest) throws MOException, SASCodeFailedException;

    /**
     * Promotion declares MA, campaign group locking and permission exceptions alongside
     * MOException. Its PromotedSolutionResult is what sendPromotedSolutionEmailNotification takes
     * next, together with the promoted solution id.
     */
    PromotedSolutionResult promoteScenario(int scenarioId, String libName, String promotedSolutionName) throws MOException, MAException, CampaignGroupLockedException, CampaignGroupNoEditPermissionException;

    PromotedSolutionEmailNotificationResult sendPromotedSolutionEmailNotification(int promotedSolutionId, PromotedSolutionResult promotedSolutionResult) throws MOException, MAException;

    boolean isOlapCubeNameUnique(String name) throws MOException;

    /**
     * publishSolution can throw LibraryAlreadyExistsException in addition to MOException, and it
     * takes a newDataSource flag and two further strings.
     */
    StoredProcessReturnValueDO publishSolution(int id, String implementation, String name, boolean newDataSource, String unsupportedParameter1, String unsupportedParameter2) throws MOException, LibraryAlreadyExistsException;

    StoredProcessReturnValueDO createBatchProgram(int id) throws MOException;

    ImportSolutionResult importSolution(String solutionTempStorageLocationPath, String libraryMetadataUri, String name, int projectId) throws MOException;

    StoredProcessReturnValueDO resetJobFlowId(int scenarioId) throws MOException;

    /**
     * Scheduling info is saved with a Calendar start time, while rescheduleOptimization takes a
     * Timestamp. cancelScheduledOptimization needs the scenario id and the job name.
     */
    StoredProcessReturnValueDO saveScheduledScenarioOptimizationInfo(int scenarioId, String jobDeploymentUtilitiesOSJobId, boolean updateJobStatus, Calendar startTime) throws MOException;

    StoredProcessReturnValueDO cancelScheduledOptimization(int scenarioId, String jobName) throws MOException;

    StoredProcessReturnValueDO rescheduleOptimization(int scenarioId, boolean updateJobStatus, Timestamp startTime) throws MOException;

    String getLogFileContent(OptimizationJob scheduledOptimizationJob) throws MOException;

    /**
     * Report building is split into steps: a request yields an XML document, report types come
     * from scenario and report id arrays, and filters come from the same request type.
     */
    CreateReportResult createReportXMLDocument(CreateReportRequest request) throws MOException;

    ReportType[] createReportTypes(int[] scenarioIds, int[] reportIds) throws MOException;

    ReportFilter[] createReportFilters(CreateReportRequest report) throws MOException;

    void publishReports(PublishReportsRequest publishReportRequest) throws MOException;

    /**
     * Comparison reports take an array of scenario ids. The constraint and objective variants also
     * take a locale and fonts, while the offer variants take replaceable object ids instead.
     */
    Report createConstraintSummaryTableComparisonReport(int[] scenarioIdArray, Locale locale, ReportFontPreferences reportFontPreferencesObject) throws MOException;

    Report createObjectiveSummaryTableComparisonReport(int[] scenarioIdArray, Locale locale, ReportFontPreferences reportFontPreferencesObject) throws MOException;

    Report createOfferSummaryTableComparisonReport(int[] scenarioIds, int[] replaceableObjectIds) throws MOException;

    /**
     * The withValues and withLabels flags choose whether values and labels appear on the graph.
     */
    Report createOfferSummaryGraphComparisonReport(int[] scenarioIdArray, int[] replaceableObjectIds, boolean withValues, boolean withLabels) throws MOException;

    ArrayList getRefreshMessages(int restFulInputDataId) throws MOException;

    String getInputDataLibraryName(int inputDataId) throws MOException;

    int getInputDataId(int scenarioId) throws MOException;

    boolean isScenarioLoadedBeforeRefreshStarted(Timestamp optimizeNowRequestTime, int scenarioId) throws MOException;

    boolean isScenarioBeingOptimized(int scenarioId) throws MOException;

    String getJobFlowId(int scenarioId) throws MOException;

    /**
     * Starts an optimization from an OptimizeMessageRequest. The stopOptimization overloads below
     * take either a list or a single scenario id.
     */
    void optimize(OptimizeMessageRequest request) throws MOException;

    void cancelOptimizationJobSchedule(List scheduledJobs) throws MOException;

    void stopOptimization(List scenarioIds);

    void stopOptimization(int scenarioId);

    /**
     * Maps an array of scenario ids to input data ids, and getInputDataId is the single-id form.
     */
    int[] getInputDataIds(int[] scenarioIds) throws MOException;

    boolean isScenarioRunningInOptimizeNow(int scenarioId) throws MOException;

    /**
     * Returns names of users who have tasks in progress that use the given input data id.
     */
    List<String> getUserNamesWithTasksInProgressUsingInputData(int dataId) throws MOException;

    // builds the export file content for the scenario
    List<Byte> createExportFileContent(int scenarioId) throws MOException;

    // checks whether the content of the bytes list is a valid export file and returns its status
    ExportFileStatus validateExportFileType(List<Byte> fileContentBytes) throws MOException;

    /**
     * The path given is the full path of the last uploaded import file.
     */
    void deleteImportScenarioUploadDirectory(String fullPathToLastImportFileUploaded) throws MOException;

    /**
     * allowOverwriteSolutionTables tells whether existing solution tables may be replaced. The
     * scenario comes from the XML file path and is placed in projectId under the given name and
     * description.
     */
    ImportScenarioResults importScenario(boolean allowOverwriteSolutionTables, String fullPathToXMLFile, String scenarioName, String scenarioDescription, int projectId) throws MOException;
}
