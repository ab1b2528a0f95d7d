/* Stand-in for the platform graphics library's chart variable (com.ralnoro.graphics.components.Variable, not available): a plain
 * stand-in with only the members that the suite's callers use. */
package com.ralnoro.graphics.components;

/** A column of a chart's data table, by name, with its display format and label. */
public class Variable {
    private final String name;
    private final String format;
    private final String label;
    public Variable(String name) { this(name, null, null, name); }
    public Variable(String name, String format, Object informat, String label) { this.name = name; this.format = format; this.label = label; }
    public String getName() { return name; }
    public String getFormat() { return format; }
    public String getLabel() { return label; }
}
