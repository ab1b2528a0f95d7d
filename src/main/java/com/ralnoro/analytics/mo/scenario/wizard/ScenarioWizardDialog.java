package com.ralnoro.analytics.mo.scenario.wizard;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.inputdata.wizard.ISaveDataToModelWizardPage;
import com.ralnoro.analytics.mo.model.inputdata.ContactHistoryDO;
import com.ralnoro.analytics.mo.model.inputdata.InputDataTableColumnMetadataNames;
import com.ralnoro.analytics.mo.model.inputdata.TasksInProgressDO;
import com.ralnoro.analytics.mo.model.inputdata.TimePeriodsModel;
import com.ralnoro.analytics.mo.model.project.Project;
import com.ralnoro.analytics.mo.model.scenario.OptimizationParameterDefaultValues;
import com.ralnoro.analytics.mo.scenario.runnables.RetrieveInputDataMeasuresRunnable;
import com.ralnoro.analytics.mo.scenario.runnables.RetrievePrepopulatedConstraintsRunnable;
import com.ralnoro.analytics.mo.scenario.runnables.RetrievePrepopulatedContactPoliciesRunnable;
import com.ralnoro.analytics.mo.services.IServiceProxy;
import com.ralnoro.analytics.mo.services.ScenarioServiceProxy;
import com.ralnoro.analytics.mo.ui.model.Session;
import com.ralnoro.analytics.mo.util.NameValidator;
import com.ralnoro.analytics.mo.util.ValidateNameUniqueRunnable;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Wizard dialog for scenarios that takes over the Next button. Each page's data is saved to the
 * model before the dialog moves on, and several pages jump to a page named explicitly instead of
 * the default next page.
 */
public class ScenarioWizardDialog extends WizardDialog {
	
	private static final String NAME_ALREADY_EXISTS = Messages.ScenarioWizardDialog_NAME_ALREADY_EXISTS_txt;
	
	private static final String DESCRIPTION_CONTAINS_INVALID_SAS_CHARACTERS = Messages.ScenarioWizardDialog_DESCRIPTION_CONTAINS_INVALID_SAS_CHARACTERS_fmt_txt;
	
	private static final String INVALID_NAME = Messages.ScenarioWizardDialog_INVALID_NAME_txt;
	
	private static final String NAME_CONTAINS_INVALID_SAS_CHARACTERS = Messages.ScenarioWizardDialog_NAME_CONTAINS_INVALID_SAS_CHARACTERS_fmt_txt;

	private static final String NAME_EXCEEDS_MAX_NUMBER_BYTES = Messages.ScenarioWizardDialog_NAME_EXCEEDS_MAX_NUMBER_BYTES_ERROR_txt;

	private boolean nameCheckFailed;

	public ScenarioWizardDialog(Shell shell, IWizard wizard) {
		super(shell, wizard);
	}
	
	/**
	 * @return scenario wizard
	 */
	public ScenarioWizard getScenarioWizard() {
		return (ScenarioWizard) super.getWizard();
	}

	/**
	 * Executes logic based on the current wizard page involved. If there is nothing to do based
	 * on which ever wizard page that is involved, then the wizard is just advanced to the next
	 * page.
	 */
	@Override
	protected void nextPressed() {
		// The blocking contact policies page goes directly to the confirmation page, and pages
		// without a dedicated branch use the default ordering.
		IWizardPage current = getCurrentPage();
		IWizardPage nextPage = null;
		
		if (current instanceof ScenarioNamePage) {
			ScenarioNamePage page = (ScenarioNamePage) current;
			// If validation fails, the page sets its error message and the wizard stays on the
			// name page.
			processScenarioNamePage(page);
		} 
		else if (current instanceof SuppressionRulesPage) {
			SuppressionRulesPage page = (SuppressionRulesPage) current;
			processSuppressionRulesPage(page);
		}
		else if (current instanceof SelectObjectivePage) {
			SelectObjectivePage page = (SelectObjectivePage) current;
			processSelectObjectivePage(page);
		}
		else if (current instanceof CreateConstraintsPage) {
			CreateConstraintsPage page = (CreateConstraintsPage) current;
			processConstraintsPage(page);
		}
		else if (current instanceof CreateContactPoliciesPage) {
			CreateContactPoliciesPage page = (CreateContactPoliciesPage) current;
			processContactPoliciesPage(page);
		}
		else if (current instanceof CreateBlockingContactPoliciesPage) {
			((ISaveDataToModelWizardPage) current).saveDataToModel();
			
			// The confirmation summary is built from the saved model before the confirmation page
			// is shown, so the data must be saved first.
			nextPage = getWizard().getPage("ConfirmationPage");
			((ScenarioConfirmationPage) nextPage).populateSummary();
			
			showPage(nextPage);
		}
		else {
			((ISaveDataToModelWizardPage) current).saveDataToModel();
			// Pages without a dedicated branch must implement ISaveDataToModelWizardPage, or the
			// cast above fails.
			super.nextPressed();
		}
	}

