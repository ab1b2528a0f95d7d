/* Stand-in for the platform graphics library's process-flow diagram (com.ralnoro.graphics.components.pfd.PFDGroup, not available): a plain
 * stand-in with only the members that the suite's callers use. */
package com.ralnoro.graphics.components.pfd;

/** A group of primitives of a diagram. */
public class PFDGroup extends PFDPrimitive {
    private final java.util.List primitives = new java.util.ArrayList();
    public void addPrimitive(PFDPrimitive p) { primitives.add(p); }
    public void removePrimitive(PFDPrimitive p) { primitives.remove(p); }
    public java.util.List getGroupPrimitives() { return new java.util.ArrayList(primitives); }
}
