// Stand-in for the platform's action UI factory (com.ralnoro.swing.visuals.util.ActionUIFactory): builds menu bars,
// tool bars and popup menus from action lists (a nested list is a submenu, ActionList.SEPARATOR a separator); an
// action's "IconName" value is looked up in the icon map.
package com.ralnoro.swing.visuals.util;

import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

import com.ralnoro.swing.util.Action;
import com.ralnoro.swing.util.ActionList;

public class ActionUIFactory {
    private IconMap iconMap;

    public void setIconMap(IconMap iconMap) {
        this.iconMap = iconMap;
    }

    public IconMap getIconMap() {
        return iconMap;
    }

    public void populateMenuBar(JMenuBar menuBar, ActionList actionList) {
        for (Iterator it = actionList.getActions().iterator(); it.hasNext();) {
            Object item = it.next();
            if (item instanceof ActionList)
                menuBar.add(newMenu((ActionList) item));
        }
    }

    public void populatePopupMenu(JPopupMenu menu, ActionList actionList) {
        for (Iterator it = actionList.getActions().iterator(); it.hasNext();) {
            Object item = it.next();
            if (ActionList.SEPARATOR.equals(item))
                menu.addSeparator();
            else if (item instanceof ActionList)
                menu.add(newMenu((ActionList) item));
            else if (item instanceof Action)
                menu.add(newMenuItem((Action) item));
        }
    }

    public void populateToolBar(JToolBar toolBar, ActionList actionList) {
        for (Iterator it = actionList.getActions().iterator(); it.hasNext();) {
            Object item = it.next();
            if (ActionList.SEPARATOR.equals(item))
                toolBar.addSeparator();
            else if (item instanceof Action && !(item instanceof ActionList))
                toolBar.add(newToolItem((Action) item));
        }
    }

    public JPopupMenu getPopupMenu(ActionList actionList) {
        JPopupMenu menu = new JPopupMenu();
        populatePopupMenu(menu, actionList);
        return menu;
    }

    protected JMenu newMenu(ActionList actionList) {
        JMenu menu = new JMenu(actionList);
        populatePopupMenu(menu.getPopupMenu(), actionList);
        return menu;
    }

    protected JMenuItem newMenuItem(Action action) {
        JMenuItem item = new JMenuItem(action);
        Icon icon = icon(action);
        if (icon != null)
            item.setIcon(icon);
        return item;
    }

    protected AbstractButton newToolItem(Action action) {
        JButton button = new JButton(action);
        Icon icon = icon(action);
        if (icon != null)
            button.setIcon(icon);
        button.setToolTipText((String) action.getValue(Action.NAME));
        return button;
    }

    private Icon icon(Action action) {
        Object name = action.getValue("IconName");
        return iconMap != null && name instanceof String ? iconMap.getIcon((String) name) : null;
    }
}
