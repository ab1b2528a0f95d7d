/*
 * Refreshes the summary detail report after the user confirms. preExecute cancels when no tree
 * node is selected or when the user declines. performExecute then asks the repository to rebuild
 * the report for the main perspective's server object and reloads the summary folder view.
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

public class RefreshSummaryReport extends AppAction
{
    protected void preExecute(ActionEvent e)
    {
        // check for selected node
        if (ProjectsTreeView.getSelectedNode() == null)
        {
            setActionCanceled(true);
            return;
        }

        String dialogTitle = RB.getString("dialog_refresh_summary_report_title.txt");
        String dialogMsg = MessageFormat.format(RB.getString("dialog_refresh_summary_report_confirm.txt"), (Object[]) new String[]
                {
                    BaseTXT.quoteString(ProjectsTreeView.getSelectedNode().getValue())
                });

        // The cancel flag is the inverse of the answer, so performExecute runs only after the user
        // agrees.
        setActionCanceled(!DialogHelper.askUserToConfirm(App.getAppFrame(), dialogMsg, dialogTitle));
        return;
    }

    protected void performExecute(ActionEvent e)
    {
        // The report is rebuilt for the master server object's remote object, not for the selected
        // node, which only appears in the confirmation text.
        ServerObj sObj = (ServerObj) MDSApp.getMainPerspective().getMasterObj();
        RepositoryImpl.getInstance().refreshSummaryDetailReport(sObj.getRemoteObject());
        // refresh summary report
        MDSApp.getMainPerspective().getSummaryFolderView().updateData();
    }

    protected void postExecute(ActionEvent e)
    {
        // don't care about user selecting (or not selecting) OK
    }

}
