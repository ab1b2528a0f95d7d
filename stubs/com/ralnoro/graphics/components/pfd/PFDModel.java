/* Stand-in for the platform graphics library's com.ralnoro.graphics.components.pfd.PFDModel (not available): a small process-flow diagram on
 * Swing (nodes as components, links drawn as lines), with only the members that the suite's callers use. */
package com.ralnoro.graphics.components.pfd;

import java.util.ArrayList;
import java.util.List;

/** The nodes and links of a diagram. */
public class PFDModel {
    private final List<PFDPrimitive> primitives = new ArrayList<PFDPrimitive>();
    private final List<PFDModelListener> listeners = new ArrayList<PFDModelListener>();
    private int borderX, borderY;
    public void addPrimitive(PFDPrimitive p) {
        primitives.add(p);
        for (PFDModelListener l : new ArrayList<PFDModelListener>(listeners)) l.primitiveAdded(p);
    }
    public void removePrimitive(PFDPrimitive p) {
        if (primitives.remove(p)) for (PFDModelListener l : new ArrayList<PFDModelListener>(listeners)) l.primitiveRemoved(p);
    }
    public PFDPrimitive[] getPrimitives() { return primitives.toArray(new PFDPrimitive[0]); }
    public void setBorderSpace(int x, int y) { borderX = x; borderY = y; }
    public java.awt.Dimension getBorderSpace() { return new java.awt.Dimension(borderX, borderY); }
    public void addPFDModelListener(PFDModelListener l) { listeners.add(l); }
    public void removePFDModelListener(PFDModelListener l) { listeners.remove(l); }
    private String flowDirection = "horizontal";
    private com.ralnoro.graphics.components.pfd.interfaces.PFDLinkValidator linkValidator;
    public String getFlowDirection() { return flowDirection; }
    public void setFlowDirection(String d) { flowDirection = d; }
    public com.ralnoro.graphics.components.pfd.interfaces.PFDLinkValidator getLinkValidator() { return linkValidator; }
    public void setLinkValidator(com.ralnoro.graphics.components.pfd.interfaces.PFDLinkValidator v) { linkValidator = v; }
    public java.util.List getAllPrimitives() { return new java.util.ArrayList(primitives); }
    public java.util.List getAllNodes() {
        java.util.List nodes = new java.util.ArrayList();
        for (PFDPrimitive p : primitives) if (p instanceof PFDAbstractNode) nodes.add(p);
        return nodes;
    }
    public void removeAllPrimitives() { for (PFDPrimitive p : getPrimitives()) removePrimitive(p); }
    /** Groups the primitives. */
    public PFDCollapsableNodeGroup createGroup(java.util.List primitives) {
        PFDCollapsableNodeGroup g = new PFDCollapsableNodeGroup(this);
        for (Object p : primitives) { g.addPrimitive((PFDPrimitive) p); ((PFDPrimitive) p).setGroup(g); }
        addPrimitive(g);
        return g;
    }
}
