/*
 * Keeps key/value pairs in a map plus a parallel list of keys, so the same data works as a Map and
 * as a two-column Swing table whose row i is the i-th key in the list. Every change goes through
 * put, remove, clear or setValueAt; each updates both structures and then fires the matching
 * TableModelEvent to the registered listeners. The keySet, entrySet and values views hold no data
 * of their own: their iterators walk a snapshot of the key list and send removals back through the
 * model.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * <p>
 * This class implements the <code>Map</code> interface and provides a table
 * model view of the mapping associated with the underlying data structure.
 * </p>
 */
public class MapTableModel
implements 
/* interfaces */
    Map, 
    TableModel
{
/* *************************************************************************
 * ************************* Private Fields ********************************
 * **************************************************************************
 **/    
    private String _key   = "Key";
    private String _value = "Value";
    /**
     * Static and shared by every instance; getColumnClass indexes it directly, so a column other
     * than 0 or 1 throws ArrayIndexOutOfBoundsException.
     */
    private static Class[] _columnClass = { Object.class, Object.class };
    
    /**
     * _map and _list must always hold the same keys: the list gives each key its row index and the
     * map gives its value. Both start null and are created on first use by getMap and getList.
     */
    private Map _map;
    private List _list;
    
    private EventListenerList _listeners = new EventListenerList();

/* *************************************************************************
 * ************************* Constructors **********************************
 * **************************************************************************
 **/    
    public MapTableModel() {
        // Passing null skips putAll, so the model starts empty.
        this(null);
    }
    
    public MapTableModel(Map map) {
        super();
        // Copies through put rather than straight into the map, so each entry also gets a row in
        // the key list; row order follows the source map's iteration order. No listener can be
        // registered yet, so the INSERT events fired here reach nobody.
        if (map != null) putAll(map);
    }

/* *************************************************************************
 * ************************* Public Methods - Map **************************
 * **************************************************************************
 **/    
    /**
     * Factory method which creates the <code>Map</code> instance lazily.
     * @return the <code>Map</code> implementation that this model wraps
     */
    protected final Map getMap() {
        // Final, so a subclass can change the map only by overriding createMap.
        if (_map != null) return(_map);
        _map = createMap();
        return(_map);
    }
    
    /**
     * Factory method for <code>Map</code> creation.
     * @return the <code>Map</code> implementation, by default <code>HashMap</code> is used
     */
    protected Map createMap() {
        // A HashMap has no order of its own; row order comes only from the key list.
        return(new HashMap());
    }
    
    /**
     * Factory method which creates the <code>List</code> instance lazily.
     * @return the <code>List</code> implementation that this model wraps
     */
    protected final List getList() {
        if (_list != null) return(_list);
        _list = createList();
        return(_list);
    }
    
    /**
     * Factory method for <code>List</code> creation.
     * @return the <code>List</code> implementation, by default <code>ArrayList</code> is used
     */
    protected List createList() {
        return(new ArrayList());
    }
    
    public void clear() {
        // The size is read before clearing so the DELETE event can cover rows 0 to size-1. An
        // empty model fires nothing.
        int size = size();
        getMap().clear();
        getList().clear();
        
        /*
         * Notify listeners
         */
        if (size > 0) fireTableModelRowsRemoved(0, size - 1);
    }
    
    public boolean containsKey(Object key) {
        return(getMap().containsKey(key));
    }

    public boolean containsValue(Object value) {
        return(getMap().containsValue(value));
    }

    /**
     * Returns a new view on each call; it reads the model live.
     */
    public Set entrySet() {
        return(new EntrySet());
    }

    public Object get(Object key) {
        return(getMap().get(key));
    }

    public boolean isEmpty() {
        return(getMap().isEmpty());
    }

    public Set keySet() {
        return(new KeySet());
    }

    public Object put(Object key, Object value) {
        Map map = getMap();
        // Must be checked before map.put, because afterwards the key is always present. It decides
        // between an INSERT event for a new row and an UPDATE for an existing one. A key mapped to
        // null still counts as existing.
        boolean add = !map.containsKey(key);
        // value now holds the previous mapping, which is what put returns (null for a new key).
        value = map.put(key, value);
        
        /*
         * Get the list, add the key if it did not exist
         * and get the row.
         */
        List list = getList();
        // New keys go to the end of the list. With keys [a,b], putting c gives row 2 and an INSERT
        // for rows 2..2, while putting a again finds row 0 by a linear indexOf and fires an UPDATE
        // for column 1.
        if (add) list.add(key);
        int row = list.indexOf(key);
        
        /*
         * Notify listeners
         */
        if (add)
            fireTableModelRowAdded(row); // New row
        else
            fireTableModelRowChanged(row, 1); // Modified row
        
        return(value);
    }

    /**
     * Goes entry by entry through put, so each key fires its own INSERT or UPDATE. A null map
     * throws NullPointerException.
     */
    public void putAll(Map map) {
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            put(entry.getKey(), entry.getValue());
        }
    }

    public Object remove(Object key) {
        Map map = getMap();
        // Checked before removal so that a key mapped to null is still treated as present and its
        // row is dropped.
        boolean remove = map.containsKey(key);
        Object value = map.remove(key);
        
        if (remove) {
            List list = getList();
            // The index is read before removal because listeners need the row the key had. Later
            // rows shift up: with keys [a,b,c], removing b reports row 1, and c becomes row 1.
            int row = list.indexOf(key);
            // row is an int, so this is List.remove(int) and removes by position, not by value.
            list.remove(row);

            /*
             * Notify listeners
             */
            fireTableModelRowRemoved(row);
        }
        
        return(value);
    }

    public int size() {
        return(getMap().size());
    }

    public Collection values() {
        return(new Values());
    }

