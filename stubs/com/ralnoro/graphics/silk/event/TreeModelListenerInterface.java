/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.event.TreeModelListenerInterface (not available): a plain replacement with only the
 * members that the data-mining client calls. */
package com.ralnoro.graphics.silk.event;

public interface TreeModelListenerInterface {
    void treeDataChanged(TreeModelEvent te);
    void interactionChange(TreeModelEvent te);
    void graphDataChanged(TreeModelEvent te);
}
