/*
 * A JFace dialog that collects a library name and description for publishing a scenario's
 * solution. When the session configuration enables analytical optimization, it also offers an OLAP
 * cube checkbox with its own name and description. Every edit in either name/description composite
 * calls propertyChanged, which keeps OK disabled until the trimmed library name is non-empty.
 * Pressing any button first copies the trimmed field text into the fields. OK then validates those
 * values, reports all errors together, refuses to publish while tasks are in progress on the
 * scenario's input data, and otherwise runs PublishSolutionRunnable under a progress dialog,
 * closing only on success or warning.
 */
package com.ralnoro.analytics.mo.project.views.scenarioactions;

import com.ralnoro.analytics.mo.CommonMessages;
import com.ralnoro.analytics.mo.InputDataValidationRefreshMessagesResourceBundle;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.composites.NameDescriptionComposite;
import com.ralnoro.analytics.mo.exceptions.LibraryAlreadyExistsException;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.model.inputdata.TasksInProgressDO;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.scenario.runnables.PublishSolutionRunnable;
import com.ralnoro.analytics.mo.services.IScenarioService;
import com.ralnoro.analytics.mo.services.ServicesManager;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;
import com.ralnoro.analytics.mo.ui.model.Session;
import com.ralnoro.analytics.mo.util.CheckRefreshOptimizeNowTasksInProgressUtil;
import com.ralnoro.analytics.mo.util.DisplayRefreshOptimizeNowInProgressMessageUtil;
import com.ralnoro.analytics.mo.util.MessageListUtil;
import com.ralnoro.analytics.mo.util.NameValidator;
import com.ralnoro.analytics.mo.util.ProductUtil;
import com.ralnoro.analytics.mo.util.StringUtil;

import java.text.MessageFormat;
import java.util.ArrayList;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Registered as the modify listener of both name/description composites, so their edits arrive in
 * propertyChanged.
 */
public class PublishSolutionDialog extends Dialog implements IPropertyChangeObserver {
	static public final String LIBRARY_DESCRIPTION_CANNOT_CONTAIN_ANY_OF_THE_FOLLOWING_CHARACTERS = Messages.PublishSolutionDialog_PUBLISH_SOL_DIALOG_LIB_DESC_CONTAINS_INVALID_CHARS_ERROR_fmt_txt;
	static public final String OLAP_CUBE_DESCRIPTION_CANNOT_CONTAIN_ANY_OF_THE_FOLLOWING_CHARACTERS = Messages.PublishSolutionDialog_PUBLISH_SOL_DIALOG_OLAP_CUBE_DESC_CONTAINS_INVALID_CHARS_ERROR_fmt_txt;

	static public final String THE_FOLLOWING_ERROR_OCCURRED = Messages.PublishSolutionDialog_PUBLISH_SOL_DIALOG_ERROR_MESSAGE_fmt_txt;
	static public final String THE_FOLLOWING_WARNING_OCCURRED = Messages.PublishSolutionDialog_PUBLISH_SOL_DIALOG_ERROR_MESSAGE_fmt_txt;
	static public final String ERROR = Messages.PublishSolutionDialog_PUBLISH_SOL_DIALOG_ERROR_txt;
	static public final String WARNING = Messages.PublishSolutionDialog_PUBLISH_SOL_DIALOG_WARNING_txt;

	static public final String OLAP_CUBE_NAME_CAN_ONLY_CONTAIN_LETTERS_DIGITS_AND_UNDERSCORES_AND_MUST_START_WITH_A_LETTER = Messages.PublishSolutionDialog_PUBLISH_SOL_DIALOG_OLAP_CUBE_NAME_CONTAINS_INVALID_CHARS_ERROR_txt;
	static public final String OLAP_CUBE_NAME_IS_REQUIRED_WHEN_THE_CREATE_OLAP_CUBE_OPTION_IS_SELECTED = Messages.PublishSolutionDialog_PUBLISH_SOL_DIALOG_OLAP_CUBE_NAME_REQD_ERROR_txt;
	static public final String OLAP_CUBE_NAME_NOT_UNIQUE = Messages.PublishSolutionDialog_PUBLISH_SOL_DIALOG_OLAP_CUBE_NAME_ALREADY_EXISTS_fmt_txt;

	static public final String LIBRARY_NAME_CAN_ONLY_CONTAIN_LETTERS_DIGITS_UNDERSCORES_AND_SPACES = Messages.PublishSolutionDialog_PUBLISH_SOL_DIALOG_LIB_NAME_CONTAINS_INVALID_CHARS_ERROR_txt;
	static public final String LIBRARY_NAME_ALREADY_EXISTS = Messages.PublishSolutionDialog_PUBLISH_SOL_DIALOG_LIBRARY_NAME_ALREADY_EXISTS_fmt_txt;

