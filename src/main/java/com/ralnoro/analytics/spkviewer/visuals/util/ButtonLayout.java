package com.ralnoro.analytics.spkviewer.visuals.util;

import com.ralnoro.analytics.spkviewer.visuals.VisualUtilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.Hashtable;

/**
 * A layout manager for laying out components in a single horizontal row that is
 * more flexible than <code>FlowLayout</code> but is also easier to use than
 * <code>GridBagLayout</code>. The manager includes features of
 * <code>FlowLayout</code>, <code>GridBagLayout</code>, and
 * <code>BoxLayout</code>.
 * 
 * A <code>setJustification(int j)</code> method is included to justify
 *  horizontally components to the left or the right of the remainder space if any.
 *  Components are centered vertically.
 *  
 *   Following is an example on how to use this layout.
 *    
 *  <code>
 * 	ButtonLayout mgr = new ButtonLayout();
 *	Container con = new Container();
 *	con.setLayout(mgr);
 *	con.add(c1, new Integer(1));
 *	con.add(c2, new Float(0.3));
 *	con.add(c3, null);
 *	con.add(c4, new Float(0.25));
 *	con.add(c5, new Float(0.4));
 * </code>
 * 
 */
public class ButtonLayout implements LayoutManager2
{
	public static final String RB_KEY = "ButtonLayout.";

	/**
	 * A special constraint object that gives the component the right hand
	 * space not used by other components. Only one component can use this value.
	 * 
	 */
	public static final String REMAINDER = "Remainder";

	/**
	 * Stores the mapping of components in the layout to their space requests:
	 * 
	 * <pre>
	 * 
	 * Component -&gt; REMAINDER: Remainder space - take any space not used by other components.
	 * Component -&gt; Float: Percent remainder space request - percentage of the remaining space to take for a component.
	 * Component -&gt; Integer: Exact specified space request - component is requesting exactly this number of pixels on the right (a null constraint is stored as 0).
	 *  
	 * </pre>
	 *  
	 */
	protected Hashtable spaceRequestTable;

	/** Actual right hand space allocated for each component. */
	protected Hashtable rightSpaceTable;

	/** Stores the component that is set to use the remainder space. */
	protected Component remainderComponent;

	/**
	 * Stores the alignment of components within the container when the
	 * available space taken up by components is less than the container bounds.
	 */
	protected int justify = Orientations.RIGHT;

	/**
	 * Stores the total amount of remaining percentage space. This decreases
	 * whenever a new component uses some percentage of space.
	 */
	protected float remainingPercentSpace = 1.0f;

	/** Constructs a new <code>ButtonLayout</code>. */
	public ButtonLayout()
	{

		spaceRequestTable = new Hashtable();
		rightSpaceTable = new Hashtable();
	}

	/**
	 * Passes call on to
	 * <code>addLayoutComponent(Component comp, Object constraint)</code>.
	 * 
	 */
	public void addLayoutComponent(String s, Component comp)
	{
		addLayoutComponent(comp, s);
	}

	/**
	 * Adds the specified component to the layout, using the specified
	 * constraint object. Only the keyword <code>REMAINDER</code> is a
	 * <code>String</code> constraint supported. <code>Float</code> values
	 * should be between 0.0 to 1.0, inclusive and should specify space as
	 * percentages of remaining space. <code>Integer</code> constraints are for
	 * specifying explicit space widths measured in pixels.
	 * 
	 */
	public void addLayoutComponent(Component comp, Object constraint)
	{
		// The tree lock guards the request tables, as AWT does for container changes.
		synchronized (comp.getTreeLock())
		{
			if (constraint == null)
			{
				// A null constraint is stored as an exact request of 0 pixels. The component then
				// gets no share of the free space.
				spaceRequestTable.put(comp, 0);
			}
			else if (constraint instanceof Integer)
			{
				if (((Integer) constraint).intValue() < 0)
				{
					throw new IllegalArgumentException(
							VisualUtilities.RB.getString("negativeConstraintValue.ex.txt"));
				}

				spaceRequestTable.put(comp, constraint);
			}
			else if (constraint instanceof Float)
			{
				if (((Float) constraint).floatValue() < 0 || ((Float) constraint).floatValue() > 1)
				{
					throw new IllegalArgumentException(
							VisualUtilities.RB.getString("invalidFloatConstraint1.ex.txt"));
				}
				// Percentages are cumulative. After 0.3 and 0.4, only 0.3 is left, so a 0.5
				// request throws.
				if (((Float) constraint).floatValue() > remainingPercentSpace)
				{
					throw new IllegalArgumentException(
							VisualUtilities.RB.getString("invalidFloatConstraint2.ex.txt"));
				}

				// The share is only given back by removeLayoutComponent. To change a constraint,
				// use setConstraint, which removes the component first.
				remainingPercentSpace -= ((Float) constraint).floatValue();
				spaceRequestTable.put(comp, constraint);
			}
			else if (constraint instanceof String)
			{
				if (!constraint.equals(REMAINDER))
				{
					throw new IllegalArgumentException(
							VisualUtilities.RB.getString("illegalConstraintValue.ex.txt"));
				}

				// Only one component may hold REMAINDER. The previous holder is demoted to an
				// exact request of 0.
				if (remainderComponent != null)
				{
					spaceRequestTable.remove(remainderComponent);
					spaceRequestTable.put(remainderComponent, 0);
				}

				remainderComponent = comp;
				spaceRequestTable.put(comp, constraint);
			}
			else
			{
				throw new IllegalArgumentException(
						VisualUtilities.RB.getString("illegalConstraintObject.ex.txt"));
			}
		}
	}

