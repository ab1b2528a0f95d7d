/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.util.ReferenceLine (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.util;

public class ReferenceLine implements com.ralnoro.graphics.silk.interfaces.ReferenceLineInterface {
    public ReferenceLine() { }
    // ---- members used by the forecasting parts
    private java.lang.Number value;
    private java.lang.String labelString;
    private final com.ralnoro.graphics.silk.interfaces.Line line = new com.ralnoro.graphics.silk.interfaces.Line();
    public ReferenceLine(java.lang.Double value, java.lang.String label, java.awt.Color color) { this.value = value; this.labelString = label; }
    public java.lang.Number getValue() { return value; }
    public void setValue(java.lang.Double value) { this.value = value; }
    public java.lang.String getLabelString() { return labelString; }
    public com.ralnoro.graphics.silk.interfaces.Line getLine() { return line; }
    public java.lang.Object setLine2D(java.awt.geom.Line2D.Double line) { return null; }
    private final Label label = new Label();
    public Label getLabel() { return label; }
    // ---- members used by the warranty graphs
    public ReferenceLine(java.lang.Double value) { this.value = value; }
}
