/*
 * Fills bar chart rows from the validation counts, averages and probabilities of each leaf, in the
 * same shape as the training model.
 */
package com.ralnoro.analytics.dtree.visuals.mdiview.model;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.model.DTreeNode;
import com.ralnoro.analytics.dtree.model.DTreeNodeStatistics;
import com.ralnoro.analytics.dtree.model.Variable;

import java.util.Vector;

public class AreaBarModelForValidation extends AreaBarModel {

	@Override
	protected int getRootNodeCount() {

		// Uses the validation count of the root node's selected target as the denominator for
		// every leaf.
		DTreeNode rootNode = DecisionTreeMDIApp.getDT().getDecisionTreeModel()
				.getRootNode();

		DTreeNodeStatistics rootNodeStat = rootNode
				.getNodeStatistics().get(
						rootNode.getSelectedTarget().getName());
		
		int count =  rootNodeStat.getCountForValidation();
		return count;
	}

	@Override
	protected void addRowPerLeafNode(Variable target, int barEvent, DTreeNodeStatistics targetStat, int leafNodeID) {

		Vector<Number> v = new Vector<Number>();

		v.add(new Integer(leafNodeID));

		// A zero validation root count leaves the leaf out of the table entirely.
		if (rootNodeCount == 0) {
			return;
		} else if (targetStat == null) {
			v.add(new Double(ZERO));
		} else {
			// Validation share of cases, e.g. 10 of 80 validation cases gives 12.5.
			double d = (((double) (targetStat.getCountForValidation()) / rootNodeCount) * 100.0);
			v.add(new Double(d));
		}

		if (target.isInterval()) {
			if (targetStat == null) {
				v.add(new Double(ZERO));
			} else {
				v.add(new Double(targetStat.getAverageForValidation()));
			}
		} else {
			if (targetStat == null) {
				v.add(new Double(ZERO));
			} else {
				// The validation probability at index barEvent, scaled to percent; an empty or
				// missing list gives 0.
				if (targetStat.getProbabilityListForValidation() != null
						&& targetStat.getProbabilityListForValidation().size() != 0) {
					v.add(new Double(
							targetStat
									.getProbabilityListForValidation().get(
											barEvent).doubleValue() * 100.0));
				} else {
					v.add(new Double(ZERO));
				}
			}
		}

		addRow(v);		
	}

}
