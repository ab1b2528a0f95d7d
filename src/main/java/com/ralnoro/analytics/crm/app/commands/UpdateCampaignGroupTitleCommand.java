/*
 * Builds a Campaign Group window title and applies it in two steps that share three fields.
 * executeThreaded reads the group's lock, read-only and modified state, then picks a title format
 * and records the window name and the modified flag. postExecute looks up that window, sets its
 * title, refreshes the window menu and sets the status bar's modified indicator.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.MAStatusBar;
import com.ralnoro.analytics.crm.app.WindowManager;
import com.ralnoro.analytics.crm.app.campgroup.CampaignGroupPanel;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;

import javax.swing.JInternalFrame;

/**
 * Command to update the title of the given Campaign Group.
 */
public class UpdateCampaignGroupTitleCommand extends ThreadedCommand {

	/**
	 * Formatted title; postExecute changes nothing while it is null.
	 */
	private String _title;

	private String _windowName; // used for window manager lookup

	private boolean _groupModified; // used to update status bar indicator

	/** 
	 * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#executeThreaded(java.lang.Object)
	 */
	protected void executeThreaded(Object args) throws Exception {
		CampaignGroupPanel groupPanel = (CampaignGroupPanel)args;
		CampaignGroupInterface campGroup = groupPanel.getCampaignGroup();
		_windowName = AppHelper.getCampaignGroupWindowName(campGroup.getId());
		// Recorded whether or not the group is read-only, so the status bar's modified flag
		// reflects isModified even for a read-only group.
		_groupModified = campGroup.isModified();
		String lockedBy = campGroup.getLockedBy();
		String titleArg = AppHelper.getShortenedPathName(campGroup.getFolder(), campGroup.getName());
		String titleKey;
		// Example: a read-only group with an empty lockedBy gets readOnlyTitle. One locked by a
		// user gets readOnlyInUseTitle. An editable, modified group gets modifiedTitle.
		if (campGroup.isReadOnly()) {
			if (AppUtil.isEmpty(lockedBy)) {
				titleKey = "CampaignGroupPanel.readOnlyTitle.fmt";
			} else {
				titleKey = "CampaignGroupPanel.readOnlyInUseTitle.fmt";
			}
		} else {
			if (_groupModified) {
				titleKey = "CampaignGroupPanel.modifiedTitle.fmt";
			} else {
				titleKey = "CampaignGroupPanel.title.fmt";
			}
		}
		// lockedBy is always passed as the second format argument, even when the chosen format
		// does not use it.
		_title = AppResources.getResource(titleKey, new Object[] { titleArg, lockedBy });
	}

	/** 
	 * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#postExecute(java.lang.Object)
	 */
	protected void postExecute(Object args) {
		if (_title != null) {
			JInternalFrame window = WindowManager.getInstance().getWindow(_windowName);
			// If no window is registered under the recorded name, the title, menu and status bar
			// are left unchanged.
			if (window != null) {
				window.setTitle(_title);
				WindowManager.getInstance().refreshWindowMenu();
				MAStatusBar sb = (MAStatusBar)getApp().getAppView().getStatusBar();
				sb.setModified(_groupModified);
			}
		}
	}
}
