package com.ralnoro.analytics.forecasting.swing.fstudio.shade;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;

/**
 * Layout the JWindowShade components.<br>
 * This layout allows the vertical layout of the components. When the
 * preferredLayoutSize(Container) method is called, it returns the
 * preferredLayoutSize() supplied by each component.<br>
 * In this case, only shades are used. If the component is not a
 * shade, an IllegalArgumentException is thrown.
 * 
 */
public class WindowShadeLayout implements LayoutManager2
{

    /**
     * Selectors for getSize; any other value is treated as PREFERRED.
     */
    private static final int PREFERRED = 0;
    private static final int MAXIMUM   = 1;
    private static final int MINIMUM   = 2;
    private int _vGap;

    /**
     * Create a default vertical layout manager for JWindowShade.
     * 
     */
    public WindowShadeLayout()
    {
        this(0);
    }

    /**
     * Advanced constructor.
     * 
     * @param vGap
     *            the gap between two displayed components
     */
    public WindowShadeLayout(int vGap)
    {
        // A negative gap is stored as given but treated as zero when laying out and sizing.
        setVgap(vGap);
    }

    /**
     * Define the vertical gap.
     * 
     * @param vGap
     *            The vertical shade gap
     */
    public void setVgap(int vGap)
    {
        _vGap = vGap;
    }

    /**
     * Return the vertical gap.
     * 
     * @return the vertical shade gap
     */
    public int getVgap()
    {
        return _vGap;
    }

    /**
     * Check that the added component is a JWindowShade.
     * 
     * @param comp
     *            the component to be added
     * @param constraints
     *            an object expressing layout constraints for this component
     */
    public void addLayoutComponent(Component comp, Object constraints)
    {
    	// Only JWindowShade components are accepted
        if (!(comp instanceof JWindowShade))
        {
            // A null component also reaches this branch, since instanceof is false for null, and
            // fails with NullPointerException at getClass(). The constraints are never used.
            throw new IllegalArgumentException(comp.getClass().getName());
        }
    }

    /**
     * Check that the added component is a JWindowShade.
     * 
     * @param name
     *            the String to be associated with the component
     * @param comp
     *            the component to be added
     */
    public void addLayoutComponent(String name, Component comp)
    {
        // The name is passed as the constraints, so the same JWindowShade check applies.
        addLayoutComponent(comp, name);
    }

    /**
     * Returns the alignment along the x axis. This specifies how the component
     * would like to be aligned relative to other components. The value should
     * be a number between 0 and 1 where 0 represents alignment along the
     * origin, 1 is aligned the furthest away from the origin, 0.5 is centered,
     * etc.
     * 
     * @param parent
     *            the target container
     */
    public float getLayoutAlignmentX(Container parent)
    {
        // Alignment is fixed at the centre on both axes.
        return 0.5f;
    }

    /**
     * Returns the alignment along the y axis. This specifies how the component
     * would like to be aligned relative to other components. The value should
     * be a number between 0 and 1 where 0 represents alignment along the
     * origin, 1 is aligned the furthest away from the origin, 0.5 is centered,
     * etc.
     * 
     * @param parent
     *            the target container
     */
    public float getLayoutAlignmentY(Container parent)
    {
        return 0.5f;
    }

    /**
     * Informs the layout manager that it should discard any cached layout
     * information for the given parent container.
     * 
     * @param parent
     *            the target container
     */
    public void invalidateLayout(Container parent)
    {
    }

    /**
     * Sets the size, location and alignment for each component. The resulting
     * widths are limited to the width of the Container
     * 
     * @param parent
     *            the target container
     */
    public void layoutContainer(Container parent)
    {
        // Children are stacked top to bottom in container order. Each is stretched to the inner
        // width at its preferred height, with the gap only between neighbours. Heights are not
        // clipped, so children past the bottom edge get bounds outside the container. Example:
        // heights 20 and 30, gap 5, top inset 0 place the children at y = 0 and y = 25.
        Component[] components = parent.getComponents();
        if (components == null)
        {
            return;
        }

        Insets insets = parent.getInsets();
        Rectangle bounds = new Rectangle(parent.getSize());
        bounds.x += insets.left;
        bounds.y += insets.top;
        bounds.width -= insets.left + insets.right;
        bounds.height -= insets.top + insets.bottom;

        // NOTE :
        // Only JWindowShade as children are authorized
        // and each one is given its preferred height
        int gap = Math.max(getVgap(), 0);

        for (int i = 0; i < components.length; i++)
        {
            // Visibility is not checked, so hidden children still take up their height and a gap.
            Dimension dim = components[i].getPreferredSize();

            if ((gap > 0) && (i > 0))
            {
                // do not add gap to first component
                bounds.y += gap;
            }

            components[i].setBounds(bounds.x, bounds.y, bounds.width,
                dim.height);
            bounds.y += dim.height;
        }
    }

    /**
     * Calculates the maximum size dimensions for the specified container, given
     * the components it contains.
     * 
     * @param parent
     *            the target container
     * @return a Dimension
     * @see java.awt.Component#getMaximumSize
     * @see LayoutManager2
     */
    public Dimension maximumLayoutSize(Container parent)
    {
        return getSize(parent, MAXIMUM);
    }

    /**
     * Calculates the minimum size dimensions for the specified container, given
     * the components it contains.
     * 
     * @param parent
     *            the target container
     * @return a Dimension
     * @see java.awt.Component#getMinimumSize
     * @see LayoutManager2
     */
    public Dimension minimumLayoutSize(Container parent)
    {
        return getSize(parent, MINIMUM);
    }

    /**
     * Calculates the preferred size dimensions for the specified container,
     * given the components it contains.
     * 
     * @param parent
     *            the target container
     * @return a Dimension
     * @see java.awt.Component#getPreferredSize
     * @see LayoutManager2
     */
    public Dimension preferredLayoutSize(Container parent)
    {
        return getSize(parent, PREFERRED);
    }

    /**
     * Removes the specified component from the layout.
     * 
     * @param comp
     *            the component to remove
     */
    public void removeLayoutComponent(Component comp)
    {
        if (!(comp instanceof JWindowShade))
        {
            // Removing a non-shade also throws, and a null component fails at getClass().
            throw new IllegalArgumentException(comp.getClass().getName());
        }
    }

    /**
     * Return the layout manager representation according to the which argument.
     * 
     * @param parent
     *            the target container
     * @param which
     *            a dimension type
     * @return a Dimension calculated from the which argument
     */
    protected Dimension getSize(Container parent, int which)
    {
        // Width is that of the widest child. Height is the sum of the heights plus one gap between
        // each pair. Example: preferred heights 20, 30 and 40 and widths 100, 150 and 120 with gap
        // 5 give 150 by 100.
        Dimension size = new Dimension();
        Component[] components = parent.getComponents();

        if (components == null)
        {
            return size;
        }

        // Accumulate the component sizes of the requested type
        int gap = Math.max(getVgap(), 0);

        for (int i = 0; i < components.length; i++)
        {
            Dimension dim;
            switch (which)
            {   
            case MAXIMUM:
                dim = components[i].getMaximumSize();
                break;

            case MINIMUM:
                dim = components[i].getMinimumSize();
                break;

            default:
                dim = components[i].getPreferredSize();
                break;
            }
            size.width = Math.max(size.width, dim.width);
            size.height += dim.height;

            // Skipping the first child gives n children n - 1 gaps, matching layoutContainer.
            if ((gap > 0) && (i > 0))
            {
                // do not add a gap to the first component
                size.height += gap;
            }
        }

        return size;
    }
}
