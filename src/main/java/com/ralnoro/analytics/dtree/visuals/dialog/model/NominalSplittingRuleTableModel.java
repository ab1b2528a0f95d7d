/*
 * Table model listing the categories of a nominal split. Each row pairs a RuleValue's branch
 * number with the RuleValue itself, which the default renderer shows through toString. A
 * constructor flag appends a final missing-values row with a blank branch cell.
 */
package com.ralnoro.analytics.dtree.visuals.dialog.model;

import com.ralnoro.analytics.dtree.model.RuleValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class NominalSplittingRuleTableModel extends DefaultTableModel {

	// Constants for table columns
	public static final int COLUMN_BRANCH = 0;
	public static final int COLUMN_VALUE = 1;

	public NominalSplittingRuleTableModel(ArrayList<RuleValue> nominals,
			boolean hasMissingValueBranch) {
		super();
		createColumns();
		// Columns come first because addRow pads or trims each row to the current column count.
		addRows(hasMissingValueBranch, nominals);
	}

	public NominalSplittingRuleTableModel(ArrayList<RuleValue> nominals) {
		super();
		createColumns();
		addRows(nominals);
	}

	/**
	 * Rebuilds from a new list but never adds the missing-values row, even if the model was first
	 * built with one.
	 */
	public void updateTableModel(ArrayList<RuleValue> branchList) {
		createColumns();
		addRows(branchList);
	}

	/**
	 * The missing-values row always goes after all branch rows, with a space in the branch column.
	 */
	protected void addRows(boolean hasMissingValue, ArrayList<RuleValue> nominals) {
		addRows(nominals);
		if (hasMissingValue) {
			Vector<String> v1 = new Vector<String>();
			v1.add(" ");
			v1.add(com.ralnoro.analytics.dtree.RB.getSTRING("CommonResource-missingValues.txt"));
			addRow(v1);
		}
	}

	private void addRows(ArrayList<RuleValue> nominals) {
		while (getRowCount() > 0) {
			for (int i = 0; i < getRowCount(); i++) {
				removeRow(i);
			}
		}
		for (Iterator<RuleValue> i = nominals.iterator(); i.hasNext();) {
			RuleValue rv = i.next();
			Vector<Object> v = new Vector<Object>();
			v.add(new Integer(rv.getBranch()));
			v.add(rv);
			addRow(v);
		}
	}

	protected void createColumns() {
		columnIdentifiers.removeAllElements();
		addColumn(RB.getString("NominalSplittingRuleTableModel-branch.txt"));
		addColumn(RB.getString("NominalSplittingRuleTableModel-value.txt"));
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return (false);
	}

}
