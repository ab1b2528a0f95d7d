// Stand-in for the platform's Swing action (com.ralnoro.swing.util.Action): a javax.swing.Action that the
// application's action map and menus hold.
package com.ralnoro.swing.util;

public interface Action extends javax.swing.Action {
}
