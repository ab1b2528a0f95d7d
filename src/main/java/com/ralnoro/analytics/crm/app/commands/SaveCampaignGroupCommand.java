/*
 * Saves a campaign group either in place or as a copy, using a five-element argument list. If the
 * save gave the group a new ID, it then renames the group's window. executeThreaded stores the old
 * and new IDs and the open group panel in fields. postExecute compares those IDs and cleanup
 * refreshes the panel title, so both rely on executeThreaded having filled the fields first.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.WindowManager;
import com.ralnoro.analytics.crm.app.campgroup.CampaignGroupPanel;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.util.List;

public class SaveCampaignGroupCommand extends ThreadedCommand {

	/**
	 * Both IDs start as empty strings rather than null, so the equals check in postExecute starts
	 * from non-null values.
	 */
	private String _oldGroupId = "";
	private String _newGroupId = "";
	private CampaignGroupPanel _groupPanel;

	@Override
	protected void executeThreaded(Object args) throws Exception {

		// The arguments are positional: group, folder, overwrite ID, save-as flag, retain-codes
		// flag. The folder is used only in the log message of a plain save.
		List argList = (List) args;
		CampaignGroupInterface campGroup = (CampaignGroupInterface) argList.get(0);
		FolderDO folder = (FolderDO) argList.get(1);
		String overwriteId = (String) argList.get(2);
		boolean doSaveAs = ((Boolean)argList.get(3)).booleanValue();
		boolean retainCodes = ((Boolean)argList.get(4)).booleanValue();

		_oldGroupId = campGroup.getId();
		_groupPanel = AppHelper.getCampaignGroupPanel(_oldGroupId);

		if (doSaveAs) {
			AppLog.logDebug("performing SaveAs on campaign group: " + _oldGroupId);
			// Listeners are detached while saveAs runs and reattached in the finally block, so
			// they come back even when saveAs throws.
			if (_groupPanel != null) {
				_groupPanel.removeEventListeners();
			}
			try {
				campGroup.saveAs(overwriteId, campGroup.getName(), campGroup.getFolder(), retainCodes);
				// The ID is read again after saveAs so postExecute can tell whether the copy got a
				// new one.
				_newGroupId = campGroup.getId();
			} finally {
				if (_groupPanel != null) {
					_groupPanel.addEventListeners();
				}
			}

		} else {
			AppLog.logDebug("performing Save on campaign group: " + _oldGroupId);
			campGroup.save(overwriteId);
			_newGroupId = campGroup.getId();
			String folderName = (folder == null) ? "" : folder.getFullPathName();
			AppLog.logDebug("campaign saved - folder: {0}  name: {1}", folderName, campGroup.getName());
		}

	}


	@Override
	protected void postExecute(Object args) throws Exception {

		// The window is renamed only when the IDs differ. For example, old "G1" and new "G2" moves
		// the window name built for G1 to the one built for G2.
		if (!_newGroupId.equals(_oldGroupId)) {
			String oldName = AppHelper.getCampaignGroupWindowName(_oldGroupId);
			String newName = AppHelper.getCampaignGroupWindowName(_newGroupId);
			WindowManager.getInstance().changeWindowName(oldName, newName);
		}

	}


	@Override
	protected void cleanup(Object args) {

		if (_groupPanel != null) {
		_groupPanel.updateWindowTitle();
		}

	}

}
