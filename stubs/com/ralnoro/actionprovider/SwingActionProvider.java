// Stand-in for the platform's action provider (com.ralnoro.actionprovider): the actions of the
// areas of Swing views. Each view area has an ordered list of action names; an action is set on
// views (setAction) or is one of the provider's default actions, made on first use.
package com.ralnoro.actionprovider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SwingActionProvider {
    private final Map<String, BaseAction> defaults = new HashMap<String, BaseAction>();
    private final Map<Object, Map<String, ActionOrderList>> orderLists = new IdentityHashMap<Object, Map<String, ActionOrderList>>();
    private final Map<Object, Map<String, List<BaseAction>>> actions = new IdentityHashMap<Object, Map<String, List<BaseAction>>>();
    private final List<ActionProviderListener> listeners = new ArrayList<ActionProviderListener>();

    /** The ordered action names of the view's area (made empty on first use). */
    public synchronized ActionOrderList getActionOrderList(String supportType, Object view, String area) {
        Map<String, ActionOrderList> byArea = orderLists.get(view);
        if (byArea == null) {
            byArea = new HashMap<String, ActionOrderList>();
            orderLists.put(view, byArea);
        }
        String key = supportType + '|' + area;
        ActionOrderList list = byArea.get(key);
        if (list == null) {
            list = new ActionOrderList();
            byArea.put(key, list);
        }
        return list;
    }

    /** Puts the list in place of the view area's ordered action names. */
    public synchronized void setActionOrderList(String supportType, ActionOrderList list, Object view, String area) {
        ActionOrderList l = getActionOrderList(supportType, view, area);
        l.clear();
        l.addAll(list);
    }

    /** The provider's default action of that name for the support type's area. */
    public synchronized BaseAction getDefaultAction(String supportType, String area, String name) {
        String key = supportType + '|' + area + '|' + name;
        BaseAction a = defaults.get(key);
        if (a == null) {
            a = new SwingAction();
            a.setActionType(name);
            a.setActionProvider(this);
            defaults.put(key, a);
        }
        return a;
    }

    /** Sets the action on the area of each view; the view becomes the action's "viewer". */
    public synchronized void setAction(BaseAction action, Collection views, Area area) {
        action.setActionProvider(this);
        for (Iterator it = views.iterator(); it.hasNext();) {
            Object view = it.next();
            Map<String, List<BaseAction>> byArea = actions.get(view);
            if (byArea == null) {
                byArea = new HashMap<String, List<BaseAction>>();
                actions.put(view, byArea);
            }
            List<BaseAction> list = byArea.get(area.getName());
            if (list == null) {
                list = new ArrayList<BaseAction>();
                byArea.put(area.getName(), list);
            }
            if (!list.contains(action)) {
                list.add(action);
            }
            if (action.getActionSupportFilter().getAttribute("viewer") == null) {
                action.getActionSupportFilter().setAttribute("viewer", view);
            }
        }
    }

    /** The actions set on the area of the view. */
    public synchronized List<BaseAction> getActions(Object view, String area) {
        Map<String, List<BaseAction>> byArea = actions.get(view);
        List<BaseAction> list = byArea == null ? null : byArea.get(area);
        return list == null ? new ArrayList<BaseAction>() : new ArrayList<BaseAction>(list);
    }

    public synchronized void addActionProviderListener(ActionProviderListener l) { listeners.add(l); }

    public synchronized void removeActionProviderListener(ActionProviderListener l) { listeners.remove(l); }

    public void fireContentsChanged(ActionProviderEvent event) {
        List<ActionProviderListener> copy;
        synchronized (this) {
            copy = new ArrayList<ActionProviderListener>(listeners);
        }
        for (ActionProviderListener l : copy) {
            l.contentsChanged(event);
        }
    }
}
