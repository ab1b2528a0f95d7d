package com.ralnoro.analytics.crm.app.utils;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * An icon that a table column can sort by: it paints the given icon and orders by its sort key.
 */
public class SortableIcon implements Icon, Comparable {

	private Icon _icon;
	private int _sortKey;

	public SortableIcon(Icon icon, int sortKey) {
		_icon = icon;
		_sortKey = sortKey;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		if (_icon != null) {
			_icon.paintIcon(c, g, x, y);
		}
	}

	public int getIconWidth() {
		return _icon == null ? 0 : _icon.getIconWidth();
	}

	public int getIconHeight() {
		return _icon == null ? 0 : _icon.getIconHeight();
	}

	public int compareTo(Object o) {
		return Integer.compare(_sortKey, ((SortableIcon) o)._sortKey);
	}
}
