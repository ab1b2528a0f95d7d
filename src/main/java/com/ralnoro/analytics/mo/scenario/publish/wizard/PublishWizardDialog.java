package com.ralnoro.analytics.mo.scenario.publish.wizard;

import com.ralnoro.analytics.mo.CommonMessages;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.MessagesResourceBundle;
import com.ralnoro.analytics.mo.exceptions.RefreshInProgressException;
import com.ralnoro.analytics.mo.inputdata.wizard.ISaveDataToModelWizardPage;
import com.ralnoro.analytics.mo.model.inputdata.TasksInProgressDO;
import com.ralnoro.analytics.mo.model.report.CreateReportRequest;
import com.ralnoro.analytics.mo.model.report.CreateReportResult;
import com.ralnoro.analytics.mo.model.report.Report;
import com.ralnoro.analytics.mo.model.report.ReportFilter;
import com.ralnoro.analytics.mo.model.report.ReportType;
import com.ralnoro.analytics.mo.scenario.reports.ReportHelper;
import com.ralnoro.analytics.mo.scenario.runnables.RetrieveReportFiltersRunnable;
import com.ralnoro.analytics.mo.scenario.runnables.RetrieveReportTypesRunnable;
import com.ralnoro.analytics.mo.scenario.runnables.RetrieveReportXmlDocumentRunnable;
import com.ralnoro.analytics.mo.ui.labels.ReportFonts;
import com.ralnoro.analytics.mo.ui.model.Session;
import com.ralnoro.analytics.mo.util.CheckRefreshOptimizeNowTasksInProgressUtil;
import com.ralnoro.analytics.mo.util.DisplayRefreshOptimizeNowInProgressMessageUtil;
import com.ralnoro.analytics.mo.util.SASMessageCodesToJavaI18NMessageKeysConverter;
import com.ralnoro.analytics.mo.util.StringUtil;

import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * The wizard dialog for the publish scenario wizard.<br>
 * This wizard dialog simply overrides the <code>nextPressed()</code> method so it can handle
 * loading/saving data to the model itself and decide which page to show next.
 *
 */
public class PublishWizardDialog extends WizardDialog
{
    /**
     * These constants resolve their localized text once, when the class is initialized. The last
     * one reuses the comparison report helper's cannot-display message.
     */
    public static final String THE_FOLLOWING_ERROR_OCCURRED_1 = Messages.PublishWizardDialog_PUBLISH_WIZ_DIALOG_ERROR_MESSAGE_fmt_txt;
    public static final String ERROR = Messages.PublishWizardDialog_PUBLISH_WIZ_DIALOG_ERROR_txt;
    public static final String NO_BINDING_CONSTRAINTS = Messages.PublishWizardDialog_PUBLISH_WIZ_DIALOG_MESSAGE_DIALOG_MSG_txt;
    public static final String THE_SELECTED_SCENARIO_CONTAINS_NO_BINDING_CONSTRAINTS_SO_A_SENSITIVITY_ANALYSIS_GRAPH_CANNOT_BE_CREATED = Messages.PublishWizardDialog_PUBLISH_WIZ_DIALOG_NO_BINDING_CONSTRAINSTS_ERROR_txt;
    public static final String CANNOT_CREATE_REPORT = Messages.ComparisonReportHelper_COMPARISON_REPORT_CANNOT_DISPLAY_REPORT_3_txt;

    /**
     * Constructor.
     *
     * @param parent  the parent shell.
     * @param wizard  the publish wizard.
     */
    public PublishWizardDialog(Shell parent, IWizard wizard)
    {
        super(parent, wizard);
    }

    /**
     * Returns the associated publish wizard.
     *
     * @return the associated publish wizard.
     */
    public PublishWizard getPublishWizard()
    {
        // The cast assumes the constructor was given a PublishWizard; any other IWizard throws
        // ClassCastException here. Every process method below goes through this.
        return (PublishWizard)super.getWizard();
    }

