/* Stand-in for the platform graphics library's com.ralnoro.graphics.util.RangeSlider (not available): a plain replacement with only the
 * members that the data-mining client calls. */
package com.ralnoro.graphics.util;

/** The slider of an axis' value ranges. */
public class RangeSlider extends javax.swing.JComponent {
    private boolean clickCreate = true;
    private javax.swing.JPopupMenu popupMenu = new javax.swing.JPopupMenu();
    public void setClickCreate(boolean on) { clickCreate = on; }
    public boolean isClickCreate() { return clickCreate; }
    public javax.swing.JPopupMenu getPopupMenu() { return popupMenu; }
    public void setPopupMenu(javax.swing.JPopupMenu menu) { popupMenu = menu; }
}
