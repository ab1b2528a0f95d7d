/* Stand-in for the platform's pending property list (com.ralnoro.graphics.util.PropertyList), HAND
 * written: property changes stored until applied, one per id (the last value wins). A null source
 * means every change. */
package com.ralnoro.graphics.util;

import java.util.Vector;

public class PropertyList {
    private final Vector<PropertyEvent> changes = new Vector<PropertyEvent>();

    public PropertyList() { }

    public void store(int id, Object value) { store(id, value, null); }

    public void store(int id, Object value, Object source) {
        for (int i = 0; i < changes.size(); i++)
            if (changes.get(i).id == id) { changes.remove(i); break; }
        changes.add(new PropertyEvent(id, value, source));
    }

    private boolean matches(PropertyEvent e, Object source) { return source == null || source == e.source; }

    public Vector getChangesBySource(Object source) {
        Vector out = new Vector();
        for (PropertyEvent e : changes) if (matches(e, source)) out.add(e);
        return out;
    }

    public int getNumberPending(Object source) { return getChangesBySource(source).size(); }

    public int[] getPending(Object source) {
        Vector v = getChangesBySource(source);
        int[] ids = new int[v.size()];
        for (int i = 0; i < ids.length; i++) ids[i] = ((PropertyEvent) v.get(i)).id;
        return ids;
    }

    public Object getValueById(int id) {
        for (PropertyEvent e : changes) if (e.id == id) return e.value;
        return null;
    }

    public boolean isPending(int id) {
        for (PropertyEvent e : changes) if (e.id == id) return true;
        return false;
    }

    public void removeChangesBySource(Object source) {
        for (int i = changes.size() - 1; i >= 0; i--)
            if (matches(changes.get(i), source)) changes.remove(i);
    }
}
