package com.ralnoro.analytics.forecasting.swing.fstudio.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;

import javax.swing.plaf.basic.BasicOptionPaneUI;

/**
 * Lays out only the components added through this manager, in one row or one column. Each
 * component gets the largest preferred width and height among them, so the buttons look uniform.
 */
public class ButtonLayout 
extends BasicOptionPaneUI.ButtonAreaLayout
implements LayoutManager2 {

    //
    // Position constants
    public static final int NORTH = 1;
    public static final int SOUTH = 5;
    public static final int EAST  = 3;
    public static final int WEST  = 7;
    public static final int CENTER = 0;

    //
    // Orientation constants
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL   = 1;

    //
    // Instance Data
    //
    private int _anchor;
    private int _orientation;
    /**
     * The reference size is the largest preferred width and height seen so far. It stays null
     * until update runs with components present.
     */
    private java.awt.Dimension _componentSize;
    /**
     * Holds components in add order, which is also the layout order. It stays null until the first
     * add.
     */
    private java.util.List _components;
    private int _hGap;
    private int _vGap;


    //==============================================================
    // Constructors
    //==============================================================

    public ButtonLayout() {
        this(CENTER);
    }

    public ButtonLayout(int anchor) {
        // Gaps of -1 select the orientation-dependent defaults in getHgap and getVgap.
        this(anchor, -1, -1);
    }

    public ButtonLayout(int anchor, int hGap, int vGap) {
        // An orientation of -1 is out of range, so getOrientation reads it as HORIZONTAL.
        this(anchor, -1, hGap, vGap);
    }

    public ButtonLayout(int anchor, int orientation) {
        this(anchor, orientation, -1, -1);
    }

    public ButtonLayout(int anchor, int orientation, int hGap, int vGap) {
        super(true, 10);

        // The setters store raw values and the getters resolve defaults on each call. A later
        // setOrientation therefore still changes the default gaps.
        setAnchor(anchor);
        setOrientation(orientation);
        setHgap(hGap);
        setVgap(vGap);
    }

    /**
     * Calculates the preferredSize based upon the components
     *
     * @return for VERTICAL format:
     *  x coordinate = max component width + 2 * hgap
     *  y coordinate = numOfComponents * max component height +
     *                 (numOfComponents - 1) * vgap
     *
     *  for HORIZONTAL format:
     *  x coordinate = numOfComponents * max component width +
     *                 (numOfComponents -1) * hgap
     *  y coordinate = max component height + 2 * vgap
     */
    protected Dimension getPreferredSize() {
        java.awt.Dimension dim = new java.awt.Dimension();
        int hGap = getHgap();
        int vGap = getVgap();
        int count = _components == null ? 0 : _components.size();

        // With no components or no reference size, the preferred size is 0 x 0.
        if (_componentSize == null || count <= 0) {
            return dim;
        }

        // Example, a row of three components with reference size 80 x 25 and default gaps (hgap 5,
        // vgap 0): width is 3*80 + 2*5 = 250 and height is 25 + 0 = 25.
        if (getOrientation() == HORIZONTAL) {
            dim.width = count * _componentSize.width;
            dim.width += count > 1 ? (count - 1) * hGap: 0;
            dim.height = _componentSize.height + 2 * vGap;
        }
        else {
            dim.height = count * _componentSize.height;
            dim.height += count > 1 ? (count - 1) * vGap : 0;
            dim.width = _componentSize.width + 2 * hGap;
        }

        return dim;
    }

    /**
     * Updates the reference size with the given component, or recalculates
     * it from all components when comp is null.
     */
    protected void update(Component comp) {
        if (_components == null) {
            return;
        }

        // A null comp, or a size not yet computed, rebuilds the maximum from every component. A
        // removal needs this, since a maximum can't shrink incrementally. Otherwise the new
        // component can only grow the size.
        if (comp == null || _componentSize == null) {
            java.util.Iterator iter = _components.iterator();
            _componentSize = new java.awt.Dimension();

            while (iter.hasNext()) {
                comp = (Component)iter.next();
                java.awt.Dimension size = comp.getPreferredSize();

                _componentSize.width = Math.max(_componentSize.width,
                        size.width);
                _componentSize.height = Math.max(_componentSize.height,
                        size.height);
            }
        }
        else {
            java.awt.Dimension size = comp.getPreferredSize();
            _componentSize.width = Math.max(_componentSize.width,
                    size.width);
            _componentSize.height = Math.max(_componentSize.height,
                    size.height);
        }
    }

    //==============================================================
    // Setters
    //==============================================================

    /**
     * Set the gap between the components, horizontally
     * @param hGap between components, horizontally
     */
    public void setHgap(int hGap) {
        _hGap = hGap;
    }

    /**
     * Set the gap between the components, vertically
     * @param vGap
     */
    public void setVgap(int vGap) {
        _vGap = vGap;
    }

    /**
     * Specify whether to layout out the components in a column or
     * a row.
     *
     * @param orientation HORIZONTAL or VERTICAL
     */
    public void setOrientation(int orientation) {
        _orientation = orientation;
    }

    /**
     * Specify the position to align the components, within the container.
     *
     * HORIZONTAL orientation supports the following layout:
     *   NORTH is the same as WEST
     *   SOUTH is the same as EAST
     *   EAST
     *   WEST
     *   CENTER
     *
     * VERTICAL orientation supports the following layout:
     *   NORTH
     *   SOUTH
     *   WEST is the same as NORTH
     *   EAST is the same as SOUTH
     *   CENTER
     */
    public void setAnchor(int anchor) {
        // -1 means CENTER. NORTH and SOUTH are stored as WEST and EAST, so getAnchor never returns
        // them and layoutContainer checks only EAST and WEST for both orientations.
        _anchor = (anchor == -1 ? CENTER : anchor);

        _anchor = _anchor == NORTH  ? WEST   : _anchor;
        _anchor = _anchor == SOUTH  ? EAST   : _anchor;
    }

    //==============================================================
    // Getters
    //==============================================================

    /**
     * get the gap between the components, horizontally
     * @return horizontal gap between the components.
     */
    public int getHgap() {
        // A negative value means use the default: 5 between components of a row, 0 at the sides of
        // a column.
        if (getOrientation() == HORIZONTAL) {
            return _hGap < 0 ? 5 : _hGap;
        }
        else {
            return _hGap < 0 ? 0 : _hGap;
        }
    }

    /**
     * get the gap between the components, vertically
     * @return vgap between components, vertically
     */
    public int getVgap() {
        // A negative value means use the default: 0 above and below a row, 5 between components of
        // a column.
        if (getOrientation() == HORIZONTAL) {
            return _vGap < 0 ? 0 : _vGap;
        }
        else {
            return _vGap < 0 ? 5 : _vGap;
        }
    }

    /**
     * Gets the way the components are aligned, within the container.
     * @return orientation.  If invalid value returns default HORIZONTAL.
     */
    public int getOrientation() {
        int orientation;

        // Any value other than VERTICAL or HORIZONTAL reads as HORIZONTAL.
        switch (_orientation) {
            case VERTICAL:
            case HORIZONTAL:
                orientation = _orientation;
                break;

            default:
                orientation = HORIZONTAL;
        }

        return orientation;
    }

    /**
     * gets position in the container to align the components
     * @return anchor, how the components are aligned, within the container.
     */
    public int getAnchor() {
        return _anchor;
    }


    //==============================================================
    // LayoutManager2 Interface requirements
    //==============================================================

    /**
     * Always returns 0.5
     *
     * @param target Container
     * @return 0.5
     */
    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    /**
     * Always returns 0.5
     *
     * @param target Container
     * @return 0.5
     */
    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    /**
     * delegates work to
     * <code> addLayoutComponent(Component,Object) </code>.
     */
    public void addLayoutComponent(String name, Component comp) {
        // Constraints are ignored, so the name has no effect.
        addLayoutComponent(comp, name);
    }

    /**
     * Arranges the components within the Container.  The reference size
     * is used for all components.  This helps maintain a uniform look for
     * the components. The orientation is used to determine whether to
     * layout the components horizontally or vertically, and the anchor
     * determines each components position.
     *
     * This method only lays out the components that you added
     * with this layout manager.
     *
     * @param parent
     */
    public void layoutContainer(Container parent) {
        if (_components == null) {
            return;
        }

        // Starts from the parent's full size, then removes the insets to get the usable area.
        java.awt.Rectangle rectangle = new java.awt.Rectangle
                (parent.getSize());
        java.awt.Dimension size = getPreferredSize();
        java.awt.Insets insets = parent.getInsets();
        int x, y;

        //
        // offset for the insets, if specified
        rectangle.x += insets.left;
        rectangle.y += insets.top;
        rectangle.width -= (insets.left + insets.right);
        rectangle.height -= (insets.top + insets.bottom);

        //
        // Add GAP, and layout orientation
        int hGap = getHgap();
        int vGap = getVgap();
        int orientation = getOrientation();
        int count = _components.size();

        if (orientation == HORIZONTAL) {
            switch (getAnchor()) {
                case EAST:
                    // Example with usable x=0, width 400 and preferred width 250: EAST gives
                    // x=150, WEST gives x=0, center gives x=75.
                    x = rectangle.x + rectangle.width - size.width;
                    break;

                case WEST:
                    x = rectangle.x;
                    break;

                default: // center
                    x = rectangle.x + (rectangle.width - size.width) / 2;
            }

            // The row is centred vertically. The preferred height includes 2*vGap, so the vGap
            // added to each component's y below acts as the top margin.
            y = rectangle.y + (rectangle.height - size.height) / 2;
        }
        else {
            switch (getAnchor()) {
                case EAST: // South
                    y = rectangle.y + rectangle.height - size.height;
                    break;

                case WEST: // North
                    y = rectangle.y;
                    break;

                default: // center
                    y = rectangle.y + (rectangle.height - size.height) / 2;
            }

            // The column is centred horizontally. The preferred width includes 2*hGap, so the hGap
            // added to each component's x below acts as the left margin.
            x = rectangle.x + (rectangle.width - size.width) / 2;
        }

        //
        // Layout the components
        for (int i = 0; i < count; ++i) {
            Component comp = (Component)_components.get(i);

            if (orientation == HORIZONTAL) {
                // Every component gets the reference size, not its own preferred size.
                comp.setBounds(x, y + vGap, _componentSize.width,
                        _componentSize.height);
                x += (_componentSize.width + hGap);
            }
            else {
                comp.setBounds(x + hGap, y, _componentSize.width,
                        _componentSize.height);
                y += (_componentSize.height + vGap);
            }
        }
    }

    /**
     * Delegates work to
     * <code> preferredLayoutSize(Container) </code> .
     */
    public java.awt.Dimension minimumLayoutSize(java.awt.Container parent) {
        // Minimum equals preferred, so the container never asks for less room than the full row or
        // column.
        return preferredLayoutSize(parent);
    }

    /**
     * Get the preferred size for this container
     *
     * @param parent
     * @return Dimension object that specifies the preferred size
     */
    public java.awt.Dimension preferredLayoutSize(java.awt.Container parent) {
        java.awt.Insets insets = parent.getInsets();
        java.awt.Dimension dim = new java.awt.Dimension(getPreferredSize());

        // Insets are added on top of the gaps already counted in getPreferredSize.
        dim.height += insets.top + insets.bottom;
        dim.width += insets.left + insets.right;

        return dim;
    }

    /**
     * Removes the specified component from the container
     *
     * @param comp Component to remove
     */
    public void removeLayoutComponent(java.awt.Component comp) {
        // A removal before any add throws here and is ignored. After a removal the reference size
        // is rebuilt from the remaining components, so removing the last one leaves 0 x 0.
        try {
            _components.remove(comp);
            update(null);
        }
        catch (NullPointerException e) {}
    }

    /**
     * Add the component to the layout manager and updates the reference size.
     *
     * @param comp Component to add
     * @param constraints ignored
     */
    public void addLayoutComponent(Component comp, Object constraints) {
        if (_components == null) {
            _components = new java.util.ArrayList();
        }

        // Duplicates are not checked, so adding the same component twice gives it two slots.
        _components.add(comp);

        update(comp);
    }

    /**
     * Invalidates the layout, indicating that if the layout manager has cached
     * information it needs to be recalculated. The shared component size is recomputed.
     *
     * @param target The container for which the layout is being calculated
     */
    public void invalidateLayout(java.awt.Container target) {
        update(null);
    }

    /**
     * Calculates the maximum size for this container
     *
     * @param target Container
     * @return Value of Integer.MAX_VALUE for both x and y coordinates
     *
     * @see java.awt.Component#getMaximumSize()
     */
    public java.awt.Dimension maximumLayoutSize(java.awt.Container target) {
        return new java.awt.Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

}