	/**
	 * Get the input data table that this scenario is associated with. Compute all the available 
	 * input data measures and advance to the create scenario measures page.
	 * @param page
	 */
	public void processScenarioNamePage(ScenarioNamePage page) {
		boolean finishButtonSelected = false; // Finish button was not selected
		processScenarioNamePage(page, finishButtonSelected);
	}

	/**
	 * Processes the scenario name page within the wizard.
	 *
	 * @param page                 the scenario name page
	 * @param finishButtonSelected true if the finish button for the wizard was selected, false otherwise
	 * @return true if the scenario name page is successfully processed, false otherwise
	 */
	public boolean processScenarioNamePage(ScenarioNamePage page, boolean finishButtonSelected) {
		boolean validPage = true;
		
		try {
			
			boolean unix = Session.getInstance().getConfiguration().isUnix();
			
			// The limit is 32 bytes, not 32 characters. getBytes() uses the platform default
			// charset, so a name of 20 characters that each take two bytes is 40 bytes and is
			// rejected.
			boolean isScenarioNameValidLength = page.getScenarioName().getBytes().length <= 32;
			// On Unix the stricter English directory-name check applies; other platforms use the
			// general directory-name check.
			boolean isScenarioNameValidDirectoryName = unix ? 
					NameValidator.isValidEnglishDirectoryName(page.getScenarioName()) : NameValidator.isValidDirectoryName(page.getScenarioName());
				
			// The checks run in a fixed order and only the first failure is reported: length, then
			// invalid characters, then the directory name, then the description. The server
			// uniqueness check runs only after all local checks pass.
			if (!isScenarioNameValidLength) {
				page.setErrorMessage(NAME_EXCEEDS_MAX_NUMBER_BYTES);
				page.setInvalidName(true);
				validPage = false;
			}
			else if (!isScenarioNameValidDirectoryName && 
					!NameValidator.isValidName(page.getScenarioName()) ) {
				// The String array fills the {0} placeholder, so the whole list of characters
				// appears as one argument.
				page.setErrorMessage(MessageFormat.format(NAME_CONTAINS_INVALID_SAS_CHARACTERS, new String[] { "% ^ & * + = [ ] { } | \\ ; : ' \" , < > / ~ `" }));
				page.setInvalidName(true);
				validPage = false;
			}
			else if ( !isScenarioNameValidDirectoryName ) {
				page.setErrorMessage(INVALID_NAME);
				page.setInvalidName(true);
				validPage = false;
			}
			else if (!NameValidator.isValidName(page.getScenarioDescription())) {
				page.setErrorMessage(MessageFormat.format(DESCRIPTION_CONTAINS_INVALID_SAS_CHARACTERS, new String[] { "% ^ & * + = [ ] { } | \\ ; : ' \" , < > / ~ `" }));
				page.setInvalidDesc(true);
				validPage = false;
			}
			else {
				Project selectedProject = page.getSelectedProject();
				Integer parentId = new Integer(selectedProject.getId());
				// This needs a server round trip, so it runs last. A failed check has already shown
				// its error, and the page stays invalid.
				if (!isNameUnique(parentId, page.getScenarioName(), ScenarioServiceProxy.getInstance()) ) {
					if (nameCheckFailed) return false;
					page.setErrorMessage(NAME_ALREADY_EXISTS);
					page.setNameNotUniqueError(true);
					// Unlike the local validation failures, a duplicate name also marks the page
					// incomplete.
					page.setPageComplete(false);
					validPage = false;
				}
				else {
						
					// A scenario cannot move on while its project's input data is being refreshed
					// or optimized.
					TasksInProgressDO tasksInProgress = getScenarioWizard().getTasksInProgressMessage(selectedProject.getInputDataId());
					
					if( tasksInProgress.isTasksInProgress() )
					{
						// If neither in-progress flag is set, the message is an empty string.
						page.setErrorMessage(getTaskInProgressMessage(tasksInProgress));
						page.setSelectedProjectInputDataBeingRefreshed(true);
						page.setPageComplete(false);
						validPage = false;
					}
					else {
						page.setMessage(null);
						page.setErrorMessage(null);
						getScenarioWizard().setSelectedProject(selectedProject);
						
						// If priority optimization is activated, set also optimization method in the scenario model
						getScenarioWizard().getModel().getScenario().setPriorityOptimization(
								Session.getInstance().getConfiguration().isPriorityOptimization() || selectedProject.isPriorityOptimization());
						
						// Priority optimization is on when either the session configuration or the
						// selected project enables it. The same value is stored on the scenario
						// and pushed to every page that depends on it.
						updateWizardPagesAboutOptimizationMethodMode(
								Session.getInstance().getConfiguration().isPriorityOptimization() || selectedProject.isPriorityOptimization());
						
						// get the project currently associated with the scenario
						Project currentSelection = getScenarioWizard().getModel().getScenario().getProject();
						
						// currentSelection is read before the page's data is saved, so the
						// comparison below uses the scenario's earlier project. The check compares
						// input data ids, so switching to another project with the same input data
						// does not reset the scenario.
						page.saveDataToModel();
						
						// check if the user has selected a different project than the scenario's current project
						// or if the scenario currently has a null project
						boolean initializeScenario = (currentSelection == null || (currentSelection.getInputDataId() != selectedProject.getInputDataId()));
						
						// if the user selected a different project, set the scenario not initialized
						if (initializeScenario) {
							//just set the scenario not initialized, do not need to remove measures
							getScenarioWizard().getModel().setInitialized(false);
						}
						
						// if the finish button was not selected, we will advance to the measures page
						if (!finishButtonSelected) {
							
							// If the scenario is not initialized yet (scenario will be initialized
							//if the user selected a project different than the scenario's current project), initialize the scenario's measures
							//constraints, and contact policies, both in the model and in the wizard pages
							if (!getScenarioWizard().getModel().isInitialized()) {
								// On the Finish path this method neither initializes nor advances
								// the page; it only validates and saves.
								initializeScenarioAndWizardPages(finishButtonSelected);
							}
							
							IWizardPage nextPage = getWizard().getPage("CreateMeasuresPage");
							showPage(nextPage);
						}
					}
				}
			}
		}
		catch (MOException e) {
			// On a service error the user sees a dialog, and the page stays where it is.
			String errorMessage = MessageFormat.format(Messages.GenericMessage_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt, new String[] { e.toString() });	
			MessageDialog.openError(Display.getCurrent().getActiveShell(), Messages.GenericMessage_ERROR_TITLE_txt, errorMessage);
		}
		
		return validPage;
	}
	
