/*
 * Stand-in for the platform's com.ralnoro.storage.valueprovider.ValueType (outside code that cannot be had here):
 * which form of the values a value provider is asked for.
 */
package com.ralnoro.storage.valueprovider;

public class ValueType implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    public static final ValueType VALUE = new ValueType("VALUE");
    public static final ValueType LABEL = new ValueType("LABEL");
    public static final ValueType VALUE_ITEM = new ValueType("VALUE_ITEM");
    // ---- forms asked for by 024's prompts service value providers
    public static final ValueType LIST = new ValueType("LIST");
    public static final ValueType TREE = new ValueType("TREE");
    public static final ValueType TREETHENLIST = new ValueType("TREETHENLIST");

    private final String name;

    private ValueType(String name) { this.name = name; }
    public String toString() { return name; }
}
