/*
 * Static helpers for java.util.List: in-place edits (dropping later duplicates, resizing, reverse
 * search), wrappers that keep a caller's list sorted or free of duplicates, and set-style xor,
 * union, intersection and containment, most with a case-insensitive String variant. The wrappers
 * are anonymous ListDelegate subclasses that forward to the caller's list and override only the
 * adding and replacing methods. The ListDelegate constructor calls setDelegate, so each subclass
 * sorts or de-duplicates the backing list at wrap time. The set operations treat null and empty
 * inputs alike through nullOrEmpty and compare elements with safeEquals through indexOf and
 * contains. They return null whenever the computed result would be empty.
 */
package com.ralnoro.analytics.cmp.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * <code>ListOp</code> encapsulates a collection of utilities related to 
 * list operations.
 * 
 * @see java.util.List
 */
public final class ListOp
{
    /**
     * Blocks instantiation; the class holds only static helpers and nested types.
     */
    private ListOp()
    {
    }

    /**
     * Remove all duplicate objects in a list.
     * 
     * @param list containing objects.
     * @return list containing objects with no duplicates.
     */
    public static List removeDuplicates(List list)
    {
        // Keeps the first occurrence of each value and removes later ones in place, so the
        // caller's list is changed and also returned. i advances only once no later copy of
        // list.get(i) remains. Example: [A, B, A, C, B] loses the A at index 2, then the B now at
        // index 3, giving [A, B, C].
        for (int i=0; i < list.size(); )
        {
            Object o = list.get(i);
            // Matching goes through safeEquals, so null entries are de-duplicated too; the search
            // starts past i so the element never finds itself.
            int idx = indexOf(list, o, i+1);
            if (idx < 0)
            {
                i++;
            }
            else
            {
                // i is not advanced here because the same value must be searched again for further
                // copies; a list that does not support remove fails here on its first duplicate.
                list.remove(idx);
            }
        }
        return list;
    }
    
    
    /**
     * Find last index of target object in the list.  
     * 
     * @param list of objects.
     * @param target specified search key.
     * @param start search from here in list.
     */
    public static int lastIndexOf(List list, Object target, int start)
    {
        // Walks backwards from start, inclusive, down to 0, so start must be below list.size() or
        // get fails; a negative start returns -1 without reading anything.
        for (int i=start; i > -1; i--)
        {
            Object o = list.get(i);

            // The identity test lets a null target match null entries; otherwise equals is called
            // on the element, not on target.
            if ((o == target) || ((o != null) && o.equals(target)))
            {
                return i;
            }
        }
        return -1;
    }


    /**
     * Force a list to have a specified size.  The size of the list 
     * may be smaller or larger than the specified size.
     * 
     * @param list of objects.
     * @param size of list.
     * @return list adjusted to size.
     */
    public static List setSize(List list, int size)
    {
        // Vector.setSize pads with nulls or drops trailing elements by itself.
        if (list instanceof Vector)
        {
            ((Vector)list).setSize(size);
        }
        else
        {
            // Other lists grow by appending nulls; at most one of the two loops does any work for
            // a given size.
            while (list.size() < size)
            {
                list.add(null);
            }
            
            while (list.size() > size)
            {
                // Removing from the end avoids shifting the remaining elements.
                list.remove(list.size()-1);
            }
        }
        return list;
    }
    
    
    /**
     * Make a list into a list that is sorted and is permanently sorted
     * if its elements are added, removed, or replaced.
     * The elements of the list are assumed to implement the <code>Comparable</code> 
     * interface.
     * 
     * @param list to wrap.
     * @return sorted list.
     */
    public static List sortedItemList(List list)
    {
        // Ascending order, with nulls first.
        return sortedItemList(list, true);
    }


