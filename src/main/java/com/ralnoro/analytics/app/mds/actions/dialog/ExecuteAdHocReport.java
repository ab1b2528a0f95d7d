/*
 * Shows the selected ad hoc reporting task in a dialog. The top holds bottom tabs with code
 * editors for the task's user code and its macro variables; below them is a read-only panel with
 * its name and description. On OK, the text of the SAS editor tab is run through the task in an
 * AppWorker, and finished shows a success or error message with the SAS log. initDialogAction sets
 * the task and its tree node, which onOK reads.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.AdHocReportingTask;
import com.ralnoro.analytics.app.mds.form.GeneralInputForm;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.tree.MMNode;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDetailsDialog;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.modelmanager.domain.ExecutionLog;
import com.ralnoro.editor.CodeEditor;
import com.ralnoro.editor.CodeEditorDefaults;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

public class ExecuteAdHocReport extends DialogAction {
	private GeneralInputForm inputForm;
	private JPanel editorPanel;
	private JPanel macroPanel;
	private CodeEditor codeEditor;
	private CodeEditor macroCodeEditor;
	private MMNode reportsNode;
	private AdHocReportingTask adHocReport;

	
	protected void onOK() {
		super.onOK();
		ProjectsTreeView.validateNode(reportsNode);
		
		AppWorker worker = new AppWorker() {
            ExecutionLog results = null;
            // Captured when the worker is created, so the code that runs is the editor text at the
            // moment OK was pressed.
            String code = codeEditor.getText();

			public Object construct() {
				results = adHocReport.executeAdHocReport(code);
				return null;
			}

			// If results is null, the field access throws. The error is reported, success stays
			// true, and the error message is shown with an empty log.
			public void finished() {
			    // holds the error flag of the execution results
			    boolean success=true;
			    String log="";
			    try {
	                success = results.hasSasError;
	                log = results.getLog();
			    } catch (Throwable e) {
			        String msg = BaseERR.GENERAL;
			        new ExceptionListener().exceptionThrown(msg, e);
			    }
			    App.setWorking(false);
				String msg= TXT.SAS_LOG;
				AppDialog dialog = new AppInfoDetailsDialog();
				// A false flag means no SAS error, which selects the success text.
				if (!success){
					msg = TXT.MESSAGE_REPORT_SUCCESS;
				}
				else {
					msg = TXT.MESSAGE_REPORT_ERROR;
				}
                dialog.setMessage(msg);
                dialog.setMessageDetails(log);
				dialog.setVisible(true);
			}
		};
		App.setWorking(true);
		worker.start();
		
		// Runs right after the worker starts, without waiting for the execution to finish.
		ProjectsTreeView.refreshNode(reportsNode);
	}
	
	public void initDialogAction() {
		reportsNode = (MMNode)ProjectsTreeView.getSelectedNode();
		// The selected node's user object must be an ad hoc reporting task, or the cast throws.
		this.adHocReport = (AdHocReportingTask)reportsNode.getUserObject();
		
        final JTabbedPane tabpanel = new JTabbedPane(JTabbedPane.BOTTOM);
        tabpanel.setBorder(BorderFactory.createEtchedBorder());
        
        editorPanel = new JPanel();
        BorderLayout editorBorderLayout = new BorderLayout();
        editorPanel.setLayout(editorBorderLayout);
        editorPanel.setBorder(BorderFactory.createEtchedBorder());
        editorPanel.setSize(300, 600);
    	// Only used as the owner of both editors; it is not made visible here.
    	JFrame iFrame = new JFrame();
    	iFrame.setSize(new Dimension(200,600));
    	// One settings object, with line numbers and coloring turned on, is shared by both
    	// editors.
    	CodeEditorDefaults defs = new CodeEditorDefaults((String) null);
    	defs.setShowLineNumbers(true, false);
    	defs.setDocumentColoring(true, false);
    	codeEditor = new CodeEditor(iFrame, defs);
    	codeEditor.setText(this.adHocReport.getUserCode());
        JPopupMenu editorPopup = codeEditor.getPopupMenu();
        editorPopup.addSeparator();
        // Adds the editor's own find-dialog action to its context menu under the localized Find
        // label.
        JMenuItem editorFindItem = new JMenuItem(codeEditor.getAction("find-dialog"));
        editorFindItem.setText(TXT.FIND);
        editorPopup.add(editorFindItem);
        editorPanel.add(codeEditor, BorderLayout.CENTER);

        macroPanel = new JPanel();
        BorderLayout macroBorderLayout = new BorderLayout();
        macroPanel.setLayout(macroBorderLayout);
        macroPanel.setBorder(BorderFactory.createEtchedBorder());
        macroPanel.setSize(300, 600);
        macroCodeEditor = new CodeEditor(iFrame, defs);
        macroCodeEditor.setText(this.adHocReport.getMacroVariables());
        JPopupMenu macroPopup = macroCodeEditor.getPopupMenu();
        macroPopup.addSeparator();
        JMenuItem macroFindItem = new JMenuItem(macroCodeEditor.getAction("find-dialog"));
        macroFindItem.setText(TXT.FIND);
        macroPopup.add(macroFindItem);
        macroPanel.add(macroCodeEditor, BorderLayout.CENTER);
        tabpanel.addTab(RB.getString("dialog_new_user_defined_report_sas_editor.txt"), editorPanel);
        tabpanel.addTab(RB.getString("dialog_new_user_defined_report_macro_variables.txt"), macroPanel);
        
		JPanel reportPanel = new JPanel(new BorderLayout());
		reportPanel.setBorder(BorderFactory.createEtchedBorder());
		
		JLabel tableTitle = new JLabel(RB.getString("dialog_new_user_defined_report_report_properties.txt"));
		
		inputForm = new GeneralInputForm();
		inputForm.setProp("name", this.adHocReport.getName());
		inputForm.setProp("desc", this.adHocReport.getDescription());
		// Name and description are shown but locked, and the whole form is disabled.
		inputForm.getPropSheet().getPropertyNode("name").getMeta().setEditable(false);
		inputForm.getPropSheet().getPropertyNode("desc").getMeta().setEditable(false);
		inputForm.setEnabled(false);
		
		reportPanel.add( tableTitle, BorderLayout.NORTH);
		reportPanel.add( inputForm, BorderLayout.CENTER);
		
		JSplitPane jsplit = UIFactory.createSplitPane(JSplitPane.VERTICAL_SPLIT);
		// The tabs get the top 400 pixels of the 650-pixel dialog; the property panel gets the
		// rest.
		jsplit.setDividerLocation(400);
		jsplit.setTopComponent(tabpanel);
		jsplit.setBottomComponent(reportPanel);
		this.dialog.setContents(jsplit);
		this.dialog.setSize(new Dimension(800, 650));

	}
}
