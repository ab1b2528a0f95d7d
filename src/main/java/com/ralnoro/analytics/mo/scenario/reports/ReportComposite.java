/*
 * Builds an SWT panel that shows one report, either as a table or as a graph embedded through AWT,
 * with an optional row of filter drop-downs above it. The constructor runs layoutComponents, which
 * creates the filter panel when the report has filters, then the report container. It then either
 * renders the report's own document at once or shows a placeholder icon. With filters, combo
 * selections enable the View button, whose listener fetches a fresh document for the chosen filter
 * values and swaps the rendered result in. Combo positions match report.getReportFilters()
 * positions, and the container's StackLayout top control decides what is visible.
 */
package com.ralnoro.analytics.mo.scenario.reports;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.CommonMessages;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.MessagesResourceBundle;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.inputdata.TasksInProgressDO;
import com.ralnoro.analytics.mo.model.report.CreateReportRequest;
import com.ralnoro.analytics.mo.model.report.CreateReportResult;
import com.ralnoro.analytics.mo.model.report.Report;
import com.ralnoro.analytics.mo.model.report.ReportFilter;
import com.ralnoro.analytics.mo.model.report.ReportFilterType;
import com.ralnoro.analytics.mo.model.report.ReportFilterValue;
import com.ralnoro.analytics.mo.scenario.runnables.RetrieveReportXmlDocumentRunnable;
import com.ralnoro.analytics.mo.ui.labels.ReportFonts;
import com.ralnoro.analytics.mo.ui.labels.ReportMeasureFilterTypeNames;
import com.ralnoro.analytics.mo.ui.labels.ReportNames;
import com.ralnoro.analytics.mo.ui.model.Session;
import com.ralnoro.analytics.mo.util.CheckRefreshOptimizeNowTasksInProgressUtil;
import com.ralnoro.analytics.mo.util.DisplayRefreshOptimizeNowInProgressMessageUtil;
import com.ralnoro.analytics.mo.util.SASMessageCodesToJavaI18NMessageKeysConverter;
import com.ralnoro.analytics.mo.util.StringUtil;
import com.ralnoro.graphics.report.components.ReportView;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.xml.sax.SAXException;

/**
 * This composite contains a title and the report. If the report has filters it will also contain a filter panel with Combo drop downs with 
 * filter values and a view button.
 *
 */
public class ReportComposite extends Composite {
	
	/**
	 * Used as the dialog title for the warning shown when a created report carries a warning key.
	 */
	public static final String ERROR = Messages.GenericMessage_ERROR_TITLE_txt;

	/**
	 * Fallback error text used when creation fails without an error key; the next constant
	 * replaces it for comparison reports.
	 */
	public static final String CANNOT_CREATE_REPORT = Messages.ComparisonReportHelper_COMPARISON_REPORT_CANNOT_DISPLAY_REPORT_3_txt;
	
	public static final String CANNOT_CREATE_REPORT_CHECK_IF_SCENARIOS_MODIFIED = Messages.ComparisonReportHelper_COMPARISON_REPORT_CANNOT_DISPLAY_REPORT_2_txt;
	
	public static final String CONSTRAINT_FILTER = Messages.ReportComposite_REPORT_COMPOSITE_CONSTRAINT_FILTER_LABEL_txt;
	
	public static final String MEASURE_FILTER = Messages.ReportComposite_REPORT_COMPOSITE_MEASURE_FILTER_LABEL_txt;

	public static final String COMMUNICATION_FILTER = Messages.ReportComposite_REPORT_COMPOSITE_COMM_FILTER_LABEL_txt;
	
	public static final String VIEW = Messages.ReportComposite_REPORT_COMPOSITE_VIEW_BUTTON_LABEL_txt;
	
	/**
	 * Width passed to both table viewer factories for each column.
	 */
	private static final int TABLE_COLUMN_WIDTH = 200;
	
	/**
	 * Charset used to turn the graph document string into bytes for ReportView.
	 */
	private static final String UTF8_ENCODING = "utf-8";
		
