/*
 * Lets the default renderer set up colours and borders first. A node whose user object is a Target
 * then gets the target's name and the leaf icon, even if it has children, while all other nodes
 * keep the default look.
 */
package com.ralnoro.analytics.eminer.visuals.targetprofile;

import com.ralnoro.analytics.eminer.Target;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Shows each target of the target profile tree by its name, with the leaf icon.
 */
class TargetRenderer extends DefaultTreeCellRenderer {
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		// A value that is not a DefaultMutableTreeNode gives null here, so it keeps the default
		// text.
		Object o = value instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) value).getUserObject() : null;
		if (o instanceof Target) {
			setText(((Target) o).getName());
			setIcon(getLeafIcon());
		}
		return this;
	}
}
