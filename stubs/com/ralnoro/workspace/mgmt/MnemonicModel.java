// Stand-in for the platform's management console (com.ralnoro.workspace.mgmt.MnemonicModel): sets a
// text with its mnemonic (the character after an '&') on labels, buttons and actions.
package com.ralnoro.workspace.mgmt;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JLabel;

public class MnemonicModel {
    private static int mnemonicIndex(String text) {
        int i = text == null ? -1 : text.indexOf('&');
        return i >= 0 && i + 1 < text.length() ? i : -1;
    }

    private static String plain(String text) {
        int i = mnemonicIndex(text);
        return i < 0 ? text : text.substring(0, i) + text.substring(i + 1);
    }

    public static void setLabelTextAndMnemonic(JLabel label, String text) {
        label.setText(plain(text));
        int i = mnemonicIndex(text);
        if (i >= 0) {
            label.setDisplayedMnemonic(text.charAt(i + 1));
        }
    }

    public static void setButtonTextAndMnemonic(AbstractButton button, String text) {
        button.setText(plain(text));
        int i = mnemonicIndex(text);
        if (i >= 0) {
            button.setMnemonic(text.charAt(i + 1));
        }
    }

    public static void setActionTextAndMnemonic(Action action, String text) {
        action.putValue(Action.NAME, plain(text));
        int i = mnemonicIndex(text);
        if (i >= 0) {
            action.putValue(Action.MNEMONIC_KEY, Integer.valueOf(Character.toUpperCase(text.charAt(i + 1))));
        }
    }

    /** Sets the action's text and mnemonic, its description and icon. */
    public static void setActionTextAndMnemonic(Action action, String text, String description, javax.swing.Icon icon) {
        setActionTextAndMnemonic(action, text);
        action.putValue(Action.SHORT_DESCRIPTION, description);
        action.putValue(Action.SMALL_ICON, icon);
    }
}
