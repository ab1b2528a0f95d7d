/*
 * Converts between ConstraintScope and the localized labels for the aggregate, customer and
 * household scopes. Two label arrays let a choice list either offer the household option or leave
 * it out.
 */
package com.ralnoro.analytics.mo.ui.labels;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.scenario.ConstraintScope;

public class ConstraintScopeNames 
{
	public final static String AGGREGATE_LABEL = Messages.ConstraintScopeNames_AGGREGATE_LABEL_txt;
	public final static String CUSTOMER_LABEL = Messages.ConstraintScopeNames_CUSTOMER_LABEL_txt;
	public final static String HOUSEHOLD_LABEL = Messages.ConstraintScopeNames_HOUSEHOLD_LABEL_txt;
	
	public final static String[] ALL_LABELS_ARRAY = new String[]{AGGREGATE_LABEL, CUSTOMER_LABEL, HOUSEHOLD_LABEL};
	/**
	 * Same order as ALL_LABELS_ARRAY minus the last entry, so the first two indexes match in both
	 * arrays.
	 */
	public final static String[] LABELS_WITHOUT_HOUSEHOLD_ARRAY = new String[]{AGGREGATE_LABEL, CUSTOMER_LABEL};
	
	public static ConstraintScope getConstraintScope(String label)
	{
		// Returns null for a label matching none of the three, including null.
		ConstraintScope constraintScope = null;
		
		if(AGGREGATE_LABEL.equals(label))
		{
			constraintScope = ConstraintScope.AGGREGATE;
		}
		else if(CUSTOMER_LABEL.equals(label))
		{
			constraintScope = ConstraintScope.CUSTOMER;
		}
		else if(HOUSEHOLD_LABEL.equals(label))
		{
			constraintScope = ConstraintScope.HOUSEHOLD;
		}
		
		return constraintScope;
	}
	
	public static String getName(ConstraintScope constraintScope)
	{
		String name = "";
		
		// A null scope throws NullPointerException here.
		if(constraintScope.isAggregate())
		{
			name = AGGREGATE_LABEL;
		}
		else if(constraintScope.isCustomer())
		{
			name = CUSTOMER_LABEL;
		}
		else
		{
			// Any scope that is neither aggregate nor customer falls through to the household
			// label, so no empty name is returned.
			name = HOUSEHOLD_LABEL;
		}
		
		return name;
	}
}
