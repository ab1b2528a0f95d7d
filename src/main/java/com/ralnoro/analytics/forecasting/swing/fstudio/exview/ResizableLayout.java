package com.ralnoro.analytics.forecasting.swing.fstudio.exview;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;

/** 
 * Layout manager that sets each component to its preferred height and the containers width.
 * Places each child below the other.
 * 
 * Extra vertical space is stored on the bottom (also specified behavior of BoxLayout)
 */
public class ResizableLayout implements LayoutManager2
{
	// Used in getSize
	private static final int    PREFERRED   = 0;
	private static final int    MAXIMUM     = 1;
	private static final int    MINIMUM     = 2;
	
	// Vertical gap between components
	private int					_vGap;
	
	/// Constructors
	
	/**
	 * Constructor
	 * Creates with no vertical gap
	 */
	public ResizableLayout()
	{
		// A layout built this way stacks children with no space between them.
		this(0);
	}
	
	/**
	 * Constructor
	 *
	 * @param    vgap        vertical gap
	 */
	public ResizableLayout(int vgap)
	{
		// Store the input
		setVgap(vgap);
	}

	/// Mutators
	
	/**
	 * Sets the sal vertical gap value of this object
	 *
	 * @param    vgap        vertical gap
	 */
	public void setVgap(int vgap)
	{
		_vGap = vgap;
	}
	
	/// Accessors
	
	/**
	 * Returns sal vertical gap of this object
	 *
	 */
	public int getVgap()
	{
		return _vGap;
	}
	
	
	/**
	 * This layout manager only accepts components that are instances of Collapsible.
	 * The constraints are ignored.
	 */
	public void addLayoutComponent(Component comp, Object constraints)
	{
		// Only the type is checked and nothing is stored, because layoutContainer and getSize read
		// the children straight from the container. Any other component is rejected with its class
		// name as the message.
		if (!(comp instanceof Collapsible))
			throw new IllegalArgumentException(comp.getClass().getName());
	}
	
	/// LayoutManager implements:
	
	// Delegates to addLayoutComponent(Component, Object)
	public void addLayoutComponent(String name, Component comp)
	{
	    // The name is passed on as the constraints, which are ignored.
	    addLayoutComponent(comp, name);
	}
	
	public float getLayoutAlignmentX(Container target)
	{
		// Both alignments are 0.5, which centres this container along each axis when a parent
		// layout aligns it.
		return 0.5f;
	}
	
	public float getLayoutAlignmentY(Container target)
	{
		return 0.5f;
	}
	
	// Doesn't do anything
	public void invalidateLayout(Container target)
	{
	}
	
	/**
	 * Lays out the container and it's children 
	 * according this layout manager's specifications.
	 */
	public void layoutContainer(Container container)
	{
	    // Children are placed top to bottom in the container's component order. The container's
	    // height is never used to clip them, so extra height stays empty below the last child, and
	    // children that do not fit extend past the bottom.
	    Component[] children = container.getComponents();
	    if (children == null)
	    {
	        return;
	    }
	    
	    // Set the bounding rectangle
	    // Use all the container size
	    
	    Insets      insets = container.getInsets();
	    // The content area is the container size less the insets. For a 300x200 container with
	    // insets of 5 on each side, this gives x=5, y=5, width=290 and height=190.
	    Rectangle   bounds = new Rectangle(container.getSize());
	    bounds.x      += insets.left;
	    bounds.y      += insets.top;
	    bounds.width  -= insets.left + insets.right;
	    bounds.height -= insets.top + insets.bottom;
	    
        // Get vertical gap (positive)
    	int vgap = Math.max(getVgap(), 0);

	    // Layout all the components using their preferred height and the full width
	    for (int i = 0; i < children.length; ++i)
	    {
            // Calculate the dimensions for this component
            Dimension dim = children[i].getPreferredSize();
            
            // Increment the y value by the vgap (if not the first)
            if (vgap > 0 && i > 0)
                bounds.y += vgap;
                
            // Set the bounds for this component
            children[i].setBounds(bounds.x,
                                  bounds.y,
                                  bounds.width,
                                  dim.height);
            // Increment the y value by the component's height
            bounds.y += dim.height;
	    }
	}
	
	/// LayoutManager2 implements:
	
	/**
	 * Calculates the maximumLayoutSize of the container
	 */
	public Dimension maximumLayoutSize(Container container)
	{
		return getSize(container, MAXIMUM);
	}
	
	/**
	 * Calculate the minimumLayoutSize of the container
	 */
	public Dimension minimumLayoutSize(Container container)
	{
		return getSize(container, MINIMUM);
	}
	
	/**
	 * Calculate the preferredLayoutSize of the container
	 */
	public Dimension preferredLayoutSize(Container container)
	{
		return getSize(container, PREFERRED);
	}
	
	/**
	 * Rejects components that are not instances of Collapsible.
	 */
	public void removeLayoutComponent(Component component)
	{
		// Removal only checks the type, since no per-component state is kept.
		if (!(component instanceof Collapsible))
			throw new IllegalArgumentException(component.getClass().getName());
	}

	/// Protected methods
	
	/**
	 * Calculates the size of the container based on the flag.
	 *
	 * @param    container    the container
	 * @param    which        one of MAXIMUM, MINIMUM, PREFERRED
	 * @return               the target size
	 */
	protected Dimension getSize(Container container, int which)
	{
		Dimension size = new Dimension();
		
		// Cycle through all the child components
		
		Component[] children = container.getComponents();
	    if (children == null)
	    {
	        return size;
	    }

		// Get vertical gap (positive)
		int vgap = Math.max(getVgap(), 0);

		// Summarize the dimensions of the 
		// components into size as per the size flag 
		for (int i = 0; i < children.length; ++i)
		{
			// Get the correct dimension
			Dimension dim;
			// Any value other than MAXIMUM or MINIMUM falls through to the preferred size.
			switch (which)
			{
				case MAXIMUM:
				    dim = children[i].getMaximumSize();
				    break;
				case MINIMUM:
				    dim = children[i].getMinimumSize();
				    break;
				default:
				    dim = children[i].getPreferredSize();
				    break;
			}
			
			// The width is the max
			size.width = Math.max(size.width, dim.width);
			
			// The height is the sum of all the rest
			size.height += dim.height;

			// The gap goes only between children, so n children add n-1 gaps. With heights 20, 30
			// and 40 and vgap 5, the height is 90 + 10 = 100. The width is the widest child.
			if (vgap > 0 && i > 0)
				size.height += vgap;
		}

		// Add the container's insets
		Insets insets = container.getInsets();
		size.width  += insets.left + insets.right;
		size.height += insets.top + insets.bottom;

		// Return the summary
		return size;
	}
}
