/* Stand-in for the platform graphics library's com.ralnoro.graphics.components.pfd.PFDPort (not available): a small process-flow diagram on
 * Swing (nodes as components, links drawn as lines), with only the members that the suite's callers use. */
package com.ralnoro.graphics.components.pfd;

/** The input or output point of a node, where links join it. */
public class PFDPort {
    private final PFDAbstractNode parent;
    private final boolean input;
    public PFDPort(PFDAbstractNode parent, boolean input) { this.parent = parent; this.input = input; }
    public PFDAbstractNode getParentNode() { return parent; }
    public boolean isInput() { return input; }
    /** Where the port sits, in the diagram's coordinates. */
    public java.awt.Point getLocation() {
        java.awt.Rectangle b = parent.getBounds();
        return new java.awt.Point(input ? b.x : b.x + b.width, b.y + b.height / 2);
    }
    private final java.util.List<PFDLink> links = new java.util.ArrayList<PFDLink>();
    /** The links that leave the port. */
    public java.util.List<PFDLink> getFromLinks() { return input ? new java.util.ArrayList<PFDLink>() : links; }
    /** The links that reach the port. */
    public java.util.List<PFDLink> getToLinks() { return input ? links : new java.util.ArrayList<PFDLink>(); }
}
