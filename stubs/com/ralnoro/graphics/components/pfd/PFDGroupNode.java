/* Stand-in for the platform graphics library's process-flow diagram (com.ralnoro.graphics.components.pfd.PFDGroupNode, not available): a plain
 * stand-in with only the members that the suite's callers use. */
package com.ralnoro.graphics.components.pfd;

/** The node that stands for a group of nodes when the group is collapsed. */
public class PFDGroupNode extends PFDAbstractNode {
}
