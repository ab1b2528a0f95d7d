/*
 * Uploads one or more local files chosen in a file dialog into the folder selected in the projects
 * tree, each under its own file name, then refreshes that node. All of the work, the dialog
 * included, happens in performExecute; preExecute and postExecute are empty.
 */
package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.app.mds.api.interfaces.Folder;
import com.ralnoro.analytics.app.mds.util.BaseFileView;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.AppLog;
import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.FileUtil;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileView;

public class ChooseFileAction extends AppAction {

    private JFileChooser chooser;

    protected void preExecute(ActionEvent e) {
    }

    protected void performExecute(ActionEvent e) {

        NodeInterface node = ProjectsTreeView.getSelectedNode();
        // The selected node must hold a Folder, or the cast fails before the dialog opens.
        Folder serverObj = (Folder) node.getUserObject();
        FileView fileView = new BaseFileView();
        chooser = new JFileChooser();
        chooser.setFileView(fileView);
        chooser.setMultiSelectionEnabled(true);
        int result = chooser.showOpenDialog(App.getAppFrame());
        // Cancel or a chooser error marks the action canceled; approval adds the selected files
        // one by one.
        switch (result) {
            case JFileChooser.ERROR_OPTION:
                setActionCanceled(true);
                break;
            case JFileChooser.APPROVE_OPTION:
                File[] files = chooser.getSelectedFiles();
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    // Logs each file's name and MIME type before it is added.
                    AppLog.debug("Adding File " + file.getName() + " : " + FileUtil.getMIMEtype(file));
                    serverObj.addFile(file, file.getName());
                }
                break;
            case JFileChooser.CANCEL_OPTION:
                setActionCanceled(true);
                break;
        }

        // Runs on every outcome, cancel included.
        ProjectsTreeView.refreshNode(node);

    }

    protected void postExecute(ActionEvent e) {
    }

}
