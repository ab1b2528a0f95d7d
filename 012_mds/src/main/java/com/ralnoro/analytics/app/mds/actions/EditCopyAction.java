/*
 * Holds the single object copied from the projects tree in a static list that EditPasteAction
 * reads. Copying clears EditCutAction's list and cutting clears this one, so after either action
 * only one of the two lists holds an item.
 */
package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.AppLog;
import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

public class EditCopyAction extends AppAction {
	/**
	 * Static so every instance and EditPasteAction share it; it is replaced, not emptied in place,
	 * on each copy.
	 */
	private static List items = new ArrayList();

	protected void preExecute(ActionEvent e) {
	}

	protected void performExecute(ActionEvent e) {
		EditCutAction.clearCopyItems();
		NodeInterface node = ProjectsTreeView.getSelectedNode();
		ServerObj serverObj = (ServerObj) node.getUserObject();
		// A fresh list holds only the current selection, so copying again replaces the earlier
		// item.
		items = new ArrayList();
		items.add(serverObj);
		AppLog.debug("Copied " + serverObj);
	}

	protected void postExecute(ActionEvent e) {
	}

	public static List getCopyItems() {
		return items;
	}

	public static void clearCopyItems() {
		items = new ArrayList();
	}

	public static int getCopyItemCount() {
		return items.size();
	}

}
