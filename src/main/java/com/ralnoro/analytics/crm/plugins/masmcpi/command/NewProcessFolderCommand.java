/*
 * Creates a new process folder beneath the folder chosen in a select process folder dialog, in
 * three steps. preExecute blocks input on that dialog and picks the parent folder: the selection,
 * or the root processes folder if nothing is selected. executeThreaded prompts for a name and
 * rejects a name that matches an existing child case-insensitively; otherwise it creates the
 * folder and selects it in the dialog. cleanup uses the _uniqueName and _folderCreated flags to
 * show a duplicate-name message and restart the command, or to reselect the new folder, and then
 * unblocks input.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.decision.SelectProcessFolderDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.NewFolderDialog;
import com.ralnoro.solutions.app.visuals.WindowManager;
import com.ralnoro.workspace.MessageUtil;

import java.util.Iterator;

public class NewProcessFolderCommand extends ThreadedCommand {

	private SelectProcessFolderDialog _selectDialog;
	private FolderDO _parentFolder;
	private String _newFolderName;
	private FolderDO _newFolderDO;
	/**
	 * Initialized to true so that a cancelled name dialog leads cleanup straight to unblocking
	 * input.
	 */
	private boolean _uniqueName;
	/**
	 * Becomes true only once createFolder has returned without throwing.
	 */
	private boolean _folderCreated;

	public NewProcessFolderCommand(SelectProcessFolderDialog dialog) {
		_selectDialog = dialog;
		_uniqueName = true;
		_folderCreated = false;
	}

	/**
	 * @see ThreadedCommand#preExecute()
	 */

	protected void preExecute(Object args) throws Exception {

		// Stays blocked until the final step of cleanup.
		WindowManager.setInputBlocked(true, _selectDialog);
		_parentFolder = _selectDialog.getSelectedFolder();

		// Without a selection, the parent is the root processes folder, not the general root
		// folder.
		if (_parentFolder == null) {
			_parentFolder = MASession.getConfigManager().getRootProcessesFolder(
					MASession.getSID());
		}

	}

	/**
	 * @see ThreadedCommand#executeThreaded()
	 */

	protected void executeThreaded(Object args) throws Exception {

		NewFolderDialog dialog = new NewFolderDialog(_selectDialog,
				_parentFolder);

		// When the dialog is cancelled, no name is read and neither flag changes.
		if (showDialog(dialog)) {
			_newFolderName = dialog.getFolderName();
			MAConfigInterface maConfig = MASession.getConfigManager();

			_uniqueName = checkUniqueName(_newFolderName, _parentFolder,
					maConfig);

			// For example, typing "Archive" when "ARCHIVE" already exists under the parent yields
			// false here, so nothing is created and cleanup re-prompts.
			if (_uniqueName) {

				// The new folder is built from the typed name and the parent's full path name.
				_newFolderDO = new FolderDO(_newFolderName, _parentFolder
						.getFullPathName());

				maConfig.createFolder(MASession.getSID(), _parentFolder,
						_newFolderDO);
				_folderCreated = true;
				_selectDialog.setSelectedFolder(_newFolderDO);
				_selectDialog.refresh();
			}
		}

	}

	/**
	 * @see ThreadedCommand#cleanup()
	 */

	protected void cleanup(Object args) {
		if (!_uniqueName) {
			MessageUtil.displayMessage(SMCResources.getMessageString(
					"NewFolderDialog.duplicateFolderName.fmt", _newFolderName)); //$NON-NLS-1$
			// A new command is started on the same dialog so that the user can enter a different
			// name.
			NewProcessFolderCommand cmd = new NewProcessFolderCommand(
					_selectDialog);
			cmd.execute(args);
		} else if (_folderCreated) {
			// Selects the new folder in the dialog again after the threaded step has refreshed it.
			_selectDialog.setSelectedFolder(_newFolderDO);
		}
		WindowManager.setInputBlocked(false, _selectDialog);

	}

	/*
	 * Checks to see if folder is a duplicate.
	 */
	private boolean checkUniqueName(String name, FolderDO parentFolder,
			MAConfigInterface maConfig) throws Exception {
		boolean rval = true;
		Iterator iter = maConfig.getFolders(MASession.getSID(), parentFolder)
				.iterator();
		while (iter.hasNext()) {
			FolderDO folder = (FolderDO) iter.next();
			// Matching ignores case, so a name that differs only in letter case is still treated
			// as a duplicate.
			if (name.equalsIgnoreCase(folder.getName())) {
				rval = false;
				break;
			}
		}
		return rval;
	}
}
