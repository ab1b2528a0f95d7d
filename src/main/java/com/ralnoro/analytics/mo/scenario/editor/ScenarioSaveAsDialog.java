/*
 * Lets the user give a scenario a new name, description and target project, then either copies the
 * scenario or saves it under that new identity. createDialogArea builds a name/description
 * composite prefilled from the source scenario, a project table whose selection is kept in
 * selectedProject, and a separator. The project whose id matches the scenario's own project id is
 * preselected. okPressed validates the trimmed inputs in a fixed order, shows the first failure in
 * an error box and leaves the dialog open; otherwise it runs copyScenario or saveScenarioAs
 * according to isCopyAction. The dialog closes only when that call returns true, after which the
 * getters expose the entered values and the created scenario.
 */
package com.ralnoro.analytics.mo.scenario.editor;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.composites.NameDescriptionComposite;
import com.ralnoro.analytics.mo.exceptions.RefreshInProgressException;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.model.measure.Measure;
import com.ralnoro.analytics.mo.model.project.Project;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.scenario.wizard.SelectProjectTableViewer;
import com.ralnoro.analytics.mo.ui.model.Session;
import com.ralnoro.analytics.mo.util.NameValidator;
import com.ralnoro.analytics.mo.util.ProductUtil;
import com.ralnoro.analytics.mo.util.StringUtil;

