/* Stand-in for the platform graphics library's process-flow diagram (com.ralnoro.graphics.components.pfd.PFDStatusUtil, not available): a plain
 * stand-in with only the members that the suite's callers use. */
package com.ralnoro.graphics.components.pfd;

/** Helpers of node status. */
public class PFDStatusUtil {
    /** The icon of a status (0 normal, 1 warning, 2 error …): none here. */
    public static javax.swing.Icon getLargeIcon(int status) { return null; }
    public static javax.swing.Icon getSmallIcon(int status) { return null; }
}
