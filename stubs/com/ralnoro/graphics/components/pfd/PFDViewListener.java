/* Stand-in for the platform graphics library's process-flow diagram (com.ralnoro.graphics.components.pfd.PFDViewListener, not available): a plain
 * stand-in with only the members that the suite's callers use. */
package com.ralnoro.graphics.components.pfd;

public interface PFDViewListener {
    void viewChanged(PFDViewEvent e);
}
