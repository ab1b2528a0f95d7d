package com.ralnoro.analytics.simulation.app.visual;

import java.awt.Color;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.KeyEvent;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

/**
 * Scroll pane holding a read-only text pane
 */
class MainPanel extends JScrollPane
{
	// declared here so other classes can access
	JTextPane _textPane;

	/**
	 * Constructor method
	 */
	MainPanel()
	{
		_textPane = new JTextPane();
		_textPane.setBackground(Color.WHITE);

		// move the caret to the top once, on the first hierarchy change
		this.addHierarchyListener(new HierarchyListener()
		{
			public void hierarchyChanged(HierarchyEvent e)
			{
				// Scrolls to the start of the text once the panel joins a hierarchy. Removing the
				// listener stops later hierarchy changes from resetting the caret.
				_textPane.setCaretPosition(0);

				MainPanel.this.removeHierarchyListener(this);
			}
		});

		_textPane.setEditable(false);

		KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		// Enter is mapped to an empty action name, so the pane's default Enter binding is not
		// reached.
		_textPane.getInputMap().put(ks, "");

		// Keeps the scroll pane's background white like the text pane.
		this.setBackground(_textPane.getBackground());
		this.setViewportView(_textPane);

		this.setBorder(new EmptyBorder(5, 5, 5, 5));
	}

	/**
	 * Return text pane
	 * @return JTextPane
	 */
	JTextPane getTextPane()
	{
		return _textPane;
	}
}
