package com.ralnoro.analytics.eminer.visuals.rulesbuilder.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Keeps one selection in the rules builder: a row chosen in the outcome table clears the rule tree's
 * selection, and a node chosen in the rule tree clears the table's.
 */
public class RulesBuilderSelectionListener implements ListSelectionListener, TreeSelectionListener {
	private OutcomePanel pnlOutcome;
	private RulesTreePanel pnlRuleTree;

	public void setPnlOutcome(OutcomePanel pnlOutcome) {
		this.pnlOutcome = pnlOutcome;
	}

	public void setPnlRuleTree(RulesTreePanel pnlRuleTree) {
		this.pnlRuleTree = pnlRuleTree;
	}

	public void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting() || pnlOutcome == null || pnlRuleTree == null) return;
		if (pnlOutcome.getTable().getSelectedRowCount() > 0) pnlRuleTree.clearSelection();
	}

	public void valueChanged(TreeSelectionEvent e) {
		if (pnlOutcome == null || pnlRuleTree == null) return;
		if (pnlRuleTree.getRulesTree().getSelectionCount() > 0) pnlOutcome.clearSelection();
	}
}
