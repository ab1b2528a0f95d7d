package com.ralnoro.analytics.eminer.visuals;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A panel laid out on a grid: each component goes at a row and a column (counted from 1), either
 * at its own size or filling its cells.
 */
@SuppressWarnings("serial")
public class GriddedPanel extends JPanel {

	private static final Insets INSETS = new Insets(2, 2, 2, 2);

	public GriddedPanel() {
		super(new GridBagLayout());
	}

	/**
	 * Adds the component at its own size, placed at the start of its cell.
	 */
	public void addComponent(JComponent component, int row, int column) {
		GridBagConstraints c = constraints(row, column, 1, 1);
		c.fill = GridBagConstraints.NONE;
		add(component, c);
	}

	/**
	 * Adds the component over width columns and height rows, filling them as fill says
	 * (GridBagConstraints.HORIZONTAL, VERTICAL, BOTH or NONE); the filled directions take the
	 * panel's spare room.
	 */
	public void addFilledComponent(JComponent component, int row, int column, int width, int height, int fill) {
		GridBagConstraints c = constraints(row, column, width, height);
		c.fill = fill;
		c.weightx = (fill == GridBagConstraints.HORIZONTAL || fill == GridBagConstraints.BOTH) ? 1.0 : 0.0;
		c.weighty = (fill == GridBagConstraints.VERTICAL || fill == GridBagConstraints.BOTH) ? 1.0 : 0.0;
		add(component, c);
	}

	private static GridBagConstraints constraints(int row, int column, int width, int height) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = column - 1;
		c.gridy = row - 1;
		c.gridwidth = width;
		c.gridheight = height;
		c.anchor = GridBagConstraints.WEST;
		c.insets = INSETS;
		return c;
	}
}
