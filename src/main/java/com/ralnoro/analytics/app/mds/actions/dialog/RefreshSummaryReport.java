/*
 * Asks the user to confirm refreshing the summary report of the selected tree node, then refreshes
 * the summary detail report of the main perspective's master object and updates the summary folder
 * view. preExecute cancels the action when no node is selected or the user declines.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.dialog.DialogHelper;
import com.ralnoro.analytics.avp.util.BaseTXT;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;

/**
 * Refresh summary report action
 * <p>
 * Asks the user to confirm, then refreshes the summary detail report of the master object
 * and updates the summary folder view.
 */
public class RefreshSummaryReport extends AppAction {

	protected void preExecute(ActionEvent e) {
		if (ProjectsTreeView.getSelectedNode() == null) {
			setActionCanceled(true);
			return;
		}

		String dialogTitle = RB.getString("dialog_refresh_summary_report_title.txt");
		String msg = RB.getString("dialog_refresh_summary_report_confirm.fmt.txt");

		// The node's value, passed through BaseTXT, fills the {0} placeholder of the confirmation
		// text.
		String dialogMsg = MessageFormat.format(msg, new String[] { BaseTXT.getString(ProjectsTreeView
				.getSelectedNode().getValue()) });

		// The action is cancelled exactly when the user does not confirm.
		setActionCanceled(!DialogHelper.askUserToConfirm(App.getAppFrame(), dialogMsg, dialogTitle));
	}

	protected void performExecute(ActionEvent e) {
		// Uses the perspective's master object rather than the tree selection that was confirmed.
		ServerObj sObj = (ServerObj) MDSApp.getMainPerspective().getMasterObj();
		RepositoryImpl.getInstance().refreshSummaryDetailReport(sObj.getRemoteObject());
		MDSApp.getMainPerspective().getSummaryFolderView().updateData();
	}

	protected void postExecute(ActionEvent e) {
	}
}