	/**
	 * Supplies the type, filters and scenario ids, and, for reports without filters, the document
	 * rendered at construction.
	 */
	private Report report;
	
	/**
	 * One read-only combo per report filter, in the same order as report.getReportFilters(), so a
	 * combo index is also a filter index. Stays null when the report has no filters.
	 */
	private Combo[] reportFilterCombos;
	
	/**
	 * Enabled only while every combo has a selection, and disabled again after each successful
	 * render until the next combo selection event.
	 */
	private Button viewReportButton;
	
	/**
	 * Holds one child per render plus the placeholder; only the StackLayout's top control is
	 * shown.
	 */
	private Composite reportContainerComposite;
	
	private StackLayout reportContainerStackLayout;
	
	/**
	 * Builds the whole widget tree at once; MOException can come from rendering the initial graph
	 * of a report without filters.
	 */
	public ReportComposite(Composite parent, Report report) throws MOException {
		super(parent, SWT.NONE);
		this.report = report;
		
		layoutComponents();		
	}
	
	private void layoutComponents () throws MOException {
		
		// A single column places the filter row, when present, above the report container.
		GridLayout layout = new GridLayout(1, true);
		layout.marginWidth = 10;
		layout.marginHeight = 10;
		setLayout(layout);
		
		setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// The filter panel must be added before the report panel so the grid puts it first.
		if (report.containsFilters())
			createFilterPanel();
		
		createReportPanel();

		// if the report does not contain filters then display it immediately
		if (!report.containsFilters())  {
			// No filters means no request is needed: the document the report already holds is
			// rendered directly.
			Composite reportComposite = null;
			if (report.getReportType().isTable()) {
				reportComposite = createTableReportComposite(reportContainerComposite, report.getReportXMLDocument());
			} else {
				reportComposite = createGraphReportComposite(reportContainerComposite, report.getReportXMLDocument());
			}
			reportContainerStackLayout.topControl = reportComposite;
			reportContainerComposite.layout();
		} else {
			// if the report contains filters we display a large report icon and wait for user to click view button
			Image image = null;
			// Only three filtered types get an icon; for any other type the image stays null and
			// the label shows nothing.
			if (report.getReportType().isOfferSummaryTable()) {
				image = ApplicationResources.getInstance().getTableImage48();
			} else if (report.getReportType().isOfferSummaryGraph()) {
				image = ApplicationResources.getInstance().getGraphImage48();
			} else if (report.getReportType().isSensitivityAnalysisGraph()) {
				image = ApplicationResources.getInstance().getLineGraphImage48();
			}
			GridLayout gridLayout = new GridLayout(1, true);
			Composite reportComposite = new Composite(reportContainerComposite, SWT.BORDER);
			reportComposite.setLayout(gridLayout);
			reportComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			
			Label label = new Label(reportComposite, SWT.NONE);
			label.setImage(image);
			label.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true));