/* *************************************************************************
 * ************************* Methods ***************************************
 * **************************************************************************
 **/    
    /**
     * Create a <code>MapTableModelCollection</code> implementation.
     */
    protected abstract class MapTableModelCollection
    implements 
    /* interfaces */
        Collection
    {
        /**
         * Adding through a view is not supported; both add methods always throw
         * UnsupportedOperationException.
         */
        public boolean add(Object object) {
            throw new UnsupportedOperationException();
        }

        public boolean addAll(Collection collection) {
            throw new UnsupportedOperationException();
        }

        /**
         * Clearing any view clears the whole model and fires its DELETE event.
         */
        public void clear() {
            MapTableModel.this.clear();
        }

        public boolean containsAll(Collection collection) {
            Iterator iterator = collection.iterator();
            while (iterator.hasNext()) {
                if (!contains(iterator.next())) return(false);
            }
            return(true);
        }
        
        public boolean isEmpty() {
            return(MapTableModel.this.isEmpty());
        }
        
        public abstract boolean contains(Object object);
        public abstract Iterator iterator();
        public abstract boolean remove(Object object);

        /**
         * Returns true if at least one element was removed. Each removal goes through the subclass
         * remove, so each fires its own event.
         */
        public boolean removeAll(Collection collection) {
            Iterator iterator = collection.iterator();
            boolean status = false;
            while (iterator.hasNext()) {
                if (remove(iterator.next())) status = true;
            }
            return(status);
        }

        /**
         * Uses the view's own iterator, whose remove deletes from the model. That iterator walks a
         * snapshot, so these removals do not disturb the walk.
         */
        public boolean retainAll(Collection collection) {
            Iterator iterator = iterator();
            boolean status = false;
            while (iterator.hasNext()) {
                Object object = iterator.next();
                if (!collection.contains(object)) {
                    iterator.remove();
                    status = true;
                }
            }
            return(status);
        }

        public int size() {
            return(MapTableModel.this.size());
        }
        
        public Object[] toArray() {
            return(toArray(new Object[size()]));
        }

        public Object[] toArray(Object[] array) {

            /*
             * Allocate a larger array of the same component type if needed.
             */
            int size = size();
            // If the given array is too short, a new array of the same component type and exactly
            // size long is made. For example, toArray(new String[0]) over three keys returns a
            // String[3]. A long-enough array is filled from index 0, and slots past size are left
            // unchanged.
            array = array == null ? new Object[size] : array;
            if (array.length < size) {
                Class c = array.getClass().getComponentType();
                c = c == null ? array.getClass() : c; 
                array = (Object[]) Array.newInstance(c, size);
            }

            /*
             * Populate the array.
             */
            Iterator iterator = iterator();
            for(int i = 0; iterator.hasNext(); i++)
                array[i] = iterator.next();
            
            return(array);
        }
    }
    
    /**
     * Create a <code>KeySet</code> implementation.
     */
    protected class KeySet 
        extends 
    /* extends */
            MapTableModelCollection
        implements 
    /* interfaces */
            Set
    {
        protected KeySet() {}

        public boolean contains(Object object) {
            return(MapTableModel.this.containsKey(object));
        }
        
        public Iterator iterator() {
            return(
                new Iterator() {
                    // Iterates a copy of the key list taken when iterator() is called. Removing
                    // through the model during the walk therefore raises no
                    // ConcurrentModificationException, and keys added later are not seen.
                    private Iterator _iterator = new ArrayIterator(getList().toArray());
                    private Object _key;
                    
                    public void remove() {
                        // _key holds the last key returned. It is reset after removal, so calling
                        // remove before next, or twice in a row, throws IllegalStateException.
                        if (_key == null) throw new IllegalStateException();
                        KeySet.this.remove(_key);
                        _key = null;
                    }
                    public boolean hasNext() {
                        return(_iterator.hasNext());
                    }
                    public Object next() {
                        if (!hasNext()) throw new NoSuchElementException();
                        _key = _iterator.next();
                        return _key;
                    }
                }
            );
        }
        
        /**
         * For an absent key it returns false and fires no event.
         */
        public boolean remove(Object object) {
            if (!contains(object)) return(false);
            MapTableModel.this.remove(object);
            return(true);
        }
    }
    
    /**
     * Create an <code>EntrySet</code> implementation.
     */
    protected class EntrySet 
        extends 
    /* extends */
            MapTableModelCollection
        implements 
    /* interfaces */
            Set
    {
        protected EntrySet() {}

        /**
         * Compares the entry's value with the model's current value for its key, by identity first
         * and then by equals.
         */
        public boolean contains(Object object) {
            if (!(object instanceof Map.Entry)) return(false);
            Map.Entry entry = (Map.Entry) object;
            Object key = entry.getKey();
            Object value = entry.getValue();
            Object v = MapTableModel.this.get(key);
            if (v == value) return(true);
            return(v != null && v.equals(value));
        }
        
        public Iterator iterator() {
            return(
                new Iterator() {
                    // Each next() returns a new Entry for the key. Its value is read live from
                    // the map.
                    private Iterator _iterator = new ArrayIterator(getList().toArray());
                    // _entry is the last Entry handed out; remove uses it and then resets it, so
                    // calling remove again throws IllegalStateException.
                    private Entry _entry;
                    
                    public void remove() {
                        if (_entry == null) throw new IllegalStateException();
                        EntrySet.this.remove(_entry);
                        _entry = null;
                    }
                    public boolean hasNext() {
                        return(_iterator.hasNext());
                    }
                    public Object next() {
                        if (!hasNext()) throw new NoSuchElementException();
                        _entry = new Entry(_iterator.next());
                        return _entry;
                    }
                }
            );
        }
        
        /**
         * contains is checked first, so the entry's value must still match the model. On a match
         * the whole row for its key is removed and a DELETE event fires.
         */
        public boolean remove(Object object) {
            if (!contains(object)) return(false);
            Map.Entry entry = (Map.Entry) object;
            Object key = entry.getKey();
            boolean status = false;
            if (MapTableModel.this.containsKey(key)) {
                MapTableModel.this.remove(key);
                status = true;
            }
            return(status);
        }
    }

    /**
     * Create an <code>Entry</code> implementation.
     */
    protected class Entry 
        implements 
    /* interfaces */
            Map.Entry
    {
        /**
         * Only the key is stored. setValue goes through the model's put, so it fires an UPDATE
         * event for that row.
         */
        private Object _key;
        
        public Entry(Object key) {
            setKey(key);
        }
        
        /**
         * Changes only which key this entry refers to; it does not rename the key in the model.
         */
        public void setKey(Object key) {
            _key = key;
        }
        
        public Object getKey() {
            return(_key);
        }

        public Object getValue() {
            return(MapTableModel.this.get(getKey()));
        }

        public Object setValue(Object value) {
            return(MapTableModel.this.put(getKey(), value));
        }
        
        /**
         * Equal only to another Entry of this inner class whose key is equal and whose value, read
         * from its own model, equals this model's value for that key. Other Map.Entry
         * implementations never compare equal.
         */
        public boolean equals(Object object) {
            if (!(object instanceof Entry)) return(false);
            Entry entry = (Entry) object;
            Object key = entry.getKey();
            if (!getKey().equals(key)) return(false);
            Object v1 = MapTableModel.this.get(key);
            Object v2 = entry.getValue();
            if (v1 == v2) return(true);
            return(v1 != null && v1.equals(v2));
        }
        
        /**
         * Renders as, for example, "a = 1", with the value read from the model at call time.
         */
        public String toString() {
            return("" + getKey() + " = " + getValue());
        }
    }
    
    /**
     * The <code>ArrayIterator</code> class iterates over an array.
     */
    public static class ArrayIterator
        implements
    /* interfaces */
            Iterator
    {
        /**
         * _index starts at 0 and only moves forward; a null array behaves as empty.
         */
        private int _index;
        private Object[] _array;
        
        public ArrayIterator(Object[] array) {
            _array = array;
        }
        
        public void remove() {
            throw new UnsupportedOperationException();
        }
        
        public boolean hasNext() {
            return(_array != null && _index < _array.length);
        }
        
        public Object next() {
            if (!hasNext()) throw new NoSuchElementException();
            return(_array[_index++]);
        }
    }
    
    /**
     * Create a <code>Values</code> implementation.
     */
    protected class Values 
        extends 
    /* extends */
            MapTableModelCollection
    {
        protected Values() {}

        /**
         * Delegates to the map's containsValue, which scans all values.
         */
        public boolean contains(Object object) {
            return(MapTableModel.this.containsValue(object));
        }
        
        public Iterator iterator() {
            return(
                new Iterator() {
                    // Walks a snapshot of the keys, and next looks up each key's current value.
                    private Iterator _iterator = new ArrayIterator(getList().toArray());
                    private Object _value;
                    
                    public void remove() {
                        // _value being null also marks that there is nothing to remove, so remove
                        // before next or after a previous remove throws IllegalStateException.
                        // Removal goes through Values.remove.
                        if (_value == null) throw new IllegalStateException();
                        Values.this.remove(_value);
                        _value = null;
                    }
                    public boolean hasNext() {
                        return(_iterator.hasNext());
                    }
                    public Object next() {
                        if (!hasNext()) throw new NoSuchElementException();
                        _value = MapTableModel.this.get(_iterator.next());
                        return _value;
                    }
                }
            );
        }
        
        public boolean remove(Object object) {
            if (!contains(object)) return(false);
            // Walks keys in row order and removes only the first key whose value matches by
            // identity or equals. With rows a=1 then b=1, removing 1 deletes row a only.
            Iterator iterator = keySet().iterator();
            while (iterator.hasNext()) {
                Object key = iterator.next();
                Object value = MapTableModel.this.get(key);
                if (value == object || (value != null && value.equals(object))) {
                    MapTableModel.this.remove(key);
                    return(true);
                }
            }
            return(false);
        }
    }
    
