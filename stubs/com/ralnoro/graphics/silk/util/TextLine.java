/* Part of the stand-in for the platform's titles and footnotes, HAND written: one line of text with
 * its font and visibility. */
package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;

import java.awt.Font;

public class TextLine implements TextStyleInterface {
    private Object text;
    private Font font = new Font("Dialog", Font.BOLD, 14);
    private boolean visible = true;

    public Font getFont() { return font; }
    public String getTextString() { return text == null ? null : text.toString(); }
    public boolean isVisible() { return visible && text != null && text.toString().length() > 0; }
    public void setFont(Font f) { if (f != null) font = f; }
    public void setJustification(int h, int v) { }
    /** Takes a text, or the text and font of another line. */
    public void setText(Object t) {
        if (t instanceof TextStyleInterface) {
            TextStyleInterface o = (TextStyleInterface) t;
            text = o.getTextString();
            setFont(o.getFont());
        } else {
            text = t;
        }
    }
    public void setVisible(boolean v) { visible = v; }
}
