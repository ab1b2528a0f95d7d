/*
 * Stand-in for the platform's com.ralnoro.console.visuals.SubmenuAction (outside code that cannot be had here): an
 * action that stands for a submenu of the actions of its list (a null item a separator).
 */
package com.ralnoro.console.visuals;

public class SubmenuAction extends javax.swing.AbstractAction
{
    private java.util.List actions = new java.util.ArrayList();

    public SubmenuAction() {}
    public SubmenuAction(java.lang.Object name, javax.swing.Icon icon, java.util.List actionList) {
        super(name == null ? null : name.toString(), icon);
        if (actionList != null) actions = actionList;
    }

    public java.util.List getActions() { return actions; }

    public void actionPerformed(java.awt.event.ActionEvent e) { }

    /** The submenu of the action's list. */
    public static javax.swing.JMenu generateSubmenu(SubmenuAction action) {
        javax.swing.JMenu menu = new javax.swing.JMenu(action);
        for (java.util.Iterator it = action.getActions().iterator(); it.hasNext();) {
            Object item = it.next();
            if (item == null) menu.addSeparator();
            else if (item instanceof SubmenuAction) menu.add(generateSubmenu((SubmenuAction) item));
            else if (item instanceof javax.swing.Action) menu.add((javax.swing.Action) item);
        }
        return menu;
    }
}
