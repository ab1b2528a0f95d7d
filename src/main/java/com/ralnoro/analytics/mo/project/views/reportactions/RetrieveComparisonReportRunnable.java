package com.ralnoro.analytics.mo.project.views.reportactions;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.report.Report;
import com.ralnoro.analytics.mo.model.report.ReportFontPreferences;
import com.ralnoro.analytics.mo.model.report.ReportType;
import com.ralnoro.analytics.mo.services.IScenarioService;
import com.ralnoro.analytics.mo.services.ServicesManager;
import com.ralnoro.analytics.mo.ui.labels.ReportFonts;

import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * The runnable that calls the scenario service to create a comparison report
 * for the given scenarios.
 */
public class RetrieveComparisonReportRunnable implements IRunnableWithProgress {
  public static final String CREATING_COMPARISON_REPORT = Messages.RetrieveComparisonReportRunnable_RETRIEVE_COMPARISON_RPT_RUNNABLE_PROGRESS_MESSAGE_txt; 
  
  private ReportType reportType;     // Type of new report
  private int[] scenarioIds;         // Ids of scenarios to create report from
  /**
   * This stays null when the two-argument constructor is used. Only the offer summary table and
   * graph branches pass it to the service.
   */
  private int[] inputDataIds;        // Ids of input data, required by some report types 
  /**
   * This flag and roiDefined are read only by the offer summary graph branch. Both default to
   * false with the short constructor.
   */
  private boolean useSecondaryObjective;
  private boolean roiDefined;
  
  private Report report;             // New report
  private Exception exception;       // Exception that can occur
  
  /**
   * Constructs an instance of RetrieveComparisonReportRunnable
   * @param reportType the ReportType
   * @param scenarioIds the array of scenarios to create a comparison report
   */
  public RetrieveComparisonReportRunnable(ReportType reportType, int[] scenarioIds) {
    this.reportType = reportType;
    this.scenarioIds = scenarioIds;   
  }
  
  /**
   * Constructs an instance of RetrieveComparisonReportRunnable
   * @param reportType the ReportType
   * @param scenarioIds the array of scenarios to create a comparison report
   * @param inputDataIds the array of input data ids
   * @param useSecondaryObjective is the secondary objective used to weight scenarios
   * @param roiDefined true if cost are defined and Return on Investment should be included in the Results 
   */
  public RetrieveComparisonReportRunnable(ReportType reportType, int[] scenarioIds, int[] inputDataIds,
      boolean useSecondaryObjective, boolean roiDefined) {
    // Chained so that reportType and scenarioIds are assigned identically by both constructors.
    this(reportType, scenarioIds);
    this.inputDataIds = inputDataIds;
    this.useSecondaryObjective = useSecondaryObjective;
    this.roiDefined = roiDefined;
  }
  
  /*
   * @see org.eclipse.jface.operation.IRunnableWithProgress#run(org.eclipse.core.runtime.IProgressMonitor)
   */
  public void run(IProgressMonitor monitor) throws InvocationTargetException,InterruptedException {
    // The total is UNKNOWN because the single service call reports no intermediate progress.
    monitor.beginTask(CREATING_COMPARISON_REPORT, IProgressMonitor.UNKNOWN);   
    // Failures are stored instead of thrown, so this method never raises InvocationTargetException
    // for them. Callers must check isSuccess afterwards.
    createReport();       
    monitor.done();
  }

  /*
   * Attempts to create the comparison report for the selected scenarios and ReportType.
   */
  private void createReport() {
    try {
      // Get the scenario service from the Services manager.
      IScenarioService scenarioService = ServicesManager.getInstance().getScenarioService();
      
      // Get the user's current locale
      Locale locale = Locale.getDefault();
      
      // Get the report font preferences
      ReportFontPreferences preferences = ReportFonts.getReportFontPreferences();
      
      // If reportType matches none of the four branches, report stays null and no exception is
      // recorded.
      if (reportType.isConstraintSummaryTable()) {
        // Locale and font preferences are passed only to the constraint and objective summary
        // table reports.
        report = scenarioService.createConstraintSummaryTableComparisonReport(
                     scenarioIds, locale, preferences);
      }
      else if (reportType.isObjectiveSummaryTable()) {
        report = scenarioService.createObjectiveSummaryTableComparisonReport(
                     scenarioIds, locale, preferences);
      }      
      else if (reportType.isOfferSummaryTable()) {
        report = scenarioService.createOfferSummaryTableComparisonReport(
                     scenarioIds, inputDataIds);        
      }
      else if (reportType.isOfferSummaryGraph()) {
        report = scenarioService.createOfferSummaryGraphComparisonReport(
                     scenarioIds, inputDataIds, useSecondaryObjective, roiDefined);
      }
      
    } 
    catch (MOException e) {
      e.printStackTrace();
      // Only MOException is captured. Other runtime exceptions propagate out of run.
      exception = e;
    }      
  }
    
  /**
   * Returns success false if unable to create the report
   * @return boolean true the report was successfully created.
   */
  public boolean isSuccess() {
    // This also returns true before run has executed, or when no branch matched. In those cases
    // getReport returns null.
    return (exception == null ? true : false);
  }
  
  /**
   * Reference to the exception that occurred during report creation.
   * @return the exception that occurred during report creation
   */
  public Exception getException() {
    return exception;
  }
  
  /**
   * The report.
   * @return the report created
   */
  public Report getReport() {
    return report;
  }
  
}
