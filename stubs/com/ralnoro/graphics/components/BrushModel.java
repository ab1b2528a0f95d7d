/* Stand-in for the platform graphics library's brush model (com.ralnoro.graphics.components.BrushModel, not available): a plain
 * stand-in with only the members that the suite's callers use. */
package com.ralnoro.graphics.components;

/** Whether a chart's data can be selected. */
public class BrushModel {
    private boolean selectionAllowed = true;
    public void setSelectionAllowed(boolean allowed) { selectionAllowed = allowed; }
    public boolean isSelectionAllowed() { return selectionAllowed; }
}
