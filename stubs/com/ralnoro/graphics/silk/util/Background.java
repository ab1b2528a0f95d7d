/* Stand-in for the platform's chart background (com.ralnoro.graphics.silk.util.Background), HAND written:
 * fills the component's area with its colour (white unless set). */
package com.ralnoro.graphics.silk.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public class Background {
    private Color color = Color.white;

    public Background() { }

    public void applyPropertyChanges(Object source) { }

    public void drawBackground(Graphics2D g, Component c, Rectangle r) {
        g.setColor(color);
        g.fill(r);
    }

    public Object getPropertyValue(int id) { return color; }

    public boolean isPropertySupported(int id) { return false; }

    public void setPropertyValue(int id, Object value) { if (value instanceof Color) color = (Color) value; }
}
