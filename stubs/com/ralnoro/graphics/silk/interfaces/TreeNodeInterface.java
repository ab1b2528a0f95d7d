/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.interfaces.TreeNodeInterface (not available): a plain replacement with only the
 * members that the data-mining client calls. */
package com.ralnoro.graphics.silk.interfaces;

public interface TreeNodeInterface {
}
