/* Stand-in for the platform's Swing label helper. */
package com.ralnoro.swing.visuals.util;

/** Mnemonic markers: an '&' before a letter marks it as the mnemonic; '&&' is a plain '&'. */
public final class Util {
    private Util() {
    }

    public static int getDisplayedMnemonicIndex(String label) {
        int removed = 0;
        for (int i = 0; label != null && i < label.length() - 1; i++) {
            if (label.charAt(i) == '&') {
                if (label.charAt(i + 1) != '&') {
                    return i - removed;
                }
                i++;
                removed++;
            }
        }
        return -1;
    }

    public static char getDisplayedMnemonic(String label) {
        int i = getDisplayedMnemonicIndex(label);
        return i < 0 ? 0 : getLabelWithoutMnemonic(label).charAt(i);
    }

    public static String getLabelWithoutMnemonic(String label) {
        if (label == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < label.length(); i++) {
            char c = label.charAt(i);
            if (c == '&' && i + 1 < label.length()) {
                c = label.charAt(++i);
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
