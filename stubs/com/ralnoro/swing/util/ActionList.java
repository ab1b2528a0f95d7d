// Stand-in for the platform's action list (com.ralnoro.swing.util.ActionList): a named list of actions, nested
// lists and separators, shown as a menu, a tool bar or a popup menu; itself an action (its name is the menu's).
package com.ralnoro.swing.util;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

public class ActionList extends AbstractAction implements Action {
    /** The item that stands for a separator in the list. */
    public static final String SEPARATOR = "-";

    private final List actions = new ArrayList();

    public ActionList() {
    }

    public ActionList(String name) {
        super(name);
    }

    /** The items: actions, action lists and SEPARATOR. */
    public List getActions() {
        return actions;
    }

    public void add(Object item) {
        actions.add(item);
    }

    public void actionPerformed(ActionEvent e) {
    }
}
