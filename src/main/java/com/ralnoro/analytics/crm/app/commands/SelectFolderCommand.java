package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.file.SelectFolderDialog;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.awt.Dialog;

public class SelectFolderCommand extends ThreadedCommand
{
    private FolderDO _currentFolder = null;
    private FolderDO _selectedFolder = null;
    private boolean _okClicked = false;

    public SelectFolderCommand(FolderDO currentFolder)
    {
        _currentFolder = currentFolder;
    }
    public FolderDO getSelectedFolder()
    {
        return _selectedFolder;
    }
    public boolean okClicked()
    {
        return this._okClicked;
    }
    protected void preExecute(Object oDialog) throws Exception
    {
        setDialogWaitingState(oDialog, true);
    }
    protected void executeThreaded(Object oDialog) throws Exception
    {
        SelectFolderDialog sfDialog = new SelectFolderDialog((Dialog)oDialog, _currentFolder);
        if ( showDialog(sfDialog) )
        {
            // On cancel both results keep their defaults, false and null.
            _okClicked = true;
            _selectedFolder = sfDialog.getSelectedFolder();
        }
    }
    protected void postExecute(Object oDialog) throws Exception
    {
        setDialogWaitingState(oDialog, false);
    }
}
