package com.ralnoro.analytics.risk.c_swing.components;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;

/**
    A simple and specific layout manager for laying out two components on each
    side of a divider. The divider is itself a component and may contain user
    interface elements such as buttons and labels. The divider is centred in
    the layout area at its preferred size and the two main components share
    the remaining space on each side of it. If there is no divider component,
    the two main components are split in half.

    The size returned by this layout manager is the sum of the maximum,
    minimum or preferred sizes of the included components along the split
    plus the gaps. This manager has a default orientation of horizontal
    split. Layout components should be added to the container using
    one of the keys defined in this class.

    <p>The constraints are as follows :

    <ul>
        <li>null - fills the first main component, then the second main
        component, then the divider, whichever is still empty.</li>

        <li>TOP or LEFT - The <code>String</code> used for adding the first
        main component.
        </li>

        <li>BOTTOM or RIGHT - The <code>String</code> used for adding the
        second main component.
        </li>

        <li>DIVIDER - The <code>String</code> used for adding the divider
        component.
        </li>
    </ul>

    Any other constraint causes an <code>IllegalArgumentException</code>.
 */

public class SplitLayout
    implements LayoutManager2
{

	/**
	 * TOP and LEFT name the same slot, as do BOTTOM and RIGHT, so the same keys work in either
	 * orientation.
	 */
	public static final String	TOP = "TOP";
	public static final String	BOTTOM = "BOTTOM";
	public static final String	LEFT = "LEFT";
	public static final String	RIGHT = "RIGHT";
	public static final String	DIVIDER = "DIVIDER";

	/**
	 * Only these two values pass setOrientation.
	 */
	public static final int HORIZONTAL_SPLIT = 1;
	public static final int VERTICAL_SPLIT = 0;

	/**
	 * These select which component size getLayoutSize sums.
	 */
	private static final int MINIMUM = 0;
	private static final int MAXIMUM = 1;
	private static final int PREFERRED = 2;

	/**
	 * Slot 0 is the first component, 1 the divider and 2 the second, which is their order along
	 * the split. getLayoutSize depends on this order.
	 */
	private Component[] _components = new Component[3];
	private int	_orientation,
			_hGap,
			_vGap;

// ----------------------------------------------------------------------------
// 			Construction
// ----------------------------------------------------------------------------
/**
	Invokes this(HORIZONTAL_SPLIT,-1,-1)
 */
	public SplitLayout(
	)
	{
		// A gap of -1 is clamped to 0 by the setters.
		this( HORIZONTAL_SPLIT, -1, -1 );
	}

/**
	Invokes this(orientation,-1,-1)
 */
	public SplitLayout(
		int orientation
	)
	{
		this( orientation, -1, -1 );
	}

/**
	Invokes this(HORIZONTAL_SPLIT,hGap,vGap)
 */
	public SplitLayout(
		int	hGap,
		int	vGap
	)
	{
		this( HORIZONTAL_SPLIT, hGap, vGap );
	}

/**
	Constructs a layout manager with the specified orientation and
	horizontal and vertical gaps. The two main components will be 
	placed side by side if the orientation is HORIZONTAL_SPLIT and
	one above the other if the orientation is VERTICAL_SPLIT.
	<p>
	@param	orientation			The split type
	@param	hGap				The horizontal gap.
	@param	vGap				The vertical gap.
 */
	public SplitLayout(
		int	orientation,
		int	hGap,
		int	vGap
	)
	{
		setOrientation( orientation );
		setHgap(hGap);
		setVgap(vGap);
	}

/**
	Sets the orientation of the split layout. When this orientation is 
	HORIZONTAL_SPLIT the components will be placed side by side. When it is
	VERTICAL_SPLIT, a vertical split will be used and the components will be 
	placed one above the other. If the orientation is out of range an 
	<code>IllegalArgumentException</code> is thrown.
	<p>
	@param	orientation	the orientation HORIZONTAL_SPLIT or VERTICAL_SPLIT
 */
	public void setOrientation(
		int	orientation
	)
	{
		if ( orientation != HORIZONTAL_SPLIT
				&& orientation != VERTICAL_SPLIT )
		{
			throw new IllegalArgumentException( String.valueOf( orientation ));
		}

		_orientation = orientation;
	}

/**
	Returns the orientation of the split layout.
	<p>
	@return		The split's orientation (HORIZONTAL_SPLIT or VERTICAL_SPLIT).
 */
	public int getOrientation(
	)
	{
		return _orientation;
	}

/**
	Returns the horizontal gap in pixels.
	<p>
	@return		The horizontal gap in pixels
 */
	public int getHgap(
	)
	{
		return _hGap;
	}

/**
	Returns the vertical gap in pixels.
	<p>
	@return		The vertical gap in pixels
 */
	public int getVgap(
	)
	{
		return _vGap;
	}

/**
	Sets the horizontal gap of this layout. Negative values are treated
	as 0.
	<p>
	@param	hGap	The horizontal gap.
 */
	public void setHgap(
		int	hGap
	)
	{
		_hGap = Math.max( 0, hGap );
	}

/**
	Sets the vertical gap of this layout. Negative values are treated
	as 0.
	<p>
	@param	vGap	The vertical gap.
 */
	public void setVgap(
		int	vGap
	)
	{
		_vGap = Math.max( 0, vGap );
	}

// ----------------------------------------------------------------------------
// 			LayoutManager2 implementation
// ----------------------------------------------------------------------------
/*
	Adds the specified component to the layout using the following rules :
	<p>
	<ol>
	<li>null - the first empty slot of: first main component, second main
	component, divider
	<li>"TOP" or "LEFT" - The first main component
	<li>"BOTTOM" or "RIGHT" - The second main component
	<li>"DIVIDER" - The divider component
	@param comp		The component to be added
	@param constraints	The position of the component
 */
	public void addLayoutComponent(
		Component	comp,
		Object		constraints
	)
	{
		// equals is called on the constant, so a null constraint falls through to its own branch.
		// A component added to a filled slot replaces the previous one, which stays in the
		// container but is no longer laid out.
		if ( TOP.equals( constraints ) || LEFT.equals( constraints ))
		{
			_components[0] = comp;
		}
		else if ( BOTTOM.equals( constraints ) || RIGHT.equals( constraints ))
		{
			_components[2] = comp;
		}
		else if ( DIVIDER.equals( constraints ))
		{
			_components[1] = comp;
		}
		else if ( constraints == null )
		{
			// When all three slots are filled, the component is ignored.
			if ( _components[0] == null )
			{
				_components[0] = comp;
			}
			else if ( _components[2] == null )
			{
				_components[2] = comp;
			}
			else if ( _components[1] == null )
			{
				_components[1] = comp;
			}
		}
		else
		{
			throw new IllegalArgumentException( String.valueOf( constraints ));
		}
	}

/**
	Adds the component using the name as its constraint.
 */
	public void addLayoutComponent(
		String		name,
		Component	comp
	)
	{
		// A null name behaves like a null constraint.
		addLayoutComponent( comp, name );
	}

/**
	Not supported. Always returns 0.5.
 */
	public float getLayoutAlignmentX(
		Container	target		// ignored
	)
	{
		return 0.5f;
	}

/**
	Not supported. Always returns 0.5.
 */
	public float getLayoutAlignmentY(
		Container	target		// ignored
	)
	{
		return 0.5f;
	}

/**
	Not supported.
 */
	public void invalidateLayout(
		Container	target		// ignored
	)
	{
	}

/**
	Implements the interface method to lay out the specified container.
	The container should specify one of the following constraints when
	adding components :
	<p>
	<ol>
	<li>"TOP" or "LEFT" - The first main component
	<li>"BOTTOM" or "RIGHT" - The second main component
	<li>"DIVIDER" - The divider component
	@param parent	the component that is being laid out
 */
	public void layoutContainer(
		Container	parent
	)
	{
		// The layout area is the container's size minus its insets.
		Rectangle main = new Rectangle( parent.getSize() );
		Insets insets = parent.getInsets();

		main.x += insets.left;
		main.y += insets.top;
		main.width -= insets.left + insets.right;
		main.height -= insets.top + insets.bottom;

		int hGap = getHgap();
		int vGap = getVgap();
		Rectangle divider;

		switch( getOrientation() )
		{
		case HORIZONTAL_SPLIT:
			divider = new Rectangle();
			// The divider is centred at its preferred width. For example, a width of 400, a
			// divider of 20 and an hGap of 5 give a divider at x=190, a first component 185 wide,
			// and a second component starting at x=215 and 185 wide.
			divider.x = main.x + main.width / 2;
			divider.y = main.y;
			divider.height = main.height;

			// Without a divider, its width stays 0 at the centre, so the two sides split the area
			// in half, each less one gap.
			if ( _components[1] != null )
			{
				Dimension d = _components[1].getPreferredSize();

				divider.width = d.width;
				divider.x -= d.width / 2;
				_components[1].setBounds( divider );
			}

			if ( _components[0] != null )
			{
				_components[0].setBounds( main.x, main.y,
					divider.x - main.x - hGap, main.height );
			}

			if ( _components[2] != null )
			{
				_components[2].setBounds( divider.x + divider.width + hGap, 
					main.y, main.x + main.width - (divider.x + divider.width + hGap), 
					main.height );
			}
			break;

		// Any orientation other than HORIZONTAL_SPLIT is VERTICAL_SPLIT, since setOrientation
		// rejects everything else.
		default:
			divider = new Rectangle();
			divider.x = main.x;
			// Same centring as the horizontal case, applied to heights and vGap.
			divider.y = main.y + main.height / 2;
			divider.width = main.width;

			if ( _components[1] != null )
			{
				Dimension d = _components[1].getPreferredSize();

				divider.height = d.height;
				divider.y -= d.height / 2;
				_components[1].setBounds( divider );
			}

			if ( _components[0] != null )
			{
				_components[0].setBounds( main.x, main.y, main.width,
					divider.y - main.y - vGap );
			}

			if ( _components[2] != null )
			{
				_components[2].setBounds( main.x, divider.y + divider.height + 
					vGap, main.width, main.y + main.height -
					(divider.y + divider.height + vGap) );
			}
			break;
		}
	}

/**
	Implements the interface method to calculate the maximum layout size.
	<p>
	@param	target	The <code>Container</code> to calculate the 
				maximum layout size for.
	@return	The maximum size as <code>Dimension</code>
 */
	public Dimension maximumLayoutSize(
		Container	target
	)
	{
		return getLayoutSize( target, MAXIMUM );
	}

/**
	Implements the interface method to calculate the minimum layout size.
	<p>
	@param	target	The <code>Container</code> to calculate the 
				minimum layout size for.
	@return	The minimum size as <code>Dimension</code>
 */
	public Dimension minimumLayoutSize(
		Container	target
	)
	{
		return getLayoutSize( target, MINIMUM );
	}

/**
	Implements the interface method to calculate the preferred layout size.
	<p>
	@param	target	The <code>Container</code> to calculate the 
				preferred layout size for.
	@return	The preferred size as <code>Dimension</code>
 */
	public Dimension preferredLayoutSize(
		Container	target
	)
	{
		return getLayoutSize( target, PREFERRED );
	}

/**
	Implements the interface method to remove a single component.
	<p>
	@param comp	The <code>Component</code> to remove from the layout.
 */
	public void removeLayoutComponent(
		Component	comp
	)
	{
		// Only the first slot holding comp is cleared.
		for ( int i = 0; i < _components.length; i++ )
		{
			if ( _components[i] == comp )
			{
				_components[i] = null;
				break;
			}
		}
	}

// ----------------------------------------------------------------------------
//			Support Methods
// ----------------------------------------------------------------------------
/**
	Returns a size representing the min, max or preferred size of
	all of the components added to this layout: the sum of the component
	sizes along the split plus the gaps, the largest component size across
	the split, plus the container's insets. Only the preferred size is used
	for the divider. 
	<p>
	@param	parent		The container for which a size is required.
	@param	which		The size type : either MAXIMUM, MINIMUM or PREFERRED
	@return	The desired layout size.
 */
	private Dimension getLayoutSize(
		Container	parent,
		int		which
	)
	{
		// Entries line up with the slots in _components; a null entry means an empty slot.
		Dimension dim[] = new Dimension[3];

		for ( int i = 0; i < _components.length; i++ )
		{
			if ( _components[i] != null )
			{
				// The divider always uses its preferred size, which matches layoutContainer giving
				// it exactly that size along the split.
				if ( i == 1 )
				{
					dim[i] = _components[i].getPreferredSize();
					continue;
				}

				switch( which )
				{
				case MINIMUM:
					dim[i] = _components[i].getMinimumSize();
					break;

				case MAXIMUM:
					dim[i] = _components[i].getMaximumSize();
					break;

				default:
					dim[i] = _components[i].getPreferredSize();
					break;
				}
			}
		}

		Dimension size = new Dimension();	
		int hGap = getHgap();
		int vGap = getVgap();

		for ( int i = 0; i < dim.length; i++ )
		{
			if ( dim[i] != null )
			{
				switch( getOrientation() )
				{
				case HORIZONTAL_SPLIT:
					size.width += dim[i].width;
					// A gap is added before every present slot after slot 0, and two before slot 2
					// when there is no divider. For example, widths
					// of 100, 20 and 100 with an hGap of 5 give 230.
					size.width += i > 0 ? ( i == 2 && dim[1] == null ? 2 * hGap : hGap ) : 0;	
					// Across the split, the tallest component decides the height.
					size.height = Math.max( size.height, dim[i].height );
					break;

				default:
					size.height += dim[i].height;
					size.height += i > 0 ? ( i == 2 && dim[1] == null ? 2 * vGap : vGap ) : 0;	
					size.width = Math.max( size.width, dim[i].width );
					break;
				}
			}
		}

		Insets insets = parent.getInsets();

		// Insets are added once at the end, outside the component sum.
		size.width += insets.left + insets.right;	
		size.height += insets.top + insets.bottom;

		return size;
	}

} // end class SplitLayout_________________________________________________
