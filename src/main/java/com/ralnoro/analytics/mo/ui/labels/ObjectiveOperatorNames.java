package com.ralnoro.analytics.mo.ui.labels;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.scenario.ObjectiveOperator;

/**
 * This class provides an interface for getting text values associated with objective-types
 */
public class ObjectiveOperatorNames {
	
	public static final String MIN_LABEL = Messages.ObjectiveOperatorNames_MIN_LABEL_txt;
	public static final String MAX_LABEL = Messages.ObjectiveOperatorNames_MAX_LABEL_txt;
	
	
    /**
     * Returns the objective operator as a text value
     */
	public static String getName(ObjectiveOperator operator) {
		// Any operator that is not min is labeled max.
		return (operator.isMin() ? MIN_LABEL : MAX_LABEL);
	}

}
