/*
 * Wraps a non-editable, transparent JTextArea in a one-cell panel so text flows over several lines
 * like a label. The area's preferred width comes from an explicit width, or else from another
 * component's current width, or else from the area itself. It is then raised to an optional
 * minimum.
 */
package com.ralnoro.analytics.crm.app.utils;

import com.ralnoro.visuals.AutoSizingGridLayout;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * A label that handles wrapping. Mimics a multi-line JLabel, wrapping the text
 * according to the width specified for it.
 */
public class MultiLineLabel extends JPanel {
    private JTextArea _textArea;
    private int _prefWidth = -1;
    private int _minWidth = -1;
    private Component _widthComp = null;

    public MultiLineLabel() {
        setLayout(new AutoSizingGridLayout(1, 1));

        // For example, with _prefWidth -1, a width component 300 pixels wide and _minWidth 400,
        // the preferred width comes out as 400.
        _textArea = new JTextArea() {
            public Dimension getPreferredSize() {
                Dimension d = super.getPreferredSize();
                if (_prefWidth >= 0) {
                    d.width = _prefWidth;
                } else if (_widthComp != null) {
                    d.width = _widthComp.getWidth();
                }

                if (_minWidth >= 0) {
                    d.width = Math.max(_minWidth, d.width);
                }
                return d;
            }
        };
        _textArea.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
        _textArea.setOpaque(false);
        _textArea.setLineWrap(true);
        // Wraps at word boundaries instead of in the middle of a word.
        _textArea.setWrapStyleWord(true);
        _textArea.setEditable(false);
        _textArea.setFocusable(false);
        // Uses the label font so the text matches neighbouring JLabels.
        _textArea.setFont(new JLabel().getFont());

        add(_textArea);
    }

    public MultiLineLabel(String text) {
        this();
        setText(text);
    }

    public void setText(String text) {
        _textArea.setText(text);
    }

    public void setPreferredWidth(int width) {
        _prefWidth = width;
    }

    public void setMinimumWidth(int width) {
        _minWidth = width;
    }

    public void setColumns(int cols) {
        // The column count only shapes the width when neither a preferred width nor a width
        // component is set.
        _textArea.setColumns(cols);
    }

    /**
     * Specify the component to get the width of to be used in the layout
     * process.
     */
    public void setWidthComponent(Component comp) {
        // Read each time the preferred size is computed, so the label follows that component's
        // width at layout time.
        _widthComp = comp;
    }
} // end MultiLineLabel