	/**
	 * Looks up each dependent page by its registered name. All four names must exist in the
	 * wizard, or the cast fails.
	 */
	private void updateWizardPagesAboutOptimizationMethodMode(boolean priorityOptimization) {
		// Update the SelectObjectivePage
		SelectObjectivePage objectivePage=(SelectObjectivePage)getWizard().getPage("SelectObjectivePage");
		objectivePage.setPriorityOptimizationMode(priorityOptimization);
		
		// Update the CreateConstraintsPage
		CreateConstraintsPage constraintsPage=(CreateConstraintsPage)getWizard().getPage("CreateConstraintsPage");
		constraintsPage.setPriorityOptimizationMode(priorityOptimization);
		
		// Update the CreateContactPoliciesPage
		CreateContactPoliciesPage contactPolicyPage=(CreateContactPoliciesPage)getWizard().getPage("CreateContactPoliciesPage");
		contactPolicyPage.setPriorityOptimizationMode(priorityOptimization);
		
		// Update the CreateBlockingContactPoliciesPage
		CreateBlockingContactPoliciesPage blockingContactPolicyPage=(CreateBlockingContactPoliciesPage)getWizard().getPage("CreateBlockingContactPoliciesPage");
		blockingContactPolicyPage.setPriorityOptimizationMode(priorityOptimization);
	}
	
