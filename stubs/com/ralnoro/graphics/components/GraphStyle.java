/* Stand-in for the platform graphics library's graph style (com.ralnoro.graphics.components.GraphStyle, not available): a plain
 * stand-in with only the members that the suite's callers use. */
package com.ralnoro.graphics.components;

/** The look of a chart; the number picks the library's base style. */
public class GraphStyle {
    private TextStyle labelTextStyle = new TextStyle();
    private TextStyle valueTextStyle = new TextStyle();
    private StrokeLineStyle axisLineStyle = new StrokeLineStyle();
    private StrokeLineStyle frameLineStyle = new StrokeLineStyle();
    public GraphStyle(int style) { }
    public void applyColorScheme(ColorScheme scheme) { }
    public TextStyle getLabelTextStyle() { return labelTextStyle; }
    public void setValueTextStyle(TextStyle style) { valueTextStyle = style; }
    public StrokeLineStyle getAxisLineStyle() { return axisLineStyle; }
    public void setFrameLineStyle(StrokeLineStyle style) { frameLineStyle = style; }
}