    /**
     * Make a list into a list that is sorted and is permanently sorted
     * if its elements are added, removed, or replaced.
     * The elements of the list are assumed to implement the <code>Comparable</code> 
     * interface.
     * 
     * @param list to wrap.
     * @param ascending sort ascending.
     * @return sorted list.
     */
    public static List sortedItemList(List list, final boolean ascending)
    {
        // The wrapper keeps the caller's list as its backing store and sorts it in place once at
        // construction. Insertions and replacements through the wrapper are positioned or checked
        // against Sorter order, while remove, iteration, subList and the bulk removals go straight
        // to the backing list.
        List sl = new ListDelegate(list)
        {
            public void setDelegate(List list)
            {
                super.setDelegate(list);
                //if list is not empty, sort initial list
                if (!list.isEmpty())
                {
                    // Runs from the ListDelegate constructor, so the caller's list is reordered
                    // before the wrapper is returned. Sorter puts nulls first when ascending and
                    // last when descending.
                    Collections.sort(list, (ascending) 
                                            ? Sorter.ASCENDING 
                                            : Sorter.DESCENDING);
                }
            }
            
            public boolean add(Object o)
            {
                // A non-Comparable element fails here with ClassCastException before the list is
                // touched.
                Comparable c = (Comparable)o;
                int oldSize = size();
                //find insert point and insert in list
                int idx = findInsertIndex(c);
                // Goes through the overriding add(int, Object) below, so the insertion still
                // passes the neighbour checks.
                this.add(idx, c);
                //return whether list changed or not
                return (oldSize != size());
            }
            
            public Object set(int idx, Object o)
            {
                Comparable c = (Comparable)o;
                // Only the neighbours at idx-1 and idx+1 are checked; the element being replaced
                // is ignored, and a value equal to a neighbour is accepted. Example, ascending [1,
                // 3, 5]: set(1, 4) passes, and set(1, 6) throws because 5 < 6.
                int i0 = 0;
                int i1 = size()-1;
                //compare c to prev c
                if (idx > i0)
                {
                    Comparable prevc = (Comparable)get(idx-1);
                    if (compare(prevc,c) > 0)
                    {
                        throw new RuntimeException(prevc + " > " +c);
                    }
                }
                //compare c to next c
                if (idx < i1)
                {
                    Comparable nextc = (Comparable)get(idx+1);
                    if (compare(nextc,c) < 0)
                    {
                        throw new RuntimeException(nextc + " < " +c);
                    } 
                }
                // The backing list is written only after both checks pass, so a rejected value
                // leaves it unchanged. An idx equal to size passes both checks and fails in the
                // backing list's set.
                return getDelegate().set(idx,c);
            }

            // Checks the new neighbours at idx-1 and idx; on a violation a RuntimeException is
            // thrown before the backing list is touched.
            public void add(int idx, Object o)
            {
                Comparable c = (Comparable)o;
                int i0 = 0;
                // Unlike set, the next neighbour is the element now at idx, because it shifts
                // right on insert. idx equal to size skips that check, so an append compares only
                // against the last element.
                int i1 = size()-1;
                //compare c to prev c
                if (idx > i0)
                {
                    Comparable prevc = (Comparable)get(idx-1);
                    if (compare(prevc,c) > 0)
                    {
                        throw new RuntimeException(prevc + " > " +c);
                    }
                }
                //compare c to next c
                if (idx <= i1)
                {
                    Comparable nextc = (Comparable)get(idx);
                    if (compare(nextc,c) < 0)
                    {
                        throw new RuntimeException(nextc + " < " +c);
                    } 
                }
                getDelegate().add(idx,c);
            }
            
            protected int findInsertIndex(Comparable newc)
            {
                // Scans from the end for the last element that sorts strictly before newc and
                // inserts right after it, so a new value goes in front of any run of equal values.
                // Example, ascending [1, 3, 3, 5] adding 3: 5 and both 3s are not smaller, 1 is,
                // giving index 1. A null newc skips the loop and gets index 0.
                for (int i=(size()-1); (newc != null) && (i > -1); i--)
                {
                    Comparable oldc = (Comparable)get(i);

                    if (compare(oldc, newc) < 0)
                    {
                        return (i+1);
                    }
                }                    
                // Reached when nothing sorts before newc, including an empty list.
                return 0;
            }           
            
            protected int compare(Comparable a, Comparable b)
            {
                // Uses the same direction as the initial sort in setDelegate, so inserts are
                // checked against the order already set up.
                return (ascending) 
                                ? Sorter.ASCENDING.compare(a,b) 
                                : Sorter.DESCENDING.compare(a,b);
            }
        };
        return sl;
    }
    
    
    /**
     * Make a list into a list that is unique and is permanently unique
     * if its elements are added, removed, or replaced.
     * 
     * @param list to wrap.
     * @return unique list.
     */
    public static List uniqueItemList(List list)
    {
        // Backed by the caller's list, which is de-duplicated in place at construction. Adds and
        // replacements are refused when an equal element is already present, judged by the backing
        // list's contains (equals). Removal, iteration and subList act on the backing list
        // directly.
        List ul = new ListDelegate(list)
        {
            public void setDelegate(List list)
            {
                super.setDelegate(list);
                //remove dupes from initial list
                if (!list.isEmpty())
                {
                    // removeDuplicates works in place and returns the same list, so the
                    // reassignment only changes the parameter; the delegate set by super already
                    // refers to the de-duplicated list.
                    list = removeDuplicates(list);
                }
            }
            
            public boolean add(Object o)
            {
                List list = getDelegate();
                //if object exists, do nothing
                if (list.contains(o))
                {
                    // false lets addAll and other Collection callers see that nothing changed.
                    return false;
                }
                //else add object singlely
                list.add(o);
                return true;
            }
            
            public Object set(int idx, Object o)
            {
                List list = getDelegate();
                //if object not exists, replace object
                if (!list.contains(o))
                {
                    // Returns the replaced element. The check covers the whole list, so setting an
                    // index to the value it already holds is refused too. A refused replacement
                    // returns null, which looks the same as replacing a null element.
                    return list.set(idx, o);
                }
                //else do nothing
                return null;
            }

            public void add(int idx, Object o)
            {
                List list = getDelegate();
                //if object not exists, add object singlely
                if (!list.contains(o))
                {
                    // A duplicate is dropped silently because this method returns nothing;
                    // addAll(int, Collection) detects it from the unchanged size.
                    list.add(idx, o);
                }
            }
        };
        return ul;
    }

 
    /**
     * Comparator over Comparable values that puts null before any non-null value, then negates the
     * result for descending order, so nulls come last when descending.
     */
    protected static class Sorter implements Comparator
    {
        /**
         * Shared by sortedItemList. The direction flag is the only state and is set only in the
         * constructor.
         */
        public static final Sorter ASCENDING =
            new Sorter(true);
        public static final Sorter DESCENDING =
            new Sorter(false);
        
