package com.ralnoro.analytics.mo.project.views.scenarioactions;

import com.ralnoro.analytics.mo.InputDataValidationRefreshMessagesResourceBundle;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.exceptions.RefreshInProgressException;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.model.project.Project;
import com.ralnoro.analytics.mo.model.scenario.ImportScenarioResults;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.model.scenario.ScenarioRefreshMessage;
import com.ralnoro.analytics.mo.scenario.runnables.ImportScenarioRunnable;
import com.ralnoro.analytics.mo.scenario.wizard.SelectProjectTableViewer;
import com.ralnoro.analytics.mo.services.IServiceProxy;
import com.ralnoro.analytics.mo.services.ScenarioServiceProxy;
import com.ralnoro.analytics.mo.ui.model.Session;
import com.ralnoro.analytics.mo.util.MessageListUtil;
import com.ralnoro.analytics.mo.util.NameValidator;
import com.ralnoro.analytics.mo.util.ProductUtil;
import com.ralnoro.analytics.mo.util.StringUtil;
import com.ralnoro.analytics.mo.util.UIUtil;
import com.ralnoro.analytics.mo.util.ValidateNameUniqueRunnable;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Modal dialog that collects a name, a description and a target project, then imports the uploaded
 * scenario file into that project. OK closes it only when validation passes and the import
 * succeeds; afterwards getNewScenario() holds the created scenario.
 */
public class ImportScenarioDialog extends Dialog {
	// dialog input variables
	private List projects;
	private Project selectedProject;
	private String defaultScenarioName = "";
	private String exportFilename = "";
	private List<Byte> exportFileContent;
	private String importScenarioUploadFilename = "";
	// dialog controls
	private Text nameText;
	private Text descText;
	private SelectProjectTableViewer tableViewer;

	// the scenario created by the import
	private Scenario newScenario;

	public ImportScenarioDialog(List projects, Project selectedProject, String defaultScenarioName, String exportFilename,
			List<Byte> exportFileContent, String importScenarioUploadFilename) {
		// Display.getCurrent() is null off the UI thread, so this dialog must be constructed on
		// the UI thread.
		super(Display.getCurrent().getActiveShell());
		this.projects = projects;
		this.selectedProject = selectedProject;
		this.defaultScenarioName = defaultScenarioName;
		this.exportFilename = exportFilename;
		this.exportFileContent = exportFileContent;
		this.importScenarioUploadFilename = importScenarioUploadFilename;
	}// ()

