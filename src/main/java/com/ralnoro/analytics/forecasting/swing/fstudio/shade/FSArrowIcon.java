package com.ralnoro.analytics.forecasting.swing.fstudio.shade;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Simple icon class that draws a single arrow with a shaft pointing in a
 * given direction.
 */
public class FSArrowIcon implements Icon
{

    /** The up direction. */
    public static final int UP = 1;

    /** The down direction. */
    public static final int DOWN = 5;

    /** The left direction. */
    public static final int LEFT = 7;

    /** The right direction. */
    public static final int RIGHT = 3;

    /** The direction. */
    private int _direction;

    /** The count. */
    private int _count;

    /** The width. */
    private int _width;

    /** The height. */
    private int _height;

    /** The color. */
    private Color _color;

    /**
     * Gets the preferred size.
     * 
     * @param component the component
     * @param direction the direction
     * 
     * @return the preferred size
     */
    public static Dimension getPreferredIconSize(Component component, int direction)
    {
        return getPreferredIconSize(component, direction, 1);
    }

    /**
     * Gets the preferred size.
     * 
     * @param component the component
     * @param direction the direction
     * @param count the count
     * 
     * @return the preferred size
     */
    public static Dimension getPreferredIconSize(Component component, int direction, int count)
    {
        FSArrowIcon icon = new FSArrowIcon(direction);
        Font f = component.getFont();
        FontMetrics fm = component.getFontMetrics(f);

        // The side is the font height rounded up to even, so 15 becomes 16. Its box of (16-4)*2/3
        // = 8 fits, so the result stays 16 by 16.
        int width = fm.getHeight();
        width += (width % 2);
        int height = width;

        icon._width = width;
        icon._height = height;

        Dimension dim = icon.getPreferredArrowSize();

        dim.width = Math.max(dim.width, icon.getIconWidth());
        dim.height = Math.max(dim.height, icon.getIconHeight());

        return dim;
    }

    /**
     * Default constructor.
     */
    private FSArrowIcon()
    {
    }

    /**
     * Instantiates a new fS arrow icon.
     * 
     * @param direction the direction
     */
    public FSArrowIcon(int direction)
    {
        this(direction, 15, 15);
    }

    /**
     * Instantiates a new fS arrow icon.
     * 
     * @param direction the direction
     * @param size the size
     */
    public FSArrowIcon(int direction, Dimension size)
    {
        this(direction, size.width, size.height);
    }

    /**
     * Instantiates a new fS arrow icon.
     * 
     * @param direction the direction
     * @param width the width
     * @param height the height
     */
    public FSArrowIcon(int direction, int width, int height)
    {
        this();

        switch (direction)
        {
            case UP:
            case RIGHT:
            case DOWN:
            case LEFT:
                break;

            default:
                throw new IllegalArgumentException("Direction: " + direction);
        }

        _direction = direction;
        // Count is always 1 for this icon, so the loops in drawArrow run once.
        _count = 1;

        _width = width;
        _height = height;
    }

    /**
     * Paint icon.
     * 
     * @param component the component
     * @param graphics the graphics
     * @param x the x
     * @param y the y
     */
    public void paintIcon(Component component, Graphics graphics, int x, int y)
    {
        // Negative sides ask for a font-based size, computed on the first paint and kept. With
        // count 1 the computed size is square, so both sides come out equal.
        if (_width < 0 || _height < 0)
        {
            Dimension dim = getPreferredIconSize(component, _direction, _count);

            if (_width < 0)
            {
                _width = dim.height;
            }

            if (_height < 0)
            {
                _height = dim.height;
            }
        }

        drawArrow(component, graphics, x, y);
    }

    /**
     * Gets the icon width.
     * 
     * @return the icon width
     */
    public final int getIconWidth()
    {
        return _width;
    }

    /**
     * Gets the icon height.
     * 
     * @return the icon height
     */
    public final int getIconHeight()
    {
        return _height;
    }

    /**
     * Gets the arrow direction.
     * 
     * @return the arrow direction
     */
    public final int getArrowDirection()
    {
        return _direction;
    }

    /**
     * Gets the arrow count.
     * 
     * @return the arrow count
     */
    public final int getArrowCount()
    {
        return _count;
    }

    /**
     * Gets the arrow size.
     * 
     * @return the arrow size
     */
    public final Dimension getArrowSize()
    {
        Dimension dim = getPreferredArrowSize();

        dim.width = Math.min(_width, dim.width);
        dim.height = Math.min(_height, dim.height);

        return dim;
    }

