/*
 * Builds the dialog that creates an ad hoc report under the selected report folder, then adds the
 * new report to the project tree. initDialogAction assembles a checkbox table of the folder's
 * publishable models, two code editors in tabs and a property form. A cell-editor listener keeps
 * selectedModels in step with the checked rows. onValidate requires a trimmed name without special
 * characters, all required properties and non-empty code. onOK then creates the report on an
 * AppWorker and shows its log when the worker finishes.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.AdHocReportingTask;
import com.ralnoro.analytics.app.mds.api.interfaces.ReportFolder;
import com.ralnoro.analytics.app.mds.form.GeneralInputForm;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.model.PublishedObjectsAdapter;
import com.ralnoro.analytics.app.mds.tree.MMNode;
import com.ralnoro.analytics.app.mds.util.Util;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.beans.PropertySheet;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDetailsDialog;
import com.ralnoro.analytics.avp.swing.dialog.DialogHelper;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.swing.table.editor.MultiEditor;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.avp.util.InfoListener;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.editor.CodeEditor;
import com.ralnoro.editor.CodeEditorDefaults;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

public class NewAdHocReport extends DialogAction {

	private static final long serialVersionUID = 1L;

	/**
	 * Only editingStopped is forwarded; canceled edits are ignored, so the selection reflects only
	 * committed checkbox changes.
	 */
	private CellEditorListener tableEditListener;

	private GeneralInputForm inputForm;

	private JPanel editorPanel;

	private JPanel macroPanel;

	private CodeEditor codeEditor;

	private CodeEditor macroCodeEditor;

	private AppTable reportModelTable;

	private PublishedObjectsAdapter reportTableModel;

	private MultiEditor multiEdit;

	/**
	 * Replaced as a whole after each committed edit; if nothing is ever checked, the report is
	 * created with an empty model list.
	 */
	private List selectedModels = new ArrayList();

	protected boolean onValidate() {
		boolean requirementsMeet = true;

		PropertySheet propSheet = inputForm.getPropSheet();
		// Pending edits are committed first so the name typed last is the one read below.
		propSheet.stopAndSaveEdit();

		String reportName = (String) inputForm.getProp("name");
		// Whitespace-only names are rejected too, because "   " trims to "".
		if (reportName == null || reportName.trim().equals("")) {
			new InfoListener().exceptionThrown(new Exception(TXT.ERROR_NAME_MISSING));
			return false;
		}

		// Special characters are checked on the trimmed name, which matches the trimmed name that
		// onOK later uses.
		reportName = reportName.trim();

		if (Util.checkSpecialCharacter(reportName)) {
			new InfoListener().exceptionThrown(new Exception(RB.getString("invalidText.txt")));
			return false;
		}

		// The missing-properties message is shown before the code is checked, and when properties
		// are missing the code check is skipped.
		if (propSheet.getRequiredProperties(true).size() > 0) {
			DialogHelper.showUserMessage(dialog.getJDialog(), RB.getString("action_create_user_defined_report.txt"),
					RB.getString("dialog_missing_required.txt"));
			requirementsMeet = false;
		}

		if (requirementsMeet) {
			// The code is not trimmed, so code made only of whitespace passes this check.
			String code = codeEditor.getText();
			if (code == null || code.equals("")) {
				new InfoListener().exceptionThrown(new Exception(TXT.ERROR_CODE_MISSING));
				return false;
			}

			return true;
		} else
			return false;

	}

	protected void onOK() {

		super.onOK();
		// The selected node is read again here, so the selection must still be the report folder
		// used in initDialogAction.
		NodeInterface parent = ProjectsTreeView.getSelectedNode();
		// This uses the same trimmed name that validation checked, while the description is passed
		// as entered.
		final String name = ((String) inputForm.getProp("name")).trim();
		String desc = (String) inputForm.getProp("desc");

		final ReportFolder rf = (ReportFolder) parent.getUserObject();

		final String code = codeEditor.getText();

		ProjectsTreeView.validateNode(parent);

		// construct does the creation off the event thread and finished handles the UI;
		// App.setWorking is turned on before start and off in finished.
		AppWorker worker = new AppWorker() {

			AdHocReportingTask report;

			public Object construct() {

				// selectedModels is read when construct runs, so it holds the list last stored by
				// onEditingStopped.
				report = rf.addChildAdHocReport(selectedModels, name, desc, code);

				return null;
			}

			public void finished() {
				App.setWorking(false);
				// A null report skips the dialog entirely, but the parent is still refreshed
				// below.
				if (report != null) {
					boolean hasError = report.hasError();
					String log = report.getLog();
					// This initial value is always overwritten by one of the two branches that
					// follow.
					String msg = TXT.SAS_LOG;
					AppDialog dialog = new AppInfoDetailsDialog();
					if (!hasError)
						msg = TXT.MESSAGE_REPORT_SUCCESS;
					else
						msg = TXT.MESSAGE_REPORT_ADHOC_ERROR;
					dialog.setMessage(msg);
					dialog.setMessageDetails(log);
					dialog.setVisible(true);
					// A report that has an ID is added to the tree even when hasError is true; the
					// log is shown in both cases.
					if (report.getID() != null) {
						MMNode node = new MMNode(report);
						ProjectsTreeView.addNode(node, parent);
					}
				}

				ProjectsTreeView.refreshNode(parent);
			}
		};
		App.setWorking(true);
		worker.start();
	}

	public void initDialogAction() {
		MMNode reportsNode = (MMNode) ProjectsTreeView.getSelectedNode();

		ReportFolder reportFolder = (ReportFolder) reportsNode.getUserObject();
		List modelList = reportFolder.getProjectPublishableModelList();

		tableEditListener = new CellEditorListener() {
			public void editingCanceled(ChangeEvent e) {
			}

			public void editingStopped(ChangeEvent e) {
				onEditingStopped(e);
			}
		};
		// Reset each time the dialog is built, so selections from an earlier opening do not carry
		// over.
		selectedModels = new ArrayList();

		reportTableModel = new PublishedObjectsAdapter();
		// Multiple selection lets several models be checked for one report.
		reportTableModel.setMultipleSelection(true);
		reportTableModel.updateData(modelList);

		reportModelTable = new AppTable();
		reportModelTable.setModel(reportTableModel);

		multiEdit = new MultiEditor();
		multiEdit.addCellEditorListener(tableEditListener);

		// Installing multiEdit as the table editor is what lets tableEditListener see the checkbox
		// edits.
		reportModelTable.initAppTable(multiEdit);

		JPanel reportModelPanel = new JPanel(new BorderLayout());
		reportModelPanel.setBorder(BorderFactory.createTitledBorder(RB.getString("dialog_new_user_defined_report_select_model.txt")));
		reportModelPanel.add(new JScrollPane(reportModelTable), BorderLayout.CENTER);

		JTabbedPane tabpanel = new JTabbedPane(JTabbedPane.BOTTOM);
		tabpanel.setBorder(BorderFactory.createEtchedBorder());

		editorPanel = new JPanel();
		BorderLayout editorBorderLayout = new BorderLayout();
		editorPanel.setLayout(editorBorderLayout);
		editorPanel.setBorder(BorderFactory.createEtchedBorder());
		editorPanel.setSize(300, 600);

		// This frame only serves as the owner passed to both code editors and is not made visible
		// here.
		JFrame iFrame = new JFrame();
		iFrame.setSize(new Dimension(200, 600));		
		// One defaults object with line numbers and coloring turned on is shared by both editors.
		CodeEditorDefaults m_defs2 = new CodeEditorDefaults((String) null);
		m_defs2.setShowLineNumbers(true, false);
		m_defs2.setDocumentColoring(true, false);
		// Main code editor
		codeEditor = new CodeEditor(iFrame, m_defs2);
		codeEditor.setText("");

		JPopupMenu popup = codeEditor.getPopupMenu();

		popup.addSeparator();

		// Each editor's popup menu gets a Find item bound to that editor's own find-dialog action.
		JMenuItem item1 = new JMenuItem(codeEditor.getAction("find-dialog"));

		item1.setText(TXT.FIND);

		popup.add(item1);

		editorPanel.add(codeEditor, BorderLayout.CENTER);

		macroPanel = new JPanel();
		BorderLayout macroBorderLayout = new BorderLayout();
		macroPanel.setLayout(macroBorderLayout);
		macroPanel.setBorder(BorderFactory.createEtchedBorder());
		macroPanel.setSize(300, 600);

		macroCodeEditor = new CodeEditor(iFrame, m_defs2);
		// The macro tab starts with the report folder's macro variables.
		macroCodeEditor.setText(reportFolder.getMacroVariables());

		JPopupMenu popup2 = macroCodeEditor.getPopupMenu();
		popup2.addSeparator();

		JMenuItem item2 = new JMenuItem(macroCodeEditor.getAction("find-dialog"));

		item2.setText(TXT.FIND);
		popup2.add(item2);

		macroPanel.add(macroCodeEditor, BorderLayout.CENTER);

		tabpanel.addTab(RB.getString("dialog_new_user_defined_report_sas_editor.txt"), editorPanel);
		tabpanel.addTab(RB.getString("dialog_new_user_defined_report_macro_variables.txt"), macroPanel);

		JPanel reportPanel = new JPanel(new BorderLayout());
		reportPanel.setBorder(BorderFactory.createTitledBorder(RB.getString("dialog_new_user_defined_report_report_properties.txt")));

		inputForm = new GeneralInputForm(RB.getString("propertysheet_property_header.txt"), RB.getString("propertysheet_value_header.txt"));
		reportPanel.add(inputForm, BorderLayout.CENTER);

		// The outer vertical split puts an inner split (models table above the editor tabs,
		// divider at 100 px) over the property form.
		JSplitPane jsplit = UIFactory.createSplitPane(JSplitPane.VERTICAL_SPLIT);
		JSplitPane jsplit1 = UIFactory.createSplitPane(JSplitPane.VERTICAL_SPLIT);
		jsplit1.setDividerLocation(100);
		jsplit.setTopComponent(jsplit1);
		jsplit1.setTopComponent(reportModelPanel);
		jsplit1.setBottomComponent(tabpanel);
		jsplit.setBottomComponent(reportPanel);

		dialog.setContents(jsplit);
		dialog.setSize(new Dimension(800, 650));
	}

	private void onEditingStopped(ChangeEvent evt) {

		// Passing the localized "Select" column header returns the user objects of the rows whose
		// checkbox is ticked.
		selectedModels = reportModelTable.getAppTableModel().getCheckedUserObjects(RB.getString("PublishedObjectsAdapter.Select.txt"));
	}

}
