package com.ralnoro.analytics.dtree.visuals.mdiview;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.action.mdiview.DTreeMDIViewAction;
import com.ralnoro.analytics.dtree.model.DisplayOptions;
import com.ralnoro.analytics.dtree.model.JavaTreeDataModel;
import com.ralnoro.analytics.dtree.model.TreeViewDisplayOptions;
import com.ralnoro.analytics.dtree.visuals.util.NodeSelectionEvent;
import com.ralnoro.graphics.silk.Icicle;
import com.ralnoro.graphics.silk.util.MenuUtilities;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.border.EtchedBorder;

public class TreeMapView extends DTreeMDIView {
	Icicle icicle;

	/** Stores the last node that was selected. */
	protected Object lastSelected = null;

	protected TreeViewDisplayOptions treeDisplayOptions;

	public TreeMapView(DTreeMDIViewAction action, DisplayOptions dispOps,
			TreeViewDisplayOptions treeDispOps) {
		super(action, dispOps);
		this.treeDisplayOptions = treeDispOps;
		setTitle((RB.getString("TreeMapView-treeMap.txt")));

		createTree(DecisionTreeMDIApp.getDT().getJavaTreeModel());
	}

	/**
	 * Add the tree diagram to me.
	 * 
	 * @param model
	 *            the data to use in the tree diagram
	 */
	public void createTree(JavaTreeDataModel model) {
		// Clearing first lets a repeated call replace the previous Icicle instead of stacking a
		// second one in the content pane.
		getContentPane().removeAll();

		icicle = new Icicle(model);
		icicle.setChartTipsOn(true);

		// updateMenu must run before updatePopupMenuState, which enables or disables the items it
		// adds; both act on the Icicle just built.
		updateMenu();
		// Requires a selected node: its child count is read without a null check.
		updatePopupMenuState();

		getContentPane().add(icicle, BorderLayout.CENTER);
		icicle.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
	}

	/**
	 * Nothing is refreshed here; the data model is bound only when createTree builds the Icicle.
	 */
	public void updateData() {
	}

	/**
	 * I am notified of node selections.
	 */
	public void nodeSelected(NodeSelectionEvent evt) {
		// Clear the last selection
		if (lastSelected != null)
			DecisionTreeMDIApp.getDT().clearTreeSelection(lastSelected);

		// Select the node that was just picked
		Object selectedNode = Integer.toString(evt.getNodeID());
		DecisionTreeMDIApp.getDT().getJavaTreeModel()
				.setSelected(selectedNode, 1);

		// Keep track of this node as we need to clear selection next round
		lastSelected = selectedNode;
	}

	public void displayOptionsChanged() {
		icicle.resetComponent();
	}

	public void setToolTipsVisible(boolean show) {
		icicle.setChartTipsOn(show);
	}

	public JComponent getComponent() {
		return icicle;
	}

	public void updateMenu() {
		// Add the drop down menu items
		definePopupMenuItems();

		JPopupMenu menu = icicle.getPopupMenu();

		// Drops the Icicle's own COPY entry before the tree actions are appended.
		MenuUtilities.removeMenuItem(menu, "COPY");

		// menu related to the diagram
		menu.add(nodeStatisticsMenuItem);
		menu.addSeparator();

		 menu.add(splitNodeMenuItem);
		 menu.add(trainMenuItem);
		 menu.add(pruneMenuItem);
		 menu.add(switchTargetMenuItem);		 	
		 menu.add(copyDescendentsMenuItem);
		 menu.add(pasteDescendentsMenuItem);
		 menu.add(pasteSavedTreeMenuItem);
	}

	public void updatePopupMenuState() {		

		int numTarget = DecisionTreeMDIApp.getDT().getProperties().getVariables()
		.getTargetVariables().length;
		int childCount = DecisionTreeMDIApp.getDT()
				.getSelectedNode().getChildCount();
		nodeStatisticsMenuItem.setEnabled(true);

		// single target: switch target disabled
		if (numTarget == 1) {
			switchTargetMenuItem.setEnabled(false);
			if (childCount > 0) {
				// the selected node is not a leaf node
				setActionStateForSelectedNode(true);
			} else
				setActionStateForSelectedNode(false);
		}
		// if there is at least one child for the selected tree node, then
		// Switch Target Disabled
		else if (childCount > 0) {
			switchTargetMenuItem.setEnabled(false);
			// the selected node is not a leaf node
			setActionStateForSelectedNode(true);
		} else
		// multiple targets and a leaf node: switch target enabled
		{
			switchTargetMenuItem.setEnabled(true);
			// the selected node is a leaf node
			setActionStateForSelectedNode(false);
		}

	}

	/**
	 * The null check makes a second cleanup harmless; after cleanup, getComponent returns null and
	 * displayOptionsChanged or setToolTipsVisible would throw.
	 */
	public void cleanup() {
		if (icicle != null) {
			icicle.dispose();
			icicle = null;
		}
		super.cleanup();
	}
}
