package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 *  This class represents an adapter for listening for expansion events on a JTree.
 *  When a node is expanded, it iterates over all of the children up to the number of
 *  visible rows.
 */
public class TreeExpansionAdapter implements TreeWillExpandListener, TreeExpansionListener
{
	/**
	 *  Constructor for the TreeExpansionAdapter class
	 */
	public TreeExpansionAdapter()
	{
		//NOP
	}

	/**
	 *  Marks the tree as busy before a node expands.
	 */
	public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException
	{
		JTree tree = (JTree)event.getSource();
		// Busy is set before expansion and cleared in treeExpanded.
		UIUtilities.setBusy(tree, true);
	}

	public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException
	{
		// empty
	}


	/**
	 *  Loads the visible children of the expanded node and clears the busy state.
	 */
	public void treeExpanded(TreeExpansionEvent event)
	{
		JTree tree = (JTree)event.getSource();
		TreeModel model = tree.getModel();
		TreePath path = event.getPath();
		Object node = path.getLastPathComponent();
		// Only children up to the visible row count are fetched. For example, with 20 visible rows
		// and 500 children, only the first 20 are touched now.
		int rows = tree.getVisibleRowCount();
		int count = model.getChildCount(node);

		for(int i = 0; i < rows && i < count; i++)
			model.getChild(node, i); // steps in a level and forces the node to be loaded

		// Clears the busy state set in treeWillExpand.
		UIUtilities.setBusy(tree, false);
	}


	/**
	 *  Empty
	 */
	public void treeCollapsed(TreeExpansionEvent event)
	{
		// NOP
	}
}