/* *************************************************************************
 * ************************* Public Methods - TableModel *******************
 * **************************************************************************
 **/    
    public void addTableModelListener(TableModelListener listener) {
        _listeners.add(TableModelListener.class, listener);
    }
    
    public Class getColumnClass(int column) {
        return(_columnClass[column]);
    }
    
    public int getColumnCount() {
        return(2);
    }
    
    /**
     * Any column other than 0 gets the value header, so an out-of-range index does not throw here.
     */
    public String getColumnName(int column) {
        return(column == 0 ? _key : _value);
    }
    
    public int getRowCount() {
        return(size());
    }
    
    /**
     * Row indexes map to keys by list position. Column 0 shows the key and any other column shows
     * the mapped value. An out-of-range row throws IndexOutOfBoundsException from List.get.
     */
    public Object getValueAt(int row, int column) {
        List list = getList();
        Object key = list.get(row);
        return(column == 0 ? key : get(key));
    }
    
    /**
     * Every cell is editable, including keys; setValueAt handles both columns.
     */
    public boolean isCellEditable(int row, int column) {
        return(true);
    }

    public void removeTableModelListener(TableModelListener listener) {
        _listeners.remove(TableModelListener.class, listener);
    }

    public void setValueAt(Object object, int row, int column) {

        // Works on the map and list directly rather than through put and remove, so this method
        // fires its own events below.
        List list = getList();
        Map map  = getMap();
        
        /*
         * Get the key for the specified row.
         */
        Object key = list.get(row);
        Object value = map.get(key);
        boolean changed = false;
        int removed = -1;
        
        // Editing a key to an equal value falls through without change and fires nothing.
        if (column == 0 && !key.equals(object)) {
            /*
             * The key of an existing row is being modified.
             */
            int index = list.indexOf(object);
            
            /*
             * If the new key already exists in another row,
             * remove that row.
             */
            if (index > -1 && index != row) {
                // The new key already names another row. That row is dropped so keys stay unique,
                // and its old value is lost when map.put below overwrites it.
                list.remove(index);
                removed = index;
                // If the dropped row was above the edited one, the edited row moves up by one.
                // With keys [a,b,c], editing row 2 (c) to a removes row 0, sets row to 1 and
                // leaves [b,a], where a now maps to c's old value.
                row -= row > index ? 1 : 0;
            }
            
            /*
             * Remove the old key and update the key.
             */
            map.remove(key);
            // The key is replaced in place, so the row keeps its position.
            list.set(row, object);
            map.put(object, value);
            changed = true;

        } else if (column == 1 && (object == null || !object.equals(value))) {
            // Fires only when the value actually differs. Setting null always counts as a change,
            // even over an existing null.
            map.put(key, object);
            changed = true;
        }
        
        /*
         * Notify the listeners.
         */
        if (removed > -1) fireTableModelRowRemoved(removed);
        // The DELETE goes out first, carrying the index from before removal; the UPDATE then
        // carries the edited row's adjusted index.
        if (changed) fireTableModelRowChanged(row, column);
    }
    
