/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.util.MenuUtilities (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.util;

public class MenuUtilities {
    public MenuUtilities() { }
    public static javax.swing.JMenuItem getMenuItem(javax.swing.JPopupMenu a0, java.lang.String a1) { return null; }
    public static javax.swing.JPopupMenu getPopupMenu(java.io.InputStream a0, java.awt.event.ActionListener a1) { return null; }
    /** Removes the item of the action command from the menu. */
    public static void removeMenuItem(javax.swing.JPopupMenu menu, java.lang.String command) {
        if (menu == null) return;
        for (java.awt.Component c : menu.getComponents())
            if (c instanceof javax.swing.AbstractButton && command.equals(((javax.swing.AbstractButton) c).getActionCommand())) menu.remove(c);
    }
}
