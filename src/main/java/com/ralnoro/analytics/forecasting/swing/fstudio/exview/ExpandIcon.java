/*
 * Draws a plus sign in the icon color and then restores the previous color. At 15 pixels, the
 * horizontal line runs from x+3 to x+12 at y+7, and the vertical line from y+3 to y+12 at x+7.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.exview;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

public class ExpandIcon extends ExpandCollapseIcon {

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        
        Color oldColor = g.getColor();
        g.setColor(iconColor);
        g.drawLine(x + _width/5, y + _height/2,     x + 4 * _width/5, y + _height/2);
        g.drawLine(x + _width/2, y + _height/5, x + _width/2, y + 4 * _height/5);
       
        g.setColor(oldColor);
    }
}
