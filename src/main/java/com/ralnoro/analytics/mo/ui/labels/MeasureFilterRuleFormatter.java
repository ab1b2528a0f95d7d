/*
 * Renders a list of measure filter rules as display text. Each rule is written as measure name,
 * operator label and value, and rules are joined by their boolean operator labels. The horizontal
 * form keeps everything on one line separated by spaces, while the vertical form puts each rule
 * and each boolean operator on its own line. Operator labels come from RelationalOperatorNames and
 * BooleanOperatorNames.
 */
package com.ralnoro.analytics.mo.ui.labels;

import com.ralnoro.analytics.mo.model.measure.MeasureFilterRule;

import java.util.List;

/**
 * This class provides means to format the filter expression for viewing
 */
public class MeasureFilterRuleFormatter {
    
    /**
     * Creates the expression for viewing
     */
    public static String createHorizontalExpression(List measureFilterRules) {
        StringBuffer b = new StringBuffer();
        
        for (int i=0; i < measureFilterRules.size(); i++) {
            
            // The list is raw, so each element must be a MeasureFilterRule or this cast throws
            // ClassCastException.
            MeasureFilterRule rule = (MeasureFilterRule) measureFilterRules.get(i);
            
            b.append(rule.getMeasure().getName());
            b.append(" ");
            b.append(RelationalOperatorNames.getName(rule.getRelationalOperator()));
            b.append(" ");
            // "in" and "not in" both show the rule's own comma-separated selected values in square
            // brackets.
            if (rule.getRelationalOperator().isIn() || rule.getRelationalOperator().isNotIn()) {
                b.append("[");
        		b.append(rule.getSelectedValuesAsString());
                b.append("]");
            }
            else if (rule.getRelationalOperator().isBetween()) {
                b.append("[");
                b.append(rule.getFormattedValue());
                b.append(", ");
                b.append(rule.getFormattedEndValue());
                b.append("]");
            }
            else {
            	b.append(rule.getFormattedValue());
            }
            
            // A rule's boolean operator joins it to the next rule, so the last rule's operator is
            // never written. For rules Cost then Revenue joined by an and-type operator, the text
            // is "Cost <op> 5 <and> Revenue <op> 9". With a null operator, only one space
            // separates them.
            if (i != measureFilterRules.size() - 1 ) {
                b.append(" ");
                
                if (rule.getBooleanOperator() != null) {
                	b.append(BooleanOperatorNames.getName(rule.getBooleanOperator()));
	                b.append(" ");
                }
            }
        }
        
        return b.toString();
    }
    
    
    /**
     * Creates the expression for viewing
     */
    public static String createVerticalExpression(List measureFilterRules) {
        StringBuffer b = new StringBuffer();
        
        for (int i=0; i < measureFilterRules.size(); i++) {
            
            MeasureFilterRule rule = (MeasureFilterRule) measureFilterRules.get(i);
            
            b.append(rule.getMeasure().getName());
            b.append(" ");
            b.append(RelationalOperatorNames.getName(rule.getRelationalOperator()));
            b.append(" ");
            if (rule.getRelationalOperator().isIn() || rule.getRelationalOperator().isNotIn()) {
                b.append("[");
                b.append(rule.getSelectedValuesAsString());
                b.append("]");
            }
            else if (rule.getRelationalOperator().isBetween()) {
                // Unlike the horizontal form, the between pair is separated by a comma without a
                // space.
                b.append("[");
                b.append(rule.getFormattedValue());
                b.append(",");
                b.append(rule.getFormattedEndValue());
                b.append("]");
            }
            else {
            	b.append(rule.getFormattedValue());
            }
            
            
            // A null boolean operator leaves a single newline between rules. An empty list returns
            // an empty string in both forms.
            if (i != measureFilterRules.size() - 1) {
                b.append("\n");
                
                if (rule.getBooleanOperator() != null) {
	                b.append(BooleanOperatorNames.getName(rule.getBooleanOperator()));
	                b.append("\n");
                }
            }
        }
        
        return b.toString();
    }
    

}
