/*
 * Wraps a List so that, when the list creates its own store, added values are held as
 * CaseInsensitiveString and handed back as plain strings by get, the iterators, remove and
 * toArray. Searches in that mode pass a pooled CaseInsensitiveString key to the backing list's
 * indexOf or lastIndexOf. For a list supplied by the caller, searches instead scan linearly with
 * getComparator on unwrapped values. The key pool is static, shared by every instance and guarded
 * by synchronizing on it.
 */
package com.ralnoro.analytics.cmp.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Stack;

public class CaseInsensitiveList implements List {

    private List _list;
    private Comparator _comparator;
    /**
     * True only when the constructor created the backing list itself; only then do add and addAll
     * wrap their values.
     */
    private boolean _easy;
    // Small shared pool of lookup keys, so searches don't allocate a new key each time.
    private static Stack _stack = new Stack();

    /**
     * Pops a pooled key or makes a new one. The lock is needed because the pool is static and can
     * be used by several lists and threads at once.
     */
    private CaseInsensitiveString checkOut() {

        synchronized (_stack) {
            return _stack.empty() ? new CaseInsensitiveString(null) : (CaseInsensitiveString) _stack.pop();
        }
    }

    /**
     * At most five keys are kept and extra ones are dropped. The text is cleared so a pooled key
     * does not hold on to the last searched string.
     */
    private void checkIn(CaseInsensitiveString string) {

        synchronized (_stack) {

            if (_stack.size() < 5)
                _stack.push(string);

            string.setString(null);
        }
    }

    private boolean isEasy() {

        return _easy;
    }

    public CaseInsensitiveList() {

        this(null, null);
    }

    public CaseInsensitiveList(Comparator comparator) {

        this(comparator, null);
    }

    public CaseInsensitiveList(List list) {

        this(null, list);
    }

    public CaseInsensitiveList(Comparator comparator, List list) {

        _comparator = comparator;

        if (list == null) {

            _easy = true;
            _list = createList();

        } else
            _list = list;

    }

    protected List createList() {

        return new ArrayList();
    }

    /**
     * Without its own comparator, the list returns the one a pooled CaseInsensitiveString reports.
     */
    public Comparator getComparator() {

        if (_comparator != null)
            return _comparator;

        CaseInsensitiveString s = checkOut();

        Comparator c = s.getComparator();

        checkIn(s);

        return c;
    }

    public void setComparator(Comparator comparator) {

        // Setting the same comparator again does nothing. The loop updates only elements that are
        // CaseInsensitiveStrings.
        if (_comparator != null && _comparator.equals(comparator))
            return;

        _comparator = comparator;

        Iterator i = _list.iterator();

        while (i.hasNext()) {

            Object element = i.next();

            if (element instanceof CaseInsensitiveString)
                ((CaseInsensitiveString) element).setComparator(comparator);

        }

    }

    public boolean add(Object o) {

        // In easy mode values are wrapped before storing. Otherwise they are stored as given.
        o = isEasy() ? CaseInsensitiveString.getInstance(o) : o;

        return _list.add(o);
    }

    public void add(int index, Object element) {

        element = isEasy() ? CaseInsensitiveString.getInstance(element) : element;

        _list.add(index, element);
    }

    public boolean addAll(Collection c) {

        // The result compares sizes, so it is true if any add grew the list.
        int size = size();

        Iterator i = c.iterator();

        while (i.hasNext())

            add(i.next());

        return size != size();
    }

    public boolean addAll(int index, Collection c) {

        Iterator i = c.iterator();

        int size = size();

        // The index advances after each insert so the collection's order is kept: inserting [a, b]
        // at 2 puts a at 2 and b at 3.
        while (i.hasNext())

            add(index++, i.next());

        return size != size();
    }

    public void clear() {

        _list.clear();
    }

    public boolean contains(Object o) {

        return indexOf(o) != -1;
    }

    public boolean containsAll(Collection c) {

        Iterator i = c.iterator();

        while (i.hasNext()) {

            if (!contains(i.next()))
                return false;
        }

        return true;
    }

    public Object get(int index) {

        Object o = _list.get(index);
        // Wrapped elements come back as their text.
        o = o instanceof CaseInsensitiveString ? o.toString() : o;

        return o;
    }

    public int indexOf(Object o) {

        // Easy mode relies on the backing list's own matching against a CaseInsensitiveString key.
        // String.valueOf turns a null argument into the text "null".
        if (isEasy()) {

            if (o instanceof CaseInsensitiveString)
                return _list.indexOf(o);

            CaseInsensitiveString s = checkOut();
            s.setString(String.valueOf(o));

            int index = _list.indexOf(s);

            // The key goes back to the pool after the search and must not be used after this call.
            checkIn(s);

            return index;
        }

        // A caller-supplied list is scanned from the front, comparing unwrapped values; the
        // comparator must accept every element type the list holds.
        int size = _list.size();
        Comparator comparator = getComparator();

        Object o1 = o instanceof CaseInsensitiveString ? o.toString() : o;

        for (int i = 0; i < size; i++) {

            Object o2 = _list.get(i);
            o2 = (o2 instanceof CaseInsensitiveString ? o2.toString() : o2);

            if (comparator.compare(o1, o2) == 0)
                return i;
        }

        return -1;
    }

    public boolean isEmpty() {

        return _list.isEmpty();
    }

    public Iterator iterator() {

        return new Iterator() {

            private Iterator _i = _list.iterator();

            public boolean hasNext() {

                return _i.hasNext();
            }

            public Object next() {

                Object o = _i.next();

                o = o instanceof CaseInsensitiveString ? o.toString() : o;

                return o;
            }

            public void remove() {

                _i.remove();
            }

        };
    }

