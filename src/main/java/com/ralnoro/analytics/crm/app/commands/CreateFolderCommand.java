package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.file.NewFolderDialog;
import com.ralnoro.analytics.crm.app.file.OpenSaveDialog;
import com.ralnoro.analytics.crm.app.file.SelectFolderDialog;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;

import java.awt.Dialog;
import java.util.Iterator;
import java.util.List;

/**
 * Create A Folder
 */
public class CreateFolderCommand extends ThreadedCommand
{
    // whether there is a unique name
    private boolean _uniqueName = true;
    // whether a folder was created
    private boolean _folderCreated = false;
    // name of new folder
    private String _newFolderName = "";
    // folder if one was created
    private FolderDO _newFolderDO = null;

    /**
     * @see ThreadedCommand#preExecute
     */
    protected void preExecute(Object args)
    {
        // put up 'waiting' icon on dialog
        setDialogWaitingState(((List) args).get(0), true);
    }

    /**
     * @see ThreadedCommand#executeThreaded
     *
     * @param args  list of arguments with the following values:
     *              0: owning dialog
     *              1: new folder's parent
     */
    protected void executeThreaded(Object args) throws Exception
    {
        // args must be a List with the owning Dialog at index 0 and the parent FolderDO at index
        // 1. Any Dialog is accepted; only the two known types are updated.
        Dialog owner = (Dialog) ((List) args).get(0);
        FolderDO parentFolder = (FolderDO) ((List) args).get(1);

        // show dialog to get the new folder's name
        NewFolderDialog dialog = new NewFolderDialog(owner, parentFolder);
        if (showDialog(dialog))
        {
            _newFolderName = dialog.getFolderName();
            // make sure name is unique
            MAConfigInterface maConfig = MAConfigFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
            // Uniqueness is checked before creation. A duplicate creates nothing and leaves
            // cleanup to ask again.
            _uniqueName = checkUniqueName(_newFolderName,
                                          parentFolder,
                                          maConfig);
            if (_uniqueName)
            {
                // create new folder
                _newFolderDO = new FolderDO(_newFolderName, parentFolder.getFullPathName());
                // The folder is created under parentFolder, using its full path for the new
                // FolderDO.
                maConfig.createFolder(getSID(), parentFolder, _newFolderDO);
                _folderCreated = true;

                // A SelectFolderDialog reloads its list here. An OpenSaveDialog is refreshed in
                // cleanup with the new folder.
                if (owner instanceof SelectFolderDialog)
                {
                  // tell selection dialog to update its folder list
                    ((SelectFolderDialog) owner).refresh();
                }
            }
        }
    }

    /**
     * @see ThreadedCommand#cleanup
     */
    protected void cleanup(Object args)
    {
        Dialog owner = (Dialog) ((List) args).get(0);

        // A duplicate name shows a message and reruns with the same args until the name is unique
        // or the user cancels. A cancel leaves both flags unset, so nothing happens.
        if (!_uniqueName)
        {
            // new name was not unique
            Message.showMessage(owner,
              "NewFolderDialog.duplicateFolderName.fmt",
              new Object[]{_newFolderName});
            // instantiate another new folder dialog
            CreateFolderCommand cmd = new CreateFolderCommand();
            cmd.execute(args);
        }
        else if (_folderCreated)
        {
            // new folder was successfully created
            // tell owning dialog to update itself with new folder
            if (owner instanceof OpenSaveDialog)
            {
                ( (OpenSaveDialog) owner).refreshDialog(_newFolderDO);
            }
            else if (owner instanceof SelectFolderDialog)
            {
                ((SelectFolderDialog) owner).setSelectedFolder(_newFolderDO);
            }
        }

        setDialogWaitingState(((List) args).get(0), false);
    }

    /**
     * Checks to see if folder name is unique
     *
     * @param name         name of new folder
     * @param parentFolder folder's parent folder
     * @param maConfig     folder configuration manager
     *
     * @return true if parent does not contain a folder with the same name
     */
    private boolean checkUniqueName(String name,
                                    FolderDO parentFolder,
                                    MAConfigInterface maConfig)
        throws Exception
    {
        boolean rval = true;

        Iterator iter = maConfig.getFolders(getSID(), parentFolder).iterator();
        while (iter.hasNext())
        {
            FolderDO folder = (FolderDO) iter.next();
            // Only the parent's own folders are fetched, so matching the name without regard to
            // case is enough. "Data" and "DATA" collide.
            if (name.equalsIgnoreCase(folder.getName()))
            {
                rval = false;
                break;
            }
        }

        return rval;
    }
}// end CreateFolderCommand class
