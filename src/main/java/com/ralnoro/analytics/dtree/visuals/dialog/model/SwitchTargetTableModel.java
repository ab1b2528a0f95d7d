/*
 * Table model listing every target variable of the application's current decision tree. Each row
 * holds the Variable object, its label and a measurement-level text from DialogResourceHelper.
 * Rows are read from DecisionTreeMDIApp.getDT() each time addRows runs, so updateTableModel shows
 * the targets as they are now. The model sorts its own rows with its compare method and then fires
 * a full refresh.
 */
package com.ralnoro.analytics.dtree.visuals.dialog.model;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.model.Variable;
import com.ralnoro.analytics.dtree.visuals.DialogResourceHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class SwitchTargetTableModel extends DefaultTableModel implements Comparator<Object> {
	private static final int COLUMN_VARIABLE = 0;
	private static final boolean isAscending = true;
	private static Logger logger = Logger
			.getLogger("com.ralnoro.analytics.dtree.visuals.dialog.model.SwitchTargetTableModel.java");
	/**
	 * Field initializers run before the constructor body, so the helper is ready when the
	 * constructor calls addRows.
	 */
	DialogResourceHelper helper = new DialogResourceHelper();

	public SwitchTargetTableModel() {
		super();
		createColumns();
		addRows();
	}

	/**
	 * Updates the entire model
	 */
	public void updateTableModel() {
		createColumns();
		addRows();
	}

	protected void createColumns() {
		columnIdentifiers.removeAllElements();
		addColumn(RB.getString("SwitchTargetTableModel-variable.txt"));
		addColumn(RB.getString("SwitchTargetTableModel-variableDescription.txt"));
		addColumn(RB.getString("SwitchTargetTableModel-measurementLevel.txt"));
	}

	protected void addRows() {
		while (getRowCount() > 0) {
			for (int i = 0; i < getRowCount(); i++) {
				removeRow(i);
			}
		}
		// Read fresh on each rebuild; an empty targets array gives an empty table.
		Variable[] targetVars = DecisionTreeMDIApp.getDT().getProperties().getVariables().getTargetVariables();

		for (Variable target : targetVars) {
			Vector<Object> v = new Vector<Object>(3);
			// The Variable object fills column 0, and compare casts it back to Variable, so that
			// cell must hold a Variable.
			v.add(target);
			v.add(target.getLabel());
			v.add(helper.getMeasurement(target.getMeasurement()));

			addRow(v);
		}

		// Rows are kept sorted by variable name.
		Collections.sort(dataVector, this);
		fireTableDataChanged();
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return (false);
	}

	// Sorts rows by variable name; empty or null names go last.
	public int compare(Object first, Object second) {
		Vector<Object> v1 = (Vector<Object>) first;
		Vector<Object> v2 = (Vector<Object>) second;

		// These casts need every row to have come from addRows, with a Variable in column 0.
		Variable target1 = (Variable) v1.get(0);
		Variable target2 = (Variable) v2.get(0);

		Object o1 = target1.getName();
		Object o2 = target2.getName();

		// An empty name becomes null, so it sorts after every named target.
		if (o1 instanceof String && ((String) o1).length() == 0) {
			o1 = null;
		}
		if (o2 instanceof String && ((String) o2).length() == 0) {
			o2 = null;
		}

		if (o1 == null && o2 == null) {
			return 0;
		} else if (o1 == null) {
			return 1;
		} else if (o2 == null) {
			return -1;
		}

		// String names use natural order, which is case-sensitive, e.g. "Zeta" sorts before "age"
		// because upper-case letters come first.
		if (o1 instanceof Comparable) {
			return ((Comparable) o1).compareTo(o2);
		} else {
			// Doesn't implement Comparable, compare toString output instead
			return (o1.toString().trim().compareTo(o2.toString().trim()));
		}
	}
}
