/*
 * Describes one row of a measure filter: a measure, a relational operator, a value and end value,
 * the values selected for in and not-in operators, and a boolean operator, with rowIndex giving
 * the row's position when MeasureFilter.setRules sorts its rules. The formatted getters turn the
 * stored strings into display text, picking the selected-values list, a number formatted by
 * NumberUtil, or the raw string depending on the operator and the measure's value type. copy
 * shares the measure and the selected-values array with the original.
 */
package com.ralnoro.analytics.mo.model.measure;

import com.ralnoro.analytics.mo.model.ICopyable;
import com.ralnoro.analytics.mo.model.PersistantModel;
import com.ralnoro.analytics.mo.model.operators.BooleanOperator;
import com.ralnoro.analytics.mo.model.operators.RelationalOperator;
import com.ralnoro.analytics.mo.util.NumberUtil;

import java.io.Serializable;
import java.text.ParseException;

public class MeasureFilterRule extends PersistantModel implements Serializable, ICopyable {
    
    private static final long serialVersionUID = 1L;

    private int rowIndex;
    
    /**
     * Starts null; the formatted getters read its value type for operators other than in and
     * not-in, so it has to be set before they are called.
     */
    private IMeasure measure;
    private RelationalOperator relationalOperator = RelationalOperator.EQUAL;
    private String value = "";
    private String endValue = "";
    /**
     * Starts as an empty array, so getSelectedValuesAsString gives an empty string until values
     * are chosen.
     */
    private String[] selectedValues = new String[0];
    private BooleanOperator booleanOperator = BooleanOperator.AND;
    
    public Object copy() {
        MeasureFilterRule copy = new MeasureFilterRule();
        copy.setId(this.getId());
        copy.rowIndex = this.rowIndex;
        // The measure and the selectedValues array are shared rather than duplicated, so changing
        // an element of one rule's array shows in the other.
        copy.measure = this.measure;
        copy.relationalOperator = this.relationalOperator;
        copy.value = this.value;
        copy.endValue = this.endValue;
        copy.selectedValues = this.selectedValues;
        copy.booleanOperator = this.booleanOperator;
        return copy;
    }
    

    /**
     * @return the rowIndex
     */
    public int getRowIndex() {
        return this.rowIndex;
    }
    
    /**
     * @param orderIndex the rowIndex to set
     */
    public void setRowIndex(int orderIndex) {
        this.rowIndex = orderIndex;
    }    

    /**
     * @return the measure
     */
    public IMeasure getMeasure() {
        return this.measure;
    }
    
    /**
     * @param measure the measure to set
     */
    public void setMeasure(IMeasure measure) {
        this.measure = measure;
    }    
    
    /**
     * @return the value
     */
    public String getValue() {
        return this.value;
    }
    
    public String getFormattedValue() {
        String formattedValue = "";
        // For in and not-in, the comma-joined selected values are returned and the value field is
        // ignored.
        if (!getRelationalOperator().isIn() && !getRelationalOperator().isNotIn()) {
            // Only numeric measures whose value NumberUtil accepts are reformatted, keeping all
            // decimal places; character measures and non-numbers come back unchanged. If parsing
            // still throws, the result stays an empty string.
            if (this.measure.getValueType().isNumeric() && NumberUtil.isValidNumber(getValue())) {
                boolean keepAllDecimalPlaces = true;
                try {
                formattedValue = NumberUtil.convertStringToFormattedDoubleString(getValue(), keepAllDecimalPlaces);
                }
                catch (ParseException e) {
                    
                }
            }
            else {        
                formattedValue = getValue();
            }
        }
        else {
            formattedValue = getSelectedValuesAsString();
        }
        return formattedValue;
    }
    
    /**
     * @param value the value to set
     */
    public void setValue(String value) {
        this.value = value;
    }    

    /**
     * @return the endValue
     */
    public String getEndValue() {
        return this.endValue;
    }
    
    public String getFormattedEndValue() {
        String formattedValue = "";
        if (!getRelationalOperator().isIn() && !getRelationalOperator().isNotIn()) {
            if (this.measure.getValueType().isNumeric() && NumberUtil.isValidNumber(getEndValue())) {
                boolean keepAllDecimalPlaces = true;
                try {
                   formattedValue = NumberUtil.convertStringToFormattedDoubleString(getEndValue(), keepAllDecimalPlaces);
                }
                catch (ParseException e) {
                }
            }
            else {        
                formattedValue = getEndValue();
            }
        }
        else { 
            // Unlike getFormattedValue, in and not-in return the raw end value rather than the
            // selected values.
            formattedValue = getEndValue();
        }
        return formattedValue;
    }
    
    /**
     * @param endValue the endValue to set
     */
    public void setEndValue(String endValue) {
        this.endValue = endValue;
    }    

    /**
     * @return the selectedValues
     */
    public String[] getSelectedValues() {
        return this.selectedValues;
    }
    
    /**
     * @param values the selectedValues to set
     */
    public void setSelectedValues(String[] values) {
        this.selectedValues = values;
    }
    
    /**
     * @return the booleanOperator
     */
    public BooleanOperator getBooleanOperator() {
        return this.booleanOperator;
    }
    
    /**
     * @param booleanOperator the booleanOperator to set
     */
    public void setBooleanOperator(BooleanOperator booleanOperator) {
        this.booleanOperator = booleanOperator;
    }
    
    /**
     * @return the relationalOperator
     */
    public RelationalOperator getRelationalOperator() {
        return this.relationalOperator;
    }
    
    /**
     * @param relationalOperator the relationalOperator to set
     */
    public void setRelationalOperator(RelationalOperator relationalOperator) {
        this.relationalOperator = relationalOperator;
    } 
    
    public String getSelectedValuesAsString() {
        StringBuffer b = new StringBuffer();
        // Values are joined with a comma and a space, and none follows the last one, so {"A", "B",
        // "C"} gives "A, B, C"; a null or empty array gives an empty string.
        if (getSelectedValues() != null) {
            for (int i=0; i < getSelectedValues().length; i++) {
                b.append(getSelectedValues()[i]);
                if (i != getSelectedValues().length-1) {
                    b.append(", ");
                }
            }
        }
        return b.toString();
    }
}
