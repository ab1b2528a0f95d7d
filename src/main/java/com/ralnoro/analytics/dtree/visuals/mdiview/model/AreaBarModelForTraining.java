/*
 * Fills bar chart rows from the training statistics of each leaf.
 */
package com.ralnoro.analytics.dtree.visuals.mdiview.model;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.model.DTreeNode;
import com.ralnoro.analytics.dtree.model.DTreeNodeStatistics;
import com.ralnoro.analytics.dtree.model.Variable;

import java.util.Vector;

public class AreaBarModelForTraining extends AreaBarModel {

	@Override
	protected int getRootNodeCount() {

		// The denominator uses the root node's own selected target, not the target passed to
		// addRowPerLeafNode.
		DTreeNode rootNode = DecisionTreeMDIApp.getDT().getDecisionTreeModel()
				.getRootNode();

		DTreeNodeStatistics rootNodeStat = rootNode
				.getNodeStatistics().get(
						rootNode.getSelectedTarget().getName());

		int count = rootNodeStat.getCount(); // return the count

		return count;
	}
	
	protected void addRowPerLeafNode(Variable target, int barEvent, DTreeNodeStatistics targetStat, int leafNodeID){
	
		Vector<Number> v = new Vector<Number>();
		
		v.add(new Integer(leafNodeID));
		
		// With a zero root count the row is dropped rather than added, which avoids dividing by
		// zero.
		if (rootNodeCount == 0) {
			return;
		} else if (targetStat == null) {
			v.add(new Double(ZERO));
		} else {
			// Leaf count over root count as a percentage, e.g. 25 of 200 gives 12.5.
			double d = (((double) (targetStat.getCount()) / rootNodeCount) * 100.0);
			v.add(new Double(d));
		}

		if (target.isInterval()) {
			if (targetStat == null) {
				v.add(new Double(ZERO));
			} else {
				v.add(new Double(targetStat.getAverage()));
			}
		} else {
			if (targetStat == null) {
				v.add(new Double(ZERO));
			} else {
				// The event percentage is the probability at index barEvent times 100, e.g. 0.34
				// gives 34.0; an empty or missing list gives 0.
				if (targetStat.getProbabilityList() != null
						&& targetStat.getProbabilityList().size() != 0) {
					v.add(new Double(
							targetStat.getProbabilityList().get(
									barEvent).doubleValue() * 100.0));
				} else {
					v.add(new Double(ZERO));
				}
			}
		}

		addRow(v);
	}

}
