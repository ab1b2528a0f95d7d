/*
 * Collapses every branch of the current tab's tree, then re-expands the root row. canDoCommand
 * enables the command only when the base check passes and the current tab has a tree, and
 * doCommand relies on that check because it uses the tree without a null test.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.TreePathIterator;

import java.util.EventObject;
import java.util.Iterator;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Command to collapse non-leaf tree nodes.
 */
public class ViewCollapseCommand extends RiskItemCommand{

    protected boolean canDoCommand(EventObject event, Object context) throws Exception {
		boolean status = super.canDoCommand(event, context);
		if (! status) {
			return false;
		}
		
		if (getTree() == null) {
			return false;
		}
		
        return true;
	}
	
	protected void doCommand(EventObject event, Object context) throws Exception {
		JTree tree = getTree();
		TreeModel model = tree.getModel();
		Iterator iterator = new TreePathIterator(model, 2);
		while (iterator.hasNext()) {
			TreePath path = (TreePath) iterator.next();
			Object object = path.getLastPathComponent();
			// Only nodes that have children are collapsed, since a leaf has no expanded state to
			// close.
			if (model.getChildCount(object) > 0) {
				tree.collapsePath(path);
			}
		}
		
		// Re-expand the root node
		tree.expandRow(0);
	}

	protected RiskItemPrompt createRiskItemPrompt() {
		return null;
	}

	/**
	 * Yields null when no tab is current, which disables the command.
	 */
	private JTree getTree() {
		MainWindowBuilder mwb = getMainWindowBuilder();
		String tabID = mwb.getCurrentTabName();
		return tabID != null ? mwb.getTree(tabID) : null;
	}

}
