/* Stand-in for the platform graphics library's classification (category) variable of a chart
 * (com.ralnoro.graphics.components.ClassificationVariable, not available): a column of the chart's data table by name. */
package com.ralnoro.graphics.components;

public class ClassificationVariable extends Variable {
    public ClassificationVariable(String name) { super(name); }
    /** The column and the name of the format that its values are shown in. */
    public ClassificationVariable(String name, String formatName) { super(name, formatName, null, name); }
}
