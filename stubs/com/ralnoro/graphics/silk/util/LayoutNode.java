/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.util.LayoutNode (not available; a chart
 * renderer is not rebuilt): a node of a grid layout holding its components. */
package com.ralnoro.graphics.silk.util;

public class LayoutNode {
    private javax.swing.JComponent[] components = new javax.swing.JComponent[0];
    public void setComponents(javax.swing.JComponent[] components) { this.components = components; }
    public javax.swing.JComponent[] getChildren() { return components; }
    private int direction = 1;
    public int getDirection() { return direction; }
    // ---- members used by the CRM client's report node dialog
    public int getChildCount() { return components.length; }
    public Object getChild(int i) { return components[i]; }
}
