/*
 * Builds a container node with four subgroups, one each for Analysis, AnalysisSet,
 * PortfolioStatistics and CrossClassification objects. Each subgroup is made by RiskItemFactory's
 * container-node constructor for its type name, with a plain RiskItem as the fallback. It then
 * gets its name, object type and object class, and setGroups installs all four.
 */
package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import com.ralnoro.analytics.risk.c_shared.models.Analysis;
import com.ralnoro.analytics.risk.c_shared.models.AnalysisSet;
import com.ralnoro.analytics.risk.c_shared.models.CrossClassification;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioStatistics;

public class SpecificationsLibraryItem extends RiskItem {

	public SpecificationsLibraryItem(Object source) {

		super(source, null, null);

		// The three arrays are parallel, and index i gives one subgroup's name, type and class, so
		// they must keep the same length and order; for example, index 1 gives "AnalysisSet",
		// "AnalysisSetGroup" and AnalysisSet.class.
		String[] groups = { "Analysis", "AnalysisSet", "PortfolioStatistics", "CrossClassification" };
		String[] types = { "AnalysisGroup", "AnalysisSetGroup", "PortfolioStatisticsGroup",
				"CrossClassificationGroup" };
		Class[] classes = { Analysis.class, AnalysisSet.class, PortfolioStatistics.class, CrossClassification.class };
		RiskItem[] subgroups = new RiskItem[groups.length];
		for (int i = 0; i < groups.length; i++) {
			subgroups[i] = RiskItemFactory.useConstructorForContainerNode(source, types[i]);
			if (subgroups[i] == null) {
				subgroups[i] = new RiskItem(source);
			}
			subgroups[i].setName(groups[i]);
			subgroups[i].setObjectType(types[i]);
			// A null class entry would fall back to naming the accepted object type by the group
			// name.
			if (classes[i] == null) {

				subgroups[i].setObjectTypes(new String[] { groups[i] });
			} else {
				subgroups[i].setObjectClasses(new Class[] { classes[i] });
			}
		}

		setGroups(subgroups);

	}
}
