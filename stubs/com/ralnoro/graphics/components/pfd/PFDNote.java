/* Stand-in for the platform graphics library's process-flow diagram (com.ralnoro.graphics.components.pfd.PFDNote, not available): a plain
 * stand-in with only the members that the suite's callers use. */
package com.ralnoro.graphics.components.pfd;

/** A note on a diagram: a text in a box. */
public class PFDNote extends PFDPrimitive {
    private String text = "";
    public String getText() { return text; }
    public void setText(String t) { text = t; repaint(); }
    /** The items of the note's popup menu. */
    public java.util.List getMenuItems() { return new java.util.ArrayList(); }
    private boolean collapsed;
    private java.awt.Dimension windowSize = new java.awt.Dimension(120, 80);
    private final javax.swing.JTextPane textPane = new javax.swing.JTextPane();
    public boolean isCollapsed() { return collapsed; }
    public void setCollapsed(boolean c) { collapsed = c; }
    public java.awt.Dimension getWindowSize() { return windowSize; }
    public void setWindowSize(java.awt.Dimension d) { windowSize = d; }
    public javax.swing.JTextPane getTextPane() { return textPane; }
    private String noteStyleContext = "";
    /** The name of the note's colour style. */
    public String getNoteStyleContext() { return noteStyleContext; }
    public void setNoteStyleContext(String s) { noteStyleContext = s; repaint(); }
}
