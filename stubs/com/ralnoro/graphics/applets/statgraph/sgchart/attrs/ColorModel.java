/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorModel (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.attrs;

public class ColorModel {
    public ColorModel() { }
    public ColorModel(java.awt.Color[] colors) { }
}