    /**
     * Handles NEXT button press event handling on the publish wizard.<br>
     * This method will save the data to the model and invoke the next control
     * to continue.
     */
    protected void nextPressed()
    {
        // Each of the first three branches picks its own next page. Only the last branch falls
        // back to the wizard's default ordering. Any other page must implement
        // ISaveDataToModelWizardPage, or the cast there throws ClassCastException. Its data is
        // saved before super.nextPressed() moves on.
        IWizardPage current = this.getCurrentPage();

        if (current instanceof SelectScenariosPage)
        {
            // Process the page as described above, but then show the report selection page
            SelectScenariosPage page = (SelectScenariosPage)current;

            this.processSelectScenariosPage(page);
        }
        else if (current instanceof SelectReportPage)
        {
            // Process the page as described above, then the next page depends on the selection
            SelectReportPage page = (SelectReportPage)current;

            this.processSelectReportPage(page);
        }
        else if (current instanceof SelectReportFilterPage)
        {
            // Process the page as described above, but then show the report confirmation page
            SelectReportFilterPage page = (SelectReportFilterPage)current;

            this.processSelectReportFilterPage(page);
        }
        else
        {
            // Default to super's implementation
            ((ISaveDataToModelWizardPage)current).saveDataToModel();
            super.nextPressed();
        }
    }

    //---------------------------------------------------------------------------------------------
    //  Private helper methods for processing wizard pages and dialog flow
    //---------------------------------------------------------------------------------------------

    /**
     * Processes the page by saving the data to the model, and then shows the <code>Select Report Type</code>
     * page which happens to be next.
     *
     * @param page  the current page that was just acted upon.
     */
    private void processSelectScenariosPage(SelectScenariosPage page)
    {
        // The page data is saved first and kept even if a later step fails. Report types are
        // loaded before showPage, so a retrieval failure leaves the wizard on the scenario page
        // with a dialog shown. No exception escapes this method.
        try
        {
            // Save the data on the page
            page.saveDataToModel();

            // Grab the next page we need to show, load it up, then show it
            IWizardPage nextPage = this.getWizard().getPage("SelectReportPage");

            // This runs in a forked thread and blocks here until the runnable finishes. Failures
            // arrive as exceptions from createReportTypes.
            ReportType[] reportTypes = this.createReportTypes();
            ((SelectReportPage)nextPage).loadReportTypes(reportTypes);

            this.showPage(nextPage);
        }
        catch(Exception e)
        {
            // A refresh in progress is shown as information rather than an error, naming the input
            // data being refreshed. Any other exception is shown through the generic error format
            // using getMessage(); a null message appears as "null".
            if (e instanceof RefreshInProgressException)
            {
                String inputDataName = ((RefreshInProgressException)e).getInputDataName();
                String title = Messages.Refresh_IN_PROGRESS_CANNOT_PERFORM_TASK_TITLE_txt;
                String message = MessageFormat.format(Messages.Refresh_IN_PROGRESS_CANNOT_PERFORM_TASK_fmt_txt, new String[]{inputDataName});
                MessageDialog.openInformation(Display.getCurrent().getActiveShell(), title, message);
            }
            else
            {
                String errorMessage = MessageFormat.format(Messages.GenericMessage_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt, new String[] { e.getMessage() });
                MessageDialog.openError(Display.getCurrent().getActiveShell(), Messages.GenericMessage_ERROR_TITLE_txt, errorMessage);
            }
        }
    }

