/*
 * A scroll pane that wraps a read-only text pane, which subclasses fill with content through
 * getTextPane(). On its first hierarchy change it moves the caret back to the start, so the view
 * opens at the top of the text.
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
    MainPanel()
    {
        // Runs once only: the listener removes itself after its first call.
        addHierarchyListener(new HierarchyListener()
        {
            public void hierarchyChanged(HierarchyEvent he)
            {
                _textPane.setCaretPosition(0);
                removeHierarchyListener(this);
            }
        });

        _textPane.setEditable(false);

        KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        // Binds Enter to an empty action key, so Enter no longer triggers the text pane's own
        // Enter action.
        _textPane.getInputMap().put(ks, "");

        setBackground(_textPane.getBackground());
        setViewportView(_textPane);
        setBorder(new EmptyBorder(5, 5, 5, 5));
    }

    JTextPane getTextPane()
    {
        return _textPane;
    }

    /**
     * Field initializers run before the constructor body, so the pane already exists when the
     * constructor uses it.
     */
    JTextPane _textPane = new JTextPane();

}
