// Stand-in for the platform's expression builder (com.ralnoro.expressions.visuals): a description
// of two parts (an upper and a lower text) under a chooser list.
package com.ralnoro.expressions.visuals;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class DoublePartDescriptionPane extends JPanel {

	private final JLabel _upper = new JLabel(" ");
	private final JLabel _lower = new JLabel(" ");

	public DoublePartDescriptionPane() {
		super(new GridLayout(2, 1));
		add(_upper);
		add(_lower);
	}

	public void setUpperText(String text) {
		_upper.setText(text == null || text.length() == 0 ? " " : text);
	}

	public void setLowerText(String text) {
		_lower.setText(text == null || text.length() == 0 ? " " : text);
	}

	public void refresh() {
		revalidate();
		repaint();
	}
}
