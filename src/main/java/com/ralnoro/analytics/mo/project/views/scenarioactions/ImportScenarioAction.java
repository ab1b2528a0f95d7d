/*
 * Imports a scenario export file into a project from the projects view. run picks a default target
 * project from a single selected Project or Scenario, but only if the session user owns it. It
 * then loops on a file dialog: it reads the chosen file into a byte list and has the scenario
 * service validate it inside a progress dialog. An unreadable, invalid or incomplete file gives a
 * warning and the dialog reopens. A valid file opens ImportScenarioDialog, adds any new scenario
 * to the tree and table viewers, and then deletes the service's upload directory.
 */
package com.ralnoro.analytics.mo.project.views.scenarioactions;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.project.Project;
import com.ralnoro.analytics.mo.model.scenario.ExportFileStatus;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.project.views.IProjectsView;
import com.ralnoro.analytics.mo.project.views.ProjectsTableViewer;
import com.ralnoro.analytics.mo.project.views.ProjectsTreeViewer;
import com.ralnoro.analytics.mo.services.ServicesManager;
import com.ralnoro.analytics.mo.ui.model.Session;
import com.ralnoro.analytics.mo.util.StringUtil;
import com.ralnoro.analytics.mo.util.UIUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

public class ImportScenarioAction extends Action implements ActionFactory.IWorkbenchAction {

	public static final String ID = "com.ralnoro.analytics.mo.views.projects.actions.import.scenario";

	/**
	 * Positions of the two filters set on the file dialog: 0 is the *.smo filter and 1 is the
	 * all-files filter.
	 */
	public static final int SCENARIO_EXPORT_FILE_FILTER_INDEX = 0;
	public static final int ALL_FILE_TYPES_FILTER_INDEX = 1;

	private IWorkbenchWindow window;
	/**
	 * Supplies the current selection, the user's projects and the tree and table viewers that
	 * receive an imported scenario.
	 */
	private IProjectsView projectsView;

	/**
	 * Creates the Import Scenario action
	 * 
	 * @param window
	 */
	public ImportScenarioAction(IWorkbenchWindow window, IProjectsView displayMode) {
		this.window = window;
		this.projectsView = displayMode;

		setId(ID);
		setText(Messages.ImportScenarioAction_ACTION_TITLE_txt);
		setToolTipText(Messages.ImportScenarioAction_ACTION_TOOLTIP_txt);
		setImageDescriptor(ApplicationResources.getInstance().getImportScenarioImageDescriptor());

		// The action stays enabled whatever is selected; project ownership is only checked when it
		// runs.
		setEnabled(true);
	}

	@Override
	public void dispose() {
		// Deliberately empty
	}