	/**
	 * Configure the Shell.
	 */
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(Messages.ImportScenarioDialog_TITLE_txt);
		newShell.setImages(ProductUtil.getProductImages());
	}// method()

	/**
	 * Creates the main dialog UI.
	 */
	protected Control createDialogArea(Composite parent) {
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 5;
		GridData layoutData = new GridData(GridData.FILL, GridData.FILL, false, false);

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(layoutData);

		createNameComposite(composite);
		createDescriptionComposite(composite);
		createProjectsTableViewer(composite);
		createExportFilenameComposite(composite);
		createSeparator(composite);

		return composite;
	}// method()

	/**
	 * Creates the UI for the scenario name input.
	 * 
	 * @param parent
	 *            the parent composite
	 */
	private void createNameComposite(Composite parent) {
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 5;
		layout.marginTop = 10;
		layout.marginWidth = 15;
		layout.verticalSpacing = 0;

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		Label nameLabel = new Label(composite, SWT.NONE);
		nameLabel.setText(Messages.ImportScenarioDialog_SCENARIO_NAME_txt);
		GridData gridData = new GridData(SWT.BEGINNING, SWT.BOTTOM, false, false);
		nameLabel.setLayoutData(gridData);

		nameText = new Text(composite, SWT.BORDER);
		nameText.setTextLimit(32);
		nameText.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		nameText.setText(defaultScenarioName);
	}// method()

	/**
	 * Creates the UI for the scenario description input.
	 * 
	 * @param parent
	 *            the parent composite
	 */
	private void createDescriptionComposite(Composite parent) {
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 5;
		layout.marginWidth = 15;
		layout.verticalSpacing = 0;

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		Label descLabel = new Label(composite, SWT.NONE);
		descLabel.setText(Messages.ImportScenarioDialog_SCENARIO_DESCRIPTION_txt);
		GridData gridData = new GridData(SWT.BEGINNING, SWT.BOTTOM, false, false);
		descLabel.setLayoutData(gridData);

		descText = new Text(composite, SWT.MULTI | SWT.BORDER | SWT.WRAP);
		descText.setTextLimit(256);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		gridData.heightHint = 60;
		descText.setLayoutData(gridData);
	}// method()

	/**
	 * Create the selection table. This consists of the title label and the
	 * actual tableViewer widget.
	 * 
	 * @param parent
	 *            the parent composite
	 */
	private void createProjectsTableViewer(Composite parent) {
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 10;
		layout.marginWidth = 15;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 5;

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		gridData.horizontalSpan = 2;
		composite.setLayoutData(gridData);

		createTitleLabel(composite);

		tableViewer = new SelectProjectTableViewer(composite);
		// The cast requires the caller to pass an ArrayList; any other List type throws
		// ClassCastException here.
		tableViewer.setModel((ArrayList) projects);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.widthHint = 600;
		gridData.heightHint = 200;
		tableViewer.getTable().setLayoutData(gridData);
		tableViewer.getTable().addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Keeps the field in step with the table. Validation and import read the viewer
				// directly through getSelectedProject().
				selectedProject = ImportScenarioDialog.this.getSelectedProject();
			}
		});

		// preselect the row of the given project, if any
		if (selectedProject != null) {
			for (int i = 0; i < projects.size(); i++) {
				Project project = (Project) projects.get(i);
				// check for a project with the same name
				if (selectedProject.getName().equals(project.getName())) {
					// create a new structured selection and select it
					StructuredSelection selection = new StructuredSelection(project);
					// true also scrolls the preselected row into view.
					tableViewer.setSelection(selection, true);
					break;
				} // if
			}// for
		}// if
	}// method()

	/**
	 * Creates the title composite.
	 * 
	 * @param parent
	 *            the parent composite
	 */
	private void createTitleLabel(Composite parent) {
		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 0;

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);

		// create label
		Label nameLabel = new Label(composite, SWT.NONE);
		nameLabel.setText(Messages.ImportScenarioDialog_SELECT_PROJECT_txt);
	}// method()

	/**
	 * Creates the UI for the export filename label.
	 * 
	 * @param parent
	 *            the parent composite
	 * 
	 */
	private void createExportFilenameComposite(Composite parent) {
		GridLayout layout = new GridLayout(3, false);
		layout.marginHeight = 0;
		layout.marginBottom = 10;
		layout.marginWidth = 15;
		layout.verticalSpacing = 0;

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);

		GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, false);
		layoutData.widthHint = 540;
		composite.setLayoutData(layoutData);

		Label label = new Label(composite, SWT.NONE);
		label.setText(Messages.ImportScenarioDialog_EXPORT_FILENAME_txt);
		GridData gridData = new GridData(SWT.BEGINNING, SWT.FILL, false, false);
		label.setLayoutData(gridData);

		// if export filename is too long the text label will be truncated and
		// the filler label will display text indicating as such
		int maxExportFilenameLength = 400;

		Label text = new Label(composite, SWT.NONE);
		gridData = new GridData(SWT.FILL, SWT.FILL, false, false);
		gridData.widthHint = maxExportFilenameLength;
		text.setLayoutData(gridData);
		text.setText(exportFilename);
		text.setToolTipText(exportFilename);

		// A GC created on the label measures with the label's font. It is disposed once the width
		// is known.
		GC gc = new GC(text);
		Point stringExtent = gc.stringExtent(exportFilename);
		int width = stringExtent.x;

		Label fillerLabel = new Label(composite, SWT.NONE);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		if (width > maxExportFilenameLength) {
			fillerLabel.setText(Messages.ImportScenarioDialog_EXPORT_FILENAME_CANNOT_BE_FULLY_DISPLAYED_INDICATOR_txt);
		} else {
			fillerLabel.setText("");
		}
		gc.dispose();
	}// method()

	/**
	 * Create a separator line between the dialog area and the button bar.
	 * 
	 * @param parent
	 *            the parent composite
	 */
	private void createSeparator(Composite parent) {
		GridLayout layout = new GridLayout(1, true);
		layout.marginTop = 10;
		layout.marginBottom = 0;
		layout.marginWidth = 0;

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		Label separator = new Label(composite, SWT.HORIZONTAL | SWT.SEPARATOR);
		separator.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
	}// method()

	/**
	 * Adds the OK, Cancel and Help buttons to this dialog's button bar.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
		createButton(parent, IDialogConstants.HELP_ID, IDialogConstants.HELP_LABEL, false);
		getButton(IDialogConstants.HELP_ID).addSelectionListener(
				new HelpSelectionAdapter(HelpProperties.get("SCENARIOIMPORT")));
	}// method()

	/**
	 * Validates dialog info when the OK button is pressed. The parent dialog
	 * behavior is modified to only close the dialog when all validations have
	 * been met and the import succeeded; if all validations are not met the
	 * list of error messages will be displayed and the dialog will remain open.
	 */
	@Override
	protected void okPressed() {
		// An MOException can only come from validate(), through the uniqueness check. It is shown
		// as an error and the dialog stays open.
		try {
			ArrayList errors = validate();
			if (errors.size() > 0) {
				displayErrors(errors);
			} else {
				boolean successfulImport = importScenario();
				if (successfulImport) {
					super.okPressed();
				}
			}
		} catch (MOException e) {
			String errorMessage = MessageFormat.format(Messages.GenericMessage_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt,
					new String[] { e.toString() });
			MessageDialog.openError(Display.getCurrent().getActiveShell(), Messages.GenericMessage_ERROR_TITLE_txt, errorMessage);
		}
	}// method()

	/**
	 * Validates the name, the description and the project selection.
	 * 
	 * @return the list of error messages
	 * @throws MOException
	 */
	private ArrayList validate() throws MOException {
		// Only the first failing name rule is reported, in this order: empty, over 32 bytes,
		// illegal characters, not a valid directory name. The description and project checks are
		// always added. On Unix the stricter English-only directory rule applies.
		ArrayList errors = new ArrayList();
		boolean unix = Session.getInstance().getConfiguration().isUnix();
		// Counts bytes in the platform default charset, not characters. The text field allows 32
		// characters, so a name of 20 two-byte characters (40 bytes) fits the field but is
		// rejected here.
		boolean isScenarioNameValidLength = (getScenarioName().getBytes().length <= 32);
		boolean isScenarioNameValidDirectoryName = unix
				? NameValidator.isValidEnglishDirectoryName(getScenarioName())
				: NameValidator.isValidDirectoryName(getScenarioName());

		if (StringUtil.isEmpty(getScenarioName().trim()))
			errors.add(Messages.ImportScenarioDialog_NAME_REQUIRED_txt);
		else if (!isScenarioNameValidLength) {
			// only make this check if the scenario name was not empty
			String msg = Messages.ImportScenarioDialog_NAME_EXCEEDS_MAX_NUMBER_BYTES_ERROR_txt;
			errors.add(msg);
		} else if (!isScenarioNameValidDirectoryName && !NameValidator.isValidName(getScenarioName())) {
			// A single element, so the whole list fills placeholder {0} of the message.
			String[] invalidCharsArray = { "% ^ & * + = [ ] { } | \\ ; : ' \" , < > / ~ `" };
			String message = MessageFormat.format(Messages.ImportScenarioDialog_NAME_CONTAINS_INVALID_SAS_CHARACTERS_fmt_txt,
					invalidCharsArray);
			errors.add(message);
		} else if (!isScenarioNameValidDirectoryName) {
			errors.add(Messages.ImportScenarioDialog_INVALID_NAME_txt);
		}
		if (!NameValidator.isValidName(getScenarioDescription())) {
			String[] invalidCharsArray = { "% ^ & * + = [ ] { } | \\ ; : ' \" , < > / ~ `" };
			String message = MessageFormat.format(Messages.ImportScenarioDialog_DESCRIPTION_CONTAINS_INVALID_SAS_CHARACTERS_fmt_txt,
					invalidCharsArray);
			errors.add(message);
		}
		if (isProjectSelected() == false) {
			errors.add(Messages.ImportScenarioDialog_PROJECT_SELECTION_REQUIRED_txt);
		} else if (errors.isEmpty()) {
			Project selectedProject = getSelectedProject();
			Integer parentId = new Integer(selectedProject.getId());
			if (isNameUnique(parentId, getScenarioName(), ScenarioServiceProxy.getInstance()) == false) {
				String message = Messages.ImportScenarioDialog_NAME_ALREADY_EXISTS_txt;
				errors.add(message);
			}
		}
		return errors;
	}// method()

	/**
	 * Runs the check on a forked thread under a non-cancelable progress dialog. A failed or
	 * interrupted check throws an MOException, which okPressed reports as an error.
	 */
	private boolean isNameUnique(Integer projectId, String name, IServiceProxy serviceProxy) throws MOException {
		boolean nameUnique = false;
		try {
			ValidateNameUniqueRunnable runnable = new ValidateNameUniqueRunnable(projectId, name, serviceProxy);
			ProgressMonitorDialog dialog = new ProgressMonitorDialog(getShell());
			dialog.run(true, // fork
					false, // cancelable
					runnable);
			nameUnique = runnable.isNameUnique();
			if (!runnable.isSuccess()) throw new MOException(runnable.getException());
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			throw new MOException(e.getTargetException());
		} catch (InterruptedException e) {
			e.printStackTrace();
			throw new MOException(e);
		}
		return nameUnique;
	}// method()

	/**
	 * Displays the given error messages
	 * 
	 * @param errors
	 *            the error messages.
	 */
	private void displayErrors(ArrayList errors) {
		String errorMessage = MessageListUtil.createBulletedList(errors);
		MessageDialog.openError(getShell(), Messages.GenericMessage_TITLE_txt, errorMessage);
	}// method()

	/**
	 * Returns the scenario name
	 * 
	 * @return the scenario name
	 */
	public String getScenarioName() {
		// Trimmed, so validation, the uniqueness check and the import all see the same value.
		return nameText.getText().trim();
	}// method()

	/**
	 * Returns the scenario description
	 * 
	 * @return the scenario description
	 */
	public String getScenarioDescription() {
		return descText.getText().trim();
	}// method()

	/**
	 * Returns whether a project is selected
	 * 
	 * @return true if a project is selected; false, if not
	 */
	public boolean isProjectSelected() {
		return getSelectedProject() != null;
	}// method()

	/**
	 * Return the selected project .
	 */
	public Project getSelectedProject() {
		// Only the first element is used. Returns null when no row is selected.
		IStructuredSelection selection = (IStructuredSelection) tableViewer.getSelection();
		Project project = (Project) selection.getFirstElement();
		return project;
	}// method()

	public Scenario getNewScenario() {
		return newScenario;
	}// method()

	/**
	 * Imports the scenario into the selected project and keeps the new
	 * scenario. Returns true if the import succeeds.
	 */
	private boolean importScenario() {
		// The first run validates the import file. If it reports validation messages and the user
		// answers Yes, the import runs a second time with validation off. The second result is
		// checked only for an exception, not for the analytic/priority flag or for new validation
		// messages.
		boolean done = false;
		try {
			boolean validateImportScenarioFile = true;
			String scenarioName = getScenarioName();
			String scenarioDescription = getScenarioDescription();
			// Cannot be null here, because validate() required a selected project before
			// importScenario() is reached.
			int projectId = getSelectedProject().getId();
			ImportScenarioResults importScenarioResults = importScenario(validateImportScenarioFile, scenarioName,
					scenarioDescription, projectId, importScenarioUploadFilename);
			if (importScenarioResults.containsException()) {
				displayExceptionMessage(importScenarioResults.getException());
			} else if (importScenarioResults.isImportAnalyticBasedScenarioToPriorityBasedProject()) {
				displayCannotImportAnalyticScenarioToPriorityProject();
			} else if (!importScenarioResults.containsValidationMessages()) {
				newScenario = importScenarioResults.getNewScenario();
				done = true;
			} else {
				boolean continueWithImport = continueWithImport(importScenarioResults.getImportValidationMessages());
				if (continueWithImport) {
					validateImportScenarioFile = false;
					importScenarioResults = importScenario(validateImportScenarioFile, scenarioName, scenarioDescription,
							projectId, importScenarioUploadFilename);
					if (importScenarioResults.containsException()) {
						displayExceptionMessage(importScenarioResults.getException());
					} else {
						newScenario = importScenarioResults.getNewScenario();
						done = true;
					}
				}
			}
		} catch (InvocationTargetException e) {
			// Errors thrown inside the runnable arrive wrapped here. The dialog then stays open
			// because done remains false.
			UIUtil.displayGenericErrorMessage(e.getTargetException().toString());
		} catch (InterruptedException e) {
			UIUtil.displayGenericErrorMessage(e.getMessage());
		}
		return done;
	}// method()

	private ImportScenarioResults importScenario(boolean validateImportScenarioFile, String scenarioName, String scenarioDescription,
			int projectId, String importScenarioUploadFilename) throws InvocationTargetException, InterruptedException {
		ImportScenarioResults results = new ImportScenarioResults();
		ImportScenarioRunnable runnable = new ImportScenarioRunnable(validateImportScenarioFile, scenarioName, scenarioDescription,
				projectId, importScenarioUploadFilename);
		ProgressMonitorDialog dialog = new ProgressMonitorDialog(Display.getCurrent().getActiveShell());
		dialog.run(true, // fork
				false, // cancelable
				runnable);
		// run() with fork blocks until the runnable finishes, so its results are complete when
		// read here.
		results = runnable.getImportScenarioResults();
		return results;
	}// method()

	/**
	 * Overwrites each message's text and reason in place with the translated strings, so the
	 * caller's list changes too. Returns true only when the user pressed Yes, because Yes carries
	 * OK_ID and open() then returns 0.
	 */
	private boolean continueWithImport(List<ScenarioRefreshMessage> importValidationMessages) {
		// process the validation messages
		for (int i = 0; i < importValidationMessages.size(); i++) {
			ScenarioRefreshMessage messageEntry = importValidationMessages.get(i);

			// translate the resource bundle entry that corresponds
			// to the input data message
			String localizedMessageKeyAndParameters = messageEntry.getLocalizedMessageKeyAndParameters();
			String translatedMessage = InputDataValidationRefreshMessagesResourceBundle.getInstance()
					.translateMessage(localizedMessageKeyAndParameters);

			// translate the resource bundle entry that corresponds
			// to the input data reason
			String localizedReasonKeyAndParameters = messageEntry.getLocalizedReasonKeyAndParameters();
			String translatedReason = InputDataValidationRefreshMessagesResourceBundle.getInstance()
					.translateMessage(localizedReasonKeyAndParameters);

			// set the new localized text in the messageList
			messageEntry.setMessage(translatedMessage);
			messageEntry.setReason(translatedReason);
		}

		// display the results to the user
		ImportScenarioValidationMessagesDialog messagesDialog = new ImportScenarioValidationMessagesDialog(
				Display.getCurrent().getActiveShell(), importValidationMessages);
		boolean continueWithImport = (messagesDialog.open() == 0);
		return continueWithImport;
	}// method()

	private void displayExceptionMessage(Exception exception) {
		if (exception instanceof RefreshInProgressException) {
			RefreshInProgressException refreshInProgressException = (RefreshInProgressException) exception;
			// The dialog is still open at this point, so the table selection still names the
			// target project.
			String projectName = getSelectedProject().getName();
			String inputDataName = refreshInProgressException.getInputDataName();
			String title = Messages.GenericMessage_TITLE_txt;
			String message = MessageFormat.format(Messages.ImportScenarioDialog_CANNOT_IMPORT_SCENARIO_BECAUSE_OF_REFRESH_MESSAGE_fmt_txt,
					projectName, inputDataName);

			MessageDialog.openError(Display.getCurrent().getActiveShell(), title, message);
		} else {
			UIUtil.displayMOErrorMessage(exception.getMessage());
		}
	}// method()

	private void displayCannotImportAnalyticScenarioToPriorityProject() {
		String title = Messages.GenericMessage_TITLE_txt;
		String message = Messages.ImportScenarioDialog_CANNOT_IMPORT_ANALYTIC_SCENARIO_TO_PRIORITY_BASED_PROJECT_MESSAGE_txt;

		MessageDialog.openError(Display.getCurrent().getActiveShell(), title, message);
	}// method()

} // class
