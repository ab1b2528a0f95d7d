/*
 * Maps a ConstraintComputationType to its localized label by testing the type's predicates in
 * order: number of offers, sum, average, ratio. ConstraintComputationUtil reuses these labels to
 * build formulas.
 */
package com.ralnoro.analytics.mo.ui.labels;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.scenario.ConstraintComputationType;

public class ConstraintComputationNames 
{
	public final static String NUMBER_OF_OFFERS_LABEL = Messages.ConstraintComputationNames_NUMBER_OF_OFFERS_LABEL_txt;
	public final static String SUM_LABEL = Messages.ConstraintComputationNames_SUM_LABEL_txt;
	public final static String AVERAGE_LABEL = Messages.ConstraintComputationNames_AVERAGE_LABEL_txt;
	public final static String RATIO_LABEL = Messages.ConstraintComputationNames_RATIO_LABEL_txt;
	
	public static String getName(ConstraintComputationType type)
	{
		// Stays empty if none of the four predicates holds. A null type throws
		// NullPointerException.
		String label = "";
		
		if (type.isNumberOfOffers())
		{
			label = NUMBER_OF_OFFERS_LABEL;
		}
		else if (type.isSum())
		{
			label = SUM_LABEL;
		}
		else if (type.isAverage())
		{
			label = AVERAGE_LABEL;
		}
		else if (type.isRatio())
		{
			label = RATIO_LABEL;
		}
		
		return label;
	}
}
