package com.ralnoro.analytics.mo.project.views.scenarioactions;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.composites.NameDescriptionComposite;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.inputdata.views.ProjectsAffectedByRefreshDialog;
import com.ralnoro.analytics.mo.inputdata.views.RefreshHelper;
import com.ralnoro.analytics.mo.inputdata.views.ValidateInputDataLibraryHelper;
import com.ralnoro.analytics.mo.model.inputdata.InputDataValidationResult;
import com.ralnoro.analytics.mo.model.project.Project;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.services.ServicesManager;
import com.ralnoro.analytics.mo.util.MessageListUtil;
import com.ralnoro.analytics.mo.util.NameValidator;
import com.ralnoro.analytics.mo.util.ProductUtil;
import com.ralnoro.analytics.mo.util.StringUtil;
import com.ralnoro.commons.rcp.scheduler.visuals.swt.TimeEventDialog;
import com.ralnoro.scheduler.model.TimeEventInfo;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog used to confirm options when scheduling an
 * optimization.
 */
public class ScheduleOptimizationDialog extends Dialog {

	// Constants
	public static final String TITLE = 
		com.ralnoro.analytics.mo.Messages.ConfirmScheduleOptimizationDialog_CONFIRM_SCHEDULE_DIALOG_TITLE_txt;
	public static final String REFRESH_INPUT_DATA = 
		com.ralnoro.analytics.mo.Messages.ConfirmScheduleOptimizationDialog_REFRESH_INPUT_DATA_txt;
	public static final String PROMOTE_SOLUTION_AUTOMATICALLY = 
		com.ralnoro.analytics.mo.Messages.ConfirmScheduleOptimizationDialog_PROMOTE_SOLUTION_AUTOMATICALLY_txt;
	public static final String PROMOTE_SOLUTION_AUTOMATICALLY_DISABLED = 
		com.ralnoro.analytics.mo.Messages.ConfirmScheduleOptimizationDialog_PROMOTE_SOLUTION_AUTOMATICALLY_DISABLED_txt;
	public static final String PROMOTE_SOLUTION_NAME = 
		com.ralnoro.analytics.mo.Messages.ConfirmScheduleOptimizationDialog_PROMOTED_SOLUTION_NAME_txt;
	public static final String PROMOTE_SOLUTION_DESC = 
		com.ralnoro.analytics.mo.Messages.ConfirmScheduleOptimizationDialog_PROMOTED_SOLUTION_DESCRIPTION_txt;
	public static final String SCHEDULE_BUTTON_TEXT = 
		com.ralnoro.analytics.mo.Messages.ConfirmScheduleOptimizationDialog_SCHEDULE_BUTTON_LABEL_1_txt;
	public static final String ERROR_DIALOG_TITLE = 
		com.ralnoro.analytics.mo.Messages.ConfirmScheduleOptimizationDialog_CONFIRM_SCHEDULE_DIALOG_ERROR_txt;
	public static final String INVALID_NAME_MESSAGE = 
		com.ralnoro.analytics.mo.Messages.ConfirmScheduleOptimizationDialog_NAME_CONTAINS_INVALID_CHARS_txt;
	public static final String INVALID_DESC_MESSAGE = 
		com.ralnoro.analytics.mo.Messages.ConfirmScheduleOptimizationDialog_DESC_CONTAINS_INVALID_CHARS_fmt_txt;
	public static final String ERROR_EXCEPTION_OCCURRED_MESSAGE = 
		com.ralnoro.analytics.mo.Messages.ConfirmScheduleOptimizationDialog_ERROR_MESSAGE_fmt_txt;
	public static final String SCHEDULE_OPTIMIZATION_TITLE = 
		com.ralnoro.analytics.mo.Messages.ScheduleOptimizationAction_SCHEDULE_OPT_ACTION_SCHEDULE_OPT_DIALOG_TITLE_txt;
	public static final String CANNOT_PROMOTE_BECAUSE_NO_CAMPAIGN_GROUP_PERMISSION = 
		com.ralnoro.analytics.mo.Messages.ScheduleOptimizationAction_SCHEDULE_OPT_ACTION_CANNOT_PROMOTE_BECAUSE_NO_CAMPAIGN_GROUP_PERMISSION_txt;
	public static final String THE_FOLLOWING_ERROR_OCCURRED = 
		Messages.GenericMessage_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt;
	
	private Scenario scenario; 

	// Fields
	private boolean refreshInputData;
	private boolean promoteSolution;
	private String solutionDataSetName = "";
	private String solutionDataSetDescription = "";
	private Button refreshInputDataCheckbox;
	private Button promoteSolutionCheckbox; 
	private NameDescriptionComposite nameDescriptionComposite;
	private TimeEventInfo timeEventInfo;
	
