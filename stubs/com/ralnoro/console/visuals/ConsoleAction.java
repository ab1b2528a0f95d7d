/*
 * Stand-in for the platform console's menu action (com.ralnoro.console.visuals.ConsoleAction): an action of a
 * plug-in as the console shows it in its menus: the same name, icon and state, and the plug-in's action runs.
 */
package com.ralnoro.console.visuals;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class ConsoleAction extends AbstractAction
{
    private final Action action;

    public ConsoleAction(Action action) {
        super((String) action.getValue(Action.NAME), (javax.swing.Icon) action.getValue(Action.SMALL_ICON));
        this.action = action;
        setEnabled(action.isEnabled());
    }

    public void actionPerformed(ActionEvent e) {
        action.actionPerformed(e);
    }
}
