/*
 * Wizard page where the user picks one report type from a read-only combo, and the choice is
 * written to the report in the publish wizard's model. createControl builds a label and the combo.
 * loadReportTypes, called afterwards, fills the combo and keeps the array the names came from, so
 * each combo index maps to the same index in that array. Selecting an entry re-evaluates
 * completion, which needs only that some entry is selected, and saveDataToModel turns the selected
 * index back into a ReportType.
 */
package com.ralnoro.analytics.mo.scenario.publish.wizard;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.inputdata.wizard.ISaveDataToModelWizardPage;
import com.ralnoro.analytics.mo.model.report.ReportType;
import com.ralnoro.analytics.mo.ui.labels.PublishReportNames;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/**
 * A page of Publish Results Wizard. It ask user which report type it should be.
 * 
 */
public class SelectReportPage extends WizardPage implements ISaveDataToModelWizardPage {

	public static final String GRAPH = Messages.SelectReportPage_SELECT_REPORT_PAGE_GRAPH_LABEL_txt;

	public static final String TABLE = Messages.SelectReportPage_SELECT_REPORT_PAGE_TABLE_LABEL_txt;

	public static final String REPORT = Messages.SelectReportPage_SELECT_REPORT_PAGE_REPORT_LABEL_txt;

	public static final String SELECT_REPORT = Messages.SelectReportPage_SELECT_REPORT_PAGE_DESCRIPTION_txt;

	public static final String SELECT_REPORT_STEP_2_OF_3 = Messages.SelectReportPage_SELECT_REPORT_PAGE_TITLE_txt;

	/**
	 * Parallel to the combo's items: item i shows the display name of reportTypes[i].
	 */
	private ReportType[] reportTypes;

	/**
	 * Created in createControl; loadReportTypes, isPageComplete and saveDataToModel all use it, so
	 * they must run after the control exists.
	 */
	private Combo reportsCombo;

	/**
	 * 
	 * Constructor.
	 * 
	 */
	public SelectReportPage() {
		super("SelectReportPage"); //$NON-NLS-1$
		setTitle(SELECT_REPORT_STEP_2_OF_3);
		setDescription(SELECT_REPORT);
	}

	@Override
	public void createControl(Composite parent) {

		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 15;
		layout.marginLeft = 5;
		layout.marginRight = 10;
		layout.verticalSpacing = 5;
		layout.horizontalSpacing = 10;

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		setControl(composite);

		createCombo(composite);
	}

	private void createCombo(Composite parent) {

		// Zero margins and spacing keep the label directly above the combo, inside the outer page
		// margins.
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 0;

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		CLabel label = new CLabel(composite, SWT.NONE);
		// The required-field image marks the combo as mandatory, matching isPageComplete, which
		// keeps Next disabled until an entry is chosen.
		label.setImage(ApplicationResources.getInstance().getRequiredImage());
		label.setText(REPORT);
		label.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, true, false));

		reportsCombo = new Combo(composite, SWT.READ_ONLY | SWT.BORDER);
		GridData gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
		gridData.horizontalIndent = 7;
		reportsCombo.setLayoutData(gridData);

		reportsCombo.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				// Recomputes completion on each selection, so the wizard's Next button becomes
				// enabled once a type is chosen.
				setPageComplete(isPageComplete());
			}
		});
	}

	/**
	 * Fill out the combo with the report types.
	 * 
	 * @param reportTypes a list of available report types.
	 */
	public void loadReportTypes(ReportType[] reportTypes) {
		this.reportTypes = reportTypes;
		// Clearing first means a repeated call replaces the list instead of appending to it; any
		// earlier selection is cleared too, leaving the page incomplete until a new choice is
		// made.
		reportsCombo.removeAll();

		for (int i = 0; i < reportTypes.length; i++) {
			String reportName = PublishReportNames.getReportName(reportTypes[i]);
			reportsCombo.add(reportName);
		}
	}

	@Override
	public boolean canFlipToNextPage() {
		return isPageComplete();
	}

	@Override
	public boolean isPageComplete() {
		// Combo returns -1 when no item is selected.
		return reportsCombo.getSelectionIndex() != -1;
	}

	@Override
	public void saveDataToModel() {
		int selectedIndex = reportsCombo.getSelectionIndex();
		// With no selection nothing is written, so the report keeps whatever type it had. Example:
		// with types [A, B] and the second entry chosen, index 1 sets the report type to B.
		if (selectedIndex != -1) {
			ReportType selectedReportType = reportTypes[selectedIndex];
			PublishWizard wizard = (PublishWizard) getWizard();
			wizard.getModel().getReport().setReportType(selectedReportType);
		}
	}

	@Override
	public void performHelp() {
		HelpSelectionAdapter hsa = new HelpSelectionAdapter(HelpProperties.get("PUBLISH_WIZARD_ADD_REPORT")); //$NON-NLS-1$
		hsa.displayHelp();
	}
}
