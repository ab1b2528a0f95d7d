/*
 * Fetches every field info tag in the background and shows the filtered, sorted list in a
 * SelectFieldInfoTagPanel. args must be that panel, and its top-level ancestor must be a Dialog,
 * because preExecute and cleanup block and unblock input on that dialog. executeThreaded stores
 * the tags in _tagList for postExecute to pass to the panel.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.app.udf.SelectFieldInfoTagPanel;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagInterface;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.solutions.app.visuals.WindowManager;

import java.awt.Dialog;
import java.util.List;

import javax.swing.JComponent;

public class RefreshFieldInfoTagsCommand extends ThreadedCommand {

	private List _tagList;
	
	protected void preExecute(Object args) throws Exception {
		JComponent source = (JComponent)args;
		Dialog dialog = (Dialog)source.getTopLevelAncestor();
		WindowManager.setInputBlocked(true, dialog);
	}

	protected void executeThreaded(Object args) throws Exception {
		
		FieldInfoTagInterface fit = MASession.getFieldInfoTagManager();
		_tagList = fit.getAllFieldInfoTags(MASession.getSID());
		// Filtering and sorting go through the static helper of the same-named command in the app
		// commands package, using the panel's field type and tag context; a null list skips this
		// step and reaches refreshData as null.
		if (_tagList != null) {
			SelectFieldInfoTagPanel panel = (SelectFieldInfoTagPanel)args;
			com.ralnoro.analytics.crm.app.commands.RefreshFieldInfoTagsCommand.filterAndSortTags(_tagList,
					panel.getFieldType(), panel.getTagContext());
		}
	}

	protected void postExecute(Object args) throws Exception {
		
		SelectFieldInfoTagPanel panel = (SelectFieldInfoTagPanel)args;
		panel.refreshData(_tagList);
	}

	protected void cleanup(Object args) {
		JComponent c = (JComponent)args;
		Dialog dialog = (Dialog)c.getTopLevelAncestor();
		WindowManager.setInputBlocked(false, dialog);
	}
}
