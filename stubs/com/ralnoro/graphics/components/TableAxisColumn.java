/* Stand-in for the platform graphics library's table axis column (com.ralnoro.graphics.components.TableAxisColumn, not available): a plain
 * stand-in with only the members that the suite's callers use. */
package com.ralnoro.graphics.components;

import com.ralnoro.measures.BaseLength;

/** A column of a chart's table axis: its variable, alignment codes and width. */
public class TableAxisColumn {
    private final Variable variable;
    private BaseLength width;
    public TableAxisColumn(Variable variable) { this.variable = variable; }
    public TableAxisColumn(Variable variable, int horizontalAlignment, int verticalAlignment, BaseLength width) { this.variable = variable; this.width = width; }
    public Variable getVariable() { return variable; }
    public BaseLength getWidth() { return width; }
}
