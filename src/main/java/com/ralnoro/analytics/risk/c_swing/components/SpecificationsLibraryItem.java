/*
 * Builds a library node with three child RiskItem groups, one per specification kind, pairing a
 * display name, an object-type string and a model class by array index.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.Analysis;
import com.ralnoro.analytics.risk.c_shared.models.CrossClassification;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioStatistics;

public class SpecificationsLibraryItem extends RiskItem
{
	/**
	 * Creates the item with one subgroup per specification type.
	 */
	public SpecificationsLibraryItem(Object source)
	{
		super(source, null, null);

		// These three arrays are parallel: entry i of each describes subgroup i, so they must keep
		// the same length and order.
		String[] groups =
			new String[] {
				"Analysis",
				"PortfolioStatistics",
				"CrossClassification" };
		String[] types =
			new String[] {
				"AnalysisGroup",
				"PortfolioStatisticsGroup",
				"CrossClassificationGroup" };
		Class[] classes =
			new Class[] {
				Analysis.class,
				PortfolioStatistics.class,
				CrossClassification.class };
		RiskItem[] subgroups = new RiskItem[groups.length];

		for (int i = 0; i < groups.length; i++)
		{
			subgroups[i] = new RiskItem(source);
			subgroups[i].setName(groups[i]);
			subgroups[i].setObjectType(types[i]);
			// With no class given, the group name becomes the matched object type; every class is
			// set here, so only the else branch runs.
			if (classes[i] == null)
			{
				subgroups[i].setObjectTypes(new String[] { groups[i] });
			}
			else
			{
				subgroups[i].setObjectClasses(new Class[] { classes[i] });
			}
		}

		setGroups(subgroups);
	}
}