	/**
	 * Removes the specified component from the layout. Also readjusts the
	 * remaining percentage space if the component has a percentage space
	 * constraint.
	 * 
	 */
	public void removeLayoutComponent(Component comp)
	{
		synchronized (comp.getTreeLock())
		{
			Object o = spaceRequestTable.get(comp);
			// Returns the component's percentage to the pool so later Float requests can use it.
			if (o instanceof Float)
			{
				remainingPercentSpace += ((Float) o).floatValue();
			}
			if (comp == remainderComponent)
				remainderComponent = null;
			spaceRequestTable.remove(comp);
			rightSpaceTable.remove(comp);
		}
	}

	/** Returns preferred size of specified container. */
	public Dimension preferredLayoutSize(Container parent)
	{
		synchronized (parent.getTreeLock())
		{
			Insets insets = parent.getInsets();

			int n = parent.getComponentCount();
			int width = 0;
			int height = 0;

			for (int i = 0; i < n; i++)
			{
				Component c = parent.getComponent(i);
				Dimension d = c.getPreferredSize();
				Object sr = spaceRequestTable.get(c);

				// Preferred width is the sum of the preferred widths plus the exact requests.
				// Percent and remainder requests add nothing. Example: two 80 px buttons, one with
				// Integer 10, give 170 plus the insets.
				if (sr instanceof Integer)
					width += ((Integer) sr).intValue();
				width += d.width;
				int h = d.height;
				if (h > height)
					height = h;
			}

			return new Dimension(insets.left + insets.right + width, insets.top + insets.bottom + height);
		}
	}

	/** Returns minimum size of specified container. */
	public Dimension minimumLayoutSize(Container parent)
	{
		synchronized (parent.getTreeLock())
		{
			Insets insets = parent.getInsets();

			int n = parent.getComponentCount();
			int width = 0;
			int height = 0;

			for (int i = 0; i < n; i++)
			{
				Component c = parent.getComponent(i);
				Dimension d = c.getMinimumSize();
				Object sr = spaceRequestTable.get(c);

				if (sr instanceof Integer)
					width += ((Integer) sr).intValue();
				width += d.width;
				int h = d.height;
				if (h > height)
					height = h;
			}

			return new Dimension(insets.left + insets.right + width, insets.top + insets.bottom + height);
		}
	}