        private boolean _ascending;
        
        public Sorter()
        {
            this(true);
        }
        
        public Sorter(boolean ascending)
        {
            _ascending = ascending;
        }
                
        public int compare(Object o1, Object o2)
        {
            // The casts fail for non-Comparable elements, so a sorted list also rejects them
            // during the initial Collections.sort.
            Comparable a = (Comparable)o1;
            Comparable b = (Comparable)o2;
            int compare;
            //equal
            if (a == b)
            {
                compare = 0;
            }
            //null a sorts before b
            else if (a == null)
            {
                compare = -1;
            }
            //null b sorts before a
            else if (b == null)
            {
                compare = 1;
            }
            //use compareTo to compare a and b
            else
            {
                // Two non-null values fall back to their natural order through a.compareTo(b).
                compare = a.compareTo(b);
            }
            //return as specified
            return (_ascending) ? (compare) : (-compare);
        }
    }  


    /**
     * List that forwards to a backing list; subclasses decide how 
     * elements are added and replaced.
     */
    protected abstract static class ListDelegate 
        implements List, 
                     Serializable
    {
        /**
         * The backing list; every non-abstract operation forwards to it, so the wrapper holds no
         * elements of its own.
         */
        private List _delegate;
        
        public ListDelegate(List delegate)
        {
            // Calls the overridable setDelegate, so a subclass's setDelegate runs during
            // construction. sortedItemList and uniqueItemList use this to sort or de-duplicate the
            // initial contents.
            setDelegate(delegate);
        }

        /**
         * Stores the reference without copying. Changes made through the caller's own reference to
         * the list therefore bypass the subclass rules.
         */
        public void setDelegate(List list)
        {
            _delegate = list;
        }

        public List getDelegate()
        {
            return _delegate;
        }
        
        public int size()
        {
            return _delegate.size();
        }
        
        public boolean isEmpty()
        {
            return _delegate.isEmpty();
        }
        
        public boolean contains(Object o)
        {
            return _delegate.contains(o);
        }

        public Iterator iterator()
        {
            return _delegate.iterator();
        }
        
        public Object[] toArray()
        {
            return _delegate.toArray();
        }
        
        public Object[] toArray(Object[] a)
        {
            return _delegate.toArray(a);
        }
    
        /**
         * Left to subclasses so each can decide where, or whether, an element goes; addAll routes
         * through it.
         */
        public abstract boolean add(Object o);
        
        public boolean remove(Object o)
        {
            return _delegate.remove(o);
        }

        public boolean containsAll(Collection c)
        {
            return _delegate.containsAll(c);
        }

        public boolean addAll(Collection c)
        {
            //save ref to old size
            int oldSize = size();
            //add each element
            for (Iterator i=c.iterator(); i.hasNext(); )
            {
                // Goes through the subclass's add, so each element is placed or rejected by its
                // rules. The result compares sizes, so a collection whose elements were all
                // rejected returns false.
                this.add(i.next());
            }        
            //return, whether list changed or not
            return (oldSize != size());
        }

        public boolean addAll(int idx, Collection c)
        {
            //save ref to old size
            int oldSize = size();
            //insert elements starting at idx
            for (Iterator i=c.iterator(); i.hasNext(); )
            {
                int before = size();
                // idx advances by the number of elements the subclass actually inserted, so
                // rejected elements leave no gap and accepted ones keep their order. Example: idx
                // 1 and [X, Y, Z] with Y refused puts X at 1, leaves idx at 2 after Y, and puts Z
                // at 2.
                this.add(idx, i.next());
                idx += size() - before;
            }        
            //return, whether list changed or not
            return (oldSize != size());
        }

        /**
         * Bulk removal goes straight to the backing list; removing elements cannot break sorted
         * order or uniqueness.
         */
        public boolean removeAll(Collection c)
        {
            return _delegate.removeAll(c);
        }

        public boolean retainAll(Collection c)
        {
            return _delegate.retainAll(c);
        }
        
        public void clear()
        {
            _delegate.clear();
        }
    
        public Object get(int idx)
        {
            return _delegate.get(idx);
        }

        public abstract Object set(int idx, Object o);
        
        public abstract void add(int idx, Object o);
        
        public Object remove(int idx)
        {
            return _delegate.remove(idx);
        }
        
        public int indexOf(Object o)
        {
            return _delegate.indexOf(o);
        }
        
        public int lastIndexOf(Object o)
        {
            return _delegate.lastIndexOf(o);
        }
        
        /**
         * List iterators and subList views also come from the backing list, so writes through them
         * skip the subclass's add and set.
         */
        public ListIterator listIterator()
        {
            return _delegate.listIterator();
        }
        
        public ListIterator listIterator(int index)
        {
            return _delegate.listIterator(index);
        }
        
        public List subList(int fromIndex, int toIndex)
        {
            return _delegate.subList(fromIndex, toIndex);
        }
    }

