/* Stand-in for the platform graphics library's com.ralnoro.graphics.util.PrintSupport (not available): a plain replacement with only the
 * members that the data-mining client calls. */
package com.ralnoro.graphics.util;

/** Prints a component (plain: the preview shows nothing here). */
public class PrintSupport {
    private java.awt.Component component;
    public void setComponent(java.awt.Component c) { component = c; }
    public java.awt.Component getComponent() { return component; }
    public void previewDialog(java.awt.Frame owner) { }
}
