/*
 * Builds and runs the dialog that creates an ad hoc report inside the selected report folder.
 * initDialogAction lays out three areas: a checkable table of the folder's report models for the
 * parent version, a pair of code editors in tabs, and a property form. Finished edits in the table
 * keep selectedModels in step with the checked rows. onValidate requires every required property
 * and non-empty report code. onOK then hands the name, description, code and checked models to a
 * worker that creates the report and adds its node under the folder.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.AdHocReportingTask;
import com.ralnoro.analytics.app.mds.api.interfaces.ReportFolder;
import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.app.mds.form.GeneralInputForm;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.model.PublishedObjectsAdapter;
import com.ralnoro.analytics.app.mds.tree.MMNode;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.beans.PropertySheet;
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
import javax.swing.JLabel;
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
	 * Passes only finished cell edits on to onEditingStopped; cancelled edits leave selectedModels
	 * as they were.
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
	 * Models checked in the table, replaced as a whole after each finished edit and handed to the
	 * report folder when OK runs.
	 */
	private List selectedModels = new ArrayList();

	@Override
	protected boolean onValidate() {
		boolean requirementsMeet = true;
		PropertySheet propSheet = inputForm.getPropSheet();
		// Commits any value still sitting in an open cell editor, so a name typed but not yet
		// confirmed counts when the required properties are checked.
		propSheet.stopAndSaveEdit();
		// Any entry returned means a required field is still unset, so the user is told and
		// validation fails before the code is looked at.
		if (propSheet.getRequiredProperties(true).size() > 0) {
			DialogHelper.showUserMessage(dialog.getJDialog(), RB.getString("dialog_missing_required.txt"));
			requirementsMeet = false;
		}
		if (requirementsMeet) {
			String code = codeEditor.getText();
			// Null and the empty string both fail here; code made only of spaces passes.
			if (code != null && !code.equals("")) {
				return true;
			} else {
				new InfoListener().exceptionThrown(new Exception(TXT.ERROR_CODE_MISSING));
				return false;
			}
		} else {
			return false;
		}
	}

	@Override
	protected void onOK() {
		super.onOK();
		// The selected tree node is taken to be the report folder the dialog was opened on; its
		// user object is cast to ReportFolder below.
		final NodeInterface parent = ProjectsTreeView.getSelectedNode();
		// Get the new report info
		final String name = (String) inputForm.getProp("name");
		final String desc = (String) inputForm.getProp("desc");
		final ReportFolder rf = (ReportFolder) parent.getUserObject();
		final String code = codeEditor.getText();
		ProjectsTreeView.validateNode(parent); // refresh it first
		// Inputs are read into finals before the worker starts; construct creates the report, and
		// finished clears the busy flag and inserts a tree node.
		AppWorker worker = new AppWorker() {
			AdHocReportingTask report;

			public Object construct() {
				report = rf.addChildAdHocReport(selectedModels, name, desc, code);
				return null;
			}

			public void finished() {
				App.setWorking(false);
				// A null report, or one without an ID, adds no node, but the busy flag is still
				// cleared.
				if (report != null && report.getID() != null) {
					MMNode node = new MMNode(report);
					ProjectsTreeView.addNode(node, parent);
				}
			}
		};
		// The busy flag is set before start so it is already on while construct runs.
		App.setWorking(true);
		worker.start();
	}

	public void initDialogAction() {

		// Expects the selection to be a report folder node whose parent node holds a Version; the
		// model list is fetched for that version.
		MMNode reportsNode = (MMNode) ProjectsTreeView.getSelectedNode();
		ReportFolder reportFolder = (ReportFolder) reportsNode.getUserObject();
		MMNode trackNode = (MMNode) reportsNode.getParent();
		Version parentTrack = (Version) trackNode.getUserObject();

		List modelList = reportFolder.getReportModelList(parentTrack);

		// Listener for when the editing has been stopped
		tableEditListener = new CellEditorListener() {
			public void editingCanceled(ChangeEvent e) {
			}

			public void editingStopped(ChangeEvent e) {
				onEditingStopped(e);
			}
		};

		// Reset so that a dialog opened again does not carry over models checked the last time.
		selectedModels = new ArrayList();

		reportTableModel = new PublishedObjectsAdapter();
		// Several models can be checked at once, and all checked ones are passed to the new
		// report.
		reportTableModel.setMultipleSelection(true);
		reportTableModel.updateData(modelList);
		reportModelTable = new AppTable();
		reportModelTable.setModel(reportTableModel);
		multiEdit = new MultiEditor();
		// The listener sits on the table's editor, so each finished check-box edit re-reads the
		// checked models.
		multiEdit.addCellEditorListener(tableEditListener);
		reportModelTable.initAppTable(multiEdit);

		JPanel reportModelPanel = new JPanel(new BorderLayout());
		reportModelPanel.setBorder(BorderFactory.createEtchedBorder());
		JLabel reportModelTitle = new JLabel(RB.getString("dialog_new_user_defined_report_select_model.txt"));
		reportModelPanel.add(reportModelTitle, BorderLayout.NORTH);
		reportModelPanel.add(new JScrollPane(reportModelTable), BorderLayout.CENTER);

		// Report Code
		JTabbedPane tabpanel = new JTabbedPane(JTabbedPane.BOTTOM);
		tabpanel.setBorder(BorderFactory.createEtchedBorder());
		editorPanel = new JPanel();
		BorderLayout editorBorderLayout = new BorderLayout();
		editorPanel.setLayout(editorBorderLayout);
		editorPanel.setBorder(BorderFactory.createEtchedBorder());
		editorPanel.setSize(300, 600);

		// There is a JFrame parameter into code editor constructor so we create one.
		JFrame iFrame = new JFrame();
		iFrame.setSize(new Dimension(200, 600));
		// One defaults object and one frame serve both the report code editor and the macro
		// editor.
		CodeEditorDefaults defaults = new CodeEditorDefaults((String) null);
		defaults.setShowLineNumbers(true, false);
		defaults.setDocumentColoring(true, false);
		codeEditor = new CodeEditor(iFrame, defaults);
		codeEditor.setText("");

		JPopupMenu popup = codeEditor.getPopupMenu();
		popup.addSeparator();
		JMenuItem findItem = new JMenuItem(codeEditor.getAction("find-dialog"));
		findItem.setText(TXT.FIND);
		popup.add(findItem);
		editorPanel.add(codeEditor, BorderLayout.CENTER);

		// Macro Variables
		macroPanel = new JPanel();
		BorderLayout macroBorderLayout = new BorderLayout();
		macroPanel.setLayout(macroBorderLayout);
		macroPanel.setBorder(BorderFactory.createEtchedBorder());
		macroPanel.setSize(300, 600);

		macroCodeEditor = new CodeEditor(iFrame, defaults);
		// The macro editor starts with the folder's macro variables, while the report code editor
		// starts empty and must be filled before validation passes.
		macroCodeEditor.setText(reportFolder.getMacroVariables());

		JPopupMenu macroPopup = macroCodeEditor.getPopupMenu();
		macroPopup.addSeparator();
		JMenuItem macroFindItem = new JMenuItem(macroCodeEditor.getAction("find-dialog"));
		macroFindItem.setText(TXT.FIND);
		macroPopup.add(macroFindItem);
		macroPanel.add(macroCodeEditor, BorderLayout.CENTER);

		// Add the editor tabs
		tabpanel.addTab(RB.getString("dialog_new_user_defined_report_sas_editor.txt"), editorPanel);
		tabpanel.addTab(RB.getString("dialog_new_user_defined_report_macro_variables.txt"), macroPanel);

		// Report Properties
		JPanel reportPanel = new JPanel(new BorderLayout());
		reportPanel.setBorder(BorderFactory.createEtchedBorder());
		JLabel tableTitle = new JLabel(RB.getString("dialog_new_user_defined_report_report_properties.txt"));
		inputForm = new GeneralInputForm();
		reportPanel.add(tableTitle, BorderLayout.NORTH);
		reportPanel.add(inputForm, BorderLayout.CENTER);

		// The outer split puts the model table and editor tabs on top and the property form below;
		// the inner divider starts 100 pixels down, which gives the model table that height.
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
		// Rebuilds the list from the rows checked in the column named by this resource key, so
		// unchecking a model drops it from the list.
		selectedModels = reportModelTable.getAppTableModel().getCheckedUserObjects(RB.getString("PublishedObjectsAdapter.Select.txt"));
	}
}
