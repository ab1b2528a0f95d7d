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
        return 2 * _height + 1;
    }
    
    public int getIconWidth()
    {
        return 3 * _width + 1;
    }

    /**
     * The drawing is shifted right by width and down by height so it stays within the reported
     * size. Width 10, height 5 at (0,0): base 0..12 at y 10, up to (15,0), down from (15,0) to
     * (18,10), base to 30.
     */
    public void paintIcon(Component c, Graphics g, int x, int y)
    {
       Color oldColor = g.getColor();
       x += _width;
       y += _height;
       g.setColor(Color.BLACK);
       
       g.drawLine(x - _width, y + _height, x + _width * 1 / 5, y + _height);
       
       g.drawLine(x + _width * 1 / 5, y + _height, x + _width * 5 / 10, y - _height);
       
       g.drawLine(x + _width * 5 / 10, y - _height, x + _width * 4 / 5, y + _height);
       
       g.drawLine(x + _width * 4 / 5, y + _height, x + _width + _width, y + _height);
       
       g.setColor(oldColor);
    }

}
