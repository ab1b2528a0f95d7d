/*
 * Paints one or more solid triangular arrows in one of four directions as a Swing icon. The size
 * is either given or, if negative, taken at first paint from the host component's font. Drawing
 * centres an arrow block, sized by getPreferredArrowSize and clamped by getArrowSize, inside the
 * icon bounds. It then repeats the triangle count times along the pointing axis.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.shade;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Simple icon class that draws one or more arrows pointing in a given direction.
 */
public class ArrowIcon
    implements Icon
{
    public static final int UP = 1;
    public static final int DOWN = 5;
    public static final int LEFT = 7;
    public static final int RIGHT = 3;
    
    public static Dimension getPreferredIconSize(
            Component component,
            int direction)
    {
        return getPreferredIconSize(component, direction, 1);
    }
    
    /**
     * Sizes a temporary icon to the font's line height, then grows it to fit the arrow block. For
     * example, a line height of 15 becomes 16, giving a 4-pixel arrow and a 16 by 16 result.
     */
    public static Dimension getPreferredIconSize(
            Component component,
            int direction,
            int count)
    {
        ArrowIcon icon = new ArrowIcon(direction, count);
        Font f = component.getFont();
        FontMetrics fm = component.getFontMetrics(f);
        
        int width = fm.getHeight();
        // Adds one to an odd height so the square is always even-sized.
        width += (width % 2);
        int height = width;

        icon._width = width;
        icon._height = height;
                
        Dimension dim = icon.getPreferredArrowSize();

        dim.width = Math.max(dim.width, icon.getIconWidth());
        dim.height = Math.max(dim.height, icon.getIconHeight());
        
        return dim;
    }
    
    private ArrowIcon()
    {
    }
    
    public ArrowIcon(int direction)
    {
        this(direction, 15, 15, 1);
    }

    public ArrowIcon(int direction, int count)
    {
        this(direction, 15, 15, count);
    }

    public ArrowIcon(int direction, Dimension size)
    {
        this(direction, size.width, size.height, 1);
    }

    public ArrowIcon(int direction, int width, int height)
    {
        this(direction, width, height, 1);
    }
    
    public ArrowIcon(int direction, Dimension size, int count)
    {
        this(direction, size.width, size.height, count);
    }
    
    /**
     * Rejects any direction other than the four constants with IllegalArgumentException before
     * storing anything.
     */
    public ArrowIcon(int direction, int width, int height, int count)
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
                throw new IllegalArgumentException(
                    "Direction: " + direction);
        }
        
        _direction = direction;
        // A count of zero or less still draws one arrow.
        _count = Math.max(1, count);

        _width = width;
        _height = height;
    }

    public void paintIcon(
            Component component,
            Graphics graphics,
            int x,
            int y)
    {
        // Negative dimensions are resolved from the component's font on first paint and stored, so
        // later paints and size queries use the resolved values.
        if (_width < 0 || _height < 0)
        {
            Dimension dim =
                getPreferredIconSize(component, _direction, _count);
            
            if (_width < 0) _width = dim.width;
            if (_height < 0) _height = dim.height;
        }
        
        drawArrow(component, graphics, x, y);
    }
    
    public final int getIconWidth()
    {
        return _width;
    }
    
    public final int getIconHeight()
    {
        return _height;
    }
    
    public final int getArrowDirection()
    {
        return _direction;
    }
    
    public final int getArrowCount()
    {
        return _count;
    }
    
    /**
     * Clamps the preferred block to the icon bounds so drawing stays inside the icon even when
     * count makes the block long.
     */
    public final Dimension getArrowSize()
    {
        Dimension dim = getPreferredArrowSize();

        dim.width = Math.min(_width, dim.width);
        dim.height = Math.min(_height, dim.height);
        
        return dim;
    }
    
    public final Dimension getPreferredArrowSize()
    {
        // One triangle is a third of the smaller side less 4, with a floor of 2; a default 15 by
        // 15 icon gives (15 - 4) / 3 = 3.
        int size = Math.min((_height - 4) / 3, (_width - 4) / 3);
        size = Math.max(size, 2);

        Dimension dim = new Dimension(size, size);
        
        // Only the side along the arrow direction grows with count; with UP and count 2, 3 by 3
        // becomes 3 by 6.
        switch (_direction)
        {
            case UP:
            case DOWN: dim.height *= _count; break;
            case LEFT:
            case RIGHT: dim.width *= _count; break;
        }
        
        return dim;
    }
    
    protected void drawArrow(Component c, Graphics g, int x, int y)
    {
        Color oldColor = g.getColor();
        
        Color newColor = getIconColor();
        Dimension size = getArrowSize();
        
        // Without an explicit colour, uses the component's foreground when enabled and its
        // background when disabled.
        newColor = (newColor == null) ?
            (c.isEnabled() ? c.getForeground() : c.getBackground()) :
            newColor;
            
        // Any colour, explicit or inherited, is darkened for a disabled component.
        newColor = (c.isEnabled()) ? newColor : newColor.darker();
        
        g.setColor(newColor);
        
        // Offsets x and y to centre the clamped arrow block within the icon's width and height.
        x += (_width - size.width) / 2;
        y += (_height - size.height) / 2;
        
        int j=0, mid, i;
        switch (_direction)
        {
            case UP:
                mid = size.width / 2;
                // Each row i is a horizontal line from mid - i to mid + i, so rows widen downward
                // from a tip at the top.
                for (j=0;j<_count;j++) {
                    for (i=0;i<size.width;i++) {
                        g.drawLine(x + mid-i, y + i, x+mid+i, y + i);
                    }
                    // Moves to the next arrow by an equal share of the block height.
                    y += size.height/_count;
                }
                break;
            case RIGHT:
                mid = size.height / 2;
                for (j=0;j<_count;j++) {
                    for (i=0;i<size.height;i++) {
                        // Vertical lines step leftward from the right edge and widen as they go,
                        // putting the tip on the right; later arrows shift left.
                        g.drawLine(x+size.width-i, y + mid-i, x + size.width-i, y+ mid+i);
                    }
                    x -= size.width/_count;
                }
                break;
            case DOWN:
                mid = size.width / 2;
                for (j=0;j<_count;j++) {
                    for (i=0;i<size.width;i++) {
                        // Mirrors UP, with rows counted upward from the bottom edge and later
                        // arrows shifted up.
                        g.drawLine(x + mid-i, y + size.height-i, x+mid+i, y + size.height-i);
                    }
                    y -= size.height/_count;
                }
                break;
            case LEFT:
                mid = size.height / 2;
                for (j=0;j<_count;j++) {
                    for (i=0;i<size.height;i++) {
                        // Mirrors RIGHT, with the tip at the left edge and later arrows shifted
                        // right.
                        g.drawLine(x+i, y + mid-i, x + i, y + mid+i);
                    }
                    x += size.width/_count;
                }
                break;
        }
        
        // Restores the caller's colour so painting the icon leaves the Graphics state unchanged.
        g.setColor(oldColor);
    }
    
    public final Color getIconColor()
    {
        return _color;
    }
    
    public final void setIconColor(Color color)
    {
        _color = color;
    }
    
    private int _direction;
    private int _count;
    /**
     * Width and height may be negative until paintIcon resolves them.
     */
    private int _width;
    private int _height;
    private Color _color;
    
}
