/*
 * A dialog that collects a solution file name, a new scenario name and description, and a target
 * project, then imports the solution through a runnable shown in a progress dialog. The widgets
 * built in createDialogArea call propertyChanged on text edits and table selection, and it enables
 * OK only while the file name, the scenario name and a project selection are all present.
 * buttonPressed copies the trimmed texts into fields before the base class dispatches the button,
 * so okPressed and importSolution read those fields rather than the widgets. okPressed validates
 * the name and description, refuses while tasks are reported in progress for the project's input
 * data, and closes the dialog only when the import succeeds, after which getNewScenario holds the
 * created scenario.
 */
package com.ralnoro.analytics.mo.project.views.scenarioactions;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.InputDataValidationRefreshMessagesResourceBundle;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.dialogs.MessagesDialog;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.model.inputdata.TasksInProgressDO;
import com.ralnoro.analytics.mo.model.project.Project;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.model.storedprocess.ImportSolutionResult;
import com.ralnoro.analytics.mo.scenario.runnables.ImportSolutionRunnable;
import com.ralnoro.analytics.mo.scenario.wizard.SelectProjectTableViewer;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;
import com.ralnoro.analytics.mo.util.CheckRefreshOptimizeNowTasksInProgressUtil;
import com.ralnoro.analytics.mo.util.DisplayRefreshOptimizeNowInProgressMessageUtil;
import com.ralnoro.analytics.mo.util.NameValidator;
import com.ralnoro.analytics.mo.util.ProductUtil;
import com.ralnoro.analytics.mo.util.StringUtil;
import com.ralnoro.analytics.mo.util.UIUtil;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Acts as its own property-change observer: propertyChanged is the single place that decides
 * whether OK is enabled.
 */
public class ImportDialog extends Dialog implements IPropertyChangeObserver
{

	/**
	 * Localized texts read from Messages when the class loads; the constants whose names end in _1
	 * are MessageFormat patterns that okPressed fills with one argument, the list of forbidden
	 * characters.
	 */
	public static final String THE_FOLLOWING_ERROR_OCCURRED_1 = Messages.ImportDialog_IMPORT_DIALOG_ERROR_MESSAGE_fmt_txt;

	public static final String SOLUTION_FILE_NAME_IS_NOT_VALID = Messages.ImportDialog_IMPORT_DIALOG_SOL_FILENAME_INVALID_ERROR_txt;

	public static final String NAME_ALREADY_EXISTS = Messages.ImportDialog_IMPORT_DIALOG_NAME_ALREADY_EXISTS_ERROR_txt;

	public static final String DESCRIPTION_CANNOT_CONTAIN_ANY_OF_THE_FOLLOWING_CHARACTERS_1 = Messages.ImportDialog_IMPORT_DIALOG_DESC_CONTAINS_INVALID_CHARS_ERROR_fmt_txt;

	public static final String NAME_CAN_ONLY_CONTAIN_LETTERS_DIGITS_AND_SPACES = Messages.ImportDialog_IMPORT_DIALOG_NAME_CONTAINS_INVALID_CHARS_ERROR_txt;

	public static final String ERROR = Messages.ImportDialog_IMPORT_DIALOG_ERROR_txt;

	public static final String NAME_CAN_ONLY_CONTAIN_LETTERS_DIGITS_AND_SPACES_DESCRIPTION_CANNOT_CONTAIN_ANY_OF_THE_FOLLOWING_CHARACTERS_1 = Messages.ImportDialog_IMPORT_DIALOG_NAME_AND_DESC_CONTAINS_INVALID_CHARS_ERROR_fmt_txt;

	public static final String SELECT_PROJECT_TO_ASSOCIATE_WITH_NEW_SCENARIO = Messages.ImportDialog_IMPORT_DIALOG_SELECT_PROJECT_TO_ASSOCIATE_WITH_NEW_SCENARIO_DESC_LABEL_txt;

	public static final String NEW_SCENARIO_DESCRIPTION = Messages.ImportDialog_IMPORT_DIALOG_NEW_SCENARIO_DESC_LABEL_txt;

	public static final String SOLUTION_FILE_NAME_ON_SAS_SERVER = Messages.ImportDialog_IMPORT_DIALOG_SOL_FILENAME_ON_SERVER_LABEL_txt;

	public static final String IMPORT_SOLUTION = Messages.ImportDialog_IMPORT_DIALOG_TITLE_txt;

	// for the validation errors dialog
	public static final String VALIDATION_MESSAGES_TITLE = Messages.ImportDialog_IMPORT_VALIDATION_MESSAGES_txt;

