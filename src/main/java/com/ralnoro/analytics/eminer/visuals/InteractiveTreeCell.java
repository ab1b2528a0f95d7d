package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;

import java.awt.Cursor;

/**
 * Cell that saves the diagram and opens the interactive tree viewer
 * for the current node.
 */
public class InteractiveTreeCell extends DialogCell {

	private final static String CLSID = "A4D3421E-C883-4D54-A66D-C09B89FA2248";
		
	public void showDialog() {
	// Wait cursor until the viewer has been started, and reset at the end.
	Main.window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	try {

		String variablesTable = (String)getProperties().get("VariableSet");
		// The variables table is regenerated when missing.
		if (!VisualUtilities.existsTable(variablesTable)) {
				VisualUtilities.updateNode();
		}
		 
        MiningWorkspace workspace = NodeAction.getWorkspace();
		WorkspaceFrame wf = Main.window.getDesktop().getWorkspaceFrame(workspace);
		// The diagram is saved before the viewer runs on the node.
		wf.getDiagram().save();


		EMTreeViewer viewer = getTreeViewer();
       	// Subclasses supply a different CLSID through getCLSID.
       	viewer.setup(new String[] {getCLSID()}); 
		viewer.execute(workspace, NodeAction.node);
		 

	} finally {
		Main.window.setCursor(Cursor.getDefaultCursor());

		// Ends cell editing whether or not the viewer was launched.
		cancelCellEditing();
	}
		
	}

	/**
	 * Override this in a tree mining node.
	 * @return The CLSID passed to the tree viewer.
	 */
	public String getCLSID() {
		
		return CLSID;
	}

	/** 
	 * Override this (if you need to).
	 * @return The EMTreeViewer.
	 */
	public EMTreeViewer getTreeViewer() {
		
		return new EMTreeViewer();
	}


}
