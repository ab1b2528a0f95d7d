/*
 * Converts between ContactPolicyTargetType and the localized customer and household labels.
 * LABELS_ARRAY lists the labels in that order for choice lists.
 */
package com.ralnoro.analytics.mo.ui.labels;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.scenario.ContactPolicyTargetType;

public class ContactPolicyTargetNames 
{
	public final static String CUSTOMER_LABEL = Messages.ContactPolicyTypeNames_CUSTOMER_LABEL_txt;
	public final static String HOUSEHOLD_LABEL = Messages.ContactPolicyTypeNames_HOUSEHOLD_LABEL_txt;
	
	public final static String[] LABELS_ARRAY = new String[]{CUSTOMER_LABEL, HOUSEHOLD_LABEL};
	
	public static ContactPolicyTargetType getType(String label)
	{
		// Unknown or null labels yield null, since equals is called on the constants rather than
		// on the argument.
		ContactPolicyTargetType type = null;
		
		if(CUSTOMER_LABEL.equals(label))
		{
			type = ContactPolicyTargetType.CUSTOMER;
		}
		else if(HOUSEHOLD_LABEL.equals(label))
		{
			type = ContactPolicyTargetType.HOUSEHOLD;
		}
		
		return type;
	}
	
	public static String getName(ContactPolicyTargetType type)
	{
		// Stays empty if the type is neither customer nor household. A null type throws
		// NullPointerException.
		String name = "";
		
		if (type.isCustomer())
		{
			name = CUSTOMER_LABEL;
		}
		else if (type.isHousehold())
		{
			name = HOUSEHOLD_LABEL;
		}
		
		return name;
	}
}
