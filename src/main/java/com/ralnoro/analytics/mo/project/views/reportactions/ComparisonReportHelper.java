/*
 * Builds and opens a comparison report for a list of selected scenarios. createComparisonReport
 * derives the scenario ids from the list, and for report types other than the constraint and
 * objective summary tables it also derives input data ids and the ROI and secondary objective
 * flags. It then runs a RetrieveComparisonReportRunnable in a progress dialog and inspects the
 * result. Warnings and errors carried by the report are turned from SAS message codes into
 * resource bundle messages, a valid report is recorded in ComparisonReportRepository and opened in
 * an editor, and a failed runnable is reported with its exception text.
 */
package com.ralnoro.analytics.mo.project.views.reportactions;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.MessagesResourceBundle;
import com.ralnoro.analytics.mo.model.report.Report;
import com.ralnoro.analytics.mo.model.report.ReportType;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.scenario.reports.editor.ComparisonReportEditorModel;
import com.ralnoro.analytics.mo.util.SASMessageCodesToJavaI18NMessageKeysConverter;
import com.ralnoro.analytics.mo.util.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;

public class ComparisonReportHelper {
		
	// NLS variable declarations
	public static final String ERROR = Messages.ComparisonReportHelper_COMPARISON_REPORT_HELPER_ERROR_txt;
	/**
	 * Used as a resource bundle key, not as display text, when the converter finds no key for a
	 * SAS message code.
	 */
	public static final String DEFAULT_GENERIC_ERROR_MESSAGE_KEY = Messages.ComparisonReportHelper_COMPARISON_REPORT_CANNOT_DISPLAY_REPORT_3_txt;
	/**
	 * MessageFormat pattern whose first argument receives the exception text in
	 * displayExceptionMessage.
	 */
	public static final String THE_FOLLOWING_ERROR_OCCURRED_1 = Messages.ComparisonReportHelper_COMPARISON_REPORT_HELPER_ERROR_MESSAGE_fmt_txt;
		
	/**
	 * Must be called on the UI thread, because Display.getCurrent() supplies the parent shell for
	 * every dialog. Every element of scenarios is cast to Scenario. Exceptions from the progress
	 * dialog and from opening the editor are passed on to the caller.
	 */
	public static void createComparisonReport(IWorkbenchWindow workbenchWindow, List scenarios, ReportType reportType) throws InvocationTargetException, InterruptedException, PartInitException {
		int[] scenarioIds = getScenarioIds(scenarios);	
		RetrieveComparisonReportRunnable runnable = null;
		
		// The summary tables need only the scenario ids. Other report types also get an input data
		// id array that is parallel to scenarioIds, so index i describes the same scenario in
		// both.
		if (!reportType.isConstraintSummaryTable() && !reportType.isObjectiveSummaryTable()) {
			int[] inputDataIds = getInputDataIds(scenarios);
			// For example, with one imported scenario that has an ROI formula and Compute ROI set,
			// and one optimized scenario without them, the flag is false, because imported
			// scenarios are ignored.
			boolean roiDefined = isRoiDefined(scenarios);
			boolean useSecondaryObjective = isUseSecondaryObjective(scenarios);			
			runnable = new RetrieveComparisonReportRunnable(reportType, scenarioIds, inputDataIds, useSecondaryObjective, roiDefined);
		}
		else {
			runnable = new RetrieveComparisonReportRunnable(reportType, scenarioIds);
		}
		
		ProgressMonitorDialog dialog = new ProgressMonitorDialog(Display.getCurrent().getActiveShell());			
		// fork=true runs the runnable outside the UI thread, and cancelable=false hides the Cancel
		// button. run returns only after the runnable has finished, so the result can be read just
		// below.
		dialog.run(true, false, runnable);
			
		if (runnable.isSuccess()) {
			Report report = runnable.getReport();
			if (report != null) {
				if (report.isValid()) {
					// The warning dialog is modal and blocks until it is dismissed. The report is
					// still recorded and opened afterwards.
					if (report.containsWarning()) {
						String sasMessageCode = report.getWarningMessageKey();
						String message = getMessage(sasMessageCode);		
						MessageDialog.openWarning(Display.getCurrent().getActiveShell(), ERROR, message);
					}
					
					ComparisonReportRecord record = new ComparisonReportRecord();
					record.setReportType(reportType);
					record.setScenarioIds(scenarioIds);
						
					// The repository hands out sequential ids starting at 0. The editor model
					// receives this id, which ties the opened editor to the stored record.
					int comparisonReportId = ComparisonReportRepository.getInstance().add(record);
						
					ComparisonReportEditorModel editorModel = new ComparisonReportEditorModel(comparisonReportId, report, scenarios);
					// This string must match a registered editor id, otherwise openEditor throws
					// PartInitException to the caller.
					workbenchWindow.getActivePage().openEditor(editorModel, "com.ralnoro.analytics.mo.scenario.reports.editor");
				}
				else {								
					// An invalid report only produces an error dialog: no record is added and no
					// editor is opened.
					String sasMessageCode = report.getErrorMessageKey();
					String message = getMessage(sasMessageCode);		
					MessageDialog.openError(Display.getCurrent().getActiveShell(), ERROR, message);
				}	
			}
		}	
		else {
			displayExceptionMessage(runnable.getException().toString());			
		}
	}
	