/* *************************************************************************
 * ************************* Protected Methods *****************************
 * **************************************************************************
 **/    
    /**
     * Returns an array of all the <code>TableModelListener</code>s 
     * added to this <code>MapTableModel</code> with 
     * <code>addTableModelListener()</code>.
     *
     * @return all of the <code>TableModelListener</code>s added or 
     *         an empty array if no listeners have been added
     */        
    protected TableModelListener[] getTableModelListeners() {
        // Returns an empty array when no listeners are registered, so the fire methods below need
        // no null check.
        return _listeners.getListeners(
            TableModelListener.class
        );
    }
    
    /**
     * Notifies listeners that a row has been changed.
     * @param row the row that changed
     * @param column the column that changed
     */
    protected void fireTableModelRowChanged(int row, int column) {
        TableModelListener[] l = getTableModelListeners();
        // Reports an UPDATE for exactly one row and one column; setColumnName also passes
        // TableModelEvent.HEADER_ROW as the row here.
        TableModelEvent event = new TableModelEvent(this, row, row, column, TableModelEvent.UPDATE);
        for (int i = 0; i < l.length; i++) {
            l[i].tableChanged(event);
        }
    }
    
    /**
     * Notifies listeners that a row has been added.
     * @param row the row index
     */
    protected void fireTableModelRowAdded(int row) {
        TableModelListener[] l = getTableModelListeners();
        // An INSERT covers all columns, because a new row has both a key and a value.
        TableModelEvent event = new TableModelEvent(this, row, row, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT);
        for (int i = 0; i < l.length; i++) {
            l[i].tableChanged(event);
        }
    }

    /**
     * Notifies listeners that a row has been removed.
     * @param row the row that was removed
     */
    protected void fireTableModelRowRemoved(int row) {
        fireTableModelRowsRemoved(row, row);
    }

    /**
     * Notifies listeners that a row has been removed.
     * @param firstRow first row that was removed
     * @param lastRow last row that was removed
     */
    protected void fireTableModelRowsRemoved(int firstRow, int lastRow) {
        TableModelListener[] l = getTableModelListeners();
        // Covers a range of rows in one event; clear uses it for the whole table.
        TableModelEvent event = new TableModelEvent(this, firstRow, lastRow, TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE);
        for (int i = 0; i < l.length; i++) {
            l[i].tableChanged(event);
        }
    }
    
/* *************************************************************************
 * ************************* Methods ***************************************
 * **************************************************************************
 **/    
    /**
     * Set a custom column name for a column. Listeners are notified
     * if the name changed.
     * 
     * @param name name of the column
     * @param column which column to name
     */
    public void setColumnName(String name, int column) {
        // Only columns 0 and 1 can be renamed; any other index changes nothing and fires nothing.
        // A change is reported as an UPDATE on the header row. The null checks allow comparing
        // after a name has been set to null.
        boolean changed = false;
        if (column == 0) {
            if (_key == null || !_key.equals(name)) {
                _key = name;
                changed = true;
            }
        } else if (column == 1) {
            if (_value == null || !_value.equals(name)) {
                _value = name;
                changed = true;
            }
        }
        
        /*
         * Notify the listeners.
         */
        if (changed) fireTableModelRowChanged(TableModelEvent.HEADER_ROW, column);
    }
}
