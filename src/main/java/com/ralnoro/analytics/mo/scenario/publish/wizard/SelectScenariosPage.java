/*
 * First publish-wizard page: it shows the given scenarios in a table and records which ones the
 * user selects. A project-filter composite at the top chooses between showing only the user's
 * scenarios or all of them. Its initial state comes from the session's UI preferences, and each
 * change it reports is saved back to those preferences, applied to the table's filter and followed
 * by a refresh. The page is complete when a single non-imported scenario is selected or when the
 * comparison validator accepts any other selection. saveDataToModel passes the selection to the
 * wizard's model.
 */
package com.ralnoro.analytics.mo.scenario.publish.wizard;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.inputdata.wizard.ISaveDataToModelWizardPage;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.project.views.reportactions.ComparisonReportValidator;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;
import com.ralnoro.analytics.mo.ui.model.Session;

import java.text.MessageFormat;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

/**
 * The first page of Publish Results Wizard. It ask which scenario the report should be based on.
 * 
 */
public class SelectScenariosPage extends WizardPage implements ISaveDataToModelWizardPage, IPropertyChangeObserver {

	public static final String SELECT_SCENARIO_S_STEP_1_OF_3 = Messages.SelectScenariosPage_SELECT_SCENARIOS_PAGE_TITLE_txt;

	public static final String SCENARIOS = Messages.SelectScenariosPage_SELECT_SCENARIOS_PAGE_SCENARIOS_LABEL_txt;

	public static final String DESCRIPTION = Messages.SelectScenariosPage_SELECT_SCENARIOS_PAGE_DESCRIPTION_txt;

	public static final String ERROR = Messages.ProjectsView_PROJECTS_VIEW_ERROR_txt;

	public static final String THE_FOLLOWING_ERROR_OCCURRED = Messages.ProjectsView_PROJECTS_VIEW_ERROR_MESSAGE_fmt_txt;

	/**
	 * Handed as is to the table viewer; which rows appear depends on the filter.
	 */
	private List scenarios;

	private ProjectFilterComposite projectFilterComposite;

	/**
	 * Shared by createControl and propertyChanged: its show-my-scenarios flag must be set before
	 * the table is refreshed.
	 */
	private PublishableScenariosFilter filter;

	private PublishableScenariosTableViewer tableViewer;

	/**
	 * 
	 * Constructor.
	 * 
	 * @param scenarios the scenarios to display on the page.
	 */
	public SelectScenariosPage(List scenarios) {
		super("SelectScenariosPage"); //$NON-NLS-1$
		this.scenarios = scenarios;
		setTitle(SELECT_SCENARIO_S_STEP_1_OF_3);
		setDescription(DESCRIPTION);
	}

	@Override
	public void createControl(Composite parent) {

		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 5;

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		setControl(composite);

		// Show all projects or just my projects
		boolean displayMyProjects = isDisplayMyProjects();
		// If reading the preference fails, an error dialog appears and the value falls back to
		// false, so the composite and the filter still start from the same flag.
		projectFilterComposite = new ProjectFilterComposite(composite, displayMyProjects);
		projectFilterComposite.addPropertyChangeObserver(this);

		Label label = new Label(composite, SWT.NONE);
		label.setText(SCENARIOS);
		GridData gridData = new GridData(SWT.BEGINNING, SWT.BOTTOM, false, false);
		gridData.horizontalSpan = 1;
		label.setLayoutData(gridData);

		filter = new PublishableScenariosFilter();
		// Gets the same initial flag as the composite, so the table matches the composite's state
		// on first display.
		filter.setShowMyScenarios(displayMyProjects);
		tableViewer = new PublishableScenariosTableViewer(composite, scenarios);
		tableViewer.addFilter(filter);
		// Completion is recomputed on every table selection change, so Next follows the selection.
		tableViewer.getTable().addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				setPageComplete(isPageComplete());
			}
		});

		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.horizontalSpan = 2;
		// Size hints give the table an initial 800 by 350 pixel area; FILL with grab lets it grow
		// beyond that.
		gridData.widthHint = 800;
		gridData.heightHint = 350;
		tableViewer.getTable().setLayoutData(gridData);
		tableViewer.getTable().setFocus();
	}

	@Override
	public boolean isPageComplete() {

		boolean complete = false;
		IStructuredSelection selection = (IStructuredSelection) tableViewer.getSelection();
		List selectedScenarios = selection.toList();

		// One scenario is enough unless its status says it was imported; zero or several scenarios
		// are judged by ComparisonReportValidator instead. Example: a single non-imported scenario
		// gives true, and a single imported one gives false.
		if (selectedScenarios.size() == 1) {
			Scenario scenario = (Scenario) selectedScenarios.get(0);
			complete = !scenario.getStatus().isImported();
		} else {
			complete = ComparisonReportValidator.isValidSelection(selectedScenarios);
		}

		return complete;
	}

	@Override
	public void saveDataToModel() {
		PublishWizard wizard = (PublishWizard) getWizard();
		IStructuredSelection selection = (IStructuredSelection) tableViewer.getSelection();
		List selectedScenarios = selection.toList();

		// Stores the selection as a list, so a single scenario and a comparison set take the same
		// path into the model.
		wizard.getModel().setSelectedScenarios(selectedScenarios);
	}

	@Override
	public void performHelp() {
		HelpSelectionAdapter hsa = new HelpSelectionAdapter(HelpProperties.get("PUBLISHREPORT")); //$NON-NLS-1$
		hsa.displayHelp();
	}

	/**
	 * @return <code>true</code> if the user preference is to show only my projects, and <code>false</code> if
	 *         all projects should be shown.
	 */
	private boolean isDisplayMyProjects() {
		boolean displayMyProjects = false;
		try {
			displayMyProjects = Session.getInstance().getUiPreferences().isDisplayPublishMyProjects();
		} catch (Exception ex) {
			// The exception's toString, with its class and message, is the only argument to the
			// error format.
			String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED, new String[] { ex.toString() });
			MessageDialog.openError(Display.getCurrent().getActiveShell(), ERROR, errorMessage);
		}

		return displayMyProjects;
	}

	@Override
	public void propertyChanged() {
		try {
			boolean showMyProjects = projectFilterComposite.isMyProjectsSelected();

			// Saving the preference comes first; if that throws, the filter and table are left
			// unchanged and only the error dialog appears.
			Session.getInstance().getUiPreferences().setDisplayPublishMyProjects(showMyProjects);
			filter.setShowMyScenarios(showMyProjects);
			// Refresh reapplies the filter to the rows, and completion is then re-evaluated
			// because the visible rows, and with them the selection, may have changed.
			tableViewer.refresh();
			setPageComplete(isPageComplete());
		} catch (Exception ex) {
			String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED, new String[] { ex.toString() });
			MessageDialog.openError(Display.getCurrent().getActiveShell(), ERROR, errorMessage);
		}
	}
}
