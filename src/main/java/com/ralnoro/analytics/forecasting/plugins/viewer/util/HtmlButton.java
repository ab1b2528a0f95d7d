/*
 * A borderless, unfilled button whose label is drawn as blue HTML text so that it reads like a
 * hyperlink. While enabled, hovering shows the text as an anchor with a hand cursor, and moving
 * the pointer away restores the blue text and the earlier cursor. Focus swaps in a dashed blue
 * border, and losing focus sets origBorder. setEnabled recolours the text blue or light grey.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.util;

import com.ralnoro.analytics.forecasting.swing.fstudio.util.DashedBorder;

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
 * A button that signifies that an action is equivalent to
 * "following hyperlink". 
 * 
 */
public class HtmlButton extends JButton{
    /**
     * Plain label text, wrapped in HTML markup each time the button is redrawn.
     */
    private String text;
    private Border focusBorder;
    private Border origBorder;
  
    /**
     * Applies the flat look before any text is set, so the public constructor starts from a
     * borderless button.
     */
    HtmlButton() {
        setProperties();
    }

    /**
     * Constructor for button with corresponding text
     * @param txt button text
     */
    public HtmlButton(String txt) {
        this();
        text = txt;
        
        setText("<html><font color = 'blue'>"+ text +"</font></html>");
        addMouseListener(new MouseAdapter() {
                Cursor cursor;
                
                @Override
                public void mouseEntered(MouseEvent e) {
                    // The current cursor is saved on every entry so that mouseExited can put back
                    // exactly that cursor.
                    cursor = getCursor();
                    // A disabled button keeps its grey text and normal cursor on hover.
                    if (isEnabled()) {
                        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                        setText("<html><a href=''>" + text + "</a></html>");
                    }
                }
                
                @Override
                public void mouseExited(MouseEvent e) {
                    setCursor(cursor);
                    if (isEnabled()) {
                        setText("<html><font color = 'blue'>"+ text +"</font></html>");
                    }
                }
            });
        addFocusListener(new FocusListener() {
                @Override
                public void focusGained(FocusEvent e) {
                    setBorder(focusBorder);
                }
                
                @Override
                public void focusLost(FocusEvent e) {
                    setBorder(origBorder);
                  }
            });
    }

    private void setProperties() {
        // A fresh DefaultButtonModel gives press and arm behaviour independent of any model set
        // earlier.
        setModel(new DefaultButtonModel());
        setBorder(null);
        setContentAreaFilled(false);
        setVerticalTextPosition(JButton.CENTER);
        setHorizontalTextPosition(JButton.LEADING);
        setHorizontalAlignment(JButton.LEFT);
        // Built once and reused each time the button gains focus.
        focusBorder = new DashedBorder(Color.blue, 1, 1);      
    }

    /**
     * Overrides the text of any hover state, so the colour always follows the enabled flag: blue
     * when enabled, light grey when not.
     */
    @Override
    public void setEnabled(boolean flag) {
        super.setEnabled(flag);
        if (flag) {
            setText("<html><font color = 'blue'>"+ text +"</font></html>");
        } else {
            setText("<html><font color = 'lightgrey'>"+ text +"</font></html>");
        }
    }
}