	static public final String CREATE_OLAP_CUBE = Messages.PublishSolutionDialog_PUBLISH_SOL_DIALOG_CREATE_OLAP_CUBE_CHECKBOX_txt;
	static public final String OLAP_CUBE = Messages.PublishSolutionDialog_PUBLISH_SOL_DIALOG_OLAP_CUBE_LABEL_txt;
	static public final String PUBLISH_SOLUTION = Messages.PublishSolutionDialog_PUBLISH_SOL_DIALOG_LABEL_txt;

	/**
	 * Applied to both the library and the cube name fields.
	 */
	private static final int NAME_TEXT_LIMIT = 32;
	private Scenario scenario;
	/**
	 * These four values are filled only by buttonPressed. The cube pair stays empty when the cube
	 * controls are never built.
	 */
	private String libraryName = "";
	private String libraryDescription = "";
	private NameDescriptionComposite libraryNameDescriptionComposite;

	private Button olapCubeCheckbox;
	private String olapCubeName = "";
	private String olapCubeDescription = "";
	private NameDescriptionComposite olapCubeNameDescriptionComposite;

	public PublishSolutionDialog(Shell parentShell, Scenario scenario) {
		super(parentShell);
		this.scenario = scenario;
	}

	public String getLibraryName() {
		return libraryName;
	}

	public String getLibraryDescription() {
		return libraryDescription;
	}

	/**
	 * The checkbox exists only when analytical optimization is enabled, so the same configuration
	 * test guards the getSelection call. In every other case this returns false without touching
	 * the widget.
	 */
	public boolean isCreateOlapCube() {
		boolean createOlapCube = false;
		if (Session.getInstance().getConfiguration().isAnalyticalOptimization()) {
			createOlapCube = olapCubeCheckbox.getSelection();
		}
		return createOlapCube;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(PUBLISH_SOLUTION);
		newShell.setImages(ProductUtil.getProductImages());
	}

	/**
	 * Builds the library fields, then the cube group only under the same configuration test used
	 * by isCreateOlapCube and buttonPressed, then a separator. The three tests must agree, or the
	 * cube widgets would be read while null.
	 */
	protected Control createDialogArea(Composite parent) {
		GridLayout layout = new GridLayout(1, true);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;

		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Sets the preferred dialog width in pixels; the height follows from the content.
		gridData.widthHint = 500;

		// Create the main composite needed to hold the controls
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(gridData);

		createLibraryComposite(composite);

		if (Session.getInstance().getConfiguration().isAnalyticalOptimization()) {
			createOlapCubeComposite(composite);
		}

		createSeparator(composite);

		return composite;
	}

	private void createLibraryComposite(Composite parent) {
		int margins = 10;
		libraryNameDescriptionComposite = new NameDescriptionComposite(parent, SWT.NONE, margins);
		libraryNameDescriptionComposite.setNameTextLimit(NAME_TEXT_LIMIT);
		// Each edit here reaches propertyChanged, which toggles the OK button.
		libraryNameDescriptionComposite.addModifyListener(this);
	}

