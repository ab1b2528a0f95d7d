/*
 * Edits, test-runs and saves the startup code through the project service, in a dialog with a code
 * tab and a read-only log tab. The action listens to its own code document, so any edit sets
 * isRunTestNeeded. Pressing the run-now button clears that flag and runs the current text on an
 * AppWorker. While edits remain untested, onValidate asks the user to confirm. onOK saves the
 * editor text; service errors are reported through ExceptionListener instead of being thrown.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppErrorDetailsDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDetailsDialog;
import com.ralnoro.analytics.avp.swing.dialog.DialogHelper;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.editor.CodeEditor;
import com.ralnoro.editor.CodeEditorDefaults;
import com.ralnoro.modelmanager.client.ProjectServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.ExecutionLog;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class EditProjectStartupCodeAction extends DialogAction implements
		DocumentListener {

	private ProjectServiceInterface projectService = ServiceClientFactory
			.getProjectService();
	private CodeEditor codeEditor;
	private CodeEditor logEditor;
	public static final String ACTION_RUN_NOW = "dialog-run-now";
	/**
	 * True when the code has changed since the last run; set by the three DocumentListener methods
	 * and cleared by onRun.
	 */
	private boolean isRunTestNeeded = false;

	@Override
	public void initDialogAction() {
		try {

			JTabbedPane tabPanel = new JTabbedPane(JTabbedPane.BOTTOM);
			codeEditor = createCodeEditor();
			codeEditor.SetReadOnly(false);
			// The text is loaded before the listener is attached, so filling the editor does not
			// mark the code as changed.
			codeEditor.setText(projectService.getStartupCode(""));
			codeEditor.getEditorPane().getCodeEditorDocument()
					.addDocumentListener(this);

			logEditor = createCodeEditor();
			logEditor.SetReadOnly(true);

			tabPanel.addTab(RB.getString("EditStartupCode.code.txt"),
					codeEditor);
			tabPanel.addTab(RB.getString("EditStartupCode.log.txt"), logEditor);
			dialog.setContents(tabPanel);
		} catch (Exception e) {
			new ExceptionListener().exceptionThrown(e);

		}
	}

	@Override
	protected void onOK() {
		try {
			String code = codeEditor.getText();
			projectService.saveStartupCode("", code);
		} catch (Exception e) {
			new ExceptionListener().exceptionThrown(e);
		}

	}

	@Override
	protected boolean onValidate() {
		if (isRunTestNeeded) {
			String dialogMsg = RB
					.getString("EditProjectStartupCode.warning.msg.run.code.txt");
			String dialogTitle = RB.getString("edit_startup_code.txt");
			// Returning false keeps the dialog open when the user declines.
			return DialogHelper.askUserToConfirm(App.getAppFrame(), dialogMsg,
					dialogTitle);
		} else {
			return true;
		}
	}

	public void dialogButtonActionPerformed(ActionEvent evt, String eventID) {
		// The superclass handles its own buttons first; only the run-now id starts a run here.
		super.dialogButtonActionPerformed(evt, eventID);
		if (ACTION_RUN_NOW.equals(eventID)) {
			onRun();
		}
	}

	private void onRun() {
		// Cleared before the run starts, so edits made during the run set it again.
		isRunTestNeeded = false;
		final String code = codeEditor.getText();
		try {
			AppWorker worker = new AppWorker() {
				// Starts true, so a run that throws is shown as a failure with an empty log.
				boolean hasError = true;
				String log = "";

				public Object construct() {
					try {
						ExecutionLog executionLog = projectService
								.runStartupCode("", code);
						hasError = executionLog.hasSASError();
						log = executionLog.getLog();
					} catch (Throwable t) {
						new ExceptionListener().exceptionThrown(t);
					}
					return null;
				}

				public void finished() {
					// Uses the outer dialog field because the local variable dialog below shadows
					// it.
					App.setWorking(false, EditProjectStartupCodeAction.this.dialog.getJDialog());
					logEditor.setText(log);
					AppDialog dialog = null;
					String msg = null;
					if (!hasError) {
						dialog = new AppInfoDetailsDialog();
						msg = RB
								.getString("EditProjectStartupCode.run.success.txt");

					} else {

						dialog = new AppErrorDetailsDialog();
						msg = RB.getString("EditProjectStartupCode.run.fail.txt");

					}
					dialog.setMessage(msg);
					dialog.setMessageDetails(log);
					dialog.setVisible(true);
					dialog.setSize(new Dimension(250, 425));
				}
			};
			// The busy state is tied to this dialog and is cleared at the start of finished.
			App.setWorking(true, dialog.getJDialog());
			worker.start();
		} catch (Exception e) {
			new ExceptionListener().exceptionThrown(e);

		}
	}

	private CodeEditor createCodeEditor() {
		CodeEditorDefaults defaults = new CodeEditorDefaults(
				(String) null);
		defaults.setShowLineNumbers(true, false);
		defaults.setDocumentColoring(true, false);
		CodeEditor codeEditor = new CodeEditor(defaults);
		// Every editor starts read-only; initDialogAction makes only the code editor writable.
		codeEditor.SetReadOnly(true);
		JPopupMenu popup = codeEditor.getPopupMenu();
		popup.addSeparator();
		JMenuItem _itemFind = new JMenuItem(
				codeEditor.getAction("find-dialog"));
		_itemFind.setText(TXT.FIND);

		popup.add(_itemFind);
		codeEditor.getEditorPane().setCaretPosition(0);

		return codeEditor;
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		// Attribute changes, inserts and removals all count as edits.
		isRunTestNeeded = true;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		isRunTestNeeded = true;
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		isRunTestNeeded = true;
	}

}
