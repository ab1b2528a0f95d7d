/*
 * Base table model for the bar charts, with one row per tree leaf holding the node ID, the leaf's
 * percentage of root cases, and either the average target value or the event percentage.
 * updateModelPerTarget rebuilds the columns, clears and refills the rows through the subclass
 * hooks getRootNodeCount and addRowPerLeafNode, sorts the rows, and notifies listeners. Subclasses
 * choose training or validation statistics.
 */
package com.ralnoro.analytics.dtree.visuals.mdiview.model;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.model.DTreeNode;
import com.ralnoro.analytics.dtree.model.DTreeNodeStatistics;
import com.ralnoro.analytics.dtree.model.Variable;

import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public abstract class AreaBarModel extends DefaultTableModel implements Comparator<Object> {

	/**
	 * Index of the third column, average or event percentage, which is the sort key.
	 */
	private static final int DATACOL = 2;
	
	protected static final double ZERO = 0.0;
	
	/**
	 * Denominator for the percentage-of-cases column; it is set at the start of addRows, before
	 * any row is built.
	 */
	protected int rootNodeCount;	
	

	private void createColumns(Variable target) {
		
		columnIdentifiers.removeAllElements();		
		addColumn(com.ralnoro.analytics.dtree.RB.getSTRING("AreaBarModel-id.txt"));
		addColumn(com.ralnoro.analytics.dtree.RB.getSTRING("AreaBarModel-percentCases.txt"));

		if (target.isInterval()) {
			addColumn(com.ralnoro.analytics.dtree.RB.getSTRING("AreaBarModel-averageTargetValue.txt"));
		} else {
			addColumn(com.ralnoro.analytics.dtree.RB.getSTRING("AreaBarModel-eventPercentage.txt"));
		}

	}
	
	public void updateModelPerTarget(Variable target, int barEvent) {
		
		DTreeNode[] leaves = DecisionTreeMDIApp.getDT().getDecisionTreeModel().getLeaves();

		createColumns(target);
		addRows(target, barEvent, leaves);

		// Uses compare below, so rows end up ordered from largest to smallest third-column value.
		Collections.sort(dataVector, this);

		fireTableDataChanged();
	}
	
	protected void addRows(Variable target, int barEvent, DTreeNode[] leaves){
		
		// Removing at index i while the count shrinks skips rows, so the outer loop repeats until
		// the table is empty; with 4 rows the first pass removes rows 0 and 2 and leaves 2.
		while (getRowCount() > 0) {
			for (int i = 0; i < getRowCount(); i++) {
				removeRow(i);
			}
		}		
		
		rootNodeCount = getRootNodeCount();
		if (leaves != null) {
			for (int i = 0; i < leaves.length; i++) {

				DTreeNode leaf = leaves[i];

				Map<String, DTreeNodeStatistics> nodeStats = leaf
						.getNodeStatistics();
				// Statistics are looked up by target name and may be null; subclasses write zeros
				// for a null entry.
				DTreeNodeStatistics targetStat = nodeStats.get(target.getName());
				addRowPerLeafNode(target, barEvent, targetStat, (leaf.getID()));
			}
		}		
	}
	
	protected abstract int getRootNodeCount();	
	
	protected abstract void addRowPerLeafNode(Variable target, int barEvent, DTreeNodeStatistics targetStat, int leafNodeID);
	
	/**
	 * Null rows sort last, and the rest sort in descending order of the third column, e.g. 30.0
	 * against 70.0 returns 1, so 70.0 comes first.
	 */
	public int compare(Object o1, Object o2) {

		Vector v1 = (Vector) o1;
		Vector v2 = (Vector) o2;

		if (v1 == null && v2 == null) {
			return 0;
		} else if (v1 == null) {
			return 1;
		} else if (v2 == null) {
			return -1;
		}

		Double d1 = (Double) v1.get(DATACOL);
		Double d2 = (Double) v2.get(DATACOL);

		if (d1.doubleValue() == d2.doubleValue()) {
			return 0;
		} else if (d1.doubleValue() < d2.doubleValue()) {
			return 1;
		} else {
			return -1;
		}
	}	

}