	public static final String VALIDATION_MESSAGES_HEADER = Messages.ImportDialog_IMPORT_FAILED_ERROR_MESSAGE_txt;

	public static final String VALIDATION_MESSAGES_TABLE_HEADER = Messages.ImportDialog_IMPORT_VALIDATION_MESSAGES_TABLE_HEADER_txt;

	public static final String VALIDATION_MESSAGES_COLUMN_HEADER = Messages.ImportDialog_IMPORT_COLUMN_HEADER_MESSAGE_txt;

	/**
	 * Input widgets created in createDialogArea; the trimmed values are copied into the string
	 * fields below on each button press.
	 */
	private Text solutionFilenameText;

	private Text scenarioNameText;

	private Text scenarioDescriptionText;

	/**
	 * Raw list whose elements are cast to Project when the table is preselected, so it must hold
	 * only Project objects.
	 */
	private ArrayList projects;
	private SelectProjectTableViewer tableViewer;
	/**
	 * Start empty and stay so until the first button press, because only buttonPressed assigns
	 * them.
	 */
	private String solutionFilename = ""; //$NON-NLS-1$
	private String scenarioName = ""; //$NON-NLS-1$
	private String scenarioDescription = ""; //$NON-NLS-1$
	/**
	 * Starts as the project passed by the caller and is replaced by the first selected table
	 * element whenever the user selects a row.
	 */
	private Project selectedProject;
	/**
	 * Stays null unless importSolution reaches its success branch, so callers should read it only
	 * after the dialog closed with OK.
	 */
	private Scenario newScenario;

	/**
	 * Keeps a reference to the caller's list and does not copy it; a null selectedProject simply
	 * means no row is preselected.
	 */
	public ImportDialog(Shell parentShell, ArrayList projects, Project selectedProject)
	{
		super(parentShell);
		this.projects = projects;
		this.selectedProject = selectedProject;
	}

	public String getSolutionFilename()
	{
		return solutionFilename;
	}

	public String getScenarioName()
	{
		return scenarioName;
	}

	public String getScenarioDescription()
	{
		return scenarioDescription;
	}

	public Project getSelectedProject()
	{
		return selectedProject;
	}

	public Scenario getNewScenario()
	{
		return newScenario;
	}

	protected void configureShell(Shell newShell)
	{
		super.configureShell(newShell);
		// Set Shell title.
		newShell.setText(IMPORT_SOLUTION);
		// Set Shell icons.
		newShell.setImages(ProductUtil.getProductImages());
	}

	/**
	 * Stacks the details, project table and separator sections top to bottom in a one-column grid.
	 * The listeners registered here call propertyChanged, which looks up the OK button; that
	 * button only exists once createButtonsForButtonBar has run after this method.
	 */
	protected Control createDialogArea(Composite parent)
	{
		// Create layout
		GridLayout layout = new GridLayout(1, true);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;

		// Create layout data.
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);

		// Create main composite.
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(gridData);

		// Margin and spacing used by the details section.
		int horizontalIndent = 10;

		createDetailsSection(composite, horizontalIndent);
		createProjectsTableViewerSection(composite);
		createSeparator(composite);

