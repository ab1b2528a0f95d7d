/* Stand-in for the platform graphics library's annotations (com.ralnoro.graphics.sganno.TextElement, not available): a plain stand-in
 * with only the members that the suite's callers use. */
package com.ralnoro.graphics.sganno;

/** A text drawn over a view. */
public class TextElement extends AnnotateElement {
    private final String text;
    private final java.awt.Point location;
    public TextElement(String text, java.awt.Point location) { this.text = text; this.location = location; }
    public String getText() { return text; }
    public java.awt.Point getLocation() { return location; }
    /** Whether the text is being typed: no. */
    public boolean isCaretOn() { return false; }
}
