/* Stand-in for the platform graphics library's com.ralnoro.graphics.components.pfd.PFDLink (not available): a small process-flow diagram on
 * Swing (nodes as components, links drawn as lines), with only the members that the suite's callers use. */
package com.ralnoro.graphics.components.pfd;

/** A link from the output port of one node to the input port of another (drawn by the view). */
public class PFDLink extends PFDPrimitive {
    private final PFDPort from, to;
    public PFDLink(PFDPort from, PFDPort to) { this.from = from; this.to = to; }
    public PFDPort getFromPort() { return from; }
    public PFDPort getToPort() { return to; }
    public PFDAbstractNode getFromNode() { return from == null ? null : from.getParentNode(); }
    public PFDAbstractNode getToNode() { return to == null ? null : to.getParentNode(); }
    /** Whether the point lies on the link (within a few pixels). */
    public boolean hits(java.awt.Point p) {
        if (from == null || to == null) return false;
        java.awt.Point a = from.getLocation(), b = to.getLocation();
        return java.awt.geom.Line2D.ptSegDist(a.x, a.y, b.x, b.y, p.x, p.y) <= 4;
    }
    public PFDLink() { this(null, null); }
    /** Whether the link runs into a collapsed group: no. */
    public boolean isCollapsed() { return false; }
}