		return composite;
	}

	/**
	 * Uses the same indent for margin width, margin height and vertical spacing, so the sections
	 * are evenly spaced inside a padded block.
	 */
	private void createDetailsSection(Composite parent, int horizontalIndent)
	{
		// Create layout.
		GridLayout layout = new GridLayout(1, false);

		layout.marginHeight = horizontalIndent;
		layout.marginWidth = horizontalIndent;
		layout.verticalSpacing = horizontalIndent;

		// Create layout data.
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, false);

		// Create main composite.
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(gridData);
		
		// create import solution filename section
		createSolutionFileNameComposite(composite);
		// create scenario name section
		createScenarioNameComposite(composite);
		// create scenario description section
		createScenarioDescriptionComposite(composite);
	}

	/**
	 * Puts the label above the text field in a zero-margin single-column composite so the two sit
	 * flush against each other.
	 */
	private Composite createSolutionFileNameComposite(Composite parent)
	{
		// Create layout.
		GridLayout layout = new GridLayout(1, false);

		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;

		// Create main composite.
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));

		createSolutionFileNameLabel(composite);
		createSolutionFileNameText(composite);
		
		return composite;
	}

	/**
	 * The label gets its own composite with no layout data, so it keeps its natural size instead
	 * of stretching.
	 */
	private void createSolutionFileNameLabel(Composite parent)
	{
		// Create layout.
		GridLayout layout = new GridLayout(1, false);

		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 0;

		// Create main composite.
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);

		Label nameLabel = new Label(composite, SWT.NONE);
		nameLabel.setText(SOLUTION_FILE_NAME_ON_SAS_SERVER);
	}

	private void createSolutionFileNameText(Composite parent)
	{
		// Create the text.
		solutionFilenameText = new Text(parent, SWT.BORDER);
		solutionFilenameText.setLayoutData(new GridData(GridData.FILL, SWT.TOP, true, false));
		// Every edit re-evaluates whether OK may be enabled, because an empty file name must keep
		// OK disabled.
		solutionFilenameText.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				propertyChanged();
			}
		});
	}
	
	private Composite createScenarioNameComposite(Composite parent)
	{
		// Create layout.
		GridLayout layout = new GridLayout(1, false);

		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;

		// Create main composite.
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));

		createScenarioNameLabel(composite);
		createScenarioNameText(composite);
		
		return composite;
	}
	
	private void createScenarioNameLabel(Composite parent)
	{
		// Create layout.
		GridLayout layout = new GridLayout(1, false);

		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 0;

		// Create main composite.
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);

		Label nameLabel = new Label(composite, SWT.NONE);
		nameLabel.setText(Messages.ImportDialog_IMPORT_DIALOG_NEW_SCENARIO_NAME_LABEL_txt);
	}
		
	private void createScenarioNameText(Composite parent)
	{
		// Create the text.
		scenarioNameText = new Text(parent, SWT.BORDER);
		// Scenario names are capped at 32 characters as they are typed.
		scenarioNameText.setTextLimit(32);
		scenarioNameText.setLayoutData(new GridData(GridData.FILL, SWT.TOP, true, false));
		// Like the file name field, clearing the scenario name disables OK again.
		scenarioNameText.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				propertyChanged();
			}
		});
	}

	/**
	 * The description has no modify listener because it is optional and plays no part in enabling
	 * OK.
	 */
	private void createScenarioDescriptionComposite(Composite parent)
	{
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;

		// Create main composite.
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));

		Label descLabel = new Label(composite, SWT.NONE);
		descLabel.setText(NEW_SCENARIO_DESCRIPTION);
		GridData gridData = new GridData(SWT.BEGINNING, SWT.BOTTOM, false, false);

		descLabel.setLayoutData(gridData);

		// Multi-line wrapping field limited to 256 characters, with a height hint of 60 pixels so
		// a few lines show without growing the dialog.
		scenarioDescriptionText = new Text(composite, SWT.V_SCROLL | SWT.H_SCROLL | SWT.WRAP | SWT.MULTI | SWT.BORDER);
		scenarioDescriptionText.setTextLimit(256);
		gridData = new GridData(GridData.FILL, GridData.FILL, true, false);
		gridData.heightHint = 60;
		scenarioDescriptionText.setLayoutData(gridData);
	}

	private void createProjectsTableViewerSection(Composite parent)
	{
		// Margin and spacing of the projects section.
		int horizontalIndent = 10;
		int verticalSpacing = 5;

		// Create layout.
		GridLayout layout = new GridLayout(1, false);

		layout.marginHeight = horizontalIndent;
		layout.marginWidth = horizontalIndent;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = verticalSpacing;

		// Create main composite.
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);

		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, false);
		gridData.horizontalSpan = 2;
		composite.setLayoutData(gridData);

		createTitleLabel(composite);
		// The viewer is filled from the caller's project list; selecting a row in it is required
		// before OK can be enabled.
		tableViewer = new SelectProjectTableViewer(composite);
		tableViewer.setModel(projects);
		gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		// Size hints of 500 by 200 pixels give the table a usable starting size while it can still
		// grow with the dialog.
		gridData.widthHint = 500;
		gridData.heightHint = 200;

		tableViewer.getTable().setLayoutData(gridData);
		// Copies the first selected element into selectedProject and rechecks the OK state, so
		// deselecting all rows disables OK again.
		tableViewer.getTable().addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				StructuredSelection selection = (StructuredSelection)tableViewer.getSelection();
				selectedProject = (Project)selection.getFirstElement();
				propertyChanged();
			}
		});

		// Preselects the first list entry whose name equals that of the given project and scrolls
		// it into view. selectedProject keeps the object passed in, not the matching list element.
		if (selectedProject != null)
		{
			for (int i = 0; i < projects.size(); i++)
			{
				Project project = (Project)projects.get(i);
				if (selectedProject.getName().equals(project.getName()))
				{
					StructuredSelection selection = new StructuredSelection(project);
					tableViewer.setSelection(selection, true);
					break;
				}
			}
		}
	}

	/**
	 * Two-column grid holding the single title label placed above the project table.
	 */
	private void createTitleLabel(Composite parent)
	{

		// Create layout
		GridLayout layout = new GridLayout(2, false);

		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 0;

		// Create main composite.
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);

		Label nameLabel = new Label(composite, SWT.NONE);
		nameLabel.setText(SELECT_PROJECT_TO_ASSOCIATE_WITH_NEW_SCENARIO);
	}

	/**
	 * Horizontal separator with a 5 pixel top margin that divides the input area from the button
	 * bar.
	 */
	private void createSeparator(Composite parent)
	{
		// Create layout.
		GridLayout layout = new GridLayout(1, true);
		layout.marginTop = 5;
		layout.marginBottom = 0;
		layout.marginWidth = 0;

		// Create main composite.
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);

		// Create layout data.
		composite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));

		Label separator = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
		separator.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));
	}

	protected void createButtonsForButtonBar(Composite parent)
	{
		// OK is created as the default button, yet it starts disabled and only propertyChanged can
		// enable it.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
		createButton(parent, IDialogConstants.HELP_ID, IDialogConstants.HELP_LABEL, false);
		// The Help button opens the help entry looked up under the "IMPORT" key.
		getButton(IDialogConstants.HELP_ID).addSelectionListener(new HelpSelectionAdapter(HelpProperties.get("IMPORT"))); //$NON-NLS-1$
		getButton(IDialogConstants.OK_ID).setEnabled(false);
	}

	protected void okPressed()
	{
		// The combined check must come first; otherwise a name and description that are both
		// invalid would report only the name error. The name uses the directory-name rule and the
		// description the general name rule.
		if (!NameValidator.isValidDirectoryName(getScenarioName()) && !NameValidator.isValidName(getScenarioDescription()))
		{
			// The forbidden characters are passed as the single {0} argument of the localized
			// pattern.
			String errorMessage = MessageFormat.format(ImportDialog.NAME_CAN_ONLY_CONTAIN_LETTERS_DIGITS_AND_SPACES_DESCRIPTION_CANNOT_CONTAIN_ANY_OF_THE_FOLLOWING_CHARACTERS_1, new Object[]
			{ "% ^ & * + = [ ] { } | \\ ; : ' \" , < > / ~ `" }); //$NON-NLS-1$

			MessageDialog.openError(getShell(), ImportDialog.ERROR, errorMessage);
		} else if (!NameValidator.isValidDirectoryName(getScenarioName()))
		{
			String errorMessage = ImportDialog.NAME_CAN_ONLY_CONTAIN_LETTERS_DIGITS_AND_SPACES;
			MessageDialog.openError(getShell(), ImportDialog.ERROR, errorMessage);
		} else if (!NameValidator.isValidName(getScenarioDescription()))
		{
			String errorMessage = MessageFormat.format(ImportDialog.DESCRIPTION_CANNOT_CONTAIN_ANY_OF_THE_FOLLOWING_CHARACTERS_1, new Object[]
			{ "% ^ & * + = [ ] { } | \\ ; : ' \" , < > / ~ `" }); //$NON-NLS-1$

			MessageDialog.openError(getShell(), ImportDialog.ERROR, errorMessage);
		} else
		{
			// check if any task still running
			TasksInProgressDO tasksInProgress = CheckRefreshOptimizeNowTasksInProgressUtil.getTasksInProgress(selectedProject.getInputDataId());
			// While tasks are in progress the import is not started and the dialog stays open with
			// the user's input.
			if (tasksInProgress.isTasksInProgress())
			{
				// display message
				DisplayRefreshOptimizeNowInProgressMessageUtil.displayTaskInProgressMessage(tasksInProgress);
			} else
			{
				// ok to import solution
				if (importSolution())
				{
					super.okPressed();
				}
			}
		}
	}

	protected void buttonPressed(int buttonId)
	{
		// These copies run before super.buttonPressed, which calls okPressed for OK, so the
		// getters used there return the current trimmed text. They are refreshed for Cancel and
		// Help as well.
		solutionFilename = solutionFilenameText.getText().trim();
		scenarioName = scenarioNameText.getText().trim();
		scenarioDescription = scenarioDescriptionText.getText().trim();
		super.buttonPressed(buttonId);
	}

	/**
	 * Enables OK only when the trimmed file name and scenario name are both non-empty and the
	 * table has a selection. For example, a scenario name of three spaces trims to empty and keeps
	 * OK disabled.
	 */
	public void propertyChanged()
	{
		if (StringUtil.isEmpty(solutionFilenameText.getText().trim()) ||
				StringUtil.isEmpty(scenarioNameText.getText().trim()) || tableViewer.getSelection().isEmpty())
		{
			super.getButton(IDialogConstants.OK_ID).setEnabled(false);
		} else
		{
			super.getButton(IDialogConstants.OK_ID).setEnabled(true);
		}
	}

	/**
	 * Returns true only when the import ran and its result passed every check, in the same call
	 * that stores newScenario. Every failure is reported to the user here, so okPressed only needs
	 * the boolean.
	 */
	private boolean importSolution()
	{
		boolean validOperation = false;
		try
		{
			ImportSolutionRunnable runnable = new ImportSolutionRunnable(solutionFilename, scenarioName, scenarioDescription, selectedProject.getId());
			ProgressMonitorDialog progressDialog = new ProgressMonitorDialog(getShell());
			// Runs the runnable on a separate thread (fork true) with no cancel button (cancelable
			// false) and returns once it has finished.
			progressDialog.run(true, false, runnable);

			if (runnable.isSuccess())
			{
				ImportSolutionResult result = runnable.getImportSolutionResult();

				// Result checks are made in order and only the first failing one is reported: a
				// duplicate scenario name, then an invalid solution file name, then validation
				// errors.
				if (result.isScenarioNameUnique() == false)
				{
					String errorMessage = ImportDialog.NAME_ALREADY_EXISTS;
					MessageDialog.openError(getShell(), ImportDialog.ERROR, errorMessage);
				} else if (result.isValidSolutionFileName() == false)
				{
					String errorMessage = ImportDialog.SOLUTION_FILE_NAME_IS_NOT_VALID;
					MessageDialog.openError(getShell(), ImportDialog.ERROR, errorMessage);
				} else if (result.containsErrors())
				{
					// display validation error messages in a MessagesDialog
					displayErrorMessages(result);
				} else
				{
					// no validation errors
					newScenario = result.getNewScenario();
					validOperation = true;
				}
			} else
			{
				// Failures inside the runnable are recorded by the runnable itself rather than
				// thrown, so its stored exception supplies the message.
				UIUtil.displayMOErrorMessage(runnable.getException().getMessage());
			}
		}
		catch (InvocationTargetException e)
		{
			// Failures thrown out of the progress dialog are shown through the generic error path,
			// using the wrapped exception's text.
			UIUtil.displayGenericErrorMessage(e.getTargetException().toString());
		}
		catch (InterruptedException e)
		{
			UIUtil.displayGenericErrorMessage(e.getMessage());
		}
		return validOperation;
	}

	/**
	 * Displays the localized error messages.
	 * @param result the result object
	 */
	private void displayErrorMessages(ImportSolutionResult result)
	{
		// Each error is a string holding a message key together with its parameters; each one is
		// translated through the validation message bundle, keeping the original order.
		List messages = result.getErrors();
		ArrayList stringMessages = new ArrayList();
		String message;
		String localizedMessageKeyAndParameters;
		for (int i = 0; i < messages.size(); i++)
		{
			localizedMessageKeyAndParameters = (String) messages.get(i);
			message = InputDataValidationRefreshMessagesResourceBundle.getInstance().translateMessage(localizedMessageKeyAndParameters);
			stringMessages.add(message);
		}
		
		// Fixed 800 by 500 pixel dialog whose single message column is given a width of 1200.
		int dialogWidth = 800;
		int dialogHeight = 500;
		String title = VALIDATION_MESSAGES_TITLE;
		Image headerImage = ApplicationResources.getInstance().getErrorMessages24();
		String headerText = VALIDATION_MESSAGES_HEADER;
		String tableHeaderText = VALIDATION_MESSAGES_TABLE_HEADER;
		int columnWidth = 1200;
		String columnHeaderText = VALIDATION_MESSAGES_COLUMN_HEADER;
		
		MessagesDialog dialog = new MessagesDialog(getShell(), dialogWidth, dialogHeight, title, headerImage, headerText,
				tableHeaderText, columnWidth, columnHeaderText, stringMessages, "IMPORTVALIDMSG"); //$NON-NLS-1$
		// After this dialog is shown, importSolution still returns false, so the import dialog
		// stays open.
		dialog.open();
	}
}
