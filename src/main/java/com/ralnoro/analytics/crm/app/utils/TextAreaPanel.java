package com.ralnoro.analytics.crm.app.utils;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * A wrapping text area inside a scroll pane. Size limits are set on the scroll pane, not on the
 * area.
 */
public class TextAreaPanel extends JPanel {
    private JTextArea _textArea;
    /** Create a TextAreaPanel with preset size of 300x50 pixels. */
    public TextAreaPanel() {
        this(null);
    }
    /**
     * Create a TextAreaPanel with a preset size of 300x50 and
     * preset text value.
     * @param text text to put into control
     */
    public TextAreaPanel(String text) {
        this(text, 300, 50);
    }
    /**
     * Create a TextAreaPanel with preset <code>width</code> and <code>height</code>
     * in pixels.
     * @param text preset text value.
     */
    public TextAreaPanel(String text, int width, int height) {
        super();
        setLayout(new BorderLayout());
        _textArea = new JTextArea(text);
        
        _textArea.setBorder(BorderFactory.createEmptyBorder(0,2,0,2));
        _textArea.setLineWrap(true);
        _textArea.setWrapStyleWord(true);
        // Borrows the look-and-feel's text field font so the area matches single-line fields.
        _textArea.setFont(UIManager.getDefaults().getFont("TextField.font"));
        JScrollPane scrollableDescription = new JScrollPane(_textArea);
        scrollableDescription.setPreferredSize(new Dimension(width, height));
        scrollableDescription.setMinimumSize(new Dimension(width, height));
        add(scrollableDescription, BorderLayout.CENTER);
    }
    public String getText() {
        // Trimmed, so getText can differ from what setText was given.
        return _textArea.getText().trim();
    }
    public void setText(String text) {
        _textArea.setText(text);
    }
    public JTextArea getTextComponent() {
        return _textArea;
    }
    public void setEditable(boolean isEditable) {
        _textArea.setEditable(isEditable);
        // A read-only area is made transparent so the panel background shows through.
        _textArea.setOpaque(isEditable);
    }
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabling the panel alone would leave the child area enabled.
        _textArea.setEnabled(enabled);
    }
}
