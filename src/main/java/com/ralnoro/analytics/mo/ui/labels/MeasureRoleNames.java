/*
 * Converts between measure roles and their localized labels in both directions, and exposes the
 * labels as an array whose positions match role codes.
 */
package com.ralnoro.analytics.mo.ui.labels;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.measure.MeasureRole;

/**
 * This class provides an interface for getting text values associated with measure roles
 */
public class MeasureRoleNames {
	
	public static final String COST_LABEL = Messages.MeasureRoleNames_COST_LABEL_txt;
	public static final String PROPENSITY_LABEL = Messages.MeasureRoleNames_PROPENSITY_LABEL_txt;
	public static final String REVENUE_LABEL = Messages.MeasureRoleNames_REVENUE_LABEL_txt;
	public static final String PROFIT_LABEL = Messages.MeasureRoleNames_PROFIT_LABEL_txt;
	public static final String MISC_LABEL = Messages.MeasureRoleNames_MISC_LABEL_txt;
	
	/**
	 * Order matters: index i holds the label for role code i, from cost at 0 to misc at 4, which
	 * getLabelsArrayIndex relies on.
	 */
	public static final String [] LABELS_ARRAY = { COST_LABEL, 
												   PROPENSITY_LABEL, 
												   REVENUE_LABEL, 
												   PROFIT_LABEL, 
												   MISC_LABEL } ;
	
	
    /**
     * Returns the measure role corresponding to the given text value
     */
	public static MeasureRole getMeasureRole(String label) {
		MeasureRole role = null;
		// Reverses getName by exact string comparison, so only text equal to one of the current
		// labels is recognized. An unknown or null label returns null.
		if (COST_LABEL.equals(label)) {
			role =  MeasureRole.COST;
		}
		else if (PROPENSITY_LABEL.equals(label)) {
			role =  MeasureRole.PROPENSITY;
		}
		else if (REVENUE_LABEL.equals(label)) {
			role =  MeasureRole.REVENUE;
		}
		else if (PROFIT_LABEL.equals(label)) {
			role =  MeasureRole.PROFIT;
		}
		else if (MISC_LABEL.equals(label)) {
			role =  MeasureRole.MISC;
		}
		
		return role;
	}
	
    
    
    /**
     * Returns the measure role as a text value
     */
    public static String getName(MeasureRole role) {
        String text = "";
        switch (role.getCode()) {
        	case 0:
        		text = COST_LABEL;
        		break;
        	case 1:
        		text = PROPENSITY_LABEL;
        		break;
        	case 2:
        		text = REVENUE_LABEL;
        		break;
        	case 3:
        		text = PROFIT_LABEL;
        		break;
        	case 4:
        		text = MISC_LABEL;
        		break;
    		// Codes outside 0 to 4 return the empty string.
    		default:
    			break;
    	}
    	
    	return text;
    }
    
    
    /**
     * Gets the LABELS_ARRAY index for the given measure role
     */
    public static int getLabelsArrayIndex(MeasureRole role) {
    	// The result matches LABELS_ARRAY only while role codes stay 0 to 4 in that array's order.
    	// PROFIT, code 3, maps to index 3.
    	return role.getCode();
    }

}
