// Stand-in for the platform's Swing helper (com.ralnoro.swing.visuals.LimitedTextField): a text field that takes
// no more than a given number of characters.
package com.ralnoro.swing.visuals;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class LimitedTextField extends JTextField {
    private int maxCharacters = Integer.MAX_VALUE;

    public LimitedTextField() {
        setDocument(new PlainDocument() {
            public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
                if (text != null && getLength() + text.length() > maxCharacters)
                    text = text.substring(0, Math.max(0, maxCharacters - getLength()));
                super.insertString(offset, text, attributes);
            }
        });
    }

    public void setMaxCharacters(int maxCharacters) {
        this.maxCharacters = maxCharacters;
    }

    public int getMaxCharacters() {
        return maxCharacters;
    }
}
