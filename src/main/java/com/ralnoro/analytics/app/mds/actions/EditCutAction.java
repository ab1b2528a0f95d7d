/*
 * Holds the clipboard for a cut. performExecute clears the copy clipboard, then records the
 * selected tree node's server object as the only cut item and maps that object to its node.
 * EditPasteAction reads both static collections, pastes and deletes each item, then clears them.
 */
package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditCutAction extends AppAction {
	
	/**
	 * Static, so one cut is shared by every instance; each cut replaces the list rather than
	 * appending to it.
	 */
	private static List<Object> items = new ArrayList<Object>();
	private static Map<Object, Object> nodeMap = new HashMap<Object, Object>();

	protected void preExecute(ActionEvent e) {
		
	}
	
	
	protected void performExecute(ActionEvent e) {
		EditCopyAction.clearCopyItems();
		NodeInterface node = ProjectsTreeView.getSelectedNode();
		ServerObj serverObj = (ServerObj) node.getUserObject();
		items = new ArrayList<Object>();
		items.add(serverObj);
		nodeMap.put(serverObj, node);
	}
	
	protected void postExecute(ActionEvent e) {
		
	}
	
	/**
	 * Returns the live list, so a caller's clear() empties the cut state itself.
	 */
	public static List<Object> getCutItems() {
		return items;
	}
	
	public static void clearCutItems() {
		items = new ArrayList<Object>();
		nodeMap = new HashMap<Object, Object>();
	}
	
	public static int getCutItemCount() {
		return items.size();
	}


	public static Map<Object, Object> getCutNodeMap() {
		return nodeMap;
	}
}
