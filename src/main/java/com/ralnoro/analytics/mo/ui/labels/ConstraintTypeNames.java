/*
 * Two-way mapping between the six ConstraintType values and their localized labels. Both methods
 * test the types in the same order as LABELS_ARRAY: budget, cell size, channel, miscellaneous,
 * report only, ROI.
 */
package com.ralnoro.analytics.mo.ui.labels;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.scenario.ConstraintType;

public class ConstraintTypeNames 
{
	public final static String BUDGET_LABEL = Messages.ConstraintTypeNames_BUDGET_LABEL_txt;
	public final static String CELLSIZE_LABEL = Messages.ConstraintTypeNames_CELLSIZE_LABEL_txt;
	public final static String CHANNEL_LABEL = Messages.ConstraintTypeNames_CHANNEL_LABEL_txt;
	public final static String MISCELLANEOUS_LABEL = Messages.ConstraintTypeNames_MISCELLANEOUS_LABEL_txt;
	public final static String REPORT_ONLY_LABEL = Messages.ConstraintTypeNames_REPORT_ONLY_LABEL_txt;
	public final static String ROI_LABEL = Messages.ConstraintTypeNames_ROI_LABEL_txt;
	
	/**
	 * The array order is the display order and matches the branch order below. Adding a type needs
	 * a label, an entry in this array, and a branch in both methods.
	 */
	public final static String[] LABELS_ARRAY = new String[]{BUDGET_LABEL, CELLSIZE_LABEL, CHANNEL_LABEL, MISCELLANEOUS_LABEL,
																REPORT_ONLY_LABEL, ROI_LABEL};
	
	public static ConstraintType getType(String label)
	{
		// Starts null, so an unknown label returns null. Because equals is called on the
		// constants, a null label does not throw.
		ConstraintType type = null;
		
		if(BUDGET_LABEL.equals(label))
		{
			type = ConstraintType.BUDGET;
		}
		else if(CELLSIZE_LABEL.equals(label))
		{
			type = ConstraintType.CELLSIZE;
		}
		else if(CHANNEL_LABEL.equals(label))
		{
			type = ConstraintType.CHANNEL;
		}
		else if(MISCELLANEOUS_LABEL.equals(label))
		{
			type = ConstraintType.MISCELLANEOUS;
		}
		else if(REPORT_ONLY_LABEL.equals(label))
		{
			type = ConstraintType.REPORT_ONLY;
		}
		else if(ROI_LABEL.equals(label))
		{
			type = ConstraintType.ROI;
		}
		
		return type;
	}
	
	public static String getName(ConstraintType type)
	{
		// Stays empty when the type matches none of the six predicates. A null type throws
		// NullPointerException at the first test.
		String name = "";
		
		if(type.isBudget())
		{
			name = BUDGET_LABEL;
		}
		else if(type.isCellsize())
		{
			name = CELLSIZE_LABEL;
		}
		else if(type.isChannel())
		{
			name = CHANNEL_LABEL;
		}
		else if(type.isMiscellaneous())
		{
			name = MISCELLANEOUS_LABEL;
		}
		else if(type.isReportOnly())
		{
			name = REPORT_ONLY_LABEL;
		}
		else if(type.isRoi())
		{
			name = ROI_LABEL;
		}
		
		return name;
	}
}
