package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import com.ralnoro.analytics.risk.c_shared.models.AnalysisSet;

/**
 * This represents the &quot;Analyses&quot; group in the left-hand tree. The
 * name is simply a resource key.
 */
public class AnalysisSetGroupItem extends RiskItem {

	// Constructor
	public AnalysisSetGroupItem(Object source) {
		super(source, null, null);
		setName("AnalysisSetGroup");
		setObjectClasses(new Class[] { AnalysisSet.class });
	}

	@Override
	public void refresh(boolean refreshChildren) {
		super.refresh(refreshChildren);

		// Updating the module group needs to be pseudo-splicitly refreshed as
		// well so that the modules marked as used in a module group is also
		// refreshed.
		RiskItem ri = new RiskItem();
		// This must match the name AnalysisGroupItem gives itself.
		ri.setName("AnalysisGroup");
		getRoot();
		// The search starts from this item's parent. If nothing is found, no other group is
		// refreshed.
		RiskItem analysisList = RiskItem.find(getParent(), ri);
		if (analysisList != null)
			analysisList.refresh();

	}

}
