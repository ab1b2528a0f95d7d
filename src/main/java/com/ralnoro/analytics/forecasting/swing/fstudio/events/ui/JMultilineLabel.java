package com.ralnoro.analytics.forecasting.swing.fstudio.events.ui;

import java.awt.Dimension;

import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.text.View;

/**
 * A label whose text wraps at word boundaries into as many lines as its
 * maximum width needs. It looks like a <code>JLabel</code>: not editable,
 * not focusable and transparent.
 */
public class JMultilineLabel extends JTextArea {

    private int maxWidth;

    public JMultilineLabel() {
        this("");
    }

    public JMultilineLabel(String text) {
        super(text);
        setLineWrap(true);
        setWrapStyleWord(true);
        setEditable(false);
        setFocusable(false);
        setOpaque(false);
        setFont(UIManager.getFont("Label.font"));
        setForeground(UIManager.getColor("Label.foreground"));
    }

    /** The width at which the text wraps; 0 or less lets it run on one line. */
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        revalidate();
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public Dimension getPreferredSize() {
        if (maxWidth <= 0 || getUI() == null)
            return super.getPreferredSize();
        View view = getUI().getRootView(this);
        int insetsWidth = getInsets().left + getInsets().right;
        int insetsHeight = getInsets().top + getInsets().bottom;
        view.setSize(maxWidth - insetsWidth, Integer.MAX_VALUE);
        int height = (int) Math.ceil(view.getPreferredSpan(View.Y_AXIS));
        return new Dimension(maxWidth, height + insetsHeight);
    }
}
