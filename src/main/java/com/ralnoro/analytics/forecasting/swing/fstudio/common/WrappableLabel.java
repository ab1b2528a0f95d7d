/*
 * A read-only, unfocusable, transparent text area that uses the label font and wraps at word
 * boundaries, so it reads as a multi-line label.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common;

import javax.swing.JTextArea;
import javax.swing.UIManager;

public class WrappableLabel extends JTextArea {

    public WrappableLabel(int row, int col) {
        super(row, col);
        setBackground(null);
        setEditable(false);
        setBorder(null);
        setFocusable(false);
        setOpaque(false);
        setFont(UIManager.getFont("Label.font"));
        setLineWrap(true);
        setWrapStyleWord(true);
        setFocusable(false);
    }
}
