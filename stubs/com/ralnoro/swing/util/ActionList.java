// Stand-in for the platform's action list (com.ralnoro.swing.util.ActionList): a list of actions, nested lists and
// separators, shown as a menu, a tool bar or a popup menu; itself an action (its name is the menu's).
package com.ralnoro.swing.util;

import java.util.List;

public interface ActionList extends Action {
    /** The item that stands for a separator in the list. */
    String SEPARATOR = "-";

    /** The items: actions, action lists and SEPARATOR. */
    List getActions();

    void setActions(List actions);
}
