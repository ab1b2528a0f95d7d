/*
 * Places a container's components in five regions: a row at the top, a row at the bottom, a column
 * at each side and one component in the middle. Components added with NORTH or SOUTH are kept in
 * order and set side by side, and those added with EAST or WEST are set one above another. Sizes
 * are worked out again on every call, because nothing is cached, so invalidateLayout has nothing
 * to clear. layoutContainer sets the rows first, then fits the side columns and the center into
 * the height between them.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.ArrayList;
import java.util.List;

/**
 * A border layout in which several components can stand on one side: those put at NORTH or SOUTH
 * stand side by side in one row (tool bars), those at EAST or WEST one above the other; CENTER takes
 * the room that is left.
 */
public class DockLayout implements LayoutManager2 {

	/**
	 * Each list keeps the order in which components were added, and that order is their order in
	 * the row or column.
	 */
	private final List<Component> north = new ArrayList<Component>();
	private final List<Component> south = new ArrayList<Component>();
	private final List<Component> east = new ArrayList<Component>();
	private final List<Component> west = new ArrayList<Component>();
	/**
	 * Only one center is held, so adding a second one replaces the first without laying it out.
	 */
	private Component center;

	public void addLayoutComponent(Component comp, Object constraints) {
		// Clearing the component's old place first keeps it in exactly one region, even when it is
		// added again under a new constraint.
		removeLayoutComponent(comp);
		if (BorderLayout.NORTH.equals(constraints)) {
			north.add(comp);
		} else if (BorderLayout.SOUTH.equals(constraints)) {
			south.add(comp);
		} else if (BorderLayout.EAST.equals(constraints)) {
			east.add(comp);
		} else if (BorderLayout.WEST.equals(constraints)) {
			west.add(comp);
		} else {
			// Any constraint that is not NORTH, SOUTH, EAST or WEST, null included, makes the
			// component the center.
			center = comp;
		}
	}

	public void addLayoutComponent(String name, Component comp) {
		addLayoutComponent(comp, name);
	}

	public void removeLayoutComponent(Component comp) {
		north.remove(comp);
		south.remove(comp);
		east.remove(comp);
		west.remove(comp);
		if (center == comp) {
			center = null;
		}
	}

	/** The size of a row (horizontal) or column of visible components. */
	private static Dimension stack(List<Component> comps, boolean horizontal, boolean preferred) {
		int w = 0, h = 0;
		for (Component c : comps) {
			if (!c.isVisible()) {
				continue;
			}
			Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
			if (horizontal) {
				w += d.width;
				h = Math.max(h, d.height);
			} else {
				w = Math.max(w, d.width);
				h += d.height;
			}
		}
		return new Dimension(w, h);
	}

	private Dimension size(Container parent, boolean preferred) {
		Dimension n = stack(north, true, preferred);
		Dimension s = stack(south, true, preferred);
		Dimension e = stack(east, false, preferred);
		Dimension w = stack(west, false, preferred);
		Dimension c = center != null && center.isVisible()
				? (preferred ? center.getPreferredSize() : center.getMinimumSize()) : new Dimension();
		Insets in = parent.getInsets();
		int width = Math.max(Math.max(n.width, s.width), w.width + c.width + e.width);
		int height = n.height + s.height + Math.max(c.height, Math.max(w.height, e.height));
		return new Dimension(width + in.left + in.right, height + in.top + in.bottom);
	}

	public Dimension preferredLayoutSize(Container parent) {
		return size(parent, true);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return size(parent, false);
	}

	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public float getLayoutAlignmentX(Container target) {
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container target) {
		return 0.5f;
	}

	public void invalidateLayout(Container target) {
	}

	/** Lays the components in a row from x, at y, all as high as the row; returns the row's height. */
	private static int layRow(List<Component> comps, int x, int y, int width) {
		int h = stack(comps, true, true).height;
		int left = x;
		List<Component> visible = new ArrayList<Component>();
		for (Component c : comps) {
			if (c.isVisible()) {
				visible.add(c);
			}
		}
		// Example: given 500 pixels, two bars that prefer 120 and 80 are set to 120 and 380.
		for (int i = 0; i < visible.size(); i++) {
			Component c = visible.get(i);
			// the last one of the row takes what is left of it
			int w = i == visible.size() - 1 ? Math.max(0, x + width - left) : c.getPreferredSize().width;
			c.setBounds(left, y, w, h);
			left += w;
		}
		return h;
	}

	private static int layColumn(List<Component> comps, int x, int y, int height) {
		int w = stack(comps, false, true).width;
		int top = y;
		for (Component c : comps) {
			if (c.isVisible()) {
				int h = c.getPreferredSize().height;
				// Each component's height is cut to the room left in the column, but top still
				// moves on by the full preferred height.
				c.setBounds(x, top, w, Math.min(h, Math.max(0, y + height - top)));
				top += h;
			}
		}
		return w;
	}

	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			Insets in = parent.getInsets();
			int x = in.left, y = in.top;
			int width = parent.getWidth() - in.left - in.right;
			int height = parent.getHeight() - in.top - in.bottom;
			int nh = layRow(north, x, y, width);
			// The south row's height is needed before it is laid out, because its top edge is
			// measured up from the bottom.
			int sh = stack(south, true, true).height;
			layRow(south, x, y + height - sh, width);
			// When the rows take more than the full height, the middle band is 0 rather than
			// negative.
			int middle = Math.max(0, height - nh - sh);
			int ww = layColumn(west, x, y + nh, middle);
			int ew = stack(east, false, true).width;
			layColumn(east, x + width - ew, y + nh, middle);
			if (center != null) {
				// The center takes whatever the side columns leave, and its width is 0 when they
				// fill the whole width.
				center.setBounds(x + ww, y + nh, Math.max(0, width - ww - ew), middle);
			}
		}
	}
}
