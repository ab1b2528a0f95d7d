package com.ralnoro.analytics.forecasting.swing.fstudio.shade;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * A simple icon for indicating detachable content
 */
public class DetachIcon
    implements Icon
{

    /**
     * Returns the Icons preferred size.
     * 
     * @param component component to base font based information
     *            used in determining the size.
     * @return preferred dimensions of the detach icon.
     */
    public static Dimension getPreferredIconSize(Component component)
    {

        // Uses the same sizing as ArrowIcon: a square of the font height rounded up to even, so 13
        // becomes 14, enlarged if the detach mark prefers more.
        DetachIcon icon = new DetachIcon();
        Font f = component.getFont();
        FontMetrics fm = component.getFontMetrics(f);

        int width = fm.getHeight();
        width += (width % 2);
        int height = width;

        icon._width = width;
        icon._height = height;

        Dimension dim = icon.getPreferredDetachSize();

        dim.width = Math.max(dim.width, icon.getIconWidth());
        dim.height = Math.max(dim.height, icon.getIconHeight());

        return dim;
    }

    /**
     * Default Icon.
     */
    public DetachIcon()
    {
        // The default size is 15 by 15 pixels.
        this(15, 15);
    }

    /**
     * Icon with the provided size.
     * 
     * @param size dimension of the icon
     */
    public DetachIcon(Dimension size)
    {
        this(size.width, size.height);
    }

    /**
     * Icon of the provided size (x by y)
     * 
     * @param x width of the icon
     * @param y height of the icon
     */
    public DetachIcon(int x, int y)
    {
        _width = x;
        _height = y;
    }

    /**
     * Returns the Icons height.
     * 
     * @see javax.swing.Icon#getIconHeight()
     */
    public int getIconHeight()
    {
        return _height;
    }

    /**
     * Returns the Icons width.
     * 
     * @see javax.swing.Icon#getIconWidth()
     */
    public int getIconWidth()
    {
        return _width;
    }

    /**
     * Paint the Icon according to the provided parameters.
     * 
     * @see javax.swing.Icon#paintIcon(java.awt.Component, java.awt.Graphics,
     *      int, int)
     */
    public void paintIcon(Component component, Graphics graphics, int x, int y)
    {
        // Negative sides ask for a font-based size. It is computed on the first paint and kept for
        // later paints.
        if (_width < 0 || _height < 0)
        {

            Dimension dim = getPreferredIconSize(component);

            if (_width < 0) _width = dim.width;
            if (_height < 0) _height = dim.height;
        }

        drawDetach(component, graphics, x, y);
    }

    /**
     * Returns the size of the detach icon.
     * 
     * @return size of the icon or child arrow used to represent detachment.
     */
    public final Dimension getDetachSize()
    {

        Dimension dim = getPreferredDetachSize();

        // Clipped so the mark never exceeds the icon's own size.
        dim.width = Math.min(_width, dim.width);
        dim.height = Math.min(_height, dim.height);

        return dim;
    }

    /**
     * The preferred size of the detach icon.
     * 
     * @return preferred size of the icon or child arrow used to represent
     *         detachment.
     */
    public final Dimension getPreferredDetachSize()
    {

        // Roughly half the smaller side plus 2, never below 2. A 15x15 icon gives 12/2 + 2 = 8.
        int size = Math.min((_height - 3) / 2, (_width - 3) / 2) + 2;
        size = Math.max(size, 2);

        Dimension dim = new Dimension(size, size);

        return dim;
    }

    /**
     * Render the image on the location provided.
     * 
     * @param c container for the icon
     * @param g graphics device being used
     * @param x x axis coordinate for starting the icon
     * @param y y axis coordinate for starting the icon
     */
    protected void drawDetach(Component c, Graphics g, int x, int y)
    {

        Color oldColor = g.getColor();

        Color newColor = getIconColor();
        Dimension size = getDetachSize();

        // A null colour falls back to the foreground when enabled and the background when
        // disabled. Disabled then darkens it.
        newColor = (newColor == null) ? (c.isEnabled() ? c.getForeground() : c.getBackground()) : newColor;

        newColor = (c.isEnabled()) ? newColor : newColor.darker();

        x += (_width - size.width) / 2;
        y += (_height - size.height) / 2;

        g.setColor(newColor);
        // drawRect covers width+1 by height pixels here, and the extra line just below the top
        // edge thickens it into a small window outline.
        g.drawRect(x, y, size.width, size.height - 1);
        g.drawLine(x, y + 1, x + size.width, y + 1);

        // Restores the caller's colour.
        g.setColor(oldColor);
    }

    /**
     * Gets the color that acts as the primary color for drawing the icon.
     * 
     * @return primary color used for rendering.
     */
    public final Color getIconColor()
    {

        return _color;
    }

    /**
     * Sets the color that acts as the primary color for drawing the icon.
     * 
     * @param color base color to use for drawing.
     */
    public final void setIconColor(Color color)
    {

        _color = color;
    }

    private int _width;
    private int _height;
    private Color _color;

}
