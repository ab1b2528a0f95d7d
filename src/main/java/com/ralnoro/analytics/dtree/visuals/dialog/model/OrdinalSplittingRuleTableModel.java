/*
 * Table model for an ordinal split with three columns: the branch number, the RuleValue itself and
 * its order value. It has one row per entry in the given list. The constructor and
 * updateTableModel both rebuild the columns first and then the rows, and no cell can be edited.
 */
package com.ralnoro.analytics.dtree.visuals.dialog.model;

import com.ralnoro.analytics.dtree.model.RuleValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class OrdinalSplittingRuleTableModel extends DefaultTableModel {

	// Constants for table columns
	public static final int COLUMN_BRANCH = 0;
	public static final int COLUMN_VALUE = 1;
	public static final int COLUMN_ORDER = 2;

	public OrdinalSplittingRuleTableModel(ArrayList<RuleValue> ordinalRules) {
		createColumns();
		addRows(ordinalRules);
	}

	public void updateTableModel(ArrayList<RuleValue> branchList) {
		createColumns();
		addRows(branchList);
	}

	protected void addRows(ArrayList<RuleValue> ordinals) {
		while (getRowCount() > 0) {
			for (int i = 0; i < getRowCount(); i++) {
				removeRow(i);
			}
		}
		// Rows keep the list's order; they are not sorted by branch or by order.
		for (Iterator<RuleValue> i = ordinals.iterator(); i.hasNext();) {
			RuleValue rv = i.next();
			Vector<Object> v = new Vector<Object>();
			v.add(new Integer(rv.getBranch()));
			v.add(rv);
			// The order goes into column COLUMN_ORDER as an Integer, next to the RuleValue it
			// belongs to.
			v.add(new Integer(rv.getOrder()));
			addRow(v);
		}
	}

	protected void createColumns() {
		columnIdentifiers.removeAllElements();
		addColumn(RB.getString("OrdinalSplittingRuleTableModel-branch.txt"));
		addColumn(RB.getString("OrdinalSplittingRuleTableModel-value.txt"));
		addColumn(RB.getString("OrdinalSplittingRuleTableModel-order.txt"));
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return (false);
	}

}