    /**
     * Processes the page by saving the data to the model, and may have to invoke processing steps.<br>
     * <p>
     * <ul>
     *   <li>If the selected report type contains filters, the <code>Select Report Filter</code>
     *       page must be shown.</li>
     *   <li>If the user selects any other type of report, the publishing steps are fired and the <code>Publish
     *       Confirmation</code> page is shown.</li>
     * </ul>
     *
     * @param page  the current page that was just acted upon.
     */
    private void processSelectReportPage(SelectReportPage page)
    {
        // On every path that does not reach showPage, the wizard stays on the report type page.
        // All exceptions end in a dialog here.
        try
        {
            // Save the data on the page
            page.saveDataToModel();

            // Process the next page we need to show, load it up, then show it
            IWizardPage nextPage = null;
            PublishWizard wizard = this.getPublishWizard();
            Report model = wizard.getModel().getReport();

            // Report types with filters go through the filter page, and their refresh check
            // happens in processSelectReportFilterPage. Other types check running tasks and create
            // the report right here.
            if (model.getReportType().containsFilters())
            {
                // Create the report filters
                ReportFilter[] reportFilters = this.createReportWithFilters();
                // createReportWithFilters returns null after showing its own error dialog, and an
                // empty array when there are no binding constraints. In both cases the wizard
                // stays on this page; only the empty array shows the no-binding-constraints notice.
                if (reportFilters == null || reportFilters.length == 0) // 0 == no binding constraints
                {
                    String message = THE_SELECTED_SCENARIO_CONTAINS_NO_BINDING_CONSTRAINTS_SO_A_SENSITIVITY_ANALYSIS_GRAPH_CANNOT_BE_CREATED;
                    if (reportFilters != null)
                        MessageDialog.openInformation(this.getShell(), NO_BINDING_CONSTRAINTS, message);
                }
                else
                {
                    model.setReportFilters(reportFilters);

                    // Display the report filters page. Note, if we could not get the report filters
                    // an error message was presented and the wizard is left on the report type page.
                    nextPage = this.getWizard().getPage("SelectFilterPage");
                    ((SelectReportFilterPage)nextPage).loadFilters();

                    this.showPage(nextPage);
                }
            }
            else
            {
            	// Refresh or optimize-now tasks on the input data are checked before any report
            	// request. If one is running, a message is shown and no report is created.
            	int[] inputDataIds = this.getPublishWizard().getModel().getInputDataIds();
            	List<TasksInProgressDO> 	tasksInProgressList = CheckRefreshOptimizeNowTasksInProgressUtil.getTasksInProgress(inputDataIds);
            	
				if (isTasksInProgress(tasksInProgressList))
				{	
					// Only the first entry with tasks in progress is reported; the rest are
					// skipped.
					for (int i = 0; i < tasksInProgressList.size(); i++)
                    {
                    	TasksInProgressDO tasksInProgress = tasksInProgressList.get(i);
                    	
                    	if (tasksInProgress.isTasksInProgress())
                    	{
	                    	// Found a refresh or optimize now in progress so display the message
                    		DisplayRefreshOptimizeNowInProgressMessageUtil.displayTaskInProgressMessage(tasksInProgress);
	
	                		// Once we show one message, break out the loop
	                		break;
                    	}
                    }	
				}
				else
				{
	                // Create the non-filtered report
	                CreateReportResult createReportResult = this.createReportXMLDocument(model);
	                // A result without a created report means the server reported an error instead
	                // of throwing. A RefreshInProgressException would have gone to the catch
	                // below.
	                if (createReportResult.isReportCreated()) // if the report was successfully created
	                {
	                    // Apply the document as an XML string to the report model
	                    String reportXMLDocument = createReportResult.getReportXMLDocument();
	                    model.setReportXMLDocument(reportXMLDocument);
	
	                    // Display the report confirmation page
	                    nextPage = this.getWizard().getPage("ConfirmationPage");
	                    ((PublishWizardConfirmationPage)nextPage).displayReport(model);
	
	                    this.showPage(nextPage);
	                }
	                else // Otherwise, an error occurred (and was not a refresh in progress error)
	                {
	                	// We have an error to present - retrieve it from the result
	                	String sasErrorCode = createReportResult.getErrorKey();
	                	
	                	// With no error key, a generic cannot-create message is shown. Otherwise
	                	// the SAS code is mapped to a Java message key and looked up in the
	                	// resource bundle.
	                	if (StringUtil.isEmpty(sasErrorCode))	
	                	{
	                        String title = CommonMessages.ERROR_DIALOG_TITLE; 
	                        String message = CANNOT_CREATE_REPORT;
	    					MessageDialog.openError(Display.getCurrent().getActiveShell(),
	    													title,
	    													message);	                
	    				}
	    				else
	    				{
	    					String title = CommonMessages.ERROR_DIALOG_TITLE; 
	    					String javaErrorKey = SASMessageCodesToJavaI18NMessageKeysConverter.getMessageKey(sasErrorCode);
	    					String message = MessagesResourceBundle.getInstance().getMessage(javaErrorKey);
	    					MessageDialog.openError(Display.getCurrent().getActiveShell(),
	    													title,
	    													message);
	    				}
	                }
				}
            }
        }
        catch(Exception e)
        {
            if (e instanceof RefreshInProgressException)
            {
                String inputDataName = ((RefreshInProgressException)e).getInputDataName();
                String title = Messages.Refresh_IN_PROGRESS_CANNOT_PERFORM_TASK_TITLE_txt;
                String message = MessageFormat.format(Messages.Refresh_IN_PROGRESS_CANNOT_PERFORM_TASK_fmt_txt, new String[]{inputDataName});
                MessageDialog.openInformation(Display.getCurrent().getActiveShell(), title, message);
            }
            else
            {
                String errorMessage = MessageFormat.format(Messages.GenericMessage_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt, new String[]{e.getMessage()});
                MessageDialog.openError(Display.getCurrent().getActiveShell(), Messages.GenericMessage_ERROR_TITLE_txt, errorMessage);
            }
        }
    }

