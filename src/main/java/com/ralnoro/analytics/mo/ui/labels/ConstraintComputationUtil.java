/*
 * Builds the display text of a constraint's computation from the labels in
 * ConstraintComputationNames and the constraint's measure names, checking computation types in a
 * fixed order.
 */
package com.ralnoro.analytics.mo.ui.labels;

import com.ralnoro.analytics.mo.model.scenario.Constraint;

public class ConstraintComputationUtil 
{
	public static String getComputationAsString(Constraint constraint)
	{
		String value = "";
	
		// Prefers the measure object's name and falls back to the stored name string when no
		// measure object is set.
		String name1 = ((constraint.getMeasure1() != null) ? constraint.getMeasure1().getName() : constraint.getMeasure1Name());
		String name2 = ((constraint.getMeasure2() != null) ? constraint.getMeasure2().getName() : constraint.getMeasure2Name());
				
		if(constraint.getComputationType().isNumberOfOffers())
		{
			// A count of offers shows the bare label with no measure names.
			value = ConstraintComputationNames.NUMBER_OF_OFFERS_LABEL;
		}
		else if(constraint.getComputationType().isSum())
		{
			value = ConstraintComputationNames.SUM_LABEL + "(" + name1 + ")"; 
		}
		else if(constraint.getComputationType().isAverage())
		{
			value = ConstraintComputationNames.AVERAGE_LABEL + "(" + name1 + ")"; 
		}
		else if(constraint.getComputationType().isRatio())
		{
			// A ratio is shown as two sums rather than with RATIO_LABEL. For example, measures
			// Cost and Revenue give SUM_LABEL(Cost) / SUM_LABEL(Revenue).
			value = ConstraintComputationNames.SUM_LABEL + "(" + name1 + ") / " + 
					ConstraintComputationNames.SUM_LABEL + "(" + name2 + ")"; 
		}
		
		return value;
	}
}