    public static final List xor(List a, List b)
    {
        List aXORb = null;   

        // Null and empty inputs become null. If one side is missing, the other list is returned as
        // the same object, not a copy, and two missing sides give null.
        a = (nullOrEmpty(a)) ?(null) :(a);
        b = (nullOrEmpty(b)) ?(null) :(b);
        if (a == null)
        {
            return b;
        }
        if (b == null)
        {
           return a;
        }

        // Copies a, then toggles each element of b: an element already present loses its first
        // occurrence, otherwise it is appended. Counts cancel pairwise rather than as a set.
        // Example: a = [1, 2, 2], b = [2, 3] gives [1, 2, 3].
        List l = new ArrayList();
        for (int i=0; i<a.size(); i++)
        {
            l.add(a.get(i));
        }
        for (int i=0; i<b.size(); i++)
        {            
            Object o = b.get(i);
            if (l.contains(o))
            {
                // This is List.remove(Object), since o is typed Object, so it removes by equality
                // rather than by index.
                l.remove(o);
            }
            else
            {
                l.add(o);
            }
        }
        // An empty result, as from a = b = [1], becomes null.
        aXORb = (l.isEmpty()) ?(null) :(l);
        return aXORb;
    }

    public static final List xored(List a, List b)
    {
        //init ret obj
        List aXORb = null;   
        //if empty, then null
        a = (nullOrEmpty(a)) ?(null) :(a);
        // Same null and empty handling as xor; a missing side returns the other list itself.
        b = (nullOrEmpty(b)) ?(null) :(b);
        //if a not null and b is null return a; if b not null a is null return b
        aXORb = (a == null) ?(b) :((b == null) ?(a) :(aXORb));
        //if return obj is still null, then get xor
        if (aXORb == null)
        {
            //init xor obj
            List l = new ArrayList(((a==null)?(0):(a.size()))
                                 + ((b==null)?(0):(b.size())));
            // Unlike xor, this keeps each value of a that b lacks, then each value of b that a
            // lacks, each at most once, using List.contains. Example: a = [1, 2, 2], b = [2, 3]
            // gives [1, 3].
            for (Iterator i=a.iterator(); i.hasNext(); )
            {
                Object object = i.next();
                if (!b.contains(object) && !l.contains(object))
                {    
                    l.add(object);
                }
            }       
            for (Iterator i=b.iterator(); i.hasNext(); )
            {
                Object object = i.next();
                if (!a.contains(object) && !l.contains(object))
                {    
                    l.add(object);
                }
            }       
            //store xor results in ret obj if xor obj not empty
            aXORb = (l.size() > 0) ?(l) :(aXORb);
        }
        return aXORb;
    }

