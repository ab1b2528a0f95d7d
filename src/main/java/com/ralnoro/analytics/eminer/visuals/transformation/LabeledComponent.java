/*
 * Places a label and its component in a BorderLayout with a 4-pixel horizontal gap and a 2-pixel
 * vertical gap, with the component filling the centre.
 */
package com.ralnoro.analytics.eminer.visuals.transformation;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A component with its label: above it (orientation 1, VERTICAL) or to its left (0, HORIZONTAL).
 */
public class LabeledComponent extends JPanel {
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	private final JLabel label;
	private final JComponent component;

	public LabeledComponent(String text, JComponent component, int orientation) {
		super(new BorderLayout(4, 2));
		this.label = new JLabel(text);
		this.component = component;
		// Ties the label to the component, so the label's mnemonic moves focus to it.
		label.setLabelFor(component);
		// Any orientation other than VERTICAL, not only HORIZONTAL, puts the label on the left.
		add(label, orientation == VERTICAL ? BorderLayout.NORTH : BorderLayout.WEST);
		add(component, BorderLayout.CENTER);
	}

	public JLabel getLabel() {
		return label;
	}

	public JComponent getComponent() {
		return component;
	}
}
