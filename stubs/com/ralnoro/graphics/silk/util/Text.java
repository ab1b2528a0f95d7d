/* Stand-in for the platform's text item (com.ralnoro.graphics.silk.util.Text), HAND written: a line of
 * text with a font, as titles and footnotes take it. */
package com.ralnoro.graphics.silk.util;

public class Text extends TextLine {
    public Text() { }

    public void setText(String text) { super.setText(text); }
}
