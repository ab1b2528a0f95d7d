package com.ralnoro.analytics.mo.scenario.common;

import com.ralnoro.analytics.mo.model.measure.MeasureFilterRule;
import com.ralnoro.analytics.mo.util.NumberUtil;

import java.text.ParseException;
import java.util.List;

/**
 * Utility class for MeasureFilterRule. 
 *
 */
public class MeasureFilterRuleUtil {

	/**
	 * This method removes the grouping separator symbols from the values of the MeasureFilterRule. 
	 * 
	 * For Ex: For a MeasureFilterRule, value=1,000 endValue=2,000.
	 * 
	 * @param filterRules - List of MeasureFilterRules.
	 */
	public static void removeGroupingSeparatorSymbolFromNumericMeasureFilerRuleValues(List filterRules) throws ParseException   {

		// iterate over the the filter rules & find the one's which have numeric values.
		for(int i = 0; i < filterRules.size(); i++) {
			
			// Every element must be a MeasureFilterRule, or this cast throws ClassCastException.
			// Rules with a non-numeric measure are left as they are.
			MeasureFilterRule filterRule = (MeasureFilterRule) filterRules.get(i);
			
			// if measure is numeric.
			if(filterRule.getMeasure().getValueType().isNumeric() ) {
				
				// A null start value is skipped and stays null.
				if(filterRule.getValue() != null) {
					
					// remove grouping symbols and set the value.
					String unformattedStringValue = NumberUtil.removeGroupingSeparatorSymbols(filterRule.getValue());
					// The rule in the list is changed in place. If a later call throws
					// ParseException, rules earlier in the list stay rewritten.
					filterRule.setValue(unformattedStringValue);
					
				}
				
				// If operator is between then the end value should be processed too.
				if(filterRule.getRelationalOperator().isBetween()) {
					
					// remove grouping symbols and set the value.
					String unformattedStringValue = NumberUtil.removeGroupingSeparatorSymbols(filterRule.getEndValue());
					filterRule.setEndValue(unformattedStringValue);
				}
			}
		}
	}
}
