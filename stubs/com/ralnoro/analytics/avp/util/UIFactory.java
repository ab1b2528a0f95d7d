/*
 * Stand-in for the platform desktop-application framework's factory of actions, menus and toolbars
 * (com.ralnoro.analytics.avp.util.UIFactory): a small working replacement on Swing. It keeps the application's actions
 * by key and its action lists by name (each list: action keys, a null for a separator); menus and toolbars are made
 * from a list, leaving out the actions that the action filter skips. Only the members that the model-management client
 * calls.
 */
package com.ralnoro.analytics.avp.util;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.tree.DefaultTreeModel;

import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.actions.AppActionFilter;
import com.ralnoro.analytics.avp.input.TitlePanel;
import com.ralnoro.analytics.avp.swing.node.Node;
import com.ralnoro.analytics.avp.swing.tree.AppTree;

public class UIFactory
{
    private static final Map<String, AppAction> actions = new HashMap<String, AppAction>();
    private static final Map<String, List<String>> actionLists = new HashMap<String, List<String>>();
    private static AppActionFilter actionFilter;

    public static void setActionFilter(AppActionFilter filter) { actionFilter = filter; }

    public static void putAction(String key, AppAction action) { actions.put(key, action); }

    public static AppAction getAction(String key) { return actions.get(key); }

    public static void putActionList(String name, List<String> keys) { actionLists.put(name, keys); }

    private static List<Action> getActions(String listName)
    {
        List<Action> list = new ArrayList<Action>();
        List<String> keys = actionLists.get(listName);
        if (keys == null) return list;
        for (String key : keys)
        {
            if (key != null && actionFilter != null && actionFilter.skip(key)) continue;
            list.add(key == null ? null : actions.get(key));
        }
        return list;
    }

    public static JMenu createMenu(String listName)
    {
        JMenu menu = new JMenu(listName);
        for (Action a : getActions(listName))
        {
            if (a == null) menu.addSeparator();
            else menu.add(a);
        }
        return menu;
    }

    public static JToolBar createToolBar(String listName)
    {
        JToolBar bar = new JToolBar();
        for (Action a : getActions(listName))
        {
            if (a == null) bar.addSeparator();
            else bar.add(a);
        }
        return bar;
    }

    public static JSplitPane createSplitPane(int orientation)
    {
        JSplitPane split = new JSplitPane(orientation);
        split.setContinuousLayout(true);
        split.setBorder(null);
        return split;
    }

    public static TitlePanel createTitlePanel(Component contents, Icon icon, String title) { return new TitlePanel(contents, icon, title); }

    /** A tree with an empty root; the popup menu of the named action list, where there is one. */
    public static AppTree createAppTree(String listName)
    {
        AppTree tree = new AppTree(new DefaultTreeModel(new Node()));
        if (listName != null && actionLists.containsKey(listName)) tree.setComponentPopupMenu(createMenu(listName).getPopupMenu());
        return tree;
    }
}
