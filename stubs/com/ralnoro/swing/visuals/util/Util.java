// Stand-in for the platform's Swing label helper (com.ralnoro.swing.visuals.util.Util): reads the
// mnemonic markers of a label ("M&S": S; "_P:Party": P; "_.Default": D) and gives the bare text.
package com.ralnoro.swing.visuals.util;

import javax.swing.JComponent;
import javax.swing.JLabel;

public final class Util {
    private Util() {}

    public static String getLabelWithoutMnemonic(String label) {
        if (label == null) return null;
        if (label.startsWith("_.")) return label.substring(2);
        if (label.length() > 2 && label.charAt(0) == '_' && label.charAt(2) == ':') return label.substring(3);
        int amp = label.indexOf('&');
        if (amp >= 0 && amp < label.length() - 1) return label.substring(0, amp) + label.substring(amp + 1);
        return label;
    }

    public static int getDisplayedMnemonicIndex(String label) {
        if (label == null) return -1;
        if (label.startsWith("_.")) return label.length() > 2 ? 0 : -1;
        if (label.length() > 2 && label.charAt(0) == '_' && label.charAt(2) == ':') {
            return label.substring(3).toUpperCase().indexOf(Character.toUpperCase(label.charAt(1)));
        }
        int amp = label.indexOf('&');
        return (amp >= 0 && amp < label.length() - 1) ? amp : -1;
    }

    public static int getDisplayedMnemonic(String label) {
        if (label == null) return 0;
        if (label.startsWith("_.")) return label.length() > 2 ? Character.toUpperCase(label.charAt(2)) : 0;
        if (label.length() > 2 && label.charAt(0) == '_' && label.charAt(2) == ':') return Character.toUpperCase(label.charAt(1));
        int amp = label.indexOf('&');
        return (amp >= 0 && amp < label.length() - 1) ? Character.toUpperCase(label.charAt(amp + 1)) : 0;
    }

    public static void configureMnemonicForLabel(JLabel target, String label) {
        target.setText(getLabelWithoutMnemonic(label));
        int i = getDisplayedMnemonicIndex(label);
        if (i > -1) {
            target.setDisplayedMnemonic(getDisplayedMnemonic(label));
            target.setDisplayedMnemonicIndex(i);
        }
    }

    public static void configureMnemonicForButton(javax.swing.AbstractButton target, String label) {
        target.setText(getLabelWithoutMnemonic(label));
        int i = getDisplayedMnemonicIndex(label);
        if (i > -1) {
            target.setMnemonic(getDisplayedMnemonic(label));
            target.setDisplayedMnemonicIndex(i);
        }
    }

    public static JLabel createLabelForComponent(java.awt.Component target, String label) {
        JLabel l = new JLabel(getLabelWithoutMnemonic(label));
        int i = getDisplayedMnemonicIndex(label);
        if (i > -1) {
            l.setDisplayedMnemonic(getDisplayedMnemonic(label));
            l.setDisplayedMnemonicIndex(i);
        }
        l.setLabelFor(target);
        return l;
    }

    // ---- members used by the forecasting parts
    public static void centerOver(com.ralnoro.prompts.visuals.swing.PromptDialog dialog, java.awt.Frame frame) { }

    /** Puts the window in the middle of the other one (of the screen without one). */
    public static void centerOverWindow(java.awt.Window w, java.awt.Component over) {
        w.setLocationRelativeTo(over);
    }

    /** @return the key code a KeyEvent constant name stands for ("VK_R": KeyEvent.VK_R), 0 for an unknown name */
    public static int getKeyMapping(String keyName) {
        try {
            return java.awt.event.KeyEvent.class.getField(keyName).getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }

    /** @return the label as it is shown, without its mnemonic marker */
    public static String getDisplayLabel(String label) {
        return getLabelWithoutMnemonic(label);
    }
}