    public static final List xor(List a, List b, boolean ignoreCase)
    {
        List aXORb = null;   

        a = (nullOrEmpty(a)) ?(null) :(a);
        b = (nullOrEmpty(b)) ?(null) :(b);

        //if a not null and b is null return a; if b not null a is null return b
        aXORb = (a == null) ?(b) :((b == null) ?(a) :(aXORb));
        

        //if return obj is still null, then get xor
        if (aXORb == null)
        {
            //init xor obj
            List l = new ArrayList(((a==null)?(0):(a.size()))
                                 + ((b==null)?(0):(b.size())));

            // Elements must be Strings or the cast fails. The other list is searched with
            // ignoreCase, so with ignoreCase true, Ab in a and AB in b cancel each other. The
            // result is de-duplicated with equalsIgnoreCase or List.contains, keeping the spelling
            // met first.
            for (Iterator i=a.iterator(); i.hasNext(); )
            {
                String string = (String)i.next();
                if (!contains(b, string, ignoreCase))
                {
                    // With ignoreCase the exact contains test is skipped, because the
                    // case-insensitive scan below also catches exact matches.
                    if (ignoreCase || !l.contains(string))
                    {
                        if (ignoreCase)
                        {
                            boolean contains = false;
                            for (int j=0; !contains && j < l.size(); j++)
                            {
                                contains = (((String)l.get(j))
                                                .equalsIgnoreCase(string));
                            }
                            if (!contains)
                            {
                                l.add(string);
                            }
                        }
                        else
                        {
                            l.add(string);
                        }
                    }
                }
            }
            // The same filter applied to b against a, so a's unmatched strings come before b's in
            // the result.
            for (Iterator i=b.iterator(); i.hasNext(); )
            {
                String string = (String)i.next();
                if (!contains(a, string, ignoreCase))
                {
                    if (ignoreCase || !l.contains(string))
                    {
                        if (ignoreCase)
                        {
                            boolean contains = false;
                            for (int j=0; !contains && j < l.size(); j++)
                            {
                                contains = (((String)l.get(j))
                                                .equalsIgnoreCase(string));
                            }
                            if (!contains)
                            {    
                                l.add(string);
                            }
                        }
                        else
                        {
                            l.add(string);
                        }
                    }
                }
            }       
            //store xor results in ret obj if xor obj not empty
            aXORb = (l.size() > 0) ?(l) :(aXORb);
        }
        return aXORb;
    }

    public static final List xor(Object a, List b)
    {
        List l = null;
        // nullOrEmpty treats null, an empty Object[] or an empty List as missing. Any other value,
        // including a non-empty List passed as Object, becomes one element.
        a = (nullOrEmpty(a))?(null):(a);
        b = (nullOrEmpty(b))?(null):(b);
        if (a != null)
        {
            // Arrays.asList gives a fixed-size list. When b is missing, xor returns that
            // one-element list itself.
            l = (Arrays.asList(new Object[] {a}));
        }
        return xor(l, b);
    }

    public static final List xor(String a, List b, boolean ignoreCase)
    {
        List l = null;
        // A String is neither an array nor a List, so only null counts as missing.
        a = (nullOrEmpty(a))?(null):(a);
        b = (nullOrEmpty(b))?(null):(b);
        if (a != null)
        {
            l = (Arrays.asList(new String[] {a}));
        }
        return xor(l, b, ignoreCase);
    }

    public static final List xor(List a, Object b)
    {
        List l = null;
        a = (nullOrEmpty(a))?(null):(a);
        b = (nullOrEmpty(b))?(null):(b);
        if (b != null)
        {
            // Mirror of xor(Object, List) with the single value on the right, so it is appended or
            // cancelled after a's elements.
            l = (Arrays.asList(new Object[] {b}));
        }
        return xor(a, l);
    }

