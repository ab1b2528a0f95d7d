package com.ralnoro.services.information;

/** Stand-in for the platform's Filter: a search filter on the metadata server: one attribute equal to a value, of a type. */
public class Filter {
    private String attribute;
    private int operator;
    private String value;
    private String type;

    public Filter() {
    }

    public Filter(String attribute, int operator, String value) {
        this.attribute = attribute;
        this.operator = operator;
        this.value = value;
    }

    public void setFilterComponent(FilterComponent component) {
        this.attribute = component.getAttribute();
        this.operator = component.getOperator();
        this.value = component.getValue();
    }

    public String getAttribute() { return attribute; }
    public int getOperator() { return operator; }
    public String getValue() { return value; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
}