	/**
	 * Create error message to indicate tasks in progress
	 * @param tasksInProgress
	 * @return message to display
	 */
	private String getTaskInProgressMessage(TasksInProgressDO tasksInProgress) {
		// Optimize-now takes precedence when both tasks are flagged.
		String message = "";	//$NON-NLS-1$
		
		if (tasksInProgress.isOptimizeNowInProgress()) {
			message = MessageFormat.format(Messages.OptimizeNow_IN_PROGRESS_CANNOT_PERFORM_TASK_fmt_txt, new String[] { tasksInProgress.getInputDataName() });
		}
		else if ( tasksInProgress.isInputDataRefreshInProgress() ) {
			message = MessageFormat.format(Messages.Refresh_IN_PROGRESS_CANNOT_PERFORM_TASK_fmt_txt, new String[] { tasksInProgress.getInputDataName() });
		}
		
		return message;
	}
	
	private void processSuppressionRulesPage(SuppressionRulesPage page) {
		page.saveDataToModel();

		// The objective page's attribute names are refreshed before it is shown, so it reflects
		// the model just saved from this page.
		IWizardPage nextPage = getWizard().getPage("SelectObjectivePage");
		((SelectObjectivePage) nextPage).refreshObjectiveAndRoiAttributeNames();
		showPage(nextPage);
	}
	
	private void processSelectObjectivePage(SelectObjectivePage page) {
		page.saveDataToModel();
		
		IWizardPage nextPage = getWizard().getPage("CreateConstraintsPage");
		showPage(nextPage);
	}
	
	private void processConstraintsPage(CreateConstraintsPage page) {
		page.saveDataToModel();
		
		IWizardPage nextPage = getWizard().getPage("CreateContactPoliciesPage");
		showPage(nextPage);
	}
	
	private void processContactPoliciesPage(CreateContactPoliciesPage page) {
		page.saveDataToModel();
		
		IWizardPage nextPage = getWizard().getPage("CreateBlockingContactPoliciesPage");
		showPage(nextPage);
	}
	