			reportContainerStackLayout.topControl = reportComposite;
			reportContainerComposite.layout();
		}		
	}
	
	private void createFilterPanel () {
		
		// One column per filter plus one for the View button. For example, 3 filters give 4
		// columns: the first row holds 3 labels and an empty label, and the second row holds 3
		// combos and the button.
		int numberFilters = report.getReportFilters().length;
		int numberColumns = numberFilters + 1;
		
		GridLayout layout = new GridLayout(numberColumns, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 5;
		GridData layoutData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		
		Composite composite = new Composite(this, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(layoutData);
		
		// create the labels
		for (int i = 0; i < numberFilters; i++) {
			ReportFilter reportFilter = report.getReportFilters()[i];
			String filterName = getFilterName(reportFilter);
			Label label = new Label(composite, SWT.NONE);
			label.setText(filterName);
			GridData gridData = new GridData(SWT.BEGINNING, SWT.BOTTOM, false, false);
			gridData.horizontalSpan = 1;
			label.setLayoutData(gridData);
		}
		
		// Fills the last cell of the label row so the combos wrap to the next row aligned under
		// their labels.
		Label label = new Label(composite, SWT.NONE);
		label.setText("");
		GridData gridData = new GridData(SWT.BEGINNING, SWT.BOTTOM, false, false);
		gridData.horizontalSpan = 1;
		label.setLayoutData(gridData);
		
		// now create the filter combo drop downs
		reportFilterCombos = new Combo[numberFilters];
		for (int i = 0; i < numberFilters; i++) {
			ReportFilter reportFilter = report.getReportFilters()[i];
			reportFilterCombos[i] = new Combo(composite, SWT.READ_ONLY);
			// Item i of the combo comes from filter value i, which getSelectedReportFilterValue
			// relies on.
			reportFilterCombos[i].setItems(getFilterValueNames(reportFilter));
			gridData = new GridData(SWT.FILL, SWT.TOP, false, false);
			gridData.horizontalSpan = 1;
			reportFilterCombos[i].setLayoutData(gridData);
			reportFilterCombos[i].addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// Runs only on user selection, after construction, so viewReportButton has
					// already been created.
					viewReportButton.setEnabled(isAllFiltersSelected());
				}
			});

		}		
		
		// create the view button
		viewReportButton = new Button(composite, SWT.PUSH);
		viewReportButton.setText(VIEW);
		// Starts disabled because no combo has a selection yet.
		viewReportButton.setEnabled(false);
		gridData = new GridData(SWT.BEGINNING, SWT.TOP, true, false);
		viewReportButton.setLayoutData(gridData);
		viewReportButton.addSelectionListener(new ViewReportSelectionListener());

	}
	
	/**
	 * Offer-type filters get the communication label; a type matching none of the three checks
	 * gets an empty label.
	 */
	private String getFilterName (ReportFilter reportFilter) {
		
		String name = "";
		if (reportFilter.getReportFilterType().isOffer())
			name = COMMUNICATION_FILTER;
		else if (reportFilter.getReportFilterType().isMeasure()) {
			name = MEASURE_FILTER;
		} else if (reportFilter.getReportFilterType().isConstraint()) {
			name = CONSTRAINT_FILTER;
		}
			
		return name;
	}
	
	/**
	 * Returns true if all of the Communication, Measure and Constraint combos have a selection
	 */
	private boolean isAllFiltersSelected () {
		
		// Stops at the first combo whose selection index is -1; an empty combo array yields true.
		boolean allFiltersSelected = true;
		for (int i = 0; i < reportFilterCombos.length; i++) {
			if (reportFilterCombos[i].getSelectionIndex() == -1) {
				allFiltersSelected = false;
				break;
			}
		}
		
		return allFiltersSelected;
	}
	
	/**
	 * Offer and constraint values show their own names; every other type maps each value's numeric
	 * id through ReportMeasureFilterTypeNames. The array has one slot per filter value, so
	 * positions line up with combo items.
	 */
	private String[] getFilterValueNames (ReportFilter reportFilter) {
		
		String[] names = new String[reportFilter.getFilterValues().size()];
		
		if (reportFilter.getReportFilterType().isOffer() || reportFilter.getReportFilterType().isConstraint()) {
			for (int i = 0; i < reportFilter.getFilterValues().size(); i++) {
				ReportFilterValue filterValue = (ReportFilterValue)reportFilter.getFilterValues().get(i);
				names[i] = filterValue.getName();
			}			
		} else {
			for (int i = 0; i < reportFilter.getFilterValues().size(); i++) {
				ReportFilterValue filterValue = (ReportFilterValue)reportFilter.getFilterValues().get(i);
				int code = filterValue.getId();
				names[i] = ReportMeasureFilterTypeNames.getName(code);
			}
		}
		return names;
	}
	
	private void createReportPanel () {
		
		// Lets renders and the placeholder share one area, with one shown at a time.
		reportContainerStackLayout = new StackLayout();

		reportContainerComposite = new Composite(this, SWT.NONE);
		reportContainerComposite.setLayout(reportContainerStackLayout);
		reportContainerComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
	}
	
	
	/**
	 * Adds a title from the report type, then a table built from the parsed document. The caller
	 * makes the returned composite the top control.
	 */
	private Composite createTableReportComposite (Composite parent, String reportXMLDocument) throws MOException {
		
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 5;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		Label label = new Label(composite, SWT.NONE);
		label.setText(ReportNames.getReportName(report.getReportType()));
		GridData gridData = new GridData(SWT.BEGINNING, SWT.BOTTOM, true, false);
		label.setLayoutData(gridData);
		
		
		// Splits the document into column headers and rows, which are handed to the table viewer
		// factory.
		ReportHTMLParser parser = new ReportHTMLParser(reportXMLDocument);
		
		List reportTableColumnHeaders = parser.getColumnHeaders();
		List reportTableRows = parser.getRows();
		
		TableViewer tableViewer = null;
		
		// Constraint summary tables use their own viewer factory; all other table types share the
		// general one.
		if (report.getReportType().isConstraintSummaryTable()) {
			tableViewer = ConstraintReportTableViewerFactory.getInstance().createTableViewer(composite, reportTableColumnHeaders, reportTableRows, TABLE_COLUMN_WIDTH);
		} else {
			tableViewer = ReportTableViewerFactory.getInstance().createTableViewer(composite, reportTableColumnHeaders, reportTableRows, TABLE_COLUMN_WIDTH);
		}
		
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		tableViewer.getTable().setLayoutData(gridData);	

		return composite;		
	}
	
	/**
	 * Inner class so it can reach the combos, the button and the report container of the enclosing
	 * composite.
	 */
	class ViewReportSelectionListener extends SelectionAdapter {
				
		public void widgetSelected (SelectionEvent e) {
			
			try {
				// Before any request is made, the report's scenarios are checked for tasks in
				// progress.
				int[] scenarioIds = report.getScenarioIds();
				
				
				// determine that there are no tasks in progress
		    	List<TasksInProgressDO> tasksInProgressList = CheckRefreshOptimizeNowTasksInProgressUtil.getTasksInProgressUsingScenarioIds(scenarioIds);
		    	// Only the first scenario entry that has a task in progress gets a message, and no
		    	// request is sent.
		    	if (isTasksInProgress(tasksInProgressList)) {
		    		for (int i = 0; i < tasksInProgressList.size(); i++) {
		    			TasksInProgressDO tasksInProgress = tasksInProgressList.get(i);
		    			if (tasksInProgress.isTasksInProgress()) {
		    				DisplayRefreshOptimizeNowInProgressMessageUtil.displayTaskInProgressMessage(tasksInProgress);
		    				break;
		    			}
		    		}
		    		return;
		    	}
		    	
		    	// Null means retrieveReportXMLDocument has already shown an error dialog, so
		    	// nothing more is done.
		    	CreateReportResult createReportResult = retrieveReportXMLDocument();
				if (createReportResult != null) {
					if (createReportResult.isReportCreated()) {
						// The warning is shown first, and the report is still rendered after the
						// user closes it.
						if (createReportResult.containsWarning()) {
							String sasMessageCode = createReportResult.getWarningKey();
							String message = getMessage(sasMessageCode);
							MessageDialog.openWarning(Display.getCurrent().getActiveShell(), ERROR, message);
						}
						String reportXMLDocument = createReportResult.getReportXMLDocument();
						// the document is rendered as returned by the server
						if (report.getReportType().isTable()) {
							Composite reportComposite = createTableReportComposite(reportContainerComposite, reportXMLDocument);
							reportContainerStackLayout.topControl = reportComposite;
							reportContainerComposite.layout();
							// Disabled after rendering, so viewing again needs a new combo
							// selection.
							viewReportButton.setEnabled(false);
						} else {
							
							Composite reportComposite = createGraphReportComposite(reportContainerComposite, reportXMLDocument);
							reportContainerStackLayout.topControl = reportComposite;
							reportContainerComposite.layout();
							viewReportButton.setEnabled(false);							
						}
					} else {
						// With no error key the generic text is shown; otherwise the code is
						// mapped to a message key and looked up in the resource bundle.
						String sasErrorCode = createReportResult.getErrorKey();
						if (StringUtil.isEmpty(sasErrorCode)) {
							String title = CommonMessages.ERROR_DIALOG_TITLE;
							String message = (report.isComparisonReport() ? CANNOT_CREATE_REPORT_CHECK_IF_SCENARIOS_MODIFIED : CANNOT_CREATE_REPORT);
							MessageDialog.openError(Display.getCurrent().getActiveShell(), title, message);
						} else {
							String title = CommonMessages.ERROR_DIALOG_TITLE;
							String javaErrorKey = SASMessageCodesToJavaI18NMessageKeysConverter.getMessageKey(sasErrorCode);
							String message = MessagesResourceBundle.getInstance().getMessage(javaErrorKey);
							MessageDialog.openError(Display.getCurrent().getActiveShell(), title, message);
						}
					}
				}
			} catch (Exception ex) {
				// Any failure, including a MOException raised while rendering, is printed and
				// shown to the user with its toString text.
				ex.printStackTrace();
				String errorMessage = MessageFormat.format(CommonMessages.THE_FOLLOWING_ERROR_OCCURRED, new String[] { ex.toString() });
				MessageDialog.openError(getShell(), CommonMessages.ERROR_DIALOG_TITLE, errorMessage);
			}
		}
		
		/*
		* This method determnines if any one of the tasks in this list has the flag TasksInProgress set to true. If at least one does then true is returned
		* otherwise false.
		*/
		private boolean isTasksInProgress (List<TasksInProgressDO> tasksInProgressList) {

			// Returns true at the first entry whose flag is set; an empty list returns false.
			boolean inProgress = false;
			for (int i = 0; i < tasksInProgressList.size(); i++) {
			    TasksInProgressDO tasksInProgress = tasksInProgressList.get(i);
			    if (tasksInProgress.isTasksInProgress()) {
			    	inProgress = true;
			    	break;
			    }
			}
			return inProgress;
		}
	}	
			
	/**
	 * Maps a warning code to a localized message. When the code maps to an empty key, the
	 * CANNOT_CREATE_REPORT text is looked up instead.
	 */
	private static String getMessage (String sasMessageCode) {
		
		String messageKey =  SASMessageCodesToJavaI18NMessageKeysConverter.getMessageKey(sasMessageCode);
		String message = "";
		if (StringUtil.isEmpty(messageKey)) {
			message = MessagesResourceBundle.getInstance().getMessage(CANNOT_CREATE_REPORT);
		} else {
			message = MessagesResourceBundle.getInstance().getMessage(messageKey);			
		}
		return message;
	}
	
	/**
	 * Builds a request from the current combo selections, the user id and the default locale, then
	 * runs it in a progress dialog. Returns null when the runnable fails or any step throws, after
	 * showing an error dialog.
	 */
	private CreateReportResult retrieveReportXMLDocument () {
				
		CreateReportResult createReportResult  = null;
		try {
			// A filter type the report does not have yields a null value in the request.
			ReportFilterValue selectedCommunicationFilterValue = getSelectedReportFilterValue(ReportFilterType.COMMUNICATION);
			ReportFilterValue selectedMeasureFilterValue = getSelectedReportFilterValue(ReportFilterType.MEASURE);
			ReportFilterValue selectedConstraintFilterValue = getSelectedReportFilterValue(ReportFilterType.CONSTRAINT);
			int[] scenarioIds = report.getScenarioIds();
			// Requires a logged-in user in the session; if this throws, the catch below shows the
			// error and null is returned.
			int userId = Session.getInstance().getUser().getUserId();
			
			CreateReportRequest request = new CreateReportRequest();
			request.setReportType(report.getReportType());
			request.setComparison(report.isComparisonReport());
			request.setUserId(userId);
			request.setScenarioIds(scenarioIds);    
			request.setSelectedCommunicationFilterValue(selectedCommunicationFilterValue);
			request.setSelectedMeasureFilterValue(selectedMeasureFilterValue);
			request.setSelectedConstraintFilterValue(selectedConstraintFilterValue);
			request.setLocale(Locale.getDefault());
			request.setReportFontPreferences(ReportFonts.getReportFontPreferences());

			RetrieveReportXmlDocumentRunnable runnable = new RetrieveReportXmlDocumentRunnable(request);
			ProgressMonitorDialog dialog = new ProgressMonitorDialog(getShell());
			// fork=true runs the request off the UI thread, and cancelable=false hides the cancel
			// button; the call blocks until the runnable ends.
			dialog.run(true, false, runnable);
			if (runnable.isSuccess()) {
				createReportResult = runnable.getCreateReportResult();
			} else {
				String errorMessage = MessageFormat.format(CommonMessages.THE_FOLLOWING_ERROR_OCCURRED, new String[] { runnable.getException().toString() });	
				MessageDialog.openError(getShell(), CommonMessages.ERROR_DIALOG_TITLE, errorMessage);
			}	
		} catch (Exception e) {
			String errorMessage = MessageFormat.format(CommonMessages.THE_FOLLOWING_ERROR_OCCURRED, new String[] { e.toString() });	
			MessageDialog.openError(getShell(), CommonMessages.ERROR_DIALOG_TITLE, errorMessage);
		}
		return createReportResult;
	}
		
	/**
	 * Maps a combo selection back to the ReportFilterValue at the same position. This relies on
	 * the View button being enabled only when every combo has a selection, so the index is not -1.
	 */
	private ReportFilterValue getSelectedReportFilterValue (ReportFilterType filterType) {
		
		ReportFilterValue reportFilterValue = null;
		
		int reportFilterIndex = getReportFilterIndex(filterType);
		if (reportFilterIndex != -1) {
			int selectedFilterValueIndex = reportFilterCombos[reportFilterIndex].getSelectionIndex();
			reportFilterCombos[reportFilterIndex].getItem(selectedFilterValueIndex);
			ReportFilter reportFilter = report.getReportFilters()[reportFilterIndex];
			List reportFilterValues = reportFilter.getFilterValues();
			reportFilterValue = (ReportFilterValue)reportFilterValues.get(selectedFilterValueIndex);
		}
		
		return reportFilterValue;
	}
	
	/**
	 * Matches by type code and returns the first match, or -1 when the report has no filter of
	 * that type.
	 */
	private int getReportFilterIndex (ReportFilterType filterType) {
		
		int index = -1;
		
		for (int i = 0; i < report.getReportFilters().length; i++) {
			ReportFilter reportFilter = report.getReportFilters()[i];
			if (reportFilter.getReportFilterType().getCode() == filterType.getCode()) {
				index = i;
				break;
			}
		}
		
		return index;
			
	}	

    /**
     * Renders a graph by embedding an AWT frame in the composite. Encoding and XML parsing
     * failures are wrapped in MOException for the caller.
     */
    private Composite createGraphReportComposite (Composite parent, String reportXMLDocument) throws MOException {
    	
    	// SWT.EMBEDDED is required for SWT_AWT.new_Frame below to attach an AWT frame to this
    	// composite.
    	final Composite graphComposite = new Composite(parent, SWT.EMBEDDED | SWT.BORDER);
    	try {
    		
    		GridLayout layout = new GridLayout(1, false);
    		layout.marginHeight = 20;
    		layout.marginWidth = 20;
    		graphComposite.setLayout(layout);
    		graphComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    		
    		// ReportView reads a byte stream, so the document string is encoded as UTF-8 before
    		// parsing.
    		InputStream utf8InputStream = new ByteArrayInputStream(reportXMLDocument.getBytes(UTF8_ENCODING));
    		// Parses the document here; a SAXException from malformed XML is caught below.
    		ReportView reportView = new ReportView(utf8InputStream, Locale.getDefault());
    		Frame frame = SWT_AWT.new_Frame(graphComposite);
    		Panel panel = new Panel(new BorderLayout());
    		panel.add(reportView,BorderLayout.CENTER);
    		// The BorderLayout panel lets the report view fill the embedded frame.
    		frame.add(panel);
    		
    	    return graphComposite;
    	} catch (UnsupportedEncodingException e) {
    		throw new MOException(e);
    	} catch (SAXException e) {
    		throw new MOException(e);
    	}
    }
    	
    
}