import java.text.MessageFormat;
import java.util.ArrayList;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class ScenarioSaveAsDialog extends Dialog   {
	/**
	 * Patterns passed to MessageFormat in okPressed: the generic error pattern gets the exception
	 * text as its argument, and the two description patterns get the list of forbidden characters;
	 * the other messages are shown as they are.
	 */
	public static final String THE_FOLLOWING_ERROR_OCCURRED_1=Messages.ScenarioSaveAsDialog_SCENARIO_SAVEAS_DIALOG_ERROR_MESSAGE_fmt_txt;
	public static final String DESCRIPTION_CANNOT_CONTAIN_ANY_OF_THE_FOLLOWING_CHARACTERS_1=Messages.ScenarioSaveAsDialog_SCENARIO_SAVEAS_DIALOG_DESC_CONTAINS_INVALID_CHARS_ERROR_MESSAGE_fmt_txt;
	public static final String NAME_CAN_ONLY_CONTAIN_LETTERS_DIGITS_AND_SPACES_DESCRIPTION_CANNOT_CONTAIN_ANY_OF_THE_FOLLOWING_CHARACTERS_1=Messages.ScenarioSaveAsDialog_SCENARIO_SAVEAS_DIALOG_NAME_AND_DESC_CONTAINS_INVALID_CHARS_ERROR_MESSAGE_fmt_txt;
	public static final String NAME_CAN_ONLY_CONTAIN_LETTERS_DIGITS_AND_SPACES=Messages.ScenarioSaveAsDialog_SCENARIO_SAVEAS_DIALOG_NAME_CONTAINS_INVALID_CHARS_ERROR_MESSAGE_txt;
	public static final String NAME_ALREADY_EXISTS=Messages.ScenarioSaveAsDialog_SCENARIO_SAVEAS_DIALOG_NAME_ALREADY_EXISTS_ERROR_MESSAGE_txt;
	public static final String ERROR=Messages.ScenarioSaveAsDialog_SCENARIO_SAVEAS_DIALOG_ERROR_txt;
	public static final String NAME_EXCEEDS_MAX_NUMBER_BYTES = Messages.CreateProjectDialog_NAME_EXCEEDS_MAX_NUMBER_BYTES_txt;
	public static final String SELECT_PROJECT = Messages.ScenarioSaveAsDialog_SCENARIO_SAVEAS_SELECT_PROJECT_LABEL_txt;

	/**
	 * Window titles; configureShell picks the copy title when isCopyAction is true, otherwise the
	 * save-as title.
	 */
	public static final String SAVE_SCENARIO_AS=Messages.ScenarioSaveAsDialog_SCENARIO_SAVEAS_DIALOG_TITLE_1_txt;
	public static final String COPY_SCENARIO=Messages.ScenarioSaveAsDialog_SCENARIO_SAVEAS_DIALOG_TITLE_2_txt;
	
	/**
	 * Source scenario; it supplies the prefilled name and description, the project id used for
	 * preselection, and, for save-as, the models set on the new scenario.
	 */
	private Scenario scenario;
	/**
	 * Set from the trimmed inputs only when OK is pressed, so both stay empty strings until then
	 * even if the user has typed something.
	 */
	private String newName = "";
	private String newDescription = "";
	/**
	 * Tracks the table selection; it is null when no project matches the scenario's project id and
	 * the user has not clicked a row, a state that okPressed rejects.
	 */
	private Project selectedProject;
	/**
	 * Raw list expected to hold Project objects, since the preselection loop casts each element to
	 * Project.
	 */
	private ArrayList projects;
	private NameDescriptionComposite nameDescriptionComposite;
	private SelectProjectTableViewer tableViewer;
	/**
	 * Chooses the title, the help context, and whether OK copies or saves as.
	 */
	private boolean isCopyAction;
	/**
	 * Result of the copy or save; it stays null until one of them runs and is then replaced by the
	 * value returned from ScenarioRunnableTasks.
	 */
	private Scenario newScenario;

	/**
	 * Only stores the arguments; widgets are built later, when the dialog opens, through
	 * configureShell and createDialogArea.
	 */
	public ScenarioSaveAsDialog(Shell parentShell, Scenario scenario, ArrayList projects, boolean isCopyAction) {
		super(parentShell);
		this.scenario = scenario;
		this.projects = projects;
		this.isCopyAction = isCopyAction;
	}

	public String getNewName() {
		return newName;
	}
	public String getNewDescription() {
		return newDescription;
	}
	public Project getSelectedProject() {
		return selectedProject;
	}
	public Scenario getNewScenario() {
		return this.newScenario;
	}
	
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		if(isCopyAction){
			newShell.setText(COPY_SCENARIO);
		}
		else{
			newShell.setText(SAVE_SCENARIO_AS);
		}
		newShell.setImages(ProductUtil.getProductImages());
	}

	/**
	 * Stacks three sections in a single zero-margin column: the name/description composite with 10
	 * pixel margins, the project section, and the separator. It must run before okPressed, which
	 * reads nameDescriptionComposite.
	 */
	protected Control createDialogArea(Composite parent) {
		GridLayout layout = new GridLayout(1, true);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);

	    Composite composite = new Composite(parent, SWT.NONE);  
		composite.setLayout(layout);
		composite.setLayoutData(gridData);
		
		int margins = 10;

		nameDescriptionComposite = new NameDescriptionComposite(composite, SWT.NONE, margins, scenario.getName(), scenario.getDescription());

		createProjectsTableViewerSection(composite);
		
		createSeparator(composite);
				
		return composite;
	}

	/**
	 * The section's grid data asks for a span of two columns inside a one-column parent; the table
	 * requests about 500 by 200 pixels and grows with the dialog.
	 */
	private void createProjectsTableViewerSection(Composite parent) {
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 5;
		
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);

		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		gridData.horizontalSpan = 2;
		composite.setLayoutData(gridData);			

		createTitleLabel(composite);
		
		tableViewer = new SelectProjectTableViewer(composite);
		tableViewer.setModel(projects);
		
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.widthHint = 500;
		gridData.heightHint = 200;
		tableViewer.getTable().setLayoutData(gridData);

		// Clicking a row replaces selectedProject with the first selected element, or with null if
		// the selection is empty.
		tableViewer.getTable().addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				StructuredSelection selection = (StructuredSelection)tableViewer.getSelection();
				selectedProject = (Project)selection.getFirstElement();				
			}
		});

		// Preselects the first project whose id equals the scenario's project id, both in the
		// field and in the table; for example, a scenario with project id 7 preselects the project
		// with id 7. If none matches, selectedProject keeps its prior value, which is null on the
		// first build.
		for(int i=0; i<projects.size();i++){
			Project project = (Project)projects.get(i);
			if(project.getId() == scenario.getProjectId()){
				selectedProject = project;
				StructuredSelection selection = new StructuredSelection(selectedProject);
				tableViewer.setSelection(selection);
				break;
			}
		}			
	}
	
	/**
	 * A two-column, zero-spacing grid that holds a single label with the select-project text,
	 * placed above the table.
	 */
	private void createTitleLabel(Composite parent){
		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 0;
		
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);

		Label nameLabel = new Label(composite, SWT.NONE);
		nameLabel.setText(SELECT_PROJECT);
	}

	/**
	 * A 5 pixel top margin separates the horizontal line from the project table, keeping it above
	 * the button bar.
	 */
	private void createSeparator(Composite parent){
		GridLayout layout = new GridLayout(1, true);
		layout.marginTop = 5;
		layout.marginBottom = 0;
		layout.marginWidth = 0;
		
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		
	    GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		composite.setLayoutData(gridData);			
	
		Label separator = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
		separator.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));

	}
	
	/**
	 * OK is the default button; the help button opens the help context keyed by SCENARIOCOPY or
	 * SCENARIOSAVEAS, depending on the action.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);

		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);

		createButton(parent, IDialogConstants.HELP_ID, IDialogConstants.HELP_LABEL, false);
		String contextHelpId = isCopyAction ? "SCENARIOCOPY" : "SCENARIOSAVEAS";
		getButton(IDialogConstants.HELP_ID).addSelectionListener(new HelpSelectionAdapter(HelpProperties.get(contextHelpId)));
	}
	
	/**
	 * Overrides OK so the dialog stays open on any validation error or failed operation; only a
	 * successful copy or save reaches super.okPressed, which closes the dialog with the OK return
	 * code.
	 */
	protected void okPressed(){
		try {
			newName = nameDescriptionComposite.getNewName().trim();
			newDescription = nameDescriptionComposite.getNewDescription().trim();			
			// On Unix configurations the name must pass the English directory-name check;
			// elsewhere the general directory-name check applies.
			boolean unix = Session.getInstance().getConfiguration().isUnix();
			//make sure length of name is valid, max 32 bytes
			boolean isNameValidLength = newName.getBytes().length <=32;
			//make sure new name is valid
			boolean isNameValidDirectoryName = unix ? NameValidator.isValidEnglishDirectoryName(newName) : NameValidator.isValidDirectoryName(newName);
			// Only the first failing check is reported, in this order: empty name, byte length,
			// name and description both invalid (one combined message), name only, description
			// only, then no project. Byte length uses the platform default charset, so with an
			// encoding of two bytes per character a 17-character name gives 34 bytes and is
			// rejected, while 16 characters pass.
			if(StringUtil.isEmpty(newName)) {
				MessageDialog.openError(getShell(), ERROR, Messages.GenericMessage_NAME_IS_REQUIRED_txt);			
			}
			else if(!isNameValidLength){
				MessageDialog.openError(getShell(), ERROR, NAME_EXCEEDS_MAX_NUMBER_BYTES);											
			}
			else if(!isNameValidDirectoryName && !NameValidator.isValidName(newDescription)){
				String errorMessage=MessageFormat.format(NAME_CAN_ONLY_CONTAIN_LETTERS_DIGITS_AND_SPACES_DESCRIPTION_CANNOT_CONTAIN_ANY_OF_THE_FOLLOWING_CHARACTERS_1, new String[]{"% ^ & * + = [ ] { } | \\ ; : ' \" , < > / ~ `"});
				MessageDialog.openError(getShell(), ERROR, errorMessage);			
			}
			else if(!isNameValidDirectoryName){
				String errorMessage = NAME_CAN_ONLY_CONTAIN_LETTERS_DIGITS_AND_SPACES;
				MessageDialog.openError(getShell(), ERROR, errorMessage);			
			}
			else if(!NameValidator.isValidName(newDescription)){
				String errorMessage=MessageFormat.format(DESCRIPTION_CANNOT_CONTAIN_ANY_OF_THE_FOLLOWING_CHARACTERS_1, new String[]{"% ^ & * + = [ ] { } | \\ ; : ' \" , < > / ~ `"});
				MessageDialog.openError(getShell(), ERROR, errorMessage);				
			}
			else if(selectedProject == null){
				MessageDialog.openError(getShell(), ERROR, Messages.ImportScenarioDialog_PROJECT_SELECTION_REQUIRED_txt);
			}
			else{
				// Each task returns false when ScenarioRunnableTasks yields null; the dialog then
				// stays open and this method shows no message of its own.
				boolean done = false;	
				if(isCopyAction ){
					done = copyScenario();
				}
				else{
					done = saveScenarioAs();
				}
				if(done){
					super.okPressed();
				}
				
			}
		} 
		catch(RefreshInProgressException e) {
			MessageDialog.openError(getShell(), ERROR, e.getMessage());
		}
		catch (Exception e) {
			String errorMessage=MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED_1, new String[]{e.toString()});
			MessageDialog.openError(getShell(), ERROR, errorMessage);			
		} 
	}
	
	/**
	 * Copies by id: it passes the old scenario's id and name plus the new name, description,
	 * target project id and that project's input data id. On a non-null result the returned
	 * scenario is linked to the selected project.
	 */
	private boolean copyScenario() throws Exception{
		boolean successful = true;
		int oldScenarioId = scenario.getId();
		String oldScenarioName = scenario.getName();
		int selectedProjectId = selectedProject.getId();
		int inputDataId = selectedProject.getInputDataId();	
		newScenario = ScenarioRunnableTasks.copyScenario(Display.getCurrent().getActiveShell(), oldScenarioId, oldScenarioName, newName, newDescription, selectedProjectId, inputDataId);
		if(newScenario != null){
			newScenario.setProject(selectedProject);
		}
		else{
			successful = false;
		}		
		return successful;
	}
	
	/**
	 * Builds a new Scenario carrying the source's measures, filters, suppression, constraint,
	 * contact policy and optimization models and its metadata names, then hands it to
	 * createScenario with the save-as flag set. The local scenario is replaced by whatever
	 * createScenario returns, and a null result counts as failure.
	 */
	private boolean saveScenarioAs() throws Exception{
		boolean successful = true;		
		newScenario = new Scenario();
		newScenario.setName(newName);
		newScenario.setDescription(newDescription);
		newScenario.setProject(selectedProject);
		newScenario.setMeasures(scenario.getMeasures());
		newScenario.setMeasureFilters(scenario.getMeasureFilters());
		newScenario.setSuppressionRulesModel(scenario.getSuppressionRulesModel());
		newScenario.setConstraintsModel(scenario.getConstraintsModel());
		// Both constraint flags are read from the source's constraints model rather than from
		// flags stored on the source scenario itself.
		newScenario.setConstrained(scenario.getConstraintsModel().isConstrained());
		newScenario.setConstrainedByAggregateConstraints(scenario.getConstraintsModel().isConstrainedByAggregateConstraint());
		newScenario.setContactPoliciesModel(scenario.getContactPoliciesModel());
		newScenario.setBlockingContactPoliciesModel(scenario.getBlockingContactPoliciesModel());
		newScenario.setOptimizationParameters(scenario.getOptimizationParameters());
		newScenario.setInputDataMetadataNames(scenario.getInputDataMetadataNames());
		// Must run after the measures and optimization parameters are set, because it reads both
		// from the new scenario.
		updateMonetaryObjectiveIndicator(newScenario);
		
		boolean saveAs = true;
		newScenario = ScenarioRunnableTasks.createScenario(Display.getCurrent().getActiveShell().getShell(), newScenario, saveAs);
		if(newScenario != null){
			newScenario.setProject(selectedProject);
		}
		else{
			successful = false;
		}		
		return successful;
	}
	
	/**
	 * Acts only when an objective attribute name is set: it looks up the numeric measure with that
	 * name and copies whether that measure's role is monetary into the optimization parameters.
	 * With no name set, the existing flag is left unchanged.
	 */
	private void updateMonetaryObjectiveIndicator(Scenario scenario) {
		//set the monetary objective flag from the role of the objective measure
		if(!StringUtil.isEmpty(scenario.getOptimizationParameters().getObjectiveAttribute())){
			String objectiveAttributeName = scenario.getOptimizationParameters().getObjectiveAttribute();
			Measure objectiveMeasure = scenario.getMeasures().getNumericMeasureWithName(objectiveAttributeName);
			boolean monetaryObjective = objectiveMeasure.getRole().isMonetary();
			scenario.getOptimizationParameters().setMonetaryObjective(monetaryObjective);			
		}
	}
	
	/**
	 * Defers to the base dispatch, which routes the OK button to okPressed and Cancel to
	 * cancelPressed.
	 */
	protected void buttonPressed(int buttonId) {
		super.buttonPressed(buttonId);

	}	
}
