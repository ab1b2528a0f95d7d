/*
 * A read-only List of variables that starts from a list of variable names and loads each Variable
 * from the Variables source only when its position is first read through get. Loaded values are
 * kept in a map keyed by name, so later reads of the same name reuse them. Searches such as
 * contains, indexOf and lastIndexOf compare names only and load nothing. Iteration and toArray
 * both go through get, so walking the list loads every variable not yet cached. Single-element
 * mutators throw UnsupportedOperationException, except remove(Object), which returns false, and
 * the bulk methods are built on those calls.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.CaseInsensitiveMap;
import com.ralnoro.analytics.risk.c_shared.models.Variable;
import com.ralnoro.analytics.risk.c_shared.models.Variables;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Lazy List of Variable objects. Pass a List of String names of the
 * variables represented in this list. As variables in this list are needed
 * they will be retrieved from the source Variables object.
 */
public class LazyVariableList
    implements List {

//==================================================
// Data Members
//==================================================

    private Variables _variables;
    private List _names;
    /**
     * Cache of loaded variables keyed by name. It stays null until getMap first needs it.
     */
    private Map _map;

//==================================================
// Constructors
//==================================================

    public LazyVariableList(Variables variables, List names) {
        _variables = variables;
        _names = names;
    }

//==================================================
// Public Methods
//==================================================

    protected Map getMap() {
        // Builds the cache on first use. Subclasses can override createMap to change how names are
        // matched as keys.
        _map = _map == null ? createMap() : _map;
        return _map;

    }

    //Sub-classers may wish to create a case insensitive map here...
    protected Map createMap() {
        return new CaseInsensitiveMap();
    }

    public int size() {
        // With no names list the list reports itself empty instead of failing.
        return _names != null ? _names.size() : 0;
    }

    public boolean isEmpty() {
        return this.size() == 0;
    }

    public boolean contains(Object o) {
        String name;
        if (o instanceof Variable) {
            name = ((Variable)o).getName();
        } else if (o instanceof String) {
            name = (String)o;
        } else {
            return false;
        }
        // Only the name is checked, so a different Variable instance with a listed name counts as
        // contained, and nothing is loaded.
        return _names != null && _names.contains(name);
    }

    public Iterator iterator() {
        return this.listIterator();
    }

    public Object[] toArray() {
        return this.toArray(new Object[0]);
    }

    public Object[] toArray(Object[] array) {

        int size = size();
        // An array that is long enough is filled in place, and slots past size keep their old
        // contents. A shorter array is replaced by a new one with the same component type and
        // exactly size slots. For example, toArray() passes new Object[0], so for three names it
        // gets back a new Object[3].
        array = array == null ? new Object[size] : array;

        if (array.length < size) {
            Class componentType = array.getClass().getComponentType();
            componentType = componentType == null ? array.getClass() : componentType;
            array = (Object[])Array.newInstance(componentType, size);
        }

        for(int i=0; i<size; i++) {
            // Each slot goes through get, so this loads every variable not yet cached.
            array[i] = this.get(i);
        }

        return array;
    }

    public boolean add(Object e) {
        throw new UnsupportedOperationException();
    }

    public boolean remove(Object o) {
        // Returns false instead of throwing, so removeAll and retainAll finish and report no
        // change.
        return false;
    }

    public boolean containsAll(Collection c) {
        Iterator i = c.iterator();
        while(i.hasNext()) {
            if (!this.contains(i.next())) return false;
        }
        return true;
    }

    public boolean addAll(Collection c) {
        int size = this.size();
        Iterator i = c.iterator();
        while(i.hasNext()) {
            this.add(i.next());
        }
        // Since add always throws, a non-empty collection ends in UnsupportedOperationException,
        // and an empty one returns false.
        return size != this.size();
    }

    public boolean addAll(int index, Collection c) {
        int size = this.size();
        Iterator i = c.iterator();
        while(i.hasNext()) {
            this.add(index, i.next());
        }
        return size != this.size();
    }

    public boolean removeAll(Collection c) {
        int size = this.size();
        Iterator i = c.iterator();
        while(i.hasNext()) {
            this.remove(i.next());
        }
        return size != this.size();
    }

    public boolean retainAll(Collection c) {
        //Actually, this isn't that supported but we'll provide a shell of an implementation for completeness
        int size = this.size();
        // Size is read again on each pass because a removal would shift later elements down. The
        // index moves on only when an element is kept or its removal fails, so with remove
        // returning false each element is loaded once and the result is false.
        for(int i=0; i<this.size(); ) {
            Object o = this.get(i);
            if (c.contains(o)) {
                i++;
            } else {
                if (!this.remove(o)) i++;
            }
        }
        return size != this.size();
    }

    public void clear() {
        throw new UnsupportedOperationException();
    }

    public Object get(int index) {
        // A cached name is answered from the map. On a miss, whatever getVariable returns, even
        // null, is stored, so that name is not fetched again. RiskException is wrapped because
        // List.get cannot declare checked exceptions.
        String name = (String)_names.get(index);
        Map map = getMap();
        if (map.containsKey(name)) {
            return map.get(name);
        }
        try {
            Object o = _variables.getVariable(name);
            map.put(name, o);
            return o;
        }
        catch(RiskException e) {
            throw new RuntimeException(e);
        }
    }

    public Object set(int index, Object element) {
        throw new UnsupportedOperationException();
    }

    public void add(int index, Object element) {
        throw new UnsupportedOperationException();
    }

    public Object remove(int index) {
        throw new UnsupportedOperationException();
    }

    public int indexOf(Object o) {
        String name;
        if (o instanceof Variable) {
            name = ((Variable)o).getName();
        } else if (o instanceof String) {
            name = (String)o;
        } else {
            return -1;
        }
        // When a name appears more than once, indexOf and lastIndexOf give different positions.
        return _names.indexOf(name);
    }

    public int lastIndexOf(Object o) {
        String name;
        if (o instanceof Variable) {
            name = ((Variable)o).getName();
        } else if (o instanceof String) {
            name = (String)o;
        } else {
            return -1;
        }
        return _names.lastIndexOf(name);
    }

    public ListIterator listIterator() {
        return listIterator(0);
    }

    public ListIterator listIterator(int index) {
        return new LVListIterator(index);
    }

    public List subList(int fromIndex, int toIndex) {
        // The sub-list shares the Variables source but starts with its own empty cache, so
        // variables already loaded here are fetched again through it.
        return new LazyVariableList(_variables, _names.subList(fromIndex, toIndex));
    }

//==================================================
// Inner/Nested Classes
//==================================================
    protected class LVListIterator
        implements ListIterator {

        /**
         * _iterator tracks the position in the names list. _o and _index keep the last element
         * returned so that remove, set and add can refer to it.
         */
        private ListIterator _iterator;
        private Object _o;
        private int _index;

        public LVListIterator(int start) {
            _iterator = _names.listIterator(start);
        }

        public boolean hasNext() {
            return _iterator.hasNext();
        }

        public Object next() {
            // The index is taken before moving, so get loads the element just passed. At the start
            // nextIndex is 0, next() moves the cursor to 1, and get(0) is returned.
            _index = _iterator.nextIndex();
            _iterator.next();
            _o = get(_index);
            return _o;
        }

        public boolean hasPrevious() {
            return _iterator.hasPrevious();
        }

        public Object previous() {
            _index = _iterator.previousIndex();
            _iterator.previous();
            _o = get(_index);
            return _o;
        }

        public int nextIndex() {
            return _iterator.nextIndex();
        }

        public int previousIndex() {
            return _iterator.previousIndex();
        }

        public void remove() {
            // Delegates to the outer remove(Object), which returns false, so nothing is removed
            // and no exception is thrown.
            LazyVariableList.this.remove(_o);
        }

        public void set(Object e) {
            LazyVariableList.this.set(_index, e);
        }

        public void add(Object e) {
            LazyVariableList.this.add(_index, e);
        }

    }
}
