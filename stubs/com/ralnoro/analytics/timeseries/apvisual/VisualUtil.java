/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.apvisual.VisualUtil (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.analytics.timeseries.apvisual;

public class VisualUtil
{
    public static void center(javax.swing.JFrame frame) { frame.setLocationRelativeTo(null); }
    public static void center(javax.swing.JDialog dialog) { dialog.setLocationRelativeTo(dialog.getOwner()); }
    @SuppressWarnings("unchecked")
    public static <T> T makeButton(java.lang.String label) { javax.swing.JButton b = new javax.swing.JButton(); setup(b, label); return (T) b; }
    public static void setup(javax.swing.JButton button, java.lang.String text) { com.ralnoro.swing.visuals.util.Util.configureMnemonicForButton(button, text); }
}
