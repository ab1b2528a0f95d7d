/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.util.MenuUtilities (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.util;

public class MenuUtilities {
    public MenuUtilities() { }
    public static javax.swing.JMenuItem getMenuItem(javax.swing.JPopupMenu menu, java.lang.String command) { return null; }
    public static javax.swing.JPopupMenu getPopupMenu(java.io.InputStream in, java.awt.event.ActionListener listener) { return null; }
    /** Removes the item of the action command from the menu. */
    public static void removeMenuItem(javax.swing.JPopupMenu menu, java.lang.String command) {
        if (menu == null) return;
        for (java.awt.Component c : menu.getComponents())
            if (c instanceof javax.swing.AbstractButton && command.equals(((javax.swing.AbstractButton) c).getActionCommand())) menu.remove(c);
    }
    // ---- members used by the warranty client's popup menus
    /** Sets the font on the menu and on every item and submenu in it. */
    public static void setFontOnMenu(javax.swing.JPopupMenu menu, java.awt.Font font) {
        if (menu == null) return;
        menu.setFont(font);
        for (java.awt.Component c : menu.getComponents()) setFont(c, font);
    }
    private static void setFont(java.awt.Component c, java.awt.Font font) {
        c.setFont(font);
        if (c instanceof javax.swing.JMenu)
            for (java.awt.Component item : ((javax.swing.JMenu) c).getMenuComponents()) setFont(item, font);
    }
    /** The submenu of the menu whose text or action command is the name, or null. */
    public static javax.swing.JMenu getSubMenu(javax.swing.JPopupMenu menu, java.lang.String name) {
        if (menu == null) return null;
        for (java.awt.Component c : menu.getComponents())
            if (c instanceof javax.swing.JMenu && (name.equals(((javax.swing.JMenu) c).getText()) || name.equals(((javax.swing.JMenu) c).getActionCommand()))) return (javax.swing.JMenu) c;
        return null;
    }
    /** The item of the submenu whose action command is the name, or null. */
    public static javax.swing.JMenuItem getMenuItem(javax.swing.JMenu menu, java.lang.String command) {
        if (menu == null) return null;
        for (java.awt.Component c : menu.getMenuComponents())
            if (c instanceof javax.swing.JMenuItem && command.equals(((javax.swing.JMenuItem) c).getActionCommand())) return (javax.swing.JMenuItem) c;
        return null;
    }
}
