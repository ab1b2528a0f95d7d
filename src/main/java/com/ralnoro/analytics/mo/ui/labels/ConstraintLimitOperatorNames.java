/*
 * Converts between ConstraintLimitOperator and the localized at-most and at-least labels.
 * LABELS_ARRAY gives the labels in that order for choice lists.
 */
package com.ralnoro.analytics.mo.ui.labels;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.scenario.ConstraintLimitOperator;

public class ConstraintLimitOperatorNames 
{
	public final static String AT_MOST_LABEL = Messages.ConstraintLimitOperatorNames_AT_MOST_LABEL_txt;
	public final static String AT_LEAST_LABEL = Messages.ConstraintLimitOperatorNames_AT_LEAST_LABEL_txt;
	
	public final static String[] LABELS_ARRAY = new String[]{AT_MOST_LABEL, AT_LEAST_LABEL};
	
	public static ConstraintLimitOperator getOperator(String label)
	{
		// Unknown or null labels give null, since equals is called on the constants.
		ConstraintLimitOperator operator = null;
		
		if (AT_MOST_LABEL.equals(label))
		{
			operator = ConstraintLimitOperator.AT_MOST;
		}
		else if (AT_LEAST_LABEL.equals(label))
		{
			operator = ConstraintLimitOperator.AT_LEAST;
		}
		
		return operator;
	}
	
	public static String getName(ConstraintLimitOperator operator)
	{
		// Any operator that is not at-most is labeled at least, so this never returns an empty
		// string. A null operator throws NullPointerException.
		return (operator.isAtMost() ? AT_MOST_LABEL : AT_LEAST_LABEL);
	}
}