	/**
	 * Returns false if the check fails, throws or is interrupted; the error is then shown and
	 * nameCheckFailed is set.
	 */
	private boolean isNameUnique(Integer parentId, String name, IServiceProxy serviceProxy) {
		boolean nameUnique = false;
		nameCheckFailed = false;

		try {
			ValidateNameUniqueRunnable runnable = new ValidateNameUniqueRunnable(parentId, name, serviceProxy);
			// Runs in a forked thread without a cancel option, and blocks the dialog until it
			// finishes.
			getWizard().getContainer().run(true, false, runnable);
			nameUnique = runnable.isNameUnique();
			if (!runnable.isSuccess()) throw new InvocationTargetException(runnable.getException());
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			nameCheckFailed = true;
			MessageDialog.openError(getShell(), Messages.GenericMessage_ERROR_TITLE_txt, e.getTargetException().toString());
		} catch (InterruptedException e) {
			e.printStackTrace();
			nameCheckFailed = true;
			MessageDialog.openError(getShell(), Messages.GenericMessage_ERROR_TITLE_txt, e.toString());
		}

		return nameUnique;
	}
	
	
	/**
	 * The order matters. The measures step stores the input data metadata names, which the
	 * constraints step reads to refresh its page. Both contact policy steps set the time periods
	 * model, and the blocking step runs last, so its value is the one that remains. The scenario
	 * is marked initialized only if every step succeeds. Any failure is rethrown as an MOException
	 * that carries only the message.
	 */
	public void initializeScenarioAndWizardPages(boolean finishButtonSelected) throws MOException {
		
		try {
		
			initializeScenarioMeasuresAndWizardPage(finishButtonSelected);
		
			initializeScenarioSuppressionRulesAndWizardPage(finishButtonSelected);
			
			initializeScenarioConstraintsAndWizardPage(finishButtonSelected);
			
			initializeScenarioContactPoliciesAndWizardPage(finishButtonSelected);
			
			initializeScenarioBlockingContactPoliciesAndWizardPage(finishButtonSelected);
			
			// new scenario is now initialized
			getScenarioWizard().getModel().setInitialized(true);
		} catch (Exception e) {
			throw new MOException(e.getMessage());
		}
		
	}
	
	
	
	
	/**
	 * Initializes scenario's measures and wizard page to contain only the default created measures for this scenario. 
	 * This method should only be called when the scenario data is first created, or if the scenario data
	 * needs to be completely reset to the default measures. 
	 * @param finishButtonSelected indicates whether finish button was selected
	 * @throws InvocationTargetException 
	 * @throws InterruptedException 
	 */
	private void initializeScenarioMeasuresAndWizardPage(boolean finishButtonSelected) throws InvocationTargetException, InterruptedException {
		
		// Requires that the scenario already has its project, which saveDataToModel on the name
		// page provides.
		ScenarioWizard wizard = getScenarioWizard();

		// get the input data table id from the selected project
		int inputDataId = wizard.getModel().getScenario().getProject().getInputDataId();
		
		// the runnable retrieves the available input data measures, the column metadata names and the contact history
		RetrieveInputDataMeasuresRunnable runnable = new RetrieveInputDataMeasuresRunnable(inputDataId);

		// when the finish button was selected, run the runnable directly in the current thread
		if (finishButtonSelected) {
			// When Finish is pressed, the runnable runs on the calling thread without the
			// container's progress display.
			runnable.run();
		}
		// otherwise run it through the wizard container in a separate thread
		else {
			getWizard().getContainer().run(true, false, runnable);
		}
		
		// available input data measures, numeric input data measures
		ArrayList inputDataMeasures = runnable.getInputDataMeasures();
		ArrayList numericInputDataMeasures = runnable.getNumericInputDataMeasures();
		InputDataTableColumnMetadataNames inputDataMetadataNames = runnable.getInputDataTableColumnMetadataNames();
		ContactHistoryDO contactHistory = runnable.getContactHistory();
		
		// update scenario model with the input data's pre-calculated measures
		wizard.getModel().getScenario().getMeasures().setInputDataMeasures(inputDataMeasures);
		// The numeric subset of the input data measures becomes the pre-calculated measures.
		wizard.getModel().getScenario().getMeasures().setPreCalculatedMeasures(numericInputDataMeasures);
		//update scenario model with the default input data metadata names
		wizard.getModel().getScenario().setInputDataMetadataNames(inputDataMetadataNames);
		
		// REMOVE ALL MEASURES
		wizard.getModel().getScenario().getMeasures().setCalculatedMeasures(new ArrayList());
		wizard.getModel().getScenario().getMeasureFilters().setCustomerFilters(new ArrayList());
		wizard.getModel().getScenario().getMeasureFilters().setCommunicationFilters(new ArrayList());
		// RESET THE OPTIMIZATION PARAMETERS TO THEIR DEFAULT VALUES
		OptimizationParameterDefaultValues defaultValues = Session.getInstance().getConfiguration().getOptimizationParameterDefaultValues();
		// Optimization parameters are reset before the contact history values below are applied,
		// so those values are not overwritten by the defaults.
		wizard.getModel().getScenario().getOptimizationParameters().resetToDefaultValues(defaultValues);
		
		//detect if input data contains contact history
		boolean inputDataContainsContactHistory = contactHistory.isIncludeContactHistory();
		
		//get number of contact history days
		Integer numberDaysOfContactHistory = contactHistory.getNumberDaysOfContactHistory();
		
		//set whether input data contains contact history on scenario wizard model
		wizard.getModel().getScenario().getOptimizationParameters().setInputDataContainsContactHistory(inputDataContainsContactHistory);
				
		//set number of contact history days found in input data
		wizard.getModel().getScenario().getOptimizationParameters().setContactHistoryInDays(numberDaysOfContactHistory);
		
		// Include contact history in optimization only if found in input data on initialization
		wizard.getModel().getScenario().getOptimizationParameters().setIncludeContactHistoryInOptimization(inputDataContainsContactHistory);
		
		// refresh user interface
		
		// if this is false, then the create scenario measures wizard page still needs to be refreshed.
		if (!finishButtonSelected) {
			// The page refresh is skipped on Finish because no page will be shown.
			wizard.getCreateMeasuresPage().refreshMeasures();
		}
	}
	