	/**
	 * Returns true at the first entry with tasks in progress, and false for an empty list. A null
	 * list throws NullPointerException.
	 */
	private boolean isTasksInProgress(List<TasksInProgressDO> tasksInProgressList) {
		
		boolean inProgress = false;
		
		for (int i = 0; i < tasksInProgressList.size(); i++)
        {
			TasksInProgressDO tasksInProgress = tasksInProgressList.get(i);
			
            if (tasksInProgress.isTasksInProgress())
            {
            	inProgress = true;
            	break;
            }
        }	
		
		return inProgress;
	}

    /**
     * Processes the page by saving the data to the model, and then shows the <code>Publish Confirmation</code>
     * page.
     *
     * @param page  the current page that was just acted upon.
     */
    private void processSelectReportFilterPage(SelectReportFilterPage page)
    {
        // The page data is saved first. On failure, the wizard stays on the filter page with a
        // dialog; no exception escapes.
        try
        {
            // Save the data on the page
            page.saveDataToModel();

            // Process the next page we need to show, load it up, then show it
            PublishWizard wizard = this.getPublishWizard();
            Report model = wizard.getModel().getReport();

            //---------------------------------------------------------------------------------------------
            //  Make sure all of the associated scenarios do not have refresh in progress, before
            //  doing anything else
            //---------------------------------------------------------------------------------------------
            int[] scenarioIds = model.getScenarioIds();
            // Refresh state is checked per scenario here, unlike the per-input-data task check on
            // the unfiltered path. All input data names found are listed in one message, and no
            // report is created.
            List<String> inputDataNamesWhereRefreshInProgress = ReportHelper.getInputDataNamesWhereRefreshInProgress(scenarioIds);

            if (!inputDataNamesWhereRefreshInProgress.isEmpty())
            {
                String title = Messages.Refresh_IN_PROGRESS_CANNOT_CREATE_REPORT_TITLE_txt;
                String messageWithInputDataNamesParameter = Messages.Refresh_IN_PROGRESS_CANNOT_CREATE_REPORT_fmt_txt;
                ReportHelper.displayReportCannotBeDisplayedRefreshInProgress(title, messageWithInputDataNamesParameter, inputDataNamesWhereRefreshInProgress);
            }
            else
            {
                // Create the filtered report
                CreateReportResult createReportResult = this.createReportXMLDocument(model);
                // As on the unfiltered path, a failed result carries an optional SAS error key. An
                // empty key falls back to the generic cannot-create message.
                if (createReportResult.isReportCreated()) // if the report was successfully created
                {
                    // Apply the document as an XML string to the report model
                    String reportXMLDocument = createReportResult.getReportXMLDocument();
                    model.setReportXMLDocument(reportXMLDocument);

                    // Display the report confirmation page
                    IWizardPage nextPage = this.getWizard().getPage("ConfirmationPage");
                    ((PublishWizardConfirmationPage)nextPage).displayReport(model);
                    this.showPage(nextPage);
                }
                else // Otherwise, an error occurred (and was not a refresh in progress error)
                {
                    // We have an error to present - retrieve it from the result
                	String sasErrorCode = createReportResult.getErrorKey();
                	
                	if (StringUtil.isEmpty(sasErrorCode))	
                	{
                        String title = CommonMessages.ERROR_DIALOG_TITLE; 
                        String message = CANNOT_CREATE_REPORT;
    					MessageDialog.openError(Display.getCurrent().getActiveShell(),
    													title,
    													message);	                
    				}
    				else
    				{
    					String title = CommonMessages.ERROR_DIALOG_TITLE; 
    					String javaErrorKey = SASMessageCodesToJavaI18NMessageKeysConverter.getMessageKey(sasErrorCode);
    					String message = MessagesResourceBundle.getInstance().getMessage(javaErrorKey);
    					MessageDialog.openError(Display.getCurrent().getActiveShell(), title, message);
    				}
                }
            }
        }
        catch(Exception e)
        {
            if (e instanceof RefreshInProgressException)
            {
                String inputDataName = ((RefreshInProgressException)e).getInputDataName();
                String title = Messages.Refresh_IN_PROGRESS_CANNOT_PERFORM_TASK_TITLE_txt;
                String message = MessageFormat.format(Messages.Refresh_IN_PROGRESS_CANNOT_PERFORM_TASK_fmt_txt, new String[]{inputDataName});
                MessageDialog.openInformation(Display.getCurrent().getActiveShell(), title, message);
            }
            else
            {
                String errorMessage = MessageFormat.format(Messages.GenericMessage_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt, new String[]{e.getMessage()});
                MessageDialog.openError(Display.getCurrent().getActiveShell(), Messages.GenericMessage_ERROR_TITLE_txt, errorMessage);
            }
        }
    }

