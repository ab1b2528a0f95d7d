/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.GridLayoutComponent (not available; a chart
 * renderer is not rebuilt): lays charts out in a grid under a root layout node. */
package com.ralnoro.graphics.silk;

public class GridLayoutComponent extends com.ralnoro.graphics.silk.base.BaseElementComponent {
    private com.ralnoro.graphics.silk.util.LayoutNode root;
    public com.ralnoro.graphics.silk.util.LayoutNode getRoot() { return root; }
    public void setRoot(com.ralnoro.graphics.silk.util.LayoutNode root) { this.root = root; }
}