	/**
	 * Initializes scenario's suppression rules and wizard page to contain no suppression rules.
	 * This method should only be called when the scenario data is first created, or if the scenario data
	 * needs to be completely reset. 
	 * @param finishButtonSelected indicates whether finish button was selected
	 */
	private void initializeScenarioSuppressionRulesAndWizardPage(boolean finishButtonSelected) {
		ScenarioWizard wizard = getScenarioWizard();
		
		// REMOVE ALL SUPPRESSION RULES
		wizard.getModel().getScenario().getSuppressionRulesModel().setEntries(new ArrayList());
		
		// if this is false, then the create suppression rules wizard page still needs to be refreshed.
		if (!finishButtonSelected) {
			wizard.getCreateSuppressionRulesPage().refreshSuppressionRules();
		}
	}
	
	/**
	 * Initializes scenario's constraints and wizard page to contain only the data driven constraints for this scenario. 
	 * This method should only be called when the scenario data is first created, or if the scenario data
	 * needs to be completely reset to the default created constraints. 
	 * @param finishButtonSelected indicates whether finish button was selected
	 * @throws InvocationTargetException 
	 * @throws InterruptedException 
	 */
	private void initializeScenarioConstraintsAndWizardPage(boolean finishButtonSelected) throws InvocationTargetException, InterruptedException {
		ScenarioWizard wizard = getScenarioWizard();
		
		//get the input data table id from the selected project
		int inputDataId = wizard.getModel().getScenario().getProject().getInputDataId();
		
		// the runnable will retrieve pre-populated constraints from input data
		RetrievePrepopulatedConstraintsRunnable runnable = new RetrievePrepopulatedConstraintsRunnable(inputDataId);
		
		// when the finish button was selected, run the runnable directly in the current thread
		if (finishButtonSelected) {
			runnable.run();
		}
		// otherwise run it through the wizard container in a separate thread
		else {
			getWizard().getContainer().run(true, false, runnable);
		}
		
		// get pre-populated constraints for this scenario's input data
		ArrayList prepopulatedConstraints = runnable.getConstraints();
		// Any constraints already on the model are replaced by the data-driven ones.
		wizard.getModel().getScenario().getConstraintsModel().setEntries(prepopulatedConstraints);
		
		// refresh user interface
		
		// if this is false, then the create constraints wizard page still needs to be refreshed.
		if (!finishButtonSelected) {
			//check if input data contains household id column
			InputDataTableColumnMetadataNames inputDataMetadataNames = wizard.getModel().getScenario().getInputDataMetadataNames();
			// Depends on the metadata names set by the measures step earlier in the initialization
			// sequence.
			boolean inputDataContainsHouseholds = inputDataMetadataNames.isHouseholdIdColumnSelected();
			wizard.getCreateConstraintsPage().refreshPrepopulatedConstraints(inputDataContainsHouseholds);
		}
		
	}
	