    public static final List xor(List a, String b, boolean ignoreCase)
    {
        List l = null;
        a = (nullOrEmpty(a))?(null):(a);
        b = (nullOrEmpty(b))?(null):(b);
        if (b != null)
        {
            l = (Arrays.asList(new String[] {b}));
        }
        return xor(a, l, ignoreCase);
    }

    protected static boolean nullOrEmpty(Object object)
    {
        if (object == null)
        {
            return true;
        }
        else if (object instanceof Object[])
        {
            return (((Object[])object).length == 0);
        }
        else if (object instanceof List)
        {
            return ((List)object).isEmpty();
        }
        // Any other type counts as present, including Strings, other Collections and primitive
        // arrays.
        return false;
    }

    protected static boolean safeEquals(Object a, Object b)
    {
        // Identity covers the both-null case. Otherwise at most one side is null and c is the
        // non-null one, so equals is called on a when a is non-null and on b otherwise, with the
        // other value as the argument.
        if (a == b)
        {
            return true;
        }
        Object c = (a == null) ?(b) :(a);
        Object d = (c == a) ?(b) :(a);
        return c.equals(d);
    }

    protected static boolean safeEquals(String a, String b, boolean ignoreCase)
    {
        if (a == b)
        {
            return true;
        }
        String c = (a == null) ?(b) :(a);
        String d = (c == a) ?(b) :(a);
        // Same selection for Strings; ignoreCase picks equalsIgnoreCase.
        return (ignoreCase) ?(c.equalsIgnoreCase(d)) :(c.equals(d));
    }

    public static List intersection(List a, List b)
    {
        List aANDb = null;   

        // A null or empty side on either end yields null.
        a = (nullOrEmpty(a)) ?(null) :(a);
        b = (nullOrEmpty(b)) ?(null) :(b);
        if (a == null)
        {
            return aANDb;
        }
        if (b == null)
        {
            return aANDb;
        }


        List l = new ArrayList(a.size() + b.size());
        // The larger list drives the loop and fixes the result order, with b chosen on a tie; each
        // common value appears once. Example: a = [3, 1, 2], b = [2, 3] walks a and gives [3, 2].
        List d = (a.size() > b.size()) ?(a) :(b);
        List e = (d == a) ?(b) :(a);
        for (int i=0; i<d.size(); i++)
        {
            Object o = d.get(i);
            // Membership in e uses safeEquals, while the duplicate check on the result uses
            // List.contains.
            if (contains(e, o) && !l.contains(o))
            {
                l.add(o);
            }
        }
        aANDb = (l.size() > 0) ?(l) :(aANDb);
        return aANDb;
    }

    public static List intersection(List a, List b, boolean ignoreCase)
    {
        List aANDb = null;   

        a = (nullOrEmpty(a)) ?(null) :(a);
        b = (nullOrEmpty(b)) ?(null) :(b);
        if (a == null)
        {
            return aANDb;
        }
        if (b == null)
        {
            return aANDb;
        }

        List l = new ArrayList(a.size() + b.size());
        // Same choice of driving list, so with ignoreCase the kept spelling comes from the larger
        // list. Example: a = [Ab, x], b = [AB] walks a and keeps Ab.
        List d = (a.size() > b.size()) ?(a) :(b);
        List e = (d == a) ?(b) :(a);
        for (int i=0; i<d.size(); i++)
        {
            String o = (String)d.get(i);
            if (contains(e, o, ignoreCase))
            {
                if (ignoreCase || !l.contains(o))
                {
                    if (ignoreCase)
                    {
                        boolean contains = false;
                        for (int j=0; !contains && j < l.size(); j++)
                        {
                            contains = (((String)l.get(j))
                                            .equalsIgnoreCase(o));
                        }
                        if (!contains)
                        {    
                            l.add(o);
                        }
                    }
                    else
                    {
                        l.add(o);
                    }
                }
            }
        }
        aANDb = (l.size() > 0) ?(l) :(aANDb);
        return aANDb;
    }

    public static List intersection(Object a, List b)
    {
        List l = null;
        a = (nullOrEmpty(a))?(null):(a);
        b = (nullOrEmpty(b))?(null):(b);
        if (a != null)
        {
            // A present value becomes a one-element list, so the result is null or a one-element
            // list.
            l = (Arrays.asList(new Object[] {a}));
        }
        return intersection(l, b);
    }

