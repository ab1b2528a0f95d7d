package com.ralnoro.analytics.forecasting.swing.fstudio.util;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultButtonModel;
import javax.swing.JButton;
import javax.swing.border.Border;

/**
 * HtmlButton is a button with rendered text. Basically HTML makes display
 * better.
 */
public class HtmlButton extends JButton {

    /**
     * The text for the HtmlButton. 
     */
    private String text;

    /**
     * The border to display when button has focus.
     */
    private Border focusBorder;

    /** The original border on the HtmlButton. */
    private Border origBorder;

    /**
     * Default constructor.
     */
    HtmlButton() {
        // Runs before the String constructor sets any text, so the model, border and alignment are
        // in place first. This constructor adds no listeners.
        setProperties();
    }

    /**
     * Constructs an HtmlButton with the text to be displayed.
     * @param txt The button label.
     */
    public HtmlButton(String txt) {
        this();
        text = txt;
        // The label is wrapped in HTML so Swing renders it in blue. The text is inserted as-is, so
        // any markup characters in it are read as HTML.
        setText("<html><font color = 'blue'>" + text + "</font></html>");
        // Hover and focus behaviour exist only on buttons built with text.
        addListeners();
    }

    /**
     * Adds mouse and focus listeners.
     */
    private void addListeners() {
        addMouseListener(new MouseAdapter() {
            // Holds the cursor from before the hover so that mouseExited can put it back.
            Cursor cursor;

            public void mouseEntered(MouseEvent e) {
                cursor = getCursor();
                if (isEnabled()) {
                    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                    // The anchor gives the hovered label the underlined link look. A disabled
                    // button keeps its grey text while hovered.
                    setText("<html><a href=''>" + text + "</a></html>");
                }
            }

            public void mouseExited(MouseEvent e) {
                setCursor(cursor);
                if (isEnabled()) {
                    setText("<html><font color = 'blue'>" + text
                            + "</font></html>");
                }
            }
        });

        addFocusListener(new FocusListener() {

            public void focusGained(FocusEvent e) {
                // origBorder is not assigned in this class, so losing focus puts back the null
                // border that setProperties installs.
                setBorder(focusBorder);
            }

            public void focusLost(FocusEvent e) {
                setBorder(origBorder);
            }

        });
    }

    /**
     * Sets the text displayed on the button.
     * @param txt The text to be displayed on the button.
     */
    public void setButtonText(String txt) {
        // The colour follows the current enabled state.
        text = txt;
        setText("<html><font color = '" + (isEnabled() ? "blue" : "lightgrey") + "'>" + text
                + "</font></html>");
    }

    /**
     * Sets the display properties for the button.
     */
    private void setProperties() {
        setModel(new DefaultButtonModel());
        setBorder(null);
        // With no filled content area and no border, only the text shows, like a link.
        setContentAreaFilled(false);
        setVerticalTextPosition(JButton.CENTER);
        setHorizontalTextPosition(JButton.LEADING);
        setHorizontalAlignment(LEFT);
        focusBorder = new DashedBorder(Color.blue, 1, 1);
    }

    @Override
    public void setEnabled(boolean flag) {
        // Rebuilds the label from the stored text so the colour follows the enabled state.
        super.setEnabled(flag);

        if (flag) {
            setText("<html><font color = 'blue'>" + text + "</font></html>");
        }
        else {
            setText("<html><font color = 'lightgrey'>" + text + "</font></html>");
        }
    }
}