    public int lastIndexOf(Object o) {

        if (isEasy()) {

            if (o instanceof CaseInsensitiveString)
                return _list.lastIndexOf(o);

            CaseInsensitiveString s = checkOut();
            s.setString(String.valueOf(o));

            int index = _list.lastIndexOf(s);

            checkIn(s);

            return index;
        }

        int size = _list.size();
        Comparator comparator = getComparator();

        Object o1 = o instanceof CaseInsensitiveString ? o.toString() : o;

        // Same scan as indexOf but from the end, so the last match wins.
        for (int i = size - 1; i > -1; i--) {

            Object o2 = _list.get(i);
            o2 = o2 instanceof CaseInsensitiveString ? o2.toString() : o2;

            if (comparator.compare(o1, o2) == 0)
                return i;
        }

        return -1;
    }

    public ListIterator listIterator() {

        return listIterator(0);
    }

    public ListIterator listIterator(final int index) {

        return new ListIterator() {

            private ListIterator _i = _list.listIterator(index);

            public boolean hasNext() {

                return _i.hasNext();
            }

            public Object next() {

                Object o = _i.next();

                o = o instanceof CaseInsensitiveString ? o.toString() : o;

                return o;
            }

            public boolean hasPrevious() {

                return _i.hasPrevious();
            }

            public Object previous() {

                Object o = _i.previous();

                o = o instanceof CaseInsensitiveString ? o.toString() : o;

                return o;
            }

            public int nextIndex() {

                return _i.nextIndex();
            }

            public int previousIndex() {

                return _i.previousIndex();
            }

            public void remove() {

                _i.remove();
            }

            public void set(Object o) {

                // set and add through this iterator always wrap, even on a caller-supplied list.
                _i.set(CaseInsensitiveString.getInstance(o));
            }

            public void add(Object o) {

                _i.add(CaseInsensitiveString.getInstance(o));
            }

        };

    }

    public boolean remove(Object o) {

        // Only the first match is removed.
        int index = indexOf(o);

        if (index == -1)
            return false;

        _list.remove(index);

        return true;
    }

    public Object remove(int index) {

        Object o = _list.remove(index);

        o = o instanceof CaseInsensitiveString ? o.toString() : o;

        return o;
    }

    public boolean removeAll(Collection c) {

        int size = size();

        Iterator i = c.iterator();

        while (i.hasNext()) {

            Object o = i.next();

            // Repeats until no match is left, so every stored value matching each element goes.
            while (remove(o))
                ;
        }

        return size != size();
    }

    public boolean retainAll(Collection c) {

        int size = size();

        // Values to drop are gathered first and removed afterwards, so the list is not changed
        // while it is being iterated. c.contains sees the unwrapped text.
        Iterator i = iterator();

        List l = new ArrayList();

        while (i.hasNext()) {

            Object o = i.next();

            if (c.contains(o))
                continue;

            l.add(o);
        }

        i = l.iterator();

        while (i.hasNext())

            remove(i.next());

        return size != size();
    }

    public Object set(int index, Object element) {

        // Always wraps, whichever mode the list is in, and unwraps the value it replaces.
        Object o = _list.set(index, CaseInsensitiveString.getInstance(element));

        return o instanceof CaseInsensitiveString ? o.toString() : o;
    }

    public int size() {

        return _list.size();
    }

    public List subList(int fromIndex, int toIndex) {

        // This is the backing list's own view, so its elements come back as stored.
        return _list.subList(fromIndex, toIndex);
    }

    public Object[] toArray() {

        return toArray((Object[]) null);
    }

    /**
     * A null or too-short array is replaced by a new one of the same component type. Elements are
     * filled through get, so they come back unwrapped.
     */
    public Object[] toArray(Object[] a) {

        int size = size();

        a = a == null ? new Object[size] : a;

        if (a.length < size) {

            Class c = a.getClass().getComponentType();

            c = c == null ? a.getClass() : c;

            a = (Object[]) Array.newInstance(c, size);

        }

        for (int i = 0; i < size; i++)
            a[i] = get(i);

        return a;
    }

    public String toString() {

        return _list.toString();
    }

    /**
     * Timing demo: stores 100000 number strings plus 5000 entries like "three:2", then looks each
     * entry up in upper case, e.g. "THREE:2". It prints any entry it misses and the longest and
     * shortest lookup times.
     */
    public static void main(String[] args) {

        List l = new CaseInsensitiveList(String.CASE_INSENSITIVE_ORDER);

        String[] values = {
                "one",
                "two",
                "three",
                "four",
                "five",
        };

        for (int i = 0; i < 100000; i++)
            l.add(i + "");

        List added = new ArrayList();

        for (int i = 0; i < (1000 * (values.length)); i++) {

            Object o = values[i % values.length] + ":" + i;
            added.add(o);

            l.add(o);

        }

        for (int i = 0; i < added.size(); i++) {

            Object o = added.get(i);

            added.set(i, String.valueOf(o).toUpperCase());
        }

        System.out.println("List size: " + l.size());

        long start;

        long longest = 0;
        long shortest = 0;

        for (int i = 0; i < added.size(); i++) {

            Object o = added.get(i);

            start = System.currentTimeMillis();

            if (l.indexOf(o) < 0)
                System.out.println("Bummer can't find: " + o);

            long elapsed = System.currentTimeMillis() - start;

            longest = Math.max(longest, elapsed);

            shortest = shortest == 0 ? longest : Math.min(shortest, elapsed);
        }

        System.out.println("Case Insensitve search for: " + added.size() + " size a list with: " + l.size() + " items");

        System.out.println("Longest time: " + longest);

        System.out.println("Shortest time: " + shortest);
    }

}