	/**
	 * Constructor
	 */
	public ScheduleOptimizationDialog(Shell parentShell, Scenario scenario) {
		super(parentShell); 
		this.scenario = scenario;
	}
	
	/**
	 * @return Get whether refresh input data is selected
	 */
	public boolean isRefreshInputData() {
		return refreshInputData;
	} 
	
	/**
	 * @return Get whether promote solution is selected
	 */
	public boolean isPromoteSolution() {
		return promoteSolution;
	}
	
	/**
	 * Get the solution data set name.
	 * 
	 * @return Solution data set name
	 */
	public String getSolutionDataSetName() {
		return solutionDataSetName;
	}
	
	/**
	 * Get the description of the solution data set.
	 * 
	 * @return Description of the solution data set
	 */
	public String getSolutionDataSetDescription() {
		return solutionDataSetDescription;
	} 
	
	public TimeEventInfo getTimeEventInfo() {
		return timeEventInfo;
	}
	
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(SCHEDULE_OPTIMIZATION_TITLE);
		newShell.setImages(ProductUtil.getProductImages());
	} 
	
	/**
	 * Override the default to create the dialog area
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		
		GridLayout layout = new GridLayout(1, true);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;
		
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true); 
		// Fixes the preferred width of the options area, so the name and description fields keep a
		// usable width whatever their text.
		gd.widthHint = 500;
		
		Composite composite = new Composite(parent, 0);
		composite.setLayout(layout);
		composite.setLayoutData(gd);
		
		createPromoteAutomaticallyComposite(composite);
		
		createSeparator(composite);
		
		return composite;
	} 
	
	/**
	 * Create the composite with the refresh input data check box and the controls
	 * for promoting the solution automatically.
	 * 
	 * @param parent
	 */
	private void createPromoteAutomaticallyComposite(Composite parent) { 
		
		GridLayout layout = new GridLayout(1, true);
		layout.marginHeight = 15;
		layout.marginWidth = 15;
		layout.verticalSpacing = 20;
		
		Composite composite = new Composite(parent, 0);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		refreshInputDataCheckbox = new Button(composite, SWT.CHECK);
		refreshInputDataCheckbox.setText(REFRESH_INPUT_DATA);  
		
		// Create the composite for the promote solution check box and related controls
		createPromoteComposite(composite);
	} 
	
	/**
	 * Create the composite that shows the promote solution related controls.
	 */
	private void createPromoteComposite(Composite parent) { 
		
		GridLayout layout = new GridLayout(1, true);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 5;
		
		Composite composite = new Composite(parent, 0);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		// Create check box that promotes the solution automatically. 
		promoteSolutionCheckbox = new Button(composite, SWT.CHECK); 
		
		// If the campaign group associated with the project does not exist, 
		// then prevent the user from being able to promote the solution.  
		if (scenario.getProject().getInputDataType().isCampaignGroupDeleted()) {
			// A disabled checkbox stays unchecked, so promoteSolution is always false when the
			// campaign group is deleted.
			promoteSolutionCheckbox.setText(PROMOTE_SOLUTION_AUTOMATICALLY_DISABLED);
			promoteSolutionCheckbox.setEnabled(false);
		}
		else {
			promoteSolutionCheckbox.setText(PROMOTE_SOLUTION_AUTOMATICALLY); 
		} 
		promoteSolutionCheckbox.setLayoutData(new GridData(SWT.BEGINNING, GridData.CENTER, false, false));
		promoteSolutionCheckbox.addSelectionListener(new SelectionAdapter() {
			// When clicked, enable/disable the name/description controls.
			public void widgetSelected(SelectionEvent e) { 
				// Keeps the name and description controls enabled exactly while promotion is
				// checked.
				nameDescriptionComposite.setEnabled(promoteSolutionCheckbox.getSelection()); 
			}   
		});
		
		// A name and description for the new data set.
		int marginLeft = 10;
		int marginRight = 0;
		int marginTop = 0;
		int marginBottom = 10;
		int verticalSpacing = 10;  
		nameDescriptionComposite = new NameDescriptionComposite(composite, SWT.NULL, marginLeft, marginRight, marginTop, marginBottom, verticalSpacing, PROMOTE_SOLUTION_NAME, PROMOTE_SOLUTION_DESC); 
		// The solution data set name is capped at 18 characters in the text field.
		nameDescriptionComposite.setNameTextLimit(18);
		// Starts disabled to match the initially unchecked promote checkbox.
		nameDescriptionComposite.setEnabled(false);
	} 
	
	/**
	 * Create the separator between the options and the buttons
	 * 
	 * @param parent
	 */
	private void createSeparator(Composite parent) {
		
		GridLayout layout = new GridLayout(1, true);
		layout.marginTop = 5;
		layout.marginBottom = 0;
		layout.marginWidth = 0;
		
		Composite composite = new Composite(parent, 0); 
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false)); 
		Label separator = new Label(composite, SWT.HORIZONTAL | SWT.SEPARATOR); 
		separator.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false)); 
	}
	
	/**
	 * Create the schedule, cancel and help buttons.
	 */
	protected void createButtonsForButtonBar(Composite parent) {    
		
		createButton(parent, IDialogConstants.OK_ID, SCHEDULE_BUTTON_TEXT, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
		createButton(parent, IDialogConstants.HELP_ID, IDialogConstants.HELP_LABEL, false); 
		
		getButton(IDialogConstants.HELP_ID).addSelectionListener(new HelpSelectionAdapter(HelpProperties.get("SCHEDULEOPTJOB")));
		getButton(IDialogConstants.OK_ID).setEnabled(true);
	}  
	
	/**
	 * Override the default ok pressed method to first check if the solution name, description
	 * and permissions are valid.
	 */
	@Override
	protected void okPressed() { 
		
		try {
			
			// Every failed check is gathered here, so the user sees all problems in one bulleted
			// dialog instead of one at a time.
			ArrayList errors = new ArrayList();
			
			// Verify the solution data set name and description if the user has specified 
			// to promote the solution.
			if (promoteSolutionCheckbox.getSelection() && (StringUtil.isEmpty(solutionDataSetName)
					|| !NameValidator.isValidDataSetName(solutionDataSetName)) ) {
				errors.add(INVALID_NAME_MESSAGE); 
			}
			if (promoteSolutionCheckbox.getSelection() && !NameValidator.isValidName(solutionDataSetDescription)) {
				// The single format argument is the list of characters shown to the user. It is
				// text only and does not drive the validation.
				errors.add(MessageFormat.format(INVALID_DESC_MESSAGE, new String[] {"% ^ & * + = [ ] { } | \\ ; : ' \" , < > / ~ `"}));
			} 
			
			// Check the optimization group if Moma
			if (promoteSolutionCheckbox.getSelection() && scenario.getProject().isInputDataCreatedUsingMOMA()) {
				String optimizationGroupId = scenario.getProject().getOptimizationGroupId();
				boolean editPermission = ServicesManager.getInstance().getMarketingAutomationService().hasCampaignGroupEditPermission(optimizationGroupId); 
				if (!editPermission) {
					errors.add(CANNOT_PROMOTE_BECAUSE_NO_CAMPAIGN_GROUP_PERMISSION); 
				} 
			}
			
			// Show any errors; otherwise continue with scheduling.
			if (!errors.isEmpty()) {
				displayErrors(errors);
			}
			else { 
				
				// The steps below run in a fixed order: refresh confirmation, then time event,
				// then library check. Each later step runs only if the earlier one succeeded.
				// super.okPressed is reached only when all pass; otherwise the dialog stays open.
				boolean displayTimeEventDialog = true;
				
				// Check the input data to see if it is used in any other optimization projects. If so
				// and the user has chosen to refresh, ask them to confirm the refresh.
				if (refreshInputData) {
					
					// Get the projects and scenarios that use the input data associated with the selected scenario.
					ArrayList projectsAffectedByRefresh = RefreshHelper.getAllProjectsAndScenariosWithInputDataId(scenario.getInputDataId());
					
					// If at least one scenario found, then display warning.
					if (RefreshHelper.containsAtLeastOneScenario(projectsAffectedByRefresh)) {
						
						// Create the message using the first project in the affected list since they
						// all have the same input data name.
						Project project = (Project)projectsAffectedByRefresh.get(0);
						String inputDataName = project.getInputDataName();
						String message = MessageFormat.format(Messages.RefreshInputDataAction_CONFIRM_REFRESH_MESSAGE_txt, new String[] {inputDataName});
						String title = MessageFormat.format(Messages.RefreshInputDataAction_CONFIRM_REFRESH_TITLE_fmt_txt, new String[] {inputDataName});
						String helpContextId = "REFRESHCONFIRM";
						
						// Tell the user that one or more projects use the input data associated with
						// the scenario selected for refresh and ask them to confirm the refresh. If
						// they do not confirm the refresh, then return.
						ProjectsAffectedByRefreshDialog dialog = new ProjectsAffectedByRefreshDialog(Display.getCurrent()
								.getActiveShell(), title, message, projectsAffectedByRefresh, helpContextId);
						
						// Declining the refresh confirmation leaves this dialog open without
						// scheduling. The user can then clear the refresh option and press
						// Schedule again.
						if (dialog.open() != IDialogConstants.OK_ID) {
							displayTimeEventDialog = false;
						}
					}
				}
				
				if (displayTimeEventDialog) {
					
					// Display a dialog to allow the user to create a time event
					if (createTimeEventInfo()) {
						
						// Make sure the library can be used for refresh if necessary.
						if (isLibraryValid()) {
							// All the information was valid, close the dialog.
							super.okPressed();
						} 
					} 
				} 
			}
		}
		catch (Exception e) {
			// Any failure in the checks is reported, and the dialog stays open because
			// super.okPressed is never reached.
			String message = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED, e.getMessage()); 
			MessageDialog.openError(getShell(), ERROR_DIALOG_TITLE, message);
		}
	}  
	
	/**
	 * Displays errors
	 */
	private void displayErrors(ArrayList errors) {    
		MessageDialog.openError(getShell(), ERROR_DIALOG_TITLE, MessageListUtil.createBulletedList(errors)); 
	}    
	
	
	
	
	
	
	/**
	 * Override the default to store the values of the check boxes and name/desc.
	 */
	@Override
	protected void buttonPressed(int buttonId) { 
		// Copies the widget state into fields before the superclass dispatches the button.
		// okPressed reads solutionDataSetName, solutionDataSetDescription and refreshInputData, so
		// it sees these values, not the ones from the previous press. The getters keep working
		// after the widgets are disposed. This runs for Cancel and Help too.
		refreshInputData = refreshInputDataCheckbox.getSelection();
		promoteSolution = promoteSolutionCheckbox.getSelection(); 
		// Trimmed, so a name of only spaces becomes empty and fails the empty-name check when
		// promotion is selected.
		solutionDataSetName = nameDescriptionComposite.getNewName().trim();
		solutionDataSetDescription = nameDescriptionComposite.getNewDescription().trim();
		super.buttonPressed(buttonId);
	}
	
	/**
	 * Create the time event info. Show the time event dialog.
	 * 
	 * @return Whether or not ok was pressed
	 */
	private boolean createTimeEventInfo() {
		
		boolean okPressed = false;
		
		// Create the time event dialog
		TimeEventDialog dialog = new TimeEventDialog(getShell(), SCHEDULE_OPTIMIZATION_TITLE); 
		int rc = dialog.open();
		if (rc == IDialogConstants.OK_ID) {
			// timeEventInfo is set only on OK. A later failed library check leaves it set while
			// this dialog stays open.
			timeEventInfo = dialog.getTimeEvent();
			okPressed = true;
		}   
		return okPressed;
	}
	
	
	
	
	/**
	 * Checks to see if the input data library of the selected scenario can be used for refresh.
	 * 
	 * @return Return true if the library is valid or if no refresh was requested
	 */
	private boolean isLibraryValid() throws MOException, InvocationTargetException, InterruptedException {

		boolean valid = true;
		
		// Returns true without contacting the library when no refresh was requested.
		if (refreshInputData) {
		
			// Validate the library associated with the selected scenario to see if it can be used for refresh.
			int inputDataId = scenario.getInputDataId();
			// The same flag goes to both validateInputDataLibrary and isValid, so the result is
			// judged by the same rule it was built with.
			boolean checkIfLibraryIsAlreadyInUseForInputData = false;
			InputDataValidationResult result = ValidateInputDataLibraryHelper.validateInputDataLibrary(inputDataId, checkIfLibraryIsAlreadyInUseForInputData);
			if (!result.isValid(checkIfLibraryIsAlreadyInUseForInputData)) {
				valid = false;
				displayInvalidInputDataLibraryMessage(result);
			}
		} 
		
		return valid;
	}
	
	/**
	 * Display a message about the input data library
	 * 
	 * @param result The results from validating the library associated with the scenario selected for refresh.
	 */
	private void displayInvalidInputDataLibraryMessage(InputDataValidationResult result) {
 
		String title = Messages.InputDataLibraryValidation_SASLIBRARY_CANNOT_REFRESH_TITLE_txt;
    	String messageHeader  = MessageFormat.format(Messages.InputDataLibraryValidation_SASLIBRARY_NOT_VALID_CANNOT_REFRESH_fmt_txt, result.getInputDataName());
    	
		// Create the message warning the user that the library is invalid.
    	boolean validateLibraryAssociatedWithInputData = false;
    	ValidateInputDataLibraryHelper.displayInvalidInputDataLibraryMessage(title, messageHeader, result, validateLibraryAssociatedWithInputData);
	}

}
