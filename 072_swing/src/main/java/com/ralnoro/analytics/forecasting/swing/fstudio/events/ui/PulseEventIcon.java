package com.ralnoro.analytics.forecasting.swing.fstudio.events.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * The <code>PulseEventIcon</code> class will paint a line at the given
 * width and height.
 * 
 */

public class PulseEventIcon implements Icon
{
    private int _height;
    private int _width;

    /* Constructor for Pulse Icon
     * 
     * creates a complete Pulse icon, account for any offsets on the graph 
     */    
    PulseEventIcon(int width, int height)
    {
        // set the height of the pulse
        _height = height;
        // set the width of the pulse
        _width = width;
    }

    public int getIconHeight()
    {
        return _height;
    }
    
    public int getIconWidth()
    {
        return _width;
    }

    /**
     * Draws beyond the reported size, from x - width to x + 2*width and y - height to y + height.
     * Width 10, height 5 at (0,0): base -10..2 at y 5, up to (5,-5), down from (4,-5) to (8,5),
     * base to 20.
     */
    public void paintIcon(Component c, Graphics g, int x, int y)
    {
       Color oldColor = g.getColor();
       g.setColor(Color.BLACK);
       
       g.drawLine(x - _width, y + _height, x + _width * 1 / 5, y + _height);
       
       g.drawLine(x + _width * 1 / 5, y + _height, x + _width * 5 / 10, y - _height);
       
       g.drawLine(x + _width * 4 / 10, y - _height, x + _width * 4 / 5, y + _height);
       
       g.drawLine(x + _width * 4 / 5, y + _height, x + _width + _width, y + _height);
       
       g.setColor(oldColor);
    }

}