    //---------------------------------------------------------------------------------------------
    //  Create report type methods which are invoked as runnables to create the XML report
    //---------------------------------------------------------------------------------------------

    /**
     * Creates the report XML document when called from the appropriate wizard page.
     *
     * @param model  the report model.
     *
     * @return the <code>CreateReportResult</code> object containing the XML document string and other
     *         information about the document, if one was successfully created.
     *
     * @throws Exception  if any error occurs during XML document creation.
     */
    private CreateReportResult createReportXMLDocument(Report model) throws Exception
    {
        // This either returns the runnable's result or rethrows the exception the runnable stored,
        // so the calling process method shows it. It never swallows a failure.
        CreateReportResult createReportResult = null;

        // Create the SAS Request object
        CreateReportRequest request = new CreateReportRequest();
        // The request carries the session user, the JVM default locale and the current report font
        // preferences. The three selected filter values are copied from the report as they stand.
        request.setUserId(Session.getInstance().getUser().getUserId());
        request.setReportType(model.getReportType());
        request.setDisplayTitle(true);
        request.setComparison(model.isComparisonReport());
        request.setScenarioIds(model.getScenarioIds());
        request.setSelectedCommunicationFilterValue(model.getSelectedCommunicationFilterValue());
        request.setSelectedMeasureFilterValue(model.getSelectedMeasureFilterValue());
        request.setSelectedConstraintFilterValue(model.getSelectedConstraintFilterValue());
        request.setLocale(Locale.getDefault());
        request.setReportFontPreferences(ReportFonts.getReportFontPreferences());

        // Create the SAS Runnable and invoke it
        RetrieveReportXmlDocumentRunnable runnable = new RetrieveReportXmlDocumentRunnable(request);
        // run(true, false, ...) forks the work off the UI thread and offers no cancel button. The
        // call blocks until the runnable finishes, and the outcome is then read from the runnable
        // itself.
        this.getWizard().getContainer().run(true, false, runnable);

        if (runnable.isSuccess())
        {
            // Grab the result object back from the runnable
            createReportResult = runnable.getCreateReportResult();
        }
        else // Throw the exception
        {
            throw runnable.getException();
        }

        return createReportResult;
    }

