/*
 * Stand-in for the platform's com.ralnoro.util.ValueItem (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.util;

/** A value of a list with the label shown for it. */
public class ValueItem implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    private String label;
    private Object value;

    public ValueItem() {}
    public ValueItem(java.lang.String label, java.lang.String value) { this.label = label; this.value = value; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public Object getValue() { return value; }
    public void setValue(Object value) { this.value = value; }
    public String getValueAsString() { return value == null ? null : value.toString(); }
    // ---- member used by 111's value providers
    public ValueItem(java.lang.String label, java.lang.Object value) { this.label = label; this.value = value; }
}
