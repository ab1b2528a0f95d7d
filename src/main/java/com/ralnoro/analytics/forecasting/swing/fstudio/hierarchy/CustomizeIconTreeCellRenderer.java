/*
 * Draws hierarchy tree nodes, adding notes and overrides icons after the node's own icon for units
 * that have them. The renderer first lets DefaultTreeCellRenderer set the text and base icon. It
 * then places each shown icon in a slot given by its IconTypeMapping position. Finally, RowIcon
 * paints the base icon and the filled slots side by side.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.customizers.CustomizeTreeView;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.model.IconTypeMapping;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;

import java.awt.Component;
import java.awt.Graphics;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws the nodes of the hierarchy tree with, after the node icon, the notes and overrides icons
 * that the user chose to show (CustomizeTreeView), in the chosen order, for the series that have
 * a note or overrides.
 */
public class CustomizeIconTreeCellRenderer extends DefaultTreeCellRenderer {
	/**
	 * Holds IconTypeMapping entries keyed by names such as CustomizeTreeView.NOTES; its size sets
	 * the slot count, and a null map turns the extra icons off.
	 */
	private final Map customizableIcons;
	private final Icon notesIcon;
	private final Icon overridesIcon;

	public CustomizeIconTreeCellRenderer(Map customizableIcons) {
		this.customizableIcons = customizableIcons;
		// loadIcon returns null when the resource is not on the class path, and put then skips
		// that icon.
		notesIcon = loadIcon("images/listicons/note.gif");
		overridesIcon = loadIcon("images/listicons/override.gif");
	}

	private Icon loadIcon(String path) {
		URL url = getClass().getClassLoader().getResource(path);
		return url == null ? null : new ImageIcon(url);
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
			boolean expanded, boolean leaf, int row, boolean hasFocus) {
		// This must run first, because getIcon() below reads the base icon it sets.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		if (value instanceof ForecastableUnitHolder && customizableIcons != null) {
			ForecastableUnitHolder unit = (ForecastableUnitHolder) value;
			// Slot index is the mapping's position, so icons appear in position order whatever the
			// order of the checks below.
			Icon[] slots = new Icon[customizableIcons.size()];
			if (isShown(CustomizeTreeView.NOTES) && unit.hasNote())
				put(slots, CustomizeTreeView.NOTES, notesIcon);
			try {
				if (isShown(CustomizeTreeView.OVERRIDES) && unit.hasOverrides())
					put(slots, CustomizeTreeView.OVERRIDES, overridesIcon);
			} catch (ForecastableUnitException e) {
				// the overrides icon is left out when the count cannot be read
			}
			List icons = new ArrayList();
			icons.add(getIcon());
			for (int i = 0; i < slots.length; i++)
				if (slots[i] != null)
					icons.add(slots[i]);
			// The base icon is replaced only when at least one extra icon was placed; otherwise
			// the node keeps what super set.
			if (icons.size() > 1)
				setIcon(new RowIcon(icons));
		}
		return this;
	}

	private boolean isShown(String key) {
		IconTypeMapping mapping = (IconTypeMapping) customizableIcons.get(key);
		return mapping != null && mapping.isSelected();
	}

	private void put(Icon[] slots, String key, Icon icon) {
		int position = ((IconTypeMapping) customizableIcons.get(key)).getPosition();
		// Out-of-range positions are dropped, for example position 2 with a map of size 2.
		if (icon != null && position >= 0 && position < slots.length)
			slots[position] = icon;
	}

	/** Icons painted side by side. */
	private static class RowIcon implements Icon {
		private final List icons;

		RowIcon(List icons) {
			this.icons = icons;
		}

		public int getIconWidth() {
			int w = 0;
			for (int i = 0; i < icons.size(); i++)
				if (icons.get(i) != null)
					w += ((Icon) icons.get(i)).getIconWidth() + 2;
			return w;
		}

		public int getIconHeight() {
			int h = 0;
			for (int i = 0; i < icons.size(); i++)
				if (icons.get(i) != null)
					h = Math.max(h, ((Icon) icons.get(i)).getIconHeight());
			return h;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			for (int i = 0; i < icons.size(); i++) {
				Icon icon = (Icon) icons.get(i);
				if (icon != null) {
					icon.paintIcon(c, g, x, y);
					// x advances by the same width plus gap as getIconWidth, so the painted row
					// matches the reported width.
					x += icon.getIconWidth() + 2;
				}
			}
		}
	}
}