    public static List intersection(String a, List b, boolean ignoreCase)
    {
        List l = null;
        a = (nullOrEmpty(a))?(null):(a);
        b = (nullOrEmpty(b))?(null):(b);
        if (a != null)
        {
            l = (Arrays.asList(new String[] {a}));
        }
        return intersection(l, b, ignoreCase);
    }

    public static List intersection(List a, Object b)
    {
        List l = null;
        a = (nullOrEmpty(a))?(null):(a);
        b = (nullOrEmpty(b))?(null):(b);
        if (b != null)
        {
            // Same wrapping with the single value on the right.
            l = (Arrays.asList(new Object[] {b}));
        }
        return intersection(a, l);
    }

    public static List intersection(List a, String b, boolean ignoreCase)
    {
        List l = null;
        a = (nullOrEmpty(a))?(null):(a);
        b = (nullOrEmpty(b))?(null):(b);
        if (b != null)
        {
            l = (Arrays.asList(new String[] {b}));
        }
        return intersection(a, l, ignoreCase);
    }

    public static List union(List a, List b)
    {
        //init ret obj
        List aORb = null;   
        //if empty, then null
        a = (nullOrEmpty(a)) ?(null) :(a);
        // A missing side returns the other list itself without de-duplicating it. For example,
        // union([1, 2, 1], null) is [1, 2, 1], while union([1, 2, 1], [2, 3]) is [1, 2, 3].
        b = (nullOrEmpty(b)) ?(null) :(b);
        //if a not null and b is null return a; if b not null a is null return b
        aORb = (a == null) ?(b) :((b == null) ?(a) :(aORb));
        //if return obj is still null, then get union
        if (aORb == null)
        {
            //init union obj
            List l = new ArrayList(((a==null)?(0):(a.size()))
                                 + ((b==null)?(0):(b.size())));
            // a's values come first, then b's, each kept at its first appearance and compared with
            // List.contains.
            for (Iterator i=a.iterator(); i.hasNext(); )
            {
                Object object = i.next();
                if (!l.contains(object))
                {    
                    l.add(object);
                }
            }       
            for (Iterator i=b.iterator(); i.hasNext(); )
            {
                Object object = i.next();
                if (!l.contains(object))
                {    
                    l.add(object);
                }
            }       
            //store union results in ret obj if union obj not empty
            aORb = (l.size() > 0) ?(l) :(aORb);
        }
        return aORb;
    }

    public static List union(List a, List b, boolean ignoreCase)
    {
        //init ret obj
        List aORb = null;   
        //if empty, then null
        a = (nullOrEmpty(a)) ?(null) :(a);
        b = (nullOrEmpty(b)) ?(null) :(b);
        //if a not null and b is null return a; if b not null a is null return b
        aORb = (a == null) ?(b) :((b == null) ?(a) :(aORb));
        //if return obj is still null, then get union
        if (aORb == null)
        {
            //init union obj
            List l = new ArrayList(((a==null)?(0):(a.size()))
                                 + ((b==null)?(0):(b.size())));
            // With ignoreCase the first spelling wins: [Ab] and [AB, c] give [Ab, c]; without it
            // all three strings remain.
            for (Iterator i=a.iterator(); i.hasNext(); )
            {
                String string = (String)i.next();
                if (ignoreCase || !l.contains(string))
                {
                    if (ignoreCase)
                    {
                        boolean contains = false;
                        for (int j=0; !contains && j < l.size(); j++)
                        {
                            contains = (((String)l.get(j))
                                            .equalsIgnoreCase(string));
                        }
                        if (!contains)
                        {    
                            l.add(string);
                        }
                    }
                    else
                    {
                        l.add(string);
                    }
                }
            }
            for (Iterator i=b.iterator(); i.hasNext(); )
            {
                String string = (String)i.next();
                if (ignoreCase || !l.contains(string))
                {
                    if (ignoreCase)
                    {
                        boolean contains = false;
                        for (int j=0; !contains && j < l.size(); j++)
                        {
                            contains = (((String)l.get(j))
                                            .equalsIgnoreCase(string));
                        }
                        if (!contains)
                        {    
                            l.add(string);
                        }
                    }
                    else
                    {
                        l.add(string);
                    }
                }
            }       
            //store union results in ret obj if union obj not empty
            aORb = (l.size() > 0) ?(l) :(aORb);
        }
        return aORb;
    }

