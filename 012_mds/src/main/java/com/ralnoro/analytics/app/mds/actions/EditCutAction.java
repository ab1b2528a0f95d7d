/*
 * Records the object selected in the projects tree as the one to move on the next paste, in a
 * static list that EditPasteAction reads. It clears EditCopyAction's list first, and
 * EditPasteAction empties this one after moving, so a cut item is pasted only once.
 */
package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

public class EditCutAction extends AppAction {
	private static List items = new ArrayList();

	protected void preExecute(ActionEvent e) {
	}

	protected void performExecute(ActionEvent e) {
		EditCopyAction.clearCopyItems();
		NodeInterface node = ProjectsTreeView.getSelectedNode();
		ServerObj serverObj = (ServerObj) node.getUserObject();
		items = new ArrayList();
		// Only the current selection is kept; cutting again replaces the earlier item.
		items.add(serverObj);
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
