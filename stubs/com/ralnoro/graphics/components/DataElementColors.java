/* Stand-in for the platform graphics library's data element colours (com.ralnoro.graphics.components.DataElementColors, not available): a plain
 * stand-in with only the members that the suite's callers use. */
package com.ralnoro.graphics.components;

import java.awt.Color;

/** The colours of a chart's bars and markers. */
public class DataElementColors {
    public void setOutlineColor(Color c) { }
    public void setCriticalColor(Color c) { }
}
