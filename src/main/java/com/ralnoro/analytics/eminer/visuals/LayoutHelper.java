package com.ralnoro.analytics.eminer.visuals;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Adds components to a container laid out by a GridBagLayout, at a cell of the grid.
 */
public class LayoutHelper {

	private static final int DEFAULT_INSET = 2;

	private LayoutHelper() {
	}

	/**
	 * Adds the component at column x, row y, over width columns and height rows
	 * (GridBagConstraints.RELATIVE, -1, for the next cell), with a gap of 2 pixels round it. Gives
	 * the component back.
	 */
	public static Component add(Component c, Container parent, int x, int y, int width, int height) {
		return add(c, parent, x, y, width, height, DEFAULT_INSET);
	}

	/**
	 * As add, with a gap of inset pixels round the component.
	 */
	public static Component add(Component c, Container parent, int x, int y, int width, int height, int inset) {
		GridBagConstraints g = new GridBagConstraints();
		g.gridx = x;
		g.gridy = y;
		g.gridwidth = width;
		g.gridheight = height;
		g.anchor = GridBagConstraints.WEST;
		g.insets = new Insets(inset, inset, inset, inset);
		parent.add(c, g);
		return c;
	}
}
