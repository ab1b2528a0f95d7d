/*
 * Turns a filter attribute into display text: the attribute name, a space, then the operator and
 * its values in a form chosen by the operator kind. An "in" operator lists its selected values in
 * parentheses, "between" fills a localized pattern with the start and end values, and any other
 * operator is followed by its single value. The static helpers give only the value part.
 */
package com.ralnoro.analytics.mo.ui.labels;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.FilterAttribute;

import java.text.MessageFormat;

/**
 * This class provides means to format filter attribute expressions for viewing
 */
public class FilterAttributeExpressionFormatter {
    
    /**
     * Localized pattern for the between case, given the start value as argument 0 and the end
     * value as argument 1; that branch does not append the operator, so the pattern supplies all
     * text after the name.
     */
    private static final String BETWEEN_OPERATOR_LABEL_fmt_txt = Messages.FilterAttributeExpressionFormatter_BETWEEN_OPERATOR_LABEL_fmt_txt;
    
    
    /**
     * Creates the expression for viewing
     */
    public String getFilterAttributeExpression(FilterAttribute filterAttribute) {
        StringBuffer expression = new StringBuffer();
        
        expression.append(filterAttribute.getAttribute().getName());
        
        expression.append(" ");
        
        // Only isIn picks the list form. For attribute Region with values East and West this gives
        // "Region ", the operator's text, then " (East, West)".
        if (filterAttribute.getRelationalOperator().isIn()) {
            expression.append(filterAttribute.getRelationalOperator());
            
            expression.append(" (");
            for (int i = 0; i < filterAttribute.getSelectedValues().length; i++) {
                expression.append(filterAttribute.getSelectedValues()[i]);
                
                // The separator is skipped after the last element, so an empty array yields "()".
                if (i < filterAttribute.getSelectedValues().length - 1) {
                    expression.append(", ");
                }
            }
            expression.append(")");
        }
        else if (filterAttribute.getRelationalOperator().isBetween()) {
            String value = MessageFormat.format(BETWEEN_OPERATOR_LABEL_fmt_txt,
                    new Object[] {filterAttribute.getValue(), filterAttribute.getEndValue()});
            expression.append(value);
        }
        else {
            expression.append(filterAttribute.getRelationalOperator());
            
            expression.append(" ");
            
            // The cast selects append(Object), which writes String.valueOf of the value, so a null
            // value prints as "null".
            expression.append((Object) filterAttribute.getValue());
        }
        
        return expression.toString();
    }
    
    
    
    /**
     * Returns the selected values as a string with each value separated by a comma
     */
    public static String getSelectedValuesAsString(FilterAttribute filterAttribute) {
        StringBuffer b = new StringBuffer();
        
        // A null array returns an empty string.
        if (filterAttribute.getSelectedValues() != null) {
            for (int i=0; i < filterAttribute.getSelectedValues().length; i++) {
                b.append(filterAttribute.getSelectedValues()[i]);
                
                if (i != filterAttribute.getSelectedValues().length - 1) {
                    b.append(", ");
                }
            }
        }
        
        return b.toString();
    }
    
    /**
     * Returns the selected values for an "in" operator, otherwise the single value, as a string
     */
    public static String getValueAsString(FilterAttribute filterAttribute) {
        String valueAsString = "";
        
        if (filterAttribute.getRelationalOperator().isIn()) {
            valueAsString = getSelectedValuesAsString(filterAttribute);
        }
        else {
            // Any operator other than "in", including between, shows only the start value here.
            valueAsString = filterAttribute.getValue().toString();
        }
        
        return valueAsString;
    }
    


}
