package com.ralnoro.analytics.forecasting.swing.fstudio.shade;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

/**
 * The icon of an opened shade: a minus sign, the counterpart of ClosedIcon's plus sign.
 */
public class OpenedIcon extends OpenedClosedIcon
{

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        Color oldColor = g.getColor();
        g.setColor(iconColor);
        g.drawLine(x + _width / 5, y + _height / 2, x + _width * 4 / 5, y + _height / 2);
        g.setColor(oldColor);
    }

}