    /**
     * Gets the preferred arrow size.
     * 
     * @return the preferred arrow size
     */
    public final Dimension getPreferredArrowSize()
    {
        // The arrow box is two thirds of the smaller side after a 4-pixel margin, never below 2. A
        // 15x15 icon gives 11*2/3 = 7.
        int size = Math.min((_height - 4) * 2 / 3, (_width - 4) * 2 / 3);
        size = Math.max(size, 2);

        Dimension dim = new Dimension(size, size);

        switch (_direction)
        {
            case UP:
            case DOWN:
                dim.height *= _count;
                break;
            case LEFT:
            case RIGHT:
                dim.width *= _count;
                break;
        }

        return dim;
    }

    /**
     * Draw arrow.
     * 
     * @param c the c
     * @param g the g
     * @param x the x
     * @param y the y
     */
    protected void drawArrow(Component c, Graphics g, int x, int y)
    {
        Color oldColor = g.getColor();

        Color newColor = this.getIconColor();
        Dimension size = this.getArrowSize();

        // With no colour set, the foreground is used when enabled and the background when
        // disabled. Disabled then darkens it.
        newColor = (newColor == null) ? (c.isEnabled() ? c.getForeground() : c.getBackground()) : newColor;

        newColor = (c.isEnabled()) ? newColor : newColor.darker();

        g.setColor(newColor);

        // Centres the arrow box. The drawn arrow is twice the box length and starts two thirds of
        // a box before it, so for 15x15 (box 7, offset 4) an UP arrow spans rows 0 to 13.
        x += (_width - size.width) / 2;
        y += (_height - size.height) / 2;

        int j = 0;
        int mid;
        int i = 0;

        switch (_direction)
        {
            case UP:
                mid = size.width / 2;
                for (j = 0; j < _count; j++)
                {
                    for (i = 0; i < size.width; i++)
                    {
                        // Head. Row i is 2i+1 pixels wide around mid, starting two thirds of a box
                        // before the centred box.
                        g.drawLine(x + mid - i, y - size.height * 2 / 3 + i, x + mid + i, y - size.height * 2 / 3 + i);
                    }

                    // Shaft. It continues from the row after the head up to twice the box length
                    // and is 2*(side/3)+1 pixels wide. k starts where i stopped, which is the box
                    // side since the box is square. A side of 7 gives a shaft 5 wide.
                    for (int k = i; k < size.height * 2; k++)
                    {
                        g.drawLine(x + mid - size.width / 3, y - size.height * 2 / 3 + k, x + mid + size.width / 3, y - size.height * 2 / 3 + k);
                    }

                    y += size.height / _count;
                }

                break;

            case RIGHT:
                mid = size.height / 2;
                for (j = 0; j < _count; j++)
                {
                    for (i = 0; i < size.height; i++)
                    {
                        // The tip sits five thirds of a box to the right of the box's left edge,
                        // and the head widens leftwards. A side of 7 puts the tip at x+11.
                        g.drawLine(x + size.width * 5 / 3 - i, y + mid - i, x + size.width * 5 / 3 - i, y + mid + i);
                    }

                    for (int k = i; k < size.height * 2; k++)
                    {
                        // The shaft extends leftwards from behind the head.
                        g.drawLine(x + size.width * 5 / 3 - k, y + mid - size.height / 3, x + size.width * 5 / 3 - k, y + mid + size.height / 3);
                    }

                    x -= size.width / _count;
                }

                break;

            case DOWN:
                mid = size.width / 2;
                for (j = 0; j < _count; j++)
                {
                    for (i = 0; i < size.width; i++)
                    {
                        // The tip sits five thirds of a box below the box top, and the head widens
                        // upwards.
                        g.drawLine(x + mid - i, y + size.height * 5 / 3 - i, x + mid + i, y + size.height * 5 / 3 - i);
                    }

                    for (int k = i; k < size.height * 2; k++)
                    {
                        g.drawLine(x + mid - size.width / 3, y + size.height * 5 / 3 - k, x + mid + size.width / 3, y + size.height * 5 / 3 - k);
                    }

                    y -= size.height / _count;
                }

                break;

            case LEFT:
                mid = size.height / 2;
                for (j = 0; j < _count; j++)
                {
                    for (i = 0; i < size.height; i++)
                    {
                        // The head starts two thirds of a box left of the box, tip first, widening
                        // rightwards.
                        g.drawLine(x - size.width * 2 / 3 + i, y + mid - i, x - size.width * 2 / 3 + i, y + mid + i);
                    }

                    for (int k = i; k < size.height * 2; k++)
                    {
                        g.drawLine(x - size.width * 2 / 3 + k, y + mid - size.height / 3, x - size.width * 2 / 3 + k, y + mid + size.height / 3);
                    }

                    x += size.width / _count;
                }

                break;
        }

        // Restores the caller's colour so later painting is unaffected.
        g.setColor(oldColor);
    }

    /**
     * Gets the icon color.
     * 
     * @return the icon color
     */
    public final Color getIconColor()
    {
        return _color;
    }

    /**
     * Sets the icon color.
     * 
     * @param color the new icon color
     */
    public final void setIconColor(Color color)
    {
        _color = color;
    }
}