	/**
	 * Lays out the container using the currently set justification and the
	 * present request for spaces by components.
	 * 
	 */
	public void layoutContainer(Container parent)
	{
		synchronized (parent.getTreeLock())
		{
			int remainderSpace = 0;
			Insets insets = parent.getInsets();
			int n = parent.getComponentCount();

			if (n == 0)
				return;

			// Free space starts as the inner width. The steps below first take out the preferred
			// widths, then the exact requests.
			int rightSpace = parent.getSize().width - (insets.left + insets.right);
			int componentWidthSum = 0;
			int heightSpace = parent.getSize().height - (insets.top + insets.bottom);
			int xposn = insets.left;

			// Sum the preferred widths of all components.
			for (int i = 0; i < n; i++)
			{
				Component c = parent.getComponent(i);
				Dimension d = c.getPreferredSize();
				componentWidthSum += d.width;
			}

			rightSpace -= componentWidthSum;

			// Need to grab all exact space requests first so that other
			// requests will not be available to use what is already
			// allocated to others.
			for (int i = 0; i < n; i++)
			{
				Component c = parent.getComponent(i);
				Object o = spaceRequestTable.get(c);

				if (o instanceof Integer)
				{
					rightSpaceTable.put(c, o);
					rightSpace -= ((Integer) o).intValue();
				}
			}

			// Example: inner width 500, preferred widths 300 and one Integer 20 leave 180. A Float
			// 0.25 gets 45, and 0.75 of 180 gives a remainder of 135.
			if (rightSpace > 0)
			{

				double tempPercentSpace = 1;

				// Calculate right hand space allocation for components that
				// are requesting
				// a percentage.
				for (int i = 0; i < n; i++)
				{
					Component c = parent.getComponent(i);
					Object o = spaceRequestTable.get(c);

					if (o instanceof Float)
					{
						int rhs = (int) (((Float) o).floatValue() * (float) rightSpace);
						rightSpaceTable.put(c, rhs);
						tempPercentSpace -= ((Float) o).floatValue();
					}
				}

				// The remainder is computed from the Floats of components in this container, not
				// from remainingPercentSpace.
				remainderSpace = (int) (tempPercentSpace * (double) rightSpace);

				// Set the remaining space to the component that has
				// requested this.
				if (remainderComponent != null)
					rightSpaceTable.put(remainderComponent, remainderSpace);

			}
			else
			{

				// No space left: percentage and remainder requests get no
				// right space.
				for (int i = 0; i < n; i++)
				{
					// With no free space, the exact requests are still applied, so components can
					// run past the right edge.
					Component c = parent.getComponent(i);
					Object o = spaceRequestTable.get(c);

					if (o instanceof Float || o instanceof String)
						rightSpaceTable.put(c, 0);
				}

			}

			for (int i = 0; i < n; i++)
			{
				Component c = parent.getComponent(i);
				Dimension d = c.getPreferredSize();
				int cwidth = d.width;
				int cheight = d.height;
				// Components keep their preferred size and are centered vertically. A component
				// taller than the space starts above insets.top.
				int yposn = (heightSpace - cheight) / 2 + insets.top;

				// With no remainder component and RIGHT justification, the leftover space goes
				// before the first component, which pushes the row to the right. With LEFT, it is
				// left unused at the end.
				if ((i == 0) && (remainderComponent == null) && (justify == Orientations.RIGHT))
					xposn += remainderSpace;

				c.setBounds(xposn, yposn, cwidth, cheight);

				// Every branch above has filled an entry for each request kind. Exact requests,
				// Floats and REMAINDER all have a value here.
				int rhs = ((Integer) rightSpaceTable.get(c)).intValue();

				xposn += cwidth + rhs;
			}
		}
	}

	/** Returns the maximum layout size to be Integer.MAX_VALUE */
	public Dimension maximumLayoutSize(Container target)
	{
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	/** Returns a constant 0.5f. */
	public float getLayoutAlignmentX(Container parent)
	{
		return 0.5f;
	}

	/** Returns a constant 0.5f. */
	public float getLayoutAlignmentY(Container parent)
	{
		return 0.5f;
	}

	/** Does nothing; no layout information is cached. */
	public void invalidateLayout(Container target)
	{
	}

	/**
	 * Sets the justification of the components within the remaining space.
	 * 
	 * @param align
	 *            Determines justification of component. Valid values are <code>Orientations.LEFT</code>
	 *            or <code>Orientations.RIGHT</code>.
	 */
	public void setJustification(final int align)
	{
		if (align != Orientations.LEFT && align != Orientations.RIGHT)
		{
			throw new IllegalArgumentException(
					VisualUtilities.RB.getString("invalidJustificationValue.ex.txt"));
		}

		justify = align;
	}

	/**
	 * Sets the constraint for the specified component in the layout. The old
	 * constraint is replaced by removing the component and adding it again
	 * with the new constraint.
	 * 
	 */
	public void setConstraint(Component comp, Object constraint)
	{
		synchronized (comp.getTreeLock())
		{
			// Components this layout does not know are ignored. It does not add them.
			if (spaceRequestTable.containsKey(comp))
			{
				removeLayoutComponent(comp);
				addLayoutComponent(comp, constraint);
			}
		}
	}

	/**
	 * Gets the constraint object last applied for the component in this layout.
	 * For a <code>Component</code> this layout has never seen, this method
	 * returns null.
	 * 
	 */
	public Object getConstraint(Component c)
	{
		// For a component added with a null constraint, this returns Integer 0, not null.
		return spaceRequestTable.get(c);
	}
}
