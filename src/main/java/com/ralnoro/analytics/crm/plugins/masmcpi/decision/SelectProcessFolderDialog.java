/*
 * Provides a folder picker for process folders by plugging process-specific commands into the
 * delete, new-folder and refresh hooks of SelectFolderBaseDialog. The root folder name comes from
 * Process2Node.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.decision;

import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.DeleteFolderCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.NewProcessFolderCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.RefreshProcessFoldersCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SelectFolderBaseDialog;

import java.awt.Dialog;

public class SelectProcessFolderDialog extends SelectFolderBaseDialog {
    
    private static final long serialVersionUID = 1L;
    
    public SelectProcessFolderDialog(Dialog owner) {
        super(owner);
    }
    
    @Override
    protected void doDelete(FolderDO folder) {
        // Each hook creates a fresh command. The delete and new-folder commands get this dialog as
        // their constructor argument, while the refresh command gets it as its execute argument.
        DeleteFolderCommand cmd = new DeleteFolderCommand(this);
        cmd.execute(folder);
    }
    
    @Override
    protected void doNewFolder() {
        NewProcessFolderCommand cmd = new NewProcessFolderCommand(this);
        cmd.execute();
    }
    
    @Override
    protected void doRefresh() {
        RefreshProcessFoldersCommand cmd = new RefreshProcessFoldersCommand();
        cmd.execute(this);
    }
    
    @Override
    protected String rootFolderName() {
        // Delegates to the static root folder name on Process2Node.
        return Process2Node.getRootFolderName();
    }
    
    @Override
    protected void updateNewButton() {
        // No restrictions, allow new folder button to be enabled all the time
    }
}
