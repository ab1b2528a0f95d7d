/* Stand-in for the platform graphics library's process-flow diagram (com.ralnoro.graphics.components.pfd.PFDModelEvent, not available): a plain
 * stand-in with only the members that the suite's callers use. */
package com.ralnoro.graphics.components.pfd;

/** A change of a model (primitives added, removed, moved). */
public class PFDModelEvent extends java.util.EventObject {
    private int type;
    private PFDPrimitive primitive;
    private String property;
    public PFDModelEvent(Object source) { super(source); }
    public PFDModelEvent(Object source, int type, PFDPrimitive primitive, String property) { super(source); this.type = type; this.primitive = primitive; this.property = property; }
    public int getType() { return type; }
    public PFDPrimitive getPrimitive() { return primitive; }
    public String getProperty() { return property; }
}
