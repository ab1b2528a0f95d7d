/* Stand-in for the platform graphics library's com.ralnoro.graphics.components.pfd.PFDPrimitive (not available): a small process-flow diagram on
 * Swing (nodes as components, links drawn as lines), with only the members that the suite's callers use. */
package com.ralnoro.graphics.components.pfd;

/** A part of a diagram: a node or a link. */
public abstract class PFDPrimitive extends javax.swing.JComponent {
    private boolean selected;
    public boolean isSelected() { return selected; }
    public void setSelected(boolean s) { selected = s; repaint(); }
}
