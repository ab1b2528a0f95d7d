/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.util.ReferenceLine (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.util;

public class ReferenceLine implements com.ralnoro.graphics.silk.interfaces.ReferenceLineInterface {
    private java.lang.Number value;
    private final com.ralnoro.graphics.silk.interfaces.Line line = new com.ralnoro.graphics.silk.interfaces.Line();
    private final Label label = new Label();
    public ReferenceLine() { }
    /** A reference line at the value, with its label text and colour. */
    public ReferenceLine(java.lang.Double value, java.lang.String labelText, java.awt.Color color) { this.value = value; }
    public java.lang.Object setLine2D(java.awt.geom.Line2D.Double a0) { return null; }
    public java.lang.Number getValue() { return value; }
    public com.ralnoro.graphics.silk.interfaces.Line getLine() { return line; }
    public Label getLabel() { return label; }
}
