/* Stand-in for the platform graphics library's process-flow diagram (com.ralnoro.graphics.components.pfd.interfaces.PFDCollapsableInterface, not available): a plain
 * stand-in with only the members that the suite's callers use. */
package com.ralnoro.graphics.components.pfd.interfaces;

/** A primitive that collapses. */
public interface PFDCollapsableInterface {
    boolean isCollapsed();
    void setCollapsed(boolean collapsed);
}
