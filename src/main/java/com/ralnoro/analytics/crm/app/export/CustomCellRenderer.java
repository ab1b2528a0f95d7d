package com.ralnoro.analytics.crm.app.export;

import com.ralnoro.analytics.crm.app.utils.IconHelper;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

//
// This is the custom cell renderer that aids in showing the correct icon
// depending on the selected node's expansion state
//
class CustomCellRenderer extends DefaultTreeCellRenderer {
	private IconHelper _iconHelper;

	/**
	 * The constructor.
	 * 
	 * @param iconHelper
	 *            the class that encapsulates the logic of how to get a
	 *            particular icon.
	 */
	public CustomCellRenderer(IconHelper iconHelper) {
		_iconHelper = iconHelper;
	}

	/**
	 * Code to return the setup-ed cell renderer.
	 * 
	 * @param tree
	 *            the JTree in use.
	 * @param value
	 *            the Object for which to get a TreeCellRenderer.
	 * @param selected
	 *            whether or not the cell is currently selected.
	 * @param expanded
	 *            whether or not the node is expanded.
	 * @param leaf
	 *            whether or not the node is a leaf node.
	 * @param row
	 *            the row in the tree for which this node is being rendered.
	 * @param hasFocus
	 *            whether or not this node has focus.
	 */
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean selected, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
		// call all standard JLabel attributes
		super.getTreeCellRendererComponent(tree, value, selected, expanded,
				leaf, row, hasFocus);
		// Every node in the tree must be an ExportTreeNode, or this cast fails.
		ExportTreeNode node = (ExportTreeNode) value;
		// now set our custom icon based on expansion state
		Icon icon = null;
		// A node's own icon path wins. Otherwise the folder icon follows the expansion state.
		if (node.getIconPath() != null) {
			icon = _iconHelper.getIcon(node.getIconPath());
		} else {
			icon = expanded ? _iconHelper.getIcon("res/FolderOpen.gif")
					: _iconHelper.getIcon("res/folder.gif");
		}
		setIcon(icon);
		// Also used when the tree is disabled, so the chosen icon is shown in place of a greyed
		// default.
		setDisabledIcon(icon);
		// The same component is reused for every cell, so its icon and text are set again on each
		// call.
		return this;
	}
}
