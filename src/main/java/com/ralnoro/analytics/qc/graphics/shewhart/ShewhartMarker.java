/*
 * Holds mutable marker appearance fields, with black fill and edge by default.
 */
package com.ralnoro.analytics.qc.graphics.shewhart;

import java.awt.Color;

public class ShewhartMarker {
    public Color fill = Color.BLACK;
    public Color edge = Color.BLACK;
    public int shape = 9;
    public int size = 10;
}
