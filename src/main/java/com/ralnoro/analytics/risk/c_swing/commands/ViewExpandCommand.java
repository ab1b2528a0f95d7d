/*
 * Expands every row of the current tab's tree, and is enabled only when the base check passes and
 * the current tab has a tree.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;

import java.util.EventObject;

import javax.swing.JTree;

/**
 * Command to expand all tree rows.
 */
public class ViewExpandCommand extends RiskItemCommand {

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
		tree.getModel();
    	// The row count is read again on each pass, so rows revealed by expanding are visited too:
    	// a root with two children goes from 1 row to 3 and the loop continues to rows 1 and 2.
    	for (int r = 0; r < tree.getRowCount(); r++) {
    		tree.expandRow(r);
    	}

	}
	
	protected RiskItemPrompt createRiskItemPrompt() {
		return null;
	}

	private JTree getTree() {
		MainWindowBuilder mwb = getMainWindowBuilder();
		String tabID = mwb.getCurrentTabName();
		return tabID != null ? mwb.getTree(tabID) : null;
	}

}
