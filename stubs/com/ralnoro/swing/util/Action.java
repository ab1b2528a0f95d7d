// Stand-in for the platform's Swing action (com.ralnoro.swing.util.Action): a javax.swing.Action that the
// application's action map and menus hold.
package com.ralnoro.swing.util;

public interface Action extends javax.swing.Action {
    /** Performs the action as a press of its menu item or button would. */
    default void performAction() {
        actionPerformed(new java.awt.event.ActionEvent(this, java.awt.event.ActionEvent.ACTION_PERFORMED, (String) getValue(ACTION_COMMAND_KEY)));
    }
}
