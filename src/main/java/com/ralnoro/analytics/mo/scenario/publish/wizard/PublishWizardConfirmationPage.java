/*
 * A final wizard page that previews the configured report before it is published. createControl
 * sets up a container with a StackLayout. Each call to displayReport sets the page title, disposes
 * the previous preview and builds a new one. Table reports are parsed from the report's document
 * into a TableViewer. Graph reports are created in a background run and embedded as an AWT
 * component inside an SWT composite. Failures are shown in error dialogs and leave the preview
 * empty.
 */
package com.ralnoro.analytics.mo.scenario.publish.wizard;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.model.report.Report;
import com.ralnoro.analytics.mo.scenario.reports.ReportHTMLParser;
import com.ralnoro.analytics.mo.scenario.reports.ReportTableViewerFactory;
import com.ralnoro.analytics.mo.scenario.runnables.CreateReportViewRunnable;
import com.ralnoro.analytics.mo.ui.labels.ReportNames;
import com.ralnoro.graphics.report.components.ReportView;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.text.MessageFormat;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class PublishWizardConfirmationPage extends WizardPage {

	private static final int TABLE_COLUMN_WIDTH = 200;

	private static final String PUBLISH_FAILED_txt = Messages.PublishWizardConfirmationPage_PUBLISH_FAILED_txt;
	private static final String ERROR_txt = Messages.PublishWizardConfirmationPage_ERROR_txt;
	private static final String THE_FOLLOWING_ERROR_OCCURRED_fmt_txt = Messages.PublishWizardConfirmationPage_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt;
	private static final String TITLE_fmt_txt = Messages.PublishWizardConfirmationPage_TITLE_fmt_txt;
	private static final String DESCRIPTION_txt = Messages.PublishWizardConfirmationPage_DESCRIPTION_txt;

	/**
	 * Parent of every preview composite. It is created once in createControl, so displayReport
	 * must not be called before the control exists.
	 */
	private Composite reportCompositeContainer;

	private StackLayout stackLayout;

	/**
	 * Constructor for PublishWizardConfirmationPage.
	 */
	public PublishWizardConfirmationPage() {
		super(PublishWizard.CONFIRMATION_PAGE);
		setDescription(DESCRIPTION_txt);
	}

	public void createControl(Composite parent) {
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		setControl(composite);
		
		createReportCompositeContainer(composite);
	}
	
	private void createReportCompositeContainer(Composite parent) {
		// A StackLayout shows only its topControl. Each displayReport disposes the previous child,
		// adds a new one and brings it to the top.
		stackLayout = new StackLayout();

		reportCompositeContainer = new Composite(parent, SWT.NONE);
		reportCompositeContainer.setLayout(stackLayout);
		reportCompositeContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
	}
	
	//-------------- Methods for displaying the report on final confirmation page ------------------
	public void displayReport(Report report){
		// A report with filters counts four pages, otherwise three. That number fills both title
		// placeholders, so a report with filters formats the title from {"4","4"}.
		int lastPageNumber = report.containsFilters() ? 4 : 3; 
		String title = TITLE_fmt_txt;
		setTitle(MessageFormat.format(title, new String[]{String.valueOf(lastPageNumber), String.valueOf(lastPageNumber)}));
		
		// Disposing the old preview first frees its widgets, including any embedded AWT frame,
		// before a replacement is built in the same container.
		if (stackLayout.topControl != null && !stackLayout.topControl.isDisposed()) {
			stackLayout.topControl.dispose();
		}
		// Cleared so that if creation below fails and returns null, no disposed control is left on
		// top; the StackLayout then shows nothing.
		stackLayout.topControl = null;
		Composite reportComposite = createReportComposite(report);
		stackLayout.topControl = reportComposite;
		// Calling layout() is what makes the StackLayout show the new top control.
		reportCompositeContainer.layout();
	}
	
	private Composite createReportComposite(Report report) {
		Composite reportComposite = null;
		
		try
		{
			// Table reports are built directly. Other types need a ReportView first, and a null
			// view leaves the result null.
			if (report.getReportType().isTable()){
				reportComposite = createTableReportComposite(reportCompositeContainer, report);
			}
			else{
				ReportView reportView = createReportView(report);
				if (reportView != null){
					reportComposite = createGraphReportComposite(reportCompositeContainer, reportView);
				}
			}
		} 
		catch (Exception e) 
		{
			// Any exception is shown with its toString text, and the method returns null.
			String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED_fmt_txt, new String[]{e.toString()});
			MessageDialog.openError(getShell(), ERROR_txt, errorMessage);
		}
		return reportComposite;
	}

	private Composite createTableReportComposite(Composite parent, Report report) throws MOException {

		String reportXMLDocument = report.getReportXMLDocument();

		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 5;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		Label label = new Label(composite, SWT.NONE);
		// The report name label sits above the table, which takes the remaining space.
		label.setText(ReportNames.getReportName(report.getReportType()));
		GridData gridData = new GridData(SWT.BEGINNING, SWT.BOTTOM, true, false);
		label.setLayoutData(gridData);

		// The report document is parsed into column headers and row data. The factory turns these
		// into a table, using TABLE_COLUMN_WIDTH for the columns.
		ReportHTMLParser parser = new ReportHTMLParser(reportXMLDocument);
		List reportTableColumnHeaders = parser.getColumnHeaders();
		List reportTableRows = parser.getRows();
		TableViewer tableViewer = ReportTableViewerFactory.getInstance().createTableViewer(composite, reportTableColumnHeaders, reportTableRows, TABLE_COLUMN_WIDTH);

		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		tableViewer.getTable().setLayoutData(gridData);

		return composite;
	}

	/**
	 * Create a ReportView in a runnable to keep the GUI active.
	 * @param report Report
	 * @return ReportView or null if it could not be created
	 */
	private ReportView createReportView(Report report){
		ReportView reportView = null;
		try {
			CreateReportViewRunnable runnable = new CreateReportViewRunnable(report);
			// With fork set to true, the runnable runs off the UI thread and the dialog keeps
			// painting. With cancelable set to false, the user cannot abort it. Interrupted or
			// failing runs end up in the catch block below.
			getWizard().getContainer().run(true, false, runnable);
			if (runnable.isSuccess()) {
				if (runnable.isSuccess()){
					reportView = runnable.getReportView();
				} else {
					MessageDialog.openError(getShell(),	ERROR_txt, PUBLISH_FAILED_txt);
				}
			} else {
				// When the runnable reports failure, the text of its stored exception is shown and
				// null is returned.
				String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED_fmt_txt, new String[]{runnable.getException().toString()});
				MessageDialog.openError(getShell(), ERROR_txt, errorMessage);
			}
		} catch (Exception e) {
			String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED_fmt_txt, new String[]{e.toString()});
			MessageDialog.openError(getShell(), ERROR_txt, errorMessage);
		}		
		return reportView;
	}

	public Composite createGraphReportComposite(Composite parent, ReportView reportView) throws MOException {

		// SWT.EMBEDDED is required so that SWT_AWT.new_Frame can host AWT content in this
		// composite.
		Composite graphComposite = new Composite(parent, SWT.EMBEDDED | SWT.BORDER);

		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		graphComposite.setLayout(layout);
		graphComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		Frame frame = SWT_AWT.new_Frame(graphComposite);
		
		//BorderLayout enables ReportView to resize
		Panel panel = new Panel(new BorderLayout()); 
		panel.add(reportView, BorderLayout.CENTER);
		frame.add(panel);
		
		return graphComposite;
	}
	
	//------------------------------------------------------------------------
	
	
	public void performHelp() {
		// Opens the help topic found under the PUBLISHREPORT key.
		HelpSelectionAdapter hsa = new HelpSelectionAdapter(HelpProperties.get("PUBLISHREPORT"));
		hsa.displayHelp();
	}

}
