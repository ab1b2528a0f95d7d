package com.ralnoro.analytics.crm.app.utils;

import java.awt.Component;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/**
 A simple Icon implementation that paints its icons on top of each other.
 
 The following example illustrates its use:
<pre>
  JLabel label = ...
  OverlayIcon icon = new OverlayIcon(new ImageIcon("back.png"));
  icon.addIcon(new ImageIcon("front.png"));
  label.setIcon(icon); 
</pre>
*/
public class OverlayIcon implements Icon
{
    /**
     * Icons are painted in list order, so the first icon is the bottom layer and the last icon is
     * on top.
     */
    private List _icons = new ArrayList();
    
    public OverlayIcon()
    {
    }
    
    public OverlayIcon(Icon icon)
    {
        addIcon(icon);
    }
    
    /**
     * The given list is kept, not copied, so later changes by the caller show up here. Every
     * element must be an Icon, or sizing and painting fail with a ClassCastException.
     */
    public OverlayIcon(List icons)
    {
        if( icons == null )
        {
            throw new IllegalArgumentException("List is null.");
        }
        _icons = icons;
    }
    
    public int getIconCount()
    {
        return _icons.size();
    }
    
    public Icon getIcon(int index)
    {
        return (Icon) _icons.get(index);
    }
    
    public void addIcon(Icon icon)
    {
        // Null icons are dropped so the sizing and paint loops do not meet nulls added through
        // this method.
        if( icon != null )
        {
            _icons.add(icon);
        }
    }
    
    public Icon removeIcon(int index)
    {
        return (Icon) _icons.remove(index);
    }
    
    /**
     * An empty overlay reports a height of 0, and likewise a width of 0.
     */
    public int getIconHeight()
    {
        // Return the max of the icon heights.
        int maxHeight = 0;
        for( int i=0; i<getIconCount(); i++ )
        {
            maxHeight = Math.max(maxHeight, getIcon(i).getIconHeight());
        }
        return maxHeight;
    }
    
    public int getIconWidth()
    {
        // Return the max of the icon widths.
        int maxWidth = 0;
        for( int i=0; i<getIconCount(); i++ )
        {
            maxWidth = Math.max(maxWidth, getIcon(i).getIconWidth());
        }
        return maxWidth;
    }
    
    /**
     * Every layer is drawn at the same top-left corner. A smaller icon sits in the corner and is
     * not centred.
     */
    public void paintIcon(Component cmp, Graphics g, int x, int y)
    {
        for( int i=0; i<getIconCount(); i++ )
        {
            getIcon(i).paintIcon(cmp, g, x, y);
        }
    }
}
