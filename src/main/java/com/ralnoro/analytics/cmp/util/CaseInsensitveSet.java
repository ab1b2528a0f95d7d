/*
 * A Set that wraps every element in a CaseInsensitiveString before storing it in a backing set, so
 * membership follows that class's equals and hashCode, which compare and hash the uppercased text.
 * Adding "Key" and then "KEY" keeps one element, and iteration returns the text as first added.
 * add, contains and remove all wrap their argument through CaseInsensitiveString.getInstance, and
 * the iterator unwraps elements back to strings.
 */
package com.ralnoro.analytics.cmp.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CaseInsensitveSet implements Set {

  private Set _set;

  private Comparator _comparator;

  public CaseInsensitveSet() {
    this(null, null);
  }

  public CaseInsensitveSet(Set set) {
    this(null, set);
  }

  public CaseInsensitveSet(Comparator comparator) {
    this(comparator, null);
  }

  public CaseInsensitveSet(Comparator comparator, Set set) {
    _comparator = comparator;
    // A supplied set becomes the backing store itself. Its elements must be CaseInsensitiveString,
    // because setComparator and the iterator cast to that type.
    _set = set == null ? createSet() : set;
  }

  protected Set createSet() {
    return new HashSet();
  }

  public Comparator getComparator() {
    return _comparator;
  }

  public void setComparator(Comparator comparator) {
    // Setting the same comparator again does nothing. Otherwise it is pushed to every stored
    // element.
    if ((_comparator == null) || !_comparator.equals(comparator)) {
      _comparator = comparator;
      for (Iterator i = _set.iterator(); i.hasNext();) {
        // Only elements already present receive the comparator. Later additions keep the
        // comparator that getInstance gives them.
        CaseInsensitiveString key = (CaseInsensitiveString) i.next();
        key.setComparator(comparator);
      }
    }
  }

  public boolean add(Object o) {
    // getInstance turns a non-CaseInsensitiveString argument into String.valueOf(o), so null is
    // stored as the text "null".
    return _set.add(CaseInsensitiveString.getInstance(o));
  }

  public boolean addAll(Collection c) {
    int size = size();
    for (Iterator i = c.iterator(); i.hasNext();) {
      add(i.next());
    }
    // A change is detected by comparing sizes before and after.
    return size != size();
  }

  public void clear() {
    _set.clear();
  }

  public boolean contains(Object o) {
    return _set.contains(CaseInsensitiveString.getInstance(o));
  }

  public boolean containsAll(Collection c) {
    for (Iterator i = c.iterator(); i.hasNext();) {
      if (!contains(i.next())) {
        return false;
      }
    }
    return true;
  }

  public boolean isEmpty() {
    return _set.isEmpty();
  }

  public Iterator iterator() {
    return new Iterator() {

      private Iterator _i;

      {
        _i = _set.iterator();
      }

      public boolean hasNext() {
        return _i.hasNext();
      }

      public Object next() {
        Object o = _i.next();
        CaseInsensitiveString string = (CaseInsensitiveString) o;
        // The iterator yields the wrapped text, so callers see plain strings and never the
        // CaseInsensitiveString wrappers.
        return string.toString();
      }

      public void remove() {
        _i.remove();
      }

    };
  }

  public boolean remove(Object o) {
    return _set.remove(CaseInsensitiveString.getInstance(o));
  }

  public boolean removeAll(Collection c) {
    int size = size();
    for (Iterator i = c.iterator(); i.hasNext();) {
      remove(i.next());
    }
    return size != size();
  }

  public boolean retainAll(Collection c) {
    int size = size();
    // c is copied into a case-insensitive set so that the membership test below ignores case.
    CaseInsensitveSet s = new CaseInsensitveSet();
    s.addAll(c);
    List l = new ArrayList();
    for (Iterator i = iterator(); i.hasNext();) {
      Object o = i.next();
      if (s.contains(o)) {
        continue;
      }
      l.add(o);
    }
    // Removals happen only after iteration ends, so the backing set is never changed while its
    // iterator is in use.
    for (Iterator i = l.iterator(); i.hasNext();) {
      remove(i.next());
    }
    return size != size();
  }

  public int size() {
    return _set.size();
  }

  public Object[] toArray() {
    return toArray((Object[]) null);
  }

  public Object[] toArray(Object[] o) {
    int size = size();
    o = (o == null) ? new Object[size]: o;
    // A too-short array is replaced by a new array of the same component type. A long-enough array
    // is filled from index zero.
    if (o.length < size) {
      Class c = o.getClass().getComponentType();
      c = (c == null) ? o.getClass(): c;
      o = (Object[]) Array.newInstance(c, size);
    }

    int i = 0;
    for (Iterator iterator = iterator(); iterator.hasNext();) {
      o[i++] = iterator.next();
    }
    return o;
  }

}