    public static List union(Object a, List b)
    {
        List l = null;
        a = (nullOrEmpty(a))?(null):(a);
        b = (nullOrEmpty(b))?(null):(b);
        if (a != null)
        {
            // The single value goes first, ahead of b's distinct values.
            l = (Arrays.asList(new Object[] {a}));
        }
        return union(l, b);
    }

    public static List union(String a, List b, boolean ignoreCase)
    {
        List l = null;
        a = (nullOrEmpty(a))?(null):(a);
        b = (nullOrEmpty(b))?(null):(b);
        if (a != null)
        {
            l = (Arrays.asList(new String[] {a}));
        }
        return union(l, b, ignoreCase);
    }

    public static List union(List a, Object b)
    {
        List l = null;
        a = (nullOrEmpty(a))?(null):(a);
        b = (nullOrEmpty(b))?(null):(b);
        if (b != null)
        {
            // The single value goes after a's distinct values unless it is already present.
            l = (Arrays.asList(new Object[] {b}));
        }
        return union(a, l);
    }

    public static List union(List a, String b, boolean ignoreCase)
    {
        List l = null;
        a = (nullOrEmpty(a))?(null):(a);
        b = (nullOrEmpty(b))?(null):(b);
        if (b != null)
        {
            l = (Arrays.asList(new String[] {b}));
        }
        return union(a, l, ignoreCase);
    }

    public static boolean contains(List objects, Object object)
    {
        // A null list has end 0 in indexOf, so it contains nothing.
        return (indexOf(objects, object) != -1);
    }

    public static boolean contains(List strings, String string, boolean ignoreCase)
    {
        return (indexOf(strings, string, ignoreCase) != -1);
    }

    public static boolean contains(List a, List b)
    {
        // True only when every value of b is in a. The intersection holds each common value once,
        // so its size must equal b's size. Duplicates in b give false, and so does an empty or
        // null b. Example: a = [1, 2, 3], b = [1, 2] gives c = [1, 2] and true; b = [1, 1] gives c
        // = [1] and false.
        List c = intersection(a, b);
        int size_a = ((a != null) ?(a.size()) :(0));
        int size_b = ((b != null) ?(b.size()) :(0));
        int size_c = ((c != null) ?(c.size()) :(0));

        // Exits early when b is longer than a.
        if (size_a < size_b)
        {
            return false;
        }
        if (size_c < 1)
        {
            return false;
        }

        return (size_c == size_b);
    }

    public static boolean contains(List a, List b, boolean ignoreCase)
    {
        // Same size rule with the case-insensitive intersection. Example: a = [A, x], b = [a, A]
        // gives c = [a] with ignoreCase, so the result is false.
        List c = intersection(a, b, ignoreCase);
        int size_a = ((a != null) ?(a.size()) :(0));
        int size_b = ((b != null) ?(b.size()) :(0));
        int size_c = ((c != null) ?(c.size()) :(0));

        if (size_a < size_b)
        {
            return false;
        }
        if (size_c < 1)
        {
            return false;
        }

        return (size_c == size_b);
    }

    public static int indexOf(List objects, Object object)
    {
        return indexOf(objects, object, 0);
    }

    public static int indexOf(List strings, String string, boolean ignoreCase)
    {
        return indexOf(strings, string, 0, ignoreCase);
    }

    public static int indexOf(List objects, Object object, int start)
    {
        int index = -1;
        // A null list gives end 0, so the loop is skipped and -1 is returned.
        int end = (objects != null) ?(objects.size()) :(0);

        // Stops at the first match, because index leaves -1 there; start is used as given.
        for (int i=start; (index == -1) && (i < end); i++)
        {
            index = (safeEquals(objects.get(i), object)) ?(i) :(index);
        }
        return index;
    }

    public static int indexOf(List strings, String string, int start, boolean ignoreCase)
    {
        int index = -1;
        int end = (strings != null) ?(strings.size()) :(0);

        // Unlike the Object version, a negative start is clamped to 0 here.
        for (int i=Math.max(start, 0); (index == -1) && (i < end); i++)
        {
            // Elements must be Strings; a null search string matches a null entry through
            // safeEquals.
            String s = (String)strings.get(i);
            index = (safeEquals(s, string, ignoreCase)) ?(i) :(index);
        }
        return index;
    }
}
