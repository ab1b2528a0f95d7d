package com.ralnoro.analytics.eminer.visuals;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * A small window over the main window that shows the progress of a long read: its title, the
 * progress bar, a line under it and an optional (stop) button.
 */
@SuppressWarnings("serial")
public class ProgressBarWindow extends JDialog {

	public ProgressBarWindow(JProgressBar bar, JButton button, String title, String footer) {
		super(Main.window, title, false);
		JPanel p = new JPanel(new BorderLayout(6, 6));
		p.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		bar.setStringPainted(true);
		p.add(bar, BorderLayout.CENTER);
		JPanel south = new JPanel(new BorderLayout());
		if (footer != null) {
			south.add(new JLabel(footer), BorderLayout.CENTER);
		}
		if (button != null) {
			JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
			buttons.add(button);
			south.add(buttons, BorderLayout.EAST);
		}
		p.add(south, BorderLayout.SOUTH);
		setContentPane(p);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		pack();
		setSize(Math.max(getWidth(), 320), getHeight());
		setLocationRelativeTo(Main.window);
	}
}
