/*
 * Lays out components in one row or one column, giving every component the same size: the largest
 * preferred width and largest preferred height among them. The anchor places the block along that
 * row or column: EAST at the end, WEST at the start, anything else centered, with NORTH folded
 * into WEST and SOUTH into EAST. _componentSize caches the common size; adding a component grows
 * it, while removal and invalidateLayout recount it from the whole list, and layoutContainer and
 * preferredLayoutSize read it. Negative gaps default to 5 between components and 0 across the row
 * or column.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ButtonLayout
	implements LayoutManager2
	{
	/**
	 * Anchor values; NORTH and SOUTH are never stored, because setAnchor maps them to WEST and
	 * EAST.
	 */
	public static final int NORTH				= 1;
	public static final int SOUTH				= 5;
	public static final int EAST				= 3;
	public static final int WEST				= 7;
	public static final int CENTER				= 0;
	
	public static final int HORIZONTAL			= 0;
	public static final int VERTICAL			= 1;
	
	private int _anchor;
	private int _orientation;
	private Dimension _componentSize;
	/**
	 * Null until the first component is added; _componentSize is created by that same add.
	 */
	private List _components;
	private int _hGap, _vGap;
	
	public ButtonLayout()
		{
		this(CENTER);
		}
	
	public ButtonLayout(int anchor)
		{
		this(anchor, -1, -1);
		}
	
	public ButtonLayout(int anchor, int hGap, int vGap)
		{
		// Passing -1 as orientation makes getOrientation fall back to HORIZONTAL.
		this(anchor, -1, hGap, vGap);
		}
	
	public ButtonLayout(int anchor, int orientation)
		{
		this(anchor, orientation, -1, -1);
		}
	
	public ButtonLayout(int anchor, int orientation, int hGap, int vGap)
		{
		setAnchor(anchor);
		setOrientation(orientation);
		setHgap(hGap);
		setVgap(vGap);
		}
	
	protected Dimension getPreferredSize()
		{
		Dimension dim= new Dimension();
		int hGap		= getHgap();
		int vGap		= getVgap();
		
		int count		= _components == null? 0 : _components.size();
		
		// Example: three buttons of common size 80x25 in a row with default gaps (hGap 5, vGap 0)
		// give 3*80 + 2*5 = 250 wide and 25 + 2*0 = 25 high; the cross-axis gap is counted on both
		// sides.
		if (_componentSize != null && count > 0)
			{
			if (getOrientation() == HORIZONTAL)
				{
				dim.width	= count * _componentSize.width;
				dim.width	+= count > 1? (count-1)*hGap : 0;
				dim.height	= _componentSize.height + (2 * vGap);
				}
			else
				{
				dim.height	= count * _componentSize.height;
				dim.height	+= count > 1? (count-1)*vGap : 0;
				dim.width	= _componentSize.width + (2 * hGap);
				}
			}
		
		return dim;
		}
	
	protected void update(Component comp)
		{
		if (_components != null)
			{
			// One added component can only widen the cached size. The full recount in the else
			// branch runs on the first add, when no cache exists yet, on removal and on
			// invalidateLayout, and it can also shrink the size.
			if (comp != null && _componentSize != null)
				{
				Dimension size= comp.getPreferredSize();
				_componentSize.width = Math.max(_componentSize.width, size.width);
				_componentSize.height = Math.max(_componentSize.height, size.height);
				}
			else
				{
				Iterator iter= _components.iterator();
				_componentSize = new Dimension();
				while(iter.hasNext())
					{
					comp	= (Component) iter.next();
					Dimension size= comp.getPreferredSize();
					_componentSize.width = Math.max(_componentSize.width, size.width);
					_componentSize.height = Math.max(_componentSize.height, size.height);
					}
				}
			}
		}
	
	public void setHgap(int hGap)
		{
		_hGap = hGap;
		}

	public void setVgap(int vGap)
		{
		_vGap = vGap;
		}

	public void setOrientation(int orientation)
		{
		_orientation = orientation;
		}

	public void setAnchor(int anchor)
		{
		// -1 means CENTER.
		_anchor = anchor == -1? CENTER : anchor;
		_anchor = _anchor == NORTH? WEST : _anchor;
		_anchor = _anchor == SOUTH? EAST : _anchor;
		}
	
	public int getHgap()
		{
		if (getOrientation() == HORIZONTAL)
			{
			// A negative gap means the default: 5 along a horizontal row, 0 when stacked
			// vertically.
			return _hGap < 0? 5 : _hGap;
			}
		return _hGap < 0? 0 : _hGap;
		}
	
	public int getVgap()
		{
		if (getOrientation() == HORIZONTAL)
			{
			return _vGap < 0? 0 : _vGap;
			}
		return _vGap < 0? 5 : _vGap;
		}
	
	public int getOrientation()
		{
		int orientation;
		// Any value other than HORIZONTAL or VERTICAL, including the -1 some constructors pass, is
		// read as HORIZONTAL.
		switch(_orientation)
			{
			case HORIZONTAL:
			case VERTICAL:
				orientation	= _orientation;		// Use the specified value
				break;
			default:
				orientation	= HORIZONTAL;		// Default to Horizontal
			}
		return orientation;
		}
	
	public int getAnchor()
		{
		return _anchor;
		}
	
	// LayoutManager2 interface
	/***************************************************************************
	 * @see java.awt.LayoutManager2#getLayoutAlignmentX(Container)
	 */
	public float getLayoutAlignmentX(Container target)
		{
		return 0.5f;
		}

	/***************************************************************************
	 * @see java.awt.LayoutManager2#getLayoutAlignmentY(Container)
	 */
	public float getLayoutAlignmentY(Container target)
		{
		return 0.5f;
		}

	// LayoutManager interface
	/***************************************************************************
	 * @see java.awt.LayoutManager#addLayoutComponent(String, Component)
	 */
	public void addLayoutComponent(String name, Component comp)
		{
		addLayoutComponent(comp, name);
		}

	/***************************************************************************
	 * @see java.awt.LayoutManager#layoutContainer(Container)
	 */
	public void layoutContainer(Container parent)
		{
		if (_components == null)
			{
			return;
			}
		// Starts from the full container size at 0,0 and shrinks it to the area inside the insets.
		Rectangle rectangle	= new Rectangle(parent.getSize());
		Dimension size		= getPreferredSize();
		Insets insets		= parent.getInsets();
		rectangle.x			+= insets.left;
		rectangle.y			+= insets.top;
		rectangle.width		-= (insets.left + insets.right);
		rectangle.height	-= (insets.top + insets.bottom);
		
		int hGap			= getHgap();
		int vGap			= getVgap();
		int orientation		= getOrientation();
		int count			= _components.size();
		int x, y;
		
		if (orientation == HORIZONTAL)
			{
			// Example: content width 400 and block width 250 start the row at x 150 for EAST, 0
			// for WEST and (400-250)/2 = 75 otherwise.
			switch(getAnchor())
				{
				case EAST:
					x	= rectangle.x + (rectangle.width - size.width);
					break;
				case WEST:
					x	= rectangle.x;
					break;
				default:
					x	= rectangle.x + ((rectangle.width - size.width)/2);
				}
			
			y			= rectangle.y + ((rectangle.height - size.height)/2);
			}
		else
			{
			switch(getAnchor())
				{
				case EAST:
					y	= rectangle.y + (rectangle.height - size.height);
					break;
				case WEST:
					y	= rectangle.y;
					break;
				default:
					y	= rectangle.y + ((rectangle.height - size.height)/2);
				}
			
			x			= rectangle.x + ((rectangle.width - size.width)/2);
			}
		
		for (int i=0; i<count; i++)
			{
			Component comp= (Component)_components.get(i);
			if (orientation == HORIZONTAL)
				{
				// Each component is shifted by the cross-axis gap, matching the 2*gap in
				// getPreferredSize, and the next one starts one common size plus the gap further
				// on.
				comp.setBounds(x, y+vGap, _componentSize.width, _componentSize.height);
				x	+= _componentSize.width + hGap;
				}
			else
				{
				comp.setBounds(x+hGap, y, _componentSize.width, _componentSize.height);
				y	+= _componentSize.height + vGap;
				}
			}
		}

	/***************************************************************************
	 * @see java.awt.LayoutManager#minimumLayoutSize(Container)
	 */
	public Dimension minimumLayoutSize(Container parent)
		{
		return preferredLayoutSize(parent);
		}

	/***************************************************************************
	 * @see java.awt.LayoutManager#preferredLayoutSize(Container)
	 */
	public Dimension preferredLayoutSize(Container parent)
		{
		Insets insets	= parent.getInsets();
		Dimension dim	= new Dimension(getPreferredSize());
		dim.height		+= (insets.top + insets.bottom);
		dim.width		+= (insets.left + insets.right);
		return dim;
		}

	/***************************************************************************
	 * @see java.awt.LayoutManager#removeLayoutComponent(Component)
	 */
	public void removeLayoutComponent(Component comp)
		{
		try
			{
			// A NullPointerException is ignored when no component was ever added; otherwise the
			// recount lets the common size shrink.
			_components.remove(comp);
			update(null);
			}
		catch (NullPointerException e) {}
		}

	// LayoutManager2 interface
	/***************************************************************************
	 * @see java.awt.LayoutManager2#addLayoutComponent(Component, Object)
	 */
	public void addLayoutComponent(Component comp, Object constraints)
		{
		// The component is added before update, so the first recount includes it.
		_components		= _components == null? new ArrayList() : _components;
		_components.add(comp);
		update(comp);
		}

	/***************************************************************************
	 * @see java.awt.LayoutManager2#invalidateLayout(Container)
	 */
	public void invalidateLayout(Container target)
		{
		update(null);
		}

	/***************************************************************************
	 * @see java.awt.LayoutManager2#maximumLayoutSize(Container)
	 */
	public Dimension maximumLayoutSize(Container target)
		{
		// No upper bound on the container's size.
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
		}
	}
