package com.ralnoro.analytics.eminer.visuals.tableeditor;

import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.GridLayout;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The buttons of the table editor's where panel: Apply and Reset, one above the other.
 */
class ButtonPanel extends JPanel {
	JButton applyButton;
	JButton resetButton;

	ButtonPanel(ResourceBundle rb) {
		super(new GridLayout(2, 1, 0, 4));
		applyButton = new JButton(ResourceLoader.getResourceString(rb, "WherePanel.apply.txt", "Apply"));
		resetButton = new JButton(ResourceLoader.getResourceString(rb, "WherePanel.reset.txt", "Reset"));
		add(applyButton);
		add(resetButton);
	}
}
