/*
 * Stand-in for the platform desktop-application framework's factory of actions, menus and toolbars
 * (com.ralnoro.analytics.avp.util.UIFactory): a small working replacement on Swing. It keeps the application's actions
 * by key and its action lists by name (each list: action keys, a null for a separator); menus and toolbars are made
 * from a list, leaving out the actions that the action filter skips; in a menu, an action that the action set marks as
 * a toggle is a check item, checked as the action's isSelected() answers each time the menu opens. Only the members that
 * the model-management client calls.
 */
package com.ralnoro.analytics.avp.util;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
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
    private static final Set<Action> toggles = new HashSet<Action>();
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
            else if (toggles.contains(a))
            {
                final JCheckBoxMenuItem item = new JCheckBoxMenuItem(a);
                final AppAction toggle = (AppAction) a;
                menu.getPopupMenu().addPopupMenuListener(new PopupMenuListener() {
                    public void popupMenuWillBecomeVisible(PopupMenuEvent e) { item.setSelected(toggle.isSelected()); }

                    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) { }

                    public void popupMenuCanceled(PopupMenuEvent e) { }
                });
                menu.add(item);
            }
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

    // ---- members used by the model-management client's main window

    /** The keys of an action list (a null for a separator); empty where there is no such list. */
    public static List<String> getActionListNames(String listName)
    {
        List<String> keys = actionLists.get(listName);
        return keys == null ? new ArrayList<String>() : keys;
    }

    /**
     * Loads the action set of an application package ("com.example.app."): the file actionset.xml beside its classes,
     * with elements action (id, class: an AppAction with a public no-argument constructor, name, args: comma-separated,
     * toggle: true for an action that is on or off for the selection) and list (name, holding item elements: ref, none
     * for a separator). No file: no actions.
     */
    public static void loadActionSet(String appPackage)
    {
        String path = (appPackage == null ? "" : appPackage.replace('.', '/')) + "actionset.xml";
        java.io.InputStream in = UIFactory.class.getClassLoader().getResourceAsStream(path);
        if (in == null) return;
        try
        {
            org.w3c.dom.Document doc = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            org.w3c.dom.NodeList acts = doc.getElementsByTagName("action");
            for (int i = 0; i < acts.getLength(); i++)
            {
                org.w3c.dom.Element e = (org.w3c.dom.Element) acts.item(i);
                AppAction action = (AppAction) Class.forName(e.getAttribute("class")).getDeclaredConstructor().newInstance();
                if (e.hasAttribute("name")) action.setName(e.getAttribute("name"));
                if (e.hasAttribute("args")) action.setArgs(e.getAttribute("args").split(","));
                if ("true".equals(e.getAttribute("toggle"))) toggles.add(action);
                actions.put(e.getAttribute("id"), action);
            }
            org.w3c.dom.NodeList lists = doc.getElementsByTagName("list");
            for (int i = 0; i < lists.getLength(); i++)
            {
                org.w3c.dom.Element e = (org.w3c.dom.Element) lists.item(i);
                List<String> keys = new ArrayList<String>();
                org.w3c.dom.NodeList items = e.getElementsByTagName("item");
                for (int j = 0; j < items.getLength(); j++)
                {
                    String ref = ((org.w3c.dom.Element) items.item(j)).getAttribute("ref");
                    keys.add(ref.length() == 0 ? null : ref);
                }
                actionLists.put(e.getAttribute("name"), keys);
            }
        }
        catch (Exception e)
        {
            throw new IllegalStateException("Cannot load the action set " + path, e);
        }
    }
}
