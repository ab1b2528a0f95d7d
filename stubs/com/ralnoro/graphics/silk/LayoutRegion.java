/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.LayoutRegion (not available; a chart
 * renderer is not rebuilt): a region of a layout that holds charts as its child components. */
package com.ralnoro.graphics.silk;

public class LayoutRegion extends javax.swing.JComponent {
}
