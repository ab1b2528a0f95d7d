package com.ralnoro.analytics.mo.model;

import com.ralnoro.analytics.mo.model.operators.RelationalOperator;

import java.io.Serializable;

/**
 * A condition of a filter on one attribute: the attribute, its relational operator and the value
 * (with an end value for "between", the selected values for "in").
 */
public class FilterAttribute implements Serializable
{
    private static final long serialVersionUID = 1L;

    private INameable attribute;
    private RelationalOperator relationalOperator;
    private String value;
    private String endValue;
    private String[] selectedValues;

    public INameable getAttribute() { return attribute; }
    public void setAttribute(INameable attribute) { this.attribute = attribute; }
    public RelationalOperator getRelationalOperator() { return relationalOperator; }
    public void setRelationalOperator(RelationalOperator relationalOperator) { this.relationalOperator = relationalOperator; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public String getEndValue() { return endValue; }
    public void setEndValue(String endValue) { this.endValue = endValue; }
    public String[] getSelectedValues() { return selectedValues; }
    public void setSelectedValues(String[] selectedValues) { this.selectedValues = selectedValues; }
}
