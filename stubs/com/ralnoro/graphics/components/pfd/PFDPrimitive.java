/* Stand-in for the platform graphics library's com.ralnoro.graphics.components.pfd.PFDPrimitive (not available): a small process-flow diagram on
 * Swing (nodes as components, links drawn as lines), with only the members that the suite's callers use. */
package com.ralnoro.graphics.components.pfd;

/** A part of a diagram: a node or a link. */
public abstract class PFDPrimitive extends javax.swing.JComponent {
    private boolean selected;
    public boolean isSelected() { return selected; }
    public void setSelected(boolean s) { selected = s; repaint(); }
    private PFDGroup group;
    /** The group that holds the primitive, or null. */
    public PFDGroup getGroup() { return group; }
    public void setGroup(PFDGroup g) { group = g; }
    /** The model of the diagram: none kept here. */
    public PFDModel getModel() { return null; }
    /** The point of the primitive at the spot (0 centre, 1 top left …). */
    public java.awt.Point getSpotLocation(int spot, java.awt.Point p) {
        java.awt.Rectangle b = getBounds();
        java.awt.Point r = spot == 1 ? new java.awt.Point(b.x, b.y) : new java.awt.Point(b.x + b.width / 2, b.y + b.height / 2);
        if (p != null) { p.setLocation(r); return p; }
        return r;
    }
    public void setSpotLocation(int spot, java.awt.Point p) {
        if (spot == 1) setLocation(p); else setLocation(p.x - getWidth() / 2, p.y - getHeight() / 2);
    }
}
