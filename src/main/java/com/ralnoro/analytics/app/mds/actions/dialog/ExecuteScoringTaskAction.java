/*
 * Runs a scoring task for the selected tree node and shows the results form in its dialog.
 * preExecute cancels the action unless the selected node's type is ScoringTask. initDialogAction
 * builds the results form in an AppWorker while the dialog is marked busy, then fills the dialog
 * and shows a success or failure message. OK, Cancel and window close each close the form's
 * execution results, and OK also refreshes the master object and the node.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.form.ExecuteScoringTaskForm;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.i18n.icons.ICON;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.AppWorker;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

public class ExecuteScoringTaskAction extends DialogAction{
	private ExecuteScoringTaskForm execForm;
	
	public NodeInterface getSelectedNode() {
		NodeInterface node = ProjectsTreeView.getSelectedNode();
		return node;
	}
	
	protected void preExecute(ActionEvent e) {
		super.preExecute(e);
		if (!getSelectedNode().getType().equals("ScoringTask")) {
			setActionCanceled(true);
		}
	}
	
	protected void onOK() {
        execForm.closeExecutionResults();
        MDSApp.refreshMasterObject();
        ProjectsTreeView.refreshNode(getSelectedNode());
	}
	
	protected void onCancel() {
        execForm.closeExecutionResults();
	}
	
	protected void onWindowClose(WindowEvent e) {
        execForm.closeExecutionResults();
	}
	
	protected String getDialogTitle() {
		return TXT.DIALOG_SCORING_TASK+" ("+TXT.RUN_MODE+")";
	}
	
	
	
	public void initDialogAction() {
		dialog.setSize(new Dimension(800, 600));
		AppWorker worker = new AppWorker()
		{
			public Object construct() {
				execForm = new ExecuteScoringTaskForm(getDialogTitle(), ICON.TEST_32);
				return null;
			}
			public void finished() {
				App.setWorking(false, dialog.getJDialog());
				// A null form means construct assigned none, so the dialog is hidden instead of
				// filled.
				if (execForm == null){
					dialog.setVisible(false);
				}
				else {
					dialog.setContents(execForm);
					String msg= TXT.SAS_LOG;
					// This local dialog shadows the action's dialog field and is only the message
					// box.
					AppDialog dialog = new AppInfoDialog();
					if (!execForm.hasErrors()){
						msg = TXT.SCORING_EXECUTION_SUCCESS;
					}
					else {
						msg = TXT.SCORING_EXECUTION_FAILED;
					}
					dialog.setMessage(msg);
					dialog.setVisible(true);
				}
			}
		};
		App.setWorking(true, dialog.getJDialog());
	    worker.start();
		
	}
}
