package com.ralnoro.analytics.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;

/**
 * Stacks JWindowShade children top to bottom. Each child gets the full inner width and its
 * preferred height, with vGap between neighbours.
 */
public class WindowShadeLayout implements LayoutManager2
{
    private static final int PREFERRED = 0;
    private static final int MAXIMUM   = 1;
    private static final int MINIMUM   = 2;
    
    private int _vGap;
    
    public WindowShadeLayout() { this(0); }
    public WindowShadeLayout(int vGap) { setVgap(vGap); }
    
    public void setVgap(int vGap)   { _vGap = vGap; }
    public int  getVgap()           { return _vGap; }

    public void addLayoutComponent(Component comp, Object constraints)
    {
        // Only JWindowShade children are accepted. Adding anything else to the container fails
        // here with the class name.
        if ( !(comp instanceof JWindowShade) )
            throw new IllegalArgumentException(comp.getClass().getName());
    }
    public void addLayoutComponent(String name, Component comp)
    {
        // The name is passed on as the constraint, which is ignored.
        this.addLayoutComponent(comp, name);
    }

    public float getLayoutAlignmentX(Container parent)    { return 0.5f; }
    public float getLayoutAlignmentY(Container parent)    { return 0.5f; }

    /**
     * Called by the container after a component has been added,
     * removed, or any time the layout may need to be redone.
     * This is a notification.
     */
    public void invalidateLayout(Container parent) {}

    /**
     * Lays out the children of the specified container.
     * @param parent The container containing the components to be laid out.
     * @see java.awt.Container#doLayout
     * @see JComponent#doLayout
     */
    public void layoutContainer(Container parent)
    {
        Component[] components = parent.getComponents();
        if ( components == null )
            return;
        
        Insets insets = parent.getInsets();
        // Starts at 0,0 with the container's size, then shrinks by the insets. For example,
        // 200x300 with insets of 5 all round gives x=5, y=5, w=190, h=290.
        Rectangle bounds = new Rectangle(parent.getSize());
        bounds.x += insets.left;
        bounds.y += insets.top;
        bounds.width -= (insets.left+insets.right);
        bounds.height -= (insets.top+insets.bottom);
        
        // A negative gap is treated as zero.
        int gap = Math.max(getVgap(), 0);

        for ( int i = 0; i < components.length; i++ )
        {
            Dimension dim = components[i].getPreferredSize();
            // The gap goes only between children, never before the first one.
            if ( gap > 0 && i > 0 )
                bounds.y += gap; 
            // bounds.height is not consulted, so each child keeps its preferred height even when
            // the stack runs past the bottom.
            components[i].setBounds(bounds.x, bounds.y, bounds.width, dim.height);
            bounds.y += dim.height;
        }
    }

    /**
     * Calculates the maximum size dimensions for the specified container,
     * given the components it contains.
     * @see java.awt.Component#getMaximumSize()
     */
    public Dimension maximumLayoutSize(Container parent)
    {
        return getSize(parent, MAXIMUM);
    }

    /**
     * Calculates the minimum size dimensions for the specified panel given the components
     * in the specified parent container.
     * @param parent the component to be laid out
     * @see #preferredLayoutSize
     */
    public Dimension minimumLayoutSize(Container parent)
    {
        return getSize(parent, MINIMUM);
    }

    /**
     * Determines the preferred size of the parent container
     * using this layout.
     * @param parent the Container in which to do the layout
     * @see java.awt.Container#getPreferredSize
     */
    public Dimension preferredLayoutSize(Container parent)
    {
        return getSize(parent, PREFERRED);
    }

    /**
     * Removes the specified component from the layout.
     * @param comp the component to be removed
     */
    public void removeLayoutComponent(Component comp) 
    {
        if ( !(comp instanceof JWindowShade) )
            throw new IllegalArgumentException(comp.getClass().getName());
    }

    /**
     * which is PREFERRED, MAXIMUM or MINIMUM; any other value falls back to preferred. Width is
     * the widest child, and height is the sum of heights plus gaps. For example, children 40, 60
     * and 20 high with a gap of 4 give 40+60+20+2*4 = 128.
     */
    protected Dimension getSize(Container parent, int which)
    {
        Dimension size = new Dimension();
        Component[] components = parent.getComponents();
        if ( components == null )
            return size;
        
        int gap = Math.max(getVgap(), 0);

        for ( int i = 0; i < components.length; i++ )
        {
            Dimension dim;
            switch (which) {
            case MAXIMUM : dim = components[i].getMaximumSize(); break;
            case MINIMUM : dim = components[i].getMinimumSize(); break;
            default: dim = components[i].getPreferredSize(); 
            }
            
            size.width = Math.max(size.width, dim.width);
            size.height += dim.height;
            if ( gap > 0 && i > 0 )
                size.height += gap; 
        }
        
        return size;
    }

}
