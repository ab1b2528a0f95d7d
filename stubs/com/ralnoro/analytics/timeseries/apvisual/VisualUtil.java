/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.apvisual.VisualUtil (outside code that cannot be had here): a small
 * Swing replacement with only the members that the suite's callers use. A label may mark its mnemonic with '&' ("&OK").
 */
package com.ralnoro.analytics.timeseries.apvisual;

public class VisualUtil
{
    public static void center(javax.swing.JFrame a0) { a0.setLocationRelativeTo(null); }
    public static void center(javax.swing.JDialog a0) { a0.setLocationRelativeTo(null); }
    public static javax.swing.JButton makeButton(java.lang.String a0)
    {
        javax.swing.JButton b = new javax.swing.JButton();
        setup(b, a0);
        return b;
    }
    public static void setup(javax.swing.JButton a0, java.lang.String a1)
    {
        if (a1 == null) { a0.setText(null); return; }
        int amp = a1.indexOf('&');
        if (amp < 0 || amp == a1.length() - 1) { a0.setText(a1); return; }
        a0.setText(a1.substring(0, amp) + a1.substring(amp + 1));
        a0.setMnemonic(Character.toUpperCase(a1.charAt(amp + 1)));
        a0.setDisplayedMnemonicIndex(amp);
    }
}
