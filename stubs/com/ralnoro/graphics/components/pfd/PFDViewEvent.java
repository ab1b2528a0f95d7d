/* Stand-in for the platform graphics library's process-flow diagram (com.ralnoro.graphics.components.pfd.PFDViewEvent, not available): a plain
 * stand-in with only the members that the suite's callers use. */
package com.ralnoro.graphics.components.pfd;

/** A change of a view (its selection, scale …). */
public class PFDViewEvent extends java.util.EventObject {
    private int type;
    private PFDLink link;
    private Object oldFromNode, oldToNode, newFromNode, newToNode;
    public PFDViewEvent(Object source) { super(source); }
    public PFDViewEvent(Object source, int type, PFDLink link) { super(source); this.type = type; this.link = link; }
    public int getType() { return type; }
    public PFDLink getLink() { return link; }
    public Object getOldFromNode() { return oldFromNode; }
    public Object getOldToNode() { return oldToNode; }
    public Object getNewFromNode() { return newFromNode; }
    public Object getNewToNode() { return newToNode; }
}
