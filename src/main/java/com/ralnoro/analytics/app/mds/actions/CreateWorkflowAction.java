/*
 * Opens the model-management workflow page for the folder selected in the projects tree.
 * preExecute cancels the action with an info dialog when the workflow service has no definitions,
 * or reports the error and cancels when that check throws. performExecute builds the page URL on
 * an AppWorker and opens it through FileUtil.open; the wait state is set before the worker starts
 * and cleared in finished.
 */
package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.folder.AbstractMMFolder;
import com.ralnoro.analytics.app.mds.util.Util;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.FileUtil;
import com.ralnoro.modelmanager.client.ModelManagementServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.client.WorkflowManagementInterface;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

/** Opens the workflow page for the selected folder. */
public class CreateWorkflowAction extends AppAction {

    private static final long serialVersionUID = 410L;

    @Override
    protected void performExecute(ActionEvent e) {

        // The service client is fetched before the worker and declared final so the anonymous
        // worker can use it.
        final ModelManagementServiceInterface modelManagementService = ServiceClientFactory.getRemoteModelManagementService();
        /* invoke the remote call */
        AppWorker worker = new AppWorker() {

            @Override
            public Object construct() {
                try {
                    
                    // The selection is cast to AbstractMMFolder; a failed cast, like any other
                    // error in this block, is caught by the Throwable handler below and reported.
                    AbstractMMFolder sObj = (AbstractMMFolder) ProjectsTreeView.getSelectedDataObject();
                    String uuid = sObj.getUniqueID();
                    String workflowUrl = modelManagementService.getMMWorkflowURL();

                    // The URL is made to end in index.jsp without a doubled slash: a URL ending in
                    // /mm becomes /mm/index.jsp, one ending in /mm/ also becomes /mm/index.jsp,
                    // and one already ending in index.jsp is kept as it is.
                    if (!workflowUrl.endsWith("index.jsp")) {
                        if (workflowUrl.endsWith("/")) {
                            workflowUrl += "index.jsp";
                        }
                        else {
                            workflowUrl += "/index.jsp";
                        }
                    }

                    String parameter = "#UUID=";

                    // The final form is index.jsp?mm=<cookie>#UUID=<uuid>, with the security
                    // cookie as the mm query value and the folder ID after the # sign.
                    FileUtil.open(workflowUrl + "?mm=" + Util.getSecurityCookie(workflowUrl) + parameter + uuid);

                } catch (Throwable e) {
                    String msg = BaseERR.GENERAL;
                    new ExceptionListener().exceptionThrown(msg, e);
                }

                return null;
            }

            @Override
            public void finished() {
                /* close the wait dialog */
                App.setWorking(false);
            }

        }; // end of worker class

        App.setWorking(true);
        worker.start();
    }

    @Override
    protected void postExecute(ActionEvent e) {
    }

    @Override
    protected void preExecute(ActionEvent e) {

        WorkflowManagementInterface workflowService = ServiceClientFactory.getWorkflowManagementService();

        try {

            // Any definition is enough to let the action continue; the dialog and cancel below run
            // only when there are none.
            if (workflowService.hasDefinition()) {
                // return, since workflow definitions exist
                return;
            }
            
            // no workflow definitions; show an info dialog and cancel the action
            AppDialog infoDialog = new AppInfoDialog();
            infoDialog.setMessage(RB.getString("workflow.template.not.found.txt"));
            infoDialog.setSize(new Dimension(600, 240));
            infoDialog.setVisible(true);
            setActionCanceled(true);
            return;
        } catch (Exception ex) {
            // The exception's own message is shown, unlike the general message used elsewhere in
            // these actions.
            String msg = ex.getMessage();
            new ExceptionListener().exceptionThrown(msg, ex);
            setActionCanceled(true);
            return;
        }

    }

}
