/*
 * Builds the first step of the scenario wizard: a required name field, an optional multi-line
 * description field and a table of projects to link the scenario to. The page counts as complete
 * only when the trimmed name is non-empty and a table row is selected. Four error flags are set
 * through the public setters, and the widget listeners clear the page error message and reset
 * those flags once the user edits the field or picks a project with a different input data id.
 * saveDataToModel copies the trimmed name, the trimmed description and the selected project into
 * the ScenarioWizard model's scenario. The getters read widgets made in createControl, so they
 * need that call to have run first.
 */
package com.ralnoro.analytics.mo.scenario.wizard;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.inputdata.wizard.ISaveDataToModelWizardPage;
import com.ralnoro.analytics.mo.model.project.Project;

import java.util.ArrayList;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The ScenarioNamePage is used in the ScenarioWizard. ScenarioNamePage enables
 * the user to input the new scenario's name, description, and select a project
 * to link the new scenario to.
 * 
 */
public class ScenarioNamePage extends WizardPage implements
		ISaveDataToModelWizardPage {

	private static final String SELECT_PROJECT = Messages.ScenarioNamePage_SELECT_PROJECT_txt;
	private static final String DESCRIPTION = Messages.ScenarioNamePage_DESCRIPTION_txt;
	private static final String NAME = Messages.ScenarioNamePage_NAME_txt;
	private static final String ENTER_NAME_AND_DESCRIPTION_OF_NEW_SCENARIO = Messages.ScenarioNamePage_ENTER_NAME_AND_DESCRIPTION_OF_NEW_SCENARIO_txt;
	private static final String SCENARIO_NAME_AND_DESCRIPTION_STEP_1_OF_9 = Messages.ScenarioNamePage_SCENARIO_NAME_AND_DESCRIPTION_STEP_1_OF_9_txt;

	private Text nameText;
	private Text descText;
	private SelectProjectTableViewer tableViewer;
	/**
	 * Each of these four flags pairs with an error message shown by whoever calls its setter, and
	 * a listener below resets the flag when the user changes the related input.
	 */
	private boolean nameNotUniqueError;
	private boolean invalidName;
	private boolean invalidDesc;
	private boolean selectedProjectInputDataBeingRefreshed;
	/**
	 * A raw list whose elements are cast to Project when the preselection is matched.
	 */
	private ArrayList projects;
	/**
	 * Holds the project to preselect at first, then tracks the latest table selection so the next
	 * selection can be compared against it.
	 */
	private Project selectedProject;

	/**
	 * 
	 * @param projects
	 * @param selectedProject
	 */
	public ScenarioNamePage(ArrayList projects, Project selectedProject) {
		super("ScenarioNamePage"); //$NON-NLS-1$
		this.projects = projects;
		this.selectedProject = selectedProject;
		setTitle(SCENARIO_NAME_AND_DESCRIPTION_STEP_1_OF_9);
		setDescription(ENTER_NAME_AND_DESCRIPTION_OF_NEW_SCENARIO);
	}

	public void createControl(Composite parent) {
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		layout.verticalSpacing = 10;
		layout.horizontalSpacing = 5;

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL, GridData.FILL,
				true, false));

		// The outer composite becomes the page control, and the three sections stack in its single
		// column in the order they are created.
		setControl(composite);
		createNameComposite(composite);
		createDescriptionComposite(composite);
		createProjectsTableViewer(composite);

	}

	private Composite createNameComposite(Composite parent) {
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL, GridData.FILL,
				true, false));
		createNameLabel(composite);
		createNameText(composite);

		return composite;
	}

	private void createNameLabel(Composite parent) {
		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 0;

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);

		Label imageLabel = new Label(composite, SWT.NONE);
		imageLabel.setImage(ApplicationResources.getInstance()
				.getRequiredImage());

		Label nameLabel = new Label(composite, SWT.NONE);
		nameLabel.setText(NAME);

	}

	private void createNameText(Composite parent) {
		nameText = new Text(parent, SWT.BORDER);
		// Input is capped at 32 characters.
		nameText.setTextLimit(32);
		nameText.setLayoutData(new GridData(GridData.FILL, SWT.TOP,
				true, false));
		nameText.addModifyListener(new ModifyListener() {
			public void modifyText(final ModifyEvent e) {
				// The error message is cleared only when a name flag is set, so editing the name
				// leaves any error from another source visible.
				if (nameNotUniqueError || invalidName) {
					setErrorMessage(null);
					nameNotUniqueError = false;
					invalidName = false;
				}
				// Completeness is recomputed on every keystroke, and updateButtons lets the wizard
				// container re-enable or disable its buttons at once; getWizard must already
				// return the owning wizard here.
				setPageComplete(isPageComplete());
				getWizard().getContainer().updateButtons();

			}
		});

	}

	private void createDescriptionComposite(Composite parent) {
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL, GridData.FILL,
				true, false));

		Label descLabel = new Label(composite, SWT.NONE);
		descLabel.setText(DESCRIPTION);
		GridData gridData = new GridData(SWT.BEGINNING, SWT.BOTTOM, false, false);
		descLabel.setLayoutData(gridData);

		descText = new Text(composite, SWT.MULTI | SWT.WRAP | SWT.BORDER);
		// Input is capped at 256 characters.
		descText.setTextLimit(256);
		gridData = new GridData(GridData.FILL, GridData.FILL, true, false);
		gridData.heightHint = 60;
		descText.setLayoutData(gridData);
		descText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// The description is not part of isPageComplete, so this listener only clears the
				// description error and leaves the buttons alone.
				if (invalidDesc) {
					setErrorMessage(null);
					invalidDesc = false;
				}
			}
		});

	}

	private void createProjectsTableViewer(Composite parent) {
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 10;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 5;

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true,
				false);
		gridData.horizontalSpan = 2;
		composite.setLayoutData(gridData);

		createTitleLabel(composite);

		tableViewer = new SelectProjectTableViewer(composite);
		tableViewer.setModel(projects);
		gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		gridData.widthHint = 500;
		gridData.heightHint = 200;
		tableViewer.getTable().setLayoutData(gridData);
		tableViewer.getTable().addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// While the refresh flag is set, the error is dropped only when the new
				// selection's input data id differs from the one in selectedProject, which still
				// holds the previous selection because it is updated below.
				if (selectedProjectInputDataBeingRefreshed) {
					if (getSelectedProject().getInputDataId() != selectedProject
							.getInputDataId()) {
						setErrorMessage(null);
						selectedProjectInputDataBeingRefreshed = false;
					}
				}
				// This update comes after the comparison above, so the comparison always sees the
				// project selected before this event.
				selectedProject = getSelectedProject();
				setPageComplete(isPageComplete());
			}

		});
		// The preselection is matched by name rather than by reference, and break keeps the first
		// match, so a list holding two projects named "A" selects the earlier one; passing true
		// also scrolls that row into view.
		if (selectedProject != null) {
			for (int i = 0; i < projects.size(); i++) {

				Project project = (Project) projects.get(i);
				if (selectedProject.getName().equals(project.getName())) {
					StructuredSelection selection = new StructuredSelection(
							project);
					tableViewer.setSelection(selection, true);
					break;
				}
			}
		}

	}

	private void createTitleLabel(Composite parent) {

		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 0;

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);

		Label imageLabel = new Label(composite, SWT.NONE);
		imageLabel.setImage(ApplicationResources.getInstance()
				.getRequiredImage());

		Label nameLabel = new Label(composite, SWT.NONE);
		nameLabel.setText(SELECT_PROJECT);

	}

	/**
	 * 
	 * @return String name of the scenario
	 */
	public String getScenarioName() {
		// Surrounding whitespace is removed, so "  Q1 plan " returns "Q1 plan".
		return nameText.getText().trim();
	}

	/**
	 * 
	 * @return String description of the scenario
	 */
	public String getScenarioDescription() {
		return descText.getText().trim();
	}

	/**
	 * 
	 * @return Project selected in the table for the new scenario
	 */
	public Project getSelectedProject() {
		// getFirstElement yields null when no row is selected, so callers may receive null.
		IStructuredSelection selection = (IStructuredSelection) tableViewer
				.getSelection();
		Project project = (Project) selection.getFirstElement();
		return project;
	}

	/**
	 * 
	 * @return whether the entered scenario description is invalid
	 */
	public boolean isInvalidDesc() {
		return invalidDesc;
	}

	public void setInvalidDesc(boolean invalidDesc) {
		this.invalidDesc = invalidDesc;
	}

	/**
	 * 
	 * @return whether the entered scenario name is invalid
	 */
	public boolean isInvalidName() {
		return invalidName;
	}

	public void setInvalidName(boolean invalidName) {
		this.invalidName = invalidName;
	}

	/**
	 * 
	 * @return whether the entered scenario name is not unique
	 */
	public boolean isNameNotUniqueError() {
		return nameNotUniqueError;
	}

	public void setNameNotUniqueError(boolean nameNotUniqueError) {
		this.nameNotUniqueError = nameNotUniqueError;
	}

	/**
	 * 
	 * @return whether the input data associated with the selected project is
	 *         being refreshed
	 */

	public boolean isSelectedProjectInputDataBeingRefreshed() {
		return selectedProjectInputDataBeingRefreshed;
	}

	public void setSelectedProjectInputDataBeingRefreshed(
			boolean inputDataBeingRefreshed) {
		this.selectedProjectInputDataBeingRefreshed = inputDataBeingRefreshed;
	}

	/**
	 * 
	 * @return whether the page input is complete
	 */
	public boolean isPageComplete() {
		// Because of the trim, a name of "   " has length 0 and leaves the page incomplete even
		// with a project selected.
		return ((nameText.getText().trim().length() > 0) && (tableViewer
				.getTable().getSelectionCount() > 0));
	}

	public void setProjects(ArrayList projects) {
		// Only the table content is replaced; the projects field still holds the constructor's
		// list, and tableViewer must already exist.
		tableViewer.setModel(projects);
	}

	/**
	 * Sets the scenario data in the model
	 */
	public void saveDataToModel() {
		// The cast requires the page to be hosted by a ScenarioWizard, and all three values are
		// read from the widgets at the moment of the call.
		ScenarioWizard wizard = (ScenarioWizard) getWizard();
		wizard.getModel().getScenario()
				.setName(getScenarioName());
		wizard.getModel().getScenario().setDescription(
				getScenarioDescription());
		wizard.getModel().getScenario().setProject(
				getSelectedProject());

	}

	public void performHelp() {
		// Help content is looked up under the "SCENARIOCREATE" key and shown through
		// HelpSelectionAdapter.
		HelpSelectionAdapter hsa = new HelpSelectionAdapter(HelpProperties
				.get("SCENARIOCREATE")); //$NON-NLS-1$
		hsa.displayHelp();
	}
}
