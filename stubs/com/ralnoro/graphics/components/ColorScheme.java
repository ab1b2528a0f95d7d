/* Stand-in for the platform graphics library's colour scheme (com.ralnoro.graphics.components.ColorScheme, not available): a plain
 * stand-in with only the members that the suite's callers use. */
package com.ralnoro.graphics.components;

import java.awt.Color;

/** The colours of a chart; the number picks the library's base scheme. */
public class ColorScheme {
    private DataElementColors dataElementColors = new DataElementColors();
    public ColorScheme(int scheme) { }
    public void setWallColor(Color c) { }
    public void setBackgroundColor(Color c) { }
    public void setColumnAxisBackgroundColor(Color c) { }
    public void setColumnAxisLabelCellBackgroundColor(Color c) { }
    public void setColumnAxisValueCellBackgroundColor(Color c) { }
    public void setRowAxisBackgroundColor(Color c) { }
    public void setRowAxisLabelCellBackgroundColor(Color c) { }
    public void setRowAxisValueCellBackgroundColor(Color c) { }
    public void setSelectionColor(Color c) { }
    public void setSelectionAccentColor(Color c) { }
    public void setDataElementColors(DataElementColors colors) { dataElementColors = colors; }
    public DataElementColors getDataElementColors() { return dataElementColors; }
}
