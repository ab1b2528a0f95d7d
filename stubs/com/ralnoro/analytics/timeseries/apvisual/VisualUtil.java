/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.apvisual.VisualUtil (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.analytics.timeseries.apvisual;

public class VisualUtil
{
    public static void center(javax.swing.JFrame a0) { a0.setLocationRelativeTo(null); }
    public static void center(javax.swing.JDialog a0) { a0.setLocationRelativeTo(a0.getOwner()); }
    @SuppressWarnings("unchecked")
    public static <T> T makeButton(java.lang.String a0) { javax.swing.JButton b = new javax.swing.JButton(); setup(b, a0); return (T) b; }
    public static void setup(javax.swing.JButton a0, java.lang.String a1) { com.ralnoro.swing.visuals.util.Util.configureMnemonicForButton(a0, a1); }
}
