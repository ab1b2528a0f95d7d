package com.ralnoro.analytics.forecasting.plugins.viewer.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicOptionPaneUI;

import org.apache.log4j.Logger;

/**
 * Lays out components in one row or column. All get the largest preferred width and height among
 * them and are placed by the anchor within the parent.
 */
public class ButtonLayout 
    extends BasicOptionPaneUI.ButtonAreaLayout 
    implements LayoutManager2 {
   

    private static Logger logger = Logger.getLogger(ButtonLayout.class);
    
	/** 
	 * Defines the anchoring of the components within the container
	 * (default is CENTER). NORTH is treated as WEST and SOUTH as EAST.
	 */
    public static final int NORTH = 1; 
	public static final int SOUTH = 5;
	public static final int EAST = 3;
	public static final int WEST = 7;
	public static final int CENTER = 0;

	/** 
	 * Defines the orientation of the components (SwingConstants).
	 * HORIZONTAL
	 * VERTICAL 
	 */
	public static final int HORIZONTAL = SwingConstants.HORIZONTAL; 
	public static final int VERTICAL = SwingConstants.VERTICAL; 


	private int _anchor;
	private int _orientation;
	/**
	 * Largest preferred width and height of all components; null until the first component is
	 * added.
	 */
	private Dimension _componentSize;
    /**
     * Components in the order added, which is also the layout order; null until the first add.
     */
    private List _components;
    /**
     * A negative gap means "use the orientation default", see getHgap and getVgap.
     */
    private int _hGap;
    private int _vGap;

	/**
	 * Default constructor.  
	 * Uses a default CENTER ANCHOR and all gap areas are set to a 
	 * default, HORIZONTAL orientation
	 */
    public ButtonLayout() {
      this(CENTER);
    }
    
	/**
	 * Constructor.
	 * The ButtonLayout is laid out with a default HORIZONTAL orientation
	 * and all gap areas are set to a default
  	 * 
	 * @param anchor defines the anchoring of the layout
	 */
    public ButtonLayout(int anchor) {
      this(anchor, -1, -1);
    }
    
	/**
	 * Constructor.
	 * The ButtonLayout is laid out with a default HORIZONTAL orientation
  	 * 
	 * @param anchor defines the anchoring of the layout
	 * @param hGap horizontal gap space (default -1, HORIZONTAL default)
	 * @param vGap vertical gap space (default -1, HORIZONTAL default)
	 */
    public ButtonLayout(int anchor, int hGap, int vGap) {
      // Orientation -1 is neither HORIZONTAL nor VERTICAL, so getOrientation falls back to
      // HORIZONTAL.
      this(anchor, -1, hGap, vGap);
    }
    
	/**
	 * Constructor.
	 * All gap areas are set to a default
  	 * 
	 * @param anchor defines the anchoring of the layout
	 * @param orientation defines the orientation (HORIZONTAL or VERTICAL) 
	 *   of the layout
	 */
    public ButtonLayout(int anchor, int orientation) {
      this(anchor, orientation, -1, -1);
    }
    
	/**
	 * Constructor.
	 * 
	 * @param anchor defines the anchoring of the layout
	 * @param orientation defines the orientation (HORIZONTAL or VERTICAL) 
	 *   of the layout
	 * @param hGap horizontal gap space (defaults to 5 for horizontal layout)
	 * @param vGap vertical gap space 
	 */
    public ButtonLayout(int anchor, int orientation, int hGap, int vGap) {
      super(true, SwingConstants.RIGHT);
	  setAnchor(anchor);      
	  setOrientation(orientation);
	  setHgap(hGap);
	  setVgap(vGap);
	}

	/**
	 * Get the prefferred layout dimension.
	 * @return the preferred dimension
     */
    protected Dimension getPreferredSize() {
      Dimension dim = new Dimension();
      int hGap = getHgap();
      int vGap = getVgap();
      int count = (_components == null? 0 : _components.size());
		
      // Example, horizontal, three buttons of largest size 80x25, hGap 5, vGap 0: width 3*80 + 2*5
      // = 250, height 25. No components gives 0x0.
      if (_componentSize != null && count > 0) {
        if (getOrientation() == HORIZONTAL) {
          dim.width = count * _componentSize.width;
          dim.width += (count > 1 ? (count - 1) * hGap : 0);
          // vGap is counted above and below the row. In vertical orientation hGap plays the same
          // role on the left and right.
          dim.height = _componentSize.height + (2 * vGap);
        } else { //VERTICAL
          dim.height = count * _componentSize.height;
          dim.height += (count > 1 ? (count - 1) * vGap : 0);
          dim.width = _componentSize.width + (2 * hGap);
        }
      }
      return dim;
    }

	/**
	 * Updates the layout to include the fact that we added a Component.
	 * @param comp affected Component
     */
    protected void update(Component comp) {
      if (_components != null) {				
        // Adding can only grow the maximum, so it is updated in place. With null (after a removal)
        // or no size yet, it is recomputed from all components, since a removal may shrink it.
        if (comp != null && _componentSize != null) {
          Dimension size = comp.getPreferredSize();

          _componentSize.width = Math.max(_componentSize.width, size.width);
          _componentSize.height = Math.max(_componentSize.height, size.height);
        } else {
          Iterator iter = _components.iterator();

          _componentSize = new Dimension();
          while (iter.hasNext()) {
            comp = (Component)iter.next();
            Dimension size = comp.getPreferredSize();

            // Adjust our understanding of the largest button's dimensions
            _componentSize.width = Math.max(_componentSize.width, size.width);
            _componentSize.height = Math.max(_componentSize.height, size.height);
         } // while
        }
      }
	}

	/** Sets the horizontal gap space. */
	public void setHgap(int hGap) {
      _hGap = hGap;
	}
	
	/** Sets the vertical gap space. */
	public void setVgap(int vGap) {
      _vGap = vGap;
	}

	/** Defines the ButtonLayout orientation. */
	public void setOrientation(int orientation) {
      _orientation = orientation;
	}
	
	/** Defines the anchor for this ButtonLayout. */
	public void setAnchor(int anchor) {
      // -1 maps to CENTER, NORTH to WEST and SOUTH to EAST, so getAnchor never returns -1, NORTH
      // or SOUTH. Any other unknown value is kept and laid out as CENTER. In vertical orientation
      // WEST puts the column at the top and EAST at the bottom.
      _anchor = (anchor == -1 ? CENTER : anchor);
      _anchor = (_anchor == NORTH ? WEST : _anchor);
      _anchor = (_anchor == SOUTH ? EAST : _anchor);
	}

	/** Gets the horizontal gap space. */
	public int getHgap() {
      // Defaults for negative gaps: 5 between components along the orientation, 0 across it.
      if (getOrientation() == HORIZONTAL) {
       return (_hGap < 0 ? 5 : _hGap);
      } 
      return (_hGap < 0 ? 0 : _hGap);
    }

	/** Gets the vertical gap space. */
	public int getVgap() {
      if (getOrientation() == HORIZONTAL) {
        return (_vGap < 0 ? 0 : _vGap);
      }
      return (_vGap < 0 ? 5 : _vGap);
	}

	/** Gets the ButtonLayout orientation. */
	public int getOrientation() {
      // Any value other than HORIZONTAL or VERTICAL counts as HORIZONTAL.
      return (_orientation == HORIZONTAL ? 
         HORIZONTAL : (_orientation == VERTICAL ? VERTICAL : HORIZONTAL));
	}

	/** Gets the anchor for this ButtonLayout. */
	public int getAnchor() {
      return _anchor;
	}

	/** {@inheritDoc} */
	@Override
     public float getLayoutAlignmentX(Container target) { 
      return 0.5f;  
    }

	/** {@inheritDoc} */
	@Override
     public float getLayoutAlignmentY(Container target) { 
      return 0.5f;  
    }

	/** {@inheritDoc} */
	@Override
     public void invalidateLayout(Container target) { update(null); }

	/** 
	 * {@inheritDoc} 
	 * @see BasicOptionPaneUI.ButtonAreaLayout#setSyncAllWidths(boolean)
	 * @see BasicOptionPaneUI#getButtons()
	 */
	@Override
     public void addLayoutComponent(String name, Component comp) {
      // Argument order is swapped to reach the constraints overload; the name is ignored there.
      addLayoutComponent(comp, name);
	}

	/** 
	 * {@inheritDoc} 
	 */
	@Override
     public Dimension maximumLayoutSize(Container target) {
      return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

	/** {@inheritDoc} 
	 */
	@Override
     public void layoutContainer(Container parent) {
      // Nothing was ever added. An emptied list instead runs the loop below zero times.
      if (_components == null) {
       return;
	  }

      Rectangle rectangle = new Rectangle(parent.getSize());
      // Placement uses the preferred size, not the parent's. When the parent is smaller, the
      // centred offset turns negative and the components extend past both edges.
      Dimension size = getPreferredSize();
      Insets insets = parent.getInsets();
      rectangle.x += insets.left; 
      rectangle.y += insets.top;
      rectangle.width -= (insets.left + insets.right);
      rectangle.height -= (insets.top + insets.bottom);

      int hGap = getHgap();
      int vGap = getVgap();
      int orientation = getOrientation();
                     
      int count = _components.size();
      int x, y;

      if (orientation == HORIZONTAL) {
        switch (getAnchor()) {
          case EAST: 
            x = rectangle.x + rectangle.width - size.width; 
            break;
          case WEST: 
            x = rectangle.x; 
            break;
          case CENTER: 
          default: 
            x = rectangle.x + ((rectangle.width - size.width) / 2); 
            break;
        }
        y = rectangle.y + ((rectangle.height - size.height) / 2);
      } else {
        switch (getAnchor()) {
          case EAST: 
            y = rectangle.y + rectangle.height - size.height; 
            break;
          case WEST: 
            y = rectangle.y; 
            break;
          case CENTER: 
          default: 
            y = rectangle.y + ((rectangle.height - size.height) / 2); 
            break;
        }
        x = rectangle.x + ((rectangle.width - size.width) / 2);
      }

      for (int i = 0; i < count; i++) {
        Component comp = (Component)_components.get(i);
                         
        if (orientation == HORIZONTAL) { 
          // y + vGap skips the top margin counted in getPreferredSize.
          comp.setBounds(x, y + vGap, _componentSize.width, _componentSize.height);
          x += _componentSize.width + hGap;
        } else {
          // x + hGap skips the left margin counted in getPreferredSize.
          comp.setBounds(x + hGap, y, _componentSize.width, _componentSize.height);
          y += _componentSize.height + vGap;
		}         
	  }
	}

    /** Returns the minimum layout size. */
	@Override
     public Dimension minimumLayoutSize(Container parent) {
      // Minimum equals preferred, so the parent is never told the components can shrink below
      // their common size.
      return preferredLayoutSize(parent);
    }

	/** 
	 * {@inheritDoc} 
	 */
	@Override
     public Dimension preferredLayoutSize(Container parent) {
      Insets insets = parent.getInsets();
      Dimension dim = new Dimension(getPreferredSize());
        
      dim.height += insets.top + insets.bottom;
      dim.width += insets.left + insets.right;
      return dim;
    }

	/** {@inheritDoc} */
	@Override
     public void removeLayoutComponent(Component comp) { 
      try {
        _components.remove(comp); 
        update(null); 
      } catch (NullPointerException e) {
        logger.debug("Exception encountered", e);
      } 
    }    

	/**
	 * {@inheritDoc}
	 */
	@Override
     public void addLayoutComponent(Component comp, Object constraints) {
      if (_components == null) {
        _components = new ArrayList();
      }            
      _components.add(comp); 
      // With a non-null component, update only grows the common size.
      update(comp);
	}
    
    
}
