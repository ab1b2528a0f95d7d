/*
 * The single-element add methods funnel into addElement and insertElementAt, which check and then
 * delegate to Vector, so each element is checked once. The bulk methods check the whole collection
 * before anything is stored.
 */
package com.ralnoro.analytics.crm.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Base class for Vector collections that validate elements before storing
 * them. All of the add and set methods pass each element to checkObject.
 */
public abstract class AbstractVector extends Vector {
    /**
     * serial version used for java serialization
     */
    private static final long serialVersionUID = 1L;

    protected abstract void checkObject(Object o);

    @Override
    public void add(int index, Object element) {
        // Delegating to the overridden insertElementAt keeps the check in one place; Vector's
        // argument order there is element first, then index.
        insertElementAt(element, index);
    }

    @Override
    public boolean add(Object o) {
        addElement(o);
        return true;
    }

    @Override
    public void addElement(Object obj) {
        checkObject(obj);
        super.addElement(obj);
    }

    @Override
    public boolean addAll(Collection c) {
        Iterator it = c.iterator();
        while (it.hasNext()) {
            // Every element is checked before super.addAll runs, so if checkObject throws for any
            // element the vector is left unchanged; the collection is iterated twice.
            checkObject(it.next());
        }
        return super.addAll(c);
    }

    @Override
    public boolean addAll(int index, Collection c) {
        Iterator it = c.iterator();
        while (it.hasNext()) {
            checkObject(it.next());
        }
        return super.addAll(index, c);
    }

    @Override
    public void insertElementAt(Object obj, int index) {
        checkObject(obj);
        super.insertElementAt(obj, index);
    }

    @Override
    public Object set(int index, Object element) {
        // The replacement is checked too, and the previous element is returned only after the new
        // one passes.
        checkObject(element);
        return super.set(index, element);
    }

    @Override
    public void setElementAt(Object obj, int index) {
        checkObject(obj);
        super.setElementAt(obj, index);
    }
}
