/*
 * Adds a chosen file as a training summary data set to the folder selected in the projects tree.
 * preExecute captures the selected node and its ResourceFolder and asks for one file;
 * performExecute passes both to the repository and records failure in error_thrown; postExecute
 * refreshes the node and shows a success or error message. Cancel, a chooser error or a null file
 * mark the action canceled.
 */
package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.ResourceFolder;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.util.BaseFileView;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.AppThreadedAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDetailsDialog;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileView;

public class AddTrainingSummaryDataSetAction extends AppThreadedAction {

    private JFileChooser chooser;

    private ResourceFolder serverObj = null;

    private File file = null;

    private NodeInterface node;

    /**
     * Written by performExecute and read by postExecute; reset at the start of each run so an
     * earlier failure does not carry over.
     */
    boolean error_thrown;

    protected void preExecute(ActionEvent e) {

        node = ProjectsTreeView.getSelectedNode();
        // The selected node must hold a ResourceFolder, or this cast fails.
        serverObj = (ResourceFolder) node.getUserObject();
        FileView fileView = new BaseFileView();
        chooser = new JFileChooser();
        chooser.setFileView(fileView);
        chooser.setMultiSelectionEnabled(false);
        int result = chooser.showOpenDialog(App.getAppFrame());

        // Every outcome except approval with a file marks the action canceled.
        switch (result) {
            case JFileChooser.ERROR_OPTION:
                setActionCanceled(true);
                break;
            case JFileChooser.APPROVE_OPTION:
                file = chooser.getSelectedFile();
                if (file == null) {
                    setActionCanceled(true);
                }
                break;
            case JFileChooser.CANCEL_OPTION:
                setActionCanceled(true);
                break;
        }
    }

    protected void performExecute(ActionEvent e) {
        error_thrown = false;
        try {
            // A false return and any exception both count as failure.
            error_thrown = !RepositoryImpl.getInstance().addTrainingSummaryDataSet(file, serverObj);
        } catch (Exception ex) {
            error_thrown = true;
        }
    }

    protected void postExecute(ActionEvent e) {

        // The node is refreshed whether or not the add succeeded.
        ProjectsTreeView.refreshNode(node);
        String success = TXT.MESSAGE_TRAIN_DATA_SET_ADD_SUCCESS;
        String failure = TXT.MESSAGE_TRAIN_DATA_SET_ADD_ERROR;
        AppDialog dialog = new AppInfoDetailsDialog();
        String msg;

        if (error_thrown == false) {
            msg = success;
        } else {
            msg = failure;
        }
        dialog.setMessage(msg);
        dialog.setVisible(true);
    }
}
