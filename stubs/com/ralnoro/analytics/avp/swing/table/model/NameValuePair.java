/*
 * Stand-in for the platform desktop-application framework's name and value pair
 * (com.ralnoro.analytics.avp.swing.table.model.NameValuePair), shown as its name. Only the members that the
 * model-management client calls.
 */
package com.ralnoro.analytics.avp.swing.table.model;

public class NameValuePair
{
    private String name;
    private Object value;

    public NameValuePair() { }

    public NameValuePair(String name, Object value)
    {
        this.name = name;
        this.value = value;
    }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public Object getValue() { return value; }

    public void setValue(Object value) { this.value = value; }

    public String toString() { return name; }
}
