package com.ralnoro.analytics.risk.c_swing.components;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays the components out top to bottom, gap pixels apart, each at its preferred height and, where
 * fill width is set, as wide as the container. The preferred height is that of the first
 * preferred rows (all rows when it is 0).
 */
public class VerticalFlowLayout implements LayoutManager {
	private final int _gap;
	private boolean _fillWidth;
	private int _preferredRows;

	public VerticalFlowLayout(int gap) {
		_gap = gap;
	}

	public void setFillWidth(boolean fillWidth) {
		_fillWidth = fillWidth;
	}

	public void setPrefferedRows(int rows) {
		_preferredRows = rows;
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	private Dimension size(Container parent, boolean preferred) {
		Insets in = parent.getInsets();
		int w = 0, h = 0, rows = 0;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component c = parent.getComponent(i);
			if (!c.isVisible()) continue;
			Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
			w = Math.max(w, d.width);
			if (_preferredRows <= 0 || rows < _preferredRows) h += (rows > 0 ? _gap : 0) + d.height;
			rows++;
		}
		return new Dimension(w + in.left + in.right, h + in.top + in.bottom);
	}

	public Dimension preferredLayoutSize(Container parent) {
		return size(parent, true);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return size(parent, false);
	}

	public void layoutContainer(Container parent) {
		Insets in = parent.getInsets();
		int width = parent.getWidth() - in.left - in.right;
		int y = in.top;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component c = parent.getComponent(i);
			if (!c.isVisible()) continue;
			Dimension d = c.getPreferredSize();
			c.setBounds(in.left, y, _fillWidth ? width : Math.min(d.width, width), d.height);
			y += d.height + _gap;
		}
	}
}
