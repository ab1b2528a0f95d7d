package com.ralnoro.analytics.mo.ui.labels;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.measure.MeasureFilterType;

/**
 * This class provides an interface for getting text values associated with filter types.
 */
public class MeasureFilterTypeNames {

	public static final String CUSTOMER_LABEL = Messages.MeasureFilterTypeNames_CUSTOMER_LABEL_txt;
	public static final String COMMUNICATION_LABEL = Messages.MeasureFilterTypeNames_COMMUNICATION_LABEL_txt;


    /**
     * Returns the corresponding measure filter type object based on the passed in type name
     */
    public static MeasureFilterType getMeasureType(String name) {
        MeasureFilterType measureType = null;
        
        // The name is compared with the localized labels, so it must be the current locale's text.
        // A null or unmatched name returns null.
        if (CUSTOMER_LABEL.equals(name)) {
            measureType = MeasureFilterType.CUSTOMER;
        }
        else if (COMMUNICATION_LABEL.equals(name)) {
        	measureType = MeasureFilterType.COMMUNICATION;
        }
	        
        return measureType;
    }
    
    
    /**
     * Returns the measure filter type as a text value
     */
    public static String getName(MeasureFilterType type) {
        String name = "";
        // Only codes 0 (customer) and 1 (communication) have labels; any other code yields an
        // empty string.
        switch (type.getCode()) {
        	case 0:
        		name = CUSTOMER_LABEL;
        		break;
        	case 1:
        		name = COMMUNICATION_LABEL;
        		break;
    		default:
    			break;
    	}
    	
    	return name;
    }

}
