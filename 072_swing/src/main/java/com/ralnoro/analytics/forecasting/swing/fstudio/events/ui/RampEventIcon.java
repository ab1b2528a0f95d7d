package com.ralnoro.analytics.forecasting.swing.fstudio.events.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * The <code>RampEventIcon</code> class will paint a line at the given
 * width and height.
 * 
 ***/

public class RampEventIcon implements Icon
{
    private int _height;
    private int _width;

    /*
     * Constructor for Ramp Icon
     * 
     * creates a complete Ramp icon, account for any offsets on the graph
     */
    RampEventIcon(int width, int height)
    {
        // set the height of the event
        _height = height;
        // set the width of the event
        _width = width;
    }

    public int getIconHeight()
    {
        return _height + 1;
    }

    public int getIconWidth()
    {
        return 3 * _width + 1;
    }

    /**
     * Shifted right by width, so it spans x to x + 3*width, within getIconWidth. Width 10, height
     * 6 at (0,0): flat from 0 to 12 at y 6, rising to (18,0), flat to 30.
     */
    public void paintIcon(Component c, Graphics g, int x, int y)
    {
       Color oldColor = g.getColor();
       x += _width;
       g.setColor(Color.BLACK);
       
       // width / 5 truncates first: width 12 gives 2, while width * 4 / 5 gives 9.
       g.drawLine(x - _width, y + _height, x + _width / 5, y + _height);
       
       g.drawLine(x + _width / 5, y + _height, x + _width * 4 / 5, y);
       
       g.drawLine(x + _width * 4 / 5, y, x + 2 * _width, y);
       
       g.setColor(oldColor);
    }
}
