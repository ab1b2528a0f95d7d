/*
 * Deletes the folder currently selected in a folder dialog through the configuration service. The
 * folder is identified by its parent path and its own name. preExecute and cleanup set and clear
 * the dialog's waiting state, and cleanup also refreshes the dialog.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.file.SelectFolderDialog;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;

public class DeleteFolderCommand extends ThreadedCommand {

    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void preExecute(Object args) {
        setDialogWaitingState(args, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void executeThreaded(Object args) throws Exception {
        SelectFolderDialog dialog = (SelectFolderDialog)args;
        FolderDO folder = dialog.getSelectedFolder();
        // With no folder selected nothing is deleted, yet postExecute still calls deleteComplete.
        if (folder != null) {
            MAConfigInterface maConfig = MAConfigFactory
            .getInstance().getBusinessInterfaceImpl(
                    getMAUser());
            
            String folderName = folder.getName(); // e.g. "TEMP"
            // Here the parent path comes from FolderDO.getParentFolder, not from a separate parent
            // FolderDO as in the file delete.
            String parentFullName = folder.getParentFolder(); // e.g. "CUI Campaigns"

            AppLog.logDebug("deleting folder - parent: " + parentFullName + "  folder: " + folderName);
            maConfig.deleteFolder(getSID(), parentFullName, folderName);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void postExecute(Object args) {
        SelectFolderDialog dialog = (SelectFolderDialog)args;
        dialog.deleteComplete();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void cleanup(Object args) {
        SelectFolderDialog dialog = (SelectFolderDialog)args;
        // Refreshes before the waiting state is cleared.
        dialog.refresh();
        setDialogWaitingState(args, false);
    }
    
}
