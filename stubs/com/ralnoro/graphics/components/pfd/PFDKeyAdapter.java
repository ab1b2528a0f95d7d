/* Stand-in for the platform graphics library's com.ralnoro.graphics.components.pfd.PFDKeyAdapter (not available): a small process-flow diagram on
 * Swing (nodes as components, links drawn as lines), with only the members that the suite's callers use. */
package com.ralnoro.graphics.components.pfd;

/** The keys of a diagram view. */
public class PFDKeyAdapter extends java.awt.event.KeyAdapter {
    private final java.util.Set<Integer> disabled = new java.util.HashSet<Integer>();
    /** Turns off the view's shortcut of the key. */
    public void disableKeyStroke(int keyCode) { disabled.add(keyCode); }
}
