/*
 * Wizard page that lets the user choose a value for each filter of the report held in the publish
 * wizard's model. createControl only builds an empty container with a stack layout. loadFilters
 * later fills that container with a filters composite built from the report's filters and
 * registers the page as the composite's observer, so its change notices come back through
 * propertyChanged and update page completion. saveDataToModel copies the chosen values back onto
 * the report's filters by position.
 */
package com.ralnoro.analytics.mo.scenario.publish.wizard;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.inputdata.wizard.ISaveDataToModelWizardPage;
import com.ralnoro.analytics.mo.model.report.Report;
import com.ralnoro.analytics.mo.model.report.ReportFilter;
import com.ralnoro.analytics.mo.model.report.ReportFilterValue;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

/**
 * The page after the select tabular report page: it ask which of the report filters to apply to the report.
 *
 */
public class SelectReportFilterPage extends WizardPage implements ISaveDataToModelWizardPage, IPropertyChangeObserver {

	public static final String DESCRIPTION = Messages.SelectReportFilterPage_SELECT_REPORT_FILTER_PAGE_DESCRIPTION_txt;

	public static final String SELECT_REPORT_FILTER_STEP_3_OF_4 = Messages.SelectReportFilterPage_SELECT_REPORT_FILTER_PAGE_TITLE_txt;

	/**
	 * Parent of the filters composite; its stack layout shows only the child set as top control.
	 */
	private Composite reportCompositeContainer;

	/**
	 * Null until loadFilters runs; isPageComplete, canFlipToNextPage and saveDataToModel all read
	 * it, so loadFilters must be called before any of them.
	 */
	private ReportFiltersComposite reportFiltersComposite;

	private StackLayout stackLayout;

	/**
	 *
	 * Constructor.
	 *
	 */
	public SelectReportFilterPage() {
		super("SelectFilterPage"); //$NON-NLS-1$
		setTitle(SELECT_REPORT_FILTER_STEP_3_OF_4);
		setDescription(DESCRIPTION);
	}

	@Override
	public void createControl(Composite parent) {
		stackLayout = new StackLayout();
		reportCompositeContainer = new Composite(parent, SWT.NONE);
		reportCompositeContainer.setLayout(stackLayout);
		reportCompositeContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		setControl(reportCompositeContainer);
	}

	@Override
	public boolean canFlipToNextPage() {
		return isPageComplete();
	}

	@Override
	public boolean isPageComplete() {
		return reportFiltersComposite.isAllFiltersSelected();
	}

	public void loadFilters() {
		PublishWizard wizard = (PublishWizard) getWizard();

		Report report = wizard.getModel().getReport();
		// Each call builds a new composite in the same container, and making it the top control
		// below is what makes it the visible one.
		reportFiltersComposite = new ReportFiltersComposite(reportCompositeContainer, report.getReportFilters());
		reportFiltersComposite.addPropertyChangeObserver(this);

		stackLayout.topControl = reportFiltersComposite;
		// Laying out again is needed so the newly created top control is sized and shown.
		reportCompositeContainer.layout();
	}

	@Override
	public void saveDataToModel() {
		PublishWizard wizard = (PublishWizard) getWizard();
		Report report = wizard.getModel().getReport();
		ReportFilter[] reportFilters = report.getReportFilters();
		ReportFilterValue[] selectedReportFiltersValues = reportFiltersComposite.getSelectedReportFilterValues();
		// Relies on the selected-values array lining up with the report's filters by index: value
		// i becomes the selection of filter i.
		for (int i = 0; i < reportFilters.length; i++) {
			reportFilters[i].setSelectedFilterValue(selectedReportFiltersValues[i]);
		}
	}

	@Override
	public void propertyChanged() {
		// Re-evaluated on each change the filters composite reports, so the Next button follows
		// whether every filter has a value.
		setPageComplete(isPageComplete());
	}

	@Override
	public void performHelp() {
		HelpSelectionAdapter hsa = new HelpSelectionAdapter(HelpProperties.get("PUBLISHREPORT")); //$NON-NLS-1$
		hsa.displayHelp();
	}
}