	private void createOlapCubeComposite(Composite parent) {

		// Create the parent composite of the OLAP cube controls
		GridLayout layout = new GridLayout(1, true);
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		layout.verticalSpacing = 0;

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// Create the group to hold the controls
		layout = new GridLayout(1, true);
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 5;

		Group group = new Group(composite, SWT.SHADOW_ETCHED_IN);
		group.setText(OLAP_CUBE);
		group.setLayout(layout);
		group.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		// Checkbox to create the OLAP Cube
		olapCubeCheckbox = new Button(group, SWT.CHECK);
		olapCubeCheckbox.setText(CREATE_OLAP_CUBE);
		olapCubeCheckbox.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, false, false));
		// Enables the cube name and description fields only while the box is ticked.
		olapCubeCheckbox.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				olapCubeNameDescriptionComposite.setEnabled(olapCubeCheckbox.getSelection());
			}
		});

		// Olap Cube Name Description control
		int marginLeft = 10;
		int marginRight = 0;
		int marginTop = 10;
		int marginBottom = 10;
		int verticalSpacing = 10;
		olapCubeNameDescriptionComposite = new NameDescriptionComposite(group, SWT.NONE, marginLeft, marginRight, marginTop, marginBottom, verticalSpacing);
		olapCubeNameDescriptionComposite.setNameTextLimit(NAME_TEXT_LIMIT);
		olapCubeNameDescriptionComposite.addModifyListener(this);
		// Starts disabled to match the unticked checkbox.
		olapCubeNameDescriptionComposite.setEnabled(false);
	}

	private void createSeparator(Composite parent) {
		GridLayout layout = new GridLayout(1, true);
		layout.marginTop = 5;
		layout.marginBottom = 0;
		layout.marginWidth = 0;

		// Create the composite needed to hold the separator
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		// Create a label to show the separator
		Label separator = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
		separator.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
		createButton(parent, IDialogConstants.HELP_ID, IDialogConstants.HELP_LABEL, false);
		getButton(IDialogConstants.HELP_ID).addSelectionListener(new HelpSelectionAdapter(HelpProperties.get("PUBLISHSOLUTION")));
		// OK stays disabled until propertyChanged sees a non-empty library name.
		getButton(IDialogConstants.OK_ID).setEnabled(false);
	}

	@Override
	protected void okPressed() {
		try {
			// Every check below runs even after an earlier one fails, so the user sees all
			// problems in one message rather than one at a time.
			ArrayList errors = new ArrayList();

			String error;

			// Validate the library name and description
			if (NameValidator.isValidLibraryName(libraryName) == false) {
				errors.add(LIBRARY_NAME_CAN_ONLY_CONTAIN_LETTERS_DIGITS_UNDERSCORES_AND_SPACES);
			}

			if (NameValidator.isValidName(libraryDescription) == false) {
				// The forbidden characters are passed inline as the single format argument. The
				// cube description check repeats the same list.
				error = MessageFormat.format(LIBRARY_DESCRIPTION_CANNOT_CONTAIN_ANY_OF_THE_FOLLOWING_CHARACTERS, new String[] { "% ^ & * + = [ ] { } | \\ ; : ' \" , < > / ~ `" });
				errors.add(error);
			}

			// Validate the cube name and description
			if (NameValidator.isValidOlapCubeName(olapCubeName) == false) {
				errors.add(OLAP_CUBE_NAME_CAN_ONLY_CONTAIN_LETTERS_DIGITS_AND_UNDERSCORES_AND_MUST_START_WITH_A_LETTER);
			} else {
				if (isCreateOlapCube()) {
					// Check if the cube name already exists or not
					if (!isOlapCubeNameUnique(olapCubeName)) {
						error = MessageFormat.format(OLAP_CUBE_NAME_NOT_UNIQUE, new String[] { olapCubeName });
						errors.add(error);
					}
				}
			}

			if (NameValidator.isValidName(olapCubeDescription) == false) {
				error = MessageFormat.format(OLAP_CUBE_DESCRIPTION_CANNOT_CONTAIN_ANY_OF_THE_FOLLOWING_CHARACTERS, new String[] { "% ^ & * + = [ ] { } | \\ ; : ' \" , < > / ~ `" });
				errors.add(error);
			}

			// Catches a ticked box with a blank (trimmed) cube name. The OK button only watches
			// the library name, so this case reaches here.
			if (isCreateOlapCube() && StringUtil.isEmpty(olapCubeName)) {
				errors.add(OLAP_CUBE_NAME_IS_REQUIRED_WHEN_THE_CREATE_OLAP_CUBE_OPTION_IS_SELECTED);
			}

			// Because super.okPressed is not called on this path, the dialog stays open with the
			// user's input intact.
			if (!errors.isEmpty()) {
				displayErrors(errors);
			} else {

				// Check if there are any task that is running which is associated to the scenario
				TasksInProgressDO tasksInProgress = CheckRefreshOptimizeNowTasksInProgressUtil.getTasksInProgress(scenario.getInputDataId());

				if (tasksInProgress.isTasksInProgress()) {
					// There are tasks running at the moment so cannot publish the solution
					DisplayRefreshOptimizeNowInProgressMessageUtil.displayTaskInProgressMessage(tasksInProgress);
				} else if (publish()) {
					// Close the publish solution dialog
					super.okPressed();
				}
			}

		} catch (MOException e) {
			// Covers MOException from the task lookup or the cube uniqueness check. The dialog
			// stays open after the error is shown.
			String title = CommonMessages.ERROR_DIALOG_TITLE;
			String message = MessageFormat.format(CommonMessages.THE_FOLLOWING_ERROR_OCCURRED, new String[] { e.toString() });
			MessageDialog.openError(getShell(), title, message);
		}
	}

	private boolean isOlapCubeNameUnique(String olapCubeName) throws MOException {
		IScenarioService scenarioService = ServicesManager.getInstance().getScenarioService();
		return scenarioService.isOlapCubeNameUnique(olapCubeName);
	}

	private void displayErrors(ArrayList errors) {
		// Joins all collected messages into one bulleted list in a single error box.
		MessageDialog.openError(getShell(), ERROR, MessageListUtil.createBulletedList(errors));
	}

	@Override
	protected void buttonPressed(int buttonId) {
		// Retrieve the name and description that the user entered
		this.libraryName = libraryNameDescriptionComposite.getNewName().trim();
		this.libraryDescription = libraryNameDescriptionComposite.getNewDescription().trim();

		// Reads the cube fields only when they were built. Otherwise the cube name and description
		// keep their empty defaults.
		if (Session.getInstance().getConfiguration().isAnalyticalOptimization()) {
			this.olapCubeName = olapCubeNameDescriptionComposite.getNewName().trim();
			this.olapCubeDescription = olapCubeNameDescriptionComposite.getNewDescription().trim();
		}

		super.buttonPressed(buttonId);

	}

	// This event is generated each time a name or description field changes
	@Override
	public void propertyChanged() {
		// Get the value of the library name field
		String newName = libraryNameDescriptionComposite.getNewName().trim();

		// If the name is empty then disable the OK button
		if (StringUtil.isEmpty(newName)) {
			// Only the library name gates OK. A blank cube name with the box ticked is rejected
			// later in okPressed.
			super.getButton(IDialogConstants.OK_ID).setEnabled(false);
		} else {
			// name not empty, enable the OK button
			super.getButton(IDialogConstants.OK_ID).setEnabled(true);
		}
	}

	/**
	 * Returns true on success or warning, so okPressed closes the dialog. It returns false after
	 * showing an error in any other outcome.
	 */
	private boolean publish() {
		boolean validOperation = false;

		try {
			// Call the runnable to publish the solution
			PublishSolutionRunnable runnable = new PublishSolutionRunnable(scenario.getId(), libraryName, libraryDescription, isCreateOlapCube(), olapCubeName, olapCubeDescription);

			// Use monitor to display progress while publishing
			ProgressMonitorDialog progressDialog = new ProgressMonitorDialog(getShell());
			// Forks the runnable off the UI thread and offers no cancel button. The result flags
			// are read only after run returns.
			progressDialog.run(true, false, runnable);

			// Determine the operation result
			if (runnable.isSuccess()) {
				validOperation = true;
			} else if (runnable.isWarning()) {
				// A warning still counts as published, so the dialog closes once the user has
				// dismissed the warning.
				validOperation = true;

				// Published with a warning, show the warning message
				String warningmessageKey = runnable.getMessageKey();
				// The runnable reports a message key, not text. The key is resolved through the
				// validation/refresh message bundle.
				String warningMessage = InputDataValidationRefreshMessagesResourceBundle.getInstance().getMessage(warningmessageKey);

				String message = MessageFormat.format(THE_FOLLOWING_WARNING_OCCURRED, new String[] { warningMessage });
				MessageDialog.openWarning(getShell(), WARNING, message);
			} else {
				// Something went wrong, show the error message
				String errorMessage = "";
				if (runnable.getException() != null) {
					// A name clash gets a message naming the library. For example, "Q3 Plan" is
					// formatted into the already-exists text; any other exception is shown through
					// its toString.
					if (runnable.getException() instanceof LibraryAlreadyExistsException) {
						errorMessage = MessageFormat.format(LIBRARY_NAME_ALREADY_EXISTS, new String[] { libraryName });
					} else {
						errorMessage = runnable.getException().toString();
					}
				} else {
					// With neither success, warning nor exception, the message names the stored
					// process that the runnable reports as failed.
					String sasCode = runnable.getStoredProcessName();
					errorMessage = MessageFormat.format(Messages.GenericMessage_SAS_CODE_FAILED_DIALOG_MESSAGE_fmt_txt, new String[] { sasCode });

				}

				MessageDialog.openError(getShell(), ERROR, errorMessage);
			}

		} catch (Exception e) {
			// Something went wrong, show the error message
			String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED, new String[] { e.toString() });
			// Reached when the runnable cannot be built or run throws, for example with an
			// InvocationTargetException wrapping a failure inside the runnable.
			MessageDialog.openError(getShell(), ERROR, errorMessage);
		}

		return validOperation;
	}

}
