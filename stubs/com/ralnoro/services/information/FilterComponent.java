package com.ralnoro.services.information;

/** Stand-in for the platform's FilterComponent: one condition of a search filter. */
public class FilterComponent {
    private final String attribute;
    private final int operator;
    private final String value;

    public FilterComponent(String attribute, int operator, String value) {
        this.attribute = attribute;
        this.operator = operator;
        this.value = value;
    }

    public String getAttribute() { return attribute; }
    public int getOperator() { return operator; }
    public String getValue() { return value; }

    // ---- members used by the forecasting parts
    public void addAssociationPathComponent(com.ralnoro.services.information.AssociationPathComponent component) { }
    public void addComponent(com.ralnoro.services.information.FilterComponent component) { components.add(component); }
    public void setAggregation(int aggregation) { }

    // ---- members used by the model-management parts
    private final java.util.List<FilterComponent> components = new java.util.ArrayList<FilterComponent>();
    public java.util.List<FilterComponent> getComponents() { return components; }

    // ---- members used by the manufacturing quality parts
    /** A component that only groups the components added to it. */
    public FilterComponent() { this(null, 0, null); }
}
