package com.ralnoro.analytics.cmp.ui.components;

import java.awt.GridLayout;

import javax.swing.JPanel;

/**
 * A row of buttons of one size: each button added takes an equal cell of a one-row grid.
 */
public class ButtonGridPanel extends JPanel {

	public ButtonGridPanel() {
		this(5, 0);
	}

	/**
	 * @param hgap the gap between the buttons
	 * @param vgap the gap above and below them
	 */
	public ButtonGridPanel(int hgap, int vgap) {
		super(new GridLayout(1, 0, hgap, vgap));
	}
}
