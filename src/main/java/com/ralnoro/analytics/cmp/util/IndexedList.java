/*
 * Wraps a delegate list and caches, for each distinct element value, the lowest and highest
 * positions seen, so repeated indexOf and lastIndexOf calls can be answered from a map instead of
 * walking the list. Lookups fill the map through scan, which walks the delegate from the end of
 * the already scanned prefix and records each element's range; get also widens the range of the
 * element it returns. Each mutating call passes through to the delegate and then to invalidate,
 * which drops ranges reaching the changed position. Map lookups share one reusable probe Entry,
 * taken with lockEntry and released with unlockEntry.
 */
package com.ralnoro.analytics.cmp.util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class IndexedList implements List, Serializable {
 
    /**
     * Keys are Entry wrappers of element values; values are int[2] arrays holding the lowest and
     * highest position recorded for that value.
     */
    private Map _map;
    /**
     * When null, getList creates an ArrayList on first use, so a null list passed to the
     * constructor behaves as an empty one.
     */
    private List _list;

    /**
     * Wraps an element so that null can serve as a map key and values match by equals. Hashing
     * uses the string form, so a null element hashes as the text null.
     */
    protected class Entry implements Serializable, Comparable {

        private Object _object;

        public Entry(Object object) {
            _object = object;
        }

        @Override
        public int hashCode() {
            return String.valueOf(_object).hashCode();
        }

        @Override
        public boolean equals(Object o) {
            if(!(o instanceof Entry)) return false;
            Entry e = (Entry)o;
            if(_object == null && e._object == null) return true;
            return _object != null && _object.equals(e._object);
        }

        /**
         * A non-Entry argument sorts after this one, and a null value on this side returns -1 even
         * against another null. Wrapped values must be Comparable or the casts throw
         * ClassCastException.
         */
        @Override
        public int compareTo(Object o) {
            if(! (o instanceof Entry)) return -1;
            Entry e = (Entry)o;
            Comparable c1 = (Comparable)_object;
            Comparable c2 = (Comparable)e._object;
            if(c1 == null) return -1;
            if(c2 == null) return 1;
            return c1.compareTo(c2);
        }
    }

    /**
     * Shared probe used only between lockEntry and unlockEntry. Being transient, it is recreated
     * by readObject after deserialization.
     */
    private transient Entry _entry;
    private transient boolean _locked;

    /**
     * Both bounds start at -1, meaning nothing has been scanned. scan raises _max_min_index to the
     * highest position it visits and sets _min_max_index to its upper bound; invalidate lowers the
     * first and resets the second to size() - 1.
     */
    private transient int _max_min_index = -1;
    private transient int _min_max_index = -1;
    /**
     * Read only by the constructor, where any value other than INDEX_AS_NEEDED triggers a full
     * scan.
     */
    private transient int _policy = 1;

    private transient boolean _indexed;

    //sentinel meaning the whole list is to be scanned
    private static final Object ALL = new Object();

    /**
     * Reindex immediately following any updates
     * to this list.
     */
    public static final int INDEX_ALWAYS = 0;
    /**
     * Only index the elements in this list as they are
     * requested. Suitable when not accessing many elements.
     */
    public static final int INDEX_AS_NEEDED = 1;

    public IndexedList() {
        this(null);
    }

    public IndexedList(List list) {
        this(list, INDEX_AS_NEEDED);
    }

    public IndexedList(List list, int policy) {
        _list = list;
        _entry = new Entry(null);
        _policy = policy;
        if(_policy != INDEX_AS_NEEDED) scan();
    }

    protected Map getMap() {
        if(_map != null) return _map;
        _map = createMap();
        return _map;
    }

    protected Map createMap() {
        return new HashMap();
    }

    protected List getList() {
        if(_list != null) return _list;
        _list = createList();
        return _list;
    }

    protected List createList() {
        return new ArrayList();
    }

    /**
     * _map and _list come back through default serialization, but the transient probe does not, so
     * a fresh one is made before any lookup.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        _entry = new Entry(null);
    }

    /**
     * Called if any indexes after, including that specified,
     * are reset.
     * 
     * @param index the lowest index value invalidated
     */
    protected void invalidate(int index) {
        // Example: an add at position 5 that makes size 6 sets _min_max_index to 5 and lowers
        // _max_min_index to at most 5; cached ranges reaching position 5 are dropped and later
        // scans restart at the lowest affected position.
        _min_max_index = size() - 1;
        _max_min_index = Math.min(_max_min_index, index);
        // Any cached range whose last position is at or past index may now be stale. It is
        // removed, and the lower scan bound drops to that range's first position so the next scan
        // revisits it.
        Iterator i = getMap().values().iterator();
        while(i.hasNext()) {
            int[] range = (int[])i.next();
            if(range[1] >= index) {
                i.remove();
                _max_min_index = Math.min(_max_min_index, range[0]);
            }
        }
    }

    /**
     * Convenience method used to determine if an object index
     * is valid.
     * 
     * @param index index of object to determine validty of
     * @return true if object has an index, false otherwise 
     */
    protected boolean isValid(int index) {
        // Positions 0 through size() count when they lie at or below _max_min_index or at or above
        // _min_max_index. With bounds 4 and 10 and size 12, indexes 3 and 11 are valid and 7 is
        // not.
        if(index < 0) return false;
        if(index > size()) return false;
        if(index <= _max_min_index) return true;
        if(index >= _min_max_index) return true;
        return false;
    }

    protected Entry lockEntry(Object o) {
        synchronized(_entry) {
            // The probe is single use: locking again before unlockEntry throws RuntimeException,
            // so every lookup must unlock before the next lock.
            if(_locked) throw new RuntimeException();
            _entry._object = o;
            _locked = true;
            return _entry;
        }
    }

    protected void unlockEntry() {
        synchronized(_entry) {
            if(!_locked) throw new RuntimeException();
            _locked = false;
            _entry._object = null;
        }
    }

    protected int[] scan() {
        return scan(0);
    }

    protected int[] scan(int fromIndex) {
        return scan(fromIndex, size());
    }

    protected int[] scan(int fromIndex, int toIndex) {
        return scan(fromIndex, toIndex, ALL);
    }

    protected int[] scan(int fromIndex, int toIndex, Object toObject) {

        // ALL overrides both bounds so the whole list is covered. The bounds are then put in
        // ascending order, so callers may pass them reversed.
        boolean all = ALL == toObject;
        if(all) {
            fromIndex = 0;
            toIndex = size();
        }

        if(fromIndex > toIndex) {
            int index = fromIndex;
            fromIndex = toIndex;
            toIndex = index;
        }

        // Scanning resumes after the already recorded prefix rather than at fromIndex, and never
        // stops short of the previous upper bound.
        int from = Math.max(fromIndex, _max_min_index);
        int to = Math.max(toIndex, _min_max_index);

        //use the delegate list
        List list = getList();

        //use the local map to hold indexes for specified objects
        Map map = getMap();

        // Example: for list [a, b, a] with both bounds at -1 and toObject a, from is 0 and to is
        // 3. At i 0 the range for a becomes [0, 0] and _max_min_index becomes 0, then the loop
        // stops on the match; _min_max_index becomes 3 and [0, 0] is returned.
        for(int i=from; i<to; i++) {
            Object o = list.get(i);
            // The probe finds any existing range for o. That range is widened to include i and
            // stored again under a new Entry, because the probe itself is cleared and reused.
            Entry entry = lockEntry(o);
            int[] index;
            synchronized(map) {
                index = (int[])map.remove(entry);
            }
            if(index == null) {
                index = new int[2];
                index[0] = i;
                index[1] = i;
            }
            index[0] = Math.min(index[0], i);
            index[1] = Math.max(index[1], i);
            _max_min_index = Math.max(_max_min_index, i);
            synchronized(map) {
                index = (int[])map.put(new Entry(o), index);
            }
            unlockEntry();

            // With a target, the walk stops at its first occurrence, so later positions of that
            // value stay unrecorded; the upper bound below is stored even then.
            if(!all) {

                //handle null instance of toObject
                if(toObject == null && o == null) break;

                //if valid instance of toObject
                else if(toObject != null && toObject.equals(o)) break;
            }
        }
        _min_max_index = to;

        int[] index;
        // A full scan reports the span of the whole list rather than any one value's range. A
        // targeted scan returns the cached range for toObject, or null when it was not met.
        if(all) {
            index = new int[]{0, size() - 1};
        } else {
            Entry entry = lockEntry(toObject);
            synchronized(map) {
                index = (int[])map.get(entry);
            }
            unlockEntry();
        }
        return index;
    }

    /**
     * Sets the indexed flag.
     * 
     * @param indexed if true clients intend to index all list elements
     */
    public void setIndexed(boolean indexed) {
        if(_indexed != indexed) {
            _indexed = indexed;
        }
    }

    /**
     * Gets the indexed status of this list. This method
     * returns true if the list is set to index all elements
     * or if all or partial indexing has occured.
     * 
     * @return true if this list is indexed, false otherwise
     */
    public boolean isIndexed() {
        // True if the flag is set, after scanning any part not yet covered, or if either scan
        // bound shows the whole list was covered.
        if(_indexed) {
            if(_max_min_index < size() - 1) scan();
            return true;
        }
        if(_min_max_index == 0) return true;
        if(_max_min_index == size() - 1) return true;
        return false;
    }

    public int indexOf(Object o, int fromIndex) {
        return indexOf(o, fromIndex, size());
    }

    public int indexOf(Object o, int fromIndex, int toIndex) {
        Map map = getMap();
        Entry entry;
        int[] index = null;
        List list = getList();
        // For a SortedList delegate, the cached first position is trusted only if the element just
        // before it differs from o. When the position is missing, or the previous element also
        // equals o, the delegate's own indexOf supplies it.
        if(list instanceof SortedList) {
            entry = lockEntry(o);
            synchronized(map) {
                index = (int[])map.get(entry);
            }
            unlockEntry();
            if(index == null) index = new int[]{-1, -1};
            if(index[0] == -1 || (index[0] > 0 && (o == null ? list.get(index[0] - 1) == null : o.equals(list.get(index[0] - 1))))) {
                index[0] = list.indexOf(o);
            }
            // The range array is updated in place and stored only when o was found, so an absent
            // value leaves no entry.
            if(index[0] > -1) {
                entry = new Entry(o);
                map.put(entry, index);
            }
            return index[0];
        }
        // Without full indexing, the list is first scanned up to the first match of o. If the map
        // still has no range, a second targeted scan is tried, and -1 is returned when o was not
        // met.
        if(!isIndexed()) scan(fromIndex, toIndex, o);
        entry = lockEntry(o);
        synchronized(map) {
            index = (int[])map.get(entry);
        }
        unlockEntry();
        if(index == null) {
            index = scan(fromIndex, toIndex, o);
        }
        return index == null ? -1 : index[0];
    }

    public int lastIndexOf(Object o, int fromIndex) {
        return lastIndexOf(o, fromIndex, -1);
    }

    public int lastIndexOf(Object o, int fromIndex, int toIndex) {
        Map map = getMap();
        Entry entry;
        int[] index = null;
        List list = getList();
        // Mirror of indexOf for a SortedList delegate: the cached last position is recomputed with
        // the delegate's lastIndexOf when it is missing or when the element just after it also
        // equals o.
        if(list instanceof SortedList) {
            entry = lockEntry(o);
            synchronized(map) {
                index = (int[])map.get(entry);
            }
            unlockEntry();
            if(index == null) index = new int[]{-1, -1};
            if(index[1] == -1 || (index[1] < list.size() - 1 && (o == null ? list.get(index[1] + 1) == null : o.equals(list.get(index[1] + 1))))) {
                index[1] = list.lastIndexOf(o);
            }
            if(index[1] > -1) {
                entry = new Entry(o);
                map.put(entry, index);
            }
            return index[1];
        }
        // The last place can lie past the first match, so the rest of the list is scanned.
        if(!isIndexed()) scan();
        entry = lockEntry(o);
        synchronized(map) {
            index = (int[])map.get(entry);
        }
        unlockEntry();
        if(index == null) {
            index = scan(fromIndex, toIndex, o);
        }
        // After a full scan, the second slot of the range holds the last recorded position of o.
        return index == null ? -1 : index[1];
    }

    @Override
    public int size() {
        return getList().size();
    }

    @Override
    public boolean isEmpty() {
        return getList().isEmpty();
    }

    @Override
    public boolean contains(Object o) {
        return indexOf(o) > -1;
    }

    @Override
    public Iterator iterator() {
        return getList().iterator();
    }

    @Override
    public Object[] toArray() {
        return getList().toArray();
    }

    @Override
    public Object[] toArray(Object[] a) {
        return getList().toArray(a);
    }

    @Override
    public boolean add(Object o) {
        List list = getList();

        //handle min index
        int index = list.size();
        // The old size is taken before adding, so invalidation starts at the new element's
        // position. A false result from the delegate leaves the cache untouched.
        if(list.add(o)) {
            invalidate(index);
            return true;
        }
        return false;
    }

    @Override
    public boolean remove(Object o) {
        // The map entry for o is dropped outright, and everything from its first position on is
        // invalidated, since later elements shift down by one.
        int index = indexOf(o);
        if(index < 0) return false;
        List list = getList();
        Entry entry = lockEntry(o);
        getMap().remove(entry);
        unlockEntry();
        list.remove(index);
        invalidate(index);
        return true;
    }

    @Override
    public boolean containsAll(Collection c) {
        Iterator i = c.iterator();
        while(i.hasNext()) {
            if(!contains(i.next())) return false;
        }
        return true;
    }

    @Override
    public boolean addAll(Collection c) {
        List list = getList();
        int index = list.size();
        if(list.addAll(c)) {
            invalidate(index);
            return true;
        }
        return false;
    }

    @Override
    public boolean addAll(int index, Collection c) {
        List list = getList();
        if(list.addAll(index, c)) {
            invalidate(index);
            return true;
        }
        return false;
    }

    @Override
    public boolean removeAll(Collection c) {
        List list = getList();
        // Removed elements may sit anywhere, so the whole cache is invalidated from position 0.
        if(list.removeAll(c)) {
            invalidate(0);
            return true;
        }
        return false;
    }

    @Override
    public boolean retainAll(Collection c) {
        List list = getList();
        if(list.retainAll(c)) {
            invalidate(0);
            return true;
        }
        return false;
    }

    @Override
    public void clear() {
        // After clearing, invalidate(0) resets _min_max_index to -1 and lowers _max_min_index to
        // at most 0.
        getMap().clear();
        getList().clear();
        invalidate(0);
    }

    @Override
    public Object get(int index) {

        List list = getList();
        Map map = getMap();
        int[] indexes = null;

        // Each read records its position in the element's range without touching the scan bounds.
        // For example, a value cached as [2, 3] and read at position 7 becomes [2, 7].
        Object o = list.get(index);
        Entry entry = null;
        entry = lockEntry(o);
        synchronized(map) {
            indexes = (int[])map.remove(entry);
        }
        unlockEntry();
        if(indexes == null) {
            indexes = new int[]{index, index};
        }
        indexes[0] = Math.min(indexes[0], index);
        indexes[1] = Math.max(indexes[1], index);
        synchronized(map) {
            entry = new Entry(o);
            map.put(entry, indexes);
        }

        return o;
    }

    @Override
    public Object set(int index, Object element) {
        // The value at index changes, so ranges reaching that position are dropped.
        Object o = getList().set(index, element);
        invalidate(index);
        return o;
    }

    @Override
    public void add(int index, Object element) {
        //invalidate all indexes past index
        List list = getList();
        list.add(index, element);
        invalidate(index);
    }

    @Override
    public Object remove(int index) {
        Object o = getList().remove(index);
        invalidate(index);
        return o;
    }

    @Override
    public int indexOf(Object o) {
        return indexOf(o, 0);
    }

    @Override
    public int lastIndexOf(Object o) {
        return lastIndexOf(o, size() - 1);
    }

    @Override
    public ListIterator listIterator() {
        return getList().listIterator();
    }

    @Override
    public ListIterator listIterator(int index) {
        return getList().listIterator(index);
    }

    @Override
    public List subList(int fromIndex, int toIndex) {
        return getList().subList(fromIndex, toIndex);
    }

    public static void main(String[] args) {

        // Timing demo: a list of the strings 0 to 9999, plus a second 0 at position 10000, is
        // searched backwards with indexOf and lastIndexOf. It runs directly, then wrapped with
        // on-demand indexing, then wrapped with full indexing, and each pass prints the first and
        // last position of 0 and the elapsed milliseconds.
        List source = new ListObjectStoreFile();

        //create source list
        int count = 10000;
        for(int i=0; i<count; i++) {
            source.add("" + i);
        }

        //for testing repeat the first item
        String item = "0";
        source.add(item);

        //delegate list
        System.out.println("Un-indexed");
        long start = System.currentTimeMillis();
        for(int i=count - 1; i>-1; i--) {
            item = i + "";
            source.indexOf(item);
            source.lastIndexOf(item);
        }
        item = "0";
        System.out.println("Item: " + item + " first: " + source.indexOf(item) + " last: " + source.lastIndexOf(item));
        System.out.println("elapsed time: " + (System.currentTimeMillis() - start) + "\n\n");

        //indexed list
        System.out.println("Indexed on demand");
        start = System.currentTimeMillis();
        IndexedList ilist = new IndexedList(source, IndexedList.INDEX_AS_NEEDED);
        for(int i=count - 1; i>-1; i--) {
            item = i + "";
            ilist.indexOf(item);
            ilist.lastIndexOf(item);
        }
        item = "0";
        System.out.println("Item: " + item + " first: " + ilist.indexOf(item) + " last: " + ilist.lastIndexOf(item));
        System.out.println("elapsed time: " + (System.currentTimeMillis() - start) + "\n\n");

        //entirely indexed list
        System.out.println("Fully indexed");
        start = System.currentTimeMillis();
        // Construction falls inside the timed span, and here the constructor scans the whole list.
        ilist = new IndexedList(source, IndexedList.INDEX_ALWAYS);
        for(int i=count - 1; i>-1; i--) {
            item = i + "";
            ilist.indexOf(item);
            ilist.lastIndexOf(item);
        }
        item = "0";
        System.out.println("Item: " + item + " first: " + ilist.indexOf(item) + " last: " + ilist.lastIndexOf(item));
        System.out.println("elapsed time: " + (System.currentTimeMillis() - start) + "\n\n");

        System.exit(0);
    }
}