	@Override
	public void run() {
		IStructuredSelection selection = projectsView.getSelection();
		Project selectedProject = null;
		// With zero or several selected elements no default project is chosen, and selectedProject
		// stays null for the import dialog.
		if (selection.size() == 1) {

			Project project = null;
			if (selection.getFirstElement() instanceof Project) {
				project = (Project) selection.getFirstElement();
			} else if (selection.getFirstElement() instanceof Scenario) {
				Scenario scenario = (Scenario) selection.getFirstElement();
				project = scenario.getProject();
			}
			if (project != null) {
				// A project owned by another user is not offered as the default, so the dialog
				// gets null instead.
				if (this.isSelectionOwnedBySessionUser(project)) {
					selectedProject = project;
				}
			}
		}

		try {
			// Both values persist across loop passes, so a reopened dialog shows the last chosen
			// file and filter.
			String exportFilename = "";
			int fileFilterIndex = 0;

			boolean done = false;
			// The loop ends when the dialog is cancelled, after the import dialog closes, or when
			// an exception reaches the outer catch.
			while (!done) {
				String scenarioExportFilterName = MessageFormat.format(Messages.ExportScenarioAction_SCENARIO_EXPORT_FILE_FILTER_NAME_fmt_txt, new String[] { "*.smo" });
				String allFileTypesFilterName = MessageFormat.format(Messages.ALL_FILE_TYPES_FILTER_NAME_fmt_txt, new String[] { "*.*" });

				FileDialog dialog = new FileDialog(window.getShell(), SWT.OPEN);
				dialog.setText(Messages.ImportScenarioAction_LOAD_EXPORT_FILE_DIALOG_TITLE_txt);
				dialog.setFilterNames(new String[] { scenarioExportFilterName, allFileTypesFilterName });
				dialog.setFilterExtensions(new String[] { "*.smo", "*.*" });
				if (!StringUtil.isEmpty(exportFilename)) {
					dialog.setFileName(exportFilename);
				}
				dialog.setFilterIndex(fileFilterIndex);

				exportFilename = dialog.open();
				if (exportFilename == null) {
					done = true;
				} else {
					// Remembers the filter the user picked so the next pass reopens with it.
					fileFilterIndex = dialog.getFilterIndex();
					boolean canRead = true;
					File exportFile = null;
					FileInputStream exportFileInputStream = null;
					int ch = 0;
					List<Byte> exportFileContent = new ArrayList<Byte>();
					try {
						exportFile = new File(exportFilename);
						exportFileInputStream = new FileInputStream(exportFile);
						// read returns one byte per call and -1 at end of file, so a 3-byte file
						// yields a list of size 3.
						while ((ch = exportFileInputStream.read()) != -1) {
							exportFileContent.add((byte) ch);
						}
					} catch (FileNotFoundException e) {
						canRead = false;
					} finally {
						// A failure to close the stream is ignored so it cannot replace the
						// outcome of the read.
						try {
							if (exportFileInputStream != null) {
								exportFileInputStream.close();
							}
						} catch (IOException e) {
							// KLUDGE Intentionally blank
						}
					}

					if (!canRead) {
						displayUnableToReadExportFileMessage(exportFilename);
					} else {
						ExportFileStatus exportFileStatus = validateExportFileType(exportFileContent);
						// Null means validation was interrupted or failed with a non-MOException;
						// validateExportFileType has already shown a message, and done stays
						// false.
						if (exportFileStatus == null) {
							// The error has already been displayed; the file dialog reopens.
						} else if (exportFileStatus.isInvalidType()) {
							String message = MessageFormat.format(Messages.ImportScenarioAction_EXPORT_FILE_IS_INVALID_TYPE_fmt_txt, new String[] { exportFilename });
							MessageDialog.openWarning(window.getShell(), Messages.GenericMessage_TITLE_txt, message);
						} else if (exportFileStatus.isMissingFiles()) { 
							String message = MessageFormat.format(Messages.ImportScenarioAction_EXPORT_FILE_MISSING_FILES_fmt_txt, new String[] { exportFilename });
							MessageDialog.openWarning(window.getShell(), Messages.GenericMessage_TITLE_txt, message);
						} else { // Valid
							String defaultScenarioName = "";
							String filename = exportFile.getName();
							int indexOfLastDot = filename.lastIndexOf('.');
							// The extension is cut only when the last dot is past index 0. For
							// example, "plan.smo" gives "plan" and "a.b.smo" gives "a.b", while
							// ".smo" is kept whole.
							if (0 < indexOfLastDot) {
								defaultScenarioName = filename.substring(0, indexOfLastDot);
							} else {
								defaultScenarioName = filename;
							}
							String importScenarioUploadFilename = exportFileStatus.getImportScenarioUploadFilename();
							// The import dialog's result decides whether the file dialog reopens.
							done = displayImportScenarioDialog(projectsView.getMyProjects(), selectedProject, defaultScenarioName, exportFilename, exportFileContent, importScenarioUploadFilename);
						}
					}
				}
			}
		} catch (MOException e) {
			UIUtil.displayMOErrorMessage(e.getMessage());
		} catch (Exception e) {
			UIUtil.displayGenericErrorMessage(e.getMessage());
		}
	}

	/**
	 * The runnable stores any MOException instead of throwing it; it is rethrown here on the UI
	 * thread, so run shows it with displayMOErrorMessage and stops looping.
	 */
	private ExportFileStatus validateExportFileType(List<Byte> exportFileContent) throws MOException {
		ExportFileStatus exportFileStatus = null;
		try {
			ValidateExportFileTypeRunnable runnable = new ValidateExportFileTypeRunnable(exportFileContent);
			// Display.getCurrent() is only non-null on the UI thread, which is where run executes.
			// dialog.run(true, false, ...) forks the work and offers no cancel button.
			ProgressMonitorDialog dialog = new ProgressMonitorDialog(Display.getCurrent().getActiveShell());
			dialog.run(true, false, runnable);
			if (!runnable.isSuccess()) {
				throw runnable.getException();
			}
			exportFileStatus = runnable.getExportFileStatus();
		} catch (InvocationTargetException e) {
			UIUtil.displayGenericErrorMessage(e.getTargetException().toString());
		} catch (InterruptedException e) {
			UIUtil.displayGenericErrorMessage(e.getMessage());
		}
		return exportFileStatus;
	}

