/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.ui.UIUtilities (not available): a plain replacement with only the
 * members that the data-mining client calls. */
package com.ralnoro.graphics.silk.ui;

public class UIUtilities {
    private static final java.awt.Font DIALOG_FONT = new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11);
    public static java.awt.Font getSILKDialogFont() { return DIALOG_FONT; }
    /** Centres a window on its owner, else on the screen. */
    public static void center(java.awt.Window w) { w.setLocationRelativeTo(w.getOwner()); }
    /** Centres a window on another. */
    public static void center(java.awt.Window w, java.awt.Window on) { w.setLocationRelativeTo(on); }
}
