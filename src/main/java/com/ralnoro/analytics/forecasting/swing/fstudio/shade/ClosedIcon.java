package com.ralnoro.analytics.forecasting.swing.fstudio.shade;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

/**
 * An icon that acts as a [+] rendering, using a specified color. Used for the
 * "+" icon for nodes, but could be used elsewhere.
 */
public class ClosedIcon extends OpenedClosedIcon
{

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        Color oldColor = g.getColor();

        g.setColor(iconColor);
        // Plus sign made of a horizontal and a vertical stroke through the centre, each spanning
        // the middle three fifths. A width of 15 runs from x+3 to x+12.
        g.drawLine(x + _width / 5, y + _height / 2, x + _width * 4 / 5, y + _height / 2);
        g.drawLine(x + _width / 2, y + _height / 5, x + _width / 2, y + _height * 4 / 5);

        // Restores the caller's colour.
        g.setColor(oldColor);
    }

}
