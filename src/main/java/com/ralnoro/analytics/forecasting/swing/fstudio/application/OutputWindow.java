/*
 * Opens a non-resizable, centered frame with a read-only text area and a close button that starts
 * disabled. Callers add lines with append and enable the button with setCloseEnabled. Pressing the
 * button disposes the frame and wakes any thread waiting on the window's monitor.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.application;

import com.ralnoro.apps.session.visuals.Util;
import com.ralnoro.swing.visuals.wizard.ButtonLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class OutputWindow extends JFrame implements ActionListener {

	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.application.resources");

	/**
	 * The 24 rows by 80 columns set the text area's preferred size, and pack uses it.
	 */
	JTextArea output = new JTextArea(24, 80);
	private JButton okButton;

	public OutputWindow() {
		super();
		output.setEditable(false);

		JScrollPane scrollingArea = new JScrollPane(output);
		scrollingArea.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 5));

		Container content = getContentPane();
		content.setLayout(new BorderLayout());
		content.add(scrollingArea, BorderLayout.CENTER);

		JPanel panel = setupButtonPanel();
		panel.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 5));
		content.add(panel, BorderLayout.SOUTH);

		// Packing first makes getBounds return the real size, which the centering below relies on.
		this.pack();

		Dimension dim = getToolkit().getScreenSize();
		Rectangle bounds = getBounds();
		// For example, a 1920x1080 screen and an 800x600 window place the window at (560, 240).
		setLocation((dim.width - bounds.width) / 2, (dim.height - bounds.height) / 2);
		setResizable(false);
		// Closing the frame with its title-bar control exits the whole JVM, whereas the close
		// button only disposes the frame.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}

	protected JPanel setupButtonPanel() {
		JPanel panel = new JPanel();
		ButtonLayout layout = new ButtonLayout();
		panel.setLayout(layout);

		okButton = Util.makeButton(rb.getString("OutputWindow.close.txt"));
		okButton.addActionListener(this);
		// The button stays disabled until a caller calls setCloseEnabled(true). okButton must
		// already exist at this point, since setCloseEnabled dereferences it.
		setCloseEnabled(false);
		panel.add(okButton);
		return panel;
	}

	/**
	 * Each message ends with a newline, so every call produces at least one line.
	 */
	public void append(String msg) {
		output.append(msg);
		output.append("\n");
	}

	public void setCloseEnabled(boolean enabled) {
		okButton.setEnabled(enabled);
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == okButton) {
			this.dispose();
			// notify needs this object's monitor. A thread blocked in wait() on the window resumes
			// once Close is pressed.
			synchronized (this) {
				this.notify();
			}
		}
	}
}