    /**
     * Creates <code>ReportFilter</code> objects for the scenarios used in the report. 
     *
     * @return the array of <code>ReportFilter</code> objects for each scenario.  If any error occurs,
     *         an error dialog will be displayed and <code>null</code> will be returned.
     */
    private ReportFilter[] createReportWithFilters()
    {
        // This never throws: every failure is shown in an error dialog here and reported to the
        // caller as null. An empty array is a valid result, distinct from null.
        ReportFilter[] reportFilters = null;

        // Create the report filter objects for the report
        PublishWizard wizard = this.getPublishWizard();
        PublishReportModel model = wizard.getModel();
        Report report = model.getReport();

        try
        {
            // Create a SAS request object
            CreateReportRequest request = new CreateReportRequest();
            request.setReportType(report.getReportType());
            request.setDisplayTitle(true);
            request.setComparison(report.isComparisonReport());
            request.setScenarioIds(report.getScenarioIds());
            // Unlike the XML document request, this one also carries the input data ids and the
            // secondary-objective and ROI flags.
            request.setInputDataIds(model.getInputDataIds());
            request.setUseSecondaryObjective(model.isUseSecondaryObjective());
            request.setRoiDefined(model.isRoiDefined());
            request.setLocale(Locale.getDefault());
            request.setReportFontPreferences(ReportFonts.getReportFontPreferences());

            // Create the runnable to retrieve the report objects
            RetrieveReportFiltersRunnable runnable = new RetrieveReportFiltersRunnable(request);
            this.getWizard().getContainer().run(true, false, runnable);

            if (runnable.isSuccess())
            {
                if (runnable.isSuccess())
                {
                    reportFilters = runnable.getReportFilters();
                    // The service returns null when there are no binding constraints.
                    if (reportFilters == null)
                        reportFilters = new ReportFilter[0];
                }
                else // Display an error message dialog
                {
                    String errorMessage = "";
                    MessageDialog.openError(this.getShell(), ERROR, errorMessage);
                }
            }
            else // Display an error message dialog
            {
                // Uses the exception's toString(), so the dialog includes the exception class
                // name, unlike the getMessage() text in the process methods.
                String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED_1, new String[]{runnable.getException().toString()});
                MessageDialog.openError(this.getShell(), ERROR, errorMessage);
            }
        }
        catch(Exception e)
        {
            // Display an error message dialog
            String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED_1, new String[]{e.toString()});
            MessageDialog.openError(this.getShell(), ERROR, errorMessage);
        }

        return reportFilters;
    }

    /**
     * Creates the array of <code>ReportType</code> instances that the end user may choose for the report.
     *
     * @return the array of <code>ReportType</code> instances returned by the runnable.
     *
     * @throws Exception  if the report types could not be retrieved.
     */
    private ReportType[] createReportTypes() throws Exception
    {
        // Failures propagate to the caller. processSelectScenariosPage catches them and keeps the
        // wizard on the scenario page.
        ReportType[] reportTypes = null;

        // Grab the scenarios and associated models being published
        PublishWizard wizard = this.getPublishWizard();
        PublishReportModel model = wizard.getModel();
        Report report = model.getReport();

        // Create the runnable to retrieve the report types
        RetrieveReportTypesRunnable runnable = new RetrieveReportTypesRunnable(report.getScenarioIds(), model.getInputDataIds());
        // The report types depend on both the selected scenarios and their input data ids. Both
        // are read from the model saved by the scenario page just before.
        this.getWizard().getContainer().run(true, false, runnable);

        // Get the report types from the invoked runnable
        if (runnable.isSuccess())
        {
            reportTypes = runnable.getReportTypes();
        }
        else // Just throw the exception
        {
            throw runnable.getException();
        }

        return reportTypes;
    }
}