	/**
	 *Get the Human-readable message using the key from the resource bundle.
	 *
	 * 	@param sasMessageCode - The SAS message code to convert to the key used by
	 * 							 the resource bundle. 
	 *	@return The human-readable message.
	 */
	private static String getMessage(String sasMessageCode) {					
		// When the converter yields an empty key, the generic message is shown instead of looking
		// up an empty key.
		String messageKey = SASMessageCodesToJavaI18NMessageKeysConverter.getMessageKey(sasMessageCode);
		String message = "";
		if (StringUtil.isEmpty(messageKey)) {													
			message = MessagesResourceBundle.getInstance().getMessage(DEFAULT_GENERIC_ERROR_MESSAGE_KEY);									
		}
		else {
			message =  MessagesResourceBundle.getInstance().getMessage(messageKey);
		}
		return message;
	}
	
	/**
	 * Display the error message to the screen
	 * @param message
	 */
	private static void displayExceptionMessage(String message) {
		// The one-element array fills placeholder {0} of the pattern.
		String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED_1, new String[] { message });
		MessageDialog.openError(Display.getCurrent().getActiveShell(), ERROR, errorMessage);		
	}
	
	
	/**
	 * Get the list of scenario Ids
	 * @param scenarios
	 * @return
	 */
	private static int[] getScenarioIds(List scenarios) {
		// The ids keep list order, and an empty list gives an empty array.
		int[] scenarioIds = new int[scenarios.size()];
		for (int i = 0; i < scenarios.size(); i++) {
			Scenario scenario = (Scenario) scenarios.get(i);
			scenarioIds[i] = scenario.getId();
		}
		return scenarioIds;
	}
	
	/**
	 * Checks if ROI is defined for at least one scenario.
	 * It looks at the scenario properties (ROI formula and Compute ROI?) and 
	 * only includes those scenarios that are not imported.
	 * @return
	 */
	private static boolean isRoiDefined(List scenarios) {
		boolean roiDefined = false;
		for (int i = 0; i < scenarios.size(); i++) {
			Scenario scenario = (Scenario) scenarios.get(i);
			// All three conditions must hold for one scenario, and the loop stops at the first
			// scenario that meets them.
			if (scenario.getOptimizationParameters().isRoiFormulaDefined() 
					&& scenario.getOptimizationParameters().isComputeRoi()
					&& !scenario.getStatus().isImported()) {
				roiDefined = true;
				break;
			}
		}
		return roiDefined;
	}
	
	/**
	 * Checks if at least one non-imported scenario uses a secondary objective.
	 * @return
	 */
	private static boolean isUseSecondaryObjective(List scenarios) {
		boolean useSecondaryObjective = false;
		for (int i = 0; i < scenarios.size(); i++) {
			Scenario scenario = (Scenario) scenarios.get(i);
			// The loop stops at the first non-imported scenario that uses a secondary objective.
			if (scenario.getOptimizationParameters().isUseSecondaryObjective()
					&& !scenario.getStatus().isImported()) {
				useSecondaryObjective = true;
				break;
			}
		}
		return useSecondaryObjective;
	}
	
	/**
	 * Get the input data Ids of the scenarios
	 * @param scenarios
	 * @return
	 */
	private static int[] getInputDataIds(List scenarios) {
		int[] inputDataIds = new int[scenarios.size()];
		for (int i = 0; i < scenarios.size(); i++) {
			Scenario scenario = (Scenario) scenarios.get(i);
			inputDataIds[i] = scenario.getInputDataId();
		}
		return inputDataIds;
	}
}
