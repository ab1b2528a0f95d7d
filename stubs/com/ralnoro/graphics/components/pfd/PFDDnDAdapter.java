/* Stand-in for the platform graphics library's process-flow diagram (com.ralnoro.graphics.components.pfd.PFDDnDAdapter, not available): a plain
 * stand-in with only the members that the suite's callers use. */
package com.ralnoro.graphics.components.pfd;

/** Drops onto a view. */
public class PFDDnDAdapter extends java.awt.dnd.DropTargetAdapter {
    protected final PFDView view;
    public PFDDnDAdapter(PFDView view) { this.view = view; }
    public void drop(java.awt.dnd.DropTargetDropEvent e) { e.rejectDrop(); }
}
