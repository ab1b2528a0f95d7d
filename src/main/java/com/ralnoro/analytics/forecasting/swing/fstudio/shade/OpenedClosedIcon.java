/*
 * Abstract Icon base that reports a fixed 15 by 15 size; subclasses supply only paintIcon, and two
 * shared instances are kept as static constants.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.shade;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Closed/Opened Icon Generation.
 * 
 */
public abstract class OpenedClosedIcon implements Icon
{
    public static final OpenedClosedIcon OPENED_ICON = new OpenedIcon();
    public static final OpenedClosedIcon CLOSED_ICON = new ClosedIcon();
    
    /**
     * Protected so subclasses can resize or recolor the icon; getIconWidth and getIconHeight
     * return these fields directly.
     */
    protected int _width = 15;
    protected int _height = 15;
    protected Color iconColor = java.awt.Color.blue;
    
    /**
     * Paint the icon.
     */
    public abstract void paintIcon(Component component, Graphics g, int x, int y);
    
    public int getIconWidth()
    {
        return _width;
    }

    public int getIconHeight()
    {
        return _height;
    }
}
