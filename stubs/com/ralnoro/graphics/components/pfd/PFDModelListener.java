/* Stand-in for the platform graphics library's com.ralnoro.graphics.components.pfd.PFDModelListener (not available): a small process-flow diagram on
 * Swing (nodes as components, links drawn as lines), with only the members that the suite's callers use. */
package com.ralnoro.graphics.components.pfd;

public interface PFDModelListener {
    default void primitiveAdded(PFDPrimitive p) { }
    default void primitiveRemoved(PFDPrimitive p) { }
    default void modelChanged(PFDModelEvent e) { }
}
