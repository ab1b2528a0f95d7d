package com.ralnoro.analytics.forecasting.swing.fstudio.shade;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * A Class to create border of a JWindowShade component.
 * 
 */
public class WindowShadeBorder implements Border
{

    /**
     * Creates a reference to a WindowShadeBorder Object .
     */
    private WindowShadeBorder()
    {
    }

    /**
     * Paint the border for the specific component.
     * 
     * @param c a component on which the border should be painted
     * @param g the paint graphics
     * @param x x the x position of the painted border
     * @param y y the y position of the painted border
     * @param width width the width of the painted border
     * @param height height the height of the painted border
     */
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
    {
        // The strip spans the full height, starts left_correction pixels in, and is two pixels
        // narrower than the opened icon. A 15-pixel icon gives a 13-pixel strip starting at x + 4.
        // The opened icon must be non-null, as it is once the title bar's addNotify has run.
        // Nothing is painted for other components.
        if (c instanceof JWindowShade)
        {
            JWindowShade shade = (JWindowShade) c;
            int rect_width = shade.getWindowShadeTitleBar().getOpenedIcon().getIconWidth() - 2;
            g.setColor(fillColor);
            g.fillRect(x + left_correction, y, rect_width, height);
        }
    }

    /**
     * Returns the insets of the border.
     * 
     * @return the insets of the border.
     */
    public Insets getBorderInsets(Component c)
    {
        // With zero insets the strip overlaps the content area instead of reserving space.
        return new Insets(0, 0, 0, 0);
    }

    /**
     * Indicate if this border is opaque
     * @return true if opaque, false otherwise
     */
    public boolean isBorderOpaque()
    {
        return true;
    }

    /**
     * Singleton.
     * @return a reference on a WindowShadeBorder Object
     */
    public static Border createBorder()
    {
        // This is not synchronized. The colour is computed only once, so a later look-and-feel
        // change is not reflected. The "control" default must be present.
        if (_ref == null)
        {
            _ref = new WindowShadeBorder();
            // grey fill color derived from the red component of the control color
                int controlRValue = UIManager.getDefaults().getColor("control").getRed();
                fillColor = new java.awt.Color(controlRValue,controlRValue,controlRValue);
        }
        return _ref;
    }

    /**
     * Return the border color.
     * @return a Color Object
     */
    public static Color getBorderColor()
    {
        // This makes sure fillColor is set before it is returned.
        if ( _ref == null)
        {
            createBorder();
        }
        return fillColor;
        
    }
    
    private static int left_correction = 4;
    private static Border _ref;
        private static Color fillColor;
}
