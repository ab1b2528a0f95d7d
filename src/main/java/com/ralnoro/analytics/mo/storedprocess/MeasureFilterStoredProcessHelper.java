/*
 * Turns a filter rule's entered values into the strings the rule stored processes expect, choosing
 * which fields to fill from the rule's relational operator.
 */
package com.ralnoro.analytics.mo.storedprocess;

import com.ralnoro.analytics.mo.model.measure.DistinctMeasureCharacterValue;
import com.ralnoro.analytics.mo.model.measure.Measure;
import com.ralnoro.analytics.mo.model.measure.MeasureFilterRule;
import com.ralnoro.analytics.mo.util.NumberUtil;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.util.ArrayList;
import java.util.Locale;

public class MeasureFilterStoredProcessHelper {
    
    /**
     * A between rule fills both the value and the end value, an in or not-in rule fills only the
     * value ids, and every other operator fills only the value. Entered values are passed to
     * NumberUtil.replaceDecimalSeparatorSymbol with the current locale from LocaleHolder as the
     * source and English as the target.
     */
    public static MeasureFilterRuleValues createMeasuresFilterRuleValues(MeasureFilterRule rule) {
        MeasureFilterRuleValues measureFilterValues = new MeasureFilterRuleValues();
        
        if (rule.getRelationalOperator().isBetween()) {
            measureFilterValues.setValue(NumberUtil.replaceDecimalSeparatorSymbol(LocaleHolder.getLocale(), Locale.ENGLISH, rule.getValue()));
            measureFilterValues.setEndValue(NumberUtil.replaceDecimalSeparatorSymbol(LocaleHolder.getLocale(), Locale.ENGLISH, rule.getEndValue()));
        } else if (rule.getRelationalOperator().isIn() || rule.getRelationalOperator().isNotIn()) {
            measureFilterValues.setValueIds(getSelectedValueIds(rule));
        } else {
            measureFilterValues.setValue(NumberUtil.replaceDecimalSeparatorSymbol(LocaleHolder.getLocale(), Locale.ENGLISH, rule.getValue()));
        }
        
        return measureFilterValues;
    }
        
    /**
     * Maps each selected value to its id and appends a space after each one, so values A and B
     * with ids 3 and 7 give "3 7 " with a trailing space. A value with no match adds an empty id
     * followed by a space, and no selections give an empty string.
     */
    private static String getSelectedValueIds(MeasureFilterRule rule) {
        
        StringBuffer buffer = new StringBuffer();

        String[] selectedValues = rule.getSelectedValues();
        Measure measure = (Measure)rule.getMeasure();
        
        for (int i = 0; i < selectedValues.length; i++) {

            String valueId = getValueId(selectedValues[i], measure.getDistinctCharacterValues());
            buffer.append(valueId + " ");
        }
        
        return buffer.toString();
    }

    /**
     * Linear search that returns the id of the first distinct value equal to the given value, or
     * an empty string when none matches.
     */
    private static String getValueId(String value, ArrayList distinctValues) {
        String valueId = "";
        
        for (int i = 0; i < distinctValues.size(); i++) {
            DistinctMeasureCharacterValue distinctValue = (DistinctMeasureCharacterValue)distinctValues.get(i);
            if (distinctValue.getValue().equals(value)) {
                valueId = String.valueOf(distinctValue.getId());
                break;
            }
        }

        return valueId;
    }

}
