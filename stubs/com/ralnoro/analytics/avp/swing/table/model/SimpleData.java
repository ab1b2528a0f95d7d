/*
 * Stand-in for the platform desktop-application framework's plain cell value
 * (com.ralnoro.analytics.avp.swing.table.model.SimpleData). Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.swing.table.model;

public class SimpleData
{
    private Object value;

    public SimpleData(Object value) { this.value = value; }

    public Object getValue() { return value; }

    public void setValue(Object value) { this.value = value; }

    public String toString() { return value == null ? "" : value.toString(); }
}