	/**
	 * Carries the validation result and any MOException back to the caller, since
	 * IRunnableWithProgress.run cannot throw MOException.
	 */
	class ValidateExportFileTypeRunnable implements IRunnableWithProgress {
		private List<Byte> exportFileContent;
		private ExportFileStatus exportFileStatus;
		private MOException exception;

		public ValidateExportFileTypeRunnable(List<Byte> exportFileContent) {
			this.exportFileContent = exportFileContent;
		}

		@Override
		public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
			try {
				monitor.beginTask(Messages.ImportScenarioAction_VALIDATING_EXPORT_FILE_TYPE_txt, IProgressMonitor.UNKNOWN);

				exportFileStatus = ServicesManager.getInstance().getScenarioService().validateExportFileType(exportFileContent);

				monitor.done();
			} catch (MOException e) {
				// After this, exportFileStatus stays null and isSuccess returns false.
				this.exception = e;
			}
		}

		public ExportFileStatus getExportFileStatus() {
			return exportFileStatus;
		}

		public boolean isSuccess() {
			return (exception == null);
		}

		public MOException getException() {
			return exception;
		}

	}

	/**
	 * Returns true whether the dialog ends with OK or is cancelled, so run's loop stops once this
	 * dialog closes.
	 */
	private boolean displayImportScenarioDialog(List projects, Project selectedProject, String defaultScenarioName, String exportFilename, List<Byte> exportFileContent, String importScenarioUploadFilename) {
		boolean done = true;

		ImportScenarioDialog dialog = new ImportScenarioDialog(projects, selectedProject, defaultScenarioName, exportFilename, exportFileContent, importScenarioUploadFilename);
		int retCode = dialog.open();
		if (retCode == Window.OK) {
			done = true;

			Scenario newScenario = dialog.getNewScenario();
			// A null scenario leaves both viewers unchanged.
			if (newScenario != null) {
				addToTree(newScenario);
				addToTable(newScenario);
			}
		}

		// Runs after the dialog has closed and whatever its result, so the uploaded file is
		// available while the dialog is open and is then removed.
		removeExportFileFromSASTier(importScenarioUploadFilename);

		return done;
	}

	private void removeExportFileFromSASTier(String importScenarioUploadFilename) {
		try {
			// Any failure here is swallowed so that cleanup cannot override the import outcome
			// already shown to the user.
			ServicesManager.getInstance().getScenarioService().deleteImportScenarioUploadDirectory(importScenarioUploadFilename);
		} catch (Exception e) {
			// KLUDGE Intentionally blank
		}
	}

	private void addToTable(Scenario scenario) {
		// Needs the table viewer's content provider to be a TableContentProvider, or the cast
		// throws ClassCastException, which run reports as a generic error.
		ProjectsTableViewer.TableContentProvider contentProvider = (ProjectsTableViewer.TableContentProvider) projectsView.getTableViewer().getContentProvider();
		contentProvider.addScenario(scenario);
		StructuredSelection selection = new StructuredSelection(scenario);
		boolean reveal = true;
		// Selects the new scenario and scrolls it into view; addToTree does the same for the tree.
		projectsView.getTableViewer().setSelection(selection, reveal);
	}

	private void addToTree(Scenario scenario) {
		ProjectsTreeViewer.TreeContentProvider contentProvider = (ProjectsTreeViewer.TreeContentProvider) projectsView.getTreeViewer().getContentProvider();
		contentProvider.addScenario(scenario);
		StructuredSelection selection = new StructuredSelection(scenario);
		boolean reveal = true;
		projectsView.getTreeViewer().setSelection(selection, reveal);
	}

	/**
	 * Decides whether a selected project may serve as the import dialog's default target.
	 */
	private boolean isSelectionOwnedBySessionUser(Project project) {
		return Session.getInstance().getUser().getUserId() == project.getOwnerId();
	}

	private void displayUnableToReadExportFileMessage(String filename) {
		String title = Messages.GenericMessage_TITLE_txt;
		String message = MessageFormat.format(Messages.ImportScenarioAction_UNABLE_TO_READ_EXPORT_FILE_fmt_txt, new String[] { filename });
		// Only informs the user; done stays false in run, so the file dialog opens again.
		MessageDialog.openInformation(window.getShell(), title, message);
	}

}
