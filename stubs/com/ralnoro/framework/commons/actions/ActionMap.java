// Stand-in for the platform's action map (com.ralnoro.framework.commons.actions.ActionMap): the application's
// actions and action lists by name, read from its action resource bundle. Keys of the bundle:
// "<action>.name" the text of an action, "<action>.command" the class of its command (a com.ralnoro.util.Command),
// "<action>.icon" its icon, "<list>.list" the comma-separated items of a list ("-" a separator); any other
// "<action>.<Key>" is a value of the action under that key.
package com.ralnoro.framework.commons.actions;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Action;

import com.ralnoro.swing.util.ActionList;
import com.ralnoro.util.Command;

public class ActionMap {
    private final Map actions = new HashMap();
    private final Map lists = new HashMap();
    private final ResourceBundle bundle;

    public ActionMap() {
        this(null);
    }

    public ActionMap(ResourceBundle bundle) {
        this.bundle = bundle;
        if (bundle == null)
            return;
        for (Enumeration keys = bundle.getKeys(); keys.hasMoreElements();) {
            String key = (String) keys.nextElement();
            if (key.endsWith(".name"))
                getAction(key.substring(0, key.length() - 5));
        }
    }

    public com.ralnoro.swing.util.Action getAction(String name) {
        com.ralnoro.swing.util.Action action = (com.ralnoro.swing.util.Action) actions.get(name);
        if (action == null && bundle != null && value(name + ".name") != null) {
            DefaultAction a = new DefaultAction(value(name + ".name"));
            String command = value(name + ".command");
            if (command != null) {
                try {
                    a.setCommand((Command) Class.forName(command).newInstance());
                } catch (Exception e) {
                    throw new IllegalStateException("No command " + command + " for action " + name, e);
                }
            }
            a.putValue(Action.ACTION_COMMAND_KEY, name);
            if (value(name + ".icon") != null)
                a.putValue("IconName", value(name + ".icon"));
            for (Enumeration keys = bundle.getKeys(); keys.hasMoreElements();) {
                String key = (String) keys.nextElement();
                String rest = key.startsWith(name + ".") ? key.substring(name.length() + 1) : null;
                if (rest != null && rest.indexOf('.') < 0 && !rest.equals("name") && !rest.equals("command") && !rest.equals("icon") && !rest.equals("list"))
                    a.putValue(rest, value(key));
            }
            actions.put(name, action = a);
        }
        return action;
    }

    public ActionList getActionList(String name) {
        ActionList list = (ActionList) lists.get(name);
        if (list == null && bundle != null && value(name + ".list") != null) {
            list = new List(value(name + ".name"), name);
            lists.put(name, list);
            String[] items = value(name + ".list").split(",");
            for (int i = 0; i < items.length; i++) {
                String item = items[i].trim();
                if (item.equals(ActionList.SEPARATOR))
                    list.getActions().add(ActionList.SEPARATOR);
                else if (value(item + ".list") != null)
                    list.getActions().add(getActionList(item));
                else if (getAction(item) != null)
                    list.getActions().add(getAction(item));
            }
        }
        return list;
    }

    public void put(String name, com.ralnoro.swing.util.Action action) {
        actions.put(name, action);
    }

    public void remove(String name) {
        actions.remove(name);
    }

    private String value(String key) {
        try {
            return bundle.getString(key);
        } catch (MissingResourceException e) {
            return null;
        }
    }

    /** A list of the map: a menu of the name given, its action command the list's key. */
    private static class List extends javax.swing.AbstractAction implements ActionList {
        private java.util.List actions = new java.util.ArrayList();

        List(String name, String command) {
            super(name);
            putValue(Action.ACTION_COMMAND_KEY, command);
        }

        public java.util.List getActions() {
            return actions;
        }

        public void setActions(java.util.List actions) {
            this.actions = actions;
        }

        public void actionPerformed(java.awt.event.ActionEvent e) {
        }
    }
}
