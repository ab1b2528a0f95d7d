/* Stand-in for the platform graphics library's process-flow diagram (com.ralnoro.graphics.components.pfd.PFDScrollView, not available): a plain
 * stand-in with only the members that the suite's callers use. */
package com.ralnoro.graphics.components.pfd;

/** A view in a scroll pane. */
public class PFDScrollView extends javax.swing.JScrollPane {
    public PFDScrollView(PFDView view) { super(view); }
}
