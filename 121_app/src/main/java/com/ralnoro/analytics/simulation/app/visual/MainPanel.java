/*
 * Wraps a read-only JTextPane in a padded scroll pane. The first time the panel joins a component
 * hierarchy, it moves the caret to the start so the view opens at the top, then removes that
 * listener.
 */
package com.ralnoro.analytics.simulation.app.visual;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.KeyEvent;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

class MainPanel extends JScrollPane
{
	JTextPane _textPane = new JTextPane();

	MainPanel()
	{
		super();
		addHierarchyListener(new HierarchyListener()
		{
			public void hierarchyChanged(HierarchyEvent e)
			{
				_textPane.setCaretPosition(0);
				removeHierarchyListener(this);
			}
		});
		_textPane.setEditable(false);
		KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		// Binds Enter to an empty action key, so the pane's own Enter binding no longer runs.
		_textPane.getInputMap().put(ks, "");
		setBackground(_textPane.getBackground());
		setViewportView(_textPane);
		setBorder(new EmptyBorder(5, 5, 5, 5));
	}

	JTextPane getTextPane()
	{
		return _textPane;
	}

}
