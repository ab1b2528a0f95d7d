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
}
