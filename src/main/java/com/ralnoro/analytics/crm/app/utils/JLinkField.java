package com.ralnoro.analytics.crm.app.utils;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;

/**
 * Convenience class that composes a JLinkLabel with a JScrollPane in such a way
 * that the JLinkLabel can scroll horizontally within the JScrollPane if its
 * preferred size is larger than its current space, rather than expanding to fit
 * its content.
 */
public class JLinkField extends JPanel {
    private JLinkLabel _label;
    /**
     * Height is taken from a plain JTextField so this field lines up with text fields in the same
     * row.
     */
    private int _prefHeight = new JTextField().getPreferredSize().height;
    private int _prefWidth = -1; // -1 indicates to use whatever width is
                                 // available

    /**
     * Creates a new JLinkLabel and adds it to a scroll pane.
     */
    public JLinkField() {
        this(new JLinkLabel());
    }

    /**
     * Specify the JLinkLabel to be placed in the scroll pane.
     */
    public JLinkField(JLinkLabel label) {
        _label = label;

        // set border
        setBorder(UIManager.getBorder("TextField.border"));

        // add the label to the scrollpane
        setLayout(new GridBagLayout());
        final JScrollPane sp =
                new JScrollPane(label, ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
                        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER) {
                    // Keeps the scroll pane 15 px narrower than the field, so long text is clipped
                    // inside the viewport instead of widening the field. Before the first layout
                    // getWidth() is 0 and this gives -15.
                    public Dimension getPreferredSize() {
                        Dimension d = super.getPreferredSize();
                        // never wider than the enclosing field
                        d.width = Math.min(d.width, JLinkField.this.getWidth() - 15);
                        return d;
                    }
                };
        sp.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
        GridBagConstraints gc = new GridBagConstraints();
        gc.weightx = 1;
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.WEST;
        add(sp, gc);

        // listen for when the label text changes
        label.addPropertyChangeListener("linkText", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                // Re-layout so the scroll pane picks up the label's new preferred size.
                validate();
                repaint();
            }
        });

        // listen for when the field is resized
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                // The scroll pane's preferred width depends on this field's width, so its cached
                // size must be invalidated on every resize.
                sp.invalidate();
                validate();
                repaint();
            }
        });
    }

    public JLinkLabel getLabel() {
        return _label;
    }

    public void setPreferredWidth(int width) {
        _prefWidth = width;
    }

    /**
     * A width of 0 or less keeps the layout's width; the height is always the text field height.
     */
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        if (_prefWidth > 0) {
            d.width = _prefWidth;
        }
        d.height = _prefHeight;
        return d;
    }
} // end JLinkField
