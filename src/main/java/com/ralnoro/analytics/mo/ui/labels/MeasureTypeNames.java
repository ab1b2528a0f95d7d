package com.ralnoro.analytics.mo.ui.labels;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.measure.MeasureType;

/**
 * This class provides an interface for getting text values associated with measure types.
 */
public class MeasureTypeNames {

	public static final String CUSTOMER_LABEL = Messages.MeasureTypeNames_CUSTOMER_LABEL_txt;
	public static final String COMMUNICATION_LABEL = Messages.MeasureTypeNames_COMMUNICATION_LABEL_txt;
	public static final String OFFER_LABEL = Messages.MeasureTypeNames_OFFER_LABEL_txt;


    /**
     * Returns the corresponding measure type object based on the passed in type name
     */
    public static MeasureType getMeasureType(String name) {
        // The name is matched against the localized labels. A null or unmatched name returns null.
        MeasureType measureType = null;
        
        if (CUSTOMER_LABEL.equals(name)) {
            measureType = MeasureType.CUSTOMER;
        }
        else if (COMMUNICATION_LABEL.equals(name)) {
        	measureType = MeasureType.COMMUNICATION;
        }
        else if (OFFER_LABEL.equals(name)) {
        	measureType = MeasureType.OFFER;
        }
        	
        return measureType;
    }
    
    
    /**
     * Returns the measure type as a text value
     */
    public static String getName(MeasureType type) {
        String name = "";
        // Codes 0 to 2 map to customer, communication and offer. Any other code yields an empty
        // string.
        switch (type.getCode()) {
        	case 0:
        		name = CUSTOMER_LABEL;
        		break;
        	case 1:
        		name = COMMUNICATION_LABEL;
        		break;
        	case 2:
        		name = OFFER_LABEL;
        		break;
    		default:
    			break;
    	}
    	
    	return name;
    }

}