	/**
	 * Initializes scenario's contact policies and wizard page to contain only the data driven contact policies for this scenario. 
	 * This method should only be called when the scenario data is first created, or if the scenario data
	 * needs to be completely reset to the default created contact policies. 
	 * @param finishButtonSelected indicates whether finish button was selected
	 * @throws InvocationTargetException 
	 * @throws InterruptedException 
	 */
	private void initializeScenarioContactPoliciesAndWizardPage(boolean finishButtonSelected) throws InvocationTargetException, InterruptedException {
		
		ScenarioWizard wizard = getScenarioWizard();
		
		//get the input data table id from the selected project
		int inputDataId = wizard.getModel().getScenario().getProject().getInputDataId();
		
		// the runnable will retrieve pre-populated non-blocking contact policies from input data
		boolean retrieveBlockingContactPolicies = false;
		
		// Passing false retrieves only non-blocking contact policies. The priority flag comes from
		// the wizard, which was set on the name page before this runs.
		RetrievePrepopulatedContactPoliciesRunnable runnable = new RetrievePrepopulatedContactPoliciesRunnable(inputDataId, retrieveBlockingContactPolicies,wizard.isPriorityOptimization());
		
		// when the finish button was selected, run the runnable directly in the current thread
		if (finishButtonSelected) {
			runnable.run();
		}
		// otherwise run it through the wizard container in a separate thread
		else {
			getWizard().getContainer().run(true, false, runnable);
		}
		
		// get the time periods defined in the input data table
		TimePeriodsModel timePeriodsModel = runnable.getTimePeriodsModel();
		
		// get pre-populated contact policies for this scenario's input data
		ArrayList prepopulatedContactPolicies = runnable.getContactPolicies();
		
		//update time periods
		wizard.getModel().getScenario().setTimePeriodsModel(timePeriodsModel);
		
		//refresh contact policies
		wizard.getModel().getScenario().getContactPoliciesModel().setEntries(prepopulatedContactPolicies);
		
		// refresh user interface
		
		// if this is false, then the create contact policies wizard page still needs to be refreshed.
		if (!finishButtonSelected) {
			wizard.getCreateContactPoliciesPage().refreshPrepopulatedContactPolicies();
		}
	}
	
	/**
	 * Initializes scenario's blocking contact policies and wizard page within the create blocking contact policies wizard page
	 * to contain only the data driven blocking contact policies for this scenario. 
	 * This method should only be called when the scenario data is first created, or if the scenario data
	 * needs to be completely reset to the default created contact policies. 
	 * @param finishButtonSelected indicates whether the user pressed the finish button
	 * @throws InterruptedException 
	 * @throws InvocationTargetException 
	 */
	private void initializeScenarioBlockingContactPoliciesAndWizardPage(boolean finishButtonSelected) throws InvocationTargetException, InterruptedException {
		ScenarioWizard wizard = getScenarioWizard();
		
		//get the input data table id from the selected project
		int inputDataId = wizard.getModel().getScenario().getProject().getInputDataId();
		
		// the runnable will retrieve pre-populated blocking contact policies from input data
		boolean retrieveBlockingContactPolicies = true;
		
		// Passing true retrieves only blocking contact policies. This is a separate retrieval from
		// the non-blocking policies above.
		RetrievePrepopulatedContactPoliciesRunnable runnable = new RetrievePrepopulatedContactPoliciesRunnable(inputDataId, retrieveBlockingContactPolicies, wizard.isPriorityOptimization());
		
		// when the finish button was selected, run the runnable directly in the current thread
		if (finishButtonSelected) {
			runnable.run();
		}
		
		// otherwise run it through the wizard container in a separate thread
		else {
			getWizard().getContainer().run(true, false, runnable);
		}
		
		// get the time periods defined in the input data table
		TimePeriodsModel timePeriodsModel = runnable.getTimePeriodsModel();
		
		// get pre-populated blocking contact policies for this scenario's input data
		ArrayList prepopulatedBlockingContactPolicies = runnable.getContactPolicies();
		
		//refresh time periods
		wizard.getModel().getScenario().setTimePeriodsModel(timePeriodsModel);
		
		//update blocking contact policies
		wizard.getModel().getScenario().getBlockingContactPoliciesModel().setEntries(prepopulatedBlockingContactPolicies);
		
		// refresh user interface
		
		// if this is false, then the create blocking contact policies wizard page still needs to be refreshed.
		if (!finishButtonSelected) {
			wizard.getCreateBlockingContactPoliciesPage().refreshPrepopulatedBlockingContactPolicies();
		}
	}



}
